/*
 * Drives the catalogue home screen, which shows a promo image carousel above a grid of
 * departments, along with search, sorting, grid-column switching, cart and requirement actions,
 * and an offline caching flow. On start, loadPromoDepartments either redraws from the department
 * and promo lists already held in AppProperty or chains LoadPromoCodes into refreshPage and
 * LoadDepartments. After that, a lone or configured default department is opened automatically and
 * any pending deep link is handled. Choosing a department runs LoadCategories, which pushes
 * HomeFragment or, for a single leaf category, runs LoadProducts and opens
 * ProductViewPagerFragment. State is shared through static AppProperty, Constants and MainActivity
 * fields, and the loading tasks share one progressDialog guarded by isProgressShowing and cleared
 * by dissmissProgressDialog. Offline caching runs SyncData, then SyncDataCategory, then threading,
 * whose worker thread reports progress through the static progressHandler.
 */
package com.pellaro.digitalcatalogue.fragment;

import android.app.Activity;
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
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Patterns;
import android.util.TypedValue;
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pellaro.caching.DatabaseHelper;
import com.pellaro.caching.MessageUpdater;
import com.pellaro.dao.FilterObject;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.Cart;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.Constants;
import com.pellaro.dclist.FilterObjectPrice;
import com.pellaro.dclist.FilterResponse;
import com.pellaro.dclist.MessageList;
import com.pellaro.dclist.OrderedCart;
import com.pellaro.dclist.Product;
import com.pellaro.dclist.ProductData;
import com.pellaro.dclist.Promo;
import com.pellaro.dclist.QuoteRequest;
import com.pellaro.digitalcatalogue.CustomerListForOrders;
import com.pellaro.digitalcatalogue.InputQueryCart;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.SplashScreen;
import com.pellaro.digitalcatalogue.UILApplication;
import com.pellaro.digitalcatalogue.WebServices;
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
import com.milalor.util.SortDepartments;
import com.milalor.util.Util;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

/**
 * Serves as its own click listener for the cart button and as the app bar offset listener that
 * decides when pull-to-refresh is allowed.
 */
public class DepartmentFragment extends Fragment implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener {

