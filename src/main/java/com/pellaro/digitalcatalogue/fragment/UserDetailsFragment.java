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

public class UserDetailsFragment extends Fragment implements View.OnClickListener, LocationListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, Runnable {

    private FrameLayout frame_next;

    View view;

    /**
     * Request codes are matched in result callbacks, so each one must stay distinct from the other
     * request codes in this class.
     */
    public static final int SIGNUP_REQUEST = 120;

    public static final int LOGIN_REQUEST = 121;

    public static final int SELECT_STORE_REQUEST = 124;
    /**
     * Must not collide with SIGNUP_REQUEST, LOGIN_REQUEST or SELECT_STORE_REQUEST.
     */
    private static final int REQUEST_PROMO = 123;

    EditText etcmpname, etGst, etpan, etVoucherNo, etPincode, etOrderName,
            etmobile, etmailID, etcomment, etAddress, etlandmark, etcity, etTin;
    public static EditText selDate;

    TextInputLayout
           TILetcmpname, TILetlGst, TILetpan, TILetVoucherNo, TILetPincode,
            TILetname, TILetmobile, TILetmailID, TILetcomment, TILetAddress, TILetlandmark, TILetcity
            , TILetCountry, TILetState, TILetTin, TILetorderName
            ;

    public static AutoCompleteTextView etCountry, etState;
    AutoCompleteTextView etname;
    CustomAutoCompleteTextView autoComplete, etpromoCode;
    BadgeView badgeCart;
    DatabaseHelper dbHelper;

    String vatcst, cmpname, pan, name, mobile, mail, comment, country, state,
            address, city, landmark, gst, paymentmode, deliverytype, mPincode, mVoucherNo, deliverytime, mOrderName,
            deliveryTimeSlot;
    static String reasonMessage;
    ImageButton mSubmit;
    LinearLayout vatpanLyt, vattinLyt, pincodeLyt, gstLyt, vatcstCheckboxLyt, compNameLyt, nameLyt, mobileLyt,
            deliveryTimeSlotLyt, addressLyt, cityLyt, stateLyt, countryLyt,
            emailLyt, commentLyt, panLyt, landmarkLyt, deliveryChargesLyt, orderNameLayout;
    String[] states = {"Andaman and Nicobar Islands", "Andhra Pradesh", "Arunachal Pradesh", "Assam", "Bihar", "Chandigarh", "Chhattisgarh", "Dadra and Nagar Haveli", "Daman and Diu", "Delhi", "Goa", "Gujarat", "Haryana", "Himachal Pradesh", "Jammu and Kashmir", "Jharkhand", "Karnataka", "Kerala", "Lakshadweep", "Madhya Pradesh", "Maharashtra", "Manipur", "Meghalaya", "Mizoram", "Nagaland", "Odisha", "Puducherry", "Punjab", "Rajasthan", "Sikkim", "Tamil Nadu", "Telangana", "Tripura", "Uttar Pradesh", "Uttarakhand", "West Bengal"};

    String[] countries = {"India", "Other"};
    CheckBox withcform, withoutcform;
    /**
     * Static, so these values outlive any one fragment instance and are shared by all of them.
     */
    public static double extraCost = 0.00D;
    /**
     * Extra charges keyed by an int seller key. Static and shared like extraCost above.
     */
    public static SparseArray<Double> additionalChargesForSeller = new SparseArray<>();
    public static int year;
    public static int month;
    public static int day;
    public static int hourOfDay;
    public static int currday;
    public static int currMonth;
    public static int currYear;
    ArrayAdapter adapterMonth = null;
    public static final String COURIER = "courier";
    private int REQUEST_LOCATION = 105;

    //epson
    public static int EPSON_REQUEST = 154;
    public EpsonPrintDialog epsonPrintDialog;

