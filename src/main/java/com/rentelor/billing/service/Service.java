package com.rentelor.billing.service;

/**
 * 服务标准接口  用于实现或继承
 */
public interface Service {
	
	/**
	 * 获取加密key
	 */
	public void getKeys();
	
	/**
	 * 获取员工信息
	 */
	public void getEmployData();
	
	/**
	 * 获取卡类型信息
	 */
	public void getCardType();
	
	
	/**
	 * 获取项目信息
	 */
	public void getGdm01Data();
	
	/**
	 * 获取开单单号
	 */
	public void getBillId();
	
	/**
	 * 获取GSM02信息
	 */
	public void getGsm02Data();

}
