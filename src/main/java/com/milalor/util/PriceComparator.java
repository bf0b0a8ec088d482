/*
 * Compares with Double.compare and negates the result when sortBy is "desc". For example, minimum
 * prices 5.0 and 8.0 give a negative result ascending and a positive one descending. sortBy is
 * read on every comparison.
 */
package com.milalor.util;

import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.Product;

import java.util.Comparator;

/**
 * Orders products by price, using the lowest price of each product (getMinPrice), since the
 * displayed price text can be a range. AppProperty.sortBy "desc" gives highest first, anything
 * else lowest first.
 */
public class PriceComparator implements Comparator<Product> {

    @Override
    public int compare(Product first, Product second) {
        int result = Double.compare(first.getMinPrice(), second.getMinPrice());
        return "desc".equalsIgnoreCase(AppProperty.sortBy) ? -result : result;
    }
}
