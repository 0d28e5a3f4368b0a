/*
 * Parcelable expert detail of meta_key, title and info, written and read back in that same field
 * order.
 */
package com.manager.beans.ask.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ExpertInfo implements Parcelable {
	public String meta_key;
	public String title;
	public String info;

	public ExpertInfo() {
	}

	/**
	 * Must read fields in exactly the order writeToParcel writes them, or the values land in the
	 * wrong fields.
	 */
	public ExpertInfo(Parcel source) {
		meta_key = source.readString();
		title = source.readString();
		info = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(meta_key);
		dest.writeString(title);
		dest.writeString(info);
	}

	/**
	 * Lets Android rebuild instances and arrays from a Parcel through the constructor above.
	 */
	public static final Creator<ExpertInfo> CREATOR = new Creator<ExpertInfo>() {

		@Override
		public ExpertInfo[] newArray(int size) {
			return new ExpertInfo[size];
		}

		@Override
		public ExpertInfo createFromParcel(Parcel source) {
			return new ExpertInfo(source);
		}
	};

	/**
	 * Leaves out meta_key.
	 */
	@Override
	public String toString() {
		return "ExpertInfo [title=" + title + ", info=" + info + "]";
	}
}
