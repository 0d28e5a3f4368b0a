/*
 * Shows a paged list of the users that one uid follows, fetched with the server's "my_follow"
 * action and drawn by a private adapter. Each row shows the avatar, display name, description and
 * identity badge, and a tap opens that user's profile. The uid comes in through the arguments and
 * is read in onCreateView; onActivityCreated then sends the first request. Load-more raises p, a
 * success passes the parsed page to updateUI, and a failure or parse error lowers p again.
 * updateUI decides whether paging goes on from the size of the page it received, and it turns
 * pull-to-refresh off after the first response.
 */
package com.manager.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.manage.api.AbsBaseAdapter;
import com.manager.activitys.AbstractActivity;
import com.manager.parsegson.ParseJsonUtils;
import com.manager.unit.ImageLoaderUtils;
import com.manager.utils.HttpUtils;
import com.manager.utils.HttpUtils.OnFailed;
import com.manager.utils.HttpUtils.OnSucess;
import com.manager.utils.IntentUtils;
import com.manager.utils.SkinBuilder;
import com.manager.v3.bean.InteractiveMineFollow_my_follows;
import com.manager.v3.bean.TheInteractiveMineFollow;
import com.manager.view.AvaterNickNameDateView;
import com.manager.view.CircleImageView;
import com.manager.view.PullRefreshListView;
import com.manager.view.PullRefreshListView.PullRefreshListViewListener;
import com.lantania.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.HashMap;

public class MyInteractiveMineFollowFragment extends Fragment implements PullRefreshListViewListener{
	
	/**
	 * One-based page number; failure paths lower it after a load-more but never below 1.
	 */
	protected int p = 1;
	PullRefreshListView mListView;
	String uid;
	protected int totalPage;
	AbstractActivity mActivity;
	TheInteractiveMineFollow bean;
	TextView tv_empty;
	ImageView iv_empty;
	MyAdapter mAdapter;
	RelativeLayout rl_empty;
	
