/*
 * Lists a user's extra profile entries. onCreate reads the infos list and the isCanModify flag
 * from the intent and hands them to an ExpertInfoAdaptr bound to the list view. When an editor
 * returns RESULT_OK, onActivityResult swaps in the edited entry at the returned position and
 * refreshes the adapter.
 */
package com.manager.v3.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.manager.beans.ask.bean.ExpertInfo;
import com.manager.utils.AccountUtils;
import com.manager.utils.SkinBuilder;
import com.manager.v3.adapters.ExpertInfoAdaptr;
import com.lantania.R;

import java.util.ArrayList;

public class LookMoreProfileActivity extends SingleTitleActivity {
	ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("更多个人资料");
		setContentView(R.layout.single_listview);
		Intent intent = getIntent();
		infos = (ArrayList<ExpertInfo>) intent.getSerializableExtra("infos");
		isCanModify = intent.getBooleanExtra("isCanModify", false);
		list = (ListView) findViewById(R.id.list);
		SkinBuilder.setBackGround(list);
		list.setSelector(R.drawable.transparent_selector);
		adapter = new ExpertInfoAdaptr(this, 0, isCanModify);
		adapter.initializedSetters(list);
		adapter.addHolders(infos, true);
	}

	ArrayList<ExpertInfo> infos;
	boolean isCanModify = false;
	ExpertInfoAdaptr adapter;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// position defaults to 0 when absent, and infos must already hold that index; remove
		// followed by add keeps the list size unchanged.
		if (resultCode == RESULT_OK) {
			ExpertInfo info = (ExpertInfo) data.getParcelableExtra("info");
			int position = data.getIntExtra("position", 0);
			AccountUtils.getAccount(this);
			infos.remove(position);
			infos.add(position, info);
			adapter.addHolders(infos, true);
		}
	}
}
