package com.valvalio.easybuy;

public final class Manifest {
  public static final class permission {
    /**
     * Permission name scoped under the application ID com.valvalio.easybuy.
     */
    public static final String JPUSH_MESSAGE="com.valvalio.easybuy.permission.JPUSH_MESSAGE";
  }
}
