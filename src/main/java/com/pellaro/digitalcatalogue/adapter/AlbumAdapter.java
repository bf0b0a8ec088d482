/*
 * Shows album names in a RecyclerView, one text row per Album, and forwards taps on the name to
 * the RecyclerListner with the row's position. The album list is held by reference from the
 * caller, and getItemCount treats a null list as empty.
 */
package com.pellaro.digitalcatalogue.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.pellaro.dclist.Album;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.listner.RecyclerListner;

import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.MyViewHolder> {

    /**
     * Caller's list, not a copy. Changes to it show only after the caller notifies the adapter.
     */
    private List<Album> mAlbumList;
    private Context mContext;
    private RecyclerListner mRecyclerListner;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions mDisplayImageOptions;

    public AlbumAdapter(Context context, List<Album> moviesList, RecyclerListner appListner) {

        this.mAlbumList = moviesList;
        this.mContext = context;
        this.mRecyclerListner = appListner;


        // ic_error is shown while loading, for an empty URI and on failure. Images are cached in
        // memory and on disk, decoded as RGB_565, scaled exactly and faded in over 1000 ms after a
        // 50 ms delay.
        mDisplayImageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_error)
                .showImageOnLoading(R.drawable.ic_error)
                .showImageOnFail(R.drawable.ic_error)
                .resetViewBeforeLoading(true)
                .delayBeforeLoading(50)
                .cacheInMemory(true)
                .displayer(new FadeInBitmapDisplayer(1000))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheOnDisk(true)
                .build();

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_album_list, parent, false);

        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Binding indexes the list directly, so the list must be non-null whenever getItemCount
        // reports rows.
        final Album album = mAlbumList.get(position);
        holder.tvName.setText(album.getAlbumName());
        // position is fixed at bind time, and only the name view reports taps.
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRecyclerListner.OnClickItem(view,position);
            }
        });

    }

    @Override
    public int getItemCount() {
        if (mAlbumList == null) {
            return 0;
        } else {
            return mAlbumList.size();
        }

    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    /**
     * Every position gets its own view type, so a holder is only reused for the same row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Inner class holding the name view found by id album_tv.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView  tvName;
        public MyViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.album_tv);
            ViewGroup parent = (ViewGroup) itemView.findViewById(R.id.parent);

        }


    }
}
