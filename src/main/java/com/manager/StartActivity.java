/*
 * Runs the launch screen: it records the screen size for SkinBuilder, picks a logo from the
 * install channel, and then opens BottomActivity after a delay or after a start advertisement.
 * When SystemUtils.checkVerCode returns true, a fixed start image shows for 1000ms. Otherwise,
 * with a network connection, a 3500ms fallback is scheduled while an advertisement is requested;
 * without one, the delay is 1000ms. The shared isAuto flag and the single runnable make sure the
 * timer and the skip button lead to BottomActivity only once.
 */
package com.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.badoo.mobile.util.WeakHandler;
import com.manager.beans.Ad;
import com.manager.unit.HttpUtil;
import com.manager.unit.ImageLoaderUtils;
import com.manager.utils.AdUtils;
import com.manager.utils.IntentUtils;
import com.manager.utils.PLog;
import com.manager.utils.SkinBuilder;
import com.manager.utils.SystemUtils;
import com.lantania.R;
import com.nineoldandroids.animation.ObjectAnimator;
import com.tencent.stat.StatService;

/**
 * 启动图片
 */
public class StartActivity extends Activity {
	private ImageView start;
	private ImageView iv_logo;
	RelativeLayout ll_container;
	LinearLayout ll_content;
	TextView skip_ad;
	/**
	 * Stays true until the user skips or the runnable navigates. Both paths clear it, so the other
	 * path does nothing afterwards.
	 */
	boolean isAuto = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SkinBuilder.getChannel(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.start);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// These static sizes are set before any later screen opens, so code reading
		// SkinBuilder.width and height sees this display's pixels.
		SkinBuilder.width = metric.widthPixels; // 屏幕宽度（像素）
		SkinBuilder.height = metric.heightPixels; // 屏幕高度（像素）

		new LauncherAsyncTask().execute();

		ll_container = (RelativeLayout) findViewById(R.id.ll_container);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		ll_content.setVisibility(View.VISIBLE);
		start = (ImageView) findViewById(R.id.iv_qd);
		skip_ad = (TextView) findViewById(R.id.skip_ad);
		iv_logo = (ImageView) findViewById(R.id.iv_logo);
		// The logo stays invisible; only its image is chosen from the channel value.
		iv_logo.setVisibility(View.INVISIBLE);
		String mta_value = BottomActivity.UMENG_CHANNEL;
		if (mta_value.equals("360zhushou")) {
			iv_logo.setImageResource(R.drawable.logo_360);
		} else if (mta_value.equals("qq")) {
			iv_logo.setImageResource(R.drawable.yingyongbao_logo);
		} else if (mta_value.equals("baidu") || mta_value.equals("91") || mta_value.equals("hiapk")) {
			iv_logo.setImageResource(R.drawable.baidu);
		}
		// Start time from elapsedRealtime, so the advertisement timing below does not change if
		// the wall clock is changed.
		final long time = SystemClock.elapsedRealtime();
		boolean isFrist = SystemUtils.checkVerCode(ManagerApplication.getContext());
		
		if (!isFrist) {
			if(HttpUtil.isNetWorkConnect(this)){
				handler.postDelayed(runnable, 3500);
				AdUtils.getStartAd("app_start", new AdUtils.GetAdSucess() {

					@Override
					public void onFailed() {

					}

					@Override
					public void getAd(final Ad ad) {
						 PLog.e("------------------app_start");
						if (isAuto) {
							// The 3500ms fallback is cancelled as soon as an advertisement
							// arrives.
							handler.removeCallbacks(runnable);
							long differ = SystemClock.elapsedRealtime() - time;
							// An advertisement that arrives after more than 3000ms is dropped, and
							// the main screen opens at once.
							if (differ > 3000 && isAuto) {
								toMainActivity();
							} else {
								ImageLoaderUtils.loadImageByURL(ad.ad_pic, start, ManagerApplication.getContext(),
										new ImageLoaderUtils.BitmapListener() {

											@Override
											public void OnComplete(Bitmap bitmap) {
												start.setOnClickListener(new View.OnClickListener() {

													@Override
													public void onClick(View v) {
														IntentUtils.toAdIntent(ManagerApplication.getContext(), ad);

													}
												});
												start.setVisibility(View.VISIBLE);
												start.setImageBitmap(bitmap);

												ObjectAnimator.ofFloat(start, "alpha", 0, 1).setDuration(800).start();

												skip_ad.setVisibility(View.VISIBLE);
												// Keeps the launch screen at about 5000ms in total:
												// with differ at 1200, the runnable fires after
												// another 3800ms.
												handler.postDelayed(runnable, 5000 - differ);
												skip_ad.setOnClickListener(new View.OnClickListener() {

													@Override
													public void onClick(View v) {
														// Clearing isAuto before removing the callback means
														// a runnable already running cannot open the main
														// screen a second time.
														isAuto = false;
														handler.removeCallbacks(runnable);
														toMainActivity();
													}
												});

											}

										});
							}
						}
					}
				});
			}else{
				handler.postDelayed(runnable, 1000);
			}
		
		} else {
			start.setImageResource(R.drawable.icon_start_logo);
			handler.postDelayed(runnable, 1000);
		}
	}

	WeakHandler handler = new WeakHandler();
	/**
	 * Opens the main screen only on its first run, because it clears isAuto first.
	 */
	final Runnable runnable = new Runnable() {
		public void run() {
			if (isAuto) {
				isAuto = false;
				toMainActivity();
			}
		}
	};

	/**
	 * Closes this activity after starting BottomActivity, so Back does not return to the launch
	 * screen.
	 */
	public synchronized void toMainActivity() {
		Intent intent = new Intent();
		intent.setClass(ManagerApplication.getContext(), BottomActivity.class);
		startActivity(intent);
		finish();
	}

	final Runnable toSplashRunnable = new Runnable() {
		public void run() {
			Intent intent = new Intent();
			intent.setClass(StartActivity.this, LandingPage_Activity.class);
			startActivity(intent);
			finish();
		}
	};


	@Override
	public void onBackPressed() {
		return;
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
