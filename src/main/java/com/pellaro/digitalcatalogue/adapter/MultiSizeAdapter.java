/*
 * Binds variant ProductData rows to cards inflated from item_multi_size and owns the quantity
 * changes on them. Each bind builds the size label, shows the price only when
 * AppProperty.showPrice is set, shows the stored quantity, and starts the image load. The three
 * click listeners read the holder's adapter position at tap time. Quantity edits change the
 * ProductData objects in place, so any other holder of those objects sees the new value. The step
 * is read from Constants.productsToDisplay on every tap.
 */
package com.pellaro.digitalcatalogue.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.Constants;
import com.pellaro.dclist.ProductData;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.listner.MultiSizeListner;
import com.milalor.util.Util;

import java.util.ArrayList;

/**
 * Horizontal strip of a product's variants (sizes/colours) on the product page: image, size,
 * price and the chosen quantity with plus and minus buttons. The adapter keeps each variant's
 * selected quantity: plus adds the product's step (its multiplexer, at least 1) and minus takes it
 * off, never below 0, before MultiSizeListner.onClickMultiSize(view, position, variant) is told,
 * so the listener reads the new quantity. A tap on the image reports R.id.multi_size_iv.
 */
public class MultiSizeAdapter extends RecyclerView.Adapter<MultiSizeAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<ProductData> mProductDataList;
    private MultiSizeListner mMultiSizeListner;
    /**
     * Position of the product in Constants.productsToDisplay; its multiplexer is the quantity step.
     */
    private int mSelectedPos;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions mDisplayImageOptions;

    public MultiSizeAdapter(Context context, ArrayList<ProductData> productDataList, int selectedPos, MultiSizeListner multiSizeListner) {
        this.mContext = context;
        this.mProductDataList = productDataList;
        this.mSelectedPos = selectedPos;
        this.mMultiSizeListner = multiSizeListner;
        // Same loader options as the other image adapters: ic_error for loading, empty and failed
        // images; memory and disk caching; a 300 ms fade; RGB_565 bitmaps.
        mDisplayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_error)
                .showImageForEmptyUri(R.drawable.ic_error)
                .showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Shows another product's variants.
     */
    public void setData(ArrayList<ProductData> productDataList) {
        // The new list replaces the old one by reference and every row is rebound. mSelectedPos is
        // kept, so the step still comes from the product position given at construction.
        this.mProductDataList = productDataList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_multi_size, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final ProductData productData = mProductDataList.get(position);

        // Example: size value " 7 ", unit "cm" and colour "Red" give "7 cm Red". A unit without a
        // value is dropped, and a colour alone gives "Red" with no leading space.
        StringBuilder size = new StringBuilder();
        if (productData.getSizeUnitValue() != null && !productData.getSizeUnitValue().trim().isEmpty()) {
            size.append(productData.getSizeUnitValue().trim());
            if (productData.getSizeUnit() != null && !productData.getSizeUnit().trim().isEmpty()) {
                size.append(" ").append(productData.getSizeUnit().trim());
            }
        }
        if (productData.getColor() != null && !productData.getColor().trim().isEmpty()) {
            if (size.length() > 0) {
                size.append(" ");
            }
            size.append(productData.getColor().trim());
        }
        holder.tvSize.setText(size.toString());

        if (AppProperty.showPrice) {
            holder.tvPrice.setText(String.format("%s%s", Util.addCurrencySymbol(), Util.formater.format(productData.getPrice1())));
            holder.tvPrice.setVisibility(View.VISIBLE);
        } else {
            holder.tvPrice.setVisibility(View.GONE);
        }
        // Shows the quantity stored on the variant, so a rebind after a tap displays the updated
        // number.
        holder.tvQuantity.setText(String.valueOf(productData.getSelectedQuantity()));
        imageLoader.displayImage(productData.getImageUrl(), holder.ivImage, mDisplayImageOptions);

        holder.ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at tap time, because the position passed to onBindViewHolder can be out of
                // date once rows are inserted or removed.
                int pos = holder.getAdapterPosition();
                mMultiSizeListner.onClickMultiSize(view, pos, mProductDataList.get(pos));
            }
        });
        holder.addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = holder.getAdapterPosition();
                ProductData data = mProductDataList.get(pos);
                // Example: with a step of 6 and a quantity of 0, one tap makes it 6 and another
                // makes it 12.
                data.setSelectedQuantity(data.getSelectedQuantity() + getStep());
                // Marks only this row for rebinding, so the new quantity appears without redrawing
                // the whole strip.
                notifyItemChanged(pos);
                mMultiSizeListner.onClickMultiSize(view, pos, data);
            }
        });
        holder.subBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = holder.getAdapterPosition();
                ProductData data = mProductDataList.get(pos);
                // Example: with a step of 6 and a quantity of 4, 4 - 6 = -2 is clamped to 0. The
                // listener is still told even when the quantity was already 0.
                data.setSelectedQuantity(Math.max(0, data.getSelectedQuantity() - getStep()));
                notifyItemChanged(pos);
                mMultiSizeListner.onClickMultiSize(view, pos, data);
            }
        });
    }

    /**
     * The product's multiplexer; 0 and 1, or no product at that position, mean a step of 1.
     */
    private int getStep() {
        // The bounds check keeps a negative or out-of-date mSelectedPos from indexing outside
        // productsToDisplay; the step then falls back to 1.
        if (mSelectedPos >= 0 && mSelectedPos < Constants.productsToDisplay.size()) {
            int multiplexer = Constants.productsToDisplay.get(mSelectedPos).getMultiplexer();
            // Any multiplexer of 1 or less, negatives included, gives a step of 1.
            if (multiplexer > 1) {
                return multiplexer;
            }
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        return mProductDataList == null ? 0 : mProductDataList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        TextView tvSize, tvPrice, tvQuantity;
        ImageButton addBtn, subBtn;

        MyViewHolder(View itemView) {
            super(itemView);
            ivImage = (ImageView) itemView.findViewById(R.id.multi_size_iv);
            tvSize = (TextView) itemView.findViewById(R.id.multi_size_tv);
            tvPrice = (TextView) itemView.findViewById(R.id.multi_size_price_tv);
            tvQuantity = (TextView) itemView.findViewById(R.id.multi_size_qty_tv);
            addBtn = (ImageButton) itemView.findViewById(R.id.add_product_fab);
            subBtn = (ImageButton) itemView.findViewById(R.id.sub_product_fab);
        }
    }
}
