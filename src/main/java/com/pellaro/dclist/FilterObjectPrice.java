/*
 * Holds one price bound; the value is kept as text, without parsing.
 */
package com.pellaro.dclist;

/**
 * A price bound ("minprice" / "maxprice") of the filter response; the value is numeric text.
 */
public class FilterObjectPrice {

	private String value;

	public String getValue() {
		return value;
	}
}
