/*
 * Drives the schedule screen of shop 002 through Robolectric and checks both what the grid shows
 * and what lands in the Stubs tables. Each test logs in and opens the screen with open(), then
 * acts through the helpers here: day and pickDate change the shown date, pick and tap select
 * spinner items and grid cells, and swipe sends touch gestures. booking and waitForReminder read
 * the stored bookings and reminders afterwards. Grid positions count row by row across seven
 * columns, so position 35 is row 5, column 0, which is 15:00 in the first column. Several tests
 * edit Stubs rows before open() so the grid loads the changed data.
 */
package com.rentelor.billing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rentelor.billing.AppTest;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import stub.Stubs;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Shop 002 (hours 10:00-22:00, eight bookable employees): seven columns, rows from 10:00 an hour each. */
public class ScheduleActivityTest extends AppTest {

	/**
	 * Logs in as the admin of shop 002 and taps the menu icon that starts this screen. It then
	 * waits until the grid has laid out 70 cells, seven columns by ten hourly rows, so no test
	 * reads a half-built grid.
	 */
	static ScheduleActivity open() {
		click(logIn("002", "admin", "123").getWindow().getDecorView(), R.id.icon7);
		ScheduleActivity s = started(ScheduleActivity.class);
		waitFor(() -> grid(s).getChildCount() == 70);
		return s;
	}

	static GridView grid(ScheduleActivity s) {
		return s.findViewById(R.id.demo_schedule_gridview_infos);
	}

	/** A cell's customer and project. */
	static String cell(ScheduleActivity s, int pos) {
		// Reads the two text views of the laid-out child at that position and joins them with a
		// space, so an empty cell gives a single space, which callers trim before comparing.
		View c = grid(s).getChildAt(pos);
		return ((TextView) c.findViewById(R.id.drag_grid_item_text)).getText() + " " + ((TextView) c.findViewById(R.id.drag_grid_item_text_schedule_state)).getText();
	}

	static String text(ScheduleActivity s, int id) {
		return ((TextView) s.findViewById(id)).getText().toString();
	}

	static void day(ScheduleActivity s, int id, int pos, String shows) {
		// The wait checks both the cell count and the expected text, because the old day's grid
		// also has 70 cells; a count check alone could already pass before the new day is shown.
		click(s.getWindow().getDecorView(), id);
		waitFor(() -> grid(s).getChildCount() == 70 && shows.equals(cell(s, pos)));
	}

