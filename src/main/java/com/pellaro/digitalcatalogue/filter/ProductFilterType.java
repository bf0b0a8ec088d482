/*
 * Plain holder of one chip. name, title and type are fixed at construction, and selected is its
 * only mutable state: ProductFilterAdapter's click handler rewrites it on every chip, and the
 * list's listener reads it to decide whether to apply the filter.
 */
package com.pellaro.digitalcatalogue.filter;

/**
 * One chip of the product list's quick filter row: the option value (name), the title of the
 * filter it belongs to, the filter type, and whether the chip is chosen.
 */
public class ProductFilterType {

    private String name;
    private String title;
    private String type;
    private boolean selected;

    public ProductFilterType(String name, String title, String type, boolean selected) {
        this.name = name;
        this.title = title;
        this.type = type;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
