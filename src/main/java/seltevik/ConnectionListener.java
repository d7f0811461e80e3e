/*
 * Declares listener contracts for a service connection: the outer interface reports connect and
 * disconnect events, and three nested interfaces report completion, an int status with text, and
 * the outcome of a service call, which is either a failure int or a String-to-Integer map with a
 * flag.
 */
package seltevik;

import java.util.HashMap;

public interface ConnectionListener {

    interface CompletionListener {
        void onDone();
    }

    interface ResultListener {
        void onStatus(int i, String str);
    }

    interface ServiceCallback {
        /**
         * Each constant copies its ErrorCause code once, when the interface is initialized, so
         * these are not compile-time constants and cannot serve as switch case labels.
         */
        public static final int causeAgentForceUpdateRequired = ErrorCause.CAUSE_AGENT_FORCE_UPDATE_REQUIRED.getCode();
        public static final int causeAgentNotAvailable = ErrorCause.CAUSE_AGENT_NOT_AVAILABLE.getCode();
        public static final int causeAgentNotInstalled = ErrorCause.CAUSE_AGENT_NOT_INSTALLED.getCode();
        public static final int causeAgentOldVersion = ErrorCause.CAUSE_AGENT_OLD_VERSION.getCode();
        public static final int causeConnectCanceled = ErrorCause.CAUSE_CONNECT_CANCELED.getCode();
        public static final int causeConnectTimeout = ErrorCause.CAUSE_CONNECT_TIMEOUT.getCode();
        public static final int causeSdkOldVersion = ErrorCause.CAUSE_SDK_OLD_VERSION.getCode();
        public static final int causeUndefined = ErrorCause.CAUSE_UNDEFINED.getCode();

        void onFailure(int i);

        void onSuccess(HashMap<String, Integer> hashMap, boolean z);
    }

    void onConnected();

    void onDisconnected();
}
