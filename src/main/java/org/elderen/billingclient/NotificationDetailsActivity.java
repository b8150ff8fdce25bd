package org.elderen.billingclient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentelor.billing.activity.R;
import com.rentelor.billing.difinition.GetPicsTask;
import com.rentelor.billing.service.ClientContext;

/**
 * Shows one pushed notification: title, unread count, message and picture.
 */
public class NotificationDetailsActivity extends Activity {

	private ImageView img;
	private TextView  textTitle;
	private TextView  textMsgCount;
	private TextView 	textDetails;
	private Button    btnYes;
	private Button 	 btnCancel;
	private LinearLayout msg_title_linearLayout;
	private LinearLayout  msg_count_linearLayout;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notificationdetails);
		setTitle(R.string.app_name);
		img=(ImageView) findViewById(R.id.iv_show_noti);
		msg_title_linearLayout=(LinearLayout)findViewById(R.id.msg_title_linearLayout);
		msg_count_linearLayout=(LinearLayout)findViewById(R.id.msg_count_linearLayout);
		textTitle=(TextView) findViewById(R.id.msg_title);
		textMsgCount=(TextView) findViewById(R.id.msg_count);
		textDetails = (TextView) findViewById(R.id.msg_message);
		btnYes = (Button) findViewById(R.id.btn_yes);
		btnCancel = (Button) findViewById(R.id.btn_cancel);
		Intent intent = getIntent();
		String notificationId = intent.getStringExtra("NOTIFICATION_ID");
		intent.getStringExtra("NOTIFICATION_API_KEY");
		String notificationTitle = intent.getStringExtra("NOTIFICATION_TITLE");
		String notificationMessage = intent
				.getStringExtra("NOTIFICATION_MESSAGE");
		String notificationUri = intent
				.getStringExtra("NOTIFICATION_URI");
		
		// Only an empty string hides the row. A missing extra is null, which is not equal to "",
		// so the row stays visible.
		if("".equals(notificationTitle)){
			msg_title_linearLayout.setVisibility(View.GONE);
		}else{
			msg_title_linearLayout.setVisibility(View.VISIBLE);
			textTitle.setText(notificationTitle);
		}
		// NOTIFICATION_URI carries the unread count here, e.g. "5" is shown as 您有【5】条未读消息！
		if("".equals(notificationUri)){
			msg_count_linearLayout.setVisibility(View.GONE);
		}else{
			msg_count_linearLayout.setVisibility(View.VISIBLE);
			textMsgCount.setText("您有【"+notificationUri+"】条未读消息！");
		}
		textDetails.setText(notificationMessage);
		// E.g. id "42" gives PIC_TUISONG_TEMP + "42.jpg::tui". A missing id gives "null.jpg::tui".
		String exeStr=ClientContext.PIC_TUISONG_TEMP+notificationId+".jpg::tui";
		System.out.println(exeStr);
		GetPicsTask cur=new GetPicsTask(img,null);
		cur.execute(exeStr);
		
		// Both buttons do the same thing: they only close the screen.
		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NotificationDetailsActivity.this.finish();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NotificationDetailsActivity.this.finish();
			}
		});
	}

}
