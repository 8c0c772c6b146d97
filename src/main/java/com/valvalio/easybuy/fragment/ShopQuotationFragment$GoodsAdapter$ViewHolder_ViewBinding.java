/*
 * Fills the three view fields of a model row holder from that row's view: the model name text, the
 * flow layout of price chips and the activity area, each looked up by id. A view that is missing,
 * or not of the field's type, stops binding with an error naming the field. unbind clears the
 * fields again.
 */
package com.valvalio.easybuy.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.views.FlowLayout;

public class ShopQuotationFragment$GoodsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShopQuotationFragment.GoodsAdapter.ViewHolder target;

  @UiThread
  public ShopQuotationFragment$GoodsAdapter$ViewHolder_ViewBinding(ShopQuotationFragment.GoodsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.nameView = Utils.findRequiredViewAsType(source, R.id.goods_name, "field 'nameView'", TextView.class);
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flow_layout, "field 'flowLayout'", FlowLayout.class);
    target.activityLayout = Utils.findRequiredView(source, R.id.activity_layout, "field 'activityLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // this.target is nulled before the holder's fields, so a second unbind call hits the check
    // above and throws instead of clearing twice.
    ShopQuotationFragment.GoodsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameView = null;
    target.flowLayout = null;
    target.activityLayout = null;
  }
}
