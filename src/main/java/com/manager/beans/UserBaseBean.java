/*
 * Comment-item user fields: id, avatar, login, display name, integer identity code and comment
 * date.
 */
package com.manager.beans;

//cmt_item_user_info基类
public class UserBaseBean {
    public String user_id;
    public String user_avatar;
    public String user_login;
    public String display_name;
    public int user_identity;
    public String comment_date;
}
