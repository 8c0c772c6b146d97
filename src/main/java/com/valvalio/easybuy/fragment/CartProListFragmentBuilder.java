/*
 * Builds a CartProListFragment with hasTitle as its single required boolean argument; the
 * constructor always stores it, and injectArguments throws if the bundle or the key is missing.
 */
package com.valvalio.easybuy.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;

public final class CartProListFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  public CartProListFragmentBuilder(boolean hasTitle) {
    mArguments.putBoolean("hasTitle", hasTitle);
  }

  @NonNull
  public static CartProListFragment newCartProListFragment(boolean hasTitle) {
    return new CartProListFragmentBuilder(hasTitle).build();
  }

  @NonNull
  public Bundle buildBundle() {
    return new Bundle(mArguments);
  }

  public static final void injectArguments(@NonNull CartProListFragment target) {
    Bundle args = target.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
    }
    if (!args.containsKey("hasTitle")) {
      throw new IllegalStateException("required argument hasTitle is not set");
    }
    target.hasTitle = args.getBoolean("hasTitle");
  }

  @NonNull
  public CartProListFragment build() {
    CartProListFragment fragment = new CartProListFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }
}
