/*
 * Holds one record of fifteen values as a plain mutable bean. Each private field is read and
 * written only through its matching getter and setter, with no checks, conversion or derived
 * values. lastdate, saledate and tel_date stay as strings, so any date format or ordering rule
 * lives with the code that fills them.
 */
package com.rentelor.billing.entities;

/**
 * Declares no constructor, so only the implicit no-argument one exists and an instance starts
 * empty and is filled through setters. Unlike the other beans here, it does not implement
 * Serializable.
 */
public class Gma10rBean {
	
	private String address;
	private String cardid;
	/**
	 * The int fields days, idd and weeks start at 0, so an unset value cannot be told apart from a
	 * real zero.
	 */
	private int days;
	private String gender;
	private int idd;
	private String lastdate;
	private String m_name;
	private String memid;
	private String mobile;
    private String principal;
	/**
	 * remain is a boxed Double that starts as null, so unboxing getRemain() before setRemain is
	 * called throws a NullPointerException.
	 */
	private Double remain;
	private String saledate;
	private String tel;
	private String tel_date;
	private int weeks;
	
	
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getCardid() {
		return cardid;
	}
	public void setCardid(String cardid) {
		this.cardid = cardid;
	}
	public int getDays() {
		return days;
	}
	public void setDays(int days) {
		this.days = days;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public int getIdd() {
		return idd;
	}
	public void setIdd(int idd) {
		this.idd = idd;
	}
	public String getLastdate() {
		return lastdate;
	}
	public void setLastdate(String lastdate) {
		this.lastdate = lastdate;
	}
	public String getM_name() {
		return m_name;
	}
	public void setM_name(String m_name) {
		this.m_name = m_name;
	}
	public String getMemid() {
		return memid;
	}
	public void setMemid(String memid) {
		this.memid = memid;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getPrincipal() {
		return principal;
	}
	public void setPrincipal(String principal) {
		this.principal = principal;
	}
	public Double getRemain() {
		return remain;
	}
	public void setRemain(Double remain) {
		this.remain = remain;
	}
	public String getSaledate() {
		return saledate;
	}
	public void setSaledate(String saledate) {
		this.saledate = saledate;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getTel_date() {
		return tel_date;
	}
	public void setTel_date(String tel_date) {
		this.tel_date = tel_date;
	}
	public int getWeeks() {
		return weeks;
	}
	public void setWeeks(int weeks) {
		this.weeks = weeks;
	}

}
