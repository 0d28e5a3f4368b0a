/*
 * Paints a two-tone divider line by splitting its bounds in half and filling one half with the
 * skin's bright divider color and the other half with the dark one. Both setBounds overloads
 * recompute the two halves, so draw only has to fill two rectangles. The colors are read from
 * SkinBuilder on every draw, so a skin change takes effect on the next redraw.
 */
package com.manager.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.manager.utils.SkinBuilder;

/**
 * 上下的分隔线
 * 
 */
public class DividerDrawable extends Drawable {
    private final Paint paint = new Paint();

    private final Rect bright = new Rect();
    private final Rect shade = new Rect();

    /**
     * When true, the bounds are split into left and right halves; when false, into top and bottom
     * halves.
     */
    private boolean isVertical = true;

    public DividerDrawable(boolean isVertical) {
        super();
        this.isVertical = isVertical;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        setRect(left, top, right, bottom);
    }

    @Override
    public void setBounds(Rect bounds) {
        super.setBounds(bounds);
        setRect(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    private void setRect(int left, int top, int right, int bottom) {
        if (isVertical) {
            // For left 10 and right 13, the width 3 >> 1 gives 1, so middle is 11; bright gets 1
            // px and shade gets 2, which means an odd size always gives the extra pixel to the
            // shade half.
            int middle = left + ((right - left) >> 1);
            bright.set(left, top, middle, bottom);
            shade.set(middle, top, right, bottom);
        } else {
            int middle = top + ((bottom - top) >> 1);
            bright.set(left, top, right, middle);
            shade.set(left, middle, right, bottom);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        paint.setColor(SkinBuilder.mColorDividerBright); // 白的
        canvas.drawRect(bright, paint);
        paint.setColor(SkinBuilder.mColorDividerDark); // 深的
        canvas.drawRect(shade, paint);
        canvas.restore();
    }
}
