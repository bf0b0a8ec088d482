/*
 * Carries the fields of one product enquiry as plain properties, set one by one from the form and
 * read back by the sender. Each of the two times is stored twice, once as text and once as a long,
 * and nothing keeps each pair consistent. Numbers start at 0 and text at null, so an unset age or
 * id reads as 0.
 */
package com.pellaro.dclist;

/**
 * An enquiry or booking for a product, filled from the enquiry form and sent to the server.
 */
public class ProductEnquiry {

	private String productName;
	private String productDescription;
	private String imageUrl;
	/**
	 * These two text times are set separately from their long counterparts below, so the pair can
	 * disagree if only one is updated.
	 */
	private String availabilityTime;
	private String requiredTime;
	private String remarks;
	private String customerName;
	private String contactNo;
	private String address;
	private String status;
	private String companyName;
	/**
	 * Both are free text; nothing checks them against a fixed set of values.
	 */
	private String deliveryType;
	private String emailId;
	private String enquiryFormType;
	/**
	 * Default to 0 until set; the setters store the value as given.
	 */
	private long availabilityTimeInLong;
	private long requiredTimeInLong;
	/**
	 * Reads 0 until set, so an enquiry without an age cannot be told apart from age 0.
	 */
	private int customerAge;
	/**
	 * Both ids also default to 0, and nothing checks that they were set before the enquiry is
	 * sent.
	 */
	private int userId;
	private int merchantId;

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductDescription() {
		return productDescription;
	}

	public void setProductDescription(String productDescription) {
		this.productDescription = productDescription;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getAvailabilityTime() {
		return availabilityTime;
	}

	public void setAvailabilityTime(String availabilityTime) {
		this.availabilityTime = availabilityTime;
	}

	public String getRequiredTime() {
		return requiredTime;
	}

	public void setRequiredTime(String requiredTime) {
		this.requiredTime = requiredTime;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getContactNo() {
		return contactNo;
	}

	public void setContactNo(String contactNo) {
		this.contactNo = contactNo;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getDeliveryType() {
		return deliveryType;
	}

	public void setDeliveryType(String deliveryType) {
		this.deliveryType = deliveryType;
	}

	public String getEmailId() {
		return emailId;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public String getEnquiryFormType() {
		return enquiryFormType;
	}

	public void setEnquiryFormType(String enquiryFormType) {
		this.enquiryFormType = enquiryFormType;
	}

	public long getAvailabilityTimeInLong() {
		return availabilityTimeInLong;
	}

	/**
	 * Takes the value as given; no conversion to or from availabilityTime happens here.
	 */
	public void setAvailabilityTimeInLong(long availabilityTimeInLong) {
		this.availabilityTimeInLong = availabilityTimeInLong;
	}

	public long getRequiredTimeInLong() {
		return requiredTimeInLong;
	}

	/**
	 * Like the availability pair, this is independent of the requiredTime text.
	 */
	public void setRequiredTimeInLong(long requiredTimeInLong) {
		this.requiredTimeInLong = requiredTimeInLong;
	}

	public int getCustomerAge() {
		return customerAge;
	}

	public void setCustomerAge(int customerAge) {
		this.customerAge = customerAge;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(int merchantId) {
		this.merchantId = merchantId;
	}
}
