/*
 * Holds one merchant build's settings as public static fields: service base addresses, branding
 * and contact text, size and style labels, feature toggles, show and validate flags for each form
 * field, and the option lists behind pickers. There are no methods. Other code reads these fields
 * directly and can reassign them. Java runs the static initializers once, top to bottom, so the
 * strings built from other fields take those fields' values only at that moment. Initialization
 * also reads the app version from a string resource through UILApplication.getAppContext(), so the
 * first use of any non-constant field depends on that call succeeding.
 */
package com.pellaro.dclist;

import android.widget.ImageView;

import com.pellaro.digitalcatalogue.UILApplication;
import com.pellaro.mmc.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds no instance state, and every value is shared across the whole process. The non-final
 * fields are neither volatile nor guarded, so a value written on one thread is not guaranteed to
 * be seen on another without outside synchronization. Nothing here is persisted, so a new process
 * starts again from these initial values.
 */
public class ClientConfig {
    /**
     * Each of the three base addresses ends in a slash, so a relative path joined onto one should
     * not start with another slash, or the result will contain a double slash.
     */
    public static String APP_HOSTNAME = "https://app.orders.example/";
    public static String FILES_HOSTNAME = "https://files.orders.example/";
    public static String REST_HOSTNAME = "https://services.orders.example/";
    /**
     * Kept as a hex text in #RRGGBB form, so it must be parsed into a color int before use. This
     * differs from indicatorColor further down, which holds a resource id.
     */
    public static String appThemeColor = "#000000";
    public static String forcity = "";
    public static String forcompanyName = "MMC", merchantPath = "MMC";  // remember to change folder name if merchant path changed
    /**
     * These static final Strings have literal initializers, so they are compile-time constants.
     * javac copies their values into every class that reads them, so reading them does not trigger
     * ClassConfig initialization, and a changed value reaches other classes only when those
     * classes are recompiled. The numeric series runs from 28 (size3One) to 42 (size3Eight) in
     * steps of 2. The letter series runs from S (sizeOne) to 5XL (sizeEight).
     */
    public static final String size3Eight = "42";
    public static final String size3Five = "36";
    public static final String size3Four = "34";
    public static final String size3One = "28";
    public static final String size3Seven = "40";
    public static final String size3Six = "38";
    public static final String size3Three = "32";
    public static final String size3Two = "30";
    public static final String sizeEight = "5XL";
    public static final String sizeFive = "2XL";
    public static final String sizeFour = "XL";
    public static final String sizeOne = "S";
    public static final String sizeSeven = "4XL";
    public static final String sizeSix = "3XL";
    public static final String sizeThree = "L";
    public static final String sizeTwo = "M";
    /**
     * Three fixed style labels that sit beside the size series above.
     */
    public static final String styleOne = "H/S";
    public static final String styleThree = "Size";
    public static final String styleTwo = "F/S";
    /**
     * Built once during class initialization. Since static fields initialize in textual order,
     * forcity already holds its value from above. A later assignment to forcity leaves this text
     * unchanged. For example, while forcity is empty, the company line runs straight into the
     * hours line with no city between them.
     */
    public static String companyInfoForEula ="Mr. Ravi\nMMC \n"+forcity+"Time: Mon to Fri (12:00 to 18:00)";
    /**
     * Like the field above, this concatenation captures forcity once, so it ends in a bare newline
     * when forcity is empty.
     */
    public static String companyAddress ="Address\n"+forcity +"\n";
    public static String brandName = "MMC";
    /**
     * shareData below is derived from this value during initialization. Reassigning playStorePath
     * afterwards does not update the share text.
     */
    public static String playStorePath = "market://details?id=com.pellaro.mmc";
    public static String shareData ="\n\nHi,\nNow order Instantly,\n\n" +
            "Check out the new order placement App of MMC.\n" +
            "Download now from Google Playstore on Android\n\n"+"\""+"\n" +playStorePath.replace("market://","https://play.google.com/store/apps/")+"\n\t\t\n"
            +"\npowered by Bizmate,\n"+"A Product of PellaRo";
    public static String foremail = "";
    public  static String forphone ="+91 9000000001";
    public static String folderName = "MMC";
    /**
     * Runs while the class is initialized, so the first access to any non-constant field here
     * performs the resource lookup. If this expression throws, Java reports
     * ExceptionInInitializerError, and any later use of the class fails with NoClassDefFoundError
     * for the rest of the process.
     */
    public static String currAppVersion = UILApplication.getAppContext().getString(R.string.client_current_app_version_mmc);
    public static String docTitleIfDevilvered = "Tax Invoice";
    public static String docTitleIfNotDevilvered = "Estimate.";
    public static String docNumberTitleIfDevilvered = "Voucher No.";
    public static String docNumberTitleIfNotDevilvered = "Estimate No.";
    public static String SMS_SENDER = "PLXSSQ";
    public static String TRACKER_ID = "UA-00000000-0";
    public static boolean hasDepartments = false;
    public static boolean allowReschedule = false;
    public static boolean calculateDeliveryCharge = true;
    public static boolean searchbyNameandModelno = false;
    public static boolean loginVerifyCode = false;
    public static boolean createDocument = false;
    public static boolean noUserRegistration = false;
    public static boolean createPDFOnDevice = false;
    public static boolean offlineDataOptions = true;
    public static boolean quoteDetailsDirectEntry = false;
    public static boolean quoteDetailsDialogOnly = false;
    public static boolean quoteDetailsQtyEditable = false;
    public static boolean referAndEarn = true;
    /**
     * R.color fields are resource ids, not ARGB values. Resolve this id through the app's
     * Resources before using it as a color.
     */
    public static int indicatorColor = R.color.app_title_text;
    public static boolean showusername = true;
    public static boolean showusercompanyname = false;
    public static boolean showusermobile = true;
    public static boolean showuserloginemail = false;
    public static boolean showuserloginaddress = false;
    public static boolean showuserlogincity = false;
    public static boolean showuserloginstate = false;
    public static boolean showuserlogincountry = false;
    public static boolean showuserloginlandmark = false;
    public static boolean showuserloginlandline = false;
    public static boolean showuserloginContactNo = false;
    public static boolean showuserloginPreferedTransport = false;
    public static boolean showuseremail = false;
    public static boolean showuseraddress = false;
    public static boolean showusercity = false;
    public static boolean showuserstate = true;
    public static boolean showusercountry = true;
    public static boolean showuserlandmark = true;
    public static boolean showuservatcst = false;
    public static boolean showusergst = false;
    public static boolean showuseraadhar = false;
    public static boolean showvatcstone = false;
    public static boolean showvatcsttwo = false;
    public static boolean showvatcstthree = false;
    public static boolean showvatcstCheckboxLyt = false;
    public static boolean showusercomment = true;
    public static boolean showInstaCart = false;
    public static boolean showDeliveryCharges = true;
    public static boolean showDeliveryDateTime = false;
    public static boolean showPickUpLayout = true;
    public static boolean showPaymentLayout = true;
    public static boolean showExclusiveImage = false;
    public static boolean showsaleType = true;
    public static boolean showItemChart = true;
    public static boolean showEnquiryForm = false;
    public static boolean showAppointmentBooking = false;
    public static boolean showDeliveryTimeSlot = false;
    public static boolean showPAN = false;
    public static boolean validatePAN = false;
    /**
     * Each enquiry-form field has a show flag here and a matching validate flag below. The two
     * values are independent, and nothing in this class links a validate flag to its show flag.
     * The booking form uses the same layout in the next block.
     */
    public static boolean showEnquiryFormCustName = true;
    public static boolean showEnquiryFormCmpName = true;
    public static boolean showEnquiryFormEmail 		= true;
    public static boolean showEnquiryFormMobile 	= true;
    public static boolean showEnquiryFormAddress 		= true;
    public static boolean showEnquiryFormAvlDate = true;
    public static boolean showEnquiryFormAvlTime = true;
    public static boolean showEnquiryFormReqDate = true;
    public static boolean showEnquiryFormReqTime = true;
    public static boolean showEnquiryFormRemarks 	= true;
    public static boolean showEnquiryFormAge 		= true;
    public static boolean showEnquiryFormProdName 	= true;
    public static boolean showEnquiryFormProdDesc 	= true;
    public static boolean showEnquiryFormPickUpLyt 	= true;
    public static boolean showEnquiryFormShowImageURL 	= true;
    public static boolean validateEnquiryFormCustName 	= true;
    public static boolean validateEnquiryFormCmpName 	= false;
    public static boolean validateEnquiryFormEmail 	   = false;
    public static boolean validateEnquiryFormMobile 	= true;
    public static boolean validateEnquiryFormAddress 		= false;
    public static boolean validateEnquiryFormAvlDate 	= false;
    public static boolean validateEnquiryFormAvlTime 	= false;
    public static boolean validateEnquiryFormReqDate 	= false;
    public static boolean validateEnquiryFormReqTime 	= false;
    public static boolean validateEnquiryFormRemarks 	= false;
    public static boolean validateEnquiryFormAge 		= false;
    public static boolean validateEnquiryFormProdName 	= true;
    public static boolean validateEnquiryFormProdDesc 	= false;
    public static boolean validateEnquiryFormShowImageURL 	= false;
    /**
     * Mirrors the enquiry-form set field for field, but has no pick-up layout flag. Here the
     * image-URL field starts hidden and is not validated.
     */
    public static boolean showBookingFormCustName = true;
    public static boolean showBookingFormCmpName = true;
    public static boolean showBookingFormEmail 		= true;
    public static boolean showBookingFormMobile 	= true;
    public static boolean showBookingFormAddress 		= true;
    public static boolean showBookingFormAvlDate 	= true;
    public static boolean showBookingFormAvlTime 	= true;
    public static boolean showBookingFormReqDate 	= true;
    public static boolean showBookingFormReqTime 	= true;
    public static boolean showBookingFormRemarks 	= true;
    public static boolean showBookingFormAge 		= true;
    public static boolean showBookingFormProdName 	= true;
    public static boolean showBookingFormProdDesc 	= true;
    public static boolean showBookingFormShowImageURL 	= false;
    public static boolean validateBookingFormCustName 	= true;
    public static boolean validateBookingFormCmpName 	= false;
    public static boolean validateBookingFormEmail 	   = false;
    public static boolean validateBookingFormMobile 	= true;
    public static boolean validateBookingFormAddress 		= false;
    public static boolean validateBookingFormAvlDate 	= false;
    public static boolean validateBookingFormAvlTime 	= false;
    public static boolean validateBookingFormReqDate 	= false;
    public static boolean validateBookingFormReqTime 	= false;
    public static boolean validateBookingFormRemarks 	= false;
    public static boolean validateBookingFormAge 		= false;
    public static boolean validateBookingFormProdName 	= false;
    public static boolean validateBookingFormProdDesc 	= false;
    public static boolean validateBookingFormShowImageURL 	= false;
    public static boolean validateTimeSlot = false;
    /**
     * Validate flags for the profile fields, followed by the login-form variants. Each one pairs
     * by name with a show flag above. For example, validateuseremail is true while showuseremail
     * is false.
     */
    public static boolean validateusername = true;
    public static boolean validateusercmpname = true;
    public static boolean validateusermobile = true;
    public static boolean validateuseremail = true;
    public static boolean validateuseraddress = true;
    public static boolean validateusercity = false;
    public static boolean validateuserstate = false;
    public static boolean validateusercountry = false;
    public static boolean validateuserlandmark = false;
    public static boolean validateuserloginemail = true;
    public static boolean validateuserloginaddress = true;
    public static boolean validateuserlogincity = false;
    public static boolean validateuserloginstate = false;
    public static boolean validateuserlogincountry = false;
    public static boolean validateuserloginlandmark = false;
    public static boolean validateuserloginContactNo = false;
    public static boolean validateuserloginlandline = false;
    public static boolean validateuserloginPreferedTransport = false;
    public static boolean validateCustomerSelection = false;
    public static boolean validateuservatcst = false;
    public static boolean validateusergst = false;
    public static boolean validateuseraadhar = false;
    public static boolean validateusercomment = false;
    public static boolean validateDeliveryTime = false;
    public static boolean showHidePriceMenu = false;
    public static boolean customizedTime = false;
    public static String bookAppointmentText = "Book Appointment";
    //deliveryCharge
    public static double deliveryCharge = 50;
    public static double deliveryChargeLimit = 500;
    public static boolean isDepartmentUserSpecific = false;
    public static boolean clearCartOnDepartmentChange = false;
    public static boolean createQuoteStockRequest = false;
    public static boolean applyTax = false;
    /**
     * 24 * 3600 * 1000 = 86,400,000 milliseconds, which is one day. The product is computed in int
     * and only then widened to long. A larger multiplier that pushes it past 2,147,483,647 (about
     * 24.8 days) would wrap before the assignment. Add an L suffix to one factor to keep the
     * arithmetic in long.
     */
    public static long customMinTime = (24*3600*1000);
    public static String aboutTextClient = "";
    public static boolean hideDC = true;
    public static boolean showFloorSelection = false;
    public static boolean validateFloorSelection = false;
    public static boolean showLiftMessage = false;
    public static boolean calculateFloorPricing = false;
    /**
     * An int count of currency units per floor. The lift warning text below carries a %charges%
     * token where a charge amount goes.
     */
    public static int perFloorCharge = 5;
    public static boolean showLiftCheck = false;
    public static boolean showPromoCode = true;
    public static boolean showCostingLayout=true;
    public static boolean customQtySelector = false;
    public static boolean multisignIn = true;
    public static String email ="";
    public static String call ="";
    public static String whatsapp ="";
    public static String linkedin ="";
    public static String skype ="";
    public static String facebook ="";
    public static String twitter ="";
    public static String gplus ="";
    public static String pinterest ="";
    public static String youtube ="";
    public static String web ="http://catalog.example/";

