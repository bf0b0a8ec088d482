/*
 * A plain data holder for one department: its id, name, image address and description, plus the
 * number of categories and sub-departments under it. Every field is filled through its setter.
 */
package com.pellaro.dclist;

/**
 * A department, the level above categories.
 */
public class Department {

	private int departmentId;
	private String name;
	private String imageURL;
	private String description;
	/**
	 * Both counts start at 0 and stay 0 until their setters are called. This class offers no
	 * getters for them or for description.
	 */
	private int categoryCount;
	private int subDepartmentCount;

	public int getDepartmentId() {
		return departmentId;
	}

	public void setDepartmentId(int departmentId) {
		this.departmentId = departmentId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setCategoryCount(int categoryCount) {
		this.categoryCount = categoryCount;
	}

	public void setSubDepartmentCount(int subDepartmentCount) {
		this.subDepartmentCount = subDepartmentCount;
	}
}
