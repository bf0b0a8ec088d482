/*
 * Shows one order taken from AppProperty.selectedQuoteDetails: a RecyclerView with one row per
 * product, and a bottom sheet that sums the amount, discount, GST by rate, freight, insurance,
 * packing, charges, redeemed points and round-off. onCreate fills the list and the tax totals
 * first; updateCalculationGST then builds the summary from them, and calculatePoints reads the net
 * total it wrote. Button handlers set the static selectionType before opening
 * MyAlertDialogFragment, whose positive button branches on it to cancel or reschedule. Static
 * fields carry the tapped product's entries, name, image and quantity fields into
 * ShowProdFragment. AsyncTasks cancel, reschedule, fetch payment parameters and download a PDF for
 * printing.
 */
package com.pellaro.digitalcatalogue;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.PowerManager;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.paytm.pgsdk.PaytmMerchant;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.AtomPayment;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.Constants;
import com.pellaro.dclist.MessageList;
import com.pellaro.dclist.MyRecyclerAdapter;
import com.pellaro.dclist.PaytmData;
import com.pellaro.dclist.QuoteDetails;
import com.milalor.util.CommonUtils;
import com.milalor.util.FeedbackAlertDialog;
import com.milalor.util.HttpConnector;
import com.milalor.util.MaterialRippleLayout;
import com.milalor.util.MyToastMessage;
import com.milalor.util.PreferenceManager;
import com.milalor.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most view and selection fields are static so that the static nested dialog fragments can reach
 * them. Each new instance overwrites them in onCreate or on a list tap, so they hold whatever the
 * latest onCreate or tap stored.
 */
public class InputQueryCart extends BaseActivity {
    /**
     * Image view in ShowProdFragment's layout. It is assigned in onCreateDialog and given the
     * bitmap loaded by the list tap.
     */
    public static ImageView editProdImg;
    /**
     * Product image for the tapped row. It is taken from the image loader's memory cache, or else
     * decoded from its disk cache file. It stays null when neither has it, and the dialog then
     * shows no image.
     */
    public static Bitmap bitmap;
    public String mScreenName = "OrderDetails";
    /**
     * Besides showing the products, recyclerView is the anchor view for the reschedule and
     * cancel-refusal messages. scroll is the container in ShowProdFragment that receives the built
     * variant table.
     */
    static RecyclerView recyclerView;
    static LinearLayout scroll;
    /**
     * Parallel lists for the variant table: index i in each list describes the same quote entry.
     * AsyncTaskRunner.onPreExecute clears them, addView appends one value per entry, and
     * tableLayout reads them by that shared index.
     */
    static ArrayList<String> itemcodeArr = new ArrayList<>();
    static ArrayList<String> sizeArr = new ArrayList<>();
    static ArrayList<String> price1Arr = new ArrayList<>();
    static ArrayList<String> qtyArr = new ArrayList<>();
    static ArrayList<String> colorArr = new ArrayList<>();
    static ArrayList<String> pdIdArr = new ArrayList<>();
    /**
     * Static references to the current activity, set in onCreate. The static fragments and the
     * payment callbacks use them for toasts and dialogs, and to start CancelOrders and the time
     * picker.
     */
    private static Context mContext;
    private static InputQueryCart inputQueryCart;
    private static WebServices wsObj = new WebServices();
    /**
     * Every quantity field made by editText is appended here. The list tap clears the list before
     * opening a dialog. The submit button reads each field's tag as a product detail id and its
     * text as the new quantity.
     */
    private static List<EditText> editTextList = new ArrayList<>();
    /**
     * Vertical container created anew in AsyncTaskRunner.onPreExecute for each dialog. addView
     * fills it with the table and adds it to scroll.
     */
    private static LinearLayout linearLayout;
    private static MyRecyclerAdapter adapter;
    /**
     * Sum of quantities over the tapped product's entries. It is reset to 0 on the tap and again
     * when the dialog is built, then accumulated in addView and written to the total quantity
     * field.
     */
    private static int totQty = 0;
    /**
     * Product id of the tapped row. It is the key into the sparse quote detail map and is passed
     * to CommonUtils.inputQueryCartModify on submit.
     */
    private static int selectedProductId = 0;
    private static String prodName;
    private static String prodItemcode;
    /**
     * Static progress dialog shared by three callers: the list tap, the dialog's submit button and
     * ReScheduleOrder. ReScheduleOrder reuses it when it is already showing.
     */
    public static ProgressDialog progressDialog;
    /**
     * Used by two flows: the print download, where DownloadTask shows it, and showProgressDialogs
     * for CancelOrders. dissmissProgressDialog sets it to null, after which isProgressShowing
     * returns false.
     */
    ProgressDialog mProgressDialog;
    private static LinearLayout mCourierLyt;
    private static LinearLayout volumetricWeightLyt;
    private static LinearLayout freight_lyt;
    private static LinearLayout insurance_lyt;
    private static LinearLayout packing_lyt;
    private static LinearLayout costing_Layout;
    private static LinearLayout amt_lyt;
    private static LinearLayout net_total_lyt;
    private static LinearLayout tax1_lyt;
    private static LinearLayout tax2_lyt;
    private static LinearLayout tax3_lyt;
    private static LinearLayout tax4_lyt;
    private static LinearLayout sub_total_lyt;
    private static LinearLayout shipping_amount_lyt;
    private static LinearLayout promo_amount_lyt;
    private static LinearLayout additional_charge_lyt;
    private static LinearLayout delivery_charge_lyt;
    private static LinearLayout gross_total_lyt;
    private static LinearLayout mRoundoffLyt;
    TextView textView_amount;
    TextView textView_subtotal_amount;
    TextView textView_shipping_amount;
    TextView textView_delivery_charges;
    TextView textView_additional_charges;
    TextView textView_discount_amount;
    TextView textView_nettotal_amount;
    TextView textView_total_quantity;
    TextView textView_tax1;
    TextView textView_tax1_amount;
    TextView textView_tax2;
    TextView textView_tax2_amount;
    TextView textView_tax3;
    TextView textView_tax3_amount;
    TextView textView_tax4;
    TextView textView_tax4_amount;
    TextView textview_courier;
    TextView textview_volumetric_weight;
    TextView textview_freight;
    TextView textview_freight_amount;
    TextView textview_insurance;
    TextView textview_insurance_amount;
    TextView textview_packing;
    TextView textview_packing_amount;
    TextView textView_grosstotal_amount;
    TextView mPointsUsedTv;
    TextView mPointsUsedTitle;
    TextView mPayableAmountTv;
    TextView mRoundoffAmountTv;
    TextView mRoundOffTitleTv;
    /**
     * Quote entries of the tapped product, one per size or colour variant. addView builds the
     * table from them and reads column availability from the first entry.
     */
    private static ArrayList<QuoteDetails> selectedItemQuoteDetails = new ArrayList<>();
    /**
     * Last action chosen: CANCEL_ORDER, PRINT_ORDER or RESCHEDULE_ORDER. MyAlertDialogFragment's
     * positive button branches on it. After a cancel it is also the result code handed to the
     * calling activity, which is 10 in that case.
     */
    private static int selectionType = 0;
    private final static int CANCEL_ORDER = 10;
    private final static int PRINT_ORDER = 20;
    private final static int RESCHEDULE_ORDER = 30;
    private String mCurrency;
    private String mPaymentType;
    private BottomSheetBehavior mBottomSheetBehavior;
    /**
     * Shipping per unit times quantity, summed in onCreate over the first entry of each product.
     * updateCalculationGST shows it and adds it to the net total.
     */
    private double shippingAmt = 0;
    /**
     * Sum of the four per-rate GST totals from onCreate. It is reset to 0 before the loop and
     * added to the gross total in updateCalculationGST.
     */
    private double taxTotal = 0;
    private Button mInvoiceBtn, mViewEstimate;
    private MaterialRippleLayout view_invoice_lyt, view_estimate_lyt, mCancelLyt, paymentOrderLyt;
    TextView textOrderSummary;
    private LinearLayout commentLyt, gstinLyt;
    private TextView textView_comments, textView_gstin;
    TextView tvTitleNote;
    private LinearLayout mPointsLyt;
    /**
     * Status of the shown order, replaced in onCreate from the quote details. The cancel button
     * compares it with the cancellable statuses. Because it is static, it keeps the value of the
     * last order that was opened.
     */
    private static String currentOrderStatus = "Delivered";

    private Tracker mTracker;

