/*
 * Creates CommissionFiltFragment instances with two Serializable arguments, dataAll and
 * headerData, and injectArguments copies them back into the fragment's mDataAll and mHeaderData
 * fields. Both keys are required, and injectArguments throws IllegalStateException if the fragment
 * has no arguments or if either key is missing. dataAll is checked and assigned first, so mDataAll
 * may already be set when the headerData check fails.
 */
package com.valvalio.easybuy.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public final class CommissionFiltFragmentBuilder {

    private final Bundle mArguments;

    /**
     * @param dataAll required for this fragment
     * @param headerData required for this fragment
     */
    public CommissionFiltFragmentBuilder(
        @NonNull
        ArrayList<List<List<String>>> dataAll,
@NonNull
        ArrayList<String[]> headerData) {
        mArguments = new Bundle();

        mArguments.putSerializable("dataAll", dataAll);
        mArguments.putSerializable("headerData", headerData);

    }

    @NonNull
    public static CommissionFiltFragment newCommissionFiltFragment(
            @NonNull ArrayList<List<List<String>>> dataAll,

            @NonNull ArrayList<String[]> headerData) {
        return new CommissionFiltFragmentBuilder(dataAll, headerData).build();
    }

    @NonNull
    public Bundle buildBundle() {
        // Returns a copy, so changes to the returned Bundle do not reach this builder's arguments.
        return new Bundle(mArguments);
    }

    public static final void injectArguments(@NonNull CommissionFiltFragment fragment) {
        Bundle args = fragment.getArguments();
        if (args == null) {
            throw new IllegalStateException(
                    "No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
        }

        if (!args.containsKey("dataAll")) {
            throw new IllegalStateException("required argument dataAll is not set");
        }
        fragment.mDataAll =
                (ArrayList<List<List<String>>>) args.getSerializable("dataAll");
        if (!args.containsKey("headerData")) {
            throw new IllegalStateException("required argument headerData is not set");
        }
        fragment.mHeaderData = (ArrayList<String[]>) args.getSerializable("headerData");
    }

    @NonNull
    public CommissionFiltFragment build() {
        CommissionFiltFragment fragment = new CommissionFiltFragment();
        // The fragment receives this builder's own Bundle, not a copy, so two fragments built from
        // one builder share the same arguments.
        fragment.setArguments(mArguments);
        return fragment;
    }
}
