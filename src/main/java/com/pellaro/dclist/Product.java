/*
 * Holds one catalogue product's fields plus the buyer's picks, and flattens all of them to and
 * from an Android Parcel. writeToParcel and the Parcel constructor walk the fields in one fixed
 * order: ints, then strings, then doubles, then the three flags as bytes, then the attachment.
 * CREATOR ties the two together when a Bundle or parcel is read back. Everything else is plain
 * getters and setters. setUnit offers a second way to set the ordered unit, and toString reduces
 * the object to its id.
 */
package com.pellaro.dclist;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A catalogue product as the product services describe it, with the buyer's current selection
 * (colours, sizes, quantity) on top. Parcelable so product lists can be put into a Bundle.
 * Numbers start at 0 and text at null, except the selected colour and size, which start as "".
 */
public class Product implements Parcelable {

	/**
	 * Kept unboxed, so a product whose id was never set has id 0; getProductId boxes it on the way
	 * out.
	 */
	private int productId;
	private int categoryId;
	private int merchantId;
	/**
	 * The seller's user id.
	 */
	private int seller;
	/**
	 * These four whole-number settings default to 0, and their setters accept any int, negatives
	 * included.
	 */
	private int minQuantity;
	private int multiplexer;
	private int perRound;
	private int perRoundCharges;
	private int setOf;
	private String name;
	private String category;
	private String brand;
	private String style;
	private String fabric;
	private String description;
	private String itemCode;
	private String imageURL;
	private String multiImageUrl;
	private String videoUrl;
	private String avlColors;
	private String avlSizes;
	private String avlPrice;
	/**
	 * Starts as "" rather than null, but a parcel round trip restores whatever was written, so a
	 * null set through setActualPrice comes back as null.
	 */
	private String actualPrice = "";
	/**
	 * The price text shown to the buyer.
	 */
	private String priceToShow;
	/**
	 * The quantity of this product in the cart, as text.
	 */
	private String productQty;
	/**
	 * A second quantity text, separate from productQty; nothing in this class keeps the two in
	 * step.
	 */
	private String qty;
	/**
	 * The selected colours and sizes, joined into one text each.
	 */
	private String selColor = "";
	private String selSize = "";
	/**
	 * These text fields are stored exactly as given and never parsed here, so a malformed value
	 * only surfaces where a caller converts it.
	 */
	private String GST;
	private String HSNCode;
	private String taxType;
	private String orderedUnit;
	private String packing;
	private String foodType;
	/**
	 * Starts empty like selColor and selSize; setStockType can replace it with null.
	 */
	private String stockType = "";
	private String saleType;
	/**
	 * Extra product data as JSON text.
	 */
	private String additionalDetails;
	private String layouts;
	private String levels;
	private String scope;
	private String keywords;
	private String templates;
	private String barcode;
	private String displayStatus;
	/**
	 * Starts as "0", so a product never given a discount still parses to zero. discountType starts
	 * empty, and nothing checks it against discount.
	 */
	private String discount = "0";
	private String discountType = "";
	private String supplierName;
	private String supplierEmail;
	private String supplierMobile;
	private String sellerName;
	private String sellerCompanyName;
	/**
	 * Weights, pieces and the price bounds are doubles that default to 0.0; nothing here checks
	 * that minPrice is at most maxPrice.
	 */
	private double netWeight;
	private double grossWeight;
	private double pieces;
	private double minPrice;
	private double maxPrice;
	/**
	 * Each of these three flags is parcelled as a single byte.
	 */
	private boolean outOfStockTakeOrder;
	private boolean showStockOnlyBelowWarning;
	/**
	 * The buyer's selection state travels through the parcel like every other field, so a product
	 * read back from a Bundle keeps it.
	 */
	private boolean selected;
	/**
	 * Must be Parcelable, because writeToParcel hands it to writeParcelable; a null attachment is
	 * written as null and read back as null.
	 */
	private Attachment attachment;

	public Product() {
	}

