/*
 * A post entry in a list that can be passed between Android components as a Parcelable. It carries
 * ID, title, thumbnail, excerpt and hit count behind accessors, plus public comment count, tag
 * name and type fields. Two entries are equal when their IDs match. writeToParcel and the Parcel
 * constructor must keep the same field order, and the platform rebuilds instances through CREATOR.
 */
package com.manager.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.manager.beans.Ad;

public class Main_Model_List extends Ad implements Parcelable{


	/**
	 * Public and read or set directly rather than through accessors, yet still parcelled after
	 * hits_count like the private fields.
	 */
	public String comment_count;
	public String tag_name;

	public String type;
	private String ID;
	private String post_title;
	private String post_thumbnail;
	private String post_excerpt;
	private String hits_count;
	
	
	
	public String getHits_count() {
		return hits_count;
	}
	public String getID() {
		return ID;
	}
	public String getPost_excerpt() {
		return post_excerpt;
	}
	public String getPost_thumbnail() {
		return post_thumbnail;
	}
	public String getPost_title() {
		return post_title;
	}
	public void setHits_count(String hits_count) {
		this.hits_count = hits_count;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public void setPost_excerpt(String post_excerpt) {
		this.post_excerpt = post_excerpt;
	}
	
	public void setPost_thumbnail(String post_thumbnail) {
		this.post_thumbnail = post_thumbnail;
	}
	
	public void setPost_title(String post_title) {
		this.post_title = post_title;
	}
	@Override
	public String toString() {
		// Leaves out comment_count, tag_name and type, so two entries can print alike while
		// differing in those.
		return "Main_Model_List [ID=" + ID + ", post_title=" + post_title
				+ ", post_thumbnail=" + post_thumbnail + ", post_excerpt="
				+ post_excerpt + ", hits_count=" + hits_count + "]";
	}
	/** The same post when the IDs match: Last_Update_Framger merges a page into its list by this. */
	@Override
	public boolean equals(Object o) {
		// An entry with a null ID equals only itself; e.g. two new instances with no ID set
		// compare unequal even though both hash to 0.
		return this == o || o instanceof Main_Model_List && ID != null && ID.equals(((Main_Model_List) o).ID);
	}
	@Override
	public int hashCode() {
		// Kept in step with equals: a null ID hashes to 0 and any other ID hashes like its string,
		// so equal entries always share a hash.
		return ID == null ? 0 : ID.hashCode();
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only these eight fields are written, and fields inherited from Ad are not, so they are
		// not restored from the parcel. The order here must match the Parcel constructor read for
		// read, or values land in the wrong fields.
		dest.writeString(ID);
		dest.writeString(post_title);
		dest.writeString(post_thumbnail);
		dest.writeString(post_excerpt);
		dest.writeString(hits_count);
		dest.writeString(comment_count);
		dest.writeString(tag_name);
		dest.writeString(type);
	}

	protected Main_Model_List(Parcel in) {
		ID = in.readString();
		post_title = in.readString();
		post_thumbnail = in.readString();
		post_excerpt = in.readString();
		hits_count = in.readString();
		comment_count = in.readString();
		tag_name = in.readString();
		type  = in.readString();
	}

	/**
	 * Needed because declaring the Parcel constructor removes the implicit no-arg one.
	 */
	public Main_Model_List() {
	}

	public static final Creator<Main_Model_List> CREATOR = new Creator<Main_Model_List>() {
		@Override
		public Main_Model_List createFromParcel(Parcel in) {
			return new Main_Model_List(in);
		}

		@Override
		public Main_Model_List[] newArray(int size) {
			return new Main_Model_List[size];
		}
	};
}
