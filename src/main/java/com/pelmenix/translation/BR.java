/*
 * Integer ids for bindable properties; DataBinderMapperImpl's InnerBrLookup turns each id back
 * into its name.
 */
package com.pelmenix.translation;

public class BR {
  public static final int _all = 0;

  public static final int model = 3;

  public static final int policy_model = 2;

  public static final int userInfo = 1;
}
