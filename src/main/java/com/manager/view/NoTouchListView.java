/*
 * A ListView that claims move events in onTouchEvent without passing them to ListView, so dragging
 * does not scroll the list while other actions still go through.
 */
package com.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class NoTouchListView extends ListView {
    public NoTouchListView(Context context) {
        super(context);
    }

    public NoTouchListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NoTouchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Down and up still reach ListView, so item taps keep working; only the move step that
        // would scroll is skipped.
        if (ev.getAction() == MotionEvent.ACTION_MOVE)
            return true;
        return super.onTouchEvent(ev);
    }
}
