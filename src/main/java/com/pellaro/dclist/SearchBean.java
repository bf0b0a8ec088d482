/*
 * Holds the text of one search suggestion: name, category name, brand, image URL, styles, colour,
 * size and item code, each behind a plain getter and setter with no checks. All fields start as
 * null, so code that shows a suggestion must allow for any of them to be missing.
 */
package com.pellaro.dclist;

/**
 * One product suggestion of the invoice search box.
 */
public class SearchBean {

	private String name;
	private String catName;
	private String brand;
	private String imageUrl;
	private String styles;
	private String color;
	private String size;
	/**
	 * The accessors for this field are getItemcode and setItemcode, with a lower-case c.
	 */
	private String itemcode;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCatName() {
		return catName;
	}

	public void setCatName(String catName) {
		this.catName = catName;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getStyles() {
		return styles;
	}

	public void setStyles(String styles) {
		this.styles = styles;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getItemcode() {
		return itemcode;
	}

	public void setItemcode(String itemcode) {
		this.itemcode = itemcode;
	}
}
