package com.valmeno.quan.entity;

/**
 * One cell of an option grid (a loan amount, or a number of renewal days). The id is the option
 * itself, as text, and is what the cell shows.
 */
public class List_grid {
	/**
	 * Null until setId is called. The cell shows it as given.
	 */
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
