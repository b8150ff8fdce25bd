/*
 * Serializable row of per-member statistics plus totalrows and total_fill_amt, all read and
 * written through plain accessors with the implicit no-argument constructor. No value is computed
 * here: av_amt is not derived from con_amt and t_times, and gender and sex are separate fields, so
 * each must be set by the code that fills the row.
 */
package com.rentelor.billing.entities;

import java.io.Serializable;

/**
 * 会员信息统计类
 */
public class MemInfoStatisticsBean implements Serializable {

	private static final long serialVersionUID = 8008623599321830138L;
	private String memid;
	private String m_name;
	private String cardid;
	/**
	 * Integer rather than int, so gender reads null when unset, unlike the int gender in
	 * MemConsumptionFrequencyBean, which reads 0.
	 */
	private Integer gender;
	private String tel;
	private String mobile;
	private String lastdate;
	/**
	 * Double figures default to null; unboxing one that was never set throws NullPointerException.
	 */
	private Double con_amt;
	private Double remain02;
	private Double t_times;
	private Double av_amt;
	private String sex;
	/**
	 * Integer value carried on each row; nothing here relates it to the other fields or keeps it
	 * the same across rows.
	 */
	private Integer totalrows;
	private Double total_fill_amt;// 总充值金额
	private String principle;// 受惠人

	public Integer getTotalrows() {
		return totalrows;
	}

	public void setTotalrows(Integer totalrows) {
		this.totalrows = totalrows;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public Double getAv_amt() {
		return av_amt;
	}

	public void setAv_amt(Double av_amt) {
		this.av_amt = av_amt;
	}

	public String getCardid() {
		return cardid;
	}

	public void setCardid(String cardid) {
		this.cardid = cardid;
	}

	public Double getCon_amt() {
		return con_amt;
	}

	public void setCon_amt(Double con_amt) {
		this.con_amt = con_amt;
	}

	public Integer getGender() {
		return gender;
	}

	public void setGender(Integer gender) {
		this.gender = gender;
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

	public Double getRemain02() {
		return remain02;
	}

	public void setRemain02(Double remain02) {
		this.remain02 = remain02;
	}

	public Double getT_times() {
		return t_times;
	}

	public void setT_times(Double t_times) {
		this.t_times = t_times;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public Double getTotal_fill_amt() {
		return total_fill_amt;
	}

	public void setTotal_fill_amt(Double total_fill_amt) {
		this.total_fill_amt = total_fill_amt;
	}

	public String getPrinciple() {
		return principle;
	}

	public void setPrinciple(String principle) {
		this.principle = principle;
	}

}
