/*
 * Carries the points balance, the amount to deduct and whether points must be used, all read-only.
 */
package com.pellaro.dclist;

/**
 * The loyalty points service's answer, parsed with Gson; the field names are the JSON keys.
 */
public class PointsResponse {

	private String status;
	/**
	 * Keys missing from the JSON leave the doubles at 0.0 and the flag false.
	 */
	private double availablepoints;
	private double amounttodeduct;
	private boolean mandatoryusage;
	private double pointsused;

	public String getStatus() {
		return status;
	}

	public double getAvailablepoints() {
		return availablepoints;
	}

	public double getAmounttodeduct() {
		return amounttodeduct;
	}

	public boolean getMandatoryusage() {
		return mandatoryusage;
	}

	public double getPointsused() {
		return pointsused;
	}
}
