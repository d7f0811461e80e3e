/*
 * Keeps a process-wide registry that links notifications' reply actions to integer ids, so a reply
 * entered elsewhere can be sent back through the posting app's action intent. checkIfReplyNeeded
 * scans the wearable-extender actions first and then the plain notification actions. For each
 * action it finds the first RemoteInput with a result key, stores a WearableActionExecutor under a
 * new id and writes that id and key onto the NotificationUnit. The unit's window id groups these
 * ids so removeActionsByWindow can drop them together, while sendQuickReply looks an id up and
 * runs it.
 */
package com.samsung.android.providers.notification.process;

import android.app.Notification;

import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;

import app.resources3.DataSyncManager;
import com.samsung.android.providers.notification.define.NotificationUnit;
import com.samsung.android.providers.notification.define.WearableActionExecutor;
import com.samsung.android.providers.notification.util.NSLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WearableManager {
    public static final String TAG = "WearableManager";

    /**
     * Action id to executor; entries leave only through removeReplyAction or
     * removeActionsByWindow.
     */
    private static final Map<Integer, WearableActionExecutor> mActionMap = new HashMap<>();
    /**
     * Window id to the action ids registered by the latest scan for that window.
     */
    private static final Map<String, ArrayList<Integer>> mNotiActionMap = new HashMap<>();
    private static int mNextActionId = 0;

    /**
     * Pre-increments, so the first id is 1. Past Integer.MAX_VALUE the counter wraps negative and
     * is reset to 0, then skips ids still in mActionMap: if 0 and 1 are held, it returns 2.
     */
    public static int getNextActionId() {
        ++mNextActionId;
        if (mNextActionId < 0) {
            mNextActionId = 0;
            while (mActionMap.get(mNextActionId) != null) {
                ++mNextActionId;
            }
        }
        return mNextActionId;
    }

    public static void removeReplyAction(int actionId) {
        mActionMap.remove(actionId);
    }

    public static void checkIfReplyNeeded(Notification n, NotificationUnit recordUnit) {
        boolean isReplyActionFound = false;
        NotificationCompat.WearableExtender we = new NotificationCompat.WearableExtender(n);
        List<NotificationCompat.Action> actionList = we.getActions();

        if (actionList != null) {
            NSLog.d(TAG, "checkIfReplyNeeded() - wearableExtender action count: " + actionList.size());
            isReplyActionFound = checkReplyAction(recordUnit, actionList);
        } else {
            NSLog.d(TAG, "[WearExtender] Action is not Found");
        }

        // Also runs when the extender had actions but none carried a result key.
        if (isReplyActionFound == false) {
            int count = NotificationCompat.getActionCount(n);
            NSLog.d(TAG, "checkIfReplyNeeded() - notification action count: " + count);
            if (count > 0) {
                actionList = new ArrayList<>();
                for (int i=0; i < NotificationCompat.getActionCount(n); i++) {
                    actionList.add(NotificationCompat.getAction(n, i));
                }

                // The result is not needed, since this is the last fallback.
                checkReplyAction(recordUnit, actionList);
            }
        }
    }

    private static boolean checkReplyAction(NotificationUnit recordUnit, List<NotificationCompat.Action> actionList) {
        boolean isReplyActionFound = false;
        ArrayList<Integer> aidList = new ArrayList<>();

        for (NotificationCompat.Action action : actionList) {
            NSLog.d(TAG, "Action Found = " + action.title);

            RemoteInput[] remoteInputList = action.getRemoteInputs();
            if (remoteInputList != null) {
                for(RemoteInput remoteInput : remoteInputList) {

                    if(remoteInput.getLabel() != null)
                        NSLog.d(TAG, "REMOTEINPUT_LABEL: " + remoteInput.getLabel().toString());

                    String resultKey = remoteInput.getResultKey();
                    NSLog.d(TAG, "REMOTEINPUT_KEY: " + resultKey);

                    if (resultKey != null) {
                        NSLog.d(TAG, "this notification supports reply");

                        recordUnit.setShowQuickResponses(true);
                        int actionId = getNextActionId();
                        recordUnit.setReplyActionId(actionId);
                        recordUnit.setReplyActionKey(resultKey);
                        // The executor gets the action's whole RemoteInput array, not just the
                        // matching entry.
                        mActionMap.put(actionId, new WearableActionExecutor(action.actionIntent, remoteInputList));
                        aidList.add(actionId);

                        isReplyActionFound = true;
                        // Leaves only the inner loop. Later actions can still register ids, so the
                        // unit ends up with the id and key of the last matching action.
                        break;
                    }
                }
            }
        }

        // Stored even when aidList is empty, replacing any earlier list for this window.
        String windowId = recordUnit.getWindowId(); 
        if (windowId != null) {
            mNotiActionMap.put(windowId, aidList);
        }

        return isReplyActionFound;
    }

    /**
     * Returns false only for an unknown id. Once the executor runs, the result is true whatever
     * execute does.
     */
    public static boolean sendQuickReply(int actionId, String predefinedKey, String replyMessage) {
        boolean result = true;

        NSLog.d(TAG, "sendQuickReply(actionId: " + actionId + ", actionKey: " + predefinedKey + ", reply: " + replyMessage + ")");
        WearableActionExecutor actionExecutor = mActionMap.get(actionId);
        if (actionExecutor != null) {
            actionExecutor.execute(DataSyncManager.getContext(), predefinedKey, replyMessage);
        } else {
            NSLog.e(TAG, "actionExecutor == null");
            result = false;
        }

        return result;
    }

    public static void removeActionsByWindow(String windowId) {
        ArrayList<Integer> aidList = null;
        // Unregisters the window and fetches its ids in one step; null means nothing was recorded
        // for it.
        aidList = mNotiActionMap.remove(windowId);

        if (aidList == null) {
            NSLog.d(TAG, "Action:: no actions for window: " + windowId);
        } else {
            NSLog.d(TAG, "Action:: Remove actions for window: " + windowId);
            for (Integer aid : aidList) {
                NSLog.d(TAG, "Action:: remove actionId: " + aid);
                mActionMap.remove(aid);
            }

            NSLog.d(TAG, "Action:: remove actions for window: " + windowId + " done!");
        }
    }
}
