/*
 * Binds Promo items to banner page views for a RecyclerView-based banner. Each bind loads the
 * promo image through the shared ImageLoader with one set of display options and sets the promo
 * name in the app font. It shows the title frame only when the name and promo code are both
 * non-empty. Image clicks are forwarded to an optional BannerLayout item listener with the promo's
 * list index.
 */
package com.pellaro.banner.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.pellaro.banner.BannerLayout;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.Promo;
import com.pellaro.digitalcatalogue.UILApplication;
import com.pellaro.mmc.R;

import java.util.List;

public class HomePagerAdapter extends RecyclerView.Adapter<HomePagerAdapter.MzViewHolder> {

    private List<Promo> urlList;

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private final DisplayImageOptions options;
    /**
     * Read when the click happens, not when the item is bound, so a listener set after binding
     * still receives clicks.
     */
    private BannerLayout.OnBannerItemClickListener onBannerItemClickListener;
    private Context context;


    public void setOnBannerItemClickListener(BannerLayout.OnBannerItemClickListener onBannerItemClickListener) {
        this.onBannerItemClickListener = onBannerItemClickListener;

    }

    public HomePagerAdapter(Context context, List<Promo> urlList) {
        this.context = context;
        this.urlList = urlList;
        // One options object is shared by every bind: it shows the error drawable while loading,
        // for an empty URI and on failure, caches on disk and in memory, and fades images in over
        // 300 ms. RGB_565 uses 2 bytes per pixel instead of the 4 used by ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_error)
                .showImageForEmptyUri(R.drawable.ic_error)
                .showImageOnFail(R.drawable.ic_error)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

    }

    @Override
    public MzViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.promo_pager_item, parent, false);
        return new MzViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MzViewHolder holder, int position) {
        // The guard also prevents a division by zero in the modulo below when the list is empty.
        if (urlList == null || urlList.isEmpty()) {
            return;
        }
        // The modulo maps any position back into the list, for example position 7 with 3 promos
        // gives index 1. Since getItemCount returns the list size, positions here already fall
        // inside the list.
        final int index = position % urlList.size();
        final Promo promo = urlList.get(index);
        ImageView imageView = holder.imageView;
        imageLoader.displayImage(promo.getImage(),imageView,options);
        Typeface typeface = null;
        try {
            // The typeface is loaded from assets on every bind; if loading fails, the text keeps
            // its current typeface and binding continues.
            typeface = Typeface.createFromAsset(UILApplication.getAppContext().getAssets(), AppProperty.fontStyle);
            holder.textView.setTypeface(typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try{
            holder.textView.setText(promo.getName());
            // A null name or promo code throws here and is caught, which leaves promoTitle with
            // whatever visibility a recycled holder last had.
            if(promo.getName().equals(""))
                holder.promoTitle.setVisibility(View.GONE);
            else if(promo.getPromoCode().equals(""))
                holder.promoTitle.setVisibility(View.GONE);
            else
                holder.promoTitle.setVisibility(View.VISIBLE);
        }catch (Exception ex){
            ex.printStackTrace();
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBannerItemClickListener != null) {
                    // Reports the list index, not the adapter position.
                    onBannerItemClickListener.onItemClick(index);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return urlList != null ? urlList.size() : 0;
    }

    /**
     * Caches the image, name text and title frame views, so they are looked up once per inflated
     * item.
     */
    class MzViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;
        FrameLayout promoTitle;

        MzViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            textView = (TextView) itemView.findViewById(R.id.text);
            promoTitle = (FrameLayout) itemView.findViewById(R.id.promoTitle);
        }
    }
}
