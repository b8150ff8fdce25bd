/*
 * Exercises the main menu after login. It covers tiles that open screens directly, tiles that
 * first ask for an employee check by password or card, a card read on the menu itself, data sync,
 * the report link, the exit prompt and NFC tag reading. Started screens are only recorded, not set
 * up, so the tests compare short class names taken from the application's queue of started
 * intents.
 */
package com.rentelor.billing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pad.activity.employee.HandTitleActivity;
import com.rentelor.billing.AppTest;
import com.rentelor.billing.database.DatabaseHelper;
import com.rentelor.billing.entities.Gfm01;
import com.rentelor.billing.service.ClientContext;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

public class MainActivityTest extends AppTest {

	/** The screen the app started last (not set up: these tests check only which screen is asked for). */
	static String next() {
		// Each call takes the next intent off the queue, so a started screen is seen only once;
		// null means nothing was started since the last call.
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return i == null ? null : i.getComponent().getShortClassName();
	}

	static void waitForScreen(String cls) {
		// A one-element array lets the lambda keep the name it took, since next() consumes the
		// intent and cannot be called again for the comparison.
		String[] seen = new String[1];
		waitFor(() -> (seen[0] = next()) != null);
		assertEquals(cls, seen[0]);
	}

	static String dialogTitle() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	/**
	 * Presses the tile, then fills and confirms the employee check popup it shows with the given
	 * employee number and password.
	 */
	static void verify(MainActivity main, int tile, String emp, String pwd) {
		click(main.getWindow().getDecorView(), tile);
		View pop = popup().getContentView();
		type(pop, R.id.user_verifi_name, emp);
		type(pop, R.id.user_verifi_password, pwd);
		click(pop, R.id.user_verifi_ok);
	}

	@Test
	public void anEmployeeCheckByPasswordOrCardOpensTheScreen() {
		// Shop 002 is logged in instead of the default one, so its software type applies to the
		// tiles.
		MainActivity main = logIn("002", "admin", "123"); // shop 002: software type (SPT01) 4
		verify(main, R.id.icon2, "E21", "111");
		waitForScreen(".MemInfoSearchActivity");
		// This tile's check is passed by a hand card instead of a password.
		click(main.getWindow().getDecorView(), R.id.icon6);
		HandTitleActivity.present("2000000021");
		waitForScreen(".YqEmpPerformActivity");
	}

	@Test
	public void aWrongPasswordIsRefused() {
		MainActivity main = logIn("admin", "123");
		verify(main, R.id.icon3, "E01", "999");
		waitForToast("密码错误");
		// After a refusal the check popup stays open and no screen has been started.
		assertTrue(popup().isShowing());
		assertNull(next());
	}

	@Test
	public void directTilesOpenTheirScreensAndPushMessagesNeedACheck() {
		MainActivity main = logIn("admin", "123");
		View v = main.getWindow().getDecorView();
		click(v, R.id.icon1);
		// These tiles start their screens at once, so next() is read without waiting.
		assertEquals(".BillingActivity", next());
		click(v, R.id.icon7);
		assertEquals(".ScheduleActivity", next());
		click(v, R.id.main_btn_wait_queue);
		assertEquals(".WaitQueueActivity", next());
		click(v, R.id.main_btn_my_orders);
		assertEquals(".MyBillingActivity", next());
		verify(main, R.id.main_btn_push_msg, "E01", "111");
		waitForScreen(".PushMsgActivity");
		// Passing the push check is recorded in the preferences.
		assertEquals("hadLogin", LoginActivityTest.prefs().getString("hasRightPush", ""));
	}

	@Test
	public void aCardOnTheMainScreenOpensMyOrdersWhenItsUserMayTakeOrders() {
		MainActivity main = logIn("admin", "123");
		click(main.getWindow().getDecorView(), R.id.icon2);
		// The check is cancelled so that the cards that follow are read by the main screen itself.
		click(popup().getContentView(), R.id.user_verifi_cancel);
		HandTitleActivity.present("1000000003"); // E03: no account, so no order privilege
		// The first card lacks the right and gets a dialog with this title; the second card opens
		// my orders.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("请使用有权限的手牌接单", dialogTitle());
		HandTitleActivity.present("1000000001");
		waitForScreen(".MyBillingActivity");
	}

