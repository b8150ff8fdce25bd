/*
 * Checks the open-bill search screen, which is reached from billing, starting with shop 001's two
 * open bills. The test narrows the list by a hand tag, then deletes the remaining bill after a
 * card check and reads the record the delete leaves in the deleted table. An empty search then
 * lists the bill that is left, and its search button opens it in the order screen.
 */
package com.rentelor.billing.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pad.activity.employee.HandTitleActivity;
import com.rentelor.billing.AppTest;

import org.junit.Test;

public class SearchBillActivityTest extends AppTest {

	/** Billing's search button lists the shop's open bills. */
	static SearchBillActivity open(String comp) {
		// The search screen is reached only through the billing screen's edit button, so login,
		// billing and search are opened in this order.
		click(logIn(comp, "admin", "123").getWindow().getDecorView(), R.id.icon1);
		click(started(BillingActivity.class).getWindow().getDecorView(), R.id.edit_button);
		return started(SearchBillActivity.class);
	}

	@Test
	public void aHandTagFiltersAndABillIsDeletedAfterACardCheckOrOpened() {
		SearchBillActivity search = open("001");
		ListView list = search.findViewById(R.id.inquires_document_listView1);
		assertEquals(2, list.getAdapter().getCount());
		click(search.getWindow().getDecorView(), R.id.btn_read_handkey);
		HandTitleActivity.present("M1003");
		waitFor(() -> list.getAdapter().getCount() == 1);

		click(list, R.id.inquires_document_delete_btn);
		View check = popup().getContentView();
		click(check, R.id.card_radio_button);
		HandTitleActivity.present("1000000005");
		waitForToast("删除成功");
		assertEquals(0, list.getAdapter().getCount());
		// The first row of the deleted table is the record for this delete, holding the bill id
		// and the employee who confirmed by card.
		JsonObject gone = stub.Stubs.table("deleted").get(0);
		assertEquals(MyBillingActivityTest.BILL1, gone.get("billid").getAsString());
		assertEquals("E05", gone.get("confirmer").getAsString());

		// Searching with an empty box drops the tag filter, so the list shows the one open bill
		// that was not deleted.
		type(search.getWindow().getDecorView(), R.id.bill_search_edittext, "");
		click(search.getWindow().getDecorView(), R.id.btn_bill_search);
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("A08", cell(list, 0, R.id.inquires_document_textView2));
		click(list, R.id.inquires_document_search_btn);
		ViewEditingOrderActivity order = started(ViewEditingOrderActivity.class);
		assertEquals("A08", ((TextView) order.findViewById(R.id.view_editing_order_textView1)).getText().toString());
	}
}
