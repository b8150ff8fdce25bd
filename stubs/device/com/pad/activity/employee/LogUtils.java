/*
 * Stand-in for the serial hand-tag reader device (see HandTitleActivity).
 */
package com.pad.activity.employee;

import android.util.Log;

public class LogUtils {
	private static final String TAG = "HandTitle";

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}
}
