package com.rentelor.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.rentelor.billing.activity.LoginActivity;
import com.rentelor.billing.activity.MainActivity;
import com.rentelor.billing.activity.R;
import com.rentelor.billing.activity.WelcomActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Base of the app's tests: the stand-ins run with their seed data, and helpers to follow the app. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void standIns() {
		stub.Stubs.start();
		stub.Stubs.reset();
		com.rentelor.billing.service.ClientContext.setContext(null);
		com.rentelor.billing.service.FileCacheService.bUserChanged = false;
	}

	/** Runs the main looper until cond holds (background work answered), 15 seconds at most. */
	public static void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out waiting");
	}

	/** Waits for the toast with that text. */
	public static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits for the app to start the given screen, then starts it as the host would. */
	public static <T extends Activity> T started(Class<T> cls) {
		Intent[] next = new Intent[1];
		waitFor(() -> {
			Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) next[0] = i;
			return next[0] != null;
		});
		return Robolectric.buildActivity(cls, next[0]).setup().get();
	}

	public static PopupWindow popup() {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull("no popup", p);
		return p;
	}

	/** Waits for a shown popup whose content holds view id, and gives its content; a time-out tells what was shown instead. */
	public static View popupWith(int id) {
		try {
			waitFor(() -> {
				PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
				return p != null && p.isShowing() && p.getContentView().findViewById(id) != null;
			});
		} catch (AssertionError e) {
			PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			throw new AssertionError("no popup with " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id) + "; shown instead: "
					+ (p == null ? "no popup" : (p.isShowing() ? "popup \"" : "a closed popup \"") + AppDriver.texts(p.getContentView()) + "\"")
					+ ", latest toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
		}
		return popup().getContentView();
	}

	public static void type(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	public static void click(View root, int id) {
		root.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Holds a barcode (Code 128) of the code before the screen's camera: one preview frame shows it. */
	public static void scan(Activity screen, String code) throws ReflectiveOperationException {
		Camera camera = null;
		for (Field f : screen.getClass().getDeclaredFields()) {
			if (f.getType() != Camera.class) continue;
			f.setAccessible(true);
			camera = (Camera) f.get(screen);
		}
		Camera.Size size = camera.getParameters().getPreviewSize();
		BitMatrix bars = new Code128Writer().encode(code, BarcodeFormat.CODE_128, size.width, size.height);
		byte[] frame = new byte[size.width * size.height * 3 / 2]; // NV21: the luminance plane, then colour
		for (int y = 0; y < size.height; y++)
			for (int x = 0; x < size.width; x++) frame[y * size.width + x] = (byte) (bars.get(x, y) ? 0 : 255);
		shadowOf(camera).invokePreviewCallback(frame);
	}

	/** A long press on the cell at position from of the grid, a move to the cell at to and the release there. */
	public static void drag(AdapterView<?> g, int from, int to) {
		View a = g.getChildAt(from - g.getFirstVisiblePosition()), b = g.getChildAt(to - g.getFirstVisiblePosition());
		long t = SystemClock.uptimeMillis();
		g.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, a.getLeft() + a.getWidth() / 2f, a.getTop() + a.getHeight() / 2f, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		for (int action : new int[] { MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			g.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, b.getLeft() + b.getWidth() / 2f, b.getTop() + b.getHeight() / 2f, 0));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of view id in row pos of the list, as the list's adapter draws it. */
	public static String cell(ListView list, int pos, int id) {
		return ((TextView) list.getAdapter().getView(pos, null, list).findViewById(id)).getText().toString();
	}

	/** Sets the server (client manager code 8888 of the seed) as the login screen's popup does. */
	public static void setServer(LoginActivity login) {
		click(login.getWindow().getDecorView(), R.id.ipSet_ImageButton);
		View pop = popup().getContentView();
		type(pop, R.id.ip_set_TextView, "8888");
		click(pop, R.id.confirm_ip_set_button);
		waitFor(() -> !"".equals(login.getSharedPreferences("BillingClient", Context.MODE_PRIVATE).getString("ipAndPort", "")));
	}

	/** Logs in to shop 001 as the given user and follows the app to the main menu. */
	public static MainActivity logIn(String user, String pwd) {
		return logIn("001", user, pwd);
	}

	/** Logs in to that shop as the given user and follows the app to the main menu. */
	public static MainActivity logIn(String comp, String user, String pwd) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		setServer(login);
		View v = login.getWindow().getDecorView();
		type(v, R.id.compId_editText, comp);
		type(v, R.id.userId_editText, user);
		type(v, R.id.userPwd_editText, pwd);
		click(v, R.id.login_button);
		started(WelcomActivity.class);
		MainActivity main = started(MainActivity.class);
		assertEquals(comp, com.rentelor.billing.service.ClientContext.getClientContext().getCompid());
		return main;
	}
}
