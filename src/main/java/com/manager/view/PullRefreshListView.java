/*
 * Tracks finger movement while the list is at its top, damps it into a pull distance that sizes
 * the header, and calls onRefresh on release once the distance passes 60dp. mPullRefreshing then
 * blocks new pulls until stopRefresh. Load more works through a footer shown only when enabled: a
 * tap on it, or the scroll stopping with the last position visible, calls onLoadMore once until
 * stopLoadMore. The list is its own scroll listener and passes events on to any listener set
 * through setOnScrollListener.
 */
package com.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lantania.R;
import com.manager.utils.SkinBuilder;

/**
 * A ListView with pull to refresh (PullRefreshListViewHeader above the first row) and load more
 * (a footer that loads the next page when tapped, or when the list comes to rest on it).
 */
public class PullRefreshListView extends ListView implements AbsListView.OnScrollListener {

	public interface PullRefreshListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Finger travel is divided by this, so 180px of drag gives a 100px pull.
	 */
	private static final float OFFSET_RADIO = 1.8f;
	private PullRefreshListViewListener mListener;
	private OnScrollListener mScrollListener;
	private PullRefreshListViewHeader mHeaderView;
	protected View mFooterView;
	protected TextView mFooterText;
	/**
	 * Pull distance needed to refresh, and also the header height held while refreshing: 60dp in
	 * pixels.
	 */
	private int mHeaderHeight;
	/**
	 * -1 means no point is stored yet; it is reset when a gesture ends, so the next gesture starts
	 * from its own first point.
	 */
	private float mLastY = -1;
	/**
	 * Damped distance, never negative, reset to 0 on every release.
	 */
	private float mPullDistance;
	private boolean mEnablePullRefresh = true;
	private boolean mCanPullRefresh = true;
	private boolean mPullRefreshing;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;

	public PullRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// Calls super's setter, because the override below only stores an outside listener; that
		// keeps this class receiving scroll events.
		super.setOnScrollListener(this);
		mHeaderHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
		mHeaderView = new PullRefreshListViewHeader(context);
		// Added first, so it is position 0 and any header a host adds comes after it.
		addHeaderView(mHeaderView, null, false);
		mFooterView = LayoutInflater.from(context).inflate(R.layout.pullrefresh_listview_footer, null);
		mFooterText = (TextView) mFooterView.findViewById(R.id.tv_load_more);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(mFooterView, null, false);
		// Hidden until setPullLoadEnable(true); it stays in the adapter, so it still counts in
		// getCount.
		mFooterView.setVisibility(GONE);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	/**
	 * Whether a pull shows the list's own header; without it the pull still asks the listener
	 * to refresh, and the host shows its progress.
	 */
	public void setIsCanPullRefresh(boolean canPullRefresh) {
		mCanPullRefresh = canPullRefresh;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterView.setVisibility(enable ? VISIBLE : GONE);
		// Disabling also clears a pending load, so enabling again can start a new one.
		if (!enable) {
			mPullLoading = false;
		}
	}

	public void setPullRefreshListViewListener(PullRefreshListViewListener listener) {
		mListener = listener;
	}

	public void stopRefresh() {
		mPullRefreshing = false;
		mHeaderView.setState(PullRefreshListViewHeader.STATE_NORMAL);
		mHeaderView.setVisiableHeight(0);
	}

	public void stopLoadMore() {
		mPullLoading = false;
		mFooterText.setText(R.string.load_more);
	}

	/** Repaints the footer for the current skin. */
	public void changeMode() {
		SkinBuilder.setContent(mFooterText);
	}

	private void startLoadMore() {
		// Stops a second load while one is pending; only stopLoadMore or disabling clears the
		// flag.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterText.setText(R.string.loading);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		mScrollListener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Count minus one is the footer's position, so this fires when the list comes to rest at
		// its end; with load disabled startLoadMore returns at once.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Seeds the last point when none is stored, so the first delta of a gesture is 0.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				float deltaY = ev.getRawY() - mLastY;
				mLastY = ev.getRawY();
				// A pull goes on while the distance is positive, so dragging back up shrinks the
				// header instead of scrolling; a new pull needs a downward move with the first row
				// visible.
				if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
						&& (mPullDistance > 0 || deltaY > 0)) {
					// Example: from distance 0, a 90px downward move adds 50.
					mPullDistance = Math.max(0, mPullDistance + deltaY / OFFSET_RADIO);
					if (mCanPullRefresh) {
						mHeaderView.setVisiableHeight((int) mPullDistance);
						mHeaderView.setState(mPullDistance > mHeaderHeight ? PullRefreshListViewHeader.STATE_READY
								: PullRefreshListViewHeader.STATE_NORMAL);
					}
					// Keeps the list at its top while the header grows; returning true stops
					// ListView from scrolling on the same move.
					setSelection(0);
					return true;
				}
				break;
			// Up, cancel and any other action end the gesture.
			default:
				mLastY = -1;
				// Released past 60dp: refresh, with the header held at exactly that height until
				// stopRefresh. With mCanPullRefresh false the header is left alone but onRefresh
				// still runs.
				if (mPullDistance > mHeaderHeight) {
					mPullRefreshing = true;
					if (mCanPullRefresh) {
						mHeaderView.setState(PullRefreshListViewHeader.STATE_REFRESHING);
						mHeaderView.setVisiableHeight(mHeaderHeight);
					}
					if (mListener != null) {
						mListener.onRefresh();
					}
				} else {
					// A short pull collapses the header without refreshing.
					mHeaderView.setVisiableHeight(0);
				}
				mPullDistance = 0;
				break;
		}
		return super.onTouchEvent(ev);
	}
}
