package com.pellaro.digitalcatalogue.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellaro.caching.DatabaseHelper;
import com.pellaro.dao.FilterObject;
import com.pellaro.dclist.Album;
import com.pellaro.dclist.Category;
import com.pellaro.digitalcatalogue.ProductInfoDialog;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.SellerSelectionDialog;
import com.pellaro.digitalcatalogue.WebServices;
import com.pellaro.digitalcatalogue.adapter.CategoryTabAdapter;
import com.pellaro.digitalcatalogue.adapter.EndlessRecyclerViewScrollListener;
import com.pellaro.digitalcatalogue.adapter.SubcategoryTabAdapter;
import com.pellaro.digitalcatalogue.filter.ProductFilterAdapter;
import com.pellaro.digitalcatalogue.filter.ProductFilterType;
import com.readystatesoftware.viewbadger.BadgeView;
import java.util.ArrayList;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.WindowManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.Constants;
import com.pellaro.dclist.MessageList;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.UILApplication;
import com.pellaro.digitalcatalogue.filter.FilterType;
import com.pellaro.listner.RecyclerListner;
import com.milalor.util.CommonUtils;
import com.milalor.util.PreferenceManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.Toast;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.pellaro.dclist.Product;
import com.pellaro.listner.ClickListener;
import com.pellaro.listner.RecyclerTouchListener;
import com.milalor.util.Util;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.widget.BaseAdapter;
import com.pellaro.customization.multiselect.models.PhotoUtil;
import com.pellaro.dclist.Cart;
import com.pellaro.digitalcatalogue.filter.FIlterActivity;
import com.pellaro.digitalcatalogue.slider.SliderFragment;
import com.milalor.util.AdditionalDetails;
import java.util.Map;
import butterknife.OnClick;
import com.pellaro.customization.listner.AddMultiSizeListner;
import android.app.Dialog;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MenuInflater;
import android.view.MenuItem;
import com.pellaro.customization.GreetingsActivity;
import com.pellaro.customization.KeyChainActivity;
import com.pellaro.customization.MugActivity;
import com.pellaro.customization.TShirtActivity;
import com.pellaro.digitalcatalogue.SelectProductsForAlbumActivity;
import com.pellaro.digitalcatalogue.adapter.AlbumAdapter;
import java.io.File;
import java.util.List;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Parcelable;
import android.support.design.widget.FloatingActionButton;
import android.view.Window;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pellaro.digitalcatalogue.SortProducts;
import com.milalor.util.PriceComparator;
import java.util.Collections;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.graphics.PorterDuff;
import com.pellaro.dclist.FilterObjectPrice;
import com.pellaro.dclist.FilterResponse;
import com.pellaro.digitalcatalogue.SplashScreen;
import com.milalor.util.HttpConnector;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Set;

/**
 * Fragment used to show all the products
 */
/**
 * A fragment representing a list of Items.
 */
/**
 * A fragment representing a list of Items.
 */
