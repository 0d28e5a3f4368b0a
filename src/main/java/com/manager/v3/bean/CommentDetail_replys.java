/*
 * Describes one reply to a comment, with fields for both the author and the user being replied to,
 * plus a list of CreditAndGold awards. CreditAndGold is also Serializable, so the creditAndGold
 * list can be serialized along with the reply.
 */
package com.manager.v3.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentDetail_replys implements Serializable {
	
	/*
				{
					"comment_ID": "2352",
					"user_id": 50,
					"dig_count": "0",
					"comment_content": "这问题表扬你  [fight][fight][fight]",
					"comment_date": 1422415028,
					"user_identity": 3,
					"replyto_uid": "50"
				}
	*/
	
	    public ArrayList<CreditAndGold> creditAndGold;
		public int isDig;				//是否可以点赞	 <span>返回1 可以点赞，返回0不能点赞 </span>
        public String comment_ID;	//回复id
        public String user_id;
        public String dig_count;	//点赞人数
        public String comment_content;	//回复内容		
        /**
         * This is a String, while the sample above gives comment_date as a number.
         */
        public String comment_date;
        public String user_login;
        public int user_identity;
        public String display_name;
        public String replyto_user_login;	//被回复人昵称
        public String replyto_display_name;
        public String replyto_uid;
        public String reply_count;
        public String avatar;
        
	

}
