/*
 * Spinner adapter over Album objects that shows getAlbumName both in the closed spinner and in the
 * drop-down. The closed row layout must contain a TextView with id name.
 */
package com.pellaro.digitalcatalogue.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pellaro.dclist.Album;
import com.pellaro.digitalcatalogue.R;

import java.util.List;

/**
 * Album names for a spinner. The closed spinner uses the given row layout; the open list uses the
 * layout passed to setDropDownViewResource and shows the name too.
 */
public class AlbumSpinnerAdapter extends ArrayAdapter<Album> {

    private int mLayoutResource;

    public AlbumSpinnerAdapter(Context context, int layoutResource, List<Album> objects) {
        super(context, layoutResource, objects);
        this.mLayoutResource = layoutResource;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // A recycled view keeps its layout, so only the text is set again.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(mLayoutResource, parent, false);
        }
        TextView nameTv = (TextView) convertView.findViewById(R.id.name);
        nameTv.setText(getItem(position).getAlbumName());
        return convertView;
    }

    /**
     * The drop-down rows are android.R.layout.simple_spinner_dropdown_item, whose root is the
     * TextView itself.
     */
    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        // super inflates or recycles the drop-down row and sets its text from the item. The album
        // name then replaces that text, and a root that is not a TextView is returned unchanged.
        View view = super.getDropDownView(position, convertView, parent);
        if (view instanceof TextView) {
            ((TextView) view).setText(getItem(position).getAlbumName());
        }
        return view;
    }
}
