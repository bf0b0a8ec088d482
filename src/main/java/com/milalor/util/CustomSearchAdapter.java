/*
 * Adapts a list of SearchBean items into inflated rows for a list or auto-complete view, and
 * supplies a name filter that narrows the shown items. Both constructors pass the list to
 * ArrayAdapter and then call firstLoad, which keeps a full snapshot of the list and builds the
 * image options. getView fills each row from items, with per-merchant text tweaks set by
 * ClientConfig. The filter matches against the snapshot and then rewrites the shared list through
 * clear() and add(). Because of this, getView always draws whatever the last non-empty filter
 * result left in place.
 */
package com.milalor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.SearchBean;
import com.pellaro.digitalcatalogue.UILApplication;
import com.pellaro.digitalcatalogue.WebServices;
import com.pellaro.mmc.R;

import java.util.ArrayList;

public class CustomSearchAdapter extends ArrayAdapter<SearchBean> {

    /**
     * The same list object given to super, so clear() and add() in publishResults change it too,
     * and getView reads rows from it.
     */
    private ArrayList<SearchBean> items;
    /**
     * A shallow clone taken at load time; it stays complete when items is cleared, so every filter
     * pass matches against all entries.
     */
    private ArrayList<SearchBean> itemsAll;
    private int viewResourceId;
    /**
     * Used here only to apply the asset font to each newly inflated row.
     */
    private WebServices wsObj = new WebServices();

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    private boolean showImage = false;

    /**
     * Rows built by this constructor keep the image view GONE, because showImage defaults to
     * false.
     */
    public CustomSearchAdapter(Context context, int viewResourceId, ArrayList<SearchBean> items) {
        super(context, viewResourceId, items);
        firstLoad(context, viewResourceId, items, false);
    }

    public CustomSearchAdapter(Context context, int viewResourceId,
                               ArrayList<SearchBean> items, boolean showImage) {

        super(context, viewResourceId, items);
        firstLoad(context, viewResourceId, items, showImage);
    }

