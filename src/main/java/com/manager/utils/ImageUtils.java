package com.manager.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Picture helpers.
 */
public class ImageUtils {

	/**
	 * The bitmap scaled by scaleW across and scaleH down.
	 */
	public static Bitmap scaleBitmap(float scaleW, float scaleH, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postScale(scaleW, scaleH);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
