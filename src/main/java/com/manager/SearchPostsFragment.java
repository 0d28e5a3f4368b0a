/*
 * Shows the search results in one of two lists, chosen by totalNum: the paged result list, or the
 * recommended list under a header. sendMsg starts a new search at page 1 and refills both backing
 * lists, and onLoadMore appends the next page to posts. The adapters were built on these same two
 * ArrayList instances, so any change reaches the screen through notifyDataSetChanged. show is the
 * one place that syncs visibility, the load-more switch and both adapters. sendMsg skips it while
 * the view does not exist yet, and onCreateView calls it once the views are built.
 */
package com.manager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.manage.mine.ReadDetialPageActivity;
import com.manager.adapter.SearchResultAdapter;
import com.manager.dao.Seek_Bean;
import com.manager.dao.Seek_Posts_Item_Bean;
import com.manager.myinterface.PostsResultListener;
import com.manager.parsegson.ParseJsonUtils;
import com.manager.utils.AvToast;
import com.manager.utils.HttpUtils;
import com.manager.view.PullRefreshListView;
import com.lantania.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The posts page of the search screen: the matching posts (10 a page, more by pull-up) or, when
 * none match, the recommended posts under a "no result" header. SearchActivity sets keywords and
 * totalNum and hands over each new search's posts and recommended posts through sendMsg.
 */
public class SearchPostsFragment extends Fragment implements PostsResultListener, PullRefreshListView.PullRefreshListViewListener {
	private PullRefreshListView mListView;
	private LinearLayout ll_recommend;
	private TextView mTextView;
	/**
	 * posts and hot_posts are only cleared and refilled, never replaced, because both adapters and
	 * both click listeners hold these exact instances.
	 */
	private final ArrayList<Seek_Posts_Item_Bean> posts = new ArrayList<Seek_Posts_Item_Bean>();
	private final ArrayList<Seek_Posts_Item_Bean> hot_posts = new ArrayList<Seek_Posts_Item_Bean>();
	private SearchResultAdapter mAdapter;
	private SearchResultAdapter recommendAdapter;
	private View view;
	String keywords;
	int totalNum;
	/**
	 * Count of result pages loaded so far, 10 posts each. It sets the page onLoadMore asks for and
	 * whether pull-up loading stays on.
	 */
	int p = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.search_posts_fragment, null);
		mListView = (PullRefreshListView) view.findViewById(R.id.listView_searchPosts_fragment);
		// Only pull-up loading is used here, which is why onRefresh is empty.
		mListView.setPullRefreshEnable(false);
		mListView.setPullRefreshListViewListener(this);
		ll_recommend = (LinearLayout) view.findViewById(R.id.ll_recommend);
		ListView list_recommend = (ListView) view.findViewById(R.id.list_recommend);
		View headView = inflater.inflate(R.layout.search_no_result, null);
		// The header is added as not selectable, so the recommended rows start at position 1,
		// which the click listener relies on.
		list_recommend.addHeaderView(headView, null, false);
		((TextView) headView.findViewById(R.id.tv_notice)).setText("以下是为您推荐的文章:");
		mTextView = (TextView) headView.findViewById(R.id.textView_searchPosts_fragment_hint);
		mAdapter = new SearchResultAdapter(posts, getActivity());
		recommendAdapter = new SearchResultAdapter(hot_posts, getActivity());
		mListView.setAdapter(mAdapter);
		list_recommend.setAdapter(recommendAdapter);
		mListView.setOnItemClickListener(opener(posts));
		list_recommend.setOnItemClickListener(opener(hot_posts));
		// Shows whatever sendMsg stored before the view existed, since sendMsg skips show while
		// view is null.
		show();
		return view;
	}

	/**
	 * A row opens its post in the reader. SearchResultAdapter's getItem gives null, so the row is
	 * read from the list; one header stands above the rows of either list.
	 */
	private AdapterView.OnItemClickListener opener(final List<Seek_Posts_Item_Bean> list) {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The range check drops the header at position 0 and any row past the list's end.
				// Example: with 3 posts, positions 1 to 3 open list indices 0 to 2, and position 4
				// is ignored.
				if (position >= 1 && position <= list.size()) {
					Intent intent = new Intent(getActivity(), ReadDetialPageActivity.class);
					intent.putExtra("post_id", list.get(position - 1).getID());
					startActivity(intent);
				}
			}
		};
	}

	private void show() {
		mTextView.setText("没有找到\n「 " + keywords + "」的相关内容");
		mListView.setVisibility(totalNum > 0 ? View.VISIBLE : View.GONE);
		ll_recommend.setVisibility(totalNum > 0 ? View.GONE : View.VISIBLE);
		// Load-more stays on while fewer posts are loaded than the total. Example: totalNum 25
		// gives 10 < 25 at p=1 (on) and 30 < 25 at p=3 (off). With totalNum 10 it is off from the
		// start.
		mListView.setPullLoadEnable(p * 10 < totalNum);
		mAdapter.notifyDataSetChanged();
		recommendAdapter.notifyDataSetChanged();
		// Ends any pull or load animation on the result list after each update, including the
		// update that follows a loaded page.
		SearchWords_Fragmet.stopRefreshAndLoad(mListView);
	}

	/**
	 * A new search: its first page of posts and the recommended posts.
	 */
	@Override
	public void sendMsg(List<Seek_Posts_Item_Bean> adapterList, ArrayList<Seek_Posts_Item_Bean> hotPosts) {
		// Back to page 1, so the next pull-up asks for page 2 of the new keywords.
		p = 1;
		posts.clear();
		hot_posts.clear();
		if (adapterList != null) {
			posts.addAll(adapterList);
		}
		if (hotPosts != null) {
			hot_posts.addAll(hotPosts);
		}
		// Before onCreateView the lists are still filled, and onCreateView shows them later.
		if (view != null) {
			show();
		}
	}

	@Override
	public void onLoadMore() {
		// Asks for page p+1. p only advances when a page actually comes back, so an empty or
		// failed reply makes the next pull-up ask for the same page again.
		HashMap<String, String> input = HttpUtils.baseUrl("search", String.valueOf(p + 1));
		input.put("keywords", keywords);
		HttpUtils.get(ManagerApplication.getContext(), HttpUtils.url(HttpUtils.HOST, input), new HttpUtils.OnSucess() {
			@Override
			public void onSucess(String response) {
				Seek_Bean seek_bean = ParseJsonUtils.parseByGson(response, Seek_Bean.class);
				// When the reply has no data or no posts, p stays the same, but show still runs so
				// the load indicator stops.
				if (seek_bean.getData() != null && seek_bean.getData().posts != null) {
					p++;
					posts.addAll(seek_bean.getData().posts);
				}
				show();
			}
		}, new HttpUtils.OnFailed() {
			@Override
			public void onFailed(int status) {
				AvToast.makeText(ManagerApplication.getContext(), "网络超时");
				// The lists are unchanged on failure, so only the loading indicator is stopped,
				// leaving the list ready for another pull-up.
				SearchWords_Fragmet.stopRefreshAndLoad(mListView);
			}
		});
	}

	@Override
	public void onRefresh() {
	}
}
