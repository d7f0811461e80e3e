package app.healthconnect;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.samsung.android.sdk.cynoza.privileged.core.ClientSession;

import java.util.List;

/**
 * Binder interface of the health service that the connectivity layer binds to.
 */
public interface IService extends IInterface {
    /** Whether the health app's first setup is completed. */
    boolean isConnected() throws RemoteException;

    /** Whether this app may use the service. */
    boolean isAvailable() throws RemoteException;

    void bindNode(String clientId, String deviceType) throws RemoteException;

    ClientSession createSession(int version, String uuid, String clientId, String deviceType,
            CallbackSessionListener listener) throws RemoteException;

    /** Hands node information (JSON text) to the service; returns a result code name. */
    String getNodeInfo(String json) throws RemoteException;

    List<String> getSessions(int requestType, int category) throws RemoteException;

    void unregisterListener(String uuid) throws RemoteException;

    void removeSession(String uuid) throws RemoteException;

    /** Service end; the app uses {@link #asInterface} on the binder it is given. */
    abstract class Stub extends Binder implements IService {
        private static final String DESCRIPTOR = "app.healthconnect.IService";
        static final int TRANSACTION_isConnected = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_isAvailable = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_bindNode = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_createSession = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getNodeInfo = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getSessions = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_unregisterListener = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_removeSession = IBinder.FIRST_CALL_TRANSACTION + 7;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IService) {
                return (IService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_isConnected:
                    data.enforceInterface(DESCRIPTOR);
                    boolean connected = isConnected();
                    reply.writeNoException();
                    reply.writeInt(connected ? 1 : 0);
                    return true;
                case TRANSACTION_isAvailable:
                    data.enforceInterface(DESCRIPTOR);
                    boolean available = isAvailable();
                    reply.writeNoException();
                    reply.writeInt(available ? 1 : 0);
                    return true;
                case TRANSACTION_bindNode:
                    data.enforceInterface(DESCRIPTOR);
                    bindNode(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_createSession: {
                    data.enforceInterface(DESCRIPTOR);
                    int version = data.readInt();
                    String uuid = data.readString();
                    String clientId = data.readString();
                    String deviceType = data.readString();
                    CallbackSessionListener listener =
                            CallbackSessionListener.Stub.asInterface(data.readStrongBinder());
                    ClientSession session = createSession(version, uuid, clientId, deviceType, listener);
                    reply.writeNoException();
                    if (session != null) {
                        reply.writeInt(1);
                        session.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getNodeInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getNodeInfo(data.readString());
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getSessions: {
                    data.enforceInterface(DESCRIPTOR);
                    int requestType = data.readInt();
                    int category = data.readInt();
                    List<String> sessions = getSessions(requestType, category);
                    reply.writeNoException();
                    reply.writeStringList(sessions);
                    return true;
                }
                case TRANSACTION_unregisterListener:
                    data.enforceInterface(DESCRIPTOR);
                    unregisterListener(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_removeSession:
                    data.enforceInterface(DESCRIPTOR);
                    removeSession(data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static final class Proxy implements IService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private boolean callBoolean(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            private void callWithStrings(int code, String... values) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    for (String value : values) {
                        data.writeString(value);
                    }
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isConnected() throws RemoteException {
                return callBoolean(TRANSACTION_isConnected);
            }

            @Override
            public boolean isAvailable() throws RemoteException {
                return callBoolean(TRANSACTION_isAvailable);
            }

            @Override
            public void bindNode(String clientId, String deviceType) throws RemoteException {
                callWithStrings(TRANSACTION_bindNode, clientId, deviceType);
            }

            @Override
            public ClientSession createSession(int version, String uuid, String clientId, String deviceType,
                    CallbackSessionListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(version);
                    data.writeString(uuid);
                    data.writeString(clientId);
                    data.writeString(deviceType);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_createSession, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? ClientSession.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getNodeInfo(String json) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(json);
                    remote.transact(TRANSACTION_getNodeInfo, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<String> getSessions(int requestType, int category) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(requestType);
                    data.writeInt(category);
                    remote.transact(TRANSACTION_getSessions, data, reply, 0);
                    reply.readException();
                    return reply.createStringArrayList();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterListener(String uuid) throws RemoteException {
                callWithStrings(TRANSACTION_unregisterListener, uuid);
            }

            @Override
            public void removeSession(String uuid) throws RemoteException {
                callWithStrings(TRANSACTION_removeSession, uuid);
            }
        }
    }
}
