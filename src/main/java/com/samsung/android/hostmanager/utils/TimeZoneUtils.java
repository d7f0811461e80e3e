/*
 * Gathers local time details (the current epoch in seconds, the 24-hour setting, and home or
 * country GMT offsets) and packs them into SAMessageData builders with message ID RTC_INFO_SET.
 * The two packet builders differ only in the region parameter: one always sends the local value,
 * the other sends a roaming flag. The offset helpers read platform time zone data and a system
 * setting, return milliseconds, and do not depend on each other or on the builders.
 */
package com.samsung.android.hostmanager.utils;

import com.samsung.android.hostmanager.log.Log;

import android.content.Context;
import android.icu.util.TimeZone;
import android.os.Build;
import android.text.format.DateFormat;

import com.samsung.android.hostmanager.message.SAMessageData;

import java.util.Calendar;
import java.util.Date;

public class TimeZoneUtils {
    public static final String TAG = TimeZoneUtils.class.getSimpleName();
    /**
     * Parameter IDs and region values reuse small numbers, so 1 is both the epoch-time ID and the
     * roaming value; each has meaning only in its own position of an addParam call.
     */
    private static final int RTC_INFO_EPOCH_TIME = 1;
    private static final int RTC_INFO_LOCAL = 0;
    private static final int RTC_INFO_ROAMING = 1;
    private static final int RTC_INFO_REGION = 0;
    private static final int RTC_INFO_TIME_ZONE = 2;
    private static final int RTC_INFO_IS_ROAMING = 3;
    private static final int RTC_INFO_IS_24_HOUR_FORMAT = 4;
    private static final int RTC_INFO_ROAMING_Y = 1;
    private static final int RTC_INFO_ROAMING_N = 0;
    private static final int RTC_INFO_SET = 0;


    /**
     * Builds a four-parameter packet with the region fixed to local. gmtOffset is narrowed to
     * short, which keeps only its low 16 bits, so it must lie in -32768..32767 to arrive intact:
     * 540 passes, 3600000 does not. The builder is returned rather than a finished message.
     */
    public static SAMessageData.Builder createTimeDetailsPacket(long currentDateTime, boolean is24HrFormat, long gmtOffset, byte longitude) {
        Log.d(TAG , "createTimeDetailsPacket");
        SAMessageData.Builder dataBuilder = new SAMessageData.Builder()
                .setMessageType((byte) 0)
                .setMessageFormat((byte) 1)
                .setMessageID((byte) RTC_INFO_SET)
                .setNumberOfParam((byte) 4)
                .addParam((byte) RTC_INFO_REGION, (byte) RTC_INFO_LOCAL)
                .addParam((byte) RTC_INFO_EPOCH_TIME, currentDateTime)
                .addParam((byte) RTC_INFO_IS_24_HOUR_FORMAT, is24HrFormat)
                .addParam((byte) RTC_INFO_TIME_ZONE, longitude)
                .addValue((short) gmtOffset);
        return dataBuilder;
    }

    /**
     * Same packet as createTimeDetailsPacket except that the region parameter carries 1 when
     * roaming and 0 otherwise, so with isRoaming false both methods add the same parameters.
     */
    public static SAMessageData.Builder createTimeDetailsPacketModen(boolean isRoaming, long currentDateTime, boolean is24HrFormat, long gmtOffset, byte longitude) {
        Log.d(TAG , "createTimeDetailsPacket");
        SAMessageData.Builder dataBuilder = new SAMessageData.Builder()
                .setMessageType((byte) 0)
                .setMessageFormat((byte) 1)
                .setMessageID((byte) RTC_INFO_SET)
                .setNumberOfParam((byte) 4)
                .addParam((byte) RTC_INFO_REGION, isRoaming ? (byte) RTC_INFO_ROAMING_Y : (byte) RTC_INFO_ROAMING_N)
                .addParam((byte) RTC_INFO_EPOCH_TIME, currentDateTime)
                .addParam((byte) RTC_INFO_IS_24_HOUR_FORMAT, is24HrFormat)
                .addParam((byte) RTC_INFO_TIME_ZONE, longitude)
                .addValue((short) gmtOffset);
        return dataBuilder;
    }

    /**
     * Returns the raw offset in milliseconds of the first zone ID listed for the country, ignoring
     * daylight time, so a country with several zones yields only that first zone's offset. Returns
     * 0 below API level N or when no IDs are found.
     */
    public static long getRawOffsetRoamingTime(String countryISO) {
        Log.d(TAG , "getRawOffsetRoamingTime: countryIso : " + countryISO);
        long gmtOffset = 0;
        // android.icu.util.TimeZone exists only from API level N, so older devices skip straight
        // to the 0 result.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Log.d(TAG, "API level supported, getting timezone from country iso");
            String[] ids = TimeZone.getAvailableIDs(countryISO);
            if(ids.length > 0) {
                final TimeZone timeZone = TimeZone.getTimeZone(ids[0]);
                gmtOffset = timeZone.getRawOffset();
            } else {
                Log.d(TAG, "Not able to get timezone id from country iso");
            }
        }
        return gmtOffset;
    }

    public static long getDateTimeEpoch() {
        long currentEpochtimeMillis = Calendar.getInstance().getTimeInMillis();
        // Integer division truncates to whole seconds, so 12999 ms becomes 12.
        return currentEpochtimeMillis/1000;
    }

    public static boolean getIs24HrFormat(Context context) {
        return DateFormat.is24HourFormat(context);
    }

    public static String getHomeTimeZone(Context context){
        Log.d(TAG, "getHomeTimeZone: ");
        // Uses the platform android.provider.Settings, not this package's Settings class. A null
        // or empty value falls back to the device's default zone ID.
        String autoHomeTimeZone = android.provider.Settings.System.getString(context.getContentResolver(), "homecity_timezone");
        if(autoHomeTimeZone == null || autoHomeTimeZone.isEmpty()) {
            autoHomeTimeZone = Calendar.getInstance().getTimeZone().getID();
        }
        Log.d(TAG, "getAutoHomeTimezone: autoHomeTimeZoneId: " + autoHomeTimeZone);
        return autoHomeTimeZone;
    }

    /**
     * Computes the home zone's current offset in milliseconds: the raw offset, plus the DST
     * savings when the zone observes DST and the present moment is inside it. A raw offset of
     * 3600000 with 3600000 savings during DST gives 7200000. An unrecognised ID makes
     * java.util.TimeZone fall back to GMT, giving 0.
     */
    public static long getHomeGMTOffsetWithDST(Context context) {
        String autoHomeTimeZoneId = getHomeTimeZone(context);
        java.util.TimeZone autoHomeTimeZone = java.util.TimeZone.getTimeZone(autoHomeTimeZoneId);
        long gmtOffset = autoHomeTimeZone.getRawOffset();
        Log.d(TAG, "Home gmt_offset: " + gmtOffset +" (" + autoHomeTimeZoneId + ")" );
        if(autoHomeTimeZone.useDaylightTime()) {
            if(autoHomeTimeZone.inDaylightTime(new Date())){
                long adjustedDST = gmtOffset + autoHomeTimeZone.getDSTSavings();
                Log.d(TAG, "adjustedDST: " + adjustedDST);
                return adjustedDST;
            } else {
                return gmtOffset;
            }
        } else {
            return gmtOffset;
        }
    }
}
