/*
 * Shows one comment with its likers and replies, fetched by the comment id passed in the launching
 * intent. onCreate builds the header and the reply adapter. onResume calls loadData, whose success
 * callback parses the response into detail and calls updateUI to fill the header, the liker strip
 * and the reply list. Liking the comment in the header stores a result intent, which finish hands
 * back to the caller with the caller's own isHot and p values. Tapping the reply box or a reply
 * row opens the answer screen through toAnswerActivity.
 */
package com.manager.v3.activitys;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.manage.api.AbsBaseAdapter;
import com.manager.activitys.AbstractActivity;
import com.manager.adapter.CommentDetailImageItem;
import com.manager.beans.AvatarNickNameBean;
import com.manager.dao.NewAnswerBean;
import com.manager.parsegson.ParseJsonUtils;
import com.manager.unit.Util;
import com.manager.utils.AccountUtils;
import com.manager.utils.AnimationUtils;
import com.manager.utils.DevicesUtils;
import com.manager.utils.HttpUtils;
import com.manager.utils.IntentUtils;
import com.manager.utils.SkinBuilder;
import com.manager.v3.bean.CommentDetail_replys;
import com.manager.v3.bean.TheCommentDetail;
import com.manager.view.AvaterNickNameDateView;
import com.manager.view.PullRefreshListView;
import com.manager.view.TextViewFixTouchConsume;
import com.lantania.R;

import java.util.HashMap;

public class CommentDetailActivity extends SingleTitleActivity {
	CommentDetailAdapter mCommentAdapter;
	//带点赞的图片列表
	CommentDetailImageItem mAdapter;
	PullRefreshListView list;
	/**
	 * Parsed server response; it is null until the first successful load, and updateUI does
	 * nothing while it is null.
	 */
	TheCommentDetail detail;
	String comment_ID;
	/**
	 * Result returned by finish; it stays null unless the header like button is tapped, so the
	 * caller only gets a result after a like here.
	 */
	Intent intent;
	boolean isHot;
	/**
	 * isHot and p are only echoed back in the result intent, with p set to -1 when the extra is
	 * absent; isDig equal to 1 means the caller already shows this comment as liked.
	 */
	int p,isDig;
	AvaterNickNameDateView headerAvatar;
	ImageView imageView_comment_item_praiseButton, iv_toright;
	TextView textView_comment_item_praiseNum ,tv_newed_tag,tv_message ;
	TextView textView_comment_item_content;
	RelativeLayout rl_dig_users,window_perspective;
	RecyclerView id_recyclerview_horizontal;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("详情");
		setContentView(R.layout.comment_detail);

		// The header is inflated without a parent and added to the list as a header view, so it
		// scrolls with the replies.
		View headerView = getLayoutInflater().inflate(R.layout.comment_detail_header, null);
		if (SkinBuilder.isNight) {
			headerView.setBackgroundColor(Color.parseColor("#626262"));
		} else {
			headerView.setBackgroundColor(getResources().getColor(R.color.white));
			findViewById(R.id.detail).setBackgroundColor(Color.WHITE);

		}
		// This must run before the skin call below, which uses the rl_dig_users view found in
		// initHeaderView.
		initHeaderView(headerView);

		list = (PullRefreshListView) findViewById(R.id.list);
		list.addHeaderView(headerView);
		list.setPullLoadEnable(false);
		list.setPullRefreshEnable(true);

		//底部的回复框
		SkinBuilder.setCardViewBg(findViewById(R.id.bottom_titlebar));
		SkinBuilder.setBackgroundColor(rl_dig_users,this);

