package app.gear;

import app.dump.HmLog;

public class ApiLog {


    /**
     * Writes a message to the info log.
     * @param tag String
     * @param msg String
     */
    public static void log(String tag, String msg){

        HmLog.logInfo(tag, msg);
    }
}
