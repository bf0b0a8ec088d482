/*
 * Read-only holder for the status, the message and the charge total; it has no setters, so only
 * deserialisation fills it.
 */
package com.pellaro.dclist;

/**
 * The server's answer to a courier charge request; totalcharges is numeric text.
 */
public class ApplyCourierData {

	private String status;
	private String message;
	private String totalcharges;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public String getTotalcharges() {
		return totalcharges;
	}
}
