/*
 * Packs the four table arguments into a Bundle, creates a CommissionTabFragment carrying it, and
 * copies them back into the fragment's fields through injectArguments. The lists are stored as
 * Serializable values and the widths as an int array, under fixed keys that both sides must share.
 */
package com.valvalio.easybuy.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public final class CommissionTabFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  /**
   * Arguments are stored at construction, so every build from one builder carries the same values.
   */
  public CommissionTabFragmentBuilder(@NonNull ArrayList<List<String>> colHeaders, @NonNull ArrayList<List<List<String>>> data, @NonNull ArrayList<String[]> headerData, @NonNull int[] widths) {
    mArguments.putSerializable("colHeaders", colHeaders);
    mArguments.putSerializable("data", data);
    mArguments.putSerializable("headerData", headerData);
    mArguments.putIntArray("widths", widths);
  }

  public static @NonNull CommissionTabFragment newCommissionTabFragment(@NonNull ArrayList<List<String>> colHeaders, @NonNull ArrayList<List<List<String>>> data, @NonNull ArrayList<String[]> headerData, @NonNull int[] widths) {
    return new CommissionTabFragmentBuilder(colHeaders, data, headerData, widths)
    .build();
  }

  /**
   * Returns a copy, so changes to it leave the builder's arguments alone.
   */
  public @NonNull Bundle buildBundle() {
    return new Bundle(mArguments);
  }

  /**
   * Checks each key in turn and throws IllegalStateException on the first one missing; fields set
   * before that point keep their new values.
   */
  public static final void injectArguments(@NonNull CommissionTabFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
    }
    if (!args.containsKey("colHeaders")) {
      throw new IllegalStateException("required argument colHeaders is not set");
    }
    fragment.mColHeaders = (ArrayList<List<String>>) args.getSerializable("colHeaders");
    if (!args.containsKey("data")) {
      throw new IllegalStateException("required argument data is not set");
    }
    fragment.mData = (ArrayList<List<List<String>>>) args.getSerializable("data");
    if (!args.containsKey("widths")) {
      throw new IllegalStateException("required argument widths is not set");
    }
    fragment.mWidths = args.getIntArray("widths");
    if (!args.containsKey("headerData")) {
      throw new IllegalStateException("required argument headerData is not set");
    }
    fragment.mHeaderData = (ArrayList<String[]>) args.getSerializable("headerData");
  }

  public @NonNull CommissionTabFragment build() {
    CommissionTabFragment fragment = new CommissionTabFragment();
    // The builder's own Bundle is passed, not a copy as buildBundle makes.
    fragment.setArguments(mArguments);
    return fragment;
  }
}
