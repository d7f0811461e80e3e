/*
 * Stores each device's status flag in its own private SharedPreferences file, named by the
 * address. For example, "AA:BB:CC:DD:EE:FF" maps to "sellout_info_AA_BB_CC_DD_EE_FF". An unset
 * flag reads as false.
 */
package com.samsung.android.hostmanager.dirRequest;

import android.content.Context;
import android.content.SharedPreferences;

public class SelloutInfoProvider implements ISelloutInfoProvider {
    private static final String TAG = SelloutInfoProvider.class.getSimpleName();
    private static final String SHARED_PREFERENCE_SELLOUT_INFO = "sellout_info";
    private static final String SELLOUT_STATUS_KEY = "SelloutStatus";
    private Context mContext = null;

    public SelloutInfoProvider(Context context) {
        mContext = context;
    }

    @Override
    public boolean updateSelloutStatus(String btAddress, boolean selloutStat) {
        SharedPreferences spf = mContext.getSharedPreferences(getSharedPrefName(btAddress), Context.MODE_PRIVATE);
        SharedPreferences.Editor editorBT = spf.edit();
        editorBT.putBoolean(SELLOUT_STATUS_KEY, selloutStat);
        // commit writes synchronously and returns whether the write succeeded.
        return editorBT.commit();
    }

    @Override
    public boolean getSelloutStatus(String btAddress) {
        SharedPreferences spf = mContext.getSharedPreferences(getSharedPrefName(btAddress), Context.MODE_PRIVATE);
        return spf.getBoolean(SELLOUT_STATUS_KEY, false);
    }

    /**
     * A null address makes replace throw NullPointerException, so both the read and the write
     * fail.
     */
    private String toPreferenceSuffix(String btAddress) {
        return "_" + btAddress.replace(":", "_");
    }

    private String getSharedPrefName(String btAddress) {
        return SHARED_PREFERENCE_SELLOUT_INFO + toPreferenceSuffix(btAddress);
    }

}
