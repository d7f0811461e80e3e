/*
 * Binds to a host manager service in the caller's own package and forwards calls to its binder
 * proxy, kept in hostManager, where null means not connected. init3 starts the bind.
 * onServiceConnected stores the proxy, registers the subclass's listener and, two seconds later,
 * notifies the listener fields and then the Card set on a staggered schedule. disconnect cancels
 * pending notifications, unbinds, unregisters and clears the proxy. Forwarding methods return a
 * fallback value (false, -1, -2, -3 or null) instead of throwing when the proxy is missing or a
 * remote call fails.
 */
package gear.hostmanager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;
import android.os.IBinder;
import android.os.RemoteException;

import com.samsung.android.modenplugin.HostManagerApplication;

import java.util.HashSet;
import java.util.Set;

import app.backup.Logger;
import app.battery.Card;
import app.legal.LegalNotice;
import app.resources5.HostManagerInterface;
import hostmanager.HostManagerInterface2;
import hostmanager.HostManagerListener2;

public abstract class BaseHostManagerInterface {

	protected static final String logTag;

	/**
	 * Set in onServiceConnected and cleared by disconnect and onServiceDisconnected; each
	 * forwarding method null-checks it before any remote call.
	 */
	protected HostManagerInterface2 hostManager;
	protected String packageName;
	/**
	 * Captured by init3 so that unbinding uses the same context that bound; getDeviceTypeInt4 also
	 * uses it for its model lookup.
	 */
	protected Context appContext;
	private final Handler callbackHandler = new Handler(Looper.getMainLooper());

	/**
	 * Stays -1 until manageConnectionInfo2 gets a 0 result; it is static, so all instances share
	 * it.
	 */
	protected static int connectionType;

	static {
		logTag = "a";
		connectionType = -1;
	}

	public boolean connected = false;

	/**
	 * Each slot holds at most one callback, and assigning a new one replaces the old. The posted
	 * runnables read the field when they run, so a listener set after connection but before its
	 * delay ends is still called.
	 */
	public StartConnectedListener startListener = null;
	public BackgroundConnectedListener backgroundListener = null;
	public ReadyConnectedListener readyListener = null;
	public StatusConnectedListener statusListener = null;
	public PackageConnectedListener packageListener = null;
	public DelayedConnectedListener delayedListener = null;

	/**
	 * Because this is a HashSet, an equal Card is stored only once and the order of notification
	 * is unspecified.
	 */
	private final Set<Card> listeners = new HashSet<Card>();

	public BaseHostManagerInterface() {
		Logger.debug(logTag, "iu::BaseHostManagerInterface() created");
	}

	protected static volatile BaseHostManagerInterface instance = null;

	public static BaseHostManagerInterface getInstance() {
		return instance;
	}

