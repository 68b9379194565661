package com.pelsaren.Rummyglobal;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.pelsaren.Rummyglobal";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "master";
  public static final int VERSION_CODE = 130;
  public static final String VERSION_NAME = "1.3.0";
  // Fields from default config.
  public static final String BUNDLE = "rummy06";
  public static final String CHANNELID = "0";
}
