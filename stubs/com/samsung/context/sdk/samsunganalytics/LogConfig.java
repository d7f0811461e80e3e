/*
 * Stand-in for the vendor analytics SDK's configuration (tracking id and app version), set once
 * through SamsungAnalytics.init.
 */
package com.samsung.context.sdk.samsunganalytics;

public class LogConfig {

    private String mId;
    private String mVersion;

    public LogConfig setId(String id) {
        mId = id;
        return this;
    }

    public LogConfig setVersion(String version) {
        mVersion = version;
        return this;
    }

    public LogConfig build() {
        return this;
    }

    String getId() {
        return mId;
    }
}
