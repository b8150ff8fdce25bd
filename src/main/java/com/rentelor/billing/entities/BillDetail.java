/*
 * Holds one bill line as a plain serializable bean: bill and company ids, a flag number, project
 * and servicer text, price, quantity and amount, and four employee slots, each paired with an
 * integer flag. Values are stored exactly as passed to the all-argument constructor or the
 * setters. Nothing is checked or derived, so amount is never computed from price and number here,
 * and callers must keep the three consistent. toString prints every field in alphabetical order of
 * field name, including empd and empdflag.
 */
package com.rentelor.billing.entities;

import java.io.Serializable;

public class BillDetail implements Serializable {
	

	/**
	 * An explicit version id stops Java serialization from computing one from the class shape, so
	 * streams written earlier stay readable only while this value is unchanged and any field edits
	 * are compatible.
	 */
	private static final long serialVersionUID = -32594477311459222L;

	private String billid;
	private String compid;
	/**
	 * Boxed types here and below can be null when unset, so a caller that unboxes one into int or
	 * double without checking gets a NullPointerException.
	 */
	private Integer flagid;
	private String project;
	private String servicer;
	private Double price;
	private Double number;
	private Double amount;
	/**
	 * The slots a to d line up by letter with the four flags declared next, and the constructor
	 * takes both groups in that same order.
	 */
	private String empa,empb,empc,empd;
	private Integer empaflag,empbflag,empcflag,empdflag;
	
	/**
	 * Leaves every field null, for code that creates the bean first and fills it through setters.
	 */
	public BillDetail(){}
	
	
	/**
	 * The sixteen parameters come in runs of one type, such as price, number and amount, so two
	 * swapped arguments still compile.
	 */
	public BillDetail(String billid, String compid, Integer flagid,
			String project, String servicer, Double price, Double number,
			Double amount, String empa, String empb, String empc, String empd,
			Integer empaflag, Integer empbflag, Integer empcflag,
			Integer empdflag) {
		super();
		this.billid = billid;
		this.compid = compid;
		this.flagid = flagid;
		this.project = project;
		this.servicer = servicer;
		this.price = price;
		this.number = number;
		this.amount = amount;
		this.empa = empa;
		this.empb = empb;
		this.empc = empc;
		this.empd = empd;
		this.empaflag = empaflag;
		this.empbflag = empbflag;
		this.empcflag = empcflag;
		this.empdflag = empdflag;
	}


	public String getProject() {
		return project;
	}
	public void setProject(String project) {
		this.project = project;
	}
	public String getServicer() {
		return servicer;
	}
	public void setServicer(String servicer) {
		this.servicer = servicer;
	}
	public Double getPrice() {
		return price;
	}
	public void setPrice(Double price) {
		this.price = price;
	}
	public Double getNumber() {
		return number;
	}
	public void setNumber(Double number) {
		this.number = number;
	}
	public Double getAmount() {
		return amount;
	}
	public void setAmount(Double amount) {
		this.amount = amount;
	}
	public String getEmpa() {
		return empa;
	}
	public void setEmpa(String empa) {
		this.empa = empa;
	}
	public String getEmpb() {
		return empb;
	}
	public void setEmpb(String empb) {
		this.empb = empb;
	}
	public String getEmpc() {
		return empc;
	}
	public void setEmpc(String empc) {
		this.empc = empc;
	}
	public Integer getEmpaflag() {
		return empaflag;
	}
	public void setEmpaflag(Integer empaflag) {
		this.empaflag = empaflag;
	}
	public Integer getEmpbflag() {
		return empbflag;
	}
	public void setEmpbflag(Integer empbflag) {
		this.empbflag = empbflag;
	}
	public Integer getEmpcflag() {
		return empcflag;
	}
	public void setEmpcflag(Integer empcflag) {
		this.empcflag = empcflag;
	}
	public String getBillid() {
		return billid;
	}
	public void setBillid(String billid) {
		this.billid = billid;
	}
	public String getCompid() {
		return compid;
	}
	public void setCompid(String compid) {
		this.compid = compid;
	}
	public Integer getFlagid() {
		return flagid;
	}
	public void setFlagid(Integer flagid) {
		this.flagid = flagid;
	}
	public String getEmpd() {
		return empd;
	}
	public void setEmpd(String empd) {
		this.empd = empd;
	}
	public Integer getEmpdflag() {
		return empdflag;
	}
	public void setEmpdflag(Integer empdflag) {
		this.empdflag = empdflag;
	}
	@Override
	public String toString() {
		return "BillDetail [amount=" + amount + ", billid=" + billid
				+ ", compid=" + compid + ", empa=" + empa + ", empaflag="
				+ empaflag + ", empb=" + empb + ", empbflag=" + empbflag
				+ ", empc=" + empc + ", empcflag=" + empcflag + ", empd="
				+ empd + ", empdflag=" + empdflag + ", flagid=" + flagid
				+ ", number=" + number + ", price=" + price + ", project="
				+ project + ", servicer=" + servicer + "]";
	}

	 
}
