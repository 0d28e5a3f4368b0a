/*
 * Lets the user crop a picture whose file path arrives in the "path" extra, then uploads the crop
 * as the account avatar. onCreate decodes the file and hands the bitmap to the ClipImageLayout.
 * The title-bar action onThreeClick starts uploadFile, and isUploading allows only one request at
 * a time. On success the stored account's avatar and credit data are updated and the activity
 * finishes with RESULT_OK; both callbacks clear isUploading and the progress dialog.
 */
package com.manager.v3.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.manager.clip.ClipImageLayout;
import com.manager.dao.Login_Item_Bean;
import com.manager.utils.AccountUtils;
import com.manager.utils.AvToast;
import com.manager.utils.HttpUtils;
import com.manager.utils.HttpUtils.OnFailed;
import com.manager.utils.HttpUtils.OnSucess;
import com.manager.utils.ImageTools;
import com.lantania.R;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeUserIconActivity extends SingleTitleActivity{
	private String path;
	// true while an upload is in progress
	boolean isUploading = false;
	private ClipImageLayout mClipImageLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_user_icon);
		setTitle("裁剪头像");
		setThreeTitle("确定");
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mClipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
		path = getIntent().getStringExtra("path");
		// An empty extra and a path to a missing file both reach the same failure toast, and the
		// layout is then left without a bitmap.
		if (!TextUtils.isEmpty(path) && new File(path).exists()) {
			
			// The two 600 arguments are passed to ImageTools as the target size; a null result is
			// treated as a load failure.
			Bitmap bitmap = ImageTools.convertToBitmap(path, 600, 600);
			if (bitmap == null) {
				Toast.makeText(ChangeUserIconActivity.this, "图片加载失败",
						Toast.LENGTH_SHORT).show();
			} else {
				mClipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
				mClipImageLayout.setBitmap(bitmap);
			}
		} else {
			Toast.makeText(ChangeUserIconActivity.this, "图片加载失败", Toast.LENGTH_SHORT)
					.show();
		}
	}
	
	@Override
	public void onThreeClick(View v) {
		if (!isUploading) {
			// Flips false to true. The flag is cleared only inside the success and failure
			// callbacks, so a second tap while a request is pending does nothing.
			isUploading = !isUploading;
			uploadFile();
		}
	}
	
	void uploadFile() {
		showProgressDialog();
		Bitmap bitmap = mClipImageLayout.getRectBitmap();

		// The cropped bitmap is turned into bytes by ImageTools and sent as Base64 text in the
		// avatar_base64 field.
		String img = Base64.encodeToString(ImageTools.bitmap2Bytes(bitmap),
				Base64.DEFAULT);
		HashMap<String, String> input = HttpUtils.baseUrl("setavatar");
		String id = AccountUtils.getUserId(ChangeUserIconActivity.this);
		if (TextUtils.isEmpty(id)) {
		}
		OnSucess sucess = new OnSucess() {

			@Override
			public void onSucess(String result) {
				isUploading = false;
				dismissProgressDialog();
				// An empty body is reported as a failed upload even though the request itself
				// completed.
				if (TextUtils.isEmpty(result)) {
					AvToast.makeText(ChangeUserIconActivity.this, "上传头像失败");
				} else {
					try {
						JSONObject json = new JSONObject(result);
						int isError;
						isError = json.getInt("isError");
						// An isError of 0 marks success; the data object then supplies the new
						// share_avatar and a creditAndGold value that AccountUtils stores.
						if(isError == 0){
							JSONObject data = json.getJSONObject("data");
							String avatar = data.getString("share_avatar");
							String creditAndGold = data.getString("creditAndGold");
							AccountUtils.jsonObj2CreditAndGold(creditAndGold, ChangeUserIconActivity.this);
							Login_Item_Bean bean = AccountUtils.getAccount(ChangeUserIconActivity.this);
							// The saved account is updated only when one exists, and it is written
							// back so later reads see the new avatar.
							if(bean != null){
									bean.setShare_avatar(avatar);
									AccountUtils.writeAccount(bean, ChangeUserIconActivity.this);
							}
							Intent intent = new Intent();
							
							// The caller receives the whole raw response string under the path
							// key, not a file path.
							intent.putExtra("path", result);
							setResult(Activity.RESULT_OK, intent);
							finish();
						}else{
							String errorMsg = json.getString("errorMsg");
							if(!TextUtils.isEmpty(errorMsg)){
								AvToast.makeText(ChangeUserIconActivity.this, errorMsg);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
		};
		input.put("uid", id);
		input.put("avatar_base64", img);
		OnFailed failed = new OnFailed() {

			@Override
			public void onFailed(int status) {
				isUploading = false;
				dismissProgressDialog();
				AvToast.makeText(ChangeUserIconActivity.this, "上传失败");

			}
		};
		// The final argument is 5 * 60 * 1000 = 300000, five minutes in milliseconds.
		HttpUtils.post(ChangeUserIconActivity.this,
				"http://app.example/api/v3.3/", input, sucess, failed, 5 * 60 * 1000);
	}
}
