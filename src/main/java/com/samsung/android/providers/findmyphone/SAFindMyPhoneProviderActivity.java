/*
 * Shows a full-screen alert over the lock screen that rings and vibrates the phone until it is
 * dismissed, a timeout fires, a call arrives, audio focus is lost for good, or the wearable link
 * drops. onCreate fetches the backend service and posts a handler message that can start the
 * alert. onStart posts a second message that asks for audio focus, and onResume shows either a
 * cover dialog or a sliding-tab layout. prepareAlert saves the alarm volume, audio mode, ringer
 * mode and vibration setting before raising them, and restoreStream puts them back. Dismissal
 * combines a found-device request to the backend, stopping the tone, a found-device broadcast that
 * this activity's own receiver also handles, and doUnbindService.
 */
package com.samsung.android.providers.findmyphone;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import app.resources3.DataSyncManager;
import com.samsung.android.hostmanager.R;
import broadcast.BroadcastSender;
import com.samsung.android.hostmanager.connection.WearableConnectionManager;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.cover.Scover;
import com.samsung.android.sdk.cover.ScoverManager;
import com.samsung.android.sdk.cover.ScoverState;

public class SAFindMyPhoneProviderActivity extends Activity {
    private static final String TAG = SAFindMyPhoneProviderActivity.class.getSimpleName();
    /**
     * Holds the actions that end or stop the alert. onCreate registers it and onDestroy
     * unregisters it.
     */
    private IntentFilter mKillIntentFilter = new IntentFilter();
    private PendingIntent mPendingIntent;
    private AlarmManager mAlarmManager;
    /**
     * Starts at 0. checkaudiofocus and checkAndStopAlertTone act only while it is 0 and the
     * backend service is set.
     */
    private int mAudioFocusGained = 0;
    private PowerManager.WakeLock wl;
    private AudioManager mAudioManager;
    /**
     * Holds the last focus state this class recorded, as one of the AudioManager AUDIOFOCUS_
     * constants. resumeAlert branches on LOSS versus GAIN, and onCreate starts it at LOSS.
     */
    private int mAudioFocus;
    private SAFindMyPhoneServiceImpl mBackendService;
    private boolean mIsBound;
    private SAFindMyPhoneSlidingTab mSelector;
    public static final String SA_LOG_SCREEN_ID_FMP_STOP_ALERT = "310";
    private static final String MAGNITUDE_SETTING = "VIB_NOTIFICATION_MAGNITUDE";
    private static final int MSG_PLAY_ALERT = 7;
    private static final int MSG_GET_AUDIO_FOCUS = 8;
    private static final int MSG_CHECK_AUDIO_FOCUS = 9;
    public static final long SA_LOGGING_EVENT_ID_FMP_ALERT_STOP = 3033;
    private SAFindMyPhoneSlidingTab mSelectorOld;
    private Handler mMainThreadHandler = new MainHandler();
    /**
     * Pattern for Vibrator.vibrate with repeat index 0: wait 500 ms, vibrate 1000 ms, then loop
     * back to the start. The phone buzzes for one second in every one and a half until cancel is
     * called.
     */
    private long[] mVibraionPattern = new long[] {500, 1000};
    /**
     * True only between a finished prepareAlert and the next stopAlert or pauseAlert. onPause,
     * onUserLeaveHint and callFinish use it to decide whether leaving the screen must end the
     * alert.
     */
    private boolean isAlertInProgress = false;
    private Uri mRingtoneUri;
    private Ringtone mRingtone;
    private MediaPlayer mMediaPlayer;
    private Vibrator mVibrator;
    /**
     * Set in onCreate from a fixed list of model names. When true, the activity uses the older
     * layout and never runs the cover SDK setup, so mCoverManager stays null.
     */
    private boolean mIsCHINA_W2014_device = false;
    private ScoverManager mCoverManager;
    private Scover mScover;
    /**
     * Cleared when cover SDK initialization throws. onResume and onDestroy also check
     * mCoverManager, which stays null when this class skips cover setup.
     */
    private boolean mDeviceSupportCoverSDK = true;
    private ScoverManager.StateListener mCoverStateListener;
    private Cover mCover = null;
    /**
     * Passed to the Cover dialog constructor. The value 3 means no cover dialog is shown at all.
     */
    private int mCoverViewSize = 0;
    private boolean mIsCoverOpen = true;
    /**
     * Static, so a cover type read by one instance stays in effect for the next instance until it
     * is overwritten. The default of 1 is one of the types that showCoverAlarmByDialog accepts.
     */
    private static int mCoverType = 1;
    private RelativeLayout layoutDefault;
    private boolean isFoundDeviceReqSent = false;
    /**
     * The vibration setting read in prepareAlert. While it is -1 nothing has been read, so
     * pauseAlert and stopAlert skip writing it back.
     */
    private int mMagnitude = -1;
    /**
     * A value of -1 means there is nothing to restore. restoreStream resets both backups to -1
     * after using them, so a second call does not apply stale values.
     */
    private int mStreamVolumeBackup = -1;
    private int mStreamModeBackup = -1;
    /**
     * True when the task was relaunched from recents. It stops playAlert and resumeAlert from
     * starting sound, and it turns restoreStream into a no-op.
     */
    private boolean isFromRecent = false;
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        // Headset plug events match the filter but none of the branches below, so they only get
        // logged.
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive:action=" + intent.getAction());
            // Final teardown. The founddevice action is also what sendFoundDeviceBroadcast sends,
            // so the timeout and dismissal paths can end up here to unbind, release and close the
            // task.
            if ("com.samsung.appcessory.founddevice".equals(intent.getAction())) {
                checkAndStopAlertTone();
                doUnbindService();
                releaseResources();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAndRemoveTask();
                } else {
                    finish();
                }
            } else if ("com.samsung.accessory.FindMyPhoneAlert_TIMEOUT".equals(intent.getAction())) {
                stopAlert();
                sendFoundDeviceBroadcast();
            } else if ("AlarmStopAlert".equals(intent.getAction())) {
                // Sends outcome 0, stops the tone, broadcasts, unbinds and releases, but does not
                // finish the activity here. Closing relies on the founddevice branch.
                mBackendService.sendFoundDeviceReq(0);
                checkAndStopAlertTone();
                sendFoundDeviceBroadcast();
                doUnbindService();
                releaseResources();
            }
        }
    };
    private final AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {

        // Each branch acts only while an alert is sounding. mAudioFocus records the change so that
        // resumeAlert can pick the right path later.
        @Override
        public void onAudioFocusChange(int focusChange) {
            Log.i(TAG, "onAudioFocusChange=" + focusChange + " isAlertInProgress=" + isAlertInProgress);
            // A permanent loss ends the alert as if it had been dismissed. The flag set here keeps
            // onDestroy from sending the request a second time.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                if (isAlertInProgress) {
                    Log.d(TAG, "founddevicereq sent from inside stopFMPAlert");
                    isFoundDeviceReqSent = true;
                    mBackendService.sendFoundDeviceReq(0);
                    stopAlert();
                    sendFoundDeviceBroadcast();
                    mAudioFocus = AudioManager.AUDIOFOCUS_LOSS;
                }
            }
            else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                // A transient loss only pauses. The timeout alarm and the focus request stay in
                // place, so the three-minute limit still applies.
                if (isAlertInProgress) {
                    mAudioFocus = AudioManager.AUDIOFOCUS_LOSS_TRANSIENT;
                    pauseAlert();
                }
            }
            else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                if (isAlertInProgress) {
                    mAudioFocus = AudioManager.AUDIOFOCUS_GAIN;
                    resumeAlert();
                }
            }
        }

    };
    private PhoneStateListener callStateListener = new PhoneStateListener() {
        // Ringing or off-hook ends the alert with outcome 1, where the other dismissals pass 0.
        // Idle calls resumeAlert, which does nothing while the alert is still sounding.
        // Registering in onResume delivers the current call state right away.
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            Log.i(TAG, "onCallStateChanged state:" + state);
            if ((state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK)
                    && mIsBound && (mBackendService != null)) {
                Log.d(TAG, "onCallStateChanged CALL_STATE_RINGING | CALL_STATE_OFFHOOK ");
                stopFMPAlert(1);
                releaseResources();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAndRemoveTask();
                } else {
                    finish();
                }
            }
            if (state == TelephonyManager.CALL_STATE_IDLE && mIsBound && (mBackendService != null)) {
                Log.d(TAG, "calling resume alert from inside callstateListener ");
                resumeAlert();
            }
        }
    };
    private BroadcastReceiver mConnectionStatusBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != intent) {
                Log.d(TAG, "mConnectionStatusBroadcastReceiver : " + intent.getAction());
                if ("samsung.watchmanager.intent.action.SAP_CONNECTION_STATUS".equals(intent.getAction())) {
                    // A missing extra defaults to 0, which is handled as a disconnect. callFinish
                    // acts only while the alert is sounding.
                    int state = intent.getIntExtra("sap_status_key", 0);
                    Log.d(TAG, " mConnectionStatusBroadcastReceiver state : " + state);
                    switch (state) {
                        // connected
                        case 1:
                            Log.d(TAG, " SAP_CONNECTED ");
                            break;
                        // disconnected
                        case 0:
                            Log.d(TAG, " SAP_DISCONNECTED ");
                            callFinish();
                            break;
                    }

                }

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish does not return from onCreate, so the rest of the setup still runs. isFromRecent
        // is what keeps the sound from starting and the audio settings from being touched.
        int flags = getIntent().getFlags();
        if( (flags & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0 )
        {
            Log.i(TAG, "FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY");
            isFromRecent = true;
            releaseResources();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                finishAndRemoveTask();
            } else {
                finish();
            }
        }
        Log.i(TAG, "On Create of Provider Activity, instance=" + this);

        // Closes the notification shade and other system dialogs so they do not cover the alert.
        BroadcastSender.sendBroadcast(this, new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        String deviceName = getDeviceName();
        Log.i(TAG,"deviceName is" + deviceName);

        // The first check compares the full name built by getDeviceName. The others match model
        // substrings, so variants that share a model prefix also count.
        if("Samsung SM-W2014".equalsIgnoreCase(deviceName) ||
                deviceName.contains("SM-G360") || deviceName.contains("SM-G1600") || deviceName.contains("SM-G388") ||
                deviceName.contains("SC-01H")) {
            mIsCHINA_W2014_device = true;
            Log.i(TAG, "mIsCHINA_W2014_device inside if true");
        }
        Log.i(TAG,"mIsCHINA_W2014_device "+ mIsCHINA_W2014_device);
        // Runs before the window setup. The MSG_CHECK_AUDIO_FOCUS message it posts is handled only
        // after the current lifecycle callbacks return.
        doBindServiceToProviderService();

        unlockScreen();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Hides the navigation bar in sticky immersive mode only on devices with on-screen
        // navigation.
        if (!ViewConfiguration.get(this).hasPermanentMenuKey()) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }

        // Phones are locked to portrait. Tablets keep the default orientation.
        if (!SAFindMyPhoneUtils.isTablet(this.getApplicationContext()))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Older-layout devices get their content here. Other devices get their content in
        // onResume, once the cover state is known.
        if (mIsCHINA_W2014_device) {
            layoutDefault = (RelativeLayout) getLayoutInflater().inflate(
                    R.layout.activity_easy_fmpprovider_old, null);
            setContentView(layoutDefault);
            initSlidingTab();
        } else {
            setCoverStateManager();
        }

        // The wake lock is only created here. onResume acquires it with a timeout.
        wl = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(
                PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "FindMyPhoneAlert");
        mTelephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        mRingtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        mRingtone = RingtoneManager.getRingtone(this.getApplicationContext(), mRingtoneUri);
        mAudioManager.setSpeakerphoneOn(true);
        mVibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
        // Starting at LOSS means a resumeAlert that runs before focus is granted asks for focus
        // instead of playing.
        mAudioFocus = AudioManager.AUDIOFOCUS_LOSS;

        mAlarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        mKillIntentFilter.addAction("com.samsung.appcessory.founddevice");
        mKillIntentFilter.addAction("com.samsung.accessory.FindMyPhoneAlert_TIMEOUT");
        mKillIntentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        mKillIntentFilter.addAction("AlarmStopAlert");
        registerReceiver(mBroadcastReceiver, mKillIntentFilter);
        // This receiver is registered through another context, and onDestroy unregisters it from
        // that same context.
        WearableConnectionManager.registerForSAPStatus(DataSyncManager.getContext(),
                mConnectionStatusBroadcastReceiver);
    }

    /**
     * If initialization throws, the flag is cleared and mCoverManager stays null, so onResume
     * falls back to the normal layout. Otherwise it reads the cover state to choose between a
     * dialog and the layout.
     */
    private void setCoverStateManager() {
        mScover = new Scover();
        try {
            mScover.initialize(this);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "setCoverStateManager IllegalArgumentException");
            mDeviceSupportCoverSDK = false;
        } catch (SsdkUnsupportedException e) {
            Log.e(TAG, "setCoverStateManager SsdkUnsupportedException");
            mDeviceSupportCoverSDK = false;
        }

        if (mDeviceSupportCoverSDK) {
            mCoverManager = new ScoverManager(this);
            // A switch state of true means the cover was opened: the dialog is dismissed and the
            // matching layout is rebuilt. Closing the cover finishes the activity.
            mCoverStateListener = new ScoverManager.StateListener() {
                @Override
                public void onCoverStateChanged(ScoverState coverState) {
                    if (coverState.getSwitchState()) {
                        Log.d(TAG, "mCoverStateListener cover is close -> open");
                        if (mCoverManager != null)
                            mCoverManager.setCoverModeToWindow(getWindow(), 0);
                        mIsCoverOpen = true;
                        if (mCover != null) {
                            mCover.dismissDialog();
                            mCover = null;
                        }
                        if (mIsCHINA_W2014_device) {
                            layoutDefault = (RelativeLayout) getLayoutInflater().inflate(
                                    R.layout.activity_easy_fmpprovider_old, null);
                            SAFindMyPhoneProviderActivity.this.setContentView(layoutDefault);
                            initSlidingTab();
                        }
                        else {
                            setContentView(R.layout.activity_easy_fmpprovider);
                            setSlidingView();
                        }
                    } else {
                        Log.d(TAG, "mCoverStateListener cover is open -> close");
                        finish();
                    }
                }
            };

            if (mCoverManager != null && mCoverManager.getCoverState() != null) {
                // NFC LED cover
                if (mCoverManager.getCoverState().getType() == 7) {
                    // Only type 7 registers the NFC touch listener, and onDestroy unregisters it
                    // under the same type check.
                    Log.d(TAG, "registerNfcLEDTouchListener");
                    try {
                        mCoverManager.registerNfcTouchListener(1, mNfcLedCoverCallback);
                    } catch (SsdkUnsupportedException e) {
                        Log.e(TAG, "setCoverStateManager SsdkUnsupportedException");
                    }
                }
            }
            // Registers the listener as soon as the SDK is available. onResume registers it again
            // whenever a cover state can be read.
            if (mCoverManager != null)
                mCoverManager.registerListener(mCoverStateListener);
            // With no readable cover state, no cover is attached: the screen is treated as open,
            // and the view size is set to 3, which showCoverAlarmByDialog treats as no cover dialog.
            if (mCoverManager!= null && mCoverManager.getCoverState() == null) {
                mIsCoverOpen = true;
                mCoverViewSize = 3;
                Log.d(TAG, "mCoverState is null. mIsCoverOpen : true");
            } else if (mCoverManager!= null && mCoverManager.getCoverState() != null && mCoverManager.getCoverState().getSwitchState()) {
                mIsCoverOpen = true;
            } else {
                mIsCoverOpen = false;

                if (mCoverManager!= null && mCoverManager.getCoverState() != null) {
                    mCoverType = mCoverManager.getCoverState().getType();
                }

                // Map the cover type to the dialog view size
                if (mCoverType == 6) {
                    // Worked mapping: type 6 gives size 1, type 8 gives size 2, type 7 gives size
                    // 4, and any other type, including the default 1, gives size 0.
                    mCoverViewSize = 1;
                } else if (mCoverType == 8) {
                    mCoverViewSize = 2;
                } else if (mCoverType == 7) {
                    mCoverViewSize = 4;
                } else {
                    mCoverViewSize = 0;
                }

            }
        }
    }

    /**
     * Must run after every setContentView with the newer layout, because the tab_selector view it
     * binds is replaced each time.
     */
    private void setSlidingView() {
        Log.d(TAG, "setSlidingView()");

        mSelector = (SAFindMyPhoneSlidingTab) findViewById(R.id.tab_selector);
        mSelector.setOnTriggerListener(new SAFindMyPhoneSlidingTab.OnTriggerListener() {
            @Override
            public void onGrabbedStateChange(View v, int arg1) {
                Log.d(TAG, "onGrabbedStateChange : " + arg1);
            }

            @Override
            public void onTrigger(View v, int arg1) {
                Log.d(TAG, "onTrigger arg1 = " + arg1);
                // dismiss handle
                if (1 == arg1) {
                    // Dismisses without calling finish. Closing follows when the found-device
                    // broadcast reaches mBroadcastReceiver.
                    Log.d(TAG, "DISMISS_HANDLE is over");
                    isFoundDeviceReqSent = true;
                    mBackendService.sendFoundDeviceReq(0);
                    checkAndStopAlertTone();
                    sendFoundDeviceBroadcast();
                    doUnbindService();
                }
            }
        });
        mSelector.setVisibility(View.VISIBLE);
    }

    /**
     * Arms a single three-minute timeout, since 180000 ms equals 3 minutes. The earlier
     * PendingIntent is cancelled first, so only one timeout is pending at a time. RTC_WAKEUP fires
     * the alarm even while the device sleeps.
     */
    private void setTimeOutPendingIntent() {
        Intent intent = new Intent("com.samsung.accessory.FindMyPhoneAlert_TIMEOUT");
        if (mPendingIntent != null)
            mPendingIntent.cancel();

        mPendingIntent = PendingIntent.getBroadcast(this.getApplicationContext(), 0, intent,
                PendingIntent.FLAG_ONE_SHOT);
        mAlarmManager.set(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + 180000L, mPendingIntent);
    }

    /**
     * Fires when the user heads home or to recents. An active alert is torn down and the task is
     * removed, and onDestroy later sends the found-device request if no path has sent it yet.
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        Log.d(TAG, "onUserLeaveHint");
        if (isAlertInProgress) {
            Log.i(TAG, "onUserLeaveHint, isAlertInProgress= " + isAlertInProgress + "stopping FMD alert");
            releaseResources();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAndRemoveTask();
            } else {
                finish();
            }
        }
    }

    /**
     * Stops sound and vibration and writes the magnitude back, but keeps the timeout alarm and the
     * audio focus request, unlike stopAlert. Clearing isAlertInProgress lets resumeAlert call
     * prepareAlert again. The flag reset and restoreStream run even when nothing was playing.
     */
    private void pauseAlert() {
        if (isAlertInProgress) {
            if (mRingtone != null) {
                mRingtone.stop();
            }
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            if(mMagnitude!=-1){
                // Writes only on API 22 and below, the same range in which prepareAlert raised the
                // value.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    Settings.System.putInt(SAFindMyPhoneProviderActivity.this.getContentResolver(),
                    SAFindMyPhoneProviderActivity.MAGNITUDE_SETTING, mMagnitude);
                }
                Log.d(TAG,"magnitude set as "+mMagnitude);
            }
            mVibrator.cancel();
        }
        isAlertInProgress = false;
        restoreStream();
    }

    private TelephonyManager mTelephonyManager;
    private int ringerMode = -1;
    /**
     * Restores the audio mode, then the alarm volume, then the ringer mode. Example: with an alarm
     * volume of 4 out of a maximum of 7, prepareAlert raised it to 7, and this puts it back to 4
     * and resets the backup to -1.
     */
    private void restoreStream() {
        if(!isFromRecent) {
            Log.i(TAG, "restoreStream() called");
            Log.d(TAG, "ringermode inside restore stream = " + mAudioManager.getRingerMode());
            if (mStreamModeBackup != -1) {
                Log.i(TAG, "mStreamModeBackup inside restoreStream is" + mStreamModeBackup);
                mAudioManager.setMode(mStreamModeBackup);
                mStreamModeBackup = -1;
            }

            if (mStreamVolumeBackup != -1) {
                Log.i(TAG, "mStreamVolumeBackup inside restoreStream is" + mStreamVolumeBackup);
                mAudioManager.setStreamVolume(getCurrentMode(), mStreamVolumeBackup, 0);
                mStreamVolumeBackup = -1;
            }
            Log.d(TAG, "ringermode = " + ringerMode);

            // Restores the ringer mode captured by the last prepareAlert, if one was captured.
            if (ringerMode != -1) {
                mAudioManager.setRingerMode(ringerMode);
            }
            Log.d(TAG, "ringermode restore stream 2= " + mAudioManager.getRingerMode());
        }
    }

    /**
     * Requests a transient gain on the music stream, even though the alert plays on the alarm
     * stream. The result is either GRANTED or FAILED, and later changes arrive at
     * mAudioFocusListener.
     */
    private int getAudioFocus() {
        return mAudioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    /**
     * Clears the flag first, silences everything, cancels the pending timeout, restores the saved
     * audio settings and finally gives up focus. Once this runs, no focus callback can resume the
     * alert.
     */
    private void stopAlert() {
        Log.i(TAG, "stopAlert is called");
        isAlertInProgress = false;
        if (mRingtone != null)
            mRingtone.stop();
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mPendingIntent != null) {
            mAlarmManager.cancel(mPendingIntent);
        }
        if(mMagnitude!=-1){
            try {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    Settings.System.putInt(SAFindMyPhoneProviderActivity.this.getContentResolver(),
                    SAFindMyPhoneProviderActivity.MAGNITUDE_SETTING, mMagnitude);
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
            Log.d(TAG,"magnitude set as "+mMagnitude);
        }
        if (mVibrator != null)
            mVibrator.cancel();

        restoreStream();
        Log.i(TAG, "Alarm is stopped");
        mAudioManager.abandonAudioFocus(mAudioFocusListener);
    }

    private void sendFoundDeviceBroadcast() {
        BroadcastSender.sendBroadcast(this, new Intent("com.samsung.appcessory.founddevice"));
    }

    /**
     * Case one: focus was lost, so it asks for focus again; if granted it restarts the alert, and
     * if refused it retries through MSG_GET_AUDIO_FOCUS after 500 ms. That message sets GAIN and
     * calls back here, which takes case two and calls prepareAlert.
     */
    private void resumeAlert() {
        Log.i(TAG, "resumeAlert:  isAlertInProgress=" + isAlertInProgress + ", mAudioFocus:" + mAudioFocus);
        if (!isAlertInProgress && mAudioFocus == AudioManager.AUDIOFOCUS_LOSS) {
            int result = getAudioFocus();
            Log.i(TAG, "resumeAlert requestAudioFocus:result: " + result);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED && !isFromRecent) {
                prepareAlert();
                mAudioFocus = AudioManager.AUDIOFOCUS_GAIN;
            } else if (result == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                mMainThreadHandler.sendEmptyMessageDelayed(MSG_GET_AUDIO_FOCUS, 500L);
            }
        } else if (!isAlertInProgress && mAudioFocus == AudioManager.AUDIOFOCUS_GAIN && !isFromRecent) {
            prepareAlert();
        }

    }

    /**
     * Arms the timeout on every start attempt, even when the sound is then skipped because a call
     * is active or the task came from recents.
     */
    private void playAlert() {
        if (!isAlertInProgress) {
            setTimeOutPendingIntent();
            int callState = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getCallState();
            if(callState==TelephonyManager.CALL_STATE_IDLE && !isFromRecent) {
                prepareAlert();
                mAudioFocus = AudioManager.AUDIOFOCUS_GAIN;
            }
        }
    }

    /**
     * This message is queued behind the MSG_CHECK_AUDIO_FOCUS message posted in onCreate, so the
     * check runs first.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart, instance=" + this);
        Message msg = mMainThreadHandler.obtainMessage(MSG_PLAY_ALERT);
        mMainThreadHandler.sendMessage(msg);
    }
    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "on Resume, instance " + this);
        // 190000 ms keeps the screen awake 10 s past the 180000 ms timeout. The isHeld check stops
        // repeated resumes from acquiring the lock again.
        int FMD_WAKELOCK_TIMER = 190000;
        if ((wl != null) && (!wl.isHeld()))
            wl.acquire(FMD_WAKELOCK_TIMER);
        // Re-reads the cover state on every resume, since the cover may have moved while the
        // activity was paused.
        if (mDeviceSupportCoverSDK && mCoverManager != null) {
            if (mCoverManager.getCoverState() != null) {
                mCoverManager.registerListener(mCoverStateListener);
                if (mCoverManager.getCoverState().getSwitchState()) {
                    mIsCoverOpen = true;
                } else {
                    mCoverType = mCoverManager.getCoverState().getType();
                    mIsCoverOpen = false;
                }
            }
            Log.d(TAG, "mDeviceSupportCoverSDK = true, mIsCoverOpen = " + mIsCoverOpen);
        }

        // A closed cover shows the dialog. An open cover rebuilds the layout and its sliding
        // listener on each resume.
        if (!mIsCoverOpen) {
            showCoverAlarmByDialog();
        } else {
            if (mIsCHINA_W2014_device) {
                layoutDefault = (RelativeLayout) getLayoutInflater().inflate(
                        R.layout.activity_easy_fmpprovider_old, null);
                SAFindMyPhoneProviderActivity.this.setContentView(layoutDefault);
                initSlidingTab();
            } else {
                setContentView(R.layout.activity_easy_fmpprovider);
                setSlidingView();
            }
        }
        // Registered on every resume and removed only in onDestroy.
        mTelephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    // SCover alarm
    private void showCoverAlarmByDialog() {
        // Size 3 shows nothing. Otherwise one Cover dialog is created and reused, and it is
        // displayed in portrait only for types 1, 3, 6, 7 and 8.
        if (mCoverViewSize == 3) {
            Log.d(TAG, "isForSmartCover");
        } else {
            if ((mCover == null) && (mCoverManager != null)) {
                ScoverState coverState = mCoverManager.getCoverState();
                mCover = new Cover(this, mCoverViewSize, coverState, mCoverManager);
            }
            switch (mCoverType) {
                case 1:
                case 3:
                case 6:
                case 7:
                case 8: {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    mCover.displayDialog();
                    break;
                }
                default: {
                    Log.d(TAG, "showCoverAlarmByDialog() - Not support cover");
                    break;
                }

                }
        }
    }

    /**
     * Runs from MSG_CHECK_AUDIO_FOCUS and starts the alert without asking for focus first.
     * MSG_PLAY_ALERT asks for focus afterward: if denied it pauses this alert, and if granted its
     * own playAlert does nothing because the alert is already on.
     */
    private void checkaudiofocus() {
        if( (mAudioFocusGained == 0) && (mBackendService != null)) {
            Log.i(TAG, "playing alert from provider activity");
            playAlert();
        }
    }

    /**
     * setContentView discards the old views, so the matching sliding listener is bound again. The
     * cover state is not consulted here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.i(TAG, "onConfigurationChanged " + newConfig.orientation);
        super.onConfigurationChanged(newConfig);

        if (mIsCHINA_W2014_device) {
            layoutDefault = (RelativeLayout) getLayoutInflater().inflate(
                    R.layout.activity_easy_fmpprovider_old, null);
            SAFindMyPhoneProviderActivity.this.setContentView(layoutDefault);
            initSlidingTab();
        } else {
            setContentView(R.layout.activity_easy_fmpprovider);
            setSlidingView();
        }
    }

    /**
     * Turns the screen on, shows the window over the keyguard and keeps the screen on while the
     * window is visible.
     */
    private void unlockScreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Every volume save, raise and restore goes through this, so changing the stream here moves
     * all of them together.
     */
    private int getCurrentMode() {
        return AudioManager.STREAM_ALARM;
    }

    /**
     * Example: manufacturer "acme" with model "acme X1" gives "Acme X1", and model "X1" also gives
     * "Acme X1". startsWith is case-sensitive, so model "ACME X1" gives "Acme ACME X1".
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Returns "" for null or empty input and changes only the first character.
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Captures the ringer mode on every call. Backups and the raise to maximum alarm volume happen
     * only when a ringtone is found. Setup or playback errors are logged and the alert goes on
     * with vibration alone. The flag is set even when no ringtone exists.
     */
    private void prepareAlert() {
        Log.d(TAG, "currentStream = " + getCurrentMode());
        ringerMode = mAudioManager.getRingerMode();
        Log.d(TAG, "ringermode = " + ringerMode);

        mRingtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        String deviceName = getDeviceName();
        Log.i(TAG,"deviceName is" + deviceName);

        mRingtone = RingtoneManager.getRingtone(this.getApplicationContext(), mRingtoneUri);
        if (mRingtone != null) {
            // The backups must be taken before the raise below, or restoreStream would bring back
            // the maximum volume.
            mStreamVolumeBackup = mAudioManager.getStreamVolume(getCurrentMode());
            mStreamModeBackup = mAudioManager.getMode();
            Log.i(TAG,"mStreamVolumeBackup inside prepareAlert is" + mStreamVolumeBackup);
            Log.i(TAG,"mStreamModeBackup inside prepareAlert is" + mStreamModeBackup);
            mAudioManager.setStreamVolume(getCurrentMode(), mAudioManager.getStreamMaxVolume(getCurrentMode()), 0);
            mRingtone.setStreamType(getCurrentMode());
            mAudioManager.setSpeakerphoneOn(true);
            int volume = mAudioManager.getStreamVolume(getCurrentMode());
            boolean isspeaker = mAudioManager.isSpeakerphoneOn();
            Log.d(TAG, "isspeaker= " + isspeaker + "volume =" + volume);
            // Music alert
            try {
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setDataSource(this, mRingtoneUri);
                AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                // The volume was just set to the stream's maximum, so this is 0 only when that
                // maximum is 0.
                if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
                    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                    mMediaPlayer.setLooping(true);
                    mMediaPlayer.prepare();
                    mMediaPlayer.start();
                }
            } catch (Exception e) {
                Log.d(TAG, "Exception occurred " + e);
                e.printStackTrace();
            }

        } else {
            Log.e(TAG, "RingtoneManager returning null, FMD alert fails");
        }
        // Raise the vibration magnitude only on API level 22 and below
        try {
            // getInt throws when the setting is missing, which leaves mMagnitude unchanged; it is
            // -1 on the first run. The value 5 is written only on API 22 and below.
            mMagnitude = Settings.System.getInt(SAFindMyPhoneProviderActivity.this.getContentResolver(), MAGNITUDE_SETTING);
            Log.d(TAG,"magnitude = "+mMagnitude);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                Settings.System.putInt(SAFindMyPhoneProviderActivity.this.getContentResolver(), MAGNITUDE_SETTING, 5);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        mVibrator.vibrate(mVibraionPattern, 0);
        // Set last, so isAlertInProgress becomes true only after the sound and vibration have been
        // started.
        isAlertInProgress = true;
    }

    /**
     * Unregisters the connection receiver, stops call updates, sends the found-device request if
     * none was sent, stops the tone, unbinds, then unregisters the broadcast receiver and cancels
     * the timeout.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DataSyncManager.getContext().unregisterReceiver(mConnectionStatusBroadcastReceiver);
        Log.i(TAG, "onDestroy, instance=" + this);

        if (mTelephonyManager != null)
            mTelephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);

        if (mBackendService != null) {
            // stopFMPAlert and the other dismiss paths set this flag, so onDestroy does not send a
            // second request after one was already sent.
            if(!isFoundDeviceReqSent) {
                Log.d(TAG, "founddevicereq sent from inside ondestroy");
                isFoundDeviceReqSent = true;
                mBackendService.sendFoundDeviceReq(0);
            }
            checkAndStopAlertTone();
            doUnbindService();
        }

        unregisterReceiver(mBroadcastReceiver);
        if (mPendingIntent != null)
            mAlarmManager.cancel(mPendingIntent);
        // Drops any queued 500 ms focus retry, so it cannot restart the alert after destruction.
        mMainThreadHandler.removeMessages(MSG_GET_AUDIO_FOCUS);
        // The NFC listener is unregistered only when the cover state can still be read. This
        // is the same condition under which it was registered for type 7.
        if (mDeviceSupportCoverSDK && mCoverStateListener != null) {
            if (mCoverManager != null && mCoverManager.getCoverState() != null) {
                if (mCoverManager.getCoverState().getType() == 7) {
                    try {
                        mCoverManager.unregisterNfcTouchListener(mNfcLedCoverCallback);
                    } catch (SsdkUnsupportedException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (mCoverManager != null) {
                Log.d(TAG, "onStop, unregistering Cover State listener");
                mCoverManager.unregisterListener(mCoverStateListener);
                mCoverManager = null;
            }
        }
        // Cleared after the LISTEN_NONE call above, so the call listener is detached before the
        // reference is dropped.
        mTelephonyManager = null;
        callStateListener = null;
        releaseResources();
    }

    /**
     * Dismisses the cover dialog, detaches the sliding tab, drops the SDK object and silences
     * sound and vibration. Unlike stopAlert, it does not restore volume or give up audio focus.
     */
    private void removeInstances() {
        Log.d(TAG, "removeInstance()");

        if (mCover != null) {
            mCover.dismissDialog();
            mCover = null;
        }

        if (mSelector != null) {
            mSelector.setOnTriggerListener(null);
            mSelector.resetContext();
            mSelector = null;
        }

        if (mScover != null)
            mScover = null;

        if (mRingtone != null)
            mRingtone.stop();
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mVibrator != null) {
            mVibrator.cancel();
        }
    }

    /**
     * Releases the wake lock only while it is held and catches release errors. Every step checks
     * null or held state, so it can run more than once on teardown.
     */
    private void releaseResources() {
        if ((wl != null) && (wl.isHeld())) {
            try {
                wl.release();
            }
            catch(Exception e) {
                Log.d(TAG, "Exception e" + e);
            }
        }
        removeInstances();
    }

    /**
     * Sends outcome 0, stops the tone and unbinds before the default back handling finishes the
     * activity. No found-device broadcast is sent on this path.
     */
    @Override
    public void onBackPressed() {
        Log.d(TAG, "inside onBackPressed");
        mBackendService.sendFoundDeviceReq(0);
        checkAndStopAlertTone();
        doUnbindService();
        super.onBackPressed();
    }

    /**
     * Passes the outcome straight to the backend: 0 from keys, pause and disconnect, 1 from an
     * incoming call. Does nothing when there is no backend service.
     */
    private void stopFMPAlert(int outcome) {
        if (mBackendService != null) {
            Log.d(TAG, "inside stopfmpalert");
            isFoundDeviceReqSent = true;
            mBackendService.sendFoundDeviceReq(outcome);
            checkAndStopAlertTone();
            sendFoundDeviceBroadcast();
            doUnbindService();
        }
    }

    /**
     * Volume up, volume down, home and back log a stop event, dismiss the alert and return true,
     * which consumes the key. Other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) || (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
                || (keyCode == KeyEvent.KEYCODE_HOME) || (keyCode == KeyEvent.KEYCODE_BACK)) {
            SALogUtilFMP.insertSALog(SAFindMyPhoneProviderActivity.SA_LOG_SCREEN_ID_FMP_STOP_ALERT,
                    SA_LOGGING_EVENT_ID_FMP_ALERT_STOP, "Dissmiss");
            Log.d(TAG, "onKeyDown: keyCode=" + keyCode);
            stopFMPAlert(0);
            releaseResources();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAndRemoveTask();
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Leaving the screen while the alert sounds ends it and removes the task. The sliding handle
     * is made inactive on every pause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause()");
        if (isAlertInProgress) {
            Log.d(TAG, "onPause, isAlertInProgress= " + isAlertInProgress + "stopping FMD alert");
            if (mBackendService != null) {
                mBackendService.setState(102);
            }
            stopFMPAlert(0);
            releaseResources();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAndRemoveTask();
            } else {
                finish();
            }
        }
        if (mSelector != null) {
            mSelector.inactiveHandle();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop is called, instance=" + this);
    }

    /**
     * Called on a link disconnect and mirrors onPause: it acts only while the alert is sounding.
     */
    private void callFinish() {
        if (isAlertInProgress) {
            Log.d(TAG, "SAP_DISCONNECTED, isAlertInProgress= "
                    + isAlertInProgress + "stopping FMD alert");
            if (mBackendService != null) {
                mBackendService.setState(102);
            }
            stopFMPAlert(0);
            releaseResources();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAndRemoveTask();
            } else {
                finish();
            }
        }
    }

    /**
     * mIsBound is set to true before the singleton is fetched, and doUnbindService relies on it.
     * The CHECK message is handled later on the main thread.
     */
    private void doBindServiceToProviderService() {
        Log.d(TAG, "doBindServiceToProviderService");
        mIsBound = true;
        mBackendService = SAFindMyPhoneServiceImpl.getInstance(this.getApplicationContext());
        Log.i(TAG, "Service attached to " + SAFindMyPhoneServiceImpl.class.getName());
        Message msg = mMainThreadHandler.obtainMessage(MSG_CHECK_AUDIO_FOCUS);
        mMainThreadHandler.sendMessage(msg);
        mBackendService.setState(102);
    }


    /**
     * mIsBound makes the backend state change and the closeConnection call happen at most once per
     * binding, however many dismissal paths call this.
     */
    private void doUnbindService() {
        Log.d(TAG, " doUnbindService() called");
        if (mIsBound) {
            mBackendService.setState(100);
            mBackendService.closeConnection();
            mIsBound = false;
        }
    }


    /**
     * Created in a field initializer, so it handles messages on the looper of the thread that
     * builds the activity.
     */
    private class MainHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Granted focus starts the alert. A refusal records LOSS and pauses, which stops
                // any alert that checkaudiofocus already started.
                case MSG_PLAY_ALERT: {
                    int result = getAudioFocus();
                    Log.i(TAG, "MSG_PLAY_ALERT requestAudioFocus:result: " + result);
                    if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        mAudioFocus = AudioManager.AUDIOFOCUS_GAIN;
                        playAlert();
                    } else {
                        Log.i(TAG, "value of result :" + result);
                        mAudioFocus = AudioManager.AUDIOFOCUS_LOSS;
                        pauseAlert();

                    }
                }
                break;
                // Retries every 500 ms until focus is granted, then resumes. onDestroy removes
                // pending retries.
                case MSG_GET_AUDIO_FOCUS: {
                    int res = getAudioFocus();
                    Log.i(TAG, " MSG_GET_AUDIO_FOCUS requestAudioFocus:result: " + res);
                    if (res == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                        mMainThreadHandler.sendEmptyMessageDelayed(MSG_GET_AUDIO_FOCUS,
                                500L);
                    } else if (res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        mAudioFocus = AudioManager.AUDIOFOCUS_GAIN;
                        resumeAlert();
                    }
                }
                break;
                case MSG_CHECK_AUDIO_FOCUS: {
                    checkaudiofocus();
                }
                break;
            }
        }
    }

    /**
     * The view is looked up only on older-layout devices. Unlike setSlidingView, any trigger
     * counts as a dismissal, whatever its viewId.
     */
    private void initSlidingTab() {
        Log.i(TAG, "mIsCHINA_W2014_device inside initsliding tab " + mIsCHINA_W2014_device);
        if(mIsCHINA_W2014_device)
            mSelectorOld = (SAFindMyPhoneSlidingTab) findViewById(R.id.tab_selector);
        if (mSelectorOld != null) {
            Log.v(TAG, " mSelectorOld != null ");
            mSelectorOld.setOnTriggerListener(new SAFindMyPhoneSlidingTab.OnTriggerListener() {

                @Override
                public void onGrabbedStateChange(View v, int grabbedState) {
                }

                @Override
                public void onTrigger(View v, int viewId) {
                    Log.v(TAG, " initslidingtab(), SView Cover open ");
                    isFoundDeviceReqSent = true;
                    mBackendService.sendFoundDeviceReq(0);
                    checkAndStopAlertTone();
                    sendFoundDeviceBroadcast();
                    doUnbindService();
                }
            });
        }
    }

    /**
     * Both checks match checkaudiofocus, so the tone is stopped under the same conditions in which
     * it was started.
     */
    private void checkAndStopAlertTone() {
        if((mAudioFocusGained == 0) && (mBackendService != null)) {
            Log.i(TAG, "Stopping alert from Provider activity");
            stopAlert();
        }

    }

    /** SCover NFC LED cover touch callback **/
    private final ScoverManager.NfcLedCoverTouchListener mNfcLedCoverCallback = new ScoverManager.NfcLedCoverTouchListener() {
        // Registered only for cover type 7. Both callbacks just log.
        @Override
        public void onCoverTouchAccept() {
            Log.d(TAG, "LEDCover-onCoverTouchAccept()");
        }

        @Override
        public void onCoverTouchReject() {
            Log.d(TAG, "LEDCover-onCoverTouchReject()");
        }
    };


}
