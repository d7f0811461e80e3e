package com.samsung.android.modenplugin.activity.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.modenplugin.NSHostManager;
import com.samsung.android.modenplugin.util.HostManagerUtils;

import java.util.ArrayList;

/**
 * Notification Manage Presenter Interface implementation
 */
public class NotificationManagePresenter implements INotificationManageSettings.Presenter {

    private static final String TAG = NotificationManagePresenter.class.getSimpleName();
    private INotificationManageSettings.View mView;
    private Context mContext;

    /**
     * Registers this presenter with the view before the context is stored, so the view must be
     * non-null here.
     */
    NotificationManagePresenter (INotificationManageSettings.View view, Context context) {
        mView = view;
        mView.setPresenter(this);
        mContext = context;
    }


    @Override
    public void prepare () {
        registerUpdateReceiver();
        IntentFilter sapFilter = new IntentFilter();
        sapFilter.addAction("com.samsung.android.app.watchmanager.widget.SAPDISCONNECT");
    }

    @Override
    public void onDestroy () {
        try{
            if(mListUpdateReceiver != null) {
                mContext.unregisterReceiver(mListUpdateReceiver);
            }
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "Receiver not unregistered");
            Log.w(TAG,"error in onDestroy()", e);
        }
    }

    /**
     * Handles only the two actions added in registerUpdateReceiver(); a null action is logged and
     * ignored.
     */
    private BroadcastReceiver mListUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive (final Context context, final Intent intent) {
            final String action = intent.getAction();
            if (action == null) {
                Log.e(TAG, "Action is null");
                return;
            }
            switch (action) {
                // list update by Gear App installation
                case "android.intent.hostmanager.action.NOTIFICATION_LIST_UPDATE":
                    Log.d(TAG, "mListUpdateReceiver ACTION_NOTIFICATION_LIST_UPDATE");
                    notificationListUpdate(intent);
                    break;

                // list update by Locale change
                case "android.intent.watchmanager.gearnotification_locale_update_finished":
                    Log.d(TAG, "mListUpdateReceiver ACTION_NOTIFICATION_LIST_UPDATE");
                    notificationLocaleUpdate();
                    break;
                default:
                    break;
            }
        }
    };

    private void registerUpdateReceiver () {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.hostmanager.action.NOTIFICATION_LIST_UPDATE");
        filter.addAction("android.intent.watchmanager.gearnotification_locale_update_finished");
        mView.getViewContext().registerReceiver(mListUpdateReceiver, filter);
    }

    /**
     * With extras, a non-null "package" means a single app was added and takes precedence over
     * "APPID"/"ISMARKED", which default to -1 and false when absent. With no extras at all, the
     * retrieve handler gets a message with what 0 and arg1 104.
     */
    private void notificationListUpdate (Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            int appId = bundle.getInt("APPID", -1);
            boolean isMarked = bundle.getBoolean("ISMARKED", false);

            final String packageName = bundle.getString("package");
            final String iconImage = bundle.getString("iconImage");
            if (packageName != null) {
                Log.d(TAG, "Gear App added - " + packageName + " with " + iconImage);
                mView.updateGearApp(packageName, true);
            } else {
                Log.d(TAG, "List update - appId : " + appId + " / isMarked : " + isMarked);
                mView.updateNotiAppById(appId, isMarked);
            }
        } else {
            final Message msg = Message.obtain(mView.getRetriveHandler(), 0);
            msg.arg1 = 104;
            mView.getRetriveHandler().sendMessage(msg);
        }
    }

    /**
     * The locale task runs before the list view is made visible again.
     */
    private void notificationLocaleUpdate () {
        mView.localeUpdateTask();
        Log.d(TAG, "Locale update finish");
        mView.setNotiListViewVisible();
    }

    @Override
    public void start () {

    }

    /**
     * Waits for the task's result, which doInBackground always gives as true. Any exception from
     * waiting, such as interruption or cancellation, is logged and yields false.
     */
    @Override
    public boolean updateAppsListWithLabel (NSHostManager nSHostMgr,
                                            final String deviceID,
                                            final ArrayList<NotificationApp> notiAppList) {
        boolean result = false;
        try {
            result = new LocaleUpdateTask(nSHostMgr, deviceID, notiAppList).execute().get();
        } catch (Exception e) {
            Log.w(TAG, "error in updateAppsListWithLabel()", e);
        }
        return result;
    }

    @Override
    public void loadInstalledAppTask (NSHostManager nSHostMgr, final String deviceID) {
        new LoadingInstalledAppsTask(nSHostMgr, deviceID).execute();
    }

    /**
     * Returns null while the list for this device is not created yet; a loading task then runs and
     * later sends a refresh message (what 1) to the view's retrieve handler.
     */
    @Override
    public ArrayList<NotificationApp> prepareAppList (final NSHostManager iNSHostMgr,
                                                         String deviceID) {
        final ArrayList<NotificationApp> notiAppList;
        if (iNSHostMgr == null || !iNSHostMgr.isListCreated(deviceID)) {
            new LoadingInstalledAppsTask(iNSHostMgr, deviceID).execute();
            notiAppList = null;
        } else {
            Log.d(TAG, "iNSHostManager List created true");
            mView.setNotiListViewVisible();
            String mDeviceID;
            mDeviceID = HostManagerUtils.getCurrentDeviceID(mContext);
            HostManagerUtils.getConnectedType(mDeviceID);

            // The device's app list is prepared before it is read back from the manager.
            iNSHostMgr.prepareAppList (deviceID, false);
            // get list
            notiAppList = (ArrayList<NotificationApp>) iNSHostMgr.getNotificationList(deviceID, 3,true);
        }
        return notiAppList;
    }

    /**
     * Shows the retrieve dialog while polling the manager every 500 ms for the device's list.
     */
    private class LoadingInstalledAppsTask extends AsyncTask<Void, Void, Boolean> {
        private String deviceId;
        private NSHostManager nSHostManagerInterface;
        LoadingInstalledAppsTask (NSHostManager nSHostManagerInterface, final String deviceID) {
            this.nSHostManagerInterface = nSHostManagerInterface;
            this.deviceId = deviceID;
        }

        @Override
        protected void onPreExecute(){
            mView.showRetrieveDialog();
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params){
            Log.d(TAG, "[prog] doInBackground start.....");
            // Names the worker thread so it can be identified in thread dumps and logs.
            Thread.currentThread().setName("AST:RetrievingTask");
            // The loop ends when the list is created (true), or after one wait when there is no
            // manager to poll or the sleep is interrupted (false).
            while(true){
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    Log.w(TAG,"error in doInBackground()", e);
                    return false;
                }

                if (nSHostManagerInterface == null) {
                    return false;
                }
                if(nSHostManagerInterface.isListCreated(deviceId)){
                    return true;
                }
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The dialog is dismissed whatever the result. The refresh message is sent only when
            // the view still has a handler.
            mView.cancelRetrieveDialog();
            if (mView.getRetriveHandler()!= null){
                Log.d(TAG, "[prog] send MSG_LIST_REFRESH");
                Message msg = Message.obtain(mView.getRetriveHandler(), 1);
                mView.getRetriveHandler().sendMessage(msg);
            }
        }
    }

    /**
     * Hands a copy of the given list to the view's adapter on the main thread; the manager and
     * device ID passed in are not kept.
     */
    private class LocaleUpdateTask extends  AsyncTask <Void, Void, Boolean>{

        private ArrayList<NotificationApp> adapterList;

        LocaleUpdateTask (NSHostManager nSHostMgr, final String deviceID, final ArrayList<NotificationApp> notiAppList) {
            // Copied on the calling thread at construction, so later changes to the caller's list
            // do not reach the adapter.
            adapterList = copyList(notiAppList);
        }
        @Override
        protected Boolean doInBackground(Void... params){
            Log.d(TAG, "[loc] AsyncTask Begins................");
            return true;
        }

        @Override
        protected void onPostExecute(Boolean ret) {
            Log.d(TAG, "[loc] onPostExecute()");

            if (adapterList == null) {
                Log.d(TAG, "onPostExecute : adapterList is null.");
                return;
            }

            mView.updateAdapterList(adapterList);
        }

        /**
         * Shallow copy: the NotificationApp objects are shared. A null list gives an empty copy,
         * never null.
         */
        private ArrayList<NotificationApp> copyList(final ArrayList<NotificationApp> notiAppList) {
            ArrayList<NotificationApp> duplicatedAppList = new ArrayList<>();
            if(notiAppList != null)
                duplicatedAppList.addAll(notiAppList);

            return  duplicatedAppList;
        }
    }
}
