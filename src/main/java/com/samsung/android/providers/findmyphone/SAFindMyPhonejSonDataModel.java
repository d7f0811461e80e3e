/*
 * Holds message payload classes that convert find-my-phone requests and responses between fields
 * and org.json objects. toJSON builds a new JSONObject from the current fields and returns it as
 * Object. fromJSON casts its argument to String, parses the text and overwrites the fields, so a
 * payload is either filled by setters and serialized, or filled from received JSON text. Several
 * classes preset msgId to a fixed message name, which fromJSON replaces with whatever the input
 * holds. fromJSON reads every key with a JSONObject getter that throws JSONException when the key
 * is missing, except the optional "callstate" key.
 */
package com.samsung.android.providers.findmyphone;

import org.json.JSONException;
import org.json.JSONObject;

public class SAFindMyPhonejSonDataModel {
    /**
     * Carries only msgId. With setMessageId never called the field is null, and JSONObject.put
     * with a null value stores no key, so toJSON gives {}.
     */
    static final class EasyFMPReqPayload implements SAFindMyPhoneModel.FMP_Req_Payload,SAFindMyPhoneModel.JsonSerializable {

        private String payloadMsgId;

        @Override
        public void setMessageId(String msgId) {
            payloadMsgId = msgId;

        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject root = new JSONObject();

            root.put("msgId", payloadMsgId);

            return root;
        }

        @Override
        public void fromJSON(Object jsonObj) throws JSONException {
            JSONObject root ;

            // jsonObj must be a String of JSON text. Passing the JSONObject that toJSON returns
            // throws ClassCastException; the same cast applies in every fromJSON below.
            root  = new JSONObject((String)jsonObj);
            payloadMsgId = root.getString("msgId");
        }

    }

    /**
     * Has no setters, so alertTime and callState change only through fromJSON. "time" is required,
     * while "callstate" is optional. For example, {"msgId":"x","time":"5"} leaves callState at
     * false, or at its earlier value if the object is reused.
     */
    static final class EasyFMPAlertReqPayload implements SAFindMyPhoneModel.FMP_Alert_Req_Payload,SAFindMyPhoneModel.JsonSerializable {
        private String payloadMsgId="fmp-startalert-req";
        private String alertTime;
        private boolean callState = false;

        public EasyFMPAlertReqPayload(){
        }

        @Override
        public String getMessageAlertTime() {

            return alertTime;

        }

        @Override
        public boolean getCallState(){
            return callState;
        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject root = new JSONObject();

            root.put("msgId", payloadMsgId);
            root.put("time", alertTime);
            // callState is always written as a boolean, while a null alertTime leaves out the
            // "time" key.
            root.put("callstate", callState);

            return root;
        }

        @Override
        public void fromJSON(Object jsonObj) throws JSONException {
            JSONObject root ;

            root  = new JSONObject((String)jsonObj);

            payloadMsgId = root.getString("msgId");
            alertTime = root.getString("time");

            if(root.has("callstate"))
                callState = root.getBoolean("callstate");
        }

    }



    /**
     * Result and reason are strings here. fromJSON requires all three keys, so output from toJSON
     * with an unset reason, whose key is left out, makes fromJSON throw.
     */
    static final class EasyFMPRspPayload implements SAFindMyPhoneModel.FMP_Rsp_Payload,SAFindMyPhoneModel.JsonSerializable {
        private String msgId;
        private String msgResult;
        private String msgReason;


        @Override
        public void setMessageId(String msgId) {
            this.msgId = msgId;

        }

        @Override
        public void setMessageResult(String result) {
            this.msgResult = result;

        }

        @Override
        public void setMessageReason(String reason) {
            this.msgReason = reason;
        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject root ;


            root = new JSONObject();
            root.put("msgId", msgId);
            root.put("result", msgResult);
            root.put("reason", msgReason);


            return root;
        }

        @Override
        public void fromJSON(Object jsonObj) throws JSONException {
            JSONObject root ;

            root  = new JSONObject((String)jsonObj);
            msgId = root.getString("msgId");
            msgResult = root.getString("result");
            msgReason = root.getString("reason");

        }

    }


    /**
     * Uses the same keys and string types as EasyFMPRspPayload; the two differ only in the
     * interface type they are used through.
     */
    static final class LocationSettingSetResponse implements SAFindMyPhoneModel.FMP_Rsp_Payload,SAFindMyPhoneModel.JsonSerializable {
        private String msgId;
        private String msgResult;
        private String msgReason;


        @Override
        public void setMessageId(String msgId) {
            this.msgId = msgId;

        }

