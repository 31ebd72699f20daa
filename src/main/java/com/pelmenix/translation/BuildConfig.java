package com.pelmenix.translation;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.pelmenix.translation";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "_release";

  public static final int VERSION_CODE = 3;

  public static final String VERSION_NAME = "v1.2.1";
}
