package com.manager.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A subscription tag (category). The server sends id and tag_id; a tag picked on the phone gets
 * its tag_id from id. canModify 1 marks a tag the user cannot drop; resId is a bundled icon used
 * in place of tag_icon when positive.
 */
public class NewTag implements Parcelable {
	public String id;
	public String tag_id;
	public String tag_name;
	public String tag_icon;
	public int canModify;
	public int is_selected;
	public int resId;

	public NewTag() {
	}

	NewTag(Parcel source) {
		id = source.readString();
		tag_id = source.readString();
		tag_name = source.readString();
		tag_icon = source.readString();
		canModify = source.readInt();
		is_selected = source.readInt();
		resId = source.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(tag_id);
		dest.writeString(tag_name);
		dest.writeString(tag_icon);
		dest.writeInt(canModify);
		dest.writeInt(is_selected);
		dest.writeInt(resId);
	}

	public static final Creator<NewTag> CREATOR = new Creator<NewTag>() {
		@Override
		public NewTag createFromParcel(Parcel source) {
			return new NewTag(source);
		}

		@Override
		public NewTag[] newArray(int size) {
			return new NewTag[size];
		}
	};
}
