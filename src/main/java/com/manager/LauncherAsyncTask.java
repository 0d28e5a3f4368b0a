package com.manager;

import android.os.AsyncTask;

import com.manager.utils.PathHolder;

/**
 * Start-up work of the splash screen that needs no screen: makes the app's folders.
 */
public class LauncherAsyncTask extends AsyncTask<Void, Void, Void> {

	@Override
	protected Void doInBackground(Void... params) {
		PathHolder.mkAllPath();
		return null;
	}
}
