/*
 * Changes a password or requests a reset link, chosen by the "type" extra. onCreate treats
 * "forget" as the reset form, with one email field, and shows all three password fields for any
 * other type. commit treats "modify" as a change and sends everything else as a reset. Tapping
 * save disables the button; any rejected input or failed request re-enables it, and success shows
 * a toast and finishes. isRefused treats a server error flag and an unreadable reply the same way.
 */
package com.manager.v3.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.manager.beans.BaseModel;
import com.manager.parsegson.ParseJsonUtils;
import com.manager.utils.AccountUtils;
import com.manager.utils.AvToast;
import com.manager.utils.HttpUtils;
import com.manager.utils.SkinBuilder;
import com.manager.utils.StringUtils;
import com.lantania.R;

import java.util.HashMap;

/**
 * 修改、找回密码
 */
public class PasswordActivity extends SingleTitleActivity {


    EditText et0, et1, et2;
    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_layout);
        Intent i = getIntent();
        // type.equals is called on this value below, so the extra is required.
        type = i.getStringExtra("type");
        // Whichever branch runs below replaces this title with a fixed one.
        setTitle(i.getStringExtra("title"));
        et0 = (EditText) findViewById(R.id.et0);
        et1 = (EditText) findViewById(R.id.et1);
        et2 = (EditText) findViewById(R.id.et2);
        SkinBuilder.setEditextBgColor(et0);
        SkinBuilder.setEditextBgColor(et1);
        SkinBuilder.setEditextBgColor(et2);
        if (type.equals("forget")) {
            et0.setInputType(InputType.TYPE_CLASS_TEXT);
            et0.setHint("请输入邮箱");
            setTitle("找回密码");
            et1.setVisibility(View.GONE);
            et2.setVisibility(View.GONE);
        } else {
            // Masks the old password; the reset branch leaves this field as plain text for the
            // email.
            et0.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            et0.setHint("请输入原密码");
            setTitle("修改密码");
        }
        setThreeTitle("保存");
    }

    @Override
    public void onThreeClick(View v) {
        // Disabled before commit so repeated taps cannot send twice.
        v.setClickable(false);
        commit(v);
    }

    void commit(final View v) {
        String s0 = et0.getText().toString();
        if (type.equals("modify")) {//修改
            final String s1 = et1.getText().toString();
            String s2 = et2.getText().toString();
            // All three fields must be 4 to 20 characters long before the new and confirm fields
            // are compared.
            if (isFormat(et0) && isFormat(et1) && isFormat(et2)) {//格式正确
                if (!s1.equals(s2)) {//两次密码不同
                    AvToast.makeText(this, "两次输入的密码不相同");
                    v.setClickable(true);
                } else {
                    HashMap<String, String> map = HttpUtils.baseUrl("edit_password");
                    // Sends the current user's id with the old and new passwords by POST.
                    map.put("uid", AccountUtils.getUserId(this));
                    map.put("password", s0);
                    map.put("new_password", s1);
                    HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
                        @Override
                        public void onSucess(String response) {
                            if (isRefused(response)) {
                                AvToast.makeText(PasswordActivity.this, "密码修改失败");
                                v.setClickable(true);
                                return;
                            }
                            AvToast.makeText(PasswordActivity.this, "密码修改成功");
                            finish();
                        }
                    };
                    HttpUtils.OnFailed failed = new HttpUtils.OnFailed() {
                        @Override
                        public void onFailed(int status) {
                            AvToast.makeText(PasswordActivity.this, "密码修改失败");
                            v.setClickable(true);
                        }
                    };
                    HttpUtils.post(this, "http://app.example/api/v3.3/", map, sucess, failed);
                }
            } else {
                AvToast.makeText(this, "内容格式不正确");
                v.setClickable(true);
            }
        } else {//找回密码
            // The reset request is sent only for text that StringUtils.isEmail accepts, and goes
            // as a GET with the email in the query string.
            if (!StringUtils.isEmail(s0)) {
                AvToast.makeText(this, "邮箱格式不正确");
                v.setClickable(true);
            } else {
                HashMap<String, String> map = HttpUtils.baseUrl("reset_password");
                map.put("email", s0);
                HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
                    @Override
                    public void onSucess(String response) {
                        if (isRefused(response)) {
                            AvToast.makeText(PasswordActivity.this, "失败");
                            v.setClickable(true);
                            return;
                        }
                        AvToast.makeText(PasswordActivity.this, "链接已发至你邮箱");
                        finish();
                    }
                };
                HttpUtils.OnFailed failed = new HttpUtils.OnFailed() {
                    @Override
                    public void onFailed(int status) {
                        AvToast.makeText(PasswordActivity.this, "失败");
                        v.setClickable(true);
                    }
                };
                String url = HttpUtils.url("http://app.example/api/v3.3/", map);
                HttpUtils.get(this, url, sucess, failed);
            }
        }
    }

    /** A refusal, or a reply that is no JSON. */
    static boolean isRefused(String response) {
        // Returns true when isError is non-zero, or when parsing throws for any reason. Either way
        // callers show the failure toast and re-enable the button.
        try {
            return ParseJsonUtils.parseByGson(response, BaseModel.class).isError != 0;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Accepts lengths from 4 to 20 inclusive: "abc" fails, "abcd" passes, and a 21-character
     * string fails.
     */
    boolean isFormat(EditText e) {
        String s = e.getText().toString();
        if (!TextUtils.isEmpty(s) && s.length() >= 4 && s.length() <= 20) {
            return true;
        }
        return false;
    }
}
