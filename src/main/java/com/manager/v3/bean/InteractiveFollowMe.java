/*
 * Holds the my_fans list together with its my_fans_num count, keyed as in the sample.
 */
package com.manager.v3.bean;

import java.util.ArrayList;

public class InteractiveFollowMe {
	/*	"my_fans_num": 2,
		"my_fans": []*/
	public int my_fans_num;
	public ArrayList<InteractiveFollowMe_myfans> my_fans;

}
