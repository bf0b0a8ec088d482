/*
 * Adds nothing to AddressAdapter: the constructor passes the context, address list and listener
 * straight through. Any change to rows or selection therefore belongs in AddressAdapter and
 * affects both tabs.
 */
package com.pellaro.digitalcatalogue.adapter;

import android.content.Context;

import com.pellaro.dclist.ShippingAddress;
import com.pellaro.listner.RecyclerListner;

import java.util.List;

/**
 * Single-choice list of billing addresses for BillingAddressTab. The rows, the selection and the
 * click reporting are those of AddressAdapter, which the shipping tab uses.
 */
public class BillingAddressAdapter extends AddressAdapter {

    public BillingAddressAdapter(Context context, List<ShippingAddress> addressList, RecyclerListner appListner) {
        super(context, addressList, appListner);
    }
}
