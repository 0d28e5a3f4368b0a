package com.manager.utils;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Small view animations: the "+1" of a like, and the rows of the favourites' edit mode, whose
 * content slides left to show the check mark behind it, and back.
 */
public class AnimationUtils {
	private static final int DURATION = 200;

	/** The "+1" of a like: the button swells and settles back. */
	public static void addPoint(final View view, Handler handler) {
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.5f, 1f),
				ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.5f, 1f));
		set.setDuration(400).start();
	}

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