    /**
     * An anonymous HashMap subclass with an empty body, so it starts with no entries. get() on an
     * absent key returns null, and unboxing that null into an int throws NullPointerException. Use
     * getOrDefault or check for null first.
     */
    public static HashMap<String, Integer> requiredMinQty = new HashMap<String, Integer>() {};
    /**
     * FIT_CENTER scales the image uniformly so that the whole image fits inside the view, then
     * centers it. Neither axis is cropped.
     */
    public static ImageView.ScaleType homeImageScaleType = ImageView.ScaleType.FIT_CENTER;
    public static boolean sortSimilarProducts =true ;
    public static boolean showuserrefmobile = true;
    public static boolean validateuserrefmobile = false;
    public static boolean createQuoteSampleRequest = false;
    public static boolean showQuoteTypeSelection = false;
    public static boolean isAppSellerBased = true;
    public static double additionalCharges = 0;
    public static String styleTitle = "Style";
    public static boolean titleNote = false;
    public static boolean withPincode = false;
    /**
     * The %charges% token is plain text to be replaced with String.replace. Passing this string to
     * String.format would fail, because %c is read as a character conversion and the trailing lone
     * % is an unknown conversion.
     */
    public static String liftWarningMsg = "Please Note : In case the lift is not available/working, additional Rs %charges% will be charged on delivery per floor";
    public static boolean withTermsOfUse=false;
    public static boolean withFAQ = false;
    public static boolean hideSellerInfo = false;
    public static boolean canSeeSubUserOrders = false;
    public static String payUKey= "";
    public static String payUSalt= "";
    public static String referText= "Refer your friends to Earn Benefits Now, Get a Promo Code when your Friend / Family Member enters your Mobile Number when they get registered";
    public static String referShareText= "Enter my Mobile Number in referral Number while sign up and Earn Benefits";
    public static boolean hasBlogs=false;
    public static boolean hasStamps=false;
    public static boolean showPinterestView=false;
    public static String APP_ID="";
    public static String APP_KEY="";
    public static String packageName="";
    public static boolean showWaiter=false;
    public static boolean hasRestorent=false;
    public static boolean askLicencekey=false;
    public static boolean dayBook = false;
    public static boolean showGridImage = true;
    public static boolean showItemcode = true;
    public static boolean showBrand = false;
    public static boolean showUserRole = false;
    public static boolean enablestockModule=false;
    public static boolean showPriceWithoutLogin = true;
    public static boolean showHotline=false;
    public static boolean showSearchSizes = false;
    public static boolean showuserpincode = false;
    public static boolean validateuserpincode = false;
    public static boolean showCategoryDefaultOrder = false;
    public static boolean showSilverRate=false;
    public static boolean showOrderName=false;
    public static boolean validateOrderName=false;
    public static boolean showVoucherNo=false;
    public static boolean validateVoucherNo=false;

