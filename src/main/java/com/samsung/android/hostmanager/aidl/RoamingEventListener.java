/*
 * Carries a single boolean roaming-state callback across a Binder boundary. The caller holds a
 * Proxy, which packs the flag into a Parcel and sends it as transaction 1. The Stub in the
 * receiving process unpacks it and calls the concrete roamingEnabled. Both sides must write and
 * check the same descriptor string.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface RoamingEventListener extends IInterface {
	public abstract void roamingEnabled(boolean enabled)
			throws RemoteException;

	public static abstract class Stub extends Binder implements
			RoamingEventListener {
		private static final String DESCRIPTOR = "com.samsung.android.hostmanager.aidl.RoamingEventListener";
		/**
		 * The Proxy sends this code and onTransact dispatches on it, so the two must stay equal.
		 */
		static final int TRANSACTION_roamingEnabled = 1;

		public Stub() {
			attachInterface(this,
					"com.samsung.android.hostmanager.aidl.RoamingEventListener");
		}

		/**
		 * A same-process binder returns its local object directly, so no Parcel is used; any other
		 * binder is wrapped in a Proxy, and null stays null.
		 */
		public static RoamingEventListener asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj
					.queryLocalInterface("com.samsung.android.hostmanager.aidl.RoamingEventListener");
			if ((iin != null)
					&& ((iin instanceof RoamingEventListener))) {
				return (RoamingEventListener) iin;
			}
			return new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			case 1598968902:
				reply.writeString("com.samsung.android.hostmanager.aidl.RoamingEventListener");
				return true;
			case 1:
				data.enforceInterface("com.samsung.android.hostmanager.aidl.RoamingEventListener");
				// The flag travels as an int: any nonzero value means true, matching the Proxy's
				// 1/0 encoding.
				roamingEnabled(0 != data.readInt());
				reply.writeNoException();
				return true;
			}
			// Codes not handled above fall back to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements RoamingEventListener {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				this.mRemote = remote;
			}

			public IBinder asBinder() {
				return this.mRemote;
			}

			public String getInterfaceDescriptor() {
				return "com.samsung.android.hostmanager.aidl.RoamingEventListener";
			}

			public void roamingEnabled(boolean enabled) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.RoamingEventListener");
					data.writeInt(enabled ? 1 : 0);
					this.mRemote
							.transact(1,
									data,
									reply, 0);
					// This rethrows an exception that the stub wrote into the reply; the finally
					// block recycles both parcels even if transact fails.
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
