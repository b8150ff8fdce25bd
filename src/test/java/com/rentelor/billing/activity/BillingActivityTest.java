/*
 * Runs the billing screen against the seed data through the AppTest helpers: each test logs in,
 * opens BillingActivity from the main menu or builds it with the extras another screen would send,
 * drives views by id and checks both what the screen and popups show and the rows stub.Stubs keeps
 * in its bills, lines and prods tables. Activities the app starts are not launched by themselves;
 * started and next take their intents from the recorded start queue, so a test checks the extras
 * or builds the next screen itself. Work that answers on another thread is awaited with waitFor,
 * waitForToast or popupWith, each failing after 15 seconds.
 */
package com.rentelor.billing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pad.activity.employee.HandTitleActivity;
import com.rentelor.billing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


/**
 * AppTest's setup runs before each test, resetting stub data, the client context and the
 * user-changed flag, so tests do not share bills.
 */
public class BillingActivityTest extends AppTest {

	/** Logs in to the shop and opens billing from the main menu's first tile. */
	static BillingActivity open(String comp) {
		// Logs in as admin with password 123; icon1 is the menu's first tile. A non-empty bill
		// number is taken as the sign that the screen has finished loading.
		click(logIn(comp, "admin", "123").getWindow().getDecorView(), R.id.icon1);
		BillingActivity b = started(BillingActivity.class);
		waitFor(() -> text(b, R.id.billing_number_textview).length() > 0);
		return b;
	}

	static String text(BillingActivity b, int id) {
		return ((TextView) b.findViewById(id)).getText().toString();
	}

	/** Taps position pos of a grid, gallery or list as the user does. */
	static void pick(View root, int id, int pos) {
		AdapterView<?> v = root.findViewById(id);
		// The position is passed as the item id as well, and the row is made fresh by the adapter.
		v.performItemClick(v.getAdapter().getView(pos, null, v), pos, pos);
	}

	/** The item code in cell pos of the grid. */
	static String no(AdapterView<?> grid, int pos) {
		// Reads the code from a row the adapter makes, not from the grid's laid-out children.
		return ((TextView) grid.getAdapter().getView(pos, null, grid).findViewById(R.id.grid_cusor_tv_no)).getText().toString();
	}

	static Intent next() {
		Intent[] i = new Intent[1];
		// Takes whichever activity starts next, whatever its class, and fails after 15 seconds if
		// none starts.
		waitFor(() -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return i[0];
	}

	@Test
	public void newBillIsSavedWithItsRowsAndTheNextNumberFollows() throws Exception {
		BillingActivity b = open("001");
		View v = b.getWindow().getDecorView();
		String no = text(b, R.id.billing_number_textview);
		type(v, R.id.billing_project_edit, "A99");
		// Two projects, then a switch to products, where gallery 1 changes the category before
		// product 0 is added.
		pick(v, R.id.billing_project_gridView, 0); // P01 68
		pick(v, R.id.billing_project_gridView, 1); // P02 380
		click(v, R.id.billing_proj_prod_exchange);
		pick(v, R.id.billing_project_gallery, 1); // 护肤品
		pick(v, R.id.billing_project_gridView, 0); // G03 35
		ListView rows = v.findViewById(R.id.billing_project_dtail_message_listview);
		// Row 0 is P01, so deleting it leaves 380 + 35 = 415.
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.billing_list_item_btn_del).performClick();
		assertEquals("415.0", text(b, R.id.billing_list_item_textView5));
		click(v, R.id.billing_button);
		View pop = popupWith(R.id.popupwindow_billid_textView);
		assertEquals("单据（" + no + "）保存成功！", ((TextView) pop.findViewById(R.id.popupwindow_billid_textView)).getText().toString());
		// The saved bill holds the typed card, its first line is P02 because P01 was deleted, and
		// the product row holds G03.
		assertEquals("A99", stub.Stubs.all("bills", "billid", no).get(0).get("memcard").getAsString());
		assertEquals("P02", stub.Stubs.all("lines", "billid", no).get(0).get("project").getAsString());
		assertEquals("G03", stub.Stubs.all("prods", "billid", no).get(0).get("project").getAsString());
		click(pop, R.id.popu_back_button);
		// Going back from the success popup starts a new bill: the number changes, and the rows
		// and total are cleared.
		waitFor(() -> !no.equals(text(b, R.id.billing_number_textview)));
		assertEquals(0, rows.getAdapter().getCount());
		assertEquals("0", text(b, R.id.billing_list_item_textView5));
	}