	/**
	 * Reads the fields back in the order writeToParcel wrote them.
	 */
	protected Product(Parcel in) {
		// The read order and types must match writeToParcel exactly. Reading one field out of step
		// shifts every later field: swapping the name and category reads, for example, would give
		// each the other's text.
		productId = in.readInt();
		categoryId = in.readInt();
		merchantId = in.readInt();
		seller = in.readInt();
		minQuantity = in.readInt();
		multiplexer = in.readInt();
		perRound = in.readInt();
		perRoundCharges = in.readInt();
		setOf = in.readInt();
		// readString returns null wherever null was written, so the "", "0" field defaults are not
		// restored by this constructor.
		name = in.readString();
		category = in.readString();
		brand = in.readString();
		style = in.readString();
		fabric = in.readString();
		description = in.readString();
		itemCode = in.readString();
		imageURL = in.readString();
		multiImageUrl = in.readString();
		videoUrl = in.readString();
		avlColors = in.readString();
		avlSizes = in.readString();
		avlPrice = in.readString();
		actualPrice = in.readString();
		priceToShow = in.readString();
		productQty = in.readString();
		qty = in.readString();
		selColor = in.readString();
		selSize = in.readString();
		GST = in.readString();
		HSNCode = in.readString();
		taxType = in.readString();
		orderedUnit = in.readString();
		packing = in.readString();
		foodType = in.readString();
		stockType = in.readString();
		saleType = in.readString();
		additionalDetails = in.readString();
		layouts = in.readString();
		levels = in.readString();
		scope = in.readString();
		keywords = in.readString();
		templates = in.readString();
		barcode = in.readString();
		displayStatus = in.readString();
		discount = in.readString();
		discountType = in.readString();
		supplierName = in.readString();
		supplierEmail = in.readString();
		supplierMobile = in.readString();
		sellerName = in.readString();
		sellerCompanyName = in.readString();
		netWeight = in.readDouble();
		grossWeight = in.readDouble();
		pieces = in.readDouble();
		minPrice = in.readDouble();
		maxPrice = in.readDouble();
		// Any non-zero byte reads as true; writeToParcel only ever writes 1 or 0.
		outOfStockTakeOrder = in.readByte() != 0;
		showStockOnlyBelowWarning = in.readByte() != 0;
		selected = in.readByte() != 0;
		// Passing Attachment's class loader lets the parcel find Attachment's CREATOR when it
		// unflattens the nested object.
		attachment = in.readParcelable(Attachment.class.getClassLoader());
	}

	/**
	 * Parcelable requires a public static final field with exactly this name; reads of parcelled
	 * products look it up to rebuild each one.
	 */
	public static final Creator<Product> CREATOR = new Creator<Product>() {
		@Override
		public Product createFromParcel(Parcel in) {
			// Delegates to the Parcel constructor, which consumes exactly the values writeToParcel
			// produced, in the same order.
			return new Product(in);
		}

		@Override
		public Product[] newArray(int size) {
			// Returns an array of nulls of the requested size, used when a parcelled array of
			// products is read.
			return new Product[size];
		}
	};

