/*
 * Runs an instant-order screen. The user finds products by typing a name or model number, by
 * barcode, from an NFC tag, or from a product id passed in the intent, and collects them as table
 * rows with running totals of amount, quantity and item count. Each row is an InvoiceData entry in
 * the static addInvoiceDataArray and a TableRow tagged with the same product id. Every add path
 * ends in addRow, which draws the row and adds to the totals, and removeCartItem takes both back
 * out. On start, LoadOrder rebuilds the rows from AppProperty.orderedCart. Placing the order runs
 * AddToCart, which writes single-variant rows through CommonUtils and returns to MainActivity.
 * Much state is shared through static fields of AppProperty and Constants, above all
 * Constants.productsnew, whose value order the search positions index into.
 */
package com.pellaro.digitalcatalogue.invoice;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.pellaro.caching.DatabaseHelper;
import com.pellaro.customization.listner.AddMultiSizeListner;
import com.pellaro.customization.view.AutoResizeTextView;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.Cart;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.Constants;
import com.pellaro.dclist.MessageList;
import com.pellaro.dclist.OrderedCart;
import com.pellaro.dclist.Product;
import com.pellaro.dclist.ProductData;
import com.pellaro.dclist.SearchBean;
import com.pellaro.digitalcatalogue.ImageFullSize;
import com.pellaro.digitalcatalogue.Login;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.ScannerActivity;
import com.pellaro.digitalcatalogue.SplashScreen;
import com.pellaro.digitalcatalogue.UILApplication;
import com.pellaro.digitalcatalogue.WebServices;
import com.pellaro.digitalcatalogue.fragment.QueryCartFragment;
import com.pellaro.listner.ActionListner;
import com.pellaro.listner.LoadProductsBarcode;
import com.pellaro.widgets.SwipeDismissTouchListener;
import com.milalor.util.CommonUtils;
import com.milalor.util.CryptUtil;
import com.milalor.util.CustomAutoCompleteTextView;
import com.milalor.util.CustomSearchAdapter;
import com.milalor.util.DisplayDebugMessage;
import com.milalor.util.PreferenceManager;
import com.milalor.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * The NFC push callbacks are implemented so the activity can register itself with the adapter in
 * init. The single onClick serves the continue, barcode scan, barcode clear, barcode search,
 * place-order and add-product buttons.
 */
public class AddInvoice extends AppCompatActivity implements View.OnClickListener, NfcAdapter.OnNdefPushCompleteCallback, NfcAdapter.CreateNdefMessageCallback {

    public static final String BAR_CODE = "barcode";
    /**
     * Request code for the camera permission prompt. onRequestPermissionsResult matches on it
     * before it launches the class stored in mClss.
     */
    private static final int CAMERA_PERMISSION = 110;
    private static final int BAR_CODE_REQUEST = 111;
    /**
     * Backing list of the search drop-down. loadData rebuilds it in the iteration order of
     * Constants.productsnew, so a drop-down position is also an index into that map's values
     * array. The item click handler and the Add Product button both rely on this.
     */
    public static ArrayList<SearchBean> searchData = new ArrayList<SearchBean>();
    /**
     * Rows of the table, one entry per product id. Each entry pairs with one TableRow whose tag is
     * the same id, and the item-count label shows this list's size. The field is static, so
     * onCreate replaces it with a new list, and LoadOrder clears it before refilling.
     */
    public static ArrayList<InvoiceData> addInvoiceDataArray;
    /**
     * Static handle to the newest instance, set in onCreate before init runs.
     */
    public static AddInvoice mAddInvoice;
    /**
     * Static so other classes can reach the adapter that presents searchData; notifyDataSetChanged
     * is called on it in loadData.
     */
    public static CustomSearchAdapter searchAdapter;
    public static CustomAutoCompleteTextView searchProductsAutoText;
    /**
     * Static helper that removeCartItem uses to delete a product's cart row when that row is
     * swiped away.
     */
    static DatabaseHelper dbHelper;
    @BindView(R.id.order_status_lyt)
    LinearLayout order_status_lyt;
    @BindView(R.id.order_status_spn)
    Spinner order_status_spn;
    @BindView(R.id.table_no_tv)
    TextView table_no_tv;
    @BindView(R.id.voucher_type_spn)
    Spinner voucher_type_spn;
    ScrollView invoiceDataSV;
    /**
     * Holds the newest row. addRow inflates a fresh row into this field on every call, so the
     * inflate in init only gives it a first value.
     */
    TableRow row;
    Button btnAddProduct, btnAddInvoice;
    Button mBtnContinue;
    FloatingActionButton fabPlus;
    FloatingActionButton fabMinus;
    ArrayList<String> mOrderStatusList;
    ArrayList<String> mVoucherList;
    /**
     * The running search request. afterTextChanged cancels it and builds a new instance for each
     * search, because a single AsyncTask instance can be executed only once.
     */
    LoadProductsBySearch searchProducts;
    WebServices wsObj = new WebServices();
    /**
     * Scratch reference to the row most recently built by an add path. checkOldData also walks it
     * through the list.
     */
    InvoiceData addInvoiceData = null;
    private TableLayout addInvoiceTableLayout;
    private TextView tvProdName, tvProdCode;
    private TextView tvTotalValue;
    private TextView tvTotalQty;
    private TextView tvTotalItem;
    private ProgressBar searchIndicator;
    private ImageView imageViewProduct;
    private EditText edtQty;
    private Spinner spinner_searchby;
    private Context context;
    /**
     * Index into Constants.productsnew.values().toArray() for the product being added. It is set
     * from the drop-down position and reset to 0 by addItemToCart for barcode or NFC loads, where
     * the wanted product is the first one.
     */
    private int searchProductPos = 0;
    /**
     * Running amount total. addRow adds each row's price, and removeCartItem subtracts it, so the
     * label keeps in step with the table.
     */
    private double totalPrice = 0;
    /**
     * Running quantity total, shown with two decimals. It is updated in the same two places as
     * totalPrice.
     */
    private double totalQty = 0;
    /**
     * Product the add paths work on. It keys Constants.productData and AppProperty.orderedCart.
     * Search selection, barcode or NFC load, a row click or LoadOrder set it before an add.
     */
    private int selectedProductId = 0;
    /**
     * Seller of the last multi-variant product sent to the quantity selector. AddToCart passes it
     * along for every single-variant row.
     */
    private int selectedSellerId = 0;
    private NfcAdapter mNfcAdapter;
    /**
     * Payload strings from the last NFC message, cleared at the start of each handleNfcIntent.
     */
    private ArrayList<String> messagesReceivedArray = new ArrayList<String>();
    /**
     * Set by a row click so addSingleProduct uses mProduct, the edited product, instead of the
     * product at searchProductPos. addSingleProduct clears it again.
     */
    private boolean isFromClicked = false;
    /**
     * True once leaving is requested through Back or the continue button. placeOrder then may go
     * home without saving.
     */
    private boolean isBackPressed = false;
    /**
     * Product rebuilt from a clicked row. addSingleProduct uses it only while its id equals
     * selectedProductId.
     */
    private Product mProduct;
    /**
     * Screen class to open once camera permission is granted. It is stored because the permission
     * answer arrives later, in onRequestPermissionsResult.
     */
    private Class<?> mClss;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    private CheckBox mBarCodeCheck;
    private FrameLayout mFrameBarcode;
    private ImageButton mIVBarcode;
    private ImageButton mIVBarCodeClear;
    private ImageButton mBtnBarcodeSearch;
    private TextView mImageHeaderTv;
    private LinearLayout mQuantityLayout;
    private LinearLayout mProductDetailsLayout;
    private ImageView mDeleteTargetBtn;
    /**
     * Food type field of the quantity dialog. It is kept as a field so showFoodType can write the
     * chosen types back into it.
     */
    private EditText mFoodTypeEdt;
    private ArrayList<String> foodTypeLIst;
    private AutoResizeTextView editText_discount;
    /**
     * Discount type spinner of the quantity dialog. Index 0 is "%" and index 1 is "Amt", matching
     * the order in which showQuantityDialog fills it.
     */
    private Spinner discount_type_edt;
    /**
     * The one progress dialog in use. LoadOrder and AddToCart create it only when
     * isProgressShowing is false, and dissmissProgressDialog resets it to null.
     */
    private ProgressDialog progressDialog;
    public int key = 0;

