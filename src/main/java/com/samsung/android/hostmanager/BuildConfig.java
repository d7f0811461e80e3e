package com.samsung.android.hostmanager;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.samsung.android.hostmanager";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2147483647;
  public static final String VERSION_NAME = "5.5.55000000";
  // Fields from build type: release
  public static final String GEAR_MODEL_NAME = "Moden";
  public static final String GEAR_PACKAGE_NAME = "com.samsung.android.modenplugin";
  public static final boolean IS_SUPPORT_FBE_ON_WEARABLE = false;
  public static final boolean IS_SUPPORT_MUTE_PENDING_FEATURE = false;
  public static final boolean IS_SUPPORT_RICH_SDK = true;
  public static final boolean IS_WEATHER_TO_NORMAL = false;
}
