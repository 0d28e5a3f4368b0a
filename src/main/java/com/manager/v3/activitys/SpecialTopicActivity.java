/*
 * Shows one special topic fetched from the server: its title, cover image, related posts,
 * questions and wiki tags, with a bottom bar for commenting, sharing and favoriting. onCreate
 * binds the views, reads the topic id from the intent and starts the detail request, keeping the
 * content hidden until a reply arrives. The success callback fills each section and hides those
 * with no items. Favorite taps send add or cancel requests keyed by the same id, and the share
 * dialog can switch night mode, which re-runs setNight to restyle the screen.
 */
package com.manager.v3.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.manage.comment.CommentActivity;
import com.manage.encyclopedia.Encyclopedia_Item_Activity;
import com.manage.mine.DampView;
import com.manage.mine.DampView.OnScrollListener;
import com.manager.activitys.AbstractActivity;
import com.manager.adapter.SpecialPostAdapter;
import com.manager.adapter.SpecialQuestionAdapter;
import com.manager.beans.SpecialTopic;
import com.manager.beans.TheSpecialTopic;
import com.manager.beans.Topic_wikis;
import com.manager.dialog.MSDialog;
import com.manager.dialog.MSDialog.OnShareDataChanged;
import com.manager.parsegson.ParseJsonUtils;
import com.manager.unit.ImageLoaderUtils;
import com.manager.utils.AccountUtils;
import com.manager.utils.AvToast;
import com.manager.utils.HttpUtils;
import com.manager.utils.HttpUtils.OnFailed;
import com.manager.utils.HttpUtils.OnSucess;
import com.manager.utils.ResourcesUtils;
import com.manager.utils.SkinBuilder;
import com.manager.view.FlowLayout;
import com.manager.view.ImageViewWithBorderShadow;
import com.manager.view.MyListView;
import com.lantania.R;

import java.util.HashMap;

public class SpecialTopicActivity extends AbstractActivity implements OnScrollListener,PlatformActionListener{

	@Bind(R.id.read_back)ImageViewWithBorderShadow read_back;
	@Bind(R.id.specialtopic_title)TextView specialtopic_title;
	@Bind(R.id.ll_post)LinearLayout ll_post;
	@Bind(R.id.ll_words)LinearLayout ll_words;
	@Bind(R.id.ll_question)LinearLayout ll_question;
	@Bind(R.id.listview1)MyListView listview1;
	@Bind(R.id.listview2)MyListView listview2;
	@Bind(R.id.tags)FlowLayout tags;
	@Bind(R.id.scrollview)DampView scrollveiw;
	@Bind(R.id.ll_bottom)View ll_bottom;
	@Bind(R.id.tv_comment_num)TextView tv_comment_num;
	@Bind(R.id.rl_comment_num)RelativeLayout rl_comment_num;
	@Bind(R.id.ll_special_title)LinearLayout ll_special_title;
	@Bind(R.id.nightMode_layout)LinearLayout nightMode_layout;
	@Bind(R.id.iv_favarite)ImageView iv_favarite;
	
	/**
	 * Parsed detail reply; null until a usable reply arrives, and comment() and showNewDialog() do
	 * nothing while it is null.
	 */
	TheSpecialTopic topic;
	/**
	 * Taken from the intent's post_id extra; sent as id for the detail request and as tid for
	 * favorite requests.
	 */
	String id;
	SpecialPostAdapter mAdapter;
	SpecialQuestionAdapter qAdapter;
	/**
	 * Set from has_fav when the detail loads, then flipped on each favorite tap to choose between
	 * add and cancel.
	 */
	boolean isCollect;
	MSDialog mRecommendDialog;
	
	/**
	 * Filled in onCreate and handed to SkinBuilder by setNight, so setNight must not run before
	 * onCreate has looked them up.
	 */
	View[] views;
	{
		views = new View[3];
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.specialtopic);
		ButterKnife.bind(this);
		scrollveiw.setImageView(read_back);
		scrollveiw.setOnScrollListener(this);
		id = getIntent().getStringExtra("post_id");
		// Stays hidden until the detail reply arrives; a failed request leaves it hidden.
		scrollveiw.setVisibility(View.GONE);
		SkinBuilder.setBackGround(scrollveiw);
		loadaData();
		
