/*
 * Gathers an order for the payment flow: buyer contact and tax details, delivery choices, merchant
 * and client ids, and a list of QuoteDetailsRequest lines. Every field has a setter and none a
 * getter, so the object is built field by field, in any order, and then handed whole to the JSON
 * writer. Because Gson by default leaves null fields out, any text not set is missing from the
 * JSON rather than empty, while unset ints and the long are written as 0.
 */
package com.pellaro.dclist;

import java.util.ArrayList;

/**
 * An order as it is sent along with an online payment ("quoteReqData"). Gson writes it as JSON, so
 * the field names are the keys the server reads.
 */
public class QuoteRequestClient {

	private String clientGCMKey;
	private String requestorCompany;
	private String requestorName;
	private String requestorEmail;
	private String requestorPhone;
	private String requestorCity;
	private String requestorTIN;
	private String requestorVAT;
	private String requestorCST;
	private String requestorAddress;
	private String requestorRemarks;
	private String orderName;
	private String landmark;
	private String paymentType;
	private String preferredDeliveryTimeToDisplay;
	private String orderType;
	private String modeOfTransport;
	private String promo;
	private int merchantId;
	/**
	 * pincode is an int, so a leading zero in a typed pincode is lost, and text that is not a
	 * number cannot be stored here at all.
	 */
	private int pincode;
	private int registeredClientId;
	/**
	 * preferredDeliveryTime is a long while preferredDeliveryTimeToDisplay is text; they are set
	 * separately, and nothing here keeps the two matching.
	 */
	private long preferredDeliveryTime;
	private ArrayList<QuoteDetailsRequest> quoteDetails;

	public void setClientGCMKey(String clientGCMKey) {
		this.clientGCMKey = clientGCMKey;
	}

	public void setRequestorCompany(String requestorCompany) {
		this.requestorCompany = requestorCompany;
	}

	public void setRequestorName(String requestorName) {
		this.requestorName = requestorName;
	}

	public void setRequestorEmail(String requestorEmail) {
		this.requestorEmail = requestorEmail;
	}

	public void setRequestorPhone(String requestorPhone) {
		this.requestorPhone = requestorPhone;
	}

	public void setRequestorCity(String requestorCity) {
		this.requestorCity = requestorCity;
	}

	public void setRequestorTIN(String requestorTIN) {
		this.requestorTIN = requestorTIN;
	}

	public void setRequestorVAT(String requestorVAT) {
		this.requestorVAT = requestorVAT;
	}

	public void setRequestorCST(String requestorCST) {
		this.requestorCST = requestorCST;
	}

	public void setRequestorAddress(String requestorAddress) {
		this.requestorAddress = requestorAddress;
	}

	public void setRequestorRemarks(String requestorRemarks) {
		this.requestorRemarks = requestorRemarks;
	}

	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}

	public void setLandmark(String landmark) {
		this.landmark = landmark;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	public void setPreferredDeliveryTimeToDisplay(String preferredDeliveryTimeToDisplay) {
		this.preferredDeliveryTimeToDisplay = preferredDeliveryTimeToDisplay;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public void setModeOfTransport(String modeOfTransport) {
		this.modeOfTransport = modeOfTransport;
	}

	public void setPromo(String promo) {
		this.promo = promo;
	}

	public void setMerchantId(int merchantId) {
		this.merchantId = merchantId;
	}

	public void setPincode(int pincode) {
		this.pincode = pincode;
	}

	public void setRegisteredClientId(int registeredClientId) {
		this.registeredClientId = registeredClientId;
	}

	public void setPreferredDeliveryTime(long preferredDeliveryTime) {
		this.preferredDeliveryTime = preferredDeliveryTime;
	}

	/**
	 * Stores the caller's list itself, not a copy, so lines added to that list after this call are
	 * still part of the order when it is written.
	 */
	public void setQuoteDetails(ArrayList<QuoteDetailsRequest> quoteDetails) {
		this.quoteDetails = quoteDetails;
	}
}
