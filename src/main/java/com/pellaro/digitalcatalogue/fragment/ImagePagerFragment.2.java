package com.pellaro.digitalcatalogue.fragment;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.pellaro.dclist.Album;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.Constants;
import com.pellaro.dclist.MessageList;
import com.pellaro.dclist.Product;
import com.pellaro.digitalcatalogue.ImageFullSize;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.UILApplication;
import com.pellaro.digitalcatalogue.WebServices;
import com.milalor.util.AdditionalDetails;
import com.milalor.util.CommonUtils;
import com.milalor.util.MaterialRippleLayout;
import com.milalor.util.PreferenceManager;
import com.milalor.util.Util;
import com.readystatesoftware.viewbadger.BadgeView;
import java.io.File;
import java.util.ArrayList;

/**
 * Full-screen product pager with cart, stepper, download and attachment controls for each product.
 * The static fields are shared by every instance, and each run of init() overwrites
 * imagePagerFragment, mainActivity, options, db, pager and etQtyText with the newest instance's
 * objects.
 */
public class ImagePagerFragment extends Fragment implements View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {

    public static ImageView imageFullSize;
    public static DatabaseHelper db;
    public static ViewPager pager;
    public static ImagePagerFragment imagePagerFragment;
    static int selectedProductId;
    static Activity mainActivity;
    static DisplayImageOptions options;
    static EditText etQtyText;
    static boolean replaceQty;
    private static WebServices wsObj = new WebServices();
    private static TextView mTVTotalCount;
    private static TextView mTVTotalAmount;
    private static TextView mTVDeliveryCharge;
    public String mScreenName = "Product";
    boolean isHiding = false, isSet = false;
    int setOf = 1;
    LinearLayout lytData;
    BadgeView badgeCart;
    ImageView mCartIV;
    Button mCartBtn, mViewCartBtn;
    private Button mBuyNowBtn;
    LinearLayout deliveryLyt;
    ImageButton materialCart, mMaterialAddSingle;
    Button mMaterialAddToCart;
    View view;
    ImageButton mMaterialPlus, mMaterialMinus;
    LinearLayout addSingle, lytAmount;
    Animation exitToBottom, enterFromBottom;
    LinearLayoutManager layoutManager;
    private int mDataPosition = 0;
    private ArrayList<Product> mProductList;
    private ArrayList<Product> mProductListTemp;
    private ArrayList<Album> mAlbumArrayList;
    private DatabaseHelper dbHelper;
    private Button mDownloadBtn, mViewDownloadBtn;
    private Context mContext;
    private int selectedSellerId = 0;
    private boolean isSizeSelected;
    private String mCurrency = "";
    private RelativeLayout mFooterLayout, mDownloadLayout;
    private ViewGroup root;
    private MaterialRippleLayout mMaterialCartLyt, mDownload_attachment_lyt, mView_attachment_lyt, mAdd_cart_btn_lyt;
    private MaterialRippleLayout mMaterialSingleLyt;
    private MaterialRippleLayout mDownloadLyt, mAttachmentLyt;
    private MaterialRippleLayout mShareLyt;
    private LinearLayout mShareDownloadLyt;
    private MaterialRippleLayout material_add_lyt;
    private MaterialRippleLayout mMaterial_plus_lyt, mMaterial_minus_lyt;
    private MaterialRippleLayout mMaterialBuyNowLyt;
    private ImageView mCustomizationIv;
    private ImagePagerAdapter pagerAdapter;
    private int mStoreOption = 0, mEnquiryOption = 0;

