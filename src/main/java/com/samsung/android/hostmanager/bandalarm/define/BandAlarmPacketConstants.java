/*
 * Message type and parameter id codes for band alarm packets, with helpers that turn codes into
 * names and dump packets to the log. The request classes compare the lower six bits of a reply's
 * first byte with these message types. printByteArray writes a whole packet through BALog.
 */
package com.samsung.android.hostmanager.bandalarm.define;

import com.samsung.android.hostmanager.bandalarm.util.BALog;

/**
 * 
 * This class stores the constants used for communicating with Band.
 *
 */
public class BandAlarmPacketConstants
{
    // Message Type
    public static final byte ADD_UPDATE_ALARM = 0;
    /**
     * The codes skip 1, and each fits in six bits, matching the & 0x3F mask the request classes
     * apply to byte 0.
     */
    public static final byte DELETE_ALARM_LIST = 2;
    public static final byte DELETE_ALL_ALARMS = 3;
    public static final byte DISMISS_ALARM = 4;
    public static final byte RESTORE_ALARMS = 5;
    public static final byte SYNC_ALARMS = 6;

    // param id
    public static final byte ALARM_ID = 0;
    /**
     * Param ids run from 0 to 9 without gaps, and getParamName has a case for each of them.
     */
    public static final byte ALARM_TIME_HR = 1;
    public static final byte ALARM_TIME_MIN = 2;
    public static final byte ALARM_REPEAT_DAYS = 3;
    public static final byte ALARM_ACTIVE = 4;
    public static final byte RESULT = 5;
    public static final byte USER_ACTION_TIME_HR = 6;
    
    public static final byte USER_ACTION_TIME_MIN = 7;
    public static final byte ALARM_ID_LIST = 8;
    public static final byte NO_OF_ALARMS = 9;

    // BNR
    public static final byte BNR_REQUEST = (byte) 0x7f;
    
    /**
     * Maps a message type byte to its constant name for logging; any value without a case, such as
     * 1, yields UNKNOWN_MESSAGE.
     */
    public static String getMessage(byte messageType)
    {
        String message = "UNKNOWN_MESSAGE";
        
        switch (messageType)
        {
            case ADD_UPDATE_ALARM:
                message = "ADD_UPDATE_ALARM";
                break;

            case DELETE_ALARM_LIST:
                message = "DELETE_ALARM_LIST";
                break;

            case DELETE_ALL_ALARMS:
                message = "DELETE_ALL_ALARMS";
                break;
                
            case RESTORE_ALARMS:
                message = "RESTORE_ALARMS";
                break;
                
            // BNR_REQUEST is (byte) 0x7f, i.e. 127, which needs seven bits and so lies outside the
            // six-bit range the request classes extract.
            case BNR_REQUEST:
                message = "BNR_REQUEST";
                break;

            case SYNC_ALARMS:
                message = "SYNC_ALARMS";
                break; 
                
            case DISMISS_ALARM:
                message = "DISMISS_ALARM";
                break;
        }

        return message;
    }
    
    /**
     * Works like getMessage for param ids; an id without a case, e.g. 10, gives UNKNOWN_PARAM.
     */
    public static String getParamName(byte paramId)
    {
        String parmName = "UNKNOWN_PARAM";
        
        switch(paramId)
        {
            case ALARM_ID:
                parmName = "ALARM_ID";
                break;
                
            case ALARM_TIME_HR:
                parmName = "ALARM_TIME_HR";
                break;
            
            case ALARM_TIME_MIN:
                parmName = "ALARM_TIME_MIN";
                break;
                
            case ALARM_REPEAT_DAYS:
                parmName = "ALARM_REPEAT_DAYS";
                break;
                
            case ALARM_ACTIVE:
                parmName = "ALARM_ACTIVE";
                break;

            case USER_ACTION_TIME_HR:
                parmName = "USER_ACTION_TIME_HR";
                break;
            
            case USER_ACTION_TIME_MIN:
                parmName = "USER_ACTION_TIME_MIN";
                break;
                
            case ALARM_ID_LIST:
                parmName = "ALARM_ID_LIST";
                break;
            
            case NO_OF_ALARMS:
                parmName = "NO_OF_ALARMS";
                break;
            
            case RESULT:
                parmName = "RESULT";
                break;
            
        }

        return parmName;
    }
    
    /**
     * data must not be null, because its length is read first. Values print as signed decimals, so
     * 0xFF shows as -1.
     */
    public static void printByteArray(String tag, byte[] data)
    {
        BALog.i(tag, "printing byte array packet -----------------------------------------------------------------, packetLen: " + data.length);

        StringBuffer bufDisp = new StringBuffer( "" );
        int linebreak = 0;
        for ( byte b : data )
        {
            bufDisp.append( b + " " );

            linebreak++;
            // A break follows every tenth byte, so 23 bytes print as rows of 10, 10 and 3.
            if ( linebreak % 10 == 0 )
                bufDisp.append( "\n" );
        }

        // The leading newline starts the dump on its own log line.
        BALog.i(tag, "\n" + bufDisp.toString());
        BALog.i(tag, "********************************************************************************************");
    }
}
