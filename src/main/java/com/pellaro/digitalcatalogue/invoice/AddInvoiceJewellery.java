/*
 * Builds a jewellery order list on one Android screen and hands it to the shared cart. Products
 * reach the list by text search, barcode, NFC tag, a "pid" launch extra or a replay of
 * AppProperty.orderedCart. Each becomes an InvoiceData in the static addInvoiceDataArray and a
 * TableRow tagged with its product id, while addRow and removeCartItem keep the price, net weight,
 * pieces and gross weight totals in step. addItemToCart sends products with at most one price
 * entry to the quantity dialog or straight to addSingleProduct, and the rest to a CommonUtils
 * quantity selector. The Add Invoice button, Continue and the back key all end in placeOrder,
 * whose AddToCart task writes every entry into Constants and CommonUtils.addDirectNoProgress,
 * publishes the totals to AppProperty and returns to MainActivity.
 */
package com.pellaro.digitalcatalogue.invoice;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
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
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.pellaro.caching.DatabaseHelper;
import com.pellaro.customization.listner.AddMultiSizeListner;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.Cart;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.Constants;
import com.pellaro.dclist.Customer;
import com.pellaro.dclist.GSTInvoiceData;
import com.pellaro.dclist.MessageList;
import com.pellaro.dclist.OrderedCart;
import com.pellaro.dclist.Product;
import com.pellaro.dclist.ProductData;
import com.pellaro.dclist.QuoteRequest;
import com.pellaro.dclist.SearchBean;
import com.pellaro.digitalcatalogue.BaseActivity;
import com.pellaro.digitalcatalogue.ImageFullSize;
import com.pellaro.digitalcatalogue.Login;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.ScannerActivity;
import com.pellaro.digitalcatalogue.SplashScreen;
import com.pellaro.digitalcatalogue.WebServices;
import com.pellaro.digitalcatalogue.adapter.JewelleryCustomerAdapter;
import com.pellaro.digitalcatalogue.adapter.JewelleryOrderAdapter;
import com.pellaro.digitalcatalogue.fragment.QueryCartFragment;
import com.pellaro.listner.ActionListner;
import com.pellaro.listner.LoadProductsBarcode;
import com.pellaro.widgets.SwipeDismissTouchListener;
import com.milalor.util.CommonUtils;
import com.milalor.util.CryptUtil;
import com.milalor.util.CustomAutoCompleteTextView;
import com.milalor.util.CustomSearchAdapter;
import com.milalor.util.DisplayDebugMessage;
import com.milalor.util.Util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * The activity is its own click listener for the barcode, add and order buttons, and registers
 * itself for both NFC push callbacks. createNdefMessage returns null, so nothing is ever pushed
 * from this screen. Incoming tags are read from intents in handleNfcIntent instead.
 */
public class AddInvoiceJewellery extends BaseActivity implements View.OnClickListener, NfcAdapter.OnNdefPushCompleteCallback, NfcAdapter.CreateNdefMessageCallback {
    public static final String BAR_CODE = "barcode";

    /**
     * CAMERA_PERMISSION is the request code passed in launchActivity and matched again in
     * onRequestPermissionsResult. The scanner is started with request code 222 and the full-size
     * image with 221, and onActivityResult only forwards to super.
     */
    private static final int BAR_CODE_REQUEST = 111, CAMERA_PERMISSION = 110;

