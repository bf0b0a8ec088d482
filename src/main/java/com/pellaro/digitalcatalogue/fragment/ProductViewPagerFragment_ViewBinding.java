/*
 * Wires the product pager screen: view fields of ProductViewPagerFragment are filled from the
 * layout, and seven views get click listeners. The listeners forward to onCartClicked,
 * onScrollLeft or onScrollRight. Each clickable view is also kept in a field of this object, so
 * unbind can detach its listener after nulling the fragment's fields. Construction must happen
 * once the fragment's layout exists, and unbind runs at most once after it.
 */
package com.pellaro.digitalcatalogue.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellaro.digitalcatalogue.R;
import com.readystatesoftware.viewbadger.BadgeView;

/**
 * Binds ProductViewPagerFragment's view fields to their layout ids and routes the cart (the
 * cart icon, View cart and the badge) and sub-category scroll clicks to its handlers. Every view is required, so a missing id throws
 * during construction.
 */
public class ProductViewPagerFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are written and whose handlers the listeners call. It is non-null
   * until unbind.
   */
  private ProductViewPagerFragment target;

  /**
   * Views that received a click listener, kept so unbind can detach it. material_cart, scroll_left
   * and scroll_right have no field in the fragment.
   */
  private View badgeCartView;
  /**
   * Holds R.id.material_cart, while materialCartIconView holds R.id.materialCart; the two are
   * separate ids and separate views.
   */
  private View materialCartView;
  private View scrollLeftView;
  private View scrollRightView;
  private View viewCartBtnView;
  private View viewCartIvView;
  private View materialCartIconView;

  /**
   * target is final because the anonymous listeners capture it. Until unbind removes them, the
   * views keep the fragment reachable through those listeners.
   */
  @UiThread
  public ProductViewPagerFragment_ViewBinding(final ProductViewPagerFragment target, View source) {
    this.target = target;

    // A reusable holder for views that get both a field and a listener, or only a listener.
    View view;
    // cellText and cellone through cellsix fill etNum and the six number buttons. These lookups
    // attach no listeners.
    target.etNum = Utils.findRequiredViewAsType(source, R.id.cellText, "field 'etNum'", EditText.class);
    target.one = Utils.findRequiredViewAsType(source, R.id.cellone, "field 'one'", Button.class);
    target.two = Utils.findRequiredViewAsType(source, R.id.celltwo, "field 'two'", Button.class);
    target.three = Utils.findRequiredViewAsType(source, R.id.cellthree, "field 'three'", Button.class);
    target.four = Utils.findRequiredViewAsType(source, R.id.cellfour, "field 'four'", Button.class);
    target.five = Utils.findRequiredViewAsType(source, R.id.cellfive, "field 'five'", Button.class);
    target.six = Utils.findRequiredViewAsType(source, R.id.cellsix, "field 'six'", Button.class);
    // A two-step lookup: the raw view is needed for the listener, and castView then checks it is a
    // BadgeView for the field. The description names both field and method so a failure shows
    // which binding broke.
    view = Utils.findRequiredView(source, R.id.badge_cart, "field 'badgeCart' and method 'onCartClicked'");
    target.badgeCart = Utils.castView(view, R.id.badge_cart, "field 'badgeCart'", BadgeView.class);
    // Kept only so unbind can remove the listener from this view.
    badgeCartView = view;
    // The debouncing listener ignores a click that arrives before it has re-enabled itself after
    // the previous one, so a fast double tap reaches onCartClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on, which is the only way onCartClicked can tell the four
        // cart views apart.
        target.onCartClicked(v);
      }
    });
    target.deliveryLyt = Utils.findRequiredViewAsType(source, R.id.deliveryChargeLyt, "field 'deliveryLyt'", LinearLayout.class);
    target.loadMoreIndicator = Utils.findRequiredViewAsType(source, R.id.loadmoreindicator, "field 'loadMoreIndicator'", ProgressBar.class);
    target.lytAmount = Utils.findRequiredViewAsType(source, R.id.amtLyt, "field 'lytAmount'", LinearLayout.class);
    target.mCategoryLyt = Utils.findRequiredViewAsType(source, R.id.category_lyt, "field 'mCategoryLyt'", FrameLayout.class);
    target.mCategoryTab = Utils.findRequiredViewAsType(source, R.id.category_tabs, "field 'mCategoryTab'", RecyclerView.class);
    target.mLayoutAmountData = Utils.findRequiredViewAsType(source, R.id.lytData, "field 'mLayoutAmountData'", LinearLayout.class);
    target.mLeftImageScrol = Utils.findRequiredViewAsType(source, R.id.left_icon_scroll, "field 'mLeftImageScrol'", ImageView.class);
    // mParent is typed as ViewGroup, so any layout container at R.id.mylayout passes the type
    // check.
    target.mParent = Utils.findRequiredViewAsType(source, R.id.mylayout, "field 'mParent'", ViewGroup.class);
    target.mProductFilterRv = Utils.findRequiredViewAsType(source, R.id.product_filter_rv, "field 'mProductFilterRv'", RecyclerView.class);
    target.mProductRv = Utils.findRequiredViewAsType(source, R.id.product_rv, "field 'mProductRv'", RecyclerView.class);
    target.mRightImageScrol = Utils.findRequiredViewAsType(source, R.id.right_icon_scroll, "field 'mRightImageScrol'", ImageView.class);
    target.mSelectionLayout = Utils.findRequiredViewAsType(source, R.id.selectionlayout, "field 'mSelectionLayout'", LinearLayout.class);
    target.mSubCategoryLyt = Utils.findRequiredViewAsType(source, R.id.subcategory_lyt, "field 'mSubCategoryLyt'", FrameLayout.class);
    target.mSubCategoryTab = Utils.findRequiredViewAsType(source, R.id.subcategory_tabs, "field 'mSubCategoryTab'", RecyclerView.class);
    target.mTVDeliveryCharge = Utils.findRequiredViewAsType(source, R.id.tv_deliveryCharge, "field 'mTVDeliveryCharge'", TextView.class);
    target.mTVTotalAmount = Utils.findRequiredViewAsType(source, R.id.total_amount_tv, "field 'mTVTotalAmount'", TextView.class);
    target.mTVTotalCount = Utils.findRequiredViewAsType(source, R.id.total_quantity_Tv, "field 'mTVTotalCount'", TextView.class);
    // R.id.add_to_cart_btn fills mViewCartBtn and is routed to onCartClicked, the same handler as
    // the badge.
    view = Utils.findRequiredView(source, R.id.add_to_cart_btn, "field 'mViewCartBtn' and method 'onCartClicked'");
    target.mViewCartBtn = Utils.castView(view, R.id.add_to_cart_btn, "field 'mViewCartBtn'", Button.class);
    viewCartBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCartClicked(v);
      }
    });
    // An ImageButton at R.id.add_to_cart_iv, also sent to onCartClicked.
    view = Utils.findRequiredView(source, R.id.add_to_cart_iv, "field 'mViewCartIv' and method 'onCartClicked'");
    target.mViewCartIv = Utils.castView(view, R.id.add_to_cart_iv, "field 'mViewCartIv'", ImageButton.class);
    viewCartIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCartClicked(v);
      }
    });
    // This view gets both a field and a listener. materialCartIconView keeps it for unbind.
    view = Utils.findRequiredView(source, R.id.materialCart, "field 'materialCart' and method 'onCartClicked'");
    target.materialCart = Utils.castView(view, R.id.materialCart, "field 'materialCart'", ImageButton.class);
    materialCartIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCartClicked(v);
      }
    });
    // The description names only a method, because no fragment field takes this view.
    // materialCartView is its sole reference here.
    view = Utils.findRequiredView(source, R.id.material_cart, "method 'onCartClicked'");
    materialCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCartClicked(v);
      }
    });
    // R.id.scroll_left is separate from left_icon_scroll, the id bound to mLeftImageScrol; the
    // click listener goes on this view only.
    view = Utils.findRequiredView(source, R.id.scroll_left, "method 'onScrollLeft'");
    scrollLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onScrollLeft(v);
      }
    });
    // Mirrors scroll_left for the right side, calling onScrollRight.
    view = Utils.findRequiredView(source, R.id.scroll_right, "method 'onScrollRight'");
    scrollRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onScrollRight(v);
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
    // Read into a local so the fragment can still be cleared after this.target is nulled.
    ProductViewPagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second call fails at the null check.
    this.target = null;

    // Drops the fragment's references to its views. Any later read of these fields sees null.
    target.etNum = null;
    target.one = null;
    target.two = null;
    target.three = null;
    target.four = null;
    target.five = null;
    target.six = null;
    target.badgeCart = null;
    target.deliveryLyt = null;
    target.loadMoreIndicator = null;
    target.lytAmount = null;
    target.mCategoryLyt = null;
    target.mCategoryTab = null;
    target.mLayoutAmountData = null;
    target.mLeftImageScrol = null;
    target.mParent = null;
    target.mProductFilterRv = null;
    target.mProductRv = null;
    target.mRightImageScrol = null;
    target.mSelectionLayout = null;
    target.mSubCategoryLyt = null;
    target.mSubCategoryTab = null;
    target.mTVDeliveryCharge = null;
    target.mTVTotalAmount = null;
    target.mTVTotalCount = null;
    target.mViewCartBtn = null;
    target.mViewCartIv = null;
    target.materialCart = null;

    // Removing each listener breaks the views' link to the fragment through the captured target.
    // After this, clicks on these views call nothing. Each stored view is then nulled so this
    // object also releases it.
    badgeCartView.setOnClickListener(null);
    badgeCartView = null;
    materialCartView.setOnClickListener(null);
    materialCartView = null;
    scrollLeftView.setOnClickListener(null);
    scrollLeftView = null;
    scrollRightView.setOnClickListener(null);
    scrollRightView = null;
    viewCartBtnView.setOnClickListener(null);
    viewCartBtnView = null;
    viewCartIvView.setOnClickListener(null);
    viewCartIvView = null;
    materialCartIconView.setOnClickListener(null);
    materialCartIconView = null;
  }
}
