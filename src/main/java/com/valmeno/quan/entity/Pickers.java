package com.valmeno.quan.entity;

/**
 * One line of the scroll picker: the text it shows.
 */
public class Pickers {
	/**
	 * Set only by the constructor; there is no setter.
	 */
	private String showContent;

	public Pickers(String showContent, String showId) {
		this.showContent = showContent;
	}

	public String getShowContent() {
		return showContent;
	}
}
