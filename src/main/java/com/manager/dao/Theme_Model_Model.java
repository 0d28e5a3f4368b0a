/*
 * Holds one post preview inside a theme: ID, title and thumbnail as strings with plain accessors,
 * all printed together by toString for logging.
 */
package com.manager.dao;

public class Theme_Model_Model {
	
	/**ID*/
	private String ID ;
	
	/**post_title*/
	private String post_title ;
	
	/**post_thumbnail*/
	private String post_thumbnail ;

	public String getID() {
		return ID;
	}

	public String getPost_thumbnail() {
		return post_thumbnail;
	}

	public String getPost_title() {
		return post_title;
	}

	/**
	 * The parameter iD differs in case from the field ID, so this assigns the field without a this
	 * prefix.
	 */
	public void setID(String iD) {
		ID = iD;
	}

	public void setPost_thumbnail(String post_thumbnail) {
		this.post_thumbnail = post_thumbnail;
	}

	public void setPost_title(String post_title) {
		this.post_title = post_title;
	}

	@Override
	public String toString() {
		return "Theme_Model_Model [ID=" + ID + ", post_title=" + post_title
				+ ", post_thumbnail=" + post_thumbnail + "]";
	}
	
	

}
