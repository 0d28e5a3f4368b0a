package com.lantania.view;

import android.content.Context;
import android.util.AttributeSet;

import com.lantania.R;
import com.manager.view.PullRefreshListView;

/**
 * The feeds' list: the main version's PullRefreshListView, with a footer that says when nothing
 * more is to come, and Update() to refresh without a pull.
 */
public class XSearchListView extends PullRefreshListView {
    private XListViewListener listener;

    public XSearchListView(Context context) {
        super(context);
    }

    public XSearchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
        setPullRefreshListViewListener(listener);
    }

    /** true: the footer shows "no more" (set after setPullLoadEnable(false)). */
    public void setNoMore(boolean noMore) {
        if (noMore) {
            mFooterView.setVisibility(VISIBLE);
            mFooterText.setText(R.string.no_more);
        }
    }

    /** Refreshes as a pull does: the listener's onRefresh. */
    public void Update() {
        if (listener != null) {
            listener.onRefresh();
        }
    }
}
