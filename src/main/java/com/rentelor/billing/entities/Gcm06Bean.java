/*
 * Holds thirty nullable values as a Serializable bean: the twenty-five gcf fields, projectName,
 * currentConsume, dChangeAmt, dChangeCount and conCnt. Its methods only store and return these
 * values and do no calculation. Callers fill it either through the 28-argument constructor or
 * through the no-argument constructor followed by setters. Each getter returns the last value set,
 * or null if none was set.
 */
package com.rentelor.billing.entities;

import java.io.Serializable;
import java.math.BigDecimal;

public class Gcm06Bean implements Serializable{
	/**
	 * The UID is fixed, so serialized instances stay readable after recompiling as long as the
	 * fields stay compatible. Changing it makes earlier serialized objects fail to deserialize
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = 3135341190583316250L;
	/**
	 * Every field uses a boxed type, so null means a value that was never set. Unboxing one into a
	 * primitive without a null check throws NullPointerException.
	 */
	private String gcf01c;
	private String gcf02c;
	private Double gcf03f;
	private Double gcf04f;
	private Double gcf05f;
	private Double gcf06f;
	private Double gcf07f;
	private Double gcf08f;
	private Double gcf09f;
	private Double gcf10f;
	private String gcf11d;
	private String gcf12d;
	private Integer gcf13i;
	private Double gcf14f;
	private String gcf15c;
	private Integer gcf16i;
	private Integer gcf17i;
	private Double gcf18f;
	private Integer gcf19i;
	private Integer gcf20i;
	private Integer gcf21i;
	private Integer gcf22i;
	/**
	 * gcf23i is the only gcf field without a constructor parameter. It stays null after either
	 * constructor until setGcf23i is called.
	 */
	private Integer gcf23i;
	private Integer gcf24i;
	private Double gcf25f;
	
	private String projectName;
	private Double currentConsume;
	/**
	 * The accessors for dChangeAmt and dChangeCount are named getDChangeAmt and getDChangeCount.
	 * java.beans.Introspector leaves a name unchanged when its first two letters are uppercase, so
	 * the bean property names are DChangeAmt and DChangeCount rather than the field names.
	 */
	private Double dChangeAmt;
	private Double dChangeCount;
	
	/**
	 * conCnt is a BigDecimal, while the other amounts are Double. Like gcf23i, it is not a
	 * constructor parameter, so it is set only through setConCnt.
	 */
	private BigDecimal conCnt;
	
	
	public Double getDChangeAmt() {
		return dChangeAmt;
	}
	/**
	 * The parameter is named changeAmt, so the assignment reaches the field dChangeAmt without a
	 * this prefix. setDChangeCount follows the same pattern.
	 */
	public void setDChangeAmt(Double changeAmt) {
		dChangeAmt = changeAmt;
	}
	public Double getCurrentConsume() {
		return currentConsume;
	}
	public void setCurrentConsume(Double currentConsume) {
		this.currentConsume = currentConsume;
	}
	public String getProjectName() {
		return projectName;
	}
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	public String getGcf01c() {
		return gcf01c;
	}
	public void setGcf01c(String gcf01c) {
		this.gcf01c = gcf01c;
	}
	public String getGcf02c() {
		return gcf02c;
	}
	public void setGcf02c(String gcf02c) {
		this.gcf02c = gcf02c;
	}
	public Double getGcf03f() {
		return gcf03f;
	}
	public void setGcf03f(Double gcf03f) {
		this.gcf03f = gcf03f;
	}
	public Double getGcf04f() {
		return gcf04f;
	}
	public void setGcf04f(Double gcf04f) {
		this.gcf04f = gcf04f;
	}
	public Double getGcf05f() {
		return gcf05f;
	}
	public void setGcf05f(Double gcf05f) {
		this.gcf05f = gcf05f;
	}
	public Double getGcf06f() {
		return gcf06f;
	}
	public void setGcf06f(Double gcf06f) {
		this.gcf06f = gcf06f;
	}
	public Double getGcf07f() {
		return gcf07f;
	}
	public void setGcf07f(Double gcf07f) {
		this.gcf07f = gcf07f;
	}
	public Double getGcf08f() {
		return gcf08f;
	}
	public void setGcf08f(Double gcf08f) {
		this.gcf08f = gcf08f;
	}
	public Double getGcf09f() {
		return gcf09f;
	}
	public void setGcf09f(Double gcf09f) {
		this.gcf09f = gcf09f;
	}
	public Double getGcf10f() {
		return gcf10f;
	}
	public void setGcf10f(Double gcf10f) {
		this.gcf10f = gcf10f;
	}
	public String getGcf11d() {
		return gcf11d;
	}
	public void setGcf11d(String gcf11d) {
		this.gcf11d = gcf11d;
	}
	public String getGcf12d() {
		return gcf12d;
	}
	public void setGcf12d(String gcf12d) {
		this.gcf12d = gcf12d;
	}
	public Integer getGcf13i() {
		return gcf13i;
	}
	public void setGcf13i(Integer gcf13i) {
		this.gcf13i = gcf13i;
	}
	public Double getGcf14f() {
		return gcf14f;
	}
	public void setGcf14f(Double gcf14f) {
		this.gcf14f = gcf14f;
	}
	public String getGcf15c() {
		return gcf15c;
	}
	public void setGcf15c(String gcf15c) {
		this.gcf15c = gcf15c;
	}
	public Integer getGcf16i() {
		return gcf16i;
	}
	public void setGcf16i(Integer gcf16i) {
		this.gcf16i = gcf16i;
	}
	public Integer getGcf17i() {
		return gcf17i;
	}
	public void setGcf17i(Integer gcf17i) {
		this.gcf17i = gcf17i;
	}
	public Double getGcf18f() {
		return gcf18f;
	}
	public void setGcf18f(Double gcf18f) {
		this.gcf18f = gcf18f;
	}
	public Integer getGcf19i() {
		return gcf19i;
	}
	public void setGcf19i(Integer gcf19i) {
		this.gcf19i = gcf19i;
	}
	public Integer getGcf20i() {
		return gcf20i;
	}
	public void setGcf20i(Integer gcf20i) {
		this.gcf20i = gcf20i;
	}
	public Integer getGcf21i() {
		return gcf21i;
	}
	public void setGcf21i(Integer gcf21i) {
		this.gcf21i = gcf21i;
	}
	public Integer getGcf22i() {
		return gcf22i;
	}
	public void setGcf22i(Integer gcf22i) {
		this.gcf22i = gcf22i;
	}
	public Integer getGcf23i() {
		return gcf23i;
	}
	public void setGcf23i(Integer gcf23i) {
		this.gcf23i = gcf23i;
	}
	public Integer getGcf24i() {
		return gcf24i;
	}
	public void setGcf24i(Integer gcf24i) {
		this.gcf24i = gcf24i;
	}
	public Double getGcf25f() {
		return gcf25f;
	}
	public void setGcf25f(Double gcf25f) {
		this.gcf25f = gcf25f;
	}
	
	
	
