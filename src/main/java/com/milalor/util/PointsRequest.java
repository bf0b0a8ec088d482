/*
 * Holds four integer lists for serialization. Each setter stores the list it is given without
 * copying it, so later edits to that list show up in the request. A list that is never set stays
 * null.
 */
package com.milalor.util;

import java.util.ArrayList;

/**
 * Body of the CalculatePoints request, sent as Gson JSON. The four lists run in parallel, one
 * entry per cart line, and the field names are the JSON keys.
 */
public class PointsRequest {

    private ArrayList<Integer> categoryIds;
    private ArrayList<Integer> productIds;
    private ArrayList<Integer> pdids;
    private ArrayList<Integer> qtys;

    public void setCategoryIds(ArrayList<Integer> categoryIds) {
        this.categoryIds = categoryIds;
    }

    public void setProductIds(ArrayList<Integer> productIds) {
        this.productIds = productIds;
    }

    public void setPdids(ArrayList<Integer> pdids) {
        this.pdids = pdids;
    }

    public void setQtys(ArrayList<Integer> qtys) {
        this.qtys = qtys;
    }
}
