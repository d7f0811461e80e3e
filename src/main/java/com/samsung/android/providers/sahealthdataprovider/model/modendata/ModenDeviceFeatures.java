/*
 * Records which health features a device reports, one String per feature, filled by Gson's default
 * naming from field names such as hrm or weightManagement inside the device_feature object.
 * getSetVariables turns this record into a list of integer codes, one for each feature whose value
 * is present.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import java.util.ArrayList;

/**
 * POJO class. To parse device_feature response.
 */


public class ModenDeviceFeatures {

    private String caffeine;

    private String exercise;

    private String floor;

    private String hrm;

    private String pedometer;

    private String profile;

    private String settings;

    private String sleep;

    private String social;

    private String stress;

    private String water;

    private String weightManagement;

    public String getCaffeine() {
        return caffeine;
    }

    public String getExercise() {
        return exercise;
    }

    public String getFloor() {
        return floor;
    }

    public String getHrm() {
        return hrm;
    }

    public String getPedometer() {
        return pedometer;
    }

    public String getProfile() {
        return profile;
    }

    public String getSettings() {
        return settings;
    }

    public String getSleep() {
        return sleep;
    }

    public String getSocial() {
        return social;
    }

    public String getStress() {
        return stress;
    }

    public String getWater() {
        return water;
    }

    public String getWeightManagement() {
        return weightManagement;
    }

    public void setCaffeine(String caffeine) {
        this.caffeine = caffeine;
    }

    public void setExercise(String exercise) {
        this.exercise = exercise;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setHrm(String hrm) {
        this.hrm = hrm;
    }

    public void setPedometer(String pedometer) {
        this.pedometer = pedometer;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setSettings(String settings) {
        this.settings = settings;
    }

    public void setSleep(String sleep) {
        this.sleep = sleep;
    }

    public void setSocial(String social) {
        this.social = social;
    }

    public void setStress(String stress) {
        this.stress = stress;
    }

    public void setWater(String water) {
        this.water = water;
    }

    public void setWeightManagement(String weightManagement) {
        this.weightManagement = weightManagement;
    }

    /**
     * Builds a new list on each call. It checks each feature getter for null in a fixed order and
     * appends that feature's code: exercise 4, floor 9, hrm 2, pedometer 1, profile 7, sleep 3,
     * stress 11, caffeine 5, water 6, weightManagement 10, social 8, settings 12. Only null-ness
     * is tested; the string content is never read.
     */
    public ArrayList<Integer> getSetVariables() {
        ArrayList<Integer> setVariables = new ArrayList<>();
        // List order follows these checks, not the codes. A device reporting pedometer and
        // exercise gives [4, 1], and one reporting nothing gives an empty list, never null.
        if (getExercise() != null)
            setVariables.add(Integer.valueOf(4));
        if (getFloor() != null)
            setVariables.add(Integer.valueOf(9));
        if (getHrm() != null)
            setVariables.add(Integer.valueOf(2));
        if (getPedometer() != null)
            setVariables.add(Integer.valueOf(1));
        if (getProfile() != null)
            setVariables.add(Integer.valueOf(7));
        if (getSleep() != null)
            setVariables.add(Integer.valueOf(3));
        if (getStress() != null)
            setVariables.add(Integer.valueOf(11));
        if (getCaffeine() != null)
            setVariables.add(Integer.valueOf(5));
        if (getWater() != null)
            setVariables.add(Integer.valueOf(6));
        if (getWeightManagement() != null)
            setVariables.add(Integer.valueOf(10));
        if (getSocial() != null)
            setVariables.add(Integer.valueOf(8));
        if(getSettings() != null) {
            setVariables.add(Integer.valueOf(12));
        }
        return setVariables;

    }
}
