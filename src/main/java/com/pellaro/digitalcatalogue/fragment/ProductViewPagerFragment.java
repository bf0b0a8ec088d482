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

public class ProductViewPagerFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    private static final String ARG_CATEGORY_ID = "category_id";
    private static final String ARG_PARAM1 = "param1";
    /**
     * Static fields are shared by every instance and keep their values when the fragment is
     * re-created.
     */
    public static int LIST_TYPE = 1;
    public static boolean MULTILISTMODE;
    private static final int REQUEST_FILTER = 545454;
    private static final int SELECT_PICTURE = 1003;
    private static final int SELECT_PRODUCTS = 1004;
    static int currentCatID;

    private int mCategoryId = 0;

    public String mParam1;

    public static final String ALBUM_PRODUCT = "albumproduct";
    private ProgressDialog progressDialog;
    /**
     * Shared scroll position: a new instance starts wherever the last one left it, not at 0.
     */
    public static int scrollPos = 0;
    static boolean replaceQty = false, addAll = false;
    @BindView(R.id.cellText)
    public EditText etNum;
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
    public static boolean clickedClearFliter = false;
    private static Menu mMenu;
    public static ProductViewPagerFragment productViewPagerFragment;

    @BindView(R.id.badge_cart)
    public BadgeView badgeCart;
    public DatabaseHelper dbHelper;
    @BindView(R.id.deliveryChargeLyt)
    public LinearLayout deliveryLyt;
    @BindView(R.id.loadmoreindicator)
    public ProgressBar loadMoreIndicator;
    @BindView(R.id.amtLyt)
    public LinearLayout lytAmount;
    private ArrayList<Album> mAlbumArrayList;
    private ImageView mAlbumImage;
    private View mBottomLayout;
    public TextView mCartCountTv;
    @BindView(R.id.category_lyt)
    public FrameLayout mCategoryLyt;
    @BindView(R.id.category_tabs)
    public RecyclerView mCategoryTab;
    private CategoryTabAdapter mCategorytabAdapter;
    private DisplayImageOptions mDisplayOpns;
    private GetXMLTaskAttachment mDownloadAttachment;
    private EditText mEdtProducts;
    private ArrayList<ProductFilterType> mFilterList;
    private ArrayList<FilterObject> mFilterOptionsList;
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
    private GridLayoutManager mProductLayoutManager;
    @BindView(R.id.product_rv)
    public RecyclerView mProductRv;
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
    private ProductInfoDialog productInfoDialog;
    private EndlessRecyclerViewScrollListener scrollListener;
    private SellerSelectionDialog sellerSelectionDialog;
    private SubcategoryTabAdapter tabAdapter;
    /**
     * Created once per fragment instance, when the fragment is constructed.
     */
    private WebServices wsObj = new WebServices();
    /**
     * getClass() yields the runtime class, so a subclass logs under its own fully qualified name.
     */
    private String TAG = getClass().getName();
    /**
     * Both this and imageLoader below hold the same process-wide singleton.
     */
    ImageLoader mImageLoader = ImageLoader.getInstance();
    private String editString = "";
    private int searchTextLength = 0;
    private int selectedPos = 0;
    private int selectedProductId = 0;
    private int selectedSellerId = 0;
    boolean isSet = false;
    int setOf = 1;
    private int count = 0;
    private int mStoreOption = 0;
    private boolean isClickedFilter = false;
    private String mGrid_Type = "123";
    public String mScreenName = "Grid";
    private String mAlbumName = "";
    private String mAlbumDescription = "";
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private ArrayList<String> nImageUrlProdName = new ArrayList<>();
    boolean setone = false;
    boolean setTwo = false;
    boolean setThree = false;
    boolean setFour = false;
    boolean setFive = false;
    boolean setSix = false;
    private boolean isFromAdd = false;

    /**
     * Passes the category list through the arguments bundle rather than a constructor, because the
     * framework re-creates fragments with the no-argument constructor and restores only the
     * arguments.
     */
    public static ProductViewPagerFragment newInstance(ArrayList<Category> category) {
        ProductViewPagerFragment fragment = new ProductViewPagerFragment();

        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment never receives the options menu callbacks.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The container is passed only for layout parameters; attaching here would make the
        // fragment manager add the same view a second time.
        View view = inflater.inflate(R.layout.fragment_product_view_pager, container, false);
        // Every @BindView field is null until this call, so nothing may touch them earlier; init
        // depends on them being set.
        ButterKnife.bind(this, view);
        mView = view;
        // Overwritten each time a view is created, so it always points at the most recent
        // instance, even after that instance's view is gone.
        productViewPagerFragment = this;
        return view;

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Runs after the bindings from onCreateView, so init can use both the passed root and the
        // bound fields.
        init(view);
        super.onViewCreated(view, savedInstanceState);
    }

}
