package com.samsung.android.sdk.cynoza.privileged.core;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Session helpers of the health connectivity channel: a new session id, and the payload form of
 * a message (its UTF-8 bytes; the transfer then Base64-encodes them).
 */
final class ToolbarHost {
    private ToolbarHost() {
    }

    static String createSessionId() {
        return UUID.randomUUID().toString();
    }

    static byte[] toPayload(byte[] data) {
        return data == null ? new byte[0] : data;
    }

    static String fromPayload(byte[] payload) {
        return payload == null ? "" : new String(payload, StandardCharsets.UTF_8);
    }
}
