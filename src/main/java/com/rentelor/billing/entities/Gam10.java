/*
 * Serializable bean of four fields, the Strings gak00c to gak02c and the Double gak09f, filled
 * through the four-argument constructor or the setters.
 */
package com.rentelor.billing.entities;

import java.io.Serializable;

public class Gam10 implements Serializable {

	private static final long serialVersionUID = 4169437238024450487L;

	/**
	 * 卡消费
	 */
	private String gak00c;
	private String gak01c;
	private String gak02c;
	/**
	 * gak09f is the only numeric field, and because it is boxed it is null until set.
	 */
	private Double gak09f;
	
	
	public Gam10() {}

	public Gam10(String gak00c, String gak01c, String gak02c, Double gak09f) {
		super();
		this.gak00c = gak00c;
		this.gak01c = gak01c;
		this.gak02c = gak02c;
		this.gak09f = gak09f;
	}

	public String getGak00c() {
		return gak00c;
	}

	public void setGak00c(String gak00c) {
		this.gak00c = gak00c;
	}

	public String getGak01c() {
		return gak01c;
	}

	public void setGak01c(String gak01c) {
		this.gak01c = gak01c;
	}

	public String getGak02c() {
		return gak02c;
	}

	public void setGak02c(String gak02c) {
		this.gak02c = gak02c;
	}

	public Double getGak09f() {
		return gak09f;
	}

	public void setGak09f(Double gak09f) {
		this.gak09f = gak09f;
	}
	
}