	/**
	 * Returning 0 declares that the flattened form holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Every field goes into the parcel, the attachment included, so a product read back from a
	 * Bundle is complete.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Ints go first, in field order. Adding a field means adding its write here and its read
		// in the Parcel constructor at the same position.
		dest.writeInt(productId);
		dest.writeInt(categoryId);
		dest.writeInt(merchantId);
		dest.writeInt(seller);
		dest.writeInt(minQuantity);
		dest.writeInt(multiplexer);
		dest.writeInt(perRound);
		dest.writeInt(perRoundCharges);
		dest.writeInt(setOf);
		dest.writeString(name);
		dest.writeString(category);
		dest.writeString(brand);
		dest.writeString(style);
		dest.writeString(fabric);
		dest.writeString(description);
		dest.writeString(itemCode);
		dest.writeString(imageURL);
		dest.writeString(multiImageUrl);
		dest.writeString(videoUrl);
		dest.writeString(avlColors);
		dest.writeString(avlSizes);
		dest.writeString(avlPrice);
		dest.writeString(actualPrice);
		dest.writeString(priceToShow);
		dest.writeString(productQty);
		dest.writeString(qty);
		dest.writeString(selColor);
		dest.writeString(selSize);
		dest.writeString(GST);
		dest.writeString(HSNCode);
		dest.writeString(taxType);
		dest.writeString(orderedUnit);
		dest.writeString(packing);
		dest.writeString(foodType);
		dest.writeString(stockType);
		dest.writeString(saleType);
		dest.writeString(additionalDetails);
		dest.writeString(layouts);
		dest.writeString(levels);
		dest.writeString(scope);
		dest.writeString(keywords);
		dest.writeString(templates);
		dest.writeString(barcode);
		dest.writeString(displayStatus);
		dest.writeString(discount);
		dest.writeString(discountType);
		dest.writeString(supplierName);
		dest.writeString(supplierEmail);
		dest.writeString(supplierMobile);
		dest.writeString(sellerName);
		dest.writeString(sellerCompanyName);
		dest.writeDouble(netWeight);
		dest.writeDouble(grossWeight);
		dest.writeDouble(pieces);
		dest.writeDouble(minPrice);
		dest.writeDouble(maxPrice);
		// Each flag becomes byte 1 for true and byte 0 for false.
		dest.writeByte((byte) (outOfStockTakeOrder ? 1 : 0));
		dest.writeByte((byte) (showStockOnlyBelowWarning ? 1 : 0));
		dest.writeByte((byte) (selected ? 1 : 0));
		// The incoming flags are passed on, so the attachment is written under the same flags as
		// the product.
		dest.writeParcelable(attachment, flags);
	}

	/**
	 * Boxed, so that callers can remove the id from a List<Integer> by value.
	 */
	public Integer getProductId() {
		// The int is autoboxed. Compare two results with equals, because == on Integer only
		// reliably matches cached values from -128 to 127; two ids of 200 may compare unequal.
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public void setMerchantId(int merchantId) {
		this.merchantId = merchantId;
	}

	public int getSeller() {
		return seller;
	}

	public void setSeller(int seller) {
		this.seller = seller;
	}

	public int getMinQuantity() {
		return minQuantity;
	}

	public void setMinQuantity(int minQuantity) {
		this.minQuantity = minQuantity;
	}

	public int getMultiplexer() {
		return multiplexer;
	}

	public void setMultiplexer(int multiplexer) {
		this.multiplexer = multiplexer;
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

	public void setSetOf(int setOf) {
		this.setOf = setOf;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getFabric() {
		return fabric;
	}

	public void setFabric(String fabric) {
		this.fabric = fabric;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getItemCode() {
		return itemCode;
	}

	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public String getMultiImageUrl() {
		return multiImageUrl;
	}

	public void setMultiImageUrl(String multiImageUrl) {
		this.multiImageUrl = multiImageUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getAvlColors() {
		return avlColors;
	}

	public void setAvlColors(String avlColors) {
		this.avlColors = avlColors;
	}

	public String getAvlSizes() {
		return avlSizes;
	}

	public void setAvlSizes(String avlSizes) {
		this.avlSizes = avlSizes;
	}

	public void setAvlPrice(String avlPrice) {
		this.avlPrice = avlPrice;
	}

	public String getActualPrice() {
		return actualPrice;
	}

	public void setActualPrice(String actualPrice) {
		this.actualPrice = actualPrice;
	}

	public String getPriceToShow() {
		return priceToShow;
	}

	public void setPriceToShow(String priceToShow) {
		this.priceToShow = priceToShow;
	}

	public String getProductQty() {
		return productQty;
	}

	/**
	 * Stored as given; there is no check that the text parses as a number.
	 */
	public void setProductQty(String productQty) {
		this.productQty = productQty;
	}

	public String getQty() {
		return qty;
	}

	public void setQty(String qty) {
		this.qty = qty;
	}

	public String getSelColor() {
		return selColor;
	}

	/**
	 * Replaces the whole joined text. Passing null replaces the "" default, and getSelColor then
	 * returns null.
	 */
	public void setSelColor(String selColor) {
		this.selColor = selColor;
	}

	public String getSelSize() {
		return selSize;
	}

	public void setSelSize(String selSize) {
		this.selSize = selSize;
	}

	public String getGST() {
		return GST;
	}

	public void setGST(String GST) {
		this.GST = GST;
	}

	public String getHSNCode() {
		return HSNCode;
	}

	public void setHSNCode(String HSNCode) {
		this.HSNCode = HSNCode;
	}

	public String getTaxType() {
		return taxType;
	}

	public void setTaxType(String taxType) {
		this.taxType = taxType;
	}

	public String getOrderedUnit() {
		return orderedUnit;
	}

	public void setOrderedUnit(String orderedUnit) {
		this.orderedUnit = orderedUnit;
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

	public String getStockType() {
		return stockType;
	}

	public void setStockType(String stockType) {
		this.stockType = stockType;
	}

	public String getSaleType() {
		return saleType;
	}

	public void setSaleType(String saleType) {
		this.saleType = saleType;
	}

	public String getAdditionalDetails() {
		return additionalDetails;
	}

	/**
	 * The JSON text is stored unparsed; callers parse it when they need its values.
	 */
	public void setAdditionalDetails(String additionalDetails) {
		this.additionalDetails = additionalDetails;
	}

	public String getLayouts() {
		return layouts;
	}

	public void setLayouts(String layouts) {
		this.layouts = layouts;
	}

	public String getLevels() {
		return levels;
	}

	public void setLevels(String levels) {
		this.levels = levels;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public String getTemplates() {
		return templates;
	}

	public void setTemplates(String templates) {
		this.templates = templates;
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public String getDisplayStatus() {
		return displayStatus;
	}

	public void setDisplayStatus(String displayStatus) {
		this.displayStatus = displayStatus;
	}

	public String getDiscount() {
		return discount;
	}

	/**
	 * Passing null replaces the "0" default, so readers of getDiscount must then handle null.
	 */
	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getDiscountType() {
		return discountType;
	}

	public void setDiscountType(String discountType) {
		this.discountType = discountType;
	}

	public String getSupplierName() {
		return supplierName;
	}

	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}

	public String getSupplierEmail() {
		return supplierEmail;
	}

	public void setSupplierEmail(String supplierEmail) {
		this.supplierEmail = supplierEmail;
	}

	public String getSupplierMobile() {
		return supplierMobile;
	}

	public void setSupplierMobile(String supplierMobile) {
		this.supplierMobile = supplierMobile;
	}

	public String getSellerName() {
		return sellerName;
	}

	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}

	public String getSellerCompanyName() {
		return sellerCompanyName;
	}

	public void setSellerCompanyName(String sellerCompanyName) {
		this.sellerCompanyName = sellerCompanyName;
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

	public double getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(double minPrice) {
		this.minPrice = minPrice;
	}

	public double getMaxPrice() {
		return maxPrice;
	}

	public void setMaxPrice(double maxPrice) {
		this.maxPrice = maxPrice;
	}

	public boolean isOutOfStockTakeOrder() {
		return outOfStockTakeOrder;
	}

	public void setOutOfStockTakeOrder(boolean outOfStockTakeOrder) {
		this.outOfStockTakeOrder = outOfStockTakeOrder;
	}

	public boolean isShowStockOnlyBelowWarning() {
		return showStockOnlyBelowWarning;
	}

	public void setShowStockOnlyBelowWarning(boolean showStockOnlyBelowWarning) {
		this.showStockOnlyBelowWarning = showStockOnlyBelowWarning;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * Only flips the flag; no other field changes with it.
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public Attachment getAttachment() {
		return attachment;
	}

	/**
	 * Stores the reference as given, so the caller and this product share one attachment object.
	 */
	public void setAttachment(Attachment attachment) {
		this.attachment = attachment;
	}

	/**
	 * The invoice screen names the ordered unit just "unit"; both write the same field.
	 */
	public void setUnit(String unit) {
		// Shares storage with setOrderedUnit, so whichever of the two runs last decides what
		// getOrderedUnit returns.
		this.orderedUnit = unit;
	}

	/**
	 * The product id as text, so String.valueOf(product) can stand for the product's id.
	 */
	@Override
	public String toString() {
		// For example, productId 42 gives "42", and a product never given an id gives "0"; no
		// other field enters the text.
		return String.valueOf(productId);
	}
}
