/*
 * Holds the pricing and stock values of one product variant, filled field by field through setters
 * and read back through getters. Seven numbered price slots, the stock figures and the raw price
 * table sit side by side, with no rule in this class linking them. The category id goes in as an
 * int and comes out as text through getCatId.
 */
package com.pellaro.dclist;

import com.google.gson.JsonObject;

/**
 * One priced variant (size, colour, unit) of a product, kept per product id in
 * Constants.productData. All values come from the product service through the setters; numbers start
 * at 0 and text at null until set.
 */
public class ProductData {

	/**
	 * id names this variant, and productId links it to its product; both read 0 until set.
	 */
	private int id;
	private int productId;
	/**
	 * All seven price slots default to 0.0, so an unset slot cannot be told apart from a price of
	 * zero.
	 */
	private double price1;
	private double price2;
	private double price3;
	private double price4;
	private double price5;
	private double price6;
	private double price7;
	/**
	 * Stock is a double while the warning limit is an int; no code here compares the two.
	 */
	private double availableStock;
	private int stockLimitWarning;
	/**
	 * The buyer's chosen count for this variant; it starts at 0, and the setter accepts any int,
	 * negatives included.
	 */
	private int selectedQuantity;
	private String sizeUnit;
	private String sizeUnitValue;
	private String color;
	private String itemCode;
	private String imageUrl;
	/**
	 * These values are kept as text and never parsed in this class, so callers must convert them
	 * and handle null.
	 */
	private String discount;
	private String rebate;
	private String multiPrice;
	private String orderingUnit;
	private String additionalDetails;
	/**
	 * The raw price table of this variant as the service sent it; it may be a JSON null.
	 */
	private JsonObject prices;
	/**
	 * These four fields have setters only; their values are stored but never read back through
	 * this class.
	 */
	private String additionalInfo;
	private String dataName;
	private String dataDescription;
	private String status;
	/**
	 * Stored as the int the service gives, but read back as text (see getCatId).
	 */
	private int catId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public double getPrice1() {
		return price1;
	}

	public void setPrice1(double price1) {
		this.price1 = price1;
	}

	public double getPrice2() {
		return price2;
	}

	public void setPrice2(double price2) {
		this.price2 = price2;
	}

	public double getPrice3() {
		return price3;
	}

	public void setPrice3(double price3) {
		this.price3 = price3;
	}

	public double getPrice4() {
		return price4;
	}

	public void setPrice4(double price4) {
		this.price4 = price4;
	}

	public double getPrice5() {
		return price5;
	}

	public void setPrice5(double price5) {
		this.price5 = price5;
	}

	public double getPrice6() {
		return price6;
	}

	public void setPrice6(double price6) {
		this.price6 = price6;
	}

	public double getPrice7() {
		return price7;
	}

	public void setPrice7(double price7) {
		this.price7 = price7;
	}

	public double getAvailableStock() {
		return availableStock;
	}

	public void setAvailableStock(double availableStock) {
		this.availableStock = availableStock;
	}

	public int getStockLimitWarning() {
		return stockLimitWarning;
	}

	public void setStockLimitWarning(int stockLimitWarning) {
		this.stockLimitWarning = stockLimitWarning;
	}

	public int getSelectedQuantity() {
		return selectedQuantity;
	}

	public void setSelectedQuantity(int selectedQuantity) {
		this.selectedQuantity = selectedQuantity;
	}

	public String getSizeUnit() {
		return sizeUnit;
	}

	public void setSizeUnit(String sizeUnit) {
		this.sizeUnit = sizeUnit;
	}

	public String getSizeUnitValue() {
		return sizeUnitValue;
	}

	public void setSizeUnitValue(String sizeUnitValue) {
		this.sizeUnitValue = sizeUnitValue;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getItemCode() {
		return itemCode;
	}

	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getRebate() {
		return rebate;
	}

	public void setRebate(String rebate) {
		this.rebate = rebate;
	}

	public String getMultiPrice() {
		return multiPrice;
	}

	public void setMultiPrice(String multiPrice) {
		this.multiPrice = multiPrice;
	}

	public String getOrderingUnit() {
		return orderingUnit;
	}

	public void setOrderingUnit(String orderingUnit) {
		this.orderingUnit = orderingUnit;
	}

	public String getAdditionalDetails() {
		return additionalDetails;
	}

	public void setAdditionalDetails(String additionalDetails) {
		this.additionalDetails = additionalDetails;
	}

	public JsonObject getPrices() {
		return prices;
	}

	/**
	 * Stores the given JsonObject itself, so later changes to that object show through getPrices;
	 * a Java null is accepted too.
	 */
	public void setPrices(JsonObject prices) {
		this.prices = prices;
	}

	public void setAdditionalInfo(String additionalInfo) {
		this.additionalInfo = additionalInfo;
	}

	public void setDataName(String dataName) {
		this.dataName = dataName;
	}

	public void setDataDescription(String dataDescription) {
		this.dataDescription = dataDescription;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Returns the category id as text. Cart.setCartCatId has a String overload that parses it
	 * back, so callers can hand it on either way.
	 */
	public String getCatId() {
		// For example, catId 12 gives "12", and an unset id gives "0", so the result is never
		// null.
		return String.valueOf(catId);
	}

	/**
	 * Any int is accepted, negatives included; getCatId then returns text such as "-1".
	 */
	public void setCatId(int catId) {
		this.catId = catId;
	}
}
