/*
 * Fills the three view fields of a brand row holder from that row's view: the brand name text, the
 * nested model list and the more control, each looked up by id. A view that is missing, or not of
 * the field's type, stops binding with an error naming the field. unbind clears the fields again.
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

public class ShopQuotationFragment$QuoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShopQuotationFragment.QuoAdapter.ViewHolder target;

  @UiThread
  public ShopQuotationFragment$QuoAdapter$ViewHolder_ViewBinding(ShopQuotationFragment.QuoAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.brandView = Utils.findRequiredViewAsType(source, R.id.brand_name, "field 'brandView'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.goods_list, "field 'listView'", CustomerListView.class);
    target.moreView = Utils.findRequiredView(source, R.id.more, "field 'moreView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // this.target is nulled before the holder's fields, so a second unbind call hits the check
    // above and throws instead of clearing twice.
    ShopQuotationFragment.QuoAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.brandView = null;
    target.listView = null;
    target.moreView = null;
  }
}
