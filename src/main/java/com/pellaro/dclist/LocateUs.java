/*
 * Holds one store of the locator, filled through setters: its names, address parts, contact,
 * status and coordinates. The position is kept twice, as separate latitude and longitude doubles
 * and as a LatLng object. The two forms are set independently, so setting one does not update the
 * other.
 */
package com.pellaro.dclist;

import com.google.android.gms.maps.model.LatLng;

/**
 * One store of the store locator, with its position.
 */
public class LocateUs {

	private String storeName;
	private String storeId;
	private String address;
	private String cityName;
	private String state;
	private String country;
	private String email;
	/**
	 * status can be set but has no getter in this class.
	 */
	private String status;
	/**
	 * Both coordinates start at 0.0 until their setters are called.
	 */
	private double latitude;
	private double longitude;
	/**
	 * Only setLatLng writes this field. It does not follow later changes to latitude or longitude,
	 * and no getter returns it.
	 */
	private LatLng latLng;

	public String getStoreName() {
		return storeName;
	}

	public String getStoreId() {
		return storeId;
	}

	public String getAddress() {
		return address;
	}

	public String getCityName() {
		return cityName;
	}

	public String getState() {
		return state;
	}

	public String getCountry() {
		return country;
	}

	public String getEmail() {
		return email;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setLatLng(LatLng latLng) {
		this.latLng = latLng;
	}
}
