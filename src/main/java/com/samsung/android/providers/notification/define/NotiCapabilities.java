/*
 * Records which notification features the connected peer supports, as seven boolean flags plus an
 * image-format byte and an icon size. Besides the named getters and setters, each capability can
 * be read or written by a numeric type code. Codes 0 to 4, 7 and 8 select booleans, 5 and 6 select
 * the byte values, and the get and set switches must keep this same mapping. Unmapped codes read
 * as false or -1, and writes to them are ignored.
 */
package com.samsung.android.providers.notification.define;

public class NotiCapabilities {
    private boolean supportNotificationIndicator = false;
    private boolean supportAutoShowDetails = false;
    private boolean supportPersistentNoti = false;
    private boolean supportQuickReply = false;
    private boolean supportNotificationBody = false;
    /**
     * 0 equals the nested Constants.NO_IMAGE, so a fresh object reports no image support.
     */
    private byte supportNotificationImage = 0;
    /**
     * Starts at -1, which getCapabilityByte(6) returns as byte -1, the same value it gives for an
     * unknown code.
     */
    private int notiIconSize = -1;
    private boolean isSupportedShowWhileWearBand = false;
    private boolean supportImageSyncOnConnect = false;

    /**
     * Takes a byte code, while setCapabilityBool takes an int. Codes 5 and 6, which hold byte
     * values, and any code outside the switch return false.
     */
    public boolean getCapabilityBool(byte notiType) {
        switch (notiType) {
            case 0:
                return isSupportNotificationIndicator();
            case 1:
                return isSupportAutoShowDetails();
            case 2:
                return isSupportPersistentNoti();
            case 3:
                return isSupportQuickReply();
            case 4:
                return isSupportNotificationBody();
            case 7:
                return isSupportedShowWhileWearBand();
            case 8:
                return isSupportImageSyncOnConnect();
            default:
                return false;
        }
    }

    /**
     * Code 6 narrows the int icon size to a byte, so sizes above 127 wrap: an icon size of 200
     * comes back as -56.
     */
    public byte getCapabilityByte(byte notiType) {
        switch (notiType) {
            case 5:
                return getSupportNotificationImage();
            case 6:
                return (byte) getNotiIconSize();
            default:
                return (byte) -1;
        }
    }

    public int getNotiIconSize() {
        return this.notiIconSize;
    }

    public byte getSupportNotificationImage() {
        return this.supportNotificationImage;
    }

    public boolean isSupportAutoShowDetails() {
        return this.supportAutoShowDetails;
    }

    public boolean isSupportImageSyncOnConnect() {
        return this.supportImageSyncOnConnect;
    }

    public boolean isSupportNotificationBody() {
        return this.supportNotificationBody;
    }

    public boolean isSupportNotificationIndicator() {
        return this.supportNotificationIndicator;
    }

    public boolean isSupportPersistentNoti() {
        return this.supportPersistentNoti;
    }

    public boolean isSupportQuickReply() {
        return this.supportQuickReply;
    }

    public boolean isSupportedShowWhileWearBand() {
        return this.isSupportedShowWhileWearBand;
    }

    /**
     * Mirrors getCapabilityBool; a code outside its cases, including 5 and 6, is dropped without
     * effect.
     */
    public void setCapabilityBool(int notiType, boolean isEnable) {
        switch (notiType) {
            case 0:
                setSupportNotificationIndicator(isEnable);
                return;
            case 1:
                setSupportAutoShowDetails(isEnable);
                return;
            case 2:
                setSupportPersistentNoti(isEnable);
                return;
            case 3:
                setSupportQuickReply(isEnable);
                return;
            case 4:
                setSupportNotificationBody(isEnable);
                return;
            case 7:
                setSupportedShowWhileWearBand(isEnable);
                return;
            case 8:
                setSupportImageSyncOnConnect(isEnable);
                return;
            default:
                return;
        }
    }

    /**
     * Code 6 widens the byte to int with sign extension, so byte -56 is stored as -56, and
     * getCapabilityByte(6) then returns -56 again.
     */
    public void setCapabilityByte(int notiType, byte value) {
        switch (notiType) {
            case 5:
                setSupportNotificationImage(value);
                return;
            case 6:
                setNotiIconSize(value);
                return;
            default:
                return;
        }
    }

    public void setNotiIconSize(int notiIconSize) {
        this.notiIconSize = notiIconSize;
    }

    public void setSupportAutoShowDetails(boolean isEnable) {
        this.supportAutoShowDetails = isEnable;
    }

    public void setSupportImageSyncOnConnect(boolean isEnable) {
        this.supportImageSyncOnConnect = isEnable;
    }

    public void setSupportNotificationBody(boolean isEnable) {
        this.supportNotificationBody = isEnable;
    }

    public void setSupportNotificationImage(byte supportNotificationImage) {
        this.supportNotificationImage = supportNotificationImage;
    }

    public void setSupportNotificationIndicator(boolean isEnable) {
        this.supportNotificationIndicator = isEnable;
    }

    public void setSupportPersistentNoti(boolean isEnable) {
        this.supportPersistentNoti = isEnable;
    }

    public void setSupportQuickReply(boolean isEnable) {
        this.supportQuickReply = isEnable;
    }

    public void setSupportedShowWhileWearBand(boolean isEnable) {
        this.isSupportedShowWhileWearBand = isEnable;
    }

    @Override
    public String toString() {
        // Prints every field, with image support shown as its raw byte rather than its name from
        // getImageSupportTypeString.
        return new StringBuffer("NotiCapabilities ---> ").append("notiIndicator: " + this.supportNotificationIndicator).append(" | autoShowDetails: " + this.supportAutoShowDetails).append(" | persistentNoti: " + this.supportPersistentNoti).append(" | quickReply: " + this.supportQuickReply).append(" | notiBody: " + this.supportNotificationBody).append(" | notiImage: " + this.supportNotificationImage).append(" | notiIconSize: " + this.notiIconSize).append(" | showWhileWearBand: " + this.isSupportedShowWhileWearBand).append(" | supportImageSyncOnConnect: " + this.supportImageSyncOnConnect).toString();
    }

    /**
     * Image format codes 0-5. getImageSupportTypeString needs a case for each new code.
     */
    public static class Constants {
        /**
         * Inside NotiCapabilities the simple name Constants means this nested class and hides the
         * package-level define.Constants, so that class must be named in full here.
         */
        public static final byte BW_IMAGE = (byte) 1;
        public static final byte COLOR_IMAGE_565 = (byte) 2;
        public static final byte COLOR_IMAGE_RGBA = (byte) 3;
        public static final byte COLOR_IMAGE_RLE_32 = (byte) 4;
        public static final byte COLOR_IMAGE_A565 = (byte) 5;
        public static final byte NO_IMAGE = (byte) 0;

        /**
         * Matches on the byte constants above: 3 gives COLOR_IMAGE_RGBA, and any value outside 0
         * to 5, such as 9, gives UNKNOWN_TYPE.
         */
        public static String getImageSupportTypeString(byte imageType) {
            switch (imageType) {
                case NO_IMAGE:
                    return "NO_IMAGE";
                case BW_IMAGE:
                    return "BW_IMAGE";
                case COLOR_IMAGE_565:
                    return "COLOR_IMAGE_565";
                case COLOR_IMAGE_RGBA:
                    return "COLOR_IMAGE_RGBA";
                case COLOR_IMAGE_RLE_32:
                    return "COLOR_IMAGE_RLE_32";
                case COLOR_IMAGE_A565:
                    return "COLOR_IMAGE_A565";
                default:
                    return "UNKNOWN_TYPE";
            }
        }
    }
}
