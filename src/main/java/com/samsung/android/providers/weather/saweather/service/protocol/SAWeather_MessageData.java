/*
 * Encodes weather data held in JSON into byte messages for a compact binary protocol, using the
 * byte constants below as message and parameter identifiers. The overload that takes only JSON and
 * a flag picks a message id from the JSON's top-level keys and hands off to the encoder, which
 * switches on that id. An info response is a header byte, a parameter count, then a run of
 * parameters, each a one-byte id followed by its value. Multi-byte numbers go out little-endian,
 * and strings as a length byte plus UTF-8 bytes. An error response is a fixed three-byte message;
 * every other id, or any exception while encoding, yields null.
 */
package com.samsung.android.providers.weather.saweather.service.protocol;

import com.samsung.android.weather.common.base.utils.SLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only constants and static encoders, so nothing is kept between calls.
 */
public class SAWeather_MessageData {
    /**
     * Message ids chosen by the encoder's switch; only the info and error responses produce bytes.
     */
    public static final byte MSG_ID_WEATHER_ADD_CURRENT_LOCATION_REQ = 0x00;
    public static final byte MSG_ID_WEATHER_INFO_REQ = 0x01;
    public static final byte MSG_ID_WEATHER_ERROR_RES = 0x03;
    public static final byte MSG_ID_WEATHER_INFO_RES = 0x04;

    /**
     * Parameter ids; in an info response each written field is preceded by its id so the receiver
     * can tell fields apart.
     */
    public static final byte MSG_PARAM_ID_WEATHER_ACK_ID = 0x01;
    public static final byte MSG_PARAM_ID_WEATHER_ERROR_ID = 0x02;
    public static final byte MSG_PARAM_ID_WEATHER_SETTING_AUTO_REFRESH_DURATION = 0x07;
    public static final byte MSG_PARAM_ID_WEATHER_SETTING_TEMP_SCALE = 0x06;
    public static final byte MSG_PARAM_ID_WEATHER_SETTING_CP_TYPE = 0x09;
    public static final byte MSG_PARAM_ID_WEATHER_SETTING_SHOW_USE_LOCATION_POPUP = 0x0A;
    public static final byte MSG_PARAM_ID_WEATHER_SETTING_IS_CURRENT_LOCATION = 0x08;
    public static final byte MSG_PARAM_ID_WEATHER_SETTING_NOTIFICATION_POPUP = 0x0B;
    public static final byte MSG_PARAM_ID_WEATHER_SETTING_NOTIFICATION_SET_TIME = 0x0C;

    /**
     * Ids for the current location's fields and the per-hour fields; the hourly ids are followed
     * by an entry index from 0 to 3 before the value.
     */
    public static final byte MSG_PARAM_ID_WEATHER_INFO_CITY_NAME = 0x0D;
    public static final byte MSG_PARAM_ID_WEATHER_INFO_CITY_STATE = 0x0E;
    public static final byte MSG_PARAM_ID_WEATHER_INFO_UPDATE_DATE = 0x0F;
    public static final byte MSG_PARAM_ID_WEATHER_INFO_TEMP = 0x10;
    public static final byte MSG_PARAM_ID_WEATHER_INFO_HIGH_TEMP = 0x11;
    public static final byte MSG_PARAM_ID_WEATHER_INFO_LOW_TEMP = 0x12;
    public static final byte MSG_PARAM_ID_WEATHER_INFO_TIME_ZONE = 0x13;
    public static final byte MSG_PARAM_ID_WEATHER_INFO_HOURLY_TIME = 0x14;
    public static final byte MSG_PARAM_ID_WEATHER_INFO_HOURLY_ICON_NUM_CONVERTED = 0x15;
    public static final byte MSG_PARAM_ID_WEATHER_INFO_HOURLY_CUR_TEMP = 0x16;
    public static final byte MSG_PARAM_ID_WEATHER_INFO_CITY_ICON_NUM_CONVERTED = 0x17;
    public static final byte MSG_PARAM_ID_WEATHER_INFO_CITY_ICON_IS_DAY = 0x18;
    public static final byte MSG_PARAM_ID_WEATHER_INFO_NO_CITY_ADDED = 0x19;

