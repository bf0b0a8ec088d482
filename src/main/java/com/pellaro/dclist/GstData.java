/*
 * Read-only seller details for a GST bill. There are only getters, so the fields hold whatever the
 * parsing put in them.
 */
package com.pellaro.dclist;

/**
 * Seller details printed on a GST bill, parsed with Gson from AppProperty.buyerGstData.
 */
public class GstData {

	private String sellerCompany;
	private String sellerAddress;
	private String sellerContact;
	private String sellerEmail;
	private String sellerGSTNo;
	/**
	 * footer1 is the single footer field. It stays null when the parsed data has no such entry.
	 */
	private String footer1;

	public String getSellerCompany() {
		return sellerCompany;
	}

	public String getSellerAddress() {
		return sellerAddress;
	}

	public String getSellerContact() {
		return sellerContact;
	}

	public String getSellerEmail() {
		return sellerEmail;
	}

	public String getSellerGSTNo() {
		return sellerGSTNo;
	}

	public String getFooter1() {
		return footer1;
	}
}
