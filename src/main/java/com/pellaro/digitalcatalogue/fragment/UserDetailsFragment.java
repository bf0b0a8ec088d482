/*
 * Checkout fragment that collects buyer and delivery details, shows the cost breakdown and submits
 * the cart as an order. init builds the form from ClientConfig and feature flags and fills it from
 * preferences or a picked customer. It also starts tasks whose results feed updateCalculationGst,
 * which recomputes totals from AppProperty.orderedCart and from amounts already shown in views.
 * placeOrder validates fields in order, then createOrder branches to payment, a profile update or
 * orderPlaced, which copies the form into AppProperty and runs orderforquery; success clears the
 * shared cart and leaves the screen. State is shared through static fields, and the static
 * userDetailsFragment lets static callbacks reach the latest instance.
 */
package com.pellaro.digitalcatalogue.fragment;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.pellaro.bluetooth.StickerOne;
import com.pellaro.caching.DatabaseHelper;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.Courier;
import com.pellaro.dclist.Promo;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.SellerSelectionDialog;
import com.pellaro.digitalcatalogue.UILApplication;
import com.pellaro.digitalcatalogue.WebServices;
import com.pellaro.epson.EpsonPrintDialog;
import com.milalor.util.CustomAutoCompleteTextView;
import com.milalor.util.MaterialRippleLayout;
import com.milalor.util.PreferenceManager;
import com.readystatesoftware.viewbadger.BadgeView;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.Switch;
import com.google.android.gms.location.LocationServices;
import com.pellaro.async.GetStoreList;
import com.pellaro.async.LocationList;
import com.pellaro.customlistviewswipe.ItemRow;
import com.pellaro.dclist.Customer;
import com.pellaro.dclist.LocateUs;
import com.pellaro.dclist.MessageList;
import com.milalor.util.CommonUtils;
import com.milalor.util.Util;
import java.util.regex.Pattern;
import org.json.JSONException;
import org.json.JSONObject;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.AsyncTask;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pellaro.bluetooth.BlueToothConnectionService;
import com.pellaro.bluetooth.DeviceListActivity;
import com.pellaro.bluetooth.JTProperty;
import com.pellaro.bluetooth.PrinterHomeActivity;
import com.pellaro.dclist.CourierResponse;
import com.pellaro.digitalcatalogue.AddUserWeviewActivity;
import com.pellaro.digitalcatalogue.CustomerDetails;
import com.pellaro.digitalcatalogue.Login;
import com.pellaro.digitalcatalogue.SelectAddressActivity;
import com.pellaro.digitalcatalogue.instapos.SavedOrderResponse;
import com.pellaro.epson.EpsonPrintActivity;
import com.pellaro.epson.PrintUtil;
import com.pellaro.listner.ActionPrintListner;
import com.milalor.util.HttpConnector;
import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import com.pellaro.dclist.ApplyCourierData;
import com.pellaro.digitalcatalogue.CourierActivity;
import java.util.Arrays;
import android.os.StrictMode;
import android.widget.SimpleAdapter;
import com.pellaro.digitalcatalogue.CustomCustomerAdapter;
import com.pellaro.dclist.Cart;
import android.app.Dialog;
import android.os.Build;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.paytm.pgsdk.PaytmMerchant;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.pellaro.dclist.OrderedCart;
import com.pellaro.dclist.PaytmData;
import com.pellaro.dclist.QuoteDetailsRequest;
import com.pellaro.dclist.QuoteRequestClient;
import com.pellaro.digitalcatalogue.PayUMainActivity;
import java.util.LinkedHashMap;
import android.app.Activity;
import android.content.IntentSender;
import android.location.LocationManager;
import android.util.Log;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.pellaro.dclist.CourierData;
import com.pellaro.dclist.ShippingAddress;
import java.text.DateFormat;
import java.util.Date;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.Window;
import com.pellaro.dclist.GstData;
import com.pellaro.digitalcatalogue.SelectStoreActivity;
import com.pellaro.digitalcatalogue.instapos.SaveOrderData;
import com.pellaro.digitalcatalogue.instapos.SavedOrder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Map;
import android.view.MenuInflater;
import android.view.MenuItem;
import com.pellaro.dclist.PointsResponse;
import com.milalor.util.PointsRequest;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Set;
import com.pellaro.dclist.DocumentDetails;
import com.pellaro.digitalcatalogue.ApplyPromoActivity;
import java.net.URLEncoder;

public class UserDetailsFragment extends Fragment implements View.OnClickListener, LocationListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, Runnable {

    private FrameLayout frame_next;

    /**
     * Root of the inflated layout. Static helpers such as showPaymentFailureMessage reach it
     * through userDetailsFragment.view, so they need onCreateView to have run at least once.
     */
    View view;

    /**
     * Request code for the CustomerDetails sign-up screen. onClick starts it with the literal 120
     * and onActivityResult tests 120, so this constant and those literals must stay equal;
     * LOGIN_REQUEST pairs with 121 the same way.
     */
    public static final int SIGNUP_REQUEST = 120;

    public static final int LOGIN_REQUEST = 121;

    /**
     * Same value as the literal 124 used by moveToStoreListActivity and checked in
     * onActivityResult for the picked store.
     */
    public static final int SELECT_STORE_REQUEST = 124;
    /**
     * Same value as the literal 123 that LoadPromoCodes uses to open ApplyPromoActivity and that
     * onActivityResult checks for a chosen promo.
     */
    private static final int REQUEST_PROMO = 123;

    /**
     * Form inputs. Their text is copied into the String snapshot fields below by placeOrder,
     * setData, updateProfile and checkProfileChange.
     */
    EditText etcmpname, etGst, etpan, etVoucherNo, etPincode, etOrderName,
            etmobile, etmailID, etcomment, etAddress, etlandmark, etcity, etTin;
    /**
     * The static datePickerListener writes the chosen date into it, and placeOrder and setData
     * read it back as the delivery date.
     */
    public static EditText selDate;

    /**
     * Floating-label wrappers. init sets each hint and appends AppProperty.mandateField when
     * ClientConfig marks the field as required.
     */
    TextInputLayout
           TILetcmpname, TILetlGst, TILetpan, TILetVoucherNo, TILetPincode,
            TILetname, TILetmobile, TILetmailID, TILetcomment, TILetAddress, TILetlandmark, TILetcity
            , TILetCountry, TILetState, TILetTin, TILetorderName
            ;

    /**
     * When the country equals countries[0], the state dropdown opens after one character and
     * placeOrder checks the state against the states list.
     */
    public static AutoCompleteTextView etCountry, etState;
    AutoCompleteTextView etname;
    /**
     * autoComplete is the customer search shown to agents and sales executives; etpromoCode offers
     * the promo rows built by loadDataforPromo.
     */
    CustomAutoCompleteTextView autoComplete, etpromoCode;
    BadgeView badgeCart;
    DatabaseHelper dbHelper;

    /**
     * Snapshot of the form taken before validation or submission. orderPlaced, setData and
     * updateProfileData copy these values into AppProperty, so they must be refreshed from the
     * views first or stale values are sent.
     */
    String vatcst, cmpname, pan, name, mobile, mail, comment, country, state,
            address, city, landmark, gst, paymentmode, deliverytype, mPincode, mVoucherNo, deliverytime, mOrderName,
            deliveryTimeSlot;
    /**
     * Read directly by the static MyAlertDialogFragment, so it must be set before showAlertDialog
     * is called.
     */
    static String reasonMessage;
    ImageButton mSubmit;
    /**
     * Wrapper rows toggled in init from ClientConfig show flags. Hiding a row hides its input, and
     * most checks in placeOrder also require the matching show flag.
     */
    LinearLayout vatpanLyt, vattinLyt, pincodeLyt, gstLyt, vatcstCheckboxLyt, compNameLyt, nameLyt, mobileLyt,
            deliveryTimeSlotLyt, addressLyt, cityLyt, stateLyt, countryLyt,
            emailLyt, commentLyt, panLyt, landmarkLyt, deliveryChargesLyt, orderNameLayout;
    /**
     * Accepted state names. etState suggests them, and when the country is India with state
     * validation on, placeOrder requires the typed state to equal one entry exactly, case
     * included.
     */
    String[] states = {"Andaman and Nicobar Islands", "Andhra Pradesh", "Arunachal Pradesh", "Assam", "Bihar", "Chandigarh", "Chhattisgarh", "Dadra and Nagar Haveli", "Daman and Diu", "Delhi", "Goa", "Gujarat", "Haryana", "Himachal Pradesh", "Jammu and Kashmir", "Jharkhand", "Karnataka", "Kerala", "Lakshadweep", "Madhya Pradesh", "Maharashtra", "Manipur", "Meghalaya", "Mizoram", "Nagaland", "Odisha", "Puducherry", "Punjab", "Rajasthan", "Sikkim", "Tamil Nadu", "Telangana", "Tripura", "Uttar Pradesh", "Uttarakhand", "West Bengal"};

    /**
     * Index 0 is the only value that keeps state suggestions and the state-list check; picking any
     * other country clears the state field.
     */
    String[] countries = {"India", "Other"};
    /**
     * Kept mutually exclusive by their listeners and persisted as the user preference "withcform";
     * orderPlaced and setData map them to AppProperty.vatcstper.
     */
    CheckBox withcform, withoutcform;
    /**
     * Sum of floor-delivery charges computed by perRoundCalculation. updateCalculationGst shows it
     * as the additional amount, multiplied by the seller count in seller-based apps.
     */
    public static double extraCost = 0.00D;
    /**
     * Per-seller share of extraCost keyed by seller id; perRoundCalculation zeroes existing values
     * before adding new ones.
     */
    public static SparseArray<Double> additionalChargesForSeller = new SparseArray<>();
    /**
     * Selected delivery date. datePickerListener writes these, init resets them to today, and
     * orderPlaced and setData combine them with the slot hour into
     * AppProperty.buyerPreferredDeliveryTimeLong. Month is 0-based, as in Calendar.
     */
    public static int year;
    public static int month;
    public static int day;
    /**
     * Hour of day captured when init ran; the time-slot adapter compares it with the slot windows
     * when the selected date is today.
     */
    public static int hourOfDay;
    /**
     * Today's date captured in init and compared with day, month and year to decide whether time
     * slots are restricted.
     */
    public static int currday;
    public static int currMonth;
    public static int currYear;
    ArrayAdapter adapterMonth = null;
    public static final String COURIER = "courier";
    /**
     * Request code for the location-settings dialog started by turnGPSOn; onActivityResult only
     * shows a toast for it.
     */
    private int REQUEST_LOCATION = 105;

    //epson
    public static int EPSON_REQUEST = 154;
    public EpsonPrintDialog epsonPrintDialog;

    /**
     * Request codes for Bluetooth device picking and enabling. The code passes the literals 1 and
     * 2, which these equal, and onActivityResult tests the same literals; 171, 173 and 1000 play
     * the same role for printing, couriers and addresses.
     */
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    private static final int REQUEST_PRINT = 171;
    private static final int REQUEST_PRINT_DAYBOOK = 172;
    private static final int REQUEST_COURIER = 173;
    public static BluetoothSocket mBluetoothSocket;
    private static final int REQUEST_ADDRESS = 1000;
    private UUID applicationUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    BluetoothDevice mBluetoothDevice;
    private ProgressDialog mBluetoothConnectProgressDialog;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Bluetooth print pop-up. It is created by initBluetoothPrinterDialog only when the print and
     * Bluetooth-printer features are both on, and the print button shows it.
     */
    public StickerOne actPopUp;
    /**
     * Promo code currently applied. It is sent in payment requests and cleared by
     * afterPaymentSuccess, after an order, by the clear button and after a failed apply.
     */
    public static String promoCode;
    Button applyPromo, clearPromo, loadCourierBtn;
    private Button mPrintBtn;
    TextView promoText, mFrieghtTv, mFrieghtTitleTv, mCourier_amountTv, mPackingTv, mPackingTitleTv, mInsuranceTv, mInsuranceTitleTv, tvTitleNote, mStoreDetailsTv, mVolumetric_weightTv;
    LinearLayout mFreightLyt, courierLyt, floorlyt, mLayoutAmountData, promoCodeLyt;
    LinearLayout paymentAmountLyt, courierAmountLyt, pickupLyt, mPackingLyt, mInsuranceLyt, clearPromoLyt, prefered_transport_lyt;
    LinearLayout tax1_lyt, tax2_lyt, tax3_lyt, tax4_lyt, volumetric_weight_lyt, additional_amount_lyt, delivery_amount_lyt, promo_discount_amount_lyt, deliveryDateTimeLyt, shipping_amount_lyt;


    /**
     * textView_amount, textView_discount_amount, textView_nettotal_amount and
     * textView_shipping_amount are read back as numbers after Util.removeCurrencySymbol, so they
     * must hold the currency prefix followed by a parseable number.
     */
    TextView textView_shipping_amount, textView_delivery_amount, textView_discount_amount, textView_tax1, textView_tax1_amount,
            textView_tax2, textView_tax2_amount, textView_tax3, textView_tax3_amount, textView_tax4, textView_tax4_amount,
            textView_additional_amount, textView_total_quantity, textView_amount, textView_nettotal_amount,
            textView_subtotal_amount, mRemeemablePointsTv, mRemeemablePointsTitle, mAvailablePointsTv;

    /**
     * The courier text is only for display; AppProperty.buyerCourierId holds the chosen courier.
     */
    EditText etSilverRate, etCourierDetails, etPreferedTransport;

    LinearLayout paymentLyt, silver_rate_lyt, costing_Layout, voucherNoLayout, mPointsLyt;
    private LinearLayout mTotalLayout, mPlaceOrderLyt, mTotalRestorentLayout;
    TextView mTVTotalAmount, mTVDeliveryCharge, mTVTotalCount, mPaymentAmountTv;
    LinearLayout mStoreDetailsLyt;
    CheckBox haveLift;
    private CheckBox mEnableEditCb, mUserPointsCb;
    DatePicker pickDate;
    FloatingActionButton showCalender;
    String selectedFloor;
    TextView liftwarningtext;

    /**
     * Latest created instance, set in onCreateView. Static methods and MyAlertDialogFragment act
     * on it, so they need an instance whose view has been created.
     */
    static UserDetailsFragment userDetailsFragment = null;
    /**
     * Shared web-service helper used for every server call and for displayMessage feedback.
     */
    private static WebServices wsObj = new WebServices();
    /**
     * Shipping total from per-round charges, rebuilt on every updateCalculationGst run.
     */
    public static double prodTotalShippingCharges = 0.0;

    /**
     * Location intervals in milliseconds: updates are requested every 10 s and accepted no more
     * often than every 1 s.
     */
    private static final long INTERVAL = 1000 * 10;
    private static final long FASTEST_INTERVAL = 1000;
    private static final String TAG = "LocationActivity";
    private LocationRequest mLocationRequest;
    /**
     * Fix taken by placeOrder just before creating the order when location is required.
     */
    public static Location mLocation = null;
    /**
     * Newest fix from onLocationChanged. getCurrentLocation returns it, and it stays null until
     * the first update arrives.
     */
    private Location mCurrentLocation;
    /**
     * Time of the last fix as formatted text; nothing in the order flow reads it.
     */
    private String mLastUpdateTime;
    /**
     * Built in init; connected in onStart and disconnected in onStop, in both cases only when
     * AppProperty.locationRequired is set.
     */
    public GoogleApiClient mGoogleApiClient;

    private LinearLayout mSignUpLayout, mSelectedAddressLyt;
    private Button mSignUpBtn, mLoginBtn, mPlaceOrderBtn, mSaveBtn, mBillBtn;
    public Button mSelectAddressBtn;
    private TextView mSelectedShippingAdreess;
    /**
     * Parallel lists for the points request. getUserPoints fills them line by line in the same
     * order, so index i across all four describes one cart line.
     */
    private ArrayList<Integer> mCategoryIdList;
    private ArrayList<Integer> mProductIdList;
    private ArrayList<Integer> mQtyList;
    private ArrayList<Courier> mCourierList;
    /**
     * Permission names allowed for the user, rebuilt in init from numeric codes; used to decide
     * whether the add-customer button appears.
     */
    private ArrayList<String> permissionList;
    /**
     * Group whose text inputs enableFields turns on or off with the edit-mode checkbox.
     */
    private ViewGroup mDesabledLyt;
    /**
     * Options menu saved in onCreateOptionsMenu so mHandler can change the Bluetooth icon.
     */
    private Menu mMenu;
    private FloatingActionButton mAddCustomer;
    private ArrayList<String> mCustomerNameList;
    private ArrayList<String> mOrderStatusList;
    private MaterialRippleLayout mSaveOrderMaterial, mBillMaterial;
    private LinearLayout mPrinterLayout;
    private Class<?> mPrinter;
    public MaterialRippleLayout mSelectAddressLyt;

    /**
     * Shared dialog for showProgressDialog and showProgressDialogs. Callers check
     * isProgressShowing first so overlapping requests reuse one dialog, and dissmissProgressDialog
     * nulls it.
     */
    private ProgressDialog progressDialog;
    private ArrayList<Integer> mPdIdList;
    private ArrayList<String> mVoucherList;
    private ScrollView scrollView;
    /**
     * True when the print button started the flow, false when the bill button did.
     */
    private boolean isPrint;

    /**
     * Customer rows built by loadData from the parallel AppProperty customer lists.
     */
    List<HashMap<String, String>> aList = new ArrayList<>();
    /**
     * Promo dropdown rows built by loadDataforPromo, each with "txt", "id" and "promo" keys.
     */
    List<HashMap<String, String>> promoList = new ArrayList<>();
    /**
     * Index of the picked customer in the AppProperty customer lists, or in the UILApplication
     * customer list when setCustomerDetails picked it.
     */
    int custPosition = 0;
    /**
     * Position of the chosen promo in AppProperty.promosForUser, from getPromoPosition.
     */
    int promoPosition = 0;
    /**
     * Used as a set of seller ids in the cart: updateCalculationGst stores null values and only
     * uses size() to scale extraCost.
     */
    SparseArray<SellerSelectionDialog.SellerBean> sellerIds = new SparseArray<>();
    /**
     * Promo chosen from the list or applied automatically; it is passed to wsObj.applyPromo along
     * with the code.
     */
    private Promo mSelectedPromo = null;
    /**
     * Request code for AddUserWeviewActivity; its result reloads the customer list whatever the
     * result code.
     */
    private int ADD_CUSTOMER_REQUEST = 222;

    /**
     * Bound by ButterKnife in onCreateView before init runs, so init can configure the
     * order-status and voucher-type spinners.
     */
    @BindView(R.id.order_status_lyt)
    LinearLayout mStatusLyt;
    @BindView(R.id.order_status_spn)
    Spinner order_status_spn;

    @BindView(R.id.vouchertype_lyt)
    LinearLayout mVoucherLyt;
    @BindView(R.id.voucher_type_spn)
    Spinner voucher_type_spn;

    /**
     * Set once a billing address is picked. checkProfileChange then reports no change, so a picked
     * address doesn't trigger a profile update.
     */
    private boolean mShippingSelected = false;
    private String preferedTransport = "";
    /**
     * Currency prefix chosen in init; every amount written to a view starts with it.
     */
    private String mCurrency = "";
    /**
     * Screen name reported through MainActivity.sendScreenName in init.
     */
    private String mScreenName = "CheckOut";

    public Button save_online_order_btn;
    public MaterialRippleLayout save_online_order_lyt;
    /**
     * True after a successful profile update or a detected change. clearListAfterOrder then copies
     * the form into AppProperty and the saved profile.
     */
    private boolean isProfileUpdate = false;
    /**
     * Evaluated once when the fragment object is created; later changes to ClientConfig.applyTax
     * or AppProperty.DEDUCT_GST_WHILE_CREATING_ORDER don't affect this instance.
     */
    private boolean applyTax = ClientConfig.applyTax && !AppProperty.DEDUCT_GST_WHILE_CREATING_ORDER;


    /**
     * Suppresses the server's failure message for the courier charge applied automatically from
     * init; set false once the user picks a courier.
     */
    private boolean isLoadCourierFirst = true;

    /**
     * placeOrder and setData call getSelectedItem on each of these spinners, so each adapter must
     * be non-empty by then.
     */
    static Spinner spSelectFloor, spdeliverytype, sppaymentmode, spTimeSlot;

    /**
     * Reused by init and overwritten by orderPlaced and setData when they compute the preferred
     * delivery time.
     */
    public static Calendar cal;
    /**
     * Same value as the literal 999 that the calendar button passes to MainActivity.showDialog.
     */
    static final int DATE_DIALOG_ID = 999;

    /**
     * Reacts to any message by dismissing the Bluetooth connect dialog, showing a toast and
     * switching the menu icon to connected; it needs mBluetoothConnectProgressDialog and mMenu to
     * be set.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            mBluetoothConnectProgressDialog.dismiss();
            Toast.makeText(getActivity(), "Device Connected", Toast.LENGTH_SHORT).show();

            (mMenu.findItem(R.id.item_bluetooth)).setIcon(R.drawable.ic_action_bluetooth_connected);
        }
    };

    /**
     * Stores the picked date in the static year, month and day and shows it as day-month-year with
     * a trailing space. Month is 0-based, so index 0 is shown as 1.
     */
    public static DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;

