package com.valvalio.easybuy.fragment;

import android.os.Bundle;

/**
 * Builder-class for the fragment: SearchFragment3
 *
 * @see SearchFragment3
 */
public final class SearchFragment3Builder {

    /**
     * Every fragment built from this builder is given this same Bundle instance.
     */
    private final Bundle mArguments = new Bundle();


    /**
     * SearchFragment3Builder constructor
     * Mandatory arguments for the fragment are:
     *
     * @param instock
     * @param key
     */
    public SearchFragment3Builder(String instock, String key) {
        mArguments.putString("instock", instock);
        mArguments.putString("key", key);
    }

    /**
     * Creates a new SearchFragment3 with the given arguments
     *
     * @param instock
     * @param key
     * @return The new SearchFragment3
     */
    public static SearchFragment3 newSearchFragment3(String instock, String key) {
        return new SearchFragment3Builder(instock, key).build();
    }

    /**
     * Reads the arguments of the given fragment and writes them into its annotated fields.
     *
     * @param fragment The fragment with the annotated fields
     */
    public static final void injectArguments(SearchFragment3 fragment) {
        Bundle args = fragment.getArguments();
        if (args == null) throw new IllegalStateException("No arguments set");
        // Only "key" is required and copied into the fragment; "instock" is put in the bundle by
        // the constructor but not read back here. A key stored with a null value still passes
        // containsKey, so fragment.key can end up null.
        if (!args.containsKey("key")) throw new IllegalStateException("required argument key is not set");
        fragment.key = args.getString("key");
    }

    /**
     * Creates a new SearchFragment3 with the previousley set arguments
     *
     * @return The new SearchFragment3
     */
    public SearchFragment3 build() {
        SearchFragment3 fragment = new SearchFragment3();
        fragment.setArguments(mArguments);
        return fragment;
    }

    /**
     * Injects the previousley set arguments into a given SearchFragment3
     *
     * @param fragment The SearchFragment3 into which the arguments will be injected
     * @return The same fragment with the injected arguments
     */
    public <F extends SearchFragment3> F build(F fragment) {
        fragment.setArguments(mArguments);
        return fragment;
    }

}
