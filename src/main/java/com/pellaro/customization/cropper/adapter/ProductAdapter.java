/*
 * Feeds a RecyclerView with square thumbnails of image files, which Universal Image Loader loads
 * asynchronously from the given paths. Each bound thumbnail reports a tap, with its current
 * adapter position, to the OnImageClick callback. The static newThumbnail builder is shared with
 * SavedImageAdapter, so both strips use the same thumbnail size and margins.
 */
package com.pellaro.customization.cropper.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellaro.customization.listner.OnImageClick;
import com.pellaro.mmc.R;

import java.util.ArrayList;

/**
 * Horizontal strip of square thumbnails of the source image files. A tap reports the position, so
 * the caller can load that image for editing.
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {

    /**
     * Both sizes are in dp and are turned into pixels by dp(); for example, 80dp at density 2.0
     * gives a 160px square.
     */
    private static final int THUMB_SIZE_DP = 80;
    private static final int THUMB_MARGIN_DP = 4;

    private Context mContext;
    /**
     * The caller's list object is kept as it is, so changes to it appear only after the caller
     * notifies the adapter.
     */
    private ArrayList<String> mImagePaths;
    private OnImageClick mOnImageClick;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    public ProductAdapter(Context context, ArrayList<String> imagePaths, OnImageClick onImageClick) {
        this.mContext = context;
        this.mImagePaths = imagePaths;
        this.mOnImageClick = onImageClick;
        // The error drawable stands in while loading, for an empty uri and on failure. Decoded
        // bitmaps are cached in memory, EXIF orientation is applied, and RGB_565 uses two bytes
        // per pixel with no alpha channel.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_error)
                .showImageForEmptyUri(R.drawable.ic_error)
                .showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(newThumbnail(mContext));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The paths are plain file paths, as EraserActivity loads them.
        imageLoader.displayImage("file:///" + mImagePaths.get(position), holder.imageView, options);
        // A fresh listener is set on every bind, which replaces the one left on a recycled view.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not captured at bind time, so inserts
                // or removals after binding still report the right row; NO_POSITION during a
                // pending layout change is ignored.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION && mOnImageClick != null) {
                    mOnImageClick.onImageClick(v, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mImagePaths != null ? mImagePaths.size() : 0;
    }

    /**
     * A square, centre-cropped ImageView with a small margin, used for one thumbnail.
     */
    static ImageView newThumbnail(Context context) {
        int size = dp(context, THUMB_SIZE_DP);
        int margin = dp(context, THUMB_MARGIN_DP);
        ImageView imageView = new ImageView(context);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(margin, margin, margin, margin);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    /**
     * applyDimension multiplies by the screen density and the result is rounded to the nearest
     * pixel; for example, 4dp at density 1.5 gives 6px.
     */
    private static int dp(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * The item view is the ImageView itself, so no layout is inflated.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ViewHolder(ImageView itemView) {
            super(itemView);
            imageView = itemView;
        }
    }
}
