/*
 * Connects a shop-row holder to its inflated row: the constructor looks up the shop-name TextView
 * and the activity LinearLayout by id and assigns them to the holder, and unbind nulls both fields
 * and the holder reference.
 */
package com.valvalio.easybuy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvalio.easybuy.R;

public class PriceModelActivity$ShopInfoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PriceModelActivity.ShopInfoAdapter.ViewHolder target;

  @UiThread
  public PriceModelActivity$ShopInfoAdapter$ViewHolder_ViewBinding(
      PriceModelActivity.ShopInfoAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, when the id is missing from
    // the row or the view has another type, so the row layout must contain both ids.
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
    target.activityLayout = Utils.findRequiredViewAsType(source, R.id.activity_layout, "field 'activityLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PriceModelActivity.ShopInfoAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvShopName = null;
    target.activityLayout = null;
  }
}
