/*
 * Loads one question and its answers from the question_detail call and shows them in a
 * pull-to-refresh list. The question fills a header view, and the answers go to AnswerAdapter. The
 * parsed reply is kept in detail, which both the answer button and the follow toggle in the title
 * bar need before they act. Each pull-to-refresh, and each RESULT_OK from the answer screen, runs
 * loadData again. Follow, unfollow and dig requests share send, which passes the server's data map
 * to a Done callback that updates the bean and redraws.
 */
package com.manager.v3.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.manage.api.AbsBaseAdapter;
import com.manager.beans.AvatarNickNameBean;
import com.manager.beans.BaseModel;
import com.manager.dao.QuestionDetail_answers;
import com.manager.dao.QuestionDetail_question;
import com.manager.dao.QuestionsDetailTheBean;
import com.manager.parsegson.ParseJsonUtils;
import com.manager.utils.AccountUtils;
import com.manager.utils.AvToast;
import com.manager.utils.HtmlConverter;
import com.manager.utils.HttpUtils;
import com.manager.utils.SkinBuilder;
import com.manager.view.AvaterNickNameDateView;
import com.manager.view.PullRefreshListView;
import com.lantania.R;

import java.util.HashMap;
import java.util.Map;

/**
 * A question (extra "post_id": the question id, question_detail) with its answers. The title bar
 * follows the question; the bottom bar answers it (v3 CommentActivity, which comes back with
 * RESULT_OK); an answer's "赞" digs it and a tap on the answer opens its replies.
 */
