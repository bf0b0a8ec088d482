/*
 * Shows the products of the shared Constants.productsToDisplay list as a card slider, with a
 * detail sheet for the active card, and lets the buyer change cart quantities, buy, download
 * images or attachments, share the product and add it to albums. onViewCreated wires the slider,
 * the animated name and item-code labels, and the footer views in init, and only then does
 * setProductDetails fill the sheet. Each time scrolling stops, onActiveCardChange,
 * setProductDetails and addCartAnimationImage run again for the new card. selectedPos and
 * selectedProductId are the selection the handlers read. The cart itself lives in
 * AppProperty.orderedCart and QueryCartFragment.itemData, with totals mirrored into AppProperty
 * and the three static total views. Network work runs in AsyncTask subclasses whose UI-thread
 * callbacks update dialogs and lists.
 */
package com.pellaro.digitalcatalogue.slider;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextSwitcher;
import android.widget.TextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellaro.caching.DatabaseHelper;
import com.pellaro.dclist.Album;
import com.pellaro.dclist.CardSliderLayoutManager;
import com.pellaro.dclist.Constants;
import com.pellaro.dclist.Product;
import com.pellaro.dclist.ProductData;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.WebServices;
import com.pellaro.digitalcatalogue.adapter.MultiSizeAdapter;
import com.milalor.util.MaterialRippleLayout;
import com.readystatesoftware.viewbadger.BadgeView;
import java.util.ArrayList;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Toast;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.pellaro.customization.multiselect.models.PhotoUtil;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.MessageList;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.UILApplication;
import com.pellaro.digitalcatalogue.fragment.QueryCartFragment;
import com.milalor.util.AdditionalDetails;
import com.milalor.util.CommonUtils;
import com.milalor.util.PreferenceManager;
import com.milalor.util.Util;
import java.io.File;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ViewSwitcher;
import com.pellaro.dclist.Cart;
import com.pellaro.digitalcatalogue.fragment.BottomSheetFragment;
import com.pellaro.customization.listner.AddMultiSizeListner;
import android.content.Intent;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.widget.ProgressBar;
import com.google.gson.JsonSyntaxException;
import com.pellaro.digitalcatalogue.ImageFullSize;
import com.pellaro.listner.MultiSizeListner;
import android.animation.Animator;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pellaro.views.CircleAnimationUtil;
import java.util.Map;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.Window;
import com.pellaro.digitalcatalogue.SelectProductsForAlbumActivity;
import com.pellaro.digitalcatalogue.adapter.AlbumAdapter;
import com.pellaro.digitalcatalogue.fragment.ImagePagerFragment;
import com.pellaro.listner.RecyclerListner;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.util.Log;
import com.pellaro.customization.GreetingsActivity;
import com.pellaro.customization.KeyChainActivity;
import com.pellaro.customization.MugActivity;
import com.pellaro.customization.TShirtActivity;
import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/*
 * Product detail screen: binds views, fills product fields, wires click
 * handlers for sharing, downloads, multi-image pickers and seller choice,
 * and shows additional details.
 */
public class SliderFragment extends Fragment implements View.OnClickListener {

    /**
     * Host callback. onAttach requires the context to implement it and onDetach drops the
     * reference, so onButtonPressed only forwards a Uri between those two calls.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Request code for picking the album image from the gallery. createAlbum and onActivityResult
     * use the same number, 1003, as a literal, so a change here must also be made in both places.
     */
    private static final int SELECT_PICTURE = 1003;
    /**
     * Request code for choosing album products. The 1004 case in onActivityResult reads the id
     * list from the result and writes it into the products field of the create-album dialog.
     */
    private static final int SELECT_PRODUCTS = 1004;
    protected static double TENSION = 100;

    /**
     * Static, so every instance shares the one loader and its memory and disk caches. shareProduct
     * and addCartAnimationImage depend on images the loader has already fetched for the current
     * product.
     */
    static ImageLoader imageLoader = ImageLoader.getInstance(); // Get singleton instance
    /**
     * Written at the end of each setProductDetails pass with selectedPos. Because it is public and
     * static, it keeps the last shown position after this fragment instance is gone.
     */
    public static int currpos;

    /**
     * Recreated on every init from the fragment's activity. The cart removal path uses dbHelper
     * instead, which is built from MainActivity.activity.
     */
    public static DatabaseHelper db;
    public static ImageView imageFullSize;
    public static ImageView video_link;

    /**
     * Product at the argument position, set only in onCreate. initCountryText checks it for null,
     * but initSwitchers reads its item code directly, so the fragment needs its position argument.
     */
    private Product mProduct;
    /**
     * Id of the product the cart actions work on. It is refreshed from mProductList when the card
     * changes, when setProductDetails runs, and at the start of the add paths. Because it is
     * static, all instances share it.
     */
    static int  selectedProductId;
    static Activity mainActivity;
    /**
     * Built in init with these settings: an error drawable while loading, for an empty URI and on
     * failure; disk and memory caching; EXIF orientation; a 300 ms fade-in; and RGB_565 bitmaps at
     * two bytes a pixel. Because it is static, the options from the newest init are used by every
     * display call.
     */
    static DisplayImageOptions options;
    /**
     * Latest instance, set in init. MyAlertDialogFragment is static and has no outer reference, so
     * its buttons call back through this field.
     */
    static SliderFragment sliderFragment;

    /**
     * Main product image. It is looked up again on each setProductDetails pass because the detail
     * layout is re-inflated, and its click opens the full-size viewer.
     */
    public  static ImageView imageView;
    private OnFragmentInteractionListener mListener;
    private DecodeBitmapTask decodeMapBitmapTask;

    private RecyclerView recyclerView;
    /**
     * Built in onViewCreated over the fragment's copy of the product list. Its card click handler
     * is OnCardClickListener.
     */
    private SliderAdapter sliderAdapter;
    /**
     * Position whose details were last applied. It starts at 0 whatever card the slider opens on.
     * onActiveCardChange compares against it to skip a repeat and to pick the slide direction; for
     * example, moving from 5 to 3 animates left to right.
     */
    private int currentPosition;
    /**
     * Duration in milliseconds of the name cross-fade, read from an integer resource in
     * initCountryText.
     */
    private long countryAnimDuration;
    /**
     * x position where the visible name settles. countryOffset2, one card width, is where an
     * incoming or outgoing name sits off to the side.
     */
    private int countryOffset1;
    private int countryOffset2;
    /**
     * The two labels take turns. The more opaque one holds the current name; the other is filled
     * with the next name and faded in by setCountryText.
     */
    private TextView country1TextView;
    private TextView country2TextView;
    /**
     * Shows the active product's trimmed item code, sliding between values with the animations
     * chosen in onActiveCardChange.
     */
    private TextSwitcher temperatureSwitcher;
    Button mViewCartBtn, mCartBtn;
    /**
     * Cast from the RecyclerView in initRecyclerView. No layout manager is set in code, so the
     * view must already carry a CardSliderLayoutManager or the cast throws ClassCastException.
     */
    private CardSliderLayoutManager layoutManger;
    LinearLayoutManager layoutManager;
    /**
     * Hidden 200 by 200 copy of the product image, added to root. makeFlyAnimation moves it to the
     * cart target when a product is first added, and addCartAnimationImage replaces it for each
     * card.
     */
    private ImageView mProductIv;
    /**
     * Image of the create-album dialog. Its tag holds the file path picked in onActivityResult and
     * is read as the upload source, so a null tag means no image was picked yet.
     */
    private ImageView mAlbumImage;
    /**
     * Database helper used to remove stored cart rows. It is created in init from
     * MainActivity.activity.
     */
    private DatabaseHelper dbHelper;
    private TextView prodCategoryName;
    TextView prodName;
    TextView prodBrand;
    TextView prodColor;
    TextView prodDescription;
    TextView prodFabric;
    TextView prodItemCode;
    TextView prodPacking;
    TextView prodPrice;
    TextView prodQty;
    TextView prodSaleType;
    TextView prodSetOf;
    TextView prodSize;
    TextView prodStock;
    TextView prodStockThumbnail;
    TextView prodStyle;
    TextView outofStockTv;
    private TextView viewVideoTv;
    /**
     * Static total views. CommonUtils add calls receive them and countData writes them, so the
     * figures stay in step with the cart whichever instance changed it.
     */
    private static TextView mTVDeliveryCharge;
    private static TextView mTVTotalCount;
    private static TextView mTVTotalAmount;
    private Button mBuyNowBtn;
    LinearLayout lytAmount;
    LinearLayout lytData;
    private Button mDownloadBtn;
    private Button mViewDownloadBtn;
    private  ViewGroup root;
    private View mView;
    View view;
    View imageLayout;
    private Context mContext;
    Button mMaterialAddToCart;
    private ImageView mAttachmentIv;
    public ImageButton materialCart;
    private ImageView mDownloadIv;
    private ImageView mShareIv;
    private ImageView mFavouriteIv;
    private MaterialRippleLayout mAdd_cart_btn_lyt;
    private MaterialRippleLayout mAttachmentLyt;
    private MaterialRippleLayout mDownloadLyt;
    private MaterialRippleLayout mDownload_attachment_lyt;
    private MaterialRippleLayout mFavouriteLyt;
    private MaterialRippleLayout mMaterialBuyNowLyt;
    private MaterialRippleLayout mMaterialCartLyt;
    private MaterialRippleLayout mMaterialSingleLyt;
    private MaterialRippleLayout mMaterial_minus_lyt;
    private MaterialRippleLayout mMaterial_plus_lyt;
    private MaterialRippleLayout mShareLyt;
    private MaterialRippleLayout mView_attachment_lyt;
    private MaterialRippleLayout material_add_lyt;
    private AppBarLayout mAppBarLayout;
    private NestedScrollView mNestedScrollViewLayout;
    private RelativeLayout mFooterLayout, mDownloadFooterLayout;
    private LinearLayout mBottomLayout, mShareDownloadLyt;
    /**
     * One reference shared by showProgressDialog, dissmissProgressDialog, isProgressShowing and
     * DownloadImageFromURL. The last task to create a dialog owns it, and dismissing sets it back
     * to null.
     */
    private ProgressDialog mProgressDialog;
    public FrameLayout mVideo_linkLayout;
    RecyclerView mMultiProductRv;
    Animation enterFromBottom;
    Animation exitToBottom;

    public TextView mWatermarkTv;
    LinearLayout mMultiProductLayout;
    TextView multiSizeTitleTv, HSNTv, GSTTv;
    MultiSizeAdapter multiSizeAdapter;
    public ImageButton mMaterialAddSingle, mMaterialMinus, mMaterialPlus;
    /**
     * Quantity field for a single-variant product. It is static and read by every plus, minus,
     * buy-now and add handler, and its text must parse as an int before addSingletoCart runs.
     */
    static EditText etQtyText;
    private EditText mEdtProducts;
    private TableRow priceLyt;
    private TableRow orderedQtyLyt;
    private TableRow sizeLyt;
    TableLayout tableAdditionalDetails;
    TableLayout tableAdditionalDetailsData;
    TableLayout tableDesc;
    private TableRow tableGST;
    private TableRow tableHsn;
    private TableRow tableRowBrand;
    private TableRow tableRowCategory;
    private TableRow tableRowDescription;
    private TableRow tableRowFabricLyt;
    private TableRow tableRowItemCode;
    private TableRow tableRowPacking;
    private TableRow tableRowSaleType;
    private TableRow tableRowSeller;
    private TableRow tableRowSetOf;
    private TableRow tableRowStock;
    private TableRow tableRowStyle;
    /**
     * Passed to the CommonUtils add calls. Add paths reset it to false and set it true when the
     * product already has an orderedCart entry. The replace button in MyAlertDialogFragment also
     * sets it true before re-running addToCart.
     */
    static boolean replaceQty = false;

    /**
     * Fragment-local copy of Constants.productsToDisplay, indexed the same way. selectedPos,
     * currentPosition and the slider adapter all index into this list.
     */
    private ArrayList<Product> mProductList;
    /**
     * Albums shown in the picker. LoadAllAlbums refills it in place, so the list object handed to
     * AlbumAdapter stays the same.
     */
    private ArrayList<Album> mAlbumArrayList;
    /**
     * Variants of the shown product for the size strip. It is filled only when the product has
     * more than one ProductData row.
     */
    ArrayList<ProductData> tempProductInfo;
    /**
     * Progress dialog of DownloadFileFromURL. It is kept apart from mProgressDialog, so an
     * attachment download does not replace the spinner reference.
     */
    private ProgressDialog pDialog;

    /**
     * Same key that onActivityResult reads, as a literal, from the product-selection result.
     */
    public static final String ALBUM_PRODUCT = "albumproduct";

    LinearLayout addSingle, deliveryLyt;
    private View mViewCart;
    BadgeView badgeCart;
    ImageView mCartIV;

    private String mParam2;
    /**
     * Index of the active card in mProductList and Constants.productsToDisplay. It starts from the
     * position argument, then follows the slider and card taps.
     */
    private int selectedPos = 0;
    private WebServices wsObj = new WebServices();
    /**
     * True while exitToBottom runs, so hideSingleSizeLyt does not restart the exit halfway. The
     * end listener sets it back to false.
     */
    boolean isHiding = false;
    /**
     * True for sale type All, Set or 1, in any letter case. It is recomputed before each add and
     * passed to the add calls.
     */
    boolean isSet = false;
    /**
     * Number of ProductData rows for the product, or 1 when it has none; for example, three
     * variants give 3. It is recomputed before each add.
     */
    int setOf = 1;


    /**
     * Seller of the shown product. It is read in setProductDetails and passed to every add call
     * and quantity selector.
     */
    private int selectedSellerId = 0;

    /**
     * Screen name sent to MainActivity.sendScreenName from init.
     */
    public String mScreenName = "Product";
    /**
     * Index of the variant that additionalDataDetailsFila reads from. Nothing in this class
     * changes it from 0, so the first variant's details are used.
     */
    private int mDataPosition = 0;
    /**
     * Currency prefix chosen in init from the buyer's currency code. setProductDetails puts it in
     * front of the prices it shows.
     */
    private String mCurrency = "";
    /**
     * 0 keeps the cart footer and any other value shows the download footer. It is read from the
     * selected_store preference in init and set to 1 for hidden categories.
     */
    private int mStoreOption = 0;
    private int mEnquiryOption = 0;
    /**
     * Captured when the create-album button is pressed. UploadAlbumImage reads them later, after
     * the dialog has been dismissed.
     */
    private String mAlbumName = "";
    private String mAlbumDescription = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProductList = new ArrayList<>();
        // clone copies the list but not the products. set calls on this copy leave the shared list
        // alone, while changes made to a product object, such as setProductQty, show in both
        // lists.
        mProductList = (ArrayList<Product>) Constants.productsToDisplay.clone();
        // Without arguments, selectedPos stays 0 and mProduct stays null.
        if (getArguments() != null) {
            // Same bundle key that startImagePagerActivity writes and init reads again.
            selectedPos = getArguments().getInt("com.nostra13.example.universalimageloader.IMAGE_POSITION");
            // Throws IndexOutOfBoundsException when the position lies past the end of the copied
            // list.
            mProduct = mProductList.get(selectedPos);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_slider, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter gets the copy, its size at this moment, and the listener that opens images
        // or moves to a later card.
        sliderAdapter = new SliderAdapter(mProductList, mProductList.size(), new OnCardClickListener());
        // Created before init, which may start LoadAllAlbums, and before albumDialog hands it to
        // AlbumAdapter.
        mAlbumArrayList = new ArrayList<>();
        // Order matters. The slider scrolls to selectedPos first. initCountryText and
        // initSwitchers read mProduct, and initSwitchers sets root. init binds etQtyText and the
        // footer views that setProductDetails writes to. addCartAnimationImage adds its image to
        // root.
        initRecyclerView(view);
        initCountryText(view);
        initSwitchers(view);
        init(view);
        setProductDetails();
        addCartAnimationImage();
    }

    // Fetches a page of albums from the server into mAlbumArrayList
    public class LoadAllAlbums extends AsyncTask<String, String, Boolean> {
        @Override
        protected void onPreExecute() {
            // No second dialog is created while one is showing, since mProgressDialog holds a
            // single reference and the first dialog would then never be dismissed.
            if (!isProgressShowing())
                showProgressDialog();
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // The list is cleared before the fetch, so the result replaces earlier pages. The two
            // string params are parsed as ints and passed in order; every caller here passes "0"
            // and "10".
            mAlbumArrayList.clear();
            mAlbumArrayList.addAll(wsObj.getAllAlbums(Integer.parseInt(params[0]), Integer.parseInt(params[1])));
            // The result is unused; onPostExecute only dismisses the dialog.
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            dissmissProgressDialog();
            super.onPostExecute(result);
        }
    }

