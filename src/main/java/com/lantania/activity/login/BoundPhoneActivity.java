/*
 * Posts the phone number for the stored user_id under request id 2040, and also a password when
 * the screen was opened with an "isPass" extra. A reply with isError 0 stores the confirmed
 * number, marks the account as having a password and closes the screen. Any other reply shows its
 * errorMsg and leaves the form open for another try.
 */
package com.lantania.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lantania.R;
import com.lantania.base.BaseActivity;
import com.lantania.base.MApplication;
import com.lantania.network.HttpManager;
import com.lantania.network.HttpParameters;
import com.lantania.network.MCallback;
import com.lantania.utils.Utils;
import com.manager.unit.PreferenceUtil;

import org.json.JSONObject;

/**
 * Binds a phone number to the logged-in account (bind_phone); with the extra "isPass" the account
 * has no password yet and one is set with it. The number is kept as the preference "phone".
 */
public class BoundPhoneActivity extends BaseActivity implements MCallback {
    private EditText phone, password;
    private boolean isPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bound_phone);
        showHeader();
        setTitle("绑定手机");
        // Only the presence of the extra counts, and its value is never read.
        isPass = getIntent().hasExtra("isPass");
        phone = (EditText) findViewById(R.id.et_phone);
        password = (EditText) findViewById(R.id.et_password);
        password.setVisibility(isPass ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_bound).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bound();
            }
        });
    }

    private void bound() {
        HttpParameters params = new HttpParameters();
        params.add("action", "bind_phone");
        // With no stored user_id an empty uid is sent.
        params.add("uid", PreferenceUtil.getInstance().getString("user_id", ""));
        // The number is trimmed, while the password is sent exactly as typed.
        params.add("phone", phone.getText().toString().trim());
        if (isPass) {
            params.add("password", password.getText().toString());
        }
        showDialog("正在提交..");
        MApplication.getInstance().request(HttpManager.HttpType.POST, 2040, "https://api.bizportal.example/v3.4/?", params, this);
    }

    @Override
    public void onSuccess(int id, Object result) {
        removeDialog();
        try {
            JSONObject reply = new JSONObject(result.toString());
            if (reply.getInt("isError") != 0) {
                Utils.toast(reply.getString("errorMsg"));
                return;
            }
            // The number stored is the one the server returns in data, not the text of the field.
            PreferenceUtil.getInstance().saveString("phone", reply.getJSONObject("data").getString("phone"));
            PreferenceUtil.getInstance().saveBoolean("user_pass", true);
            Utils.toast("绑定成功");
            finish();
        } catch (Exception e) {
            Utils.toast("绑定失败");
        }
    }

    @Override
    public void onException(int id, Throwable exception) {
        removeDialog();
        Utils.toast("绑定失败");
    }

    @Override
    public boolean isValidate() {
        return !isFinishing();
    }
}
