package com.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class HoriDivider extends View {

    public HoriDivider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The drawable is created once inflation has finished. isVertical() is false here, so the
        // split is top-bright, bottom-dark. Package subclasses may override it.
        setBackgroundDrawable(new DividerDrawable(isVertical()));
    }

    boolean isVertical() {
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size comes from the layout params, not from content. Under EXACTLY the spec wins.
        // Otherwise the lp value is used: a height of 2 under AT_MOST 100 gives 2, and under
        // AT_MOST 1 gives 1, flagged as too small; match_parent or wrap_content take the AT_MOST
        // size, or 0 when unspecified.
        final ViewGroup.LayoutParams lp = this.getLayoutParams();

        int widthSize = resolveSize(lp.width, widthMeasureSpec, 0);
        setMeasuredDimension(widthSize, resolveSize(lp.height, heightMeasureSpec, 0));
    }

    // same logic as View.resolveSizeAndState
    int resolveSize(int size, int measureSpec, int childMeasuredState) {
        int result = size;
        final int specMode = MeasureSpec.getMode(measureSpec);
        final int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
        case MeasureSpec.UNSPECIFIED:
            result = Math.max(size, 0);
            break;
        case MeasureSpec.AT_MOST:
            if (size < 0) {
                result = specSize;
            } else if (specSize < size) {
                result = specSize | MEASURED_STATE_TOO_SMALL;
            }
            else {
                result = size;
            }
            break;
        case MeasureSpec.EXACTLY:
            result = specSize;
            break;
        }
        return result | (childMeasuredState & MEASURED_STATE_MASK);
    }
}
