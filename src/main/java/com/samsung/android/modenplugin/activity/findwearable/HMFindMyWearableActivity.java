/*
 * Lets the user make a paired wearable sound an alert so it can be found, and shows the wearable's
 * battery and connection status while this happens. A tap on a start view first checks for a phone
 * call. It then schedules a start message to the wearable one second later, holds a 180-second
 * wake lock and spins the searching image. A stop tap, an incoming call, leaving the screen on
 * phones, or a stop from the wearable or a widget resets the same UI and flags. Replies from the
 * wearable arrive through FindMyWearableHandler, which onResume hands to HostManagerInterface;
 * widget and battery broadcasts arrive through FindMyWatchReceiver. Views are looked up in
 * onStart, and the flags isStartButtonClickCheck, isStopAlertMenuCheck, isAlertStopped and
 * isAlertRequested are shared across these paths and decide which of them still act.
 */
package com.samsung.android.modenplugin.activity.findwearable;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.HMKillableActivity;
import com.samsung.android.uhm.framework.ui.base.ActionBarHelper;

import app.backup.Logger;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;
import app.registry.RegistryDbManagerWithProvider;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.pm.apprating.AppRatingSettings;
import app.sysinfo.SystemInfo;

import java.lang.ref.WeakReference;
import java.util.List;

import com.samsung.android.modenplugin.util.LoggerUtil;
public class HMFindMyWearableActivity extends BaseFragment implements View.OnClickListener, ActionBarHelper.ActionBarListener
{
    private final static String TAG = HMFindMyWearableActivity.class.getSimpleName();
    /**
     * Set by start taps and cleared by stop taps; here it only chooses which analytics event id
     * the back and up paths log.
     */
    private boolean isFindStarted = false;
    private TextView tv_batteryText;
    private ImageView searchingImage;
    /**
     * True while a find the user started is in progress; onPause, handleUpButton and
     * CallStateListener send a stop only when it is set, and onResume restarts the animation based
     * on it.
     */
    private boolean isStartButtonClickCheck;
    private BroadcastReceiver screenOffReceiver;
    private LinearInterpolator interpolator;
    /**
     * Gates the widget start and stop actions in FindMyWatchReceiver; it is set when a find starts
     * and cleared whenever the find UI is reset.
     */
    private boolean isStopAlertMenuCheck;
    private TelephonyManager telephonyManager;
    private CallStateListener phoneStateListener;
    private String deviceId;
    private AngleAnimation findAnimation;
    /**
     * Marks that the start button has been re-enabled after an alert; the delayed success check in
     * the handler does nothing once this is true.
     */
    private boolean isAlertStopped;
    /**
     * Guards the one-second delayed start message: sendStopAlertRequest clears it, so a start
     * runnable that still runs after a stop sends nothing.
     */
    private boolean isAlertRequested = false;
    /**
     * Registered in onResume for both the battery filter and the widget filter, and unregistered
     * in onPause.
     */
    private FindMyWatchReceiver watchReceivere;
    /**
     * Full wake lock that keeps the screen on while the alert runs; it is created in onStart,
     * acquired only by sendStartAlertRequest and set to null by releaseWakeLock.
     */
    private PowerManager.WakeLock wakeLock;
    PowerManager powerManager;
    /**
     * Rotation that also records the angle reached on each frame, using the same linear formula as
     * the rotation itself.
     */
    private static class AngleAnimation extends RotateAnimation
    {
        private float toDegrees = 0;
        private float fromDegrees = 0;
        private float currentDegrees = 0;

        AngleAnimation(float from, float to, int pivotXType, float pivotXValue,
                       int pivotYType, float pivotYValue)
        {
            super(from, to, pivotXType, pivotXValue, pivotYType, pivotYValue);
            fromDegrees = from;
            toDegrees = to;
            currentDegrees = fromDegrees;
        }

        @Override
        protected void applyTransformation(float interpolatedTime,
                                           Transformation transformation)
        {
            super.applyTransformation(interpolatedTime, transformation);
            // Linear interpolation between the end angles: for a rotation from 0 to 360, an
            // interpolatedTime of 0.25 gives 90 degrees.
            float degrees = fromDegrees
                    + ((toDegrees - fromDegrees) * interpolatedTime);
            currentDegrees = degrees;
        }
    }

