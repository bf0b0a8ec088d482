package com.pellaro.digitalcatalogue.fragment;
import android.Manifest;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pellaro.customization.listner.AddMultiSizeListner;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.Cart;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.Constants;
import com.pellaro.dclist.Product;
import com.pellaro.dclist.ProductData;
import com.pellaro.digitalcatalogue.CameraPreviewActivity;
import com.pellaro.digitalcatalogue.ImageFullSize;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.WebServices;
import com.milalor.util.CommonUtils;
import com.milalor.util.MaterialRippleLayout;
import com.milalor.util.PreferenceManager;
import com.milalor.util.Util;
import com.readystatesoftware.viewbadger.BadgeView;
import java.util.ArrayList;

/**
 * Product pager screen with a bottom bar for adding the current page's product to the cart.
 * Several fields are static, so every instance shares the same quantity field, total views, pager
 * and selection state.
 */
public class ImagePagerFragment extends Fragment implements View.OnClickListener,
        ActivityCompat.OnRequestPermissionsResultCallback {

    private ArrayList<Product> mProductList;
    Animation exitToBottom;
    LinearLayout addSingle;
    static EditText etQtyText;
    ImageButton mMaterialAddSingle;
    private static TextView mTVTotalAmount, mTVTotalCount, mTVDeliveryCharge;
    private MaterialRippleLayout mMaterial_plus_lyt, mMaterial_minus_lyt,
            material_add_lyt, mAdd_cart_btn_lyt;
    /**
     * True when the current product already has an entry in AppProperty.orderedCart. It is passed
     * to the cart helpers and also suppresses the fly animation and the automatic jump to the
     * cart.
     */
    static boolean replaceQty;
    boolean isHiding = false;
    public static ViewPager pager;
    static ImageLoader imageLoader = ImageLoader.getInstance();
    private ImagePagerAdapter pagerAdapter;
    /**
     * Only assigned in addSingletoCart, so addToCart reads whichever product was last added, on
     * any instance.
     */
    static int selectedProductId;
    private static WebServices wsObj = new WebServices();
    /**
     * Number of ProductData variants of the last added product. It keeps its previous value when a
     * product has no variant data.
     */
    int setOf = 1;
    boolean isSet = false;
    private int selectedSellerId = 0;
    private boolean isSizeSelected;
    BadgeView badgeCart;
    ImageButton materialCart;
    LinearLayout lytData;
    TextView prodSize, prodPrice, prodColor;
    private ViewGroup root;
    private ImageView mProductIv;

    private void addCartAnimationImage() {
        mProductIv = new ImageView(getActivity());
        // Relative layout params
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                150, 150);
        mProductIv.setLayoutParams(params);
        mProductIv.setVisibility(View.INVISIBLE);
        // The same params object was already set on the view, so these margins still apply when
        // the view is added below.
        params.setMargins(100, 300, 100, 100);
        root.addView(mProductIv);

        // Reads from Constants.productsToDisplay, not mProductList, so both lists must share
        // indexes with the pager. The bitmap only feeds the image that flies to the cart, and it
        // stays invisible here.
        imageLoader.loadImage(
                Constants.productsToDisplay.get(pager.getCurrentItem())
                        .getImageURL(), new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                mProductIv.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                mProductIv.setVisibility(View.INVISIBLE);

                mProductIv.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    public void showDialog() {
        MyAlertDialogFragment newFragment = MyAlertDialogFragment
                .newInstance(R.string.alert);
        newFragment.show(getFragmentManager(), "dialog");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // - Save the ViewPager's current item index in the Bundle
        // - provided by the Android System.
        outState.putInt("STATE_POSITION", pager.getCurrentItem());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_to_cart_btn:
                // Routes through the add button's own click handler so both buttons share one add
                // path.
                mMaterialAddSingle.performClick();
                break;
            case R.id.materialCart:
            case R.id.add_to_cart_iv:
            case R.id.view_cart_btn:
                // The cart screen opens only when something is ordered. The current page index is
                // stored in AppProperty before leaving.
                if (AppProperty.orderedCart.size() > 0) {
                    AppProperty.imagePosinPager = pager.getCurrentItem();
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.addToBackStack("QUERYCART");
                    // Allows the commit even after state was saved; the transaction may then be
                    // lost if the activity is recreated.
                    ft.replace(R.id.frame, MainActivity.queryCartFragment)
                            .commitAllowingStateLoss();
                } else {
                    wsObj.displayMessage(pager, "No Items added to Cart", 1);
                }
                break;

            case R.id.buy_now_btn:
                // Buy Now never adds zero: empty or "0" becomes 1. The plain add path would use
                // the product multiplexer instead.
                if(etQtyText.getText().toString().equals("") || etQtyText.getText().toString().equals("0"))
                    etQtyText.setText("1");
                mMaterialAddSingle.performClick();
                break;
            default:
                break;
        }
    }

    public void showQuantitySelectorDialog() {
        addToCart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.pager_item, menu);
        // On the search screen the activity-level search item is hidden and the menu is rebuilt.
        if (getActivity().getTitle().toString()
                .equalsIgnoreCase(getString(R.string.search_products))) {
            MainActivity.mMenu.findItem(R.id.item_search).setVisible(false);
            getActivity().invalidateOptionsMenu();
        }
        MenuItem itemChangeView = menu.findItem(R.id.item_change_view);
        MenuItem TryItem = menu.findItem(R.id.item_try_now);

        if (!Util.hasFeature(getString(R.string.show_changeProductView))) {
            itemChangeView.setVisible(false);
        } else {
            itemChangeView.setVisible(true);
        }
        // Only ever turned on here. With the feature off, the item keeps the visibility it has in
        // the menu resource.
        if (Util.hasFeatureShow(getString(R.string.show_camera_preview))) {
            TryItem.setVisible(true);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case R.id.item_change_view:
                PreferenceManager.setPreference(getActivity(),
                        "product_page_type",
                        "slider");
                startSliderActivity(pager.getCurrentItem());
                break;

            case R.id.item_try_now:
                AppProperty.imagePosinPager = pager.getCurrentItem();
                showCameraPreview();
                break;
            case R.id.item_fullsize:
                loadProductImage();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // 2552 must match the code passed in requestCameraPermission. Only CAMERA is requested, so
        // exactly one result is expected.
        if (requestCode == 2552) {
            if (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getActivity(),
                        "Camera permission was granted. Starting preview.",
                        Toast.LENGTH_SHORT).show();
                startCamera();
            } else {
                Toast.makeText(getActivity(),
                        "Camera permission request was denied.",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showCameraPreview() {
        // Check if the Camera permission is already available.
        if (ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Camera permission has not been granted.
            requestCameraPermission();
        } else {
            // Camera permissions is already available, show the camera preview.
            Toast.makeText(getActivity(),
                    "Camera permission is available. Starting preview.",
                    Toast.LENGTH_SHORT).show();
            startCamera();
        }
    }

    private void requestCameraPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.CAMERA)) {
            // When a rationale should be shown, no request is made.
        } else {
            Toast.makeText(getActivity(),
                    "Permission is not available. Requesting camera permission.",
                    Toast.LENGTH_SHORT).show();
            // Camera permission has not been granted yet. Request it directly.
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.CAMERA}, 2552);
        }
    }

    /**
     * Request code sent with the camera preview activity.
     */
    private int CAMERA_REQUEST = 325;

    private void startCamera() {
        Intent intent = new Intent(getActivity(), CameraPreviewActivity.class);
        startActivityForResult(intent, CAMERA_REQUEST);
    }

    private void loadProductImage() {
        try {

            Product cat = mProductList.get(pager.getCurrentItem());
            // The file is decoded only when the memory cache has no bitmap. Otherwise
            // ImageFullSize.bitmap is left holding whatever it already had.
            if (CommonUtils.getCacheBitmapImage(cat.getImageURL()) == null) {
                String imagePath = CommonUtils.getCacheFileImage(cat
                        .getImageURL()).getAbsolutePath();
                ImageFullSize.bitmap = BitmapFactory.decodeFile(imagePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no bitmap, the full-size screen is not opened and nothing is shown to the user.
        // Exceptions above are only printed.
        if (ImageFullSize.bitmap != null) {
            Intent intent = new Intent(getActivity(), ImageFullSize.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.in_from_right,
                    R.anim.out_to_left);
        }
    }

    /**
     * Switches the bottom bar into quantity-edit mode: the stepper is shown, and the add button
     * and data row are hidden.
     */
    public void showSingleSizeLyt() {
        addSingle.setVisibility(View.VISIBLE);
        material_add_lyt.setVisibility(View.GONE);
        lytData.setVisibility(View.GONE);
        mAdd_cart_btn_lyt.setVisibility(View.GONE);
        mMaterial_minus_lyt.setVisibility(View.VISIBLE);
        mMaterial_plus_lyt.setVisibility(View.VISIBLE);
        addCustomizationBottomBar(View.VISIBLE, View.GONE);
    }

    public void hideSingleSizeLyt() {
        // Clears any running animation first. The exit animation starts only while the bar is
        // visible and not already hiding.
        addSingle.clearAnimation();
        if (addSingle.getVisibility() == View.VISIBLE && !isHiding)
            addSingle.startAnimation(exitToBottom);
    }

    @Override
    public void onResume() {
        super.onResume();
        countData();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void addSingletoCart() {
        // parseInt throws on empty or non-numeric text. addToCart wraps its call in a try/catch.
        int qty = Integer.parseInt(etQtyText.getText().toString());
        int productId = 0;
        // Zero means "use the product's multiplexer", e.g. multiplexer 6 gives qty 6.
        if (qty == 0) {
            qty = mProductList.get(pager.getCurrentItem()).getMultiplexer();
        }
        if (ClientConfig.merchantPath
                .equalsIgnoreCase("DIRECTWALA")) {
            if (etQtyText.getText().toString()
                    .equalsIgnoreCase("")) {
                wsObj.displayMessage(pager,
                        "Item not added to Cart! Invalid Quantity ", 1);
                return;
            } else {
                int quantity = Integer.parseInt(etQtyText.getText().toString());
                int multiplexer = mProductList.get(pager.getCurrentItem()).getMultiplexer();
                // Checks the typed quantity, not the substituted one. Example: multiplexer 6
                // accepts 12 and rejects 10 (10 % 6 = 4). Typed 0 passes, and a multiplexer of 0
                // throws ArithmeticException.
                if ((quantity % multiplexer) != 0) {
                    wsObj.displayMessage(pager,
                            "Item can be added only in Multiples of "
                                    + multiplexer
                                    + " Please check the qty. ", 1);
                    return;
                }
            }
        }
        replaceQty = false;
        Product cat = mProductList.get(pager.getCurrentItem());

        int minQty = cat.getMinQuantity();
        // Minimum applies only when positive, e.g. min 5 rejects qty 3.
        if (minQty > 0) {
            if (qty < minQty) {
                wsObj.displayMessage(pager,
                        "Item not added to Cart! Minimum Qty Required is "
                                + minQty, 1);
                return;
            }
        }
        productId = cat.getProductId();
        selectedProductId = productId;
        selectedSellerId = cat.getSeller();
        String cartType = cat.getSaleType();
        // Case-insensitive "All", "Set" or "1" marks the product as a set.
        isSet = cartType.equalsIgnoreCase("All") || cartType.equalsIgnoreCase("Set") || cartType.equalsIgnoreCase("1") ? true
                : false;
        if (Constants.productData.get(cat.getProductId().intValue()) != null)
            setOf = Constants.productData.get(cat.getProductId().intValue()).size();

        if (AppProperty.orderedCart.get(productId) != null) {
            replaceQty = true;
        }

        // Exactly one variant takes this path. No variant data or several variants go to
        // addDirectNoData with zero prices.
        if (Constants.productData.get(productId) != null
                && Constants.productData.get(productId).size() == 1) {
            if (ClientConfig.enablestockModule) {
                // Allowed when the product takes orders while out of stock, or when its single
                // variant has any stock. The quantity itself is not compared with stock.
                if (cat.isOutOfStockTakeOrder()
                        || Constants.productData.get(productId).get(0)
                        .getAvailableStock() > 0) {
                    showSingleSizeLyt();

                    // No fly animation on a re-add or for this merchant path.
                    if (!replaceQty && !ClientConfig.merchantPath
                            .equalsIgnoreCase("PHOTOGIFTSEXPRESS")) {
                        // Raised above its siblings in root so the flying image draws on top.
                        mProductIv.bringToFront();
                        makeFlyAnimation(mProductIv);
                    }

                    badgeAnimate();

                    CommonUtils.addDirect(qty, productId, badgeCart,
                            getActivity(), mTVTotalCount, mTVTotalAmount,
                            mTVDeliveryCharge, replaceQty,
                            pager.getCurrentItem(), isSet, setOf,
                            AppProperty.selDepartment, pagerAdapter, selectedSellerId);

                    // For this merchant path, a first add jumps straight to the cart.
                    if (!replaceQty && ClientConfig.merchantPath
                            .equalsIgnoreCase("PHOTOEXPRESS")) {
                        materialCart.performClick();
                    }
                } else {
                    Toast.makeText(getActivity(),
                            "Ordered Quantity is out of Available Stock",
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                showSingleSizeLyt();

                if (!replaceQty && !ClientConfig.merchantPath
                        .equalsIgnoreCase("PHOTOGIFTSEXPRESS")) {
                    mProductIv.bringToFront();
                    makeFlyAnimation(mProductIv);
                }

                badgeAnimate();

                CommonUtils.addDirect(qty, productId, badgeCart, getActivity(),
                        mTVTotalCount, mTVTotalAmount, mTVDeliveryCharge,
                        replaceQty, pager.getCurrentItem(), isSet, setOf,
                        AppProperty.selDepartment, pagerAdapter, selectedSellerId);

                if (!replaceQty && ClientConfig.merchantPath
                        .equalsIgnoreCase("PHOTOEXPRESS")) {
                    materialCart.performClick();
                }
            }
        } else {
            CommonUtils.addDirectNoData(qty, productId, badgeCart, getActivity(),
                    mTVTotalCount, mTVTotalAmount, mTVDeliveryCharge,
                    replaceQty, pager.getCurrentItem(), isSet, setOf,
                    AppProperty.selDepartment, pagerAdapter, selectedSellerId, 0.0, 0.0, 0.0,
                    cat.getStockType(), "0", "");

            badgeAnimate();

            if (!replaceQty && ClientConfig.merchantPath
                    .equalsIgnoreCase("PHOTOEXPRESS")) {
                materialCart.performClick();
            }
        }
    }

    /**
     * Three routes. With quote stock requests, one unit is added directly. With more than one
     * variant, a size/quantity selector dialog opens. Otherwise an existing cart entry is loaded
     * into the bar, or a new add is made.
     */
    public void addToCart() {

        if (ClientConfig.createQuoteStockRequest) {

            // Quantity is fixed at 1. The early return also skips refreshMenu.
            CommonUtils.addDirect(1, selectedProductId, badgeCart,
                    MainActivity.activity, mTVTotalCount, mTVTotalAmount,
                    mTVDeliveryCharge, replaceQty, pager.getCurrentItem(),
                    isSet, setOf, AppProperty.selDepartment, pagerAdapter, selectedSellerId);

            if (ClientConfig.merchantPath
                    .equalsIgnoreCase("PHOTOEXPRESS")) {
                materialCart.performClick();
            }
            return;

        } else if (Constants.productData.get(selectedProductId) != null
                && Constants.productData.get(selectedProductId).size() != 0
                && Constants.productData.get(selectedProductId).size() != 1) {

            if (ClientConfig.customQtySelector)
                CommonUtils.QuantitySelectorForShirts.newInstance(getActivity(), "Alert",
                        replaceQty, selectedProductId, badgeCart,
                        pager.getCurrentItem(), this, pager, null, mTVTotalCount,
                        mTVTotalAmount, mTVDeliveryCharge, 0, isSet, setOf,
                        AppProperty.selDepartment, pagerAdapter, selectedSellerId);
            else
                CommonUtils.QuantitySelector.newInstance(getActivity(), "Alert",
                        replaceQty, selectedProductId, badgeCart,
                        pager.getCurrentItem(), this, pager, null, mTVTotalCount,
                        mTVTotalAmount, mTVDeliveryCharge, 0, isSet, setOf,
                        AppProperty.selDepartment, pagerAdapter, selectedSellerId,
                        new AddMultiSizeListner() {
                            @Override
                            public void cancelCart() {
                            }

                            @Override
                            public void addtoCart(Product prod) {
                                if (ClientConfig.merchantPath
                                        .equalsIgnoreCase("PHOTOEXPRESS")) {
                                    materialCart.performClick();
                                }
                            }
                        });
        } else {
            if (AppProperty.orderedCart.get(selectedProductId) != null
                    && AppProperty.orderedCart.get(selectedProductId).getCarts() != null
                    && AppProperty.orderedCart.get(selectedProductId).getCarts().get(0) != null) {
                // The stored price is shown unless it is empty or one of the zero spellings "0",
                // "0.0", "0.00".
                if (!((Cart) AppProperty.orderedCart
                        .get(selectedProductId).getCarts().get(0))
                        .getCartPrice1().equals("")
                        && !((Cart) AppProperty.orderedCart
                        .get(selectedProductId).getCarts().get(0))
                        .getCartPrice1().equals("0")
                        && !((Cart) AppProperty.orderedCart
                        .get(selectedProductId).getCarts().get(0))
                        .getCartPrice1().equals("0.0")
                        && !((Cart) AppProperty.orderedCart
                        .get(selectedProductId).getCarts().get(0))
                        .getCartPrice1().equals("0.00"))
                    prodPrice.setText(((Cart) AppProperty.orderedCart
                            .get(selectedProductId).getCarts().get(0))
                            .getCartPrice1());
                if (!((Cart) AppProperty.orderedCart
                        .get(selectedProductId).getCarts().get(0))
                        .getCartColor().equals(""))
                    prodColor.setText(((Cart) AppProperty.orderedCart
                            .get(selectedProductId).getCarts().get(0))
                            .getCartColor());

                // Size is shown only when both parts are set, formatted as "unit - value", e.g.
                // "cm - 42".
                if (!((Cart) AppProperty.orderedCart
                        .get(selectedProductId).getCarts().get(0))
                        .getCartSizeUnit().equals("")
                        && !((Cart) AppProperty.orderedCart
                        .get(selectedProductId).getCarts().get(0))
                        .getCartSizeUnitValue().equals(""))
                    prodSize.setText(((Cart) AppProperty.orderedCart
                            .get(selectedProductId).getCarts().get(0))
                            .getCartSizeUnit()
                            + " - "
                            + ((Cart) AppProperty.orderedCart
                            .get(selectedProductId).getCarts().get(0))
                            .getCartSizeUnitValue());

                // Prefills the field with the quantity already in the cart. No add happens on this
                // branch.
                etQtyText
                        .setText(((Cart) AppProperty.orderedCart
                                .get(selectedProductId).getCarts().get(0))
                                .getCartQty());

                showSingleSizeLyt();
            } else {
                try {
                    // A new add starts from the multiplexer, e.g. 6, or from "0" when none is set.
                    // addSingletoCart then treats 0 as "use the multiplexer".
                    if (mProductList.get(pager.getCurrentItem()).getMultiplexer() > 0)
                        etQtyText.setText(String.valueOf(mProductList.get(
                                pager.getCurrentItem()).getMultiplexer()));
                    else
                        etQtyText.setText("0");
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

    /**
     * Every direct CheckBox child is matched to variants of selectedProductId by trimmed,
     * case-insensitive size text. Each match is appended to Products: checked ones with quantity
     * 1, unchecked ones with 0. Checkboxes with the same text add duplicates. isSizeSelected is
     * only ever set true here. A missing variant list throws, and the catch drops the remaining
     * children.
     */
    private void addSelectedProducts(ViewGroup parentView, ArrayList<ProductData> Products) {

        try {
            int childcount = parentView.getChildCount();
            for (int i = 0; i < childcount; i++) {
                View child = parentView.getChildAt(i);
                if (child instanceof CheckBox) {
                    CheckBox checkbox = (CheckBox) child;
                    String size = checkbox.getText().toString().trim();

                    for (ProductData prodData : Constants.productData.get(selectedProductId)) {
                        if (prodData.getSizeUnitValue().trim().equalsIgnoreCase(size.trim())) {

                            if (checkbox.isChecked()) {
                                isSizeSelected = true;
                                prodData.setSelectedQuantity(1);
                            } else {
                                prodData.setSelectedQuantity(0);
                            }

                            Products.add(prodData);
                        }
                    }
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }
}
