/*
 * Lists encyclopedia entries as cards with a title, summary, thumbnail and, when the entry has
 * related words, a strip of tags built in a WikiTagLinkView. The title greys out once the entry's
 * words name is flagged true in the have_Read preferences. Choosing a tag opens
 * Encyclopedia_Item_Activity for that word. Rows are recycled through a ViewHolder tag, so each
 * bind resets the thumbnail placeholder and the strip's visibility.
 */
package com.manager.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.manage.encyclopedia.Encyclopedia_Item_Activity;
import com.manager.dao.Enc_Item_Item2_Bean;
import com.manager.dao.Enc_Item_Item2_Item_Bean;
import com.manager.unit.ImageLoaderUtils;
import com.manager.utils.PLog;
import com.manager.utils.SkinBuilder;
import com.manager.view.ImageViewWithBorderShadow;
import com.lantania.R;
import com.ns.developer.tagview.entity.Tag;
import com.ns.developer.tagview.widget.WikiTagLinkView;

import java.util.List;

public class EncyAdapter extends BaseAdapter {
	Resources mRes;
	List<Enc_Item_Item2_Bean> data;
	Activity mActivity;

	public EncyAdapter(List<Enc_Item_Item2_Bean> data, Activity mActivity) {
		super();
		this.data = data;
		this.mActivity = mActivity;
		mRes = mActivity.getResources();

	}

	@Override
	public int getCount() {

		// data must be non-null since size is called on it directly; positions map straight to
		// list indexes, and getItemId returns the position itself.
		return data.size();
	}

	@Override
	public Object getItem(int position) {

		return data.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
final Enc_Item_Item2_Bean theme = data.get(position);
		if (convertView == null) {

			convertView = mActivity.getLayoutInflater().inflate(
					R.layout.ency_popular_words, null);

			holder = new ViewHolder();

			holder.tv1 = (TextView) convertView.findViewById(R.id.ency_popular_tv1);
			holder.tv2 = (TextView) convertView
					.findViewById(R.id.ency_popular_tv2);
			holder.tv3 = (RelativeLayout) convertView
					.findViewById(R.id.ency_popular_tv3);
			holder.imageView = (ImageViewWithBorderShadow) convertView
					.findViewById(R.id.ency_popular_iv1);
			holder.gv=(WikiTagLinkView) convertView
					.findViewById(R.id.ency_grid);

			holder.ll_container= convertView.findViewById(R.id.ll_container);
			holder.ll_words= (LinearLayout) convertView
					.findViewById(R.id.ll_words);
			holder.ll_content= (LinearLayout) convertView
					.findViewById(R.id.ll_content);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		// The placeholder is reset before loading so a recycled card drops the previous thumbnail.
		holder.imageView.setImageResource(R.drawable.defalult_news_item);
		SharedPreferences spf = mActivity. getSharedPreferences(
				"have_Read", Context.MODE_PRIVATE);
		// The key is the words name rather than an id; a missing key counts as unread and gets the
		// link color.
		boolean read = spf.getBoolean(theme.getWords_name(), false);

		if(read){
			holder.tv1.setTextColor(Color.parseColor("#999999"));
		}else{
			holder.tv1.setTextColor(mActivity.getResources().getColor(R.color.link_color));
		}

		holder.tv2.setText(theme.getSummary());
		holder.tv1.setText(theme.getWords_name());
		ImageLoaderUtils.loadImageByURL(theme.getThumbnail(), holder.imageView, mActivity);


        // The strip is hidden first and shown only for a non-empty related-words list, so a
        // recycled card never keeps a strip its entry lacks.
        holder.ll_words.setVisibility(View.GONE);
        if (theme.getRelate_words() != null && theme.getRelate_words().size() > 0){
			holder.ll_words.setVisibility(View.VISIBLE);

			PLog.e("----------------------------------vh.gv.setOnMeasureListener(new WikiTagLinkView.OnMeasureListener()");

				List<Enc_Item_Item2_Item_Bean> relate_words = theme.getRelate_words();
			   int len=relate_words.size();
				if(len>0){
					// Tags are cleared and rebuilt on each such bind, each tag's id being its
					// index in relate_words, and drawTags is called only after all are added.
					holder.gv.removeAll();
					for(int i=0;i<len;i++){

						final Tag tag = new Tag(i,relate_words.get(i).getWords_name());
						holder.gv.add(tag);

				    }

					holder.gv.drawTags();

					// The selected tag's text is sent as the words_name extra, so the new screen
					// opens on that related word.
					holder.gv.setOnTagSelectListener(new WikiTagLinkView.OnTagSelectListener() {
						@Override
						public void onTagSelected(Tag tag, int position) {
							Intent intent = new Intent();
							intent.setClass(mActivity,Encyclopedia_Item_Activity.class);
							intent.putExtra("words_name",tag.getText());
							mActivity.startActivity(intent);
						}
					});

				}

		}else{
			holder.ll_words.setVisibility(View.GONE);
		}

		// Skin styling is applied on every bind, after the content, so a recycled card picks up
		// the current theme.
		SkinBuilder.setCardViewBgWithBoder(holder.ll_content);
		SkinBuilder.setBackgroundColor(convertView, mActivity);
		return convertView;
	}

	class ViewHolder {
		TextView tv1;
		TextView tv2;
		RelativeLayout tv3;
		ImageViewWithBorderShadow imageView;
		WikiTagLinkView gv;
		public View ll_container;
		LinearLayout ll_words;
		LinearLayout ll_content;
	}

}
