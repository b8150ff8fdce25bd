/*
 * Holds thirteen nullable values and defines value equality over them. equals and hashCode read
 * the same thirteen fields in the same order, so two instances with equal field values compare
 * equal and produce the same hash. The class does not implement Serializable. Every field can be
 * changed through a setter, so changing one after the object is placed in a hash-based collection
 * changes its hash code, and the collection can no longer find it.
 */
package com.rentelor.billing.entities;

public class Gicm14 {
	/**
	 * In equals, the Integer fields are compared by value through Integer.equals, not by
	 * reference.
	 */
	private Integer gicn00i;

	private String gicn01v;

	private String gicn02v;

	private String gicn03v;

	private String gicn04v;

	private String gicn05v;

	private Integer gicn06i;

	private Integer gicn07i;

	private String gicn08t;

	private String gicn09t;

	private String gicn10v;

	private String gicn12v;

	private String gicn13d;

	/**
	 * Leaves every field null. Two instances built this way are equal and have the same hash code.
	 */
	public Gicm14() {

	}

	/**
	 * Sets all thirteen fields in declaration order. Ten of the parameters are Strings, so an
	 * argument placed in the wrong position still compiles.
	 */
	public Gicm14(Integer gicn00i, String gicn01v, String gicn02v, String gicn03v, String gicn04v, String gicn05v,
			Integer gicn06i, Integer gicn07i, String gicn08t, String gicn09t, String gicn10v, String gicn12v,
			String gicn13d) {
		super();
		this.gicn00i = gicn00i;
		this.gicn01v = gicn01v;
		this.gicn02v = gicn02v;
		this.gicn03v = gicn03v;
		this.gicn04v = gicn04v;
		this.gicn05v = gicn05v;
		this.gicn06i = gicn06i;
		this.gicn07i = gicn07i;
		this.gicn08t = gicn08t;
		this.gicn09t = gicn09t;
		this.gicn10v = gicn10v;
		this.gicn12v = gicn12v;
		this.gicn13d = gicn13d;
	}

	public Integer getGicn00i() {
		return gicn00i;
	}

	public void setGicn00i(Integer gicn00i) {
		this.gicn00i = gicn00i;
	}

	public String getGicn01v() {
		return gicn01v;
	}

	public void setGicn01v(String gicn01v) {
		this.gicn01v = gicn01v;
	}

	public String getGicn02v() {
		return gicn02v;
	}

	public void setGicn02v(String gicn02v) {
		this.gicn02v = gicn02v;
	}

	public String getGicn03v() {
		return gicn03v;
	}

	public void setGicn03v(String gicn03v) {
		this.gicn03v = gicn03v;
	}

	public String getGicn04v() {
		return gicn04v;
	}

	public void setGicn04v(String gicn04v) {
		this.gicn04v = gicn04v;
	}

	public String getGicn05v() {
		return gicn05v;
	}

	public void setGicn05v(String gicn05v) {
		this.gicn05v = gicn05v;
	}

	public Integer getGicn06i() {
		return gicn06i;
	}

	public void setGicn06i(Integer gicn06i) {
		this.gicn06i = gicn06i;
	}

	public Integer getGicn07i() {
		return gicn07i;
	}

	public void setGicn07i(Integer gicn07i) {
		this.gicn07i = gicn07i;
	}

	public String getGicn08t() {
		return gicn08t;
	}

	public void setGicn08t(String gicn08t) {
		this.gicn08t = gicn08t;
	}

	public String getGicn09t() {
		return gicn09t;
	}

	public void setGicn09t(String gicn09t) {
		this.gicn09t = gicn09t;
	}

	public String getGicn10v() {
		return gicn10v;
	}

	public void setGicn10v(String gicn10v) {
		this.gicn10v = gicn10v;
	}

	public String getGicn12v() {
		return gicn12v;
	}

	public void setGicn12v(String gicn12v) {
		this.gicn12v = gicn12v;
	}

	public String getGicn13d() {
		return gicn13d;
	}

	public void setGicn13d(String gicn13d) {
		this.gicn13d = gicn13d;
	}

