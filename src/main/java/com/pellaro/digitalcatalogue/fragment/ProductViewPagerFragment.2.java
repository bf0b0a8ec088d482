package com.pellaro.digitalcatalogue.fragment;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.pellaro.caching.DatabaseHelper;
import com.pellaro.dao.FilterObject;
import com.pellaro.dclist.Album;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.Constants;
import com.pellaro.dclist.MessageList;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.ProductInfoDialog;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.SellerSelectionDialog;
import com.pellaro.digitalcatalogue.UILApplication;
import com.pellaro.digitalcatalogue.WebServices;
import com.pellaro.digitalcatalogue.filter.FilterType;
import com.pellaro.digitalcatalogue.filter.ProductFilterAdapter;
import com.pellaro.digitalcatalogue.filter.ProductFilterType;
import com.pellaro.listner.RecyclerListner;
import com.milalor.util.CommonUtils;
import com.milalor.util.PreferenceManager;
import com.readystatesoftware.viewbadger.BadgeView;
import java.util.ArrayList;

public class ProductViewPagerFragment extends Fragment {

    private ArrayList<Album> mAlbumArrayList;
    private ArrayList<ProductFilterType> mFilterList;
    private ProductFilterAdapter mProductFilterAdapter;
    private DisplayImageOptions mDisplayOpns;
    private WebServices wsObj = new WebServices();
    private ArrayList<FilterObject> mFilterOptionsList;
    public DatabaseHelper dbHelper;
    private ProductInfoDialog productInfoDialog;
    private SellerSelectionDialog sellerSelectionDialog;
    private int mStoreOption = 0;
    /**
     * This is static, so the layout chosen in init is shared by every instance and by any code
     * that reads it.
     */
    public static int LIST_TYPE = 1;
    private String mGrid_Type = "123";
    /**
     * These track which quick-pick button is highlighted. The text watcher skips reapplying a
     * button that is already set.
     */
    boolean setone = false;
    boolean setTwo = false;
    boolean setThree = false;
    boolean setFour = false;
    boolean setFive = false;
    boolean setSix = false;
    @BindView(R.id.badge_cart)
    public BadgeView badgeCart;
    @BindView(R.id.product_rv)
    public RecyclerView mProductRv;
    @BindView(R.id.selectionlayout)
    public LinearLayout mSelectionLayout;
    @BindView(R.id.category_lyt)
    public FrameLayout mCategoryLyt;
    @BindView(R.id.amtLyt)
    public LinearLayout lytAmount;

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
    @BindView(R.id.cellText)
    public EditText etNum;
    @BindView(R.id.deliveryChargeLyt)
    public LinearLayout deliveryLyt;
    @BindView(R.id.lytData)
    public LinearLayout mLayoutAmountData;
    @BindView(R.id.mylayout)
    public ViewGroup mParent;
    @BindView(R.id.tv_deliveryCharge)
    public TextView mTVDeliveryCharge;

    @BindView(R.id.product_filter_rv)
    public RecyclerView mProductFilterRv;
    private View mBottomLayout;


