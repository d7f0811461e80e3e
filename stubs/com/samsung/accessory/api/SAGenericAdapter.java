/*
 * Stand-in for the accessory framework's adapter used by the accessory manager: connects and
 * disconnects accessories, here the one in-memory stand-in watch (SAStandInWatch), and reports
 * device events to the registered ResultReceiver.
 */
package com.samsung.accessory.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;

import com.samsung.android.sdk.accessory.SAStandInWatch;

import java.util.ArrayList;
import java.util.List;

public class SAGenericAdapter {

    /** The watch is also reached over Bluetooth LE, the transport the connection controller asks for. */
    private static final int TRANSPORT_BLE = 4;
    private static final int RESULT_DEVICE_STATE_CHANGED = 109;
    private static final int RESULT_DEVICE_ATTACHED = 114;
    private static final int RESULT_DEVICE_DETACHED = 115;
    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTED = 2;
    private static final int REQUEST_ACCEPTED = 0;
    private static final int REQUEST_FAILED = 1;
    private static final String DEVICE_CLASS = "com.samsung.android.sdk.accessorymanager.SamDevice";

    private static SAGenericAdapter sInstance;

    private final Context mContext;
    private ResultReceiver mCallback;

    private SAGenericAdapter(Context context) {
        mContext = context;
    }

    public static synchronized SAGenericAdapter getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SAGenericAdapter(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    public synchronized void registerAccessoryCallback(ResultReceiver callback) {
        mCallback = callback;
    }

    public synchronized boolean isAccessoryCallbackSet() {
        return mCallback != null;
    }

    /** Connects the accessory at address, over Bluetooth or BLE; only the stand-in watch's address is known. */
    public int connect(String address, int transportType, int priority) {
        if (!SAStandInWatch.ADDRESS.equalsIgnoreCase(address.replace('-', ':'))
                || (transportType != SAStandInWatch.TRANSPORT_TYPE && transportType != TRANSPORT_BLE)) {
            return REQUEST_FAILED;
        }
        SAStandInWatch.connect();
        report(RESULT_DEVICE_ATTACHED, 0);
        report(RESULT_DEVICE_STATE_CHANGED, STATE_CONNECTED);
        return REQUEST_ACCEPTED;
    }

    public int disconnect(String address, int transportType) {
        if (!SAStandInWatch.ADDRESS.equalsIgnoreCase(address.replace('-', ':'))
                || (transportType != SAStandInWatch.TRANSPORT_TYPE && transportType != TRANSPORT_BLE)) {
            return REQUEST_FAILED;
        }
        SAStandInWatch.disconnect();
        report(RESULT_DEVICE_STATE_CHANGED, STATE_DISCONNECTED);
        report(RESULT_DEVICE_DETACHED, 0);
        return REQUEST_ACCEPTED;
    }

    /** The connected accessories, as the accessory manager's device class. */
    @SuppressWarnings("unchecked")
    public <T> List<T> getConnectedAccessories() {
        List<T> devices = new ArrayList<>();
        if (!SAStandInWatch.isConnected()) {
            return devices;
        }
        byte[] bytes = marshalledWatch();
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            Class<?> cls = Class.forName(DEVICE_CLASS, true, mContext.getClassLoader());
            Parcelable.Creator<?> creator = (Parcelable.Creator<?>) cls.getField("CREATOR").get(null);
            devices.add((T) creator.createFromParcel(parcel));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No accessory device class " + DEVICE_CLASS, e);
        } finally {
            parcel.recycle();
        }
        return devices;
    }

    public synchronized void release() {
        mCallback = null;
    }

    private void report(int resultCode, int errorCode) {
        ResultReceiver callback;
        synchronized (this) {
            callback = mCallback;
        }
        if (callback == null) {
            return;
        }
        Bundle data = new Bundle();
        data.putByteArray("accessory", marshalledWatch());
        data.putInt("errorcode", errorCode);
        callback.send(resultCode, data);
    }

    // The accessory as the accessory manager reads it: address, time stamp, name, model, transport
    // type, firmware version, serial number.
    private static byte[] marshalledWatch() {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeString(SAStandInWatch.ADDRESS);
            parcel.writeLong(System.currentTimeMillis());
            parcel.writeString(SAStandInWatch.NAME);
            parcel.writeString("SM-STANDIN");
            parcel.writeInt(SAStandInWatch.TRANSPORT_TYPE);
            parcel.writeString("1.0");
            parcel.writeString("STANDIN0001");
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }
}