public class QuestionDetailActivity extends SingleTitleActivity implements PullRefreshListView.PullRefreshListViewListener {
	/**
	 * Request code for the answer screen; onActivityResult reloads only for this code together
	 * with RESULT_OK.
	 */
	static final int REQUEST_ANSWER = 1;
	/**
	 * Question id from the "post_id" extra, sent as "qid" on every load and as the id for follow
	 * requests.
	 */
	String qid;
	/**
	 * Last successful reply; null until the first load succeeds, so onClick and onThreeClick do
	 * nothing before then. A failed reload keeps the previous reply.
	 */
	QuestionsDetailTheBean detail;
	PullRefreshListView list;
	View header;
	AnswerAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.question_detail));
		setContentView(R.layout.question_detail);
		qid = getIntent().getStringExtra("post_id");
		list = (PullRefreshListView) findViewById(R.id.list);
		// Inflated with the list as parent only for layout params; it is attached by addHeaderView
		// below.
		header = getLayoutInflater().inflate(R.layout.question_detail_header, list, false);
		// Added after the pull header that PullRefreshListView adds in its own init, so the
		// question is list position 1 and the first answer is position 2, which open relies on.
		list.addHeaderView(header, null, false);
		// Only one page of answers: the load-more footer stays hidden and onLoadMore is empty.
		list.setPullLoadEnable(false);
		list.setPullRefreshListViewListener(this);
		mAdapter = new AnswerAdapter();
		mAdapter.initializedSetters(list);
		// onClick is shared with the base class; only tv_answer is handled here.
		findViewById(R.id.tv_answer).setOnClickListener(this);
		loadData();
	}

	void loadData() {
		HashMap<String, String> input = HttpUtils.baseUrl("question_detail");
		input.put("qid", qid);
		String uid = AccountUtils.getUserId(this);
		// uid is added only for a logged-in user; an empty id leaves it out of the request.
		if (!TextUtils.isEmpty(uid)) {
			input.put("uid", uid);
		}
		HttpUtils.get(this, HttpUtils.getUrl(input), new HttpUtils.OnSucess() {
			@Override
			public void onSucess(String response) {
				// Called on success and on failure alike, so the pull header never stays in its
				// refreshing state.
				list.stopRefresh();
				QuestionsDetailTheBean bean = null;
				try {
					bean = ParseJsonUtils.parseByGson(response, QuestionsDetailTheBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A non-zero isError, or a reply without data, shows errorMsg and returns, so
				// detail and the screen keep the previous load.
				if (bean == null || bean.isError != 0 || bean.data == null) {
					AvToast.makeText(QuestionDetailActivity.this, bean == null ? getString(R.string.network_error) : bean.errorMsg);
					return;
				}
				detail = bean;
				// The answer count comes from data, not from the question bean, and goes into the
				// info line with view_count.
				showQuestion(bean.data.question, bean.data.answer_count);
				mAdapter.addHolders(bean.data.answers, true);
			}
		}, new HttpUtils.OnFailed() {
			@Override
			public void onFailed(int status) {
				list.stopRefresh();
				AvToast.makeText(QuestionDetailActivity.this, getString(R.string.network_error));
			}
		});
	}

	/**
	 * Overwrites every header field from q on each successful load.
	 */
	void showQuestion(QuestionDetail_question q, int answers) {
		TextView title = (TextView) header.findViewById(R.id.tv_q_title);
		title.setText(q.q_title);
		((AvaterNickNameDateView) header.findViewById(R.id.avatar)).setData(new AvatarNickNameBean(q.user_avatar, q.user_id,
				q.display_name, q.create_time, q.user_identity));
		((TextView) header.findViewById(R.id.tv_q_content)).setText(HtmlConverter.htmlToText(q.q_content));
		((TextView) header.findViewById(R.id.tv_q_info)).setText(getString(R.string.question_info, q.view_count, answers));
		// has_follow 1 labels the button as already followed; any other value offers to follow.
		setThreeTitle(getString(q.has_follow == 1 ? R.string.followed : R.string.follow));
		SkinBuilder.setTitleColor(title);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.tv_answer) {
			super.onClick(v);
		} else if (!AccountUtils.isLogin(this)) {
			AccountUtils.toLoginActivity(this);
		} else if (detail != null) {
			Intent intent = new Intent(this, CommentActivity.class);
			// The question bean goes whole as the "data" extra; a successful answer comes back
			// through onActivityResult.
			intent.putExtra("data", detail.data.question);
			startActivityForResult(intent, REQUEST_ANSWER);
		}
	}

	/** Follows the question, or stops following it. */
	@Override
	public void onThreeClick(View v) {
		if (!AccountUtils.isLogin(this)) {
			AccountUtils.toLoginActivity(this);
			return;
		}
		if (detail == null) {
			return;
		}
		// Final so that the callback updates the same bean the title reads from.
		final QuestionDetail_question q = detail.data.question;
		// The action depends on the current has_follow. Example: has_follow 0 sends
		// follow_question with qid set to q.id; has_follow 1 sends unfollow_question.
		send(q.has_follow == 1 ? "unfollow_question" : "follow_question", "qid", q.id, new Done() {
			@Override
			public void done(Map<?, ?> data) {
				// The server's has_follow replaces the local one instead of being flipped locally,
				// so the label shows what the server reports; it is read through Number so any
				// numeric type works.
				q.has_follow = ((Number) data.get("has_follow")).intValue();
				setThreeTitle(getString(q.has_follow == 1 ? R.string.followed : R.string.follow));
			}
		});
	}

	/**
	 * Callback for send; it receives the reply's data field as a map, and only when isError is 0.
	 */
	interface Done {
		void done(Map<?, ?> data);
	}

	/** Sends a logged-in action about key=id; a refusal shows the server's message. */
	void send(String action, String key, String id, final Done done) {
		HashMap<String, String> input = HttpUtils.baseUrl(action);
		input.put(key, id);
		// uid is always added here, unlike in loadData, so both callers check login first.
		input.put("uid", AccountUtils.getUserId(this));
		HttpUtils.get(this, HttpUtils.getUrl(input), new HttpUtils.OnSucess() {
			@Override
			public void onSucess(String response) {
				BaseModel<?> reply = ParseJsonUtils.parseByGson(response, BaseModel.class);
				if (reply.isError != 0) {
					AvToast.makeText(QuestionDetailActivity.this, reply.errorMsg);
				} else {
					// Each caller reads its own keys from the map: has_follow, or dig_count and
					// isDig.
					done.done((Map<?, ?>) reply.data);
				}
			}
		}, new HttpUtils.OnFailed() {
			@Override
			public void onFailed(int status) {
				AvToast.makeText(QuestionDetailActivity.this, getString(R.string.network_error));
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a finished answer reloads, so the new answer and the new count appear.
		if (requestCode == REQUEST_ANSWER && resultCode == RESULT_OK) {
			loadData();
		}
	}

	@Override
	public void onRefresh() {
		loadData();
	}

	@Override
	public void onLoadMore() {
	}

	/** The answers: author, text, digs and replies. */
	class AnswerAdapter extends AbsBaseAdapter<QuestionDetail_answers> {

		AnswerAdapter() {
			super(QuestionDetailActivity.this, 0);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused, so every view and the dig listener are set again on each call; a
			// recycled row therefore never shows another answer's data.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.question_answer_item, parent, false);
			}
			final QuestionDetail_answers a = getItem(position);
			((AvaterNickNameDateView) convertView.findViewById(R.id.avatar)).setData(new AvatarNickNameBean(a.user_avatar,
					a.user_id, a.display_name, a.answer_time, a.user_identity));
			TextView content = (TextView) convertView.findViewById(R.id.tv_content);
			content.setText(HtmlConverter.htmlToText(a.content));
			final TextView dig = (TextView) convertView.findViewById(R.id.tv_dig);
			dig.setText(getString(R.string.answer_digs, a.dig_count));
			// isDig "1" marks an answer the user has dug and picks the highlight colour; any other
			// value, including null, picks the plain colour.
			dig.setTextColor(getResources().getColor("1".equals(a.isDig) ? R.color.add_point_text_color : R.color.heibai));
			dig.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!AccountUtils.isLogin(mActivity)) {
						AccountUtils.toLoginActivity(mActivity);
						return;
					}
					// a is final, so the callback updates this row's own bean.
					send("dig_answer", "aid", a.id, new Done() {
						@Override
						public void done(Map<?, ?> data) {
							// Stored as strings whatever type the map holds; notifyDataSetChanged
							// then redraws the count and the colour.
							a.dig_count = String.valueOf(data.get("dig_count"));
							a.isDig = String.valueOf(data.get("isDig"));
							notifyDataSetChanged();
						}
					});
				}
			});
			((TextView) convertView.findViewById(R.id.tv_replies)).setText(getString(R.string.answer_replies, a.reply_count));
			// Skin styling is applied on every bind, after the text is set.
			SkinBuilder.setContent(content);
			SkinBuilder.setListViewItemBackGround(convertView);
			return convertView;
		}

		/** The list's pull header and the question come first. */
		@Override
		public void open(int position) {
			// Example: a tap on list position 3 opens the second answer (index 1).
			QuestionDetail_answers a = getItem(position - 2);
			// An item that is null opens nothing.
			if (a != null) {
				Intent intent = new Intent(mActivity, QuestionDetailLookAnswerActivity.class);
				intent.putExtra("aid", a.id);
				startActivity(intent);
			}
		}
	}
}
