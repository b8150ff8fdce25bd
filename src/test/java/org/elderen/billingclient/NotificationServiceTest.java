/*
 * Checks the push-notification service. After login the app asks for NotificationService to start,
 * and the test builds the service itself from that intent, then waits for its XMPP connection to
 * authenticate. One test checks the account stored in the BillingClient preferences. Another
 * checks that a pushed message becomes a notification, a badge on the main menu and a details
 * screen. The third checks that a message pushed before the connection arrives only once the main
 * menu asks for it. stopService() destroys the service after every test and waits for its
 * connection to close.
 */
package org.elderen.billingclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.rentelor.billing.AppTest;
import com.rentelor.billing.activity.MainActivity;
import com.rentelor.billing.activity.R;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

public class NotificationServiceTest extends AppTest {

	ServiceController<NotificationService> service;

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("BillingClient", Context.MODE_PRIVATE);
	}

	/** Waits for the app to start the push service, starts it as the host would, waits till it is logged in. */
	NotificationService connected() {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
		// Robolectric records the service start without running it, so the recorded intent is
		// passed to a ServiceController; startCommand(0, 1) passes no flags and start id 1.
		service = Robolectric.buildService(NotificationService.class, next[0]).create().startCommand(0, 1);
		NotificationService s = service.get();
		// The connection field is null until the service has made it, hence the null check before
		// isAuthenticated.
		waitFor(() -> s.connection != null && s.connection.isAuthenticated());
		return s;
	}

	/** Ends the push connection, as the end of the app's process would. */
	@After
	public void stopService() {
		// The connection is read before destroy so the test can still poll it once the service is
		// gone.
		XMPPTCPConnection c = service.get().connection;
		service.destroy();
		waitFor(() -> !c.isConnected());
	}

	static ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
	}

	@Test
	public void connectsWithTheAccountFromLoadUser() {
		logIn("admin", "123");
		NotificationService s = connected();
		assertEquals("8888_001_admin_5", prefs().getString("XMPP_USERNAME", ""));
		assertEquals("8888_001_admin_5@dns.billing.example", s.connection.getUser().asEntityBareJidString());
	}

	@Test
	public void notificationShowsAndOpensDetails() throws Exception {
		MainActivity main = logIn("admin", "123");
		connected();
		stub.Push.push("6", "8888", "admin");
		waitFor(() -> notifications().size() == 1);
		Notification n = notifications().getAllNotifications().get(0);
		assertEquals("店庆活动", shadowOf(n).getContentTitle());
		assertEquals("1", prefs().getString("msgCount", ""));
		// onResume is called by hand so the main menu redraws the push button with the new count.
		new Instrumentation().callActivityOnResume(main);
		// the push button's icon is now TuiUtil's copy with the count drawn on it
		ImageButton badge = main.findViewById(R.id.main_btn_push_msg);
		// Only the start of the bitmap's description, its 64 by 64 size, is checked.
		assertTrue(shadowOf(((BitmapDrawable) badge.getDrawable()).getBitmap()).getDescription().startsWith("Bitmap (64 x 64)\n"));

		// Sending the notification's PendingIntent starts the details screen, which shows the
		// unread count of 1 held in msgCount.
		n.contentIntent.send();
		NotificationDetailsActivity d = started(NotificationDetailsActivity.class);
		assertEquals("店庆活动", ((TextView) d.findViewById(R.id.msg_title)).getText().toString());
		assertEquals("店庆活动海报已更新，请看图片。", ((TextView) d.findViewById(R.id.msg_message)).getText().toString());
		assertEquals("您有【1】条未读消息！", ((TextView) d.findViewById(R.id.msg_count)).getText().toString());
		waitFor(() -> d.findViewById(R.id.iv_show_noti).getVisibility() == View.VISIBLE);
	}

	@Test
	public void offlineNotificationArrivesAfterSendOne() throws Exception {
		prefs().edit().putString("firstLogin", "hadLogin").commit();
		logIn("admin", "123");
		stub.Push.push("3", "8888", "admin");
		connected();
		Thread.sleep(2000);
		// Two seconds after connecting nothing has arrived, so the message pushed before the
		// connection is not delivered on its own.
		assertEquals(0, notifications().size());
		Thread.sleep(34000); // the main menu asks for sendOne 35 s after it starts
		// With the 2 s and 34 s sleeps, 36 s have passed, past the 35 s mark.
		waitFor(() -> notifications().size() == 1);
		assertEquals("明早九点全体员工开会，请准时到店。", shadowOf(notifications().getAllNotifications().get(0)).getContentText());
	}
}
