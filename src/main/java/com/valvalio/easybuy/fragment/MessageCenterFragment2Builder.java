/*
 * Builds MessageCenterFragment2 instances that carry a required msgType string under the key
 * "msgType", and copies that value back into the fragment's msgType field. build attaches the
 * builder's own bundle, while buildBundle hands out a copy. injectArguments throws
 * IllegalStateException when the arguments or the key are missing.
 */
package com.valvalio.easybuy.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;

public final class MessageCenterFragment2Builder {
  private final Bundle mArguments = new Bundle();

  public MessageCenterFragment2Builder(@NonNull String msgType) {
    mArguments.putString("msgType", msgType);
  }

  @NonNull
  public static MessageCenterFragment2 newMessageCenterFragment2(
      @NonNull String msgType) {
    return new MessageCenterFragment2Builder(msgType).build();
  }

  public @NonNull Bundle buildBundle() {
    return new Bundle(mArguments);
  }

  public static final void injectArguments(@NonNull MessageCenterFragment2 target) {
    Bundle args = target.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
    }
    if (!args.containsKey("msgType")) {
      throw new IllegalStateException("required argument msgType is not set");
    }
    // A key that is present but holds null is still accepted and copied.
    target.msgType = args.getString("msgType");
  }

  public @NonNull MessageCenterFragment2 build() {
    MessageCenterFragment2 fragment = new MessageCenterFragment2();
    fragment.setArguments(mArguments);
    return fragment;
  }
}
