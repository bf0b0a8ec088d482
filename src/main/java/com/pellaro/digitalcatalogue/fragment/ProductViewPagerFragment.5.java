package com.pellaro.digitalcatalogue.fragment;
import android.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import com.pellaro.caching.DatabaseHelper;
import com.pellaro.customization.listner.AddMultiSizeListner;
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
import com.readystatesoftware.viewbadger.BadgeView;

/**
 * A fragment representing a list of Items.
 */
public class ProductViewPagerFragment extends Fragment {


    @BindView(R.id.product_rv)
    public RecyclerView mProductRv;
    public DatabaseHelper dbHelper;
    public TextView mCartCountTv;
    /**
     * These flags are static, so every instance of this fragment shares them.
     */
    static boolean addAll, replaceQty;
    private WebServices wsObj = new WebServices();

    private MyItemRecyclerViewAdapter mItemProductAdapter;

    private int selectedPos = 0;
    private int selectedProductId = 0;
    private int selectedSellerId = 0;
    @BindView(R.id.cellText)
    public EditText etNum;
    boolean isSet = false;
    int setOf = 1;
    @BindView(R.id.cellone)
    public Button one;
    @BindView(R.id.celltwo)
    public Button two;
    @BindView(R.id.cellthree)
    public Button three;
    @BindView(R.id.cellfour)
    public Button four;
    @BindView(R.id.cellfive)
    public Button five;
    @BindView(R.id.cellsix)
    public Button six;

    private int count = 0;

    boolean setone = false;
    boolean setTwo = false;
    boolean setThree = false;
    boolean setFour = false;
    boolean setFive = false;
    boolean setSix = false;
    private boolean isFromAdd = false;

