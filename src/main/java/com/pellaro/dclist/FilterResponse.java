/*
 * The filter service's reply: a status and a message, with filterData left as a raw Gson
 * JsonObject that callers read entry by entry.
 */
package com.pellaro.dclist;

import com.google.gson.JsonObject;

/**
 * The filter service's answer. filterData maps each filter name to its object; the price entries are
 * read as FilterObjectPrice and the others as FilterObject.
 */
public class FilterResponse {

	private String status;
	private String message;
	private JsonObject filterData;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public JsonObject getFilterData() {
		return filterData;
	}
}
