/*
 * Serializable record of one member transaction: date, item name, amount spent and balance. The
 * amounts are boxed Doubles and may be null; GymTool.FormatDouble turns null into 0.
 */
package com.rentelor.billing.entities;

import java.io.Serializable;

/**
 * 会员交易历史
 */
public class DealHistory implements Serializable {

	private static final long serialVersionUID = 1L;
	private String compid;
	private String date;//日期
	private String name;//项目名称
	private Double price;//余额
	private Double amt;//消费金额

	public String getCompid() {
		return compid;
	}

	public String getDate() {
		return date;
	}

	public String getName() {
		return name;
	}

	public Double getPrice() {
		return price;
	}

	public Double getAmt() {
		return amt;
	}
}
