/*
 * Serializable bean with twenty-three fields, gae01c to gae23c, each exposed through a getter and
 * a setter. Twenty-one are Strings, and gae17f and gae18f are Doubles, so the f suffix marks the
 * numeric fields and c marks the text ones. There are three constructors: an empty one, one that
 * sets only gae01c, and one that takes the first nineteen fields in order. gae20c to gae23c can
 * only be filled through setters.
 */
package com.rentelor.billing.entities;

import java.io.Serializable;

/**
 * 用户表
 *
 */
public class Gam05 implements Serializable{

	private static final long serialVersionUID = -7109716689102217198L;

	private String gae01c;		//用户编号
	private String gae02c;		//用户姓名
	private String gae03c;		//用户登录账号
	private String gae04c;		//用户密码
	private String gae05c;		//性别
	private String gae06c;		//用户角色
	private String gae07c;		//是否有职位
	private String gae08c;		//电话
	private String gae09c;		//地址
	private String gae10c;		//所属店铺
	private String gae11c;		//是否在职
	private String gae12c;		//备注
	private String gae13c;		//最后登录时间
	private String gae14c;		//创建时间
	private String gae15c;		//创建用户编号
	private String gae16c;		//创建用户姓名
	/**
	 * These two are boxed Doubles, null until set, so any arithmetic on them must check for null
	 * first.
	 */
	private Double gae17f;		//提成
	private Double gae18f;		//提成
	private String gae19c;		//默认线下应付SBA
	private String gae20c;		//默认线上应付
	private String gae21c;		//员工头像
	private String gae22c;		//是否被客户端保留，删除
	private String gae23c;		//被保留的用户登录密码
	
	/**
	 * Every field starts null.
	 */
	public Gam05(){}
	
	/**
	 * Sets only gae01c and leaves the other twenty-two fields null.
	 */
	public Gam05(String gae01c) {
		super();
		this.gae01c = gae01c;
	}

	/**
	 * Takes gae01c through gae19c in declaration order: nineteen arguments, the first sixteen of
	 * them Strings in a row, so a misplaced argument compiles without error. gae20c to gae23c are
	 * not parameters and stay null.
	 */
	public Gam05(String gae01c, String gae02c, String gae03c, String gae04c,
			String gae05c, String gae06c, String gae07c, String gae08c,
			String gae09c, String gae10c, String gae11c, String gae12c,
			String gae13c, String gae14c, String gae15c, String gae16c,
			Double gae17f, Double gae18f, String gae19c) {
		super();
		this.gae01c = gae01c;
		this.gae02c = gae02c;
		this.gae03c = gae03c;
		this.gae04c = gae04c;
		this.gae05c = gae05c;
		this.gae06c = gae06c;
		this.gae07c = gae07c;
		this.gae08c = gae08c;
		this.gae09c = gae09c;
		this.gae10c = gae10c;
		this.gae11c = gae11c;
		this.gae12c = gae12c;
		this.gae13c = gae13c;
		this.gae14c = gae14c;
		this.gae15c = gae15c;
		this.gae16c = gae16c;
		this.gae17f = gae17f;
		this.gae18f = gae18f;
		this.gae19c = gae19c;
	}

	/**
	 * The accessors follow the JavaBean getX/setX pattern on the exact field name, so
	 * property-based mappers see properties named gae01c and onward with the same spelling.
	 */
	public String getGae01c() {
		return gae01c;
	}

	public void setGae01c(String gae01c) {
		this.gae01c = gae01c;
	}

	public String getGae02c() {
		return gae02c;
	}

	public void setGae02c(String gae02c) {
		this.gae02c = gae02c;
	}

	public String getGae03c() {
		return gae03c;
	}

	public void setGae03c(String gae03c) {
		this.gae03c = gae03c;
	}

	public String getGae04c() {
		return gae04c;
	}

	public void setGae04c(String gae04c) {
		this.gae04c = gae04c;
	}

	public String getGae05c() {
		return gae05c;
	}

	public void setGae05c(String gae05c) {
		this.gae05c = gae05c;
	}

	public String getGae06c() {
		return gae06c;
	}

	public void setGae06c(String gae06c) {
		this.gae06c = gae06c;
	}

	public String getGae07c() {
		return gae07c;
	}

	public void setGae07c(String gae07c) {
		this.gae07c = gae07c;
	}

	public String getGae08c() {
		return gae08c;
	}

	public void setGae08c(String gae08c) {
		this.gae08c = gae08c;
	}

	public String getGae09c() {
		return gae09c;
	}

	public void setGae09c(String gae09c) {
		this.gae09c = gae09c;
	}

	public String getGae10c() {
		return gae10c;
	}

	public void setGae10c(String gae10c) {
		this.gae10c = gae10c;
	}

	public String getGae11c() {
		return gae11c;
	}

	public void setGae11c(String gae11c) {
		this.gae11c = gae11c;
	}

	public String getGae12c() {
		return gae12c;
	}

	public void setGae12c(String gae12c) {
		this.gae12c = gae12c;
	}

	public String getGae13c() {
		return gae13c;
	}

	public void setGae13c(String gae13c) {
		this.gae13c = gae13c;
	}

	public String getGae14c() {
		return gae14c;
	}

	public void setGae14c(String gae14c) {
		this.gae14c = gae14c;
	}

	public String getGae15c() {
		return gae15c;
	}

	public void setGae15c(String gae15c) {
		this.gae15c = gae15c;
	}

	public String getGae16c() {
		return gae16c;
	}

	public void setGae16c(String gae16c) {
		this.gae16c = gae16c;
	}

	public Double getGae17f() {
		return gae17f;
	}

	public void setGae17f(Double gae17f) {
		this.gae17f = gae17f;
	}

	public Double getGae18f() {
		return gae18f;
	}

	public void setGae18f(Double gae18f) {
		this.gae18f = gae18f;
	}

	public String getGae19c() {
		return gae19c;
	}

	public void setGae19c(String gae19c) {
		this.gae19c = gae19c;
	}

	/**
	 * gae20c to gae23c are outside the long constructor, so these setters are the only way to fill
	 * them.
	 */
	public String getGae20c() {
		return gae20c;
	}

	public void setGae20c(String gae20c) {
		this.gae20c = gae20c;
	}

	public String getGae21c() {
		return gae21c;
	}

	public void setGae21c(String gae21c) {
		this.gae21c = gae21c;
	}

	public String getGae22c() {
		return gae22c;
	}

	public void setGae22c(String gae22c) {
		this.gae22c = gae22c;
	}

	public String getGae23c() {
		return gae23c;
	}

	public void setGae23c(String gae23c) {
		this.gae23c = gae23c;
	}

}
