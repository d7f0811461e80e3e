/*
 * Encodes the current volume, and whether a headset is the output, as a message packet with format
 * 0, type 1 and message id 19, logging its hex form.
 */
package com.samsung.android.providers.samusic.data.device

import android.util.Log

import com.samsung.android.providers.samusic.data.SMediaMessageData

import messaging.MessageData

data class SMediaVolumeData(
    val volume: Int = 0,
    val headset: Boolean = false
    ) : SMediaMessageData {
    override fun toMessageData(): ByteArray {
        return MessageData.MessageBuilder().apply {
            setFormat(0.toByte())
            setType(1.toByte())
            setMessageId(19.toByte())
            // parameter 1: output (2 = headset, 1 = otherwise), parameter 2: volume
            setParamCount(2.toByte())
            // For example, headset true with volume 7 gives byte param 1=2 and int param 2=7.
            addByteParam(1.toByte(), (if (headset) 2 else 1).toByte())
            addIntParam(2.toByte(), volume)
        }.build().also {
            Log.i("smedia", "SMediaVolumeData.toMessageData(${volume}, ${headset}): ${it.getHexString()}")
        }.packet
    }
}
