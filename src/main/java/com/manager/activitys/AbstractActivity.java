/*
 * Gives screens three progress displays that work independently. The progress dialog is built on
 * the first showProgressDialog and reused after that. Building it also points progressBar at the
 * image inside the dialog, so later showProgress and hideProgress act on that image. Each drawable
 * is cast to AnimationDrawable, which the images' drawables must be. The message dialog is
 * likewise created once and only gets a new text on each loading call.
 */
package com.manager.activitys;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lantania.R;

/**
 * Base of the screens: the progress dialog (showProgressDialog / dismissProgressDialog), the
 * inline progress image (showProgress / hideProgress) and a message dialog (loading /
 * dissmissMsgDialog). The progress parts work as in BaseFragment.
 */
public abstract class AbstractActivity extends FragmentActivity {

	/**
	 * One static handler on the main looper, so any code can post work to the UI thread.
	 */
	public static Handler handler = new Handler(Looper.getMainLooper());

	public Dialog progressDialog;

	protected ImageView progressBar;

	private ProgressDialog msgDialog;

	public void showProgress() {
		// Does nothing until a subclass or showProgressDialog has set progressBar.
		if (null != progressBar) {
			progressBar.setVisibility(View.VISIBLE);
			((AnimationDrawable) progressBar.getDrawable()).start();
		}
	}

	public void hideProgress() {
		if (null != progressBar) {
			progressBar.setVisibility(View.GONE);
			((AnimationDrawable) progressBar.getDrawable()).stop();
		}
	}

	protected void showProgressDialog() {
		try {
			// Built only once. Later calls just show the dialog again and restart its animation.
			if (progressDialog == null) {
				View view = LayoutInflater.from(this).inflate(R.layout.progress_bar, null);
				RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.layout);
				// This overwrites progressBar, so from now on showProgress and hideProgress drive
				// the dialog's image.
				progressBar = (ImageView) layout.findViewById(R.id.progressBar);
				progressDialog = new Dialog(this, R.style.loading_dialog_tran);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setContentView(layout, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			}
			progressDialog.show();
			((AnimationDrawable) progressBar.getDrawable()).start();
		} catch (Exception e) {
			// Any exception while building or showing the dialog is printed and dropped, so the
			// screen carries on without the dialog.
			e.printStackTrace();
		}
	}

	protected void dismissProgressDialog() {
		try {
			// Dismisses only a dialog that is showing, so the method can be called any number of
			// times, even before the dialog exists.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (progressBar != null) {
				((AnimationDrawable) progressBar.getDrawable()).stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void loading(String text) {
		// A single ProgressDialog is reused, and each call only replaces its message before
		// showing it.
		if (msgDialog == null) {
			msgDialog = new ProgressDialog(this);
			msgDialog.setCanceledOnTouchOutside(false);
		}
		msgDialog.setMessage(text);
		msgDialog.show();
	}

	public void dissmissMsgDialog() {
		if (msgDialog != null && msgDialog.isShowing()) {
			msgDialog.dismiss();
		}
	}
}
