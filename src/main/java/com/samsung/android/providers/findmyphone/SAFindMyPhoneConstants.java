/*
 * Constant message names, map keys for location fields and integer codes for results and on/off
 * settings; as interface fields they are all implicitly public, static and final.
 */
package com.samsung.android.providers.findmyphone;

public interface SAFindMyPhoneConstants {

    String FMP_FOUNDDEVICE_REQ = "fmp-founddevice-req";
    String MGR_LOCATION_GET_RESPONSE = "mgr_location_share_setting_res";
    String MGR_LOCATION_SETTING_GET_RES = "mgr_location_setting_get_res";
    String MGR_LOCATION_SETTING_SET_RES = "mgr_location_setting_set_res";
    String MGR_HOST_LOCATION_RESPONSE = "mgr_host_location_res";
    String MGR_HOST_NUMBER_RESPONSE = "mgr_fmd_host_number_res";

    //location constants
    int RESULT_FAIL = 1;
    /**
     * Success is 0 and failure 1, so the two result codes differ from the ON/OFF values below,
     * where 1 means on.
     */
    int RESULT_SUCCESS = 0;
    int VALUE_ON =1;
    int VALUE_OFF =0;
    int VALUE_INVALID =-1;
    String MSG_RESULT = "msgResult";
    String MSG_HM_LOCSETTING = "msgHMLocSetting";
    String MSG_PHONE_LOCSETTING = "msgPhoneLocSetting";
    String MSG_LATITUDE = "latitude";
    String MSG_LONGITUDE = "logitude";
    String MSG_ADDRESS = "address";
    String MSG_CITY = "city";
    String MSG_COUNTRY = "country";
    String MSG_TIMESTAMP = "time";
    /**
     * Indexes 0 to 2 select address, city and country, in the same order as the keys above.
     */
    int MSG_LOC_DETAILS_ADDRESS = 0;
    int MSG_LOC_DETAILS_CITY = 1;
    int MSG_LOC_DETAILS_COUNTRY = 2;

    public static final int RESULT_INCOMING_CALL = 1;

}