public class ProductViewPagerFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    private static final String ARG_CATEGORY_ID = "category_id";
    /**
     * Bundle key under which newInstance stores the serialized category list.
     */
    private static final String ARG_PARAM1 = "param1";
    /**
     * Span count of the product grid, with 1 meaning a single-column list. It is static, so it is
     * shared by every instance of this fragment and outlives a single screen. It is restored from
     * and saved to the preference "ImageGridDefaultLayoutt", and setUpAdapter raises any value of
     * zero or less to 1 before building the layout manager.
     */
    public static int LIST_TYPE = 1;
    /**
     * True while multi-selection is active. A long press sets it, and setUpAdapter, deselect-all
     * in the menu and onStop clear it. While it is true, row taps toggle selection through the
     * touch listener, and the adapter click handler skips its normal actions.
     */
    public static boolean MULTILISTMODE;
    /**
     * Request code for FIlterActivity; moveToTabActivity and onActivityResult use the same value
     * written as the literal 545454.
     */
    private static final int REQUEST_FILTER = 545454;
    /**
     * Request code for the gallery pick in createAlbum; createAlbum and onActivityResult use the
     * same value as the literal 1003.
     */
    private static final int SELECT_PICTURE = 1003;
    /**
     * Request code for SelectProductsForAlbumActivity; createAlbum and onActivityResult use the
     * same value as the literal 1004.
     */
    private static final int SELECT_PRODUCTS = 1004;
    static int currentCatID;

    private int mCategoryId = 0;

    /**
     * Filled in onCreate from the fragment arguments under ARG_PARAM1.
     */
    public String mParam1;

    /**
     * Same text as the extra key that onActivityResult reads for the products chosen for an album.
     */
    public static final String ALBUM_PRODUCT = "albumproduct";
    /**
     * Horizontal progress dialog shared by the two download tasks, which create it in
     * onPreExecute; onStop dismisses it. It is separate from mProgressDialog, the spinner used by
     * album tasks.
     */
    private ProgressDialog progressDialog;
    public static int scrollPos = 0;
    /**
     * Static flags that addtoCart and MyAlertDialogFragment read. replaceQty is true when the
     * product is already in AppProperty.orderedCart and is passed on to the cart helpers. addAll
     * is true when the product has at most one size entry in Constants.productData, which makes
     * addtoCart add directly instead of opening a quantity selector.
     */
    static boolean replaceQty = false, addAll = false;
    /**
     * Quick-pick quantity field. The six buttons below write 1 to 6 into it, and the pick and
     * quick-cart paths parse it as the quantity to add.
     */
    @BindView(R.id.cellText)
    public EditText etNum;
    /**
     * Six quick-pick buttons. Only one is shown highlighted at a time, by swapping background and
     * text colours in the setAsOne to setAsSix methods.
     */
    @BindView(R.id.cellone)
    public Button one;
    @BindView(R.id.celltwo)
    public Button two;
    @BindView(R.id.cellthree)
    public Button three;
    @BindView(R.id.cellfour)
    public Button four;
    @BindView(R.id.cellfive)
    public Button five;
    @BindView(R.id.cellsix)
    public Button six;
    /**
     * Set to true in onDestroy and to false when the Filter menu item starts a filter session.
     */
    public static boolean clickedClearFliter = false;
    /**
     * Options menu kept in a static field so the static hideDefaultMenu can toggle items from
     * tasks and other classes; it stays null until onCreateOptionsMenu has run, and
     * hideDefaultMenu checks for that.
     */
    private static Menu mMenu;
    /**
     * Static handle to the latest instance, set in onCreateView. MyAlertDialogFragment uses it to
     * call back into showQuantitySelectorDialog.
     */
    public static ProductViewPagerFragment productViewPagerFragment;

    /**
     * Cart badge whose text is the number of entries in AppProperty.orderedCart; every add and
     * remove path rewrites it.
     */
    @BindView(R.id.badge_cart)
    public BadgeView badgeCart;
    /**
     * Created in init; removeFromDB deletes a product's cart row through it.
     */
    public DatabaseHelper dbHelper;
    @BindView(R.id.deliveryChargeLyt)
    public LinearLayout deliveryLyt;
    /**
     * Spinner shown while a product page is loading; LoadProductsWithPagination shows and hides
     * it.
     */
    @BindView(R.id.loadmoreindicator)
    public ProgressBar loadMoreIndicator;
    @BindView(R.id.amtLyt)
    public LinearLayout lytAmount;
    /**
     * Albums loaded by LoadAllAlbums and listed by albumDialog. The list object stays the same and
     * only its contents are replaced.
     */
    private ArrayList<Album> mAlbumArrayList;
    /**
     * Image view of the create-album dialog. It is kept in a field because onActivityResult fills
     * it after the picker returns, and its tag holds the chosen file path.
     */
    private ImageView mAlbumImage;
    private View mBottomLayout;
    /**
     * Counter text inside the cart action view of the options menu. It is assigned in
     * onCreateOptionsMenu and written by updateCartCount.
     */
    public TextView mCartCountTv;
    /**
     * Category tab strip. Its final visibility is decided at the end of init from the home_filter
     * argument.
     */
    @BindView(R.id.category_lyt)
    public FrameLayout mCategoryLyt;
    @BindView(R.id.category_tabs)
    public RecyclerView mCategoryTab;
    private CategoryTabAdapter mCategorytabAdapter;
    /**
     * Universal Image Loader display options built in init: an error drawable while loading, for
     * an empty URI and on failure, with memory and disk caching and RGB_565 bitmaps.
     */
    private DisplayImageOptions mDisplayOpns;
    /**
     * Kept so onStop can cancel a running attachment download.
     */
    private GetXMLTaskAttachment mDownloadAttachment;
    /**
     * Product id field of the create-album dialog. onActivityResult writes the chosen products
     * into it, and UploadAlbumImage reads it when it chains into CreateAlbum.
     */
    private EditText mEdtProducts;
    /**
     * Chips for the one filter group whose title matches the configured product filter category.
     * LoadFilterOptions fills it and the horizontal chip strip shows it.
     */
    private ArrayList<ProductFilterType> mFilterList;
    /**
     * Every filter group returned with at least one value. moveToTabActivity passes it to
     * FIlterActivity, and the Filter menu reuses it instead of fetching again when it is not
     * empty.
     */
    private ArrayList<FilterObject> mFilterOptionsList;
    /**
     * Grid adapter bound to Constants.productsToDisplay. It is replaced on every setUpAdapter
     * call.
     */
    private MyItemRecyclerViewAdapter mItemProductAdapter;
    @BindView(R.id.lytData)
    public LinearLayout mLayoutAmountData;
    @BindView(R.id.left_icon_scroll)
    public ImageView mLeftImageScrol;
    @BindView(R.id.mylayout)
    public ViewGroup mParent;
    private ProductFilterAdapter mProductFilterAdapter;
    @BindView(R.id.product_filter_rv)
    public RecyclerView mProductFilterRv;
    /**
     * Grid layout manager whose span count the changeGrid methods cycle. The endless scroll
     * listener is built on this instance.
     */
    private GridLayoutManager mProductLayoutManager;
    @BindView(R.id.product_rv)
    public RecyclerView mProductRv;
    /**
     * Spinner dialog used by the album tasks. It is created fresh by showProgressDialog and set
     * back to null on dismissal, which is what isProgressShowing relies on.
     */
    private ProgressDialog mProgressDialog;
    @BindView(R.id.right_icon_scroll)
    public ImageView mRightImageScrol;
    @BindView(R.id.selectionlayout)
    public LinearLayout mSelectionLayout;
    @BindView(R.id.subcategory_lyt)
    public FrameLayout mSubCategoryLyt;
    @BindView(R.id.subcategory_tabs)
    public RecyclerView mSubCategoryTab;
    @BindView(R.id.tv_deliveryCharge)
    public TextView mTVDeliveryCharge;
    @BindView(R.id.total_amount_tv)
    public TextView mTVTotalAmount;
    @BindView(R.id.total_quantity_Tv)
    public TextView mTVTotalCount;
    private View mView;
    @BindView(R.id.add_to_cart_btn)
    public Button mViewCartBtn;
    @BindView(R.id.add_to_cart_iv)
    public ImageButton mViewCartIv;
    @BindView(R.id.materialCart)
    public ImageButton materialCart;
    /**
     * Product info dialog created once in init and reused by showProdInfo for any row.
     */
    private ProductInfoDialog productInfoDialog;
    /**
     * Endless scroll listener recreated in setUpAdapter. createTabIcons and the category tab click
     * call resetState on it, so it must exist before they run.
     */
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Kept so setUpAdapter can remove the previous touch listener before adding a new one; without
     * the removal each rebuild would stack another listener and one tap would be handled several
     * times.
     */
    private RecyclerView.OnItemTouchListener mProductTouchListener;
    private SellerSelectionDialog sellerSelectionDialog;
    private SubcategoryTabAdapter tabAdapter;
    /**
     * Helper used here for network checks, messages, font setting, album calls and product paging.
     */
    private WebServices wsObj = new WebServices();
    private String TAG = getClass().getName();
    ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * Search text captured by initAdapter(false) from MainActivity.searchProductsAutoText, along
     * with its length in searchTextLength.
     */
    private String editString = "";
    private int searchTextLength = 0;
    /**
     * Row position of the product being handled. Row clicks set it, and addtoCart and the stock
     * checks read the product at this position in Constants.productsToDisplay.
     */
    private int selectedPos = 0;
    /**
     * Id of the product being handled. removeItem, resetProductQty and the cart helpers key on it.
     */
    private int selectedProductId = 0;
    /**
     * Seller of the product being handled, passed to the cart helpers as their last argument.
     */
    private int selectedSellerId = 0;
    /**
     * isSet is true when the product's sale type is "1", "All" or "Set" (compared
     * case-insensitively). setOf is the number of size entries the product has in
     * Constants.productData, and 1 when it has none. Both are passed to the cart helpers.
     */
    boolean isSet = false;
    int setOf = 1;
    /**
     * Last cart count given to updateCartCount; the posted UI runnable reads it from here.
     */
    private int count = 0;
    /**
     * Store option read from the "selected_store" preference and forced to 1 for hidden or
     * catalogue categories. Any non-zero value hides the bottom cart layout.
     */
    private int mStoreOption = 0;
    /**
     * Set when the Filter menu item is chosen. LoadFilterOptions opens FIlterActivity on
     * completion only while it is true, and onStop clears it.
     */
    private boolean isClickedFilter = false;
    /**
     * Allowed grid column counts as a string of digits such as "123". The first digit gives the
     * default span count, and a one-character value hides the grid toggle in the menu.
     */
    private String mGrid_Type = "123";
    public String mScreenName = "Grid";
    /**
     * Name and description typed in the create-album dialog. They are kept until UploadAlbumImage
     * finishes and passes them on to CreateAlbum.
     */
    private String mAlbumName = "";
    private String mAlbumDescription = "";
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Names of the products whose images were shared, in the same order as the image URIs built in
     * shareProduct.
     */
    private ArrayList<String> nImageUrlProdName = new ArrayList<>();
    /**
     * Records which quick-pick button is highlighted. Each setAsN sets its flag before writing
     * etNum, so the text watcher sees the flag already set and does not call setAsN again.
     */
    boolean setone = false;
    boolean setTwo = false;
    boolean setThree = false;
    boolean setFour = false;
    boolean setFive = false;
    boolean setSix = false;
    /**
     * True only while the add-product button path runs. In addtoCart it turns a below-minimum
     * quantity into an add of the minimum instead of a refusal.
     */
    private boolean isFromAdd = false;

    /**
     * Factory that stores the category list as a Serializable argument, so the list must hold
     * serializable Category objects.
     */
    public static ProductViewPagerFragment newInstance(ArrayList<Category> category) {
        ProductViewPagerFragment fragment = new ProductViewPagerFragment();

        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, category);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Registers for the options menu so that onCreateOptionsMenu and onOptionsItemSelected are
     * called for this fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            // Reads the argument under ARG_PARAM1 as a String.
            mParam1 = getArguments().getString(ARG_PARAM1);
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_view_pager, container, false);
        ButterKnife.bind(this, view);
        mView = view;
        // Later instances overwrite this, so MyAlertDialogFragment calls back into whichever
        // fragment was created last.
        productViewPagerFragment = this;
        return view;

    }

    /**
     * Runs init only after onCreateView has bound the views.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        init(view);
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Configures the whole screen in a fixed order. It sets screenshot, title, sort, store and
     * grid defaults, builds the product grid and subcategory tabs, decides whether price and
     * delivery are visible, wires the quick-pick controls and the filter chips, and starts the
     * album and filter-option loads.
     */
    private void init(View view) {

        //Create display options for loading images
        mDisplayOpns = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_error)
                .showImageForEmptyUri(R.drawable.ic_error)
                .showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Lists are created empty here and filled later by LoadAllAlbums and LoadFilterOptions.
        mAlbumArrayList = new ArrayList<>();
        mFilterOptionsList = new ArrayList<>();

        // The badge starts from the number of entries already in AppProperty.orderedCart, so a
        // cart kept from earlier screens shows at once.
        badgeCart.setText(String.format("%d", AppProperty.orderedCart.size()));

        // The database helper must exist before any removal path calls removeFromDB.
        dbHelper = new DatabaseHelper(getActivity());
        // FLAG_SECURE makes Android block screenshots and screen recording of the activity window.
        // A failure, for example with no activity available, is only logged.
        if (!AppProperty.screenShotAllowed) {
            try {
                MainActivity.activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        MainActivity.setTitle(AppProperty.selCat);

        // Every initialisation resets sorting to name order, with the direction taken from the app
        // features' default sort.
        AppProperty.selected = "Name";
        AppProperty.sortBy = UILApplication.getAppFeatures().getDefault_sort();

        // The store option comes from a preference; an unset integer preference is read as
        // whatever PreferenceManager returns for a missing key.
        mStoreOption = PreferenceManager.getIntPreference(getActivity(), "selected_store");
        mBottomLayout = view.findViewById(R.id.bottom_layoyt);

        // Hidden categories, and categories whose lowercased name contains the catalogue string,
        // are browse-only. For example, if the catalogue string is "Catalogue", a category named
        // "Spring Catalogue" forces store option 1.
        if (ClientConfig.categories_hide.contains(AppProperty.selCat.toLowerCase())
                || AppProperty.selCat.toLowerCase().contains(getString(R.string.catalogue).toLowerCase())) {

            mStoreOption = 1;
        }

        // The bottom cart bar is hidden for browse-only store options and when the app features
        // turn cart options off.
        if (mStoreOption != 0 || !UILApplication.getAppFeatures().isShow_cart_options()) {
            mBottomLayout.setVisibility(View.GONE);
        }

        // The configured asset font is applied to the whole layout. If the font cannot be loaded
        // the exception is only logged and the default font stays.
        try {
            Typeface typeface = Typeface.createFromAsset(
                    UILApplication.getAppContext().getAssets(),
                    AppProperty.fontStyle);
            wsObj.setFont(mParent, typeface);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The quick-pick row follows AppProperty.showQuickPick.
        if (!AppProperty.showQuickPick) {

            mSelectionLayout.setVisibility(View.GONE);
        } else {

            mSelectionLayout.setVisibility(View.VISIBLE);
        }

        // Resolves the grid span count from the saved preference and the server's product grid
        // type string. When the saved span is 0 or the saved allowed-columns string differs from
        // the server's, the first digit of the server string becomes the span. Example: saved span
        // 3 and saved string "123" against server "23" give span 2. Saved span 3 with server "123"
        // keeps 3.
        try {

            LIST_TYPE = PreferenceManager.getIntPreference(getActivity(), "ImageGridDefaultLayoutt");
            mGrid_Type = PreferenceManager.getPreference(getActivity(), "product_image_grid_coloumn");

            if (UILApplication.getAppFeatures().getProduct_grid_type() != null &&
                    !UILApplication.getAppFeatures().getProduct_grid_type().isEmpty()) {

                // An integer preference of 0 means no layout was ever saved here.
                if (PreferenceManager.getIntPreference(getActivity(), "ImageGridDefaultLayoutt") == 0 ||
                        !mGrid_Type.equalsIgnoreCase(UILApplication.getAppFeatures().getProduct_grid_type())) {

                    // Takes only the first character. A server value "23" yields 2, and a
                    // non-digit first character throws NumberFormatException, which the catch
                    // below turns into span 1.
                    LIST_TYPE = Integer.parseInt(
                            String.valueOf(UILApplication.getAppFeatures().getProduct_grid_type().charAt(0)));
                    PreferenceManager.setIntPreference(getActivity(), "ImageGridDefaultLayoutt", LIST_TYPE);

                }

                // The allowed-columns string is stored after the comparison above, so the next run
                // compares against what the server sent this time.
                mGrid_Type = UILApplication.getAppFeatures().getProduct_grid_type();
                PreferenceManager.setPreference(getActivity(), "product_image_grid_coloumn", mGrid_Type);

            } else {

                // No server grid type means a one-column list.
                LIST_TYPE = 1;
            }

        } catch (JsonSyntaxException jsonEx) {
            LIST_TYPE = 1;
            jsonEx.printStackTrace();
        } catch (NumberFormatException numEx) {
            LIST_TYPE = 1;
            numEx.printStackTrace();
        }

        // Persists the resolved span count; the read-back gives the same value to LIST_TYPE.
        PreferenceManager.setIntPreference(getActivity(), "ImageGridDefaultLayoutt", LIST_TYPE);
        LIST_TYPE = PreferenceManager.getIntPreference(getActivity(), "ImageGridDefaultLayoutt");
        productInfoDialog = new ProductInfoDialog(getActivity(), R.style.DialogTheme);
        sellerSelectionDialog = new SellerSelectionDialog(getActivity(), R.style.SellerDialogTheme);


        // Must run before createTabIcons, which calls scrollListener.resetState on the listener
        // this call creates.
        setUpAdapter();
        createTabIcons();
        try {
            // The delivery charge row is shown and computed only when ClientConfig enables it. A
            // NumberFormatException from the calculation is logged and leaves the row visible.
            if (ClientConfig.calculateDeliveryCharge) {
                deliveryLyt.setVisibility(View.VISIBLE);
                mTVDeliveryCharge.setVisibility(View.VISIBLE);
                CommonUtils.calculateDeliveryCharges(mTVDeliveryCharge);
            } else {
                deliveryLyt.setVisibility(View.GONE);
                mTVDeliveryCharge.setVisibility(View.GONE);
            }
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }

        // The amount row is hidden when prices are off. For a buyer whose status is not "Active"
        // in an app without user registration, it depends on showPriceWithoutLogin. Every other
        // case shows it.
        if (!AppProperty.showPrice) {
            lytAmount.setVisibility(View.GONE);
        } else if (!AppProperty.buyerstatus.equalsIgnoreCase("Active")
                && ClientConfig.noUserRegistration) {
            if (ClientConfig.showPriceWithoutLogin) {
                lytAmount.setVisibility(View.VISIBLE);
            } else {
                lytAmount.setVisibility(View.GONE);
            }
        } else {
            lytAmount.setVisibility(View.VISIBLE);
        }


        // Hides the amount data, keeping its space, when quote stock requests are enabled.
        checkIsStockRequest();

        // For this one merchant path the amount data and the bottom bar are both hidden, whatever
        // was decided above.
        if (ClientConfig.merchantPath.equalsIgnoreCase("PHOTOEXPRESS")) {

            mLayoutAmountData.setVisibility(View.GONE);
            mBottomLayout.setVisibility(View.GONE);
        }

        // Albums are preloaded only for apps with stamps, so albumDialog has a list to show.
        if (ClientConfig.hasStamps) {

            if (wsObj.isOnline()) {

                // Two numeric arguments, 0 and 10, which doInBackground parses and passes to
                // wsObj.getAllAlbums.
                new LoadAllAlbums().execute("0", "10");

            } else {

                showToast(MessageList.msgNoInternetConn);
            }
        }

        // Keeps the quick-pick buttons in step with typed text. Text "1" to "6" highlights the
        // matching button unless it is already highlighted. An empty field, a number above 6 or
        // zero clears every highlight, and non-numeric text throws inside parseInt and is cleared
        // by the catch. Text such as "01" parses to 1 but matches no branch, so the buttons stay
        // as they were.
        etNum.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {

                    // The !setone test stops recursion. setAsOne writes "1" back into this field,
                    // which fires this watcher again, and by then setone is already true.
                    if (etNum.getText().toString().equals("1") && !setone) {
                        setAsOne();
                    } else if (etNum.getText().toString().equals("2") && !setTwo) {
                        setAsTwo();
                    } else if (etNum.getText().toString().equals("3") && !setThree) {

                        setAsThree();
                    } else if (etNum.getText().toString().equals("4") && !setFour) {

                        setAsFour();
                    } else if (etNum.getText().toString().equals("5") && !setFive) {

                        setAsFive();
                    } else if (etNum.getText().toString().equals("6") && !setSix) {

                        setAsSix();
                    } else if (etNum.getText().toString().equals("")
                            || (Integer.parseInt(etNum.getText().toString()) > 6
                            || Integer.parseInt(etNum.getText().toString()) == 0)) {
                        // if no quantity matches a quick-pick button, deselect them all
                        setone = false;
                        setTwo = false;
                        setThree = false;
                        setFour = false;
                        setFive = false;
                        setSix = false;
                        one.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(),
                                R.color.button_text));
                        two.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(),
                                R.color.button_text));
                        three.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(),
                                R.color.button_text));
                        four.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(),
                                R.color.button_text));
                        five.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(),
                                R.color.button_text));
                        six.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(),
                                R.color.button_text));
                        one.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(),
                                R.color.button_background));
                        two.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(),
                                R.color.button_background));
                        three.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(),
                                R.color.button_background));
                        four.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(),
                                R.color.button_background));
                        five.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(),
                                R.color.button_background));
                        six.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(),
                                R.color.button_background));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // invalid quantity: deselect all quick-pick buttons
                    setone = false;
                    setTwo = false;
                    setThree = false;
                    setFour = false;
                    setFive = false;
                    setSix = false;
                    one.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
                    two.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
                    three.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
                    four.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
                    five.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
                    six.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
                    one.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(),
                            R.color.button_background));
                    two.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(),
                            R.color.button_background));
                    three.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(),
                            R.color.button_background));
                    four.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(),
                            R.color.button_background));
                    five.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(),
                            R.color.button_background));
                    six.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(),
                            R.color.button_background));
                }
                // setText moves the cursor to the start, so it is put back at the end for further
                // typing.
                if (etNum.getText().length() > 0) {
                    etNum.setSelection(etNum.getText().length());
                }
            }
        });

        // Each button goes through its setAsN method, which highlights it and writes the number
        // into etNum.
        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAsOne();
            }
        });
        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setAsTwo();
            }
        });
        three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAsThree();
            }
        });
        four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAsFour();
            }
        });
        five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAsFive();
            }
        });
        six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAsSix();
            }
        });

        // Filled asynchronously by LoadFilterOptions, which notifies the chip adapter when it adds
        // chips.
        mFilterList = new ArrayList<>();

        LinearLayoutManager factoryLayout = new LinearLayoutManager(getActivity());
        factoryLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        mProductFilterRv.setLayoutManager(factoryLayout);
        mProductFilterRv.setHasFixedSize(false);
        // Chip click handler. A chip that reports itself selected replaces the active filter list
        // with that one filter and clears the cached product data. Any other chip clears the
        // active filters. The grid is then rebuilt and reloaded from the first page.
        mProductFilterAdapter = new ProductFilterAdapter(getActivity(), mFilterList, new RecyclerListner() {
            @Override
            public void OnClickItem(View v, int index) {

                ProductFilterType mType = mFilterList.get(index);
                FilterType mFilterType = new FilterType(mType.getName(), mType.getTitle(), mType.getType());

                if (mType.isSelected()) {
                    AppProperty.isClearFilter = false;
                    AppProperty.mFilterList.clear();
                    // The filter is stored as a JSON string of a FilterType built from the chip's
                    // name, title and type, which is the form AppProperty.mFilterList holds.
                    AppProperty.mFilterList.add(new Gson().toJson(mFilterType));
                    Constants.productData.clear();
                    Constants.productsToDisplay.clear();
                } else {
                    AppProperty.mFilterList.clear();
                }

                // Offline, only a message is shown and no reload starts.
                if (wsObj.isInternetOn()) {
                    setUpAdapter();
                    getFiltered();
                } else {
                    wsObj.displayMessage(mProductRv, MessageList.msgNoInternetConn, 0);
                }

            }
        });
        mProductFilterRv.setAdapter(mProductFilterAdapter);

        // Filter options are fetched only when a filter category is configured in the app
        // features.
        if (wsObj.isOnline() && !UILApplication.getAppFeatures().getProduct_filter_category().isEmpty()) {

            new LoadFilterOptions().execute();
        }



        // Builds the category tab strip; its visibility is decided by the block below.
        filterByCategory();


        // The category strip is shown only when the arguments carry home_filter set to true,
        // categories are loaded, and the app features allow category tabs on search. In every
        // other case it is hidden.
        if(getArguments() != null && getArguments().containsKey("home_filter") && getArguments().getBoolean("home_filter", false))
        {
            if(AppProperty.mCategoryList.size() > 0 && UILApplication.getAppFeatures().isShow_category_tab_on_search())
            {
                mCategoryLyt.setVisibility(View.VISIBLE);
            }else {
                mCategoryLyt.setVisibility(View.GONE);
            }
        }else {
            mCategoryLyt.setVisibility(View.GONE);
        }

    }
    /**
     * Replaces mAlbumArrayList with the albums returned by the web service. A spinner is shown
     * meanwhile unless one is already up. The Boolean result carries no data.
     */
    public class LoadAllAlbums extends AsyncTask<String, String, Boolean> {

        @Override
        protected void onPreExecute() {

            // Another task may already be showing the shared spinner; a second one would replace
            // mProgressDialog and leave the first dialog on screen.
            if (!isProgressShowing()) {

                showProgressDialog();
            }

            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {

            // Clears the list and refills it with the web service's result from params[0] and
            // params[1], both parsed as integers.
            mAlbumArrayList.clear();
            mAlbumArrayList.addAll(wsObj.getAllAlbums(
                    Integer.parseInt(params[0]), Integer.parseInt(params[1])));

            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            // The spinner is dismissed and mProgressDialog set to null whatever the result.
            dissmissProgressDialog();

            super.onPostExecute(result);
        }

    }

    /**
     * Rebuilds the grid from scratch: a new layout manager with LIST_TYPE columns, a new touch
     * listener for multi-selection, a new click-dispatching adapter over
     * Constants.productsToDisplay, and a new endless scroll listener. It is called from init, from
     * chip clicks and after a filter result, and each call leaves multi-selection off.
     */
    private void setUpAdapter() {
        MULTILISTMODE = false;
        // GridLayoutManager needs a span count of at least 1, so an unset or zero preference falls
        // back to one column.
        if (LIST_TYPE <= 0)
            LIST_TYPE = 1;
        mProductLayoutManager = new GridLayoutManager(getActivity(), LIST_TYPE);
        mProductRv.setLayoutManager(mProductLayoutManager);
        // The old listener must be removed first; otherwise taps would reach both the old and the
        // new listener.
        if (mProductTouchListener != null) {
            mProductRv.removeOnItemTouchListener(mProductTouchListener);
        }
        // Tap and long-press handling for the rows. A long press enters multi-selection when the
        // drawer is not sliding and the Pinterest view is enabled; taps then toggle selection.
        mProductTouchListener = new RecyclerTouchListener(getActivity(), mProductRv, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Outside multi-selection, taps are handled by the adapter's own click callback
                // below.
                if (MULTILISTMODE) {
                    mItemProductAdapter.addSelection(position, false);
                }
            }

            @Override
            public void onLongClick(View view, int position) {
                if (!((MainActivity) getActivity()).isSliding && ClientConfig.showPinterestView) {
                    MULTILISTMODE = true;
                    mItemProductAdapter.addSelection(position, false);
                    // Hides search, grid, filter and sort in the menu and shows the selection
                    // actions.
                    hideDefaultMenu(true);
                    wsObj.displayMessage(mProductRv, "Multi Selection mode activated", Toast.LENGTH_SHORT);
                }
            }
        });
        mProductRv.addOnItemTouchListener(mProductTouchListener);

        // Click handler for every clickable view in a row. It first records the row's context
        // (position, product id, addAll and seller) in fields, then dispatches on the clicked
        // view's id.
        mItemProductAdapter = new MyItemRecyclerViewAdapter(Constants.productsToDisplay, new RecyclerListner() {
            @Override
            public void OnClickItem(View view, final int position) {
                selectedPos = position;
                // Reset on every click so that only the add-product button path below sets it.
                isFromAdd = false;
                final Product prod = Constants.productsToDisplay.get(position);
                selectedProductId = prod.getProductId();
                // More than one size entry means a size choice is needed, so addAll is false and
                // addtoCart later opens a quantity selector. Zero or one entry means a direct add.
                if (Constants.productData.get(selectedProductId) != null && Constants.productData.get(selectedProductId).size() > 1)
                    addAll = false;
                else
                    addAll = true;
                selectedSellerId = prod.getSeller();

                Animation slideInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_top);

                Animation slideOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_bottom);

                // With a clicked view the id decides the action. With a null view the row is
                // handled as a plain one-step add in the else branch.
                if (view != null) {
                    // In multi-selection mode, clicks with a view do nothing here, since the touch
                    // listener already toggles the selection.
                    if (!MULTILISTMODE) {
                        switch (view.getId()) {
                            case R.id.add:
                                // An ImageView "add" is the in-row plus button. Any other view
                                // with this id adds through the quick-pick quantity in etNum.
                                if (view instanceof ImageView) {
                                    // The quantity field and switcher are read from the row's
                                    // current view holder so they can be updated in place.
                                    EditText edt = (EditText) mProductRv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.edtQty);
                                    TextSwitcher switcher = (TextSwitcher) mProductRv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.quantityTextSwitcher);

                                    switcher.setInAnimation(slideInAnimation);
                                    switcher.setOutAnimation(slideOutAnimation);
                                    addToCartSingleSize(position, edt, switcher);
                                } else {
                                    addToQuickCart(position);
                                }
                                break;

                            // All detail-area ids open the product detail. The slider is used when
                            // the "product_page_type" preference is "slider" or the description
                            // type is 2, and the image pager otherwise.
                            case R.id.header_image:
                            case R.id.image:
                            case R.id.content_lyt:
                            case R.id.price:
                            case R.id.mrp:
                            case R.id.itemcode:
                            case R.id.name:
                            case R.id.vehicleName:
                            case R.id.color_tv:
                            case R.id.sizes:
                            case R.id.itembrand:
                            case R.id.infoLyt:
                            case R.id.packing:
                                if (PreferenceManager.getPreference(getActivity(), "product_page_type").equalsIgnoreCase("slider") || UILApplication.getAppFeatures().getProduct_description_type() == 2) {
                                    startSliderActivity(position);
                                } else {
                                    startImagePagerActivity(position);
                                }
                                break;

                            // The header row opens the detail by the same rule as the detail ids.
                            case R.id.header_item_parent:
                                if (PreferenceManager.getPreference(getActivity(), "product_page_type").equalsIgnoreCase("slider") || UILApplication.getAppFeatures().getProduct_description_type() == 2) {
                                    startSliderActivity(position);
                                } else {
                                    startImagePagerActivity(position);
                                }
                                break;

                            // Opens the info dialog for this row's product.
                            case R.id.more_info:
                                showProdInfo(position);
                                break;

                            // Only the position is used to build the seller bottom sheet.
                            case R.id.btnChangeSeller:
                                showSellerSelection(position, null, null);
                                break;

                            // Tapping the quantity field opens the quantity dialog instead of
                            // editing inline.
                            case R.id.edtQty:
                                EditText edt = (EditText) mProductRv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.edtQty);
                                TextSwitcher switcher = (TextSwitcher) mProductRv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.quantityTextSwitcher);

                                switcher.setInAnimation(slideInAnimation);
                                switcher.setOutAnimation(slideOutAnimation);
                                showQuantityDialog(edt, position, switcher);
                                break;

                            // Minus button: lowers the row quantity by one step. The step is 1 for
                            // a multiplexer of 0 or 1, and the multiplexer otherwise. Example:
                            // multiplexer 6 and quantity 12 give 6. An empty field becomes 0, and
                            // 0 minus 1 is -1, which matches neither branch below, so nothing is
                            // changed in the cart.
                            case R.id.sub:
                                edt = (EditText) mProductRv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.edtQty);
                                switcher = (TextSwitcher) mProductRv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.quantityTextSwitcher);

                                // A decrement uses the reverse slide, in from the bottom and out
                                // to the top.
                                slideInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_bottom);

                                slideOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_top);

                                switcher.setInAnimation(slideInAnimation);
                                switcher.setOutAnimation(slideOutAnimation);
                                if (edt.getText().toString().equals("")) {    // Validation purpose
                                    edt.setText("0");
                                    switcher.setText("0");
                                }

                                // parseInt of the field; the empty case was turned into "0" just
                                // above.
                                int quantity_new = Integer.parseInt(edt.getText().toString());
                                if (Constants.productsToDisplay.get(selectedPos).getMultiplexer() == 1 || Constants.productsToDisplay.get(selectedPos).getMultiplexer() == 0)
                                    quantity_new--;
                                else
                                    quantity_new -= Constants.productsToDisplay.get(selectedPos).getMultiplexer();
                                // With the stock module on, a single-size product that does not
                                // take out-of-stock orders may not exceed the available stock of
                                // its first size entry.
                                if (ClientConfig.enablestockModule && addAll && Util.hasSizeData(selectedProductId) && quantity_new > Constants.productData.get(selectedProductId).get(0).getAvailableStock() && !(Constants.productsToDisplay.get(position).isOutOfStockTakeOrder())) {
                                    Toast.makeText(UILApplication.getAppContext(), "Ordered Quantity is out of Available Stock", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // Reaching zero removes the product from the cart. It finds the
                                // product's index in QueryCartFragment.itemData and removes that
                                // index there, the product id from orderedCart, and with the POS
                                // feature the same index from nextaurantCartData, so those lists
                                // are expected to stay index-aligned.
                                if (quantity_new == 0) {
                                    edt.setText(String.format("%d", quantity_new));     // Updating the edit text and text switcher.
                                    switcher.setText(String.format("%d", quantity_new));
                                    if (AppProperty.orderedCart.get(selectedProductId) != null) {
                                        // Only the first itemData entry with this product id is
                                        // removed; the break below ends the loop.
                                        for (int cartIndex = 0; cartIndex < QueryCartFragment.itemData.size(); cartIndex++) {
                                            if (QueryCartFragment.itemData.get(cartIndex).getItemId() == selectedProductId) {
                                                AppProperty.orderedCart.remove(selectedProductId);
                                                QueryCartFragment.itemData.remove(cartIndex);

                                                if (Util.hasFeatureShow(getString(R.string.is_pos))) {
                                                    AppProperty.nextaurantCartData.remove(cartIndex);
                                                }
                                                // Clears the stored quantity of selectedProductId in
                                                // both product lists before the UI counts are
                                                // refreshed.
                                                resetProductQty();
                                                removeFromDB(selectedProductId);
                                                badgeCart.setText(String.format("%d", AppProperty.orderedCart.size()));
                                                updateCartCount(AppProperty.orderedCart.size());
                                                badgeAnimate();
                                                countData();
                                                if (MainActivity.mainActivity != null)
                                                    MainActivity.mainActivity.refreshMenu();
                                                mItemProductAdapter.notifyItemChanged(position);
                                                wsObj.displayMessage(null, "Item Removed", 2);
                                                break;
                                            }
                                        }
                                    }
                                } else if (quantity_new > 0)                            // For ensuring that quantity > 0.
                                {

                                    // Falling below the minimum quantity first removes the cart
                                    // entry, so replaceQty computed below is false.
                                    if (quantity_new < Constants.productsToDisplay.get(position).getMinQuantity()) {
                                        removeItem();
                                    }
                                    edt.setText(String.format("%d", quantity_new));     // Updating the edit text and text switcher.
                                    switcher.setText(String.format("%d", quantity_new));
                                    // setOf defaults to 1 and is raised to the number of size
                                    // entries when the product has any.
                                    setOf = 1;
                                    // true when the product is already in the cart, so the cart
                                    // helper receives it as a replacement.
                                    replaceQty = AppProperty.orderedCart.get(selectedProductId) != null;
                                    isSet = prod.getSaleType().equalsIgnoreCase("1") || prod.getSaleType().equalsIgnoreCase("All") || prod.getSaleType().equalsIgnoreCase("Set");
                                    if (Constants.productData.get(selectedProductId) != null) {
                                        setOf = Constants.productData.get(selectedProductId).size();
                                    }
                                    // Sends the decremented quantity through addtoCart, which
                                    // applies the minimum-quantity and stock rules.
                                    addtoCart(quantity_new);
                                    badgeAnimate();
                                }
                                break;

                            // Quick-pick button on a row: uses the number in etNum as the
                            // quantity. addAll is forced to false, so addtoCart goes to the
                            // quantity selector. A product already in the cart first gets the
                            // replace-or-cancel confirmation.
                            case R.id.pick:
                                setOf = 1;
                                replaceQty = false;
                                addAll = false;
                                selectedPos = position;
                                String saleType = prod.getSaleType();
                                // Same sale-type rule as elsewhere: "All", "Set" or "1", compared
                                // case-insensitively, mark a set.
                                isSet = saleType.equalsIgnoreCase("All") ||
                                        saleType.equalsIgnoreCase("Set") || saleType.equalsIgnoreCase("1");
                                if (Constants.productData.get(prod.getProductId()) != null) {
                                    setOf = Constants.productData.get(prod.getProductId()).size();
                                }
                                selectedProductId = prod.getProductId();
                                // A blank quick-pick field is refused before parseInt could run on
                                // it.
                                if (etNum.getText().toString().trim().isEmpty()) {
                                    wsObj.displayMessage(mProductRv, "Invalid Quantity", 1);
                                    break;
                                }
                                // An existing cart entry needs confirmation; MyAlertDialogFragment
                                // sets replaceQty to true before adding.
                                if (AppProperty.orderedCart.get(selectedProductId) != null) {
                                    showDialog(Integer.parseInt(etNum.getText().toString()));
                                } else {
                                    showQuantitySelectorDialog(Integer.parseInt(etNum.getText().toString()));
                                }
                                break;

                            // The add-product button is the one path that sets isFromAdd, so a
                            // quantity below the minimum is added as the minimum.
                            case R.id.add_product_btn:
                                isFromAdd = true;
                                edt = (EditText) mProductRv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.edtQty);
                                switcher = (TextSwitcher) mProductRv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.quantityTextSwitcher);

                                switcher.setInAnimation(slideInAnimation);
                                switcher.setOutAnimation(slideOutAnimation);
                                addToCartSingleSize(position, edt, switcher);
                                // Redraws only this row after the add.
                                mItemProductAdapter.notifyItemChanged(position);
                                break;

                            // Tapping the displayed quantity opens the same dialog as the quantity
                            // field.
                            case R.id.quantityTextSwitcher:
                                edt = (EditText) mProductRv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.edtQty);
                                switcher = (TextSwitcher) mProductRv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.quantityTextSwitcher);

                                switcher.setInAnimation(slideInAnimation);
                                switcher.setOutAnimation(slideOutAnimation);
                                showQuantityDialog(edt, position, switcher);
                                break;

                            // Multi-size add: goes through addtoCart with quantity 0 so the size
                            // selector decides the quantities.
                            case R.id.addMulti:
                                addToCartMultipleSize(position);
                                break;

                            // Any other clickable view opens the product detail by the same slider
                            // or pager rule.
                            default:
                                if (PreferenceManager.getPreference(getActivity(), "product_page_type").equalsIgnoreCase("slider") || UILApplication.getAppFeatures().getProduct_description_type() == 2) {
                                    startSliderActivity(position);
                                } else {
                                    startImagePagerActivity(position);
                                }
                                break;
                        }
                    }
                } else {
                    // No view: the row's holder supplies the field and switcher, and one step is
                    // added.
                    EditText edt = (EditText) mProductRv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.edtQty);
                    TextSwitcher switcher = (TextSwitcher) mProductRv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.quantityTextSwitcher);

                    switcher.setInAnimation(slideInAnimation);
                    switcher.setOutAnimation(slideOutAnimation);
                    addToCartSingleSize(position, edt, switcher);
                }

            }
        });
        // The new adapter is attached, then any selection left on the shared product objects is
        // cleared.
        mProductRv.setAdapter(mItemProductAdapter);
        mItemProductAdapter.removeSelection();

        // Removing the previous scroll listener keeps a single load-more trigger on the list.
        if (scrollListener != null) {
            mProductRv.removeOnScrollListener(scrollListener);
        }
        // When the user scrolls near the end, onLoadMore asks for the next page through
        // customLoadMoreDataFromApi.
        scrollListener = new EndlessRecyclerViewScrollListener(mProductLayoutManager) {
            @Override
            public boolean onLoadMore(int page, int totalItemsCount) {
                customLoadMoreDataFromApi(page);
                return false;
            }
        };
        mProductRv.addOnScrollListener(scrollListener);
    }

    /**
     * Adds the row's product using the quick-pick quantity in etNum. An empty field or "0" gives a
     * message and a shake animation. Otherwise addAll is forced to true for a direct add. A
     * product already in the cart is refused when quote stock requests are on, and goes through
     * the replace confirmation otherwise.
     */
    private void addToQuickCart(int position) {
        final Product prod = Constants.productsToDisplay.get(position);
        setOf = 1;
        // Only "" and "0" are rejected here; any other text reaches parseInt below.
        if (etNum.getText() == null || etNum.getText().toString().equals("") || etNum.getText().toString().equals("0")) {
            wsObj.displayMessage(mProductRv, "Invalid Quantity", 1);
            // Applying animation on invalid quantity
            YoYo.with(Techniques.Tada).duration(500).playOn(etNum);
        } else {
            replaceQty = false;
            // Forced to true, so this path adds directly even for products that have several size
            // entries.
            addAll = true;
            selectedPos = position;
            // Marks the product as a set when its sale type is "1", "All" or "Set".
            isSet = prod.getSaleType().equalsIgnoreCase("1") || prod.getSaleType().equalsIgnoreCase("All") || prod.getSaleType().equalsIgnoreCase("Set");
            if (Constants.productData.get(prod.getProductId()) != null) {
                setOf = Constants.productData.get(prod.getProductId()).size();
            }
            selectedProductId = prod.getProductId();
            // Existing cart entries take the confirmation or refusal path; new ones go straight to
            // addtoCart.
            if (AppProperty.orderedCart.get(selectedProductId) != null) {
                if (AppProperty.orderedCart.get(selectedProductId) != null) {
                    // In quote stock request mode a product can be in the cart only once, so a
                    // second add is refused.
                    if (ClientConfig.createQuoteStockRequest) {
                        wsObj.displayMessage(mProductRv, "Item Already Added", 1);

                    } else {
                        showDialog(Integer.parseInt(etNum.getText().toString()));
                    }
                } else {
                    showQuantitySelectorDialog(Integer.parseInt(etNum.getText().toString()));
                }
            } else {
                // Example: etNum holds "3" and the product is not in the cart, so addtoCart(3)
                // runs with addAll true.
                showQuantitySelectorDialog(Integer.parseInt(etNum.getText().toString()));
            }
        }
    }

    /**
     * Asks whether to replace the existing cart quantity. The quantity is kept in the dialog
     * class's static field, and the positive button calls back through the static fragment handle.
     */
    public void showDialog(int quantity) {
        // The title is passed as a string resource id.
        MyAlertDialogFragment newFragment = MyAlertDialogFragment.newInstance(R.string.alert, quantity);
        newFragment.show(MainActivity.activity.getFragmentManager(), "dialog");
    }

    /**
     * Passes the quantity straight to addtoCart; whether a selector dialog actually appears
     * depends on addAll.
     */
    public void showQuantitySelectorDialog(int quantity) {
        addtoCart(quantity);
    }

    /**
     * Shows the subcategory strip when subcategories are loaded and the show_sub_category feature
     * is false, and wires its tab clicks. When no category is selected, it also selects a starting
     * subcategory and loads its first page.
     */
    private void createTabIcons() {

        if (AppProperty.mSubCategoryList.size() > 0 && !UILApplication.getAppFeatures().isShow_sub_category()) {
            // selCatId 0 means no category is chosen yet, so a subcategory is chosen here.
            if (AppProperty.selCatId == 0) {
                Integer pos = 0;
                // A subcategory id from a notification picks the starting tab. Example: ids
                // ["12","40"] and notificationSubCatId 40 give position 1. With no match, or no
                // id, position 0 is used.
                if (AppProperty.notificationSubCatId > 0) {
                    for (int i = 0; i < AppProperty.subCategoryID.size(); i++) {
                        if (AppProperty.notificationSubCatId == Integer.parseInt(AppProperty.subCategoryID.get(i))) {
                            pos = i;
                            break;
                        }
                    }
                }
                // Cleared after use so that later screens start at the first subcategory.
                AppProperty.notificationSubCatId = 0;

                // Marks the tab so the adapter can highlight it.
                AppProperty.mSubCategoryList.get(pos).setSelected(true);
                Constants.productsToDisplay.clear();
                AppProperty.currentCounter = 0;
                // Needs the listener that setUpAdapter created, which is why init calls
                // setUpAdapter first.
                scrollListener.resetState();
                loadSelectedProducts(pos);
            }
            // The strip is shown whenever the outer condition holds, even when a category was
            // already selected and no load was started here.
            mSubCategoryLyt.setVisibility(View.VISIBLE);
        } else {
            mSubCategoryLyt.setVisibility(View.GONE);
        }

        LinearLayoutManager llmm = new LinearLayoutManager(getActivity());
        llmm.setOrientation(LinearLayoutManager.HORIZONTAL);
        mSubCategoryTab.setLayoutManager(llmm);
        mSubCategoryTab.setHasFixedSize(false);
        // A tab click empties the shown, filtered and all-products lists, resets the pager and the
        // scroll listener, and loads that subcategory from its first page.
        tabAdapter = new SubcategoryTabAdapter(getActivity(), new RecyclerListner() {
            @Override
            public void OnClickItem(View view, int position) {
                Constants.productsToDisplay.clear();
                Constants.filteredProductsToDisplay.clear();
                Constants.productsnew.clear();
                AppProperty.currentCounter = 0;
                scrollListener.resetState();
                loadSelectedProducts(position);
            }
        });
        mSubCategoryTab.setAdapter(tabAdapter);
    }
    /**
     * Builds the horizontal category strip. A click on a different category selects it. A click on
     * the selected category deselects it and sets selCatId to 0. Either way the list reloads from
     * the first page through getFiltered.
     */
    private void filterByCategory() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mCategoryTab.setLayoutManager(layoutManager);
        mCategoryTab.setHasFixedSize(false);


        // selCatId is compared with the clicked category's id to decide between selecting and
        // deselecting.
        mCategorytabAdapter = new CategoryTabAdapter(getActivity(), new RecyclerListner() {
            @Override
            public void OnClickItem(View v, int position) {

                if (AppProperty.selCatId != AppProperty.mCategoryList.get(position).getCategoryId()) {
                    AppProperty.selCatId = AppProperty.mCategoryList.get(position).getCategoryId();
                    AppProperty.mCategoryList.get(position).setSelected(true);
                } else {
                    // Deselecting redraws only this tab.
                    AppProperty.mCategoryList.get(position).setSelected(false);
                    AppProperty.selCatId = 0;
                    mCategorytabAdapter.notifyItemChanged(position);
                }

                // The scroll listener is reset so that paging starts again for the new category.
                scrollListener.resetState();
                getFiltered();
            }
        });
        mCategoryTab.setAdapter(mCategorytabAdapter);


        // Visibility set here is overwritten at the end of init, which decides it from the
        // home_filter argument.
        if (AppProperty.mCategoryList.size() > 0 && UILApplication.getAppFeatures().isShow_category_tab_on_search()) {
            mCategoryLyt.setVisibility(View.GONE);

        } else {
            mCategoryLyt.setVisibility(View.GONE);
        }


    }

    /**
     * Loads the next page of products for the recyclerview while more data is available.
     */
    public void customLoadMoreDataFromApi(int page) {

        // AppProperty.hasMoreData gates every page request; initAdapter(true) sets it back to true
        // before reloading.
        if (AppProperty.hasMoreData)
            new LoadProductsWithPagination().execute();

    }

    /**
     * Resets the search and selection state and starts loading the products of the selected subcategory.
     *
     * @param subCategoryPosition position in the subcategory list
     */
    private void loadSelectedProducts(int subCategoryPosition) {
        // Both search fields are cleared so that a subcategory load starts without a search term.
        MainActivity.toolbar_edittext.setText("");
        MainActivity.searchProductsAutoText.setText("");
        AppProperty.currentCounter = 0;
        AppProperty.backPress = 1;

        // The selection is reset before the subcategory is read, so a failed lookup leaves
        // selCatId 0 and selCat empty.
        AppProperty.selCatId = 0;
        AppProperty.selCatSubCount = 0;

        AppProperty.selected = "Name";
        AppProperty.selCat = "";

        // Drops the saved search label that initAdapter(false) writes under "MYLABEL". commit
        // writes synchronously.
        android.preference.PreferenceManager.getDefaultSharedPreferences(MainActivity.activity)
                .edit().remove("MYLABEL").commit();

        // Cached size data is dropped so it is filled again for the new subcategory.
        Constants.productData.clear();

        // An out-of-range position throws inside the try and is only logged, leaving the reset
        // values.
        if (AppProperty.mSubCategoryList.size() > 0) {
            try {
                AppProperty.selCat = AppProperty.mSubCategoryList.get(subCategoryPosition).getCategoryName();
                AppProperty.selCatId = AppProperty.mSubCategoryList.get(subCategoryPosition).getCategoryId();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Same browse-only rule as in init, applied to the new subcategory name.
        if (ClientConfig.categories_hide.contains(AppProperty.selCat.toLowerCase()) ||
                AppProperty.selCat.toLowerCase().contains(getString(R.string.catalogue).toLowerCase()))
            mStoreOption = 1;

        // Only hides the bar; mStoreOption is never reset to 0 in this class, so once it is 1 the
        // bar stays hidden.
        if (mStoreOption != 0)
            mBottomLayout.setVisibility(View.GONE);



        // The first page is requested only when the device reports an internet connection;
        // otherwise a message is shown.
        if (wsObj.isInternetOn()) {

            new LoadProductsWithPagination().execute();

        } else {
            wsObj.displayMessage(mProductRv, MessageList.msgNoInternetConn, 0);
        }
    }

    /**
     * Two modes. With isCleared true, pagination and filter state are reset and products are
     * fetched again from the first page. With false, the grid is rebuilt locally from loaded
     * products using the search text, falling back to all products when nothing matches.
     */
    public void initAdapter(boolean isCleared) {

        // Marks the search as no longer clicked in MainActivity before either mode runs.
        MainActivity.SEARCH_CLICKED = false;

        // Reset path used by onDestroy and by a cleared filter result: the next page request
        // starts from counter 0 with the filter marked as cleared.
        if (isCleared) {

            AppProperty.hasMoreData = true;
            AppProperty.isClearFilter =true ;
            FIlterActivity.fromClear = false;
            AppProperty.currentCounter = 0;
            new LoadProductsWithPagination().execute();

        } else {

            // Captures the search text and its length; the length is used below to skip names
            // shorter than the search.
            searchTextLength = MainActivity.searchProductsAutoText.getText().length();
            editString = MainActivity.searchProductsAutoText.getText().toString();
            // Saves the search text under "MYLABEL"; loadSelectedProducts removes it again.
            android.preference.PreferenceManager.getDefaultSharedPreferences(UILApplication.getAppContext())
                    .edit().putString("MYLABEL", editString).apply();

            // The shared display list is emptied and refilled below, and the adapter is notified
            // at the end.
            Constants.productsToDisplay.clear();


            ArrayList<Product> productsHolder = new ArrayList<>();
            int total = 0;

            // Source products are the filtered list when it has entries, and every loaded product
            // in Constants.productsnew otherwise.
            if(Constants.filteredProductsToDisplay.size() > 0)
            {
                productsHolder.addAll(Constants.filteredProductsToDisplay);

                // With no search text the whole source is shown and counted.
                if (editString.isEmpty()) {
                    total = Constants.filteredProductsToDisplay.size();
                    Constants.productsToDisplay.addAll(Constants.filteredProductsToDisplay);
                }

            }else
            {
                // Walks the values of Constants.productsnew by index in the map's iteration order.
                for (int i = 0; i < Constants.productsnew.size(); i++) {
                    Product product = (Product) Constants.productsnew.values().toArray()[i];
                    productsHolder.add(product);

                    if(editString.isEmpty()){
                        total++;
                        Constants.productsToDisplay.add(product);
                    }

                }

            }



            // With search text, each source product is tested against it and matches are appended
            // to the display list.
            if (!editString.isEmpty()) {

                for (int i = 0; i < productsHolder.size(); i++) {

                    Product product = productsHolder.get(i);
                    // Names shorter than the search text are skipped before any test. Example: the
                    // search "shirt" skips "Tie".
                    if (searchTextLength <= product.getName().length()) {

                        // Non-restaurant apps match by substring; restaurant apps match by word
                        // initials.
                        if (!ClientConfig.hasRestorent) {


                            // Case-insensitive substring match on name or item code. Example: "bl"
                            // matches the name "Blue Shirt" and the item code "BL-204".
                            if (product.getName().toLowerCase().contains(editString.toLowerCase()) ||
                                    product.getItemCode().toLowerCase().contains(editString.toLowerCase())) {
                                try {

                                    Constants.productsToDisplay.add(product);
                                    total++;

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                        } else {
                            try {

                                //RESTAURANT SEARCH: MATCHES THE INITIALS OF THE FIRST TWO WORDS
                                String split[] = product.getName().split(" ");
                                // A one-word name must start with the search text, ignoring case.
                                if (split.length == 1) {
                                    if (product.getName().toLowerCase().startsWith(editString.toString().toLowerCase())) {
                                        Constants.productsToDisplay.add(product);
                                        total++;
                                    }
                                } else if (split.length == 2) {
                                    // Two-word names match when the first two search characters
                                    // start the two words. Example: "ps" matches "Paneer
                                    // Sandwich". A one-character search throws at charAt(1), and
                                    // the catch skips that product.
                                    String first = split[0].trim();
                                    String second = split[1].trim();
                                    if (first.toLowerCase().startsWith(String.valueOf(editString.charAt(0)).toLowerCase().trim())
                                            && second.toLowerCase().startsWith(String.valueOf(editString.charAt(1)).toLowerCase().trim())) {

                                        Constants.productsToDisplay.add(product);
                                        total++;
                                    }
                                } else {
                                    // Names of three or more words use the same rule on their
                                    // first two words only. Example: "ps" matches "Plain Salted
                                    // Fries".
                                    String first = split[0].trim();
                                    String second = split[1].trim();
                                    if (first.toLowerCase().startsWith(String.valueOf(editString.charAt(0)).toLowerCase().trim())
                                            && second.toLowerCase().startsWith(String.valueOf(editString.charAt(1)).toLowerCase().trim())) {
                                        Constants.productsToDisplay.add(product);
                                        total++;
                                    }

                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }


            // Nothing matched, or the source was empty: every loaded product is shown instead,
            // with a message when a search was typed.
            if (total == 0) {
                if (!editString.isEmpty())
                    wsObj.displayMessage(mProductRv, "No results found from filtered List, Showing results from all Products", 2);

                // Iterates the map's entries in its own order.
                for (Map.Entry<Integer, Product> entry : Constants.productsnew.entrySet())
                    Constants.productsToDisplay.add(entry.getValue());

            }


            // getsorted rebuilds the list from all loaded products, so a search result is not
            // passed through it.
            if(!ClientConfig.showCategoryDefaultOrder && editString.isEmpty())
                getsorted();


            // The adapter reads Constants.productsToDisplay directly, so a full refresh is enough
            // to show the rebuilt list.
            mItemProductAdapter.notifyDataSetChanged();
        }


    }

    /**
     * Opens the seller bottom sheet for a product row. Only the position is put in the arguments,
     * together with "from" set to "product".
     */
    public void showSellerSelection(int mSelectedPos,BaseAdapter mBaseAdapter,BaseAdapter mSizeBaseAdapter )
    {

        BottomSheetFragment bottomSheetFragment = new BottomSheetFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", mSelectedPos);
        bundle.putString("from", "product");
        bottomSheetFragment.setArguments(bundle);
        // Shown on MainActivity's support fragment manager, not on this fragment's manager.
        bottomSheetFragment.show(MainActivity.mainActivity.getSupportFragmentManager(), bottomSheetFragment.getTag());
    }



    /**
     * Redraws every row from the shared product list.
     */
    public void refreshAdapter() {
        mItemProductAdapter.notifyDataSetChanged();
    }

    /**
     * The dialog exists only after init has run.
     */
    public void showProdInfo(int position) {
        if (productInfoDialog != null)
            productInfoDialog.show(position);
    }

    /**
     * Replaces the main frame with an image pager fragment opened at the given position, with the
     * back-stack name "IMAGEPAGER". Nothing happens when the POS feature is on.
     */
    private void startImagePagerActivity(int position) {


        // Marks the detail as opened from the grid rather than from search.
        AppProperty.clickedFromSearch = false;

        if (!Util.hasFeatureShow(getString(R.string.is_pos))) {
            try {

                // MainActivity.imagePagerFragment ends up pointing at the fresh instance created
                // next in every case.
                if (MainActivity.imagePagerFragment == null) {
                    MainActivity.imagePagerFragment = new ImagePagerFragment();
                }
                ImagePagerFragment imagePagerFragment = new ImagePagerFragment();
                MainActivity.imagePagerFragment = imagePagerFragment;

                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();

                Bundle bundle = new Bundle();
                // The position is passed under this key, and the whole display list is passed as
                // the image list.
                bundle.putInt("com.nostra13.example.universalimageloader.IMAGE_POSITION", position);
                bundle.putParcelableArrayList("IMAGE_URLS", Constants.productsToDisplay);
                imagePagerFragment.setArguments(bundle);
                // Added to the back stack so Back returns to this grid.
                transaction.addToBackStack("IMAGEPAGER");
                transaction.setCustomAnimations(R.animator.frag_slide_in_right, R.animator.frag_slide_out_left, R.animator.frag_slide_in_left, R.animator.frag_slide_out_right);

                // commitAllowingStateLoss lets the transaction commit even after the activity has
                // saved its state; such a commit can be lost if the state is later restored.
                transaction.replace(R.id.frame, imagePagerFragment).commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Replaces the main frame with a slider fragment at the given position, with the back-stack
     * name "SLIDER". Unlike the image pager it passes no product list and is not gated by the POS
     * feature.
     */
    private void startSliderActivity(int position) {

        AppProperty.clickedFromSearch = false;

        try {


            if (MainActivity.sliderFragment == null) {
                MainActivity.sliderFragment = new SliderFragment();
            }
            // MainActivity.sliderFragment always ends up pointing at this new instance.
            SliderFragment sliderFragment = new SliderFragment();
            MainActivity.sliderFragment = sliderFragment;
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();


            Bundle bundle = new Bundle();
            bundle.putInt("com.nostra13.example.universalimageloader.IMAGE_POSITION", position);
            sliderFragment.setArguments(bundle);
            transaction.addToBackStack("SLIDER");
            transaction.setCustomAnimations(R.animator.frag_slide_in_right, R.animator.frag_slide_out_left, R.animator.frag_slide_in_left, R.animator.frag_slide_out_right);
            transaction.replace(R.id.frame, sliderFragment).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Restarts product loading for the current category and filters. It resets the page counter,
     * empties the display, all-products and filtered lists, and requests the first page; the grid
     * is redrawn when that task finishes.
     */
    public void getFiltered() {

        AppProperty.currentCounter = 0;
        Constants.productsToDisplay.clear();
        Constants.productsnew.clear();
        Constants.filteredProductsToDisplay.clear();

        new LoadProductsWithPagination().execute();


    }

    /**
     * Opens FIlterActivity with every loaded filter group. The result comes back to
     * onActivityResult under 545454, the value of REQUEST_FILTER.
     */
    private void moveToTabActivity() {

        Intent intent = new Intent(getActivity(), FIlterActivity.class);
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        // Tells FIlterActivity that it was started from this pager screen.
        intent.putExtra("FROM", "PAGER");
        intent.putParcelableArrayListExtra("FILTER_ARRAY", mFilterOptionsList);
        startActivityForResult(intent, 545454);

    }


    /**
     * Adds one quantity step to a product row. A customizable product is sent to its customization
     * screen instead. Otherwise it checks stock, computes the new quantity from the row field or
     * the cart, then removes the product at zero or adds the new quantity, and finally recomputes
     * the totals.
     */
    private void addToCartSingleSize(int position,EditText et,TextSwitcher tv) {

        final Product product = Constants.productsToDisplay.get(position);
        selectedPos = position;
        selectedProductId = product.getProductId();
        selectedSellerId = product.getSeller();

        Gson gson = new Gson();

        // Parses the product's additional-details JSON. Gson returns null for a null or empty
        // string, which the checks below allow for.
        AdditionalDetails additionalDetails = gson.fromJson(product.getAdditionalDetails(),AdditionalDetails.class);

        // Customization wins over the cart: with the feature on, an item marked customizable in a
        // customizable category opens the customization activity and returns.
        if(Util.hasFeatureShow(getString(R.string.show_customization))) {

            if (additionalDetails != null && additionalDetails.getPe_customizable().equalsIgnoreCase("true")) { // item is customizable
                if (PhotoUtil.isCategoryCustomizable(product.getLayouts())) { // category is customizable
                    moveToCustomizationActivity(position, additionalDetails);
                    return;
                }
            }
        }


        // addAll is true when the product has no size entries or only one.
        addAll = Constants.productData.get(selectedProductId) == null || Constants.productData.get(selectedProductId).size() <= 1;


        // An empty row field counts as 0 before any arithmetic.
        if(et!=null && et.getText().toString().equals(""))
        {
            et.setText("0");
            tv.setText("0");
        }

        // If reached the available stock limit
        if (ClientConfig.enablestockModule && addAll && Util.hasSizeData(selectedProductId) && !Constants.productsToDisplay.get(position).isOutOfStockTakeOrder()) {
            // Stock module check for single-size products: zero available stock in the first size
            // entry refuses the add unless the product takes out-of-stock orders.
            if (Constants.productData.get(selectedProductId).get(0).getAvailableStock() == 0) {
                Toast.makeText(getActivity(), "Ordered Quantity is out of Available Stock", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Starting quantity: the row field when one is given; otherwise the total quantity of the
        // first cart line for this product; otherwise "0". Example: with no field and a cart total
        // of 4, counting starts at 4.
        int cart_qty = 0;
        String cartQty =  "0";
                cartQty =  (et!=null) ? et.getText().toString() :
                        (AppProperty.orderedCart.get(selectedProductId) != null) ? String.valueOf(((Cart) AppProperty.orderedCart.get(selectedProductId).getCarts().get(0)).getCartTotQty()) : cartQty;
        cart_qty = Integer.parseInt(cartQty);


        // Adds one step: 1 for a multiplexer of 0 or 1, and the multiplexer otherwise. Example:
        // multiplexer 12 and field 24 give 36.
        if (Constants.productsToDisplay.get(selectedPos).getMultiplexer() == 1 ||
                Constants.productsToDisplay.get(selectedPos).getMultiplexer() == 0) { // multiplexer is equal to 1/0
            cart_qty = (cart_qty + 1);
        } else { // multiplexer is not equal to 1
            cart_qty = (cart_qty + Constants.productsToDisplay.get(selectedPos).getMultiplexer());
        }

        //Stock Check
        if(ClientConfig.enablestockModule && addAll && Util.hasSizeData(selectedProductId) && cart_qty > Constants.productData.get(selectedProductId).get(0).getAvailableStock() && !Constants.productsToDisplay.get(position).isOutOfStockTakeOrder() )
        {
            Toast.makeText(getActivity(), "Ordered Quantity is out of Available Stock", Toast.LENGTH_SHORT).show();
            return;
        }




        // Zero is reached only when the starting value was one step below zero, for example a
        // field holding "-1".
        if (cart_qty == 0) {
            if (et != null) {
                et.setText(String.format("%d",cart_qty));
                tv.setText(String.format("%d",cart_qty));


            }


            // Removes the cart entry exactly as the minus button does: matching itemData index,
            // orderedCart by id, nextaurantCartData by the same index when the POS feature is on,
            // then the database row.
            if (AppProperty.orderedCart.get(selectedProductId) != null) {
                for (int i=0;i< QueryCartFragment.itemData.size();i++)
                {
                   if(QueryCartFragment.itemData.get(i).getItemId() == selectedProductId)
                   {
                       AppProperty.orderedCart.remove(selectedProductId);
                       QueryCartFragment.itemData.remove(i);

                       if(Util.hasFeatureShow(getString(R.string.is_pos)))
                            AppProperty.nextaurantCartData.remove(i);


                        resetProductQty();

                        removeFromDB(selectedProductId);

                       // The badge and menu counter both show the number of cart entries, not the
                       // sum of quantities.
                       int cartCount = AppProperty.orderedCart.size();
                       badgeCart.setText(String.format("%d", cartCount));
                       updateCartCount(cartCount);


                       badgeAnimate();
                       if(MainActivity.mainActivity!=null)
                        MainActivity.mainActivity.refreshMenu();
                       countData();

                       mItemProductAdapter.notifyItemChanged(selectedPos);
                       wsObj.displayMessage(null,"Item Removed",2);


                       break;


                   }

                }



            }

        } else if (cart_qty > 0) {


            // Below the product's minimum the old cart entry is removed first, and addtoCart then
            // applies the minimum rule.
            if(cart_qty < Constants.productsToDisplay.get(selectedPos).getMinQuantity())
            {
                removeItem();
            }

            // The field and switcher are updated only when both are given.
            if(et!=null && tv!=null)
            {
                et.setText(String.format("%d",cart_qty));
                tv.setText(String.format("%d",cart_qty));


            }

            // Context for addtoCart: default set size 1, replace when already in the cart, and the
            // set rule from the sale type.
            setOf = 1;
            replaceQty = AppProperty.orderedCart.get(selectedProductId) != null;

            selectedPos = position;
            isSet = product.getSaleType().equalsIgnoreCase("1") || product.getSaleType().equalsIgnoreCase("All") ||
                    product.getSaleType().equalsIgnoreCase("Set");

            // setOf becomes the number of size entries when the product has any.
            if (Constants.productData.get(selectedProductId) != null)
                setOf = Constants.productData.get(selectedProductId).size();


            // The new total, not the increment, is passed to addtoCart.
            addtoCart(cart_qty);
            badgeAnimate();
        }


        // Totals are recomputed on every path that reaches the end; the early stock returns skip
        // it.
        countData();

    }

    /**
     * Starts a multi-size add for a row. Customizable items go to customization as in
     * addToCartSingleSize. Otherwise it records the row context and calls addtoCart with quantity
     * 0, so a product with several size entries gets the quantity selector.
     */
    private void addToCartMultipleSize(int position) {


        final Product product = Constants.productsToDisplay.get(position);
        selectedPos = position;
        selectedProductId = product.getProductId();

        Gson gson = new Gson();
        AdditionalDetails additionalDetails = gson.fromJson(product.getAdditionalDetails(),AdditionalDetails.class);


        if(Util.hasFeatureShow(getString(R.string.show_customization))) {

            if (additionalDetails != null && additionalDetails.getPe_customizable().equalsIgnoreCase("true")) { // item is customizable
                if (PhotoUtil.isCategoryCustomizable(product.getLayouts())) { // category is customizable
                    moveToCustomizationActivity(position, additionalDetails);
                    return;
                }
            }
        }


        // Same addAll rule as the single-size path: at most one size entry means a direct add.
        addAll = Constants.productData.get(selectedProductId) == null || Constants.productData.get(selectedProductId).size() <= 1;
        replaceQty = AppProperty.orderedCart.get(selectedProductId) != null;
        selectedPos = position;
        selectedSellerId = product.getSeller();
        isSet = product.getSaleType().equalsIgnoreCase("1") || product.getSaleType().equalsIgnoreCase("All") ||
                product.getSaleType().equalsIgnoreCase("Set");

        // setOf is updated only when the product has size entries; otherwise it keeps its previous
        // value.
        if (Constants.productData.get(selectedProductId) != null)
            setOf = Constants.productData.get(selectedProductId).size();


        // With addAll true and a minimum above 0, quantity 0 is below the minimum, so addtoCart
        // shows the minimum message unless isFromAdd is set.
        addtoCart(0);


        countData();

    }

    /**
     * Sets the stored quantity of selectedProductId to "0" in Constants.productsnew and in
     * Constants.productsToDisplay, so rows redraw with an empty quantity. Each list stops at its
     * first matching product.
     */
    public void resetProductQty() {

        // The map's values are copied to an array on each iteration to read by index.
        for (int i = 0; i < Constants.productsnew.size(); i++) {
            Product product = (Product) Constants.productsnew.values().toArray()[i];
            if(product.getProductId() == selectedProductId)
            {
                product.setProductQty("0");
                Constants.productsnew.put(selectedProductId,product);
                break;

            }
        }

        // The product is written back at the same index after its quantity is cleared.
        for (int i = 0; i < Constants.productsToDisplay.size(); i++) {
            Product product = Constants.productsToDisplay.get(i);
            if(product.getProductId() == selectedProductId)
            {
                product.setProductQty("0");
                Constants.productsToDisplay.set(i,product);
                break;

            }
        }

    }



    /**
     * Highlights button one by swapping its background and text colours, resets the other five,
     * and sets the flags before writing "1" into etNum so the text watcher does not call back into
     * this method.
     */
    public void setAsOne()
    {
        one.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(),R.color.button_background));
        two.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(),R.color.button_text));
        three.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(),R.color.button_text));
        four.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(),R.color.button_text));
        five.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(),R.color.button_text));
        six.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(),R.color.button_text));


        one.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(),R.color.button_text));
        two.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(),R.color.button_background));
        three.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(),R.color.button_background));
        four.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(),R.color.button_background));
        five.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(),R.color.button_background));
        six.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(),R.color.button_background));

        // Flags are set before setText on purpose: setText fires afterTextChanged, which checks
        // setone.
        setone=true;setTwo=false;setThree=false;setFour=false;setFive=false;setSix=false;

        etNum.setText("1");

    }

    /**
     * Same as setAsOne for button two and quantity "2".
     */
    public void setAsTwo() {
        one.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
        two.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_background));
        three.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
        four.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
        five.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
        six.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
        one.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_background));
        two.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
        three.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_background));
        four.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_background));
        five.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_background));
        six.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_background));
        setTwo = true;
        setone = false;
        setThree = false;
        setFour = false;
        setFive = false;
        setSix = false;
        etNum.setText("2");
    }

    /**
     * Same as setAsOne for button three and quantity "3".
     */
    public void setAsThree() {
        one.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
        two.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
        three.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_background));
        four.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
        five.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
        six.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
        one.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_background));
        two.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_background));
        three.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
        four.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_background));
        five.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_background));
        six.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_background));
        setThree = true;
        setone = false;
        setTwo = false;
        setFour = false;
        setFive = false;
        setSix = false;
        etNum.setText("3");
    }

    /**
     * Same as setAsOne for button four and quantity "4".
     */
    public void setAsFour() {
        one.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
        two.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
        three.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
        four.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_background));
        five.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
        six.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
        one.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_background));
        two.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_background));
        three.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_background));
        four.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
        five.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_background));
        six.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_background));
        setFour = true;
        setone = false;
        setTwo = false;
        setThree = false;
        setFive = false;
        setSix = false;
        etNum.setText("4");
    }

    /**
     * Same as setAsOne for button five and quantity "5".
     */
    public void setAsFive() {
        one.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
        two.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
        three.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
        four.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
        five.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_background));
        six.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
        one.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_background));
        two.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_background));
        three.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_background));
        four.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_background));
        five.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
        six.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_background));
        setFive = true;
        setone = false;
        setTwo = false;
        setThree = false;
        setFour = false;
        setSix = false;
        etNum.setText("5");
    }

    /**
     * Same as setAsOne for button six and quantity "6".
     */
    public void setAsSix() {
        one.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
        two.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
        three.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
        four.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
        five.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
        six.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_background));
        one.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_background));
        two.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_background));
        three.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_background));
        four.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_background));
        five.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_background));
        six.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
        setSix = true;
        setone = false;
        setTwo = false;
        setThree = false;
        setFour = false;
        setFive = false;
        etNum.setText("6");
    }

    /**
     * ButterKnife attaches this handler to every listed id when bind runs in onCreateView, so each
     * cart button, badge and icon opens the cart the same way.
     */
    @OnClick({R.id.material_cart, R.id.badge_cart, R.id.materialCart, R.id.add_to_cart_btn, R.id.add_to_cart_iv})
    public void onCartClicked(View v) {
        moveToCart();
    }


    @OnClick(R.id.scroll_left)
    public void onScrollLeft(View v) {
        // Scrolls the subcategory strip back to its first tab.
        mSubCategoryTab.smoothScrollToPosition(0);

    }

    @OnClick(R.id.scroll_right)
    public void onScrollRight(View v) {
        // Scrolls toward the last subcategory tab; the target is the list size.
        mSubCategoryTab.smoothScrollToPosition(AppProperty.mSubCategoryList.size());
    }


    /**
     * Recomputes the footer totals from the shared cart. The amount sums quantity times price over
     * every Cart line in orderedCart, and the count sums quantities over
     * QueryCartFragment.itemData. When the packing-amount feature is on, both are multiplied by
     * the digits found in the packing text. The results are also stored in AppProperty for other
     * screens.
     */
    public void countData() {
        float amount = 0;
        for (int i = 0; i < AppProperty.orderedCart.size(); i++) {
            // orderedCart is read by index through keyAt, so each product id key is visited once.
            int key = AppProperty.orderedCart.keyAt(i);

            for (Cart cart : AppProperty.orderedCart.get(key).getCarts()) {
                // A missing or empty price is written back into the cart line as "0.00" so the
                // parse below succeeds.
                if (cart.getCartPrice1() == null || cart.getCartPrice1().equals("")) {
                    cart.setCartPrice1("0.00");
                }

                int quantity;
                quantity = Integer.parseInt(cart.getCartQty());
                // Keeps only the digits of the packing text. Example: "Box of 12" becomes "12",
                // while "12 x 2" becomes "122", because all digits are joined.
                String string = cart.getPacking().replaceAll("[^0-9]", ""); // this will leave only numbers

                if (UILApplication.getAppFeatures().isShow_packing_amount() && !string.isEmpty()) {
                    int packing = Integer.parseInt(string);
                    // Example: quantity 3, packing "Box of 12" and price "45.50" add 3 × 12 × 45.5
                    // = 1638.0 to the amount.
                    amount += quantity * packing * Float.parseFloat(cart.getCartPrice1());
                } else {

                    amount += quantity * Float.parseFloat(cart.getCartPrice1());
                }


            }

        }
        // The item count is taken from itemData, a different list from the one used for the
        // amount.
        int count = 0;


        for (int i = 0; i < QueryCartFragment.itemData.size(); i++) {


            int quantity;
            quantity = Integer.parseInt(QueryCartFragment.itemData.get(i).getItemQty());
            String string = QueryCartFragment.itemData.get(i).getPacking().replaceAll("[^0-9]", ""); // this will leave only numbers

            // Example: quantity 3 with packing "12 pcs" counts 36; without usable packing digits
            // it counts 3.
            if (UILApplication.getAppFeatures().isShow_packing_amount() && !string.isEmpty()) {
                int packing = Integer.parseInt(string);
                count += quantity * packing;
            } else {
                count += Integer.parseInt(QueryCartFragment.itemData.get(i).getItemQty());
            }
        }
        // Shows the count, and the amount prefixed with the currency symbol and formatted by
        // Util.formater.
        mTVTotalCount.setText(String.valueOf(count));
        mTVTotalAmount.setText(String.format("%s%s", Util.addCurrencySymbol(), String.valueOf(Util.formater.format(amount))));
        // Stored as strings in AppProperty for use outside this screen.
        AppProperty.total_count = String.valueOf(count);
        AppProperty.total_amount = String.valueOf(Util.formater.format(amount));
        // The delivery charge is recomputed on every total update, because it is computed from the
        // cart.
        try {
            if (ClientConfig.calculateDeliveryCharge) {
                deliveryLyt.setVisibility(View.VISIBLE);
                mTVDeliveryCharge.setVisibility(View.VISIBLE);
                CommonUtils.calculateDeliveryCharges(mTVDeliveryCharge);

            } else {
                deliveryLyt.setVisibility(View.GONE);
                mTVDeliveryCharge.setVisibility(View.GONE);
            }


        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }


    /**
     * Removes selectedProductId from the cart if present. It drops the first matching itemData
     * entry, the orderedCart key, the POS cart entry at the same index and the database row, then
     * refreshes the badge, menu, totals and every row.
     */
    public void removeItem() {
        if (AppProperty.orderedCart.get(selectedProductId) != null) {
            for (int i = 0; i < QueryCartFragment.itemData.size(); i++) {
                if (QueryCartFragment.itemData.get(i).getItemId() == selectedProductId) {
                    AppProperty.orderedCart.remove(selectedProductId);
                    QueryCartFragment.itemData.remove(i);
                    // nextaurantCartData is removed by the itemData index, so it must be
                    // index-aligned with itemData when the POS feature is on.
                    if (Util.hasFeatureShow(getString(R.string.is_pos))) {
                        AppProperty.nextaurantCartData.remove(i);
                    }

                    resetProductQty();

                    removeFromDB(selectedProductId);
                    badgeCart.setText(String.format("%d", AppProperty.orderedCart.size()));
                    badgeAnimate();
                    updateCartCount(AppProperty.orderedCart.size());
                    if (MainActivity.mainActivity != null)
                        MainActivity.mainActivity.refreshMenu();
                    countData();
                    // Redraws every row, since the product can appear on any of them.
                    mItemProductAdapter.notifyDataSetChanged();
                    wsObj.displayMessage(null, "Item Removed", 2);
                    break;
                }
            }
        }
    }

    /**
     * Shows the cart count in the menu's action view. The count is stored in a field and a
     * runnable on the UI thread hides the view at 0 or shows the number. A negative count is
     * ignored.
     */
    private void updateCartCount(int count) {
        this.count = count;

        if (this.count < 0) {
            return;
        }

        // Posting to the UI thread makes the update work even when the caller is not on the main
        // thread.
        getActivity().runOnUiThread(new Runnable() {

            @Override

            public void run() {

                if (ProductViewPagerFragment.this.count == 0) {

                    mCartCountTv.setVisibility(View.GONE);

                } else {

                    mCartCountTv.setVisibility(View.VISIBLE);

                    mCartCountTv.setText(Integer.toString(ProductViewPagerFragment.this.count));
                    // The badge is refreshed from orderedCart at the same time as the menu
                    // counter.
                    badgeCart.setText(String.format("%d", AppProperty.orderedCart.size()));


                }


            }

        });
    }

    /**
     * Deletes the product's cart row, keyed by the product id as a string; failures are only
     * logged.
     */
    public void removeFromDB(int pId) {
        try {
            dbHelper.deleteSingleItem(pId + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the pulse animation on the floating cart button after a cart change.
     */
    public void badgeAnimate() {
        materialCart.startAnimation(AnimationUtils.loadAnimation(MainActivity.activity, R.anim.pulse));
    }


    /**
     * Adds the selected product using the fields set by the caller. With addAll, it applies the
     * minimum-quantity and stock rules and calls CommonUtils.addDirect, then recomputes the
     * totals. Otherwise it opens a quantity selector: the shirt variant when customQtySelector is
     * set, and the plain selector otherwise, whose listener recomputes the totals once an item is
     * added. The menu is refreshed at the end.
     */
    public void addtoCart(int qty) {

        if (addAll) {
            int minQty = Constants.productsToDisplay.get(selectedPos).getMinQuantity();

            // The product id is re-read from the row at selectedPos so both always refer to the
            // same product.
            selectedProductId = Constants.productsToDisplay.get(selectedPos).getProductId();
            // below the minimum the minimum itself is added, unless this call did not come from an add
            if (minQty > 0 && qty < minQty) {
                // Example: minimum 5 and quantity 2 add 5 from the add button, and show the
                // message and add nothing from other paths. Quantity 7 adds 7.
                if (!isFromAdd) {
                    wsObj.displayMessage(mProductRv, "Item not added to Cart! " +
                            "Minimum Qty Required is " + minQty, 1);
                    return;
                }
            } else {

                minQty = qty;
            }
            // With the stock module on, the product must have an entry in Constants.productData. A
            // product that does not take out-of-stock orders and has no positive stock in its
            // first size entry is refused.
            if (ClientConfig.enablestockModule) {


                if (!Constants.productsToDisplay.get(selectedPos).isOutOfStockTakeOrder() && !(Constants.productData.get(selectedProductId).get(0).getAvailableStock() > 0)) {
                    Toast.makeText(getActivity(), "Ordered Quantity is out of Available Stock", Toast.LENGTH_SHORT).show();
                } else {

                    // Everything the helper needs is passed in: quantity, product, badge,
                    // activity, the three footer views, replace flag, position, set flags,
                    // department and seller.
                    CommonUtils.addDirect(minQty, selectedProductId, badgeCart, MainActivity.activity, mTVTotalCount, mTVTotalAmount, mTVDeliveryCharge, replaceQty, selectedPos, isSet, setOf, AppProperty.selDepartment, null, selectedSellerId);

                }
            } else {

                CommonUtils.addDirect(minQty, selectedProductId, badgeCart, MainActivity.activity, mTVTotalCount, mTVTotalAmount, mTVDeliveryCharge, replaceQty, selectedPos, isSet, setOf, AppProperty.selDepartment, null, selectedSellerId);

            }
            // Refreshes the footer after either outcome of the direct add.
            countData();
        } else {
            // The selector variant is chosen by ClientConfig.customQtySelector.
            if (ClientConfig.customQtySelector) {

                CommonUtils.QuantitySelectorForShirts.newInstance(MainActivity.activity, "Alert", replaceQty, selectedProductId, badgeCart, selectedPos, this, mProductRv, null, mTVTotalCount, mTVTotalAmount, mTVDeliveryCharge, qty, isSet, setOf, AppProperty.selDepartment, null, selectedSellerId);


                // Recomputes right after the shirt selector is opened, before the user has
                // confirmed anything.
                countData();

            } else {
                // The plain selector reports an added product back through the listener, which
                // recomputes the totals.
                CommonUtils.QuantitySelector.newInstance(MainActivity.activity, "Alert", replaceQty, selectedProductId, badgeCart, selectedPos, this, mProductRv, null, mTVTotalCount, mTVTotalAmount, mTVDeliveryCharge, qty, isSet, setOf, AppProperty.selDepartment, null, selectedSellerId, new AddMultiSizeListner() {
                    @Override
                    public void addtoCart(Product product) {
                        countData();

                    }

                    @Override
                    public void cancelCart() {
                    }

                });
            }
        }

        ((MainActivity) getActivity()).refreshMenu();
    }


    /**
     * Turns the album image into the value sent with CreateAlbum. A URL starting with "http" is
     * cut down by removing AppProperty.IMAGEPATH; a local file that exists is uploaded and the
     * server's reply is used; anything else gives "". On a non-empty result it chains into
     * CreateAlbum with the stored name, description and product ids.
     */
    public class UploadAlbumImage extends AsyncTask<String, Void, String> {


        @Override
        protected String doInBackground(String... params) {

            String AlbumImage = params[0];

            if (AlbumImage.startsWith("http")) {

                // Example: with IMAGEPATH equal to a prefix P, the value P + "a.jpg" becomes
                // "a.jpg".
                return AlbumImage.replace(AppProperty.IMAGEPATH, "");

            } else {

                File sourceFile = new File(AlbumImage);

                if (sourceFile.exists()) {

                    // The upload's return value becomes the image reference for the new album.
                    return wsObj.uploadFile(sourceFile, "");
                }
            }

            // A missing local file gives an empty result, which onPostExecute reports as an error.
            return "";
        }

        @Override
        protected void onPostExecute(String res) {

            // Null or empty means the image step failed, so no album is created.
            if (res != null && !res.equalsIgnoreCase("")) {

                // Parameters are passed in the order CreateAlbum reads them: name, description,
                // image, product ids.
                new CreateAlbum().execute(mAlbumName, mAlbumDescription, res, mEdtProducts.getText().toString());

            } else {

                showToast("Error Creating Album");
            }
        }
    }

    /**
     * Saves an album's details and product list through the web service, then reloads the album
     * list on success. Parameters are, in order: album id, name, description, image reference and
     * comma-separated product ids.
     */
    public class UpdateAlbum extends AsyncTask<String, String, Boolean> {


        @Override
        protected void onPreExecute() {

            if (!isProgressShowing()) {
                showProgressDialog();
            }

            super.onPreExecute();
        }


        @Override
        protected Boolean doInBackground(String... params) {

            // The album id arrives as text and is parsed as an int.
            int id = Integer.parseInt(params[0]);
            String AlbumName = params[1];
            String AlbumDescription = params[2];
            String AlbumImage = params[3];
            String productIds = params[4];

            boolean b = wsObj.updateAlbum(id, AlbumName, AlbumDescription, AlbumImage, productIds);

            return b;
        }

        @Override
        protected void onPostExecute(Boolean b) {


            dissmissProgressDialog();

            // On success the cached album list is cleared and the first albums are loaded again,
            // so the dialog shows the change next time.
            if (b) {

                showToast("Item Added");

                AppProperty.album_list.clear();
                new LoadAllAlbums().execute("0", "10");

            } else {

                showToast("Error Adding Item");
            }

            super.onPostExecute(b);
        }
    }

    /**
     * Opens the customization screen that matches the product's layout name, compared
     * case-insensitively, with request code 10003. Greeting and TshirtDual also pass a back image.
     * A name with no match starts nothing. onActivityResult handles 10003 by refreshing the totals
     * and opening the cart.
     */
    public void moveToCustomizationActivity(int position, AdditionalDetails additionalDetails) {

        // The position is stored in AppProperty before the layout name is read back through it.
        AppProperty.imagePosinPager = position;

        // The product's layout string names its customization category.
        String categoryName = Constants.productsToDisplay.get(AppProperty.imagePosinPager).getLayouts();
        String custFrontUrl = additionalDetails.getPe_customizationfrontimage();
        String custbackUrl = additionalDetails.getPe_customizationbackimage();


        // Keychain, the lamination and frame kinds, special gifts and pillows all share the
        // KeyChainActivity screen with a front image only.
        if (categoryName.toLowerCase().equalsIgnoreCase("Keychain")) {
            Intent intent = new Intent(getActivity(), KeyChainActivity.class);
            intent.putExtra(KeyChainActivity.CUSTOMIZATION_FRONT, custFrontUrl);
            startActivityForResult(intent, 10003);
        } else if (categoryName.toLowerCase().equalsIgnoreCase("Lamination & Frames")) {
            Intent intent = new Intent(getActivity(), KeyChainActivity.class);
            intent.putExtra(KeyChainActivity.CUSTOMIZATION_FRONT, custFrontUrl);
            startActivityForResult(intent, 10003);
        } else if (categoryName.toLowerCase().equalsIgnoreCase("Laminations")) {
            Intent intent = new Intent(getActivity(), KeyChainActivity.class);
            intent.putExtra(KeyChainActivity.CUSTOMIZATION_FRONT, custFrontUrl);
            startActivityForResult(intent, 10003);
        } else if (categoryName.toLowerCase().equalsIgnoreCase("Special Gifts")) {
            Intent intent = new Intent(getActivity(), KeyChainActivity.class);
            intent.putExtra(KeyChainActivity.CUSTOMIZATION_FRONT, custFrontUrl);
            startActivityForResult(intent, 10003);
        } else if (categoryName.toLowerCase().equalsIgnoreCase("Mobile Laminate")) {
            Intent intent = new Intent(getActivity(), KeyChainActivity.class);
            intent.putExtra(KeyChainActivity.CUSTOMIZATION_FRONT, custFrontUrl);
            startActivityForResult(intent, 10003);
        } else if (categoryName.toLowerCase().equalsIgnoreCase("Frames")) {
            Intent intent = new Intent(getActivity(), KeyChainActivity.class);
            intent.putExtra(KeyChainActivity.CUSTOMIZATION_FRONT, custFrontUrl);
            startActivityForResult(intent, 10003);
        } else if (categoryName.toLowerCase().equalsIgnoreCase("Pillow")) {
            Intent intent = new Intent(getActivity(), KeyChainActivity.class);
            intent.putExtra(KeyChainActivity.CUSTOMIZATION_FRONT, custFrontUrl);
            startActivityForResult(intent, 10003);
        } else if (categoryName.toLowerCase().equalsIgnoreCase("Greeting")) {
            // Two-sided products get both front and back images, under the extra keys defined by
            // KeyChainActivity.
            Intent intent = new Intent(getActivity(), GreetingsActivity.class);
            intent.putExtra(KeyChainActivity.CUSTOMIZATION_FRONT, custFrontUrl);
            intent.putExtra(KeyChainActivity.CUSTOMIZATION_BACK, custbackUrl);
            startActivityForResult(intent, 10003);
        } else if (categoryName.toLowerCase().equalsIgnoreCase("TshirtDual")) {
            Intent intent = new Intent(getActivity(), GreetingsActivity.class);
            intent.putExtra(KeyChainActivity.CUSTOMIZATION_FRONT, custFrontUrl);
            intent.putExtra(KeyChainActivity.CUSTOMIZATION_BACK, custbackUrl);
            startActivityForResult(intent, 10003);
        } else if (categoryName.toLowerCase().equalsIgnoreCase("TShirt")) {
            Intent intent = new Intent(getActivity(), TShirtActivity.class);
            intent.putExtra(KeyChainActivity.CUSTOMIZATION_FRONT, custFrontUrl);
            startActivityForResult(intent, 10003);
        } else if (categoryName.toLowerCase().equalsIgnoreCase("White Mug") || categoryName.toLowerCase().equalsIgnoreCase("Black Mug") || categoryName.toLowerCase().equalsIgnoreCase("Corporate Mugs")) {
            // All three mug names share one screen.
            Intent intent = new Intent(getActivity(), MugActivity.class);
            intent.putExtra(KeyChainActivity.CUSTOMIZATION_FRONT, custFrontUrl);
            startActivityForResult(intent, 10003);
        }
    }


    /**
     * Inflates the grid menu and keeps it in the static mMenu for hideDefaultMenu. It hides the
     * grid toggle when only one column count is allowed and hides the toolbar search row. For one
     * merchant path it also shows the cart item with a live counter whose taps open the cart.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.grid_item, menu);
        mMenu = menu;
        MenuItem cartItem = menu.findItem(R.id.item_cart);

        // A one-character allowed-columns string such as "2" leaves nothing to toggle between.
        if (mGrid_Type.length() == 1) {
            mMenu.findItem(R.id.item_grid).setVisible(false);
        }
        MainActivity.toolbar_linearLayout.setVisibility(View.GONE);

        // The counter view lives inside the cart item's action layout, so it is found through that
        // view.
        View cartMenuview = menu.findItem(R.id.item_cart).getActionView();
        mCartCountTv = (TextView) cartMenuview.findViewById(R.id.txtCount);


        if (ClientConfig.merchantPath.equalsIgnoreCase("PHOTOEXPRESS")) {
            cartItem.setVisible(true);

            // The counter is filled from orderedCart only on this path.
            updateCartCount(AppProperty.orderedCart.size());

            mCartCountTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moveToCart();
                }
            });


            cartMenuview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moveToCart();
                }
            });

        }

        super.onCreateOptionsMenu(menu, inflater);
    }


    /**
     * Opens the shared cart fragment from MainActivity in the main frame, with back-stack name
     * "QUERYCART", when orderedCart has entries; otherwise it shows a message.
     */
    private void moveToCart() {
        // Records that the cart was reached from the category screen.
        AppProperty.pageviewed = "category";
        if (AppProperty.orderedCart.size() > 0) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.addToBackStack("QUERYCART");
            ft.setCustomAnimations(R.animator.frag_slide_in_right, R.animator.frag_slide_out_left, R.animator.frag_slide_in_left, R.animator.frag_slide_out_right);
            ft.replace(R.id.frame, MainActivity.queryCartFragment).commitAllowingStateLoss();

        } else {
            wsObj.displayMessage(mProductRv, "No Items added to Cart", 1);
        }
    }


    /**
     * Handles the grid menu. The items cover select or deselect all, sort, filter, share, grid
     * layout, image download, attachment download and adding the selected products to an album.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {

            case R.id.item_select_all:

                // The item's current title decides the action. "Select all" selects every row and
                // turns into "deselect"; otherwise multi-selection ends and the title switches
                // back.
                if (item.getTitle().toString().equalsIgnoreCase(getString(R.string.select_all))) {
                    for (int i = 0; i < Constants.productsToDisplay.size(); i++) {
                        mItemProductAdapter.addSelection(i, true);
                    }

                    item.setTitle(getString(R.string.deselect));
                    item.setIcon(R.drawable.ic_action_checkbox_unselected);

                } else {
                    // Leaving multi-selection restores the normal menu items.
                    MULTILISTMODE = false;
                    for (int i = 0; i < Constants.productsToDisplay.size(); i++) {
                        mItemProductAdapter.removeSelection();
                    }

                    hideDefaultMenu(false);

                    item.setTitle(getString(R.string.select_all));
                    item.setIcon(R.drawable.ic_action_checkbox);
                }

                // Every row is redrawn to show the new selection state.
                mItemProductAdapter.notifyDataSetChanged();


                break;
            case R.id.item_sortby:
                dialogSort();
                break;

            case R.id.item_filter:
                // Set before any fetch so that LoadFilterOptions opens FIlterActivity once it
                // finishes.
                isClickedFilter = true;
                if (item.getTitle().toString().equalsIgnoreCase("Filter")) {

                    String loginMode = AppProperty.loginStatus;

                    // Filtering needs the server, so it is blocked in offline login mode.
                    if (loginMode.equalsIgnoreCase("offline")) {
                        wsObj.displayMessage(mProductRv, "Feature not available in Offline Mode", 2);

                    } else {

                        // The toolbar search is cleared and hidden, and the grid is rebuilt
                        // locally with initAdapter(false) before filtering starts.
                        MainActivity.toolbar_edittext.setText("");
                        MainActivity.toolbar_linearLayout.setVisibility(View.GONE);
                        initAdapter(false);
                        clickedClearFliter = false;


                        // Cached filter groups open FIlterActivity at once; with none cached they
                        // are fetched first.
                        if (mFilterOptionsList.size() > 0) {
                            moveToTabActivity();
                        } else {
                            new LoadFilterOptions().execute();
                        }

                    }

                }
                break;

            case R.id.item_share:
                // A blank product is passed; shareProduct reads the selection from the display
                // list instead.
                Product product = new Product();
                shareProduct(product);
                break;

            case R.id.item_grid:

                // The normal menu is restored before the layout changes.
                hideDefaultMenu(false);

                // Picks the cycle from the digits in the allowed-columns string. Example: "13"
                // toggles between 1 and 3 columns, and "123" cycles 1, 3, 2.
                if (mGrid_Type.contains("1") && mGrid_Type.contains("2") && mGrid_Type.contains("3")) {
                    changeGridAll();

                } else if (mGrid_Type.contains("1") && mGrid_Type.contains("2")) {
                    changeGrid12();

                } else if (mGrid_Type.contains("1") && mGrid_Type.contains("3")) {
                    changeGrid13();

                } else if (mGrid_Type.contains("2") && mGrid_Type.contains("3")) {
                    changeGrid23();

                } else {
                    // Strings containing fewer than two of the digits 1, 2 and 3 fall back to the
                    // full cycle.
                    changeGridAll();
                }

                break;


            case R.id.item_download:

                // Downloads the images of the selected products; offline nothing happens.
                if (wsObj.isOnline()) {
                    new ProductViewPagerFragment.GetXMLTaskImage(getActivity()).execute();
                }

                break;

            case R.id.item_attachment:

                // Collects the attachment of each selected product whose attachment id is present,
                // not blank and not the text "null". The download URLs and their file names are
                // kept in two parallel lists.
                List<String> downloadPath1 = new ArrayList<>();
                List<String> fileName1 = new ArrayList<>();
                for (int i = 0; i < Constants.productsToDisplay.size(); i++) {
                    product = Constants.productsToDisplay.get(i);


                    if (product.isSelected()) {

                        if (product.getAttachment() != null &&
                                product.getAttachment().getId() != null &&
                                !product.getAttachment().getId().equalsIgnoreCase("null") &&
                                !product.getAttachment().getId().trim().isEmpty()) {
                            // The download URL is built from the REST host, the merchant path and
                            // the attachment id.
                            String url = ClientConfig.REST_HOSTNAME + ClientConfig.merchantPath + "/DownloadAttachment?attachmentId=" + product.getAttachment().getId();

                            String fileUrl = product.getAttachment().getFilename();

                            downloadPath1.add(url);
                            fileName1.add(fileUrl);
                        }
                    }
                }

                // At least one attachment is needed; the task keeps a reference so onStop can
                // cancel it.
                if (downloadPath1.size() > 0) {
                    if (wsObj.isOnline()) {
                        mDownloadAttachment = new ProductViewPagerFragment.GetXMLTaskAttachment(getActivity(), (ArrayList<String>) downloadPath1, (ArrayList<String>) fileName1);
                        mDownloadAttachment.execute();
                    }

                } else {
                    wsObj.displayMessage(mProductRv, "No attachment found", 0);
                }


                break;

            case R.id.item_faviourate:

                // Joins the ids of the selected products with commas for the album dialog.
                StringBuilder prodIds = new StringBuilder();
                for (int i = 0; i < Constants.productsToDisplay.size(); i++) {

                    product = Constants.productsToDisplay.get(i);


                    if (product.isSelected()) {
                        prodIds.append(product.getProductId());
                        prodIds.append(",");
                    }

                }


                // Util.removeCommas is applied to the joined ids before they are offered to an
                // album, and the normal menu comes back.
                albumDialog(Util.removeCommas(prodIds.toString()));
                hideDefaultMenu(false);
                break;


        }


        // Every item also goes to the superclass handler.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Lets the user add the given product ids to an album. Tapping an album appends the ids to
     * that album's list unless all of them are already in it, then saves through UpdateAlbum. The
     * create button closes this dialog and opens createAlbum.
     */
    private void albumDialog(final String productId) {

        Dialog dialog;

        // API 21 and later use the Material light alert theme; earlier versions use the default
        // dialog theme.
        if (Build.VERSION.SDK_INT >= 21) {
            dialog = new Dialog(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            dialog = new Dialog(getActivity());
        }

        // The window is made full width with height wrapping the content.
        dialog.getWindow().setLayout(ViewPager.LayoutParams.MATCH_PARENT,
                ViewPager.LayoutParams.WRAP_CONTENT);

        dialog.setTitle("Select Album");

        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_album);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

        RecyclerView recyclerViewAlbumList = (RecyclerView) dialog.findViewById(R.id.albumlist_rv);
        Button buttonCreateAlbum = (Button) dialog.findViewById(R.id.create_album_btn);

        recyclerViewAlbumList.setLayoutManager(linearLayoutManager);
        recyclerViewAlbumList.setHasFixedSize(false);

        final Dialog dialogAlbum = dialog;
        // The adapter shares mAlbumArrayList, so it shows whatever LoadAllAlbums loaded last.
        AlbumAdapter mAdapter = new AlbumAdapter(getActivity(), mAlbumArrayList, new RecyclerListner() {
            @Override
            public void OnClickItem(View v, int position) {

                Album album = mAlbumArrayList.get(position);

                String prodIds = album.getProductIds();

                // The match compares whole ids against the album's comma-joined id string.
                if (containsAllIds(prodIds, String.valueOf(productId))) {

                    showToast("Product Already Exists");

                } else {

                    // Builds the new id list. Example: album ids "3,8" and product "11" give
                    // "3,8,11", and an empty album gives "11".
                    StringBuilder sb = new StringBuilder();

                    if (!prodIds.equalsIgnoreCase("")) {
                        sb.append(prodIds).append(",");
                    }
                    sb.append(String.valueOf(productId));

                    prodIds = sb.toString();

                    // The stored image URL is turned back into the same relative form that
                    // UploadAlbumImage produces.
                    String fetchedImageUrl = album.getImageUrl();
                    String imageUrl;

                    if (fetchedImageUrl.startsWith("http")) {

                        imageUrl = fetchedImageUrl.replace(AppProperty.IMAGEPATH, "");
                    } else {

                        imageUrl = album.getImageUrl();
                    }

                    // Parameters follow UpdateAlbum's order: id, name, description, image, product
                    // ids.
                    new UpdateAlbum().execute(String.valueOf(album.getId()), album.getAlbumName(), album.getDescription(), imageUrl, prodIds);

                }

                // The dialog closes after any album tap, whether or not an update was started.
                dialogAlbum.dismiss();
            }
        });

        buttonCreateAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAlbum.dismiss();
                createAlbum();
            }
        });

        recyclerViewAlbumList.setAdapter(mAdapter);
        dialog.show();
    }

    /**
     * Shows the create-album form. The image comes from the gallery (request 1003) and is
     * remembered as the view's tag; the product ids come from SelectProductsForAlbumActivity
     * (request 1004) into mEdtProducts. Create requires an image and a name and then starts the
     * upload, which chains into CreateAlbum.
     */
    private void createAlbum() {

        Dialog dialog;

        if (Build.VERSION.SDK_INT >= 21) {
            dialog = new Dialog(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            dialog = new Dialog(getActivity());
        }

        dialog.getWindow().setLayout(ViewPager.LayoutParams.MATCH_PARENT,
                ViewPager.LayoutParams.WRAP_CONTENT);

        dialog.setTitle("Create " + getString(R.string.album));

        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_create_album);

        // Stored in fields because onActivityResult fills them after this method has returned.
        mAlbumImage = (ImageView) dialog.findViewById(R.id.album_iv);
        final EditText edt_name = (EditText) dialog.findViewById(R.id.album_name_edt);
        final EditText edt_description = (EditText) dialog.findViewById(R.id.album_description_edt);
        mEdtProducts = (EditText) dialog.findViewById(R.id.album_products_edt);

        Button btn_create = (Button) dialog.findViewById(R.id.create_album_btn);
        Button btn_cancel = (Button) dialog.findViewById(R.id.cancel_album_btn);

        // The dialog is shown before its listeners are attached; they are set before the user can
        // tap anything.
        dialog.show();

        final Dialog dialogCreateAlbum = dialog;

        btn_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mAlbumName = edt_name.getText().toString().trim();
                mAlbumDescription = edt_description.getText().toString().trim();


                // The tag is set only by onActivityResult after a pick, so a null tag means no
                // image was chosen.
                if (mAlbumImage.getTag() == null) {
                    showToast("Select Image");
                } else if (mAlbumName.isEmpty()) {
                    showToast("Invalid Name");
                } else if (wsObj.isOnline()) {
                    // The form closes before the upload so the progress and result toasts are not
                    // hidden behind it.
                    dialogCreateAlbum.dismiss();
                    new UploadAlbumImage().execute(mAlbumImage.getTag().toString());
                } else {
                    showToast(MessageList.msgNoInternetConn);
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCreateAlbum.dismiss();
            }
        });

        // Opens the system gallery picker; onActivityResult receives it as 1003.
        mAlbumImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 1003);

            }
        });

        // Tapping the products field opens the product picker; onActivityResult receives it as
        // 1004.
        mEdtProducts.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                Intent intent = new Intent(getActivity(), SelectProductsForAlbumActivity.class);
                startActivityForResult(intent, 1004);

            }
        });
    }


    private void showToast(String message) {


        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Tests whether every comma-separated id in ids appears among the comma-separated entries of
     * csv, after trimming. Whole entries are compared, so "1" does not match "12". Example: csv
     * "4, 9,12" and ids "9,4" give true, while ids "9,5" give false.
     */
    private static boolean containsAllIds(String csv, String ids) {
        List<String> existing = new ArrayList<>();
        // Entries are trimmed so that spaces after commas do not matter.
        for (String s : csv.split(",")) {
            existing.add(s.trim());
        }
        // Returns false at the first id that is missing.
        for (String id : ids.split(",")) {
            if (!existing.contains(id.trim())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shows the sort options with the current choice tinted. The item-code row is shown only when
     * the first shown product has an item code, and the price row only when prices are shown. Each
     * button stores the field and direction in AppProperty, resorts through getsorted and closes
     * the dialog.
     */
    private void dialogSort() {
        final Dialog dialog;
        if (Build.VERSION.SDK_INT >= 21) {
            dialog = new Dialog(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            dialog = new Dialog(getActivity());
        }

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setTitle(getString(R.string.sort_type));
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_product_sort);

        TextView tvNewArrival = (TextView) dialog.findViewById(R.id.new_arrivals_tv);
        FloatingActionButton ftNameAscending = (FloatingActionButton) dialog.findViewById(R.id.name_ascending_tv);
        FloatingActionButton ftNameDescending = (FloatingActionButton) dialog.findViewById(R.id.name_descending_tv);

        FloatingActionButton ftItemCodeAscending = (FloatingActionButton) dialog.findViewById(R.id.itemcode_ascending_tv);
        FloatingActionButton ftItemCodeDescending = (FloatingActionButton) dialog.findViewById(R.id.itemcode_descending_tv);
        FloatingActionButton ftPriceAscending = (FloatingActionButton) dialog.findViewById(R.id.price_ascending_tv);
        FloatingActionButton ftPriceDescending = (FloatingActionButton) dialog.findViewById(R.id.price_descending_tv);
        LinearLayout lytSortPrice = (LinearLayout) dialog.findViewById(R.id.price_sort_lyt);
        LinearLayout lytSortItemCode = (LinearLayout) dialog.findViewById(R.id.itemcode_sort_lyt);
        LinearLayout lytSortName = (LinearLayout) dialog.findViewById(R.id.name_sort_lyt);

        // The current field and direction come from AppProperty.selected and AppProperty.sortBy;
        // any direction other than "asc" tints the descending button.
        if (AppProperty.selected.equalsIgnoreCase("Name")) {
            if (AppProperty.sortBy.equalsIgnoreCase("asc")) {
                ftNameAscending.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.bottom_layout_background)));
            } else {
                ftNameDescending.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.bottom_layout_background)));
            }

        } else if (AppProperty.selected.equalsIgnoreCase("ItemCode")) {
            if (AppProperty.sortBy.equalsIgnoreCase("asc")) {
                ftItemCodeAscending.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.bottom_layout_background)));
            } else {
                ftItemCodeDescending.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.bottom_layout_background)));
            }

        } else {

            // Any selection other than Name or ItemCode is treated as Price here.
            if (AppProperty.sortBy.equalsIgnoreCase("asc")) {
                ftPriceAscending.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.bottom_layout_background)));
            } else {
                ftPriceDescending.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.bottom_layout_background)));
            }

        }

        // An empty display list throws at get(0); the catch leaves the item-code row as it is in
        // the layout.
        try {
            if (!Constants.productsToDisplay.get(0).getItemCode().trim().isEmpty()) {
                lytSortItemCode.setVisibility(View.VISIBLE);
            } else {
                lytSortItemCode.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (AppProperty.showPrice) {
            lytSortPrice.setVisibility(View.VISIBLE);
        } else {
            lytSortPrice.setVisibility(View.GONE);
        }

        dialog.show();
        final Dialog dialogSort = dialog;
        tvNewArrival.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "new" keeps the load order: getsorted rebuilds the list without sorting.
                AppProperty.sortBy = "new";
                AppProperty.selected = "Name";
                getsorted();
                dialogSort.dismiss();
            }
        });

        ftNameAscending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppProperty.sortBy = "asc";
                AppProperty.selected = "Name";
                getsorted();
                dialogSort.dismiss();
            }
        });
        ftNameDescending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppProperty.sortBy = "desc";
                AppProperty.selected = "Name";
                getsorted();
                dialogSort.dismiss();
            }
        });

        ftItemCodeAscending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppProperty.sortBy = "asc";
                AppProperty.selected = "ItemCode";
                getsorted();
                dialogSort.dismiss();
            }
        });
        ftItemCodeDescending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppProperty.sortBy = "desc";
                AppProperty.selected = "ItemCode";
                getsorted();
                dialogSort.dismiss();
            }
        });

        ftPriceAscending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppProperty.sortBy = "asc";
                AppProperty.selected = "Price";
                getsorted();
                dialogSort.dismiss();
            }
        });
        ftPriceDescending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppProperty.sortBy = "desc";
                AppProperty.selected = "Price";
                getsorted();
                dialogSort.dismiss();
            }
        });
    }


    /**
     * Rebuilds the display list from every loaded product, then sorts it unless the sort is "new".
     * Price uses PriceComparator and the other fields use SortProducts.comparator; both read their
     * settings elsewhere. Each product is put back into productsnew under its id, and the grid is
     * redrawn.
     */
    public void getsorted(){

        // Any search or filter narrowing of the display list is lost here, because the list is
        // rebuilt from productsnew.
        Constants.productsToDisplay.clear();
        for (int i = 0; i < Constants.productsnew.size(); i++) {
            Product product = (Product) Constants.productsnew.values().toArray()[i];
            Constants.productsToDisplay.add(product);
        }
        if (!AppProperty.sortBy.equalsIgnoreCase("new")) {
            // A selection containing "Price" picks the price comparator.
            if (AppProperty.selected.contains("Price")) {
                Collections.sort(Constants.productsToDisplay, new PriceComparator());
            } else {
                Collections.sort(Constants.productsToDisplay, SortProducts.comparator);
            }
        }
        // Products are written back under their ids; whether the map then keeps the sorted order
        // depends on its implementation.
        for (Product product : Constants.productsToDisplay) {
            Constants.productsnew.put(product.getProductId(), product);

        }


        mItemProductAdapter.notifyDataSetChanged();

    }

    /**
     * Shares the images of the selected products in one ACTION_SEND_MULTIPLE intent. Each image is
     * taken from the Universal Image Loader disk cache, decoded and saved through
     * Util.saveFileForShare, and its product name is added to a parallel list. Products without a
     * cached file are skipped. Afterwards the normal menu returns and the selection is cleared.
     */
    private void shareProduct(Product currProduct) {
        // The adapter's selected ids gate the action, and the product flags decide what is shared.
        if (mItemProductAdapter.getSelectedIds().size() > 0) {
            List<Uri> uris = new ArrayList<>();
            nImageUrlProdName.clear();
            for (int i = 0; i < Constants.productsToDisplay.size(); i++) {
                Product currentProduct = Constants.productsToDisplay.get(i);
                if (currentProduct.isSelected()) {
                    try {
                        // The cached file for the product's image URL.
                        File dc = imageLoader.getDiskCache().get(currentProduct.getImageURL());
                        if (dc.exists()) {
                            Bitmap bmp = BitmapFactory.decodeFile(dc.getAbsolutePath());
                            uris.add(Util.saveFileForShare(bmp));
                            nImageUrlProdName.add(currentProduct.getName());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
            try {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, ClientConfig.brandName);
                shareIntent.setType("text/plain");
                // Product names go into EXTRA_TEXT as a string list, in the same order as the
                // image URIs.
                shareIntent.putStringArrayListExtra(Intent.EXTRA_TEXT, nImageUrlProdName);
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, (ArrayList<? extends Parcelable>) uris);
                shareIntent.setType("image/*");
                // Lets the receiving app read the shared file URIs.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(shareIntent);
                hideDefaultMenu(false);
                mItemProductAdapter.removeSelection();
            } catch (Exception e) {
                wsObj.displayMessage(mProductRv, "Error Sharing Products!", 1);
                e.printStackTrace();
            }
        } else {
            wsObj.displayMessage(mProductRv, "Please select atleast one product by Long Click!", 1);
        }
    }

    /**
     * With true, hides search, grid, filter and sort and shows the selection actions: share and
     * download only when their Pinterest flags are on, and favourite, attachment and select-all
     * always. With false it does the reverse. Does nothing before the menu exists, and any lookup
     * error is only logged.
     */
    public static void hideDefaultMenu(boolean value) {
        try {
            if (mMenu != null) {
                mMenu.findItem(R.id.item_search).setVisible(!value);
                mMenu.findItem(R.id.item_grid).setVisible(!value);
                mMenu.findItem(R.id.item_filter).setVisible(!value);
                mMenu.findItem(R.id.item_sortby).setVisible(!value);
                // With the flag off these items are left as they are, in either direction.
                if (AppProperty.pinterest_share)
                    mMenu.findItem(R.id.item_share).setVisible(value);
                if (AppProperty.pinterest_download)
                    mMenu.findItem(R.id.item_download).setVisible(value);
                mMenu.findItem(R.id.item_faviourate).setVisible(value);
                mMenu.findItem(R.id.item_attachment).setVisible(value);
                mMenu.findItem(R.id.item_select_all).setVisible(value);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cycles the span count 1 to 3 to 2 to 1; any other count goes to 1. The new count is saved as
     * the default for next time.
     */
    private void changeGridAll() {
        if (mProductLayoutManager.getSpanCount() == 1) {
            LIST_TYPE = 3;
        } else if (mProductLayoutManager.getSpanCount() == 3) {
            LIST_TYPE = 2;
        } else LIST_TYPE = 1;

        // The same manager is reused and reattached so the grid takes the new span.
        mProductLayoutManager.setSpanCount(LIST_TYPE);
        mProductRv.setLayoutManager(mProductLayoutManager);
        PreferenceManager.setIntPreference(getActivity(), "ImageGridDefaultLayoutt", LIST_TYPE);
        mItemProductAdapter.notifyDataSetChanged();
    }

    /**
     * Toggles between 1 and 2 columns: 1 becomes 2 and anything else becomes 1.
     */
    private void changeGrid12() {
        if (mProductLayoutManager.getSpanCount() == 1) {
            LIST_TYPE = 2;
        } else LIST_TYPE = 1;
        mProductLayoutManager.setSpanCount(LIST_TYPE);
        mProductRv.setLayoutManager(mProductLayoutManager);
        PreferenceManager.setIntPreference(getActivity(), "ImageGridDefaultLayoutt", LIST_TYPE);
        mItemProductAdapter.notifyDataSetChanged();
    }

    /**
     * Toggles between 1 and 3 columns: 1 becomes 3 and anything else becomes 1.
     */
    private void changeGrid13() {
        if (mProductLayoutManager.getSpanCount() == 1) {
            LIST_TYPE = 3;
        } else LIST_TYPE = 1;
        mProductLayoutManager.setSpanCount(LIST_TYPE);
        mProductRv.setLayoutManager(mProductLayoutManager);
        PreferenceManager.setIntPreference(getActivity(), "ImageGridDefaultLayoutt", LIST_TYPE);
        mItemProductAdapter.notifyDataSetChanged();
    }

    /**
     * Toggles between 2 and 3 columns: 2 becomes 3 and anything else becomes 2.
     */
    private void changeGrid23() {
        if (mProductLayoutManager.getSpanCount() == 2) {
            LIST_TYPE = 3;
        } else LIST_TYPE = 2;
        mProductLayoutManager.setSpanCount(LIST_TYPE);
        mProductRv.setLayoutManager(mProductLayoutManager);
        PreferenceManager.setIntPreference(getActivity(), "ImageGridDefaultLayoutt", LIST_TYPE);
        mItemProductAdapter.notifyDataSetChanged();
    }


    /**
     * In quote stock request mode the amount data is made invisible; it keeps its layout space,
     * unlike GONE.
     */
    public void checkIsStockRequest() {
        if (ClientConfig.createQuoteStockRequest) {
            mLayoutAmountData.setVisibility(View.INVISIBLE);
        } else {
            mLayoutAmountData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets which header labels of a list-style header row are visible, based on the given
     * product's fields, ClientConfig flags and a few merchant paths. Both price branches read
     * Constants.productData for the product, so it must have at least one size entry.
     */
    private void checkData(View view, Product product) {

        TextView headerBrand = (TextView) view.findViewById(R.id.header_brand);
        TextView headerName = (TextView) view.findViewById(R.id.header_name);

        TextView headerImage = (TextView) view.findViewById(R.id.header_image);

        TextView headerVehicle = (TextView) view.findViewById(R.id.header_vehicle);

        TextView headerPacking = (TextView) view.findViewById(R.id.header_packing);
        TextView headerMrp = (TextView) view.findViewById(R.id.header_mrp);
        TextView headerDescription = (TextView) view.findViewById(R.id.header_description);
        TextView headerItemCode = (TextView) view.findViewById(R.id.header_itemcode);

        TextView headerColor = (TextView) view.findViewById(R.id.header_color);
        TextView headerSeller = (TextView) view.findViewById(R.id.header_seller);
        TextView headerSizes = (TextView) view.findViewById(R.id.header_sizes);
        TextView headerPrice = (TextView) view.findViewById(R.id.header_price);

        // The image header follows the app features' image-grid setting when grid images are
        // enabled.
        if (ClientConfig.showGridImage) {
            if (ClientConfig.showGridImage) {
                if (UILApplication.getAppFeatures().isShow_image_grid_page())
                    headerImage.setVisibility(View.VISIBLE);
                else
                    headerImage.setVisibility(View.GONE);
            }
        }

        // For one merchant path the colour header is shown only when the colour text has something
        // left after removing spaces and '|'. Example: "| |" hides it and "Red|Blue" shows it.
        String avlColors = product.getAvlColors();
        if (avlColors != null && ClientConfig.merchantPath.equalsIgnoreCase("SALVADOR")) {
            headerColor.setVisibility(View.VISIBLE);
            if (avlColors.trim().replaceAll(" ", "").trim().replaceAll("\\|", "").trim().isEmpty()) {
                headerColor.setVisibility(View.GONE);
            } else {
                headerColor.setVisibility(View.VISIBLE);

            }
        } else {
            headerColor.setVisibility(View.GONE);
        }


        // The style header is shown only for a non-empty style.
        try {
            if (product.getStyle() != null && !product.getStyle().isEmpty()) {
                headerVehicle.setVisibility(View.VISIBLE);
            } else {
                headerVehicle.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (product.getName() != null && !product.getName().isEmpty()) {
                headerName.setVisibility(View.VISIBLE);
            } else {
                headerName.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // For one merchant path the sizes header depends on the available-sizes text.
        if (ClientConfig.merchantPath.equalsIgnoreCase("DIRECTWALA")) {
            try {
                if (product.getAvlSizes() != null && !product.getAvlSizes().isEmpty() && !product.getAvlSizes().equalsIgnoreCase("\\|")) {
                    headerSizes.setVisibility(View.VISIBLE);
                } else {
                    headerSizes.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // For one merchant path, packing and MRP headers come from the packing field and from keys
        // in the additional-details JSON. The texts "", "null" and "anyType{}" are treated as no
        // details.
        if (ClientConfig.merchantPath.equalsIgnoreCase("HARAAUTOSPARES")) {
            if (!product.getPacking().isEmpty()) {
                headerPacking.setVisibility(View.VISIBLE);
            } else {
                headerPacking.setVisibility(View.GONE);
            }

            try {
                if (product.getAdditionalDetails() != null
                        && !product.getAdditionalDetails().equalsIgnoreCase("") && !product.getAdditionalDetails().equalsIgnoreCase("null") && !product.getAdditionalDetails().equalsIgnoreCase("anyType{}")) {
                    Gson gson = new Gson();
                    JsonObject jsonObject = gson.fromJson(product.getAdditionalDetails(), JsonObject.class);
                    // Later keys override what earlier checks set for the same header.
                    for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                        String key = entry.getKey();
                        // getAsString throws for non-primitive values, and the outer catch then
                        // stops reading the remaining keys.
                        String value = entry.getValue().getAsString();
                        if (key.equalsIgnoreCase("Packing")) {
                            if (!value.isEmpty()) {
                                headerPacking.setVisibility(View.VISIBLE);
                            } else {
                                headerPacking.setVisibility(View.GONE);
                            }
                        }

                        if (key.equalsIgnoreCase("MRP")) {
                            if (!value.isEmpty()) {
                                headerMrp.setVisibility(View.VISIBLE);
                            } else {
                                headerMrp.setVisibility(View.GONE);
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // The item-code header needs both the config flag and a non-empty code.
        if (ClientConfig.showItemcode) {
            if (!product.getItemCode().isEmpty()) {
                headerItemCode.setVisibility(View.VISIBLE);
            } else {
                headerItemCode.setVisibility(View.GONE);
            }
        } else {
            headerItemCode.setVisibility(View.GONE);
        }

        if (ClientConfig.showBrand) {
            if (product.getBrand().trim().isEmpty()) {
                headerBrand.setVisibility(View.GONE);
            } else {
                headerBrand.setVisibility(View.VISIBLE);
            }
        } else {
            headerBrand.setVisibility(View.GONE);
        }

        // For "Multiple" prices the header is shown whenever prices are shown, whatever the first
        // size's price is.
        if (product.getPriceToShow().equalsIgnoreCase("Multiple")) {
            String price_unit_value = Constants.productData.get(product.getProductId()).get(0).getSizeUnitValue().trim();
            String price_unit = Constants.productData.get(product.getProductId()).get(0).getSizeUnit();
            if (ClientConfig.merchantPath.equalsIgnoreCase("OMMOULDING") && !price_unit.trim().isEmpty()) {
                price_unit_value = String.format(" / %s", price_unit);
            }


            if (!AppProperty.showPrice) {
                headerPrice.setVisibility(View.GONE);
            } else {
                if (String.valueOf(Constants.productData.get(product.getProductId()).get(0).getPrice1()).trim().equals("") || String.valueOf(Constants.productData.get(product.getProductId()).get(0).getPrice1()).trim().equals("0.0") || String.valueOf(Constants.productData.get(product.getProductId()).get(0).getPrice1()).trim().equals("0")) {
                    headerPrice.setVisibility(View.VISIBLE);
                } else {
                    headerPrice.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // For a single price the header is hidden when the price text is blank or a zero form:
            // "0", "0.0" or "0.00".
            String color = product.getAvlSizes();
            String price_unit_value = Constants.productData.get(product.getProductId()).get(0).getSizeUnit();
            if (ClientConfig.merchantPath.equalsIgnoreCase("OMMOULDING") && !price_unit_value.trim().isEmpty()) {
                price_unit_value = String.format(" / %s", price_unit_value);
            }


            if (!AppProperty.showPrice) {
                headerPrice.setVisibility(View.GONE);
            } else {
                String mrp = product.getPriceToShow().trim();
                if (mrp.equals("") || mrp.equals("0") || mrp.equals("0.0") || mrp.equals("0.00")) {
                    headerPrice.setVisibility(View.GONE);
                } else {
                    headerPrice.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * Creates and shows a new non-cancelable spinner. Callers check isProgressShowing first so an
     * existing dialog is not replaced.
     */
    public void showProgressDialog() {
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage("Please wait...");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    public void dissmissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            // Setting the field to null lets isProgressShowing report false afterwards.
            mProgressDialog = null;
        }
    }

    /**
     * Reports whether the spinner currently in mProgressDialog is on screen.
     */
    public boolean isProgressShowing() {
        if (mProgressDialog != null) return mProgressDialog.isShowing();
        else return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Resets global filter state so the next screen starts unfiltered: price bounds 0, filters
     * cleared, filtered list emptied. It then starts an unfiltered reload through
     * initAdapter(true), deletes the share folder created by shareProduct, and dismisses any
     * spinner.
     */
    @Override
    public void onDestroy() {
        AppProperty.selected_minPrice = 0;
        AppProperty.selected_maxPrice = 0;
        AppProperty.isClearFilter = true;
        AppProperty.mFilterList.clear();
        clickedClearFliter = true;
        Constants.filteredProductsToDisplay.clear();
        FIlterActivity.fromClear = true;
        // The reload refills the shared product lists that other screens read.
        initAdapter(true);
        // Temporary share images are removed with their folder; errors are only logged.
        try {
            File dirFile = new File(Util.FILE_PATH_SHARE);
            if (dirFile.exists()) {
                Util.deleteFolder(dirFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isProgressShowing()) {
            dissmissProgressDialog();
        }
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The cart is shared static state that other screens can change, so the totals are
        // recomputed whenever the screen comes back.
        countData();
    }


    @Override
    public void onStop() {
        // cancel(true) may interrupt the download thread.
        if (mDownloadAttachment != null) {
            mDownloadAttachment.cancel(true);
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Leaving the screen ends multi-selection and any pending filter-open request.
        MULTILISTMODE = false;
        isClickedFilter = false;
        super.onStop();
    }


    /**
     * Dialog for typing a row's quantity, with optional price, discount and payable fields. On
     * submit the quantity must be positive; the price must be positive unless its row is hidden;
     * the discount must be non-empty unless its row is hidden. The row is then set to one step
     * below the typed value and addToCartSingleSize adds the step.
     */
    private void showQuantityDialog(final EditText mText, final int mPosition, final TextSwitcher mWather) {
        final Product product = Constants.productsToDisplay.get(mPosition);
        final Dialog dialogSelection;

        // Lollipop and later use the Material light alert theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialogSelection = new Dialog(MainActivity.activity, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            dialogSelection = new Dialog(MainActivity.activity);
        }
        // Full width, height wrapping the content.
        dialogSelection.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogSelection.setTitle("Enter Quantity");
        dialogSelection.setCancelable(true);
        dialogSelection.setContentView(R.layout.dialog_quantity);
        final EditText editTextQuantity = (EditText) dialogSelection.findViewById(R.id.quantity_edt);
        final EditText editText_price = (EditText) dialogSelection.findViewById(R.id.price_edt);
        final LinearLayout itemCodeLyt = (LinearLayout) dialogSelection.findViewById(R.id.itemcode_lyt);
        final Spinner discount_type_edt = (Spinner) dialogSelection.findViewById(R.id.discount_type__edt);
        final EditText editText_payable_amount = (EditText) dialogSelection.findViewById(R.id.payable_amount_edt);
        final AutoCompleteTextView editText_discount = (AutoCompleteTextView) dialogSelection.findViewById(R.id.discount_edt);

        // The item code row is shown only for products with a code.
        if (!product.getItemCode().trim().isEmpty()) {
            itemCodeLyt.setVisibility(View.VISIBLE);
        } else {
            itemCodeLyt.setVisibility(View.GONE);
        }

        // The keyboard opens with the dialog; a valid submit hides it again.
        Util.showKeyboard(getActivity());
        // Changing the discount type recomputes the payable amount. Index 0, "%", gives price
        // minus price × discount / 100; the other type subtracts the discount directly. Example:
        // price 200 and discount 10 give 180.0 as a percentage and 190.0 as an amount.
        discount_type_edt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                if (!editText_discount.getText().toString().isEmpty() && !editText_price.getText().toString().trim().isEmpty()) {
                    String discount_val = editText_discount.getText().toString().trim();
                    Double data;
                    if (!discount_val.isEmpty()) {
                        if (i == 0) {
                            data = ((Double.parseDouble(editText_price.getText().toString().trim()) *
                                    Double.parseDouble(discount_val)) / 100);

                            editText_payable_amount.setText(String.valueOf(Double.parseDouble(editText_price.getText().toString().trim()) - data));
                        } else {
                            // Amount discount: the payable is price minus the discount.
                            data = Double.parseDouble(editText_price.getText().toString().trim()) - Double.parseDouble(discount_val);
                            editText_payable_amount.setText(String.valueOf(data));
                        }
                    } else {
                        editText_payable_amount.setText(editText_price.getText().toString().trim());
                    }
                } else {
                    editText_payable_amount.setText(editText_price.getText().toString().trim());
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Suggested discounts offered in the drop-down.
        ArrayList<String> discountLst = new ArrayList<>();
        discountLst.add("5");
        discountLst.add("10");
        discountLst.add("15");
        discountLst.add("20");
        discountLst.add("25");
        discountLst.add("30");

        ArrayList<String> discountTypeLst = new ArrayList<>();
        discountTypeLst.add("%");
        discountTypeLst.add("Amt");

        // Simple one-line list adapters built on the application context.
        ArrayAdapter<String> discountAdapter =
                new ArrayAdapter<>(UILApplication.getAppContext(), android.R.layout.simple_list_item_1, discountLst);

        ArrayAdapter<String> discountTypeAdapter =
                new ArrayAdapter<>(UILApplication.getAppContext(), android.R.layout.simple_list_item_1, discountTypeLst);

        editText_discount.setAdapter(discountAdapter);
        discount_type_edt.setAdapter(discountTypeAdapter);

        // Touching the discount field opens the suggestion drop-down.
        editText_discount.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                editText_discount.showDropDown();
                return false;
            }
        });
        final LinearLayout discount_lyt = (LinearLayout) dialogSelection.findViewById(R.id.discount_lyt);
        final LinearLayout price_lyt = (LinearLayout) dialogSelection.findViewById(R.id.price_lyt);
        final LinearLayout payableLyt = (LinearLayout) dialogSelection.findViewById(R.id.payable_amount_lyt);

        // Typing a discount recomputes the payable amount by the same formula as the spinner,
        // formatted through Util.formater. With no discount or no price, the payable equals the
        // price text.
        editText_discount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence != null && !charSequence.toString().isEmpty() && !editText_price.getText().toString().trim().isEmpty()) {
                    String discount_val = charSequence.toString().trim();
                    Double data;
                    if (!discount_val.isEmpty()) {
                        // The type is read from the spinner's selected text, "%" or "Amt".
                        if (discount_type_edt.getSelectedItem().toString().equalsIgnoreCase("%")) {
                            data = ((Double.parseDouble(editText_price.getText().toString().trim()) *
                                    Double.parseDouble(discount_val)) / 100);
                            editText_payable_amount.setText(Util.formater.format(Double.parseDouble(editText_price.getText().toString().trim()) - data));
                        } else {
                            data = Double.parseDouble(editText_price.getText().toString().trim()) - Double.parseDouble(discount_val);
                            editText_payable_amount.setText(Util.formater.format(data));
                        }
                    } else {
                        editText_payable_amount.setText(editText_price.getText().toString().trim());
                    }
                } else {
                    editText_payable_amount.setText(editText_price.getText().toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Discount and payable rows appear when the discount feature and prices are on. Buyers
        // without the sales-executive role see price, discount and payable as read-only.
        if (Util.hasFeatureShow(getString(R.string.show_order_form_discount)) && AppProperty.showPrice) {
            discount_lyt.setVisibility(View.VISIBLE);
            payableLyt.setVisibility(View.VISIBLE);
            if (!AppProperty.buyerRole.equalsIgnoreCase(getString(R.string.sales_executive))) {
                editText_price.setEnabled(false);
                editText_price.setClickable(false);
                editText_discount.setEnabled(false);
                editText_discount.setClickable(false);
                editText_payable_amount.setEnabled(false);
                editText_payable_amount.setClickable(false);
            }
        }
        // The price row follows its own feature flag, with the same read-only rule for other
        // roles.
        if (Util.hasFeatureShow(getString(R.string.show_order_form_price)) && AppProperty.showPrice) {
            price_lyt.setVisibility(View.VISIBLE);
            if (!AppProperty.buyerRole.equalsIgnoreCase(getString(R.string.sales_executive))) {
                editText_price.setEnabled(false);
                editText_price.setClickable(false);
                editText_discount.setEnabled(false);
                editText_discount.setClickable(false);
                editText_payable_amount.setEnabled(false);
                editText_payable_amount.setClickable(false);
            }

        }
        // The quantity starts from the product's stored quantity, or empty when it is missing or
        // "0".
        if (product.getProductQty() != null && !product.getProductQty().equalsIgnoreCase("") &&
                !product.getProductQty().equalsIgnoreCase("0"))
            editTextQuantity.setText(String.valueOf(product.getProductQty()));
        else
            editTextQuantity.setText("");

        // A missing or zero actual price is replaced by the displayed price, written into the
        // product itself.
        if (product.getActualPrice().isEmpty() || product.getActualPrice().equalsIgnoreCase("0")) {
            product.setActualPrice(product.getPriceToShow());
        }
        // Touching the quantity field clears it for fresh typing.
        editTextQuantity.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                editTextQuantity.setText("");
                return false;
            }
        });

        editText_price.setText(product.getActualPrice());

        // A product with any discount type starts on index 0, the percentage type.
        if (!product.getDiscountType().isEmpty()) {
            discount_type_edt.setSelection(0);
        }
        // The stored discount is parsed as a double and shown formatted.
        editText_discount.setText(Util.formater.format(Double.parseDouble(product.getDiscount())));

        Button mSubmit = (Button) dialogSelection.findViewById(R.id.ok_quantity_btn);
        ImageView mFloatPlus = (ImageView) dialogSelection.findViewById(R.id.float_plus);
        ImageView mFloatMinus = (ImageView) dialogSelection.findViewById(R.id.float_minus);
        TextView tv_prodCode = (TextView) dialogSelection.findViewById(R.id.tv_prodcode);
        TextView tv_prodName = (TextView) dialogSelection.findViewById(R.id.tv_prodname);
        ViewGroup vg = (ViewGroup) dialogSelection.findViewById(R.id.parent);
        // The configured font is applied to the dialog's views.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), AppProperty.fontStyle);
        wsObj.setFont(vg, typeface);
        if (product != null) {
            tv_prodCode.setText(product.getItemCode());
            tv_prodName.setText(product.getName());
        }
        // Touching a discount of zero or less clears it so a new value can be typed.
        editText_discount.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (!editText_discount.getText().toString().trim().isEmpty() && Double.parseDouble(editText_discount.getText().toString().trim()) <= 0) {
                    editText_discount.setText("");
                }

                return false;
            }
        });
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mQuantity = editTextQuantity.getText().toString().trim();
                String price_str = editText_price.getText().toString().trim();
                String discount = editText_discount.getText().toString().trim();
                // The selected type is read here, but the value is not used in this handler.
                discount_type_edt.getSelectedItem().toString();

                // An empty or non-positive quantity is rejected with a message.
                if (!mQuantity.isEmpty() && Integer.parseInt(mQuantity) > 0) {
                    // The price check is skipped when the price row is hidden.
                    if ((!price_str.isEmpty() && !(Double.parseDouble(price_str) <= 0)) || price_lyt.getVisibility() != View.VISIBLE) {
                        // The discount check is skipped when the discount row is hidden.
                        if (!discount.isEmpty() || discount_lyt.getVisibility() != View.VISIBLE) {
                            // One step below the typed value is written because
                            // addToCartSingleSize adds a step. Example: typed 7 with multiplexer 1
                            // becomes 6, then 7. With multiplexer 6, typed 12 becomes 11, then 17.
                            mText.setText(String.valueOf(Integer.parseInt(mQuantity) - 1));
                            mText.setSelection(mText.getText().length());
                            mWather.setText(String.valueOf(Integer.parseInt(mQuantity) - 1));
                            addToCartSingleSize(mPosition, mText, mWather);
                            Util.hideKeyboard(getActivity());
                            dialogSelection.dismiss();
                        } else {
                            wsObj.displayMessage(editTextQuantity, "Invalid Discount", Toast.LENGTH_SHORT);
                        }
                    } else {
                        wsObj.displayMessage(editTextQuantity, "Invalid Price", Toast.LENGTH_SHORT);
                    }

                } else {
                    wsObj.displayMessage(editTextQuantity, "Invalid Quantity", Toast.LENGTH_SHORT);
                }
            }
        });
        // Plus button: an empty field counts as 0, then one is added.
        mFloatPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editTextQuantity.getText().toString().equals("")) {
                    editTextQuantity.setText("0");
                    editTextQuantity.setSelection(editTextQuantity.getText().length());
                }
                int quantity = Integer.parseInt(editTextQuantity.getText().toString()) + 1;
                if (quantity > 0) {
                    editTextQuantity.setText(String.format("%d", quantity));
                    editTextQuantity.setSelection(editTextQuantity.getText().length());
                }
            }
        });

        // Minus button: stops at 1. An empty field counts as 0, and a result of 0 or less leaves
        // the field as it was. Example: 1 stays 1.
        mFloatMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editTextQuantity.getText().toString().equals("")) {
                    editTextQuantity.setText("0");
                }
                int quantity = Integer.parseInt(editTextQuantity.getText().toString()) - 1;
                if (quantity > 0) {
                    editTextQuantity.setText(String.format("%d", quantity));
                    editTextQuantity.setSelection(editTextQuantity.getText().length());
                }
            }
        });
        dialogSelection.show();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Handles the album image pick (1003), the product pick for an album (1004), the filter screen
     * result (545454) and a finished customization (10003).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Image pick: the picked URI is resolved to a file path, shown in the album image view,
        // and stored as its tag for the create check.
        if (requestCode == 1003) {
            if (resultCode == getActivity().RESULT_OK && data != null) {
                // Util.getPath resolves the returned content URI to a file path.
                String mPath = Util.getPath(getActivity(), data.getData());
                if (mPath != null && !mPath.equalsIgnoreCase("")) {
                    // Loaded as a file URI with the shared display options.
                    imageLoader.displayImage("file://" + mPath, mAlbumImage, mDisplayOpns);
                }
                // The tag is set even when the path is null, which the create check then treats as
                // no image.
                mAlbumImage.setTag(mPath);

            }

        } else if (requestCode == 1004 && data != null) {
            // Reads the products string under the same key as ALBUM_PRODUCT.
            String Products = data.getStringExtra("albumproduct");
            if (Products != null) {
                mEdtProducts.setText(Products);
            }

        } else if (requestCode == 545454 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // A cleared-filter flag reloads everything from the server; otherwise the new
                // filters are applied through getFiltered. Both rebuild the grid first.
                boolean filter = data.hasExtra(FIlterActivity.CLEAR_FILTER) && data.getBooleanExtra(FIlterActivity.CLEAR_FILTER, false);
                if (filter) {
                    setUpAdapter();
                    initAdapter(true);
                } else {
                    setUpAdapter();
                    getFiltered();
                }
            }
        }

        // A finished customization updates the totals and opens the cart by clicking the floating
        // cart button, which runs onCartClicked.
        if (requestCode == 10003 && resultCode == Activity.RESULT_OK) {
            countData();
            materialCart.performClick();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }

    /**
     * Confirmation dialog for a product already in the cart. Replace sets the static replaceQty
     * and sends the stored quantity through the static fragment handle. Cancel does nothing.
     */
    public static class MyAlertDialogFragment extends DialogFragment {
        /**
         * The quantity is static because only the title goes through the arguments; a second
         * dialog overwrites it.
         */
        static int qty;

        public static MyAlertDialogFragment newInstance(int title, int qty) {
            MyAlertDialogFragment frag = new MyAlertDialogFragment();
            Bundle args = new Bundle();
            args.putInt("title", title);
            frag.setArguments(args);
            // Stored before the dialog is shown, so the positive button reads it later.
            MyAlertDialogFragment.qty = qty;
            return frag;
        }

        /**
         * The title resource comes from the arguments; the builder uses MainActivity's activity as
         * its context.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            int title = getArguments().getInt("title");
            AlertDialog.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(MainActivity.activity, android.R.style.Theme_Material_Light_Dialog);
            } else {
                builder = new AlertDialog.Builder(MainActivity.activity);
            }

            return builder.setIcon(R.drawable.c_alert)
                    .setTitle(title)
                    .setMessage("Item Exists in Cart")
                    .setPositiveButton(R.string.replaceqty,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Replace mode is set before the quantity goes to addtoCart.
                                    replaceQty = true;
                                    productViewPagerFragment.showQuantitySelectorDialog(qty);
                                }
                            }
                    )
                    .setNegativeButton(R.string.Cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            }
                    ).create();
        }
    }

    /**
     * Creates an album through the web service from name, description, image reference and product
     * ids, in that parameter order. On success the album list is reloaded.
     */
    public class CreateAlbum extends AsyncTask<String, String, Boolean> {

        protected void onPreExecute() {
            if (!isProgressShowing())
                showProgressDialog();

            super.onPreExecute();
        }

        protected Boolean doInBackground(String... params) {
            return wsObj.createNewAlbum(params[0], params[1], params[2], params[3]);
        }

        /**
         * The spinner closes first; the result decides the toast and whether albums reload.
         */
        protected void onPostExecute(Boolean result) {
            dissmissProgressDialog();
            if (result) {
                AppProperty.album_list.clear();
                new LoadAllAlbums().execute("0", "10");
                showToast("Created Successfully");
            } else {
                showToast("Error Creating Album");
            }
            super.onPostExecute(result);
        }

    }

    /**
     * Downloads the images of the selected products into Util.FILE_PATH with a horizontal progress
     * dialog. The URL list is collected in the constructor, on the calling thread, before the task
     * runs.
     */
    public class GetXMLTaskImage extends AsyncTask<String, Integer, List<String>> {
        private Activity context;
        ArrayList<String> productUrls;
        List<String> rowItems;
        int noOfURLs;

        public GetXMLTaskImage(Activity context) {
            this.context = context;
            productUrls = new ArrayList<String>();
            for (int i = 0; i < Constants.productsToDisplay.size(); i++) {
                Product product = Constants.productsToDisplay
                        .get(i);
                // Only products whose selected flag is set are included.
                if (product.isSelected()) {
                    productUrls.add(product.getImageURL());
                }
            }
        }

        /**
         * Downloads the URLs one after another, adding each to rowItems after its download
         * returns.
         */
        @Override
        protected List<String> doInBackground(String... urls) {
            noOfURLs = productUrls.size();
            rowItems = new ArrayList<String>();
            for (String productUrl : productUrls) {
                downloadImage(productUrl);
                rowItems.add(productUrl);
            }
            return rowItems;
        }

        /**
         * Streams one URL in 512-byte chunks, writing each chunk both to a memory buffer and to a
         * file named by the current time with ".jpg", publishing percent progress, and decoding
         * the buffered bytes into the returned bitmap. Errors are logged and give a null bitmap.
         */
        private Bitmap downloadImage(String url) {

            Bitmap bm = null;
            int noOfBytes;
            InputStream i = null;
            BufferedOutputStream bos = null;
            try {
                URL aURL = new URL(url);
                URLConnection conn = aURL.openConnection();
                // Read from the URL connection (the same as for file URL's) to
                // determine the
                // filesize:
                noOfBytes = conn.getContentLength(); // size in bytes

                // The stream that is actually read for the download.
                i = new BufferedInputStream(aURL.openStream());
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bos = new BufferedOutputStream(baos);

                int inpByte = 0;
                try {
                    File file = new File(Util.FILE_PATH);
                    file.mkdirs();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // A second stream is opened here but never read
                new BufferedInputStream(aURL.openStream(), 8192);
                // The file name is the current time in milliseconds under Util.FILE_PATH.
                OutputStream outStream = new FileOutputStream(Util.FILE_PATH
                        + System.currentTimeMillis() + ".jpg");

                long total = 0;
                byte[] data = new byte[512];
                while ((inpByte = i.read(data)) != -1) {
                    total += inpByte;
                    // Percent of the reported content length. Example: 512 of 2048 bytes gives 25.
                    publishProgress((int) ((total * 100) / noOfBytes));
                    bos.write(data, 0, inpByte);
                    // For saving in device
                    outStream.write(data, 0, inpByte);
                }

                bos.flush();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                byte[] imgData = baos.toByteArray();
                // The full image in memory is decoded at full size, since inSampleSize is 1.
                bm = BitmapFactory.decodeByteArray(imgData, 0, imgData.length,
                        options);

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closes the input stream and the buffered output; the file stream is not among
                // them.
                try {
                    if (i != null) {
                        i.close();
                    }
                    if (bos != null) {
                        bos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return bm;
        }

        /**
         * Moves the progress bar and shows which file is in progress. rowItems.size() + 1 is the
         * current file, so with 2 done out of 5 it reads "Loading 3/5".
         */
        @Override
        protected void onProgressUpdate(Integer... values) {

            if (progressDialog != null) {
                progressDialog.setProgress((int) (values[0]));
                if (rowItems != null) {
                    progressDialog.setMessage("Loading " + (rowItems.size() + 1)
                            + "/" + noOfURLs);
                }
            }
        }

        /**
         * Reports the folder from ClientConfig.folderName, restores the normal menu and closes the
         * progress dialog.
         */
        @Override
        protected void onPostExecute(List<String> strings) {
            if (progressDialog != null) {
                wsObj.displayMessage(mTVDeliveryCharge,
                        "Downloaded successfully in storage/" + ClientConfig.folderName, 0);
                ProductViewPagerFragment.hideDefaultMenu(false);
                progressDialog.dismiss();
            }
        }

        /**
         * Creates the shared horizontal dialog with a 0 to 100 scale that the progress updates
         * use.
         */
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(getActivity());

            progressDialog.setTitle("In progress...");

            progressDialog.setMessage("Loading...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setIndeterminate(false);
            progressDialog.setMax(100);
            progressDialog.setCancelable(true);
            progressDialog.show();
            super.onPreExecute();
        }
    }

    /**
     * Downloads attachments from parallel lists of URLs and file names into Util.FILE_PATH, with
     * the same progress dialog as the image download. Entries with an empty or null name are
     * skipped.
     */
    private class GetXMLTaskAttachment extends AsyncTask<String, Integer, List<String>> {
        private Activity context;
        ArrayList<String> productAttachmentUrls;
        ArrayList<String> productAttachmentNameUrls;
        List<String> rowItems;
        int noOfAttachments;

        /**
         * The two lists are matched by index, so they must be the same length.
         */
        public GetXMLTaskAttachment(Activity context, ArrayList<String> productAttachmentUrls, ArrayList<String> productAttachmentNameUrls) {
            this.context = context;
            this.productAttachmentUrls = productAttachmentUrls;
            this.productAttachmentNameUrls = productAttachmentNameUrls;
        }

        @Override
        protected List<String> doInBackground(String... urls) {
            noOfAttachments = productAttachmentUrls.size();
            rowItems = new ArrayList<String>();
            for (int i = 0; i < productAttachmentUrls.size(); i++) {
                // An attachment is downloaded only when it has a file name, and its URL is then
                // counted in rowItems.
                if (productAttachmentNameUrls.get(i) != null && !productAttachmentNameUrls.get(i).isEmpty()) {
                    downloadImage(productAttachmentUrls.get(i), productAttachmentNameUrls.get(i));
                    rowItems.add(productAttachmentUrls.get(i));
                }
            }
            return rowItems;
        }

        /**
         * Resolves a file name inside Util.FILE_PATH and rejects names whose canonical path leaves
         * that directory. Example: with base directory B, "a.pdf" resolves to B/a.pdf and is
         * allowed, while "../b.pdf" resolves outside B and throws.
         */
        private File resolveAttachmentFile(String fileName) throws IOException {
            String basePath = new File(Util.FILE_PATH).getCanonicalPath();
            // The trailing separator stops a sibling directory that shares the prefix, such as B2
            // next to B, from passing the startsWith test.
            if (!basePath.endsWith(File.separator)) {
                basePath += File.separator;
            }
            // getCanonicalFile resolves ".." parts and symbolic links before the comparison.
            File target = new File(Util.FILE_PATH + fileName).getCanonicalFile();
            // A rejected name throws IOException, which downloadImage catches and logs, so that
            // file is skipped.
            if (!target.getPath().startsWith(basePath)) {
                throw new IOException("Invalid attachment file name: " + fileName);
            }
            return target;
        }

        /**
         * Streams one attachment in 512-byte chunks to the resolved file and to a memory buffer,
         * publishing percent progress. Errors are logged.
         */
        private void downloadImage(String urlToLoadAttachment, String fileName) {
            int noOfBytes;
            URL aURL;
            URLConnection conn;
            InputStream i = null;
            BufferedOutputStream bos = null;
            try {
                aURL = new URL(urlToLoadAttachment);
                conn = aURL.openConnection();
                // Read from the URL connection (the same as for file URL's) to
                // determine the
                // filesize:
                noOfBytes = conn.getContentLength(); // size in bytes

                i = new BufferedInputStream(aURL.openStream());
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bos = new BufferedOutputStream(baos);

                int inpByte = 0;
                try {
                    File file = new File(Util.FILE_PATH);
                    file.mkdirs();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // A second stream is opened here but never read
                new BufferedInputStream(aURL.openStream(), 8192);
                // The output file comes from resolveAttachmentFile, so a rejected name fails here
                // before any byte is written.
                OutputStream outStream = new FileOutputStream(resolveAttachmentFile(fileName));

                long total = 0;
                byte[] data = new byte[512];
                while ((inpByte = i.read(data)) != -1) {
                    total += inpByte;
                    // Progress is a percentage of the reported content length, as in the image
                    // download.
                    publishProgress((int) ((total * 100) / noOfBytes));
                    bos.write(data, 0, inpByte);
                    // For saving in device
                    outStream.write(data, 0, inpByte);
                }
                bos.flush();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (i != null) {
                        i.close();
                    }
                    if (bos != null) {
                        bos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Same progress display as the image download, counting attachments.
         */
        @Override
        protected void onProgressUpdate(Integer... values) {

            if (progressDialog != null) {
                progressDialog.setProgress((int) (values[0]));
                if (rowItems != null) {
                    progressDialog.setMessage("Loading " + (rowItems.size() + 1)
                            + "/" + noOfAttachments);
                }
            }
        }

        @Override
        protected void onPostExecute(List<String> strings) {
            if (progressDialog != null) {
                wsObj.displayMessage(mTVDeliveryCharge, "Downloaded successfully in storage/"
                        + ClientConfig.folderName, 0);
                ProductViewPagerFragment.hideDefaultMenu(false);
                progressDialog.dismiss();
            }
        }

        /**
         * Creates the shared horizontal progress dialog for the attachment run.
         */
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(getActivity());

            progressDialog.setTitle("In progress...");

            progressDialog.setMessage("Loading...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setIndeterminate(false);
            progressDialog.setMax(100);
            progressDialog.setCancelable(true);
            progressDialog.show();
            super.onPreExecute();
        }
    }

    /**
     * Fetches one page of products for AppProperty.selCatId. The background call returns nothing;
     * onPostExecute looks at AppProperty.socketException and the size of
     * Constants.productsToDisplay to decide whether to redraw the grid or show a message.
     */
    public class LoadProductsWithPagination extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // The load-more spinner is tinted with the app theme colour and shown while the
                // page loads.
                loadMoreIndicator.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getActivity(),
                        R.color.app_theme), PorterDuff.Mode.SRC_IN);
                loadMoreIndicator.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Exceptions from the web service call are logged and the task continues to
                // onPostExecute.
                wsObj.getAllProductsWithPagination(AppProperty.selCatId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The spinner is hidden whatever the outcome.
            loadMoreIndicator.setVisibility(View.GONE);
            try {
                // A connection error reported through AppProperty.socketException is shown instead
                // of the product check.
                if (!AppProperty.socketException) {
                    if (Constants.productsToDisplay.size() > 0) {
                        mItemProductAdapter.notifyDataSetChanged();
                    } else {
                        // An empty list shows "No Items Found", and the adapter is not notified.
                        wsObj.displayMessage(null, "No Items Found", 1);
                    }
                } else {
                    wsObj.displayMessage(null, MessageList.msgErrorinConn, 1);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Fetches the filter options for the current category with the saved login id and password,
     * then parses the response. On success it fills mFilterOptionsList with every group that has
     * values, fills the chip list from the group whose title matches the configured filter
     * category, and stores the overall price bounds. It then opens FIlterActivity if the Filter
     * menu asked for it.
     */
    public class LoadFilterOptions extends AsyncTask<String, String, String> {
        /**
         * Its own blocking spinner, separate from the fragment's spinner fields.
         */
        public ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Indeterminate and not cancelable, so the user waits for the response.
                progressDialog = ProgressDialog.show(getActivity(), "",
                        "Please Wait...", true, false);
                progressDialog.setCancelable(false);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Uri.encode percent-encodes the login id and password so that characters such as '&'
            // or '=' do not break the query.
            String ulrToHit = "https://panel.catalog.example/" + ClientConfig.merchantPath.toLowerCase()
                    + "/GetFilterOptions?username="
                    + Uri.encode(PreferenceManager.getUserPreference(getActivity(), "loginid", ""))
                    + "&password="
                    + Uri.encode(PreferenceManager.getUserPreference(getActivity(), "password", ""))
                    + "&categoryId=" + AppProperty.selCatId;
            try {
                // Any exception gives a null result, which onPostExecute reports as a connection
                // error.
                return new HttpConnector().sendGet(ulrToHit);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Both lists are emptied before parsing, so a failed or empty response leaves them
            // empty.
            mFilterOptionsList.clear();
            mFilterList.clear();
            try {
                progressDialog.dismiss();
                if (result != null) {
                    // The response is parsed with Gson into FilterResponse; its status decides the
                    // branch.
                    FilterResponse filterResponse = new Gson().fromJson(result,
                            FilterResponse.class);
                    String status = filterResponse.getStatus();
                    if (status.equalsIgnoreCase("success")) {
                        // Filter data must be a JSON object, whose keys are the filter group
                        // names.
                        if (!filterResponse.getFilterData().isJsonNull() && filterResponse.getFilterData().isJsonObject()) {
                            Set<Map.Entry<String, JsonElement>> entrySet = filterResponse.getFilterData().entrySet();
                            for (Map.Entry<String, JsonElement> entry : entrySet) {
                                String keyName = entry.getKey();
                                // "maxprice" and "minprice", in any case, are price bounds and not
                                // filter groups.
                                if (!keyName.equalsIgnoreCase("maxprice") && !keyName.equalsIgnoreCase("minprice")) {
                                    FilterObject modelList = new Gson().fromJson(entry.getValue(), FilterObject.class);

                                    // Groups with no values are ignored completely.
                                    if (modelList.getValue() != null && modelList.getValue().size() > 0) {
                                        // Only the group whose title matches the configured filter
                                        // category, compared case-insensitively, becomes chips,
                                        // one per value.
                                        if (!UILApplication.getAppFeatures().getProduct_filter_category().isEmpty()
                                                && modelList.getTitle()
                                                .equalsIgnoreCase(UILApplication.getAppFeatures().getProduct_filter_category())) {
                                            for (String str : modelList.getValue()) {
                                                mFilterList.add(new ProductFilterType(str,
                                                        modelList.getTitle(), modelList.getType(), false));
                                            }
                                        }
                                        mProductFilterAdapter.notifyDataSetChanged();
                                        // Every group with values goes to FIlterActivity, not only
                                        // the chip group.
                                        mFilterOptionsList.add(modelList);
                                        // The chip strip appears only with at least two chips.
                                        // Example: a matching group with one value leaves the
                                        // strip hidden.
                                        if (!UILApplication.getAppFeatures().getProduct_filter_category().isEmpty() && mFilterList.size() > 1) {
                                            mProductFilterRv.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else {
                                    // Overall price bounds
                                    FilterObjectPrice filterObjectPrice = new Gson().fromJson(entry.getValue(), FilterObjectPrice.class);

                                    if (keyName.equalsIgnoreCase("maxprice")) {
                                        try {
                                            // The bound is parsed as a double and cut to an int.
                                            // Example: "1299.50" becomes 1299. On a parse failure
                                            // the selected maximum is set to 99999 and the overall
                                            // maximum is left unchanged.
                                            AppProperty.allProductOverAllMaxPrice = (int) Double.parseDouble(filterObjectPrice.getValue());
                                        } catch (Exception ex) {
                                            AppProperty.selected_maxPrice = 99999;
                                            ex.printStackTrace();
                                        }
                                    } else {
                                        try {
                                            AppProperty.allProductOverAllMinPrice = (int) Double.parseDouble(filterObjectPrice.getValue());
                                        } catch (Exception ex) {
                                            AppProperty.selected_minPrice = 0;
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                        // FIlterActivity opens only when this fetch came from the Filter menu, not
                        // from the initial load in init.
                        if (isClickedFilter) {
                            moveToTabActivity();
                        }
                    } else {
                        // A non-success status shows the server's message.
                        wsObj.displayMessage(null, filterResponse.getMessage(), 0);
                        // This exact message sends the user back to SplashScreen, clearing the
                        // task.
                        if (filterResponse.getMessage().trim().equalsIgnoreCase("Invalid UserID/Password Received!")) {
                            Intent intent = new Intent(getActivity(), SplashScreen.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    }
                } else {
                    wsObj.displayMessage(null, MessageList.msgErrorinConn, 1);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

}
