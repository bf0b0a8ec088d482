/*
 * Overrides the single hook that turns a chosen suggestion into field text. Map rows yield their
 * "name" value, and everything else is left to the standard conversion, which uses toString().
 */
package com.milalor.util;

import android.content.Context;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;

import java.util.Map;

/**
 * Auto-complete field fed by SimpleAdapters whose rows are HashMaps ("name", "id", "cname"...).
 * Picking a row puts the row's "name" into the field instead of the map's toString(). Rows
 * without a "name" key, and rows that are not maps, are converted as usual.
 */
public class CustomAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    public CustomAutoCompleteTextView(Context context) {
        super(context);
    }

    public CustomAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected CharSequence convertSelectionToString(Object selectedItem) {
        // Example: picking {"name":"Rice","id":"12"} puts "Rice" in the field. A map whose "name"
        // maps to null falls through to toString().
        if (selectedItem instanceof Map && ((Map<?, ?>) selectedItem).get("name") != null) {
            return String.valueOf(((Map<?, ?>) selectedItem).get("name"));
        }
        return super.convertSelectionToString(selectedItem);
    }
}
