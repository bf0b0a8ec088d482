/*
 * Runs one barcode lookup on a background thread through WebServices and then notifies the
 * listener. The results and the error state are shared statics rather than the task's return
 * value.
 */
package com.pellaro.listner;

import android.os.AsyncTask;

import com.pellaro.dclist.AppProperty;
import com.pellaro.digitalcatalogue.WebServices;

/**
 * Loads the products matching a scanned or typed barcode, then calls the listener on the UI
 * thread. execute(code, searchBy): searchBy is the search-by text ("Name", "Item Code"), which
 * picks the search type. The results land in Constants.productsnew.
 */
public class LoadProductsBarcode extends AsyncTask<String, Void, Void> {
    /**
     * Each task has its own WebServices object; only the static results are shared.
     */
    private WebServices wsObj = new WebServices();
    private ActionListner mActionListner;

    public LoadProductsBarcode(ActionListner actionListner) {
        // Like the id and search loads, a barcode load always starts from the first page.
        AppProperty.currentCounter = 0;
        this.mActionListner = actionListner;
    }

    @Override
    protected Void doInBackground(String... params) {
        // params must hold two strings, the code and then the search-by text. With fewer,
        // params[1] throws, the catch below swallows it, and the listener still runs.
        try {
            // "cw" is the category id the search loads send as well.
            wsObj.getAllProductsByBarcode("cw", params[0], params[1], true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // The listener runs even when the load failed; it checks AppProperty.socketException and
        // the product map itself.
        if (mActionListner != null) {
            mActionListner.onResult();
        }
    }
}
