/*
 * Base activity whose back key, and any button given backMainBtnOnClickListener, return to
 * MainActivity with a slide-right transition. showMsg lets worker threads show a short toast by
 * posting through the handler created with the activity.
 */
package com.rentelor.billing.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

public class CommonActivity extends Activity {
	public ProgressDialog progressDialog;
	public Handler handler = new Handler();
	/**
	 * 键盘事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Only the back key is handled here; every other key returns false without calling the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backMain(); 
			flag = true;
		}
		return flag;
	}
	
	public void backMain() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish(); // 销毁当前页面
		// Called right after finish so that this switch uses the slide-right animation instead of
		// the default one.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	
	public void showMsg(final String msg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(CommonActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	
	class backMainBtnOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			backMain();
		}
	}
}
