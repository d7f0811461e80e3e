package com.samsung.android.modenplugin;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final String APPLICATION_ID = "com.samsung.android.modenplugin";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 120091041;
  public static final String VERSION_NAME = "2.2.06.20091041N";
  // Fields from build type: release
  public static final boolean DEBUG = false;
  // Fields from default config.
  public static final String GEAR_MODEL_NAME = "Moden";
  public static final String GEAR_PACKAGE_NAME = "com.samsung.android.modenplugin";
  public static final String SA_DIAGMON_PLUGIN_ID = "wryol435lp";
}