	@Test
	public void eachRefusedSaveShowsItsMessage() throws Exception {
		BillingActivity b = open("001");
		View v = b.getWindow().getDecorView();
		// Member mode with an empty card field is refused by a toast before any save.
		click(v, R.id.billing_radioButton1); // 会员
		pick(v, R.id.billing_project_gridView, 0);
		click(v, R.id.billing_button);
		waitForToast("请输入会员卡号或散客备注");
		// The bill count is taken here and checked after the loop, so none of the refused saves
		// may add a bill.
		int bills = stub.Stubs.all("bills").size();
		// Each card value is refused with its own tip: an overlong value, then three seed cards,
		// each refused for its own reason.
		String[][] refusals = { { "M100300000000000000001", "数据上传错误!卡号、手牌、备注不能超过20个英文字符，10个汉字" },
				{ "M1003", "该 手牌或备注已经开单" }, { "M1004", "会员卡号不可用" }, { "M1005", "该会员卡号今天已经开单" } };
		for (String[] r : refusals) {
			type(v, R.id.billing_project_edit, r[0]);
			click(v, R.id.billing_button);
			View tip = popupWith(R.id.tip_popuwindow_textView1);
			assertEquals(r[1], ((TextView) tip.findViewById(R.id.tip_popuwindow_textView1)).getText().toString());
			click(tip, R.id.tip_popuwindow_button);
		}
		assertEquals(bills, stub.Stubs.all("bills").size());
	}

	@Test
	public void memberCardPutsCoursesAndCombosOnTheBillAtTheirPrices() throws Exception {
		BillingActivity b = open("001");
		View v = b.getWindow().getDecorView();
		click(v, R.id.billing_radioButton1);
		type(v, R.id.billing_project_edit, "1380000"); // three phones
		click(v, R.id.billing_validate_cardId_imagebutton);
		ListView picks = popupWith(R.id.mem_info_search_pop_listview).findViewById(R.id.mem_info_search_pop_listview);
		// The search shows three matches, and the first pick is M1001.
		assertEquals(3, picks.getAdapter().getCount());
		shadowOf(picks).performItemClick(0); // M1001
		View pop = popupWith(R.id.billing_pop_project_lv_proj);
		ListView balance = pop.findViewById(R.id.billing_pop_project_lv_balance);
		// The balance list fills later; the test waits for its two rows before using the popup.
		waitFor(() -> balance.getAdapter().getCount() == 2);
		ListView courses = pop.findViewById(R.id.billing_pop_project_lv_proj); // laid out, its row selected
		// The count is typed into the course list's laid-out row, the row the screen reads on
		// confirm, not a fresh adapter row.
		TextView cnt = courses.getChildAt(0).findViewById(R.id.billing_pop_proj_et_proj_cnt);
		cnt.setText("9"); // 8 left
		click(pop, R.id.billing_pop_project_btn_confirm);
		// 9 against 8 left is refused with a toast; 2 is then accepted.
		waitForToast("疗程序号【1】的消费数量大于剩余数量");
		cnt.setText("2");
		ListView combos = pop.findViewById(R.id.billing_pop_project_lv_combo_proj);
		// Adds the first combo project and the first combo product before confirming.
		combos.getAdapter().getView(0, null, combos).findViewById(R.id.billing_pop_combo_proj_btn_add).performClick();
		ListView prods = pop.findViewById(R.id.billing_pop_project_lv_prod);
		prods.getAdapter().getView(0, null, prods).findViewById(R.id.billing_pop_combo_prod_btn_add).performClick();
		click(pop, R.id.billing_pop_project_btn_confirm);
		assertEquals("200.0", text(b, R.id.billing_list_item_textView5)); // 2 x 800 / 8, combos free
		assertEquals("M1001", text(b, R.id.billing_project_edit));
		click(v, R.id.billing_button);
		// The popup with the edit button is the sign that the save finished; the bill number is
		// read after it.
		popupWith(R.id.popu_edit_button);
		String no = text(b, R.id.billing_number_textview);
		JsonObject course = stub.Stubs.all("lines", "billid", no).get(0);
		// The course line carries 2 at price 100, that is 800 / 8, and employee 91.
		assertEquals("P05 2 100 91", course.get("project").getAsString() + " " + course.get("number") + " "
				+ course.get("price") + " " + course.get("servicer").getAsString());
		// The second line, from the combo project, has servicer #1.
		assertEquals("#1", stub.Stubs.all("lines", "billid", no).get(1).get("servicer").getAsString());
		assertEquals("G01", stub.Stubs.all("prods", "billid", no).get(0).get("project").getAsString());
		click(popup().getContentView(), R.id.popu_edit_button);
		Intent edit = next();
		assertEquals(ViewEditingOrderActivity.class.getName(), edit.getComponent().getClassName());
		// The edit screen gets the bill number, the card and MEBORFIT 0.
		assertEquals(no + " M1001 0", edit.getStringExtra("NUM") + " " + edit.getStringExtra("MEMCODE") + " " + edit.getStringExtra("MEBORFIT"));
	}

