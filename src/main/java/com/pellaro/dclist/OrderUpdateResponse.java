/*
 * No setter exists, so quoteId stays null unless deserialization fills it.
 */
package com.pellaro.dclist;

/**
 * The server's answer to a REST order request; quoteId is the new order id as numeric text.
 */
public class OrderUpdateResponse {

	private String quoteId;

	public String getQuoteId() {
		return quoteId;
	}
}
