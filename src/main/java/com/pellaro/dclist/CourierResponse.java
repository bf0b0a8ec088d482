/*
 * Getters only; data is kept as a plain string, so this class never fails on malformed inner JSON.
 */
package com.pellaro.dclist;

/**
 * The courier service's answer. data is itself JSON text, a list of Courier, parsed in a second step.
 */
public class CourierResponse {

	private String status;
	private String data;

	public String getStatus() {
		return status;
	}

	public String getData() {
		return data;
	}
}
