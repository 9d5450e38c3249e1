/*
 * Common base for several request types. It holds a code, contact fields, a rank, a note and a
 * description, all read only through getters.
 */
package com.jalrovel.bailingniao.trade.model;

public class ItemBase {
	/**
	 * With no setters or constructor, these fields stay at their defaults (0 or null) unless
	 * something outside these getters assigns them.
	 */
	private int code;
	private String name;
	private String phone;
	private String address;
	private String email;
	private int rank;
	private String note;
	private String description;

	public int getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getAddress() {
		return address;
	}

	public String getEmail() {
		return email;
	}

	public int getRank() {
		return rank;
	}

	public String getNote() {
		return note;
	}

	public String getDescription() {
		return description;
	}
}
