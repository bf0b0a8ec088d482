/*
 * Carries one order line for the REST order: ids and quantity, a discount both as a number and as
 * text, a single price beside seven numbered prices, GST, seller, size, colour and productOptions
 * text. It has setters only, so values go in and leave only through the JSON writer. With Gson's
 * default settings, strings left null are dropped from the JSON, while unset numbers are written
 * as 0.
 */
package com.pellaro.dclist;

/**
 * One order line of QuoteRequestClientRest, written into the same JSON.
 */
public class QuoteDetailsRequestRest {

	private String productOptions;
	private int catId;
	private int pdId;
	private int productId;
	private int quantity;
	/**
	 * discount and discountStr are independent fields; setting one does not update the other, so a
	 * caller that wants them to agree must set both.
	 */
	private double discount;
	private String discountStr;
	/**
	 * price is stored apart from price1 to price7, and none of them is derived from another here.
	 */
	private double price;
	private double price1;
	private double price2;
	private double price3;
	private double price4;
	private double price5;
	private double price6;
	private double price7;
	private String GST;
	private int sellerId;
	private String sizeUnit;
	private String sizeUnitValue;
	private String color;

	public void setProductOptions(String productOptions) {
		this.productOptions = productOptions;
	}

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

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public void setDiscountStr(String discountStr) {
		this.discountStr = discountStr;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setPrice1(double price1) {
		this.price1 = price1;
	}

	public void setPrice2(double price2) {
		this.price2 = price2;
	}

	public void setPrice3(double price3) {
		this.price3 = price3;
	}

	public void setPrice4(double price4) {
		this.price4 = price4;
	}

	public void setPrice5(double price5) {
		this.price5 = price5;
	}

	public void setPrice6(double price6) {
		this.price6 = price6;
	}

	public void setPrice7(double price7) {
		this.price7 = price7;
	}

	public void setGST(String GST) {
		this.GST = GST;
	}

	public void setSellerId(int sellerId) {
		this.sellerId = sellerId;
	}

	public void setSizeUnit(String sizeUnit) {
		this.sizeUnit = sizeUnit;
	}

	public void setSizeUnitValue(String sizeUnitValue) {
		this.sizeUnitValue = sizeUnitValue;
	}

	public void setColor(String color) {
		this.color = color;
	}
}
