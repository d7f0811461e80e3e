package com.samsung.android.sdk.accessorymanager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.ResultReceiver;
import android.util.Log;

import com.samsung.accessory.api.SAGenericAdapter;

import java.io.IOException;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Process-wide singleton over SAGenericAdapter; the private constructor means every instance
 * method works on the one object getInstance created.
 */
public class SamAccessoryManager
{
    /**
     * The interface EventCallback should be passed along with {@link #getInstance(Context, EventCallback)}
     * and its methods will be called for corresponding events/errors, accessory manager receives from the framework.
     */
    public static interface EventCallback
    {
        /**
         * Called when the framework reports an error.
         * @param acc accessory device instance the error belongs to, or <code>null</code> if there is none.
         * @param errorCode error reported by the framework.
         */
        public void onError(SamDevice acc, int errorCode);

        /**
         * Called when an accessory device is attached to the Samsung Accessory Framework.
         * @param acc accessory device instance that has been attached.
         */
        public void onDeviceAttached(SamDevice acc);

        /**
         * Called when an accessory device is detached from the Samsung Accessory Framework.
         * @param acc accessory device instance whose connection state has been broken with framework.
         * @param errorCode reason to detach the accessory connection state.
         */
        public void onDeviceDetached(SamDevice acc, int errorCode);

        /**
         * Called when an accessory device is connected to framework.
         * @param acc accessory device instance that is connected to the framework.
         */
        public void onDeviceConnected(SamDevice acc);

        /**
         * Called when an accessory device is disconnected from framework.
         * @param acc accessory device instance that is disconnected from the framework.
         */
        public void onDeviceDisconnected(SamDevice acc);
    }


    private static String LOG_TAG = "SamAccessoryManager-SDK";
    private static String SDK_VERSION = "2.5.0";
    private static SamAccessoryManager sSamAccessoryManagerInstance;

    private Context mContext;
    private boolean mIsConnected = false;
    private ConntionEventReceiver mEventReceiver;

    private SamAccessoryManager(Context ctx)
    {
        this.mContext = ctx;
    }

    /**
     * The getInstance() method instantiates {@link SamAccessoryManager} objects.
     * @param ctx requires a {@link android.content.Context} to bind with Samsung Accessory Framework. so that application
     * can establish the connections with the accessory and monitor its state by holding the valid instance {@link SamAccessoryManager}.
     * @param callback for receiving error/events from the framework. if given {@link EventCallback} instance is null, you will not get any notification regarding error/event.
     * @return the single instance of the {@link SamAccessoryManager}.
     * @throws com.samsung.android.sdk.SsdkUnsupportedException accessory framework is not installed, or it does not support the accessory manager features.
     * @throws IllegalArgumentException context can not be null.
     */
    public static synchronized SamAccessoryManager getInstance(Context ctx, EventCallback callback) throws com.samsung.android.sdk.SsdkUnsupportedException
    {
        if (ctx == null) {
            throw new IllegalArgumentException("Invalid argmument input.");
        }

        android.util.Log.d(LOG_TAG, "SamAccessoryManager version: " +SDK_VERSION);
        new AccessoryFrameworkChecker().verifyFrameworkInstalled(ctx);
        // Only the first context is kept. Later ctx arguments are used just for the framework
        // checks above and below.
        if (sSamAccessoryManagerInstance == null) {
            sSamAccessoryManagerInstance = new SamAccessoryManager(ctx);
            if (callback != null) {
                // The receiver is created here but registered only below, once an adapter is
                // obtained.
                sSamAccessoryManagerInstance.mEventReceiver = new ConntionEventReceiver(null, callback);
            } else {
                android.util.Log.d(LOG_TAG, "getInstance: eventCallback is null..");
            }
        }

        try {
            // The instance is discarded; what matters is the SsdkUnsupportedException it may
            // throw, which is logged with the framework version and rethrown.
            new com.samsung.accessory.api.SAManagerConfig(ctx);
        } catch (com.samsung.android.sdk.SsdkUnsupportedException e)
        {
            Log.e(LOG_TAG, "Accessory Framework: version:" +com.samsung.accessory.api.SAManagerConfig.getFrameworkVersion() +" does not support AccessoryManager (separated) features.");
            throw e;
        }

        android.util.Log.d(LOG_TAG, "Default instance requested..");
        // If no adapter is obtained, the flag stays false, so the next getInstance call retries
        // and registers the callback.
        if (!sSamAccessoryManagerInstance.mIsConnected) {
            android.util.Log.d(LOG_TAG, "mOnlyInstance.mIsConnected is false");
            com.samsung.accessory.api.SAGenericAdapter uAdapter = SAGenericAdapter.getInstance(sSamAccessoryManagerInstance.mContext);

            if (uAdapter == null) {
                sSamAccessoryManagerInstance.mIsConnected = false;
            } else {
                sSamAccessoryManagerInstance.mIsConnected = true;
                if (callback != null) {
                    if (sSamAccessoryManagerInstance.mEventReceiver == null) {
                        sSamAccessoryManagerInstance.mEventReceiver = new ConntionEventReceiver(null, callback);
                    } else {
                        sSamAccessoryManagerInstance.mEventReceiver.setCallback(callback);
                    }
                    uAdapter.registerAccessoryCallback(sSamAccessoryManagerInstance.mEventReceiver);
                    android.util.Log.d(LOG_TAG, "registerAccessoryCallback.. if case");
                }
            }
    
        } else if (callback != null) {
            // Already connected: swapping the callback inside the registered receiver avoids a
            // second registration.
            if (sSamAccessoryManagerInstance.mEventReceiver != null)
            {
                sSamAccessoryManagerInstance.mEventReceiver.setCallback(callback);
            }
            else
            {
                // The first getInstance call had no callback, so the receiver must be created and
                // registered now.
                sSamAccessoryManagerInstance.mEventReceiver = new ConntionEventReceiver(null, callback);
                com.samsung.accessory.api.SAGenericAdapter uAdapter = SAGenericAdapter.getInstance(sSamAccessoryManagerInstance.mContext);
                if (uAdapter != null) {
                    uAdapter.registerAccessoryCallback(sSamAccessoryManagerInstance.mEventReceiver);
                    android.util.Log.d(LOG_TAG, "registerAccessoryCallback.. else if case");
                } else {
                    android.util.Log.d(LOG_TAG, "uAdapter is null..");
                }
            }
    
        }
    
        return sSamAccessoryManagerInstance;
    }