    private void init(View v) {
        // Root view stored for later lookups. setProductDetails and makeFlyAnimation search it, so
        // init must run before either of them.
        view = v;
        mContext = getActivity();
        // FLAG_SECURE is set on the host activity's window, blocking screenshots of the whole
        // activity while it stays set. A failure is only logged.
        if (!AppProperty.screenShotAllowed) {
            try {
                MainActivity.activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Code INR gives the R.string.Rs symbol, and a code equal to R.string.code_hash gives
        // R.string.code_sign. Every other code gives R.string.USD. Both tests ignore case.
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
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_error).showImageForEmptyUri(R.drawable.ic_error)
                .showImageOnFail(R.drawable.ic_error).cacheOnDisk(true).cacheInMemory(true)
                .considerExifParams(true).displayer(new FadeInBitmapDisplayer(300))
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // Each new instance overwrites both statics, so MyAlertDialogFragment reaches the most
        // recent fragment.
        sliderFragment = this;
        mainActivity = getActivity();

        mStoreOption = PreferenceManager.getIntPreference(getActivity(), "selected_store");
        try {
            // After a search the title shows the search label once. The flag is cleared right
            // after, so a later visit shows the category.
            if (AppProperty.clickedFromSearch)
                MainActivity.setTitle(getString(R.string.search_products));
            else
                MainActivity.setTitle(AppProperty.selCat);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppProperty.clickedFromSearch = false;
        ((MainActivity) getActivity()).sendScreenName(mScreenName);

        FrameLayout frameCart = (FrameLayout) view.findViewById(R.id.frame_cart);
        FrameLayout frameNext = (FrameLayout) view.findViewById(R.id.frame_next);
        // The host toolbar container is hidden while this screen shows. onResume hides it again
        // and onStop shows it.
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
        // Starting state: the cart frame is shown, the next frame is hidden, the add button is
        // visible, and the single quantity bar is invisible until showBottomLayoutSingle decides.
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
        // These five views share this fragment as their listener, and onClick tells them apart by
        // id.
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
        // The badge counts products in orderedCart, not units; for example, two products with five
        // units each show 2.
        badgeCart.setText(String.format("%d", AppProperty.orderedCart.size()));
        // Totals come from AppProperty, where countData last stored them, so the footer matches
        // the cart on entry.
        mTVTotalCount.setText(AppProperty.total_count);
        mTVTotalAmount.setText(AppProperty.total_amount);
        try {
            // The delivery charge row follows ClientConfig. A NumberFormatException from the
            // calculation is only logged.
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
        // Slide animations for the quantity bar. Their listeners below make the visibility swap
        // when each animation finishes.
        enterFromBottom = AnimationUtils.loadAnimation(getActivity(), R.anim.dock_bottom_enter);
        exitToBottom = AnimationUtils.loadAnimation(getActivity(), R.anim.dock_bottom_exit);
        lytAmount = (LinearLayout) view.findViewById(R.id.amtLyt);

        // Quote-stock-request mode makes the data row INVISIBLE, which keeps its space in the
        // layout.
        checkIsStockRequest();

        // When the slide-in finishes, the quantity bar shows and the add button and data row hide.
        // 0 and 8 are View.VISIBLE and View.GONE, the same pair showSingleSizeLyt passes to
        // addCustomizationBottomBar.
        enterFromBottom.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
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
                // Marks the exit as running, so hideSingleSizeLyt will not start it again.
                isHiding = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Cleared first, so a later hide may start once the layouts are back.
                isHiding = false;
                // Back to the add-button state: the quantity bar is gone and the add button and
                // data row are visible.
                addSingle.setVisibility(View.GONE);
                material_add_lyt.setVisibility(View.VISIBLE);
                mAdd_cart_btn_lyt.setVisibility(View.GONE);
                mMaterial_minus_lyt.setVisibility(View.VISIBLE);
                mMaterial_plus_lyt.setVisibility(View.VISIBLE);
                lytData.setVisibility(View.VISIBLE);
                // With customization on, the buy-now bar is hidden. Both branches end with the
                // cart bar visible.
                if (Util.hasFeatureShow(getString(R.string.show_customization))) {
                    mMaterialBuyNowLyt.setVisibility(View.GONE);
                    mMaterialCartLyt.setVisibility(View.VISIBLE);
                } else
                    mMaterialCartLyt.setVisibility(View.VISIBLE);
                // For one merchant path, the product's additional-details JSON decides the bar. A
                // customizable product shows only buy now; any other product hides the cart bar as
                // well.
                if (ClientConfig.merchantPath.equalsIgnoreCase("PHOTOEXPRESS")) {
                    Gson gson = new Gson();
                    AdditionalDetails pd = gson.fromJson(mProductList.get(selectedPos).getAdditionalDetails(),
                            AdditionalDetails.class);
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

        // INVISIBLE rather than GONE keeps the footer height. Prices show for an active buyer or
        // when registration is required; a guest sees them only with showPriceWithoutLogin. For
        // example, a guest with that flag off sees no amount.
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

        // Static helper, replaced on each init.
        db = new DatabaseHelper(getActivity());


        // Arguments are read here without a null check, so this screen needs its position bundle.
        // The default 0 applies only when the key is absent.
        Bundle bundle = getArguments();
        int pos = bundle.getInt("com.nostra13.example.universalimageloader.IMAGE_POSITION", 0);
        // An empty selected category is filled from the product at the argument position, and the
        // title is updated to match.
        if (AppProperty.selCat.equalsIgnoreCase("")) {
            AppProperty.selCat = Constants.productsToDisplay.get(pos).getCategory();
            AppProperty.selCatId = Constants.productsToDisplay.get(pos).getCategoryId();
            MainActivity.setTitle(AppProperty.selCat);
        }

        // Categories listed in categories_hide, or whose lower-cased name contains the catalogue
        // string, force store option 1. The exception is when the app feature keeps cart options
        // for hidden lists.
        if ((ClientConfig.categories_hide.contains(AppProperty.selCat.toLowerCase())
                || AppProperty.selCat.toLowerCase().contains(getString(R.string.catalogue).toLowerCase()))
                && !UILApplication.getAppFeatures().isShow_cart_options_in_hiddenlist()) {
            mStoreOption = 1;

        }
        // The cart footer stays only with store option 0 and cart options enabled. For example,
        // store option 0 with cart options off still swaps in the download footer.
        if (!(mStoreOption == 0 && UILApplication.getAppFeatures().isShow_cart_options())) {
            mFooterLayout.setVisibility(View.GONE);
            mDownloadFooterLayout.setVisibility(View.VISIBLE);
        }
        AppProperty.pageviewed = "viewpager";

        // The field starts at "0" until showBottomLayoutSingle writes the cart quantity or the
        // multiplexer.
        etQtyText = (EditText) view.findViewById(R.id.fabEdt);
        etQtyText.setText("0");
        etQtyText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A lone 0 is cleared so that typing replaces it, and the add button then shows in
                // place of plus and minus.
                if (etQtyText.getText().toString().trim().equals("0"))
                    etQtyText.setText("");

                mAdd_cart_btn_lyt.setVisibility(View.VISIBLE);
                mMaterial_minus_lyt.setVisibility(View.GONE);
                mMaterial_plus_lyt.setVisibility(View.GONE);

                // Returning false lets the EditText still handle the touch, so focus and the
                // keyboard keep working.
                return false;
            }
        });

        try {
            // Repeats the badge update inside a try; any exception is only logged.
            badgeCart.setText(String.format("%d", AppProperty.orderedCart.size()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        {
            // The selection is set from the argument position before the handlers below are
            // attached. setProductDetails sets it again from selectedPos later.
            selectedProductId = mProductList.get(pos).getProductId();
            // With customization on, both buttons read customize-and-buy for a customizable
            // product and buy now otherwise.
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

            // Downloads the attachment of the product at selectedPos to Util.FILE_PATH under the
            // attachment's own file name. The type "attachment" keeps DownloadFileFromURL from
            // showing its success message. Offline, only a message is shown.
            mDownloadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (wsObj.isOnline())
                        new DownloadFileFromURL().execute(ClientConfig.REST_HOSTNAME + ClientConfig.merchantPath
                                        + "/DownloadAttachment?attachmentId="
                                        + Constants.productsToDisplay.get(selectedPos).getAttachment().getId(),
                                Constants.productsToDisplay.get(selectedPos).getAttachment().getFilename(), "attachment");
                    else
                        wsObj.displayMessage(mTVDeliveryCharge, MessageList.msgNoInternetConn, Toast.LENGTH_SHORT);
                }
            });

            // Looks in Util.FILE_PATH for a file named like the attachment, ignoring case, and
            // opens the first match. When the folder or the file is missing it triggers the
            // download instead, so a first tap downloads and a later tap opens.
            mViewDownloadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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

            // Sets the quantity field and bar for the starting product before the plus and minus
            // handlers are attached.
            showBottomLayoutSingle();

            // Plus: a customizable product in a customizable category opens its editor instead of
            // changing the quantity.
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

                    // An empty field starts from the multiplexer. For example, with multiplexer 6
                    // the field becomes 6, and the step below then makes it 12.
                    if (etQtyText.getText().toString().equals(""))
                        etQtyText.setText(String.valueOf(mProductList.get(selectedPos).getMultiplexer()));

                    qty = Integer.parseInt(etQtyText.getText().toString());
                    // A multiplexer of 0 or 1 steps by one; any other value steps by itself. For
                    // example, 12 with multiplexer 6 becomes 18, and 12 with multiplexer 1 becomes
                    // 13.
                    if (mProductList.get(selectedPos).getMultiplexer() != 1
                            && mProductList.get(selectedPos).getMultiplexer() != 0)
                        qty = qty + mProductList.get(selectedPos).getMultiplexer();
                    else
                        qty++;

                    // With the stock module on, the increase is refused for a product that does
                    // not take orders when out of stock, has size data, and whose first variant
                    // shows no available stock.
                    if (ClientConfig.enablestockModule && (!mProductList.get(selectedPos).isOutOfStockTakeOrder())
                            && Util.hasSizeData(selectedProductId) && Constants.productData.get(selectedProductId).get(0).getAvailableStock() == 0.00) {
                        Toast.makeText(getActivity(), "Ordered Quantity is out of Available Stock", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Only a positive result is written back.
                    if (qty > 0) {
                        etQtyText.setText(String.format("%d", qty));
                    }

                    // The add-single handler then pushes the field's quantity to the cart, with
                    // replaceQty true when the product is already there.
                    mMaterialAddSingle.performClick();
                }

            });

            // Minus: the same customization redirect as plus.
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
                    // Steps down by the multiplexer or by one. For example, 12 with multiplexer 6
                    // becomes 6, and 1 with multiplexer 1 becomes 0.
                    if (mProductList.get(selectedPos).getMultiplexer() != 1
                            && mProductList.get(selectedPos).getMultiplexer() != 0)
                        qty = qty - mProductList.get(selectedPos).getMultiplexer();
                    else
                        qty--;

                    // Under the same stock-module and out-of-stock-order conditions as plus, the
                    // change is refused while the new quantity is above the first variant's
                    // available stock.
                    if (ClientConfig.enablestockModule && Util.hasSizeData(selectedProductId)
                            && qty > Constants.productData.get(selectedProductId).get(0)
                            .getAvailableStock()
                            && (!mProductList.get(selectedPos).isOutOfStockTakeOrder())) {
                        Toast.makeText(getActivity(), "Ordered Quantity is out of Available Stock", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Zero removes the product. The first itemData row with this id is dropped
                    // along with its orderedCart key, the shown quantity is reset in both product
                    // lists, totals are recounted, the stored row is deleted, and the badge and
                    // menu refresh. The loop stops there because index i was removed.
                    if (qty == 0) {
                        etQtyText.setText(String.format("%d", qty));
                        // Remove Ordered quantity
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
                                    break;

                                }
                            }
                        }
                    } else if (qty > 0) {
                        // A negative result leaves the field unchanged.
                        etQtyText.setText(String.format("%d", qty));
                    }

                    // The add-single handler then runs with whatever the field now holds.
                    mMaterialAddSingle.performClick();
                }
            });

            // Add-to-cart button: resets setOf and replaceQty and recomputes isSet and setOf for
            // the product at selectedPos. It then either handles an existing cart entry or goes on
            // to addToCart.
            mMaterialAddToCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
                    isSet = saleType.equalsIgnoreCase("All") || saleType.equalsIgnoreCase("Set")
                            || saleType.equalsIgnoreCase("1");
                    if (Constants.productData.get(p.getProductId()) != null)
                        setOf = Constants.productData.get(p.getProductId()).size();

                    if (AppProperty.orderedCart.get(selectedProductId) != null) {
                        // In quote-stock-request mode a product already in the cart cannot be
                        // added again. Otherwise the alert offers to replace its quantity.
                        if (ClientConfig.createQuoteStockRequest)
                            wsObj.displayMessage(mMaterialAddToCart, "Item Already Added", 1);
                        else
                            showDialog();

                    } else {
                        showQuantitySelectorDialog();
                    }
                }
            });

            // Add-single: after the customization redirect, an empty or 0 field is reported as
            // Invalid Quantity. Any other value pulses the badge and goes to addSingletoCart.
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
                    setOf = 1;
                    if (!etQtyText.getText().toString().equals("")
                            && !etQtyText.getText().toString().equals("0")) {
                        badgeAnimate();
                        addSingletoCart();

                    } else
                        wsObj.displayMessage(mMaterialAddToCart, "Invalid Quantity", Toast.LENGTH_SHORT);
                }
            });

            // With stamps enabled, the first page of albums is fetched up front so the favourite
            // picker already has entries.
            if(ClientConfig.hasStamps)
            {
                if (wsObj.isOnline())
                    new LoadAllAlbums().execute("0","10");
                else
                    showToast(MessageList.msgNoInternetConn);
            }


        }

    }

    /**
     * Forwards the Uri to the host listener while attached, and does nothing after onDetach.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }





    /**
     * Hides the data row in quote-stock-request mode, keeping its space, and shows it otherwise.
     */
    public void checkIsStockRequest() {

        if (ClientConfig.createQuoteStockRequest) {
            lytData.setVisibility(View.INVISIBLE);

        } else {
            lytData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the shown quantity of the selected product to "0" in Constants.productsnew and in
     * mProductList. Each loop stops at the first product with selectedProductId.
     */
    public void resetProductQty() {

        for (int i = 0; i < Constants.productsnew.size(); i++) {
            // values().toArray() is rebuilt on each pass and indexed by i, relying on the map's
            // iteration order staying the same between passes.
            Product product = (Product) Constants.productsnew.values().toArray()[i];

            if (product.getProductId() == selectedProductId) {
                product.setProductQty("0");
                // The same product is put back under selectedProductId.
                Constants.productsnew.put(selectedProductId, product);
                break;
            }
        }

        for (int i = 0; i < mProductList.size(); i++) {
            Product product = mProductList.get(i);

            if (product.getProductId() == selectedProductId) {
                product.setProductQty("0");
                // Writes the same object back; setProductQty has already changed it.
                mProductList.set(i, product);
                break;
            }
        }
    }

    /**
     * Recomputes cart totals. The amount sums quantity times unit price over every cart line of
     * every orderedCart entry; for example, lines of 2 × 150.00 and 1 × 49.50 give 349.50. The
     * count sums item quantities in QueryCartFragment.itemData.
     */
    public void countData() {

        float totalAmount = 0;

        for (int i = 0; i < AppProperty.orderedCart.size(); i++) {
            int key = AppProperty.orderedCart.keyAt(i);
            for (Cart data : AppProperty.orderedCart.get(key).getCarts()) {

                // A missing price is stored as "0.00" on the cart line itself, so it counts as
                // zero now and in later passes.
                if (data.getCartPrice1() == null || data.getCartPrice1().equals("")) {
                    data.setCartPrice1("0.00");
                }
                // Prices are parsed as float and quantities as int. A value that does not parse
                // throws NumberFormatException to the caller.
                float nUnitPrice = Float.parseFloat(data.getCartPrice1());
                int quantity = Integer.parseInt(data.getCartQty());
                totalAmount += (quantity * nUnitPrice);
            }
        }
        int totalItem=0;
        for(int i=0;i<QueryCartFragment.itemData.size();i++){
            totalItem=totalItem+Integer.parseInt(QueryCartFragment.itemData.get(i).getItemQty());
        }
        // Totals go to the static views and to AppProperty, where init reads them on the next
        // visit.
        mTVTotalCount.setText(String.valueOf(totalItem));
        mTVTotalAmount.setText(String.valueOf(Util.formater.format(totalAmount)));


        AppProperty.total_count = String.valueOf(totalItem);
        AppProperty.total_amount = String.valueOf(Util.formater.format(totalAmount));

        // The delivery charge is recalculated after the totals are stored. Only
        // NumberFormatException is caught.
        try {
            if (ClientConfig.calculateDeliveryCharge) {
                deliveryLyt.setVisibility(View.VISIBLE);
                mTVDeliveryCharge.setVisibility(View.VISIBLE);
                CommonUtils.calculateDeliveryCharges(mTVDeliveryCharge);
            } else {
                deliveryLyt.setVisibility(View.GONE);
                mTVDeliveryCharge.setVisibility(View.GONE);
            }
        } catch (NumberFormatException ne) {
            ne.printStackTrace();
        }
    }

    /**
     * Deletes the product's stored cart row, passing the id as a string. Failures are only logged.
     */
    public void removeFromDB(int productid) {
        try {
            dbHelper.deleteSingleItem(productid + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Opens the seller sheet with the card position and the source "slider", shown through
     * MainActivity.mainActivity's support fragment manager.
     */
    public void showSellerSelection(int bse_pos){
        BottomSheetFragment bottomSheetFragment = new BottomSheetFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("position", bse_pos);
        bundle.putString("from","slider");
        bottomSheetFragment.setArguments(bundle);
        bottomSheetFragment.show(MainActivity.mainActivity.getSupportFragmentManager(), bottomSheetFragment.getTag());
    }

    /**
     * Fails fast with a RuntimeException when the host does not implement the listener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Binds the slider to the adapter, starts it at selectedPos and attaches snapping.
     */
    private void initRecyclerView(View view) {

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setAdapter(sliderAdapter);
        // Fixed size tells RecyclerView that adapter changes do not change its own size, so it can
        // skip a full relayout.
        recyclerView.setHasFixedSize(true);
        recyclerView.scrollToPosition(selectedPos);

        // Details rebuild only when scrolling settles, not on every frame. The order matters:
        // onActiveCardChange updates selectedPos first, and only then do setProductDetails and
        // addCartAnimationImage read it.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    onActiveCardChange();
                    setProductDetails();
                    addCartAnimationImage();
                }
            }
        });

        layoutManger = (CardSliderLayoutManager) recyclerView.getLayoutManager();

        // CardSnapHelper snaps the slider so that a single card ends up as the active one when it
        // goes idle.
        new CardSnapHelper().attachToRecyclerView(recyclerView);
    }

    /**
     * Builds the TextViews that a TextSwitcher alternates between. Centre mode gives one centred
     * line with an endless marquee, and the style is applied through whichever setTextAppearance
     * form the API level allows.
     */
    private class TextViewFactory implements ViewSwitcher.ViewFactory {

        final boolean center;

        @StyleRes
        final int styleId;

        TextViewFactory(@StyleRes int styleId, boolean center) {
            this.styleId = styleId;
            this.center = center;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View makeView() {

            final TextView textView = new TextView(getActivity());

            if (center) {

                textView.setGravity(Gravity.CENTER);
                // -1 repeats the marquee without end.
                textView.setMarqueeRepeatLimit(-1);
                textView.setLines(1);
            }

            // Before API 23, setTextAppearance needs a Context; the newer overload takes only the
            // style.
            if (Build.VERSION.SDK_INT < 23) {
                textView.setTextAppearance(getActivity(), styleId);
            } else {
                textView.setTextAppearance(styleId);
            }

            return textView;
        }
    }

    /**
     * Cancels the pending decode, then deletes the share folder (Util.FILE_PATH_SHARE), as the list
     * screen does. A failure is only logged.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (decodeMapBitmapTask != null) {
            decodeMapBitmapTask.cancel(true);
        }
        try {

            File appDir = new File(Util.FILE_PATH_SHARE);
            if (appDir.exists()) {
                Util.deleteFolder(appDir);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Applies the app font to the whole parent tree and keeps that tree as root, which
     * addCartAnimationImage adds its image to.
     */
    private void initSwitchers(View view) {

        Typeface type = Typeface.createFromAsset(getActivity().getAssets(), AppProperty.fontStyle);
        root = ((ViewGroup) view.findViewById(R.id.parent));
        wsObj.setFont(root, type);

        temperatureSwitcher = (TextSwitcher) view.findViewById(R.id.ts_temperature);
        temperatureSwitcher.setFactory(new TextViewFactory(R.style.TemperatureTextView, true));
        // setCurrentText shows the first item code without animation. Later cards go through
        // setText with slide animations.
        temperatureSwitcher.setCurrentText(mProduct.getItemCode().trim());
        // An empty item code hides the switcher.
        if (mProduct.getItemCode().trim().isEmpty()) {
            temperatureSwitcher.setVisibility(View.GONE);
        }
    }

    /**
     * Places the first label at the left offset and the second one card width to the right at
     * alpha 0, ready for setCountryText.
     */
    private void initCountryText(View view) {

        countryAnimDuration = getResources().getInteger(R.integer.labels_animation_duration);
        countryOffset1 = getResources().getDimensionPixelSize(R.dimen.left_offset_text);
        countryOffset2 = getResources().getDimensionPixelSize(R.dimen.card_width);


        country1TextView = (TextView) view.findViewById(R.id.tv_country_1);
        country2TextView = (TextView) view.findViewById(R.id.tv_country_2);




        country1TextView.setX(countryOffset1);
        country2TextView.setX(countryOffset2);
        if (mProduct != null)
            country1TextView.setText(mProduct.getName());
        country2TextView.setAlpha(0f);


        // A marquee only scrolls while its view is selected or focused, which is why both labels
        // are single-line, focusable and selected.
        country1TextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        country1TextView.setFocusable(true);
        country1TextView.setFocusableInTouchMode(true);
        country1TextView.requestFocus();
        country1TextView.setSingleLine(true);
        country1TextView.setSelected(true);
        country1TextView.setMarqueeRepeatLimit(-1);

        country2TextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        country2TextView.setFocusable(true);
        country2TextView.setFocusableInTouchMode(true);
        country2TextView.requestFocus();
        country2TextView.setSingleLine(true);
        country2TextView.setSelected(true);
        country2TextView.setMarqueeRepeatLimit(-1);


        country1TextView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "open-sans-extrabold.ttf"));
        country2TextView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "open-sans-extrabold.ttf"));

    }

    /**
     * Cross-fades the product name between the two labels: the more opaque one fades out, and the
     * other takes the new text and slides to countryOffset1. Going forward, the new name comes
     * from countryOffset2 while the old one slides to 0; left2right reverses both. For example,
     * with offsets 40 and 300, the new name moves from 300 to 40 going forward. Equal alpha counts
     * the second label as the visible one.
     */
    private void setCountryText(String text, boolean left2right) {

        final TextView invisibleText;
        final TextView visibleText;
        if (country1TextView.getAlpha() > country2TextView.getAlpha()) {
            visibleText = country1TextView;
            invisibleText = country2TextView;
        } else {
            visibleText = country2TextView;
            invisibleText = country1TextView;
        }

        final int vOffset;
        if (left2right) {
            invisibleText.setX(0);
            vOffset = countryOffset2;
        } else {
            invisibleText.setX(countryOffset2);
            vOffset = 0;
        }

        invisibleText.setText(text);

        // All four animations run together with the same duration.
        final ObjectAnimator iAlpha = ObjectAnimator.ofFloat(invisibleText, "alpha", 1f);
        final ObjectAnimator vAlpha = ObjectAnimator.ofFloat(visibleText, "alpha", 0f);
        final ObjectAnimator iX = ObjectAnimator.ofFloat(invisibleText, "x", countryOffset1);
        final ObjectAnimator vX = ObjectAnimator.ofFloat(visibleText, "x", vOffset);

        final AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(iAlpha, vAlpha, iX, vX);
        animSet.setDuration(countryAnimDuration);
        animSet.start();
    }

    /**
     * Ignores NO_POSITION and the card already applied, so idle events on the same card replay no
     * animation. The scroll listener still rebuilds the details afterwards.
     */
    private void onActiveCardChange() {
        final int pos = layoutManger.getActiveCardPosition();
        if (pos == RecyclerView.NO_POSITION || pos == currentPosition) {
            return;
        }
        selectedPos = pos;
        onActiveCardChange(pos);
    }


    /**
     * Applies a new active card: fills an empty category from it, repeats init's footer choice,
     * animates the name and item code in the right direction, moves the selection, and sets the
     * buy button text. It reads mProductList directly, so pos must lie inside it.
     */
    private void onActiveCardChange(int pos) {
        Product product = mProductList.get(pos);
        if (AppProperty.selCat.equalsIgnoreCase("")) {
            AppProperty.selCat = Constants.productsToDisplay.get(pos).getCategory();
            AppProperty.selCatId = Constants.productsToDisplay.get(pos).getCategoryId();
            MainActivity.setTitle(AppProperty.selCat);
        }

        // Same hidden-category rule as init. Once set to 1, mStoreOption keeps that value for
        // later cards, and only the switch to the download footer is made here.
        if (ClientConfig.categories_hide.contains(AppProperty.selCat.toLowerCase()) || AppProperty.selCat.toLowerCase().contains(getString(R.string.catalogue).toLowerCase())) {
            if (!(UILApplication.getAppFeatures().isShow_cart_options_in_hiddenlist())) {
                mStoreOption = 1;
            }
        }
        if (mStoreOption == 0 && UILApplication.getAppFeatures().isShow_cart_options()) {
        } else {
            mFooterLayout.setVisibility(View.GONE);
            mDownloadFooterLayout.setVisibility(View.VISIBLE);
        }


        // Default animations, used when moving forward to a higher position.
        final int[] ids = new int[]{R.anim.slide_in_right, R.anim.slide_out_left};
        final int[] ids2 = new int[]{R.anim.slide_in_top, R.anim.slide_out_bottom};


        // Moving to a lower position reverses them; for example, going from card 4 to card 2
        // slides the new code in from the left.
        final boolean left2right = pos < currentPosition;
        if (left2right) {
            ids[0] = R.anim.slide_in_left;
            ids[1] = R.anim.slide_out_right;

            ids2[0] = R.anim.slide_in_bottom;
            ids2[1] = R.anim.slide_out_top;
        }

        // The name cross-fades in the matching direction.
        setCountryText(product.getName(), left2right);

        temperatureSwitcher.setInAnimation(getActivity(), ids[0]);
        temperatureSwitcher.setOutAnimation(getActivity(), ids[1]);

        temperatureSwitcher.setText(product.getItemCode().trim());
        if (product.getItemCode().trim().isEmpty()) {
            temperatureSwitcher.setVisibility(View.GONE);
        }

        // currentPosition is updated only after the direction has been chosen from its old value.
        currentPosition = pos;
        selectedPos = pos;
        selectedProductId = mProductList.get(pos).getProductId();

        if (Util.hasFeatureShow(getString(R.string.show_customization))) {
            Gson gson = new Gson();
            AdditionalDetails settings = gson.fromJson(mProductList.get(currentPosition).getAdditionalDetails(), AdditionalDetails.class);
            if (settings != null && settings.getPe_customizable().equalsIgnoreCase("true")) {
                mBuyNowBtn.setText(R.string.customize_buy);
                mMaterialAddToCart.setText(R.string.customize_buy);
            } else {
                mBuyNowBtn.setText(R.string.buy_now);
                mMaterialAddToCart.setText(R.string.buy_now);
            }
        }
        // The quantity field and bar follow the new product's cart state.
        showBottomLayoutSingle();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.add_to_cart_iv:
            case R.id.view_cart_btn:
            case R.id.materialCart:

                // The cart opens only when it has entries. imagePosinPager keeps the card
                // position, and the frame is replaced with MainActivity.queryCartFragment under a
                // back-stack entry. commitAllowingStateLoss lets the commit go through even after
                // state was saved.
                if (AppProperty.orderedCart.size() > 0) {
                    AppProperty.imagePosinPager = selectedPos;
                    FragmentManager fragmentManager = this.getFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.addToBackStack("QUERYCART");
                    transaction.replace(R.id.frame, MainActivity.queryCartFragment).commitAllowingStateLoss();
                } else {
                    wsObj.displayMessage(mMaterialAddToCart, "No Items added to Cart", Toast.LENGTH_LONG);
                }
                break;


            case R.id.add_to_cart_btn:
                // Same as pressing the add-single control.
                mMaterialAddSingle.performClick();
                break;

            case R.id.buy_now_btn:



                    // An empty or 0 field becomes 1, so buy now on an untouched card adds one
                    // unit.
                    if (etQtyText.getText().toString().equals("") || etQtyText.getText().toString().equals("0")) {
                        etQtyText.setText("1");
                    }
                    mMaterialAddSingle.performClick();


                break;


        }
    }


    /**
     * Adds the selected product along the path its config and variants need. Quote-stock-request
     * mode adds one unit directly. A product with one variant or none either restores its cart
     * line into the sheet or adds from the multiplexer. Several variants open a quantity selector.
     * The menu refreshes after the non-quote paths.
     */
    public void addToCart() {

        if (ClientConfig.createQuoteStockRequest) {

            // Quote-stock-request mode adds one unit directly with the current flags.
            CommonUtils.addDirect(1, selectedProductId, badgeCart, MainActivity.activity, mTVTotalCount, mTVTotalAmount,
                    mTVDeliveryCharge, replaceQty, selectedPos, isSet, setOf, AppProperty.selDepartment, null, selectedSellerId);
            // For one merchant path, the cart opens right after the add.
            if (ClientConfig.merchantPath.equalsIgnoreCase("PHOTOEXPRESS")) {
                materialCart.performClick();
            }

        } else {
            // A non-empty variant list takes the variant branches; a missing or empty list uses
            // the branch further down.
            if (Constants.productData.get(selectedProductId) != null && Constants.productData.get(selectedProductId).size() != 0) {
                if (Constants.productData.get(selectedProductId).size() == 1) {
                    // Already in the cart: the first cart line's price (unless it is empty or a
                    // zero form such as "0.00"), colour, size and quantity are copied into the
                    // sheet, and the quantity bar shows. Nothing is added.
                    if (AppProperty.orderedCart.get(selectedProductId) != null && AppProperty.orderedCart.get(selectedProductId).getCarts() != null && AppProperty.orderedCart.get(selectedProductId).getCarts().get(0) != null) {
                        if (!AppProperty.orderedCart.get(selectedProductId).getCarts().get(0).getCartPrice1().equals("") && !AppProperty.orderedCart.get(selectedProductId).getCarts().get(0).getCartPrice1().equals("0") && !AppProperty.orderedCart.get(selectedProductId).getCarts().get(0).getCartPrice1().equals("0.0") && !AppProperty.orderedCart.get(selectedProductId).getCarts().get(0).getCartPrice1().equals("0.00")) {
                            prodPrice.setText(String.format("%s", AppProperty.orderedCart.get(selectedProductId).getCarts().get(0).getCartPrice1()));
                        }
                        if (!AppProperty.orderedCart.get(selectedProductId).getCarts().get(0).getCartColor().equals("")) {
                            prodColor.setText(String.format("%s", AppProperty.orderedCart.get(selectedProductId).getCarts().get(0).getCartColor()));
                        }
                        if (!AppProperty.orderedCart.get(selectedProductId).getCarts().get(0).getCartSizeUnit().equals("") && !AppProperty.orderedCart.get(selectedProductId).getCarts().get(0).getCartSizeUnitValue().equals("")) {
                            prodSize.setText(String.format("%s", (AppProperty.orderedCart.get(selectedProductId).getCarts().get(0).getCartSizeUnit() + " - " + AppProperty.orderedCart.get(selectedProductId).getCarts().get(0).getCartSizeUnitValue())));
                        }
                        etQtyText.setText(AppProperty.orderedCart.get(selectedProductId).getCarts().get(0).getCartQty());
                        showSingleSizeLyt();
                    } else {

                        try {
                            // Not in the cart: the field starts at the multiplexer (for example 6)
                            // or at 0, and addSingletoCart adds that quantity. Any exception is
                            // only logged.
                            if (mProductList.get(selectedPos).getMultiplexer() > 0) {
                                etQtyText.setText(String.valueOf(mProductList.get(selectedPos).getMultiplexer()));
                            } else {
                                etQtyText.setText("0");
                            }
                        } catch (Exception e) {
                            etQtyText.setText("0");
                            e.printStackTrace();
                        }
                        try {
                            addSingletoCart();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } else {

                    // Several variants open a quantity selector dialog, the shirt version when
                    // customQtySelector is set. Both versions receive the badge and total views
                    // and the current flags.
                    if (ClientConfig.customQtySelector) {
                        CommonUtils.QuantitySelectorForShirts.newInstance(getActivity(), "Alert", replaceQty, selectedProductId, badgeCart, selectedPos,
                                this, null, null, mTVTotalCount, mTVTotalAmount, mTVDeliveryCharge, 0,isSet, setOf,AppProperty.selDepartment,null,
                                selectedSellerId);
                    } else {
                        CommonUtils.QuantitySelector.newInstance(getActivity(), "Alert", replaceQty, selectedProductId, badgeCart, selectedPos,
                                this, null, null, mTVTotalCount, mTVTotalAmount, mTVDeliveryCharge, 0, isSet, setOf, AppProperty.selDepartment, null,
                                selectedSellerId, new AddMultiSizeListner() {
                                    // After the selector adds, one merchant path goes straight to
                                    // the cart. Cancelling does nothing.
                                    @Override
                                    public void addtoCart(Product productObj) {
                                        if (ClientConfig.merchantPath.equalsIgnoreCase("PHOTOEXPRESS")) {
                                            materialCart.performClick();
                                        }
                                    }

                                    @Override
                                    public void cancelCart() {

                                    }
                                });
                    }
                }
            } else {
                // No variant data: the same restore-or-add steps as the single-variant branch.
                if (AppProperty.orderedCart.get(selectedProductId) != null && AppProperty.orderedCart.get(selectedProductId).getCarts() != null && AppProperty.orderedCart.get(selectedProductId).getCarts().get(0) != null) {
                    if (!AppProperty.orderedCart.get(selectedProductId).getCarts().get(0).getCartPrice1().equals("") && !AppProperty.orderedCart.get(selectedProductId).getCarts().get(0).getCartPrice1().equals("0") && !AppProperty.orderedCart.get(selectedProductId).getCarts().get(0).getCartPrice1().equals("0.0") && !AppProperty.orderedCart.get(selectedProductId).getCarts().get(0).getCartPrice1().equals("0.00")) {
                        prodPrice.setText(String.format("%s", AppProperty.orderedCart.get(selectedProductId).getCarts().get(0).getCartPrice1()));
                    }
                    if (!AppProperty.orderedCart.get(selectedProductId).getCarts().get(0).getCartColor().equals("")) {
                        prodColor.setText(String.format("%s", AppProperty.orderedCart.get(selectedProductId).getCarts().get(0).getCartColor()));
                    }
                    if (!AppProperty.orderedCart.get(selectedProductId).getCarts().get(0).getCartSizeUnit().equals("") && !AppProperty.orderedCart.get(selectedProductId).getCarts().get(0).getCartSizeUnitValue().equals("")) {
                        prodSize.setText(String.format("%s", (AppProperty.orderedCart.get(selectedProductId).getCarts().get(0).getCartSizeUnit() + " - " + AppProperty.orderedCart.get(selectedProductId).getCarts().get(0).getCartSizeUnitValue())));
                    }
                    etQtyText.setText(AppProperty.orderedCart.get(selectedProductId).getCarts().get(0).getCartQty());
                    showSingleSizeLyt();
                } else {

                    try {
                        if (mProductList.get(selectedPos).getMultiplexer() > 0) {
                            etQtyText.setText(String.valueOf(mProductList.get(selectedPos).getMultiplexer()));
                        } else {
                            etQtyText.setText("0");
                        }
                    } catch (Exception e) {
                        etQtyText.setText("0");
                        e.printStackTrace();
                    }
                    try {
                        addSingletoCart();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            ((MainActivity) getActivity()).refreshMenu();
        }

    }

    /**
     * Adds or updates the selected product with the field's quantity after the merchant and
     * minimum checks, then plays the fly and badge feedback.
     */
    public void addSingletoCart() {

        // Empty text throws NumberFormatException here, so callers either fill the field first or,
        // like the add-single handler, reject empty text.
        int qtyTxt = Integer.parseInt(etQtyText.getText().toString());
        // 0 falls back to the multiplexer; for example, 0 with multiplexer 6 adds 6.
        if (qtyTxt == 0)
            qtyTxt = mProductList.get(selectedPos).getMultiplexer();

        // For one merchant path, the typed quantity must be a whole multiple of a non-zero
        // multiplexer. For example, 12 with 6 passes and 10 with 6 is refused.
        if (ClientConfig.merchantPath.equalsIgnoreCase("DIRECTWALA")) {
            if (etQtyText.getText().toString().equalsIgnoreCase("")) {
                wsObj.displayMessage(mMaterialAddToCart, "Item not added to Cart!" + " " + "Invalid Quantity" + " ", Toast.LENGTH_LONG);
                return;
            }
            int txtQty = Integer.parseInt(etQtyText.getText().toString());
            int multi = mProductList.get(selectedPos).getMultiplexer();
            if (multi != 0 && txtQty % multi != 0) {
                wsObj.displayMessage(mMaterialAddToCart, "Item can be added only in" + " " + "Multiples of" + " " + multi + " " + "Please check the qty. ", Toast.LENGTH_LONG);
                return;
            }
        }

        replaceQty = false;
        Product pdObj = mProductList.get(selectedPos);
        int minQty = pdObj.getMinQuantity();
        // A positive minimum is enforced; for example, minimum 5 with quantity 3 is refused.
        if (minQty > 0) {
            if (qtyTxt < minQty) {
                wsObj.displayMessage(mMaterialAddToCart, "Item not added to Cart!" + " " + "Minimum Qty Required is" + " " + minQty, Toast.LENGTH_LONG);
                return;
            }
        }
        selectedProductId = pdObj.getProductId();
        String ss = pdObj.getSaleType();
        isSet = ss.equalsIgnoreCase("All") || ss.equalsIgnoreCase("Set") || ss.equalsIgnoreCase("1");

        if (Constants.productData.get((pdObj.getProductId())) != null) {
            setOf = Constants.productData.get((pdObj.getProductId())).size();
        }

        // An existing cart entry turns this into an update.
        if (AppProperty.orderedCart.get(selectedProductId) != null) {
            replaceQty = true;
        }

        // Exactly one variant uses addDirect. No variants, or several, use addDirectNoData at the
        // end.
        if (Constants.productData.get(selectedProductId) != null && Constants.productData.get(selectedProductId).size() == 1) {
            // Stock is checked only when the stock module is on and the product refuses orders
            // when out of stock. The test compares available stock with zero.
            if (ClientConfig.enablestockModule) {
                if(!pdObj.isOutOfStockTakeOrder()) {
                    double stockAvailable = Constants.productData.get(selectedProductId).get(0).getAvailableStock();
                    if (stockAvailable > 0) {
                        showSingleSizeLyt();
                        CommonUtils.addDirect(qtyTxt, selectedProductId, badgeCart, getActivity(), mTVTotalCount, mTVTotalAmount,
                                mTVDeliveryCharge, replaceQty, selectedPos, isSet, setOf, AppProperty.selDepartment, null, selectedSellerId);
                        // The fly animation plays only on a first add and not for one merchant
                        // path. Another path opens the cart on a first add.
                        if (!replaceQty && !(ClientConfig.merchantPath.equalsIgnoreCase("PHOTOGIFTSEXPRESS"))) {
                            mProductIv.bringToFront();
                            makeFlyAnimation(mProductIv);
                        }
                        if (!replaceQty && (ClientConfig.merchantPath.equalsIgnoreCase("PHOTOEXPRESS"))) {
                            materialCart.performClick();
                        }
                        badgeAnimate();
                    } else
                        Toast.makeText(getActivity(), "Ordered Quantity is out of Available Stock", Toast.LENGTH_SHORT).show();
                }else {
                    showSingleSizeLyt();
                    CommonUtils.addDirect(qtyTxt, selectedProductId, badgeCart, getActivity(), mTVTotalCount, mTVTotalAmount,
                            mTVDeliveryCharge, replaceQty, selectedPos, isSet, setOf, AppProperty.selDepartment, null, selectedSellerId);
                    if (!replaceQty && !(ClientConfig.merchantPath.equalsIgnoreCase("PHOTOGIFTSEXPRESS"))) {
                        mProductIv.bringToFront();
                        makeFlyAnimation(mProductIv);
                    }
                    if (!replaceQty && (ClientConfig.merchantPath.equalsIgnoreCase("PHOTOEXPRESS"))) {
                        materialCart.performClick();
                    }
                    badgeAnimate();
                }

            } else {
                showSingleSizeLyt();
                CommonUtils.addDirect(qtyTxt, selectedProductId, badgeCart, getActivity(), mTVTotalCount, mTVTotalAmount,
                        mTVDeliveryCharge, replaceQty, selectedPos, isSet, setOf, AppProperty.selDepartment, null, selectedSellerId);
                if (!replaceQty && !(ClientConfig.merchantPath.equalsIgnoreCase("PHOTOGIFTSEXPRESS"))) {
                    mProductIv.bringToFront();
                    makeFlyAnimation(mProductIv);
                }
                if (!replaceQty && (ClientConfig.merchantPath.equalsIgnoreCase("PHOTOEXPRESS"))) {
                    materialCart.performClick();
                }
                badgeAnimate();
            }

        } else {
            // No variant list, or more than one variant: addDirectNoData is called with 0.0 for
            // its three numeric arguments plus the product's stock type. There is no fly or badge
            // feedback on this path.
            CommonUtils.addDirectNoData(qtyTxt, selectedProductId, badgeCart, getActivity(), mTVTotalCount, mTVTotalAmount,
                    mTVDeliveryCharge, replaceQty, selectedPos, isSet, setOf, AppProperty.selDepartment, null, selectedSellerId, 0.0, 0.0, 0.0,
                    pdObj.getStockType(), "0", "");
        }
    }

    /**
     * Puts the quantity bar in the right state for the selected product. One variant, or no
     * variant data, shows the bar with the first cart line's quantity or 0. Several variants hide
     * the bar through the exit animation and fill the field with the multiplexer or 0.
     */
    public void showBottomLayoutSingle() {

        if (Constants.productData.get(selectedProductId) != null && Constants.productData.get(selectedProductId).size() != 0) {
            if (Constants.productData.get(selectedProductId).size() == 1) {
                if (AppProperty.orderedCart.get(selectedProductId) != null && AppProperty.orderedCart.get(selectedProductId).getCarts() != null && AppProperty.orderedCart.get(selectedProductId).getCarts().get(0) != null) {
                    etQtyText.setText(AppProperty.orderedCart.get(selectedProductId).getCarts().get(0).getCartQty());
                } else
                    etQtyText.setText("0");
                showSingleSizeLyt();
            } else {
                hideSingleSizeLyt();
                try {
                    if (mProductList.get(selectedPos).getMultiplexer() > 0) {
                        etQtyText.setText(String.valueOf(mProductList.get(selectedPos).getMultiplexer()));
                    } else {
                        etQtyText.setText("0");
                    }
                } catch (Exception e) {
                    etQtyText.setText("0");
                    e.printStackTrace();
                }
            }
        } else {
            if (AppProperty.orderedCart.get(selectedProductId) != null && AppProperty.orderedCart.get(selectedProductId).getCarts() != null && AppProperty.orderedCart.get(selectedProductId).getCarts().get(0) != null) {
                etQtyText.setText(AppProperty.orderedCart.get(selectedProductId).getCarts().get(0).getCartQty());
            } else
                etQtyText.setText("0");
            showSingleSizeLyt();
        }
    }

    /**
     * Asks whether to replace the quantity of a product already in the cart. The dialog calls back
     * through the static sliderFragment.
     */
    public void showDialog() {
        MyAlertDialogFragment.newInstance(
                R.string.alert).show(getFragmentManager(), "dialog");
    }

    /**
     * Only delegates to addToCart. The replace button and the add handlers reach addToCart through
     * this method.
     */
    public void showQuantitySelectorDialog() {

        addToCart();
    }

    /**
     * Binds every view, fills the fields of the product at selectedPos (taken again from
     * Constants.productsToDisplay, where a seller change puts that seller's product, with its id,
     * seller and footer), and wires the click handlers. It requires view to be inflated and mProductList to hold an entry at selectedPos,
     * because the attachment check and the Product lookup below index into it directly.
     */
    public void setProductDetails() {
        // This write comes before the id and seller are read below.
        mProductList.set(selectedPos, Constants.productsToDisplay.get(selectedPos));
        selectedProductId = mProductList.get(selectedPos).getProductId();
        // Seller id passed to every add call and quantity selector.
        selectedSellerId = mProductList.get(selectedPos).getSeller();
        // Needs the selectedProductId set on the line above.
        showBottomLayoutSingle();
        temperatureSwitcher.setCurrentText(mProductList.get(selectedPos).getItemCode().trim());
        Typeface font1 = Typeface.createFromAsset(getActivity().getAssets(), AppProperty.fontStyle);
        ViewGroup layout = (ViewGroup) view.findViewById(R.id.mylayout);
        wsObj.setFont(layout, font1);

        mNestedScrollViewLayout = (NestedScrollView) view.findViewById(R.id.nested_scroll);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // One of two detail layouts, chosen by a feature flag, replaces the scroll view's content
        // on every call. The views found below are therefore new each time, and every listener
        // here is attached anew.
        View child = inflater.inflate(R.layout.full_prod_description, null);
        if (!UILApplication.getAppFeatures().isShow_product_details_default())
            child = inflater.inflate(R.layout.full_prod_description2, null);

        mNestedScrollViewLayout.removeAllViews();
        mNestedScrollViewLayout.addView(child);
        imageView = (ImageView) view.findViewById(R.id.image);
        mWatermarkTv = (TextView) view.findViewById(R.id.watermark_tv);
        video_link = (ImageView) view.findViewById(R.id.video_link);
        mVideo_linkLayout = (FrameLayout) view.findViewById(R.id.video_link_layout);
        tableDesc = (TableLayout) view.findViewById(R.id.tableDescription);
        tableAdditionalDetails = (TableLayout) view.findViewById(R.id.tableAdditionalDetails);
        tableAdditionalDetailsData = (TableLayout) view.findViewById(R.id.tableAdditionalDetailsData);
        mAppBarLayout = (AppBarLayout) view.findViewById(R.id.appbar);

        tableRowSaleType = (TableRow) view.findViewById(R.id.saleTypeLyt);
        tableRowBrand = (TableRow) view.findViewById(R.id.brandLyt);
        tableRowItemCode = (TableRow) view.findViewById(R.id.itemCodeLyt);
        tableRowStock = (TableRow) view.findViewById(R.id.stock_Lyt);
        tableRowStyle = (TableRow) view.findViewById(R.id.styleLyt);
        tableRowFabricLyt = (TableRow) view.findViewById(R.id.fabricLyt);
        tableRowSetOf = (TableRow) view.findViewById(R.id.setOfLyt);
        tableRowPacking = (TableRow) view.findViewById(R.id.packingLyt);
        tableRowSeller = (TableRow) view.findViewById(R.id.sellerLyt);
        tableRowDescription = (TableRow) view.findViewById(R.id.descriptionLyt);
        tableRowCategory = (TableRow) view.findViewById(R.id.tablerow_category);
        tableGST = (TableRow) view.findViewById(R.id.gstLyt);
        tableHsn = (TableRow) view.findViewById(R.id.hsnLyt);
        sizeLyt = (TableRow) view.findViewById(R.id.sizeLyt);
        orderedQtyLyt = (TableRow) view.findViewById(R.id.table_ordered_qty);
        prodCategoryName = (TextView) view.findViewById(R.id.tv_text_category);
        prodName = (TextView) view.findViewById(R.id.tv_text1);
        prodItemCode = (TextView) view.findViewById(R.id.tv_text2);
        prodStock = (TextView) view.findViewById(R.id.tv_stock);
        prodStockThumbnail = view.findViewById(R.id.tv_stock_color);
        prodColor = (TextView) view.findViewById(R.id.tv_text3);
        prodQty = (TextView) view.findViewById(R.id.tv_text4);
        prodSize = (TextView) view.findViewById(R.id.tv_text5);
        prodPrice = (TextView) view.findViewById(R.id.tv_text6);
        prodBrand = (TextView) view.findViewById(R.id.tv_brand);
        prodSaleType = (TextView) view.findViewById(R.id.tv_saleType);
        prodStyle = (TextView) view.findViewById(R.id.tv_style);
        prodFabric = (TextView) view.findViewById(R.id.tv_fabric);
        prodSetOf = (TextView) view.findViewById(R.id.tv_setOf);
        prodPacking = (TextView) view.findViewById(R.id.tv_packing);
        prodDescription = (TextView) view.findViewById(R.id.tv_description);
        multiSizeTitleTv = (TextView) view.findViewById(R.id.multi_size_title_tv);
        GSTTv = (TextView) view.findViewById(R.id.gst_value_tv);
        HSNTv = (TextView) view.findViewById(R.id.hsn_value_tv);
        outofStockTv = (TextView) view.findViewById(R.id.outof_stock_tv);
        mMultiProductLayout = view.findViewById(R.id.multiple_size_layout);
        mShareDownloadLyt = view.findViewById(R.id.share_download_lyt);
        mShareIv = view.findViewById(R.id.share_iv);
        mDownloadIv = view.findViewById(R.id.download_iv);
        mFavouriteIv = view.findViewById(R.id.favourite_iv);
        mAttachmentIv = view.findViewById(R.id.attachment_iv);
        mShareLyt = view.findViewById(R.id.share_lyt);
        mDownloadLyt = view.findViewById(R.id.download_lyt);
        mFavouriteLyt = view.findViewById(R.id.favourite_lyt);
        mAttachmentLyt = view.findViewById(R.id.attachment_lyt);
        mDownload_attachment_lyt = (MaterialRippleLayout) view.findViewById(R.id.download_attachment_lyt);
        mView_attachment_lyt = (MaterialRippleLayout) view.findViewById(R.id.view_attachment_lyt);

        // When the action row is enabled, share and download show according to their AppProperty
        // flags. The attachment icon shows only for an attachment id that is non-null, not the
        // text "null", and not blank.
        if (ClientConfig.showPinterestView) {
            mShareDownloadLyt.setVisibility(View.VISIBLE);

            if (AppProperty.pinterest_share)
                mShareLyt.setVisibility(View.VISIBLE);

            if (AppProperty.pinterest_download)
                mDownloadLyt.setVisibility(View.VISIBLE);

            if (mProductList.get(selectedPos).getAttachment() != null) {
                if (mProductList.get(selectedPos).getAttachment().getId() != null && !mProductList.get(selectedPos).getAttachment().getId().equalsIgnoreCase("null") && !mProductList.get(selectedPos).getAttachment().getId().trim().isEmpty()) {
                    mAttachmentLyt.setVisibility(View.VISIBLE);
                    mView_attachment_lyt.setVisibility(View.VISIBLE);
                } else
                    mAttachmentLyt.setVisibility(View.GONE);
            } else
                mAttachmentLyt.setVisibility(View.GONE);
        }

        // The footer attachment download follows the same download flag.
        if (AppProperty.pinterest_download) {
            mDownload_attachment_lyt.setVisibility(View.VISIBLE);
        } else
            mDownload_attachment_lyt.setVisibility(View.GONE);

        // Share reads the product at tap time, so it follows the selected card.
        mShareIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareProduct(mProductList.get(selectedPos));
            }
        });

        mAttachmentIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (wsObj.isOnline()) {
                    // Same attachment download as the footer button, except that the id is trimmed
                    // here.
                    new DownloadFileFromURL().execute(ClientConfig.REST_HOSTNAME + ClientConfig.merchantPath + "/DownloadAttachment?attachmentId=" + mProductList.get(selectedPos).getAttachment().getId().trim(), mProductList.get(selectedPos).getAttachment().getFilename(), "attachment");
                } else {
                    wsObj.displayMessage(mTVDeliveryCharge, MessageList.msgNoInternetConn, 0);
                }
            }
        });

        mDownloadIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (wsObj.isOnline()) {
                    // Saves the product image under a timestamp name. Offline, only a message is
                    // shown.
                    new DownloadImageFromURL().execute(mProductList.get(selectedPos).getImageURL(), "image");
                } else {
                    wsObj.displayMessage(mTVDeliveryCharge, MessageList.msgNoInternetConn, 0);
                }
            }
        });

        mFavouriteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // albumDialog receives String.valueOf of the product object, and that text is what
                // it searches for and appends in the album's id list.
                albumDialog(String.valueOf(mProductList.get(selectedPos)));
            }
        });

        mMultiProductRv = (RecyclerView) view.findViewById(R.id.multiple_product_rv);
        // Horizontal strip of variants. It is not fixed size because its item count changes from
        // product to product.
        mMultiProductRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mMultiProductRv.setHasFixedSize(false);

        // Starts empty; setData fills the adapter later in this method when the product has
        // several variants.
        tempProductInfo = new ArrayList<>();

        multiSizeAdapter = new MultiSizeAdapter(getActivity(), tempProductInfo, selectedPos, new MultiSizeListner() {
            @Override
            public void onClickMultiSize(View view, int position, ProductData md) {
                Product pro = mProductList.get(selectedPos);
                selectedProductId = pro.getProductId();
                switch (view.getId()) {
                    case R.id.multi_size_iv:
                        // Tapping a variant image opens the viewer at that index, over the images
                        // of every variant of md's product.
                        Intent i = new Intent(getActivity(), ImageFullSize.class);
                        i.putExtra("POS", position);
                        i.putExtra("SELECTEDPOS", position);

                        ArrayList<String> imageList = new ArrayList<>();
                        for (ProductData pd : Constants.productData.get(md.getProductId())) {
                            imageList.add(pd.getImageUrl());
                        }

                        i.putStringArrayListExtra("IMAGELIST", imageList);
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        break;
                    // Adds the tapped variant's selected quantity and also passes the variant's id
                    // to addDirect. Quote mode refuses a product already in the cart; otherwise
                    // the add becomes an update.
                    case R.id.add_product_fab:
                        setOf = 1;
                        replaceQty = false;
                        String saleType = pro.getSaleType();
                        isSet = saleType.equalsIgnoreCase("All") || saleType.equalsIgnoreCase("Set") || saleType.equalsIgnoreCase("1");

                        if (Constants.productData.get(pro.getProductId()) != null) {
                            setOf = Constants.productData.get(pro.getProductId()).size();
                        }
                        if (AppProperty.orderedCart.get(selectedProductId) != null) {
                            if (ClientConfig.createQuoteStockRequest) {
                                wsObj.displayMessage(materialCart, "Item Already Added", 1);
                                return;
                            } else {
                                replaceQty = true;
                            }
                        }

                        int minQuantity = pro.getMinQuantity();
                        // A positive minimum applies to the variant's selected quantity; for
                        // example, minimum 3 with 2 selected is refused.
                        if (minQuantity > 0 && md.getSelectedQuantity() < minQuantity) {
                            wsObj.displayMessage(view, "Item not added to Cart! Minimum Qty Required is " + minQuantity, 1);
                            return;
                        }

                        CommonUtils.addDirect(md.getSelectedQuantity(), selectedProductId, badgeCart, MainActivity.activity, mTVTotalCount, mTVTotalAmount, mTVDeliveryCharge, replaceQty, selectedPos, isSet, setOf, AppProperty.selDepartment, null, selectedSellerId, md.getId());
                        break;

                    case R.id.sub_product_fab:
                        // Removing always updates. A selected quantity of 0 removes the whole
                        // product from the cart with the same steps as the minus button; any other
                        // value updates that variant.
                        replaceQty = true;
                        if (md.getSelectedQuantity() == 0) {
                            if (AppProperty.orderedCart.get(selectedProductId) != null) {
                                for (int index = 0; index < QueryCartFragment.itemData.size(); index++) {
                                    if (QueryCartFragment.itemData.get(index).getItemId() == selectedProductId) {
                                        AppProperty.orderedCart.remove(selectedProductId);
                                        QueryCartFragment.itemData.remove(index);
                                        resetProductQty();
                                        countData();
                                        removeFromDB(selectedProductId);
                                        badgeCart.setText(String.format("%d", AppProperty.orderedCart.size()));
                                        badgeAnimate();
                                        wsObj.displayMessage(null, "Item Removed", 2);
                                        if (MainActivity.mainActivity != null) {
                                            MainActivity.mainActivity.refreshMenu();
                                        }
                                        return;
                                    }
                                }
                            }
                        } else
                            CommonUtils.addDirect(md.getSelectedQuantity(), selectedProductId, badgeCart, MainActivity.activity, mTVTotalCount, mTVTotalAmount, mTVDeliveryCharge, replaceQty, selectedPos, isSet, setOf, AppProperty.selDepartment, null, selectedSellerId, md.getId());
                        break;
                }
            }

            @Override
            public void onClickMultiSize(View view) { // NOTE :: FOR ADD PRODUCT
                // Same checks as the add-to-cart button, then either the alert or addToCart.
                setOf = 1;
                replaceQty = false;
                Product pro = mProductList.get(selectedPos);
                selectedProductId = pro.getProductId();
                String saleType = pro.getSaleType();
                isSet = saleType.equalsIgnoreCase("All") || saleType.equalsIgnoreCase("Set") || saleType.equalsIgnoreCase("1");

                if (Constants.productData.get(pro.getProductId()) != null) {
                    setOf = Constants.productData.get(pro.getProductId()).size();
                }
                if (AppProperty.orderedCart.get(selectedProductId) != null) {
                    if (ClientConfig.createQuoteStockRequest) {
                        wsObj.displayMessage(recyclerView, "Item Already Added", 1);
                        return;
                    } else {
                        showDialog();
                    }
                } else {
                    showQuantitySelectorDialog();
                }
            }
        });

        mMultiProductRv.setAdapter(multiSizeAdapter);

        CollapsingToolbarLayout toolbarLayout = (CollapsingToolbarLayout) view.findViewById(R.id.collapsing_toolbar);

        TextView titleCategoryTv = (TextView) view.findViewById(R.id.tv_title_category);
        TextView titleTv1 = (TextView) view.findViewById(R.id.tv_title1);
        TextView titleTv2 = (TextView) view.findViewById(R.id.tv_title2);
        TextView stockTitleTv = (TextView) view.findViewById(R.id.tv_stock_title);
        TextView titleTv3 = (TextView) view.findViewById(R.id.tv_title3);
        TextView titleTv4 = (TextView) view.findViewById(R.id.tv_title4);
        TextView titleTv5 = (TextView) view.findViewById(R.id.tv_title5);
        TextView titleTv6 = (TextView) view.findViewById(R.id.tv_title6);
        TextView titleTv7 = (TextView) view.findViewById(R.id.tv_title7);
        TextView titleTv8 = (TextView) view.findViewById(R.id.tv_title8);
        TextView titleTv9 = (TextView) view.findViewById(R.id.tv_title9);
        TextView titleTv6a = (TextView) view.findViewById(R.id.tv_titlefabric);
        TextView titleTv10 = (TextView) view.findViewById(R.id.tv_title10);
        TextView titleTv11 = (TextView) view.findViewById(R.id.tv_title11);
        TextView titleTv12 = (TextView) view.findViewById(R.id.tv_title12);
        Button changeSellerBtn = (Button) view.findViewById(R.id.btnChangeSeller);
        TextView titleTvSeller = (TextView) view.findViewById(R.id.tv_titleseller);
        TextView sellerNameTv = (TextView) view.findViewById(R.id.tv_seller);
        TableRow colorLyt = (TableRow) view.findViewById(R.id.colorLyt);
        priceLyt = (TableRow) view.findViewById(R.id.priceLyt);

        //View two
        ImageView multiImage1 = (ImageView) view.findViewById(R.id.image_multi1);
        ImageView multiImage2 = (ImageView) view.findViewById(R.id.image_multi2);
        ImageView multiImage3 = (ImageView) view.findViewById(R.id.image_multi3);
        //Vertical View
        ImageView multiImage1V = (ImageView) view.findViewById(R.id.image_multiv1);
        ImageView multiImage2V = (ImageView) view.findViewById(R.id.image_multiv2);
        ImageView multiImage3V = (ImageView) view.findViewById(R.id.image_multiv3);
        ImageView multiImage4 = (ImageView) view.findViewById(R.id.image_multi4);
        ImageView multiImage5 = (ImageView) view.findViewById(R.id.image_multi5);
        ImageView multiImage6 = (ImageView) view.findViewById(R.id.image_multi6);

        viewVideoTv = (TextView) view.findViewById(R.id.tv_title_youtube);
        final LinearLayout multiLayout1 = (LinearLayout) view.findViewById(R.id.layout_multi1);
        final LinearLayout multiLayout2 = (LinearLayout) view.findViewById(R.id.layout_multi2);
        final LinearLayout multiLayout3 = (LinearLayout) view.findViewById(R.id.layout_multi3);
        final LinearLayout multiLayout4 = (LinearLayout) view.findViewById(R.id.layout_multi4);
        final LinearLayout multiLayout5 = (LinearLayout) view.findViewById(R.id.layout_multi5);
        final LinearLayout multiLayout6 = (LinearLayout) view.findViewById(R.id.layout_multi6);

        final LinearLayout multiLayout1V = (LinearLayout) view.findViewById(R.id.layout_multiv1);
        final LinearLayout multiLayout2V = (LinearLayout) view.findViewById(R.id.layout_multiv2);
        final LinearLayout multiLayout3V = (LinearLayout) view.findViewById(R.id.layout_multiv3);
        //View two
        final LinearLayout multiLayoutParent = (LinearLayout) view.findViewById(R.id.layout_parent);
        //Vertical View
        final LinearLayout multiLayoutParentV = (LinearLayout) view.findViewById(R.id.layout_parent_vertical);
        final LinearLayout multiLayoutParentVertical = (LinearLayout) view.findViewById(R.id.layout_parent_vertical_right);
        ImageView changeProductViewBtn = view.findViewById(R.id.change_view_btn);
        // The change-view button shows only when the feature is enabled.
        if (!Util.hasFeature(getString(R.string.show_changeProductView))) {
            changeProductViewBtn.setVisibility(View.GONE);
        }
        changeProductViewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pager choice is saved as a preference, then this screen is swapped for the
                // pager at the same position.
                PreferenceManager.setPreference(getActivity(), "product_page_type", "pager");
                startImagePagerActivity(selectedPos);
            }
        });


        // Each thumb highlights its own frame, clears the other five, and opens the viewer for the
        // product at selectedPos. Thumbs 1 to 6 pass image indexes 0 to 5.
        multiImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multiLayout1.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background_selected));
                multiLayout2.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));
                multiLayout3.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));
                multiLayout4.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));
                multiLayout5.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));
                multiLayout6.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));
                Intent i = new Intent(getActivity(), ImageFullSize.class);
                i.putExtra("PRODUCTPOS", selectedPos);
                i.putExtra("SELECTEDPOS", 0);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });

        multiImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multiLayout1.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));
                multiLayout2.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background_selected));
                multiLayout3.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));
                multiLayout4.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));
                multiLayout5.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));
                multiLayout6.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));
                Intent i = new Intent(getActivity(), ImageFullSize.class);
                i.putExtra("PRODUCTPOS", selectedPos);
                i.putExtra("SELECTEDPOS", 1);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });

        multiImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multiLayout1.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));
                multiLayout2.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));
                multiLayout3.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background_selected));
                multiLayout4.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));
                multiLayout5.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));
                multiLayout6.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));
                Intent i = new Intent(getActivity(), ImageFullSize.class);
                i.putExtra("PRODUCTPOS", selectedPos);
                i.putExtra("SELECTEDPOS", 2);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });

        multiImage4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multiLayout1.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));
                multiLayout2.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));
                multiLayout3.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));
                multiLayout4.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background_selected));
                multiLayout5.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));
                multiLayout6.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));
                Intent i = new Intent(getActivity(), ImageFullSize.class);
                i.putExtra("PRODUCTPOS", selectedPos);
                i.putExtra("SELECTEDPOS", 3);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });

        multiImage5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multiLayout1.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));
                multiLayout2.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));
                multiLayout3.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));
                multiLayout4.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));
                multiLayout6.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));
                multiLayout5.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background_selected));
                Intent i = new Intent(getActivity(), ImageFullSize.class);
                i.putExtra("PRODUCTPOS", selectedPos);
                i.putExtra("SELECTEDPOS", 4);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });

        multiImage6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multiLayout1.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));
                multiLayout2.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));
                multiLayout3.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));
                multiLayout4.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));
                multiLayout5.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));
                multiLayout6.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background_selected));
                Intent i = new Intent(getActivity(), ImageFullSize.class);
                i.putExtra("PRODUCTPOS", selectedPos);
                i.putExtra("SELECTEDPOS", 5);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });

        // Vertical thumbs mark their own frame with the theme colour and the others with the page
        // background. They pass image indexes 1, 2 and 3.
        multiImage1V.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multiLayout1V.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.app_theme));
                multiLayout2V.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.page_layout_background));
                multiLayout3V.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.page_layout_background));
                Intent i = new Intent(getActivity(), ImageFullSize.class);
                i.putExtra("PRODUCTPOS", selectedPos);
                i.putExtra("SELECTEDPOS", 1);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });

        multiImage2V.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multiLayout2V.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.app_theme));
                multiLayout1V.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.page_layout_background));
                multiLayout3V.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.page_layout_background));
                Intent i = new Intent(getActivity(), ImageFullSize.class);
                i.putExtra("PRODUCTPOS", selectedPos);
                i.putExtra("SELECTEDPOS", 2);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });

        multiImage3V.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multiLayout3V.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.app_theme));
                multiLayout2V.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.page_layout_background));
                multiLayout1V.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.page_layout_background));
                Intent i = new Intent(getActivity(), ImageFullSize.class);
                i.putExtra("PRODUCTPOS", selectedPos);
                i.putExtra("SELECTEDPOS", 3);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With extra images, the viewer opens at the first image; otherwise the main image
                // comes from the loader caches through loadProductImage.
                if (!mProductList.get(selectedPos).getMultiImageUrl().equalsIgnoreCase("")) {
                    Intent i = new Intent(getActivity(), ImageFullSize.class);
                    i.putExtra("PRODUCTPOS", selectedPos);
                    i.putExtra("SELECTEDPOS", 0);
                    startActivity(i);
                    getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                } else {
                    loadProductImage();
                }
            }
        });

        // Fonts are applied inside one try. A missing view throws NullPointerException, and the
        // rest of the list keeps its font unchanged.
        try {
            Typeface font = null;
            font = Typeface.createFromAsset(UILApplication.getAppContext().getAssets(), AppProperty.fontStyle);
            prodItemCode.setTypeface(font);
            prodStock.setTypeface(font);
            prodQty.setTypeface(font);
            prodName.setTypeface(font);
            prodColor.setTypeface(font);
            mWatermarkTv.setTypeface(font);
            prodSize.setTypeface(font);
            prodPrice.setTypeface(font);
            prodBrand.setTypeface(font);
            prodSaleType.setTypeface(font);
            prodStyle.setTypeface(font);
            prodFabric.setTypeface(font);
            outofStockTv.setTypeface(font);
            prodSetOf.setTypeface(font);
            prodPacking.setTypeface(font);
            prodDescription.setTypeface(font);
            prodCategoryName.setTypeface(font);
            GSTTv.setTypeface(font);
            HSNTv.setTypeface(font);
            viewVideoTv.setTypeface(font);
            titleCategoryTv.setTypeface(font);
            titleTv3.setTypeface(font);
            titleTv1.setTypeface(font);
            titleTv6.setTypeface(font);
            titleTv2.setTypeface(font);
            titleTv5.setTypeface(font);
            titleTv4.setTypeface(font);
            titleTv7.setTypeface(font);
            titleTv8.setTypeface(font);
            titleTv6a.setTypeface(font);
            titleTv9.setTypeface(font);
            titleTv10.setTypeface(font);
            titleTv11.setTypeface(font);
            titleTv12.setTypeface(font);
            titleTvSeller.setTypeface(font);
            sellerNameTv.setTypeface(font);
            stockTitleTv.setTypeface(font);

        } catch (Exception e) {
            e.printStackTrace();
        }

        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.loading);

        Product p = mProductList.get(selectedPos);
        setWaterMark();

        try {
            // Seller rows: with no seller list for this product name, all of them hide.
            // hideSellerInfo hides the name, title and button but leaves the row's visibility as
            // it was. Otherwise the name shows, and the change-seller button shows only when there
            // is more than one seller; for example, two sellers show the button.
            if (AppProperty.sellersForProduct.get(p.getName()) == null) {
                sellerNameTv.setVisibility(View.GONE);
                titleTvSeller.setVisibility(View.GONE);
                changeSellerBtn.setVisibility(View.GONE);
                tableRowSeller.setVisibility(View.GONE);
            } else if (ClientConfig.hideSellerInfo) {
                sellerNameTv.setVisibility(View.GONE);
                titleTvSeller.setVisibility(View.GONE);
                changeSellerBtn.setVisibility(View.GONE);
            } else {
                try {
                    tableRowSeller.setVisibility(View.VISIBLE);
                    sellerNameTv.setText(p.getSellerName().trim());
                    sellerNameTv.setVisibility(View.VISIBLE);
                    titleTvSeller.setVisibility(View.VISIBLE);
                    if (AppProperty.sellersForProduct.get(p.getName()).size() > 1)
                        changeSellerBtn.setVisibility(View.VISIBLE);
                    else
                        changeSellerBtn.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                    sellerNameTv.setVisibility(View.GONE);
                    titleTvSeller.setVisibility(View.GONE);
                    changeSellerBtn.setVisibility(View.GONE);
                }
            }

            // With the feature on, a non-empty company name replaces the seller name and shows the
            // row, even where the branch above hid it.
            if (UILApplication.getAppFeatures().isShow_seller_name()) {
                if (p.getSellerCompanyName() != null && !p.getSellerCompanyName().isEmpty()) {
                    sellerNameTv.setText(p.getSellerCompanyName().trim());
                    sellerNameTv.setVisibility(View.VISIBLE);
                    titleTvSeller.setVisibility(View.VISIBLE);
                    tableRowSeller.setVisibility(View.VISIBLE);
                }
            }

            changeSellerBtn.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    showSellerSelection(selectedPos);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // A video URL shows a thumbnail, taken from Util.getYoutubeThumnail, through the
            // shared loader.
            if (p.getVideoUrl() != null && !p.getVideoUrl().equalsIgnoreCase("")) {
                mVideo_linkLayout.setVisibility(View.VISIBLE);
                imageLoader.displayImage(Util.getYoutubeThumnail(p.getVideoUrl()), video_link, options);
            } else
                mVideo_linkLayout.setVisibility(View.GONE);

            // The GST row needs applyTax and a value. The inclusive word is added when GST is
            // deducted at order time and the message feature is on.
            if (ClientConfig.applyTax) {
                if (p.getGST() != null && !p.getGST().equalsIgnoreCase("")) {
                    if (AppProperty.DEDUCT_GST_WHILE_CREATING_ORDER && Util.hasFeatureShow(getString(R.string.show_inclusive_message))) {
                        GSTTv.setText(String.format("%s %s", p.getGST(), getString(R.string.inclusive)));
                    } else
                        GSTTv.setText(p.getGST());

                    tableGST.setVisibility(View.VISIBLE);
                } else
                    tableGST.setVisibility(View.GONE);
            } else
                tableGST.setVisibility(View.GONE);

            if (p.getHSNCode() != null && !p.getHSNCode().equalsIgnoreCase("")) {
                HSNTv.setText(p.getHSNCode());
                tableHsn.setVisibility(View.VISIBLE);
            } else
                tableHsn.setVisibility(View.GONE);


            video_link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Util.performForLink(p.getVideoUrl(), getActivity());

                }
            });

            String videoUrl = p.getVideoUrl();

            // This later check overrides the earlier visibility. With no URL, the thumbnail and
            // title both hide. With a URL, most merchant paths show the thumbnail frame, while one
            // path shows the title text and leaves the frame as set earlier.
            if (videoUrl == null || p.getVideoUrl().equalsIgnoreCase("")) {
                mVideo_linkLayout.setVisibility(View.GONE);
                viewVideoTv.setVisibility(View.GONE);
            } else {
                if (!ClientConfig.merchantPath.equalsIgnoreCase("PHOTOGIFTSEXPRESS")) {
                    mVideo_linkLayout.setVisibility(View.VISIBLE);
                } else {
                    viewVideoTv.setVisibility(View.VISIBLE);
                }
            }

            if (p.getItemCode().equals("")) {
                tableRowItemCode.setVisibility(View.GONE);
            } else {
                tableRowItemCode.setVisibility(View.VISIBLE);
                prodItemCode.setText(p.getItemCode().trim());
            }

            // For one merchant path, the ordered-quantity row shows only for products with more
            // than one variant.
            if (ClientConfig.merchantPath.equalsIgnoreCase("PHOTOGIFTSEXPRESS")) {
                if (Constants.productData.get(p.getProductId()) != null) {
                    if (Constants.productData.get(p.getProductId()).size() > 1)
                        orderedQtyLyt.setVisibility(View.VISIBLE);
                    else
                        orderedQtyLyt.setVisibility(View.GONE);
                } else
                    orderedQtyLyt.setVisibility(View.GONE);
            }
            prodQty.setText(p.getProductQty());
            prodName.setText(p.getName());
            if (p.getBrand().equals(""))
                tableRowBrand.setVisibility(View.GONE);
            else {
                tableRowBrand.setVisibility(View.VISIBLE);
                prodBrand.setText(p.getBrand());
            }

            // The sale type row needs showsaleType and a value.
            if (!ClientConfig.showsaleType || p.getSaleType().equals("")) {
                tableRowSaleType.setVisibility(View.GONE);
            } else {
                tableRowSaleType.setVisibility(View.VISIBLE);
                prodSaleType.setText(p.getSaleType());
            }

            if (p.getStyle().equals("")) {
                tableRowStyle.setVisibility(View.GONE);
            } else {
                tableRowStyle.setVisibility(View.VISIBLE);
                prodStyle.setText(p.getStyle());
            }

            if (p.getFabric().equals("")) {
                tableRowFabricLyt.setVisibility(View.GONE);
            } else {
                tableRowFabricLyt.setVisibility(View.VISIBLE);
                prodFabric.setText(p.getFabric());
            }

            // Extra images come as comma-separated paths under FILES_HOSTNAME plus the merchant
            // path. The main image fills thumb 1, so path k goes to thumb k + 2: with
            // "a.jpg,b.jpg", thumbs 1 to 3 show the main image, a.jpg and b.jpg. Paths beyond the
            // fifth are not shown.
            try {
                String multiImage = mProductList.get(selectedPos).getMultiImageUrl();
                if (multiImage.equalsIgnoreCase("")) {
                    multiLayoutParent.setVisibility(View.GONE);
                    multiLayoutParentV.setVisibility(View.GONE);
                    multiLayoutParentVertical.setVisibility(View.GONE);
                } else {
                    String[] imageArray = multiImage.split(",");
                    String baseUrl = ClientConfig.FILES_HOSTNAME + ClientConfig.merchantPath + "/";


                    try {
                        // split drops trailing empty strings, so a value made only of commas, such
                        // as ",,", gives an empty array and hides the strip. Only the horizontal
                        // strip is ever shown here.
                        if (imageArray.length <= 0) {
                            multiLayoutParent.setVisibility(View.GONE);
                            multiLayoutParentV.setVisibility(View.GONE);
                            multiLayoutParentVertical.setVisibility(View.GONE);
                        } else {
                            multiLayoutParent.setVisibility(View.VISIBLE);
                            multiLayoutParentV.setVisibility(View.GONE);
                            multiLayoutParentVertical.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    for (int index = 0; index < imageArray.length; index++) {
                        if (index == 0) {
                            multiLayout1.setVisibility(View.VISIBLE);
                            multiLayout1V.setVisibility(View.VISIBLE);
                            imageLoader.displayImage(p.getImageURL(), multiImage1, options);
                            imageLoader.displayImage(p.getImageURL(), multiImage1V, options);
                            multiImage1.setTag(p.getImageURL());
                            multiImage1V.setTag(p.getImageURL());

                            multiLayout2.setVisibility(View.VISIBLE);
                            multiLayout2V.setVisibility(View.VISIBLE);
                            imageLoader.displayImage(baseUrl + imageArray[index], multiImage2, options);
                            imageLoader.displayImage(baseUrl + imageArray[index], multiImage2V, options);
                            multiImage2.setTag(baseUrl + imageArray[index]);
                            multiImage2V.setTag(baseUrl + imageArray[index]);
                            // The highlight starts on thumb 1 for each product.
                            multiLayout1.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background_selected));
                            multiLayout2.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));
                            multiLayout3.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));
                            multiLayout4.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));
                            multiLayout5.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));
                            multiLayout6.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));
                        } else if (index == 1) {
                            multiLayout3.setVisibility(View.VISIBLE);
                            multiLayout3V.setVisibility(View.VISIBLE);
                            imageLoader.displayImage(baseUrl + imageArray[index], multiImage3, options);
                            imageLoader.displayImage(baseUrl + imageArray[index], multiImage3V, options);
                            multiImage3.setTag(baseUrl + imageArray[index]);
                            multiImage3V.setTag(baseUrl + imageArray[index]);
                        } else if (index == 2) {
                            multiLayout4.setVisibility(View.VISIBLE);
                            imageLoader.displayImage(baseUrl + imageArray[index], multiImage4, options);
                            multiImage4.setTag(baseUrl + imageArray[index]);
                        } else if (index == 3) {
                            multiLayout5.setVisibility(View.VISIBLE);
                            imageLoader.displayImage(baseUrl + imageArray[index], multiImage5, options);
                            multiImage5.setTag(baseUrl + imageArray[index]);
                        } else if (index == 4) {
                            multiLayout6.setVisibility(View.VISIBLE);
                            imageLoader.displayImage(baseUrl + imageArray[index], multiImage6, options);
                            multiImage6.setTag(baseUrl + imageArray[index]);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The set-of row shows the variant count for sale type "1" when there is more than
                // one variant; for example, four variants show 4.
                if (p.getSaleType().equals("1")) {
                    if (Constants.productData.get(p.getProductId()) != null && Constants.productData.get(p.getProductId()).size() > 1) {
                        prodSetOf.setText(String.format("%d", Constants.productData.get(p.getProductId()).size()));
                        tableRowSetOf.setVisibility(View.VISIBLE);
                    } else
                        tableRowSetOf.setVisibility(View.GONE);

                } else
                    tableRowSetOf.setVisibility(View.GONE);
            } catch (Exception e) {
                tableRowSetOf.setVisibility(View.GONE);
            }

            // A packing value of "0" counts as empty.
            if (p.getPacking().equals("") || p.getPacking().equals("0")) {
                tableRowPacking.setVisibility(View.GONE);
            } else {
                tableRowPacking.setVisibility(View.VISIBLE);
                prodPacking.setText(p.getPacking());
            }
            if (p.getDescription().equals("")) {
                tableRowDescription.setVisibility(View.GONE);
            } else {
                tableRowDescription.setVisibility(View.VISIBLE);
                prodDescription.setText(p.getDescription());
                // The description is rendered as HTML, replacing the plain text set just before.
                Spanned html = Html.fromHtml(p.getDescription());
                prodDescription.setText(html);
            }

            prodCategoryName.setText(p.getCategory());

            // Hidden first; the branches below show it only when there is a value.
            sizeLyt.setVisibility(View.GONE);

            if (Constants.productData.get(p.getProductId()) == null) {
                sizeLyt.setVisibility(View.GONE);
                colorLyt.setVisibility(View.GONE);
                priceLyt.setVisibility(View.GONE);
                tableRowStock.setVisibility(View.GONE);
            } else {
                int sizeArrayCount = Constants.productData.get(p.getProductId()).size();
                String sizeUnit, sizeUnitValue;
                if (sizeArrayCount == 1) {
                    sizeUnit = Constants.productData.get(p.getProductId()).get(0).getSizeUnit();
                    sizeUnitValue = Constants.productData.get(p.getProductId()).get(0).getSizeUnitValue();
                    // Single variant: the value comes first, then the unit; for example, value 500
                    // and unit ml show "500 ml".
                    if ((sizeUnit != null && !sizeUnit.equals("")) || (sizeUnitValue != null && !sizeUnitValue.equals(""))) {
                        sizeLyt.setVisibility(View.VISIBLE);
                        prodSize.setText(String.format("%s %s", sizeUnitValue, sizeUnit));
                    } else
                        sizeLyt.setVisibility(View.GONE);
                } else {

                    // Several variants: if the product is in the cart, the selected size shows.
                    // Otherwise the available sizes are tested with spaces and pipes stripped (so
                    // " | " counts as empty), but the raw text is shown, and only for one merchant
                    // path.
                    if (AppProperty.orderedCart.get(p.getProductId()) != null) {
                        if (p.getSelSize() != null && !p.getSelSize().equals("")) {
                            titleTv5.setText("Sel Size");
                            prodSize.setText(p.getSelSize());
                            sizeLyt.setVisibility(View.VISIBLE);
                        } else
                            sizeLyt.setVisibility(View.GONE);
                    } else {
                        String avlSize = p.getAvlSizes();
                        if (avlSize != null) {
                            avlSize = avlSize.trim().replaceAll(" ", "").trim().replaceAll("\\|", "").trim();
                            if (!avlSize.trim().isEmpty()) {
                                titleTv5.setText("Avl Size");
                                prodSize.setText(p.getAvlSizes());
                                if (ClientConfig.merchantPath.equalsIgnoreCase("GOGLOW"))
                                    sizeLyt.setVisibility(View.VISIBLE);
                                else
                                    sizeLyt.setVisibility(View.GONE);
                            } else
                                sizeLyt.setVisibility(View.GONE);
                        } else
                            sizeLyt.setVisibility(View.GONE);
                    }
                }

                sizeArrayCount = Constants.productData.get(p.getProductId()).size();
                String color;
                // Colours follow the same rules as sizes.
                if (sizeArrayCount == 1) {
                    color = Constants.productData.get(p.getProductId()).get(0).getColor();
                    if (color == null || color.equals("")) {
                        colorLyt.setVisibility(View.GONE);
                    } else {
                        colorLyt.setVisibility(View.VISIBLE);
                        prodColor.setText(color);
                    }
                } else {

                    if (AppProperty.orderedCart.get(p.getProductId()) != null) {
                        if (p.getSelColor() != null && !p.getSelColor().equals("")) {
                            colorLyt.setVisibility(View.VISIBLE);
                            titleTv3.setText("Sel Color");
                            prodColor.setText(p.getSelColor());
                        } else
                            colorLyt.setVisibility(View.GONE);
                    } else {
                        String avlArrayColor = p.getAvlColors();
                        if (avlArrayColor != null) {
                            avlArrayColor = avlArrayColor.trim().replaceAll(" ", "").trim().replaceAll("\\|", "").trim();
                            if (avlArrayColor.isEmpty()) {
                                colorLyt.setVisibility(View.GONE);
                            } else {
                                if (ClientConfig.merchantPath.equalsIgnoreCase("GOGLOW"))
                                    colorLyt.setVisibility(View.VISIBLE);
                                else
                                    colorLyt.setVisibility(View.GONE);
                                titleTv3.setText("Avl Color");
                                prodColor.setText(p.getAvlColors());

                            }
                        } else
                            colorLyt.setVisibility(View.GONE);
                    }
                }

                priceLyt.setVisibility(View.GONE);

                // Several variants: price mode Multiple shows the first variant's price plus a
                // green More, an empty mode hides the row, and any other mode text is shown as the
                // price itself, for example "200-450" after the currency.
                if (Constants.productData.get(p.getProductId()).size() != 1) {
                    String priceShow = p.getPriceToShow();
                    if (priceShow.equalsIgnoreCase("Multiple")) {
                        priceLyt.setVisibility(View.VISIBLE);
                        String price = Util.formater.format(Constants.productData.get(p.getProductId()).get(0).getPrice1());
                        if (!price.trim().equals("") && !price.equals("0") && !price.equals("0.0") && !price.equals("0.00")) {
                            prodPrice.setText(Html.fromHtml(mCurrency + price + " <font color='#32CD32'>More</font>"));
                        } else
                            priceLyt.setVisibility(View.GONE);
                    } else if (priceShow.equals(""))
                        priceLyt.setVisibility(View.GONE);
                    else {
                        prodPrice.setText(mCurrency + priceShow);
                        priceLyt.setVisibility(View.VISIBLE);
                    }
                } else {
                    // One variant: its formatted price is shown, and the row hides when that text
                    // is empty or a zero form.
                    String price = Util.formater.format(Constants.productData.get(p.getProductId()).get(0).getPrice1());
                    if (price.trim().equals("") || price.equals("0") || price.equals("0.0") || price.equals("0.00")) {
                        priceLyt.setVisibility(View.GONE);
                    } else {
                        priceLyt.setVisibility(View.VISIBLE);
                        prodPrice.setText(mCurrency + price);
                    }

                    // Stock, hidden-category and out-of-stock rows are only handled for single-variant products
                    if (AppProperty.buyerStockVisibility.equalsIgnoreCase("true")) {
                        // Without the stock module, the raw stock shows. With it, the thumbnail
                        // feature and showStockIn "qty" pick which view shows, and
                        // showStockOnlyBelowWarning limits display to stock at or below the
                        // warning level; for example, with a warning of 10, stock 8 shows and
                        // stock 12 hides.
                        if (!ClientConfig.enablestockModule) {
                            double availableStock = Constants.productData.get(p.getProductId()).get(0).getAvailableStock();
                            prodStock.setText(String.valueOf(availableStock));
                            tableRowStock.setVisibility(View.VISIBLE);
                        } else {
                            double currentStock = Constants.productData.get(p.getProductId()).get(0).getAvailableStock();
                            if (UILApplication.getAppFeatures().isShow_stock_thumbnail()) {
                                if (AppProperty.showStockIn.equalsIgnoreCase("qty")) {
                                    prodStock.setVisibility(View.VISIBLE);
                                    prodStockThumbnail.setVisibility(View.GONE);
                                } else {
                                    prodStockThumbnail.setVisibility(View.VISIBLE);
                                    prodStock.setVisibility(View.GONE);
                                }
                                setStockTextColor(currentStock, prodStockThumbnail, prodStock);
                            } else {
                                prodStock.setVisibility(View.VISIBLE);
                                prodStockThumbnail.setVisibility(View.GONE);
                            }


                            try {
                                if (mProductList.get(selectedPos).isShowStockOnlyBelowWarning()) {
                                    if (currentStock <= Constants.productData.get(p.getProductId()).get(0).getStockLimitWarning()) {
                                        tableRowStock.setVisibility(View.VISIBLE);
                                        prodStock.setText(String.valueOf(currentStock));
                                    } else {
                                        tableRowStock.setVisibility(View.GONE);
                                    }
                                } else {
                                    prodStock.setText(String.valueOf(currentStock));
                                    tableRowStock.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                                tableRowStock.setVisibility(View.GONE);
                                e.printStackTrace();
                            }
                        }
                    } else
                        tableRowStock.setVisibility(View.GONE);

                    // Hidden and catalogue categories also hide the ordered quantity, GST, HSN and
                    // stock rows.
                    if (ClientConfig.categories_hide.contains(AppProperty.selCat.toLowerCase()) ||
                            AppProperty.selCat.toLowerCase().contains(getString(R.string.catalogue).toLowerCase())) {
                        orderedQtyLyt.setVisibility(View.GONE);
                        tableGST.setVisibility(View.GONE);
                        tableHsn.setVisibility(View.GONE);
                        tableRowStock.setVisibility(View.GONE);

                    }

                    // With the stock module on, the out-of-stock label shows for available stock
                    // of 0 or less.
                    if (ClientConfig.enablestockModule) {
                        if (Constants.productData.get(p.getProductId()).get(0).getAvailableStock() <= 0) {
                            outofStockTv.setText(getString(R.string.out_of_stock));
                            outofStockTv.setVisibility(View.VISIBLE);
                        } else {
                            outofStockTv.setVisibility(View.GONE);
                        }
                    } else {
                        outofStockTv.setVisibility(View.GONE);
                    }
                }

                // A last check on the shown text: empty, a zero form, or a bare Rs or USD symbol
                // hides the price row, so a currency prefix with no amount is never shown.
                if (AppProperty.showPrice) {
                    if (!(prodPrice.getText().toString().trim().equalsIgnoreCase(getString(R.string.Rs)))) {
                        if (!(prodPrice.getText().toString().trim().equalsIgnoreCase(getString(R.string.USD)))) {
                            if (!(prodPrice.getText().toString().trim().equalsIgnoreCase(""))) {
                                if (!(prodPrice.getText().toString().trim().equalsIgnoreCase("0"))) {
                                    if (!(prodPrice.getText().toString().trim().equalsIgnoreCase("0.0"))) {
                                        if (!(prodPrice.getText().toString().trim().equalsIgnoreCase("0.00"))) {
                                            priceLyt.setVisibility(View.VISIBLE);
                                        } else
                                            priceLyt.setVisibility(View.GONE);
                                    } else
                                        priceLyt.setVisibility(View.GONE);
                                } else
                                    priceLyt.setVisibility(View.GONE);
                            } else
                                priceLyt.setVisibility(View.GONE);
                        } else
                            priceLyt.setVisibility(View.GONE);
                    } else
                        priceLyt.setVisibility(View.GONE);
                } else
                    priceLyt.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        currpos = selectedPos;

        try {
            // Product-level details: null hides the table. Three merchant paths map keys onto
            // existing rows and then read the variant at mDataPosition; the rest list every pair
            // as its own row.
            String jsonObj = p.getAdditionalDetails();
            if (p.getAdditionalDetails() == null) {
                tableAdditionalDetails.setVisibility(View.GONE);
            } else {
                if (!ClientConfig.merchantPath.equalsIgnoreCase("PhilaArt")
                        && !ClientConfig.merchantPath.equalsIgnoreCase("HARAAUTOSPARES")
                        && !ClientConfig.merchantPath.equalsIgnoreCase("PHOTOEXPRESS")) {
                    try {
                        additionalDetails(jsonObj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        additionalDetailsFila(jsonObj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (Constants.productData.get(p.getProductId()) != null) {
                            if (Constants.productData.get(p.getProductId()).get(mDataPosition) != null) {
                                String jsonObject2 = Constants.productData.get(p.getProductId()).get(mDataPosition).getAdditionalDetails();
                                if (jsonObject2 != null) {
                                    if (!jsonObject2.isEmpty())
                                        additionalDataDetailsFila(jsonObject2);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        // Several variants fill the size strip. Exactly one variant lists its own details in the
        // data table, except for one merchant path. The strip stays hidden otherwise.
        if (Constants.productData.get(p.getProductId()) != null) {
            if (Constants.productData.get(p.getProductId()).size() > 1) {
                tempProductInfo = new ArrayList<>(Constants.productData.get(p.getProductId()));

                multiSizeAdapter.setData(tempProductInfo);
                mMultiProductLayout.setVisibility(View.VISIBLE);
            } else {
                if (Constants.productData.get(p.getProductId()).size() == 1) {
                    String additionalDetail = Constants.productData.get(p.getProductId()).get(0).getAdditionalDetails();
                    if (Constants.productData.get(p.getProductId()).size() == 1) {
                        if (additionalDetail == null || additionalDetail.isEmpty()) {
                            tableAdditionalDetailsData.setVisibility(View.GONE);
                        } else {
                            tableAdditionalDetailsData.setVisibility(View.VISIBLE);
                            if (!ClientConfig.merchantPath.equalsIgnoreCase("PhilaArt")) {
                                try {
                                    additionalDataDetails(additionalDetail);
                                } catch (Exception e) {
                                    try {
                                        e.printStackTrace();
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }

                                }
                            }
                        }
                    }
                }
                mMultiProductLayout.setVisibility(View.GONE);
            }
        } else {
            mMultiProductLayout.setVisibility(View.GONE);
        }

        // Without the feature, the strip is hidden whatever the variant count.
        if (!Util.hasFeature(getString(R.string.show_size_color_bottom_lyt))) {
            mMultiProductLayout.setVisibility(View.GONE);
        }


    }


    /**
     * Puts a text watermark over the image for two merchant paths. One shows the first non-empty
     * value of buyer name, company name and phone; the other shows a fixed string resource.
     * bringToFront lifts the watermark above its siblings.
     */
    private void setWaterMark(){

            if (ClientConfig.merchantPath.equalsIgnoreCase("ARHAM")) {
                mWatermarkTv.setVisibility(View.VISIBLE);
                mWatermarkTv.bringToFront();


                try {
                    if (AppProperty.buyerName != null && !AppProperty.buyerName.equalsIgnoreCase("")) {
                        mWatermarkTv.setText(AppProperty.buyerName);
                    } else {
                        if (AppProperty.buyercompanyName != null && !AppProperty.buyercompanyName.equalsIgnoreCase("")) {
                            mWatermarkTv.setText(AppProperty.buyercompanyName);
                        } else {
                            if (AppProperty.buyerphone != null && !AppProperty.buyerphone.equalsIgnoreCase("")) {
                                mWatermarkTv.setText(AppProperty.buyerphone);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (ClientConfig.merchantPath.equalsIgnoreCase("HARAAUTOSPARES")) {
                    mWatermarkTv.setVisibility(View.VISIBLE);
                    mWatermarkTv.bringToFront();
                try {
                    mWatermarkTv.setText(R.string.watermark_text);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
    }

    /**
     * Shows the plus and minus bar at once, without animation, hides the add button and data row,
     * and then lets the customization bar decide between buy now and cart.
     */
    public void showSingleSizeLyt() {
        addSingle.setVisibility(View.VISIBLE);
        material_add_lyt.setVisibility(View.GONE);
        mAdd_cart_btn_lyt.setVisibility(View.GONE);
        mMaterial_minus_lyt.setVisibility(View.VISIBLE);
        mMaterial_plus_lyt.setVisibility(View.VISIBLE);
        lytData.setVisibility(View.GONE);
        addCustomizationBottomBar(View.VISIBLE, View.GONE);
    }

    /**
     * clearAnimation stops any animation running on the bar. The exit starts only while the bar is
     * visible and not already leaving, and its end listener makes the swap.
     */
    public void hideSingleSizeLyt() {
        addSingle.clearAnimation();
        if (addSingle.getVisibility() == View.VISIBLE && !isHiding) {
            addSingle.startAnimation(exitToBottom);
        }
    }

    /**
     * Clears the table, then adds a row for each non-empty pair of a flat JSON object. getAsString
     * throws on an object, array or null value; the caller logs it and keeps the rows already
     * added.
     */
    private void additionalDetails(String ExtraParams) {
        if (ExtraParams != null && !ExtraParams.equalsIgnoreCase("")) {

            Gson gson = new Gson();
            JsonObject extraDetailObject = gson.fromJson(ExtraParams, JsonObject.class);
            tableAdditionalDetails.removeAllViews();
            for (Map.Entry<String, JsonElement> entry : extraDetailObject.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue().getAsString();
                if (!value.isEmpty() ) {
                    addAdditionalField(key, value);
                }
            }
        }
    }

    /**
     * Callers pass the thumbnail view as stockTxt and the quantity view as thumbStock, so the
     * colour goes on the thumbnail. Bands: 5 or more is green, above 0 up to 4 is yellow, and
     * anything else is red; for example, 4.5 falls in neither of the first two bands and shows
     * red.
     */
    private void setStockTextColor(double sta, TextView stockTxt, TextView thumbStock) {

        if (UILApplication.getAppFeatures().isShow_stock_thumbnail()) {

            if (AppProperty.showStockIn.equalsIgnoreCase("qty")) {
                thumbStock.setVisibility(View.VISIBLE);
                prodStockThumbnail.setVisibility(View.GONE);
            } else {
                prodStockThumbnail.setVisibility(View.VISIBLE);
                thumbStock.setVisibility(View.GONE);
            }
            if (sta >= 5) {
                stockTxt.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.stock_green));
            } else if (sta > 0 && sta <= 4) {
                stockTxt.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.stock_yellow));
            } else {
                stockTxt.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.stock_red));
            }
        }
    }

    /**
     * Maps named keys onto existing rows instead of adding generic rows, with one set of rules per
     * merchant path. Target rows are hidden first and shown only when their key has a value. For
     * the second path, packing goes to the size row, MRP to the fabric row with the currency,
     * vehicle name keys are skipped, and any other key gets a generic row. The third path sends
     * its highlight and specification strings to the style and fabric rows.
     */
    private void additionalDetailsFila(String ExtraParams) {



        if (ClientConfig.merchantPath.equalsIgnoreCase("HARAAUTOSPARES")) {
            sizeLyt.setVisibility(View.GONE);
        } else if (ClientConfig.merchantPath.equalsIgnoreCase("PhilaArt")) {

            //Date of Issue ==> packing
            //Printer ===> sale type

            tableRowPacking.setVisibility(View.GONE);
            tableRowSaleType.setVisibility(View.GONE);

        }

        try {
            Gson gson = new Gson();
            JsonObject extraDetailObject = gson.fromJson(ExtraParams, JsonObject.class);

            for (Map.Entry<String, JsonElement> entry : extraDetailObject.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue().getAsString();


                if (ClientConfig.merchantPath.equalsIgnoreCase("PhilaArt")) {

                    if (key.equalsIgnoreCase("Date of Issue")) {

                        tableRowPacking.setVisibility(View.VISIBLE);
                        if (!value.isEmpty()) {
                            prodPacking.setText(value);
                        } else {
                            tableRowPacking.setVisibility(View.GONE);
                        }
                    } else if (key.equalsIgnoreCase("Printer")) {

                        tableRowSaleType.setVisibility(View.VISIBLE);
                        if (!value.isEmpty()) {
                            prodSaleType.setText(value);
                        } else {

                            tableRowSaleType.setVisibility(View.GONE);
                        }
                    }
                    // A key absent from the object keeps its row hidden.
                    if (!extraDetailObject.has("Date of Issue")) {
                        tableRowPacking.setVisibility(View.GONE);
                    }
                    if (!extraDetailObject.has("Printer")) {
                        tableRowSaleType.setVisibility(View.GONE);
                    }
                } else if (ClientConfig.merchantPath.equalsIgnoreCase("HARAAUTOSPARES")) {

                    if (key.trim().equalsIgnoreCase("VehicleName") || key.equalsIgnoreCase("Vehicle Name")) {
                    } else if (key.equalsIgnoreCase("Packing")) {
                        sizeLyt.setVisibility(View.VISIBLE);
                        if (!value.isEmpty()) {
                            prodSize.setText(value);
                        } else {
                            sizeLyt.setVisibility(View.GONE);
                        }
                    } else if (key.equalsIgnoreCase("MRP")) {

                        tableRowFabricLyt.setVisibility(View.VISIBLE);

                        if (!value.isEmpty()) {
                            prodFabric.setText(mCurrency + value);
                        } else {
                            tableRowFabricLyt.setVisibility(View.GONE);
                        }
                    } else {
                        try {
                            addAdditionalField(key, value);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (ClientConfig.merchantPath.equalsIgnoreCase("PHOTOEXPRESS")) {
                    //Highlights(Style) and Specification(Fabric)
                    if (key.equalsIgnoreCase(getString(R.string.highlight_text))) {
                        tableRowStyle.setVisibility(View.VISIBLE);
                        if (!value.isEmpty()) {
                            prodStyle.setText(value);
                        } else {
                            tableRowStyle.setVisibility(View.GONE);
                        }
                    }
                    if (key.equalsIgnoreCase(getString(R.string.specification_text))) {
                        tableRowFabricLyt.setVisibility(View.VISIBLE);
                        if (!value.isEmpty()) {
                            prodFabric.setText(value);
                        } else {
                            tableRowFabricLyt.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps variant-level details onto the category, style, set-of, fabric and brand rows; style
     * and brand are left alone for one merchant path. Rows are hidden first and hidden again after
     * the loop when their key is absent. All five are hidden when parsing fails.
     */
    private void additionalDataDetailsFila(String ExtraParams) {


        //SG NO ===> categoryName
        //Price Used ==> setOf

        //Denomination ===> style
        //illustration ===> Fabric

        //theme =====> Brand


        tableRowCategory.setVisibility(View.GONE);
        tableRowSetOf.setVisibility(View.GONE);
        tableRowFabricLyt.setVisibility(View.GONE);

        if (!ClientConfig.merchantPath.equalsIgnoreCase("HARAAUTOSPARES")) {
            tableRowStyle.setVisibility(View.GONE);
            tableRowBrand.setVisibility(View.GONE);
        }
        try {
            Gson gson = new Gson();
            JsonObject extraDetailObject = gson.fromJson(ExtraParams, JsonObject.class);

            for (Map.Entry<String, JsonElement> entry : extraDetailObject.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue().getAsString();

                if (key.equalsIgnoreCase("SG No.")) {
                    tableRowCategory.setVisibility(View.VISIBLE);
                    if (!value.isEmpty()) {
                        prodCategoryName.setText(value);
                    } else {
                        tableRowCategory.setVisibility(View.GONE);
                    }
                } else if (key.equalsIgnoreCase("Denomination")) {
                    tableRowStyle.setVisibility(View.VISIBLE);
                    if (!value.isEmpty()) {
                        prodStyle.setText(value);
                    } else {
                        tableRowStyle.setVisibility(View.GONE);
                    }
                } else if (key.equalsIgnoreCase("Price Used (INR / $)")) {
                    tableRowSetOf.setVisibility(View.VISIBLE);
                    if (!value.isEmpty()) {
                        prodSetOf.setText(value);
                    } else {
                        tableRowSetOf.setVisibility(View.GONE);
                    }
                } else if (key.equalsIgnoreCase("Illustration")) {
                    tableRowFabricLyt.setVisibility(View.VISIBLE);
                    if (!value.isEmpty()) {
                        prodFabric.setText(value);
                    } else {
                        tableRowFabricLyt.setVisibility(View.GONE);
                    }
                    if (ClientConfig.merchantPath.equalsIgnoreCase("HARAAUTOSPARES")) {
                        sizeLyt.setVisibility(View.GONE);
                        if (key.equalsIgnoreCase("Packing")) {
                            sizeLyt.setVisibility(View.VISIBLE);
                            if (!value.isEmpty()) {
                                prodSize.setText(value);
                            } else {
                                sizeLyt.setVisibility(View.GONE);
                            }
                        }
                    }
                } else if (key.equalsIgnoreCase("Theme")) {
                    tableRowBrand.setVisibility(View.VISIBLE);
                    if (!value.isEmpty()) {
                        prodBrand.setText(value);
                    } else {
                        tableRowBrand.setVisibility(View.GONE);
                    }
                }
            }
            if (!extraDetailObject.has("SG No.")) {
                tableRowPacking.setVisibility(View.GONE);
            }

            if (!extraDetailObject.has("Theme")) {
                tableRowBrand.setVisibility(View.GONE);
            }

            if (!extraDetailObject.has("Illustration")) {
                tableRowFabricLyt.setVisibility(View.GONE);
            }
            if (!extraDetailObject.has("Price Used (INR / $)")) {
                tableRowSetOf.setVisibility(View.GONE);
            }
            if (!extraDetailObject.has("Denomination")) {
                tableRowStyle.setVisibility(View.GONE);
            }

            if (!extraDetailObject.has("SG No.")) {
                tableRowCategory.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            tableRowCategory.setVisibility(View.GONE);
            tableRowStyle.setVisibility(View.GONE);
            tableRowSetOf.setVisibility(View.GONE);
            tableRowFabricLyt.setVisibility(View.GONE);
            tableRowBrand.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }


    /**
     * Inflates a key and value row, in the layout matching the detail style, and adds it to the
     * product table. The key is underlined for one merchant path. A volumetric weight value gets
     * the unit from the app features appended, so "2" becomes "2" followed by that suffix.
     */
    public void addAdditionalField(String key, String value) {


        final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TableRow tableRow = (TableRow) inflater.inflate(R.layout.item_raw, null);

        if (!UILApplication.getAppFeatures().isShow_product_details_default()) {
            tableRow = (TableRow) inflater.inflate(R.layout.item_raw2, null);
        }

        TextView subject = (TextView) tableRow.findViewById(R.id.title_tv);
        TextView value_tv = (TextView) tableRow.findViewById(R.id.value_tv);

        Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), AppProperty.fontStyle);

        value_tv.setText(value);
        value_tv.setTypeface(myTypeface);

        if (ClientConfig.merchantPath.equalsIgnoreCase("PHOTOEXPRESS")) {
            SpannableString content = new SpannableString(key);
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

            subject.setText(content);
        } else {
            subject.setText(key);
        }

        subject.setTypeface(myTypeface);

        if (key.trim().equalsIgnoreCase(getString(R.string.volumetric_weight))) {

            if (!value.isEmpty()) {
                value_tv.setText(value + UILApplication.getAppFeatures().getVolumetric_weight());
            }
        }


        // SellerDiscount, keys starting with the R.string.pe_ prefix, Packing and the highlight
        // label get no row, and neither does an empty volumetric weight.
        if (key.equalsIgnoreCase("SellerDiscount") || key.startsWith(getString(R.string.pe_)) || key.equalsIgnoreCase("Packing") || key.equalsIgnoreCase(getString(R.string.highlight_text))) {
        } else {
            if (key.trim().equalsIgnoreCase(UILApplication.getAppContext().getString(R.string.volumetric_weight)) && value_tv.getText().toString().trim().equalsIgnoreCase("")) {


            } else {
                tableAdditionalDetails.addView(tableRow);

            }
        }
    }

   /**
    * Adds a row to the variant data table for each non-empty pair, using mContext. item_raw is
    * cast to LinearLayout here and to TableRow in addAdditionalField; TableRow extends
    * LinearLayout, so both casts hold for the same layout.
    */
   private void additionalDataDetails(String schemeData) {

        Gson gson = new Gson();
        JsonObject extraDetailObject = gson.fromJson(schemeData, JsonObject.class);
        for (Map.Entry<String, JsonElement> entry : extraDetailObject.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue().getAsString();

            if (value.isEmpty() || value.isEmpty()) {
            } else {
                final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.item_raw, null);

                if (!UILApplication.getAppFeatures().isShow_product_details_default()) {

                    linearLayout = (LinearLayout) inflater.inflate(R.layout.item_raw2, null);
                }

                TextView subject = (TextView) linearLayout.findViewById(R.id.title_tv);
                TextView value_tv = (TextView) linearLayout.findViewById(R.id.value_tv);

                Typeface myTypeface = Typeface.createFromAsset(mContext.getAssets(), AppProperty.fontStyle);

                value_tv.setText(value);
                value_tv.setTypeface(myTypeface);

                if (ClientConfig.merchantPath.equalsIgnoreCase("PHOTOEXPRESS")) {
                    SpannableString content = new SpannableString(key);
                    content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

                    subject.setText(content);
                } else {
                    subject.setText(key);
                }

                subject.setTypeface(myTypeface);

                // Same skip list as addAdditionalField, except for the highlight label.
                if (key.equalsIgnoreCase("SellerDiscount") || key.startsWith(getString(R.string.pe_)) || key.equalsIgnoreCase("Packing")) {


                } else {
                    tableAdditionalDetailsData.addView(linearLayout);
                }

            }
        }
    }

 /**
  * Replaces the hidden fly image in root with a new one for the current card, so copies do not
  * pile up as cards change.
  */
 private void addCartAnimationImage() {

        if (mProductIv != null) {

            root.removeView(mProductIv);
        }


        mProductIv = new ImageView(getActivity());

        // 200 by 200 px. The 100 px margins set after setLayoutParams still apply because the view
        // keeps this same params object.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(200, 200);
        mProductIv.setLayoutParams(layoutParams);
        mProductIv.setVisibility(View.INVISIBLE);

        layoutParams.setMargins(100, 100, 100, 100);

        root.addView(mProductIv);


        // The image stays INVISIBLE even after loading; only its bitmap is set, for
        // makeFlyAnimation to use.
        imageLoader.loadImage(mProductList.get(selectedPos).getImageURL(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

                mProductIv.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                mProductIv.setVisibility(View.INVISIBLE);

                mProductIv.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    /**
     * Moves img onto the cart target over 1000 ms and pulses the badge when it lands.
     */
    private void makeFlyAnimation(ImageView img) {


        View target = view.findViewById(R.id.targer_view);



        new CircleAnimationUtil().attachActivity(getActivity()).setTargetView(img).setMoveDuration(1000).setDestView(target).setAnimationListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {


            }

            @Override
            public void onAnimationEnd(Animator animation) {
                badgeCart.startAnimation(AnimationUtils.loadAnimation(MainActivity.activity, R.anim.pulse));

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).startAnimation();
    }

    private void albumDialog(final String productId) {
        final Dialog dialog;
        // Uses the Material alert theme from API 21 on; earlier versions use the default dialog.
        if (Build.VERSION.SDK_INT >= 21) {
            // Do something for lollipop and above versions
            dialog = new Dialog(mContext, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            // do something for phones running an SDK before lollipop
            dialog = new Dialog(mContext);
        }

        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.setTitle("Select " + getString(R.string.album));
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_album);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.albumlist_rv);
        Button btnCreateAlbum = (Button) dialog.findViewById(R.id.create_album_btn);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(false);

        final Dialog dialogAlbum = dialog;
        // Picking an album adds the passed string to that album's id list through UpdateAlbum.
        AlbumAdapter productAdapter = new AlbumAdapter(mContext, mAlbumArrayList, new RecyclerListner() {
            @Override
            public void OnClickItem(View view, int position) {
                Album album = mAlbumArrayList.get(position);
                String productIds = album.getProductIds();
                // The album keeps its products as one comma-separated id string, and this test
                // looks for the new id as a whole entry in it. A match leaves the album unchanged,
                // and the dialog still closes below.
                if (("," + productIds + ",").contains("," + String.valueOf(productId) + ",")) {
                    showToast("Product Already Exists");
                } else {
                    StringBuilder sbProducts = new StringBuilder();
                    // An empty list gets the new entry alone; otherwise it is appended after a
                    // comma, so "4,9" becomes "4,9,12".
                    if (!productIds.equalsIgnoreCase("")) {
                        sbProducts.append(productIds);
                        sbProducts.append(",");
                    }
                    sbProducts.append(String.valueOf(productId));
                    String image = album.getImageUrl();
                    // An absolute image URL loses the AppProperty.IMAGEPATH prefix, so the update
                    // sends the relative path.
                    if (image.startsWith("http")) {
                        image = image.replace(AppProperty.IMAGEPATH, "");
                    } else {
                        image = album.getImageUrl();
                    }
                    // UpdateAlbum takes the id, name, description, image and new id list, in that
                    // order.
                    new UpdateAlbum().execute(String.valueOf(album.getId()), album.getAlbumName(), album.getDescription(), image, sbProducts.toString());
                }
                dialogAlbum.dismiss();
            }
        });
        // Closes the picker and opens the create-album dialog.
        btnCreateAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogAlbum.dismiss();
                createAlbum();
            }
        });
        recyclerView.setAdapter(productAdapter);

        dialog.show();
    }

    private void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Create-album dialog. The image comes from the gallery (request 1003) and the products field
     * from SelectProductsForAlbumActivity (request 1004); both results land in onActivityResult
     * through the mAlbumImage and mEdtProducts fields.
     */
    private void createAlbum() {
        Dialog dialog;
        if (Build.VERSION.SDK_INT >= 21) {
            // Do something for lollipop and above versions
            dialog = new Dialog(mContext, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            // do something for phones running an SDK before lollipop
            dialog = new Dialog(mContext);
        }

        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.setTitle("Create " + getString(R.string.album));
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_create_album);

        mAlbumImage = (ImageView) dialog.findViewById(R.id.album_iv);
        final EditText edt_name = (EditText) dialog.findViewById(R.id.album_name_edt);
        final EditText edt_description = (EditText) dialog.findViewById(R.id.album_description_edt);
        mEdtProducts = (EditText) dialog.findViewById(R.id.album_products_edt);
        Button btnCreateAlbum = (Button) dialog.findViewById(R.id.create_album_btn);
        Button btnCancelAlbum = (Button) dialog.findViewById(R.id.cancel_album_btn);

        dialog.show();
        final Dialog dialogCreateAlbum = dialog;

        btnCreateAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlbumName = edt_name.getText().toString().trim();
                mAlbumDescription = edt_description.getText().toString().trim();
                // Checks run in order: image, then name, then connection. Only when all three pass
                // is the dialog closed and the upload started.
                if (mAlbumImage.getTag() == null) {
                    showToast("Select Image");
                } else if (mAlbumName.isEmpty()) {
                    showToast("Invalid Name");
                } else if (wsObj.isOnline()) {
                    dialogCreateAlbum.dismiss();
                    new UploadAlbumImage().execute(mAlbumImage.getTag().toString());
                } else {
                    showToast(MessageList.msgNoInternetConn);
                }
            }
        });
        btnCancelAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogCreateAlbum.dismiss();
            }
        });
        mAlbumImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // 1003 equals SELECT_PICTURE, and onActivityResult handles it.
                startActivityForResult(i, 1003);
            }
        });
        mEdtProducts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, SelectProductsForAlbumActivity.class);
                // 1004 equals SELECT_PRODUCTS.
                startActivityForResult(i, 1004);
            }
        });
    }

    /**
     * Saves the album's new product list. On success the cached list is cleared and the first page
     * is reloaded.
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
            // Params in order: the id, parsed as an int, then the name, description, image path
            // and product id list.
            return wsObj.updateAlbum(Integer.parseInt(params[0]), params[1], params[2], params[3], params[4]);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            dissmissProgressDialog();
            if (success) {
                showToast("Item Added");

                AppProperty.album_list.clear();
                new LoadAllAlbums().execute("0", "10");
            } else {
                showToast("Error Adding Item");
            }
            super.onPostExecute(success);
        }
    }

    /**
     * Resolves the album image path. An http URL is already hosted and only loses the IMAGEPATH
     * prefix; a local file is uploaded and the returned string is used; a missing file gives an
     * empty string.
     */
    public class UploadAlbumImage extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            String filepath = strings[0];
            File file;
            if (filepath.startsWith("http")) {
                return filepath.replace(AppProperty.IMAGEPATH, "");
            } else {
                file = new File(filepath);
                if (file.exists()) {
                    return wsObj.uploadFile(file, "");
                } else
                    return "";
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // Only a non-empty path goes on to CreateAlbum, together with the saved name, the
            // description and the products field text.
            if (s != null && !s.equalsIgnoreCase("")) {
                new CreateAlbum().execute(mAlbumName, mAlbumDescription, s, mEdtProducts.getText().toString());
            } else {
                showToast("Error Creating Album");
            }
        }
    }

    /**
     * Shares the product in one ACTION_SEND. The text is the item code for one merchant path, or
     * the name otherwise, plus a web link when one is configured; for example, category 12 and
     * product 345 append cid=12&pid=345 to the base. The subject is the merchant path.
     */
    private void shareProduct(Product product) {
        Intent shareIntent = new Intent();
        File logoFile = imageLoader.getDiskCache().get(product.getImageURL());
        String productLink = "";
        if (!Util.getDataResult(getString(R.string.web_product_link)).isEmpty())
            productLink = Util.getDataResult(getString(R.string.web_product_link)) + "cid=" + product.getCategoryId() + "&pid=" + product.getProductId();
        String talkback = "";
        if (ClientConfig.merchantPath.equalsIgnoreCase("Arham"))
            talkback = product.getItemCode();
        else
            talkback = product.getName();

        if (!productLink.isEmpty())
            shareIntent.putExtra(Intent.EXTRA_TEXT, String.format("%s\n%s", talkback, productLink));
        else
            shareIntent.putExtra(Intent.EXTRA_TEXT, talkback);

        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, ClientConfig.merchantPath);
        // A cached image file is decoded, saved for sharing and attached as the stream.
        if (logoFile.exists()) {
            Bitmap bm = BitmapFactory.decodeFile(logoFile.getAbsolutePath());
            shareIntent.putExtra(Intent.EXTRA_STREAM, Util.saveFileForShare(bm));
        }
        shareIntent.setType("image/*");
        // Lets the chosen app read the stream URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "send"));
    }

    /**
     * Swaps this screen for a new ImagePagerFragment at the same position. This fragment is
     * removed, the back stack is popped, and the pager is put into frame under an IMAGEPAGER
     * back-stack entry.
     */
    private void startImagePagerActivity(int position) {
        AppProperty.clickedFromSearch = false;
        try {
            if (MainActivity.imagePagerFragment == null) {
                MainActivity.imagePagerFragment = new ImagePagerFragment();
            }
            ImagePagerFragment imagePagerFragment = new ImagePagerFragment();
            MainActivity.imagePagerFragment = imagePagerFragment;

            Fragment fragment = imagePagerFragment;
            FragmentManager manager = getActivity().getFragmentManager();
            manager.beginTransaction().remove(this).commit();
            manager.popBackStack();
            final FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            final Bundle args = new Bundle();
            // Same key that onCreate reads.
            args.putInt("com.nostra13.example.universalimageloader.IMAGE_POSITION", position);
            fragment.setArguments(args);
            fragmentTransaction.addToBackStack("IMAGEPAGER");
            fragmentTransaction.replace(R.id.frame, fragment).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadProductImage() {
        try {
            // ImageFullSize.bitmap takes the memory cache's bitmap; if the cache misses, the image
            // is decoded from its disk-cache file. An exception there leaves it null.
            Product product = mProductList.get(selectedPos);
            Bitmap mbitmap = ImageFullSize.bitmap = CommonUtils.getCacheBitmapImage(product.getImageURL());
            if (mbitmap == null) {
                File imgFile = CommonUtils.getCacheFileImage(product.getImageURL());
                ImageFullSize.bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // No extras go into the intent; the image travels in the static ImageFullSize.bitmap set
        // above.
        if (ImageFullSize.bitmap != null) {
            Intent intent = new Intent(getActivity(), ImageFullSize.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    /**
     * With customization on, an empty or 0 field shows buy now according to the first argument and
     * addSingle according to the second, with the cart bar hidden. showSingleSizeLyt passes
     * VISIBLE and GONE, so an untouched card shows only buy now. A real quantity shows the cart
     * bar instead.
     */
    private void addCustomizationBottomBar(int buyNowVisibilty, int singleVisibility) {
        if (Util.hasFeatureShow(getString(R.string.show_customization))) {
            if (etQtyText.getText().toString().trim().isEmpty() || etQtyText.getText().toString().trim().equalsIgnoreCase("0")) {
                mMaterialBuyNowLyt.setVisibility(buyNowVisibilty);
                addSingle.setVisibility(singleVisibility);
                mMaterialCartLyt.setVisibility(View.GONE);
            } else {
                mMaterialBuyNowLyt.setVisibility(View.GONE);
                mMaterialCartLyt.setVisibility(View.VISIBLE);
                // For one merchant path, a real quantity still hides the cart bar.
                if (ClientConfig.merchantPath.equalsIgnoreCase("PHOTOEXPRESS")) {
                    Gson gson = new Gson();
                    AdditionalDetails additionalDetails = gson.fromJson(mProductList.get(selectedPos).getAdditionalDetails(), AdditionalDetails.class);
                    if (additionalDetails != null && additionalDetails.getPe_customizable().equalsIgnoreCase("true")) {
                        // Customizable product: only Buy Now stays visible
                        material_add_lyt.setVisibility(View.GONE);
                        mMaterialBuyNowLyt.setVisibility(View.VISIBLE);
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
        }
    }

    /**
     * The host toolbar and action bar are hidden while this screen is visible, and onStop shows
     * them again. A host that is not MainActivity throws inside the try, and the exception is only
     * logged.
     */
    @Override
    public void onResume() {
        FrameLayout toolbarLayout = (FrameLayout) getActivity().findViewById(R.id.toollayout);
        toolbarLayout.setVisibility(View.GONE);
        try {
            if ((((MainActivity) getActivity()).getSupportActionBar() != null))
                ((MainActivity) getActivity()).getSupportActionBar().hide();

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        FrameLayout toolbarLayout = (FrameLayout) getActivity().findViewById(R.id.toollayout);
        toolbarLayout.setVisibility(View.VISIBLE);
        try {
            if ((((MainActivity) getActivity()).getSupportActionBar() != null))
                ((MainActivity) getActivity()).getSupportActionBar().show();

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    /**
     * Loads the pulse animation from MainActivity.activity and starts it on the badge.
     */
    public void badgeAnimate() {
        Animation animation = AnimationUtils.loadAnimation(MainActivity.activity, R.anim.pulse);
        badgeCart.startAnimation(animation);
    }

    /**
     * Non-cancellable spinner. requestWindowFeature must come before show, which is when the
     * dialog's window content is set up.
     */
    public void showProgressDialog() {
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage("Please wait...");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * Nulls the reference so that isProgressShowing reports false afterwards.
     */
    public void dissmissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    public boolean isProgressShowing() {
        if (mProgressDialog != null) {
            return mProgressDialog.isShowing();
        } else {
            return false;
        }
    }

    /**
     * Opens the editor named by the product's layouts tag, ignoring case. Keychain, Lamination &
     * Frames, Special Gifts, Mobile Laminate, Frames and Pillow use KeyChainActivity with the
     * front image. Greeting and TshirtDual use GreetingsActivity with front and back images.
     * TShirt uses TShirtActivity, and the three mug tags use MugActivity. All use request 10003;
     * an unknown tag starts nothing.
     */
    public void moveToCustomizationActivity(int position, AdditionalDetails additionalDetails) {
        // The position is stored in AppProperty.imagePosinPager, and the tag is read from
        // Constants.productsToDisplay at that position.
        AppProperty.imagePosinPager = position;

        String tag = Constants.productsToDisplay.get(AppProperty.imagePosinPager).getLayouts();
        String cus_fr = additionalDetails.getPe_customizationfrontimage();
        String cus_bk = additionalDetails.getPe_customizationbackimage();
        if (tag.toLowerCase().equalsIgnoreCase("Keychain")) {
            Intent intent = new Intent(getActivity(), KeyChainActivity.class);
            intent.putExtra(KeyChainActivity.CUSTOMIZATION_FRONT, cus_fr);
            startActivityForResult(intent, 10003);
        } else if (tag.toLowerCase().equalsIgnoreCase("Lamination & Frames")) {
            Intent intent = new Intent(getActivity(), KeyChainActivity.class);
            intent.putExtra(KeyChainActivity.CUSTOMIZATION_FRONT, cus_fr);
            startActivityForResult(intent, 10003);
        } else if (tag.toLowerCase().equalsIgnoreCase("Special Gifts")) {
            Intent intent = new Intent(getActivity(), KeyChainActivity.class);
            intent.putExtra(KeyChainActivity.CUSTOMIZATION_FRONT, cus_fr);
            startActivityForResult(intent, 10003);
        } else if (tag.toLowerCase().equalsIgnoreCase("Mobile Laminate")) {
            Intent intent = new Intent(getActivity(), KeyChainActivity.class);
            intent.putExtra(KeyChainActivity.CUSTOMIZATION_FRONT, cus_fr);
            startActivityForResult(intent, 10003);
        } else if (tag.toLowerCase().equalsIgnoreCase("Frames")) {
            Intent intent = new Intent(getActivity(), KeyChainActivity.class);
            intent.putExtra(KeyChainActivity.CUSTOMIZATION_FRONT, cus_fr);
            startActivityForResult(intent, 10003);
        } else if (tag.toLowerCase().equalsIgnoreCase("Pillow")) {
            Intent intent = new Intent(getActivity(), KeyChainActivity.class);
            intent.putExtra(KeyChainActivity.CUSTOMIZATION_FRONT, cus_fr);
            startActivityForResult(intent, 10003);
        } else if (tag.toLowerCase().equalsIgnoreCase("Greeting")) {
            Intent intent = new Intent(getActivity(), GreetingsActivity.class);
            intent.putExtra(KeyChainActivity.CUSTOMIZATION_FRONT, cus_fr);
            intent.putExtra(KeyChainActivity.CUSTOMIZATION_BACK, cus_bk);
            startActivityForResult(intent, 10003);
        } else if (tag.toLowerCase().equalsIgnoreCase("TshirtDual")) {
            Intent intent = new Intent(getActivity(), GreetingsActivity.class);
            intent.putExtra(KeyChainActivity.CUSTOMIZATION_FRONT, cus_fr);
            intent.putExtra(KeyChainActivity.CUSTOMIZATION_BACK, cus_bk);
            startActivityForResult(intent, 10003);
        } else if (tag.toLowerCase().equalsIgnoreCase("TShirt")) {
            Intent intent = new Intent(getActivity(), TShirtActivity.class);
            intent.putExtra(KeyChainActivity.CUSTOMIZATION_FRONT, cus_fr);
            startActivityForResult(intent, 10003);
        } else if (tag.toLowerCase().equalsIgnoreCase("White Mug") || tag.toLowerCase().equalsIgnoreCase("Black Mug") || tag.toLowerCase().equalsIgnoreCase("Corporate Mugs")) {
            Intent intent = new Intent(getActivity(), MugActivity.class);
            intent.putExtra(KeyChainActivity.CUSTOMIZATION_FRONT, cus_fr);
            startActivityForResult(intent, 10003);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String imagePath;
        switch (requestCode) {
            case 10003:
                // When customization finishes, totals are recounted and the cart opens.
                if (resultCode == Activity.RESULT_OK) {
                    countData();
                    materialCart.performClick();
                }
                break;
            case 1003:
                // The picked image path is displayed and kept as the tag that the create button
                // checks. A null path leaves the tag null.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    imagePath = Util.getPath(mContext, data.getData());
                    if (imagePath != null && !imagePath.equalsIgnoreCase("")) {
                        imageLoader.displayImage("file://" + imagePath, mAlbumImage, options);
                    }
                    mAlbumImage.setTag(imagePath);
                }
                break;
            case 1004:
                // The selected product ids arrive under the albumproduct extra and fill the
                // products field.
                if (data != null) {
                    imagePath = data.getStringExtra("albumproduct");
                    if (imagePath != null) {
                        mEdtProducts.setText(imagePath);
                    }
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Cancel in the replace dialog: nothing happens and the cart stays unchanged.
     */
    public void doNegativeClick() {
    }

    /**
     * Saves an image URL to Util.FILE_PATH with a horizontal progress dialog held in
     * mProgressDialog. The second param is kept as the type.
     */
    public class DownloadImageFromURL extends AsyncTask<String, String, String> {
        String type = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setTitle("In progress...");
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMax(100);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... file_url) {
            type = file_url[1];
            int count = 0;
            try {
                URL url = new URL(file_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                int lenghtOfFile = conection.getContentLength();
                // create folder
                try {
                    File folder = new File(Util.FILE_PATH);
                    folder.mkdirs();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Output stream to write file in SD card
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                // Timestamp names let repeated saves of the same image sit side by side.
                OutputStream output = new FileOutputStream(Util.FILE_PATH + System.currentTimeMillis() + ".jpg");
                byte data[] = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    // Progress is total × 100 / content length; for example, 51,200 of 204,800
                    // bytes gives 25.
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                // Any failure is only logged.
                Log.e("Error: ", e.getMessage());
            }
            return file_url[1];
        }

        /**
         * Runs on the UI thread with each published percentage.
         */
        @Override
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            mProgressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String file_url) {
            wsObj.displayMessage(mTVDeliveryCharge, "Downloaded successfully in storage/" + ClientConfig.folderName, 0);
            mProgressDialog.dismiss();
        }
    }

    /**
     * Same copy loop as DownloadImageFromURL, but the file keeps the given name, which lets the
     * view-attachment button find it later. Progress goes to pDialog, which can be cancelled.
     */
    public class DownloadFileFromURL extends AsyncTask<String, String, String> {
        String type = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setMax(100);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... f_url) {
            // The third param is the type; "attachment" suppresses the success message.
            type = f_url[2];
            int count;
            try {
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                int lenghtOfFile = conection.getContentLength();
                // create folder
                try {
                    File folder = new File(Util.FILE_PATH);
                    folder.mkdirs();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                OutputStream output = new FileOutputStream(Util.FILE_PATH + f_url[1]);
                byte data[] = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            if (!type.equalsIgnoreCase("attachment")) {
                wsObj.displayMessage(mTVDeliveryCharge, "Downloaded successfully in storage/" + ClientConfig.folderName, 0);
            }
        }
    }

    public class CreateAlbum extends AsyncTask<String, String, Boolean> {

        /**
         * Before starting background thread Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            if (!isProgressShowing())
                showProgressDialog();
            super.onPreExecute();
        }

        /**
         * Creating album
         */
        @Override
        protected Boolean doInBackground(String... args) {
            // Args: the name, description, uploaded image path and product id list.
            Boolean result = wsObj.createNewAlbum(args[0], args[1], args[2], args[3]);
            return result;
        }

        /**
         * After completing background task Dismiss the progress dialog
         **/
        @Override
        protected void onPostExecute(Boolean result) {
            dissmissProgressDialog();

            if (result) {
                // Success clears the cached albums and reloads the first page, as UpdateAlbum
                // does.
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
     * Static, because the platform must be able to recreate a dialog fragment without an outer
     * instance. It therefore reaches the screen through sliderFragment and sets the static
     * replaceQty.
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
            // The title is a string resource id taken from the arguments.
            int title = getArguments().getInt("title");

            AlertDialog.Builder adb = Build.VERSION.SDK_INT >= 21 ?
                    new AlertDialog.Builder(MainActivity.activity,
                            android.R.style.Theme_Material_Light_Dialog) :
                    new AlertDialog.Builder(MainActivity.activity);
            return
                    adb.setIcon(R.drawable.c_alert)
                            .setTitle(title)
                            .setMessage("Item Exists in Cart")
                            .setPositiveButton(R.string.replaceqty,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            // Replace sets replaceQty before running addToCart
                                            // through showQuantitySelectorDialog.
                                            replaceQty = true;
                                            sliderFragment.showQuantitySelectorDialog();
                                        }
                                    })
                            .setNegativeButton(R.string.Cancel,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            sliderFragment.doNegativeClick();
                                        }
                                    })
                            .create();
        }
    }

    /**
     * Ignores taps during a smooth scroll or when there is no active card.
     */
    private class OnCardClickListener implements View.OnClickListener {

        @Override
        public void onClick(final View view) {
            final CardSliderLayoutManager lm = (CardSliderLayoutManager) recyclerView.getLayoutManager();

            if (lm.isSmoothScrolling()) {
                return;
            }

            final int activeCardPosition = lm.getActiveCardPosition();
            if (activeCardPosition == RecyclerView.NO_POSITION) {
                return;
            }

            final int clickedPosition = recyclerView.getChildAdapterPosition(view);
            // Tapping the active card opens its images. Tapping a card to its right scrolls there
            // and applies it at once (for example, active card 2 and a tap on 4). Tapping a card
            // to the left does nothing.
            if (clickedPosition == activeCardPosition) {
                if (!Constants.productsToDisplay.get(clickedPosition).getMultiImageUrl().equalsIgnoreCase("")) {
                    Intent intent = new Intent(getActivity(), ImageFullSize.class);
                    intent.putExtra("PRODUCTPOS", clickedPosition);
                    intent.putExtra("SELECTEDPOS", 0);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                } else {
                    loadProductImage();
                }
            } else if (clickedPosition > activeCardPosition) {
                recyclerView.smoothScrollToPosition(clickedPosition);
                // Applied immediately. When the scroll settles, onActiveCardChange sees the same
                // position and returns, and only setProductDetails runs again.
                onActiveCardChange(clickedPosition);
            }
        }
    }

    /**
     * Makes ImageViews that fill a FrameLayout parent and show their images centre-cropped.
     */
    private class ImageViewFactory implements ViewSwitcher.ViewFactory {
        @Override
        public View makeView() {
            final ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(lp);
            return imageView;
        }
    }
}
