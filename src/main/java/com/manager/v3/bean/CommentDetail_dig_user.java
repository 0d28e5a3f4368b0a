/*
 * Holds one user from a comment's dig_users list. It implements Parcelable, so instances can be
 * written into an Intent or a Bundle.
 */
package com.manager.v3.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentDetail_dig_user implements Parcelable{
	public String uid;
	public String user_login;
	public String display_name;
	public String user_avatar;
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the four strings in a fixed order. The Parcel constructor must read them back in
		// that same order, or values end up in the wrong fields.
		dest.writeString(uid);
		dest.writeString(user_login);
		dest.writeString(display_name);
		dest.writeString(user_avatar);
	}
	public CommentDetail_dig_user() {
	}
	protected CommentDetail_dig_user(Parcel in) {
		this.uid = in.readString();
		this.user_login = in.readString();
		this.display_name = in.readString();
		this.user_avatar = in.readString();
	}
	/**
	 * CREATOR is the static field Android uses to rebuild instances from a Parcel. newArray lets
	 * arrays of this type be rebuilt as well.
	 */
	public static final Parcelable.Creator<CommentDetail_dig_user> CREATOR = new Parcelable.Creator<CommentDetail_dig_user>() {
		public CommentDetail_dig_user createFromParcel(Parcel source) {
			return new CommentDetail_dig_user(source);
		}
		public CommentDetail_dig_user[] newArray(int size) {
			return new CommentDetail_dig_user[size];
		}
	};
	
}