	/**
	 * Runs 2000 ms after onServiceConnected, so the delays add up. For example, the delayed
	 * listener fires about 2500 ms after connection and the Card set about 3000 ms after it.
	 */
	private void startCallingListeners() {
		Logger.debug(logTag, "inside startCallingListener()");

		// Notifies the connection listeners one after another with increasing delays.

		if (startListener != null) {
			startListener.onConnected();
		}

		if (packageListener != null) {
			packageListener.onConnected();
		}

		// callbackHandler uses the main Looper, where onServiceConnected also runs, so the work
		// lands on the main thread. disconnect cancels what has not run yet.
		callbackHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (backgroundListener != null) {
					backgroundListener.onConnected();
				}
			}
		}, 80);

		callbackHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (readyListener != null) {
					readyListener.onConnected();
				}
			}
		}, 240);

		callbackHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (statusListener != null) {
					statusListener.onConnected();
				}
			}
		}, 320);

		callbackHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (delayedListener != null) {
					delayedListener.onConnected();
				}
			}
		}, 500);

		callbackHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (listeners != null) {
					for (Card card : listeners) {
						card.onBackendConnected();
					}
				} else {
					Logger.debug(logTag, "mListener is null inside onServiceConnected");
				}
			}
		}, 1000);
	}

	public interface StartConnectedListener {
		public void onConnected();
	}

	public interface BackgroundConnectedListener {
		public void onConnected();
	}

	public interface ReadyConnectedListener {
		public void onConnected();
	}

	public interface StatusConnectedListener {
		public void onConnected();
	}

	public interface PackageConnectedListener {
		public void onConnected();
	}

	public interface DelayedConnectedListener {
		public void onConnected();
	}

	/**
	 * Returning null skips registration and makes unregisterListener2 do nothing. It is called
	 * several times per register or unregister, so it should return the same object each time.
	 */
	protected abstract HostManagerListener2 getHMListener();

	/**
	 * A non-null value makes the package name the registration key; null makes the key the
	 * listener's hash code. Registering and unregistering each ask again, so the value must not
	 * change between them for the keys to match.
	 */
	protected abstract String getPackageName2();

	/**
	 * Binds only when given a context and not yet connected; otherwise it only logs. The proxy
	 * arrives later through serviceConnection, so hostManager is still null when this returns.
	 */
	public synchronized void init3(Context context) {
		Logger.debug(logTag, "iu::init()::mIUHostManager = " + hostManager + "context : " + context);
		packageName = "com.samsung.android.modenplugin";
		if (context != null && hostManager == null) {
			appContext = context.getApplicationContext();
			Intent sIntent = new Intent("com.samsung.android.hostmanager.service.IUHostManager");
			// Restricts the action to the calling app's own package; BIND_AUTO_CREATE starts the
			// service if it is not running.
			sIntent.setPackage(context.getPackageName());
			appContext.bindService(sIntent, serviceConnection, Context.BIND_AUTO_CREATE);
		} else {
			Logger.error(logTag, "init()::context is null");
		}
	}

	/**
	 * unbindService throws IllegalArgumentException for a connection that is not registered, such
	 * as on a second disconnect; that exception is caught here.
	 */
	private void unbindHostService(Context context) {
		try {
			(appContext != null ? appContext : context).unbindService(serviceConnection);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	public boolean isConnected3() {
		return hostManager != null;
	}

	/**
	 * Pending callbacks are removed first so that no listener fires afterwards.
	 * unregisterListener2 must run before hostManager is cleared, because it calls the service
	 * only while the proxy is non-null.
	 */
	public void disconnect(Context context) {
		callbackHandler.removeCallbacksAndMessages(null);
		unbindHostService(context);
		unregisterListener2();
		hostManager = null;
	}

	private final ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName cname, IBinder service) {

			Logger.info(logTag, "IU::onServiceConnected()");

			hostManager = HostManagerInterface2.Stub.asInterface(service);

			if(getHMListener() != null){
				Logger.info(logTag, "IU::onServiceConnected() getHMListener = " +  getHMListener());
				if (getPackageName2() != null) {
					Logger.info(logTag, "IU::onServiceConnected() getPackageName = " + getPackageName2());
					// The key chosen here must match the one unregisterListener2 later recomputes.
					registerListenerByPackageName2(getPackageName2(), getHMListener());
				}else{
					registerListener2(getHMListener());
				}
			}

			long delayTime = 2000;
			callbackHandler.postDelayed(new Runnable(){
				@Override
				public void run() {
					startCallingListeners();
				}

			}, delayTime);

		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Logger.info(logTag, "IU::onServiceDisconnected()");

			unregisterListener2();
			hostManager = null;

		}
	};

	/**
	 * Keys the registration by the listener's hash code as a string. It returns false when not
	 * connected or when the call fails, and a null listener throws at hashCode.
	 */
	public boolean registerListener2(HostManagerListener2 listener) {
		boolean result = false;
		try {
			Logger.info(logTag, "IU::registerListener() listener = " + listener);
			Logger.info(logTag, "IU::registerListener() listener.hashcode = " + String.valueOf(listener.hashCode()));
			if (hostManager != null)
				result = hostManager.registerListener(String.valueOf(listener.hashCode()),
						listener);
		} catch (RemoteException e) {
			Logger.info(logTag,"IU::onServiceConnected() Exception!!");
			e.printStackTrace();
		}
		return result;
	}

	public boolean registerListenerByPackageName2(String packageName2,
			HostManagerListener2 listener) {
		boolean result = false;
		try {
			Logger.info(logTag,"IU::registerListenerByPackageName() listener = " + listener);
			Logger.info(logTag,"IU::registerListenerByPackageName() PacageName = "+ packageName2);

			if (hostManager != null)
				result = hostManager.registerListener(packageName2, listener);

		} catch (RemoteException e) {
			Logger.info(logTag,"IU::onServiceConnected() Exception!!");
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Recomputes the key the way onServiceConnected did: the package name if the subclass gives
	 * one, else the listener's hash code.
	 */
	public void unregisterListener2() {
		if(getHMListener() == null){
			Logger.debug(logTag,"there is no listener to unregister");
			return;
		}
		Logger.debug(logTag,"Listener::IU::HostManagerInterface.java::unregisterListener() mIHMListener.hashCode = " + getHMListener().hashCode());
		try {
			if (hostManager != null) {
				if (getPackageName2() != null) {
					Logger.debug(logTag,"Listener::IU::HostManagerInterface.java::unregisterListener() getPackageName() = " + getPackageName2());
					hostManager.unregisterListener(getPackageName2());
				} else {
					hostManager.unregisterListener(String.valueOf(getHMListener().hashCode()));
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void startCallService2(String phoneNum) {
		try {
			if (hostManager != null) {
				hostManager.writeLog(logTag, "startCallService():: called");
				hostManager.startCallService(phoneNum);
			} else {
				Logger.info(logTag, "HostManager is null");
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns -2 for a null or empty peerId and -3 when not connected, after starting a bind so
	 * that a later call can succeed. It returns -1 on RemoteException and otherwise the service's
	 * result. A result of 0 stores type; for example, a successful call with type 2 leaves
	 * connectionType at 2.
	 */
	public int manageConnectionInfo2(String peerId, int type) {
		try {
			Logger.debug(logTag, "manageConnectionInfo()::deviceID = " + peerId);
			// The remote log is written before peerId is checked, so rejected ids are logged too.
			if (hostManager != null)
				hostManager.writeLog(logTag, "manageConnectionInfo()::deviceID = "
					+ peerId + ", connType = " + type);
			if (peerId == null || peerId.equals("")) {
				return -2;
			}
			if (hostManager != null) {
				Logger.debug(logTag, "mIUHostManager = " + hostManager);
				if (hostManager == null) {
					init3(HostManagerApplication.getAppContext());
					return -3;
				}

				int ret = hostManager.manageConnectionInfo(peerId, type);

				if (ret == 0) {
					connectionType = type;
				}
				return ret;
			} else {
				// init3 only starts an asynchronous bind, so this call still returns -3.
				init3(HostManagerApplication.getAppContext());
				return -3;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			return -1;
		}
	}

	public void setHostOption(String peerId, boolean isYelloTape) {
		if (hostManager != null) {
			try {
				hostManager.setHostOption(peerId, isYelloTape);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * -1 covers both the not-connected case and a failed remote call.
	 */
	public int turnOffACMode2(String peerId, boolean ischeck) {
		int retValue = -1;
		try {
			if (hostManager != null) {
				hostManager.writeLog(logTag, "turnOffACMode()::deviceID = " + peerId
						+ ", value = " + ischeck);
				retValue = hostManager.turnOffACMode(peerId,
						ischeck);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return retValue;
	}

	public int getConnectedType2(String remoteDeviceAddress) {
		Logger.debug(logTag, "getConnectedType() BTAddress = " + remoteDeviceAddress);
		try {
			if (hostManager != null) {
				return hostManager.getConnectedType(remoteDeviceAddress);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}

	public String getDeviceType2(String remoteDeviceAddress) {

		Logger.debug(logTag, "getDeviceType() BTAddress = " + remoteDeviceAddress);

		try {
			if (hostManager != null) {
				return hostManager.getDeviceType(remoteDeviceAddress);
			}
			else {
				Logger.error(logTag, "getDeviceType() - mIUHostManager==null");
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * When not connected, it falls back to a model-number lookup. A model equal to one of the two
	 * listed strings returns its numeric suffix; for example, the one ending in 375 gives 375. Any
	 * other model, a null model or a RemoteException gives -1.
	 */
	public int getDeviceTypeInt4(String remoteDeviceAddress) {
		Logger.debug(logTag, "getDeviceTypeInt() - deviceId = " + remoteDeviceAddress);

		try {
			if (hostManager != null) {
				return hostManager.getDeviceTypeInt(remoteDeviceAddress);
			} else {
				Logger.error(logTag, "getDeviceTypeInt() - mIUHostManager==null");
				String sModelNumber = LegalNotice.getModelNumber(appContext, remoteDeviceAddress);
				Logger.debug(logTag, "From SetupWizardUtils - modelNumber: " + sModelNumber);
				if (sModelNumber != null) {
					if (sModelNumber.equals("SM-R375"))
						return 375;
					else if (sModelNumber.equals("SM-R370"))
						return 370;
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return -1;
	}

	/**
	 * A null listener is ignored. Each Card added here gets onBackendConnected about 3000 ms after
	 * every later connection, until it is removed.
	 */
	public void setListenerForBackendConnection(Card listener) {
		HostManagerInterface.getInstance3().writeLog(logTag, "setListenerForBackendConnection [" + listener + "]");
		if (listener != null)
			listeners.add(listener);
		else {
			Logger.debug(logTag, "listener is null!!");
		}
		Logger.debug(logTag, "subscribe, size [" + listeners.size() + "]");
	}

	/**
	 * A Card removed before the 1000 ms step runs is skipped by that step.
	 */
	public void removeListenerForBackendConnection(Card listener) {
		HostManagerInterface.getInstance3().writeLog(logTag, "removeListenerForBackendConnection [" + listener + "]");
		if (listener != null)
			listeners.remove(listener);
		else {
			Logger.debug(logTag, "listener is null!!");
		}
		Logger.debug(logTag, "unsubscribe, size [" + listeners.size() + "]");
	}
}
