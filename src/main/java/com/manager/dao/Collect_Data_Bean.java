/*
 * Holds three strings, status, favNum and share_count, each with accessors, plus a public
 * creditAndGold list that is read and written directly.
 */
package com.manager.dao;

import com.manager.v3.bean.CreditAndGold;

import java.util.ArrayList;

public class Collect_Data_Bean {
	
	private String status;
	private String favNum;
	private String share_count;

	
	public String getFavNum() {
		return favNum;
	}
	public String getShare_count() {
		return share_count;
	}
	public String getStatus() {
		return status;
	}
	public void setFavNum(String favNum) {
		this.favNum = favNum;
	}
	
	public void setShare_count(String share_count) {
		this.share_count = share_count;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	/**
	 * Output shows only favNum and status; share_count and creditAndGold never appear in it.
	 */
	@Override
	public String toString() {
		return "Collect_Data_Bean [favNum=" + favNum
				+ ", status=" + status + "]";
	}

	public ArrayList<CreditAndGold> creditAndGold;
}
