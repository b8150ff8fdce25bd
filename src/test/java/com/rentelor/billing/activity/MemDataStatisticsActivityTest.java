/*
 * Restricts member statistics to cards M1001 through M1002 and to consumption from forty days
 * back. It then checks fills, balance, consumption and average for the first row, and consumption
 * for the second.
 */
package com.rentelor.billing.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.rentelor.billing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;

public class MemDataStatisticsActivityTest extends AppTest {
	@Test
	public void showsMembersFillsBalancesAndConsumption() {
		logIn("admin", "123");
		View v = Robolectric.buildActivity(MemDataStatisticsActivity.class).setup().get().getWindow().getDecorView();
		type(v, R.id.fromCardEditText_MDS, "M1001");
		type(v, R.id.toCardEditText_MDS, "M1002");
		type(v, R.id.conFromDateEditText_MDS, LocalDate.now().minusDays(40).toString());
		click(v, R.id.mem_data_search_btn);
		ListView list = v.findViewById(R.id.mem_data_statistics_listView);
		waitFor(() -> list.getAdapter().getCount() > 1);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("1200.0", cell(list, 0, R.id.total_fill_amt_MDS));
		assertEquals("1132.0", cell(list, 0, R.id.remain02_MDS));
		assertEquals("448.0", cell(list, 0, R.id.con_amt_MDS));
		// The average, 224, is half of the 448 consumed.
		assertEquals("224.0", cell(list, 0, R.id.av_amt_MDS));
		assertEquals("268.0", cell(list, 1, R.id.con_amt_MDS));
	}
}
