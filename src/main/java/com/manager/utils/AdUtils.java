package com.manager.utils;

import com.manager.ManagerApplication;
import com.manager.beans.Ad;
import com.manager.beans.BaseModel;
import com.manager.parsegson.ParseJsonUtils;

/**
 * Fetches the advertisement of a slot (the splash's is "app_start").
 */
public class AdUtils {

	public interface GetAdSucess {
		void onFailed();

		void getAd(Ad ad);
	}

	/** The reply: the slot's ad in data. */
	static class AdModel extends BaseModel<Ad> {
	}

	public static void getStartAd(String slot, final GetAdSucess listener) {
		String url = HttpUtils.url(HttpUtils.HOST, HttpUtils.baseUrl(slot));
		HttpUtils.get(ManagerApplication.getContext(), url, new HttpUtils.OnSucess() {
			@Override
			public void onSucess(String response) {
				try {
					AdModel reply = ParseJsonUtils.parseByGson(response, AdModel.class);
					if (reply != null && reply.isError == 0 && reply.data != null) {
						listener.getAd(reply.data);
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
