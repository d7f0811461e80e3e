/*
 * Builds the byte packets sent to the band for alarm operations, each static method filling a
 * MessageData.MessageBuilder and returning the built packet bytes. Every method sets the message
 * id, then format 0, then a type, and adds keyed parameters. Alarm fields are cast to byte, which
 * keeps only the low 8 bits, so an id of 300 is sent as 44. The class holds no state.
 */
package com.samsung.android.hostmanager.bandalarm.packet;

import com.samsung.android.hostmanager.aidl.BandAlarm;

import java.util.ArrayList;

import messaging.MessageData;

public class PacketConstructor {
    /**
     * isAdd true gives type 0 with the id as a byte under key 0, and only when msg is 0 also the
     * hour, minute, repeat value, active flag and user hour and minute under keys 1, 2, 3, 4, 6
     * and 7. isAdd false gives type 1, with the id as a full int under key 0 and the enabled flag
     * under key 5.
     */
    public static byte[] createPacket(boolean isAdd, byte msg, BandAlarm ba) {
        MessageData.MessageBuilder mb = new MessageData.MessageBuilder();
        mb.setMessageId(msg);
        mb.setFormat((byte) 0);
        if (isAdd == true) {
            mb.setType((byte) 0);
            mb.addByteParam((byte) 0, (byte)ba.getAlarmId());
            if (msg == 0) {
                mb.addByteParam((byte) 1, (byte)ba.getAlarmHour());
                mb.addByteParam((byte) 2, (byte)ba.getAlarmMinute());
                mb.addByteParam((byte) 3, (byte)ba.getRepeatValue());
                mb.addBooleanParam((byte) 4, ba.isAlarmActive());
                mb.addByteParam((byte) 6, (byte)ba.getUserHour());
                mb.addByteParam((byte) 7, (byte)ba.getUserMinute());
            }
        } else {
            mb.setType((byte) 1);
            mb.addIntParam((byte) 0, ba.getAlarmId());
            mb.addBooleanParam((byte) 5, ba.isEnabled());
        }
        return mb.build().getPacket();
    }

    public static byte[] createPacketForDelete(int[] ids) {
        MessageData.MessageBuilder mb = new MessageData.MessageBuilder();
        mb.setMessageId((byte) 2);
        mb.setFormat((byte) 0);
        mb.setType((byte) 0);
        // One byte per id, in the order given; an empty array yields a zero-length list with count
        // 0.
        byte[] array = new byte[ids.length];
        int i = 0;
        for (int id : ids) {
            array[i++] = (byte) id;
        }
        mb.addByteSizedBytes((byte) 8, (byte) ids.length, array);
        return mb.build().getPacket();
    }

    public static byte[] createPacketForDeleteAll() {
        MessageData.MessageBuilder mb = new MessageData.MessageBuilder();
        mb.setMessageId((byte) 3);
        mb.setFormat((byte) 0);
        mb.setType((byte) 0);
        return mb.build().getPacket();
    }

    public static byte[] createPacketForRestoreAlarms(ArrayList<BandAlarm> list) {
        MessageData.MessageBuilder mb = new MessageData.MessageBuilder();
        mb.setMessageId((byte) 5);
        mb.setFormat((byte) 0);
        mb.setType((byte) 0);
        // The alarm count goes first, then the same seven keyed fields for each alarm in list
        // order, so the keys repeat once per alarm. A count above 127 turns negative in the cast,
        // e.g. 200 becomes -56.
        mb.addByteParam((byte) 9, (byte)list.size());
        for (BandAlarm ba : list) {
            mb.addByteParam((byte) 0, (byte) ba.getAlarmId());
            mb.addByteParam((byte) 1, (byte) ba.getAlarmHour());
            mb.addByteParam((byte) 2, (byte) ba.getAlarmMinute());
            mb.addByteParam((byte) 3, (byte) ba.getRepeatValue());
            mb.addBooleanParam((byte) 4, ba.isAlarmActive());
            mb.addByteParam((byte) 6, (byte)ba.getUserHour());
            mb.addByteParam((byte) 7, (byte)ba.getUserMinute());
        }
        return mb.build().getPacket();
    }

    public static byte[] createPacketForSyncRequest() {
        MessageData.MessageBuilder mb = new MessageData.MessageBuilder();
        mb.setMessageId((byte) 6);
        mb.setFormat((byte) 0);
        mb.setType((byte) 0);
        return mb.build().getPacket();
    }
}
