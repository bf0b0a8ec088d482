/*
 * Binds catalogue products into a RecyclerView grid in one of three cell layouts, chosen for every
 * row by a stored layout preference, and keeps a multi-select list of product IDs. Each row reads
 * its Product from the shared Constants.productsToDisplay list by position, mostly takes size,
 * price, stock, rebate and discount data from the first Constants.productData entry for that
 * product ID, and reads cart state from AppProperty.orderedCart. Most buttons and taps are not
 * handled here but forwarded to the RecyclerListner with the clicked view and the bound position.
 * addSelection and removeSelection change both the ID list and each product's selected flag, and
 * clearing the last selection also switches the two grid fragments out of multi-list mode. Whole
 * price sections appear or hide by static settings in ClientConfig, AppProperty and the app
 * feature set, read again on each bind.
 */
package com.pellaro.digitalcatalogue.fragment;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.Cart;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.Constants;
import com.pellaro.dclist.Product;
import com.pellaro.dclist.ProductData;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.UILApplication;
import com.pellaro.digitalcatalogue.WebServices;
import com.pellaro.listner.RecyclerListner;
import com.milalor.util.AdditionalDetails;
import com.milalor.util.CircleButton;
import com.milalor.util.CommonUtils;
import com.milalor.util.PreferenceManager;
import com.milalor.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holders are typed as the base RecyclerView.ViewHolder so one adapter can serve three unrelated
 * holder classes; onCreateViewHolder creates the class for the view type and onBindViewHolder
 * casts back to it by the same type.
 */
