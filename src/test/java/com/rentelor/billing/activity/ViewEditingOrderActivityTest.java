/*
 * Edits an open bill through the order screen reached from the open-bill list and checks the rows
 * stored after submitting. The first test sets a project line's count and server and adds a
 * product line. It then checks the pay total and the return to billing with the same bill number.
 * The second test shows that a service-type change asks for a password, and that a wrong one
 * leaves the stored line unchanged. row() and BILL1 come from MyBillingActivityTest.
 */
package com.rentelor.billing.activity;

import static com.rentelor.billing.activity.MyBillingActivityTest.BILL1;
import static com.rentelor.billing.activity.MyBillingActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rentelor.billing.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ViewEditingOrderActivityTest extends AppTest {

	/** Opens the shop's first open bill from the open-bill list. */
	static ViewEditingOrderActivity openBill(String comp) {
		// Goes through SearchBillActivityTest.open, so it logs in and passes through billing
		// first.
		ListView list = SearchBillActivityTest.open(comp).findViewById(R.id.inquires_document_listView1);
		click(list, R.id.inquires_document_search_btn);
		return started(ViewEditingOrderActivity.class);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void projectAndProductLinesAreEditedSubmittedAndSummedForPay() {
		ViewEditingOrderActivity order = openBill("001");
		View v = order.getWindow().getDecorView();
		ListView proj = order.findViewById(R.id.view_editing_order_listView1);
		type(proj, R.id.view_edit_order_tv_cnt, "3");
		click(proj, R.id.view_edit_order_txt_empb);
		View pick = popup().getContentView();
		((Spinner) pick.findViewById(R.id.orderdetail_ep_titles_spinner)).setSelection(1); // 发型师, then a keyword
		// Idling after the title spinner lets its filter run before the keyword is typed. Idling
		// again lets the keyword's results be listed before the first one is picked.
		shadowOf(Looper.getMainLooper()).idle();
		type(pick, R.id.emp_pop_edit_keywords, "4");
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf((ListView) pick.findViewById(R.id.orderdetail_emp_listview)).performItemClick(0);
		((Spinner) proj.findViewById(R.id.view_edit_order_sp_empb_flag)).setSelection(1);
		click(v, R.id.view_editing_order_exchange_btn);
		ListView prods = order.findViewById(R.id.view_editing_order_listView_prod);
		type(prods, R.id.view_edit_order_tv_prod_cnt, "2");
		type(prods, R.id.view_edit_order_et_prod_price, "."); // a price begun with its point
		type(prods, R.id.view_edit_order_et_prod_price, "88");
		assertEquals("176.0", cell(prods, 0, R.id.view_edit_order_et_prod_amt)); // 88 x 2
		click(v, R.id.view_editing_order_button3);
		// Submitting writes in the background, so the test waits for the product row to reach 2
		// before it reads the project line.
		waitFor(() -> row("prods", BILL1, 1).get("number").getAsInt() == 2);
		JsonObject line = row("lines", BILL1, 1);
		assertEquals(3, line.get("number").getAsInt());
		assertEquals("E04", line.get("empb").getAsString());
		assertEquals(1, line.get("empbflag").getAsInt());

		click(v, R.id.view_editing_order_btn_pay);
		assertEquals("1444.0", text(popup().getContentView(), R.id.billing_pay_amt_tv)); // 380 x 3 + 128 + 88 x 2
		popup().dismiss();
		// button1 leaves the order and returns to billing, which still shows the same bill number.
		click(v, R.id.view_editing_order_button1);
		assertEquals(BILL1, text(started(BillingActivity.class).getWindow().getDecorView(), R.id.billing_number_textview));
	}

	@Test
	public void aServiceTypeChangeWithAWrongPasswordIsRefused() {
		// Shop 002's first open bill has the id of BILL1 with its first "001" replaced by "002",
		// as the last assert reads it.
		ViewEditingOrderActivity order = openBill("002");
		ListView proj = order.findViewById(R.id.view_editing_order_listView1);
		((Spinner) proj.findViewById(R.id.view_edit_order_sp_empa_flag)).setSelection(1);
		click(order.getWindow().getDecorView(), R.id.view_editing_order_button3);
		View check = popup().getContentView();
		type(check, R.id.user_verifi_name, "E21");
		type(check, R.id.user_verifi_password, "000");
		click(check, R.id.user_verifi_ok);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "密码错误".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		assertTrue(popup().isShowing());
		assertEquals(2, row("lines", BILL1.replaceFirst("001", "002"), 1).get("empaflag").getAsInt());
	}
}
