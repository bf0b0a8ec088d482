/*
 * Holds the string keys that the app uses to read and write SharedPreferences entries. Each
 * constant's literal value, not its Java name, is the key stored on the device. Several literals
 * differ in case or spelling from their constant names, and changing any literal makes values
 * saved under the old key unreachable. The same key can hold separate values in the two preference
 * files that PreferenceManager uses.
 */
package com.milalor.util;

/**
 * Interface fields are implicitly public static final, so callers reference these constants
 * directly as PreferenceKey.NAME and so on.
 */
public interface PreferenceKey {

	String SAVEANDPRINT = "SAVEANDPRINT";
	String RESTORENT_ORDERID = "RESTORENTORDERID";
	String STORE_SELECTED="store_selected";
	String RECFOOTER="recfooter";
	String DELIVERY_TYPE="deliverytype";
	String ENQUIRY_SELECTED="enquiry_selected";
    
	String EPSON_TARGET="epsontarget";
	String PAYMENT_MODE="paymentmode";
	
	String PREFERED_TRANSPORT = "transport";
	String COURIER_NAME="courier_name";
	/**
	 * PreferenceManager stores this key as an int through setUserIntPreference and reads it back
	 * with getUserIntPreference; reading it with a string getter would throw ClassCastException.
	 */
	String COURIER_ID="courier_id";
	
	String USER_SELECTED_PINCODE = "userselectedpincode";
	
	String SELECTED_STORE="selected_store";
	String ALLORDERNUM="allOrderNum";
	String PREVIOUS_COLOR = "PREVIOUSCOLOR";
	String PREVIOUS_TEXT_COLOR = "PREVIOUSTEXTCOLOR";
	/**
	 * Together with the address, tax and contact keys below, this is written to the user-profile
	 * file by PreferenceManager.saveUserProfile.
	 */
	String LOGIN_ID = "loginid";
	String PASSWORD = "password";
	String COMPANY_NAME = "cmpname";
	String LANDMARK = "landmark";
	String COUNTRY = "country";
	String STATE = "state";
	String CITY = "city";
	String ADDRESS = "address";
	String VATCST = "vatcst";
	String PAN ="pan";
	String GST = "gst";
	String PINCODE = "pincode";
	String AADHAR = "aadhar";
	String LANDLINE = "landline";
	String MOBILE = "mobile";
	String NAME = "name";
	String MAIL = "mail";
	String COMMENT = "comment";
	String REFERRALNO = "referralnumber";
	String CONTACT_NUMBER="contactNumber";

	/**
	 * The literal must stay exactly as written, because it is the stored key.
	 */
	String BLUETOOTH_ADDRESS = "buletoothaddress";

	String OFFLINE_STATUS = "offlinestatus";
	String DELETE_TUTORIAL = "deletetutorial";
	String SHARE_TUTORIAL="SHARETUTORIAL";
	String MULTI_SIZE_TUTORIAL="MULTISIZETUTORIAL";
	String MAKEPAY_TUTORIAL="MAKEPAYTUTORIAL";
	String TRIAL_TUTORIAL = "Trialtutorial";
	String CUSTOMIZATION_TUTORIAL = "customization_tutorial";
	String WITH_C_FORM = "withcform";

	String ORDER_NO = "ordernum";


	String CATEGORY_GRID_TYPE = "catGridtype";
	String CATEGORY_GRID_COLOUMN = "catGridcoloumn";

	String DEPARTMENT_GRID_TYPE = "depGridtype";
	String DEPARTMENT_GRID_COLOUMN = "depGridcoloumn";

	String PRODUCT_IMAGE_GRID_CONFIG = "product_image_grid_coloumn";

	/**
	 * The literal differs from the constant's name and must stay unchanged to keep existing saved
	 * values readable.
	 */
	String PRODUCT_IMAGE_GRID_TYPE = "ImageGridDefaultLayoutt";

	String UDTITLE = "udtitle";

	String CLIENT_CONFIG = "clientconfig";
	String DB_VERION = "dbversion";
	String ORDER_NAME = "ordername";
	String CLIENT_CONFIG_VERSION = "clientconfigversion";
	String LICENCE_KEY = "licenceKey";
	String INVOICEPREFIX = "invoicePrefix";

	String SELECTED_FLOOR = "selfloor";
	String SELECTED_PRINTER = "printer";

	String LOCATION_DATA = "location_data";

	String GCMKEY = "gcmkey";

	String OFFLINE_PROMO = "offline_promo";

	String SELECTED_ENQUIRY = "selected_enquirys";

	String SELECTPHOTO = "SELECTPHOTO";



	String ACTIVATIONKEY_VERIFIED ="keyverified";

	String PRODUCT_PAGE_TYPE="product_page_type";
}
