package com.samsung.android.hostmanager.homestyler;

import android.os.Parcel;
import android.os.Parcelable;

import app.account3.SafeLog;

public class FontsInfo implements Parcelable {
    private static final String TAG = FontsInfo.class.getName();
    private String id;
    private String name;
    private boolean installed;
    private String version;
    private String displayName;
    private String url;
    private String previewUrl;
    private boolean selected;
    private String path;

    public String getDisplayName() {
        return displayName;
    }

    public String getUrl() {
        return url;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getPath() {
        return path;
    }


    private String fileName;

    @Override
    public int describeContents() {
        return 0;
    }

    public FontsInfo() {

    }

    /**
     * Used by CREATOR. Fills every parcelled field and leaves displayName null.
     */
    public FontsInfo(Parcel source) {
        readFromParcel(source);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isInstalled() {
        return installed;
    }

    public String getVersion() {
        return version;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Reads fields in the same order writeToParcel writes them. Booleans travel as one byte: only
     * 1 reads as true, any other value reads as false. Final because the constructor calls it, so
     * a subclass cannot change what construction reads.
     */
    public final void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.name = source.readString();
        this.url = source.readString();
        this.path = source.readString();
        this.version = source.readString();
        installed = (source.readByte() == 1);
        this.fileName = source.readString();
        this.selected = source.readByte() == 1;
        this.previewUrl = source.readString();
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Field order here must match readFromParcel exactly, because a Parcel carries no field names.
     * displayName is not written, so it is null on the receiving side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        SafeLog.logVerbose(TAG, "writeToParcel..." + flags);

        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.url);
        dest.writeString(this.path);
        dest.writeString(this.version);
        dest.writeByte((byte) (installed ? 1 : 0));
        dest.writeString(this.fileName);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeString(this.previewUrl);
    }

    /**
     * Required by Parcelable; unmarshalling looks up this static field to rebuild instances and
     * arrays.
     */
    public static final Creator<FontsInfo> CREATOR = new Creator<FontsInfo>() {
        @Override
        public FontsInfo createFromParcel(Parcel source) {
            return new FontsInfo(source);
        }

        @Override
        public FontsInfo[] newArray(int size) {
            return new FontsInfo[size];
        }
    };

}
