/*
 * Changes only the data source. CategoryTabAdapter builds its tabs from whatever getCategories
 * returns, and this override hands back the shared static AppProperty.mSubCategoryList itself, so
 * its current contents are used on each call.
 */
package com.pellaro.digitalcatalogue.adapter;

import android.content.Context;

import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.Category;
import com.pellaro.listner.RecyclerListner;

import java.util.ArrayList;

/**
 * The same tabs as CategoryTabAdapter, over the sub-categories in AppProperty.mSubCategoryList.
 */
public class SubcategoryTabAdapter extends CategoryTabAdapter {

    public SubcategoryTabAdapter(Context context, RecyclerListner appListner) {
        super(context, appListner);
    }

    @Override
    protected ArrayList<Category> getCategories() {
        return AppProperty.mSubCategoryList;
    }
}
