/*
 * Fills the four view fields of a ShopQuotationListActivity row holder from that row's view and
 * clears them again on unbind. ButterKnife.bind in the holder's constructor is what triggers this
 * binding.
 */
package com.valvalio.easybuy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvalio.easybuy.R;

public class ShopQuotationListActivity$ViewHolder_ViewBinding implements Unbinder {
  private ShopQuotationListActivity.ViewHolder target;

  @UiThread
  public ShopQuotationListActivity$ViewHolder_ViewBinding(ShopQuotationListActivity.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or the view has another type, so the row
    // layout must contain all four views.
    target.shopNameView = Utils.findRequiredViewAsType(source, R.id.shop, "field 'shopNameView'", TextView.class);
    target.atttionCountView = Utils.findRequiredViewAsType(source, R.id.attention, "field 'atttionCountView'", TextView.class);
    target.shopPicView = Utils.findRequiredViewAsType(source, R.id.item_img, "field 'shopPicView'", ImageView.class);
    target.quoBtn = Utils.findRequiredViewAsType(source, R.id.quo_btn, "field 'quoBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopQuotationListActivity.ViewHolder target = this.target;
    // Unbinding twice throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shopNameView = null;
    target.atttionCountView = null;
    target.shopPicView = null;
    target.quoBtn = null;
  }
}
