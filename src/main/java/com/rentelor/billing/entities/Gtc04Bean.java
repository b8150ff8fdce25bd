/*
 * Carries one consumption line made of codes, three BigDecimal amounts, an Integer, a date string,
 * a project name and a count, and supports serialization and copying. Values pass through getters
 * and setters unchanged; toString prints all twelve fields, and clone gives a separate object with
 * the same field values.
 */
package com.rentelor.billing.entities;

import java.io.Serializable;
import java.math.BigDecimal;

public class Gtc04Bean implements Serializable, Cloneable {
	private static final long serialVersionUID = -6331334501190117870L;
	private String gte00c;
	private String gte01c;
	private String gte02c;
	private String gte03c;
	private BigDecimal gte04f;
	private BigDecimal gte05f;
	private BigDecimal gte06f;
	private String gte08c;
	private Integer gte09i;
	private String gte10d;
	private String prjName;
	private BigDecimal conCnt;

	public Gtc04Bean() {
		super();
	}

	/**
	 * Sets ten fields; gte10d and conCnt are not parameters, so they stay null until their setters
	 * run, and toString then prints them as null.
	 */
	public Gtc04Bean(String gte00c, String gte01c, String gte02c, String gte03c, BigDecimal gte04f, BigDecimal gte05f,
			BigDecimal gte06f, String gte08c, Integer gte09i, String prjName) {
		super();
		this.gte00c = gte00c;
		this.gte01c = gte01c;
		this.gte02c = gte02c;
		this.gte03c = gte03c;
		this.gte04f = gte04f;
		this.gte05f = gte05f;
		this.gte06f = gte06f;
		this.gte08c = gte08c;
		this.gte09i = gte09i;
		this.prjName = prjName;
	}

	public String getGte00c() {
		return gte00c;
	}

	public void setGte00c(String gte00c) {
		this.gte00c = gte00c;
	}

	public String getGte01c() {
		return gte01c;
	}

	public void setGte01c(String gte01c) {
		this.gte01c = gte01c;
	}

	public String getGte02c() {
		return gte02c;
	}

	public void setGte02c(String gte02c) {
		this.gte02c = gte02c;
	}

	public String getGte03c() {
		return gte03c;
	}

	public void setGte03c(String gte03c) {
		this.gte03c = gte03c;
	}

	public BigDecimal getGte04f() {
		return gte04f;
	}

	public void setGte04f(BigDecimal gte04f) {
		this.gte04f = gte04f;
	}

	public BigDecimal getGte05f() {
		return gte05f;
	}

	public void setGte05f(BigDecimal gte05f) {
		this.gte05f = gte05f;
	}

	public BigDecimal getGte06f() {
		return gte06f;
	}

	public void setGte06f(BigDecimal gte06f) {
		this.gte06f = gte06f;
	}

	public String getGte08c() {
		return gte08c;
	}

	public void setGte08c(String gte08c) {
		this.gte08c = gte08c;
	}

	public Integer getGte09i() {
		return gte09i;
	}

	public void setGte09i(Integer gte09i) {
		this.gte09i = gte09i;
	}

	public String getGte10d() {
		return gte10d;
	}

	public void setGte10d(String gte10d) {
		this.gte10d = gte10d;
	}

	public String getPrjName() {
		return prjName;
	}

	public void setPrjName(String prjName) {
		this.prjName = prjName;
	}

	public BigDecimal getConCnt() {
		return conCnt;
	}

	public void setConCnt(BigDecimal conCnt) {
		this.conCnt = conCnt;
	}

	@Override
	public String toString() {
		return "Gtc04Bean [gte00c=" + gte00c + ", gte01c=" + gte01c + ", gte02c=" + gte02c + ", gte03c=" + gte03c
				+ ", gte04f=" + gte04f + ", gte05f=" + gte05f + ", gte06f=" + gte06f + ", gte08c=" + gte08c
				+ ", gte09i=" + gte09i + ", gte10d=" + gte10d + ", prjName=" + prjName + ", conCnt=" + conCnt + "]";
	}

	/**
	 * Object.clone makes a shallow copy: the copy shares the same String, BigDecimal and Integer
	 * objects, which are immutable, so calling a setter on either copy leaves the other unchanged.
	 * Because the class implements Cloneable, super.clone does not throw here, though callers must
	 * still handle the declared CloneNotSupportedException and cast the Object result.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

}
