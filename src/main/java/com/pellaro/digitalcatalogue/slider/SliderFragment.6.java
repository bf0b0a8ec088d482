package com.pellaro.digitalcatalogue.slider;

import android.animation.Animator;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.Product;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.UILApplication;
import com.pellaro.views.CircleAnimationUtil;
import com.milalor.util.MaterialRippleLayout;
import com.readystatesoftware.viewbadger.BadgeView;
import java.util.ArrayList;
import java.util.Map;

/**
 * Shows the product at selectedPos in mProductList, maps the merchant's extra JSON fields onto
 * shared detail rows and runs the add-to-cart fly animation. Which rows appear and what they mean
 * depend on ClientConfig.merchantPath.
 */
public class SliderFragment extends Fragment implements View.OnClickListener {

    Animation exitToBottom;
    LinearLayout addSingle;
    private MaterialRippleLayout mAdd_cart_btn_lyt,material_add_lyt,mMaterial_minus_lyt,mMaterial_plus_lyt;
    private int selectedPos = 0;
    View view;
    private TableRow tableRowCategory,tableRowSetOf,tableRowBrand,tableRowPacking,tableRowSaleType,tableRowStyle,tableRowFabricLyt,sizeLyt;
    TextView  prodBrand, prodFabric, prodSetOf,prodCategoryName, prodSize, prodPacking, prodSaleType, prodStyle,prodStockThumbnail;
    TableLayout tableAdditionalDetails,tableAdditionalDetailsData;
     public TextView mWatermarkTv;
    private ArrayList<Product> mProductList;
    static ImageLoader imageLoader = ImageLoader.getInstance();
    BadgeView badgeCart;
    LinearLayout lytData;
    boolean isHiding = false;
    private Context mContext;
    private String mCurrency="";
    private ViewGroup root;
    private ImageView mProductIv;


