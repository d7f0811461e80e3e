/*
 * Builds binary setting messages with MessageData.MessageBuilder and hands them to the wearable
 * connection. sendSettingToBand turns one setting code and flag into a single-parameter message,
 * while sendSyncSettings packs five NotificationSettings fields into one message. Both build the
 * packet, dump its bytes through logPacket, then fetch the connection store from DataSyncManager
 * and call sendToAgent with 11 and the packet. When no store is returned they log an error and
 * send nothing.
 */
package app.notification3;

import app.connection.DeviceStore;
import app.connection.WearableConnectionManager;

import app.log.NsLogger;
import app.resources3.DataSyncManager;

import com.samsung.android.hostmanager.aidl.NotificationSettings;

import messaging.MessageData;

public class NotiSettingsSender {
    /**
     * Prints each byte as a signed decimal (Java bytes range from -128 to 127) followed by a
     * space, breaking the line after every tenth byte; a 25-byte packet prints as lines of 10, 10
     * and 5 values.
     */
    private static void logPacket(byte[] packet) {

        NsLogger.logInfo("NotiSettingsSender",
                "printing byte array packet -----------------------------------------------------------------");
        int packetLen = packet.length;

        NsLogger.logInfo("NotiSettingsSender", "packetLen: "
                + packetLen);
        StringBuffer buff = new StringBuffer("");

        for (int i = 0; i < packetLen; i++) {
            buff.append(packet[i] + " ");

            if ((i + 1) % 10 == 0)
                buff.append("\n");
        }

        NsLogger.logInfo("NotiSettingsSender", "\n" + buff.toString());

        NsLogger.logInfo("NotiSettingsSender",
                "********************************************************************************************");
    }

    /**
     * Codes 1000 to 1004 select message ids 0x10 to 0x14 and one boolean parameter with id 0x15 to
     * 0x19, the same ids sendSyncSettings fills from getIsOn, getScreenOnoff,
     * getShowWhileWearingGear, getGestureDetail and getIndicateOnoff respectively.
     */
    public static void sendSettingToBand(int setting, boolean isToBeSet) {
        NsLogger.logInfo("NotiSettingsSender", "sendDataToBand(setting: " + setting
                + ", value: " + isToBeSet + ")");

        DeviceStore iwDeviceStore = null;
        WearableConnectionManager iwConnectionManager = null;
        byte[] packet = null;

        MessageData.MessageBuilder messageBuilder = new MessageData.MessageBuilder();
        messageBuilder.setFormat((byte) 0x00);
        messageBuilder.setType((byte) 0x00);

        // A code outside 1000 to 1004 matches no case, so the packet is still built and sent with
        // no message id or parameter set by this method.
        switch (setting) {
            case 1000:
                messageBuilder.setMessageId((byte) 0x10);
                messageBuilder.addBooleanParam((byte) 0x15, isToBeSet);
                break;
            case 1001:
                messageBuilder.setMessageId((byte) 0x11);
                messageBuilder.addBooleanParam((byte) 0x16, isToBeSet);
                break;
            case 1002:
                messageBuilder.setMessageId((byte) 0x12);
                messageBuilder.addBooleanParam((byte) 0x17, isToBeSet);
                break;
            case 1003:
                messageBuilder.setMessageId((byte) 0x13);
                messageBuilder.addBooleanParam((byte) 0x18, isToBeSet);
                break;
            case 1004:
                messageBuilder.setMessageId((byte) 0x14);
                messageBuilder.addBooleanParam((byte) 0x19, isToBeSet);
                break;
        }

        packet = messageBuilder.build2().getPacket();
        logPacket(packet);

        // No try block surrounds this lookup and send, so a failing send, or a store that is not a
        // WearableConnectionManager, throws to the caller.
        iwDeviceStore = DataSyncManager.getWearableConnectionMgr2();
        if (iwDeviceStore != null) {
            iwConnectionManager = (WearableConnectionManager) iwDeviceStore;
            iwConnectionManager.sendToAgent(
                    11, packet);
        } else {
            NsLogger.logError("NotiSettingsSender", "iwConnectionManager == null");
        }

    }

    public static void sendSyncSettings(NotificationSettings settings) {
        NsLogger.logMethodBegin("NotiSettingsSender", "sendSyncSettingsToBand");

        DeviceStore iwDeviceStore = null;
        WearableConnectionManager iwConnectionManager = null;
        byte[] packet = null;
        // settings must be non-null: toString runs here, before any guard and outside the try
        // block below, so null throws to the caller.
        NsLogger.logInfo("NotiSettingsSender", settings.toString());

        MessageData.MessageBuilder messageBuilder = new MessageData.MessageBuilder();
        messageBuilder.setFormat((byte) 0x00);
        // Type 0x01 with message id 0x15 sets this five-parameter message apart from the type 0x00
        // single-setting messages; the parameters follow in id order 0x15 to 0x19.
        messageBuilder.setType((byte) 0x01);
        messageBuilder.setMessageId((byte) 0x15);
        messageBuilder.addBooleanParam((byte) 0x15, settings.getIsOn());
        messageBuilder.addBooleanParam((byte) 0x16, settings.getScreenOnoff());
        messageBuilder.addBooleanParam((byte) 0x17, settings.getShowWhileWearingGear());
        messageBuilder.addBooleanParam((byte) 0x18, settings.getGestureDetail());
        messageBuilder.addBooleanParam((byte) 0x19, settings.getIndicateOnoff());

        packet = messageBuilder.build2().getPacket();
        logPacket(packet);

        // The lookup, cast and send are wrapped so that any exception is logged and the method
        // still reaches its end log.
        try {
            iwDeviceStore = DataSyncManager.getWearableConnectionMgr2();
            if (iwDeviceStore != null) {
                iwConnectionManager = (WearableConnectionManager) iwDeviceStore;
                iwConnectionManager.sendToAgent(11, packet);
            } else {
                NsLogger.logError("NotiSettingsSender", "iwConnectionManager == null");
            }
        } catch (Exception e) {
            NsLogger.logError("NotiSettingsSender",
                    "sendSyncSettingsToBand() - error while sending");
        }

        NsLogger.logMethodEnd("NotiSettingsSender", "sendSyncSettingsToBand");
    }
}
