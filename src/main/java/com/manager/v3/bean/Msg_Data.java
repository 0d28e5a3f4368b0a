/*
 * Declares no members.
 */
package com.manager.v3.bean;

public class Msg_Data {
}
