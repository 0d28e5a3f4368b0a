package com.manage.pulldown;

import android.content.Context;
import android.widget.ListView;

/**
 * The list inside a PullDownView. The PullDownView reads a pull past the list's top as a refresh
 * and loads more when the list comes to rest at its end; the list's positions are its adapter's.
 */
public class ScrollOverListView extends ListView {

	public ScrollOverListView(Context context) {
		super(context);
	}
}
