package com.pellaro.digitalcatalogue.slider;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.Constants;
import com.pellaro.dclist.MessageList;
import com.pellaro.dclist.Product;
import com.pellaro.dclist.ProductData;
import com.pellaro.digitalcatalogue.ImageFullSize;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.UILApplication;
import com.pellaro.digitalcatalogue.WebServices;
import com.pellaro.digitalcatalogue.adapter.MultiSizeAdapter;
import com.pellaro.digitalcatalogue.fragment.QueryCartFragment;
import com.pellaro.listner.MultiSizeListner;
import com.milalor.util.CommonUtils;
import com.milalor.util.MaterialRippleLayout;
import com.milalor.util.PreferenceManager;
import com.milalor.util.Util;
import com.readystatesoftware.viewbadger.BadgeView;
import java.util.ArrayList;

/*
 * Product detail screen: binds views, fills product fields, wires click
 * handlers for sharing, downloads, multi-image pickers and seller choice,
 * and shows additional details.
 */
public class SliderFragment extends Fragment implements View.OnClickListener {

    static Activity mainActivity;
    static int selectedProductId;
    /**
     * Holds the position last bound by any instance, written at the end of setProductDetails.
     */
    public static int currpos;
    static boolean replaceQty;
    /**
     * Static views are shared by every instance, so the most recently bound fragment owns them.
     */
    public static ImageView imageView, video_link;
    static ImageLoader imageLoader = ImageLoader.getInstance(); // Get singleton instance
    static DisplayImageOptions options;
    BadgeView badgeCart;
    public ImageButton materialCart;
    public TextView mWatermarkTv;
    public FrameLayout mVideo_linkLayout;
    TextView prodName, prodColor, prodStock, prodStockThumbnail, prodFabric, prodItemCode,
            prodSize, prodPrice, prodBrand, prodSaleType, prodStyle;
    private TextView prodCategoryName;
    TextView prodQty, prodSetOf, prodPacking, prodDescription, GSTTv, HSNTv, outofStockTv;
    ArrayList<ProductData> tempProductInfo;
    LinearLayout mMultiProductLayout;
    RecyclerView mMultiProductRv;
    MultiSizeAdapter multiSizeAdapter;
    private int selectedPos = 0;
    TableLayout tableDesc, tableAdditionalDetails, tableAdditionalDetailsData;
    private TableRow tableRowSaleType, tableRowBrand, tableRowItemCode, tableRowStock, tableRowStyle, tableRowFabricLyt,
            tableRowPacking, tableRowSetOf, tableRowDescription, tableHsn, tableRowCategory, tableRowSeller, orderedQtyLyt, tableGST,
            sizeLyt, priceLyt;
    private RecyclerView recyclerView;
    private WebServices wsObj = new WebServices();
    boolean isSet = false;
    int setOf = 1;
    TextView multiSizeTitleTv;
    View view;
    private int selectedSellerId = 0;
    private int mDataPosition = 0;
    private String mCurrency = "";
    private static TextView mTVTotalAmount;
    private static TextView mTVTotalCount;
    private TextView viewVideoTv;
    private ArrayList<Product> mProductList;
    private ImageView mShareIv, mDownloadIv, mFavouriteIv, mAttachmentIv;
    private MaterialRippleLayout mShareLyt, mDownloadLyt, mFavouriteLyt, mAttachmentLyt, mDownload_attachment_lyt, mView_attachment_lyt;
    private LinearLayout mShareDownloadLyt;
    private AppBarLayout mAppBarLayout;
    private static TextView mTVDeliveryCharge;
    private NestedScrollView mNestedScrollViewLayout;

