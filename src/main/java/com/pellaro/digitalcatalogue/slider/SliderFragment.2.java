package com.pellaro.digitalcatalogue.slider;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.pellaro.caching.DatabaseHelper;
import com.pellaro.customization.multiselect.models.PhotoUtil;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.Constants;
import com.pellaro.dclist.MessageList;
import com.pellaro.dclist.Product;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.UILApplication;
import com.pellaro.digitalcatalogue.WebServices;
import com.pellaro.digitalcatalogue.fragment.QueryCartFragment;
import com.milalor.util.AdditionalDetails;
import com.milalor.util.CommonUtils;
import com.milalor.util.MaterialRippleLayout;
import com.milalor.util.PreferenceManager;
import com.milalor.util.Util;
import com.readystatesoftware.viewbadger.BadgeView;
import java.io.File;
import java.util.ArrayList;

public class SliderFragment extends Fragment implements View.OnClickListener {
    private static TextView mTVDeliveryCharge;
    static DisplayImageOptions options;
    int setOf = 1;
    private Button mBuyNowBtn;
    Button mCartBtn;
    private Button mDownloadBtn;
    private Button mViewDownloadBtn;
    private View mViewCart;
    private LinearLayout mBottomLayout;
    private Context mContext;
    private RelativeLayout mFooterLayout;
    private RelativeLayout mDownloadFooterLayout;
    private ArrayList<Product> mProductList;
    private String mCurrency = "";
    private int mStoreOption = 0;
    private static TextView mTVTotalCount, mTVTotalAmount;
    public String mScreenName = "Product";
    View view;
    public static DatabaseHelper db;
    static Activity mainActivity;
    static int selectedProductId;
    static boolean replaceQty;
    static EditText etQtyText;
    static SliderFragment sliderFragment;
    private DatabaseHelper dbHelper;
    public ImageButton mMaterialAddSingle;
    public ImageButton mMaterialPlus;
    public ImageButton mMaterialMinus;
    Animation enterFromBottom, exitToBottom;
    LinearLayout lytAmount;
    LinearLayout addSingle;
    LinearLayout lytData;
    LinearLayout deliveryLyt;
    BadgeView badgeCart;
    Button mViewCartBtn;
    Button mMaterialAddToCart;
    ImageView mCartIV;
    public ImageButton materialCart;
    LinearLayoutManager layoutManager;
    private WebServices wsObj = new WebServices();
    private MaterialRippleLayout material_add_lyt;
    private MaterialRippleLayout mMaterialSingleLyt;
    private MaterialRippleLayout mAdd_cart_btn_lyt;
    private MaterialRippleLayout mMaterial_minus_lyt;
    private MaterialRippleLayout mMaterial_plus_lyt;
    private MaterialRippleLayout mMaterialCartLyt;
    private MaterialRippleLayout mMaterialBuyNowLyt;
    boolean isHiding = false;
    boolean isSet = false;
    /**
     * selectedPos indexes both mProductList and Constants.productsToDisplay and starts at the
     * first item.
     */
    private int selectedPos = 0;

    // Fetches a page of albums from the server into mAlbumArrayList
    public class LoadAllAlbums extends AsyncTask<String, String, Boolean> {
        @Override
        protected void onPreExecute() {
            // The check prevents a second progress dialog from stacking on one already shown.
            if (!isProgressShowing())
                showProgressDialog();
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // The list is cleared before adding, so it holds only the latest server result.
            mAlbumArrayList.clear();
            mAlbumArrayList.addAll(wsObj.getAllAlbums(Integer.parseInt(params[0]), Integer.parseInt(params[1])));
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            dissmissProgressDialog();
            super.onPostExecute(result);
        }
    }

