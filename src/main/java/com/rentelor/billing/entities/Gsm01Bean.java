/*
 * Stores five values, four strings and the Double gsa03f, with getters, setters and a toString
 * that prints all five in declaration order.
 */
package com.rentelor.billing.entities;

import java.io.Serializable;

public class Gsm01Bean implements Serializable {

	private static final long serialVersionUID = 2301259522970195568L;

	private String gsa00c;

	private String gsa01c;

	private String gsa02c;

	private Double gsa03f;

	private String gsa04c;

	/**
	 * Leaves every field null, so toString prints null for each of them.
	 */
	public Gsm01Bean() {}

	public Gsm01Bean(String gsa00c, String gsa01c, String gsa02c, Double gsa03f,
			String gsa04c) {
		this.gsa00c = gsa00c;
		this.gsa01c = gsa01c;
		this.gsa02c = gsa02c;
		this.gsa03f = gsa03f;
		this.gsa04c = gsa04c;
	}

	public String getGsa00c() {
		return gsa00c;
	}

	public void setGsa00c(String gsa00c) {
		this.gsa00c = gsa00c;
	}

	public String getGsa01c() {
		return gsa01c;
	}

	public void setGsa01c(String gsa01c) {
		this.gsa01c = gsa01c;
	}

	public String getGsa02c() {
		return gsa02c;
	}

	public void setGsa02c(String gsa02c) {
		this.gsa02c = gsa02c;
	}

	public Double getGsa03f() {
		return gsa03f;
	}

	public void setGsa03f(Double gsa03f) {
		this.gsa03f = gsa03f;
	}

	public String getGsa04c() {
		return gsa04c;
	}

	public void setGsa04c(String gsa04c) {
		this.gsa04c = gsa04c;
	}

	/**
	 * Joins the fields into a single line, with a null field printed as null. For example, new
	 * Gsm01Bean("a", "b", "c", 1.5, "d") gives Gsm01Bean [gsa00c=a, gsa01c=b, gsa02c=c,
	 * gsa03f=1.5, gsa04c=d].
	 */
	@Override
	public String toString() {
		return "Gsm01Bean [gsa00c=" + gsa00c + ", gsa01c=" + gsa01c
				+ ", gsa02c=" + gsa02c + ", gsa03f=" + gsa03f + ", gsa04c="
				+ gsa04c + "]";
	}

}
