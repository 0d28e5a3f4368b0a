/*
 * Holds the body of one article for the detail page: id, title, image and link strings,
 * publication date, author, content and counters for hits, shares, comments and favorites. Almost
 * every field starts as null and all counters are strings, so callers must handle null and parse
 * the text before showing or comparing numbers. has_fav and user_identity are ints, and
 * user_avatar and user_identity are public fields with no accessors.
 */
package com.manager.dao;

public class ReadDetailPageBean {
	
	/**是否已添加收藏*/
	private int has_fav = -1;
	
	private String ID = null ;
	
	private String post_title = null;
	
	/**大图*/
	private String post_thumbnail = null;
	
	/**小图*/
	private String post_smallthumbnail = null;
	
	/**路由*/
	private String post_permalink = null;
	
	/**简介*/
	private String post_excerpt = null;
	
	/**发布时间*/
	private String post_date = null;
	
	/**文章正文*/
	private String post_content = null;
	
	/**文章作者*/
	private String post_author = null;
	
	/**作者名字*/
	private String author_name = null;
	
	/**点击量*/
	private String hits_count= null;
	
	/**分享量*/
	private String share_count= null;
	
	/**评论量*/
	private String comment_count= null;
	
	/**收藏量*/
	private String fav_count= null;
	
	/**
	 * Has no accessor; it is null until code assigns it directly.
	 */
	public String user_avatar ;

	/**权限：3 管理人员*/
	public int user_identity;

	public String getAuthor_name() {
		return author_name;
	}

	public String getComment_count() {
		return comment_count;
	}

	public String getFav_count() {
		return fav_count;
	}

	/**
	 * Returns -1 when the flag was never set.
	 */
	public int getHas_fav() {
		return has_fav;
	}

	public String getHits_count() {
		return hits_count;
	}

	public String getID() {
		return ID;
	}

	public String getPost_author() {
		return post_author;
	}

	/**
	 * Returns the article body exactly as stored; nothing in this class trims or escapes it.
	 */
	public String getPost_content() {
		return post_content;
	}

	public String getPost_date() {
		return post_date;
	}

	public String getPost_excerpt() {
		return post_excerpt;
	}

	public String getPost_permalink() {
		return post_permalink;
	}

	public String getPost_smallthumbnail() {
		return post_smallthumbnail;
	}

	public String getPost_thumbnail() {
		return post_thumbnail;
	}

	public String getPost_title() {
		return post_title;
	}

	public String getShare_count() {
		return share_count;
	}

	public void setAuthor_name(String author_name) {
		this.author_name = author_name;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public void setFav_count(String fav_count) {
		this.fav_count = fav_count;
	}

	public void setHas_fav(int has_fav) {
		this.has_fav = has_fav;
	}

	public void setHits_count(String hits_count) {
		this.hits_count = hits_count;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public void setPost_author(String post_author) {
		this.post_author = post_author;
	}

	public void setPost_content(String post_content) {
		this.post_content = post_content;
	}

	public void setPost_date(String post_date) {
		this.post_date = post_date;
	}

	public void setPost_excerpt(String post_excerpt) {
		this.post_excerpt = post_excerpt;
	}

	public void setPost_permalink(String post_permalink) {
		this.post_permalink = post_permalink;
	}

	public void setPost_smallthumbnail(String post_smallthumbnail) {
		this.post_smallthumbnail = post_smallthumbnail;
	}

	public void setPost_thumbnail(String post_thumbnail) {
		this.post_thumbnail = post_thumbnail;
	}

	public void setPost_title(String post_title) {
		this.post_title = post_title;
	}

	public void setShare_count(String share_count) {
		this.share_count = share_count;
	}

	@Override
	public String toString() {
		// Includes the full post_content, so the output can be as long as the article itself;
		// user_avatar and user_identity are not printed.
		return "ReadDetailPageBean [has_fav=" + has_fav + ", ID=" + ID
				+ ", post_title=" + post_title + ", post_thumbnail="
				+ post_thumbnail + ", post_smallthumbnail="
				+ post_smallthumbnail + ", post_permalink=" + post_permalink
				+ ", post_excerpt=" + post_excerpt + ", post_date=" + post_date
				+ ", post_content=" + post_content + ", post_author="
				+ post_author + ", hits_count=" + hits_count
				+ ", share_count=" + share_count + ", comment_count="
				+ comment_count + ", fav_count=" + fav_count
				+ ", author_name=" + author_name + "]";
	}

	
	
	
	

}
