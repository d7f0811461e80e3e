/*
 * Defines a Binder IPC contract of thirty notification and wearable-device calls, plus the Stub
 * and Proxy2 classes that carry those calls between processes. A caller gets an instance from
 * Stub.asInterface, which returns a same-process Stub implementation directly and otherwise wraps
 * the binder in a Proxy2. Proxy2 writes the interface token and arguments into a Parcel, sends
 * them with transact under a numeric code, and decodes the reply. On the serving side,
 * Stub.onTransact switches on that code, checks the token, reads the arguments in the order Proxy2
 * wrote them, calls the abstract method, and writes a no-exception header followed by any result.
 * Booleans travel as ints, nullable parcelables as a 1/0 marker followed by the object, and lists
 * as typed or string lists; when transact returns false and Proxy2.defaultImpl is set, the proxy
 * delegates the call there.
 */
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
 * Every call takes a String first except triggerHiddenMenuEvent, getConnectedWearableDeviceID and
 * getNotificationInfo. The parameter order declared here is the order Proxy2 writes and onTransact
 * reads, so reordering parameters changes the wire format.
 */
public interface HostManagerInterface3 extends IInterface {
   /**
    * Each method here declares RemoteException, but several Proxy2 implementations omit that
    * clause and wrap the failure in RuntimeException, so a caller holding a proxy may see either
    * form depending on the method.
    */
   void updateAppListAll(String name) throws RemoteException;

   void setShowWhileUsingPhone(String name, boolean flag) throws RemoteException;

   void prepareAppList(String name, boolean flag) throws RemoteException;

   boolean getSilentPhoneAlert(String name) throws RemoteException;

   void setNotificationMarkAll(String name, boolean flag) throws RemoteException;

   boolean isSupportNotficationIndicator(String name) throws RemoteException;

   /**
    * The reply is a typed list of NotificationApp decoded with its CREATOR; the int and the
    * boolean after the name are sent as two ints.
    */
   List<NotificationApp> getNotificationList(String name, int type, boolean flag) throws RemoteException;

   /**
    * Both booleans are sent as separate ints, flag before allowed, and the boolean result comes
    * back as an int where any nonzero value means true.
    */
   boolean setNotificationAppMarked(String name, int type, boolean flag, boolean allowed) throws RemoteException;

   void setDetailByGesture(String name, boolean flag) throws RemoteException;

   /**
    * May return null: the reply carries a 0 marker in place of the object when the implementation
    * returned null.
    */
   NotificationApp getNotificationAppByAppId(String name, int type) throws RemoteException;

   /**
    * The option value follows the boolean on the wire, so the request body reads string, int, int,
    * int.
    */
   void updateAppList(String name, int type, boolean flag, int option) throws RemoteException;

   /**
    * Apart from getConnectedWearableDeviceID, this is the only call without a String argument; the
    * status int is passed through unchanged.
    */
   void triggerHiddenMenuEvent(int status) throws RemoteException;

   DeviceInfo getWearableStatus(String name) throws RemoteException;

   boolean isCapabilityPresent(String name) throws RemoteException;

   boolean isSupportedShowWhileWearBand(String name) throws RemoteException;

   String getPackageName(String name, int type) throws RemoteException;

   void setNotificationScreenOnOff(String name, boolean flag) throws RemoteException;

   /**
    * The wire order is name, type, key, value, alternating string and int; a server that read them
    * in any other order would take the wrong values.
    */
   boolean isNotificationEnabled(String name, int type, String key, int value) throws RemoteException;

   void setNotiIndication(String name, boolean flag) throws RemoteException;

   boolean getShowWhileWearingGear(String name) throws RemoteException;

   /**
    * Takes no arguments, so its request holds only the interface token; the reply is a string list
    * that is null when the implementation returns null.
    */
   List<String> getConnectedWearableDeviceID() throws RemoteException;

   void setNotificationOnOff(String name, boolean flag) throws RemoteException;

   /**
    * Here id precedes name, unlike the other calls, and both Proxy2 and onTransact keep that
    * order.
    */
   NotificationInfo getNotificationInfo(int id, String name, int type) throws RemoteException;

   boolean isListCreated(String name) throws RemoteException;

   boolean isSupportAutoShowDetails(String name) throws RemoteException;

   void setSilentPhoneAlert(String name, boolean flag) throws RemoteException;

   NotificationSettings getNotificationSettings(String name) throws RemoteException;

   boolean isBandConnected(String name) throws RemoteException;

   void setShowWhileWearingGear(String name, boolean flag) throws RemoteException;

   boolean isGearInitialed(String name) throws RemoteException;

