/*
 * Callback that hands a list of word items to its implementer.
 */
package com.manager.myinterface;

import com.manager.dao.Seek_Words_Item_Bean;

import java.util.List;

public interface WordsResultListener {
	public void sendMsg(List<Seek_Words_Item_Bean> mlist);
}