    /**
     * Both constructors run this after super has stored the list. The image options use the
     * ic_error drawable for loading, empty-URI and failed states, cache on disk and in memory,
     * fade in over 300 ms and decode as RGB_565.
     */
    public void firstLoad(Context context, int viewResourceId,
                          ArrayList<SearchBean> items, boolean showImage) {

        this.items = items;
        this.itemsAll = (ArrayList<SearchBean>) items.clone();
        this.viewResourceId = viewResourceId;
        this.showImage = showImage;

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_error)
                .showImageForEmptyUri(R.drawable.ic_error)
                .showImageOnFail(R.drawable.ic_error).cacheOnDisk(true)
                .cacheInMemory(true).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder = null;
        // A new view is inflated and its holder filled only when there is no recycled view;
        // recycled rows reuse the holder stored in their tag.
        if (v == null) {

            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(viewResourceId, null);

            holder = new ViewHolder();

            // If the font asset or the mylayout group fails, the exception is swallowed and the
            // row keeps the default font. The font is applied once per inflation, not on each
            // bind.
            try {
                Typeface font1 = Typeface.createFromAsset(UILApplication.getAppContext().getAssets(), AppProperty.fontStyle);
                ViewGroup mylayout = (ViewGroup) v.findViewById(R.id.mylayout);
                wsObj.setFont(mylayout, font1);
            } catch (Exception e) {
            }

            holder.btnAdd = (Button) v.findViewById(R.id.btnAdd);

            holder.tvName = (TextView) v.findViewById(R.id.name);
            holder.tvCatName = (TextView) v.findViewById(R.id.categoryName);

            holder.tvVehicleName = (TextView) v.findViewById(R.id.vehicleName);
            holder.tvFor = (TextView) v.findViewById(R.id.for_tv);
            holder.avl_sizes_tv = (TextView) v.findViewById(R.id.avl_sizes_tv);
            holder.avlColors_tv = (TextView) v.findViewById(R.id.avl_colors_tv);
            holder.tvFor = (TextView) v.findViewById(R.id.for_tv);
            holder.imageView = (ImageView) v.findViewById(R.id.iv);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        SearchBean productObj = items.get(position);

        // The plain name is set first, so merchants that don't match a branch below still get it.
        // For GLITIANI it is then replaced with name and item code, for example "Bolt" and "B12"
        // give "Bolt-B12".
        holder.tvName.setText(productObj.getName());

        if (ClientConfig.merchantPath.equalsIgnoreCase("GLITIANI")) {
            holder.tvName.setText(String.format("%s-%s", productObj.getName(), productObj.getItemcode()));
        }

        holder.tvCatName.setText(productObj.getCatName());

        // For HARAAUTOSPARES the styles text and its "for" label are shown together or hidden
        // together. The category line shows the brand, or the fixed fallback text when the brand
        // is null or empty.
        if (ClientConfig.merchantPath.equalsIgnoreCase("HARAAUTOSPARES")) {
            try {
                if (productObj.getStyles() != null && !productObj.getStyles().isEmpty()) {
                    holder.tvVehicleName.setVisibility(View.VISIBLE);
                    holder.tvFor.setVisibility(View.VISIBLE);
                    holder.tvVehicleName.setText(productObj.getStyles());
                } else {
                    holder.tvVehicleName.setVisibility(View.GONE);
                    holder.tvFor.setVisibility(View.GONE);
                }

                if (productObj.getBrand() != null && !productObj.getBrand().isEmpty()) {
                    holder.tvCatName.setText(productObj.getBrand());
                } else {
                    holder.tvCatName.setText("Kestrel");
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        // Size and colour views are shown only when their value is non-empty. When showSearchSizes
        // is false their visibility is never touched, so it stays as the layout sets it.
        if (ClientConfig.showSearchSizes) {
            if (productObj.getSize() != null && !productObj.getSize().isEmpty()) {


                holder.avl_sizes_tv.setVisibility(View.VISIBLE);

                holder.avl_sizes_tv.setText(productObj.getSize());

            } else {
                holder.avl_sizes_tv.setVisibility(View.GONE);
            }

            if (productObj.getColor() != null && !productObj.getColor().isEmpty()) {

                holder.avlColors_tv.setVisibility(View.VISIBLE);
                holder.avlColors_tv.setText(productObj.getColor());

            } else {
                holder.avlColors_tv.setVisibility(View.GONE);
            }


        }


        // A new listener is set on every bind so that it captures this call's position; a recycled
        // row therefore reports its current position, not the one it was inflated for.
        holder.btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DisplayDebugMessage.show("BTN CLICKED::" + position);
            }
        });


        if (showImage) {
            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }

        // An image is requested only when showImage is true and the URL is non-empty. An empty URL
        // shows the placeholder, and the view is GONE when showImage is false.
        if (productObj.getImageUrl() != null
                && !productObj.getImageUrl().equals("") && showImage) {
            imageLoader.displayImage(productObj.getImageUrl(),
                    holder.imageView, options);
        } else if (showImage) {
            imageLoader.displayImage(null, holder.imageView, options);
        }

        return v;
    }

    /**
     * Caches the child views looked up once per inflated row, so binding skips findViewById.
     */
    public class ViewHolder {
        public TextView tvName, tvCatName, tvVehicleName, tvFor, tvIn, avl_sizes_tv, avlColors_tv;
        public ImageView imageView;
        public Button btnAdd;
    }

    Filter nameFilter = new Filter() {
        // Gives the name as the text of a chosen suggestion.
        public String convertResultToString(Object resultValue) {
            String str = ((SearchBean) (resultValue)).getName();
            return str;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // This is a case-insensitive prefix match, so "ab" matches "Abacus". A null constraint
            // returns count 0, which publishResults ignores. Each pass builds its own new
            // suggestions list.
            if (constraint != null) {
                // Runs on the filter's worker thread and only reads itemsAll, which publishResults
                // never changes.
                ArrayList<SearchBean> suggestions = new ArrayList<SearchBean>();
                for (SearchBean people : itemsAll) {
                    if (people.getName().toLowerCase()
                            .startsWith(constraint.toString().toLowerCase())) {
                        suggestions.add(people);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // Runs on the UI thread. A count of 0 leaves the shown rows as they were; otherwise
            // the shared list is rebuilt from the matches and observers are told once more at the
            // end.
            ArrayList<SearchBean> filteredList = (ArrayList<SearchBean>) results.values;
            if (results.count > 0) {
                clear();
                for (SearchBean c : filteredList) {
                    add(c);
                }
                notifyDataSetChanged();
            }
        }
    };

    /**
     * Returning this filter replaces ArrayAdapter's built-in filter, so matching follows the
     * name-prefix rule above.
     */
    @Override
    public Filter getFilter() {
        return nameFilter;
    }
}
