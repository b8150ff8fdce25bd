/*
 * Serializable pair of an account name and an amount, with an optional cardid. equals and hashCode
 * use only accName and amt, so two beans for different cards with the same name and amount are
 * equal and collapse into one entry in a HashSet.
 */
package com.rentelor.billing.entities;

import java.io.Serializable;

public class Gcm03Bean implements Serializable{

	/**
	 * 会员卡对应账户金额
	 */
	private static final long serialVersionUID = -5712685971662723070L;
	
	private String cardid;
	
	private String accName;		//账户名称

	private Double amt;			//账户金额
	
	public Gcm03Bean(){}
	
	public Gcm03Bean(String accName, double amt) {
		super();
		this.accName = accName;
		this.amt = amt;
	}

	public String getCardid() {
		return cardid;
	}

	public void setCardid(String cardid) {
		this.cardid = cardid;
	}

	public String getAccName() {
		return accName;
	}

	public void setAccName(String accName) {
		this.accName = accName;
	}

	public Double getAmt() {
		return amt;
	}

	public void setAmt(double amt) {
		this.amt = amt;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((accName == null) ? 0 : accName.hashCode());
		long temp;
		// Folds the 64-bit pattern of amt into an int by XOR of its high and low halves. For
		// example, 0.0 has all bits zero and hashes to 0, while -0.0 has the sign bit set and
		// hashes differently.
		temp = Double.doubleToLongBits(amt);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Gcm03Bean other = (Gcm03Bean) obj;
		if (accName == null) {
			if (other.accName != null)
				return false;
		} else if (!accName.equals(other.accName))
			return false;
		// Comparing bit patterns instead of using == makes NaN equal to NaN and 0.0 unequal to
		// -0.0, which keeps equals consistent with hashCode above.
		if (Double.doubleToLongBits(amt) != Double.doubleToLongBits(other.amt))
			return false;
		return true;
	}
	
}
