/*
 * Collects MyOrderFragment arguments in a Bundle under fixed keys and copies them back into the
 * fragment's fields. Each setter returns the builder so calls can be chained. build() hands the
 * builder's own bundle to the fragment, while buildBundle returns a copy. injectArguments throws
 * when the fragment has no arguments and assigns only the keys that are present.
 */
package com.valvalio.easybuy.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

/**
 * Builds instances of type {@link MyOrderFragment} that have arguments
 *
 @see MyOrderFragment
 */
public final class MyOrderFragmentBuilder {
  /**
   * build() hands this same instance to each fragment it creates, so setters called after build()
   * also change those fragments' arguments.
   */
  private final Bundle mArguments = new Bundle();

  @NonNull
  public MyOrderFragmentBuilder isAllOrder(boolean isAllOrder) {
    mArguments.putBoolean("isAllOrder", isAllOrder);
    return this;
  }

  @NonNull
  public MyOrderFragmentBuilder orderType(@Nullable String orderType) {
    // A null value is not stored, so the key stays absent and injectArguments leaves the field at
    // its default.
    if (orderType != null) {
      mArguments.putString("orderType", orderType);
    }
    return this;
  }

  @NonNull
  public MyOrderFragmentBuilder orderids(@Nullable ArrayList<String> orderids) {
    if (orderids != null) {
      mArguments.putStringArrayList("orderids", orderids);
    }
    return this;
  }

  @NonNull
  public MyOrderFragmentBuilder queryType(@Nullable String queryType) {
    if (queryType != null) {
      mArguments.putString("queryType", queryType);
    }
    return this;
  }

  @NonNull
  public MyOrderFragmentBuilder status(@Nullable String status) {
    if (status != null) {
      mArguments.putString("status", status);
    }
    return this;
  }

  /**
   * Returns an {@link Bundle} with all the arguments
   */
  @NonNull
  public Bundle buildBundle() {
    // Copies the bundle, so the caller's changes to the result do not reach the builder.
    return new Bundle(mArguments);
  }

  /**
   * Injects all arguments from into the given {@code MyOrderFragment}
   */
  public static final void injectArguments(@NonNull MyOrderFragment fragment) {

    Bundle args = fragment.getArguments();
    if (args == null) {
      // Thrown when the fragment was created without any arguments bundle, such as with a plain
      // constructor instead of build().
      throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
    }

    // Each field is set only when its key was stored, so a skipped setter or a null value keeps
    // the fragment's own default.
    boolean hasOrderType = args != null && args.containsKey("orderType");
    if (hasOrderType) {
      fragment.orderType = args.getString("orderType");
}    boolean hasisAllOrder = args != null && args.containsKey("isAllOrder");
    if (hasisAllOrder) {
      fragment.isAllOrder = args.getBoolean("isAllOrder");
}    boolean hasOrderids = args != null && args.containsKey("orderids");
    if (hasOrderids) {
      fragment.orderids = args.getStringArrayList("orderids");
}    boolean hasQueryType = args != null && args.containsKey("queryType");
    if (hasQueryType) {
      fragment.queryType = args.getString("queryType");
}    boolean hasStatus = args != null && args.containsKey("status");
    if (hasStatus) {
      fragment.status = args.getString("status");
} }

  /**
   * Creates a new {@link MyOrderFragment} instance with the arguments
   */
  @NonNull
  public MyOrderFragment build() {
    MyOrderFragment fragment = new MyOrderFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }
}