        @Override
        public void setMessageResult(String result) {
            this.msgResult = result;

        }

        @Override
        public void setMessageReason(String reason) {
            this.msgReason = reason;
        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject root ;

            root = new JSONObject();
            root.put("msgId", msgId);
            root.put("result", msgResult);
            root.put("reason", msgReason);

            return root;
        }

        @Override
        public void fromJSON(Object jsonObj) throws JSONException {
            JSONObject root ;

            root  = new JSONObject((String)jsonObj);
            msgId = root.getString("msgId");
            msgResult = root.getString("result");
            msgReason = root.getString("reason");

        }

    }


    /**
     * Adds "deviceMode" to the msgId/result/reason set, and fromJSON requires all four keys.
     */
    static final class EasyFMPGetModeRspPayload implements SAFindMyPhoneModel.FMP_GetMode_Rsp_Payload,SAFindMyPhoneModel.JsonSerializable {
        private String msgId;
        private String msgResult;
        private String msgReason;
        private String msgDeviceMode;


        @Override
        public void setMessageId(String msgId) {
            this.msgId = msgId;

        }

        @Override
        public void setMessageResult(String result) {
            this.msgResult = result;

        }

        @Override
        public void setMessageReason(String reason) {
            this.msgReason = reason;
        }

        @Override
        public void setMessageDeviceMode(String mode) {
            this.msgDeviceMode = mode;
        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject root ;

            root = new JSONObject();
            root.put("msgId", msgId);
            root.put("result", msgResult);
            root.put("reason", msgReason);
            root.put("deviceMode", msgDeviceMode);

            return root;
        }

        @Override
        public void fromJSON(Object jsonObj) throws JSONException {
            JSONObject root ;

            root  = new JSONObject((String)jsonObj);
            msgId = root.getString("msgId");
            msgResult = root.getString("result");
            msgReason = root.getString("reason");
            msgDeviceMode = root.getString("deviceMode");

        }

    }

    /**
     * Result is an int that defaults to 0, so without setters toJSON gives
     * {"msgId":"fmp-founddevice-req","result":0}.
     */
    static final class FMPFoundDeviceRequest implements SAFindMyPhoneModel.FMP_Req_Payload,SAFindMyPhoneModel.JsonSerializable {
        private String msgId="fmp-founddevice-req";
        private int msgResult;

        public void setMessageId(String msgId) {
            this.msgId = msgId;

        }

        public void setMessageResult(int msgResult) {
            this.msgResult = msgResult;
        }

        public Object toJSON() throws JSONException {
            JSONObject root ;

            root = new JSONObject();
            root.put("msgId", msgId);
            root.put("result", msgResult);

            return root;
        }

        public void fromJSON(Object jsonObj) throws JSONException {
            JSONObject root ;

            root  = new JSONObject((String)jsonObj);
            msgId = root.getString("msgId");
            msgResult = root.getInt("result");

        }

    }



    /**
     * Result and reason are ints here, unlike the string pair in EasyFMPRspPayload. Unset ones
     * serialize as 0, so only a null msgId can drop a key.
     */
    static final class FMPStartAlertRspPayload implements SAFindMyPhoneModel.FMPStartAlertResponsePayload,SAFindMyPhoneModel.JsonSerializable {
        private String msgId;
        private int msgResult;
        private int msgReason;


        public void setMessageId(String msgId) {
            this.msgId = msgId;

        }

        public void setMessageResult(int result) {
            this.msgResult = result;

        }

        public void setMessageReason(int reason) {
            this.msgReason = reason;
        }

        public Object toJSON() throws JSONException {
            JSONObject root ;

            root = new JSONObject();
            root.put("msgId", msgId);
            root.put("result", msgResult);
            root.put("reason", msgReason);

            return root;
        }

        public void fromJSON(Object jsonObj) throws JSONException {
            JSONObject root ;

            root  = new JSONObject((String)jsonObj);
            msgId = root.getString("msgId");
            msgResult = root.getInt("result");
            msgReason = root.getInt("reason");

        }

    }




    /**
     * The setting value travels under the generic key "data", not under a name matching the field.
     */
    static  final class FMPLocationSettingResoponse implements SAFindMyPhoneModel.FMPHostLocationShareSettingResponsePayload,SAFindMyPhoneModel.JsonSerializable {


        private String msgId="mgr_location_share_setting_res";
        private int msgHMLocSetting;

        public void setHMLocSetting(int mode) {
            this.msgHMLocSetting = mode;
        }

