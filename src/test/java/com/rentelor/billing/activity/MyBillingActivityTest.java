/*
 * Tests the my-orders screen opened from the main menu, where each bill is a group of the
 * expandable list and each line a child. Edits are checked against stored rows through row(),
 * which looks up a bill and line number in the named table. The tests cover saving a changed count
 * and employee, finishing a bill, adding to it, and deleting a line with a manager check or being
 * refused.
 */
package com.rentelor.billing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rentelor.billing.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public class MyBillingActivityTest extends AppTest {

	/**
	 * The first bill's id is shop 001, then today's date as yyyyMMdd, then sequence 001; the
	 * second bill swaps the last 001 for 002.
	 */
	static final String BILL1 = "001" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + "001";

	/** The stand-in's stored row of that bill and line (null when gone). */
	static JsonObject row(String table, String bill, int flag) {
		// Returns null when no row matches, which is how a deleted line is detected.
		return stub.Stubs.one(table, "billid", bill, "flagid", String.valueOf(flag));
	}

	static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Admin (employee E01) opens the main menu's my-orders: today's bills 1 and 2 with E01 lines. */
	static ExpandableListView open() {
		click(logIn("admin", "123").getWindow().getDecorView(), R.id.main_btn_my_orders);
		ExpandableListView list = started(MyBillingActivity.class).findViewById(R.id.my_billing_exlist);
		// Waits until both of today's bills are shown as groups.
		waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2);
		return list;
	}

	@Test
	public void countAndEmployeeAreSavedAndAFinishedBillLeaves() {
		ExpandableListView list = open();
		// The member info popup lists one balance row of 300.
		click(list, R.id.my_billing_mater_btn_mem_info);
		ListView balance = popup().getContentView().findViewById(R.id.billing_pop_project_lv_balance);
		waitFor(() -> balance.getAdapter().getCount() == 1);
		assertEquals("300.0", cell(balance, 0, R.id.balance_account_balance_item_MIS));
		popup().dismiss();

		type(list, R.id.view_edit_order_tv_cnt, "2");
		click(list, R.id.view_edit_order_txt_empc);
		shadowOf((ListView) popup().getContentView().findViewById(R.id.orderdetail_emp_listview)).performItemClick(2);
		click(list, R.id.my_billing_mater_btn_save);
		confirm();
		waitForToast("单据更新成功");
		assertEquals(2, row("lines", BILL1, 1).get("number").getAsInt());
		assertEquals("E03", row("lines", BILL1, 1).get("empc").getAsString());

		// Finishing the first bill removes it, leaving one group; adding then opens billing with
		// A08 in the project field.
		click(list, R.id.my_billing_mater_btn_finish);
		confirm();
		waitForToast("操作成功");
		waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);
		click(list, R.id.my_billing_mater_btn_add);
		BillingActivity billing = started(BillingActivity.class);
		assertEquals("A08", ((TextView) billing.findViewById(R.id.billing_project_edit)).getText().toString());
	}

	@Test
	public void deletingABillsLastLineIsRefused() {
		ExpandableListView list = open();
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// Child 0 of group 1 is the only line of bill 2, so its delete is refused with a dialog
		// and the row stays stored.
		adapter.getChildView(1, 0, true, null, list).findViewById(R.id.view_edit_order_delete_btn).performClick();
		assertEquals("不能删除当前项目", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// The $ anchors the replacement to the final 001, leaving the leading shop number
		// untouched.
		assertNotNull(row("lines", BILL1.replaceAll("001$", "002"), 1));
	}

	@Test
	public void deleteAsksAManagerAndSendsHimAsConfirmer() {
		ExpandableListView list = open();
		// Deleting needs a manager check. E04 passes it, the line leaves the lines table, and it
		// is kept in the deleted table with E04 as confirmer.
		click(list, R.id.view_edit_order_delete_btn);
		View check = popup().getContentView();
		type(check, R.id.user_verifi_name, "E04");
		type(check, R.id.user_verifi_password, "444");
		click(check, R.id.user_verifi_ok);
		waitForToast("删除成功");
		assertNull(row("lines", BILL1, 1));
		assertEquals("E04", row("deleted", BILL1, 1).get("confirmer").getAsString());
	}
}
