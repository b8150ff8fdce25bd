/*
 * Holds eight values for one item on one bill as plain fields behind getters and setters, with no
 * derived values. Unlike Gma14rBean, billAmt, yeJi and tiCheng start as null rather than 0.0, so
 * they stay null until they are set.
 */
package com.rentelor.billing.entities;

import java.io.Serializable;

public class Gma15rBean implements Serializable{

	private static final long serialVersionUID = -5843970866183167782L;
	
	private String strItem;	//项目号
	private String strItemName;//项目
	private Double billAmt;//总收入
	private Double yeJi; //项目业绩
	private Double tiCheng;	//项目提成
	private String strBillno; //单号
	private String strBilldate; //开单时间
	private String strPrjNo; //项目代码
	public Double getBillAmt() {
		return billAmt;
	}
	public void setBillAmt(Double billAmt) {
		this.billAmt = billAmt;
	}
	public Double getTiCheng() {
		return tiCheng;
	}
	public void setTiCheng(Double tiCheng) {
		this.tiCheng = tiCheng;
	}
	public Double getYeJi() {
		return yeJi;
	}
	public void setYeJi(Double yeJi) {
		this.yeJi = yeJi;
	}
	public String getStrBilldate() {
		return strBilldate;
	}
	public void setStrBilldate(String strBilldate) {
		this.strBilldate = strBilldate;
	}
	public String getStrBillno() {
		return strBillno;
	}
	public void setStrBillno(String strBillno) {
		this.strBillno = strBillno;
	}
	public String getStrItem() {
		return strItem;
	}
	public void setStrItem(String strItem) {
		this.strItem = strItem;
	}
	public String getStrItemName() {
		return strItemName;
	}
	public void setStrItemName(String strItemName) {
		this.strItemName = strItemName;
	}
	public String getStrPrjNo() {
		return strPrjNo;
	}
	public void setStrPrjNo(String strPrjNo) {
		this.strPrjNo = strPrjNo;
	}
	/**
	 * Leaves all eight fields null, so billAmt, yeJi and tiCheng must be set before anything
	 * unboxes them.
	 */
	public Gma15rBean(){}
	/**
	 * Arguments follow the field order. Five of them are String, so a misplaced argument still
	 * compiles, and strBilldate is kept exactly as given with no parsing.
	 */
	public Gma15rBean(String strItem, String strItemName, Double billAmt,
			Double yeJi, Double tiCheng, String strBillno, String strBilldate,
			String strPrjNo) {
		this.strItem = strItem;
		this.strItemName = strItemName;
		this.billAmt = billAmt;
		this.yeJi = yeJi;
		this.tiCheng = tiCheng;
		this.strBillno = strBillno;
		this.strBilldate = strBilldate;
		this.strPrjNo = strPrjNo;
	}

}
