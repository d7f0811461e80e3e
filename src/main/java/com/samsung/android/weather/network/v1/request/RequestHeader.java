/*
 * Builds the HTTP headers sent with session requests, choosing User-Agent, Content-Type and
 * Accept-Encoding from DeviceUtil's region checks. getSessionHeader returns a new map on each
 * call, always holding Connection, Accept and an X-Client-Info string from getPackagename.
 */
package com.samsung.android.weather.network.v1.request;

import android.os.Build;

import com.samsung.android.weather.common.base.features.SalesUtil;
import com.samsung.android.weather.common.base.utils.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

public class RequestHeader {

    public static final String HTTP_HEADER_ACCEPT = "*,*/*";
    public static final String HTTP_HEADER_ACCEPT_ENCODING_GZIP = "gzip";
    public static final String HTTP_HEADER_CONTENTTYPE_TXT_PLAIN = "text/plain";
    public static final String HTTP_HEADER_CONTENTTYPE_TXT_XML = "text/xml";
    public static final String HTTP_HEADER_CONTENTTYPE_APP_JSON = "application/json;";
    public static final String HTTP_HEADER_CHARSET_UTF8 = "charset=utf-8";
    public static final String HTTP_HEADER_USERAGENT_SEC = "SAMSUNG-Android";


    private static String getPackagename() {
        String mPackageName = "com.sec.android.daemonapp";
        String mModel = Build.MODEL;
        // Keeps the text after the first 16 characters of the package name, which is its last
        // dotted segment.
        String mServiceAppVer = mPackageName.substring(16);
        // The model is upper-cased before the prefix is removed, so the prefix is dropped whatever
        // its case; for example, model abc-1 gives "Manual <segment>, ABC-1, <sales code>".
        return "Manual " + mServiceAppVer + ", " + mModel.toUpperCase().replace("SAMSUNG-", "") + ", " + SalesUtil.getSalesCode("");
    }

    public static Map<String, String> getSessionHeader() {
        Map<String, String> headersFile = new HashMap<>();
        headersFile.put("Connection", "keep-alive");
        headersFile.put("Accept", RequestHeader.HTTP_HEADER_ACCEPT);
        headersFile.put("X-Client-Info", getPackagename());

        // The checks run in order, so a device matching several groups takes the first. A device
        // matching none gets no User-Agent or Content-Type.
        if (DeviceUtil.isTWC() || DeviceUtil.isACC() || DeviceUtil.isCMA()) {
            headersFile.put("User-Agent", RequestHeader.HTTP_HEADER_USERAGENT_SEC);
            // The JSON constant ends in a semicolon, so the joined value is
            // application/json;charset=utf-8.
            headersFile.put("Content-Type", RequestHeader.HTTP_HEADER_CONTENTTYPE_APP_JSON + RequestHeader.HTTP_HEADER_CHARSET_UTF8);

        } else if (DeviceUtil.isWCN() || DeviceUtil.isKOR()) {
            headersFile.put("User-Agent", DeviceUtil.getModelename());
            headersFile.put("Content-Type", RequestHeader.HTTP_HEADER_CONTENTTYPE_TXT_XML);
        } else if (DeviceUtil.isJPN()) {
            headersFile.put("User-Agent", RequestHeader.HTTP_HEADER_USERAGENT_SEC);
            headersFile.put("Content-Type", RequestHeader.HTTP_HEADER_CONTENTTYPE_TXT_XML);
        }

        // Independent of the branch above: a KOR device is also given gzip here even though it
        // took the text/xml branch.
        if (DeviceUtil.isKOR() || DeviceUtil.isTWC() || DeviceUtil.isACC()) {
            headersFile.put("Accept-Encoding", HTTP_HEADER_ACCEPT_ENCODING_GZIP);
        }


        return headersFile;
    }


}
