/*
 * Binds Category objects to image-and-name cells inflated from item_hidden_category. The name is
 * set directly. The image is loaded asynchronously through the shared Universal Image Loader
 * singleton, using one options object built in the constructor and reused for every row.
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
import com.pellaro.dclist.Category;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.listner.RecyclerListner;

import java.util.ArrayList;

/**
 * Horizontal strip of the categories hidden from the home grid, each with its image and name. A
 * tap reports the position in the given list to the RecyclerListner.
 */
public class HomeHiddenCategoryAdapter extends RecyclerView.Adapter<HomeHiddenCategoryAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<Category> mCategoryList;
    private RecyclerListner mRecyclerListner;
    /**
     * getInstance returns the app-wide loader, which has to be initialised before the first
     * displayImage call.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions mDisplayImageOptions;

    public HomeHiddenCategoryAdapter(Context context, ArrayList<Category> categoryList, RecyclerListner appListner) {
        this.mContext = context;
        this.mCategoryList = categoryList;
        this.mRecyclerListner = appListner;
        // ic_error shows while loading, for a null or empty URL, and on failure. Images are cached
        // in memory and on disk and fade in over 300 ms. They decode as RGB_565, which uses two
        // bytes per pixel instead of four and has no alpha.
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
                .inflate(R.layout.item_hidden_category, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Category category = mCategoryList.get(position);
        holder.tvName.setText(category.getCategoryName());
        // The request is tied to this ImageView, so when a recycled view is rebound the newer
        // URL's image is the one shown.
        imageLoader.displayImage(category.getImageURL(), holder.ivImage, mDisplayImageOptions);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured at bind time, an index into mCategoryList.
                mRecyclerListner.OnClickItem(view, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mCategoryList == null ? 0 : mCategoryList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView ivImage;

        MyViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.hidden_category_tv);
            ivImage = (ImageView) itemView.findViewById(R.id.hidden_category_iv);
        }
    }
}