    private void init(View v) {
        view = v;
        mContext = getActivity();
        // FLAG_SECURE is applied to the MainActivity window, so it blocks screenshots for the
        // whole activity, not just this fragment. Failures are logged and ignored.
        if (!AppProperty.screenShotAllowed) {
            try {
                MainActivity.activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // "INR" is matched case-insensitively. Any symbol matching neither INR nor code_hash falls
        // back to the USD string.
        if (AppProperty.buyerCurrencySymbol.equalsIgnoreCase("INR"))
            mCurrency = getString(R.string.Rs);
        else if (AppProperty.buyerCurrencySymbol
                .equalsIgnoreCase(getString(R.string.code_hash)))
            mCurrency = getString(R.string.code_sign);
        else
            mCurrency = getString(R.string.USD);

        mFooterLayout = (RelativeLayout) view.findViewById(R.id.footer);
        mDownloadFooterLayout = (RelativeLayout) view.findViewById(R.id.footer_download);
        mDownloadBtn = (Button) view.findViewById(R.id.download_btn);
        mViewDownloadBtn = (Button) view.findViewById(R.id.view_btn);
        mViewCart = (View) view.findViewById(R.id.targer_view);
        dbHelper = new DatabaseHelper(MainActivity.activity);
        // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha. The error drawable stands
        // in while loading, for empty URIs and on failure. Images fade in over 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_error).showImageForEmptyUri(R.drawable.ic_error)
                .showImageOnFail(R.drawable.ic_error).cacheOnDisk(true).cacheInMemory(true)
                .considerExifParams(true).displayer(new FadeInBitmapDisplayer(300))
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // These static references always point to the most recently initialised fragment and its
        // activity.
        sliderFragment = this;
        mainActivity = getActivity();

        mStoreOption = PreferenceManager.getIntPreference(getActivity(), "selected_store");
        try {
            if (AppProperty.clickedFromSearch)
                MainActivity.setTitle(getString(R.string.search_products));
            else
                MainActivity.setTitle(AppProperty.selCat);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The search flag is consumed here, so the next opening titles itself by category unless
        // search sets the flag again.
        AppProperty.clickedFromSearch = false;
        ((MainActivity) getActivity()).sendScreenName(mScreenName);

        FrameLayout frameCart = (FrameLayout) view.findViewById(R.id.frame_cart);
        FrameLayout frameNext = (FrameLayout) view.findViewById(R.id.frame_next);
        FrameLayout toolbarLyt = (FrameLayout) getActivity().findViewById(R.id.toollayout);
        toolbarLyt.setVisibility(View.GONE);
        material_add_lyt = (MaterialRippleLayout) view.findViewById(R.id.material_add_lyt);
        mMaterialSingleLyt = (MaterialRippleLayout) view.findViewById(R.id.material_add_single_lyt);
        mAdd_cart_btn_lyt = (MaterialRippleLayout) view.findViewById(R.id.add_cart_btn_lyt);
        mMaterial_plus_lyt = (MaterialRippleLayout) view.findViewById(R.id.material_plus_lyt);
        mMaterial_minus_lyt = (MaterialRippleLayout) view.findViewById(R.id.material_minus_lyt);
        mMaterialCartLyt = (MaterialRippleLayout) view.findViewById(R.id.bottom_viewcart_lyt);
        mMaterialBuyNowLyt = (MaterialRippleLayout) view.findViewById(R.id.bottom_buynow_lyt);
        mBuyNowBtn = (Button) view.findViewById(R.id.buy_now_btn);
        mBottomLayout = (LinearLayout) view.findViewById(R.id.bottom_layout);
        mCartBtn = (Button) view.findViewById(R.id.add_to_cart_btn);
        mViewCartBtn = (Button) view.findViewById(R.id.view_cart_btn);
        frameCart.setVisibility(View.VISIBLE);
        frameNext.setVisibility(View.GONE);
        material_add_lyt.setVisibility(View.VISIBLE);
        mMaterialSingleLyt.setVisibility(View.INVISIBLE);
        mAdd_cart_btn_lyt.setVisibility(View.GONE);
        addSingle = (LinearLayout) view.findViewById(R.id.addSingle);
        lytData = (LinearLayout) view.findViewById(R.id.lytData);
        materialCart = (ImageButton) view.findViewById(R.id.materialCart);
        mMaterialAddToCart = (Button) view.findViewById(R.id.materialAdd);
        mCartIV = (ImageView) view.findViewById(R.id.add_to_cart_iv);
        mMaterialAddSingle = (ImageButton) view.findViewById(R.id.material_add_single);
        mMaterialPlus = (ImageButton) view.findViewById(R.id.material_plus);
        mMaterialMinus = (ImageButton) view.findViewById(R.id.material_minus);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mCartBtn.setOnClickListener(this);
        mCartIV.setOnClickListener(this);
        materialCart.setOnClickListener(this);
        mViewCartBtn.setOnClickListener(this);
        mBuyNowBtn.setOnClickListener(this);
        mTVTotalCount = (TextView) view.findViewById(R.id.total_quantity_Tv);
        mTVTotalAmount = (TextView) view.findViewById(R.id.total_amount_tv);
        mTVDeliveryCharge = (TextView) view.findViewById(R.id.tv_deliveryCharge);
        deliveryLyt = (LinearLayout) view.findViewById(R.id.deliveryChargeLyt);
        badgeCart = (BadgeView) view.findViewById(R.id.badge_cart);
        // The badge shows the number of distinct products in orderedCart, not the total quantity.
        badgeCart.setText(String.format("%d", AppProperty.orderedCart.size()));
        mTVTotalCount.setText(AppProperty.total_count);
        mTVTotalAmount.setText(AppProperty.total_amount);
        try {
            // A NumberFormatException from the charge calculation is only logged. The layouts
            // already made visible stay visible.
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
        enterFromBottom = AnimationUtils.loadAnimation(getActivity(), R.anim.dock_bottom_enter);
        exitToBottom = AnimationUtils.loadAnimation(getActivity(), R.anim.dock_bottom_exit);
        lytAmount = (LinearLayout) view.findViewById(R.id.amtLyt);

        checkIsStockRequest();

        enterFromBottom.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the enter animation finishes, the quantity stepper replaces the add button
                // and the amount data.
                addSingle.setVisibility(View.VISIBLE);
                material_add_lyt.setVisibility(View.GONE);
                lytData.setVisibility(View.GONE);
                mAdd_cart_btn_lyt.setVisibility(View.GONE);
                mMaterial_minus_lyt.setVisibility(View.VISIBLE);
                mMaterial_plus_lyt.setVisibility(View.VISIBLE);
                addCustomizationBottomBar(0, 8);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        exitToBottom.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // isHiding stays true from the start to the end of the exit animation.
                isHiding = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                isHiding = false;
                addSingle.setVisibility(View.GONE);
                material_add_lyt.setVisibility(View.VISIBLE);
                mAdd_cart_btn_lyt.setVisibility(View.GONE);
                mMaterial_minus_lyt.setVisibility(View.VISIBLE);
                mMaterial_plus_lyt.setVisibility(View.VISIBLE);
                lytData.setVisibility(View.VISIBLE);
                if (Util.hasFeatureShow(getString(R.string.show_customization))) {
                    mMaterialBuyNowLyt.setVisibility(View.GONE);
                    mMaterialCartLyt.setVisibility(View.VISIBLE);
                } else
                    mMaterialCartLyt.setVisibility(View.VISIBLE);
                if (ClientConfig.merchantPath.equalsIgnoreCase("PHOTOEXPRESS")) {
                    Gson gson = new Gson();
                    // Gson returns null for null or empty JSON, which is why pd is checked before
                    // use. Products without details fall to the non-customizable path.
                    AdditionalDetails pd = gson.fromJson(mProductList.get(selectedPos).getAdditionalDetails(),
                            AdditionalDetails.class);
                    // For this merchant, a customizable product shows only Buy Now. Every other
                    // product also loses the cart layout that was made visible just above.
                    if (pd != null && pd.getPe_customizable().equalsIgnoreCase("true")) {
                        mMaterialBuyNowLyt.setVisibility(View.VISIBLE);
                        material_add_lyt.setVisibility(View.GONE);
                        addSingle.setVisibility(View.GONE);
                        mMaterialCartLyt.setVisibility(View.GONE);
                        mMaterial_minus_lyt.setVisibility(View.GONE);
                        mMaterial_plus_lyt.setVisibility(View.GONE);
                        mMaterialCartLyt.setVisibility(View.GONE);
                    } else {
                        mMaterialCartLyt.setVisibility(View.GONE);
                    }

                }
            }
        });

        // Prices are hidden when showPrice is off. They are shown to active buyers or when
        // registration is required. Otherwise showPriceWithoutLogin decides. INVISIBLE keeps the
        // space reserved.
        if (!AppProperty.showPrice) {
            lytAmount.setVisibility(View.INVISIBLE);
        } else if (AppProperty.buyerstatus.equalsIgnoreCase("Active") || !ClientConfig.noUserRegistration) {
            lytAmount.setVisibility(View.VISIBLE);
        } else {
            if (ClientConfig.showPriceWithoutLogin) {
                lytAmount.setVisibility(View.VISIBLE);
            } else {
                lytAmount.setVisibility(View.INVISIBLE);
            }
        }

        db = new DatabaseHelper(getActivity());


        Bundle bundle = getArguments();
        // The position defaults to 0 when the argument is absent. It indexes both
        // Constants.productsToDisplay and mProductList, so both must hold at least pos + 1 items.
        int pos = bundle.getInt("com.nostra13.example.universalimageloader.IMAGE_POSITION", 0);
        // When no category is selected yet, the category is taken from the product at the opened
        // position, so the title and the hidden-category check below have a value.
        if (AppProperty.selCat.equalsIgnoreCase("")) {
            AppProperty.selCat = Constants.productsToDisplay.get(pos).getCategory();
            AppProperty.selCatId = Constants.productsToDisplay.get(pos).getCategoryId();
            MainActivity.setTitle(AppProperty.selCat);
        }

        // categories_hide is matched against the lowercased category, so its entries only match if
        // stored in lowercase. A category whose name contains the catalogue string is treated the
        // same way.
        if ((ClientConfig.categories_hide.contains(AppProperty.selCat.toLowerCase())
                || AppProperty.selCat.toLowerCase().contains(getString(R.string.catalogue).toLowerCase()))
                && !UILApplication.getAppFeatures().isShow_cart_options_in_hiddenlist()) {
            mStoreOption = 1;

        }
        // The cart footer stays only when the store option is 0 and cart options are enabled. In
        // every other case the download footer replaces it.
        if (!(mStoreOption == 0 && UILApplication.getAppFeatures().isShow_cart_options())) {
            mFooterLayout.setVisibility(View.GONE);
            mDownloadFooterLayout.setVisibility(View.VISIBLE);
        }
        AppProperty.pageviewed = "viewpager";

        etQtyText = (EditText) view.findViewById(R.id.fabEdt);
        etQtyText.setText("0");
        etQtyText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A lone "0" is cleared on touch so typing replaces it rather than appending. The
                // add button then takes the place of plus and minus.
                if (etQtyText.getText().toString().trim().equals("0"))
                    etQtyText.setText("");

                mAdd_cart_btn_lyt.setVisibility(View.VISIBLE);
                mMaterial_minus_lyt.setVisibility(View.GONE);
                mMaterial_plus_lyt.setVisibility(View.GONE);

                // Returning false lets the EditText still handle the touch, for focus and cursor
                // placement.
                return false;
            }
        });

        try {
            badgeCart.setText(String.format("%d", AppProperty.orderedCart.size()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        {
            selectedProductId = mProductList.get(pos).getProductId();
            // Customizable products relabel both buy buttons. Without the customization feature
            // the labels are left as they were.
            if (Util.hasFeatureShow(getString(R.string.show_customization))) {
                Gson gson = new Gson();
                AdditionalDetails pd = gson.fromJson(mProductList.get(pos).getAdditionalDetails(),
                        AdditionalDetails.class);
                if (pd != null && pd.getPe_customizable().equalsIgnoreCase("true")) {

                    mBuyNowBtn.setText(R.string.customize_buy);
                    mMaterialAddToCart.setText(R.string.customize_buy);
                } else {

                    mBuyNowBtn.setText(R.string.buy_now);
                    mMaterialAddToCart.setText(R.string.buy_now);
                }


            }

            mDownloadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The attachment is fetched by id from the merchant path and saved under its
                    // own filename. Both are read from the product at selectedPos.
                    if (wsObj.isOnline())
                        new DownloadFileFromURL().execute(ClientConfig.REST_HOSTNAME + ClientConfig.merchantPath
                                        + "/DownloadAttachment?attachmentId="
                                        + Constants.productsToDisplay.get(selectedPos).getAttachment().getId(),
                                Constants.productsToDisplay.get(selectedPos).getAttachment().getFilename(), "attachment");
                    else
                        wsObj.displayMessage(mTVDeliveryCharge, MessageList.msgNoInternetConn, Toast.LENGTH_SHORT);
                }
            });

            mViewDownloadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The download folder is searched for a name equal to the attachment filename,
                    // ignoring case. If there is no match, or the folder does not exist, a
                    // download is started instead.
                    String FILE_PATH = Util.FILE_PATH;
                    File file = new File(FILE_PATH);
                    boolean fileFound = false;
                    if (file.exists()) {
                        File[] listFile = file.listFiles();
                        for (int i = 0; i < listFile.length; i++) {
                            if (Constants.productsToDisplay.get(selectedPos).getAttachment().getFilename().equalsIgnoreCase(listFile[i].getName())) {
                                fileFound = true;
                                Util.openFile(listFile[i].getName());
                                break;
                            }
                        }
                        if (!fileFound) {
                            mDownloadBtn.performClick();
                        }
                    } else {
                        mDownloadBtn.performClick();
                    }
                }
            });

            showBottomLayoutSingle();

            mMaterialPlus.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Gson gson = new Gson();
                    AdditionalDetails pd = gson.fromJson(mProductList.get(selectedPos).getAdditionalDetails(),
                            AdditionalDetails.class);
                    if (Util.hasFeatureShow(getString(R.string.show_customization))
                            && pd != null && pd.getPe_customizable().equalsIgnoreCase("true")
                            && PhotoUtil.isCategoryCustomizable(mProductList.get(selectedPos).getLayouts())) {
                        moveToCustomizationActivity(selectedPos, pd);
                        return;
                    }
                    int qty = 0;

                    // An empty field is first seeded with the multiplexer and then stepped, so
                    // with a multiplexer of 5 one tap on an empty field yields 10, not 5.
                    if (etQtyText.getText().toString().equals(""))
                        etQtyText.setText(String.valueOf(mProductList.get(selectedPos).getMultiplexer()));

                    qty = Integer.parseInt(etQtyText.getText().toString());
                    // The step is the multiplexer unless it is 0 or 1, in which case the step is
                    // 1. With a multiplexer of 6, a field holding 12 becomes 18.
                    if (mProductList.get(selectedPos).getMultiplexer() != 1
                            && mProductList.get(selectedPos).getMultiplexer() != 0)
                        qty = qty + mProductList.get(selectedPos).getMultiplexer();
                    else
                        qty++;

                    // Plus is blocked only when the recorded stock is exactly zero and the product
                    // does not take out-of-stock orders. The stock is looked up by
                    // selectedProductId, which this handler does not refresh from selectedPos.
                    if (ClientConfig.enablestockModule && (!mProductList.get(selectedPos).isOutOfStockTakeOrder())
                            && Constants.productData.get(selectedProductId).get(0).getAvailableStock() == 0.00) {
                        Toast.makeText(getActivity(), "Ordered Quantity is out of Available Stock", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (qty > 0) {
                        etQtyText.setText(String.format("%d", qty));
                    }

                    // Both plus and minus finish through the add-single handler, so the badge
                    // animation and cart update happen in one place. That handler rejects an empty
                    // field or "0" with "Invalid Quantity".
                    mMaterialAddSingle.performClick();
                }

            });

            mMaterialMinus.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Gson gson = new Gson();
                    AdditionalDetails pd = gson.fromJson(mProductList.get(selectedPos).getAdditionalDetails(),
                            AdditionalDetails.class);
                    if (Util.hasFeatureShow(getString(R.string.show_customization))
                            && pd != null && pd.getPe_customizable().equalsIgnoreCase("true")
                            && PhotoUtil.isCategoryCustomizable(mProductList.get(selectedPos).getLayouts())) {
                        moveToCustomizationActivity(selectedPos, pd);
                        return;
                    }
                    int qty = 0;
                    if (etQtyText.getText().toString().equals(""))
                        etQtyText.setText(String.valueOf(mProductList.get(selectedPos).getMultiplexer()));
                    qty = Integer.parseInt(etQtyText.getText().toString());
                    if (mProductList.get(selectedPos).getMultiplexer() != 1
                            && mProductList.get(selectedPos).getMultiplexer() != 0)
                        qty = qty - mProductList.get(selectedPos).getMultiplexer();
                    else
                        qty--;

                    // Minus compares the reduced quantity against available stock, and only when
                    // the stock module is on and out-of-stock orders are not taken.
                    if (ClientConfig.enablestockModule
                            && qty > Constants.productData.get(selectedProductId).get(0)
                            .getAvailableStock()
                            && (!mProductList.get(selectedPos).isOutOfStockTakeOrder())) {
                        Toast.makeText(getActivity(), "Ordered Quantity is out of Available Stock", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Reaching zero removes the product, but only if it is in orderedCart and a
                    // matching entry exists in QueryCartFragment.itemData. A negative result
                    // leaves the field unchanged.
                    if (qty == 0) {
                        etQtyText.setText(String.format("%d", qty));
                        // Remove Ordered quantity
                        if (AppProperty.orderedCart.get(selectedProductId) != null) {
                            // The loop breaks right after removing, because removing index i
                            // shifts the later entries down.
                            for (int i = 0; i < QueryCartFragment.itemData.size(); i++) {
                                if (QueryCartFragment.itemData.get(i).getItemId() == selectedProductId) {
                                    // The removal updates the cart map, the cart list and the
                                    // database together, then refreshes the badge and menu. This
                                    // keeps all three in step.
                                    AppProperty.orderedCart.remove(selectedProductId);
                                    QueryCartFragment.itemData.remove(i);
                                    resetProductQty();
                                    countData();
                                    removeFromDB(selectedProductId);
                                    badgeCart.setText(String.format("%d", AppProperty.orderedCart.size()));
                                    wsObj.displayMessage(null, "Item Removed", 2);
                                    if (MainActivity.mainActivity != null)
                                        MainActivity.mainActivity.refreshMenu();
                                    break;

                                }
                            }
                        }
                    } else if (qty > 0) {
                        etQtyText.setText(String.format("%d", qty));
                    }

                    mMaterialAddSingle.performClick();
                }
            });

            mMaterialAddToCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setOf and replaceQty are reset on every tap so values from a previous
                    // product do not carry over. setOf then becomes the number of productData
                    // entries for this product.
                    setOf = 1;
                    replaceQty = false;
                    Product p = mProductList.get(selectedPos);
                    selectedProductId = p.getProductId();
                    Gson gson = new Gson();
                    AdditionalDetails pd = gson.fromJson(mProductList.get(selectedPos).getAdditionalDetails(),
                            AdditionalDetails.class);
                    if (Util.hasFeatureShow(getString(R.string.show_customization))
                            && pd != null && pd.getPe_customizable().equalsIgnoreCase("true")
                            && PhotoUtil.isCategoryCustomizable(mProductList.get(selectedPos).getLayouts())) {
                        moveToCustomizationActivity(selectedPos, pd);
                        return;
                    }
                    String saleType = p.getSaleType();
                    // A sale type of "All", "Set" or "1", in any letter case, marks the product as
                    // sold as a set.
                    isSet = saleType.equalsIgnoreCase("All") || saleType.equalsIgnoreCase("Set")
                            || saleType.equalsIgnoreCase("1");
                    if (Constants.productData.get(p.getProductId()) != null)
                        setOf = Constants.productData.get(p.getProductId()).size();

                    // A product already in the cart gets only a message when quote stock requests
                    // are on, and otherwise the existing-item dialog. New products get the
                    // quantity selector.
                    if (AppProperty.orderedCart.get(selectedProductId) != null) {
                        if (ClientConfig.createQuoteStockRequest)
                            wsObj.displayMessage(mMaterialAddToCart, "Item Already Added", 1);
                        else
                            showDialog();

                    } else {
                        showQuantitySelectorDialog();
                    }
                }
            });

            mMaterialAddSingle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Gson gson = new Gson();
                    AdditionalDetails pd = gson.fromJson(mProductList.get(selectedPos).getAdditionalDetails(),
                            AdditionalDetails.class);
                    if (Util.hasFeatureShow(getString(R.string.show_customization))
                            && pd != null && pd.getPe_customizable().equalsIgnoreCase("true")
                            && PhotoUtil.isCategoryCustomizable(mProductList.get(selectedPos).getLayouts())) {
                        moveToCustomizationActivity(selectedPos, pd);
                        return;
                    }
                    // Single adds always count as one unit per set.
                    setOf = 1;
                    if (!etQtyText.getText().toString().equals("")
                            && !etQtyText.getText().toString().equals("0")) {
                        badgeAnimate();
                        addSingletoCart();

                    } else
                        wsObj.displayMessage(mMaterialAddToCart, "Invalid Quantity", Toast.LENGTH_SHORT);
                }
            });

            // Albums are requested with the arguments 0 and 10, only when stamps are enabled and
            // the device is online.
            if(ClientConfig.hasStamps)
            {
                if (wsObj.isOnline())
                    new LoadAllAlbums().execute("0","10");
                else
                    showToast(MessageList.msgNoInternetConn);
            }


        }

    }

}
