/*
 * Avatar cropping: onCreate loads the image named by the "path" extra into a crop view and wires
 * the header's right button. rightButtonClick then crops, Base64-encodes and posts the result
 * through MApplication.request. A successful reply stores the new avatar address under user_avatar
 * and finishes with RESULT_OK; any other outcome re-enables the button, with a message when one is
 * available.
 */
package com.lantania.activity.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lantania.R;
import com.lantania.base.BaseActivity;
import com.lantania.base.MApplication;
import com.lantania.network.HttpManager;
import com.lantania.network.HttpParameters;
import com.lantania.network.MCallback;
import com.lantania.utils.LogUtil;
import com.manager.utils.ImageTools;
import com.lantania.utils.Utils;
import com.manager.unit.PreferenceUtil;
import com.manager.clip.ClipImageLayout;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class CropperImageActivity extends BaseActivity {
    private ClipImageLayout mClipImageLayout;
    /**
     * File path taken from the launching Intent's "path" extra.
     */
    private String path;
    private boolean isClickable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cropper_image_layout);
        setTitle("裁剪头像");
        showHeader();
        setRightButtonText("确定");
        mClipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);

        path = getIntent().getStringExtra("path");
        // When the path is empty, the file is missing or decoding fails, only a toast is shown and
        // no listener is attached, so the confirm button does nothing.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
        } else {
            // 480 by 480 is passed to ImageTools as the target size for decoding.
            Bitmap bitmap = ImageTools.convertToBitmap(path, 480, 480);
            if (bitmap == null) {
                Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
                return;
            }

            mClipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
            mClipImageLayout.setBitmap(bitmap);
            Button rightButton = (Button) findViewById(R.id.header_button_right);
            rightButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    rightButtonClick();
                }
            });

        }
    }

    private void rightButtonClick() {
        // isClickable blocks a second upload while one is in flight. It is cleared on network
        // failure and after every reply that is not a success.
        if (!isClickable) {
            return;
        }
        isClickable = false;
        showDialog("正在提交..");
        // The crop region becomes bytes, then a Base64 string; Base64.DEFAULT breaks the output
        // into lines with newlines, and those are sent as part of the value.
        Bitmap bitmap = mClipImageLayout.getRectBitmap();
        byte[] bytes = ImageTools.bitmap2Bytes(bitmap);
        String img = Base64.encodeToString(bytes, Base64.DEFAULT);

        HttpParameters para = new HttpParameters();
        // Every field, the image included, is added with addHeader; uid is null when no user_id is
        // stored.
        para.addHeader("action", "setavatar");
        para.addHeader("avatar_base64", img);
        para.addHeader("uid", PreferenceUtil.getInstance().getString("user_id", null));
        // Id 2031 comes back in the callback; MApplication delivers onSuccess and onException on
        // the main thread, so the toasts and finish here need no thread switch.
        MApplication.getInstance().request(HttpManager.HttpType.POST, 2031, "https://api.bizportal.example/v3.4/?", para, new MCallback() {

            @Override
            public void onSuccess(int id, Object result) {
                removeDialog();
                try {
                    JSONObject reply = new JSONObject(result.toString());
                    // isError 0 means success; only then is data.share_avatar read and saved, and
                    // the caller receives RESULT_OK.
                    int isError = reply.getInt("isError");
                    if (isError == 0) {
                        JSONObject data = reply.getJSONObject("data");
                        String avatar = data.getString("share_avatar");
                        PreferenceUtil.getInstance().saveString("user_avatar", avatar);
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        String errorMsg = reply.getString("errorMsg");
                        // A non-empty errorMsg is shown and the method returns early; an empty one
                        // falls through to the reset below with no message.
                        if (!TextUtils.isEmpty(errorMsg)) {
                            Toast.makeText(CropperImageActivity.this, errorMsg, Toast.LENGTH_LONG).show();
                            isClickable = true;
                            return;
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged; the user sees no message, but the button
                    // becomes usable again.
                    LogUtil.getInstance().e("解析错误");
                    e.printStackTrace();
                }
                isClickable = true;
            }

            @Override
            public boolean isValidate() {
                // Always true, so MApplication never drops this reply as stale.
                return true;
            }

            @Override
            public void onException(int id, Throwable message) {
                removeDialog();
                Utils.toast("上传失败");
                isClickable = true;
            }
        });
    }

}
