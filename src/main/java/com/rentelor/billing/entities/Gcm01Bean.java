/*
 * Serializable member card record: number, holder's name, phone, gender, card type and a remark.
 * Only the name can be changed after creation, through setName; every other field has a getter
 * only.
 */
package com.rentelor.billing.entities;

import java.io.Serializable;

/**
 * 会员卡资料
 */
public class Gcm01Bean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String cardId;//卡号
	private String name;//姓名
	private String phone;//电话
	private String gender;//性别
	private String cardType;//卡类型
	private String gca27c;//备注

	public Gcm01Bean() {
	}

	public String getCardId() {
		return cardId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public String getGender() {
		return gender;
	}

	public String getCardType() {
		return cardType;
	}

	public String getGca27c() {
		return gca27c;
	}
}
