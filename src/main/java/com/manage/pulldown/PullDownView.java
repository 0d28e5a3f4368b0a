package com.manage.pulldown;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantania.R;
import com.manager.view.PullRefreshListView;
import com.manager.view.PullRefreshListViewHeader;

/**
 * A ScrollOverListView that refreshes when pulled down past its top and loads more at its end.
 * The pull header (PullRefreshListViewHeader) stands above the list, not in it, so item
 * positions stay the adapter's; the "load more" footer is the list's last row, loaded by a tap or,
 * with enableAutoFetchMore, when the list comes to rest there. The host ends each load with
 * notifyDidDataLoad, notifyDidRefresh or notifyDidLoadMore, saying whether there is no more to load.
 */
public class PullDownView extends LinearLayout implements AbsListView.OnScrollListener {

	/** onRefresh after a pull, onLoadMore at the list's end. */
	public interface OnPullDownListener extends PullRefreshListView.PullRefreshListViewListener {
	}

	private static final float OFFSET_RADIO = 1.8f;
	private final PullRefreshListViewHeader mHeader;
	private final ScrollOverListView mListView;
	private final View mFooter;
	private final TextView mFooterText;
	private final int mHeaderHeight;
	private OnPullDownListener mListener;
	private boolean mAutoFetchMore;
	private int mFetchIndex;
	private boolean mHasMore;
	private boolean mLoading;
	private boolean mRefreshing;
	private float mLastY;
	private float mPullDistance;

	public PullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mHeaderHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
		mHeader = new PullRefreshListViewHeader(context);
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mListView = new ScrollOverListView(context);
		addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mFooter = LayoutInflater.from(context).inflate(R.layout.pullrefresh_listview_footer, mListView, false);
		mFooterText = (TextView) mFooter.findViewById(R.id.tv_load_more);
		mFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		mListView.addFooterView(mFooter, null, false);
		mFooter.setVisibility(GONE);
		mListView.setOnScrollListener(this);
	}

	public ScrollOverListView getListView() {
		return mListView;
	}

	public void setOnPullDownListener(OnPullDownListener listener) {
		mListener = listener;
	}

	/** Loads more by itself when the list rests with its index-th row from the end (0: the last) in view. */
	public void enableAutoFetchMore(boolean enable, int index) {
		mAutoFetchMore = enable;
		mFetchIndex = index;
	}

	/** The first load is done. */
	public void notifyDidDataLoad(boolean isNoMore) {
		setHasMore(!isNoMore);
	}

	public void notifyDidRefresh(boolean isNoMore) {
		mRefreshing = false;
		mHeader.setState(PullRefreshListViewHeader.STATE_NORMAL);
		mHeader.setVisiableHeight(0);
		setHasMore(!isNoMore);
	}

	public void notifyDidLoadMore(boolean isNoMore) {
		mLoading = false;
		mFooterText.setText(R.string.load_more);
		setHasMore(!isNoMore);
	}

	private void setHasMore(boolean hasMore) {
		mHasMore = hasMore;
		mFooter.setVisibility(hasMore ? VISIBLE : GONE);
	}

	private void loadMore() {
		if (!mHasMore || mLoading || mListener == null) {
			return;
		}
		mLoading = true;
		mFooterText.setText(R.string.loading);
		mListener.onLoadMore();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mAutoFetchMore && scrollState == SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() >= view.getCount() - 1 - mFetchIndex) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	private boolean listAtTop() {
		return mListView.getFirstVisiblePosition() == 0
				&& (mListView.getChildCount() == 0 || mListView.getChildAt(0).getTop() >= 0);
	}

	/** Takes the touch from the list once it is pulled down at its top (the list gets a cancel). */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean pull = ev.getAction() == MotionEvent.ACTION_MOVE && !mRefreshing && ev.getRawY() > mLastY && listAtTop();
		mLastY = ev.getRawY();
		return pull;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				mPullDistance = Math.max(0, mPullDistance + (ev.getRawY() - mLastY) / OFFSET_RADIO);
				mHeader.setVisiableHeight((int) mPullDistance);
				mHeader.setState(mPullDistance > mHeaderHeight ? PullRefreshListViewHeader.STATE_READY
						: PullRefreshListViewHeader.STATE_NORMAL);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mPullDistance > mHeaderHeight && mListener != null) {
					mRefreshing = true;
					mHeader.setState(PullRefreshListViewHeader.STATE_REFRESHING);
					mHeader.setVisiableHeight(mHeaderHeight);
					mListener.onRefresh();
				} else {
					mHeader.setVisiableHeight(0);
				}
				mPullDistance = 0;
				break;
			default:
				break;
		}
		mLastY = ev.getRawY();
		return true;
	}
}
