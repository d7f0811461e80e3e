/*
 * Connects a remote accessory, reached through SAP messages, to the phone's media sessions and
 * audio stream. The constructor builds the message manager, audio manager, settings handler,
 * media-apps manager and event commander, then registers three listeners with the media session
 * helper. Requests from the peer come in through SAPMessageManagerListenerImpl and are dispatched
 * by message ID on a new worker thread, either to a reply (playback state, capability, volume
 * state) or to a command (media key, volume change). Media controller callbacks and
 * active-controller changes push playback state and metadata back out with a null listener name,
 * and volume broadcasts and zen-mode changes resend the volume state.
 */
package com.samsung.android.providers.samusic.mediasession;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.hostmanager.message.SAMessageData;
import com.samsung.android.providers.samusic.message.SAPMessageManager;
import com.samsung.android.providers.samusic.util.SAMusicAudioManager;
import com.samsung.android.providers.samusic.util.SAMusicConstants;
import com.samsung.android.providers.samusic.util.SAMusicDeviceHelper;
import com.samsung.android.providers.samusic.util.SAMusicSettingsHandler;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAgent;

import java.util.List;

import org.json.JSONArray;

public class SAMusicController {
    private static final String TAG = SAMusicController.class.getSimpleName();

    private Context mContext;
    private Handler mMainHandler;
    /**
     * Read once at construction and only used to choose the warning volume limit reported in
     * capability replies.
     */
    private boolean mIsSamsungDevice;

    private SAMediaSessionHelper mMediaSessionHelper;
    private SAMediaAppsManager mSAMediaAppsManager;
    private SAMediaEventCommander mSAMediaEventCommander;
    private SAPMessageManager mSAPMessageManager;
    private SAMusicAudioManager mSAMusicAudioManager;
    private SAMusicSettingsHandler mSAMusicSettingsHandler;

    /**
     * The order matters: initValues sets mContext and mMainHandler, which the helpers need, and
     * initSAPMessage must run before initMediaSessionObjects because that step registers
     * mSAMediaAppsManager and mSAMediaEventCommander, which would still be null otherwise.
     */
    public SAMusicController(Context context) {
        Log.d(TAG, "SAMusicController()");

        initValues(context);
        initSAPMessage();
        initMediaSessionObjects();
    }

    private void initValues(Context context) {
        mContext = context;
        mMainHandler = new Handler(Looper.getMainLooper());
        mIsSamsungDevice = SAMusicDeviceHelper.isSamsungMobile();
    }

    private void initSAPMessage() {
        mSAPMessageManager = new SAPMessageManager(mContext, mMainHandler, new SAPMessageManagerListenerImpl());
        mSAMusicAudioManager = new SAMusicAudioManager(mContext);
        // The audio manager is started as soon as it is created, so volume queries made by later
        // replies can rely on it.
        mSAMusicAudioManager.start();

        mSAMusicSettingsHandler = new SAMusicSettingsHandler(mContext, mMainHandler, new ZenModeConfigETagChangedListenerImpl());
        mSAMediaAppsManager = new SAMediaAppsManager(mContext, new MediaAppListChangedListenerImpl());
        mSAMediaEventCommander = new SAMediaEventCommander(mContext, mMainHandler, new AppResponseListenerImpl());
    }

    private void initMediaSessionObjects() {
        mMediaSessionHelper = new SAMediaSessionHelper(mContext, mMainHandler);
        // The apps manager is registered without a controller callback, and the event commander
        // supplies its own. The last registration pairs this class's listener with
        // SAMediaControllerCallback, so playback and metadata changes on the watched controller
        // reach the peer.
        mMediaSessionHelper.addActiveSessionsChangedListener(mSAMediaAppsManager, null);
        mMediaSessionHelper.addActiveSessionsChangedListener(mSAMediaEventCommander, mSAMediaEventCommander.getMediaControllerCallback());
        mMediaSessionHelper.addActiveSessionsChangedListener(new SAMusicActiveMediaSessionsChangedImpl(), new SAMediaControllerCallback());
    }

