/*
 * Binds a list of beans to rows holding a thumbnail image and a words name, inflating
 * R.layout.popular_words_item only when no recycled view is given. Each getView call first takes
 * the bean at the position, then loads its thumbnail URL through ImageLoaderUtils and sets the
 * name text. getCount reads the list size directly, so a null list is not accepted.
 */
package com.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.manager.dao.Enc_Item_Item_bean;
import com.manager.unit.ImageLoaderUtils;
import com.lantania.R;

import java.util.List;

public class Popular_Words_Adapter extends BaseAdapter {

	private Context context;
	private List<Enc_Item_Item_bean> enc_item_item_bean;
	private LayoutInflater inflater;

	public Popular_Words_Adapter(Context context,
			List<Enc_Item_Item_bean> enc_item_item_bean) {
		this.context = context;
		this.enc_item_item_bean = enc_item_item_bean;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return enc_item_item_bean.size();
	}

	@Override
	public Object getItem(int position) {
		// The item is the position itself, not the bean.
		return position;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Enc_Item_Item_bean enc_item_bean = enc_item_item_bean.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.popular_words_item, null);
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.ency_im1);
		ImageLoaderUtils.loadImageByURL(enc_item_bean.getThumbnail(), iv, context);
		TextView tv = (TextView) convertView.findViewById(R.id.ency_tv2);
		tv.setText(enc_item_bean.getWords_name());
		return convertView;

	}

}