    /**
     * Reads widgets through the field view, so view must already be inflated before this runs. The
     * arguments must also carry a position that is a valid index into Constants.productsToDisplay,
     * because several get() calls below use it directly.
     */
    private void init() {

        mContext = getActivity();

        // FLAG_SECURE goes on MainActivity's window, not on this fragment. Nothing here clears it,
        // so screenshots stay blocked for that window after the fragment leaves. A failure is only
        // logged.
        if (!AppProperty.screenShotAllowed) {
            try {
                MainActivity.activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // Chooses the currency label: "INR" maps to the Rs string, the code_hash value maps to
        // code_sign, and every other code, including an empty one, falls back to USD.
        if (AppProperty.buyerCurrencySymbol.equalsIgnoreCase("INR")) {
            mCurrency = getString(R.string.Rs);
        } else if (AppProperty.buyerCurrencySymbol.equalsIgnoreCase(getString(R.string.code_hash))) {
            mCurrency = getString(R.string.code_sign);
        } else {
            mCurrency = getString(R.string.USD);
        }
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), AppProperty.fontStyle);
        root = view.findViewById(R.id.mylayout);
        wsObj.setFont(root, typeface);
        mFooterLayout = view.findViewById(R.id.footer);
        mDownloadLayout = view.findViewById(R.id.footer_download);
        mDownloadBtn = view.findViewById(R.id.download_btn);
        mViewDownloadBtn = view.findViewById(R.id.view_btn);


        mDownload_attachment_lyt = view.findViewById(R.id.download_attachment_lyt);
        mView_attachment_lyt = view.findViewById(R.id.view_attachment_lyt);


        mStoreOption = PreferenceManager.getIntPreference(getActivity(), "selected_store");

        dbHelper = new DatabaseHelper(MainActivity.activity);
        // The ic_error drawable covers loading, empty URIs and failures alike. RGB_565 stores 2
        // bytes per pixel instead of 4, so a 1000x1000 image takes about 2 MB rather than 4 MB,
        // but it has no alpha channel.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_error).showImageForEmptyUri(R.drawable.ic_error).showImageOnFail(R.drawable.ic_error).cacheOnDisk(true).cacheInMemory(true).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).bitmapConfig(Bitmap.Config.RGB_565).build();

        imagePagerFragment = this;
        mainActivity = getActivity();


        try {
            if (AppProperty.clickedFromSearch) {
                MainActivity.setTitle(getString(R.string.search_products));
            } else {
                MainActivity.setTitle(AppProperty.selCat);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reset after the title is chosen, so a later open that does not come from search shows
        // the category title.
        AppProperty.clickedFromSearch = false;

        ((MainActivity) getActivity()).sendScreenName(mScreenName);


        MainActivity.toolbar_linearLayout.setVisibility(View.GONE);
        MainActivity.toolbar_layout_search.setVisibility(View.GONE);

        final int pagerPosition = getArguments().getInt("com.nostra13.example.universalimageloader.IMAGE_POSITION", 0);


        // When no category is selected, the category of the opened product is adopted. After that
        // selCat is non-empty, and later swipes never change it.
        if (AppProperty.selCat.equalsIgnoreCase("")) {

            AppProperty.selCat = Constants.productsToDisplay.get(pagerPosition).getCategory();
            AppProperty.selCatId = Constants.productsToDisplay.get(pagerPosition).getCategoryId();
            MainActivity.setTitle(AppProperty.selCat);
        }

        // selCat is lowercased before the lookup, so entries in categories_hide only match if they
        // are lowercase. Any category whose name contains the catalogue string counts as hidden
        // too.
        if (ClientConfig.categories_hide.contains(AppProperty.selCat.toLowerCase()) || AppProperty.selCat.toLowerCase().contains(getString(R.string.catalogue).toLowerCase())) {

            if (!UILApplication.getAppFeatures().isShow_cart_options_in_hiddenlist()) {
                mStoreOption = 1;
            }
        }

        // This swap is one way. Nothing here makes the footer visible again, and once mStoreOption
        // becomes 1 it stays 1 for the life of this fragment.
        if (mStoreOption != 0 || mEnquiryOption != 0 || !UILApplication.getAppFeatures().isShow_cart_options()) {

            mFooterLayout.setVisibility(View.GONE);
            mDownloadLayout.setVisibility(View.VISIBLE);
        }

        mProductList = new ArrayList<>();
        mAlbumArrayList = new ArrayList<>();
        mProductListTemp = new ArrayList<>();

        // A snapshot of productsToDisplay at open time. mProductList and mProductListTemp refer to
        // the same list object. Handlers below index both this list and
        // Constants.productsToDisplay with the pager position, which assumes the two stay in the
        // same order and length.
        mProductListTemp = new ArrayList<>(Constants.productsToDisplay);
        mProductList = mProductListTemp;

        final FrameLayout flCart = view.findViewById(R.id.frame_cart);
        final FrameLayout flNext = view.findViewById(R.id.frame_next);
        material_add_lyt = view.findViewById(R.id.material_add_lyt);
        mMaterialSingleLyt = view.findViewById(R.id.material_add_single_lyt);
        mAdd_cart_btn_lyt = view.findViewById(R.id.add_cart_btn_lyt);
        mMaterial_plus_lyt = view.findViewById(R.id.material_plus_lyt);
        mMaterial_minus_lyt = view.findViewById(R.id.material_minus_lyt);
        mCartBtn = view.findViewById(R.id.add_to_cart_btn);
        mViewCartBtn = view.findViewById(R.id.view_cart_btn);
        mCartIV = view.findViewById(R.id.add_to_cart_iv);
        mMaterialCartLyt = view.findViewById(R.id.bottom_viewcart_lyt);
        mMaterialBuyNowLyt = view.findViewById(R.id.bottom_buynow_lyt);
        mBuyNowBtn = view.findViewById(R.id.buy_now_btn);

        // Starting state: the cart frame and the add button are shown, and the single-add control
        // takes up space without being visible.
        flCart.setVisibility(View.VISIBLE);
        flNext.setVisibility(View.GONE);
        material_add_lyt.setVisibility(View.VISIBLE);
        mMaterialSingleLyt.setVisibility(View.INVISIBLE);
        mAdd_cart_btn_lyt.setVisibility(View.GONE);
        addSingle = view.findViewById(R.id.addSingle);
        lytData = view.findViewById(R.id.lytData);
        materialCart = view.findViewById(R.id.materialCart);

        mCustomizationIv = view.findViewById(R.id.customize_iv);
        mMaterialAddToCart = view.findViewById(R.id.materialAdd);
        mMaterialAddSingle = view.findViewById(R.id.material_add_single);
        mMaterialPlus = view.findViewById(R.id.material_plus);
        mMaterialMinus = view.findViewById(R.id.material_minus);

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        materialCart.setOnClickListener(this);
        mCartBtn.setOnClickListener(this);
        mCartIV.setOnClickListener(this);
        mViewCartBtn.setOnClickListener(this);
        mBuyNowBtn.setOnClickListener(this);

        mTVTotalCount = view.findViewById(R.id.total_quantity_Tv);
        mTVTotalAmount = view.findViewById(R.id.total_amount_tv);
        mTVDeliveryCharge = view.findViewById(R.id.tv_deliveryCharge);
        deliveryLyt = view.findViewById(R.id.deliveryChargeLyt);
        badgeCart = view.findViewById(R.id.badge_cart);
        badgeCart.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.black));
        badgeCart.setVisibility(View.VISIBLE);
        // The badge shows the number of entries in orderedCart, not the total quantity.
        badgeCart.setText(String.format("%d", AppProperty.orderedCart.size()));
        mTVTotalCount.setText(AppProperty.total_count);
        mTVTotalAmount.setText(AppProperty.total_amount);


        // A NumberFormatException from the charge calculation is only logged. The delivery views
        // have already been made visible by then.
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

        enterFromBottom = AnimationUtils.loadAnimation(getActivity(), R.anim.dock_bottom_enter);
        exitToBottom = AnimationUtils.loadAnimation(getActivity(), R.anim.dock_bottom_exit);

        lytAmount = view.findViewById(R.id.amtLyt);

        checkIsStockRequest();
        // When the stepper has finished sliding in, the quantity controls replace the add button
        // and the data row.
        enterFromBottom.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                addSingle.setVisibility(View.VISIBLE);
                material_add_lyt.setVisibility(View.GONE);
                mAdd_cart_btn_lyt.setVisibility(View.GONE);
                mMaterial_minus_lyt.setVisibility(View.VISIBLE);
                mMaterial_plus_lyt.setVisibility(View.VISIBLE);
                lytData.setVisibility(View.GONE);
                addCustomizationBottomBar(View.VISIBLE, View.GONE);


            }
        });

        // isHiding is true only while the stepper is sliding out. When it ends, the add-to-cart
        // layout and the data row are restored.
        exitToBottom.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                isHiding = true;
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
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
                } else {
                    mMaterialCartLyt.setVisibility(View.VISIBLE);
                }

                // For this merchant, a customizable product shows only buy-now, without the
                // stepper or cart controls. A non-customizable one has the cart layout hidden as
                // well.
                if (ClientConfig.merchantPath.equalsIgnoreCase("PHOTOEXPRESS")) {
                    AdditionalDetails photoArrayList = new Gson().fromJson(mProductList.get(pager.getCurrentItem()).getAdditionalDetails(), AdditionalDetails.class);
                    // Gson returns null for null or empty JSON, so the null check covers products
                    // without additional details.
                    if (photoArrayList != null && photoArrayList.getPe_customizable().equalsIgnoreCase("true")) {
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

        // Price display rules: hidden when showPrice is off. For a non-active buyer in
        // no-registration mode, shown only if showPriceWithoutLogin is set. Shown in every other
        // case. INVISIBLE keeps the row's space in the layout.
        if (!AppProperty.showPrice) {
            lytAmount.setVisibility(View.INVISIBLE);
        } else if (!AppProperty.buyerstatus.equalsIgnoreCase("Active") && ClientConfig.noUserRegistration) {
            if (ClientConfig.showPriceWithoutLogin) {
                lytAmount.setVisibility(View.VISIBLE);
            } else {
                lytAmount.setVisibility(View.INVISIBLE);
            }
        } else {
            lytAmount.setVisibility(View.VISIBLE);
        }

        db = new DatabaseHelper(getActivity());

        AppProperty.pageviewed = "viewpager";

        etQtyText = view.findViewById(R.id.fabEdt);
        etQtyText.setText("0");
        // Clears the placeholder "0" so typed digits do not get appended to it. Returning false
        // lets the EditText still handle the touch for focus and cursor placement.
        etQtyText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (etQtyText.getText().toString().trim().equals("0"))
                    etQtyText.setText("");
                mAdd_cart_btn_lyt.setVisibility(View.VISIBLE);
                mMaterial_minus_lyt.setVisibility(View.GONE);
                mMaterial_plus_lyt.setVisibility(View.GONE);
                return false;
            }
        });

        pager = view.findViewById(R.id.pager);
        pagerAdapter = new ImagePagerAdapter();
        pager.setAdapter(pagerAdapter);
        // The current item is set before the product id, seller and bottom bar are read for that
        // position.
        pager.setCurrentItem(pagerPosition);
        addCartAnimationImage();
        selectedProductId = mProductList.get(pagerPosition).getProductId();
        selectedSellerId = mProductList.get(pagerPosition).getSeller();
        mProductList.get(pagerPosition).getMultiImageUrl();

        showBottomLayoutSingle();

        if (Util.hasFeatureShow(getString(R.string.show_customization))) {
            AdditionalDetails photoArrayList = new Gson().fromJson(mProductList.get(pagerPosition).getAdditionalDetails(), AdditionalDetails.class);
            if (photoArrayList != null && photoArrayList.getPe_customizable().equalsIgnoreCase("true")) {
                mCustomizationIv.setVisibility(View.GONE);
                mBuyNowBtn.setText(R.string.customize_buy);
                mMaterialAddToCart.setText(R.string.customize_buy);
            } else {

                mBuyNowBtn.setText(R.string.buy_now);
                mMaterialAddToCart.setText(R.string.buy_now);
                mCustomizationIv.setVisibility(View.GONE);
            }
        }

        // onPageScrolled fires on every frame of a drag. Its position is the leftmost visible
        // page, which is still the old page while dragging forward. So the per-product state here
        // can reflect the page being left until the scroll settles.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // Any scroll discards the chosen data position and the size selection.
                mDataPosition = 0;
                isSizeSelected = false;
                selectedProductId = mProductList.get(position).getProductId();

                selectedSellerId = mProductList.get(position).getSeller();

                if (AppProperty.selCat.equalsIgnoreCase("")) {

                    AppProperty.selCat = Constants.productsToDisplay.get(position).getCategory();
                    AppProperty.selCatId = Constants.productsToDisplay.get(position).getCategoryId();
                    MainActivity.setTitle(AppProperty.selCat);
                }

                if (ClientConfig.categories_hide.contains(AppProperty.selCat.toLowerCase()) || AppProperty.selCat.toLowerCase().contains(getString(R.string.catalogue).toLowerCase())) {
                    if (!UILApplication.getAppFeatures().isShow_cart_options_in_hiddenlist()) {
                        mStoreOption = 1;
                    }
                }

                if (mStoreOption != 0 || mEnquiryOption != 0 || !UILApplication.getAppFeatures().isShow_cart_options()) {
                    mFooterLayout.setVisibility(View.GONE);
                    mDownloadLayout.setVisibility(View.VISIBLE);
                }


                addCartAnimationImage();

                showBottomLayoutSingle();

                if (Util.hasFeatureShow(getString(R.string.show_customization))) {
                    AdditionalDetails photoArrayList = new Gson().fromJson(mProductList.get(position).getAdditionalDetails(), AdditionalDetails.class);
                    if (photoArrayList != null && photoArrayList.getPe_customizable().equalsIgnoreCase("true")) {
                        mCustomizationIv.setVisibility(View.GONE);
                        mBuyNowBtn.setText(R.string.customize_buy);
                        mMaterialAddToCart.setText(R.string.customize_buy);
                    } else {

                        mBuyNowBtn.setText(R.string.buy_now);
                        mMaterialAddToCart.setText(R.string.buy_now);
                        mCustomizationIv.setVisibility(View.GONE);
                    }
                }

                if (ClientConfig.showPinterestView) {
                    mShareDownloadLyt.setVisibility(View.VISIBLE);
                    if (AppProperty.pinterest_share) {
                        mShareLyt.setVisibility(View.VISIBLE);
                    }
                    if (AppProperty.pinterest_download) {
                        mDownloadLyt.setVisibility(View.VISIBLE);
                    }

                    // An attachment counts as absent when it is null, its id is null, its id is
                    // the literal text "null", or its id is blank.
                    if (mProductList.get(position).getAttachment() == null || mProductList.get(position).getAttachment().getId() == null || mProductList.get(position).getAttachment().getId().trim().equalsIgnoreCase("null") || mProductList.get(position).getAttachment().getId().trim().isEmpty()) {
                        mAttachmentLyt.setVisibility(View.GONE);
                    } else {
                        mAttachmentLyt.setVisibility(View.VISIBLE);
                        mView_attachment_lyt.setVisibility(View.VISIBLE);
                    }


                }

                // Unlike the block above, this runs whether or not the Pinterest view is enabled.
                if (AppProperty.pinterest_download) {
                    mDownload_attachment_lyt.setVisibility(View.VISIBLE);

                } else {
                    mDownload_attachment_lyt.setVisibility(View.GONE);

                }

            }

            @Override
            public void onPageSelected(int position) {

                // Runs once for each settled page change, unlike onPageScrolled.
                addCartAnimationImage();
                isSizeSelected = false;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mDataPosition = 0;
            }
        });

        imageFullSize = view.findViewById(R.id.fullsize);
        imageFullSize.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When the memory cache has no bitmap, this falls back to decoding the cached file
                // on disk into the static bitmap that ImageFullSize reads. Any failure, such as a
                // missing cache file, is only logged.
                try {
                    Product prod = mProductList.get(pager.getCurrentItem());
                    Bitmap bb = CommonUtils.getCacheBitmapImage(prod.getImageURL());
                    if (bb == null) {
                        com.pellaro.digitalcatalogue.ImageFullSize.bitmap = BitmapFactory.decodeFile(CommonUtils.getCacheFileImage(prod.getImageURL()).getAbsolutePath());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The full-size screen opens only when the static bitmap is non-null.
                if (com.pellaro.digitalcatalogue.ImageFullSize.bitmap != null) {
                    Intent mIntent = new Intent(getActivity(), ImageFullSize.class);
                    startActivity(mIntent);
                    getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            }
        });

        try {

            badgeCart.setText(String.format("%d", AppProperty.orderedCart.size()));

        } catch (Exception e) {
            e.printStackTrace();
        }

        mDownloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (wsObj.isOnline()) {

                    // Three arguments: the download URL (host + merchant path + endpoint +
                    // attachment id), the file name to save under, and the "attachment" tag. The
                    // product is looked up in Constants.productsToDisplay by pager position.
                    new DownloadFileFromURL().execute(ClientConfig.REST_HOSTNAME + ClientConfig.merchantPath + "/DownloadAttachment?attachmentId=" + Constants.productsToDisplay.get(pager.getCurrentItem()).getAttachment().getId(), Constants.productsToDisplay.get(pager.getCurrentItem()).getAttachment().getFilename(), "attachment");
                } else {
                    wsObj.displayMessage(mTVDeliveryCharge, MessageList.msgNoInternetConn, 0);

                }
            }
        });

        mViewDownloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Looks in Util.FILE_PATH for a file whose name matches the attachment file name,
                // ignoring case. If the folder or the file is missing, a download starts instead.
                String path = Util.FILE_PATH;
                File newFile = new File(path);
                if (newFile.exists()) {
                    boolean isFileExist = false;
                    File[] fileList = newFile.listFiles();
                    for (int i = 0; i < fileList.length; i++) {
                        File folder = fileList[i];
                        if (Constants.productsToDisplay.get(pager.getCurrentItem()).getAttachment().getFilename().equalsIgnoreCase(folder.getName())) {

                            Util.openFile(folder.getName());
                            isFileExist = true;
                            break;
                        }
                    }

                    if (!isFileExist) {
                        mDownloadBtn.performClick();
                    }
                } else {
                    mDownloadBtn.performClick();
                }
            }
        });

        // The quantity steps by the product's multiplexer, or by 1 when the multiplexer is 0 or 1.
        // An empty field is first seeded with the multiplexer. Example: with multiplexer 6, an
        // empty field becomes 6 and then 12; a field at 0 becomes 6. The add-single click then
        // pushes the new quantity to the cart.
        mMaterialPlus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AdditionalDetails photoArrayList = new Gson().fromJson(mProductList.get(pager.getCurrentItem()).getAdditionalDetails(), AdditionalDetails.class);

                if (etQtyText.getText().toString().equals("")) {

                    etQtyText.setText(String.valueOf(mProductList.get(pager.getCurrentItem()).getMultiplexer()));
                }

                int count = Integer.parseInt(etQtyText.getText().toString());

                if (mProductList.get(pager.getCurrentItem()).getMultiplexer() != 1 && mProductList.get(pager.getCurrentItem()).getMultiplexer() != 0) {

                    count = count + mProductList.get(pager.getCurrentItem()).getMultiplexer();
                } else {
                    count++;

                }


                // The increase is refused only when the stock module is on, the product does not
                // accept out-of-stock orders, and its first entry in productData has 0 available
                // stock.
                if (ClientConfig.enablestockModule && !Constants.productsToDisplay.get(pager.getCurrentItem()).isOutOfStockTakeOrder()) {

                    if (Constants.productData.get(selectedProductId).get(0).getAvailableStock() == 0) {
                        Toast.makeText(getActivity(), "Ordered Quantity is out of Available Stock", Toast.LENGTH_SHORT).show();
                        return;
                    }

                }

                // A result of 0 or below leaves the field unchanged.
                if (count > 0)
                    etQtyText.setText(String.format("%d", count));
                mMaterialAddSingle.performClick();

            }
        });

        // Mirrors the plus handler. With multiplexer 6, a field at 12 becomes 6 and then 0. The
        // stock check compares the reduced count against the first entry's available stock.
        mMaterialMinus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AdditionalDetails photoArrayList = new Gson().fromJson(mProductList.get(pager.getCurrentItem()).getAdditionalDetails(), AdditionalDetails.class);
                if (etQtyText.getText().toString().equals("")) {

                    etQtyText.setText(String.valueOf(mProductList.get(pager.getCurrentItem()).getMultiplexer()));
                }

                int count = Integer.parseInt(etQtyText.getText().toString());

                if (mProductList.get(pager.getCurrentItem()).getMultiplexer() != 1 && mProductList.get(pager.getCurrentItem()).getMultiplexer() != 0) {
                    count = count - mProductList.get(pager.getCurrentItem()).getMultiplexer();
                } else {
                    count--;
                }

                if (ClientConfig.enablestockModule && (count > Constants.productData.get(selectedProductId).get(0).getAvailableStock() && !Constants.productsToDisplay.get(pager.getCurrentItem()).isOutOfStockTakeOrder())) {
                    Toast.makeText(getActivity(), "Ordered Quantity is out of Available Stock", Toast.LENGTH_SHORT).show();
                    return;
                }


                // When the count reaches 0, the item is removed from orderedCart,
                // QueryCartFragment.itemData and the database, and the badge and menu are
                // refreshed. All of this happens only if a matching itemData entry exists.
                if (count == 0) {


                    etQtyText.setText(String.format("%d", count));

                    if (AppProperty.orderedCart.get(selectedProductId) != null) {
                        for (int i = 0; i < QueryCartFragment.itemData.size(); i++) {

                            if (QueryCartFragment.itemData.get(i).getItemId() == selectedProductId) {
                                AppProperty.orderedCart.remove(selectedProductId);

                                QueryCartFragment.itemData.remove(i);
                                resetProductQty();
                                countData();
                                removeFromDB(selectedProductId);
                                badgeCart.setText(String.format("%d", AppProperty.orderedCart.size()));
                                wsObj.displayMessage(null, "Item Removed", 2);
                                if (MainActivity.mainActivity != null)
                                    MainActivity.mainActivity.refreshMenu();
                                // Stopping after the first match keeps the index removal above
                                // from skipping or shifting other entries.
                                break;
                            }

                        }

                    }

                } else if (count > 0) {

                    etQtyText.setText(String.format("%d", count));
                }
                mMaterialAddSingle.performClick();
            }
        });

        mMaterialAddToCart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // setOf resets to 1 and is then set to the number of productData entries for the
                // product, when any exist.
                setOf = 1;

                replaceQty = false;
                String sTypeUnit = "";
                Product product = mProductList.get(pager.getCurrentItem());
                selectedProductId = product.getProductId();
                selectedSellerId = product.getSeller();

                AdditionalDetails photoArrayList = new Gson().fromJson(mProductList.get(pager.getCurrentItem()).getAdditionalDetails(), AdditionalDetails.class);
                if (Util.hasFeatureShow(getString(R.string.show_customization)) && (photoArrayList != null && photoArrayList.getPe_customizable().equalsIgnoreCase("true")) && PhotoUtil.isCategoryCustomizable(mProductList.get(pager.getCurrentItem()).getLayouts())) {
                    // Customizable product: edit the existing cart entry or open the customization screen
                    if (AppProperty.orderedCart.get(selectedProductId) != null)
                        customizationAlertDialog();
                    else {
                        moveToCustomizationActivity(pager.getCurrentItem(), photoArrayList);
                    }
                } else {

                    sTypeUnit = product.getSaleType();
                    // Sale types "All", "Set" and "1" are treated as sold in sets, compared
                    // without regard to case.
                    isSet = sTypeUnit.equalsIgnoreCase("All") || sTypeUnit.equalsIgnoreCase("Set") || sTypeUnit.equalsIgnoreCase("1");

                    if (Constants.productData.get(product.getProductId()) != null) {
                        setOf = Constants.productData.get(product.getProductId()).size();

                    }

                    // When the product is already in the cart: quote/stock-request mode refuses to
                    // add it again, and any other mode opens the existing-item dialog. A product
                    // not yet in the cart gets the quantity selector.
                    if (AppProperty.orderedCart.get(selectedProductId) != null) {

                        if (ClientConfig.createQuoteStockRequest) {
                            wsObj.displayMessage(pager, "Item Already Added", 1);
                        } else {
                            showDialog();
                        }


                    } else {
                        showQuantitySelectorDialog();
                    }
                }


            }
        });

        mMaterialAddSingle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setOf = 1;

                AdditionalDetails photoArrayList = new Gson().fromJson(mProductList.get(pager.getCurrentItem()).getAdditionalDetails(), AdditionalDetails.class);
                if (Util.hasFeatureShow(getString(R.string.show_customization)) && ((photoArrayList != null && photoArrayList.getPe_customizable().equalsIgnoreCase("true")) && PhotoUtil.isCategoryCustomizable(mProductList.get(pager.getCurrentItem()).getLayouts()))) {
                    // Customizable product: edit the existing cart entry or open the customization screen
                    if (AppProperty.orderedCart.get(selectedProductId) != null)
                        customizationAlertDialog();
                    else {
                        moveToCustomizationActivity(pager.getCurrentItem(), photoArrayList);
                    }
                } else {

                    // Only a non-empty quantity other than "0" is added. The badge animation
                    // starts before the cart is updated.
                    if (!etQtyText.getText().toString().equals("") && !etQtyText.getText().toString().equals("0")) {
                        badgeAnimate();

                        addSingletoCart();

                    } else {
                        wsObj.displayMessage(pager, "Invalid Quantity", 0);
                    }
                }
            }
        });

        // Albums load only for clients with stamps. The page arguments "0" and "10" are passed as
        // strings and parsed back to ints in doInBackground.
        if (ClientConfig.hasStamps)
            if (wsObj.isOnline())
                new LoadAllAlbums().execute("0", "10");
            else
                showToast(MessageList.msgNoInternetConn);


    }

    //AsyncTask to load all albums
    public class LoadAllAlbums extends AsyncTask<String, String, Boolean> {

        /**
         * Runs on the UI thread. It avoids opening a second progress dialog over one that is
         * already showing.
         */
        @Override
        protected void onPreExecute() {

            if (!isProgressShowing())
                showProgressDialog();
            super.onPreExecute();


        }

        @Override
        protected Boolean doInBackground(String... pageDetails) {

            // Runs off the main thread and clears and refills mAlbumArrayList in place. Code on
            // the UI thread sees a partly filled list until onPostExecute runs.
            mAlbumArrayList.clear();
            mAlbumArrayList.addAll(wsObj.getAllAlbums(Integer.parseInt(pageDetails[0]), Integer.parseInt(pageDetails[1])));

            return null;
        }

        @Override
        protected void onPostExecute(Boolean isDataAvailable) {
            // The progress dialog is dismissed whatever the load returned.
            dissmissProgressDialog();
            super.onPostExecute(isDataAvailable);

        }

    }
}
