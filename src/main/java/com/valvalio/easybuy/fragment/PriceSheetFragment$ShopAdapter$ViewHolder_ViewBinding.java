/*
 * Binds the four views of one shop row's holder by id and stores them on the holder; unbind clears
 * them once and throws IllegalStateException if it is called again after the target has been
 * dropped.
 */
package com.valvalio.easybuy.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.views.CustomerListView;

public class PriceSheetFragment$ShopAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PriceSheetFragment.ShopAdapter.ViewHolder target;

  @UiThread
  public PriceSheetFragment$ShopAdapter$ViewHolder_ViewBinding(
      PriceSheetFragment.ShopAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from the row, or if the
    // typed lookups find a view of the wrong class.
    target.shopView = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'shopView'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.model_list_view, "field 'listView'", CustomerListView.class);
    target.activityLayout = Utils.findRequiredView(source, R.id.activity_layout, "field 'activityLayout'");
    target.topTag = Utils.findRequiredViewAsType(source, R.id.top_tag, "field 'topTag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PriceSheetFragment.ShopAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shopView = null;
    target.listView = null;
    target.activityLayout = null;
    target.topTag = null;
  }
}
