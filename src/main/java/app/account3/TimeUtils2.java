/*
 * Builds time-details messages and derives time values from the device: the current epoch seconds,
 * the home time zone and its current GMT offset, and whether the clock uses 24-hour format. The
 * home zone comes from a system setting, with the device default zone as the fallback.
 */
package app.account3;

import android.content.Context;
import android.provider.Settings;
import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import messaging.MessageData;

public class TimeUtils2 {
    public static final String logTag;

    static {
        logTag = "n";
    }

    /**
     * Header is type 0, format 1, message id 0, with four declared parameters: byte id 0 fixed at
     * 0, long id 1 time, boolean id 4 flag, byte id 2 byteValue. shortValue is then appended
     * without an id after narrowing to short, so 40000 becomes -25536.
     */
    public static MessageData.MessageBuilder createTimeDetailsPacket(final long time, final boolean flag, final long shortValue, final byte byteValue) {
        SafeLog.logDebug(TimeUtils2.logTag, "createTimeDetailsPacket");
        return new MessageData.MessageBuilder().setType((byte) 0).setFormat((byte) 1).setMessageId((byte) 0).setParamCount((byte) 4).addByteParam((byte) 0, (byte) 0).addLongParam((byte) 1, time).addBooleanParam((byte) 4, flag).addByteParam((byte) 2, byteValue).addRawShort((short) shortValue);
    }

    /**
     * Identical to createTimeDetailsPacket except that the id-0 byte is 1 when firstFlag is true.
     */
    public static MessageData.MessageBuilder createTimeDetailsPacketWithDst(final boolean firstFlag, final long time, final boolean flag, final long shortValue, final byte byteValue) {
        SafeLog.logDebug(TimeUtils2.logTag, "createTimeDetailsPacket");
        return new MessageData.MessageBuilder().setType((byte) 0).setFormat((byte) 1).setMessageId((byte) 0).setParamCount((byte) 4).addByteParam((byte) 0, firstFlag ? (byte) 1 : 0).addLongParam((byte) 1, time).addBooleanParam((byte) 4, flag).addByteParam((byte) 2, byteValue).addRawShort((short) shortValue);
    }

    public static long currentUnixTimeSeconds() {
        // Integer division truncates the milliseconds, so 1500 ms gives 1.
        return Calendar.getInstance().getTimeInMillis() / 1000L;
    }

    /**
     * Returns milliseconds from GMT, adding DST savings only when the zone uses DST and the
     * current moment falls inside it. For example, a raw offset of 3600000 plus savings of 3600000
     * gives 7200000. An unknown zone ID makes TimeZone.getTimeZone return GMT, giving 0.
     */
    public static long getHomeGmtOffset(final Context context) {
        final String homeTimeZoneId = getHomeTimeZoneId(context);
        final TimeZone timeZone = TimeZone.getTimeZone(homeTimeZoneId);
        final long rawOffset = timeZone.getRawOffset();
        SafeLog.logDebug(TimeUtils2.logTag, "Home gmt_offset: " + rawOffset + " (" + homeTimeZoneId + ")");
        long inDaylightTime = rawOffset;
        if (timeZone.useDaylightTime()) {
            inDaylightTime = rawOffset;
            if (timeZone.inDaylightTime(new Date())) {
                inDaylightTime = rawOffset + timeZone.getDSTSavings();
                SafeLog.logDebug(TimeUtils2.logTag, "adjustedDST: " + inDaylightTime);
            }
        }
        return inDaylightTime;
    }

    public static String getHomeTimeZoneId(final Context context) {
        SafeLog.logDebug(TimeUtils2.logTag, "getHomeTimeZone: ");
        String string = Settings.System.getString(context.getContentResolver(), "homecity_timezone");
        // A missing or empty system value falls back to the device's default time zone ID.
        if (string == null || string.isEmpty()) {
            string = Calendar.getInstance().getTimeZone().getID();
        }
        SafeLog.logDebug(TimeUtils2.logTag, "getAutoHomeTimezone: autoHomeTimeZoneId: " + string);
        return string;
    }

    public static boolean isClock24Hour(final Context context) {
        return DateFormat.is24HourFormat(context);
    }
}
