/*
 * Routes remote media commands to a media session and watches session updates to end pending
 * response waits. Requests arrive as strings, are converted on a background coroutine and passed
 * to handleRemoteControl. That method picks a target: the requested app's controller, the active
 * controller, or a raw key sent through SMediaAudioResponse. The session listener keeps
 * activeController and mediaControllers current, and both listeners feed playback states into the
 * app-response tracker. start must run before requests so the trackers have a listener, and stop
 * clears them.
 */
package com.samsung.android.providers.samusic.mediasession

import android.content.Context
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.PlaybackState
import android.util.Log
import android.view.KeyEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class SMediaCommander(private val context: Context) {

    /**
     * Built with an empty node id, so its listener callbacks carry "" as the node.
     */
    private val appResponse: SMediaAppResponse by lazy {
        SMediaAppResponse("")
    }
    private val audioResponse: SMediaAudioResponse by lazy {
        SMediaAudioResponse(context)
    }
    private var activeController: MediaController? = null
    /**
     * Marked volatile because request coroutines read this list while session callbacks replace
     * it; it is swapped whole, not edited in place.
     */
    @Volatile
    private var mediaControllers = ArrayList<MediaController>()
    private var responseListener: SMediaResponseListener? = null

    val controllerListenerImpl = object : SMediaControllerListener {
        override fun onMetadataChanged(metadata: MediaMetadata) {
            // Metadata carries no state, so verifyWaitingController reads the active controller's
            // current state instead.
            verifyWaitingController(null)
        }

        override fun onPlaybackStateChanged(state: PlaybackState) {
            verifyWaitingController(state)
        }
    }

    val sessionListenerImpl = object : SMediaSessionListener {
        override fun onActiveControllerSet(activeController: MediaController?, isPlaying: Boolean) {
            // Passing null controllers keeps the stored list as it was.
            setControllers(activeController, null)
        }

        override fun onActiveSessionsChanged(activeController: MediaController?, controllers: List<MediaController>) {
            setControllers(activeController, controllers)
            verifyWaitingController(null)
            // Any session change ends a pending raw-key wait.
            audioResponse.checkToStopWaiting()
        }
    }

    /**
     * Returns 2 when the requested app has a controller, 1 when only an app id is known
     * and 0 when there is no app to address.
     */
    private fun decideUseCase(appId: String, controller: MediaController?, activePackageName: String): Int {
        // Example: appId "x" with no matching controller and an active package name "y" gives 1;
        // the same case with an empty active package name gives 0.
        return if (appId.isEmpty() || (controller == null)) {
            decideUseCaseInternal(activePackageName)
        } else {
            2
        }
    }

    private fun decideUseCaseInternal(appId: String): Int {
        return if (appId.isEmpty()) {
            0
        } else {
            1
        }
    }

    private fun handleRemoteControl(appId: String, keyCode: Int, keyAction: Int, noControl: Boolean = false) {
        // An unknown key code or an action of -1 drops the request, with no send and no wait.
        if ((keyCode == KeyEvent.KEYCODE_UNKNOWN) || (keyAction == -1)) {
            return
        }
        val controller = SMediaSessionUtils.INSTANCE.findController(appId, mediaControllers)
        val useCase = decideUseCase(appId, controller, SMediaSessionUtils.INSTANCE.packageName(activeController))
        when (useCase) {
            2 -> {
                sendKeyToController(controller, keyCode, keyAction)
            }
            // For app-select requests (noControl) no key is sent here; only a wait for appId is
            // armed. Otherwise the key goes to the active controller instead of the requested app.
            1 -> {
                if (noControl) {
                    sendKeyToNoController(appId, keyCode, keyAction)
                } else {
                    sendKeyToController(activeController, keyCode, keyAction)
                }
            }
            0 -> {
                sendKeyToOther(keyCode, keyAction)
            }
        }
    }

    private fun needToWaitResponse(keyCode: Int, keyAction: Int): Boolean {
        // Only key-down events can start a wait, so a down/up pair arms at most one timer.
        return ((keyAction == KeyEvent.ACTION_DOWN) && SMediaSessionUtils.INSTANCE.waitResponse(keyCode))
    }

    private fun sendKeyToController(controller: MediaController?, keyCode: Int, keyAction: Int) {
        controller?.run {
            val packageName = packageName
            if (SMediaSessionUtils.INSTANCE.invalidController(packageName)) {
                return
            }
            if (keyCode == KeyEvent.KEYCODE_UNKNOWN) {
                return
            }
            val result = sendMediaButtonEvent(controller, keyCode, keyAction)
            // A wait starts only if the controller accepted the event.
            if (result && needToWaitResponse(keyCode, keyAction)) {
                appResponse.startWaiting(controller.packageName)
            }
            Log.i("smedia", "SMediaCommander.sendKeyToController($packageName, $keyCode, $keyAction): [$result]")
        }
    }

    private fun sendKeyToNoController(appId: String, keyCode: Int, keyAction: Int) {
        if (needToWaitResponse(keyCode, keyAction)) {
            appResponse.startWaiting(appId)
        }
        Log.i("smedia", "SMediaCommander.sendKeyToNoController($appId, $keyCode, $keyAction)")
    }

    private fun sendKeyToOther(keyCode: Int, keyAction: Int) {
        if (keyCode == KeyEvent.KEYCODE_UNKNOWN) {
            return
        }
        audioResponse.sendKey(keyCode, keyAction, needToWaitResponse(keyCode, keyAction))
    }

    private fun sendMediaButtonEvent(controller: MediaController, keyCode: Int, keyAction: Int): Boolean {
        try {
            return controller.dispatchMediaButtonEvent(KeyEvent(keyAction, keyCode))
        } catch (e: Exception) {
            Log.e("smedia", "SMediaCommander.sendMediaButtonEvent(${controller.packageName}, $keyCode, $keyAction): $e")
        }
        return false
    }

    private fun setControllers(activeController: MediaController?, controllers: List<MediaController>?) {
        this.activeController = activeController
        controllers?.run {
            mediaControllers = ArrayList(controllers)
        }
    }

    private fun verifyWaitingController(playbackState: PlaybackState?) {
        val activeController = this@SMediaCommander.activeController ?: return
        // A null state falls back to the active controller's current playback state; if that is
        // also null, the check is skipped.
        val state = playbackState ?: activeController.playbackState
        if (state == null) {
            Log.i("smedia", "SMediaCommander.verifyWaitingController(): PlaybackState is null")
            return
        }
        // Only the active controller's package is compared with the awaited app, so a state change
        // in a non-active session does not end the wait here.
        appResponse.checkToStopWaiting(SMediaSessionUtils.INSTANCE.packageName(activeController), state.state)
    }

    fun handleAppSelectRequest(appId: String, keyAction: String) {
        // Each request gets its own coroutine scope off the caller thread, so two requests may run
        // at the same time.
        CoroutineScope(Dispatchers.Default).launch {
            Log.i("smedia", "SMediaCommander.handleAppSelectRequest($appId)")
            // Selecting an app is sent as a play/pause press aimed at appId.
            val keyCode = KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
            handleRemoteControl(appId, keyCode, SMediaSessionUtils.INSTANCE.convertKeyAction(keyAction), noControl = true)
        }
    }

    fun handleControlRequest(appId: String, keyCode: String, keyAction: String) {
        CoroutineScope(Dispatchers.Default).launch {
            Log.i("smedia", "SMediaCommander.handleControlRequest($appId, $keyCode, $keyAction)")
            handleRemoteControl(appId, SMediaSessionUtils.INSTANCE.convertKeyCode(keyCode), SMediaSessionUtils.INSTANCE.convertKeyAction(keyAction))
        }
    }

    fun start(listener: SMediaResponseListener) {
        responseListener = listener
        appResponse.start(listener)
        audioResponse.start(listener)
    }

    fun stop() {
        appResponse.stop()
        audioResponse.stop()
        responseListener = null
    }
}
