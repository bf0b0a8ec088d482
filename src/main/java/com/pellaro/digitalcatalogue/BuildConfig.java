package com.pellaro.digitalcatalogue;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.pellaro.mmc";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mmc";
  public static final int VERSION_CODE = 252;
  public static final String VERSION_NAME = "14.9";
}
