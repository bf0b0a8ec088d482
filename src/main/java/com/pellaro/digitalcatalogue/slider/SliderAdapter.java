/*
 * Takes its item count from the constructor rather than from the list, so count must be no larger
 * than the list's size, since onBindViewHolder reads the list at every position below count.
 * Images load asynchronously through the shared ImageLoader with options built once in the
 * constructor.
 */
package com.pellaro.digitalcatalogue.slider;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.pellaro.dclist.Product;
import com.pellaro.digitalcatalogue.R;

import java.util.ArrayList;

/**
 * The product cards of the slider: one card with the product image per product. A tap on a card
 * goes to the listener, which looks up the card's position itself.
 */
public class SliderAdapter extends RecyclerView.Adapter<SliderAdapter.SliderCard> {

    private final ArrayList<Product> mProductList;
    /**
     * Number of cards shown; it can be smaller than the list, so only the first products appear.
     */
    private final int count;
    private final View.OnClickListener listener;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    public SliderAdapter(ArrayList<Product> productList, int count, View.OnClickListener listener) {
        this.mProductList = productList;
        this.count = count;
        this.listener = listener;
        // Images are cached in memory and on disk, turned by their EXIF data, faded in over 300 ms
        // and decoded as RGB_565, which takes half the memory of ARGB_8888 but has no
        // transparency. The error drawable shows while loading, for an empty URL and on failure.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_error)
                .showImageForEmptyUri(R.drawable.ic_error).showImageOnFail(R.drawable.ic_error)
                .cacheOnDisk(true).cacheInMemory(true).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public SliderCard onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_slider_card, parent, false);
        // The same listener is set on every card's root view, so it receives only the view and no
        // position.
        if (listener != null) {
            view.setOnClickListener(listener);
        }
        return new SliderCard(view);
    }

    @Override
    public void onBindViewHolder(SliderCard holder, int position) {
        // Runs again whenever a card is reused for another position; the loading image goes in
        // first, so a reused card does not keep the previous product's image while the new one
        // loads.
        imageLoader.displayImage(mProductList.get(position).getImageURL(),
                holder.imageView, options);
    }

    @Override
    public int getItemCount() {
        return count;
    }

    static class SliderCard extends RecyclerView.ViewHolder {
        final ImageView imageView;

        SliderCard(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.slider_card_iv);
        }
    }
}