    /**
     * The chosen button gets the two colours swapped, which marks it as selected; exactly one of
     * the set flags is left true.
     */
    public void setAsTwo() {
        one.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
        two.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_background));
        three.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
        four.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
        five.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
        six.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
        one.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_background));
        two.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
        three.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_background));
        four.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_background));
        five.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_background));
        six.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_background));
        setTwo = true;
        setone = false;
        setThree = false;
        setFour = false;
        setFive = false;
        setSix = false;
        // Only the text changes here; isSet and setOf keep their values.
        etNum.setText("2");
    }

    /**
     * Same pattern as setAsTwo, with the third button selected and "3" written.
     */
    public void setAsThree() {
        one.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
        two.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
        three.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_background));
        four.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
        five.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
        six.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
        one.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_background));
        two.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_background));
        three.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
        four.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_background));
        five.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_background));
        six.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_background));
        setThree = true;
        setone = false;
        setTwo = false;
        setFour = false;
        setFive = false;
        setSix = false;
        etNum.setText("3");
    }

    /**
     * Same pattern as setAsTwo, with the fourth button selected and "4" written.
     */
    public void setAsFour() {
        one.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
        two.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
        three.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
        four.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_background));
        five.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
        six.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
        one.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_background));
        two.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_background));
        three.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_background));
        four.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
        five.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_background));
        six.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_background));
        setFour = true;
        setone = false;
        setTwo = false;
        setThree = false;
        setFive = false;
        setSix = false;
        etNum.setText("4");
    }

    /**
     * Same pattern as setAsTwo, with the fifth button selected and "5" written.
     */
    public void setAsFive() {
        one.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
        two.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
        three.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
        four.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
        five.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_background));
        six.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
        one.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_background));
        two.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_background));
        three.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_background));
        four.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_background));
        five.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
        six.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_background));
        setFive = true;
        setone = false;
        setTwo = false;
        setThree = false;
        setFour = false;
        setSix = false;
        etNum.setText("5");
    }

    /**
     * Same pattern as setAsTwo, with the sixth button selected and "6" written.
     */
    public void setAsSix() {
        one.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
        two.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
        three.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
        four.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
        five.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
        six.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_background));
        one.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_background));
        two.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_background));
        three.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_background));
        four.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_background));
        five.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_background));
        six.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
        setSix = true;
        setone = false;
        setTwo = false;
        setThree = false;
        setFour = false;
        setFive = false;
        etNum.setText("6");
    }

    @BindView(R.id.materialCart)
    public ImageButton materialCart;
    @BindView(R.id.badge_cart)
    public BadgeView badgeCart;

    @OnClick({R.id.material_cart, R.id.badge_cart})
    public void onCartClicked(View v) {
        moveToCart();
    }


    @BindView(R.id.subcategory_tabs)
    public RecyclerView mSubCategoryTab;

    @BindView(R.id.total_quantity_Tv)
    public TextView mTVTotalCount;
    @BindView(R.id.total_amount_tv)
    public TextView mTVTotalAmount;
    @BindView(R.id.tv_deliveryCharge)
    public TextView mTVDeliveryCharge;
    @BindView(R.id.deliveryChargeLyt)
    public LinearLayout deliveryLyt;


    @OnClick(R.id.scroll_left)
    public void onScrollLeft(View v) {
        mSubCategoryTab.smoothScrollToPosition(0);

    }

    @OnClick(R.id.scroll_right)
    public void onScrollRight(View v) {
        mSubCategoryTab.smoothScrollToPosition(AppProperty.mSubCategoryList.size());
    }


    public void countData() {
        float amount = 0;
        for (int i = 0; i < AppProperty.orderedCart.size(); i++) {
            int key = AppProperty.orderedCart.keyAt(i);

            for (Cart cart : AppProperty.orderedCart.get(key).getCarts()) {
                // A missing or empty price is written back into the cart as "0.00", so the cart
                // itself changes, not only this total.
                if (cart.getCartPrice1() == null || cart.getCartPrice1().equals("")) {
                    cart.setCartPrice1("0.00");
                }

                int quantity;
                // The quantity must be an integer string; only the delivery-charge step below runs
                // inside the try.
                quantity = Integer.parseInt(cart.getCartQty());
                // Only the digits of the packing text are kept; for example "Box of 12" becomes
                // 12, so quantity 3 at price 10.50 adds 3 × 12 × 10.50 = 378.0 to the amount.
                String string = cart.getPacking().replaceAll("[^0-9]", ""); // this will leave only numbers

                // A packing text with no digits, or the packing-amount feature off, falls back to
                // quantity × price.
                if (UILApplication.getAppFeatures().isShow_packing_amount() && !string.isEmpty()) {
                    int packing = Integer.parseInt(string);
                    amount += quantity * packing * Float.parseFloat(cart.getCartPrice1());
                } else {

                    amount += quantity * Float.parseFloat(cart.getCartPrice1());
                }


            }

        }
        // This local count hides the field of the same name; the cart badge count is not touched
        // here.
        int count = 0;


        // The unit count comes from itemData, not from orderedCart, so the two lists must stay in
        // step for the shown totals to agree.
        for (int i = 0; i < QueryCartFragment.itemData.size(); i++) {


            int quantity;
            quantity = Integer.parseInt(QueryCartFragment.itemData.get(i).getItemQty());
            String string = QueryCartFragment.itemData.get(i).getPacking().replaceAll("[^0-9]", ""); // this will leave only numbers

            if (UILApplication.getAppFeatures().isShow_packing_amount() && !string.isEmpty()) {
                int packing = Integer.parseInt(string);
                // With packing amounts on, the count is in units: quantity 2 of a "6 pcs" pack
                // counts as 12.
                count += quantity * packing;
            } else {
                count += Integer.parseInt(QueryCartFragment.itemData.get(i).getItemQty());
            }
        }
        mTVTotalCount.setText(String.valueOf(count));
        mTVTotalAmount.setText(String.format("%s%s", Util.addCurrencySymbol(), String.valueOf(Util.formater.format(amount))));
        // The totals are also kept as strings in AppProperty.
        AppProperty.total_count = String.valueOf(count);
        AppProperty.total_amount = String.valueOf(Util.formater.format(amount));
        try {
            // When delivery charges are off, both the layout and its text are hidden so no stale
            // charge stays on screen.
            if (ClientConfig.calculateDeliveryCharge) {
                deliveryLyt.setVisibility(View.VISIBLE);
                mTVDeliveryCharge.setVisibility(View.VISIBLE);
                CommonUtils.calculateDeliveryCharges(mTVDeliveryCharge);

            } else {
                deliveryLyt.setVisibility(View.GONE);
                mTVDeliveryCharge.setVisibility(View.GONE);
            }


        } catch (NumberFormatException e) {
            // A malformed number while working out the delivery charge is only logged, and the
            // totals above stay as already set.
            e.printStackTrace();
        }
    }


    public void removeItem() {
        // Nothing changes unless the selected id is both a key in orderedCart and an item id in
        // itemData; an id found in only one of them is left as it is.
        if (AppProperty.orderedCart.get(selectedProductId) != null) {
            for (int i = 0; i < QueryCartFragment.itemData.size(); i++) {
                if (QueryCartFragment.itemData.get(i).getItemId() == selectedProductId) {
                    AppProperty.orderedCart.remove(selectedProductId);
                    QueryCartFragment.itemData.remove(i);
                    if (Util.hasFeatureShow(getString(R.string.is_pos))) {
                        // Index i must name the same item in itemData and nextaurantCartData, so
                        // with the POS feature on the two lists have to be kept in the same order
                        // and length.
                        AppProperty.nextaurantCartData.remove(i);
                    }

                    resetProductQty();

                    removeFromDB(selectedProductId);
                    // The badge shows the number of distinct products in orderedCart, not the
                    // number of units.
                    badgeCart.setText(String.format("%d", AppProperty.orderedCart.size()));
                    badgeAnimate();
                    updateCartCount(AppProperty.orderedCart.size());
                    if (MainActivity.mainActivity != null)
                        MainActivity.mainActivity.refreshMenu();
                    countData();
                    mItemProductAdapter.notifyDataSetChanged();
                    wsObj.displayMessage(null, "Item Removed", 2);
                    // Stop after the first match: removing at i shifts later entries down, so
                    // carrying on would skip one and test stale indexes.
                    break;
                }
            }
        }
    }

    private void updateCartCount(int count) {
        this.count = count;

        // A negative count is stored but leaves the views as they are.
        if (this.count < 0) {
            return;
        }

        // getActivity() must be non-null, so this only works while the fragment is attached.
        getActivity().runOnUiThread(new Runnable() {

            @Override

            public void run() {

                // The field is read when the runnable runs, not when it was posted, so a later
                // call before that shows the newer value.
                if (ProductViewPagerFragment.this.count == 0) {

                    mCartCountTv.setVisibility(View.GONE);

                } else {

                    mCartCountTv.setVisibility(View.VISIBLE);

                    mCartCountTv.setText(Integer.toString(ProductViewPagerFragment.this.count));
                    badgeCart.setText(String.format("%d", AppProperty.orderedCart.size()));


                }


            }

        });
    }

    public void removeFromDB(int pId) {
        try {
            // The id is passed as its decimal string, for example 42 becomes "42".
            dbHelper.deleteSingleItem(pId + "");
        } catch (Exception e) {
            // A database failure is only logged, so the in-memory removal above still stands.
            e.printStackTrace();
        }
    }

    public void badgeAnimate() {
        // MainActivity.activity must be set before this runs, as it supplies the context for the
        // animation.
        materialCart.startAnimation(AnimationUtils.loadAnimation(MainActivity.activity, R.anim.pulse));
    }


    public void addtoCart(int qty) {

        // addAll adds straight to the cart; otherwise a quantity selector is opened with qty
        // passed in.
        if (addAll) {
            int minQty = Constants.productsToDisplay.get(selectedPos).getMinQuantity();

            selectedProductId = Constants.productsToDisplay.get(selectedPos).getProductId();
            // below the minimum the minimum itself is added, unless this call did not come from an add
            if (minQty > 0 && qty < minQty) {
                if (!isFromAdd) {
                    wsObj.displayMessage(mProductRv, "Item not added to Cart! " +
                            "Minimum Qty Required is " + minQty, 1);
                    return;
                }
            } else {

                // At or above the minimum, or with no minimum set, the requested quantity is added
                // as is.
                minQty = qty;
            }
            if (ClientConfig.enablestockModule) {


                // Without out-of-stock ordering, a product with no available stock is refused;
                // productData must hold at least one entry for the selected id.
                if (!Constants.productsToDisplay.get(selectedPos).isOutOfStockTakeOrder() && !(Constants.productData.get(selectedProductId).get(0).getAvailableStock() > 0)) {
                    Toast.makeText(getActivity(), "Ordered Quantity is out of Available Stock", Toast.LENGTH_SHORT).show();
                } else {

                    CommonUtils.addDirect(minQty, selectedProductId, badgeCart, MainActivity.activity, mTVTotalCount, mTVTotalAmount, mTVDeliveryCharge, replaceQty, selectedPos, isSet, setOf, AppProperty.selDepartment, null, selectedSellerId);

                }
            } else {

                CommonUtils.addDirect(minQty, selectedProductId, badgeCart, MainActivity.activity, mTVTotalCount, mTVTotalAmount, mTVDeliveryCharge, replaceQty, selectedPos, isSet, setOf, AppProperty.selDepartment, null, selectedSellerId);

            }
            // Totals are recomputed even when the stock check refused the item.
            countData();
        } else {
            if (ClientConfig.customQtySelector) {

                CommonUtils.QuantitySelectorForShirts.newInstance(MainActivity.activity, "Alert", replaceQty, selectedProductId, badgeCart, selectedPos, this, mProductRv, null, mTVTotalCount, mTVTotalAmount, mTVDeliveryCharge, qty, isSet, setOf, AppProperty.selDepartment, null, selectedSellerId);


                countData();

            } else {
                CommonUtils.QuantitySelector.newInstance(MainActivity.activity, "Alert", replaceQty, selectedProductId, badgeCart, selectedPos, this, mProductRv, null, mTVTotalCount, mTVTotalAmount, mTVDeliveryCharge, qty, isSet, setOf, AppProperty.selDepartment, null, selectedSellerId, new AddMultiSizeListner() {
                    @Override
                    public void addtoCart(Product product) {
                        countData();

                    }

                    @Override
                    public void cancelCart() {
                    }

                });
            }
        }

        ((MainActivity) getActivity()).refreshMenu();
    }


}