    public static int filter_category_id = 4;

    /**
     * The lists use double-brace initialization. Each one is an anonymous ArrayList subclass whose
     * instance initializer adds the entries, so insertion order is index order. Each list is a
     * single mutable instance shared by every reader.
     */
    public static ArrayList<String>categories_hide = new ArrayList<String>() {{
        add("");
    }};

    /**
     * Two search modes, with Name at index 0 and Model No at index 1.
     */
    public static ArrayList<String> searchby = new ArrayList<String>() {{
        add("Name");
        add("Model No");
    }};

    /**
     * Three sort choices, with New Arrivals at index 0.
     */
    public static ArrayList<String> sortBy = new ArrayList<String>() {{
        add("New Arrivals");
        add("Ascending");
        add("Descending");
    }};

    public static ArrayList<String> deliveryType  = new ArrayList<String>() {{
        add("Home Delivery");
    }};

    /**
     * Index 0 holds the "Please Select" prompt, so the real choices start at index 1. Four
     * three-hour slots run from 9 AM to 9 PM.
     */
    public static ArrayList<String> timeSlot = new ArrayList<String>() {{
        add("Please Select");
        add("09 AM - 12 PM");
        add("12 PM - 03 PM");
        add("03 PM - 06 PM");
        add("06 PM - 09 PM");

    }};

