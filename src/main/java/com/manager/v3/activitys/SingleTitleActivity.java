/*
 * Base screen with a skinned title bar: onCreate adds a night-mode view and inflates the
 * single_title layout, and the overridden setContentView then puts each subclass layout into its
 * container frame. Clicks on back finish the activity, while the text and icon buttons are routed
 * to the overridable hooks onThreeClick and onThreeImageClick. onDestroy closes dialogs and
 * removes the night-mode view added in onCreate.
 */
package com.manager.v3.activitys;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.manager.activitys.AbstractActivity;
import com.manager.utils.SkinBuilder;
import com.lantania.R;

public class SingleTitleActivity extends AbstractActivity implements View.OnClickListener {
    /**
     * Container frame from single_title; it is set only by setContentView, so setBackGround and
     * setBackgroundColor need that call first.
     */
    FrameLayout root;
    /**
     * Night-mode view from SkinBuilder.night, kept so onDestroy can remove it.
     */
    TextView tv;

    private void createTitleBar() {
        // Calls the superclass version because the override below expects the container to already
        // exist.
        super.setContentView(R.layout.single_title);
        SkinBuilder.setTitleBarBgColor(findViewById(R.id.ll_top));
        SkinBuilder.setNewTitleColor((TextView) findViewById(R.id.tv_title_));
        SkinBuilder.setNewTitleColor((TextView) findViewById(R.id.tv_all_read));
        findViewById(R.id.iv_button_back).setOnClickListener(this);
        findViewById(R.id.tv_all_read).setOnClickListener(this);
        findViewById(R.id.iv_tag).setOnClickListener(this);
        SkinBuilder.setLineColor(findViewById(R.id.view_line0));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_button_back:
                // Back button closes the screen; ids without a case do nothing here.
                finish();
                break;
            case R.id.tv_all_read:
                onThreeClick(v);
                break;
            case R.id.iv_tag:
                onThreeImageClick(v);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        tv = SkinBuilder.night(mWindowManager, this);
        createTitleBar();
    }

    public void setBackGround() {

        SkinBuilder.setBackgroundColor(root, this);
    }

    public void setBackgroundColor(int color) {

        root.setBackgroundColor(color);
    }

    /**
     * Hook for the right-hand text button; subclasses override it.
     */
    public void onThreeClick(View v) {
    }

    protected void onThreeImageClick(View v) {
    }

    @Override
    public void setContentView(int layoutResID) {
        // The child is inflated without a parent and then added to the container, so its layout
        // sits below the title bar.
        View child = getLayoutInflater().inflate(layoutResID, null);
        root = (FrameLayout) findViewById(R.id.container);

        SkinBuilder.setBackgroundColor(root, this);
        root.addView(child);
    }

    public void setRightIcon(int resId) {
        ImageView iv = (ImageView) findViewById(R.id.iv_tag);
        // The icon becomes visible on its first use, then only its image changes.
        if (iv.getVisibility() != View.VISIBLE) {
            iv.setVisibility(View.VISIBLE);
        }
        iv.setImageResource(resId);
    }

    protected void setThreeTitle(String title) {
        TextView tv = (TextView) findViewById(R.id.tv_all_read);
        if (tv.getVisibility() != View.VISIBLE) {
            tv.setVisibility(View.VISIBLE);
        }
        tv.setText(title);
    }

    @Override
    public void setTitle(CharSequence title) {
        TextView tv = (TextView) findViewById(R.id.tv_title_);
        tv.setText(title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        dissmissMsgDialog();
        dismissProgressDialog();
        SkinBuilder.removeNight(getWindowManager(), tv);
    }
}
