package com.manager.v3.bean;

import java.util.ArrayList;

public class MessageBase{

    /* "from_users": [
	        {
	            "from_uid": "",
	            "from_display_name": ""
	        }
	    ],
	    "msg_num": "98",
	    "object_title": "爆炸性消息",
	    "msg_type": "system",
	    "msg_name": "系统消息",
	    "id": "33405",
	    "dateline": 1422353444,
	    "action_time": 1421829394,
	    "remind_type": "favorite",
	    "msg_content": "你收藏了文章《爆炸性消息》"*/


    public ArrayList<From_User> from_users;
    /**
     * msg_num is an int even though the sample sends it as a quoted string.
     */
    public int msg_num;
    public String object_title;
    public String msg_name;
    public String msg_icon;
    public String id;
    public String msg_type;
    public String remind_type;
    public String dateline;
    public String action_time;
    public String msg_content;

    /**
     * A non-static inner class, so each instance needs an enclosing MessageBase to be created.
     */
    public class From_User{
        public String from_uid;
        public String display_name;
    }
}
