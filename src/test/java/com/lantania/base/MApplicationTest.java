package com.lantania.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lantania.R;
import com.lantania.activity.login.BoundPhoneActivity;
import com.lantania.dialog.LoginDialog;
import com.lantania.network.HttpManager;
import com.lantania.network.HttpParameters;
import com.lantania.network.MCallback;
import com.manager.Login_Page;
import com.manager.TestSupport;
import com.manager.dao.Login_Item_Bean;
import com.manager.unit.PreferenceUtil;
import com.manager.utils.AccountUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The lantania application helpers, which the running ManagerApplication carries.
 */
@RunWith(RobolectricTestRunner.class)
public class MApplicationTest {

	private static void logIn(String id) {
		Login_Item_Bean account = new Login_Item_Bean();
		account.ID = id;
		AccountUtils.writeAccount(account, RuntimeEnvironment.getApplication());
	}

	@Test
	public void theLoginCheckAsksALoggedOutUserToLogIn() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		assertFalse(MApplication.isLogin(activity));
		LoginDialog dialog = (LoginDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.dialog_ok).performClick();
		assertEquals(Login_Page.class.getName(), TestSupport.nextStarted(activity).getComponent().getClassName());

		logIn("1");
		ShadowDialog.reset();
		assertTrue(MApplication.isLogin(activity));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void theBoundPhoneCheckOpensTheBindScreenWhichBindsTheNumber() {
		TestSupport.server();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		assertFalse(MApplication.isBound(activity));
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);

		logIn("6");
		PreferenceUtil.getInstance().saveBoolean("user_pass", false);
		assertFalse(MApplication.isBound(activity));
		Intent bind = TestSupport.nextStarted(activity);
		assertEquals(BoundPhoneActivity.class.getName(), bind.getComponent().getClassName());
		assertTrue(bind.hasExtra("isPass"));

		BoundPhoneActivity screen = TestSupport.open(bind);
		((EditText) screen.findViewById(R.id.et_phone)).setText("12345");
		((EditText) screen.findViewById(R.id.et_password)).setText("editor123");
		screen.findViewById(R.id.btn_bound).performClick();
		TestSupport.waitFor("the refusal", () -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast()), 15000);
		assertFalse(screen.isFinishing());
		((EditText) screen.findViewById(R.id.et_phone)).setText("13800000006");
		screen.findViewById(R.id.btn_bound).performClick();
		TestSupport.waitFor("the binding", screen::isFinishing, 15000);
		assertEquals("13800000006", PreferenceUtil.getInstance().getString("phone", ""));
		assertTrue(MApplication.isBound(activity));

		logIn("3");
		assertFalse(MApplication.isBound(activity));
		Intent again = TestSupport.nextStarted(activity);
		assertEquals(BoundPhoneActivity.class.getName(), again.getComponent().getClassName());
		assertFalse(again.hasExtra("isPass"));
	}

	@Test
	public void requestAnswersOnTheMainThread() {
		assertSame(RuntimeEnvironment.getApplication(), MApplication.getInstance());
		final List<String> answers = new ArrayList<String>();
		MCallback callback = new MCallback() {
			@Override
			public void onSuccess(int id, Object result) {
				answers.add(id + (Looper.myLooper() == Looper.getMainLooper() ? " main " : " other ") + result);
			}

			@Override
			public void onException(int id, Throwable exception) {
				answers.add(id + (Looper.myLooper() == Looper.getMainLooper() ? " main " : " other ") + "failed");
			}

			@Override
			public boolean isValidate() {
				return true;
			}
		};
		HttpParameters params = new HttpParameters();
		params.add("action", "yiyan");
		TestSupport.server();
		MApplication.getInstance().request(HttpManager.HttpType.GET, 1, "https://api.newsapp.example/v3.4/?", params, callback);
		TestSupport.waitFor("the reply", () -> answers.size() == 1, 15000);
		assertTrue(answers.get(0), answers.get(0).startsWith("1 main {\"isError\":0,"));

		TestSupport.unreachableServer();
		MApplication.getInstance().request(HttpManager.HttpType.GET, 2, "https://api.newsapp.example/v3.4/?", params, callback);
		TestSupport.waitFor("the failure", () -> answers.size() == 2, 15000);
		assertEquals("2 main failed", answers.get(1));
	}
}
