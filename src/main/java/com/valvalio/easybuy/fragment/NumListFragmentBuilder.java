package com.valvalio.easybuy.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;

import java.util.ArrayList;

/**
 * Builds instances of type {@link NumListFragment} that have mandatory arguments
 *
 @see NumListFragment
 */
public final class NumListFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  /**
   * @param numList must not be null
   */
  public NumListFragmentBuilder(@NonNull ArrayList<String> numList) {
    // The list is required. build() and newNumListFragment always put the "numList" key in place.
    mArguments.putStringArrayList("numList", numList);
  }

  @NonNull
  public static NumListFragment newNumListFragment( @NonNull ArrayList<String> numList) {
    return new NumListFragmentBuilder(  numList).build();
  }

  /**
   * Returns an {@link Bundle} with all the arguments
   */
  @NonNull
  public Bundle buildBundle() {
    // Returns a copy, so callers can change the returned bundle without affecting this builder.
    return new Bundle(mArguments);
  }

  /**
   * Injects all arguments from into the given {@code NumListFragment}
   */
  public static final void injectArguments(@NonNull NumListFragment fragment) {

    Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
    }

    // Fails fast when the key is missing instead of leaving numList null for onCreateView to
    // iterate.
    if (!args.containsKey("numList")) {
      throw new IllegalStateException("required argument numList is not set");
    }
    fragment.numList = args.getStringArrayList("numList");
}
  /**
   * Creates a new {@link NumListFragment} instance with the arguments
   */
  @NonNull
  public NumListFragment build() {
    NumListFragment fragment = new NumListFragment();
    // The fragment receives the builder's own bundle, not a copy.
    fragment.setArguments(mArguments);
    return fragment;
  }
}
