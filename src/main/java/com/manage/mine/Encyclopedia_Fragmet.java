package com.manage.mine;

import android.content.Intent;

import com.manage.encyclopedia.Encyclopedia_Item_Activity;
import com.manager.v3.bean.CollectBean;

/**
 * The wiki page of the favourites screen (Collect): the user's favourite wiki entries, edited as
 * the articles page is; a row opens the wiki entry.
 */
public class Encyclopedia_Fragmet extends Article_Fragment {

	@Override
	String type() {
		return "words";
	}

	@Override
	void register() {
		Collect.mEncyclopediaListener = this;
	}

	@Override
	void report(String select) {
		select_editor.select_editor2(select);
	}

	@Override
	Intent open(CollectBean item) {
		Intent intent = new Intent(getActivity(), Encyclopedia_Item_Activity.class);
		intent.putExtra("words_name", item.title);
		intent.putExtra("id", item.object_id);
		return intent;
	}
}
