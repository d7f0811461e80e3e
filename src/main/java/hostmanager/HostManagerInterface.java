/*
 * Carries the 23 calls of a service addressed by the ICHostManagerInterface descriptor across
 * Binder. These calls return the status of the host and its wearables, notification data and
 * settings, and send install, launch, uninstall and cancel requests. Callers get an instance from
 * Stub.asInterface: the service object itself when it lives in the same process, otherwise a
 * Proxy. The Proxy writes the token and arguments into a Parcel, sends them with a numbered
 * transaction and reads the result back. Stub.onTransact on the service side reads the same values
 * in the same order and calls the concrete method. Each method's code and argument order must
 * agree on both sides.
 */
package hostmanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.NotificationInfo;
import com.samsung.android.hostmanager.aidl.NotificationSettings;

import java.util.List;

public interface HostManagerInterface extends IInterface {
    /**
     * Transaction 15: the six strings travel in this order, and enabled follows as an int, 1 for
     * true and 0 for false. Nothing comes back but the exception header.
     */
    void sendCompanionAppInfoToWearable(String deviceId, String packageName, String title, String text, String tag, String extra, boolean enabled) throws RemoteException;

    /**
     * Transaction 4, with no arguments. The reply holds a presence flag, so a null DeviceInfo from
     * the service reaches the caller as null.
     */
    DeviceInfo getHostStatus() throws RemoteException;

    /**
     * Transaction 5, using the same nullable DeviceInfo reply as getHostStatus, with deviceId as
     * the only argument.
     */
    DeviceInfo getWearableStatus(String deviceId) throws RemoteException;

    /**
     * Transaction 3. The result is sent as a typed list, so each element goes through DeviceInfo's
     * own Parcel format.
     */
    List<DeviceInfo> getAllWearableStatus() throws RemoteException;

    /**
     * Transaction 12. deviceId is written before property, and the String reply is passed through
     * as written, null included.
     */
    String getPackageName(String deviceId, int property) throws RemoteException;

    /**
     * Transaction 11, the only call whose first argument is an int, so the order int, String, int
     * must be kept on both sides.
     */
    NotificationInfo getNotificationInfo(int id, String packageName, int type) throws RemoteException;

    /**
     * Transaction 16: three strings in, one int out.
     */
    int executeAppInwearable(String deviceId, String packageName, String category) throws RemoteException;

    /**
     * Transaction 10, a nullable NotificationSettings reply that uses the same 1/0 presence flag
     * as the DeviceInfo calls.
     */
    NotificationSettings getNotificationSettings(String deviceId) throws RemoteException;

    /**
     * Transaction 17, which returns the int the service wrote, unchanged.
     */
    int getConnectedType(String deviceId) throws RemoteException;

    /**
     * Transaction 7: packageName and then permission go in, and the boolean comes out as a nonzero
     * test on the reply int.
     */
    boolean manageConnectionInfo(String packageName, int permission) throws RemoteException;

    /**
     * Transaction 19: one string in, a boolean out.
     */
    boolean isUltraPowerSavingMode(String packageName) throws RemoteException;

    /**
     * Transaction 21: one string in, a boolean out.
     */
    boolean isGearInitialed(String packageName) throws RemoteException;

    /**
     * Transaction 23, the highest code in use: one string in, a boolean out.
     */
    boolean isBandCharging(String deviceId) throws RemoteException;

    /**
     * Transaction 22: one string in, a boolean out.
     */
    boolean isBandOnHand(String deviceId) throws RemoteException;

    /**
     * Transaction 14: one string in, a boolean out.
     */
    boolean isNumbersyncActivated(String packageName) throws RemoteException;

    /**
     * Transaction 20: one string in, a boolean out.
     */
    boolean getShowWhileWearingGear(String packageName) throws RemoteException;

    /**
     * Transaction 9: one string in, a boolean out.
     */
    boolean isListCreated(String packageName) throws RemoteException;

    /**
     * Transaction 18: one string in, a boolean out.
     */
    boolean isNumbersyncOn(String feature) throws RemoteException;

    /**
     * Transaction 13, with no arguments. The reply is a string list, rebuilt as an ArrayList on
     * the calling side.
     */
    List<String> getConnectedWearableDeviceID() throws RemoteException;

