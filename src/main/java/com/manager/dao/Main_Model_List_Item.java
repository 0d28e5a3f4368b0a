/*
 * Pairs one page of posts with a list of CreditAndGold entries, both as public fields.
 */
package com.manager.dao;

import com.manager.v3.bean.CreditAndGold;

import java.util.ArrayList;
import java.util.List;

public class Main_Model_List_Item {
	public ArrayList<CreditAndGold> creditAndGold;
	public List<Main_Model_List> post_list;
	
}
