/*
 * Shows a startup screen while a background thread loads system data in a fixed sequence through
 * ServiceImp, built with the compid extra of the launching intent. The thread sends messages 1 to
 * 5 to the handler, which moves the progress bar in quarters and updates the text. Message 5 opens
 * MainActivity and finishes this screen.
 */
package com.rentelor.billing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentelor.billing.service.ServiceImp;

import java.util.Timer;

/**
 * 初始化系统数据 有加载进度提示
 */
public class WelcomActivity extends Activity {

	private ProgressBar progressBar;
	private TextView progressText;
	Timer timer = new Timer();

	/**
	 * Created as a field while the activity is constructed on the main thread, so handleMessage
	 * runs there and may update the views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				progressText.setText("加载系统参数...");
				break;
			case 2:
				progressBar.setProgress(25);
				progressText.setText("加载员工资料...");
				break;
			case 3:
				progressBar.setProgress(50);
				progressText.setText("加载项目资料...");
				break;
			case 4:
				progressBar.setProgress(75);
				progressText.setText("加载会员卡类别...");
				break;
			// Only this case leaves the screen, so navigation depends on the thread reaching its
			// last step.
			case 5:
				progressBar.setProgress(100);
				progressText.setText("启动程序...");
				// 跳转到主界面
				Intent intent1 = new Intent();
				intent1.setClass(WelcomActivity.this, MainActivity.class);

				startActivity(intent1);
				WelcomActivity.this.finish();
				break;
			}
			super.handleMessage(msg);
		}
	};

	// 用来初始化数据
	Thread thread = new Thread() {
		@Override
		public void run() {
			try {
				Looper.prepare();
				Intent it = getIntent();
				// getExtras returns null when the intent has no extras. That exception, like any
				// failure in the steps below, is caught at the end, message 5 is never sent and
				// the screen stays where it is.
				String data = it.getExtras().getString("compid");
				ServiceImp supervisor = new ServiceImp(WelcomActivity.this, data);

				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);

				// 1 获取GSM01数据
				supervisor.getGsm01Data();
				// 2 获取GSM02数据
				supervisor.getGsm02Data();
				// 3 发送用户资料到服务器端
				supervisor.sendUserInfo();
				// 4 超级用户的编号
				supervisor.queryFucompid();
				// 5 员工资料
				Message msg2 = new Message();
				msg2.what = 2;
				handler.sendMessage(msg2);

				supervisor.getEmployData();
				supervisor.getEmployDataOfWaitQueue(); // 判断排班是否可用
														// 会员排班判断
				supervisor.getBillId();
				supervisor.genBusinessHours();
				// 5、项目资料
				Message msg3 = new Message();
				msg3.what = 3;
				handler.sendMessage(msg3);

				supervisor.getGdm01Data();
				supervisor.getGfm01Data();

				// 6、会员卡类别
				Message msg4 = new Message();
				msg4.what = 4;
				handler.sendMessage(msg4);

				supervisor.getCardType();
				supervisor.loadFrontUserInfo();

				Message msg5 = new Message();
				msg5.what = 5;
				handler.sendMessage(msg5);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.init);

		progressBar = (ProgressBar) findViewById(R.id.progress);
		progressText = (TextView) findViewById(R.id.progress_text);

		// Started only after the views are found, because the handler writes to them as soon as
		// message 1 arrives.
		thread.start();
	}

	@Override
	protected void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}
}
