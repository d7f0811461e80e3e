/*
 * Stand-in for the binder interface through which the vendor account app (sign-in, not rebuilt)
 * answers its callers. Binder code in the form that the AIDL tool writes.
 */
package com.msc.sa.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISACallback extends IInterface {

    void onReceiveAccessToken(int requestId, boolean result, Bundle data) throws RemoteException;

    void onReceiveSCloudAccessToken(int requestId, boolean result, Bundle data) throws RemoteException;

    void onReceiveAuthCode(int requestId, boolean result, Bundle data) throws RemoteException;

    void onReceivePasswordConfirmation(int requestId, boolean result, Bundle data) throws RemoteException;

    void onReceiveChecklistValidation(int requestId, boolean result, Bundle data) throws RemoteException;

    void onReceiveDisclaimerAgreement(int requestId, boolean result, Bundle data) throws RemoteException;

    abstract class Stub extends Binder implements ISACallback {
        static final String DESCRIPTOR = "com.msc.sa.aidl.ISACallback";
        static final int TRANSACTION_onReceiveAccessToken = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onReceiveSCloudAccessToken = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onReceiveAuthCode = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onReceivePasswordConfirmation = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onReceiveChecklistValidation = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onReceiveDisclaimerAgreement = IBinder.FIRST_CALL_TRANSACTION + 5;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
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
            if (code < TRANSACTION_onReceiveAccessToken || code > TRANSACTION_onReceiveDisclaimerAgreement) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            int requestId = data.readInt();
            boolean result = data.readInt() != 0;
            Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
            switch (code) {
                case TRANSACTION_onReceiveAccessToken:
                    onReceiveAccessToken(requestId, result, bundle);
                    break;
                case TRANSACTION_onReceiveSCloudAccessToken:
                    onReceiveSCloudAccessToken(requestId, result, bundle);
                    break;
                case TRANSACTION_onReceiveAuthCode:
                    onReceiveAuthCode(requestId, result, bundle);
                    break;
                case TRANSACTION_onReceivePasswordConfirmation:
                    onReceivePasswordConfirmation(requestId, result, bundle);
                    break;
                case TRANSACTION_onReceiveChecklistValidation:
                    onReceiveChecklistValidation(requestId, result, bundle);
                    break;
                default:
                    onReceiveDisclaimerAgreement(requestId, result, bundle);
                    break;
            }
            reply.writeNoException();
            return true;
        }
    }
}
