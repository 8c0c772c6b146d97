/*
 * Carries the two required strings for PromotionFragment, url and urlClick, in a Bundle. build()
 * and newPromotionFragment() set that Bundle as the fragment's arguments, and injectArguments()
 * copies both values back into the fragment's fields, throwing IllegalStateException when the
 * arguments or either key are missing.
 */
package com.valvalio.easybuy.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;

public final class PromotionFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  public PromotionFragmentBuilder(@NonNull String url, @NonNull String urlClick) {
    mArguments.putString("url", url);
    mArguments.putString("urlClick", urlClick);
  }

  @NonNull
  public static PromotionFragment newPromotionFragment(@NonNull String url, @NonNull String urlClick) {
    return new PromotionFragmentBuilder(url, urlClick).build();
  }

  @NonNull
  public Bundle buildBundle() {
    // Returns a copy of the mappings, so changes to it do not alter this builder's Bundle.
    return new Bundle(mArguments);
  }

  public static final void injectArguments(@NonNull PromotionFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
    }
    // urlClick is checked and assigned before url, so a missing url throws after urlClick has
    // already been set.
    if (!args.containsKey("urlClick")) {
      throw new IllegalStateException("required argument urlClick is not set");
    }
    fragment.urlClick = args.getString("urlClick");
    if (!args.containsKey("url")) {
      throw new IllegalStateException("required argument url is not set");
    }
    fragment.url = args.getString("url");
  }

  @NonNull
  public PromotionFragment build() {
    PromotionFragment fragment = new PromotionFragment();
    // Attaches the builder's own Bundle rather than a copy.
    fragment.setArguments(mArguments);
    return fragment;
  }
}
