/*
 * Lists login choices as rows with an icon and a name, and turns a tap on a row into a call on the
 * hosting login screen. getView fills each row from a LoginItem through a ViewHolder cached in the
 * row's tag. open picks one of the screen's login methods by the item's type string.
 */
package com.manager.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.manage.api.AbsBaseAdapter;
import com.manager.Login_Page;
import com.manager.login.LoginItem;
import com.lantania.R;

public class LoginAdapter extends AbsBaseAdapter<LoginItem> {

	public LoginAdapter(FragmentActivity activity, int resid) {
		super(activity, resid);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder keeps the two child views in the row's tag, so a recycled row skips the
		// findViewById lookups.
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.login_item, null);
			holder.login_logo = (ImageView) convertView
					.findViewById(R.id.login_logo);
			holder.login_name = (TextView) convertView
					.findViewById(R.id.login_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LoginItem login = getItem(position);
		holder.login_logo.setImageResource(login.resId);
		holder.login_name.setText(login.name);
		return convertView;
	}

	@Override
	public void open(int position) {
		// The cast throws ClassCastException unless the adapter was built with a Login_Page.
		Login_Page activity = (Login_Page) mActivity;
		LoginItem item = getItem(position);
		// Matching is exact and case-sensitive, so only "Flyme" with a capital F reaches
		// flymeLogin. A type that matches none of the branches does nothing, and a null type
		// throws here.
		if (item.type.equals("douban")) {
			activity.doubanLogin();
		}else if (item.type.equals("Flyme")) {
			activity.flymeLogin();
		}else if (item.type.equals("weibo")) {
			activity.weiboLogin();
		} else if (item.type.equals("qq")) {
			activity.qqLogin();
		} else if (item.type.equals("xiaomi")) {
			activity.xiaomiLogin();
		} else if (item.type.equals("weixin")) {
			activity.weChatLogin();
		}
	}

	static class ViewHolder {
		ImageView login_logo;
		TextView login_name;
	}
}
