/*
 * Holds one promo code's display and rule fields as plain properties, all text except the id and
 * two flags. Numbers such as the discount value and the minimums stay as text, so callers parse
 * them. The class holds only getters and setters, and none of them checks its value.
 */
package com.pellaro.dclist;

import java.io.Serializable;

/**
 * A promo code offered to the buyer. Serializable so the chosen promo can travel as an Intent extra,
 * and cached as JSON with Gson, so every field must stay serializable.
 */
public class Promo implements Serializable {

	/**
	 * Nothing in the app sets the id; it stays 0 unless it comes back from the JSON cache.
	 */
	private int promoId;
	private String name;
	private String promoCode;
	private String promoType;
	private String discountType;
	/**
	 * discountValue and discountType are independent text fields; nothing here checks that they
	 * fit together.
	 */
	private String discountValue;
	private String image;
	private String offerDetails;
	private String tnc;
	/**
	 * Kept as text and never compared with a clock in this class.
	 */
	private String validUpto;
	/**
	 * Both flags default to false, and they stay false when the JSON cache lacks them.
	 */
	private boolean showOnApp;
	private boolean displayOnSlider;
	/**
	 * Field names double as JSON keys in the Gson cache, so renaming a field leaves older cached
	 * values unread.
	 */
	private String minOrderValue;
	private String minQty;

	public int getPromoId() {
		return promoId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPromoCode() {
		return promoCode;
	}

	public void setPromoCode(String promoCode) {
		this.promoCode = promoCode;
	}

	public String getPromoType() {
		return promoType;
	}

	public void setPromoType(String promoType) {
		this.promoType = promoType;
	}

	public String getDiscountType() {
		return discountType;
	}

	public void setDiscountType(String discountType) {
		this.discountType = discountType;
	}

	public String getDiscountValue() {
		return discountValue;
	}

	public void setDiscountValue(String discountValue) {
		this.discountValue = discountValue;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getOfferDetails() {
		return offerDetails;
	}

	public void setOfferDetails(String offerDetails) {
		this.offerDetails = offerDetails;
	}

	public String getTnc() {
		return tnc;
	}

	public void setTnc(String tnc) {
		this.tnc = tnc;
	}

	public String getValidUpto() {
		return validUpto;
	}

	public void setValidUpto(String validUpto) {
		this.validUpto = validUpto;
	}

	public boolean isShowOnApp() {
		return showOnApp;
	}

	public void setShowOnApp(boolean showOnApp) {
		this.showOnApp = showOnApp;
	}

	public boolean isDisplayOnSlider() {
		return displayOnSlider;
	}

	public void setDisplayOnSlider(boolean displayOnSlider) {
		this.displayOnSlider = displayOnSlider;
	}

	/**
	 * Takes any text, null included; neither minimum is checked here.
	 */
	public void setMinOrderValue(String minOrderValue) {
		this.minOrderValue = minOrderValue;
	}

	public void setMinQty(String minQty) {
		this.minQty = minQty;
	}
}
