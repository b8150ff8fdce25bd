/*
 * Drives the app by hand under Robolectric: main runs the single test method through JUnit so the
 * Robolectric runner applies, and run starts stub.Stubs and LoginActivity, then takes one command
 * a line from standard input, applies it through act and prints the screen through show.
 * Activities and services are never launched by the framework here; follow turns the start and
 * stop intents Robolectric records into controllers, keeping activities on a stack whose head is
 * the screen shown. Every view lookup goes through roots, which reads the window manager's view
 * list by reflection and keeps only the top activity's window and those opened over it. The two
 * seen-counters make each toast and notification print once.
 */
package com.rentelor.billing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pad.activity.employee.HandTitleActivity;
import com.rentelor.billing.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The start: plays the host's part for a person at the keyboard. It starts the stand-ins, starts the
 * manifest's launcher activity under Robolectric, reads one action a line from standard input and
 * prints what the screen shows after each. Not a test: surefire does not pick it up (its name).
 */
@RunWith(RobolectricTestRunner.class)
public class AppDriver {
	public static void main(String[] args) {
		// Prints each failure's stack trace and exits 0 only when the run succeeded, so a script
		// can check the exit status.
		org.junit.runner.Result r = JUnitCore.runClasses(AppDriver.class);
		r.getFailures().forEach(f -> System.out.println("!! " + f.getTrace()));
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	/**
	 * Head is the screen shown: push adds there, and peek and pop read it. top() needs the stack
	 * non-empty.
	 */
	final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	/**
	 * Index of the first toast not yet printed; show moves it to the end of the shown-toast list
	 * after printing.
	 */
	int toastsSeen = 0;
	/**
	 * One controller per service class name: follow creates it on the first start, sends later
	 * starts to the same controller, and destroys and removes it when the service is stopped.
	 */
	final Map<String, ServiceController<?>> services = new HashMap<>();
	/**
	 * Index of the first notification not yet printed; it also matches the numbers that the
	 * notification command takes.
	 */
	int notificationsSeen = 0;

	@Test
	public void run() throws Exception {
		stub.Stubs.start();
		push(Robolectric.buildActivity(LoginActivity.class));
		show();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null) {
			line = line.trim();
			// Blank lines and lines starting with # are skipped before echoing, so a script can
			// hold remarks.
			if (line.isEmpty() || line.startsWith("#")) continue;
			System.out.println("> " + line);
			// At most three parts, action, first argument and the rest, so "type note two words"
			// keeps "two words" whole in a[2].
			String[] a = line.split(" ", 3);
			try {
				// A failing action is printed and the loop goes on. Only quit or the end of input
				// stops it, and the screen is printed after every other line, failed or not.
				if (!act(a)) break;
			} catch (Throwable t) {
				System.out.println("!! " + t);
			}
			show();
		}
	}

