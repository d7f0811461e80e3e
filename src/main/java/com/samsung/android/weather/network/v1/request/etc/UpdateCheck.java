package com.samsung.android.weather.network.v1.request.etc;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.samsung.android.weather.common.base.features.SalesUtil;
import com.samsung.android.weather.common.base.info.UpdateCheckInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.network.v1.request.IRequestHelper;
import com.samsung.android.weather.network.v1.request.UrlC;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;
import java.util.Map;

/**
 * Asks the app store whether a newer version of the package is offered, with the same
 * parameters as the Retrofit update check; the XML answer becomes an UpdateCheckInfo.
 */
public class UpdateCheck implements IRequestHelper<UpdateCheckInfo> {
    private final Context mAppContext;
    private final String mPackageName;
    private UpdateCheckInfo mResult;
    private Map<String, String> mHeader;
    private int mStatusCode;

    public UpdateCheck(Context context, String packageName) {
        mAppContext = context;
        mPackageName = packageName;
    }

    @Override
    public String getUrl() {
        int versionCode = 0;
        try {
            versionCode = mAppContext.getPackageManager().getPackageInfo(mPackageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
        String csc = SalesUtil.getSalesCode("");
        UrlC.Builder builder = new UrlC.Builder("http");
        builder.setHost("vas.samsungapps.com");
        builder.appendMethod("stub").appendMethod("stubUpdateCheck.as");
        builder.appendParam("appId", mPackageName);
        builder.appendParam("callerId", mPackageName);
        builder.appendParam("versionCode", String.valueOf(versionCode));
        builder.appendParam("deviceId", Build.MODEL.toUpperCase().replace("SAMSUNG - ", ""));
        builder.appendParam("mcc", DeviceUtil.getMCC(mAppContext));
        builder.appendParam("mnc", DeviceUtil.getMNC(mAppContext));
        builder.appendParam("csc", TextUtils.isEmpty(csc) ? "NONE" : csc);
        builder.appendParam("sdkVer", String.valueOf(Build.VERSION.SDK_INT));
        builder.appendParam("pd", "user".equals(Build.TYPE) ? "0" : "1");
        return builder.build().getUrl();
    }

    @Override
    public String getTag() {
        return "TAG_UPDATECHECK";
    }

    @Override
    public Context getAppContext() {
        return mAppContext;
    }

    @Override
    public void parseResponse(int statusCode, Map<String, String> header, String response) {
        mStatusCode = statusCode;
        mHeader = header;
        UpdateCheckInfo item = new UpdateCheckInfo();
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(response));
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; ) {
                if (event != XmlPullParser.START_TAG) {
                    event = parser.next();
                    continue;
                }
                String tag = parser.getName();
                event = parser.next();
                if (event != XmlPullParser.TEXT) {
                    continue;
                }
                String text = parser.getText();
                event = parser.next();
                if ("appId".equals(tag)) {
                    item.setAppId(text);
                } else if ("resultCode".equals(tag)) {
                    item.setResultCode(text);
                } else if ("resultMsg".equals(tag)) {
                    item.setResultMsg(text);
                } else if ("versionCode".equals(tag)) {
                    item.setVersionCode(text);
                } else if ("versionName".equals(tag)) {
                    item.setVersionName(text);
                } else if ("contentSize".equals(tag)) {
                    item.setContentSize(text);
                }
            }
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
        mResult = item;
    }

    @Override
    public UpdateCheckInfo getResult() {
        return mResult;
    }

    @Override
    public int getStatusCode() {
        return mStatusCode;
    }

    @Override
    public Map<String, String> getHeader() {
        return mHeader;
    }

    @Override
    public IRequestHelper getNextRequest() {
        return null;
    }

    @Override
    public boolean IsMultiRequestSupport() {
        return false;
    }
}
