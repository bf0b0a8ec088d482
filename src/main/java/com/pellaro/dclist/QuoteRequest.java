/*
 * A mutable holder for one quote request: the requestor's contact and address details, seller and
 * courier ids, tax slots, charges, totals and the line items. Callers build it with the
 * no-argument constructor and fill it through the setters; the getters hand the same values back.
 * No method computes, validates or cross-checks anything, so totals, tax values and display
 * strings stay exactly as a caller last set them. Fields with an initializer start at "0", "" or
 * zero; the others start as null, 0 or 0.0. The line items sit in two separate containers that
 * nothing keeps in step.
 */
package com.pellaro.dclist;

import android.util.SparseArray;

import java.util.ArrayList;

/**
 * Neither equals nor hashCode is overridden, so two requests with equal field values still compare
 * by identity in collections and lookups.
 */
public class QuoteRequest {

	/**
	 * This and the other String fields with no initializer start as null on a new object, so their
	 * getters return null until a setter runs.
	 */
	private String deliveryType;
	
	private int quoteId;
	
	private int merchantId;
	
	private String requestorName;
	
	private String requestorEmail;
	
	private String requestorPhone;
	
	private String requestorCity;
	
	private String requestorAddress;	

	private String requestDate;

	private String status;
	
	/**
	 * Unlike the other requestor strings, the comment starts as "", so a new object returns an
	 * empty string here rather than null.
	 */
	private String requestorComment = "";
	
	private String requestorPAN;
	
	private int registeredClientId;
	
	private String clientGCMKey;
	
	/**
	 * Maps an int key to its own list of details. It is not built from or synced with the flat
	 * quoteDetails list below; each is set on its own.
	 */
	private SparseArray<ArrayList<QuoteDetails>> sparseQuoteDetails;

	/**
	 * A flat list of details that is independent of sparseQuoteDetails; setting one leaves the
	 * other as it was.
	 */
	private ArrayList<QuoteDetails> quoteDetails;
	
	private String requestorCompanyName; 
	
	private String requestorVAT;
	
	private String requestorCST;
	
	private int poNumber;
	
	private String requestorRole;
	
	private int priceType;
	
	/**
	 * Held as a raw long, apart from preferredDeliveryTimeToDisplay; setting either one does not
	 * update the other.
	 */
	private long preferredDeliveryTime;
	
	private String requestorLandmark;
	
	private String paymentType;
	
	private String promo;
	
	private String preferredDeliveryTimeToDisplay;
	
	private String orderType;
	
	private String modeOfTransport;
	
	private String paymentMode;
	
	/**
	 * Four tax slots share the indexes 1 to 4: taxNName, taxNValue and taxNRate with the same N
	 * belong together. Names start as null, while values and rates start as "0".
	 */
	private String tax1Name;
	
	private String tax2Name; 
	
	private String tax3Name;
	
	private String tax4Name;
		
	/**
	 * Amounts are kept as strings. The "0" default means a fresh object parses to zero with
	 * Double.parseDouble, but a setter may store null or any other text, since none of them checks
	 * its input.
	 */
	private String tax1Value = "0";
	
	private String tax2Value = "0"; 
	
	private String tax3Value = "0";
	
	private String tax4Value = "0";
	
	private String tax1Rate = "0";
	
	private String tax2Rate = "0"; 
	
	private String tax3Rate = "0";
	
	private String tax4Rate = "0";	
	
	private String dualTax;
	
	/**
	 * Additional and delivery charges also default to the string "0", not to an empty string.
	 */
	private String additionalCharges = "0";
	
	private String deliveryCharges = "0";
	
	private int totalQty;
	
	/**
	 * The seven totals are plain doubles that start at 0.0; no method here adds them up or ties
	 * them to quoteDetails.
	 */
	private double totalAmt1;
	
	private double totalAmt2;
	
	private double totalAmt3;
	
	private double totalAmt4;
	
	private double totalAmt5;
	
	private double totalAmt6;
	
	private double totalAmt7;
	
	private String transactionId;
	
	/**
	 * Starts as "0", so a new object reads as no discount whatever promo holds.
	 */
	private String promoDiscount = "0";
	