    /**
     * Small codes 1 and 2 are separate from the 1xx codes above and must stay unique among all
     * requests this fragment starts.
     */
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    private static final int REQUEST_PRINT = 171;
    private static final int REQUEST_PRINT_DAYBOOK = 172;
    private static final int REQUEST_COURIER = 173;
    public static BluetoothSocket mBluetoothSocket;
    private static final int REQUEST_ADDRESS = 1000;
    /**
     * Standard Bluetooth Serial Port Profile service UUID; it must stay this value for RFCOMM
     * connections to serial devices.
     */
    private UUID applicationUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    BluetoothDevice mBluetoothDevice;
    private ProgressDialog mBluetoothConnectProgressDialog;
    private BluetoothAdapter mBluetoothAdapter;
    public StickerOne actPopUp;
    public static String promoCode;
    Button applyPromo, clearPromo, loadCourierBtn;
    private Button mPrintBtn;
    TextView promoText, mFrieghtTv, mFrieghtTitleTv, mCourier_amountTv, mPackingTv, mPackingTitleTv, mInsuranceTv, mInsuranceTitleTv, tvTitleNote, mStoreDetailsTv, mVolumetric_weightTv;
    LinearLayout mFreightLyt, courierLyt, floorlyt, mLayoutAmountData, promoCodeLyt;
    LinearLayout paymentAmountLyt, courierAmountLyt, pickupLyt, mPackingLyt, mInsuranceLyt, clearPromoLyt, prefered_transport_lyt;
    LinearLayout tax1_lyt, tax2_lyt, tax3_lyt, tax4_lyt, volumetric_weight_lyt, additional_amount_lyt, delivery_amount_lyt, promo_discount_amount_lyt, deliveryDateTimeLyt, shipping_amount_lyt;


    TextView textView_shipping_amount, textView_delivery_amount, textView_discount_amount, textView_tax1, textView_tax1_amount,
            textView_tax2, textView_tax2_amount, textView_tax3, textView_tax3_amount, textView_tax4, textView_tax4_amount,
            textView_additional_amount, textView_total_quantity, textView_amount, textView_nettotal_amount,
            textView_subtotal_amount, mRemeemablePointsTv, mRemeemablePointsTitle, mAvailablePointsTv;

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
     * Static handle used by the static payment callbacks. It holds whichever instance last ran
     * onCreateView, so those callbacks act on that instance's view and fields.
     */
    static UserDetailsFragment userDetailsFragment = null;
    private static WebServices wsObj = new WebServices();
    public static double prodTotalShippingCharges = 0.0;

    /**
     * Values are in milliseconds: updates are requested every 10 000 ms (10 s).
     */
    private static final long INTERVAL = 1000 * 10;
    /**
     * Updates are accepted at most every 1000 ms (1 s), even if other clients request faster
     * fixes.
     */
    private static final long FASTEST_INTERVAL = 1000;
    private static final String TAG = "LocationActivity";
    private LocationRequest mLocationRequest;
    public static Location mLocation = null;
    private Location mCurrentLocation;
    private String mLastUpdateTime;
    public GoogleApiClient mGoogleApiClient;

    private LinearLayout mSignUpLayout, mSelectedAddressLyt;
    private Button mSignUpBtn, mLoginBtn, mPlaceOrderBtn, mSaveBtn, mBillBtn;
    public Button mSelectAddressBtn;
    private TextView mSelectedShippingAdreess;
    private ArrayList<Integer> mCategoryIdList;
    private ArrayList<Integer> mProductIdList;
    private ArrayList<Integer> mQtyList;
    private ArrayList<Courier> mCourierList;
    private ArrayList<String> permissionList;
    private ViewGroup mDesabledLyt;
    private Menu mMenu;
    private FloatingActionButton mAddCustomer;
    private ArrayList<String> mCustomerNameList;
    private ArrayList<String> mOrderStatusList;
    private MaterialRippleLayout mSaveOrderMaterial, mBillMaterial;
    private LinearLayout mPrinterLayout;
    private Class<?> mPrinter;
    public MaterialRippleLayout mSelectAddressLyt;

    private ProgressDialog progressDialog;
    private ArrayList<Integer> mPdIdList;
    private ArrayList<String> mVoucherList;
    private ScrollView scrollView;
    private boolean isPrint;