            // set selected date into textview
            selDate.setText(new StringBuilder().append(day).append("-")
                    .append(month+1).append("-").append(year).append(" "));

        }
    };

    /**
     * Set as slot positions are evaluated for today. Once a slot is enabled every later slot is
     * enabled too, and the flags stay true once set.
     */
    private boolean slot1 = false, slot2 = false, slot3 = false;
    /**
     * Allows a single automatic promo apply per fragment; LoadPromoCodes clears it when it applies
     * a promo or finds none.
     */
    private boolean mAutoApplyPromo = true;
    /**
     * True while the promo load started from init runs, so a multi-promo result doesn't open
     * ApplyPromoActivity; a press of the apply button resets it.
     */
    private boolean mAutoApplyFirst = false;



    /**
     * Builds the request used for fused location updates and for the settings check in turnGPSOn;
     * init calls it before either can run.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(INTERVAL);
        // Set the fastest update interval so your app will not receive updates
        // more frequently than this value.
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
        // Set the priority of the request, which gives Google Play services a
        // strong hint about which location sources to use.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Shows the failure on the latest instance's root view, so an instance whose onCreateView has
     * run is required.
     */
    public static void showPaymentFailureMessage() {
        wsObj.displayMessage(userDetailsFragment.view, "Transaction failed. Please retry!", 1);
    }

    /**
     * Static entry point after a successful payment, acting on the latest instance. It empties the
     * local cart table, then either starts createDocument, whose onPostExecute resets the cart
     * state, or shows a result message, resets the shared cart state here and opens the home or
     * department screen. Each step has its own try block, so a failure clearing the table doesn't
     * stop the message and navigation.
     */
    public static void afterPaymentSuccess() {

        // update cart
        try {
            // clear Cart
            if (userDetailsFragment.dbHelper == null)
                userDetailsFragment.dbHelper = new DatabaseHelper(UILApplication.getAppContext());
            userDetailsFragment.dbHelper.deleteAllCartData();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //show alert
        try {

            // Document creation takes over when enabled and this isn't a stock request; otherwise
            // the message depends on login status, and offline orders show their voucher number.
            if (ClientConfig.createDocument && !ClientConfig.createQuoteStockRequest) {
                userDetailsFragment.new createDocument().execute(new Void[0]);
            } else {
                if (AppProperty.loginStatus.equals("online")) {
                    if (ClientConfig.createQuoteStockRequest)
                        wsObj.displayMessage(UserDetailsFragment.userDetailsFragment.etAddress, "Request sent Successfully.", 2);
                    else
                        wsObj.displayMessage(UserDetailsFragment.userDetailsFragment.etAddress, "Order placed Successfully.", 2);
                } else
                    wsObj.displayMessage(UserDetailsFragment.userDetailsFragment.etAddress, "Order saved Successfully! Click Sync Order to Send." + " Order No: " + AppProperty.voucherNo, 2);

                // Same reset as clearListAfterOrder, except that the order name, voucher number,
                // company and instant-order flag are left alone and no profile copy is made.
                QueryCartFragment.itemData.clear();
                AppProperty.total_count = "0";
                AppProperty.total_amount = "0";
                AppProperty.silver_rate = 0.0;
                AppProperty.orderedCart.clear();
                promoCode = "";
                AppProperty.nextaurantCartData.clear();
                AppProperty.selectedStoreId = "0";
                AppProperty.selectedStoreDetails = "";
                AppProperty.redeemPoints = false;

                // reload GetProfile
                PreferenceManager.getUserProfile();

                if (ClientConfig.hasDepartments) {
                    MainActivity.loadDepartmentFragment();
                } else {
                    MainActivity.loadHomeFragment();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the static instance before binding and init so code reached from init and from static
     * callbacks sees this instance. ButterKnife.bind must come before init, which uses the bound
     * spinners.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_user_details, container, false);
        userDetailsFragment = this;


        ButterKnife.bind(this, view);

        init();


        return view;
    }

/**
 * Builds the whole screen in one pass: currency prefix, location client, view lookups, visibility
 * from ClientConfig and feature flags, listeners, saved user details and totals, plus the optional
 * promo, customer, courier, printer and order-status setup. onActivityResult runs it again after
 * login or sign-up, so every step in it runs a second time on the same views.
 */
private void init()
{
    // INR maps to R.string.Rs, a buyer currency equal to R.string.code_hash maps to
    // R.string.code_sign, and anything else falls back to R.string.USD.
    if (AppProperty.buyerCurrencySymbol.equalsIgnoreCase("INR")) {
        mCurrency = getString(com.pellaro.digitalcatalogue.R.string.Rs);
    } else if (AppProperty.buyerCurrencySymbol.equalsIgnoreCase(getString(com.pellaro.digitalcatalogue.R.string.code_hash))) {
        mCurrency = getString(com.pellaro.digitalcatalogue.R.string.code_sign);
    } else {
        mCurrency = getString(com.pellaro.digitalcatalogue.R.string.USD);
    }
    // Must run before turnGPSOn or startLocationUpdates read mLocationRequest.
    createLocationRequest();
    mBluetoothAdapter = UILApplication.getBlueTooth();
    permissionList = new ArrayList<>();
    // Build GoogleApiClient with the LocationServices API.
    mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
            .addApi(LocationServices.API)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this)
            .build();

    // Fresh lists on each run, so a second init after login starts from empty lists.
    mCustomerNameList = new ArrayList<>();
    mCategoryIdList = new ArrayList<>();
    mProductIdList = new ArrayList<>();
    mPdIdList = new ArrayList<>();
    mQtyList = new ArrayList<>();


    if (!AppProperty.screenShotAllowed) {
        try {
            MainActivity.activity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
            // FLAG_SECURE blocks screenshots of this screen.
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    ((MainActivity) getActivity()).sendScreenName(mScreenName);
    try {
        showCalender = (FloatingActionButton) view.findViewById(com.pellaro.digitalcatalogue.R.id.showCalender);
        // Today's date fills both the fixed current-date fields and the selected date, so the
        // time-slot adapter starts out treating the selection as today.
        cal = Calendar.getInstance();
        currday = cal.get(Calendar.DAY_OF_MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);
        month = cal.get(Calendar.MONTH);
        currMonth = cal.get(Calendar.MONTH);
        currYear = cal.get(Calendar.YEAR);
        year = cal.get(Calendar.YEAR);
        hourOfDay = cal.get(Calendar.HOUR_OF_DAY);

        selDate = (EditText) view.findViewById(com.pellaro.digitalcatalogue.R.id.selDate);
        showCalender.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MainActivity.mainActivity.showDialog(999);
            }
        });
    } catch (Exception e) {
        e.printStackTrace();
    }

    // hide keyboard
    try {
        Util.hideKeyboard(MainActivity.activity);
    } catch (Exception e) {
        e.printStackTrace();
    }
    // The font named by AppProperty.fontStyle is loaded from assets and applied to everything
    // under R.id.mylayout.
    Typeface typeface = Typeface.createFromAsset(MainActivity.activity.getAssets(), AppProperty.fontStyle);
    ViewGroup myLayout = (ViewGroup) view.findViewById(com.pellaro.digitalcatalogue.R.id.mylayout);
    wsObj.setFont(myLayout, typeface);

    MainActivity.setTitle("Order details");
    MainActivity.toolbar_linearLayout.setVisibility(View.GONE);
    MainActivity.toolbar_layout_search.setVisibility(View.GONE);
    mCourierList = new ArrayList<>();
    FrameLayout frameCart = (FrameLayout) view.findViewById(com.pellaro.digitalcatalogue.R.id.frame_cart);
    frame_next = (FrameLayout) view.findViewById(R.id.frame_next);
    frame_next.setVisibility(View.GONE);

    MaterialRippleLayout mMaterialAddLyt = (MaterialRippleLayout) view.findViewById(R.id.material_add_lyt);

    LinearLayout amount_quantity_Layout = (LinearLayout) view.findViewById(R.id.layout_amount_quantity);

    mTotalLayout = (LinearLayout) view.findViewById(com.pellaro.digitalcatalogue.R.id.bottomBarLyt);
    mTotalRestorentLayout = (LinearLayout) view.findViewById(com.pellaro.digitalcatalogue.R.id.bottomBarRestorentLyt);
    mTotalLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), android.R.color.transparent));
    mTotalRestorentLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), android.R.color.transparent));
    amount_quantity_Layout.setVisibility(View.GONE);
    mSignUpLayout = (LinearLayout) view.findViewById(R.id.layout_signup);
    mPlaceOrderLyt = (LinearLayout) view.findViewById(R.id.place_order_layout);
    mStoreDetailsLyt = (LinearLayout) view.findViewById(com.pellaro.digitalcatalogue.R.id.store_details_lyt);
    mStoreDetailsTv = (TextView) view.findViewById(com.pellaro.digitalcatalogue.R.id.store_details_textview);
    mSignUpBtn = (Button) view.findViewById(R.id.sign_up_from_cart_btn);
    mLoginBtn = (Button) view.findViewById(R.id.login_in_from_cart_btn);
    mPrinterLayout = (LinearLayout) view.findViewById(R.id.printer_layout);
    mPrintBtn = (Button) view.findViewById(R.id.print_btn);
    mSaveBtn = (Button) view.findViewById(R.id.save_btn);
    mBillBtn = (Button) view.findViewById(R.id.bill_btn);
    etname = (AutoCompleteTextView) view.findViewById(com.pellaro.digitalcatalogue.R.id.udname);

    mEnableEditCb = (CheckBox) view.findViewById(com.pellaro.digitalcatalogue.R.id.enable_edit_cb);
    mUserPointsCb = (CheckBox) view.findViewById(R.id.use_points_cb);

    mDesabledLyt = (ViewGroup) view.findViewById(com.pellaro.digitalcatalogue.R.id.desabledLyt);
    mSelectAddressLyt = (MaterialRippleLayout) view.findViewById(R.id.select_address_lyt);
    mSelectAddressBtn = (Button) view.findViewById(R.id.select_address_btn);
    mSelectedAddressLyt = (LinearLayout) view.findViewById(R.id.selected_address_lyt);
    mSelectedShippingAdreess = (TextView) view.findViewById(R.id.shipping_address_tv);
    // The picked-address panel shows only with the billing/shipping feature and non-empty text;
    // onActivityResult for request 1000 repeats this check after a pick.
    if (UILApplication.getAppFeatures().isShow_billing_shipping_address() && !mSelectedShippingAdreess.getText().toString().isEmpty()) {
        mSelectedAddressLyt.setVisibility(View.VISIBLE);

    }

    if (UILApplication.getAppFeatures().isShow_billing_shipping_address()) {
        mSelectAddressLyt.setVisibility(View.VISIBLE);
    }
    mSelectAddressBtn.setOnClickListener(this);
    mBillMaterial = (MaterialRippleLayout) view.findViewById(R.id.bill_material);
    mSaveOrderMaterial = (MaterialRippleLayout) view.findViewById(R.id.save_order_material);
    mPrintBtn.setOnClickListener(this);
    mSaveBtn.setOnClickListener(this);
    mBillBtn.setOnClickListener(this);
    autoComplete = (CustomAutoCompleteTextView) view.findViewById(com.pellaro.digitalcatalogue.R.id.autoCompleteSearch);
    LinearLayout autoCompLayout = (LinearLayout) view.findViewById(com.pellaro.digitalcatalogue.R.id.autoCompLayout);
    // Offline users get the print-and-save label; doPositiveClick and createDocument set the same
    // label.
    if (AppProperty.loginStatus.equals("offline")) {
        mPrintBtn.setText(getString(com.pellaro.digitalcatalogue.R.string.print_save_order));
    }
    mPrinterLayout.setVisibility(View.GONE);
    // With printing on, the restaurant bottom bar replaces the normal one and its switch persists
    // the SAVEANDPRINT preference.
    if (UILApplication.getAppFeatures().isHas_print()) {
        mTotalLayout.setVisibility(View.GONE);
        mTotalRestorentLayout.setVisibility(View.VISIBLE);
        Switch saveSwitch = (Switch) view.findViewById(com.pellaro.digitalcatalogue.R.id.save_switch);
        if (PreferenceManager.getBooleanPreference(getActivity(), "SAVEANDPRINT")) {
            saveSwitch.setChecked(true);
        }
        saveSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceManager.setBooleanPreference(getActivity(), "SAVEANDPRINT", isChecked);
            }
        });
    } else {
        mTotalLayout.setVisibility(View.VISIBLE);
        mTotalRestorentLayout.setVisibility(View.GONE);
    }
    mSignUpBtn.setOnClickListener(this);
    mLoginBtn.setOnClickListener(this);
    frameCart.setVisibility(View.GONE);

    mMaterialAddLyt.setVisibility(View.GONE);
    scrollView = (ScrollView) view.findViewById(com.pellaro.digitalcatalogue.R.id.scrollView);
    etcomment = (EditText) view.findViewById(com.pellaro.digitalcatalogue.R.id.udcomment);
    etmailID = (EditText) view.findViewById(com.pellaro.digitalcatalogue.R.id.udemail);
    etmobile = (EditText) view.findViewById(com.pellaro.digitalcatalogue.R.id.udmobile);
    etcmpname = (EditText) view.findViewById(com.pellaro.digitalcatalogue.R.id.udcmpname);
    etcity = (EditText) view.findViewById(com.pellaro.digitalcatalogue.R.id.udcity);
    etPincode = (EditText) view.findViewById(com.pellaro.digitalcatalogue.R.id.udpincode);
    etAddress = (EditText) view.findViewById(com.pellaro.digitalcatalogue.R.id.udaddress);
    etlandmark = (EditText) view.findViewById(com.pellaro.digitalcatalogue.R.id.udlandmark);
    etTin = (EditText) view.findViewById(com.pellaro.digitalcatalogue.R.id.udvatcst);
    etpan = (EditText) view.findViewById(com.pellaro.digitalcatalogue.R.id.udpan);

    etGst = (EditText) view.findViewById(com.pellaro.digitalcatalogue.R.id.gst_edt);
    etCountry = (AutoCompleteTextView) view.findViewById(com.pellaro.digitalcatalogue.R.id.udcountry);
    etState = (AutoCompleteTextView) view.findViewById(com.pellaro.digitalcatalogue.R.id.udstate);

    nameLyt = (LinearLayout) view.findViewById(com.pellaro.digitalcatalogue.R.id.nameLyt);

    TILetname = (TextInputLayout) view.findViewById(com.pellaro.digitalcatalogue.R.id.tiludname);
    TILetcomment = (TextInputLayout) view.findViewById(com.pellaro.digitalcatalogue.R.id.tiludcomment);
    TILetmailID = (TextInputLayout) view.findViewById(com.pellaro.digitalcatalogue.R.id.tiludemail);
    TILetmobile = (TextInputLayout) view.findViewById(com.pellaro.digitalcatalogue.R.id.tiludmobile);
    TILetcmpname = (TextInputLayout) view.findViewById(com.pellaro.digitalcatalogue.R.id.tiludcmpname);
    TILetcity = (TextInputLayout) view.findViewById(com.pellaro.digitalcatalogue.R.id.tiludcity);
    TILetPincode = (TextInputLayout) view.findViewById(com.pellaro.digitalcatalogue.R.id.tiludpincode);
    TILetAddress = (TextInputLayout) view.findViewById(com.pellaro.digitalcatalogue.R.id.tiludaddress);
    TILetlandmark = (TextInputLayout) view.findViewById(com.pellaro.digitalcatalogue.R.id.tiludlandmark);
    TILetTin = (TextInputLayout) view.findViewById(com.pellaro.digitalcatalogue.R.id.tiludvatcst);
    TILetpan = (TextInputLayout) view.findViewById(com.pellaro.digitalcatalogue.R.id.tiludpan);

    TILetlGst = (TextInputLayout) view.findViewById(com.pellaro.digitalcatalogue.R.id.tiludgst);
    TILetCountry = (TextInputLayout) view.findViewById(com.pellaro.digitalcatalogue.R.id.tiludcountry);
    TILetState = (TextInputLayout) view.findViewById(com.pellaro.digitalcatalogue.R.id.tiludstate);
    TILetorderName = (TextInputLayout) view.findViewById(R.id.tiludordername);
    TILetVoucherNo = (TextInputLayout) view.findViewById(R.id.tiludvoucherNo);

    pickDate = (DatePicker) view.findViewById(R.id.datePicker);
    sppaymentmode = (Spinner) view.findViewById(com.pellaro.digitalcatalogue.R.id.udpaymentmode);
    spdeliverytype = (Spinner) view.findViewById(com.pellaro.digitalcatalogue.R.id.uddeliverytype);

    //delivery type
    ArrayAdapter<String> deliveryType_adapter = new ArrayAdapter<>(
            getActivity(), android.R.layout.simple_list_item_1, ClientConfig.deliveryType);
    spdeliverytype.setAdapter(deliveryType_adapter);
    //Payment adapter
    ArrayAdapter<String> payment_adapter = new ArrayAdapter<>(
            getActivity(), android.R.layout.simple_list_item_1, ClientConfig.paymentMode
    );
    sppaymentmode.setAdapter(payment_adapter);

    mSubmit = (ImageButton) view.findViewById(R.id.materialNext);
    mPlaceOrderBtn = (Button) view.findViewById(R.id.place_order_btn);
    mPlaceOrderBtn.setOnClickListener(this);
    FloatingActionButton syncCustomer = (FloatingActionButton) view.findViewById(R.id.syncCustomers);
    mAddCustomer = (FloatingActionButton) view.findViewById(R.id.add_customer);
    syncCustomer.setOnClickListener(this);
    mAddCustomer.setOnClickListener(this);
    mTVTotalCount = (TextView) view.findViewById(R.id.total_quantity_Tv);
    mTVTotalAmount = (TextView) view.findViewById(R.id.total_amount_tv);
    mTVDeliveryCharge = (TextView) view.findViewById(R.id.tv_deliveryCharge);
    vattinLyt = (LinearLayout) view.findViewById(R.id.vattinLyt);
    panLyt = (LinearLayout) view.findViewById(R.id.panLyt);
    gstLyt = (LinearLayout) view.findViewById(R.id.gstLyt);

    compNameLyt = (LinearLayout) view.findViewById(R.id.compNameLyt);
    cityLyt = (LinearLayout) view.findViewById(R.id.cityLyt);
    pincodeLyt = (LinearLayout) view.findViewById(R.id.pincodeLyt);
    stateLyt = (LinearLayout) view.findViewById(R.id.stateLyt);
    countryLyt = (LinearLayout) view.findViewById(R.id.countryLyt);
    landmarkLyt = (LinearLayout) view.findViewById(R.id.landmarkLyt);
    addressLyt = (LinearLayout) view.findViewById(R.id.addressLyt);
    commentLyt = (LinearLayout) view.findViewById(R.id.commentLyt);
    orderNameLayout = (LinearLayout) view.findViewById(R.id.orderNameLyt);
    voucherNoLayout =(LinearLayout) view.findViewById(R.id.voucherNoLyt);
    emailLyt = (LinearLayout) view.findViewById(R.id.emailLyt);
    mobileLyt = (LinearLayout) view.findViewById(R.id.mobileLyt);
    deliveryChargesLyt = (LinearLayout) view.findViewById(R.id.deliveryChargeLyt);
    deliveryDateTimeLyt = (LinearLayout) view.findViewById(R.id.deliveryDateTimeLyt);
    deliveryTimeSlotLyt = (LinearLayout) view.findViewById(R.id.timeSlotLayout);
    pickupLyt = (LinearLayout) view.findViewById(R.id.pickUpLyt);
    paymentLyt = (LinearLayout) view.findViewById(R.id.paymentLyt);
    mLayoutAmountData = (LinearLayout) view.findViewById(R.id.lytData);
    mFreightLyt = (LinearLayout) view.findViewById(R.id.freight_lyt);
    mPackingLyt = (LinearLayout) view.findViewById(R.id.packing_lyt);
    mInsuranceLyt = (LinearLayout) view.findViewById(R.id.insurance_lyt);
    paymentAmountLyt = (LinearLayout) view.findViewById(R.id.payment_amount_lyt);
    volumetric_weight_lyt = (LinearLayout) view.findViewById(R.id.volumetric_weight_lyt);

    mFrieghtTv = (TextView) view.findViewById(R.id.textView_freight_amount);
    mPackingTv = (TextView) view.findViewById(R.id.textView_packing_amount);
    mInsuranceTv = (TextView) view.findViewById(R.id.textView_insurance_amount);
    mFrieghtTitleTv = (TextView) view.findViewById(R.id.freight_tv);
    mPackingTitleTv = (TextView) view.findViewById(R.id.packing_tv);
    mInsuranceTitleTv = (TextView) view.findViewById(R.id.insurance_tv);

    LinearLayout glitianiLyt = (LinearLayout) view.findViewById(R.id.glitiani_lyt);
    LinearLayout grossWeightLyt = (LinearLayout) view.findViewById(R.id.grossweight_lyt);
    LinearLayout piecesLyt = (LinearLayout) view.findViewById(R.id.pieces_lyt);
    LinearLayout netWeightLyt = (LinearLayout) view.findViewById(R.id.netweight_lyt);
    TextView netweightTv = (TextView) view.findViewById(R.id.netweight_tv);
    TextView grossweightTv = (TextView) view.findViewById(R.id.grossweight_tv);
    TextView piecesTv = (TextView) view.findViewById(R.id.pieces_tv);
    // When this application-type check passes, the net weight, gross weight and pieces totals from
    // AppProperty are shown.
    if (Util.getApplicationType(UILApplication.getAppContext().getString(com.pellaro.digitalcatalogue.R.string.application_type))) {
        glitianiLyt.setVisibility(View.VISIBLE);
        piecesLyt.setVisibility(View.VISIBLE);
        netWeightLyt.setVisibility(View.VISIBLE);
        grossWeightLyt.setVisibility(View.VISIBLE);
        netweightTv.setText(AppProperty.total_netweight_jewellery);
        grossweightTv.setText(AppProperty.total_gross_jewellery);
        piecesTv.setText(AppProperty.total_pieces_jewellery);
    }
    // Forced on here, so the check below takes its first branch and starts calculateCosting.
    ClientConfig.showCostingLayout = true;
    // mLayoutAmountData visibility is written here, again by checkIsStockRequest and again near
    // the end of init; the last write wins.
    if (ClientConfig.showPromoCode) {
        mLayoutAmountData.setVisibility(View.GONE);
    } else if (!ClientConfig.showPromoCode) {
        mLayoutAmountData.setVisibility(View.VISIBLE);

    }

    floorlyt = (LinearLayout) view.findViewById(R.id.floorlyt);
    spSelectFloor = (Spinner) view.findViewById(R.id.spSelectFloor);
    haveLift = (CheckBox) view.findViewById(R.id.haveLift);
    liftwarningtext = (TextView) view.findViewById(R.id.liftwarningtext);
    promoCodeLyt = (LinearLayout) view.findViewById(R.id.promoCodeLyt);
    clearPromoLyt = (LinearLayout) view.findViewById(R.id.clearPromoLyt);
    applyPromo = (Button) view.findViewById(R.id.button_apply_promo);
    clearPromo = (Button) view.findViewById(R.id.button_clear_promo);
    promoText = (TextView) view.findViewById(R.id.promoText);
    tvTitleNote = (TextView) view.findViewById(R.id.titleNoteText);
    costing_Layout = (LinearLayout) view.findViewById(R.id.costing_Layout);
    promo_discount_amount_lyt = (LinearLayout) view.findViewById(R.id.promo_discount_amount_lyt);
    courierLyt = (LinearLayout) view.findViewById(R.id.courier_lyt);
    courierAmountLyt = (LinearLayout) view.findViewById(R.id.courier_amount_lyt);
    mPointsLyt = (LinearLayout) view.findViewById(R.id.points_lyt);
    loadCourierBtn = (Button) view.findViewById(R.id.button_load_courier);
    mCourier_amountTv = (TextView) view.findViewById(R.id.textView_courier_amount);
    etCourierDetails = (EditText) view.findViewById(R.id.courier_edittext);
    mVolumetric_weightTv = (TextView) view.findViewById(R.id.textView_volumetric_weight);
    textView_amount = (TextView) view.findViewById(R.id.textView_amount);
    textView_subtotal_amount = (TextView) view.findViewById(R.id.textView_subtotal_amount);
    mAvailablePointsTv = (TextView) view.findViewById(R.id.textView_avl_points);
    mRemeemablePointsTv = (TextView) view.findViewById(R.id.textView_redemable_points);
    mRemeemablePointsTitle = (TextView) view.findViewById(R.id.redeemable_points_title);
    mPaymentAmountTv = (TextView) view.findViewById(R.id.textView_payable_amount);
    textView_shipping_amount = (TextView) view.findViewById(R.id.textView_shipping_amount);
    textView_delivery_amount = (TextView) view.findViewById(R.id.textView_delivery_amount);
    textView_additional_amount = (TextView) view.findViewById(R.id.textView_additional_amount);
    textView_discount_amount = (TextView) view.findViewById(R.id.textView_discount_amount);
    textView_nettotal_amount = (TextView) view.findViewById(R.id.textView_nettotal_amount);
    textView_total_quantity = (TextView) view.findViewById(R.id.textView_total_quantity);
    textView_tax1 = (TextView) view.findViewById(R.id.textView_tax1);
    textView_tax1_amount = (TextView) view.findViewById(R.id.textView_tax1_amount);
    textView_tax2 = (TextView) view.findViewById(R.id.textView_tax2);
    textView_tax2_amount = (TextView) view.findViewById(R.id.textView_tax2_amount);
    textView_tax3 = (TextView) view.findViewById(R.id.textView_tax3);
    textView_tax3_amount = (TextView) view.findViewById(R.id.textView_tax3_amount);
    textView_tax4 = (TextView) view.findViewById(R.id.textView_tax4);
    textView_tax4_amount = (TextView) view.findViewById(R.id.textView_tax4_amount);
    applyPromo.setOnClickListener(this);
    loadCourierBtn.setOnClickListener(this);
    clearPromo.setOnClickListener(this);


    tax1_lyt = (LinearLayout) view.findViewById(R.id.tax1_lyt);
    tax2_lyt = (LinearLayout) view.findViewById(R.id.tax2_lyt);
    tax3_lyt = (LinearLayout) view.findViewById(R.id.tax3_lyt);
    tax4_lyt = (LinearLayout) view.findViewById(R.id.tax4_lyt);
    shipping_amount_lyt = (LinearLayout) view.findViewById(R.id.shipping_amount_lyt);
    delivery_amount_lyt = (LinearLayout) view.findViewById(R.id.delivery_amount_lyt);
    additional_amount_lyt = (LinearLayout) view.findViewById(R.id.additional_amount_lyt);
    silver_rate_lyt = (LinearLayout) view.findViewById(R.id.silver_rate_lyt);
    prefered_transport_lyt = (LinearLayout) view.findViewById(R.id.prefered_transportLyt);
    etSilverRate = (EditText) view.findViewById(R.id.ud_silver_rate);
    etPreferedTransport = (EditText) view.findViewById(R.id.udprefered_transport);
    etOrderName = (EditText) view.findViewById(R.id.udordername);
    etVoucherNo = (EditText) view.findViewById(R.id.udvoucherNo);

    save_online_order_lyt =(MaterialRippleLayout) view.findViewById(R.id.save_online_order_lyt);
    save_online_order_btn =(Button) view.findViewById(R.id.save_online_order_btn);
    save_online_order_btn.setOnClickListener(this);

    if (ClientConfig.titleNote) {
        tvTitleNote.setVisibility(View.VISIBLE);
    } else {
        tvTitleNote.setVisibility(View.GONE);
    }
    if (UILApplication.getAppFeatures().isShow_save_order()) {
        save_online_order_lyt.setVisibility(View.VISIBLE);
    }
    if (ClientConfig.showFloorSelection) {
        floorlyt.setVisibility(View.VISIBLE);
    } else {
        floorlyt.setVisibility(View.GONE);
    }

    if (ClientConfig.showCostingLayout) {
        // Costing shows for active buyers or when ClientConfig.noUserRegistration is false; other
        // users see it only with showPriceWithoutLogin.
        if (AppProperty.buyerstatus.equalsIgnoreCase("Active") || !ClientConfig.noUserRegistration) {
            costing_Layout.setVisibility(View.VISIBLE);
        } else {
            if (ClientConfig.showPriceWithoutLogin) {
                costing_Layout.setVisibility(View.VISIBLE);
            } else {
                costing_Layout.setVisibility(View.GONE);
            }
        }
        // execute returns at once and onPostExecute runs on the main thread after init has
        // finished, so every view bound later in init exists when it recalculates totals.
        new calculateCosting().execute();
    } else {
        costing_Layout.setVisibility(View.GONE);
    }
    if (ClientConfig.showPromoCode) {
        // Offline users get no promo section unless the is_pos feature is on.
        if (AppProperty.loginStatus.equals("offline") && !Util.hasFeatureShow(getString(com.pellaro.digitalcatalogue.R.string.is_pos))) {
            promoCodeLyt.setVisibility(View.GONE);
            promo_discount_amount_lyt.setVisibility(View.GONE);
        } else {
            promoCodeLyt.setVisibility(View.VISIBLE);
            clearPromoLyt.setVisibility(View.GONE);

            // Cleared so promos from an earlier load aren't reused before LoadPromoCodes fills the
            // list again.
            AppProperty.promosForUser.clear();

            // apply the promo automatically once the promo list is loaded
            if (UILApplication.getAppFeatures().isShow_promo_list() && Util.hasFeatureShow(getString(com.pellaro.digitalcatalogue.R.string.promo_auto_apply)) && mAutoApplyPromo) {
                mAutoApplyFirst = true;
                if (!wsObj.isOnline() && !Util.hasFeatureShow(getString(com.pellaro.digitalcatalogue.R.string.is_pos))) {
                    wsObj.displayMessage(scrollView, MessageList.msgNoInternetConn, 1);
                } else {
                    // A label equal to R.string.promo_text means no promo is applied, so the list
                    // is loaded; any other label means one is, so it is cleared and totals
                    // recomputed.
                    if (applyPromo.getText().toString().trim().equalsIgnoreCase(getString(com.pellaro.digitalcatalogue.R.string.promo_text))) {
                        new LoadPromoCodes().execute();
                    } else {
                        clearPromoFailed();
                        updateCalculationGst();
                    }
                }
            } else if (!UILApplication.getAppFeatures().isShow_promo_list()) {
                // Without a promo list the button starts as Apply and the user types a code.
                applyPromo.setText(getString(R.string.apply));
            }
        }
    } else {
        promoCodeLyt.setVisibility(View.GONE);
        promo_discount_amount_lyt.setVisibility(View.GONE);
    }

    if (ClientConfig.showLiftCheck) {
        haveLift.setVisibility(View.VISIBLE);
    } else {
        haveLift.setVisibility(View.GONE);
    }
    // Lift state changes the floor charges, so totals are recomputed.
    haveLift.setOnCheckedChangeListener(new OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            updateCalculationGst();

        }
    });
    // Totals are recomputed only when floor pricing is on; the lift warning shows on every
    // selection.
    spSelectFloor.setOnItemSelectedListener(new OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (ClientConfig.calculateFloorPricing) {
                updateCalculationGst();
            }
            liftwarningtext.setVisibility(View.VISIBLE);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    });
    // Loads store locations only when the feature is on, the device is online and
    // AppProperty.storeList is still empty.
    if (Util.hasFeatureShow(getString(com.pellaro.digitalcatalogue.R.string.show_store_location)) && wsObj.isOnline() && AppProperty.storeList.size() == 0) {
        new GetStoreList(getActivity(), new LocationList() {

            @Override
            public void getLocation(ArrayList<LocateUs> list) {
                AppProperty.storeList.clear();
                AppProperty.storeList.addAll(list);
            }
        }).execute();

    }
    // Each selection resets the chosen store. The two store-collection delivery types
    // (paynow_collect_store and pay_collect_store) need location permission under code 101: if
    // granted the store list opens now, otherwise onRequestPermissionsResult opens it after the
    // grant. A Spinner also reports its initial selection after layout, so this runs once during
    // setup and recomputes totals.
    spdeliverytype.setOnItemSelectedListener(new OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            AppProperty.selectedStoreId = "0";
            AppProperty.selectedStoreDetails = "";
            if (parent.getItemAtPosition(position).toString().equalsIgnoreCase(getString(com.pellaro.digitalcatalogue.R.string.paynow_collect_store)) || parent.getItemAtPosition(position).toString().equalsIgnoreCase(getString(com.pellaro.digitalcatalogue.R.string.pay_collect_store))) {
                boolean status = checkAndRequestPermissions(101);
                if (status) {
                    moveToStoreListActivity();
                }

            } else {
                AppProperty.selectedStoreId = "0";
                AppProperty.selectedStoreDetails = "";
                mStoreDetailsLyt.setVisibility(View.GONE);
            }
            updateCalculationGst();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    });

    if (ClientConfig.showLiftMessage) {
        liftwarningtext.setVisibility(View.VISIBLE);
    } else {
        liftwarningtext.setVisibility(View.GONE);
    }
    spTimeSlot = (Spinner) view.findViewById(R.id.udselectSlot);

    // Runs before the time-slot adapter is made; see the note above on mLayoutAmountData.
    checkIsStockRequest();
    // time slots for today are only selectable from the current time onwards
    adapterMonth = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, ClientConfig.timeSlot) {
        @Override
        public boolean isEnabled(int position) {
            if (ClientConfig.validateTimeSlot) {
                // Slots are restricted only for today with hour 9 or later. Positions 1 to 4 match
                // the windows 9–12, 12–15, 15–18 and 18–21; a slot is enabled inside its window or
                // once the previous slot was enabled, position 5 is always enabled and position 0
                // never is. At 13:00, position 1 is disabled, position 2 is enabled (12 ≤ 13 < 15)
                // and sets slot2, so 3 and 4 follow.
                if (currday == day && currMonth == month && currYear == year && hourOfDay >= 9) {

                    if (position == 1 && (hourOfDay >= 9 && hourOfDay < 12)) {
                        slot1 = true;
                        return true;

                    } else if (position == 2 && (slot1 || (hourOfDay >= 12 && hourOfDay < 15))) {
                        slot2 = true;
                        return true;
                    } else if (position == 3 && (slot2 || (hourOfDay >= 15 && hourOfDay < 18))) {
                        slot3 = true;
                        return true;

                    } else if (position == 4 && (slot3 || (hourOfDay >= 18 && hourOfDay < 21))) {
                        return true;

                    }
                    return position == 5;

                } else {
                    return true;
                }
            } else {
                return true;
            }

        }

        @Override
        public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
            // Mirrors isEnabled with colours, gray for disabled and black for enabled. The cast to
            // TextView relies on the dropdown resource set below being a single text view.
            final View view = super.getDropDownView(position, convertView, parent);
            TextView tv = (TextView) view;
            if (ClientConfig.validateTimeSlot) {
                tv.setTextColor(Color.GRAY);
                if (currday == day && currMonth == month && currYear == year && hourOfDay >= 9) {

                    if (position == 1 && (hourOfDay >= 9 && hourOfDay < 12)) {
                        slot1 = true;

                        tv.setTextColor(Color.BLACK);
                    }
                    if (position == 2 && (slot1 || (hourOfDay >= 12 && hourOfDay < 15))) {
                        slot2 = true;

                        tv.setTextColor(Color.BLACK);
                    }
                    if (position == 3 && (slot2 || (hourOfDay >= 15 && hourOfDay < 18))) {
                        slot3 = true;

                        tv.setTextColor(Color.BLACK);
                    }
                    if (position == 4 && (slot3 || (hourOfDay >= 18 && hourOfDay < 21))) {
                        tv.setTextColor(Color.BLACK);
                    }
                    if (position == 5) {
                        tv.setTextColor(Color.BLACK);
                    }

                } else {
                    tv.setTextColor(Color.BLACK);
                }
            } else {
                tv.setTextColor(Color.BLACK);
            }

            return view;
        }
    };
    adapterMonth.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spTimeSlot.setAdapter(adapterMonth);

    vatcstCheckboxLyt = (LinearLayout) view.findViewById(R.id.vatcstCheckboxLyt);
    vatpanLyt = (LinearLayout) view.findViewById(R.id.vatpanLyt);
    withcform = (CheckBox) view.findViewById(R.id.withcform);
    withoutcform = (CheckBox) view.findViewById(R.id.withoutcform);
    // Each box unchecks the other and writes the same preference value. Checking withcform writes
    // true and unchecks withoutcform, whose listener writes true again and re-checks withcform;
    // that call doesn't fire because CompoundButton only notifies on a real change, so the
    // listeners don't loop.
    withcform.setOnCheckedChangeListener(new OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            PreferenceManager.setUserBooleanPreference(getActivity(), "withcform", isChecked);
            withoutcform.setChecked(!isChecked);
        }
    });
    withoutcform.setOnCheckedChangeListener(new OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            PreferenceManager.setUserBooleanPreference(getActivity(), "withcform", !isChecked);
            withcform.setChecked(!isChecked);

        }
    });
    // Inputs start enabled or disabled to match the checkbox's state from the layout.
    enableFields(mDesabledLyt, mEnableEditCb.isChecked());

    // Agents and sales executives see a different label on the same checkbox.
    if (AppProperty.buyerRole.equalsIgnoreCase(getString(com.pellaro.digitalcatalogue.R.string.sale_executive)) || AppProperty.buyerRole.equalsIgnoreCase("Agent")) {
        mEnableEditCb.setText(getString(com.pellaro.digitalcatalogue.R.string.title_edit_mode));
    } else {
        mEnableEditCb.setText(getString(com.pellaro.digitalcatalogue.R.string.title_edit_mode_no_current_order));
    }
    mEnableEditCb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            enableFields(mDesabledLyt, isChecked);
        }
    });
    if (!UILApplication.getAppFeatures().isShow_modify_billing_text()) {
        mEnableEditCb.setVisibility(View.GONE);
    }
    // The checkbox writes AppProperty.redeemPoints directly; placeOrder reads the checkbox again
    // before submitting.
    mUserPointsCb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            AppProperty.redeemPoints = isChecked;
            if (isChecked) {
                paymentAmountLyt.setVisibility(View.VISIBLE);
            } else {
                paymentAmountLyt.setVisibility(View.GONE);
            }
        }
    });

    // The listeners are attached already, so restoring the state here writes the same preference
    // back.
    if (PreferenceManager.getUserBooleanPreference(getActivity(), "withcform", false)) {
        withcform.setChecked(true);
        withoutcform.setChecked(false);
    } else {
        withcform.setChecked(false);
        withoutcform.setChecked(true);
    }
    if (ClientConfig.showvatcstCheckboxLyt) {
        vatcstCheckboxLyt.setVisibility(View.VISIBLE);

        if (ClientConfig.showvatcstone) {
            withcform.setVisibility(View.VISIBLE);
        } else {
            withcform.setVisibility(View.GONE);
        }
        if (ClientConfig.showvatcsttwo) {
            withoutcform.setVisibility(View.VISIBLE);
        } else {
            withoutcform.setVisibility(View.GONE);
        }
    } else {
        vatcstCheckboxLyt.setVisibility(View.GONE);
    }
    // The VAT/PAN section stays visible while any of its four parts may show.
    if (!ClientConfig.showvatcstCheckboxLyt && !ClientConfig.showPAN && !ClientConfig.showuservatcst && !ClientConfig.showusergst) {
        vatpanLyt.setVisibility(View.GONE);
    } else {
        vatpanLyt.setVisibility(View.VISIBLE);
    }
    if (ClientConfig.showSilverRate) {
        silver_rate_lyt.setVisibility(View.VISIBLE);
    } else {
        silver_rate_lyt.setVisibility(View.GONE);
    }
    if (ClientConfig.showuserPreferedTransport) {
        prefered_transport_lyt.setVisibility(View.VISIBLE);
    } else {
        prefered_transport_lyt.setVisibility(View.GONE);
    }
    /*  Show Time & date layout */
    if (ClientConfig.showDeliveryDateTime) {
        deliveryDateTimeLyt.setVisibility(View.VISIBLE);
    } else {
        deliveryDateTimeLyt.setVisibility(View.GONE);
    }
    if (ClientConfig.showDeliveryTimeSlot) {
        deliveryTimeSlotLyt.setVisibility(View.VISIBLE);
    } else {
        deliveryTimeSlotLyt.setVisibility(View.GONE);
    }
    if (ClientConfig.showPaymentLayout) {
        paymentLyt.setVisibility(View.VISIBLE);
    } else {
        paymentLyt.setVisibility(View.GONE);
    }
    if (ClientConfig.showPickUpLayout) {
        pickupLyt.setVisibility(View.VISIBLE);
    } else {
        pickupLyt.setVisibility(View.GONE);
    }
    /********************************************************** Buyer part starts ***************************************************************/
    /***** Comment **/
    if (ClientConfig.showusercomment) {
        // Each buyer field below follows one pattern: its show flag controls the row and its
        // validate flag adds AppProperty.mandateField to the hint. The checks in placeOrder test
        // the same flags.
        commentLyt.setVisibility(View.VISIBLE);
        if (ClientConfig.validateusercomment) {
            TILetcomment.setHint(AppProperty.usercomment + AppProperty.mandateField);
        } else {
            TILetcomment.setHint(AppProperty.usercomment);
        }
    } else {
        commentLyt.setVisibility(View.GONE);
    }
    /***** Order Name**/
    if (ClientConfig.showOrderName) {
        orderNameLayout.setVisibility(View.VISIBLE);
        if (ClientConfig.validateOrderName) {
            TILetorderName.setHint(getString(com.pellaro.digitalcatalogue.R.string.ordername) + AppProperty.mandateField);
        } else {
            TILetorderName.setHint(getString(com.pellaro.digitalcatalogue.R.string.ordername));
        }
    } else {
        orderNameLayout.setVisibility(View.GONE);
    }

    /***** Voucher No**/
    if (ClientConfig.showVoucherNo) {
        voucherNoLayout.setVisibility(View.VISIBLE);
        if (ClientConfig.validateVoucherNo) {
            TILetVoucherNo.setHint(getString(com.pellaro.digitalcatalogue.R.string.voucher_no) + AppProperty.mandateField);
        } else {
            TILetVoucherNo.setHint(getString(com.pellaro.digitalcatalogue.R.string.voucher_no));
        }
    } else {
        voucherNoLayout.setVisibility(View.GONE);
    }

    /***** Company Name**/
    if (ClientConfig.showusercompanyname) {
        compNameLyt.setVisibility(View.VISIBLE);
        if (ClientConfig.validateusercmpname) {
            TILetcmpname.setHint(getString(com.pellaro.digitalcatalogue.R.string.usercmpname) + AppProperty.mandateField);
        } else {
            TILetcmpname.setHint(getString(com.pellaro.digitalcatalogue.R.string.usercmpname));
        }
    } else {
        compNameLyt.setVisibility(View.GONE);
    }
    /***** Name layout**/
    if (ClientConfig.showusername) {
        nameLyt.setVisibility(View.VISIBLE);
        if (ClientConfig.validateusername) {
            TILetname.setHint(getString(com.pellaro.digitalcatalogue.R.string.username) + AppProperty.mandateField);
        } else {
            TILetname.setHint(getString(com.pellaro.digitalcatalogue.R.string.username));
        }
    } else {
        nameLyt.setVisibility(View.GONE);
    }
    /***** Mobile**/
    if (ClientConfig.showusermobile) {
        mobileLyt.setVisibility(View.VISIBLE);
        if (ClientConfig.validateusermobile) {
            TILetmobile.setHint(AppProperty.usermobile + AppProperty.mandateField);
        } else {
            TILetmobile.setHint(AppProperty.usermobile);
        }
    } else {
        mobileLyt.setVisibility(View.GONE);
    }
    /****** email**/
    if (ClientConfig.showuseremail) {
        emailLyt.setVisibility(View.VISIBLE);
        if (ClientConfig.validateuseremail) {
            TILetmailID.setHint(AppProperty.usermail + AppProperty.mandateField);
        } else {
            TILetmailID.setHint(AppProperty.usermail);
        }
    } else {
        emailLyt.setVisibility(View.GONE);
    }
    /*****address**/
    if (ClientConfig.showuseraddress) {
        addressLyt.setVisibility(View.VISIBLE);
        if (ClientConfig.validateuseraddress) {
            TILetAddress.setHint(AppProperty.useraddress + AppProperty.mandateField);
        } else {
            TILetAddress.setHint(AppProperty.useraddress);
        }
    } else {
        addressLyt.setVisibility(View.GONE);
    }
    /***City**/
    if (ClientConfig.showusercity) {
        cityLyt.setVisibility(View.VISIBLE);
        if (ClientConfig.validateusercity) {
            TILetcity.setHint(AppProperty.usercity + AppProperty.mandateField);
        } else {
            TILetcity.setHint(AppProperty.usercity);
        }
    } else {
        cityLyt.setVisibility(View.GONE);
    }
    /***Pincode**/
    if (ClientConfig.showuserpincode) {
        pincodeLyt.setVisibility(View.VISIBLE);
        if (ClientConfig.validateuserpincode) {
            TILetPincode.setHint(AppProperty.userPin + AppProperty.mandateField);
        } else {
            TILetPincode.setHint(AppProperty.userPin);
        }
    } else {
        pincodeLyt.setVisibility(View.GONE);
    }
    /***State**/
    if (ClientConfig.showuserstate) {
        stateLyt.setVisibility(View.VISIBLE);
        if (ClientConfig.validateuserstate) {
            TILetState.setHint(AppProperty.userstate + AppProperty.mandateField);
        } else {
            TILetState.setHint(AppProperty.userstate);
        }
    } else {
        stateLyt.setVisibility(View.GONE);
    }
    /***Country**/
    if (ClientConfig.showusercountry) {
        countryLyt.setVisibility(View.VISIBLE);
        if (ClientConfig.validateusercountry) {
            TILetCountry.setHint(AppProperty.usercountry + AppProperty.mandateField);
        } else {
            TILetCountry.setHint(AppProperty.usercountry);
        }
    } else {
        countryLyt.setVisibility(View.GONE);
    }
    /**
     * Landmark**
     */
    if (ClientConfig.showuserlandmark) {
        landmarkLyt.setVisibility(View.VISIBLE);
        if (ClientConfig.validateuserlandmark) {
            TILetlandmark.setHint(AppProperty.userlandmark + AppProperty.mandateField);
        } else {
            TILetlandmark.setHint(AppProperty.userlandmark);
        }
    } else {
        landmarkLyt.setVisibility(View.GONE);
    }

    /**
     * VAT/TIN**
     */
    if (ClientConfig.showuservatcst) {
        vattinLyt.setVisibility(View.VISIBLE);
        if (ClientConfig.validateuservatcst) {
            TILetTin.setHint(AppProperty.uservatcst + AppProperty.mandateField);
        } else {
            TILetTin.setHint(AppProperty.uservatcst);
        }
    } else {
        vattinLyt.setVisibility(View.GONE);
    }
    /**
     * PAN**
     */
    if (ClientConfig.showPAN) {
        panLyt.setVisibility(View.VISIBLE);
        if (ClientConfig.validatePAN) {
            TILetpan.setHint(AppProperty.userpan + AppProperty.mandateField);
        } else {
            TILetpan.setHint(AppProperty.userpan);
        }
    } else {
        panLyt.setVisibility(View.GONE);
    }
    /**
     * GST**
     */
    if (ClientConfig.showusergst) {
        gstLyt.setVisibility(View.VISIBLE);
        if (ClientConfig.validateusergst) {
            TILetlGst.setHint(getString(com.pellaro.digitalcatalogue.R.string.gst) + AppProperty.mandateField);
        } else {
            TILetlGst.setHint(getString(com.pellaro.digitalcatalogue.R.string.gst));
        }
    } else {
        gstLyt.setVisibility(View.GONE);
    }
    /********************************************************** Buyer part ends ***************************************************************/

    //user Detail set after enable or disable
    setUserDetails();
    sppaymentmode.setOnItemSelectedListener(new OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (parent.getItemAtPosition(position).toString().equalsIgnoreCase(getString(com.pellaro.digitalcatalogue.R.string.paytm))) {
                Toast.makeText(getActivity(), com.pellaro.digitalcatalogue.R.string.paytm_message, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    });
    // Quantity and amount come from AppProperty as text; updateCalculationGst later parses
    // mTVTotalAmount after stripping the currency.
    mTVTotalCount.setText(AppProperty.total_count);
    mTVTotalAmount.setText(mCurrency + AppProperty.total_amount);
    //set delivery charge amount

    try {
        // calculateDeliveryCharges writes the charge into mTVDeliveryCharge. The row only shows
        // when the stripped text isn't empty, "0", "0.0" or "0.00", so a text such as "0.000"
        // would still show it.
        CommonUtils.calculateDeliveryCharges(mTVDeliveryCharge);
        String delCharges = Util.removeCurrencySymbol(mTVDeliveryCharge.getText().toString().toString());
        if (!delCharges.isEmpty() && !delCharges.equalsIgnoreCase("0") && !delCharges.equalsIgnoreCase("0.0") && !delCharges.equalsIgnoreCase("0.00")) {
            textView_delivery_amount
                    .setText(mCurrency + Util.twoformater.format(Double.parseDouble(removeCurrencySymbol(delCharges))));
            delivery_amount_lyt.setVisibility(View.VISIBLE);
        } else {
            delivery_amount_lyt.setVisibility(View.GONE);
        }
    } catch (NumberFormatException e) {
        e.printStackTrace();
    }
    badgeCart = (BadgeView) view.findViewById(R.id.badge_next);
    // Shows the number of entries in AppProperty.orderedCart.
    badgeCart.setText(String.format("%d", AppProperty.orderedCart.size()));
    // Picking a customer fills the form and sets AppProperty.sellerId. The search text is
    // company/name (or one of them), then city and landmark, and values containing "anyType" count
    // as empty. With the name-list feature on, company B, name A, city C and no landmark give "B/A
    // C "; without a city the app name is appended instead.
    autoComplete.setOnItemClickListener(new OnItemClickListener() {

        private Customer data;

        @Override
        public void onItemClick(AdapterView<?> parent, View vw, int position, long id) {
            this.data = (Customer) parent.getItemAtPosition(position);
            custPosition = getCustomerPosition(Integer.parseInt(this.data.getCustUserId()));
            StringBuilder str = new StringBuilder();

            if (!this.data.getCustName().trim().equalsIgnoreCase("") && !this.data.getCustName().trim().contains("anyType") && UILApplication.getAppFeatures().isShow_name_customeList()) {
                str.append(this.data.getCustName().trim());
            } else if (!this.data.getCustCompanyName().equalsIgnoreCase("") && !this.data.getCustName().trim().contains("anyType")) {
                str.append(this.data.getCustCompanyName().trim());
            }

            if (!this.data.getCustName().trim().isEmpty() && !this.data.getCustCompanyName().trim().isEmpty()) {
                str = new StringBuilder();
                if (UILApplication.getAppFeatures().isShow_name_customeList()) {
                    str.append(String.format("%s/%s", this.data.getCustCompanyName().trim(), this.data.getCustName().trim()));
                } else {
                    str.append(String.format("%s", this.data.getCustCompanyName().trim().trim()));
                }
            }

            str.append(" ");
            if (!this.data.getCustUserCity().trim().equalsIgnoreCase("") && !this.data.getCustUserCity().trim().contains("anyType")) {
                str.append(this.data.getCustUserCity().trim());
                str.append(" ");
            } else {
                str.append(UILApplication.getAppContext().getString(R.string.app_name));
            }

            if (!this.data.getCustLandmark().trim().equalsIgnoreCase("") && !this.data.getCustLandmark().trim().contains("anyType")) {
                str.append(this.data.getCustLandmark().trim());
            } else {
                str.append("");
            }
            autoComplete.setText(str.toString());
            try {
                AppProperty.sellerId = Integer.parseInt(this.data.getCustUserId());
            } catch (NumberFormatException e1) {
                e1.printStackTrace();
            }
            try {
                etname.setText(this.data.getCustName());
                etmailID.setText(this.data.getCustEmail());

                // The login id is used as the mobile only when it contains no letters; otherwise
                // the mobile is cleared.
                if (!Pattern.compile(".*[a-zA-Z]+.*").matcher(this.data.getCustLoginID()).matches()) {
                    etmobile.setText(this.data.getCustLoginID());
                } else {
                    etmobile.setText("");
                }
                etcmpname.setText(this.data.getCustCompanyName());
                etcity.setText(this.data.getCustUserCity());
                etState.setText(this.data.getCustUserState());
                etCountry.setText(this.data.getCustUserCountry());
                etAddress.setText(this.data.getCustUserAddress());
                etlandmark.setText(this.data.getCustLandmark());
                etTin.setText(this.data.getCustVatTin());
                etpan.setText(this.data.getCustPANNo());
                etPreferedTransport.setText(this.data.getPreferedTransport());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {

                etGst.setText(this.data.getGSTNo());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Linear search of AppProperty.custUserId bounded by custName's size, so the parallel
        // lists must have the same length. Returns 0 when not found, the same as the first entry.
        private int getCustomerPosition(int customerId) {
            int index = 0;
            for (int i = 0; i < AppProperty.custName.size(); i++) {
                if (customerId == Integer.parseInt(AppProperty.custUserId.get(i))) {
                    index = i;
                    break;
                }
            }
            return index;
        }
    });
    // Returning false lets the view handle the touch normally after the dropdown is forced open.
    autoComplete.setOnTouchListener(new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            autoComplete.showDropDown();
            autoComplete.requestFocus();
            return false;
        }
    });
    /* Promo code */
    etpromoCode = (CustomAutoCompleteTextView) view.findViewById(R.id.promo_edittext);
    etpromoCode.setOnItemClickListener(new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View vw, int position, long id) {
            // Rows come from loadDataforPromo; the "id" string is parsed back to the promo id and
            // the raw code goes into the field in upper case.
            HashMap<String, String> data = (HashMap<String, String>) parent.getAdapter().getItem(position);
            promoPosition = getPromoPosition(Integer.parseInt(data.get("id")));
            etpromoCode.setText(data.get("promo").toUpperCase());
        }
    });
    etpromoCode.setOnTouchListener(new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            etpromoCode.showDropDown();
            etpromoCode.requestFocus();
            return false;
        }
    });
    try {

        // The search is shown to agents, and to sales executives unless the is_pos feature is on;
        // it is hidden for everyone else.
        if (!AppProperty.buyerRole.equalsIgnoreCase("Agent") && (!AppProperty.buyerRole.equalsIgnoreCase("Sales Executive") || Util.hasFeatureShow(getString(com.pellaro.digitalcatalogue.R.string.is_pos)))) {
            autoComplete.setVisibility(View.GONE);
            autoCompLayout.setVisibility(View.GONE);
        } else {
            autoComplete.setVisibility(View.VISIBLE);
            autoCompLayout.setVisibility(View.VISIBLE);
            permissionList.clear();
            // Each numeric code in user_permissions_list is looked up in permissions_list; a code
            // that fails to parse falls back to 0.
            if (AppProperty.permissions_list != null && AppProperty.permissions_list.size() > 0) {
                for (String permissionCode : AppProperty.user_permissions_list) {
                    if (!permissionCode.isEmpty()) {
                        int p_code = 0;
                        try {
                            p_code = Integer.parseInt(permissionCode);
                        } catch (NumberFormatException ne) {
                            ne.printStackTrace();
                        }
                        if (AppProperty.permissions_list.get(p_code) != null) {
                            permissionList.add(AppProperty.permissions_list.get(p_code).getPermission_value());
                        }
                    }
                }
            }
            openDB();
            // An empty cached customer file starts a full sync when online, which writes the file
            // and then loads customers; otherwise loadCustomers runs directly.
            if (Util.readFromFile("customerlist.txt").isEmpty()) {
                if (wsObj.isOnline()) {
                    new SyncCustomerData().execute();
                }

            } else {
                if (permissionList.contains(getString(com.pellaro.digitalcatalogue.R.string.SEARCH_USER))) {
                    new loadCustomers().execute();
                } else {
                    new loadCustomers().execute();
                }
            }
            // The add-customer button appears only with the ADD_CUSTOMER permission; its result
            // reloads customers.
            if (permissionList.contains(getString(com.pellaro.digitalcatalogue.R.string.ADD_CUSTOMER))) {
                mAddCustomer.setVisibility(View.VISIBLE);
            }
        }
    } catch (Exception e) {
        e.printStackTrace();
    }
    etlandmark.refreshDrawableState();
    etlandmark.invalidate();
    etlandmark.requestLayout();
    myLayout.refreshDrawableState();
    myLayout.invalidate();
    myLayout.requestLayout();
    // Inactive users of an app with ClientConfig.noUserRegistration see the sign-up/login bar and
    // the amount data instead of the place-order bar.
    if (ClientConfig.noUserRegistration && !AppProperty.buyerstatus.equalsIgnoreCase("Active")) {
        mLayoutAmountData.setVisibility(View.VISIBLE);
        mSignUpLayout.setVisibility(View.VISIBLE);
        mPlaceOrderLyt.setVisibility(View.GONE);
    } else {
        mLayoutAmountData.setVisibility(View.GONE);
        mSignUpLayout.setVisibility(View.GONE);
        mPlaceOrderLyt.setVisibility(View.VISIBLE);

    }
    //Check if feature is POS dont show place order
    if (Util.hasFeatureShow(getString(com.pellaro.digitalcatalogue.R.string.is_pos))) {
        mPlaceOrderLyt.setVisibility(View.GONE);
    }
    // Suggestions appear from the first typed character.
    ArrayAdapter<String> stateAdapter = new ArrayAdapter<>(getActivity(),
            android.R.layout.simple_list_item_1, this.states);
    etState.setAdapter(stateAdapter);
    etState.setThreshold(1);
    ArrayAdapter<String> countryAdapter = new ArrayAdapter<>(getActivity(),
            android.R.layout.simple_list_item_1, this.countries);

    etCountry.setAdapter(countryAdapter);
    etCountry.setThreshold(1);

    // Picking India keeps state suggestions at one character; any other country clears the state
    // and raises the threshold to 25 characters before suggestions appear.
    etCountry.setOnItemClickListener(new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (parent.getItemAtPosition(position).toString().equalsIgnoreCase(countries[0])) {
                etState.setEnabled(true);
                etState.setThreshold(1);
            } else {
                etState.setText("");
                etState.setThreshold(25);
                etState.dismissDropDown();
            }
        }
    });

    // With courier validation on, any change of state drops the chosen courier, since the courier
    // list was loaded for the old state. setUserDetails fills the state before this watcher
    // exists, but later fills from a customer pick or an address pick do trigger it.
    etState.addTextChangedListener(new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (Util.hasFeatureShow(getString(com.pellaro.digitalcatalogue.R.string.show_courier))) {
                if (Util.hasFeatureShow(getString(com.pellaro.digitalcatalogue.R.string.validate_courier)) && !etCourierDetails.getText().toString().trim().isEmpty()) {
                    wsObj.displayMessage(etState, getString(com.pellaro.digitalcatalogue.R.string.courier_change_message), 0);
                    clearCourierDetails();
                }
            }
        }
    });


    // Down and move events move focus to the name field and hide the keyboard; the up event opens
    // or closes suggestions depending on the country.
    etState.setOnTouchListener(new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            etState.requestFocus();
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (etCountry.getText().toString().equalsIgnoreCase(countries[0])) {
                    etState.showDropDown();
                    etState.requestFocus();
                    etState.setThreshold(1);

                } else {
                    etState.setThreshold(25);
                    etState.dismissDropDown();
                }
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN) {

                etname.requestFocus();
                try {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(scrollView.getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return false;
        }
    });

    // Down and move events move focus to the name field and hide the keyboard; returning false
    // keeps normal touch handling.
    etCountry.setOnTouchListener(new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {


            if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN) {

                etname.requestFocus();
                try {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(scrollView.getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return false;
        }
    });
    // a cart item whose details cannot be parsed restarts the running total
    double volumetric_weight = 0;
    // Sum of volumetric weight × quantity over cart rows whose additional details hold JSON. Rows
    // with empty or "{}" details are skipped and a missing or empty key counts as 0; weights 0.5
    // and 2 with quantities 4 and 1 give 4.0.
    for (ItemRow row : QueryCartFragment.itemData) {

        String additionalDetails = row.getAdditionalDetails();
        if (additionalDetails != null && !additionalDetails.trim().isEmpty() && !additionalDetails.equalsIgnoreCase("{}")) {
            String volumetric_weight_str = "";
            try {
                JSONObject additionalJSONObj = new JSONObject(additionalDetails);
                if (additionalJSONObj.has(UILApplication.getAppContext().getString(com.pellaro.digitalcatalogue.R.string.volumetric_weight)) && !additionalJSONObj.getString(UILApplication.getAppContext().getString(com.pellaro.digitalcatalogue.R.string.volumetric_weight)).isEmpty()) {
                    volumetric_weight_str = additionalJSONObj.getString(UILApplication.getAppContext().getString(com.pellaro.digitalcatalogue.R.string.volumetric_weight));
                } else {
                    volumetric_weight_str = "0";
                }
                try {

                    volumetric_weight += Double.parseDouble(volumetric_weight_str) * Double.parseDouble(row.
                            getItemQty());
                } catch (NumberFormatException ne) {
                    ne.printStackTrace();
                    volumetric_weight = 0;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                volumetric_weight = 0;
            }
        }
    }

    // A positive total is shown with the kg suffix and stored in AppProperty.volumetricWeight as a
    // one-key JSON object whose value is the displayed text.
    if (volumetric_weight > 0) {
        volumetric_weight_lyt.setVisibility(View.VISIBLE);
        mVolumetric_weightTv.setText(Util.twoformater.format(volumetric_weight) + getString(com.pellaro.digitalcatalogue.R.string.kg));
        JSONObject volumetricJSON = new JSONObject();
        try {
            volumetricJSON.put(getString(com.pellaro.digitalcatalogue.R.string.volumetric_weight), mVolumetric_weightTv.getText().toString().trim());
            AppProperty.volumetricWeight = volumetricJSON.toString();
        } catch (JSONException e) {
            AppProperty.volumetricWeight = "";
            e.printStackTrace();
        }
    } else {
        volumetric_weight_lyt.setVisibility(View.GONE);
    }
    // Online users get the courier section, restored from the saved courier id and name; both must
    // be present for the charge to be recalculated straight away.
    if (Util.hasFeatureShow(getString(com.pellaro.digitalcatalogue.R.string.show_courier)) && !AppProperty.loginStatus.equals("offline")) {
        courierLyt.setVisibility(View.VISIBLE);
        courierAmountLyt.setVisibility(View.VISIBLE);


        AppProperty.buyerCourierId = PreferenceManager.getUserIntPreference(getActivity(), "courier_id", 0);
        etCourierDetails.setText(PreferenceManager.getUserPreference(getActivity(), "courier_name", ""));
        if (!etCourierDetails.getText().toString().trim().isEmpty() && AppProperty.buyerCourierId != 0) {
            if (wsObj.isOnline()) {
                String courierdata = getDataForCourier();
                applyCouriers(courierdata);
            } else {
                wsObj.displayMessage(mCourier_amountTv, MessageList.msgNoInternetConn, 0);
            }
        }
    } else {
        courierLyt.setVisibility(View.GONE);
        courierAmountLyt.setVisibility(View.GONE);
    }

    // The pop-up must exist before the print button is used, and it is only built here.
    if (UILApplication.getAppFeatures().isHas_print() && UILApplication.getAppFeatures().isBlutooth_printer()) {
        initBluetoothPrinterDialog();
    }
    // performClick runs the listener at once, so an instant order is submitted from inside init,
    // through the print path when that button is visible.
    if (AppProperty.fromInstantOrder) {
        if (UILApplication.getAppFeatures().isAuto_place_order()) {
            if (mPrintBtn.getVisibility() == View.VISIBLE) {
                mPrintBtn.performClick();
            } else {
                mPlaceOrderBtn.performClick();
            }
        }
    }
    //for sales order
    mOrderStatusList = new ArrayList<>();
    mVoucherList = new ArrayList<>();
    // The comma list in AppProperty.updateOrderStatus is split into order statuses found in
    // ClientConfig.filterOrder and voucher types found in AppProperty.voucherLIst; other entries
    // are dropped. "A,B" with A a status and B a voucher type gives [A] and [B]. A single value
    // goes to statuses if listed there, otherwise to voucher types.
    if (UILApplication.getAppFeatures().isShow_instant_order_status() && !AppProperty.updateOrderStatus.isEmpty()) {
        mStatusLyt.setVisibility(View.VISIBLE);
        int orderpostion = 0, voucherpostion = 0;
        if (AppProperty.updateOrderStatus.contains(",")) {
            String[] arr = AppProperty.updateOrderStatus.split(",");
            for (int i = 0; i < arr.length; i++) {
                String status = arr[i];
                if (ClientConfig.filterOrder.contains(status)) {
                    mOrderStatusList.add(status);
                    if (AppProperty.selected_order_status.equalsIgnoreCase(status)) {
                        orderpostion = mOrderStatusList.indexOf(status);
                    }
                } else if (AppProperty.voucherLIst.contains(status)) {
                    mVoucherList.add(status);
                    if (AppProperty.selected_voucherType.equalsIgnoreCase(status)) {
                        voucherpostion = mVoucherList.indexOf(status);
                    }

                }
            }

        } else {
            if (ClientConfig.filterOrder.contains(AppProperty.updateOrderStatus)) {
                mOrderStatusList.add(AppProperty.updateOrderStatus);
            } else {
                mVoucherList.add(AppProperty.updateOrderStatus);
            }
        }
        // The remembered status is preselected and AppProperty.selected_order_status is saved as
        // the "selected_enquirys" preference.
        if (mOrderStatusList.size() > 0) {
            ArrayAdapter<String> status_adapter = new ArrayAdapter<>(getActivity(),
                    com.pellaro.digitalcatalogue.R.layout.item_status_spinner, com.pellaro.digitalcatalogue.R.id.tv, mOrderStatusList);
            order_status_spn.setAdapter(status_adapter);
            order_status_spn.setSelection(orderpostion);
            mStatusLyt.setVisibility(View.VISIBLE);
            PreferenceManager.setPreference(getActivity(), "selected_enquirys", AppProperty.selected_order_status);
        }

        if (mVoucherList.size() > 0) {
            ArrayAdapter<String> status_adapter = new ArrayAdapter<>(getActivity(),
                    com.pellaro.digitalcatalogue.R.layout.item_status_spinner, com.pellaro.digitalcatalogue.R.id.tv, mVoucherList);
            voucher_type_spn.setAdapter(status_adapter);
            voucher_type_spn.setSelection(voucherpostion);
            mVoucherLyt.setVisibility(View.VISIBLE);

        }


        order_status_spn.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                AppProperty.selected_order_status = parent.getItemAtPosition(position).toString();
                PreferenceManager.setPreference(getActivity(), "selected_enquirys", AppProperty.selected_order_status);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        voucher_type_spn.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The sales-order voucher shows the status spinner and takes the status from it;
                // any other voucher type uses its own name as the status.
                if (parent.getItemAtPosition(position).toString().equalsIgnoreCase(getString(com.pellaro.digitalcatalogue.R.string.sales_order))) {
                    mStatusLyt.setVisibility(View.VISIBLE);
                    AppProperty.selected_voucherType = parent.getItemAtPosition(position).toString();
                    AppProperty.selected_order_status = order_status_spn.getSelectedItem().toString();
                    PreferenceManager.setPreference(getActivity(), "selected_enquirys", AppProperty.selected_order_status);

                } else {
                    mStatusLyt.setVisibility(View.GONE);
                    AppProperty.selected_voucherType = parent.getItemAtPosition(position).toString();
                    AppProperty.selected_order_status = parent.getItemAtPosition(position).toString();

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }
}

	/**
	 * Click dispatch for every view registered with this listener; the screens started here report
	 * back through onActivityResult.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.login_in_from_cart_btn:
				// The cart is cleared before going to login or sign-up; after a successful result
				// onActivityResult reloads the details and runs init again.
				AppProperty.orderedCart.clear();
				Intent intentlogin = new Intent(getActivity(), Login.class);
				intentlogin.putExtra("cart", true);
				startActivityForResult(intentlogin, 121);
				break;

			case R.id.sign_up_from_cart_btn:
				AppProperty.orderedCart.clear();
				Intent intent = new Intent(getActivity(), CustomerDetails.class);
				Login.isFromCart = true;
				Login.isFromSignUp = true;
				intent.putExtra("cart", true);
				startActivityForResult(intent, 120);
				break;
			case R.id.button_clear_promo:
				// updateCalculationGst reads the discount back from textView_discount_amount, so
				// zeroing that text is what removes it from the totals.
				applyPromo.setText(getString(R.string.promo_text));
				etpromoCode.setText("");
				promoCode = "";
				textView_discount_amount.setText(mCurrency + "0.00");
				AppProperty.promoTax1 = "0.00";
				AppProperty.promoTax2 = "0.00";
				updateCalculationGst();
				clearPromoLyt.setVisibility(View.GONE);

				wsObj.displayMessage(scrollView, "Promo Code Cleared",
						Toast.LENGTH_LONG);
				break;
			case R.id.button_apply_promo:
				// A manual press means a multi-promo result from this load may open
				// ApplyPromoActivity.
				mAutoApplyFirst = false;

				if (wsObj.isOnline()
						|| Util.hasFeatureShow(getString(R.string.is_pos))) {
					// With a promo list the label decides: promo_text loads the list, anything
					// else clears. Without one, Apply with a typed code sets the label to Clear
					// before validating, so the next press clears instead.
					if (UILApplication.getAppFeatures().isShow_promo_list()) {
						if (applyPromo.getText().toString().trim()
								.equalsIgnoreCase(
										getString(R.string.promo_text))) {
							new LoadPromoCodes().execute();
						} else {
							clearPromoFailed();
							updateCalculationGst();
						}

					} else {
						if (applyPromo.getText().toString().trim()
								.equalsIgnoreCase(getString(R.string.apply))
								&& !etpromoCode.getText().toString().trim()
								.isEmpty()) {
							clearPromoLyt.setVisibility(View.GONE);
							promoCode = etpromoCode.getText().toString()
									.trim();
							if (!promoCode.trim().equals("")) {
								applyPromo.setText("Clear");
								new applyPromoCode().execute();
							} else {
								String msg = "Invalid Promo Code";
								wsObj.displayMessage(scrollView, msg,
										Toast.LENGTH_LONG);
								etpromoCode.requestFocus();
								YoYo.with(Techniques.Tada)
										.duration(700)
										.playOn(view.findViewById(R.id.promo_edittext));
							}
						} else {
							clearPromoFailed();
							updateCalculationGst();
						}
					}
				} else {
					wsObj.displayMessage(scrollView,
							MessageList.msgNoInternetConn, Toast.LENGTH_LONG);
				}
				break;

			case R.id.button_load_courier:
				// Labelled select_courier, the button loads couriers after checking state, then
				// city; any other label clears the courier.
				if (wsObj.isOnline()) {
					if (loadCourierBtn.getText().toString().trim()
							.equalsIgnoreCase(getString(R.string.select_courier))) {
						String state = etState.getText().toString().trim();
						String city = etcity.getText().toString().trim();
						if (state.isEmpty()) {
							wsObj.displayMessage(etState, "Invalid state",
									Toast.LENGTH_SHORT);
						} else if (city.isEmpty()) {
							wsObj.displayMessage(etState, "Invalid city",
									Toast.LENGTH_SHORT);
						} else {
							loadCourier(state, city);
						}
					} else {
						clearCourierDetails();
					}
				} else {
					wsObj.displayMessage(scrollView,
							MessageList.msgNoInternetConn, Toast.LENGTH_LONG);
				}
				break;

			case R.id.bill_btn:
				// The bill button places the order without the print flag.
				isPrint = false;
				placeOrder();
				break;

			case R.id.save_online_order_btn:
				// Sets both save flags and goes through doPositiveClick without field validation.
				AppProperty.hasClickedSave = true;
				AppProperty.hasClickedSaveOnline = true;
				doPositiveClick();
				break;
			case R.id.materialNext:
				placeOrder();
				break;
			case R.id.save_btn:
				// Only with printing: a saved order for AppProperty.selectedTable is updated,
				// otherwise a new one is saved, both as the JSON from addSaveData.
				if (UILApplication.getAppFeatures().isHas_print()) {
					if (wsObj.isInternetOn()) {
						if (AppProperty.mSavedOrderList
								.get(AppProperty.selectedTable) != null) {
							SavedOrderResponse savedOrderResponse = AppProperty.mSavedOrderList
									.get(AppProperty.selectedTable);
							new UpdateOrder().execute(
									savedOrderResponse.getId(), addSaveData());
						} else {
							new SaveOrder().execute(addSaveData());
						}
					} else {
						wsObj.displayMessage(mTVDeliveryCharge,
								MessageList.msgNoInternetConn,
								Toast.LENGTH_SHORT);
					}

				}
				break;

			case R.id.add_customer:
				Intent addCustomerIntent = new Intent(getActivity(),
						AddUserWeviewActivity.class);
				startActivityForResult(addCustomerIntent, ADD_CUSTOMER_REQUEST);
				break;
			// Result code 1000 fills the shipping text and may copy a billing address into the
			// form.
			case R.id.select_address_btn:
				Intent intent1 = new Intent(getActivity(),
						SelectAddressActivity.class);
				startActivityForResult(intent1, 1000);
				break;

			case R.id.syncCustomers:
			if (wsObj.isOnline())
				new SyncCustomerData().execute();
			break;

			case R.id.print_btn:
				// Printing builds the printer text into AppProperty and hands off to the Bluetooth
				// pop-up, whose done button places the order, or to EpsonPrintActivity, whose
				// result places it. Without the print feature the order is placed directly.
				isPrint = true;

				if (UILApplication.getAppFeatures().isHas_print()&& isPrint) {

					PreferenceManager.getPreference(getActivity(), "printer");
					clearPrinterText();

					// The printed total is the net total text without its currency.
					AppProperty.total_amount_print = "0";
					AppProperty.total_amount_print = Util
							.removeCurrencySymbol(textView_nettotal_amount
									.getText().toString());
					if (UILApplication.getAppFeatures().isHas_print()) {

						if (UILApplication.getAppFeatures()
								.isBlutooth_printer()	&& mBluetoothAdapter != null) {
							clearPrinterText();
							if (Util.getApplicationType(
									UILApplication.getAppContext().getString(
											R.string.application_type))) {
								String silverRate = etSilverRate.getText()
										.toString().trim();
								if (!silverRate.isEmpty()) {
									AppProperty.silver_rate = Double
											.parseDouble(silverRate);
								}
							}
							AppProperty.buyerVoucherNo = etVoucherNo.getText()
									.toString().trim();

							// Header, body and footer are left in AppProperty for the printer code
							// to read once actPopUp is shown.
							AppProperty.printTextHeader = PrintUtil
									.getHeaderBlueTooth(
											false, 0,
											etname.getText().toString().trim(),
											etAddress.getText().toString()
													.trim(),
											etGst.getText().toString().trim(),
											etcomment.getText().toString()
													.trim());
							AppProperty.printText = "\n"
									+ PrintUtil
											.getPrintTextNextaurantBlueToothMuseek();
							AppProperty.printTextFooter = "\n"
									+ PrintUtil.getFooterBlueTooth();
							actPopUp.show();

						} else {
							// The Epson path gets the header and footer built here and an empty
							// body.
							AppProperty.printTextHeader = getHeader();
							AppProperty.printText = "\n" + "";
							AppProperty.printTextFooter = "\n" + getFooter();
							Intent epsonIntent = new Intent(getActivity(),
									EpsonPrintActivity.class);
							startActivityForResult(epsonIntent, EPSON_REQUEST);
						}

					} else {
						moveToPrint(PrinterHomeActivity.class, 171);
					}
				} else {
					placeOrder();
				}
				break;
			case R.id.place_order_btn:
				placeOrder();
				break;
			default:
				break;
		}
	}

	/**
	 * The pop-up is created once with these callbacks, and each of them hides the keyboard of the
	 * pop-up's focused view.
	 */
	private void initBluetoothPrinterDialog() {
		actPopUp = new StickerOne(getActivity(), new ActionPrintListner() {

			@Override
			public void onPrint() {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				View view = actPopUp.getCurrentFocus();
				if (view != null) {
					imm.hideSoftInputFromWindow(view.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}

			@Override
			public void onDone(String buyer) {
				// Only a 10-character entry replaces the buyer phone. placeOrder runs before the
				// printer text is cleared and the pop-up dismissed.
				if (buyer.length() == 10)
					AppProperty.buyerphone = buyer;
				placeOrder();
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				View view = actPopUp.getCurrentFocus();
				if (view != null) {
					imm.hideSoftInputFromWindow(view.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}

				clearPrinterText();
				actPopUp.dismiss();
			}

			@Override
			public void onCancel() {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				View view = actPopUp.getCurrentFocus();
				if (view != null) {
					imm.hideSoftInputFromWindow(view.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				actPopUp.dismiss();
			}

			@Override
			public void onConnectPrinter(boolean isEmpty) {
				// A stored printer address other than the no-device text starts the connection
				// service unless it already runs, clearing the stored address first. With none,
				// paired devices are logged and DeviceListActivity picks one under request 1.
				if (!PreferenceManager.getPreference(getActivity(), "buletoothaddress").isEmpty()
						&& !PreferenceManager.getPreference(getActivity(), "buletoothaddress")
						.equalsIgnoreCase(getString(R.string.no_device_paired))) {
					if (!Util.isMyServiceRunning(BlueToothConnectionService.class)) {
						PreferenceManager.setPreference(getActivity(), "buletoothaddress", "");
						getActivity().startService(
								new Intent(getActivity(), BlueToothConnectionService.class));

					} else {

						Toast.makeText(getActivity(), "Printer already connected",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					ListPairedDevices();
					Intent connectIntent = new Intent(getActivity(), DeviceListActivity.class);
					startActivityForResult(connectIntent, 1);

				}
			}
		});

		// Not cancellable, so only onDone and onCancel close it.
		actPopUp.setCancelable(false);
	}

	/**
	 * Connects to the printer saved in preferences: it sets JTProperty.deviceToPrint, replaces any
	 * showing connect dialog and starts a thread on this fragment's run method. With no saved
	 * address only deviceToPrint is set.
	 */
	private void connectBluetooth() {
		String add = PreferenceManager.getPreference(getActivity(), "buletoothaddress");

		JTProperty.deviceToPrint = add;

		if (!add.isEmpty()) {

			mBluetoothDevice = mBluetoothAdapter.getRemoteDevice(add);
			if (mBluetoothConnectProgressDialog != null
					&& mBluetoothConnectProgressDialog.isShowing()) {
				mBluetoothConnectProgressDialog.dismiss();
				mBluetoothConnectProgressDialog = null;
			}
			mBluetoothConnectProgressDialog = ProgressDialog.show(getActivity(),
					"Connecting...", mBluetoothDevice.getName() + " : "
							+ mBluetoothDevice.getAddress(), true, false);
			new Thread(this).start();
		}
	}

	// Recursively enables or disables the text inputs inside the group
	private void enableFields(ViewGroup group, boolean enable) {
		try {
			// Only text inputs change state; spinners, checkboxes and buttons are left alone, and
			// nested groups are walked depth first.
			int count = group.getChildCount();
			for (int i = 0; i < count; i++) {
				View child = group.getChildAt(i);
				if (child instanceof EditText) {
					child.setEnabled(enable);
				} else if (child instanceof CustomAutoCompleteTextView) {
					child.setEnabled(enable);
				} else if (child instanceof AutoCompleteTextView) {
					child.setEnabled(enable);
				} else if (child instanceof ViewGroup) {
					enableFields((ViewGroup) child, enable);
				}
			}
		} catch (Exception e) {
			e.getMessage();
		}
	}

	/**
	 * Zeroes the courier charge text that updateCalculationGst adds to the net total, and resets
	 * the button so the next press loads couriers again.
	 */
	private void clearCourierDetails() {
		etCourierDetails.setText("");
		loadCourierBtn.setText(getString(R.string.select_courier));
		AppProperty.buyerCourierId = 0;
		mCourier_amountTv.setText(mCurrency + "0.00");
		updateCalculationGst();
	}

	/**
	 * Position of a promo in AppProperty.promosForUser by id; 0 when not found, the same as the
	 * first entry.
	 */
	private int getPromoPosition(int PromoId) {
		int pos = 0;

		for (int i = 0; i < AppProperty.promosForUser.size(); i++) {

			if (PromoId == AppProperty.promosForUser.get(i).getPromoId()) {
				pos = i;
				break;
			}
		}
		return pos;
	}

	/**
	 * setData first copies the form into AppProperty so a later offline save uses current values.
	 * The dialog reads the static reasonMessage, which callers set before calling this.
	 */
	void showAlertDialog() {
		setData();
		DialogFragment newFragment = MyAlertDialogFragment
				.newInstance(R.string.alert);
		newFragment.show(MainActivity.activity.getFragmentManager(), "dialog");
	}

	/**
	 * Three paths. With a pending offline XML and hasClickedSave, the flag is consumed and the
	 * order is stored locally under the next "ordernum" (4 becomes 5, voucher "Offline - 5")
	 * before createDocument. With XML but no flag, orderforquery retries. Without XML the flag is
	 * set and orderforquery runs; if it fails it calls back here while the flag is set, taking the
	 * first path only when dbXMLStringforOrder has been filled by then.
	 */
	public void doPositiveClick() {
		if (AppProperty.dbXMLStringforOrder != null
				&& !AppProperty.dbXMLStringforOrder.equals("")) {
			if (AppProperty.hasClickedSave) {
				AppProperty.hasClickedSave = false;

				try {
					int OrderNo = 1;

					openDB();

					// The counter lives in user preferences and is incremented before the insert,
					// so numbers start at 1.
					OrderNo = PreferenceManager.getUserIntPreference(
							getActivity(), "ordernum", 0);

					OrderNo += 1;
					dbHelper.InsertOrderData(AppProperty.dbXMLStringforOrder,
							"" + OrderNo);
					PreferenceManager.setUserIntPreference(getActivity(),
							"ordernum", OrderNo);
					mPrintBtn.setText(getString(R.string.print_save_order));
					try {
						AppProperty.voucherNo = "Offline - " + OrderNo;
						new createDocument().execute();
					} catch (Exception e1) {

						e1.printStackTrace();
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			} else {
				new orderforquery().execute();
			}
		} else {
			AppProperty.hasClickedSave = true;
			new orderforquery().execute();
		}
	}

	/**
	 * Retries when the internet is on; otherwise the alert is shown again.
	 */
	public void doNegativeClick() {

		if (wsObj.isInternetOn()) {
			new orderforquery().execute();
		} else {
			reasonMessage = "Internet connection Not Available, Please Try Again Later";
			showAlertDialog();
		}

	}

	/**
	 * Resets everything a promo changed, including AppProperty.promoDiscount, but doesn't
	 * recompute totals; the callers follow it with updateCalculationGst.
	 */
	private void clearPromoFailed() {
		etpromoCode.setText("");
		if (UILApplication.getAppFeatures().isShow_promo_list()) {
			applyPromo.setText(getString(R.string.promo_text));
		} else {
			applyPromo.setText(getString(R.string.apply));
		}
		promoCode = "";
		AppProperty.promoDiscount = "0.00";
		textView_discount_amount.setText(mCurrency + "0.00");
		AppProperty.promoTax1 = "0.00";
		AppProperty.promoTax2 = "0.00";
	}

	/**
	 * Posts state and city to GetAllCouriers and opens CourierActivity under request 173 when the
	 * server reports success with a non-empty list; every other outcome shows "No courier found".
	 * The shared progress dialog is only created when none is showing.
	 */
	private void loadCourier(final String state, final String city) {
		AppProperty.courierForUser.clear();
		new AsyncTask<String, String, String>() {

			@Override
			protected void onPreExecute() {

				if (!isProgressShowing())
					showProgressDialog();
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(String... params) {

				StringBuilder urlParams = new StringBuilder();
				urlParams.append("state=").append(state).append("&")
						.append("city=").append(city);

				try {
					HttpConnector c = new HttpConnector();
					return c.sendPost(ClientConfig.REST_HOSTNAME
							+ ClientConfig.merchantPath
							+ "/GetAllCouriers", urlParams.toString());
				} catch (Exception e) {
					e.printStackTrace();
					return "";
				}
			}

			@Override
			protected void onPostExecute(String message) {
				dissmissProgressDialog();
				if (message != null && !message.isEmpty()) {
					Gson gson = new Gson();
					CourierResponse courierResponsePojo = gson.fromJson(
							message, CourierResponse.class);
					if (courierResponsePojo.getStatus().equalsIgnoreCase(
							getString(R.string.success))) {
						AppProperty.courierForUser = gson.fromJson(
								courierResponsePojo.getData(),
								new TypeToken<List<Courier>>() {
								}.getType());

						if (AppProperty.courierForUser.size() != 0) {
							moveToCourierActivity();
						} else {

							wsObj.displayMessage(mCourier_amountTv,
									"No courier found", Toast.LENGTH_SHORT);
						}
					} else {
						wsObj.displayMessage(mCourier_amountTv,
								"No courier found", Toast.LENGTH_SHORT);
					}
				} else {
					wsObj.displayMessage(mCourier_amountTv,
							"No courier found", Toast.LENGTH_SHORT);
				}

				super.onPostExecute(message);
			}
		}.execute();

	}

    private void moveToCourierActivity() {
        Intent apply_courierIntent = new Intent(getActivity(), CourierActivity.class);
        startActivityForResult(apply_courierIntent, 173);
    }

    /**
     * Posts the cart JSON from getDataForCourier with the buyer credentials and
     * AppProperty.buyerCourierId to CalculateCourierCharges. On success the charge goes into
     * mCourier_amountTv; a failure message is only shown once the user has picked a courier.
     * Totals are recomputed after any response.
     */
    private void applyCouriers(final String data) {
        new AsyncTask<String, String, String>() {
            @Override
            protected void onPreExecute() {
                if (!isProgressShowing()) {
                    showProgressDialog();
                }
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... params) {
                String query = "data=" + data + "&" + "userId=" + AppProperty.buyerUserID + "&" + "password=" + AppProperty.buyerpassword + "&" + "courierId=" + AppProperty.buyerCourierId;
                try {
                    String result = new HttpConnector().sendPost(ClientConfig.REST_HOSTNAME + ClientConfig.merchantPath + "/CalculateCourierCharges", query);
                    return result;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "";
            }

            @Override
            protected void onPostExecute(String s) {
                dissmissProgressDialog();
                if (s != null && !s.equals("")) {
                    try {
                        ApplyCourierData applyCourierData = new Gson().fromJson(s, ApplyCourierData.class);
                        if (applyCourierData.getStatus().equalsIgnoreCase(getString(R.string.success))) {
                            String amt = applyCourierData.getTotalcharges();
                            mCourier_amountTv.setText(mCurrency + Util.twoformater.format(Double.parseDouble(amt)));
                        } else {
                            if (!isLoadCourierFirst) {
                                wsObj.displayMessage(etAddress, applyCourierData.getMessage(), 0);
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                }
                updateCalculationGst();
                super.onPostExecute(s);
            }
        }.execute();

    }

    // Reads the form, validates each field in turn and shows a hint for the first failing one;
    // otherwise creates the order, optionally after checking the user's location.
    private void placeOrder() {
        Util.hideKeyboard(MainActivity.activity);
        // AppProperty.redeemPoints follows the checkbox at submit time.
        AppProperty.redeemPoints = mUserPointsCb.isChecked();
        // Cleared so doPositiveClick can only find an offline XML produced after this attempt.
        AppProperty.dbXMLStringforOrder = "";
        // Voucher type and status are copied from the spinners at submit time; a voucher type
        // other than sales order doubles as the status.
        if (UILApplication.getAppFeatures().isShow_instant_order_status() && !AppProperty.updateOrderStatus.isEmpty()) {
            try {
                if (voucher_type_spn.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.sales_order))) {
                    order_status_spn.setVisibility(View.VISIBLE);
                    AppProperty.selected_voucherType = voucher_type_spn.getSelectedItem().toString();
                    AppProperty.selected_order_status = order_status_spn.getSelectedItem().toString();
                    PreferenceManager.setPreference(getActivity(), "selected_enquirys", AppProperty.selected_order_status);
                } else {
                    order_status_spn.setVisibility(View.GONE);
                    AppProperty.selected_voucherType = voucher_type_spn.getSelectedItem().toString();
                    AppProperty.selected_order_status = voucher_type_spn.getSelectedItem().toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Without internet nothing is validated; showAlertDialog copies the form with setData and
        // offers a retry or, with offline orders enabled, a local save.
        if (wsObj.isInternetOn()) {

            name = etname.getText().toString();
            comment = etcomment.getText().toString();
            mOrderName = etOrderName.getText().toString();
            mVoucherNo = etVoucherNo.getText().toString();
            mail = etmailID.getText().toString();
            mobile = etmobile.getText().toString();
            cmpname = etcmpname.getText().toString();
            city = etcity.getText().toString();
            mPincode = etPincode.getText().toString();
            state = etState.getText().toString();
            country = etCountry.getText().toString();
            address = etAddress.getText().toString();
            landmark = etlandmark.getText().toString();
            vatcst = etTin.getText().toString();
            pan = etpan.getText().toString();
            gst = etGst.getText().toString();
            preferedTransport = etPreferedTransport.getText().toString().trim();
            deliverytime = selDate.getText().toString();
            // getSelectedItem needs each spinner to have an adapter with items, including the
            // floor spinner below.
            deliveryTimeSlot = spTimeSlot.getSelectedItem().toString();
            deliverytype = spdeliverytype.getSelectedItem().toString();
            if (ClientConfig.showPaymentLayout) {
                paymentmode = sppaymentmode.getSelectedItem().toString();
            } else {
                paymentmode = "";
            }
            selectedFloor = spSelectFloor.getSelectedItem().toString();
            if (vatcst.equals(""))
                AppProperty.buyervat = "N/A";
            if (pan.equals(""))
                AppProperty.buyerpan = "N/A";
            // Checks run in this order and stop at the first failure, which is focused, shaken and
            // reported: floor, delivery date, time slot, customer for agents, order name, voucher
            // number, transport, GST, PAN (10+ chars), company (2+), name (2+), address (5+), city
            // (3+), state (3+), country (3+), pincode (6+), email pattern, mobile (10+), courier.
            if (ClientConfig.validateFloorSelection && selectedFloor.equals("Please Select")) {
                etcomment.clearFocus();
                spSelectFloor.requestFocus();
                spSelectFloor.requestLayout();
                scrollView.smoothScrollTo(0, spSelectFloor.getBottom());
                YoYo.with(Techniques.Tada).duration(700).playOn(view.findViewById(R.id.spSelectFloor));
                wsObj.displayMessage(scrollView, "Please Select Floor", 1);
            } else if (ClientConfig.validateDeliveryTime && deliverytime.equals("") && ClientConfig.showDeliveryTimeSlot) {
                // The delivery date is only required when the time-slot row is shown too.
                etcomment.clearFocus();
                selDate.requestFocus();
                selDate.requestLayout();
                scrollView.smoothScrollTo(0, selDate.getBottom());
                YoYo.with(Techniques.Tada).duration(700).playOn(view.findViewById(R.id.selDate));
                wsObj.displayMessage(scrollView, "Please Select Delivery Date", 1);
            } else if (ClientConfig.validateDeliveryTime && deliveryTimeSlot.equals("Please Select") && ClientConfig.showDeliveryTimeSlot) {
                etcomment.clearFocus();
                spTimeSlot.requestFocus();
                spTimeSlot.requestLayout();
                scrollView.smoothScrollTo(0, spTimeSlot.getBottom());
                YoYo.with(Techniques.Tada).duration(700).playOn(view.findViewById(R.id.udselectSlot));
                wsObj.displayMessage(scrollView, "Please Select Delivery Time Slot", 1);
            } else if ((AppProperty.buyerRole.equalsIgnoreCase("Agent") || AppProperty.buyerRole.equalsIgnoreCase("Sales Executive")) && ClientConfig.validateCustomerSelection && !(AppProperty.sellerId != 0 && !autoComplete.getText().toString().trim().isEmpty())) {
                // With ClientConfig.validateCustomerSelection, agents and sales executives must
                // pick a customer: AppProperty.sellerId non-zero and the search text non-empty.
                autoComplete.requestFocus();
                scrollView.smoothScrollTo(0, autoComplete.getTop());
                YoYo.with(Techniques.Tada).duration(700).playOn(view.findViewById(R.id.autoCompleteSearch));
                wsObj.displayMessage(etname, "Invalid Customer", 1);
            }  else if (ClientConfig.showOrderName && ClientConfig.validateOrderName && etOrderName.getText().toString().equals("")) {
                etOrderName.requestFocus();
                scrollView.smoothScrollTo(0, etOrderName.getTop());
                YoYo.with(Techniques.Tada).duration(700).playOn(view.findViewById(R.id.gst_edt));
                wsObj.displayMessage(etname, "Invalid Order Name", 1);
            } else if (ClientConfig.showVoucherNo && ClientConfig.validateVoucherNo && etVoucherNo.getText().toString().equals("")) {
                etVoucherNo.requestFocus();
                scrollView.smoothScrollTo(0, etVoucherNo.getTop());
                YoYo.with(Techniques.Tada).duration(700).playOn(view.findViewById(R.id.udvoucherNo));
                wsObj.displayMessage(etname, "Invalid Voucher No", 1);
            } else if (ClientConfig.showuserPreferedTransport && ClientConfig.validateuserPreferedTransport && etPreferedTransport.getText().toString().equals("")) {
                etPreferedTransport.requestFocus();
                scrollView.smoothScrollTo(0, etPreferedTransport.getTop());
                YoYo.with(Techniques.Tada).duration(700).playOn(view.findViewById(R.id.udprefered_transport));
                wsObj.displayMessage(etname, "Invalid Transport", 1);
            } else if (ClientConfig.showusergst && ClientConfig.validateusergst && etGst.getText().toString().equals("")) {
                etGst.requestFocus();
                scrollView.smoothScrollTo(0, etGst.getTop());
                YoYo.with(Techniques.Tada).duration(700).playOn(view.findViewById(R.id.gst_edt));
                wsObj.displayMessage(etname, "Invalid GST Number", 1);
            } else if (ClientConfig.validatePAN && (etpan.getText().toString().equals("") || (etpan.getText().toString().length() < 10)) && ClientConfig.showPAN) {
                etpan.requestFocus();
                scrollView.smoothScrollTo(0, etpan.getTop());
                YoYo.with(Techniques.Tada).duration(700).playOn(view.findViewById(R.id.udpan));
                wsObj.displayMessage(etname, "Invalid PAN Number", 1);
            } else if (ClientConfig.validateusercmpname && (etcmpname.getText().toString().equals("") || (etcmpname.getText().toString().length() < 2)) && ClientConfig.showusercompanyname) {
                etcmpname.requestFocus();
                scrollView.smoothScrollTo(0, etcmpname.getTop());
                YoYo.with(Techniques.Tada).duration(700).playOn(view.findViewById(R.id.udcmpname));
                wsObj.displayMessage(etname, "Invalid Company Name", 1);
            } else if (ClientConfig.validateusername && ((etname.getText().toString().trim().equals("")) || (etname.getText().toString().trim().length() < 2)) && ClientConfig.showusername) {
                etname.requestFocus();
                scrollView.smoothScrollTo(0, etname.getTop());
                YoYo.with(Techniques.Tada).duration(700).playOn(view.findViewById(R.id.udname));
                wsObj.displayMessage(etname, "Invalid Name", 1);
            } else if (ClientConfig.validateuseraddress && (etAddress.getText().toString().trim().equals("") || (etAddress.getText().toString().trim().length() < 5)) && ClientConfig.showuseraddress) {
                etAddress.requestFocus();
                scrollView.smoothScrollTo(0, etAddress.getTop());
                YoYo.with(Techniques.Tada).duration(700).playOn(view.findViewById(R.id.udaddress));
                wsObj.displayMessage(etname, "Invalid Address", 1);
            } else if (etcity.getVisibility() == (View.VISIBLE) && ClientConfig.validateusercity && (etcity.getText().toString().trim().equals("") || (etcity.getText().toString().trim().length() < 3)) && ClientConfig.showusercity) {
                etcity.requestFocus();
                scrollView.smoothScrollTo(0, etcity.getTop());
                YoYo.with(Techniques.Tada).duration(700).playOn(view.findViewById(R.id.udcity));
                wsObj.displayMessage(etname, "Invalid City", 1);
            } else if (etState.getVisibility() == (View.VISIBLE) && ClientConfig.validateuserstate && (etState.getText().toString().trim().equals("") || (etState.getText().toString().trim().length() < 3)) && ClientConfig.showuserstate) {
                etState.requestFocus();
                scrollView.smoothScrollTo(0, etState.getBottom());
                YoYo.with(Techniques.Tada).duration(700).playOn(view.findViewById(R.id.udstate));
                wsObj.displayMessage(etname, "Invalid State", 1);
            } else if (ClientConfig.validateusercountry && (etCountry.getText().toString().trim().equals("") || (etCountry.getText().toString().trim().length() < 3)) && ClientConfig.showusercountry) {
                etCountry.requestFocus();
                scrollView.smoothScrollTo(0, etCountry.getBottom());
                YoYo.with(Techniques.Tada).duration(700).playOn(view.findViewById(R.id.udstate));
                wsObj.displayMessage(etCountry, "Invalid Country", 1);
            } else if (ClientConfig.validateuserpincode && (etPincode.getText().toString().trim().equals("") || (etPincode.getText().toString().trim().length() < 6)) && ClientConfig.showuserpincode) {
                etPincode.requestFocus();
                scrollView.smoothScrollTo(0, etPincode.getBottom());
                YoYo.with(Techniques.Tada).duration(700).playOn(view.findViewById(R.id.udpincode));
                wsObj.displayMessage(etCountry, "Invalid Pincode", 1);
            } else if (ClientConfig.validateuseremail && !(etmailID.getText().toString().trim().matches("[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+")) && !(etmailID.getText().toString().trim().matches("[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+\\.+[a-z]+")) && ClientConfig.showuseremail) {
                etmailID.requestFocus();
                scrollView.smoothScrollTo(0, etmailID.getBottom());
                YoYo.with(Techniques.Tada).duration(700).playOn(view.findViewById(R.id.udemail));
                wsObj.displayMessage(etname, "Invalid eMail", 1);
            } else if (ClientConfig.validateusermobile && (etmobile.getText().toString().trim().equals("") || etmobile.getText().toString().trim().length() < 10) && ClientConfig.showusermobile) {
                etmobile.requestFocus();
                scrollView.smoothScrollTo(0, etmobile.getBottom());
                YoYo.with(Techniques.Tada).duration(700).playOn(view.findViewById(R.id.udmobile));
                wsObj.displayMessage(etname, "Invalid Mobile Number", 1);
            } else if (Util.hasFeatureShow(getString(R.string.show_courier)) && Util.hasFeatureShow(getString(R.string.validate_courier)) && etCourierDetails.getText().toString().trim().isEmpty()) {
                wsObj.displayMessage(etAddress, getString(R.string.empty_courier_message), 0);
            } else {
                // Used below to require an exact, case-sensitive state match.
                List<String> list = Arrays.asList(states);

                // With location required and neither location permission granted, permission is
                // requested under code 1 and the method stops; GPS off opens the settings prompt;
                // GPS on without a fix yet asks the user to wait. Each case needs another tap to
                // continue.
                if (AppProperty.locationRequired) {
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        checkAndRequestPermissions(1);
                        return;
                    }
                    if(noLocation()) {
                        turnGPSOn();
                    }else{
                        mLocation = getCurrentLocation();
                        if (mLocation != null) {
                            // Only for India with state validation on must the state be in the
                            // list: "Kerala" passes, "kerala" fails.
                            if (ClientConfig.validateusercountry && etCountry.getText().toString().trim().equalsIgnoreCase(countries[0]) && ClientConfig.showusercountry) {
                                if (etState.getVisibility() == (View.VISIBLE) && ClientConfig.validateuserstate) {
                                    if (!list.contains(etState.getText().toString().trim())) {
                                        wsObj.displayMessage(etname, "Invalid State", 1);
                                    } else {
                                        createOrder();
                                    }
                                } else {
                                    createOrder();
                                }
                            } else {
                                createOrder();

                            }
                        }else {
                            Toast.makeText(getActivity(), "Fetching location please wait...", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    if (ClientConfig.validateusercountry && etCountry.getText().toString().trim().equalsIgnoreCase(countries[0]) && ClientConfig.showusercountry) {
                        if (etState.getVisibility() == (View.VISIBLE) && ClientConfig.validateuserstate) {
                            if (!list.contains(etState.getText().toString().trim())) {
                                wsObj.displayMessage(etname, "Invalid State", 1);
                            } else {
                                createOrder();
                            }
                        } else {
                            createOrder();
                        }
                    } else {
                        createOrder();

                    }
                }
            }
        } else {
            reasonMessage = "Internet connection Not Available, Please Try Again Later";
            // Show Alert when there is no net connectivity
            showAlertDialog();
        }
    }

    /**
     * Relaxes the calling thread's StrictMode policy to permit everything, then sends the built
     * print text with header and footer to the given activity under the given request code.
     */
    private void moveToPrint(Class<?> classType, int requestCode) {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
        String str;
        // The restaurant text is used with printing enabled, the daybook text otherwise.
        if (UILApplication.getAppFeatures().isHas_print()) {
            str = getPrintTextNextaurant();
        } else {
            str = getPrintTextDaybook();
        }
        Intent viewIntent = new Intent(getActivity(), classType);
        viewIntent.putExtra("PRINT_TEXT", str);
        viewIntent.putExtra("HEADER_TEXT", getHeader());
        viewIntent.putExtra("FOOTER_TEXT", getFooter());
        viewIntent.putExtra("FROM", getString(R.string.orders));
        startActivityForResult(viewIntent, requestCode);
    }

    /***
     * This method process the buyer details validation - Validate user name -
     * Validate user email - Validate user mobile for order restaurant related items
     */
    private boolean isValidateRestorentData(String orderMail, String orderMobile, String orderName) {

        // Name and email are required only when their validate flags are set, but an empty mobile
        // always fails; the first failure is shown and false returned.
        if (orderName.isEmpty() && ClientConfig.validateusername) {
            wsObj.displayMessage(mTVDeliveryCharge, "Invalid Name", 0);
            return false;
        }
        if (orderMail.isEmpty() && ClientConfig.validateuseremail) {
            wsObj.displayMessage(mTVDeliveryCharge, "Invalid Email", 0);
            return false;
        }
        if (orderMobile.isEmpty()) {
            wsObj.displayMessage(mTVDeliveryCharge, "Invalid mobile", 0);
            return false;
        }

        return true;
    }

    /**
     * Chooses how the order goes out. A pay-now payment mode copies the form with setData and
     * opens payment for the points payable amount or the net total; a pay-now delivery type shows
     * paymentDialog first. Otherwise a changed profile of a buyer who isn't an agent or sales
     * executive is updated before orderPlaced, and everyone else goes straight to orderPlaced.
     */
    private void createOrder() {
        if (paymentmode == null) {
            paymentmode = "";
        }
        String getDeiveryTyeForCheck = spdeliverytype.getSelectedItem().toString();
        // "Pay Now" anywhere in the mode, or this exact mode name, counts as online payment.
        if (paymentmode.contains("Pay Now") || (paymentmode.equalsIgnoreCase("Pay Online and Home Delivery"))) {
            setData();
            String getAmount;
            if (paymentAmountLyt.getVisibility() == View.VISIBLE) {
                getAmount = Util.removeCurrencySymbol(mPaymentAmountTv.getText().toString().trim());
            } else {
                getAmount = Util.removeCurrencySymbol(textView_nettotal_amount.getText().toString().trim());
            }
            makePayment(getAmount);

        } else if (getDeiveryTyeForCheck.contains("Pay Now")) {
            paymentDialog();
        } else if (checkProfileChange() && wsObj.isOnline() && !AppProperty.buyerRole.equalsIgnoreCase(getString(R.string.sale_executive))
                && !AppProperty.buyerRole.equalsIgnoreCase("Agent")) {
            // checkProfileChange is evaluated before the other conditions, so it refreshes the
            // snapshot and may set isProfileUpdate even for agents; the else branch resets the
            // flag.
            updateProfile();
        } else {
            isProfileUpdate = false;
            orderPlaced();
        }
    }

    /**
     * Copies the snapshot taken by placeOrder or updateProfile into AppProperty and starts
     * orderforquery, so those fields must be fresh.
     */
    private void orderPlaced() {
        /** store the selected spinner positions */
        PreferenceManager.setUserIntPreference(getActivity(),
                "deliverytype", spdeliverytype.getSelectedItemPosition());
        PreferenceManager.setUserIntPreference(getActivity(),
                "paymentmode", sppaymentmode.getSelectedItemPosition());
        PreferenceManager.setUserIntPreference(getActivity(),
                "selfloor", spSelectFloor.getSelectedItemPosition());

        // The voucher number is read from the field again, unlike the other values, which come
        // from the snapshot.
        AppProperty.buyerName = name;
        AppProperty.buyerComment = comment;
        AppProperty.buyerOrderName = mOrderName;

        AppProperty.buyerVoucherNo = etVoucherNo.getText().toString().trim();
        AppProperty.buyercompanyName = cmpname;

        AppProperty.buyerphone = mobile;
        AppProperty.buyeremail = mail;
        AppProperty.buyercity = city;

        // The state goes through Util.capitalize here, while setData stores it as typed.
        AppProperty.buyerState = Util.capitalize(state);
        AppProperty.buyerCountry = country;
        AppProperty.buyerAddress = address;
        AppProperty.buyerLandmark = landmark;
        AppProperty.buyerpincode = mPincode;
        // The display form is the date text and the slot on two lines; it becomes "Any Time" below
        // when the slot contains "Any" and validation is on.
        AppProperty.buyerPreferredDeliveryTime = deliverytime + "\n" + deliveryTimeSlot;
        /** silver rate entered by the user */

        if (Util.getApplicationType(UILApplication.getAppContext().getString(R.string.application_type))) {
            String mSilverRatePerGram = etSilverRate.getText().toString().trim();
            if (!mSilverRatePerGram.isEmpty()) {
                AppProperty.silver_rate = Double.parseDouble(mSilverRatePerGram);
            }

        }

        if (ClientConfig.validateDeliveryTime) {
            cal = Calendar.getInstance();

            if (deliveryTimeSlot.contains("Any")) {
                AppProperty.buyerPreferredDeliveryTime = "Any Time";
            } else {

                // The slot must start with a two-digit hour; PM adds 12 below noon. For example, "03
                // PM - 04 PM" gives 15, "12 PM - 03 PM" gives 12 and "09 AM - 10 AM" gives 9.
                int getTime = (deliveryTimeSlot.contains("AM")) ? Integer.parseInt(deliveryTimeSlot.substring(0, 2))
                        : Integer.parseInt(deliveryTimeSlot.substring(0, 2)) % 12 + 12;

                /** generate prefer time in long upto the hour- format */
                cal.set(year, month, day, getTime, 0);
                // Milliseconds for the chosen day at the slot's start hour and minute 0; seconds
                // and milliseconds come from the current time, because cal started at now.
                AppProperty.buyerPreferredDeliveryTimeLong = cal.getTimeInMillis();
            }
        }
        AppProperty.buyerOrderType = (deliverytype);
        AppProperty.buyerPaymentType = paymentmode;
        AppProperty.buyervat = vatcst;
        AppProperty.buyerpan = pan;
        AppProperty.buyerGst = gst;

        AppProperty.buyerTransportType = preferedTransport;
        /** Check selection for C-Form */
        if (withcform.isChecked()) {
            AppProperty.vatcstper = "With C-Form";
        } else if (withoutcform.isChecked()) {
            AppProperty.vatcstper = "Without C-Form";
        } else {
            AppProperty.vatcstper = "N/A";
        }
        orderforquery orderObj = new orderforquery();
        orderObj.execute();

    }

    /**
     * Refreshes the snapshot, shows a progress dialog and sends the profile; a positive numeric
     * reply sets isProfileUpdate. orderPlaced runs after every reply, a socket failure included,
     * so the order still goes out.
     */
    private void updateProfile() {
        pan = etpan.getText().toString();
        gst = etGst.getText().toString();
        name = etname.getText().toString();
        mail = etmailID.getText().toString();
        mobile = etmobile.getText().toString();
        cmpname = etcmpname.getText().toString();
        city = etcity.getText().toString();
        mPincode = etPincode.getText().toString();
        state = etState.getText().toString();
        country = etCountry.getText().toString();
        address = etAddress.getText().toString();
        landmark = etlandmark.getText().toString();
        preferedTransport = etPreferedTransport.getText().toString().trim();

        isProfileUpdate = false;
        AsyncTask<String, String, String> updateprofile = new AsyncTask<String, String, String>() {

            @Override
            protected void onPreExecute() {

                if (!UserDetailsFragment.this.isProgressShowing()) {
                    UserDetailsFragment.this
                            .showProgressDialogs("Updating profile...");
                }
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... params) {
                return String.valueOf(wsObj
                        .updateProfileCheckout(cmpname, mobile, name, mail,
                                address, city, state, country, pan, landmark, mPincode, gst));
            }

            @Override
            protected void onPostExecute(String result) {
                if (AppProperty.socketException) {
                    wsObj.displayMessage(etname, MessageList.msgServerNotResp, 1);
                } else if (result != null && !result.isEmpty()) {
                    try {
                        if (Integer.parseInt(result) > 0) {
                            isProfileUpdate = true;
                        }

                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                dissmissProgressDialog();
                orderPlaced();
                super.onPostExecute(result);
            }

        };
        updateprofile.execute();

    }

    /**
     * Copies the snapshot into AppProperty and saves it as the user profile. clearListAfterOrder
     * calls it after PreferenceManager.getUserProfile, so these are the values saved last.
     */
    private void updateProfileData() {
        AppProperty.buyercompanyName = cmpname;
        AppProperty.buyerName = name;
        AppProperty.buyeremail = mail;
        AppProperty.buyerphone = mobile;
        AppProperty.buyercity = city;
        AppProperty.buyerpincode = mPincode;
        AppProperty.buyerState = state;
        AppProperty.buyerCountry = country;
        AppProperty.buyerAddress = address;
        AppProperty.buyerLandmark = landmark;

        AppProperty.buyerpan = pan;
        AppProperty.buyerGst = gst;

        AppProperty.buyerTransportType = preferedTransport;
        /** Set buyer user detail in shared preference. */
        PreferenceManager.saveUserProfile();

    }

    /**
     * A new helper on every call; callers use dbHelper right after.
     */
    public void openDB() {
        /** Create the database helper */
        dbHelper = new DatabaseHelper(UILApplication.getAppContext());

    }

    /***
     * Load data.
     */

    public void loadData() {
        // Rebuilds aList from the parallel customer lists, while the dropdown adapter is built
        // from UILApplication.getCustomers().
        aList.clear();

        for (int i = 0; i < AppProperty.custName.size(); i++) {

            HashMap<String, String> hm = new HashMap<>();
            hm.put("txt", AppProperty.custCompanyName.get(i).trim()
                    + AppProperty.custName.get(i).trim());
            hm.put("id", AppProperty.custUserId.get(i));
            aList.add(hm);
        }
        String[] from = {"txt"};
        int[] to = {R.id.txt};
        CustomCustomerAdapter adapter = new CustomCustomerAdapter(getActivity(),
                R.layout.customer_search_row,
                UILApplication.getCustomers()
        );

        autoComplete.setAdapter(adapter);
        // For this application type the last company preference goes into the search box, and the
        // first customer whose company name and lower-cased name are both contained in it is
        // selected; the company match is case-sensitive, the name match is not.
        if (Util.getApplicationType(UILApplication.getAppContext().getString(R.string.application_type))) {
            autoComplete.setText(PreferenceManager.getUserPreference(getActivity(), "cmpname", ""));
            String tempcmpName = autoComplete.getText().toString().trim();
            if (!tempcmpName.isEmpty()) {
                for (int i = 0; i < UILApplication.getCustomers().size(); i++) {
                    if (tempcmpName.trim().contains(((Customer) UILApplication.getCustomers().get(i)).getCustCompanyName()) &&
                            tempcmpName.toLowerCase().trim().contains(((Customer) UILApplication.getCustomers().get(i)).getCustName().toLowerCase())) {
                        setCustomerDetails(i);
                        break;
                    }

                }

            }
        }

    }

    /**
     * Fills the form from one cached customer and sets the search text to "name-company" and
     * AppProperty.sellerId. The mobile comes from the contact field here, not from the login id as
     * in the dropdown click.
     */
    private void setCustomerDetails(int position) {
        custPosition = position;

        autoComplete.setText(
                ((Customer) UILApplication.getCustomers().get(position)).getCustName() + "-" +
                        ((Customer) UILApplication.getCustomers().get(position)).getCustCompanyName());

        try {
            AppProperty.sellerId = Integer.parseInt(
                    ((Customer) UILApplication.getCustomers().get(position)).getCustUserId());

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        etname.setText(((Customer) UILApplication.getCustomers().get(position)).getCustName());
        etmailID.setText(((Customer) UILApplication.getCustomers().get(position)).getCustEmail());
        etmobile.setText(((Customer) UILApplication.getCustomers().get(position)).getCustContact());
        etcmpname.setText(((Customer) UILApplication.getCustomers().get(position)).getCustCompanyName());
        etcity.setText(((Customer) UILApplication.getCustomers().get(position)).getCustUserCity());
        etState.setText(((Customer) UILApplication.getCustomers().get(position)).getCustUserState());
        etCountry.setText(((Customer) UILApplication.getCustomers().get(position)).getCustUserCountry());
        etAddress.setText(((Customer) UILApplication.getCustomers().get(position)).getCustUserAddress());
        etlandmark.setText(((Customer) UILApplication.getCustomers().get(position)).getCustLandmark());
        etTin.setText(((Customer) UILApplication.getCustomers().get(position)).getCustVatTin());
        etpan.setText(((Customer) UILApplication.getCustomers().get(position)).getCustPANNo());
        etPreferedTransport.setText(((Customer) UILApplication.getCustomers().get(position)).getPreferedTransport());

        try {
            etGst.setText(((Customer) UILApplication.getCustomers().get(position)).getGSTNo());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Banner promos and promos without a code are left out; each row shows "CODE - offer details",
     * with the promo id and raw code kept for the click handler.
     */
    public void loadDataforPromo() {
        promoList.clear();

        for (int i = 0; i < AppProperty.promosForUser.size(); i++) {
            if (!AppProperty.promosForUser.get(i).getPromoType().equalsIgnoreCase("Banner")) {
                if (!AppProperty.promosForUser.get(i).getPromoCode().isEmpty()) {
                    HashMap<String, String> hm = new HashMap<String, String>();
                    hm.put("txt", AppProperty.promosForUser.get(i).getPromoCode()
                            .toUpperCase() + " - " + AppProperty.promosForUser.get(i).getOfferDetails());
                    hm.put("id", "" + AppProperty.promosForUser.get(i).getPromoId());
                    hm.put("promo", "" + AppProperty.promosForUser.get(i).getPromoCode());
                    promoList.add(hm);

                }

            }
        }
        String[] from = {"txt"};
        int[] to = {R.id.txt};
        SimpleAdapter adapter = new SimpleAdapter(MainActivity.activity, promoList, R.layout.customer_list_avl_promo,
                from, to);
        etpromoCode.setAdapter(adapter);
    }

    /**
     * Stock requests hide the amount data; other orders show it.
     */
    public void checkIsStockRequest() {
        if (ClientConfig.createQuoteStockRequest) {
            mLayoutAmountData.setVisibility(View.GONE);
        } else {
            mLayoutAmountData.setVisibility(View.VISIBLE);
        }

    }

	/**
	 * Recomputes the cost breakdown from AppProperty.orderedCart plus amounts read back from
	 * views: cart total from mTVTotalAmount, discount from textView_discount_amount, delivery from
	 * mTVDeliveryCharge and courier from mCourier_amountTv. Net total is amount minus discount
	 * plus taxes, shipping, delivery, additional charges, freight, insurance, packing and courier.
	 * Those views must hold the currency prefix and a number, or parsing throws. It ends with a
	 * points request when no promo is active.
	 */
	public void updateCalculationGst() {

		// Floor charges are computed first, so extraCost is current when the additional amount is
		// shown.
		if (ClientConfig.calculateFloorPricing) {
			perRoundCalculation();
		}
		// Rebuilt from scratch on each run.
		sellerIds.clear() ;
		// mTVTotalAmount must hold a number once the currency is stripped.
		textView_amount.setText(mCurrency+ Util.twoformater.format(Double.parseDouble(Util.removeCurrencySymbol(mTVTotalAmount.getText().toString()))));
		textView_total_quantity.setText(mTVTotalCount.getText().toString());

		// For this application type the quantity shown becomes pieces or net weight: pieces when
		// the stock type is pieces and the count is positive, net weight otherwise, times the
		// packing digits when show_packing_amount is on. Net weight 2.5 with packing "Box of 10"
		// adds 25.
		if(Util.getApplicationType(UILApplication.getAppContext().getString(R.string.application_type))){
			double packingAmount = 0.00;
			for (int i = 0; i < AppProperty.orderedCart.size(); i++) {

				int key = AppProperty.orderedCart.keyAt(i);
				List<Cart> listCart = AppProperty.orderedCart.get(key).getCarts();
				for (Cart cart : listCart) {
					if(cart.getCartPrice1()==null||cart.getCartPrice1().equals(""))
						cart.setCartPrice1("0.00");

					double noOfPieces ;
					if(cart.getPieces() > 0 && cart.getStockType().equalsIgnoreCase(getString(R.string.pieces))){
						noOfPieces= cart.getPieces();
					}else{
						noOfPieces = cart.getNetWeight();
					}
					String packing = cart.getPacking();
					// All non-digits are dropped, so "2x6" gives 26, not 12.
					String digit = packing.replaceAll("[^0-9]", "");

					if(UILApplication.getAppFeatures().isShow_packing_amount() && !digit.isEmpty() ) {
						noOfPieces = noOfPieces * Integer.parseInt(digit);
						packingAmount = packingAmount + noOfPieces;
					}else {
						packingAmount = packingAmount + noOfPieces;
					}
				}
			}
			textView_total_quantity.setText(Util.formater.format(packingAmount));
		}

		// Reset here and rebuilt in the loop below.
		prodTotalShippingCharges = 0;
		// calculate shipping charges for each product

		double totalAmount = 0;
		// An empty or unparseable amount leaves totalAmount at 0.
		try {
			if (!removeCurrencySymbol(Util.removeCurrencySymbol(textView_amount.getText().toString())).equals(""))
				totalAmount = Double.parseDouble(Util.removeCurrencySymbol(textView_amount.getText().toString()));
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		}
		// The discount is subtracted once from the whole amount.
		totalAmount -= Double.parseDouble(Util.removeCurrencySymbol(textView_discount_amount.getText().toString()));
		textView_subtotal_amount.setText(mCurrency+ Util.twoformater.format(totalAmount));

		double tax1amount = 0;
		double tax2amount = 0;
		double tax3amount = 0;
		double tax4amount = 0;

		int count1 = 0;
		int count2 = 0;
		int count3 = 0;
		int count4 = 0;
		// One pass per orderedCart entry: items with quantity ≤ 0 are skipped, blank prices become
		// "0.00", and the entry's taxable sum adds quantity × price1 for each item.
		for (int i = 0; i < AppProperty.orderedCart.size(); i++) {
			int key = AppProperty.orderedCart.keyAt(i);
			double totalTaxAmount = 0;
			String taxType = null;
			List<Cart> listCart = AppProperty.orderedCart.get(key).getCarts();
			for (Cart cart : listCart) {
				if (Integer.parseInt(cart.getCartQty()) <= 0)
					continue; // skip Item on quantity
								// zero
				if(cart.getCartPrice1()==null||cart.getCartPrice1().equals(""))
					cart.setCartPrice1("0.00");


				if(cart.getCartPrice2()==null||cart.getCartPrice2().equals(""))
					cart.setCartPrice2("0.00");


				if(cart.getCartPrice3()==null||cart.getCartPrice3().equals(""))
					cart.setCartPrice3("0.00");


				if(cart.getCartPrice4()==null||cart.getCartPrice4().equals(""))
					cart.setCartPrice4("0.00");

				if(cart.getCartPrice5()==null||cart.getCartPrice5().equals(""))
					cart.setCartPrice5("0.00");

				if(cart.getCartPrice6()==null||cart.getCartPrice6().equals(""))
					cart.setCartPrice6("0.00");


				if(cart.getCartPrice7()==null||cart.getCartPrice7().equals(""))
					cart.setCartPrice7("0.00");

				double stockItemPrice = 0;
				stockItemPrice = Double.parseDouble(cart.getCartPrice1());

				int qty = 0;
				try {
					qty = Integer.parseInt(cart.getCartQty());
					String packing = cart.getPacking();
					String digit = packing.replaceAll("[^0-9]", "");// digits only
					// With the packing feature the quantity is multiplied by the packing digits.
					// Empty digits throw after qty was already set, and the catch keeps that plain
					// quantity.
					if(UILApplication.getAppFeatures().isShow_packing_amount()) qty = qty *  Integer.parseInt(digit);

				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				double total = qty * stockItemPrice;
				totalTaxAmount += total;
				if (AppProperty.DEDUCT_GST_WHILE_CREATING_ORDER) {
					totalTaxAmount = CommonUtils.deductGSTOnPrice(totalTaxAmount,AppProperty.orderedCart.get(key).getTaxType());
				}

				// The delivery mode is the same for every item in one run, so shipping is either
				// summed over all items as quantity × per-round charge or stays 0.
				String deliveryMode=spdeliverytype.getSelectedItem().toString();
				if(deliveryMode.equalsIgnoreCase("Pay Now & Home Delivery")) {
					prodTotalShippingCharges=prodTotalShippingCharges+(qty * cart.getPerRoundCharges());

				}
				else{
					prodTotalShippingCharges=0;

				}
			}
			// calculate tax group by each product
			if (applyTax) {
				// Only the tax types "5%", "12%", "18%" and "28%" are recognized; any other entry
				// adds no tax. An entry totalling 1000 at "18%" adds 180 to tax3amount, and the
				// label counts how many entries used that rate.
				taxType = AppProperty.orderedCart.get(key).getTaxType();
				if (taxType != null&&taxType.equalsIgnoreCase("5%")) {
					tax1_lyt.setVisibility(View.VISIBLE);
					double tax1Qouteint = Double.parseDouble(taxType.replace("%", "")) / 100.0;
					// The String.format("%s") round trips give back the same double; they don't
					// round.
					double count = Double.parseDouble(String.format("%s",tax1Qouteint));
					tax1amount += Double.parseDouble(String.format("%s",count * Double.parseDouble(String.format("%s", totalTaxAmount))));
					count1++;

					if (AppProperty.buyerCurrencySymbol.equalsIgnoreCase("INR")) {
						String gst = getString(R.string.gst_txt);
						String taxRate = gst + " " + taxType + " " + "(" + count1 + ")";
						textView_tax1.setText(taxRate);
					} else {
						String gst = getString(R.string.gst_txt);
						String taxRate = gst + " " + taxType + " " + "(" + count1 + ")";
						textView_tax1.setText(taxRate);
					}
				} else if (taxType != null && taxType.equalsIgnoreCase("12%")) {
					tax2_lyt.setVisibility(View.VISIBLE);
					double rate = Double.parseDouble(taxType.replace("%", "")) / 100;
					double r = Double.parseDouble(String.format("%s",rate));
					tax2amount +=  Double.parseDouble(String.format("%s",r * Double.parseDouble(String.format("%s", totalTaxAmount))));
					count2++;

					if (AppProperty.buyerCurrencySymbol.equalsIgnoreCase("INR")) {
						String gst = getString(R.string.gst_txt);
						String taxRate = gst + " " + taxType + " " + "(" + count2 + ")";
						textView_tax2.setText(taxRate);
					} else {
						String gst = getString(R.string.gst_txt);
						String taxRate = gst + " " + taxType + " " + "(" + count2 + ")";
						textView_tax2.setText(taxRate);
					}
				} else if (taxType != null && taxType.equalsIgnoreCase("18%")) {
					tax3_lyt.setVisibility(View.VISIBLE);

					double rate = Double.parseDouble(taxType.replace("%", "")) / 100;
					double r = Double.parseDouble(String.format("%s",rate));
					tax3amount += Double.parseDouble((String.format("%s",r * Double.parseDouble(String.format("%s", totalTaxAmount)))));
					count3++;

					if (AppProperty.buyerCurrencySymbol.equalsIgnoreCase("INR")) {
						String gst = getString(R.string.gst_txt);
						String taxRate = gst + " " + taxType + " " + "(" + count3 + ")";
						textView_tax3.setText(taxRate);
					} else {
						String gst = getString(R.string.gst_txt);
						String taxRate = gst + " " + taxType + " " + "(" + count3 + ")";
						textView_tax3.setText(taxRate);
					}
				}else if (taxType != null && taxType.equalsIgnoreCase("28%")) {
					tax4_lyt.setVisibility(View.VISIBLE);

					double rate = Double.parseDouble(taxType.replace("%", "")) / 100;
					double r = Double.parseDouble(String.format("%s",rate));
					tax4amount += Double.parseDouble((String.format("%s",r * Double.parseDouble(String.format("%s", totalTaxAmount)))));
					count4++;

					if (AppProperty.buyerCurrencySymbol.equalsIgnoreCase("INR")) {
						String gst = getString(R.string.gst_txt);
						String taxRate = gst + " " + taxType + " " + "(" + count4 + ")";
						textView_tax4.setText(taxRate);
					} else {
						String gst = getString(R.string.gst_txt);
						String taxRate = gst + " " + taxType + " " + "(" + count4 + ")";
						textView_tax4.setText(taxRate);
					}
				}
			}

			// Seller ids only feed the count used to scale extraCost.
			if(ClientConfig.isAppSellerBased){
				listCart = AppProperty.orderedCart.get(key).getCarts();
				for (Cart cart : listCart) {
					sellerIds.put(cart.getSellerId(), null) ;
				}
			}
			// tax calculated
		}

		// With tax applied the four amounts are shown and their sum is added to the total; rows
		// whose tax is zero are hidden.
		if (applyTax) {
			textView_tax1_amount.setText(mCurrency+ Util.formater.format(tax1amount));
			textView_tax2_amount.setText(mCurrency+ Util.formater.format(tax2amount));
			textView_tax3_amount.setText(mCurrency+ Util.formater.format(tax3amount));
			textView_tax4_amount.setText(mCurrency+ Util.formater.format(tax4amount));

			// In the deduct branch the tax is taken off the subtotal and the amount display first,
			// so adding it back below leaves totalAmount at its value before the subtraction.
			double taxAmount = tax1amount + tax2amount + tax3amount + tax4amount;
			if (AppProperty.DEDUCT_GST_WHILE_CREATING_ORDER) {
				totalAmount -= taxAmount;
				double paybaleAMount = Double.parseDouble(Util.removeCurrencySymbol(mTVTotalAmount.getText().toString()));
				textView_subtotal_amount.setText(mCurrency+ Util.twoformater.format(totalAmount));
				textView_amount.setText(mCurrency+ Util.twoformater.format(paybaleAMount - taxAmount));
			}
			totalAmount += taxAmount;

			if(tax1amount > 0)
				tax1_lyt.setVisibility(View.VISIBLE);
			else
				tax1_lyt.setVisibility(View.GONE);

			if(tax2amount > 0)
				tax2_lyt.setVisibility(View.VISIBLE);
			else
				tax2_lyt.setVisibility(View.GONE);

			if(tax3amount > 0)
				tax3_lyt.setVisibility(View.VISIBLE);
			else
				tax3_lyt.setVisibility(View.GONE);

			if(tax4amount > 0)
				tax4_lyt.setVisibility(View.VISIBLE);
			else
				tax4_lyt.setVisibility(View.GONE);
		} else {
			tax1_lyt.setVisibility(View.GONE);
			tax2_lyt.setVisibility(View.GONE);
			tax3_lyt.setVisibility(View.GONE);
			tax4_lyt.setVisibility(View.GONE);
		}

		// Freight, insurance and packing each include their own GST.
		double freightAmount = calculateFreightAmount();


		// Seller-based apps charge extraCost once per seller: 50 with 3 sellers shows 150.
		if(ClientConfig.isAppSellerBased  && sellerIds.size() > 0){
			textView_additional_amount.setText(mCurrency+ Util.twoformater.format(extraCost * sellerIds.size()));
		}else{
			textView_additional_amount.setText(mCurrency+ Util.twoformater.format(extraCost));
		}

		// Zero shipping shows as a plain "0" unless AppProperty.hasMultiPrice is set.
		if((prodTotalShippingCharges == 0 && !AppProperty.hasMultiPrice)){
			String shippingmsg="0";

			textView_shipping_amount.setText(mCurrency+shippingmsg);

		}
		else
			textView_shipping_amount.setText(mCurrency+ Util.twoformater.format(prodTotalShippingCharges));

		String deliveryCharges = Util.removeCurrencySymbol(mTVDeliveryCharge.getText().toString().toString());
		String shippingamount = Util.removeCurrencySymbol(textView_shipping_amount.getText().toString().toString());
		String additional = Util.removeCurrencySymbol(textView_additional_amount.getText().toString().toString());

		// Delivery shows only when its stripped text isn't one of the zero spellings.
		if ((!deliveryCharges.isEmpty() && (!deliveryCharges.equalsIgnoreCase("0") && !deliveryCharges.equalsIgnoreCase("0.0") && !deliveryCharges.equalsIgnoreCase("0.00")))) {
			textView_delivery_amount.setText(mCurrency+ Util.twoformater.format(Double.parseDouble(removeCurrencySymbol(deliveryCharges))));
			delivery_amount_lyt.setVisibility(View.VISIBLE);
		} else {
			delivery_amount_lyt.setVisibility(View.GONE);
		}

		if(!shippingamount.isEmpty() && !(shippingamount.equalsIgnoreCase("0") || shippingamount.equalsIgnoreCase("0.0") || shippingamount.equalsIgnoreCase("0.00"))) {
			shipping_amount_lyt.setVisibility(View.VISIBLE);
		} else {
			shipping_amount_lyt.setVisibility(View.GONE);
		}


		// The additional row hides when its text is empty or not positive.
		if(additional.isEmpty()) {
			textView_additional_amount.setVisibility(View.GONE);
			additional_amount_lyt.setVisibility(View.GONE);
		} else	 {
			if (Double.parseDouble(additional) > 0) {
				textView_additional_amount.setVisibility(View.VISIBLE);
				additional_amount_lyt.setVisibility(View.VISIBLE);
			} else {
				textView_additional_amount.setVisibility(View.GONE);
				additional_amount_lyt.setVisibility(View.GONE);
			}
		}


		// Amount 1000 with no discount plus 180 tax gives 1180; with shipping 0, delivery 50 and
		// additional 0 this is 1230, and freight 118 plus courier 40 make a net total of 1388.
		String amount = ""+(totalAmount+Double.parseDouble(Util.removeCurrencySymbol(textView_shipping_amount.getText().toString()))+Double.parseDouble(deliveryCharges)
				+ Double.parseDouble(additional));

		double totalOrderAmount = Double.parseDouble(amount)+freightAmount+Double.parseDouble(Util.removeCurrencySymbol(mCourier_amountTv.getText().toString().toString()));

		textView_nettotal_amount.setText(mCurrency+ Util.twoformater.format(totalOrderAmount));

		// Points are fetched only with no promo discount, a button not labelled Clear, a
		// connection and the show_points feature. getUserPoints doesn't call this method back, so
		// the two don't loop.
		if (Double.parseDouble(AppProperty.promoDiscount) == 0 && !(applyPromo.getText().toString().equalsIgnoreCase("Clear")) && wsObj.isOnline()) {

			if(Util.hasFeatureShow(getString(R.string.show_points))) {
				getUserPoints();
			}
		}
	}



	/**
	 * Returns freight, insurance and packing, each as base plus base × GST% / 100, and shows each
	 * non-zero one with its breakdown. Freight 100 with freight_gst "18%" gives 118, titled with
	 * the freight label and "(100.00 + 18%)". A GST that doesn't parse counts as 0; rows are shown
	 * here but never hidden.
	 */
	private double calculateFreightAmount() {
		// A positive delivery-charge limit sets the shared AppProperty.freight to 0 before it is
		// read, so freight then adds nothing.
		if(ClientConfig.deliveryChargeLimit > 0) {
			AppProperty.freight = 0.0;
		}
		double freight = 0, insurance = 0, packing= 0;

		try {
			if(AppProperty.freight > 0) {
				freight = AppProperty.freight;
				String freightGst = AppProperty.freight_gst;
				// A trailing "%" is dropped before parsing, so "18" and "18%" give the same rate.
				if(AppProperty.freight_gst.contains("%")) {
					freightGst = AppProperty.freight_gst.substring(0, AppProperty.freight_gst.length()-1);
				}

				double gst = 0;
				try {
					gst = AppProperty.freight * Double.parseDouble(freightGst) / 100.0;
				} catch (NumberFormatException e) {
					gst = 0;
					e.printStackTrace();
				}
				freight += gst;

				mFreightLyt.setVisibility(View.VISIBLE);
				mFrieghtTv.setText(String.format("%s%s", Util.addCurrencySymbol(), Util.twoformater.format(freight)));
				if(gst > 0) {
					mFrieghtTitleTv.setText(String.format("%s (%s + %s)", getString(R.string.freight), Util.twoformater.format(AppProperty.freight), AppProperty.freight_gst));
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		try {
			if(AppProperty.insurance > 0) {
				String insuranceGst = AppProperty.insurance_gst;
				if(AppProperty.insurance_gst.contains("%")) {
					insuranceGst = AppProperty.insurance_gst.substring(0, AppProperty.insurance_gst.length()-1);
				}

				double gst = 0;
				try {
					gst = AppProperty.insurance * Double.parseDouble(insuranceGst) / 100.0;
				} catch (NumberFormatException e) {
					gst = 0;
					e.printStackTrace();
				}
				insurance += AppProperty.insurance + gst;

				mInsuranceLyt.setVisibility(View.VISIBLE);
				mInsuranceTv.setText(String.format("%s%s", Util.addCurrencySymbol(), Util.twoformater.format(insurance)));
				if(gst > 0) {
					mInsuranceTitleTv.setText(String.format("%s(%s + %s)", getString(R.string.insurance), Util.twoformater.format(AppProperty.insurance), AppProperty.insurance_gst));
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		try {
			if(AppProperty.packing > 0) {
				String packingGst = AppProperty.packing_gst;
				if(AppProperty.packing_gst.contains("%")) {
					packingGst = AppProperty.packing_gst.substring(0, AppProperty.packing_gst.length()-1);
				}

				double gst = 0;
				try {
					gst = AppProperty.packing * Double.parseDouble(packingGst) / 100.0;
				} catch (NumberFormatException e) {
					gst = 0;
					e.printStackTrace();
				}
				packing += AppProperty.packing + gst;

				mPackingLyt.setVisibility(View.VISIBLE);
				mPackingTv.setText(String.format("%s%s", Util.addCurrencySymbol(), Util.twoformater.format(packing)));
				if(gst > 0) {
					mPackingTitleTv.setText(String.format("%s(%s + %s)", getString(R.string.packing), Util.twoformater.format(AppProperty.packing), AppProperty.packing_gst));
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return (freight + insurance + packing);
	}
    /**
     * Warns before online payment; the button closes the dialog and pays the points payable amount
     * when that row is visible, otherwise the net total.
     */
    private void paymentDialog() {
        Dialog dialogPayment;
        // Material alert theme on API 21 and later, the default dialog theme before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            dialogPayment = new Dialog(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            dialogPayment = new Dialog(getActivity());
        }
        dialogPayment.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogPayment.setTitle("Payment Alert");
        dialogPayment.setContentView(R.layout.dialog_payment_alert);
        Button bt = (Button) dialogPayment.findViewById(R.id.button_alert);

        Typeface typeface = Typeface.createFromAsset(MainActivity.activity.getAssets(), AppProperty.fontStyle);
        ViewGroup viewGroup = (ViewGroup) view.findViewById(R.id.parent);
        wsObj.setFont(viewGroup, typeface);
        final Dialog finalDialogPayment=dialogPayment;
        bt.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                finalDialogPayment.dismiss();
                    if (paymentAmountLyt.getVisibility() == View.VISIBLE) {
                        makePayment(Util.removeCurrencySymbol(mPaymentAmountTv.getText().toString().trim()));
                    } else {
                        makePayment(Util.removeCurrencySymbol(textView_nettotal_amount.getText().toString().trim()));
                    }
            }
        });

        dialogPayment.show();
    }

    /**
     * Builds a QuoteRequestClient from AppProperty buyer fields and the cart, stores it in the
     * static PayUMainActivity.quoteRequestClient and starts that activity with the amount. Only
     * cart lines with a positive quantity are included, the merchant id is fixed at 1, a "Please
     * Select" delivery time is blanked and a non-numeric pincode is left unset.
     */
    private void makePayment(String amount) {
        // Cleared first so a build that throws leaves no earlier order's request behind.
        PayUMainActivity.quoteRequestClient=null;
        QuoteRequestClient quoteRequestClient = new QuoteRequestClient();
        ArrayList<QuoteDetailsRequest> quoteDetailsRequestList = new ArrayList<>();
        Cart cart;
        QuoteDetailsRequest quoteDetailsRequest;

        for (int i = 0; i < QueryCartFragment.itemData.size(); i++) {


            // Each item row is looked up in orderedCart by its item id, so every row must have an
            // entry there.
            OrderedCart cartData = AppProperty.orderedCart.get(QueryCartFragment.itemData.get(i).getItemId());

            for (int j = 0; j < cartData.getCarts().size(); j++) {

                cart = cartData.getCarts().get(j);

                if (cart != null && cart.getCartQty() != null) {

                    if (!cart.getCartQty().equals("") && Integer.valueOf(cart.getCartQty()) > 0) {

                        quoteDetailsRequest = new QuoteDetailsRequest();
                        quoteDetailsRequest.setCatId(cart.getCartCatId());
                        quoteDetailsRequest.setPdId(cart.getCartDataId());
                        quoteDetailsRequest.setProductId(QueryCartFragment.itemData.get(i).getItemId());
                        quoteDetailsRequest.setQuantity(Integer.valueOf(cart.getCartQty()));
                        quoteDetailsRequest.setSellerId(cart.getSellerId());

                        quoteDetailsRequestList.add(quoteDetailsRequest);
                    }
                }
            }
        }

        if (AppProperty.buyerPreferredDeliveryTime.equals("Please Select"))
            AppProperty.buyerPreferredDeliveryTime = "";

        quoteRequestClient.setClientGCMKey(AppProperty.gcmkey);
        quoteRequestClient.setMerchantId(1);
        quoteRequestClient.setRequestorCompany(AppProperty.buyercompanyName);
        quoteRequestClient.setRequestorName(AppProperty.buyerName);
        quoteRequestClient.setRequestorEmail(AppProperty.buyeremail);
        quoteRequestClient.setRequestorPhone(AppProperty.buyerphone);
        quoteRequestClient.setRequestorCity(AppProperty.buyercity);
        quoteRequestClient.setRequestorTIN(AppProperty.buyerpan);
        quoteRequestClient.setRequestorVAT(AppProperty.buyervat);
        quoteRequestClient.setRequestorCST(AppProperty.vatcstper);
        quoteRequestClient.setRequestorAddress(AppProperty.buyerAddress);
        quoteRequestClient.setRequestorRemarks(AppProperty.buyerComment);
        quoteRequestClient.setLandmark(AppProperty.buyerLandmark);

        quoteRequestClient.setPaymentType(AppProperty.buyerPaymentType);

        quoteRequestClient.setPreferredDeliveryTime(AppProperty.buyerPreferredDeliveryTimeLong);
        quoteRequestClient.setPreferredDeliveryTimeToDisplay(AppProperty.buyerPreferredDeliveryTime);

        quoteRequestClient.setOrderType(AppProperty.buyerOrderType);
        try {
            if (!AppProperty.buyerpincode.trim().isEmpty())
                quoteRequestClient.setPincode(Integer.parseInt((AppProperty.buyerpincode)));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        quoteRequestClient.setModeOfTransport("");
        quoteRequestClient.setPromo(promoCode);

        quoteRequestClient.setRegisteredClientId(AppProperty.buyerUserID);
        quoteRequestClient.setQuoteDetails(quoteDetailsRequestList);

        PayUMainActivity.quoteRequestClient=quoteRequestClient;
        Intent i = new Intent(MainActivity.activity, PayUMainActivity.class);
        i.putExtra("AMOUNT", amount);
        startActivity(i);

    }

    /**
     * Removes one currency symbol: the Rs string with replaceAll, which treats it as a regular
     * expression, or else the USD string literally. Only the first kind found is removed.
     */
    private String removeCurrencySymbol(String str) {
        String rsString = getString(R.string.Rs);
        String usdString = getString(R.string.USD);
        if (str.contains(rsString))
            return str.replaceAll(rsString, "");
        else if (str.contains(usdString))
            return str.replace(usdString, "");
        else
            return str;
    }

    /**
     * Same request as makePayment, but it also sets the order name, takes the payment type from
     * the spinner when the payment layout shows, and returns the JSON instead of starting an
     * activity; MakePaytmPayment sends it.
     */
    private String makePaymentForPaytm(){

        QuoteRequestClient quoteRequestClient = new QuoteRequestClient();
        ArrayList<QuoteDetailsRequest> quoteDetailsRequestList = new ArrayList<>();
        Cart cart;
        QuoteDetailsRequest quoteDetailsRequest;

        for (int i = 0; i < QueryCartFragment.itemData.size(); i++) {


            OrderedCart cartData = AppProperty.orderedCart.get(QueryCartFragment.itemData.get(i).getItemId());

            for (int j = 0; j < cartData.getCarts().size(); j++) {

                cart = cartData.getCarts().get(j);

                if (cart != null && cart.getCartQty() != null) {

                    if (!cart.getCartQty().equals("") && Integer.valueOf(cart.getCartQty()) > 0) {

                        quoteDetailsRequest = new QuoteDetailsRequest();
                        quoteDetailsRequest.setCatId(cart.getCartCatId());
                        quoteDetailsRequest.setPdId(cart.getCartDataId());
                        quoteDetailsRequest.setProductId(QueryCartFragment.itemData.get(i).getItemId());
                        quoteDetailsRequest.setQuantity(Integer.valueOf(cart.getCartQty()));
                        quoteDetailsRequest.setSellerId(cart.getSellerId());

                        quoteDetailsRequestList.add(quoteDetailsRequest);
                    }
                }
            }
        }

        if (AppProperty.buyerPreferredDeliveryTime.equals("Please Select"))
            AppProperty.buyerPreferredDeliveryTime = "";

        quoteRequestClient.setClientGCMKey(AppProperty.gcmkey);
        quoteRequestClient.setMerchantId(1);
        quoteRequestClient.setRequestorCompany(AppProperty.buyercompanyName);
        quoteRequestClient.setRequestorName(AppProperty.buyerName);
        quoteRequestClient.setRequestorEmail(AppProperty.buyeremail);
        quoteRequestClient.setRequestorPhone(AppProperty.buyerphone);
        quoteRequestClient.setRequestorCity(AppProperty.buyercity);
        quoteRequestClient.setRequestorTIN(AppProperty.buyerpan);
        quoteRequestClient.setRequestorVAT(AppProperty.buyervat);
        quoteRequestClient.setRequestorCST(AppProperty.vatcstper);
        quoteRequestClient.setRequestorAddress(AppProperty.buyerAddress);
        quoteRequestClient.setRequestorRemarks(AppProperty.buyerComment);
        quoteRequestClient.setOrderName(AppProperty.buyerOrderName);
        quoteRequestClient.setLandmark(AppProperty.buyerLandmark);

        if (ClientConfig.showPaymentLayout)
            quoteRequestClient.setPaymentType(sppaymentmode.getSelectedItem().toString());
        else
            quoteRequestClient.setPaymentType("");

        quoteRequestClient.setPreferredDeliveryTime(AppProperty.buyerPreferredDeliveryTimeLong);
        quoteRequestClient.setPreferredDeliveryTimeToDisplay(AppProperty.buyerPreferredDeliveryTime);

        quoteRequestClient.setOrderType(AppProperty.buyerOrderType);
        try {
            if (!AppProperty.buyerpincode.trim().isEmpty())
                quoteRequestClient.setPincode(Integer.parseInt((AppProperty.buyerpincode)));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        quoteRequestClient.setModeOfTransport("");
        quoteRequestClient.setPromo(promoCode);

        quoteRequestClient.setRegisteredClientId(AppProperty.buyerUserID);
        quoteRequestClient.setQuoteDetails(quoteDetailsRequestList);

        return new Gson().toJson(quoteRequestClient);
    }

    /**
     * Recomputes extraCost and each seller's share for carrying goods up floors. The floor is the
     * spinner position, so position 0 charges nothing, and a lift removes the charge. Only the
     * first cart line of each orderedCart entry is used.
     */
    private void perRoundCalculation() {
        extraCost = 0;
        final int floors = spSelectFloor.getSelectedItemPosition();
        for (int i = 0; i < additionalChargesForSeller.size(); i++) {
            additionalChargesForSeller.setValueAt(i, 0.0d);
        }
        // without a lift, each seller charges per round of goods carried up per floor
        if (!haveLift.isChecked() && floors>0) {
            for (int i = 0; i < AppProperty.orderedCart.size(); i++) {
                Double totalSellerAdditionalCharges = 0.0d;
                int sellerId=AppProperty.orderedCart.keyAt(i);
                OrderedCart cartList=AppProperty.orderedCart.get(sellerId);
                if(cartList.getCarts().size()>0){
                    final Cart firstSellerCart=cartList.getCarts().get(0);
                    if(firstSellerCart.getPerRoundCharges()>0){
                        // After the reset above, a known seller reads 0.0 and an unknown one null,
                        // which keeps the 0.0 start.
                        if (additionalChargesForSeller.get(firstSellerCart.getSellerId())!=null)
                            totalSellerAdditionalCharges=additionalChargesForSeller.get(firstSellerCart.getSellerId());
                        // Below one round's capacity a single round is charged; otherwise rounds =
                        // ceil(qty / perRound). With a per-round charge of 20 and 3 floors, qty 5
                        // with perRound 10 costs 60, and qty 25 gives ceil(2.5) = 3 rounds, 180.
                        if (Integer.valueOf(firstSellerCart.getCartQty()) < firstSellerCart.getPerRound())
                            totalSellerAdditionalCharges+=firstSellerCart.getPerRoundCharges() * floors;
                        else {
                            double roundMultiplier = Math.ceil(Float.valueOf(firstSellerCart.getCartQty()) / firstSellerCart.getPerRound());
                            totalSellerAdditionalCharges+=firstSellerCart.getPerRoundCharges() * floors * roundMultiplier;
                        }
                        additionalChargesForSeller.put(firstSellerCart.getSellerId(),totalSellerAdditionalCharges);
                        extraCost+=totalSellerAdditionalCharges;
                    }
                }
            }

        }

        liftwarningtext.setVisibility(View.VISIBLE);
        // %charges% becomes the double's text, so 180 shows as "180.0".
        liftwarningtext.setText(ClientConfig.liftWarningMsg.replace("%charges%",""+extraCost));
    }
    /**
     * Empties the cart and shared order state after a successful order, reloads the profile and
     * opens the home or department screen. With isProfileUpdate set, the form values are copied
     * and saved after the reload.
     */
    private void clearListAfterOrder() {
        QueryCartFragment.itemData.clear();
        AppProperty.nextaurantCartData.clear();

        AppProperty.total_count = "0";
        AppProperty.total_amount = "0";
        AppProperty.silver_rate = 0.0;
        AppProperty.orderedCart.clear();
        AppProperty.buyerOrderName = "";
        AppProperty.buyerVoucherNo = "";
        AppProperty.buyercompanyName = "";

        AppProperty.selectedStoreId = "0";
        AppProperty.selectedStoreDetails = "";
        promoCode = "";
        AppProperty.redeemPoints=false;
        PreferenceManager.getUserProfile();
        if(isProfileUpdate){
            updateProfileData();
        }
        if (ClientConfig.hasDepartments) {
            MainActivity.loadDepartmentFragment();
        } else {
            MainActivity.loadHomeFragment();
        }

        AppProperty.fromInstantOrder = false;
    }

    /**
     * Blanks the three printer texts so the next print starts from empty.
     */
    private static void clearPrinterText() {
        AppProperty.printText = "";
        AppProperty.printTextHeader = "";
        AppProperty.printTextFooter = "";
    }

    /**
     * Fills the form from the user's saved preferences, turning "N/A" into empty text; an empty
     * mobile falls back to the saved login id.
     */
    private void setUserDetails() {

        String name = PreferenceManager.getUserPreference(getActivity(), "name", "");
        String comment = PreferenceManager.getUserPreference(getActivity(), "comment", "");
        String mail = PreferenceManager.getUserPreference(getActivity(), "mail", "");
        String mobile = PreferenceManager.getUserPreference(getActivity(), "mobile", "");
        String cmpname = PreferenceManager.getUserPreference(getActivity(), "cmpname", "");
        String city = PreferenceManager.getUserPreference(getActivity(), "city", "");
        String state = PreferenceManager.getUserPreference(getActivity(), "state", "");
        String country = PreferenceManager.getUserPreference(getActivity(), "country", "");
        String address = PreferenceManager.getUserPreference(getActivity(), "address", "");
        String landmark = PreferenceManager.getUserPreference(getActivity(), "landmark", "");
        String vatcst = PreferenceManager.getUserPreference(getActivity(), "vatcst", "");
        String pan = PreferenceManager.getUserPreference(getActivity(), "pan", "");
        String gst = PreferenceManager.getUserPreference(getActivity(), "gst", "");
        String pincode = PreferenceManager.getUserPreference(getActivity(), "pincode", "");
        String ordername = PreferenceManager.getUserPreference(getActivity(), "ordername", "");
        String transport = PreferenceManager.getUserPreference(getActivity(), "transport", "");

        if ((name.equalsIgnoreCase("N/A")))
            name = "";

        if ((comment.equalsIgnoreCase("N/A")))
            comment = "";

        if ((ordername.equalsIgnoreCase("N/A")))
            ordername = "";

        if ((mail.equalsIgnoreCase("N/A")))
            mail = "";

        if ((mobile.equalsIgnoreCase("N/A")))
            mobile = "";

        if ((cmpname.equalsIgnoreCase("N/A")))
            cmpname = "";

        if ((city.equalsIgnoreCase("N/A")))
            city = "";

        if ((state.equalsIgnoreCase("N/A")))
            state = "";

        if ((country.equalsIgnoreCase("N/A")))
            country = "";

        if ((address.equalsIgnoreCase("N/A")))
            address = "";

        if ((landmark.equalsIgnoreCase("N/A")))
            landmark = "";

        if ((vatcst.equalsIgnoreCase("N/A")))
            vatcst = "";

        if ((pan.equalsIgnoreCase("N/A")))
            pan = "";

        if ((gst.equalsIgnoreCase("N/A")))
            gst = "";

        if ((pincode.equalsIgnoreCase("N/A")))
            pincode = "";

        if ((transport.equalsIgnoreCase("N/A")))
            transport = "";


        etname.setText(name);
        etcomment.setText(comment);
        etOrderName.setText(ordername);
        etmailID.setText(mail);
        if(mobile.isEmpty()){
            mobile = PreferenceManager.getUserPreference(getActivity(), "loginid", "");
        }
        etmobile.setText(mobile);
        etcmpname.setText(cmpname);
        etcity.setText(city);
        etPincode.setText(pincode);
        etState.setText(state);
        etCountry.setText(country);
        etAddress.setText(address);
        etlandmark.setText(landmark);
        etTin.setText(vatcst);
        etpan.setText(pan);
        etGst.setText(gst);
        etPreferedTransport.setText(transport);
    }

    /**
     * Starts the Paytm SDK's production service with the order parameters returned by the server.
     * The checksum and response-handler addresses are a fixed host plus ClientConfig.merchantPath.
     * Only success and failure show a toast; the other callbacks do nothing.
     */
    public void makePaytmPayment(PaytmData paytmData) {

        PaytmPGService Service = PaytmPGService.getProductionService();

        LinkedHashMap<String, String> params = new LinkedHashMap<>();

        // Keys are the SDK's parameter names, and the LinkedHashMap keeps insertion order.
        params.put("ORDER_ID", paytmData.getORDER_ID());
        params.put("MID", paytmData.getMID());
        params.put("CUST_ID", paytmData.getCUST_ID());
        params.put("CHANNEL_ID", paytmData.getCHANNEL_ID());
        params.put("INDUSTRY_TYPE_ID", paytmData.getINDUSTRY_TYPE_ID());
        params.put("WEBSITE", paytmData.getWEBSITE());
        params.put("TXN_AMOUNT", paytmData.getTXN_AMOUNT());
        params.put("EMAIL", paytmData.getEMAIL());
        params.put("REQUEST_TYPE", paytmData.getREQUEST_TYPE());
        params.put("CALLBACK_URL", paytmData.getCALLBACK_URL());
        params.put("MOBILE_NO", paytmData.getMSISDN());
        params.put("MERC_UNQ_REF", paytmData.getMERC_UNQ_REF());
        params.put("THEME", paytmData.getTHEME());

        PaytmOrder Order = new PaytmOrder(params);

        String BASE_URL = "https://services.catalogue-host.example/" + ClientConfig.merchantPath + "";
        PaytmMerchant Merchant = new PaytmMerchant(BASE_URL+"/PaytmChecksumGenerator", BASE_URL+"/OnlinePaymentResponseHandler");
        Service.initialize(Order, Merchant, null);
        Service.startPaymentTransaction(getActivity(), true, true, new PaytmPaymentTransactionCallback() {

            @Override
            public void onTransactionSuccess(Bundle bundle) {
                Toast.makeText(getActivity(), "Payment Transaction is successful ", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onTransactionFailure(String s, Bundle bundle) {
                Toast.makeText(getActivity(), "Payment Transaction Failed ", Toast.LENGTH_LONG).show();
            }

            @Override
            public void networkNotAvailable() {

            }

            @Override
            public void clientAuthenticationFailed(String s) {

            }

            @Override
            public void someUIErrorOccurred(String s) {

            }

            @Override
            public void onErrorLoadingWebPage(int i, String s, String s1) {

            }

            @Override
            public void onBackPressedCancelTransaction() {

            }
        });
    }
    /**
     * With location required, connects the client, whose onConnected starts updates, and asks to
     * enable location settings if needed.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (AppProperty.locationRequired) {
            mGoogleApiClient.connect();
            turnGPSOn();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (AppProperty.locationRequired) {
            // Updates are removed only while connected; the client is disconnected either way.
            if (mGoogleApiClient.isConnected()) {
                stopLocationUpdates();
            }
            mGoogleApiClient.disconnect();
        }
    }

    private boolean isGooglePlayServicesAvailable() {
        // Check that Google Play services is available
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());

        // If Google Play services is available
        if (resultCode == ConnectionResult.SUCCESS) {
            return true;
        } else {
            // Show the error dialog from Google Play services
            Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(resultCode, getActivity(), 0);
            errorDialog.show();
            return false;
        }

    }

	/**
	 * With neither permission granted it asks for them and returns. Otherwise
	 * checkAndRequestPermissions(1) asks for any still missing one, and updates start only when
	 * both are granted.
	 */
	protected void startLocationUpdates() {
		if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
				ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			checkAndRequestPermissions(1);
			return;
		}
		if (checkAndRequestPermissions(1)) {
			LocationServices.FusedLocationApi.requestLocationUpdates(
					mGoogleApiClient, mLocationRequest, this);
		}
	}

	/**
	 * Updates start as soon as the client connects.
	 */
	@Override
	public void onConnected(Bundle bundle) {
		startLocationUpdates();
	}

	/**
	 * The fix is kept for getCurrentLocation; the time is recorded as text only.
	 */
	@Override
	public void onLocationChanged(Location location) {
		mCurrentLocation = location;
		mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
	}

	protected void stopLocationUpdates() {
		LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
	}


	/**
	 * Asks Google Play services whether mLocationRequest can be met. Only RESOLUTION_REQUIRED is
	 * handled, by showing the system dialog with REQUEST_LOCATION; a failed launch is ignored.
	 */
	public void turnGPSOn() {
		if (mGoogleApiClient != null) {
			LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
					.addLocationRequest(mLocationRequest);
			builder.setAlwaysShow(true);
			PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
			result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
				@Override
				public void onResult(LocationSettingsResult result) {
					final Status status = result.getStatus();
					switch (status.getStatusCode()) {
						// Ask the user to enable location through the system dialog
						case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
							try {
								status.startResolutionForResult(getActivity(), REQUEST_LOCATION);
							} catch (IntentSender.SendIntentException e) {
							}
							break;
					}
				}
			});
		}
	}

	/**
	 * Only the GPS provider counts; network location being on doesn't change the result.
	 */
	public boolean noLocation() {
		LocationManager service = (LocationManager) getActivity()
				.getSystemService(Context.LOCATION_SERVICE);
		boolean enabled = service
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (!enabled) {
			return true;
		}
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Handles results by request code. The checks up to the store result are separate ifs; from
	 * request 1 onwards they form one else-if chain, so only one of those runs.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After sign-up (120) or login (121) the form is reloaded, the sign-up bar toggled, the
		// navigation menu updated and init run again.
		if (requestCode == 120 && resultCode == getActivity().RESULT_OK) {
			setUserDetails();
			if (ClientConfig.noUserRegistration && !AppProperty.buyerstatus.equalsIgnoreCase("Active")) {
				mLayoutAmountData.setVisibility(View.VISIBLE);
				mSignUpLayout.setVisibility(View.VISIBLE);
				mPlaceOrderLyt.setVisibility(View.GONE);
			} else {
				mLayoutAmountData.setVisibility(View.GONE);
				mSignUpLayout.setVisibility(View.GONE);
				mPlaceOrderLyt.setVisibility(View.VISIBLE);
			}
			checkUserActive();
			init();
		}
		if (requestCode == 121 && resultCode == getActivity().RESULT_OK) {
			setUserDetails();
			if (ClientConfig.noUserRegistration && !AppProperty.buyerstatus.equalsIgnoreCase("Active")) {
				mLayoutAmountData.setVisibility(View.VISIBLE);
				mSignUpLayout.setVisibility(View.VISIBLE);
				mPlaceOrderLyt.setVisibility(View.GONE);
			} else {
				mLayoutAmountData.setVisibility(View.GONE);
				mSignUpLayout.setVisibility(View.GONE);
				mPlaceOrderLyt.setVisibility(View.VISIBLE);
			}
			checkUserActive();
			init();
		}
		if (requestCode == REQUEST_LOCATION && resultCode == getActivity().RESULT_OK) {
			Toast.makeText(getActivity(), "Fetching location please wait...", Toast.LENGTH_SHORT).show();
		}
		// A promo picked in ApplyPromoActivity becomes the selected promo and is applied; the
		// label becomes Clear first.
		if (requestCode == 123 && resultCode == getActivity().RESULT_OK) {
			if (data != null) {
				if (data.hasExtra("PROMO")) {
					mSelectedPromo = (Promo) data.getSerializableExtra("PROMO");
					promoPosition = getPromoPosition(mSelectedPromo.getPromoId());
					etpromoCode.setText(mSelectedPromo.getPromoCode());
					applyPromo.setText("Clear");
					clearPromoLyt.setVisibility(View.GONE);
					promoCode = mSelectedPromo.getPromoCode();
					if (!promoCode.trim().equals(""))
						new applyPromoCode().execute();
					else {
						wsObj.displayMessage(scrollView,"Invalid Promo Code", 1);
						etpromoCode.requestFocus();
						YoYo.with(Techniques.Tada).duration(700).playOn(view.findViewById(R.id.promo_edittext));
					}
				}
			}
		}
		// A courier with a name is applied by recalculating its charge when online, and an empty
		// name is rejected. No data at all clears the courier and shows the not-required text.
		if (requestCode == 173 && resultCode == getActivity().RESULT_OK) {
			if (data != null) {
				if (data.hasExtra("COURIER")) {

					Courier courier = (Courier) data.getSerializableExtra("COURIER");
					String mAmount = mCurrency
							+ Util.twoformater.format(courier
							.getAmount());
					etCourierDetails.setText(courier.getCourier() + "  -  "
							+ mAmount);
					AppProperty.buyerCourierId = courier.getId();
					if (!courier.getCourier().trim().equals("")) {
						isLoadCourierFirst = false;
						if(wsObj.isOnline()){
							applyCouriers(getDataForCourier());
						}else{
							wsObj.displayMessage(mCourier_amountTv, MessageList.msgNoInternetConn,0);
						}

					} else {
						wsObj.displayMessage(scrollView,"Invalid Courier", 1);
						etCourierDetails.requestFocus();
						YoYo.with(Techniques.Tada).duration(700).playOn(view.findViewById(R.id.promo_edittext));
					}
				}
			} else {
				clearCourierDetails();
				etCourierDetails.setText(getString(R.string.not_required));
			}
		}
		// Back from PrinterHomeActivity, the order is saved or updated for the selected table, as
		// with the save button.
		if (requestCode == 171 && resultCode == getActivity().RESULT_OK) {
			if (wsObj.isInternetOn()) {
				if (AppProperty.mSavedOrderList.get(AppProperty.selectedTable) != null) {
					SavedOrderResponse order = AppProperty.mSavedOrderList.get(AppProperty.selectedTable);
					new UpdateOrder().execute(order.getId(), addSaveData());
				} else {
					new SaveOrder().execute(addSaveData());
				}

			} else {
				wsObj.displayMessage(mTVDeliveryCharge, MessageList.msgNoInternetConn, 0);
			}
		}

		if (requestCode == 124 && resultCode == getActivity().RESULT_OK) {
			if (data != null) {
				// Store details fall back to empty text and the id to "0" when the extras are
				// missing.
				AppProperty.selectedStoreDetails = data.hasExtra("store_details") ? data.getStringExtra("store_details") : "";
				AppProperty.selectedStoreId = data.hasExtra("store_id") ? data.getStringExtra("store_id") : "0";
				mStoreDetailsLyt.setVisibility(View.VISIBLE);
				mStoreDetailsTv.setText(AppProperty.selectedStoreDetails);

			}
		}
		// Request 1 returns the printer address, which is saved before the connection service
		// starts.
		if (requestCode == 1) {

			if (resultCode == Activity.RESULT_OK) {
				String address = data.getExtras().getString("DeviceAddress");

				Log.v("LocationActivity", "Coming incoming address " + address);

				PreferenceManager.setPreference(getActivity(), "buletoothaddress", address);


				getActivity().startService(new Intent(getActivity(), BlueToothConnectionService.class));
			}
		} else if (requestCode == 2) {

			// Bluetooth was just enabled, so the device picker opens next.
			if (resultCode == Activity.RESULT_OK) {
				ListPairedDevices();
				Intent connectIntent = new Intent(getActivity(),
						DeviceListActivity.class);
				startActivityForResult(connectIntent, 1);
			}
		} else if (requestCode == ADD_CUSTOMER_REQUEST) {
			// Customers reload after the add screen closes, whatever its result.
			new loadCustomers().execute();
		} else if (requestCode == 1000) {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					if (data.hasExtra("shipping_address")) {
						// The shipping address arrives as JSON and is shown one non-empty field
						// per line; a billing address arrives serialized and overwrites the form.
						AppProperty.selectedshippingAddress = data.getStringExtra("shipping_address");

						StringBuilder addressMergeString = new StringBuilder();
						ShippingAddress address = new Gson().fromJson(AppProperty.selectedshippingAddress, ShippingAddress.class);

						if (!address.getName().isEmpty()) {
							addressMergeString.append(address.getName()).append("\n");
						}
						if (!address.getCompany().isEmpty()) {
							addressMergeString.append(address.getCompany()).append("\n");
						}
						if (!address.getAddress().isEmpty()) {
							addressMergeString.append(address.getAddress()).append("\n");
						}
						if (!address.getCity().isEmpty()) {
							addressMergeString.append(address.getCity()).append("\n");
						}
						if (!address.getState().isEmpty()) {
							addressMergeString.append(address.getState()).append("\n");
						}
						if (!address.getEmail().isEmpty()) {
							addressMergeString.append(address.getEmail()).append("\n");
						}
						if (!address.getContact().isEmpty()) {
							addressMergeString.append(address.getContact());
						}

						mSelectedShippingAdreess.setText(addressMergeString.toString());
					}
				}
				if (data != null) {
					if (data.hasExtra("billing_address")) {
						ShippingAddress address = (ShippingAddress) data.getSerializableExtra("billing_address");
						changeShippingDetails(address);
						AppProperty.selectedBillingAddress = "";
					}
				}
				if (UILApplication.getAppFeatures().isShow_billing_shipping_address() &&
						!mSelectedShippingAdreess.getText().toString().isEmpty()) {
					mSelectedAddressLyt.setVisibility(View.VISIBLE);
				} else {
					mSelectedAddressLyt.setVisibility(View.GONE);
				}
			}
		} else if (requestCode == EPSON_REQUEST) {
			// A Place_order result submits the order, using a 10-character mobile from the result
			// as the buyer phone.
			if (resultCode == getActivity().RESULT_OK) {
				if (data != null && resultCode == -1) {
					data.getStringExtra(getString(R.string.title_target));
					if (data.getBooleanExtra("Place_order", false)) {
						if (data.getStringExtra("mobile").length() == 10) {
							AppProperty.buyerphone = data.getStringExtra("mobile");
						}
						new orderforquery().execute();

						clearPrinterText();
					}
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Copies only the non-empty fields of the picked address into the form and marks it as picked,
	 * so checkProfileChange won't turn it into a profile update.
	 */
	private void changeShippingDetails(ShippingAddress address) {
		mShippingSelected = true;

		if (!address.getName().isEmpty()) {
			etname.setText(address.getName());
		}

		if (!address.getCompany().isEmpty()) {
			etcmpname.setText(address.getCompany());
		}

		if (!address.getContact().isEmpty()) {
			etmobile.setText(address.getContact());
		}
		if (!address.getGstno().isEmpty()) {
			etGst.setText(address.getGstno());
		}

		if (!address.getState().isEmpty()) {
			etState.setText(address.getState());
		}

		if (!address.getCity().isEmpty()) {
			etcity.setText(address.getCity());
		}

		if (!address.getEmail().isEmpty()) {
			etmailID.setText(address.getEmail());
		}

		if (!address.getAddress().isEmpty()) {
			etAddress.setText(address.getAddress());
		}
	}

	/**
	 * One CourierData per cart row with its item id, detail ids and quantities for lines with a
	 * positive quantity, serialized as a JSON array. Item 7 with lines (70, qty 2) and (71, qty 0)
	 * gives pid 7, pdid [70] and qtys [2]. Rows with no such line are still added.
	 */
	private String getDataForCourier() {

		ArrayList<CourierData> items = new ArrayList<CourierData>();
		for (int k = 0; k < QueryCartFragment.itemData.size(); k++) {
			CourierData data = new CourierData();
			ArrayList<Integer> qtys = new ArrayList<Integer>();
			ArrayList<Integer> dids = new ArrayList<Integer>();
			try {
				for (Cart mCart : AppProperty.orderedCart.get(QueryCartFragment.itemData.get(k).getItemId()).getCarts()
						) {
					if (mCart != null) {
						if (mCart.getCartQty() != null
								&& !mCart.getCartQty().equals("")) {
							if (Integer.valueOf(mCart.getCartQty()) > 0) {

								qtys.add(Integer.parseInt(mCart.getCartQty()));
								dids.add(mCart.getCartDataId());
								data.setPid(QueryCartFragment.itemData.get(k).getItemId());
								data.setPdid(dids);
								data.setQtys(qtys);
							}
						}
					}
				}
			} catch (NumberFormatException ne) {
				ne.printStackTrace();
			}
			items.add(data);
		}
		Gson gson = new Gson();
		String reqData = gson.toJson(items);
		return reqData;
	}

	/**
	 * Shows or hides the drawer items and the header name and phone depending on whether the buyer
	 * is an active user of an app without registration.
	 */
	private void checkUserActive() {
		if (MainActivity.view != null) {

			if (ClientConfig.noUserRegistration && !AppProperty.buyerstatus.equalsIgnoreCase("Active")) {
				MainActivity.view.getMenu().findItem(R.id.login_out).setVisible(false);
				MainActivity.view.getMenu().findItem(R.id.profile_nav).setVisible(false);
				MainActivity.view.getMenu().findItem(R.id.messages_nav).setVisible(false);
				if (MainActivity.tvName != null) {
					MainActivity.tvName.setVisibility(View.INVISIBLE);
				}
				if (MainActivity.tvMobNo != null) {
					MainActivity.tvMobNo.setVisibility(View.INVISIBLE);
				}
			} else {
				MainActivity.view.getMenu().findItem(R.id.login_out).setVisible(true);
				MainActivity.view.getMenu().findItem(R.id.login_out).setTitle("Logout");
				MainActivity.view.getMenu().findItem(R.id.profile_nav).setVisible(true);
				MainActivity.view.getMenu().findItem(R.id.messages_nav).setVisible(true);
				MainActivity.tvName.setText(AppProperty.buyerName);
				MainActivity.tvMobNo.setText(AppProperty.buyerphone);

				if (MainActivity.tvName != null) {
					MainActivity.tvName.setVisibility(View.VISIBLE);
				}
				if (MainActivity.tvMobNo != null) {
					MainActivity.tvMobNo.setVisibility(View.VISIBLE);

				}
			}
		}
	}

	/**
	 * null until onLocationChanged has delivered a fix.
	 */
	public Location getCurrentLocation(){
		if(mCurrentLocation != null){
			return mCurrentLocation;
		}
		return  null;
	}

	@Override
	public void onResume() {
		super.onResume();
		if(AppProperty.locationRequired) {
			if (mGoogleApiClient.isConnected()) {
				startLocationUpdates();
			}
		}
	}
	/**
	 * Returns true only when fine and coarse location are both granted; otherwise asks for the
	 * missing ones under the given code and returns false. Code 1 resumes location updates and
	 * code 101 opens the store list in onRequestPermissionsResult.
	 */
	private  boolean checkAndRequestPermissions(int requestCode) {
		int locationPermissionFine = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
		int locationPermissionCoarse = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);

		List<String> listPermissionsNeeded = new ArrayList<>();

		if (locationPermissionFine != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
		}
		if (locationPermissionCoarse != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
		}

		if (!listPermissionsNeeded.isEmpty()) {
			ActivityCompat.requestPermissions(getActivity(), listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), requestCode);
			return false;
		}
		return true;
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:

                // Both permissions start as 0, which is PERMISSION_GRANTED, so one that wasn't in
                // this request counts as granted. When either is denied, a rationale dialog offers
                // to ask again or go back to the cart; otherwise the user is told to use settings.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                perms.put(Manifest.permission.ACCESS_COARSE_LOCATION, 0);
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, 0);
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++) {
                        perms.put(permissions[i], grantResults[i]);
                    }
                    if (perms.get(Manifest.permission.ACCESS_COARSE_LOCATION) == 0
                            && perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == 0) {
                        startLocationUpdates();
                    } else {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                                || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                            showDialogOK("Permission required for this app",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    checkAndRequestPermissions(requestCode);
                                                    break;
                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    if (MainActivity.queryCartFragment != null) {
                                                        MainActivity ma = (MainActivity) getActivity();
                                                        ma.setFragment(MainActivity.queryCartFragment);
                                                    }
                                                    break;
                                            }
                                        }
                                    });
                        } else {
                            Toast.makeText(getActivity(), "Go to settings and enable permissions", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;

            // Code 101 comes from a store-collection delivery type and opens the store list once
            // both permissions are granted.
            case 101:
                Map<String, Integer> perms_sms = new HashMap<String, Integer>();
                perms_sms.put(Manifest.permission.ACCESS_COARSE_LOCATION, 0);
                perms_sms.put(Manifest.permission.ACCESS_FINE_LOCATION, 0);
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++) {
                        perms_sms.put(permissions[i], grantResults[i]);
                    }
                    if (perms_sms.get(Manifest.permission.ACCESS_COARSE_LOCATION) == 0
                            && perms_sms.get(Manifest.permission.ACCESS_FINE_LOCATION) == 0) {
                        moveToStoreListActivity();
                    } else {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                                || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                            showDialogOK("Permission required for this app",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    checkAndRequestPermissions(requestCode);
                                                    break;
                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    if (MainActivity.queryCartFragment != null) {
                                                        MainActivity ma = (MainActivity) getActivity();
                                                        ma.setFragment(MainActivity.queryCartFragment);
                                                    }
                                                    break;
                                            }
                                        }
                                    });
                        } else {
                            Toast.makeText(getActivity(), "Go to settings and enable permissions", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Does nothing when no stores are loaded; 124 equals SELECT_STORE_REQUEST.
     */
    private void moveToStoreListActivity() {
        if (AppProperty.storeList != null && AppProperty.storeList.size() > 0) {
            Intent i = new Intent(getActivity(), SelectStoreActivity.class);
            startActivityForResult(i, 124);
        }
    }

    /**
     * The same listener serves both buttons and tells them apart by the which argument.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = null;
        if (Build.VERSION.SDK_INT >= 21) {
            builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog);
        } else {
            builder = new AlertDialog.Builder(getActivity());
        }
        builder.setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }


    /**
     * Both variants replace progressDialog without dismissing an old one, so callers check
     * isProgressShowing first.
     */
    public void showProgressDialogs(String message) {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
    public void showProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
    /**
     * A second call does nothing because the field is nulled after dismissal.
     */
    public void dissmissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
    /**
     * false when no dialog exists.
     */
    public boolean isProgressShowing() {
        if (progressDialog != null){
            return  progressDialog.isShowing();
        }else {
            return false;
        }
    }


    /**
     * Plain-text bill of QueryCartFragment.itemData in fixed-width columns. Names of 15 or more
     * characters become their first 13 plus "..", and quantities are summed per unit (kg, bag,
     * other), with a line for each non-zero unit before the item count and sub-total. A
     * non-integer quantity ends the text at that row.
     */
    private String getPrintTextDaybook() {
        String printText="";
        DecimalFormat formatter = new DecimalFormat("0.00");
        printText+="\n"+getResources().getString(R.string.underline).replaceAll("\\*","");
        String formatbillheader;
        formatbillheader=String.format("%-15s %-4s%-3s %-1s %-7s %s%9s","Particulars","Qty","Unt","x","Rate"," = ","Amount\n");
        printText+=formatbillheader;
        printText+=getResources().getString(R.string.underline).replaceAll("\\*","");
        int kg_qty=0;
        int bag_qty=0;
        int other_qty=0;
        try{
            for (int i = 0; i < QueryCartFragment.itemData.size(); i++) {
                String item_name;
                if(QueryCartFragment.itemData.get(i).getItemName().length()>=15){
                    item_name=QueryCartFragment.itemData.get(i).getItemName().substring(0,13)+"..";
                }else{
                    item_name=QueryCartFragment.itemData.get(i).getItemName();
                }

                if(QueryCartFragment.itemData.get(i).getItemUnit().equalsIgnoreCase("kg")){
                    kg_qty+=Integer.parseInt(QueryCartFragment.itemData.get(i).getItemQty());
                }else if(QueryCartFragment.itemData.get(i).getItemUnit().equalsIgnoreCase("bag")){
                    bag_qty+=Integer.parseInt(QueryCartFragment.itemData.get(i).getItemQty());
                }else {
                    other_qty+=Integer.parseInt(QueryCartFragment.itemData.get(i).getItemQty());
                }


                double amount=0.0d;
                double itemPrice=0.0d;
                try {
                    double item_qty=Double.parseDouble(QueryCartFragment.itemData.get(i).getItemQty());
                    double item_rate=Double.parseDouble(QueryCartFragment.itemData.get(i).getItemRate());
                    itemPrice=item_rate;
                    amount=item_rate * item_qty;

                } catch (NumberFormatException ne) {
                    ne.printStackTrace();
                }
                String amountval=String.valueOf(amount);
                if(amountval.length()>=14){
                    amountval=amountval.substring(0,13)+"..";
                }
                String formatval= String.format
                        ("%-15s %-4s%-3s %-1s %-7s %s%9s"
                                ,item_name,QueryCartFragment.itemData.get(i).getItemQty()
                                ,QueryCartFragment.itemData.get(i).getItemUnit(),"x",
                                formatter.format(itemPrice),
                                " = ",amountval);
                // Inside the loop size − i is at least 1, so every row starts on a new line.
                if (QueryCartFragment.itemData.size() - i != 0) {
                    printText += "\n";
                }
                printText+= formatval;
            }
            String kgs;
            kgs= String.format("%-6s %-4s %-11s %-14s%-1s%9s","Kg:",kg_qty,"","","","");
            String bags;
            bags= String.format("%-6s %-4s %-11s %-14s%-1s%9s","Bag:",bag_qty,"","","","");
            String others;
            others= String.format("%-6s %-4s %-11s %-14s%-1s%9s","Others:",other_qty,"","","","");

            StringBuilder sb=new StringBuilder();
            if(kg_qty!=0){
                sb.append(kgs+"\n");
            }

            if(bag_qty!=0){
                sb.append(bags+"\n");

            }
            if(other_qty!=0){
                sb.append(others+"\n");

            }

            String total=String.format("%-6s %-4s %-11s %-14s%-1s%8s",
                    "Items:", Util.removeCurrencySymbol(mTVTotalCount.getText().toString().trim()),"","Sub Total", "= ",Util.removeCurrencySymbol(mTVTotalAmount.getText().toString().trim()));
            printText+="\n"+getResources().getString(R.string.underline).replaceAll("\\*","");
            printText+="\n"+sb.toString()+total;
        }catch (Exception e) {
            e.printStackTrace();
        }

        return printText;
    }
    /**
     * Restaurant bill of AppProperty.nextaurantCartData. Names of 26 or more characters become 25
     * plus "..", each row is qty × rate, and totals are recomputed from the rows. Net total is the
     * style total minus the discount, rounded, with the difference printed as round-off: 105.50
     * with no discount gives round-off −0.5 and net 106. The CGST and SGST lines are fixed labels
     * without amounts.
     */
    private String getPrintTextNextaurant() {
        String printText="";
        DecimalFormat formatter = new DecimalFormat("0.00");
        printText+="\n"+getResources().getString(R.string.underline).replaceAll("\\*","");
        printText+="\n";
        String formatbillheader;
        formatbillheader=String.format("%-36s %5s %-1s %7s %2s%9s","Particulars","Qty","x","Rate","=","Amount\n");
        printText+=formatbillheader;
        printText+=getResources().getString(R.string.underline).replaceAll("\\*","");
        double style_total=0.0d;
        int totalItems=0;
        try{
            for (int i = 0; i < AppProperty.nextaurantCartData.size(); i++) {
                String item_name;
                if(AppProperty.nextaurantCartData.get(i).getItemName().length()>=26){
                    item_name=AppProperty.nextaurantCartData.get(i).getItemName().substring(0,25)+"..";
                }else{
                    item_name=AppProperty.nextaurantCartData.get(i).getItemName();
                }


                double amount=0.0d;
                double itemPrice=0.0d;
                int qty=0;

                try {

                    qty=Integer.parseInt(AppProperty.nextaurantCartData.get(i).getItemQty());
                    double item_rate=Double.parseDouble(AppProperty.nextaurantCartData.get(i).getItemRate());
                    itemPrice=item_rate;
                    amount=qty * itemPrice;

                } catch (NumberFormatException ne) {
                    ne.printStackTrace();
                }
                String formatval= String.format
                        ("%-36s %5s %-1s %7s %2s%8s"
                                ,item_name,AppProperty.nextaurantCartData.get(i).getItemQty()
                                ,"x",
                                String.valueOf(formatter.format(itemPrice)),
                                "=",formatter.format(amount));
                if (AppProperty.nextaurantCartData.size() - i != 0) {
                    printText += "\n";
                }
                printText+= formatval;
                style_total+=amount;
                totalItems+=qty;
            }
            String base_value=Util.removeCurrencySymbol(textView_nettotal_amount.getText().toString().trim());
            double discountval=Double.parseDouble(Util.removeCurrencySymbol(textView_discount_amount.getText().toString().trim()));
            // only checks that the net total is a number; the printed totals are recomputed below
            double sub_total=Double.parseDouble(base_value);
            String items;
            items=String.format("%-6s %-4s %-14s %-26s%-1s%9s",
                    "Items:",
                    Util.removeCurrencySymbol(String.valueOf(totalItems)),
                    "",
                    "Sub Total", "=",
                    Util.removeCurrencySymbol(String.valueOf(Util.formater.format(style_total))));
            String cgst;
            cgst=String.format("%-6s %-4s %-14s %-20s%-1s%9s",
                    "", "","","(Inclusive)CGST-2.5%","","");
            String sgst;
            sgst=String.format("%-6s %-4s %-14s %-20s%-1s%9s",
                    "", "","","(Inclusive)SGST-2.5%","","");

            double calculation=style_total-discountval;
            long nettotal=Math.round(calculation);
            double roundoffval=nettotal;
            double minusval=calculation-roundoffval;

            String roundoff;
            roundoff=String.format("%-6s %-4s %-14s %-26s%-1s%9s",
                    "", "","","RoundOff(+/-)", "=",
                    Util.removeCurrencySymbol(String.valueOf(Util.formater.format(minusval))));
            String nettotalval;
            nettotalval=String.format("%-6s %-4s %-14s %-26s%-1s%9s",
                    "", "","","Net Total", "=",Util.removeCurrencySymbol(String.valueOf(Util.formater.format(roundoffval))));

            String discount;
            discount=String.format("%-6s %-4s %-14s %-26s%-1s%9s",
                    "", "","","Discount","=",
                    Util.removeCurrencySymbol(String.valueOf(Util.formater.format(discountval))));

            printText+="\n"+getResources().getString(R.string.underline).replaceAll("\\*","");
            printText+="\n"+items+"\n"+discount+"\n"+cgst+"\n"+sgst+"\n"+roundoff+"\n"+nettotalval;
        }catch (Exception e) {
            e.printStackTrace();
        }

        return printText;
    }
    /**
     * Header lines for printing: brand, address and GSTIN, then date and bill number. Values
     * default to ClientConfig and are replaced by the seller's GST data when
     * AppProperty.buyerGstData parses to an object. The bill number is the "ordernum" preference.
     */
    private String getHeader() {
        String title = ClientConfig.brandName;
        String companyName = "";
        String addressArea = ClientConfig.forcity;
        String email = ClientConfig.email;
        String phoneNo = ClientConfig.call;
        String gstno="";
        Gson gson = new Gson();
        GstData gstData = gson.fromJson(AppProperty.buyerGstData, GstData.class);
        if(gstData!=null) {
            title = gstData.getSellerCompany();
            addressArea = gstData.getSellerAddress().trim();
            email = gstData.getSellerEmail();
            phoneNo = gstData.getSellerContact();
            gstno=gstData.getSellerGSTNo();
        }
        String brandName = "";
        String company = "";
        String address1 = "";
        String emailId = "";

        String call = "";
        String gstnum = "";

        if (!title.isEmpty()) {
            brandName = String.format("%6s %4s %11s %14s%1s%8s", "", "", "", title, "", "");
        }
        if (!companyName.isEmpty()) {
            company = String.format("%6s %4s %11s %14s%1s%8s", "", "", "", companyName, "", "");
        }
        if (!addressArea.isEmpty()) {
            address1 = String.format("%6s %4s %11s %8s%1s%8s", "", "", addressArea, "", "", "");
        }
        if (!email.isEmpty()) {
            emailId = String.format("%6s %4s %11s %9s%1s%8s", "", "", "", "", "", "");
        }
        if (!phoneNo.isEmpty()) {
            call = String.format("%6s %4s %11s %9s%1s%8s", "", "", phoneNo, "", "", "");
        }
        if (!gstno.isEmpty()) {
            gstnum = String.format("%6s %4s %11s %9s%1s%8s", "", "", "", "GSTIN:"+gstno, "", "");
        }

        Calendar cal = Calendar.getInstance();
        // Two-digit year and 24-hour time.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy HH:mm");
        String date = sdf.format(cal.getTime());

        String date_inv = "";
        if (!date.isEmpty()) {
            date_inv = String.format("%6s %4s %11s %4s%1s%16s", "", "", date, "", "", "Bill No:" + PreferenceManager.getUserIntPreference(getActivity(), "ordernum", 0));
        }
        String header = brandName + "\n"  + address1  + gstnum+ "\n" + date_inv;
        return header;
    }
    /**
     * The seller's first footer line between dashes, or a fixed closing line without GST data,
     * padded to the bill width.
     */
    private String getFooter() {

        Gson gson = new Gson();
        GstData gstData = gson.fromJson(AppProperty.buyerGstData, GstData.class);
        String footer = "";
        if(gstData!=null) {
            footer="\n-------------------"+gstData.getFooter1()+"------------------------";
        }else {
            footer="\n--------------------------Visit again--------------------------";
        }

        footer=String.format("%-6s %-4s %-14s %-26s%-1s%9s","", "","",footer,"","");

        return footer;
    }
    /**
     * JSON for a saved order: one SaveOrderData per cart row with its tax type, cart lines and
     * row, plus totals and the selected table, under an id made from the current time in
     * milliseconds. A null tax type becomes empty; if the lookup throws, the previous row's type,
     * starting at "NOTAX", is reused.
     */
    private String addSaveData(){
        String taxtype="NOTAX";
       ArrayList<SaveOrderData> rowData = new ArrayList<>();
        for (int i = 0; i < QueryCartFragment.itemData.size(); i++) {
            try{
                String tax=AppProperty.orderedCart.get(QueryCartFragment.itemData.get(i).getItemId()).getTaxType();
                if(tax==null){
                    taxtype="";
                }  else {
                    taxtype=tax;
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
            rowData.add(new SaveOrderData(QueryCartFragment.itemData.get(i).getItemId(),
                    taxtype,
                    AppProperty.orderedCart.get(QueryCartFragment.itemData.get(i).getItemId()).getCarts(),
                    QueryCartFragment.itemData.get(i)));
        }
        String unique_id=String.valueOf(System.currentTimeMillis());
        Gson gson=new Gson();
        SavedOrder order=new SavedOrder(unique_id,0,rowData, AppProperty.total_amount, AppProperty.total_count,String.valueOf(AppProperty.selectedTable));
        return gson.toJson(order);
    }

	/**
	 * Copies the form into the snapshot fields and AppProperty without validation, for payment and
	 * the alert dialog. Unlike orderPlaced it stores the state as typed and the transport
	 * untrimmed.
	 */
	public void setData() {
		name = etname.getText().toString();
		comment = etcomment.getText().toString();
		mOrderName=etOrderName.getText().toString();
		mVoucherNo=etVoucherNo.getText().toString();
		mail = etmailID.getText().toString();
		mobile = etmobile.getText().toString();
		cmpname = etcmpname.getText().toString();
		city = etcity.getText().toString();
		mPincode = etPincode.getText().toString();
		state = etState.getText().toString();
		country = etCountry.getText().toString();
		address = etAddress.getText().toString();
		landmark = etlandmark.getText().toString();
		vatcst = etTin.getText().toString();
		pan=etpan.getText().toString();
		gst = etGst.getText().toString();
		preferedTransport = etPreferedTransport.getText().toString();
		deliverytime = selDate.getText().toString();
		deliveryTimeSlot = spTimeSlot.getSelectedItem().toString();
		deliverytype = spdeliverytype.getSelectedItem().toString();
		if (ClientConfig.showPaymentLayout) {
			paymentmode = sppaymentmode.getSelectedItem().toString();
		} else {
			paymentmode = "";
		}
		selectedFloor = spSelectFloor.getSelectedItem().toString();
		if (vatcst.equals("")) {
			AppProperty.buyervat = "N/A";

		}
		if (pan.equals("")) {
			AppProperty.buyerpan = "N/A";

		}

		AppProperty.buyerName = name;
		AppProperty.buyerComment = comment;
		AppProperty.buyerOrderName=mOrderName;
		AppProperty.buyerVoucherNo=mVoucherNo;
		AppProperty.buyercompanyName = cmpname;
		AppProperty.buyerphone = mobile;
		AppProperty.buyeremail = mail;
		AppProperty.buyercity = city;
		AppProperty.buyerState = state;
		AppProperty.buyerCountry = country;
		AppProperty.buyerAddress = address;
		AppProperty.buyerLandmark = landmark;
		AppProperty.buyerpincode = mPincode;
		AppProperty.buyerPreferredDeliveryTime = deliverytime + "\n"
				+ deliveryTimeSlot;
		if (ClientConfig.validateDeliveryTime) {

			cal = Calendar.getInstance();
			if (deliveryTimeSlot.contains("Any")) {
				AppProperty.buyerPreferredDeliveryTime = "Any Time";
			} else {
				// The slot must start with a two-digit hour, or parseInt throws. For example, "09
				// AM" gives hour 9, "12 PM" gives hour 12 and "03 PM" gives hour 15.
				int hr=0;
				if(deliveryTimeSlot.contains("AM")) {
					hr = Integer.parseInt(deliveryTimeSlot.substring(0, 2));
				}else{
					hr = Integer.parseInt(deliveryTimeSlot.substring(0, 2)) % 12 + 12;
				}
				cal.set(year, month, day, hr, 0);
                AppProperty.buyerPreferredDeliveryTimeLong = cal.getTimeInMillis();
			}
		}
		AppProperty.buyerOrderType = deliverytype;
		AppProperty.buyerPaymentType = paymentmode;
		AppProperty.buyervat = vatcst;
		AppProperty.buyerpan = pan;
		AppProperty.buyerGst = gst;
		AppProperty.buyerTransportType = preferedTransport;
		if (withcform.isChecked()) {
			AppProperty.vatcstper = "With C-Form";
		} else if (withoutcform.isChecked()) {
			AppProperty.vatcstper = "Without C-Form";
		} else {
			AppProperty.vatcstper = "N/A";
		}

	}

	/**
	 * Asks the server how many loyalty points apply. The cart is flattened on the main thread into
	 * four parallel lists, skipping lines with quantity ≤ 0, and posted with the buyer credentials
	 * to CalculatePoints. On success the points rows show; mandatory usage hides and ticks the
	 * checkbox, otherwise it is unticked, and calculatePoints fills the payable amount.
	 */
	private void getUserPoints() {
		new AsyncTask<String, String, String>() {

			@Override
			protected void onPreExecute() {
				if (!isProgressShowing())
					showProgressDialog();
				mCategoryIdList.clear();
				mProductIdList.clear();
				mPdIdList.clear();
				mQtyList.clear();
				for (int j = 0; j < AppProperty.orderedCart.size(); j++) {
					final int key = AppProperty.orderedCart.keyAt(j);
					for (Cart cart : AppProperty.orderedCart.get(key).getCarts()) {
						if (Integer.parseInt(cart.getCartQty()) <= 0)
							continue;
						if(cart.getCartPrice1()==null||cart.getCartPrice1().equals(""))
							cart.setCartPrice1("0.00");
						if(cart.getCartPrice2()==null||cart.getCartPrice2().equals(""))
							cart.setCartPrice2("0.00");
						if(cart.getCartPrice3()==null||cart.getCartPrice3().equals(""))
							cart.setCartPrice3("0.00");
						if(cart.getCartPrice4()==null||cart.getCartPrice4().equals(""))
							cart.setCartPrice4("0.00");
						if(cart.getCartPrice5()==null||cart.getCartPrice5().equals(""))
							cart.setCartPrice5("0.00");
						if(cart.getCartPrice6()==null||cart.getCartPrice6().equals(""))
							cart.setCartPrice6("0.00");
						if(cart.getCartPrice7()==null||cart.getCartPrice7().equals(""))
							cart.setCartPrice7("0.00");
						mCategoryIdList.add(cart.getCartCatId());
						mProductIdList.add(cart.getCartProductId());
						mPdIdList.add(cart.getCartDataId());
						mQtyList.add(Integer.parseInt(cart.getCartQty()));
					}
				}
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(String... strings) {
				StringBuilder data = new StringBuilder();
				PointsRequest pointsRequest = new PointsRequest();
				pointsRequest.setCategoryIds(mCategoryIdList);
				pointsRequest.setProductIds(mProductIdList);
				pointsRequest.setPdids(mPdIdList);
				pointsRequest.setQtys(mQtyList);
				data.append("userId=").append(AppProperty.buyerUserID).append("&")
						.append("password=").append(AppProperty.buyerpassword)
						.append("&").append("data=")
						.append(new Gson().toJson(pointsRequest));
				HttpConnector conn = new HttpConnector();
				try {
					String uri = ClientConfig.REST_HOSTNAME
							+ ClientConfig.merchantPath + "/CalculatePoints";
					return conn.sendPost(uri, data.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				return "";
			}

			@Override
			protected void onPostExecute(String s) {
				dissmissProgressDialog();
				if (s != null && !s.isEmpty()) {
					PointsResponse response = new Gson().fromJson(
							s, PointsResponse.class);
					if (response.getStatus().equalsIgnoreCase(
							getString(R.string.success))) {
						mPointsLyt.setVisibility(View.VISIBLE);
						paymentAmountLyt.setVisibility(View.VISIBLE);
						double availablePoints = 0;
						try {
							availablePoints = response.getAvailablepoints();
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}

						mAvailablePointsTv.setText(getString(R.string.available_points)+" (" + Util.twoformater.format(availablePoints)
								+ ")");
						try {
							// setChecked fires the checkbox listener only on a change; the
							// visibility set just below applies either way.
							boolean isMandatory = response.getMandatoryusage();

							if (isMandatory)
								mUserPointsCb.setVisibility(View.GONE);

							mUserPointsCb.setChecked(isMandatory);

							// The payable amount starts as the net total; calculatePoints
							// overrides it when points cover part of the order.
							mPaymentAmountTv.setText(textView_nettotal_amount
									.getText().toString().trim());

							if (isMandatory)
								paymentAmountLyt.setVisibility(View.VISIBLE);
							else
								paymentAmountLyt.setVisibility(View.GONE);

							calculatePoints(response);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						mPointsLyt.setVisibility(View.GONE);
						paymentAmountLyt.setVisibility(View.GONE);
					}

				}
				super.onPostExecute(s);
			}
		}.execute();
	}

	/**
	 * Points cover min(amount to deduct, net total) and the rest is payable: net 500 with 120 to
	 * deduct leaves 380, and 800 to deduct is capped at 500, leaving 0. A non-positive amount
	 * returns early. Using points clears the promo discount and code.
	 */
	private void calculatePoints(PointsResponse response) {

		// amount to be covered by points
		double minPayAmount = response.getAmounttodeduct();
		// get order total
		double totalAmount;
		totalAmount = Double.parseDouble(Util
				.removeCurrencySymbol(textView_nettotal_amount.getText()
						.toString().trim()));
		if (response.getAmounttodeduct() <= 0)
			return;

		if (minPayAmount > totalAmount) {
			minPayAmount = totalAmount;
		}
		double paymentAmount = totalAmount - minPayAmount;

		mRemeemablePointsTv.setText(String.valueOf(Util.twoformater
				.format(minPayAmount)));
		mRemeemablePointsTitle.setText(String.format("%s (%s)",
				getString(R.string.redemable_points),
				Util.twoformater.format(response.getPointsused())));
		mPaymentAmountTv.setText(String.format("%s%s", mCurrency,
				Util.twoformater.format(paymentAmount)));

		AppProperty.promoDiscount = "0.00";
		promoCode = "";
	}

	/**
	 * Refreshes the snapshot and reports whether any shown profile field differs, ignoring case,
	 * from its saved preference with "N/A" removed. Checks stop at the first difference, a flag
	 * already true from an earlier call stays true, and a picked billing address makes the result
	 * false.
	 */
	public boolean checkProfileChange() {

		pan = etpan.getText().toString();
		gst = etGst.getText().toString();
		name = etname.getText().toString();
		mail = etmailID.getText().toString();
		mobile = etmobile.getText().toString();
		cmpname = etcmpname.getText().toString();
		city = etcity.getText().toString();
		mPincode = etPincode.getText().toString();
		state = etState.getText().toString();
		country = etCountry.getText().toString();
		address = etAddress.getText().toString();
		landmark = etlandmark.getText().toString();
		preferedTransport= etPreferedTransport.getText().toString();


		if (ClientConfig.showusergst&&!PreferenceManager.getUserPreference(
						UILApplication.getAppContext(), "gst", "")
						.replaceAll("N/A", "").equalsIgnoreCase(gst) && !isProfileUpdate) {
			isProfileUpdate = true;
		}
		else if (ClientConfig.showPAN&&!PreferenceManager.getUserPreference(
						UILApplication.getAppContext(), "pan", "")
						.replaceAll("N/A", "").equalsIgnoreCase(pan) && !isProfileUpdate) {
			isProfileUpdate = true;
		}
		else if (ClientConfig.showusercompanyname&&!PreferenceManager.getUserPreference(
						UILApplication.getAppContext(), "cmpname", "")
						.replaceAll("N/A", "").equalsIgnoreCase(cmpname) && !isProfileUpdate) {
			isProfileUpdate = true;
		}
		else if (ClientConfig.showusername&&!PreferenceManager.getUserPreference(
						UILApplication.getAppContext(), "name", "")
						.replaceAll("N/A", "").equalsIgnoreCase(name)&& !isProfileUpdate) {
			isProfileUpdate = true;
		}
		else if (ClientConfig.showuseraddress&&!PreferenceManager.getUserPreference(
						UILApplication.getAppContext(), "address", "")
						.replaceAll("N/A", "").equalsIgnoreCase(address) && !isProfileUpdate) {
			isProfileUpdate = true;
		}
		else if (ClientConfig.showusercity&&!PreferenceManager.getUserPreference(
						UILApplication.getAppContext(), "city", "")
						.replaceAll("N/A", "").equalsIgnoreCase(city) && !isProfileUpdate) {
			isProfileUpdate = true;
		}
		else if (ClientConfig.showuserstate&&!PreferenceManager.getUserPreference(
						UILApplication.getAppContext(), "state", "")
						.replaceAll("N/A", "").equalsIgnoreCase(state) && !isProfileUpdate) {
			isProfileUpdate = true;
		}
		else if (ClientConfig.showusercountry&&!PreferenceManager.getUserPreference(
						UILApplication.getAppContext(), "country", "")
						.replaceAll("N/A", "").equalsIgnoreCase(country) && !isProfileUpdate) {
			isProfileUpdate = true;
		}
		else if (ClientConfig.showuserpincode&&!PreferenceManager.getUserPreference(
						UILApplication.getAppContext(), "pincode", "")
						.replaceAll("N/A", "").equalsIgnoreCase(mPincode) && !isProfileUpdate) {
			isProfileUpdate = true;
		}
		else if (ClientConfig.showuseremail&&!PreferenceManager.getUserPreference(
						UILApplication.getAppContext(), "mail", "")
						.replaceAll("N/A", "").equalsIgnoreCase(mail) && !isProfileUpdate) {
			isProfileUpdate = true;
		}
		else if (ClientConfig.showusermobile&&!PreferenceManager.getUserPreference(
						UILApplication.getAppContext(), "mobile", "")
						.replaceAll("N/A", "").equalsIgnoreCase(mobile) && !isProfileUpdate) {
			isProfileUpdate = true;
		}
		else if (ClientConfig.showuserlandmark&&!PreferenceManager.getUserPreference(
						UILApplication.getAppContext(), "landmark", "")
						.replaceAll("N/A", "").equalsIgnoreCase(landmark) && !isProfileUpdate) {
			isProfileUpdate = true;
		}

		if (mShippingSelected)
			isProfileUpdate = false;

		return isProfileUpdate;
	}

	@Override
	public void onConnectionSuspended(int i) {

	}

	/**
	 * Bluetooth printer entry from the menu: no adapter shows a toast; a disabled adapter asks to
	 * be enabled under request 2 and forgets the saved printer; no saved printer opens the picker
	 * under request 1; a saved one starts the connection service unless it already runs.
	 */
	public void scanCode() {
		try {
			if (mBluetoothAdapter == null) {
				Toast.makeText(
						getActivity(),
						"Your device does not support Bluetooth connectivity",
						Toast.LENGTH_SHORT).show();
			} else {
				if (!mBluetoothAdapter.isEnabled()) {
					Intent enableBt = new Intent(
							BluetoothAdapter.ACTION_REQUEST_ENABLE);
					startActivityForResult(enableBt, 2);
					PreferenceManager.setPreference(getActivity(),
							"buletoothaddress", "");
				} else {
					if (PreferenceManager.getPreference(getActivity(),
							"buletoothaddress").isEmpty()) {
						// ----- LIST DEVICES ---------------
						ListPairedDevices();
						Intent intent = new Intent(getActivity(),
								DeviceListActivity.class);
						startActivityForResult(intent, 1);
					} else {
						if (Util.isMyServiceRunning(BlueToothConnectionService.class)) {

						} else {
							getActivity().startService(
									new Intent(getActivity(),
											BlueToothConnectionService.class));
						}
					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only logs the name and address of each bonded device.
	 */
	private void ListPairedDevices() {

		Set<BluetoothDevice> mPairedDevices = mBluetoothAdapter
				.getBondedDevices();
		if (mPairedDevices.size() > 0) {
			for (BluetoothDevice mDevice : mPairedDevices) {
				Log.v("LocationActivity", "PairedDevices: " + mDevice.getName()
						+ "  " + mDevice.getAddress());
			}
		}

	}

	@SuppressWarnings("unused")
	private void closeSocket(BluetoothSocket nOpenSocket) {
		try {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
				}
			});
			if (nOpenSocket != null)
				nOpenSocket.close();
			Log.d("LocationActivity", "SocketClosed");
		} catch (IOException ex) {
			Log.d("LocationActivity", "CouldNotCloseSocket");
		}
	}
	/**
	 * Returns the lowest-order byte of the big-endian int: 300 gives 44 (300 = 256 + 44) and
	 * 0x1234 gives 0x34.
	 */
	public static byte intToByteArray(int value) {
		byte[] b = ByteBuffer.allocate(4).putInt(value).array();
		return b[3];
	}
	public byte[] sel(int val) {
		ByteBuffer buffer = ByteBuffer.allocate(2);
		buffer.putInt(val);
		buffer.flip();
		return buffer.array();
	}
	/**
	 * The menu is kept for mHandler, and the Bluetooth item shows only with printing.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.checkout_menu, menu);
		if(UILApplication.getAppFeatures().isHas_print()){
			menu.findItem(R.id.item_bluetooth).setVisible(true);
		}
		mMenu = menu;
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Required for onCreateOptionsMenu to be called for this fragment.
	 */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}


	/**
	 * The Bluetooth item acts only with both printing and Bluetooth printing on.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId()==R.id.item_bluetooth&&UILApplication.getAppFeatures().isHas_print()&&UILApplication.getAppFeatures().isBlutooth_printer()){
			scanCode();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {

	}

	@Override
	public void run() {

	}

    /**
     * Shows the shared progress dialog while the background step only checks connectivity, then
     * computes delivery charges into mTVDeliveryCharge and recalculates totals on the main thread.
     */
    public class calculateCosting extends AsyncTask<Void, Void, DocumentDetails> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isProgressShowing()) {
                showProgressDialog();
            }
        }

        @Override
        protected DocumentDetails doInBackground(Void... params) {
            wsObj.isOnline();
            return null;
        }

        @Override
        protected void onPostExecute(DocumentDetails new_doc) {
            super.onPostExecute(new_doc);
            dissmissProgressDialog();
            CommonUtils.calculateDeliveryCharges(mTVDeliveryCharge);
            try {
                updateCalculationGst();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Credentials are read when the task is created; the background posts the quote JSON with
     * them, and a response without an error flag starts the Paytm SDK.
     */
    public class MakePaytmPayment extends AsyncTask<String, Void, String> {

        String username, password;
        public String PAYTM_URL = ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath + "/OnlinePaymentRequestHandler";

        public MakePaytmPayment() {
            username = PreferenceManager.getUserPreference(getActivity(), "loginid", "");
            password = PreferenceManager.getUserPreference(getActivity(), "password", "");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            String paytmData = "";
            try {

                // The quote JSON is URL-encoded as UTF-8; the credentials are appended as they
                // are.
                paytmData = "quoteReqData=" + URLEncoder.encode(makePaymentForPaytm(), "UTF-8")
                        + "&username=" + username + "&password=" + password;
                HttpConnector httpConnector = new HttpConnector();
                return httpConnector.sendPost(PAYTM_URL, paytmData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {

            // A null response does nothing, and one flagged as an error shows the server's
            // message.
            if (response != null) {
                PaytmData paytmData = new Gson().fromJson(response, PaytmData.class);
                if (paytmData != null && !paytmData.getError()) {
                    makePaytmPayment(paytmData);
                } else if (paytmData != null) {
                    Toast.makeText(getActivity(), paytmData.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            super.onPostExecute(response);
        }
    }

    /**
     * Saves the order JSON from addSaveData. On success it empties the local cart table and the
     * shared cart state, reloads the profile and leaves the screen; unlike UpdateOrder it resets
     * redeemPoints and keeps promoCode.
     */
    public class SaveOrder extends AsyncTask<String, String, Boolean> {

        @Override
        protected void onPreExecute() {
            if (!isProgressShowing()) {
                showProgressDialog();
            }

            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            return wsObj.saveOrder(params[0]);
        }


        @Override
        protected void onPostExecute(Boolean result) {
            if (isProgressShowing()) {
                dissmissProgressDialog();
            }

            if (result) {
                wsObj.displayMessage(mTVDeliveryCharge, "Order saved successfully", 0);

                openDB();
                dbHelper.deleteAllCartData();
                QueryCartFragment.itemData.clear();
                AppProperty.nextaurantCartData.clear();
                AppProperty.total_count = "0";
                AppProperty.total_amount = "0";
                AppProperty.silver_rate = 0;
                AppProperty.orderedCart.clear();
                AppProperty.selectedStoreId = "0";
                AppProperty.selectedStoreDetails = "";
                AppProperty.redeemPoints = false;

                PreferenceManager.getUserProfile();

                if (ClientConfig.hasDepartments) {
                    MainActivity.loadDepartmentFragment();
                } else {
                    MainActivity.loadHomeFragment();
                }

            } else {
                wsObj.displayMessage(mTVDeliveryCharge, "Failed", 0);
            }
            super.onPostExecute(result);
        }

    }

    /**
     * params[0] is the saved order id, parsed as a decimal int, and params[1] the JSON; success
     * resets the cart as SaveOrder does, but clears promoCode instead of redeemPoints.
     */
    public class UpdateOrder extends AsyncTask<String, String, Boolean> {

        @Override
        protected void onPreExecute() {
            if (!isProgressShowing()) {
                showProgressDialog();
            }

            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            return wsObj.updateOrder(Integer.parseInt(params[0]), params[1]);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (isProgressShowing()) {
                dissmissProgressDialog();
            }

            if (result) {
                wsObj.displayMessage(mTVDeliveryCharge, "Order Updated successfully", 0);

                openDB();
                dbHelper.deleteAllCartData();
                QueryCartFragment.itemData.clear();
                AppProperty.nextaurantCartData.clear();
                AppProperty.total_count = "0";
                AppProperty.total_amount = "0";
                AppProperty.silver_rate = 0;
                AppProperty.orderedCart.clear();
                promoCode = "";
                AppProperty.selectedStoreId = "0";
                AppProperty.selectedStoreDetails = "";

                PreferenceManager.getUserProfile();

                if (ClientConfig.hasDepartments) {
                    MainActivity.loadDepartmentFragment();
                } else {
                    MainActivity.loadHomeFragment();
                }

            } else {
                wsObj.displayMessage(mTVDeliveryCharge, "Failed", 0);
            }
            super.onPostExecute(result);
        }

    }

	/**
	 * Deletes a saved order by the id parsed from params[0]; the result only closes the progress
	 * dialog.
	 */
	public class DeleteOrder extends AsyncTask<String, String, Boolean> {

		@Override
		protected void onPreExecute() {

			if (!isProgressShowing()) {

				showProgressDialog();
			}

			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {

			return wsObj.deleteSavedOrder(Integer.parseInt(params[0]));
		}

		@Override
		protected void onPostExecute(Boolean isDeleted) {

			if (isProgressShowing()) {
				dissmissProgressDialog();
			}
			if (isDeleted != null) {
				if (!isDeleted) {
				} else {
				}
			} else {
			}

			super.onPostExecute(isDeleted);
		}

	}

    /**
     * Validates promoCode with the server for the current cart and net total, using its own
     * progress dialog rather than the fragment's shared one.
     */
    public class applyPromoCode extends AsyncTask<Void, Void, String> {

        public ProgressDialog progressDialog;

        protected void onPreExecute() {
            super.onPreExecute();
            try {
                progressDialog = ProgressDialog.show(MainActivity.activity, "Validating Promo Code", "Please Wait...", true, false);
                progressDialog.setCancelable(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            String result = null;
            try {
                // The promo lists are rebuilt from scratch; a detail id appears once, with the
                // quantity of its first line.
                AppProperty.promoCategory.clear();
                AppProperty.promoProducts.clear();
                AppProperty.promoProductInfoId.clear();
                AppProperty.promoProductInfoQty.clear();

                // Collect the categories, products and quantities in the cart for promo validation
                for (int j = 0; j < QueryCartFragment.itemData.size(); j++) {
                    for (Cart cart : AppProperty.orderedCart.get(QueryCartFragment.itemData.get(j).getItemId()).getCarts()) {

                        if (cart != null && cart.getCartQty() != null && !cart.getCartQty().equals("") && Integer.valueOf(cart.getCartQty()) > 0) {

                            if (!AppProperty.promoCategory.contains("" + cart.getCartCatId())) {
                                AppProperty.promoCategory.add("" + cart.getCartCatId());
                            }
                            if (!AppProperty.promoProducts.contains("" + QueryCartFragment.itemData.get(j).getItemId())) {
                                AppProperty.promoProducts.add("" + QueryCartFragment.itemData.get(j).getItemId());
                            }
                            if (!AppProperty.promoProductInfoId.contains("" + cart.getCartDataId())) {
                                AppProperty.promoProductInfoId.add("" + cart.getCartDataId());
                                AppProperty.promoProductInfoQty.add("" + cart.getCartQty());
                            }
                        }
                    }
                }
                // The net total is sent without its currency symbol, together with mSelectedPromo.
                result = wsObj.applyPromo(promoCode, Util.removeCurrencySymbol(textView_nettotal_amount.getText().toString().trim()), mSelectedPromo);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            try {
                // A non-empty result shows AppProperty.promoDiscount as the discount.
                if ((aVoid != null && !aVoid.equals(""))) {

                    textView_discount_amount.setText(mCurrency + Util.twoformater.format(Double.parseDouble(AppProperty.promoDiscount)));

                    if (Double.parseDouble(AppProperty.promoDiscount) > 0) {
                        promo_discount_amount_lyt.setVisibility(View.VISIBLE);
                    }
                }


                // A promo discount rules out points, so the points rows hide and redemption is
                // turned off.
                if ((Double.parseDouble(AppProperty.promoDiscount) > 0) && wsObj.isOnline() && Util.hasFeatureShow(getString(R.string.show_points))) {
                    promo_discount_amount_lyt.setVisibility(View.VISIBLE);
                    mPointsLyt.setVisibility(View.GONE);
                    paymentAmountLyt.setVisibility(View.GONE);
                    AppProperty.redeemPoints = false;
                    mUserPointsCb.setChecked(false);
                }

                clearPromoLyt.setVisibility(View.GONE);
                promoText.setText(AppProperty.promoMessage);
                if (!Util.hasFeatureShow(getString(R.string.promo_auto_apply))) {
                    wsObj.displayMessage(promoText, AppProperty.promoMessage, 0);
                }

                // The promo message decides the outcome: fail, invalid or error (lower case or
                // capitalized) or expired in any case mark failure, so "Promo expired" clears the
                // promo while other messages count as success.
                if (AppProperty.promoMessage.contains("fail") || AppProperty.promoMessage.contains("Fail") || AppProperty.promoMessage.contains("invalid")
                        || AppProperty.promoMessage.contains("Invalid") || AppProperty.promoMessage.contains("error") || AppProperty.promoMessage.contains("Error")
                        || AppProperty.promoMessage.toLowerCase().contains("expired")) {
                    promoText.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.order_Cancelled));
                    clearPromoFailed();
                } else {

                    promoText.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.order_green));
                    wsObj.displayMessage(promoText, AppProperty.promoMessage, 0);

                    // When AppProperty.applyVoucher is set, the promo is cleared and points are
                    // fetched if no discount remains.
                    if (wsObj.isOnline() && Util.hasFeatureShow(getString(R.string.show_points))) {
                        if (AppProperty.applyVoucher) {
                            clearPromoFailed();
                            AppProperty.applyVoucher = false;

                            if ((Double.parseDouble(AppProperty.promoDiscount) == 0) && wsObj.isOnline() && Util.hasFeatureShow(getString(R.string.show_points))) {
                                getUserPoints();
                            }
                        }
                    }

                }

                // Totals recompute whichever branch ran above.
                updateCalculationGst();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Downloads all customers, caches them in customerlist.txt and loads them into the search; an
     * empty reply shows "No Users Available".
     */
    public class SyncCustomerData extends AsyncTask<Void, Void, String> {

        public ProgressDialog progressDialog;

        protected void onPreExecute() {
            super.onPreExecute();
            try {
                progressDialog = ProgressDialog.show(MainActivity.activity, "Loading Customers List", "Please Wait...", true, false);
                progressDialog.setCancelable(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            String result;
            try {
                result = wsObj.getAllCustomerstoSync();
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            try {
                if ((aVoid != null && !aVoid.equals(""))) {

                    openDB();
                    // The cache file is written before loading, so the next init finds it
                    // non-empty.
                    Util.writeToFile("customerlist.txt", aVoid);
                    new loadCustomers().execute();

                } else {
                    Toast.makeText(MainActivity.activity, "No Users Available", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Loads promos for the user. With exactly one and auto-apply allowed it is applied once; with
     * more, ApplyPromoActivity opens unless the load was started from init. An empty list disables
     * auto-apply and shows a toast unless the promo_auto_apply feature is on.
     */
    public class LoadPromoCodes extends AsyncTask<Void, Void, Void> {

        public ProgressDialog progressDialog;

        protected void onPreExecute() {
            super.onPreExecute();
            try {
                progressDialog = ProgressDialog.show(MainActivity.activity, "Loading Available Promos", "Please Wait...", true, false);
                progressDialog.setCancelable(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                wsObj.getAllPromoCodesForUser();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void params) {
            super.onPostExecute(params);
            if (!AppProperty.socketException) {
                if (AppProperty.promosForUser.size() > 0) {
                    progressDialog.dismiss();
                    // The flag is cleared before applying, so later loads don't auto-apply again.
                    if ((AppProperty.promosForUser.size() == 1) && Util.hasFeatureShow(getString(R.string.promo_auto_apply)) && mAutoApplyPromo) {
                        mAutoApplyPromo = false;
                        try {
                            mSelectedPromo = AppProperty.promosForUser.get(0);
                            if (mSelectedPromo != null) {
                                promoPosition = getPromoPosition(mSelectedPromo.getPromoId());
                                etpromoCode.setText(mSelectedPromo.getPromoCode());
                                applyPromo.setText("Clear");
                                clearPromoLyt.setVisibility(View.GONE);
                                promoCode = mSelectedPromo.getPromoCode();
                                if (!promoCode.trim().equals("")) {
                                    new applyPromoCode().execute();
                                } else {
                                    wsObj.displayMessage(scrollView, "Invalid Promo Code", 1);
                                    etpromoCode.requestFocus();
                                    YoYo.with(Techniques.Tada)
                                            .duration(700)
                                            .playOn(view.findViewById(R.id.promo_edittext));
                                }
                            } else {
                                wsObj.displayMessage(scrollView, "Invalid Promo Code", 1);
                                etpromoCode.requestFocus();
                                YoYo.with(Techniques.Tada)
                                        .duration(700)
                                        .playOn(view.findViewById(R.id.promo_edittext));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (!mAutoApplyFirst) {
                            try {
                                Intent applyPromoIntent = new Intent(getActivity(),
                                        ApplyPromoActivity.class);
                                startActivityForResult(applyPromoIntent, 123);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                } else {
                    mAutoApplyPromo = false;
                    progressDialog.dismiss();
                    if (AppProperty.socketException) {
                        Toast.makeText(MainActivity.activity, "Error Loading Promos.", Toast.LENGTH_SHORT).show();
                    } else {
                        if (!Util.hasFeatureShow(getString(R.string.promo_auto_apply))) {
                            Toast.makeText(MainActivity.activity, "No Promo Available", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } else {
                Toast.makeText(MainActivity.activity, "Internet connection Not Available, Please Try Again Later", Toast.LENGTH_SHORT).show();
            }

        }
    }

	/**
	 * Fetches customers in the background and, when UILApplication holds any, builds the search
	 * adapter with loadData.
	 */
	public class loadCustomers extends AsyncTask<Void, Void, Void> {

		public ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				wsObj.getAllCustomers();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);

			try {
				// The socket flag is checked first, so a connection error reports no internet even
				// when customers are already cached.
				if(AppProperty.socketException==false) {
					if (UILApplication.getCustomers().size() > 0) {
						try {
							loadData();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						if (AppProperty.socketException) {
							reasonMessage = MessageList.msgServerNotResp;
							showAlertDialog();
						} else {
							Toast.makeText(MainActivity.activity,"No Users Available", Toast.LENGTH_SHORT).show();
						}
					}
				}else{
					Toast.makeText(MainActivity.activity,"Internet connection Not Available, Please Try Again Later", Toast.LENGTH_SHORT).show();
				}
			}catch (Exception e){
				e.printStackTrace();
			}

		}

	}

	/**
	 * Alert for failed or offline submissions. With offline orders enabled, Save sets
	 * hasClickedSave and calls doPositiveClick, which stores the order locally when XML is
	 * pending, and Retry calls doNegativeClick; otherwise Retry calls doPositiveClick and Cancel
	 * closes. It can't be dismissed by tapping outside.
	 */
	public static class MyAlertDialogFragment extends DialogFragment {

		/**
		 * Captured when the dialog object is created, so it acts on the instance current at that
		 * moment.
		 */
		UserDetailsFragment userDetailsFragment = UserDetailsFragment.userDetailsFragment;

		/**
		 * The title resource id travels in the arguments, which are kept if the dialog is
		 * recreated.
		 */
		public static MyAlertDialogFragment newInstance(int title) {
			MyAlertDialogFragment frag = new MyAlertDialogFragment();
			Bundle args = new Bundle();
			args.putInt("title", title);
			frag.setArguments(args);
			return frag;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {

			int title = getArguments().getInt("title");
			AlertDialog.Builder builder = null;

			if (Build.VERSION.SDK_INT >= 21) {
				builder = new AlertDialog.Builder(MainActivity.activity,
						android.R.style.Theme_Material_Light_Dialog);
			} else {
				builder = new AlertDialog.Builder(MainActivity.activity);
			}
			if (AppProperty.showOfflineOrders) {
				return builder
						.setIcon(R.drawable.c_alert)
						.setTitle(title)
						.setCancelable(false)
						.setMessage(
								reasonMessage
										+ "\n"
										+ "Would you like to save the order, It can be synced later by clicking on Sync Order")
						.setPositiveButton(R.string.saveOrder,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										AppProperty.hasClickedSave=true;
										userDetailsFragment.doPositiveClick();
									}
								})

						.setNegativeButton(R.string.retry,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {

										userDetailsFragment.doNegativeClick();

									}
								}).create();
			} else {
				return builder
						.setIcon(R.drawable.c_alert)
						.setTitle(title)
						.setCancelable(false)
						.setMessage(reasonMessage)
						.setPositiveButton(R.string.retry,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {

										userDetailsFragment.doPositiveClick();
									}
								})

						.setNegativeButton(R.string.cancel,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {

										dismiss();

									}
								}).create();
			}
		}
	}
	
	/**
	 * Sends the order built from QueryCartFragment.itemData. A positive count sets the voucher
	 * number ("Offline - N" offline, otherwise the count), empties the local cart and either
	 * creates a document or shows the result, deletes the table's saved order when printing and
	 * clears the cart. A failure goes to doPositiveClick when hasClickedSave is set, otherwise to
	 * the alert.
	 */
	public class orderforquery extends AsyncTask<Void, Void, Integer> {
		public ProgressDialog progressDialog;
		// The order's table, kept for the saved-order look-up: createQuoteRequest clears
		// AppProperty.selectedTable.
		private final int table = AppProperty.selectedTable;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// The voucher number is read again at send time.
			AppProperty.buyerVoucherNo = etVoucherNo.getText().toString()
					.trim();
			try {
				progressDialog = ProgressDialog.show(getActivity(), "",
						"Please Wait...", true, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Integer doInBackground(Void... params) {
			return wsObj.createQuoteRequest(QueryCartFragment.itemData);
		}

		@Override
		protected void onPostExecute(Integer count) {
			super.onPostExecute(count);

			try {
				if(AppProperty.socketException==false) {
					if (count > 0) {
						// Offline voucher numbers reuse the "ordernum" counter last stored by
						// doPositiveClick.
						if (AppProperty.loginStatus.equals("offline"))
							AppProperty.voucherNo = "Offline - "
									+ PreferenceManager.getUserIntPreference(
									getActivity(), "ordernum", 0);
						else
							AppProperty.voucherNo = "" + count;



						try {
							openDB();
							dbHelper.deleteAllCartData();
						} catch (Exception e) {
							e.printStackTrace();
						}


						try {
							if (ClientConfig.createDocument && !ClientConfig.createQuoteStockRequest)
								new createDocument().execute();
							else {
								if(AppProperty.loginStatus.equals("online")){
									if(ClientConfig.createQuoteStockRequest)
										wsObj.displayMessage(etAddress, "Request sent Successfully.", 2);
									else
										wsObj.displayMessage(etAddress, "Order placed Successfully.", 2);
								}else{
									wsObj.displayMessage(
											etAddress,
											"Order saved Successfully! "
													+ " Click Sync Order to Send. Order No: "
													+ AppProperty.voucherNo,
											2);
								}

								// Printed orders were kept as saved orders; remove the one for this table
								if (UILApplication.getAppFeatures().isHas_print()) {
									// The saved order for the order's table is looked up by that
									// key. Its id is passed to DeleteOrder, which parses it as a
									// decimal int.
									if (AppProperty.mSavedOrderList.get(table) != null) {
										SavedOrderResponse sorder = AppProperty.mSavedOrderList
												.get(table);
										new DeleteOrder().execute(sorder.getId());
									}
								}

								// Clears state and navigates only in this branch; createDocument
								// does its own clearing.
								clearListAfterOrder();

							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
						if (AppProperty.hasClickedSave) {
							doPositiveClick();
						} else {
							reasonMessage = "Failed to send request" + "\n";
							showAlertDialog();
						}
					}
				}else{
					if (AppProperty.hasClickedSave) {
						doPositiveClick();
					}else{
						reasonMessage = "Error in Connection!";
						showAlertDialog();
					}
				}
			}catch (Exception e){
				e.printStackTrace();
			}progressDialog.dismiss();
		}
	}

	/**
	 * The background step returns 1, so onPostExecute takes the success path: a toast, emptying
	 * the local cart table, resetting the shared cart state and opening the home or department
	 * screen.
	 */
	public class createDocument extends AsyncTask<Void, Void, Integer> {
		public ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try{
				progressDialog = ProgressDialog.show(MainActivity.activity,
						"Creating Document\n", "Ref - " + AppProperty.voucherNo
								+ "\nPlease Wait... ", true, false);
			}catch(Exception e){
				e.printStackTrace();
			}

		}

		@Override
		protected Integer doInBackground(Void... params) {
			return 1;
		}

		@Override
		protected void onPostExecute(Integer count) {
			super.onPostExecute(count);
			try {
				if (count > 0) {
					if(AppProperty.loginStatus.equals("offline")){
						Toast.makeText(
								MainActivity.activity,
								"Order Saved!!"
										+ " Click Sync Order to Send."
										+ "\nDocument created Successfully.",
								Toast.LENGTH_SHORT).show();
						mPrintBtn.setText(getString(R.string.print_save_order));
					}else
						Toast.makeText(MainActivity.activity,
								"Order placed and Document created Successfully.",
								Toast.LENGTH_LONG).show();
					try {
						openDB();
						dbHelper.deleteAllCartData();

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else
					Toast.makeText(MainActivity.activity,
							"Failed to create Document", Toast.LENGTH_LONG)
							.show();
				progressDialog.dismiss();

				QueryCartFragment.itemData.clear();
				AppProperty.nextaurantCartData.clear();
				AppProperty.total_count = "0";
				AppProperty.total_amount ="0";
				AppProperty.silver_rate= 0.00;

				AppProperty.orderedCart.clear();
				AppProperty.selectedStoreId = "0";
				AppProperty.selectedStoreDetails = "";
				AppProperty.redeemPoints = false;
				PreferenceManager.getUserProfile();
				if (ClientConfig.hasDepartments)
					MainActivity.loadDepartmentFragment();
				else
					MainActivity.loadHomeFragment();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


}
