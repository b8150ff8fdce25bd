/*
 * Carries seventeen nullable values as a Serializable bean with plain getters and setters and no
 * logic of its own. The 13-argument constructor fills gda00c through gda12f in declaration order.
 * gda13c, gda14i, gda80c and gda34i can only be filled through their setters. toString renders all
 * seventeen fields, whichever way the object was built.
 */
package com.rentelor.billing.entities;

import java.io.Serializable;

public class Gdm01 implements Serializable{

	/**
	 * The UID is fixed, so serialized instances stay compatible across recompiles. Changing it
	 * makes earlier serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = 3114599643978358664L;
	
	private String gda00c;
	private String gda01c;
	private String gda02c;
	private String gda03c;
	private String gda04c;
	private Integer gda05i;
	private String gda06c;
	private String gda07c;
	private String gda08c;
	private String gda09c;
	private Double gda10f;
	private Double gda11f;
	private Double gda12f;
	/**
	 * The four fields from here on are not constructor parameters, so they remain null until their
	 * setters are called.
	 */
	private String gda13c;
	private Integer gda14i;
	private String gda80c;
	private Integer gda34i;
	
	public String getGda00c() {
		return gda00c;
	}
	public void setGda00c(String gda00c) {
		this.gda00c = gda00c;
	}
	public String getGda01c() {
		return gda01c;
	}
	public void setGda01c(String gda01c) {
		this.gda01c = gda01c;
	}
	public String getGda02c() {
		return gda02c;
	}
	public void setGda02c(String gda02c) {
		this.gda02c = gda02c;
	}
	public String getGda03c() {
		return gda03c;
	}
	public void setGda03c(String gda03c) {
		this.gda03c = gda03c;
	}
	public String getGda04c() {
		return gda04c;
	}
	public void setGda04c(String gda04c) {
		this.gda04c = gda04c;
	}
	public Integer getGda05i() {
		return gda05i;
	}
	public void setGda05i(Integer gda05i) {
		this.gda05i = gda05i;
	}
	public String getGda06c() {
		return gda06c;
	}
	public void setGda06c(String gda06c) {
		this.gda06c = gda06c;
	}
	public String getGda07c() {
		return gda07c;
	}
	public void setGda07c(String gda07c) {
		this.gda07c = gda07c;
	}
	public String getGda08c() {
		return gda08c;
	}
	public void setGda08c(String gda08c) {
		this.gda08c = gda08c;
	}
	public String getGda09c() {
		return gda09c;
	}
	public void setGda09c(String gda09c) {
		this.gda09c = gda09c;
	}
	public Double getGda10f() {
		return gda10f;
	}
	public void setGda10f(Double gda10f) {
		this.gda10f = gda10f;
	}
	public Double getGda11f() {
		return gda11f;
	}
	public void setGda11f(Double gda11f) {
		this.gda11f = gda11f;
	}
	public Double getGda12f() {
		return gda12f;
	}
	public void setGda12f(Double gda12f) {
		this.gda12f = gda12f;
	}
	public String getGda13c() {
		return gda13c;
	}
	public void setGda13c(String gda13c) {
		this.gda13c = gda13c;
	}
	public Integer getGda14i() {
		return gda14i;
	}
	public void setGda14i(Integer gda14i) {
		this.gda14i = gda14i;
	}
	public String getGda80c() {
		return gda80c;
	}
	public void setGda80c(String gda80c) {
		this.gda80c = gda80c;
	}
	public Integer getGda34i() {
		return gda34i;
	}
	public void setGda34i(Integer gda34i) {
		this.gda34i = gda34i;
	}
	/**
	 * The constructor takes exactly the first thirteen fields in declaration order. Most
	 * neighbouring parameters are Strings, so a swapped argument compiles and only shows up later
	 * in the stored values.
	 */
	public Gdm01(String gda00c, String gda01c, String gda02c, String gda03c, String gda04c, Integer gda05i,
			String gda06c, String gda07c, String gda08c, String gda09c, Double gda10f, Double gda11f, Double gda12f) {
		super();
		this.gda00c = gda00c;
		this.gda01c = gda01c;
		this.gda02c = gda02c;
		this.gda03c = gda03c;
		this.gda04c = gda04c;
		this.gda05i = gda05i;
		this.gda06c = gda06c;
		this.gda07c = gda07c;
		this.gda08c = gda08c;
		this.gda09c = gda09c;
		this.gda10f = gda10f;
		this.gda11f = gda11f;
		this.gda12f = gda12f;
	}
	/**
	 * Leaves all seventeen fields null.
	 */
	public Gdm01() {
		super();
	}
	/**
	 * Concatenates every field, including the four the constructor never sets. String
	 * concatenation turns a null field into the text null, so this method never throws on unset
	 * values.
	 */
	@Override
	public String toString() {
		return "Gdm01 [gda00c=" + gda00c + ", gda01c=" + gda01c + ", gda02c=" + gda02c + ", gda03c=" + gda03c
				+ ", gda04c=" + gda04c + ", gda05i=" + gda05i + ", gda06c=" + gda06c + ", gda07c=" + gda07c
				+ ", gda08c=" + gda08c + ", gda09c=" + gda09c + ", gda10f=" + gda10f + ", gda11f=" + gda11f
				+ ", gda12f=" + gda12f + ", gda13c=" + gda13c + ", gda14i=" + gda14i + ", gda80c=" + gda80c
				+ ", gda34i=" + gda34i + "]";
	}
	
}