    /**
     * Only the message, audio and settings references are set to null after closing. Because
     * sendStreamVolume and sendMuteResponse check mSAMusicAudioManager for null, they send nothing
     * once the controller is closed.
     */
    public void closeController() {
        if (mMediaSessionHelper != null) {
            mMediaSessionHelper.closeHelper();
        }

        if (mSAPMessageManager != null) {
            mSAPMessageManager.closeAllSockets();
            mSAPMessageManager = null;
        }

        if (mSAMusicAudioManager != null) {
            mSAMusicAudioManager.close();
            mSAMusicAudioManager = null;
        }

        if (mSAMusicSettingsHandler != null) {
            mSAMusicSettingsHandler.close();
            mSAMusicSettingsHandler = null;
        }

        Log.d(TAG, "closeController()");
    }

    /**
     * Every incoming SAP message is gated on this result before it is processed.
     */
    public boolean handleMediaSessionInitialization() {
        return mMediaSessionHelper.handleMediaSessionInitialization();
    }

    public void setSocketConnection(SAAgentV2 mSAAgent, SAPeerAgent mSAPeerAgent, int id) {
        mSAPMessageManager.setPeerAgent(mSAAgent, mSAPeerAgent, id);
    }

    /**
     * Intents with a null action, or with an action not in LISTEN_ACTIONS, are ignored.
     */
    public void handleOnStartCommand(Intent intent) {
        String action = intent.getAction();

        if (null != action && SAMusicConstants.MediaAction.LISTEN_ACTIONS.contains(action)) {
            handleMusicStatusChanged(intent);
        }
    }

    private void stopMediaSessionConnection() {
        mMediaSessionHelper.stopMediaSessionConnection();
    }

    private void handleMusicStatusChanged(Intent intent) {
        if (!SAMusicDeviceHelper.isServiceEnabled(mContext, "handleMusicStatusChanged")) {
            return;
        }

        String action = intent.getAction();
        Log.d(TAG, "handleMusicStatusChanged(" + action + ")");

        // A volume change and an A2DP connection change both lead to a fresh volume state report.
        // Other listened actions are only logged.
        if ("android.media.VOLUME_CHANGED_ACTION".equals(action)
                || "android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED".equals(action)) {
            sendStreamVolume();
        }
    }

    /**
     * When the helper has no controllers, the requesting listener is sent an empty playback state
     * and empty metadata. Otherwise the list is handed to the helper to work out the active
     * controller.
     */
    private void allowedOnMediaChanged(String listenerName) {
        if (!SAMusicDeviceHelper.isServiceEnabled(mContext, "allowedOnMediaChanged")) {
            return;
        }

        List<MediaController> controllers = mMediaSessionHelper.getMediaControllers();

        if (controllers != null && !controllers.isEmpty()) {
            Log.d(TAG, "allowedOnMediaChanged(" + listenerName + ")");
            mMediaSessionHelper.checkActiveMediaController(controllers);
        } else {
            Log.d(TAG, "allowedOnMediaChanged(): There is no media controller at this time.");
            sendEmptyMediaSessionData(listenerName);
        }
    }

    private int readReceivedMessage(String listenerName, SAMessageData msgData) {
        int msgID = msgData.getMessageID();
        Log.d(TAG, "readReceivedMessage(" + listenerName + ", " + msgID + "): ["
                + mSAMediaAppsManager.getGearPlugInVersion() + "]");

        return msgID;
    }

