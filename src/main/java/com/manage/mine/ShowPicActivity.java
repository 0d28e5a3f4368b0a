/*
 * Pages through picture URLs with a ViewPager. Each page is a new ImageView that ImageLoaderUtils
 * fills; it is added to the container when created and removed when destroyed. A page listener
 * keeps the counter current, and the pager starts at the index of "url".
 */
package com.manage.mine;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.manager.activitys.AbstractActivity;
import com.manager.unit.ImageLoaderUtils;
import com.lantania.R;

import java.util.ArrayList;

/**
 * Pictures full screen, swiped through: "imgUrls" all of them, "url" the one shown first,
 * "isShowTag" whether "n/m" shows. A tap closes.
 */
public class ShowPicActivity extends AbstractActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_pic);
		// "imgUrls" must be present; getCount and the counter call size() on it.
		final ArrayList<String> urls = getIntent().getStringArrayListExtra("imgUrls");
		final TextView tag = (TextView) findViewById(R.id.tv_tag);
		tag.setVisibility(getIntent().getBooleanExtra("isShowTag", false) ? View.VISIBLE : View.GONE);
		ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// The page's key object is its ImageView itself.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(ShowPicActivity.this);
				ImageLoaderUtils.loadImageByURL(urls.get(position), image, ShowPicActivity.this);
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				tag.setText((position + 1) + "/" + urls.size());
			}
		});
		// indexOf gives -1 when "url" is missing or not in the list, so the max starts at the
		// first picture. For the third of five pictures the counter reads "3/5".
		int first = Math.max(0, urls.indexOf(getIntent().getStringExtra("url")));
		// Set here because the listener is not told when the pager stays on its starting page 0.
		tag.setText((first + 1) + "/" + urls.size());
		pager.setCurrentItem(first);
	}
}
