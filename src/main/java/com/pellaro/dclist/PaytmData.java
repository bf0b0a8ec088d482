/*
 * Holds, read-only, the parameter set that a payment request needs, plus an error flag and a
 * message. There are no setters, so values come only from parsing, and keys absent from the JSON
 * leave their fields null.
 */
package com.pellaro.dclist;

/**
 * The payment parameters the server returns before a Paytm payment. Gson fills it, so the field names
 * are the JSON keys (the upper-case ones are the gateway's own parameter names).
 */
public class PaytmData {

	private String MID;
	private String ORDER_ID;
	private String CUST_ID;
	private String CHANNEL_ID;
	private String INDUSTRY_TYPE_ID;
	private String WEBSITE;
	private String TXN_AMOUNT;
	private String EMAIL;
	private String REQUEST_TYPE;
	private String CALLBACK_URL;
	private String MSISDN;
	private String MERC_UNQ_REF;
	private String THEME;
	/**
	 * An absent error key leaves this false, so an answer without it reads as success.
	 */
	private boolean error;
	private String message;

	public String getMID() {
		return MID;
	}

	public String getORDER_ID() {
		return ORDER_ID;
	}

	public String getCUST_ID() {
		return CUST_ID;
	}

	public String getCHANNEL_ID() {
		return CHANNEL_ID;
	}

	public String getINDUSTRY_TYPE_ID() {
		return INDUSTRY_TYPE_ID;
	}

	public String getWEBSITE() {
		return WEBSITE;
	}

	public String getTXN_AMOUNT() {
		return TXN_AMOUNT;
	}

	public String getEMAIL() {
		return EMAIL;
	}

	public String getREQUEST_TYPE() {
		return REQUEST_TYPE;
	}

	public String getCALLBACK_URL() {
		return CALLBACK_URL;
	}

	public String getMSISDN() {
		return MSISDN;
	}

	public String getMERC_UNQ_REF() {
		return MERC_UNQ_REF;
	}

	public String getTHEME() {
		return THEME;
	}

	/**
	 * Named getError rather than isError, so bean-style lookups for isError will not find it.
	 */
	public boolean getError() {
		return error;
	}

	public String getMessage() {
		return message;
	}
}
