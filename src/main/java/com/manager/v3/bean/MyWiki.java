/*
 * Holds the my_baikes entries of My_Wiki_bean and the my_baikes_num count.
 */
package com.manager.v3.bean;

import java.util.ArrayList;

public class MyWiki {
	/*"my_baikes_num": 3,
			"my_baikes": []*/
	public int my_baikes_num;
    public ArrayList<My_Wiki_bean> my_baikes;

	 
}