		Intent i = getIntent();
		// loadData sends no request while this id is empty or missing.
		comment_ID = i.getStringExtra("id");
		isDig = i.getIntExtra("isDig",0);
		isHot = i.getBooleanExtra("isHot", false);
		p = i.getIntExtra("p", -1);
		mCommentAdapter = new CommentDetailAdapter(this, 0);
		mCommentAdapter.initializedSetters(list);

	}

	void initHeaderView(View v) {
		iv_toright=(ImageView)v.findViewById(R.id.iv_toright);
		headerAvatar = (AvaterNickNameDateView) v.findViewById(R.id.headerAvatar);
		imageView_comment_item_praiseButton = (ImageView) v.findViewById(R.id.imageView_comment_item_praiseButton);
		tv_newed_tag = (TextView) v.findViewById(R.id.tv_newed_tag);
		textView_comment_item_content = (TextView) v.findViewById(R.id.textView_comment_item_content);
		 rl_dig_users=(RelativeLayout)v.findViewById(R.id.rl_dig_users);
		// Unlike the other views here, window_perspective is looked up in the activity layout
		// rather than in the header.
		window_perspective=(RelativeLayout)findViewById(R.id.window_perspective);
		tv_message=(TextView)v.findViewById(R.id.tv_message);
		textView_comment_item_praiseNum = (TextView) v.findViewById(R.id.textView_comment_item_praiseNum);

		id_recyclerview_horizontal = (RecyclerView) v.findViewById(R.id.id_recyclerview_horizontal);
		iv_toright.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap scrolls the liker strip 46 dp to the right, converted to pixels for the
				// screen density.
				id_recyclerview_horizontal.scrollBy((int) Util.dp2px(getResources(),46),0);
			}
		});
		id_recyclerview_horizontal.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});

	}
	/**
	 * The uid is added only for a signed-in user, while comment_id and the device id are always
	 * sent; the failure callback does nothing.
	 */
	void loadData() {
		if (!TextUtils.isEmpty(comment_ID)) {

			HashMap<String, String> input = HttpUtils.baseUrl("comment_view");
			String uid = AccountUtils.getUserId(CommentDetailActivity.this);
			if (!TextUtils.isEmpty(uid)) {
				input.put("uid", uid);
			}
			input.put("comment_id", comment_ID);

			input.put("UDID", DevicesUtils.getDeviceId(CommentDetailActivity.this));//添加udid参数
			String url = HttpUtils.url("http://app.example/api/v3.3/", input);

			HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
				@Override
				public void onSucess(String response) {
					try {


						// Any exception from parsing or from updateUI is caught and printed, so a
						// bad response leaves the screen as it was.
						detail = ParseJsonUtils.parseByGson(response, TheCommentDetail.class);
						updateUI();

					}catch (Exception e){
						e.printStackTrace();
					}
				}
			};

			HttpUtils.OnFailed failed = new HttpUtils.OnFailed() {
				@Override
				public void onFailed(int error) {

				}
			};


			HttpUtils.get(this,url, sucess, failed);
		}
	}

	/**
	 * Ends any pull indicator, then binds detail.data into the header; pull-to-refresh is switched
	 * off after the first successful fill.
	 */
	void updateUI() {
		list.stopLoadMore();
		list.stopRefresh();

		if (detail != null) {


			window_perspective.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					toAnswerActivity(comment_ID,detail.data.display_name);
				}
			});

			list.setPullRefreshEnable(false);
			tv_message.setText(detail.data.reply_count);

            textView_comment_item_praiseNum.setText(detail.data.dig_count);

			textView_comment_item_content.setText(detail.data.comment_content);

			headerAvatar.setData(new AvatarNickNameBean(detail.data.user_avatar, detail.data.user_id, detail.data.display_name, detail.data.comment_date, detail.data.user_identity));
			textView_comment_item_praiseNum.setText(detail.data.dig_count);

			SharedPreferences zanSp = this.getSharedPreferences("comment_zan", MODE_PRIVATE);
			// The comment counts as already liked if the caller passed isDig 1 or the comment_zan
			// preferences hold true under this comment id; in that case no click listener is
			// attached.
			boolean b = zanSp.getBoolean(detail.data.comment_ID, false);

			if (isDig == 1 || b) {
				//既判断列表是否已经赞过了，也判断详情
				textView_comment_item_praiseNum.setTextColor(getResources().getColor(R.color.add_point_text_color));
				imageView_comment_item_praiseButton.setBackgroundResource(R.drawable.v3_question_add_light);
			} else {
				textView_comment_item_praiseNum.setTextColor(getResources().getColor(R.color.heibai));
				imageView_comment_item_praiseButton.setBackgroundResource(R.drawable.v3_addpoint);
				imageView_comment_item_praiseButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The button disables itself, so repeated taps do not raise the count
						// again.
						arg0.setClickable(false);
						intent = new Intent();
						intent.putExtra("isHot", isHot);
						intent.putExtra("p", p);

						AnimationUtils.addPoint(imageView_comment_item_praiseButton, AbstractActivity.handler);
						textView_comment_item_praiseNum.setTextColor(getResources().getColor(R.color.add_point_text_color));
						imageView_comment_item_praiseButton.setBackgroundResource(R.drawable.v3_question_add_light);

                        // The shown count rises locally by one (12 becomes 13) before the request
                        // is sent; the label must hold a plain integer.
                        textView_comment_item_praiseNum.setText(String.valueOf(Integer.parseInt(textView_comment_item_praiseNum.getText().toString()) + 1));
                        com.manage.comment.CommentActivity.setPraiseOfHttp(detail.data.comment_ID, CommentDetailActivity.this);
					}
				});
			}





			// The liker strip is filled only when dig_users has entries; otherwise the whole row
			// is hidden.
			if(null!=detail.data.dig_users&&detail.data.dig_users.size()>0){
				mAdapter=new CommentDetailImageItem(detail.data.dig_users,this);

				final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
				linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
				id_recyclerview_horizontal.setLayoutManager(linearLayoutManager);
				id_recyclerview_horizontal.setAdapter(mAdapter);
				// The strip opens the whole list of the users who liked the comment.
				rl_dig_users.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent users = new Intent(CommentDetailActivity.this, DigUserActivity.class);
						users.putParcelableArrayListExtra("users", detail.data.dig_users);
						startActivity(users);
					}
				});
			}else{

				rl_dig_users.setVisibility(View.GONE);
			}



			// The tag appears only when there are replies, but notifyDataSetChanged runs in both
			// cases.
			if(detail.data.replys==null||detail.data.replys.size()==0){

				tv_newed_tag.setVisibility(View.GONE);

			}else{

				tv_newed_tag.setVisibility(View.VISIBLE);
				mCommentAdapter. addHolders(detail.data.replys, true);
		    }

			mCommentAdapter.notifyDataSetChanged();

		}
	}

	@Override
	public void finish() {
		// Only a visit that liked the comment returns RESULT_OK with isHot and p; otherwise the
		// caller gets the default RESULT_CANCELED.
		if (intent != null) {
			setResult(RESULT_OK, intent);
		}

		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Because loading runs on every resume, coming back from the answer screen requests the
		// comment again.
		loadData();
	}

	/**
	 * 点击回复
	 */
	public void toAnswerActivity(String comment_ID,String display_name) {
		// The comment id and the name being replied to fill the second and fourth slots; the other
		// two are empty strings.
		NewAnswerBean bean = new  NewAnswerBean("", comment_ID, "", display_name);
		IntentUtils.toNewAnswerActivity(this, bean);
	}

	/**
	 * 回复列表的adapter
	 */
	private class CommentDetailAdapter extends AbsBaseAdapter<CommentDetail_replys> {


		@Override
		public void open(int position) {// 0padding 1header每条评论
			// Maps list positions to reply indexes: 3 becomes 1, 2 and 1 both become 0, and 0
			// stays 0; a null item opens nothing.
			if (position >= 2)
                //header占两个位置
				position -= 2;
			else if (position == 1)
				position = position - 1;

			CommentDetail_replys r = getItem(position);
			if (r != null) {
				toAnswerActivity(r.comment_ID,r.display_name);
			}
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			// Rows are recycled: a new view gets its holder and skin background once, and every
			// call rebinds the row through update.
			ViewHolder holder;
			if (view == null) {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.comment_detail_item, null);
				holder.textView_comment_item_praiseNum = (TextView) view.findViewById(R.id.textView_comment_item_praiseNum);
				holder.tv_comment_content = (TextViewFixTouchConsume) view.findViewById(R.id.tv_comment_content);
				holder.imageView_comment_item_praiseButton = (ImageView) view.findViewById(R.id.imageView_comment_item_praiseButton);
				holder.avatar = (AvaterNickNameDateView) view.findViewById(R.id.avatar);
				holder.bottom_line = view.findViewById(R.id.view0);

				SkinBuilder.setListViewItemBackGround(view);
				view.setTag(holder);
			} else
				holder = (ViewHolder) view.getTag();
			holder.update(i);

			return view;
		}

		public CommentDetailAdapter(FragmentActivity a, int layoutResId) {
			super(a, layoutResId);
		}

		/**
		 * Clickable span drawn without the underline that ClickableSpan adds by default.
		 */
		abstract class TextSpan extends ClickableSpan {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setUnderlineText(false);
			}
		}

		class ViewHolder {
			AvaterNickNameDateView avatar;
			TextView textView_comment_item_praiseNum;
			TextViewFixTouchConsume tv_comment_content;
			ImageView imageView_comment_item_praiseButton;
			View bottom_line;

			void update(int p) {
				final CommentDetail_replys r = getItem(p);

				avatar.setData(new AvatarNickNameBean(r.avatar, r.user_id, r.display_name, r.comment_date, r.user_identity));

				// Both branches set the listener, so a recycled row never keeps the previous
				// reply's like handler; liked rows get null.
				if (r.isDig == 1) {
					textView_comment_item_praiseNum.setTextColor(getResources().getColor(R.color.add_point_text_color));
					imageView_comment_item_praiseButton.setImageResource(R.drawable.v3_question_add_light);
					imageView_comment_item_praiseButton.setOnClickListener(null);
				} else {

					imageView_comment_item_praiseButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							v.setClickable(false);

							textView_comment_item_praiseNum.setTextColor(getResources().getColor(R.color.add_point_text_color));
                            textView_comment_item_praiseNum.setText(String.valueOf(Integer.parseInt(textView_comment_item_praiseNum.getText().toString()) + 1));
							imageView_comment_item_praiseButton.setImageResource(R.drawable.v3_question_add_light);
							AnimationUtils.addPoint(imageView_comment_item_praiseButton, AbstractActivity.handler);
							com.manage.comment.CommentActivity.setPraiseOfHttp(r.comment_ID, mActivity);
						}
					});
					textView_comment_item_praiseNum.setTextColor(getResources().getColor(R.color.heibai));
					imageView_comment_item_praiseButton.setImageResource(R.drawable.v3_addpoint);
				}
				// The reply's dig_count overwrites the label on every rebind, so a local increment
				// lasts only until the row is bound again.
				textView_comment_item_praiseNum.setText(r.dig_count);

				if (!TextUtils.isEmpty(r.replyto_display_name)) {
					SpannableStringBuilder ssb = new SpannableStringBuilder();
					// The text is a three-character prefix, then @ and the name, then the content;
					// the span runs from index 3 to 4 plus the name length, so for the name Ann it
					// covers 3 to 7, exactly @Ann.
					ssb.append("回复:").append("@").append(r.replyto_display_name).append(r.comment_content);
					ssb.setSpan(new TextSpan() {

						@Override
						public void onClick(View widget) {
							IntentUtils.toLookProfile(mActivity, r.replyto_uid);

						}
					}, 3, 2 + 2 + r.replyto_display_name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

					// Same range, but inclusive at its end, so text inserted right after the name
					// would also take the link colour.
					ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.link_color)), 3, 2 + 2 + r.replyto_display_name.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

					tv_comment_content.setText(ssb);

					// This movement method makes the name span respond to taps, opening the
					// profile of the user being replied to.
					tv_comment_content.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
				} else
					tv_comment_content.setText(r.comment_content);

				// The divider under the last row is hidden.
				if (p == getCount() - 1)
					bottom_line.setVisibility(View.GONE);
				else
					bottom_line.setVisibility(View.VISIBLE);
			}
		}
	}

}
