/*
 * Serializable holder of four strings: gaa01c, gaa05c and two privilege values. The privileges are
 * Strings rather than booleans, so whatever encoding callers use must be interpreted elsewhere;
 * this class neither parses nor checks them.
 */
package com.rentelor.billing.entities;

import java.io.Serializable;

public class FrontUserInfo implements Serializable {

	private static final long serialVersionUID = 906480461219489168L;

	private String gaa01c; 		//账套
	private String gaa05c; 		//角色
	private String billingPrivilege; 	//结账权限
	private String orderPlacementPrivilege;		//下单权限
	
	/**
	 * Leaves all four fields null, so code that reads the privileges from a default instance must
	 * handle null.
	 */
	public FrontUserInfo(){}
	
	public FrontUserInfo(String gaa01c, String gaa05c, String billingPrivilege,
			String orderPlacementPrivilege) {
		super();
		this.gaa01c = gaa01c;
		this.gaa05c = gaa05c;
		this.billingPrivilege = billingPrivilege;
		this.orderPlacementPrivilege = orderPlacementPrivilege;
	}

	public String getGaa01c() {
		return gaa01c;
	}

	public void setGaa01c(String gaa01c) {
		this.gaa01c = gaa01c;
	}

	public String getGaa05c() {
		return gaa05c;
	}

	public void setGaa05c(String gaa05c) {
		this.gaa05c = gaa05c;
	}

	public String getBillingPrivilege() {
		return billingPrivilege;
	}

	public void setBillingPrivilege(String billingPrivilege) {
		this.billingPrivilege = billingPrivilege;
	}

	public String getOrderPlacementPrivilege() {
		return orderPlacementPrivilege;
	}

	public void setOrderPlacementPrivilege(String orderPlacementPrivilege) {
		this.orderPlacementPrivilege = orderPlacementPrivilege;
	}

	@Override
	public String toString() {
		return "FrontUserInfo [gaa01c=" + gaa01c + ", gaa05c=" + gaa05c
				+ ", billingPrivilege=" + billingPrivilege
				+ ", orderPlacementPrivilege=" + orderPlacementPrivilege + "]";
	}
	
	
}
