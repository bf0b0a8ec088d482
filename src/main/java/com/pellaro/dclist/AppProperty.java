/*
 * Acts as a process-wide store of mutable static state: UI flags, print settings, buyer and
 * session details, catalogue, cart, filter and customer collections, contact links and permission
 * request codes. Every field is static and there are no methods, so a value written by one screen
 * is read directly by any other until the process ends or some code resets it. Two initializers
 * reach other classes when the class first loads: IMAGEPATH joins ClientConfig values, and
 * sales_type reads a string resource through UILApplication's context. Several order settings also
 * exist in AppConfig under similar names but different types.
 */
package com.pellaro.dclist;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.SparseArray;

import com.pellaro.customlistviewswipe.ItemRow;
import com.pellaro.digitalcatalogue.UILApplication;
import com.pellaro.digitalcatalogue.instapos.SavedOrderResponse;
import com.pellaro.mmc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppProperty {
	public static String age="Age";
	public static String fontStyle="fonts/RobotoCondensed-Regular.ttf";

	public static String merchantTag="1";
	/**
	 * Marker suffix for required fields; the leading space keeps it apart from the label text it
	 * follows.
	 */
	public static String mandateField=" (*)";
	public static String otherReferences="";
	public static int selectedTable=0;
	/**
	 * SparseArray maps int keys without boxing them to Integer and returns null from get for a key
	 * that was never put.
	 */
	public static SparseArray<SavedOrderResponse> mSavedOrderList = new SparseArray<>();
	public static  boolean  printerTypeBluetooth=false;
	public static String  usbPrintType="citizen";
	/**
	 * Starts null, unlike the empty-string print text fields below, so readers must check for null
	 * before using it.
	 */
	public static String  deviceToPrint =null;
	public static String  printTextHeader ="";
	public static String  printText ="";
	public static String  printTextFooter ="";
	/**
	 * Help text built by concatenation when the class loads; its examples describe three entry
	 * forms: a percentage such as 5%, a flat value such as 50, and a discount written with a
	 * leading minus such as -5% or -50.
	 */
	public static String  taxExplanation="Taxes and Discounts both can be added into the form \n\n" +
											"To Calculate a Rate in percentage add the symbol (%) after rate\n" +
											"-> Ex: 5%\n\n" +
											"To Calculate a Direct value enter Rate as\n" +
											"-> Ex: 50\n\n" +
											"To Calculate a Discount add (-) before value\n" +
											"-> Ex: -5% or -50\n\n" +
											"**Only the Taxes / Discounts for which the CheckBox is selected will be considered\n\n";
	/**
	 * Print defaults: one copy, a spacing value of 1 above and below, and bold, large, centred
	 * text.
	 */
	public static int copyToPrint =1;
	public static int topSpace=1;
	public static int bottomSpace=1;
	public static boolean isFontStyleBold=true;
	public static boolean isFontSizeLarge=true;
	public static boolean isAlignedCenter=true;
	public static boolean hasClickedSave=false;
	public static boolean hasClickedSaveOnline=false;
	public static ArrayList<String> fileNameList = new ArrayList<>();
	public static String folderName="Excel";
	public static int buyerSubUsers=0;
	public static int buyerQuoteCount=0;
	public static String buyertemppassword="passwordencrypted",productDesc="Product Description",productName="Product Name" ;
	public static String userPincode="";
	public static int 	messageCount=0;
	public static int currentCounter =0;
	public static int currentCounterSeller =0;
	/**
	 * Limits of 20 and 5, each with its own counter and hasMoreData flag, so the unsuffixed and
	 * Seller-suffixed sets are tracked independently.
	 */
	public static int limitForDataSize =20;
	public static int limitForDataSizeSeller =5;

	public static boolean hasMoreData=true;
	public static boolean hasMoreDataSeller=true;


	public static boolean getProductsWithData=true;
	public static boolean isFromInstaPos =false;
	public static boolean isInstaPos =false;
	public static boolean instaposOnly =true;
	/**
	 * Holds a view resource id, so it is only meaningful against the R class this build generates.
	 */
	public static int selectedItem = R.id.home_nav;

	public static boolean hasMultiPrice=false;
	public static boolean hasDeepLink=false;
	public static boolean clickedDeepLink=false;
	public static String deepLinkData="";
	public static String deepLinkType="";
	public static boolean showOfflineMode=false;
	public static boolean showOfflineOrders=false;
	public static boolean showSyncOrders=false;
	public static boolean showSyncData=false;

	public static boolean clickedFromMainSearch=false;
	public static boolean screenShotAllowed=false;
	public static boolean socketException=false;
	public static boolean clickedFromSubCat=false;
	public static boolean clickedFromSearch=false;
	public static boolean isClearFilter=true;
	/**
	 * Price type names and price values sit in separate lists; any pairing between them holds only
	 * if writers add to both at the same index.
	 */
	public static ArrayList<String> user_price_typelist= new ArrayList<>();// user price type
	public static ArrayList<String> prices_title_typelist= new ArrayList<>();
	public static ArrayList<Integer> user_price_list = new ArrayList<>(); // user price list
	public static ArrayList<Category> mCategoryList = new ArrayList<>();
	public static ArrayList<Category> mHidedCategoryList = new ArrayList<>();
	public static ArrayList<Category> mSubCategoryList = new ArrayList<>();
	public static String buyerfploginid="loginid";
	/**
	 * Computed once from ClientConfig when this class is initialized and never recomputed, so
	 * later changes to the ClientConfig values do not reach it unless this field is reassigned.
	 */
	public static String IMAGEPATH=ClientConfig.FILES_HOSTNAME+ClientConfig.merchantPath+"/";
	public static String PROJECT_NUMBER="YOUR_PROJECT_NUMBER";
	public static boolean locationRequired=false;
	/**
	 * Distinct request codes let a permission result callback tell which request it is answering;
	 * giving two of them the same value would make their results indistinguishable.
	 */
	public static final int PERMISSIONS_REQUEST_READ_STORAGE = 11,
			PERMISSIONS_REQUEST_WRITE_STORAGE = 12,
			PERMISSIONS_REQUEST_INTERNET = 13,
			PERMISSIONS_REQUEST_ACCESS_NETWORK_STATE = 14,
			PERMISSIONS_REQUEST_READ_PHONE_STATE = 15;

	public static int newordernotificationtype=2;
	public static boolean fromInstantOrder=false;
	public static String notificationType="";
	public static int notificationCatId=0;
	public static int notificationSubCatId=0;
	public static int notificationOrderId=0;
	public static int notificationPId=0;
	public static boolean fromNFC=false;
	public static int  NFCData=0;

	/**
	 * Bitmaps held in static fields stay in memory until set back to null.
	 */
	public static Bitmap firstBitmap=null;
	public static Bitmap secondBitmap=null;
	public static	Bitmap customization_final=null;
	public static Bitmap tempImageToPrint=null;

	public static boolean showStockColumn=false;
	public static boolean showPriceColumn=true;
	public static boolean showSizeColumn=true;
	public static boolean showUnitColumn=true;
	public static boolean showItemcodeColumn=true;
	public static boolean showColorColumn=true;
	public static boolean showImageColumn=true;
	public static boolean showProductImages=false;

	public static boolean showProfilePic=true;
	public static boolean showName =true;
	public static boolean showMobNo =true;
	public static boolean showDebug =false;


	/**
	 * The default range keeps the maximum above the minimum, 0 to 1, before real prices are
	 * written; the selected bounds both start at 0.
	 */
	public static int allProductOverAllMinPrice=0;
	public static int allProductOverAllMaxPrice=1;
	public static int selected_minPrice=0;
	public static int selected_maxPrice=0;


	/**
	 * Starts as a fresh object rather than null, so readers can call into it before any quote is
	 * selected.
	 */
	public static QuoteRequest selectedQuoteDetails = new QuoteRequest();

	public static int selQuoteId=0;
	public static String selQuoteUID="";

	public static String gcmkey="";	
	/**
	 * Array field with no initializer, so it is null until assigned.
	 */
	public static String mySyncList[];


	/**
	 * Read once at class load from Build.VERSION.SDK_INT and final, so it cannot change while the
	 * process runs.
	 */
	public static final int SDK_VERSION= Build.VERSION.SDK_INT;
	public static final int server_Time_Out = 180000;
	public static boolean animateImagePagerView=false;
	/**
	 * A color resource id, not a color value; it must be resolved through Resources before it can
	 * be used as a color.
	 */
	public static int appThemeColorForIndicator = R.color.app_theme;
	public static int imagePosinPager=1;

	public static int backPress=1;

	/**
	 * Each int key maps to a list of Cart entries; get returns null for a missing key, so readers
	 * must check before iterating.
	 */
	public static SparseArray<ArrayList<Cart>> productInfo = new SparseArray<>();
	public static SparseArray<ArrayList<String>> imagesToSync = new SparseArray<>();
	public static String sharedPreferences="com.pellaro.main_preferences";

	public static SparseArray<OrderedCart> orderedCart = new SparseArray<>();
	public static SparseArray<OrderedCart> orderedLoadCart = new SparseArray<>();
	public static boolean loadCartDataClicked=false;


	public static  int selCatId=0, selCatProdCount =0;
	public static  int selCatSubCount =0;
	public static ArrayList<Department> departments = new ArrayList<>();
	public static ArrayList<Promo> promos = new ArrayList<>();
	public static ArrayList<Promo> promosForUser = new ArrayList<>();
	public static ArrayList<Courier> courierForUser = new ArrayList<>();
	public static SparseArray<Customer> sellers = new SparseArray<>();
	public static ArrayList<Customer> sellersList = new ArrayList<>();
	/**
	 * Keys are Strings and values lists of Integer ids; HashMap.get returns null for an unknown
	 * key.
	 */
	public static HashMap<String, ArrayList<Integer>> sellersForProduct= new HashMap<>();
	public static SparseArray<Customer> customers = new SparseArray<>();
	/**
	 * Two maps between category id and name that nothing here keeps in step; if two ids share one
	 * name, put overwrites, so catIdMapping keeps only the last id written for it.
	 */
	public static HashMap<Integer, String>  catNameMapping = new HashMap<Integer, String>();
	public static HashMap<String, Integer>  catIdMapping = new HashMap<String, Integer>();
	public static ArrayList<Integer> subCategorySubCatCount = new ArrayList<>();
	public static int increment=0;
	public static ArrayList<String> subCategoryName = new ArrayList<>();
	public static ArrayList<String> subCategoryDescription = new ArrayList<>();
	public static ArrayList<String> subCategoryID = new ArrayList<>();
	public static ArrayList<String> pdfFileNameList = new ArrayList<>();
	public static ArrayList<String> subCategoryProductCount = new ArrayList<>();
	public static ArrayList<String> subCategoryImageURL = new ArrayList<>();
	public static ArrayList<Integer> subCategoryMinQty = new ArrayList<>();

	// promo codes code
	public static String promocode="";
	public static String promoDiscount="0.00",promoMessage="",promoMerchantID="",promoTax1="0.00",promoTax2="0.00";
	/**
	 * Final fixes only the references: these lists can still be cleared and refilled, but never
	 * replaced with new list objects.
	 */
	public static final ArrayList<String> promoCategory= new ArrayList<>();
	public static final ArrayList<String> promoProducts= new ArrayList<>();
	public static final ArrayList<String> promoProductInfoId= new ArrayList<>();
	public static final ArrayList<String> promoProductInfoQty= new ArrayList<>();
	public static  int selPONumber=0;
	public static  int selOrderNum=0;
	/**
	 * Versions are Strings, so comparing them without parsing is textual: "14".compareTo("9") is
	 * negative although 14 is greater than 9. existingdbVersion starts null.
	 */
	public static String dbVersion="14",existingdbVersion,dated2="";
	public static String reFileGenratedTime="N/A",rePDFFileFooter1="Generated using Shopdesk",rePDFFileFooter2="A Product of Northwind Labs";
	public static String username="Name",usermobile="Mobile Number",useraddress="Address",usercomment="Comments",confirmPwd="cpwd",newPwd="newpwd";
	public static String usercmpname="Company Name",usercity="City",uservatcst="VAT/CST TIN No",usermail="Email ID",userpan="PAN No",userPin="Pincode";
	public static String userRefmobile="Referral Mobile Number",userprefdeliverytime="Preferred Delivery Time",userstate="State",usercountry="Country ";
	public static String userselcmpname="Select Company Name",userlandmark="Landmark ";
	/**
	 * Totals are kept as text such as "0", so arithmetic needs parsing first and formatting back.
	 */
	public static String total_pieces_jewellery="0",total_gross_jewellery="0",total_amount_print="0",total_netweight_jewellery="0";

	public static String deliveryNote = "",selectedshippingAddress="",selectedBillingAddress="";
	/**
	 * Stock visibility and offline mode hold the text "false"; a test must compare the text or
	 * parse it, because a non-empty String is not a boolean.
	 */
	public static String termsOfDelivery = "",buyerProfilePic="",buyerUserCategory="Non-Exclusive",buyerStockVisibility="false",buyerOfflineMode="false";
	public static String modeTermsOfPayment = "";
	public static String dispatchDocNo = "",buyerOrderType="N/A";
	public static String dispatchedThru = "", selectedStoreId="0",selectedStoreDetails="";
	public static String destination = "",buyerRole="Customer";
	public static String billingAddress="",buyercompanyName="N/A",buyerLoginID="N/A";
	public static String shippingAddress="",buyerstatus="Inactive";
	public static double shippingCharges=0;
	/**
	 * The price type is the text "1", not a number, so using it as an index or key needs
	 * Integer.parseInt.
	 */
	public static String buyerGst="",buyerPriceType="1",buyerGstData="";
	public static String buyerpan="N/A",buyervat="N/A",buyerAadhar="0";

	public static String buyerCurrencySymbol="INR",buyeremail="N/A",buyerPaymentType="N/A",buyerOrderName="";
	public static String buyerName="N/A",buyerAddress="N/A",buyerComment="N/A",buyerPreferredDeliveryTime="";
	public static String buyerContactNumber="N/A",buyerCountry="N/A",buyerState="N/A";
	public static String buyercity="N/A",buyerpincode="0",buyerLandmark="N/A";
	public static String buyerRefMobile="N/A",buyerphone="N/A",buyerpassword="",buyersOrSuppRef="";
	/**
	 * Levels are pipe-separated with a trailing pipe: split("\\|") yields five entries, A to E,
	 * because String.split drops trailing empty strings.
	 */
	public static String buyerLandline="N/A",buyerTransportType="N/A",buyerLevel="A|B|C|D|E|", buyerVoucherNo="";


	public static int buyerCourierId=0;
	/**
	 * Defaults to -1, whereas most other id fields in this class default to 0.
	 */
	public static int buyerUserID=-1;
	/**
	 * Both times default to 0 as longs, separate from the String time fields above.
	 */
	public static long buyerPreferredDeliveryTimeLong=0,buyerPreferredReqDeliveryTimeLong=0;

	public static String selCat="";
	public static String selDepartment="";
	public static String selMainCat="";
	public static String fileCreatedtoPrint ="";

	public static String voucherNo="";

	/**
	 * Amounts and counts are Strings starting at "0"; volumetricWeight starts empty instead.
	 */
	public static String total_amount="0",volumetricWeight="";
	public static String total_amount_jewellery="0",vatcstper="";
	public static String pageviewed="category",total_count="0",buyerPreferredReqDeliveryTime="";
	public static String selOrderNumber="",dbXMLStringforOrder="";
	public static boolean clickedPDF=false;
	public static boolean clickedFilterHome=false;
	public static boolean logout=false;
	public static int selected_category_id_search=0;

	public static boolean showQuickPick=false;

	public static boolean showPrice=false;

	public static String loginPrivacy="Private";
	public static String loginStatus="online";
	public static String clickedOn="create";
	/**
	 * Each filter dimension keeps its own list of selected values; Floor and Seats are declared as
	 * List rather than ArrayList.
	 */
	public static ArrayList<String> filter_brands = new ArrayList<>();
	public static ArrayList<String> filter_colors = new ArrayList<>();
	public static ArrayList<String> filter_sizes = new ArrayList<>();
	public static ArrayList<String> filter_styles = new ArrayList<>();
	public static ArrayList<String> filter_make = new ArrayList<>();
	public static ArrayList<String> filter_mrp = new ArrayList<>();
	public static List<String> filter_Floor = new ArrayList<>();
	public static List<String> filter_Seats = new ArrayList<>();
	/**
	 * Declared through the List interface, so only List operations are available without a cast.
	 */
	public static List<ItemRow> nextaurantCartData = new ArrayList<>();



	/***
	 * Social App URLs
	 */
	public static String facebook="https://www.facebook.com/shopappexample";
	/**
	 * Unused links are empty strings rather than null.
	 */
	public static String twitter="";
	public static String gplus="";
	public static String pinterest="";
	public static String youtube="";
	public static String web="http://www.shop-app.example";
	public static String email="info@shop-app.example";
	public static String call="+91 5550100100";
	public static String whatsapp="+91 5550100100";
	public static String linkedin="";
	public static String skype="sample.user";

	/***
	 * Loading Images Path
	 */
	public static ArrayList<String> imagepath = new ArrayList<>();
	/**
	 * Image paths are kept in several independent lists; nothing here links an entry in one to
	 * another.
	 */
	public static ArrayList<String> selected_imagepath = new ArrayList<>();
	public static ArrayList<String> loading_imagepath = new ArrayList<>();
	public static ArrayList<String> loading_greetings_imagepath = new ArrayList<>();
	public static ArrayList<String> arrayImageToShow=new ArrayList<>();
	public static ArrayList<String> arrayImageToPrint=new ArrayList<>();
	public static boolean firstImagesaved=false;


	public static boolean updateAvailable=false;
	public static boolean sortSpinnerVisibility=true;
	public static boolean configLoaded =false;

	/**
	 * Stored as a long defaulting to 0, so a value read before assignment is 0 rather than null.
	 */
	public static long mUserImei=0;
	public static String updatedTime;

	public static boolean forcedUpdate=false;
	public static boolean docGenClickedFromInputQueryCart=false;



	// App Permission List
	public static ArrayList<String> user_permissions_list = new ArrayList<>();
	/**
	 * Permission names are kept in a list, while Permission objects are kept in a SparseArray
	 * keyed by int.
	 */
	public static SparseArray<Permission> permissions_list = new SparseArray<>();

	public static ArrayList<Album> album_list = new ArrayList<>();


	/**
	 * Customer details are split across parallel final lists; an index refers to the same customer
	 * in every list only if writers add to all of them together.
	 */
	public static final ArrayList<String> custContact = new ArrayList<>();
	public static final ArrayList<String> custLandline= new ArrayList<>();
	public static final ArrayList<String> custTransport= new ArrayList<>();
	public static final ArrayList<String> custRefMobile= new ArrayList<>();
	public static final ArrayList<String> custCompanyName= new ArrayList<>();
	public static final ArrayList<String> custName= new ArrayList<>();
	public static final ArrayList<String> custEmail= new ArrayList<>();
	public static final ArrayList<String> custUserId= new ArrayList<>();
	public static final ArrayList<String> custLoginId= new ArrayList<>();
	public static final ArrayList<String> custUserRole= new ArrayList<>();
	public static final ArrayList<String> custVatTin= new ArrayList<>();
	public static final ArrayList<String> custPAN= new ArrayList<>();
	public static final ArrayList<String> custGST= new ArrayList<>();
	public static final ArrayList<String> custUserCategory= new ArrayList<>();
	public static final ArrayList<String> custUserStatus= new ArrayList<>();
	public static final ArrayList<String> custUserCity= new ArrayList<>();
	public static final ArrayList<String> custUserState= new ArrayList<>();
	public static final ArrayList<String> custUserCountry= new ArrayList<>();
	public static final ArrayList<String> custUserAddress= new ArrayList<>();
	public static final ArrayList<String> custUserLandmark= new ArrayList<>();


	public static boolean isSales=false;
	/**
	 * Evaluated during class initialization: the first access to AppProperty calls
	 * UILApplication.getAppContext() and reads R.string.estimate, and a failure there fails the
	 * whole class load.
	 */
	public static String sales_type=UILApplication.getAppContext().getString(R.string.estimate);
	/**
	 * Typed counterparts of AppConfig settings: the minimum order value is a double and GST
	 * deduction a boolean here, while AppConfig keeps them as Strings.
	 */
	public static double minOrderValue=0.0;
	public static boolean DEDUCT_GST_WHILE_CREATING_ORDER=false;
	public static String fromMail="sender@shop-app.example";
	public static String password="YOUR_MAIL_PASSWORD";
	public static double additionalCharges=0.0;
	public static int sellerId=0;
	public static String lat="0";
	public static String lng="0";
	public static String orderReferenceNo="";
	public static double silver_rate=0.0;
	public static boolean redeemPoints=false;
	public static boolean roundOff=true;
	public static double freight=0.0;
	public static double insurance=0.0;
	public static double packing=0.0;
	/**
	 * GST rates for the extra charges start as "0" here, whereas AppConfig's matching fields start
	 * empty.
	 */
	public static String freight_gst="0";
	public static String insurance_gst="0";
	public static String packing_gst="0";
	public static boolean pinterest_download=false;
	public static boolean pinterest_share=false;
	public static String APPOINTMENT_SYSTEM_URL="";
	public static ArrayList<LocateUs> storeList = new ArrayList<>();
	/**
	 * Each int key maps to a list of templates; get returns null for a key with none.
	 */
	public static SparseArray<ArrayList<Template>> templates = new SparseArray<>();
	public static String requestDate="";
	public static String selected="Name";
	public static String sortBy="new";
	public static String showStockIn="qty";
	public static String PriceToShow="Price";
	public static ArrayList<String> mFilterList = new ArrayList<>();
	/**
	 * Values are boxed Integers, so reading one into an int unboxes it and throws
	 * NullPointerException when the key is missing.
	 */
	public static SparseArray<Integer> mTableQuoteIds = new SparseArray<>();
	public static String selected_order_status="";
	public static String selected_voucherType="";
	public static String updateOrderStatus="";
	public static String updateVoucherType="";
	public static int filter_sellerId=0;
	public static ArrayList<String> foodTypeList = new ArrayList<>();

	/**
	 * Starts false; nothing in this class resets it.
	 */
	public static boolean REFRESH_HOME =false;

	/**
	 * Starts empty, with applyVoucher false.
	 */
	public static ArrayList<String> voucherLIst = new ArrayList<String>();
	public static boolean applyVoucher =false;



}
