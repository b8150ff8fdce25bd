/*
 * Starts and stops NotificationService for the context given to the constructor, sending the icon
 * id as the NotificationService.ICON extra; setNotificationIcon must come before startService for
 * the id to reach the service, otherwise 0 is sent.
 */
package org.elderen.billingclient;

import android.content.Context;
import android.content.Intent;

/**
 * 推送服务管理: starts and stops NotificationService, which keeps the push connection.
 */
public class ServiceManager {

	private Context context;
	private int notificationIcon;

	public ServiceManager(Context context) {
		this.context = context;
	}

	public void setNotificationIcon(int iconId) {
		this.notificationIcon = iconId;
	}

	public void startService() {
		Intent intent = new Intent(context, NotificationService.class);
		intent.putExtra(NotificationService.ICON, notificationIcon);
		context.startService(intent);
	}

	public void stopService() {
		context.stopService(new Intent(context, NotificationService.class));
	}
}
