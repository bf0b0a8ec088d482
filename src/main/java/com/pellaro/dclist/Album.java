/*
 * Plain data holder for an album: an int id, a name, a description, an image URL and the product
 * id text, each with a getter and a setter.
 */
package com.pellaro.dclist;

/**
 * An album the buyer keeps products in. productIds holds the ids of its products,
 * comma-separated.
 */
public class Album {

	private int id;
	private String albumName;
	private String description;
	private String imageUrl;
	private String productIds;

	/**
	 * Leaves every field at its default, so the id is 0 and all the text fields are null.
	 */
	public Album() {
	}

	/**
	 * Leaves productIds null, so it has to be set separately with setProductIds.
	 */
	public Album(int id, String albumName, String description, String imageUrl) {
		this.id = id;
		this.albumName = albumName;
		this.description = description;
		this.imageUrl = imageUrl;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAlbumName() {
		return albumName;
	}

	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getProductIds() {
		return productIds;
	}

	public void setProductIds(String productIds) {
		this.productIds = productIds;
	}
}
