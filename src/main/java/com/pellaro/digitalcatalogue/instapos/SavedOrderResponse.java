/*
 * Plain holder filled through its setters or by Gson; only id has a getter, so nothing else can be
 * read back through this class.
 */
package com.pellaro.digitalcatalogue.instapos;

/**
 * A saved table order as the server lists it in "savedorders". The list is also cached with Gson
 * under the same key, so the field names must stay id, data, tableId, type and userId. data holds the
 * SavedOrder JSON.
 */
public class SavedOrderResponse {

	private String id;
	/**
	 * Kept as an undecoded JSON string, so getting a SavedOrder out of it takes a separate parse.
	 */
	private String data;
	private String tableId;
	private String type;
	private String userId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setTableId(String tableId) {
		this.tableId = tableId;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
