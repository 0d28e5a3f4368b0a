/*
 * Lists one user's wiki entries, requested page by page from my_baikes. The uid comes from the
 * arguments or, when that is empty, from the logged-in user. createAdapter builds the adapter and
 * loads page 1 straight away. onLoadMore and onRefresh change p and call loadData again. Each
 * response carries the total count, which sets totalPage to switch load-more on or off. Tapping a
 * row opens that entry by its words_name.
 */
package com.manager.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.manage.api.AbsBaseAdapter;
import com.manage.encyclopedia.Encyclopedia_Item_Activity;
import com.manager.parsegson.ParseJsonUtils;
import com.manager.unit.ImageLoaderUtils;
import com.manager.utils.AccountUtils;
import com.manager.utils.HttpUtils;
import com.manager.utils.PLog;
import com.manager.utils.SkinBuilder;
import com.manager.v3.bean.My_Wiki_bean;
import com.manager.v3.bean.TheMyWiki;
import com.lantania.R;

import java.util.HashMap;

public class WikiFragment extends PullRefreshFragment<My_Wiki_bean> {
	/**
	 * Page number, starting at 1. It is lowered again when a later page fails.
	 */
	int p = 1;
	String uid;

	@Override
	protected void createAdapter() {
		SkinBuilder.setCardViewBg(root);
		mAdapter = new Article_Adapter(getActivity(), 0);
		// Arguments come from newInstance. An empty uid means the current account.
		uid = getArguments().getString("uid");
		if (TextUtils.isEmpty(uid)) {
			uid = AccountUtils.getUserId(getActivity());
		}
		loadData();

	}

	public static WikiFragment newInstance(String uid) {
		WikiFragment f = new WikiFragment();
		Bundle b = new Bundle();
		b.putString("uid", uid);
		f.setArguments(b);

		return f;

	}

	

	void loadData() {

		HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {

			@Override
			public void onSucess(String response) {
				stop();
				try {
					TheMyWiki post = ParseJsonUtils.parseByGson(response, TheMyWiki.class);
					// 20 items per page
					totalPage = post.data.my_baikes_num%20==0?post.data.my_baikes_num/20:(post.data.my_baikes_num/20+1);
					mAdapter.addHolders(post.data.my_baikes);
					mAdapter.notifyDataSetChanged();
					
					
					// The count rounds up: 45 entries give 2 full pages plus one, so totalPage is
					// 3 and load-more stops once p reaches 3. 40 entries give exactly 2 pages.
					if (totalPage <= p) {
						mListView.setPullLoadEnable(false);
					} else
						mListView.setPullLoadEnable(true);

				} catch (Exception e) {
					e.printStackTrace();
					// A bad response on a later page undoes the p++ from onLoadMore, just as a
					// network failure does.
					if (p > 1)
						p--;
				}
				// This check runs after both success and parse failure, so an empty result shows
				// the text.
				if (mAdapter.getCount() == 0)
					setEmpty("没有百科");

			}

		};

		HttpUtils.OnFailed onFailed = new HttpUtils.OnFailed() {

			@Override
			public void onFailed(int status) {
				stop();
				// the failed page is asked for again by the next load-more
				if (p > 1)
					p--;
			}

		};

		HashMap<String, String> input = HttpUtils.baseUrl("my_baikes",
				String.valueOf(p));
		input.put("uid", uid);
		String url = HttpUtils.url("http://app.reader-api.example/api/v3.3/", input);
		HttpUtils.get(getActivity(), url, sucess, onFailed);
	}

	@Override
	public void onLoadMore() {
		p++;
		loadData();
	}

	@Override
	public void onRefresh() {
		p = 1;
		loadData();
		mAdapter.clear();
	}

	class Article_Adapter extends AbsBaseAdapter<My_Wiki_bean> {

		public Article_Adapter(FragmentActivity activity, int resid) {
			super(activity, resid);
		}

		class ViewHolder {
			public ImageView iv;
			public TextView tv1;
			public TextView tv2;
		}

		@Override
		public void open(int position) {
			// Converts the clicked row to an item index by subtracting one, except at 0. Row 3
			// opens item 2, and rows 0 and 1 both open item 0.
			if (position > 0) {
				position--;
			}
			PLog.e("position:" + position);
			Intent intent = new Intent(mActivity, Encyclopedia_Item_Activity.class);
			String words_name = getItem(position).words_name;
			intent.putExtra("words_name", words_name);
			intent.putExtra("action", "wiki");
			WikiFragment.this.startActivity(intent);

		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewgroup) {

			ViewHolder holder = null;
			// A row is inflated only when there is none to reuse. Reused rows keep their
			// ViewHolder in the view tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = WikiFragment.this.getActivity().getLayoutInflater().inflate(R.layout.article_item, viewgroup, false);

				holder.tv1 = (TextView) convertView.findViewById(R.id.article_manager1);
				holder.tv2 = (TextView) convertView.findViewById(R.id.article_manager2);
				holder.iv = (ImageView) convertView.findViewById(R.id.article_manager);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			My_Wiki_bean bean = getItem(position);

			holder.tv1.setText(bean.words_name);
			holder.tv2.setText(bean.summary);
			// The default image is set first, so a reused row does not keep the previous entry's
			// picture while the URL loads.
			holder.iv.setImageResource(R.drawable.defalult_news_item);
			ImageLoaderUtils.loadImageByURL(bean.thumbnail, holder.iv, mActivity);

			// Skin colors are applied on every bind, so each row follows the current skin.
			SkinBuilder.setTitleColor(holder.tv1);
			SkinBuilder.setListViewItemBackGround(convertView);

			return convertView;
		}

	}
}
