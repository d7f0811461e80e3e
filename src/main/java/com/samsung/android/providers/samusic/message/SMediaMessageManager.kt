/*
 * Builds protocol messages through SMediaMessageBuilder and hands them to the current
 * SMediaNodeHelper, and turns peer agent status events into helper creation. A helper exists only
 * after setPeerAgent with status 1 and a non-null peer. It is started only if start had already
 * set a listener, so start must come before that event. Every send uses pattern 0, so the helper
 * drops it unless the watch state is ON. stop clears the listener and stops and discards the
 * helper.
 */
package com.samsung.android.providers.samusic.message

import android.media.MediaMetadata
import android.media.session.PlaybackState
import android.util.Log
import com.samsung.android.sdk.accessory.SAPeerAgent
import com.samsung.android.sdk.accessory.SAAgentV2

class SMediaMessageManager {
    private var nodeHelper: SMediaNodeHelper? = null
    private var resultListener: SMediaMessageListener? = null

    private val messageBuilder: SMediaMessageBuilder by lazy { SMediaMessageBuilder() }

    /**
     * Returns false when there is no helper (null == false), so sends then go on to build, and the
     * safe call in preSendMessage discards them.
     */
    private fun inactiveConnection(): Boolean = nodeHelper?.aliveConnection() == false

    /**
     * Null data returns without logging. Patterns 0 and 1 both forward and the helper applies each
     * pattern's check; the log shows the array reference, not its bytes.
     */
    private fun preSendMessage(data: ByteArray?, pattern: Int = 0) {
        data ?: return

        Log.i("smedia", "SMediaMessageManager.preSendMessage($pattern): $data")
        when (pattern) {
            0 -> nodeHelper?.sendMessageData(data, pattern)
            1 -> nodeHelper?.sendMessageData(data, pattern)
            else -> Log.i("smedia", "SMediaMessageManager.preSendMessage($pattern): undefined pattern")
        }
    }

    /*
    * Send Protocols
    * */
    fun sendAppResponse() = preSendMessage(messageBuilder.buildAppResponseMessage())

    fun sendCapabilityFeature(mediaChangeSupported: String, maxVolume: Int, deviceMaxVolume: Int) =
        preSendMessage(messageBuilder.buildCapabilityFeatureMessage(mediaChangeSupported, maxVolume, deviceMaxVolume))

    fun sendMediaInfo(meta: MediaMetadata, state: PlaybackState) {
        if (inactiveConnection()) return
        preSendMessage(messageBuilder.buildMediaInfoMessage(meta, state))
    }

    fun sendVolume(
        level: Int,
        isHeadsetConnected: Boolean
    ) {
        if (inactiveConnection()) return
        preSendMessage(messageBuilder.buildVolumeMessage(level, isHeadsetConnected))
    }

    /*
    * Receive Protocols
    * */
    fun setMediaChanged(nodeId: String, modeState: Boolean, timeOut: Int) {
        nodeHelper?.setMediaChangedRequest(nodeId, modeState, timeOut)
    }

    /**
     * Status 1 with a peer creates a new helper, 2 reports onConnectionLost("") only when
     * peerAgent is null and keeps the helper, and 3 only logs. Other statuses, and a null peer for
     * 1 or 3, return without logging.
     */
    fun setPeerAgent(agent: SAAgentV2, peerAgent: SAPeerAgent?, status: Int) {
        var statusString = ""
        when (status) {
            1 -> {
                peerAgent ?: return
                // Without a prior start call the helper has no listener, so received data and
                // allowed-changed events go nowhere.
                nodeHelper = SMediaNodeHelper(agent, peerAgent).apply {
                    resultListener?.let { start(it) }
                }
                statusString = "(${peerAgent.peerId}): add"
            }
            2 -> {
                if (peerAgent == null) resultListener?.onConnectionLost("")
                statusString = "(): close"
            }
            3 -> {
                peerAgent ?: return
                statusString = "(${peerAgent.peerId}): update"
            }
            else -> return
        }
        Log.i("smedia", "SMediaMessageManager.setPeerAgent$statusString")
    }

    fun start(listener: SMediaMessageListener) {
        resultListener = listener
    }

    /**
     * Stops the helper before dropping it, so its watch timer is cancelled too.
     */
    fun stop() {
        resultListener = null
        nodeHelper?.stop()
        nodeHelper = null
    }
}
