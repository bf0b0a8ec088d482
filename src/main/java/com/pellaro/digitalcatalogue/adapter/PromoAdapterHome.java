/*
 * Builds each page of a ViewPager from AppProperty.promos. instantiateItem inflates promo_dialog,
 * applies the app font and fills or hides the detail rows through show(). When the code row ends
 * up hidden, it switches the page to contact mode, then starts the image load and adds the page to
 * the container. destroyItem and isViewFromObject rely on the page View itself being the key
 * object that instantiateItem returns. Count and content are both read from the shared static list
 * at call time, and no page state is saved or restored.
 */
package com.pellaro.digitalcatalogue.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.Promo;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.UILApplication;
import com.milalor.util.Util;

/**
 * Pages of the home screen's full-screen promo dialog, one promo_dialog page per entry of
 * AppProperty.promos, like DepartmentFragment.PromoAdapter. Empty details hide their rows. A promo
 * without a code is a contact card: its name, offer and terms rows become "Contact", "Link" and
 * "Video" and a tap opens the link (web page, YouTube or a call).
 */
public class PromoAdapterHome extends PagerAdapter {

    private Context mContext;
    /**
     * Shared Universal Image Loader instance; it must have been configured before displayImage is
     * called.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public PromoAdapterHome(Context context) {
        this.mContext = context;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page View returned by instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Read from the static list on every call; after that list changes, the pager has to be
        // told through notifyDataSetChanged.
        return AppProperty.promos.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, final int position) {
        // attachToRoot is false because the page is added explicitly, at index 0, once it is
        // filled.
        View imageLayout = LayoutInflater.from(mContext).inflate(R.layout.promo_dialog, view, false);
        View promonameLyt = imageLayout.findViewById(R.id.promonameLyt);
        View promocodeLyt = imageLayout.findViewById(R.id.promocodeLyt);
        View promoofferLyt = imageLayout.findViewById(R.id.promoofferLyt);
        View promotncLyt = imageLayout.findViewById(R.id.promotncLyt);
        View promovaliduptoLyt = imageLayout.findViewById(R.id.promovaliduptoLyt);
        TextView promotitleName = (TextView) imageLayout.findViewById(R.id.tv_title_promoname);
        TextView promotitleCode = (TextView) imageLayout.findViewById(R.id.tv_title_promoCode);
        TextView promotitleOffer = (TextView) imageLayout.findViewById(R.id.tv_title_promooffer);
        TextView promotitleTNC = (TextView) imageLayout.findViewById(R.id.tv_title_promotnc);
        TextView promotitleValidUpto = (TextView) imageLayout.findViewById(R.id.tv_title_promovalidupto);
        TextView promoName = (TextView) imageLayout.findViewById(R.id.tv_text_promoname);
        TextView promoCode = (TextView) imageLayout.findViewById(R.id.tv_text_promoCode);
        TextView promoOffer = (TextView) imageLayout.findViewById(R.id.tv_text_promooffer);
        TextView promoTNC = (TextView) imageLayout.findViewById(R.id.tv_text_promotnc);
        TextView promoValidUpto = (TextView) imageLayout.findViewById(R.id.tv_text_promovalidupto);
        ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);

        try {
            // Loading the font from AppProperty.fontStyle can fail, for example when no such asset
            // exists; the catch keeps the page with its default font instead of failing to build
            // it.
            Typeface typeface = Typeface.createFromAsset(UILApplication.getAppContext().getAssets(), AppProperty.fontStyle);
            for (TextView tv : new TextView[]{promoName, promoCode, promoOffer, promoTNC, promoValidUpto,
                    promotitleName, promotitleCode, promotitleOffer, promotitleTNC, promotitleValidUpto}) {
                tv.setTypeface(typeface);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        final Promo promo = AppProperty.promos.get(position);
        // An exception while filling rows skips the rest of them, but the image load and addView
        // below still run, so the page still appears.
        try {
            show(promonameLyt, promoName, promo.getName());
            show(promoofferLyt, promoOffer, promo.getOfferDetails());
            show(promotncLyt, promoTNC, promo.getTnc());
            show(promovaliduptoLyt, promoValidUpto, promo.getValidUpto());
            // The code row is filled last and its result picks the mode: with a code every
            // non-empty row shows; without one the page becomes the contact card, hiding the
            // valid-upto row that the step above may have shown.
            if (!show(promocodeLyt, promoCode, promo.getPromoCode())) {
                // No code: the promo carries contact details instead.
                promovaliduptoLyt.setVisibility(View.GONE);
                promotitleName.setText("Contact");
                promotitleOffer.setText("Link");
                promotitleTNC.setText("Video");
                // Listeners are set only in contact mode, and each page is inflated fresh, so a
                // page with a code never carries them; each reads the captured promo when tapped.
                promoName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openLink(promo.getName());
                    }
                });
                promoOffer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openLink(promo.getOfferDetails());
                    }
                });
                promoTNC.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openLink(promo.getTnc());
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The image loads asynchronously into the view; the page is returned before it arrives.
        imageLoader.displayImage(promo.getImage(), imageView);
        view.addView(imageLayout, 0);
        return imageLayout;
    }

    /**
     * Fills the text and shows its row when the value is not empty; otherwise hides the row.
     * Returns whether the row is shown.
     */
    private boolean show(View row, TextView text, String value) {
        // A value of only spaces counts as present, so its row shows with blank-looking text.
        if (value != null && !value.equalsIgnoreCase("")) {
            text.setText(value);
            row.setVisibility(View.VISIBLE);
            return true;
        }
        row.setVisibility(View.GONE);
        return false;
    }

    private void openLink(String link) {
        // Util.performForLink gets an Activity: the context when it is one, otherwise
        // MainActivity.activity.
        Util.performForLink(link, mContext instanceof Activity ? (Activity) mContext : MainActivity.activity);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity of page and key object, matching what instantiateItem returns.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the pager keeps no adapter state across recreation, which is why
        // restoreState does nothing.
        return null;
    }
}
