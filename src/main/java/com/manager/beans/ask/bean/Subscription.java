/*
 * A subscribed question item: id, tag id and name, title, description, status type, thumbnail,
 * view and comment counts as strings, plus a NewTag list and a tag-string list with accessors.
 */
package com.manager.beans.ask.bean;

import com.manager.beans.NewTag;

import java.util.List;

public class Subscription {
    public String id;//问题Id
    public String tag_id;
    public String title;//问题标题
    public String tag_name;//标签名
    public String content;//问题描述
    public String type;//订阅问题的类型，主要指某些用户和某些情况下由于违规原因导致的状态改变
    public String thumbnail;//问题图片的缩略图
    public String view_count;//问题被浏览的次数
    public String comment_count;//问题被回复的次数
    public List<NewTag> sub_tags;
    public List<String> sub_user_tags;
    // 用户手动订阅的标签"nba", "cba"...

    public List<String> getSub_user_tags() {
        return sub_user_tags;
    }

    public void setSub_user_tags(List<String> sub_user_tags) {
        this.sub_user_tags = sub_user_tags;
    }

    public List<NewTag> getSub_tags() {
        return sub_tags;
    }

    public void setSub_tags(List<NewTag> sub_tags) {
        this.sub_tags = sub_tags;
    }
}
