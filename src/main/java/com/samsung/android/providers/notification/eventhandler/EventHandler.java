/*
 * Receives system broadcasts, moves them onto a dedicated background thread and dispatches them to
 * an EventCallback handler for each category. Two BroadcastReceivers wrap each Intent in a Message
 * whose what is the ordinal of an EventHandlerType.Event value, chosen by matching the action
 * against that category's action list. TaskHandler runs on the HandlerThread and passes each
 * Message to the inherited notifyEvent, which hands it to NotifyEventCallback for the callback
 * registered under that ordinal. The constructor's initialize call builds the thread, registers
 * both receivers, constructs one handler per category and registers each under its ordinal.
 */
package com.samsung.android.providers.notification.eventhandler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.providers.notification.define.EventHandlerType;
import com.samsung.android.providers.notification.util.NSLog;

import java.util.List;

public class EventHandler extends BaseEventHandler {
    /**
     * Created on the first getInstance call and never cleared.
     */
    private static EventHandler mEventHandler = null;
    private static final String TAG = "EventHandler";
    private Context mContext = null;
    private HandlerThread mEventThread = null;
    private TaskHandler mHandler = null;
    private KnoxEventHandler mKnoxEventHandler = null;
    private MusicEventHandler mMusicEventHandler = null;
    private NormalEventHandler mNotificationEventHandler = null;
    private HMSAPEventHandler mHMSAPEventHandler = null;
    private AccessoryEventHandler mAccessoryEventHandler = null;
    /**
     * Handler supplied by the caller; it is passed on to NormalEventHandler and HMSAPEventHandler.
     */
    private Handler mNLSHandler = null;
    /**
     * Receives notification, Knox and accessory actions, with no permission required of senders.
     */
    private BroadcastReceiver mCommonBR = new BroadcastReceiver() {
        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            Message msg = Message.obtain();
            msg.obj = intent;
            String action = intent.getAction();
            if (action == null) {
                NSLog.i(EventHandler.TAG, "intent action is null - return");
            } else if (EventHandler.this.mHandler == null) {
                NSLog.i(EventHandler.TAG, "mHandler is null - return");
            } else {
                NSLog.i(EventHandler.TAG, "action : " + action);
                // Categories are checked in the order notification, Knox, accessory, so an action
                // found in several lists goes only to the first; an action that matches none is
                // dropped without sending.
                for (String eventAction : EventHandlerType.NOTIFICATION_EVENT) {
                    if (action.equals(eventAction)) {
                        msg.what = EventHandlerType.Event.NOTIFICATION.ordinal();
                        EventHandler.this.mHandler.sendMessage(msg);
                        return;
                    }
                }
                for (String eventAction : EventHandlerType.KNOX_EVENT) {
                    if (action.equals(eventAction)) {
                        msg.what = EventHandlerType.Event.KNOX.ordinal();
                        EventHandler.this.mHandler.sendMessage(msg);
                        return;
                    }
                }
                for (String eventAction : EventHandlerType.ACCESSORY_EVENT) {
                    if (action.equals(eventAction)) {
                        msg.what = EventHandlerType.Event.ACCESSORY.ordinal();
                        EventHandler.this.mHandler.sendMessage(msg);
                        return;
                    }
                }
            }
        }
    };
    /**
     * Registered with the host manager permission, so only senders that hold it reach this
     * receiver; it handles only HMSAP actions.
     */
    private BroadcastReceiver mHMPermissionBR = new BroadcastReceiver() {
        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            Message msg = Message.obtain();
            msg.obj = intent;
            String action = intent.getAction();
            if (action == null) {
                NSLog.i(EventHandler.TAG, "intent action is null - return");
                return;
            }
            NSLog.i(EventHandler.TAG, "mHMPermissionBR : " + action);
            for (String eventAction : EventHandlerType.HMSAP_EVENT) {
                if (action.equals(eventAction)) {
                    msg.what = EventHandlerType.Event.HMSAP.ordinal();
                    EventHandler.this.mHandler.sendMessage(msg);
                    return;
                }
            }
        }
    };

    /**
     * The arguments are used only on the first call; later calls return the existing instance even
     * when given a different context or handler.
     */
    public static synchronized EventHandler getInstance(Context context, Handler handler) {
        EventHandler eventHandler;
        synchronized (EventHandler.class) {
            NSLog.i(TAG, "getInstance");
            if (mEventHandler == null) {
                NSLog.i(TAG, "getInstance - no instance. create o bject");
                mEventHandler = new EventHandler(context, handler);
            }
            eventHandler = mEventHandler;
        }
        return eventHandler;
    }

    /**
     * Because initialize runs inside the constructor, the receivers are registered and the
     * sub-handlers are built before getInstance returns.
     */
    private EventHandler(Context context, Handler handler) {
        this.mContext = null;
        this.mNLSHandler = null;
        this.mContext = context;
        this.mNLSHandler = handler;
        initialize();
    }

    class TaskHandler extends Handler {
        public TaskHandler(Looper looper) {
            super(looper);
        }

        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            // The base Handler.handleMessage does nothing, so the real work is the synchronous
            // dispatch that follows, on the event thread.
            super.handleMessage(msg);
            EventHandler.this.notifyEvent(msg);
        }
    }

    /**
     * On the first call mHandler is created asynchronously in onLooperPrepared, so it may still be
     * null when this returns; on later calls a new TaskHandler is bound to the existing looper at
     * once, since getLooper waits for the looper.
     */
    private synchronized void prepareHandler() {
        if (this.mEventThread == null) {
            NSLog.i(TAG, "mLooperForCM looper - no instance. create object");
            // Named thread that runs TaskHandler, so handler callbacks run on it and not on the
            // thread that receives broadcasts.
            this.mEventThread = new HandlerThread("THR:NSEvent") {
                @Override // android.os.HandlerThread
                protected void onLooperPrepared() {
                    super.onLooperPrepared();
                    EventHandler.this.mHandler = new TaskHandler(getLooper());
                }
            };
            this.mEventThread.start();
        } else {
            this.mHandler = new TaskHandler(this.mEventThread.getLooper());
        }
    }

    private IntentFilter getHMPermissionFilters() {
        IntentFilter filter = new IntentFilter();
        for (String action : EventHandlerType.HMSAP_EVENT) {
            filter.addAction(action);
        }
        return filter;
    }

    private IntentFilter BasicPermissionFilters() {
        IntentFilter filter = new IntentFilter();
        for (String action : EventHandlerType.NOTIFICATION_EVENT) {
            // The dump action is added only on builds whose type is eng; every other notification
            // action is always added.
            if (Build.TYPE.equalsIgnoreCase("eng") || !"com.samsung.android.hostmanager.notification.ACTION_DUMP_NOTI".equalsIgnoreCase(action)) {
                filter.addAction(action);
            }
        }
        for (String action2 : EventHandlerType.KNOX_EVENT) {
            filter.addAction(action2);
        }
        for (String action3 : EventHandlerType.ACCESSORY_EVENT) {
            // The cover open action is left out of this filter; cover changes otherwise reach
            // AccessoryEventHandler through its SDK listener.
            if (!"com.samsung.cover.OPEN".equals(action3)) {
                filter.addAction(action3);
            }
        }
        return filter;
    }

    /**
     * Returns true only when the plugin package and the named package each have exactly one
     * signature and the two are equal; several signatures, a missing package or a null context
     * give false.
     */
    private boolean isSignaturesMatched(String name) {
        Signature[] pluginSignatures;
        Context context = this.mContext;
        if (context == null) {
            NSLog.e(TAG, "context is null");
            return false;
        }
        try {
            pluginSignatures = context.getPackageManager().getPackageInfo("com.samsung.android.modenplugin", PackageManager.GET_SIGNATURES).signatures;
            Signature[] packageSignatures = this.mContext.getPackageManager().getPackageInfo(name, PackageManager.GET_SIGNATURES).signatures;
            if (packageSignatures != null && packageSignatures.length == 1 && pluginSignatures != null && pluginSignatures.length == 1) {
                NSLog.i(TAG, "Plugin signature : " + pluginSignatures[0].toCharsString());
                NSLog.i(TAG, "Compare package signature : " + packageSignatures[0].toCharsString());
                if (pluginSignatures[0].equals(packageSignatures[0])) {
                    NSLog.i(TAG, "Signature is matched - samsung platform");
                    return true;
                }
            }
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            NSLog.i(TAG, "Package is not found");
            return false;
        }
    }

    /**
     * Scans every installed application for an exact package name match; a null context gives
     * false.
     */
    private boolean isPackageExisted(String targetPackage) {
        Context context = this.mContext;
        if (context == null) {
            NSLog.e(TAG, "context is null");
            return false;
        }
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> applications = pm.getInstalledApplications(0);
        for (ApplicationInfo app : applications) {
            String packageName = app.packageName;
            if (packageName.equals(targetPackage)) {
                NSLog.i(TAG, "Package is existed");
                return true;
            }
        }
        return false;
    }

    private void initialize() {
        NSLog.i(TAG, "initialize");
        // The handler thread is started before any receiver is registered, but mHandler may still
        // be null when the first broadcast arrives.
        prepareHandler();
        IntentFilter hmPermissionfilter = getHMPermissionFilters();
        IntentFilter basicPermissionfilter = BasicPermissionFilters();
        // Senders must hold the host manager permission; the null scheduler means onReceive runs
        // on the main thread and only posts to mHandler.
        this.mContext.registerReceiver(this.mHMPermissionBR, hmPermissionfilter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
        this.mContext.registerReceiver(this.mCommonBR, basicPermissionfilter);
        // Each constructor does work here: KnoxEventHandler sends plugin broadcasts for Knox
        // profiles and AccessoryEventHandler registers with the cover SDK.
        this.mKnoxEventHandler = new KnoxEventHandler();
        this.mMusicEventHandler = new MusicEventHandler(this.mContext);
        this.mNotificationEventHandler = new NormalEventHandler(this.mContext, this.mNLSHandler);
        this.mHMSAPEventHandler = new HMSAPEventHandler(this.mNLSHandler);
        this.mAccessoryEventHandler = new AccessoryEventHandler();
        // Each handler is registered under the ordinal the receivers write into msg.what, so
        // routing depends on these values matching.
        registerCallback(this.mKnoxEventHandler, EventHandlerType.Event.KNOX.ordinal());
        registerCallback(this.mMusicEventHandler, EventHandlerType.Event.MUSIC.ordinal());
        registerCallback(this.mNotificationEventHandler, EventHandlerType.Event.NOTIFICATION.ordinal());
        registerCallback(this.mHMSAPEventHandler, EventHandlerType.Event.HMSAP.ordinal());
        registerCallback(this.mAccessoryEventHandler, EventHandlerType.Event.ACCESSORY.ordinal());
    }
}
