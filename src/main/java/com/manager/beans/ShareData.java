/*
 * Carries four share strings across components as a Parcelable. writeToParcel and the Parcel
 * constructor must keep the same field order, since a parcel holds no field names.
 */
package com.manager.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a share sheet shares: title, excerpt, thumbnail and link.
 */
public class ShareData implements Parcelable {
	public String title;
	public String excerpt;
	public String smallthumbnail;
	public String permalink;

	public ShareData(String title, String excerpt, String smallthumbnail, String permalink) {
		this.title = title;
		this.excerpt = excerpt;
		this.smallthumbnail = smallthumbnail;
		this.permalink = permalink;
	}

	/**
	 * Reads in the order writeToParcel writes: title, excerpt, smallthumbnail, permalink. A new
	 * field must be added to both in the same place.
	 */
	protected ShareData(Parcel in) {
		title = in.readString();
		excerpt = in.readString();
		smallthumbnail = in.readString();
		permalink = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(excerpt);
		dest.writeString(smallthumbnail);
		dest.writeString(permalink);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android uses CREATOR to rebuild ShareData objects and arrays from a parcel.
	 */
	public static final Creator<ShareData> CREATOR = new Creator<ShareData>() {
		@Override
		public ShareData createFromParcel(Parcel in) {
			return new ShareData(in);
		}

		@Override
		public ShareData[] newArray(int size) {
			return new ShareData[size];
		}
	};
}
