package com.lantania.base;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lantania.R;
import com.manager.activitys.AbstractActivity;
import com.manager.utils.SkinBuilder;

/**
 * Base screen of the lantania half, on the main version's AbstractActivity: the header of its
 * layout (R.layout.base_header: back, the title, a right button), a message dialog
 * (showDialog / removeDialog), the progress dialog (loading / removeLoading), and the day/night
 * skin, put on each time the screen shows; screens add their own views in setNight().
 */
public abstract class BaseActivity extends AbstractActivity {

    public void showHeader() {
        findViewById(R.id.header).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        TextView titleView = (TextView) findViewById(R.id.tv_title_);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setRightButtonText(String text) {
        Button button = (Button) findViewById(R.id.header_button_right);
        button.setText(text);
        button.setVisibility(View.VISIBLE);
    }

    public void showDialog(String text) {
        loading(text);
    }

    public void removeDialog() {
        dissmissMsgDialog();
    }

    public void loading() {
        showProgressDialog();
    }

    public void removeLoading() {
        dismissProgressDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setNight();
    }

    public void setNight() {
        SkinBuilder.setBackGround(findViewById(android.R.id.content));
        SkinBuilder.setTitleBarBgColor(findViewById(R.id.header));
    }
}
