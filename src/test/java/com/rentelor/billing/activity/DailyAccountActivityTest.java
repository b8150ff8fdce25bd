/*
 * Opens the daily account screen, moves the start date forty days back and narrows both department
 * spinners to the same department. It then checks the item list, the payment list and the closing
 * toast about unsettled bills.
 */
package com.rentelor.billing.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.rentelor.billing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

public class DailyAccountActivityTest extends AppTest {
	@Test
	public void showsADepartmentsItemsAndPaymentTotals() {
		logIn("admin", "123");
		View v = Robolectric.buildActivity(DailyAccountActivity.class).setup().get().getWindow().getDecorView();
		type(v, R.id.dateFrom, LocalDate.now().minusDays(40).toString());
		click(v, R.id.detail02);
		((Spinner) v.findViewById(R.id.depNo_from)).setSelection(2); // 美容部
		((Spinner) v.findViewById(R.id.depNo_to)).setSelection(2);
		click(v, R.id.dailyAccout_search);
		ListView items = v.findViewById(R.id.acc_xiangxi_xiangmu_listView), pays = v.findViewById(R.id.acc_xiangxi_zhifu_listView);
		// Waits on both adapters because each list is filled on its own and either may finish
		// last.
		waitFor(() -> items.getAdapter().getCount() > 1 && pays.getAdapter().getCount() > 1);
		// one bill paid 200 cash + 68 WeChat (facial 198, two masks 70), one paid by bank card (scalp 128)
		assertEquals(4, items.getAdapter().getCount());
		assertEquals("面部护理", cell(items, 0, R.id.proCostName_textView));
		assertEquals("70.0", cell(items, 1, R.id.proMoney_textView));
		assertEquals("已到最后一条记录！", cell(items, 3, R.id.footerTV_emp_detail));
		assertEquals(4, pays.getAdapter().getCount());
		assertEquals("现金", cell(pays, 0, R.id.payment_textView));
		assertEquals("200.0", cell(pays, 0, R.id.payMoney_textView));
		assertEquals("128.0", cell(pays, 2, R.id.payMoney_textView));
		// The toast is polled rather than read at once, since it may come after the lists have
		// loaded.
		waitFor(() -> "还有2张单据未结账！".equals(ShadowToast.getTextOfLatestToast()));
	}
}
