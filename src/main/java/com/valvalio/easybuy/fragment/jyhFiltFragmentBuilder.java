package com.valvalio.easybuy.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.valvalio.gx.mapp.model.rsp.CG0037Response;

import java.util.ArrayList;

public final class jyhFiltFragmentBuilder {
  private final Bundle mArguments;

  public jyhFiltFragmentBuilder(@NonNull ArrayList<CG0037Response.BrandProduct> brandList) {
    mArguments = new Bundle();
    mArguments.putSerializable("brandList", brandList);
  }

  @NonNull
  public static jyhFiltFragment newjyhFiltFragment(@NonNull ArrayList<CG0037Response.BrandProduct> brandList) {
    return new jyhFiltFragmentBuilder(brandList).build();
  }

  /**
   * @return A copy of the arguments set in this {@link jyhFiltFragmentBuilder}
   */
  @NonNull public Bundle buildBundle() {
    return new Bundle(mArguments);
  }

  /**
   * Injects the Arguments set in {@link jyhFiltFragmentBuilder} into the
   * {@link jyhFiltFragment}
   *
   * @param fragment The fragment, where the arguments should be injected in
   */
  public static final void injectArguments(@NonNull jyhFiltFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you set up this Fragment with the "
          + "corresponding FragmentArgs Builder? ");
    }

    if (!args.containsKey("brandList")) {
      throw new IllegalStateException("required argument brandList is not set");
    }
    fragment.mBrandList = (ArrayList<CG0037Response.BrandProduct>) args.getSerializable("brandList");
  }

  /**
   * This will create a new instance of the {@link jyhFiltFragment}.
   * It uses the arguments set in the {@link jyhFiltFragmentBuilder}
   */
  @NonNull
  public jyhFiltFragment build() {
    jyhFiltFragment fragment = new jyhFiltFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }
}
