package com.samsung.android.providers.fullsettings;

import com.samsung.android.hostmanager.service.IUHostManager;

import messaging.PacketInfoProvider;

/**
 * Layouts of the full-settings replies that PacketParser reads. Each reply has the layout of the
 * matching packet the phone sends (SAMessageDataPacketConstructor): format-1 messages (DND and
 * low-brightness turn-on-now, full setting info) carry a parameter count, the others do not.
 * Turn-on-now replies carry the on/off byte and the expiry time as an int. The full setting info
 * carries the extra parameters of device type 370 only on that device type; device type 375 may
 * append the low-brightness parameters (on/off, option, days, start, end, expiry) and then
 * brightness and screen timeout, in the order PacketParser reads them, and a reply that stops
 * early is read as far as it goes. Other ids give null.
 */
public class FullSettingPacketInfo implements PacketInfoProvider {
    private static final byte[] BYTE = {2, 1};
    private static final byte[] SHORT = {2, 2};
    private static final byte[] INT = {2, 3};
    private static final byte[] COUNT = {1};

    private static final byte[][] PACKET_INFO_FULL_SETTING_INFO_370 = {{0, FullSettingConstants.MSG_FULL_SETTING_INFO},
            COUNT,
            BYTE, BYTE, BYTE, BYTE, BYTE, BYTE, // DND, wake-up gesture, touch wake-up, water lock, vibration, brightness
            SHORT, // screen timeout
            BYTE, BYTE, BYTE, BYTE, BYTE, BYTE, // alert, DND sync, good night, status indicator, long vibration, press and hold
            BYTE, BYTE, SHORT, SHORT, // DND turn-on-now option, schedule days, start, end
            INT, // DND expiry
            BYTE // use while sleeping
    };

    private static final byte[][] PACKET_INFO_FULL_SETTING_INFO = {{0, FullSettingConstants.MSG_FULL_SETTING_INFO},
            COUNT,
            BYTE, BYTE, BYTE, BYTE, // DND, wake-up gesture, touch wake-up, vibration
            BYTE, BYTE, SHORT, SHORT, // DND turn-on-now option, schedule days, start, end
            INT // DND expiry
    };

    private static final byte[][] PACKET_INFO_FULL_SETTING_INFO_375 = {{0, FullSettingConstants.MSG_FULL_SETTING_INFO},
            COUNT,
            BYTE, BYTE, BYTE, BYTE, // DND, wake-up gesture, touch wake-up, vibration
            BYTE, BYTE, SHORT, SHORT, // DND turn-on-now option, schedule days, start, end
            INT, // DND expiry
            BYTE, BYTE, BYTE, SHORT, SHORT, INT, // low brightness on/off, option, days, start, end, expiry
            BYTE, SHORT // brightness, screen timeout
    };

    private static final byte[][] PACKET_INFO_DND_TURNONNOW = {{0, FullSettingConstants.MSG_DND_SET_TURNONNOW}, COUNT, BYTE, INT};
    private static final byte[][] PACKET_INFO_LB_TURNONNOW = {{0, FullSettingConstants.MSG_LOW_BRIGHTNESS_SET_TURNONNOW}, COUNT, BYTE, INT};
    private static final byte[][] PACKET_INFO_WATERLOCK = {{0, FullSettingConstants.MSG_WATERLOCK_INFO}, BYTE};
    private static final byte[][] PACKET_INFO_VIBRATION = {{0, FullSettingConstants.MSG_VIBRATION_INFO}, BYTE};
    private static final byte[][] PACKET_INFO_BRIGHTNESS = {{0, FullSettingConstants.MSG_DISPLAY_BRIGHTNESS_INFO}, BYTE};
    private static final byte[][] PACKET_INFO_GOOD_NIGHT_MODE = {{0, FullSettingConstants.MSG_GOOD_NIGHT_MODE_ON_OFF}, BYTE};
    private static final byte[][] PACKET_INFO_PRESS_HOLD_KEY = {{0, FullSettingConstants.MSG_PRESS_HOLD_KEY_LAUNCH_APP_ON_OFF}, BYTE};
    private static final byte[][] PACKET_INFO_RESTART_BAND = {{0, FullSettingConstants.MSG_RESTART_BAND}, BYTE};

    @Override
    public byte[][] getPacketInfo(byte msgId) {
        switch (msgId) {
            case FullSettingConstants.MSG_FULL_SETTING_INFO:
                int deviceType = IUHostManager.getInstance().getConnectedDeviceTypeInt();
                if (deviceType == 370) {
                    return PACKET_INFO_FULL_SETTING_INFO_370;
                }
                return deviceType == 375 ? PACKET_INFO_FULL_SETTING_INFO_375 : PACKET_INFO_FULL_SETTING_INFO;
            case FullSettingConstants.MSG_DND_SET_TURNONNOW:
                return PACKET_INFO_DND_TURNONNOW;
            case FullSettingConstants.MSG_LOW_BRIGHTNESS_SET_TURNONNOW:
                return PACKET_INFO_LB_TURNONNOW;
            case FullSettingConstants.MSG_WATERLOCK_INFO:
                return PACKET_INFO_WATERLOCK;
            case FullSettingConstants.MSG_VIBRATION_INFO:
                return PACKET_INFO_VIBRATION;
            case FullSettingConstants.MSG_DISPLAY_BRIGHTNESS_INFO:
                return PACKET_INFO_BRIGHTNESS;
            case FullSettingConstants.MSG_GOOD_NIGHT_MODE_ON_OFF:
                return PACKET_INFO_GOOD_NIGHT_MODE;
            case FullSettingConstants.MSG_PRESS_HOLD_KEY_LAUNCH_APP_ON_OFF:
                return PACKET_INFO_PRESS_HOLD_KEY;
            case FullSettingConstants.MSG_RESTART_BAND:
                return PACKET_INFO_RESTART_BAND;
            default:
                return null;
        }
    }
}
