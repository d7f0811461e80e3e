/*
 * Connects the phone's weather components to a peer reached through the Samsung Accessory SDK, in
 * both directions. Incoming peer messages arrive at the anonymous SAMessage's onReceive. It
 * decodes a message ID from the first byte, checks the stored cities and settings, and then opens
 * a weather screen, requests the current location through a registered IWeatherCallback, or posts
 * a refresh broadcast, mostly after a one-second delay on the main looper. Outgoing data takes a
 * separate path: sendData(JSONObject) stores a pending JSON object and starts peer discovery, and
 * the discovery or peer-update callbacks pick a peer and call the private sendData, which encodes
 * and sends the bytes. mPeerAgent and mResponseJsonObject are the state shared by these callbacks,
 * and the pending object is cleared only after a send returns a positive transaction id.
 */
package com.samsung.android.providers.weather.saweather.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.samsung.android.providers.findmyphone.FMDLog;
import com.samsung.android.providers.weather.resource.broadcast.IntentUtil;
import com.samsung.android.providers.weather.saweather.SAWeatherApp;
import com.samsung.android.providers.weather.saweather.SAWeather_BroadcastReceiver;
import com.samsung.android.providers.weather.saweather.common.BroadcastIntentUtil;
import com.samsung.android.providers.weather.saweather.common.SAWeather_Constants;
import com.samsung.android.providers.weather.saweather.common.Utils;
import com.samsung.android.providers.weather.saweather.service.protocol.SAWeather_MessageData;
import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAMessage;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;
import com.samsung.android.weather.common.WeatherDataServiceConstant;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;
import com.samsung.android.weather.service.provider.InternalNetworkRetriever;
import com.samsung.android.weather.serviceinterface.RetrieverData;
import com.samsung.android.weather.serviceinterface.aidl.IWeatherCallback;
import com.samsung.android.weather.serviceinterface.aidl.WeatherCallbackFilter;

import app.account3.DebugFlags;
import com.samsung.android.sdk.SsdkUnsupportedException;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

/**
 * As an SAAgentV2 subclass, the agent receives peer discovery, peer-update and service-connection
 * callbacks from the accessory framework through the overrides below.
 */
public class SAWeather_Agent extends SAAgentV2 {
    private static final String TAG = "SAWeather_Agent";
    /**
     * Device-name fragments checked by isModenLite; "Galaxy Fit" is a prefix of both other names,
     * so it must be tested last or every variant would match it.
     */
    private static final String MODEL_NAME_FIT = "Galaxy Fit";
    private static final String MODEL_NAME_FIT_e ="Galaxy Fit\u24d4"; // \u24d4 circled small letter e
    private static final String MODEL_NAME_FIT_e_old ="Galaxy Fit e";

    /**
     * Message channel built in the constructor; its onReceive handles peer requests and the
     * private sendData sends through it.
     */
    private SAMessage mMessage = null;
    /**
     * Peer chosen by discovery or by a peer update; it is null before that and after the peer
     * becomes unavailable or the agent is released, and while null the private sendData refuses to
     * send.
     */
    private SAPeerAgent mPeerAgent = null;
    /**
     * JSON waiting to be sent; it survives failed sends so the next discovery or peer-update
     * callback can retry it, and it is cleared only on a positive transaction id or on release.
     */
    private JSONObject mResponseJsonObject = null;

