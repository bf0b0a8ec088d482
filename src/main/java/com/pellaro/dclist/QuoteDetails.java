/*
 * Holds one quote or order line as plain mutable state: ids, an ordered quantity and a stock
 * count, seven numbered prices, weights, shipping amount, and descriptive text such as name,
 * brand, size, colour, GST and HSN code. Each field is reached only through its own setter and
 * getter, with no validation and no value derived from another. Numbers start at 0 and text at
 * null until set, so a reader of a text field must allow for null.
 */
package com.pellaro.dclist;

/**
 * One line of a quote or order: a product variant with its quantity, prices and totals. The total
 * amount is kept as text and is parsed by the callers.
 */
public class QuoteDetails {

	/**
	 * Ids are int and stay 0 until a setter runs, so an id that was never set looks the same as an
	 * id set to 0.
	 */
	private int productId;
	private int catId;
	private int pdId;
	/**
	 * The ordered quantity is never checked against availableStock here, so a quantity above the
	 * stock is stored exactly as given.
	 */
	private int quantity;
	private int availableStock;
	/**
	 * totalqty is kept apart from quantity, grossQty and totalGrossqty; none is computed from
	 * another in this class, so each has to be set on its own.
	 */
	private int totalqty;
	/**
	 * The seven numbered prices have no rule linking them here; each is written and read
	 * independently and defaults to 0.
	 */
	private double price1;
	private double price2;
	private double price3;
	private double price4;
	private double price5;
	private double price6;
	private double price7;
	private double grossQty;
	private double totalGrossqty;
	/**
	 * Shipping amount, weights and pieces are double, so pieces can hold a fractional count as
	 * well as a whole one.
	 */
	private double shippingAmt;
	private double netWeight;
	private double grossWeight;
	private double pieces;
	private String productName;
	private String productDesc;
	private String productImage;
	private String productBrand;
	private String itemCode;
	private String color;
	private String sizeUnit;
	private String sizeUnitValue;
	/**
	 * avlPrice, avlSize and avlColor are single strings rather than numbers or lists; any
	 * splitting or parsing of them is left to the reader.
	 */
	private String avlPrice;
	private String avlSize;
	private String avlColor;
	/**
	 * GST and HSNCode keep their upper-case field names, and their accessors are getGST/setGST and
	 * getHSNCode/setHSNCode, so any name-based mapping must use them as they stand.
	 */
	private String GST;
	private String HSNCode;
	private String style;
	private String stockType;
	private String totalAmount;
	private String productCategory;
	private String productTaxType;
	private String infoImage;
	private String additionalDetails;

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public int getCatId() {
		return catId;
	}

	public void setCatId(int catId) {
		this.catId = catId;
	}

	public int getPdId() {
		return pdId;
	}

	public void setPdId(int pdId) {
		this.pdId = pdId;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public int getAvailableStock() {
		return availableStock;
	}

	public void setAvailableStock(int availableStock) {
		this.availableStock = availableStock;
	}

	/**
	 * Returns the stored total quantity as it was set; it is not summed from quantity or from any
	 * other line.
	 */
	public int getTotalqty() {
		return totalqty;
	}

	public void setTotalqty(int totalqty) {
		this.totalqty = totalqty;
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

	public double getGrossQty() {
		return grossQty;
	}

	public void setGrossQty(double grossQty) {
		this.grossQty = grossQty;
	}

	public double getTotalGrossqty() {
		return totalGrossqty;
	}

	public void setTotalGrossqty(double totalGrossqty) {
		this.totalGrossqty = totalGrossqty;
	}

	public double getShippingAmt() {
		return shippingAmt;
	}

	public void setShippingAmt(double shippingAmt) {
		this.shippingAmt = shippingAmt;
	}

	public double getNetWeight() {
		return netWeight;
	}

	public void setNetWeight(double netWeight) {
		this.netWeight = netWeight;
	}

	public double getGrossWeight() {
		return grossWeight;
	}

	public void setGrossWeight(double grossWeight) {
		this.grossWeight = grossWeight;
	}

	public double getPieces() {
		return pieces;
	}

	public void setPieces(double pieces) {
		this.pieces = pieces;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public String getProductImage() {
		return productImage;
	}

	public void setProductImage(String productImage) {
		this.productImage = productImage;
	}

	public String getProductBrand() {
		return productBrand;
	}

	public void setProductBrand(String productBrand) {
		this.productBrand = productBrand;
	}

	public String getItemCode() {
		return itemCode;
	}

	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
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

	public String getAvlPrice() {
		return avlPrice;
	}

	public void setAvlPrice(String avlPrice) {
		this.avlPrice = avlPrice;
	}

	public String getAvlSize() {
		return avlSize;
	}

	public void setAvlSize(String avlSize) {
		this.avlSize = avlSize;
	}

	public String getAvlColor() {
		return avlColor;
	}

	public void setAvlColor(String avlColor) {
		this.avlColor = avlColor;
	}

	public String getGST() {
		return GST;
	}

	public void setGST(String GST) {
		this.GST = GST;
	}

	public String getHSNCode() {
		return HSNCode;
	}

	public void setHSNCode(String HSNCode) {
		this.HSNCode = HSNCode;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getStockType() {
		return stockType;
	}

	public void setStockType(String stockType) {
		this.stockType = stockType;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	/**
	 * The four setters from here down have no matching getters in this class, so their values are
	 * written but never read back through an accessor.
	 */
	public void setProductCategory(String productCategory) {
		this.productCategory = productCategory;
	}

	public void setProductTaxType(String productTaxType) {
		this.productTaxType = productTaxType;
	}

	public void setInfoImage(String infoImage) {
		this.infoImage = infoImage;
	}

	public void setAdditionalDetails(String additionalDetails) {
		this.additionalDetails = additionalDetails;
	}
}
