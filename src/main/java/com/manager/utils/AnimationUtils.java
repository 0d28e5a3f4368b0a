package com.manager.utils;

import android.support.v4.app.FragmentActivity;
import android.widget.RelativeLayout;

/**
 * Row animations of the favourites' edit mode: the row's content slides left to show the check
 * mark behind it, and back.
 */
public class AnimationUtils {
	private static final int DURATION = 200;

	public static void toLeftAnimation(RelativeLayout view, FragmentActivity activity) {
		float left = -48 * activity.getResources().getDisplayMetrics().density;
		if (view.getTranslationX() != left) {
			view.animate().translationX(left).setDuration(DURATION);
		}
	}

	public static void toOrnigzedPosition(RelativeLayout view) {
		if (view.getTranslationX() != 0) {
			view.animate().translationX(0).setDuration(DURATION);
		}
	}
}
