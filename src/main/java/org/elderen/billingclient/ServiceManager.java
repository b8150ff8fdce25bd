package org.elderen.billingclient;

import android.content.Context;

/**
 * 推送服务管理. Not written yet: starting and stopping do nothing.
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
	}

	public void stopService() {
	}
}
