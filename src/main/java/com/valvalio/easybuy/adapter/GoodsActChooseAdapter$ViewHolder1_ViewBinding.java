/*
 * Butter Knife binding that finds the five header-row views by id in the source view and assigns
 * them to a ViewHolder1. unbind nulls those fields and drops the target, so the binding can be
 * cleared only once.
 */
package com.valvalio.easybuy.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvalio.easybuy.R;

public class GoodsActChooseAdapter$ViewHolder1_ViewBinding implements Unbinder {
  private GoodsActChooseAdapter.ViewHolder1 target;

  @UiThread
  public GoodsActChooseAdapter$ViewHolder1_ViewBinding(GoodsActChooseAdapter.ViewHolder1 target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field description if the id is missing or the
    // view is not of the given class.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.actLayout = Utils.findRequiredViewAsType(source, R.id.act_layout, "field 'actLayout'", LinearLayout.class);
    target.titleNode = Utils.findRequiredViewAsType(source, R.id.title_node, "field 'titleNode'", TextView.class);
    target.alowImg = Utils.findRequiredViewAsType(source, R.id.alow_img, "field 'alowImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsActChooseAdapter.ViewHolder1 target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.content = null;
    target.actLayout = null;
    target.titleNode = null;
    target.alowImg = null;
  }
}
