/*
 * Holds FOTA string constants: failure messages that FOTADialogManager logs for its battery,
 * storage and network dialogs, and one feature code.
 */
package com.samsung.android.modenplugin.ralsanex.utils;

public class GsimFeatureList {

    /** Below are codes for Responses*/

    public static final String FOTA_FAIL_MESSAGE_GEAR_BATTERY_LOW = "Gear battery low";
    public static final String FOTA_FAIL_MESSAGE_PHONE_BATTERY_LOW = "Phone battery low";
    public static final String FOTA_FAIL_MESSAGE_GEAR_STORAGE_FULL = "Gear storage full";
    public static final String FOTA_FAIL_MESSAGE_PHONE_STORAGE_FULL = "Phone storage full";
    public static final String FOTA_FAIL_MESSAGE_NETWORK_ERROR = "Network error";

    public interface Feature {
        interface FOTA {
            /**
             * Concatenates "FU04" with the suffix declared below to give "FU04G"; both are
             * compile-time constants, so declaration order does not matter.
             */
            public final static String GENERAL_FAIL = "FU04" + GsimFeatureList.SUFFIX_GENERAL_FEATURE_TYPE;
        }
    }


    /**
     * Below are codes for Suffix
     */
    public static final String SUFFIX_GENERAL_FEATURE_TYPE = "G";


}
