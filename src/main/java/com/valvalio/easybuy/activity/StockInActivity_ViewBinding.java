/*
 * Connects StockInActivity's text view and submit button to its fields through ButterKnife's
 * Unbinder contract. The constructor finds both views under a root view, stores them on the
 * activity and sends debounced clicks on the button to the activity's onClick. unbind detaches
 * that listener and clears every reference it set.
 */
package com.valvalio.easybuy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvalio.easybuy.R;

public class StockInActivity_ViewBinding implements Unbinder {
  private StockInActivity target;

  private View submitView;

  @UiThread
  public StockInActivity_ViewBinding(StockInActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StockInActivity_ViewBinding(final StockInActivity target, View source) {
    this.target = target;

    View view;
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'mBtn' and method 'onClick'");
    target.mBtn = Utils.castView(view, R.id.submit, "field 'mBtn'", Button.class);
    // Kept so unbind can remove the click listener after the activity's fields are cleared.
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StockInActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.mBtn = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
