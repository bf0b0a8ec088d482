package com.pellaro.digitalcatalogue.fragment;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.Constants;
import com.pellaro.dclist.Product;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.SortProducts;
import com.pellaro.digitalcatalogue.UILApplication;
import com.pellaro.digitalcatalogue.WebServices;
import com.pellaro.digitalcatalogue.filter.FIlterActivity;
import com.milalor.util.PreferenceManager;
import com.milalor.util.PriceComparator;
import com.milalor.util.Util;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ProductViewPagerFragment extends Fragment {

    /**
     * Static so that the static hideDefaultMenu can reach it. It stays null until a menu is
     * assigned.
     */
    private static Menu mMenu;
    private WebServices wsObj = new WebServices();
    /**
     * Span count of the product grid, always set to 1, 2 or 3 by the changeGrid methods. It is
     * static, so all instances share it.
     */
    public static int LIST_TYPE = 1;
    public static boolean MULTILISTMODE = false;
    public static boolean clickedClearFliter = false;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    @BindView(R.id.product_rv)
    public RecyclerView mProductRv;
    private ProgressDialog mProgressDialog;
    private GridLayoutManager mProductLayoutManager;
    private MyItemRecyclerViewAdapter mItemProductAdapter;
    @BindView(R.id.lytData)
    public LinearLayout mLayoutAmountData;
    private ArrayList<String> nImageUrlProdName = new ArrayList<>();

    private ProgressDialog progressDialog;
    private boolean isClickedFilter = false;

    private void dialogSort() {
        final Dialog dialog;
        if (Build.VERSION.SDK_INT >= 21) {
            dialog = new Dialog(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            dialog = new Dialog(getActivity());
        }

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setTitle(getString(R.string.sort_type));
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_product_sort);

        TextView tvNewArrival = (TextView) dialog.findViewById(R.id.new_arrivals_tv);
        FloatingActionButton ftNameAscending = (FloatingActionButton) dialog.findViewById(R.id.name_ascending_tv);
        FloatingActionButton ftNameDescending = (FloatingActionButton) dialog.findViewById(R.id.name_descending_tv);

        FloatingActionButton ftItemCodeAscending = (FloatingActionButton) dialog.findViewById(R.id.itemcode_ascending_tv);
        FloatingActionButton ftItemCodeDescending = (FloatingActionButton) dialog.findViewById(R.id.itemcode_descending_tv);
        FloatingActionButton ftPriceAscending = (FloatingActionButton) dialog.findViewById(R.id.price_ascending_tv);
        FloatingActionButton ftPriceDescending = (FloatingActionButton) dialog.findViewById(R.id.price_descending_tv);
        LinearLayout lytSortPrice = (LinearLayout) dialog.findViewById(R.id.price_sort_lyt);
        LinearLayout lytSortItemCode = (LinearLayout) dialog.findViewById(R.id.itemcode_sort_lyt);
        LinearLayout lytSortName = (LinearLayout) dialog.findViewById(R.id.name_sort_lyt);

        // Tints the button that matches the current sort. Any selected value other than Name or
        // ItemCode counts as price. Any sortBy other than "asc", including "new", tints the
        // descending button.
        if (AppProperty.selected.equalsIgnoreCase("Name")) {
            if (AppProperty.sortBy.equalsIgnoreCase("asc")) {
                ftNameAscending.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.bottom_layout_background)));
            } else {
                ftNameDescending.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.bottom_layout_background)));
            }

        } else if (AppProperty.selected.equalsIgnoreCase("ItemCode")) {
            if (AppProperty.sortBy.equalsIgnoreCase("asc")) {
                ftItemCodeAscending.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.bottom_layout_background)));
            } else {
                ftItemCodeDescending.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.bottom_layout_background)));
            }

        } else {

            if (AppProperty.sortBy.equalsIgnoreCase("asc")) {
                ftPriceAscending.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.bottom_layout_background)));
            } else {
                ftPriceDescending.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.bottom_layout_background)));
            }

        }

        // Item-code sorting is offered only when the first displayed product has a non-blank item
        // code. With an empty list, get(0) throws, and the catch leaves the layout's own
        // visibility unchanged.
        try {
            if (!Constants.productsToDisplay.get(0).getItemCode().trim().isEmpty()) {
                lytSortItemCode.setVisibility(View.VISIBLE);
            } else {
                lytSortItemCode.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (AppProperty.showPrice) {
            lytSortPrice.setVisibility(View.VISIBLE);
        } else {
            lytSortPrice.setVisibility(View.GONE);
        }

        dialog.show();
        final Dialog dialogSort = dialog;
        tvNewArrival.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppProperty.sortBy = "new";
                AppProperty.selected = "Name";
                getsorted();
                dialogSort.dismiss();
            }
        });

        ftNameAscending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppProperty.sortBy = "asc";
                AppProperty.selected = "Name";
                getsorted();
                dialogSort.dismiss();
            }
        });
        ftNameDescending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppProperty.sortBy = "desc";
                AppProperty.selected = "Name";
                getsorted();
                dialogSort.dismiss();
            }
        });

        ftItemCodeAscending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppProperty.sortBy = "asc";
                AppProperty.selected = "ItemCode";
                getsorted();
                dialogSort.dismiss();
            }
        });
        ftItemCodeDescending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppProperty.sortBy = "desc";
                AppProperty.selected = "ItemCode";
                getsorted();
                dialogSort.dismiss();
            }
        });

        ftPriceAscending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppProperty.sortBy = "asc";
                AppProperty.selected = "Price";
                getsorted();
                dialogSort.dismiss();
            }
        });
        ftPriceDescending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppProperty.sortBy = "desc";
                AppProperty.selected = "Price";
                getsorted();
                dialogSort.dismiss();
            }
        });
    }


    /**
     * Rebuilds productsToDisplay from productsnew in the map's own iteration order, sorts it
     * unless sortBy is "new", then writes each product back into productsnew under its product id.
     * Only the display list changes order; the adapter is notified once at the end.
     */
    public void getsorted(){

        Constants.productsToDisplay.clear();
        for (int i = 0; i < Constants.productsnew.size(); i++) {
            Product product = (Product) Constants.productsnew.values().toArray()[i];
            Constants.productsToDisplay.add(product);
        }
        // "new" skips sorting, so the list keeps productsnew's iteration order. Any other sortBy
        // value goes to a comparator.
        if (!AppProperty.sortBy.equalsIgnoreCase("new")) {
            // This check is case-sensitive and matches any selected value containing "Price".
            // Every other value, including "Name" and "ItemCode", uses SortProducts.comparator.
            if (AppProperty.selected.contains("Price")) {
                Collections.sort(Constants.productsToDisplay, new PriceComparator());
            } else {
                Collections.sort(Constants.productsToDisplay, SortProducts.comparator);
            }
        }
        // Every product here came from productsnew, so each put writes back under its product id.
        for (Product product : Constants.productsToDisplay) {
            Constants.productsnew.put(product.getProductId(), product);

        }


        mItemProductAdapter.notifyDataSetChanged();

    }

    private void shareProduct(Product currProduct) {
        // The gate uses the adapter's selected ids, but the loop below goes by each product's
        // isSelected flag.
        if (mItemProductAdapter.getSelectedIds().size() > 0) {
            List<Uri> uris = new ArrayList<>();
            nImageUrlProdName.clear();
            for (int i = 0; i < Constants.productsToDisplay.size(); i++) {
                Product currentProduct = Constants.productsToDisplay.get(i);
                if (currentProduct.isSelected()) {
                    try {
                        File dc = imageLoader.getDiskCache().get(currentProduct.getImageURL());
                        // Only images already in the image loader's disk cache are shared.
                        // Uncached or undecodable products are skipped, so names and uris stay
                        // paired one to one.
                        if (dc.exists()) {
                            Bitmap bmp = BitmapFactory.decodeFile(dc.getAbsolutePath());
                            uris.add(Util.saveFileForShare(bmp));
                            nImageUrlProdName.add(currentProduct.getName());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
            try {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, ClientConfig.brandName);
                shareIntent.setType("text/plain");
                shareIntent.putStringArrayListExtra(Intent.EXTRA_TEXT, nImageUrlProdName);
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, (ArrayList<? extends Parcelable>) uris);
                shareIntent.setType("image/*");
                // Lets the receiving app read the content URIs in EXTRA_STREAM.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(shareIntent);
                // After a share is handed off, the screen leaves selection mode: the menu returns
                // to browse items and the adapter selection is cleared.
                hideDefaultMenu(false);
                mItemProductAdapter.removeSelection();
            } catch (Exception e) {
                wsObj.displayMessage(mProductRv, "Error Sharing Products!", 1);
                e.printStackTrace();
            }
        } else {
            wsObj.displayMessage(mProductRv, "Please select atleast one product by Long Click!", 1);
        }
    }

    /**
     * A value of true means selection mode. Search, grid, filter and sort are hidden, and the
     * action items are shown. A value of false reverses this. Share and download change only when
     * their pinterest flags are on. Nothing happens while mMenu is null. A missing menu item
     * throws inside the try and is only logged.
     */
    public static void hideDefaultMenu(boolean value) {
        try {
            if (mMenu != null) {
                mMenu.findItem(R.id.item_search).setVisible(!value);
                mMenu.findItem(R.id.item_grid).setVisible(!value);
                mMenu.findItem(R.id.item_filter).setVisible(!value);
                mMenu.findItem(R.id.item_sortby).setVisible(!value);
                if (AppProperty.pinterest_share)
                    mMenu.findItem(R.id.item_share).setVisible(value);
                if (AppProperty.pinterest_download)
                    mMenu.findItem(R.id.item_download).setVisible(value);
                mMenu.findItem(R.id.item_faviourate).setVisible(value);
                mMenu.findItem(R.id.item_attachment).setVisible(value);
                mMenu.findItem(R.id.item_select_all).setVisible(value);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cycles the span count 1 -> 3 -> 2 -> 1. For example, a grid at 3 becomes 2, and any count
     * other than 1 or 3 becomes 1. The new value is stored in LIST_TYPE and saved to preferences.
     */
    private void changeGridAll() {
        if (mProductLayoutManager.getSpanCount() == 1) {
            LIST_TYPE = 3;
        } else if (mProductLayoutManager.getSpanCount() == 3) {
            LIST_TYPE = 2;
        } else LIST_TYPE = 1;

        mProductLayoutManager.setSpanCount(LIST_TYPE);
        mProductRv.setLayoutManager(mProductLayoutManager);
        // The key is spelled exactly as shown. Code that reads this preference must use the same
        // string.
        PreferenceManager.setIntPreference(getActivity(), "ImageGridDefaultLayoutt", LIST_TYPE);
        mItemProductAdapter.notifyDataSetChanged();
    }

    /**
     * Toggles between 1 and 2 columns. Any count other than 1 becomes 1.
     */
    private void changeGrid12() {
        if (mProductLayoutManager.getSpanCount() == 1) {
            LIST_TYPE = 2;
        } else LIST_TYPE = 1;
        mProductLayoutManager.setSpanCount(LIST_TYPE);
        mProductRv.setLayoutManager(mProductLayoutManager);
        PreferenceManager.setIntPreference(getActivity(), "ImageGridDefaultLayoutt", LIST_TYPE);
        mItemProductAdapter.notifyDataSetChanged();
    }

    /**
     * Toggles between 1 and 3 columns. Any count other than 1 becomes 1.
     */
    private void changeGrid13() {
        if (mProductLayoutManager.getSpanCount() == 1) {
            LIST_TYPE = 3;
        } else LIST_TYPE = 1;
        mProductLayoutManager.setSpanCount(LIST_TYPE);
        mProductRv.setLayoutManager(mProductLayoutManager);
        PreferenceManager.setIntPreference(getActivity(), "ImageGridDefaultLayoutt", LIST_TYPE);
        mItemProductAdapter.notifyDataSetChanged();
    }

    /**
     * Toggles between 2 and 3 columns. Any count other than 2 becomes 2.
     */
    private void changeGrid23() {
        if (mProductLayoutManager.getSpanCount() == 2) {
            LIST_TYPE = 3;
        } else LIST_TYPE = 2;
        mProductLayoutManager.setSpanCount(LIST_TYPE);
        mProductRv.setLayoutManager(mProductLayoutManager);
        PreferenceManager.setIntPreference(getActivity(), "ImageGridDefaultLayoutt", LIST_TYPE);
        mItemProductAdapter.notifyDataSetChanged();
    }


    public void checkIsStockRequest() {
        if (ClientConfig.createQuoteStockRequest) {
            // INVISIBLE keeps the totals row's space in the layout, so the views around it do not
            // shift.
            mLayoutAmountData.setVisibility(View.INVISIBLE);
        } else {
            mLayoutAmountData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows or hides each column header based on a single product's fields and the client flags,
     * so headers describe the columns that product fills.
     */
    private void checkData(View view, Product product) {

        TextView headerBrand = (TextView) view.findViewById(R.id.header_brand);
        TextView headerName = (TextView) view.findViewById(R.id.header_name);

        TextView headerImage = (TextView) view.findViewById(R.id.header_image);

        TextView headerVehicle = (TextView) view.findViewById(R.id.header_vehicle);

        TextView headerPacking = (TextView) view.findViewById(R.id.header_packing);
        TextView headerMrp = (TextView) view.findViewById(R.id.header_mrp);
        TextView headerDescription = (TextView) view.findViewById(R.id.header_description);
        TextView headerItemCode = (TextView) view.findViewById(R.id.header_itemcode);

        TextView headerColor = (TextView) view.findViewById(R.id.header_color);
        TextView headerSeller = (TextView) view.findViewById(R.id.header_seller);
        TextView headerSizes = (TextView) view.findViewById(R.id.header_sizes);
        TextView headerPrice = (TextView) view.findViewById(R.id.header_price);

        if (ClientConfig.showGridImage) {
            if (ClientConfig.showGridImage) {
                if (UILApplication.getAppFeatures().isShow_image_grid_page())
                    headerImage.setVisibility(View.VISIBLE);
                else
                    headerImage.setVisibility(View.GONE);
            }
        }

        String avlColors = product.getAvlColors();
        if (avlColors != null && ClientConfig.merchantPath.equalsIgnoreCase("SALVADOR")) {
            headerColor.setVisibility(View.VISIBLE);
            // Colours count as empty when only spaces and '|' separators remain. For example, " |
            // | " hides the header.
            if (avlColors.trim().replaceAll(" ", "").trim().replaceAll("\\|", "").trim().isEmpty()) {
                headerColor.setVisibility(View.GONE);
            } else {
                headerColor.setVisibility(View.VISIBLE);

            }
        } else {
            headerColor.setVisibility(View.GONE);
        }


        try {
            if (product.getStyle() != null && !product.getStyle().isEmpty()) {
                headerVehicle.setVisibility(View.VISIBLE);
            } else {
                headerVehicle.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (product.getName() != null && !product.getName().isEmpty()) {
                headerName.setVisibility(View.VISIBLE);
            } else {
                headerName.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (ClientConfig.merchantPath.equalsIgnoreCase("DIRECTWALA")) {
            try {
                if (product.getAvlSizes() != null && !product.getAvlSizes().isEmpty() && !product.getAvlSizes().equalsIgnoreCase("\\|")) {
                    headerSizes.setVisibility(View.VISIBLE);
                } else {
                    headerSizes.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (ClientConfig.merchantPath.equalsIgnoreCase("HARAAUTOSPARES")) {
            if (!product.getPacking().isEmpty()) {
                headerPacking.setVisibility(View.VISIBLE);
            } else {
                headerPacking.setVisibility(View.GONE);
            }

            try {
                // Additional details are treated as absent when empty, "null" or "anyType{}".
                // Otherwise they must parse as a JSON object. A Packing key here overrides the
                // getPacking decision above. A non-primitive value makes getAsString throw, which
                // skips the remaining keys.
                if (product.getAdditionalDetails() != null
                        && !product.getAdditionalDetails().equalsIgnoreCase("") && !product.getAdditionalDetails().equalsIgnoreCase("null") && !product.getAdditionalDetails().equalsIgnoreCase("anyType{}")) {
                    Gson gson = new Gson();
                    JsonObject jsonObject = gson.fromJson(product.getAdditionalDetails(), JsonObject.class);
                    for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue().getAsString();
                        if (key.equalsIgnoreCase("Packing")) {
                            if (!value.isEmpty()) {
                                headerPacking.setVisibility(View.VISIBLE);
                            } else {
                                headerPacking.setVisibility(View.GONE);
                            }
                        }

                        if (key.equalsIgnoreCase("MRP")) {
                            if (!value.isEmpty()) {
                                headerMrp.setVisibility(View.VISIBLE);
                            } else {
                                headerMrp.setVisibility(View.GONE);
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        if (ClientConfig.showItemcode) {
            if (!product.getItemCode().isEmpty()) {
                headerItemCode.setVisibility(View.VISIBLE);
            } else {
                headerItemCode.setVisibility(View.GONE);
            }
        } else {
            headerItemCode.setVisibility(View.GONE);
        }

        if (ClientConfig.showBrand) {
            if (product.getBrand().trim().isEmpty()) {
                headerBrand.setVisibility(View.GONE);
            } else {
                headerBrand.setVisibility(View.VISIBLE);
            }
        } else {
            headerBrand.setVisibility(View.GONE);
        }

        if (product.getPriceToShow().equalsIgnoreCase("Multiple")) {
            // Multiple-price products read their unit from the first productData entry for the
            // product id. A product without entries throws here, outside any try.
            String price_unit_value = Constants.productData.get(product.getProductId()).get(0).getSizeUnitValue().trim();
            String price_unit = Constants.productData.get(product.getProductId()).get(0).getSizeUnit();
            if (ClientConfig.merchantPath.equalsIgnoreCase("OMMOULDING") && !price_unit.trim().isEmpty()) {
                price_unit_value = String.format(" / %s", price_unit);
            }


            if (!AppProperty.showPrice) {
                headerPrice.setVisibility(View.GONE);
            } else {
                if (String.valueOf(Constants.productData.get(product.getProductId()).get(0).getPrice1()).trim().equals("") || String.valueOf(Constants.productData.get(product.getProductId()).get(0).getPrice1()).trim().equals("0.0") || String.valueOf(Constants.productData.get(product.getProductId()).get(0).getPrice1()).trim().equals("0")) {
                    headerPrice.setVisibility(View.VISIBLE);
                } else {
                    headerPrice.setVisibility(View.VISIBLE);
                }
            }
        } else {
            String color = product.getAvlSizes();
            String price_unit_value = Constants.productData.get(product.getProductId()).get(0).getSizeUnit();
            if (ClientConfig.merchantPath.equalsIgnoreCase("OMMOULDING") && !price_unit_value.trim().isEmpty()) {
                price_unit_value = String.format(" / %s", price_unit_value);
            }


            if (!AppProperty.showPrice) {
                headerPrice.setVisibility(View.GONE);
            } else {
                String mrp = product.getPriceToShow().trim();
                // Zero written as "", "0", "0.0" or "0.00" hides the price header. Any other text,
                // such as "0.000", shows it.
                if (mrp.equals("") || mrp.equals("0") || mrp.equals("0.0") || mrp.equals("0.00")) {
                    headerPrice.setVisibility(View.GONE);
                } else {
                    headerPrice.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    public void showProgressDialog() {
        // Each call creates a new dialog and replaces the reference. The user cannot cancel it; it
        // closes only through dissmissProgressDialog.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage("Please wait...");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    public void dissmissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            // Clearing the reference makes isProgressShowing return false until the dialog is
            // shown again.
            mProgressDialog = null;
        }
    }

    public boolean isProgressShowing() {
        if (mProgressDialog != null) return mProgressDialog.isShowing();
        else return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Resets the shared price range, filter list and clear flags so the next product screen starts
     * unfiltered. The adapter is rebuilt only after that reset. The share folder is then deleted.
     */
    @Override
    public void onDestroy() {
        AppProperty.selected_minPrice = 0;
        AppProperty.selected_maxPrice = 0;
        AppProperty.isClearFilter = true;
        AppProperty.mFilterList.clear();
        clickedClearFliter = true;
        Constants.filteredProductsToDisplay.clear();
        FIlterActivity.fromClear = true;
        initAdapter(true);
        try {
            File dirFile = new File(Util.FILE_PATH_SHARE);
            if (dirFile.exists()) {
                Util.deleteFolder(dirFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isProgressShowing()) {
            dissmissProgressDialog();
        }
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        countData();
    }

    private GetXMLTaskAttachment mDownloadAttachment;


    /**
     * Cancels a running attachment download and closes its dialog before the fragment stops. It
     * also leaves multi-list mode and resets the filter click flag.
     */
    @Override
    public void onStop() {
        if (mDownloadAttachment != null) {
            mDownloadAttachment.cancel(true);
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        MULTILISTMODE = false;
        isClickedFilter = false;
        super.onStop();
    }
}
