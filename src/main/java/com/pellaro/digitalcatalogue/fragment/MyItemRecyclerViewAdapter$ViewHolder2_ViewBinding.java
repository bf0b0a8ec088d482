/*
 * Connects the card views of MyItemRecyclerViewAdapter.ViewHolder2 to the fields the holder uses.
 * The constructor looks up each view under source by id and checks its class, then writes it into
 * a field of target. unbind later sets the same fields back to null. The constructor must run
 * first, and unbind at most once after it. No click listeners are attached here, so unbind only
 * has to null the fields.
 */
package com.pellaro.digitalcatalogue.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milalor.util.CircleButton;
import com.pellaro.digitalcatalogue.R;

/**
 * Binds the view fields of MyItemRecyclerViewAdapter.ViewHolder2 (grid card, layout type 2) to
 * their layout ids. Every view is required, so a missing id throws during construction.
 */
public class MyItemRecyclerViewAdapter$ViewHolder2_ViewBinding implements Unbinder {
  /**
   * The holder whose fields get written. It is non-null from construction until unbind, and unbind
   * also uses it as the marker that the bindings are still live.
   */
  private MyItemRecyclerViewAdapter.ViewHolder2 target;

  /**
   * Views may only be touched on the main thread, so the binding is built there, normally while a
   * holder is created for an inflated item layout.
   */
  @UiThread
  public MyItemRecyclerViewAdapter$ViewHolder2_ViewBinding(MyItemRecyclerViewAdapter.ViewHolder2 target, View source) {
    // Saved before the lookups so unbind can clear this same holder. If a lookup throws, the
    // constructor never returns and nothing is left to unbind.
    this.target = target;

    // Each call finds the view with this id under source and casts it to the given class. The
    // quoted text names the field in the exception thrown when the id is absent or the view has
    // another type.
    target.nameLyt = Utils.findRequiredViewAsType(source, R.id.name_lyt, "field 'nameLyt'", LinearLayout.class);
    target.mNameTitle = Utils.findRequiredViewAsType(source, R.id.product_name_title, "field 'mNameTitle'", TextView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.product_name_iv, "field 'mNameTv'", TextView.class);
    // R.id.progress is also the id that ViewHolder3's binding uses for its progress bar.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    target.mPriceTitle = Utils.findRequiredViewAsType(source, R.id.price_title, "field 'mPriceTitle'", TextView.class);
    target.mPriceTv = Utils.findRequiredViewAsType(source, R.id.product_price_iv, "field 'mPriceTv'", TextView.class);
    target.mPriceTvDiscount = Utils.findRequiredViewAsType(source, R.id.product_price_iv_discount, "field 'mPriceTvDiscount'", TextView.class);
    target.mPriceMrp = Utils.findRequiredViewAsType(source, R.id.product_price_mrp_tv, "field 'mPriceMrp'", TextView.class);
    target.mPriceLayout = Utils.findRequiredViewAsType(source, R.id.price_layout, "field 'mPriceLayout'", LinearLayout.class);
    target.mMrpLayout = Utils.findRequiredViewAsType(source, R.id.mrp_layout, "field 'mMrpLayout'", LinearLayout.class);
    target.mOutOffStockTv = Utils.findRequiredViewAsType(source, R.id.outofstock_iv, "field 'mOutOffStockTv'", TextView.class);
    // The field imageView is filled from R.id.product_iv, so the field name and the id name
    // differ.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.product_iv, "field 'imageView'", ImageView.class);
    target.itemcodeTitle = Utils.findRequiredViewAsType(source, R.id.itemcode_title, "field 'itemcodeTitle'", TextView.class);
    target.itemcodeTv = Utils.findRequiredViewAsType(source, R.id.itemcode_tv, "field 'itemcodeTv'", TextView.class);
    target.itemcodeLyt = Utils.findRequiredViewAsType(source, R.id.itemcode_lyt, "field 'itemcodeLyt'", LinearLayout.class);
    target.colorLyt = Utils.findRequiredViewAsType(source, R.id.color_lyt, "field 'colorLyt'", LinearLayout.class);
    target.colorTitle = Utils.findRequiredViewAsType(source, R.id.color_title, "field 'colorTitle'", TextView.class);
    target.colorTv = Utils.findRequiredViewAsType(source, R.id.color_tv, "field 'colorTv'", TextView.class);
    target.moreInfo = Utils.findRequiredViewAsType(source, R.id.more_info, "field 'moreInfo'", ImageView.class);
    // multi is filled from R.id.addMulti and typed as Button, while add and sub below are
    // ImageViews.
    target.multi = Utils.findRequiredViewAsType(source, R.id.addMulti, "field 'multi'", Button.class);
    target.imageWishlist = Utils.findRequiredViewAsType(source, R.id.wishlist_iv, "field 'imageWishlist'", ImageView.class);
    target.add = Utils.findRequiredViewAsType(source, R.id.add, "field 'add'", ImageView.class);
    // edtQty is typed as EditText, so the layout's addQty-area view must be an EditText or a
    // subclass, or construction throws.
    target.edtQty = Utils.findRequiredViewAsType(source, R.id.edtQty, "field 'edtQty'", EditText.class);
    target.sub = Utils.findRequiredViewAsType(source, R.id.sub, "field 'sub'", ImageView.class);
    target.singleSizeLayout = Utils.findRequiredViewAsType(source, R.id.addSingleLyt, "field 'singleSizeLayout'", LinearLayout.class);
    // CircleButton is a custom view class, and the lookup accepts only that class or a subclass at
    // R.id.checkbox.
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CircleButton.class);
    target.watermark = Utils.findRequiredViewAsType(source, R.id.watermark_tv, "field 'watermark'", TextView.class);
    // addStock and removeStock must be support-design FloatingActionButtons; a plain Button at
    // these ids fails the type check.
    target.addStock = Utils.findRequiredViewAsType(source, R.id.addStock, "field 'addStock'", FloatingActionButton.class);
    target.removeStock = Utils.findRequiredViewAsType(source, R.id.removeStock, "field 'removeStock'", FloatingActionButton.class);
    target.mAddButtonDirectSingle = Utils.findRequiredViewAsType(source, R.id.add_product_btn, "field 'mAddButtonDirectSingle'", Button.class);
    // The id is matched exactly as spelled here, so renaming it in the layout requires the same
    // change here.
    target.mChangeQuantityLyt = Utils.findRequiredViewAsType(source, R.id.chnage_quantity_lyt, "field 'mChangeQuantityLyt'", LinearLayout.class);
    target.isCustomizeIv = Utils.findRequiredViewAsType(source, R.id.customize_iv, "field 'isCustomizeIv'", ImageView.class);
    // mQuantitySwitcher is a TextSwitcher, so the holder can animate changes to the quantity text.
    target.mQuantitySwitcher = Utils.findRequiredViewAsType(source, R.id.quantityTextSwitcher, "field 'mQuantitySwitcher'", TextSwitcher.class);
  }

  /**
   * May be called only once. A second call throws IllegalStateException because target is already
   * null.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The field is read into a local first so the holder can still be cleared after this.target is
    // nulled.
    MyItemRecyclerViewAdapter.ViewHolder2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling before the field clears means a second unbind call fails at the check above instead
    // of clearing the holder again.
    this.target = null;

    // Setting each field to null drops the holder's references to the item's view tree. Any later
    // read of these fields by the holder sees null.
    target.nameLyt = null;
    target.mNameTitle = null;
    target.mNameTv = null;
    target.progressBar = null;
    target.mPriceTitle = null;
    target.mPriceTv = null;
    target.mPriceTvDiscount = null;
    target.mPriceMrp = null;
    target.mPriceLayout = null;
    target.mMrpLayout = null;
    target.mOutOffStockTv = null;
    target.imageView = null;
    target.itemcodeTitle = null;
    target.itemcodeTv = null;
    target.itemcodeLyt = null;
    target.colorLyt = null;
    target.colorTitle = null;
    target.colorTv = null;
    target.moreInfo = null;
    target.multi = null;
    target.imageWishlist = null;
    target.add = null;
    target.edtQty = null;
    target.sub = null;
    target.singleSizeLayout = null;
    target.checkbox = null;
    target.watermark = null;
    target.addStock = null;
    target.removeStock = null;
    target.mAddButtonDirectSingle = null;
    target.mChangeQuantityLyt = null;
    target.isCustomizeIv = null;
    target.mQuantitySwitcher = null;
  }
}
