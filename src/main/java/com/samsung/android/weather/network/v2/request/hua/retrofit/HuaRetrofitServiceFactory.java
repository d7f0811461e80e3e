/*
 * Builds signed Retrofit clients for the weather endpoints and shifts coordinates. For each
 * request type, buildOkHttpClient signs the API key, the content-type name and a UTC time with
 * HMAC-MD5. It then attaches the key, the time and the signature as query parameters to a new
 * OkHttpClient. getRetrofitService wraps that client with a Gson converter and an RxJava call
 * adapter. CoordinateInterpreter offsets latitude/longitude pairs that fall inside a bounding box
 * and returns all others unchanged.
 */
package com.samsung.android.weather.network.v2.request.hua.retrofit;

import android.text.format.DateFormat;
import android.util.Base64;

import com.samsung.android.weather.network.v2.RxErrorHandlingCallAdapterFactory;
import com.samsung.android.weather.network.v2.request.OkHttpClientBuilder;

import java.io.UnsupportedEncodingException;
import java.net.Proxy;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.AbstractMap;
import java.util.Calendar;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class HuaRetrofitServiceFactory {
    /**
     * Each constant is an index into CONTENT_TYPES, so it must lie in 0..10 and match that array's
     * order, for example 3 with forecasts10day; an out-of-range value throws
     * ArrayIndexOutOfBoundsException in buildOkHttpClient.
     */
    public static final int CONTENT_TYPE_AIRQUALITY = 0;
    public static final int CONTENT_TYPE_ALERTS = 1;
    public static final int CONTENT_TYPE_CURRENTCONDITIONS = 2;
    public static final int CONTENT_TYPE_FORECASTS10DAY = 3;
    public static final int CONTENT_TYPE_FORECASTS24HOUR = 4;
    public static final int CONTENT_TYPE_INDICES = 5;
    public static final int CONTENT_TYPE_INDICES10DAY = 6;
    public static final int CONTENT_TYPE_LOCATIONS = 7;
    public static final int CONTENT_TYPE_TOPCITIES = 8;
    public static final int CONTENT_TYPE_TRANSLATIONS = 9;
    public static final int CONTENT_TYPE_FORECASTS = 10;
    private static AbstractMap.SimpleEntry<String, String> HCN_API_KEY;
    private static String HCN_SECRET_KEY;
    private static final String HUA_BASE_URL = "https://api.weathercn.com";
    private static String[] CONTENT_TYPES;

    static {
        HCN_SECRET_KEY = "YOUR_HCN_SECRET_KEY";
        HCN_API_KEY = new AbstractMap.SimpleEntry("apikey", "YOUR_HCN_API_KEY");
        CONTENT_TYPES = new String[]{"airquality", "alerts", "currentconditions", "forecasts10day", "forecasts24hour", "indices", "indices10day", "locations", "topcities", "translations", "forecasts"};
    }

    private static OkHttpClient buildOkHttpClient(int contentType, Proxy proxy) {
        String utcTime = getUTCTime();
        // The parts are joined with CRLF: for contentType 0 the text is the key, then airquality,
        // then the time string.
        String accessKey = HCN_API_KEY.getValue() + "\r\n" + CONTENT_TYPES[contentType] + "\r\n" + utcTime;
        try {
            // Flag 2 is Base64.NO_WRAP, which keeps the signature free of line breaks so that it
            // fits in one query value.
            accessKey = Base64.encodeToString(signature(accessKey, HCN_SECRET_KEY), 2);
        } catch (Exception e) {
            e.printStackTrace();
            // If signing fails, the request is still built and carries an empty accessKey.
            accessKey = "";
        }

        // The same utcTime goes into both the signature and requestDate, so the two always agree.
        return new OkHttpClientBuilder().addQueryParam(HCN_API_KEY).addQueryParam("requestDate", utcTime).addQueryParam("accessKey", accessKey).proxy(proxy).build();
    }

    /**
     * Parses both strings and returns {latitude, longitude}; non-numeric input throws
     * NumberFormatException.
     */
    public static double[] getHuaLocationCoordinate(String latitude, String longitude) {
        return CoordinateInterpreter.convertWGSToGCJ(latitude, longitude);
    }

    public static HuaWeatherRetrofitService getHuaWeatherRetrofitService(int contentType) {
        return getHuaWeatherRetrofitService(contentType, null, RxErrorHandlingCallAdapterFactory.create());
    }

    public static HuaWeatherRetrofitService getHuaWeatherRetrofitService(int contentType, Proxy proxy, CallAdapter.Factory callAdapterFactory) {
        return getRetrofitService(contentType, HuaWeatherRetrofitService.class, proxy, callAdapterFactory);
    }

    private static <T> T getRetrofitService(int contentType, Class<T> serviceClass, Proxy proxy, CallAdapter.Factory callAdapterFactory) {
        // A new client is built for every service, because the timestamp and signature are fixed
        // when the client is made; a service that is kept keeps sending its creation time.
        OkHttpClient okHttpClient = buildOkHttpClient(contentType, proxy);
        if (callAdapterFactory == null) {
            callAdapterFactory = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());
        }
        return new Retrofit.Builder().baseUrl(HUA_BASE_URL).addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(callAdapterFactory).client(okHttpClient).build().create(serviceClass);
    }

    private static String getUTCTime() {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        // Shift local time to UTC, then drop the last minute digit
        calendar.add(Calendar.MILLISECOND, -(calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)));
        String time = DateFormat.format("yyyyMMddkkmm", calendar).toString();
        // Truncating to ten minutes: a value ending in 1437 becomes one ending in 143, so requests
        // made from 14:30 through 14:39 share one time.
        return time.substring(0, time.length() - 1);
    }

    public static void setAppID(String appId) {
    }

    /**
     * Returns the raw 16-byte HMAC-MD5 of data, keyed with the UTF-8 bytes of key; the checked
     * exceptions reach the catch in buildOkHttpClient.
     */
    private static byte[] signature(String data, String key) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
        SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes("utf-8"), "HmacMD5");
        Mac mac = Mac.getInstance(secretKeySpec.getAlgorithm());
        mac.init(secretKeySpec);
        return mac.doFinal(data.getBytes("utf-8"));
    }

    /**
     * Index 0 is always latitude and index 1 longitude, both in degrees, in every array here.
     */
    static class CoordinateInterpreter {
        private static final double a = 6378245.0d;
        private static final double ee = 0.00669342162296594323d;

        public static double[] convertWGSToGCJ(double latitude, double longitude) {
            double[] coordinate = new double[]{latitude, longitude};
            return outOfChina(coordinate) ? coordinate : convertWGSToGCJ(coordinate);
        }

        public static double[] convertWGSToGCJ(String latitude, String longitude) {
            return convertWGSToGCJ(Double.valueOf(latitude).doubleValue(), Double.valueOf(longitude).doubleValue());
        }

        public static double[] convertWGSToGCJ(double[] coordinate) {
            double[] result = {coordinate[0], coordinate[1]};
            // factor is 1 - ee*sin²(lat), and its square root W gives the meridian radius
            // a(1-ee)/W³ used for dLat and the radius a/W used for dLon.
            double factor = 1.0d - (ee * (Math.sin((coordinate[0] / 180.0d) * Math.PI) * Math.sin((coordinate[0] / 180.0d) * Math.PI)));
            double sqrtFactor = Math.sqrt(factor);
            // Both series are evaluated relative to longitude 105 and latitude 35, with x as the
            // longitude offset and y as the latitude offset.
            double tLat = tLat(coordinate[1] - 105.0d, coordinate[0] - 35.0d);
            double tLon = tLon(coordinate[1] - 105.0d, coordinate[0] - 35.0d);
            // 6335552.717000426 equals a*(1-ee), about 6378245*0.993307, and sqrtFactor*factor is
            // W³, so this divides by the meridian radius to turn the offset into degrees.
            double dLat = (180.0d * tLat) / ((6335552.717000426d / (sqrtFactor * factor)) * Math.PI);
            // A degree of longitude shrinks with cos(lat), so the offset is divided by
            // (a/W)*cos(lat) before it becomes degrees.
            double dLon = (180.0d * tLon) / (((a / sqrtFactor) * Math.cos((coordinate[0] / 180.0d) * Math.PI)) * Math.PI);
            result[0] = coordinate[0] + dLat;
            result[1] = coordinate[1] + dLon;
            return result;
        }

        private static boolean outOfChina(double[] coordinate) {
            // Longitude is checked against 72.004..137.8347 and latitude against 0.8293..55.8271,
            // and boundary values count as inside.
            return coordinate[1] < 72.004d || coordinate[1] > 137.8347d || coordinate[0] < 0.8293d || coordinate[0] > 55.8271d;
        }

        private static double tLat(double x, double y) {
            double doubleX = x * 2.0d;
            double result = -100.0d + doubleX + y * 3.0d + y * 0.2d * y + 0.1d * x * y + Math.sqrt(x > 0.0d ? x : -x) * 0.2d
                    + (Math.sin(x * 6.0d * Math.PI) * 20.0d + Math.sin(doubleX * Math.PI) * 20.0d) * 2.0d / 3.0d;
            double yPi = y * Math.PI;
            return result + (Math.sin(yPi) * 20.0d + Math.sin(y / 3.0d * Math.PI) * 40.0d) * 2.0d / 3.0d
                    + (Math.sin(y / 12.0d * Math.PI) * 160.0d + Math.sin(yPi / 30.0d) * 320.0d) * 2.0d / 3.0d;
        }

        private static double tLon(double x, double y) {
            double tenthX = x * 0.1d;
            return x + 300.0d + y * 2.0d + tenthX * x + tenthX * y + Math.sqrt(x > 0.0d ? x : -x) * 0.1d
                    + (Math.sin(6.0d * x * Math.PI) * 20.0d + Math.sin(x * 2.0d * Math.PI) * 20.0d) * 2.0d / 3.0d
                    + (Math.sin(x * Math.PI) * 20.0d + Math.sin(x / 3.0d * Math.PI) * 40.0d) * 2.0d / 3.0d
                    + (Math.sin(x / 12.0d * Math.PI) * 150.0d + Math.sin(x / 30.0d * Math.PI) * 300.0d) * 2.0d / 3.0d;
        }
    }
}
