/*
 * Defines fixed strings for a message exchange (header field names, message type values, provider
 * URI strings and error codes), all compile-time constants that other code can reference without
 * creating instances.
 */
package com.samsung.android.providers.sahealthdataprovider.wearablemessage;

public class WearableConstants {

    /**
     * This nested static class acts only as a namespace with no instance state, so each member is
     * reached as WearableConstants.MESSAGE followed by the constant name.
     */
    public static class MESSAGE {
        /**
         * Header keys are plain lowercase words, with HEADER_SEQUENCE_NUM the only one containing
         * an underscore.
         */
        public static final String HEADER_VERSION = "version";
        public static final String HEADER_SENDER = "sender";
        public static final String HEADER_RECEIVER = "receiver";
        public static final String HEADER_TYPE = "type";
        public static final String HEADER_SEQUENCE_NUM = "sequence_num";
        public static final String HEADER_DEVICE = "device";
        public static final String HEADER_BODY = "body";
        public static final String HEADER_MESSAGE = "message";

        /**
         * Type values come in two forms: bare words such as REQUEST, and dotted strings scoped to
         * one side (mobile, wearable or provider) for the same kinds.
         */
        public static final String TYPE_REQUEST = "REQUEST";
        public static final String TYPE_REQUEST_MOBILE = "com.samsung.android.shealth.REMOTE_REQUEST";
        public static final String TYPE_REQUEST_WEARABLE = "com.samsung.tizengear.shealth.REMOTE_REQUEST";
        public static final String TYPE_REQUEST_NONCE = "com.samsung.provider.shealth.REMOTE_REQ_NONCE";
        public static final String TYPE_RESPONSE_NONCE = "com.samsung.android.shealth.REMOTE_RESP_NONCE";
        public static final String TYPE_RESPONSE = "RESPONSE";
        public static final String TYPE_RESPONSE_MOBILE = "com.samsung.android.shealth.REMOTE_RESPONSE";
        public static final String TYPE_RESPONSE_WEARABLE = "com.samsung.tizengear.shealth.REMOTE_RESPONSE";
        public static final String TYPE_REQUEST_ONLY = "REQUEST_ONLY";
        public static final String TYPE_ERROR = "ERROR";
        public static final String TYPE_ERROR_MOBILE = "com.samsung.android.shealth.REMOTE_ERROR";
        public static final String TYPE_ERROR_SHEALTH = "com.samsung.android.shealth.ERROR";
        public static final String TYPE_ERROR_PROVIDER = "com.samsung.provider.shealth.REMOTE_ERROR";

        /**
         * These dotted authority-style strings are kept apart from the type values.
         */
        public static final String URI_PROVIDER_SYNCMANAGER = "com.samsung.android.app.shealth.wearable.syncmanager";
        public static final String URI_PROVIDER_MOBILE = "com.samsung.android.app.shealth.provider";

        /**
         * Each error code's value equals its own constant name, so comparisons must use that exact
         * text.
         */
        public static final String EXCEPTION_SOCKET_FAIL = "EXCEPTION_SOCKET_FAIL";
        public static final String EXCEPTION_NO_RESPONS = "EXCEPTION_NO_RESPONS";
        public static final String EXCEPTION_PEER_REJECT = "EXCEPTION_PEER_REJECT";
        public static final String EXCEPTION_NETWORK = "EXCEPTION_NETWORK";
    }
}
