/*
 * Defines the error codes that UpdateProcessor returns and whose messages PedometerManager and
 * UpdateProcessor write to the log. Each constant's numeric code is its ordinal, so the order of
 * the constants is part of the contract. Inserting or reordering constants changes the integers
 * callers receive, and messageFor maps an integer back to a message through the same ordinal.
 */
package app.pedometer;

enum ErrorCode {
    SUCCESS("Success"),
    ERROR_UNKNOWN("ERROR : Unknown"),
    ERROR_CONTEXT_NULL_EXCEPTION("ERROR : Context is null"),
    ERROR_MSG_NULL_EXCEPTION("ERROR : message is null"),
    ERROR_WALKING_FREQ_FAULT("ERROR : walking freqency is fault"),
    ERROR_GPS_CONDITION_NOT_ENOUGH("ERROR : gps condition is not enough"),
    ERROR_GPS_ACCURACY_FAULT("ERROR : gps accuracy is fault"),
    ERROR_GPS_USED_SAT_FAULT("ERROR : gps used sat is fault"),
    ERROR_UNSATISFY_DURATION_TIME("ERROR : unsatisfied with duration time"),
    ERROR_GPS_NOT_UPDATED("ERROR : gps is not updated"),
    ERROR_PEDOMETER_NOT_UPDATED("ERROR : pedometer is not updated"),
    ERROR_INVALID_WF_DIFF("ERROR : difference of walking freq. is invalid"),
    ERROR_INITIAL_STEP_STATUS_FAULT("ERROR : initial step status is fault"),
    ERROR_STEP_STATUS_FAULT("ERROR : step status is fault"),
    ERROR_EXCEED_MAX_GPS_DISTANCE_FOR_1SEC("ERROR : exceed the max gps distance for 1 sec"),
    ERROR_DISTANCE_DIFF_FOR_4SEC_FAULT("ERROR : difference of distance for 4 sec is fault"),
    ERROR_PRE_DISTANCE_DIFF_FOR_1SEC_FAULT("ERROR : previous difference of distance for 1 sec is fault"),
    ERROR_ACCUMUL_DISTANCE_DIFF_FOR_2SEC_FAULT("ERROR : difference of distance for 1 sec is fault"),
    ERROR_UNSATISFY_MEAS_TIME("ERROR : unsatisfied with measurement time"),
    ERROR_HAVING_GPS_NOISE("ERROR : have some gps noise"),
    ERROR_SF_LOOKUP_TABLE_NULL_EXCEPTION("ERROR : look-up table for SF is null"),
    ERROR_HANDLER_NULL_EXCEPTION("ERROR : handler is null"),
    ERROR_NOT_PREPARED_ATTRIBUTES("ERROR : not prepared attributes"),
    ERROR_INVALID_BEARING_DIFF("ERROR : difference of gps bearing is invalid"),
    ERROR_PRE_LOCATION_INFO_NULL_EXCEPTION("ERROR : pre-location info is null"),
    ERROR_PRE_PEDOMETER_INFO_NULL_EXCEPTION("ERROR : pre-pedometer info is null"),
    ERROR_LOCATION_INFO_NULL_EXCEPTION("ERROR : pre-location info is null"),
    ERROR_PEDOMETER_INFO_NULL_EXCEPTION("ERROR : pre-pedometer info is null"),
    ERROR_FILE_NULL_EXCEPTION("ERROR : file is null");

    /**
     * Set once by the constructor and not reassigned by any member of the enum.
     */
    private String message;
    ErrorCode(String _message) {
        this.message = _message;
    }

    /**
     * Scans values() and compares ordinals, so a code outside the declared range, such as -1,
     * matches nothing; the method then logs an error and returns the empty string rather than
     * throwing.
     */
    protected static final String messageFor(int _code) {
        String m = "";
        for(ErrorCode value : ErrorCode.values()) {
            if(value.ordinal() == _code) {
                m = value.message;
                break;
            }
        }
        if (m.isEmpty()) {
            Logger.error("Message code is fault");
        }
        return m;
    }

    /**
     * Because the code is the ordinal, SUCCESS is 0 and every error code is positive.
     */
    protected final int getCode(){
        return this.ordinal();
    }

    protected final String getMessage() { return this.message; }
}