    /**
     * Prepares every bound view and the shared AppProperty state for the product screen, so the
     * bound views must already be set before this runs.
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
        mAlbumArrayList = new ArrayList<>();
        mFilterOptionsList = new ArrayList<>();

        badgeCart.setText(String.format("%d", AppProperty.orderedCart.size()));

        dbHelper = new DatabaseHelper(getActivity());
        // FLAG_SECURE blocks screenshots of the whole activity window, not just this fragment. If
        // setting it fails, the error is only logged.
        if (!AppProperty.screenShotAllowed) {
            try {
                MainActivity.activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        MainActivity.setTitle(AppProperty.selCat);

        // Sorting is reset to the default on every init, so a sort the user picked earlier does
        // not carry over.
        AppProperty.selected = "Name";
        AppProperty.sortBy = UILApplication.getAppFeatures().getDefault_sort();

        mStoreOption = PreferenceManager.getIntPreference(getActivity(), "selected_store");
        mBottomLayout = view.findViewById(R.id.bottom_layoyt);

        // The hide list is checked against the lowercased category, so an entry only matches if it
        // is stored in lowercase. A catalogue category also forces store option 1.
        if (ClientConfig.categories_hide.contains(AppProperty.selCat.toLowerCase())
                || AppProperty.selCat.toLowerCase().contains(getString(R.string.catalogue).toLowerCase())) {

            mStoreOption = 1;
        }

        // Any non-zero store option, including the one forced just above, hides the cart bar, and
        // so does a feature switch that turns cart options off.
        if (mStoreOption != 0 || !UILApplication.getAppFeatures().isShow_cart_options()) {
            mBottomLayout.setVisibility(View.GONE);
        }

        // If the font asset cannot be loaded, the error is logged and the views keep their default
        // typeface.
        try {
            Typeface typeface = Typeface.createFromAsset(
                    UILApplication.getAppContext().getAssets(),
                    AppProperty.fontStyle);
            wsObj.setFont(mParent, typeface);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (!AppProperty.showQuickPick) {

            mSelectionLayout.setVisibility(View.GONE);
        } else {

            mSelectionLayout.setVisibility(View.VISIBLE);
        }

        try {

            // The stored layout is kept only if it is non-zero and the stored grid string still
            // equals the feature's grid string. Otherwise LIST_TYPE is reset from the first
            // character of the feature string.
            LIST_TYPE = PreferenceManager.getIntPreference(getActivity(), "ImageGridDefaultLayoutt");
            mGrid_Type = PreferenceManager.getPreference(getActivity(), "product_image_grid_coloumn");

            if (UILApplication.getAppFeatures().getProduct_grid_type() != null &&
                    !UILApplication.getAppFeatures().getProduct_grid_type().isEmpty()) {

                if (PreferenceManager.getIntPreference(getActivity(), "ImageGridDefaultLayoutt") == 0 ||
                        !mGrid_Type.equalsIgnoreCase(UILApplication.getAppFeatures().getProduct_grid_type())) {

                    // Only the first character is read, so "123" gives LIST_TYPE 1 and "321" gives
                    // 3. A non-digit first character throws NumberFormatException, and the catch
                    // below then falls back to 1.
                    LIST_TYPE = Integer.parseInt(
                            String.valueOf(UILApplication.getAppFeatures().getProduct_grid_type().charAt(0)));
                    PreferenceManager.setIntPreference(getActivity(), "ImageGridDefaultLayoutt", LIST_TYPE);

                }

                mGrid_Type = UILApplication.getAppFeatures().getProduct_grid_type();
                PreferenceManager.setPreference(getActivity(), "product_image_grid_coloumn", mGrid_Type);

            } else {

                // A null or empty feature grid type always gives layout 1, whatever was stored
                // before.
                LIST_TYPE = 1;
            }

        } catch (JsonSyntaxException jsonEx) {
            LIST_TYPE = 1;
            jsonEx.printStackTrace();
        } catch (NumberFormatException numEx) {
            LIST_TYPE = 1;
            numEx.printStackTrace();
        }

        // Every path that reaches here writes LIST_TYPE back to preferences and reads it again, so
        // the stored value and the static field agree.
        PreferenceManager.setIntPreference(getActivity(), "ImageGridDefaultLayoutt", LIST_TYPE);
        LIST_TYPE = PreferenceManager.getIntPreference(getActivity(), "ImageGridDefaultLayoutt");
        productInfoDialog = new ProductInfoDialog(getActivity(), R.style.DialogTheme);
        sellerSelectionDialog = new SellerSelectionDialog(getActivity(), R.style.SellerDialogTheme);


        setUpAdapter();
        createTabIcons();
        try {
            // If the delivery charge calculation throws NumberFormatException, the layouts have
            // already been made visible and stay visible.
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

        // Price is hidden when showPrice is off. When the buyer is not "Active" and registration
        // is off, showPriceWithoutLogin decides. In every other case it is shown.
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


        checkIsStockRequest();

        // This runs after the visibility rules above so that it overrides them. For this merchant
        // path both layouts stay hidden whatever price or cart settings say.
        if (ClientConfig.merchantPath.equalsIgnoreCase("PHOTOEXPRESS")) {

            mLayoutAmountData.setVisibility(View.GONE);
            mBottomLayout.setVisibility(View.GONE);
        }

        if (ClientConfig.hasStamps) {

            if (wsObj.isOnline()) {

                // Both arguments are parsed with Integer.parseInt in the background, so they must
                // be numeric strings.
                new LoadAllAlbums().execute("0", "10");

            } else {

                showToast(MessageList.msgNoInternetConn);
            }
        }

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
                // After any edit the cursor is moved to the end of the text. On empty text there
                // is nothing to move.
                if (etNum.getText().length() > 0) {
                    etNum.setSelection(etNum.getText().length());
                }
            }
        });

        // Tapping a button calls the same setAs method as typing the matching digit, so both paths
        // keep the flags and colours in step.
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

        mFilterList = new ArrayList<>();

        LinearLayoutManager factoryLayout = new LinearLayoutManager(getActivity());
        factoryLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        mProductFilterRv.setLayoutManager(factoryLayout);
        mProductFilterRv.setHasFixedSize(false);
        mProductFilterAdapter = new ProductFilterAdapter(getActivity(), mFilterList, new RecyclerListner() {
            @Override
            public void OnClickItem(View v, int index) {

                // A selected chip replaces the global filter list with this single filter as JSON
                // and empties the cached products. Deselecting only clears the filter list.
                ProductFilterType mType = mFilterList.get(index);
                FilterType mFilterType = new FilterType(mType.getName(), mType.getTitle(), mType.getType());

                if (mType.isSelected()) {
                    AppProperty.isClearFilter = false;
                    AppProperty.mFilterList.clear();
                    AppProperty.mFilterList.add(new Gson().toJson(mFilterType));
                    Constants.productData.clear();
                    Constants.productsToDisplay.clear();
                } else {
                    AppProperty.mFilterList.clear();
                }

                // When offline the filter state above has already changed, but the product list is
                // neither rebuilt nor fetched.
                if (wsObj.isInternetOn()) {
                    setUpAdapter();
                    getFiltered();
                } else {
                    wsObj.displayMessage(mProductRv, MessageList.msgNoInternetConn, 0);
                }

            }
        });
        mProductFilterRv.setAdapter(mProductFilterAdapter);

        // Filter options load only when online and a filter category is configured. Otherwise the
        // chip row keeps its empty list.
        if (wsObj.isOnline() && !UILApplication.getAppFeatures().getProduct_filter_category().isEmpty()) {

            new LoadFilterOptions().execute();
        }



        filterByCategory();


        // The category tab appears only when the "home_filter" argument is true, categories exist
        // and the feature allows it. Every other case hides it.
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
     * This fills mAlbumArrayList on a worker thread and shows a progress dialog for as long as the
     * task runs.
     */
    public class LoadAllAlbums extends AsyncTask<String, String, Boolean> {

        @Override
        protected void onPreExecute() {

            // A dialog already showing is reused, so overlapping tasks do not stack dialogs.
            if (!isProgressShowing()) {

                showProgressDialog();
            }

            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {

            // The list is cleared before the new albums are added, so each run replaces the old
            // contents instead of appending to them.
            mAlbumArrayList.clear();
            mAlbumArrayList.addAll(wsObj.getAllAlbums(
                    Integer.parseInt(params[0]), Integer.parseInt(params[1])));

            // The result is always null, and onPostExecute only dismisses the dialog and does not
            // read it.
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            dissmissProgressDialog();

            super.onPostExecute(result);
        }

    }


}
