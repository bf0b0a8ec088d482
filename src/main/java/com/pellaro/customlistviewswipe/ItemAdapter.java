/*
 * An ArrayAdapter for cart rows that inflates one row layout, fills it from an ItemRow and
 * attaches a delete handler. Images go through Universal Image Loader, with a custom image taking
 * priority over the catalogue URL. The row's details line combines colour, size and unit, skipping
 * blank parts, and the amount is shown only when isPriceShown allows it. The app font is loaded
 * once in the constructor and applied only when a row view is inflated.
 */
package com.pellaro.customlistviewswipe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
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
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.OnImageClick;
import com.pellaro.mmc.R;

import java.util.List;

/**
 * Cart rows of the swipe list: image, name, colour/size/unit, quantity and amount on the front
 * view, and a delete icon on the back view that reports the row to OnImageClick. The list is the
 * caller's own (QueryCartFragment.itemData), so notifyDataSetChanged() shows its changes.
 */
public class ItemAdapter extends ArrayAdapter<ItemRow> {

    /**
     * The same list that is given to super; getCount and getView read it directly.
     */
    private List<ItemRow> mItems;
    private int mResource;
    private OnImageClick mOnImageClick;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    /**
     * Null when the font asset could not be loaded; rows then keep the default font.
     */
    private Typeface mTypeface;

    public ItemAdapter(Context context, int resource, List<ItemRow> items, OnImageClick onImageClick) {
        super(context, resource, items);
        this.mItems = items;
        this.mResource = resource;
        this.mOnImageClick = onImageClick;
        // The error drawable stands in while loading, for an empty uri and on failure. Images are
        // cached in memory and on disk, fade in over 300 ms, follow EXIF orientation and are
        // decoded as RGB_565.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_error)
                .showImageForEmptyUri(R.drawable.ic_error)
                .showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // The rows use the app font; if it cannot be loaded they keep the default one.
        try {
            mTypeface = Typeface.createFromAsset(context.getAssets(), AppProperty.fontStyle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        // Reads the held list directly rather than going through ArrayAdapter's count.
        return mItems.size();
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up and the typeface is applied only when a row is inflated; a recycled
        // row reuses the holder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(mResource, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.cart_item_image);
            holder.name = (TextView) convertView.findViewById(R.id.cart_item_name);
            holder.details = (TextView) convertView.findViewById(R.id.cart_item_details);
            holder.qty = (TextView) convertView.findViewById(R.id.cart_item_qty);
            holder.amount = (TextView) convertView.findViewById(R.id.cart_item_amount);
            holder.delete = (ImageView) convertView.findViewById(R.id.cart_item_delete);
            if (mTypeface != null) {
                holder.name.setTypeface(mTypeface);
                holder.details.setTypeface(mTypeface);
                holder.qty.setTypeface(mTypeface);
                holder.amount.setTypeface(mTypeface);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ItemRow item = mItems.get(position);
        holder.name.setText(item.getItemName());
        // Quantity and amount are Strings, so this is the text overload of setText and not a
        // resource-id lookup.
        holder.qty.setText(item.getItemQty());
        holder.amount.setText(item.getItemAmount());
        // Checked again for every row, so a change to the price flags shows on the next refresh.
        holder.amount.setVisibility(isPriceShown() ? View.VISIBLE : View.GONE);

        // For example, colour "Red", size "XL" and unit "pcs" give "Red, XL pcs"; a blank colour,
        // a null size and unit "kg" give "kg"; all blank gives "", and the line is hidden.
        String details = joinNonEmpty(item.getItemColor(), joinNonEmpty(item.getItemSize(), item.getItemUnit(), " "), ", ");
        holder.details.setText(details);
        holder.details.setVisibility(details.isEmpty() ? View.GONE : View.VISIBLE);

        // A customized photo (a "file://" uri) is shown instead of the catalogue image.
        String image = item.getCustomImage() != null && !item.getCustomImage().isEmpty() ? item.getCustomImage() : item.getUrl();
        imageLoader.displayImage(image, holder.image, options);

        // position is captured when the row is bound, so the list must be refreshed after it
        // changes for a tap to report the right row.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnImageClick != null) {
                    // The delete view and the row position go to the callback; removing the row is
                    // left to the callback.
                    mOnImageClick.onImageClick(v, position);
                }
            }
        });
        return convertView;
    }

    /**
     * Same rule as the cart's amount row: prices on, and the buyer active, registration needed, or
     * prices shown without login.
     */
    private static boolean isPriceShown() {
        // When showPrice is false the amount is always hidden. With showPrice true, a buyer status
        // of "inactive", noUserRegistration true and showPriceWithoutLogin false also hide it.
        return AppProperty.showPrice && (AppProperty.buyerstatus.equalsIgnoreCase("Active")
                || !ClientConfig.noUserRegistration || ClientConfig.showPriceWithoutLogin);
    }

    /**
     * Parts are trimmed, and null or whitespace-only parts count as missing. The result is never
     * null: it is both parts joined by the separator, one part alone, or "".
     */
    private static String joinNonEmpty(String first, String second, String separator) {
        boolean hasFirst = first != null && !first.trim().isEmpty();
        boolean hasSecond = second != null && !second.trim().isEmpty();
        if (hasFirst && hasSecond) {
            return first.trim() + separator + second.trim();
        }
        return hasFirst ? first.trim() : (hasSecond ? second.trim() : "");
    }

    /**
     * Cached lookups of one row's views, kept in the row's tag.
     */
    private static class ViewHolder {
        ImageView image;
        ImageView delete;
        TextView name;
        TextView details;
        TextView qty;
        TextView amount;
    }
}
