/*
 * Parcelable carrier of four values: answer type, comment ID, object id and display name. An
 * instance is built either by the public constructor or from a Parcel through CREATOR; there is no
 * no-arg constructor.
 */
package com.manager.dao;

import android.os.Parcel;
import android.os.Parcelable;

public class NewAnswerBean implements Parcelable {
  /**
   * The argument order (type, comment, object, name) is the reverse of the order writeToParcel
   * uses, so match values by name, not by position.
   */
  public NewAnswerBean(String answer_type, String comment_ID, String object_id, String displayName) {
    this.answer_type=answer_type;
    this.comment_ID=comment_ID;
    this.object_id=object_id;
    this.displayName=displayName;
  }

  public String displayName;
  public String object_id;
  public String comment_ID;
  public String answer_type;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The order must match the Parcel constructor read for read; reordering one side swaps values
    // on the other.
    dest.writeString(displayName);
    dest.writeString(object_id);
    dest.writeString(comment_ID);
    dest.writeString(answer_type);
  }

  protected NewAnswerBean(Parcel in) {
    displayName = in.readString();
    object_id = in.readString();
    comment_ID = in.readString();
    answer_type = in.readString();
  }

  public static final Creator<NewAnswerBean> CREATOR = new Creator<NewAnswerBean>() {
    @Override
    public NewAnswerBean createFromParcel(Parcel in) {
      return new NewAnswerBean(in);
    }

    @Override
    public NewAnswerBean[] newArray(int size) {
      return new NewAnswerBean[size];
    }
  };
}
