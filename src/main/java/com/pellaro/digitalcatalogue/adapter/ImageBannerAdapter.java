/*
 * Adds nothing to ImagePagerAdapter. The constructor passes the list and listener straight
 * through, so paging, image display and tap reporting are all inherited.
 */
package com.pellaro.digitalcatalogue.adapter;

import com.pellaro.dclist.Promo;
import com.pellaro.digitalcatalogue.ImagePagerAdapter;
import com.pellaro.listner.RecyclerListner;

import java.util.ArrayList;

/**
 * Banner pager of the home screen: the same pages as the promo slideshow (ImagePagerAdapter), over
 * the promos whose type is "banner".
 */
public class ImageBannerAdapter extends ImagePagerAdapter {

    public ImageBannerAdapter(ArrayList<Promo> bannerList, RecyclerListner recyclerListner) {
        super(bannerList, recyclerListner);
    }
}
