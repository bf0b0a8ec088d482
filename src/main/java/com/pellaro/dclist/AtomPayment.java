/*
 * Carries one order line's product data to an adapter row as a flat set of fields, all filled once
 * by the constructor. Only the id, name, item code, total amount, total quantity and image have
 * getters; the other fields are stored but never read back through this class. Nothing is
 * converted or checked, so each argument is kept exactly as passed.
 */
package com.pellaro.dclist;

/**
 * One product of an order on the order details screen (a row of MyRecyclerAdapter), built from
 * the order's first line for that product. Prices and the total amount are display text; the
 * quantities and weights keep their numbers.
 */
public class AtomPayment {

	private int productID;
	private String name;
	private String description;
	/**
	 * The quantity is text while totalQty is an int; the two are stored separately, and nothing
	 * here keeps them in agreement.
	 */
	private String qty;
	/**
	 * Passed as "" by the order screen; kept as given.
	 */
	private String remarks;
	private String price1;
	private String price2;
	private String price3;
	private String price4;
	private String price5;
	private String price6;
	private String price7;
	private String sizeUnit;
	private String sizeUnitValue;
	private String color;
	private String itemCode;
	private String totalAmount;
	private int totalQty;
	private double totalGrossQty;
	/**
	 * Two flags the order screen passes as 0 and 1; kept as given.
	 */
	private int selected;
	private int editable;
	private String image;
	private String avlPrice;
	private String avlSize;
	private String avlColor;
	private int pdId;
	private int availableStock;
	private int catId;
	private String catName;
	private String shippingAmt;
	private String brand;
	private String style;
	private String gst;
	private String hsnCode;
	/**
	 * The weights, pieces and grossQty are doubles, so fractional values are kept; totalGrossQty
	 * is a double too, while totalQty is an int.
	 */
	private double netWeight;
	private double grossWeight;
	private double pieces;
	private String stockType;
	private double grossQty;

	/**
	 * Takes thirty-nine values by position, and several neighbouring arguments share a type, such
	 * as the seven price strings or netWeight, grossWeight and pieces. Swapping two of them at a
	 * call site still compiles and stores each value in the wrong field.
	 */
	public AtomPayment(int productID, String name, String description, String qty, String remarks,
					   String price1, String price2, String price3, String price4, String price5,
					   String price6, String price7, String sizeUnit, String sizeUnitValue,
					   String color, String itemCode, String totalAmount, int totalQty,
					   double totalGrossQty, int selected, int editable, String image,
					   String avlPrice, String avlSize, String avlColor, int pdId,
					   int availableStock, int catId, String catName, String shippingAmt,
					   String brand, String style, String gst, String hsnCode, double netWeight,
					   double grossWeight, double pieces, String stockType, double grossQty) {
		this.productID = productID;
		this.name = name;
		this.description = description;
		this.qty = qty;
		this.remarks = remarks;
		this.price1 = price1;
		this.price2 = price2;
		this.price3 = price3;
		this.price4 = price4;
		this.price5 = price5;
		this.price6 = price6;
		this.price7 = price7;
		this.sizeUnit = sizeUnit;
		this.sizeUnitValue = sizeUnitValue;
		this.color = color;
		this.itemCode = itemCode;
		this.totalAmount = totalAmount;
		this.totalQty = totalQty;
		this.totalGrossQty = totalGrossQty;
		this.selected = selected;
		this.editable = editable;
		this.image = image;
		this.avlPrice = avlPrice;
		this.avlSize = avlSize;
		this.avlColor = avlColor;
		this.pdId = pdId;
		this.availableStock = availableStock;
		this.catId = catId;
		this.catName = catName;
		this.shippingAmt = shippingAmt;
		this.brand = brand;
		this.style = style;
		this.gst = gst;
		this.hsnCode = hsnCode;
		this.netWeight = netWeight;
		this.grossWeight = grossWeight;
		this.pieces = pieces;
		this.stockType = stockType;
		this.grossQty = grossQty;
	}

	public int getProductID() {
		return productID;
	}

	public String getName() {
		return name;
	}

	public String getItemCode() {
		return itemCode;
	}

	/**
	 * Returns the text exactly as it was passed in; any arithmetic on totals has to parse this
	 * string first.
	 */
	public String getTotalAmount() {
		return totalAmount;
	}

	public int getTotalQty() {
		return totalQty;
	}

	public String getImage() {
		return image;
	}
}
