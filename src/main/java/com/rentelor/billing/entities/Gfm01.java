/*
 * Holds eleven nullable values as a Serializable bean whose getters and setters only store and
 * return them. The eight-argument constructor sets gfa00c through gfa24c. gfa47c, gfa70i and
 * gfa71f stay null until their setters run. toString prints all eleven.
 */
package com.rentelor.billing.entities;

import java.io.Serializable;

public class Gfm01 implements Serializable {
	/**
	 * The UID is fixed to keep serialized instances compatible across recompiles.
	 */
	private static final long serialVersionUID = 1015475027608960165L;

	private String gfa00c;

	private String gfa01c;

	private String gfa03c;

	private String gfa05c;

	private String gfa07c;

	private String gfa10c;

	private Double gfa11f;

	private String gfa24c;

	private String gfa47c;

	private Integer gfa70i;

	private Double gfa71f;

	public Gfm01() {
		super();
	}
	
	/**
	 * Parameter order matches field declaration order up to gfa24c. Seven of the eight parameters
	 * are Strings, so the compiler cannot catch a swapped pair.
	 */
	public Gfm01(String gfa00c, String gfa01c, String gfa03c, String gfa05c, String gfa07c, String gfa10c,
			Double gfa11f, String gfa24c) {
		super();
		this.gfa00c = gfa00c;
		this.gfa01c = gfa01c;
		this.gfa03c = gfa03c;
		this.gfa05c = gfa05c;
		this.gfa07c = gfa07c;
		this.gfa10c = gfa10c;
		this.gfa11f = gfa11f;
		this.gfa24c = gfa24c;
	}

	public String getGfa00c() {
		return gfa00c;
	}

	public void setGfa00c(String gfa00c) {
		this.gfa00c = gfa00c;
	}

	public String getGfa01c() {
		return gfa01c;
	}

	public void setGfa01c(String gfa01c) {
		this.gfa01c = gfa01c;
	}

	public String getGfa03c() {
		return gfa03c;
	}

	public void setGfa03c(String gfa03c) {
		this.gfa03c = gfa03c;
	}

	public String getGfa05c() {
		return gfa05c;
	}

	public void setGfa05c(String gfa05c) {
		this.gfa05c = gfa05c;
	}

	public String getGfa07c() {
		return gfa07c;
	}

	public void setGfa07c(String gfa07c) {
		this.gfa07c = gfa07c;
	}

	public String getGfa10c() {
		return gfa10c;
	}

	public void setGfa10c(String gfa10c) {
		this.gfa10c = gfa10c;
	}

	public Double getGfa11f() {
		return gfa11f;
	}

	public void setGfa11f(Double gfa11f) {
		this.gfa11f = gfa11f;
	}

	public String getGfa24c() {
		return gfa24c;
	}

	public void setGfa24c(String gfa24c) {
		this.gfa24c = gfa24c;
	}

	public String getGfa47c() {
		return gfa47c;
	}

	public void setGfa47c(String gfa47c) {
		this.gfa47c = gfa47c;
	}

	public Integer getGfa70i() {
		return gfa70i;
	}

	public void setGfa70i(Integer gfa70i) {
		this.gfa70i = gfa70i;
	}

	public Double getGfa71f() {
		return gfa71f;
	}

	public void setGfa71f(Double gfa71f) {
		this.gfa71f = gfa71f;
	}

	/**
	 * Lists all eleven fields, including the three the constructor skips. Unset fields appear as
	 * null in the text.
	 */
	@Override
	public String toString() {
		return "Gfm01 [gfa00c=" + gfa00c + ", gfa01c=" + gfa01c + ", gfa03c=" + gfa03c + ", gfa05c=" + gfa05c
				+ ", gfa07c=" + gfa07c + ", gfa10c=" + gfa10c + ", gfa11f=" + gfa11f + ", gfa24c=" + gfa24c
				+ ", gfa47c=" + gfa47c + ", gfa70i=" + gfa70i + ", gfa71f=" + gfa71f + "]";
	}

}
