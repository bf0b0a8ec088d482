/*
 * Holds one permission as a pair: a numeric key and a text value.
 */
package com.pellaro.dclist;

/**
 * One permission of the logged-in user: its key and value, kept in AppProperty.permissions_list.
 */
public class Permission {

	/**
	 * The key reads 0 and the value null until they are set.
	 */
	private int permission_key;
	private String permission_value;

	public int getPermission_key() {
		return permission_key;
	}

	public void setPermission_key(int permission_key) {
		this.permission_key = permission_key;
	}

	public String getPermission_value() {
		return permission_value;
	}

	public void setPermission_value(String permission_value) {
		this.permission_value = permission_value;
	}
}
