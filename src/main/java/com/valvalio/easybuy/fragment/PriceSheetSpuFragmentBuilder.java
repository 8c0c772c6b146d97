/*
 * Carries the required brandIds list for PriceSheetSpuFragment in a Bundle under the key
 * "brandIds". build() and newPriceSheetSpuFragment() attach that Bundle as the fragment's
 * arguments, and injectArguments() copies the list back into the fragment's brandIds field.
 */
package com.valvalio.easybuy.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;

import java.util.ArrayList;

public final class PriceSheetSpuFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  public PriceSheetSpuFragmentBuilder(@NonNull ArrayList<String> brandIds) {
    mArguments.putStringArrayList("brandIds", brandIds);
  }

  @NonNull
  public static PriceSheetSpuFragment newPriceSheetSpuFragment(@NonNull ArrayList<String> brandIds) {
    return new PriceSheetSpuFragmentBuilder(brandIds).build();
  }

  @NonNull
  public Bundle buildBundle() {
    // Returns a copy of the mappings, so later changes to it do not reach this builder's Bundle.
    return new Bundle(mArguments);
  }

  public static final void injectArguments(@NonNull PriceSheetSpuFragment fragment) {
    Bundle args = fragment.getArguments();
    // Fails fast when the fragment was created without arguments or without the "brandIds" key;
    // the key must match the one written in the constructor.
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
    }
    if (!args.containsKey("brandIds")) {
      throw new IllegalStateException("required argument brandIds is not set");
    }
    fragment.brandIds = args.getStringArrayList("brandIds");
  }

  @NonNull
  public PriceSheetSpuFragment build() {
    PriceSheetSpuFragment fragment = new PriceSheetSpuFragment();
    // Attaches the builder's own Bundle rather than a copy, so fragments built twice from one
    // builder share it.
    fragment.setArguments(mArguments);
    return fragment;
  }
}
