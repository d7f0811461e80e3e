/*
 * Watches for cleared package data and, when the cleared package is com.sec.android.daemonapp,
 * sends a "gearManager" broadcast to the provider through BroadcastIntentUtil. A missing data URI,
 * an empty package name or any other package is logged or ignored.
 */
package com.samsung.android.providers.weather.saweather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.samsung.android.providers.weather.saweather.common.BroadcastIntentUtil;
import com.samsung.android.weather.common.base.utils.SLog;

public class SAWeather_ClearDataReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
	    try {
		    String action = intent.getAction();
		    SLog.d("", "onReceive] action="+action);

		    if(action != null) {
			    if (action.equals(Intent.ACTION_PACKAGE_DATA_CLEARED)) {
				    String packageName;
				    Uri uri = intent.getData();

				    if (uri == null) {
					    SLog.d("","error : no data!");
					    return;
				    }

				    // For a package URI the scheme-specific part is the package name itself.
				    packageName = uri.getSchemeSpecificPart();
				    SLog.d("","Act : " + action + ", packagename : " + packageName);

				    if (packageName == null || packageName.isEmpty()) {
					    SLog.d("","error : null packagename!");
					    return;
				    }

				    if ("com.sec.android.daemonapp".equals(packageName)) {
						    BroadcastIntentUtil.sendBroadCastToProvider(context, "gearManager");
				    }
			    }
		    }
	    } catch (Exception ex) {
		    // Exceptions are printed rather than thrown, so the receiver never crashes.
		    ex.printStackTrace();
	    }
    }
}
