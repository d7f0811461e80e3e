/*
 * Tracks an on/off watch flag that decides whether outgoing messages may be sent.
 * handleMessageData moves the flag between WATCH_OFF and WATCH_ON and reports whether the stored
 * value changed. It notifies the listener with nodeId whenever an ON request arrives. When timeOut
 * is positive, each ON request restarts a coroutine timer that later writes OFF back without
 * notifying. start must run first to bind nodeId and the listener, and stop clears them and
 * cancels the timer.
 */
package com.samsung.android.providers.samusic.message

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SMediaMessageAllowed {
    /**
     * Holds WATCH_OFF or WATCH_ON; nodeOn reads it.
     */
    private var lastWatchState = WATCH_OFF
    private var nodeId = ""
    private var waitingJob: Job? = null
    private var resultListener: SMediaMessageListener? = null

    /**
     * Runs on Dispatchers.Default, so the OFF written by saveState lands on another thread after
     * timeOut milliseconds.
     */
    private fun doWaitingJob(arg1: Int = 0, arg2: Int = 0, timeOut: Int) {
        waitingJob = CoroutineScope(Dispatchers.Default).launch {
            delay(timeOut.toLong())
            saveState(arg1, arg2)
        }
    }

    /**
     * Writes changedValue whatever it is and returns true only when it differs, e.g.
     * saveState(WATCH_OFF, WATCH_ON) stores 1 and returns true.
     */
    private fun saveState(saveValue: Int, changedValue: Int): Boolean {
        lastWatchState = changedValue
        return saveValue != changedValue
    }

    /**
     * Cancelling a null or finished job does nothing.
     */
    private fun stopWaitingJob() {
        try {
            waitingJob?.cancel()
        } catch (e: Exception) {
            Log.e("smedia", "SMediaMessageAllowed.stopWaitingJob(): $e")
        }
    }

    private fun watchStateValue(changed: Boolean): Int = if (changed) WATCH_ON else WATCH_OFF

    fun nodeOn(): Boolean = lastWatchState == WATCH_ON

    /**
     * Traces: OFF then ON stores ON, notifies and returns true; ON then ON only notifies again and
     * returns false; ON then OFF stores OFF and returns true; OFF then OFF returns false.
     */
    fun handleMessageData(changed: Boolean, timeOut: Int): Boolean {
        val lastState = lastWatchState
        val nextState = watchStateValue(changed)
        Log.i("smedia", "SMediaMessageAllowed.handleMessageData($changed): saved[$lastState]")

        var stateChanged = false
        // With a timeOut of zero or less, no timer is started or cancelled, so ON stays until an
        // OFF request or stop.
        if (timeOut > 0) {
            // If there is a Job in progress, that Job will be stopped because new data is received to be input...
            // This is must need.
            stopWaitingJob()

            // Start new Job
            if (nextState == WATCH_ON) {
                // Only an ON request arms the timer, and the timer clears the state to OFF when it fires.
                doWaitingJob(nextState, WATCH_OFF, timeOut)
            }
        }

        // Branches on the value read at entry, not on any later write by the timer.
        when (lastState) {
            WATCH_OFF -> {
                stateChanged = saveState(lastState, nextState)
                if (nextState == WATCH_ON) resultListener?.onAllowedChanged(nodeId)
            }
            WATCH_ON -> {
                when (nextState) {
                    WATCH_OFF -> stateChanged = saveState(lastState, nextState)
                    WATCH_ON -> resultListener?.onAllowedChanged(nodeId)
                }
            }
            else -> Log.i("smedia", "SMediaMessageAllowed.handleMessageData($changed): undefined state.")
        }
        return stateChanged
    }

    /**
     * Must precede handleMessageData so that notifications carry this nodeId and reach this
     * listener.
     */
    fun start(nodeId: String, resultListener: SMediaMessageListener?) {
        this.nodeId = nodeId
        this.resultListener = resultListener
        lastWatchState = WATCH_OFF
        waitingJob = null
    }

    fun stop() {
        nodeId = ""
        resultListener = null
        lastWatchState = WATCH_OFF
        stopWaitingJob()
    }

    companion object {
        const val WATCH_ON = 1
        const val WATCH_OFF = 0
    }
}
