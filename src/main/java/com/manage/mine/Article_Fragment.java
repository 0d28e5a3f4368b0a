/*
 * Lists one kind of the user's favourites from the server, page by page, in a PullRefreshListView,
 * and deletes the rows the user checks. onCreateView builds the views, registers this page with
 * Collect and loads page 1 if a user id is stored. Each response appends rows, turns load-more on
 * only after a full page, swaps between the list and the no-content view, and reports through
 * select_editor whether any rows exist. selected(flag) switches edit mode, and FavAdapter keeps
 * the checked rows by position in ids. A subclass overrides type, register, report and open to
 * list another kind.
 */
package com.manage.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.manage.api.AbsBaseAdapter;
import com.manager.activitys.BaseFragment;
import com.manager.myinterface.CollectEditerListener;
import com.manager.myinterface.Select_editor;
import com.manager.parsegson.ParseJsonUtils;
import com.manager.unit.ImageLoaderUtils;
import com.manager.utils.AccountUtils;
import com.manager.utils.AnimationUtils;
import com.manager.utils.HttpUtils;
import com.manager.utils.SkinBuilder;
import com.manager.v3.bean.CollectBean;
import com.manager.v3.bean.TheCollectBean;
import com.manager.view.PullRefreshListView;
import com.lantania.R;

import java.util.HashMap;

/**
 * The articles page of the favourites screen (Collect): the user's favourite posts, 20 a page
 * (my_favorites). In edit mode the checked rows are deleted (fav_del); a row opens the post reader.
 */
public class Article_Fragment extends BaseFragment implements CollectEditerListener {
	/**
	 * Must be set before the first page arrives, because report and delete call it without a null
	 * check.
	 */
	Select_editor select_editor;
	private PullRefreshListView pullDownView;
	private View rl_bottom, tv_noContent;
	private TextView tv_delete_number;
	private FavAdapter adapter;
	/**
	 * 1 means edit mode and any other value means normal mode; the rows read it on every bind.
	 */
	private int mEditerFlag;
	/**
	 * The last page asked for. onLoadMore increments it before the request, so the first "more"
	 * asks for page 2.
	 */
	private int pagerNum = 1;
	private String uid;

	public void setSelect_editor(Select_editor select_editor) {
		this.select_editor = select_editor;
	}

	/** The favourite type this page lists. */
	String type() {
		// Sent as "type" with both my_favorites and fav_del, so listing and deleting use the same
		// kind.
		return "post";
	}

	/** Makes this page the one Collect tells about edit mode. */
	void register() {
		// An override sets a different Collect field, so the articles page and the wiki page each
		// hold their own slot.
		Collect.mArticleListener = this;
	}

	/** Tells Collect whether this page has rows to edit ("1") or none ("0"). */
	void report(String select) {
		select_editor.select_editor(select);
	}

