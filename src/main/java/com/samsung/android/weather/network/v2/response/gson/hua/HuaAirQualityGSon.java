/*
 * Carries one parsed air-quality record: a date as text and as an epoch number, an overall index,
 * a source label and one reading per pollutant. The getters and setters only read and write
 * fields, with no conversion or range checks, so any scaling or unit handling is left to the
 * caller.
 */
package com.samsung.android.weather.network.v2.response.gson.hua;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

public class HuaAirQualityGSon extends GSonBase {
    /**
     * Field names match JSON keys under Gson's default naming, so renaming a field leaves it
     * unfilled. A key absent from the response leaves a reference null and a number zero.
     */
    String Date;
    int Index;
    long EpochDate;
    String Source;

    /**
     * Pollutant readings are stored as doubles exactly as parsed. A missing pollutant reads as
     * 0.0, which cannot be told apart from a measured zero.
     */
    double CarbonMonoxide;
    double NitrogenDioxide;
    double NitrogenMonoxide;
    double Ozone;
    double SulfurDioxide;
    double ParticulateMatter10;
    double ParticulateMatter2_5;
    double Lead;

    public double getCarbonMonoxide() {
        return CarbonMonoxide;
    }

    public String getDate() {
        return Date;
    }

    public long getEpochDate() {
        return EpochDate;
    }

    public int getIndex() {
        return Index;
    }

    public double getLead() {
        return Lead;
    }

    public double getNitrogenDioxide() {
        return NitrogenDioxide;
    }

    public double getNitrogenMonoxide() {
        return NitrogenMonoxide;
    }

    public double getOzone() {
        return Ozone;
    }

    public double getParticulateMatter10() {
        return ParticulateMatter10;
    }

    public double getParticulateMatter2_5() {
        return ParticulateMatter2_5;
    }

    public String getSource() {
        return Source;
    }

    public double getSulfurDioxide() {
        return SulfurDioxide;
    }

    public void setCarbonMonoxide(double carbonMonoxide) {
        CarbonMonoxide = carbonMonoxide;
    }

    public void setDate(String date) {
        Date = date;
    }

    public void setEpochDate(long epochDate) {
        EpochDate = epochDate;
    }

    public void setIndex(int index) {
        Index = index;
    }

    public void setLead(double lead) {
        Lead = lead;
    }

    public void setNitrogenDioxide(double nitrogenDioxide) {
        NitrogenDioxide = nitrogenDioxide;
    }

    public void setNitrogenMonoxide(double nitrogenMonoxide) {
        NitrogenMonoxide = nitrogenMonoxide;
    }

    public void setOzone(double ozone) {
        Ozone = ozone;
    }

    public void setParticulateMatter10(double particulateMatter10) {
        ParticulateMatter10 = particulateMatter10;
    }

    public void setParticulateMatter2_5(double particulateMatter2_5) {
        ParticulateMatter2_5 = particulateMatter2_5;
    }

    public void setSource(String source) {
        Source = source;
    }

    public void setSulfurDioxide(double sulfurDioxide) {
        SulfurDioxide = sulfurDioxide;
    }
}
