/*
 * Shows products for albums in a RecyclerView and tracks which ones are checked. The selection
 * lives in mSelectedIds, keyed by product id rather than held in the views, so onBindViewHolder
 * restores each recycled row's check box from it. The two click listeners update it and then
 * report the tap, and getAllSelectedProducts can read it at any time.
 */
package com.pellaro.digitalcatalogue.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.pellaro.dclist.Product;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.listner.RecyclerListner;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Product rows (image, name, item code) for albums. When selectable, each row has a check box and
 * a tap toggles it; getAllSelectedProducts gives the checked products' ids. Every tap is also
 * passed to the RecyclerListner with the row position.
 */
public class AlbumProductListAdapter extends RecyclerView.Adapter<AlbumProductListAdapter.MyViewHolder> {

    private Context mContext;
    private boolean mSelectable;
    private ArrayList<Product> mProductList;
    private RecyclerListner mRecyclerListner;
    /**
     * Ids of the checked products, in the order they were checked.
     */
    private LinkedHashSet<Integer> mSelectedIds = new LinkedHashSet<>();
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions mDisplayImageOptions;

    public AlbumProductListAdapter(Context context, boolean selectable, ArrayList<Product> productList,
                                   RecyclerListner recyclerListner) {
        this.mContext = context;
        this.mSelectable = selectable;
        this.mProductList = productList;
        this.mRecyclerListner = recyclerListner;

        // One placeholder drawable serves for an empty URI, for loading and for failure. Images
        // are cached in memory and on disk, and RGB_565 uses two bytes per pixel instead of the
        // four of ARGB_8888.
        mDisplayImageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_error)
                .showImageOnLoading(R.drawable.ic_error)
                .showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true)
                .displayer(new FadeInBitmapDisplayer(500))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheOnDisk(true)
                .build();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_album_product, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final Product product = mProductList.get(position);
        holder.tvName.setText(product.getName());
        holder.tvCode.setText(product.getItemCode());
        imageLoader.displayImage(product.getImageURL(), holder.ivProduct, mDisplayImageOptions);

        holder.cbSelect.setVisibility(mSelectable ? View.VISIBLE : View.GONE);
        // Set from mSelectedIds on every bind, because a recycled holder keeps the previous row's
        // check state.
        holder.cbSelect.setChecked(mSelectedIds.contains(product.getProductId()));
        holder.cbSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box has already flipped by the time its click listener runs, so isChecked
                // gives the new state.
                toggle(product, holder.cbSelect.isChecked());
                mRecyclerListner.OnClickItem(v, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectable) {
                    // A tap elsewhere on the row flips the box in code, which does not fire the
                    // box's click listener, so toggle is called here. When the adapter is not
                    // selectable, the tap is only reported.
                    holder.cbSelect.setChecked(!holder.cbSelect.isChecked());
                    toggle(product, holder.cbSelect.isChecked());
                }
                // getAdapterPosition gives the row's current position rather than the one captured
                // at bind time, which can be out of date after inserts or removals.
                mRecyclerListner.OnClickItem(v, holder.getAdapterPosition());
            }
        });
    }

    private void toggle(Product product, boolean checked) {
        if (checked) {
            // LinkedHashSet ignores a repeated add and keeps the order in which ids were first
            // checked.
            mSelectedIds.add(product.getProductId());
        } else {
            mSelectedIds.remove(product.getProductId());
        }
    }

    /**
     * The checked products' ids joined with commas, e.g. "12,7", or null when none is checked.
     */
    public String getAllSelectedProducts() {
        if (mSelectedIds.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Integer id : mSelectedIds) {
            // Example: checking 12, then 7, then 3, and then unchecking 7 gives "12,3".
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(id);
        }
        return sb.toString();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mProductList == null ? 0 : mProductList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        CheckBox cbSelect;
        ImageView ivProduct;
        TextView tvName;
        TextView tvCode;

        MyViewHolder(View itemView) {
            super(itemView);
            cbSelect = (CheckBox) itemView.findViewById(R.id.album_product_cb);
            ivProduct = (ImageView) itemView.findViewById(R.id.album_product_iv);
            tvName = (TextView) itemView.findViewById(R.id.album_product_name_tv);
            tvCode = (TextView) itemView.findViewById(R.id.album_product_code_tv);
        }
    }
}
