/*
 * Checks the employee performance query. It refuses an empty employee id and a start before last
 * month. A valid query fills a total list and a detail list, and tapping a total row narrows the
 * detail. The activity is built directly after login, not opened from a menu.
 */
package com.rentelor.billing.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.rentelor.billing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;

public class YqEmpPerformActivityTest extends AppTest {
	@Test
	public void summarisesAndFiltersTheDetailByATappedRow() {
		logIn("002", "admin", "123");
		View v = Robolectric.buildActivity(YqEmpPerformActivity.class).setup().get().getWindow().getDecorView();
		type(v, R.id.empid, "E21");
		type(v, R.id.dataFrom, LocalDate.now().minusDays(28).toString());
		click(v, R.id.emp_performace_search);
		ListView total = v.findViewById(R.id.emp_perform_listView_total), detail = v.findViewById(R.id.emp_perform_listView_detail);
		waitFor(() -> total.getAdapter().getCount() == 38);
		assertEquals("赵敏", cell(total, 0, R.id.performace_textView));
		// perm 380 cash (big item), cut 68 WeChat (small item), card sale 500
		assertEquals("948.0/59.8", cell(total, 1, R.id.performace_textView));
		assertEquals("380.0/38.0", cell(total, 2, R.id.performace_textView));
		assertEquals(4, detail.getAdapter().getCount());
		// Tapping total row 28 narrows the detail from four lines to two, the first being the 500
		// card sale with its 15.0.
		total.performItemClick(null, 28, 28);
		waitFor(() -> detail.getAdapter().getCount() == 2);
		assertEquals("500.0", cell(detail, 0, R.id.billMoney_g_textView));
		assertEquals("15.0", cell(detail, 0, R.id.salary_g_textView));
	}

	@Test
	public void refusesAnEmptyEmployeeAndARangeBeforeLastMonth() {
		logIn("002", "admin", "123");
		View v = Robolectric.buildActivity(YqEmpPerformActivity.class).setup().get().getWindow().getDecorView();
		click(v, R.id.emp_performace_search);
		waitForToast("请输入您需要查询的员工编号！");
		type(v, R.id.empid, "E21");
		// Three months back is earlier than last month, the earliest start the query accepts.
		type(v, R.id.dataFrom, LocalDate.now().minusMonths(3).toString());
		click(v, R.id.emp_performace_search);
		waitForToast("只能查询上个月到现在的业绩");
	}
}