    /**
     * The watermark is shown for only two merchant paths; for any other it keeps its current
     * visibility. For the first path the text is the first non-empty of buyer name, company name
     * and phone. If all three are empty, the previous text stays.
     */
    private void setWaterMark(){

            // merchantPath must not be null. This check runs outside the try, so a null throws
            // here.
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
     * clearAnimation runs first, even when no new exit starts. The exit animation starts only from
     * VISIBLE and only while isHiding is false; otherwise nothing happens.
     */
    public void hideSingleSizeLyt() {
        addSingle.clearAnimation();
        if (addSingle.getVisibility() == View.VISIBLE && !isHiding) {
            addSingle.startAnimation(exitToBottom);
        }
    }

    /**
     * A null or empty string returns at once, so rows from an earlier call stay. Otherwise the
     * table is cleared and only entries with non-empty values get rows. There is no try, so
     * malformed JSON, or a value that is an object, array or JSON null, makes getAsString throw to
     * the caller.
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
     * Nothing changes unless the stock-thumbnail feature is on. Green is for 5 or more, yellow for
     * values above 0 up to 4, red for anything else. A value such as 4.5 passes neither of the
     * first two tests and gets red. showStockIn must not be null; any value other than "qty" shows
     * prodStockThumbnail.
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
     * Each key fills its row only when its value is non-empty; an empty value hides that row
     * again.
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

        // Any failure is caught and printed, including null input, which makes fromJson return
        // null. Rows keep whatever state they had when it stopped.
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
                    // has() matches case exactly but the key tests above ignore case. A key like
                    // "printer" shows its row and is then hidden again here.
                    if (!extraDetailObject.has("Date of Issue")) {
                        tableRowPacking.setVisibility(View.GONE);
                    }
                    if (!extraDetailObject.has("Printer")) {
                        tableRowSaleType.setVisibility(View.GONE);
                    }
                } else if (ClientConfig.merchantPath.equalsIgnoreCase("HARAAUTOSPARES")) {

                    // Vehicle-name keys get no row at all, neither a fixed row nor an extra one.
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
                            // mCurrency defaults to "", so without a currency the row shows the
                            // bare value. With "Rs." and "250" it reads "Rs.250".
                            prodFabric.setText(mCurrency + value);
                        } else {
                            tableRowFabricLyt.setVisibility(View.GONE);
                        }
                    } else {
                        // Extra rows are only appended here; this method does not clear
                        // tableAdditionalDetails first.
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
     * Category, set-of and fabric always start hidden. Style and brand start hidden except for one
     * merchant path, where they keep their earlier state. A row comes back only when its key has a
     * non-empty value.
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
            // The checks below match keys exactly, while the loop ignores case. A key differing
            // only in case is shown and then hidden again.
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
            // After any exception, all five rows this method controls are hidden, whatever the
            // loop had shown.
            tableRowCategory.setVisibility(View.GONE);
            tableRowStyle.setVisibility(View.GONE);
            tableRowSetOf.setVisibility(View.GONE);
            tableRowFabricLyt.setVisibility(View.GONE);
            tableRowBrand.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }


    public void addAdditionalField(String key, String value) {


        // getActivity() must be non-null, so the fragment has to be attached. With a null parent,
        // the row gets its layout params only when it is added to the table.
        final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TableRow tableRow = (TableRow) inflater.inflate(R.layout.item_raw, null);

        if (!UILApplication.getAppFeatures().isShow_product_details_default()) {
            tableRow = (TableRow) inflater.inflate(R.layout.item_raw2, null);
        }

        TextView subject = (TextView) tableRow.findViewById(R.id.title_tv);
        TextView value_tv = (TextView) tableRow.findViewById(R.id.value_tv);

        // The typeface is loaded from assets on every call. AppProperty.fontStyle must name an
        // existing asset, or createFromAsset throws.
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

        // The unit suffix is appended only to a non-empty value. For example, "12" with suffix
        // "kg" shows "12kg".
        if (key.trim().equalsIgnoreCase(getString(R.string.volumetric_weight))) {

            if (!value.isEmpty()) {
                value_tv.setText(value + UILApplication.getAppFeatures().getVolumetric_weight());
            }
        }


        // Rows for these keys are built but never added. A volumetric-weight row whose text is
        // blank is also left out.
        if (key.equalsIgnoreCase("SellerDiscount") || key.startsWith(getString(R.string.pe_)) || key.equalsIgnoreCase("Packing") || key.equalsIgnoreCase(getString(R.string.highlight_text))) {
        } else {
            if (key.trim().equalsIgnoreCase(UILApplication.getAppContext().getString(R.string.volumetric_weight)) && value_tv.getText().toString().trim().equalsIgnoreCase("")) {


            } else {
                tableAdditionalDetails.addView(tableRow);

            }
        }
    }

   /**
    * Unlike additionalDetails, this method has no null check and no try, and it never clears
    * tableAdditionalDetailsData. Null input gives a null object from fromJson, and entrySet then
    * throws. mContext must already be set.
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
                // The same layouts are cast to TableRow elsewhere. Both casts succeed because
                // TableRow extends LinearLayout.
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

                // Unlike addAdditionalField, the highlight key is still shown here.
                if (key.equalsIgnoreCase("SellerDiscount") || key.startsWith(getString(R.string.pe_)) || key.equalsIgnoreCase("Packing")) {


                } else {
                    tableAdditionalDetailsData.addView(linearLayout);
                }

            }
        }
    }

 /**
  * The previous image is removed first, so repeated adds leave only one helper view in root.
  */
 private void addCartAnimationImage() {

        if (mProductIv != null) {

            root.removeView(mProductIv);
        }


        mProductIv = new ImageView(getActivity());

        // The size is in pixels, 200 by 200, not dp.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(200, 200);
        mProductIv.setLayoutParams(layoutParams);
        mProductIv.setVisibility(View.INVISIBLE);

        // These margins change the params object already set on the view, and they are set before
        // addView, so they take effect.
        layoutParams.setMargins(100, 100, 100, 100);

        root.addView(mProductIv);


        // The load is asynchronous. selectedPos must be a valid index into mProductList when this
        // runs.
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
                // The bitmap stays invisible here; it only supplies the image for the fly
                // animation. A failed or cancelled load leaves the view empty.
                mProductIv.setVisibility(View.INVISIBLE);

                mProductIv.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    private void makeFlyAnimation(ImageView img) {


        // The view with id targer_view must exist in this fragment's layout, or the animation has
        // no destination.
        View target = view.findViewById(R.id.targer_view);



        new CircleAnimationUtil().attachActivity(getActivity()).setTargetView(img).setMoveDuration(1000).setDestView(target).setAnimationListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {


            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The cart badge pulses only after the 1000 ms move ends. The animation is loaded
                // through MainActivity.activity, so that must be set.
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
}
