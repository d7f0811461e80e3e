/*
 * Confirms that the Samsung Accessory Framework package is installed, using the caller's package
 * manager. It logs the SDK version only after that check passes, and reports a missing package as
 * an SsdkUnsupportedException.
 */
package com.samsung.android.sdk.accessorymanager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.samsung.accessory.api.SAManagerConfig;

public class AccessoryFrameworkChecker {
  private static final String SDK_VERSION = "2.5.1";
  
  public String getSdkVersion() {
    return SDK_VERSION;
  }
  
  public void verifyFrameworkInstalled(Context ctx) throws com.samsung.android.sdk.SsdkUnsupportedException {
    if (ctx == null) {
      throw new IllegalArgumentException("Illegal argument: context");
    }
    
    try {
      // Only whether the lookup succeeds matters; the returned package info is discarded, and
      // flags 0 request no extra details.
      ctx.getPackageManager().getPackageInfo(SAManagerConfig.ACCESSORY_FRAMEWORK_PACKAGE, 0);
    } catch (PackageManager.NameNotFoundException e) {
      Log.e("Samsung Accessory SDK", "Samsung Accessory Framework not installed");
      throw new com.samsung.android.sdk.SsdkUnsupportedException("Samsung Accessory Framework not installed", 2);
    }
    
    android.util.Log.i("[SA_SDK]", "Samsung AccessoryManager SDK version: " + getSdkVersion());
	return;
  }
}
