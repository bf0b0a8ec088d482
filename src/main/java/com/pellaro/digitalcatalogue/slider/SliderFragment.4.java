package com.pellaro.digitalcatalogue.slider;

import android.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.pellaro.customization.listner.AddMultiSizeListner;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.Constants;
import com.pellaro.dclist.Product;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.WebServices;
import com.milalor.util.CommonUtils;
import com.readystatesoftware.viewbadger.BadgeView;
import java.util.ArrayList;

/**
 * Several fields are static, such as etQtyText, the total views, selectedProductId and replaceQty,
 * so all instances share them and the last writer wins.
 */
public class SliderFragment extends Fragment implements View.OnClickListener {


    public ImageButton materialCart;

    Button mMaterialAddToCart;

    static EditText etQtyText;

    private ArrayList<Product> mProductList;

    private ImageView mProductIv;
    private static TextView mTVDeliveryCharge;
    private static TextView mTVTotalAmount;
    private static TextView mTVTotalCount;
    private int selectedPos = 0;
    static int selectedProductId;
    static boolean replaceQty;

    private WebServices wsObj = new WebServices();


    TextView prodPrice;
    TextView prodColor;
    TextView prodSize;
    BadgeView badgeCart;

    boolean isSet = false;
    int setOf = 1;
    private int selectedSellerId = 0;


