package com.pellaro.digitalcatalogue.fragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.Toast;

import butterknife.BindView;
import com.google.gson.Gson;
import com.pellaro.customization.multiselect.models.PhotoUtil;
import com.pellaro.dao.FilterObject;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.Cart;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.Constants;
import com.pellaro.dclist.MessageList;
import com.pellaro.dclist.Product;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.ProductInfoDialog;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.UILApplication;
import com.pellaro.digitalcatalogue.WebServices;
import com.pellaro.digitalcatalogue.adapter.CategoryTabAdapter;
import com.pellaro.digitalcatalogue.adapter.EndlessRecyclerViewScrollListener;
import com.pellaro.digitalcatalogue.filter.FIlterActivity;
import com.pellaro.digitalcatalogue.slider.SliderFragment;
import com.pellaro.listner.RecyclerListner;
import com.milalor.util.AdditionalDetails;
import com.milalor.util.PreferenceManager;
import com.milalor.util.Util;
import com.readystatesoftware.viewbadger.BadgeView;
import java.util.ArrayList;
import java.util.Map;

/**
 * Product list with category tabs, local search and cart quantity controls. List and cart state
 * live in the static AppProperty and Constants fields.
 */
public class ProductViewPagerFragment extends Fragment {

    @BindView(R.id.product_rv)
    public RecyclerView mProductRv;
    private View mBottomLayout;

    @BindView(R.id.category_tabs)
    public RecyclerView mCategoryTab;
    @BindView(R.id.category_lyt)
    public FrameLayout mCategoryLyt;
    private ArrayList<FilterObject> mFilterOptionsList;
    private WebServices wsObj = new WebServices();
    private ProductInfoDialog productInfoDialog;
    private String editString = "";
    private int searchTextLength = 0;
    private int selectedPos = 0;
    /**
     * The product last acted on; resetProductQty and the cart removal path read these.
     */
    private int selectedProductId = 0;
    private int selectedSellerId = 0;
    boolean isSet = false;
    int setOf = 1;
    private int mStoreOption = 0;
    /**
     * Shared by all instances; each add-to-cart call sets them before addtoCart runs.
     */
    static boolean addAll,replaceQty;
    boolean setone=false,setTwo=false,setThree=false,setFour=false,setFive=false,setSix=false;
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

    @BindView(R.id.cellText)
    public EditText etNum;

    private EndlessRecyclerViewScrollListener scrollListener;
    private MyItemRecyclerViewAdapter mItemProductAdapter;
    private CategoryTabAdapter mCategorytabAdapter;
    @BindView(R.id.badge_cart)
    public BadgeView badgeCart;
    /**
     * Sets up the horizontal category tab strip; tapping a tab reloads products for that category.
     */
    private void filterByCategory() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mCategoryTab.setLayoutManager(layoutManager);
        mCategoryTab.setHasFixedSize(false);


        mCategorytabAdapter = new CategoryTabAdapter(getActivity(), new RecyclerListner() {
            @Override
            public void OnClickItem(View v, int position) {

                // Tapping a new category selects it; tapping the selected one again clears it and
                // sets selCatId to 0, meaning no category.
                if (AppProperty.selCatId != AppProperty.mCategoryList.get(position).getCategoryId()) {
                    AppProperty.selCatId = AppProperty.mCategoryList.get(position).getCategoryId();
                    AppProperty.mCategoryList.get(position).setSelected(true);
                } else {
                    AppProperty.mCategoryList.get(position).setSelected(false);
                    AppProperty.selCatId = 0;
                    mCategorytabAdapter.notifyItemChanged(position);
                }

                // Paging restarts for the new result set before products are reloaded.
                scrollListener.resetState();
                getFiltered();
            }
        });
        mCategoryTab.setAdapter(mCategorytabAdapter);


