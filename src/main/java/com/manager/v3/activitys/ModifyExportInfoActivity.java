/*
 * Edits one profile value of the signed-in account, or one expert-info entry, and saves it through
 * the v3.3 API. Each time the screen resumes, onResume reads the launch intent and the stored
 * account, and initData picks a mode: editing one entry of a passed-in "infos" list, showing the
 * account's expert list ("expert"), email plus occupation ("other"), or a generic account field
 * looked up by reflection from "infoName". The title-bar save button runs onThreeClick, which
 * checks the text and posts it. On success it either rewrites the stored account or returns the
 * edited entry as the activity result. initData fills the fields the click handlers later read.
 */
package com.manager.v3.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.manager.OccupationChooseActivity;
import com.manager.beans.ask.bean.ExpertInfo;
import com.manager.dao.Login_Item_Bean;
import com.manager.utils.AccountUtils;
import com.manager.utils.AvToast;
import com.manager.utils.HttpUtils;
import com.manager.utils.PLog;
import com.manager.utils.SkinBuilder;
import com.manager.utils.StringUtils;
import com.manager.v3.adapters.ExpertInfoAdaptr;
import com.manager.view.MyListView;
import com.lantania.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

public class ModifyExportInfoActivity extends SingleTitleActivity {
    /**
     * API action name taken from the intent, used as the request action for generic field edits.
     */
    String action;
    /**
     * Expert entries passed by the caller; when non-null, both display and saving work on a single
     * entry of this list.
     */
    ArrayList<ExpertInfo> infos;
    MyListView listview;
    /**
     * Account field name from the intent. It is used as the reflection lookup name and as the
     * request parameter key; "expert" and "other" select their own modes.
     */
    String infoName;
    RelativeLayout rl_occupation;
    /**
     * Save button from the last onThreeClick, kept so the network callbacks can make it clickable
     * again.
     */
    View v;
    /**
     * Index of the edited entry in infos, sent back in the result so the caller can replace that
     * entry.
     */
    int position;
    TextView tv_occupation;
    /**
     * Entry being edited; its meta_key tells the server which entry the new text belongs to.
     */
    ExpertInfo expertInfo;
    EditText et_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only views and skin colors are set up here; content is loaded in onResume, so every
        // return to this screen refills the fields from the intent and stored account.
        super.onCreate(savedInstanceState);
        setTitle("修改个人信息");
        setContentView(R.layout.modify_expert_info);
        setThreeTitle("保存");
        et_info = (EditText) findViewById(R.id.et_info);
        listview = (MyListView) findViewById(R.id.listview);
        tv_occupation = (TextView) findViewById(R.id.tv_occupation);
        setBackGround();
        SkinBuilder.setTitleColors(root, 1, this);

