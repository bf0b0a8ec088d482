package com.pellaro.digitalcatalogue.fragment;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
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
import com.pellaro.listner.MultiSizeListner;
import com.milalor.util.CommonUtils;
import com.milalor.util.MaterialRippleLayout;
import com.milalor.util.Util;
import com.readystatesoftware.viewbadger.BadgeView;
import java.util.ArrayList;

/**
 * Pages show full product details with cart, share, download, favourite and attachment actions.
 * Pager, cart flags and the selected product id are static, so one shared state serves every
 * instance and the dialog fragment below.
 */
public class ImagePagerFragment extends Fragment implements OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {

	static Activity mainActivity;
	public static ViewPager pager;
	ArrayList<ProductData> tempProductInfo;
	RecyclerView mMultiProductRv;
	MultiSizeAdapter multiSizeAdapter;
	public static ImagePagerFragment imagePagerFragment;
	private LinearLayout mShareDownloadLyt;
	private ImageView mShareIv, mDownloadIv, mFavouriteIv, mAttachmentIv;


	private MaterialRippleLayout mShareLyt, mDownloadLyt, mFavouriteLyt ,mView_attachment_lyt,mAttachmentLyt,mDownload_attachment_lyt;

	private AppBarLayout mAppBarLayout;

	private TextView mMinQtyTv, mPerroundTv, mUnitTv, mMultiPlexerTv, mVideoUrlTv;

	LinearLayout mMultiProductLayout;

	private NestedScrollView mNestedScrollViewLayout;

	private TextView viewVideoTv;
	public static ImageView video_link;
	FrameLayout video_link_layout;
	private TableRow orderedQtyLyt,tableRowCategory,tableGST,tableHsn;
	private TextView prodCategoryName;
	TextView GSTTv ;
	TextView HSNTv ;
	private TableRow priceLyt;
	private TableRow sizeLyt;
	private TableRow sizeScrollLyt;

	public TextView mWatermarkTv;

	private LinearLayout sizeCheckLyt;

	static DisplayImageOptions options;
	static ImageLoader imageLoader = ImageLoader.getInstance();
	private NestedScrollView nestedScrollView;

	private static WebServices wsObj = new WebServices();
	private static TextView mTVDeliveryCharge;
	private static TextView mTVTotalAmount;
	private static TextView mTVTotalCount;
	/**
	 * The product id that the last cart action or dialog works on. It is set before every add,
	 * replace or remove.
	 */
	static int selectedProductId;
	BadgeView badgeCart;
	View view;

	private TableRow tableRowItemCode,tableRowStock;
	TextView prodItemCode ,prodName;
	TextView prodStock;
	TextView productStockThumnail;
	TableLayout tableDesc ;
	TableLayout tableAdditionalDetails ,tableAdditionalDetailsData;
	TextView prodQty;
	TextView prodColor;
	TextView prodSize;
	TextView prodPrice;
	TextView prodBrand;
	TextView mAvailabilityCheckTv;
	TextView prodSaleType;
	TextView prodStyle;
	TextView prodFabric;
	TextView outofStockTv;
	TextView prodSetOf;
	TextView prodPacking;
	TextView prodDescription;
	TextView multiSizeTitleTv;
	public static int currpos;
	private TableRow tableRowSeller;

	private TableRow tableRowSaleType;
	private TableRow tableRowBrand;
	private TableRow tableRowStyle;
	private TableRow tableRowFabricLyt;
	private TableRow tableRowSetOf;
	private TableRow tableRowPacking;
	private TableRow tableRowDescription;

	private TableRow mTableMinQty, mTablePerRound, mTableMultiPlexer, mTableVideoUrl, mTableUnit;

	View imageLayout;

	/**
	 * Static so the replace-quantity dialog can set it before showQuantitySelectorDialog reads it.
	 */
	static boolean replaceQty;

	boolean isSet = false;
	int setOf = 1;

	private ArrayList<Product> mProductList;
	private int selectedSellerId = 0;
	private int mDataPosition = 0;

	private String mCurrency = "";
	private int mStoreOption = 0;
	private int mEnquiryOption = 0;

	public class ImagePagerAdapter extends PagerAdapter {

		private LayoutInflater inflater = getActivity().getLayoutInflater();

		@Override
		public Object instantiateItem(ViewGroup view, final int position) {
			// The views looked up here go into fragment fields, and each call overwrites them. The
			// ViewPager also builds pages next to the visible one, so fields such as prodName or
			// priceLyt point at the page built last, which may not be the page on screen.
			imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
			
			Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), AppProperty.fontStyle);
 				
 			ViewGroup vg = (ViewGroup) imageLayout.findViewById(R.id.mylayout);
 			wsObj.setFont(vg, tf);
			ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
			mNestedScrollViewLayout = (NestedScrollView) imageLayout.findViewById(R.id.nested_scroll);

			//Declaring a LayoutInflater
			LayoutInflater li = LayoutInflater.from(getActivity());
			//Inflating the Layout
			View sampleView = li.inflate(R.layout.full_prod_description, null);

			if (!UILApplication.getAppFeatures().isShow_product_details_default()) {
				sampleView = li.inflate(R.layout.full_prod_description2, null);
			}

			// Each page gets its own description layout inside the nested scroll view, and the app
			// feature flag picks which of the two layouts is used.
			mNestedScrollViewLayout.addView(sampleView);

			mWatermarkTv = (TextView) imageLayout.findViewById(R.id.watermark_tv);

			video_link = (ImageView) imageLayout.findViewById(R.id.video_link);
			video_link_layout = (FrameLayout) imageLayout.findViewById(R.id.video_link_layout);
			tableDesc = (TableLayout) imageLayout.findViewById(R.id.tableDescription);
			tableAdditionalDetails = (TableLayout) imageLayout.findViewById(R.id.tableAdditionalDetails);
			tableAdditionalDetailsData = (TableLayout) imageLayout.findViewById(R.id.tableAdditionalDetailsData);
			sizeCheckLyt = (LinearLayout) imageLayout.findViewById(R.id.size_check_layout);
			sizeScrollLyt = (TableRow) imageLayout.findViewById(R.id.size_scroll_lyt);

			mAppBarLayout = (AppBarLayout)imageLayout.findViewById(R.id.appbar);

			tableRowSaleType = (TableRow) imageLayout.findViewById(R.id.saleTypeLyt);

			tableRowBrand = (TableRow) imageLayout.findViewById(R.id.brandLyt);
			tableRowItemCode = (TableRow) imageLayout.findViewById(R.id.itemCodeLyt);
			tableRowStock = (TableRow) imageLayout.findViewById(R.id.stock_Lyt);
			tableRowStyle = (TableRow) imageLayout.findViewById(R.id.styleLyt);
			tableRowFabricLyt = (TableRow) imageLayout.findViewById(R.id.fabricLyt);
			tableRowSetOf = (TableRow) imageLayout.findViewById(R.id.setOfLyt);
			tableRowPacking = (TableRow) imageLayout.findViewById(R.id.packingLyt);
			tableRowSeller = (TableRow) imageLayout.findViewById(R.id.sellerLyt);
			tableRowDescription = (TableRow) imageLayout.findViewById(R.id.descriptionLyt);
			tableRowCategory = (TableRow) imageLayout.findViewById(R.id.tablerow_category);
			tableGST =  (TableRow) imageLayout.findViewById(R.id.gstLyt);
			tableHsn = (TableRow) imageLayout.findViewById(R.id.hsnLyt);
			sizeLyt = (TableRow) imageLayout.findViewById(R.id.sizeLyt);

