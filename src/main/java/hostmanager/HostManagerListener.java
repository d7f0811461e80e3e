/*
 * Carries two callbacks, onWearableStatusInfo and onWearableBatteryUsageInfo, across Binder under
 * the descriptor hostmanager.HostManagerListener. Each passes one Parcelable, which may be null. A
 * caller gets a Proxy or the local Stub from Stub.asInterface. The Proxy writes a presence flag
 * and the object and sends it as code 1 or 4. Stub.onTransact reads the flag and the object back
 * and calls the concrete method. After the call, the Proxy can copy fields from the reply back
 * into the object it was given.
 */
package hostmanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.samsung.android.hostmanager.aidl.WearableBatteryUsageInfo;
import com.samsung.android.hostmanager.aidl.WearableStatusInfo;

public interface HostManagerListener extends IInterface {
    void onWearableStatusInfo(WearableStatusInfo wearableStatusInfo) throws RemoteException;

    void onWearableBatteryUsageInfo(WearableBatteryUsageInfo wearableBatteryUsageInfo) throws RemoteException;

    static abstract class Stub extends Binder implements HostManagerListener {
        /**
         * Registers this Stub under the descriptor so that asInterface in the same process returns
         * it directly instead of a Proxy.
         */
        public Stub() {
            this.attachInterface(this, "hostmanager.HostManagerListener");
        }

        public static HostManagerListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface("hostmanager.HostManagerListener");
            if (iInterface != null && iInterface instanceof HostManagerListener) {
                return (HostManagerListener)iInterface;
            }
            return new Proxy(iBinder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = "hostmanager.HostManagerListener";
            switch (code) {
                // Only codes 1 and 4 are handled here. Any other code, including 2 and 3, goes to
                // super.onTransact.
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                case 1:
                    data.enforceInterface(descriptor);
                    // Reads the presence flag and then the object, so a null WearableStatusInfo
                    // sent by the Proxy arrives as null.
                    onWearableStatusInfo(data.readInt() != 0 ? WearableStatusInfo.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface(descriptor);
                    // Same flag-then-object read for the battery usage info, under code 4.
                    onWearableBatteryUsageInfo(data.readInt() != 0 ? WearableBatteryUsageInfo.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static HostManagerListener getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        private static class Proxy
                implements HostManagerListener {
            /**
             * Fallback shared by every Proxy of this interface, used only when transact reports a
             * code as unhandled.
             */
            public static HostManagerListener defaultImpl;
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onWearableBatteryUsageInfo(WearableBatteryUsageInfo wearableBatteryUsageInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("hostmanager.HostManagerListener");
                    // Writes a 1 flag followed by the object's fields, or a lone 0 for null. Flag
                    // 0 in writeToParcel is the plain write used for arguments.
                    if (wearableBatteryUsageInfo != null) {
                        data.writeInt(1);
                        wearableBatteryUsageInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The codes must match the receiving side's numbering: 1 is onWearableStatusInfo
                    // and 4 is onWearableBatteryUsageInfo.
                    if (!this.remote.transact(4, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onWearableBatteryUsageInfo(wearableBatteryUsageInfo);
                        return;
                    }
                    reply.readException();
                    // A nonzero int after the exception header makes readFromParcel copy updated
                    // fields from the reply into the object the caller passed in.
                    if (reply.readInt() != 0) {
                        wearableBatteryUsageInfo.readFromParcel(reply);
                    }
                    return;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onWearableStatusInfo(WearableStatusInfo wearableStatusInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("hostmanager.HostManagerListener");
                    // Same nullable encoding as the battery call, sent under code 1.
                    if (wearableStatusInfo != null) {
                        data.writeInt(1);
                        wearableStatusInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!this.remote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onWearableStatusInfo(wearableStatusInfo);
                        return;
                    }
                    reply.readException();
                    // As in the battery call, a nonzero int here refreshes the caller's
                    // wearableStatusInfo from the reply.
                    if (reply.readInt() != 0) {
                        wearableStatusInfo.readFromParcel(reply);
                    }
                    return;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
