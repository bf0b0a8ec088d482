/*
 * Holds one shared comparator that reads AppProperty.selected and AppProperty.sortBy on every
 * comparison, so those fields must stay unchanged while a sort runs.
 */
package com.pellaro.digitalcatalogue;

import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.Product;

import java.util.Comparator;

/**
 * Orders products by the field chosen in the sort dialog: AppProperty.selected "ItemCode" compares
 * the item codes, anything else (normally "Name") the names, both ignoring case. AppProperty.sortBy
 * "desc" gives Z to A, anything else A to Z. Price sorting uses com.milalor.util.PriceComparator.
 */
public class SortProducts {

    public static Comparator<Product> comparator = new Comparator<Product>() {
        @Override
        public int compare(Product first, Product second) {
            int result;
            if ("ItemCode".equalsIgnoreCase(AppProperty.selected)) {
                result = text(first.getItemCode()).compareToIgnoreCase(text(second.getItemCode()));
            } else {
                result = text(first.getName()).compareToIgnoreCase(text(second.getName()));
            }
            // Negating flips the order; e.g. "apple" against "Banana" gives a negative result
            // ascending and a positive one descending.
            return "desc".equalsIgnoreCase(AppProperty.sortBy) ? -result : result;
        }
    };

    /**
     * A product without the field sorts as if the field were empty.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }
}
