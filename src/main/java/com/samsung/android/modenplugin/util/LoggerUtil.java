package com.samsung.android.modenplugin.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Usage log: each entry is an app id, a feature code and an optional extra and value. An entry is
 * sent at once (insertLog, buildAndSend) or kept (saveBuilder) until sendBuilderList sends all
 * kept entries together. Entries go to logcat under the tag "LoggerUtil".
 */
public final class LoggerUtil {
    private static final String TAG = "LoggerUtil";
    private static final List<String> sSavedEntries = new ArrayList<>();
    private static String sAppId;

    private LoggerUtil() {
    }

    public static void insertLog(Context context, String feature) {
        new Builder(context, feature).buildAndSend();
    }

    public static void insertLog(Context context, String feature, String extra) {
        new Builder(context, feature).setExtra(extra).buildAndSend();
    }

    public static void insertLog(Context context, String feature, String extra, String value) {
        new Builder(context, feature).setExtra(extra + ":" + value).buildAndSend();
    }

    public static class Builder {
        private final Context mContext;
        private final String mFeature;
        private String mExtra;
        private Long mValue;

        public Builder(Context context) {
            this(context, null);
        }

        public Builder(Context context, String feature) {
            mContext = context;
            mFeature = feature;
        }

        /**
         * Sets the app id of the entries that follow to this package.
         */
        public Builder setAppId() {
            if (mContext != null) {
                sAppId = mContext.getPackageName();
            }
            return this;
        }

        public Builder setExtra(String extra) {
            mExtra = extra;
            return this;
        }

        public Builder setValue(long value) {
            mValue = value;
            return this;
        }

        /**
         * On is sent as the value 1000, off as 0.
         */
        public Builder setOnOffValue(boolean on) {
            mValue = on ? 1000L : 0L;
            return this;
        }

        private String entry() {
            String appId = sAppId;
            if (appId == null && mContext != null) {
                appId = mContext.getPackageName();
            }
            StringBuilder sb = new StringBuilder();
            sb.append("app_id=").append(appId).append(" feature=").append(mFeature);
            if (mExtra != null) {
                sb.append(" extra=").append(mExtra);
            }
            if (mValue != null) {
                sb.append(" value=").append(mValue);
            }
            return sb.toString();
        }

        public void buildAndSend() {
            android.util.Log.i(TAG, entry());
        }

        public void saveBuilder() {
            synchronized (sSavedEntries) {
                sSavedEntries.add(entry());
            }
        }

        public void sendBuilderList() {
            synchronized (sSavedEntries) {
                for (String entry : sSavedEntries) {
                    android.util.Log.i(TAG, entry);
                }
                sSavedEntries.clear();
            }
        }
    }
}
