/*
 * Carries one related-post entry and implements Android Parcelable so an entry can be handed
 * between components. writeToParcel flattens a fixed sequence of fields, and the protected Parcel
 * constructor, reached through CREATOR, reads them back in the same order. The public fields sit
 * beside the private ones but have no accessors.
 */
package com.manager.dao;

import android.os.Parcel;
import android.os.Parcelable;

public class ReadDetailData_relate_posts_Bean implements Parcelable {

	/**ID*/
	private String ID;

	/**标题*/
	private String post_title ;

	/**缩略图*/
	private String post_thumbnail;

	/**简介*/
	private String post_excerpt;

	/**点击量*/
	private String hits_count ;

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
		return "ReadDetailData_relate_posts_Bean [ID=" + ID + ", post_title="
				+ post_title + ", post_thumbnail=" + post_thumbnail
				+ ", post_excerpt=" + post_excerpt + ", hits_count="
				+ hits_count + "]";
	}

	/**
	 * Public and set by no setter; in the parcel it travels as an int, right after hits_count.
	 */
	public int my_posts_num ;


	public String comment_count;

	public String tag_name;

	@Override
	public int describeContents() {
		// Returns 0 because no field is a file descriptor, the only special content this bitmask
		// reports.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// These seven writes fix the parcel layout; the Parcel constructor must read the strings
		// and the int in exactly this order, or every later value lands in the wrong field.
		dest.writeString(this.ID);
		dest.writeString(this.post_title);
		dest.writeString(this.post_thumbnail);
		dest.writeString(this.post_excerpt);
		dest.writeString(this.hits_count);
		dest.writeInt(this.my_posts_num);
		dest.writeString(this.comment_count);
	}

	/**
	 * No-argument constructor for building an entry field by field through the setters.
	 */
	public ReadDetailData_relate_posts_Bean() {
	}

	/**
	 * Reads values back in the order writeToParcel wrote them: five strings, one int, then one
	 * string.
	 */
	protected ReadDetailData_relate_posts_Bean(Parcel in) {
		this.ID = in.readString();
		this.post_title = in.readString();
		this.post_thumbnail = in.readString();
		this.post_excerpt = in.readString();
		this.hits_count = in.readString();
		this.my_posts_num = in.readInt();
		this.comment_count = in.readString();
	}

	/**
	 * Parcelable requires this static field, which the framework looks up by name to rebuild
	 * single entries and arrays of them.
	 */
	public static final Parcelable.Creator<ReadDetailData_relate_posts_Bean> CREATOR = new Parcelable.Creator<ReadDetailData_relate_posts_Bean>() {
		@Override
		public ReadDetailData_relate_posts_Bean createFromParcel(Parcel source) {
			return new ReadDetailData_relate_posts_Bean(source);
		}

		@Override
		public ReadDetailData_relate_posts_Bean[] newArray(int size) {
			// Returns an array of the requested size holding only nulls; the framework fills it.
			return new ReadDetailData_relate_posts_Bean[size];
		}
	};
}
