/*
 * Plain holder of seven category values that are stored as given; nulls pass straight through. The
 * static comparator lets a list of these be sorted by name before the categories are rebuilt from
 * the getters.
 */
package com.milalor.util;

import java.util.Comparator;

/**
 * One category copied out of Category or the parallel AppProperty.subCategory* lists so the
 * set can be sorted and rebuilt. The getters give the values back in constructor order.
 */
public class SortCategories {

    private String custID;
    private String custName;
    private String categoryImageURL;
    private Integer categorySubCatCount;
    private String categoryDescription;
    private String categoryProductCount;
    private Integer categoryMinQty;

    /**
     * The parameter names differ from the fields: imageURL, subCatCount, description, productCount
     * and minQty fill the category* fields.
     */
    public SortCategories(String custID, String custName, String imageURL, Integer subCatCount,
                          String description, String productCount, Integer minQty) {
        this.custID = custID;
        this.custName = custName;
        this.categoryImageURL = imageURL;
        this.categorySubCatCount = subCatCount;
        this.categoryDescription = description;
        this.categoryProductCount = productCount;
        this.categoryMinQty = minQty;
    }

    public String getCustID() {
        return custID;
    }

    public String getCustName() {
        return custName;
    }

    public String getCategoryImageURL() {
        return categoryImageURL;
    }

    public Integer getCategorySubCatCount() {
        return categorySubCatCount;
    }

    public String getCategoryDescription() {
        return categoryDescription;
    }

    public String getCategoryProductCount() {
        return categoryProductCount;
    }

    public Integer getCategoryMinQty() {
        return categoryMinQty;
    }

    /**
     * A to Z by name, ignoring case.
     */
    public static Comparator<SortCategories> itemNameComparator = new Comparator<SortCategories>() {
        @Override
        public int compare(SortCategories first, SortCategories second) {
            // Both names must be non-null. Case is folded before comparing, so "apple" sorts
            // before "Banana".
            return first.getCustName().compareToIgnoreCase(second.getCustName());
        }
    };
}
