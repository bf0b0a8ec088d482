/*
 * Plain holder the filter screen keeps in its FilterDao while choosing: chooseValue and indexOf
 * match entries by title and value, and applyFilter turns each into a FilterType whose requestKey
 * is the title.
 */
package com.pellaro.digitalcatalogue.filter;

/**
 * One option chosen on the filter screen (the filter's title and type, and the chosen value),
 * kept in a com.pellaro.dao.FilterDao until the choice is applied.
 */
public class FilterList {

    private String title;
    private String type;
    private String value;

    public FilterList(String title, String type, String value) {
        this.title = title;
        this.type = type;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
