/*
 * Requests the band's current alarm list and passes the parsed alarms to
 * BandAlarmManager.handleSyncData. processRequest sets the waiting flag and blocks in sendData. A
 * SYNC_ALARMS reply is parsed and acknowledged, while any other type, a send failure or a timeout
 * acknowledges failure. Unlike the other requests, both acknowledgements only clear the waiting
 * flag and the SAP service's current request and report nothing to the manager.
 */
package com.samsung.android.hostmanager.bandalarm.define;

import android.os.Handler;

import com.samsung.android.hostmanager.aidl.BandAlarm;
import com.samsung.android.hostmanager.bandalarm.BandAlarmManager;
import com.samsung.android.hostmanager.bandalarm.packet.PacketConstructor;
import com.samsung.android.hostmanager.bandalarm.sap.BandAlarmSAPService;
import com.samsung.android.hostmanager.bandalarm.util.BALog;

import java.util.ArrayList;

public class SyncRequest extends Request
{
    private static final String TAG = "SyncRequest";

    public SyncRequest(BandAlarmSAPService sapService, Handler ackHandler)
    {
        super(sapService, ackHandler);
    }
    
    @Override
    void onAckTimerExpired()
    {
        BALog.FUNC_BEGIN(TAG, "onAckTimerExpired");
        acknowledgeFailure();
    }

    @Override
    public void onResponse( byte[] response )
    {
        BALog.FUNC_BEGIN(TAG, "onResponse");

        resetWaitingState();
        
        int messageType = response[0] & 0x3F;
        
        if ( messageType != BandAlarmPacketConstants.SYNC_ALARMS )
        {
            acknowledgeFailure();
        }
        else
        {
            BALog.FUNC_BEGIN(TAG, "need to parse sync packet");
            
            // Each alarm is five param id/value pairs, ten bytes in all. Starting at 3 and
            // pre-incrementing puts the first alarm's values at 4, 6, 8, 10 and 12, and the next
            // alarm's at 14, 16, 18, 20 and 22.
            int index = 3;

            try
            {
                // number of alarms is at byte index 2
                int alarmCount = response[2];
                BALog.i(TAG, "alarmCount: " + alarmCount);
                
                // A count byte that reads as negative skips the loop, and an empty list is handed
                // on.
                ArrayList<BandAlarm> alarms = new ArrayList<BandAlarm>();
                
                // each value follows its param id byte
                while(( alarmCount > 0 ) && (index < response.length))
                {
                    // The bound is checked only at the top of each alarm, so a packet cut off
                    // inside an alarm throws. The catch then logs it and handleSyncData is not
                    // called.
                    BandAlarm alarm = new BandAlarm();
                    byte tempValue;
                    
                    index++;
                    tempValue = response[index];
                    alarm.setAlarmId(tempValue);
                    index += 2;
                    
                    tempValue = response[index];
                    alarm.setAlarmHour(tempValue);
                    index += 2;
                    
                    tempValue = response[index];
                    alarm.setAlarmMinute(tempValue);
                    index += 2;
                    
                    tempValue = response[index];
                    alarm.setRepeatValueAndDays(tempValue);
                    index += 2;
                    
                    tempValue = response[index];
                    // For the first alarm the index is now 13, the next alarm's first param id
                    // byte, so the next pre-increment lands on its id value.
                    index++;
                    
                    // Only value 1 means active; any other byte is stored as inactive.
                    if ( tempValue == 1 )
                    {
                        alarm.setAlarmActive( true );
                    }
                    else
                    {
                        alarm.setAlarmActive( false );
                    }
                    
                    BALog.i(TAG, "got alarm: " + alarm.toString());
                    
                    alarms.add(alarm);
                    alarmCount--;
                }
                
                BandAlarmManager.getInstance().handleSyncData(alarms);
            }
            catch (Exception e)
            {
                BALog.e(TAG, "onResponse() - error in parsing : ", e);
            }
            
            // reported as success even if parsing failed
            acknowledgeSuccess();
        }
    }

    @Override
    public void onSendFailed()
    {
        BALog.FUNC_BEGIN(TAG, "onSendFailed");
        resetWaitingState();
        
        acknowledgeFailure();
    }

    @Override
    public void processRequest()
    {
        BALog.FUNC_BEGIN(TAG, "processRequest");
        
        byte[] packet = PacketConstructor.createPacketForSyncRequest();
        
        mWaitingForResponse = true;
        
        sendData(packet);
        
        BALog.FUNC_END(TAG, "processRequest");
    }
    
    /**
     * Sync results reach the manager only through handleSyncData, so failure just ends the
     * request.
     */
    private void acknowledgeFailure()
    {
        mWaitingForResponse = false;
        mSAPService.resetCurrentRequest();
    }
    
    private void acknowledgeSuccess()
    {
        mWaitingForResponse = false;
        mSAPService.resetCurrentRequest();
    }
}
