/*
 * Wraps the invite_me_to_answer list of AskAnswer_invite_me_to_answer entries.
 */
package com.manager.v3.bean;

import java.util.ArrayList;

public class ArrayListInviteMeAnswer{
	public ArrayList<AskAnswer_invite_me_to_answer> invite_me_to_answer;

}
