/*
 * Holder for a post's name, description, URL, date text and product id list. It has setters and no
 * getters, so nothing in Java reads its values back through this class.
 */
package com.pellaro.dclist;

/**
 * A blog post of the merchant; productIds is a comma-separated list.
 */
public class Blog {

	private String blogName;
	private String blogDescription;
	private String blogUrl;
	private String date;
	private String productIds;

	public void setBlogName(String blogName) {
		this.blogName = blogName;
	}

	public void setBlogDescription(String blogDescription) {
		this.blogDescription = blogDescription;
	}

	public void setBlogUrl(String blogUrl) {
		this.blogUrl = blogUrl;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setProductIds(String productIds) {
		this.productIds = productIds;
	}
}
