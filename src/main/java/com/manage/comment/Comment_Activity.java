/*
 * Shows one of two comment lists for uid, chosen by the type extra: type 1 uses comment_me and
 * Comment_My_Bean, any other value my_comments and My_Comment_Bean. onCreate loads page 1 at once;
 * onRefresh resets p, onLoadMore raises it, and each reply replaces rows on page 1 or appends them
 * otherwise. CommentAdapter stores both bean kinds as Object and tells them apart by class when
 * drawing and opening a row.
 */
package com.manage.comment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.manage.api.AbsBaseAdapter;
import com.manage.mine.ReadDetialPageActivity;
import com.manager.dao.Comment_My_Bean;
import com.manager.dao.Comment_My_data_Bean;
import com.manager.dao.Comment_My_data_replys_Bean;
import com.manager.dao.My_Comment_Bean;
import com.manager.dao.My_Comment_Data_Bean;
import com.manager.parsegson.ParseJsonUtils;
import com.manager.utils.HttpUtils;
import com.manager.utils.SkinBuilder;
import com.manager.v3.activitys.SingleTitleActivity;
import com.manager.view.PullRefreshListView;
import com.lantania.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A user's comments: "type" 0 lists the comments "uid" wrote (my_comments, My_Comment_Bean), 1
 * the comments others wrote on its posts or in reply to it (comment_me, Comment_My_Bean). A tap
 * on a comment on a post opens the post.
 */
public class Comment_Activity extends SingleTitleActivity implements PullRefreshListView.PullRefreshListViewListener {
	PullRefreshListView list;
	CommentAdapter mAdapter;
	String uid;
	int type;
	/**
	 * Page to ask for next; also decides whether the reply clears the adapter.
	 */
	int p = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_pullrefresh_title);
		Intent intent = getIntent();
		uid = intent.getStringExtra("uid");
		type = intent.getIntExtra("type", 0);
		// The title depends on type first; only for other types does is_mine choose between the
		// remaining two.
		setTitle(type == 1 ? "评论我的" : intent.getBooleanExtra("is_mine", false) ? "我的评论" : "TA的评论");
		list = (PullRefreshListView) findViewById(R.id.list);
		list.setPullRefreshListViewListener(this);
		list.setPullLoadEnable(false);
		list.setEmptyView(findViewById(R.id.rl_empty));
		((TextView) findViewById(R.id.tv_empty)).setText("还没有评论");
		SkinBuilder.setListViewDivideColor(list, this);
		mAdapter = new CommentAdapter();
		mAdapter.initializedSetters(list);
		loadData();
	}

	void loadData() {
		HashMap<String, String> input = HttpUtils.baseUrl(type == 1 ? "comment_me" : "my_comments", String.valueOf(p));
		input.put("uid", uid);
		HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
			@Override
			public void onSucess(String response) {
				list.stopRefresh();
				list.stopLoadMore();
				try {
					int totalPage;
					if (type == 1) {
						Comment_My_Bean bean = ParseJsonUtils.parseByGson(response, Comment_My_Bean.class);
						// Copying into ArrayList<Object> lets both bean lists share the one
						// adapter; p == 1 clears the old rows first.
						mAdapter.addHolders(new ArrayList<Object>(bean.data.comment_list), p == 1);
						totalPage = bean.data.total_page;
					} else {
						My_Comment_Bean bean = ParseJsonUtils.parseByGson(response, My_Comment_Bean.class);
						mAdapter.addHolders(new ArrayList<Object>(bean.data.comment_list), p == 1);
						totalPage = bean.data.total_page;
					}
					// Load-more stays on only while p is below total_page, e.g. p 2 of 2 turns it
					// off.
					list.setPullLoadEnable(p < totalPage);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		HttpUtils.OnFailed failed = new HttpUtils.OnFailed() {
			@Override
			public void onFailed(int status) {
				// A failure only stops the indicators; no message is shown.
				list.stopRefresh();
				list.stopLoadMore();
			}
		};
		HttpUtils.get(this, HttpUtils.url("http://app.example/api/v3.3/", input), sucess, failed);
	}

	@Override
	public void onRefresh() {
		p = 1;
		loadData();
	}

	@Override
	public void onLoadMore() {
		p++;
		loadData();
	}

	/**
	 * Rows of either bean: the commented title, the comment (with the reply to it, for comments on
	 * me) and its date.
	 */
	class CommentAdapter extends AbsBaseAdapter<Object> {

		CommentAdapter() {
			super(Comment_Activity.this, 0);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.my_comment_item, parent, false);
				// The title colour is set once, when a row view is first inflated; reused views
				// keep it.
				SkinBuilder.setTitleColor((TextView) convertView.findViewById(R.id.tv_content));
			}
			Object item = getItem(position);
			String title, content, date;
			// Any item that is not a My_Comment_Data_Bean is cast to Comment_My_data_Bean, so the
			// list must hold only these two kinds.
			if (item instanceof My_Comment_Data_Bean) {
				My_Comment_Data_Bean c = (My_Comment_Data_Bean) item;
				title = c.title;
				content = c.comment_content;
				date = c.comment_date;
			} else {
				Comment_My_data_Bean c = (Comment_My_data_Bean) item;
				title = c.getTitle();
				content = c.getComment_content();
				if (c.getReplys() != null && !c.getReplys().isEmpty()) {
					Comment_My_data_replys_Bean reply = c.getReplys().get(0);
					// Only the first reply is shown, above the comment: e.g. reply name A, text
					// "hi" and comment "ok" give "A：hi" on one line and "ok" on the next.
					content = reply.getDisplay_name() + "：" + reply.getComment_content() + "\n" + content;
				}
				date = c.getComment_date();
			}
			((TextView) convertView.findViewById(R.id.tv_title)).setText("评论于《" + title + "》");
			((TextView) convertView.findViewById(R.id.tv_content)).setText(content);
			((TextView) convertView.findViewById(R.id.tv_date)).setText(date);
			// The background is reapplied on every bind, so reused rows follow the current skin.
			SkinBuilder.setListViewItemBackGround(convertView);
			return convertView;
		}

		/**
		 * The list's header row comes first, so the item is one before the position.
		 */
		@Override
		public void open(int position) {
			// getItem returns null for a position outside the list, which here leaves postId null
			// and opens nothing.
			Object item = getItem(position - 1);
			String postId = item instanceof My_Comment_Data_Bean ? ((My_Comment_Data_Bean) item).post_ID
					: item == null ? null : ((Comment_My_data_Bean) item).getPost_ID();
			if (!TextUtils.isEmpty(postId)) {
				Intent intent = new Intent(mActivity, ReadDetialPageActivity.class);
				intent.putExtra("post_id", postId);
				startActivity(intent);
			}
		}
	}
}
