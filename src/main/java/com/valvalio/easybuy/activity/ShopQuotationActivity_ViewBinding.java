/*
 * Binds ShopQuotationActivity's drawerLayout field to the view with id drawerlayout and clears the
 * field again on unbind; the one-argument constructor looks the view up from the activity's decor
 * view.
 */
package com.valvalio.easybuy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvalio.easybuy.R;

public class ShopQuotationActivity_ViewBinding implements Unbinder {
  private ShopQuotationActivity target;

  @UiThread
  public ShopQuotationActivity_ViewBinding(ShopQuotationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopQuotationActivity_ViewBinding(ShopQuotationActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is absent or has another type; the quoted text
    // names the field in that error.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerlayout, "field 'drawerLayout'", DrawerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopQuotationActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawerLayout = null;
  }
}
