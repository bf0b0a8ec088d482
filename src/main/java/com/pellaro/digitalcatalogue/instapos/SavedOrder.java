/*
 * Carries a saved order's contents for serialization only; with no getters, its private field
 * names are the keys of the saved JSON and must not be renamed.
 */
package com.pellaro.digitalcatalogue.instapos;

import java.util.ArrayList;

/**
 * A table's order saved before it is placed, written with Gson as the "data" of a saved order.
 * It holds the cart rows and the totals as they were shown when it was saved.
 */
public class SavedOrder {

	/**
	 * The current time in milliseconds when the order was saved.
	 */
	private String id;
	/**
	 * 0 while the order is only saved.
	 */
	private int status;
	/**
	 * One entry per product, each with its own cart lines.
	 */
	private ArrayList<SaveOrderData> items;
	private String totalAmount;
	private String totalCount;
	private String tableId;

	public SavedOrder(String id, int status, ArrayList<SaveOrderData> items, String totalAmount,
					  String totalCount, String tableId) {
		this.id = id;
		this.status = status;
		this.items = items;
		this.totalAmount = totalAmount;
		this.totalCount = totalCount;
		this.tableId = tableId;
	}
}
