/*
 * Sends screen-view, event and settings-status records to the SamsungAnalytics singleton, moving
 * the work off the caller's thread when it can. Each public method checks whether the background
 * HandlerThread's handler exists. If it does, the method posts a Runnable that calls the matching
 * private method with the same arguments; otherwise it calls that method directly. The private
 * methods fill a ScreenViewBuilder, EventBuilder or QuickSettingBuilder and pass the built record
 * to sendLog. The only shared state is the thread and its handler, and callers pass the ID
 * constants as screen and event values.
 */
package com.samsung.android.modenplugin.util;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.samsung.context.sdk.samsunganalytics.LogBuilders;
import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics;

import java.util.HashMap;
import java.util.Map;

/**
 * All members are static. The String and long constants are compile-time constants, so referencing
 * them does not initialize the class. The first call to a method (or a read of TAG) does, and that
 * starts the background thread.
 */
public class SALogUtil {

    /**
     * Computed at runtime by getSimpleName, so unlike the other constants it is not inlined into
     * callers.
     */
    public static final String TAG = SALogUtil.class.getSimpleName();

    public static final String SA_OPLUGIN_UI_VER = "2.8.1";
    public static final String SA_TRACKING_ID = "XXX-XXX-XXXXXXX";


    /**
     * These screen IDs are passed as the screen argument and reach setScreenView unchanged.
     */
    public static final String SA_LOG_SCREEN_ID_QUICK_RESPONSES = "208";
    public static final String SA_LOG_SCREEN_ID_QUICK_RESPONSES_EDIT_MESSAGE = "210";
    public static final String SA_LOG_SCREEN_ID_CALL_DECLINE_MESSAGES = "211";
    public static final String SA_LOG_SCREEN_ID_CALL_DECLINE_MESSAGES_EDIT = "212";
    public static final String SA_LOG_SCREEN_ID_CALL_DECLINE_MESSAGES_EDIT_MESSAGE = "213";

    public static final String SA_INFO_TAB_SCREEN_ID = "101";

    // Logs go through this thread once its looper is ready; before that they are sent on the caller's thread.
    private static HandlerThread mSalogThread = new HandlerThread("SALogUtil") {
        @Override
        protected void onLooperPrepared() {
            // onLooperPrepared runs on the new thread just before its loop starts, so the handler
            // becomes non-null only some time after start(). Calls made in between take the direct
            // path.
            mSalogHandler = new Handler(getLooper());
        }
    };

    static {
        // Static initializers run in textual order, so this starts the thread before the handler
        // field below is reached. That field's lack of an initializer is what keeps this ordering
        // harmless.
        mSalogThread.start();
    }

    /**
     * Written by the background thread and read by callers. It must stay without an initializer:
     * an "= null" here would run after the static block and could erase a handler the thread had
     * already set.
     */
    private static Handler mSalogHandler;

    public static void insertSALog(final String screen) {
        // Posted Runnables run one at a time on the background thread, in the order they were
        // posted.
        if (mSalogHandler != null) {
            mSalogHandler.post(new Runnable() {
                @Override
                public void run() {
                    insertSALogInternal(screen);
                }
            });
        } else {
            insertSALogInternal(screen);
        }
    }

    private static void insertSALogInternal(String screen) {
        // A null screen sends nothing and logs nothing, on either path.
        if (screen != null) {
            // The catch keeps a failing build or send from escaping a posted Runnable into the
            // looper; the error is logged with its stack trace instead.
            try {
                SamsungAnalytics.getInstance()
                        .sendLog(new
                        LogBuilders.ScreenViewBuilder()
                        .setScreenView(screen)
                        .build());
            } catch (Exception e) {
                Log.e(TAG, "error: ", e);
            }
        }
    }

    public static void insertSALog(final String screen, final long event, final String eventVal) {
        if (mSalogHandler != null) {
            mSalogHandler.post(new Runnable() {
                @Override
                public void run() {
                    insertSALogInternal(screen, event, eventVal);
                }
            });
        } else {
            insertSALogInternal(screen, event, eventVal);
        }
    }

    private static void insertSALogInternal(String screen, long event, String eventVal) {
        if (screen != null) {
            try {
                LogBuilders.EventBuilder logBuilder = new LogBuilders.EventBuilder().setScreenView(screen);
                // The numeric event becomes its decimal string, e.g. 2083 gives event name "2083".
                logBuilder.setEventName(String.valueOf(event));
                SamsungAnalytics.getInstance().sendLog(logBuilder.build());
            } catch (Exception e) {
                Log.e(TAG, "error: ", e);
            }
        }
    }

