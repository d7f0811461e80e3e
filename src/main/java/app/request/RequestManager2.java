/*
 * Tracks plugin requests carried by intents, runs each known action once against the host manager,
 * and later broadcasts a response to each requesting package. enqueueRequest stores a request and
 * calls dispatchPending; dispatchPending runs every request not yet done and marks it done;
 * sendResponse answers the done requests with a matching action and removes them. The public
 * methods are synchronized on the single instance, which guards both the list and the stored
 * context.
 */
package app.request;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Iterator;

import app.dump.HmLog;
import app.resources3.DataSyncManager;
import com.samsung.android.hostmanager.service.IUHostManager;

/**
 * RequestManager2.java - Request Manager for handling plugin requests
 *
 * This class manages broadcast requests from plugins and tracks pending responses.
 * Uses Initialization-on-demand holder idiom pattern.
 */
public class RequestManager2 {

    /**
     * The holder class is loaded on the first getInstance call, so the instance is created lazily
     * and only once.
     */
    private static class InstanceHolder {
        private static final RequestManager2 INSTANCE = new RequestManager2();
    }

    public static final String TAG = "a";
    /**
     * Last Context passed in; when none has been passed, dispatchPending and sendResponse fall
     * back to DataSyncManager's context.
     */
    private Context context;

    private ArrayList<PendingRequest> pendingRequests = new ArrayList<>();

    private RequestManager2() {
    }

    public static synchronized RequestManager2 getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * A request with no action is still stored, but dispatchPending skips it and sendResponse
     * never matches it, so it stays in the list.
     */
    public synchronized void enqueueRequest(Context context, Intent intent) {
        this.context = context;
        String action = intent.getStringExtra("request_action");
        String deviceAddress = intent.getStringExtra("device_address");
        String packageName = intent.getStringExtra("request_package_name");

        if (pendingRequests == null) pendingRequests = new ArrayList<>();
        pendingRequests.add(new PendingRequest(action, packageName, deviceAddress));

        dispatchPending();
    }

    public synchronized void handleRequest(Context context, Intent intent) {
        this.context = context;
        String requestAction = intent.getStringExtra("request_action");
        String deviceAddress = intent.getStringExtra("device_address");
        String packageName = intent.getStringExtra("request_package_name");

        if (requestAction == null) return;
        switch (requestAction) {
            case "action_disconnect":
                break;
            case "action_battery_level":
                break;
        }
    }

    private void dispatchPending() {
        if (pendingRequests != null && !pendingRequests.isEmpty()) {
            if (context == null) context = DataSyncManager.getContext();
            // Each dispatch walks the whole list, and the done flag keeps earlier requests from
            // running twice. Unknown actions continue without being marked done, so every later
            // enqueueRequest tries them again.
            for (PendingRequest req : pendingRequests) {
                if (!req.done && req.action != null) {

                    switch (req.action) {
                        case "action_disconnect":
                            try {
                                IUHostManager.getInstance().manageConnectionInfo(req.deviceAddress, 2);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                            break;
                        case "action_battery_level":
                            try {
                                HmLog.logDebug(TAG, "ACTION_BATTERY_LEVEL");
                                IUHostManager.getInstance().getFOTAStatus();
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            // Unknown actions stay pending
                            continue;
                    }
                    // Reached only for the two known actions, even when their host manager call
                    // threw RemoteException.
                    req.done = true;
                }
            }
        } else {
            HmLog.logInfo(TAG, "activateRequest():mRequestActionList is empty.");
        }
    }

    /**
     * action must be non-null because it is the receiver of equalsIgnoreCase. Every done request
     * whose action matches gets its own broadcast; for example, two packages that each asked for
     * action_disconnect both receive the response. The device address sent is the argument, not
     * the one stored with the request.
     */
    public synchronized void sendResponse(String action, String deviceAddress, String result, String data) {
        if (context == null) context = DataSyncManager.getContext();
        if (pendingRequests == null || pendingRequests.isEmpty()) {
            HmLog.logInfo(TAG, "activateRequest():mRequestActionList is empty.");
            return;
        }

        Iterator<PendingRequest> iterator = pendingRequests.iterator();
        while (iterator.hasNext()) {
            PendingRequest req = iterator.next();
            if (action.equalsIgnoreCase(req.action) && req.done) {
                HmLog.logInfo(TAG, "sendResponseAction():action = " + action + ", package = " + req.packageName + " data:" + data);
                Intent intent = new Intent("com.samsung.android.watchmanager.ACTION_PLUGIN_RESPONSE");
                intent.putExtra("device_address", deviceAddress);
                intent.putExtra("request_action", action);
                intent.putExtra("data", data);
                intent.putExtra("result", result);
                intent.setPackage(req.packageName);
                // Only receivers that hold this permission get the broadcast.
                context.sendBroadcast(intent, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
                // Removing through the iterator keeps the loop valid while the list shrinks.
                iterator.remove();
            }
        }
    }

    /**
     * A request's action, requesting package and device address; done is set only by
     * dispatchPending and is required before sendResponse will answer the request.
     */
    private class PendingRequest {
        String action;
        String packageName;
        String deviceAddress;
        boolean done = false;

        public PendingRequest(String action, String packageName, String deviceAddress) {
            this.action = action;
            this.packageName = packageName;
            this.deviceAddress = deviceAddress;
        }
    }
}