    /**
     * Transaction 2 has no arguments and no result, so only an exception can come back.
     */
    void connectMarket() throws RemoteException;

    /**
     * Transaction 6: four strings, then id as an int.
     */
    void installApkToWearable(String deviceId, String packageName, String title, String text, int id) throws RemoteException;

    /**
     * Transaction 8: two strings, then userId, then enabled encoded as 1 or 0.
     */
    void uninstallAppToWearable(String deviceId, String packageName, int userId, boolean enabled) throws RemoteException;

    /**
     * Transaction 1, the code handled after the switch in Stub.onTransact. state comes before
     * deviceId in the Parcel.
     */
    void cancelFileonSending(int state, String deviceId) throws RemoteException;

    /**
     * Service-side base. A subclass implements the 23 methods, and onTransact routes each incoming
     * code to one of them after unpacking its arguments.
     */
    static abstract class Stub extends Binder implements HostManagerInterface {
        @Override
        public IBinder asBinder() {
            return this;
        }

        public Stub() {
            // attachInterface registers this object under the descriptor. That is what lets
            // asInterface in the same process find it and skip Parcel marshaling entirely.
            this.attachInterface(this, "com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
        }

        /**
         * Returns null for a null binder, and the local Stub when queryLocalInterface finds one of
         * this type. Any other binder is wrapped in a new Proxy, so callers use the same interface
         * in every case.
         */
        public static HostManagerInterface asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
            if (iInterface != null && iInterface instanceof HostManagerInterface) {
                return (HostManagerInterface)iInterface;
            }
            return new Proxy(iBinder);
        }


        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION: reply with the interface descriptor
            if (code == 1598968902) {
                reply.writeString("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
                return true;
            }
            // Shared by every boolean-returning case. Booleans go out as int 1 or 0, and the Proxy
            // reads any nonzero value as true.
            boolean result = false;
            switch (code) {
                default: {
                    // Unlisted codes go to Binder.onTransact, which handles the framework's own
                    // codes and returns false for the rest. A calling Proxy then sees false from
                    // transact and may use its default implementation.
                    return super.onTransact(code, data, reply, flags);
                }
                // Each case follows the same steps. enforceInterface throws if the caller wrote a
                // different descriptor token. The case then reads the arguments and calls the
                // method, and writes writeNoException before any result so the Proxy's
                // readException can consume the header first.
                case 23: {
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
                    result = this.isBandCharging(data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // Codes 22 down to 18 share one shape: one string is read, one boolean method is
                // called, and the result is written as 1 or 0.
                case 22: {
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
                    result = this.isBandOnHand(data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 21: {
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
                    result = this.isGearInitialed(data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 20: {
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
                    result = this.getShowWhileWearingGear(data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 19: {
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
                    result = this.isUltraPowerSavingMode(data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 18: {
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
                    result = this.isNumbersyncOn(data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // The int from getConnectedType is written as is after the exception header.
                case 17: {
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
                    int state = this.getConnectedType(data.readString());
                    reply.writeNoException();
                    reply.writeInt(state);
                    return true;
                }
                case 16: {
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
                    // Java evaluates arguments left to right, so the three readString calls pick
                    // up deviceId, packageName and category in the order the Proxy wrote them.
                    int count = this.executeAppInwearable(data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(count);
                    return true;
                }
                case 15: {
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
                    // Six strings and then an int. The int becomes enabled through a nonzero test,
                    // so a 1 written by the Proxy yields true.
                    this.sendCompanionAppInfoToWearable(data.readString(), data.readString(), data.readString(), data.readString(),
                            data.readString(), data.readString(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
                case 14: {
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
                    result = this.isNumbersyncActivated(data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 13: {
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
                    // writeStringList carries the list, null included, and the Proxy rebuilds it
                    // with createStringArrayList.
                    List<String> list = this.getConnectedWearableDeviceID();
                    reply.writeNoException();
                    reply.writeStringList(list);
                    return true;
                }
                case 12: {
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
                    // deviceId string, then property int. The returned String needs no presence
                    // flag because writeString records null by itself.
                    String property = this.getPackageName(data.readString(), data.readInt());
                    reply.writeNoException();
                    reply.writeString(property);
                    return true;
                }
                case 11: {
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
                    NotificationInfo notificationInfo = this.getNotificationInfo(data.readInt(), data.readString(), data.readInt());
                    reply.writeNoException();
                    // A null NotificationInfo is sent as a single 0. Otherwise 1 is followed by
                    // the object's own fields, written with flag 1, PARCELABLE_WRITE_RETURN_VALUE.
                    if (notificationInfo != null) {
                        reply.writeInt(1);
                        notificationInfo.writeToParcel(reply, 1);
                        return true;
                    }
                    reply.writeInt(0);
                    return true;
                }
                case 10: {
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
                    NotificationSettings notificationSettings = this.getNotificationSettings(data.readString());
                    reply.writeNoException();
                    // Same presence-flag layout as code 11, here for NotificationSettings.
                    if (notificationSettings != null) {
                        reply.writeInt(1);
                        notificationSettings.writeToParcel(reply, 1);
                        return true;
                    }
                    reply.writeInt(0);
                    return true;
                }
                case 9: {
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
                    // One string in and a boolean out, as in the 18 to 23 range.
                    result = this.isListCreated(data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 8: {
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
                    // userId is read as an int, and enabled comes from the following int through a
                    // nonzero test. The two int reads must stay in this order, because nothing in
                    // the Parcel tells them apart.
                    this.uninstallAppToWearable(data.readString(), data.readString(), data.readInt(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
                case 7: {
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
                    // packageName, then permission. The boolean result is written as 1 or 0.
                    result = this.manageConnectionInfo(data.readString(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 6: {
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
                    // Four strings, then the id int, in installApkToWearable's parameter order.
                    this.installApkToWearable(data.readString(), data.readString(), data.readString(), data.readString(),
                            data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case 5: {
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
                    DeviceInfo deviceInfo = this.getWearableStatus(data.readString());
                    reply.writeNoException();
                    // A nullable DeviceInfo for one device: a 0 flag alone for null, otherwise a 1
                    // flag followed by the object.
                    if (deviceInfo != null) {
                        reply.writeInt(1);
                        deviceInfo.writeToParcel(reply, 1);
                        return true;
                    }
                    reply.writeInt(0);
                    return true;
                }
                case 4: {
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
                    // Same nullable DeviceInfo layout as code 5, with nothing to read after the
                    // token.
                    DeviceInfo deviceInfo = this.getHostStatus();
                    reply.writeNoException();
                    if (deviceInfo != null) {
                        reply.writeInt(1);
                        deviceInfo.writeToParcel(reply, 1);
                        return true;
                    }
                    reply.writeInt(0);
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
                    List<DeviceInfo> list = this.getAllWearableStatus();
                    reply.writeNoException();
                    // writeTypedList writes the element count and then each DeviceInfo. The
                    // Proxy's createTypedArrayList reads them back through DeviceInfo.CREATOR.
                    reply.writeTypedList(list);
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
                    // No arguments and no result, so the reply carries only the exception header.
                    this.connectMarket();
                    reply.writeNoException();
                    return true;
                }
                // Code 1 is the only case that leaves the switch, because every other branch
                // returns. The block below handles cancelFileonSending.
                case 1: 
            }
            data.enforceInterface("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
            // state is read before deviceId, matching the parameter order of cancelFileonSending(int,
            // String).
            this.cancelFileonSending(data.readInt(), data.readString());
            // A void call, so the reply holds only the no-exception header that the Proxy's
            // readException consumes.
            reply.writeNoException();
            return true;
        }

        /**
         * Reads the fallback shared by all Proxies. While Proxy.defaultImpl is null, a Proxy never
         * redirects and always reads the reply.
         */
        public static HostManagerInterface getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        /**
         * Caller-side implementation. Each method obtains a data Parcel and a reply Parcel, writes
         * the token and arguments, sends a synchronous transaction and reads the result. Both
         * Parcels are recycled in finally, however the method exits.
         */
        private static class Proxy
                implements HostManagerInterface {
            /**
             * When a transaction is reported as unhandled and this field is set, each Proxy method
             * repeats the call on this object instead of reading the reply.
             */
            public static HostManagerInterface defaultImpl;
            /**
             * Binder of the remote Stub. Every transact goes through it, and asBinder hands it
             * out.
             */
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean isBandOnHand(String deviceId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    boolean result;
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
                    data.writeString(deviceId);
                    // The condition is inverted compared with most methods below, but it decides
                    // the same way. The reply is read when transact succeeds or when no default
                    // exists, and only an unhandled code with a default set reaches the fallback
                    // call.
                    if (this.remote.transact(22, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        // readException must come before the int, because the Stub writes the
                        // exception header first. For a true result the Stub wrote 1, and 1 != 0
                        // gives true.
                        reply.readException();
                        result = reply.readInt() != 0;
                        return result;
                    }
                    result = Stub.getDefaultImpl().isBandOnHand(deviceId);
                    return result;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isBandCharging(String deviceId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    boolean result;
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
                    data.writeString(deviceId);
                    // Same inverted form as isBandOnHand, here for code 23.
                    if (this.remote.transact(23, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        result = reply.readInt() != 0;
                        return result;
                    }
                    result = Stub.getDefaultImpl().isBandCharging(deviceId);
                    return result;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getConnectedType(String deviceId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    int state;
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
                    data.writeString(deviceId);
                    // On fallback the default's value is returned directly. The reply Parcel is
                    // then never read but is still recycled in finally.
                    if (!this.remote.transact(17, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        state = Stub.getDefaultImpl().getConnectedType(deviceId);
                        return state;
                    }
                    reply.readException();
                    state = reply.readInt();
                    return state;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean getShowWhileWearingGear(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    boolean result;
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
                    data.writeString(packageName);
                    // Code 20, with the inverted condition. The fallback passes packageName on
                    // unchanged.
                    if (this.remote.transact(20, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        result = reply.readInt() != 0;
                        return result;
                    }
                    result = Stub.getDefaultImpl().getShowWhileWearingGear(packageName);
                    return result;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<String> getConnectedWearableDeviceID() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    List<String> list;
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
                    // No arguments follow the token, matching case 13, which reads nothing before
                    // calling the method.
                    if (!this.remote.transact(13, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        list = Stub.getDefaultImpl().getConnectedWearableDeviceID();
                        return list;
                    }
                    reply.readException();
                    // Rebuilds the list the Stub wrote with writeStringList. A null list comes
                    // back as null, and two IDs come back as a two-element ArrayList.
                    list = reply.createStringArrayList();
                    return list;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public NotificationSettings getNotificationSettings(String deviceId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    NotificationSettings notificationSettings;
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
                    data.writeString(deviceId);
                    if (!this.remote.transact(10, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        notificationSettings = Stub.getDefaultImpl().getNotificationSettings(deviceId);
                        return notificationSettings;
                    }
                    reply.readException();
                    // The flag comes first. A 0 means the service returned null; a nonzero value
                    // means a NotificationSettings follows, and CREATOR builds a new object from
                    // the rest of the reply.
                    notificationSettings = reply.readInt() != 0 ? NotificationSettings.CREATOR.createFromParcel(reply) : null;
                    return notificationSettings;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendCompanionAppInfoToWearable(String deviceId, String packageName, String title, String text, String tag, String extra, boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
                    data.writeString(deviceId);
                    data.writeString(packageName);
                    data.writeString(title);
                    data.writeString(text);
                    data.writeString(tag);
                    data.writeString(extra);
                    // enabled is the last value written, so the Stub reads it after all six
                    // strings.
                    data.writeInt(enabled ? 1 : 0);
                    if (!this.remote.transact(15, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().sendCompanionAppInfoToWearable(deviceId, packageName, title, text, tag, extra, enabled);
                        return;
                    }
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DeviceInfo getHostStatus() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
                    // Code 4 sends only the token.
                    if (!this.remote.transact(4, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getHostStatus();
                    }
                    reply.readException();
                    // If the service had no DeviceInfo, the reply int is 0, and null is returned
                    // without touching CREATOR.
                    return reply.readInt() != 0 ? DeviceInfo.CREATOR.createFromParcel(reply) : null;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DeviceInfo getWearableStatus(String deviceId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
                    data.writeString(deviceId);
                    if (!this.remote.transact(5, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getWearableStatus(deviceId);
                    }
                    reply.readException();
                    // deviceId selects the device on the service side. The reply layout is the
                    // same as for getHostStatus.
                    return reply.readInt() != 0 ? DeviceInfo.CREATOR.createFromParcel(reply) : null;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<DeviceInfo> getAllWearableStatus() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
                    if (!this.remote.transact(3, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getAllWearableStatus();
                    }
                    reply.readException();
                    // Reads the count and elements written by writeTypedList, creating each
                    // element with DeviceInfo.CREATOR. A null list from the service comes back as
                    // null.
                    return reply.createTypedArrayList(DeviceInfo.CREATOR);
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getPackageName(String deviceId, int property) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
                    data.writeString(deviceId);
                    // property follows deviceId, the order in which case 12 reads them.
                    data.writeInt(property);
                    if (!this.remote.transact(12, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getPackageName(deviceId, property);
                    }
                    reply.readException();
                    // readString returns null when the service returned null, because writeString
                    // records null by itself.
                    return reply.readString();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public NotificationInfo getNotificationInfo(int id, String packageName, int type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
                    // id, packageName, type: two ints around a string, in the order case 11 reads
                    // them.
                    data.writeInt(id);
                    data.writeString(packageName);
                    data.writeInt(type);
                    if (!this.remote.transact(11, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getNotificationInfo(id, packageName, type);
                    }
                    reply.readException();
                    return reply.readInt() != 0 ? NotificationInfo.CREATOR.createFromParcel(reply) : null;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int executeAppInwearable(String deviceId, String packageName, String category) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
                    data.writeString(deviceId);
                    data.writeString(packageName);
                    data.writeString(category);
                    if (!this.remote.transact(16, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().executeAppInwearable(deviceId, packageName, category);
                    }
                    reply.readException();
                    // Returns whatever int executeAppInwearable produced on the service side.
                    return reply.readInt();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean manageConnectionInfo(String packageName, int permission) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
                    data.writeString(packageName);
                    data.writeInt(permission);
                    if (!this.remote.transact(7, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().manageConnectionInfo(packageName, permission);
                    }
                    reply.readException();
                    // Any nonzero reply int counts as true, although the Stub only writes 1 or 0.
                    return reply.readInt() != 0;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isUltraPowerSavingMode(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
                    data.writeString(packageName);
                    if (!this.remote.transact(19, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isUltraPowerSavingMode(packageName);
                    }
                    reply.readException();
                    return reply.readInt() != 0;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isGearInitialed(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
                    data.writeString(packageName);
                    if (!this.remote.transact(21, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isGearInitialed(packageName);
                    }
                    reply.readException();
                    return reply.readInt() != 0;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isNumbersyncActivated(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
                    data.writeString(packageName);
                    if (!this.remote.transact(14, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isNumbersyncActivated(packageName);
                    }
                    reply.readException();
                    return reply.readInt() != 0;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isListCreated(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
                    data.writeString(packageName);
                    if (!this.remote.transact(9, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isListCreated(packageName);
                    }
                    reply.readException();
                    return reply.readInt() != 0;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isNumbersyncOn(String feature) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
                    data.writeString(feature);
                    if (!this.remote.transact(18, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isNumbersyncOn(feature);
                    }
                    reply.readException();
                    return reply.readInt() != 0;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void connectMarket() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
                    // Only the token is sent. Since the result is void, readException is the whole
                    // reply check.
                    if (!this.remote.transact(2, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().connectMarket();
                        return;
                    }
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void installApkToWearable(String deviceId, String packageName, String title, String text, int id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
                    data.writeString(deviceId);
                    data.writeString(packageName);
                    data.writeString(title);
                    data.writeString(text);
                    // id is written last, as an int after the four strings.
                    data.writeInt(id);
                    if (!this.remote.transact(6, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().installApkToWearable(deviceId, packageName, title, text, id);
                        return;
                    }
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void uninstallAppToWearable(String deviceId, String packageName, int userId, boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
                    data.writeString(deviceId);
                    data.writeString(packageName);
                    data.writeInt(userId);
                    // userId and enabled are both ints in the Parcel. Swapping these two writes
                    // would make case 8 read them the wrong way round without any type error.
                    data.writeInt(enabled ? 1 : 0);
                    if (!this.remote.transact(8, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().uninstallAppToWearable(deviceId, packageName, userId, enabled);
                        return;
                    }
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void cancelFileonSending(int state, String deviceId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.ICHostManagerInterface");
                    // state is written before deviceId to match the read order used for code 1.
                    data.writeInt(state);
                    data.writeString(deviceId);
                    if (!this.remote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().cancelFileonSending(state, deviceId);
                        return;
                    }
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
