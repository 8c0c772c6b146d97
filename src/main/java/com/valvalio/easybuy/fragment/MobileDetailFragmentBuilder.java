/*
 * Packs a section map into a Bundle for MobileDetailFragment and restores it into the fragment's
 * mData field. The constructor or newMobileDetailFragment stores the map under "data", and build
 * attaches that Bundle to a new fragment. injectArguments later reads it back and throws
 * IllegalStateException if the arguments or the key are missing.
 */
package com.valvalio.easybuy.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public final class MobileDetailFragmentBuilder {

     private final Bundle mArguments;

    public MobileDetailFragmentBuilder(@NonNull HashMap<String, Map<String, String>> data) {
        mArguments = new Bundle();
        mArguments.putSerializable("data", data);
    }

    @NonNull 
    public static MobileDetailFragment newMobileDetailFragment(
            @NonNull HashMap<String, Map<String, String>> data) {
        return new MobileDetailFragmentBuilder(data)
           .build();
    }

    @NonNull
    public Bundle buildBundle(){
         // Returns a copy, so keys added to or removed from the result do not change the builder's
         // own Bundle. build hands that Bundle itself to the fragment.
         return new Bundle(mArguments);
    }
 
    public static final void injectArguments(@NonNull MobileDetailFragment f) {
        Bundle args = f.getArguments();
        if (args == null) {
          throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
        }

        if (!args.containsKey("data")) {
          throw new IllegalStateException("required argument data is not set");
        }
        //noinspection unchecked
        f.mData = (HashMap) args.getSerializable("data");
    }

    @NonNull
    public MobileDetailFragment build() {
        MobileDetailFragment fragment = new MobileDetailFragment();
                                fragment.setArguments(mArguments);
        return fragment; 
    }

}
