package com.manage.encyclopedia;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * The wiki entry screen (extras "words_name", optional "id" and "action"). Its content comes with
 * a later issue; for now it shows a plain layout.
 */
public class Encyclopedia_Item_Activity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new FrameLayout(this));
	}
}