	private String gstInvoice = "";
	
	/**
	 * Freight, insurance and packing are doubles, while their matching freightgst, packinggst and
	 * insurancegst fields are strings.
	 */
	private double freight;
	
	private double insurance;
	
	private double packing;
	
	/**
	 * These three default to "" rather than "0"; Double.parseDouble on that empty default throws
	 * NumberFormatException, so a caller that parses them must treat "" on its own.
	 */
	private String freightgst = "";
	
	private String packinggst = "";
	
	private String insurancegst = "";
	
	private String orderName = "";
	
	private String requestorCountry;
	
	private String requestorState;
	
	private String requestorGSTNo;
	
	private int sellerId;
	
	private String latitude = "";
	
	private String longitude = "";
	
	/**
	 * Held as an int starting at 0, which is also what a getter returns when no pincode was ever
	 * set.
	 */
	private int pincode = 0;
	
	private String dispatchThrough = "";
	
	private String additionalData = "";
	
	private int courierId = 0;
	
	private String referenceNo = "";
	
	private String pointsUsed = "";
	
	/**
	 * Stored as text with a "0" default and never recomputed from the line items or tax fields.
	 */
	private String totalProductGST = "0";
	
	private String orderNo = "";
	
	private String pointsData = "";
	
	/**
	 * Net total is whatever the caller last set; changing charges, taxes or totals does not update
	 * it.
	 */
	private String netTotal = "0";
	
	private String voucherNo = "";
	
	private String sellerLatitude = "";
	
	private String sellerLongitude =  "";
	

	/**
	 * Each getter returns its field as is, and each setter assigns its argument without a null
	 * check or conversion.
	 */
	public String getDeliveryType() {
		return deliveryType;
	}