   /**
    * Server-side base: an implementation extends Stub, supplies the thirty methods, and is handed
    * out as its own IBinder; the Binder runtime delivers incoming calls to onTransact.
    */
   abstract class Stub extends Binder implements HostManagerInterface3 {
      /**
       * Every Proxy2 call sends this string as the interface token, and enforceInterface checks it
       * before any argument is read; Proxy2 repeats the same text as a literal, so both must
       * change together.
       */
      private static final String DESCRIPTOR = "com.samsung.android.hostmanager.aidl.NSHostManagerInterface";
      /**
       * These codes are the wire contract with the remote side. Each must stay unique and equal
       * the number the other side uses for the same method. If the server numbered
       * setNotificationAppMarked as 1, an isListCreated call would run setNotificationAppMarked and
       * read isListCreated's arguments as its own.
       */
      static final int TRANSACTION_getNotificationAppByAppId = 5;
      static final int TRANSACTION_getPackageName = 13;
      static final int TRANSACTION_getNotificationList = 20;
      static final int TRANSACTION_getWearableStatus = 9;
      static final int TRANSACTION_getNotificationInfo = 17;
      static final int TRANSACTION_getConnectedWearableDeviceID = 14;
      static final int TRANSACTION_getNotificationSettings = 4;
      static final int TRANSACTION_isSupportNotficationIndicator = 25;
      static final int TRANSACTION_getShowWhileWearingGear = 12;
      static final int TRANSACTION_isSupportedShowWhileWearBand = 27;
      static final int TRANSACTION_getSilentPhoneAlert = 18;
      static final int TRANSACTION_isSupportAutoShowDetails = 26;
      /**
       * Codes run from 1 to 30 with one per interface method, starting at
       * IBinder.FIRST_CALL_TRANSACTION, which is 1; new codes must stay at or below
       * LAST_CALL_TRANSACTION so they do not collide with system codes such as
       * INTERFACE_TRANSACTION.
       */
      static final int TRANSACTION_isListCreated = 1;
      static final int TRANSACTION_isNotificationEnabled = 11;
      static final int TRANSACTION_isCapabilityPresent = 28;
      static final int TRANSACTION_isGearInitialed = 10;
      static final int TRANSACTION_isBandConnected = 29;
      static final int TRANSACTION_updateAppListAll = 22;
      static final int TRANSACTION_setDetailByGesture = 7;
      static final int TRANSACTION_prepareAppList = 19;
      static final int TRANSACTION_updateAppList = 21;
      static final int TRANSACTION_setShowWhileUsingPhone = 23;
      static final int TRANSACTION_setNotificationScreenOnOff = 6;
      static final int TRANSACTION_setNotificationOnOff = 15;
      static final int TRANSACTION_setNotificationAppMarked = 2;
      static final int TRANSACTION_setShowWhileWearingGear = 16;
      static final int TRANSACTION_setNotificationMarkAll = 3;
      static final int TRANSACTION_triggerHiddenMenuEvent = 30;
      static final int TRANSACTION_setSilentPhoneAlert = 24;
      static final int TRANSACTION_setNotiIndication = 8;

      /**
       * Registering this object under DESCRIPTOR lets queryLocalInterface find it, so asInterface
       * hands same-process callers the object itself instead of a marshalling proxy.
       */
      public Stub() {
         attachInterface(this, DESCRIPTOR);
      }

