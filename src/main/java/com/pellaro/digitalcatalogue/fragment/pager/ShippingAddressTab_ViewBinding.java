/*
 * Links a ShippingAddressTab to its layout: the constructor finds the required address_rv
 * RecyclerView in the given view and stores it in the tab's mRecyclerView, and unbind clears that
 * field again.
 */
package com.pellaro.digitalcatalogue.fragment.pager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellaro.digitalcatalogue.R;

public class ShippingAddressTab_ViewBinding implements Unbinder {
  private ShippingAddressTab target;

  @UiThread
  public ShippingAddressTab_ViewBinding(ShippingAddressTab target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.address_rv, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShippingAddressTab target = this.target;
    // Calling unbind twice throws, because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
