/*
 * Binds six views of PriceModelActivity by id: the time and name texts, the color tab bar, two
 * list views and the pull-to-refresh layout. It nulls them again on unbind.
 */
package com.valvalio.easybuy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.views.MyTabLayout;
import com.valvalio.easybuy.views.PullToRefreshLinearLayout;

public class PriceModelActivity_ViewBinding implements Unbinder {
  private PriceModelActivity target;

  @UiThread
  public PriceModelActivity_ViewBinding(PriceModelActivity target) {
    // Uses the activity's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PriceModelActivity_ViewBinding(PriceModelActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, when the id is absent or the
    // view is not of the given class.
    target.timeView = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeView'", TextView.class);
    target.tvModelName = Utils.findRequiredViewAsType(source, R.id.name, "field 'tvModelName'", TextView.class);
    target.tabColor = Utils.findRequiredViewAsType(source, R.id.tab_color, "field 'tabColor'", MyTabLayout.class);
    // listView and listViewContent use two distinct ids, so each field gets its own list.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.listViewContent = Utils.findRequiredViewAsType(source, R.id.listViewContent, "field 'listViewContent'", ListView.class);
    target.pullLinear = Utils.findRequiredViewAsType(source, R.id.pull_linear, "field 'pullLinear'", PullToRefreshLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PriceModelActivity target = this.target;
    // Unbinding twice throws; target is nulled before the fields so the activity is released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeView = null;
    target.tvModelName = null;
    target.tabColor = null;
    target.listView = null;
    target.listViewContent = null;
    target.pullLinear = null;
  }
}
