package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/**
 * One user-profile property, addressed by key, with its value as text or as a float in text
 * form. params lists the wire parameter ids that the profile message carries.
 */
public class UserProfile extends CommonTrackerData {
    @SerializedName("key")
    private String key;
    @SerializedName("text_value")
    private String textValue;
    @SerializedName("float_value")
    private String floatValue;
    @SerializedName("params")
    private ArrayList<Integer> params;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTextValue() {
        return textValue;
    }

    public void setTextValue(String textValue) {
        this.textValue = textValue;
    }

    public String getFloatValue() {
        return floatValue;
    }

    public void setFloatValue(String floatValue) {
        this.floatValue = floatValue;
    }

    public ArrayList<Integer> getParams() {
        return params;
    }

    public void setParams(ArrayList<Integer> params) {
        this.params = params;
    }
}
