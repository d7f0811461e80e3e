/*
 * Connects an accessory peer to the device's media sessions in both directions. Incoming byte
 * messages are parsed and sent by message id to handlers for media info, remote control, volume,
 * capability and media-changed requests. Session and controller callbacks push metadata, playback
 * state and volume back to the peer through the message manager. start() gives each helper its
 * listener, registers three listener sets with the session helper and then starts it; stop() shuts
 * the helpers down, beginning with the message manager. The helpers are created lazily and share
 * one main-looper Handler.
 */
package com.samsung.android.providers.samusic.mediasession

import android.content.Context
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.samsung.android.providers.samusic.message.SMediaMessageListener
import com.samsung.android.providers.samusic.message.SMediaMessageManager
import com.samsung.android.providers.samusic.message.SMediaPacketInfo
import com.samsung.android.providers.samusic.util.SMediaAudioHelper
import com.samsung.android.providers.samusic.util.SMediaSystemListener
import com.samsung.android.sdk.accessory.SAPeerAgent
import com.samsung.android.sdk.accessory.SAAgentV2

import messaging.MessageData

/**
 * MediaSession 에 대한 제어
 */
class SMediaController internal constructor(private val appContext: Context) {

    /**
     * Set to true at the end of start() and to false in stop(). It is only read in log lines, so
     * start() runs its full setup again even when already started.
     */
    private var serviceStarted = false

    /**
     * The same main-looper Handler is passed to both the audio helper and the session helper.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Each helper is built on first access. For most that is in start(), but onMessageReceived can
     * create sessionHelper earlier through sessionServiceStarted().
     */
    private val messageManager: SMediaMessageManager by lazy { SMediaMessageManager() }
    private val audioHelper: SMediaAudioHelper by lazy { SMediaAudioHelper(appContext, mainHandler) }
    private val mediaAppManager: SMediaAppManager by lazy { SMediaAppManager(appContext) }
    private val mediaCommander: SMediaCommander by lazy { SMediaCommander(appContext) }
    private val sessionHelper: SMediaSessionHelper by lazy { SMediaSessionHelper(appContext, mainHandler) }

    private val sessionListenerImpl = object : SMediaSessionListener {
        override fun onActiveControllerInfoNeeded(controller: MediaController?) {
            // A null controller gives an empty package name, which sends the empty media info
            // below.
            val packageName: String = controller?.packageName ?: ""
            Log.i("smedia", "SMediaController.onActiveControllerInfoNeeded($packageName)")

            // 재생 가능한 음원이 없은 경우
            if (packageName.isEmpty() || sessionHelper.invalidActiveController(packageName))
                // An empty package or one that invalidActiveController flags still sends a
                // message: blank metadata and playback state, followed by the current volume.
                sendEmptyMediaInfo()
            else
                sendActiveMediaInfo(packageName)
        }

        override fun onActiveControllerSet(controller: MediaController?, isSet: Boolean) {
            val packageName: String = controller?.packageName ?: ""
            Log.i("smedia", "SMediaController.onActiveControllerSet($packageName, $isSet)")

            // Info is sent whether isSet is true or false, and even when the package name is
            // empty.
            sendActiveMediaInfo(packageName)
        }

        override fun onActiveSessionsChanged(
            controller: MediaController?,
            controllers: MutableList<MediaController>
        ) {
            // Only delegates to the interface default; this class adds nothing when the session
            // list changes.
            super.onActiveSessionsChanged(controller, controllers)
        }
    }

    private val controllerListenerImpl = object : SMediaControllerListener {
        // Only metadata and playback-state changes push info to the peer; audio, extras and queue
        // changes are ignored.
        override fun onAudioInfoChanged(info: MediaController.PlaybackInfo) {
            // no send
        }
        override fun onExtrasChanged(extras: Bundle?) {
            // no send
        }
        override fun onMetadataChanged(metadata: MediaMetadata) {
            sendMediaInfo()
        }
        override fun onPlaybackStateChanged(state: PlaybackState) {
            sendMediaInfo()
        }
        override fun onQueueChanged(queue: MutableList<MediaSession.QueueItem>?) {
            // no send
        }
    }

    /**
     * Empty object, so every callback uses the interface's default behaviour.
     */
    private val appDataListenerImpl = object : SMediaAppDataListener {}

    private val responseListenerImpl = object : SMediaResponseListener {
        override fun onAppChangedOnWaiting(nodeId: String, packageName: String?) {
            Log.i("smedia", "SMediaController.onAppChangedOnWaiting($nodeId, $packageName)")
            // The app changed while a response was pending, so the session helper searches for an
            // active session again.
            sessionHelper.requestToFindActive()
        }
        override fun onNoAppResponse(nodeId: String, appId: String) {
            Log.i("smedia", "SMediaController.onNoAppResponse($nodeId, $appId)")
            // When an app does not respond, the peer first gets empty media info, then an app
            // response, and only then a new search for an active session.
            sendEmptyMediaInfo()
            messageManager.sendAppResponse()
            sessionHelper.requestToFindActive()
        }
    }

