/*
 * A no-argument callback: the results are not passed in but read afterwards from shared static
 * state.
 */
package com.pellaro.listner;

/**
 * Called on the UI thread when a product load (by id or barcode) has finished, whether or not it
 * found anything. The listener then reads Constants.productsnew and AppProperty.socketException.
 */
public interface ActionListner {
    void onResult();
}
