/*
 * Holds one spinner entry's display name, package name, device id, selection flag and device
 * status as a plain mutable value object. Package name and device id are fixed at construction,
 * while name, selection and status can change later through setters.
 */
package com.samsung.android.uhm.framework.ui.drawermenu;

/**
 * This class holds an item that belongs to spinner.
 *
 */
public class SpinnerMenuItem {
    public final static int SPINNER_ITEM_SIMPLE_NAME = 0;
    public final static int SPINNER_ITEM_ALIAS_NAME = 1;
    public final static int SPINNER_ITEM_FIXED_NAME = 2;

    private String mDisplayName;
    private String mPackageName;
    private String mDeviceId;
    private boolean isSelected;
    /**
     * Starts at 0 because the constructor never sets it; any int is accepted.
     */
    private int mDeviceStatus;

    public SpinnerMenuItem(String displayName, String packageName, String deviceId,
            boolean isSelected) {
        mDisplayName = displayName;
        mPackageName = packageName;
        mDeviceId = deviceId;
        setSelected(isSelected);
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getPackageName() {
        return mPackageName;

    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public int getDeviceStatus() {
        return mDeviceStatus;
    }

    public void setDeviceStatus(int deviceStatus) {
        mDeviceStatus = deviceStatus;
    }

    /**
     * Overwrites the same field getDisplayName returns; no null or empty check is made.
     */
    public void setDeviceName(String deviceName) {
        mDisplayName = deviceName;
    }
}
