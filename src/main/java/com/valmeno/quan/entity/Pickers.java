package com.valmeno.quan.entity;

/**
 * One line of the scroll picker: the text it shows.
 */
public class Pickers {
	private String showConetnt;

	public Pickers(String showConetnt, String showId) {
		this.showConetnt = showConetnt;
	}

	public String getShowConetnt() {
		return showConetnt;
	}
}
