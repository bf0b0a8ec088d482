package com.milalor.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.pellaro.caching.DatabaseHelper;
import com.pellaro.customization.listner.AddMultiSizeListner;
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
import java.util.Set;

/**
 * Shared static state for the quantity dialogs. newInstance fills these fields before showing a
 * dialog, and onCreateDialog and the click handlers read them. Because every dialog uses the same
 * fields, only one can be meaningfully open at a time.
 */
public class CommonUtils {
    static WebServices wsObj = new WebServices();
    static BadgeView badgeCart;
    static DatabaseHelper db;
    static View snackView;

    static Fragment fragment;
    /**
     * When true, the dialog edits an item already in orderedCart: rows are rebuilt from its stored
     * carts and the DB row is updated instead of added.
     */
    static boolean replaceQty = false;
    static int selectedProductId = 0;
    static int currentItem = 0;
    /**
     * Quantity from the caller, and later from the direct quantity field. It is applied to every
     * row.
     */
    static int qty = 0;
    static ItemAdapter itemAdapter;

    static Activity activity;
    public static TextView tvDeliveryCharge;
    public static TextView tvQty;
    public static TextView tvAmount;
    static boolean isSet = false;
    /**
     * Multiplier for set products: totQty = qty x setOf. Example: 3 sets of 4 gives 12.
     */
    static int setOf = 1;
    static TextView tvSetTotal = null;
    static int totQty = 0;
    static float totalAmount = 0;
    public static String INR = UILApplication.getAppContext().getString(R.string.Rs);
    public static String USD = UILApplication.getAppContext().getString(R.string.USD);
    static ImagePagerFragment.ImagePagerAdapter imagePagerAdapter = null;
    static LinearLayout linearLayout = null;
    /**
     * Only a holder for the recalculation runnable; see the text watcher below.
     */
    static Thread myThread = null;
    private static List<EditText> editTextList = new ArrayList<>();
    private static List<ImageView> add_minus_button_List = new ArrayList<>();
    private static List<CheckBox> checkBoxList = new ArrayList<>();
    /**
     * A value of 0 or less disables the minimum-quantity check at submit.
     */
    private static int minQty = 1;
    /**
     * On the merchant path checked at submit, the total must divide evenly by this. A value of 0
     * makes the modulo throw ArithmeticException, and the outer catch reports it as "Error Adding
     * item".
     */
    private static int multiplexer = 1;
    /**
     * Stays "NOTAX" until it is taken from the stored order or the product's GST.
     */
    private static String taxType = "NOTAX";
    static Dialog dialog;
    static QuantitySelectorForShirts shirtsfrag;
    /**
     * Notified after a successful add with the product from Constants.productsnew, and on cancel.
     */
    public interface AddTOCartInterface {
        void addtoCart(Product product);
        void cancelCart();
    }
    public static AddTOCartInterface addTOCartInterface;

    /**
     * Receives the formatted cart total amount and item count after each add.
     */
    public interface UpdateAmount {
        void updateAmount(String amount, String qty);
    }
    public static UpdateAmount updateAmount ;
    /**
     * Dialog with one row per product variant, where quantities are entered. It reads the static
     * state set before it is shown and writes the result into orderedCart, the cart list and the
     * DB.
     */
    public static class QuantitySelector extends DialogFragment {
        static String department = "";
        static int sellerId;
        static AddMultiSizeListner mAddMultiSizeListner;

        @SuppressLint("InflateParams")
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            LinearLayout layout = (LinearLayout)
                    LayoutInflater.from(getActivity()).inflate(R.layout.qtyselector, null);
            Button cancelB = (Button) layout.findViewById(R.id.cancel); // cancel button
            Button submitB = (Button) layout.findViewById(R.id.submit); // submit button

            final LinearLayout sizeLayout = (LinearLayout) layout.findViewById(R.id.sizeLyt);
            final LinearLayout itemCodeLayout = (LinearLayout) layout.findViewById(R.id.itemcodeLyt);
            final LinearLayout colorLayout = (LinearLayout) layout.findViewById(R.id.colorLyt);
            final LinearLayout stockLayout = (LinearLayout) layout.findViewById(R.id.stockLyt);
            final LinearLayout priceLayout = (LinearLayout) layout.findViewById(R.id.priceLyt);
            final LinearLayout unitLayout = (LinearLayout) layout.findViewById(R.id.unitLyt);
            final LinearLayout contentLayout = (LinearLayout) layout.findViewById(R.id.content);
            final LinearLayout directQtyLayout = (LinearLayout) layout.findViewById(R.id.directQtyLyt);
            final LinearLayout imageLayout = (LinearLayout) layout.findViewById(R.id.imageLyt);
            final EditText edtQty = (EditText) layout.findViewById(R.id.edtQty);
            final TextView tvSetOf = (TextView) layout.findViewById(R.id.tvSetOf);
            final LinearLayout setTitleLayout = (LinearLayout) layout.findViewById(R.id.set_title_layout);
            tvSetTotal = (TextView) layout.findViewById(R.id.tvTotqty);
            // These lists are static and would otherwise still hold the previous dialog's rows,
            // which would break the index match between inputs and carts.
            AppProperty.productInfo.clear();
            editTextList.clear();
            checkBoxList.clear();
            add_minus_button_List.clear();
            Constants.imageViewerUrls.clear();
            Constants.imageViewerTitle.clear();
            Constants.imageViewerDesc.clear();

            // A font that fails to load is ignored, and the dialog keeps the default typeface.
            try {
                Typeface typeFace = Typeface
                        .createFromAsset(
                                UILApplication.getAppContext().getAssets(),
                                AppProperty.fontStyle);
                ViewGroup viewGroup = (ViewGroup) layout
                        .findViewById(R.id.mylayout);
                wsObj.setFont(viewGroup, typeFace);
            } catch (Exception ee) {
                ee.printStackTrace();
            }