		// views are looked up by their id names view0, view1, view2
		for(int i=0;i<views.length;i++){
			views[i] = findViewById(ResourcesUtils.getResourceId(this, "view"+i, "id", getPackageName()));
		}
		showProgress();
	}
	
	@OnClick(R.id.ll_comment)void comment(){
		if(topic!=null){
			Intent intent = new Intent();
			intent.setClass(SpecialTopicActivity.this, CommentActivity.class);
			// object_id comes from the loaded reply, not from the intent id.
			String  type = "topic",object_id = topic.data.topic.id;
			intent.putExtra("type", type);
			intent.putExtra("object_id", object_id);
			startActivity(intent);
		}
	}
	@OnClick(R.id.ll_back)public void back(){
		finish();
	}
	
	@OnClick(R.id.ll_share)public void share(){
		showNewDialog();
	}
	
	/**
	 * Flipping first lets the new value pick the call: a topic loaded with has_fav 1 starts true,
	 * so one tap makes it false and sends cancelFav. The icon changes at once, before any reply.
	 */
	@OnClick(R.id.ll_favarite)public void favarite(){
		isCollect = !isCollect;
		if(isCollect){
			iv_favarite.setImageResource(R.drawable.v3_collect_select);
			 fav();
		}else{
			 cancelFav();
			 iv_favarite.setImageResource(R.drawable.v3_collect_normal);
		}
	}
	
	
	/**
	 * Sends topic_fav_cancel for this user and topic; only a success shows a toast, since no
	 * failure callback is passed.
	 */
	private void cancelFav() {
		HashMap<String, String> input = HttpUtils.baseUrl("topic_fav_cancel");
		String userid = AccountUtils.getUserId(this);
		input.put("uid", userid);
		input.put("tid", id);
		OnSucess sucess = new OnSucess() {
			
			@Override
			public void onSucess(String response) {
				AvToast.makeText(SpecialTopicActivity.this, "已取消收藏");
			}
		};
		String url = HttpUtils.url("http://app.example/api/v3.3/", input);
		HttpUtils.get(this, url, sucess, null);
	}
	
	/**
	 * Same request shape as cancelFav but with the topic_fav action.
	 */
	private void fav() {
		HashMap<String, String> input = HttpUtils.baseUrl("topic_fav");
		String userid = AccountUtils.getUserId(this);
		input.put("uid", userid);
		input.put("tid", id);
		OnSucess sucess = new OnSucess(){
			@Override
			public void onSucess(String response) {
				AvToast.makeText(SpecialTopicActivity.this, "收藏成功");
			}
		};
		String url = HttpUtils.url("http://app.example/api/v3.3/", input);
		HttpUtils.get(this, url, sucess, null);
	}
	
	/**
	 * The dialog is built once and reused, but its listener and share title, excerpt, image and
	 * link are set again from the current topic on every open.
	 */
	void showNewDialog(){
		if(topic != null){
			if(mRecommendDialog ==null){
				mRecommendDialog = new MSDialog(this,0);
			}
			mRecommendDialog.setPlatformerListener(this);
			mRecommendDialog.setFontSizeGone();
			mRecommendDialog.setShare(topic.data.topic.title, topic.data.topic.excerpt, topic.data.topic.pic_share, topic.data.topic.topic_permalink);
			mRecommendDialog.setOnShareDataChangedListener(new OnShareDataChanged() {
				
				@Override
				public void onTextChanged(int index) {
				}
				
				@Override
				public void onNightModeChanged(boolean isNight) {
					// Restyles this screen at once instead of waiting for the next onResume.
					setNight();
				}
			});
			mRecommendDialog.show();
		}
	}
	
	/**
	 * Required by the DampView scroll listener registered in onCreate; scroll positions are
	 * ignored.
	 */
	@Override
	public void onScroll(int scrollY) {
	}
	
	/**
	 * The nightMode_layout overlay shows only while SkinBuilder.isNight is set. The adapters exist
	 * only after a reply with posts or questions, and they are refreshed so their rows redraw in
	 * the new theme.
	 */
	void setNight(){
		SkinBuilder.setBackgroundColor(scrollveiw, this);
		SkinBuilder.setCardViewBg(ll_post);
		SkinBuilder.setCardViewBg(ll_question);
		SkinBuilder.setCardViewBg(ll_words);
		SkinBuilder.setCardViewBg(ll_special_title);
		SkinBuilder.setTitleBarBgColor(ll_bottom);
		SkinBuilder.setBackgroundColor(views, this);
		if(SkinBuilder.isNight){
			nightMode_layout.setVisibility(View.VISIBLE);
		}else{
			nightMode_layout.setVisibility(View.GONE);
		}
		if(mAdapter!=null){
			mAdapter.notifyDataSetChanged();
		}
		if(qAdapter!=null){
			qAdapter.notifyDataSetChanged();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reapplying the theme on each resume picks up a mode change made on another screen.
		setNight();
	}
	
	public void loadaData(){
		HashMap<String, String> input = HttpUtils.baseUrl("topic_detail");
		input.put("id", id);
		String uid = AccountUtils.getUserId(this);
		// A null or empty user id is left out, so the detail request still goes out without uid.
		if(!TextUtils.isEmpty(uid)){
			input.put("uid", uid);
		}
		String url = HttpUtils.getUrl(input);
		OnSucess sucess = new OnSucess() {
			
			@Override
			public void onSucess(String response) {
				// The scroll view is made visible before parsing; a reply without a topic hides it
				// again below. hideProgress() runs only after a successful parse.
				scrollveiw.setVisibility(View.VISIBLE);
				try {
					topic = ParseJsonUtils.parseByGson(response, TheSpecialTopic.class);
					hideProgress();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A reply that fails to parse or is refused (no data) leaves no topic, and the
				// content hidden as after a failed request.
				if (topic == null || topic.data == null) {
					// Clearing the topic keeps comment() and showNewDialog() inert, since they
					// only test topic for null.
					topic = null;
					scrollveiw.setVisibility(View.GONE);
					dismissProgressDialog();
					return;
				}
				specialtopic_title.setText(topic.data.topic.title);
				// Each list section is hidden when its array is null or empty; otherwise an
				// adapter is built on its list view and given the items.
				if(topic.data.topic_posts==null||topic.data.topic_posts.size()==0){
					ll_post.setVisibility(View.GONE);
				}else{
					mAdapter = new SpecialPostAdapter(SpecialTopicActivity.this, 0);
					mAdapter.initializedSetters(listview1);
					mAdapter.addHolders(topic.data.topic_posts);
					mAdapter.notifyDataSetChanged();
				}
				// The badge is only made visible for a positive count; zero leaves it as the
				// layout set it.
				if(topic.data.topic.comment_count>0){
					rl_comment_num.setVisibility(View.VISIBLE);
					tv_comment_num.setText(String.valueOf(topic.data.topic.comment_count));
				}
				if(topic.data.topic.has_fav==1){
					isCollect = true;
					iv_favarite.setImageResource(R.drawable.v3_collect_select);
				}else{
					isCollect = false;
					iv_favarite.setImageResource(R.drawable.v3_collect_normal);
				}
				if(topic.data.topic_asks==null||topic.data.topic_asks.size()==0){
					ll_question.setVisibility(View.GONE);
				}else{
					qAdapter = new SpecialQuestionAdapter(SpecialTopicActivity.this, 0);
					qAdapter.initializedSetters(listview2);
					qAdapter.addHolders(topic.data.topic_asks);
					qAdapter.notifyDataSetChanged();
				
				}
				if(topic.data.topic_wikis==null||topic.data.topic_wikis.size()==0){
					ll_words.setVisibility(View.GONE);
				}else{
					// Buttons are appended without clearing tags first, which holds only because
					// loadaData runs once, from onCreate; a second run would add a duplicate set.
					for(int i=0;i<topic.data.topic_wikis.size();i++){
						final CheckedTextView btn = new CheckedTextView(SpecialTopicActivity.this);
						btn.setTextSize(14);
						Topic_wikis wiki = topic.data.topic_wikis.get(i);
						btn.setText(wiki.words_name);
						btn.setTag(wiki.id);
						btn.setTextColor(Color.parseColor("#94a5c3"));
						btn.setBackgroundResource(R.drawable.special_wiki_bg);
						// setPadding takes pixels, not dp.
						btn.setPadding(20, 15, 20, 15);
						btn.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// wordsName holds the display name, sent as words_name. The wiki id comes
								// from the view tag set when the button was built.
								String wordsName= ((CheckedTextView)v).getText().toString();
								Intent intent = new Intent(SpecialTopicActivity.this,Encyclopedia_Item_Activity.class);
								intent.putExtra("id", (String)v.getTag());
								intent.putExtra("words_name", wordsName);
								startActivity(intent);
							}
						});
						SpecialTopicActivity.this.tags.addView(btn);
					}
				}
				ImageLoaderUtils.loadImageByURL(topic.data.topic.pic, read_back, SpecialTopicActivity.this);
			}
		};
		OnFailed onFailed =new OnFailed(){
			@Override
			public void onFailed(int status) {
				dismissProgressDialog();
			}
		};
		HttpUtils.get(this, url, sucess, onFailed);
	}

	/**
	 * Share results reported by the dialog's platforms are ignored here and in the two callbacks
	 * below.
	 */
	@Override
	public void onComplete(Platform platform, int action,HashMap<String, Object> res) {
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
	}

	@Override
	public void onCancel(Platform platform, int action) {
	}
	
}
