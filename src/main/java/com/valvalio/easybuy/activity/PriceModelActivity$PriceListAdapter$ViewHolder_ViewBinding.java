/*
 * Connects a price-row holder to its inflated row: the constructor finds the view with id ll_price
 * as a LinearLayout and stores it in the holder, and unbind clears it again.
 */
package com.valvalio.easybuy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvalio.easybuy.R;

public class PriceModelActivity$PriceListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PriceModelActivity.PriceListAdapter.ViewHolder target;

  @UiThread
  public PriceModelActivity$PriceListAdapter$ViewHolder_ViewBinding(
      PriceModelActivity.PriceListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.llPrice = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'llPrice'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PriceModelActivity.PriceListAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llPrice = null;
  }
}