    /**
     * Runs on the worker thread started in onReceiveSAPMessage, not on the main handler. IDs
     * outside 1 to 6 are only logged and get no reply.
     */
    private void receiveSAPMessage(final String listenerName, final SAMessageData msgData) {
        int msgID = readReceivedMessage(listenerName, msgData);

        // Message IDs: 1 media changed, 2 playback state, 3 playback control,
        // 4 capability, 5 volume state, 6 volume control
        switch (msgID) {
            case 2:
                Log.d(TAG, "receiveSAPMessage(" + listenerName + "): 'MUSIC_PLAYBACKSTATE_REQ'");
                sendMediaSessionData(listenerName);
                break;

            case 3:
                Log.d(TAG, "receiveSAPMessage(" + listenerName + "): 'MUSIC_PLAYBACK_CONTROL_REQ'");
                sendRemoteControl(msgData);
                break;

            case 6:
                Log.d(TAG, "receiveSAPMessage(" + listenerName + "): 'MUSIC_VOLUME_CONTROL_REQ'");
                sendVolumeControl(msgData);
                break;

            case 1:
                Log.d(TAG, "receiveSAPMessage(" + listenerName + "): 'MUSIC_MEDIACHANGED_REQ'");
                setMediaChangedRequest(listenerName, msgData);
                break;

            case 4:
                Log.d(TAG, "receiveSAPMessage(" + listenerName + "): 'MUSIC_CAPABILITY_REQ'");
                sendCapabilityData(listenerName);
                break;

            case 5:
                Log.d(TAG, "receiveSAPMessage(" + listenerName + "): 'MUSIC_VOLUMESTATE_REQ'");
                sendStreamVolume();
                break;

            default:
                Log.d(TAG, "receiveSAPMessage(" + msgID + ")");
                break;
        }
    }

    /**
     * A muted stream is reported as volume 0 instead of its real level. For example, a muted
     * stream at level 7 is sent as 0 along with the earjack flag. Nothing is sent while Bluetooth
     * SCO is on.
     */
    private void sendMuteResponse(boolean isStreamMuted) {
        Log.d(TAG, "sendMuteResponse(" + (isStreamMuted ? "Muted" : "Unmuted") + ")");

        if (null != mSAMusicAudioManager && !mSAMusicAudioManager.isBluetoothScoOn()) {
            mSAPMessageManager.sendVolumeStateResponse(isStreamMuted ? 0
                    : mSAMusicAudioManager.getStreamVolume(), mSAMusicAudioManager.isAudioEarjack());
        }
    }

    private void setMediaChangedRequest(String listenerName, SAMessageData msgData) {
        // Only a byte value of exactly 1 counts as allowed. Any other value, such as 0 or 2, turns
        // media-changed notifications off for that listener.
        byte allowed = msgData.getParamByteValue((byte) 1);

        mSAPMessageManager.setMediaChangedRequest(listenerName,
                    (allowed == 1), 0);
    }

    /**
     * The state and metadata are read from the helper at the moment of the call, so each reply
     * carries the current values.
     */
    private void sendMediaSessionData(String listenerName) {
        mSAPMessageManager.sendPlaybackStateResponse(listenerName,
                mMediaSessionHelper.getActivePlaybackState(),
                mMediaSessionHelper.getActiveMediaMetadata());
    }

    /**
     * Builds empty, non-null PlaybackState and MediaMetadata objects instead of passing null, so
     * the peer still gets a well-formed reply with nothing playing.
     */
    private void sendEmptyMediaSessionData(String listenerName) {
        mSAPMessageManager.sendPlaybackStateResponse(listenerName,
                new PlaybackState.Builder().build(), new MediaMetadata.Builder().build());
    }

