/*
 * Reads and changes music volume, checks audio output state, and forwards volume-related system
 * changes to one SMediaSystemListener. Volume calls take an optional MediaController: with one
 * they act on that session's playback volume, and without one on the AudioManager music stream.
 * start stores the listener and registers a broadcast receiver for volume, stream-device and A2DP
 * connection changes, plus a settings observer when workingCondition holds; stop clears the
 * listener and unregisters them. The receiver, observer, AudioManager, device check and
 * ear-protect limit are each created once on first use, so stop removes the same instances start
 * registered.
 */
package com.samsung.android.providers.samusic.util;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.session.MediaController;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.factory.ServiceFactory;

import kotlin.jvm.functions.Function0;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class SMediaAudioHelper {
    private static final String logHeader = "SMediaAudioHelper.";

    private final Context context;
    final Handler mainHandler;
    private final Lazy audioManagerDelegate;
    private final Lazy samsungDeviceDelegate;
    private final boolean workingCondition;
    /**
     * Holds the volume saved by mute "on"; mute "off" resets it to 0, and 0 also means nothing was
     * saved.
     */
    private int volumeBeforeMuted;
    /**
     * Set by start and cleared by stop; the receiver and settings handler read it on each event
     * and do nothing while it is null.
     */
    SMediaSystemListener systemListener;

    private final Lazy earProtectLimitDelegate;
    private final Lazy systemReceiverDelegate;
    private final Lazy settingsObserverDelegate;

    public SMediaAudioHelper(@NonNull Context context, @NonNull Handler mainHandler) {
        this.context = context;
        this.mainHandler = mainHandler;

        audioManagerDelegate = LazyKt.lazy(new Function0<Object>() {
            public final Object invoke() {
                return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            }
        });
        samsungDeviceDelegate = LazyKt.lazy(new Function0<Object>() {
            public final Object invoke() {
                return SMediaDeviceHelper.INSTANCE.samsungDevice();
            }
        });
        earProtectLimitDelegate = LazyKt.lazy(new Function0<Object>() {
            public final Object invoke() {
                return earProtectLimitVolume();
            }
        });
        // Actions are matched by hash code and then by equals, so a hash collision still needs the
        // exact string. Each matched action notifies the listener, and unmatched actions fall
        // through to the "other" log.
        systemReceiverDelegate = LazyKt.lazy(new Function0<Object>() {
            public final Object invoke() {
                return new BroadcastReceiver() {
                    public void onReceive(@Nullable Context context, @Nullable Intent intent) {
                        if (intent != null) {
                            Log.i("smedia", logHeader + "onReceive(" + intent.getAction() + ")");
                            String action = intent.getAction();
                            if (action != null) {
                                switch (action.hashCode()) {
                                    case 1244161670:
                                        if (action.equals("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED")) {
                                            SMediaSystemListener listener = systemListener;
                                            if (listener == null) {
                                                return;
                                            }

                                            listener.onVolumeSettingsChanged();
                                            return;
                                        }
                                        break;
                                    case -1315844839:
                                        if (action.equals("android.media.STREAM_DEVICES_CHANGED_ACTION")) {
                                            SMediaSystemListener listener = systemListener;
                                            if (listener == null) {
                                                return;
                                            }

                                            listener.onVolumeSettingsChanged();
                                            return;
                                        }
                                        break;
                                    case -1940635523:
                                        if (action.equals("android.media.VOLUME_CHANGED_ACTION")) {
                                            // Volume broadcasts count only when the stream-type
                                            // extra is 3; a missing extra reads as -1 and is
                                            // ignored.
                                            if (intent
                                                    .getIntExtra(
                                                            "android.media.EXTRA_VOLUME_STREAM_TYPE",
                                                            -1) != 3) {
                                                return;
                                            }
                                            SMediaSystemListener listener = systemListener;
                                            if (listener == null) {
                                                return;
                                            }

                                            listener.onVolumeSettingsChanged();
                                            return;
                                        }
                                        break;
                                }
                            }
                            Log.i("smedia", logHeader + "onReceive(other): " + intent.getAction());
                        }
                    }
                };
            }
        });
        // Must stay after samsungDeviceDelegate is assigned, because getSamsungDevice reads that
        // field here. This also runs the brand check at construction and fixes, once, whether the
        // settings observer is used at all.
        this.workingCondition = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && this.getSamsungDevice();
        settingsObserverDelegate = LazyKt.lazy(new Function0<Object>() {
            public final Object invoke() {
                final SMediaAudioHelper audioHelper = SMediaAudioHelper.this;
                // The handler runs on mainHandler's looper, so the listener is called on that
                // thread. removeMessages drops change messages still pending, so changes at 0 s
                // and 1 s queue messages due at 1.5 s and 2.5 s, and the first one to fire removes
                // the second, giving one callback.
                return new SystemSettingsObserver(new Handler(mainHandler.getLooper()) {
                    public void handleMessage(@NonNull Message msg) {
                        if (msg.what == 1) {
                            removeMessages(1);
                            SMediaSystemListener listener = audioHelper.systemListener;
                            if (listener != null) {
                                listener.onVolumeSettingsChanged();
                            }

                        }
                    }
                });
            }
        });
    }

    /**
     * Here volume is a direction step, 1 or -1 from controlVolume, not a level; failures are
     * logged and ignored.
     */
    private void adjustMusicVolume(MediaController controller, int volume) {
        try {
            if (controller == null) {
                AudioManager
                        audioManager = this.
                        getAudioManager();
                if (audioManager != null) {
                    audioManager.adjustStreamVolume(3, volume, 1);
                }
            } else {
                controller.adjustVolume(volume, 1);
            }
        } catch (Exception e) {
            Log.e("smedia", logHeader + "adjustMusicVolume(): " + e);
        }

    }

    /**
     * Gives true only from P upward when the looked-up device type equals 8; a missing
     * AudioManager or any reflection failure gives false.
     */
    private boolean btDeviceType() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        } else {
            boolean rtn = false;

            try {
                AudioManager audioManager = this.getAudioManager();
                int i = 0;
                if (audioManager != null) {
                    // vendor API, looked up at run time: other devices fall into the catch below
                    i = (Integer) AudioManager.class.getMethod("semGetCurrentDeviceType").invoke(audioManager);
                }

                if (i == 8) {
                    rtn = true;
                }
            } catch (Exception e) {
                Log.e("smedia", logHeader + "currentDeviceType(): no api. " + e);
            }

            return rtn;
        }
    }

    /**
     * Computed once through earProtectLimitDelegate and then cached. When the brand check fails,
     * the limit is two thirds of the stream maximum with integer division: a maximum of 15 gives
     * 30/3 = 10, and 25 gives 50/3 = 16. It is 0 when no AudioManager is available.
     */
    private int earProtectLimitVolume() {
        AudioManager am = this.getAudioManager();
        int e = 0;
        if (am != null) {
            if (this.getSamsungDevice()) {
                e = ServiceFactory.getInstance().getStreamVolume(am);
            } else {
                e = streamMaxVolume(null) * 2 / 3;
            }
        }
        return e;
    }

    @Nullable
    private AudioManager getAudioManager() {
        return (AudioManager) this.audioManagerDelegate.getValue();
    }

    private boolean getBtOutput() {
        return this.getSamsungDevice() ? this.btDeviceType() : false;
    }

    private int getEarProtectLimit() {
        return ((Number) earProtectLimitDelegate.getValue()).intValue();
    }

    /**
     * Only a stored value of exactly 1 counts as on; an absent setting defaults to 0.
     */
    private boolean getMuteAllSoundsOn() {
        ContentResolver resolver = this.context.getContentResolver();
        byte defaultValue = 0;
        int value = Settings.System.getInt(resolver, "all_sound_off", defaultValue);
        return value == 1;
    }

    private boolean getSamsungDevice() {
        return (Boolean) samsungDeviceDelegate.getValue();
    }

    private SMediaAudioHelper.SystemSettingsObserver getSettingsObserver() {
        return (SMediaAudioHelper.SystemSettingsObserver) settingsObserverDelegate.getValue();
    }

    private BroadcastReceiver getSystemReceiver() {
        return (BroadcastReceiver) systemReceiverDelegate.getValue();
    }

    /**
     * Before M this relies on the wired-headset and A2DP flags. From M it scans the devices from
     * getDevices(2) and stops at the first whose type is 3, 4, 8 or 22.
     */
    private boolean headsetConnected() {
        boolean rtn = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            AudioManager am = getAudioManager();
            if (am == null) {
                return rtn;
            }
            return (am.isWiredHeadsetOn() || am.isBluetoothA2dpOn());

        } else {
            AudioManager am = getAudioManager();
            if (am != null) {
                AudioDeviceInfo[] devices = am.getDevices(2);
                if (devices != null) {
                    deviceLoop:
                    for (AudioDeviceInfo i : devices) {
                        int tp = i.getType();
                        if (tp == 3 || tp == 4 || tp == 8 || tp == 22) {
                            rtn = true;
                            break deviceLoop;
                        }
                    }
                }
            }
        }
        return rtn;

    }

    /**
     * Falls back to 1 when there is no controller or it reports no playback info.
     */
    private int playbackType(MediaController mc) {
        if (mc != null) {
            MediaController.PlaybackInfo info = mc.getPlaybackInfo();
            if (info != null) {
                return info.getPlaybackType();
            }
        }
        return 1;
    }

    /**
     * With a controller the session's setVolumeTo is used; without one the music stream is set
     * directly and exceptions are logged.
     */
    private void setMusicVolume(MediaController controller, int volume) {
        if (controller == null) {
            try {
                AudioManager audioManager = this.getAudioManager();
                if (audioManager != null) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_SHOW_UI);
                }

            } catch (Exception e) {
                Log.i("smedia", logHeader + "setMusicVolume(" + volume + "): " + e);
            }
        } else {
            controller.setVolumeTo(volume, 1);
        }
    }

    /**
     * This method and streamVolume both return 0 when the AudioManager or the playback info is
     * unavailable.
     */
    private int streamMaxVolume(MediaController controller) {
        int rtn = 0;
        if (controller == null) {
            AudioManager audioManager = this.getAudioManager();
            if (audioManager != null) {
                rtn = audioManager.getStreamMaxVolume(3);
            }
        } else {
            MediaController.PlaybackInfo info = controller.getPlaybackInfo();
            if (info != null) {
                rtn = info.getMaxVolume();
            }
        }

        return rtn;
    }

    private int streamVolume(MediaController controller) {
        int rtn = 0;
        if (controller == null) {
            try {
                AudioManager audioManager = this.getAudioManager();
                if (audioManager != null) {
                    rtn = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                }
            } catch (Exception e) {
                Log.e("smedia", logHeader + "streamVolume(): " + e);
            }
        } else {
            MediaController.PlaybackInfo info = controller.getPlaybackInfo();
            if (info != null) {
                rtn = info.getCurrentVolume();
            }
        }

        return rtn;
    }

    /**
     * Does nothing while the mute-all-sounds setting is on; otherwise mute is applied before the
     * volume step. With volume 7, "on" saves 7 and sets 0, and "off" restores 7 and clears the
     * saved value, so a second "off" sets 1. "up" and "down" move one step, and other strings do
     * nothing.
     */
    public final void controlVolume(@Nullable MediaController player, @NonNull String mute, @NonNull String volume) {
        if (this.getMuteAllSoundsOn()) {
            Log.i("smedia", logHeader + "controlVolume(" + mute + ", " + volume + "): mute all sounds settings is on");
        } else {
            switch (mute.hashCode()) {
                case 3551:
                    if (mute.equals("on")) {
                        volumeBeforeMuted = streamVolume(player);
                        setMusicVolume(player, 0);
                    }
                    break;
                case 109935:
                    if (mute.equals("off")) {
                        if (volumeBeforeMuted == 0) {
                            setMusicVolume(player, 1);
                        } else if (volumeBeforeMuted > 0) {
                            setMusicVolume(player, volumeBeforeMuted);
                        }
                        volumeBeforeMuted = 0;
                    }
                    break;
            }

            switch (volume.hashCode()) {
                case 3739:
                    if (volume.equals("up")) {
                        adjustMusicVolume(player, 1);
                    }
                    break;
                case 3089570:
                    if (volume.equals("down")) {
                        adjustMusicVolume(player, -1);
                    }
            }

        }
    }

    public final boolean getHeadsetConnected() {
        return this.headsetConnected();
    }

    /**
     * A fixed output path; setSoundPath below changes nothing and always returns false.
     */
    @NonNull
    public final String getSoundPath() {
        return "speaker";
    }

    public final int getStreamMaxVolume(@Nullable MediaController player) {
        return streamMaxVolume(player);
    }

    public final int getStreamVolume(@Nullable MediaController player) {
        return streamVolume(player);
    }

    public final int getWarningMaxVolume() {
        return this.getEarProtectLimit();
    }

    public final boolean setSoundPath(@NonNull String path) {
        return false;
    }

    /**
     * Both setting URIs report to the same observer instance. A failure to register the receiver
     * is logged, and the listener stays set.
     */
    public final void start(@NonNull SMediaSystemListener listener) {
        this.systemListener = listener;
        if (workingCondition) {
            ContentResolver cr = this.context.getContentResolver();
            cr.registerContentObserver(Settings.Global.getUriFor("zen_mode_config_etag"), false, this.getSettingsObserver());
            cr.registerContentObserver(Settings.System.getUriFor("all_sound_off"), false, this.getSettingsObserver());
        }

        try {
            Context ctx = this.context;
            BroadcastReceiver receiver = this.getSystemReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.media.VOLUME_CHANGED_ACTION");
            filter.addAction("android.media.STREAM_DEVICES_CHANGED_ACTION");
            filter.addAction("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED");
            ctx.registerReceiver(receiver, filter);
        } catch (Exception e) {
            Log.e("smedia", "start(): " + e);
        }

    }

    /**
     * The listener is cleared first, so events that arrive during unregistration are dropped. If
     * start never registered the receiver, getSystemReceiver creates a new one here and the failed
     * unregister is logged.
     */
    public final void stop() {
        this.systemListener = null;
        if (this.workingCondition) {
            this.context.getContentResolver().unregisterContentObserver((ContentObserver) this.getSettingsObserver());
        }

        try {
            this.context.unregisterReceiver(this.getSystemReceiver());
        } catch (Exception e) {
            Log.e("smedia", "stop(): " + e);
        }

    }

    /**
     * Turns each settings change into message 1, sent to the handler after 1.5 s; the handler
     * built in the constructor collapses these into one listener call.
     */
    static final class SystemSettingsObserver extends ContentObserver {
        private final Handler handler;

        public SystemSettingsObserver(@Nullable Handler handler) {
            super(handler);
            this.handler = handler;
        }

        /**
         * Returning true lets changes flagged as self changes be delivered as well.
         */
        public boolean deliverSelfNotifications() {
            return true;
        }

        public void onChange(boolean selfChange, @Nullable Uri uri) {
            super.onChange(selfChange, uri);
            Log.i("smedia", logHeader + "onChange(" + selfChange + ", " + uri + ")");
            Handler target = this.handler;
            if (target != null) {
                Message message = Message.obtain(target, 1);
                target.sendMessageDelayed(message, 1500L);
            }

        }
    }
}
