/*
 * Bound service that lets another process query and toggle this package's components through
 * Messenger request codes. Each bind wraps a new handler around the service context. The handler
 * answers each known request on the sender's replyTo Messenger with a reply code 100 above the
 * request code (100 gets 200, 101 gets 201, 102 gets 202). Enable and disable change the component
 * state before replying, so the reply only arrives after the change.
 */
package com.samsung.android.hostmanager.pluginenabler;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import app.packages.PackageUtil;

import app.log2.PluginLog;

public class PluginMessengerService extends Service {


    Messenger messenger;
    private String simpleClassName = getClass().getSimpleName();

    @Override
    public IBinder onBind(Intent intent) {

        // A new Messenger and handler are made on every bind, so each returned binder is backed by
        // its own handler, which holds the service as its context.
        messenger = new Messenger(new IncomingHandler(PluginMessengerService.this));
        PluginLog.logMessage(simpleClassName, "onBind");

        return messenger.getBinder();
    }

    /**
     * The class is static, so it reaches the service only through the explicit context field, not
     * through an implicit outer reference.
     */
    static class IncomingHandler extends Handler {

        private String logTag = "IncomingHandler:I";

        private final Context context;

        IncomingHandler(Context context) {
            this.context = context;
        }


        @Override
        public void handleMessage(Message msg) {


            PluginLog.logMessage(logTag, "handleMessage - " + msg);

            try {

                switch (msg.what) {
                    //MSG_STATUS_REQ
                    case 100:

                        PluginLog.logMessage(logTag, "STATUS_REQ - " + msg.arg1 + " | " + msg.arg2);

                        Messenger status_resp = msg.replyTo;

                        // Status replies carry zero in both arguments; the request's arg1 and arg2
                        // are only logged.
                        Message msgResp2 = Message.obtain(null, 200, 0, 0);
                        status_resp.send(msgResp2);

                        break;

                    //MSG_ENABLE_REQ
                    case 101:

                        PluginLog.logMessage(logTag, "ENABLE_REQ - " + msg.arg1 + " | " + msg.arg2);

                        PackageUtil.setComponentAll(context, context.getPackageName(), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, false);

                        Messenger enable_resp = msg.replyTo;
                        Message msgResp3 = Message.obtain(null, 201, 0, 0);
                        enable_resp.send(msgResp3);

                        PluginLog.logMessage(logTag, "ENABLE_RESP");

                        break;

                    //DISABLE_REQ
                    case 102:
                        PluginLog.logMessage(logTag, "DISABLE_REQ - " + msg.arg1 + " | " + msg.arg2);

                        PackageUtil.setComponentAll(context, context.getPackageName(), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, false);

                        Messenger disable_resp = msg.replyTo;

                        Message msgResp4 = Message.obtain(null, 202, 0, 0);
                        disable_resp.send(msgResp4);

                        break;


                    default:
                        // Unknown request codes go to the base Handler and get no reply.
                        super.handleMessage(msg);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                // A failed reply is logged and dropped, since the client is no longer reachable.
                PluginLog.logMessage(logTag, "reply failed - " + e);
            }


        }

    }
}
