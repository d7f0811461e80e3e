/*
 * Manages the single binding to the health service and passes its status on to registered
 * listeners. connect() checks that the health app package is installed, keeps the application
 * context and posts a request to a handler on the main looper. That handler starts the bind,
 * registers the listener and schedules a status check 3000 ms later, which may retry and arm a
 * timeout 3000 ms after that. BinderConnectionCallback stores the service and status 101 under
 * lock on success, or posts the disconnect message, which sets 103, tears down device and
 * application sessions, then notifies and clears all listeners. Status codes follow the log text:
 * 101 connected, 102 connecting, 103 disconnected.
 */
package cynoza;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import app.healthconnect.IService;
import app.healthconnect.ServiceConnector;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class HealthConnection{
	
	public enum ConnectResult {
		SUCCESS,
		NOT_INSTALLED
	}
	public static interface ConnectionListener {
		void onConnected();
		void onDisConnected();
	}
	
	/**
	 * Eager singleton whose constructor only logs, so binding starts with the first connect().
	 */
	static HealthConnection instance = new HealthConnection();

	ServiceConnector binder = new ServiceConnector();
	IService service = null;
	/**
	 * connected and connecting gate a new bind: a queued connect request starts one only when both
	 * are false.
	 */
	boolean connected = false;
	boolean connecting = false;
	/**
	 * Cleared right after the first connect broadcast, so a repeated 101 broadcast is skipped
	 * until a disconnect or a new bind attempt sets it true again.
	 */
	boolean notifyEnabled = true;
	/**
	 * Set true once a bind succeeds; while it is true, the delayed status check does nothing.
	 */
	boolean connectionRetry = false;

	protected String uuid = null;
	/**
	 * Written under lock only in BinderConnectionCallback.onConnected; the handler writes it
	 * directly on the main looper.
	 */
	int connectionStatus = 103;

	/**
	 * Keyed by listener.toString(), so registering the same object twice keeps one entry, while
	 * two objects with equal toString text overwrite each other.
	 */
	private Map<String, ConnectionListener> listeners = new ConcurrentHashMap<String, ConnectionListener>();
	final Object lock = new Object();
	/**
	 * Bound to the main looper, so messages from connect() and from the binder callback are
	 * handled there one at a time in posting order.
	 */
	Handler handler = new ConnectionHandler(HealthConnection.this, Looper.getMainLooper());

	static boolean oobeCompleted = false;
	private static boolean isValidCaller = true;
	private Context context = null;
	
	private HealthConnection() {
		Log.d("[CynoZa]",
				"CynoZaConnection >> CynoZaConnection() " +
				"\nLibrary version : 139, release data : 2018_01_29");
	}

	/**
	 * Maps 101 to onConnected and 103 to onDisConnected and ignores any other status; an exception
	 * from one listener is logged so the remaining listeners still run.
	 */
	final void notifyConnectionStatus(int status) {
		if (notifyEnabled) {
			Iterator it = listeners.entrySet().iterator();

			while(it.hasNext()) {
	            Map.Entry pairs = (Map.Entry) it.next();
	            Log.d("[CynoZa]", "CynoZaConnection >>  sendServiceConnectionStatus value=" + pairs.getValue());
				
				try {
					if (status == 101) {
						((ConnectionListener) pairs.getValue()).onConnected();
					} else if (status == 103) {
						((ConnectionListener) pairs.getValue()).onDisConnected();
					}
				} catch (Exception e) {
					Log.e("[CynoZa]",
							"CynoZaConnection >> Exception : " + e.toString());
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Existence check only: NameNotFoundException means the package is absent, and the metadata
	 * requested by GET_META_DATA is never read.
	 */
	private static boolean isShealthInstalled(Context context) {
		try {
			context.getPackageManager().getApplicationInfo("com.sec.android.app.shealth", PackageManager.GET_META_DATA);
			Log.d("[CynoZa]", "CynoZaConnection >> isShealthInstalled(), true");
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			Log.d("[CynoZa]", "CynoZaConnection >> isShealthInstalled(), false");
			return false;
		}
	}
	
	/**
	 * Returns SUCCESS as soon as the request is queued, not when the service is bound; the
	 * listener learns the real state later. Only the first context is kept, as its application
	 * context.
	 */
	public static synchronized ConnectResult connect(Context context, ConnectionListener connectionListener) {
		Message msg;

		if (context == null || connectionListener == null) {
			throw new IllegalArgumentException("parameters is null.");
		}

		if(!isShealthInstalled(context)) {
			return ConnectResult.NOT_INSTALLED;
		}
		
		if(HealthConnection.instance.context == null) {
			HealthConnection.instance.context = context.getApplicationContext();
		} else {
			Log.d("[CynoZa]", "CynoZaConnection >> already set context.");
		}
		
		msg = HealthConnection.instance.handler.obtainMessage(500, connectionListener);
		HealthConnection.instance.handler.sendMessage(msg);

		return ConnectResult.SUCCESS;
	}

	/**
	 * Holds the HealthConnection weakly and returns early if it has been collected, but most cases
	 * then work through the static instance.
	 */
	private static final class ConnectionHandler extends Handler {
		private final WeakReference<HealthConnection> connectionRef;
		private HealthConnection connection;

		ConnectionHandler(HealthConnection connection, Looper looper) {
			super(looper);
			connectionRef = new WeakReference<HealthConnection>(connection);
		}

		@Override
		public final void handleMessage(Message message) {
			super.handleMessage(message);

			connection = connectionRef.get();
			if (connection == null) {
				Log.e("[CynoZa]", "CynoZaConnection >> mConnection is null");
				return;
			}

			switch(message.what) {
			case 500:
				Message msg;
				ConnectionListener listener = (ConnectionListener) message.obj;

				Log.d("[CynoZa]", "CynoZaConnection >> connectService(), start.");

				// A second connect() during a bind only registers its listener; when the status is
				// already 101, the pending check and timeout are cancelled instead of binding
				// again.
				if ((instance.connected == false) && (instance.connecting == false)) {
					if (instance.connectionStatus == 101) {
						instance.handler.removeMessages(502);
						instance.handler.removeMessages(503);
						Log.d("[CynoZa]", "CynoZaConnection >> initialize(), connection status already connected.");
						instance.connecting = true;
					} else {
						Log.d("[CynoZa]", "CynoZaConnection >> initialize()");
						
						instance.connectionStatus = 102;
						instance.connected = false;
						instance.connecting = false;
						instance.notifyEnabled = true;

						// connecting takes the result of binder.connect, so a false result leaves
						// both flags false and the next connect() starts another bind.
						instance.connecting = instance.binder.connect(instance.context, instance.new BinderConnectionCallback(instance));
					}
					instance.connectionRetry = false;
					
					instance.handler.removeMessages(502);
					msg = instance.handler.obtainMessage(502);
					// Any earlier pending check is removed first, so a burst of connect requests
					// leaves one check 3000 ms after the last one.
					instance.handler.sendMessageDelayed(msg, 3000L);
				}
				Log.d("[CynoZa]", "CynoZaConnection >> registerServicConnectListener : " + listener.toString());
				// A listener arriving while the status is 101 gets onConnected at once; in 102 or
				// 103 it is only logged and waits for a later broadcast.
				switch(instance.connectionStatus) {
					case 101: {
						Log.d("[CynoZa]", "CynoZaConnection >> Service already connected. send onConnected()");
						try {
							listener.onConnected();
						} catch (Exception e) {
							Log.e("[CynoZa]", "CynoZaConnection >> Exception : " + e.toString());
							e.printStackTrace();
						}
					}
					break;
					case 102: {
						Log.d("[CynoZa]", "CynoZaConnection >> Service is connecting ... ");
					}
					break;
					case 103: {
						Log.w("[CynoZa]", "CynoZaConnection >> Service is disconnected.");
					}
					break;
				}
				// Added after the direct call above, so a late registrant is told once, not once
				// directly and again through notifyConnectionStatus.
				instance.listeners.put(listener.toString(), listener);
				Log.d("[CynoZa]", "CynoZaConnection >> connectService(), end.");
				break;
			case 501:
				Log.d("[CynoZa]", "CynoZaConnection >> serviceDisconnected(), start.");
				
				// Status drops to 103 and device listeners are unregistered before sessions are
				// torn down; listeners are cleared only after they receive onDisConnected, so each
				// caller must call connect() again to hear about the next bind.
				instance.connectionStatus = 103;
				instance.notifyEnabled = true;
				ConnectivityDevice.getInstance().unregisterConnectionListener();
				ConnectivityDevice.getInstance().unregisterNodeListener();
				DeviceSession.getInstance().onServiceDisconnected();
				ApplicationSession.getInstance().onServiceDisconnected();
				instance.notifyConnectionStatus(103);

				instance.listeners.clear();
				Log.d("[CynoZa]", "CynoZaConnection >> serviceDisconnected(), end.");
				break;
			case 502:
				Context context = connection.context;

				if (context == null) {
					Log.e("[CynoZa]", "CynoZaConnection >> checkConnectionStatus(), context is null.");
					return;
				}
				Log.d("[CynoZa]", "CynoZaConnection >> checkConnectionStatus(), mConnectionRetry : " + instance.connectionRetry);
				// After a successful bind, connectionRetry is true and this check does nothing;
				// otherwise it retries the bind with the stored context and arms the timeout.
				if (instance.connectionRetry == false) {
					if (instance.connectionStatus == 101) {
						instance.handler.removeMessages(502);
						instance.handler.removeMessages(503);
						Log.d("[CynoZa]", "CynoZaConnection >> initialize(), connection status already connected.");
						instance.connecting = true;
					} else {
						Log.d("[CynoZa]", "CynoZaConnection >> initialize()");
						
						instance.connectionStatus = 102;
						instance.connected = false;
						instance.connecting = false;
						instance.notifyEnabled = true;

						instance.connecting = instance.binder.connect(context, instance.new BinderConnectionCallback(instance));
					}

					instance.handler.removeMessages(503);
					msg = instance.handler.obtainMessage(503);
					instance.handler.sendMessageDelayed(msg, 3000L);
				}
				break;
			case 503:
				Log.d("[CynoZa]", "CynoZaConnection >> connectionTimeOut(), connection status(101:connected, 102:connecting, 103:disconnected : " + instance.connectionStatus);
				// Example: connect() at t=0 schedules the check for t=3000 ms; if the status is
				// still not 101, the retry schedules this timeout for t=6000 ms, which resets all
				// three flags and posts the disconnect message.
				if (instance.connectionStatus != 101) {
					instance.connected = false;
					instance.connecting = false;
					instance.connectionRetry = false;
					Message disconnectMsg = instance.handler.obtainMessage(501);
					instance.handler.sendMessage(disconnectMsg);
				}
				break;
			default:
				Log.w("[CynoZa]", "CynoZaConnection >> not support message : " + message.what);
			}
		}
	}

	protected static HealthConnection getInstance() {
		return instance;
	}

	/**
	 * Caches only a true result, after which the service is not queried; a RemoteException leaves
	 * the flag false. BinderConnectionCallback.onConnected overwrites it on each new bind.
	 */
	protected static boolean isOobeCompleted() {
		if (oobeCompleted == false) {
			try {
				oobeCompleted = getInstance().service.isConnected();
			} catch (RemoteException e) {
				Log.e("[CynoZa]",
						"CynoZaConnection >> Exception : " + e.toString());
				e.printStackTrace();
			}
			Log.w("[CynoZa]",
					"CynoZaConnection >> isOobeCompleted(), mOobeState(false[NEEDED]) : " + oobeCompleted);
		}
		return oobeCompleted;
	}

	/**
	 * Only logs when the flag is false; it starts true and changes only in requestCallerCheck.
	 */
	protected static boolean isCallerValid() {
		if(isValidCaller == false) {
			Log.e("[CynoZa]", "CynoZaConnection >> caller is invalid");
		}
		return isValidCaller;
	}

	/**
	 * Created for each bind attempt with the singleton passed in, and receives that attempt's
	 * result from ServiceConnector.
	 */
	final class BinderConnectionCallback implements ServiceConnector.ConnectionCallback 
	{
		private HealthConnection connection;
		
		BinderConnectionCallback(HealthConnection connection) {
			this.connection = connection;
		}
		
		@Override
		public final void onConnected() {
			IService iService = null;

			Log.d("[CynoZa]", "CynoZaConnection >> onConnected");

			// Cancels the pending check and timeout first, so neither can post a disconnect after
			// the bind has succeeded.
			connection.handler.removeMessages(502);
			connection.handler.removeMessages(503);
			connection.connected = true;
			connection.connectionRetry = true;
			// A new random uuid on each successful bind; openSessionInternal passes it to
			// createSession.
			connection.uuid = UUID.randomUUID().toString();

			// Status and service are written under the same lock that getInterface takes while
			// reading them.
			synchronized (connection.lock) {
				connection.connectionStatus = 101;
				if (connection.binder == null) {
					Log.e("[CynoZa]",
							"CynoZaConnection >> mBinder is null");
					return;
				}
				iService = connection.service = connection.binder.getService();
			}
	
			try {
				oobeCompleted = iService.isConnected();
				Log.d("[CynoZa]", "CynoZaConnection >> mOobeState : "
						+ oobeCompleted);
			} catch (RemoteException e) {
				Log.e("[CynoZa]",
						"CynoZaConnection >> Exception : " + e.toString());
				e.printStackTrace();
			}
			// The broadcast runs before notifyEnabled is cleared, so registered listeners hear
			// this connect once.
			connection.notifyConnectionStatus(101);
			connection.notifyEnabled = false;
		}

		@Override
		public final void onDisConnected() {
			// Only resets the flags and posts the disconnect message; the teardown itself runs
			// later on the main looper.
			Log.d("[CynoZa]", "CynoZaConnection >> onDisConnected");
			connection.connected = false;
			connection.connecting = false;
			connection.connectionRetry = false;
			Message disconnectMsg = instance.handler.obtainMessage(501);
			instance.handler.sendMessage(disconnectMsg);
		}
	}
	
	/**
	 * Returns the stored service whatever the status is; a status other than 101 is only logged.
	 */
	protected IService getInterface() {
		synchronized (lock) {
			if (connectionStatus != 101) {
				Log.w("[CynoZa]",
						"CynoZaConnection >>  getInterface(), mConnectionStatus(101:connected, 102:connecting, 103:disconnected = " +
								connectionStatus);
			}
			return service;
		}
	}

	/**
	 * Versions below 130 return at once and keep the previous flag, and a RemoteException also
	 * keeps it. Example: version 129 skips the check, while 130 stores the answer of isAvailable.
	 */
	protected void requestCallerCheck(int version) {
		if (version < 130) {
			Log.w("[CynoZa]", "CynoZaConnection >> Not support caller check!");
			return;
		}

		try {
			isValidCaller = service.isAvailable();
		} catch (RemoteException e) {
			Log.e("[CynoZa]", "CynoZaConnection >> Exception : " + e.toString());
			e.printStackTrace();
		}
		Log.d("[CynoZa]", "CynoZaConnection >> requestCallerCheck(), mIsValidCaller : " + isValidCaller);
	}
}