    // Accepted transport types are 1, 2, 4, 8 and 16; only type 2 (Bluetooth) has its address format checked.
    private void validateAddress(String address, int transport)
    {
        // Null or empty addresses are rejected before the transport is checked. A bad address with
        // a bad type therefore reports the address.
        if (address == null || address.length() == 0)
        {
            throw new IllegalArgumentException("Invalid transport address");
        }
        switch (transport)
        {
            case 1:
                break;

            case 2:
            {
                // Exactly six pairs of uppercase hex digits, each separator ':' or '-' chosen per
                // group. "00:1A:7D:DA:71:13" and "00-1A:7D-DA:71:13" pass; "00:1a:7d:da:71:13"
                // fails.
                String uBTAddr = "^([0-9A-F]{2}[:-]){5}([0-9A-F]{2})$";
                Pattern uBT_ADDR_PATTERN = Pattern.compile(uBTAddr);
                if (!uBT_ADDR_PATTERN.matcher(address).matches())
                {
                    throw new IllegalArgumentException("Invalid BT Address:" + address);
                }
            }
            break;
            case 4:
            case 8:
            case 16:
            break;
                        // Any other transport value is rejected even when the address is well
                        // formed.
                        default:
            {
                throw new IllegalArgumentException("Invalid transport type:" + transport);
            }
        }
    }

    /**
     * The connect() method should be called to establish a connection with accessory peer specified in @param address.
     * @param address transport address of the peer. for the Bluetooth transport type it must be
     * a Bluetooth device address.
     * @param transportType type of transport which to be used for the connection with accessory peer.
     * connection will be initialized and established accordingly.
     * @param priority connection mode passed on to the framework.
     * @throws IOException if the framework does not support Accessory Manager features or the request fails.
     * @throws SecurityException if the caller does not hold the
     * com.samsung.accessory.permission.ACCESSORY_FRAMEWORK_ADMIN permission.
     */
    public void connect(String address, int transportType, int priority) throws IOException
    {
        android.util.Log.i(LOG_TAG, "connect:" + address +" Transport:" + transportType
                                      +" mode:" +priority);
        // Bad arguments throw IllegalArgumentException before the framework is contacted.
        validateAddress(address, transportType);
        com.samsung.accessory.api.SAGenericAdapter uAdapter = com.samsung.accessory.api.SAGenericAdapter.getInstance(sSamAccessoryManagerInstance.mContext);

        if (uAdapter == null)
        {
            throw new IOException("Connect:Accessory Framework does not support Accessory Manager features.");
        }
        // If the adapter holds no callback, the stored receiver is registered before the request
        // so the events it causes are delivered.
        if (!uAdapter.isAccessoryCallbackSet())
        {
            if (sSamAccessoryManagerInstance.mEventReceiver != null)
            {
                uAdapter.registerAccessoryCallback(sSamAccessoryManagerInstance.mEventReceiver);
            }
        }
        int uRet = uAdapter.connect(address, transportType, priority);

        // 0 only means the request was accepted; the result arrives later through EventCallback. 2
        // becomes SecurityException and any other value IOException.
        if (uRet == 0)
        {
            android.util.Log.d(LOG_TAG, "Connect requested successfully for address:" + address
                                          +" Transport Type:" +transportType);
        }
        else if (uRet == 2)
        {
            throw new SecurityException(
                                        "com.samsung.accessory.permission.ACCESSORY_FRAMEWORK_ADMIN"
                                          +" Permission is required to call connect/disconnect");
        }
        else
        {
            throw new IOException("Connect request failed");
        }
    }

