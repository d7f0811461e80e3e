/*
 * Holds an app's id, title, version and icon and renders them two ways: as a JSONObject under the
 * keys appId, appTitle, appVersion and appIcon, or as a hand-built JSON-like string meant for
 * logs.
 */
package com.samsung.android.providers.samusic.data.app

import android.util.Log

import org.json.JSONObject

data class SMediaAppData(
    val id: String,
    val title: String,
    val version: String,
    val icon: String
    ) {

    fun toJSON(): JSONObject? {
        try {
            // Any exception while filling the object is logged and turned into a null result, so
            // callers must handle null.
            return JSONObject().apply {
                put("appId", id)
                put("appTitle", title)
                put("appVersion", version)
                put("appIcon", icon)
            }
        } catch(e: Exception) {
            Log.e("smedia", "SMediaAppData.toJSON(): ${e}")
            return null
        }
    }

    fun toJSONStringForDebug(): String {
        // The icon itself is not printed, only whether one is set
        val value = StringBuffer().apply {
            append("{")
            append("\"appId\":\"$id\"")
            append(",\"appTitle\":\"$title\"")
            append(",\"appVersion\":\"$version\"")
            append(",\"appIcon\":\"${(if (icon != "") "1" else "")}\"")
            append("}")
        }.toString()
        return value
    }
}
