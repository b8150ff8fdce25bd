/*
 * Checks the wait-queue screen: each cell shows a bill's card and project, a tapped card opens the
 * bill's details, and a header swipe pages the employee columns, which a timer pages back. It also
 * checks that the screen reloads after the user comes back to it. The activity runs under an
 * ActivityController kept in a field, so leave() can pause and stop it after every test. open()
 * builds the activity from the intent the main menu launched, then waits for the loading dialog to
 * close and the grid to lay out.
 */
package com.rentelor.billing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.rentelor.billing.AppTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public class WaitQueueActivityTest extends AppTest {

	/**
	 * Set only by open(); leave() reads it, so every test must call open().
	 */
	private ActivityController<WaitQueueActivity> c;

	/** Leaves the screen, which stops its timers. */
	@After
	public void leave() {
		c.pause().stop();
	}

	/** Opens the queue from the main menu of the given shop (002 has eight queue employees). */
	ActivityController<WaitQueueActivity> open(String shop) {
		click(logIn(shop, "admin", "123").getWindow().getDecorView(), R.id.main_btn_wait_queue);
		c = Robolectric.buildActivity(WaitQueueActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
		GridView grid = c.get().findViewById(R.id.demo_schedule_gridview_infos);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && grid.getChildCount() > 0);
		return c;
	}

	/** The card and project shown in a laid-out cell of the grid. */
	static String cell(WaitQueueActivity q, int i) {
		View c = ((GridView) q.findViewById(R.id.demo_schedule_gridview_infos)).getChildAt(i);
		return ((TextView) c.findViewById(R.id.wait_queue_grid_item_txt_memcard)).getText() + " "
				+ ((TextView) c.findViewById(R.id.wait_queue_grid_item_txt_prj)).getText();
	}

	static String header(WaitQueueActivity q, int id) {
		return text(q.getWindow().getDecorView(), id);
	}

	/**
	 * Cells fill row by row across the employee columns by ranking: cell 0 and cell 3 are the
	 * first column's ranks 1 and 2, which puts three columns on a row, and cell 2 is the third
	 * column's rank 1. After a stop and a restart through the controller, a new dialog must
	 * appear.
	 */
	@Test
	public void cellsShowCardAndProjectAndReloadAfterComingBack() {
		WaitQueueActivity q = open("001").get();
		assertEquals("E01", header(q, R.id.demo_schedule_img_1));
		assertEquals("M1003 烫发", cell(q, 0)); // E01, ranking 1
		assertEquals("A08 洗剪吹", cell(q, 3)); // E01, ranking 2
		assertEquals("M1003 头皮护理", cell(q, 2)); // E03, ranking 1
		c.pause().stop().restart().start().resume();
		Dialog before = ShadowDialog.getLatestDialog();
		long end = System.currentTimeMillis() + 65000;
		while (ShadowDialog.getLatestDialog() == before && System.currentTimeMillis() < end) waitFor(() -> true);
		assertTrue("no reload within 60 s", ShadowDialog.getLatestDialog() != before);
	}

	@Test
	public void tappedCellShowsItsBill() {
		WaitQueueActivity q = open("001").get();
		((GridView) q.findViewById(R.id.demo_schedule_gridview_infos)).getChildAt(1)
				.findViewById(R.id.wait_queue_grid_item_txt_memcard).performClick();
		View p = popup().getContentView();
		String day = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
		assertEquals("1", text(p, R.id.wait_queue_popuwindow_txt_ranking)); // E02's first
		// The bill id is the shop code, then today as yyyyMMdd, then 001. The time label takes the
		// month from characters 4 to 6 of that date and the day from character 6 on.
		assertEquals("001" + day + "001", text(p, R.id.wait_queue_popuwindow_billid));
		assertEquals("M1003", text(p, R.id.wait_queue_popuwindow_txt_card));
		assertEquals(day.substring(4, 6) + "-" + day.substring(6) + " 09:30", text(p, R.id.wait_queue_popuwindow_txt_time));
		assertEquals("烫发", text(p, R.id.wait_queue_popuwindow_prjname));
	}

	/**
	 * Shop 002 shows seven of its eight queue employees. A swipe that moves 100 pixels leftwards
	 * inside the first header shifts the columns by one, ending at E28. Left alone, the timer then
	 * pages back to the first page.
	 */
	@Test
	public void swipeInHeaderPagesColumnsAndTimerPagesBack() {
		WaitQueueActivity q = open("002").get();
		assertEquals("E27", header(q, R.id.demo_schedule_img_7));
		int[] at = new int[2];
		q.findViewById(R.id.demo_schedule_img_1).getLocationInWindow(at);
		long t = SystemClock.uptimeMillis();
		q.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 100, at[1] + 10, 0));
		q.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, at[0], at[1] + 10, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("E22", header(q, R.id.demo_schedule_img_1));
		assertEquals("E28", header(q, R.id.demo_schedule_img_7));
		assertEquals("B01 烫发", cell(q, 6));
		waitFor(() -> "E21".equals(header(q, R.id.demo_schedule_img_1))); // paged by the timer
		assertEquals("E27", header(q, R.id.demo_schedule_img_7));
	}

	static String text(View p, int id) {
		return ((TextView) p.findViewById(id)).getText().toString();
	}
}
