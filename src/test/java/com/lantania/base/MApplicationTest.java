/*
 * Tests the static checks MApplication.isLogin and isBound, called with a bare Activity. Each
 * check returns false and, as a side effect, either shows a LoginDialog or starts
 * BoundPhoneActivity. logIn writes an account with the given ID through AccountUtils, which
 * changes what the checks see. The bound check is followed into the bind screen: a malformed
 * number is refused with a toast, and a valid one finishes the screen and stores "phone". After
 * that, isBound is true for account 6 but false again once account 3 is written.
 */
package com.lantania.base;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lantania.R;
import com.lantania.activity.login.BoundPhoneActivity;
import com.lantania.dialog.LoginDialog;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
		// A plain Activity is enough, because the checks only need a context to show dialogs and
		// start screens from.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		assertFalse(MApplication.isLogin(activity));
		LoginDialog dialog = (LoginDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The dialog's OK button starts the login page; nextStarted returns the next intent this
		// activity started.
		dialog.findViewById(R.id.dialog_ok).performClick();
		assertEquals(Login_Page.class.getName(), TestSupport.nextStarted(activity).getComponent().getClassName());

		logIn("1");
		// The dialog shadow is reset first so that a null latest dialog proves the logged-in check
		// showed none.
		ShadowDialog.reset();
		assertTrue(MApplication.isLogin(activity));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void theBoundPhoneCheckOpensTheBindScreenWhichBindsTheNumber() {
		// The server is needed later, for the bind request sent from the bind screen.
		TestSupport.server();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		assertFalse(MApplication.isBound(activity));
		// When logged out, isBound shows the login dialog first rather than opening the bind
		// screen.
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);

		logIn("6");
		// With user_pass saved as false for account 6, the started bind intent carries an isPass
		// extra.
		PreferenceUtil.getInstance().saveBoolean("user_pass", false);
		assertFalse(MApplication.isBound(activity));
		Intent bind = TestSupport.nextStarted(activity);
		assertEquals(BoundPhoneActivity.class.getName(), bind.getComponent().getClassName());
		assertTrue(bind.hasExtra("isPass"));

		// Opening the exact intent that was started gives the bind screen the same extras isBound
		// put in.
		BoundPhoneActivity screen = TestSupport.open(bind);
		((EditText) screen.findViewById(R.id.et_phone)).setText("12345");
		((EditText) screen.findViewById(R.id.et_password)).setText("editor123");
		screen.findViewById(R.id.btn_bound).performClick();
		// A five-digit number is refused with a toast, and the screen stays open.
		TestSupport.waitFor("the refusal", () -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast()), 15000);
		assertFalse(screen.isFinishing());
		((EditText) screen.findViewById(R.id.et_phone)).setText("13800000006");
		screen.findViewById(R.id.btn_bound).performClick();
		TestSupport.waitFor("the binding", screen::isFinishing, 15000);
		// A successful bind stores the number under the "phone" preference, after which isBound
		// passes for this account.
		assertEquals("13800000006", PreferenceUtil.getInstance().getString("phone", ""));
		assertTrue(MApplication.isBound(activity));

		// The binding made for account 6 does not count for account 3, so the check opens the bind
		// screen again, this time without isPass.
		logIn("3");
		assertFalse(MApplication.isBound(activity));
		Intent again = TestSupport.nextStarted(activity);
		assertEquals(BoundPhoneActivity.class.getName(), again.getComponent().getClassName());
		assertFalse(again.hasExtra("isPass"));
	}
}
