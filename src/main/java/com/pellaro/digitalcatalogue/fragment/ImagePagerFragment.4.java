package com.pellaro.digitalcatalogue.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pellaro.caching.DatabaseHelper;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.Cart;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.Constants;
import com.pellaro.dclist.Product;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.UILApplication;
import com.pellaro.digitalcatalogue.WebServices;
import com.milalor.util.CommonUtils;
import com.milalor.util.Util;
import java.util.ArrayList;
import java.util.Map;

public class ImagePagerFragment extends Fragment implements View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {

    private static TextView mTVTotalCount;

    private static TextView mTVTotalAmount;

    private static TextView mTVDeliveryCharge;

    public static ViewPager pager;

    private ArrayList<Product> mProductList;

    static EditText etQtyText;

    private ImagePagerAdapter pagerAdapter;

    /**
     * Shared across all instances through a static field, with 0 until a product is selected.
     */
    static int selectedProductId = 0;

    private static WebServices wsObj = new WebServices();

    private DatabaseHelper dbHelper;

    private Context mContext;

    private TableRow sizeLyt;

    private TableRow tableRowSetOf;

    private TableRow tableRowBrand;

    private TableRow tableRowFabricLyt;

    private TableRow tableRowPacking;

    private TableRow tableRowStyle;

    private TableRow tableRowCategory;

    private TextView prodCategoryName;

    private TableRow tableRowSaleType;

    TextView prodStyle;

    TextView prodFabric;
    TextView prodPacking;
    TextView prodBrand;
    TableLayout tableAdditionalDetails;
    LinearLayout lytData;
    LinearLayout deliveryLyt;
    TextView prodSize, prodSetOf, prodSaleType;
    TableLayout tableAdditionalDetailsData;
    View view;
    private String mCurrency = "";

