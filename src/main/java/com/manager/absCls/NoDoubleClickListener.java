/*
 * Lets a click through only when more than 500 ms have passed since the last accepted one, then
 * calls onNoDoubleClick; lastClickTime is static, so all instances share one timer.
 */
package com.manager.absCls;

import android.os.SystemClock;
import android.view.View;

/**
 * 不能频繁点击的事件
 */

public abstract class NoDoubleClickListener implements View.OnClickListener {

    public abstract void onNoDoubleClick(View v);


    //500毫秒内连续点击算作无效点击
    public static final int MIN_CLICK_DELAY_TIME = 500;
    static long lastClickTime;

    @Override
    public void onClick(View v) {
        long currentTime = SystemClock.elapsedRealtime();
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = SystemClock.elapsedRealtime();
            onNoDoubleClick(v);
        }
    }


}
