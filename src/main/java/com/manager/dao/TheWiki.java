/*
 * Holds the details of one encyclopedia term: id, name, summary, share link, thumbnail, and share
 * and favorite counts as strings, plus an int favorite flag and a public int comment count. Unlike
 * the post detail bean, has_fav starts at 0 here, not -1.
 */
package com.manager.dao;

public class TheWiki {
	/**是否已收藏*/
	private int has_fav;
	
	/**名词id*/
	private String id ;
	
	private String words_name;
	
	private String share_count;
	
	/**收藏数*/
	private String fav_count;
	
	/**简介*/
	private String summary;
	
	/**分享的地址*/
	private String wiki_permalink;
	
	/**缩略图*/
	private String smallthumbnail;

	public String getFav_count() {
		return fav_count;
	}

	/**
	 * Returns 0, the int default, until setHas_fav runs.
	 */
	public int getHas_fav() {
		return has_fav;
	}

	public String getId() {
		return id;
	}

	public String getShare_count() {
		return share_count;
	}

	public String getSmallthumbnail() {
		return smallthumbnail;
	}

	public String getSummary() {
		return summary;
	}

	public String getWiki_permalink() {
		return wiki_permalink;
	}

	public String getWords_name() {
		return words_name;
	}

	public void setFav_count(String fav_count) {
		this.fav_count = fav_count;
	}

	public void setHas_fav(int has_fav) {
		this.has_fav = has_fav;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setShare_count(String share_count) {
		this.share_count = share_count;
	}

	public void setSmallthumbnail(String smallthumbnail) {
		this.smallthumbnail = smallthumbnail;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setWiki_permalink(String wiki_permalink) {
		this.wiki_permalink = wiki_permalink;
	}

	public void setWords_name(String words_name) {
		this.words_name = words_name;
	}

	@Override
	public String toString() {
		return "TheWiki [has_fav=" + has_fav + ", id=" + id + ", words_name="
				+ words_name + ", share_count=" + share_count + ", fav_count="
				+ fav_count + ", summary=" + summary + ", wiki_permalink="
				+ wiki_permalink + ", smallthumbnail=" + smallthumbnail + "]";
	}
    /**
     * Public int with no accessor and not printed by toString; it defaults to 0, and it is a
     * number while the share and favorite counts are strings.
     */
    public int comment_count;
	


}