    /**
     * Returns true when the phone is ringing or in a call, and in that case also shows a toast
     * saying a find cannot run during calls; returns false when no TelephonyManager is available.
     */
    private boolean isInCall()
    {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        boolean checkCallStatus = false;
        if (telephonyManager != null)
        {
            if (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK ||
                    telephonyManager.getCallState() == TelephonyManager.CALL_STATE_RINGING)
            {
                checkCallStatus = true;
                Toast.makeText(context, getResources().getString(R.string.cant_find_fmg_during_calls), Toast.LENGTH_SHORT).show();
            }
        }
        return checkCallStatus;
    }

    @Override
    protected void customizeActionBar()
    {

        // Registering this fragment as the listener is what routes the action bar back button to
        // closeScreen.
        mActionBarHelper.createActionBar();
        mActionBarHelper.setActionBarListener(this);
        mActionBarHelper.setActionBarTitle(R.string.find_my_band);
    }

    /**
     * Receives the wearable's replies. It is created in onStart with the no-argument Handler
     * constructor, so it runs on the looper of the thread calling onStart; HostManagerInterface
     * receives it in onResume.
     */
    private class FindMyWearableHandler extends Handler
    {
        public FindMyWearableHandler()
        {

        }

        @Override
        public void handleMessage(Message msg)
        {
            String gearState;
            switch (msg.what)
            {
                // alert started on the wearable while a call may be active there
                case 4016:
                {
                    // The call-state check applies only to wearables that report the voicecall
                    // feature; for other wearables this message is ignored.
                    if (SystemInfo.isWearableFeatureSupported(
                            HostManagerUtils.getCurrentDeviceID(context), "voicecall")) {
                        // The wearable's call state is compared with the phone's TelephonyManager
                        // constants, so both sides must use the same values. When the wearable is
                        // ringing or in a call, the find is undone the same way as a failure.
                        int callStateGear = msg.getData().getInt("callState");
                        Logger.debug(TAG, "JSON_MESSAGE_RESPONSE_FIND_MY_WEARABLE_ALERTSTART_FROM_WEARABLE. " +
                                "callStateGear  " + callStateGear);
                        if ((callStateGear == TelephonyManager.CALL_STATE_OFFHOOK) ||
                                (callStateGear == TelephonyManager.CALL_STATE_RINGING)) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.cant_find_fmg_during_calls), Toast.LENGTH_SHORT).show();
                            if (animFindMyWatch != null && animFindMyWatch.isRunning()) {
                                animFindMyWatch.stop();
                            }
                            searchingImage.setVisibility(View.GONE);
                            searchingImage.clearAnimation();
                            releaseWakeLock();
                            tv_startLayout.setVisibility(View.VISIBLE);
                            rl_stopLayout.setVisibility(View.GONE);
                            getActivity().invalidateOptionsMenu();
                            isStartButtonClickCheck = false;
                            isStopAlertMenuCheck = false;
                        }
                    }
                    break;
                }

                // alert stopped from the wearable
                case 4003:
                {
                    Logger.debug(TAG, "STOP_FIND_MY_WEARABLE_DEVICE_FROM_WEARABLE " + isVisible());
                    // Messages that arrive while the fragment is not visible are dropped, and the
                    // UI and flags stay as they were.
                    if (isVisible() == false) {
                        return;
                    }
                    if (animFindMyWatch != null && animFindMyWatch.isRunning()) {
                        animFindMyWatch.stop();
                    }
                    tv_startLayout.setVisibility(View.VISIBLE);
                    rl_stopLayout.setVisibility(View.GONE);
                    getActivity().invalidateOptionsMenu();
                    // Counts toward the app rating prompt; sendStopAlertRequest makes the same
                    // call for a user stop.
                    AppRatingSettings.addCount(getActivity(), 2, false);
                    searchingImage.setVisibility(View.GONE);
                    searchingImage.clearAnimation();
                    releaseWakeLock();
                    isStartButtonClickCheck = false;
                    isStopAlertMenuCheck = false;
                    break;
                }