    public static void insertSALog(final String screen, final long event, final String eventVal, final String dimension) {
        if (mSalogHandler != null) {
            mSalogHandler.post(new Runnable() {
                @Override
                public void run() {
                    insertSALogInternal(screen, event, eventVal, dimension);
                }
            });
        } else {
            insertSALogInternal(screen, event, eventVal, dimension);
        }
    }

    private static void insertSALogInternal(String screen, long event, String eventVal, String dimension) {
        if (screen != null) {
            try {
                // A fresh map is built for every call and holds one entry under "det". A null
                // dimension is stored as a null value, since HashMap accepts null values.
                Map<String, String> eventInfo = new HashMap<>();
                eventInfo.put("det", dimension);
                LogBuilders.EventBuilder logBuilder = new LogBuilders.EventBuilder().setScreenView(screen);
                logBuilder.setEventName(String.valueOf(event));
                // The dimension map is attached to the builder before build(), so it is part of
                // the record that is sent.
                SamsungAnalytics.getInstance().sendLog(logBuilder.setDimension(eventInfo).build());
            } catch (Exception e) {
                Log.e(TAG, "error: ", e);
            }
        }
    }
    /**
     * The threading rule matches insertSALog. The value's static type picks the overload: an int
     * argument such as 3 can only widen to long, so it selects the long version.
     */
    public static void registerPrefDetailSALog(final Context context, final String key, final String value) {
        if (mSalogHandler != null) {
            mSalogHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateStatusPrefInternal(key, value);
                }
            });
        } else {
            updateStatusPrefInternal(key, value);
        }
    }

    public static void registerPrefDetailSALog(final Context context, final String key, final long value) {
        if (mSalogHandler != null) {
            mSalogHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateStatusPrefInternal(key, value);
                }
            });
        } else {
            updateStatusPrefInternal(key, value);
        }
    }

    /**
     * This method has no null check and no try/catch. A failure reaches the caller on the direct
     * path, or the handler thread's looper when posted.
     */
    private static void updateStatusPrefInternal(String key, String value) {
        LogBuilders.QuickSettingBuilder logBuilder = new LogBuilders.QuickSettingBuilder();
        logBuilder.set(key, value);
        SamsungAnalytics.getInstance().sendLog(logBuilder.build());
    }

    private static void updateStatusPrefInternal(String key, long value) {
        LogBuilders.QuickSettingBuilder logBuilder = new LogBuilders.QuickSettingBuilder();
        logBuilder.set(key, value);
        SamsungAnalytics.getInstance().sendLog(logBuilder.build());
    }

    /**
     * As compile-time constants, these values are copied into calling classes, so changing a
     * number needs those callers to be recompiled.
     */
    public static final long SA_LOGGING_EVENTID_QUICK_RESPONSES_EDIT = 2083;
    public static final long SA_LOGGING_EVENTID_QUICK_RESPONSES_TAP_LIST_ITEMS = 2084;
    public static final long SA_LOGGING_EVENTID_QUICK_RESPONSES_CREATE = 2085;
    public static final long SA_LOGGING_EVENTID_QUICK_RESPONSES_SELECT_ALL = 2086;
    public static final long SA_LOGGING_EVENTID_QUICK_RESPONSES_DELETE = 2087;
    public static final long SA_LOGGING_EVENTID_QUICK_RESPONSES_SELECT_OR_NOT_SELECT_ITEM = 2088;
    public static final long SA_LOGGING_EVENTID_QUICK_RESPONSES_DRAG_AND_DROP_UP = 2089;
    public static final long SA_LOGGING_EVENTID_QUICK_RESPONSES_DRAG_AND_DROP_DOWN = 2090;
    public static final long SA_LOGGING_EVENTID_QUICK_RESPONSES_CANCEL = 2091;
    public static final long SA_LOGGING_EVENTID_QUICK_RESPONSES_SAVE = 2092;

    /**
     * These are long values, while registerPrefDetailSALog takes a String key, so using one as a
     * key requires converting it first.
     */
    public static final long SA_LOGGING_STATUSID_QUICK_RESPONSES_STATUS = 2093;
    public static final long SA_LOGGING_STATUSID_QUICK_RESPONSES_DEFAULT_STATUS = 2094;

    public static final long SA_LOGGING_EVENTID_CALL_REJECT_EDIT = 2095;
    public static final long SA_LOGGING_EVENTID_CALL_REJECT_TAP_LIST_ITEMS = 2096;
    public static final long SA_LOGGING_EVENTID_CALL_REJECT_CREATE = 2097;
    public static final long SA_LOGGING_EVENTID_CALL_REJECT_SELECT_ALL = 2098;
    public static final long SA_LOGGING_EVENTID_CALL_REJECT_DELETE = 2099;
    public static final long SA_LOGGING_EVENTID_CALL_REJECT_SELECT_OR_NOT_SELECT_ITEM = 2100;
    public static final long SA_LOGGING_EVENTID_CALL_REJECT_DRAG_AND_DROP_UP = 2101;
    public static final long SA_LOGGING_EVENTID_CALL_REJECT_DRAG_AND_DROP_DOWN = 2102;
    public static final long SA_LOGGING_EVENTID_CALL_REJECT_CANCEL = 2103;
    public static final long SA_LOGGING_EVENTID_CALL_REJECT_SAVE = 2104;

    public static final long SA_LOGGING_STATUSID_CALL_REJECT_MESSAGE_STATUS = 2105;
    public static final long SA_LOGGING_STATUSID_CALL_REJECT_MESSAGE_DEFAULT_STATUS = 2106;

    /**
     * These are passed as the event argument like the IDs above and are sent as decimal strings.
     */
    public static final long SA_INFO_WATCH_1 = 1011;
    public static final long SA_INFO_WATCH_2 = 1012;
    public static final long SA_INFO_WATCH_3 = 1013;
    public static final long SA_INFO_WATCH_LINK = 1015;
    public static final long SA_INFO_APP_1 = 1016;
    public static final long SA_INFO_APP_2 = 1017;
    public static final long SA_INFO_APP_3 = 1018;
    public static final long SA_INFO_APP_LINK = 1020;
    public static final long SA_INFO_WATCH_4 = 1040;
    public static final long SA_INFO_WATCH_CARD_PREVIOUS = 1041;
    public static final long SA_INFO_WATCH_NEXT = 1042;
    public static final long SA_INFO_APP_4 = 1043;
    public static final long SA_INFO_APP_CARD_PREVIOUS = 1044;
    public static final long SA_INFO_APP_NEXT = 1045;
    public static final long SA_INFO_BANNER = 1049;
    public static final long SA_INFO_BANNER_PREVIOUS = 1050;
    public static final long SA_INFO_BANNER_NEXT = 1051;


    /**
     * The type of the fourth argument picks between this overload and the dimension one. For
     * example, insertSALog("208", 2083, null, 1L) lands here, while a null or String fourth
     * argument selects the String version, since null cannot convert to long.
     */
    public static void insertSALog(final String screen, final long event, final String eventVal, final long eventLog) {
        if (mSalogHandler != null) {
            mSalogHandler.post(new Runnable() {
                @Override
                public void run() {
                    insertSALogInternal(screen, event, eventVal, eventLog);
                }
            });
        } else {
            insertSALogInternal(screen, event, eventVal, eventLog);
        }
    }

    private static void insertSALogInternal(String screen, long event, String eventVal, long eventLog) {
        if (screen != null) {
            try {
                LogBuilders.EventBuilder logBuilder = new LogBuilders.EventBuilder().setScreenView(screen);
                logBuilder.setEventName(String.valueOf(event));
                // eventLog is sent as the record's numeric event value, separate from the event
                // name.
                logBuilder.setEventValue(eventLog);
                SamsungAnalytics.getInstance().sendLog(logBuilder.build());
            } catch (Exception e) {
                Log.e(TAG, "error: ", e);
            }
        }
    }

    /**
     * Combines the two previous variants: a "det" dimension plus a numeric event value, with the
     * same threading rule.
     */
    public static void insertSALog(final String screen, final long event, final String eventVal, final String dimension, final long eventLog) {
        if (mSalogHandler != null) {
            mSalogHandler.post(new Runnable() {
                @Override
                public void run() {
                    insertSALogInternal(screen, event, eventVal, dimension, eventLog);
                }
            });
        } else {
            insertSALogInternal(screen, event, eventVal, dimension, eventLog);
        }
    }

    private static void insertSALogInternal(String screen, long event, String eventVal, String dimension, long eventLog) {
        if (screen != null) {
            try {
                // The map is built the same way as in the four-argument dimension variant,
                // including storing a null dimension as a null value.
                Map<String, String> eventInfo = new HashMap<>();
                eventInfo.put("det", dimension);
                LogBuilders.EventBuilder logBuilder = new LogBuilders.EventBuilder().setScreenView(screen);
                logBuilder.setEventName(String.valueOf(event));
                logBuilder.setEventValue(eventLog);
                // setDimension is applied in the same chain as build(), after the event value has
                // been set on logBuilder.
                SamsungAnalytics.getInstance().sendLog(logBuilder.setDimension(eventInfo).build());
            } catch (Exception e) {
                Log.e(TAG, "error: ", e);
            }
        }
    }
}
