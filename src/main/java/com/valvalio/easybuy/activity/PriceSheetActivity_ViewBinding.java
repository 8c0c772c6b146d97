/*
 * Binds the drawer layout of a PriceSheetActivity to its field through ButterKnife and clears it
 * again on unbind. The one-argument constructor searches the activity's window decor view. The
 * two-argument constructor searches any given root view. The lookup fails at bind time if no
 * DrawerLayout with that id is found.
 */
package com.valvalio.easybuy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvalio.easybuy.R;

public class PriceSheetActivity_ViewBinding implements Unbinder {
  private PriceSheetActivity target;

  @UiThread
  public PriceSheetActivity_ViewBinding(PriceSheetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PriceSheetActivity_ViewBinding(PriceSheetActivity target, View source) {
    this.target = target;

    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerlayout, "field 'drawerLayout'", DrawerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PriceSheetActivity target = this.target;
    // A second unbind call throws here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawerLayout = null;
  }
}
