/*
 * Binds a private copy of a Customer list to single-text cards inflated from item_home_seller.
 * Each bind picks the display name and installs a tap listener that forwards the position. Because
 * the copy is taken once in the constructor, later changes to the source list do not reach this
 * adapter; a new adapter is needed to show them.
 */
package com.pellaro.digitalcatalogue.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellaro.dclist.Customer;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.listner.RecyclerListner;

import java.util.ArrayList;

/**
 * Seller cards of the home screen ("shop by seller"): the seller's company name, or the person's
 * name when there is no company. A tap reports the card's position in the given list to the
 * RecyclerListner.
 */
public class HomeSellerListAdapter extends RecyclerView.Adapter<HomeSellerListAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<Customer> mSellerList;
    private RecyclerListner mRecyclerListner;

    public HomeSellerListAdapter(Context context, ArrayList<Customer> sellerList, RecyclerListner appListner) {
        this.mContext = context;
        // A copy: WebServices.getAllSellers empties and refills AppProperty.sellersList on a
        // background thread (RefreshData) while this list may be on screen.
        this.mSellerList = sellerList == null ? null : new ArrayList<>(sellerList);
        this.mRecyclerListner = appListner;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_seller, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Customer seller = mSellerList.get(position);
        String name = seller.getCustCompanyName();
        // A company name made only of spaces counts as missing. The person's name is then used as
        // it is, and a null one shows as empty text.
        if (name == null || name.trim().isEmpty()) {
            name = seller.getCustName();
        }
        holder.tvName.setText(name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position indexes the copy, which keeps the order of the list passed in at
                // construction.
                mRecyclerListner.OnClickItem(view, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null only when a null list was passed in; it then counts as empty.
        return mSellerList == null ? 0 : mSellerList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        MyViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.seller_name_tv);
        }
    }
}
