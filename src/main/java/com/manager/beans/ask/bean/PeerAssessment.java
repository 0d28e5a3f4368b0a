/*
 * Groups one answer with its replies and a list of CreditAndGold entries.
 */
package com.manager.beans.ask.bean;

import com.manager.v3.bean.CreditAndGold;

import java.util.ArrayList;

public class PeerAssessment {
	public PeerAssessment_answer answer;
	public ArrayList<PeerAssessment_reply> replys;
	public ArrayList<CreditAndGold> creditAndGold;
}
