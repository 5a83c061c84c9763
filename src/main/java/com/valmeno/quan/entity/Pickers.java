package com.valmeno.quan.entity;

/**
 * One line of the scroll picker: the text it shows and the id of the option.
 */
public class Pickers {
	private String showConetnt;
	private String showId;

	public Pickers(String showConetnt, String showId) {
		this.showConetnt = showConetnt;
		this.showId = showId;
	}

	public String getShowConetnt() {
		return showConetnt;
	}
}