    /**
     * Builds the variant table for ShowProdFragment: an empty first row, one row per index of
     * sizeArr, then an empty last row. Each row holds only the columns whose flag is set, in the
     * order item code, size, colour, price, quantity. The flags must therefore match the header
     * views that addView hides. Every list needs at least sizeArr.size() entries. Example: with
     * sizeAvl and priceAvl set and two variants, each middle row has three cells: size, price and
     * quantity.
     */
    public static TableLayout tableLayout(ArrayList<String> itemcodeArr, ArrayList<String> sizeArr, ArrayList<String> colorArr, ArrayList<String> price1Arr, ArrayList<String> qtyArr, ArrayList<String> pdIdArr, boolean colorAvl, boolean priceAvl, boolean sizeAvl, boolean itemcodeAvl) {
        TableLayout details = new TableLayout(UILApplication.getAppContext());
        details.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT));

        // Shared row parameters with weight 1. Rows take the full width, and the cells inside
        // divide that width by their own weights.
        TableRow.LayoutParams trparams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 1);
        TableRow bunchTextRow = new TableRow(UILApplication.getAppContext());
        bunchTextRow.setOrientation(LinearLayout.HORIZONTAL);
        bunchTextRow.setLayoutParams(trparams);
        details.addView(bunchTextRow);

        // sizeArr fixes the row count. addView appends to every list once per entry, so all the
        // lists have the same length.
        for (int i = 0; i < sizeArr.size(); i++) {
            bunchTextRow = new TableRow(UILApplication.getAppContext());
            bunchTextRow.setLayoutParams(trparams);
            if (itemcodeAvl) {
                bunchTextRow.addView(textView("Text Tag", itemcodeArr.get(i)));
            }
            if (sizeAvl) {
                bunchTextRow.addView(textView("Text Tag", sizeArr.get(i)));
            }
            if (colorAvl) {
                bunchTextRow.addView(textView("Text Tag", colorArr.get(i)));
            }

            if (priceAvl) {
                bunchTextRow.addView(textView("Text Tag", price1Arr.get(i)));
            }

            // When quantities are editable, the cell is an EditText tagged with the entry's
            // product detail id, which the submit button parses back. Otherwise the quantity is
            // plain text.
            if (ClientConfig.quoteDetailsQtyEditable) {
                bunchTextRow.addView(editText(pdIdArr.get(i), "Qty", qtyArr.get(i), true));
            } else {
                bunchTextRow.addView(textView("Text Tag", qtyArr.get(i)));
            }

            details.addView(bunchTextRow);
        }
        // Trailing empty row, matching the blank row added before the loop.
        bunchTextRow = new TableRow(UILApplication.getAppContext());
        bunchTextRow.setLayoutParams(trparams);
        details.addView(bunchTextRow);

        return details;
    }

    /**
     * Table cell with width 0 and weight 1, which makes all cells in a row equal: a row of three
     * cells gives each one third of the width. Every cell carries the same fixed tag.
     */
    public static TextView textView(String tag, String text) {
        TableRow.LayoutParams params = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1);
        params.setMargins(0, 10, 0, 0);
        TextView textView = new TextView(UILApplication.getAppContext());
        textView.setTag(tag);
        textView.setText(text);
        textView.setTextColor(Color.BLACK);
        textView.setLayoutParams(params);
        return textView;
    }

    /**
     * Numeric quantity cell for the variant table. The tag is the product detail id as a string,
     * which submit later parses with Integer.parseInt. The focus argument decides both whether the
     * field can take focus and whether it is enabled. Each field is also added to editTextList.
     */
    public static EditText editText(String tag, String hint, String text, boolean focus) {
        TableRow.LayoutParams params = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1);
        params.setMargins(0, 10, 0, 0);

        final EditText editText = new EditText(UILApplication.getAppContext());
        editText.setTag(tag);
        editText.setHint(hint);
        editText.setHintTextColor(Color.LTGRAY);
        editText.setSingleLine(true);
        editText.setBackgroundResource(R.drawable.underline);
        editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        editText.setImeActionLabel("Next", 1);
        editText.setTextColor(Color.BLACK);
        editText.setText(text);
        editText.setEnabled(true);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setLayoutParams(params);
        editText.setFocusable(focus);
        editText.setEnabled(focus);
        // On touch, a field holding "0", "0.0" or "." is emptied, so the user can type a quantity
        // without first deleting the placeholder. Returning false leaves focus and cursor handling
        // to the view.
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if ((editText.getText().toString().trim().equals("0")) || (editText.getText().toString().trim().equals("0.0")) || (editText.getText().toString().trim().equals("."))) {
                    editText.setText("");
                }
                return false;
            }
        });
        // This registration is the only link between the table and the submit button. A field made
        // without this call would not be saved.
        editTextList.add(editText);
        return editText;
    }

    /**
     * Fills the screen from AppProperty.selectedQuoteDetails, and the order of steps matters.
     * setupListViewAdapter must create the adapter before the detail loop inserts rows. The loop
     * must fill shippingAmt and taxTotal before updateCalculationGST reads them. Failures while
     * reading the details are caught and logged, keeping whatever rows and totals were built up to
     * that point.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_view);
        // Locked to portrait, so rotating the device does not change the layout.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        SplashScreen.OrderId = 0;
        //Normal font style
        Typeface fontStyle = Typeface.createFromAsset(getAssets(), AppProperty.fontStyle);
        /**
         * Set Font style to the whole layout
         */
        ViewGroup mViewGroup = (ViewGroup) findViewById(R.id.mylayout);
        // Applies the asset font to the whole view tree under R.id.mylayout in one call.
        wsObj.setFont(mViewGroup, fontStyle);
        // Chooses the currency prefix used for every amount on this screen. INR gives R.string.Rs,
        // a buyer symbol matching R.string.code_hash gives R.string.code_sign, and anything else
        // gives R.string.USD.
        if (AppProperty.buyerCurrencySymbol.equalsIgnoreCase("INR")) {
            mCurrency = getString(R.string.Rs);
        } else if (AppProperty.buyerCurrencySymbol.equalsIgnoreCase(getString(R.string.code_hash))) {
            mCurrency = getString(R.string.code_sign);
        } else {
            mCurrency = getString(R.string.USD);
        }
        mContext = this;
        inputQueryCart = this;
        // Gets the analytics tracker from the application object; the screen name is sent once per
        // creation.
        mTracker = ((UILApplication) getApplication()).getDefaultTracker();
        sendScreenName(mScreenName);

        // Creates the adapter and the row tap handler. This must run before the detail loop below,
        // which inserts into the adapter.
        setupListViewAdapter();
        /**
         * Set Task Icon and Color
         */
        try {
            // A failure while styling the task entry is only logged and does not stop setup.
            wsObj.setTaskIconAndColor(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        view_invoice_lyt = (MaterialRippleLayout) findViewById(R.id.view_invoice_lyt);
        view_estimate_lyt = (MaterialRippleLayout) findViewById(R.id.view_estimate_lyt);
        mCancelLyt = (MaterialRippleLayout) findViewById(R.id.material_cancel_order);
        mInvoiceBtn = (Button) findViewById(R.id.view_invoice_btn);
        mViewEstimate = (Button) findViewById(R.id.view_estimate_btn);

        TextView textView1 = (TextView) findViewById(R.id.text1);
        TextView textView2 = (TextView) findViewById(R.id.text2);
        TextView textView3 = (TextView) findViewById(R.id.text3);
        TextView textView4 = (TextView) findViewById(R.id.text4);
        LinearLayout textView1Lyt = (LinearLayout) findViewById(R.id.compNameLyt);
        LinearLayout textView2Lyt = (LinearLayout) findViewById(R.id.userNameLyt);
        LinearLayout textView4Lyt = (LinearLayout) findViewById(R.id.userCityLyt);
        costing_Layout = (LinearLayout) findViewById(R.id.costing_Layout);
        textView_amount = (TextView) findViewById(R.id.textView_amount);
        textView_subtotal_amount = (TextView) findViewById(R.id.textView_subtotal_amount);
        textView_shipping_amount = (TextView) findViewById(R.id.textView_shipping_amount);
        textView_delivery_charges = (TextView) findViewById(R.id.textView_delivery_charges);
        textView_additional_charges = (TextView) findViewById(R.id.textView_additional_charges);
        textView_discount_amount = (TextView) findViewById(R.id.textView_discount_amount);
        textView_nettotal_amount = (TextView) findViewById(R.id.textView_nettotal_amount);
        textView_total_quantity = (TextView) findViewById(R.id.textView_total_quantity);
        textOrderSummary = (TextView) findViewById(R.id.tv_order_summary);
        textView_gstin = (TextView) findViewById(R.id.textView_gstin);
        textView_comments = (TextView) findViewById(R.id.textView_comments);
        gstinLyt = (LinearLayout) findViewById(R.id.gstin_lyt);
        commentLyt = (LinearLayout) findViewById(R.id.comment_lyt);

        // The collapsed sheet shows only the summary title. Before layout, the title's width and
        // height are 0, which as MeasureSpec values means UNSPECIFIED. The measured height is
        // therefore the text's natural height, and it becomes the peek height.
        mBottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet));
        textOrderSummary.measure(textOrderSummary.getWidth(), textOrderSummary.getHeight());
        mBottomSheetBehavior.setPeekHeight(textOrderSummary.getMeasuredHeight());
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        // Opens the server's invoice page for AppProperty.selQuoteUID in a browser. Without a
        // connection, only a message is shown.
        mInvoiceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (wsObj.isOnline()) {
                    String estimateUrl = ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath + "/GetInvoice?id=" + AppProperty.selQuoteUID;
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(estimateUrl));
                    startActivity(browserIntent);
                } else {
                    /**
                     * Display Network Error
                     */
                    wsObj.displayMessage(view, MessageList.msgNoInternetConn, Toast.LENGTH_SHORT);
                }

            }
        });

        // Same as the invoice button, but opens the estimate page.
        mViewEstimate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (wsObj.isOnline()) {
                    String estimateUrl = ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath + "/GetEstimate?id=" + AppProperty.selQuoteUID;
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(estimateUrl));
                    startActivity(browserIntent);
                } else {
                    /**
                     * Display Network Error
                     */
                    wsObj.displayMessage(view, MessageList.msgNoInternetConn, Toast.LENGTH_SHORT);
                }

            }
        });

        // Each time the sheet collapses, the peek height is set again from the title's measured
        // height.
        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    mBottomSheetBehavior.setPeekHeight(textOrderSummary.getMeasuredHeight());
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
        textOrderSummary.performClick();
        // Tapping the title collapses the sheet when it is expanded, and expands it from any other
        // state.
        textOrderSummary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else {
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        });

        textView_tax1 = (TextView) findViewById(R.id.textView_tax1);
        textView_tax1_amount = (TextView) findViewById(R.id.textView_tax1_amount);
        textView_tax2 = (TextView) findViewById(R.id.textView_tax2);
        textView_tax2_amount = (TextView) findViewById(R.id.textView_tax2_amount);
        textView_tax3 = (TextView) findViewById(R.id.textView_tax3);
        textView_tax3_amount = (TextView) findViewById(R.id.textView_tax3_amount);
        textView_tax4 = (TextView) findViewById(R.id.textView_tax4);
        textView_tax4_amount = (TextView) findViewById(R.id.textView_tax4_amount);
        textview_freight = (TextView) findViewById(R.id.textView_freight);
        textview_freight_amount = (TextView) findViewById(R.id.textView_freight_amount);
        textview_insurance = (TextView) findViewById(R.id.textView_insurance);
        textview_insurance_amount = (TextView) findViewById(R.id.textView_insurance_amount);
        textview_packing = (TextView) findViewById(R.id.textView_packing);
        textview_packing_amount = (TextView) findViewById(R.id.textView_packing_amount);
        textview_courier = (TextView) findViewById(R.id.textView_courier);
        textview_volumetric_weight = (TextView) findViewById(R.id.textView_volumetric_weight);
        mPointsUsedTv = (TextView) findViewById(R.id.textView_points_used);
        mPointsUsedTitle = (TextView) findViewById(R.id.points_redeemed_title);
        mPayableAmountTv = (TextView) findViewById(R.id.textView_payable_amount);
        mRoundoffAmountTv = (TextView) findViewById(R.id.textView_roundoff_amount);
        mRoundOffTitleTv = (TextView) findViewById(R.id.round_off_tv);


        mPointsLyt = (LinearLayout) findViewById(R.id.points_lyt);
        tax1_lyt = (LinearLayout) findViewById(R.id.tax1_lyt);
        tax2_lyt = (LinearLayout) findViewById(R.id.tax2_lyt);
        tax3_lyt = (LinearLayout) findViewById(R.id.tax3_lyt);
        tax4_lyt = (LinearLayout) findViewById(R.id.tax4_lyt);
        freight_lyt = (LinearLayout) findViewById(R.id.freight_lyt);
        insurance_lyt = (LinearLayout) findViewById(R.id.insurance_lyt);
        packing_lyt = (LinearLayout) findViewById(R.id.packing_lyt);
        mCourierLyt = (LinearLayout) findViewById(R.id.courier_lyt);
        volumetricWeightLyt = (LinearLayout) findViewById(R.id.volumetric_weight_lyt);
        net_total_lyt = (LinearLayout) findViewById(R.id.net_total_lyt);
        sub_total_lyt = (LinearLayout) findViewById(R.id.sub_total_lyt);
        amt_lyt = (LinearLayout) findViewById(R.id.amt_lyt);
        shipping_amount_lyt = (LinearLayout) findViewById(R.id.shipping_amount_lyt);
        promo_amount_lyt = (LinearLayout) findViewById(R.id.promo_amount_lyt);
        gross_total_lyt = (LinearLayout) findViewById(R.id.gross_total_lyt);
        additional_charge_lyt = (LinearLayout) findViewById(R.id.additional_charges_lyt);
        delivery_charge_lyt = (LinearLayout) findViewById(R.id.delivery_charges_lyt);
        mRoundoffLyt = (LinearLayout) findViewById(R.id.round_off_layout);
        textView_grosstotal_amount = (TextView) findViewById(R.id.textView_gross_sub_total);

        // Buyer company, name and city rows are hidden according to ClientConfig flags; their
        // texts are set either way.
        if (!ClientConfig.showusercompanyname) {
            textView1Lyt.setVisibility(View.GONE);
        }
        if (!ClientConfig.showusername) {
            textView2Lyt.setVisibility(View.GONE);
        }
        if (!ClientConfig.showusercity) {
            textView4Lyt.setVisibility(View.GONE);
        }

        textView1.setText(AppProperty.buyercompanyName);
        textView2.setText(AppProperty.buyerName);
        textView4.setText(AppProperty.buyercity);

        // Shows the order number when one is present, and otherwise the numeric PO number.
        if (AppProperty.selOrderNumber != null && !AppProperty.selOrderNumber
                .isEmpty()) {
            textView3.setText(AppProperty.selOrderNumber);
        } else {
            textView3.setText(String.format("%d", AppProperty.selPONumber));
        }

        // The invoice button needs both a quote UID and a Delivered status, compared ignoring
        // case. The estimate button below needs only the UID.
        if (AppProperty.selQuoteUID != null && !AppProperty.selQuoteUID.toString().isEmpty() && AppProperty.selectedQuoteDetails.getStatus().equalsIgnoreCase("Delivered")) {
            view_invoice_lyt.setVisibility(View.VISIBLE);

        } else {
            view_invoice_lyt.setVisibility(View.GONE);
        }

        if (AppProperty.selQuoteUID != null && !AppProperty.selQuoteUID.toString().isEmpty()) {
            view_estimate_lyt.setVisibility(View.VISIBLE);
        } else {
            view_estimate_lyt.setVisibility(View.GONE);
        }
        /**
         * Cancel Order Button
         */
        Button cancelBtn = (Button) findViewById(R.id.cancel_order);
        Button payBtn = (Button) findViewById(R.id.payment_order);
        /**
         * Print Order Button
         */
        Button printBtn = (Button) findViewById(R.id.print_order);
        /**
         * ReSchedule Order Button
         */
        Button reScheduleBtn = (Button) findViewById(R.id.reschedule_order);
        MaterialRippleLayout resOrderLyt = (MaterialRippleLayout) findViewById(R.id.res_order_lyout);
        paymentOrderLyt = (MaterialRippleLayout) findViewById(R.id.material_payment_order);
        // Reschedule visibility comes from ClientConfig first. The status check further down hides
        // it again for cancelled or delivered orders.
        if (ClientConfig.allowReschedule) {
            resOrderLyt.setVisibility(View.VISIBLE);
        } else {
            resOrderLyt.setVisibility(View.GONE);
        }

        // Starts MakePaytmPayment with the quote id. The server's response supplies the parameters
        // for the payment SDK.
        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MakePaytmPayment().execute(String.valueOf(AppProperty.selectedQuoteDetails.getQuoteId()));
            }
        });

        // Each action button is null-checked before it is wired, so a layout without that button
        // is tolerated.
        if (printBtn != null) {
            printBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With createPDFOnDevice set, the createDocument task prints the file already
                    // named by AppProperty.fileCreatedtoPrint. Otherwise DownloadTask first saves
                    // a PDF and then prints it.
                    selectionType = PRINT_ORDER;
                    if (ClientConfig.createPDFOnDevice) {
                        new createDocument().execute();
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mProgressDialog = new ProgressDialog(InputQueryCart.this, android.R.style.Theme_Material_Light_Dialog);
                        } else {
                            mProgressDialog = new ProgressDialog(InputQueryCart.this);
                        }
                        //Set progressdialog title
                        mProgressDialog.setMessage("Downloading file to Print, Please Wait...");
                        // The dialog starts indeterminate. It becomes a 0 to 100 bar only when
                        // DownloadTask publishes progress, which needs a known content length.
                        mProgressDialog.setIndeterminate(true);
                        // Progress dialog horizontal style
                        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        mProgressDialog.setCancelable(true);

                        // DownloadTask shows mProgressDialog itself in onPreExecute, so the dialog
                        // must be configured before execute is called.
                        final DownloadTask downloadTask = new DownloadTask(InputQueryCart.this);
                        downloadTask.execute();

                        // Cancelling the dialog cancels the task with interruption. The task then
                        // releases its wake lock in onCancelled instead of printing.
                        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                downloadTask.cancel(true);
                            }
                        });
                    }
                }
            });
        }

        if (cancelBtn != null) {
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // selectionType is set before the dialog opens, because the dialog's positive
                    // button reads it to decide what to do.
                    selectionType = CANCEL_ORDER;

                    // Only the statuses listed from string resources, compared ignoring case, can
                    // be cancelled. Any other status only gets a message.
                    if (!currentOrderStatus.equalsIgnoreCase(getString(R.string.ordered)) &&
                            !currentOrderStatus.equalsIgnoreCase(getString(R.string.approved)) &&
                            !currentOrderStatus.equalsIgnoreCase(getString(R.string.pending)) &&
                            !currentOrderStatus.equalsIgnoreCase(getString(R.string.on_hold)) &&
                            !currentOrderStatus.equalsIgnoreCase(getString(R.string.quotation)) &&
                            !currentOrderStatus.equalsIgnoreCase(getString(R.string.new_order)) &&
                            !currentOrderStatus.equalsIgnoreCase(getString(R.string.enquiry_status)) &&
                            !currentOrderStatus.equalsIgnoreCase(getString(R.string.order_form))) {
                        // Packing, Processing, In Process and Shipping read as "under", and every
                        // other status reads as "has been". A Delivered order therefore shows
                        // "Order has been Delivered, Cannot be Cancelled".
                        if (currentOrderStatus.equalsIgnoreCase("Packing") || currentOrderStatus.equalsIgnoreCase("Processing") || currentOrderStatus.equalsIgnoreCase("In Process") || currentOrderStatus.equalsIgnoreCase("Shipping")) {
                            wsObj.displayMessage(recyclerView, "Order is under " + currentOrderStatus + ", Cannot be Cancelled", Toast.LENGTH_LONG);
                        } else {
                            wsObj.displayMessage(recyclerView, "Order has been " + currentOrderStatus + ", Cannot be Cancelled", Toast.LENGTH_LONG);
                        }
                    } else {
                        // The confirmation passes the current status along, so it can be returned
                        // to the calling activity with the result.
                        showDialog("Order once Cancelled cannot be changed", R.drawable.cancel_order, "Dismiss", "Cancel Order", currentOrderStatus);
                    }
                }
            });
        }

        if (reScheduleBtn != null) {
            reScheduleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A positive preferred delivery time is shown first, with a confirmation. When
                    // none is set, the picker opens directly and selectionType is left unchanged.
                    if (AppProperty.selectedQuoteDetails.getPreferredDeliveryTime() > 0) {
                        selectionType = RESCHEDULE_ORDER;
                        Calendar cal = Calendar.getInstance();
                        cal.setTimeInMillis(AppProperty.selectedQuoteDetails.getPreferredDeliveryTime());
                        cal.setTimeZone(TimeZone.getDefault());
                        // Only a minute value of 0 is padded, so a full hour reads as 14:00 rather
                        // than 14:0.
                        String mins = String.format("%d", cal.get(Calendar.MINUTE));
                        if (mins.equals("0")) {
                            mins = "00";
                        }
                        // Builds day/short month name/year hour:minute from the stored time, using
                        // a 24-hour hour.
                        String prevused = cal.get(Calendar.DATE) + "/" + new SimpleDateFormat("MMM").format(cal.getTime()) + "/" + cal.get(Calendar.YEAR) + " " + cal.get(Calendar.HOUR_OF_DAY) + ":" + mins;
                        showDialog("Previous Time is(IST):\n" + prevused + "\n\nDo you want to Re-Schedule this order?", R.drawable.c_alert, "Dismiss", "Re-schedule", AppProperty.selectedQuoteDetails.getStatus());
                    } else {
                        showScheduleTimeDialog();
                    }
                }
            });
        }

        try {
            // Holds every quote entry; a product with several sizes or colours appears once per
            // variant.
            List<QuoteDetails> selectionQuoteDetails = AppProperty.selectedQuoteDetails.getQuoteDetails();

            mPaymentType = AppProperty.selectedQuoteDetails.getPaymentMode();
            currentOrderStatus = AppProperty.selectedQuoteDetails.getStatus();
            // Cancel and reschedule send selQuoteId; screens opened by a link do not set it.
            AppProperty.selQuoteId = AppProperty.selectedQuoteDetails.getQuoteId();
            // Payment is offered only for accepted or approved orders, and only when the
            // show_paytm_payment feature is enabled.
            if ((currentOrderStatus.equalsIgnoreCase("accepted") || currentOrderStatus.equalsIgnoreCase("approved")) && Util.hasFeatureShow(getString(R.string.show_paytm_payment))) {
                paymentOrderLyt.setVisibility(View.VISIBLE);
            } else {
                paymentOrderLyt.setVisibility(View.GONE);
            }
            List<Integer> pd_ids = new ArrayList<>();

            // Cancelled and delivered orders hide both cancel and reschedule; any other status
            // shows cancel.
            if (currentOrderStatus.equalsIgnoreCase("cancelled") || currentOrderStatus.equalsIgnoreCase("delivered")) {
                mCancelLyt.setVisibility(View.GONE);
                reScheduleBtn.setVisibility(View.GONE);
                resOrderLyt.setVisibility(View.GONE);
            } else {
                mCancelLyt.setVisibility(View.VISIBLE);
            }
            // The image viewer lists are rebuilt here, one entry per distinct product, in the same
            // order the products are first met.
            Constants.imageViewerDesc.clear();
            Constants.imageViewerTitle.clear();
            Constants.imageViewerUrls.clear();
            // Per-rate GST totals, plus the number of products counted at each rate for the tax
            // row labels.
            double total_18_gst = 0.00;
            taxTotal = 0.00;
            double total_5_gst = 0.00;
            double total_12_gst = 0.00;

            double total_28_gst = 0.00;

            int index_5 = 0;
            int index_12 = 0;
            int index_18 = 0;
            int index_28 = 0;
            for (int i = 0; i < selectionQuoteDetails.size(); i++) {
                // shipping and tax are taken only from the first entry of each product
                if (!pd_ids.contains(selectionQuoteDetails.get(i).getProductId())) {
                    pd_ids.add(selectionQuoteDetails.get(i).getProductId());
                    adapter.insert(new AtomPayment(selectionQuoteDetails.get(i).getProductId(), selectionQuoteDetails.get(i).getProductName(), selectionQuoteDetails.get(i).getProductDesc(), selectionQuoteDetails.get(i).getQuantity() + "", "", String.format("%s", Util.formater.format(selectionQuoteDetails.get(i).getPrice1())), String.format("%s", Util.formater.format(selectionQuoteDetails.get(i).getPrice2())), String.format("%s", Util.formater.format(selectionQuoteDetails.get(i).getPrice3())), String.format("%s", Util.formater.format(selectionQuoteDetails.get(i).getPrice4())), String.format("%s", Util.formater.format(selectionQuoteDetails.get(i).getPrice5())), String.format("%s", Util.formater.format(selectionQuoteDetails.get(i).getPrice6())), String.format("%s", Util.formater.format(selectionQuoteDetails.get(i).getPrice7())), selectionQuoteDetails.get(i).getSizeUnit().trim(), selectionQuoteDetails.get(i).getSizeUnitValue().trim(), selectionQuoteDetails.get(i).getColor().trim(), selectionQuoteDetails.get(i).getItemCode(), selectionQuoteDetails.get(i).getTotalAmount(), selectionQuoteDetails.get(i).getTotalqty(), selectionQuoteDetails.get(i).getTotalGrossqty(), 0, 1, selectionQuoteDetails.get(i).getProductImage(), selectionQuoteDetails.get(i).getAvlPrice(), selectionQuoteDetails.get(i).getAvlSize(), selectionQuoteDetails.get(i).getAvlColor(), selectionQuoteDetails.get(i).getPdId(), selectionQuoteDetails.get(i).getAvailableStock(), selectionQuoteDetails.get(i).getCatId(), AppProperty.catNameMapping.get(selectionQuoteDetails.get(i).getCatId()), String.valueOf(selectionQuoteDetails.get(i).getShippingAmt()), selectionQuoteDetails.get(i).getProductBrand(), selectionQuoteDetails.get(i).getStyle(), selectionQuoteDetails.get(i).getGST(), selectionQuoteDetails.get(i).getHSNCode(), selectionQuoteDetails.get(i).getNetWeight(), selectionQuoteDetails.get(i).getGrossWeight(), selectionQuoteDetails.get(i).getPieces(), selectionQuoteDetails.get(i).getStockType(), selectionQuoteDetails.get(i).getGrossQty()), i);
                    Constants.imageViewerDesc.add(selectionQuoteDetails.get(i).getProductDesc());
                    Constants.imageViewerTitle.add(selectionQuoteDetails.get(i).getProductName());
                    Constants.imageViewerUrls.add(selectionQuoteDetails.get(i).getProductImage());
                    try {
                        // Shipping is a per-unit amount: 50 per unit on a quantity of 3 adds 150
                        // to shippingAmt.
                        shippingAmt += selectionQuoteDetails.get(i).getShippingAmt() * selectionQuoteDetails.get(i).getQuantity();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only the exact rate strings 5%, 12%, 18% and 28% are matched. Any other GST
                    // value adds nothing to the tax rows.
                    if (ClientConfig.applyTax) {
                        String gst = selectionQuoteDetails.get(i).getGST();
                        // A total amount that is not a number throws here. The outer catch then
                        // ends the loop, so later products are neither listed nor taxed.
                        double amt = Double.parseDouble(selectionQuoteDetails.get(i).getTotalAmount());
                        if (gst != null && gst.equalsIgnoreCase("5%")) {
                            tax1_lyt.setVisibility(View.VISIBLE);
                            // The rate becomes a fraction and is applied to the entry's total
                            // amount. For "5%" and a total of 2000, 0.05 × 2000 adds 100 to
                            // total_5_gst. The String.format round trips give back the same double
                            // values.
                            double gst_percentage = Double.parseDouble(String.format("%s", (Double.parseDouble(gst.replaceAll("%", "")) / 100)));
                            total_5_gst += Double.parseDouble(String.format("%s", (gst_percentage * Double.parseDouble(String.format("%s", amt)))));
                            // The counter appears in the row label, so after two 5% products the
                            // label ends in "5% (2)".
                            index_5++;
                            if (AppProperty.buyerCurrencySymbol.equalsIgnoreCase("INR")) {
                                textView_tax1.setText(getString(R.string.gst_txt) + " " + gst + " (" + index_5 + ")");
                            } else {
                                textView_tax1.setText(getString(R.string.gst_txt) + " " + gst + " (" + index_5 + ")");
                            }

                        } else if (gst != null && gst.equalsIgnoreCase("12%")) {
                            tax2_lyt.setVisibility(View.VISIBLE);
                            double gst_percentage = Double.parseDouble(String.format("%s", (Double.parseDouble(gst.replaceAll("%", "")) / 100)));
                            total_12_gst += Double.parseDouble(String.format("%s", (gst_percentage * Double.parseDouble(String.format("%s", amt)))));
                            index_12++;
                            if (AppProperty.buyerCurrencySymbol.equalsIgnoreCase("INR")) {
                                textView_tax2.setText(getString(R.string.gst_txt) + " " + gst + " (" + index_12 + ")");
                            } else {
                                textView_tax2.setText(getString(R.string.gst_txt) + " " + gst + " (" + index_12 + ")");
                            }

                        } else if (gst != null && gst.equalsIgnoreCase("18%")) {
                            tax3_lyt.setVisibility(View.VISIBLE);

                            double gst_percentage = Double.parseDouble(String.format("%s", (Double.parseDouble(gst.replaceAll("%", "")) / 100)));
                            total_18_gst += Double.parseDouble(String.format("%s", (gst_percentage * Double.parseDouble(String.format("%s", amt)))));
                            index_18++;
                            if (AppProperty.buyerCurrencySymbol.equalsIgnoreCase("INR")) {
                                textView_tax3.setText(getString(R.string.gst_txt) + " " + gst + " (" + index_18 + ")");
                            } else {
                                textView_tax3.setText(getString(R.string.gst_txt) + " " + gst + " (" + index_18 + ")");
                            }

                        } else if (gst != null && gst.equalsIgnoreCase("28%")) {
                            tax4_lyt.setVisibility(View.VISIBLE);
                            double gst_percentage = Double.parseDouble(String.format("%s", (Double.parseDouble(gst.replaceAll("%", "")) / 100)));
                            total_28_gst += Double.parseDouble(String.format("%s", (gst_percentage * Double.parseDouble(String.format("%s", amt)))));
                            index_28++;
                            if (AppProperty.buyerCurrencySymbol.equalsIgnoreCase("INR")) {
                                textView_tax4.setText(getString(R.string.gst_txt) + " " + gst + " (" + index_28 + ")");
                            } else {
                                textView_tax4.setText(getString(R.string.gst_txt) + " " + gst + " (" + index_28 + ")");
                            }

                        }
                    }
                }

            }
            // taxTotal is the sum of the four rate totals and is later added to the gross total. A
            // row whose total is 0 stays hidden, even if a product matched that rate.
            if (ClientConfig.applyTax) {
                taxTotal = taxTotal + total_5_gst + total_12_gst + total_18_gst + total_28_gst;
                textView_tax1_amount.setText(mCurrency + Util.formater.format(total_5_gst));
                textView_tax2_amount.setText(mCurrency + Util.formater.format(total_12_gst));
                textView_tax3_amount.setText(mCurrency + Util.formater.format(total_18_gst));
                textView_tax4_amount.setText(mCurrency + Util.formater.format(total_28_gst));

                if (total_5_gst > 0.00) {
                    tax1_lyt.setVisibility(View.VISIBLE);
                } else {
                    tax1_lyt.setVisibility(View.GONE);
                }
                if (total_12_gst > 0.00) {
                    tax2_lyt.setVisibility(View.VISIBLE);
                } else {
                    tax2_lyt.setVisibility(View.GONE);
                }
                if (total_18_gst > 0.00) {
                    tax3_lyt.setVisibility(View.VISIBLE);
                } else {
                    tax3_lyt.setVisibility(View.GONE);
                }
                if (total_28_gst > 0.00) {
                    tax4_lyt.setVisibility(View.VISIBLE);
                } else {
                    tax4_lyt.setVisibility(View.GONE);
                }
            } else {
                // With tax disabled, all four rows are hidden and taxTotal stays 0.
                tax1_lyt.setVisibility(View.GONE);
                tax2_lyt.setVisibility(View.GONE);
                tax3_lyt.setVisibility(View.GONE);
                tax4_lyt.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the loop so that shippingAmt and taxTotal are final. It has its own try, so a
        // failure in the summary does not affect the list already built.
        try {
            costing_Layout.setVisibility(View.VISIBLE);
            updateCalculationGST();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Payment starts automatically when three things hold: the screen was opened from a
            // notification of type orderpayment, ClientConfig.merchantPath is one specific value,
            // and the order is accepted or approved. It also needs a connection. The notification
            // type is then cleared, so a later onCreate does not start payment again.
            if ((currentOrderStatus.equalsIgnoreCase("accepted") || currentOrderStatus.equalsIgnoreCase("approved"))&& ClientConfig.merchantPath.equalsIgnoreCase("SALVADOR")){
                if (AppProperty.notificationType.equalsIgnoreCase("orderpayment")){
                if (wsObj.isOnline()) {
                    new MakePaytmPayment().execute(String.valueOf(AppProperty.selectedQuoteDetails.getQuoteId()));
                }else {
                    wsObj.displayMessage(costing_Layout,MessageList.msgNoInternetConn,Toast.LENGTH_SHORT);
                }
                }
                AppProperty.notificationType ="";
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Opens a date and time picker that starts from now. Times less than 30 minutes ahead
     * (1,800,000 ms) are rejected with a message. At 10:00, choosing 10:20 is 1,200,000 ms ahead
     * and is refused, while 10:45 is sent to ReScheduleOrder as epoch milliseconds.
     */
    public void showScheduleTimeDialog() {
        // mContext is the activity, cast to BaseActivity for its support fragment manager, which
        // the picker needs.
        new SlideDateTimePicker.Builder(((BaseActivity) mContext).getSupportFragmentManager())
                .setListener(new SlideDateTimeListener() {
                    @Override
                    public void onDateTimeSet(Date date) {
                        if (date.getTime() - (new Date().getTime()) < 30 * 60 * 1000) {
                            wsObj.displayMessage(null, "Delivery Time should atleast be half an hour or later", Toast.LENGTH_LONG);
                        } else {
                            new ReScheduleOrder().execute(date.getTime());
                        }
                    }
                })
                .setIsTime(true)
                .setMinDate(new Date())
                .setTheme(SlideDateTimePicker.HOLO_LIGHT)
                .build()
                .show();
    }

    /**
     * Creates the product list adapter on an empty list and wires row taps. Tapping a product with
     * more than one quote entry opens ShowProdFragment for its variants. A product with at most
     * one entry does nothing.
     */
    private void setupListViewAdapter() {
        adapter = new MyRecyclerAdapter(
                this, // context
                R.layout.atom_pay_list_item, // layout resource identifier for list item view(s)
                new ArrayList<AtomPayment>());
        recyclerView = (RecyclerView) findViewById(R.id.EnterPays_atomPaysList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new MyRecyclerAdapter.MyClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The product id of the tapped row is the key into
                // AppProperty.selectedQuoteDetails.getSparseQuoteDetail(), which gives all entries
                // of that product.
                selectedProductId = adapter.items.get(position).getProductID();
                if (AppProperty.selectedQuoteDetails.getSparseQuoteDetail().get(selectedProductId) != null && AppProperty.selectedQuoteDetails.getSparseQuoteDetail().get(selectedProductId).size() <= 1) {

                } else {

                    // A blocking progress dialog is shown while the image is loaded.
                    // showProductDescDialog dismisses it, and so does the catch if showing fails.
                    progressDialog = ProgressDialog.show(InputQueryCart.this, "Loading", "Please Wait...", true, false);
                    progressDialog.setCancelable(false);
                    // State for the new dialog is reset first: the quantity sum, and the quantity
                    // fields left from any earlier dialog.
                    totQty = 0;

                    editTextList.clear();
                    prodName = adapter.items.get(position).getName();
                    prodItemcode = adapter.items.get(position).getItemCode();
                    if (AppProperty.selectedQuoteDetails.getSparseQuoteDetail().get(selectedProductId) != null) {
                        selectedItemQuoteDetails = AppProperty.selectedQuoteDetails.getSparseQuoteDetail().get(selectedProductId);
                    }
                    try {
                        // The image is looked up by the first entry's image key, first in the
                        // memory cache and then as a decoded disk cache file. Any failure is
                        // logged and leaves bitmap null.
                        String productImage = selectedItemQuoteDetails.get(0).getProductImage();
                        bitmap = imageLoader.getMemoryCache().get(productImage);
                        if (bitmap == null) {
                            bitmap = BitmapFactory.decodeFile(imageLoader.getDiskCache().get(productImage).getAbsolutePath());

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        showProductDescDialog();
                    } catch (Exception e) {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /*
     * Configuration change
      */

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Shows ShowProdFragment, which reads the static product fields set by the tap, then removes
     * the tap's progress dialog. The fragment shows its own progress while it builds the table.
     */
    void showProductDescDialog() {
        DialogFragment df = ShowProdFragment.newInstance("Product Order Details");
        df.show(getFragmentManager(), "dialog");
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

    }

    /**
     * Wraps MyAlertDialogFragment with the confirm title. The icon, message, button labels and
     * status travel as fragment arguments.
     */
    private void showDialog(String msg, int iconId, String bleft, String bright, String status) {

        DialogFragment df = MyAlertDialogFragment.newInstance(R.string.confirm, iconId, msg, bleft, bright, status);
        df.show(getFragmentManager(), "dialog");

    }

    /**
     * Print the generate pdf file
     */

    void printPDFFile() {
        // Prints the PDF stored under external storage in the ClientConfig.folderName folder,
        // named by AppProperty.fileCreatedtoPrint, through the system print service. It needs an
        // API level above 18; older devices and any setup error only show a message. The adapter
        // reports one document of unknown page count and copies the file to the print destination
        // when asked to write.
        try {
            if (Build.VERSION.SDK_INT > 18) {
                try {
                    PrintManager printManager = (PrintManager) getSystemService(PRINT_SERVICE);
                    PrintDocumentAdapter printAdapter = new PrintDocumentAdapter() {

                        @TargetApi(Build.VERSION_CODES.KITKAT)
                        @Override
                        public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle metadata) {
                            try {
                                // A layout request that is already cancelled is reported as
                                // cancelled and produces no document info.
                                if (cancellationSignal.isCanceled()) {
                                    callback.onLayoutCancelled();
                                    return;
                                }


                                // Content type is document, with no page count set. The true flag
                                // tells the framework the layout changed, so it will ask for a
                                // write.
                                PrintDocumentInfo pdi = new PrintDocumentInfo.Builder("DC Print").setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build();

                                callback.onLayoutFinished(pdi, true);
                            } catch (Exception e) {
                                wsObj.displayMessage(null, "Your Device does not support Print Feature", Toast.LENGTH_LONG);
                            }
                        }

                        @TargetApi(Build.VERSION_CODES.KITKAT)
                        @Override
                        public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
                            InputStream input = null;
                            OutputStream output = null;

                            try {
                                // Reads from the same path that DownloadTask writes. A download
                                // must have completed, or the file must already exist, before
                                // printing.
                                input = new FileInputStream(Environment.getExternalStorageDirectory() + "/Bizmate/" + ClientConfig.folderName + "/" + AppProperty.fileCreatedtoPrint);
                                output = new FileOutputStream(destination.getFileDescriptor());

                                byte[] buf = new byte[1024];
                                int bytesRead;

                                // Copies in 1 KB chunks until read returns -1 at end of file; a
                                // 5,000 byte file takes five reads that return data.
                                while ((bytesRead = input.read(buf)) > 0) {
                                    output.write(buf, 0, bytesRead);
                                }
                                // The whole file is reported as written, whatever page ranges were
                                // requested.
                                callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                            } catch (FileNotFoundException ee) {
                                wsObj.displayMessage(null, "File Not Found", Toast.LENGTH_LONG);
                            } catch (Exception e) {
                                wsObj.displayMessage(null, "Error Printing File", Toast.LENGTH_LONG);
                            } finally {
                                // Both streams are closed in finally, whether the copy succeeded,
                                // the file was missing or another error occurred.
                                try {
                                    if (input != null) {
                                        input.close();
                                    }
                                    if (output != null) {
                                        output.close();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    };
                    // The job is named after the app name plus " Document". Passing null
                    // attributes leaves the defaults to the print dialog.
                    printManager.print(getString(R.string.app_name) + " Document", printAdapter, null);
                } catch (Exception e) {
                    wsObj.displayMessage(null, "Your Device does not support Print Feature", Toast.LENGTH_LONG);
                }
            } else {
                wsObj.displayMessage(null, "Your Device does not support Print Feature", Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            e.printStackTrace();
            wsObj.displayMessage(null, "Your Device does not support Print Feature", Toast.LENGTH_LONG);

        }
    }

    //update summary
    public void updateCalculation() {
        // Builds the summary from the tax names and values stored on the quote, instead of the
        // per-rate GST totals. Amounts are written to the TextViews and read back with the
        // currency symbol removed, so each formatted value must parse as a double. Example: a
        // total of 1000, a promo of 100, one tax value of 90, additional charges of 20, no
        // shipping and delivery charges of 30. That gives a subtotal of 900, a gross total of 990
        // and a net total of 1040.
        double totPrice = 0.00;
        try {
            try {
                // A total of 0 hides both the amount row and the subtotal row.
                if (AppProperty.selectedQuoteDetails.getTotalAmt1() == 0) {
                    amt_lyt.setVisibility(View.GONE);
                    sub_total_lyt.setVisibility(View.GONE);
                } else {
                    amt_lyt.setVisibility(View.VISIBLE);
                    sub_total_lyt.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            textView_grosstotal_amount.setText(mCurrency + AppProperty.selectedQuoteDetails.getTotalAmt1());
            textView_amount.setText(mCurrency + Util.formater.format(Double.parseDouble(String.valueOf(AppProperty.selectedQuoteDetails.getTotalAmt1()))));
            textView_total_quantity.setText("" + AppProperty.selectedQuoteDetails.getTotalQty());
            if (shippingAmt > 0.00) {
                shipping_amount_lyt.setVisibility(View.VISIBLE);
            } else {
                shipping_amount_lyt.setVisibility(View.GONE);
            }
            // Additional and delivery rows start visible and are hidden below when their text is
            // empty or zero.
            additional_charge_lyt.setVisibility(View.VISIBLE);
            delivery_charge_lyt.setVisibility(View.VISIBLE);
            try {
                if (shippingAmt > 0.00) {
                    textView_shipping_amount.setText(mCurrency + Util.formater.format(shippingAmt));
                }
            } catch (NumberFormatException e) {

                textView_shipping_amount.setText(mCurrency + Util.formater.format(0));
                e.printStackTrace();
            }
            try {
                if (AppProperty.selectedQuoteDetails.getAdditionalCharges() != null && !AppProperty.selectedQuoteDetails.getAdditionalCharges().isEmpty()) {
                    textView_additional_charges.setText(mCurrency + Util.formater.format(Double.parseDouble(AppProperty.selectedQuoteDetails.getAdditionalCharges())));
                }
            } catch (NumberFormatException e) {

                textView_additional_charges.setText(mCurrency + Util.formater.format(0));
                textView_delivery_charges.setText(mCurrency + Util.formater.format(0));

                e.printStackTrace();
            }
            try {
                if (AppProperty.selectedQuoteDetails.getDeliveryCharges() != null && !AppProperty.selectedQuoteDetails.getDeliveryCharges().isEmpty()) {
                    textView_delivery_charges.setText(mCurrency + Util.formater.format(Double.parseDouble(AppProperty.selectedQuoteDetails.getDeliveryCharges())));
                }
            } catch (NumberFormatException e) {

                textView_delivery_charges.setText(mCurrency + Util.formater.format(0));

                e.printStackTrace();
            }
            // Visibility is decided from the shown text with the currency symbol removed. An empty
            // string, "0" or "0.00" hides the row.
            String additionalCharge = Util.removeCurrencySymbol(textView_additional_charges.getText().toString().trim());
            String deliveryChrage = Util.removeCurrencySymbol(textView_delivery_charges.getText().toString().trim());
            String shippingAmount = Util.removeCurrencySymbol(textView_shipping_amount.getText().toString().trim());
            if (additionalCharge.isEmpty() || additionalCharge.equalsIgnoreCase("0.00") || additionalCharge.equalsIgnoreCase("0"))
                additional_charge_lyt.setVisibility(View.GONE);

            if (deliveryChrage.isEmpty() || deliveryChrage.equalsIgnoreCase("0.00") || deliveryChrage.equalsIgnoreCase("0"))
                delivery_charge_lyt.setVisibility(View.GONE);

            if (shippingAmount.isEmpty() || shippingAmount.equalsIgnoreCase("0.00") || shippingAmount.equalsIgnoreCase("0"))
                shipping_amount_lyt.setVisibility(View.GONE);

            // gross_amount starts from the displayed amount, so it is the formatted total after
            // one parse round trip.
            double gross_amount = 0.00;
            try {
                if (!Util.removeCurrencySymbol(textView_amount.getText().toString()).equals("")) {
                    gross_amount = Double.parseDouble(Util.removeCurrencySymbol(textView_amount.getText().toString()));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // Only the promo strings "0" and "0.0" hide the discount row. Any other value is
            // shown, formatted when it parses and raw otherwise.
            if (AppProperty.selectedQuoteDetails.getPromoDiscount().equals("0") || AppProperty.selectedQuoteDetails.getPromoDiscount().equals("0.0")) {
                promo_amount_lyt.setVisibility(View.GONE);
            } else {
                try {
                    textView_discount_amount.setText(mCurrency + Util.formater.format(Double.parseDouble("" + AppProperty.selectedQuoteDetails.getPromoDiscount())));
                } catch (Exception e) {
                    textView_discount_amount.setText(mCurrency + AppProperty.selectedQuoteDetails.getPromoDiscount());
                    e.printStackTrace();
                }
                promo_amount_lyt.setVisibility(View.VISIBLE);
            }
            // The discount text must parse once the currency symbol is removed. A
            // NumberFormatException here reaches the outer catch and leaves the remaining rows
            // unchanged.
            gross_amount = gross_amount - Double.parseDouble(Util.removeCurrencySymbol(textView_discount_amount.getText().toString()));
            textView_grosstotal_amount.setText(mCurrency + Util.formater.format(gross_amount));
            // The subtotal is the quote total minus the discount: 1000 − 100 gives 900.
            totPrice = (AppProperty.selectedQuoteDetails.getTotalAmt1() - Double.parseDouble(Util.removeCurrencySymbol(textView_discount_amount.getText().toString())));

            textView_subtotal_amount.setText(mCurrency + Util.formater.format(totPrice));

            try {

                // A tax row is shown only when its name is set and its value is not "0", "0.0" or
                // "0.00". The label joins the name and the rate with " @ ".
                if (AppProperty.selectedQuoteDetails.getTax1Name() != null && !AppProperty.selectedQuoteDetails.getTax1Name().equals("") && !AppProperty.selectedQuoteDetails.getTax1Value().equals("0.00") && !AppProperty.selectedQuoteDetails.getTax1Value().equals("0.0") && !AppProperty.selectedQuoteDetails.getTax1Value().equals("0")) {
                    tax1_lyt.setVisibility(View.VISIBLE);
                    textView_tax1.setText(AppProperty.selectedQuoteDetails.getTax1Name() + " @ " + AppProperty.selectedQuoteDetails.getTax1Rate());
                    textView_tax1_amount.setText(mCurrency + Util.formater.format(Double.parseDouble(AppProperty.selectedQuoteDetails.getTax1Value())));
                } else {
                    tax1_lyt.setVisibility(View.GONE);
                }
                if (AppProperty.selectedQuoteDetails.getTax2Name() != null && !AppProperty.selectedQuoteDetails.getTax2Name().equals("") && !AppProperty.selectedQuoteDetails.getTax2Value().equals("0.00") && !AppProperty.selectedQuoteDetails.getTax2Value().equals("0.0") && !AppProperty.selectedQuoteDetails.getTax2Value().equals("0")) {
                    tax2_lyt.setVisibility(View.VISIBLE);
                    textView_tax2.setText(AppProperty.selectedQuoteDetails.getTax2Name() + " @ " + AppProperty.selectedQuoteDetails.getTax2Rate());
                    textView_tax2_amount.setText(mCurrency + Util.formater.format(Double.parseDouble(AppProperty.selectedQuoteDetails.getTax2Value())));
                } else {
                    tax2_lyt.setVisibility(View.GONE);
                }
                if (AppProperty.selectedQuoteDetails.getTax3Name() != null && !AppProperty.selectedQuoteDetails.getTax3Name().equals("") && !AppProperty.selectedQuoteDetails.getTax3Value().equals("0.00") && !AppProperty.selectedQuoteDetails.getTax3Value().equals("0.0") && !AppProperty.selectedQuoteDetails.getTax3Value().equals("0")) {
                    tax3_lyt.setVisibility(View.VISIBLE);
                    textView_tax3.setText(AppProperty.selectedQuoteDetails.getTax3Name() + " @ " + AppProperty.selectedQuoteDetails.getTax3Rate());
                    textView_tax3_amount.setText(mCurrency + Util.formater.format(Double.parseDouble(AppProperty.selectedQuoteDetails.getTax3Value())));
                } else {
                    tax3_lyt.setVisibility(View.GONE);
                }
                if (AppProperty.selectedQuoteDetails.getTax4Name() != null && !AppProperty.selectedQuoteDetails.getTax4Name().equals("") && !AppProperty.selectedQuoteDetails.getTax4Value().equals("0.00") && !AppProperty.selectedQuoteDetails.getTax4Value().equals("0.0") && !AppProperty.selectedQuoteDetails.getTax4Value().equals("0")) {
                    tax4_lyt.setVisibility(View.VISIBLE);
                    textView_tax4.setText(AppProperty.selectedQuoteDetails.getTax4Name() + " @ " + AppProperty.selectedQuoteDetails.getTax4Rate());
                    textView_tax4_amount.setText(mCurrency + Util.formater.format(Double.parseDouble(AppProperty.selectedQuoteDetails.getTax4Value())));
                } else {
                    tax4_lyt.setVisibility(View.GONE);
                }

                // All four tax values are added, even when their rows are hidden. If any value
                // fails to parse, the catch skips the whole addition.
                totPrice = totPrice + (Double.parseDouble(AppProperty.selectedQuoteDetails.getTax1Value()) + Double.parseDouble(AppProperty.selectedQuoteDetails.getTax2Value()) + Double.parseDouble(AppProperty.selectedQuoteDetails.getTax3Value()) + Double.parseDouble(AppProperty.selectedQuoteDetails.getTax4Value())); // Adding Gst Amount to Sub Total
            } catch (Exception e) {
                e.printStackTrace();
            }

            textView_grosstotal_amount.setText(mCurrency + Util.formater.format(totPrice));
            // Each charge is added only when its shown text parses. A failure is swallowed, and
            // that charge adds nothing.
            try {
                totPrice += Double.parseDouble(Util.removeCurrencySymbol(textView_additional_charges.getText().toString()));
            } catch (NumberFormatException e) {

            }
            try {
                totPrice += Double.parseDouble(Util.removeCurrencySymbol(textView_shipping_amount.getText().toString()));
            } catch (NumberFormatException e) {

            }
            try {
                totPrice += Double.parseDouble(Util.removeCurrencySymbol(textView_delivery_charges.getText().toString()));
            } catch (NumberFormatException e) {

            }
            totPrice = Double.parseDouble("" + totPrice);
            // A net total of exactly 0 hides the net total row.
            if (totPrice == 0) {
                net_total_lyt.setVisibility(View.GONE);
            } else {
                net_total_lyt.setVisibility(View.VISIBLE);
            }
            textView_nettotal_amount.setText(mCurrency + Util.formater.format(totPrice));

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the summary from taxTotal and shippingAmt computed in onCreate, plus freight,
     * insurance and packing, each with its own GST. It also shows the GSTIN, comment, courier and
     * volumetric weight when present. It ends with calculatePoints, which reads the net total
     * written here. Example: a total of 1000, a promo of 100, taxTotal 50, freight 100 at 18%,
     * additional charges of 20 and delivery charges of 30. The gross total is 900 + 50 + 118 =
     * 1068, and the net total is 1118.
     */
    public void updateCalculationGST() {
        double totPrice = 0.00;
        try {
            try {
                if (AppProperty.selectedQuoteDetails.getTotalAmt1() == 0) {
                    amt_lyt.setVisibility(View.GONE);
                    sub_total_lyt.setVisibility(View.GONE);
                } else {
                    amt_lyt.setVisibility(View.VISIBLE);
                    sub_total_lyt.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            textView_grosstotal_amount.setText(mCurrency + AppProperty.selectedQuoteDetails.getTotalAmt1());
            textView_amount.setText(mCurrency + Util.formater.format(Double.parseDouble(String.valueOf(AppProperty.selectedQuoteDetails.getTotalAmt1()))));
            textView_total_quantity.setText("" + AppProperty.selectedQuoteDetails.getTotalQty());
            if (shippingAmt > 0.00) {
                shipping_amount_lyt.setVisibility(View.VISIBLE);
            } else {
                shipping_amount_lyt.setVisibility(View.GONE);
            }
            additional_charge_lyt.setVisibility(View.VISIBLE);
            // Delivery charges are only shown and read when ClientConfig.calculateDeliveryCharge
            // is set.
            if (ClientConfig.calculateDeliveryCharge) {
                delivery_charge_lyt.setVisibility(View.VISIBLE);
            }
            try {
                if (shippingAmt > 0.00) {
                    textView_shipping_amount.setText(mCurrency + Util.formater.format(shippingAmt));
                }
            } catch (NumberFormatException e) {
                textView_shipping_amount.setText(mCurrency + Util.formater.format(0));
                e.printStackTrace();
            }
            try {
                if (AppProperty.selectedQuoteDetails.getAdditionalCharges() != null && !AppProperty.selectedQuoteDetails.getAdditionalCharges().isEmpty()) {
                    textView_additional_charges.setText(mCurrency + Util.formater.format(Double.parseDouble(AppProperty.selectedQuoteDetails.getAdditionalCharges())));
                }
            } catch (NumberFormatException e) {
                textView_additional_charges.setText(mCurrency + Util.formater.format(0));
                textView_delivery_charges.setText(mCurrency + Util.formater.format(0));
                e.printStackTrace();
            }
            if (ClientConfig.calculateDeliveryCharge) {
                try {
                    if (AppProperty.selectedQuoteDetails.getDeliveryCharges() != null && !AppProperty.selectedQuoteDetails.getDeliveryCharges().isEmpty()) {
                        textView_delivery_charges.setText(mCurrency + Util.formater.format(Double.parseDouble(AppProperty.selectedQuoteDetails.getDeliveryCharges())));
                    }
                } catch (NumberFormatException e) {
                    textView_delivery_charges.setText(mCurrency + Util.formater.format(0));

                    e.printStackTrace();
                }
            }
            String additionalCharge = Util.removeCurrencySymbol(textView_additional_charges.getText().toString().trim());
            // Defaults to "0", so the delivery row is hidden when delivery charges are not
            // calculated.
            String deliveryChrage = "0";
            if (ClientConfig.calculateDeliveryCharge) {
                deliveryChrage = Util.removeCurrencySymbol(textView_delivery_charges.getText().toString().trim());
            }
            String shippingAmount = Util.removeCurrencySymbol(textView_shipping_amount.getText().toString().trim());
            if (additionalCharge.isEmpty() || additionalCharge.equalsIgnoreCase("0.00") || additionalCharge.equalsIgnoreCase("0"))
                additional_charge_lyt.setVisibility(View.GONE);

            if (deliveryChrage.isEmpty() || deliveryChrage.equalsIgnoreCase("0.00") || deliveryChrage.equalsIgnoreCase("0"))
                delivery_charge_lyt.setVisibility(View.GONE);

            if (shippingAmount.isEmpty() || shippingAmount.equalsIgnoreCase("0.00") || shippingAmount.equalsIgnoreCase("0"))
                shipping_amount_lyt.setVisibility(View.GONE);

            double gross_amount = 0.00;
            try {
                if (!Util.removeCurrencySymbol(textView_amount.getText().toString()).equals("")) {
                    gross_amount = Double.parseDouble(Util.removeCurrencySymbol(textView_amount.getText().toString()));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (AppProperty.selectedQuoteDetails.getPromoDiscount().equals("0") || AppProperty.selectedQuoteDetails.getPromoDiscount().equals("0.0")) {
                promo_amount_lyt.setVisibility(View.GONE);
            } else {
                try {
                    textView_discount_amount.setText(String.format("%s%s", mCurrency, Util.formater.format(Double.parseDouble("" + AppProperty.selectedQuoteDetails.getPromoDiscount()))));
                } catch (Exception e) {
                    textView_discount_amount.setText(String.format("%s%s", mCurrency, AppProperty.selectedQuoteDetails.getPromoDiscount()));
                    e.printStackTrace();
                }

                promo_amount_lyt.setVisibility(View.VISIBLE);
            }
            gross_amount = gross_amount - Double.parseDouble(Util.removeCurrencySymbol(textView_discount_amount.getText().toString()));
            textView_grosstotal_amount.setText(mCurrency + Util.formater.format(gross_amount));
            totPrice = (AppProperty.selectedQuoteDetails.getTotalAmt1() - Double.parseDouble(Util.removeCurrencySymbol(textView_discount_amount.getText().toString())));

            textView_subtotal_amount.setText(mCurrency + Util.formater.format(totPrice));

            // GSTIN, comment and courier rows are made visible here for non-blank values; this
            // method does not hide them.
            if (AppProperty.selectedQuoteDetails.getRequestorGSTNo() != null && !AppProperty.selectedQuoteDetails.getRequestorGSTNo().trim().isEmpty()) {
                gstinLyt.setVisibility(View.VISIBLE);
                textView_gstin.setText("" + AppProperty.selectedQuoteDetails.getRequestorGSTNo());
            }

            if (AppProperty.selectedQuoteDetails.getRequestorComment() != null && !AppProperty.selectedQuoteDetails.getRequestorComment().trim().isEmpty()) {
                commentLyt.setVisibility(View.VISIBLE);
                textView_comments.setText("" + AppProperty.selectedQuoteDetails.getRequestorComment());
            }

            if (AppProperty.selectedQuoteDetails.getDispatchThrough() != null && !AppProperty.selectedQuoteDetails.getDispatchThrough().trim().isEmpty()) {
                mCourierLyt.setVisibility(View.VISIBLE);
                textview_courier.setText("" + AppProperty.selectedQuoteDetails.getDispatchThrough());
            }
            try {
                if (AppProperty.selectedQuoteDetails.getAdditionalData() != null && !AppProperty.selectedQuoteDetails.getAdditionalData().trim().isEmpty()) {
                    // additionalData holds a JSON object, and the volumetric weight key comes from
                    // a string resource. Invalid JSON hides the row.
                    JSONObject reportArray = new JSONObject(AppProperty.selectedQuoteDetails.getAdditionalData());
                    String volumetricWeight = "";

                    if (reportArray.has(getString(R.string.volumetric_weight))) {
                        volumetricWeight = reportArray.getString(getString(R.string.volumetric_weight));
                    }


                    if (!volumetricWeight.isEmpty()) {
                        // Units are stripped case-insensitively before the zero check. "2.5 KG"
                        // becomes "2.5 ", which Double.parseDouble accepts because it ignores
                        // surrounding whitespace, and the original text is shown. A value of 0
                        // leaves the row as it was, and a non-number hides it.
                        String s = volumetricWeight.toLowerCase().replaceAll("kg", "");
                        if (!s.isEmpty()) {
                            try {
                                if (Double.parseDouble(s) != 0) {
                                    volumetricWeightLyt.setVisibility(View.VISIBLE);
                                    textview_volumetric_weight.setText(volumetricWeight);
                                }

                            } catch (NumberFormatException e) {
                                volumetricWeightLyt.setVisibility(View.GONE);
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                volumetricWeightLyt.setVisibility(View.GONE);
                e.printStackTrace();
            }

            // The gross total adds the GST totals from onCreate and the result of
            // frienghtAdditionalAmount. That call also fills the freight, insurance and packing
            // rows as a side effect.
            totPrice = totPrice + taxTotal + frienghtAdditionalAmount();
            textView_grosstotal_amount.setText(mCurrency + Util.formater.format(totPrice));
            try {
                totPrice += Double.parseDouble(Util.removeCurrencySymbol(textView_additional_charges.getText().toString()));
            } catch (NumberFormatException e) {

            }
            try {
                totPrice += Double.parseDouble(Util.removeCurrencySymbol(textView_shipping_amount.getText().toString()));
            } catch (NumberFormatException e) {

            }
            try {
                totPrice += Double.parseDouble(Util.removeCurrencySymbol(textView_delivery_charges.getText().toString()));
            } catch (NumberFormatException e) {

            }
            totPrice = Double.parseDouble("" + totPrice);
            if (totPrice == 0) {
                net_total_lyt.setVisibility(View.GONE);
            } else {
                net_total_lyt.setVisibility(View.VISIBLE);
            }
            textView_nettotal_amount.setText(mCurrency + Util.formater.format(totPrice));

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Runs outside the try, so the points rows are updated even when the summary stopped
        // early. It parses whatever net total text is shown at that point.
        calculatePoints();
    }

    /**
     * Shows the redeemed points and the amount left to pay. Nothing changes when the points string
     * is empty, and the method returns early when the points are 0 or negative. Example: a net
     * total of 1118.40 and 200 points worth 0.5 each deduct 100, leaving 1018.40. With round-off
     * enabled, the payable amount becomes 1018 and the difference of 0.40 is shown as a minus.
     */
    private void calculatePoints() {
        double totPrice = 0.00;
        if (!AppProperty.selectedQuoteDetails.getPointsUsed().isEmpty()) {
            double pointsUsed = 0.00;
            double pointsAmount = 0.00;
            try {
                pointsUsed = Double.parseDouble(AppProperty.selectedQuoteDetails.getPointsUsed());
                if (pointsUsed <= 0){
                    return;
                }
                pointsAmount = getPointsAmount();
                // The net total is read back from its TextView, so updateCalculationGST must have
                // written it first. If a parse fails, pointsUsed and totPrice stay 0 and the rows
                // show zero.
                totPrice = Double.parseDouble(Util.removeCurrencySymbol(textView_nettotal_amount.getText().toString().trim())) - pointsAmount;

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
           mPointsLyt.setVisibility(View.VISIBLE);
            mPointsUsedTitle.setText(String.format("%s(%s)",getString(R.string.points_redeemed),Util.formater.format(pointsUsed)));
            mPointsUsedTv.setText(String.format("%s",Util.formater.format(pointsAmount)));
            if (AppProperty.roundOff){
                // Math.round rounds halves up. 1018.60 gives 1019, so the difference of −0.40 is
                // shown as (+) 0.40. 1018.40 gives 1018 and (−) 0.40.
                double rounded = Math.round(totPrice);
                double roundoffDiff  = totPrice - rounded;
                if (totPrice > rounded){
                    mRoundOffTitleTv.setText(String.format("%s%s",getString(R.string.roundoff),"(-)"));
                    mRoundoffAmountTv.setText(String.format("%s%s", mCurrency, Util.formater.format((roundoffDiff))));
                }else {
                    mRoundOffTitleTv.setText(String.format("%s%s",getString(R.string.roundoff),"(+)"));
                    mRoundoffAmountTv.setText(String.format("%s%s", mCurrency, Util.formater.format(Math.abs(roundoffDiff))));
               }
                totPrice = rounded;
                // A total that is already whole hides the round-off row.
                if (Math.abs(roundoffDiff) == 0){
                    mRoundoffLyt.setVisibility(View.GONE);
                } else {
                    mRoundoffLyt.setVisibility(View.VISIBLE);
                }

            }
            mPayableAmountTv.setText(String.format("%s%s",mCurrency,Util.formater.format(totPrice)));
        }
    }

    /**
     * Converts redeemed points to money using the POINTGEN_1_POINT_RUPEE rate in the quote's
     * points JSON; 200 points at 0.5 give 100. It returns 0 when the points do not parse or are
     * not positive, when the JSON is missing or invalid, or when the key is absent.
     */
    private double getPointsAmount() {
        double amount = 0.00D;
        double pointsUsed = 0.00D;
        try {
            pointsUsed = Double.parseDouble(AppProperty.selectedQuoteDetails.getPointsUsed());
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        if (pointsUsed > 0 && AppProperty.selectedQuoteDetails.getPointsData() != null && !AppProperty.selectedQuoteDetails.getPointsData().isEmpty()){
            try {
                JSONObject pointData = new JSONObject(AppProperty.selectedQuoteDetails.getPointsData());
                if (pointData.has("POINTGEN_1_POINT_RUPEE")){
                    amount = pointsUsed * pointData.getDouble("POINTGEN_1_POINT_RUPEE");
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return amount;
    }

    /**
     * Returns freight, insurance and packing, each with its own GST added, and shows a row for
     * every charge above 0. The GST string may end in %, which is cut off before parsing. Freight
     * of 100 with "18%" gives 100 × 18 / 100 = 18, so 118 in total. A GST that does not parse
     * counts as 0, so the bare charge is still added.
     */
    private double frienghtAdditionalAmount() {
        double allTotal = 0.00;
        double freightTotal = 0.00;
        double insuranceTotal = 0.00;
        double packingTotal = 0.00;
        try {
            if (AppProperty.selectedQuoteDetails.getFreight() > 0.00) {
                freightTotal = AppProperty.selectedQuoteDetails.getFreight();
                double gstFreight = 0.00;
                String gst = AppProperty.selectedQuoteDetails.getFreightgst();
                // When the string contains %, its last character is dropped, so the sign is
                // expected at the end.
                if (AppProperty.selectedQuoteDetails.getFreightgst().contains("%")) {
                    gst = gst.substring(0, gst.length() - 1);
                }
                try {
                    gstFreight = (AppProperty.selectedQuoteDetails.getFreight() * Double.parseDouble(gst)) / 100;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                freightTotal = freightTotal + gstFreight;
                textview_freight_amount.setText(mCurrency + Util.formater.format(freightTotal));
                freight_lyt.setVisibility(View.VISIBLE);
            } else {
                freight_lyt.setVisibility(View.GONE);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        try {
            if (AppProperty.selectedQuoteDetails.getInsurance() > 0.00) {
                double gstInsurance = 0.00;
                String gst = AppProperty.selectedQuoteDetails.getInsurancegst();
                if (AppProperty.selectedQuoteDetails.getInsurancegst().contains("%")) {
                    gst = gst.substring(0, gst.length() - 1);
                }
                try {
                    gstInsurance = (AppProperty.selectedQuoteDetails.getInsurance() * Double.parseDouble(gst)) / 100;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                insuranceTotal = gstInsurance + AppProperty.selectedQuoteDetails.getInsurance();
                textview_insurance_amount.setText(mCurrency + Util.formater.format(insuranceTotal));
                insurance_lyt.setVisibility(View.VISIBLE);
            } else {
                insurance_lyt.setVisibility(View.GONE);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        try {
            if (AppProperty.selectedQuoteDetails.getPacking() > 0.00) {
                double gstPacking = 0.00;
                String gst = AppProperty.selectedQuoteDetails.getPackinggst();
                if (AppProperty.selectedQuoteDetails.getPackinggst().contains("%")) {
                    gst = gst.substring(0, gst.length() - 1);
                }
                try {
                    gstPacking = (AppProperty.selectedQuoteDetails.getPacking() * Double.parseDouble(gst)) / 100;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                packingTotal = gstPacking + AppProperty.selectedQuoteDetails.getPacking();
                textview_packing_amount.setText(mCurrency + Util.formater.format(packingTotal));
                packing_lyt.setVisibility(View.VISIBLE);

            } else {
                packing_lyt.setVisibility(View.GONE);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // A charge of 0 contributes 0, because its total is only set inside the matching branch.
        allTotal = freightTotal + insuranceTotal + packingTotal;
        return allTotal;
    }


    /**
     * Starts a payment with the gateway SDK's production service, using the order parameters
     * returned by the server. The SDK gets two URLs on the app host: the checksum generator and
     * the handler for the transaction response. Only success and failure show toasts; the other
     * callbacks take no action.
     */
    public void makePaytmPayment(PaytmData paytmData) {
        PaytmPGService Service = PaytmPGService.getProductionService();

        // parameters used to construct the PaytmOrder
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();

        paramMap.put("ORDER_ID", paytmData.getORDER_ID());
        paramMap.put("MID", paytmData.getMID());
        paramMap.put("CUST_ID", paytmData.getCUST_ID());
        paramMap.put("CHANNEL_ID", paytmData.getCHANNEL_ID());
        paramMap.put("INDUSTRY_TYPE_ID", paytmData.getINDUSTRY_TYPE_ID());
        paramMap.put("WEBSITE", paytmData.getWEBSITE());
        paramMap.put("TXN_AMOUNT", paytmData.getTXN_AMOUNT());
        paramMap.put("EMAIL", paytmData.getEMAIL());
        paramMap.put("REQUEST_TYPE", paytmData.getREQUEST_TYPE());
        paramMap.put("CALLBACK_URL", paytmData.getCALLBACK_URL());
        paramMap.put("MOBILE_NO", paytmData.getMSISDN());
        paramMap.put("MERC_UNQ_REF", paytmData.getMERC_UNQ_REF());
        paramMap.put("THEME", paytmData.getTHEME());
        PaytmOrder paytmOrder = new PaytmOrder(paramMap);
        String urlOrderGenerateChecksum = ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath + "/PaytmChecksumGenerator";
        String txnCompleteResponse = ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath + "/OrderPaymentResponseForClientHandler";
        PaytmMerchant merchant = new PaytmMerchant(urlOrderGenerateChecksum, txnCompleteResponse);

        Service.initialize(paytmOrder, merchant, null);

        Service.startPaymentTransaction(mContext, true, true,
                new PaytmPaymentTransactionCallback() {
                    @Override
                    public void networkNotAvailable() {

                    }

                    @Override
                    public void onBackPressedCancelTransaction() {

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
                    public void onTransactionSuccess(Bundle inResponse) {
                        Toast.makeText(mContext, "Payment Transaction is successful ", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onTransactionFailure(String inErrorMessage,
                                                     Bundle inResponse) {
                        Toast.makeText(mContext, "Payment Transaction Failed ", Toast.LENGTH_LONG).show();
                    }
                });
    }

    private String removeCurrencySymbol(String text) {
        String currencyRs = getString(R.string.Rs);
        String currencyDollar = getString(R.string.USD);
        if (text.contains(currencyRs)) {
            return text.replaceAll(currencyRs, "");
        } else if (text.contains(currencyDollar)) {
            return text.replace(currencyDollar, "");
        } else {
            return text;
        }
    }

    /**
     * Dialog listing the tapped product's variants with their quantities. It relies on static
     * fields the list tap sets before showing it: prodName, prodItemcode, bitmap and
     * selectedItemQuoteDetails. onCreateDialog builds the frame and starts AsyncTaskRunner, whose
     * onPostExecute calls addView to add the table. The submit button then writes the edited
     * quantities back through CommonUtils.inputQueryCartModify.
     */
    public static class ShowProdFragment extends DialogFragment {

        ViewGroup mContainer;

        /**
         * The title is only stored in the arguments; onCreateDialog does not read it.
         */
        public static ShowProdFragment newInstance(String title) {
            ShowProdFragment f = new ShowProdFragment();

            Bundle args = new Bundle();
            args.putString("title", title);
            f.setArguments(args);


            return f;
        }

        @SuppressLint("InflateParams")
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            LayoutInflater inflater = LayoutInflater.from(getActivity());
            // Inflated with no parent because the view is handed to AlertDialog.Builder.setView.
            mContainer = (ViewGroup) inflater.inflate(
                    R.layout.productdialogfragment, null);

            EditText edt_prodname = (EditText) mContainer.findViewById(R.id.prodname);
            EditText edt_prodMno = (EditText) mContainer.findViewById(R.id.prodmno);

            TextInputLayout i_edt_prodname = (TextInputLayout) mContainer.findViewById(R.id.floatprodname);
            TextInputLayout i_edt_prodMno = (TextInputLayout) mContainer.findViewById(R.id.floatprodmno);

            EditText prdTotQty = (EditText) mContainer.findViewById(R.id.prodTotalQty);

            Button cancelBtn = (Button) mContainer.findViewById(R.id.Cancel);
            Button submitBtn = (Button) mContainer.findViewById(R.id.submit);
            // The total quantity starts at 0 here and is replaced by the real sum when
            // AsyncTaskRunner finishes addView.
            totQty = 0;
            editProdImg = (ImageView) mContainer.findViewById(R.id.editImg);
            scroll = (LinearLayout) mContainer.findViewById(R.id.sizeList);

            try {
                /*
                 * Change Font of this Layout
                 */
                Typeface fontStyle = Typeface.createFromAsset(UILApplication.getAppContext().getAssets(), AppProperty.fontStyle);
                ViewGroup mViewGroup = (ViewGroup) mContainer.findViewById(R.id.mylayout);
                wsObj.setFont(mViewGroup, fontStyle);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Building the table is deferred to this task's onPostExecute. That runs on the UI
                // thread after this method returns, when mContainer is already set.
                new AsyncTaskRunner().execute(this);


                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }

                });

                submitBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        progressDialog = ProgressDialog.show(getActivity(), "Loading", "Please Wait...", true, false);
                        progressDialog.setCancelable(false);

                        try {
                            ArrayList<Integer> pdids = new ArrayList<>();
                            ArrayList<Integer> qty = new ArrayList<>();
                            // With quoteDetailsDirectEntry set, nothing is written back, and the
                            // button only redraws the list and closes.
                            if (!ClientConfig.quoteDetailsDirectEntry) {
                                for (EditText text : editTextList) {
                                    // Each field's tag is parsed as the product detail id and its
                                    // text as the quantity; an empty field counts as 0. A
                                    // non-numeric value throws, and the catch then skips the whole
                                    // update.
                                    pdids.add(Integer.parseInt(text.getTag().toString()));
                                    if (!text.getText().toString().equals("")) {
                                        qty.add(Integer.parseInt(text.getText().toString()));
                                    } else {
                                        qty.add(0);
                                    }

                                }
                                CommonUtils.inputQueryCartModify(selectedProductId, pdids, qty);
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        // The list is redrawn whether or not quantities were written back.
                        adapter.notifyDataSetChanged();

                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                        dismiss();

                    }
                });
            } catch (Exception e) {

                e.printStackTrace();
            }
            // bitmap may be null when no cached image was found, which leaves the image empty.
            editProdImg.setImageBitmap(bitmap);

            try {
                Typeface fontStyle = Typeface.createFromAsset(UILApplication.getAppContext().getAssets(), AppProperty.fontStyle);
                edt_prodname.setTypeface(fontStyle);
                edt_prodMno.setTypeface(fontStyle);
                prdTotQty.setTypeface(fontStyle);
            } catch (Exception e) {
                e.printStackTrace();
            }


            edt_prodname.setText(String.format("%s", prodName));
            edt_prodMno.setText(String.format("%s", prodItemcode));
            // An empty name or item code hides that field together with its floating label.
            if (prodName.equals("")) {
                edt_prodname.setVisibility(View.GONE);
                i_edt_prodname.setVisibility(View.GONE);
            } else {
                edt_prodname.setVisibility(View.VISIBLE);
                i_edt_prodname.setVisibility(View.VISIBLE);
            }
            if (prodItemcode.equals("")) {
                edt_prodMno.setVisibility(View.GONE);
                i_edt_prodMno.setVisibility(View.GONE);
            } else {
                edt_prodname.setVisibility(View.VISIBLE);
                i_edt_prodname.setVisibility(View.VISIBLE);
            }


            // Shows 0 at first; AsyncTaskRunner later writes the final sum into the same field.
            prdTotQty.setText(String.format("%d", totQty));

            return new AlertDialog.Builder(getActivity()).setView(mContainer).create();

        }

        /**
         * Builds the variant table from selectedItemQuoteDetails and adds it, inside linearLayout,
         * to scroll. It must run after AsyncTaskRunner.onPreExecute has cleared the parallel lists
         * and created linearLayout; otherwise rows from an earlier dialog would be repeated. The
         * header columns hidden here match the flags handed to tableLayout.
         */
        public void addView() {
            TextView txt_itemcode = (TextView) mContainer.findViewById(R.id.prodItemcode);
            TextView txt_size = (TextView) mContainer.findViewById(R.id.prodSize);
            TextView txt_color = (TextView) mContainer.findViewById(R.id.prodColor);
            TextView txt_price = (TextView) mContainer.findViewById(R.id.prodPrice);


            boolean colorAvl = false;
            boolean priceAvl = false;
            boolean sizeAvl = false;
            boolean itemcodeAvl = false;

            // columns are shown only for attributes the product has
            if (!selectedItemQuoteDetails.get(0).getAvlColor().equals("")) {
                colorAvl = true;
            } else {

                txt_color.setVisibility(View.GONE);
            }
            if (!selectedItemQuoteDetails.get(0).getAvlPrice().equals("")) {
                priceAvl = true;
            } else {
                txt_price.setVisibility(View.GONE);
            }

            if (!selectedItemQuoteDetails.get(0).getAvlSize().equals("")) {

                sizeAvl = true;
            } else {
                txt_size.setVisibility(View.GONE);
            }

            if (!selectedItemQuoteDetails.get(0).getItemCode().equals("")) {

                itemcodeAvl = true;
            } else {
                txt_itemcode.setVisibility(View.GONE);
            }


            // Each entry adds its quantity to totQty and one value to every parallel list;
            // quantities of 2, 3 and 5 give a total of 10.
            for (int i = 0; i < selectedItemQuoteDetails.size(); i++) {
                totQty += selectedItemQuoteDetails.get(i).getQuantity();


                itemcodeArr.add(selectedItemQuoteDetails.get(i).getItemCode());
                // Size joins the value and unit without a space and trims the result: "500" and
                // "ml" give "500ml".
                sizeArr.add(String.format("%s%s", selectedItemQuoteDetails.get(i).getSizeUnitValue(), selectedItemQuoteDetails.get(i).getSizeUnit()).trim());
                colorArr.add(selectedItemQuoteDetails.get(i).getColor());
                price1Arr.add(String.format("%s", Util.formater.format(selectedItemQuoteDetails.get(i).getPrice1())));
                qtyArr.add(String.format("%d", selectedItemQuoteDetails.get(i).getQuantity()));
                // The product detail id becomes the tag of the quantity field. That is how the
                // submit button knows which entry each field belongs to.
                pdIdArr.add(String.format("%d", selectedItemQuoteDetails.get(i).getPdId()));


            }


            // The table goes into the fresh linearLayout, which is then added to the size list
            // container.
            linearLayout.addView((tableLayout(itemcodeArr, sizeArr, colorArr, price1Arr, qtyArr, pdIdArr, colorAvl, priceAvl, sizeAvl, itemcodeAvl)));
            linearLayout.requestLayout();

            scroll.addView(linearLayout);
            scroll.requestLayout();

        }


        /**
         * Does no background work; doInBackground returns true at once. onPreExecute shows a
         * progress dialog and resets the shared lists and the container. onPostExecute builds the
         * table with addView, writes totQty into the total field and dismisses the dialog.
         */
        private class AsyncTaskRunner extends AsyncTask<ShowProdFragment, Void, Boolean> {
            /**
             * This field shadows the outer static progressDialog, so dismissing it does not touch
             * the dialog used by the list tap.
             */
            ProgressDialog progressDialog;


            @Override
            protected Boolean doInBackground(ShowProdFragment... showProdFragments) {
                return true;
            }

            @Override
            protected void onPostExecute(Boolean s) {
                super.onPostExecute(s);
                addView();
                ((EditText) mContainer.findViewById(R.id.prodTotalQty)).setText(String.format("%d", totQty));
                // Both branches dismiss the dialog, so the result value does not change the
                // outcome.
                if (s != null && s == true) {
                    progressDialog.dismiss();
                } else {
                    progressDialog.dismiss();
                }
            }

            @Override
            protected void onPreExecute() {
                progressDialog = ProgressDialog.show(mContext, "Loading", "Please Wait...", true, false);
                progressDialog.setCancelable(false);
                // The parallel lists are static and would otherwise still hold the rows of the
                // previously opened product.
                itemcodeArr.clear();
                sizeArr.clear();
                colorArr.clear();
                price1Arr.clear();
                qtyArr.clear();
                pdIdArr.clear();
                linearLayout = new LinearLayout(UILApplication.getAppContext());
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

                linearLayout.setOrientation(LinearLayout.VERTICAL);

            }


        }


    }

    /**
     * Confirmation dialog for cancel and reschedule. All its texts and the order status arrive as
     * arguments. The positive button reads the static selectionType to decide what to do; for
     * PRINT_ORDER or any other value it does nothing beyond closing.
     */
    public static class MyAlertDialogFragment extends DialogFragment {
        private String status;
        public static MyAlertDialogFragment newInstance(int title, int iconId,
                                                 String msg, String bleft, String bright, String status) {
            MyAlertDialogFragment f = new MyAlertDialogFragment();

            Bundle args = new Bundle();
            args.putInt("title", title);
            args.putInt("icon", iconId);
            args.putString("message", msg);
            args.putString("bleft", bleft);
            args.putString("bright", bright);
            args.putString("status",status); // sharing order status to calling activity
            f.setArguments(args);

            return f;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            int title = getArguments().getInt("title");
            int icon = getArguments().getInt("icon");
            String msg = getArguments().getString("message");
            String bleft = getArguments().getString("bleft");
            String bright = getArguments().getString("bright");
            // status is kept in a field so that the feedback handler can return it in the result
            // intent.
            status = getArguments().getString("status");


            AlertDialog.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog);
            } else {
                builder = new AlertDialog.Builder(getActivity());
            }
            builder.setIcon(icon).setTitle(title).setCancelable(true).setMessage(msg)
                    .setPositiveButton(bright, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling first asks for feedback. The order is cancelled only
                            // after the feedback dialog's OK passes its checks.
                            if (selectionType == CANCEL_ORDER) {
                                final FeedbackAlertDialog feedbackAlertDialog = new FeedbackAlertDialog(getActivity(), 0);
                                feedbackAlertDialog.setOnOkClickListener(new FeedbackAlertDialog.OnSendEventClickListener() {
                                    @Override
                                    public void onClick(FeedbackAlertDialog mDialogClass) {

                                        // The checks apply only when the first reason is selected.
                                        // The message needs at least 5 characters and the mobile
                                        // number at least 10; otherwise a toast is shown and the
                                        // dialog stays open.
                                        if (feedbackAlertDialog.mReasonSpn.getSelectedItemPosition() == 0) {
                                            if (feedbackAlertDialog.edtMessage.getText().length() < 5) {
                                                MyToastMessage.displayMessage(0, "Message should consist atleast 5 Characters", Toast.LENGTH_LONG, inputQueryCart);
                                                return;
                                            } else if (feedbackAlertDialog.edtMobile.getText().length() < 10) {
                                                MyToastMessage.displayMessage(0, "Invalid Number", Toast.LENGTH_LONG, inputQueryCart);
                                                return;
                                            }
                                        }
                                        feedbackAlertDialog.dismiss();
                                        // Feedback is sent first, then this confirmation dialog
                                        // closes.
                                        CommonUtils.sendfeedback(inputQueryCart, feedbackAlertDialog.getMessage(), false,0);
                                        dismiss();
                                        if (inputQueryCart.getCallingActivity() == null) {
                                            // Opened by a link: no order list takes the result, so the cancel is sent from here.
                                            inputQueryCart.new CancelOrders().execute();
                                            return;
                                        }
                                        // When another activity started this one for a result, the
                                        // cancel is left to that activity. The result code is
                                        // selectionType (CANCEL_ORDER, 10), and the intent carries
                                        // the status.
                                        Intent intent = new Intent();
                                        intent.putExtra("status", status);
                                        inputQueryCart.setResult(selectionType,intent);
                                        inputQueryCart.finish();
                                    }
                                });
                                feedbackAlertDialog.setOnCancelClickListener(new FeedbackAlertDialog.OnSendEventClickListener() {
                                    @Override
                                    public void onClick(FeedbackAlertDialog mDialogClass) {
                                        feedbackAlertDialog.dismiss();
                                    }
                                });
                                feedbackAlertDialog.setOnTextChangeListener(new FeedbackAlertDialog.OnMessageTextChangeListener() {
                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                                    }
                                });
                                // The prefix holds the PO number followed by a cancellation
                                // feedback label.
                                feedbackAlertDialog.appendMsg = "Order No : " + AppProperty.selPONumber + "\n\nCancellation Feedback : ";
                                feedbackAlertDialog.show();
                            } else if (selectionType == RESCHEDULE_ORDER) {
                                // Confirming a reschedule leads straight to the time picker.
                                inputQueryCart.showScheduleTimeDialog();

                            }
                        }
                    }).setNegativeButton(bleft, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dismiss();
                }
            });
            return builder.create();
        }
    }

    /**
     * Cancels the current order on the server through wsObj.cancelOrder. A non-cancelable progress
     * dialog is created through showProgressDialogs unless one is already showing. The response is
     * read as text: a socket error flag wins, and text containing "true" means success. Text
     * containing "false" without "other" shows its third pipe-separated field, so "false|x|Already
     * shipped" shows "Already shipped". Fewer fields, or any other text, show "Error!!", and a
     * null response shows nothing.
     */
    public class CancelOrders extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                if (!isProgressShowing())
                    showProgressDialogs("Cancelling Order", "Please Wait...");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected String doInBackground(Void... voids) {
            return wsObj.cancelOrder();
        }

        @Override
        protected void onPostExecute(String s) {
            // The dialog is dismissed first, so it goes even when the message handling below
            // throws.
            dissmissProgressDialog();
            super.onPostExecute(s);
            try {
                if (AppProperty.socketException == true) {
                    // textView_shipping_amount serves only as the anchor view for the message.
                    CommonUtils.showSockerError(Toast.LENGTH_LONG, textView_shipping_amount);
                } else {
                    if (s != null) {
                        if (s.contains("true")) {
                            wsObj.displayMessage(textView_shipping_amount, "Order Cancelled Successfully!", Toast.LENGTH_LONG);
                        } else if (s.contains("false") && !s.contains("other")) {
                            try {
                                wsObj.displayMessage(textView_shipping_amount, s.split("\\|")[2], Toast.LENGTH_LONG);
                            } catch (Exception e) {
                                wsObj.displayMessage(textView_shipping_amount, "Error!!", Toast.LENGTH_LONG);
                            }
                        } else {
                            wsObj.displayMessage(textView_shipping_amount, "Error!!", Toast.LENGTH_LONG);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the chosen delivery time, in epoch milliseconds, through wsObj.rescheduleQuote. The
     * response is read as in CancelOrders, except that a null response also shows "Error!!".
     */
    public class ReScheduleOrder extends AsyncTask<Long, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Reuses the static progressDialog when it is already showing, giving it a new
                // title, instead of stacking a second dialog.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.setMessage("Please Wait...");
                    progressDialog.setTitle("Updating Order");
                } else {
                    progressDialog = ProgressDialog.show(InputQueryCart.this, "Updating Order", "Please Wait...", true, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected String doInBackground(Long... longs) {
            return wsObj.rescheduleQuote(longs[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                if (AppProperty.socketException == true) {
                    CommonUtils.showSockerError(Toast.LENGTH_LONG, recyclerView);
                } else {
                    if (s != null) {
                        if (s.contains("true")) {
                            wsObj.displayMessage(recyclerView, "Order Scheduled Successfully!", Toast.LENGTH_LONG);
                        } else if (s.contains("false") && !s.contains("other")) {
                            try {
                                wsObj.displayMessage(recyclerView, s.split("\\|")[2], Toast.LENGTH_LONG);
                            } catch (Exception e) {
                                wsObj.displayMessage(recyclerView, "Error!!", Toast.LENGTH_LONG);
                            }
                        } else {
                            wsObj.displayMessage(recyclerView, "Error!!", Toast.LENGTH_LONG);
                        }
                    } else {
                        wsObj.displayMessage(recyclerView, "Error!!", Toast.LENGTH_LONG);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Dismissed last, after the result message has been shown.
            progressDialog.dismiss();
        }
    }

    /**
     * Sends one screen view hit to the analytics tracker under the given name.
     */
    public void sendScreenName(String screeName) {
        mTracker.setScreenName(screeName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void sendEvent(String category, String action, String label) {

        // Sends one analytics event built from the given category, action and label.
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }

    /**
     * Asks the server for the payment parameters of a quote and hands them to makePaytmPayment.
     * The stored login id and password are read when the task object is created, and are sent with
     * the quote id as a form-encoded POST.
     */
    public class MakePaytmPayment extends AsyncTask<String, Void, String> {


        SharedPreferences myPrefs = UILApplication.getAppContext().getSharedPreferences(AppProperty.sharedPreferences, Context.MODE_PRIVATE);
        public String PAYTM_URL = ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath + "/OrderPaymentRequestorForClient";
        String username = myPrefs.getString("loginid", "");
        String password = myPrefs.getString("password", "");


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... quoteId) {
            String result = null;
            try {
                // Each value is URL-encoded as UTF-8, so a space becomes + and an & cannot split
                // the form body.
                String urlParameter = "quoteId=" + URLEncoder.encode(quoteId[0], "UTF-8") + "&username=" + URLEncoder.encode(username, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8");
                result = new HttpConnector().sendPost(PAYTM_URL, urlParameter);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            if (s != null) {
                Gson gson = new Gson();
                // The body is parsed as JSON into PaytmData. The payment starts only when its
                // error flag is false; otherwise the server's message is shown.
                PaytmData paytmData = gson.fromJson(s, PaytmData.class);
                if (paytmData != null && paytmData.getError() == false) {
                    InputQueryCart.this.makePaytmPayment(paytmData);

                } else {
                    Toast.makeText(mContext, paytmData != null ? paytmData.getMessage() : "Error", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, "Error", Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(s);

        }

    }
    /**
     * Create document before printing
     */

    public class createDocument extends AsyncTask<Void,Void,Integer> {

        /**
         * doInBackground returns 1 at once, so onPostExecute goes straight to printPDFFile on the
         * file named by AppProperty.fileCreatedtoPrint. The progress dialog is shown only for that
         * short interval.
         */
        public ProgressDialog progressDialog ;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
            progressDialog = ProgressDialog.show(InputQueryCart.this,"Creating Document for Printing\n","\nPlease Wait... ",true,false);
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        protected Integer doInBackground(Void... params) {

            return 1;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            try {
                if (integer > 0) {
                    printPDFFile();
                } else {
                    Toast.makeText(InputQueryCart.this, "Failed to create Document", Toast.LENGTH_LONG).show();
                }
                progressDialog.dismiss();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Downloads the PDF to print into the ClientConfig.folderName folder on external storage,
     * holding a partial wake lock. It updates mProgressDialog with a percentage when the size is
     * known. onPostExecute prints the file when doInBackground returns null, and shows the
     * returned error text otherwise. A cancel goes to onCancelled, which only releases the lock.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {

        private Context context;
        private PowerManager.WakeLock mWakeLock;

        public DownloadTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // take CPU lock to prevent CPU from going off if the user
            // presses the power button during download
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // A partial wake lock keeps the CPU running if the screen turns off during the
            // download. It is released in onPostExecute or onCancelled, whichever runs.
            mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            mWakeLock.acquire();
            // The dialog was configured by the print button handler before execute.
            mProgressDialog.show();

        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // if we get here, length is known, now set indeterminate to false
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMax(100);
            // Called only when a percentage was published, which needs a known content length.
            mProgressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onCancelled(String result) {
            mWakeLock.release();
        }

        @Override
        protected void onPostExecute(String result) {
            mWakeLock.release();
            mProgressDialog.dismiss();
            if (result != null)
                Toast.makeText(context, "Download error: " + result, Toast.LENGTH_LONG).show();
            else
                printPDFFile();
        }

        @Override
        protected String doInBackground(String... sUrl) {
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL("http://files.example/PDFFILES/Catalog/Sample Store/sd.pdf");
                // Rebuilding the address with the multi-argument URI constructor percent-encodes
                // illegal characters, so a space in the path becomes %20.
                URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
                String correctEncodedURL = uri.toASCIIString();
                // Then an encoded backslash followed by n (%5Cn) and a double-encoded line feed
                // (%250A) both become a single encoded line feed, %0A.
                correctEncodedURL = correctEncodedURL.replaceAll("%5Cn", "%0A");
                correctEncodedURL = correctEncodedURL.replaceAll("%250A","%0A");
                url = new URL(correctEncodedURL);

                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    // A non-200 status returns the status line as the error text, which
                    // onPostExecute shows as a download error.
                    return "Server returned HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage();
                }
                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();

                // download the file
                input = connection.getInputStream();
                // The fixed file name is stored in AppProperty so that printPDFFile reads the same
                // path. mkdirs creates the folder tree on first use and does nothing when it
                // exists.
                AppProperty.fileCreatedtoPrint = "Print.pdf";
                new File(Environment.getExternalStorageDirectory() + "/Bizmate/" + ClientConfig.folderName).mkdirs();
                output = new FileOutputStream(Environment.getExternalStorageDirectory() + "/Bizmate/" + ClientConfig.folderName + "/" + AppProperty.fileCreatedtoPrint);

                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // allow canceling with back button
                    if (isCancelled()) {
                        input.close();
                        // Returning null after a cancel does not lead to printing, because a
                        // cancelled task gets onCancelled instead of onPostExecute.
                        return null;
                    }
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                // Any exception becomes its text, which is shown as a download error.
                return e.toString();
            } finally {
                // Streams are closed and the connection is released on every path, including the
                // early returns.
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();
            }
            return null;
        }
    }

    /**
     * Set Progress Dialog
     */
    public void showProgressDialogs(String title, String msg) {
        // Initialize the progress dialog
        mProgressDialog = new ProgressDialog(mContext);


        // Each call makes a new non-cancelable spinner dialog and stores it in mProgressDialog,
        // replacing any earlier reference. dissmissProgressDialog and isProgressShowing find it
        // there.
        mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);


        // set the progress bar style to "spinner"
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        mProgressDialog.setMessage(msg);
        mProgressDialog.setTitle(title);
        // Do not allow to cancel the dialog
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * Dismiss Dialog
     */
    public void dissmissProgressDialog() {
        // Setting the field to null after dismissing makes isProgressShowing return false, and
        // lets the next showProgressDialogs call start fresh.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * @return false if dialog is either not initialised before or dismissed
     */
    public boolean isProgressShowing() {
        if (mProgressDialog != null) {
            return mProgressDialog.isShowing();
        } else {
            return false;
        }
    }

    private void showPreview() {
        String showFeature = ClientConfig.merchantPath.equalsIgnoreCase("SALVADOR") ? "Click or Slide here to view Order Summary or Make Payment / Cancel the Order" : "Click or Slide here to view Order Summary or Cancel the Order" ;
        ContextCompat.getDrawable(this, R.drawable.cart_white);
        TapTargetView.showFor(this, TapTarget.forView(findViewById(R.id.tv_order_summary), "Order Summary", showFeature)
                                .cancelable(false)
                                .drawShadow(true)
                                .tintTarget(false)
                , new TapTargetView.Listener() {
                    @Override
                    public void onTargetClick(TapTargetView view) {
                        PreferenceManager.setBooleanPreference(mContext, "MAKEPAYTUTORIAL", true);
                        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        super.onTargetClick(view);
                    }

                });
    }
}
