// Stand-in for DonutProgress of com.github.lzyzsd:circleprogress (the served 1.1.0 AAR, whose own
// DonutProgress the build leaves out): the later form of that view, with setText for a text in
// place of the progress number. A ring with the progress as a finished arc, a text in the middle
// and a smaller text below it.
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class DonutProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private final float stroke;
    private int progress;
    private int max = 100;
    private String text;
    private String innerBottomText;
    private int innerBottomTextColor = Color.BLACK;

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        stroke = Utils.dp2px(getResources(), 10);
    }

    public void setProgress(int progress) {
        this.progress = Math.min(progress, max);
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    /** The text in the middle; null shows the progress as a percentage. */
    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setInnerBottomText(String innerBottomText) {
        this.innerBottomText = innerBottomText;
        invalidate();
    }

    public void setInnerBottomTextColor(int color) {
        innerBottomTextColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        ring.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.rgb(204, 204, 204));
        canvas.drawArc(ring, 0, 360, false, paint);
        paint.setColor(Color.rgb(66, 145, 241));
        canvas.drawArc(ring, -90, max > 0 ? 360f * progress / max : 0, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.rgb(66, 145, 241));
        paint.setTextSize(size / 5);
        canvas.drawText(text != null ? text : progress + "%", size / 2, size / 2 + paint.getTextSize() / 3, paint);
        if (innerBottomText != null) {
            paint.setColor(innerBottomTextColor);
            paint.setTextSize(size / 12);
            canvas.drawText(innerBottomText, size / 2, size * 3 / 4, paint);
        }
    }
}
