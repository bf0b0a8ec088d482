package com.pellaro.digitalcatalogue.fragment;
import android.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.Toast;

import butterknife.BindView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.Constants;
import com.pellaro.dclist.Product;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.UILApplication;
import com.pellaro.digitalcatalogue.WebServices;
import com.pellaro.digitalcatalogue.adapter.EndlessRecyclerViewScrollListener;
import com.pellaro.digitalcatalogue.adapter.SubcategoryTabAdapter;
import com.pellaro.listner.ClickListener;
import com.pellaro.listner.RecyclerListner;
import com.pellaro.listner.RecyclerTouchListener;
import com.milalor.util.PreferenceManager;
import com.milalor.util.Util;
import com.readystatesoftware.viewbadger.BadgeView;

/**
 * Fragment used to show all the products
 */
public class ProductViewPagerFragment extends Fragment {

    @BindView(R.id.product_rv)
    public RecyclerView mProductRv;

    @BindView(R.id.cellText)
    public EditText etNum;

    @BindView(R.id.subcategory_tabs)
    public RecyclerView mSubCategoryTab;

    @BindView(R.id.subcategory_lyt)
    public FrameLayout mSubCategoryLyt;

    @BindView(R.id.badge_cart)
    public BadgeView badgeCart;

    private MyItemRecyclerViewAdapter mItemProductAdapter;
    /**
     * These static flags are shared by every instance and keep their values after the fragment is
     * destroyed.
     */
    public static boolean MULTILISTMODE = false;
    public static int LIST_TYPE = 1;

    private GridLayoutManager mProductLayoutManager;
    private WebServices wsObj = new WebServices();
    private SubcategoryTabAdapter tabAdapter;
    private EndlessRecyclerViewScrollListener scrollListener;
    private int selectedPos = 0;
    private int selectedProductId = 0;
    private int selectedSellerId = 0;
    /**
     * addAll and replaceQty are static and are written on each click before the cart is updated.
     */
    static boolean addAll = false;
    static boolean replaceQty = false;
    boolean isSet = false;
    int setOf = 1;
    private boolean isFromAdd = false;