            try {
                linearLayout = new LinearLayout(UILApplication.getAppContext());
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                linearLayout.setLayoutParams(params);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                ArrayList<ProductData> productLst = null;
                // If the product has no variant data, one empty ProductData with zero stock is
                // used so the table still gets a single row.
                if (Constants.productData.get(selectedProductId) != null) {
                    productLst = new ArrayList<ProductData>(
                            Constants.productData.get(selectedProductId));
                }
                // The column flags are global. They are reset here, then switched on by the first
                // row that has a value for that column.
                AppProperty.showPriceColumn = false;
                AppProperty.showStockColumn = false;
                AppProperty.showImageColumn = false;
                AppProperty.showColorColumn = false;
                AppProperty.showUnitColumn = false;
                AppProperty.showSizeColumn = false;
                AppProperty.showItemcodeColumn = false;
                if (productLst == null) {
                    ProductData pData = new ProductData();
                    pData.setAvailableStock(0);
                    productLst = new ArrayList<ProductData>();
                    productLst.add(pData);
                }
                Product productTemp = null;
                try {
                    // If currentItem is out of range, an empty Product is used, so minimum,
                    // multiplexer and tax come from its defaults.
                    productTemp = Constants.productsToDisplay.get(currentItem);
                } catch (Exception ex) {
                    productTemp = new Product();
                    ex.printStackTrace();
                }
                if (replaceQty) {
                    // With no stored order, the minimum stays 0 and no minimum applies.
                    minQty = 0;
                    if (AppProperty.orderedCart.get(selectedProductId) != null) {
                        taxType = AppProperty.orderedCart.get(selectedProductId).getTaxType();
                        // Set, minimum and multiplexer values are overwritten on each pass, so the
                        // last stored cart's values win.
                        for (Cart crt : AppProperty.orderedCart.get(selectedProductId).getCarts()) {
                            isSet = crt.isSet();
                            setOf = crt.getSetOf();
                            minQty = crt.getMinQty();
                            multiplexer = crt.getMultiplexer();
                            Constants.imageViewerUrls.add(crt.getCartImage());
                            Constants.imageViewerTitle.add(crt.getCartSizeUnit() + "-" + crt.getCartSizeUnitValue());
                            String itemPrice = crt.getCartPrice1();
                            if (!itemPrice.equals(""))
                                Constants.imageViewerDesc.add(itemPrice);
                            else
                                Constants.imageViewerDesc.add("");
                            if (!AppProperty.showStockColumn
                                    && crt.getCartAvailableStock() > 0) {
                                AppProperty.showStockColumn = true;
                                // The stock column needs stock above 0 on some row and a
                                // buyerStockVisibility other than "false" (any case).
                                String showStock = AppProperty.buyerStockVisibility;
                                if(showStock.equalsIgnoreCase("false")){
                                    AppProperty.showStockColumn=false;
                                }
                            }
                            if (!AppProperty.showColorColumn
                                    && !crt.getCartColor().trim().equals("")) {
                                AppProperty.showColorColumn = true;
                            }
                            // Here any non-blank price1 turns the price column on, including "0".
                            // The new-item path also excludes "0", "0.0" and "0.00".
                            if (!AppProperty.showPriceColumn) {
                                if (AppProperty.showPrice) {
                                    if (!crt.getCartPrice1().trim().equals("")) {
                                        AppProperty.showPriceColumn = true;
                                    }

                                }
                            }
                            if (!AppProperty.showUnitColumn
                                    && !crt.getCartSizeUnit().equals("")) {
                                AppProperty.showUnitColumn = true;
                            }
                            if (!AppProperty.showSizeColumn
                                    && !crt.getCartSizeUnitValue().equals("")) {
                                AppProperty.showSizeColumn = true;
                            }
                            if (!AppProperty.showItemcodeColumn
                                    && !crt.getCartItemcode().equals("")) {
                                AppProperty.showItemcodeColumn = true;
                            }
                            if(!AppProperty.showImageColumn && !crt.getCartImage().equals("")){
                                AppProperty.showImageColumn=true;
                            }
                        }
                        if (!AppProperty.showImageColumn) {
                            imageLayout.setVisibility(View.GONE);
                        }
                        if(!AppProperty.showSizeColumn) {
                            sizeLayout.setVisibility(View.GONE);
                        }
                        if(!AppProperty.showItemcodeColumn) {
                            itemCodeLayout.setVisibility(View.GONE);
                        }

                        if(!AppProperty.showUnitColumn) {
                            unitLayout.setVisibility(View.GONE);
                        }
                        if(!AppProperty.showColorColumn) {
                            colorLayout.setVisibility(View.GONE);
                        }
                        if(!AppProperty.showStockColumn) {
                            stockLayout.setVisibility(View.GONE);
                        }
                        // The price column is hidden when prices are off globally or no row had a
                        // price.
                        if(!AppProperty.showPrice||!AppProperty.showPriceColumn) {
                            priceLayout.setVisibility(View.GONE);
                        }
                        // Set products always show the direct quantity field, since the set count
                        // is entered there. For other products an app feature decides.
                        if (isSet) {
                            directQtyLayout.setVisibility(View.VISIBLE);
                            setTitleLayout.setVisibility(View.VISIBLE);
                        }   else {
                            setTitleLayout.setVisibility(View.GONE);
                            if(UILApplication.getAppFeatures().isShowDirectQtyLayout()){
                                directQtyLayout.setVisibility(View.VISIBLE);
                            } else {
                                directQtyLayout.setVisibility(View.GONE);
                            }

                        }
                        AppProperty.productInfo.put(selectedProductId, AppProperty.orderedCart.get(selectedProductId).getCarts());
                        // onCreateDialog runs on the UI thread, and runOnUiThread runs the action
                        // immediately there. The table is therefore in place before the quantity
                        // listeners below are attached.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The runnables and submit handler match input fields to cart rows
                                // by position. The table's inputs must follow the same order as
                                // the row list in productInfo.
                                linearLayout.addView(tableLayout(AppProperty.productInfo.get(selectedProductId), isSet));
                                contentLayout.addView(linearLayout);
                            }
                        });
                    }
                    // This message is only informational; the minimum is enforced at submit.
                    if (minQty > 1) {
                        if (isSet) {
                            wsObj.displayMessage(null, "Minimum Total Qty for this Product is " + minQty, Toast.LENGTH_LONG);
                        } else {
                            wsObj.displayMessage(null, "Minimum Qty is " + minQty, Toast.LENGTH_LONG);
                        }
                    }
                } else {
                    taxType = productTemp.getGST();
                    minQty = productTemp.getMinQuantity();
                    multiplexer = productTemp.getMultiplexer();
                    ArrayList<Cart> cartLst = new ArrayList<Cart>();
                    // Totals are rebuilt from the starting qty on every row.
                    totQty = 0;
                    totalAmount = 0;
                    for (int i = 0; i < productLst.size(); i++) {
                        if (!AppProperty.showStockColumn) {
                            if (productLst.get(i).getAvailableStock() > 0) {
                                AppProperty.showStockColumn = true;
                            }
                            // Once the flag is set, a buyerStockVisibility of "false" clears it
                            // again, so the check repeats on the next row with the same result.
                            String showStock = AppProperty.buyerStockVisibility;
                            if(showStock.equalsIgnoreCase("false")){
                                AppProperty.showStockColumn=false;
                            }
                        }
                        final Cart cart = new Cart();
                        cart.setCartAvailableStock((int) productLst.get(i).getAvailableStock());
                        cart.setCartColor(productLst.get(i).getColor());
                        cart.setCartDepartment(department);
                        cart.setMinQty(minQty);
                        cart.setMultiplexer(multiplexer);
                        cart.setPerRound(productTemp.getPerRound());
                        cart.setPerRoundCharges(productTemp.getPerRoundCharges());
                        if (!AppProperty.showColorColumn) {
                            if (!productLst.get(i).getColor().trim().equals("")) {
                                AppProperty.showColorColumn = true;
                            }
                        }
                        cart.setCartDataId(productLst.get(i).getId());
                        cart.setCartImage(productLst.get(i).getImageUrl());
                        if(!AppProperty.showImageColumn){
                            if(!productLst.get(i).getImageUrl().equals("")){
                                AppProperty.showImageColumn=true;
                            }
                        }
                        cart.setCartProductId(selectedProductId);
                        cart.setPacking(productTemp.getPacking());
                        cart.setCartCatId(productLst.get(i).getCatId());
                        // Every row starts with the same quantity passed to newInstance.
                        cart.setCartQty(String.format("%d", qty));
                        cart.setSellerId(sellerId);
                        cart.setCartSizeUnit(productLst.get(i).getSizeUnit());
                        cart.setCartItemcode(productLst.get(i).getItemCode());
                        cart.setCartSizeUnitValue(productLst.get(i).getSizeUnitValue());
                        cart.setNetWeight(qty);
                        cart.setStockType(productTemp.getStockType());
                        cart.setGrossWeight(productTemp.getGrossWeight());
                        cart.setPieces(productTemp.getPieces());
                        // Customization data goes only to the first row. customization_final is
                        // set to null at the end of this block, so the condition fails for every
                        // later row. The LinkedHashSet copies drop duplicate paths but keep
                        // first-seen order.
                        if (Util.hasFeatureShow(UILApplication.getAppContext().getString(R.string.show_customization)) && AppProperty.customization_final != null) {
                            ArrayList<String> imagePath = new ArrayList<String>();
                            Set<String> uniquePaths = new LinkedHashSet<String>(AppProperty.loading_imagepath);
                            imagePath.addAll(uniquePaths);
                            cart.setUserSelectedImage(imagePath);
                            if (AppProperty.customization_final != null){
                                cart.setCustomizedImage(PhotoUtil.saveFile(AppProperty.customization_final).getPath());
                            }
                            Set<String> uniqueImagePath = new LinkedHashSet<String>(AppProperty.arrayImageToShow);
                            ArrayList<String> imageShow = new ArrayList<String>();
                            imageShow.addAll(uniqueImagePath);
                            cart.setImageToShow(imageShow);
                            ArrayList<String> printImage = new ArrayList<String>();
                            Set<String> uniquePrintImagePath = new LinkedHashSet<String>(AppProperty.arrayImageToPrint);
                            printImage.addAll(uniquePrintImagePath);
                            cart.setImageToPrint(printImage);
                            cart.setActualSize("300,0,0");
                            AppProperty.loading_greetings_imagepath.clear();
                            AppProperty.firstBitmap=null;
                            AppProperty.customization_final = null;
                            AppProperty.tempImageToPrint=null;
                        }
                        // If the category name lookup fails, the name is left empty.
                        try {
                            cart.setCatName(AppProperty.catNameMapping.get(cart.getCartCatId()));
                        } catch (Exception ex) {
                            cart.setCatName("");
                        }
                        if (!AppProperty.showUnitColumn
                                && !productLst.get(i).getSizeUnit().equals("")) {
                            AppProperty.showUnitColumn = true;
                        }
                        if (!AppProperty.showSizeColumn
                                && !productLst.get(i).getSizeUnitValue().equals("")) {
                            AppProperty.showSizeColumn = true;
                        }
                        if (!AppProperty.showItemcodeColumn
                                && !productLst.get(i).getItemCode().equals("")) {
                            AppProperty.showItemcodeColumn = true;
                        }
                        String strPrice1 = "";
                        String strPrice2 = "";
                        String strPrice3 = "";
                        String strPrice4 = "";
                        String strPrice5 = "";
                        String strPrice6 = "";
                        String strPrice7 = "";

                        try {
                            // A zero price leaves the string empty, so the row shows no price and
                            // is left out of the totals. A formatting failure is treated the same
                            // way.
                            if (productLst.get(i).getPrice1() == 0
                                    && productLst.get(i).getPrice1() == 0
                                    && productLst.get(i).getPrice1() == 0) {
                                strPrice1 = "";
                            } else {
                                double dbPrice = productLst.get(i)
                                        .getPrice1();
                                strPrice1 = Util.formater.format(dbPrice);
                            }
                        } catch (Exception ex) {
                            strPrice1 = "";
                        }
                        try {
                            if (productLst.get(i).getPrice2() == 0
                                    && productLst.get(i).getPrice2() == 0
                                    && productLst.get(i).getPrice2() == 0) {
                                strPrice2 = "";
                            } else {
                                double dbPrice = productLst.get(i)
                                        .getPrice2();
                                strPrice2 = Util.formater.format(dbPrice);
                            }
                        } catch (Exception ex) {
                            strPrice2 = "";
                        }
                        try {
                            if (productLst.get(i).getPrice3() == 0
                                    && productLst.get(i).getPrice3() == 0
                                    && productLst.get(i).getPrice3() == 0) {
                                strPrice3 = "";
                            } else {
                                double dbPrice = productLst.get(i)
                                        .getPrice3();
                                strPrice3 = Util.formater.format(dbPrice);
                            }
                        } catch (Exception ex) {
                            strPrice3 = "";
                        }
                        try {
                            if (productLst.get(i).getPrice4() == 0
                                    && productLst.get(i).getPrice4() == 0
                                    && productLst.get(i).getPrice4() == 0) {
                                strPrice4 = "";
                            } else {
                                double dbPrice = productLst.get(i)
                                        .getPrice4();
                                strPrice4 = Util.formater.format(dbPrice);
                            }
                        } catch (Exception ex) {
                            strPrice4 = "";
                        }
                        try {
                            if (productLst.get(i).getPrice5() == 0
                                    && productLst.get(i).getPrice5() == 0
                                    && productLst.get(i).getPrice5() == 0) {
                                strPrice5 = "";
                            } else {
                                double dbPrice = productLst.get(i)
                                        .getPrice5();
                                strPrice5 = Util.formater.format(dbPrice);
                            }
                        } catch (Exception ex) {
                            strPrice5 = "";
                        }
                        try {
                            if (productLst.get(i).getPrice6() == 0
                                    && productLst.get(i).getPrice6() == 0
                                    && productLst.get(i).getPrice6() == 0) {
                                strPrice6 = "";
                            } else {
                                double dbPrice = productLst.get(i)
                                        .getPrice6();
                                strPrice6 = Util.formater.format(dbPrice);
                            }
                        } catch (Exception ex) {
                            strPrice6 = "";
                        }
                        try {
                            if (productLst.get(i).getPrice7() == 0
                                    && productLst.get(i).getPrice7() == 0
                                    && productLst.get(i).getPrice7() == 0) {
                                strPrice7 = "";
                            } else {
                                double dbPrice = productLst.get(i)
                                        .getPrice7();
                                strPrice7 = Util.formater.format(dbPrice);
                            }
                        } catch (Exception ex) {
                            strPrice7 = "";
                        }
                        cart.setCartPrice1(strPrice1);
                        cart.setCartPrice2(strPrice2);
                        cart.setCartPrice3(strPrice3);
                        cart.setCartPrice4(strPrice4);
                        cart.setCartPrice5(strPrice5);
                        cart.setCartPrice6(strPrice6);
                        cart.setCartPrice7(strPrice7);
                        String itemPrice = cart.getCartPrice1();
                        if (!AppProperty.showPriceColumn) {
                            if (AppProperty.showPrice) {
                                // A blank or zero-formatted price1 does not turn the price column
                                // on.
                                if (!itemPrice.trim().equals("") && !itemPrice.trim().equals("0") && !itemPrice.trim().equals("0.0") && !itemPrice.trim().equals("0.00")) {
                                    AppProperty.showPriceColumn = true;
                                }
                            }
                        }
                        // The totals accumulate across rows, so each cart's total quantity and
                        // amount cover only the rows up to it, and only the last row holds the
                        // full figure. Example: qty 2 with prices 10 and 15 gives 20 on the first
                        // row and 50 on the second.
                        totQty += qty;
                        if (!itemPrice.equals(""))
                            totalAmount += qty * Float.parseFloat(itemPrice);
                        cart.setCartTotQty(String.format("%d", totQty));
                        cart.setCartAmount(String.format("%s", Util.formater.format(totalAmount)));
                        Constants.imageViewerUrls.add(cart.getCartImage());
                        // Image titles and descriptions are added alongside the image URLs for the
                        // image viewer.
                        if (!cart.getCartSizeUnit().equals("") && !cart.getCartSizeUnitValue().equals(""))
                            Constants.imageViewerTitle.add("Size : " + cart.getCartSizeUnitValue() + " " + cart.getCartSizeUnit());
                        else if (cart.getCartSizeUnitValue().equals(""))
                            Constants.imageViewerTitle.add("Size : N/A");
                        if (!itemPrice.equals(""))
                            Constants.imageViewerDesc.add(getString(R.string.price) + " : " + itemPrice);
                        else
                            Constants.imageViewerDesc.add("");

                        cart.setSet(isSet);
                        cart.setSetOf(setOf);
                        cartLst.add(cart);
                    }
                    if (!AppProperty.showImageColumn) {
                        imageLayout.setVisibility(View.GONE);
                    }
                    if(!AppProperty.showSizeColumn) {
                        sizeLayout.setVisibility(View.GONE);
                    }
                    if(!AppProperty.showItemcodeColumn) {
                        itemCodeLayout.setVisibility(View.GONE);
                    }

                    if(!AppProperty.showUnitColumn) {
                        unitLayout.setVisibility(View.GONE);
                    }
                    if(!AppProperty.showColorColumn) {
                        colorLayout.setVisibility(View.GONE);
                    }
                    if(!AppProperty.showStockColumn) {
                        stockLayout.setVisibility(View.GONE);
                    }
                    if(!AppProperty.showPrice||!AppProperty.showPriceColumn) {
                        priceLayout.setVisibility(View.GONE);
                    }
                    if (isSet) {
                        directQtyLayout.setVisibility(View.VISIBLE);
                        setTitleLayout.setVisibility(View.VISIBLE);
                    }   else {
                        setTitleLayout.setVisibility(View.GONE);
                        if (UILApplication.getAppFeatures().isShowDirectQtyLayout()) {
                            directQtyLayout.setVisibility(View.VISIBLE);
                        } else {
                            directQtyLayout.setVisibility(View.GONE);
                        }
                    }
                    AppProperty.productInfo.put(selectedProductId, cartLst);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            linearLayout.addView(tableLayout(AppProperty.productInfo.get(selectedProductId), isSet));
                            contentLayout.addView(linearLayout);
                        }
                    });

                }
                // Set mode shows the set size and the starting total, qty x setOf.
                if (isSet) {
                    tvSetOf.setText(String.format("%d", setOf));
                    tvSetTotal.setText(String.format("%d", totQty));
                    // This runs on every change to the direct quantity. It pushes qty into every
                    // row's input and cart, then recomputes the amount from price1. totQty is qty
                    // x setOf rather than a sum of rows. Example: 5 x 6 = 30.
                    final Runnable runnable = new Runnable() {

                        @Override
                        public void run() {
                            totalAmount=0;
                            totQty=0;
                            if (!Util.hasFeatureShow(UILApplication.getAppContext().getString(R.string.show_size_chart_checkbox))) {
                                for (int i = 0; i < editTextList.size(); i++) {
                                    editTextList.get(i).setText(String.format("%d", qty));
                                    AppProperty.productInfo.get(selectedProductId).get(i).setCartQty(String.format("%d", qty));
                                    String itemAmount = AppProperty.productInfo.get(selectedProductId).get(i).getCartPrice1();
                                    if (!itemAmount.equals(""))
                                        totalAmount += qty * Float.parseFloat(itemAmount);
                                }
                            }else{
                                // In set mode the checkboxes get the quantity as text but are not
                                // checked. The non-set runnable below also checks them all.
                                for (int i = 0; i < checkBoxList.size(); i++) {
                                    checkBoxList.get(i).setText(String.format("%d", qty));
                                    AppProperty.productInfo.get(selectedProductId).get(i).setCartQty(String.format("%d", qty));
                                    String itemAmount = AppProperty.productInfo.get(selectedProductId).get(i).getCartPrice1();
                                    if (!itemAmount.equals(""))
                                        totalAmount += qty * Float.parseFloat(itemAmount);
                                }
                            }
                            totQty = qty * setOf;
                            if (tvSetTotal != null)
                                tvSetTotal.setText(String.format("%d", totQty));
                        }
                    };
                    edtQty.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Empty text counts as 0.
                            if (!s.toString().equals("")) {
                                qty = Integer.parseInt(s.toString());
                            } else
                                qty = 0;
                            // The Thread is never started; calling run() directly executes the
                            // runnable at once on the UI thread, which it needs because it sets
                            // text on views. interrupt() has no effect on a thread that was never
                            // started.
                            if (myThread != null) {
                                try {
                                    myThread.interrupt();
                                    myThread.run();
                                } catch (Exception ex) {

                                }

                            } else {
                                myThread = new Thread(runnable);
                                myThread.run();
                            }
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                } else {
                    final Runnable runnable = new Runnable() {

                        @Override
                        public void run() {
                            totalAmount=0;
                            totQty=0;
                            if (!Util.hasFeatureShow(UILApplication.getAppContext().getString(R.string.show_size_chart_checkbox))) {
                                for (int i = 0; i < editTextList.size(); i++) {
                                    editTextList.get(i).setText(String.format("%d", qty));
                                    AppProperty.productInfo.get(selectedProductId).get(i).setCartQty(String.format("%d", qty));
                                    String itemAmount = AppProperty.productInfo.get(selectedProductId).get(i).getCartPrice1();
                                    if (!itemAmount.equals(""))
                                        totalAmount += qty * Float.parseFloat(itemAmount);
                                }
                            }else{
                                for (int i = 0; i < checkBoxList.size(); i++) {
                                    checkBoxList.get(i).setText(String.format("%d", qty));
                                    // Every box is checked, so a direct quantity selects every
                                    // variant.
                                    checkBoxList.get(i).setChecked(true);
                                    AppProperty.productInfo.get(selectedProductId).get(i).setCartQty(String.format("%d", qty));
                                    String itemAmount = AppProperty.productInfo.get(selectedProductId).get(i).getCartPrice1();
                                    if (!itemAmount.equals(""))
                                        totalAmount += qty * Float.parseFloat(itemAmount);
                                }
                            }
                            totQty = qty * setOf;
                            if (tvSetTotal != null)
                                tvSetTotal.setText(String.format("%d", totQty));
                        }
                    };
                    edtQty.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            if (!s.toString().equals("")) {
                                qty = Integer.parseInt(s.toString());
                            } else
                                qty = 0;
                            if (myThread != null) {
                                try {
                                    myThread.interrupt();
                                    myThread.run();
                                } catch (Exception ex) {

                                }
                            } else {
                                myThread = new Thread(runnable);
                                myThread.run();
                            }
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                }
                contentLayout.requestLayout();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            final EditText edtQty1 = edtQty;
            // Sets are validated against totQty and handed to addDirect. Other products are summed
            // from the row inputs, stored as one OrderedCart per product, and the cart totals are
            // recomputed.
            submitB.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int quantity = 0;
                    try {
                        if (isSet) {
                            // Empty input shows a message, shakes the field and keeps the dialog
                            // open.
                            if (edtQty1.getText().toString().equals("")) {
                                wsObj.displayMessage(null, "Enter Qty", Toast.LENGTH_LONG);
                                YoYo.with(Techniques.Tada).duration(1000).playOn(edtQty1);
                                return;
                            }
                            quantity = Integer.parseInt(edtQty1.getText().toString().trim());
                            // Sets are checked against totQty, which is qty x setOf, not against
                            // the typed number. Example: setOf 6, minimum 12, typed 2 gives 12,
                            // which passes.
                            if (minQty > 0 && totQty < minQty) {
                                wsObj.displayMessage(null, "Item not added to Cart! Minimum Qty Required is " + minQty, Toast.LENGTH_LONG);
                                return;
                            }
                            // The multiples rule applies only on this merchant path.
                            if (ClientConfig.merchantPath.equalsIgnoreCase("DIRECTWALA")) {
                                if (totQty % multiplexer != 0) {
                                    CommonUtils.showMessageHandler("Item can be added only in Multiples of " + multiplexer + " Please check the qty.", MainActivity.activity);
                                    return;
                                }
                            }
                            addDirect(quantity, selectedProductId,
                                    badgeCart, activity, tvQty, tvAmount,
                                    tvDeliveryCharge, replaceQty,
                                    currentItem, isSet, setOf, department,
                                    imagePagerAdapter, sellerId);
                        } else {
                            quantity = 0;float amt = 0;
                            Product product = null;
                            try {
                                product = Constants.productsToDisplay.get(currentItem);
                            }catch (Exception ex){
                                product = null;
                            }
                            if (!Util.hasFeatureShow(UILApplication.getAppContext().getString(R.string.show_size_chart_checkbox))) {
                                for (int i = 0; i < editTextList.size(); i++) {
                                    // Empty inputs are written back as "0" so parseInt and the
                                    // later passes see a number.
                                    if(editTextList.get(i).getText().toString().isEmpty())
                                        editTextList.get(i).setText("0");
                                    quantity += Integer.parseInt(editTextList.get(i).getText().toString());
                                }
                            } else {
                                // In checkbox mode the quantity is the number of checked boxes,
                                // and the box text is ignored. Unchecked boxes have their text
                                // forced to "0" so the later size and color checks skip them.
                                for (int i = 0; i < checkBoxList.size(); i++) {
                                    if (!checkBoxList.get(i).isChecked()) {
                                        checkBoxList.get(i).setText("0");
                                    }
                                    if (checkBoxList.get(i).getText().toString().isEmpty())
                                        checkBoxList.get(i).setText("0");
                                    if (checkBoxList.get(i).isChecked()) {
                                        quantity++;
                                    }
                                }
                            }

                            if (product != null) {
                                product.setSelSize("");
                                product.setSelColor("");
                                // The product's own minimum and multiplexer replace the values set
                                // when the dialog opened.
                                minQty = product.getMinQuantity();
                                multiplexer = product.getMultiplexer();
                            }
                            if (minQty > 0 && quantity < minQty) {
                                wsObj.displayMessage(null, "Item not added to Cart! Minimum Qty Required is " + minQty, 2);
                                return;
                            }
                            if (ClientConfig.merchantPath.equalsIgnoreCase("DIRECTWALA")) {
                                if (quantity % multiplexer != 0) {
                                    CommonUtils.showMessageHandler("Item can be added only in Multiples of " + multiplexer + " Please check the qty.", MainActivity.activity);
                                    return;
                                }
                            }
                            // the quantity is counted again while the per-row quantities are stored
                            quantity = 0;
                            // Each row's quantity is written into its cart, and amt sums quantity
                            // x price1. Sizes and colors of rows with a nonzero quantity are
                            // joined with " | " into the product's selection text.
                            if (!Util.hasFeatureShow(UILApplication.getAppContext().getString(R.string.show_size_chart_checkbox))) {
                                for (int i = 0; i < editTextList.size(); i++) {
                                    if (editTextList.get(i).getText() != null) {
                                        if (editTextList.get(i).getText().toString().equals("")) {
                                            editTextList.get(i).setText("0");
                                        }
                                        int qtyInTable = Integer.parseInt(editTextList
                                                .get(i).getText().toString());
                                        AppProperty.productInfo.get(selectedProductId)
                                                .get(i)
                                                .setCartQty(
                                                        String.format("%d",
                                                                qtyInTable));
                                        String itemAmount = AppProperty.productInfo
                                                .get(selectedProductId).get(i)
                                                .getCartPrice1();
                                        if (!editTextList.get(i).getText().toString().equals("0") && !AppProperty.productInfo.get(selectedProductId).get(i).getCartSizeUnitValue().equals("")
                                                ) {
                                            if(product!=null)
                                                product.setSelSize(product.getSelSize() + AppProperty.productInfo.get(selectedProductId).get(i).getCartSizeUnitValue() + " " + AppProperty.productInfo.get(selectedProductId).get(i).getCartSizeUnit() + " | ");
                                        }
                                        if (!editTextList.get(i).getText().toString().equals("0") && !AppProperty.productInfo.get(selectedProductId).get(i).getCartColor().equals("")
                                                ) {
                                            if(product!=null)
                                                product.setSelColor(product.getSelColor() + AppProperty.productInfo.get(selectedProductId).get(i).getCartColor() + " | ");
                                        }

                                        quantity += qtyInTable;
                                        if (!itemAmount.equals(""))
                                            amt += qtyInTable
                                                    * Float.parseFloat(itemAmount);
                                    }
                                }
                            }else{
                                for (int i = 0; i < checkBoxList.size(); i++) {
                                    if (checkBoxList.get(i).getText() != null) {
                                        if (checkBoxList.get(i).getText().toString().equals("")) {
                                            checkBoxList.get(i).setText("0");
                                        }
                                        // A checked box counts as 1 for its row, and an unchecked
                                        // box counts as 0.
                                        int qtyInTable = 0;
                                        if (checkBoxList.get(i).isChecked()) {
                                            qtyInTable = 1;
                                        } else {
                                            checkBoxList.get(i).setText("0");
                                        }
                                        AppProperty.productInfo
                                                .get(selectedProductId)
                                                .get(i)
                                                .setCartQty(
                                                        String.format("%d",
                                                                qtyInTable));
                                        String itemAmount = AppProperty.productInfo
                                                .get(selectedProductId).get(i)
                                                .getCartPrice1();
                                        if (!checkBoxList.get(i).getText().toString().equals("0") && !AppProperty.productInfo.get(selectedProductId).get(i).getCartSizeUnitValue().equals("")) {

                                            if(product!=null)
                                                product.setSelSize(product.getSelSize() + AppProperty.productInfo.get(selectedProductId).get(i).getCartSizeUnitValue() + " " + AppProperty.productInfo.get(selectedProductId).get(i).getCartSizeUnit() + " | ");

                                        }
                                        if (!checkBoxList.get(i).getText().toString().equals("0") && !AppProperty.productInfo.get(selectedProductId).get(i).getCartColor().equals("")) {

                                           if(product!=null)
                                            product.setSelColor(product.getSelColor() + AppProperty.productInfo.get(selectedProductId).get(i).getCartColor() + " | ");

                                        }
                                        quantity += qtyInTable;
                                        if (!itemAmount.equals(""))
                                            amt += qtyInTable
                                                    * Float.parseFloat(itemAmount);
                                    }// if
                                }// for
                            }
                            // This strips the trailing " | " separator. Example: "XL cm | " trims
                            // to "XL cm |" (7 characters), and substring(0, 5) leaves "XL cm". An
                            // empty string gives substring(0, -2), which throws; the exception is
                            // swallowed and the value stays empty.
                            if(product!=null) {
                                try {
                                    product.setSelSize(product.getSelSize().substring(0, product.getSelSize().trim().length() - 2));
                                } catch (Exception ex) {

                                }
                            }
                            if(product!=null) {
                                try {
                                    product.setSelColor(product.getSelColor().substring(0, product.getSelColor().trim().length() - 2));
                                }catch (Exception ex){

                                }
                            }

                            // A zero total removes an existing order, updates the badge and closes
                            // the dialog. For a new item it only shows "Invalid Quantity" and
                            // leaves the dialog open.
                            if(quantity==0){
                                if (AppProperty.orderedCart.get(selectedProductId) != null) {
                                    AppProperty.orderedCart.remove(selectedProductId);
                                    if (badgeCart != null)
                                        badgeCart.setText(String.format("%d",AppProperty.orderedCart.size()));

                                    removeAndRefresh(tvAmount, tvQty);
                                    dismiss();
                                } else {
                                    Toast.makeText(UILApplication.getAppContext(), "Invalid Quantity", Toast.LENGTH_SHORT).show();
                                }
                                return;
                            }
                            // Every row carries the whole product's total quantity and amount.
                            for (Cart crt : AppProperty.productInfo
                                    .get(selectedProductId)) {
                                crt.setCartTotQty(String.format("%d",
                                        quantity));
                                crt.setCartAmount(String.format("%s",
                                        Util.formater.format(amt)));
                                crt.setSet(isSet);
                                crt.setSetOf(setOf);
                            }
                            OrderedCart cart = new OrderedCart(
                                    AppProperty.productInfo
                                            .get(selectedProductId), taxType);

                            // orderedCart is keyed by product id, so this replaces any earlier
                            // order for the product.
                            AppProperty.orderedCart.put(selectedProductId,
                                    cart);
                            if (badgeCart != null)
                                badgeCart.setText(String.format("%d",AppProperty.orderedCart.size()));
                            if (replaceQty) {
                                try {
                                    db.updateData(String.format("%d", selectedProductId), quantity, AppProperty.productInfo.get(selectedProductId));
                                    // Only the first cart-list row with this product id is
                                    // updated, with color and unit cleared.
                                    for (int j = 0; j < QueryCartFragment.itemData
                                            .size(); j++) {
                                        if (QueryCartFragment.itemData.get(j)
                                                .getItemId() == selectedProductId) {
                                            QueryCartFragment.itemData.get(j).setItemColor("");
                                            QueryCartFragment.itemData.get(j)
                                                    .setItemQty(
                                                            String.format("%d",
                                                                    quantity));
                                            QueryCartFragment.itemData.get(j)
                                                    .setItemAmount(
                                                            String.format(
                                                                    "%s",
                                                                    Util.formater
                                                                            .format(amt)));
                                            QueryCartFragment.itemData.get(j)
                                                    .setItemUnit("");
                                            break;
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                            } else {
                                String itemName = product.getName();
                                String itemCode = product.getItemCode();
                                String imageURL = product.getImageURL();
                                String shippingCharges = String.valueOf(product.getPerRoundCharges());
                                int size = AppProperty.productInfo
                                        .size();
                                // productInfo is cleared when the dialog opens and gets one entry
                                // only, so this loop adds exactly one ItemRow.
                                for (int i = 0; i < size; i++) {
                                    ItemRow newItem = new ItemRow();
                                    newItem.setItemName(itemName);
                                    newItem.setItemCode(itemCode);
                                    // With several variants the row's color and size are left
                                    // blank. A single variant copies its cart's values.
                                    if (cart.getCarts().size() > 1) {
                                        newItem.setItemColor("");
                                        newItem.setItemSize("");
                                        newItem.setItemUnit("");
                                    } else {
                                        newItem.setItemColor(cart
                                                .getCarts().get(0)
                                                .getCartColor());
                                        newItem.setItemSize(cart
                                                .getCarts().get(0)
                                                .getCartSizeUnitValue());
                                        newItem.setItemUnit(cart
                                                .getCarts().get(0)
                                                .getCartSizeUnit());
                                    }
                                    newItem.setDepartment(department);
                                    newItem.setItemId(selectedProductId);
                                    newItem.setItemQty(String.format(
                                            "%d", quantity));
                                    newItem.setItemAmount(String.format(
                                            "%s",
                                            Util.formater.format(amt)));
                                    // This overrides the unit set above, so the added row's unit
                                    // is always empty.
                                    newItem.setItemUnit("");
                                    newItem.setOrderedUnit(product.getOrderedUnit());
                                    newItem.setUrl(imageURL);
                                    if(ClientConfig.merchantPath.equalsIgnoreCase("PHOTOEXPRESS")) {
                                        if (AppProperty.arrayImageToShow != null && AppProperty.arrayImageToShow.size() > 0) {
                                            String arrayImagePath = "file://" + AppProperty.arrayImageToShow.get(0);
                                            newItem.setCustomImage(arrayImagePath);
                                        }
                                    }
                                    newItem.setShippingCharge(shippingCharges);
                                    newItem.setStyle(product.getStyle());
                                    newItem.setAdditionalDetails(product.getAdditionalDetails());
                                    newItem.setBrand(product.getBrand());
                                    newItem.setGST(product.getGST());
                                    newItem.setHSNCode(product.getHSNCode());
                                    newItem.setItemRate(product.getPriceToShow());
                                    newItem.setPacking(product.getPacking());
                                    newItem.setNetWeight(String.valueOf(quantity));
                                    newItem.setPieces(String.valueOf(product.getPieces()));
                                    newItem.setGrossWeight(String.valueOf(product.getGrossWeight()));
                                    QueryCartFragment.itemData.add(newItem);
                                    AppProperty.nextaurantCartData.add(newItem);
                                }
                                db.addData(quantity, String.format("%d", selectedProductId), itemName, itemCode, department, imageURL, AppProperty.productInfo.get(selectedProductId), taxType, shippingCharges,product.getStyle(),product.getBrand(),product.getAdditionalDetails(),product.getGST(),product.getHSNCode(),product.getPriceToShow(),quantity,product.getGrossWeight(),product.getPieces());
                                product.setProductQty(String.format("%d", quantity));
                            }
                            // Updating the cached product quantity is best-effort; a missing entry
                            // is ignored.
                            try {
                                Constants.productsnew.get(selectedProductId).setProductQty(String.format("%d", quantity));
                            } catch (Exception ex) {

                            }
                            try {
                                Constants.productsToDisplay.get(currentItem).setProductQty(String.format("%d", quantity));
                            } catch (Exception ex) {
                            }

                            CommonUtils.showMessageHandler(quantity + " Item Added", activity);
                            int totaltot = 0;
                            float totalamount1 = 0;
                            // The totals are rebuilt from every order in orderedCart. Blank or
                            // null prices in the stored carts are normalized to "0.00" so
                            // Float.parseFloat never sees an empty string. total_amount and
                            // total_count are rewritten after each order, so the final values
                            // cover all of them.
                            for (int it = 0; it < AppProperty.orderedCart.size(); it++) {
                                int key = AppProperty.orderedCart.keyAt(it);
                                OrderedCart t = AppProperty.orderedCart.get(key);
                                for (final Cart crt : t.getCarts()) {
                                    if (crt.getCartPrice1() == null || crt.getCartPrice1().equals(""))
                                        crt.setCartPrice1("0.00");
                                    if (crt.getCartPrice2() == null || crt.getCartPrice2().equals(""))
                                        crt.setCartPrice2("0.00");
                                    if (crt.getCartPrice3() == null || crt.getCartPrice3().equals(""))
                                        crt.setCartPrice3("0.00");
                                    if (crt.getCartPrice4() == null || crt.getCartPrice4().equals(""))
                                        crt.setCartPrice4("0.00");
                                    if (crt.getCartPrice5() == null || crt.getCartPrice5().equals(""))
                                        crt.setCartPrice5("0.00");
                                    if (crt.getCartPrice6() == null || crt.getCartPrice6().equals(""))
                                        crt.setCartPrice6("0.00");
                                    if (crt.getCartPrice7() == null || crt.getCartPrice7().equals(""))
                                        crt.setCartPrice7("0.00");
                                    String itemAmount = crt.getCartPrice1();
                                    if (itemAmount.equals(""))
                                        itemAmount = "0.00";
                                    int multiplex = 1;
                                    int cartQty = Integer.parseInt(crt.getCartQty());
                                    String packingType = crt.getPacking();
                                    // Only the digits of the packing text are kept. "12 pcs"
                                    // becomes 12, so 3 carts count as 36 and the amount is 36 x
                                    // price1. "1x6" becomes 16. Text with no digits leaves the
                                    // multiplier at 1.
                                    packingType = packingType.replaceAll("[^0-9]", "");
                                    if (UILApplication.getAppFeatures().isShow_packing_amount() && !packingType.isEmpty()) {
                                        multiplex = Integer.parseInt(packingType);
                                        cartQty = cartQty * multiplex;
                                        totaltot = totaltot + cartQty;
                                    } else {
                                        totaltot = totaltot + cartQty;
                                    }
                                    totalamount1 += (float) cartQty * Float.parseFloat(itemAmount);
                                }
                                AppProperty.total_amount = String.format("%s", Util.formater.format(totalamount1));
                                AppProperty.total_count = String.format("%d", totaltot);
                            }
                            if (itemAdapter != null)
                                itemAdapter.notifyDataSetChanged();

                            if (tvAmount != null) {
                                // "INR" in any case uses the rupee label. A match with code_hash
                                // uses code_sign, and any other value falls back to USD.
                                if (AppProperty.buyerCurrencySymbol.equalsIgnoreCase("INR")) {
                                    tvAmount.setText(INR + String
                                            .format("%s", AppProperty.total_amount));
                                } else if (AppProperty.buyerCurrencySymbol.equalsIgnoreCase(UILApplication.getAppContext().getString(R.string.code_hash))) {
                                    tvAmount.setText(UILApplication.getAppContext().getString(R.string.code_sign) + String
                                            .format("%s", AppProperty.total_amount));
                                } else {
                                    tvAmount.setText(USD + String
                                            .format("%s", AppProperty.total_amount));
                                }
                            }
                            if (tvQty != null && QueryCartFragment.itemData != null) {
                                tvQty.setText(String.format("%s",
                                        AppProperty.total_count));
                            }
                            try {
                                // A NumberFormatException while working out delivery charges is
                                // logged and the add still completes.
                                calculateDeliveryCharges(tvDeliveryCharge);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            if (imagePagerAdapter != null) {
                                imagePagerAdapter.notifyDataSetChanged();
                            }
                            if(addTOCartInterface!=null){
                                addTOCartInterface.addtoCart(Constants.productsnew.get(selectedProductId));
                            }
                            if(mAddMultiSizeListner!=null){
                                mAddMultiSizeListner.addtoCart(Constants.productsnew.get(selectedProductId));
                            }
                            if(updateAmount!=null){
                                updateAmount.updateAmount(AppProperty.total_amount, AppProperty.total_count);
                            }

                        }
                    } catch (Exception ex) {
                        Toast.makeText(UILApplication.getAppContext(),"Error Adding item",Toast.LENGTH_SHORT).show();
                        ex.printStackTrace();
                    }
                    try {
                        // Clearing myThread matters because the text watcher reuses any non-null
                        // holder and reruns its old runnable. Once it is cleared, the next
                        // dialog's first edit wraps that dialog's own runnable (set or non-set).
                        if(myThread!=null){
                            myThread.interrupt();
                            myThread=null;
                        }
                    }catch (Exception e){

                    }
                    try{
                        // Hides the keyboard. Having no focused view throws, and that is ignored.
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getDialog().getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e){

                    }
                    dismiss();

                }
            });


            cancelB.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The listener is told about the cancel before the dialog closes; nothing is
                    // written to the cart.
                    if(addTOCartInterface!=null){
                        addTOCartInterface.cancelCart();
                    }
                    try {
                        if(myThread!=null){
                            myThread.interrupt();
                            myThread=null;
                        }
                    }catch (Exception e){

                    }
                    try{
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getDialog().getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e){

                    }
                    dismiss();

                }
            });


            // The created dialog is also kept in the static dialog field.
            dialog = new AlertDialog.Builder(activity)
                    .setView(layout)
                    .create();
            return dialog;
        }
    }

    /**
     * Single-instance dialog started through newInstance, which fills the shared static state
     * first.
     */
    public static class QuantitySelectorForShirts extends DialogFragment {
        static String department = "";
        static int sellerId;

        public static void newInstance(Activity act, String title,
                                       final boolean replace, final int selectProductIdTemp,
                                       BadgeView badgeTemp, final int currentItemTemp,
                                       Fragment frg, View sncView, ItemAdapter itmAdap,
                                       TextView tvqty, TextView tvamount, TextView tvDeliveryCharge, int qtyTemp, boolean setValue, int setOfValue,final String dept, ImagePagerFragment.ImagePagerAdapter pagerAdapterTemp, int sellerIdTemp) {
            // A single static fragment is reused. It is shown only when it is not already added,
            // and repeat calls while it is showing change nothing. The title argument is set only
            // when the fragment is first created, so later titles are not applied.
            if (shirtsfrag == null
                    || !shirtsfrag.isAdded()) {
                activity = act;
                imagePagerAdapter = pagerAdapterTemp;
                // A new DatabaseHelper is created for each call, using the activity passed in.
                db = new DatabaseHelper(activity);
                replaceQty = replace;
                snackView = sncView;
                fragment = frg;
                qty = qtyTemp;
                selectedProductId = selectProductIdTemp;
                badgeCart = badgeTemp;
                currentItem = currentItemTemp;
                itemAdapter = itmAdap;
                tvQty = tvqty;
                tvAmount = tvamount;
                // department and sellerId are stored on QuantitySelector's static fields, not on
                // this class's own fields.
                QuantitySelector.department = dept;
                QuantitySelector.sellerId = sellerIdTemp;
                CommonUtils.tvDeliveryCharge = tvDeliveryCharge;
                isSet = setValue;
                setOf = setOfValue;
                if (shirtsfrag == null) {
                    Bundle b = new Bundle();
                    b.putString("title", title);
                    shirtsfrag = new QuantitySelectorForShirts();
                    shirtsfrag.setArguments(b);
                }
                shirtsfrag.show(act.getFragmentManager(), "dialogs");
            }
        }
    }
}
