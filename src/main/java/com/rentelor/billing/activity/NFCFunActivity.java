/*
 * Reads the ID of an NFC tag held to the device and turns it into a ten-digit card number, which
 * it hands to the subclass through setCardNo. NFC is set up only on devices whose model matches
 * OPEN_NFC. onCreate prepares foreground dispatch and handles a launching tag intent, onResume
 * enables dispatch unless REPEATED_USE is set, onPause disables it, and later tags arrive through
 * onNewIntent.
 */
package com.rentelor.billing.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.NfcA;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

/**
 * 用于获取手机内置NFC模块的功能，读取卡片ID作为卡号
 */
public abstract class NFCFunActivity extends Activity {

	/**
	 * NFC适配器
	 */
	public NfcAdapter mAdapter;
	/**
	 * IntentFilter对象
	 */
	public IntentFilter[] mFilters;
	/**
	 * PendingIntent对象
	 */
	public PendingIntent mPendingIntent;
	/**
	 * TechList对象
	 */
	public String[][] mTechLists;

	/**
	 * NFC使能标志<br/>
	 * 注意：如果是开放则为true(使能NFC)，如果是限制的则为false(停用NFC)
	 */
	public final static boolean OPEN_NFC = "A002".equals(Build.MODEL.toString()) || "A001S1".equals(Build.MODEL.toString());

	/**
	 * 重复使用的标志<br/>
	 * 为true时不启用NFC前台调度
	 */
	public static boolean REPEATED_USE = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (OPEN_NFC) {
			mAdapter = NfcAdapter.getDefaultAdapter(this);
			Intent intent = getIntent();
			String action = intent.getAction();
			if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action) || NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)) {
				processIntentA(intent);
			}
			// The PendingIntent targets this same activity class with SINGLE_TOP, so a dispatched
			// tag comes back through onNewIntent rather than starting a new instance.
			mPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
			// Setup an intent filter for TECH and TAG based dispatches
			IntentFilter tech = new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED);
			tech.addAction(NfcAdapter.ACTION_TAG_DISCOVERED);
			try {
				tech.addDataType("*/*");
			} catch (IntentFilter.MalformedMimeTypeException e) {
				Log.e("NFCfail", "runtime Exception");
			}
			// Together with the tech list below, a tag matches if it supports MifareClassic or
			// NfcA, because each inner array is a separate alternative.
			mFilters = new IntentFilter[] { tech, };
			// Setup a tech list for MifareClassic/NfcA tags
			mTechLists = new String[][] { new String[] { MifareClassic.class.getName() }, new String[] { NfcA.class.getName() } };
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (OPEN_NFC) {
			if (!REPEATED_USE) {
				// Dispatch is enabled here and disabled in onPause because Android allows
				// foreground dispatch only while the activity is in the foreground.
				mAdapter.enableForegroundDispatch(this, mPendingIntent, mFilters, mTechLists);
			}
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		Log.e("NFC", "------------------------------     mAdapter onPause");
		if (OPEN_NFC) {
			processIntentA(intent);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		Log.e("NFC", "------------------------------     mAdapter onPause");
		// mAdapter stays null when OPEN_NFC is false or the device has no NFC adapter.
		if (mAdapter != null) {
			mAdapter.disableForegroundDispatch(this);
			Log.e("NFC", "------------------------------     mAdapter != null");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mAdapter = null;
		mFilters = null;
		mPendingIntent = null;
	}

	private void processIntentA(Intent intent) {
		byte[] myNFCID = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);
		if (myNFCID != null) {
			// IDs shorter than 4 bytes are zero-padded at the end; longer IDs keep only their
			// first 4 bytes.
			if (myNFCID.length < 4) {
				byte[] newNFCID = new byte[4];
				System.arraycopy(myNFCID, 0, newNFCID, 0, myNFCID.length);
				myNFCID = newNFCID;
			}
			// %02x prints each byte as two unsigned hex digits, so the hex string is at most
			// ffffffff, which is 4294967295 and fits the ten-digit field. Bytes 01 02 03 04 give
			// 01020304, then 16909060, then 0016909060.
			String titlestr = String.format("%02x%02x%02x%02x", myNFCID[0], myNFCID[1], myNFCID[2], myNFCID[3]);
			titlestr = String.format("%010d", Long.parseLong(titlestr, 16));
			setCardNo(titlestr);
		}
	}

	public abstract void setCardNo(String cardNoStr);
}
