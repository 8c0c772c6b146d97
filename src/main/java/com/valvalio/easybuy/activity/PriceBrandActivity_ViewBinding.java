/*
 * Binds PriceBrandActivity's time and brand text views, its pull-to-refresh frame and its table
 * view by id, and clears those fields again on unbind.
 */
package com.valvalio.easybuy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ai.views.ptr.PtrClassicFrameLayout;
import com.valvalio.easybuy.R;
import com.rayject.table.view.TableView;

public class PriceBrandActivity_ViewBinding implements Unbinder {
  private PriceBrandActivity target;

  @UiThread
  public PriceBrandActivity_ViewBinding(PriceBrandActivity target) {
    // Without an explicit source view, lookups start from the activity's decor view, i.e. its
    // whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PriceBrandActivity_ViewBinding(PriceBrandActivity target, View source) {
    this.target = target;

    // Each lookup throws, quoting the field description, if the id is missing or the view has
    // another type, so layout and fields must stay in step.
    target.timeView = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeView'", TextView.class);
    target.brandView = Utils.findRequiredViewAsType(source, R.id.brand_name, "field 'brandView'", TextView.class);
    target.ptrClassicFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrClassicFrameLayout'", PtrClassicFrameLayout.class);
    target.mTableView = Utils.findRequiredViewAsType(source, R.id.table_view, "field 'mTableView'", TableView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PriceBrandActivity target = this.target;
    // A second unbind throws; target is cleared first so this object no longer holds the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeView = null;
    target.brandView = null;
    target.ptrClassicFrameLayout = null;
    target.mTableView = null;
  }
}
