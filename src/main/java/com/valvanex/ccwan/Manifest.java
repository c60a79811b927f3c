package com.valvanex.ccwan;

/**
 * Class file for a Manifest class.
 */
public final class Manifest {

  public final static class permission {
    /**
     * Permission name carries this app's package as its prefix, which keeps it distinct to this
     * app.
     */
    public static final String JPUSH_MESSAGE = "com.valvanex.ccwan.permission.JPUSH_MESSAGE";
  }
}
