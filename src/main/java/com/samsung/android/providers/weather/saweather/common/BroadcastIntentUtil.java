/*
 * Starts the city search screen and sends broadcasts to this app's own receiver. launchSearch
 * takes one of two paths based on the gear mode value. At 1 or above it targets an external
 * package with an intent from IntentUtil, retrying once with a second package if the first is not
 * found. Below 1 it opens WeatherSearchActivity directly, choosing clear flags by screen state and
 * holding a short wake lock while the launch is requested. The two send methods build explicit
 * broadcasts to SAWeather_BroadcastReceiver, limited to the caller's own package, and differ only
 * in action and extras.
 */
package com.samsung.android.providers.weather.saweather.common;

import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import com.samsung.android.providers.weather.resource.broadcast.IntentUtil;
import com.samsung.android.providers.weather.saweather.SAWeatherApp;
import com.samsung.android.providers.weather.saweather.SAWeather_BroadcastReceiver;
import com.samsung.android.providers.weather.saweather.ui.search.WeatherSearchActivity;
import com.samsung.android.weather.common.base.utils.SLog;

import provider.ProviderHolder;

public class BroadcastIntentUtil {
	
	/**
	 * With a null context it only logs. Failures to start the activity are logged, not thrown, so
	 * the caller never learns whether the search opened.
	 */
	public static void launchSearch(Context context) {
        if (context == null) {
        	SLog.d("", "launchSearch] context is null");
            return;
        }
        SLog.d("", "onReceive] start search");
        // Any value of 1 or more takes the external path. Any lower value, including 0 or a
        // negative one, opens the in-app activity.
        if (SAWeatherApp.getWeatherWidgetGearMode(context) >= 1) {
            Intent searchIntent = IntentUtil.makeAppSearchIntent(context);
            // NEW_TASK is ORed into the flags the built intent already has, because the context
            // may not be an activity.
            searchIntent.setFlags(searchIntent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
            searchIntent.putExtra("flags", 12000);
            searchIntent.putExtra("fromDetail", false);
            try {
            	// The package is set before startActivity so the catch below can tell which target
            	// failed.
            	if(SAWeatherApp.checkWeatherAppExist(context)){
                	searchIntent.setPackage("com.samsung.android.weather");
                }else{
                	searchIntent.setPackage("com.sec.android.daemonapp");
                }
                context.startActivity(searchIntent);
            } catch (ActivityNotFoundException e) {
                // A retry happens only when the first target was the weather app package. If the
                // fallback package itself was not found, the error is dropped without a log.
                if ((searchIntent.getPackage() != null) && (searchIntent.getPackage().equals("com.samsung.android.weather"))) {
                    try {
                        searchIntent.setPackage("com.sec.android.daemonapp");
                        context.startActivity(searchIntent);
                    } catch (Exception e2) {
                    	SLog.d("", e2.toString());
                    }
                }
            } catch (Exception e) {
            	SLog.d("", e.toString());
            }
        } else {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            Intent searchIntent = new Intent(context, WeatherSearchActivity.class);
            searchIntent.putExtra("flags", 2999);

            // With the screen interactive the flags are SINGLE_TOP|NEW_TASK|CLEAR_TOP. With it
            // off, CLEAR_TASK is added, so the existing task stack is cleared before the search
            // opens.
            int searchFlag = Intent.FLAG_ACTIVITY_SINGLE_TOP |
                    Intent.FLAG_ACTIVITY_NEW_TASK;
            // Up to API 21 the check uses isScreenOn. Later levels use isInteractive for the same
            // decision.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                if(powerManager.isScreenOn()){
                    searchFlag = searchFlag | Intent.FLAG_ACTIVITY_CLEAR_TOP;
                } else {
                    searchFlag = searchFlag | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK;
                }
            } else {
                boolean isInteractive = powerManager.isInteractive();
                if(isInteractive){
                    searchFlag = searchFlag | Intent.FLAG_ACTIVITY_CLEAR_TOP;
                } else {
                    searchFlag = searchFlag | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK;
                }
            }
            searchIntent.setFlags(searchFlag);

            int flag = PowerManager.ACQUIRE_CAUSES_WAKEUP
                    | PowerManager.ON_AFTER_RELEASE
                    | PowerManager.SCREEN_BRIGHT_WAKE_LOCK;
            // The lock expires by itself after 5000 ms. ACQUIRE_CAUSES_WAKEUP turns the screen on,
            // and ON_AFTER_RELEASE keeps it lit for a while after release.
            int timeout = 5 * 1000; // 5 seconds
            // acquireWakeLock returns null when there is no PowerManager or no lock, hence the
            // null check before release.
            PowerManager.WakeLock lock = Utils.acquireWakeLock(powerManager, flag, timeout, "SAWEATHERSETTING");

            KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            
            // Keyguard handling is handed to the current provider and done before the activity is
            // started.
            ProviderHolder.getProvider().configureKeyguard(mKeyguardManager);
            
            try {
                // The activity is started from the application context, which is why NEW_TASK is
                // in the flags.
                context.getApplicationContext().startActivity(searchIntent);
            } catch (android.content.ActivityNotFoundException e) {
            	SLog.d("", "ActivityNotFoundException : " + e.getMessage());
                e.printStackTrace();
            } catch (java.lang.RuntimeException e) {
            	SLog.d("", "runtime exception : " + e.getMessage());
                e.printStackTrace();
            } catch (Exception e) {
            	SLog.d("", "exception : " + e.getMessage());
                e.printStackTrace();
            }
            
            // The lock is released as soon as startActivity returns, so it covers only the launch
            // request.
            if (lock != null) {
                lock.release();
            }
        }
    }
	
	/**
	 * Sends an error signal to this app's own receiver. It carries the same "RI" daemon type and
	 * manual-refresh extras as sendBroadCastToProvider.
	 */
	public static void sendBroadCastErrorToProvider(Context context) {
        if (context == null) {
        	SLog.d("", "sendBroadCastErrorToProvider] context is null");
            return;
        }
		Intent intent = new Intent(context, SAWeather_BroadcastReceiver.class);
		intent.setAction("com.samsung.android.providers.weather.saweather.ACTION_SEND_ERROR_MESSAGE_TO_CLOCK");
		// FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach the receiver even while the app
		// is in the stopped state.
		intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		intent.putExtra("DaemonType", "RI");
		intent.putExtra("SUPPORT_BMANUAL_REFRESH", true);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
	
	/**
	 * action is used only for logging and for the internal-request test.
	 */
	public static void sendBroadCastToProvider(Context context, String action) {
        if (context == null) {
        	SLog.d("", "sendBroadCastToProvider] context is null");
            return;
        }
        SLog.d("", "sendBroadCastToProvider] from=" + action);
		Intent intent = new Intent(context, SAWeather_BroadcastReceiver.class);
		intent.setAction("com.samsung.android.providers.weather.saweather.SEND_INFO_TO_CLOCK");
		intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		intent.putExtra("DaemonType", "RI");
		// equals is called on the literal, so a null action does not throw. Any action other than
		// this one, null included, sets EXTRA_INTERNAL_REQUEST to true.
		if(!"com.sec.android.widgetapp.ap.accuweatherdaemon.action.SEND_INFO_TO_CLOCK".equals(action)){
			intent.putExtra(SAWeather_Constants.EXTRA_INTERNAL_REQUEST, true);
		}
		intent.putExtra("SUPPORT_BMANUAL_REFRESH", true);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
}
