/*
 * Runs the pairing-progress screen of a setup wizard, from a freshly paired wearable until the
 * next wizard step starts. Once its view exists it binds the widgets, plays a chain of intro
 * animations, shows the connecting title and reaches the host-manager service, either directly or
 * through a connect callback that calls initConnection. initConnection either marks the device
 * ready at once or arms a 60-second timeout, registers hostReceiver and connectStateHandler, and
 * runs one-time settings migrations. Readiness broadcasts switch the screen to the ready mode no
 * sooner than 20 s after onCreate; 3 s later launchNextActivity picks a restore, root or
 * privacy-policy screen. The flags fragmentDestroyed, tutorialStarted, restoreReady and
 * loadingTimePassed are shared by the handlers, the receiver, the posted runnables and the
 * lifecycle callbacks; a disconnect or timeout leaves through the welcome screen or by finishing
 * the activity.
 */
package com.samsung.android.modenplugin.activity.setupwizard;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.HMLaunchActivity;
import com.samsung.android.modenplugin.activity.HMRootActivity;
import com.samsung.td.particlesystem.watch_oobe.ParticleViewManager_Watch_OOBE;
import com.samsung.td.particlesystem.watch_oobe.ParticleView_Watch_OOBE_Base;

import broadcast.BroadcastSender;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;
import app.legal.LegalNotice;
import app.registry.RegistryDbManagerWithProvider;
import com.samsung.android.modenplugin.provider.SettingsDBRestoreUtil;
import com.samsung.android.hostmanager.utils.Settings;
import app.sysinfo.SystemInfo;
import app.backup.Logger;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.modenplugin.util.HostManagerUtils;

import java.io.File;

import com.samsung.android.modenplugin.util.LoggerUtil;
/**
 * Fragment hosted by an activity whose launch intent carries the device address and optional name,
 * launch mode and without_connect extras; most of its work runs on main-thread callbacks, so the
 * boolean flags below are read and written without locking.
 */
