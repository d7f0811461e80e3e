/*
 * Sends analytics logs through the SamsungAnalytics SDK, building a screen-view, event or
 * settings-style log for each call. Every public method posts its work to a single background
 * HandlerThread started at class load, so logs go out in call order and off the caller's thread.
 * Until that thread has created its Handler, calls are sent on the caller's thread instead. The
 * three event senders catch and log any exception; the two page senders do not.
 */
package app.backup;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;

import com.samsung.context.sdk.samsunganalytics.LogBuilders;
import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics;

public class SaLogger {
    public static final String TAG = "u";

    private static HandlerThread handlerThread;
    /**
     * Stays null until onLooperPrepared runs on the new thread, which is why every public method
     * checks it before posting.
     */
    private static Handler handler;

    static {
        handlerThread = new HandlerThread("SALogUtil") {
            @Override
            protected void onLooperPrepared() {
                // Runs on the background thread once its Looper exists, so posted runnables
                // execute there one at a time.
                SaLogger.handler = new Handler(getLooper());
            }
        };
        handlerThread.start();
    }

    /**
     * A null eventName is still posted and is then dropped by sendEvent.
     */
    public static void logEvent(String eventName) {
        if (handler != null) {
            handler.post(new Runnable() {
                public void run() {
                    SaLogger.sendEvent(eventName);
                }
            });
        } else {
            sendEvent(eventName);
        }
    }

    public static void logEventWithValue(String eventName, long eventValue, String eventKey) {
        if (handler != null) {
            handler.post(new Runnable() {
                public void run() {
                    SaLogger.sendValueEvent(eventName, eventValue, eventKey);
                }
            });
        } else {
            sendValueEvent(eventName, eventValue, eventKey);
        }
    }

    public static void logEventWithDetail(String eventName, long eventValue, String eventKey, String eventDetail) {
        if (handler != null) {
            handler.post(new Runnable() {
                public void run() {
                    SaLogger.sendDetailEvent(eventName, eventValue, eventKey, eventDetail);
                }
            });
        } else {
            sendDetailEvent(eventName, eventValue, eventKey, eventDetail);
        }
    }

    private static void sendEvent(String eventName) {
        if (eventName != null) {
            try {
                LogBuilders.ScreenViewBuilder eventBuilder = new LogBuilders.ScreenViewBuilder();
                SamsungAnalytics.getInstance().sendLog(eventBuilder.setScreenView(eventName).build());
            } catch (Exception e) {
                Logger.error(TAG, "error: ", e);
            }
        }
    }

    private static void sendValueEvent(String eventName, long eventValue, String eventKey) {
        if (eventName != null) {
            try {
                LogBuilders.EventBuilder valueEventBuilder = new LogBuilders.EventBuilder();
                // The numeric value becomes the event name as text; for example, 42 gives "42".
                SamsungAnalytics.getInstance().sendLog(valueEventBuilder.setScreenView(eventName).setEventName(String.valueOf(eventValue)).build());
            } catch (Exception e) {
                Logger.error(TAG, "error: ", e);
            }
        }
    }

    private static void sendDetailEvent(String eventName, long eventValue, String eventKey, String eventDetail) {
        if (eventName != null) {
            try {
                HashMap hashMap = new HashMap();
                // The detail is sent as a custom dimension under the key "det".
                hashMap.put("det", eventDetail);
                LogBuilders.EventBuilder valueEventBuilder = new LogBuilders.EventBuilder();
                SamsungAnalytics.getInstance().sendLog(valueEventBuilder.setScreenView(eventName).setEventName(String.valueOf(eventValue)).setDimension(hashMap).build());
            } catch (Exception e) {
                Logger.error(TAG, "error: ", e);
            }
        }
    }

    public static void logPage(Context context, String pageName, long pageStartTime) {
        if (handler != null) {
            handler.post(new Runnable() {
                public void run() {
                    SaLogger.sendPageEvent(pageName, pageStartTime);
                }
            });
        } else {
            sendPageEvent(pageName, pageStartTime);
        }
    }

    public static void logPageWithDetail(Context context, String pageName, String pageDetail) {
        if (handler != null) {
            handler.post(new Runnable() {
                public void run() {
                    SaLogger.sendPageDetail(pageName, pageDetail);
                }
            });
        } else {
            sendPageDetail(pageName, pageDetail);
        }
    }

    private static void sendPageEvent(String pageName, long pageStartTime) {
        // Records pageName with the start time as its value; unlike the event senders, there is no
        // null check or catch here.
        LogBuilders.QuickSettingBuilder pageEventBuilder = new LogBuilders.QuickSettingBuilder();
        pageEventBuilder.set(pageName, pageStartTime);
        SamsungAnalytics.getInstance().sendLog(pageEventBuilder.build());
    }

    private static void sendPageDetail(String pageName, String pageDetail) {
        LogBuilders.QuickSettingBuilder pageEventBuilder = new LogBuilders.QuickSettingBuilder();
        // Same as sendPageEvent, but with a string detail as the value.
        pageEventBuilder.set(pageName, pageDetail);
        SamsungAnalytics.getInstance().sendLog(pageEventBuilder.build());
    }
}