    /**
     * Translates the key byte and the state byte into names used as keys in
     * MEDIASESSION_KEYCODE_MAP. For example, keyCode 2 and keyState 2 become "playpause" and
     * "pressed", and the event goes to the target app chosen by the apps manager. An unknown byte
     * leaves its string empty, and then no event is sent.
     */
    private void sendRemoteControl(SAMessageData msgData) {
        if (!SAMusicDeviceHelper.isServiceEnabled(mContext, "sendRemoteControl")) {
            return;
        }

        byte keyCode = msgData.getParamByteValue((byte) 1);
        byte keyState = msgData.getParamByteValue((byte) 2);

        String mediaSessionKeyCode = "";
        switch (keyCode) {
            case 2:
                mediaSessionKeyCode = "playpause";
                break;
            case 1:
                mediaSessionKeyCode = "stop";
                break;
            case 3:
                mediaSessionKeyCode = "backward";
                break;
            case 4:
                mediaSessionKeyCode = "forward";
                break;
        }
        String mediaSessionKeyState = "";
        switch (keyState) {
            case 1:
                mediaSessionKeyState = "released";
                break;
            case 2:
                mediaSessionKeyState = "pressed";
                break;
        }

        if (mSAMediaEventCommander == null || TextUtils.isEmpty(mediaSessionKeyCode) || TextUtils.isEmpty(mediaSessionKeyState)) {
            Log.d(TAG, "sendRemoteControl(): no keyCode or no keyState.");
        } else {
            Log.d(TAG, "sendRemoteControl(" + mediaSessionKeyCode + ", " + mediaSessionKeyState + ")");

            // The mapped key state is passed before the mapped key code, which is the argument
            // order sendMediaEvent takes.
            mSAMediaEventCommander.sendMediaEvent(mSAMediaAppsManager.getTargetApp(), SAMusicConstants.MEDIASESSION_KEYCODE_MAP.get(mediaSessionKeyState), SAMusicConstants.MEDIASESSION_KEYCODE_MAP.get(mediaSessionKeyCode), true);
        }
    }

    /**
     * The warning maximum depends on mIsSamsungDevice. The stream maximum comes straight from the
     * audio manager.
     */
    private void sendCapabilityData(String listenerName) {
        mSAPMessageManager.sendCapabilityResponse(listenerName, mSAMusicAudioManager.getWarningVolumeMax(mIsSamsungDevice),
                mSAMusicAudioManager.getStreamMaxVolume());
    }

    private void sendStreamVolume() {
        if (null != mSAMusicAudioManager && !mSAMusicAudioManager.isBluetoothScoOn()) {
            mSAPMessageManager.sendVolumeStateResponse(mSAMusicAudioManager.getStreamVolume(),
                    mSAMusicAudioManager.isAudioEarjack());
        }
    }

    /**
     * Each byte maps 1, 2 and 3 to a word. For example, mute 3 with volume 1 becomes "nochange"
     * and "up". An unmapped byte leaves an empty string, which is still passed to setMuteAndVolume
     * as it is.
     */
    private void sendVolumeControl(SAMessageData msgData) {
        if (!SAMusicDeviceHelper.isServiceEnabled(mContext, "sendVolumeControl")) {
            return;
        }

        byte mute = msgData.getParamByteValue((byte) 1);
        byte volume = msgData.getParamByteValue((byte) 2);

        String media_VolMute = "";
        switch (mute) {
            case 1:
                media_VolMute = "on";
                break;
            case 2:
                media_VolMute = "off";
                break;
            case 3:
                media_VolMute = "nochange";
                break;
        }
        String media_volumeLevel = "";
        switch (volume) {
            case 1:
                media_volumeLevel = "up";
                break;
            case 2:
                media_volumeLevel = "down";
                break;
            case 3:
                media_volumeLevel = "nochange";
                break;
        }

        if (null != mSAMusicAudioManager) {
            mSAMusicAudioManager.setMuteAndVolume(media_VolMute, media_volumeLevel);
        }
    }

    /**
     * Sends the remote-init response to the peer. In this class it is only called when a media app
     * fails to respond.
     */
    private void sendPlayFirstOnPhone() {
        mSAPMessageManager.sendRemoteInitExecResponse();
    }

    /**
     * Only changes of the active controller act here, and only when allowed is true. The
     * session-list callbacks are left empty.
     */
    private class SAMusicActiveMediaSessionsChangedImpl implements SAMediaSessionHelper.SAMediaSessionsChangedListener {

