/*
 * Builds survey-log entries for app features and broadcasts them to a fixed provider package,
 * either one per intent through send or batched through enqueue and sendAll. Each entry holds the
 * app's package name, the feature, an optional extra prefixed by the last connected device type
 * read from PreferenceStore, and an optional value. The support check, the pending queue and the
 * package name used for queued entries are static, so every builder shares them. initPackageName
 * must run before enqueue, or queued entries carry a null app_id.
 */
package app.account3;

import broadcast.BroadcastSender;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import app.factory2.ServiceFactoryB;

public class SurveyReporter {

    private static final String TAG = "h";

    public static class SurveyBuilder {
        /**
         * Evaluated once at class load; when it is false, send and sendAll do nothing, though
         * enqueue still adds entries.
         */
        private static final boolean featureSupported = BuildInfo.isSupportedPlatform() && ServiceFactoryB.getInstance()
                .isFeatureEnabled("SEC_FLOATING_FEATURE_CONTEXTSERVICE_ENABLE_SURVEY_MODE");

        /**
         * Filled by enqueue from any builder and emptied only after sendAll broadcasts it; when
         * the feature is unsupported, sendAll returns early and the entries stay queued.
         */
        private static ArrayList<ContentValues> pendingValues = new ArrayList<>();
        private static String packageName;

        private Context context;
        private String feature;
        private String extra;
        private long value;

        public SurveyBuilder(Context context, String feature) {
            this.context = context;
            this.feature = feature;
            value = -1;
            extra = null;
        }

        /**
         * This constructor leaves feature null and value at 0, so its entries include value 0
         * unless setValue is given a negative number.
         */
        public SurveyBuilder(Context context) {
            this.context = context;
        }


        public Intent buildIntent() {
            Intent values = new Intent("com.samsung.android.providers.context.log.action.USE_APP_FEATURE_SURVEY");
            values.setPackage("com.samsung.android.providers.context");

            // Reads the package name from the context on each call, so unlike enqueue it doesn't
            // depend on initPackageName.
            String packageName = context.getPackageName();

            ContentValues contentValues = new ContentValues();
            contentValues.put("app_id", packageName);
            contentValues.put("feature", feature);
            // The prefix comes from the stored device-type string: two of the types give "S3/", a
            // third gives "S2/", and any other type stores the extra unchanged; with no extra,
            // only those three types store a bare prefix.
            if (this.extra != null) {
                String deviceName = PreferenceStore.Accessor.getString(context, "last_connnected_device_type", "");

                if ("Gear C".equals(deviceName) || "Gear S3".equals(deviceName))
                    contentValues.put("extra", "S3/" + this.extra);
                else if ("Gear S2".equals(deviceName))
                    contentValues.put("extra", "S2/" + this.extra);
                else
                    contentValues.put("extra", this.extra);
            } else {
                String deviceName = PreferenceStore.Accessor.getString(context, "last_connnected_device_type", "");
                if ("Gear C".equals(deviceName) || "Gear S3".equals(deviceName)) {
                    contentValues.put("extra", "S3/");
                } else if ("Gear S2".equals(deviceName))
                    contentValues.put("extra", "S2/");
            }
            // The -1 set by the two-argument constructor marks no value, so the key is left out.
            if (value >= 0) {
                contentValues.put("value", value);
            }
            values.putExtra("data", contentValues);
            return values;
        }

        public void send() {
            if (!featureSupported) return;
            BroadcastSender.sendBroadcast(context, buildIntent());

        }

        public SurveyBuilder enqueue() {
            ContentValues values = new ContentValues();

            values.put("app_id", packageName);
            values.put("feature", feature);
            if (this.extra != null) {
                String deviceName = PreferenceStore.Accessor.getString(context, "last_connnected_device_type", "");

                if ("Gear C".equals(deviceName) || "Gear S3".equals(deviceName))
                    values.put("extra", "S3/" + this.extra);
                else if ("Gear S2".equals(deviceName))
                    values.put("extra", "S2/" + this.extra);
                else
                    values.put("extra", this.extra);
            } else {
                String deviceName = PreferenceStore.Accessor.getString(context, "last_connnected_device_type", "");
                if ("Gear C".equals(deviceName) || "Gear S3".equals(deviceName)) {
                    values.put("extra", "S3/");
                } else if ("Gear S2".equals(deviceName))
                    values.put("extra", "S2/");
            }
            if (value >= 0)
                values.put("value", value);
            pendingValues.add(values);
            return this;
        }

        public void sendAll() {
            SafeLog.logDebug(TAG, "sendBuilderList() starts, support feature : "
                    + featureSupported + ", values : " + pendingValues.size());

            if (!featureSupported) return;

            Intent values = new Intent();
            values.setAction("com.samsung.android.providers.context.log.action.USE_MULTI_APP_FEATURE_SURVEY");
            values.putExtra("data", pendingValues.toArray(new ContentValues[0]));
            values.setPackage("com.samsung.android.providers.context");
            BroadcastSender.sendBroadcast(context, values);

            pendingValues.clear();
        }

        public void initPackageName() {
            packageName = context.getPackageName();
        }

        public SurveyBuilder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public SurveyBuilder setValueEnabled(boolean value) {
            // true is stored as 1000 and false as 0; both are non-negative, so either one is
            // included in the entry.
            this.value = value ? 1000 : 0;
            return this;
        }

        public SurveyBuilder setValue(long value) {
            this.value = value;
            return this;
        }
    }
}
