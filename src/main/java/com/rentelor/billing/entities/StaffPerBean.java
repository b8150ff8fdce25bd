/*
 * Serializable line of staff performance: who, which category, bill and item, payment way, and the
 * figures for turnover, virtual and actual performance, commission and quantity. The figures are
 * boxed Doubles, so any of them can be null. GymTool.FormatDouble or GetGymAmt treat null as 0 for
 * display. Only getters are declared.
 */
package com.rentelor.billing.entities;

import java.io.Serializable;

/**
 * 员工业绩明细
 */
public class StaffPerBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String person_name;//员工姓名
	private String action_name;//类别
	private String billid;//凭卡号
	private String code;//编号
	private String name;//名称
	private String payway;//支付方式
	private Double amt;//营业额
	private Double amt2;//虚拟业绩
	private Double amt3;//实际业绩
	private Double comm;//提成
	private Double quan;//数量

	public String getPerson_name() {
		return person_name;
	}

	public String getAction_name() {
		return action_name;
	}

	public String getBillid() {
		return billid;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getPayway() {
		return payway;
	}

	public Double getAmt() {
		return amt;
	}

	public Double getAmt2() {
		return amt2;
	}

	public Double getAmt3() {
		return amt3;
	}

	public Double getComm() {
		return comm;
	}

	public Double getQuan() {
		return quan;
	}
}
