/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.manager.dao;

public class Expert_info{

}
