package com.pellaro.dclist;

/**
 * Keys of the app feature flags in ClientConfig.appFeatures, for Util.hasFeatureShow.
 */
public class FeatureConstants {

	/**
	 * Shows the "post your requirement" bar on the home screen.
	 */
	public static final String SHOW_REQUIREMENT = "show_requirement";
}
