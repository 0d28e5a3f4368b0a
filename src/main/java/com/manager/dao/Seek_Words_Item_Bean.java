/*
 * Describes one encyclopedia term in search results, with its name, summary and thumbnail, and
 * implements Parcelable so a term can be handed between Android components. writeToParcel and the
 * Parcel constructor must handle the three strings in the same order.
 */
package com.manager.dao;

import android.os.Parcel;
import android.os.Parcelable;

public class Seek_Words_Item_Bean implements Parcelable {
	
	private String words_name ;
	
	private String summary;
	
	private String thumbnail;

	public String getSummary() {
		return summary;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getWords_name() {
		return words_name;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setWords_name(String words_name) {
		this.words_name = words_name;
	}

	@Override
	public String toString() {
		return "Seek_Words_Item_Bean [words_name=" + words_name + ", summary="
				+ summary + ", thumbnail=" + thumbnail + "]";
	}

	@Override
	public int describeContents() {
		// Returns 0 because no field is a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes name, summary, then thumbnail; changing this order requires the same change in
		// the Parcel constructor, or the values come back swapped.
		dest.writeString(this.words_name);
		dest.writeString(this.summary);
		dest.writeString(this.thumbnail);
	}

	public Seek_Words_Item_Bean() {
	}

	protected Seek_Words_Item_Bean(Parcel in) {
		this.words_name = in.readString();
		this.summary = in.readString();
		this.thumbnail = in.readString();
	}

	/**
	 * The framework rebuilds terms through this static CREATOR, and createFromParcel delegates to
	 * the protected constructor.
	 */
	public static final Parcelable.Creator<Seek_Words_Item_Bean> CREATOR = new Parcelable.Creator<Seek_Words_Item_Bean>() {
		@Override
		public Seek_Words_Item_Bean createFromParcel(Parcel source) {
			return new Seek_Words_Item_Bean(source);
		}

		@Override
		public Seek_Words_Item_Bean[] newArray(int size) {
			return new Seek_Words_Item_Bean[size];
		}
	};
}
