package com.pellaro.digitalcatalogue.fragment;
import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.pellaro.async.GetStoreList;
import com.pellaro.async.LocationList;
import com.pellaro.customlistviewswipe.ItemRow;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.Courier;
import com.pellaro.dclist.Customer;
import com.pellaro.dclist.LocateUs;
import com.pellaro.dclist.MessageList;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.UILApplication;
import com.pellaro.digitalcatalogue.WebServices;
import com.milalor.util.CommonUtils;
import com.milalor.util.CustomAutoCompleteTextView;
import com.milalor.util.MaterialRippleLayout;
import com.milalor.util.PreferenceManager;
import com.milalor.util.Util;
import com.readystatesoftware.viewbadger.BadgeView;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order details screen. It builds the buyer form and the delivery, payment, promo, courier and
 * costing sections from ClientConfig, AppProperty and app-feature flags. Much of the state it
 * reads and writes is static and shared through AppProperty.
 */
public class UserDetailsFragment extends Fragment implements View.OnClickListener,
        LocationListener,

        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, Runnable {
    /**
     * Static date state shared by every instance: currday, currMonth and currYear hold today,
     * while day, month and year hold the chosen date.
     */
    public static int currday, day;
    public static int currMonth, month;
    public static int currYear, year;
    public static int hourOfDay;
    public static Calendar cal;
    public static EditText selDate;
    public static AutoCompleteTextView etState, etCountry;
    static Spinner spdeliverytype, sppaymentmode, spTimeSlot;
    static Spinner spSelectFloor;
    public Button mSelectAddressBtn;
    public MaterialRippleLayout mSelectAddressLyt;
    View view;
    String gst;
    CustomAutoCompleteTextView autoComplete;
    TextInputLayout TILetname, TILetcmpname, TILetcity, TILetPincode, TILetAddress, TILetcomment;
    TextInputLayout TILetlandmark, TILetTin, TILetpan, TILetCountry, TILetState, TILetlGst, TILetmailID, TILetmobile;
    TextInputLayout TILetorderName, TILetVoucherNo;
    LinearLayout compNameLyt, cityLyt, countryLyt, landmarkLyt, addressLyt,
            gstLyt, commentLyt, emailLyt;
    AutoCompleteTextView etname;
    EditText etcmpname, etcity, etPincode, etAddress, etcomment, etmailID, etmobile;
    EditText etlandmark, etTin, etpan, etGst;
    EditText etOrderName,etVoucherNo, etSilverRate, etPreferedTransport;
    private Button mPlaceOrderBtn;
    TextView mTVTotalCount, mTVTotalAmount, mTVDeliveryCharge, mFrieghtTv, mInsuranceTv, mPackingTv, mRemeemablePointsTv, mAvailablePointsTv, mRemeemablePointsTitle;
    TextView mInsuranceTitleTv, mPackingTitleTv, mFrieghtTitleTv;
    TextView mPaymentAmountTv;
    TextView mStoreDetailsTv;
    LinearLayout clearPromoLyt, deliveryDateTimeLyt, deliveryChargesLyt, deliveryTimeSlotLyt;
    CustomAutoCompleteTextView etpromoCode;
    Button applyPromo, loadCourierBtn, clearPromo;
    private LinearLayout mTotalLayout, mPlaceOrderLyt, mSelectedAddressLyt;
    BadgeView badgeCart;
    private MaterialRippleLayout mBillMaterial, mSaveOrderMaterial;
    private FrameLayout frame_next;
    LinearLayout mFreightLyt, mPackingLyt, mInsuranceLyt, mLayoutAmountData, mPointsLyt, additional_amount_lyt;
    LinearLayout costing_Layout, courierLyt, courierAmountLyt, floorlyt, delivery_amount_lyt;
    TextView mCourier_amountTv;
    private Button mSignUpBtn, mLoginBtn, mPrintBtn, mBillBtn, mSaveBtn;
    private LinearLayout mPrinterLayout;
    private LinearLayout mSignUpLayout;
    LinearLayout mStoreDetailsLyt;

    ImageButton mSubmit;
    private FloatingActionButton mAddCustomer;

    EditText etCourierDetails;
    private ViewGroup mDesabledLyt;
    private CheckBox mEnableEditCb;
    CheckBox haveLift;
    TextView liftwarningtext;
    private TextView mSelectedShippingAdreess;
    @BindView(R.id.order_status_lyt)
    LinearLayout mStatusLyt;
    /**
     * One WebServices instance shared by all instances of this fragment.
     */
    private static WebServices wsObj = new WebServices();
    private BluetoothAdapter mBluetoothAdapter;
    public GoogleApiClient mGoogleApiClient;
    private ArrayList<Courier> mCourierList;
    private ArrayList<Integer> mCategoryIdList, mProductIdList, mPdIdList, mQtyList;
    private ArrayList<String> mCustomerNameList;
    private ArrayList<String> mOrderStatusList;

/**
 * Wires every view and listener of the screen. Every lookup goes through view, so it must already
 * be inflated, and the hosting activity must be a MainActivity.
 */
private void init()
{
    // Currency prefix: "INR" matches case-insensitively, the code_hash value maps to code_sign,
    // and anything else falls back to USD.
    if (AppProperty.buyerCurrencySymbol.equalsIgnoreCase("INR")) {
        mCurrency = getString(com.pellaro.digitalcatalogue.R.string.Rs);
    } else if (AppProperty.buyerCurrencySymbol.equalsIgnoreCase(getString(com.pellaro.digitalcatalogue.R.string.code_hash))) {
        mCurrency = getString(com.pellaro.digitalcatalogue.R.string.code_sign);
    } else {
        mCurrency = getString(com.pellaro.digitalcatalogue.R.string.USD);
    }
    createLocationRequest();
    mBluetoothAdapter = UILApplication.getBlueTooth();
    permissionList = new ArrayList<>();
    // Build GoogleApiClient with the LocationServices API.
    mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
            .addApi(LocationServices.API)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this)
            .build();

    mCustomerNameList = new ArrayList<>();
    mCategoryIdList = new ArrayList<>();
    mProductIdList = new ArrayList<>();
    mPdIdList = new ArrayList<>();
    mQtyList = new ArrayList<>();


    // The flag is set on MainActivity's window, so it covers everything that window shows until
    // cleared. A failure to set it is only logged.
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
        // Today's date and the chosen date both start as now. The time-slot adapter treats currday
        // == day as today being chosen.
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
                // Activity.showDialog hands this id to MainActivity's dialog creation.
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
    // The font file named by AppProperty.fontStyle is applied to every view under mylayout.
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
    // The selected-address block appears only if the feature is on and the shipping text is
    // already non-empty when init runs.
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
    if (AppProperty.loginStatus.equals("offline")) {
        mPrintBtn.setText(getString(com.pellaro.digitalcatalogue.R.string.print_save_order));
    }
    mPrinterLayout.setVisibility(View.GONE);
    // Print-enabled apps use the restaurant bottom bar instead of the totals bar. The save
    // switch's state persists in the "SAVEANDPRINT" preference.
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
    // For the jewellery application type, the cart's piece, net-weight and gross-weight totals are
    // shown.
    if (Util.getApplicationType(UILApplication.getAppContext().getString(com.pellaro.digitalcatalogue.R.string.application_type))) {
        glitianiLyt.setVisibility(View.VISIBLE);
        piecesLyt.setVisibility(View.VISIBLE);
        netWeightLyt.setVisibility(View.VISIBLE);
        grossWeightLyt.setVisibility(View.VISIBLE);
        netweightTv.setText(AppProperty.total_netweight_jewellery);
        grossweightTv.setText(AppProperty.total_gross_jewellery);
        piecesTv.setText(AppProperty.total_pieces_jewellery);
    }
    // Set true just before the check below, so the costing branch always runs on this screen.
    ClientConfig.showCostingLayout = true;
    // The registration check near the end of init sets this layout's visibility again, so the
    // value set here does not last.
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

    // Costing shows for active buyers, or whenever registration is required. Without registration,
    // an inactive buyer sees it only with showPriceWithoutLogin. Costing is calculated even when
    // the layout is hidden.
    if (ClientConfig.showCostingLayout) {
        if (AppProperty.buyerstatus.equalsIgnoreCase("Active") || !ClientConfig.noUserRegistration) {
            costing_Layout.setVisibility(View.VISIBLE);
        } else {
            if (ClientConfig.showPriceWithoutLogin) {
                costing_Layout.setVisibility(View.VISIBLE);
            } else {
                costing_Layout.setVisibility(View.GONE);
            }
        }
        new calculateCosting().execute();
    } else {
        costing_Layout.setVisibility(View.GONE);
    }
    // Offline mode hides promo codes except in POS mode. The user's promo list is emptied on every
    // init.
    if (ClientConfig.showPromoCode) {
        if (AppProperty.loginStatus.equals("offline") && !Util.hasFeatureShow(getString(com.pellaro.digitalcatalogue.R.string.is_pos))) {
            promoCodeLyt.setVisibility(View.GONE);
            promo_discount_amount_lyt.setVisibility(View.GONE);
        } else {
            promoCodeLyt.setVisibility(View.VISIBLE);
            clearPromoLyt.setVisibility(View.GONE);

            AppProperty.promosForUser.clear();

            // apply the promo automatically once the promo list is loaded
            if (UILApplication.getAppFeatures().isShow_promo_list() && Util.hasFeatureShow(getString(com.pellaro.digitalcatalogue.R.string.promo_auto_apply)) && mAutoApplyPromo) {
                mAutoApplyFirst = true;
                // With no connection, and outside POS mode, only a message is shown and no codes
                // are loaded.
                if (!wsObj.isOnline() && !Util.hasFeatureShow(getString(com.pellaro.digitalcatalogue.R.string.is_pos))) {
                    wsObj.displayMessage(scrollView, MessageList.msgNoInternetConn, 1);
                } else {
                    // While the button still shows the promo_text label, the codes are loaded. Any
                    // other label means a promo state is already shown, so it is cleared and
                    // totals are recalculated.
                    if (applyPromo.getText().toString().trim().equalsIgnoreCase(getString(com.pellaro.digitalcatalogue.R.string.promo_text))) {
                        new LoadPromoCodes().execute();
                    } else {
                        clearPromoFailed();
                        updateCalculationGst();
                    }
                }
            } else if (!UILApplication.getAppFeatures().isShow_promo_list()) {
                // Without a promo list, the button is labelled apply.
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
    // Toggling the lift box always recalculates totals, even while the box is hidden.
    haveLift.setOnCheckedChangeListener(new OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            updateCalculationGst();

        }
    });
    // Totals follow the floor only when floor pricing is on. The lift warning is shown on any
    // selection, whatever showLiftMessage says.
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
    // The store list is fetched only when the feature is on, the device is online and no stores
    // are held yet. The callback replaces the shared list's contents.
    if (Util.hasFeatureShow(getString(com.pellaro.digitalcatalogue.R.string.show_store_location)) && wsObj.isOnline() && AppProperty.storeList.size() == 0) {
        new GetStoreList(getActivity(), new LocationList() {

            @Override
            public void getLocation(ArrayList<LocateUs> list) {
                AppProperty.storeList.clear();
                AppProperty.storeList.addAll(list);
            }
        }).execute();

    }
    // Every selection first resets the chosen store to "0" with no details. Collect-at-store types
    // open the store list only when checkAndRequestPermissions(101) returns true. Totals are
    // recalculated for every type.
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

    checkIsStockRequest();
    // time slots for today are only selectable from the current time onwards
    adapterMonth = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, ClientConfig.timeSlot) {
        // Time-slot rule when validateTimeSlot is on and today is the chosen day from 9:00
        // onwards. Positions 1 to 4 are the 9-12, 12-15, 15-18 and 18-21 windows. Position 5 is
        // always selectable and position 0 never is. Once a window is reached, the slot1, slot2
        // and slot3 flags carry it forward, so every later window stays open. Example at 13:00:
        // position 1 is off, position 2 opens and sets slot2, so positions 3 and 4 open too. On
        // any other day, or before 9:00, every position is enabled.
        @Override
        public boolean isEnabled(int position) {
            if (ClientConfig.validateTimeSlot) {
                // The slot flags are fields that are only ever set in this adapter. A later window
                // opens through them only if the earlier position was queried first.
                if (currday == day && hourOfDay >= 9) {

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
            final View view = super.getDropDownView(position, convertView, parent);
            TextView tv = (TextView) view;
            if (ClientConfig.validateTimeSlot) {
                tv.setTextColor(Color.GRAY);
                if (currday == day && hourOfDay >= 9) {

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
    // The two C-form boxes are kept opposite. Each listener sets the other box to the inverse,
    // which fires the other listener once. CompoundButton only notifies on an actual change, so
    // the bounce ends there. Both listeners store "withcform" as "is withcform checked".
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
    // The initial enabled state follows the checkbox before its listener is attached. Afterwards,
    // each toggle enables or disables the same layout.
    enableFields(mDesabledLyt, mEnableEditCb.isChecked());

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
    // The redeem flag is global. The payable-amount row is shown only while points are being
    // redeemed.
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

    // Restores the saved choice. These setChecked calls fire the listeners above, which rewrite
    // the same preference value.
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
    // vatpanLyt is hidden only when all four of its sections are turned off.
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
    mTVTotalCount.setText(AppProperty.total_count);
    mTVTotalAmount.setText(mCurrency + AppProperty.total_amount);
    //set delivery charge amount

    try {
        // The charge is computed into the text view, then read back without its currency symbol.
        // The row appears only for a non-empty value other than "0", "0.0" or "0.00". A
        // non-numeric value throws NumberFormatException, which is only logged and leaves the
        // row's visibility unchanged.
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
    // The badge shows the number of entries in orderedCart.
    badgeCart.setText(String.format("%d", AppProperty.orderedCart.size()));
    autoComplete.setOnItemClickListener(new OnItemClickListener() {

        private Customer data;

        @Override
        public void onItemClick(AdapterView<?> parent, View vw, int position, long id) {
            this.data = (Customer) parent.getItemAtPosition(position);
            custPosition = getCustomerPosition(Integer.parseInt(this.data.getCustUserId()));
            StringBuilder str = new StringBuilder();

            // Label rule: the name alone when names are shown in the list, else the company. When
            // both are non-empty the label becomes "company/name", or the company alone when names
            // are hidden. A name, city or landmark containing "anyType" is treated as empty.
            // Example: company "C", name "N", city "P", landmark "L", names shown, gives "C/N P
            // L".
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
                // With no city, the app name is appended and is followed by the landmark with no
                // space between.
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

                // The login id fills the mobile field only when it contains no ASCII letter:
                // "12345" is used, while "ab12" leaves the field empty.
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

        // Returns the index in AppProperty.custUserId of the matching id, or 0 when none matches,
        // which cannot be told apart from a match at the first entry. It loops over custName's
        // size, so custName and custUserId must be parallel lists of equal length, and every
        // stored id must parse as an int.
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
    // Every touch opens the customer list. Returning false keeps the normal touch handling.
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
            // Promo adapter items are maps with "id" and "promo" keys. The id must parse as an
            // int, and the code is shown upper-cased.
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

        // Customer search is shown to Agents always and to Sales Executives only outside POS mode.
        // Everyone else gets no search box.
        if (!AppProperty.buyerRole.equalsIgnoreCase("Agent") && (!AppProperty.buyerRole.equalsIgnoreCase("Sales Executive") || Util.hasFeatureShow(getString(com.pellaro.digitalcatalogue.R.string.is_pos)))) {
            autoComplete.setVisibility(View.GONE);
            autoCompLayout.setVisibility(View.GONE);
        } else {
            autoComplete.setVisibility(View.VISIBLE);
            autoCompLayout.setVisibility(View.VISIBLE);
            permissionList.clear();
            // Each permission code is looked up in permissions_list. A code that fails to parse
            // falls back to index 0.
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
            // Customers come from the cached customerlist.txt. When that file is empty they are
            // synced, but only while online.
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
            // The add-customer button appears only with the ADD_CUSTOMER permission.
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
    // Final say on these layouts: without registration, an inactive buyer sees amounts and sign-up
    // instead of place-order, and everyone else gets place-order. POS mode then hides place-order
    // regardless.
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
    ArrayAdapter<String> stateAdapter = new ArrayAdapter<>(getActivity(),
            android.R.layout.simple_list_item_1, this.states);
    etState.setAdapter(stateAdapter);
    etState.setThreshold(1);
    ArrayAdapter<String> countryAdapter = new ArrayAdapter<>(getActivity(),
            android.R.layout.simple_list_item_1, this.countries);

    etCountry.setAdapter(countryAdapter);
    etCountry.setThreshold(1);

    etCountry.setOnItemClickListener(new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only the first entry of countries gets state suggestions. For any other country the
            // state is cleared, and the threshold of 25 characters keeps suggestions from
            // appearing for ordinary input.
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

    etState.addTextChangedListener(new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Any change of the state text clears a chosen courier and shows a message while courier
        // validation is on. This includes the programmatic setText calls made when a customer or a
        // country is picked.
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


    etState.setOnTouchListener(new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            etState.requestFocus();
            // On release, the state list opens only when the first country is chosen. On press or
            // drag, focus moves to the name field and the keyboard is hidden. Returning false lets
            // the view handle the touch as well.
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

    etCountry.setOnTouchListener(new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {


            // Touching the country field moves focus to the name field and hides the keyboard. The
            // event is still passed on.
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
    // Sums volumetric weight times quantity over the cart. Null, blank or "{}" details are
    // skipped, and a missing or empty weight key counts as 0. Example: weights 1.5 and 0.5 with
    // quantities 2 and 4 give 1.5*2 + 0.5*4 = 5.0.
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
                    // A non-numeric weight or quantity drops everything summed so far, and later
                    // rows add again from zero.
                    volumetric_weight = 0;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                volumetric_weight = 0;
            }
        }
    }

    // Only a positive total is shown and saved. At zero, AppProperty.volumetricWeight keeps
    // whatever it already held. The saved JSON holds the displayed text, unit suffix included.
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
    // The courier choice is restored from user preferences when the courier feature is on and
    // login is not offline. Its charge is fetched only when both a name and a non-zero id were
    // saved and the device is online.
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

    if (UILApplication.getAppFeatures().isHas_print() && UILApplication.getAppFeatures().isBlutooth_printer()) {
        initBluetoothPrinterDialog();
    }
    // For instant orders with auto-place on, the order is submitted at once. It clicks print when
    // that button is visible, otherwise place-order.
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
    // updateOrderStatus is a comma-separated list. With several entries, each goes to the status
    // list if it is in ClientConfig.filterOrder, to the voucher list if it is in
    // AppProperty.voucherLIst, and is dropped otherwise. A single entry not in filterOrder goes to
    // the voucher list without that check. Example: "A,B,C", with A a filter status, B a voucher
    // type and C neither, gives statuses [A] and vouchers [B].
    if (UILApplication.getAppFeatures().isShow_instant_order_status() && !AppProperty.updateOrderStatus.isEmpty()) {
        mStatusLyt.setVisibility(View.VISIBLE);
        // Initial spinner positions come from the remembered selections. They default to 0 and
        // stay 0 when there is only a single entry.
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
        if (mOrderStatusList.size() > 0) {
            ArrayAdapter<String> status_adapter = new ArrayAdapter<>(getActivity(),
                    com.pellaro.digitalcatalogue.R.layout.item_status_spinner, com.pellaro.digitalcatalogue.R.id.tv, mOrderStatusList);
            order_status_spn.setAdapter(status_adapter);
            order_status_spn.setSelection(orderpostion);
            mStatusLyt.setVisibility(View.VISIBLE);
            // The chosen status is also kept in the "selected_enquirys" preference, here and on
            // every later selection.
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

                // A sales-order voucher shows the status spinner and takes its current status. Any
                // other voucher type hides it and uses its own name as the order status, which is
                // not written to "selected_enquirys".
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
}
