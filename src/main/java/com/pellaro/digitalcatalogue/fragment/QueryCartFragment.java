/*
 * Shows the cart as a swipe list over the shared static itemData rows, lets the user change a
 * row's quantity by tapping it and delete a row by swiping it or tapping its image, and keeps the
 * quantity and amount totals up to date. Cart state lives in static fields of AppProperty and
 * Constants, the local database and the static fields here, and each removal updates all of them.
 * init builds the views and adapter and then calls countData. countData runs again on resume,
 * after each removal and whenever CommonUtils.updateAmount fires. Checkout goes through the
 * minimum amount and per-category minimum quantity checks before UserDetailsFragment replaces this
 * screen.
 */
package com.pellaro.digitalcatalogue.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.pellaro.caching.DatabaseHelper;
import com.pellaro.customization.listner.AddMultiSizeListner;
import com.pellaro.customlistviewswipe.BaseSwipeListViewListener;
import com.pellaro.customlistviewswipe.ItemAdapter;
import com.pellaro.customlistviewswipe.ItemRow;
import com.pellaro.customlistviewswipe.SwipeListView;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.Cart;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.Constants;
import com.pellaro.dclist.OnImageClick;
import com.pellaro.dclist.Product;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.UILApplication;
import com.pellaro.digitalcatalogue.WebServices;
import com.milalor.util.CommonUtils;
import com.milalor.util.MaterialRippleLayout;
import com.milalor.util.Util;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryCartFragment extends Fragment implements View.OnClickListener {

    public static SwipeListView swipelistview;
    /**
     * Backing list of the adapter; any change to it must be followed by notifyDataSetChanged, and
     * removeItem drops the same index from AppProperty.nextaurantCartData as from this list.
     */
    public static List<ItemRow> itemData = new ArrayList<>();
    public static ItemAdapter adapter;
    static BadgeView badgeCart;
    /**
     * Row last tapped on its front view; showQuantitySelectorDialog reads it to find the product.
     */
    public static int itemPosition = 0;
    static DatabaseHelper dbHelper;
    /**
     * Static product key of the row being deleted; removeItem sets it before resetProductQty reads
     * it.
     */
    static int selectedProductId = 0;
    /**
     * Row chosen for deletion, set by the image click or swipe dismiss and read by removeItem only
     * after the user confirms.
     */
    int currentPosition = 0;
    int totalCount = 0, y, x;
    View view;
    ImageButton mSubmit;
    float totalAmount = 0;
    public TextView mTotalQtyTv;
    public TextView mTotalAmountTv;
    public LinearLayout mAmtLyt;
    /**
     * Copied from the first Cart entry of the tapped product just before the quantity selector
     * opens.
     */
    boolean isSet = false;
    int setOf = 1;
    private static WebServices wsObj = new WebServices();
    LinearLayout lytAmount,deliveryLyt;
    LinearLayout mLayoutAmountData;
    SharedPreferences myPrefs;
    private TextView mTVTotalAmount, mTVTotalCount, mTVDeliveryCharge;
    private Button mProceedBtn;
    /**
     * Currency prefix chosen in init and prepended to the amount text; moveToCheckOut strips it
     * off again before parsing.
     */
    private String mCurrency;
    private MaterialRippleLayout mContinueShoppingLyt;
    private Button mContinueShoppingBtn;
    private String mScreenName = "Cart";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // view must be assigned before init, because every lookup in init calls findViewById on
        // it.
        view = inflater.inflate(R.layout.fragment_query_cart, container, false);
        init();
        return view;
    }

    private void init() {
        CommonUtils.addTOCartInterface = null;
        // FLAG_SECURE keeps the window out of screenshots and screen recordings; if setting it
        // fails the error is only logged.
        if (!AppProperty.screenShotAllowed) {
            try {
                MainActivity.activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Matching ignores case, so "inr" also selects the rupee string; a symbol equal to the
        // code_hash string selects code_sign, and any other value falls back to the USD string.
        if (AppProperty.buyerCurrencySymbol.equalsIgnoreCase("INR")) {
            mCurrency = getString(R.string.Rs);
        } else if (AppProperty.buyerCurrencySymbol.equalsIgnoreCase(getString(R.string.code_hash))) {
            mCurrency = getString(R.string.code_sign);
        } else {
            mCurrency = getString(R.string.USD);
        }

        try {
            Util.hideKeyboard(MainActivity.activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MainActivity.setTitle("Ordered Items");
        MainActivity.toolbar_linearLayout.setVisibility(View.GONE);
        MainActivity.toolbar_layout_search.setVisibility(View.GONE);
        // The asset font named in AppProperty.fontStyle is applied to every view under mylayout.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), AppProperty.fontStyle);
        ViewGroup myLayout = (ViewGroup) view.findViewById(R.id.mylayout);
        wsObj.setFont(myLayout, typeface);

        FrameLayout frameCart = (FrameLayout) view.findViewById(R.id.frame_cart);
        FrameLayout frameNext = (FrameLayout) view.findViewById(R.id.frame_next);
        mProceedBtn = view.findViewById(R.id.proceed_btn);
        mAmtLyt = (LinearLayout) view.findViewById(R.id.amount_parent_layout);
        mContinueShoppingLyt = view.findViewById(R.id.continue_shopping_lyt);
        mContinueShoppingBtn = view.findViewById(R.id.continue_shopping_btn);
        mContinueShoppingBtn.setOnClickListener(this);

        MaterialRippleLayout materialAddLyt = (MaterialRippleLayout) view.findViewById(R.id.material_add_lyt);

        frameCart.setVisibility(View.GONE);
        frameNext.setVisibility(View.GONE);
        materialAddLyt.setVisibility(View.GONE);

        ((MainActivity) getActivity()).sendScreenName(mScreenName);

        swipelistview = (SwipeListView) view.findViewById(R.id.example_swipe_lv_list);

        mTVTotalCount = (TextView) view.findViewById(R.id.total_quantity_Tv);
        mTVTotalAmount = (TextView) view.findViewById(R.id.total_amount_tv);
        mTVDeliveryCharge = view.findViewById(R.id.tv_deliveryCharge);
        deliveryLyt = view.findViewById(R.id.deliveryChargeLyt);

        mSubmit = (ImageButton) view.findViewById(R.id.materialNext);
        mSubmit.setOnClickListener(this);
        mProceedBtn.setOnClickListener(this);

        // The image click in a row stores its position and asks for confirmation to delete that
        // single row, not to clear the whole cart.
        adapter = new ItemAdapter(getActivity(), R.layout.custom_row, itemData, new OnImageClick() {
            @Override
            public void onImageClick(android.view.View view, int position) {
                currentPosition = position;
                deleteOrdersAlert(1);
            }
        });

        // A fresh helper is made for each view; removeItem and clearCart use it to delete the
        // stored cart rows.
        dbHelper = new DatabaseHelper(getActivity());
        badgeCart = (BadgeView) view.findViewById(R.id.badge_next);
        // The badge counts distinct product keys in orderedCart, not the summed quantity.
        badgeCart.setText(String.format("%d", AppProperty.orderedCart.size()));
        lytAmount = (LinearLayout) view.findViewById(R.id.amt_lyt);
        mLayoutAmountData = (LinearLayout) view.findViewById(R.id.lytData);

        // Must run after the total TextViews and mCurrency are set up above, because countData
        // writes to them.
        checkIsStockRequest();
        countData();

        try{
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            y = displayMetrics.heightPixels;
            x = displayMetrics.widthPixels;
        }
        catch(Exception e){
            e.printStackTrace();
        }

        // Prices show only when showPrice is on and the buyer is active, or registration is
        // required, or showPriceWithoutLogin is on. Example: showPrice true, status "Pending",
        // noUserRegistration true and showPriceWithoutLogin false hide both layouts. lytAmount
        // becomes INVISIBLE and keeps its space, while mAmtLyt becomes GONE.
        if(!AppProperty.showPrice)
        {
            lytAmount.setVisibility(View.INVISIBLE);
            mAmtLyt.setVisibility(View.GONE);
        }else{
            if (AppProperty.buyerstatus.equalsIgnoreCase("Active") || !ClientConfig.noUserRegistration) {
                lytAmount.setVisibility(View.VISIBLE);
                mAmtLyt.setVisibility(View.VISIBLE);
            } else {
                if (ClientConfig.showPriceWithoutLogin) {
                    lytAmount.setVisibility(View.VISIBLE);
                    mAmtLyt.setVisibility(View.VISIBLE);
                } else {
                    lytAmount.setVisibility(View.INVISIBLE);
                    mAmtLyt.setVisibility(View.GONE);
                }
            }
        }

        swipelistview.setSwipeOpenOnLongPress(false);
        swipelistview.setSwipeActionLeft(0);
        swipelistview
                .setSwipeListViewListener(new BaseSwipeListViewListener() {
                    @Override
                    public void onClickFrontView(int position) {
                        itemPosition = position;
                        if (!ClientConfig.createQuoteStockRequest && !ClientConfig.merchantPath.equalsIgnoreCase("PHOTOGIFTSEXPRESS")) {
                            showQuantitySelectorDialog();
                        }
                    }

                    @Override
                    public void onDismiss(int[] reverseSortedPositions) {
                        currentPosition = reverseSortedPositions[0];
                        deleteOrdersAlert(1);
                    }
                });

        swipelistview.setSwipeMode(1);
        swipelistview.setSwipeActionRight(1);
        swipelistview.setAnimationTime(500);
        swipelistview.setSwipeCloseAllItemsWhenMoveList(true);
        swipelistview.setFastScrollEnabled(true);
        swipelistview.setSmoothScrollbarEnabled(true);

        // The plain adapter is set first, then replaced by the swing-in wrapper, which needs the
        // list view before it is attached; if wrapping throws, the plain adapter stays in place.
        try {
            swipelistview.setAdapter(adapter);
            SwingBottomInAnimationAdapter animationAdapter = new SwingBottomInAnimationAdapter(adapter);
            animationAdapter.setAbsListView(swipelistview);
            swipelistview.setAdapter(animationAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
        // Mode 0 is MODE_PRIVATE.
        myPrefs = getActivity().getSharedPreferences(AppProperty.sharedPreferences, 0);

        // For an instant order the screen moves straight to user details and skips the checks in
        // moveToCheckOut. It passes the totals text that countData has just written.
        if (AppProperty.fromInstantOrder) {
            FragmentTransaction ft1 = getFragmentManager().beginTransaction();
            UserDetailsFragment userDetails = new UserDetailsFragment();
            Bundle bundle1 = new Bundle();
            bundle1.putString("TOTALQNTY", mTVTotalCount.getText().toString());
            bundle1.putString("TOTALAMT", mTVTotalAmount.getText().toString());
            userDetails.setArguments(bundle1);
            ft1.addToBackStack("USERDETAILS");
            ft1.setCustomAnimations(R.animator.frag_slide_in_right, R.animator.frag_slide_out_left, R.animator.frag_slide_in_left, R.animator.frag_slide_out_right);
            ft1.replace(R.id.frame, userDetails).commitAllowingStateLoss();
        }

        // The callback ignores its arguments and recomputes everything from the cart, so the
        // quantity selector only has to signal a change.
        CommonUtils.updateAmount = new CommonUtils.UpdateAmount() {
            @Override
            public void updateAmount(String amt, String status) {
                countData();
            }
        };

        if (UILApplication.getAppFeatures().isShow_continue_shopping())
            mContinueShoppingLyt.setVisibility(View.VISIBLE);


    }

    private void removeItem() {
        // The product key must be read before itemData.remove, because afterwards the same
        // position points to the next row.
        selectedProductId = getProductId(currentPosition);

        // This runs before orderedCart.remove further down, because its check needs the product to
        // still be in the cart.
        for (int i = 0; i < Constants.productsToDisplay.size(); i++) {
            Product product = Constants.productsToDisplay.get(i);
            if (AppProperty.orderedCart.get(selectedProductId) != null && product.getProductId().intValue() == selectedProductId) {
                product.setProductQty("0");
                Constants.productsToDisplay.set(i, product);
                break;
            }
        }
        // delete only 1 from list
        itemData.remove(currentPosition);

        try {
            // Any exception here, such as an index past the end of that list, is only logged, so
            // the removal carries on.
            AppProperty.nextaurantCartData.remove(currentPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }

        swipelistview.resetScrolling();

        try {
            // The database row is keyed by the product id as a string; a failure is only logged.
            dbHelper.deleteSingleItem("" + selectedProductId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // After the key is removed, resetProductQty zeroes the product's quantity in both product
        // collections using selectedProductId.
        AppProperty.orderedCart.remove(selectedProductId);
        resetProductQty();

        adapter.notifyDataSetChanged();
        // Removing the last row leaves the cart screen for the department list or home, depending
        // on hasDepartments; otherwise the badge is refreshed with the new key count.
        if (itemData.size() == 0) {
            if (ClientConfig.hasDepartments)
                MainActivity.loadDepartmentFragment();
            else
                MainActivity.loadHomeFragment();
        } else {
            badgeCart.setText(String.format("%d", AppProperty.orderedCart.size()));
            adapter.notifyDataSetChanged();

        }
        countData();
    }

    @Override
    public void onClick(View v) {
        // The floating next button and the proceed button both run the same checkout checks.
        switch (v.getId()) {
            case R.id.continue_shopping_btn:
                if (ClientConfig.hasDepartments)
                    MainActivity.loadDepartmentFragment();
                else
                    MainActivity.loadHomeFragment();
                break;

            case R.id.materialNext:
                moveToCheckOut();
                break;

            case R.id.proceed_btn:
                moveToCheckOut();
                break;
        }
    }

    private void moveToCheckOut() {
        if (AppProperty.orderedCart.size() > 0) {
            // The amount is taken back from the displayed total after the currency prefix is
            // removed; an empty result counts as zero.
            String strAmount = Util.removeCurrencySymbol(mTVTotalAmount.getText().toString().trim());
            double orderAmount = 0;
            if (!strAmount.isEmpty())
                orderAmount = Double.parseDouble(strAmount);

            // The bound is inclusive. With minOrderValue 500, an amount of 500 passes and 499.99
            // shows the minimum amount message. checkMinQty returns null when every category rule
            // is met.
            if (AppProperty.minOrderValue <= orderAmount) {
                String message = checkMinQty();
                if (message == null) {
                    FragmentTransaction ft1 = getFragmentManager().beginTransaction();
                    UserDetailsFragment userDetails = new UserDetailsFragment();

                    // The totals go to the next screen as their display strings, currency prefix
                    // included.
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("TOTALQNTY", mTVTotalCount.getText().toString());
                    bundle1.putString("TOTALAMT", mTVTotalAmount.getText().toString());
                    userDetails.setArguments(bundle1);

                    ft1.addToBackStack("USERDETAILS");
                    ft1.setCustomAnimations(R.animator.frag_slide_in_right, R.animator.frag_slide_out_left, R.animator.frag_slide_in_left, R.animator.frag_slide_out_right);
                    ft1.replace(R.id.frame, userDetails).commitAllowingStateLoss();
                } else {
                    wsObj.displayMessage(view, message, 2);
                }

            } else {
                wsObj.displayMessage(view, "Minimum Order Amount Required for " + AppProperty.minOrderValue + "\nKindly add more Items or Quantity", 2);
            }


        } else {
            wsObj.displayMessage(view, "No Items added to Cart", 2);
        }
    }

    public int getProductId(int position) {
        // Maps a list position to the key used in orderedCart; an out-of-range position throws.
        return Integer.valueOf(itemData.get(position).getItemId());
    }

    void showQuantitySelectorDialog() {
        int prodId = getProductId(itemPosition);

        // Assumes the tapped product is still in orderedCart with at least one Cart; the set flags
        // come only from its first entry.
        isSet = AppProperty.orderedCart.get(prodId).getCarts().get(0).isSet();
        setOf = AppProperty.orderedCart.get(prodId).getCarts().get(0).getSetOf();

        // Both selectors receive the list, adapter, badge and total views, so the dialog can
        // update them directly; customQtySelector chooses the shirt variant.
        if (ClientConfig.customQtySelector) {
            CommonUtils.QuantitySelectorForShirts.newInstance(getActivity(), "Product Details", true, prodId, badgeCart, itemPosition, this, swipelistview, adapter, mTVTotalCount, mTVTotalAmount, mTVDeliveryCharge, 0, isSet, setOf, "", null, 0);
        } else {
            CommonUtils.QuantitySelector.newInstance(getActivity(), "Product Details", true, prodId, badgeCart, itemPosition, this, swipelistview, adapter, mTVTotalCount, mTVTotalAmount, mTVDeliveryCharge, 0, isSet, setOf, "", null, 0, new AddMultiSizeListner() {
                @Override
                public void addtoCart(Product product) {

                }

                @Override
                public void cancelCart() {

                }
            });
        }
    }

    /**
     * Two passes: the amount and jewellery totals come from every Cart in orderedCart, while the
     * piece count and shipping come from the itemData rows.
     */
    public void countData() {
        totalCount = 0;
        totalAmount = 0;
        int setTotalPcs = 0;
        double totalGrossWt = 0.0f;
        double totalNetWt = 0.0f;
        for (int i = 0; i < AppProperty.orderedCart.size(); i++) {
            int key = AppProperty.orderedCart.keyAt(i);
            ArrayList<Cart> carts = AppProperty.orderedCart.get(key).getCarts();
            for (Cart cart : carts) {
                // A missing or blank price is written back into the cart as "0.00", so the parse
                // below does not fail on it.
                if (cart.getCartPrice1() == null || cart.getCartPrice1().equals("")) {
                    cart.setCartPrice1("0.00");
                }

                int qty = Integer.parseInt(cart.getCartQty());
                String packSize = cart.getPacking();
                // Only the digits of the packing are kept, so "Pack of 12" becomes "12". With the
                // packing feature on, qty 3 at price 2.5 gives 3*12*2.5 = 90; otherwise it gives
                // 7.5.
                packSize = packSize.replaceAll("[^0-9]", "");

                // calculate amount w.r.t. Packing Size
                if (UILApplication.getAppFeatures().isShow_packing_amount() && !packSize.isEmpty())
                    totalAmount += (qty * Integer.parseInt(packSize)) * Float.parseFloat(cart.getCartPrice1());
                else
                    totalAmount += qty * Float.parseFloat(cart.getCartPrice1());

                // The GLITIANI merchant path also totals net weight, gross weight and pieces for
                // the jewellery fields.
                if (ClientConfig.merchantPath.equalsIgnoreCase("GLITIANI")) {
                    totalNetWt += cart.getNetWeight();
                    totalGrossWt += cart.getGrossWeight();
                    setTotalPcs += (int) cart.getPieces();
                }
            }

        }

        try {
            // If formatting fails the error is logged and the previous jewellery weight strings
            // stay as they were.
            AppProperty.total_gross_jewellery = Util.formater.format(totalGrossWt);
            AppProperty.total_netweight_jewellery = Util.formater.format(totalNetWt);
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppProperty.total_pieces_jewellery = String.valueOf(setTotalPcs);

        double shippingCharge = 0;
        // A NumberFormatException skips the rest of that row only; if the quantity parsed but the
        // shipping charge did not, the row still counts but adds no shipping.
        for (int i = 0; i < itemData.size(); i++) {
            try {
                int qty = Integer.parseInt(itemData.get(i).getItemQty());
                String packSize = itemData.get(i).getPacking();
                packSize = packSize.replaceAll("[^0-9]", "");

                // calculate count w.r.t. Packing Size
                if (UILApplication.getAppFeatures().isShow_packing_amount() && !packSize.isEmpty()) {
                    totalCount += (qty * Integer.parseInt(packSize));
                } else {
                    totalCount += Integer.parseInt(itemData.get(i).getItemQty());
                }

                AppProperty.shippingCharges = 0;

                if (itemData.get(i).getShippingCharge() != null && !itemData.get(i).getShippingCharge().isEmpty()) {
                    // Shipping is per unit and ignores pack size: a charge of "40" with quantity 3
                    // adds 120.
                    shippingCharge += Integer.parseInt(itemData.get(i).getShippingCharge()) * Integer.parseInt(itemData.get(i).getItemQty());
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        AppProperty.shippingCharges = shippingCharge;

        mTVTotalCount.setText(String.valueOf(totalCount));
        mTVTotalAmount.setText(mCurrency + Util.formater.format(totalAmount));

        // The same totals are published in AppProperty for later screens, without the currency
        // prefix.
        AppProperty.total_count = String.valueOf(totalCount);
        AppProperty.total_amount = String.valueOf(Util.formater.format(totalAmount));

        if (ClientConfig.merchantPath.equalsIgnoreCase("GLITIANI")) {
            // A positive jewellery amount overrides the computed one. If it is zero or less, it is
            // seeded with totalAmount; for example "0" with totalAmount 1500 becomes "1500.0". The
            // displayed total and AppProperty.total_amount both take this value.
            if (Double.parseDouble(AppProperty.total_amount_jewellery) <= 0.0)
                AppProperty.total_amount_jewellery = String.valueOf(totalAmount);
            mTVTotalAmount.setText(String.format("%s%s", mCurrency, String.valueOf(Util.formater.format(Double.parseDouble(AppProperty.total_amount_jewellery)))));
            AppProperty.total_amount = AppProperty.total_amount_jewellery;
        }

        try {
            // When enabled, the delivery charge view is filled by CommonUtils; a
            // NumberFormatException from that path is only logged.
            if (ClientConfig.calculateDeliveryCharge) {
                deliveryLyt.setVisibility(View.VISIBLE);
                mTVDeliveryCharge.setVisibility(View.VISIBLE);
                CommonUtils.calculateDeliveryCharges(mTVDeliveryCharge);
            } else {
                deliveryLyt.setVisibility(View.GONE);
                mTVDeliveryCharge.setVisibility(View.GONE);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Refreshes the activity menu so anything it shows can follow the new totals.
        if (MainActivity.mainActivity != null)
            MainActivity.mainActivity.refreshMenu();
    }

    public void resetProductQty() {
        for (int i = 0; i < Constants.productsnew.size(); i++) {
            // The map values are turned into an array on each pass to reach the i-th product; the
            // match is put back under selectedProductId.
            Product product = Constants.productsnew.values().toArray(new Product[0])[i];
            if (product.getProductId() == selectedProductId) {
                product.setProductQty("0");
                Constants.productsnew.put(selectedProductId, product);
                break;
            }
        }

        // Zeroes the quantity of the first matching product in the display list too, so product
        // screens stop showing it as added.
        for (int i = 0; i < Constants.productsToDisplay.size(); i++) {
            Product product = Constants.productsToDisplay.get(i);
            if (product.getProductId() == selectedProductId) {
                product.setProductQty("0");
                Constants.productsToDisplay.set(i, product);
                break;
            }
        }
    }

    /**
     * INVISIBLE hides the amount data but keeps its space in the layout.
     */
    public void checkIsStockRequest() {
        if (ClientConfig.createQuoteStockRequest) {
            mLayoutAmountData.setVisibility(View.INVISIBLE);
        } else {
            mLayoutAmountData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns null when there are no rules or every rule is met; otherwise returns a message
     * naming each short category, and animates that category's rows.
     */
    public String checkMinQty() {
        String message = null;

        if (ClientConfig.requiredMinQty.size() == 0)
            return message;

        String strMessage = "";
        HashMap<String, Integer> categoryQty = new HashMap<>();
        HashMap<String, ArrayList<Integer>> categoryProduct = new HashMap<>();
        for (int i = 0; i < AppProperty.orderedCart.size(); i++) {
            // Each product's quantities are summed over its carts, and the sum goes to the
            // category of its last cart. A product with no carts adds 0 under the empty category
            // name.
            int k = AppProperty.orderedCart.keyAt(i);

            String catName = "";
            int qty = 0;
            ArrayList<Cart> carts = AppProperty.orderedCart.get(k).getCarts();
            for (int j = 0; j < carts.size(); j++) {
                qty += Integer.parseInt(carts.get(j).getCartQty());
                catName = carts.get(j).getCatName();

                if (categoryProduct.get(catName) == null) {
                    ArrayList<Integer> products = new ArrayList<>();
                    products.add(carts.get(j).getCartProductId());
                    categoryProduct.put(catName, products);
                } else {
                    ArrayList<Integer> products = categoryProduct.get(catName);
                    products.add(carts.get(j).getCartProductId());
                    categoryProduct.put(catName, products);
                }
            }
            if (categoryQty.get(catName) == null) {
                categoryQty.put(catName, qty);
            } else {
                categoryQty.put(catName, qty + categoryQty.get(catName));
            }
        }

        for (Map.Entry<String, Integer> entry : categoryQty.entrySet()) {
            // Example: a Shirts minimum of 10 with two Shirts products of qty 4 and 3 totals 7, so
            // "Shirts is 10" is added. Categories without a rule are ignored, and HashMap order
            // decides the order of the names.
            if (ClientConfig.requiredMinQty.get(entry.getKey()) != null && categoryQty.get(entry.getKey()) < ClientConfig.requiredMinQty.get(entry.getKey())) {
                if (strMessage.isEmpty())
                    strMessage = entry.getKey() + " is " + String.valueOf(ClientConfig.requiredMinQty.get(entry.getKey()));
                else
                    strMessage = strMessage + ", " + entry.getKey() + " is " + String.valueOf(ClientConfig.requiredMinQty.get(entry.getKey()));

                if (categoryProduct.get(entry.getKey()) != null) {
                    for (int i = 0; i < categoryProduct.get(entry.getKey()).size(); i++) {
                        int productId = categoryProduct.get(entry.getKey()).get(i);
                        animateView(productId);
                    }
                }
            }
        }

        if (!strMessage.isEmpty())
            message = "Minimum Order Quantity Required for " + strMessage + "\nKindly add more Items or Quantity";

        return message;
    }

    public View getViewByPosition(int productId, SwipeListView listView) {
        // Example: with the first visible position 5 and 4 children, the last visible position is
        // 8, and a match at 7 returns child index 2.
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        int pos = -1;
        // Rows are matched by product id, not by position; no match returns null.
        for (int i = 0; i < itemData.size(); i++) {
            if (itemData.get(i).getItemId() == productId) {
                pos = i;
                break;
            }
        }

        if (pos == -1)
            return null;

        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            // Off-screen rows are built fresh by the adapter, so the returned view is not the one
            // on screen.
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    public void animateView(int productId) {
        //animating view using productId
        View view_Animate = getViewByPosition(productId, swipelistview);

        //Animate InActive View
        if (view_Animate != null) {
            // The grey background stays on the row view after the 300 ms Tada animation ends.
            view_Animate.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.gray_light));
            YoYo.with(Techniques.Tada)
                    .duration(300)
                    .playOn(view_Animate);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The cart may change while another screen is showing, so the totals are recomputed each
        // time the fragment resumes.
        countData();
    }

    private void clearCart() {
        // Clears the database, the rows, the totals strings and both cart collections; it always
        // goes to the home fragment, whatever hasDepartments is.
        dbHelper.deleteAllCartData();
        itemData.clear();
        AppProperty.total_count = "0";
        AppProperty.total_amount = "0";
        AppProperty.orderedCart.clear();
        MainActivity.loadHomeFragment();
        AppProperty.nextaurantCartData.clear();
    }

    /**
     * from 0 asks to clear the whole cart; any other value asks to delete the row at
     * currentPosition. The dialog cannot be dismissed by back or an outside tap, so the user must
     * choose.
     */
    public void deleteOrdersAlert(int from) {
        AlertDialog.Builder builder;

        // The Material alert theme is used only on Lollipop and later; older versions get the
        // default dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(getActivity());
        }

        builder.setCancelable(false);

        String message = "This will clear all the items in the cart";
        String title = "Clear cart items";
        if (from != 0) {
            message = "This will delete the item from the cart";
            title = "Delete Item from Cart";
        }

        builder.setTitle(title);
        builder.setMessage(message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        if (from != 0) {
                            // continue with delete
                            removeItem();
                        } else {
                            clearCart();
                        }

                        dialog.dismiss();

                    }
                })

                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setIcon(R.mipmap.warrning)
                .show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this call the clear item from menu_query would not be added to the toolbar.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_query, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The clear item only opens the confirmation dialog; the super result is returned in every
        // case.
        if (item.getItemId() == R.id.item_clear) {
            deleteOrdersAlert(0);
        }

        return super.onOptionsItemSelected(item);
    }

}
