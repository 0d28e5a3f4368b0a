package com.manage.encyclopedia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.manager.activitys.BaseFragment;
import com.manager.adapter.EncyAdapter;
import com.manager.adapter.Popular_Words_Adapter;
import com.manager.dao.Enc_Bean;
import com.manager.dao.Enc_Item_Item2_Bean;
import com.manager.dao.Enc_Item_Item_bean;
import com.manager.parsegson.ParseJsonUtils;
import com.manager.utils.HttpUtils;
import com.manager.utils.SkinBuilder;
import com.lantania.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 百科: the wiki home of ReadFragment. Shows the server's wiki index (wiki_index): the popular
 * words as a grid and the hot words as cards (EncyAdapter, with their related words). A word opens
 * the wiki entry screen and is kept as read, so its card title turns grey. When the request fails,
 * the page says so.
 */
public class Encyclopedia_Framger extends BaseFragment {
	private View root;
	private View ll_ency;
	private TextView tv_empty;
	private GridView gridView;
	private ListView listView;
	private EncyAdapter encyAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.encyclopedia_framger, container, false);
		ll_ency = root.findViewById(R.id.ll_ency);
		gridView = (GridView) root.findViewById(R.id.ency_popular_grid);
		listView = (ListView) root.findViewById(R.id.ency_list);
		tv_empty = (TextView) root.findViewById(R.id.tv_empty);
		notifyData();
		loadData();
		return root;
	}

	/**
	 * Re-applies the skin (day or night) to the page and its cards.
	 */
	public void notifyData() {
		if (root != null) {
			SkinBuilder.setBackGround(root);
			SkinBuilder.setTitleColor((TextView) root.findViewById(R.id.tv_popular));
			SkinBuilder.setTitleColor((TextView) root.findViewById(R.id.tv_hot));
			if (encyAdapter != null) {
				encyAdapter.notifyDataSetChanged();
			}
		}
	}

	void loadData() {
		tv_empty.setVisibility(View.GONE);
		String url = HttpUtils.getUrl(HttpUtils.baseUrl("wiki_index"));
		HttpUtils.get(getActivity(), url, new HttpUtils.OnSucess() {
			@Override
			public void onSucess(String response) {
				if (getActivity() == null) {
					return;
				}
				Enc_Bean bean = null;
				try {
					bean = ParseJsonUtils.parseByGson(response, Enc_Bean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (bean == null || bean.getIsError() != 0 || bean.getData() == null) {
					showError(bean == null ? getString(R.string.network_error) : bean.getErrorMsg());
					return;
				}
				show(bean.getData().getPopular_words(), bean.getData().getHot_words());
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

	/**
	 * The adapters need lists, so a missing section shows empty.
	 */
	void show(List<Enc_Item_Item_bean> popular, List<Enc_Item_Item2_Bean> hot) {
		final List<Enc_Item_Item_bean> popularWords = popular != null ? popular : new ArrayList<Enc_Item_Item_bean>();
		final List<Enc_Item_Item2_Bean> hotWords = hot != null ? hot : new ArrayList<Enc_Item_Item2_Bean>();
		gridView.setAdapter(new Popular_Words_Adapter(getActivity(), popularWords));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				open(popularWords.get(position).getWords_name(), popularWords.get(position).getId());
			}
		});
		encyAdapter = new EncyAdapter(hotWords, getActivity());
		listView.setAdapter(encyAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				open(hotWords.get(position).getWords_name(), hotWords.get(position).getId());
			}
		});
		ll_ency.setVisibility(View.VISIBLE);
	}

	void showError(String msg) {
		ll_ency.setVisibility(View.GONE);
		tv_empty.setText(msg);
		tv_empty.setVisibility(View.VISIBLE);
	}

	/**
	 * EncyAdapter greys the words kept as read in "have_Read", keyed by words_name.
	 */
	void open(String words_name, String id) {
		getActivity().getSharedPreferences("have_Read", Context.MODE_PRIVATE).edit()
				.putBoolean(words_name, true).apply();
		encyAdapter.notifyDataSetChanged();
		Intent intent = new Intent(getActivity(), Encyclopedia_Item_Activity.class);
		intent.putExtra("words_name", words_name);
		intent.putExtra("id", id);
		intent.putExtra("action", "wiki");
		startActivity(intent);
	}
}
