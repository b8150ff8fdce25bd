package com.rentelor.billing.update;

import android.content.Context;

/**
 * 软件更新
 */
public class UpdateManager {

	private Context mContext;
	private String baseUrl;//更新服务器地址

	public UpdateManager(Context context, String baseUrl) {
		this.mContext = context;
		this.baseUrl = baseUrl;
	}

	/**
	 * 检测软件更新. Not written yet: does nothing.
	 */
	public void checkUpdate(int flag) {
	}
}
