package com.rentelor.billing.service;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * 共用的HttpClient: one client for the whole app, used from many threads at once. The pooling
 * connection manager is thread-safe; callers abort each request, which releases its connection.
 */
public class CustomerHttpClient {

	private static HttpClient customerHttpClient;

	private CustomerHttpClient() {
	}

	public static synchronized HttpClient getHttpClient() {
		if (customerHttpClient == null) {
			PoolingHttpClientConnectionManager cm = new PoolingHttpClientConnectionManager();
			cm.setMaxTotal(20);
			cm.setDefaultMaxPerRoute(10);
			customerHttpClient = HttpClients.custom().setConnectionManager(cm).build();
		}
		return customerHttpClient;
	}
}