	/** The screen a row opens. */
	Intent open(CollectBean item) {
		Intent intent = new Intent(getActivity(), ReadDetialPageActivity.class);
		// The post reader reads this extra to know which post to load.
		intent.putExtra("post_id", item.object_id);
		return intent;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.collect_item, null);
		rl_bottom = view.findViewById(R.id.rl_bottom);
		tv_noContent = view.findViewById(R.id.tv_noContent);
		tv_delete_number = (TextView) view.findViewById(R.id.tv_delete_number);
		view.findViewById(R.id.button_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delete();
			}
		});
		pullDownView = (PullRefreshListView) view.findViewById(R.id.pulldownview);
		// Both pulls start off. load turns load-more on once a page comes back full, and refresh
		// is never turned on, so onRefresh stays empty.
		pullDownView.setPullRefreshEnable(false);
		pullDownView.setPullLoadEnable(false);
		pullDownView.setPullRefreshListViewListener(new PullRefreshListView.PullRefreshListViewListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				load(++pagerNum);
			}
		});
		adapter = new FavAdapter(getActivity());
		adapter.initializedSetters(pullDownView);
		register();
		uid = AccountUtils.getUserId(getActivity());
		// Without a user id nothing is requested, so select_editor is never told anything.
		if (!TextUtils.isEmpty(uid)) {
			load(1);
		}
		return view;
	}

	private void load(int page) {
		HashMap<String, String> input = HttpUtils.baseUrl("my_favorites", String.valueOf(page));
		input.put("uid", uid);
		input.put("type", type());
		HttpUtils.get(getActivity(), HttpUtils.getUrl(input), new HttpUtils.OnSucess() {
			@Override
			public void onSucess(String response) {
				TheCollectBean bean = ParseJsonUtils.parseByGson(response, TheCollectBean.class);
				// Runs before the checks, so the footer stops loading even when the answer is an
				// error or the fragment has left its activity.
				pullDownView.stopLoadMore();
				if (bean == null || bean.isError != 0 || getActivity() == null) {
					return;
				}
				adapter.addHolders(bean.data.favorite_list);
				// 20 rows means there may be another page, so load-more stays on. 7 rows, or a
				// null list, means the last page, so it goes off.
				pullDownView.setPullLoadEnable(bean.data.favorite_list != null && bean.data.favorite_list.size() == 20);
				// Counts the rows of every page loaded so far, not only this answer's.
				boolean empty = adapter.getCount() == 0;
				tv_noContent.setVisibility(empty ? View.VISIBLE : View.GONE);
				pullDownView.setVisibility(empty ? View.GONE : View.VISIBLE);
				report(empty ? "0" : "1");
			}
		}, null);
	}

	/** Deletes the checked rows, here and on the server, and ends edit mode. */
	private void delete() {
		// keyAt gives the checked positions in ascending order, so counting i down removes the
		// highest position first. With rows 1 and 4 checked, 4 goes before 1, and row 1 is then
		// still at its index.
		for (int i = adapter.ids.size() - 1; i >= 0; i--) {
			CollectBean item = adapter.removeHolder(adapter.ids.keyAt(i));
			HashMap<String, String> input = HttpUtils.baseUrl("fav_del");
			input.put("uid", uid);
			input.put("type", type());
			input.put("object_id", item.object_id);
			// No callbacks are passed, so nothing here reacts to the server's answer.
			HttpUtils.get(getActivity(), HttpUtils.getUrl(input), null, null);
		}
		adapter.ids.clear();
		tv_delete_number.setText("0");
		tv_delete_number.setVisibility(View.GONE);
		select_editor.close();
	}

	@Override
	public void selected(int flag) {
		mEditerFlag = flag;
		rl_bottom.setVisibility(flag == 1 ? View.VISIBLE : View.GONE);
		// Redraws every row, so each one slides to match the new mode.
		adapter.notifyDataSetChanged();
	}

	class FavAdapter extends AbsBaseAdapter<CollectBean> {
		/**
		 * Keys are adapter positions of checked rows. A key being present means checked, and its
		 * value is always true.
		 */
		SparseArrayCompat<Boolean> ids = new SparseArrayCompat<>();

		FavAdapter(FragmentActivity activity) {
			super(activity, 0);
		}

		@Override
		public void open(int position) {
			// open gets list positions one past the item index (position 1 is item 0). In edit
			// mode a tap opens nothing, so taps there only check rows.
			CollectBean item = getItem(position - 1);
			if (mEditerFlag != 1 && item != null) {
				startActivity(Article_Fragment.this.open(item));
			}
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.article, parent, false);
			}
			// A reused row still shows an earlier item, so every field below is set on each bind.
			CollectBean item = getItem(position);
			TextView title = (TextView) convertView.findViewById(R.id.tv_manager1);
			SkinBuilder.setTitleColor(title);
			title.setText(item.title);
			((TextView) convertView.findViewById(R.id.tv_manager2)).setText(item.summary);
			((TextView) convertView.findViewById(R.id.tv_manager3)).setText(item.tag_name);
			ImageView iv = (ImageView) convertView.findViewById(R.id.iv_manager);
			iv.setVisibility(TextUtils.isEmpty(item.thumbnail) ? View.GONE : View.VISIBLE);
			// The default picture goes in first, so a reused row does not show the old picture
			// while the new one loads.
			iv.setImageResource(R.drawable.defalult_news_item);
			ImageLoaderUtils.loadImageByURL(item.thumbnail, iv, mActivity);
			RelativeLayout content = (RelativeLayout) convertView.findViewById(R.id.rl_content);
			final ImageView mark = (ImageView) convertView.findViewById(R.id.iv_mark);
			mark.setImageResource(ids.get(position, false) ? R.drawable.selected : R.drawable.unselected);
			// The listener is replaced on every bind, so it toggles the position this row shows
			// now.
			mark.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (ids.get(position, false)) {
						ids.remove(position);
					} else {
						ids.put(position, true);
					}
					mark.setImageResource(ids.get(position, false) ? R.drawable.selected : R.drawable.unselected);
					tv_delete_number.setText(String.valueOf(ids.size()));
					// The count shows only while at least one row is checked.
					tv_delete_number.setVisibility(ids.size() == 0 ? View.GONE : View.VISIBLE);
				}
			});
			// Each bind sets the row's position by mode, so rows drawn after selected match the
			// others.
			if (mEditerFlag == 1) {
				AnimationUtils.toLeftAnimation(content, mActivity);
			} else {
				AnimationUtils.toOrnigzedPosition(content);
			}
			SkinBuilder.setBackGround(convertView);
			return convertView;
		}
	}
}
