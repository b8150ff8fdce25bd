/*
 * Stand-in for the serial hand-tag reader device. The real reader is a serial-port unit on the
 * front-desk pad; here a tag is "held over the reader" by calling present(tagNo) (the start
 * driver and the tests do so). While a reader object is started (initHardware and
 * setStartFind(true)), each presented tag goes to its callback on the UI thread.
 */
package com.pad.activity.employee;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class HandTitleActivity {

	/** Readers with hardware open, oldest first; one device, so the newest gets the tag. */
	private static final List<HandTitleActivity> opened = new ArrayList<HandTitleActivity>();

	private final Context context;
	private final int rawRes;//读卡提示音 (not played by the stand-in)
	private IBrushBrandCallBack callBack;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean startFind = false;
	private int count = 0;

	public HandTitleActivity(Context context, int rawRes, IBrushBrandCallBack callBack) {
		this.context = context;
		this.rawRes = rawRes;
		this.callBack = callBack;
	}

	/** 打开串口 */
	public void initHardware() {
		synchronized (opened) {
			opened.remove(this);
			opened.add(this);
		}
		count = 0;
	}

	/** 开始/停止寻卡 */
	public void setStartFind(boolean start) {
		this.startFind = start;
	}

	/** 关闭串口 */
	public void uninitHardware() {
		synchronized (opened) {
			opened.remove(this);
		}
		startFind = false;
	}

	public void destroy() {
		uninitHardware();
		callBack = null;
	}

	/**
	 * A hand tag held over the reader. The newest opened reader takes it if it is finding; ok is
	 * false for a blank tag. Returns whether a reader took the tag. Any thread.
	 */
	public static boolean present(String tagNo) {
		final HandTitleActivity reader;
		synchronized (opened) {
			if (opened.isEmpty()) {
				return false;
			}
			reader = opened.get(opened.size() - 1);
		}
		if (!reader.startFind || reader.callBack == null) {
			return false;
		}
		final String no = tagNo == null ? "" : tagNo.trim();
		final int n = ++reader.count;
		reader.handler.post(new Runnable() {
			public void run() {
				IBrushBrandCallBack cb = reader.callBack;
				if (cb != null) {
					cb.onCompleteBrand(reader, no.length() > 0, no, n);
				}
			}
		});
		return true;
	}
}
