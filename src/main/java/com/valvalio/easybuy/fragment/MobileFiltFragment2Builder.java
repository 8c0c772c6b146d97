/*
 * Gathers the three required arguments of MobileFiltFragment2 into a Bundle and copies them back
 * onto its showKey, params and type fields. The constructor or newMobileFiltFragment2 fills the
 * Bundle, and build attaches it to a new fragment. injectArguments reads the values back, checking
 * each key in turn.
 */
package com.valvalio.easybuy.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;

import java.util.HashMap;

public final class MobileFiltFragment2Builder {

     private final Bundle mArguments;

    public MobileFiltFragment2Builder(@NonNull HashMap<String, String> params, boolean showKey, @NonNull String type) {
        mArguments = new Bundle();
        mArguments.putSerializable("params", params);
        mArguments.putBoolean("showKey", showKey);
        mArguments.putString("type", type);
    }

    @NonNull 
    public static MobileFiltFragment2 newMobileFiltFragment2(
            @NonNull HashMap<String, String> params, boolean showKey, @NonNull String type) {
        return new MobileFiltFragment2Builder(params, showKey, type)
           .build();
    }

    @NonNull
    public Bundle buildBundle(){
         // A copy, so keys put into the result do not reach fragments made by build.
         return new Bundle(mArguments);
    }
 
    public static final void injectArguments(@NonNull MobileFiltFragment2 f) {
        Bundle args = f.getArguments();
        // The first missing key stops injection with an IllegalStateException. Fields assigned
        // before that point keep their new values.
        if (args == null) {
          throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
        }

        // This check matters for the boolean, because getBoolean returns false for a missing key,
        // which looks the same as a stored false.
        if (!args.containsKey("showKey")) {
          throw new IllegalStateException("required argument showKey is not set");
        }
        f.showKey = args.getBoolean("showKey");

        if (!args.containsKey("params")) {
          throw new IllegalStateException("required argument params is not set");
        }
        //noinspection unchecked
        f.params = (HashMap) args.getSerializable("params");

        if (!args.containsKey("type")) {
          throw new IllegalStateException("required argument type is not set");
        }
        f.type = args.getString("type");
    }

    @NonNull
    public MobileFiltFragment2 build() {
        MobileFiltFragment2 fragment = new MobileFiltFragment2();
                                fragment.setArguments(mArguments);
        return fragment; 
    }

}
