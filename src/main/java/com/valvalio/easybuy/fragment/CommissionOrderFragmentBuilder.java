package com.valvalio.easybuy.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * Produces CommissionOrderFragment instances with the required menuId and requestType in the
 * arguments Bundle.
 */
public final class CommissionOrderFragmentBuilder {

  private final Bundle mArguments;

  /**
   * Creates a builder for a {@link CommissionOrderFragment} instance.
   */
  public CommissionOrderFragmentBuilder(@NonNull String menuId,
      @NonNull String requestType) {
    mArguments = new Bundle();
      // putString accepts null, and the key still counts as present for injectArguments.
      mArguments.putString("menuId", menuId);
      mArguments.putString("requestType", requestType);
  }

  /**
   * Creates a new instance of CommissionOrderFragment with all the arguments set.
   */
  @NonNull
  public static CommissionOrderFragment newCommissionOrderFragment(@NonNull String menuId,
      @NonNull String requestType) {
    return new CommissionOrderFragmentBuilder(menuId, requestType).build();  }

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
   * Injects the arguments set in the {@link CommissionOrderFragmentBuilder} into the supplied
   * {@link CommissionOrderFragment}.
   */
  public static final void injectArguments(@NonNull CommissionOrderFragment fragment) {
    Bundle args = fragment.getArguments();
    // Fails fast when the fragment was not created through this builder.
    if(args == null) {
      throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
    }

    // requestType is checked and assigned before menuId. A Bundle missing both reports
    // requestType.
    if(!args.containsKey("requestType")) {
      throw new IllegalStateException("required argument requestType is not set");
    }
    fragment.requestType = (java.lang.String) args.getString("requestType");
    if(!args.containsKey("menuId")) {
      throw new IllegalStateException("required argument menuId is not set");
    }
    fragment.menuId = (java.lang.String) args.getString("menuId");
  }

  /**
   * Builds a new instance of the {@link CommissionOrderFragment} with the arguments 
   * set in this {@code Builder}.
   */
  @NonNull
  public CommissionOrderFragment build() {
    CommissionOrderFragment fragment = new CommissionOrderFragment();
    // The builder's own Bundle is handed over, not a copy. Fragments built twice from one builder
    // share it.
    fragment.setArguments(mArguments);
    return fragment;
  }
}