        @Override
        public void onSetMediaSessionCallbacks(MediaController controller, List<MediaController> controllers) {
        }

        @Override
        public void onActiveSessionsChanged(MediaController controller, List<MediaController> controllers) {
        }

        @Override
        public void onActiveMediaControllerChanged(MediaController controller, boolean allowed) {
            if (allowed) {
                sendMediaSessionData(null);
            }
        }
    }

    /**
     * Null states and null metadata are ignored. Otherwise the full current state and metadata are
     * resent, not just the part that changed.
     */
    private class SAMediaControllerCallback extends MediaController.Callback {
        private final String TAG_CALLBACK = SAMediaControllerCallback.class.getSimpleName();

        @Override
        public void onPlaybackStateChanged(PlaybackState state) {
            super.onPlaybackStateChanged(state);

            Log.d(TAG_CALLBACK, "onPlaybackStateChanged(): " + state);

            if (state == null) {
                return;
            }

            sendMediaSessionData(null);
        }

        @Override
        public void onMetadataChanged(MediaMetadata metadata) {
            super.onMetadataChanged(metadata);

            Log.d(TAG_CALLBACK, "onMetadataChanged(): " + metadata);

            if (metadata == null) {
                return;
            }

            sendMediaSessionData(null);
        }
    }

    /**
     * When no reply comes from the media app, the peer is first sent empty session data and the
     * remote-init response, and then the helper is asked to re-check the active controller with a
     * null list.
     */
    private class AppResponseListenerImpl implements SAMediaAppResponseListener {
        @Override
        public void onNoResponseFromMediaApp(String packageName) {
            Log.d(TAG, "onNoResponseFromMediaApp(" + packageName + ")");

            sendEmptyMediaSessionData(null);
            sendPlayFirstOnPhone();
            mMediaSessionHelper.checkActiveMediaController(null);
        }

        @Override
        public void onMediaAppChangedOnWaitingResponse(String packageName) {
            Log.d(TAG, "onMediaAppChangedOnWaitingResponse(" + packageName + ")");

            mMediaSessionHelper.checkActiveMediaController(null);
        }
    }

    private class MediaAppListChangedListenerImpl implements SAMediaAppsManager.OnMediaAppListChangedListener {
        @Override
        public void onMediaAppListChanged(JSONArray removedJSONArray, JSONArray addedJSONArray) {
        }

        @Override
        public void onMediaAppCountChanged(boolean isAvail) {
        }
    }

    /**
     * A zen-mode config change can change the mute state, so the volume state is resent through
     * sendMuteResponse, which reports 0 when muted.
     */
    private class ZenModeConfigETagChangedListenerImpl
            implements SAMusicSettingsHandler.ZenModeConfigETagChangedListener {
        @Override
        public void onZenModeConfigETagChanged() {
            sendMuteResponse(mSAMusicAudioManager.isStreamMuted());
        }
    }

    private class SAPMessageManagerListenerImpl implements SAPMessageManager.SAPMessageManagerListener {
        /**
         * The initialization check runs on the calling thread. Each message that passes it gets
         * its own named thread, so handlers for several messages can run at the same time.
         */
        @Override
        public void onReceiveSAPMessage(final String listenerName, final SAMessageData msgData) {
            if (!handleMediaSessionInitialization()) {
                Log.e(TAG, "onReceiveSAPMessage(): Media Session is not initialized.");
                return;
            }

            new Thread(new Runnable() {
                @Override
                public void run() {
                    receiveSAPMessage(listenerName, msgData);
                }
            }, "THR:SAPMessageReceiver").start();
        }

        @Override
        public void onConnectionLost(boolean isValidConnection) {
            // The media session connection is stopped only for a lost connection that was valid.
            // Otherwise nothing is done.
            if (isValidConnection) {
                stopMediaSessionConnection();
            }
        }

        @Override
        public void onAllowedOnMediaChanged(String listenerName) {
            allowedOnMediaChanged(listenerName);
        }
    }
}
