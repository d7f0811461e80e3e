/*
 * Builds an app-update check from this package's identity and the device's build, SIM and
 * sales-code details, and sends it through a Retrofit service. The service's reply reaches callers
 * as an Observable of UpdateCheckInfo. The reply is converted by the getUpdateCheck overload that
 * matches its type: one copies fields from a parsed WeatherVersion, the other pulls the same
 * fields out of a raw XML string. The helper keeps no state besides its lazily created single
 * instance.
 */
package com.samsung.android.weather.network.v2;

import io.reactivex.Observable;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.samsung.android.weather.common.base.features.SalesUtil;
import com.samsung.android.weather.common.base.info.UpdateCheckInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.network.v2.request.etc.retrofit.SamsungAppsRetrofitServiceFactory;
import com.samsung.android.weather.network.v2.response.xml.WeatherVersion;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class SamsungAppsRequestHelper {
    private static SamsungAppsRequestHelper sInstance = null;

    private SamsungAppsRequestHelper() {
    }

    /**
     * Being synchronized on the class, concurrent first calls still create only one instance.
     */
    public synchronized static SamsungAppsRequestHelper getInstance() {
        if (sInstance == null) sInstance = new SamsungAppsRequestHelper();
        return sInstance;
    }


    /**
     * Copies each field one-to-one from the already-parsed version object; no checking or
     * conversion is done.
     */
    private UpdateCheckInfo getUpdateCheck(WeatherVersion weatherVersion) {
        UpdateCheckInfo item = new UpdateCheckInfo();
        item.setAppId(weatherVersion.getAppId());
        item.setResultCode(weatherVersion.getResultCode());
        item.setResultMsg(weatherVersion.getResultMsg());
        item.setVersionCode(weatherVersion.getVersionCode());
        item.setVersionName(weatherVersion.getVersionName());
        item.setContentSize(weatherVersion.getContentSize());
        return item;
    }

    /**
     * Parse errors are logged, not thrown, so the caller always gets an item, holding whichever
     * fields were read before the failure and leaving the rest unset.
     */
    private UpdateCheckInfo getUpdateCheck(String responseBody) {
        UpdateCheckInfo item = new UpdateCheckInfo();

        InputStream inputStreamParser = null;
        try {
            inputStreamParser = new ByteArrayInputStream(responseBody.getBytes("UTF-8"));
            XmlPullParser xmlPullParser = XmlPullParserFactory.newInstance().newPullParser();
            // A null encoding lets the parser take the encoding from the XML declaration, falling
            // back to its default.
            xmlPullParser.setInput(inputStreamParser, null);

            int event = xmlPullParser.getEventType();

            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        String tag = xmlPullParser.getName();
                        // For each known tag the parser moves one event ahead and stores the text
                        // only if that event is TEXT, so an empty element such as an empty appId
                        // leaves the field unset. Unknown tags are skipped, and a repeated tag
                        // keeps its last value.
                        if (tag.equals("resultCode")) {
                            if (xmlPullParser.next() == XmlPullParser.TEXT) {
                                item.setResultCode(xmlPullParser.getText());
                            }
                        }

                        if (tag.equals("appId")) {
                            if (xmlPullParser.next() == XmlPullParser.TEXT) {
                                item.setAppId(xmlPullParser.getText());
                            }
                        }

                        if (tag.equals("versionCode")) {
                            if (xmlPullParser.next() == XmlPullParser.TEXT) {
                                item.setVersionCode(xmlPullParser.getText());
                            }
                        }

                        if (tag.equals("versionName")) {
                            if (xmlPullParser.next() == XmlPullParser.TEXT) {
                                item.setVersionName(xmlPullParser.getText());
                            }
                        }

                        if (tag.equals("contentSize")) {
                            if (xmlPullParser.next() == XmlPullParser.TEXT) {
                                item.setContentSize(xmlPullParser.getText());
                            }
                        }

                        break;
                }

                event = xmlPullParser.next();
            }
        } catch (UnsupportedEncodingException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        } catch (XmlPullParserException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        } catch (IOException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        } finally {
            // Closed in finally so the stream is released on both the success and the logged-error
            // paths.
            if (inputStreamParser != null) try {
                inputStreamParser.close();
            } catch (IOException e) {
                SLog.e("", "" + e.getLocalizedMessage());
            }
        }

        return item;
    }

    public Observable<UpdateCheckInfo> checkAppsUpdate(Context context) {

        String appId = context.getPackageName();
        // If the package lookup fails, the request is still sent, with version code "0".
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(appId, PackageManager.GET_META_DATA).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }

        String deviceModel = Build.MODEL.toUpperCase();
        // Upper-casing first makes the removal case-insensitive. Every occurrence of the literal
        // is removed, not only a leading one.
        deviceModel = deviceModel.replace("SAMSUNG - ", "");

        // The MCC and MNC go in the simOperator and sim2Operator positions respectively.
        String simOperator = DeviceUtil.getMCC(context);
        String sim2Operator = DeviceUtil.getMNC(context);

        String csc = SalesUtil.getSalesCode("");
        // A null or empty sales code is sent as "NONE" rather than as a blank value.
        if (TextUtils.isEmpty(csc)) csc = "NONE";

        String osVersion = String.valueOf(Build.VERSION.SDK_INT);

        // Only the "user" build type sends "0"; any other type, such as "eng", sends "1".
        String mode = Build.TYPE.equals("user") ? "0" : "1";

        // The package name fills both of the first two parameters. The map conversion runs
        // upstream of observeOn, on whatever thread the service emits on, while subscribers
        // receive the result on the Android main thread.
        return SamsungAppsRetrofitServiceFactory.getUpdateCheckRetrofitService()
                .getVersionRx(appId, appId, versionCode + "", deviceModel, simOperator, sim2Operator, csc, osVersion, mode)
                .map(response -> getUpdateCheck(response))
                .observeOn(AndroidSchedulers.mainThread());
    }
}
