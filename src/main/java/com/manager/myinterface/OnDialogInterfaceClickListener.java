package com.manager.myinterface;

/**
 * Told which row of a list dialog was tapped.
 */
public interface OnDialogInterfaceClickListener {
	void onClick(int position);
}
