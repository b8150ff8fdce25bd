/*
 * Holds eight string fields of an issued card, with value equality on the first four only. equals
 * and hashCode both read haa00c, haa01c, haa02c and haa03c and ignore the rest, so they stay
 * consistent with each other; the class is not Serializable.
 */
package com.rentelor.billing.entities;

/**
 * 发卡实体类
 */
public class Ham01Bean {
	private String haa00c;
	private String haa01c;
	private String haa02c;
	private String haa03c;
	private String haa06c;
	private String haa25c;
	private String haa26c;
	private String haa46i;// 是否用会员照片作为次卡照片

	public Ham01Bean() {
		super();
	}

	public Ham01Bean(String haa00c, String haa01c, String haa02c, String haa03c) {
		super();
		this.haa00c = haa00c;
		this.haa01c = haa01c;
		this.haa02c = haa02c;
		this.haa03c = haa03c;
	}

	public String getHaa00c() {
		return haa00c;
	}

	public void setHaa00c(String haa00c) {
		this.haa00c = haa00c;
	}

	public String getHaa01c() {
		return haa01c;
	}

	public void setHaa01c(String haa01c) {
		this.haa01c = haa01c;
	}

	public String getHaa02c() {
		return haa02c;
	}

	public void setHaa02c(String haa02c) {
		this.haa02c = haa02c;
	}

	public String getHaa03c() {
		return haa03c;
	}

	public void setHaa03c(String haa03c) {
		this.haa03c = haa03c;
	}

	public String getHaa06c() {
		return haa06c;
	}

	public void setHaa06c(String haa06c) {
		this.haa06c = haa06c;
	}

	public String getHaa25c() {
		return haa25c;
	}

	public void setHaa25c(String haa25c) {
		this.haa25c = haa25c;
	}

	public String getHaa26c() {
		return haa26c;
	}

	public void setHaa26c(String haa26c) {
		this.haa26c = haa26c;
	}

	public String getHaa46i() {
		return haa46i;
	}

	public void setHaa46i(String haa46i) {
		this.haa46i = haa46i;
	}

	/**
	 * Standard 31-multiplier hash over the four key fields, with nulls counting as 0; with all
	 * four null the result goes from 1 to 31, 961, 29791 and finally 923521. Changing a key field
	 * through a setter changes the hash, so an instance already held in a HashSet or as a HashMap
	 * key would no longer be found.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((haa00c == null) ? 0 : haa00c.hashCode());
		result = prime * result + ((haa01c == null) ? 0 : haa01c.hashCode());
		result = prime * result + ((haa02c == null) ? 0 : haa02c.hashCode());
		result = prime * result + ((haa03c == null) ? 0 : haa03c.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// getClass rather than instanceof means a subclass instance never equals a Ham01Bean,
		// which keeps the relation symmetric.
		if (getClass() != obj.getClass())
			return false;
		Ham01Bean other = (Ham01Bean) obj;
		if (haa00c == null) {
			if (other.haa00c != null)
				return false;
		} else if (!haa00c.equals(other.haa00c))
			return false;
		if (haa01c == null) {
			if (other.haa01c != null)
				return false;
		} else if (!haa01c.equals(other.haa01c))
			return false;
		if (haa02c == null) {
			if (other.haa02c != null)
				return false;
		} else if (!haa02c.equals(other.haa02c))
			return false;
		if (haa03c == null) {
			if (other.haa03c != null)
				return false;
		} else if (!haa03c.equals(other.haa03c))
			return false;
		return true;
	}

}