    public SAWeather_Agent(Context context) {
        super(TAG, context);
        // The SDK initialisation that follows only logs its failures, so the agent is still
        // constructed and mMessage still created when the accessory library is missing or out of
        // date.
        SAWeatherApp.init(getApplicationContext());
        SA initializer = new SA();
        try {
            initializer.initialize(getApplicationContext());
        } catch (SsdkUnsupportedException unsupportedException) {
            processUnsupportedException(unsupportedException);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The anonymous SAMessage keeps mCp and mFp as fields because both onReceive and the
        // weather callback below read them.
        mMessage = new SAMessage(this) {
            // Reassigned at the start of every onReceive; the callback uses whatever instances
            // were fetched by the most recent message.
            DBRetriever mCp = null;
            InternalNetworkRetriever mFp = null;

            /**
             *  Function to unregister callback
             */
            private void unRegisterCallback() {
                if (mFp != null) {
                    SLog.d("", "unregister callback");
                    try {
                        mFp.unregisterCallback(mFpCallback);
                    } catch (Exception e) {
                        SLog.e("", "Exception : " + e.toString());
                    }
                }
            }

            /**
             * Implementation of IWeatherCallback
             */
            IWeatherCallback mFpCallback = new IWeatherCallback.Stub() {
                @Override
                public void onError(String connectorId, Bundle eData) {
                    unRegisterCallback();
                    BroadcastIntentUtil.sendBroadCastErrorToProvider(SAWeather_Agent.this.getApplicationContext());
                }

                @Override
                public void onResponse(Bundle data) {
                    try {
                        RetrieverData retData = new RetrieverData(data);
                        // A PERMISSION response means location access was just resolved, so the
                        // popup flag is recorded and the location request is issued again.
                        if (retData.getType() == WeatherDataServiceConstant.TYPE.PERMISSION.ordinal()) {
                            SettingInfo settingInfo = mCp.getSettingInfo();
                            if (settingInfo != null) {
                                // Only a value of 0 is changed to 1, so the setting is written at
                                // most once and a value that is already set is left alone.
                                if (settingInfo.getShowUseLocationPopup() == 0) {
                                    settingInfo.setShowUseLocationPopup(1);
                                    mCp.setSettingInfo(settingInfo);
                                }
                            }
                            // Returning here skips unRegisterCallback, so the callback stays
                            // registered and also receives the location result that this new
                            // request produces.
                            mFp.getCurrentLocation(true);
                            return;
                        }
                        // Any other filtered type is treated as the final location result, so the
                        // callback is removed before the update broadcasts go out.
                        unRegisterCallback();
                        SAWeather_Agent.this.getApplicationContext().sendBroadcast(
                                new Intent("com.sec.android.widgetapp.ap.hero.accuweather.widget.action.APPWIDGET_UPDATE"));
                        BroadcastIntentUtil.sendBroadCastToProvider(SAWeather_Agent.this.getApplicationContext(),
                                "data_manager");

                        // When the response carries a WeatherInfo, its key becomes the last
                        // selected location; a null unpack result skips this step without error.
                        WeatherInfo accuWeatherInfo = (WeatherInfo) retData.unpackData(WeatherInfo.class);
                        if (accuWeatherInfo != null) {
                            String key = accuWeatherInfo.getKey();
                            mCp.setLastSelectedLocation(key);
                            SLog.d("", "setLastSelectedLocation " + key);
                        }
                    } catch (Exception e) {
                        // Exceptions from unpacking or from the retrievers are only logged, and
                        // when one is thrown in the PERMISSION branch the callback remains
                        // registered.
                        SLog.e("", e.getMessage());
                    }
                }

                @Override
                public WeatherCallbackFilter getFilter() {
                    // Only CURRENTLOC and PERMISSION responses pass this filter, which are exactly
                    // the two cases onResponse distinguishes.
                    WeatherCallbackFilter filter = new WeatherCallbackFilter();
                    filter.addType(WeatherDataServiceConstant.TYPE.CURRENTLOC);
                    filter.addType(WeatherDataServiceConstant.TYPE.PERMISSION);
                    return filter;
                }
            };

            /**
             * Function is called when peer agent requests are received.
             */
            @Override
            protected void onReceive(SAPeerAgent peerAgent, byte[] data) {
                // Locks on the SAMessage instance, so overlapping peer messages are handled one at
                // a time and cannot interleave their resets of mCp and mFp.
                synchronized (this) {

                    SLog.d(TAG, "onReceive(), FromAgent : " + peerAgent.getPeerId() + " Message : " + new String(data));

                    // Both retrievers are cleared and fetched again from their singletons on every
                    // message, so the callback always sees the instances for the current request.
                    mCp = null;
                    mFp = null;
                    Handler handler = new Handler(Looper.getMainLooper());
                    mFp = InternalNetworkRetriever.getInstance(getApplicationContext());
                    mCp = DBRetriever.getInstance(getApplicationContext());
                    // A null payload returns before the wake lock is taken and before any request
                    // flags are set.
                    if (data == null) {
                        SLog.e("", "!! Data is null !!");
                        return;
                    }
                    PowerManager pm = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
                    // A partial wake lock is requested with a 5000 ms timeout so the CPU can keep
                    // running while the one-second delayed tasks posted below execute.
                    Utils.acquireWakeLock(pm, PowerManager.PARTIAL_WAKE_LOCK, 5000L, "SAWeather_Agent");

                    for (int idx = 0; idx < data.length; idx++) {
                        SLog.d(TAG, "onReceive(), Message : " + idx + ", " + (int) data[idx] );
                    }

                    // Only the low six bits of the first byte form the ID; for example a byte of
                    // 0x41 gives 65 & 0x3F = 1, which is a weather request, and 0xC0, read as -64,
                    // gives 0, which is a settings request.
                    int MessageID = data[0];
                    MessageID = MessageID & 0x3F; // 0x3F is a mask bit for MessageID
                    SLog.d(TAG, "onReceive(), MessageID() : " + MessageID);

                    boolean isWeatherRequested = false;
                    boolean isSettingsRequested = false;
                    boolean isForModenLite = false;

                    // ID 0 marks a settings request and ID 1 a weather request; any other ID
                    // leaves both flags false and ends at the "Unknown rq" log.
                    switch (MessageID) {
                        case 0: // SETTINGS:
                            isSettingsRequested = true;
                            break;
                        case 1: // WEATHER_DATA:
                            try {
                                // A third byte equal to 1 selects the ModenLite handling; a
                                // message shorter than three bytes throws here, the generic catch
                                // logs it, and isWeatherRequested stays false.
                                if(data[2] == 1 ) {//if Modenlite
                                    isForModenLite = true;
                                }
                                isWeatherRequested = true;
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }

                    // launchAPPSettings takes precedence over requestCurrentLocation below; both
                    // stay false when mCp is null, which sends a weather request down the plain
                    // refresh path.
                    boolean requestCurrentLocation = false;
                    boolean launchAPPSettings = false;
                    if (mCp != null) {

                        boolean hasCurrentCity = false;
                        SettingInfo settingInfo = mCp.getSettingInfo();
                        SLog.d("", "settingInfo start : " + ((settingInfo != null) ? settingInfo.getShowUseLocationPopup() : "null"));

                        // The presence of a city keyed "cityId:current" decides whether the phone
                        // already tracks the current location; a null list counts as no current
                        // city.
                        List<WeatherInfo> citiesData = mCp.getCities(false);
                        if(citiesData != null) {
                            for (WeatherInfo info : citiesData) {
                                if (info.getKey().equals("cityId:current")) {
                                    hasCurrentCity = true;
                                }
                            }
                        }

                        // Example: a weather request with byte 2 equal to 1, non-null settings and
                        // no current city sets launchAPPSettings, while the same request without
                        // that byte sets requestCurrentLocation instead; with a current city
                        // present, both stay false and the refresh path runs.
                        if (isWeatherRequested) {
                            if( isForModenLite){

                                 if(settingInfo != null && !hasCurrentCity) {
                                     launchAPPSettings = true;
                                }
                            }
                            else {
                                if (settingInfo != null && !hasCurrentCity ) {
                                    SLog.d("", "No current city is added, just request current weather data");
                                    requestCurrentLocation = true;
                                }
                            }
                        }
                    } else {
                        // With no DBRetriever, both decision flags keep their false defaults.
                        SLog.d("", "mCP is null!");
                    }

                    if (launchAPPSettings) {
                        // The gear mode and OOS checks choose between a delayed deep link into the
                        // weather app and an immediate start of this package's own settings
                        // activity.
                        if ((SAWeatherApp.getWeatherWidgetGearMode(getApplicationContext()) >= 1) && !SAWeatherApp.checkOOSInternal(getApplicationContext())) {
                            SLog.e("", "launch weather setting : start activity - deep link to weather detail page");
                            Runnable run = new Runnable() {
                                @Override
                                public void run() {
                                    SLog.d("", "request Show on the phone");
                                    // The search intent carries extras that identify the gear as
                                    // the caller and name this package.
                                    Intent i = IntentUtil.makeAppSearchIntent(SAWeather_Agent.this.getApplicationContext());
                                    i.putExtra(SAWeather_Constants.EXTERNAL_FROM, SAWeather_Constants.EXTERNAL_EXTRA_GEAR);
                                    i.putExtra(SAWeather_Constants.EXTRA_FROM_90, SAWeather_Constants.EXTRA_GEAR_90);
                                    i.putExtra(SAWeather_Constants.EXTERNAL_PACKAGE, SAWeather_Agent.this.getApplicationContext().getPackageName());
                                    try {
                                        // The full weather app is targeted when
                                        // checkWeatherAppExist reports it, otherwise the daemon
                                        // package.
                                        if (SAWeatherApp.checkWeatherAppExist(SAWeather_Agent.this.getApplicationContext())) {
                                            i.setPackage("com.samsung.android.weather");
                                        } else {
                                            i.setPackage("com.sec.android.daemonapp");
                                        }
                                        SAWeather_Agent.this.getApplicationContext().startActivity(i);
                                    } catch (ActivityNotFoundException e) {
                                        // If starting the weather app fails, the intent is retried
                                        // once with the daemon package; a failure that already
                                        // targets the daemon package is dropped.
                                        if (i.getPackage() != null) {
                                            if (i.getPackage().equals("com.samsung.android.weather")) {
                                                i.setPackage("com.sec.android.daemonapp");
                                                try {
                                                    SAWeather_Agent.this.getApplicationContext().startActivity(i);
                                                } catch (Exception ex) {
                                                    SLog.d("", ex.toString());
                                                }
                                            }
                                        }
                                    } catch (Exception ex) {
                                        SLog.d("", ex.toString());
                                    }
                                }
                            };
                            // The launch runs one second later on the main looper, after onReceive
                            // has returned and released its lock.
                            handler.postDelayed(run, 1000);

                        } else {
                            SLog.e("", "launch weather setting : sendBroadcast com.samsung.accessory.saweather.settings");
                            // This fallback starts this package's settings action right away, and
                            // NEW_TASK is needed because the start comes from a non-activity
                            // context.
                            Intent i = new Intent("com.samsung.accessory.saweather.settings");
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.setPackage(SAWeather_Agent.this.getApplicationContext().getPackageName());
                            SAWeather_Agent.this.getApplicationContext().startActivity(i);
                        }
                    } else {
                        // This path runs when the peer asks for weather but no current-location
                        // city exists yet.
                        if (requestCurrentLocation) {
                            SLog.d("", "requestWeatherData : fetch req");
                            // The callback is registered before the location request so that
                            // neither the PERMISSION nor the CURRENTLOC response is missed.
                            mFp.registerCallback(mFpCallback);
                            mFp.getCurrentLocation(true);
                            Runnable run = new Runnable() {
                                @Override
                                public void run() {
                                    SLog.d("", "send Broadcast time" + System.currentTimeMillis());
                                    // One second after the location request, the provider is
                                    // notified with the "onReceive" tag, whether or not the
                                    // location has arrived by then.
                                    BroadcastIntentUtil.sendBroadCastToProvider(SAWeather_Agent.this.getApplicationContext(), "onReceive");
                                }
                            };
                            handler.postDelayed(run, 1000);
                        } else if (isWeatherRequested) {
                            // This path runs when the peer asks for weather and a current city
                            // exists, or when mCp was null.
                            SLog.d("", "requestUpdateByGear");
                            Runnable run = new Runnable() {
                                @Override
                                public void run() {
                                    SLog.d("", "request location weather data refresh");
                                    // The mode and OOS check is evaluated when the runnable runs,
                                    // one second later, not when the message arrived.
                                    if ((SAWeatherApp.getWeatherWidgetGearMode(getApplicationContext()) >= 1) && !SAWeatherApp.checkOOSInternal(getApplicationContext())) {
                                        SLog.d("", "Remove Notification");
                                        Intent i = new Intent("com.samsung.android.weather.daemon.REQUEST_LOCATION_WEATHER_DATA_REFRESH");
                                        i.putExtra(SAWeather_Constants.EXTERNAL_FROM, SAWeather_Constants.EXTERNAL_EXTRA_GEAR);
                                        i.putExtra(SAWeather_Constants.EXTRA_FROM_90, SAWeather_Constants.EXTRA_GEAR_90);
                                        i.putExtra(SAWeather_Constants.EXTERNAL_PACKAGE, SAWeather_Agent.this.getApplicationContext().getPackageName());
                                        try {
                                            if (SAWeatherApp.checkWeatherAppExist(getApplicationContext())) {
                                                i.setPackage("com.samsung.android.weather");
                                            } else {
                                                i.setPackage("com.sec.android.daemonapp");
                                            }
                                            // The refresh request goes to the chosen weather
                                            // package, with the same daemon-package retry as the
                                            // activity launches.
                                            SAWeather_Agent.this.getApplicationContext().sendBroadcast(i);
                                        } catch (ActivityNotFoundException e) {
                                            if (i.getPackage() != null) {
                                                if (i.getPackage().equals("com.samsung.android.weather")) {
                                                    i.setPackage("com.sec.android.daemonapp");
                                                    try {
                                                        SAWeather_Agent.this.getApplicationContext().sendBroadcast(i);
                                                    } catch (Exception ex) {
                                                        SLog.d("", ex.toString());
                                                    }
                                                }
                                            }
                                        } catch (Exception ex) {
                                            SLog.d("", ex.toString());
                                        }
                                    } else {
                                        // Otherwise an explicit broadcast goes to this package's
                                        // SAWeather_BroadcastReceiver, and
                                        // FLAG_INCLUDE_STOPPED_PACKAGES lets it reach the receiver
                                        // even if the package is in the stopped state.
                                        Intent intent = new Intent(getApplicationContext(), SAWeather_BroadcastReceiver.class);
                                        intent.setAction("com.samsung.android.providers.weather.saweather.UPDATE_BY_GEAR");
                                        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                                        getApplicationContext().sendBroadcast(intent);
                                    }
                                }
                            };
                            handler.postDelayed(run, 1000);
                        } else if (isSettingsRequested) {
                            // The settings request uses the same choice as launchAPPSettings: a
                            // delayed deep link into the weather app, or this package's settings
                            // screen.
                            if ((SAWeatherApp.getWeatherWidgetGearMode(getApplicationContext()) >= 1) && !SAWeatherApp.checkOOSInternal(getApplicationContext())) {
                                SLog.e("", "launch weather setting : start activity - deep link to weather detail page");
                                Runnable run = new Runnable() {
                                    @Override
                                    public void run() {
                                        SLog.d("", "request Show on the phone");
                                        Intent i = IntentUtil.makeAppSearchIntent(getApplicationContext());
                                        i.putExtra(SAWeather_Constants.EXTERNAL_FROM, SAWeather_Constants.EXTERNAL_EXTRA_GEAR);
                                        i.putExtra(SAWeather_Constants.EXTRA_FROM_90, SAWeather_Constants.EXTRA_GEAR_90);
                                        i.putExtra(SAWeather_Constants.EXTERNAL_PACKAGE, SAWeather_Agent.this.getApplicationContext().getPackageName());
                                        // setFlags replaces any flags the search intent already
                                        // had, leaving only NEW_TASK for this activity start.
                                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        try {
                                            if (SAWeatherApp.checkWeatherAppExist(SAWeather_Agent.this.getApplicationContext())) {
                                                i.setPackage("com.samsung.android.weather");
                                            } else {
                                                i.setPackage("com.sec.android.daemonapp");
                                            }
                                            SAWeather_Agent.this.getApplicationContext().startActivity(i);
                                        } catch (ActivityNotFoundException e) {
                                            if (i.getPackage() != null) {
                                                if (i.getPackage().equals("com.samsung.android.weather")) {
                                                    i.setPackage("com.sec.android.daemonapp");
                                                    try {
                                                        SAWeather_Agent.this.getApplicationContext().startActivity(i);
                                                    } catch (Exception ex) {
                                                        SLog.d("", ex.toString());
                                                    }
                                                }
                                            }
                                        } catch (Exception ex) {
                                            SLog.d("", ex.toString());
                                        }
                                    }
                                };
                                handler.postDelayed(run, 1000);
                            } else {
                                SLog.e("", "launch weather setting : sendBroadcast com.samsung.accessory.saweather.settings");
                                Intent intent = new Intent("com.samsung.accessory.saweather.settings");
                                // SINGLE_TOP with CLEAR_TOP reuses a settings screen that is
                                // already open, instead of stacking a second one.
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setPackage(SAWeather_Agent.this.getApplicationContext().getPackageName());
                                SAWeather_Agent.this.getApplicationContext().startActivity(intent);
                            }
                        } else {
                            // Reached when the ID was neither 0 nor 1, or when a weather request
                            // failed while its bytes were being read.
                            SLog.d("", "onReceive] Unknown rq");
                        }
                    }
                }

            }

            /**
             * Function is called when sending a message fails.
             */
            @Override
            protected void onError(SAPeerAgent peerAgent, int transId, int errorCode) {
                // A failed send is only logged; the pending JSON was already cleared when the send
                // returned its transaction id, so nothing is resent.
                SLog.d(TAG, "onError(), id: " + transId + ", ToAgent: " + peerAgent.getPeerId() + ", errorCode: " + errorCode);
            }

            /**
             * Function is called when send message is send successfully.
             */
            @Override
            protected void onSent(SAPeerAgent peerAgent, int transId) {
                // Logs the transaction id returned by the earlier send.
                SLog.d(TAG, "onSent() success!!! , id: " + transId + ", ToAgent: " + peerAgent.getPeerId());
            }
        };
    }

    /**
     * Decides the encoding flag for buildMSGData from the Bluetooth name of the peer's accessory.
     */
    private boolean isModenLite(SAPeerAgent agent) {
        if (agent == null) {
            // A null peer is treated as ModenLite.
            return true;
        }
        String deviceAddress = agent.getAccessory().getAddress();
        boolean isModelFit = false;
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(deviceAddress);
            isModelFit = false;
            // Example: a name containing "Galaxy Fit e" returns true, while a plain "Galaxy Fit"
            // name, or any other name, returns false.
            if (device.getName().contains(MODEL_NAME_FIT_e)) {
                isModelFit = true;
            } else if (device.getName().contains(MODEL_NAME_FIT_e_old)) {
                isModelFit = true;
            } else if (device.getName().contains(MODEL_NAME_FIT)) {
                isModelFit = false;
            }
            SLog.d("", "device name : " + device.getName() + " , isModenLite : " + isModelFit);
        } catch (Exception e) {
            // Any failure, such as a missing adapter, an invalid address or a null device name, is
            // logged and leaves the result false.
            SLog.d("", "Exception : " + e.toString());
        }
        return isModelFit;
    }

    /**
     * Logs the kind of SDK problem and returns false only when an update is merely recommended,
     * and true for every other type.
     */
    private boolean processUnsupportedException(SsdkUnsupportedException ex) {
        ex.printStackTrace();
        int errType = ex.getType();

        switch (errType) {
            case SsdkUnsupportedException.LIBRARY_NOT_INSTALLED:
                SLog.e(TAG, "You need to install Samsung Accessory SDK to use this application.");
                break;
            case SsdkUnsupportedException.LIBRARY_UPDATE_IS_REQUIRED:
                SLog.e(TAG, "You need to update Samsung Accessory SDK to use this application.");
                break;
            case SsdkUnsupportedException.LIBRARY_UPDATE_IS_RECOMMENDED:
                SLog.e(TAG, "We recommend that you update your Samsung Accessory SDK before using this application.");
                return false;
        }

        return true;
    }

    /**
     * Function to send the pending weather data to the peer agent.
     *
     * @return Returns JSON message send status.
     */
    private int sendData()
    {

        // Sends only when both the channel and a peer exist; every failure path returns -1 and
        // leaves mResponseJsonObject untouched for a later retry.
        if(mMessage != null && mPeerAgent != null) {
            try {
                boolean isModenLite = isModenLite(mPeerAgent);
                SLog.d(TAG, " isModenLite : " + isModenLite);

                // The same JSON can encode differently depending on the peer model, so the flag is
                // recomputed for every send; a null encoding aborts the send with -1.
                byte[] data = SAWeather_MessageData.buildMSGData(mResponseJsonObject, isModenLite); // sending data
                if (data == null) {
                    return -1;
                }

                // The SDK's transaction id is returned to the caller, which treats only a value
                // above zero as success.
                int tranID = mMessage.send(mPeerAgent, data);
                SLog.d("", "byte = " + stringToHex(data));
                SLog.d("", "byte size : " + data.length);

                return tranID;
            } catch (IOException e) {
                SLog.d("", e.getMessage());
            } catch (IllegalArgumentException e) {
                SLog.d("", e.getMessage());
            }

        } else {
            SLog.e("", "no peer found yet.");
        }
        return -1;
    }

    /**
     * Function to print bytes in hexadecimal
     *
     * @return Returns byte array in hexadecimal string.
     */
    private String stringToHex(byte[] data) {
        // Formats each byte as two uppercase hex digits plus a space; for example {0x01, -1} gives
        // "01 FF ", because Formatter treats a negative byte as unsigned.
        String sendBuffer = "";
        for (int i = 0; i < data.length; i++) {
            sendBuffer += String.format("%02X ", data[i]);
        }
        return sendBuffer;
    }

    /**
     * Function is called when there is error while finding peers
     */
    @Override
    protected void onError(SAPeerAgent peerAgent, String error, int errorCode) {
        // Logs the discovery failure and defers to the base class for any further handling.
        SLog.d(TAG, "onError : errorCode : " + errorCode + " , " + error);
        super.onError(peerAgent, error, errorCode);
    }

    /**
     * Function is called when there is response in finding peers
     */
    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peers, int result) {
        SLog.d(TAG, "onFindPeerAgentResponse : result =" + result);
        String logString = "";
        // Results 0, 1 and 3085 are handled as a usable peer list; 1793 is only logged, and any
        // other result is ignored and keeps the current mPeerAgent.
        switch (result) {
            case 0:
            case 1:
            case 3085:
                mPeerAgent = DebugFlags.selectPeerAgent(peers);
                // When no peer can be selected, discovery starts again, and this callback runs
                // once more with the new list.
                if (mPeerAgent == null) {
                    SLog.i(TAG, "onFindPeerAgentsResponse() - got null from list");
                    // re-discover
                    findPeerAgents();
                } else {
                    SLog.d("", "Find agent..");

                    // A selected peer triggers the pending send; if nothing is pending, only a log
                    // line is written.
                    if (mResponseJsonObject != null) {
                        int tranID = sendData(); // sending data
                        // Only a positive transaction id clears the pending JSON, so a failed send
                        // keeps it for the next peer callback.
                        if (tranID > 0) {
                            mResponseJsonObject = null;
                        }
                    } else {
                        SLog.d("", "Failed to convert to binary format!");
                    }
                }
                break;
            case 1793:
                // A disconnected peer leaves mPeerAgent and the pending JSON as they are.
                logString = "Peer device not connected!";
                SLog.d("", logString);
                break;
            default:
                break;
        }
    }