    /**
     * Disconnect() method can be called to break an established connection with accessory peer
     * denoted with @param address along with that transport @param transportType.
     * This is just a request to the framework; resulting events are delivered to the registered
     * {@link EventCallback}.
     * @param address transport address of the peer. for the Bluetooth transport type it must be
     * a Bluetooth device address.
     * @param transportType type of transport of the connection to be disconnected.
     * @throws IOException if the framework does not support Accessory Manager features or the request fails.
     * @throws SecurityException if the caller does not hold the
     * com.samsung.accessory.permission.ACCESSORY_FRAMEWORK_ADMIN permission.
     */
    public void disconnect(String address, int transportType) throws IOException
    {
        android.util.Log.d(LOG_TAG, "disconnect:" + address + " Transport:" + transportType);
        validateAddress(address, transportType);
        com.samsung.accessory.api.SAGenericAdapter uAdapter = com.samsung.accessory.api.SAGenericAdapter.getInstance(sSamAccessoryManagerInstance.mContext);

        if (uAdapter == null)
        {
            throw new IOException("Disconnect:Accessory Framework does not support Accessory Manager features.");
        }
        // Same re-registration as in connect, so detach and state events for this request still
        // reach the callback.
        if (!uAdapter.isAccessoryCallbackSet())
        {
            if (sSamAccessoryManagerInstance.mEventReceiver != null)
            {
                uAdapter.registerAccessoryCallback(sSamAccessoryManagerInstance.mEventReceiver);
            }
        }
        int uRet = uAdapter.disconnect(address, transportType);

        // Return codes map exactly as in connect: 0 logged, 2 SecurityException, anything else
        // IOException.
        if (uRet == 0)
        {
            android.util.Log.d(LOG_TAG, "Disconnect requested successfully for address:" + address
                                          +" Transport Type:" +transportType);
        }
        else if (uRet == 2)
        {
            throw new SecurityException("com.samsung.accessory.permission.ACCESSORY_FRAMEWORK_ADMIN"
                                          +" Permission is required to call connect/disconnect");
        }
        else
        {
            throw new IOException("Disconnect request failed");
        }
    }

    /**
     * getConnectedAccessories() method returns all the Connected accessories instances
     * it has been a Collection of {@link SamDevice} objects.
     * @return the connected {@link SamDevice} objects, or <code>null</code> if the
     * framework adapter is not available.
     */
    public List<SamDevice> getConnectedAccessories()
    {
        android.util.Log.d(LOG_TAG, "connectedAccessories");
        com.samsung.accessory.api.SAGenericAdapter uAdapter = com.samsung.accessory.api.SAGenericAdapter.getInstance(sSamAccessoryManagerInstance.mContext);

        if (uAdapter != null)
        {
            return uAdapter.getConnectedAccessories();
        }
        return null;
    }

    /**
     * release() method releases the connection with the accessory framework,
     * if one has been established.
     */
    public void release()
    {
        android.util.Log.d(LOG_TAG, "release");
        // Only releases an adapter obtained by getInstance. The singleton and its receiver are
        // kept.
        if (sSamAccessoryManagerInstance.mIsConnected)
        {
            com.samsung.accessory.api.SAGenericAdapter uAdapter = com.samsung.accessory.api.SAGenericAdapter.getInstance(sSamAccessoryManagerInstance.mContext);

            if (uAdapter != null)
            {
                uAdapter.release();
            }
            // Clearing the flag makes the next getInstance call fetch the adapter again and
            // re-register the receiver.
            sSamAccessoryManagerInstance.mIsConnected = false;
        }
    }


    /**
     * Created with a null Handler, so onReceiveResult runs directly on the thread that delivers
     * the result, not the main thread.
     */
    private static final class ConntionEventReceiver extends ResultReceiver
    {
        private EventCallback mCallback;

        public ConntionEventReceiver(Handler handler, EventCallback eventCallback)
        {
            super(handler);
            this.mCallback = eventCallback;
        }

