package app.healthconnect;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

/**
 * Binds the health app's service and hands out its {@link IService}.
 */
public class ServiceConnector {
    private static final String TAG = "[CynoZa]";
    private static final String HEALTH_PACKAGE = "com.sec.android.app.shealth";

    /** Told when the bind is made and when the service goes away. */
    public interface ConnectionCallback {
        void onConnected();

        void onDisConnected();
    }

    private volatile IService service;
    private Context boundContext;
    private ServiceConnection connection;

    /**
     * Starts binding the service of the health app; a bind still held from an earlier call is
     * released first. Returns true when the bind was started.
     */
    public synchronized boolean connect(Context context, final ConnectionCallback callback) {
        if (context == null) {
            return false;
        }
        release();
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ServiceConnection newConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = IService.Stub.asInterface(binder);
                if (callback != null) {
                    callback.onConnected();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
                if (callback != null) {
                    callback.onDisConnected();
                }
            }
        };
        Intent intent = new Intent(IService.class.getName());
        intent.setPackage(HEALTH_PACKAGE);
        boolean started;
        try {
            started = appContext.bindService(intent, newConnection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            Log.e(TAG, "ServiceConnector >> bind refused : " + e.toString());
            started = false;
        }
        if (started) {
            boundContext = appContext;
            connection = newConnection;
        } else {
            // A failed bindService still has to be unbound to release the connection.
            try {
                appContext.unbindService(newConnection);
            } catch (IllegalArgumentException ignored) {
                // not registered
            }
        }
        return started;
    }

    /** The service of the last bind, or null when none is connected. */
    public IService getService() {
        return service;
    }

    private void release() {
        if (connection != null && boundContext != null) {
            try {
                boundContext.unbindService(connection);
            } catch (IllegalArgumentException ignored) {
                // already unbound
            }
        }
        connection = null;
        boundContext = null;
        service = null;
    }
}
