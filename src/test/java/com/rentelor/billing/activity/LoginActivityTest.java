/*
 * Covers the login screen: setting the server by code or by keyword search, refusing empty or
 * unknown codes and bad credentials, and logging in to the main menu. Server choices are checked
 * through the "BillingClient" shared preferences, which other tests also read through prefs().
 */
package com.rentelor.billing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rentelor.billing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {

	/**
	 * Private preferences holding the server address, code and shop name, and later flags such as
	 * reportUrl and hasRightPush; the tests read them with an empty-string default for absent
	 * keys.
	 */
	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("BillingClient", Context.MODE_PRIVATE);
	}

	@Test
	public void serverCodeIsLookedUpAndStored() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		setServer(login);
		// After the code look-up, the address, the code itself and the shop name are all stored.
		assertEquals("shop.billing.example:22010", prefs().getString("ipAndPort", ""));
		assertEquals("8888", prefs().getString("serverCode", ""));
		assertEquals("示例美容美发", prefs().getString("custName", ""));
	}

	@Test
	public void keywordSearchListsServersAndAPickStoresIt() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The image button opens the server popup; all further clicks go to its content view, not
		// to the activity window.
		click(login.getWindow().getDecorView(), R.id.ipSet_ImageButton);
		View pop = popup().getContentView();
		click(pop, R.id.open_search_btn);
		click(pop, R.id.server_search_btn);
		// An empty keyword is refused at once, so the toast is read without waiting.
		assertEquals("请输入查找关键字！", ShadowToast.getTextOfLatestToast());
		type(pop, R.id.server_search_et, "示例");
		click(pop, R.id.server_search_btn);
		ListView list = pop.findViewById(R.id.server_code_listView);
		waitFor(() -> list.getAdapter().getCount() == 2); // one server and the footer
		// Picking the server row stores its address just as the code look-up does.
		shadowOf(list).performItemClick(0);
		assertEquals("服务器设置成功", ShadowToast.getTextOfLatestToast());
		assertEquals("shop.billing.example:22010", prefs().getString("ipAndPort", ""));
	}

	@Test
	public void emptyOrUnknownServerCodeIsRefused() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login.getWindow().getDecorView(), R.id.ipSet_ImageButton);
		View pop = popup().getContentView();
		// An empty field is refused before any look-up, but an unknown code needs the server's
		// reply, so that toast is polled.
		click(pop, R.id.confirm_ip_set_button);
		assertEquals("请输入服务器代码！", ShadowToast.getTextOfLatestToast());
		type(pop, R.id.ip_set_TextView, "8889");
		click(pop, R.id.confirm_ip_set_button);
		waitForToast("服务器代码不存在或未开通此终端功能");
		// Nothing is stored when the code is refused.
		assertEquals("", prefs().getString("ipAndPort", ""));
	}

	@Test
	public void logInLoadsTheShopAndOpensTheMainMenu() {
		MainActivity main = logIn("admin", "123");
		assertEquals("示例美容美发", ((TextView) main.findViewById(R.id.app_name_text)).getText().toString());
		// Login also loads shop data into the shared ClientContext, where key P01 must be present.
		assertTrue(com.rentelor.billing.service.ClientContext.getClientContext().getGdm01MapA().containsKey("P01"));
	}

	@Test
	public void emptyShopOrWrongPasswordIsRefused() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		setServer(login);
		View v = login.getWindow().getDecorView();
		type(v, R.id.userId_editText, "admin");
		click(v, R.id.login_button);
		// The shop number is checked before the password.
		assertEquals("请输入门店编号！", ShadowToast.getTextOfLatestToast());
		type(v, R.id.compId_editText, "001");
		type(v, R.id.userPwd_editText, "999");
		click(v, R.id.login_button);
		waitForToast("门店或密码或用户名错误");
		// A refused login leaves the login screen open.
		assertFalse(login.isFinishing());
	}
}