	static void pickDate(ScheduleActivity s, LocalDate d) {
		click(s.getWindow().getDecorView(), R.id.schedule_btn_date_selector);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months start at 0, hence the minus one, and the date only takes effect
		// once the positive button is clicked.
		dialog.updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	static void pick(View root, int id, int pos) {
		((Spinner) root.findViewById(id)).setSelection(pos);
		// A spinner's selection reaches its listener through the main looper, so the looper is
		// idled to run that callback before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void tap(ScheduleActivity s, int pos) {
		// Idling after the item click runs any work the click posted, so the popups and toasts it
		// raises exist before the test looks for them.
		shadowOf(grid(s)).performItemClick(pos);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void swipe(ScheduleActivity s, float x1, float y1, float x2, float y2) {
		View decor = s.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		// Sends only a down at the start point and an up at the end point, both with the same
		// timestamp and no move events between them, then idles the looper.
		decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x2, y2, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The stored booking's values of those fields. */
	static String booking(int id, String... keys) {
		// Looks up the gicm14 row whose gicn00i equals the id and returns null when there is none,
		// which is how a deleted booking is checked. A key the row lacks makes get return null and
		// the call throw.
		JsonObject b = Stubs.one("gicm14", "gicn00i", String.valueOf(id));
		return b == null ? null : Arrays.stream(keys).map(k -> b.get(k).getAsString()).collect(Collectors.joining(" "));
	}

	static void waitForReminder(String employee, String title) {
		// Polls the reminders table until some row matches both the employee id and the title.
		waitFor(() -> Stubs.table("reminders").stream().anyMatch(r -> employee.equals(r.get("userid").getAsString()) && title.equals(r.get("title").getAsString())));
	}

	/**
	 * Cell 35 is today at 15:00 in the first column. The day button then loads tomorrow, and the
	 * date picker loads yesterday, where cell 28 (14:00, first column) fills and cell 8 is empty,
	 * so tomorrow's booking no longer shows.
	 */
	@Test
	public void aDaysBookingsShowOnOpenOnTheDayButtonsAndAfterADatePick() {
		ScheduleActivity s = open();
		assertEquals("孙悦 洗剪吹", cell(s, 35)); // today 15:00, 赵敏
		day(s, R.id.schedule_btn_date_selector_today1, 8, "钱多 染发"); // tomorrow 11:00, 孙丽
		pickDate(s, LocalDate.now().minusDays(1));
		waitFor(() -> "周敏 头皮护理".equals(cell(s, 28)));
		assertEquals("", cell(s, 8).trim());
	}

	/**
	 * Cancelling the first change keeps the hourly grid, which reloading tomorrow at its usual
	 * cell confirms. The start spinner's index is the hour: 9 is before the 10:00 opening and
	 * refused, and start 14 with end 12 ends before it starts. Start 14 and end 16 at 30 minutes
	 * give rows 14:00, 14:30, 15:00 and 15:30, so the fourth label reads 15:30 and the grid is
	 * four by four.
	 */
	@Test
	public void settingsChangeSectionSpacingAndHoursWithinBusinessHours() {
		ScheduleActivity s = open();
		click(s.getWindow().getDecorView(), R.id.schedule_page_set_imagebutton);
		View set = popup().getContentView();
		pick(set, R.id.schedule_spinner_time_spacing_selector, 1); // 30 minutes, cancelled: the grid keeps its hours
		click(set, R.id.schedule_right_select_selector_cancel);
		day(s, R.id.schedule_btn_date_selector_today1, 8, "钱多 染发");
		click(s.getWindow().getDecorView(), R.id.schedule_page_set_imagebutton);
		pick(set, R.id.schedule_spinner_time_start, 9);
		click(set, R.id.schedule_right_select_selector_ok);
		assertEquals("当前选择的开始时间小于营业开始时间", ShadowToast.getTextOfLatestToast());
		pick(set, R.id.schedule_spinner_time_start, 14);
		pick(set, R.id.schedule_spinner_time_end, 12);
		click(set, R.id.schedule_right_select_selector_ok);
		assertEquals("请重新选择开始或结束时间", ShadowToast.getTextOfLatestToast());
		pick(set, R.id.schedule_spinner_section_selector, 2); // 美容部
		pick(set, R.id.schedule_spinner_time_spacing_selector, 1); // 30 minutes
		pick(set, R.id.schedule_spinner_time_end, 16);
		click(set, R.id.schedule_right_select_selector_ok);
		assertFalse(popup().isShowing());
		assertEquals("14:00", text(s, R.id.demo_schedule_time_1));
		assertEquals("15:30", text(s, R.id.demo_schedule_time_4));
		assertEquals("孙丽", text(s, R.id.demo_schedule_img_1));
		waitFor(() -> grid(s).getChildCount() == 16); // four columns, four rows
	}

	/**
	 * The first swipe moves leftwards over the header row and changes which employees are shown.
	 * Hours 10:00 to 22:00 give twelve hourly rows, of which ten are shown, so swiping up shows
	 * the last ten, 12:00 to 21:00 rather than a full new page. After the two spinners the grid
	 * holds 77 cells, and cell 76 holds a booking.
	 */
	@Test
	public void swipesPageEmployeesAndTimesAndTheSpinnersAddAColumnAndARow() {
		ScheduleActivity s = open();
		assertEquals("赵敏", text(s, R.id.demo_schedule_img_1));
		assertEquals("秦朗", text(s, R.id.demo_schedule_img_7));
		swipe(s, 300, 140, 200, 140); // leftwards over the employee names
		assertEquals("韩梅", text(s, R.id.demo_schedule_img_1));
		assertEquals("沈冰", text(s, R.id.demo_schedule_img_7));
		swipe(s, 140, 160, 140, 130); // upwards left of the grid
		assertEquals("12:00", text(s, R.id.demo_schedule_time_1));
		assertEquals("21:00", text(s, R.id.demo_schedule_time_10));
		pick(s.getWindow().getDecorView(), R.id.demo_schedule_img_6, 1); // 孙丽 as the extra column
		pick(s.getWindow().getDecorView(), R.id.demo_schedule_time_option, 1); // 10:00 as the extra row
		waitFor(() -> grid(s).getChildCount() == 77 && "赵雪 面部护理".equals(cell(s, 76)));
	}

	/**
	 * Rows of 30 minutes from 10:00 to 22:00 make 24 rows. One upward swipe moves on ten rows, ten
	 * times 30 minutes, so the first label reads 15:00, and the swipe back returns it to 10:00.
	 */
	@Test
	public void halfHourRowsPageTenAtATime() {
		ScheduleActivity s = open();
		click(s.getWindow().getDecorView(), R.id.schedule_page_set_imagebutton);
		View set = popup().getContentView();
		pick(set, R.id.schedule_spinner_time_start, 10);
		pick(set, R.id.schedule_spinner_time_end, 22);
		pick(set, R.id.schedule_spinner_time_spacing_selector, 1); // 30 minutes
		click(set, R.id.schedule_right_select_selector_ok);
		swipe(s, 140, 160, 140, 130); // upwards left of the grid
		assertEquals("15:00", text(s, R.id.demo_schedule_time_1));
		swipe(s, 140, 130, 140, 160); // and back
		assertEquals("10:00", text(s, R.id.demo_schedule_time_1));
	}

	/**
	 * The copied booking is added after the grid has loaded, so cell 0 still looks empty. Saving a
	 * 10:00 to 11:00 booking there still meets the conflict toast because it overlaps 10:30 to
	 * 11:30, so the check reads the stored bookings rather than the grid.
	 */
	@Test
	public void aBookingMadeElsewhereSinceTheGridLoadedIsNotOverlapped() {
		ScheduleActivity s = open();
		day(s, R.id.schedule_btn_date_selector_today1, 8, "钱多 染发");
		// deepCopy leaves row 7 itself unchanged while the copy gets its own id, 99.
		JsonObject other = Stubs.one("gicm14", "gicn00i", "7").deepCopy(); // another terminal books 赵敏 tomorrow 10:30
		other.addProperty("gicn00i", 99);
		other.addProperty("gicn04v", "E21");
		other.addProperty("gicn08t", "1030");
		other.addProperty("gicn09t", "1130");
		Stubs.table("gicm14").add(other);
		tap(s, 0); // 赵敏 10:00 till 11:00, shown empty
		View pop = popup().getContentView();
		type(pop, R.id.schedule_popup_edit_name, "林一");
		click(pop, R.id.schedule_popup_btn_ok);
		assertEquals("预约时间范围存在冲突", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The first attempt taps cell 1 and moves its end with the end spinner so it runs into the
	 * 11:00 booking, and it is refused. The second fills cell 0 and saves. The new row gets id 8,
	 * and its date is tomorrow written as yyyyMMdd by BASIC_ISO_DATE.
	 */
	@Test
	public void anEmptyCellFromTodayOnTakesANewBookingAndTellsTheEmployee() {
		ScheduleActivity s = open();
		day(s, R.id.schedule_btn_date_selector_today1, 8, "钱多 染发");
		tap(s, 1); // 孙丽 10:00, till 12:00 overlaps 钱多 at 11:00
		View pop = popup().getContentView();
		pick(pop, R.id.schedule_popup_spinnert_time_end, 1);
		type(pop, R.id.schedule_popup_edit_name, "林一");
		click(pop, R.id.schedule_popup_btn_ok);
		assertEquals("预约时间范围存在冲突", ShadowToast.getTextOfLatestToast());
		click(pop, R.id.schedule_popup_btn_cancel);

		tap(s, 0); // 赵敏 10:00
		type(pop, R.id.schedule_popup_edit_name, "林一");
		type(pop, R.id.schedule_popup_edit_number, "13500000000");
		type(pop, R.id.schedule_popup_edit_info, "首次");
		pick(pop, R.id.schedule_popup_spinnert_pronumber, 1); // 洗剪吹
		click(pop, R.id.schedule_popup_btn_ok);
		waitFor(() -> ShadowToast.showedToast("保存成功") && "林一 洗剪吹".equals(cell(s, 0)));
		assertEquals("E21 1000 1100 13500000000 首次 P01 " + LocalDate.now().plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE),
				booking(8, "gicn04v", "gicn08t", "gicn09t", "gicn03v", "gicn10v", "gicn12v", "gicn13d"));
		waitForReminder("E21", "您有新的预约消息");
		assertTrue(Stubs.table("notices").stream().anyMatch(n -> "您有新的预约消息".equals(n.get("title").getAsString()))); // pushed to admin, who is 赵敏
	}

	@Test
	public void aPastEmptyCellTakesNoBooking() {
		ScheduleActivity s = open();
		pickDate(s, LocalDate.now().minusDays(1));
		waitFor(() -> "周敏 头皮护理".equals(cell(s, 28)));
		tap(s, 0);
		assertEquals("已过当前时间，无法添加预约", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Moving the booking to an employee with no shown column empties cell 8 while the row keeps id
	 * 7. Once that employee is picked as a column, the booking shows at cell 13 and is deleted,
	 * leaving no row 7 and a cancellation reminder for that employee. On yesterday the popup shows
	 * an existing booking with its name field and OK button disabled.
	 */
	@Test
	public void aBookingIsEditedDeletedOrOnAPastDayOnlyShown() {
		ScheduleActivity s = open();
		day(s, R.id.schedule_btn_date_selector_today1, 8, "钱多 染发");
		tap(s, 8);
		View pop = popup().getContentView();
		pick(pop, R.id.schedule_popup_spinnert_tc_name, 7); // 沈冰, on no shown column
		pick(pop, R.id.schedule_popup_spinnert_time_end, 12); // 13:00
		click(pop, R.id.schedule_popup_btn_ok);
		waitFor(() -> ShadowToast.showedToast("保存成功") && "".equals(cell(s, 8).trim()));
		assertEquals("E36 沈冰 1100 1300", booking(7, "gicn04v", "gicn05v", "gicn08t", "gicn09t"));

		pick(s.getWindow().getDecorView(), R.id.demo_schedule_img_6, 1); // 沈冰 as the extra column
		waitFor(() -> "钱多 染发".equals(cell(s, 13)));
		tap(s, 13);
		click(pop, R.id.schedule_popup_btn_delete);
		waitFor(() -> ShadowToast.showedToast("删除成功") && "".equals(cell(s, 13).trim()));
		assertEquals(null, booking(7));
		waitForReminder("E36", "您有一个预约被取消");

		pickDate(s, LocalDate.now().minusDays(1));
		waitFor(() -> "周敏 头皮护理".equals(cell(s, 28)));
		tap(s, 28);
		assertEquals("周敏", ((TextView) pop.findViewById(R.id.schedule_popup_edit_name)).getText().toString());
		assertFalse(pop.findViewById(R.id.schedule_popup_btn_ok).isEnabled());
		assertFalse(pop.findViewById(R.id.schedule_popup_edit_name).isEnabled());
	}

	/**
	 * A started booking opens with the state spinner at 1 and the customer field locked, and
	 * saving stores gicn06i as "3". The wait compares the grid item at position 1 by identity, so
	 * it ends only once the grid holds a different object there after the reload.
	 */
	@Test
	public void aStartedBookingChangesOnlyItsState() {
		// the shop opens at midnight and 赵雪's booking starts then: it has started whenever this runs
		Stubs.table("shops").get(1).addProperty("hours", "0000-2200");
		Stubs.table("gicm14").stream().filter(b -> b.get("gicn00i").getAsInt() == 5).forEach(b -> {
			b.addProperty("gicn08t", "0000");
			b.addProperty("gicn09t", "0100");
		});
		ScheduleActivity s = open();
		tap(s, 1); // 孙丽 00:00, 赵雪, serving
		View pop = popup().getContentView();
		assertEquals(1, ((Spinner) pop.findViewById(R.id.schedule_popup_spinnert_schedulestate)).getSelectedItemPosition());
		assertFalse(pop.findViewById(R.id.schedule_popup_edit_name).isEnabled());
		Object before = grid(s).getItemAtPosition(1);
		click(pop, R.id.schedule_popup_btn_ok);
		waitFor(() -> ShadowToast.showedToast("保存成功") && grid(s).getItemAtPosition(1) != before); // saved and reloaded
		assertEquals("3", booking(5, "gicn06i"));
	}

	/**
	 * Row 7 is lengthened to two hours, 11:00 to 13:00, and row 4 is moved to tomorrow 14:00 to
	 * 15:00. Dragging to cell 21 (13:00) would make it 13:00 to 15:00 over row 4, so it is refused
	 * and the stored times stay. Dragging to cell 14 (12:00) gives 12:00 to 14:00, so cells 14 and
	 * 21 share one item.
	 */
	@Test
	public void aBookingDraggedToAnEmptyCellKeepsItsLengthThereAndBothEmployeesAreTold() {
		String tomorrow = LocalDate.now().plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE);
		for (JsonObject b : Stubs.table("gicm14")) {
			if (b.get("gicn00i").getAsInt() == 7) { // 钱多 two hours, longer than the grid's spacing
				b.addProperty("gicn09t", "1300");
				b.addProperty("gicn07i", 120);
			} else if (b.get("gicn00i").getAsInt() == 4) { // 孙悦 with 赵敏 tomorrow at 14:00
				b.addProperty("gicn13d", tomorrow);
				b.addProperty("gicn08t", "1400");
				b.addProperty("gicn09t", "1500");
			}
		}
		ScheduleActivity s = open();
		day(s, R.id.schedule_btn_date_selector_today1, 8, "钱多 染发");
		drag(grid(s), 8, 21); // 孙丽 11:00 to 赵敏 13:00: till 15:00 over 孙悦
		assertEquals("当前操作不允许，时间冲突", ShadowToast.getTextOfLatestToast());
		assertEquals("E22 1100 1300", booking(7, "gicn04v", "gicn08t", "gicn09t"));
		drag(grid(s), 8, 14); // 孙丽 11:00 to 赵敏 12:00
		waitFor(() -> "钱多 染发".equals(cell(s, 14)) && "".equals(cell(s, 8).trim()));
		assertTrue(grid(s).getItemAtPosition(21) == grid(s).getItemAtPosition(14)); // 13:00 too
		assertEquals("E21 赵敏 1200 1400", booking(7, "gicn04v", "gicn05v", "gicn08t", "gicn09t"));
		waitForReminder("E22", "您有一个预约被取消");
		waitForReminder("E21", "您有新的预约消息");
	}
}
