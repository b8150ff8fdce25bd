/*
 * onStartCommand records the icon and, when no connection is published yet, starts connect on a
 * new thread. connect builds the XMPP configuration from ClientContext's push host and port and
 * the saved account, registers the message listener, publishes the connection and then logs in.
 * onDestroy sets destroyed, clears the field and disconnects off the main thread; connect checks
 * destroyed after login, so a login that finishes late is closed. show runs on Smack's listener
 * thread for each incoming message.
 */
package org.elderen.billingclient;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.rentelor.billing.activity.R;
import com.rentelor.billing.service.ClientContext;

import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.json.JSONObject;

import java.net.InetAddress;

/**
 * 推送服务: keeps this terminal's XMPP connection to the push server (the account LoginActivity
 * stored in prefs "BillingClient") and posts each notification that arrives (a message whose body
 * is the JSON {id, apiKey, title, message, uri}) to the status bar, counting it in "msgCount".
 */
public class NotificationService extends Service {

	/**
	 * Intent extra key carrying the drawable id used as the notification's small icon.
	 */
	static final String ICON = "NOTIFICATION_ICON";
	private static final String TAG = LogUtil.makeLogTag(NotificationService.class);
	/**
	 * volatile because the connect thread writes it while onStartCommand and onDestroy read it on
	 * the main thread.
	 */
	volatile XMPPTCPConnection connection;
	private volatile boolean destroyed;
	private int icon;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A sticky restart delivers a null intent, and then the previous icon is kept.
		if (intent != null) icon = intent.getIntExtra(ICON, 0);
		// Connecting is network work, so it runs off the main thread.
		if (connection == null) new Thread(this::connect).start();
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		destroyed = true;
		final XMPPTCPConnection c = connection;
		connection = null;
		// Disconnecting does network I/O too, so it gets its own thread.
		if (c != null) new Thread(c::disconnect).start();
		super.onDestroy();
	}

	private void connect() {
		SharedPreferences sp = getSharedPreferences("BillingClient", MODE_PRIVATE);
		// The push server URL is host:port; only the host is used here, and the port comes from
		// getXmppPort.
		String host = ClientContext.getPushMsgServerUrl().split(":")[0];
		try {
			XMPPTCPConnection c = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
					.setXmppDomain(host).setHostAddress(InetAddress.getByName(host)).setPort(ClientContext.getXmppPort())
					.setSecurityMode(XMPPTCPConnectionConfiguration.SecurityMode.disabled)
					.setUsernameAndPassword(sp.getString("XMPP_USERNAME", ""), sp.getString("XMPP_PASSWORD", "")).build());
			// The listener is added before connecting, so messages that arrive right after login
			// are not missed.
			c.addAsyncStanzaListener(st -> show((Message) st), MessageTypeFilter.NORMAL_OR_CHAT);
			// Published before connect, so an onDestroy during login can reach and disconnect it.
			connection = c;
			c.connect().login();
			if (destroyed) c.disconnect();
		} catch (Exception e) {
			// On failure the field is cleared, so a later start command tries again.
			final XMPPTCPConnection c = connection;
			connection = null;
			if (c != null) c.disconnect();
			Log.e(TAG, "push connection failed", e);
		}
	}

	/** Counts the notification as unread and posts it; its tap opens NotificationDetailsActivity. */
	private void show(Message m) {
		try {
			JSONObject n = new JSONObject(m.getBody());
			SharedPreferences sp = getSharedPreferences("BillingClient", MODE_PRIVATE);
			String old = sp.getString("msgCount", "");
			// For example, a stored "" gives 1 and a stored "4" gives 5.
			int count = ("".equals(old) ? 0 : Integer.parseInt(old)) + 1;
			// commit writes synchronously, so the next message reads the new count.
			sp.edit().putString("msgCount", String.valueOf(count)).commit();
			Intent intent = new Intent(this, NotificationDetailsActivity.class);
			intent.putExtra("NOTIFICATION_ID", n.getString("id"));
			intent.putExtra("NOTIFICATION_API_KEY", n.getString("apiKey"));
			intent.putExtra("NOTIFICATION_TITLE", n.getString("title"));
			intent.putExtra("NOTIFICATION_MESSAGE", n.getString("message"));
			// The details screen shows this extra as the unread count.
			intent.putExtra("NOTIFICATION_URI", String.valueOf(count));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			Notification.Builder b = new Notification.Builder(this);
			// From API 26 a notification needs a channel; creating one that already exists changes
			// nothing.
			if (Build.VERSION.SDK_INT >= 26) {
				nm.createNotificationChannel(new NotificationChannel("push", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
				b.setChannelId("push");
			}
			b.setSmallIcon(icon).setContentTitle(n.getString("title")).setContentText(n.getString("message")).setAutoCancel(true)
					.setContentIntent(PendingIntent.getActivity(this, count, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
			// Using the count as the id keeps each notification separate in the status bar.
			nm.notify(count, b.build());
		} catch (Exception e) {
			Log.e(TAG, "bad notification " + m.getBody(), e);
		}
	}
}
