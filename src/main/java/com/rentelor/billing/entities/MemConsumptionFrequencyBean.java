/*
 * Serializable row of one member's consumption frequency figures, with only plain accessors and
 * the implicit no-argument constructor. Nothing is derived: gender and sex are separate fields
 * that no setter keeps in step, and the Float figures and date strings are stored as set.
 */
package com.rentelor.billing.entities;

import java.io.Serializable;

/**
 * 会员消费频次对应类
 */
public class MemConsumptionFrequencyBean implements Serializable {
	private static final long serialVersionUID = 6256168523503958804L;
	private String memid;
	private String cardid;
	private String memName;
	/**
	 * Primitive int, so it reads 0 until set, while the Float fields below read null; a caller
	 * unboxing a null Float gets a NullPointerException.
	 */
	private int gender;
	private String mobile;
	private String state;
	private Float t_times;
	private Float con_amt;
	/**
	 * Dates are plain strings, so no format is checked and comparing them compares text.
	 */
	private String first_date;
	private String lastdate;
	private Float remain02;
	private String sex;

	public String getMemid() {
		return memid;
	}

	public void setMemid(String memid) {
		this.memid = memid;
	}

	public String getCardid() {
		return cardid;
	}

	public void setCardid(String cardid) {
		this.cardid = cardid;
	}

	public String getMemName() {
		return memName;
	}

	public void setMemName(String memName) {
		this.memName = memName;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public Float getT_times() {
		return t_times;
	}

	public void setT_times(Float t_times) {
		this.t_times = t_times;
	}

	public Float getCon_amt() {
		return con_amt;
	}

	public void setCon_amt(Float con_amt) {
		this.con_amt = con_amt;
	}

	public String getFirst_date() {
		return first_date;
	}

	public void setFirst_date(String first_date) {
		this.first_date = first_date;
	}

	public String getLastdate() {
		return lastdate;
	}

	public void setLastdate(String lastdate) {
		this.lastdate = lastdate;
	}

	public Float getRemain02() {
		return remain02;
	}

	public void setRemain02(Float remain02) {
		this.remain02 = remain02;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

}
