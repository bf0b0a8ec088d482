/*
 * Shows the billing addresses, held as a JSON string in AppProperty.billingAddress, in a vertical
 * RecyclerView. onCreateView inflates and binds the view, then init parses the string with Gson
 * into ShippingAddress objects and builds the adapter. Tapping an item writes that address,
 * re-serialized to JSON, into AppProperty.selectedBillingAddress, so the selection is kept as
 * static state rather than returned.
 */
package com.pellaro.digitalcatalogue.fragment.pager;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ShippingAddress;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.WebServices;
import com.pellaro.digitalcatalogue.adapter.BillingAddressAdapter;
import com.pellaro.listner.RecyclerListner;

import java.util.ArrayList;

public class BillingAddressTab extends Fragment{
    @BindView(R.id.address_rv)
    RecyclerView mRecyclerView;
    WebServices wsObj = new WebServices();
    BillingAddressAdapter billingAddressAdapter;
    Context mContext;
    ArrayList<ShippingAddress> mBillingAddressList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.billing_address_fragment, container, false);
        // Binding must come before init, which uses mRecyclerView.
        ButterKnife.bind(this, view);
        mContext = getActivity();
        init(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    private void init(final View view){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Null, empty or whitespace-only strings skip parsing, so no adapter is built.
        if (AppProperty.billingAddress != null && !AppProperty.billingAddress.trim().equalsIgnoreCase("")) {
            try {
                // The TypeToken keeps the generic element type, so Gson builds ShippingAddress
                // items rather than maps; malformed JSON is only logged.
                mBillingAddressList = new Gson().fromJson(AppProperty.billingAddress, new TypeToken<ArrayList<ShippingAddress>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }

            billingAddressAdapter = new BillingAddressAdapter(mContext, mBillingAddressList, new RecyclerListner() {
                @Override
                public void OnClickItem(View view, int position) {
                    // position indexes the same list passed to the adapter, so it picks the tapped
                    // address.
                    AppProperty.selectedBillingAddress = new Gson().toJson(mBillingAddressList.get(position));
                }
            });
        }
        // Unlike in the shipping tab, this runs even when no adapter was built above.
        mRecyclerView.setAdapter(billingAddressAdapter);
    }
}
