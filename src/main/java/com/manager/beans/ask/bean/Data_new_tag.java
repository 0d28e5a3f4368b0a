package com.manager.beans.ask.bean;

import com.manager.beans.NewTag;

import java.util.ArrayList;

public class Data_new_tag {
	/**
	 * Unlike DataTwoLevelTag, user_tags here holds NewTag objects.
	 */
	public ArrayList<NewTag> tags;
	public ArrayList<NewTag> user_tags;
}
