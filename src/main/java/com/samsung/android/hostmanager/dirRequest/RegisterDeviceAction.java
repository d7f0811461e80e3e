/*
 * Sends a device registration or heartbeat request to the directory server and interprets the
 * reply. The constructor builds the URL and HTTP method from the request type. buildAuthorization
 * signs the request body with a two-level hash. The response hooks record results on the
 * SelloutInfo carried by the request JSON: an access_token header from saveAccessToken, heartbeat
 * settings from parseHeartBeatConfig, and the ready flag from the success and block callbacks.
 * Because buildAuthorization includes the value saveAccessToken stores when it is present, later
 * requests built from the same SelloutInfo carry the token in their authorization.
 */
package com.samsung.android.hostmanager.dirRequest;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Xml;

import java.io.IOException;
import java.nio.charset.Charset;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import sellout.SelloutInfo;
import sellout.SelloutJsonObject;
import sellout.SelloutLogger;

public class RegisterDeviceAction extends NetAction {

    private AccessoryUtil.ApiRequestType deviceType;

    public RegisterDeviceAction(Context context, SelloutJsonObject requestJson, AccessoryUtil.ApiRequestType type, String requestUrl) {
        // The endpoint is the directory server URL for requestUrl with the API name for the type
        // appended. The HTTP method is chosen per type as well.
        super(AccessoryUtil.getDirServerUrl(context, requestUrl) + AccessoryUtil.getApiName(type), AccessoryUtil.getHttpMethod(type), requestJson);
        deviceType = type;
    }

    @Override
    public String buildAuthorization() {
        String id = getSerialNumber();
        // Returning null means no authorization is built when the serial number is missing.
        // getSerialNumber returns null if deviceVO or serialNumber is absent.
        if (TextUtils.isEmpty(id)) {
            return null;
        } else if (id.startsWith("TWID:") && id.length() == 11) {
            SelloutLogger.logInfo("AccessoryClient", "id is invalid ");
            return null;
        }
        String salt = AccessoryUtil.getSalt();
        String key = AccessoryUtil.getApiKey();
        String encodedId = AccessoryUtil.convertId(id);
        // r is "apiName:json", which ties the signature to both the endpoint and the exact request
        // body.
        StringBuilder r = new StringBuilder().append(AccessoryUtil.getApiName(deviceType)).append(':').append(getRequestJson().toString());

        // create signature with preDefined form
        StringBuilder sb = new StringBuilder();
        // The first part binds salt, API key, the raw id and the converted id. It is
        // Base64-encoded without line breaks so the result stays a single header-safe line.
        byte[] hash = sha256(salt + ':' + key + ':' + id + ':' + encodedId);
        sb.append(new String(Base64.encode(hash, Base64.NO_WRAP), Charset.defaultCharset()));
        sb.append(':');
        SelloutInfo selloutInfo = ((SelloutJsonObject)getRequestJson()).getInfo();
        // An empty host model number leaves out both the value and its separator, so sb has the
        // form "idHash:bodyHash" instead of "idHash:value:bodyHash".
        if(!TextUtils.isEmpty(selloutInfo.getDeviceHostModelNumber())) {
            sb.append(selloutInfo.getDeviceHostModelNumber());
            sb.append(':');
        }
        sb.append(new String(Base64.encode(sha256(r.toString()), Base64.NO_WRAP), Charset.defaultCharset()));

        StringBuilder auth = new StringBuilder();
        auth.append("consumer_id=\"");
        auth.append(id);
        if(!TextUtils.isEmpty(selloutInfo.getDeviceHostModelNumber())) {
            auth.append("\",access_token=\"");
            auth.append(selloutInfo.getDeviceHostModelNumber());
        }
        auth.append("\",signature=\"");
        // The signature hashes the whole sb again. The header reads
        // consumer_id="id",[access_token="value",]signature="...",auth_type="sha-256_v2".
        auth.append(new String(Base64.encode(sha256(sb.toString()), Base64.NO_WRAP), Charset.defaultCharset()));
        auth.append("\",auth_type=\"sha-256_v2\"");
        return auth.toString();
    }

