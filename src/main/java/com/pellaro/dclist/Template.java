/*
 * Holds a template's name and image text, set through setters and not read back in this class.
 */
package com.pellaro.dclist;

/**
 * A layout template of a category: its name and image.
 */
public class Template {

	private String name;
	private String image;

	public void setName(String name) {
		this.name = name;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
