/*
 * Static helpers with no state beyond constants. They cover timed wake locks, window flags for
 * showing over the lock screen, API level checks, refresh timing, time formatting, privacy policy
 * version checks and adding a city with user feedback. Several read the SettingInfo from
 * DBRetriever. getNextTime uses getInterval to turn the stored refresh choice into milliseconds.
 * isReAgreement uses getPpVersion to read the required version from manifest metadata.
 */
package com.samsung.android.providers.weather.saweather.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.WindowManager;
import android.widget.TextClock;

import com.samsung.android.providers.weather.resource.util.ToastUtil;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;
import java.util.TimeZone;

import app.resources3.StringResources;

public class Utils {
	/**
	 * One hour in milliseconds (3,600,000), added to the last update time by
	 * checkRefreshCondition.
	 */
	public static final long MILLISECOND_HOUR = 60 * 60 * 1000; 
	public static final int RUNTIME_PERMISSION_REQUEST_CODE = 1204;
	public static final int LOCATION_SETTING_REQUEST_CODE = 1203;

	/**
	 * A null tag falls back to "weather_provider". Returns null when pm is null or no lock is
	 * made. The lock is acquired with a timeout, so it releases itself after timeout ms even
	 * without a release call.
	 */
	public static PowerManager.WakeLock acquireWakeLock(PowerManager pm, int flags, long timeout, String tag) {
		String lcltag ="weather_provider";
		if (tag != null) {
			lcltag = tag;
		}
		
		if (pm != null) {
			PowerManager.WakeLock wake = pm.newWakeLock(flags, lcltag);
			if (wake != null) {
				wake.acquire(timeout);
				return wake;
			}
		}
		
		return null;
	}
	
	/**
	 * Adds three window flags so the activity turns the screen on, dismisses the keyguard and
	 * shows over the lock screen.
	 */
	public static void unlockScreen(Activity act) {
		SLog.d("", "unlock screen ");
        
        act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
	}
	
	/**
	 * Returns a boxed Boolean that is never null.
	 */
	public static Boolean isOverQOS() {
        if (android.os.Build.VERSION.SDK_INT >= SAWeather_Constants.VERSION_CODES.Q) {
            return true;
        } else {
            return false;
        }
    }
	
	public static Boolean isPOS() {
		if (android.os.Build.VERSION.SDK_INT >= SAWeather_Constants.VERSION_CODES.P) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * True only for API levels from O up to, but not including, the P constant.
	 */
	public static Boolean isOOS() {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			if(android.os.Build.VERSION.SDK_INT < SAWeather_Constants.VERSION_CODES.P)
				return true;
		} else {
			return false;
		}
		return false;
	}
	
	/**
	 * updateTime must be a decimal millisecond string, or parsing throws. For example, update
	 * "1000" gives a next time of 3,601,000. At current 3,600,001 the result is false, and at
	 * 3,601,001 it is true.
	 */
	public static boolean checkRefreshCondition(String updateTime) {
		long currentTime = System.currentTimeMillis();
		
		long dbtime = Long.parseLong(updateTime);
		long nextTime = dbtime + Utils.MILLISECOND_HOUR;
		SLog.d("", "cRefreshC : c = " + currentTime + ", u = " + dbtime);
		
		return (nextTime < currentTime)? true:false;
	}
	
	/**
	 * The pattern uses the US locale, so names do not follow the device language. An unknown
	 * timezoneId falls back to GMT, as TimeZone.getTimeZone does.
	 */
	public static String getFormatTime(String formatStr, long millis, String timezoneId)
	{
		String tmpStrDate = null;
		SimpleDateFormat df = new SimpleDateFormat(formatStr, Locale.US);
		df.setTimeZone(TimeZone.getTimeZone(timezoneId));
		tmpStrDate = df.format(new Date(millis));
		return tmpStrDate;
	}
	
	public static String getTimestamp() {
		return String.valueOf(System.currentTimeMillis());
	}
	
	/**
	 * True when the stored grant version is at least the app's pp_version: grant "3" with pp 2
	 * gives true, and grant "1" gives false. A null setting, a missing or non-numeric grant, or
	 * any exception from getPpVersion gives false.
	 */
	public static boolean isReAgreement(Context context){
		DBRetriever cp = DBRetriever.getInstance(context);
	    SettingInfo setting = cp.getSettingInfo();
	    if(setting != null){
	    	try{
		    	
		    	int grantVersion = Integer.parseInt(setting.getPpGrantVersion());
		    	int ppVersion = getPpVersion(context);
		    	SLog.d("", " grantVersion : "+ grantVersion+" ppVersion : "+ ppVersion );
		    	
		    	if(grantVersion >= ppVersion){
		    		return true;
		    	} else {
		    		return false;
		    	}
	    	}catch(Exception e){
				SLog.e("", "There is no pp version");
				return false;
			}
	    } else {
	    	SLog.e("", " setting is NULL");
	    	return false;
	    }
	}
	
	/**
	 * Falls back to 2 only when the package lookup fails. A metadata bundle without pp_version
	 * gives getInt's default of 0. A null bundle throws NullPointerException, which isReAgreement
	 * catches.
	 */
	public static int getPpVersion(Context context){
		// used when the package info can't be read
		int version = 2;
		String packageName = context.getPackageName();
		ApplicationInfo ai;
		try {
			ai = context.getPackageManager()
					.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			version = metaData.getInt("pp_version");
		} catch (PackageManager.NameNotFoundException e) {
			SLog.e("", "error : " + e.getLocalizedMessage());
		}
		return version;
	}
	