    public void showBottomLayoutSingle() {
        // A product counts as single-size when it has no productData entry or at most one size.
        // Its quantity then comes from the first ordered cart, defaulting to "0".
        if (Constants.productData.get(selectedProductId) == null || Constants.productData.get(selectedProductId).size() == 0
                || Constants.productData.get(selectedProductId).size() == 1) {

            // When getCarts() is present it must hold at least one cart, or get(0) throws.
            if (AppProperty.orderedCart.get(selectedProductId) != null
                    && AppProperty.orderedCart.get(selectedProductId).getCarts() != null
                    && AppProperty.orderedCart.get(selectedProductId).getCarts().get(0) != null) {
                etQtyText.setText(AppProperty.orderedCart.get(selectedProductId).getCarts().get(0).getCartQty());
            } else {
                etQtyText.setText("0");
            }
            showSingleSizeLyt();

        } else {
            hideSingleSizeLyt();
            // For multi-size products the field shows the multiplexer of the page currently
            // visible. A value of 0 or less, or any lookup failure, shows "0".
            try {
                if (mProductList.get(pager.getCurrentItem()).getMultiplexer() > 0)
                    etQtyText.setText(String.valueOf(mProductList.get(pager.getCurrentItem()).getMultiplexer()));
                else
                    etQtyText.setText("0");
            } catch (Exception e) {
                etQtyText.setText("0");
                e.printStackTrace();
            }
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the layout's space reserved while in stock-request mode.
     */
    public void checkIsStockRequest() {
        if (ClientConfig.createQuoteStockRequest)
            lytData.setVisibility(View.INVISIBLE);
        else
            lytData.setVisibility(View.VISIBLE);
    }

    /**
     * Walks the map values in iteration order to find the selected product. The value is stored
     * back under selectedProductId, and the loop stops at the first match. The same reset is then
     * applied to mProductList, so both lists show "0".
     */
    public void resetProductQty() {
        for (int i = 0; i < Constants.productsnew.size(); i++) {
            Product p = Constants.productsnew.values().toArray(new Product[Constants.productsnew
                    .size()])[i];
            if (p.getProductId() == selectedProductId) {
                p.setProductQty("0");
                Constants.productsnew.put(selectedProductId, p);
                break;
            }
        }
        for (int i = 0; i < mProductList.size(); i++) {
            Product p = mProductList.get(i);
            if (p.getProductId() == selectedProductId) {
                p.setProductQty("0");
                mProductList.set(i, p);
                break;
            }
        }
    }

    /**
     * Grand totals for the cart. The amount sums quantity times price over every cart of every
     * product in AppProperty.orderedCart. The count is taken from QueryCartFragment.itemData
     * instead, so the two figures come from different lists. Example: carts of 2 at "10.50" and 3
     * at "" give 21.0 + 0 = 21.0, and the blank price is written back into that cart as "0.00".
     */
    public void countData() {
        float totalAmount = 0;
        try {
            for (int i = 0; i < AppProperty.orderedCart.size(); i++) {
                int pid = AppProperty.orderedCart.keyAt(i);
                for (Cart cart : AppProperty.orderedCart.get(pid).getCarts()) {
                    // A blank or null price is overwritten in the shared cart object itself, not
                    // just treated as zero for this sum.
                    if (cart.getCartPrice1() == null || cart.getCartPrice1().equals("")) {
                        cart.setCartPrice1("0.00");
                    }
                    totalAmount += Integer.parseInt(cart.getCartQty())
                            * Float.parseFloat(cart.getCartPrice1());
                }
            }
            int totalQty = 0;
            for (int i = 0; i < QueryCartFragment.itemData.size(); i++) {
                totalQty += Integer.parseInt(QueryCartFragment.itemData.get(i).getItemQty());
            }
            if (mTVTotalCount != null) {
                mTVTotalCount.setText(String.valueOf(totalQty));
            }
            if (mTVTotalAmount != null) {
                mTVTotalAmount.setText(String.valueOf(Util.formater.format(totalAmount)));
            }
            AppProperty.total_count = String.valueOf(totalQty);
            AppProperty.total_amount = String.valueOf(Util.formater.format(totalAmount));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is a separate try so delivery charges still update when the totals block failed. It
        // catches only NumberFormatException, so other exceptions propagate to the caller.
        try {
            if (ClientConfig.calculateDeliveryCharge) {
                deliveryLyt.setVisibility(View.VISIBLE);
                if (mTVDeliveryCharge != null)
                    mTVDeliveryCharge.setVisibility(View.VISIBLE);
                CommonUtils.calculateDeliveryCharges(mTVDeliveryCharge);
            } else {
                deliveryLyt.setVisibility(View.GONE);
                if (mTVDeliveryCharge != null)
                    mTVDeliveryCharge.setVisibility(View.GONE);
            }
        }catch (NumberFormatException e){
            e.printStackTrace();
        }

    }

    /**
     * deleteSingleItem takes the id as a string. Failures are only logged, so the row may remain.
     */
    public void removeFromDB(int productId) {
        try {
            String id = "" + productId;
            dbHelper.deleteSingleItem(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshAdapter() {
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Passes the page position and marks the caller as "pager" in the bottom sheet arguments.
     */
    public void showSellerSelection(int position) {
        BottomSheetFragment bottomSheetFragment = new BottomSheetFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("from", "pager");
        bottomSheetFragment.setArguments(bundle);
        bottomSheetFragment.show(MainActivity.mainActivity.getSupportFragmentManager(),
                bottomSheetFragment.getTag());
    }

    /**
     * Colours apply only when the stock thumbnail feature is on. The rule is count >= 5 green, 0 <
     * count <= 4 yellow, otherwise red. A fractional count such as 4.5 meets neither of the first
     * two tests and turns red. The colour is set even when the thumbnail view is hidden in "qty"
     * mode.
     */
    private void setStockTextColor(double count, TextView thumbTextView, TextView textViewQty) {
        if (UILApplication.getAppFeatures().isShow_stock_thumbnail()) {
            if (AppProperty.showStockIn.equalsIgnoreCase("qty")) {
                textViewQty.setVisibility(View.VISIBLE);
                thumbTextView.setVisibility(View.GONE);
            } else {
                thumbTextView.setVisibility(View.VISIBLE);
                textViewQty.setVisibility(View.GONE);
            }
            if (count >= 5.0) {
                thumbTextView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.stock_green));
            } else if (count > 0 && count <= 4.0) {
                thumbTextView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.stock_yellow));
            } else {
                thumbTextView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.stock_red));
            }
        }
    }

    /**
     * The dialog cannot be dismissed by back or outside touch; only its two buttons close it. The
     * product is looked up from mProductList at click time using the position captured here.
     */
    private void productAvailabilityDialog(int position) {
        Dialog dialog;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog = new Dialog(getActivity(), android.R.style.Theme_Material_Light_Dialog);
        } else {
            dialog = new Dialog(getActivity());
        }
        dialog.setCancelable(false);
        dialog.setTitle(getString(R.string.check_availability));
        dialog.setContentView(R.layout.dialog_product_availability_check);

        EditText pincode_edt = (EditText) dialog.findViewById(R.id.pincode_edt);
        Button cancel_btn = (Button) dialog.findViewById(R.id.cancel_btn);
        Button check_availability_btn = (Button) dialog.findViewById(R.id.check_availability_btn);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        check_availability_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String pin = pincode_edt.getText().toString().trim();
                // The pincode must be exactly 6 characters after trimming. Characters are not
                // checked for digits, and the isEmpty test is already covered by the length test.
                if (pin.isEmpty() || pin.length() != 6) {
                    wsObj.displayMessage(pincode_edt, "Enter valid pincode", 0);
                } else {
                    //check availability
                    Product product = mProductList.get(position);
                    checkAvailability(String.valueOf(product.getProductId()), pin);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * A null or empty string leaves the table exactly as it was. Otherwise the table is cleared
     * and refilled in the JSON key order, skipping empty values. Nothing is caught here, so a JSON
     * null, array or object value makes getAsString() throw to the caller.
     */
    private void additionalDetails(String additionalDetails) {

        if (additionalDetails == null || additionalDetails.equalsIgnoreCase("")) {

        } else {
            Gson gson = new Gson();
            JsonObject obj = gson.fromJson(additionalDetails, JsonObject.class);
            tableAdditionalDetails.removeAllViews();
            for (Map.Entry<String, JsonElement> nEntry : obj.entrySet()) {
                String fieldName = nEntry.getKey();
                String fieldValue = nEntry.getValue().getAsString();
                if (!fieldValue.isEmpty()) {
                    addAdditionalField(fieldName, fieldValue);
                }
            }
        }
    }

    /**
     * Rows are first hidden per merchant path, then reshown only for keys that are present with a
     * non-empty value. Keys the merchant branch does not claim fall through to addAdditionalField.
     * For merchant paths with no branch, the loop changes nothing. On any exception the row states
     * reached so far remain.
     */
    private void additionalDetailsFila(String additionalDetails) {
        if (ClientConfig.merchantPath.equalsIgnoreCase("HARAAUTOSPARES")) {
            sizeLyt.setVisibility(View.GONE);
            tableRowFabricLyt.setVisibility(View.GONE);
        } else if (ClientConfig.merchantPath.equalsIgnoreCase("PhilaArt")) {
            tableRowPacking.setVisibility(View.GONE);
            tableRowSaleType.setVisibility(View.GONE);
        }
        try {
            Gson gson = new Gson();
            JsonObject obj = gson.fromJson(additionalDetails, JsonObject.class);
            for (Map.Entry<String, JsonElement> nEntry : obj.entrySet()) {
                String fieldName = nEntry.getKey();
                String fieldValue = nEntry.getValue().getAsString();
                if (ClientConfig.merchantPath.equalsIgnoreCase("PhilaArt")) {
                    if (fieldName.equalsIgnoreCase("Date of Issue")) {
                        tableRowPacking.setVisibility(View.VISIBLE);
                        if (!fieldValue.isEmpty())
                            prodPacking.setText(fieldValue);
                        else
                            tableRowPacking.setVisibility(View.GONE);
                    } else if (fieldName.equalsIgnoreCase("Printer")) {
                        tableRowSaleType.setVisibility(View.VISIBLE);
                        if (!fieldValue.isEmpty())
                            prodSaleType.setText(fieldValue);
                        else
                            tableRowSaleType.setVisibility(View.GONE);
                    }

                    // These presence checks run once per entry. The result is the same each time,
                    // but an empty JSON object skips them entirely.
                    if (!obj.has("Date of Issue")) {
                        tableRowPacking.setVisibility(View.GONE);
                    }
                    if (!obj.has("Printer")) {
                        tableRowSaleType.setVisibility(View.GONE);
                    }
                } else {
                    if (ClientConfig.merchantPath.equalsIgnoreCase("HARAAUTOSPARES")) {
                        // This key, compared after trimming, is dropped and shown nowhere.
                        if (fieldName.trim().equalsIgnoreCase("VehicleName")) {

                        } else if (fieldName.equalsIgnoreCase("Packing")) {
                            sizeLyt.setVisibility(View.VISIBLE);
                            if (!fieldValue.isEmpty())
                                prodSize.setText(fieldValue);
                            else
                                sizeLyt.setVisibility(View.GONE);

                        } else if (fieldName.equalsIgnoreCase("MRP")) {
                            tableRowFabricLyt.setVisibility(View.VISIBLE);
                            if (!fieldValue.isEmpty())
                                prodFabric.setText(mCurrency + fieldValue);
                            else
                                tableRowFabricLyt.setVisibility(View.GONE);


                            // The MRP row is hidden whenever the currency symbol is "$", even
                            // after its value was set just above.
                            if (Util.addCurrencySymbol().equalsIgnoreCase("$")) {
                                tableRowFabricLyt.setVisibility(View.GONE);
                            }

                        } else {
                            try {
                                addAdditionalField(fieldName, fieldValue);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (ClientConfig.merchantPath.equalsIgnoreCase("PHOTOEXPRESS")) {
                        if (fieldName.equalsIgnoreCase(getString(R.string.highlight_text))) {
                            tableRowStyle.setVisibility(View.VISIBLE);
                            if (!fieldValue.isEmpty())
                                prodStyle.setText(fieldValue);
                            else
                                tableRowStyle.setVisibility(View.GONE);
                        } else if (fieldName.equalsIgnoreCase(getString(R.string.specification_text))) {
                            tableRowFabricLyt.setVisibility(View.VISIBLE);
                            if (!fieldValue.isEmpty())
                                prodFabric.setText(fieldValue);
                            else
                                tableRowFabricLyt.setVisibility(View.GONE);
                        } else {
                            try {
                                addAdditionalField(fieldName, fieldValue);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts with category and set-of rows hidden, plus style, fabric and brand for every merchant
     * path except one. Each row reappears only when its key, matched ignoring case, carries a
     * non-empty value. If parsing fails, all five rows are forced hidden.
     */
    private void additionalDataDetailsFila(String additionalDetails) {
        tableRowCategory.setVisibility(View.GONE);
        tableRowSetOf.setVisibility(View.GONE);
        if (!ClientConfig.merchantPath.equalsIgnoreCase("HARAAUTOSPARES")) {
            tableRowStyle.setVisibility(View.GONE);
            tableRowFabricLyt.setVisibility(View.GONE);
            tableRowBrand.setVisibility(View.GONE);
        }
        try {
            Gson gson = new Gson();
            JsonObject obj = gson.fromJson(additionalDetails, JsonObject.class);
            for (Map.Entry<String, JsonElement> nEntry : obj.entrySet()) {
                String fieldName = nEntry.getKey();
                String fieldValue = nEntry.getValue().getAsString();

                if (fieldName.equalsIgnoreCase("SG No.")) {
                    tableRowCategory.setVisibility(View.VISIBLE);
                    if (!fieldValue.isEmpty())
                        prodCategoryName.setText(fieldValue);
                    else
                        tableRowCategory.setVisibility(View.GONE);

                } else if (fieldName.equalsIgnoreCase("Denomination")) {
                    tableRowStyle.setVisibility(View.VISIBLE);
                    if (!fieldValue.isEmpty())
                        prodStyle.setText(fieldValue);
                    else
                        tableRowStyle.setVisibility(View.GONE);
                } else if (fieldName.equalsIgnoreCase("Price Used (INR / $)")) {
                    tableRowSetOf.setVisibility(View.VISIBLE);
                    if (!fieldValue.isEmpty())
                        prodSetOf.setText(fieldValue);
                    else
                        tableRowSetOf.setVisibility(View.GONE);
                } else if (fieldName.equalsIgnoreCase("Illustration")) {
                    tableRowFabricLyt.setVisibility(View.VISIBLE);
                    if (!fieldValue.isEmpty())
                        prodFabric.setText(fieldValue);
                    else
                        tableRowFabricLyt.setVisibility(View.GONE);

                    if (ClientConfig.merchantPath.equalsIgnoreCase("HARAAUTOSPARES")) {
                        sizeLyt.setVisibility(View.GONE);
                        if (fieldName.equalsIgnoreCase("Packing")) {
                            sizeLyt.setVisibility(View.VISIBLE);
                            if (!fieldValue.isEmpty())
                                prodSize.setText(fieldValue);
                            else
                                sizeLyt.setVisibility(View.GONE);

                        }
                    }
                } else if (fieldName.equalsIgnoreCase("Theme")) {
                    tableRowBrand.setVisibility(View.VISIBLE);
                    if (!fieldValue.isEmpty())
                        prodBrand.setText(fieldValue);
                    else
                        tableRowBrand.setVisibility(View.GONE);
                }
            }
            if (!ClientConfig.merchantPath.equalsIgnoreCase("HARAAUTOSPARES")) {
                if (!obj.has("SG No.")) {
                    tableRowPacking.setVisibility(View.GONE);
                }
                if (!obj.has("Illustration")) {
                    tableRowFabricLyt.setVisibility(View.GONE);
                }
                if (!obj.has("Theme")) {
                    tableRowBrand.setVisibility(View.GONE);
                }
                if (!obj.has("Price Used (INR / $)")) {
                    tableRowSetOf.setVisibility(View.GONE);
                }
                if (!obj.has("Denomination")) {
                    tableRowStyle.setVisibility(View.GONE);
                }
                if (!obj.has("SG No.")) {
                    tableRowCategory.setVisibility(View.GONE);
                }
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
     * Requires the fragment to be attached, since getActivity() supplies the inflater and assets.
     * The row layout is item_raw unless the default product details feature is off, in which case
     * item_raw2 is used. The typeface is loaded from assets again for every row.
     */
    public void addAdditionalField(String fieldName, String fieldValue) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TableRow row = (TableRow) inflater.inflate(R.layout.item_raw, null);

        if (!UILApplication.getAppFeatures().isShow_product_details_default()) {
            row = (TableRow) (inflater.inflate(R.layout.item_raw2, null));
        }
        TextView tv_name = (TextView) row.findViewById(R.id.title_tv);
        TextView tv_Value = (TextView) row.findViewById(R.id.value_tv);
        Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), AppProperty.fontStyle);
        tv_Value.setText(fieldValue);
        tv_Value.setTypeface(myTypeface);

        if (ClientConfig.merchantPath.equalsIgnoreCase("PHOTOEXPRESS")) {
            SpannableString str = new SpannableString(fieldName);
            str.setSpan(new UnderlineSpan(), 0, str.length(), 0);
            tv_name.setText(str);
        } else {
            tv_name.setText(fieldName);
        }
        tv_name.setTypeface(myTypeface);

        // The volumetric weight value gets the configured unit appended before the emptiness check
        // below. With a non-empty unit, that check always passes.
        if (fieldName.trim().equalsIgnoreCase(getString(R.string.volumetric_weight))) {
            tv_Value.setText(String.format("%s%s", fieldValue, UILApplication.getAppFeatures().getVolumetric_weight()));
        }
        // Rows for these names are built but never added to the table.
        if (fieldName.equalsIgnoreCase("SellerDiscount") || fieldName.startsWith(getString(R.string.pe_))
                || fieldName.equalsIgnoreCase("Packing") || fieldName.equalsIgnoreCase(getString(R.string.highlight_text))
                || fieldName.equalsIgnoreCase(getString(R.string.specification_text))) {

        } else if (fieldName.trim().equalsIgnoreCase(UILApplication.getAppContext().getString(R.string.volumetric_weight))) {
            if (!tv_Value.getText().toString().trim().equalsIgnoreCase(""))
                tableAdditionalDetails.addView(row);
        } else {
            tableAdditionalDetails.addView(row);
        }
    }

    /**
     * Fills tableAdditionalDetailsData without clearing it first, so calling this twice appends
     * duplicate rows. There is no try here, so malformed JSON or a non-primitive value propagates
     * to the caller. TableRow extends LinearLayout, so casting the same layouts to LinearLayout
     * here and to TableRow in addAdditionalField both hold.
     */
    private void additionalDataDetails(String additionalDetails) {
        Gson gson = new Gson();
        JsonObject obj = gson.fromJson(additionalDetails, JsonObject.class);
        for (Map.Entry<String, JsonElement> nEntry : obj.entrySet()) {
            String fieldName = nEntry.getKey();
            String fieldValue = nEntry.getValue().getAsString();

            if ((!fieldValue.isEmpty())) {

                if ((!fieldValue.isEmpty())) {
                    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    LinearLayout row = (LinearLayout) inflater.inflate(R.layout.item_raw, null);

                    if (!UILApplication.getAppFeatures().isShow_product_details_default()) {
                        row = (LinearLayout) (inflater.inflate(R.layout.item_raw2, null));
                    }
                    TextView tv_name = (TextView) row.findViewById(R.id.title_tv);
                    TextView tv_Value = (TextView) row.findViewById(R.id.value_tv);
                    Typeface myTypeface = Typeface.createFromAsset(mContext.getAssets(), AppProperty.fontStyle);
                    tv_Value.setText(fieldValue);
                    tv_Value.setTypeface(myTypeface);

                    if (ClientConfig.merchantPath.equalsIgnoreCase("PHOTOEXPRESS")) {
                        SpannableString str = new SpannableString(fieldName);
                        str.setSpan(new UnderlineSpan(), 0, str.length(), 0);
                        tv_name.setText(str);
                    } else {
                        tv_name.setText(fieldName);
                    }
                    tv_name.setTypeface(myTypeface);
                    // Only SellerDiscount, the pe_ prefix and Packing are withheld here. Highlight
                    // and specification names, which addAdditionalField withholds, are still shown
                    // by this method.
                    if (fieldName.equalsIgnoreCase("SellerDiscount") || fieldName.startsWith(getString(R.string.pe_)) || fieldName.equalsIgnoreCase("Packing")) {

                    } else {
                        tableAdditionalDetailsData.addView(row);
                    }
                }
            }
        }
    }
}
