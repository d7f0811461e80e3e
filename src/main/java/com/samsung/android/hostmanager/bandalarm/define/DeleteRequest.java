/*
 * Asks the band to delete a list of alarm ids and reports the outcome through
 * processDeleteListAck. processRequest sets the waiting flag and blocks in sendData. A
 * DELETE_ALARM_LIST reply with result byte 1 acknowledges success, while any other reply, a send
 * failure or the ack timeout acknowledges failure. Both paths clear the waiting flag and the SAP
 * service's current request.
 */
package com.samsung.android.hostmanager.bandalarm.define;

import android.os.Handler;

import com.samsung.android.hostmanager.bandalarm.packet.PacketConstructor;
import com.samsung.android.hostmanager.bandalarm.sap.BandAlarmSAPService;
import com.samsung.android.hostmanager.bandalarm.util.BALog;

import java.util.Arrays;

public class DeleteRequest extends Request
{
    private static final String TAG = "DeleteRequest";

    private int[] mDeleteAlarmList = null;
    

    public DeleteRequest(BandAlarmSAPService sapService, Handler ackHandler, int[] deleteIds)
    {
        super(sapService, ackHandler);
        
        // A null list stays null and is passed as it is to the packet builder and the manager.
        if (deleteIds != null)
            mDeleteAlarmList = Arrays.copyOf(deleteIds, deleteIds.length); // just to make sure receiver does not change contents of this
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
        
        // The type is the lower six bits of byte 0; the result is at byte 2.
        int messageType = response[0] & 0x3F;
        
        if (    (messageType == BandAlarmPacketConstants.DELETE_ALARM_LIST) )
        {
            byte successValue = response[2];
            boolean success = false;
                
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
        }

        // Reached for a wrong message type or a result other than 1.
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
        
        byte[] packet = PacketConstructor.createPacketForDelete(mDeleteAlarmList);
        
        mWaitingForResponse = true;
        
        sendData(packet);
        
        BALog.FUNC_END(TAG, "processRequest");
    }
    
    private void acknowledgeFailure()
    {
        mBandAlarmManager.processDeleteListAck(mDeleteAlarmList, false);
        mWaitingForResponse = false;
        mSAPService.resetCurrentRequest();
    }
    
    private void acknowledgeSuccess()
    {
        mBandAlarmManager.processDeleteListAck(mDeleteAlarmList, true);
        mWaitingForResponse = false;
        mSAPService.resetCurrentRequest();
    }
}
