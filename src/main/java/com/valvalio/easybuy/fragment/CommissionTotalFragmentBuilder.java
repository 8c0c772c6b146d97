/*
 * Stores the menu id and query type in a Bundle for a new CommissionTotalFragment and copies them
 * back into its fields through injectArguments, which throws IllegalStateException if the Bundle
 * or either key is missing.
 */
package com.valvalio.easybuy.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;

public final class CommissionTotalFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  public CommissionTotalFragmentBuilder(@NonNull String menuId, @NonNull String requestType) {
    mArguments.putString("menuId", menuId);
    mArguments.putString("requestType", requestType);
  }

  public static @NonNull CommissionTotalFragment newCommissionTotalFragment(@NonNull String menuId, @NonNull String requestType) {
    return new CommissionTotalFragmentBuilder(menuId, requestType)
    .build();
  }

  public @NonNull Bundle buildBundle() {
    // A copy, so edits to it leave the builder's Bundle as it is.
    return new Bundle(mArguments);
  }

  /**
   * Only the presence of each key is checked, so a key stored with a null string still passes.
   */
  public static final void injectArguments(@NonNull CommissionTotalFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
    }
    if (!args.containsKey("requestType")) {
      throw new IllegalStateException("required argument requestType is not set");
    }
    fragment.requestType = args.getString("requestType");
    if (!args.containsKey("menuId")) {
      throw new IllegalStateException("required argument menuId is not set");
    }
    fragment.menuId = args.getString("menuId");
  }

  public @NonNull CommissionTotalFragment build() {
    CommissionTotalFragment fragment = new CommissionTotalFragment();
    // Passes the builder's own Bundle, unlike buildBundle.
    fragment.setArguments(mArguments);
    return fragment;
  }
}
