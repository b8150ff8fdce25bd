/*
 * Stand-in for the serial hand-tag reader device (see HandTitleActivity).
 */
package com.pad.activity.employee;

/**
 * 刷手牌回调, called on the UI thread. ok: a tag number was read; tagNo: the number read;
 * n: how many tags this reader has handed over since initHardware, this one included.
 */
public interface IBrushBrandCallBack {
	void onCompleteBrand(HandTitleActivity serv, boolean ok, String tagNo, int n);
}
