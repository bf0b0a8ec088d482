/*
 * Holds one cart line as a serializable data bean: product and category identifiers, size, colour,
 * stock, seven price fields, quantities, amount, discount, packing, weights and image lists, each
 * reached through a getter and setter pair. No method computes one field from another. The only
 * conversion is the text overload of setCartCatId, which parses the category id. Callers can fill
 * the fields in any order and read them back as stored, so any pricing or total arithmetic has to
 * happen outside this class.
 */
package com.pellaro.dclist;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Every field is a String, a primitive or an ArrayList of String, so a whole cart line, image
 * lists included, can be written out by standard Java serialization.
 */
public class Cart implements Serializable {

	/**
	 * Prices are kept as text exactly as set and are never parsed or validated here. A caller that
	 * does arithmetic on them must convert them and handle non-numeric values itself.
	 */
	private String cartPrice4;
	private String cartPrice5;
	private String cartPrice6;
	private String cartPrice7;

	/**
	 * These counts read as 0 until set, and no range check is applied, so negative or zero values
	 * are stored as given. Callers that divide by minQty or multiplexer must guard against zero.
	 */
	private int perRound;
	private int perRoundCharges;
	private int minQty;
	private int multiplexer;

	private String cartItemcode;
	/**
	 * With these defaults a new line reports a discount of "0" of type "%", plus empty packing and
	 * food type. The getters therefore return non-null text unless a caller explicitly sets null.
	 */
	private String discount = "0";
	private String discountType = "%";
	private String packing = "";
	private String foodType ="";
	private int setOf;
	private String actualSize;
	/**
	 * The three image lists start as null. Each setter keeps the caller's list object rather than
	 * a copy, so later changes to that list show through the getter, and readers must null-check
	 * before iterating.
	 */
	private ArrayList<String> imageToShow,userSelectedImage,imageToPrint;

	private String customizedImage;

	public String getCartItemcode() {
		return cartItemcode;
	}

	public void setCartItemcode(String cartItemcode) {
		this.cartItemcode = cartItemcode;
	}
	
	public String getCartPrice4() {
		return cartPrice4;
	}

	public void setCartPrice4(String cartPrice4) {
		this.cartPrice4 = cartPrice4;
	}

	public String getCartPrice5() {
		return cartPrice5;
	}

	public void setCartPrice5(String cartPrice5) {
		this.cartPrice5 = cartPrice5;
	}

	public String getCartPrice6() {
		return cartPrice6;
	}

	public void setCartPrice6(String cartPrice6) {
		this.cartPrice6 = cartPrice6;
	}

	public String getCartPrice7() {
		return cartPrice7;
	}

	public void setCartPrice7(String cartPrice7) {
		this.cartPrice7 = cartPrice7;
	}

	public int getPerRound() {
		return perRound;
	}

	public void setPerRound(int perRound) {
		this.perRound = perRound;
	}

	public int getPerRoundCharges() {
		return perRoundCharges;
	}

	public void setPerRoundCharges(int perRoundCharges) {
		this.perRoundCharges = perRoundCharges;
	}

	public int getMinQty() {
		return minQty;
	}

	public void setMinQty(int minQty) {
		this.minQty = minQty;
	}

	public int getMultiplexer() {
		return multiplexer;
	}

	public void setMultiplexer(int multiplexer) {
		this.multiplexer = multiplexer;
	}

	/**
	 * The three ids read as 0 until set. The category id can also arrive as text through the
	 * String overload of setCartCatId.
	 */
	private int cartProductId;
	private int cartCatId;
	private int cartDataId;
	private String cartSizeUnit;
	private String cartSizeUnitValue;
	private String cartColor;
	private String cartImage;
	private int cartAvailableStock;
	private String cartPrice1;
	private String cartPrice2;
	private String cartPrice3;
	private String cartQty;
	private String cartTotQty;
	private String cartAmount;
	private boolean isSet;
	private String cartDepartment;
	private int sellerId;
	private String catName;
	
	/**
	 * All three start at 0.0, so an unset weight or piece count reads as zero rather than as
	 * missing.
	 */
	private double netWeight = 0,grossWeight = 0,pieces = 0;

	public int getCartProductId() {
		return cartProductId;
	}

	public void setCartProductId(int cartProductId) {
		this.cartProductId = cartProductId;
	}

	public int getCartCatId() {
		return cartCatId;
	}

	public void setCartCatId(int cartCatId) {
		this.cartCatId = cartCatId;
	}

	/**
	 * Takes the category id as text (ProductData.getCatId gives it so) and stores its number.
	 */
	public void setCartCatId(String cartCatId) {
		// Integer.parseInt accepts only an optional sign followed by digits. For example, "12"
		// stores 12, while null or " 12" throws NumberFormatException and the previous id stays in
		// place.
		this.cartCatId = Integer.parseInt(cartCatId);
	}

	public int getCartDataId() {
		return cartDataId;
	}