        public Object toJSON() throws JSONException {
            JSONObject root ;
            root = new JSONObject();
            root.put("msgId", msgId);
            root.put("data", msgHMLocSetting);
            return root;
        }

        public void fromJSON(Object jsonObj) throws JSONException {
            JSONObject root ;
            root  = new JSONObject((String)jsonObj);
            msgId = root.getString("msgId");
            msgHMLocSetting = root.getInt("data");
        }

    }



    /**
     * The string fields start as "", so toJSON includes address, city and country even when unset.
     * Setting one to null removes its key, and fromJSON would then throw on reading that output.
     */
    static  final class FMPHostLocationResponse implements SAFindMyPhoneModel.FMPHostLocationResponsePayload,SAFindMyPhoneModel.JsonSerializable {

        private String msgId="mgr_host_location_res";
        private int msgResult;
        private int msgHMLocSetting;
        private int msgPhoneLocSetting;
        private long msgTime;
        private double latitude;
        private double longitude;
        private String address = "";
        private String city = "";
        private String country = "";

        public void setResult(int result) {
            this.msgResult = result;
        }

        public void setHMLocSetting(int mode) {
            this.msgHMLocSetting = mode;
        }

        public void setPhoneLocSetting(int mode) {
            this.msgPhoneLocSetting = mode;
        }

        public void setTime(long time) {

            this.msgTime = time;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCountry(String country) {
            this.country = country;
        }




        public Object toJSON() throws JSONException {
            JSONObject root ;


            root = new JSONObject();
            root.put("msgId", msgId);
            root.put("result", msgResult);
            root.put("hmlocsetting", msgHMLocSetting);
            root.put("phonelocsetting", msgPhoneLocSetting);
            root.put("time", msgTime);
            // org.json rejects NaN and infinite doubles, so put throws JSONException for such a
            // latitude or longitude.
            root.put("latitude", latitude);
            root.put("longitude", longitude);
            root.put("address", address);
            root.put("city", city);
            root.put("country", country);


            return root;
        }

        public void fromJSON(Object jsonObj) throws JSONException {
            JSONObject root ;

            root  = new JSONObject((String)jsonObj);
            msgId = root.getString("msgId");
            msgResult = root.getInt("result");
            msgHMLocSetting = root.getInt("hmlocsetting");
            msgPhoneLocSetting = root.getInt("phonelocsetting");
            msgTime = root.getLong("time");
            latitude = root.getDouble("latitude");
            longitude = root.getDouble("longitude");

            address = root.getString("address");
            city = root.getString("city");
            country = root.getString("country");
        }

    }



    /**
     * Fields are package-private, so code in the same package can set them without the setter.
     * hostNumber defaults to "" and is always written.
     */
    static final class FMPHostNumberResponse implements SAFindMyPhoneModel.FMPHostNumberResponsePayload,SAFindMyPhoneModel.JsonSerializable {
        String msgId="mgr_fmd_host_number_res";
        String hostNumber  = "";


        public void setHostNumber(String num){
            hostNumber = num;
        }


        public Object toJSON() throws JSONException {
            JSONObject root = new JSONObject();

            root.put("msgId", msgId);
            root.put("hostNumber", hostNumber);

            return root;
        }


        public void fromJSON(Object jsonObj) throws JSONException {
            JSONObject root ;

            root  = new JSONObject((String)jsonObj);
            msgId = root.getString("msgId");
            hostNumber = root.getString("hostNumber");
        }
    }


    /**
     * The three int flags are public and can also be set directly. All three are required by
     * fromJSON and default to 0 in toJSON.
     */
    static  final class FMDLocationSettingGetResponse implements SAFindMyPhoneModel.FMDLocationSettingGetResponsePayload,SAFindMyPhoneModel.JsonSerializable {
        private String msgId="mgr_location_setting_get_res";
        public int highaccuracy, location, remote;

        @Override
        public void setHighaccuracyMode(int done) {

            this.highaccuracy  = done;
        }

        @Override
        public void setLocationMode(int done) {
            this.location = done;
        }

        @Override
        public void setRemoteMode(int done) {
            this.remote = done;
        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject root ;

            root = new JSONObject();
            root.put("msgId", msgId);
            root.put("highaccuracy", highaccuracy);
            root.put("location", location);
            root.put("remote", remote);

            return root;
        }

        @Override
        public void fromJSON(Object jsonObj) throws JSONException {
            JSONObject root ;

            root  = new JSONObject((String)jsonObj);
            msgId = root.getString("msgId");
            highaccuracy = root.getInt("highaccuracy");
            location = root.getInt("location");
            remote = root.getInt("remote");

        }
    }


}
