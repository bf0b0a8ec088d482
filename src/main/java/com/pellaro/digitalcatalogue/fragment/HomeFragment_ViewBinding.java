/*
 * Connects HomeFragment to its inflated layout. The constructor fills ten of the fragment's view
 * fields from the root view and gives each of four further views its own click listener. unbind
 * undoes both steps: it clears the fields and detaches the listeners. The constructor has to run
 * against the fragment's root before those fields are read. unbind has to run exactly once when
 * that view is torn down, so the fragment stops pointing at a view hierarchy it no longer shows.
 */
package com.pellaro.digitalcatalogue.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.pellaro.digitalcatalogue.R;

import me.relex.circleindicator.CircleIndicator;

/**
 * Binds HomeFragment's view fields to their layout ids and routes the four store-locator views
 * (ids 2131297651, 2131297121, 2131296948, 2131297120, kept as numbers as in the fragment's
 * @OnClick) to onClickShowAllStores. Every view is required, so a missing id throws during
 * construction.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being filled. unbind sets this to null, and that null is also the guard against a
   * second unbind.
   */
  private HomeFragment target;

  /**
   * Views that received a click listener, kept so unbind can detach it.
   */
  private View view2131297651;
  private View view2131297121;
  private View view2131296948;
  private View view2131297120;

  /**
   * source must be the root that holds every id below. A view of the wrong class also makes a
   * lookup throw, and the quoted description string names the field or method in that error.
   */
  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    // Reused for the four listener lookups; each result is also copied into its own field because
    // unbind needs every one of them.
    View view;
    target.mBannerIndicator = Utils.findRequiredViewAsType(source, R.id.indicator_banner, "field 'mBannerIndicator'", CircleIndicator.class);
    target.mBannerPager = Utils.findRequiredViewAsType(source, R.id.banner_pager, "field 'mBannerPager'", ViewPager.class);
    target.mProductFilterRv = Utils.findRequiredViewAsType(source, R.id.product_by_category_rv, "field 'mProductFilterRv'", RecyclerView.class);
    target.mSellerListLyt = Utils.findRequiredViewAsType(source, R.id.seller_lyt, "field 'mSellerListLyt'", LinearLayout.class);
    target.mSellerListRv = Utils.findRequiredViewAsType(source, R.id.sellers_rv, "field 'mSellerListRv'", RecyclerView.class);
    target.mShimmerViewContainer = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'mShimmerViewContainer'", ShimmerFrameLayout.class);
    target.mmHiddenCategoryLyt = Utils.findRequiredViewAsType(source, R.id.hide_category_lyt, "field 'mmHiddenCategoryLyt'", LinearLayout.class);
    target.mShowAllStores = Utils.findRequiredViewAsType(source, R.id.show_all_store_btn, "field 'mShowAllStores'", Button.class);
    target.mShopByPriceLyt = Utils.findRequiredViewAsType(source, R.id.shop_by_price_lyt, "field 'mShopByPriceLyt'", LinearLayout.class);
    target.mHiddenCategoryRv = Utils.findRequiredViewAsType(source, R.id.hided_category_rv, "field 'mHiddenCategoryRv'", RecyclerView.class);
    // Looked up with findRequiredView and no cast, since only setOnClickListener is called on it.
    view = Utils.findRequiredView(source, 2131297651, "method 'onClickShowAllStores'");
    view2131297651 = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // released, so a quick double tap calls onClickShowAllStores once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view p0 is not passed on, so all four views reach the same handler with no
        // way to tell them apart.
        target.onClickShowAllStores();
      }
    });
    // Same wiring as the block above; each block writes only its own field, so their order does
    // not matter.
    view = Utils.findRequiredView(source, 2131297121, "method 'onClickShowAllStores'");
    view2131297121 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShowAllStores();
      }
    });
    view = Utils.findRequiredView(source, 2131296948, "method 'onClickShowAllStores'");
    view2131296948 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShowAllStores();
      }
    });
    view = Utils.findRequiredView(source, 2131297120, "method 'onClickShowAllStores'");
    view2131297120 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShowAllStores();
      }
    });
  }

  /**
   * May be called only once. A second call throws IllegalStateException because target is already
   * null.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so the fields can still be cleared after this.target is nulled.
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call fails the null check above.
    this.target = null;

    // Nulling the fragment's fields lets the old views be garbage-collected while the fragment
    // object lives on. Any code in HomeFragment that reads these fields after unbind gets null.
    target.mBannerIndicator = null;
    target.mBannerPager = null;
    target.mProductFilterRv = null;
    target.mSellerListLyt = null;
    target.mSellerListRv = null;
    target.mShimmerViewContainer = null;
    target.mmHiddenCategoryLyt = null;
    target.mShowAllStores = null;
    target.mShopByPriceLyt = null;
    target.mHiddenCategoryRv = null;

    // Removing each listener drops the anonymous class's reference to the fragment, which would
    // otherwise keep it reachable from these views.
    view2131297651.setOnClickListener(null);
    view2131297651 = null;
    view2131297121.setOnClickListener(null);
    view2131297121 = null;
    view2131296948.setOnClickListener(null);
    view2131296948 = null;
    view2131297120.setOnClickListener(null);
    view2131297120 = null;
  }
}
