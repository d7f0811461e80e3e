/*
 * Wraps a message channel (SAMessage) bound to one peer agent: it sends byte arrays to that peer
 * and passes received bytes to a listener. Sending with pattern 0 or 1 is allowed only while
 * SMediaMessageAllowed reports the watch state ON, and setMediaChangedRequest drives that state.
 * Accepted sends are launched on ObserverScope, whose single named thread is shared by every
 * instance and runs them one at a time in launch order. Non-empty received data goes to the
 * listener on Dispatchers.Default, tagged with the peer's id. start binds the listener to this
 * helper and to the watch state, and stop clears both.
 */
package com.samsung.android.providers.samusic.message

import android.util.Log
import com.samsung.android.sdk.accessory.SAPeerAgent
import com.samsung.android.sdk.accessory.SAAgentV2
import com.samsung.android.sdk.accessory.SAMessage
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class SMediaNodeHelper(
    private val agent: SAAgentV2,
    private val peerAgent: SAPeerAgent
) : SAMessage(agent) {
    /**
     * Created on first access, which is usually start.
     */
    private val messageAllowed: SMediaMessageAllowed by lazy { SMediaMessageAllowed() }
    private var messageListener: SMediaMessageListener? = null

    private fun activeSocket(): Boolean = messageAllowed.nodeOn()

    /**
     * Pattern 0 or 1 passes only while the watch state is ON and any other pattern always passes;
     * e.g. before any ON request, sendMessageData(x, 0) returns silently.
     */
    private fun isValidCondition(pattern: Int): Boolean {
        when (pattern) {
            0 -> {
                return if (activeSocket()) true
                else {
                    Log.i("smedia", "SMediaNodeHelper.invalidCondition(sendOnCommon): Invalid")
                    false
                }
            }
            1 -> {
                return if (activeSocket()) true
                else {
                    Log.i("smedia", "SMediaNodeHelper.isValidCondition(sendPlaybackStateOnCommon): Invalid")
                    false
                }
            }
            else -> return true
        }
    }

    /**
     * send receives peerAgent, data and 2 on the sender thread and its result is only logged;
     * exceptions are caught and logged, so callers never see a failure.
     */
    private fun sendMessageDataInternal(data: ByteArray) {
        ObserverScope.launch {
            try {
                Log.i("smedia", "sendMessageDataInternal(): [${send(peerAgent, data, 2)}]")
            } catch (e: Exception) {
                Log.e("smedia", "sendMessageDataInternal(SingleThread): $e")
            }
        }
    }

    override fun onSent(saPeerAgent: SAPeerAgent, i: Int) {
        Log.i("smedia", "SMediaNodeHelper.onSent(${saPeerAgent.peerId}, $i)")
    }

    override fun onError(saPeerAgent: SAPeerAgent, i: Int, i1: Int) {
        Log.e("smedia", "SMediaNodeHelper.onError(${saPeerAgent.peerId}, $i, $i1)")
    }

    /**
     * The listener is read when the coroutine runs, so a stop in between means the data goes
     * nowhere.
     */
    override fun onReceive(saPeerAgent: SAPeerAgent, data: ByteArray?) {
        if (data == null || data.isEmpty()) {
            Log.i("smedia", "SMediaNodeHelper.onReceive(): No received data.")
            return
        }

        CoroutineScope(Dispatchers.Default).launch {
            messageListener?.onReceiveSAPMessage(peerAgent.peerId, data)
        }
    }

    /**
     * Because this is an object, one thread serves all helper instances, and launched sends run in
     * the order they were launched.
     */
    object ObserverScope : CoroutineScope {
        override val coroutineContext: CoroutineContext = newSingleThreadDispatcher("smedia_sender")

        private fun newSingleThreadDispatcher(name: String): ExecutorCoroutineDispatcher {
            // The thread factory names the executor's thread "smedia_sender".
            val executor = Executors.newSingleThreadExecutor {
                Thread(it, name)
            }
            return executor.asCoroutineDispatcher()
        }
    }

    /**
     * Same result as activeSocket; logs only when false.
     */
    fun aliveConnection(): Boolean {
        return activeSocket().also { active ->
            if (active.not())
                Log.i("smedia", "SMediaNodeHelper.aliveConnection(): $active")
        }
    }

    fun sendMessageData(data: ByteArray, pattern: Int) {
        // Verify State
        if (isValidCondition(pattern).not()) return
        sendMessageDataInternal(data)
    }

    /**
     * Only modeState and timeOut reach messageAllowed; notifications use the peerId bound in
     * start, not this nodeId.
     */
    fun setMediaChangedRequest(nodeId: String, modeState: Boolean, timeOut: Int) {
        messageAllowed.handleMessageData(modeState, timeOut)
    }

    fun start(listener: SMediaMessageListener) {
        messageListener = listener
        messageAllowed.start(peerAgent.peerId, listener)
        Log.i("smedia", "SMediaNodeHelper.start(${peerAgent.peerId})")
    }

    /**
     * Clearing messageListener first means receive coroutines that run afterwards find no
     * listener.
     */
    fun stop() {
        messageListener = null

        // Clear Job
        ObserverScope.coroutineContext.cancel()
        messageAllowed.stop()
        Log.i("smedia", "SMediaNodeHelper.stop()")
    }
}