	public static MyInteractiveMineFollowFragment newInstance(String uid) {
		MyInteractiveMineFollowFragment m = new MyInteractiveMineFollowFragment();
		Bundle b = new Bundle();
		b.putString("uid", uid);
		m.setArguments(b);
		return m;
	}
	/**
	 * Builds the query from action, uid and page. The callbacks write to bean and the list, and
	 * they roll back p.
	 */
	private void loadData() {
		
		HashMap<String, String> input = new HashMap<String, String>();
		input.put("action", "my_follow");
		input.put("uid", uid);
		input.put("p", String.valueOf(p));
		String url = HttpUtils.url("http://app.example/api/v3.3/", input);
		OnSucess sucess = new OnSucess() {
			@Override
			public void onSucess(String response) {
				try {
					bean = ParseJsonUtils.parseByGson(response,
							TheInteractiveMineFollow.class);
					// No total count is read here; updateUI decides paging from this page's size
					// alone.
					updateUI();
				} catch (Exception e) {
					e.printStackTrace();
					mListView.stopLoadMore();
					mListView.stopRefresh();
					// If page 4 fails to parse, p drops to 3, so the next load-more asks for page
					// 4 again.
					if (p > 1)
						p--;
				}
			}
		};
		OnFailed failed = new OnFailed() {
			@Override
			public void onFailed(int status) {
				mListView.stopLoadMore();
				mListView.stopRefresh();
				// the failed page is asked for again by the next load-more
				if (p > 1)
					p--;
			}
		};
		HttpUtils.get(mActivity, url, sucess, failed);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Sends the first page request; uid and mActivity are already set, because Android runs
		// onCreateView first.
		loadData();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.single_pullrefresh_title, null);
		SkinBuilder.setBackGround(view);
		mListView = (PullRefreshListView) view.findViewById(R.id.list);
		mListView.setPullRefreshListViewListener(this);
		mListView.setPullLoadEnable(false);
		// Pull-to-refresh starts enabled, but updateUI disables it once the first response is
		// parsed.
		mListView.setPullRefreshEnable(true);
		mListView.setFooterDividersEnabled(false);
		mActivity = (AbstractActivity) getActivity();
		mAdapter = new MyAdapter(mActivity, 0);
		// The adapter is attached to the list before any data arrives; rows appear when updateUI
		// supplies them.
		mAdapter.initializedSetters(mListView);
		SkinBuilder.setListViewSelector(mListView);
		SkinBuilder.setListViewDivideColor(mListView,mActivity);
		rl_empty = (RelativeLayout) view.findViewById(R.id.rl_empty);
		tv_empty = (TextView) view.findViewById(R.id.tv_empty);
		iv_empty = (ImageView) view.findViewById(R.id.iv_empty);
		iv_empty.setImageResource(R.drawable.none);
		tv_empty.setText("你还没有关注任何人");
		SkinBuilder.setBackGround(view);
		uid = getArguments().getString("uid");
		SkinBuilder.setListViewCacheHingtColor(mListView);
		return view;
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
	}

	/**
	 * A page with rows turns load-more on, and an empty or null page turns it off. For example, if
	 * page 3 returns 0 rows, paging stops there and p stays 3.
	 */
	void updateUI() {
		int size = 0;
		if (bean.data.my_follows != null) {
			size = bean.data.my_follows.size();
		}
		if (size > 0) {
			mListView.setPullLoadEnable(true);
		} else {
			mListView.setPullLoadEnable(false);
		}
		mListView.stopLoadMore();
		mListView.stopRefresh();
		// Passes p == 1, so the first page is flagged differently from pages that follow.
		mAdapter.addHolders(bean.data.my_follows, p == 1);
		mAdapter.notifyDataSetChanged();
		mListView.setEmptyView(rl_empty);
		// From the first parsed response on, the pull-down gesture is off, so onRefresh can only
		// be reached before then.
		mListView.setPullRefreshEnable(false);
	}
	
	
	/**
	 * Adapter for the followed-user rows; getItem and mInflater come from AbsBaseAdapter.
	 */
	private class MyAdapter extends AbsBaseAdapter<InteractiveMineFollow_my_follows> {
		
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.icon_un_login_avatar)
				.showImageOnFail(R.drawable.icon_un_login_avatar).build();
		
		/**
		 * Holds a row's child views, so findViewById runs only when a new row is inflated, not
		 * each time a row is reused.
		 */
		class ViewHolder {
			CircleImageView iv_icon;
			TextView tv_name, tv_describe;
			ImageView iv_proficient;
			
			/**
			 * Fills the cached views from the item at this position. The avatar is loaded by URL,
			 * and user_identity selects the badge shown in iv_proficient.
			 */
			public void update(int position) {
				InteractiveMineFollow_my_follows followed = getItem(position);
				ImageLoaderUtils.loadAvatarByURL(followed.avatar_url, iv_icon,mActivity);
				tv_name.setText(followed.display_name);
				tv_describe.setText(followed.description);
				AvaterNickNameDateView.setExpertImageView(iv_proficient, followed.user_identity);
			}
		}

		public MyAdapter(AbstractActivity activity, int resid) {
			super(activity, resid);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated, styled and tagged with its holder only when the list has no
			// recycled view to hand back. Reused rows get their holder back from the tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.interactive_follow_me_item, null);
				holder = new ViewHolder();
				holder.iv_icon = (CircleImageView) convertView.findViewById(R.id.iv_icon);
				holder.tv_describe = (TextView) convertView.findViewById(R.id.tv_describe);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.iv_proficient = (ImageView) convertView.findViewById(R.id.iv_proficient);
				SkinBuilder.setTitleColor(holder.tv_name);
				SkinBuilder.setBackGround(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.update(position);
			// Applied on every bind, not only at inflation, so a recycled row always gets the
			// current item background.
			SkinBuilder.setListViewItemBackGround(convertView);
			return convertView;
		}
		
		@Override
		public void open(int position) {
			// Positions above 0 are shifted down by one, so position 3 opens item 2, while
			// position 0 opens item 0. The profile opened is the item's follow_uid.
			InteractiveMineFollow_my_follows followed = getItem(position > 0 ? position - 1 : position);
			IntentUtils.toLookProfile(mActivity, followed.follow_uid);
		}
		
	}
	
	
}
