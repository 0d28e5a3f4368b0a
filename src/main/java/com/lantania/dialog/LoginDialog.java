package com.lantania.dialog;

import android.content.Context;

import com.manager.utils.AccountUtils;

/**
 * Asks a logged-out user to log in; 确定 opens the login screen.
 */
public class LoginDialog extends CustomDialog {

    public LoginDialog(final Context context) {
        super(context, "提示", "请先登录", new OnListener() {
            @Override
            public void quxiao() {
            }

            @Override
            public void listener() {
                AccountUtils.toLoginActivity(context);
            }
        });
    }
}
