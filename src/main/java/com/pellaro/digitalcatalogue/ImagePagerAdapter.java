/*
 * Binds a list of promos to ViewPager pages. instantiateItem inflates a page, sets its caption in
 * the app font, and loads the promo image through the shared ImageLoader with a fade-in. It also
 * wires a click back to the listener, and destroyItem removes the page again.
 */
package com.pellaro.digitalcatalogue;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.Promo;
import com.pellaro.listner.RecyclerListner;

import java.util.ArrayList;

/**
 * Promo slideshow of the home screen: one promo_pager_item page per promo of the given list, with
 * its image and, when the promo has one, its name. A tap on the image reports the page position to
 * the RecyclerListner. The list is kept, not copied, so promos the caller adds later show after
 * notifyDataSetChanged.
 */
public class ImagePagerAdapter extends PagerAdapter {

    private ArrayList<Promo> mPromoList;
    private RecyclerListner mRecyclerListner;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    public ImagePagerAdapter(ArrayList<Promo> promoList, RecyclerListner recyclerListner) {
        this.mPromoList = promoList;
        this.mRecyclerListner = recyclerListner;
        // The error drawable is shown while loading, for an empty URI and on failure; a decoded
        // image fades in over 300 ms.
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
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing.
        return mPromoList == null ? 0 : mPromoList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, final int position) {
        View imageLayout = LayoutInflater.from(view.getContext()).inflate(R.layout.promo_pager_item, view, false);
        ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
        TextView textView = (TextView) imageLayout.findViewById(R.id.text);
        FrameLayout textParent = (FrameLayout) imageLayout.findViewById(R.id.promoTitle);
        // If the font asset cannot be loaded, the trace is printed and the caption keeps its
        // default typeface. The font is read again for every page built.
        try {
            Typeface typeface = Typeface.createFromAsset(UILApplication.getAppContext().getAssets(), AppProperty.fontStyle);
            textView.setTypeface(typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Promo promo = mPromoList.get(position);
        // A null or empty name hides the whole caption frame, not just the text.
        String name = promo.getName() == null ? "" : promo.getName();
        textView.setText(name);
        textParent.setVisibility(name.isEmpty() ? View.GONE : View.VISIBLE);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when the page was built, which is the promo's
                // index in the list.
                mRecyclerListner.OnClickItem(v, position);
            }
        });
        imageLoader.displayImage(promo.getImage(), imageView, options);
        // Added at index 0 of the container; the pager matches pages by the returned object, not
        // by child order.
        view.addView(imageLayout, 0);
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    /**
     * Saving state is turned off: saveState returns null and restoreState ignores what it gets, so
     * pages are always rebuilt from the list.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
