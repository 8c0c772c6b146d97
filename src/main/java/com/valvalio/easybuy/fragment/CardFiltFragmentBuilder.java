package com.valvalio.easybuy.fragment;

import android.os.Bundle;

/**
 * defaultKey is kept in the fragment's arguments Bundle rather than a field, so injectArguments
 * can read it back from getArguments().
 */
public final class CardFiltFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  /**
  * Create the builder with required arguments.
  */
  public CardFiltFragmentBuilder(String defaultKey) {
    mArguments.putString("defaultKey", defaultKey);
  }

  /**
  * Create a new instance of CardFiltFragment and set up arguments.
  *
  * @return new instance of CardFiltFragment with arguments set
  */
  public static CardFiltFragment newCardFiltFragment(String defaultKey) {
    return new CardFiltFragmentBuilder(defaultKey).build();
  }

  /**
  * Inject arguments into the supplied instance of CardFiltFragment.
  * Values are read from the fragment's arguments bundle.
  *
  * @throws java.lang.IllegalStateException if the arguments or a required argument are missing
  */
  public static final void injectArguments(CardFiltFragment fragment) {
    final Bundle args_ = fragment.getArguments();
    if (args_ == null) throw new IllegalStateException("No arguments set");
    // Only the key's presence is checked, so an explicit null defaultKey passes and is injected as
    // null.
    if (!args_.containsKey("defaultKey")) throw new IllegalStateException("required argument defaultKey is not set");
    fragment.defaultKey = args_.getString("defaultKey");
  }

  /**
  * Build a new instance of CardFiltFragment with previously set arguments.
  *
  * @return new instance of CardFiltFragment with arguments set
  */
  public CardFiltFragment build() {
    final CardFiltFragment fragment_ = new CardFiltFragment();
    fragment_.setArguments(mArguments);
    return fragment_;
  }

  /**
  * @return the fragment with arguments set.
  */
  public <F extends CardFiltFragment> F build(F fragment_) {
    // Every build call on one builder hands over the same mArguments instance.
    fragment_.setArguments(mArguments);
    return fragment_;
  }

}
