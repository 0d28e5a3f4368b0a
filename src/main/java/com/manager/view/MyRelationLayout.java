/*
 * A RelativeLayout that changes touch dispatch while isTop is true: down events and unlisted
 * actions reach the children as usual, but move, up and cancel are reported as handled without
 * being dispatched. When isTop is false every event goes through the normal RelativeLayout
 * dispatch. isTop has no setter in this class, and it starts false.
 */
package com.manager.view;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class MyRelationLayout extends RelativeLayout {
    /**
     * Package-visible and false by default, so normal dispatch applies until code in this package
     * sets it.
     */
    boolean isTop;
    private boolean isCanTouch = true;

    public MyRelationLayout(Context context) {
        super(context);
    }

    public MyRelationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRelationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyRelationLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setCanTouch(boolean isCanTouch) {
        this.isCanTouch = isCanTouch;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isTop) {
            // These locals start at 0 on every call, so nothing carries over between events.
            float oldX = 0, rawX;
            float oldY = 0, rawY;
            // Masking strips the pointer index bits, so a second finger's down event compares as
            // ACTION_POINTER_DOWN and falls to the default branch.
            final int action = MotionEventCompat.getActionMasked(ev);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    rawX = ev.getRawX();
                    rawY = ev.getRawY();
                    // Passing the down event on lets children see the start of each gesture even
                    // though the rest of it is swallowed.
                    return super.dispatchTouchEvent(ev);
                case MotionEvent.ACTION_MOVE:
                    rawX = ev.getRawX();
                    rawY = ev.getRawY();
                    final float deltaX = rawX - oldX;
                    final float deltaY = rawY - oldY;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    break;
                default:
                    return super.dispatchTouchEvent(ev);
            }
            // move, up and cancel are consumed here while on top
            return true;
        } else {
            return super.dispatchTouchEvent(ev);

        }
    }


    /**
     * Adds nothing to RelativeLayout; all handling happens in dispatchTouchEvent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return super.onTouchEvent(event);
    }
}
