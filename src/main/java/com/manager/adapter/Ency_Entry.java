/*
 * Adapts a list of beans into single-text rows, each showing the bean's words name, shortened when
 * it is longer than five characters. getCount treats a null list as empty. getView inflates
 * R.layout.encyclopedi_item only when no recycled view is passed, then sets the text again on each
 * call.
 */
package com.manager.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.manager.dao.Enc_Item_Item2_Item_Bean;
import com.lantania.R;

import java.util.List;

public class Ency_Entry extends BaseAdapter {

	private List<Enc_Item_Item2_Item_Bean> list_item_bean;
	private Context context;
	private LayoutInflater inflater;

	public Ency_Entry(Context context,
			List<Enc_Item_Item2_Item_Bean> list_item_bean) {
		this.context = context;
		this.list_item_bean = list_item_bean;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list_item_bean == null ? 0 : list_item_bean.size();

	}

	@Override
	public Object getItem(int position) {
		// The position itself is returned as the item, so callers get an Integer rather than the
		// bean.
		return position;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Enc_Item_Item2_Item_Bean enc2_item_bean = list_item_bean.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.encyclopedi_item, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.ency_tv);
		String words = enc2_item_bean.getWords_name();
		// A null or empty name becomes an empty string, so a recycled row does not keep the
		// previous row's text.
		if(!TextUtils.isEmpty(words)){
			// Long names are shortened to the first two and last two characters
			if(words.length()>5){
				// For example, "abcdefg" (7 characters) gives head "ab" and tail "fg", so the
				// result is "ab...fg". A 5-character name is kept whole, and a 6-character one
				// becomes 7 characters.
				String head = words.substring(0, 2);
				String tail = words.substring(words.length()-2);
				words = head+"..."+tail;
			}
		}else{
			words = "";
		}
		tv.setText(words);
		return convertView;
	}

}
