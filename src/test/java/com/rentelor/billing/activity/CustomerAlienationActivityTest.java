/*
 * Drives the customer alienation screen after logging in, searching with a four-week threshold and
 * checking the rows it lists against the fixed test data.
 */
package com.rentelor.billing.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.rentelor.billing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CustomerAlienationActivityTest extends AppTest {
	@Test
	public void listsMembersNotSeenForWeeks() {
		logIn("admin", "123");
		View v = Robolectric.buildActivity(CustomerAlienationActivity.class).setup().get().getWindow().getDecorView();
		type(v, R.id.fromWeekEditText, "4");
		click(v, R.id.customer_alienation_search);
		ListView list = v.findViewById(R.id.customer_alienation_listView);
		waitFor(() -> list.getAdapter().getCount() > 1);
		// Four weeks is 28 days; both checked rows exceed it, row 0 at 35 days and row 1 at 70,
		// and the adapter count of three is checked exactly.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("M1002", cell(list, 0, R.id.cardid));
		assertEquals("35", cell(list, 0, R.id.days));
		assertEquals("560.0", cell(list, 0, R.id.remain));
		assertEquals("王芳", cell(list, 0, R.id.principal));
		assertEquals("70", cell(list, 1, R.id.days));
	}
}
