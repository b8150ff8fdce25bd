/*
 * Serializable row holding a bill date and time as separate strings, a bill class, a bill id,
 * summary text and three money amounts. It only stores what the eight-argument constructor or the
 * setters give it and does no arithmetic. Any relation between borrowMoney, ownMoney and money
 * must be kept by the code that fills the row.
 */
package com.rentelor.billing.entities;

import java.io.Serializable;

public class FenLeiBean implements Serializable{

	/**
	 * 分类明细账
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Date and time are Strings with no enforced format, so sorting or comparing rows depends
	 * entirely on the format the caller supplies.
	 */
	private String billDate;
	private String billTime;
	private String billClass;
	private String billId;
	private String summary;
	/**
	 * The three amounts are boxed and independent; a null in any of them stays null, because
	 * nothing here defaults it to zero.
	 */
	private Double borrowMoney;
	private Double ownMoney;
	private Double money;
	
	public String getBillDate() {
		return billDate;
	}
	public void setBillDate(String billDate) {
		this.billDate = billDate;
	}
	public String getBillTime() {
		return billTime;
	}
	public void setBillTime(String billTime) {
		this.billTime = billTime;
	}
	public String getBillClass() {
		return billClass;
	}
	public void setBillClass(String billClass) {
		this.billClass = billClass;
	}
	public String getBillId() {
		return billId;
	}
	public void setBillId(String billId) {
		this.billId = billId;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public Double getBorrowMoney() {
		return borrowMoney;
	}
	public void setBorrowMoney(Double borrowMoney) {
		this.borrowMoney = borrowMoney;
	}
	public Double getOwnMoney() {
		return ownMoney;
	}
	public void setOwnMoney(Double ownMoney) {
		this.ownMoney = ownMoney;
	}
	public Double getMoney() {
		return money;
	}
	public void setMoney(Double money) {
		this.money = money;
	}

	public FenLeiBean(String billDate, String billTime, String billClass,
			String billId, String summary, Double borrowMoney, Double ownMoney,
			Double money) {
		super();
		this.billDate = billDate;
		this.billTime = billTime;
		this.billClass = billClass;
		this.billId = billId;
		this.summary = summary;
		this.borrowMoney = borrowMoney;
		this.ownMoney = ownMoney;
		this.money = money;
	}

	public FenLeiBean() {
		super();
	}



}
