/*
 * Holds one user's profile: ids and names, avatar strings, level and gname, int money and credit
 * figures, fan and follow counts, occupation fields, a UserCount, and lists of ExpertInfo and
 * User_domain. Every field is public, yet getters and setters exist for only nine of them, so
 * other code can read and write the rest directly; both paths reach the same storage.
 */
package com.manager.dao;

import com.manager.beans.ask.bean.ExpertInfo;
import com.manager.v3.bean.UserCount;

import java.util.ArrayList;

public class Login_Item_Bean {
    /**
     * ID is a String, and setID assigns it from the parameter iD without this., which works only
     * because the two names differ in case.
     */
    public String ID;
    public String user_login;
    public String display_name;
    public String share_avatar;
    public String level;
    /**
     * The int figures money, credit and high_credit default to zero, so an unset value cannot be
     * told apart from a real zero.
     */
    public int money;
    public int credit;
    public int high_credit;
    public String gname;
    /**
     * is_expert, is_follow and user_identity are plain ints, not booleans, and the code sets no
     * range on them.
     */
    public int is_expert;
    public int fans_num;
    public int follow_num;
    public String description;
    public UserCount user_count;
    public String auth_info;
    public String user_email;
    public String original_avatar;
    public String occupation;
    public String occupation_id;
    public ArrayList<ExpertInfo> expert_info;
    public ArrayList<User_domain> user_domain;
    public int user_identity;
    public int is_follow;

    public int getCredit() {
        return credit;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public String getGname() {
        return gname;
    }

    public int getHigh_credit() {
        return high_credit;
    }

    public String getID() {
        return ID;
    }

    public String getLevel() {
        return level;
    }

    public int getMoney() {
        return money;
    }

    public String getShare_avatar() {
        return share_avatar;
    }

    public String getUser_login() {
        return user_login;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public void setHigh_credit(int high_credit) {
        this.high_credit = high_credit;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setShare_avatar(String share_avatar) {
        this.share_avatar = share_avatar;
    }

    public void setUser_login(String user_login) {
        this.user_login = user_login;
    }

    /**
     * Quotes each String field and prints ints bare; user_identity is the one field left out of
     * the output.
     */
    @Override
    public String toString() {
        return "Login_Item_Bean{" +
                "ID='" + ID + '\'' +
                ", user_login='" + user_login + '\'' +
                ", display_name='" + display_name + '\'' +
                ", share_avatar='" + share_avatar + '\'' +
                ", level='" + level + '\'' +
                ", money=" + money +
                ", credit=" + credit +
                ", high_credit=" + high_credit +
                ", gname='" + gname + '\'' +
                ", is_expert=" + is_expert +
                ", fans_num=" + fans_num +
                ", follow_num=" + follow_num +
                ", description='" + description + '\'' +
                ", user_count=" + user_count +
                ", auth_info='" + auth_info + '\'' +
                ", user_email='" + user_email + '\'' +
                ", original_avatar='" + original_avatar + '\'' +
                ", occupation='" + occupation + '\'' +
                ", occupation_id='" + occupation_id + '\'' +
                ", expert_info=" + expert_info +
                ", user_domain=" + user_domain +
                ", is_follow=" + is_follow +
                '}';
    }
}