	public Double getDChangeCount() {
		return dChangeCount;
	}
	public void setDChangeCount(Double changeCount) {
		dChangeCount = changeCount;
	}

	public BigDecimal getConCnt() {
		return conCnt;
	}
	public void setConCnt(BigDecimal conCnt) {
		this.conCnt = conCnt;
	}
	/**
	 * Arguments are positional, and long runs of them share a type, so a swapped pair of Doubles
	 * or Integers compiles without error. gcf22i is followed directly by gcf24i, with no slot for
	 * gcf23i, and conCnt is also absent; both stay null.
	 */
	public Gcm06Bean(String gcf01c, String gcf02c, Double gcf03f, Double gcf04f, Double gcf05f, Double gcf06f,
			Double gcf07f, Double gcf08f, Double gcf09f, Double gcf10f, String gcf11d, String gcf12d, Integer gcf13i,
			Double gcf14f, String gcf15c, Integer gcf16i, Integer gcf17i, Double gcf18f, Integer gcf19i,
			Integer gcf20i, Integer gcf21i, Integer gcf22i, Integer gcf24i, Double gcf25f, String projectName,
			Double currentConsume, Double dChangeAmt, Double dChangeCount) {
		super();
		this.gcf01c = gcf01c;
		this.gcf02c = gcf02c;
		this.gcf03f = gcf03f;
		this.gcf04f = gcf04f;
		this.gcf05f = gcf05f;
		this.gcf06f = gcf06f;
		this.gcf07f = gcf07f;
		this.gcf08f = gcf08f;
		this.gcf09f = gcf09f;
		this.gcf10f = gcf10f;
		this.gcf11d = gcf11d;
		this.gcf12d = gcf12d;
		this.gcf13i = gcf13i;
		this.gcf14f = gcf14f;
		this.gcf15c = gcf15c;
		this.gcf16i = gcf16i;
		this.gcf17i = gcf17i;
		this.gcf18f = gcf18f;
		this.gcf19i = gcf19i;
		this.gcf20i = gcf20i;
		this.gcf21i = gcf21i;
		this.gcf22i = gcf22i;
		this.gcf24i = gcf24i;
		this.gcf25f = gcf25f;
		this.projectName = projectName;
		this.currentConsume = currentConsume;
		this.dChangeAmt = dChangeAmt;
		this.dChangeCount = dChangeCount;
	}
	/**
	 * Leaves every field null, so all values must be supplied through the setters afterwards.
	 */
	public Gcm06Bean() {
		super();
	}

	
}
