/*
 * Holds one borrowing record's penalty, late fee and date as plain strings, with a getter and
 * setter per field and no checks or conversion.
 */
package com.valmeno.quan.entity;

public class T_borrow {
	private static final long serialVersionUID = 1L;
	private String penalty;
	private String lateFee;
	private String date;
	public String getPenalty() {
		return penalty;
	}
	public void setPenalty(String penalty) {
		this.penalty = penalty;
	}
	
	public String getLateFee() {
		return lateFee;
	}
	public void setLateFee(String lateFee) {
		this.lateFee = lateFee;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
}
