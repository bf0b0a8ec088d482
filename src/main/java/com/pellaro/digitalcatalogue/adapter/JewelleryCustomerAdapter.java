/*
 * Passes the context, row layout resource and customer list unchanged to CustomCustomerAdapter,
 * adding no behaviour of its own.
 */
package com.pellaro.digitalcatalogue.adapter;

import android.content.Context;

import com.pellaro.dclist.Customer;
import com.pellaro.digitalcatalogue.CustomCustomerAdapter;

import java.util.ArrayList;

/**
 * Customer suggestions for the jewellery invoice. Rows and the name/company prefix filter are those
 * of CustomCustomerAdapter; every item is a Customer.
 */
public class JewelleryCustomerAdapter extends CustomCustomerAdapter {

    public JewelleryCustomerAdapter(Context context, int viewResourceId, ArrayList<Customer> items) {
        super(context, viewResourceId, items);
    }
}
