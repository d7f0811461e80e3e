/*
 * Holds one preference entry as four strings: the preference file type, the preference name, a
 * type and a value, each with a getter and a setter. Nothing is validated or converted, so nulls
 * and any text are kept as given.
 */
package com.samsung.android.modenplugin.ralsanex.utils;

public class FotaPreferenceValues {
    private String mPreferenceFileType;
    private String mPreferenceName;
    private String mType;
    private String mValue;

    /*Constructor to initialise the object*/
    public FotaPreferenceValues(String preferenceFileType, String preferenceName, String type, String value) {
        // All four arguments are stored as given, and the setters can replace each one later.
        this.mPreferenceFileType = preferenceFileType;
        this.mPreferenceName = preferenceName;
        this.mType = type;
        this.mValue = value;
    }

    public String getPreferenceFileType() {
        return mPreferenceFileType;
    }

    public void setPreferenceFileType(String preferenceFileType) {
        this.mPreferenceFileType = preferenceFileType;
    }

    public String getPreferenceName() {
        return mPreferenceName;
    }

    public void setPreferenceName(String preferenceName) {
        this.mPreferenceName = preferenceName;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }


    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        this.mValue = value;
    }
}
