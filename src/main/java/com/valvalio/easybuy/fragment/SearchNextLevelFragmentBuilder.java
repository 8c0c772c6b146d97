package com.valvalio.easybuy.fragment;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * Builder-class for the fragment: SearchNextLevelFragment
 *
 * @see SearchNextLevelFragment
 */
public final class SearchNextLevelFragmentBuilder {

    private final Bundle mArguments = new Bundle();


    /**
     * SearchNextLevelFragmentBuilder constructor
     * Mandatory arguments for the fragment are:
     *
     * @param allTypePics
     * @param allTypeSubtitle
     * @param childPosition
     * @param dataList
     * @param shopIds
     * @param shopPics
     */
    public SearchNextLevelFragmentBuilder(int[] allTypePics, String[] allTypeSubtitle, int childPosition, ArrayList<ArrayList<String>> dataList, ArrayList<String> shopIds, ArrayList<String> shopPics) {
        // All six arguments are mandatory; injectArguments throws if any of these keys is absent.
        mArguments.putIntArray("allTypePics", allTypePics);
        mArguments.putStringArray("allTypeSubtitle", allTypeSubtitle);
        mArguments.putInt("childPosition", childPosition);
        // Bundle has no typed method for a nested list, so it is stored as Serializable and read
        // back through an unchecked cast.
        mArguments.putSerializable("dataList", dataList);
        mArguments.putStringArrayList("shopIds", shopIds);
        mArguments.putStringArrayList("shopPics", shopPics);
    }

    /**
     * Creates a new SearchNextLevelFragment with the given arguments
     *
     * @param allTypePics
     * @param allTypeSubtitle
     * @param childPosition
     * @param dataList
     * @param shopIds
     * @param shopPics
     * @return The new SearchNextLevelFragment
     */
    public static SearchNextLevelFragment newSearchNextLevelFragment(int[] allTypePics, String[] allTypeSubtitle, int childPosition, ArrayList<ArrayList<String>> dataList, ArrayList<String> shopIds, ArrayList<String> shopPics) {
        return new SearchNextLevelFragmentBuilder(allTypePics, allTypeSubtitle, childPosition, dataList, shopIds, shopPics).build();
    }

    /**
     * Reads the arguments of the given fragment and writes them into its annotated fields.
     *
     * @param fragment The fragment with the annotated fields
     */
    public static final void injectArguments(SearchNextLevelFragment fragment) {
        Bundle args = fragment.getArguments();
        if (args == null) throw new IllegalStateException("No arguments set");
        // Checks run in field order. The first absent key throws and leaves the fields already
        // assigned in place.
        if (!args.containsKey("allTypePics")) throw new IllegalStateException("required argument allTypePics is not set");
        fragment.allTypePics = args.getIntArray("allTypePics");
        if (!args.containsKey("allTypeSubtitle")) throw new IllegalStateException("required argument allTypeSubtitle is not set");
        fragment.allTypeSubtitle = args.getStringArray("allTypeSubtitle");
        // Without this check getInt would silently return 0, which selects the icon mode in the
        // fragment.
        if (!args.containsKey("childPosition")) throw new IllegalStateException("required argument childPosition is not set");
        fragment.childPosition = args.getInt("childPosition");
        // containsKey tests presence only. A key stored with a null value passes, so a null
        // dataList reaches the fragment and shows as an empty list.
        if (!args.containsKey("dataList")) throw new IllegalStateException("required argument dataList is not set");
        fragment.dataList = (ArrayList<ArrayList<String>>) args.getSerializable("dataList");
        if (!args.containsKey("shopIds")) throw new IllegalStateException("required argument shopIds is not set");
        fragment.shopIds = args.getStringArrayList("shopIds");
        if (!args.containsKey("shopPics")) throw new IllegalStateException("required argument shopPics is not set");
        fragment.shopPics = args.getStringArrayList("shopPics");
    }

    /**
     * Creates a new SearchNextLevelFragment with the previousley set arguments
     *
     * @return The new SearchNextLevelFragment
     */
    public SearchNextLevelFragment build() {
        SearchNextLevelFragment fragment = new SearchNextLevelFragment();
        fragment.setArguments(mArguments);
        return fragment;
    }

    /**
     * Injects the previousley set arguments into a given SearchNextLevelFragment
     *
     * @param fragment The SearchNextLevelFragment into which the arguments will be injected
     * @return The same fragment with the injected arguments
     */
    public <F extends SearchNextLevelFragment> F build(F fragment) {
        // Replaces any arguments already set on the given fragment with this builder's Bundle.
        fragment.setArguments(mArguments);
        return fragment;
    }

}