    List<HashMap<String, String>> aList = new ArrayList<>();
    List<HashMap<String, String>> promoList = new ArrayList<>();
    int custPosition = 0;
    int promoPosition = 0;
    SparseArray<SellerSelectionDialog.SellerBean> sellerIds = new SparseArray<>();
    private Promo mSelectedPromo = null;
    private int ADD_CUSTOMER_REQUEST = 222;

    @BindView(R.id.order_status_lyt)
    LinearLayout mStatusLyt;
    @BindView(R.id.order_status_spn)
    Spinner order_status_spn;

    @BindView(R.id.vouchertype_lyt)
    LinearLayout mVoucherLyt;
    @BindView(R.id.voucher_type_spn)
    Spinner voucher_type_spn;

    private boolean mShippingSelected = false;
    private String preferedTransport = "";
    private String mCurrency = "";
    private String mScreenName = "CheckOut";

    public Button save_online_order_btn;
    public MaterialRippleLayout save_online_order_lyt;
    private boolean isProfileUpdate = false;
    /**
     * Evaluated once, when the fragment object is constructed. Later changes to ClientConfig or
     * AppProperty do not affect an existing instance.
     */
    private boolean applyTax = ClientConfig.applyTax && !AppProperty.DEDUCT_GST_WHILE_CREATING_ORDER;


    private boolean isLoadCourierFirst = true;

    /**
     * Static spinners are shared across instances and keep references to the last bound views.
     */
    static Spinner spSelectFloor, spdeliverytype, sppaymentmode, spTimeSlot;

    public static Calendar cal;
    static final int DATE_DIALOG_ID = 999;

    /**
     * Created with no Looper argument, so it posts to the thread that builds the fragment. Any
     * message, whatever its contents, is taken to mean the device connected. Both the progress
     * dialog and mMenu must be set before a message arrives.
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
     * Static listener that writes the static year/month/day and the static selDate. selDate must
     * be assigned before the dialog can fire.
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

    private boolean slot1 = false, slot2 = false, slot3 = false;
    private boolean mAutoApplyPromo = true;
    private boolean mAutoApplyFirst = false;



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

    public static void showPaymentFailureMessage() {
        // Throws NullPointerException if no fragment view has been created yet, because nothing
        // here catches it.
        wsObj.displayMessage(userDetailsFragment.view, "Transaction failed. Please retry!", 1);
    }

    /**
     * Runs after a payment succeeds. The local cart is cleared first, in its own try, so a
     * database failure still lets the confirmation and state reset below run. Errors in either
     * block are only printed, never rethrown.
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

            // When a document is created, the message, the in-memory cart reset and navigation
            // below are skipped here. Only the quote/stock-request flow and the plain order flow
            // reach them.
            if (ClientConfig.createDocument && !ClientConfig.createQuoteStockRequest) {
                userDetailsFragment.new createDocument().execute(new Void[0]);
            } else {
                // Any status other than "online" is treated as offline: the order is only saved
                // locally and the user is told its voucher number for a later sync.
                if (AppProperty.loginStatus.equals("online")) {
                    if (ClientConfig.createQuoteStockRequest)
                        wsObj.displayMessage(UserDetailsFragment.userDetailsFragment.etAddress, "Request sent Successfully.", 2);
                    else
                        wsObj.displayMessage(UserDetailsFragment.userDetailsFragment.etAddress, "Order placed Successfully.", 2);
                } else
                    wsObj.displayMessage(UserDetailsFragment.userDetailsFragment.etAddress, "Order saved Successfully! Click Sync Order to Send." + " Order No: " + AppProperty.voucherNo, 2);

                // Resets every piece of static cart, promo, store and points state so the next
                // checkout starts empty. Any new cart-related static field should be cleared here
                // too.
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

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_user_details, container, false);
        // Publish this instance before init() so the static payment callbacks can reach it. Until
        // a view has been created, those callbacks see a null or stale fragment.
        userDetailsFragment = this;


        // Fills the @BindView fields from the inflated view. They stay null until this runs, so it
        // must come before anything that touches them.
        ButterKnife.bind(this, view);

        init();


        return view;
    }


}
