/*
 * Groups the payload contracts for find-my-phone request and response messages as nested
 * interfaces inside a class that holds no state and has no methods of its own. Each interface
 * pairs field-name constants with setters that fill those fields. JsonSerializable declares the
 * two-way conversion through toJSON and fromJSON, and either may throw JSONException.
 */
package com.samsung.android.providers.findmyphone;

import org.json.JSONException;

class SAFindMyPhoneModel {

    /**
     * This MSG_RESULT is "result", unlike the "msgResult" value in SAFindMyPhoneConstants, so the
     * two constants are not interchangeable.
     */
    protected static final String MSG_ID     = "msgId";
    protected static final String MSG_RESULT = "result";
    protected static final String MSG_REASON = "reason";

    /**
     * Both methods use Object rather than a specific JSON type, so each implementation chooses the
     * concrete representation it produces and accepts.
     */
    interface JsonSerializable {
        public Object toJSON() throws JSONException;
        public void fromJSON(Object o)  throws JSONException;
    }

    interface FMP_Req_Payload {
        public void setMessageId(String id);
    }

    interface FMP_Alert_Req_Payload {
        final String MSG_ALERT_TIME = "time";
        final String MSG_CALLSTATE = "callstate";
        public String getMessageAlertTime();
        public boolean getCallState();
    }

    /**
     * Result and reason are strings here, whereas FMPStartAlertResponsePayload takes ints for the
     * same fields.
     */
    interface FMP_Rsp_Payload {
        public void setMessageId(String id);
        public void setMessageResult(String result);
        public void setMessageReason(String reason);
    }

    interface FMP_GetMode_Rsp_Payload {
        final String MSG_DEVICE_MODE = "deviceMode";
        public void setMessageId(String id);
        public void setMessageResult(String result);
        public void setMessageReason(String reason);
        public void setMessageDeviceMode(String id);
    }

    interface FMPStartAlertResponsePayload {
        public void setMessageId(String id);
        public void setMessageResult(int result);
        public void setMessageReason(int reason);
    }

    interface FMDLocationSettingGetResponsePayload {
        final String LOCATION = "location";
        final String HIGHACCURACY = "highaccuracy";
        final String REMOTE = "remote";
        public void setRemoteMode(int value);
        public void setLocationMode(int value);
        public void setHighaccuracyMode(int value);
    }

    /**
     * Declares only key names and no setters, unlike the get-response payload, which also has a
     * remote key.
     */
    interface FMDLocationSettingSetResponsePayload {
        final String LOCATION = "location";
        final String HIGHACCURACY = "highaccuracy";

    }

    interface FMPHostLocationShareSettingResponsePayload {
        /**
         * Same constant name as in FMPHostLocationResponsePayload but a different key: "data"
         * here, "hmlocsetting" there.
         */
        final String MSG_HOST_HM_LOC_SETTING = "data";

        public void setHMLocSetting(int setting);
    }

    interface FMPHostLocationResponsePayload {
        final String MSG_HOST_HM_LOC_SETTING ="hmlocsetting";
        final String MSG_HOST_PHONE_LOC_SETTING ="phonelocsetting";
        final String MSG_HOST_LOC_LATITUDE ="latitude";
        final String MSG_HOST_LOC_LONGITUDE ="longitude";
        final String MSG_HOST_LOC_ADDRESS ="address";
        final String MSG_HOST_LOC_CITY ="city";
        final String MSG_HOST_LOC_COUNTRY ="country";
        final String MSG_HOST_LOC_TIME ="time";
        final String MSG_HOST_LOC_RESULT ="result";

        public void setHMLocSetting(int setting);
        public void setPhoneLocSetting(int setting);
        public void setLatitude(double latitude);
        public void setLongitude(double longitude);
        public void setAddress(String address);
        public void setCity(String city);
        public void setCountry(String country);
        /**
         * Time is a long and latitude and longitude are doubles, while the settings and the result
         * are ints.
         */
        public void setTime(long time);
        public void setResult(int result);
    }

    interface FMPHostNumberResponsePayload {
        final String MSG_HOST_NUMBER ="hostNumber";

        public void setHostNumber(String number);
    }
}
