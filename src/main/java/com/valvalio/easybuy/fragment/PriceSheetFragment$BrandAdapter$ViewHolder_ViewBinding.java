/*
 * Binds the views of one brand card's holder. The constructor looks up each required child of the
 * row view by id and stores it on the holder, casting where a concrete type is needed. unbind
 * clears those fields and the stored target, so a second call finds no target and throws
 * IllegalStateException.
 */
package com.valvalio.easybuy.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.views.CustomFrameLayout;
import com.valvalio.easybuy.views.CustomerListView;

public class PriceSheetFragment$BrandAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PriceSheetFragment.BrandAdapter.ViewHolder target;

  @UiThread
  public PriceSheetFragment$BrandAdapter$ViewHolder_ViewBinding(
      PriceSheetFragment.BrandAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has another type, so the row layout must contain all six ids.
    target.brandView = Utils.findRequiredViewAsType(source, R.id.name, "field 'brandView'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.goods_list, "field 'listView'", CustomerListView.class);
    target.moreView = Utils.findRequiredView(source, R.id.more, "field 'moreView'");
    target.deleteLayout = Utils.findRequiredView(source, R.id.delete_layout, "field 'deleteLayout'");
    target.deleteBtn = Utils.findRequiredView(source, R.id.delete_tv, "field 'deleteBtn'");
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'itemLayout'", CustomFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PriceSheetFragment.BrandAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first is what makes any later unbind call fail at the check above instead
    // of clearing fields twice.
    this.target = null;

    target.brandView = null;
    target.listView = null;
    target.moreView = null;
    target.deleteLayout = null;
    target.deleteBtn = null;
    target.itemLayout = null;
  }
}
