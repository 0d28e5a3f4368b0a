/*
 * Fetches the server's theme list ("topic_list", page "1") when the view is created and shows it
 * through the inner ThemeAdapter. ThemeAdapter draws each theme row with its latest posts and
 * sends taps back to the fragment's open method. loadData hides the error text and sends the
 * request. On a reply that does not parse, a reply whose isError is not "0", or a failed request,
 * it shows the error text instead; replies that arrive after the fragment has left its activity
 * are dropped. notifyData re-skins the root and the rows, and does nothing until onCreateView has
 * set root.
 */
package com.manage.theme;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.manage.api.AbsBaseAdapter;
import com.manager.activitys.BaseFragment;
import com.manager.dao.Theme;
import com.manager.dao.Theme_Model;
import com.manager.dao.Theme_Model_Model;
import com.manager.parsegson.ParseJsonUtils;
import com.manager.unit.ImageLoaderUtils;
import com.manager.unit.Main_Return;
import com.manager.utils.HttpUtils;
import com.manager.utils.SkinBuilder;
import com.lantania.R;

/**
 * 主题: the themes page of ReadFragment. Lists the server's themes (topic_list) with their name,
 * today's count, description and latest posts. A theme opens its topic page (a "special"), a
 * latest post the post reader; both get the id as "post_id". When the request fails, the page says
 * so.
 */
public class Theme_Framger extends BaseFragment {
	private View root;
	private TextView tv_empty;
	private ThemeAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The adapter is created and bound before notifyData runs, because notifyData calls
		// mAdapter.notifyDataSetChanged as soon as root is set.
		root = inflater.inflate(R.layout.theme_framger, container, false);
		tv_empty = (TextView) root.findViewById(R.id.tv_empty);
		mAdapter = new ThemeAdapter(getActivity());
		mAdapter.initializedSetters((ListView) root.findViewById(R.id.theme_list));
		notifyData();
		loadData();
		return root;
	}

	/**
	 * Re-applies the skin (day or night) to the page and its rows.
	 */
	public void notifyData() {
		if (root != null) {
			SkinBuilder.setBackGround(root);
			mAdapter.notifyDataSetChanged();
		}
	}

	void loadData() {
		// Hidden first so that an error from an earlier load does not stay on screen while the new
		// request runs.
		tv_empty.setVisibility(View.GONE);
		String url = HttpUtils.getUrl(HttpUtils.baseUrl("topic_list", "1"));
		HttpUtils.get(getActivity(), url, new HttpUtils.OnSucess() {
			@Override
			public void onSucess(String response) {
				// getActivity is null once the fragment is detached, and getString would then
				// fail, so the reply is dropped.
				if (getActivity() == null) {
					return;
				}
				Theme theme = null;
				try {
					theme = ParseJsonUtils.parseByGson(response, Theme.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// isError is a String in this bean.
				if (theme == null || !"0".equals(theme.getIsError())) {
					// A null bean means the reply did not parse, so the generic network message is
					// shown; otherwise the server's own errorMsg is shown.
					showError(theme == null ? getString(R.string.network_error) : theme.getErrorMsg());
					return;
				}
				mAdapter.addHolders(theme.getData(), true);
			}
		}, new HttpUtils.OnFailed() {
			@Override
			public void onFailed(int status) {
				if (getActivity() != null) {
					showError(getString(R.string.network_error));
				}
			}
		});
	}

	void showError(String msg) {
		tv_empty.setText(msg);
		tv_empty.setVisibility(View.VISIBLE);
	}

	/**
	 * Starts the screen class that Main_Return.getClass gives for type, with id as "post_id". The
	 * adapter passes "special" for a theme and "post" for a latest post.
	 */
	void open(String type, String id) {
		Intent intent = new Intent(getActivity(), Main_Return.getClass(type));
		intent.putExtra("post_id", id);
		startActivity(intent);
	}

	class ThemeAdapter extends AbsBaseAdapter<Theme_Model> {

		ThemeAdapter(FragmentActivity activity) {
			super(activity, R.layout.theme_item);
		}

		class ViewHolder {
			TextView name;
			TextView today;
			TextView description;
			LinearLayout posts;
		}

		@Override
		public void open(int position) {
			Theme_Model theme = getItem(position);
			// getItem may give null, and a tap on such a position opens nothing.
			if (theme != null) {
				Theme_Framger.this.open("special", theme.getId());
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// View-holder reuse: the findViewById lookups run only when a row is inflated, and
			// recycled rows take their holder back from the view's tag.
			if (convertView == null) {
				convertView = mInflater.inflate(resId, parent, false);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.theme_name);
				holder.today = (TextView) convertView.findViewById(R.id.theme_today);
				holder.description = (TextView) convertView.findViewById(R.id.theme_description);
				holder.posts = (LinearLayout) convertView.findViewById(R.id.theme_posts);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Theme_Model theme = getItem(position);
			holder.name.setText(theme.getName());
			// theme_today is a format resource; the theme's today count fills its placeholder.
			holder.today.setText(mActivity.getString(R.string.theme_today, theme.getTodayNum()));
			holder.description.setText(theme.getDescription());
			// A recycled row drops the posts of the theme it showed before.
			holder.posts.removeAllViews();
			if (theme.getLatestPost() != null) {
				for (final Theme_Model_Model post : theme.getLatestPost()) {
					// Each latest post gets its own cell with a title, a thumbnail and a click
					// listener. post is final so that the listener can capture it.
					View cell = mInflater.inflate(R.layout.theme_post_item, holder.posts, false);
					TextView title = (TextView) cell.findViewById(R.id.theme_post_title);
					title.setText(post.getPost_title());
					SkinBuilder.setContent(title);
					ImageLoaderUtils.loadImageByURL(post.getPost_thumbnail(),
							(ImageView) cell.findViewById(R.id.theme_post_image), mActivity);
					cell.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Theme_Framger.this.open("post", post.getID());
						}
					});
					holder.posts.addView(cell);
				}
			}
			// The skin setters run on every bind, so a row recycled after a day/night switch takes
			// the current colours.
			SkinBuilder.setTitleColor(holder.name);
			SkinBuilder.setContent(holder.description);
			SkinBuilder.setListViewItemBackGround(convertView);
			return convertView;
		}
	}
}
