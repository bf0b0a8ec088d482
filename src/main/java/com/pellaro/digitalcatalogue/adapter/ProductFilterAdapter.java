/*
 * Binds Product objects to cards inflated from item_product_card. Each card shows the name, an
 * optional price, and an image loaded through the shared image loader with options built once in
 * the constructor. The list is kept by reference, not copied, and a tap forwards the position
 * captured at bind time, which indexes that list.
 */
package com.pellaro.digitalcatalogue.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.Product;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.listner.RecyclerListner;
import com.milalor.util.Util;

import java.util.ArrayList;

/**
 * Horizontal product cards of the home screen's product strip: image, name and, when prices are
 * shown, the lowest price. A tap reports the card's position to the RecyclerListner.
 */
public class ProductFilterAdapter extends RecyclerView.Adapter<ProductFilterAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<Product> mProductList;
    private RecyclerListner mRecyclerListner;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions mDisplayImageOptions;

    public ProductFilterAdapter(Context context, ArrayList<Product> productList, RecyclerListner appListner) {
        this.mContext = context;
        this.mProductList = productList;
        this.mRecyclerListner = appListner;
        // ic_error covers loading, empty URLs and failures. Images are cached in memory and on
        // disk, fade in over 300 ms, and decode as RGB_565 to halve bitmap memory.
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

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_product_card, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Product product = mProductList.get(position);
        holder.tvName.setText(product.getName());
        // The price needs both the app-wide price switch and a minimum price above zero. Example:
        // with showPrice true but a minimum price of 0, no price line is shown rather than a zero.
        if (AppProperty.showPrice && product.getMinPrice() > 0) {
            // The currency symbol from Util.addCurrencySymbol is placed directly before the number
            // formatted by the shared Util.formater, with no space between them.
            holder.tvPrice.setText(String.format("%s%s", Util.addCurrencySymbol(), Util.formater.format(product.getMinPrice())));
            holder.tvPrice.setVisibility(View.VISIBLE);
        } else {
            holder.tvPrice.setVisibility(View.GONE);
        }
        // The request is tied to this ImageView, so a recycled card shows the image for the
        // product it was last bound to.
        imageLoader.displayImage(product.getImageURL(), holder.ivImage, mDisplayImageOptions);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured at bind time, an index into mProductList.
                mRecyclerListner.OnClickItem(view, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the strip can be attached before any products are
        // loaded.
        return mProductList == null ? 0 : mProductList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvPrice;
        ImageView ivImage;

        MyViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.product_card_name_tv);
            tvPrice = (TextView) itemView.findViewById(R.id.product_card_price_tv);
            ivImage = (ImageView) itemView.findViewById(R.id.product_card_iv);
        }
    }
}
