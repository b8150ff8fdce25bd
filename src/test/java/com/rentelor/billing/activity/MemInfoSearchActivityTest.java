/*
 * Tests the member look-up screen: searching by card, phone or name, choosing among several
 * matches, and refusing an empty search. It also covers receiving a code from the scan screen or a
 * hand card, and opening billing for the shown member. The search helper types all three fields
 * each time, so fields not passed are emptied, and list counts are taken less one footer row.
 */
package com.rentelor.billing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pad.activity.employee.HandTitleActivity;
import com.rentelor.billing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MemInfoSearchActivityTest extends AppTest {

	/** Logs in and opens the look-up as the main menu's tile does after the employee check. */
	static View open() {
		logIn("admin", "123");
		// Clears the static scan state so the new screen does not act as if it were returning from
		// a scan.
		MainActivity.mStrBarCode = "";
		MainActivity.mStrFlag = "";
		return screen(null);
	}

	static View screen(Intent intent) {
		// A null intent builds the screen as it is opened from the menu.
		return Robolectric.buildActivity(MemInfoSearchActivity.class, intent).setup().get().getWindow().getDecorView();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void search(View v, String card, String phone, String name) {
		type(v, R.id.memCardEditText_MIS, card);
		type(v, R.id.phone_MIS, phone);
		type(v, R.id.name_search_MIS, name);
		// Clearing toasts keeps an earlier toast from satisfying a later check.
		ShadowToast.reset();
		click(v, R.id.mem_info_search_btn);
	}

	static int rows(View v, int list) {
		return ((ListView) v.findViewById(list)).getAdapter().getCount() - 1; // less the footer
	}

	@Test
	public void searchShowsOneMemberPicksAmongSeveralAndTellsOfNone() {
		View v = open();
		search(v, "M1003", "", "");
		waitFor(() -> "张丽".equals(text(v, R.id.mem_name_MIS)));
		// One member found by card fills the name and one balance row; the empty lists show their
		// footer texts instead.
		assertEquals(1, rows(v, R.id.mem_info_search_account_balance_listView));
		assertEquals("已到最后一条记录！", text(v, R.id.footerTV));
		assertEquals("没有疗程！", text(v, R.id.footerTV_prj_account));
		assertEquals("没有账户异动历史！", text(v, R.id.footerTV_account_history));
		assertEquals("没有交易历史！", text(v, R.id.footerTV_trade_history));
		// A phone fragment matching several members opens a pick list of three instead of filling
		// the screen.
		search(v, "", "1380000", "");
		ListView picks = popupWith(R.id.mem_info_search_pop_listview).findViewById(R.id.mem_info_search_pop_listview);
		assertEquals(3, picks.getAdapter().getCount());
		shadowOf(picks).performItemClick(0);
		waitFor(() -> "王小明".equals(text(v, R.id.mem_name_MIS)));
		assertEquals("金卡", text(v, R.id.card_type_MIS));
		// Picking the first match loads that member's card type and all four lists.
		assertEquals(2, rows(v, R.id.mem_info_search_account_balance_listView));
		assertEquals(1, rows(v, R.id.mem_info_search_project_account_listView));
		assertEquals(4, rows(v, R.id.mem_info_search_account_history_listView));
		assertEquals(1, rows(v, R.id.mem_info_search_trade_history_listView));
		// A name with no match gives the not-found toast.
		search(v, "", "", "无此人");
		waitForToast("该会员不存在！");
	}

	@Test
	public void emptySearchIsRefused() {
		View v = open();
		search(v, "", "", "");
		// Refused before any request, so the toast is present at once.
		assertEquals("请输入至少一个查询条件！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void scanButtonOpensCaptureAndTheCodeComesBackSearched() throws Exception {
		// The scan button starts the capture screen. scan returns a code, and the look-up screen
		// started next already has it in the card field.
		click(open(), R.id.mem_info_search_barcode_imagebutton);
		scan(started(CaptureActivity.class), "M1002");
		View v = started(MemInfoSearchActivity.class).getWindow().getDecorView();
		assertEquals("M1002", text(v, R.id.memCardEditText_MIS));
		waitFor(() -> "李小红".equals(text(v, R.id.mem_name_MIS)));
		// The scan flag is cleared once the code has been used.
		assertEquals("", MainActivity.mStrFlag);
	}

	@Test
	public void handTagIsReadIntoTheCardField() {
		View v = open();
		// A hand card's number lands in the card field.
		assertTrue(HandTitleActivity.present("M1005"));
		waitFor(() -> "M1005".equals(text(v, R.id.memCardEditText_MIS)));
	}

	@Test
	public void billingOpensForThePickedMemberAfterAScan() {
		logIn("admin", "123");
		// Sets the static fields a scan leaves behind, while the intent names the capture screen
		// as the previous one.
		MainActivity.mStrFlag = "MemInfoSearchActivity"; // back from a scan of M1002
		MainActivity.mStrBarCode = "M1002";
		View v = screen(new Intent().putExtra("prevActivity", "CaptureActivity"));
		waitFor(() -> "李小红".equals(text(v, R.id.mem_name_MIS)));
		// A name search replaces the scanned member on screen with another one.
		search(v, "", "", "王小明");
		waitFor(() -> "男".equals(text(v, R.id.mem_gender_MIS)));
		click(v, R.id.mem_info_billing_btn);
		View b = started(BillingActivity.class).getWindow().getDecorView();
		// Billing receives the shown member's card and gender.
		assertEquals("M1001", text(b, R.id.billing_project_edit));
		assertTrue(((android.widget.RadioButton) b.findViewById(R.id.billing_radioButton3)).isChecked()); // 男
	}
}
