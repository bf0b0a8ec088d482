/*
 * Holds one address read from JSON, readable through getters only, with selected as the one field
 * the app can change before the address is written back.
 */
package com.pellaro.dclist;

import java.io.Serializable;

/**
 * A billing or shipping address from the server's JSON address list. Gson maps the JSON keys to the
 * field names as they stand, so do not rename them; the JSON written back (selected included) is sent
 * to the server. Serializable so an address can be passed as an Intent extra.
 */
public class ShippingAddress implements Serializable {

	/**
	 * Text fields start as "" so an address without a key still answers isEmpty().
	 */
	private String name = "";
	private String company = "";
	private String contact = "";
	private String email = "";
	private String address = "";
	private String city = "";
	private String state = "";
	private String gstno = "";
	/**
	 * selected has no initial value, so it is false unless the JSON or setSelected sets it.
	 */
	private boolean selected;

	/**
	 * A getter can still return null if the JSON holds an explicit null for its key, because Gson
	 * then writes null over the "" default.
	 */
	public String getName() {
		return name;
	}

	public String getCompany() {
		return company;
	}

	public String getContact() {
		return contact;
	}

	public String getEmail() {
		return email;
	}

	public String getAddress() {
		return address;
	}

	public String getCity() {
		return city;
	}

	public String getState() {
		return state;
	}

	public String getGstno() {
		return gstno;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
