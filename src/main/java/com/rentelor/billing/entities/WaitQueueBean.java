/*
 * Serializable holder for one entry: company and bill ids, person, flags, time, member card
 * details, ranking, project and employee. Values are only stored and returned; nothing here orders
 * entries by ranking or datetime, and datetime stays an unparsed string. toString lists all
 * fifteen fields.
 */
package com.rentelor.billing.entities;

import java.io.Serializable;

/**
 * 等候队列数据
 */
public class WaitQueueBean implements Serializable {
	private static final long serialVersionUID = 1156048997003726307L;
	private String compid;
	private String billid;
	private String person;
	private Integer flagid;
	private String datetime;
	private Integer memtype;
	private String memcard;
	private Integer billflag;
	private String remark;
	/**
	 * keyid and gender are primitive ints and read 0 when unset, whereas the Integer fields read
	 * null, so a 0 here cannot be told apart from never set.
	 */
	private int keyid;
	private int gender;
	private Integer ranking;
	private String project;
	private String empid;
	private String empname;

	public WaitQueueBean() {
		super();
	}

	/**
	 * Takes all fifteen fields in declaration order; several neighbouring parameters share a type
	 * (String or Integer), so swapped arguments still compile and land in the wrong fields. keyid
	 * and gender are int, so passing a null Integer there throws NullPointerException while
	 * unboxing, before the constructor runs.
	 */
	public WaitQueueBean(String compid, String billid, String person, Integer flagid, String datetime, Integer memtype,
			String memcard, Integer billflag, String remark, int keyid, int gender, Integer ranking, String project,
			String empid, String empname) {
		super();
		this.compid = compid;
		this.billid = billid;
		this.person = person;
		this.flagid = flagid;
		this.datetime = datetime;
		this.memtype = memtype;
		this.memcard = memcard;
		this.billflag = billflag;
		this.remark = remark;
		this.keyid = keyid;
		this.gender = gender;
		this.ranking = ranking;
		this.project = project;
		this.empid = empid;
		this.empname = empname;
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

	public String getPerson() {
		return person;
	}

	public void setPerson(String person) {
		this.person = person;
	}

	public Integer getFlagid() {
		return flagid;
	}

	public void setFlagid(Integer flagid) {
		this.flagid = flagid;
	}

	public String getDatetime() {
		return datetime;
	}

	/**
	 * Stored as text with no format check, so comparing two values compares strings, not times.
	 */
	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public Integer getMemtype() {
		return memtype;
	}

	public void setMemtype(Integer memtype) {
		this.memtype = memtype;
	}

	public String getMemcard() {
		return memcard;
	}

	public void setMemcard(String memcard) {
		this.memcard = memcard;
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

	public Integer getRanking() {
		return ranking;
	}

	public void setRanking(Integer ranking) {
		this.ranking = ranking;
	}

	public String getProject() {
		return project;
	}

	public void setProject(String project) {
		this.project = project;
	}

	public String getEmpid() {
		return empid;
	}

	public void setEmpid(String empid) {
		this.empid = empid;
	}

	public String getEmpname() {
		return empname;
	}

	public void setEmpname(String empname) {
		this.empname = empname;
	}

	/**
	 * Lists fields in alphabetical order rather than declaration order, printing null wrappers as
	 * null; keyid and gender always print a number.
	 */
	@Override
	public String toString() {
		return "WaitQueueBean [billflag=" + billflag + ", billid=" + billid + ", compid=" + compid + ", datetime="
				+ datetime + ", empid=" + empid + ", empname=" + empname + ", flagid=" + flagid + ", gender=" + gender
				+ ", keyid=" + keyid + ", memcard=" + memcard + ", memtype=" + memtype + ", person=" + person
				+ ", project=" + project + ", ranking=" + ranking + ", remark=" + remark + "]";
	}

}
