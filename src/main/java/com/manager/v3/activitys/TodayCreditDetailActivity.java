/*
 * Shows one credit task for the signed-in user, chosen by the "id" extra. onCreate hides the
 * content, shows a progress dialog and calls loadData. Both callbacks dismiss the dialog. On
 * success the content is revealed before the reply is parsed into The_Get_Task_Detail and passed
 * to updateUI. updateUI closes the screen with a toast if the data is missing. Otherwise it fills
 * the fields and colours the coin, credit and tag texts green when the task is done and gold when
 * it is not.
 */
package com.manager.v3.activitys;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.manager.parsegson.ParseJsonUtils;
import com.manager.unit.ImageLoaderUtils;
import com.manager.utils.AccountUtils;
import com.manager.utils.AvToast;
import com.manager.utils.HttpUtils;
import com.manager.utils.SkinBuilder;
import com.manager.v3.bean.The_Get_Task_Detail;
import com.lantania.R;

import java.util.HashMap;

public class TodayCreditDetailActivity extends SingleTitleActivity {
	TextView tv_title;
	TextView tv_complete;
	TextView tv_credit;
	TextView tv_describe;
	ImageView iv_icon;
	ImageView iv_credit_icon;
	TextView tv_coin;
	TextView tv_coin_tag;
	String id;
	LinearLayout ll_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("任务详情");
		// Read before the request is built, because loadData sends it as rule_id.
		id = getIntent().getStringExtra("id");
		setContentView(R.layout.today_credit_detail);
		showProgressDialog();
		tv_coin = (TextView) findViewById(R.id.tv_coin);

		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		// Hidden until a reply arrives; after a failed request it stays hidden.
		ll_content.setVisibility(View.GONE);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_coin_tag = (TextView) findViewById(R.id.tv_coin_tag);
		tv_complete = (TextView) findViewById(R.id.tv_complete);
		tv_credit = (TextView) findViewById(R.id.tv_credit);
		tv_describe = (TextView) findViewById(R.id.tv_describe);
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		iv_credit_icon = (ImageView) findViewById(R.id.iv_credit_icon);
		SkinBuilder.setCardViewBg(findViewById(R.id.rl_task));
		loadData();
	}

	void loadData() {
		HashMap<String, String> pair = HttpUtils.baseUrl("credit_view");
		pair.put("rule_id", id);
		pair.put("uid", AccountUtils.getUserId(this));
		HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {

			@Override
			public void onSucess(String response) {
				dismissProgressDialog();
				// Revealed before parsing, so a reply that fails to parse still shows the layout
				// with its default contents.
				ll_content.setVisibility(View.VISIBLE);
				try {
					The_Get_Task_Detail bean = ParseJsonUtils.parseByGson(response, The_Get_Task_Detail.class);
					updateUI(bean);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		HttpUtils.OnFailed failed = new HttpUtils.OnFailed() {

			@Override
			public void onFailed(int status) {
				dismissProgressDialog();
			}
		};
		String url = HttpUtils.url("http://app.sample.example/api/v3.3/", pair);
		HttpUtils.get(this, url, sucess, failed);
	}

	void updateUI(The_Get_Task_Detail bean) {
		// With no bean or no data part, the toast is shown and the screen closes; the return keeps
		// the lines below from reading null fields.
		if (bean == null || bean.data == null) {
			AvToast.makeText(this, "数据异常");
			finish();
			return;
		}
		ImageLoaderUtils.loadImageByURL(bean.data.rule_icon, iv_icon, this);
		int goldColor = getResources().getColor(R.color.gold);
		int greenColor = Color.parseColor("#52ce75");
		// The description is replaced only when non-empty, so the layout's own text stays
		// otherwise.
		if (!TextUtils.isEmpty(bean.data.rule_description)) {
			tv_describe.setText(bean.data.rule_description);
		}

		tv_coin.setText(bean.data.gold);
		tv_title.setText(bean.data.rule_name);
		tv_credit.setText(bean.data.credit);

		// Only the exact string "1" means done; null or any other value is shown as unfinished.
		boolean finish = "1".equals(bean.data.has_done);
		if (finish) {
			tv_complete.setText("已完成");
			tv_coin.setTextColor(greenColor);
			tv_credit.setTextColor(greenColor);
			tv_coin_tag.setTextColor(greenColor);
			iv_credit_icon.setImageResource(R.drawable.daily_credit_finish);
		}
		else {
			tv_credit.setTextColor(goldColor);
			tv_coin_tag.setTextColor(goldColor);
			tv_coin.setTextColor(goldColor);
			tv_complete.setText("未完成");
			iv_credit_icon.setImageResource(R.drawable.daily_credit_unfinish);
		}
	}

}
