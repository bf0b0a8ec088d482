/*
 * Carries one order line as category, pd, product and seller ids plus a quantity, all ints that
 * stay 0 unless set; it has setters only, so it is filled and then written out whole.
 */
package com.pellaro.dclist;

/**
 * One order line of QuoteRequestClient, written into the same JSON.
 */
public class QuoteDetailsRequest {

	private int catId;
	private int pdId;
	private int productId;
	private int quantity;
	private int sellerId;

	public void setCatId(int catId) {
		this.catId = catId;
	}

	public void setPdId(int pdId) {
		this.pdId = pdId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void setSellerId(int sellerId) {
		this.sellerId = sellerId;
	}
}
