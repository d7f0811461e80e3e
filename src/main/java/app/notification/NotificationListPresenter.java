/*
 * Presenter that feeds a NotificationView with the app notification list held by a
 * NotificationServiceClient. loadApps registers a receiver for list-update and locale-finished
 * broadcasts, which are turned into calls on the view, and reset unregisters it. getApps returns
 * the list at once when the client reports it created; otherwise WaitForListTask polls in the
 * background and then posts a refresh message to the view's handler so the view can ask again.
 * isNotificationEnabled runs UpdateLabelsTask, whose main-thread step hands a copy of the given
 * list to the view.
 */
package app.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import app.backup.StatusUtils;
import app.resources5.NotificationServiceClient;

import com.samsung.android.hostmanager.aidl.NotificationApp;

import java.util.ArrayList;

public class NotificationListPresenter implements NotificationAppPresenter {
    private static final String TAG = "m";
    private NotificationView host;
    private Context context;

    /**
     * Dispatches on the action. An intent with no action is logged and dropped, and any action
     * other than the two registered ones is ignored.
     */
    private BroadcastReceiver listUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                Log.e(TAG, "Action is null");
                return;
            }
            if (action.equals("android.intent.watchmanager.gearnotification_locale_update_finished")) {
                Log.i(TAG, "mListUpdateReceiver ACTION_NOTIFICATION_LIST_UPDATE");
                onLocaleUpdateFinished();
            } else if (action.equals("android.intent.hostmanager.action.NOTIFICATION_LIST_UPDATE")) {
                Log.i(TAG, "mListUpdateReceiver ACTION_NOTIFICATION_LIST_UPDATE");
                handleListUpdate(intent);
            }
        }
    };

    /**
     * Links both ways: the view is given this presenter before the context is stored.
     */
    NotificationListPresenter(NotificationView host, Context context) {
        this.host = host;
        this.host.setPresenter(this);
        this.context = context;
    }

    private void handleListUpdate(Intent intent) {
        Bundle bundle = intent.getExtras();
        // When extras carry a "package" value, that package is marked on in the view. Without one,
        // the item with APPID (default -1) is updated with ISMARKED (default false).
        if (bundle != null) {
            int appId = bundle.getInt("APPID", -1);
            boolean isMarked = bundle.getBoolean("ISMARKED", false);
            String packageName = bundle.getString("package");
            String appTitle = bundle.getString("iconImage");
            if (packageName != null) {
                Log.i(TAG, "Gear App added - " + packageName + " with " + appTitle);
                this.host.setState(packageName, true);
                return;
            }
            Log.i(TAG, "List update - appId : " + appId + " / isMarked : " + isMarked);
            this.host.updateItem(appId, isMarked);
            return;
        }
        // With no extras at all, a message with what 0 and arg1 104 goes to the view's handler
        // instead.
        Message m = Message.obtain(this.host.getHandler(), 0);
        m.arg1 = 104;
        this.host.getHandler().sendMessage(m);
    }

    private void onLocaleUpdateFinished() {
        this.host.applyLocale();
        Log.i(TAG, "Locale update finish");
        this.host.dismiss();
    }

    /**
     * The receiver is registered on the view's context and runs on the main thread, so the view
     * calls it makes need no extra posting.
     */
    private void registerListUpdateReceiver() {
        IntentFilter configChanged = new IntentFilter();
        configChanged.addAction("android.intent.hostmanager.action.NOTIFICATION_LIST_UPDATE");
        configChanged.addAction("android.intent.watchmanager.gearnotification_locale_update_finished");
        this.host.getContext().registerReceiver(this.listUpdateReceiver, configChanged);
    }

    @Override
    public void loadApps() {
        registerListUpdateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.samsung.android.app.watchmanager.widget.SAPDISCONNECT");
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, so a reset
     * without a prior loadApps is logged rather than fatal.
     */
    @Override
    public void reset() {
        try {
            if (this.listUpdateReceiver != null) {
                this.context.unregisterReceiver(this.listUpdateReceiver);
            }
        } catch (IllegalArgumentException e) {
            Log.i(TAG, "Receiver not unregistered");
            Log.w(TAG, "error in onDestroy()" , e);
        }
    }

    @Override
    public boolean isNotificationEnabled(NotificationServiceClient hostManager, String itemName, ArrayList<NotificationApp> notiList) {
        boolean isEnabled = false;
        try {
            isEnabled = new UpdateLabelsTask(hostManager, itemName, notiList).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]).get().booleanValue();
        } catch (Exception e) {
            Log.w(TAG, "error in updateAppsListWithLabel()" , e);
        }
        return isEnabled;
    }

    @Override
    public void saveAppSettings(NotificationServiceClient hostManager, String itemName) {
        new WaitForListTask(hostManager, itemName).execute(new Void[0]);
    }

    @Override
    public ArrayList<NotificationApp> getApps(NotificationServiceClient hostManager, String itemName) {
        if (hostManager != null && hostManager.isListCreated2(itemName)) {
            Log.i(TAG, "iNSHostManager List created true");
            this.host.dismiss();

            String connectedDeviceId = StatusUtils.getCurrentDeviceId(this.context);
            StatusUtils.getConnectedType(connectedDeviceId);

            hostManager.prepareAppList(itemName, false);
            return (ArrayList) hostManager.getNotificationList(itemName, 3, true);
        }
        new WaitForListTask(hostManager, itemName).execute(new Void[0]);
        return null;
    }

    /**
     * Polls the client until its list for the given name exists, then tells the view to refresh.
     */
    private class WaitForListTask extends AsyncTask<Void, Void, Boolean> {
        private NotificationServiceClient hostManager;
        private String packageName;

        WaitForListTask(NotificationServiceClient hostManager, String packageName) {
            this.hostManager = hostManager;
            this.packageName = packageName;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Log.i(TAG, "[prog] doInBackground start.....");
            Thread.currentThread().setName("AST:RetrievingTask");
            // Sleeps before the first check, so even a ready list or a null client costs one 500
            // ms wait. A null client ends the loop as if the list were ready.
            do {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    Log.w(TAG, "error in doInBackground()" , e);
                    // Interruption ends polling with false, but onPostExecute ignores the result
                    // and still hides loading and sends the refresh.
                    return false;
                }
            } while (this.hostManager != null && !this.hostManager.isListCreated2(this.packageName));
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            NotificationListPresenter.this.host.hideLoading();
            // The refresh, message what 1, is only sent when the view has a handler.
            if (NotificationListPresenter.this.host.getHandler() != null) {
                Log.i(TAG, "[prog] send MSG_LIST_REFRESH");
                Message msg = Message.obtain(NotificationListPresenter.this.host.getHandler(), 1);
                NotificationListPresenter.this.host.getHandler().sendMessage(msg);
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before polling starts, so the view is refreshed before the
            // wait.
            NotificationListPresenter.this.host.refreshUi();
            super.onPreExecute();
        }
    }

    private class UpdateLabelsTask extends AsyncTask<Void, Void, Boolean> {
        private ArrayList<NotificationApp> list;

        /**
         * Stores only a copy of notiList; the client and name passed in are not kept.
         */
        UpdateLabelsTask(NotificationServiceClient hostManager, String packageName, ArrayList<NotificationApp> notiList) {
            this.list = copyList(notiList);
        }

        /**
         * Copies into a new list so later changes to the caller's list do not reach the view. A
         * null input yields an empty list, never null.
         */
        private ArrayList<NotificationApp> copyList(ArrayList<NotificationApp> notiList) {
            ArrayList<NotificationApp> list = new ArrayList<>();
            if (notiList != null) {
                list.addAll(notiList);
            }
            return list;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Log.i(TAG, "[loc] AsyncTask Begins................");
            return true;
        }

        /**
         * Runs on the main thread after the background step; the view receives the copy, which is
         * empty when the caller passed null.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            Log.i(TAG, "[loc] onPostExecute()");
            if (this.list == null) {
                Log.i(TAG, "onPostExecute : adapterList is null.");
            } else {
                NotificationListPresenter.this.host.showApps(this.list);
            }
        }
    }
}
