/*
 * Binds the four views and the confirm view of a ReduceNotifyActivity to its fields, and routes
 * confirm clicks to the activity's onClick. The confirm view is also held in this object, so
 * unbind can detach the click listener before clearing every field. Any view missing from the
 * searched hierarchy makes binding fail immediately.
 */
package com.valvalio.easybuy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.views.MySwitch;

public class ReduceNotifyActivity_ViewBinding implements Unbinder {
  private ReduceNotifyActivity target;

  /**
   * Kept only so that unbind can remove the click listener from the same confirm view.
   */
  private View view2131230916;

  @UiThread
  public ReduceNotifyActivity_ViewBinding(ReduceNotifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReduceNotifyActivity_ViewBinding(final ReduceNotifyActivity target, View source) {
    this.target = target;

    View view;
    target.currentPriceView = Utils.findRequiredViewAsType(source, R.id.current_price, "field 'currentPriceView'", TextView.class);
    target.notifyPriceView = Utils.findRequiredViewAsType(source, R.id.notify_price, "field 'notifyPriceView'", TextView.class);
    target.mySwitch = Utils.findRequiredViewAsType(source, R.id.sms_switch, "field 'mySwitch'", MySwitch.class);
    target.phoneView = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phoneView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirmView' and method 'onClick'");
    target.confirmView = view;
    view2131230916 = view;
    // DebouncingOnClickListener drops clicks that arrive while a previous click is still being
    // dispatched, so rapid taps do not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReduceNotifyActivity target = this.target;
    // Calling unbind twice throws, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.currentPriceView = null;
    target.notifyPriceView = null;
    target.mySwitch = null;
    target.phoneView = null;
    target.confirmView = null;

    view2131230916.setOnClickListener(null);
    view2131230916 = null;
  }
}
