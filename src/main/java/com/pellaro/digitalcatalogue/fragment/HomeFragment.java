package com.pellaro.digitalcatalogue.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.pellaro.async.RefreshData;
import com.pellaro.caching.DatabaseHelper;
import com.pellaro.caching.MessageUpdater;
import com.pellaro.dao.FilterObject;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.Cart;
import com.pellaro.dclist.Category;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.Constants;
import com.pellaro.dclist.Customer;
import com.pellaro.dclist.FeatureConstants;
import com.pellaro.dclist.FilterObjectPrice;
import com.pellaro.dclist.FilterResponse;
import com.pellaro.dclist.HomeCategoryFilter;
import com.pellaro.dclist.MessageList;
import com.pellaro.dclist.OrderedCart;
import com.pellaro.dclist.Product;
import com.pellaro.dclist.ProductData;
import com.pellaro.dclist.Promo;
import com.pellaro.dclist.QuoteRequest;
import com.pellaro.digitalcatalogue.CustomerListForOrders;
import com.pellaro.digitalcatalogue.HomeAdapter;
import com.pellaro.digitalcatalogue.ImagePagerAdapter;
import com.pellaro.digitalcatalogue.InputQueryCart;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.SplashScreen;
import com.pellaro.digitalcatalogue.SubCatAdapter;
import com.pellaro.digitalcatalogue.UILApplication;
import com.pellaro.digitalcatalogue.WebServices;
import com.pellaro.digitalcatalogue.adapter.EndlessRecyclerViewScrollListener;
import com.pellaro.digitalcatalogue.adapter.HomeCategoryFilterAdapter;
import com.pellaro.digitalcatalogue.adapter.HomeHiddenCategoryAdapter;
import com.pellaro.digitalcatalogue.adapter.HomeSellerListAdapter;
import com.pellaro.digitalcatalogue.adapter.ImageBannerAdapter;
import com.pellaro.digitalcatalogue.adapter.ProductFilterAdapter;
import com.pellaro.digitalcatalogue.adapter.PromoAdapterHome;
import com.pellaro.digitalcatalogue.adapter.animators.SlideUpItemAnimator;
import com.pellaro.digitalcatalogue.filter.FilterType;
import com.pellaro.digitalcatalogue.filter.HomePriceFilterAdapter;
import com.pellaro.listner.RecyclerListner;
import com.milalor.util.AppFeatures;
import com.milalor.util.ChangeColor;
import com.milalor.util.CommonUtils;
import com.milalor.util.CustomAutoCompleteTextView;
import com.milalor.util.DepthPageTransformer;
import com.milalor.util.ExpandableGridView;
import com.milalor.util.FeedbackAlertDialog;
import com.milalor.util.HttpConnector;
import com.milalor.util.MaterialRippleLayout;
import com.milalor.util.MyToastMessage;
import com.milalor.util.PreferenceManager;
import com.milalor.util.SortMainCategories;
import com.milalor.util.Util;
import com.milalor.util.itemanimator.SlideInFromLeftItemAnimator;
import com.readystatesoftware.viewbadger.BadgeView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import me.relex.circleindicator.CircleIndicator;

public class HomeFragment extends Fragment implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener {

    /**
     * Rows for the search box's drop-down, one HashMap per product with the keys name, id, cname
     * and pos. loadData only appends, so the runnable handed to joinSearchBox clears the list
     * before each refill; being static, the list is shared by every instance of the screen.
     */
    public static List<HashMap<String, String>> searchProductsHMList = new ArrayList<>();
    /**
     * Reset to false on every category pick, hidden-category pick and in clearData; nothing in
     * this class ever sets it to true.
     */
    public static boolean clickedFromSearch = false;
    /**
     * Taken in init from the app bar's layout params, so it holds whatever height the layout
     * declares; for a size constant such as WRAP_CONTENT that is the negative constant, not a
     * measured pixel count.
     */
    public static int appbarheight = 0;
    /**
     * Layout mode for the category grid: every grid setter here stores 2 when one column is chosen
     * and 1 for the three-column layouts. Being static, it outlives the fragment and keeps its
     * last value across screens.
     */
    public static int mType = 1;
    /**
     * Message for MyAlertDialogFragment, which reads it when it builds the dialog; it must be set
     * before showDialog, as loadCategoryPromoData and refreshPage do.
     */
    static String reasonMessage;
    /**
     * The home layout's search box; loadData attaches a rebuilt adapter to it after each search
     * and opens its drop-down.
     */
    static CustomAutoCompleteTextView searchProductsAutoText;
    /**
     * Horizontal progress dialog shared by the caching and order-sync runs: threading or
     * threadingforOrderSync creates it, progressHandler advances it, the worker loops dismiss it,
     * and onStop will not start RefreshData while it is showing.
     */
    static ProgressDialog dialog;
    /**
     * Either "data" or "order", set by syncOfflineData or syncOfflineOrders before their task
     * starts. progressHandler, cachingstartnotify and cachingclosenotify call equals or
     * equalsIgnoreCase on it, so it must be set before any of them runs or they throw a
     * NullPointerException.
     */
    static String syncType;
    /**
     * Options menu saved by onCreateOptionsMenu so that the static updateMessageCount can reach
     * its message item; while it is null, updateMessageCount does nothing.
     */
    public static Menu mMenu;
    /**
     * Search-by choice filled from ClientConfig.searchby; loadData and the search task compare its
     * selected text with "Name" and "Model No".
     */
    public static Spinner searchBySpinner;
    /**
     * Rebuilt by every loadData call around searchProductsHMList.
     */
    public static SimpleAdapter adapterAutocomplete;
    /**
     * Grid adapter for sub categories; LoadSubCategories replaces it with a new instance each time
     * it switches the grid to sub categories.
     */
    public static SubCatAdapter subCatAdapter;
    /**
     * Action view of the message menu item, kept in a field so its own click listener can hide it.
     */
    private static View msgView;

    /**
     * Receives the progress messages that the caching and order-sync threads send through
     * MessageUpdater and applies them to the static dialog. The no-argument Handler constructor
     * binds it to the looper of the thread that first initializes this class, and handleMessage
     * runs on that looper.
     */
    @SuppressLint("HandlerLeak")
    static Handler progressHandler = new Handler() {
        // Every message, in-progress or interrupted, moves the bar by AppProperty.increment and
        // closes the dialog once progress reaches the maximum. Caching 4 categories sets increment
        // to 100 / 4 = 25, so the fourth message reaches 100 of 100 and dismisses; with 3
        // categories the step is 33 and the bar stops at 99, leaving syncData to dismiss it. Order
        // sync uses a step of 1 against a maximum equal to the order count.
        public void handleMessage(Message msg) {

            // Only the int stored under "total" is read from the message, and it decides the
            // wording alone, never the size of the step.
            int total = msg.getData().getInt("total");

            // A total of 111111 selects the interrupted wording; any other total selects the
            // in-progress title and message. In both branches syncType picks between
            // category-caching and order-syncing text.
            if (total == 111111) {
                if (syncType.equalsIgnoreCase("data"))
                    dialog.setMessage("Caching Interrupted for : " + AppProperty.selCat + "\n");
                else
                    dialog.setMessage("Syncing Interrupted\n");
            } else {
                if (syncType.equalsIgnoreCase("data")) {
                    // Shows whatever AppProperty.selCat holds when the message is handled;
                    // syncData sets it per category or sub category before each fetch.
                    dialog.setTitle("Caching for " + AppProperty.selCat + " in progress");
                } else
                    dialog.setTitle("Syncing of Orders in progress");
                dialog.setMessage("\nPlease Wait...This process may take several minutes.");
            }
            // The step is applied even for an interrupted message, so a failed category still
            // moves the bar forward.
            dialog.incrementProgressBy(AppProperty.increment);
            if (dialog.getProgress() >= dialog.getMax())
                dialog.dismiss();
        }
    };
    /**
     * Sort direction, "asc" or "dsc"; the sort dialog sets it just before calling
     * getSortedCategories.
     */
    public static String sortBy = "asc";
    /**
     * Screen name passed to MainActivity.sendScreenName; sub category picks send it with a "Sub "
     * prefix.
     */
    public String mScreenName = "Category";
    boolean loadNewArrivals = false;
    /**
     * True while the grid shows sub categories. LoadSubCategories sets it together with
     * AppProperty.clickedFromSubCat; clearData, LoadCategories, LoadProducts and the product deep
     * link clear it. Either flag makes loading use subCatAdapter and keeps the promo, banner and
     * filter sections hidden.
     */
    public boolean isSubCat = false;
    AppBarLayout appBarLayout;
    BadgeView badgeCart;
    Button booking;
    CoordinatorLayout coordinatorLayout;
    /**
     * Created on demand by openDB; loadOrders always replaces it with a fresh DatabaseHelper.
     */
    DatabaseHelper dbHelper;
    /**
     * Grid adapter for main categories, built in init with the activity saved in onAttach as its
     * context.
     */
    public HomeAdapter homeAdapter;
    public ImageLoader imageLoader;
    ImageButton mCart;
    MaterialRippleLayout mBookAppointmentLyt;
    MaterialRippleLayout mPostRequirementLyt;
    Button mRequirement;
    /**
     * Created with the fragment; syncData posts the hidden-category redraw to it so that the
     * redraw runs back on the thread that created the fragment.
     */
    Handler handler = new Handler();
    Dialog promoDialog;
    ViewPager promoViewPager;
    ViewGroup root;
    NestedScrollView nestedScrollView;
    ProgressBar searchIndicator;
    private CircleIndicator indicator;
    private ImagePagerAdapter mAdapter;
    private ViewPager pager;
    SharedPreferences myPrefs;
    /**
     * Network layer; its calls are made from background steps, and their results are read back
     * from the static AppProperty and Constants fields.
     */
    WebServices wsObj = new WebServices();
    /**
     * Page index the promo pager is moved to on each timer tick.
     */
    private int currentPromoImage = 0;
    /**
     * Timer period in milliseconds; animatePromoImages sets it before each start.
     */
    private int timer = 7500;
    DisplayImageOptions options;
    Notification notifyDetails;
    /**
     * Image options for the caching runs: the same caching as options but with no fade, since
     * those loads are synchronous and only fill the memory and disk caches.
     */
    DisplayImageOptions syncoptions;
    private Context mContext;
    /**
     * Promo auto-advance timer; cancelled by stopTimer and created anew on each start, because a
     * cancelled Timer cannot schedule again.
     */
    private Timer mTimer1;
    private TimerTask mTt1;
    private Handler mTimerHandler = new Handler();
    public ProgressDialog progressDialog;
    /**
     * Stored "selected_store" preference; any value other than 0 hides the cart button and its
     * badge.
     */
    private int mStoreOption = 0;
    private MaterialRippleLayout mCartLayout;
    /**
     * The list object handed to the promo pager's adapter in setUpBannerPromo. refreshPage and
     * hideAppBar add to it and clearData empties it; it must be changed in place, never
     * reassigned, or the pager would keep showing the old list.
     */
    private ArrayList<Promo> mPromoList;
    /**
     * Promos whose type is "banner", split off by refreshPage; like mPromoList it is shared with
     * its adapter and must only be changed in place.
     */
    private ArrayList<Promo> mBannerList;
    private ImageBannerAdapter mBannerAdapter;
    private LinearLayout mBottomLayout;
    private NotificationManager mNotificationManager;
    @BindView(R.id.indicator_banner)
    CircleIndicator mBannerIndicator;
    @BindView(R.id.banner_pager)
    ViewPager mBannerPager;
    private AppFeatures mAppFeatures = null;

    @BindView(R.id.product_by_category_rv)
    public RecyclerView mProductFilterRv;
    /**
     * Contents of the product strip, a copy of Constants.productsToDisplay made by
     * LoadProductsFilters, so later loads into that shared list leave the strip unchanged until
     * the next strip load.
     */
    private ArrayList<Product> mProductFIlters;
    private ProductFilterAdapter mProductFilterAdapter;
    private LinearLayoutManager mProductFIlterLayout;

    private RecyclerView mCategoryHomeFilterRv;
    private RecyclerView mPriceHomeFilterRv;

    /**
     * Pull-to-refresh container; onOffsetChanged enables it only while the app bar is fully
     * expanded.
     */
    private SwipeRefreshLayout mSwipeRefreshLyt;

    @BindView(R.id.seller_lyt)
    public LinearLayout mSellerListLyt;

    @BindView(R.id.sellers_rv)
    public RecyclerView mSellerListRv;

    private GridLayoutManager mLayoutManagerSeller;
    /**
     * Filter groups parsed by LoadFilterOptions and passed as arguments to the image search
     * screen.
     */
    private ArrayList<FilterObject> mFilterOptionsList;
    private EndlessRecyclerViewScrollListener mSellerScrollListner;
    private HomeSellerListAdapter mSellerListAdapter;
    private ImageView mFamilyBtn;
    private ImageView mBirthdayBtn;
    private ImageView mAnniversaryBtn;
    private ImageView mKidsBtn;
    private ImageView mCoupleLoveBtn;
    private ImageView mCorporateBtn;

    @BindView(R.id.shimmer_view_container)
    public ShimmerFrameLayout mShimmerViewContainer;
    private Button mViewCartBtn;
    /**
     * Grid type string of column digits, "321" until setUpAdapterGridType replaces it with the
     * feature setting. Its first digit is the starting column count, the digits it contains decide
     * which toggle onOptionsItemSelected runs, and a single character hides the grid menu item.
     */
    private String mGrid_Type = "321";
    @BindView(R.id.hide_category_lyt)
    public LinearLayout mmHiddenCategoryLyt;

    @BindView(R.id.show_all_store_btn)
    Button mShowAllStores;

    @BindView(R.id.shop_by_price_lyt)
    public LinearLayout mShopByPriceLyt;

    @BindView(R.id.hided_category_rv)
    public RecyclerView mHiddenCategoryRv;

    private HomeHiddenCategoryAdapter mHidedCategoryAdapter;


    View view;
    private ImageView mFilter7Btn;
    private ImageView mFilter8Btn;
    private ImageView mFilter9Btn;
    /**
     * Set when the filter menu item starts LoadFilterOptions.
     */
    private boolean isClickedFilter = false;

