package hostmanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.aidl.NotificationInfo;
import com.samsung.android.hostmanager.aidl.NotificationSettings;

import java.util.List;

/**
 * This is a binder contract. Stub decodes incoming transactions and calls a local implementation,
 * and the nested proxy encodes calls to a remote one. Methods declared without RemoteException
 * have their transport failures wrapped as unchecked exceptions by the proxy.
 */
public interface HostManagerInterface3 extends IInterface {
   void removeApp(String name) throws RemoteException;

   void setBadgeEnabled(String name, boolean flag) throws RemoteException;

   void setAppEnabled(String name, boolean flag) throws RemoteException;

   boolean isDeviceConnected(String name);

   void setSoundEnabled(String name, boolean flag) throws RemoteException;

   boolean hasNotifications(String name) throws RemoteException;

   List<NotificationApp> getApps(String name, int type, boolean flag) throws RemoteException;

   boolean setNotificationAllowed(String name, int type, boolean flag, boolean allowed);

   void setAlertEnabled(String name, boolean flag) throws RemoteException;

   NotificationApp getApp(String name, int type);

   void setAppOption(String name, int type, boolean flag, int option) throws RemoteException;

   void setStatus(int status) throws RemoteException;

   DeviceInfo getDeviceInfo(String name);

   boolean isRunning(String name) throws RemoteException;

   boolean isConnected(String name) throws RemoteException;

   String getAppName(String name, int type);

   void setLocked(String name, boolean flag) throws RemoteException;

   boolean isNotificationShown(String name, int type, String key, int value);

   void setVisible(String name, boolean flag) throws RemoteException;

   boolean isAllowed(String name);

   List<String> getPackageNames();

   void setMuted(String name, boolean flag) throws RemoteException;

   NotificationInfo getNotificationInfo(int id, String name, int type);

   boolean isEnabled(String name) throws RemoteException;

   boolean isDisplayed(String name) throws RemoteException;

   void setVibrate(String name, boolean flag) throws RemoteException;

   NotificationSettings getSettings(String name) throws RemoteException;

   boolean isSupportedApp(String name) throws RemoteException;

   void setPreview(String name, boolean flag) throws RemoteException;

   boolean isSupported(String name);

   /**
    * A service implementation extends this class and supplies the methods. Clients obtain a proxy
    * or the local object through asInterface.
    */
   abstract class Stub extends Binder implements HostManagerInterface3 {
      /**
       * Every request carries this token first, and enforceInterface checks it, so it must match
       * the remote side exactly. It names the remote interface, not this Java type. The proxy
       * methods repeat the same literal, so the constant and those literals must change together.
       */
      private static final String DESCRIPTOR = "com.samsung.android.hostmanager.aidl.NSHostManagerInterface";
      /**
       * These codes are the wire contract with the remote side. Each must stay unique and equal
       * the number the other side uses for the same method. If the server numbered
       * setNotificationAllowed as 1, an isEnabled call would run setNotificationAllowed and read
       * isEnabled's arguments as its own.
       */
      static final int TRANSACTION_getApp = 5;
      static final int TRANSACTION_getAppName = 13;
      static final int TRANSACTION_getApps = 20;
      static final int TRANSACTION_getDeviceInfo = 9;
      static final int TRANSACTION_getNotificationInfo = 17;
      static final int TRANSACTION_getPackageNames = 14;
      static final int TRANSACTION_getSettings = 4;
      static final int TRANSACTION_hasNotifications = 25;
      static final int TRANSACTION_isAllowed = 12;
      static final int TRANSACTION_isConnected = 27;
      static final int TRANSACTION_isDeviceConnected = 18;
      static final int TRANSACTION_isDisplayed = 26;
      static final int TRANSACTION_isEnabled = 1;
      static final int TRANSACTION_isNotificationShown = 11;
      static final int TRANSACTION_isRunning = 28;
      static final int TRANSACTION_isSupported = 10;
      static final int TRANSACTION_isSupportedApp = 29;
      static final int TRANSACTION_removeApp = 22;
      static final int TRANSACTION_setAlertEnabled = 7;
      static final int TRANSACTION_setAppEnabled = 19;
      static final int TRANSACTION_setAppOption = 21;
      static final int TRANSACTION_setBadgeEnabled = 23;
      static final int TRANSACTION_setLocked = 6;
      static final int TRANSACTION_setMuted = 15;
      static final int TRANSACTION_setNotificationAllowed = 2;
      static final int TRANSACTION_setPreview = 16;
      static final int TRANSACTION_setSoundEnabled = 3;
      static final int TRANSACTION_setStatus = 30;
      static final int TRANSACTION_setVibrate = 24;
      static final int TRANSACTION_setVisible = 8;

