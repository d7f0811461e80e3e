package com.samsung.android.providers.sahealthdataprovider.model.constant;

import java.util.HashMap;

/**
 * Values of the message-info parameters. The wire carries each as the ordinal of its enum
 * constant, so the order of the constants is the protocol.
 */
public final class ModenParameterConstants {

    /**
     * Result of an action, in wire order: 0 SUCCESS, 1 ERROR, 2 ILLEGAL_ARGUMENT, 3 ILLEGAL_STATE
     * (the same codes as the result of a wearable message body).
     */
    public static final class ActionResult {
        public enum Type {
            SUCCESS,
            ERROR,
            ILLEGAL_ARGUMENT,
            ILLEGAL_STATE
        }

        /** Result name to its wire value. */
        public static final HashMap<String, Integer> mResultMap = new HashMap<>();

        static {
            for (Type type : Type.values()) {
                mResultMap.put(type.name(), type.ordinal());
            }
        }

        private ActionResult() {
        }
    }

    /**
     * Module that a message info asks for. Only the settings module is named by the code.
     */
    public enum MSG_REQUEST_MODULE_LIST {
        WEARABLE_SETTINGS
    }

    private ModenParameterConstants() {
    }
}
