package com.manager.utils;

import com.manager.ManagerApplication;
import com.manager.beans.Ad;
import com.manager.parsegson.ParseJsonUtils;

import org.json.JSONObject;

/**
 * Fetches the advertisement of a slot (the splash's is "app_start").
 */
public class AdUtils {

	public interface GetAdSucess {
		void onFailed();

		void getAd(Ad ad);
	}

	public static void getStartAd(String slot, final GetAdSucess listener) {
		String url = HttpUtils.url(HttpUtils.HOST, HttpUtils.baseUrl(slot));
		HttpUtils.get(ManagerApplication.getContext(), url, new HttpUtils.OnSucess() {
			@Override
			public void onSucess(String response) {
				try {
					JSONObject json = new JSONObject(response);
					JSONObject data = json.optJSONObject("data");
					if (json.optInt("isError", 1) == 0 && data != null) {
						listener.getAd(ParseJsonUtils.parseByGson(data.toString(), Ad.class));
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				listener.onFailed();
			}
		}, new HttpUtils.OnFailed() {
			@Override
			public void onFailed(int status) {
				listener.onFailed();
			}
		});
	}
}