    private val messageListenerImpl = object : SMediaMessageListener {
        override fun onAllowedChanged(nodeId: String) {
            Log.i("smedia", "SMediaController.onAllowedOnMediaChanged($nodeId)")
            // Searches for an active session again, then recounts apps from the session helper's
            // current controllers, passing true.
            sessionHelper.requestToFindActive()
            mediaAppManager.countApps(true, sessionHelper.getMediaControllers())
        }

        override fun onReceiveSAPMessage(nodeId: String, message: ByteArray?) {
            // Null payloads are dropped here; onMessageReceived applies a further check before
            // parsing.
            message?.let { onMessageReceived(nodeId, it) }
        }

        override fun onConnectionLost(nodeId: String) {
            Log.i("smedia", "SMediaController.onConnectionLost($nodeId)")
            // Losing the connection stops every helper; the next connection state change restarts
            // them through start().
            stop()
        }
        override fun onPlaybackStateRequested(nodeId: String) {
            // no send
        }
        override fun onCallFindPeerAgents() {
            // no call
        }
    }

    private val systemListenerImpl = object : SMediaSystemListener {
        override fun onVolumeSettingsChanged() {
            sendVolume()
        }
    }

    /**
     * 메시지 수신 처리
     */
    private fun handleReceivedMessage(nodeId: String, msg: ByteArray) {
        // Messages without a node id are dropped silently.
        if (nodeId.isEmpty()) return

        try {
            // Malformed bytes or an unknown layout throw here; the catch below logs the failure
            // with the node id.
            val messageData = MessageData.createFromByteArray(msg, SMediaPacketInfo.INSTANCE)
            val messageId = messageData.messageId
            Log.i("smedia", "handleReceivedMessage($nodeId, $messageId)")
            // 1: media changed, 2: media info, 3: remote control, 4: capability, 5: volume, 6: volume control
            when (messageId) {
                1 -> setMediaChangedRequest(nodeId, messageData)
                2 -> sendMediaInfo()
                3 -> sendRemoteControl(messageData)
                4 -> sendCapabilityFeatureResponse()
                5 -> sendVolume()
                6 -> sendVolumeControl(messageData)
                else -> Log.e("smedia", "SMediaController.handleReceivedMessage($messageId): Undefined")
            }
        } catch (e: Exception) {
            Log.e("smedia", "SMediaController.handleReceivedMessage($nodeId): $e")
        }
    }

