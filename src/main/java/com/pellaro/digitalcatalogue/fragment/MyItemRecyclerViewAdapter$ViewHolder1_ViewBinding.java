/*
 * Connects one list-row ViewHolder of MyItemRecyclerViewAdapter to the views in its row. The
 * constructor looks up each id below in the row's root, casts it to the declared widget type and
 * stores it in the holder's matching field. unbind clears the same fields again. Nothing here
 * attaches listeners, so a row's click and edit handling is set up elsewhere, on the fields filled
 * here.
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
 * Binds the view fields of MyItemRecyclerViewAdapter.ViewHolder1 (list row, layout type 1) to their
 * layout ids. Every view is required, so a missing id throws during construction.
 */
public class MyItemRecyclerViewAdapter$ViewHolder1_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets this to null, and that null is also the guard against
   * unbinding twice.
   */
  private MyItemRecyclerViewAdapter.ViewHolder1 target;

  /**
   * source is the row's root view. Lookups search only below it, so views from other rows are
   * never picked up.
   */
  @UiThread
  public MyItemRecyclerViewAdapter$ViewHolder1_ViewBinding(MyItemRecyclerViewAdapter.ViewHolder1 target, View source) {
    // target is stored before the lookups. If one throws, the fields already set stay filled and
    // no binding object is returned to unbind them.
    this.target = target;

    // A view of another class also makes the call throw, and the quoted description names the
    // field in that error. The order of these lines only decides which faulty view is reported
    // first.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
    target.header_item_parent = Utils.findRequiredViewAsType(source, R.id.header_item_parent, "field 'header_item_parent'", LinearLayout.class);
    // Field and id names differ in places, for example txtColor takes color_title_tv and colorTv
    // takes color_tv. Renaming an id in the layout means changing the matching line here.
    target.txtColor = Utils.findRequiredViewAsType(source, R.id.color_title_tv, "field 'txtColor'", TextView.class);
    target.colorTv = Utils.findRequiredViewAsType(source, R.id.color_tv, "field 'colorTv'", TextView.class);
    target.colorLyt = Utils.findRequiredViewAsType(source, R.id.color_lyt, "field 'colorLyt'", LinearLayout.class);
    // The tv/txt pairs for item code, brand, sizes, name, vehicle name, description, price,
    // seller, packing and Mrp follow one pattern. tvX takes the id without the txt prefix
    // (itemcode, itembrand, sizes, name, ...), and txtX takes the id spelled like the field.
    target.tvItemCode = Utils.findRequiredViewAsType(source, R.id.itemcode, "field 'tvItemCode'", TextView.class);
    target.txtItemCode = Utils.findRequiredViewAsType(source, R.id.txtItemCode, "field 'txtItemCode'", TextView.class);
    target.tvBrand = Utils.findRequiredViewAsType(source, R.id.itembrand, "field 'tvBrand'", TextView.class);
    target.txtBrand = Utils.findRequiredViewAsType(source, R.id.txtBrand, "field 'txtBrand'", TextView.class);
    // progressBar takes the id progress. price_multi_lyt1_additional is bound here, away from its
    // numbered group further down, which does not matter since each line stands alone.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    target.price_multi_lyt1_additional = Utils.findRequiredViewAsType(source, R.id.price_multi_lyt1_additional, "field 'price_multi_lyt1_additional'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.name, "field 'tvName'", TextView.class);
    target.tvSizes = Utils.findRequiredViewAsType(source, R.id.sizes, "field 'tvSizes'", TextView.class);
    target.txtSizes = Utils.findRequiredViewAsType(source, R.id.txtSizes, "field 'txtSizes'", TextView.class);
    // newBadge is the ImageView with id imageNew.
    target.newBadge = Utils.findRequiredViewAsType(source, R.id.imageNew, "field 'newBadge'", ImageView.class);
    // The layout view must be a Button or a subclass of it; the cast check accepts subclasses.
    target.btnChangeSeller = Utils.findRequiredViewAsType(source, R.id.btnChangeSeller, "field 'btnChangeSeller'", Button.class);
    target.nameLyt = Utils.findRequiredViewAsType(source, R.id.name_lyt, "field 'nameLyt'", LinearLayout.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.tvVehicleName = Utils.findRequiredViewAsType(source, R.id.vehicleName, "field 'tvVehicleName'", TextView.class);
    target.txtVehicleName = Utils.findRequiredViewAsType(source, R.id.txtVehicleName, "field 'txtVehicleName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'tvDesc'", TextView.class);
    target.infoLyt = Utils.findRequiredViewAsType(source, R.id.infoLyt, "field 'infoLyt'", LinearLayout.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txtDesc, "field 'txtDesc'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'tvPrice'", TextView.class);
    // watermark takes watermark_tv and must be a TextView.
    target.watermark = Utils.findRequiredViewAsType(source, R.id.watermark_tv, "field 'watermark'", TextView.class);
    target.txtPrice = Utils.findRequiredViewAsType(source, R.id.txtPrice, "field 'txtPrice'", TextView.class);
    target.tvSeller = Utils.findRequiredViewAsType(source, R.id.seller, "field 'tvSeller'", TextView.class);
    target.txtSeller = Utils.findRequiredViewAsType(source, R.id.txtSeller, "field 'txtSeller'", TextView.class);
    target.tvPacking = Utils.findRequiredViewAsType(source, R.id.packing, "field 'tvPacking'", TextView.class);
    target.txtPacking = Utils.findRequiredViewAsType(source, R.id.txtPacking, "field 'txtPacking'", TextView.class);
    target.tvMrp = Utils.findRequiredViewAsType(source, R.id.mrp, "field 'tvMrp'", TextView.class);
    target.txtMrp = Utils.findRequiredViewAsType(source, R.id.txtMrp, "field 'txtMrp'", TextView.class);
    target.priceLyt = Utils.findRequiredViewAsType(source, R.id.price_lyt, "field 'priceLyt'", LinearLayout.class);
    // moreInfo is an ImageView (more_info) and tvDiscount a TextView (price_discount).
    target.moreInfo = Utils.findRequiredViewAsType(source, R.id.more_info, "field 'moreInfo'", ImageView.class);
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.price_discount, "field 'tvDiscount'", TextView.class);
    // multi is the Button addMulti, add and sub are ImageViews, edtQty is an EditText, and
    // singleSizeLayout is the LinearLayout addSingleLyt.
    target.multi = Utils.findRequiredViewAsType(source, R.id.addMulti, "field 'multi'", Button.class);
    target.add = Utils.findRequiredViewAsType(source, R.id.add, "field 'add'", ImageView.class);
    target.edtQty = Utils.findRequiredViewAsType(source, R.id.edtQty, "field 'edtQty'", EditText.class);
    target.sub = Utils.findRequiredViewAsType(source, R.id.sub, "field 'sub'", ImageView.class);
    target.singleSizeLayout = Utils.findRequiredViewAsType(source, R.id.addSingleLyt, "field 'singleSizeLayout'", LinearLayout.class);
    // checkbox is typed CircleButton, not CheckBox, so the view with id checkbox must be a
    // CircleButton or a subclass.
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CircleButton.class);
    // addStock and removeStock are design-library FloatingActionButtons; a plain ImageButton in
    // the layout would fail the type check.
    target.addStock = Utils.findRequiredViewAsType(source, R.id.addStock, "field 'addStock'", FloatingActionButton.class);
    target.removeStock = Utils.findRequiredViewAsType(source, R.id.removeStock, "field 'removeStock'", FloatingActionButton.class);
    // mPriceMultiLayout takes multi_price_lyt. The numbered price views that follow exist as
    // price_multi_lytN, price_multi_tv_N and price_titleN for N from 1 to 7.
    target.mPriceMultiLayout = Utils.findRequiredViewAsType(source, R.id.multi_price_lyt, "field 'mPriceMultiLayout'", LinearLayout.class);
    target.price_multi_lyt1 = Utils.findRequiredViewAsType(source, R.id.price_multi_lyt1, "field 'price_multi_lyt1'", LinearLayout.class);
    target.price_multi_lyt2 = Utils.findRequiredViewAsType(source, R.id.price_multi_lyt2, "field 'price_multi_lyt2'", LinearLayout.class);
    target.price_multi_tv_1 = Utils.findRequiredViewAsType(source, R.id.price_multi_tv_1, "field 'price_multi_tv_1'", TextView.class);
    target.price_multi_tv_2 = Utils.findRequiredViewAsType(source, R.id.price_multi_tv_2, "field 'price_multi_tv_2'", TextView.class);
    target.price_title1 = Utils.findRequiredViewAsType(source, R.id.price_title1, "field 'price_title1'", TextView.class);
    target.price_title2 = Utils.findRequiredViewAsType(source, R.id.price_title2, "field 'price_title2'", TextView.class);
    target.price_multi_lyt3 = Utils.findRequiredViewAsType(source, R.id.price_multi_lyt3, "field 'price_multi_lyt3'", LinearLayout.class);
    target.price_multi_tv_3 = Utils.findRequiredViewAsType(source, R.id.price_multi_tv_3, "field 'price_multi_tv_3'", TextView.class);
    target.price_title3 = Utils.findRequiredViewAsType(source, R.id.price_title3, "field 'price_title3'", TextView.class);
    target.price_multi_lyt4 = Utils.findRequiredViewAsType(source, R.id.price_multi_lyt4, "field 'price_multi_lyt4'", LinearLayout.class);
    target.price_multi_tv_4 = Utils.findRequiredViewAsType(source, R.id.price_multi_tv_4, "field 'price_multi_tv_4'", TextView.class);
    target.price_title4 = Utils.findRequiredViewAsType(source, R.id.price_title4, "field 'price_title4'", TextView.class);
    target.price_multi_lyt5 = Utils.findRequiredViewAsType(source, R.id.price_multi_lyt5, "field 'price_multi_lyt5'", LinearLayout.class);
    target.price_multi_tv_5 = Utils.findRequiredViewAsType(source, R.id.price_multi_tv_5, "field 'price_multi_tv_5'", TextView.class);
    target.price_title5 = Utils.findRequiredViewAsType(source, R.id.price_title5, "field 'price_title5'", TextView.class);
    // Groups 6 and 7 are bound text, title, then layout, unlike 1 to 5. The order makes no
    // difference because no lookup depends on another.
    target.price_multi_tv_6 = Utils.findRequiredViewAsType(source, R.id.price_multi_tv_6, "field 'price_multi_tv_6'", TextView.class);
    target.price_title6 = Utils.findRequiredViewAsType(source, R.id.price_title6, "field 'price_title6'", TextView.class);
    target.price_multi_lyt6 = Utils.findRequiredViewAsType(source, R.id.price_multi_lyt6, "field 'price_multi_lyt6'", LinearLayout.class);
    target.price_multi_tv_7 = Utils.findRequiredViewAsType(source, R.id.price_multi_tv_7, "field 'price_multi_tv_7'", TextView.class);
    target.price_title7 = Utils.findRequiredViewAsType(source, R.id.price_title7, "field 'price_title7'", TextView.class);
    target.price_multi_lyt7 = Utils.findRequiredViewAsType(source, R.id.price_multi_lyt7, "field 'price_multi_lyt7'", LinearLayout.class);
    // The _additional views form a second numbered set for N = 1, 2, 3, 4, 5 and 8, with no 6 or
    // 7. A field for another N needs its own id, a line here and a line in unbind.
    target.price_multi_lyt2_additional = Utils.findRequiredViewAsType(source, R.id.price_multi_lyt2_additional, "field 'price_multi_lyt2_additional'", LinearLayout.class);
    target.price_multi_lyt3_additional = Utils.findRequiredViewAsType(source, R.id.price_multi_lyt3_additional, "field 'price_multi_lyt3_additional'", LinearLayout.class);
    target.price_multi_lyt4_additional = Utils.findRequiredViewAsType(source, R.id.price_multi_lyt4_additional, "field 'price_multi_lyt4_additional'", LinearLayout.class);
    target.price_multi_lyt5_additional = Utils.findRequiredViewAsType(source, R.id.price_multi_lyt5_additional, "field 'price_multi_lyt5_additional'", LinearLayout.class);
    target.price_multi_lyt8_additional = Utils.findRequiredViewAsType(source, R.id.price_multi_lyt8_additional, "field 'price_multi_lyt8_additional'", LinearLayout.class);
    // mPriceMultiLayoutAddtional takes multi_price_lyt_additional.
    target.mPriceMultiLayoutAddtional = Utils.findRequiredViewAsType(source, R.id.multi_price_lyt_additional, "field 'mPriceMultiLayoutAddtional'", LinearLayout.class);
    target.price_multi_tv_1_additional = Utils.findRequiredViewAsType(source, R.id.price_multi_tv_1_additional, "field 'price_multi_tv_1_additional'", TextView.class);
    target.price_multi_tv_2_additional = Utils.findRequiredViewAsType(source, R.id.price_multi_tv_2_additional, "field 'price_multi_tv_2_additional'", TextView.class);
    target.price_multi_tv_3_additional = Utils.findRequiredViewAsType(source, R.id.price_multi_tv_3_additional, "field 'price_multi_tv_3_additional'", TextView.class);
    target.price_multi_tv_4_additional = Utils.findRequiredViewAsType(source, R.id.price_multi_tv_4_additional, "field 'price_multi_tv_4_additional'", TextView.class);
    target.price_multi_tv_5_additional = Utils.findRequiredViewAsType(source, R.id.price_multi_tv_5_additional, "field 'price_multi_tv_5_additional'", TextView.class);
    // The text view for N = 8 sits after 5, matching the set's 1 to 5 and 8.
    target.price_multi_tv_8_additional = Utils.findRequiredViewAsType(source, R.id.price_multi_tv_8_additional, "field 'price_multi_tv_8_additional'", TextView.class);
    // Titles of the second set are bound in the order 1, 8, 2, 3, 4, 5; only the ids matter.
    target.price_title1_additional = Utils.findRequiredViewAsType(source, R.id.price_title1_additional, "field 'price_title1_additional'", TextView.class);
    target.price_title8_additional = Utils.findRequiredViewAsType(source, R.id.price_title8_additional, "field 'price_title8_additional'", TextView.class);
    target.price_title2_additional = Utils.findRequiredViewAsType(source, R.id.price_title2_additional, "field 'price_title2_additional'", TextView.class);
    target.price_title3_additional = Utils.findRequiredViewAsType(source, R.id.price_title3_additional, "field 'price_title3_additional'", TextView.class);
    target.price_title4_additional = Utils.findRequiredViewAsType(source, R.id.price_title4_additional, "field 'price_title4_additional'", TextView.class);
    target.price_title5_additional = Utils.findRequiredViewAsType(source, R.id.price_title5_additional, "field 'price_title5_additional'", TextView.class);
    // mRebate_Parent_Lyt and mRebateLyt are both LinearLayouts and mRebateTv is their text. They
    // are different views from mPriceRebateLyt further down, which has a title view of its own.
    target.mRebate_Parent_Lyt = Utils.findRequiredViewAsType(source, R.id.rebate_parent_lyt, "field 'mRebate_Parent_Lyt'", LinearLayout.class);
    target.mRebateLyt = Utils.findRequiredViewAsType(source, R.id.rebate_lyt, "field 'mRebateLyt'", LinearLayout.class);
    target.mRebateTv = Utils.findRequiredViewAsType(source, R.id.rebate_tv, "field 'mRebateTv'", TextView.class);
    // discountLyt and discountTv take discount_lyt and discount_tv, which are different views from
    // tvDiscount (price_discount) above.
    target.discountLyt = Utils.findRequiredViewAsType(source, R.id.discount_lyt, "field 'discountLyt'", LinearLayout.class);
    target.discountTv = Utils.findRequiredViewAsType(source, R.id.discount_tv, "field 'discountTv'", TextView.class);
    target.discountPriceLyt = Utils.findRequiredViewAsType(source, R.id.discount_price_lyt, "field 'discountPriceLyt'", LinearLayout.class);
    // discountPriceTv takes sale_price_tv.
    target.discountPriceTv = Utils.findRequiredViewAsType(source, R.id.sale_price_tv, "field 'discountPriceTv'", TextView.class);
    target.mPriceRebateLyt = Utils.findRequiredViewAsType(source, R.id.price_rebate_lyt, "field 'mPriceRebateLyt'", LinearLayout.class);
    target.mPriceRebateTv = Utils.findRequiredViewAsType(source, R.id.price_rebate_tv, "field 'mPriceRebateTv'", TextView.class);
    target.mPriceRebateTitleTv = Utils.findRequiredViewAsType(source, R.id.price_rebate_title_tv, "field 'mPriceRebateTitleTv'", TextView.class);
    // mAddButtonDirectSingle takes add_product_btn, a Button separate from multi (addMulti).
    target.mAddButtonDirectSingle = Utils.findRequiredViewAsType(source, R.id.add_product_btn, "field 'mAddButtonDirectSingle'", Button.class);
    // The view with id quantityTextSwitcher must be a TextSwitcher.
    target.mQuantitySwitcher = Utils.findRequiredViewAsType(source, R.id.quantityTextSwitcher, "field 'mQuantitySwitcher'", TextSwitcher.class);
    // The id is spelled chnage_quantity_lyt and must match the layout id exactly.
    target.mChangeQuantityLyt = Utils.findRequiredViewAsType(source, R.id.chnage_quantity_lyt, "field 'mChangeQuantityLyt'", LinearLayout.class);
    // isCustomizeIv is an ImageView and takes customize_iv.
    target.isCustomizeIv = Utils.findRequiredViewAsType(source, R.id.customize_iv, "field 'isCustomizeIv'", ImageView.class);
    // The last lookup: a missing or mistyped view here fails after every other field has been set.
    target.content_lyt = Utils.findRequiredViewAsType(source, R.id.content_lyt, "field 'content_lyt'", LinearLayout.class);
  }

  /**
   * May be called only once. A second call throws IllegalStateException because target is already
   * null.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Taken into a local so this.target can be cleared before the fields are.
    MyItemRecyclerViewAdapter.ViewHolder1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second call hits the check above.
    this.target = null;

    // Every field filled by the constructor is nulled in the same order, so the holder keeps no
    // reference to its row's views. Code that reads a field after unbind gets null.
    target.imageView = null;
    target.header_item_parent = null;
    target.txtColor = null;
    target.colorTv = null;
    target.colorLyt = null;
    target.tvItemCode = null;
    target.txtItemCode = null;
    target.tvBrand = null;
    target.txtBrand = null;
    target.progressBar = null;
    target.price_multi_lyt1_additional = null;
    target.tvName = null;
    target.tvSizes = null;
    target.txtSizes = null;
    target.newBadge = null;
    target.btnChangeSeller = null;
    target.nameLyt = null;
    target.txtName = null;
    target.tvVehicleName = null;
    target.txtVehicleName = null;
    target.tvDesc = null;
    target.infoLyt = null;
    target.txtDesc = null;
    target.tvPrice = null;
    target.watermark = null;
    target.txtPrice = null;
    target.tvSeller = null;
    target.txtSeller = null;
    target.tvPacking = null;
    target.txtPacking = null;
    target.tvMrp = null;
    target.txtMrp = null;
    target.priceLyt = null;
    target.moreInfo = null;
    target.tvDiscount = null;
    target.multi = null;
    target.add = null;
    target.edtQty = null;
    target.sub = null;
    target.singleSizeLayout = null;
    target.checkbox = null;
    target.addStock = null;
    target.removeStock = null;
    // The numbered price fields are cleared in the same sequence they were bound, groups 6 and 7
    // included.
    target.mPriceMultiLayout = null;
    target.price_multi_lyt1 = null;
    target.price_multi_lyt2 = null;
    target.price_multi_tv_1 = null;
    target.price_multi_tv_2 = null;
    target.price_title1 = null;
    target.price_title2 = null;
    target.price_multi_lyt3 = null;
    target.price_multi_tv_3 = null;
    target.price_title3 = null;
    target.price_multi_lyt4 = null;
    target.price_multi_tv_4 = null;
    target.price_title4 = null;
    target.price_multi_lyt5 = null;
    target.price_multi_tv_5 = null;
    target.price_title5 = null;
    target.price_multi_tv_6 = null;
    target.price_title6 = null;
    target.price_multi_lyt6 = null;
    target.price_multi_tv_7 = null;
    target.price_title7 = null;
    target.price_multi_lyt7 = null;
    // The second numbered set is cleared for the same N values it was bound for: 1 to 5 and 8.
    target.price_multi_lyt2_additional = null;
    target.price_multi_lyt3_additional = null;
    target.price_multi_lyt4_additional = null;
    target.price_multi_lyt5_additional = null;
    target.price_multi_lyt8_additional = null;
    target.mPriceMultiLayoutAddtional = null;
    target.price_multi_tv_1_additional = null;
    target.price_multi_tv_2_additional = null;
    target.price_multi_tv_3_additional = null;
    target.price_multi_tv_4_additional = null;
    target.price_multi_tv_5_additional = null;
    target.price_multi_tv_8_additional = null;
    target.price_title1_additional = null;
    target.price_title8_additional = null;
    target.price_title2_additional = null;
    target.price_title3_additional = null;
    target.price_title4_additional = null;
    target.price_title5_additional = null;
    target.mRebate_Parent_Lyt = null;
    target.mRebateLyt = null;
    target.mRebateTv = null;
    target.discountLyt = null;
    target.discountTv = null;
    target.discountPriceLyt = null;
    target.discountPriceTv = null;
    target.mPriceRebateLyt = null;
    target.mPriceRebateTv = null;
    target.mPriceRebateTitleTv = null;
    target.mAddButtonDirectSingle = null;
    target.mQuantitySwitcher = null;
    target.mChangeQuantityLyt = null;
    target.isCustomizeIv = null;
    // A field added to the constructor needs a matching null here, or that view stays referenced
    // after unbind.
    target.content_lyt = null;
  }
}
