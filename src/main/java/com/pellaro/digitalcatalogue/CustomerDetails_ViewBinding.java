/*
 * A ButterKnife binding that assigns the referral_text TextView to CustomerDetails.mRefferalTv and
 * nulls it on unbind. The one-argument constructor binds against the activity's decor view. A
 * second unbind call throws IllegalStateException, because target is cleared on the first call.
 */
package com.pellaro.digitalcatalogue;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CustomerDetails_ViewBinding implements Unbinder {
  private CustomerDetails target;

  @UiThread
  public CustomerDetails_ViewBinding(CustomerDetails target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerDetails_ViewBinding(CustomerDetails target, View source) {
    this.target = target;

    target.mRefferalTv = Utils.findRequiredViewAsType(source, R.id.referral_text, "field 'mRefferalTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerDetails target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefferalTv = null;
  }
}
