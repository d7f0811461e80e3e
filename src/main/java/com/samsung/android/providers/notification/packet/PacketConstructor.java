/*
 * Turns a NotificationUnit into wire bytes, using the ModenNotiComponent that the unit carries.
 * createModenPacket picks the fixed or variable path from the component's frame type. Each path
 * writes the header, then loops over the component's parameter ids in order, and
 * addParameterToPacket appends the matching value read from the unit. The two paths differ only in
 * that the variable one also writes the parameter count into the message before the values.
 */
package com.samsung.android.providers.notification.packet;

import com.samsung.android.providers.notification.define.ModenNotiComponent;
import com.samsung.android.providers.notification.define.NotiPacketConstants;
import com.samsung.android.providers.notification.define.NotificationUnit;
import com.samsung.android.providers.notification.util.NSLog;

import messaging.MessageData.MessageBuilder;

public class PacketConstructor {

    private static final String TAG = "PacketConstructor";

    /**
     * Maps one parameter id to the unit field it comes from and to the MessageBuilder encoding
     * used for it. Ids not handled here, such as 5, 8 or 10, fall through the switch and append
     * nothing. Strings, ints, longs, bytes and booleans each use their own builder call, so
     * changing a field's type means changing the call too.
     */
    private static void addParameterToPacket(NotificationUnit unit, byte param, MessageBuilder message) {
        NSLog.i(TAG, "makeParameter() - " + NotiPacketConstants.CommonParams.toString(param));
        switch (param) {
            case 1:
                int seqNo = unit.getSequenceNumber();
                NSLog.i(TAG, "seqNo: " + seqNo);
                message.addIntParam(param, seqNo);
                break;
            case 17:
                NSLog.i(TAG, "windowId: " + unit.getWindowId());
                NSLog.i(TAG, "windowIdInt: " + unit.getWindowIdInt());

                int windowId = unit.getWindowIdInt();
                message.addIntParam(param, windowId);
                break;

            case 0:
                int notiType = unit.getNotiType();
                NSLog.i(TAG, "notificationType: " + notiType);
                message.addByteParam(param, (byte) notiType);
                break;
            // The app id is an int in the unit but goes out as its decimal string, so 42 is sent
            // as "42".
            case 6:
                int appId = unit.getAppId();
                NSLog.i(TAG, "appId: " + appId);
                message.addStringParam(param, String.valueOf(appId));
                break;
            case 3:
                String heading = unit.getContentTitle();
                NSLog.privateInfo(TAG, "heading: " + heading, "heading: private content");
                message.addStringParam(param, heading);
                break;
            case 14:
                String appName = unit.getAppName();
                NSLog.i(TAG, "appName: " + appName);
                message.addStringParam(param, appName);
                break;
            // The short length prefix counts the bytes from getBytes() in the platform default
            // charset, not the characters. Under UTF-8, "héllo" is 5 characters but 6 bytes.
            // NotiConstructor lists id 4 only when getContentText() is non-null, which keeps this
            // call off a null body.
            case 4:
                String body = unit.getContentText();
                byte[] bodyBuffer = body.getBytes();
                NSLog.privateInfo(TAG, "body: " + body + ", byte arr len: " + bodyBuffer.length,
                        "body: private content, byte arr len: " + bodyBuffer.length);
                message.addShortSizedParam(param, (short) bodyBuffer.length, bodyBuffer);
                break;
            case 2:
                long time = unit.getNotiWhen();
                NSLog.i(TAG, "time: " + time);
                message.addLongParam(param, time);
                break;
            case 11:
                byte result = unit.getResult();
                NSLog.i(TAG, "result: " + result);
                message.addByteParam(param, result);
                break;
            // Icon bytes take an int length prefix, unlike the short prefix used for the body.
            case 7:
                byte[] appIcon = unit.getAppIcon();
                NSLog.i(TAG, "appIcon size: " + appIcon.length);
                message.addIntSizedParam(param, appIcon.length, appIcon);
                break;
            case 9:
                String appIconUrl = unit.getAppIconURL();
                NSLog.i(TAG, "imageURL: " + appIconUrl);
                message.addStringParam(param, appIconUrl);
                break;
            case 19:
                boolean isImgNewlyAdded = unit.isAppIconNewlyAdded();
                NSLog.i(TAG, "imageNewlyAdded: " + isImgNewlyAdded);
                message.addBooleanParam(param, isImgNewlyAdded);
                break;
            case 15:
                byte channelAlerType = (byte) unit.getChannelAlertType();
                NSLog.i(TAG, "alertType: " + channelAlerType);
                message.addByteParam(param, channelAlerType);
                break;

            // The quick-response flag is sent as a byte, 1 or 0, whereas the urgency flag below
            // uses the builder's boolean encoding.
            case 13:
                boolean showQuickResponses = unit.isShowQuickResponses();
                NSLog.i(TAG, "showQuickResponse: " + showQuickResponses);
                message.addByteParam(param, (byte) (showQuickResponses ? 1 : 0));
                break;

            case 12:
                String category = unit.getCategory();
                NSLog.i(TAG, "category: " + category);
                message.addStringParam(param, category);
                break;

            case 16:
                boolean isUrgent = unit.isUrgent();
                NSLog.i(TAG, "isUrgent: " + isUrgent);
                message.addBooleanParam(param, isUrgent);
                break;

            case 18:
                String packageName = unit.getApplicationPackage();
                NSLog.i(TAG, "packageName: " + packageName);
                message.addStringParam(param, packageName);
                break;

        }
    }

