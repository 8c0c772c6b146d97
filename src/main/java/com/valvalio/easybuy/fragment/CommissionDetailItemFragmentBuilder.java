/*
 * Creates CommissionDetailItemFragment instances with one page's map stored as a Serializable
 * argument under the key data, and injectArguments copies that map back into the fragment's mData
 * field. The static factory and build attach the arguments to the fragment. injectArguments throws
 * IllegalStateException when a fragment has no arguments or when the data key is missing.
 */
package com.valvalio.easybuy.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;

import java.util.LinkedHashMap;

public final class CommissionDetailItemFragmentBuilder {

    private final Bundle mArguments;

    /**
     * @param data required for this fragment
     */
    public CommissionDetailItemFragmentBuilder(
            @NonNull
            LinkedHashMap<String, LinkedHashMap<String, String>> data) {
        mArguments = new Bundle();

        mArguments.putSerializable("data", data);

    }

    @NonNull
    public static CommissionDetailItemFragment newCommissionDetailItemFragment(
            @NonNull LinkedHashMap<String, LinkedHashMap<String, String>> data
            ) {
        return new CommissionDetailItemFragmentBuilder(data).build();
    }

    @NonNull
    public Bundle buildBundle() {
        // Returns a copy, so changes to the returned Bundle do not reach the arguments that later
        // built fragments receive.
        return new Bundle(mArguments);
    }

    public static final void injectArguments(@NonNull CommissionDetailItemFragment fragment) {
        Bundle args = fragment.getArguments();
        if (args == null) {
            throw new IllegalStateException(
                    "No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
        }

        if (!args.containsKey("data")) {
            throw new IllegalStateException("required argument data is not set");
        }
        fragment.mData =
                (LinkedHashMap<String, LinkedHashMap<String, String>>) args.getSerializable("data");
    }

    @NonNull
    public CommissionDetailItemFragment build() {
        CommissionDetailItemFragment fragment = new CommissionDetailItemFragment();
        // The fragment receives this builder's own Bundle, not a copy, so two fragments built from
        // one builder share the same arguments.
        fragment.setArguments(mArguments);
        return fragment;
    }
}
