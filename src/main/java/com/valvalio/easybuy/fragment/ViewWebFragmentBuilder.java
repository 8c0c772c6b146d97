package com.valvalio.easybuy.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;

public final class ViewWebFragmentBuilder {
  private final Bundle mArguments;

  public ViewWebFragmentBuilder(@NonNull String fileId) {
    mArguments = new Bundle();
    mArguments.putString("fileId", fileId);
  }

  @NonNull
  public static ViewWebFragment newViewWebFragment(@NonNull String fileId) {
    return new ViewWebFragmentBuilder(fileId).build();
  }

  /**
   * @return A copy of the arguments set in this {@link ViewWebFragmentBuilder}
   */
  @NonNull public Bundle buildBundle() {
    return new Bundle(mArguments);
  }

  /**
   * Injects the Arguments set in {@link ViewWebFragmentBuilder} into the
   * {@link ViewWebFragment}
   *
   * @param fragment The fragment, where the arguments should be injected in
   */
  public static final void injectArguments(@NonNull ViewWebFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you set up this Fragment with the "
          + "corresponding FragmentArgs Builder? ");
    }

    if (!args.containsKey("fileId")) {
      throw new IllegalStateException("required argument fileId is not set");
    }
    fragment.fileId = args.getString("fileId");
  }

  /**
   * This will create a new instance of the {@link ViewWebFragment}.
   * It uses the arguments set in the {@link ViewWebFragmentBuilder}
   */
  @NonNull
  public ViewWebFragment build() {
    ViewWebFragment fragment = new ViewWebFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }
}