    public void addToCart() {

        // In quote/stock-request mode, a quantity of 1 is added directly. Size data and the
        // existing cart are not consulted, and the menu is not refreshed.
        if (ClientConfig.createQuoteStockRequest) {

            CommonUtils.addDirect(1, selectedProductId, badgeCart, MainActivity.activity, mTVTotalCount, mTVTotalAmount,
                    mTVDeliveryCharge, replaceQty, selectedPos, isSet, setOf, AppProperty.selDepartment, null, selectedSellerId);
            if (ClientConfig.merchantPath.equalsIgnoreCase("PHOTOEXPRESS")) {
                materialCart.performClick();
            }

        } else {
            // The number of size entries picks the path. One size prefills or adds directly,
            // several sizes open a selector dialog, and no size data is handled like one size.
            if (Constants.productData.get(selectedProductId) != null && Constants.productData.get(selectedProductId).size() != 0) {
                if (Constants.productData.get(selectedProductId).size() == 1) {
                    // When the product is already in the cart, the first cart line's values are
                    // shown and nothing is added again.
                    if (AppProperty.orderedCart.get(selectedProductId) != null && AppProperty.orderedCart.get(selectedProductId).getCarts() != null && AppProperty.orderedCart.get(selectedProductId).getCarts().get(0) != null) {
                        // The price strings "", "0", "0.0" and "0.00" count as unset and leave the
                        // current price text in place.
                        if (!AppProperty.orderedCart.get(selectedProductId).getCarts().get(0).getCartPrice1().equals("") && !AppProperty.orderedCart.get(selectedProductId).getCarts().get(0).getCartPrice1().equals("0") && !AppProperty.orderedCart.get(selectedProductId).getCarts().get(0).getCartPrice1().equals("0.0") && !AppProperty.orderedCart.get(selectedProductId).getCarts().get(0).getCartPrice1().equals("0.00")) {
                            prodPrice.setText(String.format("%s", AppProperty.orderedCart.get(selectedProductId).getCarts().get(0).getCartPrice1()));
                        }
                        if (!AppProperty.orderedCart.get(selectedProductId).getCarts().get(0).getCartColor().equals("")) {
                            prodColor.setText(String.format("%s", AppProperty.orderedCart.get(selectedProductId).getCarts().get(0).getCartColor()));
                        }
                        // Size is shown only when both unit and value are present, as "unit -
                        // value".
                        if (!AppProperty.orderedCart.get(selectedProductId).getCarts().get(0).getCartSizeUnit().equals("") && !AppProperty.orderedCart.get(selectedProductId).getCarts().get(0).getCartSizeUnitValue().equals("")) {
                            prodSize.setText(String.format("%s", (AppProperty.orderedCart.get(selectedProductId).getCarts().get(0).getCartSizeUnit() + " - " + AppProperty.orderedCart.get(selectedProductId).getCarts().get(0).getCartSizeUnitValue())));
                        }
                        etQtyText.setText(AppProperty.orderedCart.get(selectedProductId).getCarts().get(0).getCartQty());
                        showSingleSizeLyt();
                    } else {

                        try {
                            // The quantity is prefilled with the multiplexer when it is positive,
                            // otherwise "0". Any exception, such as a bad selectedPos, also yields
                            // "0".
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
                            // The prefilled "0" makes addSingletoCart use the multiplexer as the
                            // quantity.
                            addSingletoCart();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } else {

                    // customQtySelector chooses the shirt selector, which takes no add listener.
                    if (ClientConfig.customQtySelector) {
                        CommonUtils.QuantitySelectorForShirts.newInstance(getActivity(), "Alert", replaceQty, selectedProductId, badgeCart, selectedPos,
                                this, null, null, mTVTotalCount, mTVTotalAmount, mTVDeliveryCharge, 0,isSet, setOf,AppProperty.selDepartment,null,
                                selectedSellerId);
                    } else {
                        CommonUtils.QuantitySelector.newInstance(getActivity(), "Alert", replaceQty, selectedProductId, badgeCart, selectedPos,
                                this, null, null, mTVTotalCount, mTVTotalAmount, mTVDeliveryCharge, 0, isSet, setOf, AppProperty.selDepartment, null,
                                selectedSellerId, new AddMultiSizeListner() {
                                    @Override
                                    public void addtoCart(Product productObj) {
                                        // After a multi-size add, PHOTOEXPRESS jumps straight to
                                        // the cart.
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
                // With no size data, this uses the same prefill-or-add logic as the single-size
                // branch.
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

    public void addSingletoCart() {

        // Non-numeric text throws NumberFormatException here. Both addToCart callers catch and
        // print it. A typed 0 falls back to the multiplexer, e.g. 0 with multiplexer 6 adds 6.
        int qtyTxt = Integer.parseInt(etQtyText.getText().toString());
        if (qtyTxt == 0)
            qtyTxt = mProductList.get(selectedPos).getMultiplexer();

        if (ClientConfig.merchantPath.equalsIgnoreCase("DIRECTWALA")) {
            if (etQtyText.getText().toString().equalsIgnoreCase("")) {
                wsObj.displayMessage(mMaterialAddToCart, "Item not added to Cart!" + " " + "Invalid Quantity" + " ", Toast.LENGTH_LONG);
                return;
            }
            // This checks the typed value, not the fallback in qtyTxt. For example, 10 with
            // multiplexer 4 is rejected and 12 passes.
            int txtQty = Integer.parseInt(etQtyText.getText().toString());
            int multi = mProductList.get(selectedPos).getMultiplexer();
            if (txtQty % multi != 0) {
                wsObj.displayMessage(mMaterialAddToCart, "Item can be added only in" + " " + "Multiples of" + " " + multi + " " + "Please check the qty. ", Toast.LENGTH_LONG);
                return;
            }
        }

        // replaceQty is static and shared by every instance, so it is cleared here before being
        // recomputed for this product. A stale true would suppress the fly animation and the
        // PHOTOEXPRESS cart click below.
        replaceQty = false;
        Product pdObj = mProductList.get(selectedPos);
        int minQty = pdObj.getMinQuantity();
        if (minQty > 0) {
            if (qtyTxt < minQty) {
                wsObj.displayMessage(mMaterialAddToCart, "Item not added to Cart!" + " " + "Minimum Qty Required is" + " " + minQty, Toast.LENGTH_LONG);
                return;
            }
        }
        selectedProductId = pdObj.getProductId();
        String ss = pdObj.getSaleType();
        // The sale types "All", "Set" and "1", compared case-insensitively, mark the product as
        // sold in sets.
        isSet = ss.equalsIgnoreCase("All") || ss.equalsIgnoreCase("Set") || ss.equalsIgnoreCase("1");

        if (Constants.productData.get((pdObj.getProductId())) != null) {
            // setOf is the number of size entries for the product. Without an entry it keeps its
            // previous value, which starts at 1.
            setOf = Constants.productData.get((pdObj.getProductId())).size();
        }

        // An existing orderedCart entry marks this as a change to a line already in the cart.
        // addDirect receives replaceQty = true, and the new-item effects below are skipped.
        if (AppProperty.orderedCart.get(selectedProductId) != null) {
            replaceQty = true;
        }

        if (Constants.productData.get(selectedProductId) != null && Constants.productData.get(selectedProductId).size() == 1) {
            if (ClientConfig.enablestockModule) {
                // Products that take orders when out of stock skip the stock check but follow the
                // same add steps.
                if(!pdObj.isOutOfStockTakeOrder()) {
                    double stockAvailable = Constants.productData.get(selectedProductId).get(0).getAvailableStock();
                    // Only stock above zero is required. qtyTxt is not compared with the available
                    // stock here.
                    if (stockAvailable > 0) {
                        showSingleSizeLyt();
                        CommonUtils.addDirect(qtyTxt, selectedProductId, badgeCart, getActivity(), mTVTotalCount, mTVTotalAmount,
                                mTVDeliveryCharge, replaceQty, selectedPos, isSet, setOf, AppProperty.selDepartment, null, selectedSellerId);
                        // The fly animation runs only for newly added items and never for
                        // PHOTOGIFTSEXPRESS.
                        if (!replaceQty && !(ClientConfig.merchantPath.equalsIgnoreCase("PHOTOGIFTSEXPRESS"))) {
                            mProductIv.bringToFront();
                            makeFlyAnimation(mProductIv);
                        }
                        // For PHOTOEXPRESS, a new item opens the cart immediately.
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
            // Products with no size data, or with several sizes, are added with zero prices and
            // the product's stock type.
            CommonUtils.addDirectNoData(qtyTxt, selectedProductId, badgeCart, getActivity(), mTVTotalCount, mTVTotalAmount,
                    mTVDeliveryCharge, replaceQty, selectedPos, isSet, setOf, AppProperty.selDepartment, null, selectedSellerId, 0.0, 0.0, 0.0,
                    pdObj.getStockType(), "0", "");
        }
    }

    /**
     * Syncs the quantity field and the single-size layout with the cart without adding anything.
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
                // Multi-size products hide the single-size layout and show the multiplexer, or
                // "0", as the starting quantity.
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

    public void showDialog() {
        MyAlertDialogFragment.newInstance(
                R.string.alert).show(getFragmentManager(), "dialog");
    }

    /**
     * Opening the quantity selector is the same as addToCart, which decides whether a dialog is
     * needed.
     */
    public void showQuantitySelectorDialog() {

        addToCart();
    }

}
