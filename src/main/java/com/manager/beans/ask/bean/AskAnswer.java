/*
 * Groups an answer count with two lists: invitations to answer and the user's own AskAnswerBean
 * answers.
 */
package com.manager.beans.ask.bean;

import com.manager.v3.bean.AskAnswer_invite_me_to_answer;

import java.util.ArrayList;

public class AskAnswer {
	public int my_answers_num;// 用户的全部回复问题数
	public ArrayList<AskAnswer_invite_me_to_answer> invite_me_to_answer;// 邀请我回答的问题
	public ArrayList<AskAnswerBean> my_answers;// 用户所有回复问题
}
