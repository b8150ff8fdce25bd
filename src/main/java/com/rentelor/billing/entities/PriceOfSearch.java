/*
 * Keeps a low and a high price bound as strings, set directly or converted from doubles; nothing
 * checks that smallPrice is at or below bigPrice.
 */
package com.rentelor.billing.entities;

import com.rentelor.billing.util.GymTool;

/**
 * 用于按价格筛选，保存最低价格和最高价格
 */
public class PriceOfSearch {
	private String smallPrice;
	private String bigPrice;

	public PriceOfSearch() {
		super();
	}

	public PriceOfSearch(String smallPrice, String bigPrice) {
		super();
		this.smallPrice = smallPrice;
		this.bigPrice = bigPrice;
	}

	/**
	 * Both doubles go through the same GymTool helper with the same arguments, so the two bounds
	 * share one format.
	 */
	public PriceOfSearch(double smallPrice, double bigPrice) {
		super();
		this.smallPrice = GymTool.formatDoubleToString(smallPrice, 0);
		this.bigPrice = GymTool.formatDoubleToString(bigPrice, 0);
	}

	public String getSmallPrice() {
		return smallPrice;
	}

	public void setSmallPrice(String smallPrice) {
		this.smallPrice = smallPrice;
	}

	public String getBigPrice() {
		return bigPrice;
	}

	public void setBigPrice(String bigPrice) {
		this.bigPrice = bigPrice;
	}

	@Override
	public String toString() {
		return "PriceOfSearch [smallPrice=" + smallPrice + ", bigPrice=" + bigPrice + "]";
	}

}
