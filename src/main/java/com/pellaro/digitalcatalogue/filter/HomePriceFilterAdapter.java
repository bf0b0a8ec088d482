/*
 * Adds no behaviour: the constructor passes the price chip list and listener straight to
 * HomeCategoryFilterAdapter, so binding, clicks and count all come from there and only the data
 * differs.
 */
package com.pellaro.digitalcatalogue.filter;

import android.content.Context;

import com.pellaro.dclist.HomeCategoryFilter;
import com.pellaro.digitalcatalogue.adapter.HomeCategoryFilterAdapter;
import com.pellaro.listner.RecyclerListner;

import java.util.ArrayList;

/**
 * Price chips of the home screen ("1 - 250", ...): the same chips as HomeCategoryFilterAdapter.
 * The listener reads the chip's name to set the price range.
 */
public class HomePriceFilterAdapter extends HomeCategoryFilterAdapter {

    public HomePriceFilterAdapter(Context context, ArrayList<HomeCategoryFilter> priceFilters, RecyclerListner appListner) {
        super(context, priceFilters, appListner);
    }
}