	/**
	 * Returns false only for quit. A missing argument throws ArrayIndexOutOfBoundsException, which
	 * run prints like any other failure.
	 */
	boolean act(String[] a) throws Exception {
		switch (a[0]) {
		case "quit":
			return false;
		case "type":
			((TextView) find(a[1])).setText(a.length > 2 ? a[2] : "");
			break;
		case "click": {
			// The three-way split cuts a two-word target in two, so it is joined again. The name
			// is tried as a view id first, then as the visible text of a view, for example a
			// button caption with one space.
			String what = a.length > 2 ? a[1] + " " + a[2] : a[1];
			View v = findOrNull(what);
			if (v == null) v = findByText(what);
			if (v == null) throw new IllegalArgumentException("no view " + what);
			v.performClick();
			break;
		}
		case "pick": {
			AdapterView<?> list = (AdapterView<?>) find(a[1]);
			int pos = Integer.parseInt(a[2]);
			// A spinner only changes its selection. Other adapter views get an item click with a
			// row the adapter makes fresh, not the row on screen.
			if (list instanceof Spinner) {
				list.setSelection(pos);
			} else {
				View row = list.getAdapter().getView(pos, null, list);
				list.performItemClick(row, pos, list.getAdapter().getItemId(pos));
			}
			break;
		}
		case "back":
			// The last root is the topmost window, so an open popup or dialog gets back before the
			// activity under it.
			List<View> roots = roots();
			View top = roots.get(roots.size() - 1);
			top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			break;
		case "card":
			HandTitleActivity.present(a[1]);
			break;
		case "push":
			// Passes a[1], the serverCode saved in the app's BillingClient preferences (empty when
			// none is saved) and a[2] to stub.Push.push.
			stub.Push.push(a[1], RuntimeEnvironment.getApplication().getSharedPreferences("BillingClient", 0).getString("serverCode", ""), a[2]);
			break;
		case "notification":
			// The index is the number show printed beside the notification, and sending its
			// content intent lets the app react as it would to a tap.
			notifications().get(Integer.parseInt(a[1])).contentIntent.send();
			break;
		case "scan":
			AppTest.scan(top(), a[1]);
			break;
		case "swipe": {
			// The four numbers are spread over a[1] and a[2] by the split, so they are joined and
			// split again: "swipe 10 20 300 20" gives p = 10, 20, 300, 20.
			String[] p = (a[1] + " " + a[2]).split(" ");
			float x1 = Float.parseFloat(p[0]), y1 = Float.parseFloat(p[1]);
			float x2 = Float.parseFloat(p[2]), y2 = Float.parseFloat(p[3]);
			View decor = top().getWindow().getDecorView();
			long t = SystemClock.uptimeMillis();
			// One gesture: down at the start, a move through the midpoint at +50 ms, then a move
			// and the release at the end point at +100 ms.
			decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
			decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
			decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x2, y2, 0));
			decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x2, y2, 0));
			break;
		}
		case "drag": {
			String[] p = a[2].split(" ");
			AppTest.drag((AdapterView<?>) find(a[1]), Integer.parseInt(p[0]), Integer.parseInt(p[1]));
			break;
		}
		case "wait":
			// Seconds may be fractional: "wait 1.5" runs 1500 ms of real time. Each 50 ms sleep
			// also moves the main looper's clock 50 ms and picks up new starts, so delayed app
			// work comes due.
			long end = System.currentTimeMillis() + (long) (Double.parseDouble(a[1]) * 1000);
			while (System.currentTimeMillis() < end) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
				follow();
			}
			break;
		default:
			throw new IllegalArgumentException("unknown action " + a[0]);
		}
		// Every action except quit ends by settling, so the screen printed afterwards includes
		// what the action caused.
		settle();
		return true;
	}

	void settle() throws InterruptedException {
		// Ten rounds of idling and following with a short real sleep give background threads time
		// to post to the main looper, and let a screen started in one round run its own startup
		// work in the next.
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			follow();
			Thread.sleep(20);
		}
	}

	Activity top() {
		return stack.peek().get();
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	void follow() {
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null) {
			// A stop for a service never built here is dropped.
			ServiceController<?> c = services.remove(next.getComponent().getClassName());
			if (c != null) c.destroy();
		}
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			String cls = next.getComponent().getClassName();
			try {
				// Created once per class; each start, the first included, then delivers its intent
				// through startCommand with flags 0 and start id 1.
				if (!services.containsKey(cls)) services.put(cls, Robolectric.buildService((Class) Class.forName(cls), next).create());
				services.get(cls).withIntent(next).startCommand(0, 1);
			} catch (ClassNotFoundException e) {
				System.out.println("   (no such service " + cls + ")");
			}
		}
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			String cls = next.getComponent() == null ? null : next.getComponent().getClassName();
			// Intents without a component or for another package cannot be built here; they are
			// only printed and skipped.
			if (cls == null || !next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
				System.out.println("   (intent to another app: " + next.getAction() + " " + next.getData() + ")");
				continue;
			}
			try {
				// The current top is paused and stopped before the new screen is set up, as on a
				// device.
				if (!stack.isEmpty()) stack.peek().pause().stop();
				push(Robolectric.buildActivity((Class) Class.forName(cls), next));
			} catch (ClassNotFoundException e) {
				System.out.println("   (no such activity " + cls + ")");
			}
		}
		boolean popped = false;
		// Pops every finishing activity from the head down, then restarts and resumes the one left
		// on top, but only if something was popped.
		while (stack.size() > 0 && stack.peek().get().isFinishing()) {
			ActivityController<?> c = stack.pop();
			c.pause().stop().destroy();
			popped = true;
		}
		if (popped && !stack.isEmpty()) {
			stack.peek().restart().resume();
		}
	}

	void push(ActivityController<? extends Activity> c) {
		stack.push(c);
		// setup takes the activity through create, start and resume; the idle then runs what those
		// steps posted to the main looper.
		c.setup();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The windows on the screen, bottom first: the top activity's and the popups and dialogs open
	 * over it (each held by its window or by a window already taken). The window manager keeps
	 * stopped activities' windows too; those are not shown.
	 */
	@SuppressWarnings("unchecked")
	List<View> roots() {
		List<View> all;
		try {
			// WindowManagerGlobal keeps its root views in the private field mViews; the list is
			// copied so later window changes do not affect the loop.
			Field f = WindowManagerGlobal.class.getDeclaredField("mViews");
			f.setAccessible(true);
			all = new ArrayList<>((List<View>) f.get(WindowManagerGlobal.getInstance()));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		List<View> shown = new ArrayList<>();
		if (stack.isEmpty()) return shown;
		View decor = top().getWindow().getDecorView();
		// The seed set holds the top activity's own layout token and its window token. A root
		// whose layout token is in the set is shown, and its window token joins the set, so a
		// dialog opened from a popup is kept when it follows that popup in the list.
		Set<IBinder> tokens = new HashSet<>(Arrays.asList(token(decor), decor.getWindowToken()));
		for (View root : all) {
			if (root == decor || tokens.contains(token(root))) {
				shown.add(root);
				tokens.add(root.getWindowToken());
			}
		}
		return shown;
	}

	static IBinder token(View root) {
		// Null for roots whose layout params are not window params.
		return root.getLayoutParams() instanceof WindowManager.LayoutParams ? ((WindowManager.LayoutParams) root.getLayoutParams()).token : null;
	}

	View find(String id) {
		View v = findOrNull(id);
		if (v == null) throw new IllegalArgumentException("no view " + id);
		return v;
	}

	View findOrNull(String id) {
		// getIdentifier returns 0 for a name with no id, which counts as not found. Windows are
		// searched topmost first, and only views that are shown count.
		int n = RuntimeEnvironment.getApplication().getResources().getIdentifier(id, "id",
				RuntimeEnvironment.getApplication().getPackageName());
		if (n == 0) return null;
		List<View> roots = roots();
		for (int i = roots.size() - 1; i >= 0; i--) {
			View v = roots.get(i).findViewById(n);
			if (v != null && v.isShown()) return v;
		}
		return null;
	}

	View findByText(String text) {
		List<View> roots = roots();
		for (int i = roots.size() - 1; i >= 0; i--) {
			View v = byText(roots.get(i), text);
			if (v != null) return v;
		}
		return null;
	}

	static View byText(View v, String text) {
		if (!v.isShown()) return null;
		// Edit fields are skipped so text the user typed cannot be clicked as if it were a label.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && !(v instanceof EditText)) return v;
		// Adapter views' children are not searched; rows are reached through pick instead.
		if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View found = byText(g.getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	void show() {
		System.out.println("== " + (stack.isEmpty() ? "(no activity)" : top().getClass().getSimpleName()));
		for (View root : roots()) {
			// Every root but the top activity's own window gets a divider line before its views.
			if (root != top().getWindow().getDecorView()) System.out.println("-- window (popup or dialog)");
			dump(root, "  ");
		}
		List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		// Only toasts added since the last show are printed, then toastsSeen equals the list size.
		for (; toastsSeen < toasts.size(); toastsSeen++) {
			System.out.println("toast: " + ShadowToastText.of(toasts.get(toastsSeen)));
		}
		List<Notification> ns = notifications();
		for (; notificationsSeen < ns.size(); notificationsSeen++) {
			Notification n = ns.get(notificationsSeen);
			System.out.println("notification " + notificationsSeen + ": " + shadowOf(n).getContentTitle() + " | " + shadowOf(n).getContentText());
		}
		System.out.flush();
	}

	static List<Notification> notifications() {
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	static String name(View v) {
		// Only app ids get a name. Ids with no id, framework ids in the android package, and ids
		// whose lookup throws all give null.
		if (v.getId() == View.NO_ID) return null;
		try {
			if (!"android".equals(v.getResources().getResourcePackageName(v.getId()))) {
				return v.getResources().getResourceEntryName(v.getId());
			}
			return null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	static void dump(View v, String indent) {
		if (!v.isShown()) return;
		String name = name(v);
		StringBuilder s = new StringBuilder();
		if (v instanceof TextView) {
			CharSequence text = ((TextView) v).getText();
			if (text.length() > 0) s.append(" \"").append(text).append('"');
			else if (((TextView) v).getHint() != null) s.append(" hint \"").append(((TextView) v).getHint()).append('"');
		}
		if (s.length() == 0 && v.getContentDescription() != null) s.append(" (").append(v.getContentDescription()).append(')');
		if (v instanceof CompoundButton) s.append(((CompoundButton) v).isChecked() ? " [x]" : " [ ]");
		// A view is printed only when it has a name or something to show, but its children are
		// walked either way.
		if (name != null || s.length() > 0) {
			System.out.println(indent + (name == null ? "" : name + " ") + v.getClass().getSimpleName() + s);
		}
		if (v instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v;
			Adapter ad = list.getAdapter();
			if (ad == null) return;
			if (v instanceof Spinner) System.out.println(indent + "  selected: " + list.getSelectedItemPosition());
			// Rows are copied from the list's children only when the list is not a spinner and has
			// been laid out; otherwise each row is made by the adapter.
			boolean laidOut = !(v instanceof Spinner) && list.getChildCount() > 0;
			for (int i = 0; i < ad.getCount(); i++) {
				try {
					// rows on screen as laid out (some adapters fill a cell only then), others as made
					int child = i - list.getFirstVisiblePosition();
					// Position i maps to child i minus the first visible position: with first
					// visible 5, item 7 is child 2. Positions off screen are made by the adapter.
					View row = laidOut && child >= 0 && child < list.getChildCount() ? list.getChildAt(child) : ad.getView(i, null, list);
					System.out.println(indent + "  [" + i + "] " + texts(row));
				} catch (RuntimeException e) {
					// When making or reading a row throws, the adapter item's string form is
					// printed instead.
					System.out.println(indent + "  [" + i + "] " + ad.getItem(i));
				}
			}
		} else if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
		}
	}

	static String texts(View v) {
		// Only visible views count. A text view gives its trimmed text, and a group joins its
		// children's non-empty texts with " | ", depth first.
		if (v.getVisibility() != View.VISIBLE) return "";
		if (v instanceof TextView) return ((TextView) v).getText().toString().trim();
		if (!(v instanceof ViewGroup)) return "";
		StringBuilder s = new StringBuilder();
		ViewGroup g = (ViewGroup) v;
		for (int i = 0; i < g.getChildCount(); i++) {
			String t = texts(g.getChildAt(i));
			if (!t.isEmpty()) s.append(s.length() > 0 ? " | " : "").append(t);
		}
		return s.toString();
	}

	/** The text a toast was made with (its shadow keeps it). */
	static class ShadowToastText {
		static String of(Toast t) {
			try {
				Object shadow = shadowOf(t);
				// ShadowToast keeps the text in the private field text. If reflection fails, the
				// toast's own string form is printed.
				Field f = ShadowToast.class.getDeclaredField("text");
				f.setAccessible(true);
				return String.valueOf(f.get(shadow));
			} catch (ReflectiveOperationException e) {
				return String.valueOf(t);
			}
		}
	}
}
