package com.milalor.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.Constants;
import com.pellaro.dclist.ProductData;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.UILApplication;
import com.pellaro.digitalcatalogue.WebServices;
import com.pellaro.mmc.R;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {
    static Activity activity;

    public static class PromoAdapterProductData extends PagerAdapter {
        public ArrayList<ProductData> mProductDataList;
        private LayoutInflater inflater;

        PromoAdapterProductData(ArrayList<ProductData> mProductData) {
            this.mProductDataList = mProductData;
            // Needs MainActivity.activity to be set before the adapter is built.
            inflater = MainActivity.activity.getLayoutInflater();
        }

        /**
         * The list is held by reference, so callers change it in place and then call this to
         * redraw the pages.
         */
        public void refresh() {
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return mProductDataList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            PromoHolder holder = new PromoHolder();
            View imageLayout = inflater.inflate(R.layout.image_dialog, view, false);
            holder.imageView = imageLayout.findViewById(R.id.image);
            holder.tvSizeUnit = imageLayout.findViewById(R.id.size_tv);
            holder.tvColor = imageLayout.findViewById(R.id.color_tv);
            holder.tvPrice = imageLayout.findViewById(R.id.price_tv);
            holder.tvItemCode = imageLayout.findViewById(R.id.itemcode_tv);
            holder.tvStock = imageLayout.findViewById(R.id.stock_tv);
            holder.viewGroup = imageLayout.findViewById(R.id.mylayout);
            // The rows are cast to TableRow, a LinearLayout subclass, which matches the holder's
            // field types.
            holder.sizeUnitLayout = (TableRow) imageLayout.findViewById(R.id.size_table);
            holder.itemcodeLayout = (TableRow) imageLayout.findViewById(R.id.itemcode_table);
            holder.colorLayout = (TableRow) imageLayout.findViewById(R.id.color_table);
            holder.priceLayout = (TableRow) imageLayout.findViewById(R.id.price_table);
            holder.stockLayout = (TableRow) imageLayout.findViewById(R.id.stock_table);
            holder.tableAdditionalDetails = imageLayout.findViewById(R.id.tableAdditionalDetails);

            holder.sizeUnitLayout.setVisibility(mProductDataList.get(position).getSizeUnitValue().trim().isEmpty() ? View.GONE : View.VISIBLE);
            holder.itemcodeLayout.setVisibility(mProductDataList.get(position).getItemCode().trim().isEmpty() ? View.GONE : View.VISIBLE);
            holder.colorLayout.setVisibility(mProductDataList.get(position).getColor().trim().isEmpty() ? View.GONE : View.VISIBLE);
            holder.stockLayout.setVisibility(mProductDataList.get(position).getAvailableStock() == 0 ? View.GONE : View.VISIBLE);
            holder.tableAdditionalDetails.setVisibility(mProductDataList.get(position).getAdditionalDetails().trim().isEmpty() ? View.GONE : View.VISIBLE);

            // This block sets the stock row's final visibility, overriding the check above. The
            // row shows only when buyer stock visibility is "true", the stock module is on and
            // stock is above zero. Negative stock is hidden too.
            if (AppProperty.buyerStockVisibility.equalsIgnoreCase("true")) {
                if (ClientConfig.enablestockModule) {
                    if (mProductDataList.get(position).getAvailableStock() <= 0) {
                        holder.stockLayout.setVisibility(View.GONE);
                    } else {
                        holder.stockLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.stockLayout.setVisibility(View.GONE);
                }
            } else {
                holder.stockLayout.setVisibility(View.GONE);
            }
            try {
                // A missing or unreadable font asset is caught, and the page keeps the layout's
                // default font.
                Typeface typeface = Typeface.createFromAsset(UILApplication.getAppContext().getAssets(), AppProperty.fontStyle);
                wsObj.setFont(holder.viewGroup, typeface);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                // Value and unit are joined with no separator, for example "500" + "ml" gives
                // "500ml".
                holder.tvSizeUnit.setText(mProductDataList.get(position).getSizeUnitValue()+mProductDataList.get(position).getSizeUnit());
                holder.tvColor.setText(mProductDataList.get(position).getColor());
                // When prices are hidden, the row is removed. Otherwise it is made visible only
                // for a non-zero price, and the text is set either way.
                if (!AppProperty.showPrice) {
                    holder.priceLayout.setVisibility(View.GONE);
                } else {
                    if (mProductDataList.get(position).getPrice1() != 0 || mProductDataList.get(position).getPrice1() != 0) {
                        holder.priceLayout.setVisibility(View.VISIBLE);
                    }
                    holder.tvPrice.setText(String.valueOf(mProductDataList.get(position).getPrice1()));
                }
                holder.tvItemCode.setText(mProductDataList.get(position).getItemCode());
                holder.tvStock.setText(String.valueOf(mProductDataList.get(position).getAvailableStock()));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            String jsonAdditionalDetails = mProductDataList.get(position).getAdditionalDetails();
            if (jsonAdditionalDetails != null && !jsonAdditionalDetails.isEmpty()) {
                holder.tableAdditionalDetails.setVisibility(View.VISIBLE);
                try {
                    JSONObject additionalDetails;
                    additionalDetails = new JSONObject(jsonAdditionalDetails);
                    // Loops over the keys of the additional-details JSON, adding one title/value
                    // row per key.
                    for (int i = 0; i < additionalDetails.names().length(); i++) {
                        String title = additionalDetails.names().getString(i).toString();
                        // Each value is turned into text with toString, so a nested object or
                        // array is shown as its JSON text.
                        String value = additionalDetails.get(additionalDetails.names().getString(i)).toString();

                        // Keys with an empty value get no row, so the table can be visible yet
                        // hold no rows.
                        if (value != null && !value.isEmpty()) {
                            if ((value != null && !value.isEmpty())) {
                                LayoutInflater vi = (LayoutInflater) UILApplication.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                LinearLayout rowView = null;
                                // Inflates the default row layout first. It is replaced by
                                // item_raw2 when default product details are turned off.
                                rowView = (LinearLayout) vi.inflate(R.layout.item_raw, null);
                                if (!UILApplication.getAppFeatures().isShow_product_details_default()) {
                                    rowView = (LinearLayout) vi.inflate(R.layout.item_raw2, null);
                                }
                                TextView titleTextView = rowView.findViewById(R.id.title_tv);
                                TextView valueTextView = rowView.findViewById(R.id.value_tv);

                                Typeface typeface = Typeface.createFromAsset(UILApplication.getAppContext().getAssets(),
                                        AppProperty.fontStyle);
                                valueTextView.setText(value);
                                valueTextView.setTypeface(typeface);
                                titleTextView.setText(title);
                                titleTextView.setTypeface(typeface);
                                // Rows go into the table of this freshly inflated page, so
                                // recreating a page does not add duplicate rows.
                                holder.tableAdditionalDetails.addView(rowView);
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                holder.tableAdditionalDetails.setVisibility(View.GONE);
            }
            loadImage(holder.imageView, mProductDataList.get(position).getImageUrl(), null, null);
            try {
                // Inserting at index 0 puts each new page beneath the views already in the pager.
                view.addView(imageLayout, 0);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The inflated page view is itself the key object. That is why destroyItem can cast it
            // back to View and isViewFromObject can compare with equals.
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, and restoreState does nothing, so pages are always rebuilt
            // from the current data.
            return null;
        }
    }

    static class PromoHolder {
        ImageView imageView;
        TextView title;
        TextView tvSizeUnit;
        LinearLayout sizeUnitLayout;
        TextView tvColor;
        LinearLayout colorLayout;
        TextView tvPrice;
        LinearLayout priceLayout;
        TextView tvItemCode;
        LinearLayout itemcodeLayout;
        TextView tvStock;
        LinearLayout stockLayout;
        ViewGroup viewGroup;
        TableLayout tableAdditionalDetails;

    }


    public static class PromoAdapter extends PagerAdapter {

        public String[] images,titles,description;
        private LayoutInflater inflater;

        PromoAdapter(String[] images,String[] titles,String[] description) {
            this.images = images;
            this.titles = titles;
            this.description = description;
            // Needs MainActivity.activity to be set before the adapter is built.
            inflater = MainActivity.activity.getLayoutInflater();
        }

        public void refresh() {
            // Rebuilds all three arrays from the shared Constants lists before notifying. getCount
            // follows only the image list, so titles and descriptions may be shorter than images.
            images = Constants.imageViewerUrls.toArray(new String[ Constants.imageViewerUrls.size()]);
            titles = Constants.imageViewerTitle.toArray(new String[Constants.imageViewerTitle.size()]);
            description = Constants.imageViewerDesc.toArray(new String[Constants.imageViewerDesc.size()]);
            notifyDataSetChanged();
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            PromoHolder holder = new PromoHolder();
            View imageLayout = inflater.inflate(R.layout.image_dialog, view, false);
            holder.imageView = imageLayout.findViewById(R.id.image);
            holder.title = imageLayout.findViewById(R.id.title);
            try {
                Typeface typeface = Typeface.createFromAsset(UILApplication.getAppContext().getAssets(), AppProperty.fontStyle);
                holder.title.setTypeface(typeface);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // A titles array shorter than images throws here for the extra positions. The
            // exception is caught, so those pages show the image without a title.
            try{holder.title.setText(titles[position]);}catch(Exception ex){ex.printStackTrace();}

            loadImage(holder.imageView, images[position], null, null);

            try {
                view.addView(imageLayout, 0);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }
    /**
     * One shared instance, used by PromoAdapterProductData to apply the font to a whole page.
     */
    static WebServices wsObj = new WebServices();

}
