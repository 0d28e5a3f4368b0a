/*
 * A centred text line with three states: loading, whose text ignores taps; hidden; and failed,
 * whose tap calls the listener's refreshLoading.
 */
package com.lantania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lantania.R;
import com.lantania.base.RefreshLoadingListener;

/**
 * The feeds' state line above the list: loading, or a failure that retries when tapped.
 */
public class LoadingView extends TextView {

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void loading() {
        setVisibility(VISIBLE);
        setText(R.string.loading);
        setOnClickListener(null);
        setClickable(false);
    }

    public void removeLoading() {
        setVisibility(GONE);
    }

    public void nullLoading(final RefreshLoadingListener listener) {
        setVisibility(VISIBLE);
        setText(R.string.loading_failed);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back to loading first removes this click listener, so further taps do
                // nothing until the next failure sets it again; a failed retry therefore needs
                // nullLoading once more.
                loading();
                listener.refreshLoading();
            }
        });
    }
}
