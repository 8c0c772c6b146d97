package com.valvalio.easybuy.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;

import java.util.LinkedHashMap;

/**
 * Produces CommissionListFragment instances whose required titleMap is carried in the arguments
 * Bundle.
 */
public final class CommissionListFragmentBuilder {

  private final Bundle mArguments;

  /**
   * Creates a builder for a {@link CommissionListFragment} instance.
   */
  public CommissionListFragmentBuilder(@NonNull LinkedHashMap<String, String> titleMap) {
    mArguments = new Bundle();
      // The map is stored as a Serializable, so a restored fragment gets back a LinkedHashMap with
      // its tab order intact.
      mArguments.putSerializable("titleMap", titleMap);
  }

  /**
   * Creates a new instance of CommissionListFragment with all the arguments set.
   */
  @NonNull
  public static CommissionListFragment newCommissionListFragment(
      @NonNull LinkedHashMap<String, String> titleMap) {
    return new CommissionListFragmentBuilder(titleMap).build();  }

  /**
   * @return The {@link Bundle} with all the arguments set.
   */
  @NonNull
  public Bundle buildBundle() {
    // Returns a separate Bundle; adding or removing keys in it leaves this builder's arguments
    // unchanged.
    return new Bundle(mArguments);
  }

  /**
   * Injects the arguments set in the {@link CommissionListFragmentBuilder} into the supplied
   * {@link CommissionListFragment}.
   */
  public static final void injectArguments(@NonNull CommissionListFragment fragment) {
    Bundle args = fragment.getArguments();
    // Fails fast when the fragment was not created through this builder, rather than leaving
    // titleMap unset.
    if(args == null) {
      throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
    }

    if(!args.containsKey("titleMap")) {
      throw new IllegalStateException("required argument titleMap is not set");
    }
    fragment.titleMap = (java.util.LinkedHashMap<java.lang.String, java.lang.String>) args.getSerializable("titleMap");
  }

  /**
   * Builds a new instance of the {@link CommissionListFragment} with the arguments 
   * set in this {@code Builder}.
   */
  @NonNull
  public CommissionListFragment build() {
    CommissionListFragment fragment = new CommissionListFragment();
    // The builder's own Bundle is handed over, not a copy. Two fragments built from one builder
    // share it.
    fragment.setArguments(mArguments);
    return fragment;
  }
}