      /**
       * Registering this object under the descriptor lets queryLocalInterface find it. asInterface
       * relies on this to return the object directly to callers in the same process.
       */
      public Stub() {
         attachInterface(this, DESCRIPTOR);
      }

      /**
       * Turns a binder received from a service connection into this interface. A null binder gives
       * null. A binder owned by this process whose local interface has this type is returned as
       * is, so its calls are plain Java calls without parceling. Any other binder is wrapped in a
       * proxy that marshals every call.
       */
      public static HostManagerInterface3 asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         } else {
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            // The instanceof check keeps a local object registered under the same descriptor but
            // of another type from being cast; such a binder is wrapped in a proxy instead.
            return (iin != null && iin instanceof HostManagerInterface3) ? (HostManagerInterface3)iin : new HostManagerInterface3.Stub.Proxy2(binder);
         }
      }

      /**
       * Returns the fallback used by proxies when the remote side does not handle a code. It stays
       * null until something assigns Proxy2.defaultImpl.
       */
      public static HostManagerInterface3 getDefaultImpl() {
         return HostManagerInterface3.Stub.Proxy2.defaultImpl;
      }

      @Override
      public IBinder asBinder() {
         return this;
      }

      /**
       * Requests are decoded here and passed to the implementation; each result is written after
       * the status header. A reply with no exception header cannot be read by the proxy's
       * readException.
       */
      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         String descriptor = DESCRIPTOR;
         // INTERFACE_TRANSACTION is the framework's request for this binder's descriptor. All
         // other codes are dispatched below.
         if (code != INTERFACE_TRANSACTION) {
            switch(code) {
            case TRANSACTION_isConnected: {
               // Every case checks the token before reading any argument. A request built for
               // another interface fails here instead of being misread as this method's arguments.
               data.enforceInterface(descriptor);
               // Booleans cross the wire as the int 1 or 0. On reading, any nonzero value counts
               // as true, so true becomes writeInt(1) and a stray 2 would also read as true.
               int result = this.isConnected(data.readString()) ? 1 : 0;
               reply.writeNoException();
               reply.writeInt(result);
               return true;
            }
            case TRANSACTION_setStatus:
               data.enforceInterface(descriptor);
               this.setStatus(data.readInt());
               reply.writeNoException();
               return true;
            case TRANSACTION_isSupportedApp: {
               data.enforceInterface(descriptor);
               int result = this.isSupportedApp(data.readString()) ? 1 : 0;
               reply.writeNoException();
               reply.writeInt(result);
               return true;
            }
            case TRANSACTION_isRunning: {
               data.enforceInterface(descriptor);
               int result = this.isRunning(data.readString()) ? 1 : 0;
               reply.writeNoException();
               reply.writeInt(result);
               return true;
            }
            case TRANSACTION_hasNotifications: {
               data.enforceInterface(descriptor);
               int result = this.hasNotifications(data.readString()) ? 1 : 0;
               reply.writeNoException();
               reply.writeInt(result);
               return true;
            }
            case TRANSACTION_isDisplayed: {
               data.enforceInterface(descriptor);
               int result = this.isDisplayed(data.readString()) ? 1 : 0;
               reply.writeNoException();
               reply.writeInt(result);
               return true;
            }
            case TRANSACTION_setVibrate:
               data.enforceInterface(descriptor);
               this.setVibrate(data.readString(), data.readInt() != 0);
               reply.writeNoException();
               return true;
            case TRANSACTION_setBadgeEnabled:
               data.enforceInterface(descriptor);
               this.setBadgeEnabled(data.readString(), data.readInt() != 0);
               reply.writeNoException();
               return true;
            case TRANSACTION_removeApp:
               data.enforceInterface(descriptor);
               this.removeApp(data.readString());
               reply.writeNoException();
               return true;
            case TRANSACTION_setAppOption:
               data.enforceInterface(descriptor);
               // Arguments are read in the order the proxy wrote them: name, type, flag as an int,
               // then option. Parcels carry no field names, so swapping the two int reads would
               // silently exchange type and option.
               this.setAppOption(data.readString(), data.readInt(), data.readInt() != 0, data.readInt());
               reply.writeNoException();
               return true;
            case TRANSACTION_getApps: {
               data.enforceInterface(descriptor);
               // type is read before the boolean flag, matching the proxy's write order.
               List<NotificationApp> apps = this.getApps(data.readString(), data.readInt(), data.readInt() != 0);
               reply.writeNoException();
               // writeTypedList also encodes a null list, so a null from getApps reaches the
               // caller as null rather than as an empty list.
               reply.writeTypedList(apps);
               return true;
            }
            case TRANSACTION_setAppEnabled:
               data.enforceInterface(descriptor);
               this.setAppEnabled(data.readString(), data.readInt() != 0);
               reply.writeNoException();
               return true;
            case TRANSACTION_isDeviceConnected: {
               data.enforceInterface(descriptor);
               int result = this.isDeviceConnected(data.readString()) ? 1 : 0;
               reply.writeNoException();
               reply.writeInt(result);
               return true;
            }
            case TRANSACTION_getNotificationInfo: {
               data.enforceInterface(descriptor);
               // Here the id comes first, unlike the other methods, which start with the name. The
               // proxy writes id, name, type in that order, and both sides must stay in step.
               NotificationInfo info = this.getNotificationInfo(data.readInt(), data.readString(), data.readInt());
               reply.writeNoException();
               // Nullable parcelable results carry a presence marker: 1 followed by the object, or
               // 0 alone for null. For example, a null DeviceInfo produces a reply holding only
               // the status header and 0. Flag 1 passed to writeToParcel is the return-value flag.
               if (info != null) {
                  reply.writeInt(1);
                  info.writeToParcel(reply, 1);
               } else {
                  reply.writeInt(0);
               }

               return true;
            }
            case TRANSACTION_setPreview:
               data.enforceInterface(descriptor);
               this.setPreview(data.readString(), data.readInt() != 0);
               reply.writeNoException();
               return true;
            case TRANSACTION_setMuted:
               data.enforceInterface(descriptor);
               this.setMuted(data.readString(), data.readInt() != 0);
               reply.writeNoException();
               return true;
            case TRANSACTION_getPackageNames: {
               data.enforceInterface(descriptor);
               List<String> packageNames = this.getPackageNames();
               reply.writeNoException();
               // A null list is encoded as well, and the proxy then receives null from
               // createStringArrayList.
               reply.writeStringList(packageNames);
               return true;
            }
            case TRANSACTION_isAllowed: {
               data.enforceInterface(descriptor);
               int result = this.isAllowed(data.readString()) ? 1 : 0;
               reply.writeNoException();
               reply.writeInt(result);
               return true;
            }
            case TRANSACTION_isNotificationShown: {
               data.enforceInterface(descriptor);
               // Two strings and two ints alternate: name, type, key, value. The read order must
               // mirror the proxy's write order exactly.
               int result = this.isNotificationShown(data.readString(), data.readInt(), data.readString(), data.readInt()) ? 1 : 0;
               reply.writeNoException();
               reply.writeInt(result);
               return true;
            }
            case TRANSACTION_getDeviceInfo: {
               data.enforceInterface(descriptor);
               DeviceInfo info = this.getDeviceInfo(data.readString());
               reply.writeNoException();
               if (info != null) {
                  reply.writeInt(1);
                  info.writeToParcel(reply, 1);
               } else {
                  reply.writeInt(0);
               }

               return true;
            }
            case TRANSACTION_isSupported: {
               data.enforceInterface(descriptor);
               int result = this.isSupported(data.readString()) ? 1 : 0;
               reply.writeNoException();
               reply.writeInt(result);
               return true;
            }
            case TRANSACTION_getAppName: {
               data.enforceInterface(descriptor);
               String appName = this.getAppName(data.readString(), data.readInt());
               reply.writeNoException();
               reply.writeString(appName);
               return true;
            }
            case TRANSACTION_setLocked:
               data.enforceInterface(descriptor);
               this.setLocked(data.readString(), data.readInt() != 0);
               reply.writeNoException();
               return true;
            case TRANSACTION_isEnabled: {
               data.enforceInterface(descriptor);
               int result = this.isEnabled(data.readString()) ? 1 : 0;
               reply.writeNoException();
               reply.writeInt(result);
               return true;
            }
            case TRANSACTION_setVisible:
               data.enforceInterface(descriptor);
               this.setVisible(data.readString(), data.readInt() != 0);
               reply.writeNoException();
               return true;
            case TRANSACTION_getSettings: {
               data.enforceInterface(descriptor);
               NotificationSettings settings = this.getSettings(data.readString());
               reply.writeNoException();
               if (settings != null) {
                  reply.writeInt(1);
                  settings.writeToParcel(reply, 1);
               } else {
                  reply.writeInt(0);
               }

               return true;
            }
            case TRANSACTION_setAlertEnabled:
               data.enforceInterface(descriptor);
               this.setAlertEnabled(data.readString(), data.readInt() != 0);
               reply.writeNoException();
               return true;
            case TRANSACTION_getApp: {
               data.enforceInterface(descriptor);
               NotificationApp app = this.getApp(data.readString(), data.readInt());
               reply.writeNoException();
               if (app != null) {
                  reply.writeInt(1);
                  app.writeToParcel(reply, 1);
               } else {
                  reply.writeInt(0);
               }

               return true;
            }
            case TRANSACTION_setSoundEnabled:
               data.enforceInterface(descriptor);
               this.setSoundEnabled(data.readString(), data.readInt() != 0);
               reply.writeNoException();
               return true;
            case TRANSACTION_setNotificationAllowed: {
               data.enforceInterface(descriptor);
               // Two booleans follow the type. The first is flag and the second is allowed,
               // matching the order the proxy writes them.
               int result = this.setNotificationAllowed(data.readString(), data.readInt(), data.readInt() != 0, data.readInt() != 0) ? 1 : 0;
               reply.writeNoException();
               reply.writeInt(result);
               return true;
            }
            default:
               // Codes not listed here go to Binder's own handling, which returns false for a code
               // it does not know. The calling proxy sees that as transact returning false.
               return super.onTransact(code, data, reply, flags);
            }
         } else {
            // The descriptor query is answered with the descriptor string alone. No status header
            // is written and no token is checked.
            reply.writeString(descriptor);
            return true;
         }
      }

      private static class Proxy2 implements HostManagerInterface3 {
         /**
          * This field is shared by every proxy of this interface. It is only consulted after
          * transact returns false.
          */
         public static HostManagerInterface3 defaultImpl;
         /**
          * Every call sends one transaction through this binder with flags 0. Each call is
          * therefore two-way and waits for the service's reply.
          */
         private IBinder remote;

         Proxy2(IBinder remote) {
            this.remote = remote;
         }

         @Override
         public void removeApp(String name) throws RemoteException {
            // Both parcels are taken from the shared pool. The finally block returns them on every
            // path, including the early return through the default implementation and thrown
            // exceptions.
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.NSHostManagerInterface");
               data.writeString(name);
               // transact returns false when the remote side did not handle the code. Only in that
               // case, and only if a default implementation has been assigned, does the call go to
               // that implementation. Otherwise execution continues to readException on the reply.
               if (!this.remote.transact(TRANSACTION_removeApp, data, reply, 0) && HostManagerInterface3.Stub.getDefaultImpl() != null) {
                  HostManagerInterface3.Stub.getDefaultImpl().removeApp(name);
                  return;
               }

               // This consumes the status header written by writeNoException and rethrows any
               // exception the server reported. It must come before any result value is read.
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         @Override
         public void setBadgeEnabled(String name, boolean flag) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.NSHostManagerInterface");
               data.writeString(name);
               data.writeInt(flag ? 1 : 0);
               if (!this.remote.transact(TRANSACTION_setBadgeEnabled, data, reply, 0) && HostManagerInterface3.Stub.getDefaultImpl() != null) {
                  HostManagerInterface3.Stub.getDefaultImpl().setBadgeEnabled(name, flag);
                  return;
               }

               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         @Override
         public void setAppEnabled(String name, boolean flag) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.NSHostManagerInterface");
               data.writeString(name);
               data.writeInt(flag ? 1 : 0);
               if (!this.remote.transact(TRANSACTION_setAppEnabled, data, reply, 0) && HostManagerInterface3.Stub.getDefaultImpl() != null) {
                  HostManagerInterface3.Stub.getDefaultImpl().setAppEnabled(name, flag);
                  return;
               }

               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         @Override
         public void setSoundEnabled(String name, boolean flag) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.NSHostManagerInterface");
               data.writeString(name);
               data.writeInt(flag ? 1 : 0);
               if (!this.remote.transact(TRANSACTION_setSoundEnabled, data, reply, 0) && HostManagerInterface3.Stub.getDefaultImpl() != null) {
                  HostManagerInterface3.Stub.getDefaultImpl().setSoundEnabled(name, flag);
                  return;
               }

               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         @Override
         public boolean hasNotifications(String name) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.NSHostManagerInterface");
               data.writeString(name);
               if (!this.remote.transact(TRANSACTION_hasNotifications, data, reply, 0) && HostManagerInterface3.Stub.getDefaultImpl() != null) {
                  return HostManagerInterface3.Stub.getDefaultImpl().hasNotifications(name);
               }

               reply.readException();
               // This reads the 1 or 0 the server wrote after the status header.
               return reply.readInt() != 0;
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public List<NotificationApp> getApps(String name, int type, boolean flag) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.NSHostManagerInterface");
               data.writeString(name);
               data.writeInt(type);
               data.writeInt(flag ? 1 : 0);
               // type and flag follow the name; the boolean is sent as 1 or 0.
               if (!this.remote.transact(TRANSACTION_getApps, data, reply, 0) && HostManagerInterface3.Stub.getDefaultImpl() != null) {
                  return HostManagerInterface3.Stub.getDefaultImpl().getApps(name, type, flag);
               }

               reply.readException();
               // The result is null if the server returned a null list; otherwise it is a new list
               // built with NotificationApp.CREATOR.
               return reply.createTypedArrayList(NotificationApp.CREATOR);
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         // The interface declares no RemoteException here, so transport failures are rethrown unchecked.
         @Override
         public boolean setNotificationAllowed(String name, int type, boolean flag, boolean allowed) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.NSHostManagerInterface");
               data.writeString(name);
               data.writeInt(type);
               data.writeInt(flag ? 1 : 0);
               data.writeInt(allowed ? 1 : 0);
               if (!this.remote.transact(TRANSACTION_setNotificationAllowed, data, reply, 0) && HostManagerInterface3.Stub.getDefaultImpl() != null) {
                  return HostManagerInterface3.Stub.getDefaultImpl().setNotificationAllowed(name, type, flag, allowed);
               }

               reply.readException();
               return reply.readInt() != 0;
            } catch (RemoteException e) {
               throw new RuntimeException(e);
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void setAlertEnabled(String name, boolean flag) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.NSHostManagerInterface");
               data.writeString(name);
               data.writeInt(flag ? 1 : 0);
               if (!this.remote.transact(TRANSACTION_setAlertEnabled, data, reply, 0) && HostManagerInterface3.Stub.getDefaultImpl() != null) {
                  HostManagerInterface3.Stub.getDefaultImpl().setAlertEnabled(name, flag);
                  return;
               }

               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         @Override
         public NotificationApp getApp(String name, int type) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.NSHostManagerInterface");
               data.writeString(name);
               data.writeInt(type);
               if (!this.remote.transact(TRANSACTION_getApp, data, reply, 0) && HostManagerInterface3.Stub.getDefaultImpl() != null) {
                  return HostManagerInterface3.Stub.getDefaultImpl().getApp(name, type);
               }

               reply.readException();
               // A marker of 0 means the server returned null. The object is built before the
               // finally block recycles the reply, because the return expression is evaluated
               // first.
               return reply.readInt() != 0 ? NotificationApp.CREATOR.createFromParcel(reply) : null;
            } catch (RemoteException e) {
               throw new RuntimeException(e);
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void setAppOption(String name, int type, boolean flag, int option) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.NSHostManagerInterface");
               data.writeString(name);
               data.writeInt(type);
               data.writeInt(flag ? 1 : 0);
               data.writeInt(option);
               if (!this.remote.transact(TRANSACTION_setAppOption, data, reply, 0) && HostManagerInterface3.Stub.getDefaultImpl() != null) {
                  HostManagerInterface3.Stub.getDefaultImpl().setAppOption(name, type, flag, option);
                  return;
               }

               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         @Override
         public IBinder asBinder() {
            // This returns the remote binder rather than the proxy. Passing it to asInterface
            // again yields a new proxy, or the local object if it belongs to this process.
            return this.remote;
         }

         @Override
         public void setStatus(int status) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.NSHostManagerInterface");
               // setStatus carries no name; the request is the token followed by a single int.
               data.writeInt(status);
               if (!this.remote.transact(TRANSACTION_setStatus, data, reply, 0) && HostManagerInterface3.Stub.getDefaultImpl() != null) {
                  HostManagerInterface3.Stub.getDefaultImpl().setStatus(status);
                  return;
               }

               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         @Override
         public boolean isRunning(String name) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.NSHostManagerInterface");
               data.writeString(name);
               if (!this.remote.transact(TRANSACTION_isRunning, data, reply, 0) && HostManagerInterface3.Stub.getDefaultImpl() != null) {
                  return HostManagerInterface3.Stub.getDefaultImpl().isRunning(name);
               }

               reply.readException();
               return reply.readInt() != 0;
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public DeviceInfo getDeviceInfo(String name) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.NSHostManagerInterface");
               data.writeString(name);
               if (!this.remote.transact(TRANSACTION_getDeviceInfo, data, reply, 0) && HostManagerInterface3.Stub.getDefaultImpl() != null) {
                  return HostManagerInterface3.Stub.getDefaultImpl().getDeviceInfo(name);
               }

               reply.readException();
               return reply.readInt() != 0 ? DeviceInfo.CREATOR.createFromParcel(reply) : null;
            } catch (RemoteException e) {
               throw new RuntimeException(e);
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public boolean isConnected(String name) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.NSHostManagerInterface");
               data.writeString(name);
               if (!this.remote.transact(TRANSACTION_isConnected, data, reply, 0) && HostManagerInterface3.Stub.getDefaultImpl() != null) {
                  return HostManagerInterface3.Stub.getDefaultImpl().isConnected(name);
               }

               reply.readException();
               return reply.readInt() != 0;
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public String getAppName(String name, int type) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.NSHostManagerInterface");
               data.writeString(name);
               data.writeInt(type);
               if (!this.remote.transact(TRANSACTION_getAppName, data, reply, 0) && HostManagerInterface3.Stub.getDefaultImpl() != null) {
                  return HostManagerInterface3.Stub.getDefaultImpl().getAppName(name, type);
               }

               reply.readException();
               // The result may be null, since readString returns null when the server wrote a
               // null string.
               return reply.readString();
            } catch (RemoteException e) {
               throw new RuntimeException(e);
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void setLocked(String name, boolean flag) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.NSHostManagerInterface");
               data.writeString(name);
               data.writeInt(flag ? 1 : 0);
               if (!this.remote.transact(TRANSACTION_setLocked, data, reply, 0) && HostManagerInterface3.Stub.getDefaultImpl() != null) {
                  HostManagerInterface3.Stub.getDefaultImpl().setLocked(name, flag);
                  return;
               }

               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         @Override
         public boolean isNotificationShown(String name, int type, String key, int value) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.NSHostManagerInterface");
               data.writeString(name);
               data.writeInt(type);
               data.writeString(key);
               data.writeInt(value);
               if (!this.remote.transact(TRANSACTION_isNotificationShown, data, reply, 0) && HostManagerInterface3.Stub.getDefaultImpl() != null) {
                  return HostManagerInterface3.Stub.getDefaultImpl().isNotificationShown(name, type, key, value);
               }

               reply.readException();
               return reply.readInt() != 0;
            } catch (RemoteException e) {
               throw new RuntimeException(e);
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void setVisible(String name, boolean flag) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.NSHostManagerInterface");
               data.writeString(name);
               data.writeInt(flag ? 1 : 0);
               if (!this.remote.transact(TRANSACTION_setVisible, data, reply, 0) && HostManagerInterface3.Stub.getDefaultImpl() != null) {
                  HostManagerInterface3.Stub.getDefaultImpl().setVisible(name, flag);
                  return;
               }

               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         @Override
         public boolean isAllowed(String name) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.NSHostManagerInterface");
               data.writeString(name);
               if (!this.remote.transact(TRANSACTION_isAllowed, data, reply, 0) && HostManagerInterface3.Stub.getDefaultImpl() != null) {
                  return HostManagerInterface3.Stub.getDefaultImpl().isAllowed(name);
               }

               reply.readException();
               return reply.readInt() != 0;
            } catch (RemoteException e) {
               throw new RuntimeException(e);
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public List<String> getPackageNames() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               // There are no arguments, so the request holds only the token.
               data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.NSHostManagerInterface");
               if (!this.remote.transact(TRANSACTION_getPackageNames, data, reply, 0) && HostManagerInterface3.Stub.getDefaultImpl() != null) {
                  return HostManagerInterface3.Stub.getDefaultImpl().getPackageNames();
               }

               reply.readException();
               // The result is null when the server wrote a null list.
               return reply.createStringArrayList();
            } catch (RemoteException e) {
               throw new RuntimeException(e);
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void setMuted(String name, boolean flag) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.NSHostManagerInterface");
               data.writeString(name);
               data.writeInt(flag ? 1 : 0);
               if (!this.remote.transact(TRANSACTION_setMuted, data, reply, 0) && HostManagerInterface3.Stub.getDefaultImpl() != null) {
                  HostManagerInterface3.Stub.getDefaultImpl().setMuted(name, flag);
                  return;
               }

               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         @Override
         public NotificationInfo getNotificationInfo(int id, String name, int type) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.NSHostManagerInterface");
               // The write order id, name, type must match the read order in onTransact, which
               // differs from the other methods.
               data.writeInt(id);
               data.writeString(name);
               data.writeInt(type);
               if (!this.remote.transact(TRANSACTION_getNotificationInfo, data, reply, 0) && HostManagerInterface3.Stub.getDefaultImpl() != null) {
                  return HostManagerInterface3.Stub.getDefaultImpl().getNotificationInfo(id, name, type);
               }

               reply.readException();
               return reply.readInt() != 0 ? NotificationInfo.CREATOR.createFromParcel(reply) : null;
            } catch (RemoteException e) {
               throw new RuntimeException(e);
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public boolean isEnabled(String name) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.NSHostManagerInterface");
               data.writeString(name);
               if (!this.remote.transact(TRANSACTION_isEnabled, data, reply, 0) && HostManagerInterface3.Stub.getDefaultImpl() != null) {
                  return HostManagerInterface3.Stub.getDefaultImpl().isEnabled(name);
               }

               reply.readException();
               return reply.readInt() != 0;
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public boolean isDisplayed(String name) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.NSHostManagerInterface");
               data.writeString(name);
               if (!this.remote.transact(TRANSACTION_isDisplayed, data, reply, 0) && HostManagerInterface3.Stub.getDefaultImpl() != null) {
                  return HostManagerInterface3.Stub.getDefaultImpl().isDisplayed(name);
               }

               reply.readException();
               return reply.readInt() != 0;
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void setVibrate(String name, boolean flag) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.NSHostManagerInterface");
               data.writeString(name);
               data.writeInt(flag ? 1 : 0);
               if (!this.remote.transact(TRANSACTION_setVibrate, data, reply, 0) && HostManagerInterface3.Stub.getDefaultImpl() != null) {
                  HostManagerInterface3.Stub.getDefaultImpl().setVibrate(name, flag);
                  return;
               }

               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         @Override
         public NotificationSettings getSettings(String name) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.NSHostManagerInterface");
               data.writeString(name);
               if (!this.remote.transact(TRANSACTION_getSettings, data, reply, 0) && HostManagerInterface3.Stub.getDefaultImpl() != null) {
                  return HostManagerInterface3.Stub.getDefaultImpl().getSettings(name);
               }

               reply.readException();
               // Unlike getApp, this method declares RemoteException, so transport failures reach
               // the caller as checked exceptions. A marker of 0 yields null.
               return reply.readInt() != 0 ? NotificationSettings.CREATOR.createFromParcel(reply) : null;
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public boolean isSupportedApp(String name) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.NSHostManagerInterface");
               data.writeString(name);
               if (!this.remote.transact(TRANSACTION_isSupportedApp, data, reply, 0) && HostManagerInterface3.Stub.getDefaultImpl() != null) {
                  return HostManagerInterface3.Stub.getDefaultImpl().isSupportedApp(name);
               }

               reply.readException();
               return reply.readInt() != 0;
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void setPreview(String name, boolean flag) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.NSHostManagerInterface");
               data.writeString(name);
               data.writeInt(flag ? 1 : 0);
               if (!this.remote.transact(TRANSACTION_setPreview, data, reply, 0) && HostManagerInterface3.Stub.getDefaultImpl() != null) {
                  HostManagerInterface3.Stub.getDefaultImpl().setPreview(name, flag);
                  return;
               }

               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         @Override
         public boolean isDeviceConnected(String name) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.NSHostManagerInterface");
               data.writeString(name);
               if (!this.remote.transact(TRANSACTION_isDeviceConnected, data, reply, 0) && HostManagerInterface3.Stub.getDefaultImpl() != null) {
                  return HostManagerInterface3.Stub.getDefaultImpl().isDeviceConnected(name);
               }

               reply.readException();
               return reply.readInt() != 0;
            } catch (RemoteException e) {
               // isDeviceConnected declares no RemoteException, so the checked exception is
               // wrapped and rethrown unchecked.
               throw new RuntimeException(e);
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public boolean isSupported(String name) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.NSHostManagerInterface");
               data.writeString(name);
               if (!this.remote.transact(TRANSACTION_isSupported, data, reply, 0) && HostManagerInterface3.Stub.getDefaultImpl() != null) {
                  return HostManagerInterface3.Stub.getDefaultImpl().isSupported(name);
               }

               reply.readException();
               return reply.readInt() != 0;
            } catch (RemoteException e) {
               throw new RuntimeException(e);
            } finally {
               reply.recycle();
               data.recycle();
            }
         }
      }
   }
}