	@Test
	public void localSearchFiltersByPriceKeywordAndCategory() {
		// Shop 002 has its own seed: its second category has 16 projects and a price band list.
		BillingActivity b = open("002");
		View v = b.getWindow().getDecorView();
		pick(v, R.id.billing_project_gallery, 1); // 美容: 16 projects
		ListView prices = v.findViewById(R.id.lv_billing_price);
		assertEquals(View.VISIBLE, prices.getVisibility());
		// The first band runs from 58 to 92, and picking it leaves three projects in the grid.
		assertEquals("58 92", cell(prices, 0, R.id.billing_price_item_tv_fromprice) + " " + cell(prices, 0, R.id.billing_price_item_tv_toprice));
		pick(v, R.id.lv_billing_price, 0);
		AdapterView<?> grid = v.findViewById(R.id.billing_project_gridView);
		assertEquals(3, grid.getAdapter().getCount());
		type(v, R.id.billing_project_edit_keywords, "头皮");
		click(v, R.id.billing_project_checkbox_all);
		click(v, R.id.billing_btn_search);
		// Searching the keyword with the all box clicked puts P05 first.
		assertEquals("P05", no(grid, 0));
		type(v, R.id.billing_project_edit_price_small, "100");
		type(v, R.id.billing_project_edit_price_big, "130");
		type(v, R.id.billing_project_edit_keywords, "");
		click(v, R.id.billing_btn_search);
		// A price range of 100 to 130 with no keyword gives three projects.
		assertEquals(3, grid.getAdapter().getCount()); // 108, 128, 128
		click(v, R.id.billing_proj_prod_exchange);
		assertEquals(2, grid.getAdapter().getCount()); // 饮品: 矿泉水, 咖啡; their codes and names are the suggestions
		// The products of that category give two grid cells and four suggestions, a code and a
		// name for each.
		assertEquals(2 * 2, ((android.widget.AutoCompleteTextView) v.findViewById(R.id.billing_project_edit_keywords)).getAdapter().getCount());
	}

	@Test
	public void openBillsAreListedAndAnEditedBillIsReloaded() throws Exception {
		BillingActivity b = open("001");
		click(b.getWindow().getDecorView(), R.id.edit_button);
		Intent list = next();
		assertEquals(SearchBillActivity.class.getName(), list.getComponent().getClassName());
		// The bill list goes to SearchBillActivity as JSON in LIST; it must hold the open A08
		// bill.
		assertTrue(list.getStringExtra("LIST").contains("\"memcard\":\"A08\""));
		String id = stub.Stubs.all("bills", "memcard", "A08", "billflag", "0").get(0).get("billid").getAsString();
		// Built with the extras that ViewEditingOrderActivity sends, so the screen loads an
		// existing bill for editing.
		BillingActivity e = Robolectric.buildActivity(BillingActivity.class, new Intent().putExtra("prevActivity", "ViewEditingOrderActivity")
				.putExtra("CODE", id).putExtra("cardId", "A08").putExtra("MEBORFIT", "1").putExtra("GENDER", "1")).setup().get();
		click(e.getWindow().getDecorView(), R.id.edit_button);
		Intent detail = next();
		assertEquals(ViewEditingOrderActivity.class.getName(), detail.getComponent().getClassName());
		assertTrue(detail.getStringExtra("DETAIL").contains("\"project\":\"P01\""));
		// ORDER holds the bill id, and MEBORFIT and GENDER come back as they were given.
		assertEquals(id + " 1 1", detail.getStringExtra("ORDER") + " " + detail.getStringExtra("MEBORFIT") + " " + detail.getStringExtra("GENDER"));
	}

