/*
 * Bean for one product line of a bill, with the fields of BillDetail except that it has three
 * employee slots and no per-employee flags. The constructor and setters copy values in unchanged,
 * and amount is never recomputed from price times number. The constructor takes compid before
 * billid, the reverse of BillDetail's order, so converting between the two types must map
 * arguments by name rather than by position.
 */
package com.rentelor.billing.entities;

import java.io.Serializable;

public class BillProd implements Serializable {
	
	private static final long serialVersionUID = 3250252423577711265L;
	
	private String compid,billid;
	private Integer flagid;
	private String project;
	private String servicer;
	/**
	 * price, number and amount are boxed Double and may be null; arithmetic on them unboxes the
	 * value and throws NullPointerException when one is missing.
	 */
	private Double price;
	private Double number;
	private Double amount;
	private String empa,empb,empc;
	
	/**
	 * All fields start null, for code that builds the bean and then fills it through setters.
	 */
	public BillProd(){}
	
	public BillProd(String compid, String billid, Integer flagid,
			String project, String servicer, Double price, Double number,
			Double amount, String empa, String empb, String empc) {
		super();
		this.compid = compid;
		this.billid = billid;
		this.flagid = flagid;
		this.project = project;
		this.servicer = servicer;
		this.price = price;
		this.number = number;
		this.amount = amount;
		this.empa = empa;
		this.empb = empb;
		this.empc = empc;
	}
	public String getCompid() {
		return compid;
	}
	public void setCompid(String compid) {
		this.compid = compid;
	}
	public String getBillid() {
		return billid;
	}
	public void setBillid(String billid) {
		this.billid = billid;
	}
	public Integer getFlagid() {
		return flagid;
	}
	public void setFlagid(Integer flagid) {
		this.flagid = flagid;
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
	@Override
	public String toString() {
		return "BillProd [amount=" + amount + ", billid=" + billid
				+ ", compid=" + compid + ", empa=" + empa + ", empb=" + empb
				+ ", empc=" + empc + ", flagid=" + flagid + ", number="
				+ number + ", price=" + price + ", project=" + project
				+ ", servicer=" + servicer + "]";
	}
	
	
}
