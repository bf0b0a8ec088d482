package com.milalor.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.pellaro.caching.DatabaseHelper;
import com.pellaro.customization.multiselect.models.PhotoUtil;
import com.pellaro.customlistviewswipe.ItemAdapter;
import com.pellaro.customlistviewswipe.ItemRow;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.Cart;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.Constants;
import com.pellaro.dclist.OrderedCart;
import com.pellaro.dclist.Product;
import com.pellaro.dclist.ProductData;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.UILApplication;
import com.pellaro.digitalcatalogue.WebServices;
import com.pellaro.digitalcatalogue.fragment.ImagePagerFragment;
import com.pellaro.digitalcatalogue.fragment.QueryCartFragment;
import com.pellaro.mmc.R;
import com.readystatesoftware.viewbadger.BadgeView;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Static fields carry the context for the quantity dialog. Callers set the product, position, edit
 * and set flags, activity and views before showing it.
 */
public class CommonUtils {

    public static UpdateAmount updateAmount;
    public static AddTOCartInterface addTOCartInterface;
    public static TextView tvAmount;
    public static TextView tvQty;
    public static TextView tvDeliveryCharge;
    static WebServices wsObj = new WebServices();
    static BadgeView badgeCart;
    /**
     * True when the dialog edits a product already in the ordered cart. False for a new addition.
     */
    static boolean replaceQty = false;
    static int selectedProductId = 0;
    static ItemAdapter itemAdapter;
    static int currentItem = 0;
    static DatabaseHelper db;
    static int qty = 0;
    static boolean isSet = false;
    static int setOf = 1;
    static TextView tvSetTotal = null;
    static int totQty = 0;
    static float totalAmount = 0f;
    static ImagePagerFragment.ImagePagerAdapter imagePagerAdapter = null;
    static Thread myThread = null;
    static Activity activity;
    private static List<EditText> editTextList = new ArrayList<EditText>();
    private static List<ImageView> add_minus_button_List = new ArrayList<ImageView>();
    private static List<Button> buttonList = new ArrayList<Button>();
    private static Button lastClickedButton = null;
    private static ArrayList<ProductData> tempProductInfo = new ArrayList<ProductData>();
    private static int minQty = 1;
    private static int multiplexer = 1;
    private static String taxType = "NOTAX";
    /**
     * Resolved once when the class loads, which needs the application context to exist by then.
     */
    public static String INR = UILApplication.getAppContext().getString(R.string.Rs);
    public static String USD = UILApplication.getAppContext().getString(R.string.USD);
    static Dialog dialog;

    /**
     * Dialog for choosing per-size quantities of a shirt-style product and adding them to the cart.
     */
    public static class QuantitySelectorForShirts extends DialogFragment {


        /**
         * Static, so every dialog instance shares the department and seller id last assigned.
         */
        static String department = "";
        static int sellerId;


        /**
         * Builds the size grid from product data or from the existing cart entry, then wires
         * reset, clear, size taps, the direct quantity field, submit and cancel.
         */
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            LayoutInflater inflater = LayoutInflater.from(getActivity());
            @SuppressLint("InflateParams") final LinearLayout view = (LinearLayout) inflater.inflate(R.layout.qtyselectorforshirts, null);

            Button cancelButton = (Button) view.findViewById(R.id.cancel);
            Button submitButton = (Button) view.findViewById(R.id.submit);
            final LinearLayout directQtyLyt = (LinearLayout) view.findViewById(R.id.directQtyLyt);
            final EditText directQty = (EditText) view.findViewById(R.id.edtQty);
            TextView tvSetOf = (TextView) view.findViewById(R.id.tvSetOf);
            tvSetTotal = (TextView) view.findViewById(R.id.tvTotqty);

            final LinearLayout fs_Layout = (LinearLayout) view.findViewById(R.id.fs_layout);
            TextView hs_tv = (TextView) view.findViewById(R.id.hs_tv);
            TextView s28_tv = (TextView) view.findViewById(R.id.s28_tv);
            TextView m30_tv = (TextView) view.findViewById(R.id.m30_tv);
            TextView l32_tv = (TextView) view.findViewById(R.id.l32_tv);
            TextView xl34_tv = (TextView) view.findViewById(R.id.xl34_tv);
            TextView xxl36_tv = (TextView) view.findViewById(R.id.xxl36_tv);
            TextView xxxl38_tv = (TextView) view.findViewById(R.id.xxxl38_tv);
            TextView xxxxl40_tv = (TextView) view.findViewById(R.id.xxxxl40_tv);
            TextView xxxxxl42_tv = (TextView) view.findViewById(R.id.xxxxxl42_tv);


            Button sizeQtyCell1 = (Button) view.findViewById(R.id.style1cell1);
            Button sizeQtyCell2 = (Button) view.findViewById(R.id.style1cell2);
            Button sizeQtyCell3 = (Button) view.findViewById(R.id.style1cell3);
            Button sizeQtyCell4 = (Button) view.findViewById(R.id.style1cell4);
            Button sizeQtyCell5 = (Button) view.findViewById(R.id.style1cell5);
            Button sizeQtyCell6 = (Button) view.findViewById(R.id.style1cell6);
            Button sizeQtyCell7 = (Button) view.findViewById(R.id.style1cell7);
            Button sizeQtyCell8 = (Button) view.findViewById(R.id.style1cell8);

            Button sizeQtyCell9 = (Button) view.findViewById(R.id.style2cell1);
            Button sizeQtyCell10 = (Button) view.findViewById(R.id.style2cell2);
            Button sizeQtyCell11 = (Button) view.findViewById(R.id.style2cell3);
            Button sizeQtyCell12 = (Button) view.findViewById(R.id.style2cell4);
            Button sizeQtyCell13 = (Button) view.findViewById(R.id.style2cell5);
            Button sizeQtyCell14 = (Button) view.findViewById(R.id.style2cell6);
            Button sizeQtyCell15 = (Button) view.findViewById(R.id.style2cell7);
            Button sizeQtyCell16 = (Button) view.findViewById(R.id.style2cell8);

            Button reset = (Button) view.findViewById(R.id.reset);
            Button clear = (Button) view.findViewById(R.id.clear);

            final TextView tvSelectedTotQty = (TextView) view.findViewById(R.id.tvSelectedTotQty);
            final LinearLayout qtySelectedLayout = (LinearLayout) view.findViewById(R.id.qtySelectedLyt);


            // Shared lists are cleared before refilling, so entries from an earlier dialog do not
            // mix with this product's.
            AppProperty.productInfo.clear();
            editTextList.clear();
            add_minus_button_List.clear();

