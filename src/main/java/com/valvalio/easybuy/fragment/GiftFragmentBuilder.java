/*
 * Builds GiftFragment instances with a required requestType stored in an argument bundle, and
 * copies that value back onto the fragment with injectArguments.
 */
package com.valvalio.easybuy.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;

public final class GiftFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  public GiftFragmentBuilder(@NonNull String requestType) {
    mArguments.putString("requestType", requestType);
  }

  @NonNull
  public static GiftFragment newGiftFragment(@NonNull String requestType) {
    return new GiftFragmentBuilder(requestType).build();
  }

  @NonNull
  public Bundle buildBundle() {
    // Returns a copy, so changes to it do not affect the builder's arguments.
    return new Bundle(mArguments);
  }

  /**
   * Fails at once when the fragment has no arguments or lacks requestType, instead of leaving the
   * default value in place.
   */
  public static final void injectArguments(@NonNull GiftFragment target) {
    Bundle args = target.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
    }
    if (!args.containsKey("requestType")) {
      throw new IllegalStateException("required argument requestType is not set");
    }
    target.requestType = args.getString("requestType");
  }

  @NonNull
  public GiftFragment build() {
    GiftFragment fragment = new GiftFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }
}
