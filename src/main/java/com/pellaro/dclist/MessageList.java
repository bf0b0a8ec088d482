/*
 * Fixed user-facing texts kept as public static final Strings. Being compile-time constants, their
 * values are copied into the code that uses them, so a changed text takes effect only where that
 * code is rebuilt.
 */
package com.pellaro.dclist;

/**
 * Messages shown to the user in snackbars, toasts and alert dialogs, in the app's own wording.
 */
public class MessageList {

	/**
	 * Shown when an action needs the network and there is none.
	 */
	public static final String msgNoInternetConn = "Internet connection Not Available, Please Try Again Later";
	/**
	 * Shown when a request fails on its way to the server or a list cannot be loaded.
	 */
	public static final String msgErrorinConn = "Error in Connection! Please Try Again Later";
	/**
	 * Shown when the server gives no answer in time.
	 */
	public static final String msgServerNotResp = "Server Not Responding, Please Try Again Later";
	/**
	 * The texts for an empty category list and an empty department list.
	 */
	public static final String msgCategoryNA = "No Categories Available";
	public static final String msgDepartmentNA = "No Departments Available";
	/**
	 * Shown when the user taps a feature that is switched off for the account, such as syncing
	 * offline data.
	 */
	public static final String msgFeaturenotAvl = "Feature Not Available";
	/**
	 * The label of the button that opens the store page when a new version is out.
	 */
	public static final String msgUpdateMrkt = "Update";
}
