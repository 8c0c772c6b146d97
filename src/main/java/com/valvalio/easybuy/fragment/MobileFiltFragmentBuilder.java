/*
 * Stores the category id, stock flag and keyword for MobileFiltFragment in a Bundle and restores
 * them into its catId, instock and key fields. build attaches the Bundle to a new fragment.
 * injectArguments reads it back and throws IllegalStateException if the arguments or any of the
 * three keys are missing.
 */
package com.valvalio.easybuy.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;

public final class MobileFiltFragmentBuilder {

     private final Bundle mArguments;

    public MobileFiltFragmentBuilder(@NonNull String catId, @NonNull String instock, @NonNull String key) {
        mArguments = new Bundle();
        mArguments.putString("catId", catId);
        mArguments.putString("instock", instock);
        mArguments.putString("key", key);
    }

    @NonNull 
    public static MobileFiltFragment newMobileFiltFragment(@NonNull String catId,
            @NonNull String instock, @NonNull String key) {
        return new MobileFiltFragmentBuilder(catId, instock, key)
           .build();
    }

    @NonNull
    public Bundle buildBundle(){
         return new Bundle(mArguments);
    }
 
    public static final void injectArguments(@NonNull MobileFiltFragment f) {
        Bundle args = f.getArguments();
        if (args == null) {
          throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
        }

        // A key stored with a null value still counts as present, so a null passed in despite
        // @NonNull reaches the field. MobileFiltFragment then hides its keyword or stock section
        // for a null catId or instock.
        if (!args.containsKey("catId")) {
          throw new IllegalStateException("required argument catId is not set");
        }
        f.catId = args.getString("catId");

        if (!args.containsKey("key")) {
          throw new IllegalStateException("required argument key is not set");
        }
        f.key = args.getString("key");

        if (!args.containsKey("instock")) {
          throw new IllegalStateException("required argument instock is not set");
        }
        f.instock = args.getString("instock");
    }

    @NonNull
    public MobileFiltFragment build() {
        MobileFiltFragment fragment = new MobileFiltFragment();
                                fragment.setArguments(mArguments);
        return fragment; 
    }

}
