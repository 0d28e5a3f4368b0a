/*
 * A LinearLayout that, after normal measuring, overrides its own measured size with the shared
 * skin width and a height capped at a fixed collapse limit, while recording the size it first
 * measured.
 */
package com.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.manager.utils.SkinBuilder;

public class MyLinearlayout extends LinearLayout {

    private static final int mCollapseHeIght = 120;

    public MyLinearlayout(Context context) {
        super(context,null);

    }

    public MyLinearlayout(Context context, AttributeSet attr){
        super(context, attr);
    }

    private boolean mInitialized;
    private int mOriginalWidth, mOriginalHeight, mCollapseHeight;

    /**
     * Runs the standard measure, then while mInitialized is false replaces the result; a measured
     * height of 300 becomes 120, while 80 stays 80, both in pixels.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!mInitialized){
            mOriginalWidth = getMeasuredWidth();
            mOriginalHeight = getMeasuredHeight();
            mCollapseHeight = mCollapseHeIght;
            // full skin width, height capped at the collapse height
            setMeasuredDimension(SkinBuilder.width,
                    mOriginalHeight <= mCollapseHeight ? mOriginalHeight : mCollapseHeight);
        }
    }

}