        SkinBuilder.setTitleColor((TextView) findViewById(R.id.tv_tag4));
        SkinBuilder.setCardBg(et_info);
        SkinBuilder.setEditextColor(et_info);
    }

    /**
     * Does nothing when no account is stored (item_bean null), leaving every view in its layout
     * default.
     */
    private void initData(Intent intent, Login_Item_Bean item_bean) {
        if (item_bean != null) {
            String title = null;
            if (intent.hasExtra("title")) {
                title = intent.getStringExtra("title");
            }
            if (!TextUtils.isEmpty(title)) {
                setTitle(title);
            }
            if (infos != null) {

                // Position defaults to 0; for example, position 2 with a three-item list edits the
                // third entry, and an index outside the list throws from get.
                position = intent.getIntExtra("position", 0);
                expertInfo = infos.get(position);
                et_info.setText(expertInfo.info);// 专家信息
            } else {
                action = intent.getStringExtra("action");
                infoName = intent.getStringExtra("infoName");

                if ("expert".equals(infoName)) {
                    listview.setVisibility(View.VISIBLE);
                    et_info.setVisibility(View.GONE);
                    // The adapter is attached only when the account has expert_info; otherwise the
                    // list stays visible but has no adapter.
                    if (item_bean.expert_info != null) {
                        listview.setVisibility(View.VISIBLE);
                        ExpertInfoAdaptr adaptr = new ExpertInfoAdaptr(this, 0, true);
                        adaptr.initializedSetters(listview);
                        adaptr.addHolders(item_bean.expert_info, true);
                        adaptr.notifyDataSetChanged();
                        SkinBuilder.setCardBg(listview);
                    }
                } else if ("other".equals(infoName)) {
                    // Email is edited as a short box next to the occupation row, which opens the
                    // picker through onClick.
                    et_info.setLines(1);
                    et_info.setMaxLines(2);
                    rl_occupation = (RelativeLayout) findViewById(R.id.rl_occupation);
                    SkinBuilder.setCardViewBg(rl_occupation);
                    rl_occupation.setVisibility(View.VISIBLE);
                    rl_occupation.setOnClickListener(this);
                    if (TextUtils.isEmpty(item_bean.user_email))
                        et_info.setHint("请输入邮箱");
                    else
                        et_info.setText(item_bean.user_email);
                    tv_occupation.setText(item_bean.occupation);
                } else {
                    try {
                        // Reflection on the account bean's declared fields; a name with no
                        // matching field throws NoSuchFieldException, which is only logged, so the
                        // box keeps its previous text.
                        Field field = item_bean.getClass().getDeclaredField(infoName);

                        // Line counts are chosen per field; any other field name keeps the
                        // layout's line setting.
                        if (infoName.equals("display_name")) {
                            et_info.setLines(2);
                        } else if (infoName.equals("description")) {
                            et_info.setLines(8);
                        } else if (infoName.equals("email")) {
                            et_info.setLines(2);
                        }

                        // A null field shows as an empty box; non-string values are shown through
                        // toString.
                        String info = field.get(item_bean) == null ? "" : field.get(item_bean).toString();
                        et_info.setText(info);// 普通信息
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
        case R.id.rl_occupation:
            intent = new Intent(this, OccupationChooseActivity.class);
            break;
        default:
            super.onClick(v);
            break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        // Null when the caller sent no "infos" extra, which selects the account-field modes in
        // initData and onThreeClick.
        infos = intent.getParcelableArrayListExtra("infos");
        Login_Item_Bean item_bean = AccountUtils.getAccount(this);
        initData(intent, item_bean);
    }

    @Override
    public void onThreeClick(final View v) {
        this.v = v;
        if (infos != null) {
            commitData();
        } else if ("other".equals(infoName)) {
            final String info = et_info.getEditableText().toString();
            if (TextUtils.isEmpty(info)) {
                AvToast.makeText(this, "內容不能为空");
            } else {
                boolean isEmail = StringUtils.isEmail(info);
                if (!isEmail) {
                    AvToast.makeText(this, "邮箱格式不正确");
                } else {

                    // Disabling the button and showing progress keeps a second tap from sending a
                    // duplicate request while this one is pending.
                    v.setClickable(false);
                    showProgressDialog();
                    HashMap<String, String> params = HttpUtils.baseUrl("edit_profile");
                    String uid = AccountUtils.getUserId(this);
                    params.put("uid", uid);
                    params.put("user_email", info);
                    HttpUtils.OnSucess onSucess = new HttpUtils.OnSucess() {

                        @Override
                        public void onSucess(String json) {
                            Login_Item_Bean item_bean = AccountUtils.getAccount(ModifyExportInfoActivity.this);
                            item_bean.user_email = info;
                            AccountUtils.writeAccount(item_bean, ModifyExportInfoActivity.this);
                            finish();
                        }
                    };
                    HttpUtils.OnFailed onFailed = new HttpUtils.OnFailed() {

                        @Override
                        public void onFailed(int errorCode) {
                            // Failure leaves the stored account untouched and re-enables saving so
                            // the user can retry.
                            v.setClickable(true);
                            dismissProgressDialog();
                            AvToast.makeText(ModifyExportInfoActivity.this, "修改邮箱失败，请稍后重试");
                        }
                    };
                    HttpUtils.post(this, "http://app.example/api/v3.3/", params, onSucess, onFailed);
                }
            }
        } else {
            final String info = et_info.getEditableText().toString();
            if (TextUtils.isEmpty(info)) {
                AvToast.makeText(this, "內容不能为空");
            } else if ("display_name".equals(infoName) && (info.length() > 16 || info.length() < 2)) {
                AvToast.makeText(this, "昵称长度不对(2~16)");
            } else if ("description".equals(infoName) && info.length() > 140) {
                AvToast.makeText(this, "个人签名长度不对(<=140)");
            } else {
                // Request action comes from the intent rather than a fixed name, so the caller
                // decides which server call saves this field.
                HashMap<String, String> params = HttpUtils.baseUrl(action);
                String uid = AccountUtils.getUserId(this);
                params.put("uid", uid);
                // The parameter key is the field name itself, matching the name the success
                // handler uses to write the account bean.
                params.put(infoName, info);
                HttpUtils.OnSucess onSucess = new HttpUtils.OnSucess() {

                    @Override
                    public void onSucess(String json) {
                        dismissProgressDialog();
                        Login_Item_Bean item_bean = AccountUtils.getAccount(ModifyExportInfoActivity.this);
                        // setAccessible lets private fields be written; if the field is missing,
                        // the error is logged and the account is still written back unchanged and
                        // the screen closes.
                        try {
                            Field field = item_bean.getClass().getDeclaredField(infoName);
                            field.setAccessible(true);
                            field.set(item_bean, info);
                        } catch (NoSuchFieldException e) {
                            e.printStackTrace();
                            PLog.e("没有找到此字段：" + infoName);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                        v.setClickable(true);
                        AccountUtils.writeAccount(item_bean, ModifyExportInfoActivity.this);
                        finish();
                    }
                };
                HttpUtils.OnFailed onFailed = new HttpUtils.OnFailed() {

                    @Override
                    public void onFailed(int errorCode) {
                        v.setClickable(true);
                        dismissProgressDialog();
                        AvToast.makeText(ModifyExportInfoActivity.this, "修改失败，请稍后重试");
                    }
                };
                HttpUtils.post(this, "http://app.example/api/v3.3/", params, onSucess, onFailed);
            }
        }
    }

    /**
     * Saves one expert entry. Parameters are built by hand with the fixed action "edit_expertinfo"
     * instead of HttpUtils.baseUrl. An empty text shows a toast and sends nothing.
     */
    void commitData() {
        final String info = et_info.getEditableText().toString();
        if (TextUtils.isEmpty(info)) {
            AvToast.makeText(this, "內容不能为空");
        } else {
            showProgressDialog();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("action", "edit_expertinfo");
            String userid = AccountUtils.getUserId(this);
            params.put("uid", userid);
            params.put("meta_key", expertInfo.meta_key);
            params.put("info", info);

            HttpUtils.OnSucess onSucess = new HttpUtils.OnSucess() {
                @Override
                public void onSucess(String json) {
                    // v was set by onThreeClick before this method was called, so it refers to the
                    // pressed save button.
                    v.setClickable(true);
                    dismissProgressDialog();
                    Intent intent = new Intent();
                    // The entry object is updated in place and sent back with its position, so the
                    // calling screen can replace the entry at that index without reloading.
                    expertInfo.info = info;
                    intent.putExtra("info", expertInfo);
                    intent.putExtra("position", position);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            };
            HttpUtils.OnFailed onFailed = new HttpUtils.OnFailed() {
                @Override
                public void onFailed(int errorCode) {
                    v.setClickable(true);
                    dismissProgressDialog();
                    AvToast.makeText(ModifyExportInfoActivity.this, "修改失败，请稍后重试");
                }
            };
            HttpUtils.post(this, "http://app.example/api/v3.3/", params, onSucess, onFailed);
        }
    }
}
