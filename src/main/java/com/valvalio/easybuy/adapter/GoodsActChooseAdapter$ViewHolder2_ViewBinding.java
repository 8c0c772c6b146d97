package com.valvalio.easybuy.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvalio.easybuy.R;

/**
 * Butter Knife binding for the expanded-content row: it looks up the theme, two time views and the
 * details button and stores them in a ViewHolder2. unbind releases them once and throws on a
 * repeat call.
 */
public class GoodsActChooseAdapter$ViewHolder2_ViewBinding implements Unbinder {
  private GoodsActChooseAdapter.ViewHolder2 target;

  @UiThread
  public GoodsActChooseAdapter$ViewHolder2_ViewBinding(GoodsActChooseAdapter.ViewHolder2 target,
      View source) {
    this.target = target;

    target.theme = Utils.findRequiredViewAsType(source, R.id.act_theme, "field 'theme'", TextView.class);
    target.time1 = Utils.findRequiredViewAsType(source, R.id.act_time1, "field 'time1'", TextView.class);
    target.time2 = Utils.findRequiredViewAsType(source, R.id.act_time2, "field 'time2'", TextView.class);
    // The details button is bound from the act_content id, not from a "detail" id.
    target.detailBtn = Utils.findRequiredViewAsType(source, R.id.act_content, "field 'detailBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsActChooseAdapter.ViewHolder2 target = this.target;
    // Clearing target first makes any later unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.theme = null;
    target.time1 = null;
    target.time2 = null;
    target.detailBtn = null;
  }
}
