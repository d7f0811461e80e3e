/*
 * Sends raw media key events when no session controller is addressed, and can wait up to 6 seconds
 * for a reaction. sendKey routes play, pause and play/pause to AudioManager and broadcasts every
 * other key as an ACTION_MEDIA_BUTTON intent, then arms a timer if asked. checkToStopWaiting
 * cancels a running timer. When the timer expires, the listener gets onNoAppResponse with an empty
 * node and an empty app. No app name is kept, so any call to checkToStopWaiting ends the wait,
 * whichever app caused it.
 */
package com.samsung.android.providers.samusic.mediasession

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.util.Log
import android.view.KeyEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class SMediaAudioResponse(private val context: Context) {

    /**
     * Looked up on first use; the nullable cast means a missing service skips the dispatch through
     * the ?. call.
     */
    private val audioManager by lazy {
        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
    }
    private var responseListener: SMediaResponseListener? = null
    private var waitingJob: Job? = null

    private fun doWaitingJob() {
        waitingJob = CoroutineScope(Dispatchers.Default).launch {
            delay(6000)
            responseListener?.onNoAppResponse("", "")
            resetWaiting()
        }
    }

    private fun resetWaiting() {
        stopWaitingJob()
    }

    private fun startWaiting() {
        // A running timer is kept, so repeated keys within 6 seconds do not extend the wait.
        if (waitingJob?.isActive != true) {
            Log.i("smedia", "SMediaAudioResponse.startWaiting(): Reset")
            resetWaiting()
            doWaitingJob()
        } else {
            Log.i("smedia", "SMediaAudioResponse.startWaiting(): On waiting ...")
        }
    }

    private fun stopWaitingJob() {
        try {
            waitingJob?.run {
                if (isActive) {
                    cancel()
                }
            }
        } catch (e: Exception) {
            Log.e("smedia", "SMediaAudioResponse.stopWaitingJob()")
        }
    }

    fun checkToStopWaiting() {
        if (waitingJob?.isActive == true) {
            resetWaiting()
        }
    }

    fun sendKey(keyCode: Int, keyAction: Int, waitResponse: Boolean) {
        // KeyEvent takes the action first and the code second.
        val keyEvent = KeyEvent(keyAction, keyCode)
        // Play/pause keys go to the AudioManager, all others are broadcast.
        if ((keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) ||
            (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) ||
            (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE)) {
            audioManager?.dispatchMediaKeyEvent(keyEvent)
            Log.i("smedia", "SMediaAudioResponse.sendKey($keyCode, $keyAction, $waitResponse): to AudioManager")
        } else {
            val intent = Intent(Intent.ACTION_MEDIA_BUTTON)
            intent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent)
            context.sendBroadcast(intent)
            Log.i("smedia", "SMediaAudioResponse.sendKey($keyCode, $keyAction, $waitResponse): by Intent")
        }
        // The wait is armed after sending, whichever route the key took.
        if (waitResponse) {
            startWaiting()
        }
    }

    fun start(listener: SMediaResponseListener) {
        responseListener = listener
    }

    fun stop() {
        resetWaiting()
        responseListener = null
    }
}
