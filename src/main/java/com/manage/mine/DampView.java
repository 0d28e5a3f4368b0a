/*
 * Stretches a header ImageView while the ScrollView is pulled down at its top. On the first move
 * at scroll 0, onTouchEvent keeps the touch's y and the picture's height, and each later move sets
 * the height to that height plus half the downward distance. Releasing or cancelling puts the
 * saved height back. Scroll offsets go to the listener from onScrollChanged.
 */
package com.manage.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * A ScrollView whose header picture stretches when the page is pulled down past its top, and
 * springs back on release (the pull counts half). Each scroll goes to the OnScrollListener.
 */
public class DampView extends ScrollView {

	public interface OnScrollListener {
		void onScroll(int scrollY);
	}

	private ImageView imageView;
	private OnScrollListener listener;
	private int imageHeight;
	/**
	 * -1 means no stretch has started; any value of 0 or more is the y where the stretch began.
	 */
	private float startY = -1;

	public DampView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The picture that stretches. */
	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	public void setOnScrollListener(OnScrollListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener != null) {
			listener.onScroll(t);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (imageView != null) {
			ViewGroup.LayoutParams params = imageView.getLayoutParams();
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if (startY < 0) {
					// Once the page is scrolled, no stretch starts, and the next move checks
					// again.
					if (getScrollY() > 0) {
						break;
					}
					startY = ev.getY();
					imageHeight = imageView.getHeight();
				}
				// The int cast comes before halving, and upward moves count as 0. From y 100 to
				// 161: 61 / 2 = 30 px taller.
				int pull = Math.max(0, (int) (ev.getY() - startY) / 2);
				params.height = imageHeight + pull;
				imageView.setLayoutParams(params);
				if (pull > 0) {
					// Consumes the move while stretched, so the ScrollView does not also scroll.
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Restores the height only if a stretch started.
				if (startY >= 0) {
					params.height = imageHeight;
					imageView.setLayoutParams(params);
				}
				startY = -1;
				break;
			}
		}
		return super.onTouchEvent(ev);
	}
}
