package com.valmeno.quan.entity;

public class T_borrow {
	/**
	 * Declared without Serializable, so this constant has no effect on serialization.
	 */
	private static final long serialVersionUID = 1L;
	private String Penalty;
	private String Late;
	private String Date;
	/**
	 * All fields are plain strings and none is parsed or checked here.
	 */
	public String getPenalty() {
		return Penalty;
	}
	public void setPenalty(String penalty) {
		Penalty = penalty;
	}
	
	public String getLate() {
		return Late;
	}
	public void setLate(String late) {
		Late = late;
	}
	public String getDate() {
		return Date;
	}
	public void setDate(String date) {
		Date = date;
	}
}
