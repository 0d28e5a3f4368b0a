/*
 * A message group holding its type string and the list of MessageBase items in it.
 */
package com.manager.beans;

import com.manager.v3.bean.MessageBase;

import java.util.ArrayList;

public class The_Message_Group_Data {
	public String msg_type;
	public ArrayList<MessageBase> msg_list;
}
