package com.valvalio.easybuy.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;

import java.util.HashMap;

/**
 * A builder to start a new {@link com.valvalio.easybuy.fragment.MobileOrderFragment} easily with the necessary arguments.
 */
public final class MobileOrderFragmentBuilder {
  /**
   * Holds both required arguments under the keys read back by injectArguments.
   */
  private final Bundle mArguments;

  /**
   * Creates the builder to build fragment com.valvalio.easybuy.fragment.MobileOrderFragment with arguments
   */
  public MobileOrderFragmentBuilder(@NonNull HashMap<String, String> params,@NonNull String type) {
    mArguments = new Bundle();
    // HashMap is Serializable, so it travels through the Bundle and is cast back on injection.
    mArguments.putSerializable("params", params);
    mArguments.putString("type", type);
  }

  // method for building fragment
  @NonNull
  public static MobileOrderFragment newMobileOrderFragment(@NonNull HashMap<String, String> params, @NonNull String type) {
    return new MobileOrderFragmentBuilder(params,type).build();
  }

  @NonNull
  public Bundle buildBundle(){
    // A new Bundle, so changes to the returned one do not alter this builder's arguments.
    return new Bundle(mArguments);
  }

  // the method to inject arguments
  public static final void injectArguments(@NonNull MobileOrderFragment target){
    // Throws IllegalStateException when either argument is absent. containsKey passes a key that
    // was stored with a null value.
    Bundle args = target.getArguments();
    if(args == null){
      throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
    }
    if(!args.containsKey("params")){
      throw new IllegalStateException("required argument params is not set");
    }
    target.params = (HashMap<java.lang.String,java.lang.String>) args.getSerializable("params");
    if(!args.containsKey("type")){
      throw new IllegalStateException("required argument type is not set");
    }
    target.type = args.getString("type");
  }

  /**
   * Creates new instance of fragment com.valvalio.easybuy.fragment.MobileOrderFragment with arguments
   * @return A new instance of fragment MobileOrderFragment with needed arguments
   */
  @NonNull
  public MobileOrderFragment build(){
    MobileOrderFragment fragment = new MobileOrderFragment();
    // The fragment receives this builder's own Bundle, not a copy as buildBundle gives.
    fragment.setArguments(mArguments);
    return fragment;
  }
}