			mTableMinQty = (TableRow) imageLayout.findViewById(R.id.table_min_qty);
			mTablePerRound = (TableRow) imageLayout.findViewById(R.id.table_perround);
			mTableMultiPlexer = (TableRow) imageLayout.findViewById(R.id.table_multiplexer);
			mTableVideoUrl = (TableRow) imageLayout.findViewById(R.id.table_video_url);
			mTableUnit = (TableRow) imageLayout.findViewById(R.id.table_unit);

			mMinQtyTv = (TextView) imageLayout.findViewById(R.id.tv_min_qty);
			mPerroundTv = (TextView) imageLayout.findViewById(R.id.tv_perround);
			mMultiPlexerTv = (TextView) imageLayout.findViewById(R.id.tv_multiplexer);
			mVideoUrlTv = (TextView) imageLayout.findViewById(R.id.tv_video_url);
			mUnitTv = (TextView) imageLayout.findViewById(R.id.tv_unit);

			orderedQtyLyt = (TableRow) imageLayout.findViewById(R.id.table_ordered_qty);
			prodCategoryName = (TextView) imageLayout.findViewById(R.id.tv_text_category);
			viewVideoTv = (TextView) imageLayout.findViewById(R.id.tv_title_youtube);
			mShareDownloadLyt = (LinearLayout) imageLayout.findViewById(R.id.share_download_lyt);
			mShareIv = (ImageView) imageLayout.findViewById(R.id.share_iv);
			mDownloadIv = (ImageView) imageLayout.findViewById(R.id.download_iv);
			mFavouriteIv = (ImageView) imageLayout.findViewById(R.id.favourite_iv);
			mAttachmentIv = (ImageView) imageLayout.findViewById(R.id.attachment_iv);
			mShareLyt = (MaterialRippleLayout) imageLayout.findViewById(R.id.share_lyt);
			mDownloadLyt = (MaterialRippleLayout) imageLayout.findViewById(R.id.download_lyt);
			mFavouriteLyt = (MaterialRippleLayout) imageLayout.findViewById(R.id.favourite_lyt);
			mAttachmentLyt = (MaterialRippleLayout) imageLayout.findViewById(R.id.attachment_lyt);


			prodName = (TextView) imageLayout.findViewById(R.id.tv_text1);
			prodItemCode = (TextView) imageLayout.findViewById(R.id.tv_text2);
			prodStock = (TextView) imageLayout.findViewById(R.id.tv_stock);
			productStockThumnail = (TextView) imageLayout.findViewById(R.id.tv_stock_color);
			prodColor = (TextView) imageLayout.findViewById(R.id.tv_text3);
			prodQty = (TextView) imageLayout.findViewById(R.id.tv_text4);
			prodSize = (TextView) imageLayout.findViewById(R.id.tv_text5);
			prodPrice = (TextView) imageLayout.findViewById(R.id.tv_text6);
			prodBrand = (TextView) imageLayout.findViewById(R.id.tv_brand);
			prodSaleType = (TextView) imageLayout.findViewById(R.id.tv_saleType);
			prodStyle = (TextView) imageLayout.findViewById(R.id.tv_style);
			prodFabric = (TextView) imageLayout.findViewById(R.id.tv_fabric);
			prodSetOf = (TextView) imageLayout.findViewById(R.id.tv_setOf);
			prodPacking = (TextView) imageLayout.findViewById(R.id.tv_packing);
			prodDescription = (TextView) imageLayout.findViewById(R.id.tv_description);
			multiSizeTitleTv = (TextView) imageLayout.findViewById(R.id.multi_size_title_tv);
			 GSTTv = (TextView)imageLayout.findViewById(R.id.gst_value_tv);
			 HSNTv = (TextView)imageLayout.findViewById(R.id.hsn_value_tv);
			mAvailabilityCheckTv = (TextView) imageLayout.findViewById(R.id.tv_check_availability);
			outofStockTv = (TextView)imageLayout.findViewById(R.id.outof_stock_tv);

			mMultiProductLayout = (LinearLayout)imageLayout.findViewById(R.id.multiple_size_layout);
			if (view != null) {
				wsObj.setFont(view);
			}
			mMultiProductRv = (RecyclerView) imageLayout.findViewById(R.id.multiple_product_rv);

			mMultiProductRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
			mMultiProductRv.setHasFixedSize(false);

			// The availability check button stays in its layout-default state unless the feature
			// flag turns it on.
			if (UILApplication.getAppFeatures().isProduct_availability_check()) {
				mAvailabilityCheckTv.setVisibility(View.VISIBLE);
			}

