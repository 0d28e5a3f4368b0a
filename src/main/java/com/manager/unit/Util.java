/*
 * Two stateless helpers. dp2px scales by the screen density, so 20 dp on a density-2 screen gives
 * 40.0 px, left as a float for the caller to round. hideInputMethod closes the keyboard of the
 * window the edit text belongs to.
 */
package com.manager.unit;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Small helpers for the views: dp to pixels, hiding the keyboard.
 */
public class Util {

	public static float dp2px(Resources resources, float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
	}

	public static void hideInputMethod(EditText editText, Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
}