    private void setUpAdapter() {
        // Multi-selection mode is static and is switched off whenever the adapter is rebuilt.
        MULTILISTMODE = false;
        // LIST_TYPE is the grid span count, and GridLayoutManager rejects a count below 1.
        if (LIST_TYPE <= 0)
            LIST_TYPE = 1;
        mProductLayoutManager = new GridLayoutManager(getActivity(), LIST_TYPE);
        mProductRv.setLayoutManager(mProductLayoutManager);
        mProductRv.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), mProductRv, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // A plain tap only toggles selection once multi-selection mode is on.
                if (MULTILISTMODE) {
                    mItemProductAdapter.addSelection(position, false);
                }
            }

            @Override
            public void onLongClick(View view, int position) {
                // A long press enters multi-selection only while MainActivity is not sliding and
                // the Pinterest view is enabled.
                if (!((MainActivity) getActivity()).isSliding && ClientConfig.showPinterestView) {
                    MULTILISTMODE = true;
                    mItemProductAdapter.addSelection(position, false);
                    hideDefaultMenu(true);
                    wsObj.displayMessage(mProductRv, "Multi Selection mode activated", Toast.LENGTH_SHORT);
                }
            }
        }));

        mItemProductAdapter = new MyItemRecyclerViewAdapter(Constants.productsToDisplay, new RecyclerListner() {
            @Override
            public void OnClickItem(View view, final int position) {
                // These fields are set on every click before the switch, because the cart helpers
                // read them rather than taking arguments.
                selectedPos = position;
                isFromAdd = false;
                final Product prod = Constants.productsToDisplay.get(position);
                selectedProductId = prod.getProductId();
                // addAll is true when the product has at most one size entry in productData,
                // including none; several entries make it false.
                if (Constants.productData.get(selectedProductId) != null && Constants.productData.get(selectedProductId).size() > 1)
                    addAll = false;
                else
                    addAll = true;
                selectedSellerId = prod.getSeller();

                Animation slideInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_top);

                Animation slideOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_bottom);

                if (view != null) {
                    // In multi-selection mode a click on a child view does nothing here; the touch
                    // listener handles selection instead.
                    if (!MULTILISTMODE) {
                        switch (view.getId()) {
                            case R.id.add:
                                // The add id on an ImageView adds with the row's own quantity box;
                                // on any other view it uses the shared etNum quick-cart field.
                                if (view instanceof ImageView) {
                                    // Both views are looked up from the holder bound to this
                                    // adapter position, so the row has to be laid out at that
                                    // moment.
                                    EditText edt = (EditText) mProductRv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.edtQty);
                                    TextSwitcher switcher = (TextSwitcher) mProductRv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.quantityTextSwitcher);

                                    switcher.setInAnimation(slideInAnimation);
                                    switcher.setOutAnimation(slideOutAnimation);
                                    addToCartSingleSize(position, edt, switcher);
                                } else {
                                    addToQuickCart(position);
                                }
                                break;

                            case R.id.header_image:
                            case R.id.image:
                            case R.id.content_lyt:
                            case R.id.price:
                            case R.id.mrp:
                            case R.id.itemcode:
                            case R.id.name:
                            case R.id.vehicleName:
                            case R.id.color_tv:
                            case R.id.sizes:
                            case R.id.itembrand:
                            case R.id.infoLyt:
                            case R.id.packing:
                                // The slider opens when the preference is "slider" or the
                                // description type is 2; otherwise the image pager opens.
                                if (PreferenceManager.getPreference(getActivity(), "product_page_type").equalsIgnoreCase("slider") || UILApplication.getAppFeatures().getProduct_description_type() == 2) {
                                    startSliderActivity(position);
                                } else {
                                    startImagePagerActivity(position);
                                }
                                break;

                            case R.id.header_item_parent:
                                if (PreferenceManager.getPreference(getActivity(), "product_page_type").equalsIgnoreCase("slider") || UILApplication.getAppFeatures().getProduct_description_type() == 2) {
                                    startSliderActivity(position);
                                } else {
                                    startImagePagerActivity(position);
                                }
                                break;

                            case R.id.more_info:
                                showProdInfo(position);
                                break;

                            case R.id.btnChangeSeller:
                                showSellerSelection(position, null, null);
                                break;

                            case R.id.edtQty:
                                EditText edt = (EditText) mProductRv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.edtQty);
                                TextSwitcher switcher = (TextSwitcher) mProductRv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.quantityTextSwitcher);

                                switcher.setInAnimation(slideInAnimation);
                                switcher.setOutAnimation(slideOutAnimation);
                                showQuantityDialog(edt, position, switcher);
                                break;

                            case R.id.sub:
                                edt = (EditText) mProductRv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.edtQty);
                                switcher = (TextSwitcher) mProductRv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.quantityTextSwitcher);

                                // Subtracting loads the opposite slide animations so the number
                                // moves the other way from an add.
                                slideInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_bottom);

                                slideOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_top);

                                switcher.setInAnimation(slideInAnimation);
                                switcher.setOutAnimation(slideOutAnimation);
                                // Empty text is written as 0 first so that Integer.parseInt below
                                // gets a number.
                                if (edt.getText().toString().equals("")) {    // Validation purpose
                                    edt.setText("0");
                                    switcher.setText("0");
                                }

                                int quantity_new = Integer.parseInt(edt.getText().toString());
                                // The step is the multiplexer, with 0 and 1 both meaning a step of
                                // 1; for example, a multiplexer of 6 takes 12 down to 6.
                                if (Constants.productsToDisplay.get(selectedPos).getMultiplexer() == 1 || Constants.productsToDisplay.get(selectedPos).getMultiplexer() == 0)
                                    quantity_new--;
                                else
                                    quantity_new -= Constants.productsToDisplay.get(selectedPos).getMultiplexer();
                                // Stock is checked only when the stock module is on, the product
                                // has at most one size entry (addAll) and it may not be ordered
                                // while out of stock; the limit read is the first size entry's
                                // available stock.
                                if (ClientConfig.enablestockModule && addAll && quantity_new > Constants.productData.get(selectedProductId).get(0).getAvailableStock() && !(Constants.productsToDisplay.get(position).isOutOfStockTakeOrder())) {
                                    Toast.makeText(UILApplication.getAppContext(), "Ordered Quantity is out of Available Stock", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // At zero the product leaves orderedCart and its row leaves
                                // QueryCartFragment.itemData; the loop stops at the first matching
                                // itemId, so cartIndex still points at the removed row. A negative
                                // result matches neither branch and changes nothing.
                                if (quantity_new == 0) {
                                    edt.setText(String.format("%d", quantity_new));     // Updating the edit text and text switcher.
                                    switcher.setText(String.format("%d", quantity_new));
                                    if (AppProperty.orderedCart.get(selectedProductId) != null) {
                                        for (int cartIndex = 0; cartIndex < QueryCartFragment.itemData.size(); cartIndex++) {
                                            if (QueryCartFragment.itemData.get(cartIndex).getItemId() == selectedProductId) {
                                                AppProperty.orderedCart.remove(selectedProductId);
                                                QueryCartFragment.itemData.remove(cartIndex);

                                                if (Util.hasFeatureShow(getString(R.string.is_pos))) {
                                                    // In POS mode nextaurantCartData is trimmed at the
                                                    // same index, so it must stay in the same order as
                                                    // itemData.
                                                    AppProperty.nextaurantCartData.remove(cartIndex);
                                                }
                                                resetProductQty();
                                                removeFromDB(selectedProductId);
                                                badgeCart.setText(String.format("%d", AppProperty.orderedCart.size()));
                                                updateCartCount(AppProperty.orderedCart.size());
                                                badgeAnimate();
                                                countData();
                                                if (MainActivity.mainActivity != null)
                                                    MainActivity.mainActivity.refreshMenu();
                                                mItemProductAdapter.notifyItemChanged(position);
                                                wsObj.displayMessage(null, "Item Removed", 2);
                                                break;
                                            }
                                        }
                                    }
                                } else if (quantity_new > 0)                            // For ensuring that quantity > 0.
                                {

                                    // Below the minimum quantity, removeItem runs first, and the
                                    // new quantity is still shown and added below.
                                    if (quantity_new < Constants.productsToDisplay.get(position).getMinQuantity()) {
                                        removeItem();
                                    }
                                    edt.setText(String.format("%d", quantity_new));     // Updating the edit text and text switcher.
                                    switcher.setText(String.format("%d", quantity_new));
                                    setOf = 1;
                                    // replaceQty records whether the product is already in
                                    // orderedCart.
                                    replaceQty = AppProperty.orderedCart.get(selectedProductId) != null;
                                    // Sale types "1", "All" and "Set", in any case, count as a
                                    // set; setOf is the number of size entries, or 1 when there
                                    // are none.
                                    isSet = prod.getSaleType().equalsIgnoreCase("1") || prod.getSaleType().equalsIgnoreCase("All") || prod.getSaleType().equalsIgnoreCase("Set");
                                    if (Constants.productData.get(selectedProductId) != null) {
                                        setOf = Constants.productData.get(selectedProductId).size();
                                    }
                                    addtoCart(quantity_new);
                                    badgeAnimate();
                                }
                                break;

                            // Pick always starts from addAll and replaceQty false; only the
                            // existing-cart check picks the dialog.
                            case R.id.pick:
                                setOf = 1;
                                replaceQty = false;
                                addAll = false;
                                selectedPos = position;
                                String saleType = prod.getSaleType();
                                isSet = saleType.equalsIgnoreCase("All") ||
                                        saleType.equalsIgnoreCase("Set") || saleType.equalsIgnoreCase("1");
                                if (Constants.productData.get(prod.getProductId()) != null) {
                                    setOf = Constants.productData.get(prod.getProductId()).size();
                                }
                                selectedProductId = prod.getProductId();
                                if (AppProperty.orderedCart.get(selectedProductId) != null) {
                                    // etNum must hold a whole number here, because
                                    // Integer.parseInt throws NumberFormatException on empty text.
                                    showDialog(Integer.parseInt(etNum.getText().toString()));
                                } else {
                                    showQuantitySelectorDialog(Integer.parseInt(etNum.getText().toString()));
                                }
                                break;

                            case R.id.add_product_btn:
                                // isFromAdd marks that this add came from the add-product button;
                                // every other click clears it.
                                isFromAdd = true;
                                edt = (EditText) mProductRv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.edtQty);
                                switcher = (TextSwitcher) mProductRv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.quantityTextSwitcher);

                                switcher.setInAnimation(slideInAnimation);
                                switcher.setOutAnimation(slideOutAnimation);
                                addToCartSingleSize(position, edt, switcher);
                                mItemProductAdapter.notifyItemChanged(position);
                                break;

                            case R.id.quantityTextSwitcher:
                                edt = (EditText) mProductRv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.edtQty);
                                switcher = (TextSwitcher) mProductRv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.quantityTextSwitcher);

                                switcher.setInAnimation(slideInAnimation);
                                switcher.setOutAnimation(slideOutAnimation);
                                showQuantityDialog(edt, position, switcher);
                                break;

                            case R.id.addMulti:
                                addToCartMultipleSize(position);
                                break;

                            default:
                                if (PreferenceManager.getPreference(getActivity(), "product_page_type").equalsIgnoreCase("slider") || UILApplication.getAppFeatures().getProduct_description_type() == 2) {
                                    startSliderActivity(position);
                                } else {
                                    startImagePagerActivity(position);
                                }
                                break;
                        }
                    }
                } else {
                    EditText edt = (EditText) mProductRv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.edtQty);
                    TextSwitcher switcher = (TextSwitcher) mProductRv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.quantityTextSwitcher);

                    switcher.setInAnimation(slideInAnimation);
                    switcher.setOutAnimation(slideOutAnimation);
                    addToCartSingleSize(position, edt, switcher);
                }

            }
        });
        mProductRv.setAdapter(mItemProductAdapter);
        // Selection state is cleared right after the new adapter is attached.
        mItemProductAdapter.removeSelection();

        scrollListener = new EndlessRecyclerViewScrollListener(mProductLayoutManager) {
            @Override
            public boolean onLoadMore(int page, int totalItemsCount) {
                customLoadMoreDataFromApi(page);
                return false;
            }
        };
        mProductRv.addOnScrollListener(scrollListener);
    }

    private void addToQuickCart(int position) {
        final Product prod = Constants.productsToDisplay.get(position);
        setOf = 1;
        // A null, empty or "0" quantity is rejected and etNum shakes for 500 ms.
        if (etNum.getText() == null || etNum.getText().toString().equals("") || etNum.getText().toString().equals("0")) {
            wsObj.displayMessage(mProductRv, "Invalid Quantity", 1);
            // Applying animation on invalid quantity
            YoYo.with(Techniques.Tada).duration(500).playOn(etNum);
        } else {
            replaceQty = false;
            // The quick cart always adds with addAll true, whatever the number of sizes.
            addAll = true;
            selectedPos = position;
            isSet = prod.getSaleType().equalsIgnoreCase("1") || prod.getSaleType().equalsIgnoreCase("All") || prod.getSaleType().equalsIgnoreCase("Set");
            if (Constants.productData.get(prod.getProductId()) != null) {
                setOf = Constants.productData.get(prod.getProductId()).size();
            }
            selectedProductId = prod.getProductId();
            if (AppProperty.orderedCart.get(selectedProductId) != null) {
                if (AppProperty.orderedCart.get(selectedProductId) != null) {
                    // With quote stock requests on, a product already in the cart is refused;
                    // otherwise the alert dialog gets the new quantity.
                    if (ClientConfig.createQuoteStockRequest) {
                        wsObj.displayMessage(mProductRv, "Item Already Added", 1);

                    } else {
                        showDialog(Integer.parseInt(etNum.getText().toString()));
                    }
                } else {
                    showQuantitySelectorDialog(Integer.parseInt(etNum.getText().toString()));
                }
            } else {
                showQuantitySelectorDialog(Integer.parseInt(etNum.getText().toString()));
            }
        }
    }

    public void showDialog(int quantity) {
        MyAlertDialogFragment newFragment = MyAlertDialogFragment.newInstance(R.string.alert, quantity);
        // The dialog is shown on MainActivity.activity's fragment manager under the tag "dialog".
        newFragment.show(MainActivity.activity.getFragmentManager(), "dialog");
    }

    /**
     * The quantity is added straight to the cart, and no dialog is shown.
     */
    public void showQuantitySelectorDialog(int quantity) {
        addtoCart(quantity);
    }

    private void createTabIcons() {

        // The subcategory strip shows only when subcategories exist and the isShow_sub_category
        // feature is off.
        if (AppProperty.mSubCategoryList.size() > 0 && !UILApplication.getAppFeatures().isShow_sub_category()) {
            // With no category selected, one subcategory is preselected: the first, or the one
            // matching a pending notification.
            if (AppProperty.selCatId == 0) {
                Integer pos = 0;
                if (AppProperty.notificationSubCatId > 0) {
                    for (int i = 0; i < AppProperty.subCategoryID.size(); i++) {
                        // Subcategory ids are stored as strings and parsed for the comparison; if
                        // none matches, the first stays selected.
                        if (AppProperty.notificationSubCatId == Integer.parseInt(AppProperty.subCategoryID.get(i))) {
                            pos = i;
                            break;
                        }
                    }
                }
                // The notification id is cleared so that it steers the preselection only once.
                AppProperty.notificationSubCatId = 0;

                AppProperty.mSubCategoryList.get(pos).setSelected(true);
                // The list, counter and scroll state are reset before loading, so paging starts
                // again at the first page. scrollListener must already exist, so setUpAdapter has
                // to run before this method.
                Constants.productsToDisplay.clear();
                AppProperty.currentCounter = 0;
                scrollListener.resetState();
                loadSelectedProducts(pos);
            }
            mSubCategoryLyt.setVisibility(View.VISIBLE);
        } else {
            mSubCategoryLyt.setVisibility(View.GONE);
        }

        LinearLayoutManager llmm = new LinearLayoutManager(getActivity());
        llmm.setOrientation(LinearLayoutManager.HORIZONTAL);
        mSubCategoryTab.setLayoutManager(llmm);
        mSubCategoryTab.setHasFixedSize(false);
        tabAdapter = new SubcategoryTabAdapter(getActivity(), new RecyclerListner() {
            @Override
            public void OnClickItem(View view, int position) {
                // Switching tabs empties all three product lists and restarts paging for the
                // chosen subcategory.
                Constants.productsToDisplay.clear();
                Constants.filteredProductsToDisplay.clear();
                Constants.productsnew.clear();
                AppProperty.currentCounter = 0;
                scrollListener.resetState();
                loadSelectedProducts(position);
            }
        });
        mSubCategoryTab.setAdapter(tabAdapter);
    }
}
