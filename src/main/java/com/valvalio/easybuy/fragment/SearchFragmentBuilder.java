/*
 * Packs a search key and a parameter map into a fragment arguments Bundle and later copies them
 * back onto a SearchFragment. build or newSearchFragment creates the fragment with those
 * arguments. injectArguments, called with such a fragment, fills its key and params fields and
 * throws IllegalStateException when the arguments or either entry is missing.
 */
package com.valvalio.easybuy.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;

import java.util.HashMap;

public final class SearchFragmentBuilder {
    private final Bundle mArguments = new Bundle();

    public SearchFragmentBuilder(@NonNull String key, @NonNull HashMap<String, String> params) {
        mArguments.putString("key", key);
        mArguments.putSerializable("params", params);
    }

    public static @NonNull SearchFragment newSearchFragment(@NonNull String key, @NonNull HashMap<String, String> params) {
        return new SearchFragmentBuilder(key, params).build();
    }

    public @NonNull Bundle buildBundle() {
        // Returns a shallow copy, so callers can add entries without changing the builder's own
        // arguments.
        return new Bundle(mArguments);
    }

    public static final void injectArguments(@NonNull SearchFragment fragment) {
        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
        }
        if (!bundle.containsKey("params")) {
            throw new IllegalStateException("required argument params is not set");
        }
        // params is assigned before key is checked, so a missing key throws after params has
        // already been set.
        fragment.params = (HashMap) bundle.getSerializable("params");
        if (!bundle.containsKey("key")) {
            throw new IllegalStateException("required argument key is not set");
        }
        fragment.key = bundle.getString("key");
    }

    public @NonNull SearchFragment build() {
        SearchFragment fragment = new SearchFragment();
        // Hands the fragment the builder's own Bundle rather than a copy, unlike buildBundle.
        fragment.setArguments(mArguments);
        return fragment;
    }
}
