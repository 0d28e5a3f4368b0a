/*
 * An ImageView subclass whose three constructors pass their arguments straight to ImageView; it
 * adds no fields and no behavior.
 */
package com.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MSImageView extends ImageView {

	public MSImageView(Context context) {
		super(context);
	}

	public MSImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MSImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
