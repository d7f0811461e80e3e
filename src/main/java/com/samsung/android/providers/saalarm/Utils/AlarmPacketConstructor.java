/*
 * Builds the binary messages sent for an alarm's alert: start, stop and mute. Each method fills a
 * MessageData.MessageBuilder with type 0, format 0 and a message id (0 start, 1 stop, 2 mute),
 * adds numbered parameters, builds, logs the resulting bytes and returns them.
 */
package com.samsung.android.providers.saalarm.Utils;

import com.samsung.android.providers.saalarm.Model.AlarmItem;

import java.util.Arrays;

import messaging.MessageData;

public class AlarmPacketConstructor {

    private static final String TAG = "ClockAlarmPacketConstructor";

    /**
     * Mute carries no parameters, only the header fields.
     */
    public static byte[] createAlertMutePacket() {
        MessageData.MessageBuilder builder = new MessageData.MessageBuilder();
        builder.setType((byte) 0);
        builder.setFormat((byte) 0);
        builder.setMessageId(((byte) 2));
        MessageData messageData = builder.build();
        final byte[] mutePacket = messageData.getPacket();
        SAAlarmUtil.printByteArray(TAG, mutePacket);
        return mutePacket;
    }

    /**
     * Parameters 0 to 12 are added in this fixed order with fixed sizes;
     * SAAlarmUtil.printSAMessageDataPacket reads the packet back by position, so reordering or
     * resizing a parameter here breaks that log decoder.
     */
    public static byte[] createAlertStartPacket(AlarmItem item) {
        MessageData.MessageBuilder builder = new MessageData.MessageBuilder();
        builder.setType((byte) 0);
        builder.setFormat((byte) 0);
        builder.setMessageId(((byte) 0));
        builder.addShortParam((byte) 0, ((short) item.getValue()));
        builder.addIntParam((byte) 1, item.getAlarmId());
        // The length goes out as one byte, so the encoded name is cut to at most 127 bytes, at a
        // character boundary, for the length to match the data.
        byte[] nameBytes = item.getAlarmname().getBytes();
        if (nameBytes.length > 127) {
            int len = 127;
            // Steps back over UTF-8 continuation bytes (10xxxxxx). Example: a 130-byte name whose
            // byte 126 starts a two-byte character makes index 127 a continuation byte, so len
            // drops to 126 and 126 bytes are kept.
            while (len > 0 && (nameBytes[len] & 0xC0) == 0x80) {
                len--;
            }
            nameBytes = Arrays.copyOf(nameBytes, len);
        }
        builder.addByteSizedBytes((byte) 2, (byte) nameBytes.length, nameBytes);
        builder.addIntParam((byte) 3, item.getAlarmTime());
        builder.addIntParam((byte) 4, item.getAlarmActive());
        builder.addIntParam((byte) 5, item.getAlarmSnz());
        builder.addLongParam((byte) 6, item.getAlertTime());
        builder.addIntParam((byte) 7, item.getSnzduration());
        builder.addIntParam((byte) 8, item.getSnzRepeat());
        builder.addIntParam((byte) 9, item.getSnzCount());
        builder.addLongParam((byte) 10, item.getCurrentTime());
        builder.addIntParam((byte) 11, item.getAlarmsoundType());
        builder.addIntParam((byte) 12, item.getUnlimitedSnz());
        MessageData messageData = builder.build();
        final byte[] chunkedPacket = messageData.getPacket();
        SAAlarmUtil.printSAMessageDataPacket(TAG, chunkedPacket);
        return chunkedPacket;
    }

    /**
     * The stop message identifies the alarm by id in parameter 1, the same slot the start packet
     * uses, plus parameter 13 set to 0.
     */
    public static byte[] createAlertStopPacket(int alarmId) {
        MessageData.MessageBuilder builder = new MessageData.MessageBuilder();
        builder.setFormat((byte) 0);
        builder.setType((byte) 0);
        builder.setMessageId(((byte) 1));
        builder.addShortParam((byte) 13, ((short) 0));
        builder.addIntParam((byte) 1, alarmId);
        MessageData messageData = builder.build();
        byte[] packet2 = messageData.getPacket();
        SAAlarmUtil.printByteArray(TAG, packet2);
        return packet2;
    }
}
