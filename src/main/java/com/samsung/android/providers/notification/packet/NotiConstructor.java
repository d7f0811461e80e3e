/*
 * Builds ModenNotiComponent descriptors that set a packet's frame type, message type, message id
 * and ordered parameter ids, without reading any values. Message type 0 is used for requests and 1
 * for acknowledgements and responses. Frame type 0 gives a fixed layout and 1 a variable one.
 * PacketConstructor later walks paramNames in order and pulls each value from the
 * NotificationUnit, so the order chosen here is the order on the wire.
 */
package com.samsung.android.providers.notification.packet;

import com.samsung.android.providers.notification.define.ModenNotiComponent;
import com.samsung.android.providers.notification.define.NotiPacketConstants;
import com.samsung.android.providers.notification.define.NotificationUnit;
import com.samsung.android.providers.notification.util.NSLog;

public class NotiConstructor {

    private static final String TAG = "NotificationConstructor";

    /**
     * Parameterless fixed-frame request with message id 13; paramNames is never set, but a count
     * of 0 means the packet loop never reads it.
     */
    public static ModenNotiComponent makeNotiCapabilityRequestComponent() {
        NSLog.FUNC_BEGIN(TAG, "makeNotiCapabilityRequestComponent");
        ModenNotiComponent component = new ModenNotiComponent();
        component.setMessageType(0);
        component.setFrameType(0);
        component.setMessageId((byte) 13);
        component.setParamCount(0);

        return component;
    }

    /**
     * Same shape as the capability request, with message id 14.
     */
    public static ModenNotiComponent makeRequestDataForSyncAfterConnect() {
        NSLog.FUNC_BEGIN(TAG, "makeRequestDataForSyncAfterConnect");
        ModenNotiComponent component = new ModenNotiComponent();
        component.setMessageType(0);
        component.setFrameType(0);
        component.setMessageId((byte) 14);
        component.setParamCount(0);

        return component;
    }


    /**
     * Variable-frame forward whose parameter list depends on which optional fields the unit holds;
     * isAppIconLarge chooses between sending raw icon bytes and sending the icon URL.
     */
    public static ModenNotiComponent makeForwardNotificationComponent(NotificationUnit unit, boolean isAppIconLarge) {

        NSLog.FUNC_BEGIN(TAG, "makeForwardNotificationComponent");

        ModenNotiComponent component = new ModenNotiComponent();
        component.setMessageType(0);
        component.setFrameType(1);

        // Popup type 0 maps to id 0, type 1 to id 5, and any other value to id 18.
        int popupType = unit.getPopUpType();
        if (popupType == 0) {
            component.setMessageId((byte) 0);
        } else if (unit.getPopUpType() == 1) {
            component.setMessageId((byte) 5);
        } else {
            component.setMessageId((byte) 18);
        }

        // Parameters that are always sent
        int paramCount = 7;

        // The base of 7 covers notification type, sequence number, app id, time, heading, alert
        // type and is-urgent. Each check here must match the fill-in check below, or the array
        // keeps a stale zero id or throws ArrayIndexOutOfBoundsException.
        if (unit.getCategory() != null) {
            paramCount++;
        }
        if (unit.isShowQuickResponses()) {
            paramCount++;
        }
        if (unit.getAppName() != null) {
            paramCount++;
        }

        // 0 means no icon, 1 raw bytes, 2 URL only, and 3 URL plus the newly-added flag, which
        // takes two slots. The flag is counted only when a URL exists.
        int appIconType = 0;
        if (isAppIconLarge) {
            if (unit.getAppIcon() != null) {
                paramCount++;
                appIconType = 1; //app icon
            }
        } else {
            if (unit.getAppIconURL() != null) {
                paramCount++;
                appIconType = 2; //Url
                if (unit.isAppIconNewlyAdded()){
                    paramCount++;
                    appIconType = 3; //Newly added
                }

            }
        }

        if (unit.getContentText() != null) {
            paramCount++;
        }

        if (unit.getWindowId() != null) {
            paramCount++;
        }

        if (unit.getApplicationPackage() != null) {
            paramCount++;
        }

        // Example: a unit with a body, an app name and a newly added URL icon, but nothing else
        // optional, gets 7+1+1+2 = 11 slots, filled as 0,1,6,2,3,4,14,15,16,9,19.
        byte[] paramNames = new byte[paramCount];
        paramNames[0] = 0; // notification type
        paramNames[1] = 1; // sequence number
        paramNames[2] = 6; // app id
        paramNames[3] = 2; // time
        paramNames[4] = 3; // heading

        // The optional ids follow a fixed order: body, category, quick responses and app name,
        // then alert and urgency, window id, the icon ids and the package name.
        int index = 5;
        if (unit.getContentText() != null) {
            paramNames[index] = 4; // body
            index++;
        }

        if (unit.getCategory() != null) {
            paramNames[index] = 12; // category
            index++;
        }

        if (unit.isShowQuickResponses()) {
            paramNames[index] = 13; // show quick responses
            index++;
        }

        if (unit.getAppName() != null) {
            paramNames[index] = 14; // app name
            index++;
        }

        paramNames[index] = 15; // alert type
        index++;

        paramNames[index] = 16; // is urgent
        index++;

        if (unit.getWindowId() != null) {
            paramNames[index] = 17; // window id
            index++;
        }

        switch (appIconType) {
            case 1://app icon
                paramNames[index] = 7;
                index++;
                break;
            case 2://url
                paramNames[index] = 9;
                index++;
                break;
            case 3://img newly added
                paramNames[index] = 9;
                index++;
                paramNames[index] = 19;
                index++;
                break;
            default:
                break;
        }

        // The package name is always the last slot, so index needs no further increment.
        if(unit.getApplicationPackage()!= null){
            paramNames[index] = 18; // package name
        }



        component.setParamNames(paramNames);
        component.setParamCount(paramCount);
        return component;
    }

