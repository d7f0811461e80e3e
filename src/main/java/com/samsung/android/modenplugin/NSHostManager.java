/*
 * Keeps one process-wide link to a host-manager service in the caller's own package and forwards
 * settings and queries to it by device id. `init` starts and binds the service, and the connection
 * callback stores the AIDL interface and notifies the single registered listener. Each wrapper
 * fetches the interface through `getNSHostManagerInterface`, which re-runs `init` with the stored
 * context when the interface is null. Binding completes later, so until then calls find no
 * interface. Void and object wrappers then do nothing or return null, and boolean queries return
 * false.
 */
package com.samsung.android.modenplugin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.samsung.android.hostmanager.aidl.DeviceInfo;
import hostmanager.HostManagerInterface3;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.hostmanager.service.ServiceHelper;
import com.samsung.android.modenplugin.util.Log;

import java.util.List;

public class NSHostManager {

	/**
	 * Created eagerly when the class loads; the private constructor makes `getInstance` the only
	 * way to reach it.
	 */
	private static final NSHostManager mNSHostManager = new NSHostManager();
	/**
	 * Holds at most one listener, so a second registration replaces the first rather than adding
	 * to it.
	 */
	private NSHostManagerServiceConnectionListener  mServiceConnectionListener = null;

	protected static final String TAG = "NSHostManager-UI";

	public static NSHostManager getInstance() {
		return mNSHostManager;
	}

    /**
     * Null until `onServiceConnected` runs and again after `onServiceDisconnected`; every wrapper
     * depends on it being set.
     */
    private HostManagerInterface3 mNSHostManagerInterface;

    /**
     * Remembers the context from the last `init` so a null interface can trigger a new start and
     * bind without the caller passing a context again.
     */
    private Context mContext;


	/**
	 * When the interface is null and `init` has run before, this starts and binds again, but the
	 * result only arrives later through `mHMServiceConn`, so the current call still gets null.
	 * Before any `init`, `mContext` is null and nothing is bound.
	 */
	private HostManagerInterface3 getNSHostManagerInterface() {
        if(mNSHostManagerInterface == null && mContext != null){
            init(mContext);
        }
		return mNSHostManagerInterface;
	}

	public void registerServiceConnectionListener(NSHostManagerServiceConnectionListener listener) {
		this.mServiceConnectionListener = listener;
	}

	public void unregisterServiceConnectionListener() {
		this.mServiceConnectionListener = null;
	}

    private NSHostManager() {

    }

