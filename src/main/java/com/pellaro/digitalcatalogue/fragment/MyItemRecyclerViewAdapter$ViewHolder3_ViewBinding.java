/*
 * Connects the compact card views of MyItemRecyclerViewAdapter.ViewHolder3 to the fields the
 * holder uses. The constructor finds each view under source by id, type-checks it, and stores it
 * in target. unbind nulls the same fields once. No listeners are set, so clearing the fields is
 * the whole teardown.
 */
package com.pellaro.digitalcatalogue.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milalor.util.CircleButton;
import com.pellaro.digitalcatalogue.R;

/**
 * Binds the view fields of MyItemRecyclerViewAdapter.ViewHolder3 (compact card with pick and add
 * buttons, layout type 3) to their layout ids. Every view is required, so a missing id throws
 * during construction.
 */
public class MyItemRecyclerViewAdapter$ViewHolder3_ViewBinding implements Unbinder {
  /**
   * The holder that receives the views. It stays non-null until unbind, which uses it as the
   * "still bound" marker.
   */
  private MyItemRecyclerViewAdapter.ViewHolder3 target;

  @UiThread
  public MyItemRecyclerViewAdapter$ViewHolder3_ViewBinding(MyItemRecyclerViewAdapter.ViewHolder3 target, View source) {
    // Kept so unbind clears the same holder. A throwing lookup leaves no binding object to unbind.
    this.target = target;

    // A missing id or a view of the wrong class throws. The quoted field name appears in the
    // message.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    // discount_price and mPriceTvDiscount come from two separate ids, so the layout must declare
    // both.
    target.discount_price = Utils.findRequiredViewAsType(source, R.id.discount_price, "field 'discount_price'", TextView.class);
    target.mPriceTvDiscount = Utils.findRequiredViewAsType(source, R.id.product_price_iv_discount, "field 'mPriceTvDiscount'", TextView.class);
    target.infoLyt = Utils.findRequiredViewAsType(source, R.id.infoLyt, "field 'infoLyt'", LinearLayout.class);
    target.imageWishlist = Utils.findRequiredViewAsType(source, R.id.wishlist_iv, "field 'imageWishlist'", ImageView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.name_title = Utils.findRequiredViewAsType(source, R.id.name_title, "field 'name_title'", TextView.class);
    target.priceTitle = Utils.findRequiredViewAsType(source, R.id.priceTitle, "field 'priceTitle'", TextView.class);
    target.priceLayout = Utils.findRequiredViewAsType(source, R.id.price_layout, "field 'priceLayout'", LinearLayout.class);
    target.watermark = Utils.findRequiredViewAsType(source, R.id.watermark_tv, "field 'watermark'", TextView.class);
    // In this card, pick and add are Buttons, while ViewHolder2's add is an ImageView. The same id
    // name R.id.add must therefore resolve to a Button here.
    target.pick = Utils.findRequiredViewAsType(source, R.id.pick, "field 'pick'", Button.class);
    target.add = Utils.findRequiredViewAsType(source, R.id.add, "field 'add'", Button.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CircleButton.class);
    target.newBadge = Utils.findRequiredViewAsType(source, R.id.imageNew, "field 'newBadge'", ImageView.class);
    target.buttonLay = Utils.findRequiredViewAsType(source, R.id.buttonLay, "field 'buttonLay'", LinearLayout.class);
    target.isCustomizeIv = Utils.findRequiredViewAsType(source, R.id.customize_iv, "field 'isCustomizeIv'", ImageView.class);
    // dno is filled from R.id.desc and dnoText from R.id.dno, so the field names and the id names
    // cross over.
    target.dno = Utils.findRequiredViewAsType(source, R.id.desc, "field 'dno'", TextView.class);
    target.dnoText = Utils.findRequiredViewAsType(source, R.id.dno, "field 'dnoText'", TextView.class);
    target.color_title = Utils.findRequiredViewAsType(source, R.id.color_title, "field 'color_title'", TextView.class);
    target.color_layout = Utils.findRequiredViewAsType(source, R.id.color_layout, "field 'color_layout'", LinearLayout.class);
    target.colorTv = Utils.findRequiredViewAsType(source, R.id.color_tv, "field 'colorTv'", TextView.class);
  }

  /**
   * May be called only once. A second call throws IllegalStateException because target is already
   * null.
   */
  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the holder be cleared after this.target becomes null.
    MyItemRecyclerViewAdapter.ViewHolder3 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeat call hits the null check.
    this.target = null;

    // Releases the holder's references to this card's views. Later reads of these fields see null.
    target.imageView = null;
    target.progressBar = null;
    target.discount_price = null;
    target.mPriceTvDiscount = null;
    target.infoLyt = null;
    target.imageWishlist = null;
    target.price = null;
    target.name = null;
    target.name_title = null;
    target.priceTitle = null;
    target.priceLayout = null;
    target.watermark = null;
    target.pick = null;
    target.add = null;
    target.checkbox = null;
    target.newBadge = null;
    target.buttonLay = null;
    target.isCustomizeIv = null;
    target.dno = null;
    target.dnoText = null;
    target.color_title = null;
    target.color_layout = null;
    target.colorTv = null;
  }
}
