/*
 * Binds ProductFilterType chips from the list it was given, colouring each by its selected flag.
 * The click handler rewrites the flags, rebinds every chip, then calls the RecyclerListner with
 * the clicked position. The list is held by reference, so the caller sees the changed flags on the
 * same objects and can find the chosen chip at that position.
 */
package com.pellaro.digitalcatalogue.filter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellaro.digitalcatalogue.R;
import com.pellaro.listner.RecyclerListner;

import java.util.ArrayList;

/**
 * Quick filter chips above the product list, one per value of the configured filter category. At
 * most one chip is chosen: a tap on a chip chooses it and clears the others, a tap on the chosen
 * chip clears it. The choice is made before the RecyclerListner runs, because the listener reads
 * isSelected() to apply or drop the filter.
 */
public class ProductFilterAdapter extends RecyclerView.Adapter<ProductFilterAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<ProductFilterType> mFilterList;
    private RecyclerListner mRecyclerListner;

    public ProductFilterAdapter(Context context, ArrayList<ProductFilterType> filterList, RecyclerListner appListner) {
        this.mContext = context;
        this.mFilterList = filterList;
        this.mRecyclerListner = appListner;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_filter_chip, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        ProductFilterType filterType = mFilterList.get(position);
        holder.tvName.setText(filterType.getName());
        // The icon is hidden on every chip.
        holder.ivIcon.setVisibility(View.GONE);
        // Colours are set in both branches because a recycled holder keeps the previous chip's
        // colours.
        if (filterType.isSelected()) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.app_theme));
            holder.tvName.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray_light));
            holder.tvName.setTextColor(ContextCompat.getColor(mContext, R.color.app_text));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Decided before the reset: tapping chosen A gives false, so after clearing all
                // nothing is chosen; tapping B while A is chosen clears A and chooses B.
                boolean choose = !mFilterList.get(position).isSelected();
                for (ProductFilterType type : mFilterList) {
                    type.setSelected(false);
                }
                mFilterList.get(position).setSelected(choose);
                // Full rebind so the chip that lost its selection is recoloured too, not just the
                // tapped one.
                notifyDataSetChanged();
                mRecyclerListner.OnClickItem(view, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no chips rather than failing.
        return mFilterList == null ? 0 : mFilterList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView ivIcon;

        MyViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.chip_tv);
            ivIcon = (ImageView) itemView.findViewById(R.id.chip_icon);
        }
    }
}