    /**
     * Returns true only for a 10-character value that is not made up entirely of letters; the
     * characters are not checked to be digits. For example "9876543210" and "98765abcde" pass,
     * "abcdefghij" fails the letter test and "12345" fails the length test.
     */
    public static boolean isValidMobile(String phone) {
        boolean check = false;
        if (!Pattern.matches("[a-zA-Z]+", phone)) {
            if (phone.length() != 10) {
                check = false;
            } else {
                check = true;
            }
        } else {
            check = false;
        }
        return check;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // init runs before the superclass call; by then the view field and the ButterKnife
        // bindings from onCreateView are in place.
        init();
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * mContext is the host activity, later used by HomeAdapter and by QuoteDetailsLoader for its
     * dialog and intent.
     */
    @Override
    public void onAttach(Context context) {
        mContext = getActivity();
        super.onAttach(context);
    }

    /**
     * Reloads the whole screen when AppProperty.REFRESH_HOME is set, but only outside offline
     * mode; offline sessions keep what is already shown.
     */
    @Override
    public void onResume() {

        if (!AppProperty.loginStatus.equals("offline")) {
            // A refresh left pending by RefreshData must not undo the sub categories just opened
            // (LoadSubCategories shows them by detaching and attaching this screen).
            if (AppProperty.REFRESH_HOME && !isSubCat && !AppProperty.clickedFromSubCat) {
                MainActivity.setTitle(getString(R.string.app_name));
                mSwipeRefreshLyt.setRefreshing(true);
                // The lists are emptied before reloading because refreshPage only appends promos
                // and banners and would otherwise duplicate them.
                clearData();
                loadCategoryPromoData();
                // Cleared once the reload has started so the next resume does not reload a second
                // time.
                AppProperty.REFRESH_HOME = false;
            }
        }
        super.onResume();
    }

    /**
     * Stops the promo timer so it does not keep firing while the screen is hidden.
     */
    @Override
    public void onStop() {
        stopTimer();
        // RefreshData starts only when online and without departments, and never while a caching
        // or sync progress dialog is on screen.
        if (wsObj.isOnline() && !ClientConfig.hasDepartments) {
            if (dialog == null || !dialog.isShowing())
                new RefreshData().execute();
        }
        super.onStop();
    }

    /**
     * Wires every view and listener, then starts loading through loadCategoryPromoData. It runs on
     * each view creation, including the detach-and-attach that shows sub categories, so it must
     * rebuild its state from the static fields rather than assume a first run.
     */
    private void init() {

        // The title follows the current level: the selected main category in sub category mode,
        // the department when departments are used, otherwise the app name.
        if (AppProperty.clickedFromSubCat || isSubCat)
            MainActivity.setTitle(AppProperty.selMainCat);
        else if (ClientConfig.hasDepartments)
            MainActivity.setTitle(AppProperty.selDepartment);
        else
            MainActivity.setTitle(getString(R.string.app_name));

        // These three lists must exist before setUpBannerPromo and the filter code below hand them
        // to adapters.
        mPromoList = new ArrayList<>();
        mBannerList = new ArrayList<>();
        mFilterOptionsList = new ArrayList<>();
        // Clears the search flag on every home view creation; startImageSearchActivity sets it
        // true again.
        MainActivity.SEARCH_CLICKED = false;
        ((MainActivity) getActivity()).sendScreenName(mScreenName);

        MainActivity.toolbar_linearLayout.setVisibility(View.GONE);
        // Registers this instance globally; the alert dialog's buttons and LoadSubCategories reach
        // the fragment through this field.
        MainActivity.fragment_home = this;


        this.imageLoader = ImageLoader.getInstance();
        // A non-zero stored store choice later hides the cart button and badge.
        mStoreOption = PreferenceManager.getIntPreference(getActivity(), "selected_store");

        mCart = (ImageButton) view.findViewById(R.id.materialCart);
        mBookAppointmentLyt = (MaterialRippleLayout) view.findViewById(R.id.book_appointment_lyt);
        mPostRequirementLyt = (MaterialRippleLayout) view.findViewById(R.id.post_requirement_lyt);
        mCategoryHomeFilterRv = (RecyclerView) view.findViewById(R.id.product_category_filter_rv);
        mPriceHomeFilterRv = (RecyclerView) view.findViewById(R.id.product_price_filter_rv);
        mFamilyBtn = (ImageView) view.findViewById(R.id.family_btn);
        mBirthdayBtn = (ImageView) view.findViewById(R.id.birthday_btn);
        mAnniversaryBtn = (ImageView) view.findViewById(R.id.anniversary_btn);
        mKidsBtn = (ImageView) view.findViewById(R.id.kids_btn);
        mCoupleLoveBtn = (ImageView) view.findViewById(R.id.love_btn);
        mCorporateBtn = (ImageView) view.findViewById(R.id.corporate_btn);

        mFilter7Btn = (ImageView) view.findViewById(R.id.filter_icon_7);
        mFilter8Btn = (ImageView) view.findViewById(R.id.filter_icon_8);
        mFilter9Btn = (ImageView) view.findViewById(R.id.filter_icon_9);

        mFamilyBtn.setOnClickListener(this);
        mBirthdayBtn.setOnClickListener(this);
        mAnniversaryBtn.setOnClickListener(this);
        mKidsBtn.setOnClickListener(this);
        mCoupleLoveBtn.setOnClickListener(this);
        mCorporateBtn.setOnClickListener(this);
        mFilter7Btn.setOnClickListener(this);
        mFilter8Btn.setOnClickListener(this);
        mFilter9Btn.setOnClickListener(this);

        LinearLayoutManager filterHomeLayout = new LinearLayoutManager(getActivity());
        filterHomeLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        mCategoryHomeFilterRv.setLayoutManager(filterHomeLayout);
        mCategoryHomeFilterRv.setHasFixedSize(false);

        LinearLayoutManager filterPriceLayout = new LinearLayoutManager(getActivity());
        filterPriceLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        mPriceHomeFilterRv.setLayoutManager(filterPriceLayout);
        mPriceHomeFilterRv.setHasFixedSize(false);


        mProductFIlterLayout = new LinearLayoutManager(getActivity());
        mProductFIlterLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        mProductFilterRv.setLayoutManager(mProductFIlterLayout);
        mProductFilterRv.setHasFixedSize(false);


        mCart.setOnClickListener(this);

        // With screenshots disallowed, FLAG_SECURE on the activity window blocks screenshots and
        // display on non-secure screens; a failure is only logged.
        if (!AppProperty.screenShotAllowed) {
            try {
                MainActivity.activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {

            mNotificationManager = (NotificationManager) MainActivity.activity.getSystemService(Context.NOTIFICATION_SERVICE);
            // Notification channels exist only from API 26; registering an id that already exists
            // only updates its name and description, so repeated calls are harmless.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                // The merchant path is passed as the channel's visible name, while the channel id
                // is the fixed "caching channel".
                String CHANNEL_ID = ClientConfig.merchantPath;

                NotificationChannel mChannel = new NotificationChannel(
                        "caching channel", CHANNEL_ID, NotificationManager.IMPORTANCE_HIGH);
                mChannel.setDescription("caching channel");
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);
                mChannel.enableVibration(false);
                mChannel.setShowBadge(true);

                mNotificationManager.createNotificationChannel(mChannel);

            }

            // Gives notifyDetails a value from init onwards; cachingstartnotify and
            // cachingclosenotify replace it before they post anything.
            notifyDetails = new Notification(R.drawable.c_notify, "Alert!!!", System.currentTimeMillis());

            // To make it ring....
            notifyDetails.defaults = Notification.DEFAULT_ALL;

        } catch (Exception e) {
            e.printStackTrace();
        }
        mSwipeRefreshLyt = (SwipeRefreshLayout) view.findViewById(R.id.mylayout);

        appBarLayout = (AppBarLayout) view.findViewById(R.id.appbar);
        appBarLayout.addOnOffsetChangedListener(this);


        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinator);
        // Same view as mSwipeRefreshLyt; passed to the font and colour helpers so they reach the
        // whole screen.
        root = (ViewGroup) view.findViewById(R.id.mylayout);

        nestedScrollView = (NestedScrollView) view.findViewById(R.id.nested_scroll);
        // The cart badge counts entries in AppProperty.orderedCart, not individual items;
        // LoadCartData updates it after restoring saved carts.
        badgeCart = (BadgeView) view.findViewById(R.id.badge_home);
        badgeCart.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.black));

        badgeCart.setVisibility(View.VISIBLE);
        badgeCart.setText(String.format("%d", AppProperty.orderedCart.size()));

        booking = (Button) view.findViewById(R.id.bookAppointment);
        mCartLayout = (MaterialRippleLayout) view.findViewById(R.id.cart_fab_layout);
        mBottomLayout = (LinearLayout) view.findViewById(R.id.home_bottom_bar);
        mViewCartBtn = (Button) view.findViewById(R.id.view_cart_btn);
        mViewCartBtn.setOnClickListener(this);
        mRequirement = (Button) view.findViewById(R.id.post_requirement_btn);
        mRequirement.setOnClickListener(this);
        appbarheight = appBarLayout.getLayoutParams().height;


        // The booking entry appears only when the client config enables it; its click clears
        // EnquiryAndBookingFragment.isEnquiry before starting it.
        if (ClientConfig.showAppointmentBooking) {
            booking.setText(getString(R.string.book_appointment));
            mBookAppointmentLyt.setVisibility(View.VISIBLE);
            booking.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    EnquiryAndBookingFragment.isEnquiry = false;
                    final Intent intent = new Intent(MainActivity.activity, EnquiryAndBookingFragment.class);
                    startActivity(intent);
                }
            });

        } else {
            mBookAppointmentLyt.setVisibility(View.GONE);
        }

        // With the requirement feature on, the bottom bar replaces the floating cart, and this
        // listener replaces the fragment-wide one set on mRequirement above. With it off, the
        // button keeps the fragment's onClick, which has no case for its id and only resets
        // backPress and the filter list.
        if (Util.hasFeatureShow(FeatureConstants.SHOW_REQUIREMENT)) {
            mBottomLayout.setVisibility(View.VISIBLE);
            mCartLayout.setVisibility(View.GONE);
            mRequirement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRequirement();
                }
            });
        } else {
            mBottomLayout.setVisibility(View.GONE);
            mCartLayout.setVisibility(View.VISIBLE);
        }


        // The shop-by-price chips show only when the price filter feature is on.
        if (UILApplication.getAppFeatures().isShow_filter_price()) {
            mShopByPriceLyt.setVisibility(View.VISIBLE);
        } else {
            mShopByPriceLyt.setVisibility(View.GONE);
        }


        myPrefs = MainActivity.activity.getSharedPreferences(AppProperty.sharedPreferences, 0);

        // backPress goes back to 1 here and on every navigation from this screen;
        // clickedFromMainSearch is set true on each home init.
        AppProperty.backPress = 1;
        AppProperty.clickedFromMainSearch = true;

        // Full-screen, titleless dialog for promos; requestWindowFeature must come before
        // initPromoDialog sets its content view, as Android requires.
        promoDialog = new Dialog(MainActivity.activity, R.style.PromoTheme);
        promoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        promoDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initPromoDialog();
        try {
            // Font and colour are applied once to the whole view tree; a missing font asset or
            // colour failure only logs the exception and leaves default styling.
            Typeface font = Typeface.createFromAsset(MainActivity.activity.getAssets(), AppProperty.fontStyle);
            wsObj.setFont(root, font);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            ChangeColor.setColor(root);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Grid and pager image options: the error drawable while loading, for an empty URI and on
        // failure, caching in memory and on disk, a 500 ms fade-in for network, disk and memory
        // loads, and RGB_565 bitmaps that use half the memory per pixel of ARGB_8888.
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

        syncoptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_error)
                .showImageForEmptyUri(R.drawable.ic_error)
                .showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        searchIndicator = (ProgressBar) view.findViewById(R.id.searchindicator);
        searchBySpinner = (Spinner) view.findViewById(R.id.searchBySpinner);

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, ClientConfig.searchby);
        searchBySpinner.setAdapter(dataAdapter);

        searchProductsAutoText = (CustomAutoCompleteTextView) view.findViewById(R.id.searchAutoText);
        // Typing three or more characters searches products; the runnable clears the old rows
        // before loadData appends the new ones.
        joinSearchBox(this, searchBySpinner, searchProductsAutoText, new Runnable() {
            @Override
            public void run() {
                searchProductsHMList.clear();
                loadData();
            }
        });

        // Found before the adapters and column setup below use it.
        mGridView = (ExpandableGridView) view.findViewById(R.id.gridView_home);
        homeAdapter = new HomeAdapter(mContext);
        subCatAdapter = new SubCatAdapter();
        // For the merchant path it checks, setCherryGridNumbers stores a column count before
        // setUpAdapterGridType reads the stored preference, so the category count decides the
        // columns as long as the grid type is unchanged.
        setCherryGridNumbers(AppProperty.mCategoryList.size());

        mGridView.setAdapter(homeAdapter);

        setUpAdapterGridType();

        pager = (ViewPager) view.findViewById(R.id.pager);
        indicator = (CircleIndicator) view.findViewById(R.id.indicator);
        // Needs pager and indicator from just above; the promo lists are still empty at this point
        // and are filled in refreshPage.
        setUpBannerPromo();

        // Restaurant clients with no sub categories selected and no table chosen go straight to
        // table selection.
        if (ClientConfig.hasRestorent && AppProperty.selCatSubCount == 0 && AppProperty.selectedTable == 0) {
            ((MainActivity) getActivity()).moveToTableActivity();
        }

        // Grid taps go through moveToProducts as grid picks (fromList false), which reads the sub
        // category lists instead when the grid is in sub category mode.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                moveToProducts(position, false, true);
            }
        });


        LinearLayoutManager mLayoutManagerHidden = new LinearLayoutManager(getActivity());
        mLayoutManagerHidden.setOrientation(LinearLayoutManager.HORIZONTAL);
        mHiddenCategoryRv.setLayoutManager(mLayoutManagerHidden);
        mHiddenCategoryRv.setHasFixedSize(false);

        // The seller grid's span count comes from the seller_count integer resource, so it can
        // differ per screen configuration.
        mLayoutManagerSeller = new GridLayoutManager(getActivity(), getActivity().getResources().getInteger(R.integer.seller_count));
        mLayoutManagerHidden.setOrientation(LinearLayoutManager.HORIZONTAL);
        // This item animator is replaced by SlideUpItemAnimator further down, and again by
        // DefaultItemAnimator whenever refreshSellers rebuilds the adapter.
        mSellerListRv.setItemAnimator(new SlideInFromLeftItemAnimator(mSellerListRv));
        mSellerListRv.setLayoutManager(mLayoutManagerSeller);
        mSellerListRv.setHasFixedSize(false);
        // Turning nested scrolling off lets the page's NestedScrollView scroll the seller grid
        // together with the rest of the screen.
        ViewCompat.setNestedScrollingEnabled(mSellerListRv, false);



        // Fixed category chips; the first, "All", has no icon, which is passed as 0.
        ArrayList<HomeCategoryFilter> homeFilters = new ArrayList<>();
        mProductFIlters = new ArrayList<>();
        HomeCategoryFilter homeCategoryFilter = new HomeCategoryFilter("All", 0, R.drawable.filter_home_category_background_fill_theme);
        HomeCategoryFilter homeCategoryFilter1 = new HomeCategoryFilter("EVENT", R.mipmap.ic_event, R.drawable.filter_home_category_background_blue);
        HomeCategoryFilter homeCategoryFilter2 = new HomeCategoryFilter("LOVE", R.mipmap.ic_love, R.drawable.filter_home_category_background_red);
        HomeCategoryFilter homeCategoryFilter3 = new HomeCategoryFilter("FAMILY", R.mipmap.ic_family, R.drawable.filter_home_category_background_green);
        homeFilters.add(homeCategoryFilter);
        homeFilters.add(homeCategoryFilter1);
        homeFilters.add(homeCategoryFilter2);
        homeFilters.add(homeCategoryFilter3);

        // Price chips whose labels are parsed when tapped, so each label must read "min - max" or
        // end with the above text.
        final ArrayList<HomeCategoryFilter> mHomePriceFilters = new ArrayList<>();
        HomeCategoryFilter mHomePriceFilter1 = new HomeCategoryFilter("1 - 250", 0, R.drawable.filter_theme_price);
        HomeCategoryFilter mHomePriceFilter2 = new HomeCategoryFilter("251 - 500", 0, R.drawable.filter_theme_price);
        HomeCategoryFilter mHomePriceFilter3 = new HomeCategoryFilter("501 -1000", 0, R.drawable.filter_theme_price);
        HomeCategoryFilter mHomePriceFilter4 = new HomeCategoryFilter("1001 - 1500", 0, R.drawable.filter_theme_price);
        HomeCategoryFilter mHomePriceFilter5 = new HomeCategoryFilter("1501 - Above", 0, R.drawable.filter_theme_price);
        mHomePriceFilters.add(mHomePriceFilter1);
        mHomePriceFilters.add(mHomePriceFilter2);
        mHomePriceFilters.add(mHomePriceFilter3);
        mHomePriceFilters.add(mHomePriceFilter4);
        mHomePriceFilters.add(mHomePriceFilter5);

        HomeCategoryFilterAdapter mHomeCategoryFilterAdapter = new HomeCategoryFilterAdapter(getActivity(), homeFilters, new RecyclerListner() {
            @Override
            public void OnClickItem(View view, int position) {
            }
        });
        // Tapping a product in the strip passes its position in the strip to
        // startImagePagerActivity.
        mProductFilterAdapter = new ProductFilterAdapter(getActivity(), mProductFIlters, new RecyclerListner() {
            @Override
            public void OnClickItem(View view, int position) {
                ((MainActivity) getActivity()).startImagePagerActivity(position);
            }
        });
        mProductFilterRv.setAdapter(mProductFilterAdapter);
        // Built after the product strip; it needs mHiddenCategoryRv, whose layout manager is set
        // above.
        setUpHiddenCategory();
        HomePriceFilterAdapter mHomePriceFilterAdapter = new HomePriceFilterAdapter(getActivity(), mHomePriceFilters, new RecyclerListner() {
            @Override
            public void OnClickItem(View view, int position) {
                // The label is split on "-": "251 - 500" gives min 251 and max 500, "501 -1000"
                // gives 501 and 1000 after trim, and "1501 - Above" gives min 1501 with max 100000
                // when the second half equals R.string.above ignoring case. A second half that
                // neither matches nor parses as an integer throws NumberFormatException out of the
                // listener.
                String str = mHomePriceFilters.get(position).getName();
                String[] price = str.split("-");
                AppProperty.selected_minPrice = Integer.parseInt(price[0].trim());
                if (!price[1].trim().equalsIgnoreCase(getString(R.string.above)))
                    AppProperty.selected_maxPrice = Integer.parseInt(price[1].trim());
                else
                    AppProperty.selected_maxPrice = 100000;
                homeFilterImageSearchActivity();
            }
        });
        mCategoryHomeFilterRv.setAdapter(mHomeCategoryFilterAdapter);
        mPriceHomeFilterRv.setAdapter(mHomePriceFilterAdapter);

        // Initial seller adapter on the current AppProperty.sellersList; refreshSellers builds a
        // new one because loadSellers may replace that list object with the database copy.
        mSellerListAdapter = new HomeSellerListAdapter(getActivity(), AppProperty.sellersList, new RecyclerListner() {
            @Override
            public void OnClickItem(View view, int position) {
                moveToProducts(position, true, false);
            }
        });

        mSellerListRv.setItemAnimator(new SlideUpItemAnimator());
        mSellerListRv.setAdapter(mSellerListAdapter);
        ViewCompat.setNestedScrollingEnabled(mSellerListRv, false);


        // The locate-us block is shown for one merchant path only.
        if (ClientConfig.merchantPath.equalsIgnoreCase("PHOTOEXPRESS")) {
            view.findViewById(R.id.locate_us_layout).setVisibility(View.VISIBLE);
        }
        // Starts the promos, categories, page chain described at loadCategoryPromoData.
        loadCategoryPromoData();

        checkProfile();

        // Runs after the badge was made visible above, so a selected store or disabled cart
        // options hide both the cart button and its badge.
        if (mStoreOption != 0 || !UILApplication.getAppFeatures().isShow_cart_options()) {
            mCart.setVisibility(View.GONE);
            badgeCart.setVisibility(View.GONE);
        }


        // Pull-to-refresh empties the in-memory state and deletes the cached online promo,
        // category and seller rows, so the count checks in loadPromos, loadCategories and
        // loadSellers see zero and fetch from the network instead of the database.
        mSwipeRefreshLyt.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                MainActivity.setTitle(getString(R.string.app_name));
                mSwipeRefreshLyt.setRefreshing(true);
                clearData();
                openDB();
                dbHelper.deletePromoOnline();
                dbHelper.deleteCategoryOnline();
                dbHelper.deleteSellersOnline();
                loadCategoryPromoData();
            }
        });


    }

    /**
     * Binds both pagers to the shared promo and banner lists; a tap on either opens the promo
     * dialog at the tapped position, but only when promo clicks are enabled. Only the promo pager
     * gets the depth transformer. Any exception is logged and leaves the pagers without adapters.
     */
    private void setUpBannerPromo() {
        try {
            mAdapter = new ImagePagerAdapter(mPromoList, new RecyclerListner() {
                @Override
                public void OnClickItem(View view, int position) {
                    if (UILApplication.getAppFeatures().isEnable_promo_click())
                        showPromoDialog(position);
                }
            });
            mBannerAdapter = new ImageBannerAdapter(mBannerList, new RecyclerListner() {
                @Override
                public void OnClickItem(View view, int position) {
                    if (UILApplication.getAppFeatures().isEnable_promo_click())
                        showPromoDialog(position);
                }
            });
            pager.setAdapter(mAdapter);
            mBannerPager.setAdapter(mBannerAdapter);
            indicator.setViewPager(pager);
            mBannerIndicator.setViewPager(mBannerPager);

            pager.setPageTransformer(true, new DepthPageTransformer());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ExpandableGridView mGridView;

    /**
     * Hidden categories skip the sub category step: a tap resets the selection state much as
     * moveToProducts does, takes selCat, selMainCat and selCatId from the tapped entry, and always
     * runs LoadProducts.
     */
    private void setUpHiddenCategory() {
        mHidedCategoryAdapter = new HomeHiddenCategoryAdapter(getActivity(), AppProperty.mHidedCategoryList, new RecyclerListner() {
            @Override
            public void OnClickItem(View view, int position) {
                MainActivity.toolbar_edittext.setText("");
                MainActivity.searchProductsAutoText.setText("");
                AppProperty.currentCounter = 0;
                AppProperty.backPress = 1;
                AppProperty.selCatId = 0;
                AppProperty.selCatSubCount = 0;
                AppProperty.selCatProdCount = 0;
                AppProperty.selected = "Name";
                clickedFromSearch = false;
                ProductViewPagerFragment.scrollPos = 0;
                AppProperty.selCat = "";
                // The MYLABEL removal is written asynchronously with apply, whereas moveToProducts
                // uses commit.
                android.preference.PreferenceManager.getDefaultSharedPreferences(MainActivity.activity).edit().remove("MYLABEL").apply();
                Constants.productData.clear();

                AppProperty.selCat = AppProperty.mHidedCategoryList.get(position).getCategoryName();
                AppProperty.selMainCat = AppProperty.selCat;
                AppProperty.selCatId = AppProperty.mHidedCategoryList.get(position).getCategoryId();
                new LoadProducts().execute();
            }
        });
        mHiddenCategoryRv.setAdapter(mHidedCategoryAdapter);
        ViewCompat.setNestedScrollingEnabled(mHiddenCategoryRv, false);
    }

    /**
     * Chooses the category column count. When the feature grid type is set, a stored count is kept
     * unless it is 0 or below or the type changed, in which case the type's first digit is used:
     * type "321" with nothing stored gives 3 columns, a later stored 1 survives until the type
     * changes to, say, "23", which gives 2. An empty type or a non-digit first character falls
     * back to the stored count with mType 1.
     */
    private void setUpAdapterGridType() {
        int gridCount = PreferenceManager.getIntPreference(getActivity(), "catGridcoloumn");
        String previousType = PreferenceManager.getPreference(getActivity(), "catGridtype");
        try {
            mAppFeatures = UILApplication.getAppFeatures();
            if (!mAppFeatures.getCategory_grid_type().isEmpty()) {
                // previousType is the type saved on the last run; comparing it with the current
                // feature value detects a change of grid type.
                if (gridCount <= 0 || !previousType.equalsIgnoreCase(mAppFeatures.getCategory_grid_type()))
                    gridCount = Integer.parseInt(String.valueOf(mAppFeatures.getCategory_grid_type().trim().charAt(0)));
                mGrid_Type = mAppFeatures.getCategory_grid_type();
                PreferenceManager.setPreference(getActivity(), "catGridtype", mGrid_Type);
            } else {
                gridCount = PreferenceManager.getIntPreference(getActivity(), "catGridcoloumn");
                mType = 1;
            }
        } catch (JsonSyntaxException e) {
            gridCount = PreferenceManager.getIntPreference(getActivity(), "catGridcoloumn");
            mType = 1;
            e.printStackTrace();
        } catch (NumberFormatException e) {
            gridCount = PreferenceManager.getIntPreference(getActivity(), "catGridcoloumn");
            mType = 1;
            e.printStackTrace();
        }

        // Only the one-column case forces mType to 2; on the feature-type path other counts keep
        // whatever mType already holds.
        if (gridCount == 1) {
            mType = 2;
        }
        mGridView.setExpanded(true);
        mGridView.setNumColumns(gridCount);
        // The final count is stored so the next run and the grid toggles start from it.
        PreferenceManager.setIntPreference(getActivity(), "catGridcoloumn", gridCount);
    }

    /**
     * Opens the requirement dialog (FeedbackAlertDialog mode 2) and sends its text through
     * CommonUtils.sendfeedback once the input passes the checks.
     */
    private void showRequirement() {

        final FeedbackAlertDialog feedbackAlertDialog = new FeedbackAlertDialog(getActivity(), 2);
        feedbackAlertDialog.setTitle(getString(R.string.requirement));
        feedbackAlertDialog.setOnOkClickListener(new FeedbackAlertDialog.OnSendEventClickListener() {

            @Override
            public void onClick(FeedbackAlertDialog dialog) {

                // The checks apply only when the reason spinner is at position 0: then the message
                // needs at least 5 characters and the mobile field at least 10. With any other
                // reason the text is sent unchecked. A 4-character message with reason 0 only
                // shows the toast and keeps the dialog open.
                if (feedbackAlertDialog.mReasonSpn.getSelectedItemPosition() == 0 && (feedbackAlertDialog.edtMessage.getText().length() < 5)) {
                    MyToastMessage.displayMessage(0, "Message should consist atleast 5 Characters", 1, getActivity());
                } else if (feedbackAlertDialog.mReasonSpn.getSelectedItemPosition() == 0 && (feedbackAlertDialog.edtMobile.getText().length() < 10)) {
                    MyToastMessage.displayMessage(0, "Invalid Number", 1, getActivity());
                } else {
                    feedbackAlertDialog.dismiss();
                    CommonUtils.sendfeedback(getActivity(), feedbackAlertDialog.getMessage(), false, 2);
                }
            }
        });

        feedbackAlertDialog.setOnCancelClickListener(new FeedbackAlertDialog.OnSendEventClickListener() {

            @Override
            public void onClick(FeedbackAlertDialog dialog) {
                feedbackAlertDialog.dismiss();
            }
        });

        feedbackAlertDialog.setOnTextChangeListener(new FeedbackAlertDialog.OnMessageTextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // The prefix carries the selected PO number and is set before show, so it is in place when
        // the dialog appears.
        feedbackAlertDialog.appendMsg = "Order No : " + AppProperty.selPONumber + "\n\nCancellation Feedback : ";
        feedbackAlertDialog.show();
    }

    /**
     * Entry to the load chain. Online with categories already in memory, the grid is redrawn at
     * once from them (sub categories in sub category mode), any pending deep link is handled, and
     * refreshPromos continues into loadCategories; with no categories, loadPromos starts the chain
     * from the promos. Without internet it stops the spinner and shows the retry dialog when
     * categories are enabled.
     */
    private void loadCategoryPromoData() {

        if (wsObj.isInternetOn()) {
            if (AppProperty.mCategoryList.size() > 0) {

                if (isSubCat || AppProperty.clickedFromSubCat) {

                    setCherryGridNumbers(AppProperty.subCategoryName.size());
                    mGridView.setAdapter(subCatAdapter);
                    subCatAdapter.notifyDataSetChanged();

                } else {
                    setCherryGridNumbers(AppProperty.mCategoryList.size());
                    mGridView.setAdapter(homeAdapter);
                    homeAdapter.notifyDataSetChanged();
                }
                deepLinkHandler();

                mSwipeRefreshLyt.setRefreshing(false);
                refreshPromos();


            } else {

                // Both login modes start with loadPromos; the offline-mode check happens inside
                // it.
                if (AppProperty.loginStatus.equalsIgnoreCase("offline")) {
                    loadPromos();
                } else {
                    loadPromos();
                }
            }

        } else {
            mSwipeRefreshLyt.setRefreshing(false);
            reasonMessage = MessageList.msgErrorinConn;
            if (UILApplication.getAppFeatures().isShow_categories()) {
                showDialog();
            }
        }


    }

    /**
     * The profile menu item is hidden only for clients without user registration whose buyer is
     * not Active; while MainActivity.view is null nothing changes.
     */
    private void checkProfile() {
        if (MainActivity.view != null) {
            if (ClientConfig.noUserRegistration && !AppProperty.buyerstatus.equalsIgnoreCase("Active"))
                MainActivity.view.getMenu().findItem(R.id.profile_nav).setVisible(false);
            else
                MainActivity.view.getMenu().findItem(R.id.profile_nav).setVisible(true);
        }
    }

    /**
     * Set by moveToProducts and read when the product fragment is built: home_filter is its
     * negation, so seller picks open the product list as a home filter.
     */
    private boolean isFromCategory = true;

    /**
     * Common route for grid, seller and sub category picks. It clears the search text, the
     * counters, the seller filter and the shared product lists, takes selCat and selCatId from the
     * list the tap came from, then runs LoadSubCategories when the pick has sub categories and
     * LoadProducts otherwise, or shows an offline message.
     */
    private void moveToProducts(int position, boolean fromList, boolean isFromCategory) {

        this.isFromCategory = isFromCategory;

        MainActivity.toolbar_edittext.setText("");
        MainActivity.searchProductsAutoText.setText("");
        AppProperty.currentCounter = 0;
        AppProperty.backPress = 1;
        AppProperty.selCatId = 0;
        AppProperty.selCatSubCount = 0;
        AppProperty.selCatProdCount = 0;
        AppProperty.selected = "Name";
        clickedFromSearch = false;
        ProductViewPagerFragment.scrollPos = 0;
        AppProperty.selCat = "";
        AppProperty.filter_sellerId = 0;
        // commit writes the removal synchronously.
        android.preference.PreferenceManager.getDefaultSharedPreferences(MainActivity.activity).edit().remove("MYLABEL").commit();
        Constants.productData.clear();
        Constants.productsToDisplay.clear();
        Constants.productsnew.clear();

        // Four sources: main grid, main seller list, sub category grid and sub category list. Only
        // the main grid path copies getSubCatCount, so only a main grid pick can lead to
        // LoadSubCategories.
        if (!isSubCat && !AppProperty.clickedFromSubCat) {
            if (fromList) {
                if (isFromCategory) {
                    if (AppProperty.mCategoryList.size() > 0) {
                        AppProperty.selCat = AppProperty.mCategoryList.get(position).getCategoryName();
                        AppProperty.selMainCat = AppProperty.selCat;
                        AppProperty.selCatId = AppProperty.mCategoryList.get(position).getCategoryId();
                    }
                } else {
                    // A seller pick filters by the seller's numeric user id when it has one, uses
                    // the company name as the title and sets selCatId to 0.
                    if (AppProperty.sellersList.get(position).getCustUserId() != null && !AppProperty.sellersList.get(position).getCustUserId().isEmpty())
                        AppProperty.filter_sellerId = Integer.parseInt(AppProperty.sellersList.get(position).getCustUserId());
                    AppProperty.selCat = AppProperty.sellersList.get(position).getCustCompanyName();
                    AppProperty.selMainCat = AppProperty.selCat;
                    AppProperty.selCatId = 0;
                }
            } else {
                // Example: tapping a main category whose getSubCatCount is 3 sets selCatSubCount
                // to 3, so LoadSubCategories runs below with that category's id.
                if (AppProperty.mCategoryList.size() > 0) {
                    AppProperty.selCat = AppProperty.mCategoryList.get(position).getCategoryName();
                    AppProperty.selMainCat = AppProperty.selCat;
                    AppProperty.selCatId = AppProperty.mCategoryList.get(position).getCategoryId();
                    AppProperty.selCatSubCount = AppProperty.mCategoryList.get(position).getSubCatCount();
                }
            }
            ((MainActivity) getActivity()).sendScreenName(mScreenName);
        } else {
            // Index errors from lists of different lengths are logged and leave selCat empty and
            // selCatId 0.
            if (fromList) {
                if (AppProperty.mSubCategoryList.size() > 0) {
                    try {
                        AppProperty.selCat = AppProperty.mSubCategoryList.get(position).getCategoryName();
                        AppProperty.selCatId = AppProperty.mSubCategoryList.get(position).getCategoryId();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (AppProperty.subCategoryName.size() > 0) {
                    try {
                        AppProperty.selCat = AppProperty.subCategoryName.get(position);
                        AppProperty.selCatId = Integer.parseInt(AppProperty.subCategoryID.get(position));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            ((MainActivity) getActivity()).sendEvent("Sub " + mScreenName, "Select Sub Category", AppProperty.selCat);
            ((MainActivity) getActivity()).sendScreenName("Sub " + mScreenName);
            // Forced to 0 so a sub category pick always loads products.
            AppProperty.selCatSubCount = 0;
        }

        if (wsObj.isInternetOn()) {
            if (AppProperty.selCatSubCount > 0) {
                new LoadSubCategories().execute(AppProperty.selCatId);
            } else {
                new LoadProducts().execute();
            }
        } else {
            wsObj.displayMessage(view, "Internet connection Not Available, Please Try Again Later", 1);
        }
    }

    /**
     * Makes a ViewPager the promo dialog's only content and stretches the window to full width and
     * height. The margin cast relies on the layout params the dialog's content frame assigned in
     * setContentView, so it must follow that call; the margins are raw pixels, 70 top and bottom
     * and 20 at the sides, not density-scaled.
     */
    public void initPromoDialog() {
        promoViewPager = new ViewPager(MainActivity.activity);
        promoDialog.setContentView(promoViewPager);
        promoViewPager.setPageTransformer(true, new DepthPageTransformer());
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(promoDialog.getWindow().getAttributes());
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        promoDialog.getWindow().setAttributes(lp);
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) promoViewPager.getLayoutParams();
        mlp.topMargin = 70;
        mlp.bottomMargin = 70;
        mlp.leftMargin = 20;
        mlp.rightMargin = 20;
        promoViewPager.setLayoutParams(mlp);
    }

    /**
     * A new PromoAdapterHome is created on every show before the pager jumps to the tapped
     * position.
     */
    public void showPromoDialog(int position) {
        promoViewPager.setAdapter(new PromoAdapterHome(getActivity()));
        promoViewPager.setCurrentItem(position);
        promoDialog.show();
    }

    /**
     * Shows the retry/exit alert; reasonMessage must already hold the text to display.
     */
    void showDialog() {
        DialogFragment newFragment = MyAlertDialogFragment.newInstance(R.string.alert);
        newFragment.show(getFragmentManager(), "dialog");
    }

    /**
     * Static nested DialogFragment so the framework can re-create it through its no-argument
     * constructor. The title resource travels in the arguments and survives re-creation, while the
     * message is read from the static reasonMessage. Retry and exit act through
     * MainActivity.fragment_home, so that field must point at a live home fragment.
     */
    public static class MyAlertDialogFragment extends DialogFragment {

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

            AlertDialog.Builder db = null;
            // Material light dialog theme from Lollipop on; older versions get the default theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                db = new AlertDialog.Builder(MainActivity.activity, android.R.style.Theme_Material_Light_Dialog);
            } else {
                db = new AlertDialog.Builder(MainActivity.activity);
            }

            db.setIcon(R.drawable.c_alert)
                    .setTitle(title)
                    .setCancelable(false)
                    .setMessage(reasonMessage)
                    .setPositiveButton(R.string.retry,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    MainActivity.fragment_home.doPositiveClick();
                                }
                            }
                    )
                    .setNegativeButton(R.string.exit,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    MainActivity.fragment_home.doNegativeClick();
                                }
                            }
                    ).setNeutralButton(R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    }
            );
            return db.create();
        }
    }

    /**
     * Retry restarts loading from loadPromos; any error from the dismissDialog call is ignored.
     */
    public void doPositiveClick() {
        Bundle args = new Bundle();
        try {
            MainActivity.activity.dismissDialog(args.getInt("title", 0));
        } catch (Exception e) {
            //ignore
        }
        loadPromos();
    }

    /**
     * Exit sends the user to the launcher with the home intent; the activity is not finished, only
     * moved to the background.
     */
    public void doNegativeClick() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        MainActivity.activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * Turns Constants.productsToDisplay into drop-down rows. "name" is the product name, or the
     * item code when Model No is chosen (a product with code "AB12" shows "AB12"); "pos" is the
     * product's index in productsToDisplay, which a pick later opens. Rows are appended, so
     * callers clear searchProductsHMList first.
     */
    public void loadData() {
        for (int i = 0; i < Constants.productsToDisplay.size(); i++) {
            Product p = Constants.productsToDisplay.get(i);
            HashMap<String, String> hm = new HashMap<>();
            String name = p.getName();

            if (searchBySpinner.getSelectedItem().toString().equalsIgnoreCase("Name")) {
                name = p.getName();
            } else if (searchBySpinner.getSelectedItem().toString().equalsIgnoreCase("Model No")) {
                name = p.getItemCode();
            }
            hm.put("name", name);
            hm.put("id", "" + p.getProductId());
            hm.put("cname", p.getCategory());
            hm.put("pos", "" + i);
            searchProductsHMList.add(hm);
        }

        // Maps the row keys "name" and "cname" onto the search_row's R.id.name and
        // R.id.categoryName views.
        String[] from = {"name", "cname"};
        adapterAutocomplete = new SimpleAdapter(MainActivity.activity, searchProductsHMList, R.layout.search_row, from, new int[]{R.id.name, R.id.categoryName});
        searchProductsAutoText.setAdapter(adapterAutocomplete);
        searchProductsAutoText.requestFocus();
        // Focus plus showDropDown opens the list at once instead of waiting for another keystroke.
        searchProductsAutoText.showDropDown();
    }

    /*--Joins a screen's search box (home's, the departments'): from the third letter on, the text is
      searched for and showMatches (the screen's loadData) lists the matches; a pick opens that product--*/
    static void joinSearchBox(final Fragment screen, final Spinner searchBy, final CustomAutoCompleteTextView box, final Runnable showMatches) {
        // Each change past two characters starts a search: "ri" does nothing, "rin" searches.
        // Changes made while the box is performing a completion, that is writing a picked row back
        // into itself, are skipped so a pick does not search again. Every qualifying change runs
        // its own task; none is cancelled here.
        box.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!box.isPerformingCompletion() && s.length() > 2) {
                    new LoadProductsBySearch(screen, showMatches).execute(s.toString(), searchBy.getSelectedItem().toString());
                }
            }
        });
        box.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast holds only while the box's adapter rows are HashMaps with a numeric
                // "pos", as loadData builds them; a screen that supplies its own showMatches must
                // keep that row shape.
                HashMap<String, String> picked = (HashMap<String, String>) parent.getItemAtPosition(position);
                ((MainActivity) screen.getActivity()).startImagePagerActivity(Integer.parseInt(picked.get("pos")));
            }
        });
    }

    /*--The search box's matches: params are the text and the search-by choice--*/
    public static class LoadProductsBySearch extends AsyncTask<String, Void, Void> {
        /**
         * The screen rather than an outer HomeFragment, so this static task can serve any screen
         * whose layout has searchindicator and coordinator views.
         */
        private final Fragment screen;
        /**
         * Runs on the main thread after a non-empty result; for home it is the clear-and-loadData
         * runnable from init.
         */
        private final Runnable showMatches;
        private final WebServices wsObj = new WebServices();

        LoadProductsBySearch(Fragment screen, Runnable showMatches) {
            this.screen = screen;
            this.showMatches = showMatches;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppProperty.currentCounter = 0;
            // The screen's layout must contain R.id.searchindicator; it stays visible until
            // onPostExecute hides it.
            screen.getView().findViewById(R.id.searchindicator).setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                // Searches within AppProperty.selCatId, mapping the "Model No" choice to "Item
                // Code" and anything else to "Name": with Model No and the text "ab1" the call
                // gets (selCatId, "ab1", "Item Code"). Exceptions are logged, and onPostExecute
                // judges the result by Constants.productsToDisplay alone.
                wsObj.getAllProductsBySearch(String.valueOf(AppProperty.selCatId), params[0],
                        params[1].equalsIgnoreCase("Model No") ? "Item Code" : "Name");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // If the screen was removed while searching, the result is dropped and no views are
            // touched.
            if (!screen.isAdded()) {
                return;
            }
            screen.getView().findViewById(R.id.searchindicator).setVisibility(View.GONE);
            // An empty result shows "No Items Found" through wsObj.displayMessage on the screen's
            // coordinator view instead of a list.
            if (Constants.productsToDisplay.size() > 0) {
                showMatches.run();
            } else {
                wsObj.displayMessage(screen.getView().findViewById(R.id.coordinator), "No Items Found", 1);
            }
        }
    }

    /**
     * Fetches sub categories for the category id passed to execute, then either turns this screen
     * into a sub category grid or, when the sub category feature is off, opens the product list.
     * It ends with deepLinkHandler so a category deep link can continue into its sub category.
     */
    public class LoadSubCategories extends AsyncTask<Integer, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // A progress dialog left open by another task is reused rather than stacked.
                if (!isProgressShowing()) {
                    showProgressDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Integer... params) {
            try {
                // Errors are only logged; the outcome is read in onPostExecute from
                // AppProperty.subCategoryName.
                wsObj.getAllSubCategories(params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            dissmissProgressDialog();
            try {
                // When no sub category names came back, the socket-exception flag chooses between
                // a connection error and a no-category message.
                if (AppProperty.subCategoryName.size() == 0) {
                    if (AppProperty.socketException) {
                        wsObj.displayMessage(coordinatorLayout, MessageList.msgErrorinConn, 1);
                    } else
                        wsObj.displayMessage(coordinatorLayout, MessageList.msgCategoryNA, 1);
                } else {

                    try {
                        FragmentTransaction fragTran = getFragmentManager().beginTransaction();
                        if (UILApplication.getAppFeatures().isShow_sub_category()) {
                            MainActivity.setTitle(AppProperty.selCat);
                            // Both flags are set before the re-attach below, because init reads
                            // them to choose subCatAdapter and the title.
                            isSubCat = true;
                            AppProperty.clickedFromSubCat = true;
                            subCatAdapter = new SubCatAdapter();
                            setCherryGridNumbers(AppProperty.subCategoryName.size());
                            mGridView.setAdapter(subCatAdapter);
                            subCatAdapter.notifyDataSetChanged();
                            // Promo, banner and filter sections are hidden for the sub category
                            // view; hideAppBar hides them again whenever either flag is set.
                            view.findViewById(R.id.promo_layout).setVisibility(View.GONE);
                            view.findViewById(R.id.banner_layout).setVisibility(View.GONE);
                            view.findViewById(R.id.category_filter_layout).setVisibility(View.GONE);
                            if (MainActivity.fragment_home == null) {
                                MainActivity.loadHomeFragment();
                                fragTran.setCustomAnimations(R.animator.frag_slide_in_right, R.animator.frag_slide_out_left, R.animator.frag_slide_in_left, R.animator.frag_slide_out_right);
                            } else {
                                // Detaching and attaching the same fragment in one transaction
                                // destroys and re-creates its view, so onCreateView and init run
                                // again, now in sub category mode.
                                fragTran.detach(MainActivity.fragment_home);
                                fragTran.attach(MainActivity.fragment_home);
                                fragTran.setCustomAnimations(R.animator.frag_slide_in_right, R.animator.frag_slide_out_left, R.animator.frag_slide_in_left, R.animator.frag_slide_out_right);
                            }
                            // commitAllowingStateLoss lets the transaction run even after the
                            // activity has saved its state, at the cost of losing the change if
                            // that state is restored.
                            fragTran.commitAllowingStateLoss();
                        } else {
                            // Without the sub category screen, selCatId is reset to 0 and the
                            // product list opens instead; home_filter tells it whether the pick
                            // came from a seller.
                            AppProperty.selCatId = 0;
                            AppProperty.currentCounter = 0;
                            MainActivity.productViewPagerFragment = new ProductViewPagerFragment();

                            fragTran.addToBackStack("IMAGEPAGERGRID");
                            Bundle args = new Bundle();
                            args.putBoolean("home_filter", !isFromCategory);
                            MainActivity.productViewPagerFragment.setArguments(args);
                            fragTran.setCustomAnimations(R.animator.frag_slide_in_right, R.animator.frag_slide_out_left, R.animator.frag_slide_in_left, R.animator.frag_slide_out_right);
                            fragTran.setCustomAnimations(R.animator.frag_slide_in_right, R.animator.frag_slide_out_left, R.animator.frag_slide_in_left, R.animator.frag_slide_out_right);
                            fragTran.replace(R.id.frame, MainActivity.productViewPagerFragment).commitAllowingStateLoss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs whatever the outcome; with isSubCat now set, a deep link that named a sub
                // category is matched on this call.
                deepLinkHandler();

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Order-sync progress: the bar's maximum is the order count and syncPendingOrders adds 1 per
     * order through progressHandler, running on a new thread off the main thread. Example: 5
     * pending orders give a bar from 0 to 5.
     */
    public void threadingforOrderSync(int count) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog = new ProgressDialog(MainActivity.activity, android.R.style.Theme_Material_Light_Dialog);
        } else {
            dialog = new ProgressDialog(MainActivity.activity);
        }


        dialog.setCancelable(false);
        dialog.setIcon(R.drawable.c_alert);
        // This starting text is replaced by progressHandler's wording on the first progress
        // message.
        dialog.setMessage("Syncing Order Ref: Offline " + AppProperty.selOrderNum + "/" + count + ", Please Wait... ");
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setProgress(0);
        dialog.setMax(count);
        dialog.show();

        new Thread(new Runnable() {
            public void run() {

                syncPendingOrders();


            }
        }).start();
    }

    /**
     * Static so the message loader and onCreateOptionsMenu can both refresh the badge. Each call
     * re-inflates the message item's action view, so the count view and its click listener are
     * rebuilt every time; a count of 0 hides the number. Any exception, such as a missing item, is
     * swallowed.
     */
    public static void updateMessageCount() {
        String.format("%s %5s", "Messages", "(" + AppProperty.messageCount + "/" + Constants.notificationMessages.size() + ")");
        try {
            if (mMenu != null) {
                MenuItem messageItem = mMenu.findItem(R.id.item_message);
                messageItem.setVisible(true);
                MenuItemCompat.setActionView(messageItem, R.layout.message_dummy_toolbar);
                msgView = (View) MenuItemCompat.getActionView(messageItem);
                TextView msgTxtCount = (TextView) msgView.findViewById(R.id.messageBadgeCount);
                if (AppProperty.messageCount > 0) {
                    msgTxtCount.setVisibility(View.VISIBLE);
                    msgTxtCount.setText(String.format("%d", AppProperty.messageCount));
                } else
                    msgTxtCount.setVisibility(View.GONE);

                // Tapping the badge hides it and the search toolbar, then opens MessageFragment.
                msgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        msgView.setVisibility(View.GONE);
                        MainActivity.toolbar_layout_search.setVisibility(View.GONE);
                        MainActivity.setFragment(new MessageFragment());
                    }
                });
            }
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * Called from syncData on its worker thread. It stores the category's product data string
     * under its id, then loads every product's main image and any extra images listed in
     * AppProperty.imagesToSync synchronously with syncoptions, which fills the memory and disk
     * caches. After a socket exception nothing is stored and the handler gets an error message
     * instead.
     */
    public void addProductDataSync(String catId, String prodData) {
        if (!AppProperty.socketException) {
            dbHelper.InsertProductData(catId, prodData);

            for (int i = 0; i < Constants.productsToDisplay.size(); i++) {
                Product p = Constants.productsToDisplay.get(i);
                // imagesToSync maps a product id to its extra image URLs; null and empty URLs are
                // skipped.
                if (AppProperty.imagesToSync.get(p.getProductId()) != null) {
                    ArrayList<String> imagesArray = AppProperty.imagesToSync.get(p.getProductId());
                    if (imagesArray != null)
                        for (String image : imagesArray) {
                            if (image != null && !image.equals(""))
                                imageLoader.loadImageSync(image, syncoptions);
                        }
                }

                if (p.getImageURL() != null && !p.getImageURL().equals("")) {
                    imageLoader.loadImageSync(p.getImageURL(), syncoptions);
                }
            }
        } else
            MessageUpdater.errorMsg(progressHandler);
    }

    /**
     * Delegates to hideAppBar, which does both the showing and the hiding.
     */
    public void showAppBar() {
        hideAppBar();
    }

    /**
     * Sets section visibility from feature flags and list sizes; it only ever shows the
     * hidden-category and seller blocks, never hides them. The sub category check runs after the
     * promo and banner checks so it wins: with either sub category flag set, promo, banner and
     * filter sections end hidden whatever the lists hold.
     */
    public void hideAppBar() {
        if (AppProperty.mHidedCategoryList.size() > 0 && UILApplication.getAppFeatures().isShow_hidden_category()) {
            mmHiddenCategoryLyt.setVisibility(View.VISIBLE);
            if (mHidedCategoryAdapter != null)
                mHidedCategoryAdapter.notifyDataSetChanged();
        }
        // With the banner-and-promo split on, each section shows only if refreshPage put something
        // into its list.
        if (UILApplication.getAppFeatures().isShow_banner_and_promo()) {
            if (mBannerList.size() == 0)
                view.findViewById(R.id.banner_layout).setVisibility(View.GONE);
            else {
                view.findViewById(R.id.banner_layout).setVisibility(View.VISIBLE);
                mBannerAdapter.notifyDataSetChanged();
            }

            if (mPromoList.size() == 0)
                view.findViewById(R.id.promo_layout).setVisibility(View.GONE);
            else
                view.findViewById(R.id.promo_layout).setVisibility(View.VISIBLE);
        } else {
            // Without the split, the promo section works from AppProperty.promos directly, copying
            // them into mPromoList when that is empty, and starts auto-advance.
            if (AppProperty.promos.size() == 0)
                view.findViewById(R.id.promo_layout).setVisibility(View.GONE);
            else {
                if (mPromoList.size() == 0) {
                    mPromoList.addAll(AppProperty.promos);
                }
                view.findViewById(R.id.promo_layout).setVisibility(View.VISIBLE);
                animatePromoImages();
            }
        }
        if (UILApplication.getAppFeatures().isShow_home_filter_layout()) {
            view.findViewById(R.id.category_filter_layout).setVisibility(View.VISIBLE);
        }
        if (isSubCat || AppProperty.clickedFromSubCat) {
            view.findViewById(R.id.promo_layout).setVisibility(View.GONE);
            view.findViewById(R.id.banner_layout).setVisibility(View.GONE);
            view.findViewById(R.id.category_filter_layout).setVisibility(View.GONE);
        }

        if (AppProperty.sellersList != null && AppProperty.sellersList.size() > 0 && UILApplication.getAppFeatures().isShow_sellers_in_home()) {
            mSellerListLyt.setVisibility(View.VISIBLE);
        }

        // The promo pager is told its list may have changed.
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    /**
     * For one merchant path only: more than 9 categories give 3 columns with mType 1, 9 or fewer
     * give 1 column with mType 2, and the count is stored. Example: 12 categories give 3 columns;
     * 9 give 1.
     */
    private void setCherryGridNumbers(int categoryCount) {
        if (ClientConfig.merchantPath.equalsIgnoreCase("CHERRYAGENCIES")) {
            if (categoryCount > 9) {
                mType = 1;
                this.mGridView.setNumColumns(3);
                PreferenceManager.setIntPreference(getActivity(), "catGridcoloumn", 3);

            } else {
                mType = 2;
                this.mGridView.setNumColumns(1);
                PreferenceManager.setIntPreference(getActivity(), "catGridcoloumn", 1);
            }
        }
    }

    /**
     * Restarts promo auto-advance with the configured period; stopping first keeps repeated calls
     * from stacking timers.
     */
    void animatePromoImages() {
        timer = 7500;
        // The 7500 ms default is replaced at once by what Util.hasData returns for the
        // promo_animation_time string.
        timer = Util.hasData(getString(R.string.promo_animation_time));
        stopTimer();
        startTimer();
    }

    private void stopTimer() {
        if (mTimer1 != null) {
            mTimer1.cancel();
        }
    }

    /**
     * The Timer's first tick comes after 1 ms, then every timer milliseconds on the Timer's own
     * thread; each tick posts to mTimerHandler and from there onto the UI thread to move the
     * pager. The index counts up and returns to 0 once it passes the size of AppProperty.promos.
     */
    private void startTimer() {
        mTimer1 = new Timer();
        mTt1 = new TimerTask() {
            public void run() {
                mTimerHandler.post(new Runnable() {
                    public void run() {
                        try {
                            currentPromoImage = currentPromoImage + 1;
                            if (currentPromoImage > AppProperty.promos.size())
                                currentPromoImage = 0;

                            MainActivity.activity.runOnUiThread(new Runnable() {

                                public void run() {
                                    pager.setCurrentItem(currentPromoImage);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };

        mTimer1.schedule(mTt1, 1, timer);
    }

    /**
     * Fetches messages in the background and refreshes the menu badge only when at least one
     * message exists.
     */
    public class LoadMessages extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                wsObj.getAllMessages();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (Constants.notificationMessages.size() > 0) {
                    updateMessageCount();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Restores saved carts: when the database holds carts but AppProperty.orderedCart is empty,
     * LoadCartData rebuilds them. A new DatabaseHelper is made on every call; errors are only
     * logged.
     */
    private void loadOrders() {
        try {
            dbHelper = new DatabaseHelper(MainActivity.activity);
            int cartCount = dbHelper.getCartCount();
            if (cartCount > 0 && AppProperty.orderedCart.size() < 1) {
                new LoadCartData().execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a new product list fragment in R.id.frame, on the back stack as IMAGEPAGERGRID so back
     * returns here; home_filter is true for seller picks.
     */
    private void loadProductFragment() {
        Bundle bundle = new Bundle();
        FragmentTransaction fragTran = getFragmentManager().beginTransaction();
        MainActivity.productViewPagerFragment = new ProductViewPagerFragment();
        fragTran.addToBackStack("IMAGEPAGERGRID");
        bundle.putBoolean("home_filter", !isFromCategory);
        MainActivity.productViewPagerFragment.setArguments(bundle);
        fragTran.setCustomAnimations(R.animator.frag_slide_in_right, R.animator.frag_slide_out_left, R.animator.frag_slide_in_left, R.animator.frag_slide_out_right);
        fragTran.replace(R.id.frame, MainActivity.productViewPagerFragment).commitAllowingStateLoss();
    }

    /**
     * Clears all the parallel sub category lists together; they are index-aligned, so clearing
     * only some would pair names with the wrong ids.
     */
    private void clearSubcategory() {
        AppProperty.subCategoryName.clear();
        AppProperty.subCategoryID.clear();
        AppProperty.subCategoryImageURL.clear();
        AppProperty.subCategorySubCatCount.clear();
        AppProperty.subCategoryDescription.clear();
        AppProperty.subCategoryProductCount.clear();
        AppProperty.subCategoryMinQty.clear();
        AppProperty.mSubCategoryList.clear();
    }

    /**
     * Re-sorts the shown categories. Main categories are copied into an array, sorted with
     * SortMainCategories.comparator and written back. Sub categories live in seven parallel lists,
     * so each index is first combined into a Category, the array is sorted and the lists are
     * rewritten in the new order. Both paths move the New Arrivals entry to the end and notify
     * their adapter.
     */
    private void getSortedCategories(boolean isSubCategory) {

        if (!isSubCategory) {

            Category[] catList = new Category[AppProperty.mCategoryList.size()];

            for (int i = 0; i < AppProperty.mCategoryList.size(); i++) {
                catList[i] = AppProperty.mCategoryList.get(i);
            }

            Arrays.sort(catList, SortMainCategories.comparator);

            AppProperty.mCategoryList.clear();
            Category category = null;

            // "New Arrivals" is always moved to the end
            for (Category cat : catList) {
                if (!cat.getCategoryName().equalsIgnoreCase(getString(R.string.new_arrivals))) {
                    AppProperty.mCategoryList.add(cat);
                } else
                    category = cat;
            }

            if (category != null)
                AppProperty.mCategoryList.add(category);

            homeAdapter.notifyDataSetChanged();
        } else {


            // The array is sized by the name list but filled by the id list, so all seven lists
            // must have the same length or the loop below goes out of bounds.
            Category[] catList = new Category[AppProperty.subCategoryName.size()];

            String[] subCategoryID = new String[AppProperty.subCategoryID.size()];
            subCategoryID = AppProperty.subCategoryID.toArray(subCategoryID);

            String[] categoryName = new String[AppProperty.subCategoryName.size()];
            categoryName = AppProperty.subCategoryName.toArray(categoryName);

            String[] subCategoryImageURL = new String[AppProperty.subCategoryImageURL.size()];
            subCategoryImageURL = AppProperty.subCategoryImageURL.toArray(subCategoryImageURL);

            Integer[] SubCategoryGroup = new Integer[AppProperty.subCategorySubCatCount.size()];
            SubCategoryGroup = AppProperty.subCategorySubCatCount.toArray(SubCategoryGroup);

            Integer[] subCategoryMinQty = new Integer[AppProperty.subCategoryMinQty.size()];
            subCategoryMinQty = AppProperty.subCategoryMinQty.toArray(subCategoryMinQty);

            String[] subCategoryDescription = new String[AppProperty.subCategoryDescription.size()];
            subCategoryDescription = AppProperty.subCategoryDescription.toArray(subCategoryDescription);

            String[] subCategoryProductCount = new String[AppProperty.subCategoryProductCount.size()];
            subCategoryProductCount = AppProperty.subCategoryProductCount.toArray(subCategoryProductCount);

            for (int i = 0; i < AppProperty.subCategoryID.size(); i++) {
                catList[i] = new Category(subCategoryID[i], categoryName[i], subCategoryImageURL[i], SubCategoryGroup[i], subCategoryDescription[i], subCategoryProductCount[i], subCategoryMinQty[i]);
            }

            // Example: with a comparator that puts A before B, names [B, New Arrivals, A] with ids
            // [2, 9, 1] come back as [A, B, New Arrivals] with ids [1, 2, 9], each name keeping
            // its own id, image and counts.
            Arrays.sort(catList, SortMainCategories.comparator);

            AppProperty.subCategoryName.clear();
            AppProperty.subCategoryID.clear();
            AppProperty.subCategoryImageURL.clear();
            AppProperty.subCategorySubCatCount.clear();
            AppProperty.subCategoryDescription.clear();
            AppProperty.subCategoryProductCount.clear();
            AppProperty.subCategoryMinQty.clear();
            Category category = null;
            for (Category cat : catList) {
                if (!cat.getCategoryName().equalsIgnoreCase(getString(R.string.new_arrivals))) {
                    AppProperty.subCategoryName.add(cat.getCategoryName());
                    AppProperty.subCategoryID.add(String.valueOf(cat.getCategoryId()));
                    AppProperty.subCategoryImageURL.add(cat.getImageURL());
                    AppProperty.subCategorySubCatCount.add(cat.getSubCatCount());
                    AppProperty.subCategoryDescription.add(cat.getCategoryDescription());
                    AppProperty.subCategoryProductCount.add(String.valueOf(cat.getProductCount()));
                    AppProperty.subCategoryMinQty.add(cat.getMinQuantity());
                } else
                    category = cat;
            }

            // New Arrivals, when present, is written last in all seven lists.
            if (category != null) {
                AppProperty.subCategoryName.add(category.getCategoryName());
                AppProperty.subCategoryID.add(String.valueOf(category.getCategoryId()));
                AppProperty.subCategoryImageURL.add(category.getImageURL());
                AppProperty.subCategorySubCatCount.add(category.getSubCatCount());
                AppProperty.subCategoryDescription.add(category.getCategoryDescription());
                AppProperty.subCategoryProductCount.add(String.valueOf(category.getProductCount()));
                AppProperty.subCategoryMinQty.add(category.getMinQuantity());
            }
            subCatAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Fetches categories from the network, by department when one is selected, and refreshPage
     * draws them. Before fetching it clears the hidden-category list and leaves sub category mode.
     */
    public class LoadCategories extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppProperty.mHidedCategoryList.clear();
            isSubCat = false;
            try {
                if (!isProgressShowing()) {
                    showProgressDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // An empty selDepartment means no department filter; it must not be null here.
                if (!AppProperty.selDepartment.equals("")) {
                    wsObj.getAllCategoriesByRef(AppProperty.selDepartment);
                } else {
                    wsObj.getAllCategories();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            dissmissProgressDialog();
            refreshPage();
        }
    }

    /**
     * Fetches promo codes, after which refreshPromos continues the chain into loadCategories.
     */
    public class LoadPromoCodes extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            try {
                if (!isProgressShowing()) {
                    showProgressDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                wsObj.getAllPromoCodes();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            dissmissProgressDialog();
            refreshPromos();
            super.onPostExecute(result);
        }
    }

    /**
     * Second link of the chain. With categories disabled it goes straight to refreshPage. Online,
     * an offline-mode login or an empty cache fetches through LoadCategories; otherwise the cached
     * rows replace mCategoryList and refreshPage runs at once. Without internet it only shows a
     * message and the chain stops there.
     */
    private void loadCategories() {

        if (UILApplication.getAppFeatures().isShow_categories()) {
            openDB();
            if (wsObj.isInternetOn()) {
                if (AppProperty.loginStatus.equals("offline") || dbHelper.getCategoryCountOnline() <= 0) {
                    try {
                        new LoadCategories().execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    AppProperty.mCategoryList.clear();
                    AppProperty.mHidedCategoryList.clear();
                    // The field receives a new list object from the database rather than being
                    // refilled.
                    AppProperty.mCategoryList = dbHelper.getCategoryDataOnline();
                    refreshPage();
                }
            } else {
                wsObj.displayMessage(coordinatorLayout, MessageList.msgErrorinConn, 1);
            }
        } else
            refreshPage();
    }

    /**
     * First link of the chain: online, promos come from LoadPromoCodes under an offline-mode login
     * or when nothing is cached, otherwise from the database, and both routes end in
     * refreshPromos. Without internet the chain stops with a message.
     */
    private void loadPromos() {
        openDB();
        if (wsObj.isInternetOn()) {
            if (AppProperty.loginStatus.equals("offline") || dbHelper.getPromoCountOnline() <= 0) {
                try {
                    new LoadPromoCodes().execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                AppProperty.promos.clear();
                // The promo field receives a new list object from the database.
                AppProperty.promos = dbHelper.getPromoDataOnline();
                refreshPromos();
            }
        } else {
            wsObj.displayMessage(coordinatorLayout, MessageList.msgErrorinConn, 1);
        }
    }

    /**
     * Last link of the chain. It splits AppProperty.promos by type (types banner, other, banner
     * give two banners and one promo), shows the sections, loads sellers and the product strip,
     * draws the grid or the retry dialog, and finally handles any pending deep link. The promo
     * lists are appended to, not replaced; clearData is what empties them between loads.
     */
    private void refreshPage() {
        try {
            if (UILApplication.getAppFeatures().isShow_banner_and_promo()) {
                for (Promo promo : AppProperty.promos) {
                    if (promo.getPromoType().equalsIgnoreCase("banner"))
                        mBannerList.add(promo);
                    else
                        mPromoList.add(promo);
                }
            } else {
                mPromoList.addAll(AppProperty.promos);
            }
            // showAppBar runs before the category check, so promo sections appear even when
            // categories then fail to load.
            showAppBar();
            animatePromoImages();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (AppProperty.mHidedCategoryList.size() > 0 && UILApplication.getAppFeatures().isShow_hidden_category()) {
            mmHiddenCategoryLyt.setVisibility(View.VISIBLE);
            if (mHidedCategoryAdapter != null)
                mHidedCategoryAdapter.notifyDataSetChanged();
        }
        // At most one path starts the product strip: when any seller option is on, loadSellers
        // runs and refreshSellers starts LoadProductsFilters; when none is, the check below starts
        // it here.
        loadSellers();
        if (!ClientConfig.isAppSellerBased && !UILApplication.getAppFeatures().isShow_seller_name() && !UILApplication.getAppFeatures().isShow_sellers_in_home() && ClientConfig.filter_category_id > 0) {
            if (wsObj.isInternetOn())
                new LoadProductsFilters().execute();
        }

        try {
            // No categories after loading shows the retry dialog, with a connection message after
            // a socket exception and a not-available message otherwise.
            if (AppProperty.mCategoryList.size() == 0) {
                if (AppProperty.socketException) {
                    reasonMessage = MessageList.msgErrorinConn;
                    if (UILApplication.getAppFeatures().isShow_categories()) {
                        showDialog();
                    }
                } else {
                    reasonMessage = MessageList.msgCategoryNA;
                    if (UILApplication.getAppFeatures().isShow_categories()) {
                        showDialog();
                    }
                }
            } else {
                // With categories present, messages load when online, sections are shown, the grid
                // adapter for the current mode is set and saved carts are restored.
                if (wsObj.isOnline())
                    new LoadMessages().execute();
                showAppBar();

                setCherryGridNumbers(AppProperty.mCategoryList.size());

                if (isSubCat || AppProperty.clickedFromSubCat) {

                    mGridView.setAdapter(subCatAdapter);
                    subCatAdapter.notifyDataSetChanged();
                } else {

                    mGridView.setAdapter(homeAdapter);
                    homeAdapter.notifyDataSetChanged();
                }
                loadOrders();
            }
            // Deep links are handled after the grid is filled so their ids can be matched against
            // it.
            deepLinkHandler();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads sellers when the app is seller based or either seller feature is on: from the network
     * under an offline-mode login or an empty cache, else from the database. The sellers map is
     * keyed by each seller's user id parsed as an int, so every cached id must be numeric.
     */
    private void loadSellers() {
        if (ClientConfig.isAppSellerBased || UILApplication.getAppFeatures().isShow_seller_name() || UILApplication.getAppFeatures().isShow_sellers_in_home()) {
            openDB();
            if (wsObj.isInternetOn()) {
                if (AppProperty.loginStatus.equals("offline") || dbHelper.getSellersCountOnline() <= 0) {
                    try {
                        new LoadSellers().execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    AppProperty.sellers.clear();
                    AppProperty.sellersList.clear();
                    AppProperty.sellersList = dbHelper.getSellersDataOnline();
                    for (Customer seller : AppProperty.sellersList)
                        AppProperty.sellers.put(Integer.parseInt(seller.getCustUserId()), seller);
                    refreshSellers();
                }
            } else {
                wsObj.displayMessage(coordinatorLayout, MessageList.msgErrorinConn, 1);
            }
        }
    }

    /**
     * Stops the refresh spinner, then moves on from promos to categories.
     */
    private void refreshPromos() {
        mSwipeRefreshLyt.setRefreshing(false);
        loadCategories();
    }

    /**
     * Ends the shimmer placeholder and shows sellers when any exist and the home seller feature is
     * on. A new adapter is built because AppProperty.sellersList may now be a different list
     * object; a tap records the seller id and opens that seller's products.
     */
    private void refreshSellers() {
        mShimmerViewContainer.stopShimmerAnimation();
        mShimmerViewContainer.setVisibility(View.GONE);
        if (AppProperty.sellersList != null && AppProperty.sellersList.size() > 0 && UILApplication.getAppFeatures().isShow_sellers_in_home()) {
            mSellerListLyt.setVisibility(View.VISIBLE);
            mSellerListAdapter = new HomeSellerListAdapter(getActivity(), AppProperty.sellersList, new RecyclerListner() {
                @Override
                public void OnClickItem(View view, int position) {
                    AppProperty.sellerId = Integer.parseInt(AppProperty.sellersList.get(position).getCustUserId());
                    moveToProducts(position, true, false);
                }
            });

            mSellerListRv.setItemAnimator(new DefaultItemAnimator());
            mSellerListRv.setAdapter(mSellerListAdapter);
            ViewCompat.setNestedScrollingEnabled(mSellerListRv, false);
        } else {
            mSellerListLyt.setVisibility(View.GONE);

        }
        // The product strip for the configured filter category loads after sellers.
        if (ClientConfig.filter_category_id > 0) {
            if (wsObj.isInternetOn())
                new LoadProductsFilters().execute();
        }
    }

    /**
     * Shows the shimmer placeholder while sellers are fetched; the background step repeats the
     * same feature check.
     */
    public class LoadSellers extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            try {
                mShimmerViewContainer.setVisibility(View.VISIBLE);
                mShimmerViewContainer.startShimmerAnimation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                if (ClientConfig.isAppSellerBased || UILApplication.getAppFeatures().isShow_seller_name() || UILApplication.getAppFeatures().isShow_sellers_in_home()) {
                    wsObj.getAllSellers();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            refreshSellers();
        }
    }

    /**
     * Loads products for AppProperty.selCatId with currentCounter 0 and limitForDataSize 20, then
     * opens the product list when any arrive. The notification category and product ids are
     * cleared after the fetch.
     */
    public class LoadProducts extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                if (!isProgressShowing()) {
                    showProgressDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                AppProperty.currentCounter = 0;
                AppProperty.limitForDataSize = 20;
                AppProperty.isClearFilter = true;
                wsObj.getAllProductsWithPagination(AppProperty.selCatId);
                AppProperty.notificationCatId = 0;
                AppProperty.notificationPId = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                dissmissProgressDialog();
                // On success it leaves sub category mode, sets both clear-filter flags and clears
                // the sub category lists when that feature is off.
                if (!AppProperty.socketException) {
                    if (Constants.productsToDisplay.size() > 0) {
                        isSubCat = false;
                        ProductViewPagerFragment.clickedClearFliter = true;
                        AppProperty.isClearFilter = true;
                        if (!UILApplication.getAppFeatures().isShow_sub_category()) {
                            clearSubcategory();
                        }
                        loadProductFragment();
                    } else
                        wsObj.displayMessage(coordinatorLayout, "No Items Found", 1);
                } else
                    wsObj.displayMessage(coordinatorLayout, MessageList.msgErrorinConn, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the home product strip from ClientConfig.filter_category_id with currentCounter 0 and
     * limitForDataSize 10. It shares Constants.productsToDisplay with the other product loads and
     * copies the result into mProductFIlters.
     */
    public class LoadProductsFilters extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                if (!isProgressShowing()) {
                    showProgressDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                AppProperty.currentCounter = 0;
                AppProperty.limitForDataSize = 10;
                AppProperty.isClearFilter = true;
                wsObj.getAllProductsWithPagination(ClientConfig.filter_category_id);
                AppProperty.notificationCatId = 0;
                AppProperty.notificationPId = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            mProductFIlters.clear();
            try {
                dissmissProgressDialog();
                if (!AppProperty.socketException) {
                    if (Constants.productsToDisplay.size() > 0) {
                        view.findViewById(R.id.product_by_category_lyt).setVisibility(View.VISIBLE);
                        mProductFIlters.clear();
                        mProductFIlters.addAll(Constants.productsToDisplay);
                        mProductFilterAdapter.notifyDataSetChanged();
                    }
                } else
                    wsObj.displayMessage(coordinatorLayout, MessageList.msgErrorinConn, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resets the selection state and empties categories, sub category names, promos, sellers and
     * product data before a full reload; the hidden-category list is cleared by LoadCategories
     * instead.
     */
    private void clearData() {

        AppProperty.mCategoryList.clear();
        AppProperty.subCategoryName.clear();

        isSubCat = false;
        AppProperty.clickedFromSubCat = false;

        AppProperty.backPress = 1;
        AppProperty.selCatId = 0;
        AppProperty.selCatSubCount = 0;
        AppProperty.selCatProdCount = 0;
        AppProperty.selected = "Name";
        clickedFromSearch = false;
        ProductViewPagerFragment.scrollPos = 0;
        AppProperty.selCat = "";
        android.preference.PreferenceManager.getDefaultSharedPreferences(MainActivity.activity).edit().remove("MYLABEL").apply();
        Constants.productData.clear();
        AppProperty.promos.clear();
        // Seller paging restarts at 0 together with the emptied seller lists.
        AppProperty.currentCounterSeller = 0;
        AppProperty.sellersList.clear();
        AppProperty.sellers.clear();
        mPromoList.clear();
        mBannerList.clear();
        // The pagers must hear of the emptied lists before they are laid out again.
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
        if (mBannerAdapter != null)
            mBannerAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds carts restored from the database with current prices. The background step collects
     * the distinct product ids of all carts and fetches those products; onPostExecute updates
     * stored prices, rewrites each cart line's seven price fields and amount, saves each cart back
     * and refreshes the badge.
     */
    public class LoadCartData extends AsyncTask<Void, Void, Void> {
        int count = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isProgressShowing()) {
                showProgressDialogs("Updating cart");
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                openDB();
                // getCartData returns a count; AppProperty.orderedCart is read right after it.
                count = dbHelper.getCartData();
                if (count > 0) {
                    Constants.cart_products.clear();
                    if (AppProperty.orderedCart.size() > 0) {
                        ArrayList<String> productIds = new ArrayList<>();
                        String productIdArrayString = "";
                        for (int i = 0; i < AppProperty.orderedCart.size(); i++) {

                            int key = AppProperty.orderedCart.keyAt(i);

                            ArrayList<Cart> carts_stored = AppProperty.orderedCart.get(key).getCarts();

                            for (Cart c : carts_stored) {
                                // Ids are de-duplicated across carts: carts holding products 12, 7
                                // and 12 give the id string "12,7".
                                if (!productIds.contains(String.valueOf(c.getCartProductId())))
                                    productIds.add(String.valueOf(c.getCartProductId()));
                            }

                        }
                        for (String idtoLoad : productIds) {
                            if (productIdArrayString.isEmpty())
                                productIdArrayString = idtoLoad;
                            else
                                productIdArrayString = productIdArrayString + "," + idtoLoad;
                        }
                        // No request is made when no cart has any line.
                        if (!productIdArrayString.isEmpty()) {
                            wsObj.getAllProductsByIds(productIdArrayString);
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            dissmissProgressDialog();
            AppProperty.orderedLoadCart.clear();
            // Stored order prices are refreshed from each fetched product's price to show, except
            // for one merchant path, which instead fills missing prices from the database below.
            for (Product p : Constants.productsToDisplay) {
                if (!ClientConfig.merchantPath.equalsIgnoreCase("GLITIANI"))
                    dbHelper.updateOrderPrice(String.valueOf(p.getProductId()), p.getPriceToShow());
            }

            // Walks every cart and every line; for each line it finds the fetched product with the
            // same id and, among that product's ProductData variants, the one whose id matches the
            // line's data id.
            for (int k = 0; k < AppProperty.orderedCart.size(); k++) {
                ArrayList<Cart> carts_stored = new ArrayList<>();
                float amount = 0;
                int key = AppProperty.orderedCart.keyAt(k);
                OrderedCart orderedCart = AppProperty.orderedCart.get(key);

                for (Cart c : orderedCart.getCarts()) {
                    ArrayList<ProductData> pData = null;
                    for (int i = 0; i < Constants.productsToDisplay.size(); i++) {
                        Product p = Constants.productsToDisplay.get(i);
                        pData = null;
                        // A product with no ProductData entry is skipped; a copy of its variant
                        // list is read, not the stored one.
                        if (Constants.productData.get(p.getProductId()) != null)
                            pData = new ArrayList<>(Constants.productData.get(p.getProductId()));
                        if (c.getCartProductId() == p.getProductId() && pData != null) {

                            for (int j = 0; j < pData.size(); j++) {
                                if (c.getCartDataId() == pData.get(j).getId()) {
                                    try {
                                        // Each price field becomes "" when the variant's price is
                                        // 0 or reading it fails, and its Util.formater text
                                        // otherwise.
                                        if (pData.get(j).getPrice1() == 0.0 && pData.get(j).getPrice1() == 0.0 && pData.get(j).getPrice1() == 0.0) {
                                            c.setCartPrice1("");
                                        } else {
                                            c.setCartPrice1((Util.formater.format(pData.get(j).getPrice1())));
                                        }
                                    } catch (Exception e) {
                                        c.setCartPrice1("");
                                    }
                                    try {
                                        if (pData.get(j).getPrice2() == 0.0 && pData.get(j).getPrice2() == 0.0 && pData.get(j).getPrice2() == 0.0) {
                                            c.setCartPrice2("");
                                        } else {
                                            c.setCartPrice2((Util.formater.format(pData.get(j).getPrice2())));
                                        }
                                    } catch (Exception e) {
                                        c.setCartPrice2("");
                                    }

                                    try {
                                        if (pData.get(j).getPrice3() == 0.0 && pData.get(j).getPrice3() == 0.0 && pData.get(j).getPrice3() == 0.0) {
                                            c.setCartPrice3("");
                                        } else {
                                            c.setCartPrice3((Util.formater.format(pData.get(j).getPrice3())));
                                        }
                                    } catch (Exception e) {
                                        c.setCartPrice3("");
                                    }

                                    try {
                                        if (pData.get(j).getPrice4() == 0.0 && pData.get(j).getPrice4() == 0.0 && pData.get(j).getPrice4() == 0.0) {
                                            c.setCartPrice4("");
                                        } else {
                                            c.setCartPrice4((Util.formater.format(pData.get(j).getPrice4())));
                                        }
                                    } catch (Exception e) {
                                        c.setCartPrice4("");
                                    }

                                    try {
                                        if (pData.get(j).getPrice5() == 0.0 && pData.get(j).getPrice5() == 0.0 && pData.get(j).getPrice5() == 0.0) {
                                            c.setCartPrice5("");
                                        } else {
                                            c.setCartPrice5((Util.formater.format(pData.get(j).getPrice5())));
                                        }
                                    } catch (Exception e) {
                                        c.setCartPrice5("");
                                    }

                                    try {
                                        if (pData.get(j).getPrice6() == 0.0 && pData.get(j).getPrice6() == 0.0 && pData.get(j).getPrice6() == 0.0) {
                                            c.setCartPrice6("");
                                        } else {
                                            c.setCartPrice6((Util.formater.format(pData.get(j).getPrice6())));
                                        }
                                    } catch (Exception e) {
                                        c.setCartPrice6("");
                                    }
                                    try {
                                        if (pData.get(j).getPrice7() == 0.0 && pData.get(j).getPrice7() == 0.0 && pData.get(j).getPrice7() == 0.0) {
                                            c.setCartPrice7("");
                                        } else {
                                            c.setCartPrice7((Util.formater.format(pData.get(j).getPrice7())));
                                        }
                                    } catch (Exception e) {
                                        c.setCartPrice7("");
                                    }

                                    // The line amount uses price1 only: price1 "12.5" with
                                    // quantity "3" gives 37.5, formatted by Util.formater; an
                                    // empty price1 leaves the amount at 0.
                                    amount = 0;
                                    String price = c.getCartPrice1();
                                    if (!price.equals("")) {
                                        amount = amount + Float.parseFloat(price) * Integer.parseInt(c.getCartQty());
                                    }
                                    c.setCartAmount(Util.formater.format(amount));
                                }

                                // For that merchant path, a missing or non-positive price1 is
                                // taken from the stored order price.
                                if (ClientConfig.merchantPath.equalsIgnoreCase("GLITIANI")) {
                                    if (c.getCartPrice1() != null && !c.getCartPrice1().equalsIgnoreCase("")) {
                                        if (Double.parseDouble(c.getCartPrice1()) <= 0.0) {
                                            c.setCartPrice1(dbHelper.getOrderPrice(String.valueOf(c.getCartProductId())));
                                        }
                                    } else {
                                        c.setCartPrice1(dbHelper.getOrderPrice(String.valueOf(c.getCartProductId())));
                                    }
                                }
                            }
                        }
                    }
                    // Every line is kept, matched or not; productInfo holds the cart's rebuilt
                    // lines under its key.
                    carts_stored.add(c);

                    AppProperty.productInfo.put(key, carts_stored);
                }
                // The rebuilt lines are saved, and the cart is put back under the same key with
                // its original tax type.
                dbHelper.updateData(String.format("%d", key), 0, AppProperty.productInfo.get(key));

                AppProperty.orderedCart.remove(key);
                AppProperty.orderedCart.put(key, new OrderedCart(carts_stored, orderedCart.getTaxType()));

            }
            // The carts are read back from the database, and the badge changes only when at least
            // one exists.
            dbHelper.getCartData();
            if (AppProperty.orderedCart.size() > 0)
                badgeCart.setText(String.format("%d", AppProperty.orderedCart.size()));
        }

    }

    /**
     * Offline caching, run on the thread started by threading. It needs internet, no socket
     * exception and a non-empty category list; it deletes cached search, product and sub category
     * data, then for each category caches its image and product data, through its sub categories
     * when it has any, with one progress message per category. Promo codes for the user are
     * fetched afterwards whenever online.
     */
    public void syncData() {
        try {
            if (wsObj.isInternetOn()) {
                if (!AppProperty.socketException && AppProperty.mCategoryList.size() > 0) {

                    cachingstartnotify();
                    openDB();

                    try {
                        // Failures deleting old cache data are logged and caching goes on over
                        // what remains.
                        dbHelper.deleteAllSearchProductData();
                        dbHelper.deleteAllProductInfoData();
                        dbHelper.deleteAllSubCatData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Integer step per category on a 0 to 100 bar: 4 categories give 25, 3 give 33
                    // and end at 99, and more than 100 categories give a step of 0.
                    AppProperty.increment = 100 / AppProperty.mCategoryList.size();

                    for (int i = 0; i < AppProperty.mCategoryList.size(); i++) {

                        if (wsObj.isInternetOn()) {
                            // A category whose id is 9999 is skipped entirely: no image, no data
                            // and no progress step.
                            if (!String.valueOf(AppProperty.mCategoryList.get(i).getCategoryId()).equals("9999")) {
                                if (AppProperty.mCategoryList.get(i).getImageURL() != null && !AppProperty.mCategoryList.get(i).getImageURL().equals("")) {

                                    try {
                                        this.imageLoader.loadImageSync(AppProperty.mCategoryList.get(i).getImageURL(), syncoptions);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // With sub categories, the raw sub category data is stored, and
                                // the AppProperty sub category lists as they stand after
                                // getSubCategoriesToSync drive one product fetch per sub category.
                                if (AppProperty.mCategoryList.get(i).getSubCatCount() > 0) {
                                    String SubCatData = wsObj.getSubCategoriesToSync(AppProperty.mCategoryList.get(i).getCategoryId());
                                    if (SubCatData != null)
                                        dbHelper.InsertSubCategoryData(String.valueOf(AppProperty.mCategoryList.get(i).getCategoryId()), SubCatData);

                                    if (AppProperty.subCategoryID.size() > 0) {
                                        for (int j = 0; j < AppProperty.subCategoryID.size(); j++) {
                                            if (AppProperty.subCategoryImageURL.get(j) != null && !AppProperty.subCategoryImageURL.get(j).equals(""))
                                                this.imageLoader.loadImageSync(AppProperty.subCategoryImageURL.get(j), syncoptions);
                                            // selCat is set before each fetch so progressHandler's
                                            // title names the category being cached.
                                            AppProperty.selCat = AppProperty.subCategoryName.get(j);

                                            String productData = wsObj.getAllProductstoSync(Integer.parseInt(AppProperty.subCategoryID.get(j)));

                                            addProductDataSync(AppProperty.subCategoryID.get(j), productData);
                                        }
                                    }
                                } else {
                                    AppProperty.selCat = AppProperty.mCategoryList.get(i).getCategoryName();

                                    String productData = wsObj.getAllProductstoSync(AppProperty.mCategoryList.get(i).getCategoryId());

                                    addProductDataSync(String.valueOf(AppProperty.mCategoryList.get(i).getCategoryId()), productData);
                                }
                                // One progress message per category, or an error message after a
                                // socket exception.
                                if (!AppProperty.socketException) {
                                    MessageUpdater.messageUpdater(progressHandler);
                                } else {
                                    MessageUpdater.errorMsg(progressHandler);
                                }
                            }
                        } else {
                            // If the connection drops mid-loop, the dialog is closed and a
                            // connection message shown.
                            dialog.dismiss();
                            wsObj.displayMessage(coordinatorLayout, MessageList.msgErrorinConn, 1);
                        }
                    }

                    // The end notification reports success only when no socket exception is set.
                    cachingclosenotify(false);
                    dbHelper.closeDBConnection(false);
                    if (dialog.isShowing())
                        dialog.dismiss();
                    // An empty category list at this point triggers a reload; otherwise only the
                    // hidden-category strip is redrawn.
                    if (AppProperty.mCategoryList.size() <= 0) {
                        loadCategories();
                    } else {
                        // syncData runs on a worker thread; the list is redrawn on the main thread.
                        if (mHidedCategoryAdapter != null)
                            handler.post(new Runnable() {
                                public void run() {
                                    mHidedCategoryAdapter.notifyDataSetChanged();
                                }
                            });
                    }

                }
                try {
                    wsObj.getAllPromoCodesForUser();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the full category data, stores it in the database, then starts the caching thread
     * sized by AppProperty.mCategoryList.
     */
    public class SyncData extends AsyncTask<Void, Void, Void> {
        public ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                progressDialog = ProgressDialog.show(MainActivity.activity, "", "Please Wait...", true, false);
                progressDialog.setCancelable(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Exceptions while fetching or storing are logged; onPostExecute starts caching
                // regardless.
                String catData = wsObj.getAllCategoriestoSync();
                openDB();
                dbHelper.InsertCategoryData(catData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                progressDialog.dismiss();
                threading(AppProperty.mCategoryList.size());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Reads pending orders from the database; when any exist, threadingforOrderSync sends them,
     * otherwise a message says there is nothing to sync.
     */
    public class SyncOrders extends AsyncTask<Void, Void, Void> {
        public ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                progressDialog = ProgressDialog.show(MainActivity.activity, "Syncing Orders", "Please Wait...", true, false);
                progressDialog.setCancelable(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                openDB();
                dbHelper.GetPendingOrderData("All");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // When getPendingData returns true, the size of DatabaseHelper.orderList sets the
                // bar's maximum.
                if (dbHelper.getPendingData()) {
                    threadingforOrderSync(DatabaseHelper.orderList.size());
                } else {
                    wsObj.displayMessage(mGridView, "No Offline Orders Available to Sync", 2);
                }
                // The loading spinner is closed only after the sync dialog has been opened.
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * syncType is set before the task starts so progress and notification wording speak of orders.
     */
    public void syncOfflineOrders() {
        syncType = "order";
        try {
            if (wsObj.isOnline()) {
                new SyncOrders().execute();
            } else {
                wsObj.displayMessage(view, MessageList.msgNoInternetConn, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caching is offered only when the buyer's offline mode is "true"; syncType becomes "data"
     * first.
     */
    public void syncOfflineData() {
        if (AppProperty.buyerOfflineMode.equalsIgnoreCase("true")) {
            syncType = "data";
            try {
                if (wsObj.isOnline()) {
                    new SyncData().execute();
                } else {
                    wsObj.displayMessage(view, MessageList.msgNoInternetConn, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            wsObj.displayMessage(view, MessageList.msgFeaturenotAvl, 1);
    }

    /**
     * Sends offline orders one by one on the sync thread, reading DatabaseHelper.orderList,
     * offlineOrderList and poNum at the same index k. Orders already marked synced count as sent
     * without a request; a sent order is marked synced and advances the bar. Losing internet, a
     * socket exception or a returned id of 0 or less stops the loop, sets the failure flag and
     * leaves later orders pending. Example: with 3 orders where the second fails, the first is
     * marked synced and the end notification reports partial success.
     */
    public void syncPendingOrders() {
        try {
            cachingstartnotify();
            openDB();
            // true when syncing stopped before all orders were sent
            boolean syncStatusValue = false;
            int syncIdvalue;
            // Each order is one step on a bar whose maximum is the order count.
            AppProperty.increment = 1;
            for (int k = 0; k < DatabaseHelper.orderList.size(); k++) {
                if (!wsObj.isInternetOn()) {
                    dialog.dismiss();
                    wsObj.displayMessage(coordinatorLayout, MessageList.msgErrorinConn, 1);
                    syncStatusValue = true;
                    break;
                }

                AppProperty.selOrderNum = k;
                syncIdvalue = 0;
                // The status is compared with the R.string.synced text, the same string passed to
                // UpdateOrderData below, so reruns skip orders already sent.
                if (!DatabaseHelper.offlineOrderList.get(k).getStatus().equalsIgnoreCase(UILApplication.getAppContext().getString(R.string.synced))) {
                    syncIdvalue = wsObj.createQuoteRequesttoSync(DatabaseHelper.orderList.get(k));
                } else {
                    syncIdvalue = 1;
                }

                if (AppProperty.socketException) {
                    MessageUpdater.errorMsg(progressHandler);
                    syncStatusValue = true;
                    break;
                } else if (syncIdvalue <= 0) {
                    MessageUpdater.errorMsg(progressHandler);
                    syncStatusValue = true;
                    break;
                } else {
                    dbHelper.UpdateOrderData("", "" + String.valueOf(DatabaseHelper.poNum.get(k)), UILApplication.getAppContext().getString(R.string.synced));
                    MessageUpdater.messageUpdater(progressHandler);
                }
            }
            // A true flag selects the unsuccessful wording in the end notification.
            cachingclosenotify(syncStatusValue);


            if (dialog.isShowing())
                dialog.dismiss();
            if (AppProperty.mCategoryList.size() <= 0) {
                loadCategories();
            } else {
                if (mHidedCategoryAdapter != null)
                    mHidedCategoryAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the helper once with the application context; later calls reuse it.
     */
    public void openDB() {
        if (dbHelper == null) {
            dbHelper = new DatabaseHelper(UILApplication.getAppContext());
        }
    }

    /**
     * Opens the cart fragment only when at least one cart exists, on the back stack as QUERYCART;
     * otherwise a message says the cart is empty.
     */
    private void goToCart() {
        AppProperty.pageviewed = "category";
        if (AppProperty.orderedCart.size() > 0) {
            FragmentTransaction fragTran = getFragmentManager().beginTransaction();
            QueryCartFragment queryCartFragment = new QueryCartFragment();

            fragTran.addToBackStack("QUERYCART");
            fragTran.setCustomAnimations(R.animator.frag_slide_in_right, R.animator.frag_slide_out_left, R.animator.frag_slide_in_left, R.animator.frag_slide_out_right);
            fragTran.replace(R.id.frame, queryCartFragment).commitAllowingStateLoss();
        } else {
            wsObj.displayMessage(coordinatorLayout, "No Items added to Cart", 1);
        }
    }

    /**
     * Fetches filter options across all categories and opens the image search screen with them.
     */
    public class LoadFilterOptions extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isProgressShowing())
                showProgressDialog();
        }

        @Override
        protected String doInBackground(String... params) {
            String response = null;
            try {
                // GET URL built from the lowercased merchant path, the stored login id and
                // password URL-encoded as UTF-8, and categoryId 0.
                String url = "https://webadmin.catalog.example/" + ClientConfig.merchantPath.toLowerCase()
                        + "/GetFilterOptions?username=" + URLEncoder.encode(PreferenceManager.getUserPreference(getActivity(), "loginid", ""), "UTF-8")
                        + "&password=" + URLEncoder.encode(PreferenceManager.getUserPreference(getActivity(), "password", ""), "UTF-8") + "&categoryId=" + 0;

                HttpConnector httpConnector = new HttpConnector();
                response = httpConnector.sendGet(url);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            mFilterOptionsList.clear();

            try {
                dissmissProgressDialog();
                if (response != null) {

                    // The response carries a status and a filterData object whose keys are filter
                    // names.
                    FilterResponse filterResponse = new Gson().fromJson(response, FilterResponse.class);
                    if (filterResponse.getStatus().equalsIgnoreCase("success")) {
                        // filterData must be a non-null JSON object for its entries to be read.
                        if (!filterResponse.getFilterData().isJsonNull() && filterResponse.getFilterData().isJsonObject()) {
                            Set<Map.Entry<String, JsonElement>> entries = filterResponse.getFilterData().entrySet();
                            for (Map.Entry<String, JsonElement> entry : entries) {
                                String keyName = entry.getKey();
                                // maxprice and minprice set the overall price bounds through a
                                // double-to-int cast, so "1499.99" becomes 1499; a value that does
                                // not parse sets the selected bound to 99999 or 0 instead.
                                if (keyName.equalsIgnoreCase("maxprice") || keyName.equalsIgnoreCase("minprice")) {
                                    FilterObjectPrice filterObject = new Gson().fromJson(entry.getValue(), FilterObjectPrice.class);
                                    if (keyName.equalsIgnoreCase("maxprice")) {
                                        try {
                                            AppProperty.allProductOverAllMaxPrice = (int) Double.parseDouble(filterObject.getValue());
                                        } catch (Exception e) {
                                            AppProperty.selected_maxPrice = 99999;
                                            e.printStackTrace();
                                        }
                                    } else {

                                        try {
                                            AppProperty.allProductOverAllMinPrice = (int) Double.parseDouble(filterObject.getValue());
                                        } catch (Exception e) {
                                            AppProperty.selected_minPrice = 0;
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    // Other keys become FilterObject groups, kept only when they
                                    // hold at least one value.
                                    FilterObject filterObject = new Gson().fromJson(entry.getValue(), FilterObject.class);
                                    if (filterObject.getValue() != null && filterObject.getValue().size() > 0) {
                                        mFilterOptionsList.add(filterObject);
                                    }

                                }
                            }


                        }

                        // Any success status opens image search, even when filterData is JSON null
                        // or not an object and the list stays empty.
                        AppProperty.clickedFilterHome = true;
                        startImageSearchActivity();

                    } else {

                        // Other failures show the response's message.
                        wsObj.displayMessage(null, filterResponse.getMessage(), 0);

                        // This exact rejection text, compared after trim and ignoring case,
                        // restarts the app at SplashScreen with a cleared task.
                        if (filterResponse.getMessage().trim().equalsIgnoreCase("Invalid UserID/Password Received!")) {
                            Intent intent = new Intent(getActivity(), SplashScreen.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    }
                } else {
                    wsObj.displayMessage(null, MessageList.msgErrorinConn, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Spinner dialog with the caller's message; it overwrites progressDialog without closing an
     * earlier one, so callers check isProgressShowing first.
     */
    public void showProgressDialogs(String message) {
        this.progressDialog = new ProgressDialog(getActivity());
        this.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setMessage(message);
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();

    }

    /**
     * Same as showProgressDialogs with the fixed text "Please wait...".
     */
    public void showProgressDialog() {
        this.progressDialog = new ProgressDialog(getActivity());
        this.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setMessage("Please wait...");
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();

    }

    /**
     * The field is shared by all tasks, so whichever task finishes first closes the dialog another
     * one opened; setting it to null makes isProgressShowing false again.
     */
    public void dissmissProgressDialog() {
        try {
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
                this.progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * False when no dialog was ever shown or the last one was dismissed.
     */
    public boolean isProgressShowing() {
        if (this.progressDialog != null) {
            return this.progressDialog.isShowing();
        } else {
            return false;

        }

    }

    /**
     * Loads one order's details for a deep link and opens InputQueryCart with them stored in
     * AppProperty.selectedQuoteDetails.
     */
    private class QuoteDetailsLoader extends AsyncTask<Integer, String, QuoteRequest> {
        public ProgressDialog progressDialog;
        /**
         * Taken from the buyer when the task is created; onPreExecute switches to the selected
         * customer when CustomerListForOrders.selCustKey is above 0.
         */
        int userid = AppProperty.buyerUserID;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                progressDialog = ProgressDialog.show(mContext, "Loading Order Details", "Please Wait...", true, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (CustomerListForOrders.selCustKey > 0)
                userid = CustomerListForOrders.selCustKey;
        }

        @Override
        protected QuoteRequest doInBackground(Integer... params) {
            QuoteRequest quoteRequest = wsObj.getQuoteDetails(params[0], userid);
            return quoteRequest;
        }

        @Override
        protected void onPostExecute(QuoteRequest quoteRequest) {
            super.onPostExecute(quoteRequest);

            try {
                // A socket exception takes precedence over the result; a null result means no data
                // for the order.
                if (!AppProperty.socketException) {
                    if (quoteRequest != null) {
                        AppProperty.selectedQuoteDetails = quoteRequest;
                        Intent mIntent = new Intent(mContext, InputQueryCart.class);
                        startActivity(mIntent);
                        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    } else
                        wsObj.displayMessage(null, "No Data Found for this Order", 1);
                } else
                    CommonUtils.showSockerError(1, null);
            } catch (Exception e) {
                e.printStackTrace();
                wsObj.displayMessage(null, "Error!!", 1);
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Every click first resets backPress and empties AppProperty.mFilterList, so each tag button
     * opens the filtered search with exactly one filter.
     */
    @Override
    public void onClick(View v) {
        AppProperty.backPress = 1;
        AppProperty.mFilterList.clear();

        switch (v.getId()) {
            case R.id.materialCart:
                goToCart();
                break;
            case R.id.view_cart_btn:
                goToCart();
                break;

            case R.id.family_btn:
                // Each tag filter is a FilterType built from the same tag string twice plus
                // "additionalData", stored as JSON in mFilterList.
                FilterType filterType4 = new FilterType(getString(R.string.home_filter_tag4), getString(R.string.home_filter_tag4), "additionalData");
                AppProperty.mFilterList.add(new Gson().toJson(filterType4));
                homeFilterImageSearchActivity();
                break;
            case R.id.kids_btn:
                FilterType filterType3 = new FilterType(getString(R.string.home_filter_tag3), getString(R.string.home_filter_tag3), "additionalData");
                AppProperty.mFilterList.add(new Gson().toJson(filterType3));
                homeFilterImageSearchActivity();
                break;
            case R.id.birthday_btn:
                FilterType filterType1 = new FilterType(getString(R.string.home_filter_tag1), getString(R.string.home_filter_tag1), "additionalData");
                AppProperty.mFilterList.add(new Gson().toJson(filterType1));
                homeFilterImageSearchActivity();
                break;
            case R.id.anniversary_btn:
                FilterType filterType2 = new FilterType(getString(R.string.home_filter_tag2), getString(R.string.home_filter_tag2), "additionalData");
                AppProperty.mFilterList.add(new Gson().toJson(filterType2));
                homeFilterImageSearchActivity();
                break;

            case R.id.love_btn:
                FilterType filterType5 = new FilterType(getString(R.string.home_filter_tag5), getString(R.string.home_filter_tag5), "additionalData");
                AppProperty.mFilterList.add(new Gson().toJson(filterType5));
                homeFilterImageSearchActivity();
                break;

            case R.id.corporate_btn:
                FilterType filterType6 = new FilterType(getString(R.string.home_filter_tag6), getString(R.string.home_filter_tag6), "additionalData");
                AppProperty.mFilterList.add(new Gson().toJson(filterType6));
                homeFilterImageSearchActivity();
                break;


            case R.id.filter_icon_7:
                FilterType filterType7 = new FilterType(getString(R.string.home_filter_tag7), getString(R.string.home_filter_tag7), "additionalData");
                AppProperty.mFilterList.add(new Gson().toJson(filterType7));
                homeFilterImageSearchActivity();
                break;

            case R.id.filter_icon_8:
                FilterType filterType8 = new FilterType(getString(R.string.home_filter_tag8), getString(R.string.home_filter_tag8), "additionalData");
                AppProperty.mFilterList.add(new Gson().toJson(filterType8));
                homeFilterImageSearchActivity();
                break;

            case R.id.filter_icon_9:
                FilterType filterType9 = new FilterType(getString(R.string.home_filter_tag9), getString(R.string.home_filter_tag9), "additionalData");
                AppProperty.mFilterList.add(new Gson().toJson(filterType9));
                homeFilterImageSearchActivity();
                break;

        }
    }

    /**
     * Pull-to-refresh is enabled only at offset 0, when the app bar is fully expanded, so a
     * downward drag only refreshes from the top of the page.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset == 0) {
            mSwipeRefreshLyt.setEnabled(true);
        } else {
            mSwipeRefreshLyt.setEnabled(false);
        }
    }

    /**
     * Opens image search with the parsed filter groups: the back stack is cleared first, search
     * state and product lists are reset, and the new fragment is added as IMAGESEARCHGRID.
     * putParcelableArrayList requires FilterObject to be Parcelable.
     */
    public void startImageSearchActivity() {
        Bundle args = new Bundle();
        args.putParcelableArrayList("FILTER_ARRAY", mFilterOptionsList);
        MainActivity.clearBackStack();
        MainActivity.SEARCH_CLICKED = true;
        Constants.productsToDisplay.clear();
        Constants.filteredProductsToDisplay.clear();
        AppProperty.currentCounter = 0;
        MainActivity.searchProductsAutoText.setText("");
        Constants.productsnew.clear();
        ProductViewPagerFragment.clickedClearFliter = true;
        AppProperty.isClearFilter = true;

        FragmentTransaction fragTran = getFragmentManager().beginTransaction();
        MainActivity.imageSearchGridFragment = new ImageSearchGridFragment();
        MainActivity.imageSearchGridFragment.setArguments(args);
        fragTran.addToBackStack("IMAGESEARCHGRID");
        fragTran.setCustomAnimations(R.animator.frag_slide_in_right, R.animator.frag_slide_out_left, R.animator.frag_slide_in_left, R.animator.frag_slide_out_right);
        fragTran.replace(R.id.frame, MainActivity.imageSearchGridFragment).commitAllowingStateLoss();
    }

    /**
     * Opens image search for a home tag or price filter with home_filter true; the filter itself
     * travels in AppProperty.mFilterList or the selected price bounds, not in the arguments.
     */
    public void homeFilterImageSearchActivity() {

        Bundle args = new Bundle();
        MainActivity.clearBackStack();

        // SEARCH_CLICKED is set here only under an offline-mode login.
        if (AppProperty.loginStatus.equalsIgnoreCase("offline"))
            MainActivity.SEARCH_CLICKED = true;
        Constants.productsToDisplay.clear();

        Constants.productsnew.clear();
        Constants.filteredProductsToDisplay.clear();


        ProductViewPagerFragment.clickedClearFliter = true;
        AppProperty.isClearFilter = true;

        FragmentTransaction fragTran = getFragmentManager().beginTransaction();
        MainActivity.imageSearchGridFragment = new ImageSearchGridFragment();

        args.putBoolean("home_filter", true);


        MainActivity.imageSearchGridFragment.setArguments(args);
        fragTran.addToBackStack("IMAGESEARCHGRID");
        fragTran.setCustomAnimations(R.animator.frag_slide_in_right, R.animator.frag_slide_out_left, R.animator.frag_slide_in_left, R.animator.frag_slide_out_right);
        fragTran.replace(R.id.frame, MainActivity.imageSearchGridFragment).commitAllowingStateLoss();
    }

    /**
     * ButterKnife attaches this handler to each listed view id when bind runs in onCreateView;
     * every one of them opens the locate-us menu entry.
     */
    @OnClick({2131297651, 2131297121, 2131296948, 2131297120})
    public void onClickShowAllStores() {

        ((MainActivity) getActivity()).selectedMenuItem(R.id.locate_us_nav);
    }

    /**
     * Caching progress: a 0 to 100 bar whose message says "Category" or "Categories" (4 gives
     * "Caching data for 4 Categories"), followed by syncData on a new thread.
     */
    public void threading(int categoryCount) {
        dialog = new ProgressDialog(MainActivity.activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog = new ProgressDialog(MainActivity.activity, android.R.style.Theme_Material_Light_Dialog);
        } else {
            dialog = new ProgressDialog(MainActivity.activity);
        }
        dialog.setCancelable(false);
        String catName = "Categories";
        if (categoryCount == 1)
            catName = "Category";
        dialog.setTitle("Caching in Progress");
        dialog.setIcon(R.drawable.c_alert);
        dialog.setMessage("Caching data for " + categoryCount + " " + catName + ", Please Wait... ");
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setProgress(0);
        dialog.setMax(100);
        dialog.show();


        new Thread(new Runnable() {
            public void run() {

                syncData();
            }
        }).start();
    }

    /**
     * Posts the start notification under id 1, worded for orders or for caching by syncType. The
     * channel is registered again on each call from API 26 on, and the Notification built first is
     * replaced by the NotificationCompat one before posting.
     */
    public void cachingstartnotify() {

        try {

            mNotificationManager = (NotificationManager) MainActivity.activity.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                String CHANNEL_ID = ClientConfig.merchantPath;

                NotificationChannel mChannel = new NotificationChannel(
                        "caching start channel", CHANNEL_ID, NotificationManager.IMPORTANCE_HIGH);
                mChannel.setDescription("caching channel");
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);
                mChannel.enableVibration(false);
                mChannel.setShowBadge(true);

                mNotificationManager.createNotificationChannel(mChannel);

            }
            notifyDetails = new Notification(R.drawable.c_notify, "Alert!!!", System.currentTimeMillis());

            // To make it ring....
            notifyDetails.defaults = Notification.DEFAULT_ALL;

        } catch (Exception e1) {
            e1.printStackTrace();
        }


        String contentText;
        String contentTitle;
        if (syncType.equals("order")) {
            contentText = "Please wait while your orders are sent. This may take some time.";
            contentTitle = "Sending Orders!!";
        } else {
            contentText = "Please wait while your data is being cached. This may take some time.";
            contentTitle = "Caching Process Started!!";
        }
        long[] vibrate = new long[2];
        vibrate[0] = 1;
        vibrate[1] = 200;
        notifyDetails.vibrate = vibrate;

        Intent intent = new Intent();
        PendingIntent pIntent = PendingIntent.getActivity(MainActivity.activity, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        notifyDetails = new NotificationCompat.Builder(MainActivity.activity)
                .setContentIntent(pIntent).setSmallIcon(R.drawable.c_notify)
                .setTicker("Caching Process Started!!").setWhen(System.currentTimeMillis())
                .setAutoCancel(true).setContentTitle(contentTitle)
                .setContentText(contentText).build();

        mNotificationManager.notify(1, notifyDetails);
    }

    /**
     * Posts the end notification under id 2, so it does not replace the start notice. The success
     * wording needs no socket exception and cachingStatus false; the caching branch also clears
     * AppProperty.isFromInstaPos.
     */
    public void cachingclosenotify(boolean cachingStatus) {
        try {
            mNotificationManager = (NotificationManager) MainActivity.activity.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                String CHANNEL_ID = ClientConfig.merchantPath;

                NotificationChannel mChannel = new NotificationChannel(
                        "caching cancel channel ", CHANNEL_ID, NotificationManager.IMPORTANCE_HIGH);
                mChannel.setDescription("caching cancel channel");
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);
                mChannel.enableVibration(false);
                mChannel.setShowBadge(true);

                mNotificationManager.createNotificationChannel(mChannel);

            }
            notifyDetails = new Notification(R.drawable.c_notify, "Alert!!!", System.currentTimeMillis());

            // To make it ring....
            notifyDetails.defaults = Notification.DEFAULT_ALL;

        } catch (Exception e1) {
            e1.printStackTrace();
        }

        String contentText;
        String contentTitle;

        if (syncType.equals("order")) {
            if (!AppProperty.socketException && !cachingStatus)
                contentText = "Orders Sent Successfully!!";
            else
                contentText = "Syncing Unsuccessfull, Some orders may have been Sent";
            contentTitle = "Sending Orders Complete!!";
        } else {
            if (!AppProperty.socketException && !cachingStatus)
                contentText = "Data Cached Successfully!!  ";
            else
                contentText = "Caching Unsuccessfull, Partial data may have been Cached";
            AppProperty.isFromInstaPos = false;
            contentTitle = "Caching Process Completed!!";
        }
        long[] vibrate = new long[2];
        vibrate[0] = 1;
        vibrate[1] = 200;
        notifyDetails.vibrate = vibrate;

        Intent intent = new Intent();
        PendingIntent pIntent = PendingIntent.getActivity(MainActivity.activity, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        notifyDetails = new NotificationCompat.Builder(MainActivity.activity)
                .setContentIntent(pIntent).setSmallIcon(R.drawable.c_notify)
                .setTicker("Caching Process Completed!!!").setWhen(System.currentTimeMillis())
                .setAutoCancel(true).setContentTitle(contentTitle)
                .setContentText(contentText).build();

        mNotificationManager.notify(2, notifyDetails);
    }

    /**
     * Sort dialog with three choices: New Arrivals and Ascending both sort with "asc", Descending
     * with "dsc". Each choice re-sorts the current level and closes the dialog.
     */
    private void dialogSort() {
        Dialog d = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            d = new Dialog(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            d = new Dialog(getActivity());
        }

        d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        d.setTitle("Select Sort");
        d.setCancelable(true);
        d.setContentView(R.layout.dialog_sort);

        TextView txtNewArrivals = (TextView) d.findViewById(R.id.new_arrivals_tv);
        TextView txtAscending = (TextView) d.findViewById(R.id.ascending_tv);
        TextView txtDescending = (TextView) d.findViewById(R.id.descending_tv);

        d.show();
        // d is reassigned above, so the listeners capture this effectively final copy.
        Dialog finalD = d;

        txtNewArrivals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortBy = "asc";
                getSortedCategories(isSubCat);
                finalD.dismiss();
            }
        });

        txtAscending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortBy = "asc";
                getSortedCategories(isSubCat);
                finalD.dismiss();
            }
        });

        txtDescending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortBy = "dsc";
                getSortedCategories(isSubCat);
                finalD.dismiss();
            }
        });

    }

    /**
     * Handles a pending deep link stored as AppProperty.deepLinkType plus "key=value&key=value"
     * data. Product links fetch and open products; category and department links walk the grid
     * and, when the data names a sub category, finish on the second call that LoadSubCategories
     * makes; order links load the order; message links open messages. Any parse error is caught
     * and clears both flags.
     */
    public void deepLinkHandler() {

        try {
            // Runs for a new link, or for a link already under way (clickedDeepLink) once the
            // screen shows sub categories; that second case is the sub category step.
            if (AppProperty.hasDeepLink || (AppProperty.clickedDeepLink && (isSubCat || AppProperty.clickedFromSubCat))) {
                AppProperty.hasDeepLink = false;
                // Marking the link as under way lets the call made after LoadSubCategories carry
                // it on.
                AppProperty.clickedDeepLink = true;
                if (AppProperty.deepLinkType.equalsIgnoreCase("product")) {
                    String[] deepUrls = AppProperty.deepLinkData.split("&");

                    int categoyIdNumber = 0, subCategoyId = 0;
                    String productId = "";
                    String productIds = "";
                    for (String deepData : deepUrls) {
                        String[] deepDatas = deepData.split("=");
                        String key = deepDatas[0];
                        // A pair without "=" leaves a one-element array, so reading index 1 throws
                        // and the outer catch clears both flags.
                        String value = deepDatas[1];
                        if (key.equalsIgnoreCase("cid"))
                            categoyIdNumber = Integer.parseInt(value);
                        else if (key.equalsIgnoreCase("pid"))
                            productId = value;
                        else if (key.equalsIgnoreCase("scid"))
                            subCategoyId = Integer.parseInt(value);
                        else if (key.equalsIgnoreCase("pids"))
                            productIds = value;
                    }

                    // A pid other than empty or "0" wins; otherwise the pids list is used, so
                    // "pid=0&pids=3,4" loads "3,4".
                    String idtoLoad = !productId.equalsIgnoreCase("") && !productId.equalsIgnoreCase("0") ? String.valueOf(productId) : productIds;
                    // Anonymous task that fetches the products by id with currentCounter 0 and
                    // limitForDataSize 10, then opens the product list as LoadProducts does, or
                    // shows No Items Found.
                    new AsyncTask<String, Void, Void>() {
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                        }

                        @Override
                        protected Void doInBackground(String... params) {
                            try {
                                AppProperty.currentCounter = 0;
                                AppProperty.limitForDataSize = 10;
                                AppProperty.isClearFilter = true;
                                wsObj.getAllProductsByIds(params[0]);
                                AppProperty.notificationCatId = 0;
                                AppProperty.notificationPId = 0;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            if (Constants.productsToDisplay.size() > 0) {
                                isSubCat = false;
                                ProductViewPagerFragment.clickedClearFliter = true;
                                AppProperty.isClearFilter = true;
                                if (!UILApplication.getAppFeatures().isShow_sub_category()) {
                                    clearSubcategory();
                                }
                                loadProductFragment();
                            } else
                                wsObj.displayMessage(coordinatorLayout, "No Items Found", 1);
                        }
                    }.execute(idtoLoad);


                } else if (AppProperty.deepLinkType.equalsIgnoreCase("category")) {

                    String[] deepUrls = AppProperty.deepLinkData.split("&");

                    int categoyIdNumber = 0, subCategoyId = 0;
                    for (String deepData : deepUrls) {
                        String[] deepDatas = deepData.split("=");
                        String key = deepDatas[0];
                        String value = deepDatas[1];
                        if (key.equalsIgnoreCase("cid")) {
                            categoyIdNumber = Integer.parseInt(value);
                        } else if (key.equalsIgnoreCase("scid")) {
                            subCategoyId = Integer.parseInt(value);
                        }
                    }

                    // Example "cid=5&scid=12": on the main grid category 5 is found and picked;
                    // when it has sub categories and the sub category screen is enabled,
                    // LoadSubCategories calls back here in sub category mode, where 12 is matched
                    // in subCategoryID and both flags are cleared. Without scid the flags are
                    // cleared right after the first pick; an unknown cid clears them too.
                    if (categoyIdNumber > 0 && !isSubCat && !AppProperty.clickedFromSubCat) {
                        AppProperty.notificationSubCatId = subCategoyId;
                        AppProperty.selCatId = categoyIdNumber;
                        AppProperty.notificationSubCatId = subCategoyId;
                        boolean isFound = false;
                        int position = 0;
                        for (int i = 0; i < AppProperty.mCategoryList.size(); i++) {
                            if (categoyIdNumber == AppProperty.mCategoryList.get(i).getCategoryId()) {
                                position = i;
                                isFound = true;
                                break;
                            }
                        }
                        try {
                            if (isFound) {
                                moveToProducts(position, false, true);
                                if (subCategoyId <= 0) {
                                    AppProperty.hasDeepLink = false;
                                    AppProperty.clickedDeepLink = false;
                                }
                            } else {
                                AppProperty.hasDeepLink = false;
                                AppProperty.clickedDeepLink = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (subCategoyId > 0 && (isSubCat || AppProperty.clickedFromSubCat)) {

                        // In sub category mode the sub category id becomes the selection and is
                        // searched for in AppProperty.subCategoryID.
                        AppProperty.notificationSubCatId = subCategoyId;
                        AppProperty.selCatId = subCategoyId;
                        AppProperty.notificationSubCatId = subCategoyId;
                        boolean isFound = false;
                        int position = 0;
                        for (int i = 0; i < AppProperty.subCategoryID.size(); i++) {
                            // Compared as strings, so "12" must match the stored id text exactly.
                            if (Objects.equals(String.valueOf(subCategoyId), AppProperty.subCategoryID.get(i))) {
                                position = i;
                                isFound = true;
                                break;
                            }
                        }
                        try {
                            if (isFound) {

                                moveToProducts(position, false, true);
                                AppProperty.hasDeepLink = false;
                                AppProperty.clickedDeepLink = false;
                            } else {
                                AppProperty.hasDeepLink = false;
                                AppProperty.clickedDeepLink = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else if (AppProperty.deepLinkType.equalsIgnoreCase("department")) {
                    // Same two-step walk as category links, driven by cid and scid.
                    String[] deepUrls = AppProperty.deepLinkData.split("&");

                    int deptId = 0, categoyIdNumber = 0, subCategoyId = 0;
                    for (String deepData : deepUrls) {
                        String[] deepDatas = deepData.split("=");
                        String key = deepDatas[0];
                        String value = deepDatas[1];
                        if (key.equalsIgnoreCase("did"))
                            deptId = Integer.parseInt(value);
                        else if (key.equalsIgnoreCase("cid"))
                            categoyIdNumber = Integer.parseInt(value);
                        else if (key.equalsIgnoreCase("scid"))
                            subCategoyId = Integer.parseInt(value);
                    }

                    if (categoyIdNumber > 0 && !isSubCat && !AppProperty.clickedFromSubCat) {
                        AppProperty.notificationSubCatId = subCategoyId;
                        AppProperty.selCatId = categoyIdNumber;
                        AppProperty.notificationSubCatId = subCategoyId;
                        boolean isFound = false;
                        int position = 0;
                        for (int i = 0; i < AppProperty.mCategoryList.size(); i++) {
                            if (categoyIdNumber == AppProperty.mCategoryList.get(i).getCategoryId()) {
                                position = i;
                                isFound = true;
                                break;
                            }
                        }
                        try {
                            if (isFound) {
                                moveToProducts(position, false, true);
                                if (subCategoyId <= 0) {
                                    AppProperty.hasDeepLink = false;
                                    AppProperty.clickedDeepLink = false;
                                }
                            } else {
                                AppProperty.hasDeepLink = false;
                                AppProperty.clickedDeepLink = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (subCategoyId > 0 && (isSubCat || AppProperty.clickedFromSubCat)) {

                        AppProperty.notificationSubCatId = subCategoyId;
                        AppProperty.selCatId = subCategoyId;
                        AppProperty.notificationSubCatId = subCategoyId;
                        boolean isFound = false;
                        int position = 0;
                        for (int i = 0; i < AppProperty.subCategoryID.size(); i++) {
                            // Compared by parsing each stored id, unlike the string comparison
                            // used for category links.
                            if (subCategoyId == Integer.parseInt(AppProperty.subCategoryID.get(i))) {
                                position = i;
                                isFound = true;
                                break;
                            }
                        }
                        try {
                            if (isFound) {

                                moveToProducts(position, false, true);
                                AppProperty.hasDeepLink = false;
                                AppProperty.clickedDeepLink = false;
                            } else {
                                AppProperty.hasDeepLink = false;
                                AppProperty.clickedDeepLink = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else if (AppProperty.deepLinkType.equalsIgnoreCase("orderupdate") || AppProperty.deepLinkType.equalsIgnoreCase("neworder")) {
                    // An orderid above 0 loads that order's details; the flags are cleared either
                    // way.
                    String[] deepUrls = AppProperty.deepLinkData.split("&");
                    int orderId = 0;
                    for (String deepData : deepUrls) {
                        String[] deepDatas = deepData.split("=");
                        String key = deepDatas[0];
                        String value = deepDatas[1];
                        if (key.equalsIgnoreCase("orderid"))
                            orderId = Integer.parseInt(value);
                    }
                    if (orderId > 0) {
                        AppProperty.notificationOrderId = orderId;
                        try {
                            new QuoteDetailsLoader().execute(orderId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    AppProperty.hasDeepLink = false;
                    AppProperty.clickedDeepLink = false;
                } else if (AppProperty.deepLinkType.equalsIgnoreCase("message")) {

                    try {

                        // Message links open the messages menu entry and clear the flags.
                        MainActivity.mainActivity.selectedMenuItem(R.id.messages_nav);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AppProperty.hasDeepLink = false;
                    AppProperty.clickedDeepLink = false;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            AppProperty.hasDeepLink = false;
            AppProperty.clickedDeepLink = false;
        }
    }

    /**
     * Clears any tag filter and seller filter each time the screen starts.
     */
    @Override
    public void onStart() {
        super.onStart();
        AppProperty.mFilterList.clear();
        AppProperty.filter_sellerId = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true);
    }

    /**
     * Builds the home menu, saves it in mMenu for updateMessageCount and refreshes the message
     * badge at once.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_home, menu);
        mMenu = menu;
        MenuItem changeStore = mMenu.findItem(R.id.item_change_store);
        MenuItem grid = mMenu.findItem(R.id.item_grid);
        MenuItem message = mMenu.findItem(R.id.item_message);
        updateMessageCount();
        if (ClientConfig.noUserRegistration && !AppProperty.buyerstatus.equalsIgnoreCase("Active"))
            message.setVisible(false);
        else
            message.setVisible(true);

        // Store switching is shown for one merchant path.
        if (ClientConfig.merchantPath.equalsIgnoreCase("GOGLOW")) {
            changeStore.setVisible(true);
        }
        MenuItem changeEnquiry = menu.findItem(R.id.item_change_enquiry);

        // With order types enabled, the enquiry switch item is hidden.
        if (UILApplication.getAppFeatures().getShow_order_type()) {
            changeEnquiry.setVisible(false);
        }
        // A one-character grid type has no alternative layout, so the toggle is hidden.
        if (mGrid_Type.length() == 1) {
            grid.setVisible(false);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The grid toggle is chosen by the digits in mGrid_Type: "321" cycles through 3, 2 and 1
     * columns, "12", "13" and "23" switch between their two counts, and anything else uses the
     * three-way cycle.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_change_enquiry:
                // Enquiry options open only when order types are on, no enquiry has been chosen
                // yet and AppProperty.updateOrderStatus is not empty.
                if (UILApplication.getAppFeatures().getShow_order_type() && !PreferenceManager.getBooleanPreference(getActivity(), "enquiry_selected")) {
                    if (!AppProperty.updateOrderStatus.isEmpty()) {
                        ((MainActivity) getActivity()).showEnquiryOptions();
                    }
                }
                break;
            case R.id.item_grid:

                if (mGrid_Type.contains("2") && mGrid_Type.contains("3") && mGrid_Type.contains("1"))
                    changeGrid();
                else if (mGrid_Type.contains("2") && mGrid_Type.contains("1"))
                    changeGrid12();
                else if (mGrid_Type.contains("1") && mGrid_Type.contains("3"))
                    changeGrid13();
                else if (mGrid_Type.contains("2") && mGrid_Type.contains("3"))
                    changeGrid23();
                else
                    changeGrid();
                break;
            case R.id.item_change_store:
                ((MainActivity) getActivity()).showStoreOptions();
                break;
            case R.id.item_sortby:
                dialogSort();
                break;

            case R.id.item_filter:

                // The filter item acts only while its title is the filter_search text;
                // offline-mode logins get a message, online ones fetch filter options.
                if (item.getTitle().toString().equalsIgnoreCase(getString(R.string.filter_search))) {

                    if (AppProperty.loginStatus.equalsIgnoreCase("offline"))
                        wsObj.displayMessage(view, "Feature not available in Offline Mode", 2);
                    else {
                        isClickedFilter = true;
                        AppProperty.clickedFilterHome = true;
                        Constants.productsToDisplay.clear();
                        if (wsObj.isOnline())
                            new LoadFilterOptions().execute();
                        else
                            wsObj.displayMessage(mGridView, MessageList.msgNoInternetConn, 0);

                    }
                }
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Cycles 3, 2, 1 and back to 3 columns, any other count jumping to 3, storing the new count
     * and setting mType to 2 for one column.
     */
    private void changeGrid() {

        if (mGridView.getNumColumns() == 3) {
            mGridView.setNumColumns(2);
            PreferenceManager.setIntPreference(getActivity(), "catGridcoloumn", 2);
            mType = 1;
        } else if (mGridView.getNumColumns() == 2) {
            mGridView.setNumColumns(1);
            PreferenceManager.setIntPreference(getActivity(), "catGridcoloumn", 1);
            mType = 2;
        } else if (mGridView.getNumColumns() == 1) {
            mGridView.setNumColumns(3);
            PreferenceManager.setIntPreference(getActivity(), "catGridcoloumn", 3);
            mType = 1;
        } else {
            mGridView.setNumColumns(3);
            PreferenceManager.setIntPreference(getActivity(), "catGridcoloumn", 3);
            mType = 1;
        }
        // mAdapter is the promo pager's adapter; the grid lays itself out again through
        // setNumColumns.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Toggles between 2 and 1 columns; from any count other than 2 it goes to 2.
     */
    private void changeGrid12() {
        if (mGridView.getNumColumns() == 2) {
            mGridView.setNumColumns(1);
            PreferenceManager.setIntPreference(getActivity(), "catGridcoloumn", 1);
            mType = 2;
        } else {
            mGridView.setNumColumns(2);
            PreferenceManager.setIntPreference(getActivity(), "catGridcoloumn", 2);
            mType = 1;
        }
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Toggles between 2 and 3 columns; mType stays 1 for both.
     */
    private void changeGrid23() {
        if (mGridView.getNumColumns() == 2) {
            mGridView.setNumColumns(3);
            PreferenceManager.setIntPreference(getActivity(), "catGridcoloumn", 3);
            mType = 1;
        } else {
            mGridView.setNumColumns(2);
            PreferenceManager.setIntPreference(getActivity(), "catGridcoloumn", 2);
            mType = 1;
        }

    }

    /**
     * Toggles between 1 and 3 columns; from any count other than 1 it goes to 1.
     */
    private void changeGrid13() {
        if (mGridView.getNumColumns() == 1) {
            mGridView.setNumColumns(3);
            PreferenceManager.setIntPreference(getActivity(), "catGridcoloumn", 3);
            mType = 1;
        } else {
            mGridView.setNumColumns(1);
            PreferenceManager.setIntPreference(getActivity(), "catGridcoloumn", 1);
            mType = 2;
        }

    }

}
