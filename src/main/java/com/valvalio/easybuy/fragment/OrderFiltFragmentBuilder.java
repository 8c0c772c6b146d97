package com.valvalio.easybuy.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Builds instances of type {@link OrderFiltFragment} that have arguments
 *
 @see OrderFiltFragment
 */
public final class OrderFiltFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  @NonNull
  public OrderFiltFragmentBuilder queryType(@Nullable String queryType) {
    // A null value leaves the key absent, and injectArguments then keeps the fragment's default
    // queryType.
    if (queryType != null) {
      mArguments.putString("queryType", queryType);
    }
    return this;
  }

  /**
   * Returns an {@link Bundle} with all the arguments
   */
  @NonNull
  public Bundle buildBundle() {
    return new Bundle(mArguments);
  }

  /**
   * Injects all arguments from into the given {@code OrderFiltFragment}
   */
  public static final void injectArguments(@NonNull OrderFiltFragment fragment) {

    Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
    }

    // queryType is optional; it is assigned only when the key was set.
    boolean hasQueryType = args != null && args.containsKey("queryType");
    if (hasQueryType) {
      fragment.queryType = args.getString("queryType");
} }

  /**
   * Creates a new {@link OrderFiltFragment} instance with the arguments
   */
  @NonNull
  public OrderFiltFragment build() {
    OrderFiltFragment fragment = new OrderFiltFragment();
    // The fragment receives the builder's own bundle, not a copy.
    fragment.setArguments(mArguments);
    return fragment;
  }
}
