/*
 * Runs the location-consent flow as a small state machine on the main looper. A public
 * getUserAgreement call checks the stored agreement, the location code and the permission, and
 * then either reports agreement at once or posts state codes to eventHandler. Each state step
 * (EULA dialog, network check, location provider check, permission request, low-power request)
 * either posts the next state or ends the flow through onUserAgreement or onUserRefusal. Those two
 * methods notify the EULAListener, write the location-service flag and reset mState. The hosting
 * screen forwards onActivityResult and onResume, and calls destroy when done. mState, mListener
 * and mNeedCheckEULA are shared by the handlers, dialog callbacks, broadcast receiver and
 * permission callback.
 */
package com.samsung.android.providers.weather.resource.eula;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import com.samsung.android.providers.weather.resource.broadcast.IntentUtil;
import com.samsung.android.providers.weather.resource.util.ResourceUtil;
import com.samsung.android.providers.weather.resource.util.ToastUtil;
import com.samsung.android.providers.weather.resource.view.dialog.WeatherDialogInterface;
import com.samsung.android.weather.common.WeatherDataServiceConstant;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetrieverUtil;
import com.samsung.android.weather.service.provider.util.ExternalNetworkRetriever;
import com.samsung.android.weather.service.provider.util.RetrieverUtil;
import com.samsung.android.weather.serviceinterface.INetworkRetriver;
import com.samsung.android.weather.serviceinterface.RetrieverData;
import com.samsung.android.weather.serviceinterface.aidl.IWeatherCallback;
import com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService;
import com.samsung.android.weather.serviceinterface.aidl.WeatherCallbackFilter;

import java.util.Timer;
import java.util.TimerTask;

import app.resources3.StringResources;

public class EULAManager {
    private static final String LOG_TAG = EULAManager.class.getSimpleName();
    private Context mContext = null;
    private EULAListener mListener = null;
    /**
     * Current step. dispatchEvent sets it before running the step, and onUserAgreement and
     * onUserRefusal reset it to EULA_STATE_NONE. onResume, onUserRefusal and mLocationModeHandler
     * read it to decide what to do.
     */
    private int mState = EULA_STATE_NONE;
    /**
     * Stored by getUserAgreement and passed back into it on every restart of the flow (permission
     * callback, activity result, resume, mode change). No branch in the methods here reads it.
     */
    private boolean mNeedCheckEULA = true;
    /**
     * Retriever that carries permission requests, with results delivered to mCallBack. When init
     * gets a null argument it falls back to the shared ExternalNetworkRetriever instance.
     */
    private INetworkRetriver mFP = null;
    /**
     * Non-null while the location dialog is open, so getLocationProviderStatus does not create a
     * second one; the dialog's onDismiss clears it.
     */
    private Dialog mLocationDialog = null;
    /**
     * Non-null while the EULA dialog is open, so getEULA does not stack dialogs; the dialog's
     * onDismiss clears it.
     */
    private Dialog mEULADialog = null;
    private BroadcastReceiver mReceiver = null;
    /**
     * Holds the 6 s location-mode deadline. startLocationModeExpireTimer replaces it, and
     * stopLocationModeExpireTimer cancels it and sets it to null.
     */
    private Timer mModeChangeTimer = null;

    /**
     * With EULA_TYPE_SETUP_WIZARD, location is switched on directly and the network toast is
     * suppressed. With EULA_TYPE_NONE, a dialog and toasts are shown.
     */
    private int mType = EULA_TYPE_NONE;

    /**
     * Passed to bind in init and to unbind in destroy. Both callbacks are empty.
     */
    private ExternalNetworkRetriever.IWeatherServiceConnection mConn = new ExternalNetworkRetriever.IWeatherServiceConnection() {
        public void onServiceConnected(ComponentName name, IWeatherDataService service) {

        }

        public void onServiceDisconnected(ComponentName name) {

        }
    };

