package com.valvalio.easybuy.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * Builds instances of type {@link PointFiltFragment} that have mandatory arguments
 *
 @see PointFiltFragment
 */
public final class PointFiltFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  /**
   * @param dataType must not be null
   */
  public PointFiltFragmentBuilder(@NonNull String dataType) {
    // dataType is required. Every builder instance stores it, so injectArguments accepts fragments
    // built here.
    mArguments.putString("dataType", dataType);
  }

  @NonNull
  public static PointFiltFragment newPointFiltFragment( @NonNull String dataType) {
    return new PointFiltFragmentBuilder(  dataType).build();
  }

  /**
   * Returns an {@link Bundle} with all the arguments
   */
  @NonNull
  public Bundle buildBundle() {
    return new Bundle(mArguments);
  }

  /**
   * Injects all arguments from into the given {@code PointFiltFragment}
   */
  public static final void injectArguments(@NonNull PointFiltFragment fragment) {

    Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
    }

    // Fails fast when the key is missing, for example for a PointFiltFragment given arguments that
    // were not made by this builder.
    if (!args.containsKey("dataType")) {
      throw new IllegalStateException("required argument dataType is not set");
    }
    fragment.dataType = args.getString("dataType");
}
  /**
   * Creates a new {@link PointFiltFragment} instance with the arguments
   */
  @NonNull
  public PointFiltFragment build() {
    PointFiltFragment fragment = new PointFiltFragment();
    // The fragment receives the builder's own bundle, not a copy.
    fragment.setArguments(mArguments);
    return fragment;
  }
}
