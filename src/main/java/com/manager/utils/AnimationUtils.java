package com.manager.utils;

import android.os.Handler;
import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Small view animations.
 */
public class AnimationUtils {

	/** The "+1" of a like: the button swells and settles back. */
	public static void addPoint(final View view, Handler handler) {
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.5f, 1f),
				ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.5f, 1f));
		set.setDuration(400).start();
	}
}
