package org.elderen.billingclient;

/**
 * 通知日志工具
 *
 */
public class LogUtil {

	/**
	 * Use this method to make log tag.
	 */
	public static String makeLogTag(Class cls) {
		// E.g. makeLogTag(Foo.class) gives "BillingClient_Elderen_Foo".
		return "BillingClient_" + "Elderen_" + cls.getSimpleName();
	}

}
