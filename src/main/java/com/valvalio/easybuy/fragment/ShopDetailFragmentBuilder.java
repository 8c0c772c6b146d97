/*
 * Packs a shop id and a string-to-string parameter map into a Bundle, attaches that bundle to a
 * new ShopDetailFragment, and later copies the two values back into the fragment's shopId and
 * params fields. The constructor fills the bundle and build hands it to a fragment.
 * injectArguments throws IllegalStateException when the fragment has no arguments or either key is
 * missing.
 */
package com.valvalio.easybuy.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;

import java.util.HashMap;

public final class ShopDetailFragmentBuilder {
  private final Bundle mArguments;

  public ShopDetailFragmentBuilder(@NonNull HashMap<String, String> params, @NonNull String shopId) {
    mArguments = new Bundle();
    mArguments.putSerializable("params", params);
    mArguments.putString("shopId", shopId);
  }

  @NonNull
  public static ShopDetailFragment newShopDetailFragment(@NonNull HashMap<String, String> params,
      @NonNull String shopId) {
    return new ShopDetailFragmentBuilder(params, shopId).build();
  }

  @NonNull
  public Bundle buildBundle() {
    // Returns a copy, so edits to the result do not change the bundle that build attaches.
    return new Bundle(mArguments);
  }

  public static final void injectArguments(@NonNull ShopDetailFragment target) {
    Bundle args = target.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
    } 
    if (!args.containsKey("shopId")) {
      throw new IllegalStateException("required argument shopId is not set");
    }
    target.shopId = args.getString("shopId");
    if (!args.containsKey("params")) {
      throw new IllegalStateException("required argument params is not set");
    }
    // The unchecked cast relies on the constructor having stored a HashMap under this key.
    target.params = (HashMap<String, String>) args.getSerializable("params");
  }

  @NonNull
  public ShopDetailFragment build() {
    ShopDetailFragment fragment = new ShopDetailFragment();
    // The builder's own bundle is attached rather than a copy, so fragments built twice from one
    // builder share it.
    fragment.setArguments(mArguments);
    return fragment;
  }
}
