/*
 * Holds string constants, each equal to its own name, plus two boxed Boolean constants, which
 * implementing classes share as debug message identifiers and field keys.
 */
package com.samsung.android.hostmanager.msgid;

public interface DebugJsonMsg {
    public static final String GET_HW_VERSION = "GET_HW_VERSION";
    public static final String GET_TSP_VERSION = "GET_TSP_VERSION";
    public static final String GET_SKU_CODE = "GET_SKU_CODE";
    public static final String SKU_CODE_INFO = "SKU_CODE_INFO";
    public static final String START_LOGDUMP = "START_LOGDUMP";
    public static final String START_SENSOR_DUMP = "START_SENSOR_DUMP";
    public static final String STOP_SENSOR_DUMP = "STOP_SENSOR_DUMP";
    public static final String HIDDEN_MENU = "HIDDEN_MENU";
    public static final String LOGDUMP_INITIATOR = "LOGDUMP_INITIATOR";

    public static final String EXTERNAL = "EXTERNAL";

    public static final String MSG_KEY = "MSG_KEY";
    public static final String MSG_VALUE = "MSG_VALUE";

    /**
     * Interface fields are implicitly public static final, and these autobox through
     * Boolean.valueOf to the cached Boolean.FALSE and Boolean.TRUE.
     */
    Boolean FALSE = false;
    Boolean TRUE = true;
}
