/*
 * Checks the main menu's update button. When the offered version is newer than the app's,
 * confirming the dialog downloads the package and starts an ACTION_VIEW intent for it with the
 * package-archive MIME type. When the app's versionCode is raised to match, the button only shows
 * a toast.
 */
package com.rentelor.billing.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.rentelor.billing.AppTest;
import com.rentelor.billing.activity.MainActivity;
import com.rentelor.billing.activity.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

public class UpdateManagerTest extends AppTest {

	@Test
	public void aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
		MainActivity main = logIn("admin", "123"); // the app is version 1, the stand-in's data file says 2
		click(main.getWindow().getDecorView(), R.id.update_ImageButton);
		waitFor(() -> "发现新版本，是否立即更新？".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent[] next = new Intent[1];
		// The one-element array lets the lambda keep the intent it found, since a lambda cannot
		// assign a local variable.
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, next[0].getAction());
		assertEquals("application/vnd.android.package-archive", next[0].getType());
		// Comparing every byte of the file the intent points at with the source package means a
		// partial or altered download fails.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/update/billing.apk")), Files.readAllBytes(new File(next[0].getData().getPath()).toPath()));
	}

	@Test
	public void noNewerVersionSaysSo() throws Exception {
		MainActivity main = logIn("admin", "123");
		// Raising the installed versionCode to 2 means the offered version is no longer newer.
		shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionCode = 2;
		click(main.getWindow().getDecorView(), R.id.update_ImageButton);
		waitForToast("已经是最新版本");
	}
}