    /**
     * Used for frame type 0, so the header and values are written without any parameter count.
     */
    private static byte[] createFixedModenPacket(NotificationUnit unit) {
        NSLog.FUNC_BEGIN_NO_DUMP(TAG, "createFixedModenPacket");
        ModenNotiComponent component = unit.getNotiComponent();
        MessageBuilder message = new MessageBuilder();
        makePacketHeader_Moden(component, message);
        int paramCount = component.getParamCount();
        // Values are written in getParamNames() order, and the loop reads as many entries as
        // getParamCount() reports, so the two must agree.
        for (int i = 0; i < paramCount; i++) {
            addParameterToPacket(unit, component.getParamNames()[i], message);
        }
        return message.build().getPacket();
    }

    /**
     * Frame type 0 selects the fixed path and any other value the variable path, including frame
     * types other than 1.
     */
    public static byte[] createModenPacket(NotificationUnit unit) {
        int frame = unit.getNotiComponent().getFrameType();
        if (frame == 0) {
            return createFixedModenPacket(unit);
        } else
            return createVariableModenPacket(unit);
    }

    private static byte[] createVariableModenPacket(NotificationUnit unit) {
        NSLog.FUNC_BEGIN_NO_DUMP(TAG, "createVariableModenPacket");
        ModenNotiComponent component = unit.getNotiComponent();
        MessageBuilder message = new MessageBuilder();
        makePacketHeader_Moden(component, message);
        int paramCount = component.getParamCount();
        // The count is narrowed to a byte, so lists of up to 127 parameters keep their value;
        // NotiConstructor's longest list has 14.
        message.setParamCount((byte) paramCount);
        for (int i = 0; i < paramCount; i++) {
            addParameterToPacket(unit, component.getParamNames()[i], message);
        }
        return message.build().getPacket();
    }

    /**
     * Writes a format byte of 1 for frame type 1 and 0 otherwise, then a type byte of 1 for
     * message type 1 and 0 otherwise, then the message id unchanged.
     */
    private static void makePacketHeader_Moden(ModenNotiComponent component, MessageBuilder message) {
        if (component.getFrameType() == 1) {
            message.setFormat((byte) 0x01);
        } else
            message.setFormat((byte) 0x00);

        if (component.getMessageType() == 1) {
            message.setType((byte) 0x01);
        } else
            message.setType((byte) 0x00);

        message.setMessageId(component.getMessageId());
    }

}
