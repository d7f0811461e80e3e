/*
 * Tracks one app that is expected to react to a media command, bound to a single node id.
 * startWaiting arms a 6-second coroutine timer for that app. checkToStopWaiting receives later
 * playback states and ends the wait when the awaited app reports any state, or when another app
 * reports a state other than NONE. If neither happens in time, the timer reports onNoAppResponse.
 * appOnWaiting and waitingJob are shared by caller threads and the timer coroutine, and start must
 * set the listener before any callback can reach it.
 */
package com.samsung.android.providers.samusic.mediasession

import android.media.session.PlaybackState
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class SMediaAppResponse(private val nodeId: String) {

    /**
     * Timer for the current wait, active only while a response is still outstanding.
     */
    private var waitingJob: Job? = null
    private var responseListener: SMediaResponseListener? = null
    /**
     * Package being awaited; empty means nothing is awaited, which makes checkToStopWaiting return
     * at once.
     */
    private var appOnWaiting: String = ""

    private fun doWaitingJob() {
        waitingJob = CoroutineScope(Dispatchers.Default).launch {
            // After 6000 ms without a cancel, the wait counts as unanswered.
            delay(6000)
            responseListener?.onNoAppResponse(nodeId, appOnWaiting)
            resetWaiting("")
        }
    }

    @Synchronized
    private fun resetWaiting(app: String) {
        stopWaitingJob()
        appOnWaiting = app
    }

    private fun stopWaitingJob() {
        try {
            waitingJob?.cancel()
        } catch (e: Exception) {
            Log.e("smedia", "SMediaAppResponse.stopWaitingJob()")
        }
    }

    @Synchronized
    fun checkToStopWaiting(targetApp: String, playbackState: Int) {
        if(appOnWaiting.isEmpty()) {
            return
        }
        var doReset = false
        val jobState = waitingJob?.isActive ?: false
        // If the timer has already run out or been cancelled, only the log below runs, with no
        // listener call and no reset.
        if (jobState) {
            if (appOnWaiting == targetApp) {
                if (playbackState == PlaybackState.STATE_ERROR) {
                    Log.i("smedia", "SMediaAppResponse.checkToStopWaiting(): '$appOnWaiting', error")
                    responseListener?.onNoAppResponse(nodeId, targetApp)
                }
                // The awaited app reported a state, so waiting ends.
                doReset = true
            } else {
                // Another app reporting NONE leaves the wait running; any other state means a
                // different app took over.
                if (playbackState != PlaybackState.STATE_NONE) {
                    Log.i("smedia", "SMediaAppResponse.checkToStopWaiting(): target is changed")
                    responseListener?.onAppChangedOnWaiting(nodeId, targetApp)
                    doReset = true
                }
            }
        }
        Log.i("smedia", "SMediaAppResponse.checkToStopWaiting($targetApp, $playbackState): $jobState -> '${appOnWaiting}': [$doReset]")
        if (doReset) {
            resetWaiting("")
        }
    }

    fun start(listener: SMediaResponseListener) {
        responseListener = listener
    }

    @Synchronized
    fun startWaiting(targetApp: String) {
        val jobState = waitingJob?.isActive ?: false
        // A repeat request for the same app while its timer runs keeps that timer rather than
        // restarting the 6 seconds.
        if ((appOnWaiting != targetApp) || !jobState) {
            Log.i("smedia", "SMediaAppResponse.startWaiting($nodeId, $targetApp): Start waiting")
            resetWaiting(targetApp)
            doWaitingJob()
        } else {
            Log.i("smedia", "SMediaAppResponse.startWaiting($nodeId, $targetApp): On waiting ...")
        }
    }

    fun stop() {
        resetWaiting("")
        responseListener = null
    }
}
