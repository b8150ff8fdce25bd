/*
 * Serializable header record for a bill: company and bill ids, a date-time string, member card and
 * type, two person fields, a bill flag, gender, remark and a numeric key. The five-argument
 * constructor fills only the id, date and member fields. The rest stay null until set, except the
 * primitives gender and keyid, which start at 0. No toString is defined, so printing an instance
 * shows the default Object form.
 */
package com.rentelor.billing.entities;

import java.io.Serializable;

public class BillMaster implements Serializable {

	private static final long serialVersionUID = 7443069276347529744L;
		private String compid,billid;
		private String datetime, memcard;
		private Integer memtype;
		private String person, personA;
		private Integer billflag;
		/**
		 * gender and keyid are primitive int, so an unset value reads as 0 rather than null,
		 * unlike the boxed memtype and billflag.
		 */
		private int gender;
		private String remark;
		private int keyid;

	public BillMaster(){}
	
	/**
	 * The parameters dateTime and memCard differ in case from the fields datetime and memcard that
	 * receive them.
	 */
	public BillMaster(String compid, String billid, String dateTime, Integer memtype,
			String memCard) {
		super();
		this.compid = compid;
		this.billid = billid;
		this.datetime = dateTime;
		this.memtype = memtype;
		this.memcard = memCard;
	}
	
	public String getDatetime() {
		return datetime;
	}
	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
	public String getMemcard() {
		return memcard;
	}
	public void setMemcard(String memcard) {
		this.memcard = memcard;
	}
	public Integer getMemtype() {
		return memtype;
	}
	public void setMemtype(Integer memtype) {
		this.memtype = memtype;
	}
	public String getPerson() {
		return person;
	}
	public void setPerson(String person) {
		this.person = person;
	}
	public Integer getBillflag() {
		return billflag;
	}
	public void setBillflag(Integer billflag) {
		this.billflag = billflag;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public int getKeyid() {
		return keyid;
	}
	public void setKeyid(int keyid) {
		this.keyid = keyid;
	}
	public int getGender() {
		return gender;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}
	public String getPersonA() {
		return personA;
	}
	public void setPersonA(String personA) {
		this.personA = personA;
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
	

}
