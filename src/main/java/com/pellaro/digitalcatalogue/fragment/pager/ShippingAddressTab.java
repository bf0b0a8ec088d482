/*
 * Shows the shipping addresses, held as a JSON string in AppProperty.shippingAddress, in a
 * vertical RecyclerView. onCreateView inflates and binds the view, then init parses the string
 * with Gson into ShippingAddress objects and attaches an AddressAdapter. A tap writes the chosen
 * address back out as JSON into the static AppProperty.selectedshippingAddress.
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
import com.google.gson.reflect.TypeToken;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ShippingAddress;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.WebServices;
import com.pellaro.digitalcatalogue.adapter.AddressAdapter;
import com.pellaro.listner.RecyclerListner;

import java.util.ArrayList;

public class ShippingAddressTab extends Fragment {
    @BindView(R.id.address_rv)
    RecyclerView mRecyclerView;
    WebServices wsObj = new WebServices();
    AddressAdapter addressAdapter;
    Context mContext;
    ArrayList<ShippingAddress> mShippingAddressList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shipping_address_fragment, container, false);
        // Binding precedes init because init reads mRecyclerView.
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
        // Only a non-blank address string is parsed and gets an adapter; otherwise the
        // RecyclerView is left without one.
        if (AppProperty.shippingAddress!=null && !AppProperty.shippingAddress.trim().equalsIgnoreCase("")) {
            try {
                // The TypeToken preserves the list's element type for Gson; any exception during
                // parsing is caught and logged, a wider catch than the billing tab's
                // JsonSyntaxException.
                mShippingAddressList = new Gson().fromJson(AppProperty.shippingAddress, new TypeToken<ArrayList<ShippingAddress>>() {
                }.getType());
            }catch(Exception e){
                e.printStackTrace();
            }
            addressAdapter = new AddressAdapter(mContext, mShippingAddressList, new RecyclerListner() {
                @Override
                public void OnClickItem(View view, int position) {
                    // position indexes the list given to the adapter, so the tapped address is
                    // serialized.
                    AppProperty.selectedshippingAddress = new Gson().toJson(mShippingAddressList.get(position));
                }
            });
            mRecyclerView.setAdapter(addressAdapter);
        }
    }


}
