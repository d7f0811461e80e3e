/*
 * Helpers shared by the alarm code: loading one alarm from the clock content provider into an
 * AlarmItem, logging outgoing packets, and keeping the current alert state with a byte array in
 * private SharedPreferences. getAlarmData feeds AlarmPacketConstructor, whose packets are logged
 * here by printByteArray or the position-based printSAMessageDataPacket. saveAlarmStateInfo writes
 * what getSaveAlarmState and getSaveAlarmData read back; it is an instance method, unlike the
 * rest.
 */
package com.samsung.android.providers.saalarm.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.util.Base64;

import com.samsung.android.providers.saalarm.Model.AlarmItem;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Calendar;

public class SAAlarmUtil {

    private static final Uri mUri = Uri.parse("content://com.samsung.sec.android.clockpackage/alarm");
    public static final String UNLIMITTED_SNOOZE_SEND = "com.sec.android.clockpackage.REQUEST_ALARM_BACKUPVERSION";
    public static final String UNLIMITTED_SNOOZE_GET = "android.intent.action.RESPONSE_ALARM_BACKUPVERSION";
    public static final String ACTION_PALM_DOWN = "com.samsung.android.motion.PALM_DOWN";
    public static final String ACTION_ALARM_STARTED = "com.samsung.sec.android.clockpackage.alarm.ALARM_STARTED_IN_ALERT";
    public static final String ACTION_ALARM_STOPPED = "com.samsung.sec.android.clockpackage.alarm.ALARM_STOPPED_IN_ALERT";
    /**
     * Accepted mode values for saveAlarmStateInfo; any other mode writes nothing.
     */
    public static final int ALARM_STATE_ALERT_ON = 4;
    public static final int ALARM_STATE_ALERT_OFF = 5;
    /**
     * Preference keys inside the SHARED_PREFS_NAME file: the state string and the Base64 text of
     * the saved bytes.
     */
    private static final String mAlarmState = "AlarmState";
    private static final String mAlarmData = "AlarmData";
    static final String SHARED_PREFS_NAME = "moden_alarm";
    private static String Tag = "SAAlarmUtil";