    public static final byte MSG_PARAM_ID_WEATHER_SETTING_LOCTION_ON = 0x20;
    public static final byte MSG_PARAM_ID_WEATHER_INFO_HOURLY_ICON_IS_DAY = 0x21;

    /**
     * Maps the top-level keys to a message id. ERROR_STATE wins when both keys are present, and
     * WEATHER_INFO alone gives an info response. With neither key the id stays 0x00, which the
     * encoder turns into null. A null aData throws in has, which is caught, so the id is left at
     * 0x00 and the result is null.
     */
    public static byte[] buildMSGData(JSONObject aData, boolean isSharedsetting) {
        byte msgId = 0x00;

        try {
            if (aData.has("ERROR_STATE")) {
                msgId = MSG_ID_WEATHER_ERROR_RES;
            } else if (aData.has("WEATHER_INFO")) {
                msgId = MSG_ID_WEATHER_INFO_RES;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return buildMSGData(msgId, aData, isSharedsetting);
    }

    /**
     * Encodes aData for the given id. isSharedsetting only matters for the info response, where
     * true leaves out the hourly entries. Returns bytes of exactly the written length, or null for
     * ids with no encoding or on any exception.
     */
    public static byte[] buildMSGData(byte aMsgId, JSONObject aData, boolean isSharedsetting) {
        SLog.d("", "build MSG Id : " + aMsgId);
        byte[] msgData = null;

        try {
            switch (aMsgId) {
                case MSG_ID_WEATHER_INFO_RES:
                    // offset is the next write position; after the last write it is also the
                    // message length.
                    int offset = 0;
                    // settings and current location parameters
                    byte msgNumOfParam = 0x10;

                    // If any JSON lookup below throws, the catch at the end discards this buffer
                    // and returns null.
                    msgData = new byte[500]; // fixed-size buffer, trimmed to the written length below
                    msgData[offset++] = (byte) 0xC1;
                    msgData[offset++] = 0x00; // number of parameters, filled in below

                    JSONObject settingInfo = aData.getJSONObject("SETTING_INFO");
                    JSONArray weatherInfo = aData.getJSONArray("WEATHER_INFO");

                    // setting auto refresh duration
                    msgData[offset++] = MSG_PARAM_ID_WEATHER_SETTING_AUTO_REFRESH_DURATION;
                    // One-byte value: the int is cast, so only its low 8 bits survive, and 300
                    // would be sent as 44.
                    msgData[offset++] = (byte) settingInfo.getInt("SETTING_AUTO_REFRESH_TIME");

                    // setting temp scale
                    msgData[offset++] = MSG_PARAM_ID_WEATHER_SETTING_TEMP_SCALE;
                    // The scale is inverted for the wire: a setting of 1 is sent as 0, and any
                    // other value as 1.
                    msgData[offset++]
                            = (byte) (settingInfo.getInt("SETTING_TEMP_SCALE") == 1 ? 0 : 1);

                    // setting cp type
                    msgData[offset++] = MSG_PARAM_ID_WEATHER_SETTING_CP_TYPE;
                    // Strings are sent as a one-byte length and then the raw UTF-8 bytes, so the
                    // length counts bytes, not characters; "é" counts as two.
                    byte[] tempCpString
                            = settingInfo.getString("SETTING_CP_TYPE").getBytes("utf-8");
                    msgData[offset++] = (byte) tempCpString.length;
                    for (int i = 0; i < tempCpString.length; i++) {
                        msgData[offset++] = tempCpString[i];
                    }

                    // show use location
                    msgData[offset++] = MSG_PARAM_ID_WEATHER_SETTING_SHOW_USE_LOCATION_POPUP;
                    msgData[offset++] = (byte) settingInfo
                            .getInt("SETTING_SHOW_USE_LOCATION_POPUP");

                    // setting location on
                    msgData[offset++] = MSG_PARAM_ID_WEATHER_SETTING_LOCTION_ON;
                    msgData[offset++] = (byte) settingInfo.getInt("SETTING_LOCATION_ON");

                    JSONObject currentLocation = null;
                    // Takes the first entry whose CITY_LOC is exactly "cityId:current". Every
                    // entry before it must have CITY_LOC, or getString throws and the whole
                    // message becomes null. An empty array leaves currentLocation null.
                    for (int i = 0; i < weatherInfo.length(); i++) {
                        JSONObject city = weatherInfo.getJSONObject(i);

                        if (city.getString("CITY_LOC").equals("cityId:current")) {
                            currentLocation = city;
                            break;
                        }
                    }

                    // no city added flag
                    msgData[offset++] = MSG_PARAM_ID_WEATHER_INFO_NO_CITY_ADDED;

                    // Without a current location only the five settings and this flag are sent, so
                    // the count is 6 and no city fields follow.
                    if (currentLocation == null) {
                        msgData[offset++] = 0x01;
                        msgNumOfParam = 0x06;
                    } else {
                        msgData[offset++] = 0x00;

                        // is current location
                        msgData[offset++] = MSG_PARAM_ID_WEATHER_SETTING_IS_CURRENT_LOCATION;

                        // currentLocation was only assigned on this same match, so this always
                        // writes 0x01.
                        msgData[offset++] = (byte) (currentLocation.getString("CITY_LOC")
                                .equals("cityId:current") ? 0x01
                                : 0x00);

                        // city name info
                        msgData[offset++] = MSG_PARAM_ID_WEATHER_INFO_CITY_NAME;
                        byte[] tempCityName = currentLocation.getString("CITY_NAME")
                                .getBytes("utf-8");
                        msgData[offset++] = (byte) tempCityName.length;
                        for (int i = 0; i < tempCityName.length; i++) {
                            msgData[offset++] = tempCityName[i];
                        }

                        // city state info
                        msgData[offset++] = MSG_PARAM_ID_WEATHER_INFO_CITY_STATE;
                        byte[] tempCityState = currentLocation.getString("CITY_STATE")
                                .getBytes("utf-8");
                        msgData[offset++] = (byte) tempCityState.length;
                        for (int i = 0; i < tempCityState.length; i++) {
                            msgData[offset++] = tempCityState[i];
                        }

                        // city icon number converted
                        msgData[offset++] = MSG_PARAM_ID_WEATHER_INFO_CITY_ICON_NUM_CONVERTED;
                        msgData[offset++]
                                = (byte) currentLocation.getInt("CITY_TODAY_ICON_NUM_CONVERTED");

                        // city icon is day info
                        msgData[offset++] = MSG_PARAM_ID_WEATHER_INFO_CITY_ICON_IS_DAY;
                        msgData[offset++] = (byte) (currentLocation
                                .getBoolean("CITY_TODAY_IS_DAY") ? 0x01 : 0x00);

                        // update date info
                        msgData[offset++] = MSG_PARAM_ID_WEATHER_INFO_UPDATE_DATE;
                        // Milliseconds become whole seconds by integer division, so 90,500 becomes
                        // 90; the int cast below then keeps the low 32 bits.
                        long updateLong = currentLocation.getLong("CITY_UPDATE_DATE")
                                / 1000L;
                        // putInt stores big-endian into the backing array, and order() only
                        // affects later operations, so array() still returns big-endian bytes.
                        // Walking it from index 3 down to 0 writes the value little-endian:
                        // 0x12345678 goes out as 78 56 34 12.
                        ByteBuffer tempUpdateBytesByteBuf = ByteBuffer.allocate(4);
                        int tempUpdateInt = (int) updateLong;
                        byte[] tempUpdateBytes = tempUpdateBytesByteBuf.putInt(tempUpdateInt).order(
                                ByteOrder.LITTLE_ENDIAN).array();
                        for (int i = 3; i >= 0; i--) {
                            msgData[offset++] = tempUpdateBytes[i];
                        }
                        SLog.d("",
                                "update : " + tempUpdateInt + " , long : " + currentLocation
                                        .getLong("CITY_UPDATE_DATE") + " , unsigned : "
                                        + updateLong);

                        // tempture info
                        msgData[offset++] = MSG_PARAM_ID_WEATHER_INFO_TEMP;
                        // Temperatures are rounded to a whole number and sent as a signed 16-bit
                        // value, low byte first by the same reversal. For example, 21.5 rounds to
                        // 22 (0x0016) and is written 16 00, while -3.5 rounds to -3 (0xFFFD) and
                        // is written FD FF.
                        ByteBuffer tempCurTempBytesByteBuf = ByteBuffer.allocate(2);
                        tempCurTempBytesByteBuf.putShort((short) Math.round(
                                currentLocation.getDouble("CITY_TODAY_TEMP")));
                        byte[] tempCurTempBytes
                                = tempCurTempBytesByteBuf.order(ByteOrder.LITTLE_ENDIAN).array();
                        for (int i = 1; i >= 0; i--) {
                            msgData[offset++] = tempCurTempBytes[i];
                        }

                        // high tempture info
                        msgData[offset++] = MSG_PARAM_ID_WEATHER_INFO_HIGH_TEMP;
                        // Same rounding and two-byte little-endian layout as the current
                        // temperature.
                        ByteBuffer tempHighTempBytesByteBuf = ByteBuffer.allocate(2);
                        tempHighTempBytesByteBuf.putShort((short) Math.round(
                                currentLocation.getDouble("CITY_TODAY_HIGH_TEMP")));
                        byte[] tempHighTempBytes
                                = tempHighTempBytesByteBuf.order(ByteOrder.LITTLE_ENDIAN).array();
                        for (int i = 1; i >= 0; i--) {
                            msgData[offset++] = tempHighTempBytes[i];
                        }

                        // low tempture info
                        msgData[offset++] = MSG_PARAM_ID_WEATHER_INFO_LOW_TEMP;
                        // Same rounding and two-byte little-endian layout as the current
                        // temperature.
                        ByteBuffer tempLowTempBytesByteBuf = ByteBuffer.allocate(2);
                        tempLowTempBytesByteBuf.putShort((short) Math.round(
                                currentLocation.getDouble("CITY_TODAY_LOW_TEMP")));
                        byte[] tempLowTempBytes
                                = tempLowTempBytesByteBuf.order(ByteOrder.LITTLE_ENDIAN).array();
                        for (int i = 1; i >= 0; i--) {
                            msgData[offset++] = tempLowTempBytes[i];
                        }

                        // time zone info
                        msgData[offset++] = MSG_PARAM_ID_WEATHER_INFO_TIME_ZONE;
                        // Time zone text uses the same length-prefixed UTF-8 form as the city name
                        // and state.
                        byte[] tempTimeZone = currentLocation.getString("CITY_TIMEZONE")
                                .getBytes("utf-8");
                        msgData[offset++] = (byte) tempTimeZone.length;
                        for (int i = 0; i < tempTimeZone.length; i++) {
                            msgData[offset++] = tempTimeZone[i];
                        }

                        // A false flag appends hourly data. In the shared case the count stays
                        // 0x10, because the 16 parameters written so far are already covered by
                        // the initial value.
                        if (!isSharedsetting) { // moden model - hourly info Added
                            SLog.d("", "this is moden model : add hourly info");

                            // HOUR must be present here, even if empty, or the lookup throws and
                            // the message is null.
                            JSONArray hourlyArray = currentLocation.getJSONArray("HOUR");

                            for (int i = 0; i < hourlyArray.length(); i++) {
                                if (i >= 4) { // at most 4 hourly entries
                                    break;
                                }

                                JSONObject hourInfo = hourlyArray.getJSONObject(i);

                                // Each hourly parameter is its id, then the entry index i, then
                                // the value, so the receiver groups the four fields of one hour by
                                // i.
                                msgData[offset++] = MSG_PARAM_ID_WEATHER_INFO_HOURLY_TIME;
                                msgData[offset++] = (byte) i;

                                // Same seconds conversion and four-byte little-endian layout as
                                // the update date.
                                long tempHourInfoTimeLong
                                        = hourInfo.getLong("HOUR_INFO_TIME") / 1000L;
                                ByteBuffer tempHourInfoTimeByteBuf = ByteBuffer.allocate(4);
                                int tempHourTimeInt = (int) tempHourInfoTimeLong;
                                byte[] tempHoutTimeBytes = tempHourInfoTimeByteBuf
                                        .putInt(tempHourTimeInt).order(ByteOrder.LITTLE_ENDIAN)
                                        .array();
                                for (int j = 3; j >= 0; j--) {
                                    msgData[offset++] = tempHoutTimeBytes[j];
                                }

                                // hourly is day
                                msgData[offset++] = MSG_PARAM_ID_WEATHER_INFO_HOURLY_ICON_IS_DAY;
                                msgData[offset++] = (byte) i;
                                msgData[offset++] = (byte) (hourInfo.getBoolean("HOUR_INFO_IS_DAY") ? 0x01 : 0x00);

                                msgData[offset++]
                                        = MSG_PARAM_ID_WEATHER_INFO_HOURLY_ICON_NUM_CONVERTED;
                                msgData[offset++] = (byte) i;
                                msgData[offset++]
                                        = (byte) hourInfo.getInt("HOUR_INFO_ICON_NUM_CONVERTED");

                                msgData[offset++] = MSG_PARAM_ID_WEATHER_INFO_HOURLY_CUR_TEMP;
                                msgData[offset++] = (byte) i;

                                // Same rounding and two-byte little-endian layout as the daily
                                // temperatures.
                                ByteBuffer hourTempBytesByteBuf = ByteBuffer.allocate(2);
                                hourTempBytesByteBuf.putShort((short) Math.round(
                                        hourInfo.getDouble("HOUR_INFO_TEMP")));
                                byte[] hourTempBytes
                                        = hourTempBytesByteBuf.order(ByteOrder.LITTLE_ENDIAN)
                                        .array();
                                for (int j = 1; j >= 0; j--) {
                                    msgData[offset++] = hourTempBytes[j];
                                }

                                // Four parameters per hour, so a HOUR array with four or more
                                // entries brings the count to 16 + 4 × 4 = 32.
                                msgNumOfParam += 4;
                            }
                        } else {
                            SLog.d("",
                                    "this is moden lite : it doesn't add hourly info");
                            msgNumOfParam = 0x10;
                        }

                    }

                    // The count is written last, into the slot reserved at index 1, once every
                    // parameter is known.
                    msgData[1] = msgNumOfParam;

                    // Trims the buffer to offset. A message longer than 500 bytes never gets here,
                    // because the write past the end throws and the catch returns null.
                    msgData = Arrays.copyOf(msgData, offset);
                    SLog.d("",
                            "Number of parameter : " + msgNumOfParam + " , size : "
                                    + msgData.length);
                    break;

                case MSG_ID_WEATHER_ERROR_RES:
                    // The error response is always three bytes: a fixed first byte, then 0x02 (the
                    // value of MSG_PARAM_ID_WEATHER_ERROR_ID), then ERROR_ID cast to one byte. It
                    // reads ERROR_ID, not the ERROR_STATE key that the other overload tests.
                    msgData = new byte[3];
                    msgData[0] = 0x43;
                    msgData[1] = 0x02;
                    msgData[msgData.length - 1] = (byte) aData.getInt("ERROR_ID");
                    break;

                // Request ids have no encoding here, so msgData stays null and null is returned.
                case MSG_ID_WEATHER_ADD_CURRENT_LOCATION_REQ:
                    break;

                case MSG_ID_WEATHER_INFO_REQ:
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            // Failures are logged, and any partly written buffer is discarded, so the caller
            // gets null.
            SLog.d("", "Msg Id : " + aMsgId + " failed to build byte data");
            SLog.e("", e.toString());
            msgData = null;
        }

        return msgData;
    }
}