                // result of the start request reported by the wearable
                case 4004:
                {
                    Logger.debug(TAG, "FIND_MY_WEARABLE_DEVICE_ACTIVITY_STARTED_FROM_WEARABLE " + isVisible());
                    gearState = msg.getData().getString("RESULT");
                    Logger.debug(TAG, "result: " + gearState);
                    if (isVisible() == false) {
                        return;
                    }
                    // On success the find stays active, so the return skips the flag reset at the
                    // end of this case. After 500 ms the start button is re-enabled, but only if
                    // nothing has stopped the alert and the start layout is still hidden.
                    if ("success".equals(gearState)) {
                        Handler h = new Handler();
                        h.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isAlertStopped == false && startButton != null) {
                                    if (tv_startLayout.getVisibility() == View.GONE) {
                                        startButton.setEnabled(true);
                                        isAlertStopped = true;
                                    }
                                }

                            }
                        }, 500);
                        return;
                    } else if ("failure".equals(gearState)) {
                        if (animFindMyWatch != null && animFindMyWatch.isRunning()) {
                            animFindMyWatch.stop();
                        }
                        searchingImage.setVisibility(View.GONE);
                        searchingImage.clearAnimation();
                        releaseWakeLock();
                        tv_startLayout.setVisibility(View.VISIBLE);
                        rl_stopLayout.setVisibility(View.GONE);
                        getActivity().invalidateOptionsMenu();
                    } else {
                        return;
                    }
                    // Reached only on failure: clearing these flags means back, pause and call
                    // events no longer send a stop.
                    isStartButtonClickCheck = false;
                    isStopAlertMenuCheck = false;
                    break;
                }
            }
        }

    }

    @Override
    public void closeScreen() {
        Logger.debug(TAG, "FMW Actionbar back button clicked");
        String eventId = "";
        // Back from the action bar logs 332 when isFindStarted is set and 331 otherwise; the ids
        // are passed on exactly as written.
        if(isFindStarted){
            eventId = "332";
        }
        else{
            eventId = "331";
        }
        SALogUtil.insertSALog(eventId, 1000L, "Up button");
    }

    /**
     * Handles the battery-status broadcast in any state, but handles the widget start and stop
     * actions only while isStopAlertMenuCheck is set.
     */
    public class FindMyWatchReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context receiverContext, final Intent intent) {
            String action = intent.getAction();
            Logger.debug(TAG, "FindMyWatchReceiver:" + action + " isStopAlertMenuCheck: " + isStopAlertMenuCheck);
            if ("com.samsung.android.app.watchmanager.widget.getwearablebatterystatus.LEVEL".equals(intent.getAction())) {
                // A missing battery extra yields -1, which is then displayed as -1%; a
                // chargingmode of 1 selects the charging text below.
                int currentLevel = intent.getIntExtra("batterylevel", -1);
                int isCharging1 = intent.getIntExtra("chargingmode", -1);
                Logger.debug(TAG, "currentBatteryLevel " + currentLevel + " isCharging " + isCharging1);
                String lockStatusGear = intent.getStringExtra("lockstatusgear");
                String lockTypeGear = watchManager.getPreferenceWithFilename(deviceId,
                        "screenlock",
                        "screenlock_key");
                Logger.debug(TAG, "flag_remotelock_string " + lockTypeGear);
                boolean flag_remotelock = "gearLock".equals(lockTypeGear);
                boolean flag_currentLockStatus = "true".equals(lockStatusGear);
                boolean flag_pinLock = "pinLock".equals(lockTypeGear);
                Logger.debug(TAG, "flag_remotelock " + flag_remotelock);
                // Keeps the stored screen-lock type in step with the wearable's report. A stored
                // type other than gearLock plus a locked report ("true") stores pinLock; a stored
                // pinLock plus an unlocked report stores noLock. A stored gearLock is never
                // changed here.
                if (!flag_remotelock && flag_currentLockStatus) {
                    Logger.debug(TAG, "setting pinLock flag_currentPinLockStatus" +
                            flag_currentLockStatus);
                    watchManager.setPreferenceWithFilename(deviceId,
                            "screenlock",
                            "screenlock_key",
                            "pinLock");
                } else if (flag_pinLock && !flag_currentLockStatus) {
                    Logger.debug(TAG, "setting noLock flag_currentPinLockStatus" +
                            flag_currentLockStatus + " flag_pinLock" + flag_pinLock);
                    watchManager.setPreferenceWithFilename(deviceId,
                            "screenlock",
                            "screenlock_key",
                            "noLock");
                }
                // While charging, the text omits the percentage. Otherwise a level of 80 gives the
                // battery label, " 80%, " and the Bluetooth text; the content description uses a
                // space in place of the comma.
                if (isCharging1 == 1) {
                    Logger.debug(TAG, "Battery is in Charging mode.");
                    tv_batteryText.setText(context.getResources().getString(R.string.battery_card_battery_text)
                            + " " + context.getResources().getString(R.string.charging)
                            + " " + context.getResources().
                            getString(R.string.FMG_connected_using_bluetooth));
                    tv_batteryText.setContentDescription(context.getResources().getString(R.string.battery_card_battery_text)
                            + " " + context.getResources().getString(R.string.charging)
                            + " " + context.getResources().
                            getString(R.string.FMG_connected_using_bluetooth));
                } else {
                    tv_batteryText.setText(context.getResources().getString(R.string.battery_card_battery_text) +
                            " " + currentLevel + "%, " + context.getResources().
                            getString(R.string.FMG_connected_using_bluetooth));
                    tv_batteryText.setContentDescription(context.getResources().getString(R.string.battery_card_battery_text) +
                            " " + currentLevel + "%" + " " + context.getResources().
                            getString(R.string.FMG_connected_using_bluetooth));

                }

            }
            if (isStopAlertMenuCheck) {
                // Widget start and stop only toggle the start button and the flags; the animation,
                // layouts and wake lock are left as they are.
                if ("com.samsung.android.app.watchmanager.findmywatch.fromfindmywatchwidget.STOP".equals(intent.getAction())) {
                    startButton.setEnabled(true);
                    isAlertStopped = true;
                    isStartButtonClickCheck = false;
                } else if ("com.samsung.android.app.watchmanager.findmywatch.fromfindmywatchwidget.START".equals(intent.getAction())) {
                    startButton.setEnabled(false);
                    isAlertStopped = false;
                    isStartButtonClickCheck = true;
                }
                else if ("com.samsung.android.app.watchmanager.widget.fromfindmywatchmenu.STOP".equals(intent.getAction())) {
                    if (!isVisible()) {
                        return;
                    }
                    if (animFindMyWatch != null && animFindMyWatch.isRunning()) {
                        animFindMyWatch.stop();
                    }
                    tv_startLayout.setVisibility(View.VISIBLE);
                    rl_stopLayout.setVisibility(View.GONE);
                    getActivity().invalidateOptionsMenu();
                    searchingImage.setVisibility(View.GONE);
                    searchingImage.clearAnimation();
                    releaseWakeLock();
                    isStartButtonClickCheck = false;
                    isStopAlertMenuCheck = false;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        Logger.debug(TAG, "inside onclick" + v.getId());
        // Invalidating first lets the options menu be rebuilt for the new state on every tap,
        // whichever view was tapped.
        getActivity().invalidateOptionsMenu();
        switch (v.getId()) {
            // The text start view logs its own events and then falls through, so both start views
            // share the start logic below.
            case R.id.tv_start_btn:
                LoggerUtil.insertLog(context, "C015", "Find My Gear Start Button BT Connection");
                SALogUtil.insertSALog("331", 3101L, "Find my band Start");
                // falls through
            case R.id.newStartButton:
                // The id check keeps the image button's log entries from being added for a
                // text-view tap.
                if (v.getId() == R.id.newStartButton) {
                    LoggerUtil.insertLog(context, "C012", "Find My Gear Magnifier Search Button BT Connection");
                    SALogUtil.insertSALog("331", 3101L, "Find my band Start");
                }
                // Set before the call check, so a tap refused during a call still makes the back
                // paths log the started event id.
                isFindStarted = true;
                // During a call, isInCall shows a toast and nothing is sent or shown.
                if (!isInCall()) {
                    isStartButtonClickCheck = true;
                    isStopAlertMenuCheck = true;
                    isAlertStopped = false;
                    tv_startLayout.setVisibility(View.GONE);
                    searchingImage.setBackgroundResource(R.drawable.gm_fmg_circle);
                    searchingImage.setVisibility(View.VISIBLE);
                    rl_stopLayout.setVisibility(View.VISIBLE);
                    // Schedules the start message, takes the wake lock and starts the rotation;
                    // the frame animation below is restarted from its first frame by calling stop
                    // and then start.
                    sendStartAlertRequest();
                    if (animFindMyWatch != null) {
                        animFindMyWatch.stop();
                        animFindMyWatch.start();
                        Logger.debug(TAG, " mAnimFindMyWatch.isRunning() : " + animFindMyWatch.isRunning());
                    }
                }
                break;

            // Both stop views share this path; CallStateListener also reaches it by passing
            // stopButton.
            case R.id.tv_stop_btn:
            case R.id.newStopButton:
                SALogUtil.insertSALog("332", 3102L, "Stop");
                isFindStarted = false;
                isStartButtonClickCheck = false;
                if (animFindMyWatch != null && animFindMyWatch.isRunning()) {
                    animFindMyWatch.stop();
                }
                // This isInCall call feeds only the log, but it also shows the call toast when a
                // call is active.
                Logger.debug(TAG, "checkState = " + isInCall());
                sendStopAlertRequest();
                tv_startLayout.setVisibility(View.VISIBLE);
                rl_stopLayout.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Removes the two window flags added by unlockScreen, so after the screen turns off this
     * window no longer turns the screen on or shows above the lock screen.
     */
    private void clearScreen() {
        Logger.warn(TAG, "clearScreen");
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }

    /**
     * Lets this window turn the screen on and show above the lock screen while it is displayed.
     */
    private void unlockScreen() {
        Logger.warn(TAG, "unlockScreen()");
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }

    private TextView deviceNameText;
    private FindMyWearableHandler fmwhandler;
    private ImageView startButton;
    private ImageView stopButton;
    private RelativeLayout tv_startLayout;
    private RelativeLayout rl_stopLayout;
    private View rootView;
    /**
     * Set to the activity in onCreate and cleared in onDestroy; the battery text, the call checks
     * and the device-id lookups depend on it.
     */
    protected Context context;
    private HostManagerInterface watchManager;
    /**
     * Frame animation that starts and stops together with the find; every use checks it for null
     * first.
     */
    private AnimationDrawable animFindMyWatch;
    /**
     * Holds the delayed start message; sendStopAlertRequest clears all of its pending callbacks.
     */
    private Handler handler = new Handler();
    /**
     * Start angle for the searching rotation; each rotation runs from this angle to this angle
     * plus 360.
     */
    private float AngleS = (float) 0;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.debug(TAG, "onConfigurationChanged......");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateView()");
        watchManager = HostManagerInterface.getInstance();
        getActivity().getActionBar().setTitle(getString(R.string.find_my_band));

        // Set while the view is being created, so the window wakes and shows over the lock screen
        // while this screen is open; the receiver below removes the flags once the screen turns
        // off.
        unlockScreen();

        IntentFilter intFilter = new IntentFilter();
        intFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenOffReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                    Logger.debug(TAG, "Intent.ACTION_SCREEN_OFF");
                    clearScreen();
                    Logger.debug(TAG, "Intent.ACTION_SCREEN_OFF ends");
                }
            }
        };
        // Registered here and unregistered only in onDestroy, so it stays active across pause and
        // resume.
        getActivity().registerReceiver(screenOffReceiver, intFilter);

        // Inflated without attaching, because the fragment framework attaches the view that is
        // returned.
        rootView = inflater.inflate(R.layout.activity_watchfindmywatch,
                container, false);
        HMKillableActivity.setKeyListener(rootView,
                R.id.mainScrollLayout, getActivity());
        return rootView;
    }

    @Override
    public void onDestroy() {
        Logger.debug(TAG, "onDestroy");
        super.onDestroy();
        // If Bluetooth is not fully on when the fragment is destroyed, the user is told the
        // wearable is disconnected; the toast uses the application context so it can outlive the
        // activity.
        if (!isBluetoothOn()) {
            Logger.debug(TAG, "Gear is disconnected because bluetooth is OFF");
            Toast.makeText(getContext().getApplicationContext(), getResources().getString(
                    R.string.tpop_bluetooth_disconnected), Toast.LENGTH_LONG).show();
        }
        releaseWakeLock();
        // Detaching the listener and nulling the views and the animation drops this fragment's
        // references to the view tree.
        if (startButton != null) {
            startButton.setOnClickListener(null);
            startButton = null;
        }
        if (searchingImage != null) {
            searchingImage.setImageDrawable(null);
            searchingImage.setBackground(null);
            searchingImage = null;
        }
        if (animFindMyWatch != null) {
            if (animFindMyWatch.isRunning()) {
                animFindMyWatch.stop();
            }
            animFindMyWatch = null;
        }

        if (fmwhandler != null) {
            fmwhandler = null;
        }

        phoneStateListener = null;
        context = null;
        rootView = null;
        // Stops HostManagerInterface from delivering wearable replies to a handler whose views are
        // gone.
        HostManagerInterface.getInstance().setFindMyWearableSetupListener(null);
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
        // that case is logged and ignored.
        try {
            if (screenOffReceiver != null) {
                Logger.debug(TAG, "inside onDestroy() unregister the receiver");
                getActivity().unregisterReceiver(screenOffReceiver);
            }
        } catch (IllegalArgumentException e) {
            Logger.debug(TAG, "catching IllegalArgumentException in onDestroy()");
            e.printStackTrace();
        }
        if (interpolator != null) {
            interpolator = null;
        }
        powerManager = null;
        System.gc();
    }

    @Override
    public void onDestroyView() {
        Logger.debug(TAG, "onDestroyView");
        // Runs before super while startButton is still set, so a find still active when the view
        // goes away is stopped on the wearable.
        handleUpButton();
        super.onDestroyView();
    }

    private void handleUpButton() {
        Logger.debug(TAG, "doBackPressed");
        String eventID;
        // Returns without logging when onStart never set startButton, for example when onStart
        // finished the activity because there was no view.
        if (startButton == null) {
            return;
        }
        startButton.setEnabled(true);
        if (isStartButtonClickCheck) {
            sendStopAlertRequest();
        }
        if(isFindStarted){
            eventID = "332";
        }
        else{
            eventID = "331";
        }
        SALogUtil.insertSALog(eventID, 1000L, "Up button");
    }

    /**
     * Releases the lock only if it is held, then forgets it, so the next sendStartAlertRequest
     * creates a new one; any exception from release is logged and swallowed.
     */
    private void releaseWakeLock() {
        if (wakeLock != null) {
            try {
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }
                wakeLock = null;
            } catch (Exception e) {
                Logger.debug(TAG, "Exception " + e.toString());
            }
        }
    }

    /**
     * Returns the first registry row for the id, or null when the id is null or the query finds
     * nothing.
     */
    private DeviceRegistryData getDeviceById(String deviceId, Context context) {
        DeviceRegistryData data = null;
        if (deviceId != null) {
            List<DeviceRegistryData> dataList = new RegistryDbManagerWithProvider().queryDeviceByDeviceId(deviceId, context);
            if (dataList != null && dataList.size() > 0) {
                data = dataList.get(0);
            }
        }

        Logger.debug(TAG, "getDevicebyDeviceIdRegistryData, deviceId [" + deviceId + "], data [" + data + "]");
        return data;
    }

    /**
     * Needs no fragment state; a missing adapter, or any adapter state other than STATE_ON
     * (including turning on or off), counts as off.
     */
    public static boolean isBluetoothOn() {
        boolean isBtEnabled = false;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && BluetoothAdapter.STATE_ON == adapter.getState()) {
            isBtEnabled = true;
        } else {
            isBtEnabled = false;
        }
        Logger.debug(TAG, " isBluetoothOn : " + isBtEnabled);
        return isBtEnabled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.debug(TAG, "onCreate()");
        // The activity serves as the context for the fragment's whole life; deviceId is read once
        // here and then used by the receiver, the device-name lookup and the voicecall check.
        context = getActivity();

        getActivity().setTitle(getActivity().getApplicationContext().getString(R.string.find_my_band));
        deviceId = HostManagerUtils.getCurrentDeviceID(context);

        setHasOptionsMenu(false);

        // The listener holds the fragment weakly; it starts listening in onResume and stops in
        // onPause.
        phoneStateListener = new CallStateListener(this);
        interpolator = new LinearInterpolator();
    }

    @Override
    public void onPause() {
        Logger.info(TAG, "onPause:: isStartButtonClickCheck :: " + isStartButtonClickCheck);
        super.onPause();
        // On phones, leaving the screen stops a running find and resets the start button and
        // layouts; on tablets the find keeps running across a pause.
        if(!SystemInfo.isTabletDevice()) {
            if(isStartButtonClickCheck){
                sendStopAlertRequest();
                startButton.setEnabled(true);
                isAlertStopped = true;
                isStartButtonClickCheck = false;
                if (animFindMyWatch != null && animFindMyWatch.isRunning()) {
                    animFindMyWatch.stop();
                }
                tv_startLayout.setVisibility(View.VISIBLE);
                rl_stopLayout.setVisibility(View.GONE);
            }
        }
        // telephonyManager is assigned in onResume, which always runs before onPause in the
        // lifecycle.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        // A single unregister removes both filters that onResume registered for this receiver.
        if (watchReceivere != null)
            getActivity().unregisterReceiver(watchReceivere);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(TAG, "onResume");
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Calls are watched only between this point and onPause, where listening stops with
        // LISTEN_NONE.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        // Handing over the handler created in onStart is what lets wearable replies reach this
        // screen.
        HostManagerInterface.getInstance().setFindMyWearableSetupListener(fmwhandler);
        HostManagerInterface.getInstance().getWearableInfo();
        //if button was clicked at the time it was paused, start the animation
        if(isStartButtonClickCheck){
            if (animFindMyWatch != null){
                animFindMyWatch.start();
            }
        }
        else{
            // With no active find, the start button is enabled and any animation is stopped;
            // phones take this path after onStop has cleared the flag.
            startButton.setEnabled(true);
            isAlertStopped = true;
            if (animFindMyWatch != null && animFindMyWatch.isRunning()) {
                animFindMyWatch.stop();
            }
        }
        // The widget actions and the battery action use separate filters, and only the battery
        // filter is registered with RECEIVER_NOT_EXPORTED.
        IntentFilter intentFilter = new IntentFilter("com.samsung.android.app.watchmanager.findmywatch.fromfindmywatchwidget.STOP");
        intentFilter.addAction("com.samsung.android.app.watchmanager.findmywatch.fromfindmywatchwidget.START");
        intentFilter.addAction("com.samsung.android.app.watchmanager.widget.fromfindmywatchmenu.STOP");
        watchReceivere = new FindMyWatchReceiver();
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction("com.samsung.android.app.watchmanager.widget.getwearablebatterystatus.LEVEL");
        getActivity().registerReceiver(watchReceivere, intentFilter1, Context.RECEIVER_NOT_EXPORTED);
        getActivity().registerReceiver(watchReceivere, intentFilter);
        // Resets the battery line to the generic text; FindMyWatchReceiver replaces it when a
        // battery broadcast arrives.
        tv_batteryText.setText(getResources().getString(R.string.tv_battery_text)+ ", "+
                getResources().getString(R.string.FMG_connected_using_bluetooth));
        tv_batteryText.setContentDescription(getResources().getString(R.string.tv_battery_text)+ " " +
                getResources().getString(R.string.FMG_connected_using_bluetooth));
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(TAG, "onStart");
        // When onCreateView produced no view, the activity is finished here rather than looking up
        // views that do not exist.
        if (rootView == null) {
            if(getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
        SystemInfo.configureWindow(getActivity().getWindow());
        fmwhandler = new FindMyWearableHandler();
        // Views are found through the activity; this works because the fragment's view is attached
        // by the time onStart runs.
        startButton = (ImageView) getActivity().findViewById(R.id.newStartButton);
        startButton.setContentDescription(getString(R.string.find_watch_btn_start));
        stopButton = (ImageView) getActivity().findViewById(R.id.newStopButton);
        stopButton.setContentDescription(getString(R.string.find_watch_btn_stop));

        TextView tv_startButton = (TextView) getActivity().findViewById(R.id.tv_start_btn);
        TextView tv_stopButton = (TextView) getActivity().findViewById(R.id.tv_stop_btn);

        searchingImage = (ImageView) getActivity().findViewById(R.id.find_my_gear_searching);

        tv_startLayout = (RelativeLayout) getActivity().findViewById(R.id.rl_start);
        rl_stopLayout = (RelativeLayout) getActivity().findViewById(R.id.rl_stop);
        deviceNameText = (TextView) getActivity().findViewById(R.id.tv_device_name);
        tv_batteryText = (TextView) getActivity().findViewById(R.id.tv_battery);
        tv_batteryText.setText(getResources().getString(R.string.tv_battery_text)+ ", "+
                getResources().getString(R.string.FMG_connected_using_bluetooth));
        tv_batteryText.setContentDescription(getResources().getString(R.string.tv_battery_text)+ " " +
                getResources().getString(R.string.FMG_connected_using_bluetooth));
        TextView tv_batteryBandDesc1 = (TextView) getActivity().findViewById(R.id.fmw_desc);
        TextView tv_batteryBandDesc2 = (TextView) getActivity().findViewById(R.id.fmw_desc2);

        startButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        tv_startButton.setOnClickListener(this);
        tv_stopButton.setOnClickListener(this);
        powerManager = (PowerManager) getActivity().getApplicationContext().getSystemService(Context.POWER_SERVICE);
        // The wake lock is created here but acquired only when a find starts.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, TAG);
        tv_batteryText.setText(getResources().getString(R.string.tv_battery_text)+ ", "+
                getResources().getString(R.string.FMG_connected_using_bluetooth));
        tv_batteryText.setContentDescription(getResources().getString(R.string.tv_battery_text)+ " " +
                getResources().getString(R.string.FMG_connected_using_bluetooth));
        tv_batteryBandDesc1.setText(R.string.find_watch_off_bt_gearO);
        tv_batteryBandDesc2.setText(R.string.find_watch_on_bt_gearO);
        tv_batteryBandDesc1.setContentDescription(tv_batteryBandDesc1.getText());
        tv_batteryBandDesc2.setContentDescription(tv_batteryBandDesc2.getText());
        DeviceRegistryData deviceData = getDeviceById(deviceId, getContext());
        // When Bluetooth is disabled and the registry has a record, the stored device name is
        // shown; otherwise the alias name from HostManagerUtils is shown.
        if (HostManagerUtils.isBluetoothEnable() == false && deviceData != null) {
            String deviceName = null;
            deviceName = deviceData.deviceName;
            deviceNameText.setText(deviceName);
            deviceNameText.setContentDescription(deviceName);
        } else {
            String deviceName = null;
            deviceName = HostManagerUtils.getAliasName(deviceId);
            deviceNameText.setText(deviceName);
            deviceNameText.setContentDescription(deviceName);
        }
        Logger.debug(TAG, "mDeviceModelNumber : " + HostManagerUtils.getGearModelName(deviceId));
    }

    /**
     * Spins the searching image through one full turn every 2500 ms, repeating without end at a
     * linear rate, around its bottom-right corner (pivot value 1 of its own width and height).
     * Does nothing when searchingImage is null.
     */
    private void startFindAnimation() {
        Logger.debug(TAG, "startFindMyGearAnimation");
        if (searchingImage != null) {
            findAnimation = new AngleAnimation(AngleS, AngleS + 360,
                    Animation.RELATIVE_TO_SELF, 1,
                    Animation.RELATIVE_TO_SELF, 1);
            findAnimation.setFillAfter(true);
            findAnimation.setDuration(2500);
            findAnimation.setRepeatCount(Animation.INFINITE);
            findAnimation.setInterpolator(interpolator);
            searchingImage.startAnimation(findAnimation);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug(TAG, "on stop");
        // On phones the active-find flag is cleared so onResume takes the reset branch; tablets
        // keep it so onResume restarts the animation.
        if (!SystemInfo.isTabletDevice()) {
            isStartButtonClickCheck = false;
        }
    }

    /**
     * Holds the fragment through a WeakReference, so the registered telephony listener does not
     * keep a destroyed fragment in memory.
     */
    private static class CallStateListener extends PhoneStateListener {
        WeakReference<HMFindMyWearableActivity> activityRef;

        CallStateListener(HMFindMyWearableActivity referant) {
            activityRef = new WeakReference<HMFindMyWearableActivity>(referant);
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            //Call state changes are notified here.
            super.onCallStateChanged(state, incomingNumber);
            if(state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK) {
                if (activityRef.get() != null) {
                    HMFindMyWearableActivity fragment = activityRef.get();
                    // While the phone is ringing or in a call, a find in progress is stopped by
                    // replaying a stop-button tap, which sends the stop and resets the layouts.
                    if (fragment.isStartButtonClickCheck) {
                        fragment.onClick(fragment.stopButton);
                    }
                }
                else {
                    Logger.debug(TAG, "onCallStateChanged :: fragment already destroyed");
                }
            }
        }
    }

    /**
     * The start message is sent one second later, and only if no stop has cleared isAlertRequested
     * in the meantime. Wearables with the voicecall feature get callState appended, which gives
     * the payload "alertTime :180callState : true".
     */
    private void sendStartAlertRequest() {
        Logger.debug(TAG, "sendRequestToStartFindMyGearAlert");
        isAlertRequested = true;
        handler.postDelayed(new Runnable() {
            public void run() {
                if (isAlertRequested) {
                    String alertTime = "alertTime :180";
                    if (SystemInfo.isWearableFeatureSupported(deviceId, "voicecall")) {
                        alertTime = "alertTime :180" + "callState : " + "true";
                    }
                    watchManager.sendSAMessageToBand(HostManagerUtils.getCurrentDeviceID(context), 2, "100", alertTime);
                }
            }
        }, 1000);
        // A held lock is released before it is acquired again, so repeated starts do not stack.
        // The 180000 ms timeout is 180 seconds, matching the 180 in the payload, and ends the lock
        // on its own if no stop comes.
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            wakeLock.acquire(180000L);
        } else if (powerManager != null) {
            wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, TAG);
            wakeLock.acquire(180000L);
        }
        startFindAnimation();
    }

    /**
     * Cancels any pending start message, sends the stop message to the current device, clears the
     * find flags, and removes the searching image and the wake lock; resetting the start and stop
     * layouts is left to the caller.
     */
    private void sendStopAlertRequest() {
        Logger.debug(TAG, "sendRequestToStopFindMyGearAlert");
        isAlertRequested = false;
        AppRatingSettings.addCount(getActivity(), 2, false);

        // Passing null removes every pending callback on this handler; in this file the only ones
        // posted are delayed start messages.
        handler.removeCallbacksAndMessages(null);
        String currentID = HostManagerUtils.getCurrentDeviceID(context);
        HostManagerInterface.getInstance().sendSAMessageToBand(currentID, 2, "101", "180");
        isStartButtonClickCheck = false;
        isStopAlertMenuCheck = false;
        isAlertStopped = false;
        searchingImage.setVisibility(View.GONE);
        searchingImage.clearAnimation();
        releaseWakeLock();
    }
}
