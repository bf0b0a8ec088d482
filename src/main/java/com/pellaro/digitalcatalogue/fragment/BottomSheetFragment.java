/*
 * onCreateView reads the arguments, collects the distinct seller ids for the product's name with
 * their display names, and checks the current seller; a tap hands the chosen id to changeSeller
 * and closes the sheet. changeSeller swaps the product in the shared static
 * Constants.productsToDisplay and Constants.productsnew, then asks the screen named by from to
 * redraw. The only thing the fragment itself keeps is the WebServices instance used for the error
 * message.
 */
package com.pellaro.digitalcatalogue.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.Constants;
import com.pellaro.dclist.Customer;
import com.pellaro.dclist.Product;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.WebServices;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Bottom sheet to buy a product from another seller. Arguments: "position" of the product in
 * Constants.productsToDisplay and "from" ("product", "pager" or "slider": the screen that opened
 * it). It lists the sellers of every product with that name (AppProperty.sellersForProduct, names
 * from AppProperty.sellers) with the current one checked. Choosing another seller puts that seller's
 * product (from Constants.all_productsnew) in the product's place, then refreshes the opening
 * screen.
 */
public class BottomSheetFragment extends BottomSheetDialogFragment {

    private WebServices wsObj = new WebServices();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_sellers, container, false);
        // Missing arguments fall back to position 0 and the product screen.
        final int position = getArguments() != null ? getArguments().getInt("position", 0) : 0;
        final String from = getArguments() != null ? getArguments().getString("from", "product") : "product";
        ListView sellerLv = (ListView) view.findViewById(R.id.seller_lv);

        // An out-of-range position leaves the sheet empty rather than failing.
        if (position < 0 || position >= Constants.productsToDisplay.size()) {
            return view;
        }
        final Product product = Constants.productsToDisplay.get(position);
        final ArrayList<Integer> sellerIds = new ArrayList<>();
        ArrayList<String> sellerNames = new ArrayList<>();
        ArrayList<Integer> ids = AppProperty.sellersForProduct.get(product.getName());
        if (ids != null) {
            for (Integer id : ids) {
                // Duplicate ids are skipped, so each seller shows once and an index into sellerIds
                // matches its row in the list.
                if (!sellerIds.contains(id)) {
                    sellerIds.add(id);
                    sellerNames.add(sellerName(id));
                }
            }
        }
        sellerLv.setAdapter(new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_single_choice, sellerNames));
        sellerLv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The current seller is checked only if it appears in the list.
        if (sellerIds.contains(product.getSeller())) {
            sellerLv.setItemChecked(sellerIds.indexOf(product.getSeller()), true);
        }
        sellerLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
                // Called even for the current seller; changeSeller returns at once then.
                changeSeller(position, product, sellerIds.get(index), from);
                dismiss();
            }
        });
        return view;
    }

    private String sellerName(int sellerId) {
        Customer seller = AppProperty.sellers.get(sellerId);
        // An unknown seller shows as its id in text; a blank company name falls back to the
        // customer name.
        if (seller == null) {
            return String.valueOf(sellerId);
        }
        if (seller.getCustCompanyName() != null && !seller.getCustCompanyName().trim().isEmpty()) {
            return seller.getCustCompanyName();
        }
        return seller.getCustName();
    }

    private void changeSeller(int position, Product product, int sellerId, String from) {
        if (sellerId == product.getSeller()) {
            return;
        }
        Product chosen = null;
        // Takes the first product, in the map's iteration order, with the same name from the
        // chosen seller.
        for (Product p : Constants.all_productsnew.values()) {
            if (p.getSeller() == sellerId && p.getName() != null && p.getName().equals(product.getName())) {
                chosen = p;
                break;
            }
        }
        if (chosen == null) {
            // No matching product: a message shows and nothing changes.
            wsObj.displayMessage(null, "Product not available from this seller", 2);
            return;
        }

        Constants.productsToDisplay.set(position, chosen);
        // productsnew keeps its order: the chosen product takes the old one's place.
        LinkedHashMap<Integer, Product> products = new LinkedHashMap<>();
        // With keys 10, 11, 12 and product 11 replaced by 27, the rebuilt order is 10, 27, 12;
        // putting 27 into the existing map would have placed it at the end.
        for (Map.Entry<Integer, Product> entry : Constants.productsnew.entrySet()) {
            if (entry.getKey().intValue() == product.getProductId()) {
                products.put(chosen.getProductId(), chosen);
            } else {
                products.put(entry.getKey(), entry.getValue());
            }
        }
        // Contents are replaced in place, so anything holding this map object sees the new order.
        Constants.productsnew.clear();
        Constants.productsnew.putAll(products);

        // Only the screen that opened the sheet is refreshed, and only when it exists.
        if ("pager".equalsIgnoreCase(from)) {
            if (MainActivity.imagePagerFragment != null) {
                MainActivity.imagePagerFragment.refreshAdapter();
            }
        } else if ("slider".equalsIgnoreCase(from)) {
            if (MainActivity.sliderFragment != null) {
                MainActivity.sliderFragment.setProductDetails();
            }
        } else {
            // For "product" or any other value, the fragment in R.id.frame is refreshed if it is a
            // ProductViewPagerFragment.
            Fragment shown = MainActivity.mainActivity.getFragmentManager().findFragmentById(R.id.frame);
            if (shown instanceof ProductViewPagerFragment) {
                ((ProductViewPagerFragment) shown).refreshAdapter();
            }
        }
    }
}