public class MyItemRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Only the size of this list is read, in getItemCount; the bound rows come from
     * Constants.productsToDisplay. Every position below the size of mValues must therefore exist
     * in that shared list, or get(position) during binding throws.
     */
    private final List<Product> mValues;
    /**
     * Built once in the constructor and passed to every displayImage call, so all three layouts
     * share the same placeholders, caching and fade.
     */
    private final DisplayImageOptions options;
    /**
     * Receives every forwarded click; it is called without a null check, so the constructor
     * argument must not be null.
     */
    private RecyclerListner mRecyclerListner;
    /**
     * Used for two jobs here: applying the app font to each holder's layout tree and showing the
     * message after a stock item is removed.
     */
    private final WebServices mWs=new WebServices();
    /**
     * Universal Image Loader singleton; the library requires it to be initialised with a
     * configuration before the first displayImage call made during a bind.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Zero lets the single-size add controls show; any other value hides them in layouts 1 and 2
     * and hides the out-of-stock label in layout 2. It starts from the selected_store preference
     * and is forced to 1 for hidden or catalogue categories, both here and again on each bind.
     */
    private int mStoreOption = 0;
    /**
     * Product IDs added by addSelection; its size is the selected count that decides when
     * multi-list mode ends. getSelectedIds hands out this same list object.
     */
    private ArrayList<Integer> mSelectedProductIds = new ArrayList<>();

    public MyItemRecyclerViewAdapter(List<Product> mValues, RecyclerListner recyclerListner) {
        super();
        mRecyclerListner=recyclerListner;
        mStoreOption = PreferenceManager.getIntPreference(UILApplication.getAppContext(), "selected_store");
        this.mValues = mValues;
        // Every case without a bitmap, whether still loading, given an empty URI or failed, shows
        // ic_error. Images are cached on disk and in memory, rotated by their EXIF data, faded in
        // over 300 ms, and decoded as RGB_565, which takes 2 bytes per pixel instead of the 4 of
        // ARGB_8888, at the cost of an alpha channel.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_error)
                .showImageForEmptyUri(R.drawable.ic_error)
                .showImageOnFail(R.drawable.ic_error)
                .cacheOnDisk(true).cacheInMemory(true)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // The category override below runs after this read so it can replace the preference value;
        // with an empty selected category the preference value stands.
        mStoreOption = PreferenceManager.getIntPreference(UILApplication.getAppContext(), "selected_store");
        if (!AppProperty.selCat.equalsIgnoreCase("")) {
            // A category counts as hidden when its lower-case name is listed in
            // ClientConfig.categories_hide, or when it contains the localised catalogue string in
            // any letter case; in either case every row hides its single-size add controls.
            if (ClientConfig.categories_hide.contains(AppProperty.selCat.toLowerCase()) || AppProperty.selCat.toLowerCase().contains(UILApplication.getAppContext().getString(R.string.catalogue).toLowerCase())) {
                this.mStoreOption = 1;
            }
        }
    }

    private int lastPosition = -1;
    /**
     * Overwritten by every bind of layouts 1 and 2 and by the stock button clicks, so after a pass
     * it holds the ID of the last row touched rather than any fixed row; each bind sets it before
     * reading the cart for its own row.
     */
    private int selectedProductId=0;
    /**
     * Recomputed on each bind of layouts 1 and 2: true when the product has no ProductData list or
     * at most one entry, which chooses the direct quantity controls over the multi-size button.
     * Example: a product with two size entries gives false and shows only the multi button.
     */
    private boolean addAll=false;

    /**
     * Clears the ID list, then walks the whole shared list and unsets the flag only on products
     * that had it, redrawing just those positions so their checkboxes hide. It does not touch the
     * fragments' multi-list mode; addSelection does that when the count reaches zero.
     */
    public void removeSelection() {
        mSelectedProductIds.clear();
        for ( int i = 0; i <  Constants.productsToDisplay.size(); i++) {
            Product product= Constants.productsToDisplay.get(i);
            if (product.isSelected()) {
                product.setSelected(false);
                // The same object is written back and only this row is redrawn, which costs less
                // than a full refresh when few rows were selected.
                Constants.productsToDisplay.set(i, product);
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Changes the selection for the product at a position in the shared list. A product whose ID
     * is not yet in the list is always added and flagged, whatever responsible says. For a product
     * already in the list, responsible true keeps it flagged and false clears its flag. Example:
     * the first call for an unselected product adds its ID, so the count goes from 0 to 1 and only
     * that row is redrawn.
     */
    public void addSelection(int position, boolean responsible) {
        Product product= Constants.productsToDisplay.get(position);

        if (mSelectedProductIds.contains(product.getProductId())) {
            if (responsible) {
                mSelectedProductIds.remove(product.getProductId());
                mSelectedProductIds.add(product.getProductId());
                product.setSelected(true);
            } else {
                mSelectedProductIds.remove(product.getProductId());
                product.setSelected(false);
            }
            // The product is written back at the same position so the shared list and its selected
            // flag stay in step for the next bind.
            Constants.productsToDisplay.set(position, product);
        } else {
            mSelectedProductIds.add(product.getProductId());
            product.setSelected(true);
            Constants.productsToDisplay.set(position, product);
        }
        // When the count reaches zero the adapter leaves multi-list mode: removeSelection clears
        // any remaining flags first, so the full refresh that follows rebinds every row with its
        // checkbox hidden, and then both grid fragments get their static mode flag reset and their
        // default menu shown again.
        if (getSelectedCount() == 0) {
            removeSelection();
            notifyDataSetChanged();
            ProductViewPagerFragment.MULTILISTMODE = false;
            ImageSearchGridFragment.MULTILISTMODE = false;
            ProductViewPagerFragment.hideDefaultMenu(false);
            ImageSearchGridFragment.hideDefaultMenu(false);
        } else {
            // While items remain selected only the changed row is redrawn.
            notifyItemChanged(position);
        }
    }

    /**
     * Size of the ID list; zero is the value addSelection treats as the end of multi-list mode.
     */
    public int getSelectedCount() {
        return mSelectedProductIds.size();
    }

    /**
     * Returns the field itself, not a copy, so a caller's list follows later selection changes,
     * and changes a caller makes to it alter the count seen here.
     */
    public ArrayList<Integer> getSelectedIds() {
        return mSelectedProductIds;
    }
    /**
     * Fills a recycled holder for one product. The shared list is read at the given position, the
     * store option is recomputed for the current category, and then the code for the holder's view
     * type sets text, visibility, colours and click listeners. Because holders are reused, most
     * steps set a view both ways so little state from the product shown before survives. The price
     * arithmetic near the end of each case reads back price text written earlier in the same bind,
     * so the order of these steps matters.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder2, int positon) {
        // Copied into a local that the click listeners capture; each listener reports the position
        // this row had when it was last bound, and a rebind replaces the listeners with fresh
        // ones.
        int position =positon;
        // Rows are read from the shared Constants.productsToDisplay list by position, not from
        // mValues.
        Product product= Constants.productsToDisplay.get(position);
        // Unlike the constructor, this check also resets the option for a category that is not
        // hidden, by reading the preference again; with an empty category the value from the
        // previous bind or the constructor is kept.
        if (!AppProperty.selCat.equalsIgnoreCase("")) {
            if (ClientConfig.categories_hide.contains(AppProperty.selCat.toLowerCase()) || AppProperty.selCat.toLowerCase().contains(UILApplication.getAppContext().getString(R.string.catalogue).toLowerCase())) {
                this.mStoreOption = 1;
            } else {
                mStoreOption = PreferenceManager.getIntPreference(UILApplication.getAppContext(), "selected_store");
            }
        }
        // A null entry binds nothing, so the holder keeps whatever it showed before.
        if(product!=null) {
            // This switches on holder2's view type, which getItemViewType takes from the stored
            // layout preference, so values other than 1, 2 and 3 bind as layout 1.
            switch (holder2.getItemViewType()) {
                case 1: {
                    // The holder was created for this view type, so the cast matches it.
                    ViewHolder1 holder = (ViewHolder1) holder2;
                    // The single-size layout is made INVISIBLE, which keeps its space in the row,
                    // whenever the store option is nonzero or cart options are switched off in the
                    // features.
                    if (mStoreOption != 0 || !UILApplication.getAppFeatures().isShow_cart_options()) {
                        holder.singleSizeLayout.setVisibility(View.INVISIBLE);
                    }
                    // The checkbox mirrors the selected flag that addSelection and removeSelection
                    // keep on each product.
                    if (!product.isSelected()) {
                        holder.checkbox.setVisibility(View.GONE);
                    } else {
                        holder.checkbox.setVisibility(View.VISIBLE);
                    }
                    // Stock colouring reads the available stock of the first ProductData entry for
                    // the product; a missing entry throws inside the try, the exception is logged
                    // and the buttons keep the colours they already had. The border helpers pick
                    // green from 5 up, yellow above 0 up to 4, and red otherwise.
                    if (ClientConfig.enablestockModule) {
                        try {
                            double stockValue = Constants.productData.get(product.getProductId()).get(0).getAvailableStock();
                            if (UILApplication.getAppFeatures().isShow_stock_thumbnail()) {
                                setStockTextColor(stockValue, holder.moreInfo);
                                setAddTextColor(stockValue, holder.mAddButtonDirectSingle);
                                setAddMultiTextColor(stockValue, holder.multi);
                                setAddImageColor(stockValue, holder.add);
                                setRemoveImageColor(stockValue, holder.sub);
                                setAddRemoveLayoutBorderColor(stockValue, holder.mChangeQuantityLyt);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The admin price grid needs three conditions together: the show_all_price
                    // feature, a buyer role of Admin in any letter case, and prices being shown.
                    // It also needs non-empty additional details and a ProductData list for the
                    // product; failing any of these hides the whole grid.
                    if (UILApplication.getAppFeatures().isShow_all_price() && AppProperty.buyerRole.equalsIgnoreCase("Admin") && AppProperty.showPrice) {
                        if (product.getAdditionalDetails() != null && !product.getAdditionalDetails().isEmpty()) {
                            if (Constants.productData.get(product.getProductId()) != null) {
                                holder.mPriceMultiLayout.setVisibility(View.VISIBLE);
                                // Every ProductData entry is visited. Each entry with a price
                                // object rewrites all seven text views, so the values of the last
                                // such entry are the ones left on screen, while a row made visible
                                // by any entry stays visible.
                                for (int i = 0; i < Constants.productData.get(product.getProductId()).size(); i++) {
                                    // All seven prices restart at 0 for each entry, so a key that
                                    // is missing or not positive shows as zero for that entry.
                                    double price1, price2, price3, price4, price5, price6, price7;
                                    price1 = price2 = price3 = price4 = price5 = price6 = price7 = 0.0;
                                    ProductData productData = Constants.productData.get(product.getProductId()).get(i);
                                    // Only a price element that is a JSON object is read; a JSON
                                    // null or a primitive skips the entry.
                                    if (!productData.getPrices().isJsonNull() && productData.getPrices().isJsonObject()) {
                                        JsonObject additionalObject = productData.getPrices();
                                        // A present key must hold a number, since getAsDouble on
                                        // each price key is not guarded. Example: price1 of 120
                                        // and price2 of 0 give price1 = 120, while price2 stays 0
                                        // and its row is not made visible.
                                        if (additionalObject.has("price1") && additionalObject.get("price1").getAsDouble() > 0) {
                                            price1 = additionalObject.get("price1").getAsDouble();
                                        }
                                        if (additionalObject.has("price2") && additionalObject.get("price2").getAsDouble() > 0) {
                                            price2 = additionalObject.get("price2").getAsDouble();
                                        }
                                        if (additionalObject.has("price3") && additionalObject.get("price3").getAsDouble() > 0) {
                                            price3 = additionalObject.get("price3").getAsDouble();
                                        }
                                        if (additionalObject.has("price4") && additionalObject.get("price4").getAsDouble() > 0) {
                                            price4 = additionalObject.get("price4").getAsDouble();
                                        }
                                        if (additionalObject.has("price5") && additionalObject.get("price5").getAsDouble() > 0) {
                                            price5 = additionalObject.get("price5").getAsDouble();
                                        }
                                        if (additionalObject.has("price6") && additionalObject.get("price6").getAsDouble() > 0) {
                                            price6 = additionalObject.get("price6").getAsDouble();
                                        }
                                        if (additionalObject.has("price7") && additionalObject.get("price7").getAsDouble() > 0) {
                                            price7 = additionalObject.get("price7").getAsDouble();
                                        }
                                        // Rows are made visible only for positive prices; this
                                        // loop never hides a row.
                                        if (price1 > 0) {
                                            holder.price_multi_lyt1.setVisibility(View.VISIBLE);
                                        }
                                        if (price2 > 0) {
                                            holder.price_multi_lyt2.setVisibility(View.VISIBLE);
                                            // When the preferred price is RCP, the price2 row is
                                            // hidden even for a positive value; that row carries
                                            // the RCP title set below.
                                            if (AppProperty.PriceToShow.equalsIgnoreCase("RCP")) {
                                                holder.price_multi_lyt2.setVisibility(View.GONE);
                                            }

                                        }
                                        if (price3 > 0) {
                                            holder.price_multi_lyt3.setVisibility(View.VISIBLE);
                                        }
                                        if (price4 > 0) {
                                            holder.price_multi_lyt4.setVisibility(View.VISIBLE);
                                        }
                                        if (price5 > 0) {
                                            holder.price_multi_lyt5.setVisibility(View.VISIBLE);
                                        }
                                        if (price6 > 0) {
                                            holder.price_multi_lyt6.setVisibility(View.VISIBLE);
                                        }
                                        if (price7 > 0) {
                                            holder.price_multi_lyt7.setVisibility(View.VISIBLE);
                                        }
                                        // Texts are written for all seven prices, zero or not,
                                        // with the currency symbol and Util.formater. The titles
                                        // are fixed: price1 is labelled MRP, price2 RCP, price3
                                        // DBP, price4 NET, and prices 5 to 7 carry numbered names.
                                        holder.price_multi_tv_1.setText(String.format("%s%s", Util.addCurrencySymbol(), Util.formater.format(price1)));
                                        holder.price_title1.setText("MRP");
                                        holder.price_multi_tv_2.setText(String.format("%s%s", Util.addCurrencySymbol(), Util.formater.format(price2)));
                                        holder.price_title2.setText("RCP");
                                        holder.price_multi_tv_3.setText(String.format("%s%s", Util.addCurrencySymbol(), Util.formater.format(price3)));
                                        holder.price_title3.setText("DBP");
                                        holder.price_multi_tv_4.setText(String.format("%s%s", Util.addCurrencySymbol(), Util.formater.format(price4)));
                                        holder.price_title4.setText("NET");
                                        holder.price_multi_tv_5.setText(String.format("%s%s", Util.addCurrencySymbol(), Util.formater.format(price5)));
                                        holder.price_title5.setText("Price5");
                                        holder.price_multi_tv_6.setText(String.format("%s%s", Util.addCurrencySymbol(), Util.formater.format(price6)));
                                        holder.price_title6.setText("Price6");
                                        holder.price_multi_tv_7.setText(String.format("%s%s", Util.addCurrencySymbol(), Util.formater.format(price7)));
                                        holder.price_title7.setText("Price7");
                                    }
                                }
                            } else {
                                holder.mPriceMultiLayout.setVisibility(View.GONE);
                            }
                        } else {
                            holder.mPriceMultiLayout.setVisibility(View.GONE);
                        }
                    } else {
                        holder.mPriceMultiLayout.setVisibility(View.GONE);
                    }
                    // The additional price grid needs the show_all_price feature and prices being
                    // shown, but no particular buyer role. Its values come from the additional
                    // details JSON of the product, not from ProductData.
                    if (UILApplication.getAppFeatures().isShow_all_price() && AppProperty.showPrice) {
                        if (Constants.productsToDisplay.get(position).getAdditionalDetails() != null && !Constants.productsToDisplay.get(position).getAdditionalDetails().isEmpty()) {
                            holder.mPriceMultiLayoutAddtional.setVisibility(View.VISIBLE);
                            // The additional details string is parsed by Gson into a JsonObject;
                            // keys are matched below without regard to letter case.
                            JsonObject additionalObject = new Gson().fromJson(Constants.productsToDisplay.get(position).getAdditionalDetails(), JsonObject.class);

                            // Rows 1 to 5 are blanked and hidden first, so a recycled holder shows
                            // only the keys this product has; row 8 is handled after the loop.
                            holder.price_multi_tv_1_additional.setText("");
                            holder.price_title1_additional.setText("");
                            holder.price_multi_lyt1_additional.setVisibility(View.GONE);
                            holder.price_multi_tv_2_additional.setText("");
                            holder.price_title2_additional.setText("");
                            holder.price_multi_lyt2_additional.setVisibility(View.GONE);
                            holder.price_multi_tv_3_additional.setText("");
                            holder.price_title3_additional.setText("");
                            holder.price_multi_lyt3_additional.setVisibility(View.GONE);
                            holder.price_multi_tv_4_additional.setText("");
                            holder.price_title4_additional.setText("");
                            holder.price_multi_lyt4_additional.setVisibility(View.GONE);
                            holder.price_multi_tv_5_additional.setText("");
                            holder.price_title5_additional.setText("");
                            holder.price_multi_lyt5_additional.setVisibility(View.GONE);


                            if (!additionalObject.isJsonNull() && additionalObject.isJsonObject()) {
                                for (Map.Entry<String, JsonElement> entry : additionalObject.entrySet()) {
                                    String key = entry.getKey();
                                    // Each value is read as a string, so a JSON number such as 250
                                    // becomes the text 250 and is parsed back into a double below.
                                    String value = entry.getValue().getAsString();
                                    // An empty value hides the row of its key, matched in any
                                    // letter case. Any other key with an empty value hides all
                                    // five additional rows.
                                    if (value.isEmpty()) {
                                        if (key.equalsIgnoreCase("SBP")) {
                                            holder.price_multi_lyt1_additional.setVisibility(View.GONE);
                                        } else if (key.equalsIgnoreCase("DBP")) {
                                            holder.price_multi_lyt2_additional.setVisibility(View.GONE);
                                        } else if (key.equalsIgnoreCase("PRICE WITH TAX")) {
                                            holder.price_multi_lyt4_additional.setVisibility(View.GONE);
                                            holder.price_multi_lyt3_additional.setVisibility(View.GONE);
                                        } else if (key.equalsIgnoreCase("RCP")) {
                                            holder.price_multi_lyt4_additional.setVisibility(View.GONE);
                                        } else if (key.equalsIgnoreCase("MRP")) {
                                            holder.price_multi_lyt5_additional.setVisibility(View.GONE);
                                        } else {
                                            holder.price_multi_lyt1_additional.setVisibility(View.GONE);
                                            holder.price_multi_lyt2_additional.setVisibility(View.GONE);
                                            holder.price_multi_lyt4_additional.setVisibility(View.GONE);
                                            holder.price_multi_lyt3_additional.setVisibility(View.GONE);
                                            holder.price_multi_lyt4_additional.setVisibility(View.GONE);
                                            holder.price_multi_lyt5_additional.setVisibility(View.GONE);
                                        }
                                        // An empty value never reaches the parsing below.
                                        continue;
                                    }
                                    // Thousands separators are removed before parsing, so 1,250.50
                                    // parses as 1250.5. After this step each value must be a plain
                                    // number for Double.parseDouble.
                                    value = value.replaceAll(",", "");
                                    // Each key fills one fixed row: SBP row 1, DBP row 2, PRICE
                                    // WITH TAX row 3 under the title PWT, RCP row 4 and MRP row 5.
                                    // A parsed value of 0 still sets the text, but the row stays
                                    // hidden from the reset above.
                                    if (key.equalsIgnoreCase("SBP")) {
                                        double sbp = Double.parseDouble(value);
                                        holder.price_multi_tv_1_additional.setText(String.format("%s%s", Util.addCurrencySymbol(), Util.formater.format(sbp)));
                                        holder.price_title1_additional.setText("SBP");
                                        if (sbp > 0) {
                                            holder.price_multi_lyt1_additional.setVisibility(View.VISIBLE);
                                        }
                                    } else if (key.equalsIgnoreCase("DBP")) {
                                        double dbp = Double.parseDouble(value);
                                        holder.price_multi_tv_2_additional.setText(String.format("%s%s", Util.addCurrencySymbol(), Util.formater.format(dbp)));
                                        holder.price_title2_additional.setText("DBP");
                                        if (dbp > 0) {
                                            holder.price_multi_lyt2_additional.setVisibility(View.VISIBLE);
                                        }
                                    } else if (key.equalsIgnoreCase("PRICE WITH TAX")) {
                                        double pwt = Double.parseDouble(value);
                                        holder.price_multi_tv_3_additional.setText(String.format("%s%s", Util.addCurrencySymbol(), Util.formater.format(pwt)));
                                        holder.price_title3_additional.setText("PWT");
                                        if (pwt > 0) {
                                            holder.price_multi_lyt3_additional.setVisibility(View.VISIBLE);

                                        }
                                        // With PWT as the preferred price this row is hidden,
                                        // since the bold row 8 below shows the product's price
                                        // under the PWT title.
                                        if (AppProperty.PriceToShow.equalsIgnoreCase("PWT")) {
                                            holder.price_multi_lyt3_additional.setVisibility(View.GONE);

                                        }
                                    } else if (key.equalsIgnoreCase("RCP")) {
                                        double rcp = Double.parseDouble(value);
                                        holder.price_multi_tv_4_additional.setText(String.format("%s%s", Util.addCurrencySymbol(), Util.formater.format(rcp)));
                                        holder.price_title4_additional.setText("RCP");
                                        if (rcp > 0) {
                                            holder.price_multi_lyt4_additional.setVisibility(View.VISIBLE);

                                        }
                                        // Same rule for RCP: when it is preferred, row 8 below
                                        // takes over from row 4.
                                        if (AppProperty.PriceToShow.equalsIgnoreCase("RCP")) {
                                            holder.price_multi_lyt4_additional.setVisibility(View.GONE);
                                        }

                                    } else if (key.equalsIgnoreCase("MRP")) {
                                        double mrp = Double.parseDouble(value);
                                        holder.price_multi_tv_5_additional.setText(String.format("%s%s", Util.addCurrencySymbol(), Util.formater.format(mrp)));
                                        holder.price_title5_additional.setText("MRP");
                                        if (mrp > 0) {
                                            holder.price_multi_lyt5_additional.setVisibility(View.VISIBLE);
                                        }
                                    }

                                }
                            }
                            // Row 8 shows the product's own price to show, or 0.00 when that is
                            // empty. It is written as the currency symbol followed by the raw
                            // string, without Util.formater, unlike the other rows.
                            String price = "0.00";
                            price = Constants.productsToDisplay.get(position).getPriceToShow().isEmpty() ? "0.00" : product.getPriceToShow();
                            // With RCP preferred, row 4 is hidden and row 8 together with the
                            // rebate price views carries the price under the RCP title in the bold
                            // app font.
                            if (AppProperty.PriceToShow.equalsIgnoreCase("RCP")) {
                                holder.price_multi_lyt4_additional.setVisibility(View.GONE);
                                holder.price_multi_lyt8_additional.setVisibility(View.VISIBLE);
                                holder.price_title8_additional.setVisibility(View.VISIBLE);
                                holder.price_multi_tv_8_additional.setVisibility(View.VISIBLE);
                                holder.price_multi_tv_8_additional.setText(Util.addCurrencySymbol() + price);
                                holder.mPriceRebateTv.setText(Util.addCurrencySymbol() + price);
                                holder.price_title8_additional.setText("RCP");
                                holder.mPriceRebateTitleTv.setText("RCP");
                                // The font is loaded from the asset named by AppProperty.fontStyle
                                // each time a bind reaches this branch.
                                Typeface font = Typeface.createFromAsset(UILApplication.getAppContext().getAssets(), AppProperty.fontStyle);
                                holder.price_multi_tv_8_additional.setTypeface(font, Typeface.BOLD);
                                holder.price_title8_additional.setTypeface(font, Typeface.BOLD);
                                holder.price_title8_additional.setText("RCP");
                                holder.mPriceRebateTitleTv.setText("RCP");
                            }
                            // PWT mode does the same with the PWT title and also hides the main
                            // price label and value, so the price appears once, in row 8.
                            if (AppProperty.PriceToShow.equalsIgnoreCase("PWT")) {

                                holder.price_multi_lyt3_additional.setVisibility(View.GONE);
                                holder.txtPrice.setVisibility(View.GONE);
                                holder.tvPrice.setVisibility(View.GONE);
                                holder.price_multi_lyt8_additional.setVisibility(View.VISIBLE);
                                holder.price_title8_additional.setVisibility(View.VISIBLE);
                                holder.price_multi_tv_8_additional.setVisibility(View.VISIBLE);
                                holder.price_multi_tv_8_additional.setText(Util.addCurrencySymbol() + price);
                                holder.mPriceRebateTv.setText(Util.addCurrencySymbol() + price);
                                holder.price_title8_additional.setText("PWT");
                                holder.mPriceRebateTitleTv.setText("PWT");
                                Typeface font = Typeface.createFromAsset(UILApplication.getAppContext().getAssets(), AppProperty.fontStyle);
                                holder.price_multi_tv_8_additional.setTypeface(font, Typeface.BOLD);
                                holder.price_title8_additional.setTypeface(font, Typeface.BOLD);
                                holder.price_title8_additional.setText("PWT");
                                holder.mPriceRebateTitleTv.setText("PWT");
                                holder.mPriceRebateTitleTv.setTypeface(font, Typeface.BOLD);
                                holder.mPriceRebateTv.setTypeface(font, Typeface.BOLD);

                            }
                        } else {
                            // Without additional details the whole additional grid is hidden.
                            holder.mPriceMultiLayoutAddtional.setVisibility(View.GONE);
                        }
                    } else {
                        holder.mPriceMultiLayoutAddtional.setVisibility(View.GONE);
                    }
                    // For one merchant path each image carries a watermark with the first
                    // non-empty value of the buyer's name, company name or phone; when all three
                    // are empty the watermark keeps its previous text.
                    if (ClientConfig.merchantPath.equalsIgnoreCase("ARHAM")) {
                        holder.watermark.setVisibility(View.VISIBLE);
                        try {
                            if (AppProperty.buyerName != null && !AppProperty.buyerName.equalsIgnoreCase("")) {
                                holder.watermark.setText(AppProperty.buyerName);
                            } else if (AppProperty.buyercompanyName != null && !AppProperty.buyercompanyName.equalsIgnoreCase("")) {
                                holder.watermark.setText(AppProperty.buyercompanyName);
                            } else if (AppProperty.buyerphone != null && !AppProperty.buyerphone.equalsIgnoreCase("")) {
                                holder.watermark.setText(AppProperty.buyerphone);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Another merchant path shows a fixed watermark string; bringToFront moves the
                    // watermark to the end of its parent's drawing order so it is drawn above its
                    // siblings such as the image.
                    if (ClientConfig.merchantPath.equalsIgnoreCase("HARAAUTOSPARES")) {
                        holder.watermark.setVisibility(View.VISIBLE);
                        holder.watermark.bringToFront();
                        try {
                            holder.watermark.setText(R.string.watermark_text);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Colours are shown only for one merchant path, where the colour row replaces
                    // the item code row. Spaces and pipe separators are removed, so Red | Blue
                    // becomes RedBlue, and a string left empty hides the row. Any other path or a
                    // null colour list hides it.
                    String colors = product.getAvlColors();
                    if (colors != null) {
                        if (ClientConfig.merchantPath.equalsIgnoreCase("SALVADOR")) {
                            holder.txtItemCode.setVisibility(View.GONE);
                            holder.tvItemCode.setVisibility(View.GONE);
                            holder.colorLyt.setVisibility(View.VISIBLE);
                            colors = colors.trim().replaceAll(" ", "").trim().replaceAll("\\|", "");
                            if (colors.trim().isEmpty()) {
                                holder.colorLyt.setVisibility(View.GONE);
                            } else {
                                holder.colorTv.setVisibility(View.VISIBLE);
                                holder.colorTv.setText(colors);
                            }
                        } else {
                            holder.colorLyt.setVisibility(View.GONE);
                        }
                    } else {
                        holder.colorLyt.setVisibility(View.GONE);
                    }
                    if (Util.hasFeatureShow(UILApplication.getAppContext().getString(R.string.show_customization))) {
                        AdditionalDetails additionalDetails = new Gson().fromJson(product.getAdditionalDetails(), AdditionalDetails.class);
                        if (additionalDetails != null && (additionalDetails.getPe_customizable().equalsIgnoreCase("true"))) {
                            holder.isCustomizeIv.setVisibility(View.GONE);
                        } else {
                            holder.isCustomizeIv.setVisibility(View.GONE);
                        }
                    }
                    // The row's product ID and addAll are stored in adapter fields; the cart
                    // checks below read selectedProductId, so they must run after this assignment.
                    selectedProductId = product.getProductId();
                    addAll = Constants.productData.get(selectedProductId) == null || Constants.productData.get(selectedProductId).size() <= 1;
                    // Seller info appears only when AppProperty.sellersForProduct has an entry
                    // keyed by the product name, so products that share a name share that list.
                    // The change-seller button needs more than one seller, and a null seller name
                    // throws, is logged and hides all three views.
                    if (AppProperty.sellersForProduct.get(product.getName()) != null) {
                        if (ClientConfig.hideSellerInfo) {
                            holder.tvSeller.setVisibility(View.GONE);
                            holder.txtSeller.setVisibility(View.GONE);
                            holder.btnChangeSeller.setVisibility(View.GONE);
                        } else {
                            try {
                                String sellerName = product.getSellerName().trim();
                                holder.tvSeller.setText(sellerName);
                                holder.tvSeller.setVisibility(View.VISIBLE);
                                holder.txtSeller.setVisibility(View.VISIBLE);
                                if (AppProperty.sellersForProduct.get(product.getName()).size() > 1) {
                                    holder.btnChangeSeller.setVisibility(View.VISIBLE);
                                } else {
                                    holder.btnChangeSeller.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                holder.tvSeller.setVisibility(View.GONE);
                                holder.txtSeller.setVisibility(View.GONE);
                                holder.btnChangeSeller.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        holder.tvSeller.setVisibility(View.GONE);
                        holder.txtSeller.setVisibility(View.GONE);
                        holder.btnChangeSeller.setVisibility(View.GONE);
                    }
                    // This check runs after the one above, so with the show_seller_name feature a
                    // non-empty seller company name is shown even where hideSellerInfo hid the
                    // seller row.
                    if (UILApplication.getAppFeatures().isShow_seller_name() && product.getSellerCompanyName() != null && !product.getSellerCompanyName().isEmpty()) {
                        holder.tvSeller.setText(product.getSellerCompanyName().trim());
                        holder.tvSeller.setVisibility(View.VISIBLE);
                        holder.txtSeller.setVisibility(View.VISIBLE);
                    }
                    // The product style fills the row titled as vehicle name; an empty or missing
                    // style hides that row.
                    try {
                        if (product.getStyle() != null && !product.getStyle().isEmpty()) {
                            holder.txtVehicleName.setVisibility(View.VISIBLE);
                            holder.tvVehicleName.setVisibility(View.VISIBLE);
                            holder.tvVehicleName.setText(product.getStyle());
                        } else {
                            holder.txtVehicleName.setVisibility(View.GONE);
                            holder.tvVehicleName.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Sizes are shown only for one merchant path; empty sizes hide the row.
                    if (ClientConfig.merchantPath.equalsIgnoreCase("DIRECTWALA")) {
                        try {
                            if (product.getAvlSizes() != null && !product.getAvlSizes().isEmpty() && !product.getAvlSizes().equalsIgnoreCase("\\|")) {
                                holder.txtSizes.setVisibility(View.VISIBLE);
                                holder.tvSizes.setVisibility(View.VISIBLE);
                                holder.tvSizes.setText(product.getAvlSizes());
                            } else {
                                holder.txtSizes.setVisibility(View.GONE);
                                holder.tvSizes.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Packing and MRP come from the additional details JSON, which is skipped when
                    // empty or holding the literal text null or anyType{}. Keys match in any
                    // letter case, and an empty value hides its row. Any exception is logged,
                    // leaving the rows as set so far.
                    try {
                        if ((product.getAdditionalDetails() != null && !product.getAdditionalDetails().equalsIgnoreCase("")) && (!product.getAdditionalDetails().equalsIgnoreCase("null")) && (!product.getAdditionalDetails().equalsIgnoreCase("anyType{}"))) {
                            JsonObject additionalObject = new Gson().fromJson(product.getAdditionalDetails(), JsonObject.class);
                            for (Map.Entry<String, JsonElement> entry : additionalObject.entrySet()) {
                                String key = entry.getKey();
                                String value = entry.getValue().getAsString();
                                if (key.equalsIgnoreCase("Packing")) {
                                    if (!value.isEmpty()) {
                                        holder.txtPacking.setVisibility(View.VISIBLE);
                                        holder.tvPacking.setVisibility(View.VISIBLE);
                                        holder.tvPacking.setText(value);
                                    } else {
                                        holder.txtPacking.setVisibility(View.GONE);
                                        holder.tvPacking.setVisibility(View.GONE);
                                    }

                                }
                                if (key.equalsIgnoreCase("MRP")) {
                                    if (!value.isEmpty()) {
                                        holder.txtMrp.setVisibility(View.VISIBLE);
                                        holder.tvMrp.setVisibility(View.VISIBLE);
                                        holder.tvMrp.setText(String.format("%s%s", Util.addCurrencySymbol(), value));
                                        holder.txtMrp.setText(key);
                                    } else {
                                        holder.txtMrp.setVisibility(View.GONE);
                                        holder.tvMrp.setVisibility(View.GONE);
                                    }
                                    // When the currency symbol is $, the MRP row is hidden even if
                                    // a value was shown just before.
                                    if (Util.addCurrencySymbol().equalsIgnoreCase("$")) {
                                        holder.txtMrp.setVisibility(View.GONE);
                                        holder.tvMrp.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // With show_packing_in_grid, packing from the product itself overrides the
                    // value just taken from the additional details, since this step runs after it;
                    // getPacking must not return null here.
                    if (UILApplication.getAppFeatures().isShow_packing_in_grid()) {
                        if (!product.getPacking().isEmpty()) {
                            holder.txtPacking.setVisibility(View.VISIBLE);
                            holder.tvPacking.setVisibility(View.VISIBLE);
                            holder.tvPacking.setText(product.getPacking());
                        } else {
                            holder.txtPacking.setVisibility(View.GONE);
                            holder.tvPacking.setVisibility(View.GONE);
                        }
                    }
                    // Like the other forwarding listeners, this passes the clicked view along with
                    // the bound position, so the receiver learns which button was pressed as well
                    // as which row.
                    holder.btnChangeSeller.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mRecyclerListner.OnClickItem(v, position);
                        }
                    });
                    // In quote stock request mode the quantity controls are hidden and a pair of
                    // floating buttons replaces them: add when the cart has no entry for this
                    // product, remove when it has one.
                    if (ClientConfig.createQuoteStockRequest) {
                        holder.multi.setVisibility(View.GONE);
                        holder.add.setVisibility(View.GONE);
                        holder.edtQty.setVisibility(View.GONE);
                        holder.sub.setVisibility(View.GONE);
                        if (AppProperty.orderedCart.get(selectedProductId) != null) {
                            holder.addStock.setVisibility(View.GONE);
                            holder.removeStock.setVisibility(View.VISIBLE);
                        } else {
                            holder.addStock.setVisibility(View.VISIBLE);
                            holder.removeStock.setVisibility(View.GONE);
                        }

                    } else {
                        holder.addStock.setVisibility(View.GONE);
                        holder.removeStock.setVisibility(View.GONE);
                        // With at most one size the steppers show. For a single price, a cart
                        // entry with a carts list switches from the direct add button to the
                        // change-quantity layout; a Multiple price hides both.
                        if (addAll) {
                            holder.multi.setVisibility(View.GONE);
                            holder.add.setVisibility(View.VISIBLE);
                            holder.edtQty.setVisibility(View.VISIBLE);
                            holder.sub.setVisibility(View.VISIBLE);
                            if (!product.getPriceToShow().equalsIgnoreCase("Multiple")) {
                                if (AppProperty.orderedCart.get(product.getProductId()) != null && AppProperty.orderedCart.get(product.getProductId()).getCarts() != null) {
                                    holder.mAddButtonDirectSingle.setVisibility(View.GONE);
                                    holder.mChangeQuantityLyt.setVisibility(View.VISIBLE);
                                } else {
                                    holder.mAddButtonDirectSingle.setVisibility(View.VISIBLE);
                                    holder.mChangeQuantityLyt.setVisibility(View.GONE);
                                }

                            } else {
                                holder.mChangeQuantityLyt.setVisibility(View.GONE);
                                holder.mAddButtonDirectSingle.setVisibility(View.GONE);
                            }
                        } else {
                            // With several sizes only the multi button shows and every direct
                            // quantity control is hidden.
                            holder.multi.setVisibility(View.VISIBLE);
                            holder.mAddButtonDirectSingle.setVisibility(View.GONE);
                            holder.mChangeQuantityLyt.setVisibility(View.GONE);
                            holder.add.setVisibility(View.GONE);
                            holder.edtQty.setVisibility(View.GONE);
                            holder.sub.setVisibility(View.GONE);
                        }
                    }
                    // The exclusive badge shows for a product whose scope is Private in any letter
                    // case; getScope must not return null while the setting is on.
                    if (ClientConfig.showExclusiveImage) {
                        if (product.getScope().equalsIgnoreCase("Private")) { //IsExclusive
                            holder.newBadge.setVisibility(View.VISIBLE);
                        } else {
                            holder.newBadge.setVisibility(View.GONE);
                        }
                    } else {
                        holder.newBadge.setVisibility(View.GONE);
                    }
                    holder.edtQty.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mRecyclerListner.OnClickItem(v, position);
                        }
                    });
                    holder.mQuantitySwitcher.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mRecyclerListner.OnClickItem(v, position);
                        }
                    });
                    // The quantity shown is the total of the first Cart in the product's
                    // ordered-cart entry. A missing or empty carts list throws and falls back to
                    // 0, as does any other failure while reading it.
                    try{
                        if (AppProperty.orderedCart.get(selectedProductId) != null) {
                            holder.edtQty.setText(((Cart) AppProperty.orderedCart.get(selectedProductId).getCarts().get(0)).getCartTotQty());
                            holder.mQuantitySwitcher.setText(((Cart) AppProperty.orderedCart.get(selectedProductId).getCarts().get(0)).getCartTotQty());
                        }else{
                            holder.edtQty.setText("0");holder.mQuantitySwitcher.setText("0");
                        }
                    }catch (Exception e){
                        holder.edtQty.setText("0");
                        holder.mQuantitySwitcher.setText("0");
                    }

                    // Taps on the info area, the content area and, in the horizontal layout, the
                    // header are forwarded only while enable_grid_prodcut_click is on; the feature
                    // is read at click time, so a change to it takes effect without a rebind.
                    holder.infoLyt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(UILApplication.getAppFeatures().isEnable_grid_prodcut_click()){mRecyclerListner.OnClickItem(v, position);}
                        }
                    });
                    holder.content_lyt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(UILApplication.getAppFeatures().isEnable_grid_prodcut_click()){mRecyclerListner.OnClickItem(v, position);}
                        }
                    });

                    // The header listener is attached only in the horizontal layout.
                    if (UILApplication.getAppFeatures().isShow_horizontal_grid_item()) {
                        holder.header_item_parent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(UILApplication.getAppFeatures().isEnable_grid_prodcut_click()){ mRecyclerListner.OnClickItem(v, position);}
                            }
                        });
                    }

                    Product p = product;
                    // The add-stock button records this product and addAll in the adapter fields,
                    // puts 1 in both quantity views, and then refreshes every row. The refresh
                    // rebinds this row too, so the quantity shown afterwards again comes from the
                    // cart check above.
                    holder.addStock.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectedProductId = product.getProductId();
                            addAll = true;
                            holder.edtQty.setText("1");
                            holder.mQuantitySwitcher.setText("1");
                            int qty = Integer.parseInt(holder.edtQty.getText().toString());

                            notifyDataSetChanged();
                        }
                    });
                    // Remove-stock looks for this product's ID among the query cart items and
                    // removes only the first match, together with its ordered-cart entry. In
                    // point-of-sale mode the same index is removed from the restaurant cart data,
                    // which relies on the two lists holding items in the same order. The menu is
                    // then refreshed and a confirmation shown.
                    holder.removeStock.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectedProductId = product.getProductId();
                            for (int i = 0; i < QueryCartFragment.itemData.size(); i++) {
                                if (QueryCartFragment.itemData.get(i).getItemId() == selectedProductId) {
                                    AppProperty.orderedCart.remove(selectedProductId);
                                    QueryCartFragment.itemData.remove(i);
                                    //  REMOVE FROM RESTAURANT CART
                                    if (Util.hasFeatureShow(UILApplication.getAppContext().getString(R.string.is_pos))) {
                                        AppProperty.nextaurantCartData.remove(i);
                                    }
                                    if (MainActivity.mainActivity != null) {
                                        MainActivity.mainActivity.refreshMenu();
                                    }
                                    mWs.displayMessage(null, "Item Removed", 2);
                                    break;
                                }
                            }
                        }
                    });
                    holder.multi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mRecyclerListner.OnClickItem(v, position);
                        }
                    });
                    holder.sub.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mRecyclerListner.OnClickItem(v, position);
                        }
                    });
                    holder.add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mRecyclerListner.OnClickItem(v, position);
                        }
                    });
                    holder.mAddButtonDirectSingle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mRecyclerListner.OnClickItem(v, position);
                        }
                    });
                    holder.moreInfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mRecyclerListner.OnClickItem(v, position);
                        }
                    });
                    // Name, item code and brand must not be null; a null value throws into the
                    // catch at the end of this block, which skips every later price step inside
                    // it.
                    try {
                        String productName = p.getName();
                        String itemCode = p.getItemCode();
                        String brand = p.getBrand();

                        if (productName.trim().isEmpty()) {
                            holder.tvName.setVisibility(View.GONE);
                            holder.txtName.setVisibility(View.GONE);
                        } else {
                            holder.tvName.setVisibility(View.VISIBLE);
                            holder.txtName.setVisibility(View.VISIBLE);
                            holder.tvName.setText(productName);
                        }
                        // With showItemcode, a non-empty item code is shown, except for the
                        // merchant path that uses the colour row instead, where the code views
                        // stay as the colour step left them.
                        if (ClientConfig.showItemcode) {
                            if (itemCode.trim().isEmpty()) {
                                holder.tvItemCode.setVisibility(View.GONE);
                                holder.txtItemCode.setVisibility(View.GONE);

                            } else {
                                if (!ClientConfig.merchantPath.equalsIgnoreCase("SALVADOR")) {
                                    holder.tvItemCode.setVisibility(View.VISIBLE);
                                    holder.txtItemCode.setVisibility(View.VISIBLE);
                                    holder.tvItemCode.setText(itemCode);
                                }
                            }
                        } else {
                            holder.tvItemCode.setVisibility(View.GONE);
                            holder.txtItemCode.setVisibility(View.GONE);

                        }
                        if (ClientConfig.showBrand) {
                            if (brand.trim().isEmpty()) {
                                holder.tvBrand.setVisibility(View.GONE);
                                holder.txtBrand.setVisibility(View.GONE);

                            } else {
                                holder.tvBrand.setVisibility(View.VISIBLE);
                                holder.txtBrand.setVisibility(View.VISIBLE);
                                holder.tvBrand.setText(brand);
                            }
                        } else {
                            holder.tvBrand.setVisibility(View.GONE);
                            holder.txtBrand.setVisibility(View.GONE);

                        }
                        // The price text is cleared first because the price arithmetic further
                        // down reads this view back; otherwise a value from the product shown
                        // before could be used.
                        holder.tvPrice.setText("");
                        // For a Multiple price the size unit value, size unit and price1 come from
                        // the first ProductData entry, which must exist. With the ordering-unit
                        // feature a unit such as kg becomes " / kg" in the price text.
                        if (p.getPriceToShow().equalsIgnoreCase("Multiple")) {
                            String sizeUnitValue = Constants.productData.get(p.getProductId()).get(0).getSizeUnitValue().trim();
                            String sizeUnit = Constants.productData.get(p.getProductId()).get(0).getSizeUnit();
                            if (UILApplication.getAppFeatures().isShow_ordering_unit_in_grid()) {
                                if (!sizeUnit.trim().isEmpty()) {
                                    sizeUnit = String.format(" / %s", sizeUnit);
                                }
                            }
                            // With prices hidden the text is still built, but every price view is
                            // hidden.
                            if (!AppProperty.showPrice) {
                                holder.txtPrice.setText(UILApplication.getAppContext().getString(R.string.price));
                                if (UILApplication.getAppFeatures().isShow_horizontal_grid_item()) {
                                    holder.txtPrice.setText(AppProperty.PriceToShow);
                                }
                                holder.tvPrice.setText(Util.showSizeUnitWithPrice(p.getProductId(), "", sizeUnitValue, sizeUnit, true));
                                holder.tvPrice.setVisibility(View.GONE);
                                holder.txtPrice.setVisibility(View.GONE);
                                holder.tvDiscount.setVisibility(View.GONE);
                                holder.priceLyt.setVisibility(View.GONE);
                            } else if (!String.valueOf(Constants.productData.get(p.getProductId()).get(0).getPrice1()).trim().equals("") && !String.valueOf(Constants.productData.get(p.getProductId()).get(0).getPrice1()).trim().equals("0.0") && !String.valueOf(Constants.productData.get(p.getProductId()).get(0).getPrice1()).trim().equals("0")) {
                                holder.txtPrice.setText(UILApplication.getAppContext().getString(R.string.price));
                                if (UILApplication.getAppFeatures().isShow_horizontal_grid_item()) {
                                    holder.txtPrice.setText(AppProperty.PriceToShow);
                                }
                                holder.tvPrice.setText(Util.showSizeUnitWithPrice(p.getProductId(), String.valueOf((Constants.productData.get(p.getProductId()).get(0).getPrice1())).trim(), sizeUnitValue, sizeUnit, true));
                                holder.tvPrice.setVisibility(View.VISIBLE);
                                holder.txtPrice.setVisibility(View.VISIBLE);
                                holder.priceLyt.setVisibility(View.VISIBLE);
                            } else {
                                holder.txtPrice.setText(UILApplication.getAppContext().getString(R.string.price));
                                if (UILApplication.getAppFeatures().isShow_horizontal_grid_item()) {
                                    holder.txtPrice.setText(AppProperty.PriceToShow);
                                }
                                holder.tvPrice.setText(Util.showSizeUnitWithPrice(p.getProductId(), "", sizeUnitValue, sizeUnit, true));
                                holder.tvPrice.setVisibility(View.VISIBLE);
                                holder.txtPrice.setVisibility(View.VISIBLE);
                                holder.priceLyt.setVisibility(View.VISIBLE);
                                holder.tvDiscount.setVisibility(View.GONE);
                            }
                        } else {
                            // For a single price the available sizes and the first entry's size
                            // unit are used; the variable named priceToShow holds that unit.
                            // Without ProductData the unit stays null, and with the ordering-unit
                            // feature the trim then throws, which is logged here without stopping
                            // the bind.
                            String sizeUnitValue = null, priceToShow = null;
                            try {
                                sizeUnitValue = p.getAvlSizes();
                                if (Constants.productData.get(p.getProductId()) != null) {
                                    priceToShow = Constants.productData.get(p.getProductId()).get(0).getSizeUnit();
                                }
                                if (UILApplication.getAppFeatures().isShow_ordering_unit_in_grid()) {
                                    if (!priceToShow.trim().isEmpty()) {
                                        priceToShow = String.format(" / %s", priceToShow);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (!AppProperty.showPrice) {
                                holder.txtPrice.setText("");
                                holder.tvPrice.setText("");
                                holder.tvPrice.setVisibility(View.GONE);
                                holder.txtPrice.setVisibility(View.GONE);
                                holder.priceLyt.setVisibility(View.GONE);
                                holder.tvDiscount.setVisibility(View.GONE);
                            } else {
                                String price = p.getPriceToShow().trim();
                                // Empty, 0, 0.0 and 0.00 all count as no price and hide the price
                                // views.
                                if (!price.equals("") && !price.equals("0") && !price.equals("0.0") && !price.equals("0.00")) {
                                    holder.txtPrice.setText(UILApplication.getAppContext().getString(R.string.price));
                                    if (UILApplication.getAppFeatures().isShow_horizontal_grid_item()) {
                                        holder.txtPrice.setText(AppProperty.PriceToShow);
                                    }
                                    holder.tvPrice.setText(Util.showSizeUnitWithPrice(p.getProductId(), p.getPriceToShow(), sizeUnitValue, priceToShow, false));
                                    holder.tvPrice.setVisibility(View.VISIBLE);
                                    holder.txtPrice.setVisibility(View.VISIBLE);
                                    holder.priceLyt.setVisibility(View.VISIBLE);
                                } else {
                                    holder.txtPrice.setText("");
                                    holder.tvPrice.setText("");
                                    holder.tvPrice.setVisibility(View.GONE);
                                    holder.txtPrice.setVisibility(View.GONE);
                                    holder.priceLyt.setVisibility(View.GONE);
                                    holder.tvDiscount.setVisibility(View.GONE);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    holder.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(UILApplication.getAppFeatures().isEnable_grid_prodcut_click()){
                            mRecyclerListner.OnClickItem(v, position);
                            }
                        }
                    });
                    // With showGridImage the image is always requested; the image grid feature
                    // only decides whether the view is visible.
                    if (ClientConfig.showGridImage) {
                        if (UILApplication.getAppFeatures().isShow_image_grid_page()) {
                            holder.imageView.setVisibility(View.VISIBLE);
                        } else {
                            holder.imageView.setVisibility(View.GONE);
                        }
                        // The listeners drive the progress bar: shown at 0 when loading starts,
                        // hidden on failure or completion. Progress is 100 times current over
                        // total, rounded, so 512 of 2048 bytes gives 25.
                        imageLoader.displayImage(p.getImageURL(), holder.imageView, options, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                holder.progressBar.setProgress(0);
                                holder.progressBar.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                holder.progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                holder.progressBar.setVisibility(View.GONE);
                            }
                        }, new ImageLoadingProgressListener() {
                            @Override
                            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                                holder.progressBar.setProgress(Math.round(100.0f * current / total));
                            }
                        });
                    } else {
                        holder.imageView.setVisibility(View.GONE);
                    }
                    // With RCP or PWT preferred the main price views are hidden, since row 8 of
                    // the additional grid shows the price.
                    if (AppProperty.PriceToShow.equalsIgnoreCase("RCP") || AppProperty.PriceToShow.equalsIgnoreCase("PWT")) {
                        holder.tvPrice.setVisibility(View.GONE);
                        holder.txtPrice.setVisibility(View.GONE);
                        holder.priceLyt.setVisibility(View.GONE);
                    }
                    // The base price for rebate and discount is taken from the price text when
                    // that is digits only after the currency symbol is removed, and otherwise from
                    // the product's price to show. Example: a text reduced to 120 is used as it
                    // is, while 120.50 fails the match because of the dot and the raw value is
                    // used instead; an empty result becomes 0.
                    String price_details = "";
                    String mrp_text = Util.removeCurrencySymbol(holder.tvPrice.getText().toString().trim());
                    if (mrp_text.matches("[0-9]+")) {
                        price_details = Util.removeCurrencySymbol(holder.tvPrice.getText().toString().trim());
                    } else {
                        price_details = p.getPriceToShow();
                    }
                    if (price_details.isEmpty()) {
                        price_details = "0";
                    }
                    // A Multiple price leaves the base at 0, and any other text that does not
                    // parse is logged and also gives 0. With tax applied and GST deduction on, GST
                    // is first taken out of the price by CommonUtils.
                    double price = 0.0;
                    try {
                        if (!price_details.equalsIgnoreCase("Multiple")) {
                            if (ClientConfig.applyTax && AppProperty.DEDUCT_GST_WHILE_CREATING_ORDER) {
                                price = CommonUtils.deductGSTOnPriceDiscount(Double.parseDouble(price_details), p.getGST());
                            } else {
                                price = Double.parseDouble(price_details);
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // The rebate and discount rows are hidden up front so a recycled holder shows
                    // them only when this product has them.
                    holder.mRebateLyt.setVisibility(View.GONE);
                    holder.discountLyt.setVisibility(View.GONE);
                    holder.discountPriceLyt.setVisibility(View.GONE);
                    double rebate = 0.0;
                    // The rebate comes from the first ProductData entry. A value with % is a share
                    // of the base price; otherwise it is a fixed amount passed through
                    // Util.formater and parsed back. Example: base 200 with 10% gives 20 and a
                    // shown price of 180; a fixed 250 on the same base gives -50, shown as 0.
                    if (Constants.productData.get(p.getProductId()) != null && (!Constants.productData.get(p.getProductId()).get(0).getRebate().isEmpty())) {
                        String reb = Constants.productData.get(p.getProductId()).get(0).getRebate().replace("%", "");
                        if (!reb.trim().isEmpty() && Double.parseDouble(reb) > 0) {
                            if (Constants.productData.get(p.getProductId()) != null && (!price_details.isEmpty()) && (!price_details.contains("More"))) {
                                if (Constants.productData.get(p.getProductId()).get(0).getRebate().contains("%")) {
                                    String rebateStr = Constants.productData.get(p.getProductId()).get(0).getRebate();
                                    holder.mRebateTv.setText(rebateStr);
                                    rebateStr = rebateStr.replace("%", "");
                                    rebate = (price * Double.parseDouble(rebateStr)) / 100;
                                } else {
                                    rebate = Double.parseDouble(Util.formater.format(Double.parseDouble(Constants.productData.get(p.getProductId()).get(0).getRebate())));
                                    holder.mRebateTv.setText(String.format("%s%s", Util.addCurrencySymbol(), rebate));
                                }
                                double rebatePrice = price - rebate;
                                holder.mRebateLyt.setVisibility(View.VISIBLE);
                                holder.price_multi_lyt8_additional.setVisibility(View.GONE);
                                rebatePrice = rebatePrice < 0 ? 0 : rebatePrice;
                                holder.discountPriceLyt.setVisibility(View.VISIBLE);
                                holder.discountPriceTv.setText(String.format("%s%s", Util.addCurrencySymbol(), Util.formater.format(rebatePrice)));
                            }
                            // The rebate row is shown for any positive rebate, even when the base
                            // text contains More and no rebate amount was worked out.
                            holder.mRebateLyt.setVisibility(View.VISIBLE);
                        } else {
                            holder.mRebateLyt.setVisibility(View.GONE);
                        }
                    }
                    // The discount applies to the price left after the rebate. Example: base 200,
                    // rebate 20 and discount 5% give 9, so the sale price is 171; with tax applied
                    // and GST deduction on, a GST of 18% is added back, giving 171 + 30.78 =
                    // 201.78.
                    double discount = 0.0;
                    if (Constants.productData.get(p.getProductId()) != null && (!Constants.productData.get(p.getProductId()).get(0).getDiscount().isEmpty())) {
                        String disc = Constants.productData.get(p.getProductId()).get(0).getDiscount().replace("%", "");
                        if (!disc.trim().isEmpty() && Double.parseDouble(disc) > 0) {
                            if (Constants.productData.get(p.getProductId()) != null && (!price_details.isEmpty()) && (!price_details.contains("More"))) {
                                if (Constants.productData.get(p.getProductId()).get(0).getDiscount().contains("%")) {
                                    String discountStr = Constants.productData.get(p.getProductId()).get(0).getDiscount();
                                    holder.discountTv.setText(discountStr);
                                    discountStr = discountStr.replace("%", "");
                                    discount = (price - rebate) * Double.parseDouble(discountStr) / 100;
                                } else {
                                    discount = Double.parseDouble(Util.formater.format(Double.parseDouble(Constants.productData.get(p.getProductId()).get(0).getDiscount())));
                                    holder.discountTv.setText(String.format("%s%s", Util.addCurrencySymbol(), discount));
                                }
                                double discountPrice=0;
                                // On this path the product's GST must be a number, with or without
                                // a % sign, for the parse to succeed.
                                if (ClientConfig.applyTax && AppProperty.DEDUCT_GST_WHILE_CREATING_ORDER) {
                                    discountPrice = price - rebate - discount;
                                    discountPrice = discountPrice + (Double.parseDouble(p.getGST().replace("%", "")) * discountPrice) / 100;
                                } else {
                                    discountPrice = price - rebate - discount;
                                }
                                // A negative result is shown as 0, so a fixed discount larger than
                                // the price never shows a negative sale price.
                                discountPrice = discountPrice < 0 ? 0 : discountPrice;
                                holder.discountLyt.setVisibility(View.VISIBLE);
                                holder.discountPriceLyt.setVisibility(View.VISIBLE);
                                holder.price_multi_lyt8_additional.setVisibility(View.GONE);
                                holder.discountPriceTv.setText(String.format("%s%s", Util.addCurrencySymbol(), Util.formater.format(discountPrice)));
                            }
                        } else {
                            holder.discountLyt.setVisibility(View.GONE);
                            holder.discountPriceLyt.setVisibility(View.GONE);
                        }
                    }

                    // The parent of both rows is hidden only when neither a rebate nor a discount
                    // was worked out.
                    if ((discount == 0) && (rebate == 0)) {
                        holder.mRebate_Parent_Lyt.setVisibility(View.GONE);
                    } else {
                        holder.mRebate_Parent_Lyt.setVisibility(View.VISIBLE);
                    }

                    break;
                }
                // Layout 2 shows name, item code or colour, price with MRP, stock state and cart
                // controls, with the price struck through in red when a rebate or discount
                // applies.
                case 2: {
                    ViewHolder2 holder1 = (ViewHolder2) holder2;
                    // Quick cart controls show only with the show_product_quick_cart feature, and
                    // a nonzero store option then hides them regardless.
                    if (Util.hasFeature(UILApplication.getAppContext().getString(R.string.show_product_quick_cart))) {
                        holder1.singleSizeLayout.setVisibility(View.VISIBLE);
                    }else{
                        holder1.singleSizeLayout.setVisibility(View.GONE);
                    }
                    if(mStoreOption != 0){
                        holder1.singleSizeLayout.setVisibility(View.GONE);
                    }
                    if (!product.isSelected()) {
                        holder1.checkbox.setVisibility(View.GONE);
                    } else {
                        holder1.checkbox.setVisibility(View.VISIBLE);
                    }
                    holder1.itemcodeTv.setText(product.getItemCode());
                    //Arham changes
                    if (ClientConfig.merchantPath.equalsIgnoreCase("ARHAM")) {
                        // For the merchant path that adds a buyer watermark, the item code row is
                        // shown and the name row hidden.
                        holder1.watermark.setVisibility(View.VISIBLE);
                        holder1.itemcodeLyt.setVisibility(View.VISIBLE);
                        holder1.nameLyt.setVisibility(View.GONE);
                        try {
                            if (AppProperty.buyerName != null && !AppProperty.buyerName.equalsIgnoreCase("")) {
                                holder1.watermark.setText(AppProperty.buyerName);
                            } else if (AppProperty.buyercompanyName != null && !AppProperty.buyercompanyName.equalsIgnoreCase("")) {
                                holder1.watermark.setText(AppProperty.buyercompanyName);
                            } else if (AppProperty.buyerphone != null && !AppProperty.buyerphone.equalsIgnoreCase("")) {
                                holder1.watermark.setText(AppProperty.buyerphone);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (ClientConfig.merchantPath.equalsIgnoreCase("HARAAUTOSPARES")) {
                        holder1.watermark.setVisibility(View.VISIBLE);
                        holder1.watermark.bringToFront();
                        try {
                            holder1.watermark.setText(R.string.watermark_text);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (Util.hasFeatureShow(UILApplication.getAppContext().getString(R.string.show_customization))) {
                        AdditionalDetails additionalDetails = new Gson().fromJson(product.getAdditionalDetails(), AdditionalDetails.class);
                        if (additionalDetails != null && (additionalDetails.getPe_customizable().equalsIgnoreCase("true"))) {
                            holder1.isCustomizeIv.setVisibility(View.GONE);
                        } else {
                            holder1.isCustomizeIv.setVisibility(View.GONE);
                        }
                    }
                    // Titles are only ever made visible here; when the feature is off they keep
                    // whatever the layout or an earlier bind gave them.
                    if (Util.hasFeatureShow(UILApplication.getAppContext().getString(R.string.show_grid_title))) {
                        holder1.colorTitle.setVisibility(View.VISIBLE);
                        holder1.itemcodeTitle.setVisibility(View.VISIBLE);
                        holder1.mNameTitle.setVisibility(View.VISIBLE);
                        holder1.mPriceTitle.setVisibility(View.VISIBLE);
                    }
                    // As in layout 1, selectedProductId must be set before the cart checks further
                    // down read it.
                    selectedProductId = product.getProductId();
                    addAll = Constants.productData.get(selectedProductId) == null || Constants.productData.get(selectedProductId).size() <= 1;

                    // An exception in this block is logged, and the price, MRP and out-of-stock
                    // views are then cleared.
                    try {
                        holder1.mNameTv.setText(product.getName());
                        String colors = product.getAvlColors();

                        if (colors != null) {
                            if (ClientConfig.merchantPath.equalsIgnoreCase("SALVADOR")) {
                                holder1.itemcodeLyt.setVisibility(View.GONE);
                                holder1.colorLyt.setVisibility(View.VISIBLE);
                                colors = colors.trim().replaceAll(" ", "").trim().replaceAll("\\|", "");
                                if (colors.trim().isEmpty()) {
                                    holder1.colorLyt.setVisibility(View.GONE);
                                } else {
                                    holder1.colorLyt.setVisibility(View.VISIBLE);
                                    holder1.colorTv.setText(colors);
                                }
                            } else {
                                holder1.colorLyt.setVisibility(View.GONE);
                            }
                        } else {
                            holder1.colorLyt.setVisibility(View.GONE);
                        }

                        String more_multi_str = UILApplication.getAppContext().getString(R.string.more_multi_price);
                        // For a Multiple price the size data comes from the first ProductData
                        // entry and the MRP is shown with a More suffix.
                        if (product.getPriceToShow().equalsIgnoreCase("Multiple")) {
                            String sizeUnitValue = Constants.productData.get(product.getProductId()).get(0).getSizeUnitValue().trim();
                            String sizeUnit = Constants.productData.get(product.getProductId()).get(0).getSizeUnit();
                            if (UILApplication.getAppFeatures().isShow_ordering_unit_in_grid()) {
                                if (!sizeUnit.trim().isEmpty()) {
                                    sizeUnit = String.format(" / %s", sizeUnit);
                                }
                            }
                            // With prices hidden both the price and MRP layouts are hidden.
                            if (!AppProperty.showPrice) {
                                holder1.mPriceTv.setText(Util.showSizeUnitWithPrice(product.getProductId(), "", sizeUnitValue, sizeUnit, true));
                                holder1.mPriceMrp.setText("");
                                holder1.mPriceLayout.setVisibility(View.GONE);
                                holder1.mMrpLayout.setVisibility(View.GONE);
                            } else if (!String.valueOf(Constants.productData.get(product.getProductId()).get(0).getPrice1()).trim().equals("") && !String.valueOf(Constants.productData.get(product.getProductId()).get(0).getPrice1()).trim().equals("0.0") && !String.valueOf(Constants.productData.get(product.getProductId()).get(0).getPrice1()).trim().equals("0")) {
                                holder1.mPriceLayout.setVisibility(View.VISIBLE);
                                holder1.mPriceTv.setText(Util.showSizeUnitWithPrice(product.getProductId(), String.valueOf((Constants.productData.get(product.getProductId()).get(0).getPrice1())).trim(), sizeUnitValue, sizeUnit, true));
                                setMrpPrice(product, holder1.mMrpLayout, holder1.mPriceMrp, true);
                            } else {
                                holder1.mPriceTv.setText(Util.showSizeUnitWithPrice(product.getProductId(), "", sizeUnitValue, sizeUnit, true));
                                holder1.mPriceLayout.setVisibility(View.VISIBLE);
                                setMrpPrice(product, holder1.mMrpLayout, holder1.mPriceMrp, true);
                            }
                        } else {
                            // Stock is read only when the stock module is on; zero or negative
                            // stock shows the out-of-stock label unless the store option is
                            // nonzero. Example: stock 0 with store option 0 shows the label, stock
                            // 0 with store option 1 hides it.
                            double stockValue = 0;
                            if (ClientConfig.enablestockModule) {
                                stockValue = Constants.productData.get(product.getProductId()).get(0).getAvailableStock();
                                if (UILApplication.getAppFeatures().isShow_stock_thumbnail()) {
                                    setStockTextColor(stockValue, holder1.moreInfo);
                                    setAddTextColor(stockValue, holder1.mAddButtonDirectSingle);
                                    setAddMultiTextColor(stockValue, holder1.multi);
                                    setAddImageColor(stockValue, holder1.add);
                                    setRemoveImageColor(stockValue, holder1.sub);
                                    setAddRemoveLayoutBorderColor(stockValue, holder1.mChangeQuantityLyt);
                                }
                                if (stockValue <= 0) {
                                    holder1.mOutOffStockTv.setText(UILApplication.getAppContext().getString(R.string.out_of_stock));
                                    if (mStoreOption != 0) {
                                        holder1.mOutOffStockTv.setVisibility(View.GONE);
                                    } else {
                                        holder1.mOutOffStockTv.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    holder1.mOutOffStockTv.setVisibility(View.GONE);
                                }

                            } else {
                                holder1.mOutOffStockTv.setVisibility(View.GONE);
                            }
                            if (!AppProperty.showPrice) {
                                holder1.mPriceTv.setText("");
                                holder1.mPriceMrp.setText("");
                                holder1.mPriceLayout.setVisibility(View.GONE);
                            } else {
                                // The price text uses the product's available sizes as the size
                                // part and the first entry's unit, and the MRP is shown without
                                // the More suffix.
                                String packQty = product.getAvlSizes();
                                String price = product.getPriceToShow().trim();
                                String sizeUnit = Constants.productData.get(product.getProductId()).get(0).getSizeUnit();
                                if (UILApplication.getAppFeatures().isShow_ordering_unit_in_grid()) {
                                    if (!sizeUnit.trim().isEmpty()) {
                                        sizeUnit = String.format(" / %s", sizeUnit);
                                    }
                                }
                                if (!price.equals("") && !price.equals("0") && !price.equals("0.0") && !price.equals("0.00")) {
                                    holder1.mPriceLayout.setVisibility(View.VISIBLE);
                                    holder1.mPriceTv.setText(Util.showSizeUnitWithPrice(product.getProductId(), product.getPriceToShow(), packQty, sizeUnit, false));
                                    setMrpPrice(product, holder1.mMrpLayout, holder1.mPriceMrp, false);

                                } else {
                                    holder1.mPriceTv.setText("");
                                    holder1.mPriceLayout.setVisibility(View.GONE);
                                }
                            }


                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        holder1.mPriceTv.setText("");
                        holder1.mPriceLayout.setVisibility(View.GONE);
                        holder1.mMrpLayout.setVisibility(View.GONE);
                        holder1.mOutOffStockTv.setVisibility(View.GONE);
                    }
                    holder1.edtQty.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mRecyclerListner.OnClickItem(v, position);
                        }
                    });
                    holder1.mQuantitySwitcher.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mRecyclerListner.OnClickItem(v, position);
                        }
                    });
                    holder1.mAddButtonDirectSingle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mRecyclerListner.OnClickItem(v, position);
                        }
                    });
                    // Same cart control rules as layout 1, except that a Multiple price hides only
                    // the change-quantity layout here.
                    if (ClientConfig.createQuoteStockRequest) {
                        holder1.multi.setVisibility(View.GONE);
                        holder1.add.setVisibility(View.GONE);
                        holder1.edtQty.setVisibility(View.GONE);
                        holder1.sub.setVisibility(View.GONE);
                        if (AppProperty.orderedCart.get(selectedProductId) != null) {
                            holder1.addStock.setVisibility(View.GONE);
                            holder1.removeStock.setVisibility(View.VISIBLE);
                        } else {
                            holder1.addStock.setVisibility(View.VISIBLE);
                            holder1.removeStock.setVisibility(View.GONE);
                        }

                    } else {
                        holder1.addStock.setVisibility(View.GONE);
                        holder1.removeStock.setVisibility(View.GONE);
                        if (addAll) {
                            holder1.multi.setVisibility(View.GONE);
                            holder1.add.setVisibility(View.VISIBLE);
                            holder1.edtQty.setVisibility(View.VISIBLE);
                            holder1.sub.setVisibility(View.VISIBLE);
                            if (!product.getPriceToShow().equalsIgnoreCase("Multiple")) {
                                if (AppProperty.orderedCart.get(product.getProductId()) != null && AppProperty.orderedCart.get(product.getProductId()).getCarts() != null) {
                                    holder1.mAddButtonDirectSingle.setVisibility(View.GONE);
                                    holder1.mChangeQuantityLyt.setVisibility(View.VISIBLE);
                                } else {
                                    holder1.mAddButtonDirectSingle.setVisibility(View.VISIBLE);
                                    holder1.mChangeQuantityLyt.setVisibility(View.GONE);
                                }
                            } else {
                                holder1.mChangeQuantityLyt.setVisibility(View.GONE);
                            }
                        } else {
                            holder1.multi.setVisibility(View.VISIBLE);
                            holder1.add.setVisibility(View.GONE);
                            holder1.edtQty.setVisibility(View.GONE);
                            holder1.sub.setVisibility(View.GONE);
                            holder1.mChangeQuantityLyt.setVisibility(View.GONE);
                        }
                    }
                    // The quantity comes from the first Cart of the product's ordered-cart entry,
                    // with 0 when there is no entry or reading it fails.
                    try{
                        if (AppProperty.orderedCart.get(selectedProductId) != null) {
                            holder1.edtQty.setText(((Cart) AppProperty.orderedCart.get(selectedProductId).getCarts().get(0)).getCartTotQty());
                            holder1.mQuantitySwitcher.setText(((Cart) AppProperty.orderedCart.get(selectedProductId).getCarts().get(0)).getCartTotQty());
                        }else{
                            holder1.edtQty.setText("0");
                            holder1.mQuantitySwitcher.setText("0");
                        }
                        if (AppProperty.orderedCart.get(selectedProductId) != null) {
                            holder1.edtQty.setText(((Cart) AppProperty.orderedCart.get(selectedProductId).getCarts().get(0)).getCartTotQty());
                            holder1.mQuantitySwitcher.setText(((Cart) AppProperty.orderedCart.get(selectedProductId).getCarts().get(0)).getCartTotQty());
                        }else {
                            holder1.mQuantitySwitcher.setText("0");
                            holder1.edtQty.setText("0");}
                    }catch (Exception e){
                        holder1.edtQty.setText("0");
                        holder1.mQuantitySwitcher.setText("0");
                    }

                    // In this layout add-stock only records the product ID in the adapter field.
                    holder1.addStock.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectedProductId = product.getProductId();
                        }
                    });
                    // Remove-stock works as in layout 1: the first query cart item with this ID is
                    // removed together with its ordered-cart entry, and in point-of-sale mode the
                    // restaurant cart entry at the same index.
                    holder1.removeStock.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectedProductId = product.getProductId();
                            for (int i = 0; i < QueryCartFragment.itemData.size(); i++) {
                                if (QueryCartFragment.itemData.get(i).getItemId() == selectedProductId) {
                                    AppProperty.orderedCart.remove(selectedProductId);
                                    QueryCartFragment.itemData.remove(i);
                                    //  REMOVE FROM RESTAURANT CART
                                    if (Util.hasFeatureShow(UILApplication.getAppContext().getString(R.string.is_pos))) {
                                        AppProperty.nextaurantCartData.remove(i);
                                    }
                                    if (MainActivity.mainActivity != null) {
                                        MainActivity.mainActivity.refreshMenu();
                                    }
                                    mWs.displayMessage(null, "Item Removed", 2);
                                    break;
                                }
                            }
                        }
                    });
                    holder1.multi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mRecyclerListner.OnClickItem(v, position);
                        }
                    });
                    holder1.sub.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mRecyclerListner.OnClickItem(v, position);
                        }
                    });
                    holder1.add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mRecyclerListner.OnClickItem(v, position);
                        }
                    });
                    holder1.moreInfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mRecyclerListner.OnClickItem(v, position);
                        }
                    });
                    holder1.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(UILApplication.getAppFeatures().isEnable_grid_prodcut_click()){
                            mRecyclerListner.OnClickItem(v, position);
                            }
                        }
                    });
                    // Here the image view is always visible when grid images are on; progress
                    // handling matches layout 1.
                    if (ClientConfig.showGridImage) {
                        holder1.imageView.setVisibility(View.VISIBLE);
                        imageLoader.displayImage(product.getImageURL(), holder1.imageView, options, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                holder1.progressBar.setProgress(0);
                                holder1.progressBar.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                holder1.progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                holder1.progressBar.setVisibility(View.GONE);
                            }
                        }, new ImageLoadingProgressListener() {
                            @Override
                            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                                holder1.progressBar.setProgress(Math.round(100.0f * current / total));
                            }
                        });
                    } else {
                        holder1.imageView.setVisibility(View.GONE);
                    }
                    // The base price is derived from the price text as in layout 1; when that text
                    // is not digits only after removing the currency symbol, the product's raw
                    // price to show is used.
                    String price_details = "";
                    String mrp_text = Util.removeCurrencySymbol(holder1.mPriceTv.getText().toString().trim());
                    if (mrp_text.matches("[0-9]+")) {
                        price_details = Util.removeCurrencySymbol(holder1.mPriceTv.getText().toString().trim());
                    } else {
                        price_details = product.getPriceToShow();
                    }
                    if (price_details.isEmpty()) {
                        price_details = "0";
                    }
                    double price = 0.0;
                    try {
                        if (!price_details.equalsIgnoreCase("Multiple")) {
                            if (ClientConfig.applyTax && AppProperty.DEDUCT_GST_WHILE_CREATING_ORDER) {
                                price = CommonUtils.deductGSTOnPriceDiscount(Double.parseDouble(price_details), product.getGST());
                            } else {
                                price = Double.parseDouble(price_details);
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // A rebate alone puts the reduced price in the discount view, worked out as in
                    // layout 1.
                    double rebate=0.0;
                    if (Constants.productData.get(product.getProductId()) != null && (!Constants.productData.get(product.getProductId()).get(0).getRebate().isEmpty())){
                         String reb = Constants.productData.get(product.getProductId()).get(0).getRebate().replace("%", "");
                        if (!reb.trim().isEmpty() && Double.parseDouble(reb) > 0) {
                            if (Constants.productData.get(product.getProductId()) != null && (!price_details.isEmpty()) && (!price_details.contains("More"))) {
                                if (Constants.productData.get(product.getProductId()).get(0).getRebate().contains("%")) {
                                    String rebateStr = Constants.productData.get(product.getProductId()).get(0).getRebate().replace("%", "");
                                    rebate = (price * Double.parseDouble(rebateStr)) / 100;
                                } else {
                                    rebate = Double.parseDouble(Util.formater.format(Double.parseDouble(Constants.productData.get(product.getProductId()).get(0).getRebate())));
                                }
                                double rebatePrice = price - rebate;
                                rebatePrice = rebatePrice < 0 ? 0 : rebatePrice;
                                holder1.mPriceTvDiscount.setVisibility(View.VISIBLE);
                                holder1.mPriceTvDiscount.setText(String.format("%s%s", Util.addCurrencySymbol(), Util.formater.format(rebatePrice)));
                            }
                        }
                    }
                    // A discount overwrites that same view with the price after both rebate and
                    // discount, so only the final price is shown there.
                    double discount=0.0;
                    if (Constants.productData.get(product.getProductId()) != null && (!Constants.productData.get(product.getProductId()).get(0).getDiscount().isEmpty())){
                        String disc = Constants.productData.get(product.getProductId()).get(0).getDiscount().replace("%", "");
                        if (!disc.trim().isEmpty() && Double.parseDouble(disc) > 0) {
                            if (Constants.productData.get(product.getProductId()) != null && (!price_details.isEmpty()) && (!price_details.contains("More"))) {
                                if (Constants.productData.get(product.getProductId()).get(0).getDiscount().contains("%")) {
                                    String discountStr = Constants.productData.get(product.getProductId()).get(0).getDiscount().replace("%", "");
                                    discount = (price - rebate) * Double.parseDouble(discountStr) / 100;
                                } else {
                                    discount = Double.parseDouble(Util.formater.format(Double.parseDouble(Constants.productData.get(product.getProductId()).get(0).getDiscount())));
                                }
                                double discountPrice = 0;
                                if (ClientConfig.applyTax && AppProperty.DEDUCT_GST_WHILE_CREATING_ORDER) {
                                    discountPrice = price - rebate - discount;
                                    discountPrice = discountPrice + (Double.parseDouble(product.getGST().replace("%", "")) * discountPrice) / 100;
                                } else {
                                    discountPrice = price - rebate - discount;
                                }
                                discountPrice = discountPrice < 0 ? 0 : discountPrice;
                                holder1.mPriceTvDiscount.setText(String.format("%s%s", Util.addCurrencySymbol(), Util.formater.format(discountPrice)));
                            }
                        } else {
                            holder1.mPriceTvDiscount.setVisibility(View.GONE);
                        }
                    }
                    // Without any reduction the price is black and any strike-through left from a
                    // recycled row is removed; with one, the original price turns red and is
                    // struck through beside the reduced price.
                    if((rebate==0)&&(discount==0)){
                        holder1.mPriceTvDiscount.setVisibility(View.GONE);
                        holder1.mPriceTv.setTextColor(Color.BLACK);
                        if ((holder1.mPriceTv.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) > 0) {
                            //Its  striked through.
                            holder1.mPriceTv.setPaintFlags(holder1.mPriceTv.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                        }
                    }else {
                        holder1.mPriceTvDiscount.setVisibility(View.VISIBLE);
                        holder1.mPriceTv.setTextColor(Color.RED);
                        holder1.mPriceTv.setPaintFlags(holder1.mPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                    }
                    break;
                }
                // Layout 3 is an image tile with name, item code, price and optional pick and add
                // buttons.
                case 3: {
                    ViewHolder3 holder3 = (ViewHolder3) holder2;
                    // The checkbox follows the selected flag, as in the other layouts.
                    if (!product.isSelected()) {
                        holder3.checkbox.setVisibility(View.GONE);
                    } else {
                        holder3.checkbox.setVisibility(View.VISIBLE);

                    }
                    if (Util.hasFeatureShow(UILApplication.getAppContext().getString(R.string.show_customization))) {
                        AdditionalDetails additionalDetails = new Gson().fromJson(product.getAdditionalDetails(), AdditionalDetails.class);
                        if (additionalDetails != null && (additionalDetails.getPe_customizable().equalsIgnoreCase("true"))) {
                            holder3.isCustomizeIv.setVisibility(View.GONE);
                        } else {
                            holder3.isCustomizeIv.setVisibility(View.GONE);
                        }
                    }
                    if (Util.hasFeatureShow(UILApplication.getAppContext().getString(R.string.show_grid_title))) {
                        holder3.color_title.setVisibility(View.VISIBLE);
                        holder3.dnoText.setVisibility(View.VISIBLE);
                        holder3.name_title.setVisibility(View.VISIBLE);
                        holder3.priceTitle.setVisibility(View.VISIBLE);
                    }
                    holder3.imageWishlist.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });

                    // Info and image taps are forwarded only while enable_grid_prodcut_click is
                    // on.
                    holder3.infoLyt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(UILApplication.getAppFeatures().isEnable_grid_prodcut_click()){
                            mRecyclerListner.OnClickItem(v, position);
                            }
                        }
                    });
                    holder3.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(UILApplication.getAppFeatures().isEnable_grid_prodcut_click()){
                            mRecyclerListner.OnClickItem(v, position);
                            }
                        }
                    });
                    // Without quick pick the button row is hidden.
                    if (!AppProperty.showQuickPick) {
                        holder3.buttonLay.setVisibility(View.GONE);
                    }
                    // For the merchant path that adds a buyer watermark, the watermark takes the
                    // place of the name.
                    if (ClientConfig.merchantPath.equalsIgnoreCase("ARHAM")) {
                        holder3.watermark.setVisibility(View.VISIBLE);
                        holder3.name.setVisibility(View.GONE);
                        try {
                            if (AppProperty.buyerName != null && !AppProperty.buyerName.equalsIgnoreCase("")) {
                                holder3.watermark.setText(AppProperty.buyerName);
                            } else if (AppProperty.buyercompanyName != null && !AppProperty.buyercompanyName.equalsIgnoreCase("")) {
                                holder3.watermark.setText(AppProperty.buyercompanyName);
                            } else if (AppProperty.buyerphone != null && !AppProperty.buyerphone.equalsIgnoreCase("")) {
                                holder3.watermark.setText(AppProperty.buyerphone);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (ClientConfig.merchantPath.equalsIgnoreCase("HARAAUTOSPARES")) {
                        holder3.watermark.setVisibility(View.VISIBLE);
                        holder3.watermark.bringToFront();
                        try {
                            holder3.watermark.setText(R.string.watermark_text);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Colour handling matches layout 1; the merchant path that shows colours hides
                    // the item code views here.
                    String colors = product.getAvlColors();
                    if (colors != null) {
                        if (ClientConfig.merchantPath.equalsIgnoreCase("SALVADOR")) {
                            holder3.dno.setVisibility(View.GONE);
                            holder3.dnoText.setVisibility(View.GONE);
                            holder3.color_layout.setVisibility(View.VISIBLE);
                            colors = colors.trim().replaceAll(" ", "").trim().replaceAll("\\|", "");
                            if (colors.trim().isEmpty()) {
                                holder3.color_layout.setVisibility(View.GONE);
                            } else {
                                holder3.colorTv.setText(colors);
                                holder3.color_layout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            holder3.color_layout.setVisibility(View.GONE);
                        }
                    } else {
                        holder3.color_layout.setVisibility(View.GONE);
                    }
                    if (ClientConfig.showExclusiveImage) {
                        if (product.getScope().equalsIgnoreCase("Private")) { //IsExclusive
                            holder3.newBadge.setVisibility(View.VISIBLE);
                        } else {
                            holder3.newBadge.setVisibility(View.GONE);
                        }
                    } else {
                        holder3.newBadge.setVisibility(View.GONE);
                    }
                    // The touch listeners swap the background and text colours while a button is
                    // pressed and swap them back on release. Returning false leaves the event
                    // unconsumed, so the click listeners below still fire.
                    holder3.add.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                //here do your desired job when button is in the pressed state
                                holder3.add.setBackgroundColor(UILApplication.getAppContext().getResources().getColor(R.color.button_background));
                                holder3.add.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(),R.color.button_text));
                            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                //Here do something when the button is up(not in pressed state)
                                holder3.add.setBackgroundColor(UILApplication.getAppContext().getResources().getColor(R.color.button_text));
                                holder3.add.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(),R.color.button_background));
                            }
                            return false;
                        }
                    });
                    holder3.pick.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                //here do your desired job when button is in the pressed state
                                holder3.pick.setBackgroundColor(UILApplication.getAppContext().getResources().getColor(R.color.button_background));
                                holder3.pick.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(),R.color.button_text));
                            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                //Here do something when the button is up(not in pressed state)
                                holder3.pick.setBackgroundColor(UILApplication.getAppContext().getResources().getColor(R.color.button_text));
                                holder3.pick.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(),R.color.button_background));
                            }
                            return false;
                        }
                    });
                    // Pick and add taps are always forwarded, with no feature check.
                    holder3.pick.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mRecyclerListner.OnClickItem(v, position);
                        }
                    });
                    holder3.add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mRecyclerListner.OnClickItem(v, position);
                        }
                    });
                    try {
                        holder3.name.setText(product.getName());
                        String more_multi_str = UILApplication.getAppContext().getString(R.string.more_multi_price);
                        // Price text follows the same Multiple and single-price rules as layout 1,
                        // writing an empty title when no price is shown.
                        if (product.getPriceToShow().equalsIgnoreCase("Multiple")) {
                            String sizeUnitValue = Constants.productData.get(product.getProductId()).get(0).getSizeUnitValue().trim();
                            String sizeUnit = Constants.productData.get(product.getProductId()).get(0).getSizeUnit();
                            if (UILApplication.getAppFeatures().isShow_ordering_unit_in_grid()) {
                                if (!sizeUnit.trim().isEmpty()) {
                                    sizeUnit = String.format(" / %s", sizeUnit);
                                }
                            }
                            if (!AppProperty.showPrice) {
                                holder3.priceTitle.setText("");
                                holder3.price.setText("");
                                holder3.discount_price.setText("");
                            } else if (!String.valueOf(Constants.productData.get(product.getProductId()).get(0).getPrice1()).trim().equals("") && !String.valueOf(Constants.productData.get(product.getProductId()).get(0).getPrice1()).trim().equals("0.0") && !String.valueOf(Constants.productData.get(product.getProductId()).get(0).getPrice1()).trim().equals("0")) {
                                holder3.priceTitle.setText(UILApplication.getAppContext().getString(R.string.price));
                                holder3.price.setText(Util.showSizeUnitWithPrice(product.getProductId(), String.valueOf((Constants.productData.get(product.getProductId()).get(0).getPrice1())).trim(), sizeUnitValue, sizeUnit, true));
                            } else {
                                holder3.priceTitle.setText("");
                                holder3.price.setText(Util.showSizeUnitWithPrice(product.getProductId(), "", sizeUnitValue, sizeUnit, true));
                            }
                        } else {
                            String sizeUnitValue = product.getAvlSizes();
                            String sizeUnit = Constants.productData.get(product.getProductId()).get(0).getSizeUnit();
                            if (UILApplication.getAppFeatures().isShow_ordering_unit_in_grid()) {
                                if (!sizeUnit.trim().isEmpty()) {
                                    sizeUnit = String.format(" / %s", sizeUnit);
                                }
                            }
                            if (!AppProperty.showPrice) {
                                holder3.priceTitle.setText("");
                                holder3.price.setText("");
                                holder3.discount_price.setText("");
                            } else {
                                String price = product.getPriceToShow().trim();
                                if (!price.equals("") && !price.equals("0") && !price.equals("0.0") && !price.equals("0.00")) {
                                    holder3.priceTitle.setText(UILApplication.getAppContext().getString(R.string.price));
                                    holder3.price.setText(Util.showSizeUnitWithPrice(product.getProductId(), product.getPriceToShow(), sizeUnitValue, sizeUnit, false));
                                } else {
                                    holder3.priceTitle.setText("");
                                    holder3.price.setText("");
                                }
                            }
                        }
                        // An empty or missing item code hides both item code views.
                        if (product.getItemCode() == null || product.getItemCode().isEmpty()) {
                            holder3.dnoText.setVisibility(View.GONE);
                            holder3.dno.setVisibility(View.GONE);
                        } else {
                            holder3.dno.setText(product.getItemCode());
                        }
                    } catch (Exception e) {
                        // Any failure in this block blanks the price title, price and item code.
                        e.printStackTrace();
                        holder3.priceTitle.setText("");
                        holder3.price.setText("");
                        holder3.dno.setText("");

                    }
                    holder3.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(UILApplication.getAppFeatures().isEnable_grid_prodcut_click()){
                            mRecyclerListner.OnClickItem(v, position);
                            }
                        }
                    });
                    // Image loading matches layout 2.
                    if (ClientConfig.showGridImage) {
                        holder3.imageView.setVisibility(View.VISIBLE);
                        imageLoader.displayImage(product.getImageURL(), holder3.imageView, options, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                holder3.progressBar.setProgress(0);
                                holder3.progressBar.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                holder3.progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                holder3.progressBar.setVisibility(View.GONE);
                            }
                        }, new ImageLoadingProgressListener() {
                            @Override
                            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                                holder3.progressBar.setProgress(Math.round(100.0f * current / total));
                            }
                        });
                    } else {
                        holder3.imageView.setVisibility(View.GONE);
                    }
                    // The base price, rebate, discount and strike-through steps repeat those of
                    // layout 2 against this layout's price view.
                    String price_details = "";
                    String mrp_text = Util.removeCurrencySymbol(holder3.price.getText().toString().trim());
                    if (mrp_text.matches("[0-9]+")) {
                        price_details = Util.removeCurrencySymbol(holder3.price.getText().toString().trim());
                    } else {
                        price_details = product.getPriceToShow();
                    }
                    if (price_details.isEmpty()) {
                        price_details = "0";
                    }
                    double price = 0.0;
                    try {
                        if (!price_details.equalsIgnoreCase("Multiple")) {
                            if (ClientConfig.applyTax && AppProperty.DEDUCT_GST_WHILE_CREATING_ORDER) {
                                price = CommonUtils.deductGSTOnPriceDiscount(Double.parseDouble(price_details), product.getGST());
                            } else {
                                price = Double.parseDouble(price_details);
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    double rebate=0.0;
                    if (Constants.productData.get(product.getProductId()) != null && (!Constants.productData.get(product.getProductId()).get(0).getRebate().isEmpty())){
                        String reb = Constants.productData.get(product.getProductId()).get(0).getRebate().replace("%", "");
                        if (!reb.trim().isEmpty() && Double.parseDouble(reb) > 0) {
                            if (Constants.productData.get(product.getProductId()) != null && (!price_details.isEmpty()) && (!price_details.contains("More"))) {
                                if (Constants.productData.get(product.getProductId()).get(0).getRebate().contains("%")) {
                                    String rebateStr = Constants.productData.get(product.getProductId()).get(0).getRebate().replace("%", "");
                                    rebate = (price * Double.parseDouble(rebateStr)) / 100;
                                } else {
                                    rebate = Double.parseDouble(Util.formater.format(Double.parseDouble(Constants.productData.get(product.getProductId()).get(0).getRebate())));
                                }
                                double rebatePrice = price - rebate;
                                rebatePrice = rebatePrice < 0 ? 0 : rebatePrice;
                                holder3.mPriceTvDiscount.setVisibility(View.VISIBLE);
                                holder3.mPriceTvDiscount.setText(String.format("%s%s", Util.addCurrencySymbol(), Util.formater.format(rebatePrice)));
                            }
                        }
                    }
                    double discount=0.0;
                    if (Constants.productData.get(product.getProductId()) != null && (!Constants.productData.get(product.getProductId()).get(0).getDiscount().isEmpty())){
                        String disc = Constants.productData.get(product.getProductId()).get(0).getDiscount().replace("%", "");
                        if (!disc.trim().isEmpty() && Double.parseDouble(disc) > 0) {
                            if (Constants.productData.get(product.getProductId()) != null && (!price_details.isEmpty()) && (!price_details.contains("More"))) {
                                if (Constants.productData.get(product.getProductId()).get(0).getDiscount().contains("%")) {
                                    String discountStr = Constants.productData.get(product.getProductId()).get(0).getDiscount().replace("%", "");
                                    discount = (price - rebate) * Double.parseDouble(discountStr) / 100;
                                } else {
                                    discount = Double.parseDouble(Util.formater.format(Double.parseDouble(Constants.productData.get(product.getProductId()).get(0).getDiscount())));
                                }
                                double discountPrice = 0;
                                if (ClientConfig.applyTax && AppProperty.DEDUCT_GST_WHILE_CREATING_ORDER) {
                                    discountPrice = price - rebate - discount;
                                    discountPrice = discountPrice + (Double.parseDouble(product.getGST().replace("%", "")) * discountPrice) / 100;
                                } else {
                                    discountPrice = price - rebate - discount;
                                }
                                discountPrice = discountPrice < 0 ? 0 : discountPrice;
                                holder3.mPriceTvDiscount.setText(String.format("%s%s", Util.addCurrencySymbol(), Util.formater.format(discountPrice)));
                            }
                        } else {
                            holder3.mPriceTvDiscount.setVisibility(View.GONE);
                        }
                    }
                    if((rebate==0)&&(discount==0)){
                        holder3.mPriceTvDiscount.setVisibility(View.GONE);
                        holder3.price.setTextColor(Color.BLACK);
                        if ((holder3.price.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) > 0) {
                            //Its  striked through.
                            holder3.price.setPaintFlags(holder3.price.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                        }
                    }else {
                        holder3.mPriceTvDiscount.setVisibility(View.VISIBLE);
                        holder3.price.setTextColor(Color.RED);
                        holder3.price.setPaintFlags(holder3.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                    }
                    break;
                }
                // No holder type beyond 3 is ever created, so this branch binds nothing.
                default:
                    break;
            }
        }
    }

    /**
     * The adapter's size is the size of mValues; see that field for how it relates to the list
     * rows are bound from.
     */
    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Shows the MRP from the additional details JSON, struck through, in the given view. The
     * details are skipped when empty or holding null, anyType{} or {}; a missing MRP key counts as
     * 0, and 0 or empty shows nothing. With more true the text gets a green More suffix through
     * Html.fromHtml, so an MRP of 1499 shows as the formatted 1499 followed by More. A $ currency
     * symbol hides the layout in any case, and parse errors are logged.
     */
    private void setMrpPrice(Product product, LinearLayout mMrpLayout, TextView viewById, boolean more) {
        if (product.getAdditionalDetails() != null && !product.getAdditionalDetails().equalsIgnoreCase("") && !product.getAdditionalDetails().equalsIgnoreCase("null") && !product.getAdditionalDetails().equalsIgnoreCase("anyType{}") && !product.getAdditionalDetails().equalsIgnoreCase("{}")) {
            try {
                JSONObject additionalObject = new JSONObject(product.getAdditionalDetails());
                // The Android org.json getString coerces a stored number to its text, so both
                // numeric and string MRP values reach the parse below.
                String mrp = additionalObject.has("MRP") ? additionalObject.getString("MRP") : "0";
                if (!mrp.equalsIgnoreCase("0") && !mrp.equalsIgnoreCase("")) {
                    mMrpLayout.setVisibility(View.VISIBLE);
                    if (more) {
                        viewById.setText(Html.fromHtml(Util.addCurrencySymbol() + Util.formater.format(Double.parseDouble(mrp.trim())) + "<font color='#32CD32'>More</font>"));
                    } else {
                        viewById.setText(String.format("%s%s", Util.addCurrencySymbol(), Util.formater.format(Double.parseDouble(mrp.trim()))));
                    }
                    viewById.setPaintFlags(viewById.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
                if (Util.addCurrencySymbol().equalsIgnoreCase("$")) {
                    mMrpLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inflates the cell for a view type without attaching it, since RecyclerView adds the view
     * itself. Type 1 picks the horizontal layout when that feature is on, otherwise the plain or
     * the card layout; types 2 and 3 each have one layout. getItemViewType yields only these three
     * types, so the null starting value is never returned.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case 1://ViewHolder1
                if (UILApplication.getAppFeatures().isShow_horizontal_grid_item()) {
                    view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.grid_item_horozontal, parent, false);
                } else if(!UILApplication.getAppFeatures().isShow_product_card_layout()){
                    view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.products_layout_item, parent, false);
                }else{
                    view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.products_layout_item1, parent, false);
                }
                viewHolder = new ViewHolder1(view);
                break;
            case 2://ViewHolder2
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.type_product_1, parent, false);
                viewHolder = new ViewHolder2(view);
                break;
            case 3://ViewHolder3
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_grid_image1, parent, false);
                viewHolder = new ViewHolder3(view);
                break;
        }
        return viewHolder;
    }

    /**
     * Every position gets the same type, read from the ImageGridDefaultLayoutt preference on each
     * call. The default label sits before case 1 and falls through to it, so any value other than
     * 2 or 3 gives layout 1.
     */
    @Override
    public int getItemViewType(int position) {
        switch (PreferenceManager.getIntPreference(UILApplication.getAppContext(), "ImageGridDefaultLayoutt")) {
            default:
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;

        }
    }

    /**
     * Holds the views of the layout 1 cell. ButterKnife fails on a missing required binding, so
     * each of the three layouts inflated for type 1 must contain every id bound here. The
     * constructor sets the image scale type from the features, hides the info icon, applies the
     * app font to the mylayout tree and gives the quantity switcher its text factory.
     */
    public class ViewHolder1 extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        public ImageView imageView;
        @BindView(R.id.header_item_parent)
        public LinearLayout header_item_parent;
        @BindView(R.id.color_title_tv)
        public TextView txtColor;
        @BindView(R.id.color_tv)
        public TextView colorTv;
        @BindView(R.id.color_lyt)
        public LinearLayout colorLyt;
        @BindView(R.id.itemcode)
        public TextView tvItemCode;
        @BindView(R.id.txtItemCode)
        public TextView txtItemCode;
        @BindView(R.id.itembrand)
        public TextView tvBrand;
        @BindView(R.id.txtBrand)
        public TextView txtBrand;
        @BindView(R.id.progress)
        public ProgressBar progressBar;
        /**
         * First of the additional price rows; rows 1 to 5 and row 8 are filled from the additional
         * details JSON during binding.
         */
        @BindView(R.id.price_multi_lyt1_additional)
        public LinearLayout price_multi_lyt1_additional;

        @BindView(R.id.name)
        public TextView tvName;
        @BindView(R.id.sizes)
        public TextView tvSizes;
        @BindView(R.id.txtSizes)
        public TextView txtSizes;
        @BindView(R.id.imageNew)
        public ImageView newBadge;
        @BindView(R.id.btnChangeSeller)
        public Button btnChangeSeller;
        @BindView(R.id.name_lyt)
        public LinearLayout nameLyt;
        @BindView(R.id.txtName)
        public TextView txtName;
        @BindView(R.id.vehicleName)
        public TextView tvVehicleName;
        @BindView(R.id.txtVehicleName)
        public TextView txtVehicleName;
        @BindView(R.id.desc)
        public TextView tvDesc;
        @BindView(R.id.infoLyt)
        public LinearLayout infoLyt;
        @BindView(R.id.txtDesc)
        public TextView txtDesc;
        @BindView(R.id.price)
        public TextView tvPrice;
        @BindView(R.id.watermark_tv)
        public TextView watermark;
        @BindView(R.id.txtPrice)
        public TextView txtPrice;

        @BindView(R.id.seller)
        public TextView tvSeller;
        @BindView(R.id.txtSeller)
        public TextView txtSeller;
        @BindView(R.id.packing)
        public TextView tvPacking;
        @BindView(R.id.txtPacking)
        public TextView txtPacking;
        @BindView(R.id.mrp)
        public TextView tvMrp;
        @BindView(R.id.txtMrp)
        public TextView txtMrp;
        @BindView(R.id.price_lyt)
        public LinearLayout priceLyt;
        @BindView(R.id.more_info)
        public ImageView moreInfo;
        @BindView(R.id.price_discount)
        public TextView tvDiscount;
        @BindView(R.id.addMulti)
        public Button multi;
        @BindView(R.id.add)
        public ImageView add;
        @BindView(R.id.edtQty)
        public EditText edtQty;
        @BindView(R.id.sub)
        public ImageView sub;
        @BindView(R.id.addSingleLyt)
        public LinearLayout singleSizeLayout;
        @BindView(R.id.checkbox)
        public CircleButton checkbox;
        @BindView(R.id.addStock)
        public FloatingActionButton addStock;
        @BindView(R.id.removeStock)
        public FloatingActionButton removeStock;
        /**
         * Admin price grid whose seven rows are filled from the ProductData price objects.
         */
        @BindView(R.id.multi_price_lyt)
        public LinearLayout mPriceMultiLayout;
        @BindView(R.id.price_multi_lyt1)
        public LinearLayout price_multi_lyt1;
        @BindView(R.id.price_multi_lyt2)
        public LinearLayout price_multi_lyt2;
        @BindView(R.id.price_multi_tv_1)
        public TextView price_multi_tv_1;
        @BindView(R.id.price_multi_tv_2)
        public TextView price_multi_tv_2;
        @BindView(R.id.price_title1)
        public TextView price_title1;
        @BindView(R.id.price_title2)
        public TextView price_title2;
        @BindView(R.id.price_multi_lyt3)
        public LinearLayout price_multi_lyt3;
        @BindView(R.id.price_multi_tv_3)
        public TextView price_multi_tv_3;
        @BindView(R.id.price_title3)
        public TextView price_title3;
        @BindView(R.id.price_multi_lyt4)
        public LinearLayout price_multi_lyt4;
        @BindView(R.id.price_multi_tv_4)
        public TextView price_multi_tv_4;
        @BindView(R.id.price_title4)
        public TextView price_title4;
        @BindView(R.id.price_multi_lyt5)
        public LinearLayout price_multi_lyt5;
        @BindView(R.id.price_multi_tv_5)
        public TextView price_multi_tv_5;
        @BindView(R.id.price_title5)
        public TextView price_title5;
        @BindView(R.id.price_multi_tv_6)
        public TextView price_multi_tv_6;
        @BindView(R.id.price_title6)
        public TextView price_title6;
        @BindView(R.id.price_multi_lyt6)
        public LinearLayout price_multi_lyt6;
        @BindView(R.id.price_multi_tv_7)
        public TextView price_multi_tv_7;
        @BindView(R.id.price_title7)
        public TextView price_title7;
        @BindView(R.id.price_multi_lyt7)
        public LinearLayout price_multi_lyt7;
        @BindView(R.id.price_multi_lyt2_additional)
        public LinearLayout price_multi_lyt2_additional;
        @BindView(R.id.price_multi_lyt3_additional)
        public LinearLayout price_multi_lyt3_additional;
        @BindView(R.id.price_multi_lyt4_additional)
        public LinearLayout price_multi_lyt4_additional;
        @BindView(R.id.price_multi_lyt5_additional)
        public LinearLayout price_multi_lyt5_additional;
        /**
         * Row 8 shows the preferred RCP or PWT price in the bold app font.
         */
        @BindView(R.id.price_multi_lyt8_additional)
        public LinearLayout price_multi_lyt8_additional;
        @BindView(R.id.multi_price_lyt_additional)
        public LinearLayout mPriceMultiLayoutAddtional;
        @BindView(R.id.price_multi_tv_1_additional)
        public TextView price_multi_tv_1_additional;
        @BindView(R.id.price_multi_tv_2_additional)
        public TextView price_multi_tv_2_additional;
        @BindView(R.id.price_multi_tv_3_additional)
        public TextView price_multi_tv_3_additional;
        @BindView(R.id.price_multi_tv_4_additional)
        public TextView price_multi_tv_4_additional;
        @BindView(R.id.price_multi_tv_5_additional)
        public TextView price_multi_tv_5_additional;
        @BindView(R.id.price_multi_tv_8_additional)
        public TextView price_multi_tv_8_additional;
        @BindView(R.id.price_title1_additional)
        public TextView price_title1_additional;
        @BindView(R.id.price_title8_additional)
        public TextView price_title8_additional;
        @BindView(R.id.price_title2_additional)
        public TextView price_title2_additional;
        @BindView(R.id.price_title3_additional)
        public TextView price_title3_additional;
        @BindView(R.id.price_title4_additional)
        public TextView price_title4_additional;
        @BindView(R.id.price_title5_additional)
        public TextView price_title5_additional;

        //Rebate Layout Code
        @BindView(R.id.rebate_parent_lyt)
        LinearLayout mRebate_Parent_Lyt;
        /**
         * Shown with the rebate text when a rebate applies; the parent row is hidden when neither
         * a rebate nor a discount does.
         */
        @BindView(R.id.rebate_lyt)
        LinearLayout mRebateLyt;
        @BindView(R.id.rebate_tv)
        TextView mRebateTv;

        @BindView(R.id.discount_lyt)
        public LinearLayout discountLyt;
        @BindView(R.id.discount_tv)
        public TextView discountTv;

        /**
         * Holds the sale price after rebate and discount; shown whenever either reduction is
         * worked out.
         */
        @BindView(R.id.discount_price_lyt)
        public LinearLayout discountPriceLyt;
        @BindView(R.id.sale_price_tv)
        public TextView discountPriceTv;

        /**
         * Repeat the RCP or PWT price and title that row 8 shows.
         */
        @BindView(R.id.price_rebate_lyt)
        LinearLayout mPriceRebateLyt;
        @BindView(R.id.price_rebate_tv)
        TextView mPriceRebateTv;
        @BindView(R.id.price_rebate_title_tv)
        TextView mPriceRebateTitleTv;
        @BindView(R.id.add_product_btn)
        Button mAddButtonDirectSingle;
        /**
         * Shows the cart quantity; its TextView children come from the factory set in the
         * constructor.
         */
        @BindView(R.id.quantityTextSwitcher)
        TextSwitcher mQuantitySwitcher;

        /**
         * Quantity stepper layout, shown instead of the direct add button once the product has a
         * cart entry.
         */
        @BindView(R.id.chnage_quantity_lyt)
        LinearLayout mChangeQuantityLyt;

        @BindView(R.id.customize_iv)
        public ImageView isCustomizeIv;

        @BindView(R.id.content_lyt)
        public LinearLayout content_lyt;

        public ViewHolder1(View view) {
            super(view);
            ButterKnife.bind(this, view);
            imageView.setScaleType(UILApplication.getAppFeatures().getProductScaleTYpe());
            final Typeface mFont = Typeface.createFromAsset(UILApplication.getAppContext().getAssets(), AppProperty.fontStyle);
            moreInfo.setVisibility(View.GONE);
            // The font is applied to the subtree under mylayout, so each inflated layout must
            // contain that id.
            ViewGroup layout = (ViewGroup) view.findViewById(R.id.mylayout);
            mWs.setFont(layout, mFont);
            // TextSwitcher creates its child views through this factory when it is set, so each
            // starts at 0 in the app font at 16 sp; the text is white when stock thumbnails colour
            // the background and the app text colour otherwise.
            mQuantitySwitcher.setFactory(new ViewSwitcher.ViewFactory() {
                @Override
                public View makeView() {

                    TextView textView = new TextView(UILApplication.getAppContext());
                    textView.setText("0");
                    textView.setGravity(Gravity.CENTER);
                    textView.setTypeface(mFont);
                    if (!UILApplication.getAppFeatures().isShow_stock_thumbnail()) {
                        textView.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.app_text));
                    } else {
                        textView.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.white));
                    }
                    textView.setTextSize(16);
                    return textView;

                }
            });
        }
    }

    /**
     * Holds the views of the layout 2 cell; its constructor sets the scale type, hides the info
     * icon, applies the font and installs the same quantity switcher factory as ViewHolder1.
     */
    public class ViewHolder2 extends RecyclerView.ViewHolder {
        @BindView(R.id.name_lyt)
        public LinearLayout nameLyt;
        @BindView(R.id.product_name_title)
        public TextView mNameTitle;//product name title
        @BindView(R.id.product_name_iv)
        public TextView mNameTv;//product nametext
        @BindView(R.id.progress)
        public ProgressBar progressBar;

        @BindView(R.id.price_title)
        public TextView mPriceTitle;//price title
        @BindView(R.id.product_price_iv)
        public TextView mPriceTv;//product pricetext
        /**
         * Reduced price shown beside the struck-through price when a rebate or discount applies.
         */
        @BindView(R.id.product_price_iv_discount)
        public TextView mPriceTvDiscount;
        @BindView(R.id.product_price_mrp_tv)
        public TextView mPriceMrp;
        @BindView(R.id.price_layout)
        public LinearLayout mPriceLayout;
        @BindView(R.id.mrp_layout)
        public LinearLayout mMrpLayout;

        /**
         * Out-of-stock label, changed during binding only for products whose price is not
         * Multiple.
         */
        @BindView(R.id.outofstock_iv)
        public TextView mOutOffStockTv;//product outofstock text
        @BindView(R.id.product_iv)
        public ImageView imageView;
        //item code and color
        @BindView(R.id.itemcode_title)
        public TextView itemcodeTitle;
        @BindView(R.id.itemcode_tv)
        public TextView itemcodeTv;
        @BindView(R.id.itemcode_lyt)
        public LinearLayout itemcodeLyt;
        @BindView(R.id.color_lyt)
        public LinearLayout colorLyt;
        @BindView(R.id.color_title)
        public TextView colorTitle;
        @BindView(R.id.color_tv)
        public TextView colorTv;

        @BindView(R.id.more_info)
        public ImageView moreInfo;
        @BindView(R.id.addMulti)
        public Button multi;
        @BindView(R.id.wishlist_iv)
        public ImageView imageWishlist;
        @BindView(R.id.add)
        public ImageView add;
        @BindView(R.id.edtQty)
        public EditText edtQty;
        @BindView(R.id.sub)
        public ImageView sub;
        @BindView(R.id.addSingleLyt)
        public LinearLayout singleSizeLayout;
        @BindView(R.id.checkbox)
        CircleButton checkbox;
        @BindView(R.id.watermark_tv)
        public TextView watermark;
        @BindView(R.id.addStock)
        public FloatingActionButton addStock;
        @BindView(R.id.removeStock)
        public FloatingActionButton removeStock;
        @BindView(R.id.add_product_btn)
        Button mAddButtonDirectSingle;

        @BindView(R.id.chnage_quantity_lyt)
        LinearLayout mChangeQuantityLyt;

        @BindView(R.id.customize_iv)
        ImageView isCustomizeIv;

        @BindView(R.id.quantityTextSwitcher)
        TextSwitcher mQuantitySwitcher;

        public ViewHolder2(View view) {
            super(view);
            ButterKnife.bind(this, view);
            final Typeface mFont = Typeface.createFromAsset(UILApplication.getAppContext().getAssets(), AppProperty.fontStyle);
            ViewGroup layout = (ViewGroup) view.findViewById(R.id.mylayout);
            imageView.setScaleType(UILApplication.getAppFeatures().getProductScaleTYpe());
            moreInfo.setVisibility(View.GONE);
            mWs.setFont(layout, mFont);
            mQuantitySwitcher.setFactory(new ViewSwitcher.ViewFactory() {
                @Override
                public View makeView() {

                    TextView textView = new TextView(UILApplication.getAppContext());
                    textView.setText("0");
                    textView.setGravity(Gravity.CENTER);
                    textView.setTypeface(mFont);
                    if (!UILApplication.getAppFeatures().isShow_stock_thumbnail()) {
                        textView.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.app_text));
                    } else {
                        textView.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.white));
                    }
                    textView.setTextSize(16);
                    return textView;

                }
            });

        }
    }

    /**
     * Holds the views of the layout 3 tile. After the shared font pass over mylayout, the
     * constructor sets the font again directly on the text views it binds, inside a try so a font
     * failure is only logged.
     */
    public class ViewHolder3 extends RecyclerView.ViewHolder {

        @BindView(R.id.image)
        public ImageView imageView;
        @BindView(R.id.progress)
        public ProgressBar progressBar;
        @BindView(R.id.discount_price)
        public TextView discount_price;
        @BindView(R.id.product_price_iv_discount)
        public TextView mPriceTvDiscount;
        @BindView(R.id.infoLyt)
        public LinearLayout infoLyt;
        @BindView(R.id.wishlist_iv)
        public ImageView imageWishlist;
        @BindView(R.id.price)
        public TextView price;
        @BindView(R.id.name)
        public TextView name;
        @BindView(R.id.name_title)
        public TextView name_title;
        @BindView(R.id.priceTitle)
        public TextView priceTitle;
        @BindView(R.id.price_layout)
        public LinearLayout priceLayout;
        @BindView(R.id.watermark_tv)
        public TextView watermark;

        @BindView(R.id.pick)
        public Button pick;
        @BindView(R.id.add)
        public Button add;
        @BindView(R.id.checkbox)
        public CircleButton checkbox;
        @BindView(R.id.imageNew)
        public ImageView newBadge;
        @BindView(R.id.buttonLay)
        public LinearLayout buttonLay;

        @BindView(R.id.customize_iv)
        public ImageView isCustomizeIv;
        /**
         * dno holds the item code value and dnoText its title; both hide when the item code is
         * empty.
         */
        @BindView(R.id.desc)
        public TextView dno;
        @BindView(R.id.dno)
        public TextView dnoText;
        @BindView(R.id.color_title)
        public TextView color_title;

        @BindView(R.id.color_layout)
        public LinearLayout color_layout;
        @BindView(R.id.color_tv)
        public TextView colorTv;

        public ViewHolder3(View view) {
            super(view);
            ButterKnife.bind(this, view);
            Typeface mFont = Typeface.createFromAsset(UILApplication.getAppContext().getAssets(), AppProperty.fontStyle);
            ViewGroup layout = (ViewGroup) view.findViewById(R.id.mylayout);
            mWs.setFont(layout, mFont);
            imageView.setScaleType(UILApplication.getAppFeatures().getProductScaleTYpe());
            try {
                Typeface font = Typeface.createFromAsset(UILApplication.getAppContext().getAssets(), AppProperty.fontStyle);
                name.setTypeface(font);
                dno.setTypeface(font);
                dnoText.setTypeface(font);
                priceTitle.setTypeface(font);
                price.setTypeface(font);
                discount_price.setTypeface(font);
                watermark.setTypeface(font);
                colorTv.setTypeface(font);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Tints the info icon white whenever stock thumbnails are on, for any stock value.
     */
    private void setStockTextColor(double stockValue, ImageView more_info) {
        if (UILApplication.getAppFeatures().isShow_stock_thumbnail()) {
            if (stockValue >= 5) {
                //More Info
                more_info.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(UILApplication.getAppContext(), R.color.white)));
            } else if (stockValue > 0 && stockValue <= 4) {
                //More Info
                more_info.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(UILApplication.getAppContext(), R.color.white)));
            } else {
                //More Info
                more_info.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(UILApplication.getAppContext(), R.color.white)));
            }
        }
    }

    /**
     * Colours the direct add button by stock: white text, with a green border drawable from 5 up,
     * yellow above 0 up to 4, and red for 0 or less. A fractional value between 4 and 5, such as
     * 4.5, matches neither of the first two tests and gets red.
     */
    private void setAddTextColor(double stockValue, Button multi) {
        if (UILApplication.getAppFeatures().isShow_stock_thumbnail()) {
            multi.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.white));
            if (stockValue >= 5) {
                multi.setBackground(ContextCompat.getDrawable(UILApplication.getAppContext(), R.drawable.add_remove_layout_boarder_green));
            } else if (stockValue > 0 && stockValue <= 4) {
                multi.setBackground(ContextCompat.getDrawable(UILApplication.getAppContext(), R.drawable.add_remove_layout_boarder_yellow));
            } else {
                multi.setBackground(ContextCompat.getDrawable(UILApplication.getAppContext(), R.drawable.add_remove_layout_boarder_red));
            }
        }
    }

    /**
     * Tints the plus icon white for any stock value while stock thumbnails are on.
     */
    private void setAddImageColor(double stockValue, ImageView add) {
        if (UILApplication.getAppFeatures().isShow_stock_thumbnail()) {
            add.setColorFilter(ContextCompat.getColor(UILApplication.getAppContext(), R.color.white));
        }
    }

    /**
     * Tints the minus icon white for any stock value while stock thumbnails are on.
     */
    private void setRemoveImageColor(double stockValue, ImageView sub) {
        if (UILApplication.getAppFeatures().isShow_stock_thumbnail()) {
            sub.setColorFilter(ContextCompat.getColor(UILApplication.getAppContext(), R.color.white));
        }
    }

    /**
     * Same thresholds and drawables as setAddTextColor, applied to the multi-size button. Example:
     * stock 3 gives yellow and 12 gives green.
     */
    private void setAddMultiTextColor(double stockValue, Button multi) {
        if (UILApplication.getAppFeatures().isShow_stock_thumbnail()) {
            multi.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.white));
            if (stockValue >= 5) {
                multi.setBackground(ContextCompat.getDrawable(UILApplication.getAppContext(), R.drawable.add_remove_layout_boarder_green));
            } else if (stockValue > 0 && stockValue <= 4) {
                multi.setBackground(ContextCompat.getDrawable(UILApplication.getAppContext(), R.drawable.add_remove_layout_boarder_yellow));
            } else {
                multi.setBackground(ContextCompat.getDrawable(UILApplication.getAppContext(), R.drawable.add_remove_layout_boarder_red));
            }
        }
    }

    /**
     * Gives the change-quantity layout the green, yellow or red border by the same thresholds,
     * leaving text colours alone.
     */
    private void setAddRemoveLayoutBorderColor(double stockValue, LinearLayout addLayout) {
        if (UILApplication.getAppFeatures().isShow_stock_thumbnail()) {
            if (stockValue >= 5) {
                addLayout.setBackground(ContextCompat.getDrawable(UILApplication.getAppContext(), R.drawable.add_remove_layout_boarder_green));
            } else if (stockValue > 0 && stockValue <= 4) {
                addLayout.setBackground(ContextCompat.getDrawable(UILApplication.getAppContext(), R.drawable.add_remove_layout_boarder_yellow));
            } else {
                addLayout.setBackground(ContextCompat.getDrawable(UILApplication.getAppContext(), R.drawable.add_remove_layout_boarder_red));
            }
        }
    }


}