    @Override
    public void parseErrorResponse(int responseCode, HttpsURLConnection conn) throws IOException, XmlPullParserException {
        String errorRsp = "Wrong Error Format";
        SelloutLogger.logInfo("AccessoryClient", "ResponseCode : "+ responseCode);
        XmlPullParser parser = Xml.newPullParser();
        // The server reports errors as XML on the error stream, read as UTF-8.
        parser.setInput(conn.getErrorStream(), "UTF-8");
        int eventType = parser.getEventType();
        String code = "NO_CODE";
        String msg = "";
        // -1 stands for no retryPeriod element. A non-numeric value makes Long.parseLong throw
        // NumberFormatException to the caller.
        long period = -1;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    if ("code".equals(name)) {
                        code = parser.nextText();
                    }
                    if ("message".equals(name)) {
                        msg = parser.nextText();
                    }
                    if ("retryPeriod".equals(name)) {
                        period = Long.parseLong(parser.nextText());
                    }

                    // A new ErrorResponse is assigned on every start tag. Each one carries the
                    // code, message and period collected so far, so the last one holds every value
                    // seen before parsing stopped.
                    ErrorResponse errRes = new ErrorResponse();

                    errorResponse = errRes;
                    errorResponse.code = code;
                    errorResponse.message = msg;
                    errorResponse.retryPeriod = period;
                    break;
                case XmlPullParser.END_TAG:
                    // The closing errorVO tag ends parsing early. If it is never reached, the loop
                    // runs to the end of the document and logs "Wrong Error Format" instead.
                    if ("errorVO".equals(parser.getName())) {
                        errorRsp = "code:" + code + " message:" + msg + " retryPeriod:" + period;
                        SelloutLogger.logInfo("AccessoryClient", errorRsp);
                        return;
                    } else {
                        break;
                    }
            }
            eventType = parser.next();
        }
        SelloutLogger.logInfo("AccessoryClient", errorRsp);

    }

    @Override
    public boolean saveAccessToken(HttpsURLConnection conn) {
        String accessToken = conn.getHeaderField("access_token");
        // Without the header, the request info is left unchanged and false is returned.
        if(TextUtils.isEmpty(accessToken)) {
            return false;
        }
        SelloutInfo selloutInfo = ((SelloutJsonObject)getRequestJson()).getInfo();
        // The token is stored as the host model number, so buildAuthorization adds it to the
        // signature and the access_token field on later requests built from this info.
        selloutInfo.setDeviceHostModelNumber(accessToken);
        return true;
    }

    @Override
    public void parseHeartBeatConfig(HttpsURLConnection conn) {
        SelloutLogger.logInfo("AccessoryClient", "onResponseHeartBeat");
        DeviceHeartBeatInfo dhb = new DeviceHeartBeatInfo();
        SelloutInfo selloutInfo = ((SelloutJsonObject)getRequestJson()).getInfo();
        dhb.dataVersion = selloutInfo.getDeviceHostModelNumber();
        try {
            if (conn.getInputStream() != null) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(conn.getInputStream(), "UTF-8");
                int eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            String name = parser.getName();
                            if ("cycle".equals(name)) {
                                // cycle gives repeatDays, which the alarm receivers multiply by
                                // 86,400,000 to get an interval in ms. A non-numeric value throws
                                // and is caught below, so nothing is stored.
                                dhb.repeatDays = Integer.parseInt(parser.nextText());
                            }
                            if ("timeRangeFrom".equals(name)) {
                                dhb.fromTime = parser.nextText();
                            }

                            if ("timeRangeTo".equals(name)) {
                                dhb.toTime = parser.nextText();
                            }
                            if ("serviceURL".equals(name)) {
                                dhb.deviceId = parser.nextText();
                            }

                            break;
                        case XmlPullParser.END_TAG:
                            // Heartbeat data is saved only when the closing deviceHeartbeatConfVO
                            // tag is reached. A truncated or differently shaped reply stores
                            // nothing.
                            if ("deviceHeartbeatConfVO".equals(parser.getName())) {
                                selloutInfo.setDeviceHeartBeat(dhb);
                                return;
                            }
                            break;
                    }
                    eventType = parser.next();
                }
                SelloutLogger.logInfo("AccessoryClient", "Wrong Error Format");
            }
        } catch (Exception e) {
            SelloutLogger.logError("AccessoryClient", String.valueOf(e.getMessage()));
        }
    }

    @Override
    public boolean onRegisterSuccess(HttpsURLConnection conn) {
        SelloutInfo selloutInfo = ((SelloutJsonObject)getRequestJson()).getInfo();
        SelloutLogger.logInfo("AccessoryClient", "Receive result: success in NetActionRegisterDevice");
        // Success and block both mark the info ready. Only success reports true.
        selloutInfo.markReady();
        return true;
    }

    @Override
    public void onRegisterBlocked() {
        SelloutInfo selloutInfo = ((SelloutJsonObject)getRequestJson()).getInfo();
        SelloutLogger.logInfo("AccessoryClient", "Receive result: block in NetActionRegisterDevice");
        selloutInfo.markReady();
    }

    public String getSerialNumber()	{
        String serialNumber = null;
        try {
            // A missing deviceVO object or serialNumber string raises JSONException, which is
            // printed and leaves the result null.
            serialNumber = getRequestJson().getJSONObject("deviceVO").getString("serialNumber");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return serialNumber;
    }

}
