/*
 * Supplies the pages of an address pager: a shipping address tab at index 0 and a billing address
 * tab at index 1, with matching titles. The page count comes from the caller.
 */
package com.pellaro.digitalcatalogue.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pellaro.digitalcatalogue.fragment.pager.BillingAddressTab;
import com.pellaro.digitalcatalogue.fragment.pager.ShippingAddressTab;

public class AddressPagerAdapter extends FragmentStatePagerAdapter {

    private String tabTitles[] = new String[]{"Shipping Address", "Billing Address"};

    /**
     * The count reported to the pager. Fragments and titles exist only for indices 0 and 1.
     */
    int mNumOfTabs;

    public AddressPagerAdapter(FragmentManager fm,int numOfTabs) {
        super(fm);
        this.mNumOfTabs= numOfTabs;
    }

    /**
     * Returns a new fragment on each call. Any index other than 0 or 1 yields null.
     */
    @Override
    public Fragment getItem(int i) {
        switch(i){
            case 0:
                return new ShippingAddressTab();

            case 1:
                return new BillingAddressTab();

        }
        return null;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles [position];
    }

}