	/**
	 * Prints every field. A null field appears as the text null, because string concatenation
	 * converts it that way.
	 */
	@Override
	public String toString() {
		return "Gicm14 [gicn00i=" + gicn00i + ", gicn01v=" + gicn01v + ", gicn02v=" + gicn02v + ", gicn03v=" + gicn03v
				+ ", gicn04v=" + gicn04v + ", gicn05v=" + gicn05v + ", gicn06i=" + gicn06i + ", gicn07i=" + gicn07i
				+ ", gicn08t=" + gicn08t + ", gicn09t=" + gicn09t + ", gicn10v=" + gicn10v + ", gicn12v=" + gicn12v
				+ ", gicn13d=" + gicn13d + "]";
	}

	@Override
	public int hashCode() {
		// Starts at 1 and, for each field, computes 31 * result + fieldHash, using 0 for a null
		// field. int overflow wraps without error. For example, with gicn00i = 2 and every other
		// field null, the first step gives 31*1+2 = 33, and each of the twelve later steps
		// multiplies by 31.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((gicn00i == null) ? 0 : gicn00i.hashCode());
		result = prime * result + ((gicn01v == null) ? 0 : gicn01v.hashCode());
		result = prime * result + ((gicn02v == null) ? 0 : gicn02v.hashCode());
		result = prime * result + ((gicn03v == null) ? 0 : gicn03v.hashCode());
		result = prime * result + ((gicn04v == null) ? 0 : gicn04v.hashCode());
		result = prime * result + ((gicn05v == null) ? 0 : gicn05v.hashCode());
		result = prime * result + ((gicn06i == null) ? 0 : gicn06i.hashCode());
		result = prime * result + ((gicn07i == null) ? 0 : gicn07i.hashCode());
		result = prime * result + ((gicn08t == null) ? 0 : gicn08t.hashCode());
		result = prime * result + ((gicn09t == null) ? 0 : gicn09t.hashCode());
		result = prime * result + ((gicn10v == null) ? 0 : gicn10v.hashCode());
		result = prime * result + ((gicn12v == null) ? 0 : gicn12v.hashCode());
		result = prime * result + ((gicn13d == null) ? 0 : gicn13d.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// Returns true for the same reference before any field is compared.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing getClass, not using instanceof, means an instance of a subclass is never equal
		// to a plain Gicm14. This keeps equals symmetric.
		if (getClass() != obj.getClass())
			return false;
		Gicm14 other = (Gicm14) obj;
		// Each block treats two nulls as equal and a null against a non-null as unequal; otherwise
		// it uses the field's own equals. The first mismatch returns false, so later fields are
		// not examined.
		if (gicn00i == null) {
			if (other.gicn00i != null)
				return false;
		} else if (!gicn00i.equals(other.gicn00i))
			return false;
		if (gicn01v == null) {
			if (other.gicn01v != null)
				return false;
		} else if (!gicn01v.equals(other.gicn01v))
			return false;
		if (gicn02v == null) {
			if (other.gicn02v != null)
				return false;
		} else if (!gicn02v.equals(other.gicn02v))
			return false;
		if (gicn03v == null) {
			if (other.gicn03v != null)
				return false;
		} else if (!gicn03v.equals(other.gicn03v))
			return false;
		if (gicn04v == null) {
			if (other.gicn04v != null)
				return false;
		} else if (!gicn04v.equals(other.gicn04v))
			return false;
		if (gicn05v == null) {
			if (other.gicn05v != null)
				return false;
		} else if (!gicn05v.equals(other.gicn05v))
			return false;
		if (gicn06i == null) {
			if (other.gicn06i != null)
				return false;
		} else if (!gicn06i.equals(other.gicn06i))
			return false;
		if (gicn07i == null) {
			if (other.gicn07i != null)
				return false;
		} else if (!gicn07i.equals(other.gicn07i))
			return false;
		if (gicn08t == null) {
			if (other.gicn08t != null)
				return false;
		} else if (!gicn08t.equals(other.gicn08t))
			return false;
		if (gicn09t == null) {
			if (other.gicn09t != null)
				return false;
		} else if (!gicn09t.equals(other.gicn09t))
			return false;
		if (gicn10v == null) {
			if (other.gicn10v != null)
				return false;
		} else if (!gicn10v.equals(other.gicn10v))
			return false;
		if (gicn12v == null) {
			if (other.gicn12v != null)
				return false;
		} else if (!gicn12v.equals(other.gicn12v))
			return false;
		if (gicn13d == null) {
			if (other.gicn13d != null)
				return false;
		} else if (!gicn13d.equals(other.gicn13d))
			return false;
		// Reached only when all thirteen fields matched.
		return true;
	}
}
