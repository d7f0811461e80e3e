/*
 * Static entry points that reach the health service through the IService held by HealthConnection,
 * with listener state kept on one eager singleton. Node queries pass a RequestType and a category
 * to getSessions and turn each returned JSON string into a Node. The two status setters validate
 * their integer codes and pack them into a JSON object tagged by a "property" key. They send it
 * through getNodeInfo and map the reply string onto ResultCode by enum name. The two listener maps
 * are read by SessionChangeAdapter and NodeStatusAdapter, and the unregister methods empty them
 * before releasing the service-side registration named by the stored uuid.
 */
package cynoza;

import android.os.RemoteException;
import android.util.Log;

import app.healthconnect.CallbackConnectionListener;
import app.healthconnect.CallbackNodeStatusListener;
import app.healthconnect.IService;
import com.samsung.android.sdk.cynoza.object.Node;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import healthevent.SessionEvent;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectivityDevice {
    /**
     * Created eagerly at class load; the adapters and getInstance reach the listener maps and
     * uuids only through this instance.
     */
    static ConnectivityDevice mInstance = new ConnectivityDevice();

    @Deprecated
    private boolean isConnectionRegistered = false;
    private boolean isNodeRegistered = false;

    @Deprecated
    private String mConnectionListenerUuid = null;
    /**
     * Service-side id passed to removeSession on unregister; null means there is nothing to
     * release.
     */
    private String mNodeListenerUuid = null;

    /**
     * Read by SessionChangeAdapter on every event and emptied by unregisterConnectionListener.
     */
    @Deprecated
    ConcurrentHashMap<String, SessionChangeCallback> mCallbackSessionListener = new ConcurrentHashMap<>();
    /**
     * A ConcurrentHashMap lets NodeStatusAdapter iterate it on a binder thread while
     * unregisterNodeListener clears it; its iterators are weakly consistent and never throw
     * ConcurrentModificationException.
     */
    ConcurrentHashMap<String, CallbackNodeStatusListener> mCallbackNodeStatusListener = new ConcurrentHashMap<>();

    /**
     * One adapter instance per kind; each fans a single incoming callback out to every entry of
     * the matching map above.
     */
    private CallbackConnectionListener mSessionAdapter = new SessionChangeAdapter();
    private CallbackNodeStatusListener mNodeAdapter = new NodeStatusAdapter();

    /**
     * The int value of each constant is what getSessions receives as its first argument;
     * INVALID_VALUE is never sent.
     */
    public enum RequestType {
        INVALID_VALUE(-1),
        NODE_LIST_WITH_CATEGORY(1),
        DATA_SYNC_SUPPORT(2),
        WEARABLE_MESSAGE_SUPPORT(3);

        private int value;

        RequestType(int value) {
            this.value = value;
        }

        public final int getValue() {
            return this.value;
        }
    }

    public interface RequestListener {
        void onRequested();
    }

    /**
     * The setters rebuild one of these from the service reply with valueOf, so each constant name
     * must match the reply text exactly.
     */
    public enum ResultCode {
        SUCCESS,
        ERROR_BINDING_FAIL,
        ERROR_ILLEGAL_STATE_NOT_REGISTERED,
        ERROR_ILLEGAL_STATE_NOT_UNREGISTERED,
        ERROR_IO_EXCEPTION,
        ERROR_PARSING_EXCEPTION,
        ERROR_UNKNOWN
    }

    public interface SessionChangeCallback {
        void onSessionChanged(SessionEvent event, int status, int detail, int extra);
    }

    private ConnectivityDevice() {
        Log.d("[CynoZa]", "CynoZaDevice >> CynoZaDevice()");
    }

    /**
     * Throws IllegalStateException when no service is bound or the remote call fails. Returns an
     * empty list for INVALID_VALUE or for a null or empty reply, and drops any entry that is not
     * valid JSON, so the result can be shorter than the reply. category is dereferenced for the
     * three queryable types and must not be null there.
     */
    private static List<Node> queryNodes(RequestType type, Node.NodeCategory category) {
        IService iService = HealthConnection.getInstance().getInterface();
        List<String> list = null;
        if(iService == null) {
            Log.e("[CynoZa]", "CynoZaDevice >> iService is null.");
            throw new IllegalStateException("service is not connected");
        } else {
            switch(type) {
                case NODE_LIST_WITH_CATEGORY:
                case DATA_SYNC_SUPPORT:
                case WEARABLE_MESSAGE_SUPPORT:
                    try {
                        list = iService.getSessions(type.getValue(), category.getValue());
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        throw new IllegalStateException(e.getMessage());
                    }
                    break;
                // list stays null on this path, so the caller gets an empty list rather than an
                // exception.
                case INVALID_VALUE:
                default:
                    Log.e("[CynoZa]", "Invalid enum value : " + type.name());
                    break;
            }

            if(list != null && list.size() != 0) {
                List<Node> nodes = new ArrayList<>();
                Iterator<String> iterator = list.iterator();

                while(iterator.hasNext()) {
                    String json = iterator.next();

                    // A malformed entry only prints its stack trace; the loop continues with the
                    // next string.
                    try {
                        nodes.add(new Node(new JSONObject(json)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                return nodes;
            } else {
                Log.d("[CynoZa]", "List is null or size 0");
                return new ArrayList<>();
            }
        }
    }

    protected static ConnectivityDevice getInstance() {
        return mInstance;
    }

    /**
     * Checks run in a fixed order: a bound service, then a valid caller (else RemoteException),
     * then completed setup as reported by isOobeCompleted; only then is the category query made.
     */
    public static List<Node> getNodeList(Node.NodeCategory category) throws RemoteException {
        if(HealthConnection.getInstance().getInterface() == null) {
            Log.e("[CynoZa]", "CynoZaDevice >> iService is null.");
            throw new IllegalStateException("service is not connected");
        } else if(!HealthConnection.isCallerValid()) {
            throw new RemoteException("invalid caller");
        } else if(!HealthConnection.isOobeCompleted()) {
            throw new IllegalStateException("oobe needed");
        } else {
            return queryNodes(RequestType.NODE_LIST_WITH_CATEGORY, category);
        }
    }

    /**
     * Argument checks throw, while failures after the JSON is built come back as ResultCode
     * values. For example connectionStatus 1 with suspendedMode 4 passes, but suspendedMode 3
     * throws IllegalArgumentException.
     */
    public static ConnectivityDevice.ResultCode setConnectionStatus(String deviceId, String packageName, int connectionStatus, int suspendedMode) throws RemoteException {
        if(deviceId == null) {
            throw new IllegalArgumentException("deviceId is null");
        } else if(!HealthConnection.isCallerValid()) {
            throw new RemoteException("invalid caller");
        } else {
            if(connectionStatus != 1 && connectionStatus != 2) {
                throw new IllegalArgumentException("connectionStatus is invalid.");
            } else if(suspendedMode != 0 && suspendedMode != 1
                    && suspendedMode != 2 && suspendedMode != 4
                    && suspendedMode != 5) {
                throw new IllegalArgumentException("suspendedMode is invalid.");
            } else {
                JSONObject jsonObject = new JSONObject();

                try {
                    // The "property" key tells getNodeInfo which kind of update this is;
                    // setRegisterStatus sends "register" through the same call. A null packageName
                    // makes Android's JSONObject.put drop the "package_name" key rather than store
                    // null.
                    jsonObject.put("property", "connection");
                    jsonObject.put("device_id", deviceId);
                    jsonObject.put("package_name", packageName);
                    jsonObject.put("connection_status", connectionStatus);
                    jsonObject.put("suspended_mode", suspendedMode);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("[CynoZa]", "CynoZaDevice >> JSONException : " + e.toString());
                    return ConnectivityDevice.ResultCode.ERROR_PARSING_EXCEPTION;
                }

                // The service is read only after the JSON is built, and a missing one is reported
                // as ERROR_BINDING_FAIL instead of the exception getNodeList throws.
                IService iService = HealthConnection.getInstance().getInterface();
                if(iService == null) {
                    Log.e("[CynoZa]", "CynoZaDevice >> iService is null.");
                    return ConnectivityDevice.ResultCode.ERROR_BINDING_FAIL;
                } else {
                    // Only part of deviceId is logged when half its length exceeds 3: a
                    // 12-character id shows its first 6 characters followed by "***", while ids of
                    // 7 characters or fewer are printed whole.
                    Log.d("[CynoZa]", "CynoZaDevice >> setConnectionStatus(), " +
                            "deviceId : " + (deviceId.length() / 2 > 3?deviceId.substring(0, deviceId.length() / 2):deviceId) + "***, " +
                            "connectionStatus : " + connectionStatus + ", " +
                            "suspendedMode : " + suspendedMode);

                    try {
                        // valueOf throws IllegalArgumentException for a reply that names no
                        // constant and NullPointerException for a null reply; both become
                        // ERROR_UNKNOWN below, while a RemoteException is rethrown carrying the
                        // original's text.
                        ConnectivityDevice.ResultCode resultCode = ConnectivityDevice.ResultCode.valueOf(iService.getNodeInfo(jsonObject.toString()));
                        Log.d("[CynoZa]", "CynoZaDevice >> setConnectionStatus(), result : " + resultCode.name());
                        return resultCode;
                    } catch (RemoteException e) {
                        throw new RemoteException(e.toString());
                    } catch (IllegalArgumentException | NullPointerException e) {
                        Log.w("[CynoZa]", "CynoZaDevice >> exception, reason : " + e.toString());
                        return ConnectivityDevice.ResultCode.ERROR_UNKNOWN;
                    }
                }
            }
        }
    }

    /**
     * Same flow and reply handling as setConnectionStatus. registerStatus accepts only 10 or 12.
     */
    public static ConnectivityDevice.ResultCode setRegisterStatus(String deviceId, String packageName, String modelName, int registerStatus) throws RemoteException {
        // deviceId is the only null-checked string; packageName and modelName may be null and are
        // then left out of the JSON.
        if(deviceId == null) {
            throw new IllegalArgumentException("clientId is null");
        } else if(!HealthConnection.isCallerValid()) {
            throw new RemoteException("invalid caller");
        } else {
            // Any other registerStatus, for example 11, throws before any JSON is built or the
            // service is touched.
            if(registerStatus != 10 && registerStatus != 12) {
                throw new IllegalArgumentException("registerStatus is invalid.");
            } else {
                JSONObject jsonObject = new JSONObject();

                try {
                    jsonObject.put("property", "register");
                    jsonObject.put("device_id", deviceId);
                    jsonObject.put("package_name", packageName);
                    jsonObject.put("model_name", modelName);
                    jsonObject.put("register_status", registerStatus);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("[CynoZa]", "CynoZaDevice >> JSONException : " + e.toString());
                    return ConnectivityDevice.ResultCode.ERROR_PARSING_EXCEPTION;
                }

                IService iService = HealthConnection.getInstance().getInterface();
                if(iService == null) {
                    Log.e("[CynoZa]", "CynoZaDevice >> iService is null.");
                    return ConnectivityDevice.ResultCode.ERROR_BINDING_FAIL;
                } else {
                    Log.d("[CynoZa]", "CynoZaDevice >> setRegisterStatus(), " +
                            "deviceId : " + (deviceId.length() / 2 > 3?deviceId.substring(0, deviceId.length() / 2):deviceId) + "***, " +
                            "registerStatus : " + registerStatus);

                    try {
                        ConnectivityDevice.ResultCode resultCode = ConnectivityDevice.ResultCode.valueOf(iService.getNodeInfo(jsonObject.toString()));
                        Log.d("[CynoZa]", "CynoZaDevice >> setRegisterStatus(), result : " + resultCode.name());
                        return resultCode;
                    } catch (RemoteException e) {
                        throw new RemoteException(e.toString());
                    } catch (IllegalArgumentException | NullPointerException e) {
                        Log.w("[CynoZa]", "CynoZaDevice >> exception, reason : " + e.toString());
                        return ConnectivityDevice.ResultCode.ERROR_UNKNOWN;
                    }
                }
            }
        }
    }

    /**
     * The local flag and map are cleared first, so SessionChangeAdapter stops forwarding even if
     * the remote call fails. The uuid is forgotten whether the service is missing, the call throws
     * or it succeeds, so a second call only logs a warning.
     */
    protected synchronized void unregisterConnectionListener() {
        Log.d("[CynoZa]", "CynoZaDevice >> unRegisterConnectionListener()");
        this.isConnectionRegistered = false;
        this.mCallbackSessionListener.clear();
        IService iService = HealthConnection.getInstance().getInterface();
        String uuid = this.mConnectionListenerUuid;
        if(uuid == null) {
            Log.w("[CynoZa]", "CynoZaDevice >> mConnectionListenerUuid is null.");
        } else if(iService == null) {
            Log.e("[CynoZa]", "CynoZaDevice >> iService is null.");
            this.mConnectionListenerUuid = null;
        } else {
            try {
                iService.unregisterListener(uuid);
            } catch (RemoteException e) {
                Log.e("[CynoZa]", "CynoZaDevice >> exception, reason : " + e.toString());
            }

            this.mConnectionListenerUuid = null;
        }
    }

    /**
     * Same sequence as unregisterConnectionListener, but the node registration is released with
     * removeSession instead of unregisterListener.
     */
    protected synchronized void unregisterNodeListener() {
        Log.d("[CynoZa]", "CynoZaDevice >> unRegisterConnectionListener()");
        this.isNodeRegistered = false;
        this.mCallbackNodeStatusListener.clear();
        IService iService = HealthConnection.getInstance().getInterface();
        String uuid = this.mNodeListenerUuid;
        if(uuid == null) {
            Log.w("[CynoZa]", "CynoZaDevice >> mConnectionListenerUuid is null.");
        } else if(iService == null) {
            Log.e("[CynoZa]", "CynoZaDevice >> iService is null.");
            this.mNodeListenerUuid = null;
        } else {
            try {
                iService.removeSession(uuid);
            } catch (RemoteException e) {
                Log.e("[CynoZa]", "CynoZaDevice >> exception, reason : " + e.toString());
            }

            this.mNodeListenerUuid = null;
        }
    }
}