        /**
         * Passing null silences all events until a new callback is set. An equal callback leaves
         * the field as it is.
         */
        public void setCallback(EventCallback eventCallback)
        {
            if (eventCallback == null)
            {
                this.mCallback = null;
            }
            else if (!eventCallback.equals(this.mCallback))
            {
                this.mCallback = eventCallback;
            }
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData)
        {
            Log.d(LOG_TAG, " onReceiveResult: resultCode="+resultCode);

            // 100: account configuration error, 2048: framework died
            if (resultCode != 100)
            {
                // These bytes are a marshalled SamDevice, so they decode only while the field
                // order in SamDevice stays unchanged.
                byte[] accArray = resultData.getByteArray("accessory");

                if (accArray != null)
                {
                    SamDevice samDevice = null;
                    Parcel uParcel = null;
                    try
                    {
                        uParcel = Parcel.obtain();
                        if (uParcel != null)
                        {
                            uParcel.unmarshall(accArray, 0, accArray.length);
                            // unmarshall leaves the read position at the end of the data. Without
                            // rewinding, createFromParcel would read past the accessory bytes.
                            uParcel.setDataPosition(0);
                            samDevice = SamDevice.CREATOR.createFromParcel(uParcel);
                        }
                    }
                    finally
                    {
                        if (uParcel != null)
                        {
                            // Runs even if createFromParcel throws, so the pooled parcel is always
                            // returned.
                            uParcel.recycle();
                        }
                    }
                    // Only null when no parcel could be obtained. The event is then dropped
                    // without telling the callback.
                    if (samDevice == null)
                    {
                        Log.e(LOG_TAG, "Unamrshalling accessory instance failed.");
                        return;
                    }
                    else
                    {
                        if (mCallback != null)
                        {
                            // For this result the real error comes under errorcode and is
                            // normalised before delivery.
                            if (resultCode == -805306367)
                            {
                                int pError = resultData.getInt("errorcode");

                                Log.d(LOG_TAG, "onReceiveResult: onError and result code 0x " + Integer.toHexString(resultCode) 
                                                                               +"; error(Hex) = " 
                                                                               +Integer.toHexString(pError));
                                // related error codes are reported to the callback as one code
                                if ((pError == 104) || (pError == 
                                                                                 -1879048181))
                                {
                                    // For example, an errorcode of 104 reaches onError as
                                    // -1342177274.
                                    pError = -1342177274;
                                }
                                else if ((pError == 
                                             -1073741823) || (pError == 
                                                                                                          -1073741822))
                                {
                                    // -1073741822 is folded into -1073741823, which passes through
                                    // unchanged.
                                    pError = -1073741823;
                                }
    
                                mCallback.onError(samDevice, pError);
                                return;
                            }
                            else if (resultCode == 109)
                            {
                                int pError = resultData.getInt("errorcode");
                                Log.d(LOG_TAG, " onReceiveResult: DEVICE_STATE_CHANGED and code: " +pError);
    
                                // Only state codes 0 and 2 produce a callback. Any other state is
                                // logged and dropped.
                                switch (pError)
                                {
                                    case 0:
                                    {
                                        mCallback.onDeviceDisconnected(samDevice);
                                    }
                                    break;

                                    case 2:
                                    {
                                        mCallback.onDeviceConnected(samDevice);
                                    }
                                    break;
                                }
                                return;
                            }
                            else if (resultCode == 2048)
                            {
                                Log.w(LOG_TAG, "Accessory Framework has died / disconnetced");
                            }
                            else if (resultCode == 114)
                            {
                                Log.d(LOG_TAG, " onReceiveResult: DEVICE_ATTACHED");
                                mCallback.onDeviceAttached(samDevice);
                                return;
                            }
                            else if (resultCode == 115)
                            {
                                int pError = resultData.getInt("errorcode");
                                Log.d(LOG_TAG, " onReceiveResult: DEVICE_DETACHED and error code 0x" + Integer.toHexString(pError));
                                mCallback.onDeviceDetached(samDevice, pError);
                                return;
                            }
                            else
                            {
                                // Any result code not handled above is forwarded unchanged as an
                                // error for this device.
                                Log.d(LOG_TAG, " onReceiveResult: onError and result code 0x" + Integer.toHexString(resultCode));
                                mCallback.onError(samDevice, resultCode);
                                return;
                            }
                        }
                        else
                        {
                            // With no callback set, device events are discarded.
                            return;
                        }
                    }
                }
                else
                {
                    if (resultCode == 2048)
                    {
                        Log.w(LOG_TAG, "Accessory Framework has died / disconnetced");
                    }
                    else
                    {
                        // Any result other than 2048 that arrives without accessory bytes is
                        // dropped.
                        Log.e(LOG_TAG, "No accessory instance to unmarshall.");
                        return;
                    }
                }
            }
            else
            {
                // Replaces resultCode so onError receives the bundle's errorcode instead of 100.
                resultCode = resultData.getInt("errorcode");
                Log.w(LOG_TAG, "Error in Account Config: " +resultCode);
            }
            // Reached only for result 100, with the code taken from the bundle, and for 2048, with
            // or without accessory bytes. The device is always reported as null here.
            mCallback.onError(null, resultCode);
        }
    }

}
