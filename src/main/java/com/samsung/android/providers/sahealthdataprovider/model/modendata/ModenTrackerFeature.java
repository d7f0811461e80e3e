/*
 * Holds optional tracker feature entries read from snake_case JSON keys: three typed nested
 * objects, four Boolean flags, a raw JsonObject and a BandSettings. Each field stays null when its
 * key is missing, and the setters can fill or clear fields. getSetParams turns the non-null
 * entries into integer ids, reading BandSettings one level deeper.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import java.util.ArrayList;

import com.google.gson.JsonObject;

import com.google.gson.annotations.SerializedName;

public class ModenTrackerFeature {

    @SerializedName("sleep_message")
    private SleepMessage sleepMessage;

    /**
     * getSetParams does not check sport_status_sync, so setting it adds no id.
     */
    @SerializedName("sport_status_sync")
    private SportStatusSync sport_status_sync;

    @SerializedName("goal_backsync")
    private GoalBackSync goalbackSync;

    /**
     * The flags are boxed Booleans, so a missing key stays null. getSetParams tests only for null,
     * so false adds id 9 just as true does.
     */
    @SerializedName("caffeine_amount_support")
    private Boolean caffeineAmountSupport;

    @SerializedName("caffeine_minus_support")
    private Boolean caffeineMinusSupport;

    @SerializedName("water_amount_support")
    private Boolean waterAmountSupport;

    @SerializedName("water_minus_support")
    private Boolean waterMinusSupport;

    /**
     * Kept as an untyped Gson JsonObject, so its inner keys are not examined here. Any non-null
     * object, even an empty {}, adds id 1.
     */
    @SerializedName("activity_recognition")
    private JsonObject activityRecognition;

    @SerializedName("band_settings")
    private BandSettings mBandSettings;

    public JsonObject getActivityRecognition() {
        return activityRecognition;
    }

    public BandSettings getBandSettings() {
        return mBandSettings;
    }

    public Boolean getCaffeineAmountSupport() {
        return caffeineAmountSupport;
    }

    public Boolean getCaffeineMinusSupport() {
        return caffeineMinusSupport;
    }

    public GoalBackSync getGoalbackSync() {
        return goalbackSync;
    }

    // Collects the numeric ids of all feature parameters that are set
    public ArrayList<Integer> getSetParams() {
        // Ids are appended in the order of the checks, not sorted, and the list is empty when
        // nothing is set. Example: water_minus_support set to false plus band_settings holding
        // only a frequent-support value gives [2, 18].
        ArrayList<Integer> list = new ArrayList<>();
        if (getCaffeineAmountSupport() != null)
            list.add(9);
        if (getCaffeineMinusSupport() != null)
            list.add(3);
        if (getWaterAmountSupport() != null)
            list.add(8);
        if (getWaterMinusSupport() != null)
            list.add(2);
        if (getGoalbackSync() != null)
            list.add(13);
        if (getActivityRecognition() != null)
            list.add(1);
        if (getSleepMessage() != null)
            list.add(12);
        // Band settings adds no id of its own. If it is present but all three inner values are
        // null, it adds nothing. The outer null test keeps the inner getters from being called on
        // a null object.
        if (getBandSettings() != null) {
            if (getBandSettings().getFrequentSupport() != null)
                list.add(18);
            if (getBandSettings().getLowHrAlertsSupport() != null)
                list.add(19);
            if (getBandSettings().getPaceSetterSupport() != null)
                list.add(20);
        }
        return list;
    }

    public SleepMessage getSleepMessage() {
        return sleepMessage;
    }

    public SportStatusSync getSport_status_sync() {
        return sport_status_sync;
    }

    public Boolean getWaterAmountSupport() {
        return waterAmountSupport;
    }

    public Boolean getWaterMinusSupport() {
        return waterMinusSupport;
    }

    public void setActivityRecognition(JsonObject activityRecognition) {
        this.activityRecognition = activityRecognition;
    }

    public void setBandSettings(BandSettings mBandSettings) {
        this.mBandSettings = mBandSettings;
    }

    public void setCaffeineAmountSupport(Boolean caffeineAmountSupport) {
        this.caffeineAmountSupport = caffeineAmountSupport;
    }

    public void setCaffeineMinusSupport(Boolean caffeineMinusSupport) {
        this.caffeineMinusSupport = caffeineMinusSupport;
    }

    public void setGoalbackSync(GoalBackSync goalbackSync) {
        this.goalbackSync = goalbackSync;
    }

    public void setSleepMessage(SleepMessage sleepMessage) {
        this.sleepMessage = sleepMessage;
    }

    public void setSport_status_sync(SportStatusSync sport_status_sync) {
        this.sport_status_sync = sport_status_sync;
    }

    public void setWaterAmountSupport(Boolean waterAmountSupport) {
        this.waterAmountSupport = waterAmountSupport;
    }

    public void setWaterMinusSupport(Boolean waterMinusSupport) {
        this.waterMinusSupport = waterMinusSupport;
    }

}
