/*
 * Callback that hands a list of question items to its implementer.
 */
package com.manager.myinterface;

import com.manager.dao.Seek_Question_ItemBean;

import java.util.ArrayList;

public interface QuestionResultListener {
	public void sendMsg(ArrayList<Seek_Question_ItemBean> list);
}
