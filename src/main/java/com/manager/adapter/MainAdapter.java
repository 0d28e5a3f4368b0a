/*
 * Feeds a ViewPager with pages built from Main_Return items; each page shows a picture and a
 * title, and tapping the picture opens a screen chosen by the item. instantiateItem builds a fresh
 * page for each position through initView and adds it to the pager, and destroyItem takes it out
 * again. setData swaps the list and makes the pager ask for the page count again.
 */
package com.manager.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.manager.beans.Ad;
import com.manager.unit.ImageLoaderUtils;
import com.manager.unit.Main_Return;
import com.manager.utils.IntentUtils;
import com.manager.view.ImageViewWithBorderShadow;
import com.lantania.R;

import java.util.List;

@SuppressLint("NewApi")
public class MainAdapter extends PagerAdapter {
	private Context context;
	private List<Main_Return> list;

	LayoutInflater mInflater;

	/**
	 * Inflates one page for an item and wires its picture to start the screen that matches the
	 * item's type.
	 */
	View initView(final Main_Return data) {
		View v = mInflater.inflate(R.layout.main_page_item, null);
		ImageViewWithBorderShadow imageview = (ImageViewWithBorderShadow) v
				.findViewById(R.id.main_image);
		ImageLoaderUtils.loadImageByURL(data.thumbnail, imageview, context);
		imageview.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				String post_id = data.object_id;
				Intent intent = new Intent();
				// Items that are not ads take their target screen from type; ads take it further
				// down from content_type.
				if (!"ad".equals(data.type)) {
					intent.setClass(context, Main_Return.getClass(data.type));
				}
				// The object id goes out as words_name for "wiki" and as post_id for other non-ad
				// types. For an ad, "post" and "ask" send post_id and "wiki" sends words_name.
				// "page" goes through IntentUtils.toAdIntent and returns before startActivity.
				if (data.type.equals("wiki")) {
					intent.putExtra("words_name", post_id);
				} else {
					if (data.type.equals("ad")) {
						if (!"page".equals(data.content_type)) {
							intent.setClass(context, Main_Return.getClass(data.content_type));
						}
						if ("post".equals(data.content_type)) {
							intent.putExtra("post_id", data.object_id);
						} else if ("wiki".equals(data.content_type)) {
							intent.putExtra("words_name", post_id);
						} else if ("ask".equals(data.content_type)) {
							intent.putExtra("post_id", post_id);
						} else if ("page".equals(data.content_type)) {
							IntentUtils.toAdIntent(context, new Ad(data.title,data.object_id,data.thumbnail,"",data.content_type));
							return;
						}
					} else {
						intent.putExtra("post_id", post_id);
					}
				}

				context.startActivity(intent);
			}
		});
		// The shared textview field ends up holding the title view of whichever page was built
		// last.
		textview = (TextView) v.findViewById(R.id.main_textview);
		textview.setText(data.title);
		return v;
	}

	private TextView textview;

	public MainAdapter(List<Main_Return> list, Context context) {
		super();

		this.list = list;
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Reports an effectively endless page count so the pager keeps scrolling; instantiateItem
		// wraps positions back onto the list. An empty list has no pages.
		return list.size() == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page view itself as its key, so identity decides the match.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View v = (View) object;
		if (v != null) {
			container.removeView(v);
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Wraps the virtual position onto the data. For example, with 3 items, position 7 shows
		// item 1.
		View view = initView(list.get(position % list.size()));
		// A view can have only one parent, so any earlier parent is detached before addView.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);

		}
		container.addView(view);
		return view;
	}

	/**
	 * notifyDataSetChanged makes the pager call getCount again, so an empty new list drops the
	 * pager to zero pages.
	 */
	public void setData(List<Main_Return> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

}
