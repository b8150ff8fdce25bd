/*
 * Serializable triple of an item code, its name and a value kept as a string, with plain accessors
 * and no derived state.
 */
package com.rentelor.billing.entities;

import java.io.Serializable;

/**
 * 员工绩效提成对应类
 */
public class StaffPerTBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String strItem;
	private String strItemName;
	private String dYeJiTiCheng;

	public StaffPerTBean() {
		super();
	}

	public StaffPerTBean(String strItem, String strItemName, String dYeJiTiCheng) {
		super();
		this.strItem = strItem;
		this.strItemName = strItemName;
		this.dYeJiTiCheng = dYeJiTiCheng;
	}

	public String getStrItem() {
		return strItem;
	}

	public void setStrItem(String strItem) {
		this.strItem = strItem;
	}

	public String getStrItemName() {
		return strItemName;
	}

	public void setStrItemName(String strItemName) {
		this.strItemName = strItemName;
	}

	/**
	 * Accessors keep the field's lowercase first letter, so JavaBeans introspection names this
	 * property dYeJiTiCheng, matching the field.
	 */
	public String getdYeJiTiCheng() {
		return dYeJiTiCheng;
	}

	public void setdYeJiTiCheng(String dYeJiTiCheng) {
		this.dYeJiTiCheng = dYeJiTiCheng;
	}

}
