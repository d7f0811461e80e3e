/*
 * Immutable holder of three battery readings kept as strings and set once by the constructor.
 * BandInfo carries one, so it is stored nested inside that record's JSON.
 */
package com.samsung.android.hostmanager.info;

public class BatteryProperties {
    public final String batteryCapacity;
    public final String batteryAmpere;
    public final String batteryVoltage;

    public BatteryProperties(String batteryCapacity, String batteryAmpere, String batteryVoltage) {
        this.batteryCapacity = batteryCapacity;
        this.batteryAmpere = batteryAmpere;
        this.batteryVoltage = batteryVoltage;
    }

    @Override
    public String toString() {
        return "BatteryProperties{" +
                "batteryCapacity='" + batteryCapacity + '\'' +
                ", batteryAmpere='" + batteryAmpere + '\'' +
                ", batteryVoltage='" + batteryVoltage + '\'' +
                '}';
    }
}
