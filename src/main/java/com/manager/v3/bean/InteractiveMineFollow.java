/*
 * Holds the my_follows list and its my_follow_num count, keyed as in the sample.
 */
package com.manager.v3.bean;

import java.util.ArrayList;

public class InteractiveMineFollow {
	/*	"my_follow_num": 1,
		"my_follows": []*/
	public int my_follow_num;
	public ArrayList<InteractiveMineFollow_my_follows> my_follows;

}
