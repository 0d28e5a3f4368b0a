/*
 * Draws the image clipped to the largest centred circle that fits the view, with CENTER_CROP
 * filling that circle, then strokes an optional white ring on top. The path and the paint are
 * reused on every draw.
 */
package com.manager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A round image (avatars) with a thin white border.
 */
public class CircleImageView extends ImageView {
	private final Path clip = new Path();
	private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.CENTER_CROP);
		border.setStyle(Paint.Style.STROKE);
		border.setColor(Color.WHITE);
	}

	/**
	 * The border's width in pixels; 0 draws none.
	 */
	public void setBorderWidth(int width) {
		border.setStrokeWidth(width);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The shorter side sets the radius: a 100x60 view gets radius 30.
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		clip.reset();
		clip.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
		// The stroke width starts at 0, so no ring is drawn until setBorderWidth gives a positive
		// width.
		if (border.getStrokeWidth() > 0) {
			// The radius is pulled in by half the stroke so the whole ring stays inside the
			// circle. Example: width 4 and radius 30 draw the ring at 28.
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - border.getStrokeWidth() / 2, border);
		}
	}
}
