/*
 * A single-method callback; the pincode arrives as text, which keeps any leading zeros.
 */
package com.pellaro.dclist;

/**
 * Told when the buyer picks a delivery pincode.
 */
public interface PincodeChangeListner {

	void onPincodeChanged(String pincode);
}
