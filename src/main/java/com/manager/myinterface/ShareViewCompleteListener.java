package com.manager.myinterface;

/**
 * Told when a share button of the share panel has been tapped and the share handed on.
 */
public interface ShareViewCompleteListener {
	void doComplete();
}
