/*
 * Binds four views of the AddInvoice screen to its fields and clears them again. The one-argument
 * constructor searches the activity's decor view. Each lookup fails at once if the id is missing
 * or the view has another type, so the layout must contain all four. unbind may be called once
 * only.
 */
package com.pellaro.digitalcatalogue.invoice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.pellaro.digitalcatalogue.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AddInvoice_ViewBinding implements Unbinder {
  private AddInvoice target;

  @UiThread
  public AddInvoice_ViewBinding(AddInvoice target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddInvoice_ViewBinding(AddInvoice target, View source) {
    this.target = target;

    target.order_status_lyt = Utils.findRequiredViewAsType(source, R.id.order_status_lyt, "field 'order_status_lyt'", LinearLayout.class);
    target.order_status_spn = Utils.findRequiredViewAsType(source, R.id.order_status_spn, "field 'order_status_spn'", Spinner.class);
    target.table_no_tv = Utils.findRequiredViewAsType(source, R.id.table_no_tv, "field 'table_no_tv'", TextView.class);
    target.voucher_type_spn = Utils.findRequiredViewAsType(source, R.id.voucher_type_spn, "field 'voucher_type_spn'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddInvoice target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding drops the activity at once, and a second unbind is
    // caught by the check above.
    this.target = null;

    target.order_status_lyt = null;
    target.order_status_spn = null;
    target.table_no_tv = null;
    target.voucher_type_spn = null;
  }
}
