/*
 * Wraps one static comparator over category names. sortBy is read on every comparison, so it must
 * be set before the sort starts.
 */
package com.milalor.util;

import com.pellaro.dclist.Category;
import com.pellaro.digitalcatalogue.fragment.HomeFragment;

import java.util.Comparator;

/**
 * Orders the home categories by name, ignoring case. The direction is HomeFragment.sortBy as
 * set by the sort dialog: "dsc" gives Z to A, anything else A to Z.
 */
public class SortMainCategories {

    public static Comparator<Category> comparator = new Comparator<Category>() {
        @Override
        public int compare(Category first, Category second) {
            // For example, "Fruit" against "bread" gives a positive result, which "dsc" turns
            // negative.
            int result = first.getCategoryName().compareToIgnoreCase(second.getCategoryName());
            return "dsc".equalsIgnoreCase(HomeFragment.sortBy) ? -result : result;
        }
    };
}
