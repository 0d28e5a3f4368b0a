/*
 * A RelativeLayout subclass with all four framework constructors, each passing its arguments
 * straight to the parent; it adds no fields and no behavior. The four-argument constructor needs
 * API level 21 or higher.
 */
package com.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MSRelativeLayout extends RelativeLayout {

	public MSRelativeLayout(Context context) {
		super(context);
	}

	public MSRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MSRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public MSRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

}