			mAvailabilityCheckTv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					productAvailabilityDialog(position);
				}
			});

			tempProductInfo = new ArrayList<>();
			// The callbacks read pager.getCurrentItem() when clicked, not the captured position,
			// so multi-size actions always act on the visible product. The index passed to the
			// adapter is the current item at the moment this page was built.
			multiSizeAdapter = new MultiSizeAdapter(getActivity(), tempProductInfo , pager.getCurrentItem() ,new MultiSizeListner() {
				@Override
				public void onClickMultiSize(View view, final int pos, final ProductData p) {
					final  Product product = mProductList.get(pager.getCurrentItem());
					selectedProductId = product.getProductId();

					switch (view.getId()) {
						case R.id.add_product_fab:
							setOf = 1;
							replaceQty = false;
							String saleType = product.getSaleType();
							isSet = false;

							// A sale type of "All", "Set" or "1" (any case) marks the product as
							// sold as a set. setOf is the number of variant entries, for example 3
							// sizes gives setOf 3. It stays 1 when the product has no variant
							// data.
							if (saleType.equalsIgnoreCase("All") || saleType.equalsIgnoreCase("Set") || saleType.equalsIgnoreCase("1")) {
								isSet = true;
							}

							if (Constants.productData.get(product.getProductId()) != null) {
								setOf = Constants.productData.get(product.getProductId()).size();
							}

							// A product already in the cart is refused in quote/stock-request
							// mode. Otherwise replaceQty makes addDirect overwrite the existing
							// quantity instead of adding to it.
							if (AppProperty.orderedCart.get(selectedProductId) != null) {
								if (ClientConfig.createQuoteStockRequest) {
									wsObj.displayMessage(pager, "Item Already Added", 1);
									break;
								}
								replaceQty = true;
							}

							// A minimum quantity of 0 or less means no minimum. Example: minimum 6
							// with 4 selected shows the message and nothing is added.
							int saleTypeQty = product.getMinQuantity() ;
							if( saleTypeQty > 0){
								//show min qty
								if(p.getSelectedQuantity() < saleTypeQty) {
									wsObj.displayMessage(view, "Item not added to Cart! Minimum Qty Required is " + saleTypeQty, 1);
									break;
								}

							}

							CommonUtils.addDirect(p.getSelectedQuantity(), selectedProductId, badgeCart, MainActivity.activity, mTVTotalCount, mTVTotalAmount, mTVDeliveryCharge, replaceQty, pager.getCurrentItem(), isSet, setOf, AppProperty.selDepartment, null, selectedSellerId, p.getId());

							break;

						case R.id.multi_size_iv:
							// One merchant path swaps the page content to the tapped variant in
							// place. Every other path opens the full-size viewer at that variant
							// with the image URLs of all the product's variants.
							if (ClientConfig.merchantPath.equalsIgnoreCase("PhilaArt")) {
								ImagePagerAdapter.this.setData(pos, p);
							}else {
								Intent intent = new Intent(getActivity(), ImageFullSize.class);
								intent.putExtra("POS", pos);
								intent.putExtra("SELECTEDPOS", pos);
								ArrayList<String> imgList = new ArrayList<>();

								for (ProductData temp : Constants.productData.get(p.getProductId())) {
									imgList.add(temp.getImageUrl());
								}

								intent.putStringArrayListExtra("IMAGELIST", imgList);
								startActivity(intent);
								getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
							}

							break;

						// Minus on a variant always replaces the cart quantity. Reaching zero
						// removes the product from both orderedCart and
						// QueryCartFragment.itemData, then refreshes the totals, the stored cart,
						// the badge and the menu.
						case R.id.sub_product_fab:
							replaceQty = true;
							if (p.getSelectedQuantity() == 0) {
								if (AppProperty.orderedCart.get(selectedProductId) != null) {
									for (int i = 0; i < QueryCartFragment.itemData.size(); i++) {
										if (QueryCartFragment.itemData.get(i).getItemId() == selectedProductId) {
											AppProperty.orderedCart.remove(selectedProductId);
											QueryCartFragment.itemData.remove(i);
											resetProductQty();
											countData();
											removeFromDB(selectedProductId);
											badgeCart.setText(String.format("%d", AppProperty.orderedCart.size()));
											badgeAnimate();
											wsObj.displayMessage(null, "Item Removed", 2);

											if (MainActivity.mainActivity != null) {
												MainActivity.mainActivity.refreshMenu();
											}

											// Leaves the scan right after removing index i, so the
											// loop never continues over the shifted list. The
											// break further down ends the switch case.
											break;
										}
									}
								}
							} else {
								CommonUtils.addDirect(p.getSelectedQuantity(), selectedProductId, badgeCart, MainActivity.activity, mTVTotalCount, mTVTotalAmount, mTVDeliveryCharge, replaceQty, pager.getCurrentItem(), isSet, setOf, AppProperty.selDepartment, null, selectedSellerId, p.getId());
							}

							break;
					}
				}

				// The variant strip's generic tap uses the same set rules as the add button. It
				// then shows a message, the replace-quantity dialog, or the quantity selector
				// depending on whether the product is already in the cart.
				@Override
				public void onClickMultiSize(View v) {
					setOf = 1;
					replaceQty = false;

					final Product product = mProductList.get(pager.getCurrentItem());
					selectedProductId = product.getProductId();

					String saleType = product.getSaleType();
					isSet = false;

					if(saleType.equalsIgnoreCase("All") || saleType.equalsIgnoreCase("Set") || saleType.equalsIgnoreCase("1")){
						isSet = true;
					}

					if(Constants.productData.get(product.getProductId()) != null){
						setOf = Constants.productData.get(product.getProductId()).size();
					}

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
			});

			mMultiProductRv.setAdapter(multiSizeAdapter);

			nestedScrollView = (NestedScrollView) imageLayout.findViewById(R.id.nested_scroll);

			nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
				@Override
				public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				}
			});

			CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout)
					imageLayout.findViewById(R.id.collapsing_toolbar);

			TextView tv_title_category = (TextView) imageLayout.findViewById(R.id.tv_title_category);
			TextView tv_title1 = (TextView) imageLayout.findViewById(R.id.tv_title1);
			TextView tv_title2 = (TextView) imageLayout.findViewById(R.id.tv_title2);
			TextView tv_stock_title = (TextView) imageLayout.findViewById(R.id.tv_stock_title);
			TextView tv_title3 = (TextView) imageLayout.findViewById(R.id.tv_title3);
			TextView tv_title4 = (TextView) imageLayout.findViewById(R.id.tv_title4);
			TextView tv_title5 = (TextView) imageLayout.findViewById(R.id.tv_title5);
			TextView tv_title6 = (TextView) imageLayout.findViewById(R.id.tv_title6);
			TextView tv_title7 = (TextView) imageLayout.findViewById(R.id.tv_title7);
			TextView tv_title8 = (TextView) imageLayout.findViewById(R.id.tv_title8);
			TextView tv_title9 = (TextView) imageLayout.findViewById(R.id.tv_title9);
			TextView tv_titlefabric = (TextView) imageLayout.findViewById(R.id.tv_titlefabric);
			TextView tv_title10 = (TextView) imageLayout.findViewById(R.id.tv_title10);
			TextView tv_title11 = (TextView) imageLayout.findViewById(R.id.tv_title11);
			TextView tv_title12 = (TextView) imageLayout.findViewById(R.id.tv_title12);
			Button btnchangeSeller = (Button) imageLayout.findViewById(R.id.btnChangeSeller);
			TextView tv_titleSeller = (TextView) imageLayout.findViewById(R.id.tv_titleseller);
			TextView tv_seller = (TextView) imageLayout.findViewById(R.id.tv_seller);
			TableRow colorLyt = (TableRow) imageLayout.findViewById(R.id.colorLyt);
			priceLyt = (TableRow) imageLayout.findViewById(R.id.priceLyt);


			ImageView image_multi1 = (ImageView)imageLayout.findViewById(R.id.image_multi1);
			final ImageView image_multi2 = (ImageView)imageLayout.findViewById(R.id.image_multi2);
			final ImageView image_multi3 = (ImageView)imageLayout.findViewById(R.id.image_multi3);
			final ImageView image_multiv1 = (ImageView)imageLayout.findViewById(R.id.image_multiv1);
			final ImageView image_multiv2 = (ImageView)imageLayout.findViewById(R.id.image_multiv2);
			final ImageView image_multiv3 = (ImageView)imageLayout.findViewById(R.id.image_multiv3);

			final ImageView image_multi4 = (ImageView)imageLayout.findViewById(R.id.image_multi4);
			final ImageView image_multi5 = (ImageView)imageLayout.findViewById(R.id.image_multi5);
			final ImageView image_multi6 = (ImageView)imageLayout.findViewById(R.id.image_multi6);

			final LinearLayout linearLayout1 = (LinearLayout) imageLayout.findViewById(R.id.layout_multi1);
			final LinearLayout linearLayout2 = (LinearLayout) imageLayout.findViewById(R.id.layout_multi2);
			final LinearLayout linearLayout3 = (LinearLayout) imageLayout.findViewById(R.id.layout_multi3);

			final LinearLayout linearLayout4 = (LinearLayout) imageLayout.findViewById(R.id.layout_multi4);
			final LinearLayout linearLayout5 = (LinearLayout) imageLayout.findViewById(R.id.layout_multi5);
			final LinearLayout linearLayout6 = (LinearLayout) imageLayout.findViewById(R.id.layout_multi6);

			final LinearLayout toplinearLayout = (LinearLayout) imageLayout.findViewById(R.id.layout_multiv1);
			final LinearLayout toplinearLayout2 = (LinearLayout) imageLayout.findViewById(R.id.layout_multiv2);
			final LinearLayout toplinearLayout3 = (LinearLayout) imageLayout.findViewById(R.id.layout_multiv3);

			final LinearLayout layout_parent = (LinearLayout) imageLayout.findViewById(R.id.layout_parent);
			final LinearLayout layout_parent_vertical = (LinearLayout) imageLayout.findViewById(R.id.layout_parent_vertical);
			final LinearLayout layout_parent_vertical_right = (LinearLayout) imageLayout.findViewById(R.id.layout_parent_vertical_right);

			// Every thumbnail handler works the same way: it marks its own frame as selected,
			// resets the other five, and loads its tagged URL into the main image.
			image_multi1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						linearLayout1.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background_selected));
						linearLayout2.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));
						linearLayout3.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));

						linearLayout4.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));
						linearLayout5.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));
						linearLayout6.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));

						imageLoader.displayImage(image_multi1.getTag().toString(), imageView, options);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			image_multi2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					linearLayout2.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background_selected));
					linearLayout1.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));
					linearLayout3.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));

					linearLayout4.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));
					linearLayout5.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));
					linearLayout6.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));
					imageLoader.displayImage(image_multi2.getTag().toString(), imageView, options);
				}
			});
			image_multi3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					linearLayout3.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background_selected));
					linearLayout2.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));
					linearLayout1.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));

					linearLayout4.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));
					linearLayout5.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));
					linearLayout6.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));
					imageLoader.displayImage(image_multi3.getTag().toString(), imageView, options);
				}
			});

			image_multi4.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					linearLayout4.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background_selected));
					linearLayout2.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));
					linearLayout3.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));

					linearLayout1.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));
					linearLayout5.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));
					linearLayout6.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));
					imageLoader.displayImage(image_multi4.getTag().toString(), imageView, options);
				}
			});

			image_multi5.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					linearLayout5.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background_selected));
					linearLayout6.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));
					linearLayout2.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));

					linearLayout3.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));
					linearLayout4.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));
					linearLayout1.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));
					imageLoader.displayImage(image_multi5.getTag().toString(), imageView, options);
				}
			});

			image_multi6.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					linearLayout6.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background_selected));
					linearLayout5.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));
					linearLayout2.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));

					linearLayout3.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));
					linearLayout4.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));
					linearLayout1.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));
					imageLoader.displayImage(image_multi6.getTag().toString(), imageView, options);
				}
			});

			//Vertical LinearLayout multi

			image_multiv1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					toplinearLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.app_theme));
					toplinearLayout2.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.page_layout_background));
					toplinearLayout3.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.page_layout_background));
					imageLoader.displayImage(image_multiv1.getTag().toString(), imageView, options);
				}
			});
			image_multiv2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					toplinearLayout2.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.app_theme));
					toplinearLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.page_layout_background));
					toplinearLayout3.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.page_layout_background));
					imageLoader.displayImage(image_multiv2.getTag().toString(), imageView, options);
				}
			});
			image_multiv3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					toplinearLayout3.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.app_theme));
					toplinearLayout2.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.page_layout_background));
					toplinearLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.page_layout_background));
					imageLoader.displayImage(image_multiv3.getTag().toString(), imageView, options);
				}
			});

			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Products with extra images open the full-size viewer at the first image.
					// Products without them load the single product image instead.
					if(!Constants.productsToDisplay.get(position).getMultiImageUrl().equalsIgnoreCase("")) {
						Intent intent = new Intent(getActivity(),ImageFullSize.class);
						intent.putExtra("PRODUCTPOS", position);
						intent.putExtra("SELECTEDPOS", 0);
						startActivity(intent);
						getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
					}else{
						loadProductImage();
					}
				}
			});

			nestedScrollView.setSmoothScrollingEnabled(true);
			nestedScrollView.setNestedScrollingEnabled(true);

			try {
				Typeface myfont = Typeface.createFromAsset(UILApplication.getAppContext().getAssets(), AppProperty.fontStyle);

				prodItemCode.setTypeface(myfont);
				prodStock.setTypeface(myfont);
				prodQty.setTypeface(myfont);
				prodName.setTypeface(myfont);
				prodColor.setTypeface(myfont);
				mWatermarkTv.setTypeface(myfont);
				prodSize.setTypeface(myfont);
				prodPrice.setTypeface(myfont);
				prodBrand.setTypeface(myfont);
				prodSaleType.setTypeface(myfont);
				prodStyle.setTypeface(myfont);
				prodFabric.setTypeface(myfont);
				outofStockTv.setTypeface(myfont);
				prodSetOf.setTypeface(myfont);
				prodPacking.setTypeface(myfont);
				prodDescription.setTypeface(myfont);
				prodCategoryName.setTypeface(myfont);
				viewVideoTv.setTypeface(myfont);
				 GSTTv.setTypeface(myfont);
				 HSNTv.setTypeface(myfont);
				tv_title_category.setTypeface(myfont);
				tv_title3.setTypeface(myfont);
				tv_title1.setTypeface(myfont);
				tv_title6.setTypeface(myfont);
				tv_title2.setTypeface(myfont);
				tv_title5.setTypeface(myfont);
				tv_title4.setTypeface(myfont);
				tv_title7.setTypeface(myfont);
				tv_title8.setTypeface(myfont);
				tv_titlefabric.setTypeface(myfont);
				tv_title9.setTypeface(myfont);
				tv_title10.setTypeface(myfont);
				tv_title11.setTypeface(myfont);
				tv_title12.setTypeface(myfont);
				tv_titleSeller.setTypeface(myfont);
				tv_seller.setTypeface(myfont);
				tv_stock_title.setTypeface(myfont);

			} catch (Exception e) {
				e.printStackTrace();
			}

			final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
			final Product p = mProductList.get(position);

			if (ClientConfig.showPinterestView) {
				mShareDownloadLyt.setVisibility(View.VISIBLE);

				if (AppProperty.pinterest_share ) {

					mShareLyt.setVisibility(View.VISIBLE);
				}

				if (AppProperty.pinterest_download) {
					mDownloadLyt.setVisibility(View.VISIBLE);
				}

				// An attachment counts as absent when it or its id is null, the id is the text
				// "null" in any case, or the id is blank. In those cases the attachment button is
				// hidden.
				if (p.getAttachment() == null || p.getAttachment().getId()  == null ||   p.getAttachment().getId().equalsIgnoreCase("null")   || p.getAttachment().getId().trim().isEmpty() ) {
					mAttachmentLyt.setVisibility(View.GONE);
				} else {
					mAttachmentLyt.setVisibility(View.VISIBLE);
					mView_attachment_lyt.setVisibility(View.VISIBLE);
				}
			}
			
			if (AppProperty.pinterest_download) {
				mDownload_attachment_lyt.setVisibility(View.VISIBLE);
			}else {
				mDownload_attachment_lyt.setVisibility(View.GONE);
			}
			// Tapping the price opens the cart flow only when both the store option and the
			// enquiry option are 0.
			if(mStoreOption == 0){
				if(mEnquiryOption == 0){
					priceLyt.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							setOf = 1;
							replaceQty = false;
							selectedProductId = p.getProductId();

							String saleType = p.getSaleType();
							isSet = false;

							if(saleType.equalsIgnoreCase("All") || saleType.equalsIgnoreCase("Set") || saleType.equalsIgnoreCase("1")){
								isSet = true;
							}

							if(Constants.productData.get(p.getProductId()) != null){
								setOf = Constants.productData.get(p.getProductId()).size();
							}

							if (AppProperty.orderedCart.get(selectedProductId) != null) {
								showDialog();
							} else {
								showQuantitySelectorDialog();
							}
						}
					});
				}
			}

			mShareIv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					shareProduct(p);
				}
			});

			mDownloadIv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (wsObj.isOnline()) {
						new DownloadImageFromURL().execute(p.getImageURL(), "image");
					} else {
						wsObj.displayMessage(mTVDeliveryCharge, MessageList.msgNoInternetConn, 0);
					}

				}
			});

			mAttachmentIv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (wsObj.isOnline()) {
						// The download URL is built from the REST host, the merchant path and the
						// attachment id, and the server-side file name is passed on for saving.
						String attachmentUrl = ClientConfig.REST_HOSTNAME + ClientConfig.merchantPath + "/DownloadAttachment?attachmentId="+p.getAttachment().getId();
						new DownloadFileFromURL().execute(attachmentUrl, p.getAttachment().getFilename(), "attachment");
					} else {
						wsObj.displayMessage(mTVDeliveryCharge, MessageList.msgNoInternetConn, 0);
					}

				}
			});

			mFavouriteIv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {


					albumDialog(String.valueOf(p.getProductId()));
				}
			});
			// For one merchant path the watermark shows the buyer's name. It falls back to the
			// company name and then the phone, and stays unchanged if all are empty.
			if (ClientConfig.merchantPath.equalsIgnoreCase("ARHAM")) {
				mWatermarkTv.setVisibility(View.VISIBLE);
				mWatermarkTv.bringToFront();
				try {
				if (AppProperty.buyerName != null && !AppProperty.buyerName.equalsIgnoreCase("")) {

					mWatermarkTv.setText(AppProperty.buyerName );
				} else if (AppProperty.buyercompanyName != null && !AppProperty.buyercompanyName.equalsIgnoreCase(""))
					mWatermarkTv.setText(AppProperty.buyercompanyName);
				else if (AppProperty.buyerphone != null && !AppProperty.buyerphone.equalsIgnoreCase(""))
					mWatermarkTv.setText( AppProperty.buyerphone);
				}catch (Exception e){
					e.printStackTrace();
				}
			}

			if (ClientConfig.merchantPath.equalsIgnoreCase("HARAAUTOSPARES")) {
				mWatermarkTv.setVisibility(View.VISIBLE);
				mWatermarkTv.bringToFront();
				mWatermarkTv.setText(getString(R.string.watermark_text));
			}
			try {
				// Seller lists are keyed by product name. Without an entry the whole seller row is
				// hidden, and the change button appears only when more than one seller exists.
				if (AppProperty.sellersForProduct.get(p.getName()) == null) {
					tv_seller.setVisibility(View.GONE);
					tv_titleSeller.setVisibility(View.GONE);
					btnchangeSeller.setVisibility(View.GONE);
					tableRowSeller.setVisibility(View.GONE);
				}else {
                    if (ClientConfig.hideSellerInfo) {
                        tv_seller.setVisibility(View.GONE);
                        tv_titleSeller.setVisibility(View.GONE);
                        btnchangeSeller.setVisibility(View.GONE);
                    } else {
                        try {
                            tableRowSeller.setVisibility(View.VISIBLE);
                            tv_seller.setText(p.getSellerName().trim());
                            tv_seller.setVisibility(View.VISIBLE);
                            tv_titleSeller.setVisibility(View.VISIBLE);

                            if (AppProperty.sellersForProduct.get(p.getName()).size() > 1) {
                                btnchangeSeller.setVisibility(View.VISIBLE);
                            } else {
                                btnchangeSeller.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            tv_seller.setVisibility(View.GONE);
                            tv_titleSeller.setVisibility(View.GONE);
                            btnchangeSeller.setVisibility(View.GONE);
                        }
                    }
				}

				// This runs after the seller-visibility rules above, so a non-empty seller company
				// name re-shows the seller row even when seller info was hidden.
				if(UILApplication.getAppFeatures().isShow_seller_name()){
					if(p.getSellerCompanyName() != null && !p.getSellerCompanyName().isEmpty()){
						tv_seller.setText(p.getSellerCompanyName().trim());
						tv_seller.setVisibility(View.VISIBLE);
						tv_titleSeller.setVisibility(View.VISIBLE);
						tableRowSeller.setVisibility(View.VISIBLE);
					}
				}

				btnchangeSeller.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showSellerSelection(position);
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// For one merchant path the video is offered as a text link instead of a thumbnail
				// built from the video URL.
				if ((p.getVideoUrl() != null) && !p.getVideoUrl().equalsIgnoreCase("")) {
					if (!ClientConfig.merchantPath.equalsIgnoreCase("PHOTOGIFTSEXPRESS")) {
						imageLoader.displayImage(Util.getYoutubeThumnail(p.getVideoUrl()), video_link, options);
						video_link_layout.setVisibility(View.VISIBLE);
					} else {
						viewVideoTv.setVisibility(View.VISIBLE);
					}
				} else {
					video_link_layout.setVisibility(View.GONE);
					viewVideoTv.setVisibility(View.GONE);
				}

				if (!ClientConfig.applyTax){
					tableGST.setVisibility(View.GONE);
				}else{
					if ((p.getGST() == null) || p.getGST().equalsIgnoreCase("") ) {
						tableGST.setVisibility(View.GONE);
					} else {
						// GST gets an "inclusive" suffix only when GST is deducted at order
						// creation and the inclusive-message feature is on.
						if (AppProperty.DEDUCT_GST_WHILE_CREATING_ORDER && Util.hasFeatureShow(getString(R.string.show_inclusive_message))) {
							GSTTv.setText(String.format("%s %s", p.getGST(), getString(R.string.inclusive)));
						} else {
							GSTTv.setText(p.getGST());
						}

						tableGST.setVisibility(View.VISIBLE);

					}
				}
				if ((p.getHSNCode() == null) || p.getHSNCode().equalsIgnoreCase("") ) {
					tableHsn.setVisibility(View.GONE);
				}else{
					HSNTv.setText(p.getHSNCode());
					tableHsn.setVisibility(View.VISIBLE);
				}

				video_link.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Util.performForLink(p.getVideoUrl(), getActivity());
					}
				});
				viewVideoTv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Util.performForLink(p.getVideoUrl(), getActivity());
					}
				});

				if (!p.getItemCode().equals("")) {
					tableRowItemCode.setVisibility(View.VISIBLE);
					prodItemCode.setText(p.getItemCode());
				} else {
					tableRowItemCode.setVisibility(View.GONE);
				}
				prodQty.setText(p.getProductQty());
				prodName.setText(p.getName());

				// For one merchant path the ordered-quantity row appears only for products with
				// more than one variant.
				if (ClientConfig.merchantPath.equalsIgnoreCase("PHOTOGIFTSEXPRESS")) {
					if (Constants.productData.get(p.getProductId()) != null && Constants.productData.get(p.getProductId()).size() > 1) {
						orderedQtyLyt.setVisibility(View.VISIBLE);
					} else {
						orderedQtyLyt.setVisibility(View.GONE);
					}
				}

				if (!p.getBrand().equals("")) {
					tableRowBrand.setVisibility(View.VISIBLE);
					prodBrand.setText(p.getBrand());

				} else {
					tableRowBrand.setVisibility(View.GONE);
				}

				// For one merchant path the size row is replaced by unit, minimum quantity,
				// multiplexer and video rows, and a 0 hides the matching row.
				if (ClientConfig.merchantPath.equalsIgnoreCase("OMMOULDING")) {
					sizeLyt.setVisibility(View.GONE);
					mPerroundTv.setText(String.valueOf(p.getPerRound()));

					if (Constants.productData.get(p.getProductId()) != null) {
						if (Constants.productData.get(p.getProductId()).size() == 1) {
							String sizeUnit = Constants.productData.get(p.getProductId()).get(0).getSizeUnit();
							String sizeUnitValue = Constants.productData.get(p.getProductId()).get(0).getSizeUnitValue();

							if ((sizeUnit != null && !sizeUnit.equals("")) || (sizeUnitValue != null && !sizeUnitValue.equals(""))) {
								mTableUnit.setVisibility(View.VISIBLE);
								// Value and unit are joined without a space, for example "6" and
								// "ft" give "6ft".
								mUnitTv.setText(String.format("%s%s", sizeUnitValue, sizeUnit));
							} else {
								mTableUnit.setVisibility(View.GONE);
							}
						}
					} else {
						mTableUnit.setVisibility(View.GONE);
					}

					if (p.getMinQuantity() == 0) {
						mTableMinQty.setVisibility(View.GONE);
					} else {
						mTableMinQty.setVisibility(View.VISIBLE);
						mMinQtyTv.setText(String.valueOf(p.getMinQuantity()));
					}

					if (p.getMultiplexer() == 0) {
						mTableMultiPlexer.setVisibility(View.GONE);
					} else {
						mTableMultiPlexer.setVisibility(View.VISIBLE);
						mMultiPlexerTv.setText(String.valueOf(p.getMultiplexer()));
					}

					if (p.getVideoUrl().isEmpty()) {
						mTableVideoUrl.setVisibility(View.GONE);
					} else {
						mTableVideoUrl.setVisibility(View.VISIBLE);
						mVideoUrlTv.setText(String.valueOf(p.getVideoUrl()));
					}
				}

				if (ClientConfig.showsaleType) {
					if (!(p.getSaleType().equals(""))) {
						tableRowSaleType.setVisibility(View.VISIBLE);
						prodSaleType.setText(p.getSaleType());
					} else {
						tableRowSaleType.setVisibility(View.GONE);
					}
				} else {
					tableRowSaleType.setVisibility(View.GONE);
				}

				if (!p.getStyle().equals("")) {
					tableRowStyle.setVisibility(View.VISIBLE);
					prodStyle.setText(p.getStyle());
				} else {
					tableRowStyle.setVisibility(View.GONE);
				}
				if (!p.getFabric().equals("")) {
					tableRowFabricLyt.setVisibility(View.VISIBLE);
					prodFabric.setText(p.getFabric());
				} else {
					tableRowFabricLyt.setVisibility(View.GONE);
				}
				//-------------------
				try {
					final String url = mProductList.get(position).getMultiImageUrl();


					if (url.equalsIgnoreCase("")) {
						layout_parent_vertical.setVisibility(View.GONE);
						layout_parent_vertical_right.setVisibility(View.GONE);
						layout_parent.setVisibility(View.GONE);
					} else {
						// multiImageUrl is a comma-separated list of relative paths, each prefixed
						// with files host + merchant path + "/". Slot 1 always shows the main
						// product image and slots 2 to 6 show up to five extras. Any extras after
						// the fifth are ignored, and the vertical strip only has main + first two.
						// Example: "a.jpg,b.jpg" fills slot 1 = main, slot 2 = .../a.jpg, slot 3 =
						// .../b.jpg.
						final String url_list[] = url.split(",");
						String fullPath = ClientConfig.FILES_HOSTNAME + ClientConfig.merchantPath + "/";

						try {
							if (url_list.length > 0) {
								layout_parent.setVisibility(View.VISIBLE);
								layout_parent_vertical.setVisibility(View.GONE);
								layout_parent_vertical_right.setVisibility(View.GONE);
							} else {
								// Reached when the string holds only commas: ",,".split(",")
								// yields an empty array, so no thumbnails are shown.
								layout_parent.setVisibility(View.GONE);
								layout_parent_vertical.setVisibility(View.GONE);
								layout_parent_vertical_right.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						    /*Display first image*/

						for (int i = 0; i < url_list.length; i++) {
							if (i == 0) {
								linearLayout1.setVisibility(View.VISIBLE);
								toplinearLayout.setVisibility(View.VISIBLE);

								imageLoader.displayImage(p.getImageURL(), image_multi1, options); //SET PRODUCT MAIN IMAGE
								imageLoader.displayImage(p.getImageURL(), image_multiv1, options); //SET PRODUCT MAIN IMAGE

								// A thumbnail's tag holds the URL its click handler loads into the
								// main image. Tags are set only for slots that receive an image,
								// and only those slots are made visible.
								image_multi1.setTag(p.getImageURL());
								image_multiv1.setTag(p.getImageURL());

								linearLayout2.setVisibility(View.VISIBLE);
								toplinearLayout2.setVisibility(View.VISIBLE);

								imageLoader.displayImage(fullPath + url_list[i], image_multi2, options);
								imageLoader.displayImage(fullPath + url_list[i], image_multiv2, options);

								image_multi2.setTag(fullPath + url_list[i]);
								image_multiv2.setTag(fullPath + url_list[i]);

								/*Change background of linearLayout*/
								linearLayout1.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background_selected));
								linearLayout2.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));

								linearLayout3.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));

								linearLayout4.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));
								linearLayout5.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));
								linearLayout6.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.multi_image_background));

							} else if (i == 1) {
								linearLayout3.setVisibility(View.VISIBLE);
								toplinearLayout3.setVisibility(View.VISIBLE);
								imageLoader.displayImage(fullPath + url_list[i], image_multi3, options);
								imageLoader.displayImage(fullPath + url_list[i], image_multiv3, options);
								image_multi3.setTag(fullPath + url_list[i]);
								image_multiv3.setTag(fullPath + url_list[i]);

							} else if (i == 2) {
								linearLayout4.setVisibility(View.VISIBLE);
								imageLoader.displayImage(fullPath + url_list[i], image_multi4, options);
								image_multi4.setTag(fullPath + url_list[i]);
							} else if (i == 3) {
								linearLayout5.setVisibility(View.VISIBLE);
								imageLoader.displayImage(fullPath + url_list[i], image_multi5, options);
								image_multi5.setTag(fullPath + url_list[i]);
							} else if (i == 4) {
								linearLayout6.setVisibility(View.VISIBLE);
								imageLoader.displayImage(fullPath + url_list[i], image_multi6, options);
								image_multi6.setTag(fullPath + url_list[i]);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					// The set-of count is shown only for sale type "1" with more than one variant,
					// for example 4 variants shows "4".
					if (p.getSaleType().equals("1") && Constants.productData.get(p.getProductId()) != null && Constants.productData.get(p.getProductId()).size() > 1) {
						prodSetOf.setText(String.format("%d", Constants.productData.get(p.getProductId()).size()));
						tableRowSetOf.setVisibility(View.VISIBLE);
					} else {
						tableRowSetOf.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					tableRowSetOf.setVisibility(View.GONE);
				}

				// A packing value of "0" is treated like an empty one.
				if ((p.getPacking().equals("")) || (p.getPacking().equals("0"))) {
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
					// The plain-text setText above is replaced here by the HTML-parsed text, so
					// any markup in the description is rendered.
					Spanned result = Html.fromHtml(p.getDescription());
					prodDescription.setText(result);
				}

				prodCategoryName.setText(p.getCategory());
				sizeLyt.setVisibility(View.GONE);

				// Without variant data, size, colour and stock are hidden. Price is set INVISIBLE,
				// so the table keeps its layout.
				if (Constants.productData.get(p.getProductId()) == null) {
					sizeLyt.setVisibility(View.GONE);
					colorLyt.setVisibility(View.GONE);
					priceLyt.setVisibility(View.INVISIBLE);
					tableRowStock.setVisibility(View.GONE);
				} else {
					// Size
					if (Constants.productData.get(p.getProductId()).size() == 1) {
						String sizeUnit = Constants.productData.get(p.getProductId()).get(0).getSizeUnit();
						String sizeUnitValue = Constants.productData.get(p.getProductId()).get(0).getSizeUnitValue();
						// A single variant shows its own size value and unit, for example "500"
						// and "ml" give "500 ml". The row is hidden only when both are null or
						// empty.
						if((sizeUnit == null || sizeUnit.equals("")) && (sizeUnitValue == null || sizeUnitValue.equals("")  ))
							sizeLyt.setVisibility(View.GONE);
						else {
							if (!Util.hasFeatureShow(UILApplication.getAppContext().getString(R.string.show_size_color_checkbox))) {
								sizeLyt.setVisibility(View.VISIBLE);
								sizeScrollLyt.setVisibility(View.GONE);
							}
							else {
								sizeScrollLyt.setVisibility(View.VISIBLE);
								addMultiSizeField(p.getAvlSizes());
								sizeLyt.setVisibility(View.GONE);
							}
							prodSize.setText(String.format("%s %s", sizeUnitValue, sizeUnit));
						}
					} else if (AppProperty.orderedCart.get(p.getProductId()) != null) {
						if (p.getSelSize() != null && !p.getSelSize().equals("")) {
							tv_title5.setText("Sel Size");
							prodSize.setText(p.getSelSize());
							if (!Util.hasFeatureShow(UILApplication.getAppContext().getString(R.string.show_size_color_checkbox))) {
								sizeLyt.setVisibility(View.VISIBLE);
								sizeScrollLyt.setVisibility(View.GONE);
							}
							else {
								sizeScrollLyt.setVisibility(View.VISIBLE);
								addMultiSizeField(p.getAvlSizes());
								sizeLyt.setVisibility(View.GONE);
							}
						} else
							sizeLyt.setVisibility(View.GONE);
					} else {
						String avlSizes = p.getAvlSizes();
						if (avlSizes == null) {
							sizeLyt.setVisibility(View.GONE);
						} else if (avlSizes.trim().replaceAll(" ", "").trim().replaceAll("\\|", "").trim().isEmpty()) {
							sizeLyt.setVisibility(View.GONE);
						} else {
							tv_title5.setText("Avl Size");
							prodSize.setText(p.getAvlSizes());
							if (ClientConfig.merchantPath.equalsIgnoreCase("GOGLOW")) {
								sizeLyt.setVisibility(View.VISIBLE);
								sizeScrollLyt.setVisibility(View.GONE);
							} else {
								if (Util.hasFeatureShow(UILApplication.getAppContext().getString(R.string.show_size_color_checkbox))) {
									addMultiSizeField(p.getAvlSizes());
									sizeScrollLyt.setVisibility(View.VISIBLE);
									sizeLyt.setVisibility(View.GONE);
								}
								sizeLyt.setVisibility(View.GONE);
							}
						}
					}

					// Color
					if (Constants.productData.get(p.getProductId()).size() == 1) {

						String color = Constants.productData.get(p.getProductId()).get(0).getColor();

						if (color != null && !color.equals("")) {
							colorLyt.setVisibility(View.VISIBLE);
							prodColor.setText(color);
						} else {
							colorLyt.setVisibility(View.GONE);
						}
					} else if (AppProperty.orderedCart.get(p.getProductId()) != null) {
						if (p.getSelColor() != null && !p.getSelColor().equals("")) {
							colorLyt.setVisibility(View.VISIBLE);
							tv_title3.setText("Sel Color");
							prodColor.setText(p.getSelColor());
						} else {
							colorLyt.setVisibility(View.GONE);
						}
					} else {
						String avlColors = p.getAvlColors();
						if(avlColors == null){
							colorLyt.setVisibility(View.GONE);
						}
						else if (avlColors.trim().replaceAll(" ", "").trim().replaceAll("\\|","").trim().isEmpty()) {
							colorLyt.setVisibility(View.GONE);
						}
						else {
							if (ClientConfig.merchantPath.equalsIgnoreCase("GOGLOW")) {
								colorLyt.setVisibility(View.VISIBLE);
							} else {
								colorLyt.setVisibility(View.GONE);
							}
							tv_title3.setText("Avl Color");
							prodColor.setText(p.getAvlColors());
						}
					}

					// Price
					priceLyt.setVisibility(View.INVISIBLE);
					// With several variants, "Multiple" shows the first variant's price followed
					// by a green "More". An empty priceToShow hides the price. Any other value is
					// shown as given, with a currency prefix.
					if (Constants.productData.get(p.getProductId()).size() != 1) {
						String priceToShow = p.getPriceToShow();
						String sizeUnit1 = Constants.productData.get(p.getProductId()).get(0).getSizeUnit();

						if (priceToShow.equalsIgnoreCase("Multiple")) {
							priceLyt.setVisibility(View.VISIBLE);
							String priceStr = Util.formater.format(Constants.productData.get(p.getProductId()).get(0).getPrice1());
							// Zero is detected on the formatted text, so these literals must match
							// what Util.formater produces for a zero price.
							if(priceStr.trim().equals("") || priceStr.equals("0") || priceStr.equals("0.0") || priceStr.equals("0.00")) {
								priceLyt.setVisibility(View.INVISIBLE);
							}
							else{
								prodPrice.setText(Html.fromHtml(mCurrency + priceStr + " <font color='#32CD32'>More</font>"));
							}
						} else if (priceToShow.equals("")) {
							priceLyt.setVisibility(View.INVISIBLE);
						} else {
							// For one merchant path the size unit is appended. Example: "250" with
							// unit "ft" becomes "250 / ft", shown after the currency.
							if (ClientConfig.merchantPath.equalsIgnoreCase("OMMOULDING") && !sizeUnit1.isEmpty()) {
								priceToShow = String.format("%s / %s", priceToShow, sizeUnit1);
							}

							prodPrice.setText(mCurrency + priceToShow);
							priceLyt.setVisibility(View.VISIBLE);
						}
					} else {
						// A single variant always shows its own formatted price1 instead of the
						// product's priceToShow.
						String priceStr = Util.formater.format(Constants.productData.get(p.getProductId()).get(0).getPrice1());
						String sizeUnit = Constants.productData.get(p.getProductId()).get(0).getSizeUnit();

						if (priceStr.trim().equals("") || priceStr.equals("0") || priceStr.equals("0.0") || priceStr.equals("0.00")) {
							priceLyt.setVisibility(View.INVISIBLE);
						} else {
							priceLyt.setVisibility(View.VISIBLE);
							if (ClientConfig.merchantPath.equalsIgnoreCase("OMMOULDING") && !sizeUnit.isEmpty()) {
								priceStr = String.format("%s / %s", priceStr, sizeUnit);
							}
							prodPrice.setText(String.format("%s%s", mCurrency, priceStr));
						}
					}

					// Stock
					if (!AppProperty.buyerStockVisibility.equalsIgnoreCase("true")) {
						tableRowStock.setVisibility(View.GONE);
					} else if (!ClientConfig.enablestockModule) {
						// Without the stock module the stock is shown as a truncated int, for
						// example 12.7 shows "12".
						prodStock.setText(String.valueOf((int) Constants.productData.get(p.getProductId()).get(0).getAvailableStock()));
						tableRowStock.setVisibility(View.VISIBLE);
					} else {
						double availableStock = Constants.productData.get(p.getProductId()).get(0).getAvailableStock();
						if (!UILApplication.getAppFeatures().isShow_stock_thumbnail()) {
							prodStock.setVisibility(View.VISIBLE);
							productStockThumnail.setVisibility(View.GONE);
						} else {
							// With the stock thumbnail feature, showStockIn "qty" shows the number
							// and any other value shows the coloured thumbnail. Both get their
							// colour from setStockTextColor.
							if (AppProperty.showStockIn.equalsIgnoreCase("qty")) {
								prodStock.setVisibility(View.VISIBLE);
								productStockThumnail.setVisibility(View.GONE);
							} else {
								productStockThumnail.setVisibility(View.VISIBLE);
								prodStock.setVisibility(View.GONE);
							}
							setStockTextColor(availableStock, productStockThumnail, prodStock);
						}
						try {
							// When stock is to be shown only below the warning level, a limit of 5
							// shows the row for a stock of 3 and hides it for a stock of 8. The
							// comparison is inclusive, so a stock of 5 is also shown.
							if (Constants.productsToDisplay.get(position).isShowStockOnlyBelowWarning()) {
								if (availableStock <= Constants.productData.get(p.getProductId()).get(0).getStockLimitWarning()) {
									tableRowStock.setVisibility(View.VISIBLE);
									prodStock.setText(String.valueOf((int) availableStock));
								} else {
									tableRowStock.setVisibility(View.GONE);
								}
							} else {
								prodStock.setText(String.valueOf((int) availableStock));
								tableRowStock.setVisibility(View.VISIBLE);
							}
						} catch (Exception e) {
							tableRowStock.setVisibility(View.GONE);
							e.printStackTrace();
						}
					}

					// This runs after the GST, HSN and stock rows are decided so it can override
					// them. It applies to configured hidden categories or any selected category
					// whose name contains the catalogue string.
					if (ClientConfig.categories_hide.contains(AppProperty.selCat.toLowerCase().toLowerCase())
							|| AppProperty.selCat.toLowerCase().contains(getString(R.string.catalogue).toLowerCase())
					) {
						orderedQtyLyt.setVisibility(View.GONE);
						tableGST.setVisibility(View.GONE);
						tableHsn.setVisibility(View.GONE);
						tableRowStock.setVisibility(View.GONE);
					}

					if (ClientConfig.enablestockModule) {
						// The out-of-stock label appears only with the stock module on, and only
						// when the first variant's stock is 0 or below.
						if (Constants.productData.get(p.getProductId()).get(0).getAvailableStock() <= 0.0) {
							outofStockTv.setText(getString(R.string.out_of_stock));
							outofStockTv.setVisibility(View.VISIBLE);
						} else {
							outofStockTv.setVisibility(View.GONE);
						}
					} else {
						outofStockTv.setVisibility(View.GONE);
					}

					// Hide the price row when no real price is shown
					String shownPrice = prodPrice.getText().toString().trim();
					// This final check decides the price row, overriding the visibility set by the
					// branches above. The row is shown only when prices are enabled and the text
					// is more than a bare currency symbol or a zero. Example: mCurrency + ""
					// leaves just the symbol, so the row is hidden. INVISIBLE keeps the row's
					// space in the table.
					if (AppProperty.showPrice
							&& !shownPrice.equalsIgnoreCase(getString(R.string.Rs))
							&& !shownPrice.equalsIgnoreCase(getString(R.string.USD))
							&& !shownPrice.equalsIgnoreCase("")
							&& !shownPrice.equalsIgnoreCase("0")
							&& !shownPrice.equalsIgnoreCase("0.0")
							&& !shownPrice.equalsIgnoreCase("0.00")) {
						priceLyt.setVisibility(View.VISIBLE);
					} else {
						priceLyt.setVisibility(View.INVISIBLE);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// When showGridImage is off, the app bar holding the main image is hidden and no image
			// is loaded. The spinner is visible only while the load is running.
			if (ClientConfig.showGridImage) {
				mAppBarLayout.setVisibility(View.VISIBLE);
				imageLoader.displayImage(p.getImageURL(), imageView, options, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						if (spinner != null) {
							spinner.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						if (spinner != null) {
							spinner.setVisibility(View.GONE);
						}
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if (spinner != null) {
							spinner.setVisibility(View.GONE);
						}
					}
				});
			} else {
				mAppBarLayout.setVisibility(View.GONE);
			}
			// This is the position of the page instantiated last. Because neighbour pages are
			// built ahead of time, it can differ from pager.getCurrentItem().
			currpos = position;

			try {
				// The page is inserted at index 0 of the pager container. A failing add is caught,
				// so the page object is still returned.
				view.addView(imageLayout, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				String additionalDetails = p.getAdditionalDetails();

				if (p.getAdditionalDetails() != null) {
					// Three merchant paths use the alternate detail parsers and also show the
					// variant-level details at mDataPosition. Any index or parse failure is
					// caught, so the page still builds.
					if (ClientConfig.merchantPath.equalsIgnoreCase("PhilaArt")
							|| ClientConfig.merchantPath.equalsIgnoreCase("HARAAUTOSPARES")
							|| ClientConfig.merchantPath.equalsIgnoreCase("PHOTOEXPRESS")) {
						try {
							additionalDetailsFila(additionalDetails);
						} catch (Exception e) {
							e.printStackTrace();
						}

						String additionalDataDetails = null;
						try {
							if (Constants.productData.get(p.getProductId()) != null
									&& Constants.productData.get(p.getProductId()).get(mDataPosition) != null) {
								additionalDataDetails = Constants.productData.get(p.getProductId()).get(mDataPosition).getAdditionalDetails();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (additionalDataDetails != null && !additionalDataDetails.isEmpty()) {
							try {
								additionalDataDetailsFila(additionalDataDetails);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						try {
							additionalDetails(additionalDetails);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					tableAdditionalDetails.setVisibility(View.GONE);
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}

			// The variant strip is shown only for more than one variant. The adapter gets a new
			// ArrayList copy, so later changes to that list do not touch Constants.productData.
			if (Constants.productData.get(p.getProductId()) != null) {
				if (Constants.productData.get(p.getProductId()).size() > 1) {
					tempProductInfo = new ArrayList<>(Constants.productData.get(p.getProductId()));
					multiSizeAdapter.setData(tempProductInfo);
					mMultiProductLayout.setVisibility(View.VISIBLE);
				} else {
					if (Constants.productData.get(p.getProductId()).size() == 1) {
						String additionalDetails1 = Constants.productData.get(p.getProductId()).get(0).getAdditionalDetails();
						// A single variant's own additional details fill the data table. For one
						// merchant path the table is made visible without being filled here.
						if (Constants.productData.get(p.getProductId()).size() == 1 && additionalDetails1 != null && !additionalDetails1.isEmpty()) {
							tableAdditionalDetailsData.setVisibility(View.VISIBLE);


							if (!ClientConfig.merchantPath.equalsIgnoreCase("PhilaArt")) {
								try {
									additionalDataDetails(additionalDetails1);
								} catch (Exception e) {
									try {
										e.printStackTrace();
									} catch (Exception ex) {
										ex.printStackTrace();
									}
								}
							}

						} else {
							tableAdditionalDetailsData.setVisibility(View.GONE);
						}
					}

					mMultiProductLayout.setVisibility(View.GONE);
				}
			} else {
				mMultiProductLayout.setVisibility(View.GONE);
			}

			// When the bottom size/colour feature is off, this hides the variant strip whatever
			// was decided above.
			if (!Util.hasFeature(getString(R.string.show_size_color_bottom_lyt))) {
				mMultiProductLayout.setVisibility(View.GONE);
			}

			return imageLayout;
		}


		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes the ViewPager drop and rebuild every page on each
			// notifyDataSetChanged, so instantiateItem runs again and picks up the current cart,
			// seller and price state. Returning POSITION_UNCHANGED would leave stale pages on
			// screen.
			return PagerAdapter.POSITION_NONE;
		}


		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so the view and the key object are the
			// same.
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, and restoreState ignores what it gets, so pages are always
			// rebuilt from current data.
			return null;
		}
	}

	/**
	 * This dialog is built on MainActivity.activity and calls back through the static
	 * imagePagerFragment, so both must be set while it is showing.
	 */
	public static class MyAlertDialogFragment extends DialogFragment {
		/**
		 * The title is a string resource id kept in the arguments, so it is still there if the
		 * dialog is recreated.
		 */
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

			AlertDialog.Builder builder;
			// Lollipop and later use the Material light dialog theme. Older versions use the
			// activity's default theme.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				builder = new AlertDialog.Builder(MainActivity.activity, android.R.style.Theme_Material_Light_Dialog);
			} else {
				builder = new AlertDialog.Builder(MainActivity.activity);
			}

			return builder.setIcon(R.drawable.c_alert).setTitle(title)
					.setMessage("Item Exists in Cart")
					.setPositiveButton(R.string.replaceqty,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									// Replace mode is set before the selector opens, so the chosen
									// quantity overwrites the cart entry instead of adding to it.
									replaceQty = true;
									imagePagerFragment.showQuantitySelectorDialog();
								}
							}
					)
					.setNegativeButton(R.string.Cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									imagePagerFragment.doNegativeClick();
								}
							}
					)
					.create();
		}
	}
}
