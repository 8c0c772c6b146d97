/*
 * Builds a CommFiltFragment with two required arguments: menuId as a string and statusMap as a
 * Serializable HashMap. injectArguments reads both back and throws IllegalStateException if the
 * bundle or either key is missing.
 */
package com.valvalio.easybuy.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;

import java.util.HashMap;

public final class CommFiltFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  public CommFiltFragmentBuilder(@NonNull String menuId, @NonNull HashMap<String, String> statusMap) {
    mArguments.putString("menuId", menuId);
    mArguments.putSerializable("statusMap", statusMap);
  }

  @NonNull
  public static CommFiltFragment newCommFiltFragment(@NonNull String menuId, @NonNull HashMap<String, String> statusMap) {
    return new CommFiltFragmentBuilder(menuId, statusMap).build();
  }

  @NonNull
  public Bundle buildBundle() {
    return new Bundle(mArguments);
  }

  public static final void injectArguments(@NonNull CommFiltFragment target) {
    Bundle args = target.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
    }
    if (!args.containsKey("statusMap")) {
      throw new IllegalStateException("required argument statusMap is not set");
    }
    // The map is read back as a Serializable, so it must be cast back to HashMap.
    target.statusMap = (HashMap<String, String>)args.getSerializable("statusMap");
    if (!args.containsKey("menuId")) {
      throw new IllegalStateException("required argument menuId is not set");
    }
    target.menuId = args.getString("menuId");
  }

  @NonNull
  public CommFiltFragment build() {
    CommFiltFragment fragment = new CommFiltFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }
}
