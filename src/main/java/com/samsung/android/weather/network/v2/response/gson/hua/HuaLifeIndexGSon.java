package com.samsung.android.weather.network.v2.response.gson.hua;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * One daily value of a life index (ID names the index; Category is its text level).
 */
public class HuaLifeIndexGSon extends GSonBase {
    int ID;
    String Name;
    long EpochDateTime;
    float Value;
    String Category;
    int CategoryValue;
    String MobileLink;

    public int getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public long getEpochDateTime() {
        return EpochDateTime;
    }

    public float getValue() {
        return Value;
    }

    public String getCategory() {
        return Category;
    }

    public String getMobileLink() {
        return MobileLink;
    }

}