    /**
     * Fixed-frame request with message id 1 carrying only the sequence number (1), whose value is
     * read from the unit at build time.
     */
    public static ModenNotiComponent makeDeleteNotificationComponent(int notificationId) {

        NSLog.i(TAG, "makeSyncNotificationComponent(seq: )");
        ModenNotiComponent component = new ModenNotiComponent();
        component.setMessageType(0);
        component.setFrameType(0);

        component.setMessageId((byte) 1);
        component.setParamCount(1);
        byte[] paramNames = new byte[1];
        paramNames[0] = 1;
        component.setParamNames(paramNames);
        return component;
    }

    /**
     * Variable-frame acknowledgement echoing MsgId, with app id (6) then result (11).
     */
    public static ModenNotiComponent makeACKwithAppID(byte MsgId) {

        NSLog.FUNC_BEGIN(TAG, "makeACKwithAppID(messageId: "
                + NotiPacketConstants.CommandType.toString(MsgId) + ")");
        ModenNotiComponent component = new ModenNotiComponent();

        component.setMessageType(1);
        component.setFrameType(1);
        component.setMessageId(MsgId);
        component.setParamNames(new byte[]{
                6, 11});
        component.setParamCount(2);
        return component;
    }

    /**
     * Fixed-frame acknowledgement carrying only the result (11).
     */
    public static ModenNotiComponent makeACKwithOnlyMsgId(byte MsgId) {
        NSLog.FUNC_BEGIN(TAG, "makeACKwithAppID(messageId: "
                + NotiPacketConstants.CommandType.toString(MsgId) + ")");
        ModenNotiComponent component = new ModenNotiComponent();

        component.setMessageType(1);
        component.setFrameType(0);
        component.setMessageId(MsgId);
        component.setParamNames(new byte[]{
                11});
        component.setParamCount(1);
        return component;
    }

    /**
     * Fixed-frame acknowledgement carrying the sequence number (1) then the result (11).
     */
    public static ModenNotiComponent makeACKwithSequenceNo(byte MsgId) {
        NSLog.FUNC_BEGIN(TAG, "makeACKwithSequenceNo(messageId: "
                + NotiPacketConstants.CommandType.toString(MsgId) + ")");
        ModenNotiComponent component = new ModenNotiComponent();
        component.setMessageType(1);
        component.setFrameType(0);
        component.setMessageId(MsgId);
        component.setParamNames(new byte[]{
                1, 11});
        component.setParamCount(2);
        return component;
    }

    /**
     * Response with id 3 that sends the icon URL (9) then the icon bytes (7). The unit must hold
     * an icon, because id 7 reads getAppIcon().length.
     */
    public static ModenNotiComponent makeAdditionInfoResponse() {
        NSLog.FUNC_BEGIN(TAG, "makeAdditionInfoResponse");
        ModenNotiComponent component = new ModenNotiComponent();

        component.setMessageType(1);
        component.setFrameType(0);
        component.setMessageId((byte) 3);
        component.setParamNames(new byte[]{
                9, 7});
        component.setParamCount(2);
        return component;
    }

    /**
     * Request with id 19 that uses the same URL-then-icon pair.
     */
    public static ModenNotiComponent makeSyncAppIconRequest() {
        NSLog.FUNC_BEGIN(TAG, "makeAdditionInfoResponse");
        ModenNotiComponent component = new ModenNotiComponent();
        component.setMessageType(0);
        component.setFrameType(0);
        component.setMessageId((byte) 19);
        component.setParamNames(new byte[]{
                9, 7});
        component.setParamCount(2);
        return component;
    }
}