	public void setDeliveryType(String deliveryType) {
		this.deliveryType = deliveryType;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public String getTax1Rate() {
		return tax1Rate;
	}

	public void setTax1Rate(String tax1Rate) {
		this.tax1Rate = tax1Rate;
	}

	public String getTax2Rate() {
		return tax2Rate;
	}

	public void setTax2Rate(String tax2Rate) {
		this.tax2Rate = tax2Rate;
	}

	public String getTax3Rate() {
		return tax3Rate;
	}

	public void setTax3Rate(String tax3Rate) {
		this.tax3Rate = tax3Rate;
	}

	public String getTax4Rate() {
		return tax4Rate;
	}

	public void setTax4Rate(String tax4Rate) {
		this.tax4Rate = tax4Rate;
	}

	public String getTax1Name() {
		return tax1Name;
	}

	public void setTax1Name(String tax1Name) {
		this.tax1Name = tax1Name;
	}

	public String getTax2Name() {
		return tax2Name;
	}

	public void setTax2Name(String tax2Name) {
		this.tax2Name = tax2Name;
	}

	public String getTax3Name() {
		return tax3Name;
	}

	public void setTax3Name(String tax3Name) {
		this.tax3Name = tax3Name;
	}

	public String getTax4Name() {
		return tax4Name;
	}

	public void setTax4Name(String tax4Name) {
		this.tax4Name = tax4Name;
	}
	
	public String getTax1Value() {
		return tax1Value;
	}

	public void setTax1Value(String tax1Value) {
		this.tax1Value = tax1Value;
	}

	public String getTax2Value() {
		return tax2Value;
	}

	public void setTax2Value(String tax2Value) {
		this.tax2Value = tax2Value;
	}

	public String getTax3Value() {
		return tax3Value;
	}

	public void setTax3Value(String tax3Value) {
		this.tax3Value = tax3Value;
	}

	public String getTax4Value() {
		return tax4Value;
	}

	public void setTax4Value(String tax4Value) {
		this.tax4Value = tax4Value;
	}
	
	
	public String getDualTax() {
		return dualTax;
	}

	public void setDualTax(String dualTax) {
		this.dualTax = dualTax;
	}

	public String getAdditionalCharges() {
		return additionalCharges;
	}

	public void setAdditionalCharges(String additionalCharges) {
		this.additionalCharges = additionalCharges;
	}

	public String getDeliveryCharges() {
		return deliveryCharges;
	}

	public void setDeliveryCharges(String deliveryCharges) {
		this.deliveryCharges = deliveryCharges;
	}

	public String getPromoDiscount() {
		return promoDiscount;
	}

	public void setPromoDiscount(String promoDiscount) {
		this.promoDiscount = promoDiscount;
	}

	public String getPromo() {
		return promo;
	}

	public void setPromo(String promo) {
		this.promo = promo;
	}

	public String getRequestorPAN() {
		return requestorPAN;
	}

	public void setRequestorPAN(String requestorPAN) {
		this.requestorPAN = requestorPAN;
	}


	public int getTotalQty() {
		return totalQty;
	}

	public void setTotalQty(int totalQty) {
		this.totalQty = totalQty;
	}

	public double getTotalAmt1() {
		return totalAmt1;
	}

	public void setTotalAmt1(double totalAmt1) {
		this.totalAmt1 = totalAmt1;
	}

	public double getTotalAmt2() {
		return totalAmt2;
	}

	public void setTotalAmt2(double totalAmt2) {
		this.totalAmt2 = totalAmt2;
	}

	public double getTotalAmt3() {
		return totalAmt3;
	}

	public void setTotalAmt3(double totalAmt3) {
		this.totalAmt3 = totalAmt3;
	}

	public double getTotalAmt4() {
		return totalAmt4;
	}

	public void setTotalAmt4(double totalAmt4) {
		this.totalAmt4 = totalAmt4;
	}

	public double getTotalAmt5() {
		return totalAmt5;
	}

	public void setTotalAmt5(double totalAmt5) {
		this.totalAmt5 = totalAmt5;
	}

	public double getTotalAmt6() {
		return totalAmt6;
	}

	public void setTotalAmt6(double totalAmt6) {
		this.totalAmt6 = totalAmt6;
	}

	public double getTotalAmt7() {
		return totalAmt7;
	}

	public void setTotalAmt7(double totalAmt7) {
		this.totalAmt7 = totalAmt7;
	}

	/**
	 * The constructor sets nothing itself; every starting value comes from the field initializers,
	 * which run in declaration order before its empty body.
	 */
	public QuoteRequest() {
	}
	
	public String getRequestorAddress() {
		return requestorAddress;
	}

	public void setRequestorAddress(String requestorAddress) {
		this.requestorAddress = requestorAddress;
	}

	public String getRequestorComment() {
		return requestorComment;
	}

	public void setRequestorComment(String requestorComment) {
		this.requestorComment = requestorComment;
	}
	
	public String getRequestorCompanyName() {
		return requestorCompanyName;
	}

	public void setRequestorCompanyName(String requestorCompanyName) {
		this.requestorCompanyName = requestorCompanyName;
	}

	public int getQuoteId() {
		return quoteId;
	}

	public void setQuoteId(int quoteId) {
		this.quoteId = quoteId;
	}

	public int getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(int merchantId) {
		this.merchantId = merchantId;
	}

	public String getRequestorName() {
		return requestorName;
	}

	public void setRequestorName(String requestorName) {
		this.requestorName = requestorName;
	}

	public String getRequestorEmail() {
		return requestorEmail;
	}

	public void setRequestorEmail(String requestorEmail) {
		this.requestorEmail = requestorEmail;
	}

	public String getRequestorPhone() {
		return requestorPhone;
	}

	public void setRequestorPhone(String requestorPhone) {
		this.requestorPhone = requestorPhone;
	}

	public String getRequestorCity() {
		return requestorCity;
	}

	public void setRequestorCity(String requestorCity) {
		this.requestorCity = requestorCity;
	}

	public String getRequestDate() {
		return requestDate;
	}

	public void setRequestDate(String requestDate) {
		this.requestDate = requestDate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getRegisteredClientId() {
		return registeredClientId;
	}

	public void setRegisteredClientId(int registeredClientId) {
		this.registeredClientId = registeredClientId;
	}

	public String getClientGCMKey() {
		return clientGCMKey;
	}

	public void setClientGCMKey(String clientGCMKey) {
		this.clientGCMKey = clientGCMKey;
	}

	/**
	 * Returns the same field as getSparseQuoteDetails further down; the two getters can be used in
	 * place of each other.
	 */
	public SparseArray<ArrayList<QuoteDetails>> getSparseQuoteDetail() {
		return sparseQuoteDetails;
	}

	/**
	 * Despite the parameter name, this writes sparseQuoteDetails and leaves the quoteDetails list
	 * untouched. The reference is stored, so later changes the caller makes to that SparseArray
	 * are seen here.
	 */
	public void setSparseQuoteDetails(
			SparseArray<ArrayList<QuoteDetails>> quoteDetails) {
		this.sparseQuoteDetails = quoteDetails;
	}
	
	

	/**
	 * Hands back the stored list itself, so adding or removing items through the result changes
	 * this request's details.
	 */
	public ArrayList<QuoteDetails> getQuoteDetails() {
		return quoteDetails;
	}

	/**
	 * Stores the caller's list reference; a later change to that list through either reference is
	 * seen by both.
	 */
	public void setQuoteDetails(ArrayList<QuoteDetails> quoteDetails) {
		this.quoteDetails = quoteDetails;
	}

	public String getRequestorVAT() {
		return requestorVAT;
	}

	public void setRequestorVAT(String requestorVAT) {
		this.requestorVAT = requestorVAT;
	}

	public String getRequestorCST() {
		return requestorCST;
	}

	public void setRequestorCST(String requestorCST) {
		this.requestorCST = requestorCST;
	}

	public int getPoNumber() {
		return poNumber;
	}

	public void setPoNumber(int poNumber) {
		this.poNumber = poNumber;
	}
	
	public String getRequestorRole() {
		return requestorRole;
	}

	public void setRequestorRole(String requestorRole) {
		this.requestorRole = requestorRole;
	}
	
	public int getPriceType() {
		return priceType;
	}

	public void setPriceType(int priceType) {
		this.priceType = priceType;
	}

	public long getPreferredDeliveryTime() {
		return preferredDeliveryTime;
	}

	public void setPreferredDeliveryTime(long preferredDeliveryTime) {
		this.preferredDeliveryTime = preferredDeliveryTime;
	}

	public String getRequestorLandmark() {
		return requestorLandmark;
	}

	public void setRequestorLandmark(String requestorLandmark) {
		this.requestorLandmark = requestorLandmark;
	}

	public String getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	/**
	 * This string is not derived from preferredDeliveryTime; a caller that changes one has to set
	 * the other to keep them matching.
	 */
	public String getPreferredDeliveryTimeToDisplay() {
		return preferredDeliveryTimeToDisplay;
	}

	public void setPreferredDeliveryTimeToDisplay(
			String preferredDeliveryTimeToDisplay) {
		this.preferredDeliveryTimeToDisplay = preferredDeliveryTimeToDisplay;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getModeOfTransport() {
		return modeOfTransport;
	}

	public void setModeOfTransport(String modeOfTransport) {
		this.modeOfTransport = modeOfTransport;
	}

	public String getPaymentMode() {
		return paymentMode;
	}

	public void setPaymentMode(String paymentMode) {
		this.paymentMode = paymentMode;
	}
	
	/**
	 * Same result as getSparseQuoteDetail; both read sparseQuoteDetails.
	 */
	public SparseArray<ArrayList<QuoteDetails>> getSparseQuoteDetails() {
		return sparseQuoteDetails;
	}

	public String getGstInvoice() {
		return gstInvoice;
	}

	public void setGstInvoice(String gstInvoice) {
		this.gstInvoice = gstInvoice;
	}

	public double getFreight() {
		return freight;
	}

	public void setFreight(double freight) {
		this.freight = freight;
	}

	public double getInsurance() {
		return insurance;
	}

	public void setInsurance(double insurance) {
		this.insurance = insurance;
	}

	public double getPacking() {
		return packing;
	}

	public void setPacking(double packing) {
		this.packing = packing;
	}

	public String getFreightgst() {
		return freightgst;
	}

	public void setFreightgst(String freightgst) {
		this.freightgst = freightgst;
	}

	public String getPackinggst() {
		return packinggst;
	}

	public void setPackinggst(String packinggst) {
		this.packinggst = packinggst;
	}

	public String getInsurancegst() {
		return insurancegst;
	}

	public void setInsurancegst(String insurancegst) {
		this.insurancegst = insurancegst;
	}

	public String getOrderName() {
		return orderName;
	}

	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}


	/**
	 * Although declared after the methods above, this still starts as false, because every field
	 * initializer runs when the object is created.
	 */
	private boolean selected = false;

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Starts as "" rather than null, so comparing it with equals on a fresh object does not throw.
	 */
	private String quoteUID = "";

	public String getQuoteUID() {
		return quoteUID;
	}

	public void setQuoteUID(String quoteUID) {
		this.quoteUID = quoteUID;
	}

	public String getRequestorGSTNo() {
		return requestorGSTNo;
	}

	public void setRequestorGSTNo(String requestorGSTNo) {
		this.requestorGSTNo = requestorGSTNo;
	}

	public String getRequestorState() {
		return requestorState;
	}

	public void setRequestorState(String requestorState) {
		this.requestorState = requestorState;
	}

	public String getRequestorCountry() {
		return requestorCountry;
	}

	public void setRequestorCountry(String requestorCountry) {
		this.requestorCountry = requestorCountry;
	}

	public int getSellerId() {
		return sellerId;
	}

	public void setSellerId(int sellerId) {
		this.sellerId = sellerId;
	}

	/**
	 * Coordinates are kept as text with "" defaults; nothing here parses them or checks their
	 * range.
	 */
	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	/**
	 * A setter call with 0 cannot be told apart from a pincode that was never set.
	 */
	public int getPincode() {
		return pincode;
	}

	public void setPincode(int pincode) {
		this.pincode = pincode;
	}

	public String getDispatchThrough() {
		return dispatchThrough;
	}

	public void setDispatchThrough(String dispatchThrough) {
		this.dispatchThrough = dispatchThrough;
	}

	/**
	 * Free text with an "" default; this class reads and writes it only as a whole string.
	 */
	public String getAdditionalData() {
		return additionalData;
	}

	public void setAdditionalData(String additionalData) {
		this.additionalData = additionalData;
	}

	/**
	 * Courier id starts at 0, the same as an unset id.
	 */
	public int getCourierId() {
		return courierId;
	}

	public void setCourierId(int courierId) {
		this.courierId = courierId;
	}

	public String getReferenceNo() {
		return referenceNo;
	}

	public void setReferenceNo(String referenceNo) {
		this.referenceNo = referenceNo;
	}

	/**
	 * Points are stored as text with an "" default, unlike the "0" used for the amount fields.
	 */
	public String getPointsUsed() {
		return pointsUsed;
	}

	public void setPointsUsed(String pointsUsed) {
		this.pointsUsed = pointsUsed;
	}

	public String getTotalProductGST() {
		return totalProductGST;
	}

	public void setTotalProductGST(String totalProductGST) {
		this.totalProductGST = totalProductGST;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getPointsData() {
		return pointsData;
	}

	public void setPointsData(String pointsData) {
		this.pointsData = pointsData;
	}

	public String getNetTotal() {
		return netTotal;
	}

	public void setNetTotal(String netTotal) {
		this.netTotal = netTotal;
	}

	public String getVoucherNo() {
		return voucherNo;
	}

	public void setVoucherNo(String voucherNo) {
		this.voucherNo = voucherNo;
	}

	/**
	 * Seller coordinates are kept apart from the requestor's latitude and longitude and also
	 * default to "".
	 */
	public String getSellerLatitude() {
		return sellerLatitude;
	}

	public void setSellerLatitude(String sellerLatitude) {
		this.sellerLatitude = sellerLatitude;
	}

	public String getSellerLongitude() {
		return sellerLongitude;
	}

	public void setSellerLongitude(String sellerLongitude) {
		this.sellerLongitude = sellerLongitude;
	}

}
