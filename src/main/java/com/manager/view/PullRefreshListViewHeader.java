/*
 * Header for a pull-to-refresh list: an inflated container whose height the caller drives through
 * setVisiableHeight, plus an animated image. setState starts the image's animation on
 * STATE_REFRESHING and posts a stop for any other new state. Repeating the current state does
 * nothing. Because the container starts at height 0 and is aligned to the bottom, the header
 * reveals itself from its lower edge as the caller grows it.
 */
package com.manager.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.manager.utils.PLog;
import com.lantania.R;

public class PullRefreshListViewHeader extends LinearLayout {
    private RelativeLayout mContainer;
    long startTime;
    ImageView gifImageView;
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_REFRESHING = 2;
    public final static int STATE_COMPLETED = 3;
    /**
     * One of the four constants 0 to 3; setState accepts any int, and only STATE_REFRESHING is
     * treated specially.
     */
    private int mState = STATE_NORMAL;

    public PullRefreshListViewHeader(Context context) {
        super(context);
        initView(context);
    }

    public PullRefreshListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public int getVisiableHeight() {
        return mContainer.getLayoutParams().height;
    }

    private void initView(Context context) {
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, getResources().getDisplayMetrics());
        // Zero height hides the header until setVisiableHeight is called with a positive value.
        LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, 0);

        mContainer = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.pullrefresh_listview_header, null);
        addView(mContainer, lp);
        // Bottom gravity keeps the container against the lower edge, so content nearest the list
        // appears first while pulling.
        setGravity(Gravity.BOTTOM);
        // Looked up on this view, which finds the image inside the container added above; its
        // drawable must be an AnimationDrawable or the casts in setState fail.
        gifImageView = (ImageView) findViewById(R.id.gifImageView);
    }

    public void setState(int state) {
        // Returning early on the same state keeps a running animation from being restarted on
        // every call.
        if (state == mState) return;

        if (state == STATE_REFRESHING) {
            // currentThreadTimeMillis counts CPU time of this thread, not wall-clock time.
            startTime = SystemClock.currentThreadTimeMillis();
            // The drawable is fetched once and cached for later starts.
            if (animationDrawable == null) {
                animationDrawable = (AnimationDrawable) gifImageView.getDrawable();
            }
            animationDrawable.start();
        } else {
            // The stop is queued on this view's message queue, so it runs after the current work,
            // and it fetches the drawable again before stopping it.
            post(new Runnable() {
                @Override
                public void run() {
                    animationDrawable = (AnimationDrawable) gifImageView.getDrawable();
                    animationDrawable.stop();
                }
            });
        }
        // The state changes at once, even though a posted stop has not yet run.
        mState = state;
    }

    private AnimationDrawable animationDrawable;

    public void setVisiableHeight(int height) {
        PLog.e("setVisiableHeight----------------------" + height);
        // Negative pull distances clamp to 0; for example -20 becomes 0, and the header is fully
        // hidden.
        if (height < 0)
            height = 0;

        // The cast holds because the container was added with LinearLayout params in initView.
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
    }
}
