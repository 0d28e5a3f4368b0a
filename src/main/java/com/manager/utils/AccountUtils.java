package com.manager.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.manager.Login_Page;
import com.manager.ManagerApplication;
import com.manager.dao.Login_Item_Bean;
import com.manager.unit.PreferenceUtil;
import com.manager.v3.bean.CreditAndGold;

import java.io.File;
import java.util.ArrayList;

/**
 * The logged-in account: kept as JSON in the file account.txt of the app's files, and cached in
 * ManagerApplication.mLogins. No file means nobody is logged in.
 */
public class AccountUtils {
	private static final String ACCOUNT_FILE = "account.txt";

	/**
	 * The file of the running application, whichever screen asks.
	 */
	private static File accountFile() {
		return new File(ManagerApplication.getContext().getFilesDir(), ACCOUNT_FILE);
	}

	public static Login_Item_Bean getAccountReadTxt(Context context) {
		String json = FileUtils.getFileStr(accountFile());
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			return new Gson().fromJson(json, Login_Item_Bean.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Stores the account and makes it the current one; null logs out. Its id is also kept as the
	 * preference "user_id", where the lantania half reads it; the phone bound to another account
	 * is forgotten.
	 */
	public static void writeAccount(Login_Item_Bean account, Context context) {
		if (account == null) {
			accountFile().delete();
		} else {
			FileUtils.writeStr(new Gson().toJson(account), accountFile());
		}
		ManagerApplication.mLogins = account;
		String id = account == null || account.ID == null ? "" : account.ID;
		PreferenceUtil preferences = PreferenceUtil.getInstance(ManagerApplication.getContext());
		if (!id.equals(preferences.getString("user_id", ""))) {
			preferences.saveString("phone", "");
		}
		preferences.saveString("user_id", id);
	}

	public static Login_Item_Bean getAccount(Context context) {
		return ManagerApplication.getAccounts(context);
	}

	public static String getUserId(Context context) {
		return ManagerApplication.getUserId(context);
	}

	public static boolean isLogin(Context context) {
		return !TextUtils.isEmpty(getUserId(context));
	}

	public static void toLoginActivity(Context context) {
		context.startActivity(new Intent(context, Login_Page.class));
	}

	/**
	 * Tells the user what an action earned: one notice per entry, e.g. "上传头像 经验+5 金币+2".
	 */
	public static void noticeGetGold(ArrayList<CreditAndGold> list, Context context) {
		if (list == null) {
			return;
		}
		for (CreditAndGold gold : list) {
			AvToast.notice(context, gold.tips + " 经验+" + gold.add_credit + " 金币+" + gold.add_gold);
		}
	}

	/**
	 * noticeGetGold for a reply's creditAndGold, given as its JSON text.
	 */
	public static void jsonObj2CreditAndGold(String json, Context context) {
		try {
			noticeGetGold(new Gson().<ArrayList<CreditAndGold>>fromJson(json, new TypeToken<ArrayList<CreditAndGold>>() {
			}.getType()), context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
