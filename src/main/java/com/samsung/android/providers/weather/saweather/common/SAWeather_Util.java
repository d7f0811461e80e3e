/*
 * Static, stateless helpers. One maps a provider type code to another name string, and two decide
 * feature support from the installed version numbers of two packages. Others compare the SDK's
 * receiver DB version, log connection result codes by name, and send one intent to two packages on
 * newer platform levels. The version checks parse each versionName as a float and compare it with
 * fixed thresholds.
 */
package com.samsung.android.providers.weather.saweather.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.samsung.android.weather.common.WeatherSDKCommon;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;

public class SAWeather_Util {
	/**
	 * "KOR" maps to "Kweather", and "CMA" maps to "WCN" or "cmaweather" depending on
	 * DeviceUtil.isWCN. "ACC" and any unknown code give null. A null cpType throws
	 * NullPointerException, because equals is called on it.
	 */
	public static String convertCpTypePhone2Clock(String cpType) {
		if (cpType.equals("ACC")) {
			return null;
		} else if (cpType.equals("TWC")) {
			return "TWC";
		} else if (cpType.equals("KOR")) {
			return "Kweather";
		} else if (cpType.equals("CMA")) {
			if(DeviceUtil.isWCN()){
				return "WCN";
			}else{
				return "cmaweather";
			}
		} else if (cpType.equals("JPN")) {
			return "WeatherNews";
		} else {
			return null;
		}
	}

	public static boolean isSupportHUM_CMA(Context context) {
		try {
			PackageInfo pi_cma = context.getPackageManager().getPackageInfo(
					"com.sec.android.widgetapp.ap.hero.cmaweather",
					PackageManager.GET_SERVICES);
			PackageInfo pi_dm = context.getPackageManager().getPackageInfo(
					"com.sec.android.daemonapp",
					PackageManager.GET_SERVICES);
			// Both packages must be installed and both versionNames must parse to at least
			// 140819.02. A missing package or a non-numeric versionName is caught and ends in
			// false.
			if (pi_cma != null
					&& (Float.parseFloat(pi_cma.versionName) >= 140819.02F)) {
				if (Float.parseFloat(pi_dm.versionName) >= 140819.02F) {
					return true;
				} else {
					SLog.d("", "isSupportHUM_CMA] dm not hum");
				}
			} else {
				SLog.d("", "isSupportHUM_CMA] wid not hum");
			}
		} catch (PackageManager.NameNotFoundException e) {
		} catch (NumberFormatException e) {
		}

		return false;
	}

	/**
	 * Same shape as isSupportHUM_CMA, but the two packages have separate thresholds, 140818.02 and
	 * 140808.02. Only NameNotFoundException is caught here, so a non-numeric versionName throws
	 * NumberFormatException to the caller.
	 */
	public static boolean isSupportPOP_WeatherNews(Context context) {
		try {
			PackageInfo pi_wn = context.getPackageManager().getPackageInfo(
					"com.sec.android.widgetapp.ap.hero.weathernewsjp", PackageManager.GET_SERVICES);
			PackageInfo pi_dm = context.getPackageManager().getPackageInfo(
					"com.sec.android.daemonapp",
					PackageManager.GET_SERVICES);
			if (pi_wn != null && (Float.parseFloat(pi_wn.versionName) >= 140818.02F)) {
				if (Float.parseFloat(pi_dm.versionName) >= 140808.02F) {
					return true;
				} else {
					SLog.d("", "isSupportPOP_WeatherNews] dm not sup");
				}
			} else {
				SLog.d("", "isSupportPOP_WeatherNews] wid not sup");
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return false;
	}

	/**
	 * True when the receiver DB version reported by the SDK config is 38 or lower.
	 */
	public static boolean isUsingNetworkV1() {
		return WeatherSDKCommon.getConfig().getContentResolverReceiverDBVersion() < 39;
	}
	
	/**
	 * Only logs. Each known code is logged with the name in its string, and any other value is
	 * logged as unknown with the raw number.
	 */
	public static void printResultLog(int result) {
		switch (result) {
		case 2048:
			SLog.d("", "printResultLog] ERROR_FATAL");
			break;
		case 1794:
			SLog.d("", "printResultLog] FINDPEER_SERVICE_NOT_FOUND");
			break;
		case 1793:
			SLog.d("", "printResultLog] FINDPEER_DEVICE_NOT_CONNECTED");
			break;
		case 3085:
			SLog.d("", "printResultLog] FINDPEER_DUPLICATE_REQUEST");
			break;
		case 0:
			SLog.d("", "printResultLog] CONNECTION_SUCCESS");
			break;
		case 1025:
			SLog.d("", "printResultLog] ERROR_CONNECTION_INVALID_PARAM");
			break;
		case 1033:
			SLog.d("",
							"printResultLog] CONNECTION_FAILURE_INVALID_PEERAGENT");
			break;
		case 1040:
			SLog.d("", "printResultLog] CONNECTION_DUPLICATE_REQUEST");
			break;
		case 1028:
			SLog.d("",
							"printResultLog] CONNECTION_FAILURE_DEVICE_UNREACHABLE");
			break;
		case 1029:
			SLog.d("", "printResultLog] CONNECTION_ALREADY_EXIST");
			break;
		case 1030:
			SLog.d("",
							"printResultLog] CONNECTION_FAILURE_PEERAGENT_NO_RESPONSE");
			break;
		case 1031:
			SLog.d("",
							"printResultLog] CONNECTION_FAILURE_PEERAGENT_REJECTED");
			break;
		case 1037:
			SLog.d("",
							"printResultLog] CONNECTION_FAILURE_SERVICE_LIMIT_REACHED");
			break;
		case 1280:
			SLog.d("", "printResultLog] CONNECTION_FAILURE_NETWORK");
			break;
		case 1546:
			SLog.d("",
							"printResultLog] AUTHENTICATION_FAILURE_PEER_AGENT_NOT_SUPPORTED");
			break;
		case 2049:
			SLog.d("",
							"printResultLog] ERROR_SDK_NOT_INITIALIZED");
			break;
		default:
			SLog.d("",
							"printResultLog] unknown result = " + result);
			break;
		}
	}
	
	/**
	 * From API 26 the intent is sent twice, once with each package set, so each send is explicit
	 * to one package. The passed intent keeps this app's package set afterwards. Below 26 it is
	 * sent once, unchanged.
	 */
	public static void sendBroadcastToProviderAndWidget(Context context, Intent intent){
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			for (String pkg : new String[] {
					"com.sec.android.daemonapp",
					context.getPackageName() }) {
				intent.setPackage(pkg);
				context.sendBroadcast(intent);
			}
		} else {
			context.sendBroadcast(intent);
		}
	}
}
