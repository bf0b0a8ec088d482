/*
 * Holds one account's identity, contact, address, tax and settings values as plain fields with
 * getters and setters and no logic of its own. Nothing is converted or validated: text stays text,
 * and counts and coordinates are primitives, so a key missing from the JSON leaves null for text
 * and 0 for numbers. Gson reads and writes the fields themselves rather than the accessors, so
 * fields that have no getter still survive the cache round trip.
 */
package com.pellaro.dclist;

/**
 * A buyer (or seller) account as the customer service lists it. The list is cached as JSON with
 * Gson, so every field here is written to and read back from that cache under its own name.
 * The user id is text although callers use it as an int key; it must hold a number.
 */
public class Customer {

	/**
	 * Because the id is text, a caller that needs the int key must parse it, and Integer.parseInt
	 * throws NumberFormatException for null, empty or non-numeric text.
	 */
	private String custUserId;
	private String custName;
	private String custCompanyName;
	private String custContact;
	private String custEmail;
	private String custLandmark;
	private String custLastLogin;
	private String custLoginID;
	/**
	 * The settings fields from offline mode through show stock are text, not booleans; this class
	 * holds whatever value arrives and interprets none of them.
	 */
	private String custOfflineMode;
	private String custPANNo;
	private String custQuickPick;
	private String custScreenShot;
	private String custShowStock;
	private String custUserAddress;
	private String custUserCity;
	private String custUserCountry;
	/**
	 * The price level and the role are text as well; nothing here maps them to a type or a range.
	 */
	private String custUserPrice;
	private String custUserRole;
	private String custUserState;
	private String custUserStatus;
	private String custVatTin;
	/**
	 * Gson uses each field name as its JSON key, so the capitalised GSTNo and the spelling
	 * preferedTransport are part of the cache format. Renaming a field without a SerializedName
	 * annotation makes old cached entries load that field as null.
	 */
	private String GSTNo;
	private String preferedTransport;
	/**
	 * From here to landLIne, the fields have setters only, so Java code can store them but cannot
	 * read them back through this class.
	 */
	private String custAllowedDepts;
	private String custAppointmentBooking;
	private String custEnquiryForm;
	private String custInstaCart;
	private String custLevels;
	private String custPriceType;
	private String custRefMobile;
	private String custSelectedDepts;
	private String custSelfReg;
	private String custSendEmail;
	private String custSendWhatsApp;
	private String custUserCategory;
	private String imageUrl;
	private String landLIne;
	/**
	 * Counts are ints: a missing key leaves 0, and a fractional or out-of-range number in the JSON
	 * makes Gson's parse fail.
	 */
	private int quoteCount;
	private int subUsers;
	private int pendingOrdersCount;
	/**
	 * custSalesPersonId is an int with a setter only, so it is stored and serialised but never
	 * read back here.
	 */
	private int custSalesPersonId;
	/**
	 * Coordinates default to 0.0 when unset, and 0.0 is also a real position, so a missing
	 * location cannot be told apart from one at 0,0.
	 */
	private double latitude;
	private double longitude;

	/**
	 * Returns the raw text, which is null if the JSON had no id.
	 */
	public String getCustUserId() {
		return custUserId;
	}

	/**
	 * Takes any text; nothing here checks that it is numeric.
	 */
	public void setCustUserId(String custUserId) {
		this.custUserId = custUserId;
	}

