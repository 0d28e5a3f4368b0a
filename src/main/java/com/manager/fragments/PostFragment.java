/*
 * Lists the posts of one uid, fetched with the server's "my_posts" action, as a subclass of
 * PullRefreshFragment. The base onCreateView calls createAdapter, which sets the adapter, works
 * out the uid and sends the first request. An empty uid argument falls back to the logged-in
 * user's id. Each parsed page is added to the adapter, and load-more stays on while pages remain
 * at 20 posts per page.
 */
package com.manager.fragments;

import android.os.Bundle;
import android.text.TextUtils;

import com.manager.adapter.RelationPostAdapter;
import com.manager.dao.ReadDetailData_relate_posts_Bean;
import com.manager.parsegson.ParseJsonUtils;
import com.manager.utils.AccountUtils;
import com.manager.utils.HttpUtils;
import com.manager.utils.HttpUtils.OnSucess;
import com.manager.utils.PLog;
import com.manager.utils.SkinBuilder;
import com.manager.v3.bean.TheMyPost;

import java.util.HashMap;

public class PostFragment extends PullRefreshFragment<ReadDetailData_relate_posts_Bean> {

	String uid;
	/**
	 * This class's own page counter, which hides the base class's p; all paging here reads and
	 * writes this field.
	 */
	int p = 1;
	@Override
	protected void createAdapter() {
		SkinBuilder.setCardViewBg(root);
		mAdapter = new RelationPostAdapter(getActivity(), 0,true);
		uid = getArguments().getString("uid");
		if(TextUtils.isEmpty(uid)){
			uid = AccountUtils.getUserId(getActivity());
		}
		// The first load starts from inside the base onCreateView, so mListView is already set,
		// but tv_empty is not yet assigned at this point.
		loadData();
	}
	public static PostFragment newInstance(String  uid) {
		PostFragment f = new PostFragment();
		Bundle b = new Bundle();
		b.putString("uid", uid);
		f.setArguments(b);
		return f;
	}
	
	void loadData() {
		
		OnSucess sucess = new OnSucess() {
			
			@Override
			public void onSucess(String response) {
				try {
					TheMyPost post = ParseJsonUtils.parseByGson(response, TheMyPost.class);
					PLog.e("post.data.my_posts_num:"+post.data.my_posts_num);
					// Divides by 20 and rounds up: 45 posts give 3 pages, 40 give 2, and 0 give 0.
					totalPage = post.data.my_posts_num % 20 == 0 ? post.data.my_posts_num/20 : post.data.my_posts_num/20 + 1;
					mAdapter.addHolders(post.data.my_posts);
					mAdapter.notifyDataSetChanged();
					// Once the current page reaches the total, load-more turns off; for example, p
					// = 3 with totalPage = 3 stops paging.
					if(totalPage <= p ){
						mListView.setPullLoadEnable(false);
					}else {
						mListView.setPullLoadEnable(true);
					}
					// Shows the empty state only when the adapter still has no rows after this
					// page is added.
					if(mAdapter.getCount() == 0){
						setEmpty("没有文章");
					}
					stop();
				} catch (Exception e) {
					e.printStackTrace();
					stop();
					if (p > 1)
						p--;
				}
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
		// HttpUtils.baseUrl builds the parameter map from the action name and page number; the uid
		// is then added to it.
		HashMap<String, String> input = HttpUtils.baseUrl("my_posts",
				String.valueOf(p));
		input.put("uid", uid);
		String url = HttpUtils.url("http://app.example/api/v3.3/", input);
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

}
