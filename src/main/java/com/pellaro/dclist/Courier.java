/*
 * Holds a courier's id, name and charge, with getters only; amount is a double, so a charge of
 * 49.5 keeps its fraction.
 */
package com.pellaro.dclist;

import java.io.Serializable;

/**
 * A courier option with its charge, read from JSON with Gson. Serializable so the chosen courier can be
 * returned as an Intent extra.
 */
public class Courier implements Serializable {

	private int id;
	/**
	 * The courier name.
	 */
	private String courier;
	private double amount;

	public int getId() {
		return id;
	}

	public String getCourier() {
		return courier;
	}

	public double getAmount() {
		return amount;
	}
}