	public String getCustName() {
		return custName;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	public String getCustCompanyName() {
		return custCompanyName;
	}

	public void setCustCompanyName(String custCompanyName) {
		this.custCompanyName = custCompanyName;
	}

	public String getCustContact() {
		return custContact;
	}

	public void setCustContact(String custContact) {
		this.custContact = custContact;
	}

	public String getCustEmail() {
		return custEmail;
	}

	public void setCustEmail(String custEmail) {
		this.custEmail = custEmail;
	}

	public String getCustLandmark() {
		return custLandmark;
	}

	public void setCustLandmark(String custLandmark) {
		this.custLandmark = custLandmark;
	}

	public String getCustLastLogin() {
		return custLastLogin;
	}

	public void setCustLastLogin(String custLastLogin) {
		this.custLastLogin = custLastLogin;
	}

	public String getCustLoginID() {
		return custLoginID;
	}

	public void setCustLoginID(String custLoginID) {
		this.custLoginID = custLoginID;
	}

	public String getCustOfflineMode() {
		return custOfflineMode;
	}

	public void setCustOfflineMode(String custOfflineMode) {
		this.custOfflineMode = custOfflineMode;
	}

	public String getCustPANNo() {
		return custPANNo;
	}

	public void setCustPANNo(String custPANNo) {
		this.custPANNo = custPANNo;
	}

	public String getCustQuickPick() {
		return custQuickPick;
	}

	public void setCustQuickPick(String custQuickPick) {
		this.custQuickPick = custQuickPick;
	}

	public String getCustScreenShot() {
		return custScreenShot;
	}

	public void setCustScreenShot(String custScreenShot) {
		this.custScreenShot = custScreenShot;
	}

	public String getCustShowStock() {
		return custShowStock;
	}

	public void setCustShowStock(String custShowStock) {
		this.custShowStock = custShowStock;
	}

	public String getCustUserAddress() {
		return custUserAddress;
	}

	public void setCustUserAddress(String custUserAddress) {
		this.custUserAddress = custUserAddress;
	}

	public String getCustUserCity() {
		return custUserCity;
	}

	public void setCustUserCity(String custUserCity) {
		this.custUserCity = custUserCity;
	}

	public String getCustUserCountry() {
		return custUserCountry;
	}

	public void setCustUserCountry(String custUserCountry) {
		this.custUserCountry = custUserCountry;
	}

	public String getCustUserPrice() {
		return custUserPrice;
	}

	public void setCustUserPrice(String custUserPrice) {
		this.custUserPrice = custUserPrice;
	}

	public String getCustUserRole() {
		return custUserRole;
	}

	public void setCustUserRole(String custUserRole) {
		this.custUserRole = custUserRole;
	}

	public String getCustUserState() {
		return custUserState;
	}

	public void setCustUserState(String custUserState) {
		this.custUserState = custUserState;
	}

	public String getCustUserStatus() {
		return custUserStatus;
	}

	public void setCustUserStatus(String custUserStatus) {
		this.custUserStatus = custUserStatus;
	}

	public String getCustVatTin() {
		return custVatTin;
	}

	public void setCustVatTin(String custVatTin) {
		this.custVatTin = custVatTin;
	}

	public String getGSTNo() {
		return GSTNo;
	}

	public void setGSTNo(String GSTNo) {
		this.GSTNo = GSTNo;
	}

	public String getPreferedTransport() {
		return preferedTransport;
	}

	public void setPreferedTransport(String preferedTransport) {
		this.preferedTransport = preferedTransport;
	}

	/**
	 * Each setter only assigns its argument; none trims, validates or copies it.
	 */
	public void setCustAllowedDepts(String custAllowedDepts) {
		this.custAllowedDepts = custAllowedDepts;
	}

	public void setCustAppointmentBooking(String custAppointmentBooking) {
		this.custAppointmentBooking = custAppointmentBooking;
	}

	public void setCustEnquiryForm(String custEnquiryForm) {
		this.custEnquiryForm = custEnquiryForm;
	}

	public void setCustInstaCart(String custInstaCart) {
		this.custInstaCart = custInstaCart;
	}

	public void setCustLevels(String custLevels) {
		this.custLevels = custLevels;
	}

	public void setCustPriceType(String custPriceType) {
		this.custPriceType = custPriceType;
	}

	public void setCustRefMobile(String custRefMobile) {
		this.custRefMobile = custRefMobile;
	}

	public void setCustSelectedDepts(String custSelectedDepts) {
		this.custSelectedDepts = custSelectedDepts;
	}

	public void setCustSelfReg(String custSelfReg) {
		this.custSelfReg = custSelfReg;
	}

	public void setCustSendEmail(String custSendEmail) {
		this.custSendEmail = custSendEmail;
	}

	public void setCustSendWhatsApp(String custSendWhatsApp) {
		this.custSendWhatsApp = custSendWhatsApp;
	}

	public void setCustUserCategory(String custUserCategory) {
		this.custUserCategory = custUserCategory;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setLandLIne(String landLIne) {
		this.landLIne = landLIne;
	}

	/**
	 * Returns 0 both when there are no quotes and when the JSON never supplied a count.
	 */
	public int getQuoteCount() {
		return quoteCount;
	}

	public void setQuoteCount(int quoteCount) {
		this.quoteCount = quoteCount;
	}

	public int getSubUsers() {
		return subUsers;
	}

	public void setSubUsers(int subUsers) {
		this.subUsers = subUsers;
	}

	public int getPendingOrdersCount() {
		return pendingOrdersCount;
	}

	public void setPendingOrdersCount(int pendingOrdersCount) {
		this.pendingOrdersCount = pendingOrdersCount;
	}

	public void setCustSalesPersonId(int custSalesPersonId) {
		this.custSalesPersonId = custSalesPersonId;
	}

	/**
	 * Takes any double; no range check keeps latitude within -90 to 90 or longitude within -180 to
	 * 180.
	 */
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
