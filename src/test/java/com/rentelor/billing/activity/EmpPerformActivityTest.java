/*
 * Runs the employee performance search for one employee over the last forty days and checks the
 * first list row and the summary totals shown beside the list.
 */
package com.rentelor.billing.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rentelor.billing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;

public class EmpPerformActivityTest extends AppTest {
	@Test
	public void showsAnEmployeesRowsAndTotals() {
		logIn("admin", "123");
		View v = Robolectric.buildActivity(EmpPerformActivity.class).setup().get().getWindow().getDecorView();
		type(v, R.id.empid, "E01");
		type(v, R.id.dataFrom, LocalDate.now().minusDays(40).toString());
		click(v, R.id.emp_performace_search);
		ListView list = v.findViewById(R.id.emp_perform_listView);
		waitFor(() -> list.getAdapter().getCount() > 1);
		// a shared perm (190 of 380, card), a cut (68, card) and a card sale (1000, cash)
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("190.0", cell(list, 0, R.id.turnover_textView));
		// Turnover is 190 + 68 + 1000 = 1258. The card-paid part, 190 + 68 = 258, shows as virtual
		// performance, and the cash-paid 1000 shows as actual performance.
		assertEquals("1258.0", ((TextView) v.findViewById(R.id.turnover_textView_value)).getText().toString());
		assertEquals("258.0", ((TextView) v.findViewById(R.id.virtual_performance_textView_value)).getText().toString());
		assertEquals("1000.0", ((TextView) v.findViewById(R.id.actual_performance_textView_value)).getText().toString());
		assertEquals("55.8", ((TextView) v.findViewById(R.id.push_money_textView_value)).getText().toString());
		// Three performance entries are counted, while the list adapter holds four rows.
		assertEquals("3.0", ((TextView) v.findViewById(R.id.count_textView_value)).getText().toString());
	}
}
