/*
 * Connects a UserDetailsFragment to its layout: the constructor finds the order-status and
 * voucher-type spinners and their enclosing layouts in the given view and stores them in the
 * fragment's fields, and unbind clears those fields again.
 */
package com.pellaro.digitalcatalogue.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellaro.digitalcatalogue.R;

public class UserDetailsFragment_ViewBinding implements Unbinder {
  private UserDetailsFragment target;

  @UiThread
  public UserDetailsFragment_ViewBinding(UserDetailsFragment target, View source) {
    this.target = target;

    // Each lookup is required and typed, and the quoted field name appears in the error if a view
    // is missing.
    target.order_status_spn = Utils.findRequiredViewAsType(source, R.id.order_status_spn, "field 'order_status_spn'", Spinner.class);
    target.mStatusLyt = Utils.findRequiredViewAsType(source, R.id.order_status_lyt, "field 'mStatusLyt'", LinearLayout.class);
    target.voucher_type_spn = Utils.findRequiredViewAsType(source, R.id.voucher_type_spn, "field 'voucher_type_spn'", Spinner.class);
    target.mVoucherLyt = Utils.findRequiredViewAsType(source, R.id.vouchertype_lyt, "field 'mVoucherLyt'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserDetailsFragment target = this.target;
    // A second unbind throws, because the first one has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.order_status_spn = null;
    target.mStatusLyt = null;
    target.voucher_type_spn = null;
    target.mVoucherLyt = null;
  }
}
