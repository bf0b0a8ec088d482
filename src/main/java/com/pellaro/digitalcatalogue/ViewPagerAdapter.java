/*
 * Feeds the OrderList pager. The page count, each page's fragment and each page's title all come
 * from OrderList's two static lists by the same index. The two lists must therefore have the same
 * length and order; a shorter title list throws when a missing title is requested.
 */
package com.pellaro.digitalcatalogue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pages of OrderList: one TabFragment per order status, taken from OrderList.orderlistFragments,
 * titled from OrderList.orderStatusList (both filled before the adapter is set). Pages that leave
 * the screen are only detached, so the fragments in that list stay the ones shown.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return OrderList.orderlistFragments.get(position);
    }

    @Override
    public int getCount() {
        return OrderList.orderlistFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return OrderList.orderStatusList.get(position);
    }
}
