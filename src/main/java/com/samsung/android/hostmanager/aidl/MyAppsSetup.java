package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable app entry with five strings, eight flags and two more strings. Each flag travels as
 * one byte.
 */
public class MyAppsSetup implements Parcelable {

    private String appName;
    private String iconPath;
    private String packageName;
    private String label;
    private String category;
    private boolean visible;
    private boolean enabled;
    private boolean pinned;
    private String title;
    private String subtitle;
    private boolean selected;
    private boolean notify;
    private boolean expanded;
    private boolean editable;
    private boolean primary;

    /**
     * Empty instance for callers that fill it later through readFromParcel.
     */
    public MyAppsSetup() {
        super();
    }

    public MyAppsSetup(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Arguments follow the same order as the parcel layout.
     */
    public MyAppsSetup(String appName, String iconPath, String packageName, String label,
                       String category, boolean visible, boolean enabled, boolean pinned,
                       String title, String subtitle, boolean selected, boolean notify, boolean expanded,
                       boolean editable, boolean primary) {
        super();
        this.appName = appName;
        this.iconPath = iconPath;
        this.packageName = packageName;
        this.label = label;
        this.category = category;
        this.visible = visible;
        this.enabled = enabled;
        this.pinned = pinned;
        this.title = title;
        this.subtitle = subtitle;
        this.selected = selected;
        this.notify = notify;
        this.expanded = expanded;
        this.editable = editable;
        this.primary = primary;
    }

    public static final Parcelable.Creator<MyAppsSetup> CREATOR =
        new Parcelable.Creator<MyAppsSetup>() {
            @Override
            public MyAppsSetup createFromParcel(Parcel in) {
                return new MyAppsSetup(in);
            }

            @Override
            public MyAppsSetup[] newArray(int size) {
                return new MyAppsSetup[size];
            }
        };

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isVisible() {
        return visible;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isPrimary() {
        return primary;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getLabel() {
        return label;
    }

    public String getAppName() {
        return appName;
    }

    public String getIconPath() {
        return iconPath;
    }

    public boolean isPinned() {
        return pinned;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isNotify() {
        return notify;
    }

    public String getCategory() {
        return category;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Reads three groups in fixed order: five strings, then three flags, then title and subtitle,
     * then five flags. Any reordering here or in writeToParcel misaligns every later field. A flag
     * is true only for byte 1.
     */
    public void readFromParcel(Parcel in) {
        this.appName = in.readString();
        this.iconPath = in.readString();
        this.packageName = in.readString();
        this.label = in.readString();
        this.category = in.readString();
        this.visible = in.readByte() == 1;
        this.enabled = in.readByte() == 1;
        this.pinned = in.readByte() == 1;
        this.title = in.readString();
        this.subtitle = in.readString();
        this.selected = in.readByte() == 1;
        this.notify = in.readByte() == 1;
        this.expanded = in.readByte() == 1;
        this.editable = in.readByte() == 1;
        this.primary = in.readByte() == 1;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    /**
     * Must stay in step with readFromParcel field by field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appName);
        dest.writeString(this.iconPath);
        dest.writeString(this.packageName);
        dest.writeString(this.label);
        dest.writeString(this.category);
        dest.writeByte((byte) (visible ? 1 : 0));
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeByte((byte) (pinned ? 1 : 0));
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (notify ? 1 : 0));
        dest.writeByte((byte) (expanded ? 1 : 0));
        dest.writeByte((byte) (editable ? 1 : 0));
        dest.writeByte((byte) (primary ? 1 : 0));
    }
}
