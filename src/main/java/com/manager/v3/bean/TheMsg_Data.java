/*
 * Holds the msg_list of Msg_Data_bean entries that arrives under data.
 */
package com.manager.v3.bean;

import java.util.ArrayList;

/**
 *  
 *       
 * { "isError" : 0,
 		"data" : { "msg_list" : [{ ... }] },
 		  
 	}
 *
 */
public class TheMsg_Data {

	public ArrayList<Msg_Data_bean> msg_list;

}
