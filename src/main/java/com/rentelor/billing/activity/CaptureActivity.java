package com.rentelor.billing.activity;

import android.app.Activity;

/**
 * 条码扫描. Not written yet: an empty screen.
 */
public class CaptureActivity extends Activity {
}
