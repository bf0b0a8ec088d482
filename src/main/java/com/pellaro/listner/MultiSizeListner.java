/*
 * Two overloads of one name, so an implementer must override both even if it needs only one.
 */
package com.pellaro.listner;

import android.view.View;

import com.pellaro.dclist.ProductData;

/**
 * Callbacks of the multi-size list. The three-argument form reports a tap on one size row (pos and
 * its ProductData); the one-argument form reports the add-product button below the list.
 */
public interface MultiSizeListner {
    void onClickMultiSize(View view, int pos, ProductData productData);

    void onClickMultiSize(View view);
}