    /**
     * Horizontal caching progress dialog. It is static because the static progressHandler updates
     * and dismisses it from messages posted while syncData runs.
     */
    public static ProgressDialog dialog;
    View view;
    ViewGroup root;
    Button booking;
    WebServices wsObj = new WebServices();
    SharedPreferences myPrefs;
    DatabaseHelper dbHelper;
    public ImageLoader imageLoader;
    DisplayImageOptions options, syncoptions;
    public HomeAdapter homeAdapter;
    ViewHolder holder;
    CoordinatorLayout coordinatorLayout;
    /**
     * Search suggestion rows, each a map with name, id, cname and pos keys. It is static, so
     * entries persist across fragment instances until the search runnable clears the list before
     * loadData appends to it.
     */
    public static List<HashMap<String, String>> searchProductsHMList = new ArrayList<HashMap<String, String>>();
    public static boolean clickedFromSearch = false;
    public ProgressDialog progressDialog;
    public ExpandableGridView mGridView;
    /**
     * Picks between caching ("data") and order-sync ("order") wording in progressHandler and
     * cachingclosenotify.
     */
    private static String syncType = "data";
    public static SimpleAdapter adapterAutocomplete;
    private Menu mMenu;
    private View msgView;
    public static Spinner searchBySpinner;
    static CustomAutoCompleteTextView searchProductsAutoText;
    ProgressBar searchIndicator;
    /**
     * Screen label passed with every analytics screen and event call made from this fragment.
     */
    private String mScreenName = "Department";
    /**
     * Row layout selector for HomeAdapter. A value of 1 uses the multi-column category layouts and
     * 2 uses the single-column item layout; setUpGridType and the changeGrid methods set it to 2
     * exactly when the grid has one column.
     */
    private int mType = 1;
    /**
     * Filter groups parsed by LoadFilterOptions and handed to ImageSearchGridFragment under the
     * FILTER_ARRAY key.
     */
    private ArrayList<FilterObject> mFilterOptionsList;
    private SwipeRefreshLayout mSwipeRefreshLyt;
    /**
     * Carousel period in milliseconds. animatePromoImages replaces this default with the
     * configured promo animation time before the timer starts.
     */
    private int timer = 7500;
    /**
     * Carousel page the timer moves to next. It wraps to 0 once it passes the promo count.
     */
    private int currentPromoImage = 0;
    private LinearLayout mBottomLayout;
    private ViewPager pager;
    private CircleIndicator indicator;
    private Timer mTimer1;
    private TimerTask mTt1;
    private Handler handler = new Handler();
    /**
     * Store choice read from the selected_store preference. Any nonzero value hides the cart
     * button and its badge.
     */
    private int mStoreOption = 0;
    private int mEnquiryOption = 0;
    BadgeView badgeCart;
    /**
     * App bar height as laid out, captured in init so that showAppBar can restore it after
     * hideAppBar has set it to zero.
     */
    public static int appbarheight = 0;
    /**
     * Message text for MyAlertDialogFragment. It is static because the dialog reads it in
     * onCreateDialog, so callers set it before calling showDialog.
     */
    static String reasonMessage;
    /**
     * Carries carousel steps from the Timer thread to the thread that created this Handler.
     */
    private Handler mTimerHandler = new Handler();
    Dialog promoDialog;
    ViewPager promoViewPager;
    private ImagePagerAdapter mAdapter;
    private NotificationManager mNotificationManager;
    private Notification notifyDetails;
    private AppFeatures mAppFeatures = null;
    /**
     * Grid choices as a string of column digits. The first digit sets the starting column count,
     * and the digits present decide which changeGrid variant the menu toggle uses; for example,
     * "321" starts at 3 columns and cycles 3, 2, 1.
     */
    private String mGrid_Type = "321";
    ImageButton mCart;
    MaterialRippleLayout mPostRequirementLyt, mBookAppointmentLyt;
    private MaterialRippleLayout mCartLayout;
    private Button mViewCartBtn;
    Button mRequirement;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_department, container, false);
        return view;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        // init runs before super.onViewCreated and finds its views through the view field set in
        // onCreateView, not through the parameter.
        init();
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Wires every view and listener and registers this fragment as
     * MainActivity.fragment_department so the static dialog callbacks can reach it. It also builds
     * the image options, search box, department grid and promo pager, and restores a stored cart
     * when the database has one but memory does not. Data loading itself starts later, in onStart.
     */
    private void init() {
        MainActivity.setTitle(getString(R.string.app_name));
        MainActivity.toolbar_linearLayout.setVisibility(View.GONE);
        MainActivity.fragment_department = this;
        imageLoader = ImageLoader.getInstance();
        MainActivity.SEARCH_CLICKED = false;
        mFilterOptionsList = new ArrayList<>();
        mStoreOption = PreferenceManager.getIntPreference(getActivity(), "selected_store");
        mCart = view.findViewById(R.id.materialCart);
        mCart.setOnClickListener(this);
        // When screenshots are not allowed, FLAG_SECURE on the activity window blocks screenshots
        // and screen capture for everything shown in that window.
        if (!AppProperty.screenShotAllowed) {
            try {
                MainActivity.activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        badgeCart = view.findViewById(R.id.badge_home);

        root = view.findViewById(R.id.mylayout);
        appBarLayout = view.findViewById(R.id.appbar);
        appBarLayout.addOnOffsetChangedListener(this);
        mSwipeRefreshLyt = view.findViewById(R.id.mylayout);
        nestedScrollView = view.findViewById(R.id.nested_scroll);
        badgeCart = (BadgeView) view.findViewById(R.id.badge_home);

        badgeCart.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.black));
        badgeCart.setVisibility(View.VISIBLE);
        // The badge starts from the in-memory cart size; LoadCartData sets it again after a
        // restore.
        badgeCart.setText(String.format("%d", AppProperty.orderedCart.size()));
        booking = view.findViewById(R.id.bookAppointment);
        mBookAppointmentLyt = view.findViewById(R.id.book_appointment_lyt);
        mPostRequirementLyt = view.findViewById(R.id.post_requirement_lyt);
        mCartLayout = view.findViewById(R.id.cart_fab_layout);
        mBottomLayout = view.findViewById(R.id.home_bottom_bar);
        mViewCartBtn = view.findViewById(R.id.view_cart_btn);
        mViewCartBtn.setOnClickListener(this);
        mRequirement = view.findViewById(R.id.post_requirement_btn);
        mRequirement.setOnClickListener(this);
        // This is read before any hideAppBar call can set the height to zero, so it holds the
        // layout's own height.
        appbarheight = (appBarLayout.getLayoutParams().height);
        if (ClientConfig.showAppointmentBooking) {
            booking.setText(getString(R.string.book_appointment));
            mBookAppointmentLyt.setVisibility(View.VISIBLE);
            // Appointment booking opens EnquiryAndBookingFragment as an activity in booking mode,
            // with isEnquiry set to false first.
            booking.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EnquiryAndBookingFragment.isEnquiry = false;
                    Intent intent = new Intent(MainActivity.activity, EnquiryAndBookingFragment.class);
                    startActivity(intent);
                }
            });
        } else {
            mBookAppointmentLyt.setVisibility(View.GONE);
        }
        ((MainActivity) getActivity()).sendScreenName(mScreenName);

        mCartLayout = view.findViewById(R.id.cart_fab_layout);
        mBottomLayout = view.findViewById(R.id.home_bottom_bar);
        mViewCartBtn = view.findViewById(R.id.view_cart_btn);
        mViewCartBtn.setOnClickListener(this);

        mRequirement = view.findViewById(R.id.post_requirement_btn);
        mRequirement.setOnClickListener(this);
        // With requirements enabled, the bottom bar replaces the cart button. The listener set
        // here replaces the fragment-wide one registered above, so taps open showRequirement.
        if (UILApplication.getAppFeatures().isShow_requirement()) {
            mBottomLayout.setVisibility(View.VISIBLE);
            mCartLayout.setVisibility(View.GONE);
            mRequirement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DepartmentFragment.this.showRequirement();
                }
            });
        } else {
            mBottomLayout.setVisibility(View.GONE);
            mCartLayout.setVisibility(View.VISIBLE);
        }
        FrameLayout layout = view.findViewById(R.id.frame);
        myPrefs = getActivity().getSharedPreferences(AppProperty.sharedPreferences, Context.MODE_PRIVATE);
        try {
            dbHelper = new DatabaseHelper(getActivity());
            // The cart is restored only when the database holds rows but the in-memory cart is
            // empty, so an existing cart from this session is never overwritten.
            if (dbHelper.getCartCount() > 0) {
                if (AppProperty.orderedCart.size() < 1) {
                    new LoadCartData().execute();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // backPress 1 and clickedFromMainSearch are shared flags that mark the user as being at
        // the department level.
        AppProperty.backPress = 1;
        AppProperty.clickedFromMainSearch = true;
        // Full-screen, title-less dialog that is reused for the promo detail pager. It is built
        // once here and filled each time by showPromoDialog.
        promoDialog = new Dialog(getActivity(), R.style.PromoTheme);
        promoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        promoDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initPromoDialog();
        coordinatorLayout = view.findViewById(R.id.coordinator);
        // Font and colour setup are best-effort. A missing font asset or a colour failure is
        // logged, and the screen keeps its default styling.
        try {
            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), AppProperty.fontStyle);
            wsObj.setFont(root, typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ChangeColor.setColor(root);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // options fades images in over 500 ms for the on-screen grid and carousel. syncoptions
        // leaves out the displayer because it is used only with loadImageSync during caching.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_error)
                .showImageForEmptyUri(R.drawable.ic_error).showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(500, true, true, true)).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        syncoptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_error)
                .showImageForEmptyUri(R.drawable.ic_error).showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        // The spinner and auto-complete box are static fields, so loadData and the shared search
        // state reach them without a fragment reference.
        searchIndicator = (ProgressBar) view.findViewById(R.id.searchindicator);
        searchBySpinner = (Spinner) view.findViewById(R.id.searchBySpinner);
        searchBySpinner.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, ClientConfig.searchby));
        searchProductsAutoText = (CustomAutoCompleteTextView) view.findViewById(R.id.searchAutoText);
        // The runnable rebuilds the suggestion list. Clearing the list first keeps loadData from
        // appending duplicates to the rows already there.
        HomeFragment.joinSearchBox(this, searchBySpinner, searchProductsAutoText, new Runnable() {
            @Override
            public void run() {
                searchProductsHMList.clear();
                loadData();
            }
        });
        mGridView = view.findViewById(R.id.gridView_home);
        homeAdapter = new HomeAdapter();
        mGridView.setAdapter(homeAdapter);
        mGridView.setExpanded(true);
        // This must run after the grid exists, because it sets the column count on mGridView.
        setUpGridType();

        pager = (ViewPager) view.findViewById(R.id.pager);
        indicator = (CircleIndicator) view.findViewById(R.id.indicator);

        mAdapter = new ImagePagerAdapter();
        pager.setAdapter(mAdapter);
        indicator.setViewPager(pager);

        pager.setPageTransformer(true, new DepthPageTransformer());

        // Grid taps go through moveToCategories, and so do the automatic performItemClick calls
        // made after loading.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view1, int position, long id) {
                moveToCategories(position);
            }
        });

        // Cart access is hidden whenever a store is selected or the cart feature is turned off.
        if (mStoreOption != 0 || !UILApplication.getAppFeatures().isShow_cart_options()) {
            mCart.setVisibility(View.GONE);
            badgeCart.setVisibility(View.GONE);
        }

        // Pull-to-refresh resets the selection state, empties the departments and promos, and
        // deletes the cached online promos. loadPromoDepartments therefore finds nothing cached
        // and runs LoadPromoCodes, then LoadDepartments, for fresh data.
        mSwipeRefreshLyt.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                MainActivity.setTitle(getString(R.string.app_name));
                mSwipeRefreshLyt.setRefreshing(true);
                AppProperty.backPress = 1;
                AppProperty.selCatId = 0;
                AppProperty.selCatSubCount = 0;
                AppProperty.selCatProdCount = 0;
                clickedFromSearch = false;
                AppProperty.clickedFromSubCat = false;
                AppProperty.selCat = "";
                if (MainActivity.fragment_home != null) {
                    MainActivity.fragment_home.isSubCat = false;
                }
                AppProperty.departments.clear();
                AppProperty.promos.clear();
                openDB();
                dbHelper.deletePromoOnline();
                loadPromoDepartments();
            }
        });
    }

    /**
     * Clears both search boxes, then opens the department at the given position. If the client
     * clears the cart on department change and a different department was selected before,
     * checkCartAndClear asks first; otherwise categories load at once. Example: with selDepartment
     * "Rings", a tap on "Rings" goes straight to loadCategories, while a tap on "Watches" goes
     * through the cart check.
     */
    private void moveToCategories(int position) {
        MainActivity.toolbar_edittext.setText("");
        MainActivity.searchProductsAutoText.setText("");
        String cat_name = AppProperty.departments.get(position).getName();
        if (ClientConfig.clearCartOnDepartmentChange && !AppProperty.selDepartment.isEmpty() && !AppProperty.selDepartment.equalsIgnoreCase(cat_name)) {
            checkCartAndClear(cat_name);
            ((MainActivity) getActivity()).sendEvent(mScreenName, "Select Department", cat_name);
        } else {
            ((MainActivity) getActivity()).sendEvent(mScreenName, "Select Category", cat_name);
            loadCategories(cat_name);
        }
    }

    /**
     * Runs every time the fragment starts, so returning to it either redraws from the cached lists
     * or reloads them.
     */
    @Override
    public void onStart() {
        loadPromoDepartments();
        super.onStart();
    }

    /**
     * Chooses the starting column count. When the server gives a grid type, a stored count is kept
     * only if the stored type equals the server's; otherwise the first digit of the server type
     * wins. Without a server type, the stored count is used. Example: a stored 2 with stored type
     * "321" and server "321" keeps 2, while server "21" gives 2 from its first digit. The result
     * is saved back so later toggles persist.
     */
    private void setUpGridType() {

        //if any depGridcoloumn value was stored by user in shared pref previously use that value unless layouts from server changed
        // if depGridcoloumn value from server changed use one from server.
        int depGridcoloumn = PreferenceManager.getIntPreference(getActivity(), "depGridcoloumn");
        String depGridtype = PreferenceManager.getPreference(getActivity(), "depGridtype");

        try {
            mAppFeatures = UILApplication.getAppFeatures();
            if (!mAppFeatures.getDepartment_grid_type().isEmpty()) {
                if (depGridcoloumn > 0 && depGridtype.equalsIgnoreCase(mAppFeatures.getDepartment_grid_type())){
                    //use from shared pref
                }else {
                    //set value from feature grid type
                    depGridcoloumn = Integer.parseInt(String.valueOf(mAppFeatures.getDepartment_grid_type().trim().charAt(0)));
                }
                mGrid_Type = mAppFeatures.getDepartment_grid_type();
                // The server grid type is stored under the catGridtype key.
                PreferenceManager.setPreference(getActivity(),"catGridtype",mGrid_Type);
            }else {
                //use from shared pref
                depGridcoloumn = PreferenceManager.getIntPreference(getActivity(), "depGridcoloumn");
                mType = 1;
            }
        } catch (JsonSyntaxException e) {
            //use from shared pref
            depGridcoloumn = PreferenceManager.getIntPreference(getActivity(), "depGridcoloumn");
            mType = 1;
            e.printStackTrace();
        } catch (NumberFormatException e) {
            depGridcoloumn = PreferenceManager.getIntPreference(getActivity(), "depGridcoloumn");
            mType = 1;
            e.printStackTrace();
        }
        // One column switches HomeAdapter to the single-column row layout.
        if (depGridcoloumn == 1) {
            mType = 2;
        }
        mGridView.setNumColumns(depGridcoloumn);
        PreferenceManager.setIntPreference(getActivity(), "depGridcoloumn",depGridcoloumn);
    }

    /**
     * Opens a FeedbackAlertDialog in mode 2 for posting a requirement. With the first reason
     * selected, the message needs at least 5 characters and the mobile number at least 10 before
     * anything is sent, and the dialog stays open while a check fails. Any other reason sends at
     * once. appendMsg puts the selected order number and a cancellation feedback label in front of
     * the message.
     */
    private void showRequirement() {
        final FeedbackAlertDialog feedbackAlertDialog = new FeedbackAlertDialog(getActivity(), 2);
        feedbackAlertDialog.setTitle(getString(R.string.requirement));
        feedbackAlertDialog.setOnOkClickListener(new FeedbackAlertDialog.OnSendEventClickListener() {
            @Override
            public void onClick(FeedbackAlertDialog alertDialog) {
                if (feedbackAlertDialog.mReasonSpn.getSelectedItemPosition() == 0) {
                    if (feedbackAlertDialog.edtMessage.getText().length() < 5) {
                        MyToastMessage.displayMessage(0, "Message should consist atleast 5 Characters", 1, getActivity());
                    } else if (feedbackAlertDialog.edtMobile.getText().length() < 10) {
                        MyToastMessage.displayMessage(0, "Invalid Number", 1, getActivity());
                    } else {
                        feedbackAlertDialog.dismiss();
                        CommonUtils.sendfeedback(getActivity(), feedbackAlertDialog.getMessage(), false, 2);

                    }
                } else {
                    feedbackAlertDialog.dismiss();
                    CommonUtils.sendfeedback(getActivity(), feedbackAlertDialog.getMessage(), false, 2);

                }
            }
        });
        feedbackAlertDialog.setOnCancelClickListener(new FeedbackAlertDialog.OnSendEventClickListener() {
            @Override
            public void onClick(FeedbackAlertDialog alertDialog) {
                feedbackAlertDialog.dismiss();
            }
        });
        feedbackAlertDialog.setOnTextChangeListener(new FeedbackAlertDialog.OnMessageTextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        feedbackAlertDialog.appendMsg = "Order No : " + AppProperty.selPONumber + "\n\nCancellation Feedback : ";
        feedbackAlertDialog.show();
    }

    /**
     * Shows the home data. Without internet, it only sets reasonMessage and shows the retry
     * dialog. Online with departments already in memory, it refreshes both adapters, shows or
     * hides the promo bar, auto-opens a lone department or the configured default one, and then
     * handles any deep link. With no departments, loadPromos fetches promos and then departments.
     */
    private void loadPromoDepartments() {
        if (wsObj.isInternetOn()) {
            if (AppProperty.departments.size() > 0) {
                mAdapter.notifyDataSetChanged();
                homeAdapter.notifyDataSetChanged();
                // Setting the adapter again makes the grid rebuild every row.
                mGridView.setAdapter(homeAdapter);
                if (AppProperty.promos.size() > 0) {
                    showAppBar();
                    animatePromoImages();
                } else {
                    hideAppBar();
                }
                // A single department is opened directly, so the user never sees a one-item grid.
                if (AppProperty.departments.size() == 1) {
                    mGridView.performItemClick(mGridView, 0, mGridView.getItemIdAtPosition(0));
                } else {
                    // The default department name comes from a feature string. An empty name ends
                    // the loop at once, and a name that matches no department opens nothing.
                    if (UILApplication.getAppFeatures().isShow_selected_department()) {
                        for (int i = 0; i < AppProperty.departments.size(); i++) {
                            String department = Util.getFeature(getString(R.string.defalt_department));
                            if (!department.isEmpty()) {
                                if (department.equalsIgnoreCase(AppProperty.departments.get(i).getName())) {
                                    mGridView.performItemClick(mGridView, i, mGridView.getItemIdAtPosition(i));
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                    }
                }
                deepLinkHandler();
            } else {
                if (AppProperty.loginStatus.equalsIgnoreCase("offline")) {
                    loadPromos();
                } else {
                    try {
                        if (AppProperty.departments.size() <= 0) {
                            loadPromos();
                        } else {
                            deepLinkHandler();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            reasonMessage = MessageList.msgErrorinConn;
            showDialog();
        }
    }

    AppBarLayout appBarLayout;
    NestedScrollView nestedScrollView;

    /**
     * An offset of 0 means the app bar is fully expanded. Pull-to-refresh is enabled only then, so
     * dragging down while the bar is collapsed scrolls instead of refreshing.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (i == 0) {
            mSwipeRefreshLyt.setEnabled(true);
        } else {
            mSwipeRefreshLyt.setEnabled(false);
        }
    }

    /**
     * When online and not in offline login, cached promos are read from the database and
     * refreshPage starts department loading. With no cached promos, LoadPromoCodes fetches them
     * and calls refreshPage when it is done. Without internet, it only shows a message.
     */
    private void loadPromos() {
        openDB();
        if (wsObj.isInternetOn()) {
            if (!AppProperty.loginStatus.equals("offline") && dbHelper.getPromoCountOnline() > 0) {
                AppProperty.promos.clear();
                AppProperty.promos = dbHelper.getPromoDataOnline();
                refreshPage();
            } else {
                try {
                    new LoadPromoCodes().execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            wsObj.displayMessage(coordinatorLayout,MessageList.msgErrorinConn,1);
        }
    }

    /**
     * Starts LoadDepartments, then either shows the promo bar and restarts the carousel if promos
     * exist or collapses the bar if none do. mAdapter.notifyDataSetChanged makes the carousel take
     * a fresh copy of the promos.
     */
    private void refreshPage() {
        new LoadDepartments().execute();
        try {
            if (AppProperty.promos.size() > 0) {
                showAppBar();
                animatePromoImages();
            } else {
                hideAppBar();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Makes a ViewPager the whole content of promoDialog, stretches the window to fill the screen,
     * and insets the pager by 70 px at the top and bottom and 20 px at the sides. The margin cast
     * relies on setContentView having given the pager margin layout params.
     */
    public void initPromoDialog() {
        promoViewPager = new ViewPager(getActivity());
        promoDialog.setContentView(promoViewPager);

        promoViewPager.setPageTransformer(true, new DepthPageTransformer());
        android.view.WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(promoDialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        promoDialog.getWindow().setAttributes(params);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) promoViewPager.getLayoutParams();
        layoutParams.topMargin = 70;
        layoutParams.bottomMargin = 70;
        layoutParams.leftMargin = 20;
        layoutParams.rightMargin = 20;
        promoViewPager.setLayoutParams(layoutParams);
    }

    /**
     * A new PromoAdapter is built each time, so the pager reflects the current promos before it
     * opens at the tapped page.
     */
    public void showPromoDialog(int position) {
        promoViewPager.setAdapter(new PromoAdapter());
        promoViewPager.setCurrentItem(position);
        promoDialog.show();
    }

    /**
     * Shows the Retry/Exit/Cancel alert with the reasonMessage the caller has just set.
     */
    void showDialog() {
        DialogFragment newFragment = MyAlertDialogFragment.newInstance(R.string.alert);
        newFragment.show(getFragmentManager(), "dialog");
    }

    /**
     * Appends one suggestion per product in Constants.productsToDisplay. Each is labelled by name
     * or, when the spinner reads "Model No", by item code, and pos keeps the product's index in
     * that list so a chosen suggestion maps back to it. The adapter is rebuilt and the dropdown
     * opened at once.
     */
    public void loadData() {
        for (int i = 0; i < Constants.productsToDisplay.size(); i++) {
            Product products = Constants.productsToDisplay.get(i);
            HashMap<String, String> hm = new HashMap<String, String>();
            String name = products.getName();
            if (searchBySpinner.getSelectedItem().toString().equalsIgnoreCase("Name")) {
                name = products.getName();
            } else if (searchBySpinner.getSelectedItem().toString().equalsIgnoreCase("Model No")) {
                name = products.getItemCode();
            }
            hm.put("name", name);
            hm.put("id", products.getProductId() + "");
            hm.put("cname", products.getCategory());
            hm.put("pos", String.valueOf(i));
            searchProductsHMList.add(hm);
        }
        String[] from = {"name", "cname"};
        int[] to = {R.id.name, R.id.categoryName};
        adapterAutocomplete = new SimpleAdapter(getActivity(), searchProductsHMList, R.layout.search_row, from, to);
        searchProductsAutoText.setAdapter(adapterAutocomplete);
        searchProductsAutoText.requestFocus();
        searchProductsAutoText.showDropDown();
    }

    /**
     * Creates the helper lazily with the application context, so background tasks can use it. init
     * may already have created it with the activity.
     */
    public void openDB() {
        if (dbHelper == null) {
            dbHelper = new DatabaseHelper(UILApplication.getAppContext());
        }
    }

    /**
     * Only the cart button is handled here. Other buttons registered with this listener only set
     * backPress.
     */
    @Override
    public void onClick(View v) {
        AppProperty.backPress = 1;
        switch (v.getId()) {
            case R.id.materialCart:
                goToCart();
                break;
        }
    }

    /**
     * Opens QueryCartFragment on the back stack when the cart has entries; an empty cart only
     * shows a message. commitAllowingStateLoss lets the transaction run even after the activity
     * has saved its state.
     */
    private void goToCart() {
        AppProperty.pageviewed = "category";
        if (AppProperty.orderedCart.size() > 0) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            QueryCartFragment cartFragment = new QueryCartFragment();
            ft.addToBackStack("QUERYCART");
            ft.setCustomAnimations(R.animator.frag_slide_in_right, R.animator.frag_slide_out_left, R.animator.frag_slide_in_left, R.animator.frag_slide_out_right);
            ft.replace(R.id.frame, cartFragment).commitAllowingStateLoss();
        } else {
            wsObj.displayMessage(coordinatorLayout, "No Items added to Cart", 1);
        }
    }

    /**
     * Sort direction set by the sort dialog before getSortedCategories runs.
     */
    public static String sortBy = "asc";

    /**
     * Shows the sort choices. Both new arrivals and ascending set "asc" and descending sets "dsc";
     * each choice re-sorts the grid and closes the dialog. On API 21 and up the material light
     * alert theme is used.
     */
    private void dialogSort() {
        Dialog sortDialog = null;
        if (Build.VERSION.SDK_INT >= 21) {
            sortDialog = new Dialog(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            sortDialog = new Dialog(getActivity());
        }
        sortDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sortDialog.setTitle("Select Sort");
        sortDialog.setCancelable(true);

        sortDialog.setContentView(R.layout.dialog_sort);
        TextView newArrivalsTv = sortDialog.findViewById(R.id.new_arrivals_tv);
        TextView ascendingTv = sortDialog.findViewById(R.id.ascending_tv);
        TextView descendingTv = sortDialog.findViewById(R.id.descending_tv);
        sortDialog.show();

        final Dialog finalSortDialog = sortDialog;
        newArrivalsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortBy = "asc";
                getSortedCategories();
                finalSortDialog.dismiss();
            }
        });
        ascendingTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortBy = "asc";
                getSortedCategories();
                finalSortDialog.dismiss();
            }
        });
        descendingTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortBy = "dsc";
                getSortedCategories();
                finalSortDialog.dismiss();
            }
        });
    }

    /**
     * setHasOptionsMenu makes the framework call onCreateOptionsMenu and onOptionsItemSelected for
     * this fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Keeps the menu in mMenu so updateMessageCount can reach the message item later. Messages are
     * hidden for a no-registration client whose buyer is not active. Store change shows only for
     * one merchant path, enquiry change hides when order types are shown, and the grid toggle
     * hides when only one grid type exists, such as "2".
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_home, menu);
        mMenu = menu;
        MenuItem item_change_store = mMenu.findItem(R.id.item_change_store);
        MenuItem item_message = mMenu.findItem(R.id.item_message);
        // This is called before the visibility checks below, which can still hide the message item
        // it makes visible.
        updateMessageCount();
        if (ClientConfig.noUserRegistration && !AppProperty.buyerstatus.equalsIgnoreCase("Active")) {
            item_message.setVisible(false);
        } else {
            item_message.setVisible(true);
        }
        if (ClientConfig.merchantPath.equalsIgnoreCase("GOGLOW")) {
            item_change_store.setVisible(true);
        }
        MenuItem item_change_enquiry = menu.findItem(R.id.item_change_enquiry);
        if (UILApplication.getAppFeatures().getShow_order_type()) {
            item_change_enquiry.setVisible(false);
        }
        MenuItem item_grid = mMenu.findItem(R.id.item_grid);
        if (mGrid_Type.length() == 1) {
            item_grid.setVisible(false);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The filter item acts only while its title is the filter search text. It is unavailable in
     * offline login; online, it clears the products shown and runs LoadFilterOptions, or shows a
     * no-connection message.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.item_change_enquiry:
                ((MainActivity) getActivity()).showEnquiryOptions();
                break;
            case R.id.item_change_store:
                ((MainActivity) getActivity()).showStoreOptions();
                break;
            case R.id.item_filter:
                if (item.getTitle().toString().equalsIgnoreCase(getString(R.string.filter_search))) {
                    if (AppProperty.loginStatus.equalsIgnoreCase("offline")) {
                        wsObj.displayMessage(view, "Feature not available in Offline Mode", 2);
                    } else {
                        AppProperty.clickedFilterHome = true;
                        Constants.productsToDisplay.clear();
                        if (wsObj.isOnline()) {
                            new LoadFilterOptions().execute();
                        } else {
                            wsObj.displayMessage(mGridView, MessageList.msgNoInternetConn, 0);
                        }
                    }
                }
                break;
            // The digits in mGrid_Type decide which column counts the toggle moves between. For
            // example, "12" toggles between 1 and 2, "321" cycles 3, 2, 1, and a string matching
            // none of the pairs falls back to the full cycle.
            case R.id.item_grid:
                if (mGrid_Type.contains("1") && mGrid_Type.contains("2") && mGrid_Type.contains("3")) {
                    changeGrid();
                } else if (mGrid_Type.contains("1") && mGrid_Type.contains("2")) {
                    changeGrid12();
                } else if (mGrid_Type.contains("1") && mGrid_Type.contains("3")) {
                    changeGrid13();
                } else if (mGrid_Type.contains("2") && mGrid_Type.contains("3")) {
                    changeGrid23();
                } else {
                    changeGrid();
                }
                break;
            case R.id.item_sortby:
                dialogSort();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens ImageSearchGridFragment with the parsed filter groups as FILTER_ARRAY. First it clears
     * the back stack and every product list and resets the paging counter and filter flags, so the
     * grid starts empty and unfiltered. In offline login, SEARCH_CLICKED is also set.
     */
    public void startImageSearchActivity() {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("FILTER_ARRAY", mFilterOptionsList);
        MainActivity.clearBackStack();
        if (AppProperty.loginStatus.equalsIgnoreCase("offline")) {
            MainActivity.SEARCH_CLICKED = true;
        }
        Constants.productsToDisplay.clear();
        Constants.filteredProductsToDisplay.clear();
        AppProperty.currentCounter = 0;
        MainActivity.searchProductsAutoText.setText("");
        Constants.productsnew.clear();
        ProductViewPagerFragment.clickedClearFliter = true;
        AppProperty.isClearFilter = true;
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        MainActivity.imageSearchGridFragment = new ImageSearchGridFragment();
        MainActivity.imageSearchGridFragment.setArguments(bundle);
        ft.addToBackStack("IMAGESEARCHGRID");
        ft.setCustomAnimations(R.animator.frag_slide_in_right, R.animator.frag_slide_out_left, R.animator.frag_slide_in_left, R.animator.frag_slide_out_right);
        ft.replace(R.id.frame, MainActivity.imageSearchGridFragment).commitAllowingStateLoss();
    }

    /**
     * Replaces the message menu item's action view with a badge layout that shows the unread count
     * and is hidden when the count is zero. Tapping the badge opens MessageFragment. Nothing
     * happens until the menu exists, and any failure is ignored.
     */
    public void updateMessageCount() {
        String groupName = String.format("%s %5s", "Messages", "(" + AppProperty.messageCount + "/" + Constants.notificationMessages.size() + ")");
        try {
            if (mMenu != null) {
                MenuItem msg = mMenu.findItem(R.id.item_message);
                msg.setVisible(true);
                MenuItemCompat.setActionView(msg, R.layout.message_dummy_toolbar);
                msgView = MenuItemCompat.getActionView(msg);
                TextView msgCountTxt = msgView.findViewById(R.id.messageBadgeCount);
                if (AppProperty.messageCount > 0) {
                    msgCountTxt.setVisibility(View.VISIBLE);
                    msgCountTxt.setText(String.format("%d", AppProperty.messageCount));
                } else {
                    msgCountTxt.setVisibility(View.GONE);
                }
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
        }
    }

    /**
     * Toggles between 2 and 3 columns, and any count other than 2 becomes 2. Both counts keep the
     * multi-column row layout.
     */
    private void changeGrid23() {
        if (mGridView.getNumColumns() == 2) {
            mGridView.setNumColumns(3);
            PreferenceManager.setIntPreference(getActivity(), "depGridcoloumn", 3);
            mType = 1;
        } else  {
            mGridView.setNumColumns(2);
            PreferenceManager.setIntPreference(getActivity(), "depGridcoloumn", 2);
            mType = 1;
        }
    }

    /**
     * Toggles between 1 and 3 columns, and any count other than 1 becomes 1, which also selects
     * the single-column row layout.
     */
    private void changeGrid13() {
        if (mGridView.getNumColumns() == 1) {
            mGridView.setNumColumns(3);
            PreferenceManager.setIntPreference(getActivity(), "depGridcoloumn", 3);
            mType = 1;
        } else {
            mGridView.setNumColumns(1);
            PreferenceManager.setIntPreference(getActivity(), "depGridcoloumn", 1);
            mType = 2;
        }
    }

    /**
     * Toggles between 2 and 1 columns, and any count other than 2 becomes 2. The choice is saved
     * as depGridcoloumn so that setUpGridType restores it next time.
     */
    private void changeGrid12() {
        if (mGridView.getNumColumns() == 2) {
            mGridView.setNumColumns(1);
            PreferenceManager.setIntPreference(getActivity(), "depGridcoloumn", 1);
            mType = 2;
        } else {
            mGridView.setNumColumns(2);
            PreferenceManager.setIntPreference(getActivity(), "depGridcoloumn", 2);
            mType = 1;
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Cycles 3 to 2 to 1 and back to 3; a count of 4 or any other value goes to 3. Only the step
     * to 1 column sets mType to 2.
     */
    private void changeGrid() {
        if (mGridView.getNumColumns() == 3) {
            mGridView.setNumColumns(2);
            PreferenceManager.setIntPreference(getActivity(), "depGridcoloumn", 2);
            mType = 1;
        } else if (mGridView.getNumColumns() == 2) {
            mGridView.setNumColumns(1);
            PreferenceManager.setIntPreference(getActivity(), "depGridcoloumn", 1);
            mType = 2;
        } else if (mGridView.getNumColumns() == 1) {
            mGridView.setNumColumns(3);
            PreferenceManager.setIntPreference(getActivity(), "depGridcoloumn", 3);
            mType = 1;
        } else if (mGridView.getNumColumns() == 4) {
            mGridView.setNumColumns(3);
            PreferenceManager.setIntPreference(getActivity(), "depGridcoloumn", 3);
            mType = 1;
        } else {
            mGridView.setNumColumns(3);
            PreferenceManager.setIntPreference(getActivity(), "depGridcoloumn", 3);
            mType = 1;
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Views of one department row. HomeAdapter fills a new holder for each row and tags the row
     * with it.
     */
    static class ViewHolder {
        ImageView imageView;
        TextView name;
        FrameLayout mTitleLyt, mTitleLytOutSide;
        TextView productCount;
        TextView category_name_out_side;
    }

    /**
     * Restores the app bar to the height captured in init, undoing hideAppBar.
     */
    public void showAppBar() {
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        nestedScrollView.setTop(0);
        layoutParams.height = appbarheight;
        appBarLayout.setLayoutParams(layoutParams);
    }

    /**
     * Collapses the app bar to zero height when there are no promos, unless the home filter layout
     * is shown, in which case the bar is left as it is. The bar is expanded first, so the zero
     * height applies to a fully shown bar.
     */
    public void hideAppBar() {
        if (!UILApplication.getAppFeatures().isShow_home_filter_layout()) {
            appBarLayout.setExpanded(true, true);
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            layoutParams.height = 0;
            appBarLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * With items in the cart, asks before the department changes. Clear Old Order empties the
     * ordered cart, the cart fragment's item data and nextaurantCartData, then loads the new
     * department's categories. Close leaves the cart and the current department unchanged. With an
     * empty cart, categories load at once.
     */
    public void checkCartAndClear(final String cat_name) {

        if (AppProperty.orderedCart.size() > 0) {
            AlertDialog alertDialog;
            if (Build.VERSION.SDK_INT >= 21) {
                alertDialog = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog).create();
            } else {
                alertDialog = new AlertDialog.Builder(getActivity()).create();
            }
            alertDialog.setTitle("Department Changed");
            alertDialog.setMessage("Note:\nPrevious Orders Will be Deleted!");
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Clear Old Order", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    AppProperty.orderedCart.clear();
                    QueryCartFragment.itemData.clear();
                    AppProperty.nextaurantCartData.clear();
                    loadCategories(cat_name);
                }
            });
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Close", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            alertDialog.setIcon(android.R.drawable.ic_dialog_info);
            alertDialog.show();
        } else {
            loadCategories(cat_name);
        }
    }

    /**
     * Resets the category, subcategory and search selection and records the new department in
     * AppProperty.selDepartment. It then runs LoadCategories, which reads that field in the
     * background, so the assignment must come first. Without internet, only a message shows.
     */
    public void loadCategories(String selDepartment) {
        AppProperty.backPress = 1;
        AppProperty.selCatId = 0;
        AppProperty.selCatSubCount = 0;
        AppProperty.selCatProdCount = 0;
        clickedFromSearch = false;
        AppProperty.clickedFromSubCat = false;
        AppProperty.selCat = "";
        if (MainActivity.fragment_home != null) {
            MainActivity.fragment_home.isSubCat = false;
        }
        try {
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppProperty.selDepartment = selDepartment;
        if (wsObj.isInternetOn()) {
            new LoadCategories().execute();
        } else {
            wsObj.displayMessage(view, "Internet connection Not Available, Please Try Again Later", 1);
        }
    }

    /**
     * Routes a promo contact value. YouTube watch links open with ACTION_VIEW, other web URLs go
     * through openWebPage, and a value that passes HomeFragment.isValidMobile is dialled. Anything
     * else is ignored.
     */
    public void performForLink(final String url) {
        if (url.contains("youtube.com/watch?v=")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } else if (Patterns.WEB_URL.matcher(url).matches()) {
            openWebPage(url, getActivity());
        } else {
            if (HomeFragment.isValidMobile(url)) {
                call(MainActivity.mainActivity, url);
            }
        }
    }

    /**
     * Without the CALL_PHONE permission, this shows a notice and requests the permission with
     * request code 1, and it does not dial in that case. With the permission, it starts
     * ACTION_CALL for the tel: URI.
     */
    public void call(final Activity act, final String number) {
        if (ContextCompat.checkSelfPermission(act, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            wsObj.displayMessage(view, "Call Permission Required", 2);
            ActivityCompat.requestPermissions(act, new String[]{android.Manifest.permission.CALL_PHONE}, 1);
        } else {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + number));
            startActivity(intent);
        }
    }

    public void openWebPage(String url, Activity act) {
        if (url != null && !url.contains("://")) {
            url = "http://" + url;
        }
        try {
            if (url == null || url.trim().isEmpty()) {
                wsObj.displayMessage(view, "Currently not available!", 1);
            } else {
                Uri webpage = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW).setData(webpage);
                if (intent.resolveActivity(act.getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    wsObj.displayMessage(view, "Unable to open link!-" + url, 2);
                }
            }
        } catch (Exception e) {
            wsObj.displayMessage(view, "Unable to open link!-" + url, 2);
            e.printStackTrace();
        }
    }

    /**
     * Fetches the categories of AppProperty.selDepartment in the background into
     * AppProperty.mCategoryList, which onPostExecute reads. No categories gives a connection or
     * not-available message, depending on socketException. A single category without subcategories
     * goes straight to its products; otherwise HomeFragment is pushed.
     */
    public class LoadCategories extends AsyncTask<Void, Void, Void> {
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
                wsObj.getAllCategoriesByRef(AppProperty.selDepartment);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (AppProperty.mCategoryList.size() == 0) {
                    if (AppProperty.socketException) {
                        wsObj.displayMessage(coordinatorLayout, MessageList.msgErrorinConn, 1);
                    } else {
                        wsObj.displayMessage(coordinatorLayout, MessageList.msgCategoryNA, 1);
                    }
                } else if (AppProperty.mCategoryList.size() == 1 && AppProperty.mCategoryList.get(0).getSubCatCount() <= 0) {
                    moveToProducts(0, false);
                } else {
                    try {
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        MainActivity.fragment_home = new HomeFragment();
                        ft.addToBackStack("HOME");
                        ft.setCustomAnimations(R.animator.frag_slide_in_right, R.animator.frag_slide_out_left, R.animator.frag_slide_in_left, R.animator.frag_slide_out_right);
                        ft.replace(R.id.frame, MainActivity.fragment_home).commitAllowingStateLoss();
                    } catch (Exception e) {
                        dissmissProgressDialog();
                        e.printStackTrace();
                    }
                }
                // Dismissed on every path through the try, including after the fragment
                // replacement.
                dissmissProgressDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles Retry from the alert dialog. The new bundle is empty, so the id passed to
     * dismissDialog is the default 0 and any failure is ignored. Promo and department loading then
     * start again through LoadPromoCodes.
     */
    public void doPositiveClick() {
        Bundle bundle = new Bundle();
        try {
            MainActivity.activity.dismissDialog(bundle.getInt("title", 0));
        } catch (Exception e) {
        }
        new LoadPromoCodes().execute();
    }

    /**
     * Handles Exit from the alert dialog by sending the user to the home screen with a slide
     * animation. The activity is not finished here.
     */
    public void doNegativeClick() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        MainActivity.activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * Stopping before starting keeps a single carousel timer running, even when refreshPage and
     * loadPromoDepartments both call this.
     */
    void animatePromoImages() {
        timer = 7500;
        timer = UILApplication.getAppFeatures().getPromo_animation_time();
        stopTimer();
        startTimer();
    }

    /**
     * A cancelled Timer cannot be reused, which is why startTimer always creates a new one.
     */
    private void stopTimer() {
        if (mTimer1 != null) {
            mTimer1.cancel();
        }
    }

    /**
     * Every timer period, starting after 1 ms, advances currentPromoImage and shows that page. The
     * Timer thread posts through mTimerHandler and then runOnUiThread, so the pager is changed on
     * the UI thread. Example with 3 promos: pages 1, 2, 3, then 0 on the next tick, then 1 again.
     */
    private void startTimer() {
        mTimer1 = new Timer();
        mTt1 = new TimerTask() {
            public void run() {
                mTimerHandler.post(new Runnable() {
                    public void run() {
                        try {
                            currentPromoImage++;

                            // The bound comes from AppProperty.promos rather than the carousel's
                            // copy, so the range follows the latest list.
                            if (currentPromoImage > AppProperty.promos.size()) {
                                currentPromoImage = 0;
                            }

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
     * Rows and texts of one promo detail page. Each row is hidden when its value is empty.
     */
    class PromoHolder {
        TableRow promoofferLyt;
        TableRow promonameLyt;
        TableRow promocodeLyt;
        TableRow promovaliduptoLyt;
        TableRow promotncLyt;

        TextView promoValidUpto;
        TextView promoTNC;
        TextView promoCode;
        TextView promoOffer;
        TextView promoName;
        TextView promotitleName;
        TextView promotitleCode;
        TextView promotitleValidUpto;
        TextView promotitleTNC;
        TextView promotitleOffer;
        ImageView imageView;
    }

    /**
     * Reassigned by every PromoAdapter.instantiateItem call, so it always refers to the page built
     * last. The click listeners capture the position instead of the holder.
     */
    PromoHolder promoHolder;

    /**
     * Pages of the full-screen promo dialog, read directly from AppProperty.promos. A promo with a
     * code shows its name, offer, terms, validity and code. A promo without a code is shown as a
     * contact card whose name, offer and terms are relabelled Contact, Link and Video and open
     * through performForLink.
     */
    public class PromoAdapter extends PagerAdapter {

        private LayoutInflater inflater;

        PromoAdapter() {
            inflater = MainActivity.activity.getLayoutInflater();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return AppProperty.promos.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            promoHolder = new PromoHolder();
            View imageLayout = inflater.inflate(R.layout.promo_dialog, view, false);
            promoHolder.promocodeLyt = imageLayout.findViewById(R.id.promocodeLyt);
            promoHolder.promonameLyt = imageLayout.findViewById(R.id.promonameLyt);
            promoHolder.promoofferLyt = imageLayout.findViewById(R.id.promoofferLyt);
            promoHolder.promotncLyt = imageLayout.findViewById(R.id.promotncLyt);
            promoHolder.promovaliduptoLyt = imageLayout.findViewById(R.id.promovaliduptoLyt);
            promoHolder.promotitleName = imageLayout.findViewById(R.id.tv_title_promoname);
            promoHolder.promotitleCode = imageLayout.findViewById(R.id.tv_title_promoCode);
            promoHolder.promotitleOffer = imageLayout.findViewById(R.id.tv_title_promooffer);
            promoHolder.promotitleTNC = imageLayout.findViewById(R.id.tv_title_promotnc);
            promoHolder.promotitleValidUpto = imageLayout.findViewById(R.id.tv_title_promovalidupto);
            promoHolder.imageView = imageLayout.findViewById(R.id.image);
            promoHolder.promocodeLyt = imageLayout.findViewById(R.id.promocodeLyt);
            promoHolder.promoName = imageLayout.findViewById(R.id.tv_text_promoname);
            promoHolder.promoCode = imageLayout.findViewById(R.id.tv_text_promoCode);
            promoHolder.promoOffer = imageLayout.findViewById(R.id.tv_text_promooffer);
            promoHolder.promoTNC = imageLayout.findViewById(R.id.tv_text_promotnc);
            promoHolder.promoValidUpto = imageLayout.findViewById(R.id.tv_text_promovalidupto);

            try {
                Typeface typeface = Typeface.createFromAsset(UILApplication.getAppContext().getAssets(), AppProperty.fontStyle);
                promoHolder.promoName.setTypeface(typeface);
                promoHolder.promoCode.setTypeface(typeface);
                promoHolder.promoOffer.setTypeface(typeface);
                promoHolder.promoTNC.setTypeface(typeface);
                promoHolder.promoValidUpto.setTypeface(typeface);
                promoHolder.promotitleName.setTypeface(typeface);
                promoHolder.promotitleCode.setTypeface(typeface);
                promoHolder.promotitleOffer.setTypeface(typeface);
                promoHolder.promotitleTNC.setTypeface(typeface);
                promoHolder.promotitleValidUpto.setTypeface(typeface);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Each field shows only when it is non-empty. A null field throws, and the catch
                // leaves the rest of the page as inflated.
                if (!AppProperty.promos.get(position).getName().equalsIgnoreCase("")) {
                    promoHolder.promoName.setText(AppProperty.promos.get(position).getName());
                    promoHolder.promonameLyt.setVisibility(View.VISIBLE);
                } else {
                    promoHolder.promonameLyt.setVisibility(View.GONE);
                }
                if (!AppProperty.promos.get(position).getOfferDetails().equalsIgnoreCase("")) {
                    promoHolder.promoOffer.setText(AppProperty.promos.get(position).getOfferDetails());
                    promoHolder.promoofferLyt.setVisibility(View.VISIBLE);
                } else {
                    promoHolder.promoofferLyt.setVisibility(View.GONE);
                }
                if (!AppProperty.promos.get(position).getTnc().equalsIgnoreCase("")) {
                    promoHolder.promoTNC.setText(AppProperty.promos.get(position).getTnc());
                    promoHolder.promotncLyt.setVisibility(View.VISIBLE);
                } else {
                    promoHolder.promotncLyt.setVisibility(View.GONE);
                }

                if (!AppProperty.promos.get(position).getValidUpto().equalsIgnoreCase("")) {
                    promoHolder.promoValidUpto.setText(AppProperty.promos.get(position).getValidUpto());
                    promoHolder.promovaliduptoLyt.setVisibility(View.VISIBLE);
                } else {
                    promoHolder.promovaliduptoLyt.setVisibility(View.GONE);
                }
                if (!AppProperty.promos.get(position).getPromoCode().equalsIgnoreCase("")) {
                    promoHolder.promoCode.setText(AppProperty.promos.get(position).getPromoCode());
                    promoHolder.promocodeLyt.setVisibility(View.VISIBLE);
                } else {
                    // Without a promo code, the code and validity rows are hidden and the name,
                    // offer and terms values become tappable entries that open through
                    // performForLink.
                    promoHolder.promocodeLyt.setVisibility(View.GONE);
                    promoHolder.promocodeLyt.setVisibility(View.GONE);
                    promoHolder.promovaliduptoLyt.setVisibility(View.GONE);
                    promoHolder.promotitleName.setText("Contact");
                    promoHolder.promotitleOffer.setText("Link");
                    promoHolder.promotitleTNC.setText("Video");
                    promoHolder.promoName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            performForLink(AppProperty.promos.get(position).getName());
                        }
                    });
                    promoHolder.promoOffer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            performForLink(AppProperty.promos.get(position).getOfferDetails());
                        }
                    });
                    promoHolder.promoTNC.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            performForLink(AppProperty.promos.get(position).getTnc());
                        }
                    });
                    if (!AppProperty.promos.get(position).getName().equalsIgnoreCase("")) {
                        promoHolder.promoName.setText(AppProperty.promos.get(position).getName());
                        promoHolder.promonameLyt.setVisibility(View.VISIBLE);
                    } else {
                        promoHolder.promonameLyt.setVisibility(View.GONE);
                    }
                    if (!AppProperty.promos.get(position).getOfferDetails().equalsIgnoreCase("")) {
                        promoHolder.promoOffer.setText(AppProperty.promos.get(position).getOfferDetails());
                        promoHolder.promoofferLyt.setVisibility(View.VISIBLE);
                    } else {
                        promoHolder.promoofferLyt.setVisibility(View.GONE);
                    }
                    if (!AppProperty.promos.get(position).getTnc().equalsIgnoreCase("")) {
                        promoHolder.promoTNC.setText(AppProperty.promos.get(position).getTnc());
                        promoHolder.promotncLyt.setVisibility(View.VISIBLE);
                    } else {
                        promoHolder.promotncLyt.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The detail image loads with the loader's default options, not the fade-in options
            // used by the carousel.
            imageLoader.displayImage(AppProperty.promos.get(position).getImage(), promoHolder.imageView);
            try {
                // The page is added at index 0, and isViewFromObject matches pages by the returned
                // view itself.
                view.addView(imageLayout, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        /**
         * No pager state is saved or restored; pages are rebuilt from the promo list.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    /**
     * Carousel pages built from the promo snapshot. Each page shows the promo image with its name
     * in an overlay that is hidden for an empty name, and a tap opens the promo dialog at the same
     * index.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;
        // A copy of AppProperty.promos, which WebServices fills on a background thread; it is
        // taken only when the pager is told of a change.
        private ArrayList<Promo> promos = new ArrayList<>();

        ImagePagerAdapter() {
            inflater = MainActivity.activity.getLayoutInflater();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Taking the copy here keeps getCount and instantiateItem consistent with each other
         * between notifications, even while AppProperty.promos is being replaced.
         */
        @Override
        public void notifyDataSetChanged() {
            promos = new ArrayList<>(AppProperty.promos);
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return promos.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            View imageLayout = inflater.inflate(R.layout.promo_pager_item, view, false);
            ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
            final TextView textView = (TextView) imageLayout.findViewById(R.id.text);
            final FrameLayout textParent = (FrameLayout) imageLayout.findViewById(R.id.promoTitle);
            try {
                Typeface typeface = Typeface.createFromAsset(UILApplication.getAppContext().getAssets(), AppProperty.fontStyle);
                textView.setTypeface(typeface);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                textView.setText(promos.get(position).getName());
                if (promos.get(position).getName().equals("")) {
                    textParent.setVisibility(View.GONE);
                } else {
                    textParent.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPromoDialog(position);
                }
            });
            // The loading callbacks take no action; a failed load shows the error drawable set in
            // options.
            imageLoader.displayImage(promos.get(position).getImage(), imageView, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    switch (failReason.getType()) {
                        case IO_ERROR:
                            break;
                        case DECODING_ERROR:
                            break;
                        case NETWORK_DENIED:
                            break;
                        case OUT_OF_MEMORY:
                            break;
                        case UNKNOWN:
                            break;
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                }
            });
            try {
                view.addView(imageLayout, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    /**
     * Non-cancellable alert with Retry, Exit and Cancel buttons. It is static so the framework can
     * recreate it, and it reaches the fragment through MainActivity.fragment_department, which
     * init sets. The title resource id travels in the arguments, while the message is the static
     * reasonMessage.
     */
    public static class MyAlertDialogFragment extends DialogFragment {
        public static MyAlertDialogFragment newInstance(int title) {
            MyAlertDialogFragment frag = new MyAlertDialogFragment();
            Bundle args = new Bundle();
            args.putInt("title", title);
            frag.setArguments(args);
            return frag;
        }

        public Dialog onCreateDialog(Bundle savedInstanceState) {
            int title = getArguments().getInt("title");
            AlertDialog.Builder dialog;
            if (Build.VERSION.SDK_INT >= 21) {
                dialog = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog);
            } else {
                dialog = new AlertDialog.Builder(getActivity());
            }
            dialog.setIcon(R.drawable.c_alert)
                    .setTitle(title).setCancelable(false).setMessage(reasonMessage)
                    .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            MainActivity.fragment_department.doPositiveClick();
                        }
                    }).setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    MainActivity.fragment_department.doNegativeClick();
                }
            }).setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
            return dialog.create();
        }
    }

    /**
     * Second caching step. It stores all categories in the database in the background, then starts
     * threading with the current size of AppProperty.mCategoryList.
     */
    public class SyncDataCategory extends AsyncTask<Void, Void, Void> {
        public ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // The dialog is non-cancellable so the user cannot leave the screen while the
                // database is being written.
                progressDialog = ProgressDialog.show(MainActivity.activity, "", "Please Wait...", true, false);
                progressDialog.setCancelable(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                String allCategoriestoSync = wsObj.getAllCategoriestoSync();
                openDB();
                dbHelper.InsertCategoryData(allCategoriestoSync);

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
     * First caching step. It stores all departments in the database, then starts SyncDataCategory
     * once finished, so categories are stored only after departments.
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
                String allDepartmentstoSync = wsObj.getAllDepartmentstoSync();
                openDB();
                dbHelper.InsertDepartmentData(allDepartmentstoSync);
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
                new SyncDataCategory().execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sorts AppProperty.departments in place with SortDepartments.comparator and redraws the grid;
     * an empty list is left alone.
     */
    private void getSortedCategories() {
        if (AppProperty.departments.size() > 0) {
            Collections.sort(AppProperty.departments, SortDepartments.comparator);
        }
        homeAdapter.notifyDataSetChanged();
    }

    /**
     * Resets product browsing state (scroll position, the MYLABEL preference and the cached
     * product data) and selects the category at the given position in AppProperty.mCategoryList as
     * both the selected and the main category. Only when the call does not come from a subcategory
     * is the subcategory count copied. LoadProducts then fetches with AppProperty.selCatId.
     */
    private void moveToProducts(int position, boolean fromSubCategory) {
        AppProperty.backPress = 1;
        AppProperty.selCatId = 0;
        AppProperty.selCatSubCount = 0;
        AppProperty.selCatProdCount = 0;
        AppProperty.selected = "Name";
        clickedFromSearch = false;
        ProductViewPagerFragment.scrollPos = 0;
        AppProperty.selCat = "";
        // commit writes the removal synchronously, before products start loading.
        android.preference.PreferenceManager.getDefaultSharedPreferences(MainActivity.activity).edit().remove("MYLABEL").commit();
        Constants.productData.clear();
        if (fromSubCategory) {
            if (AppProperty.mCategoryList.size() > 0) {
                AppProperty.selCat = AppProperty.mCategoryList.get(position).getCategoryName();
                AppProperty.selMainCat = AppProperty.selCat;
                AppProperty.selCatId = AppProperty.mCategoryList.get(position).getCategoryId();
            }
        } else if (AppProperty.mCategoryList.size() > 0) {
            AppProperty.selCat = AppProperty.mCategoryList.get(position).getCategoryName();
            AppProperty.selMainCat = AppProperty.selCat;
            AppProperty.selCatId = AppProperty.mCategoryList.get(position).getCategoryId();
            AppProperty.selCatSubCount = AppProperty.mCategoryList.get(position).getSubCatCount();
        }
        ((MainActivity) getActivity()).sendScreenName(mScreenName);
        if (wsObj.isInternetOn()) {
            new LoadProducts().execute();
        } else {
            wsObj.displayMessage(view, "Internet connection Not Available, Please Try Again Later", 1);
        }
    }

    /**
     * Department grid backed by AppProperty.departments. getItemId returns the position, which the
     * performItemClick callers pass back through getItemIdAtPosition.
     */
    public class HomeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return AppProperty.departments.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a fresh row on every call: the single-column item layout when mType is 2,
         * otherwise the plain or card category layout. The name goes inside or outside the image
         * according to a feature flag, and both are hidden when department names are off. Text
         * shrinks to 14 sp for 2 columns and 12 sp for 3 or more, while 1 column keeps the
         * layout's size.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView;
            if (mType == 1) {

                if (!UILApplication.getAppFeatures().isShow_category_card_layout()) {
                    rowView = MainActivity.activity.getLayoutInflater().inflate(R.layout.main_cat_rows, parent, false);
                } else {
                    rowView = MainActivity.activity.getLayoutInflater().inflate(R.layout.main_cat_rows_card, parent, false);
                }
            } else {
                rowView = MainActivity.activity.getLayoutInflater().inflate(R.layout.item_home_category, parent, false);
            }
            holder = new ViewHolder();
            holder.imageView = (ImageView) rowView.findViewById(R.id.image);
            holder.mTitleLyt = (FrameLayout) rowView.findViewById(R.id.category_lyt);
            holder.mTitleLytOutSide = (FrameLayout) rowView.findViewById(R.id.category_lyt_outside);
            holder.name = (TextView) rowView.findViewById(R.id.text);
            holder.category_name_out_side = (TextView) rowView.findViewById(R.id.text_outside);

            if (UILApplication.getAppFeatures().isShow_category_name_inside()) {
                holder.mTitleLyt.setVisibility(View.VISIBLE);
                holder.mTitleLytOutSide.setVisibility(View.GONE);
            } else {
                holder.mTitleLyt.setVisibility(View.GONE);
                holder.mTitleLytOutSide.setVisibility(View.VISIBLE);
            }

            holder.imageView.setScaleType(ClientConfig.homeImageScaleType);
            // A configured item height, read as a number from the feature string and converted
            // with Util.convertPixelsToDp, fixes the image height. An empty value keeps the
            // layout's height.
            if (!Util.getFeature(getString(R.string.category_item_height)).isEmpty()) {
                holder.imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Util.convertPixelsToDp(Integer.parseInt(Util.getFeature(getString(R.string.category_item_height))))));
            }
            if (!UILApplication.getAppFeatures().isShow_department_name()) {
                holder.mTitleLyt.setVisibility(View.GONE);
                holder.mTitleLytOutSide.setVisibility(View.GONE);
            }
            holder.productCount = (TextView) rowView.findViewById(R.id.product_count_tv);
            try {
                Typeface typeface = Typeface.createFromAsset(UILApplication.getAppContext().getAssets(), AppProperty.fontStyle);
                holder.name.setTypeface(typeface);
                holder.category_name_out_side.setTypeface(typeface);
                holder.productCount.setTypeface(typeface);
            } catch (Exception e) {
                e.printStackTrace();
            }
            rowView.setTag(holder);
            try {
                holder.name.setText(AppProperty.departments.get(position).getName());
                holder.category_name_out_side.setText(AppProperty.departments.get(position).getName());
                if (mGridView.getNumColumns() == 2) {
                    holder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    holder.productCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else if (mGridView.getNumColumns() >= 3) {
                    holder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    holder.productCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                }
                imageLoader.displayImage(AppProperty.departments.get(position).getImageURL(), holder.imageView, options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rowView;
        }
    }

    /**
     * Loads one order's quote details for an order deep link. The user id defaults to the buyer
     * and switches to the selected customer when one is chosen, meaning a key above 0. A result is
     * stored in AppProperty.selectedQuoteDetails and opens InputQueryCart; a null result or a
     * socket error shows a message.
     */
    private class QuoteDetailsLoader extends AsyncTask<Integer, String, QuoteRequest> {
        public ProgressDialog progressDialog;
        int userid = AppProperty.buyerUserID;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                progressDialog = ProgressDialog.show(getActivity(), "Loading Order Details", "Please Wait...", true, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (CustomerListForOrders.selCustKey > 0) {
                userid = CustomerListForOrders.selCustKey;
            }
        }

        @Override
        protected QuoteRequest doInBackground(Integer... params) {
            // params[0] is the order id that deepLinkHandler passes in.
            return wsObj.getQuoteDetails(params[0], userid);
        }

        @Override
        protected void onPostExecute(QuoteRequest result) {
            super.onPostExecute(result);
            try {
                if (!AppProperty.socketException) {
                    if (result != null) {
                        AppProperty.selectedQuoteDetails = result;
                        Intent intent = new Intent(getActivity(), InputQueryCart.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    } else {
                        wsObj.displayMessage(null, "No Data Found for this Order", 1);
                    }
                } else {
                    CommonUtils.showSockerError(1, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                wsObj.displayMessage(null, "Error!!", 1);
            }
            // Dismissed after every outcome, including exceptions.
            progressDialog.dismiss();
        }
    }

    /**
     * Fetches filter options for all products (category id 0), turns them into mFilterOptionsList,
     * and opens the image search grid. The old list is cleared first, so a failed load leaves it
     * empty.
     */
    public class LoadFilterOptions extends AsyncTask<String, String, String> {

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
        protected String doInBackground(String... returnURL) {

            // The request carries the merchant path and the stored login id and password, each
            // URL-encoded. A failed request leaves result null.
            String requestPathNew2 = "https://server.example/" + ClientConfig.merchantPath.toLowerCase() + "/GetFilterOptions?username=" + Uri.encode(PreferenceManager.getUserPreference(getActivity(), "loginid", "")) + "&password=" + Uri.encode(PreferenceManager.getUserPreference(getActivity(), "password", "")) + "&categoryId=0";

            String result = null;
            try {
                HttpConnector http = new HttpConnector();
                result = http.sendGet(requestPathNew2);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            mFilterOptionsList.clear();
            try {
                dissmissProgressDialog();
                if (result != null) {
                    Gson gson = new Gson();
                    FilterResponse filterResponse = gson.fromJson(result, FilterResponse.class);
                    if (filterResponse.getStatus().equalsIgnoreCase("success")) {
                        if (!filterResponse.getFilterData().isJsonNull() && filterResponse.getFilterData().isJsonObject()) {
                            Set<Map.Entry<String, JsonElement>> entries = filterResponse.getFilterData().entrySet();//will return members of your object
                            for (Map.Entry<String, JsonElement> entry : entries) {
                                String key = entry.getKey();
                                // Price entries set the overall bounds, truncated to int; for
                                // example, "1499.99" gives 1499. An unparsable value instead sets
                                // the selected maximum to 99999 or the selected minimum to 0.
                                if (key.equalsIgnoreCase("maxprice") || key.equalsIgnoreCase("minprice")) {
                                    FilterObjectPrice fobp = new Gson().fromJson(entry.getValue(), FilterObjectPrice.class);
                                    if (key.equalsIgnoreCase("maxprice")) {
                                        try {
                                            double mx = Double.parseDouble(fobp.getValue());
                                            AppProperty.allProductOverAllMaxPrice = (int) mx;
                                        } catch (Exception e) {
                                            AppProperty.selected_maxPrice = 99999;
                                            e.printStackTrace();
                                        }
                                    } else {
                                        try {
                                            double mn = Double.parseDouble(fobp.getValue());
                                            AppProperty.allProductOverAllMinPrice = (int) mn;
                                        } catch (Exception e) {
                                            AppProperty.selected_minPrice = 0;
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    // Every other entry becomes a filter group, and groups with no
                                    // values are dropped.
                                    FilterObject fob = new Gson().fromJson(entry.getValue(), FilterObject.class);
                                    if (fob.getValue() != null && fob.getValue().size() > 0) {
                                        mFilterOptionsList.add(fob);
                                    }

                                }
                            }
                        }
                        AppProperty.clickedFilterHome = true;
                        Constants.productsToDisplay.clear();
                        startImageSearchActivity();
                    } else {
                        wsObj.displayMessage(null, filterResponse.getMessage(), 0);
                        // This exact server message restarts SplashScreen in a new, cleared task.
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
     * Fetches product filters for category 0 through WebServices. Unless a socket error occurred,
     * it then opens the image search grid the same way LoadFilterOptions does, using whatever
     * mFilterOptionsList already holds.
     */
    public class LoadFiltersProducts extends AsyncTask<Void, Void, Void> {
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
                wsObj.getFiltersForProducts(0);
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
                if (!AppProperty.socketException) {
                    AppProperty.clickedFilterHome = true;
                    Constants.productsToDisplay.clear();
                    startImageSearchActivity();
                } else {
                    wsObj.displayMessage(null, MessageList.msgErrorinConn, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches promo codes in the background, then always calls refreshPage, which starts
     * LoadDepartments. A failed fetch therefore still moves on to departments.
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
            super.onPostExecute(result);
            dissmissProgressDialog();
            refreshPage();
        }
    }

    /**
     * Fetches departments into AppProperty.departments. If none are found, it shows the retry
     * dialog with a connection or not-available reason. Otherwise it loads messages, redraws the
     * grid, handles a deep link, and opens a lone or configured default department. In both cases
     * it ends the pull-to-refresh spinner.
     */
    public class LoadDepartments extends AsyncTask<Void, Void, Void> {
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
                wsObj.getAllDepartments();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            mSwipeRefreshLyt.setRefreshing(false);
            try {
                if (AppProperty.departments.size() == 0) {
                    if (AppProperty.socketException) {
                        reasonMessage = MessageList.msgErrorinConn;
                        showDialog();
                    } else {
                        reasonMessage = MessageList.msgDepartmentNA;
                        showDialog();
                    }
                } else {
                    new LoadMessages().execute();
                    homeAdapter.notifyDataSetChanged();
                    mGridView.setAdapter(homeAdapter);
                    // The deep link is handled before the automatic open below, so both can start
                    // a department navigation in the same pass.
                    deepLinkHandler();
                    if (AppProperty.departments.size() == 1) {
                        mGridView.performItemClick(mGridView, 0, mGridView.getItemIdAtPosition(0));
                    } else {
                        if (UILApplication.getAppFeatures().isShow_selected_department()) {
                            for (int i = 0; i < AppProperty.departments.size(); i++) {
                                String department = Util.getFeature(getString(R.string.defalt_department));
                                if (!department.isEmpty()) {
                                    if (department.equalsIgnoreCase(AppProperty.departments.get(i).getName())) {
                                        mGridView.performItemClick(mGridView, i, mGridView.getItemIdAtPosition(i));
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                        }
                    }
                }
                dissmissProgressDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Restores the stored cart and reprices it. In the background it reads the cart count from the
     * database and, when the ordered cart has entries, requests their products by a
     * comma-separated id list. On the UI thread it writes current prices to the stored orders,
     * rebuilds each entry's price fields and amount from Constants.productData, writes each entry
     * back to the database and the in-memory cart, and then refreshes the badge.
     */
    public class LoadCartData extends AsyncTask<Void, Void, Void> {
        int count = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                if (!isProgressShowing()) {
                    showProgressDialogs("Updating cart");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                openDB();
                count = dbHelper.getCartData();
                if (count > 0) {
                    Constants.cart_products.clear();
                    if (AppProperty.orderedCart.size() > 0) {
                        ArrayList<String> productIds = new ArrayList<>();
                        String ids = "";
                        for (int i = 0; i < AppProperty.orderedCart.size(); i++) {
                            int key = AppProperty.orderedCart.keyAt(i);
                            // keyAt walks the cart's keys by index, and each product id is
                            // collected once even when several carts hold it.
                            for (Cart cart : AppProperty.orderedCart.get(key).getCarts()) {
                                if (!productIds.contains(String.valueOf(cart.getCartProductId()))) {
                                    productIds.add(String.valueOf(cart.getCartProductId()));
                                }
                            }
                        }
                        // comma separated list of the product ids in the cart
                        for (String id : productIds) {
                            // Example: ids 12 and 45 give "12,45". An empty list skips the
                            // request.
                            if (ids.isEmpty()) {
                                ids = id;
                            } else {
                                ids = ids + "," + id;
                            }
                        }
                        if (!ids.isEmpty()) {
                            wsObj.getAllProductsByIds(ids);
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
            openDB();
            // Saves each fetched product's display price against the stored orders that carry that
            // product id.
            for (Product product : Constants.productsToDisplay) {
                dbHelper.updateOrderPrice(String.valueOf(product.getProductId()), product.getPriceToShow());
            }
            for (int i = 0; i < AppProperty.orderedCart.size(); i++) {
                float amount = 0.0F;
                ArrayList<Cart> carts = new ArrayList<>();
                int key = AppProperty.orderedCart.keyAt(i);
                OrderedCart orderedCartItem = AppProperty.orderedCart.get(key);
                for (Cart cart : orderedCartItem.getCarts()) {
                    ArrayList productDataList = null;
                    for (Product product : Constants.productsToDisplay) {
                        productDataList = null;
                        // Only products that have cached data rows and match this cart's product
                        // id update it.
                        if (Constants.productData.get(product.getProductId().intValue()) != null) {
                            productDataList = new ArrayList<>(Constants.productData.get(product.getProductId().intValue()));
                        }
                        if (productDataList != null && cart.getCartProductId() == product.getProductId().intValue()) {
                            // Each data row overwrites the price fields, so the last row's prices
                            // remain.
                            for (int j = 0; j < productDataList.size(); j++) {
                                try {
                                    // A zero price is stored as an empty string, which later
                                    // leaves it out of the amount. A failed read also gives an
                                    // empty string.
                                    if (((ProductData) productDataList.get(j)).getPrice1() == 0.0) {
                                        cart.setCartPrice1("");
                                    } else {
                                        cart.setCartPrice1(Util.formater.format(((ProductData) productDataList.get(j)).getPrice1()));
                                    }
                                } catch (Exception e) {
                                    cart.setCartPrice1("");
                                }
                                // For jewellery apps, a first price of zero or less returns from
                                // onPostExecute at once, so later carts, the database write-back
                                // and the badge update are not reached in that run.
                                if (Util.getApplicationType(UILApplication.getAppContext().getString(R.string.jewellery))
                                        && !cart.getCartPrice1().equalsIgnoreCase("")) {
                                    try {
                                        if (Double.parseDouble(cart.getCartPrice1()) <= 0.0) {
                                            return;
                                        }
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                try {
                                    if (((ProductData) productDataList.get(j)).getPrice2() == 0.0) {
                                        cart.setCartPrice2("");
                                    } else {
                                        cart.setCartPrice2(Util.formater.format(((ProductData) productDataList.get(j)).getPrice2()));
                                    }
                                } catch (Exception e) {
                                    cart.setCartPrice2("");
                                }
                                try {
                                    if (((ProductData) productDataList.get(j)).getPrice3() == 0.0) {
                                        cart.setCartPrice3("");
                                    } else {
                                        cart.setCartPrice3(Util.formater.format(((ProductData) productDataList.get(j)).getPrice3()));
                                    }
                                } catch (Exception e) {
                                    cart.setCartPrice3("");
                                }
                                try {
                                    if (((ProductData) productDataList.get(j)).getPrice4() == 0.0) {
                                        cart.setCartPrice4("");
                                    } else {
                                        cart.setCartPrice4(Util.formater.format(((ProductData) productDataList.get(j)).getPrice4()));
                                    }
                                } catch (Exception e) {
                                    cart.setCartPrice4("");
                                }
                                try {
                                    if (((ProductData) productDataList.get(j)).getPrice5() == 0.0) {
                                        cart.setCartPrice5("");
                                    } else {
                                        cart.setCartPrice5(Util.formater.format(((ProductData) productDataList.get(j)).getPrice5()));
                                    }
                                } catch (Exception e) {
                                    cart.setCartPrice5("");
                                }
                                try {
                                    if (((ProductData) productDataList.get(j)).getPrice6() == 0.0) {
                                        cart.setCartPrice6("");
                                    } else {
                                        cart.setCartPrice6(Util.formater.format(((ProductData) productDataList.get(j)).getPrice6()));
                                    }
                                } catch (Exception e) {
                                    cart.setCartPrice6("");
                                }
                                try {
                                    if (((ProductData) productDataList.get(j)).getPrice7() == 0.0) {
                                        cart.setCartPrice7("");
                                    } else {
                                        cart.setCartPrice7(Util.formater.format(((ProductData) productDataList.get(j)).getPrice7()));
                                    }
                                } catch (Exception e) {
                                    cart.setCartPrice7("");
                                }
                                // The amount is the first price times the quantity; for example, a
                                // price of 250 and a quantity of 2 give 500.
                                amount = 0;
                                String cartPrice1 = cart.getCartPrice1();
                                if (!cartPrice1.equals("")) {
                                    amount += Float.parseFloat(cartPrice1) * Integer.parseInt(cart.getCartQty());
                                }
                                cart.setCartAmount(Util.formater.format(amount));
                            }
                        }
                    }
                    carts.add(cart);
                    // productInfo holds the growing list for this key, and it is what updateData
                    // writes below.
                    AppProperty.productInfo.put(key, carts);
                }
                dbHelper.updateData(String.format("%d", key), 0, AppProperty.productInfo.get(key));
                // Removing and putting under the same key swaps in a new OrderedCart with the
                // rebuilt carts while keeping the original tax type.
                AppProperty.orderedCart.remove(key);
                AppProperty.orderedCart.put(key, new OrderedCart(carts, orderedCartItem.getTaxType()));
            }
            openDB();
            // The cart is read again after the write-back. The badge changes only when the cart is
            // non-empty.
            dbHelper.getCartData();
            if (AppProperty.orderedCart.size() > 0) {
                badgeCart.setText(String.format("%d", AppProperty.orderedCart.size()));
            }
        }
    }

    /**
     * Fetches the first page of products for AppProperty.selCatId. Paging restarts at 0 with 10
     * items per page, and filters are marked cleared. The notification target ids are reset after
     * the fetch. If products are found, ProductViewPagerFragment opens; if none are found or a
     * socket error occurs, a message shows.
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
                AppProperty.limitForDataSize = 10;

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
                if (!AppProperty.socketException) {
                    if (Constants.productsToDisplay.size() > 0) {
                        ProductViewPagerFragment.clickedClearFliter = true;

                        AppProperty.isClearFilter = true;
                        loadProductFragment();
                    } else {
                        wsObj.displayMessage(coordinatorLayout, "No Items Found", 1);
                    }
                } else {
                    wsObj.displayMessage(coordinatorLayout, MessageList.msgErrorinConn, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches messages without a progress dialog and refreshes the menu badge when any exist.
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
     * Replaces the content frame with a new ProductViewPagerFragment, also kept in MainActivity,
     * on the back stack so that Back returns to the departments.
     */
    private void loadProductFragment() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        MainActivity.productViewPagerFragment = new ProductViewPagerFragment();
        ft.addToBackStack("IMAGEPAGERGRID");
        ft.setCustomAnimations(R.animator.frag_slide_in_right, R.animator.frag_slide_out_left,
                R.animator.frag_slide_in_left, R.animator.frag_slide_out_right);
        ft.replace(R.id.frame, MainActivity.productViewPagerFragment).commitAllowingStateLoss();
    }

    /**
     * Entry point for offline caching, allowed only when the buyer has offline mode. It starts
     * SyncData, which runs SyncDataCategory and then threading.
     */
    public void syncOfflineData() {
        if (AppProperty.buyerOfflineMode.equalsIgnoreCase("true")) {
            try {
                syncType = "data";
                if (wsObj.isOnline()) {
                    new SyncData().execute();
                } else {
                    wsObj.displayMessage(view, MessageList.msgNoInternetConn, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            wsObj.displayMessage(view, MessageList.msgFeaturenotAvl, 1);
        }
    }

    /**
     * Shows the horizontal caching dialog, running from 0 to 100 and not cancellable, with the
     * category count in its message; for example, 1 gives "Category" and 5 gives "Categories".
     * syncData then runs on a new thread, keeping the network and database work off the UI thread.
     */
    public void threading(final int count) {
        dialog = new ProgressDialog(MainActivity.activity);
        if (Build.VERSION.SDK_INT >= 21) {
            dialog = new ProgressDialog(MainActivity.activity, android.R.style.Theme_Material_Light_Dialog);
        } else {
            dialog = new ProgressDialog(MainActivity.activity);
        }
        dialog.setCancelable(false);
        String catsText;
        if (count == 1) {
            catsText = "Category";
        } else {
            catsText = "Categories";
        }
        dialog.setTitle("Caching in Progress");
        dialog.setIcon(R.drawable.c_alert);
        dialog.setMessage("Caching data for " + count + " " + catsText + ", Please Wait... ");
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
     * Receives the progress messages that MessageUpdater posts during syncData. Each message
     * advances the bar by AppProperty.increment and dismisses the dialog at the maximum. A total
     * of 111111 switches the text to an interruption notice, and any other total shows the current
     * item in the title.
     */
    static Handler progressHandler = new Handler() {
        public void handleMessage(Message msg) {
            int total = msg.getData().getInt("total");
            if (total == 111111) {
                if (syncType.equalsIgnoreCase("data")) {
                    dialog.setMessage("Caching Interrupted for : " + AppProperty.selCat + "\n");
                } else {
                    dialog.setMessage("Syncing Interrupted\n");
                }
            } else {
                if (syncType.equalsIgnoreCase("data")) {
                    dialog.setTitle("Caching for " + AppProperty.selCat + " in progress");
                } else {
                    dialog.setTitle("Syncing of Orders in progress");
                }
                dialog.setMessage("\nPlease Wait...This process may take several minutes.");
            }

            dialog.incrementProgressBy(AppProperty.increment);
            if (dialog.getProgress() >= dialog.getMax()) {
                dialog.dismiss();
            }
        }
    };

    /**
     * Caches every category for offline use. It deletes cached search, product and subcategory
     * rows, then, for each category, preloads its image and stores either each subcategory's
     * products or its own products, sending one progress step per category. Afterwards it posts
     * the completion notification, closes the database and the dialog, and reloads departments if
     * none are held. The user's promo codes are fetched whenever internet is on, even if caching
     * was skipped.
     */
    public void syncData() {
        try {
            if (wsObj.isInternetOn()) {
                if (!AppProperty.socketException && AppProperty.mCategoryList.size() > 0) {
                    cachingstartnotify();
                    openDB();
                    try {
                        dbHelper.deleteAllSearchProductData();
                        dbHelper.deleteAllProductInfoData();
                        dbHelper.deleteAllSubCatData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // This is integer division: 7 categories give 14 per step, 98 in all, so the
                    // dialog stays open until the explicit dismiss after the loop. More than 100
                    // categories give 0.
                    AppProperty.increment = 100 / AppProperty.mCategoryList.size();
                    for (int i = 0; i < AppProperty.mCategoryList.size(); i++) {
                        if (wsObj.isInternetOn()) {
                            // A category whose id reads "9999" is skipped and sends no progress
                            // step.
                            if (!String.valueOf(AppProperty.mCategoryList.get(i).getCategoryId()).equals("9999")) {
                                String imageurl = AppProperty.mCategoryList.get(i).getImageURL();
                                if (imageurl != null && !imageurl.equals(""))
                                    try {
                                        imageLoader.loadImageSync(AppProperty.mCategoryList.get(i).getImageURL(), syncoptions);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                if (AppProperty.mCategoryList.get(i).getSubCatCount() > 0) {
                                    String subCategories = wsObj.getSubCategoriesToSync(AppProperty.mCategoryList.get(i).getCategoryId());
                                    if (subCategories != null) {
                                        dbHelper.InsertSubCategoryData(String.valueOf(AppProperty.mCategoryList.get(i).getCategoryId()), subCategories);
                                    }
                                    // Subcategory ids, names and image URLs are read from parallel
                                    // AppProperty lists at the same index j.
                                    if (AppProperty.subCategoryID.size() > 0) {
                                        for (int j = 0; j < AppProperty.subCategoryID.size(); j++) {
                                            if (AppProperty.subCategoryImageURL.get(j) != null && !AppProperty.subCategoryImageURL.get(j).equals("")) {
                                                imageLoader.loadImageSync(AppProperty.subCategoryImageURL.get(j), syncoptions);
                                            }
                                            // selCat names the item being cached, and
                                            // progressHandler shows it in the dialog.
                                            AppProperty.selCat = AppProperty.subCategoryName.get(j);
                                            String allProductstoSync = wsObj.getAllProductstoSync(Integer.parseInt(AppProperty.subCategoryID.get(j)));
                                            addProductDataSync(AppProperty.subCategoryID.get(j), allProductstoSync);
                                        }
                                    }
                                } else {
                                    AppProperty.selCat = AppProperty.mCategoryList.get(i).getCategoryName();
                                    String allProductstoSync = wsObj.getAllProductstoSync(AppProperty.mCategoryList.get(i).getCategoryId());
                                    addProductDataSync(String.valueOf(AppProperty.mCategoryList.get(i).getCategoryId()), allProductstoSync);
                                }
                                // Each category sends one step: a normal message when there was no
                                // socket error, or the error message otherwise.
                                if (!AppProperty.socketException) {
                                    MessageUpdater.messageUpdater(progressHandler);
                                } else {
                                    MessageUpdater.errorMsg(progressHandler);
                                }
                            }
                        } else {
                            // Without internet for a category, the dialog is closed and a message
                            // shown, and the loop moves on to the next category.
                            dialog.dismiss();
                            wsObj.displayMessage(coordinatorLayout, MessageList.msgErrorinConn, 1);
                        }
                    }
                    cachingclosenotify(false);
                    dbHelper.closeDBConnection(false);
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (AppProperty.departments.size() <= 0) {
                        if (wsObj.isInternetOn()) {
                            try {
                                new LoadDepartments().execute();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            wsObj.displayMessage(coordinatorLayout, MessageList.msgErrorinConn, 1);
                        }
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
     * Posts the completion notification under id 2, separate from the start notice's id 1, so both
     * can show. On Android O and later, a channel named after the package is created first. The
     * text depends on syncType and on whether a socket error or a cancellation occurred; for
     * example, a socket error in data mode reports partial caching.
     */
    public void cachingclosenotify(boolean isCancelled) {
        try {
            mNotificationManager = (NotificationManager) MainActivity.activity.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence name = getActivity().getPackageName();
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel(name.toString(), ClientConfig.merchantPath, importance);
                mChannel.setDescription("caching cancel channel");
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);
                mChannel.enableVibration(false);
                mChannel.setShowBadge(true);
                mNotificationManager.createNotificationChannel(mChannel);
            }
            int icon = R.drawable.c_notify;
            CharSequence tickerText = "Alert!!!";
            long when = System.currentTimeMillis();
            notifyDetails = new Notification(icon, tickerText, when);
            notifyDetails.defaults |= Notification.DEFAULT_ALL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        CharSequence contentTitle = "Caching Process Completed!!";
        CharSequence contentText;
        if (syncType.equals("order")) {
            if (!AppProperty.socketException && !isCancelled) {
                contentTitle = "Sending Orders Complete!!";
                contentText = "Orders Sent Successfully!!";
            } else {
                contentTitle = "Sending Orders Complete!!";
                contentText = "Syncing Unsuccessfull, Some orders may have been Sent";
            }
        } else {
            if (!AppProperty.socketException && !isCancelled) {
                contentText = "Data Cached Successfully!!  ";
            } else {
                contentText = "Caching Unsuccessfull, Partial data may have been Cached";
            }
            AppProperty.isFromInstaPos = false;
            contentTitle = "Caching Process Completed!!";
        }
        // The notification that is posted is the one built by NotificationCompat.Builder below,
        // which replaces the legacy one created above.
        long[] pattern = {1, 200};
        notifyDetails.vibrate = pattern;
        Intent notificationIntent = new Intent();
        // The pending intent wraps an empty intent, and setAutoCancel removes the notice when it
        // is tapped.
        PendingIntent contentIntent = PendingIntent.getActivity(MainActivity.activity, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
        CharSequence tickerText = "Caching Process Completed!!!";
        notifyDetails = new NotificationCompat.Builder(MainActivity.activity)
                .setContentIntent(contentIntent)
                .setSmallIcon(R.drawable.c_notify)
                .setTicker(tickerText)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .build();
        mNotificationManager.notify(2, notifyDetails);

    }

    /**
     * Stores one category's product response and preloads every image of the products in
     * Constants.productsToDisplay: the extra images listed in AppProperty.imagesToSync and the
     * main image. Empty URLs are skipped. With a socket error, nothing is stored and an error
     * progress message is sent instead.
     */
    public void addProductDataSync(String catID, String responseData) {
        if (!AppProperty.socketException) {
            dbHelper.InsertProductData(catID, responseData);
            Product products;
            for (int i = 0; i < Constants.productsToDisplay.size(); i++) {
                products = Constants.productsToDisplay.get(i);
                if (AppProperty.imagesToSync.get(products.getProductId().intValue()) != null) {
                    ArrayList<String> imageArray = AppProperty.imagesToSync.get(products.getProductId().intValue());
                    if (imageArray != null) {
                        for (String url : imageArray) {
                            if (url != null && !url.equals("")) {
                                imageLoader.loadImageSync(url, syncoptions);
                            }
                        }
                    }
                }
                if (products.getImageURL() != null && !products.getImageURL().equals("")) {
                    imageLoader.loadImageSync(products.getImageURL(), syncoptions);
                }
            }
        } else {
            MessageUpdater.errorMsg(progressHandler);
        }
    }

    /**
     * Posts the caching-started notification under id 1, through the same package-named channel
     * that the completion notice uses.
     */
    public void cachingstartnotify() {
        try {
            mNotificationManager = (NotificationManager) MainActivity.activity.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence name = getActivity().getPackageName();
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel(name.toString(), ClientConfig.merchantPath, importance);
                mChannel.setDescription("caching channel");
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);
                mChannel.enableVibration(false);
                mChannel.setShowBadge(true);
                mNotificationManager.createNotificationChannel(mChannel);
            }
            int icon = R.drawable.c_notify;
            CharSequence tickerText = "Alert!!!";
            long when = System.currentTimeMillis();
            notifyDetails = new Notification(icon, tickerText, when);
            notifyDetails.defaults |= Notification.DEFAULT_ALL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        CharSequence contentTitle = "Caching Process Started!!";
        CharSequence contentText = "Please wait while your data is being cached. This may take some time.";
        long[] pattern = {1, 200};
        notifyDetails.vibrate = pattern;
        Intent notificationIntent = new Intent();
        PendingIntent contentIntent = PendingIntent.getActivity(MainActivity.activity, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
        CharSequence tickerText = "Caching Process Started!!";
        notifyDetails = new NotificationCompat.Builder(MainActivity.activity)
                .setContentIntent(contentIntent)
                .setSmallIcon(R.drawable.c_notify)
                .setTicker(tickerText)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .build();
        mNotificationManager.notify(1, notifyDetails);
    }

    /**
     * Stopping the carousel timer here keeps it from paging a hidden pager. onStart runs data
     * loading again, which restarts the timer when promos exist.
     */
    @Override
    public void onStop() {
        stopTimer();
        super.onStop();
    }

    /**
     * Spinner dialog with a custom message, built on the application context rather than the
     * activity. LoadCartData uses it.
     */
    public void showProgressDialogs(String msg) {
        progressDialog = new ProgressDialog(UILApplication.getAppContext());
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Shared spinner for the loading tasks. Each task checks isProgressShowing first, so
     * overlapping tasks share one dialog.
     */
    public void showProgressDialog() {
        try {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nulling the field makes isProgressShowing report false, so the next task shows a new dialog.
     */
    public void dissmissProgressDialog() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean isProgressShowing() {
        if (progressDialog != null) {
            return progressDialog.isShowing();
        }
        return false;
    }

    /**
     * Acts on a pending deep link stored in AppProperty. Department, category and product links
     * open the department whose id matches did, order links load that order's quote details, and
     * message links open the messages screen. The data is name=value pairs joined by &; for
     * example, "did=12&cid=4" gives did 12. A pair without "=" or a non-numeric value throws, and
     * the catch clears the flags.
     */
    public void deepLinkHandler() {
        try {
            if (AppProperty.hasDeepLink) {
                if (AppProperty.deepLinkType.equalsIgnoreCase("department")
                        || AppProperty.deepLinkType.equalsIgnoreCase("category")
                        || AppProperty.deepLinkType.equalsIgnoreCase("product")) {
                    int did = 0;
                    String[] arr = AppProperty.deepLinkData.split("&");
                    for (String nvp : arr) {
                        String[] tmp = nvp.split("=");
                        String name = tmp[0];
                        String value = tmp[1];
                        if (name.equalsIgnoreCase("did")) {
                            did = Integer.parseInt(value);
                        }
                    }
                    // A found department keeps hasDeepLink set, while an unknown id clears both
                    // flags.
                    if (did > 0) {
                        int passpos = 0;
                        boolean didIdPresent = false;
                        for (int i = 0; i < AppProperty.departments.size(); i++) {
                            if (Objects.equals(String.valueOf(did), String.valueOf(AppProperty.departments.get(i).getDepartmentId()))) {
                                didIdPresent = true;
                                passpos = i;
                                break;
                            }
                        }
                        try {
                            if (didIdPresent) {
                                moveToCategories(passpos);
                            } else {
                                AppProperty.hasDeepLink = false;
                                AppProperty.clickedDeepLink = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (AppProperty.deepLinkType.equalsIgnoreCase("orderupdate") || AppProperty.deepLinkType.equalsIgnoreCase("neworder")) {
                    int orderid = 0;
                    String[] arr = AppProperty.deepLinkData.split("&");
                    for (String nvp : arr) {
                        String[] tmp = nvp.split("=");
                        String name = tmp[0];
                        String value = tmp[1];
                        if (name.equalsIgnoreCase("orderid")) {
                            orderid = Integer.parseInt(value);
                        }
                    }
                    if (orderid > 0) {
                        AppProperty.notificationOrderId = orderid;
                        try {
                            new QuoteDetailsLoader().execute(Integer.valueOf(orderid));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Order and message links are cleared once handled, so each one acts only
                    // once.
                    AppProperty.hasDeepLink = false;
                    AppProperty.clickedDeepLink = false;
                } else if (AppProperty.deepLinkType.equalsIgnoreCase("message")) {
                    try {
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
}