	@Test
	public void itemsAreAddedToAnOpenBillAndTheOrderScreenFollows() throws Exception {
		logIn("admin", "123");
		String id = stub.Stubs.all("bills", "memcard", "M1003", "billflag", "0").get(0).get("billid").getAsString();
		// as the my-orders screen's add button opens billing
		BillingActivity b = Robolectric.buildActivity(BillingActivity.class, new Intent().putExtra("prevActivity", "MyBillingActivity")
				.putExtra("CODE", id).putExtra("cardId", "M1003").putExtra("MEBORFIT", "0").putExtra("GENDER", "0")
				.putExtra("empaCache", "E01").putExtra("empaFlagCache", "1").putExtra("empbCache", "").putExtra("empbFlagCache", "2")).setup().get();
		View v = b.getWindow().getDecorView();
		// In add mode the button reads 添加 and the card field is filled from cardId.
		assertEquals("添加 M1003", text(b, R.id.billing_button) + " " + text(b, R.id.billing_project_edit));
		pick(v, R.id.billing_project_gridView, 2); // P03
		click(v, R.id.billing_button);
		waitForToast("操作成功！");
		// A successful add returns to MyBillingActivity.
		assertEquals(MyBillingActivity.class.getName(), next().getComponent().getClassName());
		// The added line is the bill's third, index 2, and carries employee E01 from empaCache.
		JsonObject added = stub.Stubs.all("lines", "billid", id).get(2);
		assertEquals("P03 E01", added.get("project").getAsString() + " " + added.get("empa").getAsString());
	}

	@Test
	public void payTogetherLinksTheBillsOfTheTagsRead() throws Exception {
		View v = open("001").getWindow().getDecorView();
		click(v, R.id.pay_together_btn);
		View pop = popup().getContentView();
		// A08 is presented, reading continues, then M1003 is presented; the list of cards read
		// must reach two entries before confirming.
		HandTitleActivity.present("A08");
		click(pop, R.id.continue_read_card_btn);
		HandTitleActivity.present("M1003");
		ListView cards = pop.findViewById(R.id.pay_together_listView);
		waitFor(() -> cards.getAdapter().getCount() == 2);
		click(pop, R.id.billing_popup_btn_confirm);
		waitForToast("操作成功！");
		// Both open bills end up with the same keyid, and it is above 0.
		long key = stub.Stubs.all("bills", "memcard", "A08", "billflag", "0").get(0).get("keyid").getAsLong();
		assertTrue(key > 0);
		assertEquals(key, stub.Stubs.all("bills", "memcard", "M1003", "billflag", "0").get(0).get("keyid").getAsLong());
	}

	@Test
	public void payTogetherWithFewerThanTwoTagsIsRefused() throws Exception {
		View v = open("001").getWindow().getDecorView();
		click(v, R.id.pay_together_btn);
		View pop = popup().getContentView();
		click(pop, R.id.billing_popup_btn_confirm);
		waitForToast("请先感应卡号");
		HandTitleActivity.present("A08");
		// The same tag presented twice gives the 已添加 toast and stays one entry, so confirming is
		// refused and the bill's keyid stays 0.
		HandTitleActivity.present("A08");
		waitForToast("已添加");
		click(pop, R.id.billing_popup_btn_confirm);
		waitForToast("至少感应两个手牌");
		assertEquals(0, stub.Stubs.all("bills", "memcard", "A08", "billflag", "0").get(0).get("keyid").getAsLong());
	}

	@Test
	public void scannedBarcodeComesBackInTheCardField() throws Exception {
		click(open("001").getWindow().getDecorView(), R.id.billing_barcode_imagebutton);
		// scan puts a Code 128 image of M1001 on CaptureActivity's camera preview. Billing,
		// started again, shows the code in its card field, and MainActivity.mStrFlag is left
		// empty.
		scan(started(CaptureActivity.class), "M1001");
		BillingActivity b = started(BillingActivity.class);
		assertEquals("M1001", text(b, R.id.billing_project_edit));
		assertEquals("", MainActivity.mStrFlag);
	}
}
