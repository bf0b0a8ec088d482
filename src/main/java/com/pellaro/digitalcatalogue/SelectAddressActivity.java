/*
 * Lets the user pick a shipping address and a billing address on swipeable tabs and returns the
 * picks to the calling activity. init adds a tab for each non-empty address list in AppProperty
 * and sizes an AddressPagerAdapter to that count. The picks are read from
 * AppProperty.selectedshippingAddress and selectedBillingAddress only when onClickAddressSelection
 * runs, so whatever sets those fields takes effect at that moment.
 */
package com.pellaro.digitalcatalogue;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ShippingAddress;
import com.pellaro.digitalcatalogue.adapter.AddressPagerAdapter;

import java.io.Serializable;

public class SelectAddressActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.toolbar_layout)
    LinearLayout linearLayout;

    @BindView(R.id.address_viewpager)
    ViewPager viewPager;

    @BindView(R.id.address_tabs)
    TabLayout tabLayout;

    ActionBar mActionBar;

    Context mContext;

    WebServices wsObj = new WebServices();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);

        // Binding comes before init, which uses the four bound views.
        ButterKnife.bind(this);

        mContext = this;

        init();
    }

    //Add Address Fragment To Address ViewPager
    private void init(){
        linearLayout.setVisibility(View.GONE);
        setSupportActionBar(mToolbar);
        mActionBar =getSupportActionBar();
        if (mActionBar != null){
            mActionBar.setTitle(getString(R.string.select_address));
            mToolbar.setTitle(getString(R.string.select_address));
            mToolbar.setTitleTextColor(ContextCompat.getColor(mContext,R.color.actionbar_text));
            mActionBar.setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The back arrow is tinted with the action bar text colour so it matches the title.
            final Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.ic_action_back);
            upArrow.setColorFilter(ContextCompat.getColor(this, R.color.actionbar_text), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        }

        // Tabs are added only for non-null, non-empty lists, so the pager has zero, one or two
        // pages; when only billing addresses exist, billing is the first tab.
        if (AppProperty.shippingAddress != null && !AppProperty.shippingAddress.isEmpty()) {
            tabLayout.addTab(tabLayout.newTab().setText("Shipping Address"));
        }

        if (AppProperty.billingAddress != null && !AppProperty.billingAddress.isEmpty()){
            tabLayout.addTab(tabLayout.newTab().setText("Billing Address"));
        }
        LinearLayoutManager shippingAddressLayoutManager = new LinearLayoutManager(mContext);
        shippingAddressLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // The count is read here, before setupWithViewPager rebuilds the tab strip from the
        // adapter.
        AddressPagerAdapter addressPagerAdapter = new AddressPagerAdapter(getSupportFragmentManager(),tabLayout.getTabCount());
        viewPager.setAdapter(addressPagerAdapter);
        // Keeps the tab indicator in step with swipes, while the listener below moves the pager
        // when a tab is tapped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    //Return Selected Shipping and Billing Address to the caller
    public void onClickAddressSelection(View view){
        Intent intent = new Intent();
        // Each extra is added only when a selection exists, so the caller may get RESULT_OK with
        // neither extra.
        if (AppProperty.selectedshippingAddress != null && !AppProperty.selectedshippingAddress.isEmpty()){
            intent.putExtra("shipping_address",AppProperty.selectedshippingAddress);
        }
        if (AppProperty.selectedBillingAddress != null && !AppProperty.selectedBillingAddress.isEmpty()){
            // The billing selection is held as JSON, so it is parsed into a ShippingAddress and
            // cast to Serializable for the Intent, while the shipping selection is passed as it
            // is.
            intent.putExtra("billing_address",(Serializable) new Gson().fromJson(AppProperty.selectedBillingAddress, ShippingAddress.class));
        }
        setResult(RESULT_OK,intent);
        finish();
    }
}
