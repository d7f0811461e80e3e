/*
 * Builds byte packets with MessageData.MessageBuilder: a notification packet filled from a JSON
 * string, and request and response packets keyed by a command byte and a sender id. For
 * notifications, each id in REMINDER_NOTI_PARAMS picks a JSON key and a value type, written in
 * list order. Text fields are cut to at most 255 bytes so their length fits the one-byte size
 * field.
 */
package com.samsung.android.providers.reminder.utils;

import com.samsung.android.providers.reminder.define.ReminderPacketConstants;

import java.util.Arrays;
import java.util.List;

import messaging.MessageData;

public class ReminderPacketConstructor {

    private static final String TAG = "ReminderPacketConstructor";

    public static byte[] getNotificationPacket(String noti) {
        RMLog.i(TAG, "getNotificationPacket");
        // Goes through RMLog.dev, so it logs only when debug logging is enabled, yet the five JSON
        // lookups in the argument run on every call.
        RMLog.dev(TAG, "NOTI_TYPE: " + JsonUtils.getString(noti, "notification_type") + " / NOTI_ID: " +
                JsonUtils.getString(noti, "notification_id") + " / TIME: " + JsonUtils.getString(noti, "notification_time") +
                " / TITLE: " + JsonUtils.getString(noti, "notification_header") + " / BODY: " + JsonUtils.getString(noti, "notification_body"));

        MessageData.MessageBuilder builder = new MessageData.MessageBuilder();

        MessageData.MessageBuilder msgBuilder = builder
                .setFormat((byte) 1)
                .setType((byte) 0)
                .setMessageId((byte) 0
                );

        List<Byte> notiParams = ReminderPacketConstants.REMINDER_NOTI_PARAMS;
        // The count comes from the list size cast to a byte.
        msgBuilder.setParamCount((byte) notiParams.size());

        for (Byte param : notiParams) {
            // Id 0 always carries the byte 1; ids 1 to 4 carry the id, time, header and body read
            // from the JSON.
            switch (param) {
                case 0:
                    builder.addByteParam(param, (byte) 1);
                    break;
                case 1:
                    builder.addIntParam(param, JsonUtils.getInt(noti, "notification_id"));
                    break;
                case 2:
                    builder.addLongParam(param, JsonUtils.getLong(noti, "notification_time"));
                    break;
                case 3:
                    String title = JsonUtils.getString(noti, "notification_header");
                    // A null title becomes an empty array, so the param is sent with length 0.
                    byte[] titleBuffer = fitByteLength(title != null ? title.getBytes() : new byte[0]);
                    // After fitByteLength the length is at most 255, so it fits the one-byte size.
                    builder.addByteSizedBytes(param, (byte) titleBuffer.length, titleBuffer);
                    break;
                case 4:
                    String body = JsonUtils.getString(noti, "notification_body");
                    byte[] bodyBuffer = fitByteLength(body != null ? body.getBytes() : new byte[0]);
                    builder.addByteSizedBytes(param, (byte) bodyBuffer.length, bodyBuffer);
                    break;
            }
        }

        return builder
                .build()
                .getPacket();
    }

    public static byte[] getRequestPacket(byte command, int senderId) {
        RMLog.i(TAG, "getRequestPacket: " + ReminderPacketConstants.Command.toString(command) + " / " + senderId);

        // A request is format 0, type 0, the command as message id, and the sender as int param 1.
        return new MessageData.MessageBuilder()
                .setFormat((byte) 0)
                .setType((byte) 0)
                .setMessageId(command)
                .addIntParam((byte) 1, senderId)
                .build()
                .getPacket();
    }

    public static byte[] getResponsePacket(byte command, int senderId, boolean support) {
        RMLog.i(TAG, "getResponsePacket: " + ReminderPacketConstants.Command.toString(command) + " / " + senderId);

        MessageData.MessageBuilder builder = new MessageData.MessageBuilder();

        // A response differs from a request in type 1 and byte param 11, which is 1 when support
        // is true and 0 otherwise.
        builder
                .setFormat((byte) 0)
                .setType((byte) 1)
                .setMessageId(command)
                .addIntParam((byte) 1, senderId)
                .addByteParam((byte) 11, support ? (byte) 1 : (byte) 0);

        return builder
                .build()
                .getPacket();
    }

    /**
     * Arrays of up to 255 bytes pass unchanged; longer ones are cut to at most 255 bytes.
     */
    private static byte[] fitByteLength(byte[] buffer) {
        if (buffer.length <= 0xFF) {
            return buffer;
        }
        // The cut backs off to a character boundary, so no half character is sent.
        int len = 0xFF;
        // buffer[len] is the first dropped byte; while it is a UTF-8 continuation byte the prefix
        // ends mid-character, so len steps back. Example: a 3-byte character at 253 to 255 moves
        // len from 255 to 253, keeping 253 bytes.
        while (len > 0 && (buffer[len] & 0xC0) == 0x80) {
            len--;
        }
        return Arrays.copyOf(buffer, len);
    }

}
