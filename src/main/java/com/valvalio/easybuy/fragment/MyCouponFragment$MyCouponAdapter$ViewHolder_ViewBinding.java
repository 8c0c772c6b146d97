/*
 * Connects the coupon row's view holder to its layout. The constructor looks up each required
 * child view by id and stores it in the matching holder field, and unbind clears those fields
 * again. The target reference is the only state kept, and it is nulled on unbind so that a second
 * call throws.
 */
package com.valvalio.easybuy.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.views.CustomerListView;

public class MyCouponFragment$MyCouponAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyCouponFragment.MyCouponAdapter.ViewHolder target;

  @UiThread
  public MyCouponFragment$MyCouponAdapter$ViewHolder_ViewBinding(
      MyCouponFragment.MyCouponAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, and the field
    // description names the field in that error message.
    target.moneyUnit = Utils.findRequiredViewAsType(source, R.id.money_unit, "field 'moneyUnit'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    target.shopName = Utils.findRequiredViewAsType(source, R.id.shop, "field 'shopName'", TextView.class);
    target.couponName = Utils.findRequiredViewAsType(source, R.id.coupon_name, "field 'couponName'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.detailList = Utils.findRequiredViewAsType(source, R.id.detail_list, "field 'detailList'", CustomerListView.class);
    // expandContainer and titleBg are plain Views, so these lookups check only that the id is
    // present, not the view's type.
    target.expandContainer = Utils.findRequiredView(source, R.id.expand_container, "field 'expandContainer'");
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", ImageView.class);
    target.titleBg = Utils.findRequiredView(source, R.id.title_img, "field 'titleBg'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCouponFragment.MyCouponAdapter.ViewHolder target = this.target;
    // The null target marks an earlier unbind, so calling unbind twice fails fast instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moneyUnit = null;
    target.money = null;
    target.shopName = null;
    target.couponName = null;
    target.date = null;
    target.detailList = null;
    target.expandContainer = null;
    target.indicator = null;
    target.titleBg = null;
  }
}
