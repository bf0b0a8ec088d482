package com.milalor.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pellaro.caching.DatabaseHelper;
import com.pellaro.customlistviewswipe.ItemRow;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.Cart;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.Constants;
import com.pellaro.dclist.MessageList;
import com.pellaro.dclist.OrderedCart;
import com.pellaro.dclist.Product;
import com.pellaro.dclist.ProductData;
import com.pellaro.dclist.QuoteDetails;
import com.pellaro.digitalcatalogue.UILApplication;
import com.pellaro.digitalcatalogue.WebServices;
import com.pellaro.digitalcatalogue.fragment.QueryCartFragment;
import com.pellaro.mmc.R;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("DefaultLocale")
public class CommonUtils {

	private static String taxType="NOTAX";
	static ImageLoader imageLoader = ImageLoader.getInstance();
	static DisplayImageOptions options,thumbOptions;

	static Dialog promoDialog;
	static ViewPager promoViewPager;
	static PromoAdapterProductData promoAdapterProductData;


    /**
     * Replaces any existing OrderedCart for this product, then updates the cart row if isPresent
     * is true, otherwise appends a new row to both cart lists and the database, and finally
     * recomputes the cart totals from every ordered cart.
     */
    public static void addProductToCartforInstaCart(int quantity, float amount, int productId, boolean isPresent, String note, String department, double netWeight, double grossWeight, double pieces, String option, String orderFormPrice, String foodType) {
        OrderedCart ordCart = null;
        ordCart = new OrderedCart(AppProperty.productInfo.get(productId), taxType);
        // The entry is put before the branch, so the totals loop below always sees this product's
        // cart, in both branches.
        AppProperty.orderedCart.put(productId, ordCart);
        if (isPresent) {
            try {
                db.updateData(String.format("%d", productId), quantity,  AppProperty.productInfo.get(productId));
                // Only the first row with this product id is updated; the break stops at that row.
                for (int i = 0; i < QueryCartFragment.itemData.size(); i++) {
                    if (QueryCartFragment.itemData.get(i).getItemId() == productId) {
                        QueryCartFragment.itemData.get(i).setItemColor("");
                        QueryCartFragment.itemData.get(i).setItemQty(String.format("%d", quantity));
                        QueryCartFragment.itemData.get(i).setItemAmount(String.format("%s", Util.formater.format(amount)));
                        QueryCartFragment.itemData.get(i).setItemUnit("");
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            String productName = Constants.sparseProductsforInstaCart.get(productId).getName();
            String productCode = Constants.sparseProductsforInstaCart.get(productId).getItemCode();
            String imageURL = Constants.sparseProductsforInstaCart.get(productId).getImageURL();
            String shippingCharge = String.valueOf(Constants.sparseProductsforInstaCart.get(productId).getPerRoundCharges());
            String style = String.valueOf(Constants.sparseProductsforInstaCart.get(productId).getStyle());
            String additionalDetails = String.valueOf(Constants.sparseProductsforInstaCart.get(productId).getAdditionalDetails());
            String brand = String.valueOf(Constants.sparseProductsforInstaCart.get(productId).getBrand());
            String gst = String.valueOf(Constants.sparseProductsforInstaCart.get(productId).getGST());
            String hsnCode = String.valueOf(Constants.sparseProductsforInstaCart.get(productId).getHSNCode());
            String priceToShow = String.valueOf(Constants.sparseProductsforInstaCart.get(productId).getPriceToShow());
            // The order form price replaces the product price unless it is empty or "0"
            String itemRate;
            if (Util.hasFeatureShow(UILApplication.getAppContext().getString(R.string.show_order_form_price))
                    && !orderFormPrice.isEmpty()) {
                itemRate = orderFormPrice;
                if (orderFormPrice.equalsIgnoreCase("0")) {
                    itemRate = priceToShow;
                }
            } else {
                itemRate = priceToShow;
            }
            String packing = Constants.sparseProductsforInstaCart.get(productId).getPacking();

            ItemRow InstaCartData = new ItemRow();
            InstaCartData.setItemName(productName);
            InstaCartData.setItemCode(productCode);
            // With several carts, colour, size and unit differ between them, so the row leaves
            // those fields blank.
            if (ordCart.getCarts().size() > 1) {
                InstaCartData.setItemColor("");
                InstaCartData.setItemSize("");
                InstaCartData.setItemUnit("");
            } else {
                InstaCartData.setItemColor(ordCart.getCarts().get(0).getCartColor());
                InstaCartData.setItemSize(ordCart.getCarts().get(0).getCartSizeUnitValue());
                InstaCartData.setItemUnit(ordCart.getCarts().get(0).getCartSizeUnit());
            }
            InstaCartData.setDepartment(department);
            InstaCartData.setItemId(productId);
            InstaCartData.setItemQty(String.format("%d", quantity));
            InstaCartData.setItemAmount(String.format("%s", Util.formater.format(amount)));
            InstaCartData.setItemUnit("");
            InstaCartData.setUrl(imageURL);
            if (ClientConfig.merchantPath.equalsIgnoreCase("PHOTOEXPRESS")) {
                if (AppProperty.arrayImageToShow != null && AppProperty.arrayImageToShow.size() > 0) {
                    InstaCartData.setCustomImage("file://" + AppProperty.arrayImageToShow.get(0));
                }
            }
            InstaCartData.setShippingCharge(shippingCharge);
            InstaCartData.setStyle(style);
            InstaCartData.setAdditionalDetails(additionalDetails);
            InstaCartData.setBrand(brand);
            InstaCartData.setGST(gst);
            InstaCartData.setHSNCode(hsnCode);
            InstaCartData.setItemRate(itemRate);
            InstaCartData.setPacking(packing);
            InstaCartData.setNetWeight(String.valueOf(netWeight));
            InstaCartData.setGrossWeight(String.valueOf(grossWeight));
            InstaCartData.setPieces(String.valueOf(pieces));
            InstaCartData.setFoodType(String.valueOf(foodType));

            //add to instaCart
            QueryCartFragment.itemData.add(InstaCartData);
            AppProperty.nextaurantCartData.add(InstaCartData);
            db.addData(quantity, String.format("%d", productId), productName, productCode, department, imageURL, AppProperty.productInfo.get(productId), taxType, shippingCharge, style, brand, additionalDetails, gst, hsnCode, itemRate, quantity, grossWeight, pieces);
            Constants.sparseProductsforInstaCart.get(productId).setProductQty(String.format("%d", quantity));
        }
        // These two lookups may find no entry; the empty catches keep that from stopping the
        // totals below.
        try {
            Constants.productsnew.get(productId).setProductQty(String.format("%d", quantity));
        } catch (Exception e) {
        }
        try {
            Constants.productsToDisplay.get(currentItem).setProductQty(String.format("%d", quantity));
        } catch (Exception e) {
        }
        float total_amount = 0;
        int total_count = 0;
        // Display price/total item in cart;
        for (int i = 0; i < AppProperty.orderedCart.size(); i++) {
            int key = AppProperty.orderedCart.keyAt(i);
            OrderedCart tempCart = AppProperty.orderedCart.get(key);
            ArrayList<Cart> carts = tempCart.getCarts();
            for (Cart cart : carts) {
                // Blank or null prices are written back to the cart as "0.00", so later parses do
                // not fail on them.
                if (cart.getCartPrice1() == null || cart.getCartPrice1().equals("")) {
                    cart.setCartPrice1("0.00");
                }
                if (cart.getCartPrice2() == null || cart.getCartPrice2().equals("")) {
                    cart.setCartPrice2("0.00");
                }
                if (cart.getCartPrice3() == null || cart.getCartPrice3().equals("")) {
                    cart.setCartPrice3("0.00");
                }
                if (cart.getCartPrice4() == null || cart.getCartPrice4().equals("")) {
                    cart.setCartPrice4("0.00");
                }
                if (cart.getCartPrice5() == null || cart.getCartPrice5().equals("")) {
                    cart.setCartPrice5("0.00");
                }
                if (cart.getCartPrice6() == null || cart.getCartPrice6().equals("")) {
                    cart.setCartPrice6("0.00");
                }
                if (cart.getCartPrice7() == null || cart.getCartPrice7().equals("")) {
                    cart.setCartPrice7("0.00");
                }
                // Only the first price slot feeds the total; the others are only defaulted.
                String price = cart.getCartPrice1();
                if (price.equals("")) {
                    price = "0.00";

                }

                // Quantity counts packs of the packing size when packing amounts are shown
                int cartQTY = Integer.parseInt(cart.getCartQty());
				 // Keeps only the digits of the packing text. For example, packing "Box of 12"
				 // with quantity 3 and price "10.00" counts 36 items and adds 360 to the total.
				 String packing = cart.getPacking().replaceAll("[^0-9]","");
                if (UILApplication.getAppFeatures().isShow_packing_amount() && !packing.isEmpty()) {
                    cartQTY=cartQTY*Integer.parseInt(packing);
                    total_count = total_count + cartQTY;
				}
                else{
                    total_count = total_count + (cartQTY);
                }
                total_amount = total_amount + (cartQTY * Float.parseFloat(price));
            }
        }

        AppProperty.total_amount = String.format("%s", Util.formater.format(total_amount));
        AppProperty.total_count = String.format("%d", total_count);
        // Clears the per-item image customisation state once the item is in the cart, so it does
        // not carry over to the next product.
        AppProperty.loading_greetings_imagepath.clear();
        AppProperty.tempImageToPrint = null;
        AppProperty.customization_final = null;
        AppProperty.firstBitmap = null;


    }

	/**
	 * The display options are built once and shared by every later call. RGB_565 uses 2 bytes per
	 * pixel instead of 4, so there is no alpha.
	 */
	public static void loadImage(final ImageView iv, String url,
			final ProgressBar pb, final View v) {
		if (options == null) {
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.ic_error).showImageForEmptyUri(R.drawable.ic_error)
					.showImageOnFail(R.drawable.ic_error).cacheOnDisk(true)
					.cacheInMemory(true).considerExifParams(true)				
					.displayer(new FadeInBitmapDisplayer(300))
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}
		imageLoader.displayImage(url, iv, options,
				new SimpleImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						if (pb != null)
							pb.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						// Any failure type not listed leaves the message null.
						String message = null;
						switch (failReason.getType()) {
						case IO_ERROR:
							message = "Input/Output error";
							break;
						case DECODING_ERROR:
							message = "Image can't be decoded";
							break;
						case NETWORK_DENIED:
							message = "Downloads are denied";
							break;
						case OUT_OF_MEMORY:
							message = "Out Of Memory error";
							break;
						case UNKNOWN:
							message = "Unknown error";
							break;
						}
						// pb may be null; each callback checks it before toggling the spinner.
						wsObj.displayMessage(v, message, 1);
						if (pb != null)
							pb.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						if (pb != null)
							pb.setVisibility(View.GONE);
					}

				});
	}
	/**
	 * Thumbnails skip the memory cache and decode at a power-of-two sample size to save memory.
	 * Failures only hide the spinner and show no message.
	 */
	public static void loadImageThumb(final ImageView iv, String url,
			final ProgressBar pb) {
		if (thumbOptions == null) {
			thumbOptions = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.ic_error).showImageOnFail(R.drawable.ic_error)
					.cacheOnDisk(true)
					.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.displayer(new FadeInBitmapDisplayer(300)).build();
		}
		imageLoader.displayImage(url, iv, thumbOptions,
				new SimpleImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						if (pb != null)
							pb.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						if (pb != null)
							pb.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						if (pb != null)
							pb.setVisibility(View.GONE);
					}

		});
	}
	/**
	 * Looks in the memory cache only and returns null when the image is not held there.
	 */
	public static Bitmap getCacheBitmapImage(String imageUri) 
	{
		return imageLoader.getMemoryCache().get(imageUri);
	}
	/**
	 * Looks in the disk cache only and returns null when the image has not been stored there.
	 */
	public static File getCacheFileImage(String imageUri) 
	{
		return imageLoader.getDiskCache().get(imageUri);
	}

	/**
	 * Posts the toast to the UI thread, so this may be called from a background thread.
	 */
	public static void showMessageHandler(final String message, Activity currentActivity){

		currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MyToastMessage.displayMessage(0, message, Toast.LENGTH_SHORT, UILApplication.getAppContext());
			}
		});
	}
	public static void showSockerError(int duration, View v)
	{
		wsObj.displayMessage(v, MessageList.msgErrorinConn, duration);
	}
	
	/**
	 * Builds a new dialog, pager and adapter on every call and replaces the static ones.
	 */
	public static void initPromoDialog(Context context,
			ArrayList<ProductData> productsnew) {
		promoAdapterProductData = new PromoAdapterProductData(productsnew);
		promoDialog = new Dialog(context, R.style.PromoTheme);
		// The title must be removed before setContentView, or requestWindowFeature throws.
		promoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		promoDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		    WindowManager.LayoutParams.FLAG_FULLSCREEN);
		promoViewPager = new ViewPager(context);
		promoViewPager.setPageTransformer(true, new DepthPageTransformer());
		promoDialog.setContentView(promoViewPager);		
		WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
		wmlp.copyFrom(promoDialog.getWindow().getAttributes());
		wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		wmlp.height = WindowManager.LayoutParams.MATCH_PARENT;
		promoDialog.getWindow().setAttributes(wmlp);
		// The pager has layout params only after setContentView adds it to the dialog, and the
		// cast needs the parent to supply margin params. The margins are in raw pixels.
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) promoViewPager
				.getLayoutParams();
		mlp.topMargin = 70;
		mlp.bottomMargin = 70;
		mlp.leftMargin = 20;
		mlp.rightMargin = 20;
		promoViewPager.setLayoutParams(mlp);		
	}

	/**
	 * startFrom is a page index in the product's promo list. A non-numeric productId or a missing
	 * entry is caught and logged, and no dialog is shown.
	 */
	public static void showPromoDialog(int startFrom, Context context, String productId) 
	{

		try {
			ArrayList<ProductData> productData = new ArrayList<ProductData>();
			// Copies the list, so the adapter does not hold the list stored in
			// Constants.productData.
			productData.addAll(Constants.productData.get(Integer.parseInt(productId)));
			initPromoDialog(context, productData);
			promoAdapterProductData.refresh();			
			// The adapter must be set before setCurrentItem, or the page index has nothing to move
			// to.
			promoViewPager.setAdapter(promoAdapterProductData);
			promoViewPager.setCurrentItem(startFrom);		
			promoDialog.show();
		} catch (Exception e) {			
			e.printStackTrace();
		}

	}

	static DatabaseHelper db;

	static int currentItem=0;
	static WebServices wsObj = new WebServices();
	/**
	 * The delivery charge applies only when the cart total is strictly between 0 and
	 * deliveryChargeLimit; otherwise a zero charge is shown. A null tv makes this a no-op.
	 */
	public static void calculateDeliveryCharges(TextView tv) {
		try {
			if (ClientConfig.calculateDeliveryCharge) {
				float total_amount = Float.parseFloat(AppProperty.total_amount);
				if (total_amount > 0
						&& total_amount < ClientConfig.deliveryChargeLimit) {
					if (tv != null) {
						// The currency prefix is the Rs string for INR and code_sign for the
						// code_hash symbol. Every other currency uses the USD string.
						if (AppProperty.buyerCurrencySymbol
								.equalsIgnoreCase("INR")) {
							tv.setText(UILApplication.getAppContext().getString(R.string.Rs)
									+ String.format("%s",
											Util.formater
													.format(ClientConfig.deliveryCharge)));

						} else if (AppProperty.buyerCurrencySymbol.equalsIgnoreCase(UILApplication.getAppContext().getString(R.string.code_hash)
								)){
							tv.setText(UILApplication.getAppContext().getString(R.string.code_sign)
									+ String.format("%s", Util.formater
											.format(ClientConfig.deliveryCharge)));
						} else 
						{  //with other currency of dollar
							tv.setText(UILApplication.getAppContext().getString(R.string.USD)
									+ String.format("%s", Util.formater
											.format(ClientConfig.deliveryCharge)));
						}
					}
				} else {
					if (tv != null) {
						if (AppProperty.buyerCurrencySymbol
								.equalsIgnoreCase("INR")) {
							tv.setText(UILApplication.getAppContext().getString(R.string.Rs) +"0");
						} else if (AppProperty.buyerCurrencySymbol.equalsIgnoreCase(UILApplication.getAppContext().getString(R.string.code_hash))) {
							tv.setText(UILApplication.getAppContext().getString(R.string.code_sign) +"0");
						} else
						{
							tv.setText(UILApplication.getAppContext().getString(R.string.USD) +"0");
						}
					}
				}
			}
		} catch (Exception e) {			
			e.printStackTrace();
		}
	}
	
	/**
	 * listPDId and listQty are parallel lists. The quantity at index j goes to the quote line of
	 * this product whose pdId equals listPDId[j], and if an id repeats, the last one wins.
	 */
	public static void inputQueryCartModify(int productId, ArrayList<Integer> listPDId, ArrayList<Integer> listQty) {
		ArrayList<QuoteDetails> quoteDetails = new ArrayList<QuoteDetails>();
		quoteDetails.addAll(AppProperty.selectedQuoteDetails.getQuoteDetails());
		for (int i = 0; i < quoteDetails.size(); i++) {
			if(quoteDetails.get(i).getProductId()==productId){
				for (int j = 0; j < listPDId.size(); j++) {					
					if(quoteDetails.get(i).getPdId()==listPDId.get(j)){
						quoteDetails.get(i).setQuantity(listQty.get(j));
					}			
				}							
			}
		}
		AppProperty.selectedQuoteDetails.setQuoteDetails(quoteDetails);
	}


	/**
	 * The filter is AND across brand, colour, size and style, and OR within each. An empty
	 * selection list puts no limit on that attribute. Matching is a case-sensitive substring test,
	 * so "Red" also matches "Dark Red".
	 */
	public static void getFiltered(ArrayList<String> mSeletectedBrands, ArrayList<String> mSelectedColors, ArrayList<String> mSelectedSizes, ArrayList<String> mSelectedStyles)
	{
		// A product can match several selected values and reach the price check more than once.
		// Keying by productId keeps one copy.
		SparseArray<Product> listArray = new SparseArray<Product>();
		
		for (int i = 0; i < Constants.productsnew.size(); i++) 
		{
			Product product = (Product) Constants.productsnew.values().toArray()[i];
			
			String temp_avlColors = product.getAvlColors();
			String temp_avlSizes = product.getAvlSizes();
			String temp_brand = product.getBrand();
			String temp_style = product.getStyle();
			
			filterBrandAndAdd(temp_avlColors,temp_avlSizes,temp_brand,temp_style,mSeletectedBrands,mSelectedColors,mSelectedSizes,mSelectedStyles,product,listArray);		
			
		}			
		

		Constants.filteredProductsToDisplay.clear();
		// SparseArray iterates in ascending key order, so the filtered list comes out sorted by
		// productId.
		for (int i = 0; i < listArray.size(); i++) {
			Constants.filteredProductsToDisplay.add(listArray.get(listArray.keyAt(i)));
		}		
	}
	public static void filterBrandAndAdd(String temp_avlColors,
			String temp_avlSizes, String temp_brand, String temp_style,
			ArrayList<String> mSeletectedBrands,
			ArrayList<String> mSelectedColors,
			ArrayList<String> mSelectedSizes,
			ArrayList<String> mSelectedStyles, Product product,
			SparseArray<Product> listArray) 
	{
		if(mSeletectedBrands.size() > 0)
		{
			for(int k=0;k<mSeletectedBrands.size();k++)
			{
				if(temp_brand.contains(mSeletectedBrands.get(k)))
				{
					filterColorAndAdd(temp_avlColors, temp_avlSizes,
							temp_style, mSelectedColors, mSelectedSizes, mSelectedStyles, product, listArray);
				}					
			}
		}
		else
		{
			filterColorAndAdd(temp_avlColors, temp_avlSizes,
					temp_style, mSelectedColors, mSelectedSizes, mSelectedStyles, product, listArray);			
		}
	}
	public static void filterColorAndAdd(String temp_avlColors,
			String temp_avlSizes, String temp_style,
			ArrayList<String> mSelectedColors,
			ArrayList<String> mSelectedSizes,
			ArrayList<String> mSelectedStyles, Product product,
			SparseArray<Product> listArray) 
	{
		if(mSelectedColors.size() > 0)
		{
			for(int k=0;k<mSelectedColors.size();k++)
			{
				if(temp_avlColors.contains(mSelectedColors.get(k)))
				{
					filterSizeAndAdd(temp_avlSizes,temp_style, mSelectedSizes, mSelectedStyles, product, listArray);					
				}					
			}
		}
		else
		{
			filterSizeAndAdd(temp_avlSizes,temp_style, mSelectedSizes, mSelectedStyles, product, listArray);			
		}
	}
	public static void filterSizeAndAdd(String temp_avlSizes,String temp_style,
			ArrayList<String> mSelectedSizes,
			ArrayList<String> mSelectedStyles, Product product,
			SparseArray<Product> listArray) 
	{
		if(mSelectedSizes.size() > 0)
		{
			for(int k=0;k<mSelectedSizes.size();k++)
			{
				if(temp_avlSizes.contains(mSelectedSizes.get(k)))
				{
					filterStyleAndAdd(temp_style,mSelectedStyles, product, listArray);					
				}					
			}
		}
		else
		{
			filterStyleAndAdd(temp_style,mSelectedStyles, product, listArray);			
		}
	}
	public static void filterStyleAndAdd(String temp_style,
			ArrayList<String> mSelectedStyles, Product product,
			SparseArray<Product> listArray) {
		if(mSelectedStyles.size() > 0)
		{
			for(int k=0;k<mSelectedStyles.size();k++)
			{
				if(temp_style.contains(mSelectedStyles.get(k)))
				{
					filterPriceCheck(product,listArray);					
				}					
			}
		}
		else
		{
			filterPriceCheck(product,listArray);			
		}
	}
	/**
	 * The product passes if its range lies inside the selected range or the selected minimum falls
	 * within its range. For example, with 100–500 selected, 150–400 and 50–200 pass but 400–600
	 * fails.
	 */
	public static void filterPriceCheck(Product product, SparseArray<Product> listArray)
	{	
		if( ((product.getMinPrice()>=AppProperty.selected_minPrice) && (product.getMaxPrice()<=AppProperty.selected_maxPrice))
				|| ((AppProperty.selected_minPrice >= product.getMinPrice()) && (AppProperty.selected_minPrice <= product.getMaxPrice()))	)
			listArray.put(product.getProductId(),product);
	}

}
