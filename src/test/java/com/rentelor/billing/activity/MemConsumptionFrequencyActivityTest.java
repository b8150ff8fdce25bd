/*
 * Searches for members who visited at least twice and checks the first member's visit count,
 * amount spent and status.
 */
package com.rentelor.billing.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.rentelor.billing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MemConsumptionFrequencyActivityTest extends AppTest {
	@Test
	public void listsMembersVisitingAtLeastTwice() {
		logIn("admin", "123");
		View v = Robolectric.buildActivity(MemConsumptionFrequencyActivity.class).setup().get().getWindow().getDecorView();
		type(v, R.id.times_EditText_MCF, "2");
		click(v, R.id.mem_con_fre_search_btn);
		ListView list = v.findViewById(R.id.mem_con_fre_listView);
		waitFor(() -> list.getAdapter().getCount() > 1);
		// A threshold of 2 gives two adapter rows; for the first, 2 visits, 448 spent and its
		// state are checked.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("M1001", cell(list, 0, R.id.memid_MCF));
		assertEquals("2.0", cell(list, 0, R.id.t_times_MCF));
		assertEquals("448.0", cell(list, 0, R.id.con_amt_MCF));
		assertEquals("正常", cell(list, 0, R.id.state_MCF));
	}
}
