/*
 * Carries the dataType string to a ViewPointFragment through its arguments Bundle. The constructor
 * stores the string, build attaches the bundle to a new fragment, and injectArguments copies the
 * value into the fragment's @Arg field. injectArguments throws IllegalStateException when the
 * arguments or the key are missing.
 */
package com.valvalio.easybuy.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;

public final class ViewPointFragmentBuilder {
  private final Bundle mArguments;

  public ViewPointFragmentBuilder(@NonNull String dataType) {
    mArguments = new Bundle();
    mArguments.putString("dataType", dataType);
  }

  @NonNull
  public static ViewPointFragment newViewPointFragment(@NonNull String dataType) {
    return new ViewPointFragmentBuilder(dataType).build();
  }

  @NonNull
  public Bundle buildBundle() {
    // Returns a copy, so the builder's own bundle stays unchanged.
    return new Bundle(mArguments);
  }

  public static final void injectArguments(@NonNull ViewPointFragment target) {
    Bundle args = target.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
    } 
    if (!args.containsKey("dataType")) {
      throw new IllegalStateException("required argument dataType is not set");
    }
    target.dataType = args.getString("dataType");
  }

  @NonNull
  public ViewPointFragment build() {
    ViewPointFragment fragment = new ViewPointFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }
}