    /**
     * Binds every view, fills the fields of the product at selectedPos, and wires the click
     * handlers. It requires view to be inflated and mProductList to hold an entry at selectedPos,
     * because the attachment check and the Product lookup below index into it directly.
     */
    public void setProductDetails() {
        Typeface font1 = Typeface.createFromAsset(getActivity().getAssets(), AppProperty.fontStyle);
        ViewGroup layout = (ViewGroup) view.findViewById(R.id.mylayout);
        // setFont runs before the description layout is attached at 116, so it cannot reach views
        // inside that layout. Those views get the font in the try block further down.
        wsObj.setFont(layout, font1);

        mNestedScrollViewLayout = (NestedScrollView) view.findViewById(R.id.nested_scroll);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View child = inflater.inflate(R.layout.full_prod_description, null);
        if (!UILApplication.getAppFeatures().isShow_product_details_default())
            child = inflater.inflate(R.layout.full_prod_description2, null);

        // NestedScrollView accepts only one direct child, so the old content has to be removed
        // before the new layout is added. Without this, a second call to setProductDetails would
        // throw IllegalStateException at addView.
        mNestedScrollViewLayout.removeAllViews();
        mNestedScrollViewLayout.addView(child);
        // All lookups go through the fragment root, which now contains the inflated description
        // child. Ids missing from whichever description layout was chosen come back null.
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

        if (ClientConfig.showPinterestView) {
            mShareDownloadLyt.setVisibility(View.VISIBLE);

            if (AppProperty.pinterest_share)
                mShareLyt.setVisibility(View.VISIBLE);

            if (AppProperty.pinterest_download)
                mDownloadLyt.setVisibility(View.VISIBLE);

            if (mProductList.get(selectedPos).getAttachment() != null) {
                // The attachment is shown only when its id is non-null, not the literal text
                // "null", and not blank after trimming. The same trimmed id goes into the download
                // URL.
                if (mProductList.get(selectedPos).getAttachment().getId() != null && !mProductList.get(selectedPos).getAttachment().getId().equalsIgnoreCase("null") && !mProductList.get(selectedPos).getAttachment().getId().trim().isEmpty()) {
                    mAttachmentLyt.setVisibility(View.VISIBLE);
                    mView_attachment_lyt.setVisibility(View.VISIBLE);
                } else
                    mAttachmentLyt.setVisibility(View.GONE);
            } else
                mAttachmentLyt.setVisibility(View.GONE);
        }

        // This layout depends only on pinterest_download, even when showPinterestView is off.
        if (AppProperty.pinterest_download) {
            mDownload_attachment_lyt.setVisibility(View.VISIBLE);
        } else
            mDownload_attachment_lyt.setVisibility(View.GONE);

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
                    // Builds REST_HOSTNAME + merchantPath + "/DownloadAttachment?attachmentId=" +
                    // id. An id of " 42 " becomes "attachmentId=42". The remaining arguments are
                    // the file name and the "attachment" tag.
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
                    new DownloadImageFromURL().execute(mProductList.get(selectedPos).getImageURL(), "image");
                } else {
                    wsObj.displayMessage(mTVDeliveryCharge, MessageList.msgNoInternetConn, 0);
                }
            }
        });

        mFavouriteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                albumDialog(String.valueOf(mProductList.get(selectedPos)));
            }
        });

        mMultiProductRv = (RecyclerView) view.findViewById(R.id.multiple_product_rv);
        mMultiProductRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // false lets the strip re-measure when setData changes its content below.
        mMultiProductRv.setHasFixedSize(false);

        // The adapter starts with this empty list. The real variants arrive through setData
        // further down.
        tempProductInfo = new ArrayList<>();

        multiSizeAdapter = new MultiSizeAdapter(getActivity(), tempProductInfo, selectedPos, new MultiSizeListner() {
            @Override
            public void onClickMultiSize(View view, int position, ProductData md) {
                // The product is read at click time using the current selectedPos. The adapter
                // itself only got the value selectedPos had when it was constructed.
                Product pro = mProductList.get(selectedPos);
                selectedProductId = pro.getProductId();
                switch (view.getId()) {
                    case R.id.multi_size_iv:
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
                    case R.id.add_product_fab:
                        setOf = 1;
                        replaceQty = false;
                        String saleType = pro.getSaleType();
                        // A product counts as a set when its sale type is "All", "Set" or "1",
                        // compared without regard to case.
                        isSet = saleType.equalsIgnoreCase("All") || saleType.equalsIgnoreCase("Set") || saleType.equalsIgnoreCase("1");

                        if (Constants.productData.get(pro.getProductId()) != null) {
                            // setOf is the number of variants stored for the product, so four
                            // variants give 4. A product with no entry keeps setOf at 1.
                            setOf = Constants.productData.get(pro.getProductId()).size();
                        }
                        // A product already in the cart is rejected in quote-stock-request mode.
                        // Otherwise replaceQty becomes true and is passed to addDirect.
                        if (AppProperty.orderedCart.get(selectedProductId) != null) {
                            if (ClientConfig.createQuoteStockRequest) {
                                wsObj.displayMessage(materialCart, "Item Already Added", 1);
                                return;
                            } else {
                                replaceQty = true;
                            }
                        }

                        int minQuantity = pro.getMinQuantity();
                        // The minimum applies only when it is positive. With a minimum of 6, a
                        // selected quantity of 4 is refused with a message.
                        if (minQuantity > 0 && md.getSelectedQuantity() < minQuantity) {
                            wsObj.displayMessage(view, "Item not added to Cart! Minimum Qty Required is " + minQuantity, 1);
                            return;
                        }

                        CommonUtils.addDirect(md.getSelectedQuantity(), selectedProductId, badgeCart, MainActivity.activity, mTVTotalCount, mTVTotalAmount, mTVDeliveryCharge, replaceQty, selectedPos, isSet, setOf, AppProperty.selDepartment, null, selectedSellerId, md.getId());
                        break;

                    case R.id.sub_product_fab:
                        // Decrements always send replaceQty = true, so a nonzero quantity is
                        // passed to addDirect as a replacement.
                        replaceQty = true;
                        // A zero quantity means removal, which happens only when the cart has the
                        // product and itemData has a matching item. The return right after the
                        // removal keeps the loop from running on a list whose indexes just
                        // shifted. A zero quantity with no match does nothing.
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
                setOf = 1;
                replaceQty = false;
                Product pro = mProductList.get(selectedPos);
                selectedProductId = pro.getProductId();
                String saleType = pro.getSaleType();
                isSet = saleType.equalsIgnoreCase("All") || saleType.equalsIgnoreCase("Set") || saleType.equalsIgnoreCase("1");

                if (Constants.productData.get(pro.getProductId()) != null) {
                    setOf = Constants.productData.get(pro.getProductId()).size();
                }
                // This reuses the same already-in-cart rule as the add button. Quote-stock mode
                // refuses the product, otherwise showDialog runs, and a product not yet in the
                // cart gets the quantity selector.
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
        if (!Util.hasFeature(getString(R.string.show_changeProductView))) {
            changeProductViewBtn.setVisibility(View.GONE);
        }
        changeProductViewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceManager.setPreference(getActivity(), "product_page_type", "pager");
                startImagePagerActivity(selectedPos);
            }
        });


        // Horizontal thumbnails highlight their own frame, reset the other five, and open the
        // full-size viewer with SELECTEDPOS equal to their slot, from 0 to 5.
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

        // Vertical thumbnails mark the selection with a background colour rather than a drawable.
        // They pass SELECTEDPOS values 1 to 3.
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
                // Without extra images there is nothing for the viewer to page through, so the
                // main image is reloaded instead.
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

        // If any view here is null, the calls after it are skipped and the remaining views keep
        // their default typeface.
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
            // Sellers are looked up by product name, not by id. No entry hides the whole row.
            // hideSellerInfo hides the name, title and button but leaves the row's visibility
            // unchanged. The change-seller button appears only when more than one seller exists.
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

            // This runs after the seller block above, so it wins. When the flag is on and a
            // company name is present, the row, title and name become visible even if
            // hideSellerInfo was set or no seller list exists.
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
            if (p.getVideoUrl() != null && !p.getVideoUrl().equalsIgnoreCase("")) {
                // This visibility is decided again further down, and that later block gives the
                // final state.
                mVideo_linkLayout.setVisibility(View.VISIBLE);
                imageLoader.displayImage(Util.getYoutubeThumnail(p.getVideoUrl()), video_link, options);
            } else
                mVideo_linkLayout.setVisibility(View.GONE);

            if (ClientConfig.applyTax) {
                if (p.getGST() != null && !p.getGST().equalsIgnoreCase("")) {
                    // With GST deducted at order creation and the feature flag on, a GST of "5" is
                    // shown as "5" followed by a space and the inclusive string.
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

                    // p is the product bound when this method ran, not the one at selectedPos at
                    // click time. This differs from the other listeners, which read selectedPos
                    // when clicked.
                    Util.performForLink(p.getVideoUrl(), getActivity());

                }
            });

            String videoUrl = p.getVideoUrl();

            // An empty URL hides both the thumbnail and the text label. A non-empty one leaves the
            // thumbnail visible, and the text label is shown only for the one merchant path
            // compared here.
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

            // Only an exactly empty string hides these rows. Whitespace-only values still show a
            // row.
            if (p.getItemCode().equals("")) {
                tableRowItemCode.setVisibility(View.GONE);
            } else {
                tableRowItemCode.setVisibility(View.VISIBLE);
                prodItemCode.setText(p.getItemCode().trim());
            }

            // The ordered-quantity row is toggled here only for this merchant path, and only
            // multi-variant products show it.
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

            try {
                String multiImage = mProductList.get(selectedPos).getMultiImageUrl();
                if (multiImage.equalsIgnoreCase("")) {
                    multiLayoutParent.setVisibility(View.GONE);
                    multiLayoutParentV.setVisibility(View.GONE);
                    multiLayoutParentVertical.setVisibility(View.GONE);
                } else {
                    String[] imageArray = multiImage.split(",");
                    // Each comma-separated entry is a path relative to the merchant's file root.
                    // With "a.jpg,b.jpg" the first slot gets the main image, slot 2 gets
                    // FILES_HOSTNAME + merchantPath + "/a.jpg" and slot 3 gets the same root +
                    // "/b.jpg". Only the first five entries are used and any further ones are
                    // ignored.
                    String baseUrl = ClientConfig.FILES_HOSTNAME + ClientConfig.merchantPath + "/";


                    try {
                        // split drops trailing empty strings, so a value made only of commas, such
                        // as ",,", yields zero entries. That case hides every thumbnail strip.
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
                            // The first slot starts highlighted so the strip matches the main
                            // image shown on entry.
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
                // The set-of row needs sale type "1" and more than one variant, and shows the
                // variant count, so three variants display "3". Any exception hides the row.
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

            // A packing value of "0" is treated the same as an empty one.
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
                // The HTML-rendered text replaces the plain text set just above.
                Spanned html = Html.fromHtml(p.getDescription());
                prodDescription.setText(html);
            }

            prodCategoryName.setText(p.getCategory());

            // The size row starts hidden, and only the branches below can make it visible.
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
                    if ((sizeUnit != null && !sizeUnit.equals("")) || (sizeUnitValue != null && !sizeUnitValue.equals(""))) {
                        sizeLyt.setVisibility(View.VISIBLE);
                        // Value comes before unit, so "500" and "ml" display as "500 ml". Either
                        // part being non-empty is enough to show the row.
                        prodSize.setText(String.format("%s %s", sizeUnitValue, sizeUnit));
                    } else
                        sizeLyt.setVisibility(View.GONE);
                } else {

                    if (AppProperty.orderedCart.get(p.getProductId()) != null) {
                        // For a product already in the cart, the selected size is shown under the
                        // "Sel Size" label instead of the available sizes.
                        if (p.getSelSize() != null && !p.getSelSize().equals("")) {
                            titleTv5.setText("Sel Size");
                            prodSize.setText(p.getSelSize());
                            sizeLyt.setVisibility(View.VISIBLE);
                        } else
                            sizeLyt.setVisibility(View.GONE);
                    } else {
                        String avlSize = p.getAvlSizes();
                        if (avlSize != null) {
                            // Spaces and pipes are stripped only to test for emptiness, so " | "
                            // counts as empty. The original string is what gets displayed.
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
                                // The label and text are written even when the row stays hidden.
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

                if (Constants.productData.get(p.getProductId()).size() != 1) {
                    String priceShow = p.getPriceToShow();
                    // With "Multiple", the first variant's price1 is shown followed by a green
                    // "More" marker. The formatted price is compared literally against the zero
                    // forms.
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
                    String price = Util.formater.format(Constants.productData.get(p.getProductId()).get(0).getPrice1());
                    if (price.trim().equals("") || price.equals("0") || price.equals("0.0") || price.equals("0.00")) {
                        priceLyt.setVisibility(View.GONE);
                    } else {
                        priceLyt.setVisibility(View.VISIBLE);
                        prodPrice.setText(mCurrency + price);
                    }

                    // Stock, hidden-category and out-of-stock rows are only handled for single-variant products
                    if (AppProperty.buyerStockVisibility.equalsIgnoreCase("true")) {
                        // With the stock module off, the raw available stock is always shown. With
                        // it on, showStockIn chooses between the thumbnail and the quantity view.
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
                                    // The comparison is inclusive. With a warning limit of 10, a
                                    // stock of 7 or 10 shows the row and a stock of 12 hides it.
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

                    // The hidden-category test runs after the stock, GST, HSN and ordered-quantity
                    // rows are set, so it overrides them. It matches when the lower-cased selected
                    // category is in categories_hide or contains the catalogue string.
                    if (ClientConfig.categories_hide.contains(AppProperty.selCat.toLowerCase()) ||
                            AppProperty.selCat.toLowerCase().contains(getString(R.string.catalogue).toLowerCase())) {
                        orderedQtyLyt.setVisibility(View.GONE);
                        tableGST.setVisibility(View.GONE);
                        tableHsn.setVisibility(View.GONE);
                        tableRowStock.setVisibility(View.GONE);

                    }

                    if (ClientConfig.enablestockModule) {
                        // Zero and negative stock both count as out of stock.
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

                // This is the final decision on the price row and overrides every earlier
                // visibility call. The row is hidden when the trimmed text is only the currency
                // label, empty, or a literal zero form. For example, mCurrency + "" leaves just
                // the label and hides the row. Text carrying the "More" marker never matches these
                // forms and stays visible.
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

        // Publishes the bound position through a static field shared by all instances.
        currpos = selectedPos;

        try {
            String jsonObj = p.getAdditionalDetails();
            if (p.getAdditionalDetails() == null) {
                tableAdditionalDetails.setVisibility(View.GONE);
            } else {
                // These three merchant paths use the Fila parsers and also show variant-level
                // details. All other paths use the generic parser.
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
                            // mDataPosition picks which variant's details are shown. An index past
                            // the end of the list throws, and the catch below absorbs it.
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

        // More than one variant fills the size strip. The adapter gets a new ArrayList, so changes
        // to that list leave the list held in Constants.productData untouched, although the
        // ProductData elements are shared.
        if (Constants.productData.get(p.getProductId()) != null) {
            if (Constants.productData.get(p.getProductId()).size() > 1) {
                tempProductInfo = new ArrayList<>(Constants.productData.get(p.getProductId()));

                multiSizeAdapter.setData(tempProductInfo);
                mMultiProductLayout.setVisibility(View.VISIBLE);
            } else {
                // With exactly one variant, its own additional details are shown. For the one
                // merchant path compared here, the row is made visible but not filled.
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

        // Runs last, so turning off this feature hides the size strip whatever the variant count.
        if (!Util.hasFeature(getString(R.string.show_size_color_bottom_lyt))) {
            mMultiProductLayout.setVisibility(View.GONE);
        }


    }

}