            Constants.imageViewerUrls.clear();
            Constants.imageViewerTitle.clear();
            Constants.imageViewerDesc.clear();

            // currentItem must be a valid index into productsToDisplay. This lookup is outside any
            // try, so a bad index fails dialog creation.
            Product item = Constants.productsToDisplay.get(currentItem);

            try {
                // A missing or unreadable font asset only skips the custom typeface.
                Typeface typeface = Typeface.createFromAsset(UILApplication.getAppContext().getAssets(), AppProperty.fontStyle);
                ViewGroup mainViewContainer = (ViewGroup) view.findViewById(R.id.mylayout);
                wsObj.setFont(mainViewContainer, typeface);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            buttonList.clear();
            buttonList.add(sizeQtyCell1);
            buttonList.add(sizeQtyCell2);
            buttonList.add(sizeQtyCell3);
            buttonList.add(sizeQtyCell4);
            buttonList.add(sizeQtyCell5);
            buttonList.add(sizeQtyCell6);
            buttonList.add(sizeQtyCell7);
            buttonList.add(sizeQtyCell8);
            buttonList.add(sizeQtyCell9);
            buttonList.add(sizeQtyCell10);
            buttonList.add(sizeQtyCell11);
            buttonList.add(sizeQtyCell12);
            buttonList.add(sizeQtyCell13);
            buttonList.add(sizeQtyCell14);
            buttonList.add(sizeQtyCell15);
            buttonList.add(sizeQtyCell16);

            reset.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Zeroes every size count, both totals and the direct quantity field.
                    for (Button b : buttonList) {
                        b.setText("0");
                        tvSetTotal.setText("0");
                        tvSelectedTotQty.setText("0");
                        directQty.setText("0");
                    }
                }
            });

            clear.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Removes the last tapped size's count from the selected total and zeroes that
                    // size.
                    if (lastClickedButton == null) {
                        wsObj.displayMessage(null, "Please Select a Size to Clear", 1);
                    } else {
                        int totalSelected = Integer.parseInt(tvSelectedTotQty.getText().toString()) - Integer.parseInt(lastClickedButton.getText().toString());
                        tvSelectedTotQty.setText("" + totalSelected);
                        lastClickedButton.setText("0");
                    }
                }
            });

            // Every size button stores the product's minimum and multiplier as tags. A failing
            // getter leaves the tags unset.
            for (final Button sizeButton : buttonList) {
                try {
                    sizeButton.setTag(R.id.min_Qty, item.getMinQuantity());
                    sizeButton.setTag(R.id.multiplexer, item.getMultiplexer());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sizeButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (v.getId() == sizeButton.getId()) {
                            lastClickedButton = sizeButton;
                            // Each tap adds exactly one to the size and to the selected total.
                            // There is no decrement.
                            int tempQty = Integer.parseInt(sizeButton.getText().toString());
                            tempQty = tempQty + 1;
                            sizeButton.setText("" + tempQty);

                            tempQty = Integer.parseInt(tvSelectedTotQty.getText().toString());
                            tempQty = tempQty + 1;
                            tvSelectedTotQty.setText("" + tempQty);
                        }
                    }
                });
            }
            // Cleared first so values from a previously shown dialog are not reused. The non-edit
            // branch reloads both from the product, and the minimum is read again from the button
            // tag further down.
            minQty = 0;
            multiplexer = 0;
            taxType = "NOTAX";

            try {
                tempProductInfo.clear();
                // The copy is shallow: the list is new, but the ProductData objects are shared
                // with Constants.productData.
                if (Constants.productData.get(selectedProductId) != null) {
                    tempProductInfo = new ArrayList<ProductData>(Constants.productData
                            .get(selectedProductId));
                }
                AppProperty.showPriceColumn = false;
                AppProperty.showStockColumn = false;
                AppProperty.showItemcodeColumn = false;
                AppProperty.showImageColumn = false;
                AppProperty.showColorColumn = false;
                AppProperty.showUnitColumn = false;
                AppProperty.showSizeColumn = false;


                // With no product data, one zero-stock placeholder row is used, so one cart line
                // is still built below.
                if (tempProductInfo == null || tempProductInfo.size() == 0) {

                    ProductData pd = new ProductData();
                    pd.setAvailableStock(0);
                    tempProductInfo = new ArrayList<>();
                    tempProductInfo.add(pd);

                }

                // Size cells are tagged and enabled only for a fresh, non-set addition. Set mode
                // uses the direct quantity field instead of per-size taps.
                if (!isSet && !replaceQty) {
                    boolean shirtFlag = false;
                    for (int i = 0; i < tempProductInfo.size(); i++) {
                        // Lookup key is size unit plus size value. Unit "H/S" with value "S" gives
                        // "H/SS", and unit "Size" with value "28" gives "Size28". Half-sleeve and
                        // numeric sizes share cells 1 to 8. Full-sleeve "F/S" keys use cells 9 to
                        // 16.
                        String fs_ms = tempProductInfo.get(i).getSizeUnit() + tempProductInfo.get(i).getSizeUnitValue();
                        switch (fs_ms) {
                            case "H/SS":
                            case "Size28":
                                sizeQtyCell1.setTag(tempProductInfo.get(i).getSizeUnit() + tempProductInfo.get(i).getSizeUnitValue());
                                sizeQtyCell1.setTag(R.id.pdid, tempProductInfo.get(i).getId());
                                sizeQtyCell1.setEnabled(true);
                                if (fs_ms.equals("Size28")) {
                                    shirtFlag = true;
                                }
                                try {
                                    sizeQtyCell1.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                break;

                            case "H/SM":
                            case "Size30":
                                sizeQtyCell2.setTag(tempProductInfo.get(i).getSizeUnit() + tempProductInfo.get(i).getSizeUnitValue());
                                sizeQtyCell2.setEnabled(true);
                                sizeQtyCell2.setTag(R.id.pdid, tempProductInfo.get(i).getId());
                                if (fs_ms.equals("Size30")) {
                                    shirtFlag = true;
                                }
                                try {
                                    sizeQtyCell2.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                break;

                            case "H/SL":
                            case "Size32":
                                sizeQtyCell3.setTag(tempProductInfo.get(i).getSizeUnit() + tempProductInfo.get(i).getSizeUnitValue());
                                sizeQtyCell3.setEnabled(true);
                                sizeQtyCell3.setTag(R.id.pdid, tempProductInfo.get(i).getId());
                                if (fs_ms.equals("Size32")) {
                                    shirtFlag = true;
                                }
                                try {
                                    sizeQtyCell3.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                break;

                            case "H/SXL":
                            case "Size34":
                                sizeQtyCell4.setTag(tempProductInfo.get(i).getSizeUnit() + tempProductInfo.get(i).getSizeUnitValue());
                                sizeQtyCell4.setEnabled(true);
                                sizeQtyCell4.setTag(R.id.pdid, tempProductInfo.get(i).getId());

                                if (fs_ms.equals("Size34")) {
                                    shirtFlag = true;
                                }
                                try {
                                    sizeQtyCell4.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                break;

                            case "H/S2XL":
                            case "Size36":
                                sizeQtyCell5.setTag(tempProductInfo.get(i).getSizeUnit() + tempProductInfo.get(i).getSizeUnitValue());
                                sizeQtyCell5.setEnabled(true);
                                sizeQtyCell5.setTag(R.id.pdid, tempProductInfo.get(i).getId());
                                if (fs_ms.equals("Size36")) {
                                    shirtFlag = true;
                                }
                                try {
                                    sizeQtyCell5.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                break;

                            case "H/S3XL":
                            case "Size38":
                                sizeQtyCell6.setTag(tempProductInfo.get(i).getSizeUnit() + tempProductInfo.get(i).getSizeUnitValue());
                                sizeQtyCell6.setEnabled(true);
                                sizeQtyCell6.setTag(R.id.pdid, tempProductInfo.get(i).getId());
                                if (fs_ms.equals("Size38")) {
                                    shirtFlag = true;
                                }
                                try {
                                    sizeQtyCell6.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                break;

                            case "H/S4XL":
                            case "Size40":
                                sizeQtyCell7.setTag(tempProductInfo.get(i).getSizeUnit() + tempProductInfo.get(i).getSizeUnitValue());
                                sizeQtyCell7.setEnabled(true);
                                sizeQtyCell7.setTag(R.id.pdid, tempProductInfo.get(i).getId());
                                if (fs_ms.equals("Size40")) {
                                    shirtFlag = true;
                                }
                                try {
                                    sizeQtyCell7.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                break;

                            case "H/S5XL":
                            case "Size42":
                                sizeQtyCell8.setTag(tempProductInfo.get(i).getSizeUnit() + tempProductInfo.get(i).getSizeUnitValue());
                                sizeQtyCell8.setEnabled(true);
                                sizeQtyCell8.setTag(R.id.pdid, tempProductInfo.get(i).getId());
                                if (fs_ms.equals("Size42")) {
                                    shirtFlag = true;
                                }
                                try {
                                    sizeQtyCell8.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                break;

                        }

                        // Runs for every row. Once any numeric "SizeNN" row is seen, shirtFlag
                        // stays true and the full-sleeve row is hidden on this and all later
                        // passes.
                        if (!shirtFlag) {
                            s28_tv.setText("S");
                            m30_tv.setText("M");
                            l32_tv.setText("L");
                            xl34_tv.setText("XL");
                            xxl36_tv.setText("2XL");
                            xxxl38_tv.setText("3XL");
                            xxxxl40_tv.setText("4XL");
                            xxxxxl42_tv.setText("5XL");
                        } else {
                            fs_Layout.setVisibility(View.GONE);
                            hs_tv.setText("Size");
                        }

                        switch (fs_ms) {

                            case "F/SS":
                                sizeQtyCell9.setTag(tempProductInfo.get(i).getSizeUnit() + tempProductInfo.get(i).getSizeUnitValue());
                                sizeQtyCell9.setEnabled(true);
                                sizeQtyCell9.setTag(R.id.pdid, tempProductInfo.get(i).getId());
                                try {
                                    sizeQtyCell9.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                break;
                            case "F/SM":
                                sizeQtyCell10.setTag(tempProductInfo.get(i).getSizeUnit() + tempProductInfo.get(i).getSizeUnitValue());
                                sizeQtyCell10.setEnabled(true);
                                sizeQtyCell10.setTag(R.id.pdid, tempProductInfo.get(i).getId());
                                try {
                                    sizeQtyCell10.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                break;
                            case "F/SL":
                                sizeQtyCell11.setTag(tempProductInfo.get(i).getSizeUnit() + tempProductInfo.get(i).getSizeUnitValue());
                                sizeQtyCell11.setEnabled(true);
                                sizeQtyCell11.setTag(R.id.pdid, tempProductInfo.get(i).getId());
                                try {
                                    sizeQtyCell11.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                break;
                            case "F/SXL":
                                sizeQtyCell12.setTag(tempProductInfo.get(i).getSizeUnit() + tempProductInfo.get(i).getSizeUnitValue());
                                sizeQtyCell12.setEnabled(true);
                                sizeQtyCell12.setTag(R.id.pdid, tempProductInfo.get(i).getId());
                                try {
                                    sizeQtyCell12.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                break;
                            case "F/S2XL":
                                sizeQtyCell13.setTag(tempProductInfo.get(i).getSizeUnit() + tempProductInfo.get(i).getSizeUnitValue());
                                sizeQtyCell13.setEnabled(true);
                                sizeQtyCell13.setTag(R.id.pdid, tempProductInfo.get(i).getId());
                                try {
                                    sizeQtyCell13.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                break;
                            case "F/S3XL":
                                sizeQtyCell14.setTag(tempProductInfo.get(i).getSizeUnit() + tempProductInfo.get(i).getSizeUnitValue());
                                sizeQtyCell14.setEnabled(true);
                                sizeQtyCell14.setTag(R.id.pdid, tempProductInfo.get(i).getId());
                                try {
                                    sizeQtyCell14.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                break;
                            case "F/S4XL":
                                sizeQtyCell15.setTag(tempProductInfo.get(i).getSizeUnit() + tempProductInfo.get(i).getSizeUnitValue());
                                sizeQtyCell15.setEnabled(true);
                                sizeQtyCell15.setTag(R.id.pdid, tempProductInfo.get(i).getId());
                                try {
                                    sizeQtyCell15.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                break;
                            case "F/S5XL":
                                sizeQtyCell16.setTag(tempProductInfo.get(i).getSizeUnit() + tempProductInfo.get(i).getSizeUnitValue());
                                sizeQtyCell16.setEnabled(true);
                                sizeQtyCell16.setTag(R.id.pdid, tempProductInfo.get(i).getId());
                                try {
                                    sizeQtyCell16.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                break;

                        }

                    }

                }


                // Edit path. The list from the existing ordered cart becomes productInfo for this
                // product. Submit then writes quantities into whatever that list holds.
                if (replaceQty) {

                    if (AppProperty.orderedCart.get(selectedProductId) != null) {
                        taxType = AppProperty.orderedCart.get(selectedProductId).getTaxType();
                        for (Cart c : AppProperty.orderedCart.get(selectedProductId).getCarts()) {
                            // isSet and setOf come from each cart line, so the last line decides
                            // the mode shown below.
                            isSet = c.isSet();
                            setOf = c.getSetOf();

                            // Same lockstep filling of the image viewer lists as for a fresh add,
                            // so indexes line up with cart lines.
                            Constants.imageViewerUrls.add(c.getCartImage());
                            Constants.imageViewerTitle.add(c.getCartSizeUnit() + "-" + c.getCartSizeUnitValue());
                            String desc = c.getCartPrice1();
                            if (!desc.equals("")){
                                Constants.imageViewerDesc.add(desc);
                            }
                            else {
                                Constants.imageViewerDesc.add("");

                            }

                            for (int i = 0; i < buttonList.size(); i++) {
                                if (c.getCartSizeUnit().contains("Size")) {
                                    fs_Layout.setVisibility(View.GONE);
                                    hs_tv.setText("Size");
                                } else {
                                    s28_tv.setText("S");
                                    m30_tv.setText("M");
                                    l32_tv.setText("L");
                                    xl34_tv.setText("XL");
                                    xxl36_tv.setText("2XL");
                                    xxxl38_tv.setText("3XL");
                                    xxxxl40_tv.setText("4XL");
                                    xxxxxl42_tv.setText("5XL");
                                }
                                // Every button gets this cart line's minimum, not only the
                                // matching one. After the loop all buttons carry the last cart
                                // line's value, and that is what the minimum message further down
                                // reads.
                                buttonList.get(i).setTag(R.id.min_Qty, c.getMinQty());
                                // The plain view tag is matched against unit plus value, the same
                                // key format set in the switch above. The first matching button
                                // takes this cart line's quantity, limits and highlight, then the
                                // search stops.
                                if (buttonList.get(i).getTag().equals(c.getCartSizeUnit() + c.getCartSizeUnitValue())) {
                                    buttonList.get(i).setText(c.getCartQty());
                                    buttonList.get(i).setTag(R.id.min_Qty, c.getMinQty());
                                    buttonList.get(i).setTag(R.id.multiplexer, c.getMultiplexer());
                                    buttonList.get(i).setEnabled(true);
                                    try {
                                        buttonList.get(i).setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    break;
                                }
                            }

                            // Overwritten for each cart line. The shown total is the last line's
                            // stored total.
                            tvSelectedTotQty.setText(c.getCartTotQty() + "");

                        }

                        if (isSet) {
                            qtySelectedLayout.setVisibility(View.GONE);
                            directQtyLyt.setVisibility(View.VISIBLE);
                            clear.setVisibility(View.GONE);
                        } else {
                            qtySelectedLayout.setVisibility(View.VISIBLE);
                            directQtyLyt.setVisibility(View.GONE);
                            clear.setVisibility(View.VISIBLE);
                        }
                        AppProperty.productInfo.put(selectedProductId, AppProperty.orderedCart.get(selectedProductId).getCarts());
                    }
                } else {

                    // Fresh add: one Cart is built per product data row, each starting at the
                    // current static qty.
                    taxType = Constants.productsToDisplay.get(currentItem).getGST();
                    minQty = Constants.productsToDisplay.get(currentItem).getMinQuantity();
                    multiplexer = Constants.productsToDisplay.get(currentItem).getMultiplexer();
                    ArrayList<Cart> cartMap = new ArrayList<Cart>();

                    totQty = 0;
                    totalAmount = 0;
                    for (int i = 0; i < tempProductInfo.size(); i++) {
                        // Column flags only switch on, from the first row that qualifies. A buyer
                        // stock visibility of "false" forces the stock column off regardless of
                        // stock.
                        if (!AppProperty.showStockColumn && tempProductInfo.get(i).getAvailableStock() > 0.0) {
                            AppProperty.showStockColumn = true;
                        }
                        if (AppProperty.buyerStockVisibility.equalsIgnoreCase("false"))
                            AppProperty.showStockColumn = false;

                        Cart cart = new Cart();
                        cart.setCartAvailableStock((int) (tempProductInfo.get(i).getAvailableStock()));
                        cart.setCartColor(tempProductInfo.get(i).getColor());
                        cart.setCartDepartment(department);
                        cart.setMinQty(minQty);
                        cart.setMultiplexer(multiplexer);
                        cart.setPerRound(item.getPerRound());
                        cart.setPerRoundCharges(item.getPerRoundCharges());
                        if (!AppProperty.showColorColumn && !tempProductInfo.get(i).getColor().trim().equals("")) {
                            AppProperty.showColorColumn = true;
                        }
                        cart.setCartDataId(tempProductInfo.get(i).getId());
                        cart.setCartImage(tempProductInfo.get(i).getImageUrl());
                        if (!AppProperty.showImageColumn && !tempProductInfo.get(i).getImageUrl().equals("")) {
                            AppProperty.showImageColumn = true;
                        }
                        cart.setCartProductId(selectedProductId);
                        cart.setCartCatId(tempProductInfo.get(i).getCatId());
                        cart.setCartQty(String.format("%d", qty));
                        cart.setSellerId(sellerId);
                        cart.setCartSizeUnit(tempProductInfo.get(i).getSizeUnit());
                        cart.setCartItemcode(tempProductInfo.get(i).getItemCode());
                        cart.setCartSizeUnitValue(tempProductInfo.get(i).getSizeUnitValue());
                        cart.setNetWeight(qty);
                        cart.setPacking(item.getPacking());
                        cart.setGrossWeight(item.getGrossWeight());
                        cart.setStockType(item.getStockType());
                        cart.setPieces(item.getPieces());
                        // Only the first cart line can pick up the customization.
                        // customization_final is set to null inside this block, so the condition
                        // fails for every later row. LinkedHashSet removes duplicate paths and
                        // keeps first-seen order.
                        if (Util.hasFeatureShow(UILApplication.getAppContext().getString(R.string.show_customization)) && AppProperty.customization_final != null) {
                            ArrayList<String> loading_imagepath_Cart = new ArrayList<String>();
                            loading_imagepath_Cart.addAll(new LinkedHashSet<String>(AppProperty.loading_imagepath));
                            cart.setUserSelectedImage(loading_imagepath_Cart);
                            if (AppProperty.customization_final != null)
                                cart.setCustomizedImage(PhotoUtil.saveFile(AppProperty.customization_final).getPath());
                            ArrayList<String> arrImage = new ArrayList<String>();
                            arrImage.addAll(new LinkedHashSet<String>(AppProperty.arrayImageToShow));
                            cart.setImageToShow(arrImage);
                            ArrayList<String> arrImageToPrint = new ArrayList<String>();
                            arrImageToPrint.addAll(new LinkedHashSet<String>(AppProperty.arrayImageToPrint));
                            cart.setImageToPrint(arrImageToPrint);
                            cart.setActualSize("300,0,0");
                            AppProperty.loading_greetings_imagepath.clear();
                            AppProperty.firstBitmap = null;
                            AppProperty.customization_final = null;
                            AppProperty.tempImageToPrint = null;
                        }

                        try {
                            // Any failure in the category lookup stores an empty category name.
                            cart.setCatName(AppProperty.catNameMapping.get(cart.getCartCatId()));
                        } catch (Exception ee) {
                            cart.setCatName("");
                        }

                        if (!AppProperty.showUnitColumn && !tempProductInfo.get(i).getSizeUnit().equals("")) {
                            AppProperty.showUnitColumn = true;
                        }

                        if (!AppProperty.showSizeColumn && !tempProductInfo.get(i).getSizeUnitValue().equals("")) {
                            AppProperty.showSizeColumn = true;
                        }

                        if (!AppProperty.showItemcodeColumn && !tempProductInfo.get(i).getItemCode().equals("")) {
                            AppProperty.showItemcodeColumn = true;
                        }


                        try {
                            // A zero price is stored as "". Sums treat "" as no amount, and the
                            // totals refresh later replaces "" with "0.00".
                            if (tempProductInfo.get(i).getPrice1() == 0 && tempProductInfo.get(i).getPrice1() == 0 && tempProductInfo.get(i).getPrice1() == 0) {
                                cart.setCartPrice1("");
                            } else {
                                cart.setCartPrice1(String.format("%s", Util.formater.format(tempProductInfo.get(i).getPrice1())));
                            }
                        } catch (Exception ex) {
                            cart.setCartPrice1("");
                        }

                        try {
                            if (tempProductInfo.get(i).getPrice2() == 0 && tempProductInfo.get(i).getPrice2() == 0 && tempProductInfo.get(i).getPrice2() == 0) {
                                cart.setCartPrice2("");
                            } else {
                                cart.setCartPrice2(String.format("%s", Util.formater.format(tempProductInfo.get(i).getPrice2())));
                            }
                        } catch (Exception ex) {
                            cart.setCartPrice2("");
                        }

                        try {
                            if (tempProductInfo.get(i).getPrice3() == 0 && tempProductInfo.get(i).getPrice3() == 0 && tempProductInfo.get(i).getPrice3() == 0) {
                                cart.setCartPrice3("");
                            } else {
                                cart.setCartPrice3(String.format("%s", Util.formater.format(tempProductInfo.get(i).getPrice3())));
                            }
                        } catch (Exception ex) {
                            cart.setCartPrice3("");
                        }

                        try {
                            if (tempProductInfo.get(i).getPrice4() == 0 && tempProductInfo.get(i).getPrice4() == 0 && tempProductInfo.get(i).getPrice4() == 0) {
                                cart.setCartPrice4("");
                            } else {
                                cart.setCartPrice4(String.format("%s", Util.formater.format(tempProductInfo.get(i).getPrice4())));
                            }
                        } catch (Exception ex) {
                            cart.setCartPrice4("");
                        }

                        try {
                            if (tempProductInfo.get(i).getPrice5() == 0 && tempProductInfo.get(i).getPrice5() == 0 && tempProductInfo.get(i).getPrice5() == 0) {
                                cart.setCartPrice5("");
                            } else {
                                cart.setCartPrice5(String.format("%s", Util.formater.format(tempProductInfo.get(i).getPrice5())));
                            }
                        } catch (Exception ex) {
                            cart.setCartPrice5("");
                        }

                        try {
                            if (tempProductInfo.get(i).getPrice6() == 0 && tempProductInfo.get(i).getPrice6() == 0 && tempProductInfo.get(i).getPrice6() == 0) {
                                cart.setCartPrice6("");
                            } else {
                                cart.setCartPrice6(String.format("%s", Util.formater.format(tempProductInfo.get(i).getPrice6())));
                            }
                        } catch (Exception ex) {
                            cart.setCartPrice6("");
                        }

                        try {
                            double pdAmt7 = tempProductInfo.get(i).getPrice7();
                            if (pdAmt7 == 0 && tempProductInfo.get(i).getPrice7() == 0 && tempProductInfo.get(i).getPrice7() == 0) {
                                cart.setCartPrice7("");
                            } else {
                                cart.setCartPrice7(String.format("%s", Util.formater.format(tempProductInfo.get(i).getPrice7())));
                            }
                        } catch (Exception ex) {
                            cart.setCartPrice7("");
                        }

                        String pdAmt1 = cart.getCartPrice1();

                        // Price column shows only when prices are enabled globally and the first
                        // price is non-empty and not a zero in the common formats "0", "0.0" or
                        // "0.00".
                        if (!AppProperty.showPriceColumn && AppProperty.showPrice && !pdAmt1.trim().equals("") && !pdAmt1.trim().equals("0") && !pdAmt1.trim().equals("0.0") && !pdAmt1.trim().equals("0.00")) {
                            AppProperty.showPriceColumn = true;
                        }
                        totQty = totQty + qty;
                        if (!pdAmt1.equals("")) {
                            // Parses the formatted price back to a float. This relies on
                            // Util.formater output being text Float.parseFloat accepts; otherwise
                            // the outer catch ends the setup.
                            totalAmount = (float) (totalAmount + (Float.parseFloat(pdAmt1) * qty));
                        }
                        // Each cart line stores the running total at the time it was built, not
                        // the product total. Three lines at qty 2 store 2, 4 and 6. Submit
                        // overwrites every line with the final total.
                        cart.setCartTotQty(String.format("%d", totQty));
                        cart.setCartAmount(String.format("%s", Util.formater.format(totalAmount)));

                        // Image viewer url, title and description lists grow together, one entry
                        // per cart line. A blank description keeps their indexes aligned.
                        Constants.imageViewerUrls.add(cart.getCartImage());
                        Constants.imageViewerTitle.add(cart.getCartSizeUnit() + "-" + cart.getCartSizeUnitValue());
                        String desc = cart.getCartPrice1();
                        if (!desc.equals("")){
                            Constants.imageViewerDesc.add(desc);
                        }
                        else {
                            Constants.imageViewerDesc.add("");
                        }
                        cart.setSet(isSet);
                        cart.setSetOf(setOf);
                        cartMap.add(cart);

                    }
                    if (isSet) {
                        qtySelectedLayout.setVisibility(View.GONE);
                        directQtyLyt.setVisibility(View.VISIBLE);
                        clear.setVisibility(View.GONE);
                    } else {
                        qtySelectedLayout.setVisibility(View.VISIBLE);
                        directQtyLyt.setVisibility(View.GONE);
                        clear.setVisibility(View.VISIBLE);
                    }
                    AppProperty.productInfo.put(selectedProductId, cartMap);
                }

                tvSetOf.setText(String.format("%d", setOf));
                tvSetTotal.setText(String.format("%d", totQty));
                directQty.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Set mode: one typed quantity goes to every button whose tag matches a
                        // cart line. Qty 3 across 4 matched sizes gives a total of 12. Empty text
                        // is ignored and earlier values stay.
                        if (!s.toString().equals("")) {
                            qty = Integer.parseInt(s.toString());
                            totalAmount = 0;
                            totQty = 0;
                            for (int i = 0; i < buttonList.size(); i++) {
                                for (int j = 0; j < AppProperty.productInfo.get(selectedProductId).size(); j++) {
                                    if ((buttonList.get(i).getTag() != null) && (buttonList.get(i).getTag().equals(AppProperty.productInfo.get(selectedProductId).get(j).getCartSizeUnit() + AppProperty.productInfo.get(selectedProductId).get(j).getCartSizeUnitValue()))) {
                                        buttonList.get(i).setText(String.format("%d", qty));
                                        AppProperty.productInfo.get(selectedProductId).get(j).setCartQty(String.format("%d", qty));

                                        String pdAmt1 = AppProperty.productInfo.get(selectedProductId).get(j).getCartPrice1();
                                        if (!pdAmt1.equals("")) {
                                            totalAmount = (float) (totalAmount + (Float.parseFloat(pdAmt1) * qty));
                                        }
                                        totQty = totQty + qty;
                                        // Each button matches at most one cart line, so a size is
                                        // never counted twice.
                                        break;
                                    }
                                }
                            }
                            if (tvSetTotal != null) {
                                tvSetTotal.setText(String.format("%d", totQty));
                            }
                            if (tvSelectedTotQty != null) {
                                tvSelectedTotQty.setText(String.format("%d", totQty));
                            }
                        }

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                // Reads the minimum back from the first button's tag, which holds the product
                // value or the last cart line's value. A missing tag throws into the catch below,
                // so no minimum message is shown.
                minQty = Integer.parseInt(buttonList.get(0).getTag(R.id.min_Qty).toString());
                if (minQty > 1) {
                    if (isSet) {
                        wsObj.displayMessage(null, "Minimum Total Qty for this Product is " + minQty, 1);
                    } else {
                        wsObj.displayMessage(null, "Minimum Qty is " + minQty, 1);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }


            submitButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        if (isSet) {
                            if (directQty.getText().toString().equals("")) {
                                wsObj.displayMessage(null, "Enter Qty", 1);
                                YoYo.with(Techniques.Tada).duration(1000).playOn(directQty);
                                return;
                            } else {
                                int directQt = Integer.parseInt(directQty.getText().toString().trim());

                                if (ClientConfig.merchantPath.equalsIgnoreCase("DIRECTWALA")) {

                                    // Same multiple rule for sets, on the typed quantity. With a
                                    // multiplier of 6, 12 passes and 14 returns early. The
                                    // multiplier here is whatever was loaded when the dialog was
                                    // built.
                                    if (directQt % multiplexer != 0) {
                                        showMessageHandler("Item can be added only in Multiples of " + multiplexer + " Please check the qty.", MainActivity.activity);
                                        return;
                                    }
                                }

                                addDirect(directQt, selectedProductId, badgeCart, activity, tvQty, tvAmount, tvDeliveryCharge, replaceQty, currentItem, isSet, setOf, department, imagePagerAdapter, sellerId);

                            }
                        } else {


                            Product item = null;
                            try {
                                item = Constants.productsToDisplay.get(currentItem);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            int tempQty = 0;
                            for (int i = 0; i < buttonList.size(); i++) {

                                // Empty button text is stored as "0" before parsing, so the sum
                                // never parses "".
                                if (buttonList.get(i).getText().toString().isEmpty()) {
                                    buttonList.get(i).setText("0");
                                }
                                tempQty = tempQty + Integer.parseInt(buttonList.get(i).getText().toString());
                            }
                            if (item != null) {
                                // Summaries are rebuilt from scratch on every submit.
                                item.setSelSize("");
                                item.setSelColor("");
                                minQty = item.getMinQuantity();
                                multiplexer = item.getMultiplexer();
                            }
                            // A minimum of 0 turns this check off. With a minimum of 5, a
                            // selection of 3 returns early and keeps the dialog open for
                            // correction.
                            if (minQty > 0 && tempQty < minQty) {
                                wsObj.displayMessage(null, "Item not added to Cart! Minimum Qty Required is " + minQty, 2);
                                return;
                            }
                            if (ClientConfig.merchantPath.equalsIgnoreCase("DIRECTWALA")) {

                                // The multiple rule applies to the total across all sizes, not to
                                // each size. With a multiplier of 6, selections of 2 and 4 pass,
                                // and 7 is rejected.
                                if (tempQty % multiplexer != 0) {
                                    showMessageHandler("Item can be added only in Multiples of " + multiplexer + " Please check the qty.", MainActivity.activity);
                                    return;
                                }
                            }

                            float totpriceToAdd = 0;
                            int totQtyToAdd = 0;
                            for (int i = 0; i < buttonList.size(); i++) {
                                if (buttonList.get(i).getText() != null) {
                                    if (buttonList.get(i).getText().toString().equals("")) {
                                        buttonList.get(i).setText("0");
                                    }
                                    int selectedQty = Integer.parseInt(buttonList.get(i).getText().toString());

                                    for (int j = 0; j < AppProperty.productInfo.get(selectedProductId).size(); j++) {
                                        if ((buttonList.get(i).getTag() != null) && (buttonList.get(i).getTag().equals(AppProperty.productInfo.get(selectedProductId).get(j).getCartSizeUnit() + AppProperty.productInfo.get(selectedProductId).get(j).getCartSizeUnitValue()))) {
                                            AppProperty.productInfo.get(selectedProductId).get(j).setCartQty(String.format("%d", selectedQty));

                                            String pdAmt1 = AppProperty.productInfo.get(selectedProductId).get(j).getCartPrice1();
                                            // Only sizes with a non-zero count are added to the
                                            // summaries, as "value unit | " pieces.
                                            if (!buttonList.get(i).getText().toString().equals("0") && !AppProperty.productInfo.get(selectedProductId).get(j).getCartSizeUnitValue().equals("")) {
                                                if (item != null) {
                                                    item.setSelSize(item.getSelSize() + AppProperty.productInfo.get(selectedProductId).get(j).getCartSizeUnitValue() + " " + AppProperty.productInfo.get(selectedProductId).get(j).getCartSizeUnit() + " | ");
                                                }
                                            }

                                            // Colour summary is built the same way as the size
                                            // summary and trimmed below.
                                            if (!buttonList.get(i).getText().toString().equals("0") && !AppProperty.productInfo.get(selectedProductId).get(j).getCartColor().equals("")) {
                                                if (item != null) {
                                                    item.setSelColor(item.getSelColor() + AppProperty.productInfo.get(selectedProductId).get(j).getCartColor() + " | ");
                                                }
                                            }

                                            // A line with no price adds quantity but no amount.
                                            totQtyToAdd = totQtyToAdd + selectedQty;
                                            if (!pdAmt1.equals("")) {
                                                totpriceToAdd = (float) (totpriceToAdd + (Float.parseFloat(pdAmt1) * selectedQty));
                                            }
                                            break;
                                        }
                                    }


                                }
                            }
                            if (item != null) {
                                try {
                                    // Trims the trailing separator from the size summary. For
                                    // example, "28 Size | " trims to "28 Size |" (9 chars), and
                                    // substring(0, 7) gives "28 Size". With nothing selected the
                                    // end index is -2, the exception is swallowed and the text
                                    // stays "".
                                    item.setSelSize(item.getSelSize().substring(0, item.getSelSize().trim().length() - 2));
                                } catch (Exception ee) {
                                }
                            }
                            if (item != null) {
                                try {
                                    item.setSelColor(item.getSelColor().substring(0, item.getSelColor().trim().length() - 2));
                                } catch (Exception ee) {
                                }
                            }

                            // A zero total means different things. When editing an existing entry,
                            // it removes the product from the cart and refreshes totals. Otherwise
                            // only a toast is shown. The return skips the dismiss at the end, so
                            // the dialog stays open.
                            if (totQtyToAdd == 0) {
                                if (AppProperty.orderedCart.get(selectedProductId) != null) {
                                    AppProperty.orderedCart.remove(selectedProductId);
                                    if (badgeCart != null) {
                                        badgeCart.setText(String.format("%d", AppProperty.orderedCart.size()));
                                    }
                                    removeAndRefresh(tvAmount, tvQty);
                                    dismiss();
                                } else {
                                    Toast.makeText(UILApplication.getAppContext(), "Invalid Quantity", Toast.LENGTH_SHORT).show();
                                }
                                return;
                            }

                            for (Cart cart : AppProperty.productInfo.get(selectedProductId)) {
                                // Every cart line of the product carries the same product-wide
                                // quantity and amount.
                                cart.setCartTotQty(String.format("%d", totQtyToAdd));
                                cart.setCartAmount(String.format("%s", Util.formater.format(totpriceToAdd)));
                                cart.setSet(isSet);
                                cart.setSetOf(setOf);
                            }

                            // Replaces any earlier entry for this product. The badge counts
                            // distinct products, not units.
                            OrderedCart orderedCart = new OrderedCart(AppProperty.productInfo.get(selectedProductId), taxType);
                            AppProperty.orderedCart.put(selectedProductId, orderedCart);
                            if (badgeCart != null) {
                                badgeCart.setText(String.format("%d", AppProperty.orderedCart.size()));
                            }


                            // Edit updates the stored row and the matching query cart row in
                            // place. A new addition appends query cart rows and inserts a database
                            // row.
                            if (replaceQty) {
                                try {
                                    db.updateData(String.format("%d", selectedProductId), totQtyToAdd, AppProperty.productInfo.get(selectedProductId));
                                    for (int i = 0; i < QueryCartFragment.itemData.size(); i++) {
                                        if (QueryCartFragment.itemData.get(i).getItemId() == selectedProductId) {
                                            QueryCartFragment.itemData.get(i).setItemColor("");
                                            QueryCartFragment.itemData.get(i).setItemQty(String.format("%d", totQtyToAdd));
                                            QueryCartFragment.itemData.get(i).setItemAmount(String.format("%s", Util.formater.format(totpriceToAdd)));
                                            QueryCartFragment.itemData.get(i).setItemUnit("");
                                            QueryCartFragment.itemData.get(i).setOrderedUnit("");
                                            break;
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {
                                String name = item.getName();
                                String itemcode = item.getItemCode();
                                String imageUrl = item.getImageURL();
                                String packing = item.getPacking();
                                String shippingCharge = String.valueOf(item.getPerRoundCharges());
                                for (int i = 0; i < AppProperty.productInfo.size(); i++) {
                                    ItemRow itemRow = new ItemRow();
                                    itemRow.setItemName(name);
                                    itemRow.setItemCode(itemcode);

                                    // Only a single-line product shows its colour, size and unit
                                    // on the row. With several lines they stay blank.
                                    if (orderedCart.getCarts().size() > 1) {
                                        itemRow.setItemColor("");
                                        itemRow.setItemSize("");
                                        itemRow.setItemUnit("");
                                    } else {
                                        itemRow.setItemColor(orderedCart.getCarts().get(0).getCartColor());
                                        itemRow.setItemSize(orderedCart.getCarts().get(0).getCartSizeUnitValue());
                                        itemRow.setItemUnit(orderedCart.getCarts().get(0).getCartSizeUnit());
                                    }

                                    itemRow.setDepartment(department);
                                    itemRow.setItemId(selectedProductId);
                                    itemRow.setItemQty(String.format("%d", totQtyToAdd));
                                    itemRow.setItemAmount(String.format("%s", Util.formater.format(totpriceToAdd)));
                                    itemRow.setItemUnit("");
                                    itemRow.setOrderedUnit(item.getOrderedUnit());
                                    itemRow.setUrl(imageUrl);

                                    if (ClientConfig.merchantPath.equalsIgnoreCase("PHOTOEXPRESS")) {
                                        if (AppProperty.arrayImageToShow != null && AppProperty.arrayImageToShow.size() > 0) {
                                            itemRow.setCustomImage("file://" + AppProperty.arrayImageToShow.get(0));
                                        }
                                    }

                                    itemRow.setStyle(item.getStyle());
                                    itemRow.setShippingCharge(shippingCharge);
                                    itemRow.setAdditionalDetails(item.getAdditionalDetails());
                                    itemRow.setBrand(item.getBrand());
                                    itemRow.setGST(item.getGST());
                                    itemRow.setHSNCode(item.getHSNCode());
                                    itemRow.setItemRate(item.getPriceToShow());
                                    itemRow.setPacking(packing);
                                    itemRow.setNetWeight(String.valueOf(totQtyToAdd));
                                    itemRow.setPieces(String.valueOf(item.getPieces()));
                                    itemRow.setGrossWeight(String.valueOf(item.getGrossWeight()));
                                    QueryCartFragment.itemData.add(itemRow);
                                    AppProperty.nextaurantCartData.add(itemRow);

                                }
                                db.addData(totQtyToAdd, String.format("%d", selectedProductId), name, itemcode, department, imageUrl, AppProperty.productInfo.get(selectedProductId), taxType, shippingCharge, item.getStyle(), item.getBrand(), item.getAdditionalDetails(), item.getGST(), item.getHSNCode(), item.getPriceToShow(), totQtyToAdd, item.getGrossWeight(), item.getPieces());
                                item.setProductQty(String.format("%d", totQtyToAdd));
                            }
                            // The quantity is mirrored into both product lists. A missing entry in
                            // either is ignored.
                            try {
                                Constants.productsnew.get(selectedProductId).setProductQty(String.format("%d", totQtyToAdd));
                            } catch (Exception ex) {
                            }
                            try {
                                Constants.productsToDisplay.get(currentItem).setProductQty(String.format("%d", totQtyToAdd));
                            } catch (Exception ex) {
                            }
                            showMessageHandler(totQtyToAdd + " Item Added", activity);

                            // Totals are recomputed from the whole ordered cart, not only this
                            // product.
                            int totalQty = 0;
                            float totalAmount = 0;
                            for (int i = 0; i < AppProperty.orderedCart.size(); i++) {
                                int key = AppProperty.orderedCart.keyAt(i);

                                // get the object by the key.
                                for (Cart cart : AppProperty.orderedCart.get(key).getCarts()) {
                                    String pdAmt1 = "0.00";
                                    // Empty or null prices are stored back as "0.00", so every
                                    // later parse sees a number.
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

                                    pdAmt1 = cart.getCartPrice1();
                                    if (pdAmt1.equals(""))
                                        pdAmt1 = "0.00";
                                    int newTotQty = Integer.parseInt(cart.getCartQty());

                                    // Calculation for packing
                                    String pk=cart.getPacking().replaceAll("[^0-9]", "");
                                    if (UILApplication.getAppFeatures().isShow_packing_amount()){
                                    if (!pk.isEmpty()){
                                    int packamt=Integer.parseInt(pk);
                                    newTotQty=(newTotQty*packamt);
                                    totalQty = totalQty + newTotQty;}
                                    else totalQty = totalQty + newTotQty;}
                                    else totalQty = totalQty + newTotQty;
                                    // end of packing calculation

                                    totalAmount = (float) (totalAmount + (newTotQty * Float.parseFloat(pdAmt1)));

                                }

                                // Assigned after each product. The values left after the last
                                // product are the ones used below.
                                AppProperty.total_amount = String.format("%s", Util.formater.format(totalAmount));
                                AppProperty.total_count = String.format("%d", totalQty);
                            }

                            if (itemAdapter != null) {
                                itemAdapter.notifyDataSetChanged();
                            }

                            if (tvAmount != null) {
                                // Currency prefix: the INR string for "INR", the code_sign string
                                // when the symbol matches code_hash, and the USD string for
                                // anything else.
                                if (AppProperty.buyerCurrencySymbol.equalsIgnoreCase("INR"))
                                {
                                    tvAmount.setText(INR + String.format("%s", AppProperty.total_amount));}

                                else if (AppProperty.buyerCurrencySymbol.equalsIgnoreCase(UILApplication.getAppContext().getString(R.string.code_hash)))
                                {
                                    String USD_price=UILApplication.getAppContext().getString(R.string.code_sign);
                                    tvAmount.setText(USD_price + String.format("%s", AppProperty.total_amount));
                                }

                                else
                                {
                                    tvAmount.setText(USD + String.format("%s", AppProperty.total_amount));
                                }

                            }

                            if (tvQty != null && QueryCartFragment.itemData != null) {
                                tvQty.setText(String.format("%s", AppProperty.total_count));

                            }
                            // Caught here so a bad delivery charge value does not stop the adapter
                            // and listener updates that follow.
                            try {
                                calculateDeliveryCharges(tvDeliveryCharge);
                            } catch (NumberFormatException nan) {
                                nan.printStackTrace();
                            }
                            if (imagePagerAdapter != null) {
                                imagePagerAdapter.notifyDataSetChanged();
                            }
                            if (addTOCartInterface != null)
                                addTOCartInterface.addtoCart(Constants.productsnew.get(selectedProductId));

                            if (updateAmount != null) {
                                updateAmount.updateAmount(AppProperty.total_amount, AppProperty.total_count);
                            }

                        }

                    } catch (Exception ex) {
                        // Any failure in the submit flow shows one generic toast. The dialog still
                        // closes below.
                        Toast.makeText(UILApplication.getAppContext(), "Error Adding item", Toast.LENGTH_SHORT).show();
                        ex.printStackTrace();
                    }

                    // Interrupted and cleared on both submit and cancel, so a later dialog starts
                    // with no thread.
                    if (myThread != null) {
                        try {
                            myThread.interrupt();
                            myThread = null;
                        } catch (Exception e) {
                        }
                    }

                    // There may be no focused view. Any failure to hide the keyboard is ignored.
                    try {
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getDialog().getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception ex) {
                    }

                    dismiss();
                }
            });
            // Cancel notifies the listener before closing. Nothing in productInfo or the ordered
            // cart is written.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (addTOCartInterface != null) {
                        addTOCartInterface.cancelCart();
                    }

                    if (myThread != null) {
                        try {
                            myThread.interrupt();
                            myThread = null;
                        } catch (Exception e) {
                        }
                    }
                    try {
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getDialog().getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception ex) {
                    }
                    dismiss();
                }
            });

            // Built on the static activity and kept in a static field, so activity must be set
            // before the dialog is shown.
            dialog = new AlertDialog.Builder(activity)
                    .setView(view).create();


            return dialog;
        }
    }

}
