package com.briroza.koski;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.briroza.koski";
  public static final String BUILD_TYPE = "release";
  public static final boolean SUPPORTS_16KB_PAGES = true;
  public static final int VERSION_CODE = 1068690;
  public static final String VERSION_NAME = "2.0.15";
}