public class SetupWizardConnectFragment extends Fragment {
    private AnimatorSet textAnimatorSet = new AnimatorSet();
    private static final String logTag = SetupWizardConnectFragment.class.getSimpleName();
    /**
     * Disconnect action added to the receiver's filter in initConnection; hostReceiver hands it to
     * onDeviceDisconnected.
     */
    private static String gearDisconnectedAction = "com.samsung.android.hostmanager.action.GEAR_DEVICE_DISCONNECTED";
    private Context appContext = null;
    private Intent launchIntent = null;
    /**
     * Set first thing in onDestroy; setViewMode and launchNextActivity check it so runnables
     * posted earlier do not touch views or start activities after destruction.
     */
    private boolean fragmentDestroyed;
    /**
     * Makes moveToNextActivity act at most once; a later call only logs and returns.
     */
    private boolean activityFinished;
    private HostManagerInterface connectionManager;
    private String deviceAddress = null;
    private String deviceName = null;
    /**
     * Guards registerReceiver against a second registration when initConnection runs again from
     * onResume, and lets unregisterHostReceiver skip unregistering a receiver that was never
     * added.
     */
    private boolean receiverRegistered;
    /**
     * True while the tutorial screen is open, from the button click until the next onResume;
     * readiness broadcasts then defer the ready mode to onResume instead of switching at once.
     */
    private boolean tutorialStarted = false;
    /**
     * Set when a connect or icon-response broadcast arrives; onResume needs it together with
     * loadingTimePassed before it shows the ready mode.
     */
    private boolean restoreReady = false;
    /**
     * Marks the end of the minimum loading period; it is also set by releaseAnimation, and it
     * makes the pending dot-sequence runnables return without acting.
     */
    private boolean loadingTimePassed = false;
    private int screenWidth;
    private int screenHeight;
    private long totalMemoryMb;
    /**
     * Taken in onCreate; readiness broadcasts measure the 20000 ms minimum loading time from this
     * moment.
     */
    private long startTimeMillis;
    private ParticleViewManager_Watch_OOBE particleManager;
    private Button tutorialButton;
    private TextView pairTitleText;
    private TextView descriptionText;
    private ImageView watchImage;
    private ImageView mobileImage;
    private ImageView watchDotImage;
    private ImageView mobileDotImage;
    private RelativeLayout initialImageLayout;
    private ImageView smallDot1;
    private ImageView smallDot2;
    private ImageView smallDot3;
    private ImageView smallDot4;
    private ImageView smallDot5;
    private ImageView largeDot1;
    private ImageView largeDot2;
    private ImageView largeDot3;
    private ImageView largeDot4;
    private ImageView largeDot5;
    private AlphaAnimation textFadeAnimation;
    private AlphaAnimation dotBlinkAnimation;
    private Animation initialScaleAnimation;
    private Animation phoneScaleAnimation;
    private Activity attachedActivity;
    private RelativeLayout titleLayout;
    private ImageView topImage;
    private ImageView topGradientImage;
    private ImageView logoImage;
    /**
     * Message 1 shows the reset popup; message 2 is the connection timeout, sent 60000 ms ahead by
     * initConnection, pushed back by the tutorial button and removed on the ready mode, the
     * icon-response path or onDestroy.
     */
    private final Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Logger.log(logTag, "CM::mHandler() : " + msg.what);
            switch (msg.what) {
                case 1:
                    Logger.log(logTag, "CM::mResetGearHandler() : " + msg.what);
                    showGearResetPopup();
                    break;
                case 2:
                    Logger.log(logTag, "CM::Connection Time Out : " + msg.what);
                    // Stops listening first so no broadcast or state message reaches the fragment
                    // while it is leaving.
                    unregisterHostReceiver();
                    // If the launch activity is on top, the welcome flow is restarted for this
                    // device; otherwise particles are released and the hosting activity is
                    // finished.
                    if (HostManagerUtils.isTopActivity(appContext, HMLaunchActivity.class.getSimpleName())) {
                        HostManagerUtils.startTUHMWelcomeActivity(getActivity(), deviceAddress);
                    } else {
                        removeParticleListener();
                        Activity curActivity = getActivity();
                        if (curActivity != null) {
                            curActivity.finish();
                        }
                    }
            }
        }
    };
    /**
     * Handles broadcasts registered in initConnection: a reset request, the connect and
     * icon-response readiness signals, a sync notice that is only logged, and the disconnect
     * action.
     */
    private final BroadcastReceiver hostReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("android.intent.watchmanager.action.WEARABLE_RESET_NEEDED".equals(action)) {
                HostManagerInterface.getInstance().logging(logTag,"CM::Receive Gear reset broadcast from HostManager!, send Message to Handler.");
                // Forwarded as message 1 so the popup is built inside the handler's handleMessage
                // rather than inside onReceive.
                Message message = timeoutHandler.obtainMessage(1);
                timeoutHandler.sendMessage(message);

            } else if ("com.samsung.android.app.watchmanager.widget.SAPCONNECT".equals(action)) {
                String btAddress = null;
                if (intent.hasExtra("deviceAddress")) {
                    btAddress = intent.getStringExtra("deviceAddress");
                }

                HostManagerInterface.getInstance().logging(logTag,"CM::HMConnectActivity - receive Ready_For_Restore BTAddress_RFR = " + btAddress + " mDeviceId = " + deviceAddress);
                // Connect readiness counts only after the EULA has been passed; before that the
                // broadcast changes no state.
                if (!connectionManager.getIsEulaPassed()) {
                    return;
                }

                // For example, a broadcast 6000 ms after onCreate gives timeGap 6000, so the
                // runnable fires 14000 ms later and the ready mode appears no earlier than 20 s
                // after creation.
                long timeGap = System.currentTimeMillis() - startTimeMillis;
                restoreReady = true;
                if (timeGap < 20000L) {
                    Handler loadingHandler = new Handler();
                    loadingHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            HostManagerInterface.getInstance().logging(logTag,"ACTION_SAPCONNECT::mLoadingTimePassed is true.");
                            loadingTimePassed = true;
                            if(!tutorialStarted){
                                setViewMode(SetupWizardConnectFragment.MODE_ALLOW_TO_START);
                            }
                        }
                    }, 20000L - timeGap);
                } else if (!tutorialStarted) {
                    HostManagerInterface.getInstance().logging(logTag,"ACTION_SAPCONNECT::mIsTutorialStarted = " + tutorialStarted);
                    setViewMode(SetupWizardConnectFragment.MODE_ALLOW_TO_START);
                } else {
                    // Tutorial is open; onResume moves on once loading is marked done
                    loadingTimePassed = true;
                }

            } else if ("com.samsung.android.watchmanager.ACTION_FULL_SYNC_NEEDED".equals(intent.getAction())) {
                HostManagerInterface.getInstance().logging(logTag,"CM::receive ACTION_FULL_SYNC_NEEDED intent");
            } else if ("MGR_APPS_ICON_RES".equals(action)) {
                // Same minimum-loading rule as the connect branch but without the EULA check; its
                // delayed runnable also cancels the pending timeout so the timeout cannot fire
                // during the wait.
                long timeGap = System.currentTimeMillis() - startTimeMillis;
                HostManagerInterface.getInstance().logging(logTag,"ACTION_APPS_ICON_RES::timeGap = " + timeGap);
                restoreReady = true;
                if (timeGap < 20000L) {
                    Handler loadingHandler = new Handler();
                    loadingHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            HostManagerInterface.getInstance().logging(logTag,"ACTION_APPS_ICON_RES::mLoadingTimePassed is true.");
                            loadingTimePassed = true;
                            timeoutHandler.removeMessages(2);
                            if(!tutorialStarted){
                                setViewMode(SetupWizardConnectFragment.MODE_ALLOW_TO_START);
                            }
                        }
                    }, 20000L - timeGap);
                } else if (!tutorialStarted) {
                    HostManagerInterface.getInstance().logging(logTag,"ACTION_APPS_ICON_RES::mIsTutorialStarted = " + tutorialStarted);
                    setViewMode(SetupWizardConnectFragment.MODE_ALLOW_TO_START);
                } else {
                    // Tutorial is open; onResume moves on once loading is marked done
                    loadingTimePassed = true;
                }
            } else if (SetupWizardConnectFragment.gearDisconnectedAction.equals(action)) {
                // Passes the fragment's own address, so the address check inside
                // onDeviceDisconnected never rejects this broadcast.
                onDeviceDisconnected(deviceAddress);
            }
        }
    };

    /**
     * Reads an integer system-setting flag; -1 is the default returned when the flag was never
     * written, and any other value counts as restored.
     */
    private boolean isSettingsDbRestored() {
        Logger.log(logTag, "checkSettingsDBIsRestored");
        Context context = HostManagerApplication.getAppContext();
        int isDbRestored = Settings.System.getInt(context, "isDBRestored", -1);
        return isDbRestored != -1;
    }

    /**
     * Same check as isSettingsDbRestored, but on a separate flag, so each migration in
     * restoreSettingsDb runs once on its own.
     */
    private boolean isSettingsDbRestoredUnderMos() {
        Logger.log(logTag, "checkSettingsDBIsRestoredUnderMOS");
        Context context = HostManagerApplication.getAppContext();
        int isDbRestored = Settings.System.getInt(context, "isDBRestoredUnderMOS", -1);
        return isDbRestored != -1;
    }

    /**
     * Ignores a disconnect reported for another device when this fragment knows its own address;
     * with a null own address every disconnect is accepted. Then it leaves the screen the same way
     * the timeout does.
     */
    private void onDeviceDisconnected(String deviceId) {
        if (deviceAddress != null) {
            if (!deviceAddress.equals(deviceId)) {
                HostManagerInterface.getInstance().logging(logTag, "Disconnected deviceID is different with requested deviceID" +
                        "...requested : " + deviceAddress + ", disconnected : " + deviceId);
                return;
            }
        }
        if (connectionManager != null) {
            // Called only when the manager was obtained, since a disconnect can arrive before
            // initConnection runs.
            connectionManager.turnOffACMode(deviceAddress, false);
        }

        Logger.log(logTag, "CM::mCMBondStateChangedSetupListener STATE_DISCONNECTED");
        // Announces the changed connection status to any listening component before this screen
        // goes away.
        BroadcastSender.sendBroadcast(appContext, new Intent("android.intent.watchmanager.action.CONNECTION_STATUS_CHANGED"));
        unregisterHostReceiver();

        if (HostManagerUtils.isTopActivity(appContext, HMLaunchActivity.class.getSimpleName())) {
            HostManagerUtils.startTUHMWelcomeActivity(getActivity(), deviceAddress);
        } else {
            removeParticleListener();
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * Entered from the connect callback set in connectHostManager, or from onResume when the
     * service was already available. It needs appContext, set in onViewCreated, and an attached
     * activity for the window flag.
     */
    private void initConnection() {
        connectionManager = HostManagerInterface.getInstance();
        if (launchIntent != null && launchIntent.hasExtra("without_connect")) {
            // Read only when the extra is present; otherwise the field keeps its false default.
            withoutConnect = launchIntent.getBooleanExtra("without_connect", false);
        }
        // An already connected device skips all waiting: the ready mode cancels the timeout and
        // schedules the next screen.
        if (connectionManager.isConnected(deviceAddress)) {
            Logger.log(logTag, "init() current device is connected state. Launch fragment.");
            setViewMode(MODE_ALLOW_TO_START);
        } else {
            // Message 2 fires the timeout branch of timeoutHandler if no readiness signal cancels
            // it within 60 s.
            timeoutHandler.sendEmptyMessageDelayed(2, 60000L);
            // Connection state changes from the manager arrive as messages to connectStateHandler.
            connectionManager.setCMScanFinishedSetupListener(connectStateHandler);

            if (!receiverRegistered) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.intent.watchmanager.action.WEARABLE_RESET_NEEDED");
                intentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
                intentFilter.addAction("com.samsung.android.app.watchmanager.widget.SAPCONNECT");
                intentFilter.addAction("com.samsung.android.watchmanager.ACTION_FULL_SYNC_NEEDED");
                intentFilter.addAction("MGR_APPS_ICON_RES");
                intentFilter.addAction(gearDisconnectedAction);
                // The permission argument restricts delivery to senders holding that permission.
                appContext.registerReceiver(hostReceiver, intentFilter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);

                receiverRegistered = true;
            }

            // Settings migrations run only on the not-yet-connected path.
            restoreSettingsDb();
        }

        // Keeps the display on while pairing completes.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // commit writes the emptied preference file synchronously before the method continues.
        appContext.getSharedPreferences("smart_manager_card_pref", Context.MODE_PRIVATE).edit().clear().commit();
        if (connectionManager != null) {
        }

    }

    /**
     * Setting loadingTimePassed first makes any dot runnable still queued return without acting;
     * then every large dot's blink is stopped.
     */
    private void releaseAnimation() {
        Log.i(logTag,"releaseAnimation()");
        loadingTimePassed = true;
        largeDot1.clearAnimation();
        largeDot2.clearAnimation();
        largeDot3.clearAnimation();
        largeDot4.clearAnimation();
        largeDot5.clearAnimation();
    }

    /**
     * Drops the image and background references so the drawables can be freed; null views are
     * skipped.
     */
    private void resetImageView(ImageView view) {
        if (view != null) {
            view.setImageDrawable(null);
            view.setBackground(null);
        }
    }

    private void unregisterHostReceiver() {
        // The callback and both listeners on the shared singleton are cleared on every call, even
        // when no receiver was registered, so neither initConnection nor connectStateHandler is
        // reached again.
        HostManagerInterface.getInstance().connectCallback = null;
        HostManagerInterface.getInstance().setCMScanFinishedSetupListener(null);
        HostManagerInterface.getInstance().setConnectSetupListener(null);
        if (receiverRegistered && appContext != null) {
            try {
                // Any exception from unregistering is caught; the flag then stays true.
                appContext.unregisterReceiver(hostReceiver);
                receiverRegistered = false;
            } catch (Exception exception) {
            }
        }
    }

    /**
     * Detaches the listener, releases the particle system and nulls the field, so a repeat call
     * does nothing and other code can test the field for null.
     */
    private void removeParticleListener() {
        if (particleManager != null) {
            Logger.log(logTag, "removeParticleListener");
            particleManager.getParticleView().setListener(null);
            particleManager.release();
            particleManager = null;
        }
    }

    /**
     * If the legal notice is initialised for the device, it marks the first connection done and
     * setup complete and reopens the launch intent retargeted at the root activity. Otherwise it
     * opens the privacy-policy screen and records where the wizard was launched from. Either way
     * the hosting activity is then finished.
     */
    private void moveToNextActivity(boolean eulaNeeded) {
        if (activityFinished) {
            Logger.log(logTag, "The activity is already finished");
            return;
        }
        // Boolean.valueOf yields true only for the text "true", ignoring case, and false for null;
        // the value is only logged.
        Boolean isEULANeeded = Boolean.valueOf(connectionManager.getPreference(deviceAddress, "isEulaNeeded"));
        HostManagerInterface.getInstance().logging(logTag,
                String.format("setNextActivity() isEulaNeeded = %s, getIsEulaPassed() = %s" +
                        "mBTAddress = %s", isEULANeeded, connectionManager.getIsEulaPassed(), deviceAddress));
        if (LegalNotice.isInitialised(appContext, deviceAddress)) {
            HostManagerInterface.getInstance().logging(logTag,"setNextActivity() calling sendEULAFinishMessage()  not sending.. removed sendEULAFinishMessage in UHM except EULA next button.");
            connectionManager.setIsFirstConnection(false);
            saveSetupWizardComplete(deviceAddress, true);
            // The original launch intent is reused, so its extras reach the root activity.
            launchIntent.setClass(appContext, HMRootActivity.class);
            // A fragment that is not attached cannot start activities, so that case is logged
            // instead.
            if (isAdded()) {
                startActivity(launchIntent);
            } else {
                HostManagerInterface.getInstance().logging(logTag,"setNextActivity() not attached to Activity.");
            }
        } else {
            Intent intent = new Intent(appContext, SetupWizardPrivacyPolicyActivity.class);
            intent.putExtra("device_address",deviceAddress);
            if (isAdded()) {
                startActivity(intent);
            } else {
                HostManagerInterface.getInstance().logging(logTag,"setNextActivity() not attached to Activity.");
            }

            // Only the two listed launch_mode values add a log entry; a missing extra or any other
            // value adds none.
            if(launchIntent != null && launchIntent.hasExtra("launch_mode")) {
                int launchMode = launchIntent.getIntExtra("launch_mode", 0);
                if (launchMode == 1002) {
                    LoggerUtil.insertLog(HostManagerApplication.getAppContext(),"G019", "From Phone BT Setting(OOBE)",null);
                } else if (launchMode == 1003) {
                    LoggerUtil.insertLog(HostManagerApplication.getAppContext(),"G019", "From Samsung Gear App(OOBE)",null);
                }
            }
        }
        // Set before finishing so a second scheduled launch returns early.
        activityFinished = true;
        removeParticleListener();
        getActivity().finish();
    }

    private void saveSetupWizardComplete(final String deviceId, boolean value) {
        // The flag is stored as the text "true" or "false" in the device's preferences.
        connectionManager.updatePreference(deviceId, "isSetupWizardComplete", String.valueOf(value));
    }

    /**
     * Does nothing after onDestroy, and an unknown mode changes nothing. MODE_CONNECTING only sets
     * the title. MODE_ALLOW_TO_START cancels the timeout, freezes the dot sequence, fills all five
     * small dots, tints the phone image and launches the next screen 3 s later.
     */
    private void setViewMode(int mode) {
        if (fragmentDestroyed) {
           Logger.log(logTag,"SetupWizardConnectFragment is destroyed so ignoring updating UI");
            return;
        }
        HostManagerInterface.getInstance().logging(logTag,"setView()::mode = " + mode);
        switch (mode) {
            case MODE_CONNECTING:
                pairTitleText.setText(getResources().getString(R.string.finishing_pairing));
                break;
            case MODE_ALLOW_TO_START:
                timeoutHandler.removeMessages(2);
                releaseAnimation();
                pairTitleText.setText(getResources().getString(R.string.band_paired));
                tutorialButton.setVisibility(View.INVISIBLE);
                descriptionText.setVisibility(View.INVISIBLE);
                int startColor = getResources().getColor(R.color.normal_text_color_white);
                int endColor = getResources().getColor(R.color.setupwizard_preparing_flicking_end);
                smallDot1.setColorFilter(endColor);
                smallDot2.setColorFilter(endColor);
                smallDot3.setColorFilter(endColor);
                smallDot4.setColorFilter(endColor);
                smallDot5.setColorFilter(endColor);
                mobileImage.setImageResource(R.drawable.gear_oobe_delay_phone);
                // The tint starts after a 1000 ms delay and runs 500 ms, so it ends 1.5 s in,
                // before the 3000 ms launch below.
                startColorAnimation(startColor, endColor, 500L);
                // Each call in this mode posts its own launch, so the mode must not be entered
                // twice by one readiness event.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        launchNextActivity(deviceAddress);
                    }
                }, 3000L);
        }
    }

    /**
     * Non-cancellable dialog whose OK button marks setup as incomplete for the known device before
     * dismissing; with a null address it only dismisses.
     */
    private void showGearResetPopup() {
       HostManagerInterface.getInstance().logging(logTag,"showGearResetPopup()");
        final CommonDialog dialog = new CommonDialog(getActivity(), 0, 0, 1);
        dialog.createDialog();
        dialog.setMessage(getString(R.string.bnr_reset_your_watch));
        dialog.setCancelable(false);
        dialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deviceAddress != null) {
                   HostManagerInterface.getInstance().logging(logTag,"CM::showGearResetPopup mBtAddress=" + deviceAddress);
                    connectionManager.updatePreference(deviceAddress, "isSetupWizardComplete", "false");
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Only message 100 is handled, with BTAddress, type and state read from its data bundle. State
     * 1 with type 6 only logs. State 3 or 4 with type 5 only logs. Only type 6 with state 3 runs
     * onDeviceDisconnected, with the reported address.
     */
    private final Handler connectStateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what != 100) {
                return;
            }
            String btAddress = msg.getData().getString("BTAddress");
            int type = msg.getData().getInt("type");
            int state = msg.getData().getInt("state");
            HostManagerInterface.getInstance().logging(logTag,"CMListener::CONNECT_STATE_CHANGED_MESSAGE BTAddress = " + btAddress + "type = " + type + " state = " + state);
            if (1 == state && 6 == type) {
                if (btAddress != null && btAddress.equals(deviceAddress)) {
                   HostManagerInterface.getInstance().logging(logTag,"CM::Current BTAddress = " + deviceAddress + "receive BTAddress = " + btAddress);
                }

                return;
            }
            if (state == 3 || state == 4) {
                if (type == 5) {
                   HostManagerInterface.getInstance().logging(logTag,"CM::mCMBondStateChangedSetupListener STATE_DISCONNECTED_SPP");
                } else if (type == 6 && state == 3) {
                    onDeviceDisconnected(btAddress);
                }
            }
        }
    };

    /**
     * Modes passed to setViewMode; no other values are used.
     */
    private static final int MODE_CONNECTING = 3001;
    private static final int MODE_ALLOW_TO_START = 3002;
    private boolean withoutConnect = false;
    private void emptyStep(){

    }
    /**
     * True when the service object was already available in onViewCreated; onResume then calls
     * initConnection directly, because no connect callback was set.
     */
    private boolean alreadyConnected = false;
    /**
     * The first migration runs only on API 23 and later and only while its flag is unset; the
     * second runs while its own flag is unset. Each flag is written as 1 after its migration, so
     * later calls skip it. The manager call runs every time.
     */
    private void restoreSettingsDb() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isSettingsDbRestored()) {
            SettingsDBRestoreUtil.updateGearPluginSettingsDB();
            Context context = HostManagerApplication.getAppContext();
            Settings.System.putInt(context, "isDBRestored", 1);
        }

        if (!isSettingsDbRestoredUnderMos()) {
            SettingsDBRestoreUtil.updateGearPluginSettingsDBUnderMOS();
            Context context = HostManagerApplication.getAppContext();
            Settings.System.putInt(context, "isDBRestoredUnderMOS", 1);
        }

        if(connectionManager != null){
            connectionManager.manageConnectionInfo(deviceAddress, 4);
        }
    }

    /**
     * Each large dot blinks from alpha 0 to 1 over 50 ms after a 450 ms offset, repeating 9 more
     * times with reversal. At 5, 10, 15 and 20 s the next runnable fills the previous small dot,
     * stops the previous large dot and starts the next one. One animation instance is shared, so
     * the infinite repeat set for the last dot applies to that instance.
     */
    private void startDotColorAnimation() {
        Log.i(logTag,"startDotColorAnimation()");
        dotBlinkAnimation = new AlphaAnimation(0.0F, 1.0F);
        dotBlinkAnimation.setStartOffset(450L);
        dotBlinkAnimation.setDuration(50L);
        dotBlinkAnimation.setInterpolator(new LinearInterpolator());
        dotBlinkAnimation.setRepeatCount(9);
        dotBlinkAnimation.setRepeatMode(2);
        largeDot1.startAnimation(dotBlinkAnimation);
        largeDot2.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Once loading is marked done, the ready mode owns the dot colours, so the
                // sequence stops here.
                if (loadingTimePassed) {
                    return;
                }
                int color = getResources().getColor(R.color.setupwizard_preparing_flicking_end);
                smallDot1.setColorFilter(color);
                largeDot1.clearAnimation();
                largeDot2.startAnimation(dotBlinkAnimation);
            }
        }, 5000L);
        largeDot3.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingTimePassed) {
                    return;
                }
                int color = getResources().getColor(R.color.setupwizard_preparing_flicking_end);
                smallDot2.setColorFilter(color);
                largeDot2.clearAnimation();
                largeDot3.startAnimation(dotBlinkAnimation);
            }
        }, 10000L);
        largeDot4.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingTimePassed) {
                    return;
                }
                int color = getResources().getColor(R.color.setupwizard_preparing_flicking_end);
                smallDot3.setColorFilter(color);
                largeDot3.clearAnimation();
                largeDot4.startAnimation(dotBlinkAnimation);
            }
        }, 15000L);
        largeDot5.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingTimePassed) {
                    return;
                }
                int color = getResources().getColor(R.color.setupwizard_preparing_flicking_end);
                smallDot4.setColorFilter(color);
                largeDot4.clearAnimation();
                // -1 makes the last dot blink until releaseAnimation clears it.
                dotBlinkAnimation.setRepeatCount(-1);
                largeDot5.startAnimation(dotBlinkAnimation);
            }
        }, 20000L);
    }

    /**
     * One 500 ms fade-in instance is shared by the button, description and title, so all three
     * fade together.
     */
    private void startTextFadeAnimation() {
        textFadeAnimation = new AlphaAnimation(0.0F, 1.0F);
        textFadeAnimation.setDuration(500L);
        textFadeAnimation.setInterpolator(new LinearInterpolator());
        tutorialButton.startAnimation(textFadeAnimation);
        descriptionText.startAnimation(textFadeAnimation);
        pairTitleText.startAnimation(textFadeAnimation);
    }


    /**
     * Two separately loaded copies of the same scale animation let each carry its own end
     * listener. The chain is: layout scale, then the dot images hidden 500 ms later while the
     * particles switch to state 1 at full alpha, then the watch and phone scale, then the dot
     * sequence starts.
     */
    private void startInitialImageAnimation() {
        Log.i(logTag,"startInitialImageAnimation()");
        initialScaleAnimation = AnimationUtils.loadAnimation(appContext, R.anim.oobe_preparing_scale);
        phoneScaleAnimation = AnimationUtils.loadAnimation(appContext, R.anim.oobe_preparing_scale);

        initialScaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.i(logTag,"animDotScale::onAnimationEnd()");
                initialImageLayout.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        watchDotImage.setVisibility(View.INVISIBLE);
                        mobileDotImage.setVisibility(View.INVISIBLE);
                    }
                }, 500L);
                // The particle manager may already have been released by a disconnect or a launch,
                // so it is checked first.
                if (particleManager != null) {
                    particleManager.setAlpha(1.0F);
                    particleManager.getParticleView().setState(1);
                }
                watchImage.startAnimation(phoneScaleAnimation);
                mobileImage.startAnimation(phoneScaleAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        phoneScaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.i(logTag,"animWatchPhoneScale::onAnimationEnd()");
                startDotColorAnimation();
                watchImage.setVisibility(View.VISIBLE);
                mobileImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        initialImageLayout.startAnimation(initialScaleAnimation);
    }

    /**
     * ArgbEvaluator blends each colour channel between the two colours; every frame applies the
     * blended colour to the phone image as a multiply filter.
     */
    private void startColorAnimation(int startColor, int endColor, long duration) {
       Log.i(logTag,"startColorAnimation()");
        ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), new Object[]{Integer.valueOf(startColor), Integer.valueOf(endColor)});
        colorAnimator.setStartDelay(1000L);
        colorAnimator.setDuration(duration);
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                mobileImage.setColorFilter(((Integer) animator.getAnimatedValue()).intValue(), PorterDuff.Mode.MULTIPLY);
            }
        });
        colorAnimator.start();
    }

    /**
     * The callback is assigned before init is called, so it is already in place whenever the
     * service reports a connection and calls initConnection.
     */
    protected void connectHostManager() {
       Logger.log(logTag, "gearoplugin connectHostManager");
        HostManagerInterface.getInstance().connectCallback = new BaseHostManagerInterface.OnConnectedCb() {
            @Override
            public void onConnected() {
                initConnection();
            }
        };
        HostManagerInterface.getInstance().init(HostManagerApplication.getAppContext());
    }

    /**
     * Integer division of the total bytes; for example 3221225472 bytes gives 3072 MB.
     */
    long getTotalMemoryMb() {
        ActivityManager manager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(memInfo);
        return memInfo.totalMem / 1024L / 1024L;
    }

    /**
     * Writes the finished flag, checks whether a backup folder exists for the current device ID,
     * or for this fragment's address when that ID is missing or invalid, and decides whether a
     * restore-EULA pass is needed. It then opens the restore-settings screen or falls back to
     * moveToNextActivity. The parameter is replaced by the fragment's address whenever that
     * address is valid.
     */
    void launchNextActivity(String deviceId) {
        if (fragmentDestroyed) {
            Logger.log(logTag,"SetupWizardConnectFragment fragment is already destroyed. So ignoring.");
            return;
        }
        Context context = appContext;
        SharedPreferences prefs = context.getSharedPreferences("preapkinstall", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("finished", true);
        editor.apply();
        String currentDeviceId = HostManagerUtils.getCurrentDeviceID(appContext);
        if (currentDeviceId == null || !HostManagerUtils.isValidBTAddress(currentDeviceId)) {
            currentDeviceId = deviceAddress;
        }
        String oldBackupPath = HostManagerUtils.getInternalPathForDeviceTypeBackupSubFolder(appContext, currentDeviceId);
        File oldBackupDir = new File(oldBackupPath);
        boolean oldBackupExist = oldBackupDir.exists();
        String lastDeviceId = deviceAddress;
        if (HostManagerUtils.isValidBTAddress(lastDeviceId)) {
            deviceId = lastDeviceId;
        }
        String connectedType = HostManagerUtils.getDeviceType(deviceId);
        Log.i(logTag, "ConnectedType : " + connectedType);
        // This exit comes after the finished flag is written, so the flag is set even when no
        // screen is launched.
        if (connectionManager == null) {
            return;
        }
        boolean isRestoreEulaPassNeededDevice = connectionManager.getIsRestoreEulaPassNeededDevice(deviceId);
        // The completion broadcast is decided from the per-device value only, before the per-type
        // override below.
        if (!isRestoreEulaPassNeededDevice) {
            Intent intentFirstConnected = new Intent("com.samsung.android.hostmanager.FIRST_CONNECTION_COMPLETED");
            intentFirstConnected.putExtra("deviceId", deviceId);
            BroadcastSender.sendBroadcast(appContext, intentFirstConnected);
        }
        Context appContext = this.appContext;
        SharedPreferences sharedPreferences = appContext.getSharedPreferences("bnr_RestoreEulaPassNeededDevicesByType", Context.MODE_PRIVATE);
        boolean isRestoreEulaPassNeededType = sharedPreferences.getBoolean(connectedType, false);

        HostManagerInterface.getInstance().logging(logTag, "launchNextActivity IsRestoreEulaPassNeededDevice: " + isRestoreEulaPassNeededDevice);
        HostManagerInterface.getInstance().logging(logTag, "launchNextActivity backup: " + oldBackupExist);

        // For example, a device flag of false, a type flag of true and no backup folder give true,
        // which sends the flow to moveToNextActivity.
        if (!isRestoreEulaPassNeededDevice && isRestoreEulaPassNeededType && !oldBackupExist) {
            HostManagerInterface.getInstance().logging(logTag, "launchNextActivity overwrite IsRestoreEulaPassNeededDevice with true");
            isRestoreEulaPassNeededDevice = true;
        }

        boolean isSupportBnR = SystemInfo.isWearableFeatureSupported(deviceAddress, "support.backuprestore");
        HostManagerInterface.getInstance().logging(logTag, "isSupportBnR " + isSupportBnR);


        boolean isSupportSCloud = SystemInfo.isWearableFeatureSupported(deviceAddress, "support.scloudbackup.phase1") ||
                SystemInfo.isWearableFeatureSupported(deviceAddress, "support.scloudbackup.phase2");

        // The restore screen needs all four conditions: no EULA pass needed, an existing backup
        // folder, backup-and-restore support, and neither cloud-backup phase supported.
        if (!isRestoreEulaPassNeededDevice && oldBackupExist && isSupportBnR && !isSupportSCloud) {
            Intent intent = new Intent(appContext, SetupWizardRestoreWatchSettingsActivity.class);
            // The new screen replaces the existing task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("device_address", deviceAddress);
            startActivity(intent);
            removeParticleListener();
            getActivity().finish();
        } else {
            Log.w(logTag, "Old backup files exists. ");
            moveToNextActivity(isRestoreEulaPassNeededDevice);
        }
    }

    /**
     * A pending timeout is restarted with a full 60 s from the click. tutorialStarted makes
     * readiness broadcasts defer the ready mode until onResume.
     */
    public void onTutorialButtonClick() {
        SALogUtil.insertSALog("562",5148L,"How to use");
        if (timeoutHandler.hasMessages(2)) {
            timeoutHandler.removeMessages(2);
            timeoutHandler.sendEmptyMessageDelayed(2, 60000L);
        }
       HostManagerInterface.getInstance().logging(logTag,"CM::OnClickTutorialButton() starts");
        tutorialStarted = true;
        Intent intent = new Intent(appContext, SetupWizardTutorialActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("device_address", deviceAddress);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_up_animation, R.anim.no_change);
    }
    /**
     * The display size is measured in pixels; only the width is used, for both sides of the
     * particle view.
     */
    void updateScreenSize() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
    }


    /**
     * The attach callback that receives an Activity stores it in attachedActivity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        attachedActivity = activity;
    }

    /**
     * Runs before the view exists. It takes the start time for the 20 s minimum and reads the
     * device address from device_address, falling back to deviceid. A missing name is looked up
     * from the address, and the device's last-launch time is updated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTimeMillis = System.currentTimeMillis();
        launchIntent = getActivity().getIntent();
        if(launchIntent != null && launchIntent.hasExtra("device_address")){
            deviceAddress = launchIntent.getStringExtra("device_address");
        }else if(launchIntent != null && launchIntent.hasExtra("deviceid")){
            deviceAddress = launchIntent.getStringExtra("deviceid");
        }
        if (launchIntent != null) {
            deviceName = launchIntent.getStringExtra("device_name");
        }
        if (deviceName == null) {
            deviceName = HostManagerUtils.getBTName(deviceAddress);
        }
        new RegistryDbManagerWithProvider().updateDeviceLastLaunch(deviceAddress, getActivity().getApplicationContext());
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.activity_setupwizard_connect_galaxy, container, false);
        titleLayout = view.findViewById(R.id.top_image_title);
        // A failure while adjusting the logo margin is only logged, so the view is still returned.
        try {
            View logoView = view.findViewById(R.id.app_logo);
            HostManagerUtils.adjustLogoMargin(logoView);
        } catch (Exception exception) {
            Logger.logError(logTag, "adjustLogoMargin : " + exception.toString());
        }

        topImage = view.findViewById(R.id.topView);
        topGradientImage = view.findViewById(R.id.topViewGradiant);
        logoImage = view.findViewById(R.id.app_logo);
        return view;
    }
    /**
     * fragmentDestroyed is set first so posted runnables and setViewMode calls are ignored. Then
     * the timeout, the receiver and listeners, and the dot blinking are torn down.
     */
    @Override
    public void onDestroy() {
        Logger.log(logTag,"onDestroy()");
        fragmentDestroyed = true;
        timeoutHandler.removeMessages(2);
        unregisterHostReceiver();
        releaseAnimation();
        if (textAnimatorSet != null) {
            Logger.log(logTag,"setOperation() end flickering text animation");
            textAnimatorSet.removeAllListeners();
            textAnimatorSet.end();
            textAnimatorSet.cancel();
        }

        super.onDestroy();
    }
    /**
     * Removes the title layout's children and drops the image drawables bound in onViewCreated and
     * onCreateView. titleLayout is nulled, so only this callback may use it afterwards.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.log(logTag,"onDestroyView");

        titleLayout.removeAllViews();
        resetImageView(watchDotImage);
        resetImageView(mobileDotImage);
        resetImageView(mobileImage);
        resetImageView(watchImage);
        resetImageView(smallDot1);
        resetImageView(smallDot2);
        resetImageView(smallDot3);
        resetImageView(smallDot4);
        resetImageView(smallDot5);
        resetImageView(largeDot1);
        resetImageView(largeDot2);
        resetImageView(largeDot3);
        resetImageView(largeDot4);
        resetImageView(largeDot5);
        resetImageView(topImage);
        resetImageView(topGradientImage);
        resetImageView(logoImage);
        resetImageView(topImage);
        resetImageView(topGradientImage);
        titleLayout = null;

    }
    @Override
    public void onResume() {
        // Returning from the tutorial ends its deferral, so a readiness that arrived meanwhile is
        // shown now if its loading period is over.
        tutorialStarted = false;
        if (restoreReady && loadingTimePassed) {
            setViewMode(MODE_ALLOW_TO_START);
        }
        if(connectionManager == null){
            connectionManager = HostManagerInterface.getInstance();
        }
        // When the service was already available, the connection setup runs on each resume; the
        // receiver flag prevents a second registration.
        if(alreadyConnected) {
            initConnection();
        }
        super.onResume();
    }
    /**
     * Sets appContext before anything uses it, then picks the connection path, binds the particle
     * view and widgets, and starts the animations in the connecting mode.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        appContext = getActivity().getApplicationContext();
        if (BaseHostManagerInterface.getObject() != null && BaseHostManagerInterface.getObject().IsAvailable()) {
            alreadyConnected = true;
        } else {
            alreadyConnected = false;
            connectHostManager();
        }


        updateScreenSize();
        totalMemoryMb = getTotalMemoryMb();
        particleManager = view.findViewById(R.id.particle_view);
        // The particle view is sized as a square of the screen width.
        particleManager.setViewSize(screenWidth,screenWidth);

        particleManager.getParticleView().setListener(new ParticleView_Watch_OOBE_Base.ParticleListener() {
            @Override
            public void onParticleStyleChanged(int particleStyle) {
            }
            @Override
            public void onProgressChanged(float progress) {
            }

            @Override
            public void onStateChanged(int state) {
            }

            @Override
            public void onScaleChanged(float scale) {

            }

        });
        // State 0 is kept until the first scale animation ends and switches it to state 1.
        particleManager.getParticleView().setState(0);
        tutorialButton = view.findViewById(R.id.tutorial_btn);
        tutorialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTutorialButtonClick();
            }
        });
        pairTitleText = view.findViewById(R.id.pairUpTitle);
        descriptionText = view.findViewById(R.id.description);
        watchImage = view.findViewById(R.id.image_watch);
        mobileImage = view.findViewById(R.id.image_mobile);
        watchDotImage = view.findViewById(R.id.image_watch_dot);
        mobileDotImage = view.findViewById(R.id.image_mobile_dot);
        initialImageLayout = view.findViewById(R.id.initial_image_layout);
        smallDot1 = view.findViewById(R.id.image_dot_1);
        smallDot2 = view.findViewById(R.id.image_dot_2);
        smallDot3 = view.findViewById(R.id.image_dot_3);
        smallDot4 = view.findViewById(R.id.image_dot_4);
        smallDot5 = view.findViewById(R.id.image_dot_5);
        largeDot1 = view.findViewById(R.id.image_large_dot_1);
        largeDot2 = view.findViewById(R.id.image_large_dot_2);
        largeDot3 = view.findViewById(R.id.image_large_dot_3);
        largeDot4 = view.findViewById(R.id.image_large_dot_4);
        largeDot5 = view.findViewById(R.id.image_large_dot_5);
        startTextFadeAnimation();
        startInitialImageAnimation();
        emptyStep();
        setViewMode(MODE_CONNECTING);
    }


}