	public void setCartDataId(int cartDataId) {
		this.cartDataId = cartDataId;
	}

	public String getCartSizeUnit() {
		return cartSizeUnit;
	}

	public void setCartSizeUnit(String cartSizeUnit) {
		this.cartSizeUnit = cartSizeUnit;
	}

	public String getCartSizeUnitValue() {
		return cartSizeUnitValue;
	}

	public void setCartSizeUnitValue(String cartSizeUnitValue) {
		this.cartSizeUnitValue = cartSizeUnitValue;
	}

	public String getCartColor() {
		return cartColor;
	}

	public void setCartColor(String cartColor) {
		this.cartColor = cartColor;
	}

	public String getCartImage() {
		return cartImage;
	}

	public void setCartImage(String cartImage) {
		this.cartImage = cartImage;
	}

	public int getCartAvailableStock() {
		return cartAvailableStock;
	}

	public void setCartAvailableStock(int cartAvailableStock) {
		this.cartAvailableStock = cartAvailableStock;
	}

	public String getCartPrice1() {
		return cartPrice1;
	}

	public void setCartPrice1(String cartPrice1) {
		this.cartPrice1 = cartPrice1;
	}

	public String getCartPrice2() {
		return cartPrice2;
	}

	public void setCartPrice2(String cartPrice2) {
		this.cartPrice2 = cartPrice2;
	}

	public String getCartPrice3() {
		return cartPrice3;
	}

	public void setCartPrice3(String cartPrice3) {
		this.cartPrice3 = cartPrice3;
	}

	public String getCartQty() {
		return cartQty;
	}

	public void setCartQty(String cartQty) {
		this.cartQty = cartQty;
	}

	public String getCartTotQty() {
		return cartTotQty;
	}

	public void setCartTotQty(String cartTotQty) {
		this.cartTotQty = cartTotQty;
	}

	public String getCartAmount() {
		return cartAmount;
	}

	public void setCartAmount(String cartAmount) {
		this.cartAmount = cartAmount;
	}

	/**
	 * Because the accessors are named isSet()/setSet(), JavaBeans tools see this boolean property
	 * as "set" rather than "isSet".
	 */
	public boolean isSet() {
		return isSet;
	}

	public void setSet(boolean isSet) {
		this.isSet = isSet;
	}

	public int getSetOf() {
		return setOf;
	}

	public void setSetOf(int setOf) {
		this.setOf = setOf;
	}

	public String getCartDepartment() {
		return cartDepartment;
	}

	public void setCartDepartment(String cartDepartment) {
		this.cartDepartment = cartDepartment;
	}

	public int getSellerId() {
		return sellerId;
	}

	public void setSellerId(int sellerId) {
		this.sellerId = sellerId;
	}

	public String getCatName() {
		return catName;
	}

	public void setCatName(String catName) {
		this.catName = catName;
	}

	public double getNetWeight() {
		return netWeight;
	}

	public void setNetWeight(double netWeight) {
		this.netWeight = netWeight;
	}

	public double getGrossWeight() {
		return grossWeight;
	}

	public void setGrossWeight(double grossWeight) {
		this.grossWeight = grossWeight;
	}

	public double getPieces() {
		return pieces;
	}

	public void setPieces(double pieces) {
		this.pieces = pieces;
	}

	/**
	 * Starts as empty text rather than null, like packing and foodType.
	 */
	private String stockType = "";

	public String getStockType() {
		return stockType;
	}

	public void setStockType(String stockType) {
		this.stockType = stockType;
	}


	public ArrayList<String> getImageToShow() {
		return imageToShow;
	}

	public void setImageToShow(ArrayList<String > imageToShow) {
		this.imageToShow = imageToShow;
	}

	public String getCustomizedImage() {
		return customizedImage;
	}

	public void setCustomizedImage(String customizedImage) {
		this.customizedImage = customizedImage;
	}

	public ArrayList<String> getImageToPrint() {
		return imageToPrint;
	}

	public void setImageToPrint(ArrayList<String> imageToPrint) {
		this.imageToPrint = imageToPrint;
	}

	public ArrayList<String> getUserSelectedImage() {
		return this.userSelectedImage;
	}

	public void setUserSelectedImage(ArrayList<String> userSelectedImage) {
		this.userSelectedImage = userSelectedImage;
	}

	public String getActualSize() {
		return actualSize;
	}
	public void setActualSize(String actualSize) {
		this.actualSize = actualSize;
	}

	public String getDiscount() {
		return discount;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getDiscountType() {
		return discountType;
	}
	public void setDiscountType(String discountType) {
		this.discountType = discountType;
	}

	public String getPacking() {
		return packing;
	}

	public void setPacking(String packing) {
		this.packing = packing;
	}

	public String getFoodType() {
		return foodType;
	}

	public void setFoodType(String foodType) {
		this.foodType = foodType;
	}
}
