/*
 * Carries one row of figures for an employee: empid, empname, inid and thirty-four numbered items,
 * each split into a yj amount and a tc amount held as boxed Double values. Every amount field
 * starts at 0.0, so a bean built by the no-argument or two-argument constructor reports zero for
 * each item until a setter overwrites it. The long constructor fills every field in one call, in a
 * fixed order: empid, inid, empname, then yj before tc for each item. Accessors only read or
 * replace a field, with no derived totals.
 */
package com.rentelor.billing.entities;

import java.io.Serializable;

public class Gma14rBean implements Serializable{
	/**
	 * Fixed version id for Java serialization, so a stream written before a recompile still reads
	 * back while the fields stay compatible. A field added later and absent from an older stream
	 * comes back null, not 0.0, because field initialisers do not run when an object is
	 * deserialised.
	 */
	private static final long serialVersionUID = -8640203617628246734L;
	/**
	 * empid and empname are the only fields the two-argument constructor sets, and both are null
	 * otherwise.
	 */
	private String empid;
	private String empname;
	private String inid;//部门ID
	/**
	 * Each item is a pair of Double fields, yj then tc, and both start at 0.0 so a fresh bean can
	 * be added up or shown without null checks. Because they are boxed, a setter or the long
	 * constructor can still make either one null.
	 */
	private Double item11yj=0.0;
	private Double item11tc=0.0;
	private Double item12yj=0.0;
	private Double item12tc=0.0;
	private Double item13yj=0.0;
	private Double item13tc=0.0;
	private Double item14yj=0.0;
	private Double item14tc=0.0;
	private Double item15yj=0.0;
	private Double item15tc=0.0;
	private Double item16yj=0.0;
	private Double item16tc=0.0;
	private Double item17yj=0.0;
	private Double item17tc=0.0;
	private Double item18yj=0.0;
	private Double item18tc=0.0;
	private Double item19yj=0.0;
	private Double item19tc=0.0;
	/**
	 * After 19 the first group goes on with 1A and 1B, not 110 and 111, so it holds eleven items:
	 * 11 to 19, 1A and 1B.
	 */
	private Double item1Ayj=0.0;
	private Double item1Atc=0.0;
	private Double item1Byj=0.0;
	private Double item1Btc=0.0;
	/**
	 * Group sizes differ: 21 to 26 here, only 31 in the next group, and 41 and 42 in the one
	 * after.
	 */
	private Double item21yj=0.0;
	private Double item21tc=0.0;
	private Double item22yj=0.0;
	private Double item22tc=0.0;
	private Double item23yj=0.0;
	private Double item23tc=0.0;
	private Double item24yj=0.0;
	private Double item24tc=0.0;
	private Double item25yj=0.0;
	private Double item25tc=0.0;
	private Double item26yj=0.0;
	private Double item26tc=0.0;
	private Double item31yj=0.0;
	private Double item31tc=0.0;
	private Double item41yj=0.0;
	private Double item41tc=0.0;
	private Double item42yj=0.0;
	private Double item42tc=0.0;
	/**
	 * This group has five items, 51 to 55.
	 */
	private Double item51yj=0.0;
	private Double item51tc=0.0;
	private Double item52yj=0.0;
	private Double item52tc=0.0;
	private Double item53yj=0.0;
	private Double item53tc=0.0;
	private Double item54yj=0.0;
	private Double item54tc=0.0;
	private Double item55yj=0.0;
	private Double item55tc=0.0;
	/**
	 * This group is the largest, with eight pairs from 61 to 68.
	 */
	private Double item61yj=0.0;
	private Double item61tc=0.0;
	private Double item62yj=0.0;
	private Double item62tc=0.0;
	private Double item63yj=0.0;
	private Double item63tc=0.0;
	private Double item64yj=0.0;
	private Double item64tc=0.0;
	private Double item65yj=0.0;
	private Double item65tc=0.0;
	private Double item66yj=0.0;
	private Double item66tc=0.0;
	private Double item67yj=0.0;
	private Double item67tc=0.0;
	private Double item68yj=0.0;
	private Double item68tc=0.0;
	/**
	 * Item 71 is the only item in its group and the last pair declared, and it also supplies the
	 * last two arguments of the long constructor.
	 */
	private Double item71yj=0.0;
	private Double item71tc=0.0;
	/**
	 * Leaves empid, empname and inid null and every item amount at 0.0, so all values must come
	 * later through setters.
	 */
	public Gma14rBean(){
	}
	/**
	 * Sets only the two identity fields, leaving inid null and all sixty-eight amounts at 0.0. For
	 * example, new Gma14rBean("E01", "N01") returns E01 from getEmpid(), null from getInid() and
	 * 0.0 from getItem52tc().
	 */
	public Gma14rBean(String empid, String empname) {
		this.empid = empid;
		this.empname = empname;
	}
	/**
	 * Takes 71 arguments: three strings, then sixty-eight Doubles. The strings come as empid,
	 * inid, empname, which differs from the empid, empname order of the two-argument constructor,
	 * and since all three are String a swap still compiles. Each Double pair is yj first and tc
	 * second, in the item order 11 to 19, 1A, 1B, 21 to 26, 31, 41, 42, 51 to 55, 61 to 68, 71.
	 */
	public Gma14rBean(String empid,String inid, String empname,
Double item11yj, Double item11tc, Double item12yj, Double item12tc,
Double item13yj, Double item13tc, Double item14yj, Double item14tc,
Double item15yj, Double item15tc, Double item16yj, Double item16tc,
Double item17yj, Double item17tc, Double item18yj, Double item18tc,
Double item19yj, Double item19tc, Double item1Ayj, Double item1Atc,
Double item1Byj, Double item1Btc, Double item21yj, Double item21tc,
Double item22yj, Double item22tc, Double item23yj, Double item23tc,
Double item24yj, Double item24tc, Double item25yj, Double item25tc,
Double item26yj, Double item26tc, Double item31yj, Double item31tc,
Double item41yj, Double item41tc, Double item42yj, Double item42tc,
Double item51yj, Double item51tc, Double item52yj, Double item52tc,
Double item53yj, Double item53tc, Double item54yj, Double item54tc,
Double item55yj, Double item55tc, Double item61yj, Double item61tc,
Double item62yj, Double item62tc, Double item63yj, Double item63tc,
Double item64yj, Double item64tc, Double item65yj, Double item65tc,
Double item66yj, Double item66tc, Double item67yj, Double item67tc,
Double item68yj, Double item68tc, Double item71yj, Double item71tc) {
				// Arguments are stored as passed, with no null check, so a null Double replaces
				// the 0.0 default. Passing null for item11yj makes getItem11yj() return null, not
				// 0.0.
				this.empid = empid;
				this.inid = inid;
				this.empname = empname;
				this.item11yj = item11yj;
				this.item11tc = item11tc;
				this.item12yj = item12yj;
				this.item12tc = item12tc;
				this.item13yj = item13yj;
				this.item13tc = item13tc;
				this.item14yj = item14yj;
				this.item14tc = item14tc;
				this.item15yj = item15yj;
				this.item15tc = item15tc;
				this.item16yj = item16yj;
				this.item16tc = item16tc;
				this.item17yj = item17yj;
				this.item17tc = item17tc;
				this.item18yj = item18yj;
				this.item18tc = item18tc;
				this.item19yj = item19yj;
				this.item19tc = item19tc;
				// 1A and 1B sit between 19 and 21 in the argument list, matching the order of the
				// field declarations.
				this.item1Ayj = item1Ayj;
				this.item1Atc = item1Atc;
				this.item1Byj = item1Byj;
				this.item1Btc = item1Btc;
				this.item21yj = item21yj;
				this.item21tc = item21tc;
				this.item22yj = item22yj;
				this.item22tc = item22tc;
				this.item23yj = item23yj;
				this.item23tc = item23tc;
				this.item24yj = item24yj;
				this.item24tc = item24tc;
				this.item25yj = item25yj;
				this.item25tc = item25tc;
				this.item26yj = item26yj;
				this.item26tc = item26tc;
				this.item31yj = item31yj;
				this.item31tc = item31tc;
				this.item41yj = item41yj;
				this.item41tc = item41tc;
				this.item42yj = item42yj;
				this.item42tc = item42tc;
				this.item51yj = item51yj;
				this.item51tc = item51tc;
				this.item52yj = item52yj;
				this.item52tc = item52tc;
				this.item53yj = item53yj;
				this.item53tc = item53tc;
				this.item54yj = item54yj;
				this.item54tc = item54tc;
				this.item55yj = item55yj;
				this.item55tc = item55tc;
				this.item61yj = item61yj;
				this.item61tc = item61tc;
				this.item62yj = item62yj;
				this.item62tc = item62tc;
				this.item63yj = item63yj;
				this.item63tc = item63tc;
				this.item64yj = item64yj;
				this.item64tc = item64tc;
				this.item65yj = item65yj;
				this.item65tc = item65tc;
				this.item66yj = item66yj;
				this.item66tc = item66tc;
				this.item67yj = item67yj;
				this.item67tc = item67tc;
				this.item68yj = item68yj;
				this.item68tc = item68tc;
				this.item71yj = item71yj;
				this.item71tc = item71tc;
				}
	/**
	 * The accessors do not follow field order. Item 71 comes first, then the identity fields, then
	 * the items in an irregular sequence, and within each item the tc getter and setter come
	 * before the yj ones.
	 */
	public Double getItem71tc() {
		return item71tc;
	}
	/**
	 * Each setter stores the given reference directly, so null is accepted and the getter then
	 * returns it in place of a number.
	 */
	public void setItem71tc(Double item71tc) {
		this.item71tc = item71tc;
	}
	public Double getItem71yj() {
		return item71yj;
	}
	public void setItem71yj(Double item71yj) {
		this.item71yj = item71yj;
	}
	/**
	 * empid accepts any string, including null, and nothing here ties it to inid or checks it
	 * against other data.
	 */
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
	 * Items 11 to 14 are listed here, while 15 to 19 come much further down, after item 23.
	 */
	public Double getItem11tc() {
		return item11tc;
	}
	public void setItem11tc(Double item11tc) {
		this.item11tc = item11tc;
	}
	public Double getItem11yj() {
		return item11yj;
	}
	public void setItem11yj(Double item11yj) {
		this.item11yj = item11yj;
	}
	public Double getItem12tc() {
		return item12tc;
	}
	public void setItem12tc(Double item12tc) {
		this.item12tc = item12tc;
	}
	public Double getItem12yj() {
		return item12yj;
	}
	public void setItem12yj(Double item12yj) {
		this.item12yj = item12yj;
	}
	public Double getItem13tc() {
		return item13tc;
	}
	public void setItem13tc(Double item13tc) {
		this.item13tc = item13tc;
	}
	public Double getItem13yj() {
		return item13yj;
	}
	public void setItem13yj(Double item13yj) {
		this.item13yj = item13yj;
	}
	public Double getItem14tc() {
		return item14tc;
	}
	public void setItem14tc(Double item14tc) {
		this.item14tc = item14tc;
	}
	public Double getItem14yj() {
		return item14yj;
	}
	public void setItem14yj(Double item14yj) {
		this.item14yj = item14yj;
	}
	/**
	 * Only items 21 and 31 come next; the accessors for 22 to 26 appear after those for inid.
	 */
	public Double getItem21tc() {
		return item21tc;
	}
	public void setItem21tc(Double item21tc) {
		this.item21tc = item21tc;
	}
	public Double getItem21yj() {
		return item21yj;
	}
	public void setItem21yj(Double item21yj) {
		this.item21yj = item21yj;
	}
	public Double getItem31tc() {
		return item31tc;
	}
	public void setItem31tc(Double item31tc) {
		this.item31tc = item31tc;
	}
	public Double getItem31yj() {
		return item31yj;
	}
	public void setItem31yj(Double item31yj) {
		this.item31yj = item31yj;
	}
	public Double getItem41tc() {
		return item41tc;
	}
	public void setItem41tc(Double item41tc) {
		this.item41tc = item41tc;
	}
	public Double getItem41yj() {
		return item41yj;
	}
	public void setItem41yj(Double item41yj) {
		this.item41yj = item41yj;
	}
	public Double getItem42tc() {
		return item42tc;
	}
	public void setItem42tc(Double item42tc) {
		this.item42tc = item42tc;
	}
	public Double getItem42yj() {
		return item42yj;
	}
	public void setItem42yj(Double item42yj) {
		this.item42yj = item42yj;
	}
	/**
	 * Items 51 to 55 are listed together in order, each with its tc accessors ahead of its yj
	 * ones.
	 */
	public Double getItem51tc() {
		return item51tc;
	}
	public void setItem51tc(Double item51tc) {
		this.item51tc = item51tc;
	}
	public Double getItem51yj() {
		return item51yj;
	}
	public void setItem51yj(Double item51yj) {
		this.item51yj = item51yj;
	}
	public Double getItem52tc() {
		return item52tc;
	}
	public void setItem52tc(Double item52tc) {
		this.item52tc = item52tc;
	}
	public Double getItem52yj() {
		return item52yj;
	}
	public void setItem52yj(Double item52yj) {
		this.item52yj = item52yj;
	}
	public Double getItem53tc() {
		return item53tc;
	}
	public void setItem53tc(Double item53tc) {
		this.item53tc = item53tc;
	}
	public Double getItem53yj() {
		return item53yj;
	}
	public void setItem53yj(Double item53yj) {
		this.item53yj = item53yj;
	}
	public Double getItem54tc() {
		return item54tc;
	}
	public void setItem54tc(Double item54tc) {
		this.item54tc = item54tc;
	}
	public Double getItem54yj() {
		return item54yj;
	}
	public void setItem54yj(Double item54yj) {
		this.item54yj = item54yj;
	}
	public Double getItem55tc() {
		return item55tc;
	}
	public void setItem55tc(Double item55tc) {
		this.item55tc = item55tc;
	}
	public Double getItem55yj() {
		return item55yj;
	}
	public void setItem55yj(Double item55yj) {
		this.item55yj = item55yj;
	}
	/**
	 * Items 61 to 68 follow in order with no gap, which completes the run that began at item 41.
	 */
	public Double getItem61tc() {
		return item61tc;
	}
	public void setItem61tc(Double item61tc) {
		this.item61tc = item61tc;
	}
	public Double getItem61yj() {
		return item61yj;
	}
	public void setItem61yj(Double item61yj) {
		this.item61yj = item61yj;
	}
	public Double getItem62tc() {
		return item62tc;
	}
	public void setItem62tc(Double item62tc) {
		this.item62tc = item62tc;
	}
	public Double getItem62yj() {
		return item62yj;
	}
	public void setItem62yj(Double item62yj) {
		this.item62yj = item62yj;
	}
	public Double getItem63tc() {
		return item63tc;
	}
	public void setItem63tc(Double item63tc) {
		this.item63tc = item63tc;
	}
	public Double getItem63yj() {
		return item63yj;
	}
	public void setItem63yj(Double item63yj) {
		this.item63yj = item63yj;
	}
	public Double getItem64tc() {
		return item64tc;
	}
	public void setItem64tc(Double item64tc) {
		this.item64tc = item64tc;
	}
	public Double getItem64yj() {
		return item64yj;
	}
	public void setItem64yj(Double item64yj) {
		this.item64yj = item64yj;
	}
	public Double getItem65tc() {
		return item65tc;
	}
	public void setItem65tc(Double item65tc) {
		this.item65tc = item65tc;
	}
	public Double getItem65yj() {
		return item65yj;
	}
	public void setItem65yj(Double item65yj) {
		this.item65yj = item65yj;
	}
	public Double getItem66tc() {
		return item66tc;
	}
	public void setItem66tc(Double item66tc) {
		this.item66tc = item66tc;
	}
	public Double getItem66yj() {
		return item66yj;
	}
	public void setItem66yj(Double item66yj) {
		this.item66yj = item66yj;
	}
	public Double getItem67tc() {
		return item67tc;
	}
	public void setItem67tc(Double item67tc) {
		this.item67tc = item67tc;
	}
	public Double getItem67yj() {
		return item67yj;
	}
	public void setItem67yj(Double item67yj) {
		this.item67yj = item67yj;
	}
	public Double getItem68tc() {
		return item68tc;
	}
	public void setItem68tc(Double item68tc) {
		this.item68tc = item68tc;
	}
	public Double getItem68yj() {
		return item68yj;
	}
	public void setItem68yj(Double item68yj) {
		this.item68yj = item68yj;
	}
	/**
	 * The inid accessors sit here, between item 68 and item 22, not next to those for empid and
	 * empname.
	 */
	public String getInid() {
		return inid;
	}
	public void setInid(String inid) {
		this.inid = inid;
	}
	/**
	 * From here to the end, the remaining items appear in the order 22, 23, 15, 16, 24, 17, 18,
	 * 19, 25, 1A, 1B, 26, so an item is best found by name rather than by position.
	 */
	public Double getItem22tc() {
		return item22tc;
	}
	public void setItem22tc(Double item22tc) {
		this.item22tc = item22tc;
	}
	public Double getItem22yj() {
		return item22yj;
	}
	public void setItem22yj(Double item22yj) {
		this.item22yj = item22yj;
	}
	public Double getItem23tc() {
		return item23tc;
	}
	public void setItem23tc(Double item23tc) {
		this.item23tc = item23tc;
	}
	public Double getItem23yj() {
		return item23yj;
	}
	public void setItem23yj(Double item23yj) {
		this.item23yj = item23yj;
	}
	public Double getItem15tc() {
		return item15tc;
	}
	public void setItem15tc(Double item15tc) {
		this.item15tc = item15tc;
	}
	public Double getItem15yj() {
		return item15yj;
	}
	public void setItem15yj(Double item15yj) {
		this.item15yj = item15yj;
	}
	public Double getItem16tc() {
		return item16tc;
	}
	public void setItem16tc(Double item16tc) {
		this.item16tc = item16tc;
	}
	public Double getItem16yj() {
		return item16yj;
	}
	public void setItem16yj(Double item16yj) {
		this.item16yj = item16yj;
	}
	public Double getItem24tc() {
		return item24tc;
	}
	public void setItem24tc(Double item24tc) {
		this.item24tc = item24tc;
	}
	public Double getItem24yj() {
		return item24yj;
	}
	public void setItem24yj(Double item24yj) {
		this.item24yj = item24yj;
	}
	public Double getItem17tc() {
		return item17tc;
	}
	public void setItem17tc(Double item17tc) {
		this.item17tc = item17tc;
	}
	public Double getItem17yj() {
		return item17yj;
	}
	public void setItem17yj(Double item17yj) {
		this.item17yj = item17yj;
	}
	public Double getItem18tc() {
		return item18tc;
	}
	public void setItem18tc(Double item18tc) {
		this.item18tc = item18tc;
	}
	public Double getItem18yj() {
		return item18yj;
	}
	public void setItem18yj(Double item18yj) {
		this.item18yj = item18yj;
	}
	public Double getItem19tc() {
		return item19tc;
	}
	public void setItem19tc(Double item19tc) {
		this.item19tc = item19tc;
	}
	public Double getItem19yj() {
		return item19yj;
	}
	public void setItem19yj(Double item19yj) {
		this.item19yj = item19yj;
	}
	public Double getItem25tc() {
		return item25tc;
	}
	public void setItem25tc(Double item25tc) {
		this.item25tc = item25tc;
	}
	public Double getItem25yj() {
		return item25yj;
	}
	public void setItem25yj(Double item25yj) {
		this.item25yj = item25yj;
	}
	/**
	 * The lettered items use the same plain get and set pattern as the numbered ones, with the
	 * letter as part of the method name.
	 */
	public Double getItem1Atc() {
		return item1Atc;
	}
	public void setItem1Atc(Double item1Atc) {
		this.item1Atc = item1Atc;
	}
	public Double getItem1Ayj() {
		return item1Ayj;
	}
	public void setItem1Ayj(Double item1Ayj) {
		this.item1Ayj = item1Ayj;
	}
	public Double getItem1Btc() {
		return item1Btc;
	}
	public void setItem1Btc(Double item1Btc) {
		this.item1Btc = item1Btc;
	}
	public Double getItem1Byj() {
		return item1Byj;
	}
	public void setItem1Byj(Double item1Byj) {
		this.item1Byj = item1Byj;
	}
	/**
	 * Item 26 is the last item with accessors; with item 71 at the top of the list, each of the
	 * thirty-four pairs has its own getter and setter.
	 */
	public Double getItem26tc() {
		return item26tc;
	}
	public void setItem26tc(Double item26tc) {
		this.item26tc = item26tc;
	}
	public Double getItem26yj() {
		return item26yj;
	}
	public void setItem26yj(Double item26yj) {
		this.item26yj = item26yj;
	}

}
