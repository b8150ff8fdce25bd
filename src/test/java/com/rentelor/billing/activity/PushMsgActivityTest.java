package com.rentelor.billing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rentelor.billing.AppTest;
import com.rentelor.billing.entities.TuiMessages;
import com.rentelor.billing.service.ClientContext;

import java.io.File;

import org.junit.Test;

public class PushMsgActivityTest extends AppTest {

	/** Opens the screen from the main menu: the employee check passed by E01, or cancelled. */
	static PushMsgActivity open(boolean checked) {
		MainActivity main = logIn("admin", "123");
		click(main.getWindow().getDecorView(), R.id.main_btn_push_msg);
		View pop = popup().getContentView();
		if (checked) {
			type(pop, R.id.user_verifi_name, "E01");
			type(pop, R.id.user_verifi_password, "111");
		}
		click(pop, checked ? R.id.user_verifi_ok : R.id.user_verifi_cancel);
		PushMsgActivity push = started(PushMsgActivity.class);
		ListView list = push.findViewById(R.id.list_pushmsg);
		waitFor(() -> list.getAdapter().getCount() == 7); // two pages of three, newest first, and the footer
		return push;
	}

	/** Fills the form (staff as audience) and presses send. */
	static void send(PushMsgActivity push, String title, String text) {
		View v = push.getWindow().getDecorView();
		click(v, R.id.checkBox_emp_tui);
		type(v, R.id.editText_title_tui, title);
		type(v, R.id.editText_message_tui, text);
		click(v, R.id.btn_tuisong);
	}

	static String title(ListView list, int row) {
		return ((TuiMessages) list.getItemAtPosition(row)).getTitle();
	}

	/** A pull down on the list: a press and a release 100 px lower. */
	static void pullDown(ListView list) {
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 110, 0));
	}

	@Test
	public void listLoadsMoreAndShowsPictures() {
		PushMsgActivity push = open(false);
		ListView list = push.findViewById(R.id.list_pushmsg);
		assertEquals("今日提醒", title(list, 0));
		assertEquals("新品到店", title(list, 5));
		// row 1 has a picture (stubs/data/tui-blue.png, 48 px wide): fetched from the push server into
		// the local cache, then shown in the row in place of the placeholder
		waitFor(() -> ((ImageView) list.getChildAt(1).findViewById(R.id.img_pushmsg)).getDrawable().getIntrinsicWidth() == 48);
		assertTrue(new File(ClientContext.PIC_TUISONG_TEMP + "6.png").exists());

		click(push.getWindow().getDecorView(), R.id.load_more_pum);
		waitFor(() -> list.getAdapter().getCount() == 8);
		assertEquals("营业时间调整", title(list, 6));

		shadowOf(list).performItemClick(1);
		assertEquals("店庆活动", ((TextView) push.findViewById(R.id.tv_title_pp)).getText().toString());
		waitFor(() -> push.findViewById(R.id.iv_img_pp).getVisibility() == View.VISIBLE);
	}

	@Test
	public void sendStoresTheMessageAndARefreshShowsIt() {
		PushMsgActivity push = open(true);
		ListView list = push.findViewById(R.id.list_pushmsg);
		send(push, "周末加班", "本周六全员到店。");
		waitForToast("消息发送成功！");
		pullDown(list);
		pullDown(list);
		waitFor(() -> "周末加班".equals(title(list, 0)));
	}

	@Test
	public void sendWithoutTheEmployeeCheckIsRefused() {
		send(open(false), "周末加班", "本周六全员到店。");
		waitForToast("您没有权限发送消息！");
	}

	@Test
	public void emptyTextIsRefused() {
		send(open(true), "周末加班", "");
		waitForToast("请填写消息内容！");
	}
}
