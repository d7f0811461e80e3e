/*
 * Restores the band's alarms in two steps. processRequest sends a delete-all packet, and once the
 * band confirms it, the manager's alarm data is reset and the saved list is sent in a restore
 * packet from mBandAlarmHandler. The first sendData call keeps blocking until acknowledgeSuccess
 * or acknowledgeFailure clears mWaitingForResponse. Both acknowledgements report the list and the
 * outcome through processRestoreAck. An empty list ends with success right after the delete-all.
 */
package com.samsung.android.hostmanager.bandalarm.define;

import android.os.Handler;

import com.samsung.android.hostmanager.aidl.BandAlarm;
import com.samsung.android.hostmanager.bandalarm.BandAlarmHandler;
import com.samsung.android.hostmanager.bandalarm.packet.PacketConstructor;
import com.samsung.android.hostmanager.bandalarm.sap.BandAlarmSAPService;
import com.samsung.android.hostmanager.bandalarm.util.BALog;

import java.util.ArrayList;

public class RestoreRequest extends Request
{
    private static final String TAG = "AddUpdateRequest";
    
    private ArrayList<BandAlarm> mRestoreAlarmList = null;
    
    // used to send the restore packet after all alarms were deleted
    private BandAlarmHandler mBandAlarmHandler = null;
    
    /**
     * Holds the restore packet for the posted runnable; the packet in processRequest is a separate
     * local variable.
     */
    private byte[] packet = null;

    public RestoreRequest(BandAlarmSAPService sapService, Handler ackHandler, ArrayList<BandAlarm> alarmList, BandAlarmHandler bandAlarmHandler)
    {
        super(sapService, ackHandler);
        
        mRestoreAlarmList = alarmList;
        mBandAlarmHandler = bandAlarmHandler;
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
        
        // The message type is the lower six bits of byte 0; the result sits at byte 2.
        int messageType = response[0] & 0x3F;
        
        boolean success = false;
        byte successValue;

        switch(messageType)
        { 
            case BandAlarmPacketConstants.DELETE_ALL_ALARMS:
                successValue = response[2];
                if ( successValue == 1 )
                    success = true;
                
                BALog.i(TAG, "success: " + success);
                
                if ( success )
                {
                    // Manager data is reset as soon as delete-all succeeds, before the restore is
                    // sent, so a later failure leaves it reset.
                    mBandAlarmManager.resetAlarmData();
                    BALog.i(TAG, "restore list size: " + mRestoreAlarmList.size());
                    
                    if ( mRestoreAlarmList.size() > 0 )
                    {
                        packet = PacketConstructor.createPacketForRestoreAlarms(mRestoreAlarmList);
                        
                        if ( mBandAlarmHandler != null )
                        {
                            // Returning without acknowledging keeps the first sendData blocked.
                            // The posted send arms a new timer and waits on the handler thread for
                            // the RESTORE_ALARMS reply.
                            mBandAlarmHandler.post( new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    sendData(packet);
                                }
                            });
                            return;
                        }

                        // Without a handler the code breaks out of the switch and reports failure.
                        BALog.i(TAG, "mBandAlarmHandler == null");
                    }
                    else
                    {
                        acknowledgeSuccess();
                        return;
                    }
                }
                break;
                
            case BandAlarmPacketConstants.RESTORE_ALARMS:
                successValue = response[2];
                if ( successValue == 1 )
                {
                    success = true;
                }
                
                BALog.i(TAG, "success: " + success);
                
                if ( success )
                {
                    acknowledgeSuccess();
                    return;
                }
                else
                    break;
            // Any other message type, like any result other than 1, ends in acknowledgeFailure.
            default:
                break;
        }
        
        acknowledgeFailure(); 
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
        
        byte[] packet = PacketConstructor.createPacketForDeleteAll();
        
        mWaitingForResponse = true;
        
        sendData(packet);
        
        BALog.FUNC_END(TAG, "processRequest");
    }
    
    private void acknowledgeFailure()
    {
        mBandAlarmManager.processRestoreAck(mRestoreAlarmList, false);
        mWaitingForResponse = false;
        mSAPService.resetCurrentRequest();
    }
    
    private void acknowledgeSuccess()
    {
        mBandAlarmManager.processRestoreAck(mRestoreAlarmList, true);
        mWaitingForResponse = false;
        mSAPService.resetCurrentRequest();
    }
}
