/*
 * Encodes the playing track's state, timing, title and artist into a message packet with format 1,
 * type 1 and message id 16. Strings are shortened, then UTF-8 encoded and sent with a one-byte
 * size.
 */
package com.samsung.android.providers.samusic.data.session

import android.media.session.PlaybackState
import android.util.Log

import com.samsung.android.providers.samusic.data.SMediaMessageData

import messaging.MessageData

data class SMediaInfoData(
    val state: Int,
    val duration: Long,
    val position: Long,
    val title: String,
    val artist: String
    ) : SMediaMessageData {

    private fun checkStringLength(text: String): String {
        // Only texts longer than 50 characters are cut, and then to the first 49, so a
        // 50-character title stays whole while a 60-character one becomes 49.
        return if (text.length > 50) { text.substring(0, 49) } else text
    }

    override fun toMessageData(): ByteArray {
        return MessageData.MessageBuilder().apply {
            setFormat(1.toByte())
            setType(1.toByte())
            setMessageId(16.toByte())
            // state, duration, position, title, artist
            setParamCount(5.toByte())
            // Every state other than playing, such as paused or stopped, is sent as 2.
            addByteParam(1.toByte(), (if (state == PlaybackState.STATE_PLAYING) 3 else 2).toByte())
            addLongParam(2.toByte(), duration)
            addLongParam(3.toByte(), position)
            // The size byte counts UTF-8 bytes, not characters, so non-ASCII text gives a size
            // larger than its length.
            checkStringLength(title).toByteArray(Charsets.UTF_8).apply {
                addByteSizedBytes(16.toByte(), size.toByte(), this)
            }
            checkStringLength(artist).toByteArray(Charsets.UTF_8).apply {
                addByteSizedBytes(17.toByte(), size.toByte(), this)
            }
        }.build().also {
            Log.i("smedia", "SMediaInfoData.toMessageData(${state}, ${position}/${duration}, ${title}, ${artist}): ${it.getHexString()}")
        }.packet
    }
}