    /**
     * 정보 전송
     */
    private fun sendActiveMediaInfo(packageName: String) {
        Log.i("smedia", "SMediaController.sendActiveMediaInfo($packageName)")
        // Media info goes out before volume.
        sendMediaInfo()
        sendVolume()
    }
    private fun sendCapabilityFeatureResponse() {
        // Media-change support is sent as the string "true". The device maximum comes from
        // getStreamMaxVolume with a null controller.
        messageManager.sendCapabilityFeature(
            mediaChangeSupported = "true",
            maxVolume = audioHelper.getWarningMaxVolume(),
            deviceMaxVolume = audioHelper.getStreamMaxVolume(null)
        )
    }
    private fun sendEmptyMediaInfo() {
        Log.i("smedia", "SMediaController.sendEmptyMediaInfo()")
        // Default builders produce metadata and a playback state with no fields set, so the peer
        // gets the usual message shape with nothing in it.
        sendMediaInfo(isActiveInfoAvailable = false)
        sendVolume()
    }
    private fun sendMediaInfo(isActiveInfoAvailable: Boolean = true) {
        val mediaMetadata: MediaMetadata
        val playbackState: PlaybackState
        if (isActiveInfoAvailable) {
            mediaMetadata = sessionHelper.getActiveMediaMetadata()
            playbackState = sessionHelper.getActivePlaybackState()
        } else {
            mediaMetadata = MediaMetadata.Builder().build()
            playbackState = PlaybackState.Builder().build()
        }
        messageManager.sendMediaInfo(mediaMetadata, playbackState)
    }
    private fun sendRemoteControl(messageData: MessageData) {
        try {
            var command = "";
            var action = "";
            // param 1: control command
            when (messageData.getParamByte(1).toInt()) {
                1 -> command = "stop"
                2 -> command = "playpause"
                3 -> command = "backward"
                4 -> command = "forward"
                else -> command = ""
            }
            // param 2: key action
            when (messageData.getParamByte(2).toInt()) {
                // Byte 2 means pressed and byte 1 means released.
                2 -> action = "pressed";
                1 -> action = "released";
                else -> action = ""
            }

            Log.i("smedia", "SMediaController.sendRemoteControl(): '$command', '$action'")
            if (command.isEmpty() || action.isEmpty()) return

            // The target is whichever package the session helper reports as active at the moment
            // the message arrives.
            mediaCommander.handleControlRequest(sessionHelper.getActivePackageName(), command, action)
        } catch (e: Exception) {
            Log.e("smedia", "SMediaController.sendRemoteControl(): $e");
        }
    }
    private fun sendVolume() {
        // The level is read for the current active controller, so it follows that session's
        // stream.
        messageManager.sendVolume(
            level = audioHelper.getStreamVolume(sessionHelper.getActiveController()),
            isHeadsetConnected = audioHelper.getHeadsetConnected()
        )
    }
    private fun sendVolumeControl(messageData: MessageData) {
        try {
            var mute = "";
            var level = "";
            // param 1: mute state
            when (messageData.getParamByte(1).toInt()) {
                1 -> mute = "on"
                2 -> mute = "off"
                3 -> mute = "nochange"
                else -> mute = ""
            }
            // param 2: level direction
            when (messageData.getParamByte(2).toInt()) {
                1 -> level = "up"
                2 -> level = "down"
                3 -> level = "nochange"
                else -> level = ""
            }

            Log.i("smedia", "SMediaController.sendVolumeControl(): '$mute', '$level'")
            if (mute.isEmpty() || level.isEmpty()) return

            audioHelper.controlVolume(sessionHelper.getActiveController(), mute, level)
        } catch (e: Exception) {
            Log.e("smedia", "SMediaController.sendVolumeControl(): $e");
        }
    }
    private fun setMediaChangedRequest(nodeId: String, messageData: MessageData) {
        try {
            // Only a param 1 byte equal to 0x01 counts as enabled; any other value sends false.
            // The third argument is always 0.
            messageManager.setMediaChanged(nodeId, messageData.getParamByte(1) == 0x01.toByte(), 0)
        } catch (e: Exception) {
            Log.e("smedia", "SMediaController.setMediaChangedRequest($nodeId): $e");
        }
    }

    /**
     * 외부 조작
     */
    fun onDeviceConnectionStateChanged(agent: SAAgentV2, peerAgent: SAPeerAgent?, connectionState: Int) {
        Log.i("smedia", "SMediaController.onDeviceConnectionStateChanged(): [$serviceStarted]")
        // start() runs on every connection state change, so listeners are in place before the new
        // peer agent and state reach the message manager.
        start()
        messageManager.setPeerAgent(agent, peerAgent, connectionState)
    }

    /**
     * 메시지 수신 처리
     */
    fun onMessageReceived(nodeId: String, msg: ByteArray?) {
        // Messages that arrive before the session service has started are discarded, not queued.
        if (sessionHelper.sessionServiceStarted() && msg != null) handleReceivedMessage(nodeId, msg)
    }

    /**
     * 서비스 시작
     */
    fun start() {
        Log.i("smedia", "SMediaController.start(): [$serviceStarted]")

        // Each helper is started with its own listener before anything is registered with the
        // session helper.
        messageManager.start(messageListenerImpl)
        audioHelper.start(systemListenerImpl)
        mediaAppManager.start(appDataListenerImpl)
        mediaCommander.start(responseListenerImpl)

        // Listeners are keyed by class simple name. The app manager registers only a session
        // listener, while the commander and this controller also register controller listeners.
        SMediaAppManager::class.java.simpleName.also {
            sessionHelper.addListener(it, mediaAppManager.getSessionListenerImpl())
        }
        SMediaCommander::class.java.simpleName.also {
            sessionHelper.addListener(it, mediaCommander.sessionListenerImpl, mediaCommander.controllerListenerImpl)
        }
        SMediaController::class.java.simpleName.also {
            sessionHelper.addListener(it, sessionListenerImpl, controllerListenerImpl)
        }
        // The session helper starts only after all three listener sets are registered;
        // serviceStarted is set last.
        sessionHelper.start()
        serviceStarted = true
    }

    /**
     * 서비스 해제
     */
    fun stop() {
        // The message manager stops first, then the session helper, then the remaining helpers;
        // serviceStarted is cleared only after all five have stopped.
        messageManager.stop()

        sessionHelper.stop()
        mediaCommander.stop()
        mediaAppManager.stop()
        audioHelper.stop()

        serviceStarted = false
        Log.i("smedia", "SMediaController.stop(): [$serviceStarted]")
    }
}
