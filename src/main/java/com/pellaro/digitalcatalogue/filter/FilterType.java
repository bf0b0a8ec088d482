/*
 * Written by FIlterActivity.applyFilter with the chosen option's title as requestKey and read back
 * by its onCreate, where requestKey becomes the title again. Gson fills the fields by name, so the
 * constructor's order (value, requestKey, type) matters only to those calls.
 */
package com.pellaro.digitalcatalogue.filter;

/**
 * One chosen filter, stored as Gson JSON in AppProperty.mFilterList. The web service reads the
 * JSON fields "value", "requestKey" and "type" back, so the field names must stay as they are.
 * type is "generic" (requestKey is the product field to match) or "additionalData" (only the value
 * is sent).
 */
public class FilterType {

    private String value;
    private String requestKey;
    private String type;

    public FilterType(String value, String requestKey, String type) {
        this.value = value;
        this.requestKey = requestKey;
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public String getRequestKey() {
        return requestKey;
    }

    public String getType() {
        return type;
    }
}