      /**
       * Returns null for a null binder. When the binder lives in this process and its registered
       * interface is a HostManagerInterface3, it is returned as is and calls run directly without
       * Parcels; any other binder is wrapped in a new Proxy2 on each asInterface call.
       */
      public static HostManagerInterface3 asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         } else {
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            return (iin != null && iin instanceof HostManagerInterface3) ? (HostManagerInterface3)iin : new HostManagerInterface3.Stub.Proxy2(binder);
         }
      }

      /**
       * Reads the static fallback held in Proxy2; each proxy method consults it only after
       * transact returns false.
       */
      public static HostManagerInterface3 getDefaultImpl() {
         return HostManagerInterface3.Stub.Proxy2.defaultImpl;
      }

      /**
       * A Stub is itself the Binder, so it returns itself; Proxy2 returns the remote binder
       * instead.
       */
      @Override
      public IBinder asBinder() {
         return this;
      }

      /**
       * Each case reads arguments in exactly the order the matching Proxy2 method wrote them; Java
       * evaluates call arguments left to right, so the nested read calls inside one expression
       * keep that order. Handled codes return true and the rest are deferred to Binder.
       */
      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         String descriptor = DESCRIPTOR;
         // INTERFACE_TRANSACTION is the system query for the interface name; it is answered with
         // the descriptor alone, with no token check and no exception header.
         if (code != INTERFACE_TRANSACTION) {
            switch(code) {
            case TRANSACTION_isSupportedShowWhileWearBand: {
               // Rejects a request whose leading token is not DESCRIPTOR before any argument is
               // read; Parcel throws a SecurityException in that case.
               data.enforceInterface(descriptor);
               // The boolean result is sent as 1 or 0, and the proxy side reads it back with
               // readInt() != 0.
               int result = this.isSupportedShowWhileWearBand(data.readString()) ? 1 : 0;
               // The no-exception header must come before the result because the proxy calls
               // readException before it reads any value.
               reply.writeNoException();
               reply.writeInt(result);
               return true;
            }
            case TRANSACTION_triggerHiddenMenuEvent:
               data.enforceInterface(descriptor);
               // Void calls write only the header; the proxy still waits for it because it calls
               // transact with flags 0, not FLAG_ONEWAY.
               this.triggerHiddenMenuEvent(data.readInt());
               reply.writeNoException();
               return true;
            case TRANSACTION_isBandConnected: {
               data.enforceInterface(descriptor);
               int result = this.isBandConnected(data.readString()) ? 1 : 0;
               reply.writeNoException();
               reply.writeInt(result);
               return true;
            }
            case TRANSACTION_isCapabilityPresent: {
               data.enforceInterface(descriptor);
               int result = this.isCapabilityPresent(data.readString()) ? 1 : 0;
               reply.writeNoException();
               reply.writeInt(result);
               return true;
            }
            case TRANSACTION_isSupportNotficationIndicator: {
               data.enforceInterface(descriptor);
               int result = this.isSupportNotficationIndicator(data.readString()) ? 1 : 0;
               reply.writeNoException();
               reply.writeInt(result);
               return true;
            }
            case TRANSACTION_isSupportAutoShowDetails: {
               data.enforceInterface(descriptor);
               int result = this.isSupportAutoShowDetails(data.readString()) ? 1 : 0;
               reply.writeNoException();
               reply.writeInt(result);
               return true;
            }
            case TRANSACTION_setSilentPhoneAlert:
               data.enforceInterface(descriptor);
               // The boolean argument arrives as an int, and any nonzero value counts as true, so
               // a 2 would also mean true.
               this.setSilentPhoneAlert(data.readString(), data.readInt() != 0);
               reply.writeNoException();
               return true;
            case TRANSACTION_setShowWhileUsingPhone:
               data.enforceInterface(descriptor);
               this.setShowWhileUsingPhone(data.readString(), data.readInt() != 0);
               reply.writeNoException();
               return true;
            case TRANSACTION_updateAppListAll:
               data.enforceInterface(descriptor);
               this.updateAppListAll(data.readString());
               reply.writeNoException();
               return true;
            case TRANSACTION_updateAppList:
               data.enforceInterface(descriptor);
               // Reads string, int, int, int: the third value becomes the boolean and the fourth
               // is option, matching Proxy2.updateAppList.
               this.updateAppList(data.readString(), data.readInt(), data.readInt() != 0, data.readInt());
               reply.writeNoException();
               return true;
            case TRANSACTION_getNotificationList: {
               data.enforceInterface(descriptor);
               // The second int becomes the boolean; the list goes out through writeTypedList,
               // which also carries a null list, as a length of -1.
               List<NotificationApp> apps = this.getNotificationList(data.readString(), data.readInt(), data.readInt() != 0);
               reply.writeNoException();
               reply.writeTypedList(apps);
               return true;
            }
            case TRANSACTION_prepareAppList:
               data.enforceInterface(descriptor);
               this.prepareAppList(data.readString(), data.readInt() != 0);
               reply.writeNoException();
               return true;
            case TRANSACTION_getSilentPhoneAlert: {
               data.enforceInterface(descriptor);
               int result = this.getSilentPhoneAlert(data.readString()) ? 1 : 0;
               reply.writeNoException();
               reply.writeInt(result);
               return true;
            }
            case TRANSACTION_getNotificationInfo: {
               data.enforceInterface(descriptor);
               // Reads id first, then name, then type, the same order in which getNotificationInfo
               // in Proxy2 writes them.
               NotificationInfo info = this.getNotificationInfo(data.readInt(), data.readString(), data.readInt());
               reply.writeNoException();
               // A 1 marker followed by the object, or a lone 0 for null, tells the proxy whether
               // to call CREATOR at all; the flag 1 passed to writeToParcel is
               // Parcelable.PARCELABLE_WRITE_RETURN_VALUE.
               if (info != null) {
                  reply.writeInt(1);
                  info.writeToParcel(reply, 1);
               } else {
                  reply.writeInt(0);
               }

               return true;
            }
            case TRANSACTION_setShowWhileWearingGear:
               data.enforceInterface(descriptor);
               this.setShowWhileWearingGear(data.readString(), data.readInt() != 0);
               reply.writeNoException();
               return true;
            case TRANSACTION_setNotificationOnOff:
               data.enforceInterface(descriptor);
               this.setNotificationOnOff(data.readString(), data.readInt() != 0);
               reply.writeNoException();
               return true;
            case TRANSACTION_getConnectedWearableDeviceID: {
               data.enforceInterface(descriptor);
               List<String> packageNames = this.getConnectedWearableDeviceID();
               reply.writeNoException();
               // writeStringList also carries a null list, and Proxy2 reads the list back with
               // createStringArrayList.
               reply.writeStringList(packageNames);
               return true;
            }
            case TRANSACTION_getShowWhileWearingGear: {
               data.enforceInterface(descriptor);
               int result = this.getShowWhileWearingGear(data.readString()) ? 1 : 0;
               reply.writeNoException();
               reply.writeInt(result);
               return true;
            }
            case TRANSACTION_isNotificationEnabled: {
               data.enforceInterface(descriptor);
               // Reads name, type, key and value in turn, two strings interleaved with two ints.
               int result = this.isNotificationEnabled(data.readString(), data.readInt(), data.readString(), data.readInt()) ? 1 : 0;
               reply.writeNoException();
               reply.writeInt(result);
               return true;
            }
            case TRANSACTION_getWearableStatus: {
               data.enforceInterface(descriptor);
               DeviceInfo info = this.getWearableStatus(data.readString());
               reply.writeNoException();
               if (info != null) {
                  reply.writeInt(1);
                  info.writeToParcel(reply, 1);
               } else {
                  reply.writeInt(0);
               }

               return true;
            }
            case TRANSACTION_isGearInitialed: {
               data.enforceInterface(descriptor);
               int result = this.isGearInitialed(data.readString()) ? 1 : 0;
               reply.writeNoException();
               reply.writeInt(result);
               return true;
            }
            case TRANSACTION_getPackageName: {
               data.enforceInterface(descriptor);
               // The returned string may be null; writeString encodes that, and readString on the
               // proxy side returns null.
               String appName = this.getPackageName(data.readString(), data.readInt());
               reply.writeNoException();
               reply.writeString(appName);
               return true;
            }
            case TRANSACTION_setNotificationScreenOnOff:
               data.enforceInterface(descriptor);
               this.setNotificationScreenOnOff(data.readString(), data.readInt() != 0);
               reply.writeNoException();
               return true;
            case TRANSACTION_isListCreated: {
               data.enforceInterface(descriptor);
               int result = this.isListCreated(data.readString()) ? 1 : 0;
               reply.writeNoException();
               reply.writeInt(result);
               return true;
            }
            case TRANSACTION_setNotiIndication:
               data.enforceInterface(descriptor);
               this.setNotiIndication(data.readString(), data.readInt() != 0);
               reply.writeNoException();
               return true;
            case TRANSACTION_getNotificationSettings: {
               data.enforceInterface(descriptor);
               NotificationSettings settings = this.getNotificationSettings(data.readString());
               reply.writeNoException();
               // Uses the same 1/0 marker as the other nullable results; the proxy's
               // getNotificationSettings reads the marker before decoding.
               if (settings != null) {
                  reply.writeInt(1);
                  settings.writeToParcel(reply, 1);
               } else {
                  reply.writeInt(0);
               }

               return true;
            }
            case TRANSACTION_setDetailByGesture:
               data.enforceInterface(descriptor);
               this.setDetailByGesture(data.readString(), data.readInt() != 0);
               reply.writeNoException();
               return true;
            case TRANSACTION_getNotificationAppByAppId: {
               data.enforceInterface(descriptor);
               NotificationApp app = this.getNotificationAppByAppId(data.readString(), data.readInt());
               reply.writeNoException();
               // Uses the same marker scheme as getNotificationInfo, so the proxy's
               // getNotificationAppByAppId reads the int before deciding to call CREATOR.
               if (app != null) {
                  reply.writeInt(1);
                  app.writeToParcel(reply, 1);
               } else {
                  reply.writeInt(0);
               }

               return true;
            }
            case TRANSACTION_setNotificationMarkAll:
               data.enforceInterface(descriptor);
               this.setNotificationMarkAll(data.readString(), data.readInt() != 0);
               reply.writeNoException();
               return true;
            case TRANSACTION_setNotificationAppMarked: {
               data.enforceInterface(descriptor);
               // Both trailing ints are decoded as booleans, flag then allowed, and the boolean
               // result is sent back as 1 or 0.
               int result = this.setNotificationAppMarked(data.readString(), data.readInt(), data.readInt() != 0, data.readInt() != 0) ? 1 : 0;
               reply.writeNoException();
               reply.writeInt(result);
               return true;
            }
            default:
               // Unrecognized codes go to Binder.onTransact, which returns false for codes it does
               // not handle; for a remote caller transact then returns false, and that is the case
               // in which Proxy2 tries defaultImpl.
               return super.onTransact(code, data, reply, flags);
            }
         } else {
            reply.writeString(descriptor);
            return true;
         }
      }

      /**
       * Client side: holds the remote binder and turns each interface call into one synchronous
       * transaction. It keeps no per-call state in fields; each call obtains and recycles its own
       * pair of Parcels.
       */
      private static class Proxy2 implements HostManagerInterface3 {
         /**
          * Static and shared by every Proxy2; when set, it receives any call whose transact
          * returns false.
          */
         public static HostManagerInterface3 defaultImpl;
         /**
          * The binder given to asInterface; every transact goes to it and asBinder returns it.
          */
         private IBinder remote;

         Proxy2(IBinder remote) {
            this.remote = remote;
         }

         @Override
         public void updateAppListAll(String name) throws RemoteException {
            // Parcels come from a pool, and the finally block returns them with recycle on both
            // the normal path and the exception path; neither Parcel may be used after that.
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               // The token must equal Stub.DESCRIPTOR, because enforceInterface on the server
               // compares the two before it reads any argument.
               data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.NSHostManagerInterface");
               data.writeString(name);
               // Flags 0 makes this a blocking two-way call. A false return from transact sends
               // the call to defaultImpl when one is set; when none is set, execution falls
               // through to readException on the reply as received.
               if (!this.remote.transact(TRANSACTION_updateAppListAll, data, reply, 0) && HostManagerInterface3.Stub.getDefaultImpl() != null) {
                  HostManagerInterface3.Stub.getDefaultImpl().updateAppListAll(name);
                  return;
               }

               // Rethrows any exception the server wrote in place of the no-exception header; for
               // a void call this is the only use of the reply.
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         @Override
         public void setShowWhileUsingPhone(String name, boolean flag) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.NSHostManagerInterface");
               data.writeString(name);
               // The boolean is encoded as 1 or 0 because the server reads an int and tests it
               // against 0.
               data.writeInt(flag ? 1 : 0);
               if (!this.remote.transact(TRANSACTION_setShowWhileUsingPhone, data, reply, 0) && HostManagerInterface3.Stub.getDefaultImpl() != null) {
                  // The fallback gets the original arguments rather than the Parcel. The return
                  // skips readException because nothing in this reply applies, and the finally
                  // block still recycles both Parcels.
                  HostManagerInterface3.Stub.getDefaultImpl().setShowWhileUsingPhone(name, flag);
                  return;
               }

               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         @Override
         public void prepareAppList(String name, boolean flag) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.NSHostManagerInterface");
               data.writeString(name);
               // Written after the name, matching the string-then-int reads in the prepareAppList
               // case of onTransact.
               data.writeInt(flag ? 1 : 0);
               if (!this.remote.transact(TRANSACTION_prepareAppList, data, reply, 0) && HostManagerInterface3.Stub.getDefaultImpl() != null) {
                  HostManagerInterface3.Stub.getDefaultImpl().prepareAppList(name, flag);
                  return;
               }

               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         @Override
         public void setNotificationMarkAll(String name, boolean flag) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.NSHostManagerInterface");
               data.writeString(name);
               data.writeInt(flag ? 1 : 0);
               if (!this.remote.transact(TRANSACTION_setNotificationMarkAll, data, reply, 0) && HostManagerInterface3.Stub.getDefaultImpl() != null) {
                  HostManagerInterface3.Stub.getDefaultImpl().setNotificationMarkAll(name, flag);
                  return;
               }

               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         @Override
         public boolean isSupportNotficationIndicator(String name) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.NSHostManagerInterface");
               data.writeString(name);
               // The fallback result is returned straight from the default implementation; the
               // reply Parcel is never read on that path.
               if (!this.remote.transact(TRANSACTION_isSupportNotficationIndicator, data, reply, 0) && HostManagerInterface3.Stub.getDefaultImpl() != null) {
                  return HostManagerInterface3.Stub.getDefaultImpl().isSupportNotficationIndicator(name);
               }

               reply.readException();
               // The int is read before the finally block runs, so the value comes from the reply
               // before it is recycled; moving the read below recycle would read a pooled Parcel.
               return reply.readInt() != 0;
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public List<NotificationApp> getNotificationList(String name, int type, boolean flag) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.NSHostManagerInterface");
               data.writeString(name);
               data.writeInt(type);
               // The type and the flag follow the name in that order; swapping them would make the
               // server read the flag as the type.
               data.writeInt(flag ? 1 : 0);
               if (!this.remote.transact(TRANSACTION_getNotificationList, data, reply, 0) && HostManagerInterface3.Stub.getDefaultImpl() != null) {
                  return HostManagerInterface3.Stub.getDefaultImpl().getNotificationList(name, type, flag);
               }

               reply.readException();
               // Decodes each element with NotificationApp.CREATOR into a new ArrayList, or yields
               // null when the server sent a null list.
               return reply.createTypedArrayList(NotificationApp.CREATOR);
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         // The interface declares no RemoteException here, so transport failures are rethrown unchecked.
         @Override
         public boolean setNotificationAppMarked(String name, int type, boolean flag, boolean allowed) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.NSHostManagerInterface");
               data.writeString(name);
               data.writeInt(type);
               data.writeInt(flag ? 1 : 0);
               // The allowed value goes after flag, so the request reads string, int, int, int,
               // and the server turns the last two into booleans in that order.
               data.writeInt(allowed ? 1 : 0);
               if (!this.remote.transact(TRANSACTION_setNotificationAppMarked, data, reply, 0) && HostManagerInterface3.Stub.getDefaultImpl() != null) {
                  return HostManagerInterface3.Stub.getDefaultImpl().setNotificationAppMarked(name, type, flag, allowed);
               }

               reply.readException();
               return reply.readInt() != 0;
            } catch (RemoteException e) {
               // A RemoteException from transact, readException or the fallback call leaves this
               // method as a RuntimeException with the original as its cause, so callers must
               // catch the unchecked type to see transport failures.
               throw new RuntimeException(e);
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void setDetailByGesture(String name, boolean flag) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.NSHostManagerInterface");
               data.writeString(name);
               data.writeInt(flag ? 1 : 0);
               if (!this.remote.transact(TRANSACTION_setDetailByGesture, data, reply, 0) && HostManagerInterface3.Stub.getDefaultImpl() != null) {
                  HostManagerInterface3.Stub.getDefaultImpl().setDetailByGesture(name, flag);
                  return;
               }

               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         @Override
         public NotificationApp getNotificationAppByAppId(String name, int type) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.NSHostManagerInterface");
               data.writeString(name);
               // The request is name then type, which the server reads as readString then readInt.
               data.writeInt(type);
               if (!this.remote.transact(TRANSACTION_getNotificationAppByAppId, data, reply, 0) && HostManagerInterface3.Stub.getDefaultImpl() != null) {
                  return HostManagerInterface3.Stub.getDefaultImpl().getNotificationAppByAppId(name, type);
               }

               reply.readException();
               // A 0 marker means the server returned null, and no object bytes follow; otherwise
               // NotificationApp.CREATOR decodes the object that follows.
               return reply.readInt() != 0 ? NotificationApp.CREATOR.createFromParcel(reply) : null;
            } catch (RemoteException e) {
               // This method also has no throws clause, so a transport failure, including one from
               // the fallback, surfaces here as an unchecked RuntimeException.
               throw new RuntimeException(e);
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void updateAppList(String name, int type, boolean flag, int option) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.NSHostManagerInterface");
               data.writeString(name);
               data.writeInt(type);
               data.writeInt(flag ? 1 : 0);
               // The option value is the fourth value on the wire, after the boolean's int.
               data.writeInt(option);
               if (!this.remote.transact(TRANSACTION_updateAppList, data, reply, 0) && HostManagerInterface3.Stub.getDefaultImpl() != null) {
                  HostManagerInterface3.Stub.getDefaultImpl().updateAppList(name, type, flag, option);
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
            // Returns the wrapped remote binder, which is what callers need for IBinder operations
            // such as linkToDeath.
            return this.remote;
         }

         @Override
         public void triggerHiddenMenuEvent(int status) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.NSHostManagerInterface");
               // The status int is the only argument; no name is written.
               data.writeInt(status);
               if (!this.remote.transact(TRANSACTION_triggerHiddenMenuEvent, data, reply, 0) && HostManagerInterface3.Stub.getDefaultImpl() != null) {
                  HostManagerInterface3.Stub.getDefaultImpl().triggerHiddenMenuEvent(status);
                  return;
               }

               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         @Override
         public boolean isCapabilityPresent(String name) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.NSHostManagerInterface");
               data.writeString(name);
               if (!this.remote.transact(TRANSACTION_isCapabilityPresent, data, reply, 0) && HostManagerInterface3.Stub.getDefaultImpl() != null) {
                  return HostManagerInterface3.Stub.getDefaultImpl().isCapabilityPresent(name);
               }

               reply.readException();
               return reply.readInt() != 0;
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public DeviceInfo getWearableStatus(String name) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.NSHostManagerInterface");
               data.writeString(name);
               if (!this.remote.transact(TRANSACTION_getWearableStatus, data, reply, 0) && HostManagerInterface3.Stub.getDefaultImpl() != null) {
                  return HostManagerInterface3.Stub.getDefaultImpl().getWearableStatus(name);
               }

               reply.readException();
               // Nullable result: a 1 marker precedes a DeviceInfo built by its CREATOR, and a 0
               // marker yields null.
               return reply.readInt() != 0 ? DeviceInfo.CREATOR.createFromParcel(reply) : null;
            } catch (RemoteException e) {
               // Here too the checked exception is wrapped in RuntimeException, because this
               // method's signature omits RemoteException.
               throw new RuntimeException(e);
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public boolean isSupportedShowWhileWearBand(String name) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.NSHostManagerInterface");
               data.writeString(name);
               if (!this.remote.transact(TRANSACTION_isSupportedShowWhileWearBand, data, reply, 0) && HostManagerInterface3.Stub.getDefaultImpl() != null) {
                  return HostManagerInterface3.Stub.getDefaultImpl().isSupportedShowWhileWearBand(name);
               }

               reply.readException();
               return reply.readInt() != 0;
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public String getPackageName(String name, int type) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.NSHostManagerInterface");
               data.writeString(name);
               data.writeInt(type);
               if (!this.remote.transact(TRANSACTION_getPackageName, data, reply, 0) && HostManagerInterface3.Stub.getDefaultImpl() != null) {
                  return HostManagerInterface3.Stub.getDefaultImpl().getPackageName(name, type);
               }

               reply.readException();
               // readString returns null when the server wrote a null string, so callers may
               // receive null.
               return reply.readString();
            } catch (RemoteException e) {
               throw new RuntimeException(e);
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void setNotificationScreenOnOff(String name, boolean flag) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.NSHostManagerInterface");
               data.writeString(name);
               data.writeInt(flag ? 1 : 0);
               if (!this.remote.transact(TRANSACTION_setNotificationScreenOnOff, data, reply, 0) && HostManagerInterface3.Stub.getDefaultImpl() != null) {
                  HostManagerInterface3.Stub.getDefaultImpl().setNotificationScreenOnOff(name, flag);
                  return;
               }

               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         @Override
         public boolean isNotificationEnabled(String name, int type, String key, int value) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.NSHostManagerInterface");
               data.writeString(name);
               data.writeInt(type);
               // The key is the second string and goes between the two ints, matching the server's
               // readString, readInt, readString, readInt sequence.
               data.writeString(key);
               data.writeInt(value);
               if (!this.remote.transact(TRANSACTION_isNotificationEnabled, data, reply, 0) && HostManagerInterface3.Stub.getDefaultImpl() != null) {
                  return HostManagerInterface3.Stub.getDefaultImpl().isNotificationEnabled(name, type, key, value);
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
         public void setNotiIndication(String name, boolean flag) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.NSHostManagerInterface");
               data.writeString(name);
               data.writeInt(flag ? 1 : 0);
               if (!this.remote.transact(TRANSACTION_setNotiIndication, data, reply, 0) && HostManagerInterface3.Stub.getDefaultImpl() != null) {
                  HostManagerInterface3.Stub.getDefaultImpl().setNotiIndication(name, flag);
                  return;
               }

               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         @Override
         public boolean getShowWhileWearingGear(String name) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.NSHostManagerInterface");
               data.writeString(name);
               if (!this.remote.transact(TRANSACTION_getShowWhileWearingGear, data, reply, 0) && HostManagerInterface3.Stub.getDefaultImpl() != null) {
                  return HostManagerInterface3.Stub.getDefaultImpl().getShowWhileWearingGear(name);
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
         public List<String> getConnectedWearableDeviceID() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.NSHostManagerInterface");
               // No arguments follow the token; the call is still synchronous and waits for the
               // server's list.
               if (!this.remote.transact(TRANSACTION_getConnectedWearableDeviceID, data, reply, 0) && HostManagerInterface3.Stub.getDefaultImpl() != null) {
                  return HostManagerInterface3.Stub.getDefaultImpl().getConnectedWearableDeviceID();
               }

               reply.readException();
               // createStringArrayList returns null for a list sent as null, and otherwise a new
               // list of the strings in the order sent.
               return reply.createStringArrayList();
            } catch (RemoteException e) {
               throw new RuntimeException(e);
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void setNotificationOnOff(String name, boolean flag) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.NSHostManagerInterface");
               data.writeString(name);
               data.writeInt(flag ? 1 : 0);
               if (!this.remote.transact(TRANSACTION_setNotificationOnOff, data, reply, 0) && HostManagerInterface3.Stub.getDefaultImpl() != null) {
                  HostManagerInterface3.Stub.getDefaultImpl().setNotificationOnOff(name, flag);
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
               // The id goes first, ahead of name and type, because the server's
               // getNotificationInfo case reads an int before the string.
               data.writeInt(id);
               data.writeString(name);
               data.writeInt(type);
               if (!this.remote.transact(TRANSACTION_getNotificationInfo, data, reply, 0) && HostManagerInterface3.Stub.getDefaultImpl() != null) {
                  return HostManagerInterface3.Stub.getDefaultImpl().getNotificationInfo(id, name, type);
               }

               reply.readException();
               // NotificationInfo.CREATOR decodes the object only when the marker is nonzero.
               return reply.readInt() != 0 ? NotificationInfo.CREATOR.createFromParcel(reply) : null;
            } catch (RemoteException e) {
               throw new RuntimeException(e);
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public boolean isListCreated(String name) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.NSHostManagerInterface");
               data.writeString(name);
               if (!this.remote.transact(TRANSACTION_isListCreated, data, reply, 0) && HostManagerInterface3.Stub.getDefaultImpl() != null) {
                  return HostManagerInterface3.Stub.getDefaultImpl().isListCreated(name);
               }

               reply.readException();
               // Example: a server result of true is written as 1, and 1 != 0 yields true here;
               // false arrives as 0.
               return reply.readInt() != 0;
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public boolean isSupportAutoShowDetails(String name) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.NSHostManagerInterface");
               data.writeString(name);
               if (!this.remote.transact(TRANSACTION_isSupportAutoShowDetails, data, reply, 0) && HostManagerInterface3.Stub.getDefaultImpl() != null) {
                  return HostManagerInterface3.Stub.getDefaultImpl().isSupportAutoShowDetails(name);
               }

               reply.readException();
               return reply.readInt() != 0;
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void setSilentPhoneAlert(String name, boolean flag) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.NSHostManagerInterface");
               data.writeString(name);
               data.writeInt(flag ? 1 : 0);
               if (!this.remote.transact(TRANSACTION_setSilentPhoneAlert, data, reply, 0) && HostManagerInterface3.Stub.getDefaultImpl() != null) {
                  HostManagerInterface3.Stub.getDefaultImpl().setSilentPhoneAlert(name, flag);
                  return;
               }

               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         @Override
         public NotificationSettings getNotificationSettings(String name) throws RemoteException {
            // Unlike the other parcelable getters in this class, this one keeps RemoteException
            // checked, so transport failures reach the caller unwrapped.
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.NSHostManagerInterface");
               data.writeString(name);
               if (!this.remote.transact(TRANSACTION_getNotificationSettings, data, reply, 0) && HostManagerInterface3.Stub.getDefaultImpl() != null) {
                  return HostManagerInterface3.Stub.getDefaultImpl().getNotificationSettings(name);
               }

               reply.readException();
               // A marker of 0 yields null.
               return reply.readInt() != 0 ? NotificationSettings.CREATOR.createFromParcel(reply) : null;
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public boolean isBandConnected(String name) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.NSHostManagerInterface");
               data.writeString(name);
               if (!this.remote.transact(TRANSACTION_isBandConnected, data, reply, 0) && HostManagerInterface3.Stub.getDefaultImpl() != null) {
                  return HostManagerInterface3.Stub.getDefaultImpl().isBandConnected(name);
               }

               reply.readException();
               return reply.readInt() != 0;
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public void setShowWhileWearingGear(String name, boolean flag) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.NSHostManagerInterface");
               data.writeString(name);
               data.writeInt(flag ? 1 : 0);
               if (!this.remote.transact(TRANSACTION_setShowWhileWearingGear, data, reply, 0) && HostManagerInterface3.Stub.getDefaultImpl() != null) {
                  HostManagerInterface3.Stub.getDefaultImpl().setShowWhileWearingGear(name, flag);
                  return;
               }

               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         @Override
         public boolean getSilentPhoneAlert(String name) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.NSHostManagerInterface");
               data.writeString(name);
               if (!this.remote.transact(TRANSACTION_getSilentPhoneAlert, data, reply, 0) && HostManagerInterface3.Stub.getDefaultImpl() != null) {
                  return HostManagerInterface3.Stub.getDefaultImpl().getSilentPhoneAlert(name);
               }

               reply.readException();
               return reply.readInt() != 0;
            } catch (RemoteException e) {
               // getSilentPhoneAlert wraps RemoteException in RuntimeException, while its setter,
               // setSilentPhoneAlert, lets RemoteException propagate checked.
               throw new RuntimeException(e);
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public boolean isGearInitialed(String name) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.NSHostManagerInterface");
               data.writeString(name);
               if (!this.remote.transact(TRANSACTION_isGearInitialed, data, reply, 0) && HostManagerInterface3.Stub.getDefaultImpl() != null) {
                  return HostManagerInterface3.Stub.getDefaultImpl().isGearInitialed(name);
               }

               reply.readException();
               return reply.readInt() != 0;
            } catch (RemoteException e) {
               // The catch covers both transact and readException, and the finally block runs
               // after the wrapping, so the Parcels are still recycled when the RuntimeException
               // leaves.
               throw new RuntimeException(e);
            } finally {
               reply.recycle();
               data.recycle();
            }
         }
      }
   }
}
