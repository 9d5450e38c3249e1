/*
 * Holds a username and password, exposed only through getters.
 */
package com.jalrovel.bailingniao.trade.model;

public class Credential {
	private String username;
	private String password;

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}
}
