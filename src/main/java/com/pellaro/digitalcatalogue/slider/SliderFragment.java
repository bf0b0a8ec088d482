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

/**
 * Card slider over the products in Constants.productsToDisplay, opening at the index passed in its
 * arguments and filling the detail views for the chosen product.
 */
public class SliderFragment extends Fragment implements View.OnClickListener {

    /**
     * Callback a host can implement to receive a Uri from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final int SELECT_PICTURE = 1003;
    private static final int SELECT_PRODUCTS = 1004;
    protected static double TENSION = 100;

    /**
     * One shared image loader instance for every slider fragment.
     */
    static ImageLoader imageLoader = ImageLoader.getInstance();
    public static int currpos;

    public static DatabaseHelper db;
    public static ImageView imageFullSize;
    public static ImageView video_link;

    private Product mProduct;
    static int  selectedProductId;
    static Activity mainActivity;
    static DisplayImageOptions options;
    static SliderFragment sliderFragment;

    public  static ImageView imageView;
    private OnFragmentInteractionListener mListener;
    private DecodeBitmapTask decodeMapBitmapTask;

    private RecyclerView recyclerView;
    private SliderAdapter sliderAdapter;
    private int currentPosition;
    private long countryAnimDuration;
    private int countryOffset1;
    private int countryOffset2;
    private TextView country1TextView;
    private TextView country2TextView;
    private TextSwitcher temperatureSwitcher;
    Button mViewCartBtn, mCartBtn;
    private CardSliderLayoutManager layoutManger;
    LinearLayoutManager layoutManager;
    private ImageView mProductIv;
    private ImageView mAlbumImage;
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
    static boolean replaceQty = false;

    private ArrayList<Product> mProductList;
    private ArrayList<Album> mAlbumArrayList;
    ArrayList<ProductData> tempProductInfo;
    private ProgressDialog pDialog;

    public static final String ALBUM_PRODUCT = "albumproduct";

    LinearLayout addSingle, deliveryLyt;
    private View mViewCart;
    BadgeView badgeCart;
    ImageView mCartIV;

    private String mParam2;
    /**
     * Index of the product to open; stays 0 when the fragment is created without arguments.
     */
    private int selectedPos = 0;
    private WebServices wsObj = new WebServices();
    boolean isHiding = false;
    boolean isSet = false;
    int setOf = 1;


    private int selectedSellerId = 0;

    public String mScreenName = "Product";
    private int mDataPosition = 0;
    private String mCurrency = "";
    private int mStoreOption = 0;
    private int mEnquiryOption = 0;
    private String mAlbumName = "";
    private String mAlbumDescription = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProductList = new ArrayList<>();
        // The result is cast to ArrayList<Product>, so the shared list must be an ArrayList, or
        // this throws ClassCastException. This fragment then reads its own list reference rather
        // than the shared field.
        mProductList = (ArrayList<Product>) Constants.productsToDisplay.clone();
        if (getArguments() != null) {
            // The caller must store the index under this exact key; getInt returns 0 when the key
            // is absent.
            selectedPos = getArguments().getInt("com.nostra13.example.universalimageloader.IMAGE_POSITION");
            // selectedPos must lie in 0..size-1, or get() throws IndexOutOfBoundsException; an
            // empty list throws even for 0. With no arguments, mProduct stays null.
            mProduct = mProductList.get(selectedPos);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing true would attach it twice.
        return inflater.inflate(R.layout.fragment_slider, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter receives the list and the item count as they stand at this point.
        sliderAdapter = new SliderAdapter(mProductList, mProductList.size(), new OnCardClickListener());
        mAlbumArrayList = new ArrayList<>();
        // The init steps below each receive the inflated view.
        initRecyclerView(view);
        initCountryText(view);
        initSwitchers(view);
        init(view);
        // setProductDetails and addCartAnimationImage take no view argument, so they run last,
        // after the init methods have been given the view.
        setProductDetails();
        addCartAnimationImage();
    }
}