        if (AppProperty.mCategoryList.size() > 0 && UILApplication.getAppFeatures().isShow_category_tab_on_search()) {
            mCategoryLyt.setVisibility(View.GONE);

        } else {
            mCategoryLyt.setVisibility(View.GONE);
        }


    }

    /**
     * Loads the next page of products for the recyclerview while more data is available.
     */
    public void customLoadMoreDataFromApi(int page) {

        // A load is started only while the server reports more data.
        if (AppProperty.hasMoreData)
            new LoadProductsWithPagination().execute();

    }

    /**
     * Resets the search and selection state and starts loading the products of the selected subcategory.
     *
     * @param subCategoryPosition position in the subcategory list
     */
    private void loadSelectedProducts(int subCategoryPosition) {
        MainActivity.toolbar_edittext.setText("");
        MainActivity.searchProductsAutoText.setText("");
        AppProperty.currentCounter = 0;
        AppProperty.backPress = 1;

        AppProperty.selCatId = 0;
        AppProperty.selCatSubCount = 0;

        AppProperty.selected = "Name";
        AppProperty.selCat = "";

        // The stored search label is dropped together with the cleared search fields.
        android.preference.PreferenceManager.getDefaultSharedPreferences(MainActivity.activity)
                .edit().remove("MYLABEL").commit();

        Constants.productData.clear();

        // An out-of-range position is caught and leaves selCat as "" and selCatId as 0.
        if (AppProperty.mSubCategoryList.size() > 0) {
            try {
                AppProperty.selCat = AppProperty.mSubCategoryList.get(subCategoryPosition).getCategoryName();
                AppProperty.selCatId = AppProperty.mSubCategoryList.get(subCategoryPosition).getCategoryId();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Hidden categories, or names containing the catalogue string, set store option 1, which
        // hides the bottom layout.
        if (ClientConfig.categories_hide.contains(AppProperty.selCat.toLowerCase()) ||
                AppProperty.selCat.toLowerCase().contains(getString(R.string.catalogue).toLowerCase()))
            mStoreOption = 1;

        if (mStoreOption != 0)
            mBottomLayout.setVisibility(View.GONE);



        // When offline, a message is shown and nothing is loaded.
        if (wsObj.isInternetOn()) {

            new LoadProductsWithPagination().execute();

        } else {
            wsObj.displayMessage(mProductRv, MessageList.msgNoInternetConn, 0);
        }
    }

    public void initAdapter(boolean isCleared) {

        MainActivity.SEARCH_CLICKED = false;

        // A cleared filter reloads from the first page. Otherwise the already loaded products are
        // searched locally.
        if (isCleared) {

            AppProperty.hasMoreData = true;
            AppProperty.isClearFilter =true ;
            FIlterActivity.fromClear = false;
            AppProperty.currentCounter = 0;
            new LoadProductsWithPagination().execute();

        } else {

            searchTextLength = MainActivity.searchProductsAutoText.getText().length();
            editString = MainActivity.searchProductsAutoText.getText().toString();
            // The query is stored under "MYLABEL", the same key loadSelectedProducts removes when
            // the search is reset.
            android.preference.PreferenceManager.getDefaultSharedPreferences(UILApplication.getAppContext())
                    .edit().putString("MYLABEL", editString).apply();

            // The display list is rebuilt from scratch on every local search.
            Constants.productsToDisplay.clear();


            ArrayList<Product> productsHolder = new ArrayList<>();
            int total = 0;

            // The filtered list is the source when it has entries; otherwise all loaded products
            // are used.
            if(Constants.filteredProductsToDisplay.size() > 0)
            {
                productsHolder.addAll(Constants.filteredProductsToDisplay);

                // An empty query shows the whole source list unchanged.
                if (editString.isEmpty()) {
                    total = Constants.filteredProductsToDisplay.size();
                    Constants.productsToDisplay.addAll(Constants.filteredProductsToDisplay);
                }

            }else
            {
                for (int i = 0; i < Constants.productsnew.size(); i++) {
                    Product product = (Product) Constants.productsnew.values().toArray()[i];
                    productsHolder.add(product);

                    if(editString.isEmpty()){
                        total++;
                        Constants.productsToDisplay.add(product);
                    }

                }

            }



            if (!editString.isEmpty()) {

                for (int i = 0; i < productsHolder.size(); i++) {

                    Product product = productsHolder.get(i);
                    // Products whose name is shorter than the query are skipped entirely, even if
                    // their item code would match.
                    if (searchTextLength <= product.getName().length()) {

                        // Normal search is a case-insensitive substring match on name or item
                        // code.
                        if (!ClientConfig.hasRestorent) {


                            if (product.getName().toLowerCase().contains(editString.toLowerCase()) ||
                                    product.getItemCode().toLowerCase().contains(editString.toLowerCase())) {
                                try {

                                    Constants.productsToDisplay.add(product);
                                    total++;

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                        } else {
                            try {

                                //RESTAURANT SEARCH: MATCHES THE INITIALS OF THE FIRST TWO WORDS
                                String split[] = product.getName().split(" ");
                                // A one-word name matches by prefix. For multi-word names a
                                // one-character query throws on charAt(1), and the catch skips the
                                // product, so such names never match a single character.
                                if (split.length == 1) {
                                    if (product.getName().toLowerCase().startsWith(editString.toString().toLowerCase())) {
                                        Constants.productsToDisplay.add(product);
                                        total++;
                                    }
                                } else if (split.length == 2) {
                                    String first = split[0].trim();
                                    String second = split[1].trim();
                                    // Restaurant search matches initials: the first query
                                    // character must start the first word and the second must
                                    // start the second word, so "cp" matches "Chicken Pizza".
                                    // Words after the second are ignored.
                                    if (first.toLowerCase().startsWith(String.valueOf(editString.charAt(0)).toLowerCase().trim())
                                            && second.toLowerCase().startsWith(String.valueOf(editString.charAt(1)).toLowerCase().trim())) {

                                        Constants.productsToDisplay.add(product);
                                        total++;
                                    }
                                } else {
                                    String first = split[0].trim();
                                    String second = split[1].trim();
                                    if (first.toLowerCase().startsWith(String.valueOf(editString.charAt(0)).toLowerCase().trim())
                                            && second.toLowerCase().startsWith(String.valueOf(editString.charAt(1)).toLowerCase().trim())) {
                                        Constants.productsToDisplay.add(product);
                                        total++;
                                    }

                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }


            // When nothing matched, or the source list was empty, every loaded product from
            // productsnew is shown. The message appears only when there was a query.
            if (total == 0) {
                if (!editString.isEmpty())
                    wsObj.displayMessage(mProductRv, "No results found from filtered List, Showing results from all Products", 2);

                for (Map.Entry<Integer, Product> entry : Constants.productsnew.entrySet())
                    Constants.productsToDisplay.add(entry.getValue());

            }


            if(!ClientConfig.showCategoryDefaultOrder)
                getsorted();


            // The adapter is notified only after the display list has been fully rebuilt and
            // sorted.
            mItemProductAdapter.notifyDataSetChanged();
        }


    }

    public void showSellerSelection(int mSelectedPos,BaseAdapter mBaseAdapter,BaseAdapter mSizeBaseAdapter )
    {

        BottomSheetFragment bottomSheetFragment = new BottomSheetFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", mSelectedPos);
        bundle.putString("from", "product");
        bottomSheetFragment.setArguments(bundle);
        bottomSheetFragment.show(MainActivity.mainActivity.getSupportFragmentManager(), bottomSheetFragment.getTag());
    }



    public void refreshAdapter() {
        mItemProductAdapter.notifyDataSetChanged();
    }

    public void showProdInfo(int position) {
        if (productInfoDialog != null)
            productInfoDialog.show(position);
    }

    private void startImagePagerActivity(int position) {


        AppProperty.clickedFromSearch = false;

        // The image pager is not opened in POS mode.
        if (!Util.hasFeatureShow(getString(R.string.is_pos))) {
            try {

                if (MainActivity.imagePagerFragment == null) {
                    MainActivity.imagePagerFragment = new ImagePagerFragment();
                }
                ImagePagerFragment imagePagerFragment = new ImagePagerFragment();
                MainActivity.imagePagerFragment = imagePagerFragment;

                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();

                Bundle bundle = new Bundle();
                bundle.putInt("com.nostra13.example.universalimageloader.IMAGE_POSITION", position);
                // The current display list is passed, so position must index productsToDisplay.
                bundle.putParcelableArrayList("IMAGE_URLS", Constants.productsToDisplay);
                imagePagerFragment.setArguments(bundle);
                // The back stack entry lets Back return to the product list.
                transaction.addToBackStack("IMAGEPAGER");
                transaction.setCustomAnimations(R.animator.frag_slide_in_right, R.animator.frag_slide_out_left, R.animator.frag_slide_in_left, R.animator.frag_slide_out_right);

                // commitAllowingStateLoss lets the switch happen even after state was saved, at
                // the cost of the transaction possibly being lost on restore.
                transaction.replace(R.id.frame, imagePagerFragment).commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void startSliderActivity(int position) {

        AppProperty.clickedFromSearch = false;

        try {


            if (MainActivity.sliderFragment == null) {
                MainActivity.sliderFragment = new SliderFragment();
            }
            SliderFragment sliderFragment = new SliderFragment();
            MainActivity.sliderFragment = sliderFragment;
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();


            Bundle bundle = new Bundle();
            bundle.putInt("com.nostra13.example.universalimageloader.IMAGE_POSITION", position);
            sliderFragment.setArguments(bundle);
            transaction.addToBackStack("SLIDER");
            transaction.setCustomAnimations(R.animator.frag_slide_in_right, R.animator.frag_slide_out_left, R.animator.frag_slide_in_left, R.animator.frag_slide_out_right);
            transaction.replace(R.id.frame, sliderFragment).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void getFiltered() {

        // The counter and all three product lists are cleared so the reload starts from the first
        // page with no stale entries.
        AppProperty.currentCounter = 0;
        Constants.productsToDisplay.clear();
        Constants.productsnew.clear();
        Constants.filteredProductsToDisplay.clear();

        new LoadProductsWithPagination().execute();


    }

    private void moveToTabActivity() {

        Intent intent = new Intent(getActivity(), FIlterActivity.class);
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        intent.putExtra("FROM", "PAGER");
        intent.putParcelableArrayListExtra("FILTER_ARRAY", mFilterOptionsList);
        // The filter result comes back under request code 545454.
        startActivityForResult(intent, 545454);

    }


    /**
     * Steps the cart quantity of the product at this display position, checks stock, and removes
     * the cart line when the quantity reaches zero.
     */
    private void addToCartSingleSize(int position,EditText et,TextSwitcher tv) {

        final Product product = Constants.productsToDisplay.get(position);
        selectedPos = position;
        selectedProductId = product.getProductId();
        selectedSellerId = product.getSeller();

        Gson gson = new Gson();

        AdditionalDetails additionalDetails = gson.fromJson(product.getAdditionalDetails(),AdditionalDetails.class);

        // With customization enabled, an item flagged "true" in a customizable category opens
        // customization instead of being added to the cart.
        if(Util.hasFeatureShow(getString(R.string.show_customization))) {

            if (additionalDetails != null && additionalDetails.getPe_customizable().equalsIgnoreCase("true")) { // item is customizable
                if (PhotoUtil.isCategoryCustomizable(product.getLayouts())) { // category is customizable
                    moveToCustomizationActivity(position, additionalDetails);
                    return;
                }
            }
        }


        // addAll is true when the product has no size data or at most one size entry. Only then
        // does the single-stock check below apply.
        addAll = Constants.productData.get(selectedProductId) == null || Constants.productData.get(selectedProductId).size() <= 1;


        // An empty field counts as zero so parseInt below gets a number.
        if(et!=null && et.getText().toString().equals(""))
        {
            et.setText("0");
            tv.setText("0");
        }

        // If reached the available stock limit
        if (ClientConfig.enablestockModule && addAll && !Constants.productsToDisplay.get(position).isOutOfStockTakeOrder()) {
            if (Constants.productData.get(selectedProductId).get(0).getAvailableStock() == 0) {
                Toast.makeText(getActivity(), "Ordered Quantity is out of Available Stock", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        int cart_qty = 0;
        String cartQty =  "0";
                // The starting quantity comes from the edit field when one is given, else the
                // first cart entry's total, else "0".
                cartQty =  (et!=null) ? et.getText().toString() :
                        (AppProperty.orderedCart.get(selectedProductId) != null) ? String.valueOf(((Cart) AppProperty.orderedCart.get(selectedProductId).getCarts().get(0)).getCartTotQty()) : cartQty;
        cart_qty = Integer.parseInt(cartQty);


        // A multiplexer of 0 or 1 steps the quantity by one; otherwise it steps by the
        // multiplexer, e.g. 6 in the field with multiplexer 6 gives 12.
        if (Constants.productsToDisplay.get(selectedPos).getMultiplexer() == 1 ||
                Constants.productsToDisplay.get(selectedPos).getMultiplexer() == 0) { // multiplexer is equal to 1/0
            cart_qty = (cart_qty + 1);
        } else { // multiplexer is not equal to 1
            cart_qty = (cart_qty + Constants.productsToDisplay.get(selectedPos).getMultiplexer());
        }

        //Stock Check
        if(ClientConfig.enablestockModule && addAll && cart_qty > Constants.productData.get(selectedProductId).get(0).getAvailableStock() && !Constants.productsToDisplay.get(position).isOutOfStockTakeOrder() )
        {
            Toast.makeText(getActivity(), "Ordered Quantity is out of Available Stock", Toast.LENGTH_SHORT).show();
            return;
        }




        // The step is added, never subtracted, so zero is reached only when the starting quantity
        // was the negative of the step.
        if (cart_qty == 0) {
            if (et != null) {
                et.setText(String.format("%d",cart_qty));
                tv.setText(String.format("%d",cart_qty));


            }


            // The cart line is found by item id in QueryCartFragment.itemData, and the same index
            // is removed from nextaurantCartData in POS mode, so both lists must stay
            // index-aligned.
            if (AppProperty.orderedCart.get(selectedProductId) != null) {
                for (int i=0;i< QueryCartFragment.itemData.size();i++)
                {
                   if(QueryCartFragment.itemData.get(i).getItemId() == selectedProductId)
                   {
                       AppProperty.orderedCart.remove(selectedProductId);
                       QueryCartFragment.itemData.remove(i);

                       if(Util.hasFeatureShow(getString(R.string.is_pos)))
                            AppProperty.nextaurantCartData.remove(i);


                        resetProductQty();

                        removeFromDB(selectedProductId);

                       int cartCount = AppProperty.orderedCart.size();
                       badgeCart.setText(String.format("%d", cartCount));
                       updateCartCount(cartCount);


                       badgeAnimate();
                       if(MainActivity.mainActivity!=null)
                        MainActivity.mainActivity.refreshMenu();
                       countData();

                       mItemProductAdapter.notifyItemChanged(selectedPos);
                       wsObj.displayMessage(null,"Item Removed",2);


                       // Stop at the first match, because index i has just been removed and later
                       // indexes have shifted.
                       break;


                   }

                }



            }

        } else if (cart_qty > 0) {


            // removeItem runs below the minimum quantity, but execution continues, so the field is
            // still updated and addtoCart is still called.
            if(cart_qty < Constants.productsToDisplay.get(selectedPos).getMinQuantity())
            {
                removeItem();
            }

            if(et!=null && tv!=null)
            {
                et.setText(String.format("%d",cart_qty));
                tv.setText(String.format("%d",cart_qty));


            }

            setOf = 1;
            // replaceQty records whether the product already has a cart entry.
            replaceQty = AppProperty.orderedCart.get(selectedProductId) != null;

            selectedPos = position;
            // Sale types "1", "All" and "Set", in any case, mark the product as sold in sets.
            isSet = product.getSaleType().equalsIgnoreCase("1") || product.getSaleType().equalsIgnoreCase("All") ||
                    product.getSaleType().equalsIgnoreCase("Set");

            // setOf is the number of size entries for the product and stays 1 when there are none.
            if (Constants.productData.get(selectedProductId) != null)
                setOf = Constants.productData.get(selectedProductId).size();


            addtoCart(cart_qty);
            badgeAnimate();
        }


        countData();

    }

    private void addToCartMultipleSize(int position) {


        final Product product = Constants.productsToDisplay.get(position);
        selectedPos = position;
        selectedProductId = product.getProductId();

        Gson gson = new Gson();
        AdditionalDetails additionalDetails = gson.fromJson(product.getAdditionalDetails(),AdditionalDetails.class);


        if(Util.hasFeatureShow(getString(R.string.show_customization))) {

            if (additionalDetails != null && additionalDetails.getPe_customizable().equalsIgnoreCase("true")) { // item is customizable
                if (PhotoUtil.isCategoryCustomizable(product.getLayouts())) { // category is customizable
                    moveToCustomizationActivity(position, additionalDetails);
                    return;
                }
            }
        }


        addAll = Constants.productData.get(selectedProductId) == null || Constants.productData.get(selectedProductId).size() <= 1;
        replaceQty = AppProperty.orderedCart.get(selectedProductId) != null;
        selectedPos = position;
        selectedSellerId = product.getSeller();
        isSet = product.getSaleType().equalsIgnoreCase("1") || product.getSaleType().equalsIgnoreCase("All") ||
                product.getSaleType().equalsIgnoreCase("Set");

        if (Constants.productData.get(selectedProductId) != null)
            setOf = Constants.productData.get(selectedProductId).size();


        // Multi-size products go to addtoCart with quantity 0, with the flags set just above.
        addtoCart(0);


        countData();

    }

    /**
     * Sets the quantity of the selected product to "0" in both the loaded map and the display
     * list; only the first match in each is changed.
     */
    public void resetProductQty() {

        for (int i = 0; i < Constants.productsnew.size(); i++) {
            Product product = (Product) Constants.productsnew.values().toArray()[i];
            if(product.getProductId() == selectedProductId)
            {
                product.setProductQty("0");
                // The product is stored back under selectedProductId, which assumes productsnew is
                // keyed by product id.
                Constants.productsnew.put(selectedProductId,product);
                break;

            }
        }

        for (int i = 0; i < Constants.productsToDisplay.size(); i++) {
            Product product = Constants.productsToDisplay.get(i);
            if(product.getProductId() == selectedProductId)
            {
                product.setProductQty("0");
                Constants.productsToDisplay.set(i,product);
                break;

            }
        }

    }



    /**
     * Highlights the first of the six quantity buttons by swapping background and text colours,
     * and puts 1 in the number field.
     */
    public void setAsOne()
    {
        one.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(),R.color.button_background));
        two.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(),R.color.button_text));
        three.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(),R.color.button_text));
        four.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(),R.color.button_text));
        five.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(),R.color.button_text));
        six.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(),R.color.button_text));


        one.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(),R.color.button_text));
        two.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(),R.color.button_background));
        three.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(),R.color.button_background));
        four.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(),R.color.button_background));
        five.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(),R.color.button_background));
        six.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(),R.color.button_background));

        // Exactly one of the six flags is true after a selection.
        setone=true;setTwo=false;setThree=false;setFour=false;setFive=false;setSix=false;

        etNum.setText("1");

    }

}
