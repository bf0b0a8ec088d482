/*
 * Shows in-memory bitmaps as a horizontal strip of thumbnails, reusing ProductAdapter's square
 * thumbnail view but fitting the image instead of cropping it. The adapter keeps the caller's list
 * object, so the caller must notify it after adding or removing bitmaps. A tap reports the live
 * adapter position to OnImageClick.
 */
package com.pellaro.customization.cropper.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pellaro.customization.listner.OnImageClick;

import java.util.ArrayList;

/**
 * Horizontal strip of thumbnails of the images saved so far. A tap reports the position; the
 * caller deletes or places that image.
 */
public class SavedImageAdapter extends RecyclerView.Adapter<SavedImageAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<Bitmap> mBitmaps;
    private OnImageClick mOnImageClick;

    public SavedImageAdapter(Context context, ArrayList<Bitmap> bitmaps, OnImageClick onImageClick) {
        this.mContext = context;
        this.mBitmaps = bitmaps;
        this.mOnImageClick = onImageClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This gives the same dp size and margins as the product strip, so the two lists line up.
        ImageView imageView = ProductAdapter.newThumbnail(mContext);
        // Saved images may have transparent areas; fitting keeps the whole image in view.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Bitmaps are set directly, with no loader, cache or placeholder.
        holder.imageView.setImageBitmap(mBitmaps.get(position));
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, so the reported position stays correct after earlier items are
                // removed; NO_POSITION is ignored.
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
        return mBitmaps != null ? mBitmaps.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ViewHolder(ImageView itemView) {
            super(itemView);
            imageView = itemView;
        }
    }
}
