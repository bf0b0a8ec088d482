/*
 * Wraps SharedPreferences access to two files. The plain getters and setters use the file named by
 * COLOR_PREFERENCE. The User-prefixed ones use the file named by USER_PROFILE_PREFERENCE. Because
 * the files are separate, the same key written through setPreference and through setUserPreference
 * holds two independent values. saveUserProfile copies the buyer fields of AppProperty into the
 * user file, and getUserProfile reads them back into AppProperty, so the two must be kept in step
 * key by key. Every write uses commit(), which writes to disk synchronously on the calling thread.
 */
package com.milalor.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.pellaro.dclist.AppProperty;
import com.pellaro.digitalcatalogue.UILApplication;

public class PreferenceManager
{
	/**
	 * Public and not final: reassigning it redirects every non-user getter and setter to a
	 * different file.
	 */
	public static String COLOR_PREFERENCE = "colorPref";

	/**
	 * Copied once when the class is initialised; later changes to AppProperty.sharedPreferences do
	 * not affect this field.
	 */
	public static String USER_PROFILE_PREFERENCE = AppProperty.sharedPreferences;

	private static final String SAVED_ORDER_PREFERENCE = "orderPref";


	public static void setPreference(Context context, String paramKey, String value)
	{
		// Mode 0 is MODE_PRIVATE. The boolean returned by commit() is ignored, so a failed write
		// goes unnoticed.
		SharedPreferences.Editor editor = context.getSharedPreferences(COLOR_PREFERENCE, 0).edit();
		editor.putString(paramKey, value).commit();
	}

	public static String getPreference(Context context, String paramKey)
	{
		SharedPreferences localSharedPreferences = context.getSharedPreferences(COLOR_PREFERENCE, 0);

		// Returns "" for a missing key. A key holding a non-string value throws
		// ClassCastException.
		return localSharedPreferences.getString(paramKey, "");
	}

	public static void setBooleanPreference(Context context, String paramKey, boolean status)
	{
		SharedPreferences.Editor editor = context.getSharedPreferences(COLOR_PREFERENCE, 0).edit();
		editor.putBoolean(paramKey, status).commit();
	}

	public static boolean getBooleanPreference(Context context, String paramKey)
	{
		SharedPreferences localSharedPreferences = context.getSharedPreferences(COLOR_PREFERENCE, 0);
		// Defaults to false, so a stored false and an absent key look the same.
		return localSharedPreferences.getBoolean(paramKey, false);
	}

	public static void setIntPreference(Context context, String paramKey, int value)
	{
		SharedPreferences.Editor editor = context.getSharedPreferences(COLOR_PREFERENCE, 0).edit();
		editor.putInt(paramKey, value).commit();
	}

	public static int getIntPreference(Context context, String paramKey)
	{
		SharedPreferences localSharedPreferences = context.getSharedPreferences(COLOR_PREFERENCE, 0);

		// Defaults to 0, so a stored 0 and an absent key look the same.
		return localSharedPreferences.getInt(paramKey, 0);
	}

// user profile preferences
	public static void setUserPreference(Context context, String paramKey, String value)
	{
		SharedPreferences.Editor editor = context.getSharedPreferences(USER_PROFILE_PREFERENCE, 0).edit();
		editor.putString(paramKey, value).commit();
	}

	/**
	 * Unlike the colour-file getters, the user getters take the caller's default for a missing
	 * key.
	 */
	public static String getUserPreference(Context context, String paramKey, String defaultValue)
	{
		SharedPreferences localSharedPreferences = context.getSharedPreferences(USER_PROFILE_PREFERENCE, 0);

		return localSharedPreferences.getString(paramKey, defaultValue);
	}

	public static void setUserBooleanPreference(Context context, String paramKey, boolean status)
	{
		SharedPreferences.Editor editor = context.getSharedPreferences(USER_PROFILE_PREFERENCE, 0).edit();
		editor.putBoolean(paramKey, status).commit();
	}

	public static boolean getUserBooleanPreference(Context context, String paramKey, boolean defaultValue)
	{
		SharedPreferences localSharedPreferences = context.getSharedPreferences(USER_PROFILE_PREFERENCE, 0);

		return localSharedPreferences.getBoolean(paramKey, defaultValue);
	}

	public static void setUserIntPreference(Context context, String paramKey, int value)
	{
		SharedPreferences.Editor editor = context.getSharedPreferences(USER_PROFILE_PREFERENCE, 0).edit();
		editor.putInt(paramKey, value).commit();
	}

	public static int getUserIntPreference(Context context, String paramKey, int defaultValue)
	{
		SharedPreferences localSharedPreferences = context.getSharedPreferences(USER_PROFILE_PREFERENCE, 0);

		return localSharedPreferences.getInt(paramKey, defaultValue);
	}

