/*
 * Public fields for one listed user; being Serializable lets it pass through Java serialization,
 * and user_identity defaults to 0.
 */
package com.manager.dao;

import java.io.Serializable;

public class TopUser implements Serializable{
    public String answer_num;
    public String display_name;
    public String money;
    public String user_avatar;
    public String user_id;
    public int user_identity;
    public String user_login;


}
