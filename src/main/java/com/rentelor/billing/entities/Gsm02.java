/*
 * Holds one payment record as five plain strings and can be serialized; there is no parsing,
 * validation or equality logic, so every value, amounts and times included, is stored and returned
 * exactly as given.
 */
package com.rentelor.billing.entities;

import java.io.Serializable;

public class Gsm02 implements Serializable {
	/**
	 * Fixed serialization id; changing fields does not alter it, so streams written before such a
	 * change still match this class by id.
	 */
	private static final long serialVersionUID = -4739637175758114065L;
	/**
	 * 卡种
	 */
	private String gsb00c;
	/**
	 * 支付方式
	 */
	private String gsb01c;
	/**
	 * 实收
	 */
	private String gsb02c;
	/**
	 * 支付状态 0：退款
	 */
	private String gsb03c;
	/**
	 * 支付时间
	 */
	private String gsb04c;

	public Gsm02() {
		super();
	}

	/**
	 * Fills all five fields in declaration order; a null argument stays null.
	 */
	public Gsm02(String gsb00c, String gsb01c, String gsb02c, String gsb03c, String gsb04c) {
		super();
		this.gsb00c = gsb00c;
		this.gsb01c = gsb01c;
		this.gsb02c = gsb02c;
		this.gsb03c = gsb03c;
		this.gsb04c = gsb04c;
	}

	public String getGsb00c() {
		return gsb00c;
	}

	public void setGsb00c(String gsb00c) {
		this.gsb00c = gsb00c;
	}

	public String getGsb01c() {
		return gsb01c;
	}

	public void setGsb01c(String gsb01c) {
		this.gsb01c = gsb01c;
	}

	public String getGsb02c() {
		return gsb02c;
	}

	public void setGsb02c(String gsb02c) {
		this.gsb02c = gsb02c;
	}

	public String getGsb03c() {
		return gsb03c;
	}

	public void setGsb03c(String gsb03c) {
		this.gsb03c = gsb03c;
	}

	public String getGsb04c() {
		return gsb04c;
	}

	public void setGsb04c(String gsb04c) {
		this.gsb04c = gsb04c;
	}

}
