/*
 * Pairs a label with a Double value for statistics output.
 */
package com.rentelor.billing.entities;

import com.rentelor.billing.util.GymTool;

import java.io.Serializable;

/**
 * 封装统计数据
 */
public class TongjiBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public TongjiBean(String zhifufangshi, Double liangvalue) {
		super();
		this.zhifufangshi = zhifufangshi;
		this.liangvalue = liangvalue;
	}

	public TongjiBean() {
		super();
	}

	private String zhifufangshi;
	private Double liangvalue;

	public String getZhifufangshi() {
		return zhifufangshi;
	}

	public void setZhifufangshi(String zhifufangshi) {
		this.zhifufangshi = zhifufangshi;
	}

	public Double getLiangvalue() {
		return liangvalue;
	}

	/**
	 * The setter stores the value returned by GymTool.GetGymAmt with 2 as its second argument,
	 * while the constructor skips this call and stores its argument unchanged.
	 */
	public void setLiangvalue(Double liangvalue) {
		this.liangvalue = GymTool.GetGymAmt(liangvalue, 2);
	}

}