    /**
     * Queries every row of the alarm table and scans linearly for the first row whose column 0
     * equals alarm_id. Columns are read by position (1 active, 3 alert time, 4 time, 7 snooze, 8
     * repeat, 9 duration, 10 count, 15 sound type, 20 name), so this depends on the provider's
     * column order. Returns null when the query gives no cursor or no row matches.
     */
    public static AlarmItem getAlarmData(Context context, int alarm_id) {
        ALog.d(Tag, " getAlarmData() : Fetching alarm  record of alarm  id " + alarm_id);

        Cursor cursor = context.getContentResolver().query(mUri, null, null, null, null);
        if (cursor != null) {
            AlarmItem item;
            Long timeinmills;
            ALog.d(Tag, "no of columns are " + cursor.getColumnCount());
            if (cursor.moveToFirst()) {
                do {
                    if (cursor.getInt(0) == alarm_id) {
                        Calendar calendar = Calendar.getInstance();
                        timeinmills = calendar.getTimeInMillis();
                        ALog.i(Tag, "inside loop:current alert time = " + cursor.getLong(3) + "/DST = " + timeinmills);
                        // A column 1 value of 0 gives '0' and any other value '1'; the raw column
                        // value is also stored as alarmActive.
                        char active = (cursor.getInt(1) == 0) ? '0' : '1';
                        // currentTime is the device clock at lookup, not a provider column, and
                        // unlimitedSnz starts at -1.
                        item = new AlarmItem(active, cursor.getInt(0), cursor.getString(20), cursor.getInt(4),
                                cursor.getInt(1), cursor.getInt(7), cursor.getLong(3), cursor.getInt(8), cursor.getInt(9),
                                cursor.getInt(10), timeinmills, cursor.getInt(15), -1);
                        ALog.i(Tag, "querry alarm data done." + item.toString());
                        cursor.close();
                        return item;
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return null;
    }

    /**
     * Decodes a packet built by createAlertStartPacket by fixed positions rather than by parameter
     * ids, logging each field: header at byte 0, value at 2-3, id at 5-8, name length at 10, name
     * from 11, all little-endian. An index past the end or a negative length throws and is caught,
     * so a short or differently shaped packet logs an error line instead of failing.
     */
    public static void printSAMessageDataPacket(final String TAG, byte[] packet) {
        if (packet != null && packet.length != 0) {
            try {
                ALog.d(TAG, "printing byte array packet ********************************************************************************************");

                ALog.d(TAG, " packetLen: " + packet.length);

                ALog.d(TAG, " --HEADR-- > " + packet[0]);
                int index = 2;
                byte[] value = {packet[index], packet[index + 1]};
                ByteBuffer byteBuffer = ByteBuffer.wrap(value);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                ALog.d(TAG, " --value-- > " + byteBuffer.getChar());

                // index + 3 skips the two value bytes and the id parameter's own one-byte id.
                int bIndex = index + 3;
                byte[] param1 = {packet[bIndex], packet[bIndex + 1], packet[bIndex + 2], packet[bIndex + 3]};
                byteBuffer = ByteBuffer.wrap(param1);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                ALog.d(TAG, " --id-- > " + byteBuffer.getInt());

                // Byte 9 is the name parameter's id, byte 10 its length.
                int j = index + 8;
                byte byte_size = packet[j++];
                ALog.d(TAG, " --length-- > " + byte_size);

                byte[] alarmnameData = new byte[byte_size];
                int k = 0;
                // Leaves j just past the name: with a 5-byte name the name fills 11-15 and j ends
                // at 16, the alarm-time id byte, so the read below starts at 17.
                while (k < byte_size) {
                    alarmnameData[k] = packet[j++];
                    k++;
                }

                ALog.d(TAG, " --j value-- > " + j);
                // each following parameter is preceded by a one-byte parameter id
                byte[] alarmtime = {packet[j += 1], packet[j + 1], packet[j + 2], packet[j + 3]};
                byteBuffer = ByteBuffer.wrap(alarmtime);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                ALog.d(TAG, " --alarmtime-- > " + byteBuffer.getInt());

                // Each += 5 skips the previous 4-byte int plus the next parameter's id byte; += 9
                // after a long skips its 8 bytes plus one.
                byte[] active = {packet[j += 5], packet[j + 1], packet[j + 2], packet[j + 3]};
                byteBuffer = ByteBuffer.wrap(active);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                ALog.d(TAG, " --active-- > " + byteBuffer.getInt());

                byte[] snz = {packet[j += 5], packet[j + 1], packet[j + 2], packet[j + 3]};
                byteBuffer = ByteBuffer.wrap(snz);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                ALog.d(TAG, " --snz-- > " + byteBuffer.getInt());

                byte[] alerttime = {packet[j += 5], packet[j + 1], packet[j + 2], packet[j + 3], packet[j + 4], packet[j + 5], packet[j + 6], packet[j + 7]};
                byteBuffer = ByteBuffer.wrap(alerttime);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                ALog.d(TAG, " --alerttime-- > " + byteBuffer.getLong());

                byte[] snzduration = {packet[j += 9], packet[j + 1], packet[j + 2], packet[j + 3]};
                byteBuffer = ByteBuffer.wrap(snzduration);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                ALog.d(TAG, " --snzduration-- > " + byteBuffer.getInt());

                byte[] snzrepeat = {packet[j += 5], packet[j + 1], packet[j + 2], packet[j + 3]};
                byteBuffer = ByteBuffer.wrap(snzrepeat);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                ALog.d(TAG, " --snzrepeat-- > " + byteBuffer.getInt());


                byte[] snzcount = {packet[j += 5], packet[j + 1], packet[j + 2], packet[j + 3]};
                byteBuffer = ByteBuffer.wrap(snzcount);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                ALog.d(TAG, " --snzcount-- > " + byteBuffer.getInt());

                byte[] currtime = {packet[j += 5], packet[j + 1], packet[j + 2], packet[j + 3], packet[j + 4], packet[j + 5], packet[j + 6], packet[j + 7]};
                byteBuffer = ByteBuffer.wrap(currtime);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                ALog.d(TAG, " --currtime-- > " + byteBuffer.getLong());

                byte[] soundType = {packet[j += 9], packet[j + 1], packet[j + 2], packet[j + 3]};
                byteBuffer = ByteBuffer.wrap(soundType);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                ALog.d(TAG, " --soundtype-- > " + byteBuffer.getInt());

                byte[] unlimitedSnz = {packet[j += 5], packet[j + 1], packet[j + 2], packet[j + 3]};
                byteBuffer = ByteBuffer.wrap(unlimitedSnz);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                ALog.d(TAG, " --unlimitedsnz-- > " + byteBuffer.getInt());
            } catch (Exception e) {
                ALog.d(TAG, "error printing SAMessageDataPacket");
            }
            ALog.d(TAG, " end of packet ********************************************************************************************");
        } else {
            ALog.d(TAG, " printByteArray: packet null");
        }
    }

    /**
     * Logs the whole array as signed decimal bytes, ten per line; e.g. 25 bytes give lines of 10,
     * 10 and 5. count starts at 1 so the break falls after every tenth byte.
     */
    public static void printByteArray(String TAG, byte[] packet) {
        if (packet == null) {
            ALog.e(TAG, "printByteArray: packet null");
            return;
        }
        final String temp = "printing byte array packet -----------------------------------------------------------------";
        ALog.d(TAG, temp);
        ALog.d(TAG, "packetLen: " + packet.length);

        StringBuilder buff = new StringBuilder();
        int packetLen = packet.length;
        int count = 1;
        for (int i = 0; i < packetLen; i++, count++) {
            buff.append(packet[i]).append(" ");
            if (count % 10 == 0)
                buff.append("\n");
        }

        ALog.d(TAG, buff.toString());

        final String temp2 = "********************************************************************************************";
        ALog.d(TAG, temp2);
    }

    /**
     * Reverses the Base64 encoding saveAlarmStateInfo stores under mAlarmData.
     */
    public static byte[] getSaveAlarmData(Context context) {
        String alarmdata = getSharedPreferences(context).getString(mAlarmData, "");
        return Base64.decode(alarmdata, Base64.DEFAULT);
    }

    /**
     * Returns "On" or "Off" once saveAlarmStateInfo has run, and "off" when no state was ever
     * written.
     */
    public static String getSaveAlarmState(Context context) {
        return getSharedPreferences(context).getString(mAlarmState, "off");
    }

    /**
     * MODE_PRIVATE keeps the file to this app; every reader and writer here goes through this one
     * file.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Reads four bytes from offset as a little-endian int; e.g. {0x01, 0x02, 0x00, 0x00} at offset
     * 0 gives 0x0201 = 513. The top byte needs no & 0xFF because shifting it by 24 pushes its
     * sign-extended bits out. offset + 3 must lie inside data.
     */
    int GetLittleEndianIntegerFromByteArray(byte[] data, int offset) {
        return (data[offset + 3] << 24) | ((data[offset + 2] & 0xFF) << 16) | ((data[offset + 1] & 0xFF) << 8) | (data[offset] & 0xFF);
    }

    /**
     * Only ALARM_STATE_ALERT_ON and ALARM_STATE_ALERT_OFF write; any other mode returns before
     * touching the preferences, leaving the old state and data. The state and the Base64 data go
     * out in one synchronous commit.
     */
    public void saveAlarmStateInfo(Context context, int mode, byte[] alarmData) {
        ALog.d(Tag, "saveAlarmStateInfo() ");
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor;
        switch (mode) {
            case SAAlarmUtil.ALARM_STATE_ALERT_ON:
                editor = sharedPreferences.edit();
                editor.putString(mAlarmState, "On");
                break;
            case SAAlarmUtil.ALARM_STATE_ALERT_OFF:
                editor = sharedPreferences.edit();
                editor.putString(mAlarmState, "Off");
                break;
            default:
                return;
        }
        editor.putString(mAlarmData, Base64.encodeToString(alarmData, Base64.DEFAULT));
        editor.commit();
    }
}