	/**
	 * Returns addCity's result unchanged. On -90 it shows the list-full toast. On 1 it may set the
	 * current-location flag and shows the same toast if the list is now full. The message is
	 * formatted with 10.
	 */
	public static int insertInfo(final Context context, DBRetriever cp, WeatherInfo info) {
    	int ret = cp.addCity(info);
    	String msg = null;
    	// -90: the city list is already full
    	if(-90 == ret) {
    		msg = String.format(context.getResources().getString(StringResources.max_item_saved_message), 10);
    		ToastUtil.makeText(context, msg);
    	}else if(1 == ret) {
    		// Update current location settings
	    	SettingInfo setting = cp.getSettingInfo();
	    	// The check flag goes from 0 to 1 only when the added city is the current location.
	    	if(info.isCurrentLocation()) {
				if(setting.getCheckCurrentCityLocation() == 0) {
					setting.setCheckCurrentCityLocation(1);
				}
			}
	    	SLog.d("", "insertInfo] saved City count=" + cp.getCityCount());
	    	// The city just added filled the list
	    	if(cp.isFull()) {
	    		msg = String.format(context.getResources().getString(StringResources.max_item_saved_message), 10);
	    		ToastUtil.makeText(context, msg);
	    	}
    	}
    	return ret;
    }
	
	/**
	 * Maps settings 1 to 5 to 1, 3, 6, 12 and 24 hours in milliseconds. Any other value gives -1.
	 */
	public static long getInterval(int time) {
		switch (time) {
		case 1 :
			return (long)(1 * 60 * 60 * 1000);
		case 2 :
			return (long)(3 * 60 * 60 * 1000);
		case 3 :
			return (long)(6 * 60 * 60 * 1000);
		case 4 :
			return (long)(12 * 60 * 60 * 1000);
		case 5 :
			return (long)(24 * 60 * 60 * 1000);
		default :
			return -1;
		}
	}
	
	/**
	 * Returns 0 for a null context, a null retriever, a null setting, or auto refresh turned off.
	 * In config mode the result is the start of the current minute plus one interval. In widget
	 * mode it is now plus one interval. Otherwise the stored next time is moved forward by whole
	 * intervals until it passes now.
	 */
	public static long getNextTime(Context context, boolean config, boolean widget) {
		long nextTime = 0;
		if(context == null) {
			SLog.e("", " context is NULL!!!!!!!!!");
			return nextTime;
		}
		
		DBRetriever cp = DBRetriever.getInstance(context);
		if(cp == null) {
			SLog.e("", " cp is NULL!!!!!!!!!");
			return nextTime;
		}
		
		SettingInfo setting = cp.getSettingInfo();
		if(setting != null) {
			int time = setting.getAutoRefreshTime();
			// 0: auto refresh is off
			if (time == 0) {
				return 0;
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd HH:mm:ss");
			nextTime = setting.getAutoRefNextTime();
			long current = System.currentTimeMillis();
			
			if (config) {
				// align to the start of the current minute
				Time time_date = new Time();
				time_date.set(current);
				time_date.second = 0;
				long zeroMinute = time_date.normalize(true);
		    
				nextTime = zeroMinute + getInterval(time);
				
			} else if(widget) {
				nextTime = current + getInterval(time);
			} else {
				// For example, a stored time of 10:00, a 3 h interval and now at 15:30 steps to
				// 13:00 and then to 16:00.
				while(nextTime <= current) {
					nextTime = nextTime + getInterval(time);
				}
			}
			
			if(config) {
				SLog.d("@@@", "util getnext by config " + sdf.format(new Date(nextTime)));
			}else {
				SLog.d("@@@", "util getnext by widget " + sdf.format(new Date(nextTime)));
			}
		}else {
			SLog.e("", " setting is NULL!!!!!!!!!");
			return 0;
		}
		return nextTime;
	}
	
	/**
	 * Formats the time with the locale's time format, in upper case when a TextClock's 12-hour
	 * pattern contains "A". It puts the locale's date before the time when bNextUpdateTime is set,
	 * and a yearless date from formatDateRange otherwise. With bFront, the "last updated" label
	 * and a space come first.
	 */
	public static String makeUpdateTimeDescription(Context context, long updateTime, boolean bFront, boolean bNextUpdateTime) {

        CharSequence time = null;

        String dateSplit = "  ";
        String timeString = context.getString(StringResources.last_updated_tts);

            DateFormat timeformat = android.text.format.DateFormat.getTimeFormat(context);

            time = timeformat.format(new Date(updateTime));
            TextClock tc = new TextClock(context);
            String buf = tc.getFormat12Hour().toString();
            if(buf.contains("A")) {
            	time = time.toString().toUpperCase();
            }
            if(bNextUpdateTime){
                DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
                // Date and time are joined by two spaces here but by one space in the other
                // branch.
                time = dateFormat.format(new Date(updateTime)) + dateSplit + time;
            }else{
                String date = DateUtils.formatDateRange(context, new Formatter(Locale.getDefault()), updateTime, updateTime, DateUtils.FORMAT_NO_YEAR).toString();
                SLog.d("", "description string : " + date);
                time = date + " " + time;
            }
        if(bFront) {
        	timeString = timeString.concat(" ");
        	return timeString.concat(time.toString());
        }else {
        	return time.toString();
        }
    }
}
