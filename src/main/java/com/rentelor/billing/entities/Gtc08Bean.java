/*
 * Serializable holder for one row of codes, three BigDecimal amounts, an Integer, a date string, a
 * product name and a count, read and written only through plain accessors. No field is computed
 * from another, so conCnt and the amounts hold whatever the caller set; unlike Gtc04Bean this
 * class is not Cloneable, so copies must be made field by field.
 */
package com.rentelor.billing.entities;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 会员实物消费类
 */
public class Gtc08Bean implements Serializable {
	/**
	 * Fixed serialization id; field changes leave it the same, so older serialized forms are still
	 * matched to this class.
	 */
	private static final long serialVersionUID = -6846469891400834008L;
	private String gtj00c;
	private String gtj01c;
	private String gtj02c;
	private String gtj03c;
	private BigDecimal gtj04f;
	private BigDecimal gtj05f;
	private BigDecimal gtj06f;
	private String gtj07c;
	private Integer gtj09i;
	private String gtj10d;
	private String prodName;

	private BigDecimal conCnt;

	public Gtc08Bean() {
		super();
	}

	/**
	 * Sets nine fields; gtj10d, prodName and conCnt are left null until their setters run.
	 */
	public Gtc08Bean(String gtj00c, String gtj01c, String gtj02c, String gtj03c, BigDecimal gtj04f, BigDecimal gtj05f,
			BigDecimal gtj06f, String gtj07c, Integer gtj09i) {
		super();
		this.gtj00c = gtj00c;
		this.gtj01c = gtj01c;
		this.gtj02c = gtj02c;
		this.gtj03c = gtj03c;
		this.gtj04f = gtj04f;
		this.gtj05f = gtj05f;
		this.gtj06f = gtj06f;
		this.gtj07c = gtj07c;
		this.gtj09i = gtj09i;
	}

	public String getGtj00c() {
		return gtj00c;
	}

	public void setGtj00c(String gtj00c) {
		this.gtj00c = gtj00c;
	}

	public String getGtj01c() {
		return gtj01c;
	}

	public void setGtj01c(String gtj01c) {
		this.gtj01c = gtj01c;
	}

	public String getGtj02c() {
		return gtj02c;
	}

	public void setGtj02c(String gtj02c) {
		this.gtj02c = gtj02c;
	}

	public String getGtj03c() {
		return gtj03c;
	}

	public void setGtj03c(String gtj03c) {
		this.gtj03c = gtj03c;
	}

	public BigDecimal getGtj04f() {
		return gtj04f;
	}

	public void setGtj04f(BigDecimal gtj04f) {
		this.gtj04f = gtj04f;
	}

	public BigDecimal getGtj05f() {
		return gtj05f;
	}

	public void setGtj05f(BigDecimal gtj05f) {
		this.gtj05f = gtj05f;
	}

	public BigDecimal getGtj06f() {
		return gtj06f;
	}

	public void setGtj06f(BigDecimal gtj06f) {
		this.gtj06f = gtj06f;
	}

	public String getGtj07c() {
		return gtj07c;
	}

	public void setGtj07c(String gtj07c) {
		this.gtj07c = gtj07c;
	}

	public Integer getGtj09i() {
		return gtj09i;
	}

	public void setGtj09i(Integer gtj09i) {
		this.gtj09i = gtj09i;
	}

	public String getGtj10d() {
		return gtj10d;
	}

	public void setGtj10d(String gtj10d) {
		this.gtj10d = gtj10d;
	}

	public String getProdName() {
		return prodName;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public BigDecimal getConCnt() {
		return conCnt;
	}

	public void setConCnt(BigDecimal conCnt) {
		this.conCnt = conCnt;
	}

	/**
	 * Concatenates every field, with nulls shown as the text null; BigDecimal values appear
	 * through their own toString, so a value such as 1E+3 can print in exponent form.
	 */
	@Override
	public String toString() {
		return "Gtc08Bean [gtj00c=" + gtj00c + ", gtj01c=" + gtj01c + ", gtj02c=" + gtj02c + ", gtj03c=" + gtj03c
				+ ", gtj04f=" + gtj04f + ", gtj05f=" + gtj05f + ", gtj06f=" + gtj06f + ", gtj07c=" + gtj07c
				+ ", gtj09i=" + gtj09i + ", gtj10d=" + gtj10d + ", prodName=" + prodName + ", conCnt=" + conCnt + "]";
	}

}
