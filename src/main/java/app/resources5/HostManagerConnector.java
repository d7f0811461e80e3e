/*
 * Keeps one process-wide binding to the ICHostManager service in this app's own package and offers
 * a notification-settings query over it. init() stores the Context, starts the service and binds
 * to it. The binder arrives later, in onServiceConnected, so a call made before that finds no
 * service. getService() runs init() again whenever the binder is missing and a Context has been
 * stored.
 */
package app.resources5;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import app.backup.Logger;
import app.notification5.ForegroundServiceHelper;
import com.samsung.android.hostmanager.aidl.NotificationSettings;
import hostmanager.ICHostManagerInterface;

public class HostManagerConnector {
    private static final HostManagerConnector INSTANCE = new HostManagerConnector();
    protected static final String TAG = HostManagerConnector.class.getSimpleName();
    public Context context;
    private ICHostManagerInterface service;
    private ServiceConnection connection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder binder) {
            Logger.info(HostManagerConnector.TAG, "IC::onServiceConnected()");
            HostManagerConnector.this.service = ICHostManagerInterface.Stub.asInterface(binder);
        }

        public void onServiceDisconnected(ComponentName name) {
            Logger.info(HostManagerConnector.TAG, "IC::onServiceDisconnected()");
            HostManagerConnector.this.service = null;
        }
    };

    /**
     * Binding completes asynchronously, so the init() call here only starts a new bind. This call
     * still returns null until onServiceConnected runs.
     */
    private ICHostManagerInterface getService() {
        if (this.service == null && this.context != null) {
            init(this.context);
        }
        return this.service;
    }

    private HostManagerConnector() {
    }

    public static HostManagerConnector getInstance() {
        return INSTANCE;
    }

    public NotificationSettings getNotificationSettings(String deviceId) {
        NotificationSettings settings = null;
        try {
            // With no service, getService() returns null and the NullPointerException is caught.
            // The method then returns null, as it does for a RemoteException.
            return getService().getNotificationSettings(deviceId);
        } catch (NullPointerException e) {
            e.printStackTrace();
            return settings;
        } catch (RemoteException e2) {
            e2.printStackTrace();
            return settings;
        }
    }

    public void init(Context context) {
        Logger.info(TAG, "init()");
        this.context = context;
        // Two Intents with the same action and package are built, one to start the service
        // explicitly and one to bind to it.
        Intent startIntent = new Intent("com.samsung.android.hostmanager.service.ICHostManager");
        String packageName = context.getPackageName();
        startIntent.setPackage(packageName);
        ForegroundServiceHelper.startServiceSafely(context, startIntent);
        Intent bindIntent = new Intent("com.samsung.android.hostmanager.service.ICHostManager");
        bindIntent.setPackage(packageName);
        context.bindService(bindIntent, this.connection, 1);
    }
}
