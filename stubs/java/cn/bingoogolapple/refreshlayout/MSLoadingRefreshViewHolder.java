// Stand-in for MSLoadingRefreshViewHolder, the app's own header for bga-refreshlayout (not in
// the served cn.bingoogolapple:bga-refreshlayout 1.1.7): a refresh header built in code, a
// spinner and a status line, on the served BGARefreshViewHolder.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Header states: "下拉刷新" (pull to refresh) while pulling, "释放刷新" (release to refresh) past
 * the threshold, "加载中..." (loading) with the spinner while refreshing. The load-more footer is
 * the served base class's.
 */
public class MSLoadingRefreshViewHolder extends BGARefreshViewHolder {

    private static final String PULL_DOWN_TEXT = "下拉刷新";
    private static final String RELEASE_TEXT = "释放刷新";
    private static final String REFRESHING_TEXT = "加载中...";

    private TextView statusTv;
    private ProgressBar progressBar;

    public MSLoadingRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        super(context, isLoadingMoreEnabled);
    }

    @Override
    public View getRefreshHeaderView() {
        if (mRefreshHeaderView == null) {
            LinearLayout header = new LinearLayout(mContext);
            header.setOrientation(LinearLayout.HORIZONTAL);
            header.setGravity(Gravity.CENTER);
            int vertical = dp(15);
            header.setPadding(0, vertical, 0, vertical);
            if (mRefreshViewBackgroundColorRes != -1) {
                header.setBackgroundResource(mRefreshViewBackgroundColorRes);
            } else if (mRefreshViewBackgroundDrawableRes != -1) {
                header.setBackgroundResource(mRefreshViewBackgroundDrawableRes);
            }

            progressBar = new ProgressBar(mContext);
            int size = dp(20);
            LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(size, size);
            progressParams.rightMargin = dp(8);
            header.addView(progressBar, progressParams);

            statusTv = new TextView(mContext);
            statusTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            statusTv.setTextColor(Color.parseColor("#999999"));
            header.addView(statusTv, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            mRefreshHeaderView = header;
            changeToIdle();
        }
        return mRefreshHeaderView;
    }

    /** The header has no pull animation. */
    @Override
    public void handleScale(float scale, int moveYDistance) {
    }

    @Override
    public void changeToIdle() {
        show(PULL_DOWN_TEXT, false);
    }

    @Override
    public void changeToPullDown() {
        show(PULL_DOWN_TEXT, false);
    }

    @Override
    public void changeToReleaseRefresh() {
        show(RELEASE_TEXT, false);
    }

    @Override
    public void changeToRefreshing() {
        show(REFRESHING_TEXT, true);
    }

    @Override
    public void onEndRefreshing() {
        show(PULL_DOWN_TEXT, false);
    }

    private void show(String text, boolean loading) {
        if (statusTv != null) {
            statusTv.setText(text);
            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }
}
