package com.samsung.android.providers.notification.define;

/**
 * One cached app icon row: the app it belongs to and the icon bytes.
 */
public class NotificationIconData {
    private String packageName;
    private int userId;
    private int appId;
    private byte[] image;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }
}
