/*
 * Checks that the start-up loaders fill the shared ClientContext from the shop server. A second
 * run with the server unreachable must fill a fresh context from the files the first run cached.
 * loadAll calls nine loaders in one fixed order, and both runs use it. A second test loads shop
 * 002, whose server count is empty, and checks the count and its setting.
 */
package com.rentelor.billing.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rentelor.billing.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ServiceImpTest extends AppTest {

	static void loadAll(ServiceImp s) {
		s.getGsm01Data();
		s.getGsm02Data();
		s.getEmployData();
		s.getEmployDataOfWaitQueue();
		s.getBillId();
		s.genBusinessHours();
		s.getGdm01Data();
		s.getGfm01Data();
		s.getCardType();
	}

	@Test
	public void startUpLoadsFillTheContextAndASecondLoadReadsTheCache() {
		// Clearing the held context first means createClientContext hands back a context filled
		// only by the loads that follow.
		ClientContext.setContext(null);
		ClientContext.setURL_PREFIX("http://shop.billing.example:22010");
		ClientContext ctx = ClientContext.createClientContext();
		ctx.setCompid("001");
		loadAll(new ServiceImp(RuntimeEnvironment.getApplication(), "001"));

		assertEquals("洗剪吹", ctx.getGdm01MapA().get("P01"));
		assertFalse(ctx.getGfm01List().isEmpty());
		// Five employees in the main list against three in the wait-queue list; the cache run
		// below must bring back the same three.
		assertEquals(5, ctx.getHam01BeanList().size());
		assertEquals(3, ctx.getWaitQueueHam01BeanList().size());
		assertFalse(ctx.getPaymentLs().isEmpty());
		assertEquals("09:30", ctx.getStartTime());
		assertEquals("21:30", ctx.getEndTime());
		assertTrue(ctx.getBillingnumber().startsWith("001"));
		assertEquals("4", ctx.getNumberOfServer());

		// the shop server is gone: the second load comes from the cache files
		ClientContext.setContext(null);
		// The prefix now points at a port where no server answers, so every value the asserts find
		// must come from the cache.
		ClientContext.setURL_PREFIX("http://shop.billing.example:1");
		ClientContext again = ClientContext.createClientContext();
		loadAll(new ServiceImp(RuntimeEnvironment.getApplication(), "001"));
		assertEquals("洗剪吹", again.getGdm01MapA().get("P01"));
		assertEquals(3, again.getWaitQueueHam01BeanList().size());
		assertEquals("4", again.getNumberOfServer());
	}

	@Test
	public void anEmptyServerCountSetsTheCountAndLeavesTheCountSetting() {
		ClientContext.setURL_PREFIX("http://shop.billing.example:22010");
		ClientContext ctx = ClientContext.createClientContext();
		// Only getGsm01Data runs here, and on its own it sets the server count to "3" and the
		// change setting to "0".
		new ServiceImp(RuntimeEnvironment.getApplication(), "002").getGsm01Data();
		assertEquals("3", ctx.getNumberOfServer());
		assertEquals("0", ctx.getChangeCntOrNot());
	}
}
