/*
 * Creates GroupBuyFragment3 instances that carry a required requestType argument, and copies that
 * argument back into the fragment's field. build puts the builder's own bundle on the fragment,
 * while buildBundle returns a copy. injectArguments throws IllegalStateException when the
 * arguments or the key are missing.
 */
package com.valvalio.easybuy.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;

public final class GroupBuyFragment3Builder {
  private final Bundle mArguments = new Bundle();

  public GroupBuyFragment3Builder(@NonNull String requestType) {
    this.mArguments.putString("requestType", requestType);
  }

  @NonNull public static GroupBuyFragment3 newGroupBuyFragment3(@NonNull String requestType) {
    return new GroupBuyFragment3Builder(requestType).build();
  }

  @NonNull public Bundle buildBundle() {
    return new Bundle(mArguments);
  }

  public static final void injectArguments(@NonNull GroupBuyFragment3 fragment) {
    final Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
    }
    if (!args.containsKey("requestType")) {
      throw new IllegalStateException("required argument requestType is not set");
    }
    fragment.requestType = args.getString("requestType");
  }

  @NonNull public GroupBuyFragment3 build() {
    GroupBuyFragment3 fragment = new GroupBuyFragment3();
    // Passes the builder's bundle itself, so fragments built twice from one builder share it.
    fragment.setArguments(mArguments);
    return fragment;
  }
}
