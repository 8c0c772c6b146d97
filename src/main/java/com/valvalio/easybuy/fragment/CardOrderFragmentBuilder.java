/*
 * Collects optional arguments for CardOrderFragment into a Bundle, and injectArguments copies them
 * back onto the fragment's fields. Null strings and lists are skipped, and injectArguments assigns
 * only the keys that are present, so each unset field keeps its own default. The three boolean
 * setters always store a value, even false.
 */
package com.valvalio.easybuy.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

public final class CardOrderFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  @NonNull
  public CardOrderFragmentBuilder boxCodes(@Nullable ArrayList<String> boxCodes) {
    if (boxCodes != null) {
      mArguments.putStringArrayList("boxCodes", boxCodes);
    }
    return this;
  }

  @NonNull
  public CardOrderFragmentBuilder gdsId(@Nullable String gdsId) {
    if (gdsId != null) {
      mArguments.putString("gdsId", gdsId);
    }
    return this;
  }

  @NonNull
  public CardOrderFragmentBuilder groupType(@Nullable String groupType) {
    if (groupType != null) {
      mArguments.putString("groupType", groupType);
    }
    return this;
  }

  @NonNull
  public CardOrderFragmentBuilder isCombination(boolean isCombination) {
    mArguments.putBoolean("isCombination", isCombination);
    return this;
  }

  @NonNull
  public CardOrderFragmentBuilder isFilt(boolean isFilt) {
    mArguments.putBoolean("isFilt", isFilt);
    return this;
  }

  @NonNull
  public CardOrderFragmentBuilder isView(boolean isView) {
    mArguments.putBoolean("isView", isView);
    return this;
  }

  @NonNull
  public CardOrderFragmentBuilder itemPrice(@Nullable String itemPrice) {
    if (itemPrice != null) {
      mArguments.putString("itemPrice", itemPrice);
    }
    return this;
  }

  @NonNull
  public CardOrderFragmentBuilder orderId(@Nullable String orderId) {
    if (orderId != null) {
      mArguments.putString("orderId", orderId);
    }
    return this;
  }

  @NonNull
  public CardOrderFragmentBuilder subOrderId(@Nullable String subOrderId) {
    if (subOrderId != null) {
      mArguments.putString("subOrderId", subOrderId);
    }
    return this;
  }

  @NonNull
  public Bundle buildBundle() {
    // Returns a copy, whereas build() hands the builder's own bundle to the fragment, so setters
    // called after build() still reach that fragment's arguments.
    return new Bundle(mArguments);
  }

  /**
   * Throws if the fragment has no arguments bundle at all; otherwise each field is assigned only
   * when its key was stored.
   */
  public static final void injectArguments(@NonNull CardOrderFragment target) {
    Bundle args = target.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
    }
    if (args != null && args.containsKey("isCombination")) {
      target.isCombination = args.getBoolean("isCombination");
    }
    if (args != null && args.containsKey("groupType")) {
      target.groupType = args.getString("groupType");
    }
    if (args != null && args.containsKey("subOrderId")) {
      target.subOrderId = args.getString("subOrderId");
    }
    if (args != null && args.containsKey("isView")) {
      target.isView = args.getBoolean("isView");
    }
    if (args != null && args.containsKey("orderId")) {
      target.orderId = args.getString("orderId");
    }
    if (args != null && args.containsKey("boxCodes")) {
      target.mBoxCodes = args.getStringArrayList("boxCodes");
    }
    if (args != null && args.containsKey("isFilt")) {
      target.isFilt = args.getBoolean("isFilt");
    }
    if (args != null && args.containsKey("itemPrice")) {
      target.itemPrice = args.getString("itemPrice");
    }
    if (args != null && args.containsKey("gdsId")) {
      target.gdsId = args.getString("gdsId");
    }
  }

  @NonNull
  public CardOrderFragment build() {
    CardOrderFragment fragment = new CardOrderFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }
}