    /**
     * Also starts with the prompt at index 0. Then come 14 half-hour slots from 10:00 AM to 6:00
     * PM, with no entries between 1:00 PM and 2:00 PM: six slots before the gap and eight after
     * it.
     */
    public static ArrayList<String> customTimeSlot = new ArrayList<String>() {{
        add("Please Select");
        add("10:00 AM - 10:30 AM");
        add("10:30 AM - 11:00 AM");
        add("11:00 AM - 11:30 AM");
        add("11:30 AM - 12:00 PM");
        add("12:00 PM - 12:30 PM");
        add("12:30 PM - 01:00 PM");
        add("02:00 PM - 02:30 PM");
        add("02:30 PM - 03:00 PM");
        add("03:00 PM - 03:30 PM");
        add("03:30 PM - 04:00 PM");
        add("04:00 PM - 04:30 PM");
        add("04:30 PM - 05:00 PM");
        add("05:00 PM - 05:30 PM");
        add("05:30 PM - 06:00 PM");
    }};

    /**
     * Holds one payment option, so any picker built from it shows a single choice.
     */
    public static ArrayList<String> paymentMode  = new ArrayList<String>() {{
        add("Cash On Delivery");
    }};

    /**
     * Index 0 is "All". It is followed by seven order states in the order listed, from Ordered to
     * Cancelled.
     */
    public static ArrayList<String> filterOrder = new ArrayList<String>() {{
        add("All");
        add("Ordered");
        add("On Hold");
        add("Packing");
        add("Approved");
        add("Shipped");
        add("Delivered");
        add("Cancelled");
    }};