    /**
     * Order matters here. The list and the database helper must exist before init, because init
     * ends in firstCheck, and LoadOrder's background work clears and fills addInvoiceDataArray.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_invoice);
        // ButterKnife binds the annotated spinners and views first, since init uses table_no_tv,
        // order_status_spn and voucher_type_spn.
        ButterKnife.bind(AddInvoice.this);
        context = AddInvoice.this;
        mAddInvoice = AddInvoice.this;
        // Cleared so a leftover NFC flag does not make addItemToCart reset searchProductPos to 0
        // for ordinary searches.
        AppProperty.fromNFC = false;
        dbHelper = new DatabaseHelper(AddInvoice.this);
        addInvoiceDataArray = new ArrayList<InvoiceData>();
        mOrderStatusList = new ArrayList<>();
        mVoucherList = new ArrayList<>();
        /*--Creating Image Configuration for image LOad---*/
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_error) // resource or drawable
                .showImageForEmptyUri(R.drawable.ic_error) // resource or drawable
                .showImageOnFail(R.drawable.ic_error) // resource or drawable
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true) // default
                .displayer(new FadeInBitmapDisplayer(500, true, true, true)).bitmapConfig(Bitmap.Config.RGB_565).build();
        AppProperty.selCatId = 0;
        init();
        // Callback for adding a multi-variant product. It hides the quantity layout, replaces any
        // row for the product with one summed from its ordered-cart entries, and shows it with the
        // rate "Multi".
        CommonUtils.addTOCartInterface = new CommonUtils.AddTOCartInterface() {
            @Override
            public void addtoCart(Product prodata) {
                mQuantityLayout.setVisibility(View.GONE);
                addInvoiceData = new InvoiceData();
                // Removes an existing row for the same product first, so each product id shows at
                // most once in the table and is counted once in the totals.
                int count = addInvoiceTableLayout.getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = addInvoiceTableLayout.getChildAt(i);
                    if (child instanceof TableRow) {
                        TableRow rw = (TableRow) child;
                        if (rw.getTag().toString().equalsIgnoreCase(String.valueOf(prodata.getProductId()))) {
                            // Passes true, so removeCartItem drops only the table entry and the
                            // totals. The product's ordered-cart entry and database row, which
                            // this callback reads next, are kept.
                            deleteItem(child, rw.getTag().toString(), true);
                            break;
                        }
                    }
                }
                // Requires an ordered-cart entry for the product. For example, carts of qty 2 at
                // "100" and qty 3 at "50" give totalQty 5 and price 2*100+3*50 = 350.00.
                ArrayList<Cart> list = AppProperty.orderedCart.get(prodata.getProductId()).getCarts();
                DisplayDebugMessage.show("pos of prod is:::" + searchProductPos);
                double price = 0;
                int totalQty = 0;
                for (Cart cart : list) {
                    totalQty += Integer.parseInt(cart.getCartQty());
                    price += (Integer.parseInt(cart.getCartQty())) * (Double.parseDouble(cart.getCartPrice1()));
                }
                addInvoiceData.setProduct(prodata.getName());
                addInvoiceData.setQty(String.valueOf(totalQty));
                // "Multi" marks a multi-variant row. addRow prints it as-is, deductDiscountPrice
                // passes it through, and AddToCart does not resend it.
                addInvoiceData.setRate("Multi");
                addInvoiceData.setProductUrl(prodata.getImageURL());
                addInvoiceData.setMisc1("");
                addInvoiceData.setMisc2("");
                addInvoiceData.setNotes("");
                addInvoiceData.setCategoryId(prodata.getCategoryId());
                addInvoiceData.setProduct_id(String.format("%d", prodata.getProductId()));
                // Locale.US forces a dot decimal separator, so the Double.valueOf in addRow and
                // removeCartItem can parse the price back in any device locale.
                addInvoiceData.setPrice(String.valueOf(String.format(Locale.US, "%.2f", price)));
                addInvoiceData.setStyle(prodata.getStyle());
                addInvoiceDataArray.add(addInvoiceData);
                // For one merchant path the toast also shows quantity and unit, for example "5pcs
                // Item Added" when the unit is "pcs".
                if (ClientConfig.merchantPath.equalsIgnoreCase("OMMOULDING")) {
                    wsObj.displayMessage(searchProductsAutoText, addInvoiceData.getQty() + addInvoiceData.getUnit() + " Item Added", Toast.LENGTH_SHORT);
                } else {
                    wsObj.displayMessage(searchProductsAutoText, "Item Added", Toast.LENGTH_SHORT);
                }
                addRow(true, addInvoiceData);
            }

            @Override
            public void cancelCart() {
                // Cancelling the selector only hides the quantity layout. Table and totals stay
                // unchanged.
                mQuantityLayout.setVisibility(View.GONE);
            }
        };
    }

    /*--Tables Creation from Cart Data and Listener Calls--*/
    public void firstCheck() {
        // Builds the table from AppProperty.orderedCart on a background task. It is called at the
        // end of init, once all views and listeners exist.
        new LoadOrder().execute();
    }

    /*--Initialisation Of Variables-----*/
    public void init() {
        // Runs after ButterKnife.bind, because the restaurant and order-status branches below use
        // bound views.
        mDeleteTargetBtn = findViewById(R.id.delete_target_btn);
        AppProperty.fromInstantOrder = false;
        searchProductsAutoText = findViewById(R.id.searchAutoText);
        searchIndicator = findViewById(R.id.searchindicator);
        spinner_searchby = findViewById(R.id.spinner_nav);
        tvProdName = findViewById(R.id.tv_prodname);
        tvProdCode = findViewById(R.id.tv_prodcode);
        addInvoiceTableLayout = findViewById(R.id.invoiceDataLayout);
        btnAddProduct = findViewById(R.id.btnAddProduct);
        btnAddInvoice = findViewById(R.id.btnAddInvoice);
        mBtnContinue = findViewById(R.id.continue_shopping);
        edtQty = findViewById(R.id.edtQty);
        // First value for row. Each addRow inflates its own row.
        row = (TableRow) LayoutInflater.from(this).inflate(R.layout.table_row, addInvoiceTableLayout, false);
        invoiceDataSV = findViewById(R.id.invoiceDataScrollView);
        tvTotalValue = findViewById(R.id.txtTotal);
        tvTotalQty = findViewById(R.id.txtTotalQty);
        tvTotalItem = findViewById(R.id.txtTotalItem);
        fabPlus = findViewById(R.id.float_plus);
        fabMinus = findViewById(R.id.float_minus);
        mImageHeaderTv = findViewById(R.id.image_header_tv);
        // In restaurant mode the continue button is hidden and the table number is shown. Back
        // still works, because onBackPressed calls performClick on the hidden button.
        if (ClientConfig.hasRestorent) {
            mBtnContinue.setVisibility(View.GONE);
            table_no_tv.setVisibility(View.VISIBLE);
            table_no_tv.setText(String.format("%s %d", getString(R.string.table_no), AppProperty.selectedTable));
        }
        // One merchant path relabels the image column header. The others show or hide it by the
        // order-form image feature flag, the same flag addRow checks for each row's image.
        if (ClientConfig.merchantPath.equalsIgnoreCase("HARAAUTOSPARES")) {
            mImageHeaderTv.setText("Vehicle");
        } else if (UILApplication.getAppFeatures().isShow_image_order_form()) {
                mImageHeaderTv.setVisibility(View.VISIBLE);
        } else {
            mImageHeaderTv.setVisibility(View.GONE);
        }
        // The swipe-to-delete tutorial is shown until showPreview's target is tapped, which stores
        // the "deletetutorial" preference.
        if (!PreferenceManager.getBooleanPreference(this, "deletetutorial")) {
            mDeleteTargetBtn.setVisibility(View.VISIBLE);
            showPreview();
        }
        mFrameBarcode = findViewById(R.id.barcode_frame);
        mIVBarcode = findViewById(R.id.barcode_search_ib);
        mIVBarCodeClear = findViewById(R.id.barcode_search_ib_clear);
        mBtnBarcodeSearch = findViewById(R.id.search_barcode_btn);
        mBarCodeCheck = findViewById(R.id.barcode_check);
        mQuantityLayout = findViewById(R.id.addition_layout);
        mQuantityLayout.setVisibility(View.GONE);
        mProductDetailsLayout = findViewById(R.id.lytProdDetails);
        // The screen starts in name search mode with the barcode frame hidden. The checkbox
        // listener below swaps the frame and the product details panel.
        mBarCodeCheck.setChecked(false);
        mIVBarcode.setOnClickListener(this);
        mIVBarCodeClear.setOnClickListener(this);
        mBtnBarcodeSearch.setOnClickListener(this);
        // The quantity field starts at "1". The add paths refuse an empty field or "0".
        edtQty.setText("1");
        tvProdName.setText("");
        tvProdCode.setText("");
        // Applies the app font to every view under the root layout. It runs before the search
        // views get their adapters.
        Typeface font = Typeface.createFromAsset(getAssets(), AppProperty.fontStyle);
        ViewGroup rootView = findViewById(R.id.mylayout);
        wsObj.setFont(rootView, font);
        addItemsToSpinner();
        initSearchProducts();
        searchProducts = new LoadProductsBySearch();
        // The adapter shows searchData. loadData refills that list and notifies this adapter.
        searchAdapter = new CustomSearchAdapter(AddInvoice.this, R.layout.search_row, searchData, true);
        searchProductsAutoText.setAdapter(searchAdapter);
        btnAddInvoice.setOnClickListener(this);
        btnAddProduct.setOnClickListener(this);
        mBtnContinue.setOnClickListener(this);
        // Splits the comma-separated status setting into order statuses and voucher types. For
        // "A,B", A goes to the status list if ClientConfig.filterOrder contains it, or to the
        // voucher list if AppProperty.voucherLIst contains it. A value in neither list is dropped.
        if (UILApplication.getAppFeatures().isShow_instant_order_status()&& !AppProperty.updateOrderStatus.isEmpty()) {
            order_status_lyt.setVisibility(View.VISIBLE);
            if (AppProperty.updateOrderStatus.contains(",")) {
                String[] split = AppProperty.updateOrderStatus.split(",");
                for (String st : split) {
                    if (ClientConfig.filterOrder.contains(st)) {
                        mOrderStatusList.add(st);
                    } else if (AppProperty.voucherLIst.contains(st)) {
                        mVoucherList.add(st);
                    }
                }
            } else {
                // With a single value, anything not in filterOrder goes to the voucher list
                // without being checked against voucherLIst.
                if (ClientConfig.filterOrder.contains(AppProperty.updateOrderStatus)) {
                    mOrderStatusList.add(AppProperty.updateOrderStatus);
                } else {
                    mVoucherList.add(AppProperty.updateOrderStatus);
                }
            }
        }
        // The first status is selected by default. It is stored in AppProperty and in the
        // "selected_enquirys" preference before any user choice.
        if (mOrderStatusList.size() > 0) {
            ArrayAdapter<String> dataAdapter = new ArrayAdapter(AddInvoice.this, R.layout.item_status_spinner, R.id.tv, mOrderStatusList);
            order_status_spn.setAdapter(dataAdapter);
            order_status_spn.setVisibility(View.VISIBLE);
            AppProperty.selected_order_status = order_status_spn.getSelectedItem().toString();
            PreferenceManager.setPreference(this, "selected_enquirys", AppProperty.selected_order_status);
        }
        // The voucher spinner is filled only when at least one voucher type was found. placeOrder
        // reads its selection inside a try, because an unfilled spinner has no selected item.
        if (mVoucherList.size() > 0) {
            ArrayAdapter<String> dataAdapter = new ArrayAdapter(AddInvoice.this, R.layout.item_status_spinner, R.id.tv, mVoucherList);
            voucher_type_spn.setAdapter(dataAdapter);
            voucher_type_spn.setVisibility(View.VISIBLE);
            AppProperty.selected_voucherType = voucher_type_spn.getSelectedItem().toString();
        }
        // The rate, price and amount headers and the total label follow AppProperty.showPrice.
        // addRow applies the same rule to each row's rate and price cells.
        if (!AppProperty.showPrice) {
            ((TextView) findViewById(R.id.title_rate)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.title_price)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.title_amount)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.txtTotal)).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.title_rate)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.title_price)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.title_amount)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.txtTotal)).setVisibility(View.VISIBLE);
        }
        // Adds 1 to the quantity. An empty field is first set to "1", so it becomes "2". The > 0
        // check only skips the write when int overflow wraps the value negative.
        fabPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String sValue = "";
                if (edtQty.getText().toString().equals(sValue)) {
                    edtQty.setText("1");
                }
                int minValue = Integer.parseInt(edtQty.getText().toString());
                minValue = minValue + 1;
                if (minValue > 0) {
                    edtQty.setText(String.format("%d", minValue));
                }
            }
        });
        // Takes 1 from the quantity with a floor of 1. "1" gives 0, which is not written, so the
        // field keeps "1". An empty field becomes "1" and stays there.
        fabMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String sValue = "";
                if (edtQty.getText().toString().equals(sValue)) {
                    edtQty.setText("1");
                }
                int minValue = Integer.parseInt(edtQty.getText().toString());
                minValue = minValue - 1;
                if (minValue > 0) {
                    edtQty.setText(String.format("%d", minValue));
                }
            }
        });
        // Barcode mode shows the scan frame and search button and hides the product details panel.
        // onTextChanged also changes behaviour while this box is checked.
        mBarCodeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mFrameBarcode.setVisibility(View.VISIBLE);
                    mBtnBarcodeSearch.setVisibility(View.VISIBLE);
                    mProductDetailsLayout.setVisibility(View.GONE);
                } else {
                    mFrameBarcode.setVisibility(View.GONE);
                    mBtnBarcodeSearch.setVisibility(View.GONE);
                    mProductDetailsLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // Each status choice is written to AppProperty and to the "selected_enquirys" preference.
        order_status_spn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                AppProperty.selected_order_status = parent.getItemAtPosition(position).toString();
                PreferenceManager.setPreference(AddInvoice.this, "selected_enquirys", AppProperty.selected_order_status);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // When the sales-order voucher is chosen, the status spinner appears and the status comes
        // from it. For any other voucher, the status spinner is hidden and the status is set to
        // the voucher name itself.
        voucher_type_spn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (parent.getItemAtPosition(position).toString().equalsIgnoreCase(getString(R.string.sales_order))) {
                    order_status_spn.setVisibility(View.VISIBLE);
                    AppProperty.selected_voucherType = parent.getItemAtPosition(position).toString();
                    AppProperty.selected_order_status = order_status_spn.getSelectedItem().toString();
                    PreferenceManager.setPreference(AddInvoice.this, "selected_enquirys", AppProperty.selected_order_status);
                } else {
                    order_status_spn.setVisibility(View.GONE);
                    AppProperty.selected_voucherType = parent.getItemAtPosition(position).toString();
                    AppProperty.selected_order_status = parent.getItemAtPosition(position).toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Starts LoadOrder only after the table, totals and listeners exist, because its UI-thread
        // work calls addRow.
        firstCheck();
        // A "pid" extra loads that product by id. The result then goes to addBarCodeProducts with
        // isfromNFC true, which opens the quantity dialog for a single-variant product.
        if (getIntent().hasExtra("pid")) {
            AppProperty.currentCounter = 0;
            new LoadProductsById(new ActionListner() {
                @Override
                public void onResult() {
                    addBarCodeProducts(AddInvoice.this, true, false);
                }
            }).execute(String.valueOf(getIntent().getIntExtra("pid", 0)));
        }
        // When NFC exists, the activity registers itself for Beam push. createNdefMessage returns
        // null, so no message is offered.
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (mNfcAdapter != null) {
            // Register callback to set NDEF message
            mNfcAdapter.setNdefPushMessageCallback(this, this);
            // Register callback to listen for message-sent success
            mNfcAdapter.setOnNdefPushCompleteCallback(this, this);
        } else {
            Toast.makeText(this, "NFC not available on this device", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The two labels are also the search mode. The selected label is passed as the second
     * parameter of both barcode and text searches.
     */
    public void addItemsToSpinner() {
        String[] items = new String[]{"Name", "Model No"};
        // Tints a new drawable built from the spinner background's constant state, then sets it as
        // the background.
        Drawable background = spinner_searchby.getBackground().getConstantState().newDrawable();
        background.setColorFilter(ContextCompat.getColor(AddInvoice.this, R.color.actionbar_text), PorterDuff.Mode.SRC_ATOP);
        // View.setBackground exists only from API 16. Older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            spinner_searchby.setBackground(background);
        } else {
            spinner_searchby.setBackgroundDrawable(background);
        }
        // Overrides both the closed view and the drop-down rows, so both use the app font. The
        // typeface is loaded from assets on each call.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Cast the spinner collapsed item (non-popup item) as a text view
                TextView tv = (TextView) super.getView(position, convertView, parent);
                // Set the font of spinner item
                Typeface font = Typeface.createFromAsset(getAssets(), AppProperty.fontStyle);
                tv.setTypeface(font);
                // Return the view
                return tv;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                Typeface font = Typeface.createFromAsset(getAssets(), AppProperty.fontStyle);
                // Cast the drop down items (popup items) as text view
                TextView tv = (TextView) v;
                tv.setTypeface(font);
                return v;
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_searchby.setAdapter(adapter);
    }

    /**
     * Dispatches on the view id. Each listener set in init with this handler has a case here.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.continue_shopping:
                // Marks the exit path, so placeOrder goes straight home when the list is empty,
                // and in restaurant mode even when it is not.
                isBackPressed = true;
                AppProperty.fromNFC = false;
                AppProperty.fromInstantOrder = false;
                placeOrder();
                break;
            case R.id.search_barcode_btn:
                // Barcode search sends the typed code and the search mode. The loaded product is
                // added with both flags false, which for a single-variant product means the main
                // quantity field is used without a dialog.
                if (!searchProductsAutoText.getText().toString().trim().isEmpty()) {
                    new LoadProductsBarcode(new ActionListner() {
                        @Override
                        public void onResult() {
                            addBarCodeProducts(AddInvoice.this, false, false);
                        }
                    }).execute(searchProductsAutoText.getText().toString(), spinner_searchby.getSelectedItem().toString());
                } else {
                    wsObj.displayMessage(searchProductsAutoText, "Invalid Barcode", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.barcode_search_ib:
                // Opens the scanner, asking for camera permission first when it is not yet
                // granted.
                launchActivity(ScannerActivity.class);
                break;
            case R.id.barcode_search_ib_clear:
                searchProductsAutoText.setText("");
                break;
            case R.id.btnAddInvoice:
                // Placing an order compares the shown total with AppProperty.minOrderValue after
                // removing the currency symbol. With a minimum of 500 and a total of "350.00", the
                // minimum-amount message is shown and nothing is saved. An empty total counts as
                // 0.
                AppProperty.fromInstantOrder = true;
                AppProperty.fromNFC = false;
                String toatlValue = Util.removeCurrencySymbol(tvTotalValue.getText().toString().trim());
                double value = 0;
                if (!toatlValue.isEmpty()) {
                    value = Double.parseDouble(toatlValue);
                }
                if (AppProperty.minOrderValue <= value) {
                    placeOrder();
                } else {
                    wsObj.displayMessage(null, ("Minimum Order Amount Required for " + AppProperty.minOrderValue + "\n" + "Kindly add more Items or Quantity"), 2);
                }
                break;
            case R.id.btnAddProduct:
                try {
                    // Uses the position chosen in the drop-down. With no valid selection, the
                    // array index throws and the catch shows "Please select Item to Add".
                    Product product = (Product) Constants.productsnew.values().toArray()[searchProductPos];
                    if (product != null) {
                        // Rejects an empty quantity or exactly "0" with a shake of the field.
                        // Other text is passed on unchecked.
                        if (!edtQty.getText().toString().isEmpty() && !edtQty.getText().toString().equals("0")) {
                            // The name label is filled only by a drop-down selection and cleared
                            // on every text change. An empty label therefore means no fresh
                            // selection.
                            if (!tvProdName.getText().equals("")) {
                                tvProdName.setText("");
                                tvProdCode.setText("");
                                addItemToCart(AddInvoice.this, false, product, false);
                            } else {
                                wsObj.displayMessage(addInvoiceTableLayout, "Please select Item to Add", 1);
                            }
                        } else {
                            YoYo.with(Techniques.Tada).duration(500).playOn(edtQty);
                        }
                    } else {
                        wsObj.displayMessage(addInvoiceTableLayout, "Invalid Item", 1);
                    }
                } catch (Exception e) {
                    wsObj.displayMessage(addInvoiceTableLayout, "Please select Item to Add", 1);
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads both spinners again before saving, so AppProperty holds what is on screen even if no
     * selection event fired. The catch covers a voucher spinner with no items, whose
     * getSelectedItem returns null.
     */
    private void placeOrder() {
        if (UILApplication.getAppFeatures().isShow_instant_order_status()&& !AppProperty.updateOrderStatus.isEmpty()) {
            try{
                if (voucher_type_spn.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.sales_order))) {
                    order_status_spn.setVisibility(View.VISIBLE);
                    AppProperty.selected_voucherType = voucher_type_spn.getSelectedItem().toString();
                    AppProperty.selected_order_status = order_status_spn.getSelectedItem().toString();
                    PreferenceManager.setPreference(AddInvoice.this, "selected_enquirys", AppProperty.selected_order_status);
                } else {
                    order_status_spn.setVisibility(View.GONE);
                    AppProperty.selected_voucherType = voucher_type_spn.getSelectedItem().toString();
                    AppProperty.selected_order_status = voucher_type_spn.getSelectedItem().toString();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Non-empty list: restaurant mode with Back discards the rows and goes home, and any other
        // case saves them through AddToCart. Empty list: Back goes home, and an order attempt
        // shakes the search field and shows "No items".
        if (addInvoiceDataArray.size() > 0) {
            if (ClientConfig.hasRestorent && isBackPressed) {
                addInvoiceDataArray.clear();
                homeActivity();
            } else {
                new AddToCart().execute();
            }
        } else {
            if (isBackPressed) {
                addInvoiceDataArray.clear();
                homeActivity();
            } else {
                YoYo.with(Techniques.Tada).duration(500).playOn(searchProductsAutoText);
                wsObj.displayMessage(invoiceDataSV, "No items", 1);
            }
        }
    }

    /**
     * Starts cls with request code 222. Without camera permission it stores cls and asks first,
     * and onRequestPermissionsResult then starts it.
     */
    public void launchActivity(Class<?> cls) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            mClss = cls;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION);
        } else {
            Intent profileIntent = new Intent(AddInvoice.this, cls);
            startActivityForResult(profileIntent, 222);
        }
    }

    /*------Calling the Webservice for getting List of Products------*/
    public void initSearchProducts() {
        // Wires the search field. Picking an item adds it, touching or typing more than two
        // characters shows the drop-down, and typing runs a new remote search.
        searchProductsAutoText.setFocusable(true);
        searchProductsAutoText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
                // Set before setText("") below. Clearing the text triggers afterTextChanged, and
                // this flag keeps that call from starting a new search.
                AppProperty.clickedFromSearch = true;
                DisplayDebugMessage.show("pos is:::" + position);
                // The drop-down position is used as an index into Constants.productsnew values.
                // This holds only while searchData was built by loadData from the current map.
                searchProductPos = position;
                Product product = null;
                try {
                    product = (Product) Constants.productsnew.values().toArray()[searchProductPos];
                    AppProperty.clickedFromSearch = true;
                    searchProductsAutoText.setText("");
                    searchProductsAutoText.clearFocus();
                    Util.hideKeyboard(AddInvoice.this);
                    if (product != null) {
                        tvProdName.setText(product.getName());
                        tvProdCode.setText(product.getItemCode());
                        selectedProductId = product.getProductId();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Adds with isonlysingleSize_or_Color true. A single-variant product therefore
                // opens the quantity dialog, and a multi-variant one opens the quantity selector.
                if (product != null) {
                    try {
                        if (edtQty.getText().toString().isEmpty() || edtQty.getText().toString().equals("0")) {
                            YoYo.with(Techniques.Tada).duration(500).playOn(edtQty);
                        } else {
                            if (!tvProdName.getText().equals("")) {
                                tvProdName.setText("");
                                tvProdCode.setText("");
                                addItemToCart(AddInvoice.this, true, product, false);
                            } else {
                                wsObj.displayMessage(addInvoiceTableLayout, "Please select Item to Add", 1);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // On touch with more than two characters typed, the drop-down reopens. Returning false
        // lets the field handle the touch as usual.
        searchProductsAutoText.setOnTouchListener(new View.OnTouchListener() {//Virtual Keypad touch

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppProperty.clickedFromSearch = false;
                if (searchProductsAutoText != null && searchProductsAutoText.getText().toString().length() > 2) {
                    try {
                        AppProperty.clickedFromSearch = false;
                        // Reading index 0 throws when no products are loaded. The catch then skips
                        // showing an empty drop-down.
                        Product product = (Product) Constants.productsnew.values().toArray()[0];
                        if (product != null) {
                            searchProductsAutoText.showDropDown();
                            searchProductsAutoText.requestFocus();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
        searchProductsAutoText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // In barcode mode, typed text swaps the scan icon for the clear icon and closes
                // the drop-down, since codes are searched with the button rather than the list.
                if (mBarCodeCheck.isChecked()) {
                    if (s.length() != 0) {
                        mIVBarcode.setVisibility(View.GONE);
                        mIVBarCodeClear.setVisibility(View.VISIBLE);
                        AppProperty.clickedFromSearch = false;
                        searchProductsAutoText.dismissDropDown();
                    } else {
                        mIVBarcode.setVisibility(View.VISIBLE);
                        mIVBarCodeClear.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clears the picked product's labels on every edit, so Add Product needs a new
                // selection after the text changes.
                String searchkey = searchProductsAutoText.getText().toString();
                String searchMode = spinner_searchby.getSelectedItem().toString();
                tvProdName.setText("");
                tvProdCode.setText("");
                // Text set by choosing a completion does not start a search.
                if (searchProductsAutoText.isPerformingCompletion()) {
                    return;
                }
                // Searches only from the third character. "ab" does nothing, while "abc" cancels
                // the previous task and starts a new one with the text and the mode label.
                if (!AppProperty.clickedFromSearch) {
                    if (searchProductsAutoText.getText().toString().length() > 2) {
                        try {
                            Product product = (Product) Constants.productsnew.values().toArray()[0];
                            if (product != null) {
                                searchProductsAutoText.showDropDown();
                                searchProductsAutoText.requestFocus();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        searchProducts.cancel(true);
                        searchProducts = new LoadProductsBySearch();
                        searchProducts.execute(searchkey, searchMode);
                    }
                }
            }
        });
    }


    /**
     * Rebuilds searchData from Constants.productsnew in map order. This is the order the drop-down
     * positions rely on. The adapter is notified and the drop-down shown as rows are added.
     */
    public void loadData() {
        searchData.clear();
        for (int i = 0; i < Constants.productsnew.size(); i++) {

            Product product = (Product) Constants.productsnew.values().toArray()[i];

            SearchBean productBean = new SearchBean();

            String sizeName = product.getAvlSizes();
            String colorName = product.getAvlColors();

            if (sizeName != null) {
                // Removes every "|" from the size and colour lists, so "S|M|L" becomes "SML". A
                // null list becomes an empty string.
                sizeName = sizeName.replaceAll("\\|", "");
            }

            if (colorName != null) {
                colorName = colorName.replaceAll("\\|", "");
            }
            SearchBean productBeane = new SearchBean();

            productBeane.setName(product.getName());
            productBeane.setCatName(product.getCategory());
            productBeane.setBrand(product.getBrand());
            productBeane.setImageUrl(product.getImageURL());
            productBeane.setStyles(product.getStyle());
            productBeane.setColor(colorName != null ? colorName.trim() : "");
            productBeane.setSize(sizeName != null ? sizeName.trim() : "");
            searchData.add(productBeane);
            searchAdapter.notifyDataSetChanged();
            searchProductsAutoText.requestFocus();
            searchProductsAutoText.showDropDown();
        }
    }

    /*-----------getting Selected Product From List-----------*/
    public Product getProductByProdId(int prod_id) {
        // Looks the product up in Constants.sparseProductsforInstaCart. An id that is not there
        // gives null.
        return Constants.sparseProductsforInstaCart.get(prod_id);
    }

    /*-------Adding the Item to Cart------*/
    public void addItemToCart(Activity activity, boolean isonlysingleSize_or_Color, Product product, boolean fromBarcode) {
        // Barcode and NFC loads put the wanted product first in Constants.productsnew, so position
        // 0 is used.
        if (fromBarcode || AppProperty.fromNFC) {
            searchProductPos = 0;
        }
        // A product with no price data gets one entry with all prices 0. It then takes the
        // single-variant branch, and get(0) below always has an entry.
        if (Constants.productData.get(selectedProductId) == null) {
            ProductData pData = new ProductData();
            pData.setPrice1(0);
            pData.setPrice2(0);
            pData.setPrice3(0);
            pData.setPrice4(0);
            pData.setPrice5(0);
            pData.setPrice6(0);
            pData.setPrice7(0);
            ArrayList<ProductData> pDataList = new ArrayList<ProductData>();
            pDataList.add(pData);
            Constants.productData.put(selectedProductId, pDataList);
        }

        // More than one ProductData entry means several sizes or colours. Such products go to a
        // quantity selector instead of a one-line add.
        if (Constants.productData.get(selectedProductId) != null && Constants.productData.get(selectedProductId).size() != 0 && Constants.productData.get(selectedProductId).size() != 1) {
            Product productData1 = product;

            boolean isCartAvailable = false;
            // Tells the selector whether the product already has an ordered-cart entry.
            if (AppProperty.orderedCart.get(selectedProductId) != null) {
                isCartAvailable = true;
            } else {
                isCartAvailable = false;
            }

            selectedSellerId = productData1.getSeller();
            boolean isSetSale = false;
            // A sale type of "1", "All" or "Set" (case ignored) marks the product as sold in sets
            // for the selector.
            if (productData1.getSaleType().equalsIgnoreCase("1") || productData1.getSaleType().equalsIgnoreCase("All") || productData1.getSaleType().equalsIgnoreCase("Set")) {//check from sale pack
                isSetSale = true;
            }
            int size;
            if (Constants.productData.get(selectedProductId) != null) {
                size = Constants.productData.get(selectedProductId).size();
            } else {
                size = 0;
            }
            // ClientConfig.customQtySelector picks the selector variant. The listener passed here
            // does nothing, and the callback that builds a "Multi" row is the
            // CommonUtils.addTOCartInterface installed in onCreate.
            if (ClientConfig.customQtySelector) {
                CommonUtils.QuantitySelectorForShirts.newInstance(activity, "Alert", isCartAvailable, selectedProductId, null, 0, null, null, null, null, null, null, 1, isSetSale, size, AppProperty.selDepartment, null, selectedSellerId);
            } else {
                CommonUtils.QuantitySelector.newInstance(activity, "Alert", isCartAvailable, selectedProductId, null, 0, null, null, null, null, null, null, 0, isSetSale, size, AppProperty.selDepartment, null, selectedSellerId, new AddMultiSizeListner() {
                    @Override
                    public void addtoCart(Product prodata) {

                    }

                    @Override
                    public void cancelCart() {

                    }
                });
            }
        } else {// Product having Single Size and Single Colour
            // The flag picks the quantity dialog, with price and discount inputs. Otherwise the
            // product is added straight away with the main quantity field, its own price and a
            // zero "%" discount.
            if (isonlysingleSize_or_Color) {
                showQuantityDialog(activity, product);
            } else {
                // Uses price1 of the first ProductData entry, which is 0 for the placeholder made
                // above.
                addSingleProduct(edtQty.getText().toString().trim(), String.valueOf(Constants.productData.get(selectedProductId).get(0).getPrice1()), "0","%", "");
            }
        }
    }
    /**
     * Builds and draws one single-variant row. For price "200" and discount "10" of type "%", the
     * rate is 180.0, and with qty "3" the price is "540.00". With type "Amt" and discount "15",
     * the rate is 185.0. The undiscounted price is kept as the original price.
     */
    private void addSingleProduct(String qty, String price, String discount,String discountType, String foodType) {
        // Parsing needs a numeric discount string. Callers pass "0" or the dialog text, which the
        // OK button checks only for emptiness.
        String formattedDiscount = Util.formater.format(Double.parseDouble(discount));
        String prodPrice = "";
        if (Constants.productData.get(selectedProductId) != null && Constants.productData.get(selectedProductId).get(0) != null) {
            prodPrice = String.format("%s", Constants.productData.get(selectedProductId).get(0).getPrice1());
        }
        String prodSizeName = "";
        if (Constants.productData.get(selectedProductId) != null && Constants.productData.get(selectedProductId).get(0) != null) {
            prodSizeName = String.format("%s", Constants.productData.get(selectedProductId).get(0).getSizeUnit());
        }
        addInvoiceData = new InvoiceData();
        // The product normally comes from the drop-down position. A row click overrides it below,
        // because productsnew may hold a later search by then.
        Product productData1 = (Product) Constants.productsnew.values().toArray()[searchProductPos];
        if (isFromClicked && mProduct != null && mProduct.getProductId() == selectedProductId) {
            productData1 = mProduct;
        }
        // Reset so the next add falls back to the search position.
        isFromClicked = false;
        // Drops any existing row for this product, keeping its cart entry, so editing a row
        // replaces it instead of adding a second one.
        int count = addInvoiceTableLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = addInvoiceTableLayout.getChildAt(i);
            if (child instanceof TableRow) {
                TableRow rw = (TableRow) child;
                if (rw.getTag().toString().equalsIgnoreCase(String.valueOf(selectedProductId))) {
                    deleteItem(child, rw.getTag().toString(), true);
                    break;
                }
            }
        }
        DisplayDebugMessage.show("pos of prod is:::" + searchProductPos);
        addInvoiceData.setProduct(productData1.getName());
        addInvoiceData.setProductUrl(productData1.getImageURL());
        addInvoiceData.setQty(qty);
        // The row's rate is the price after discount. AddToCart later adds the discount back to
        // rebuild the price sent to the cart.
        addInvoiceData.setRate(String.valueOf(deductDiscountPrice(price, formattedDiscount,discountType)));
        addInvoiceData.setDiscount(formattedDiscount);
        addInvoiceData.setDiscountType(discountType);
        addInvoiceData.setMisc1("");
        addInvoiceData.setMisc2("");
        addInvoiceData.setNotes("");
        addInvoiceData.setUnit(productData1.getOrderedUnit());
        // The undiscounted price is kept for the hidden original-price cell. A row click reads it
        // back as the dialog price.
        addInvoiceData.setOriginalPrice(price);
        addInvoiceData.setCategoryId(productData1.getCategoryId());
        addInvoiceData.setProduct_id(String.format("%d", selectedProductId));
        // Amount is qty times the discounted rate, with two decimals and a dot separator.
        // Quantities pass through Double here, but AddToCart later parses them with
        // Integer.parseInt.
        addInvoiceData.setPrice(String.valueOf(String.format(Locale.US, "%.2f", Double.valueOf(addInvoiceData.getQty()) * Double.valueOf(addInvoiceData.getRate()))));
        addInvoiceData.setStyle(productData1.getStyle());
        addInvoiceData.setFoodType(foodType);
        addInvoiceDataArray.add(addInvoiceData);
        if (ClientConfig.merchantPath.equalsIgnoreCase("OMMOULDING")) {
            wsObj.displayMessage(searchProductsAutoText, addInvoiceData.getQty() + addInvoiceData.getUnit() + " Item Added", Toast.LENGTH_SHORT);
        } else {
            wsObj.displayMessage(searchProductsAutoText, "Item Added", Toast.LENGTH_SHORT);
        }

        addRow(false, addInvoiceData);
    }
    /**
     * Shows a quantity dialog for a single-variant product. It includes optional price, discount
     * and payable fields, filled from the product, and calls addSingleProduct when OK passes its
     * checks.
     */
    private void showQuantityDialog(Activity activity, Product product) {
        final Dialog mDialog;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mDialog = new Dialog(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            mDialog = new Dialog(activity);
        }
        mDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mDialog.setTitle("Enter Quantity");
        mDialog.setCancelable(true);
        mDialog.setContentView(R.layout.dialog_quantity);
        LinearLayout lyt_food_type=mDialog.findViewById(R.id.food_type_lyt);
        // Stored in the field, so the food type picker can write its result back into this dialog.
        mFoodTypeEdt=mDialog.findViewById(R.id.food_type_edt);
        FloatingActionButton add_food_type_btn=mDialog.findViewById(R.id.add_food_type_btn);
        EditText quantity_edt = mDialog.findViewById(R.id.quantity_edt);
        EditText price_edt = mDialog.findViewById(R.id.price_edt);
        discount_type_edt=mDialog.findViewById(R.id.discount_type__edt);
        EditText payable_amount_edt = mDialog.findViewById(R.id.payable_amount_edt);
        AutoCompleteTextView editText_discount = mDialog.findViewById(R.id.discount_edt);
        // The food type row appears only when the order-form food type feature is on.
        if (UILApplication.getAppFeatures().isShow_order_form_food_type()) {
            lyt_food_type.setVisibility(View.VISIBLE);
        }
        add_food_type_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFoodType(mFoodTypeEdt.getText().toString().trim());
            }
        });
        // Changing the discount type recomputes the payable amount. Price 250 with discount 20
        // gives 200.0 for "%" and 230.0 for "Amt". With no discount or no price, the payable
        // amount is the price text.
        discount_type_edt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (!editText_discount.getText().toString().isEmpty() && !price_edt.getText().toString().trim().isEmpty()) {
                    String discount = editText_discount.getText().toString().trim();
                    if (!discount.isEmpty()) {
                        if (i == 0) {
                            double disc_amt = (Double.parseDouble(price_edt.getText().toString().trim()) * Double.parseDouble(discount)) / 100;
                            payable_amount_edt.setText(String.valueOf((Double.parseDouble(price_edt.getText().toString().trim())) - disc_amt));
                        } else {
                            double disc_amt = Double.parseDouble(price_edt.getText().toString().trim()) - Double.parseDouble(discount);
                            payable_amount_edt.setText(String.valueOf(disc_amt));
                        }
                    } else {
                        payable_amount_edt.setText(price_edt.getText().toString().trim());
                    }
                } else {
                    payable_amount_edt.setText(price_edt.getText().toString().trim());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Suggested discount values for the drop-down. The field still accepts any typed value.
        ArrayList<String> discountData = new ArrayList<>();
        discountData.add("5");
        discountData.add("10");
        discountData.add("15");
        discountData.add("20");
        discountData.add("25");
        discountData.add("30");
        ArrayList<String> discountCat = new ArrayList<>();
        // The order of this list sets the spinner indexes. Position 0 "%" and position 1 "Amt" are
        // what the type listener and setSelection(1) rely on.
        discountCat.add("%");
        discountCat.add("Amt");
        ArrayAdapter<String> data_adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout
                .simple_list_item_1, discountData);
        editText_discount.setAdapter(data_adapter);
        ArrayAdapter<String> cat_adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout
                .simple_list_item_1, discountCat);
        discount_type_edt.setAdapter(cat_adapter);
        // Touching the discount field opens its suggestion list.
        editText_discount.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                editText_discount.showDropDown();
                return false;
            }
        });
        LinearLayout discount_lyt = mDialog.findViewById(R.id.discount_lyt);
        LinearLayout price_lyt = mDialog.findViewById(R.id.price_lyt);
        LinearLayout payable_amount_lyt = mDialog.findViewById(R.id.payable_amount_lyt);
        // Typing a discount recomputes the payable amount with the selected type. Price 250 with
        // "20" and "%" shows 250 - 50 formatted by Util.formater. An empty discount or price shows
        // the price text.
        editText_discount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence != null && !charSequence.toString().isEmpty() && !price_edt.getText().toString().trim().isEmpty()) {
                    String discount = charSequence.toString().trim();
                    if (!discount.isEmpty()) {
                        if (discount_type_edt.getSelectedItem().toString().equalsIgnoreCase("%")) {
                            double disc_amt = (Double.parseDouble(price_edt.getText().toString().trim()) * Double.parseDouble(discount)) / 100;
                            payable_amount_edt.setText(Util.formater.format(Double.parseDouble(price_edt.getText().toString().trim()) - disc_amt));
                        } else {
                            double disc_amt = Double.parseDouble(price_edt.getText().toString().trim()) - Double.parseDouble(discount);
                            payable_amount_edt.setText(Util.formater.format(disc_amt));
                        }
                    } else {
                        payable_amount_edt.setText(price_edt.getText().toString().trim());
                    }
                } else {
                    payable_amount_edt.setText(price_edt.getText().toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Discount and payable rows are shown only with the discount feature on and prices
        // visible. Users whose role is not the sales-executive role see them locked.
        if (Util.hasFeatureShow(getString(R.string.show_order_form_discount))&&AppProperty.showPrice) {
            discount_lyt.setVisibility(View.VISIBLE);
            payable_amount_lyt.setVisibility(View.VISIBLE);
            if (!AppProperty.buyerRole.equalsIgnoreCase(getString(R.string.sales_executive))) {
                price_edt.setEnabled(false);
                price_edt.setClickable(false);
                editText_discount.setEnabled(false);
                editText_discount.setClickable(false);
                payable_amount_edt.setEnabled(false);
                payable_amount_edt.setClickable(false);
                discount_type_edt.setEnabled(false);
                discount_type_edt.setClickable(false);
            }
        }
        // The price row follows the same rule under the price feature. Users who are not sales
        // executives get the same fields locked here too.
        if (Util.hasFeatureShow(getString(R.string.show_order_form_price))&&AppProperty.showPrice) {
            price_lyt.setVisibility(View.VISIBLE);
            if (!AppProperty.buyerRole.equalsIgnoreCase(getString(R.string.sales_executive))) {
                price_edt.setEnabled(false);
                price_edt.setClickable(false);
                editText_discount.setEnabled(false);
                editText_discount.setClickable(false);
                payable_amount_edt.setEnabled(false);
                payable_amount_edt.setClickable(false);
                discount_type_edt.setEnabled(false);
                discount_type_edt.setClickable(false);
            }
        }
        if (product.getFoodType()!=null) {
            mFoodTypeEdt.setText(String.valueOf(product.getFoodType()));
        }
        // An edited row brings back its quantity. A fresh add starts at "1".
        if (product.getQty()!=null) {
            quantity_edt.setText(String.valueOf(product.getQty()));
        } else {
            quantity_edt.setText("1");
        }
        // An empty or "0" actual price is replaced by priceToShow. The price field then shows the
        // actual price.
        if (product.getActualPrice().isEmpty()||product.getActualPrice().equalsIgnoreCase("0")){
            product.setActualPrice(product.getPriceToShow());
        }
        // Puts the cursor after the quantity, so typing appends to it.
        quantity_edt.setSelection(quantity_edt.getText().length());
        price_edt.setText(product.getActualPrice());
        // A stored "Amt" discount selects index 1. Anything else keeps "%" at index 0.
        if (!product.getDiscountType().isEmpty()&&product.getDiscountType().trim().equalsIgnoreCase("Amt")) {
            discount_type_edt.setSelection(1);
        }
        // The product's discount must be a numeric string here, for example "0". It is shown
        // formatted by Util.formater.
        editText_discount.setText(Util.formater.format(Double.parseDouble(product.getDiscount())));
        Button btnOK_Quantity = (Button) mDialog.findViewById(R.id.ok_quantity_btn);
        ImageView float_plus = mDialog.findViewById(R.id.float_plus);
        ImageView float_minus = mDialog.findViewById(R.id.float_minus);
        TextView prod_code = mDialog.findViewById(R.id.tv_prodcode);
        TextView prod_name = mDialog.findViewById(R.id.tv_prodname);
        ViewGroup rootView = mDialog.findViewById(R.id.parent);
        Typeface font = Typeface.createFromAsset(getAssets(), AppProperty.fontStyle);
        wsObj.setFont(rootView, font);
        if (product != null) {
            prod_code.setText(product.getItemCode());
            prod_name.setText(product.getName());
        }
        // A View keeps one touch listener, so this one replaces the drop-down opener above.
        // Touching now clears a discount of zero or less and passes the touch on.
        editText_discount.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (!editText_discount.getText().toString().trim().isEmpty()) {
                    if (Double.parseDouble(editText_discount.getText().toString().trim()) <= 0) {
                        editText_discount.setText("");
                    }
                }
                return false;
            }
        });
        // OK needs a quantity above 0, a price above 0 unless the price row is hidden, and a
        // discount when the discount row is shown. Only then is the row added and the dialog
        // closed.
        btnOK_Quantity.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String qty = quantity_edt.getText().toString().trim();
                String price = price_edt.getText().toString().trim();
                String discount = editText_discount.getText().toString().trim();
                String type = discount_type_edt.getSelectedItem().toString();
                String foodType=mFoodTypeEdt.getText().toString().trim();
                if (!qty.isEmpty() && Integer.parseInt(qty) > 0) {
                    if ((!price.isEmpty() && Double.parseDouble(price) > 0) || price_lyt.getVisibility() != View.VISIBLE) {
                        if (discount.isEmpty() && discount_lyt.getVisibility() == View.VISIBLE) {
                            wsObj.displayMessage(quantity_edt, "Invalid Discount", Toast.LENGTH_SHORT);
                        } else {
                            addSingleProduct(qty, price, discount,type, foodType);
                            mDialog.dismiss();
                        }
                    } else {
                        wsObj.displayMessage(quantity_edt, "Invalid Price", Toast.LENGTH_SHORT);
                    }
                } else {
                    wsObj.displayMessage(quantity_edt, "Invalid Quantity", Toast.LENGTH_SHORT);
                }
            }
        });
        // Same stepping rules as the main plus button, with the cursor moved to the end after each
        // change.
        float_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String sValue = "";
                if (quantity_edt.getText().toString().equals(sValue)) {
                    quantity_edt.setText("1");
                }
                int minValue = Integer.parseInt(quantity_edt.getText().toString());
                minValue = minValue + 1;
                if (minValue > 0) {
                    quantity_edt.setText(String.format("%d", minValue));
                    quantity_edt.setSelection(quantity_edt.getText().length());
                }
            }
        });
        // Same floor-of-1 rule as the main minus button.
        float_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String sValue = "";
                if (quantity_edt.getText().toString().equals(sValue)) {
                    quantity_edt.setText("1");
                }
                int minValue = Integer.parseInt(quantity_edt.getText().toString());
                minValue = minValue - 1;
                if (minValue > 0) {
                    quantity_edt.setText(String.format("%d", minValue));
                    quantity_edt.setSelection(quantity_edt.getText().length());
                }
            }
        });
        mDialog.show();
    }


    /*--Deleting the Item from Cart if already availabe or Swipe to Delete(Old Rows)--*/
    public void removeCartItem(int prod_id, boolean isfromQuantitySelector) {
        // Removes a product's row data. It takes its price and quantity off the totals, removes
        // the first matching list entry and the first matching query-cart item, and, unless called
        // while replacing a row, deletes the ordered-cart entry and its database row.
        boolean isProductHaveCart = false;
        for (int i = 0; i < addInvoiceDataArray.size(); i++) {
            InvoiceData data = addInvoiceDataArray.get(i);
            if (Integer.parseInt(data.getProduct_id()) == prod_id) {
                // Totals are reduced by the values stored in the entry, which addRow added when it
                // drew the row.
                totalPrice = totalPrice - Double.valueOf(data.getPrice());
                totalQty = totalQty - Double.valueOf(data.getQty());
                tvTotalValue.setText(String.format(Locale.US, "%.2f", totalPrice));
                tvTotalQty.setText(String.format(Locale.US, "%.2f", totalQty));
                tvTotalItem.setText(String.valueOf(addInvoiceDataArray.size()));
                addInvoiceDataArray.remove(i);
                break;
            }
        }
        try {
            // Any exception here is caught and printed, so a missing query cart list does not stop
            // the removal.
            for (int i = 0; i < QueryCartFragment.itemData.size(); i++) {
                if (QueryCartFragment.itemData.get(i).getItemId() == prod_id) {
                    QueryCartFragment.itemData.remove(i);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (AppProperty.orderedCart.get(prod_id) != null) {
            isProductHaveCart = true;
        }
        if (isProductHaveCart) {
            // Replacing a row (true) keeps the cart entry, because the callers read it or rewrite
            // it next. A swipe (false) deletes it for good.
            if (!isfromQuantitySelector) {
                try {
                    dbHelper.deleteSingleItem("" + prod_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppProperty.orderedCart.remove(prod_id);
            }
        }
    }

    /*---Displaying the items which are available in Cart table---*/
    public void checkOldData() {
        // Draws a row for every entry in the list. Each addRow call also adds to the running
        // totals.
        if (addInvoiceDataArray.size() > 0) {
            for (int i = 0; i < addInvoiceDataArray.size(); i++) {
                addInvoiceData = addInvoiceDataArray.get(i);
                addRow(false, addInvoiceData);
            }
        }
    }

    /*----------Adding the item to carta and diplaying in it's table----------*/
    public void addRow(boolean isnewPro, InvoiceData data) {
        // Inflates one table row for data, wires its click, image and swipe handlers, appends it
        // and adds its price and quantity to the totals. The caller adds data to
        // addInvoiceDataArray first, so the item count already includes it.
        row = (TableRow) LayoutInflater.from(context).inflate(R.layout.table_row, addInvoiceTableLayout, false);
        imageViewProduct = row.findViewById(R.id.invoice_product_iv);
        imageLoader.displayImage(data.getProductUrl(), imageViewProduct, options);
        // One merchant path shows a vehicle (style) column and no image. Other paths hide that
        // column and show the image only with the order-form image feature on.
        if (!ClientConfig.merchantPath.equalsIgnoreCase("HARAAUTOSPARES")) {
            ((TextView) row.findViewById(R.id.txtVehicleName)).setVisibility(View.GONE);
            if (UILApplication.getAppFeatures().isShow_image_order_form()) {
                imageViewProduct.setVisibility(View.VISIBLE);
            } else {
                imageViewProduct.setVisibility(View.GONE);
            }
        } else {
            ((TextView) row.findViewById(R.id.txtVehicleName)).setVisibility(View.VISIBLE);
            imageViewProduct.setVisibility(View.GONE);
        }
        ((TextView) row.findViewById(R.id.txtVehicleName)).setText(data.getStyle());
        ((TextView) row.findViewById(R.id.txtQty)).setText(data.getQty());
        ((TextView) row.findViewById(R.id.txtProduct)).setText(data.getProduct());
        // Numeric rates and prices are formatted with Util.formater. A "Multi" row shows its rate
        // marker and raw price text.
        if (!data.getRate().equalsIgnoreCase("Multi")) {
            ((TextView) row.findViewById(R.id.txtRate)).setText(Util.formater.format(Double.parseDouble(data.getRate())));
            ((TextView) row.findViewById(R.id.txtPrice)).setText(Util.formater.format(Double.parseDouble(data.getPrice())));
        } else {
            ((TextView) row.findViewById(R.id.txtRate)).setText(data.getRate());
            ((TextView) row.findViewById(R.id.txtPrice)).setText(data.getPrice());
        }
        ((TextView) row.findViewById(R.id.txtProductId)).setText(data.getProduct_id());
        ((TextView) row.findViewById(R.id.txtdiscount)).setText(data.getDiscount());
        ((TextView) row.findViewById(R.id.txtdiscount_type)).setText(data.getDiscountType());
        ((TextView) row.findViewById(R.id.txt_original_price)).setText(data.getOriginalPrice());
        ((TextView) row.findViewById(R.id.txtUnit)).setText(data.getUnit());
        // Food type is written only in restaurant mode with the food type feature on. The row
        // click reads child 11 under the same condition.
        if (ClientConfig.hasRestorent&& UILApplication.getAppFeatures().isShow_order_form_food_type()) {
            ((TextView)row.findViewById(R.id.food_type_edt)).setText(data.getFoodType());
        }
        // Rate and price cells follow showPrice. One merchant path never shows the price cell.
        if (!AppProperty.showPrice) {
            ((TextView) row.findViewById(R.id.txtRate)).setVisibility(View.GONE);
            ((TextView) row.findViewById(R.id.txtPrice)).setVisibility(View.GONE);
        } else {
            ((TextView) row.findViewById(R.id.txtRate)).setVisibility(View.VISIBLE);
            if (!ClientConfig.merchantPath.equalsIgnoreCase("OMMOULDING")) {
                ((TextView) row.findViewById(R.id.txtPrice)).setVisibility(View.VISIBLE);
            }
        }
        // Both tags hold the product id. The image click and the duplicate-removal loops read it,
        // and it matches the token given to the swipe listener.
        imageViewProduct.setTag(data.getProduct_id());
        row.setTag(data.getProduct_id());
        // Clicking a row rebuilds the product from the row's cells and opens the same add flow
        // again, which then replaces this row.
        row.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                TableRow mrow = (TableRow) arg0;
                // Child indexes: 1 id, 2 quantity, 4 rate, 7 discount, 8 discount type, 9 original
                // price, 10 unit, 11 food type.
                String id = ((TextView) mrow.getChildAt(1)).getText().toString();
                String qty = ((TextView) mrow.getChildAt(2)).getText().toString();
                String rate = ((TextView) mrow.getChildAt(4)).getText().toString();
                String discount = ((TextView) mrow.getChildAt(7)).getText().toString();
                String discountType = ((TextView) mrow.getChildAt(8)).getText().toString();
                String rateForDiscount = ((TextView) mrow.getChildAt(9)).getText().toString();
                String unit = ((TextView) mrow.getChildAt(10)).getText().toString();
                String foodType="";
                if (ClientConfig.hasRestorent&&UILApplication.getAppFeatures().isShow_order_form_food_type()) {
                    foodType = ((TextView) mrow.getChildAt(11)).getText().toString();
                }
                // An empty discount becomes "0", and any "%" is stripped before the price is
                // rebuilt.
                String type=discount;
                if (type.isEmpty()) {
                    type = "0";
                }
                type = type.replaceAll("%", "");
                // priceToShow becomes the original price with the discount added on top. For "200"
                // and "10" "%", that is 220.0. The dialog shows it only when the actual price is
                // empty or "0".
                rate = String.valueOf(addDiscountPrice(rateForDiscount, type,discountType));
                // The product must be in Constants.sparseProductsforInstaCart. A null result
                // throws below, and the outer add catch does not cover these calls.
                Product product = getProductByProdId(Integer.parseInt(id));
                selectedProductId = Integer.parseInt(id);
                product.setQty(qty);
                product.setDiscountType(discountType);
                product.setDiscount(type);
                product.setPriceToShow(rate);
                product.setActualPrice(rateForDiscount);
                product.setUnit(unit);
                product.setFoodType(foodType);
                mProduct = product;
                // Makes addSingleProduct use this edited product instead of the search position.
                isFromClicked = true;
                ArrayList<ProductData> pDataList = Constants.productData.get(product.getProductId());
                try {
                    addItemToCart(AddInvoice.this, true, product, false);
                } catch (Exception e) {
                    e.getMessage();
                    wsObj.displayMessage(addInvoiceTableLayout, "Row error", 1);
                }
            }
        });
        // Opens the full-size image of the product named by the image's tag, using request code
        // 221.
        imageViewProduct.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String prodId = arg0.getTag().toString();
                Product product = getProductByProdId(Integer.parseInt(prodId));
                Intent profileIntent = new Intent(AddInvoice.this, ImageFullSize.class);
                profileIntent.putExtra("PRODUCTIMAGERESULT", product.getImageURL());
                startActivityForResult(profileIntent, 221);
            }
        });
        // Swiping a row away removes it completely, including the ordered-cart entry and its
        // database row, because deleteItem gets false.
        row.setOnTouchListener(new SwipeDismissTouchListener(row, data.getProduct_id(), new SwipeDismissTouchListener.DismissCallbacks() {
            @Override
            public boolean canDismiss(Object token) {
                return true;
            }

            @Override
            public void onDismiss(View view, Object token) {
                deleteItem(view, token.toString(), false);
            }
        }));
        addInvoiceTableLayout.addView(row);
        addInvoiceTableLayout.requestLayout();
        invoiceDataSV.fullScroll(ScrollView.FOCUS_DOWN);
        // Running totals grow by this row's values. removeCartItem subtracts the same stored
        // values.
        totalPrice += Double.valueOf(data.getPrice());
        totalQty += Double.valueOf(data.getQty());
        tvTotalValue.setText(String.format(Locale.US, "%.2f", totalPrice));
        tvTotalQty.setText(String.format(Locale.US, "%.2f", totalQty));
        tvTotalItem.setText(String.valueOf(addInvoiceDataArray.size()));
    }

    /**
     * Returns the price after discount. "Multi" comes back unchanged and an empty price gives "0".
     * With "200", "10" and "%", the result is 200 - 20 = 180.0. With "200", "15" and "Amt", it is
     * 185.0. Any "%" in the discount text is ignored.
     */
    private String deductDiscountPrice(String price, String discount,String discountType) {
        if (price.equalsIgnoreCase("Multi") || price.isEmpty()) {
            return price.isEmpty() ? "0" : price;
        }
        double resultAmt = Double.parseDouble(price);
        if (!discount.isEmpty()) {
            double disc = Double.parseDouble(discount.replaceAll("%", ""));
            if (discountType.equalsIgnoreCase("%")) {
                resultAmt -= (resultAmt * disc) / 100;
            } else {
                resultAmt -= disc;
            }
        }
        return String.valueOf(resultAmt);
    }
    /**
     * Adds the discount onto the price, after rounding the price through Util.formater. With
     * "200", "10" and "%", the result is 220.0. With "Amt" and "15", it is 215.0. "Multi" comes
     * back unchanged.
     */
    private String addDiscountPrice(String price, String discount,String discountType) {
        if (price.equalsIgnoreCase("Multi")) {
            return price;
        }
        double resultAmt = Double.parseDouble(Util.formater.format(Double.parseDouble(price)));
        if (!discount.isEmpty()) {
            double disc = Double.parseDouble(discount.replaceAll("%", ""));
            if (discountType.equalsIgnoreCase("%")) {
                resultAmt += (resultAmt * disc) / 100;
            } else {
                resultAmt += disc;
            }
        }
        return String.valueOf(resultAmt);
    }
    /**
     * Returns the discount as an amount of the given price. "200" with "10" and "%" gives 20.0,
     * and "Amt" gives the discount itself. An empty discount or unparsable text gives 0.
     */
    private double getDiscountAmount(String price, String discount,String discountType) {
        double disAmt = 0;
        try {
            double resultAmt = Double.parseDouble(price);
            if (!discount.isEmpty()) {
                double disc = Double.parseDouble(discount.replaceAll("%", ""));
                if (discountType.equalsIgnoreCase("%")) {
                    disAmt = (resultAmt * disc) / 100;
                } else {
                    disAmt = disc;
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return disAmt;
    }

    /*--Deleting the Item from the Table and Ddatabase--*/
    public void deleteItem(View mview, String pid, boolean isFromQtyDialog) {
        // Removes the data and totals first, then the view. isFromQtyDialog decides whether the
        // ordered cart and database entry go too.
        removeCartItem(Integer.parseInt(pid), isFromQtyDialog);
        addInvoiceTableLayout.removeView(mview);
        addInvoiceTableLayout.requestLayout();
        invoiceDataSV.fullScroll(ScrollView.FOCUS_DOWN);
    }

    /*--Adds the first product loaded by barcode or NFC to the invoice table--*/
    public void addBarCodeProducts(Activity activity, boolean isfromNFC, boolean isFromBulk) {
        // The quantity layout is hidden only when the caller is the scanner screen.
        if (activity instanceof ScannerActivity) {
            mQuantityLayout.setVisibility(View.GONE);
        }
        try {
            // A connection error or an empty product map ends the call with a message and adds
            // nothing.
            if (AppProperty.socketException) {
                wsObj.displayMessage(searchProductsAutoText, MessageList.msgErrorinConn, 1);
                return;
            }
            if (Constants.productsnew.size() <= 0) {
                wsObj.displayMessage(searchProductsAutoText, "No Items Found", 2);
                return;
            }
            // The category list is reversed here, as it is after a text search.
            Collections.reverse(Constants.searchProductsCategoryList);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            // The loaded product is the first one in the map. isfromNFC picks the dialog path in
            // addItemToCart, and isFromBulk resets searchProductPos to 0.
            Product product = (Product) Constants.productsnew.values().toArray()[0];
            selectedProductId = product.getProductId();
            if (product != null) {
                if (!edtQty.getText().toString().isEmpty() && !edtQty.getText().toString().equals("0")) {
                    tvProdName.setText(product.getName());
                    tvProdCode.setText(product.getItemCode());
                    selectedProductId = product.getProductId();
                    // The name label has just been set, so this passes whenever the product has a
                    // non-empty name.
                    if (!tvProdName.getText().equals("")) {
                        tvProdName.setText("");
                        tvProdCode.setText("");
                        addItemToCart(activity, isfromNFC, product, isFromBulk);
                    } else {
                        wsObj.displayMessage(searchProductsAutoText, "Please select Item to Add", 1);
                    }
                } else {
                    YoYo.with(Techniques.Tada).duration(500).playOn(edtQty);
                }
            } else {
                wsObj.displayMessage(searchProductsAutoText, "Invalid Item", 1);
            }
        } catch (Exception e) {
            try {
                wsObj.displayMessage(searchProductsAutoText, "Please select Item to Add", 1);
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case CAMERA_PERMISSION:
                // Launches the stored screen only if the first result is a grant. Otherwise a
                // toast asks for camera permission.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    if (mClss != null) {
                        Intent profileIntent = new Intent(AddInvoice.this, mClss);
                        startActivityForResult(profileIntent, 222);
                    }
                } else {
                    Toast.makeText(this, "Please grant camera permission to use the QR Scanner", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*--NFContact Data Processing--*/
    private void handleNfcIntent(Intent NfcIntent) {
        // Handles only NDEF-discovered intents.
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(NfcIntent.getAction())) {
            // The action is cleared so the same intent, read again by onResume through getIntent,
            // is not processed twice.
            NfcIntent.setAction("");
            Parcelable[] receivedArray = NfcIntent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
            AppProperty.fromNFC = true;
            if (receivedArray != null) {
                messagesReceivedArray.clear();
                // Only the first NDEF message is read, and each of its record payloads becomes a
                // string in messagesReceivedArray.
                NdefMessage receivedMessage = (NdefMessage) receivedArray[0];
                NdefRecord[] attachedRecords = receivedMessage.getRecords();
                for (NdefRecord record : attachedRecords) {
                    // The payload bytes are decoded with the platform default charset.
                    String string = new String(record.getPayload());
                    if (string.equals(getPackageName())) { // ignore records carrying only the app's package name
                        continue;
                    }
                    messagesReceivedArray.add(string);
                }
                Toast.makeText(this, "NFC Detected", Toast.LENGTH_LONG).show();

                for (String strg : messagesReceivedArray) {
                    try {
                        String pattern = "en";
                        // Removes every occurrence of the text before the last "en". For
                        // "xyenABC", the text becomes "enABC". A string without "en" makes
                        // substring throw, and it is then left as it was.
                        int pos = strg.lastIndexOf(pattern);
                        String sub_str = strg.substring(0, pos);
                        strg = strg.replace(sub_str, "");
                    } catch (Exception e) {

                    }

                    try {
                        // Each payload is decoded and read as JSON into NFCDataBean. A failure
                        // skips that payload only.
                        strg = CryptUtil.decode(strg);
                        NFCDataBean bean = new Gson().fromJson(strg, NFCDataBean.class);
                        // An active buyer gets the product loaded by pid and added through the
                        // dialog path. Otherwise the pid is kept in AppProperty.NFCData and the
                        // app restarts at SplashScreen.
                        if (AppProperty.buyerstatus.equalsIgnoreCase("Active")) {
                            new LoadProductsById(new ActionListner() {
                                @Override
                                public void onResult() {
                                    addBarCodeProducts(AddInvoice.this, true, false);
                                }
                            }).execute(String.valueOf(bean.getPid()));
                        } else {
                            AppProperty.NFCData = bean.getPid();
                            Intent profileIntent = new Intent(AddInvoice.this, SplashScreen.class);
                            profileIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            profileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(profileIntent);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Toast.makeText(this, "Received Blank Parcel", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onNewIntent(Intent NfcIntent) {
        // A new intent is processed directly and is not stored with setIntent. When offline, or
        // logged in offline, the app goes to Login with logout set and this screen finishes.
        if (wsObj.isOnline() && !AppProperty.loginStatus.equalsIgnoreCase("offline")) {
            handleNfcIntent(NfcIntent);
        } else {
            AppProperty.logout = true;
            Intent profileIntent = new Intent(AddInvoice.this, Login.class);
            profileIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            profileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            profileIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            profileIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(profileIntent);
            finish();
        }
    }

    @Override
    public NdefMessage createNdefMessage(NfcEvent event) {
        // Returning null means no NDEF message is pushed when another device comes near.
        return null;
    }

    @Override
    public void onNdefPushComplete(NfcEvent event) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs on the intent that started the screen. Clearing the action in handleNfcIntent
        // keeps a tag from being added again on each resume.
        if (wsObj.isOnline() && !AppProperty.loginStatus.equalsIgnoreCase("offline")) {
            handleNfcIntent(getIntent());
        } else {
            AppProperty.logout = true;
            Intent profileIntent = new Intent(AddInvoice.this, Login.class);
            profileIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            profileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            profileIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            profileIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(profileIntent);
            finish();
        }
    }

    /*----Loading products by id and handing them to the listener----*/
    public class LoadProductsById extends AsyncTask<String, Void, Void> {
        /**
         * Loads products by id on a background thread, then hands control to the listener on the
         * UI thread. Products are read from Constants.productsnew afterwards.
         */
        private WebServices wsObj = new WebServices();
        private ActionListner mActionListner;

        public LoadProductsById(ActionListner mActionListner) {
            // The shared counter is reset at construction, before the fetch runs.
            AppProperty.currentCounter = 0;
            this.mActionListner = mActionListner;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            searchIndicator.getIndeterminateDrawable().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
            searchIndicator.setVisibility(View.VISIBLE);
            searchIndicator.setProgress(1);
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                // Errors are printed and swallowed, so onResult always runs. addBarCodeProducts
                // then checks for a connection error and an empty result.
                wsObj.getAllProductsByIds(params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            searchIndicator.setVisibility(View.GONE);
            mActionListner.onResult();
            super.onPostExecute(result);
        }
    }

    /**
     * Goes to MainActivity above this screen with a fade, after clearing the NFC and instant-order
     * flags, and finishes this screen.
     */
    private void homeActivity() {
        AppProperty.fromNFC = false;
        AppProperty.fromInstantOrder = false;
        Intent intent = new Intent(AddInvoice.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    @Override
    public void onBackPressed() {
        isBackPressed = true;
        AppProperty.selectedTable = 0;
        mBtnContinue.performClick();
    }

    private void showPreview() {
        // Shows a one-time tutorial on the delete target. Tapping it hides the target and stores
        // "deletetutorial", so init skips it later.
        TapTargetView.showFor(AddInvoice.this, TapTarget.forView(findViewById(R.id.delete_target_btn), "Delete", "Swipe to delete cart item").cancelable(false).drawShadow(true).targetCircleColorInt(Color.WHITE).tintTarget(false), new TapTargetView.Listener() {
            @Override
            public void onTargetClick(TapTargetView view) {
                mDeleteTargetBtn.setVisibility(View.GONE);
                PreferenceManager.setBooleanPreference(AddInvoice.this, "deletetutorial", true);
                super.onTargetClick(view);      // This call is optional
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes, which avoids a leaked-window error if a
        // task is still showing it.
        dissmissProgressDialog();
        super.onDestroy();
    }

    private class NFCDataBean {
        /**
         * Gson fills these fields by name, so the JSON keys must be "name", "pid" and "cid". Only
         * pid is read.
         */
        private String name;
        private int pid, cid;

        public int getCid() {
            return cid;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }
    }

    /*--Appending the Items from the ordered cart to the Instant Order table-----*/
    public class LoadOrder extends AsyncTask<String, String, Product> {
        /**
         * Rebuilds one row per ordered-cart product. Each id is fetched on the background thread,
         * and the row is built on the UI thread.
         */
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            if (!isProgressShowing()) {
                showProgressDialog();
            }
            super.onPreExecute();
        }

        @Override
        protected Product doInBackground(String... params) {
            // Clears the rows' data before refilling. Rows already in the table are removed by id
            // in each UI step below.
            addInvoiceDataArray.clear();
            for (int i = 0; i < AppProperty.orderedCart.size(); i++) {
                AppProperty.currentCounter = 0;
                // SparseArray.keyAt gives the product id at index i. The same index is read again
                // on the UI thread.
                int cartId = AppProperty.orderedCart.keyAt(i);
                // The fetch is synchronous here. The product is then taken from all_productsnew or
                // productsnew, depending on ClientConfig.sortSimilarProducts.
                wsObj.getAllProductsByIds(String.valueOf(cartId));
                Product prod = null;
                if (ClientConfig.sortSimilarProducts) {
                    prod = Constants.all_productsnew.get(cartId);
                } else {
                    prod = Constants.productsnew.get(cartId);
                }
                if (prod != null) {
                    final int pos = i;
                    // The row is built from this fetch's product: the next fetch replaces productsnew.
                    final Product product = prod;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String rate = "Multi";
                            int cartId = AppProperty.orderedCart.keyAt(pos);
                            OrderedCart cart = AppProperty.orderedCart.get(cartId);
                            selectedProductId = product.getProductId();
                            // Drops an existing row for this id, keeping the cart entry that is
                            // read next.
                            int count = addInvoiceTableLayout.getChildCount();
                            for (int i = 0; i < count; i++) {
                                View child = addInvoiceTableLayout.getChildAt(i);
                                if (child instanceof TableRow) {
                                    TableRow rw = (TableRow) child;
                                    if (rw.getTag().toString().equalsIgnoreCase(String.valueOf(cartId))) {
                                        deleteItem(child, rw.getTag().toString(), true);
                                        break;
                                    }
                                }
                            }
                            double price = 0;
                            int totalQty = 0;
                            try {
                                for (Cart cartItem : cart.getCarts()) {
                                    // The rate is the last cart entry's price1. Only entries with
                                    // a non-empty price add to the amount and set the product's
                                    // discount.
                                    rate = String.valueOf(cartItem.getCartPrice1());
                                    totalQty += (Integer.parseInt(cartItem.getCartQty()));
                                    if (!cartItem.getCartPrice1().trim().isEmpty()) {
                                        price += (Integer.parseInt(cartItem.getCartQty())) * (Double.parseDouble(cartItem.getCartPrice1()));
                                        product.setDiscount(cartItem.getDiscount());
                                        product.setDiscountType(cartItem.getDiscountType());
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A product with several ProductData entries is always shown as
                            // "Multi".
                            if(Constants.productData.get(product.getProductId())!=null && Constants.productData.get(product.getProductId()).size()>1) {
                                rate="Multi";
                            }
                            InvoiceData invoiceData = new InvoiceData();
                            invoiceData.setProduct(product.getName());
                            invoiceData.setQty(String.valueOf(totalQty));
                            invoiceData.setProductUrl(product.getImageURL());
                            invoiceData.setRate(String.valueOf(deductDiscountPrice(rate, product.getDiscount(),product.getDiscountType())));
                            invoiceData.setMisc1("");
                            invoiceData.setMisc2("");
                            invoiceData.setNotes("");
                            invoiceData.setCategoryId(product.getCategoryId());
                            invoiceData.setOriginalPrice(rate);
                            invoiceData.setUnit(product.getOrderedUnit());
                            invoiceData.setProduct_id(String.format("%d", selectedProductId));
                            try {
                                if(Constants.productData != null && Constants.productData.get(product.getProductId()) != null && Constants.productData.get(product.getProductId()).size()>1){
                                    invoiceData.setPrice(String.valueOf(String.format(Locale.US, "%.2f", price)));
                                }else {
                                    // Single-variant example: qty 4, price "50", discount "10"
                                    // with "%" gives rate 45.0 and price "180.00". A multi-variant
                                    // row keeps the summed amount from the cart.
                                    invoiceData.setPrice(String.valueOf(String.format(Locale.US, "%.2f", Double.parseDouble(deductDiscountPrice(rate, product.getDiscount(),product.getDiscountType())) * totalQty)));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            invoiceData.setDiscount(product.getDiscount());
                            invoiceData.setDiscountType(product.getDiscountType());
                            invoiceData.setStyle(product.getStyle());
                            addInvoiceDataArray.add(invoiceData);
                            addRow(true, invoiceData);
                        }
                    });
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Product product) {
            // Closes the progress dialog when the background loop ends.
            dissmissProgressDialog();
        }
    }

    /*--Adding the item to cart table thrrough webservice or updating itme directly---*/
    private class AddToCart extends AsyncTask<Void, Void, Void> {
        /**
         * Saves the table to the cart. Each single-variant row is sent again with its quantity,
         * rebuilt price and discount. "Multi" rows are not sent, so their ordered-cart entries
         * stay as the selector left them.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            for (int i = 0; i < addInvoiceDataArray.size(); i++) {
                InvoiceData data = addInvoiceDataArray.get(i);
                boolean isProductHaveCart = false;
                if (AppProperty.orderedCart.get(Integer.parseInt(data.getProduct_id())) != null) {
                    isProductHaveCart = true;
                } else {
                    isProductHaveCart = false;
                }
                // An older cart entry for a single-variant row, and its query-cart item, are
                // removed before the row is added again.
                if (isProductHaveCart && !data.getRate().equalsIgnoreCase("Multi")) {
                    // Remove from cart
                    AppProperty.orderedCart.remove(Integer.parseInt(data.getProduct_id()));
                    try {
                        if (QueryCartFragment.itemData != null) {
                            for (int j = 0; j < QueryCartFragment.itemData.size(); j++) {
                                if (QueryCartFragment.itemData.get(j).getItemId() == Integer.parseInt(data.getProduct_id())) {
                                    QueryCartFragment.itemData.remove(j);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (!data.getRate().equalsIgnoreCase("Multi")) {
                    // Rebuilds the undiscounted price from the rate plus the discount on the
                    // original price. Rate 180.0 with original "200" and 10 "%" gives 180 + 20 =
                    // 200.0.
                    String newPrice = String.valueOf(Double.parseDouble(data.getRate()) + getDiscountAmount(data.getOriginalPrice(), data.getDiscount(),data.getDiscountType()));
                    CommonUtils.addDirectNoProgress(Integer.parseInt(data.getQty()), Integer.parseInt(data.getProduct_id()), null, AddInvoice.this, null, null, null, false, 0, false, 1, AppProperty.selDepartment, null, selectedSellerId, data.getNetWeight(), 0, newPrice, data.getDiscount(), data.getDiscountType(),data.getPieces(),data.getStockType(), data.getFoodType());
                } else {
                    String rate = data.getRate();
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isProgressShowing()) {
                showProgressDialog();
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // After saving, the rows are cleared and the app returns to MainActivity.
            addInvoiceDataArray.clear();
            dissmissProgressDialog();
            Intent intent = new Intent(AddInvoice.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        }
    }

    /*--Product Search through Auto Complete Text View--*/
    public class LoadProductsBySearch extends AsyncTask<String, Void, Void> {
        /**
         * Searches by text and mode on a background thread, then fills the drop-down from
         * Constants.productsnew.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppProperty.currentCounter = 0;
            searchIndicator.getIndeterminateDrawable().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
            searchIndicator.setVisibility(View.VISIBLE);
            searchIndicator.setProgress(1);
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                // No request is made while a drop-down item was just picked.
                if (!AppProperty.clickedFromSearch) {
                    wsObj.getAllProductsBySearch("cw", params[0], params[1]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                searchIndicator.setVisibility(View.GONE);
                // On success with results, the category list is reversed and the drop-down
                // rebuilt. With no results, "No Items Found" is shown unless a completion is being
                // applied. On a connection error, the connection message is shown.
                if (!AppProperty.socketException) {
                    if (Constants.productsnew.size() > 0) {
                        Collections.reverse(Constants.searchProductsCategoryList);
                        try {
                            searchData.clear();
                            loadData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (searchProductsAutoText.isPerformingCompletion()) {
                            return;
                        }
                        wsObj.displayMessage(searchProductsAutoText, "No Items Found", 2);
                    }
                } else {
                    wsObj.displayMessage(searchProductsAutoText, MessageList.msgErrorinConn, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStop() {
        // Cleared when the screen stops, so edits after returning start searches again.
        AppProperty.clickedFromSearch = false;
        super.onStop();
    }

    /**
     * Opens a multi-choice list of food types and pre-checks those named in selFoodType. On
     * confirm, the checked names are written into the quantity dialog's food type field.
     */
    private void showFoodType(String selFoodType) {
        foodTypeLIst = new ArrayList<>();
        if (AppProperty.foodTypeList != null && AppProperty.foodTypeList.size() > 0) {
            foodTypeLIst.addAll(AppProperty.foodTypeList);
        }
        final Dialog stateDialog;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            stateDialog = new Dialog(this, android.R.style.Theme_Material_Light_Dialog);
        } else {
            stateDialog = new Dialog(this);
        }
        stateDialog.setContentView(R.layout.dialog_foodtype);
        stateDialog.setTitle("Select food type");
        final ListView departmentList = (ListView) stateDialog.findViewById(R.id.departmentlist_lv);
        Button select_department = (Button) stateDialog.findViewById(R.id.select_department);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(AddInvoice.this, android.R.layout.simple_list_item_multiple_choice, foodTypeLIst);
        departmentList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        departmentList.setAdapter(adapter);
        // A comma list checks every type equal to one of its parts, ignoring case. A single value
        // checks a type only if the list contains it exactly.
        if (!selFoodType.equalsIgnoreCase("")) {
            if (selFoodType.contains(",")) {
                String[] strlen = selFoodType.split(",");
                ArrayList<String> dep = new ArrayList<String>();
                for (int i = 0; i < strlen.length; i++) {
                    dep.add(strlen[i]);
                }
                for (int i = 0; i < foodTypeLIst.size(); i++) {
                    for (int j = 0; j < dep.size(); j++) {
                        if (foodTypeLIst.get(i).equalsIgnoreCase(dep.get(j))) {
                            departmentList.setItemChecked(i, true);
                        }
                    }
                }
            } else {
                if (foodTypeLIst.contains(selFoodType)) {
                    for (int i = 0; i < foodTypeLIst.size(); i++) {
                        if (foodTypeLIst.get(i).equalsIgnoreCase(selFoodType)) {
                            departmentList.setItemChecked(i, true);
                        }
                    }
                }
            }
        }
        departmentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        select_department.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collects checked positions from the SparseBooleanArray. Its keys are adapter
                // positions, and entries whose value is false were unchecked.
                SparseBooleanArray checked = departmentList.getCheckedItemPositions();
                ArrayList<String> stateItems = new ArrayList<String>();
                for (int i = 0; i < checked.size(); i++) {
                    // Item position in adapter
                    int position = checked.keyAt(i);
                    // Add item if it is checked
                    if (checked.valueAt(i)) {
                        stateItems.add(adapter.getItem(position));
                    }
                }
                String container[] = new String[stateItems.size()];
                for (int i = 0; i < stateItems.size(); i++) {
                    container[i] = stateItems.get(i);
                }
                StringBuilder sb = new StringBuilder();
                for (String location : container) {
                    sb.append(location).append(",");
                }
                String depts = sb.toString();
                // The names are joined with a comma after each, and "All," is removed. With "All",
                // "Veg" and "Spicy" checked, the text is "Veg,Spicy," before Util.removeCommas.
                if (depts.contains("All,")) {
                    depts = depts.replaceAll("All,", "");
                }
                mFoodTypeEdt.setText(Util.removeCommas(depts));
                stateDialog.dismiss();
            }
        });
        stateDialog.show();
    }
    /**
     * Same dialog as showProgressDialog, but with the caller's message.
     */
    public void showProgressDialogs(String message){
        progressDialog = new ProgressDialog(this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
    /**
     * A new non-cancellable spinner dialog replaces the field each time. Callers check
     * isProgressShowing first.
     */
    public void showProgressDialog(){
        progressDialog = new ProgressDialog(this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Dismisses the dialog and resets the field to null, so a later call does nothing.
     */
    public void dissmissProgressDialog(){
        if(progressDialog!=null){
            progressDialog.dismiss();
            progressDialog=null;
        }
    }
    /**
     * False when no dialog exists. Otherwise it reports whether the current dialog is showing.
     */
    public boolean isProgressShowing(){
        if(progressDialog!=null){
            return progressDialog.isShowing();
        }
        return false;
    }
}
