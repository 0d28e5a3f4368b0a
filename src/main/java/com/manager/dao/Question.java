/*
 * A question entry that can be parcelled between Android components. It carries the asker, titles,
 * view and answer counts, the latest answer and a reward. Only some of its fields pass through the
 * parcel, and writeToParcel and the Parcel constructor must keep the same order.
 */
package com.manager.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.manager.beans.Ad;

public class Question extends Ad implements Parcelable{

	public String avatar_url;
	public String object_title;
	public String id;
	public String user_login;
	public String user_id;
	public String q_title;
	public int view_count;
	public int answer_count;
	public String answer;
	public String answer_time;
	public String type;
	public int user_identity;
	public String display_name;
	public String user_avatar;
	public String object_id;
	public int offer_reward;
	public String object_name;


	@Override
	public String toString() {
		// Prints only type, id and q_title.
		return "Question{" +
				"type='" + type + '\'' +
				", id='" + id + '\'' +
				", q_title='" + q_title + '\'' +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// avatar_url, object_title and user_identity are not written, nor are fields inherited
		// from Ad. After unparcelling, the two Strings are null and user_identity is 0. The order
		// below must match the Parcel constructor.
		dest.writeString(id);
		dest.writeString(q_title);
		dest.writeInt(view_count);
		dest.writeInt(answer_count);
		dest.writeString(answer);
		dest.writeString(user_login);
		dest.writeString(display_name);
		dest.writeString(user_avatar);
		dest.writeString(type);
		dest.writeString(object_id);
		dest.writeString(object_name);
		dest.writeString(user_id);
		dest.writeString(answer_time);
		dest.writeInt(offer_reward);
	}
	/**
	 * Needed because declaring the Parcel constructor removes the implicit no-arg one.
	 */
	public Question() {
	}
	protected Question(Parcel in) {
		id = in.readString();
		q_title = in.readString();
		view_count = in.readInt();
		answer_count = in.readInt();
		answer = in.readString();
		user_login = in.readString();
		display_name = in.readString();
		user_avatar = in.readString();
		type = in.readString();
		object_id = in.readString();
		object_name = in.readString();
		user_id = in.readString();
		answer_time = in.readString();
		offer_reward = in.readInt();
	}
	public static final Creator<Question> CREATOR = new Creator<Question>() {
		@Override
		public Question createFromParcel(Parcel in) {
			return new Question(in);
		}

		@Override
		public Question[] newArray(int size) {
			return new Question[size];
		}
	};
}
