/*
 * A plain data holder for one cart line, with getter/setter pairs and no validation or logic.
 * Every field except the int id is a String and stays null until it is set.
 */
package com.pellaro.customlistviewswipe;

/**
 * One row of the cart list: a product with its quantity, rate and amount as display text. itemId is
 * the product id. Numbers such as the quantity and rate are kept as text and parsed where needed.
 */
public class ItemRow {

	/**
	 * A primitive int, so it reads 0 until setItemId is called.
	 */
	private int itemId;
	private String itemName;
	private String itemCode;
	/**
	 * Quantity as text; ItemAdapter shows it as it is, without formatting.
	 */
	private String itemQty;
	/**
	 * Amount as text; ItemAdapter shows it only when its price rule allows.
	 */
	private String itemAmount;
	/**
	 * Rate as text; any arithmetic on it needs parsing first.
	 */
	private String itemRate;
	/**
	 * Unit, colour and size are joined by ItemAdapter into the row's details line, with blank
	 * values skipped.
	 */
	private String itemUnit;
	private String itemColor;
	private String itemSize;
	/**
	 * The product image URL; customImage is a "file://" path of a customised image.
	 */
	private String url;
	/**
	 * When non-null and non-empty, ItemAdapter shows this instead of url.
	 */
	private String customImage;
	/**
	 * The department (or vendor company id) the product belongs to.
	 */
	private String department;
	/**
	 * The per-round charge as numeric text.
	 */
	private String shippingCharge;
	/**
	 * The fields from here on are carried as-is and are not read by ItemAdapter.
	 */
	private String style;
	private String brand;
	/**
	 * The getter and setter keep the upper-case name: getHSNCode and setHSNCode.
	 */
	private String HSNCode;
	private String orderedUnit;
	private String additionalDetails;
	/**
	 * The getter and setter keep the upper-case name: getGST and setGST.
	 */
	private String GST;
	private String packing;
	private String netWeight;
	private String grossWeight;
	private String pieces;
	private String foodType;

	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getItemCode() {
		return itemCode;
	}

	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	public String getItemQty() {
		return itemQty;
	}

	public void setItemQty(String itemQty) {
		this.itemQty = itemQty;
	}

	public String getItemAmount() {
		return itemAmount;
	}

	public void setItemAmount(String itemAmount) {
		this.itemAmount = itemAmount;
	}

	public String getItemRate() {
		return itemRate;
	}

	public void setItemRate(String itemRate) {
		this.itemRate = itemRate;
	}

	public String getItemUnit() {
		return itemUnit;
	}

	public void setItemUnit(String itemUnit) {
		this.itemUnit = itemUnit;
	}

	public String getItemColor() {
		return itemColor;
	}

	public void setItemColor(String itemColor) {
		this.itemColor = itemColor;
	}

	public String getItemSize() {
		return itemSize;
	}

	public void setItemSize(String itemSize) {
		this.itemSize = itemSize;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCustomImage() {
		return customImage;
	}

	public void setCustomImage(String customImage) {
		this.customImage = customImage;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getShippingCharge() {
		return shippingCharge;
	}

	public void setShippingCharge(String shippingCharge) {
		this.shippingCharge = shippingCharge;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getHSNCode() {
		return HSNCode;
	}

	public void setHSNCode(String HSNCode) {
		this.HSNCode = HSNCode;
	}

	public String getOrderedUnit() {
		return orderedUnit;
	}

	public void setOrderedUnit(String orderedUnit) {
		this.orderedUnit = orderedUnit;
	}

	public String getAdditionalDetails() {
		return additionalDetails;
	}

	public void setAdditionalDetails(String additionalDetails) {
		this.additionalDetails = additionalDetails;
	}

	public String getGST() {
		return GST;
	}

	public void setGST(String GST) {
		this.GST = GST;
	}

	public String getPacking() {
		return packing;
	}

	public void setPacking(String packing) {
		this.packing = packing;
	}

	public String getNetWeight() {
		return netWeight;
	}

	public void setNetWeight(String netWeight) {
		this.netWeight = netWeight;
	}

	public String getGrossWeight() {
		return grossWeight;
	}

	public void setGrossWeight(String grossWeight) {
		this.grossWeight = grossWeight;
	}

	public String getPieces() {
		return pieces;
	}

	public void setPieces(String pieces) {
		this.pieces = pieces;
	}

	public String getFoodType() {
		return foodType;
	}

	public void setFoodType(String foodType) {
		this.foodType = foodType;
	}
}
