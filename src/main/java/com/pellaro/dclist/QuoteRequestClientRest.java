/*
 * Gathers a full order for the REST service: buyer identity, address and tax numbers, delivery and
 * transport choices, store, seller, courier and staff ids, extra charges, points redemption, and
 * the list of QuoteDetailsRequestRest lines. Fields have setters only, so the object is filled
 * step by step in any order and then turned into JSON as a whole. With Gson's default settings,
 * text left null is dropped from the JSON, while unset numbers go out as 0 and redeemPoints as
 * false, so in the JSON an unset id looks the same as an id of 0.
 */
package com.pellaro.dclist;

import java.util.ArrayList;

/**
 * An order as it is sent to the REST order service: Gson writes it as the "orderdata" JSON, so the
 * field names are the keys the server reads. They are the same names as the SOAP order request.
 */
public class QuoteRequestClientRest {

	private String clientGCMKey;
	private String requestorCompany;
	private String requestorName;
	private String requestorEmail;
	private String requestorPhone;
	private String requestorCity;
	private String requestorState;
	private String requestorCountry;
	/**
	 * requestorLandmark and landmark are two separate keys; setting one leaves the other unset, so
	 * a caller that wants both sent must call both setters.
	 */
	private String requestorLandmark;
	private String requestorTIN;
	private String requestorVAT;
	private String requestorCST;
	private String requestorGSTNo;
	private String requestorAddress;
	private String requestorRemarks;
	/**
	 * preferredTransport and modeOfTransport are likewise separate fields, with no link between
	 * them in this class.
	 */
	private String preferredTransport;
	private String landmark;
	private String paymentType;
	private String source;
	private String additionalData;
	private String branchAddress;
	private String preferredDeliveryTimeToDisplay;
	private String orderType;
	private String modeOfTransport;
	private String promo;
	private String orderName;
	/**
	 * orderName, orderNo and referenceNo are independent text fields; none of them is generated or
	 * checked here.
	 */
	private String orderNo;
	private String referenceNo;
	/**
	 * Latitude and longitude are text, so they are written as JSON strings rather than numbers,
	 * and checking their format is left to the caller.
	 */
	private String latitude;
	private String longitude;
	/**
	 * The chosen shipping address as JSON text.
	 */
	private String shippingAddress;
	/**
	 * All ids are int and default to 0 until they are set.
	 */
	private int merchantId;
	private int tableId;
	private int sellerId;
	private int storeId;
	private int courierId;
	private int pincode;
	private int registeredClientId;
	private int salesPersonId;
	private int agentId;
	private long preferredDeliveryTime;
	/**
	 * additionalCharges is sent exactly as given and is not added into any line's amount here.
	 */
	private double additionalCharges;
	/**
	 * Defaults to false, so the JSON carries false unless setRedeemPoints(true) is called.
	 */
	private boolean redeemPoints;
	private ArrayList<QuoteDetailsRequestRest> quoteDetails;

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

	public void setRequestorState(String requestorState) {
		this.requestorState = requestorState;
	}

	public void setRequestorCountry(String requestorCountry) {
		this.requestorCountry = requestorCountry;
	}

	public void setRequestorLandmark(String requestorLandmark) {
		this.requestorLandmark = requestorLandmark;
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

	public void setRequestorGSTNo(String requestorGSTNo) {
		this.requestorGSTNo = requestorGSTNo;
	}

	public void setRequestorAddress(String requestorAddress) {
		this.requestorAddress = requestorAddress;
	}

	public void setRequestorRemarks(String requestorRemarks) {
		this.requestorRemarks = requestorRemarks;
	}

	public void setPreferredTransport(String preferredTransport) {
		this.preferredTransport = preferredTransport;
	}

	public void setLandmark(String landmark) {
		this.landmark = landmark;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setAdditionalData(String additionalData) {
		this.additionalData = additionalData;
	}

	public void setBranchAddress(String branchAddress) {
		this.branchAddress = branchAddress;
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

	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setReferenceNo(String referenceNo) {
		this.referenceNo = referenceNo;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	/**
	 * The text is stored as it is; Gson writes it as one JSON string with its inner quotes
	 * escaped, not as a nested object.
	 */
	public void setShippingAddress(String shippingAddress) {
		this.shippingAddress = shippingAddress;
	}

	public void setMerchantId(int merchantId) {
		this.merchantId = merchantId;
	}

	public void setTableId(int tableId) {
		this.tableId = tableId;
	}

	public void setSellerId(int sellerId) {
		this.sellerId = sellerId;
	}

	public void setStoreId(int storeId) {
		this.storeId = storeId;
	}

	public void setCourierId(int courierId) {
		this.courierId = courierId;
	}

	public void setPincode(int pincode) {
		this.pincode = pincode;
	}

	public void setRegisteredClientId(int registeredClientId) {
		this.registeredClientId = registeredClientId;
	}

	public void setSalesPersonId(int salesPersonId) {
		this.salesPersonId = salesPersonId;
	}

	public void setAgentId(int agentId) {
		this.agentId = agentId;
	}

	public void setPreferredDeliveryTime(long preferredDeliveryTime) {
		this.preferredDeliveryTime = preferredDeliveryTime;
	}

	public void setAdditionalCharges(double additionalCharges) {
		this.additionalCharges = additionalCharges;
	}

	public void setRedeemPoints(boolean redeemPoints) {
		this.redeemPoints = redeemPoints;
	}

	/**
	 * Keeps the caller's list reference, not a copy, so later changes to that list show up when
	 * the order is written.
	 */
	public void setQuoteDetails(ArrayList<QuoteDetailsRequestRest> quoteDetails) {
		this.quoteDetails = quoteDetails;
	}
}
