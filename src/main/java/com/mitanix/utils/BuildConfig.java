package com.mitanix.utils;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String LIBRARY_PACKAGE_NAME = "com.mitanix.utils";
  public static final String BUILD_TYPE = "debug";
}
