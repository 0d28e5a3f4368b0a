/*
 * An image view that paints a translucent black fill over its whole area after the image is drawn,
 * with an alpha that can be changed. setImageBitmap1 draws a scaled focus overlay on top of the
 * given bitmap and shows the combined bitmap in its place. init prepares the paints, and both
 * constructors run it.
 */
package com.manager.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.github.lzyzsd.circleprogress.Utils;
import com.manager.unit.Util;
import com.manager.utils.ImageUtils;
import com.manager.utils.SkinBuilder;
import com.lantania.R;

/**
 * View的背景有边框和有阴影
 * 
 */
public class ImageViewWithBorderShadow extends MSImageView {
	Shader mShader;
	int mWidth;
	int mHeight;
	Paint mPaint;
	Paint mAlphaPaint;
	Paint mShadowPaint;
	private Bitmap mYYBitmap;
	private Bitmap mBitmap;

	public ImageViewWithBorderShadow(Context context) {
		this(context, null);
	}

	private void init() {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Resources res = getResources();
		mPaint.setColor(res.getColor(R.color.black));
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(Util.dp2px(res, 0.6f));

		mAlphaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mShadowPaint = new Paint();
		mShadowPaint.setColor(0xff000000);
		mShadowPaint.setStyle(Paint.Style.FILL);
		// 25 out of 255, roughly 10% opacity, until setShadowAlpha changes it.
		mShadowPaint.setAlpha(25);
	}

	public void setShadowAlpha(float alpha) {// 阴影
		if (alpha < 0 || alpha > 1) {
			throw new RuntimeException("alpha 值的范围在0~1");
		}
		// Maps the range 0–1 onto 0–255 with rounding; for example, 0.5 gives 127.5, which rounds
		// to 128.
		int alphaValue = Math.round(255f * alpha);
		mShadowPaint.setAlpha(alphaValue);
		invalidate();
	}

	public ImageViewWithBorderShadow(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The one-argument constructor delegates here, so init runs whichever constructor is used.
		init();
	}

	/**
	 * 显示对焦小标
	 * 
	 * @param bitmap
	 */
	public void setImageBitmap1(Bitmap bitmap) {
		if (bitmap != null) {
			mBitmap = bitmap;
			mYYBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.focus_image_yy);
			int width = SkinBuilder.width;
			int height = (int) Utils.dp2px(getResources(), 300);
			int bgWidth = mBitmap.getWidth();
			int bgHeight = mBitmap.getHeight();
			int fgWidth = mYYBitmap.getWidth();
			int fgHeight = mYYBitmap.getHeight();
			// If any size is zero or negative, including SkinBuilder.width, the given bitmap is
			// shown unchanged.
			if (bgWidth <= 0 || bgHeight <= 0 || fgHeight <= 0 || fgWidth <= 0 || width <= 0 || height <= 0) {
				super.setImageBitmap(bitmap);
				return;
			}
			// The overlay is stretched to SkinBuilder.width by 300dp, whatever the source bitmap's
			// size; for example, a 100x50 overlay with a width of 1080 and a height of 900 scales
			// by 10.8 and 18.
			float scaleH = (height * 1.0f) / (fgHeight * 1.0f);
			float scaleW = (width * 1.0f) / (fgWidth * 1.0f);
			Bitmap b = ImageUtils.scaleBitmap(scaleW, scaleH, mYYBitmap);

			// The result keeps the source bitmap's size, and the overlay is drawn from the
			// top-left corner, so any part of it beyond the source's size is cut off.
			Bitmap newmap = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(newmap);
			canvas.drawBitmap(mBitmap, 0, 0, null);
			canvas.drawBitmap(b, 0, 0, null);
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
			super.setImageBitmap(newmap);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mWidth = getMeasuredWidth();
		mHeight = getMeasuredHeight();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mWidth = w;
		mHeight = h;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		int l = 0;
		int t = 0;
		int r = l + width;
		int b = t + height;

		// This is drawn after super.onDraw, so the fill covers the image.
		canvas.drawRect(l, t, r, b, mShadowPaint);
	}
}
