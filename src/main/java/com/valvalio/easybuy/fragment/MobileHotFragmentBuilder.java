package com.valvalio.easybuy.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public final class MobileHotFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  /** Builder for the {@link MobileHotFragment} class. */
  public MobileHotFragmentBuilder(@NonNull HashMap<Integer, Map<String, String>> datamap, boolean isWeekly) {
    // Nested maps are serialized with the outer map when the Bundle is parceled.
    mArguments.putSerializable("datamap", datamap);
    mArguments.putBoolean("isWeekly", isWeekly);
  }

  /**
   * Creates a {@link MobileHotFragment} using the arguments supplied to this builder.
   */
  @NonNull
  public static MobileHotFragment newMobileHotFragment(@NonNull HashMap<Integer, Map<String, String>> datamap, boolean isWeekly) {
    return new MobileHotFragmentBuilder(datamap, isWeekly).build();
  }

  /**
   * Returns an {@link Bundle} using the arguments supplied to this builder.
   */
  @NonNull
  public Bundle buildBundle() {
    // A copy, so changes to the result leave the builder's arguments as they were.
    return new Bundle(mArguments);
  }

  /**
   * Injects the arguments of the supplied {@code target} {@link MobileHotFragment} into its fields.
   */
  public static final void injectArguments(@NonNull MobileHotFragment target) {
    Bundle args = target.getArguments();
    // Arguments exist only if the fragment was made through this builder.
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
    }

    if (!args.containsKey("datamap")) {
      throw new IllegalStateException("required argument datamap is not set");
    }
    target.datamap = (HashMap<java.lang.Integer, java.util.Map<java.lang.String, java.lang.String>>) args.getSerializable("datamap");
    if (!args.containsKey("isWeekly")) {
      throw new IllegalStateException("required argument isWeekly is not set");
    }
    target.isWeekly = args.getBoolean("isWeekly");
  }

  /**
   * Creates a {@link MobileHotFragment} using the arguments supplied to this builder.
   */
  @NonNull
  public MobileHotFragment build() {
    MobileHotFragment fragment = new MobileHotFragment();
    // The builder's own Bundle is attached, not a copy, so every fragment built from one builder
    // shares it.
    fragment.setArguments(mArguments);
    return fragment;
  }
}
