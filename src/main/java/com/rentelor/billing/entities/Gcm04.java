/*
 * Serializable bean holding thirteen gcd-prefixed fields plus three more: an account name, a bill
 * type and a remaining balance. The suffix follows the Java type: c fields are Strings, i fields
 * are Integers, f fields are Doubles, and gcd09d is also a String. The sixteen-argument
 * constructor takes gcd04f before gcd03c, so arguments must follow the parameter list rather than
 * the numbering in the names.
 */
package com.rentelor.billing.entities;

import java.io.Serializable;

public class Gcm04 implements Serializable {
	
	private static final long serialVersionUID = 2006101140927844017L;
	private String gcd00c;
	private String gcd01c;
	private Integer gcd02i;
	private Double gcd04f;
	
	private String gcd03c;
	private Integer gcd05i;
	private Double gcd06f;
	private String gcd07c;
	private String gcd08c;
	private String gcd09d;
	private Double gcd10f;
	private String gcd11c;
	private Integer gcd12i;
	private String strAccountName;	//账户名
	private String strBillType;		//帐单类型
	/**
	 * remain is stored as given; nothing here keeps it in step with the Double amount fields, so
	 * the code that builds the row must compute it.
	 */
	private Double remain;			//余额
	 
	public Double getRemain() {
		return remain;
	}

	public void setRemain(Double remain) {
		this.remain = remain;
	}

	public String getStrAccountName() {
		return strAccountName;
	}

	public void setStrAccountName(String strAccountName) {
		this.strAccountName = strAccountName;
	}

	public String getStrBillType() {
		return strBillType;
	}

	public void setStrBillType(String strBillType) {
		this.strBillType = strBillType;
	}

	/**
	 * Leaves all sixteen fields null, including the boxed numbers, so callers that unbox gcd02i,
	 * gcd05i, gcd12i or the Doubles must check for null first.
	 */
	public Gcm04() {}

	/**
	 * Runs of one type sit side by side, for example gcd07c, gcd08c and gcd09d are three Strings
	 * in a row, so a swapped pair compiles without error.
	 */
	public Gcm04(String gcd00c, String gcd01c, Integer gcd02i, Double gcd04f,
			String gcd03c, Integer gcd05i, Double gcd06f, String gcd07c,
			String gcd08c, String gcd09d, Double gcd10f, String gcd11c,
			Integer gcd12i, String strAccountName, String strBillType,
			Double remain) {
		super();
		this.gcd00c = gcd00c;
		this.gcd01c = gcd01c;
		this.gcd02i = gcd02i;
		this.gcd04f = gcd04f;
		this.gcd03c = gcd03c;
		this.gcd05i = gcd05i;
		this.gcd06f = gcd06f;
		this.gcd07c = gcd07c;
		this.gcd08c = gcd08c;
		this.gcd09d = gcd09d;
		this.gcd10f = gcd10f;
		this.gcd11c = gcd11c;
		this.gcd12i = gcd12i;
		this.strAccountName = strAccountName;
		this.strBillType = strBillType;
		this.remain = remain;
	}

	public String getGcd03c() {
		return gcd03c;
	}

	public void setGcd03c(String gcd03c) {
		this.gcd03c = gcd03c;
	}

	public Integer getGcd05i() {
		return gcd05i;
	}

	public void setGcd05i(Integer gcd05i) {
		this.gcd05i = gcd05i;
	}

	public Double getGcd06f() {
		return gcd06f;
	}

	public void setGcd06f(Double gcd06f) {
		this.gcd06f = gcd06f;
	}

	public String getGcd07c() {
		return gcd07c;
	}

	public void setGcd07c(String gcd07c) {
		this.gcd07c = gcd07c;
	}

	public String getGcd08c() {
		return gcd08c;
	}

	public void setGcd08c(String gcd08c) {
		this.gcd08c = gcd08c;
	}

	public String getGcd09d() {
		return gcd09d;
	}

	public void setGcd09d(String gcd09d) {
		this.gcd09d = gcd09d;
	}

	public Double getGcd10f() {
		return gcd10f;
	}

	public void setGcd10f(Double gcd10f) {
		this.gcd10f = gcd10f;
	}

	public String getGcd11c() {
		return gcd11c;
	}

	public void setGcd11c(String gcd11c) {
		this.gcd11c = gcd11c;
	}

	public Integer getGcd12i() {
		return gcd12i;
	}

	public void setGcd12i(Integer gcd12i) {
		this.gcd12i = gcd12i;
	}

	public String getGcd00c() {
		return gcd00c;
	}

	public void setGcd00c(String gcd00c) {
		this.gcd00c = gcd00c;
	}

	public String getGcd01c() {
		return gcd01c;
	}

	public void setGcd01c(String gcd01c) {
		this.gcd01c = gcd01c;
	}

	public Integer getGcd02i() {
		return gcd02i;
	}

	public void setGcd02i(Integer gcd02i) {
		this.gcd02i = gcd02i;
	}

	public Double getGcd04f() {
		return gcd04f;
	}

	public void setGcd04f(Double gcd04f) {
		this.gcd04f = gcd04f;
	}
	
}
