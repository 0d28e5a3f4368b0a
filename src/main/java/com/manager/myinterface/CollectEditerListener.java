package com.manager.myinterface;

/**
 * A page of the favourites screen (Collect), told by it to enter (1) or leave (0) edit mode.
 */
public interface CollectEditerListener {
	void selected(int flag);
}
