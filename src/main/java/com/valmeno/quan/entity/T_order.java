/*
 * Holds one order's id, amount, state, repayment, end time and late-day count, all as strings,
 * with a getter and setter each and no parsing or validation.
 */
package com.valmeno.quan.entity;

public class T_order {
	private static final long serialVersionUID = 1L;
	/**
	 * Accessors keep the lower-case g prefix, as in getgID and setgID, so callers must use that
	 * spelling.
	 */
	private String gID;
	private String gMoney;
	private String gState;
	private String gRepay;
	private String gEndTime;
	private String gLateDays;

	public String getgID() {
		return gID;
	}

	public void setgID(String gID) {
		this.gID = gID;
	}

	public String getgMoney() {
		return gMoney;
	}

	public void setgMoney(String gMoney) {
		this.gMoney = gMoney;
	}

	public String getgState() {
		return gState;
	}

	public void setgState(String gState) {
		this.gState = gState;
	}

	public String getgRepay() {
		return gRepay;
	}

	public void setgRepay(String gRepay) {
		this.gRepay = gRepay;
	}

	public String getgEndTime() {
		return gEndTime;
	}

	public void setgEndTime(String gEndTime) {
		this.gEndTime = gEndTime;
	}

	public void setgLateDays(String gLateDays) {
		this.gLateDays = gLateDays;
	}

	public String getgLateDays() {
		return gLateDays;
	}

}