	/**
	 * Each field is committed separately, giving about twenty synchronous disk writes, and the
	 * writes are not grouped into one transaction. A null AppProperty field makes putString remove
	 * that key, so getUserProfile then returns "".
	 */
	public static void saveUserProfile()
	{
		PreferenceManager.setUserPreference(UILApplication.getAppContext(), PreferenceKey.NAME, AppProperty.buyerName);
		PreferenceManager.setUserPreference(UILApplication.getAppContext(), PreferenceKey.COMMENT, AppProperty.buyerComment);
		PreferenceManager.setUserPreference(UILApplication.getAppContext(), PreferenceKey.MAIL, AppProperty.buyeremail);

		PreferenceManager.setUserPreference(UILApplication.getAppContext(), PreferenceKey.MOBILE, AppProperty.buyerphone);

		PreferenceManager.setUserPreference(UILApplication.getAppContext(), PreferenceKey.LOGIN_ID, AppProperty.buyerLoginID);
		PreferenceManager.setUserPreference(UILApplication.getAppContext(), PreferenceKey.COMPANY_NAME, AppProperty.buyercompanyName);
		PreferenceManager.setUserPreference(UILApplication.getAppContext(), PreferenceKey.CITY, AppProperty.buyercity);
		PreferenceManager.setUserPreference(UILApplication.getAppContext(), PreferenceKey.STATE, AppProperty.buyerState);

		PreferenceManager.setUserPreference(UILApplication.getAppContext(), PreferenceKey.COUNTRY, AppProperty.buyerCountry);
		PreferenceManager.setUserPreference(UILApplication.getAppContext(), PreferenceKey.ADDRESS, AppProperty.buyerAddress);
		PreferenceManager.setUserPreference(UILApplication.getAppContext(), PreferenceKey.LANDMARK, AppProperty.buyerLandmark);
		PreferenceManager.setUserPreference(UILApplication.getAppContext(), PreferenceKey.VATCST, AppProperty.buyervat);
		PreferenceManager.setUserPreference(UILApplication.getAppContext(), PreferenceKey.PAN, AppProperty.buyerpan);
		PreferenceManager.setUserPreference(UILApplication.getAppContext(), PreferenceKey.GST, AppProperty.buyerGst);

		PreferenceManager.setUserPreference(UILApplication.getAppContext(), PreferenceKey.PINCODE, AppProperty.buyerpincode);
		PreferenceManager.setUserPreference(UILApplication.getAppContext(), PreferenceKey.AADHAR, AppProperty.buyerAadhar);

		PreferenceManager.setUserPreference(UILApplication.getAppContext(), PreferenceKey.REFERRALNO, AppProperty.buyerRefMobile);

		PreferenceManager.setUserPreference(UILApplication.getAppContext(), PreferenceKey.PREFERED_TRANSPORT, AppProperty.buyerTransportType);

		PreferenceManager.setUserPreference(UILApplication.getAppContext(), PreferenceKey.LANDLINE, AppProperty.buyerLandline);

		PreferenceManager.setUserPreference(UILApplication.getAppContext(), PreferenceKey.CONTACT_NUMBER, AppProperty.buyerContactNumber);

		// The courier id is the only profile value stored as an int; getUserProfile reads it with
		// default 0.
		PreferenceManager.setUserIntPreference(UILApplication.getAppContext(), PreferenceKey.COURIER_ID, AppProperty.buyerCourierId);

		// volumetricWeight is reset after saving and is never persisted.
		AppProperty.volumetricWeight = "";
	}

	/**
	 * Missing keys give "" for strings and 0 for the courier id. LOGIN_ID is not read here, so
	 * buyerLoginID keeps whatever value it has in memory.
	 */
	public static void getUserProfile()
	{
		AppProperty.buyerName = PreferenceManager.getUserPreference(UILApplication.getAppContext(), PreferenceKey.NAME, "");
		AppProperty.buyerComment = PreferenceManager.getUserPreference(UILApplication.getAppContext(), PreferenceKey.COMMENT, "");
		AppProperty.buyeremail = PreferenceManager.getUserPreference(UILApplication.getAppContext(), PreferenceKey.MAIL, "");

		AppProperty.buyerphone = PreferenceManager.getUserPreference(UILApplication.getAppContext(), PreferenceKey.MOBILE, "");

		AppProperty.buyercompanyName = PreferenceManager.getUserPreference(UILApplication.getAppContext(), PreferenceKey.COMPANY_NAME, "");
		AppProperty.buyercity = PreferenceManager.getUserPreference(UILApplication.getAppContext(), PreferenceKey.CITY, "");
		AppProperty.buyerState = PreferenceManager.getUserPreference(UILApplication.getAppContext(), PreferenceKey.STATE, "");

		AppProperty.buyerCountry = PreferenceManager.getUserPreference(UILApplication.getAppContext(), PreferenceKey.COUNTRY, "");
		AppProperty.buyerAddress = PreferenceManager.getUserPreference(UILApplication.getAppContext(), PreferenceKey.ADDRESS, "");
		AppProperty.buyerLandmark = PreferenceManager.getUserPreference(UILApplication.getAppContext(), PreferenceKey.LANDMARK, "");
		AppProperty.buyervat = PreferenceManager.getUserPreference(UILApplication.getAppContext(), PreferenceKey.VATCST, "");

		AppProperty.buyerpan = PreferenceManager.getUserPreference(UILApplication.getAppContext(), PreferenceKey.PAN, "");
		AppProperty.buyerGst = PreferenceManager.getUserPreference(UILApplication.getAppContext(), PreferenceKey.GST, "");

		AppProperty.buyerpincode = PreferenceManager.getUserPreference(UILApplication.getAppContext(), PreferenceKey.PINCODE, "");
		AppProperty.buyerAadhar = PreferenceManager.getUserPreference(UILApplication.getAppContext(), PreferenceKey.AADHAR, "");

		AppProperty.buyerRefMobile = PreferenceManager.getUserPreference(UILApplication.getAppContext(), PreferenceKey.REFERRALNO, "");

		AppProperty.buyerCourierId = PreferenceManager.getUserIntPreference(UILApplication.getAppContext(), PreferenceKey.COURIER_ID, 0);

		AppProperty.buyerTransportType = PreferenceManager.getUserPreference(UILApplication.getAppContext(),PreferenceKey.PREFERED_TRANSPORT, "");
		AppProperty.buyerContactNumber = PreferenceManager.getUserPreference(UILApplication.getAppContext(), PreferenceKey.CONTACT_NUMBER, "");
		AppProperty.buyerLandline = PreferenceManager.getUserPreference(UILApplication.getAppContext(), PreferenceKey.LANDLINE, "");


	}
}
