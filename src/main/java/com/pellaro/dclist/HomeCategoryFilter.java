/*
 * Holds one filter chip. Its label, icon and background are fixed in the constructor and only read
 * afterwards, with icon and background stored as plain int values.
 */
package com.pellaro.dclist;

/**
 * One chip of the home screen's category and price filters: its label, its icon (0 for none)
 * and its background drawable.
 */
public class HomeCategoryFilter {

	private String name;
	private int icon;
	private int background;

	public HomeCategoryFilter(String name, int icon, int background) {
		this.name = name;
		this.icon = icon;
		this.background = background;
	}

	public String getName() {
		return name;
	}

	public int getIcon() {
		return icon;
	}

	public int getBackground() {
		return background;
	}
}
