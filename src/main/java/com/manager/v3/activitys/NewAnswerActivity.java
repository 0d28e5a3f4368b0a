/*
 * Composer screen for sending a comment, a reply to a comment, or a reply to an answer, driven by
 * a NewAnswerBean passed as the "data" extra. onCreate binds the views, applies the skin colours
 * and keeps a live counter against a 500-character limit. comment() checks the text, disables the
 * send button and routes to one of three network calls according to answer_type and comment_ID.
 * When the server reports isError 0, that call sets RESULT_OK with a "data" extra and finishes.
 * finish() is overridden to fade the overlay out before the real finish, mirroring the fade-in in
 * onResume.
 */
package com.manager.v3.activitys;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.badoo.mobile.util.WeakHandler;
import com.manager.Login_Page;
import com.manager.dao.CommentSendSuccess;
import com.manager.dao.NewAnswerBean;
import com.manager.enums.AnswerType;
import com.manager.parsegson.ParseJsonUtils;
import com.manager.unit.Util;
import com.manager.utils.AccountUtils;
import com.manager.utils.AvToast;
import com.manager.utils.HttpUtils;
import com.manager.utils.PLog;
import com.manager.utils.SkinBuilder;
import com.lantania.R;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NewAnswerActivity extends FragmentActivity {

    /**
     * Posts the delayed fade-in runnable in onResume and the delayed close runnable in finish.
     */
    WeakHandler handler = new WeakHandler();
    /**
     * Required: onCreate throws without it, and comment() and the send methods read its fields.
     */
    NewAnswerBean bean;
    EditText et_info;

    @Bind(R.id.tv_text_num)
    TextView tv_text_num;
    @Bind(R.id.tv_comment)
    TextView tv_comment;
    @Bind(R.id.nightMode_layout)
    RelativeLayout nightMode;
    Resources mRes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_comment_layout);
        // Must run before the skin calls below, because tv_comment stays null until it is bound.
        ButterKnife.bind(this);
        mRes = getResources();
        et_info = (EditText) findViewById(R.id.et_info);
        Intent i = getIntent();
        SkinBuilder.setBackgroundColor(findViewById(R.id.ll_bottom), this);
        SkinBuilder.setBackgroundColor(findViewById(R.id.rl_bottom), this);
        SkinBuilder.setEditextBgColor(et_info);
        SkinBuilder.setGray4Bg(tv_comment);
        // Without a "data" extra the screen throws at once, rather than carrying on with a null
        // bean that comment() would dereference.
        if (i.hasExtra("data")) {
            bean = i.getParcelableExtra("data");
        } else {
            throw new RuntimeException("newAnswerActivity no has params");
        }
        if (!TextUtils.isEmpty(bean.displayName)) {
            // The hint becomes "回复" followed by the target's name; with no name the layout's own
            // hint stays.
            et_info.setHint("回复" + bean.displayName);
        }
        et_info.findFocus();
        et_info.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });

        et_info.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // len is the number of characters left. For example, 480 typed gives "20字"; 500
                // gives 0, turning the counter red and greying the send label; 510 gives "-10字".
                // Only the colours change, and comment() enforces the limit itself.
                int len = 500 - et_info.getText().length();
                // The counter colour is reset on every change so it goes back from red once the
                // text drops under the limit.
                tv_text_num.setTextColor(mRes.getColor(R.color.describe_color));
                if (len > 0) {
                    tv_comment.setTextColor(mRes.getColor(R.color.titleColor));
                } else {
                    tv_comment.setTextColor(mRes.getColor(R.color.describe_color));
                    tv_text_num.setTextColor(getResources().getColor(R.color.red_font));
                }
                tv_text_num.setText(String.valueOf(len) + "字");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // After 300 ms the overlay is shown and faded from alpha 0 to 1 over 300 ms; this runs on
        // every resume.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                nightMode.setVisibility(View.VISIBLE);
                ObjectAnimator.ofFloat(nightMode, "alpha", new float[]{0f, 1f}).setDuration(300).start();
            }
        }, 300);
    }

    @OnClick(R.id.content_relative)
    public void back() {
        finish();
    }

    @OnClick(R.id.tv_comment)
    public void comment() {
        // Checks run in order: empty text shows a toast, more than 500 characters shows another,
        // and anything from 1 to 500 characters is sent.
        String s = et_info.getText().toString();
        if (!TextUtils.isEmpty(s)) {
            if (s.length() > 500) {
                AvToast.makeText(NewAnswerActivity.this, "评论不能超过500字");
            } else {
                AvToast.notice(NewAnswerActivity.this, "发送中...");
                // Disabled so repeated taps cannot send twice while a request is in flight; the
                // not-logged-in branches and the failure callbacks turn it back on.
                tv_comment.setClickable(false);
                // If answer_type equals the name of AnswerType.question, the text goes to
                // commentQuestion. Otherwise a non-empty comment_ID sends a reply to that comment,
                // and an empty one sends a new comment.
                if (!AnswerType.question.name().equals(bean.answer_type)) {
                    if (!TextUtils.isEmpty(bean.comment_ID)) {
                        sendReplyCommentMessage(s, bean.comment_ID);
                    } else {
                        sendCommentMessage(s);
                    }
                } else {
                    commentQuestion(s);
                }

            }
        } else {
            AvToast.makeText(NewAnswerActivity.this, "评论不能为空");
        }
    }

    @OnClick(R.id.tv_cancel)
    public void cancel() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through the overridden finish, so it also gets the fade-out, and
        // returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 回复评论
     */
    private void sendReplyCommentMessage(String s, String comment_ID) {
        String uid = AccountUtils.getUserId(this);
        // With no logged-in user the text is not sent: the user is sent to log in and the button
        // is enabled again.
        if (TextUtils.isEmpty(uid)) {
            AvToast.makeText(this, "请先登陆");
            AccountUtils.toLoginActivity(this);
            tv_comment.setClickable(true);
        } else {
            // Sent as a GET, with these fields encoded into the query string by HttpUtils.url
            // below.
            HashMap<String, String> input = HttpUtils.baseUrl("reply");
            input.put("comment_id", comment_ID);
            input.put("uid", uid);
            input.put("content", s);
            HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
                @Override
                public void onSucess(String response) {
                    try {
                        CommentSendSuccess success = ParseJsonUtils.parseByGson(response, CommentSendSuccess.class);
                        // When isError is non-zero the screen stays open and only the button is
                        // re-enabled.
                        if (success.getIsError() == 0) {
                            AvToast.makeText(NewAnswerActivity.this, "评论成功");
                            // Shows the credit and gold reward carried in the response data.
                            AccountUtils.noticeGetGold(success.getData().creditAndGold, NewAnswerActivity.this);
                            Intent i = new Intent();
                            i.putExtra("data", success);
                            setResult(RESULT_OK, i);
                            et_info.clearFocus();
                            finish();
                        }
                        tv_comment.setClickable(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            HttpUtils.OnFailed onfailed = new HttpUtils.OnFailed() {
                @Override
                public void onFailed(int status) {
                    tv_comment.setClickable(true);
                    AvToast.makeText(NewAnswerActivity.this, "发表失败");
                }
            };
            String url = HttpUtils.url("http://app.example/api/v3.3/", input);
            HttpUtils.get(this, url, sucess, onfailed);
        }
    }

    /**
     * 推送评论
     */
    private void sendCommentMessage(String s) {
        String uid = AccountUtils.getUserId(this);
        if (TextUtils.isEmpty(uid)) {
            AvToast.makeText(this, "请先登陆");
            AccountUtils.toLoginActivity(this);
            tv_comment.setClickable(true);
        } else {
            // A new comment is sent by POST and identified by the bean's answer_type and
            // object_id.
            HashMap<String, String> input = HttpUtils.baseUrl("pub_comment");
            input.put("type", bean.answer_type);
            input.put("uid", uid);
            input.put("object_id", bean.object_id);
            input.put("content", s);
            HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
                @Override
                public void onSucess(String response) {
                    PLog.e("------response:" + response);
                    CommentSendSuccess success = null;
                    try {
                        success = ParseJsonUtils.parseByGson(response, CommentSendSuccess.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // If parsing threw, success is still null and this callback does nothing
                    // further.
                    if (success != null) {
                        if (success.getIsError() == 0) {
                            AvToast.makeText(NewAnswerActivity.this, "评论成功");
                            Intent i = new Intent();
                            i.putExtra("data", success);
                            setResult(RESULT_OK, i);
                            finish();
                        }
                        tv_comment.setClickable(true);
                    }
                }
            };
            HttpUtils.OnFailed onfailed = new HttpUtils.OnFailed() {
                @Override
                public void onFailed(int status) {
                    tv_comment.setClickable(true);
                }
            };
            HttpUtils.post(this, "http://app.example/api/v3.3/", input, sucess, onfailed);
        }
    }

    /**
     * 评论TA的回答
     */
    public void commentQuestion(String s) {
        String uid = AccountUtils.getUserId(this);

        // Builds the map directly with action "reply_answer" instead of using HttpUtils.baseUrl,
        // and sends the bean's comment_ID as the answer id "aid".
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "reply_answer");
        map.put("aid", bean.comment_ID);
        map.put("content", s);
        // Logged-out users go straight to Login_Page with no toast, and the method returns before
        // anything is sent.
        if (!TextUtils.isEmpty(uid)) {
            map.put("uid", uid);
        } else {
            Intent i = new Intent(this, Login_Page.class);
            startActivity(i);
            tv_comment.setClickable(true);
            return;
        }

        HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
            @Override
            public void onSucess(String data) {
                // Re-enabled before parsing, so every reply from the server frees the button,
                // whatever it contains.
                tv_comment.setClickable(true);
                try {
                    JSONObject o = new JSONObject(data);
                    int isError = o.getInt("isError");
                    if (isError == 0) {
                        AvToast.makeText(NewAnswerActivity.this, "评论成功");
                        Intent i = new Intent();
                        // The result extra here is an empty string, not a CommentSendSuccess as in
                        // the other two calls.
                        i.putExtra("data", "");
                        setResult(RESULT_OK, i);
                        finish();
                    } else {
                        o.getString("errorMsg");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        HttpUtils.OnFailed failed = new HttpUtils.OnFailed() {
            @Override
            public void onFailed(int status) {
                tv_comment.setClickable(true);
            }
        };
        HttpUtils.post(this, "http://app.example/api/v3.3/", map, sucess, failed);
    }

    @Override
    public void finish() {

        // Every exit path (tap outside, cancel, back key, successful send) comes through here. The
        // overlay fades from 1 to 0 over 200 ms, and the runnable then hides it, closes the
        // keyboard and finishes.
        ObjectAnimator.ofFloat(nightMode, "alpha", new float[]{1f, 0f}).setDuration(200).start();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                nightMode.setVisibility(View.GONE);
                Util.hideInputMethod(et_info, NewAnswerActivity.this);
                // Must call super.finish; calling finish() here would re-enter this override and
                // start the fade again.
                NewAnswerActivity.super.finish();
                // Replaces the default exit transition with top_2_bottom and no enter animation.
                NewAnswerActivity.this.overridePendingTransition( 0,R.anim.top_2_bottom);
            }
        }, 200);


    }
}
