/*
 * Parcelable subcategory with an id and a name, plus groupId and isChecked fields that live only
 * in memory, because only id and cate pass through the Parcel.
 */
package com.manager.beans.ask.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AskCategory_subcates implements Parcelable {
	public String id;
	public String cate;
	public int groupId;//给定男女性别的类型
	public boolean isChecked;//关于用户选择男女，只能给一个值

	public AskCategory_subcates() {
	}

	/**
	 * Reads id then cate, the same order writeToParcel writes them; groupId and isChecked come
	 * back as 0 and false.
	 */
	public AskCategory_subcates(Parcel source) {
		id = source.readString();
		cate = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(cate);
	}

	/**
	 * Lets Android rebuild single instances and arrays, delegating each read to the Parcel
	 * constructor.
	 */
	public static final Creator<AskCategory_subcates> CREATOR = new Creator<AskCategory_subcates>() {

		@Override
		public AskCategory_subcates[] newArray(int size) {
			return new AskCategory_subcates[size];
		}

		@Override
		public AskCategory_subcates createFromParcel(Parcel source) {
			return new AskCategory_subcates(source);
		}
	};

	@Override
	public String toString() {
		return "AskCategory_subcates{" +
				"id='" + id + '\'' +
				", cate='" + cate + '\'' +
				'}';
	}
}
