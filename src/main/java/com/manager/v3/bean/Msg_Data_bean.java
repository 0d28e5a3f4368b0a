/*
 * Describes one message in TheMsg_Data's msg_list. is_read is the only int field, and every other
 * field is a string.
 */
package com.manager.v3.bean;

public class Msg_Data_bean {
	
	public String share_avatar;
	public String display_name;
	public String dateline;
	public String action_type;
	public String msg_content;
	public int is_read;
	public String id;
	public String from_uid;
	public String object_id;
	public String object_title;
	public String object_type;
	public String msg_title;
	


}
