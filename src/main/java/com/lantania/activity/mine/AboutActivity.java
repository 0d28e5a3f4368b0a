/*
 * Shows the app name and, on a second line after the setting_string1 string, the installed version
 * name read from the package manager.
 */
package com.lantania.activity.mine;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.lantania.R;
import com.lantania.base.BaseActivity;

/**
 * About: the app's name and version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        showHeader();
        setTitle("关于我们");
        String text = getString(R.string.app_name);
        try {
            // If the package info can't be read, only the app name is shown.
            text += "\n" + getString(R.string.setting_string1) + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.about_text)).setText(text);
    }
}
