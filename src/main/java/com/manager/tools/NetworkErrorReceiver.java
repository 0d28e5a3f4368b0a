/*
 * getInstance builds one shared receiver under the class lock, so registering it and later
 * unregistering it use the same object. onReceive checks the action itself, so a broadcast with
 * any other action shows nothing.
 */
package com.manager.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lantania.R;
import com.manager.utils.AvToast;

/**
 * Receives the app's "NetworkError" broadcast and tells the user that the network failed.
 */
public class NetworkErrorReceiver extends BroadcastReceiver {
	private static NetworkErrorReceiver instance;
	private NetworkErrorReceiver() {
	}

	public static synchronized NetworkErrorReceiver getInstance(Context context) {
		if (instance == null) {
			instance = new NetworkErrorReceiver();
		}
		return instance;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("NetworkError".equals(intent.getAction())) {
			AvToast.makeText(context, context.getString(R.string.network_error));
		}
	}
}
