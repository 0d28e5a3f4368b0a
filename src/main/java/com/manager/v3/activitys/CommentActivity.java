/*
 * Lets the user answer a question that arrives as a serialized QuestionDetail_question in the data
 * extra. onCreate shows the question title and, for wiki or post sources that have an object name,
 * a link strip naming the source. The title-bar action onThreeClick calls commitData, which
 * rejects blank text and posts a pub_answer request with the question id, user id and content.
 * isClickable blocks repeat submissions and is set back to true on an empty answer, a server error
 * or a network failure; success returns RESULT_OK and finishes.
 */
package com.manager.v3.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.manager.dao.QuestionDetail_question;
import com.manager.utils.AccountUtils;
import com.manager.utils.AvToast;
import com.manager.utils.HttpUtils;
import com.manager.utils.HttpUtils.OnFailed;
import com.manager.utils.HttpUtils.OnSucess;
import com.manager.utils.SkinBuilder;
import com.lantania.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentActivity extends SingleTitleActivity {
	RelativeLayout ll_link;
	TextView tv_object_name;
	TextView tv_tag4;
	QuestionDetail_question data;
	EditText et_content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("回答问题");
		setThreeTitle("提交");
		setContentView(R.layout.v3_question_answer);
		SkinBuilder.setBackGround(findViewById(R.id.ll_container));
		data = (QuestionDetail_question) getIntent().getSerializableExtra("data");
		// et_content is looked up only inside this block, so commitData relies on data having been
		// supplied.
		if(data !=null){
			ll_link = (RelativeLayout) findViewById(R.id.ll_link);
			tv_object_name = (TextView) findViewById(R.id.tv_object_name);
			tv_tag4 = (TextView) findViewById(R.id.tv_tag4);
			tv_tag4.setText(data.q_title);
			if(SkinBuilder.isNight){
				ll_link.setBackgroundColor(getResources().getColor(R.color.cardview_color_bg_night));
			}else{
				ll_link.setBackgroundResource(R.drawable.question_link_bg);
			}
			// The link strip is hidden for the default type, an empty type or an empty object
			// name. Any other type is shown, with source text set only for wiki and post.
			if("default".equals(data.type) || TextUtils.isEmpty(data.type) || TextUtils.isEmpty(data.object_name)){
				ll_link.setVisibility(View.GONE);
			}else{
				if ("wiki".equals(data.type)) {
					tv_object_name.setText("来自百科:" + data.object_name);
				} else if ("post".equals(data.type)) {
					tv_object_name.setText("来自文章:" + data.object_name);
				}
				ll_link.setVisibility(View.VISIBLE);
			}
			et_content = (EditText) findViewById(R.id.et_content);
		}
	}
	boolean isClickable = true;
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onThreeClick(View v) {
		if(isClickable){
			isClickable = false;
			commitData();
		}
	}
	void commitData(){
		// Because of trim, input made only of spaces counts as empty.
		String content = et_content.getEditableText().toString().trim();
		if(TextUtils.isEmpty(content)){
			AvToast.makeText(getApplicationContext(), "回答不能为空");
			isClickable = true;
			return;
		}
		showProgressDialog();
		OnSucess onsucess = new OnSucess() {
			@Override
			public void onSucess(String response) {
				isClickable = false;
				try {
					JSONObject json = new JSONObject(response);
					// optInt returns 0 when isError is missing, so such a response is taken as
					// success.
					int result = json.optInt("isError");
					dismissProgressDialog();
					// A nonzero isError re-enables the button so the user can edit the answer and
					// submit again.
					if(result != 0){
						String msg = json.getString("errorMsg");
						if(!TextUtils.isEmpty(msg))
						AvToast.makeText(getApplicationContext(), msg);
						isClickable = true;
					}else{
						setResult(Activity.RESULT_OK);
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				

			}
		};
		OnFailed onfailed = new OnFailed() {
			@Override
			public void onFailed(int status) {
				dismissProgressDialog();
				isClickable = true;
			}
		};
		String uid = AccountUtils.getUserId(this);
		HashMap<String, String> input = new HashMap<String, String>();
		input.put("action", "pub_answer");
		// data.id is the question id taken from the extra read in onCreate.
		input.put("qid", data.id);
		input.put("uid", uid);
		input.put("content", content);
		HttpUtils.post(CommentActivity.this, "http://app.example/api/v3.3/", input, onsucess,
				onfailed);
	}
}
