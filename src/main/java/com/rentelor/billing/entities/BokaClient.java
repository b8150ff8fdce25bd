/*
 * Serializable holder of one store server's id, name, address and report address. Only getters are
 * declared, so other code reads but does not change these fields.
 */
package com.rentelor.billing.entities;

import java.io.Serializable;

/**
 * 客户(门店服务器)信息
 */
public class BokaClient implements Serializable {

	private static final long serialVersionUID = 1L;
	private String custid;//客户编号
	private String custname;//客户名称
	private String deploy;//服务器地址 ip:port
	private String reporturl;//报表地址

	public String getCustid() {
		return custid;
	}

	public String getCustname() {
		return custname;
	}

	public String getDeploy() {
		return deploy;
	}

	public String getReporturl() {
		return reporturl;
	}
}