    public static final int EULA_STATE_NONE = 0;
    public static final int EULA_STATE_PERMISSION = 2;
    public static final int EULA_STATE_NETWORK = 3;
    public static final int EULA_STATE_EULA = 4;
    public static final int EULA_STATE_PROVIDER = 5;
    public static final int EULA_STATE_APP_STANDBY = 6;

    public static final int EULA_TYPE_NONE = 0;
    public static final int EULA_TYPE_SETUP_WIZARD = 1;

    private IWeatherCallback.Stub mCallBack = new IWeatherCallback.Stub() {
        // Only PERMISSION and OEMGRANT results reach onResponse through this filter.
        public WeatherCallbackFilter getFilter() {
            WeatherCallbackFilter filter = new WeatherCallbackFilter();
            filter.addType(WeatherDataServiceConstant.TYPE.PERMISSION);
            filter.addType(WeatherDataServiceConstant.TYPE.OEMGRANT);
            return filter;
        }

        public void onResponse(Bundle data) {
            RetrieverData rd = new RetrieverData(data);
            int type = rd.getType();

            if (type == WeatherDataServiceConstant.TYPE.PERMISSION.ordinal() || type == WeatherDataServiceConstant.TYPE.OEMGRANT.ordinal()) {
                int result = rd.getDataInt("permission", Activity.RESULT_CANCELED);
                SLog.d(LOG_TAG, "onResponse :: " + type + " permission :: " + result);
                // RESULT_OK restarts the whole check so the stored agreement and location code are
                // read again. Any other value refuses, and so does a missing "permission" entry,
                // which defaults to RESULT_CANCELED.
                if (Activity.RESULT_OK == result) {
                    getUserAgreement(mContext, mNeedCheckEULA, mListener);
                } else {
                    onUserRefusal();
                }
                // Removes itself after one result, so a single request is handled once.
                mFP.unregisterCallback(mCallBack);
            }
        }

        public void onError(String errorCode, Bundle data) {
            RetrieverData rd = new RetrieverData(data);
            // Only a PERMISSION error unregisters; an OEMGRANT error leaves the callback
            // registered.
            if (rd.getType() == WeatherDataServiceConstant.TYPE.PERMISSION.ordinal()) {
                mFP.unregisterCallback(mCallBack);
            }
        }
    };

