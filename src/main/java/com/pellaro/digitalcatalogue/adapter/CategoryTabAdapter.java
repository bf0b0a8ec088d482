/*
 * Draws each category of getCategories as a tab and keeps exactly one tab selected after a tap.
 * The click clears every category's flag, sets the tapped one, lets the listener react, then
 * redraws all tabs so highlight and text colour follow the flags. The selection lives in the
 * Category objects shared through AppProperty.mCategoryList, so it outlasts this adapter.
 */
package com.pellaro.digitalcatalogue.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.Category;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.listner.RecyclerListner;

import java.util.ArrayList;

/**
 * Horizontal tabs over AppProperty.mCategoryList; the tab of a category whose isSelected() is true
 * is highlighted. A tap makes that tab the only selected one, then calls the RecyclerListner (which
 * may change the selection again, for example to clear a tab tapped twice), then redraws.
 */
public class CategoryTabAdapter extends RecyclerView.Adapter<CategoryTabAdapter.MyViewHolder> {

    private Context mContext;
    private RecyclerListner mRecyclerListner;

    public CategoryTabAdapter(Context context, RecyclerListner appListner) {
        this.mContext = context;
        this.mRecyclerListner = appListner;
    }

    /**
     * The categories shown as tabs.
     */
    protected ArrayList<Category> getCategories() {
        // Every read in this adapter goes through here, so a subclass can override it to show
        // another list.
        return AppProperty.mCategoryList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_category_tab, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Category category = getCategories().get(position);
        holder.tvName.setText(category.getCategoryName());
        // Both colours are set in each branch, because a recycled row keeps the previous tab's
        // colours.
        if (category.isSelected()) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.app_theme));
            holder.tvName.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray_light));
            holder.tvName.setTextColor(ContextCompat.getColor(mContext, R.color.app_text));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<Category> categories = getCategories();
                for (Category category : categories) {
                    category.setSelected(false);
                }
                // position is the one captured at bind time, so the list must not change between
                // binding and the tap.
                categories.get(position).setSelected(true);
                mRecyclerListner.OnClickItem(view, position);
                // Redrawing after the listener shows whatever selection the listener left.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return getCategories().size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        MyViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tab_tv);
        }
    }
}