	@Test
	public void dataSyncLoadsTheShopsNewData() throws Exception {
		MainActivity main = logIn("admin", "123");
		// Copies the first employee row and gives it a new number, so the refresh brings in
		// employee E06; deepCopy keeps the original row unchanged.
		JsonObject emp = stub.Stubs.table("ham01").get(0).deepCopy();
		emp.addProperty("haa01c", "E06");
		stub.Stubs.table("ham01").add(emp);
		// Shop 001's software type is switched to 4, which decides which goods the sync loads.
		for (JsonObject r : stub.Stubs.table("gsm01"))
			if ("001".equals(r.get("gsa00c").getAsString()) && "SPT01".equals(r.get("gsa01c").getAsString())) r.addProperty("gsa02c", "4");
		click(main.getWindow().getDecorView(), R.id.refresh_ImageButton);
		// The refresh asks for confirmation first.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs pending main-looper work so the progress dialog is already showing when it is taken
		// as the latest dialog.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog progress = ShadowDialog.getLatestDialog();
		// The sync counts as done once the progress dialog closes.
		waitFor(() -> !progress.isShowing());
		List<String> goods = new ArrayList<>();
		for (Gfm01 g : ClientContext.getClientContext().getGfm01List()) goods.add(g.getGfa01c());
		assertEquals(List.of("G04", "G05"), goods); // the goods of software type 4
		// The new employee must also reach the local database's employ table.
		Cursor c = new DatabaseHelper(main, 1).getReadableDatabase().rawQuery("select name from employ where number = ?", new String[] { "E06" });
		assertTrue(c.moveToFirst());
		c.close();
	}

	@Test
	public void moreReportsOpensTheShopsReportUrlOrSaysThereIsNone() {
		MainActivity main = logIn("admin", "123");
		click(main.getWindow().getDecorView(), R.id.main_btn_more_report);
		// The URL opened comes from the shop's report link. Afterwards the link is blanked, and
		// the same tile then shows a toast and starts nothing.
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("http://shop.billing.example:22010/report", i.getDataString());
		// commit writes synchronously, so the next click already sees the blank link.
		LoginActivityTest.prefs().edit().putString("reportUrl", "").commit();
		click(main.getWindow().getDecorView(), R.id.main_btn_more_report);
		assertEquals("您的服务器没有设置报表链接或无此功能", ShadowToast.getTextOfLatestToast());
		assertNull(next());
	}

	@Test
	public void backAsksAndLeavesOnConfirm() {
		MainActivity main = logIn("admin", "123");
		main.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出吗?", shadowOf(d).getMessage().toString());
		// 确定 ends the process (System.exit): refuse that here, so the test's own JVM lives on.
		System.setSecurityManager(new SecurityManager() {
			// Allows every other permission so the test's own work is not blocked by the manager.
			public void checkPermission(Permission perm) {}
			// Turns the exit into an exception that carries its status.
			public void checkExit(int status) { throw new SecurityException("exit " + status); }
		});
		try {
			d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// Reached only if confirming did not exit.
			fail("did not leave");
		} catch (SecurityException e) {
			// Exit status 0 is expected.
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Restored in finally so later tests run without the manager.
			System.setSecurityManager(null);
		}
		// The activity was also set finishing before exit was called.
		assertTrue(main.isFinishing());
	}

	/**
	 * NFC is on only for the models A002 and A001S1, fixed when the class loads; here it is off, so
	 * a tag intent is ignored, and the tag reading itself (processIntentA) is called directly.
	 */
	@Test
	public void anNfcTagIdBecomesTheTenDigitCardNumber() throws Exception {
		MainActivity main = logIn("admin", "123");
		assertFalse(NFCFunActivity.OPEN_NFC);
		Intent tag = new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_ID, new byte[] { 0x3B, (byte) 0x9A, (byte) 0xCA, 0x01 });
		main.onNewIntent(tag);
		// With NFC off no adapter exists, so the tag intent has no effect.
		assertNull(main.mAdapter);
		// Opens the eighth tile's check popup, where the read card number is shown.
		click(main.getWindow().getDecorView(), R.id.icon8);
		View pop = popup().getContentView();
		// The method is private, so it is called through reflection on the main activity.
		Method read = NFCFunActivity.class.getDeclaredMethod("processIntentA", Intent.class);
		read.setAccessible(true);
		read.invoke(main, tag);
		assertEquals("1000000001", ((TextView) pop.findViewById(R.id.user_verifi_card)).getText().toString());
		// The card number passes the check and opens the daily account screen.
		waitForScreen(".DailyAccountActivity");
	}
}
