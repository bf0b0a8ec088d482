/*
 * Carries one category record as a serializable bean: id, name, parent, image address,
 * description, status, audit text, product and subcategory counts, a minimum quantity and a
 * selected flag. Four constructors fill different subsets of fields and leave the rest at Java
 * defaults, and the seven-argument one also converts the id from text. After construction, every
 * field is plain state read and written through the accessors, with no checks between fields.
 */
package com.pellaro.dclist;

import java.io.Serializable;

public class Category implements Serializable {

	private int categoryId;
	private String parentCategory;
	private String imageURL;
	private String categoryName;
	private String categoryDescription;
	private String status;
	private String createdBy;
	private String updatedBy;
	private String creationDate;
	private String updationDate;
	/**
	 * Kept as text, while subCatCount is an int; the class never converts between the two.
	 */
	private String productCount;
	private int subCatCount;
	private int minQuantity;
	/**
	 * Defaults to false and is tied to no other field, so only setSelected changes it.
	 */
	private boolean selected;

	/**
	 * The id is parsed with Integer.parseInt, so "7" gives 7 and non-numeric text throws
	 * NumberFormatException. The Integer arguments are unboxed into int fields, so passing null
	 * for subCatCount or minQuantity throws NullPointerException. The parent, status and audit
	 * fields stay null.
	 */
	public Category(String categoryId, String categoryName, String imageURL, Integer subCatCount,
					String description, String productCount, Integer minQuantity) {
		this.categoryId = Integer.parseInt(categoryId);
		this.categoryName = categoryName;
		this.imageURL = imageURL;
		this.subCatCount = subCatCount;
		this.categoryDescription = description;
		this.productCount = productCount;
		this.minQuantity = minQuantity;
	}

	/**
	 * Leaves every field at its default (ids and counts 0, text null, selected false) for the
	 * setters to fill later.
	 */
	public Category() {

	}

	/**
	 * Sets only the name. categoryId stays 0, so code that relies on the id must set it
	 * afterwards.
	 */
	public Category(String categoryName) {
		this.categoryName = categoryName;
	}


	/**
	 * Takes the id and subcategory count as ints, so no parsing happens. imageURL, description and
	 * productCount remain null.
	 */
	public Category(int categoryId, String categoryName, int subCatCount) {
		this.subCatCount = subCatCount;
		this.categoryId = categoryId;
		this.categoryName = categoryName;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public String getParentCategory() {
		return parentCategory;
	}

	public String getImageURL() {
		return imageURL;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getCategoryDescription() {
		return categoryDescription;
	}

	public String getProductCount() {
		return productCount;
	}

	public void setProductCount(String productCount) {
		this.productCount = productCount;
	}

	public String getStatus() {
		return status;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public String getUpdatedBy() {
		return updatedBy;
	}

	public String getCreationDate() {
		return creationDate;
	}

	public String getUpdationDate() {
		return updationDate;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public void setParentCategory(String parentCategory) {
		this.parentCategory = parentCategory;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setCategoryDescription(String categoryDescription) {
		this.categoryDescription = categoryDescription;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public void setUpdatedBy(String aUpdatedBy) {
		this.updatedBy = aUpdatedBy;
	}

	public void setCreationDate(String creationDate) {
		this.creationDate = creationDate;
	}

	public void setUpdationDate(String updationDate) {
		this.updationDate = updationDate;
	}

	public int getSubCatCount() {
		return subCatCount;
	}

	public void setSubCatCount(int subCatCount) {
		this.subCatCount = subCatCount;
	}

	public int getMinQuantity() {
		return minQuantity;
	}

	public void setMinQuantity(int minQuantity) {
		this.minQuantity = minQuantity;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