    /**
     * One connection object is reused by every `init` call, so repeated binds from
     * `getNSHostManagerInterface` all report through these same two callbacks.
     */
    private ServiceConnection mHMServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i(TAG, "IC::onServiceDisconnected()");
            // The listener is told before the field is cleared, so `isInterfaceAvailable` still
            // returns true inside its `onServiceDisconnected`.
            if(mServiceConnectionListener != null)mServiceConnectionListener.onServiceDisconnected();
            mNSHostManagerInterface = null;
        }
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i(TAG, "IC::onServiceConnected()");
            // The interface is stored before the listener is notified, so calls made inside
            // onServiceConnected reach the service.
            mNSHostManagerInterface = HostManagerInterface3.Stub.asInterface(service);
            if (mServiceConnectionListener != null) mServiceConnectionListener.onServiceConnected();
        }
    };

    /**
     * Call this to start and bind the service within the context's package.
     * ServiceConnectionListener will notify when the service is connected or disconnected
     * @param context context used to start and bind the service
     */

    public void init(Context context) {
        Log.i(TAG, "init()");
        mContext = context;
        // `setPackage` limits both intents to the caller's own package, so the action resolves
        // only to a service declared in that package.
        Intent serviceIntent = new Intent("com.samsung.android.hostmanager.service.NSHostManager");
        serviceIntent.setPackage(context.getPackageName());
        ServiceHelper.startService(context, serviceIntent);

        Intent bindIntent = new Intent("com.samsung.android.hostmanager.service.NSHostManager");
        bindIntent.setPackage(context.getPackageName());
        // With `BIND_AUTO_CREATE` the system creates the service if needed; the interface arrives
        // asynchronously in `onServiceConnected`, and the boolean result of `bindService` is
        // ignored.
        context.bindService(bindIntent, mHMServiceConn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Unlike the other wrappers, this one checks the interface for null instead of relying on the
     * `NullPointerException` catch. It returns null when the service is not bound or the remote
     * call fails.
     */
    public DeviceInfo getWearableStatus(String device_id) {
        DeviceInfo deviceInfo = null;
        try {
        	HostManagerInterface3 aidlInterface = getNSHostManagerInterface();
			if (aidlInterface != null) {
				deviceInfo = aidlInterface.getWearableStatus(device_id);
			}
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            Log.w(TAG, "getWearableStatus: " + e.getMessage());
        }
        return deviceInfo;
    }

	public void prepareAppList(String device_id, boolean isOOBE) {
        try {
            // When the service is not bound, the dereference throws `NullPointerException`, which
            // is caught and logged, so the request is dropped without any retry.
            getNSHostManagerInterface().prepareAppList(device_id, isOOBE);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            Log.w(TAG, "prepareAppList : " + e.getMessage());
        }
    }

	public void updateAppListAll(String deviceId) {
        try {
            getNSHostManagerInterface().updateAppListAll(deviceId);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            Log.w(TAG, "updateAppListAll : " + e.getMessage());
        }
    }

	public void updateAppList(String deviceId, int appId, boolean mark, int asynType) {
        try {
            getNSHostManagerInterface().updateAppList(deviceId, appId, mark, asynType);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            Log.w(TAG, "updateAppList : " + e.getMessage());
        }
    }

	public void setNotificationScreenOnoff(String deviceId, boolean value) {
        try {
            getNSHostManagerInterface().setNotificationScreenOnOff(deviceId, value);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            Log.w(TAG, "setNotificationScreenOnoff : " + e.getMessage());
        }
    }
	
	public void triggerHiddenMenuEvent(int type) {
        try {
            getNSHostManagerInterface().triggerHiddenMenuEvent(type);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            Log.w(TAG, "triggerHiddenMenuEvent : " + e.getMessage());
        }
    }

	public void setDetailByGesture(String deviceId, boolean value) {
        try {
            getNSHostManagerInterface().setDetailByGesture(deviceId, value);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            Log.w(TAG, "setDetailByGesture : " + e.getMessage());
        }
    }
	
	public void getSilentPhoneAlert(String deviceId) {
        try {
            getNSHostManagerInterface().getSilentPhoneAlert(deviceId);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            Log.w(TAG, "getSilentPhoneAlert : " + e.getMessage());
        }
    }

	public void setNotiIndication(String deviceId, boolean value) {
        try {
            getNSHostManagerInterface().setNotiIndication(deviceId, value);
        } catch (RemoteException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			Log.w(TAG, "setNotiIndication : " + e.getMessage());
		}
    }
	
	public void setNotificationMarkAll(String deviceId, boolean value) {
        try {
            getNSHostManagerInterface().setNotificationMarkAll(deviceId, value);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            Log.w(TAG, "setNotificationMarkAll : " + e.getMessage());
        }
    }

	/**
	 * Returns null both when the service is not bound and when the remote call throws
	 * `RemoteException`.
	 */
	public NotificationSettings getNotificationSettings(String deviceId) {
        NotificationSettings notiSettings = null;
        try {
        	notiSettings =  getNSHostManagerInterface().getNotificationSettings(deviceId);
		} catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            Log.w(TAG, "NotificationSettings : " + e.getMessage());
        }
        return notiSettings;
    }

	public void setNotificationOnOff(String deviceId, boolean bOnOff) {
        try {
            getNSHostManagerInterface().setNotificationOnOff(deviceId, bOnOff);
        } catch (RemoteException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			Log.w(TAG, "setNotificationOnOff : " + e.getMessage());
		}
	}

	public void setShowWhileWearingGear(String deviceId, boolean value) {
        try {
            getNSHostManagerInterface().setShowWhileWearingGear(deviceId, value);
        } catch (RemoteException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			Log.w(TAG, "setShowWhileWearingGear : " + e.getMessage());
		}
    }

	public void setShowWhileUsingPhone(String deviceId, boolean value) {
        try {
            getNSHostManagerInterface().setShowWhileUsingPhone(deviceId, value);
        } catch (RemoteException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			Log.w(TAG, "setShowWhileUsingPhone : " + e.getMessage());
		}
    }

	public void setSilentPhoneAlert(String deviceId, boolean value) {
        try {
            getNSHostManagerInterface().setSilentPhoneAlert(deviceId, value);
        } catch (RemoteException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			Log.w(TAG, "setSilentPhoneAlert : " + e.getMessage());
		}
    }

	/**
	 * Yields null when unbound or on remote failure, so callers must null-check before iterating.
	 */
	public List<NotificationApp> getNotificationList(String deviceId, int asynType , boolean isPrepared) {
        List<NotificationApp> appList = null;
        try {
        	appList = getNSHostManagerInterface().getNotificationList(deviceId, asynType, isPrepared);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			Log.w(TAG, "getNotificationList : " + e.getMessage());
		}
		return appList;
    }

	/**
	 * Returns false for a null or empty id, an unbound service or any exception, so false cannot
	 * be told apart from the list not being created.
	 */
	public boolean isListCreated(String deviceId) {
		Log.d(TAG, "isListCreated(deviceId: " + deviceId + ")");
        boolean isReady = false;
		try {
			if (deviceId != null && !deviceId.isEmpty()) {
				isReady = getNSHostManagerInterface().isListCreated(deviceId);
			} else {
				Log.e(TAG, "isListCreated() - device id NULL");
			}
        } catch (Exception e) {
            Log.w(TAG, "isListCreated : " + e.getMessage());
        }
		return isReady;
	}

	/**
	 * Same guard as `isListCreated`: an empty id or any failure, including a missing interface,
	 * yields false.
	 */
	public boolean isSupportNotficationIndicator(String deviceId) {
		boolean ret = false;
		try {
			if (deviceId != null && !deviceId.isEmpty()) {
				ret = getNSHostManagerInterface().isSupportNotficationIndicator(deviceId);
			}
		} catch (Exception e) {
			Log.e(TAG, "error in isSupportNotficationIndicator()", e);
		}
		return ret;
	}


	public boolean isSupportAutoShowDeatails(String deviceId) {
		boolean ret = false;
		try {
			if (deviceId != null && !deviceId.isEmpty()) {
				ret = getNSHostManagerInterface().isSupportAutoShowDetails(deviceId);
			}
		} catch (Exception e) {
			Log.e(TAG, "error in isSupportAutoShowDeatails()", e);
		}
		return ret;
	}

	public boolean isSupportedShowWhileWearBand(String deviceId) {
		boolean ret = false;
		try {
			if (deviceId != null && !deviceId.isEmpty()) {
				ret = getNSHostManagerInterface().isSupportedShowWhileWearBand(deviceId);
			}
		} catch (Exception e) {
			Log.e(TAG, "error in isSupportedShowWhileWearBand()", e);
		}
		return ret;
	}

    /**
     * Reads the field directly, so unlike the wrappers it never triggers a new `init`.
     */
    public boolean isInterfaceAvailable() {
        return mNSHostManagerInterface != null;
    }

	public boolean isCapabilityPresent(String deviceId) {
		boolean ret = false;
		try {
			if (deviceId != null && !deviceId.isEmpty()) {
				ret = getNSHostManagerInterface().isCapabilityPresent(deviceId);
			}
		} catch (Exception e) {
			Log.e(TAG, "error in isCapabilityPresent()", e);
		}
		return ret;
	}

	public boolean isBandConnected(String deviceId) {
		boolean ret = false;
		try {
			if (deviceId != null && !deviceId.isEmpty()) {
				ret = getNSHostManagerInterface().isBandConnected(deviceId);
			}
		} catch (Exception e) {
			Log.e(TAG, "error in isBandConnected()", e);
		}
		return ret;
	}

	/**
	 * Implemented by callers and driven only from `mHMServiceConn`; Android delivers
	 * `ServiceConnection` callbacks on the main thread.
	 */
	public interface NSHostManagerServiceConnectionListener {

		public void onServiceConnected();

		public void onServiceDisconnected();

	}
}