    /**
     * Function is called when there is changes in peer agents - Connected or disconnected
     */
    @Override
    protected void onPeerAgentsUpdated(SAPeerAgent[] peers, int result) {
        FMDLog.FUNC_BEGIN(TAG, "onPeerAgentsUpdated()");
        // The base class runs first, and the peer list is then read for the availability change.
        super.onPeerAgentsUpdated(peers, result);

        // Result 1 reports that a peer is available; only the first entry of the array is used.
        if (result == 1) {
            SLog.d(TAG, "Peer agent available. id: " + peers[0].getPeerId());

            // A peer that is already set is kept, and the pending data is not resent here in that
            // case.
            if (mPeerAgent != null) {
                SLog.d(TAG, "There is already a peer connected and available with id: " + mPeerAgent.getPeerId());
                return;
            }
            // Adopting the first new peer lets a send that was queued before any peer existed go
            // out now.
            mPeerAgent = peers[0];

            if (mResponseJsonObject != null) {
                int tranID = sendData(); // sending data
                if (tranID > 0) {
                    mResponseJsonObject = null;
                }
            } else {
                SLog.d("", "Failed to convert to binary format!");
            }
        } else if (result == 2) {
            SLog.d(TAG, "Peer agent unavailable.");
            // Result 2 drops the peer, so later sends wait for discovery or for the next
            // availability update.
            mPeerAgent = null;
        }
    }

    /**
     * Function is called when a service connection response is received
     */
    @Override
    protected void onServiceConnectionResponse(SAPeerAgent peerAgent, SASocket socket, int result) {
        // Connection responses are only logged, since data goes out through the SAMessage channel
        // rather than a socket.
        SLog.d("", "onServiceConnectionResponse");
    }

    /**
     * Function is called to release any resource if opened
     */
    @Override
    public void releaseAgent() {
        SLog.d("", "releaseAgent()");
        // The peer and pending data are cleared before the base class releases the agent, so
        // nothing queued earlier is sent after release.
        mPeerAgent = null;
        mResponseJsonObject = null;
        super.releaseAgent();
    }

    /**
     * Function is called when request to send data is received
     */
    public void sendData(JSONObject mWeatherData) {
        // A null argument is ignored. Otherwise the new object replaces any earlier pending data,
        // and the actual send happens later in the discovery callback that findPeerAgents
        // triggers.
        if (mWeatherData != null) {
            SLog.d("", "mWeatherData = " + mWeatherData.toString());
            mResponseJsonObject = mWeatherData;
            findPeerAgents(); // refresh peer agents
        }
    }
}
