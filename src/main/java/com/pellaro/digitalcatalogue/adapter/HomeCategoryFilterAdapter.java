/*
 * Binds a list of HomeCategoryFilter objects to chip views. onCreateViewHolder inflates
 * item_filter_chip and caches its text and icon views in MyViewHolder; onBindViewHolder fills them
 * from the filter at that position and installs a click listener. The list is kept by reference,
 * not copied, so whoever changes it must call the adapter's notify methods.
 */
package com.pellaro.digitalcatalogue.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellaro.dclist.HomeCategoryFilter;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.listner.RecyclerListner;

import java.util.ArrayList;

/**
 * Horizontal chips of the home screen's quick filters. Each chip shows the filter's name on its
 * background drawable, with its icon when it has one (0 means none). A tap reports the chip's
 * position to the RecyclerListner.
 */
public class HomeCategoryFilterAdapter extends RecyclerView.Adapter<HomeCategoryFilterAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<HomeCategoryFilter> mFilterList;
    private RecyclerListner mRecyclerListner;

    public HomeCategoryFilterAdapter(Context context, ArrayList<HomeCategoryFilter> filterList, RecyclerListner appListner) {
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
        HomeCategoryFilter filter = mFilterList.get(position);
        holder.tvName.setText(filter.getName());
        // The icon is set to GONE rather than simply left alone, so a recycled chip that showed
        // one filter's icon does not keep it for a filter without one.
        if (filter.getIcon() != 0) {
            holder.ivIcon.setImageResource(filter.getIcon());
            holder.ivIcon.setVisibility(View.VISIBLE);
        } else {
            holder.ivIcon.setVisibility(View.GONE);
        }
        // A background of 0 leaves the view's current background unchanged.
        if (filter.getBackground() != 0) {
            holder.itemView.setBackground(ContextCompat.getDrawable(mContext, filter.getBackground()));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the index captured when the chip was bound; it indexes mFilterList.
                mRecyclerListner.OnClickItem(view, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any filters exist.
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