    public static String weblink = "";
    /**
     * A JSON object stored as escaped Java text, with eleven keys: ten booleans and one number,
     * promo_animation_time at 7500. Because it is only a string, it must be parsed before any key
     * is read. A syntax mistake made while editing it shows up only at that parse, not at compile
     * time.
     */
    public  static String appFeatures = "{\"showChangeView\":true,\"showChangeProductView\":true,\"show_points\":true,\"showCourier\":true,\"show_product_quick_cart\":true,\"promoAutoApply\":true,\"show_plus_tax\":true,\"show_size_chart_checkbox\":true,\"promo_animation_time\":7500,\"change_price_type\":false,\"load_all_customer\":true}";
    public static String developerName = "PELLARO";
    /**
     * A multi-line text joined with newlines. Each line ends with \n, including the last one.
     */
    public static String developerAddress = "PellaRo Software Solutions Private Limited a company incorporated under the Companies Act, 2013  with its registered office at\n" +
            "No 1, Sample Building,\n" +
            "Example Street,\n" +
            "Sample City – 000 000\n" +
            "Sample State, India\n";
    public static String privacy_policy_officer_name = "Mr. Ravi Kumar";
    /**
     * Starts and ends with a newline, so it reads as its own block when appended after other text.
     */
    public static String privacy_policy_details =   "\nPhone: +91- 9000000001\n" +
            "Email: info@company.example\n" +
            "Time: Mon to Fri (12:00 to 18:00)\n";
/**
 * The profile-level transport pair. It has separately named login counterparts:
 * showuserloginPreferedTransport and validateuserloginPreferedTransport.
 */
public static boolean showuserPreferedTransport = false;
public static boolean validateuserPreferedTransport= false;

}
