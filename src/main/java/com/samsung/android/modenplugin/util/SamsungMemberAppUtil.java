/*
 * Checks one fixed package: isInstalled delegates to SystemInfo, and isSupportedVersion reads the
 * package's version code from PackageManager.
 */
package com.samsung.android.modenplugin.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.sysinfo.SystemInfo;

public final class SamsungMemberAppUtil {
    private static final String PKG_NAME = "com.samsung.android.voc";

    public static boolean isInstalled(Context context) {
        return SystemInfo.isPackageInstalled(context, PKG_NAME);
    }

    public static boolean isSupportedVersion(Context context) {
      boolean isSupported = false;
      try {
          PackageInfo info = context.getPackageManager().getPackageInfo(PKG_NAME, 0);
          // The threshold on versionCode is inclusive, so a code of exactly 170001000 is
          // supported.
          if (info.versionCode >= 170001000)
              isSupported = true;
      } catch (PackageManager.NameNotFoundException e) {
          // A missing package yields false instead of throwing, so callers need no isInstalled
          // check first.
          isSupported = false;
      }
      return isSupported;
    }

}
