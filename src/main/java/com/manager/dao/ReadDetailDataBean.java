/*
 * Holds one article detail result: the post body bean, lists of encyclopedia terms found in the
 * text and shown as footer cards, related posts and related questions. Fields are read through
 * getters, and only thePost has a setter.
 */
package com.manager.dao;

import com.manager.v3.bean.Reader_relate_question;

import java.util.ArrayList;
import java.util.List;

public class ReadDetailDataBean {
	
	/**文章正文相关内容*/
	private ReadDetailPageBean thePost = null;
	/**
	 * Public and assigned by no method here, so it stays null unless a caller sets it directly.
	 */
	public ArrayList<Reader_relate_question> relate_questions ;
	/**文章中包含的百科名词*/
	private List<ReadDetailData_post_words_Bean> post_words ;
	
	/**页脚出的百科名词*/
	private List<ReadDetailData_post_words_card_Bean> post_words_card;
	
	/**相关文章*/
	private List<Main_Model_List> relate_posts;

	
	
	
	public List<ReadDetailData_post_words_Bean> getPost_words() {
		return post_words;
	}

	public List<ReadDetailData_post_words_card_Bean> getPost_words_card() {
		return post_words_card;
	}

	public List<Main_Model_List> getRelate_posts() {
		return relate_posts;
	}

	public ReadDetailPageBean getThePost() {
		return thePost;
	}

	public void setThePost(ReadDetailPageBean thePost) {
		this.thePost = thePost;
	}

	@Override
	public String toString() {
		return "ReadDetailDataBean [thePost=" + thePost + ", post_words="
				+ post_words + ", relate_posts=" + relate_posts + "]";
	}
	
	

}
