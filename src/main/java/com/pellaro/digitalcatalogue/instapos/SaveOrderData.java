/*
 * Holds one product's data inside a SavedOrder; it has no getters, so its private field names
 * become the JSON keys Gson writes and later reads back.
 */
package com.pellaro.digitalcatalogue.instapos;

import com.pellaro.customlistviewswipe.ItemRow;
import com.pellaro.dclist.Cart;

import java.util.ArrayList;

/**
 * One product of a saved order: its cart row and its cart lines with the tax type, so the cart
 * can be rebuilt from the saved JSON.
 */
public class SaveOrderData {

	private int itemId;
	private String taxType;
	private ArrayList<Cart> carts;
	private ItemRow itemRow;

	public SaveOrderData(int itemId, String taxType, ArrayList<Cart> carts, ItemRow itemRow) {
		this.itemId = itemId;
		this.taxType = taxType;
		this.carts = carts;
		this.itemRow = itemRow;
	}
}
