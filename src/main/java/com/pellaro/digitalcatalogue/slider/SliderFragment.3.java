package com.pellaro.digitalcatalogue.slider;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.StyleRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.google.gson.Gson;
import com.pellaro.caching.DatabaseHelper;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.CardSliderLayoutManager;
import com.pellaro.dclist.Cart;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.Constants;
import com.pellaro.dclist.Product;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.UILApplication;
import com.pellaro.digitalcatalogue.WebServices;
import com.pellaro.digitalcatalogue.fragment.BottomSheetFragment;
import com.pellaro.digitalcatalogue.fragment.QueryCartFragment;
import com.milalor.util.AdditionalDetails;
import com.milalor.util.CommonUtils;
import com.milalor.util.Util;
import java.io.File;
import java.util.ArrayList;

public class SliderFragment extends Fragment implements View.OnClickListener {

    private int mStoreOption = 0;


    private OnFragmentInteractionListener mListener;


    private int selectedPos = 0;

    private WebServices wsObj = new WebServices();

    private Product mProduct;

    private int currentPosition;


    private RecyclerView recyclerView;

    private SliderAdapter sliderAdapter;


    private long countryAnimDuration;

    private int countryOffset1;

    private int countryOffset2;


    private TextSwitcher temperatureSwitcher;

    private TextView country1TextView;
    private TextView country2TextView;

    private CardSliderLayoutManager layoutManger;


    static int selectedProductId;

    private DecodeBitmapTask decodeMapBitmapTask;



    LinearLayout deliveryLyt;

    private RelativeLayout mFooterLayout;

    private RelativeLayout mDownloadFooterLayout;


    public ImageButton mMaterialAddSingle;
    Button mMaterialAddToCart;

    private Button mBuyNowBtn;

    private DatabaseHelper dbHelper;


    private ArrayList<Product> mProductList;
    private static TextView mTVTotalAmount;
    private static TextView mTVTotalCount;
    static EditText etQtyText;
    private static TextView mTVDeliveryCharge;
    private ViewGroup root;

