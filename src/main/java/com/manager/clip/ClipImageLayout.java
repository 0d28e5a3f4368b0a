/*
 * A single Matrix is the picture's only transform. onLayout sets it once for each new bitmap, then
 * the pinch listener and one-finger drags post scale and translation onto it, each pushing it back
 * to the ImageView. frame() is worked out again from the current size on every draw and every
 * crop, so the dimmed mask, the white border and the cropped area always agree. getRectBitmap
 * draws only the child ImageView, so the mask painted in this layout's dispatchDraw is not part of
 * the result.
 */
package com.manager.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Avatar crop: the picture, moved with a finger and zoomed with two, under a square frame in the
 * middle; getRectBitmap gives what the frame holds.
 */
public class ClipImageLayout extends RelativeLayout {
	private static final int PADDING_DP = 20;
	private final ImageView image;
	private final Matrix matrix = new Matrix();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final ScaleGestureDetector scaler;
	private final int padding;
	private float lastX, lastY;
	/** A new picture waits for the layout to be fitted into the frame. */
	private boolean fit;

	public ClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// For example, a density of 2 gives 40 px of padding on each side of the frame.
		padding = (int) (PADDING_DP * getResources().getDisplayMetrics().density);
		image = new ImageView(context);
		// Only the MATRIX scale type makes setImageMatrix take effect; the other scale types place
		// the picture themselves.
		image.setScaleType(ImageView.ScaleType.MATRIX);
		addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setWillNotDraw(false);
		scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// postScale composes with the current transform around the fingers' focus point,
				// so the spot under the fingers stays where it is.
				matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				image.setImageMatrix(matrix);
				return true;
			}
		});
	}

	public void setBitmap(Bitmap bitmap) {
		image.setImageBitmap(bitmap);
		// Fitting needs the view's size, so it waits for onLayout, and requestLayout makes sure
		// one comes.
		fit = true;
		requestLayout();
	}

	/** The square under the frame. */
	private Rect frame() {
		// Example: at 1080x1920 with 40 px padding, the side is 1000, left is 40 and top is 460.
		int side = Math.min(getWidth(), getHeight()) - 2 * padding;
		int left = (getWidth() - side) / 2, top = (getHeight() - side) / 2;
		return new Rect(left, top, left + side, top + side);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Before the first layout the width is 0 and the frame would be negative, so fit stays
		// pending until a layout has a size. This needs a drawable, so setBitmap must have been
		// given a bitmap.
		if (fit && getWidth() > 0) {
			// fills the frame with the picture, centred
			fit = false;
			Rect f = frame();
			float w = image.getDrawable().getIntrinsicWidth(), h = image.getDrawable().getIntrinsicHeight();
			// The larger ratio covers the frame. A 500x2000 picture in a 1000 frame gives ratios 2
			// and 0.5, so the scale is 2 and the result is 1000x4000. Centring then puts x at
			// 540-500=40 and y at 960-4000/2=-1040.
			float scale = Math.max(f.width() / w, f.height() / h);
			matrix.setScale(scale, scale);
			matrix.postTranslate(f.centerX() - w * scale / 2, f.centerY() - h * scale / 2);
			image.setImageMatrix(matrix);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children draw first, so the mask and border land on top of the picture.
		super.dispatchDraw(canvas);
		Rect f = frame();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xAA000000);
		canvas.drawRect(0, 0, getWidth(), f.top, paint);
		canvas.drawRect(0, f.bottom, getWidth(), getHeight(), paint);
		// The left and right strips span only from f.top to f.bottom, so the corners are not
		// darkened twice.
		canvas.drawRect(0, f.top, f.left, f.bottom, paint);
		canvas.drawRect(f.right, f.top, getWidth(), f.bottom, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		canvas.drawRect(f, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every event first, so isInProgress is up to date for the drag test.
		scaler.onTouchEvent(event);
		// Drags need exactly one pointer and no pinch in progress, so the moves of a two-finger
		// gesture don't also pan the picture.
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && !scaler.isInProgress()) {
			matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
			image.setImageMatrix(matrix);
		}
		// The position is stored on every event, DOWN included, so the first MOVE's delta starts
		// where the finger landed.
		lastX = event.getX();
		lastY = event.getY();
		// Returning true keeps the later events of the gesture coming to this view.
		return true;
	}

	/**
	 * The part of the picture inside the frame, as a square bitmap.
	 */
	public Bitmap getRectBitmap() {
		Rect f = frame();
		Bitmap bitmap = Bitmap.createBitmap(f.width(), f.height(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The ImageView fills this layout from its origin, so shifting by the frame's corner maps
		// that corner to the bitmap's (0,0).
		canvas.translate(-f.left, -f.top);
		image.draw(canvas);
		return bitmap;
	}
}
