package com.pelsarix.sdk.dock.compat;

/**
 * Automatically generated file. DO NOT MODIFY.
 */
public final class BuildConfig {
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final String DEPOT_VERSION = "null";
  public static final String LIBRARY_PACKAGE_NAME = "com.pelsarix.sdk.dock.compat";
  public static final int VERSION_CODE = 1000;
  public static final String VERSION_DATE = "2024-09-18 19:52:12";
  public static final String VERSION_NAME = "1.0.0";
}
