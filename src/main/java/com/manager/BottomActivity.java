package com.manager;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lantania.R;
import com.manager.utils.SkinBuilder;

/**
 * The main screen: the tabs read, questions and mine, chosen in the bar at the bottom.
 */
public class BottomActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * The distribution channel, from the manifest's UMENG_CHANNEL (SkinBuilder.getChannel).
	 */
	public static String UMENG_CHANNEL = "";

	private static final int[] TAB_IDS = {R.id.tab_read, R.id.tab_questions, R.id.tab_mine};
	private static final int[] PAGE_IDS = {R.id.page_read, R.id.page_questions, R.id.page_mine};
	private int position = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bottom_activity);
		if (UMENG_CHANNEL.length() == 0) {
			SkinBuilder.getChannel(this);
		}
		for (int id : TAB_IDS) {
			findViewById(id).setOnClickListener(this);
		}
		selectTab(0);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (v.getId() == TAB_IDS[i]) {
				selectTab(i);
			}
		}
	}

	void selectTab(int index) {
		if (index == position) {
			return;
		}
		position = index;
		for (int i = 0; i < TAB_IDS.length; i++) {
			findViewById(PAGE_IDS[i]).setVisibility(i == index ? View.VISIBLE : View.GONE);
			((TextView) findViewById(TAB_IDS[i])).setSelected(i == index);
		}
	}

	/**
	 * A feed asks for a refresh (pull to refresh).
	 */
	public void onEventMainThread(boolean refresh) {
	}
}
