package com.samsung.android.weather.sdk.libinterface;

public interface ITelephonyManager {
    int getDataState(android.telephony.TelephonyManager tm, int slotId);

    int getSimState(android.telephony.TelephonyManager tm, int slotId);
}