    /**
     * Static, and reassigned by init each time the activity is created. addItemToCart, loadData
     * and the messages shown by addBarCodeProducts all go through this one field.
     */
    public static CustomAutoCompleteTextView searchProductsAutoText;
    /**
     * Backed by the static searchData list, which loadData refills and then reports through
     * notifyDataSetChanged.
     */
    public static CustomSearchAdapter searchAdapter;
    private AutoCompleteTextView autoOrder;
    /**
     * Static and replaced in every onCreate. removeCartItem uses it to delete a swiped product's
     * saved cart line.
     */
    static DatabaseHelper dbHelper;
    /**
     * Rebuilt by loadData in the iteration order of Constants.productsnew. A dropdown position is
     * therefore read as an index into productsnew.values() in the item click handler.
     */
    public static ArrayList<SearchBean> searchData = new
            ArrayList<>();
    /**
     * Holds one entry per table row. Callers add an entry before calling addRow, because addRow
     * shows the list size as the item count. LoadOrder clears it before replaying the cart, and
     * AddToCart clears it once the entries have been sent.
     */
    public static ArrayList<InvoiceData> addInvoiceDataArray;
    WebServices wsObj = new WebServices();
    Button mBtnContinue, btnAddInvoice, btnAddProduct;
    FloatingActionButton fabPlus, fabMinus;
    /**
     * Holds the current search task. afterTextChanged cancels it and makes a new one, because an
     * AsyncTask instance can be executed only once.
     */
    LoadProductsBySearch searchProducts;
    public static AddInvoiceJewellery mAddInvoice;
    /**
     * Holds the entry most recently built by addSingleProduct, the addtoCart callback or
     * checkOldData. It is reassigned on every add and is never read back between calls.
     */
    InvoiceData addInvoiceData = null;
    private TableLayout addInvoiceTableLayout;
    private EditText edtQty;
    TableRow row;
    ScrollView invoiceDataSV;
    private TextView tvProdName, tvProdCode, tvTotalQty, tvTotalItem, mTotalPieces, mTotalGw, mImageHeaderTv;
    private TextView tvTotalValue;
    private ProgressDialog progressDialog;
    private ProgressBar searchIndicator;
    /**
     * Index into Constants.productsnew.values(). It is set from the dropdown position on a search
     * pick and reset to 0 by addItemToCart in barcode or NFC mode. addSingleProduct and the Add
     * Product button look the product up with it.
     */
    private int searchProductPos = 0;
    /**
     * Running totals for all rows. addRow adds each entry's values and removeCartItem subtracts
     * them, so they stay correct only if every row removal goes through removeCartItem.
     */
    private double totalPrice = 0, totalQty = 0, totalPieces = 0, totalGrossWeight = 0;
    private DisplayImageOptions options;
    private Context context;
    private EditText edt_price, edt_pieces, editTextQuantity, edt_grossweight;
    private CheckBox product_type;
    /**
     * Key used by addItemToCart and addSingleProduct to look into Constants.productData and
     * AppProperty.orderedCart. Callers must set it to the product being added before calling
     * addItemToCart.
     */
    private int selectedProductId = 0, selectedSellerId = 0;
    private ImageView imageViewProduct, mHideImg;
    private CustomAutoCompleteTextView autoComplete;
    private Spinner spinner_searchby, mSellerSpn, mOrdersSpn;
    private ArrayList<String> messagesReceivedArray = new ArrayList<>();
    private ImageButton mIVBarcode, mIVBarCodeClear;
    private FrameLayout mFrameBarcode;
    private CheckBox mBarCodeCheck;
    /**
     * Set together with mProduct when a table row is tapped. addSingleProduct then updates and
     * reuses that Product instead of the productsnew entry, but only when its id still equals
     * selectedProductId. The flag is cleared after each add.
     */
    private boolean isFromClicked = false;
    /**
     * Holds the activity class to start once the camera permission is granted.
     */
    private Class<?> mClss;
    private Product mProduct;
    private NfcAdapter mNfcAdapter;
    private GSTInvoiceData mGstInvoiceData;
    private ImageButton mBtnBarcodeSearch;
    private LinearLayout mQuantityLayout, mProductDetailsLayout, mSellerOrderLyt;
    /**
     * Recounted from zero by addSingleProduct as the number of children ahead of the matching row
     * that are not TableRows.
     */
    private int slNo = 0;
    private LinearLayout mCustomerOrder_lyt;
    /**
     * Set by onBackPressed so that placeOrder with an empty list goes home instead of showing the
     * "No items" warning.
     */
    private boolean isBackPressed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_invoice_jewellery);
        context = this;
        mAddInvoice = this;
        // Reset so that addItemToCart does not force searchProductPos to 0 until an NFC intent has
        // actually been handled.
        AppProperty.fromNFC = false;

        dbHelper = new DatabaseHelper(this);
        // Every creation starts with an empty list. LoadOrder then refills it from
        // AppProperty.orderedCart.
        addInvoiceDataArray = new ArrayList<>();
        // The image options are built before init, because init starts LoadOrder, whose rows are
        // drawn by addRow with these options. The error drawable stands in while loading, for an
        // empty URI and on failure. Images are cached in memory and on disk, faded in over 500 ms
        // and decoded as RGB_565.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_error)
                .showImageForEmptyUri(R.drawable.ic_error)
                .showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(500, true, true, true))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        AppProperty.selCatId = 0;
        init();

        // Global callback, assigned after init, that turns a product's lines in
        // AppProperty.orderedCart into one summed row. The product must already be in orderedCart,
        // or the carts lookup dereferences null.
        CommonUtils.addTOCartInterface = new CommonUtils.AddTOCartInterface() {
            @Override
            public void addtoCart(Product product) {
                mQuantityLayout.setVisibility(View.GONE);

                addInvoiceData = new InvoiceData();
                // Any row already tagged with this product id is removed with fromEdit true. The
                // entry and the totals go, but the saved cart line and the orderedCart entry stay,
                // so the new row replaces the old one.
                int childCount = addInvoiceTableLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childView = addInvoiceTableLayout.getChildAt(i);
                    if (childView instanceof TableRow) {
                        TableRow row = (TableRow) childView;
                        if (row.getTag().toString().equalsIgnoreCase(String.valueOf(product.getProductId()))) {
                            deleteItem(childView, row.getTag().toString(), true);
                            break;
                        }
                    }
                }
                ArrayList<Cart> carts = AppProperty.orderedCart.get(product.getProductId()).getCarts();
                DisplayDebugMessage.show("pos of prod is:::" + searchProductPos);
                int qty = 0;
                double gross = 0.0;
                double price = 0.0;
                // qty is an int, so each += truncates. For example, a weight cart with qty "2.5"
                // and price "100" gives qty 2 and price 250. A pieces cart with 4 pieces and price
                // "50" then adds 4 to qty (6) and 200 to price (450).
                for (Cart cart : carts) {
                    double itemQty = Double.parseDouble(cart.getCartQty());
                    // The sum of the carts' net weights is stored as the row's net weight further
                    // down, not as gross weight.
                    gross += cart.getNetWeight();

                    if (cart.getStockType().equalsIgnoreCase(getString(R.string.pieces))) {
                        if (cart.getPieces() != 0.0) {
                            itemQty = cart.getPieces();
                        }
                    }

                    qty += itemQty;
                    price += itemQty * Double.parseDouble(cart.getCartPrice1());
                }

                addInvoiceData.setProduct(product.getName());
                addInvoiceData.setQty(String.valueOf(qty));
                // The rate is the text "Multi", not a number, and addRow passes it to
                // Util.formatNumber as it is.
                addInvoiceData.setRate(String.valueOf("Multi"));
                addInvoiceData.setProductUrl(product.getImageURL());
                addInvoiceData.setItemcode(product.getItemCode());
                addInvoiceData.setMisc1("");
                addInvoiceData.setMisc2("");
                addInvoiceData.setNotes("");
                addInvoiceData.setGrossWeight(product.getGrossWeight());
                double quantityD = 0;
                try {
                    quantityD = Double.parseDouble(addInvoiceData.getQty());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                addInvoiceData.setNetWeight(gross);
                addInvoiceData.setPieces(product.getPieces());
                addInvoiceData.setStockType(product.getStockType().toLowerCase());
                addInvoiceData.setCategoryId(product.getCategoryId());
                addInvoiceData.setProduct_id(String.valueOf(product.getProductId()));
                // Formatting with Locale.US keeps a dot as the decimal separator, so addRow and
                // AddToCart can parse the price back with Double.valueOf whatever the device
                // locale.
                addInvoiceData.setPrice(String.valueOf(String.format(Locale.US, "%.2f", price)));
                addInvoiceData.setStyle(product.getStyle());
                addInvoiceDataArray.add(addInvoiceData);
                wsObj.displayMessage(searchProductsAutoText, "Item Added", 0);
                addRow(true, addInvoiceData);
            }

            @Override
            public void cancelCart() {
                // Cancelling only hides the quantity layout. The row deleted at the start of
                // addtoCart is not involved, because cancelCart runs on its own.
                mQuantityLayout.setVisibility(View.GONE);
            }
        };
    }

    /**
     * Starts the replay of AppProperty.orderedCart into rows.
     */
    public void firstCheck() {
        new LoadOrder().execute();
    }

    /**
     * Binds the views and wires every listener. It also starts three background tasks (customers,
     * orders and the cart replay), loads a product given by a "pid" extra and registers the NFC
     * callbacks. It runs once from onCreate, after the image options exist.
     */
    public void init() {
        // Cleared here. The Add Invoice button sets it to true just before placeOrder, and
        // Continue sets it back to false.
        AppProperty.fromInstantOrder = false;
        searchProductsAutoText = (CustomAutoCompleteTextView) findViewById(R.id.searchAutoText);
        searchIndicator = (ProgressBar) findViewById(R.id.searchindicator);
        spinner_searchby = (Spinner) findViewById(R.id.spinner_nav);


        mSellerSpn = (Spinner) findViewById(R.id.sellers_spn);

        tvProdName = (TextView) findViewById(R.id.tv_prodname);
        tvProdCode = (TextView) findViewById(R.id.tv_prodcode);
        addInvoiceTableLayout = (TableLayout) findViewById(R.id.invoiceDataLayout);
        btnAddProduct = (Button) findViewById(R.id.btnAddProduct);
        btnAddInvoice = (Button) findViewById(R.id.btnAddInvoice);
        mBtnContinue = (Button) findViewById(R.id.continue_shopping);
        edtQty = (EditText) findViewById(R.id.edtQty);
        // A pre-inflated row that is never added. addRow replaces this field with a fresh row for
        // each entry.
        row = (TableRow) LayoutInflater.from(this).inflate(R.layout.table_row_jewellery, addInvoiceTableLayout, false);
        invoiceDataSV = (ScrollView) findViewById(R.id.invoiceDataScrollView);
        tvTotalValue = (TextView) findViewById(R.id.txtTotal);
        tvTotalQty = (TextView) findViewById(R.id.txtTotalQty);
        tvTotalItem = (TextView) findViewById(R.id.txtTotalItem);

        mTotalPieces = (TextView) findViewById(R.id.piecesTv);
        mTotalGw = (TextView) findViewById(R.id.grossweightTv);
        mSellerOrderLyt = (LinearLayout) findViewById(R.id.seller_order_layout);

        fabPlus = (FloatingActionButton) findViewById(R.id.float_plus);
        fabMinus = (FloatingActionButton) findViewById(R.id.float_minus);

        mImageHeaderTv = (TextView) findViewById(R.id.image_header_tv);


        mCustomerOrder_lyt = (LinearLayout) findViewById(R.id.customer_order_layout);


        mHideImg = (ImageView) findViewById(R.id.hide_image);
        mHideImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image tag, "show" or "hide", tracks the panel state (the layout starts it at "show").
                if (mHideImg.getTag().toString().equalsIgnoreCase("show")) {
                    mCustomerOrder_lyt.setVisibility(View.GONE);
                    mHideImg.setImageResource(R.mipmap.ic_go_down);
                    mHideImg.setTag("hide");
                } else {
                    mCustomerOrder_lyt.setVisibility(View.VISIBLE);
                    mHideImg.setImageResource(R.mipmap.ic_go_up);
                    mHideImg.setTag("show");
                }
            }
        });

        mOrdersSpn = (Spinner) findViewById(R.id.orders_spn);
        // For one merchant path the image column header reads "Vehicle". addRow shows the style
        // text in the vehicle column for the same path.
        if (ClientConfig.merchantPath.equalsIgnoreCase("HARAAUTOSPARES")) {
            mImageHeaderTv.setText("Vehicle");
        }


        mFrameBarcode = (FrameLayout) findViewById(R.id.barcode_frame);
        mIVBarcode = (ImageButton) findViewById(R.id.barcode_search_ib);
        mIVBarCodeClear = (ImageButton) findViewById(R.id.barcode_search_ib_clear);
        mBtnBarcodeSearch = (ImageButton) findViewById(R.id.search_barcode_btn);
        mBarCodeCheck = (CheckBox) findViewById(R.id.barcode_check);
        mQuantityLayout = (LinearLayout) findViewById(R.id.addition_layout);
        mQuantityLayout.setVisibility(View.GONE);
        mProductDetailsLayout = (LinearLayout) findViewById(R.id.lytProdDetails);
        // This runs before the checked-change listener is attached further down, so no callback
        // fires. The barcode frame and details layout keep their layout visibility until the user
        // toggles the box.
        mBarCodeCheck.setChecked(false);
        mIVBarcode.setOnClickListener(this);
        mIVBarCodeClear.setOnClickListener(this);
        mBtnBarcodeSearch.setOnClickListener(this);

        // The default quantity of 1 is what addSingleProduct receives when a product is added
        // without the dialog.
        edtQty.setText("1");
        tvProdName.setText("");
        tvProdCode.setText("");

        final Typeface typeface = Typeface.createFromAsset(getAssets(), AppProperty.fontStyle);
        final ViewGroup mylayout = (ViewGroup) findViewById(R.id.mylayout);
        // Applies the asset font to the views under mylayout.
        wsObj.setFont(mylayout, typeface);


        addItemsToSpinner();
        initSearchProducts();

        // loadCustomers and LoadOrders share the single progressDialog field. The second task sees
        // the dialog showing and does not open another, and whichever finishes first dismisses it
        // for both.
        new loadCustomers().execute();

        searchProducts = new LoadProductsBySearch();
        // The adapter is built over the static searchData, so loadData must update that same list
        // instance rather than replace it.
        searchAdapter = new CustomSearchAdapter(AddInvoiceJewellery.this, R.layout.search_row, searchData, true);

        searchProductsAutoText.setAdapter(searchAdapter);

        btnAddInvoice.setOnClickListener(this);
        btnAddProduct.setOnClickListener(this);
        mBtnContinue.setOnClickListener(this);


        autoComplete = (CustomAutoCompleteTextView) findViewById(R.id.autoCompleteSearch);
        // Pre-fills the customer box from the last saved company. loadCustomerData may clear it
        // once the customer list arrives.
        autoComplete.setText(AppProperty.buyercompanyName);

        autoOrder = (AutoCompleteTextView) findViewById(R.id.order_auto_text);
        autoOrder.setText(AppProperty.orderReferenceNo);


        autoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The pick is written as "name-company", the form loadCustomerData later looks for
                // with contains.
                Customer cus = (Customer) (arg0.getItemAtPosition(arg2));
                autoComplete.setText(cus.getCustName() + "-" + cus.getCustCompanyName());
            }
        });

        autoOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                // The order reference is the order number, or the PO number when the order number
                // is empty.
                QuoteRequest req = (QuoteRequest) (arg0.getItemAtPosition(pos));
                AppProperty.orderReferenceNo = req.getOrderNo();
                if (req.getOrderNo().isEmpty() || req.getOrderNo().equalsIgnoreCase("")) {
                    AppProperty.orderReferenceNo = String.valueOf(req.getPoNumber());
                }
            }
        });

        // Every touch opens the full suggestion list. Returning false lets the normal touch
        // handling and cursor placement go on.
        autoComplete.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                autoComplete.showDropDown();
                autoComplete.requestFocus();
                return false;
            }
        });

        autoOrder.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                autoOrder.showDropDown();
                autoOrder.requestFocus();
                return false;
            }
        });

        // The second argument is parsed back to an int inside LoadOrders.doInBackground.
        new LoadOrders().execute("Outward", String.valueOf(AppProperty.buyerUserID));


        // With prices hidden, the rate, price and amount headers and the total are removed. addRow
        // hides the matching cells in each row.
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
        // Empty text becomes "1" and then "2". BigDecimal keeps decimals, so "2.5" becomes "3.5",
        // but text that is not a plain number makes the constructor throw.
        fabPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edtQty.getText().toString().equals("")) {
                    edtQty.setText("1");
                }
                BigDecimal i = new BigDecimal(edtQty.getText().toString()).add(BigDecimal.ONE);
                if (i.signum() > 0) {
                    edtQty.setText(i.toPlainString());
                }
            }
        });

        fabMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edtQty.getText().toString().equals("")) {
                    edtQty.setText("1");
                }
                // A result of 0 or less is not written back, so the minus button cannot take
                // the box to 0. The weight steps by 1 and keeps its decimals.
                BigDecimal i = new BigDecimal(edtQty.getText().toString()).subtract(BigDecimal.ONE);
                if (i.signum() > 0) {
                    edtQty.setText(i.toPlainString());
                }
            }
        });

        // Barcode mode shows the scan frame and its search button and hides the product details.
        // The text watcher and touch listener also change behaviour on this check state.
        mBarCodeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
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


        // The cart replay starts after customers and orders have been requested, so all three
        // tasks can run in parallel.
        firstCheck();

        // A launch with a "pid" extra loads that product by id. It is then added through the
        // barcode path with showqty true, which opens the quantity dialog.
        if (getIntent().hasExtra("pid")) {
            AppProperty.currentCounter = 0;
            new LoadProductsById(new ActionListner() {
                @Override
                public void onResult() {
                    addBarCodeProducts(AddInvoiceJewellery.this, true);
                }
            }).execute(String.valueOf(getIntent().getIntExtra("pid", 0)));
        }

        // Without NFC hardware only a toast is shown. Tags are still handled from intents in
        // onResume and onNewIntent.
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (mNfcAdapter != null) {
            mNfcAdapter.setNdefPushMessageCallback(this, this);
            mNfcAdapter.setOnNdefPushCompleteCallback(this, this);
        } else {
            Toast.makeText(this, "NFC not available on this device", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Fills the search-mode spinner with "Name" and "Model No". The selected text is sent as the
     * second search argument by both the text search and the barcode search.
     */
    public void addItemsToSpinner() {
        String[] items = new String[]{"Name", "Model No"};

        // A fresh drawable is made from the background's constant state, tinted with the action
        // bar text colour and set back on the spinner.
        Drawable drawable = spinner_searchby.getBackground().getConstantState().newDrawable();
        drawable.setColorFilter(ContextCompat.getColor(this, R.color.actionbar_text), PorterDuff.Mode.SRC_ATOP);
        // setBackground exists from API 16. Older devices use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            spinner_searchby.setBackground(drawable);
        } else {
            spinner_searchby.setBackgroundDrawable(drawable);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                // The typeface is loaded from assets again on every getView and getDropDownView
                // call.
                Typeface typeface = Typeface.createFromAsset(getAssets(), AppProperty.fontStyle);
                ((TextView) v).setTypeface(typeface);
                return v;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                Typeface typeface = Typeface.createFromAsset(getAssets(), AppProperty.fontStyle);
                ((TextView) v).setTypeface(typeface);
                return v;
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_searchby.setAdapter(adapter);
    }

    /**
     * Dispatches the scan, clear, barcode search, Add Invoice, Continue and Add Product buttons by
     * view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.barcode_search_ib:
                // The scanner goes through launchActivity, which first requests the camera
                // permission when it is missing.
                launchActivity(ScannerActivity.class);
                break;
            case R.id.barcode_search_ib_clear:
                // Clearing the text makes the text watcher, in barcode mode, swap the clear icon
                // back to the scan icon.
                searchProductsAutoText.setText("");
                break;
            case R.id.search_barcode_btn: {
                // A blank barcode gets only a message. Otherwise the text and the search mode go
                // to LoadProductsBarcode, and the first product found is added straight away with
                // showqty false, without a dialog.
                if (!searchProductsAutoText.getText().toString().trim().isEmpty())
                    new LoadProductsBarcode(new ActionListner() {
                        @Override
                        public void onResult() {
                            addBarCodeProducts(AddInvoiceJewellery.this, false);
                        }
                    }).execute(searchProductsAutoText.getText().toString(), spinner_searchby.getSelectedItem().toString());
                else
                    wsObj.displayMessage(searchProductsAutoText, "Invalid Barcode", 0);
                break;
            }
            // Both buttons send the order through placeOrder. They differ only in the
            // fromInstantOrder flag left in AppProperty.
            case R.id.btnAddInvoice: {
                AppProperty.fromInstantOrder = true;
                AppProperty.fromNFC = false;
                placeOrder();
                break;
            }
            case R.id.continue_shopping: {
                AppProperty.fromNFC = false;
                AppProperty.fromInstantOrder = false;
                placeOrder();
                break;
            }
            case R.id.btnAddProduct:
                try {
                    // Uses the last dropdown position as an index into productsnew. An index out
                    // of range throws, which is caught and shown as "Please select Item to Add".
                    Product product = (Product) Constants.productsnew.values().toArray()[searchProductPos];
                    if (product == null) {
                        wsObj.displayMessage(addInvoiceTableLayout, "Invalid Item", 1);
                    } else {
                        if (edtQty.getText().toString().isEmpty() && edtQty.getText().toString().equals("0")) {
                            YoYo.with(Techniques.Tada).duration(500).playOn(edtQty);
                        } else {
                            // A non-empty name label means a product was picked and not yet added.
                            // The labels are cleared before adding, so the same pick cannot be
                            // added twice by this button.
                            if (!tvProdName.getText().equals("")) {
                                tvProdName.setText("");
                                tvProdCode.setText("");
                                addItemToCart(AddInvoiceJewellery.this, false, product);
                            } else {
                                wsObj.displayMessage(addInvoiceTableLayout, "Please select Item to Add", 1);
                            }
                        }
                    }
                } catch (Exception e) {
                    wsObj.displayMessage(addInvoiceTableLayout, "Please select Item to Add", 1);
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Saves the order and company text to shared preferences and copies the company to
     * AppProperty. It then clears QueryCartFragment.itemData and nextaurantCartData before
     * AddToCart sends the list.
     */
    private void placeOrder() {
        SharedPreferences.Editor editor = getSharedPreferences(AppProperty.sharedPreferences, MODE_PRIVATE).edit();
        editor.putString("ordername", autoOrder.getText().toString().trim());
        editor.putString("cmpname", autoComplete.getText().toString().trim());
        AppProperty.buyercompanyName = autoComplete.getText().toString().trim();
        editor.apply();
        QueryCartFragment.itemData.clear();
        AppProperty.nextaurantCartData.clear();
        if (addInvoiceDataArray.size() > 0) {
            new AddToCart().execute();
        } else {
            // An empty list after the back key goes straight to MainActivity. An empty list from a
            // button shakes the search box and shows "No items".
            if(isBackPressed) {
                addInvoiceDataArray.clear();
                homeActivity();}
            else {
                YoYo.with(Techniques.Tada).duration(500).playOn(searchProductsAutoText);
                wsObj.displayMessage(invoiceDataSV, "No items", 1);
            }
        }
    }

    /**
     * Without the camera permission, the class is kept in mClss and the permission is requested.
     * onRequestPermissionsResult starts it once granted.
     */
    public void launchActivity(Class<?> clss) {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            mClss = clss;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,}, CAMERA_PERMISSION);

        } else {
            startActivityForResult(new Intent(this, clss), 222);
        }
    }

    /**
     * Wires the search box: picking a suggestion adds a product, touching reopens suggestions, and
     * typing three or more characters in text mode starts a new server search.
     */
    public void initSearchProducts() {

        searchProductsAutoText.setFocusable(true);
        searchProductsAutoText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View arg1, int pos, long rowNum) {
                // The flag is set before the text is cleared, so neither afterTextChanged nor a
                // running LoadProductsBySearch starts another fetch for this pick.
                AppProperty.clickedFromSearch = true;
                DisplayDebugMessage.show("pos is:::" + pos);
                // The dropdown position is used directly as an index into productsnew.values().
                // This relies on loadData having built the suggestions in that same order.
                searchProductPos = pos;
                isFromClicked = false;
                Product product = null;
                mProduct=null;
                try {
                    product = (Product) Constants.productsnew.values().toArray()[searchProductPos];
                    // AddToCart looks up every entry by product id in glitianiProducts. Each
                    // product added to the list must therefore be put here too.
                    Constants.glitianiProducts.put(product.getProductId(),product);

                    AppProperty.clickedFromSearch = true;
                    searchProductsAutoText.setText("");
                    searchProductsAutoText.clearFocus();
                    Util.hideKeyboard(AddInvoiceJewellery.this);

                    // The name label is filled and then cleared below. A non-empty label is the
                    // "item selected" test before adding.
                    if (product != null) {
                        tvProdName.setText(product.getName());
                        tvProdCode.setText(product.getItemCode());
                        selectedProductId = product.getProductId();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (product == null) {
                        wsObj.displayMessage(addInvoiceTableLayout, "Invalid Item", 1);
                    } else {
                        if (edtQty.getText().toString().isEmpty() && edtQty.getText().toString().equals("0")) {
                            YoYo.with(Techniques.Tada).duration(500).playOn(edtQty);
                        } else {
                            if (!tvProdName.getText().equals("")) {
                                tvProdName.setText("");
                                tvProdCode.setText("");
                                // showqty true opens the quantity dialog for products with at most
                                // one price entry.
                                addItemToCart(AddInvoiceJewellery.this, true, product);
                            } else {
                                wsObj.displayMessage(addInvoiceTableLayout, "Please select Item to Add", 1);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // In text mode, touching a box that holds three or more characters reopens the
        // suggestions. In barcode mode touches are left alone.
        searchProductsAutoText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!mBarCodeCheck.isChecked()) {
                    AppProperty.clickedFromSearch = false;

                    if (searchProductsAutoText != null && searchProductsAutoText.getText().toString().length() > 2) {
                        try {
                            AppProperty.clickedFromSearch = false;
                            searchProductsAutoText.showDropDown();
                            searchProductsAutoText.requestFocus();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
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
                // In barcode mode, typed text replaces the scan icon with the clear icon and hides
                // suggestions. An empty box brings the scan icon back.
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
                // Text mode only. Any edit clears the selected-product labels. A completion from
                // picking a suggestion is ignored, and a search starts only from three characters:
                // "ri" does nothing, "rin" searches.
                if (!mBarCodeCheck.isChecked()) {
                    String item = searchProductsAutoText.getText().toString();
                    String spinner_item = spinner_searchby.getSelectedItem().toString();
                    tvProdName.setText("");
                    tvProdCode.setText("");
                    if (searchProductsAutoText.isPerformingCompletion()) {
                        return;
                    }
                    if (!AppProperty.clickedFromSearch && searchProductsAutoText.getText().toString().length() > 2) {
                        try {

                            searchProductsAutoText.showDropDown();
                            searchProductsAutoText.requestFocus();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Restart the search with the latest text
                        searchProducts.cancel(true);
                        searchProducts = new LoadProductsBySearch();
                        searchProducts.execute(item, spinner_item);
                    }
                }
            }
        });

    }

    /**
     * Rebuilds the suggestions from productsnew in its iteration order, with "|" removed from
     * sizes and colours ("S|M|L" becomes "SML"). Null sizes or colours become "". The adapter is
     * notified, and the dropdown reopened in text mode, after every product.
     */
    public void loadData() {

        searchData.clear();

        for (int i = 0; i < Constants.productsnew.size(); i++) {
            Product p = (Product) Constants.productsnew.values().toArray()[i];
            SearchBean searchBean = new SearchBean();
            String all_size = p.getAvlSizes();
            String all_color = p.getAvlColors();

            if (all_size != null)
                all_size = all_size.replaceAll("\\|", "");
            if (all_color != null)
                all_color = all_color.replaceAll("\\|", "");

            SearchBean tempProduct = new SearchBean();
            tempProduct.setName(p.getName());
            tempProduct.setItemcode(p.getItemCode());
            tempProduct.setCatName(p.getCategory());
            tempProduct.setBrand(p.getBrand());
            tempProduct.setImageUrl(p.getImageURL());
            tempProduct.setStyles(p.getStyle());

            tempProduct.setColor(all_color != null ? all_color.trim() : "");
            tempProduct.setSize(all_size != null ? all_size.trim() : "");
            searchData.add(tempProduct);
            searchAdapter.notifyDataSetChanged();

            if (!mBarCodeCheck.isChecked()) {
                searchProductsAutoText.requestFocus();
                searchProductsAutoText.showDropDown();
            }
        }

    }

    /**
     * Returns null for an id that is not in sparseProductsforInstaCart, which the row click and
     * image click handlers then dereference.
     */
    public Product getProductByProdId(int id) {
        return Constants.sparseProductsforInstaCart.get(id);
    }

    /**
     * Chooses how a product is added. With at most one price entry in Constants.productData, it
     * opens the quantity dialog when showqty is true and otherwise calls addSingleProduct with the
     * main quantity box. With more entries it opens a CommonUtils quantity selector.
     */
    public void addItemToCart(final Activity act, boolean showqty, Product product) {
        // Barcode and NFC loads are read from index 0 of productsnew (see addBarCodeProducts), so
        // the position is reset to match for the lookup by searchProductPos in addSingleProduct.
        if (mBarCodeCheck.isChecked() || AppProperty.fromNFC) {
            searchProductPos = 0;
        }

        // A product with no price data gets a one-element list of zero prices. This keeps it on
        // the single-entry path below and gives addSingleProduct a first element to check.
        if (Constants.productData.get(selectedProductId) == null) {
            ProductData firstProd = new ProductData();
            firstProd.setPrice1(0.0);
            firstProd.setPrice2(0.0);
            firstProd.setPrice3(0.0);
            firstProd.setPrice4(0.0);
            firstProd.setPrice5(0.0);
            firstProd.setPrice6(0.0);
            firstProd.setPrice7(0.0);
            ArrayList<ProductData> ll = new ArrayList<>();
            ll.add(firstProd);
            Constants.productData.put(selectedProductId, ll);
        }

        if (Constants.productData.get(selectedProductId) == null || Constants.productData.get(selectedProductId).size() == 0 || (Constants.productData.get(selectedProductId).size() == 1)) {
            if (showqty) {
                showQuantityDialog(act, product);
                return;
            } else if (product.getPriceToShow().trim().isEmpty()) {
                addSingleProduct(edtQty.getText().toString().trim(), "0", product.getGrossWeight(),product.getPieces(),product.getStockType());
                return;
            } else
                addSingleProduct(edtQty.getText().toString().trim(), product.getPriceToShow(), product.getGrossWeight(),product.getPieces(),product.getStockType());

            return;
        }

        // Product with several price entries: open the multi quantity selector
        Product product2 = product;

        boolean isInCart;
        if (AppProperty.orderedCart.get(selectedProductId) != null)
            isInCart = true;
        else
            isInCart = false;

        // Seller and sale type come from the product argument.
        selectedSellerId = product2.getSeller();

        // The sale flag is true when the product's sale type is "1", "All" or "Set", ignoring
        // case.
        boolean sale = (product2.getSaleType().equalsIgnoreCase("1") || product2.getSaleType().equalsIgnoreCase("All") || product2.getSaleType().equalsIgnoreCase("Set"));
        int size = 0;
        if (Constants.productData.get(selectedProductId) != null)
            size = Constants.productData.get(selectedProductId).size();
        // ClientConfig.customQtySelector picks the shirt variant of the selector, which also gets
        // 1 instead of 0 in the same argument position. The listener passed to the other variant
        // has empty bodies.
        if (ClientConfig.customQtySelector)
            CommonUtils.QuantitySelectorForShirts.newInstance(act, "Alert", isInCart, selectedProductId, null, 0,
                    null, null, null, null, null, null, 1, sale, size, AppProperty.selDepartment, null, selectedSellerId);
        else
            CommonUtils.QuantitySelector.newInstance(act, "Alert", isInCart, selectedProductId, null, 0, null, null,
                    null, null, null, null, 0, sale, size, AppProperty.selDepartment, null, selectedSellerId, new AddMultiSizeListner() {

                        @Override
                        public void cancelCart() {

                        }

                        @Override
                        public void addtoCart(Product p) {

                        }
                    });
    }

    /**
     * Builds one entry from the given quantity, price, gross weight, pieces and stock type. Any
     * row already shown for the product is replaced. For a weight item, "2.5" at "400" gives price
     * "1000.00". For a pieces item with 3 pieces at "150", the quantity text becomes "3.0" and the
     * price "450.00".
     */
    private void addSingleProduct(String edtQtytext, String priceToShow, double gw, double pieces, String stockType) {
        String rate = priceToShow;
        // With no price data, or a null first element, the rate column shows "0" while the row
        // price is still computed from priceToShow.
        if (Constants.productData.get(selectedProductId) == null || Constants.productData.get(selectedProductId).get(0) == null)
            rate = "0";

        addInvoiceData = new InvoiceData();

        // Reads the product at searchProductPos. After a row tap it is replaced by mProduct
        // further down when the ids match.
        Product product2 = (Product) Constants.productsnew.values().toArray()[searchProductPos];
        double quantityD = 0;
        try {
            quantityD = Double.parseDouble(edtQtytext);
        } catch (NumberFormatException e1) {
            e1.printStackTrace();
        }
        // The typed quantity is stored as the product's net weight. The entry takes its net weight
        // from here.
        product2.setNetWeight(quantityD);
        product2.setStockType(stockType.toLowerCase());

        // A row tap edits the tapped product's own fields, so the replacement row shows the values
        // confirmed in the dialog.
        if (isFromClicked && mProduct != null && mProduct.getProductId() == selectedProductId) {
            mProduct.setQty(edtQtytext);
            mProduct.setPieces((int) pieces);
            mProduct.setPriceToShow(priceToShow);
            mProduct.setStockType(stockType.toLowerCase());
            mProduct.setGrossWeight(gw);
            mProduct.setNetWeight(quantityD);
            product2 = mProduct;
        }

        isFromClicked = false;
        slNo = 0;
        int childCount = addInvoiceTableLayout.getChildCount();
        // An existing row for the same product is removed with fromEdit true, so the totals drop
        // its old values while the saved cart line stays. Non-row children ahead of it are counted
        // into slNo.
        for (int i = 0; i < childCount; i++) {
            View childView = addInvoiceTableLayout.getChildAt(i);
            if (childView instanceof TableRow) {
                TableRow row = (TableRow) childView;
                if (row.getTag().toString().equalsIgnoreCase(String.valueOf(product2.getProductId()))) {
                    deleteItem(childView, row.getTag().toString(), true);
                    break;
                }
            } else {
                slNo++;
            }
        }
        DisplayDebugMessage.show("pos of prod is:::" + searchProductPos);
        addInvoiceData.setProduct(product2.getName());
        addInvoiceData.setProductUrl(product2.getImageURL());
        addInvoiceData.setNetWeight(product2.getNetWeight());
        // For pieces stock the pieces count, as text like "3.0", becomes the quantity used for the
        // price.
        if(stockType.equalsIgnoreCase(getString(R.string.pieces))){
            edtQtytext = String.valueOf(pieces);

        }
        addInvoiceData.setQty(edtQtytext);
        addInvoiceData.setRate(rate);
        addInvoiceData.setItemcode(product2.getItemCode());
        addInvoiceData.setMisc1("");
        addInvoiceData.setMisc2("");
        addInvoiceData.setNotes("");
        addInvoiceData.setGrossWeight(gw);
        addInvoiceData.setPieces((int) pieces);
        addInvoiceData.setNetWeight(product2.getNetWeight());
        addInvoiceData.setStockType(stockType.toLowerCase());
        addInvoiceData.setCategoryId(product2.getCategoryId());
        addInvoiceData.setProduct_id(String.valueOf(product2.getProductId()));
        // Double.valueOf on both texts. A non-numeric quantity or price throws here, after the old
        // row has already been removed.
        addInvoiceData.setPrice(String.valueOf(String.format(Locale.US, "%.2f", Double.valueOf(edtQtytext) * Double.valueOf(priceToShow))));
        addInvoiceData.setStyle(product2.getStyle());
        addInvoiceDataArray.add(addInvoiceData);
        wsObj.displayMessage(searchProductsAutoText, "Item Added", 0);
        addRow(false, addInvoiceData);

    }

    /**
     * Opens a quantity dialog pre-filled from the product. Price, gross weight and quantity (or
     * pieces, when the pieces box is checked) must all be above zero before addSingleProduct is
     * called. The dialog's inputs are kept in activity fields so setFormattedData can reach them.
     */
    private void showQuantityDialog(final Activity act, Product product) {
        Dialog dialogSelection;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            dialogSelection = new Dialog(act, android.R.style.Theme_Material_Light_Dialog_Alert);
        else
            dialogSelection = new Dialog(act);

        dialogSelection.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogSelection.setTitle("Enter Quantity");
        dialogSelection.setCancelable(true);
        dialogSelection.setContentView(R.layout.dialog_quantity_jewellery);
        edt_price = (EditText) dialogSelection.findViewById(R.id.price_edt);
        product_type = (CheckBox) dialogSelection.findViewById(R.id.product_type);
        editTextQuantity = (EditText) dialogSelection.findViewById(R.id.quantity_edt);
        edt_pieces = (EditText) dialogSelection.findViewById(R.id.pcs_edt);
        edt_grossweight = (EditText) dialogSelection.findViewById(R.id.gross_weight_edt);
        // A net weight of 0 pre-fills "0". The quantity focus listener then clears it on the first
        // focus change.
        if (product.getNetWeight() != 0.0)
            editTextQuantity.setText(String.valueOf(product.getNetWeight()));
        else
            editTextQuantity.setText("0");

        if (product.getPriceToShow() != null) {
            edt_price.setText(product.getPriceToShow());
        }

        edt_pieces.setText(String.valueOf((int)product.getPieces()));
        edt_pieces.setEnabled(true);
        edt_grossweight.setText(String.valueOf(product.getGrossWeight()));

        // The checkbox starts checked when the product's stock type equals the pieces string,
        // ignoring case. Its state decides which field is validated and which stock type is saved.
        if (product.getStockType().equalsIgnoreCase(getString(R.string.pieces)))
            product_type.setChecked(true);
        else
            product_type.setChecked(false);

        product_type.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });

        // Runs on both gaining and losing focus, because hasFocus is not checked. Empty or
        // non-positive pieces are cleared, and non-numeric text makes parseDouble throw.
        edt_pieces.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String piece = edt_pieces.getText().toString().trim();
                if (piece.isEmpty() || Double.parseDouble(piece) <= 0.0) {
                    edt_pieces.setText("");
                }
            }
        });

        // Same clearing rule for the gross weight. Every focus change then reformats price,
        // quantity and gross weight through setFormattedData.
        edt_grossweight.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String gwText = edt_grossweight.getText().toString().trim();
                if (gwText.isEmpty() || Double.parseDouble(gwText) <= 0.0) {
                    edt_grossweight.setText("");
                }
                setFormattedData();
            }
        });

        edt_price.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String priceText = edt_price.getText().toString().trim();
                if (priceText.isEmpty() || Double.parseDouble(priceText) <= 0.0) {
                    edt_price.setText("");
                }
                setFormattedData();
            }
        });

        editTextQuantity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String priceText = editTextQuantity.getText().toString().trim();
                if (priceText.isEmpty() || Double.parseDouble(priceText) <= 0.0) {
                    editTextQuantity.setText("");
                }
                setFormattedData();
            }
        });

        Button mOkQuantityBtn = (Button) dialogSelection.findViewById(R.id.ok_quantity_btn);
        FloatingActionButton fabPlus = (FloatingActionButton) dialogSelection.findViewById(R.id.float_plus);
        FloatingActionButton fabMinus = (FloatingActionButton) dialogSelection.findViewById(R.id.float_minus);

        TextView tv_prodCode = (TextView) dialogSelection.findViewById(R.id.tv_prodcode);
        TextView tv_prodname = (TextView) dialogSelection.findViewById(R.id.tv_prodname);

        final ViewGroup mylayout = (ViewGroup) dialogSelection.findViewById(R.id.parent);
        final Typeface typeface = Typeface.createFromAsset(getAssets(), AppProperty.fontStyle);
        wsObj.setFont(mylayout, typeface);
        if (product != null) {
            tv_prodCode.setText(product.getItemCode());
            tv_prodname.setText(product.getName());
        }

        final Dialog dialogSelection2 = dialogSelection;
        mOkQuantityBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty gross weight and pieces become "0". An empty gross weight therefore always
                // fails as invalid, while empty pieces fail only when the pieces box is checked.
                String edtQtytext = editTextQuantity.getText().toString().trim();
                String priceText = edt_price.getText().toString().trim();
                String grossText = edt_grossweight.getText().toString().trim().isEmpty() ? "0" : edt_grossweight.getText().toString().trim();
                String piecesText = edt_pieces.getText().toString().trim().isEmpty() ? "0" : edt_pieces.getText().toString().trim();
                String msg = "Invalid quantity";
                String checkText = edtQtytext;
                if (product_type.isChecked()) {
                    checkText = piecesText;
                    msg = "Invalid pieces";
                }

                // Checks run in order: price, then gross weight, then quantity or pieces. Only the
                // first failure is shown, and the dialog stays open.
                if (priceText.isEmpty() || Double.parseDouble(priceText) <= 0.0) {
                    wsObj.displayMessage(editTextQuantity, "Invalid price", 0);
                } else if (grossText.isEmpty() || Double.parseDouble(grossText) <= 0.0) {
                    wsObj.displayMessage(editTextQuantity, "Invalid gross weight", 0);
                } else if (checkText.isEmpty() || Double.parseDouble(checkText) <= 0.0) {
                    wsObj.displayMessage(editTextQuantity, msg, 0);
                } else {
                    setFormattedData();
                    // The stock type stored is the pieces string or the net-weight string from
                    // resources, chosen by the checkbox.
                    String stockType = product_type.isChecked() ? getString(R.string.pieces) : getString(R.string.net_weight);
                    addSingleProduct(edtQtytext, priceText, Double.parseDouble(grossText), Double.parseDouble(piecesText), stockType);
                    dialogSelection2.dismiss();
                }
            }
        });

        // The dialog's own plus button follows the same rule as the main one: empty becomes "1"
        // and then "2", and decimals are kept.
        fabPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editTextQuantity.getText().toString().equals("")) {
                    editTextQuantity.setText("1");
                }
                BigDecimal i = new BigDecimal(editTextQuantity.getText().toString()).add(BigDecimal.ONE);
                if (i.signum() > 0) {
                    editTextQuantity.setText(i.toPlainString());
                }
            }
        });

        fabMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editTextQuantity.getText().toString().equals("")) {
                    editTextQuantity.setText("1");
                }
                // Same rule as the main quantity box: a result of 0 or less is not written, and
                // the weight keeps its decimals.
                BigDecimal i = new BigDecimal(editTextQuantity.getText().toString()).subtract(BigDecimal.ONE);
                if (i.signum() > 0) {
                    editTextQuantity.setText(i.toPlainString());
                }
            }
        });

        dialogSelection.show();
    }

    /**
     * Rewrites price, quantity and gross weight through Util.formatNumber. Pieces are not
     * reformatted.
     */
    private void setFormattedData() {
        edt_price.setText(Util.formatNumber(edt_price.getText().toString().trim()));
        editTextQuantity.setText(Util.formatNumber(editTextQuantity.getText().toString().trim()));
        edt_grossweight.setText(Util.formatNumber(edt_grossweight.getText().toString().trim()));
    }

    /**
     * pos is a product id, not a list position. The first matching entry's values are subtracted
     * from the totals and the entry is removed. Unless fromEdit is set, the product is also
     * removed from the saved cart, AppProperty.orderedCart, QueryCartFragment.itemData and
     * nextaurantCartData.
     */
    public void removeCartItem(int pos, boolean fromEdit) {
        for (int i = 0; i < addInvoiceDataArray.size(); i++) {
            InvoiceData tmp = addInvoiceDataArray.get(i);
            if (Integer.parseInt(tmp.getProduct_id()) == pos) {
                totalPrice -= Double.valueOf(tmp.getPrice());
                totalQty -= tmp.getNetWeight();
                totalPieces -= tmp.getPieces();
                totalGrossWeight -= tmp.getGrossWeight();
                tvTotalValue.setText(Util.formater.format(totalPrice));
                tvTotalQty.setText(Util.formater.format(totalQty));
                mTotalPieces.setText(String.valueOf((int) totalPieces));
                mTotalGw.setText(Util.formater.format(totalGrossWeight));
                tvTotalItem.setText(String.valueOf(addInvoiceDataArray.size()));
                addInvoiceDataArray.remove(i);
                break;
            }
        }

        boolean isInCart;
        if (AppProperty.orderedCart.get(pos) != null)
            isInCart = true;
        else
            isInCart = false;

        // fromEdit true keeps the persisted cart while a row is being replaced by an edited one.
        // Only a real delete, such as a swipe, goes further.
        if (isInCart && !fromEdit) {
            try {
                dbHelper.deleteSingleItem("" + pos);
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppProperty.orderedCart.remove(pos);
            for (int i = 0; i < QueryCartFragment.itemData.size(); i++) {
                if (QueryCartFragment.itemData.get(i).getItemId() == pos) {
                    QueryCartFragment.itemData.remove(i);
                    break;
                }

            }
            for (int i = 0; i < AppProperty.nextaurantCartData.size(); i++) {

                if (AppProperty.nextaurantCartData.get(i).getItemId() == pos) {
                    AppProperty.nextaurantCartData.remove(i);

                    break;
                }

            }
        }

    }

    /**
     * Draws a row for each entry already in the list. addRow adds each entry to the totals again.
     */
    public void checkOldData() {
        if (addInvoiceDataArray.size() > 0) {

            for (int i = 0; i < addInvoiceDataArray.size(); i++) {
                addInvoiceData = addInvoiceDataArray.get(i);
                addRow(false, addInvoiceData);
            }
        }
    }

    /**
     * Inflates one row from an entry, fills its cells, wires tap, image tap and swipe, appends it
     * and adds the entry to the totals. The entry must already be in addInvoiceDataArray, because
     * the item count shown is the list size.
     */
    public void addRow(boolean fromCart, InvoiceData addInvoiceData) {

        row = (TableRow) LayoutInflater.from(context).inflate(R.layout.table_row_jewellery, addInvoiceTableLayout, false);
        imageViewProduct = (ImageView) row.findViewById(R.id.invoice_product_iv);
        imageLoader.displayImage(addInvoiceData.getProductUrl(), imageViewProduct, options);
        // For the one merchant path the vehicle column shows the style text. The product image is
        // hidden in both branches.
        if (ClientConfig.merchantPath.equalsIgnoreCase("HARAAUTOSPARES")) {
            ((TextView) row.findViewById(R.id.txtVehicleName)).setVisibility(View.VISIBLE);
            imageViewProduct.setVisibility(View.GONE);
        } else {
            ((TextView) row.findViewById(R.id.txtVehicleName)).setVisibility(View.GONE);
            imageViewProduct.setVisibility(View.GONE);
        }

        ((TextView) row.findViewById(R.id.txt_slno)).setText("" + (addInvoiceTableLayout.getChildCount() + 1));
        ((TextView) row.findViewById(R.id.txtVehicleName)).setText(addInvoiceData.getStyle());

        ((TextView) row.findViewById(R.id.txtQty)).setText(Util.formatNumber(String.valueOf(addInvoiceData.getNetWeight())));
        ((TextView) row.findViewById(R.id.txtProduct)).setText(addInvoiceData.getProduct());
        ((TextView) row.findViewById(R.id.txt_itemcode)).setText(addInvoiceData.getItemcode());
        ((TextView) row.findViewById(R.id.txtRate)).setText(Util.formatNumber(addInvoiceData.getRate()));
        ((TextView) row.findViewById(R.id.txtPrice)).setText(Util.formatNumber(addInvoiceData.getPrice()));
        ((TextView) row.findViewById(R.id.txtProductId)).setText(addInvoiceData.getProduct_id());
        ((TextView) row.findViewById(R.id.txt_gw)).setText(Util.formatNumber(String.valueOf(addInvoiceData.getGrossWeight())));
        ((TextView) row.findViewById(R.id.txtpcs)).setText(String.valueOf((int)addInvoiceData.getPieces()));
        ((TextView) row.findViewById(R.id.txtstockType)).setText(addInvoiceData.getStockType());

        if (!AppProperty.showPrice) {
            ((TextView) row.findViewById(R.id.txtRate)).setVisibility(View.GONE);
            ((TextView) row.findViewById(R.id.txtPrice)).setVisibility(View.GONE);
        } else {
            ((TextView) row.findViewById(R.id.txtRate)).setVisibility(View.VISIBLE);
            ((TextView) row.findViewById(R.id.txtPrice)).setVisibility(View.VISIBLE);
        }

        // The row tag is what every "remove existing row" loop compares with a product id. The
        // image tag is what the image click handler reads.
        imageViewProduct.setTag(addInvoiceData.getProduct_id());
        row.setTag(addInvoiceData.getProduct_id());

        // Reads the row's values back by child index: 1 id, 5 gross weight, 6 quantity, 7 pieces,
        // 8 price, 9 rate, 11 stock type. Changing the child order of table_row_jewellery changes
        // what is read. The product is updated and the quantity dialog opened with it.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TableRow row = (TableRow) v;
                ClientConfig.merchantPath.equalsIgnoreCase("HARAAUTOSPARES");

                String productID = ((TextView) row.getChildAt(1)).getText().toString();
                String qty = ((TextView) row.getChildAt(6)).getText().toString();
                String rate = ((TextView) row.getChildAt(9)).getText().toString();
                String price = ((TextView) row.getChildAt(8)).getText().toString();
                String grossweight = ((TextView) row.getChildAt(5)).getText().toString();
                String pieces = ((TextView) row.getChildAt(7)).getText().toString();
                String stockType = ((TextView) row.getChildAt(11)).getText().toString();

                Product product2 = getProductByProdId(Integer.parseInt(productID));

                product2.setStockType(stockType);
                selectedProductId = Integer.parseInt(productID);
                if (!price.isEmpty() && !price.equalsIgnoreCase("0") && !price.equalsIgnoreCase("0.0") && !price.equalsIgnoreCase("0.00")) {
                    int pcs = 0;
                    try {
                        pcs = (int) Double.parseDouble(pieces);
                    } catch (NumberFormatException e1) {
                        e1.printStackTrace();
                    }
                    try {
                        if (pcs > 0 && product2.getStockType().equalsIgnoreCase(getString(R.string.pieces))) {
                            String prc = String.valueOf(Double.parseDouble(rate) / pcs);
                        } else if (!qty.isEmpty() && !qty.equalsIgnoreCase("0")) {
                            String prc = String.valueOf(Double.parseDouble(rate) / Double.parseDouble(qty));
                        }
                    } catch (NumberFormatException e2) {
                        e2.printStackTrace();
                    }
                }
                if (!grossweight.trim().isEmpty())
                    product2.setGrossWeight(Double.parseDouble(grossweight));
                // The text from child 8 becomes the product's priceToShow, which the quantity
                // dialog shows in its price field.
                product2.setPriceToShow(price);
                // For pieces stock with a non-zero count, the product quantity becomes the whole
                // number of pieces, for example 3.0 gives "3".
                if (!pieces.trim().isEmpty()) {
                    product2.setPieces(Double.parseDouble(pieces));
                    if (product2.getStockType().equalsIgnoreCase(getString(R.string.pieces))) {
                        if (product2.getPieces() != 0.0) {
                            product2.setQty(String.valueOf((int) product2.getPieces()));
                        }
                    }
                }
                // The net weight is parsed from the quantity cell. A blank gross weight leaves
                // both values as they were.
                if (!grossweight.trim().isEmpty()) {
                    product2.setGrossWeight(Double.parseDouble(grossweight));
                    product2.setNetWeight(Double.parseDouble(qty));
                }
                // The product and the flag tell addSingleProduct to update this product in place
                // when the dialog is confirmed.
                mProduct = product2;
                isFromClicked = true;

                ArrayList<ProductData> lt = Constants.productData.get(product2.getProductId());
                try {
                    addItemToCart(AddInvoiceJewellery.this, true, product2);
                } catch (Exception e) {
                    wsObj.displayMessage(addInvoiceTableLayout, "Row error", 1);
                }
            }
        });

        // Opens the product image full size, using the id kept in the image tag to find the URL.
        imageViewProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String prod_id = v.getTag().toString();
                Product product = getProductByProdId(Integer.parseInt(prod_id));
                Intent intent = new Intent(AddInvoiceJewellery.this, ImageFullSize.class);
                intent.putExtra("PRODUCTIMAGERESULT", product.getImageURL());
                startActivityForResult(intent, 221);
            }
        });

        // A swipe always deletes. fromEdit false also removes the product from the saved cart and
        // the AppProperty lists.
        row.setOnTouchListener(new SwipeDismissTouchListener(row, addInvoiceData.getProduct_id(), new SwipeDismissTouchListener.DismissCallbacks() {
            @Override
            public void onDismiss(View view, Object token) {
                deleteItem(view, token.toString(), false);
            }

            @Override
            public boolean canDismiss(Object token) {
                return true;
            }
        }));

        addInvoiceTableLayout.addView(row);
        addInvoiceTableLayout.requestLayout();

        // Scrolls to the new row at the bottom.
        invoiceDataSV.fullScroll(View.FOCUS_DOWN);

        // Adds this entry to the totals: price, net weight (not the quantity text), pieces
        // truncated to a whole number, and gross weight.
        totalPrice += Double.valueOf(addInvoiceData.getPrice());
        double quantity = Double.parseDouble(addInvoiceData.getQty());

        if (addInvoiceData.getStockType().equalsIgnoreCase(getString(R.string.pieces))) {
            if (addInvoiceData.getPieces() != 0.0) {
                quantity = addInvoiceData.getPieces();
            }
        }
        totalQty += addInvoiceData.getNetWeight();
        tvTotalValue.setText(Util.formater.format(totalPrice));
        tvTotalQty.setText(Util.formater.format(totalQty));
        tvTotalItem.setText(String.valueOf(addInvoiceDataArray.size()));
        totalPieces = (int) totalPieces + addInvoiceData.getPieces();
        totalGrossWeight += addInvoiceData.getGrossWeight();
        mTotalPieces.setText(String.valueOf((int) totalPieces));
        mTotalGw.setText(Util.formater.format(totalGrossWeight));
    }

    /**
     * Updates the totals and cart lists through removeCartItem before removing the row view from
     * the table.
     */
    public void deleteItem(View view, String prod_id, boolean fromEdit) {

        removeCartItem(Integer.parseInt(prod_id), fromEdit);
        addInvoiceTableLayout.removeView(view);
        addInvoiceTableLayout.requestLayout();
        invoiceDataSV.fullScroll(View.FOCUS_DOWN);
    }

    /**
     * Adds the first product in productsnew after a barcode, id or NFC load. A connection error or
     * an empty result shows a message and stops. The product is put into glitianiProducts so
     * AddToCart can find it later.
     */
    public void addBarCodeProducts(Activity activity, boolean showqty) {
        if (activity instanceof ScannerActivity)
            mQuantityLayout.setVisibility(View.GONE);
        try {
            if (AppProperty.socketException) {
                wsObj.displayMessage(searchProductsAutoText, MessageList.msgErrorinConn, 1);
                return;
            }
            if (Constants.productsnew.size() <= 0) {
                wsObj.displayMessage(searchProductsAutoText, "No Items Found", 2);
                return;
            }
            Collections.reverse(Constants.searchProductsCategoryList);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            // Always index 0: the barcode and id loads put their result first in productsnew.
            Product product = (Product) Constants.productsnew.values().toArray()[0];
            selectedProductId = product.getProductId();
            Constants.glitianiProducts.put(product.getProductId(), product);
            if (product == null) {
                wsObj.displayMessage(searchProductsAutoText, "Invalid Item", 1);
            } else {
                // The name labels are filled and cleared around the same non-empty test used by
                // the search pick, then addItemToCart decides between dialog and direct add.
                if (edtQty.getText().toString().isEmpty() && edtQty.getText().toString().equals("0")) {
                    YoYo.with(Techniques.Tada).duration(500).playOn(edtQty);
                } else {
                    tvProdName.setText(product.getName());
                    tvProdCode.setText(product.getItemCode());
                    selectedProductId = product.getProductId();
                    if (!tvProdName.getText().equals("")) {
                        tvProdName.setText("");
                        tvProdCode.setText("");
                        addItemToCart(activity, showqty, product);
                    } else {
                        wsObj.displayMessage(searchProductsAutoText, "Please select Item to Add", 1);
                    }
                }
            }
        } catch (Exception e) {
            try {
                wsObj.displayMessage(searchProductsAutoText, "Please select Item to Add", 1);
                e.printStackTrace();
            } catch (Exception exception) {
                try {
                    exception.printStackTrace();
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        }
    }

    /**
     * The camera request asks for one permission, so only the first result is checked. If it is
     * granted, the class kept by launchActivity is started.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case CAMERA_PERMISSION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (mClss != null) {
                        startActivityForResult(new Intent(this, mClss), 222);
                    }

                } else {
                    Toast.makeText(
                            this,
                            "Please grant camera permission to use the QR Scanner",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles only ACTION_NDEF_DISCOVERED. Blanking the action stops onResume, which reads the
     * same launch intent again, from handling the tag twice. Each text record of the first
     * message, except the package-name record, is decoded into an NFCDataBean and its product is
     * loaded.
     */
    private void handleNfcIntent(Intent intent) {
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(
                intent.getAction())) {
            intent.setAction("");
            Parcelable[] receivedArray =
                    intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
            AppProperty.fromNFC = true;

            if (receivedArray != null) {
                messagesReceivedArray.clear();
                NdefMessage receivedMessage = (NdefMessage) receivedArray[0];
                NdefRecord[] attachedRecords = receivedMessage.getRecords();

                for (NdefRecord record : attachedRecords) {
                    // The payload bytes are turned into a string with the platform default
                    // charset.
                    String string = new String(record.getPayload());
                    //Make sure we don't pass along our AAR (Android Application Record)
                    if (string.equals(getPackageName())) {
                        continue;
                    }
                    messagesReceivedArray.add(string);
                }
                Toast.makeText(this, "NFC Detected", Toast.LENGTH_LONG).show();

                for (String barCode : messagesReceivedArray) {

                    try {
                        // Removes the text before the last "en" in the payload. A payload without
                        // "en" throws on substring(0, -1); that is caught and the payload is used
                        // unchanged.
                        barCode = barCode.replace(barCode.substring(0, barCode.lastIndexOf("en")), "");
                    } catch (Exception e) {

                    }

                    try {
                        barCode = CryptUtil.decode(barCode);
                        NFCDataBean bean = new Gson().fromJson(barCode, NFCDataBean.class);
                        // A buyer whose status is not "Active" has the product id stored in
                        // AppProperty.NFCData and the app restarted at SplashScreen. An active
                        // buyer gets the product loaded and the quantity dialog opened.
                        if (!AppProperty.buyerstatus.equalsIgnoreCase("Active")) {
                            AppProperty.NFCData = bean.getPid();
                            Intent myIntent = new Intent(this, SplashScreen.class);
                            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(myIntent);
                        } else {
                            new LoadProductsById(new ActionListner() {
                                @Override
                                public void onResult() {
                                    addBarCodeProducts(AddInvoiceJewellery.this, true);
                                }
                            }).execute(String.valueOf(bean.getPid()));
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

    /**
     * The new intent is not stored with setIntent, so onResume keeps reading the launch intent.
     * Without internet, the user is logged out to Login with the task cleared.
     */
    @Override
    public void onNewIntent(Intent intent) {
        // check for internet connection
        if (wsObj.isInternetOn()) {
            handleNfcIntent(intent);
        } else {
            AppProperty.logout = true;
            Intent backIntent = new Intent(this, Login.class);
            backIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            backIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            backIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            backIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(backIntent);
            finish();
        }
    }

    /**
     * Re-reads the launch intent on every resume. A tag intent is handled only once because its
     * action is blanked after the first pass.
     */
    @Override
    public void onResume() {
        super.onResume();
        // check for internet connection
        if (wsObj.isInternetOn()) {
            handleNfcIntent(getIntent());

        } else {
            AppProperty.logout = true;
            Intent backIntent = new Intent(this, Login.class);
            backIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            backIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            backIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            backIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(backIntent);
            finish();
        }
    }

    @Override
    public NdefMessage createNdefMessage(NfcEvent event) {
        return null;
    }

    @Override
    public void onNdefPushComplete(NfcEvent event) {

    }

    /**
     * The back key runs the Continue button, so any listed items are still sent to the cart before
     * leaving.
     */
    @Override
    public void onBackPressed() {
        isBackPressed = true;
        mBtnContinue.performClick();
    }

    /**
     * Clears the order-mode flags and returns to MainActivity with a fade.
     */
    private void homeActivity() {
        AppProperty.fromNFC = false;
        AppProperty.fromInstantOrder = false;

        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    /**
     * Sets a customer adapter with a threshold of 2. The saved company text is kept only if some
     * customer's name and company both occur in it; each non-matching customer before a match
     * clears the box. With an empty list the loop does not run and the text stays.
     */
    public void loadCustomerData(ArrayList<Customer> customer) {
        JewelleryCustomerAdapter adapterList = new JewelleryCustomerAdapter(this, R.layout.customer_list_search_row, customer);
        autoComplete.setAdapter(adapterList);
        autoComplete.setThreshold(2);


        if (!AppProperty.buyercompanyName.isEmpty()) {
            for (int i = 0; i < customer.size(); i++) {
                if (AppProperty.buyercompanyName.trim().contains(customer.get(i).getCustName()) && AppProperty.buyercompanyName.trim().contains(customer.get(i).getCustCompanyName())) {
                    autoComplete.setText(AppProperty.buyercompanyName);
                    break;
                } else {
                    autoComplete.setText("");
                }
            }
        }
    }

    /**
     * An empty list still replaces the adapter, so old order suggestions disappear.
     */
    public void loadOrderData(ArrayList<QuoteRequest> orders) {
        JewelleryOrderAdapter orderList = new JewelleryOrderAdapter(this, R.layout.order_list_search_row, orders);
        autoOrder.setAdapter(orderList);
        autoOrder.setThreshold(2);
    }

    // The following method will return the position of the customers list
    private int getCustomerPosition(int customerId) {
        int pos = 0;
        for (int i = 0; i < AppProperty.custName.size(); i++) {
            int CurrentUserId = Integer.parseInt(AppProperty.custUserId.get(i));
            if (customerId == CurrentUserId) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * The dialog cannot be cancelled by the user. It stays until dissmissProgressDialog runs.
     */
    public void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void dissmissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public boolean isProgressShowing() {
        if (progressDialog != null) {
            return progressDialog.isShowing();
        } else {
            return false;
        }
    }

    /**
     * Fetches all customers off the UI thread. On failure clist keeps its empty initial list,
     * which leads to "No customers available". Toasts use MainActivity.activity as their context.
     */
    public class loadCustomers extends AsyncTask<Void, Void, ArrayList<Customer>> {
        public ProgressDialog progressDialog;
        ArrayList<Customer> clist = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isProgressShowing()) {
                showProgressDialog();
            }
        }

        @Override
        protected ArrayList<Customer> doInBackground(Void... arg0) {
            try {
                clist = wsObj.getAllCustomersJewellery();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return clist;
        }

        @Override
        protected void onPostExecute(ArrayList<Customer> clist) {
            super.onPostExecute(clist);
            dissmissProgressDialog();
            try {
                if (!AppProperty.socketException) {
                    if (clist != null && clist.size() > 0) {
                        try {
                            loadCustomerData(clist);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (AppProperty.socketException) {
                        Toast.makeText(MainActivity.activity,
                                "Error",
                                Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(MainActivity.activity,
                                "No customers available",
                                Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(MainActivity.activity,
                            "Internet connection Not Available, Please Try Again Later",
                            Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs the server search. Results are read from Constants.productsnew in onPostExecute,
     * because the call's return value is ignored. A pick from the dropdown sets clickedFromSearch,
     * which skips the fetch in doInBackground.
     */
    public class LoadProductsBySearch extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            searchIndicator.getIndeterminateDrawable().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
            searchIndicator.setVisibility(View.VISIBLE);
            searchIndicator.setProgress(1);
        }

        @Override
        protected Void doInBackground(String... inputs) {
            AppProperty.currentCounter = 0;
            try {
                if (!AppProperty.clickedFromSearch) {

                    wsObj.getAllProductsBySearch("cw", inputs[0], inputs[1]);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);
            try {
                searchIndicator.setVisibility(View.GONE);

                // In offline login status the connection error flag is reset, so results are shown
                // without the connection error.
                if (AppProperty.loginStatus.equalsIgnoreCase("offline")) {
                    AppProperty.socketException = false;
                }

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
                        // No message is shown while a suggestion is being completed into the box.
                        if (searchProductsAutoText.isPerformingCompletion())
                            return;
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

    /**
     * Loads quote requests for the order box. On a connection error nothing is shown and the box
     * keeps its previous adapter.
     */
    public class LoadOrders extends AsyncTask<String, Void, ArrayList<QuoteRequest>> {

        @Override
        protected void onPreExecute() {

            if (!isProgressShowing()) {
                showProgressDialog();
            }
            super.onPreExecute();
        }

        @Override
        protected ArrayList<QuoteRequest> doInBackground(String... inputs) {
            return wsObj.getQuoteRequests(inputs[0], Integer.parseInt(inputs[1]));
        }

        @Override
        protected void onPostExecute(ArrayList<QuoteRequest> result) {
            super.onPostExecute(result);
            dissmissProgressDialog();
            try {
                if (!AppProperty.socketException) {
                    if (result != null && result.size() > 0) {
                        loadOrderData(result);
                    } else {
                        ArrayList<QuoteRequest> list = new ArrayList<>();
                        loadOrderData(list);
                        wsObj.displayMessage(autoComplete, "No orders", 0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replays AppProperty.orderedCart into rows. Each product comes from all_productsnew or
     * productsnew depending on ClientConfig.sortSimilarProducts, and is fetched by id when missing
     * from both. The rows themselves are built on the UI thread.
     */
    public class LoadOrder extends AsyncTask<String, String, Product> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // glitianiProducts is emptied before the cart is replayed. Afterwards it holds only
            // products from orderedCart, later search picks and barcode or NFC adds.
            Constants.glitianiProducts.clear();
        }

        @Override
        protected Product doInBackground(String... inputs) {
            // The list is cleared on the background thread before the UI runnables below add the
            // replayed entries.
            addInvoiceDataArray.clear();
            for (int i = 0; i < AppProperty.orderedCart.size(); i++) {

                Product product = null;
                AppProperty.currentCounter = 0;

                int prodId = AppProperty.orderedCart.keyAt(i);

                if (ClientConfig.sortSimilarProducts) {
                    product = Constants.all_productsnew.get(prodId);
                } else {
                    product = Constants.productsnew.get(prodId);
                }

                if (product == null) {
                    wsObj.getAllProductsByIds(String.valueOf(prodId));
                    if (ClientConfig.sortSimilarProducts) {
                        product = Constants.all_productsnew.get(prodId);
                    } else {
                        product = Constants.productsnew.get(prodId);
                    }
                }


                if (product != null && product != null) {
                    final int finalAdditionalPos = i;
                    // The runnable looks the product up again by position at run time and replaces
                    // any row already shown for it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String rate = "Multi";
                            int productId = AppProperty.orderedCart.keyAt(finalAdditionalPos);
                            OrderedCart orderedCart = AppProperty.orderedCart.get(productId);

                            Product product = null;
                            if (ClientConfig.sortSimilarProducts) {
                                product = Constants.all_productsnew.get(productId);
                            } else {
                                product = Constants.productsnew.get(productId);
                            }
                            selectedProductId = product.getProductId();

                            int childCount = addInvoiceTableLayout.getChildCount();
                            for (int i = 0; i < childCount; i++) {
                                View childView = addInvoiceTableLayout.getChildAt(i);
                                if (childView instanceof TableRow) {
                                    TableRow row = (TableRow) childView;
                                    if (row.getTag().toString().equalsIgnoreCase(String.valueOf(productId))) {
                                        deleteItem(childView, row.getTag().toString(), true);
                                        break;
                                    }
                                }
                            }

                            double price = 0.0;
                            int quantity = 0;
                            double pieces = 0.0;
                            double grossWeight = 0.0;
                            double netQty = 0.0;
                            double rateSum = 0.0;
                            try {
                                // Sums over the product's carts: rate is the sum of price1 values
                                // without "multi", and price is pieces or net weight times price1
                                // according to each cart's stock type. Two weight carts of 2.5 and
                                // 1.5 at "100" give rate "200.0" and price 400.00. The last cart's
                                // stock type is left on the product.
                                for (Cart cart : orderedCart.getCarts()) {
                                    product.setStockType(cart.getStockType());
                                    if (!cart.getCartPrice1().toLowerCase().contains("multi"))
                                        rateSum += Double.parseDouble(cart.getCartPrice1());
                                    rate = String.valueOf(rateSum);

                                    double itemQty = Double.parseDouble(cart.getCartQty());
                                    // quantity is an int, so each += truncates the cart quantity.
                                    quantity += itemQty;

                                    netQty += cart.getNetWeight();
                                    pieces += cart.getPieces();
                                    grossWeight += cart.getGrossWeight();
                                    if (!cart.getCartPrice1().trim().isEmpty()) {
                                        double itemPrc = Double.parseDouble(cart.getCartQty());
                                        itemQty = cart.getStockType().equalsIgnoreCase(getString(R.string.pieces)) ? cart.getPieces() : cart.getNetWeight();
                                        price += itemQty * Double.parseDouble(cart.getCartPrice1());
                                    }

                                }
                                Constants.glitianiProducts.put(product.getProductId(), product);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // More than one price entry turns the rate into "Multi" whatever was
                            // summed.
                            if (Constants.productData.get(product.getProductId()) != null && Constants.productData.get(product.getProductId()).size() > 1) {
                                rate = "Multi";
                            }
                            InvoiceData addInvoiceData = new InvoiceData();
                            addInvoiceData.setProduct(product.getName());
                            addInvoiceData.setProduct_id(String.valueOf(product.getProductId()));
                            addInvoiceData.setQty(String.valueOf(quantity));
                            addInvoiceData.setProductUrl(product.getImageURL());
                            addInvoiceData.setRate(rate);
                            addInvoiceData.setItemcode(product.getItemCode());
                            addInvoiceData.setMisc1("");
                            addInvoiceData.setMisc2("");
                            addInvoiceData.setNotes("");
                            addInvoiceData.setGrossWeight(grossWeight);
                            double quantityD = 0;
                            try {
                                quantityD = Double.parseDouble(addInvoiceData.getQty());
                            } catch (NumberFormatException e1) {
                                e1.printStackTrace();
                            }

                            addInvoiceData.setNetWeight(netQty);
                            addInvoiceData.setPieces((int) pieces);
                            addInvoiceData.setStockType(product.getStockType().toLowerCase());
                            addInvoiceData.setCategoryId(product.getCategoryId());

                            addInvoiceData.setPrice(String.valueOf(String.format(Locale.US, "%.2f", price)));
                            addInvoiceData.setStyle(product.getStyle());
                            addInvoiceDataArray.add(addInvoiceData);
                            addRow(true, addInvoiceData);

                        }
                    });
                }
            }
            return null;
        }


        @Override
        protected void onPostExecute(Product result) {

        }
    }

    /**
     * Sends every entry to the shared cart on a background thread. Each product gets the entry's
     * quantity, gross weight, stock type and rate, is stored in productsnew and productsToDisplay,
     * and is added again through CommonUtils.addDirectNoProgress. It finishes by publishing the
     * totals and opening MainActivity.
     */
    private class AddToCart extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;

        @Override
        protected Void doInBackground(Void... voids) {
            Constants.productsToDisplay.clear();
            int count = 1;
            SparseArray<Product> list1 = new SparseArray<>();
            int key;
            Product product1;
            // glitianiProducts is copied into list1, cleared, and filled back from the copy with
            // the same keys and products.
            for (int i = 0; i < Constants.glitianiProducts.size(); i++) {
                list1.put(Constants.glitianiProducts.keyAt(i),Constants.glitianiProducts.valueAt(i));
            }
            Constants.glitianiProducts.clear();
            for (int i = 0; i < list1.size(); i++) {
                key=list1.keyAt(i);
                product1=list1.valueAt(i);
                Constants.glitianiProducts.put(key,product1);
            }

            for (int k = 0; k < addInvoiceDataArray.size(); k++) {
                InvoiceData bean = addInvoiceDataArray.get(k);
                // A product id missing from glitianiProducts gives null here, and the next
                // dereference throws.
                Product productNew = Constants.glitianiProducts.get(Integer.parseInt(bean.getProduct_id()));
                int index = Constants.productsToDisplay.indexOf(productNew);
                try {
                    if (bean.getQty() != null)
                        productNew.setQty(bean.getQty());
                }catch (Exception e4){
                    e4.printStackTrace();
                }
                try {
                    productNew.setGrossWeight(bean.getGrossWeight());
                }catch (Exception e5){
                    e5.printStackTrace();
                }
                productNew.setStockType(bean.getStockType().toLowerCase());
                // For pieces stock the product quantity becomes the pieces count as text, such as
                // "3.0".
                if(bean.getStockType().equalsIgnoreCase(getString(R.string.pieces))) {
                    productNew.setQty(String.valueOf(bean.getPieces()));
                }
                productNew.setNetWeight(productNew.getNetWeight());
                productNew.setPriceToShow(bean.getRate());
                Constants.productsnew.put(productNew.getProductId(), productNew);
                Constants.productsToDisplay.add(productNew);
                try {
                    ArrayList<ProductData> productData = Constants.productData.get(productNew.getProductId());
                    // With at most one price entry, the first entry's price1 becomes the rate. A
                    // rate of "Multi" throws NumberFormatException, which is caught, and the price
                    // is left as it was.
                    if (productData != null && (productData.size() == 0 || productData.size() == 1)) {
                        productData.get(0).setPrice1(Double.parseDouble(productNew.getPriceToShow()));
                    }
                } catch (NumberFormatException e2) {
                    e2.printStackTrace();
                }


                boolean isInCart;
                if (AppProperty.orderedCart.get(Integer.parseInt(bean.getProduct_id())) != null)
                    isInCart = true;
                else
                    isInCart = false;

                // The product is removed from orderedCart first and isInCart is passed as false,
                // so addDirectNoProgress adds it fresh.
                if (isInCart) {
                    AppProperty.orderedCart.remove(Integer.parseInt(bean.getProduct_id()));
                    isInCart=false;
                }

                double gw=0.0;
                double qty=Double.parseDouble(bean.getQty());
                gw=bean.getGrossWeight();
                if(bean.getStockType().equalsIgnoreCase(getString(R.string.pieces))){
                    if (bean.getPieces() != 0) {
                        qty = bean.getPieces();
                    }
                }

                // The quantity is cast to int (2.5 becomes 2), while net weight, gross weight,
                // price and pieces go as their own arguments.
                CommonUtils.addDirectNoProgress((int) qty, Integer.parseInt(bean.getProduct_id()), null, AddInvoiceJewellery.this, null, null, null, isInCart, 0, false, count, AppProperty.selDepartment, null, Integer.parseInt(bean.getProduct_id()), bean.getNetWeight(), gw, productNew.getPriceToShow(), "0", "%", bean.getPieces(), bean.getStockType(), bean.getFoodType());
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (progressDialog == null || !progressDialog.isShowing()) {
                progressDialog = new ProgressDialog(context, 0);
                progressDialog.setTitle("Adding to Cart");
                progressDialog.setMessage("Please wait...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The list is cleared before leaving. The totals shown on screen are then published to
            // AppProperty as text.
            addInvoiceDataArray.clear();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            tvTotalQty.setText(Util.formater.format(totalQty));
            AppProperty.total_count = tvTotalQty.getText().toString().trim();
            AppProperty.total_amount_jewellery = tvTotalValue.getText().toString().trim();
            // The pieces text is parsed and written back as an integer string.
            AppProperty.total_pieces_jewellery = String.valueOf(Integer.parseInt(mTotalPieces.getText().toString().trim()));
            AppProperty.total_gross_jewellery = Util.formater.format(Double.parseDouble(mTotalGw.getText().toString().trim()));
            AppProperty.total_netweight_jewellery =  Util.formater.format(Double.parseDouble(tvTotalQty.getText().toString().trim()));


            Intent intent = new Intent(AddInvoiceJewellery.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        }
    }

    /**
     * Loads products by id with its own WebServices instance, then calls the listener on the UI
     * thread. The listener reads what the load left in the shared Constants maps, such as index 0
     * of productsnew.
     */
    public class LoadProductsById extends AsyncTask<String, Void, Void> {
        private WebServices wsObj;
        private ActionListner mActionListner;

        public LoadProductsById(ActionListner actionListner) {
            this.wsObj = new WebServices();
            AppProperty.currentCounter = 0;
            mActionListner = actionListner;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            searchIndicator.getIndeterminateDrawable().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
            searchIndicator.setVisibility(View.VISIBLE);
            searchIndicator.setProgress(1);
        }

        @Override
        protected Void doInBackground(String... inputs) {
            try {
                wsObj.getAllProductsByIds(inputs[0]);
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
     * Gson fills these fields by name (cid, pid, name) from the decoded NFC payload. Only pid is
     * read in this file.
     */
    private class NFCDataBean {
        private int cid, pid;
        private String name;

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
}
