package com.samsung.android.weather.serviceinterface.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * A client's callback of the weather data service: the filter names the request types it wants
 * to hear about; answers come as packed Bundles (RetrieverData).
 * Written out as the aidl tool would generate it (the build has no aidl step).
 */
public interface IWeatherCallback extends IInterface {
    WeatherCallbackFilter getFilter() throws RemoteException;

    void onResponse(Bundle bundle) throws RemoteException;

    void onError(String errorCode, Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements IWeatherCallback {
        private static final String DESCRIPTOR = "com.samsung.android.weather.serviceinterface.aidl.IWeatherCallback";
        static final int TRANSACTION_getFilter = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onResponse = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IWeatherCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IWeatherCallback) {
                return (IWeatherCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_getFilter: {
                    data.enforceInterface(DESCRIPTOR);
                    WeatherCallbackFilter result = getFilter();
                    reply.writeNoException();
                    if (result != null) { reply.writeInt(1); result.writeToParcel(reply, 0); } else { reply.writeInt(0); }
                    return true;
                }
                case TRANSACTION_onResponse: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    onResponse(bundle);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    String errorCode = data.readString();
                    Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    onError(errorCode, bundle);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IWeatherCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public WeatherCallbackFilter getFilter() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getFilter, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? WeatherCallbackFilter.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onResponse(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) { data.writeInt(1); bundle.writeToParcel(data, 0); } else { data.writeInt(0); }
                    mRemote.transact(TRANSACTION_onResponse, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onError(String errorCode, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(errorCode);
                    if (bundle != null) { data.writeInt(1); bundle.writeToParcel(data, 0); } else { data.writeInt(0); }
                    mRemote.transact(TRANSACTION_onError, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
