/*
 * Pairs one product's cart lines with its tax type and offers no setters, so both stay as the
 * constructor received them.
 */
package com.pellaro.dclist;

import java.util.ArrayList;

/**
 * The cart lines of one product (one line per variant) together with the product's tax type.
 * The list is kept as given, so callers that change it change the cart itself.
 */
public class OrderedCart {

	private ArrayList<Cart> carts;
	/**
	 * May be null; the constructor takes it unchecked.
	 */
	private String taxType;

	public OrderedCart(ArrayList<Cart> carts, String taxType) {
		this.carts = carts;
		this.taxType = taxType;
	}

	public ArrayList<Cart> getCarts() {
		return carts;
	}

	public String getTaxType() {
		return taxType;
	}
}
