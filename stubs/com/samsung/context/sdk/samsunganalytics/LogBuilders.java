/*
 * Stand-in for the vendor analytics SDK's log builders: each builds the key/value map that
 * SamsungAnalytics.sendLog takes.
 */
package com.samsung.context.sdk.samsunganalytics;

import java.util.HashMap;
import java.util.Map;

public final class LogBuilders {

    private LogBuilders() {
    }

    /** A screen view: the screen's name. */
    public static class ScreenViewBuilder {
        private final Map<String, String> mLog = new HashMap<>();

        public ScreenViewBuilder setScreenView(String screen) {
            mLog.put("pn", screen);
            return this;
        }

        public Map<String, String> build() {
            mLog.put("t", "pv");
            mLog.put("ts", String.valueOf(System.currentTimeMillis()));
            return new HashMap<>(mLog);
        }
    }

    /** An event: its screen, name, optional value and dimensions. */
    public static class EventBuilder {
        private final Map<String, String> mLog = new HashMap<>();

        public EventBuilder setScreenView(String screen) {
            mLog.put("pn", screen);
            return this;
        }

        public EventBuilder setEventName(String name) {
            mLog.put("en", name);
            return this;
        }

        public EventBuilder setEventValue(long value) {
            mLog.put("ev", String.valueOf(value));
            return this;
        }

        public EventBuilder setDimension(Map<String, String> dimension) {
            if (dimension != null) {
                StringBuilder sb = new StringBuilder();
                for (Map.Entry<String, String> e : dimension.entrySet()) {
                    if (sb.length() > 0) {
                        sb.append(',');
                    }
                    sb.append(e.getKey()).append('=').append(e.getValue());
                }
                mLog.put("cd", sb.toString());
            }
            return this;
        }

        public Map<String, String> build() {
            mLog.put("t", "ev");
            mLog.put("ts", String.valueOf(System.currentTimeMillis()));
            return new HashMap<>(mLog);
        }
    }

    /** Setting states: key/value pairs. */
    public static class QuickSettingBuilder {
        private final Map<String, String> mSettings = new HashMap<>();

        public QuickSettingBuilder set(String key, String value) {
            mSettings.put(key, value);
            return this;
        }

        public QuickSettingBuilder set(String key, long value) {
            mSettings.put(key, String.valueOf(value));
            return this;
        }

        public Map<String, String> build() {
            Map<String, String> log = new HashMap<>(mSettings);
            log.put("t", "st");
            log.put("ts", String.valueOf(System.currentTimeMillis()));
            return log;
        }
    }
}
