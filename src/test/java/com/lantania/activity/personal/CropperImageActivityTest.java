/*
 * Tests the avatar cropping screen, which is opened with an intent whose "path" extra names a
 * picture file. The crop helper starts the test server before opening the screen, and picture
 * copies a PNG from the source tree into the app cache so that a real file exists. With account 6
 * written, confirming uploads the picture, finishes with RESULT_OK and stores the new avatar path.
 * With no account written, the server's refusal appears as a toast and nothing is stored. A path
 * to a file that does not exist shows a load-failure toast, and the confirm button gets no
 * listener.
 */
package com.lantania.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lantania.R;
import com.manager.TestSupport;
import com.manager.dao.Login_Item_Bean;
import com.manager.unit.PreferenceUtil;
import com.manager.utils.AccountUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The lantania avatar cropper, started directly with a picture's path.
 */
@RunWith(RobolectricTestRunner.class)
public class CropperImageActivityTest {

	private static CropperImageActivity crop(String path) {
		TestSupport.server();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropperImageActivity.class).putExtra("path", path);
		CropperImageActivity cropper = TestSupport.open(intent);
		// The 200 idle lets the picture load, or fail, before callers check the screen; the
		// missing-picture case asserts its toast directly after this returns.
		TestSupport.idle(200);
		return cropper;
	}

	private static String picture() throws Exception {
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
		// REPLACE_EXISTING lets repeated calls overwrite the earlier copy. The relative source
		// path resolves against the working directory, so the tests must run from the module root.
		Files.copy(Paths.get("src/main/res/drawable/icon_un_login_big_avatar.png"), picture.toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		return picture.getPath();
	}

	@Test
	public void cropsThePictureAndStoresTheServersNewAvatar() throws Exception {
		Login_Item_Bean editor = new Login_Item_Bean();
		// ID "6" is what the "avatar_u6_" fragment of the stored path at the end of this test
		// depends on.
		editor.ID = "6";
		AccountUtils.writeAccount(editor, RuntimeEnvironment.getApplication());
		CropperImageActivity cropper = crop(picture());
		assertEquals("裁剪头像", ((TextView) cropper.findViewById(R.id.tv_title_)).getText().toString());
		cropper.findViewById(R.id.header_button_right).performClick();
		// Finishing the screen is the sign that the upload succeeded, so the test waits for that,
		// with a 15000 limit.
		TestSupport.waitFor("the upload", cropper::isFinishing, 15000);
		assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
		// The stored value is also passed as the assertion message, so a failure prints what was
		// actually saved.
		assertTrue(PreferenceUtil.getInstance().getString("user_avatar", ""), PreferenceUtil.getInstance().getString("user_avatar", "").contains("/img/avatar_u6_"));
	}

	@Test
	public void aRefusedUploadShowsTheServersMessageAndAMissingPictureSendsNothing() throws Exception {
		// No account is written in this test, so the upload goes out without a uid and the server
		// refuses it.
		CropperImageActivity cropper = crop(picture());
		cropper.findViewById(R.id.header_button_right).performClick();
		TestSupport.waitFor("the refusal", () -> "请先登录（缺少 uid）".equals(ShadowToast.getTextOfLatestToast()), 15000);
		// A refused upload keeps the screen open and leaves "user_avatar" unset.
		assertFalse(cropper.isFinishing());
		assertNull(PreferenceUtil.getInstance().getString("user_avatar", null));
		// Resetting the toast shadow means the next wait can only pass on a new toast, which shows
		// that a second tap after a refusal sends again.
		ShadowToast.reset();
		cropper.findViewById(R.id.header_button_right).performClick();
		TestSupport.waitToast("请先登录（缺少 uid）");

		// This path is never created by picture, so loading it fails.
		CropperImageActivity missing = crop(new File(RuntimeEnvironment.getApplication().getCacheDir(), "none.png").getPath());
		assertEquals("图片加载失败", ShadowToast.getTextOfLatestToast());
		// Without a loaded picture the confirm button is never wired, so a tap cannot send
		// anything.
		assertFalse(missing.findViewById(R.id.header_button_right).hasOnClickListeners());
	}
}
