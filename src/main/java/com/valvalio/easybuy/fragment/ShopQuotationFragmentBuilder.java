/*
 * Stores a shop id in a Bundle for a new ShopQuotationFragment and copies it back into the
 * fragment's shopId field on request. injectArguments throws IllegalStateException when the
 * fragment has no arguments or lacks the shopId key.
 */
package com.valvalio.easybuy.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;

public final class ShopQuotationFragmentBuilder {
  private final Bundle mArguments;

  public ShopQuotationFragmentBuilder(@NonNull String shopId) {
    mArguments = new Bundle();
    mArguments.putString("shopId", shopId);
  }

  @NonNull
  public static ShopQuotationFragment newShopQuotationFragment(@NonNull String shopId) {
    return new ShopQuotationFragmentBuilder(shopId).build();
  }

  @NonNull
  public Bundle buildBundle() {
    // Returns a copy, so edits to it do not reach fragments built later.
    return new Bundle(mArguments);
  }

  public static final void injectArguments(@NonNull ShopQuotationFragment target) {
    Bundle args = target.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
    } 
    if (!args.containsKey("shopId")) {
      throw new IllegalStateException("required argument shopId is not set");
    }
    target.shopId = args.getString("shopId");
  }

  @NonNull
  public ShopQuotationFragment build() {
    ShopQuotationFragment fragment = new ShopQuotationFragment();
    // Each fragment built from one builder shares the builder's single bundle.
    fragment.setArguments(mArguments);
    return fragment;
  }
}
