/*
 * Holds two lists, recommend_list and apps_list, behind plain getters and setters; nothing copies
 * or checks them, so a getter hands back the very list last set, or null before any set.
 */
package com.manager.dao;

import java.util.List;

public class App_Bean {
	
	private List<App_Recommend_list> recommend_list;
	private List<App_Apps_list> apps_list;
	
	

	public List<App_Apps_list> getApps_list() {
		return apps_list;
	}

	public List<App_Recommend_list> getRecommend_list() {
		return recommend_list;
	}

	public void setApps_list(List<App_Apps_list> apps_list) {
		this.apps_list = apps_list;
	}

	public void setRecommend_list(List<App_Recommend_list> recommend_list) {
		this.recommend_list = recommend_list;
	}

	@Override
	public String toString() {
		return "App_Bean [recommend_list=" + recommend_list + ", apps_list="
				+ apps_list + "]";
	}

	

	

}
