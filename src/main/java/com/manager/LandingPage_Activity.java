package com.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.lantania.R;

/**
 * The guide page of a first start: a tap goes on to the main screen.
 */
public class LandingPage_Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.landing_page);
		findViewById(R.id.btn_enter).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LandingPage_Activity.this, BottomActivity.class));
				finish();
			}
		});
	}
}