    LinearLayout lytData;



    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }





    public void checkIsStockRequest() {

        if (ClientConfig.createQuoteStockRequest) {
            // INVISIBLE keeps the layout's space, so the rest of the screen does not shift.
            lytData.setVisibility(View.INVISIBLE);

        } else {
            lytData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the quantity to "0" for selectedProductId in both the shared map and the local list,
     * stopping at the first match in each.
     */
    public void resetProductQty() {

        for (int i = 0; i < Constants.productsnew.size(); i++) {
            Product product = (Product) Constants.productsnew.values().toArray()[i];

            if (product.getProductId() == selectedProductId) {
                product.setProductQty("0");
                Constants.productsnew.put(selectedProductId, product);
                break;
            }
        }

        for (int i = 0; i < mProductList.size(); i++) {
            Product product = mProductList.get(i);

            if (product.getProductId() == selectedProductId) {
                product.setProductQty("0");
                mProductList.set(i, product);
                break;
            }
        }
    }

    public void countData() {

        float totalAmount = 0;

        // Only the delivery block below is inside the try. A non-numeric price or quantity here
        // throws out of this method.
        for (int i = 0; i < AppProperty.orderedCart.size(); i++) {
            int key = AppProperty.orderedCart.keyAt(i);
            for (Cart data : AppProperty.orderedCart.get(key).getCarts()) {

                // A null or empty price is written back into the cart as "0.00", so the item
                // counts as zero. For example, quantity 3 at "12.50" adds 37.5 to the total.
                if (data.getCartPrice1() == null || data.getCartPrice1().equals("")) {
                    data.setCartPrice1("0.00");
                }
                float nUnitPrice = Float.parseFloat(data.getCartPrice1());
                int quantity = Integer.parseInt(data.getCartQty());
                totalAmount += (quantity * nUnitPrice);
            }
        }
        int totalItem=0;
        // The item count comes from QueryCartFragment.itemData, not from orderedCart, so the count
        // and the amount can come from different lists.
        for(int i=0;i<QueryCartFragment.itemData.size();i++){
            totalItem=totalItem+Integer.parseInt(QueryCartFragment.itemData.get(i).getItemQty());
        }
        mTVTotalCount.setText(String.valueOf(totalItem));
        mTVTotalAmount.setText(String.valueOf(Util.formater.format(totalAmount)));


        AppProperty.total_count = String.valueOf(totalItem);
        AppProperty.total_amount = String.valueOf(Util.formater.format(totalAmount));

        try {
            if (ClientConfig.calculateDeliveryCharge) {
                deliveryLyt.setVisibility(View.VISIBLE);
                mTVDeliveryCharge.setVisibility(View.VISIBLE);
                CommonUtils.calculateDeliveryCharges(mTVDeliveryCharge);
            } else {
                deliveryLyt.setVisibility(View.GONE);
                mTVDeliveryCharge.setVisibility(View.GONE);
            }
        } catch (NumberFormatException ne) {
            ne.printStackTrace();
        }
    }

    public void removeFromDB(int productid) {
        try {
            // The id is passed as a string. A database error is only logged.
            dbHelper.deleteSingleItem(productid + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void showSellerSelection(int bse_pos){
        BottomSheetFragment bottomSheetFragment = new BottomSheetFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("position", bse_pos);
        // The "slider" origin and the card position go to the bottom sheet as arguments.
        bundle.putString("from","slider");
        bottomSheetFragment.setArguments(bundle);
        bottomSheetFragment.show(MainActivity.mainActivity.getSupportFragmentManager(), bottomSheetFragment.getTag());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; any other context fails at attach time.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private void initRecyclerView(View view) {

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setAdapter(sliderAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.scrollToPosition(selectedPos);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Work is done only once the scroll settles. The active card is updated before the
                // details and the cart image are refreshed.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    onActiveCardChange();
                    setProductDetails();
                    addCartAnimationImage();
                }
            }
        });

        // The layout manager set on this view must be a CardSliderLayoutManager, or this cast
        // throws.
        layoutManger = (CardSliderLayoutManager) recyclerView.getLayoutManager();

        new CardSnapHelper().attachToRecyclerView(recyclerView);
    }

    private class TextViewFactory implements ViewSwitcher.ViewFactory {

        final boolean center;

        @StyleRes
        final int styleId;

        TextViewFactory(@StyleRes int styleId, boolean center) {
            this.styleId = styleId;
            this.center = center;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View makeView() {

            final TextView textView = new TextView(getActivity());

            if (center) {

                textView.setGravity(Gravity.CENTER);
                // A repeat limit of -1 keeps the marquee scrolling indefinitely.
                textView.setMarqueeRepeatLimit(-1);
                textView.setLines(1);
            }

            // Below API 23 only the Context overload of setTextAppearance exists.
            if (Build.VERSION.SDK_INT < 23) {
                textView.setTextAppearance(getActivity(), styleId);
            } else {
                textView.setTextAppearance(styleId);
            }

            return textView;
        }
    }

    /**
     * Cancels the pending decode, then deletes the whole Util.FILE_PATH folder. A failure is only
     * logged.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (decodeMapBitmapTask != null) {
            decodeMapBitmapTask.cancel(true);
        }
        try {

            File appDir = new File(Util.FILE_PATH);
            if (appDir.exists()) {
                Util.deleteFolder(appDir);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void initSwitchers(View view) {

        Typeface type = Typeface.createFromAsset(getActivity().getAssets(), AppProperty.fontStyle);
        root = ((ViewGroup) view.findViewById(R.id.parent));
        wsObj.setFont(root, type);

        temperatureSwitcher = (TextSwitcher) view.findViewById(R.id.ts_temperature);
        temperatureSwitcher.setFactory(new TextViewFactory(R.style.TemperatureTextView, true));
        temperatureSwitcher.setCurrentText(mProduct.getItemCode().trim());
        if (mProduct.getItemCode().trim().isEmpty()) {
            temperatureSwitcher.setVisibility(View.GONE);
        }
    }

    private void initCountryText(View view) {

        countryAnimDuration = getResources().getInteger(R.integer.labels_animation_duration);
        countryOffset1 = getResources().getDimensionPixelSize(R.dimen.left_offset_text);
        countryOffset2 = getResources().getDimensionPixelSize(R.dimen.card_width);


        country1TextView = (TextView) view.findViewById(R.id.tv_country_1);
        country2TextView = (TextView) view.findViewById(R.id.tv_country_2);




        country1TextView.setX(countryOffset1);
        country2TextView.setX(countryOffset2);
        if (mProduct != null)
            country1TextView.setText(mProduct.getName());
        // Starting label two fully transparent makes setCountryText treat label one as the visible
        // label on the first change.
        country2TextView.setAlpha(0f);


        country1TextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        country1TextView.setFocusable(true);
        country1TextView.setFocusableInTouchMode(true);
        country1TextView.requestFocus();
        country1TextView.setSingleLine(true);
        country1TextView.setSelected(true);
        country1TextView.setMarqueeRepeatLimit(-1);

        country2TextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        country2TextView.setFocusable(true);
        country2TextView.setFocusableInTouchMode(true);
        country2TextView.requestFocus();
        country2TextView.setSingleLine(true);
        country2TextView.setSelected(true);
        country2TextView.setMarqueeRepeatLimit(-1);


        country1TextView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "open-sans-extrabold.ttf"));
        country2TextView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "open-sans-extrabold.ttf"));

    }

    /**
     * Cross-fades the two name labels. Whichever is more opaque counts as visible; the other takes
     * the new text, moves to countryOffset1 and fades in, while the old one slides out and fades
     * to 0.
     */
    private void setCountryText(String text, boolean left2right) {

        final TextView invisibleText;
        final TextView visibleText;
        if (country1TextView.getAlpha() > country2TextView.getAlpha()) {
            visibleText = country1TextView;
            invisibleText = country2TextView;
        } else {
            visibleText = country2TextView;
            invisibleText = country1TextView;
        }

        final int vOffset;
        // Going left to right, the new label starts at x 0 and the old one leaves toward
        // countryOffset2. Otherwise the directions are mirrored.
        if (left2right) {
            invisibleText.setX(0);
            vOffset = countryOffset2;
        } else {
            invisibleText.setX(countryOffset2);
            vOffset = 0;
        }

        invisibleText.setText(text);

        final ObjectAnimator iAlpha = ObjectAnimator.ofFloat(invisibleText, "alpha", 1f);
        final ObjectAnimator vAlpha = ObjectAnimator.ofFloat(visibleText, "alpha", 0f);
        final ObjectAnimator iX = ObjectAnimator.ofFloat(invisibleText, "x", countryOffset1);
        final ObjectAnimator vX = ObjectAnimator.ofFloat(visibleText, "x", vOffset);

        final AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(iAlpha, vAlpha, iX, vX);
        animSet.setDuration(countryAnimDuration);
        animSet.start();
    }

    private void onActiveCardChange() {
        final int pos = layoutManger.getActiveCardPosition();
        // Skips an idle scroll that settled on no card or on the card already shown, so the labels
        // are not animated again for the same product.
        if (pos == RecyclerView.NO_POSITION || pos == currentPosition) {
            return;
        }
        selectedPos = pos;
        onActiveCardChange(pos);
    }


    private void onActiveCardChange(int pos) {
        Product product = mProductList.get(pos);
        // The category is taken from productsToDisplay at the same index as mProductList, so the
        // two lists must stay in the same order.
        if (AppProperty.selCat.equalsIgnoreCase("")) {
            AppProperty.selCat = Constants.productsToDisplay.get(pos).getCategory();
            AppProperty.selCatId = Constants.productsToDisplay.get(pos).getCategoryId();
            MainActivity.setTitle(AppProperty.selCat);
        }

        // This method only ever raises mStoreOption to 1. Once a hidden category is seen, the
        // download footer stays in place for later cards.
        if (ClientConfig.categories_hide.contains(AppProperty.selCat.toLowerCase()) || AppProperty.selCat.toLowerCase().contains(getString(R.string.catalogue).toLowerCase())) {
            if (!(UILApplication.getAppFeatures().isShow_cart_options_in_hiddenlist())) {
                mStoreOption = 1;
            }
        }
        // An empty branch leaves the footer as it is when cart options are allowed.
        if (mStoreOption == 0 && UILApplication.getAppFeatures().isShow_cart_options()) {
        } else {
            mFooterLayout.setVisibility(View.GONE);
            mDownloadFooterLayout.setVisibility(View.VISIBLE);
        }


        final int[] ids = new int[]{R.anim.slide_in_right, R.anim.slide_out_left};
        final int[] ids2 = new int[]{R.anim.slide_in_top, R.anim.slide_out_bottom};


        // Must be computed before currentPosition is overwritten below, since it compares the new
        // card with the previous one.
        final boolean left2right = pos < currentPosition;
        if (left2right) {
            ids[0] = R.anim.slide_in_left;
            ids[1] = R.anim.slide_out_right;

            ids2[0] = R.anim.slide_in_bottom;
            ids2[1] = R.anim.slide_out_top;
        }

        setCountryText(product.getName(), left2right);

        temperatureSwitcher.setInAnimation(getActivity(), ids[0]);
        temperatureSwitcher.setOutAnimation(getActivity(), ids[1]);

        temperatureSwitcher.setText(product.getItemCode().trim());
        // This method only hides the switcher for an empty item code and never shows it again.
        if (product.getItemCode().trim().isEmpty()) {
            temperatureSwitcher.setVisibility(View.GONE);
        }

        currentPosition = pos;
        selectedProductId = mProductList.get(pos).getProductId();

        if (Util.hasFeatureShow(getString(R.string.show_customization))) {
            Gson gson = new Gson();
            AdditionalDetails settings = gson.fromJson(mProductList.get(currentPosition).getAdditionalDetails(), AdditionalDetails.class);
            // Missing or unparsable details give null settings, and the buttons then read as buy
            // now.
            if (settings != null && settings.getPe_customizable().equalsIgnoreCase("true")) {
                mBuyNowBtn.setText(R.string.customize_buy);
                mMaterialAddToCart.setText(R.string.customize_buy);
            } else {
                mBuyNowBtn.setText(R.string.buy_now);
                mMaterialAddToCart.setText(R.string.buy_now);
            }
        }
        showBottomLayoutSingle();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.add_to_cart_iv:
            case R.id.view_cart_btn:
            case R.id.materialCart:

                // Navigates only when the cart has entries. The current card index is stored so
                // the cart screen can return to it.
                if (AppProperty.orderedCart.size() > 0) {
                    AppProperty.imagePosinPager = selectedPos;
                    FragmentManager fragmentManager = this.getFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.addToBackStack("QUERYCART");
                    // commitAllowingStateLoss lets the transaction run even after the state is
                    // saved, at the cost of possibly losing it on restore.
                    transaction.replace(R.id.frame, MainActivity.queryCartFragment).commitAllowingStateLoss();
                } else {
                    wsObj.displayMessage(mMaterialAddToCart, "No Items added to Cart", Toast.LENGTH_LONG);
                }
                break;


            case R.id.add_to_cart_btn:
                // Delegates to the single-add button so both buttons share one add path.
                mMaterialAddSingle.performClick();
                break;

            case R.id.buy_now_btn:



                    // An empty or zero quantity becomes 1 before the add-single button is clicked,
                    // so buy now always adds at least one.
                    if (etQtyText.getText().toString().equals("") || etQtyText.getText().toString().equals("0")) {
                        etQtyText.setText("1");
                    }
                    mMaterialAddSingle.performClick();


                break;


        }
    }

}
