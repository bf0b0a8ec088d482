/*
 * Binds a courier list to rows showing name and charge, with a currency sign chosen once in the
 * constructor from AppProperty.buyerCurrencySymbol. Each holder applies the AppProperty.fontStyle
 * font to its row when it is created. Taps carry the bound position.
 */
package com.pellaro.digitalcatalogue.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.Courier;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.WebServices;
import com.pellaro.listner.RecyclerListner;
import com.milalor.util.Util;

import java.util.List;

/**
 * Lists the couriers offered for the delivery address with their charge. A tap on a row goes to
 * the RecyclerListner with the row position, which indexes the list given here.
 */
public class CourierAdapter extends RecyclerView.Adapter<CourierAdapter.MyViewHolder> {

    private List<Courier> mCourierList;
    private Context mContext;
    private RecyclerListner mRecyclerListner;
    private String mCurrency;

    private WebServices wsObj = new WebServices();

    public CourierAdapter(Context context, List<Courier> courierList, RecyclerListner appListner) {

        this.mCourierList = courierList;
        this.mContext = context;
        this.mRecyclerListner = appListner;

        // The match is case-insensitive: "INR" or "inr" gives the Rs string, a symbol equal to the
        // code_hash string gives code_sign, and anything else, empty included, gives USD. The
        // currency stays fixed for the adapter's life.
        if (AppProperty.buyerCurrencySymbol.equalsIgnoreCase("INR")) {
            mCurrency = context.getString(R.string.Rs);
        } else if (AppProperty.buyerCurrencySymbol.equalsIgnoreCase(context.getString(R.string.code_hash))) {
            mCurrency = context.getString(R.string.code_sign);
        } else {
            mCurrency = context.getString(R.string.USD);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_courier_row, parent, false);

        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        final Courier courier = mCourierList.get(position);
        holder.tvName.setText(courier.getCourier());
        // The sign is joined to the amount formatted by Util.formater without a space, and the
        // same sign is used on every row.
        holder.tvAmount.setText(mCurrency + Util.formater.format(courier.getAmount()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is captured at bind time and indexes mCourierList in the listener.
                mRecyclerListner.OnClickItem(view, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (mCourierList == null) {
            return 0;
        } else {
            return mCourierList.size();
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvAmount;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.courier_row_name_tv);
            tvAmount = (TextView) itemView.findViewById(R.id.courier_row_amount_tv);
            try {
                // The font is loaded once per holder from the asset path in AppProperty.fontStyle.
                // If the asset is missing or loading fails, the error is printed and the row keeps
                // its default font.
                Typeface font = Typeface.createFromAsset(mContext.getAssets(), AppProperty.fontStyle);
                wsObj.setFont((ViewGroup) itemView, font);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