    /**
     * Runs each step on the main thread, with msg.what as the state code. Messages that arrive
     * after destroy has nulled the context or the retriever are dropped.
     */
    private Handler eventHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            if (null != mContext && null != mFP) {
                dispatchEvent(mContext, msg.what);
            }
        }
    };

    public interface EULAListener {
        Activity getUIContext();

        void onUserAgrrement();

        /**
         * Receives mState as it was at refusal. For example, pressing disagree in the EULA dialog
         * passes EULA_STATE_EULA.
         */
        void onUserRefusal(int state);
    }

    public EULAManager(Context context) {
        init(context, null);
        mType = EULA_TYPE_NONE;
    }

    /**
     * Other type values get the dialog path in getLocationProviderStatus but no network toast in
     * getNetworkStatus.
     */
    public EULAManager(Context context, int type) {
        init(context, null);
        mType = type;
    }

    public EULAManager(Context context, int type, INetworkRetriver fp) {
        init(context, fp);
        mType = type;
    }

    private void init(Context context, INetworkRetriver fp) {
        mContext = context;

        if (null == fp) {
            mFP = ExternalNetworkRetriever.getInstance(mContext);
        } else {
            mFP = fp;
        }
        // Binding happens whether the retriever was supplied by the caller or taken from
        // getInstance, as long as it is an ExternalNetworkRetriever.
        if (mFP instanceof ExternalNetworkRetriever) {
            ((ExternalNetworkRetriever) mFP).bind(mConn);
        }

        mModeChangeTimer = new Timer();
    }

    private void dispatchEvent(Context context, int state) {
        // Recorded before the step runs, so refusal handling sees which step ended the flow. An
        // unknown code only sets mState.
        mState = state;
        SLog.d(LOG_TAG, "EULA state = " + mState);
        switch (state) {
            case EULA_STATE_NONE:
                break;
            case EULA_STATE_PERMISSION:
                getPermission();
                break;
            case EULA_STATE_NETWORK:
                getNetworkStatus(context);
                break;
            case EULA_STATE_EULA:
                getEULA(context);
                break;
            case EULA_STATE_PROVIDER:
                getLocationProviderStatus(context);
                break;
            case EULA_STATE_APP_STANDBY:
                getLowPowerMode();
                break;
        }
    }

    private boolean getPermission() {
        // Registers before requesting so an asynchronous answer reaches mCallBack. If
        // requestPermission returns PERMISSION_GRANTED at once, the callback is removed and
        // agreement is reported immediately. Otherwise the flow waits for onResponse or onResume.
        mFP.registerCallback(mCallBack);
        int locationPer = RetrieverUtil.requestPermission(mContext, new String[]{"android.permission.ACCESS_FINE_LOCATION", "com.samsung.android.permission.CHINA_PERMISSION"});
        if (PackageManager.PERMISSION_GRANTED == locationPer) {
            SLog.d(LOG_TAG, "getPermission req : PackageManager.PERMISSION_GRANTED");
            mFP.unregisterCallback(mCallBack);
            onUserAgreement();
        }
        return true;
    }

    private boolean getNetworkStatus(Context context) {
        int networkCheck = DeviceUtil.getLocationCheck(context);
        // Code 3001 ends the flow while mState is NETWORK, so onUserRefusal writes 0 to the
        // location-service flag. Any other code moves on to PROVIDER.
        if (3001 == networkCheck) {
            if (EULA_TYPE_NONE == mType) {
                ToastUtil.makeText(context, StringResources.message_network_unavailable);
            }
            onUserRefusal();
            return false;
        } else {
            sendMessage(EULA_STATE_PROVIDER);
        }
        return true;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private boolean getLocationProviderStatus(Context context) {
        int locationSetting = DeviceUtil.getLocationCheck(context);
        // Codes 3003 and 3008 hold the flow at PROVIDER. The setup-wizard type registers the mode
        // receiver, then sets high-accuracy mode and waits for the broadcast. Other types open the
        // location dialog once, and only if a listener is set. Any other code moves on to
        // PERMISSION.
        if (3003 == locationSetting || 3008 == locationSetting) {
            if (EULA_TYPE_SETUP_WIZARD == mType) {
                registerLocationManagerReceiver();
                DeviceUtil.setLocationMode(mContext, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
            } else {
                if (null == mLocationDialog && null != mListener) {
                    mLocationDialog = createLocationStatusChangePopup(mListener.getUIContext(), locationSetting);
                    mLocationDialog.show();
                }
            }
            return false;
        } else {
            sendMessage(EULA_STATE_PERMISSION);
            return true;
        }
    }

    private boolean getLowPowerMode() {
        // Posts NETWORK only when the request returns true. Otherwise the flow stays in
        // APP_STANDBY with nothing queued.
        if (IntentUtil.requestIgnoreLowPowerMode(mContext, "com.sec.android.daemonapp")) {
            sendMessage(EULA_STATE_NETWORK);
            return true;
        }
        return false;
    }

    private boolean getEULA(Context context) {
        // A stored agreement skips the dialog. The boolean results of these step methods are
        // ignored by dispatchEvent.
        if (RetrieverUtil.isAgreeUseLocation(context)) {

            sendMessage(EULA_STATE_NETWORK);
            return true;
        } else {
            if (null == mEULADialog && null != mListener) {
                Activity aty = mListener.getUIContext();
                // Without a live activity the flow stops here, with mState left at EULA and
                // nothing queued.
                if (null == aty || aty.isFinishing() || aty.isDestroyed()) {
                    return false;
                }
                mEULADialog = createEULADialog(aty);
                mEULADialog.show();
            }
        }
        return false;
    }


    /**
     * Entry point for every start and restart. Agreement is reported at once only when an
     * agreement is stored and the location code is 3000. A -1 from checkSelfPermission overrides
     * the code with 3010. Example: agreed but permission denied gives code 3010, then the EULA
     * step (skipped because agreed), then NETWORK, PROVIDER and finally the PERMISSION request.
     */
    private boolean getUserAgreement(Context context, boolean checkEULA, EULAListener listener) {
        SLog.d("", "getUserAgreement checkEULA : " + checkEULA + " listener : " + listener);

        mListener = listener;
        mNeedCheckEULA = checkEULA;

        int locationCheck = DeviceUtil.getLocationCheck(context);
        if (-1 == RetrieverUtil.checkSelfPermission(mContext, new String[]{"android.permission.ACCESS_FINE_LOCATION", "com.samsung.android.permission.CHINA_PERMISSION"})) {
            SLog.d(LOG_TAG, "Widget Location Permission Denied");
            locationCheck = 3010;
        }
        if (RetrieverUtil.isAgreeUseLocation(context) && 3000 == locationCheck) {
            onUserAgreement();
        } else {
            sendMessage(EULA_STATE_EULA);
        }

        return true;
    }

    public int getState() {
        return mState;
    }

    public boolean getUserAgreement(Context context, EULAListener listener) {
        // Public entry; always passes checkEULA as true.
        return getUserAgreement(context, true, listener);
    }

    private void onUserAgreement() {
        // Writes 1 before notifying the listener. It then drops the mode receiver and its timer
        // and resets mState, so a later broadcast or resume does not rerun the flow.
        DBRetrieverUtil.updateLocationService(mContext, 1);
        if (null != mListener) {
            mListener.onUserAgrrement();
        }
        unregisterLocationManagerReceiver();
        mState = EULA_STATE_NONE;
    }

    private void onUserRefusal() {
        // Only refusals at the permission, network or provider steps write 0. A refusal at the
        // EULA step leaves the flag unchanged.
        if (EULA_STATE_PERMISSION == mState || EULA_STATE_NETWORK == mState || EULA_STATE_PROVIDER == mState) {
            DBRetrieverUtil.updateLocationService(mContext, 0);
        }
        if (null != mListener) {
            mListener.onUserRefusal(mState);
        }
        unregisterLocationManagerReceiver();
        mState = EULA_STATE_NONE;
    }

    /**
     * For request code 1203, location codes 3000 or 3008 write 1 and restart the flow, and any
     * other code refuses. For 27002 the resultCode decides. Other request codes are ignored.
     */
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        SLog.d(LOG_TAG, "onActivityResult req :" + requestCode + ", rc" + resultCode);
        if (1203 == requestCode) {
            int locationCheck = DeviceUtil.getLocationCheck(context);
            if (3000 == locationCheck || 3008 == locationCheck) {
                DBRetrieverUtil.updateLocationService(context, 1);
                getUserAgreement(context, mNeedCheckEULA, mListener);
            } else {
                onUserRefusal();
            }
        } else if (27002 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                DBRetrieverUtil.updateLocationService(context, 1);
                getUserAgreement(context, mNeedCheckEULA, mListener);
            } else
                onUserRefusal();
        }
    }

    public void onResume() {
        // Only PROVIDER and PERMISSION are re-checked on resume; every other state returns without
        // action. In PROVIDER, the setup wizard refuses on 3008 or 3003, while other types refuse
        // only on 3003, so for them 3008 restarts the flow.
        if (EULA_STATE_PROVIDER == mState) {
            int locationSetting = DeviceUtil.getLocationCheck(mContext);
            if ((EULA_TYPE_SETUP_WIZARD == mType && (
                    3008 == locationSetting ||
                            3003 == locationSetting)) ||
                    (EULA_TYPE_SETUP_WIZARD != mType && 3003 == locationSetting)) {
                onUserRefusal();
                return;
            }
        } else if (EULA_STATE_PERMISSION == mState) {
            // Permission still missing means the user declined in settings or the dialog.
            // Otherwise the restart below reports agreement once an agreement is stored and the
            // code is 3000.
            if (-1 == RetrieverUtil.checkSelfPermission(mContext, new String[]{"android.permission.ACCESS_FINE_LOCATION", "com.samsung.android.permission.CHINA_PERMISSION"})) {
                SLog.d(LOG_TAG, "Widget Location Permission Denied");
                onUserRefusal();
                return;
            }
        } else {
            return;
        }
        getUserAgreement(mContext, mNeedCheckEULA, mListener);

    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private AlertDialog createLocationStatusChangePopup(Activity aty, final int locationSetting) {
        return EULAUtil.createLocationStatusChangePopup(aty, locationSetting, new WeatherDialogInterface() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // Registers the receiver before changing the mode so the resulting
                        // broadcast is caught. If setLocationMode throws, the receiver and timer
                        // are dropped and the location settings screen is opened instead.
                        registerLocationManagerReceiver();
                        try {
                            DeviceUtil.setLocationMode(mContext, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
                        } catch (Exception e) {
                            e.printStackTrace();
                            unregisterLocationManagerReceiver();
                            IntentUtil.startLocationSettingActivity(mContext, true);
                        }
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        // With code 3008, declining still continues to PERMISSION. With 3003 it
                        // refuses.
                        if (3008 == locationSetting) {
                            sendMessage(EULA_STATE_PERMISSION);
                        } else {
                            onUserRefusal();
                        }
                        break;
                }
            }

            public void onDismiss(DialogInterface dialog) {
                // Clearing the field lets getLocationProviderStatus show the dialog again later.
                mLocationDialog = null;
            }

            public void onCancel(DialogInterface dialog) {
                onUserRefusal();
            }
        });

    }

    private AlertDialog createEULADialog(Activity aty) {
        return EULAUtil.createEULADialog(aty, ResourceUtil.getEulaAgreeBtnId(aty.getApplicationContext()), ResourceUtil.getEulaDisagreeBtnId(aty.getApplicationContext()), new WeatherDialogInterface() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // Agreement is stored first, so the restart in getUserAgreement later
                        // skips this dialog.
                        RetrieverUtil.setAgreeUseLocation(mContext, true);
                        sendMessage(EULA_STATE_NETWORK);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        // Disagree and cancel both refuse while mState is EULA, so the
                        // location-service flag is not touched.
                        onUserRefusal();
                        break;
                }
            }

            public void onDismiss(DialogInterface dialog) {
                mEULADialog = null;
            }

            public void onCancel(DialogInterface dialog) {
                onUserRefusal();
            }
        });

    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void registerLocationManagerReceiver() {
        // Keeps at most one receiver. The 6 s deadline starts with registration, so a mode change
        // that never arrives ends in refusal. When mContext is null, registration is skipped but
        // the timer still starts.
        if (null == mReceiver) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    try {
                        if (null != intent && null != intent.getAction()) {
                            // Any broadcast with an action cancels the deadline and re-posts a
                            // check 300 ms later. A burst of MODE_CHANGED and PROVIDERS_CHANGED
                            // broadcasts therefore collapses into one check, 300 ms after the last
                            // one.
                            stopLocationModeExpireTimer();
                            String action = intent.getAction();
                            SLog.d(LOG_TAG, "action : " + action);
                            mLocationModeHandler.removeMessages(0);
                            mLocationModeHandler.sendEmptyMessageDelayed(0, 300);
                        } else {
                            SLog.d(LOG_TAG, "action : intent = null");
                        }
                    } catch (Exception e) {
                        SLog.e(LOG_TAG, "Error detected ! " + e.getLocalizedMessage());
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(LocationManager.MODE_CHANGED_ACTION);
            filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
            if (null != mContext) {
                mContext.registerReceiver(mReceiver, filter);
            }
            startLocationModeExpireTimer();
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the manager.
     */
    private Handler mLocationModeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (null == mContext) {
                return;
            }
            int locationSetting = DeviceUtil.getLocationCheck(mContext);
            SLog.d(LOG_TAG, "locationSetting : " + locationSetting);
            // Restarts only when the code is 3000 and the flow is still at PROVIDER. Any other
            // code leaves the flow waiting for another broadcast or onResume, because the receiver
            // has already stopped the deadline.
            if (3000 == locationSetting && EULA_STATE_PROVIDER == mState) {
                getUserAgreement(mContext, mNeedCheckEULA, mListener);
            }
        }
    };

    private void unregisterLocationManagerReceiver() {
        // Can be called repeatedly: an IllegalArgumentException from unregistering is logged, and
        // finally always clears mReceiver.
        try {
            if (null != mReceiver) {
                stopLocationModeExpireTimer();
                mContext.unregisterReceiver(mReceiver);
            }
        } catch (IllegalArgumentException e) {
            SLog.e("", "unregisterLocationManagerReceiver : ", e);
        } finally {
            mReceiver = null;
        }
    }

    /**
     * TimerTask.run() executes on the Timer's own background thread, so after 6 s it posts the
     * refusal to the main looper, where the steps and the listener run.
     */
    private void startLocationModeExpireTimer() {
        // A fresh Timer is needed on each call because a cancelled java.util.Timer cannot schedule
        // further tasks.
        mModeChangeTimer = new Timer();
        mModeChangeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                SLog.e(LOG_TAG, "Location can not turn on!");
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onUserRefusal();
                    }
                });
            }
        }, 6000);
    }

    private void stopLocationModeExpireTimer() {
        // Cancelling discards the pending refusal. A null field means no deadline is running.
        if (null != mModeChangeTimer) {
            mModeChangeTimer.cancel();
            mModeChangeTimer = null;
        }
    }


    /**
     * Steps are queued as messages with the state as what, so they run in order after anything
     * already queued. After destroy, states are logged and dropped.
     */
    private void sendMessage(int state) {
        if (null != eventHandler) {
            eventHandler.sendEmptyMessage(state);
        } else {
            SLog.e("", "event handler is destroyed");
        }
    }

    /**
     * Tears down the receiver and timer, the pending handler messages, and the retriever callback
     * and binding. With handlers, retriever and context set to null, this instance cannot run the
     * flow again.
     */
    public void destroy() {
        unregisterLocationManagerReceiver();
        if (null != mLocationModeHandler) {
            mLocationModeHandler.removeMessages(0);
            mLocationModeHandler = null;
        }
        if (null != eventHandler) {
            eventHandler.removeCallbacksAndMessages(null);
            eventHandler = null;
        }
        if (null != mFP) {
            mFP.unregisterCallback(mCallBack);
            if (mFP instanceof ExternalNetworkRetriever) {
                ((ExternalNetworkRetriever) mFP).unbind(mConn);
                ((ExternalNetworkRetriever) mFP).clean();
            }
            mFP = null;
        }
        stopLocationModeExpireTimer();
        mLocationDialog = null;
        mEULADialog = null;
        mContext = null;
        mListener = null;
    }

    /**
     * Removes queued PERMISSION, EULA, PROVIDER and NETWORK steps without changing mState or
     * closing dialogs. Queued APP_STANDBY or NONE messages remain.
     */
    public void cancle() {
        if (null != eventHandler) {
            eventHandler.removeMessages(EULA_STATE_PERMISSION);
            eventHandler.removeMessages(EULA_STATE_EULA);
            eventHandler.removeMessages(EULA_STATE_PROVIDER);
            eventHandler.removeMessages(EULA_STATE_NETWORK);
        }
    }
}
