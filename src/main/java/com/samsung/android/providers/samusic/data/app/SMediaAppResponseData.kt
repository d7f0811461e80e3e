/*
 * Turns an app response into a message packet with no parameters (format 0, type 1, message id
 * 17), logs the packet's hex form, then returns its raw bytes.
 */
package com.samsung.android.providers.samusic.data.app

import android.util.Log

import com.samsung.android.providers.samusic.data.SMediaMessageData

import messaging.MessageData

data class SMediaAppResponseData(val appId: String = "") : SMediaMessageData {
    override fun toMessageData(): ByteArray {
        return MessageData.MessageBuilder().apply {
            setFormat(0.toByte())
            setType(1.toByte())
            setMessageId(17.toByte())
        }.build().also {
            it.apply {
                Log.i("smedia", "SMediaAppResponseData.toMessageData(): ${getHexString()}")
            }
        }.packet
    }
}
