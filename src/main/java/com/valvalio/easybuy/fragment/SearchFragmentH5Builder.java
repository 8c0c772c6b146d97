/*
 * Builds a SearchFragmentH5 by putting its three required arguments into a Bundle under the same
 * names as the fragment fields. injectArguments reads them back into the fields and throws
 * IllegalStateException when the Bundle or any key is missing.
 */
package com.valvalio.easybuy.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;

import java.util.HashMap;

/**
 * Builder implementation to create Builder pattern instances for
 * {@link com.valvalio.easybuy.fragment.SearchFragmentH5}.
 */
public final class SearchFragmentH5Builder {

  private final Bundle mArguments;

  /**
   * Creates a builder for a {@link com.valvalio.easybuy.fragment.SearchFragmentH5} given the initialized arguments.
   */
  public SearchFragmentH5Builder(boolean isInitSearch, @NonNull String key, @NonNull HashMap<String, String> params) {
      mArguments = new Bundle();
      
      // These keys must match the ones injectArguments checks, or injection throws.
      mArguments.putBoolean("isInitSearch", isInitSearch);
    mArguments.putString("key", key);
    mArguments.putSerializable("params", params);
    
  }

  @NonNull
  public static SearchFragmentH5 newSearchFragmentH5(boolean isInitSearch, @NonNull String key, @NonNull HashMap<String, String> params) {
      return new SearchFragmentH5Builder(isInitSearch, key, params).build();
  }

  @NonNull
  public Bundle buildBundle() {
      // Returns a copy, so changes to it do not reach the builder's own arguments.
      return new Bundle(mArguments);
  }

  public static final void injectArguments(@NonNull SearchFragmentH5 fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
        throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
    }

    if (!args.containsKey("params")) {
      throw new IllegalStateException("required argument params is not set");
    }
    // The Serializable is cast back to a raw HashMap; a null map stored under "params" passes the
    // containsKey check.
    fragment.params = (HashMap) args.getSerializable("params");
    
    if (!args.containsKey("isInitSearch")) {
      throw new IllegalStateException("required argument isInitSearch is not set");
    }
    fragment.isInitSearch = args.getBoolean("isInitSearch");
    
    if (!args.containsKey("key")) {
      throw new IllegalStateException("required argument key is not set");
    }
    fragment.key = args.getString("key");
    
  }

  @NonNull
  public SearchFragmentH5 build() {
    SearchFragmentH5 fragment = new SearchFragmentH5();
    // Passes the builder's own Bundle rather than a copy, unlike buildBundle.
    fragment.setArguments(mArguments);
    return fragment;
  }
}
