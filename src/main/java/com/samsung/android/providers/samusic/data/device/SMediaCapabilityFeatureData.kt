/*
 * Encodes a device capability, its warning and maximum volume limits, as a message packet with
 * format 0, type 1 and message id 18.
 */
package com.samsung.android.providers.samusic.data.device

import android.util.Log

import com.samsung.android.providers.samusic.data.SMediaMessageData

import messaging.MessageData

data class SMediaCapabilityFeatureData (
    val distinct: String,
    val maxWarning: Int,
    val maxVolume: Int
    ) : SMediaMessageData {
    override fun toMessageData(): ByteArray {
        return MessageData.MessageBuilder().apply {
            setFormat(0.toByte())
            setType(1.toByte())
            setMessageId(18.toByte())
            // parameter 1: max warning, parameter 2: max volume
            setParamCount(2.toByte())
            // Each limit is sent as an int parameter tagged by its position, so maxWarning 10 and
            // maxVolume 15 become params 1=10 and 2=15.
            addIntParam(1.toByte(), maxWarning)
            addIntParam(2.toByte(), maxVolume)
        }.build().also {
            Log.i("smedia", "SMediaCapabilityFeatureData.toMessageData(${maxWarning}, ${maxVolume}): ${it.getHexString()}")
        }.packet
    }
}
