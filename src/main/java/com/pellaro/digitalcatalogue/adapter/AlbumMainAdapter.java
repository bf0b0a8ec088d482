/*
 * Backs a list of albums where each item shows the album cover, loaded through Universal Image
 * Loader, its name, and delete and edit icons. Taps on the cover, the delete icon and the edit
 * icon all go to the same ActionFoldingListner.onClickOpenFolder call with the tapped view and
 * position, so the listener tells the action apart by the view. The album list passed in is given
 * to the superclass, which getItem reads, while getCount reads it directly.
 */
package com.pellaro.digitalcatalogue.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.pellaro.dclist.Album;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.listner.ActionFoldingListner;

import java.util.ArrayList;

public class AlbumMainAdapter extends ArrayAdapter<Album> {

    private Context mContext;
    private ArrayList<Album> mAlbumArrayList;
    private ActionFoldingListner mActionFoldingListner;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public AlbumMainAdapter(Context context, int layouResource, ArrayList<Album> objects, ActionFoldingListner actionFoldingListner) {
        super(context, layouResource, objects);
        this.mContext = context;
        this.mAlbumArrayList = objects;
        this.mActionFoldingListner = actionFoldingListner;
        imageLoader = ImageLoader.getInstance();

        // ic_error is shown while loading, for an empty URI and on failure. Images are cached in
        // memory and on disk, EXIF orientation is honoured, and images fade in over 500 ms whether
        // they come from network, disk or memory, decoded as RGB_565.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_error) // resource or drawable
                .showImageForEmptyUri(R.drawable.ic_error)
                .showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(500, true, true, true))
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getPosition(Album view) {
        return super.getPosition(view);
    }

    @Override
    public int getCount() {
        // Counts the same list the superclass reads for getItem. The two stay in step as long as
        // that list is changed in place.
        return mAlbumArrayList.size();
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final Album book = getItem(position);

        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item, parent, false);

        }
        // A fresh holder is built and every view is looked up on each call, even when convertView
        // is recycled. The tag on the item is overwritten each time.
        final ViewHolder viewHolder = new ViewHolder();
        viewHolder.image = (ImageView) convertView.findViewById(R.id.list_item_image);
        viewHolder.title = (TextView) convertView.findViewById(R.id.list_item_title);
        viewHolder.ivDelete= (ImageView) convertView.findViewById(R.id.item_delete_album);
        viewHolder.ivEdit = (ImageView) convertView.findViewById(R.id.item_edit_album);

        convertView.setTag(viewHolder);
        // Tags the cover with its Album under the key list_item_image, so code holding the
        // ImageView can get the album back.
        viewHolder.image.setTag(R.id.list_item_image, book);
        imageLoader.displayImage(book.getImageUrl(), viewHolder.image, options);

        viewHolder.title.setText(book.getAlbumName());
        // position is captured per getView call, so a recycled view's listeners are replaced with
        // ones for the new position.
        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActionFoldingListner.onClickOpenFolder(v, position);
            }
        });


        // Delete and edit share the cover's callback, and the view passed in identifies which icon
        // was tapped.
        viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActionFoldingListner.onClickOpenFolder(view, position);
            }
        });
        viewHolder.ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActionFoldingListner.onClickOpenFolder(view, position);
            }
        });
        return convertView;
    }

    /**
     * Plain holder for the item's views. It is static because it needs no adapter state.
     */
    private static class ViewHolder {
        ImageView image;
        ImageView ivDelete;
        ImageView ivEdit;
        TextView title;
    }
}
