/*
 * FrameLayout that adds only a nested click callback type. Its constructors pass straight through,
 * and the two-argument one is the one layout inflation uses.
 */
package com.pellaro.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container of the promo banner carousel. Banner adapters report taps through
 * OnBannerItemClickListener.
 */
public class BannerLayout extends FrameLayout {

    /**
     * position is the index in the banner's list of promos.
     */
    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }

    public BannerLayout(Context context) {
        super(context);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
