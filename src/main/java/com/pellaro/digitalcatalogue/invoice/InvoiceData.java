/*
 * A mutable bean for one invoice line, set and read only through its accessors; it does no
 * arithmetic and checks nothing. qty, rate, price, originalPrice and discount are strings, so any
 * calculation must parse them and must cope with null for a field never set. categoryId, misc1,
 * misc2 and notes have setters but no getters, so they can be stored but not read back through
 * this class.
 */
package com.pellaro.digitalcatalogue.invoice;

/**
 * One line of an instant invoice: the product, its quantity, rate and line price as shown in the
 * invoice table, and the discount, weights and stock type the cart needs when the invoice is
 * turned into an order. Quantities, rates and prices are kept as the texts the screen shows.
 */
public class InvoiceData {

    private String product;
    /**
     * The product id is text, while categoryId is an int; the two are not linked here.
     */
    private String product_id;
    private String productUrl;
    /**
     * itemcode is kept apart from product_id, and nothing here ties one to the other.
     */
    private String itemcode;
    private int categoryId;
    private String qty;
    private String unit;
    private String rate;
    private String price;
    /**
     * Stored apart from price; nothing here derives one from the other or applies the discount, so
     * the caller sets each.
     */
    private String originalPrice;
    private String discount;
    /**
     * discountType is free text, not checked against any set of values here.
     */
    private String discountType;
    /**
     * foodType, style and stockType are stored as given, with no limits on their values.
     */
    private String foodType;
    private String style;
    private String stockType;
    /**
     * Primitive doubles, unlike the string fields: when never set they read 0, never null.
     */
    private double netWeight;
    private double grossWeight;
    private double pieces;
    private String misc1;
    private String misc2;
    private String notes;

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public String getItemcode() {
        return itemcode;
    }

    public void setItemcode(String itemcode) {
        this.itemcode = itemcode;
    }


    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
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

    public String getFoodType() {
        return foodType;
    }

    public void setFoodType(String foodType) {
        this.foodType = foodType;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getStockType() {
        return stockType;
    }

    public void setStockType(String stockType) {
        this.stockType = stockType;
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

    public void setMisc1(String misc1) {
        this.misc1 = misc1;
    }

    public void setMisc2(String misc2) {
        this.misc2 = misc2;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
