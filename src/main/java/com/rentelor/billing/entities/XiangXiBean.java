/*
 * Serializable row of proClass, proCost and proCostName strings plus pepCount and proMoney
 * Doubles; nothing is computed, so proMoney is not derived from pepCount.
 */
package com.rentelor.billing.entities;

import java.io.Serializable;

public class XiangXiBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String proClass;
	private String proCost;
	private String proCostName;
	/**
	 * The count is held as a Double rather than an integer type, so fractional values are
	 * accepted; both Doubles are null until set.
	 */
	private Double pepCount;
	private Double proMoney;

	public String getProClass() {
		return proClass;
	}

	public void setProClass(String proClass) {
		this.proClass = proClass;
	}

	public String getProCost() {
		return proCost;
	}

	public void setProCost(String proCost) {
		this.proCost = proCost;
	}

	public String getProCostName() {
		return proCostName;
	}

	public void setProCostName(String proCostName) {
		this.proCostName = proCostName;
	}

	public Double getPepCount() {
		return pepCount;
	}

	public void setPepCount(Double pepCount) {
		this.pepCount = pepCount;
	}

	public Double getProMoney() {
		return proMoney;
	}

	public void setProMoney(Double proMoney) {
		this.proMoney = proMoney;
	}

	/**
	 * Sets all five fields; the no-argument constructor below leaves every field null.
	 */
	public XiangXiBean(String proClass, String proCost, String proCostName, Double pepCount, Double proMoney) {
		super();
		this.proClass = proClass;
		this.proCost = proCost;
		this.proCostName = proCostName;
		this.pepCount = pepCount;
		this.proMoney = proMoney;
	}

	public XiangXiBean() {
		super();
	}

}
