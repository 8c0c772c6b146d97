/*
 * Binds four views from a fragment's layout to fields of a ShopQuotationFragment and clears them
 * again. The constructor looks up each view by id and expected type. unbind nulls those fields and
 * drops the fragment reference.
 */
package com.valvalio.easybuy.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvalio.easybuy.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ShopQuotationFragment_ViewBinding implements Unbinder {
  private ShopQuotationFragment target;

  @UiThread
  public ShopQuotationFragment_ViewBinding(ShopQuotationFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view is of another type.
    target.listView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_list, "field 'listView'", PullToRefreshListView.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeView'", TextView.class);
    target.shopView = Utils.findRequiredViewAsType(source, R.id.shop, "field 'shopView'", TextView.class);
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEdit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopQuotationFragment target = this.target;
    // The reference is cleared below, so a second unbind call fails here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.timeView = null;
    target.shopView = null;
    target.searchEdit = null;
  }
}
