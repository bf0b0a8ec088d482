/*
 * Binds Promo objects to rows inflated from item_promo_row. Every text field passes through
 * setText, which hides an empty value. The image view is shown and loaded only when the promo has
 * a non-blank image URL. Visibility is set in both branches on every bind, so recycled rows never
 * keep a field or image from the promo shown before.
 */
package com.pellaro.digitalcatalogue.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.pellaro.dclist.Promo;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.listner.RecyclerListner;

import java.util.ArrayList;

/**
 * Offers the buyer can apply at checkout, one row per promo: its image, code, name, offer details
 * and terms (empty texts are hidden). A tap on a row reports its position to the RecyclerListner.
 */
public class PromoAdapter extends RecyclerView.Adapter<PromoAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<Promo> mPromoList;
    private RecyclerListner mRecyclerListner;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions mDisplayImageOptions;

    public PromoAdapter(Context context, ArrayList<Promo> promoList, RecyclerListner appListner) {
        this.mContext = context;
        this.mPromoList = promoList;
        this.mRecyclerListner = appListner;
        // One options object shared by every row: ic_error while loading, for empty URLs and on
        // failure, with memory and disk caching, a 300 ms fade-in, and RGB_565 bitmaps.
        mDisplayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_error)
                .showImageForEmptyUri(R.drawable.ic_error)
                .showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_promo_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Promo promo = mPromoList.get(position);
        setText(holder.tvCode, promo.getPromoCode());
        setText(holder.tvName, promo.getName());
        setText(holder.tvOffer, promo.getOfferDetails());
        setText(holder.tvTnc, promo.getTnc());
        // A blank URL hides the image entirely, instead of letting the loader show ic_error for an
        // empty URI.
        if (promo.getImage() != null && !promo.getImage().trim().isEmpty()) {
            holder.ivImage.setVisibility(View.VISIBLE);
            imageLoader.displayImage(promo.getImage(), holder.ivImage, mDisplayImageOptions);
        } else {
            holder.ivImage.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured at bind time, an index into mPromoList.
                mRecyclerListner.OnClickItem(view, position);
            }
        });
    }

    /**
     * Sets text and visibility together. Null or whitespace-only values hide the view; anything
     * else is shown untrimmed. Example: " " hides the terms line, while " 10% off " is shown with
     * its spaces.
     */
    private void setText(TextView textView, String value) {
        if (value == null || value.trim().isEmpty()) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(value);
            textView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mPromoList == null ? 0 : mPromoList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        TextView tvCode, tvName, tvOffer, tvTnc;

        MyViewHolder(View itemView) {
            super(itemView);
            ivImage = (ImageView) itemView.findViewById(R.id.promo_row_iv);
            tvCode = (TextView) itemView.findViewById(R.id.promo_row_code_tv);
            tvName = (TextView) itemView.findViewById(R.id.promo_row_name_tv);
            tvOffer = (TextView) itemView.findViewById(R.id.promo_row_offer_tv);
            tvTnc = (TextView) itemView.findViewById(R.id.promo_row_tnc_tv);
        }
    }
}
