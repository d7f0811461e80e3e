/*
 * Sends one alarm add or update to the band. When an existing alarm is being updated and an old id
 * is given, it then deletes the old id before reporting. processRequest sets the shared waiting
 * flag and blocks inside sendData, and onResponse, onSendFailed or the ack timer end that wait
 * through acknowledgeSuccess or acknowledgeFailure. Both acknowledgements report to the alarm
 * manager and clear the SAP service's current request. The delete step runs on mBandAlarmHandler
 * and is tracked by msentDeleteRequest, so a later timeout or send failure still reports the add
 * as a success.
 */
package com.samsung.android.hostmanager.bandalarm.define;

import android.os.Handler;

import com.samsung.android.hostmanager.aidl.BandAlarm;
import com.samsung.android.hostmanager.bandalarm.BandAlarmHandler;
import com.samsung.android.hostmanager.bandalarm.packet.PacketConstructor;
import com.samsung.android.hostmanager.bandalarm.sap.BandAlarmSAPService;
import com.samsung.android.hostmanager.bandalarm.util.BALog;

public class AddUpdateRequest extends Request
{
    private static final String TAG = "AddUpdateRequest";
    
    private BandAlarm mAlarm = null;
    
    private boolean mIsUpdateExisting = false;
    
    /**
     * -1 means there is no old alarm to delete. It is also set back to -1 before reporting
     * whenever the old id was not deleted, so the manager then receives -1.
     */
    private int mDeleteAlarmId = -1;

    // these iVars are for delete sequence
    private BandAlarmHandler mBandAlarmHandler = null;
    
    /**
     * Set on the handler thread just before the delete packet goes out; from then on, timeouts and
     * send failures count as success of the add.
     */
    private boolean msentDeleteRequest = false;
    
    /**
     * Holds the add packet first and later the delete packet, which the posted runnable reads.
     */
    private byte[] packet = null;

    public AddUpdateRequest(BandAlarm alarmSetPacket, 
    						BandAlarmSAPService sapService, 
    						Handler ackHandler, 
    						boolean isUpdateExisting,
    						int deleteAlarmId,
    						BandAlarmHandler bandAlarmHandler)
    {
        super(sapService, ackHandler);
        
        mAlarm = alarmSetPacket;
        
        mIsUpdateExisting = isUpdateExisting;
        
        mDeleteAlarmId = deleteAlarmId;
        
        mBandAlarmHandler = bandAlarmHandler;
    }
    
    @Override
    void onAckTimerExpired()
    {
        BALog.FUNC_BEGIN(TAG, "onAckTimerExpired");
        reportSuccessIfDeleteReqSent();
    }

    @Override
    public void onResponse( byte[] response )
    {
        BALog.FUNC_BEGIN(TAG, "onResponse");
        resetWaitingState();
        
        // The lower six bits hold the message type, e.g. a first byte of 0x42 gives 2,
        // DELETE_ALARM_LIST.
        int messageType = response[0] & 0x3F;
        
        if ( messageType == BandAlarmPacketConstants.ADD_UPDATE_ALARM)
        {
        	// Byte 2 carries the alarm id and byte 4 the result; only a reply for this request's
        	// alarm with result 1 counts as success.
        	byte alarmId   = response[2];
        	
        	BALog.i(TAG, "alarmId: " + alarmId);
        	
            if ( alarmId == mAlarm.getAlarmId() )
            {
                byte successValue = response[4];
                boolean success = false;
                
                if ( successValue == 1 )
                {
                    success = true;
                }
                
                BALog.i(TAG, "success: " + success);
                
                if ( success )
                {
                	BALog.i(TAG, "mIsUpdateExisting: " + mIsUpdateExisting + ", mDeleteAlarmId: " + mDeleteAlarmId);
                	
                    if ( ( mIsUpdateExisting ) && ( mDeleteAlarmId != -1 ) )
                    {
                        // delete the old alarm now, its result decides whether the old alarm id is reported
                    	packet = PacketConstructor.createPacketForDelete(new int[] { mDeleteAlarmId } );
                    	
                        if ( mBandAlarmHandler != null )
                        {
                            // Returning without acknowledging keeps mWaitingForResponse true, so
                            // the first sendData keeps blocking while the posted send waits for
                            // the delete reply on the handler thread.
                            mBandAlarmHandler.post( new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // The flag is set before sendData because a failed send calls
                                    // onSendFailed at once, and that call must see the flag to
                                    // report success.
                                    msentDeleteRequest = true;
                                    sendData(packet);
                                }
                            });
                            return;
                        }

                        BALog.i(TAG, "mBandAlarmHandler == null, could not delete old alarm");
                    }

                    // There is no old id to delete or no handler, so the add is reported with -1
                    // as the old id.
                    mDeleteAlarmId = -1;
                    acknowledgeSuccess();
                    return;
                }
            }
        }
        else
        {
            byte successValue = response[2];

            // A delete reply counts only after the follow-up delete was sent; otherwise it falls
            // through to failure.
            if ( ( msentDeleteRequest ) && ( messageType == BandAlarmPacketConstants.DELETE_ALARM_LIST ) )
            {
                boolean success = false;
                if ( successValue == 1 )
                {
                    success = true;
                }
                
                // A failed delete still reports the add as success, but with -1 in place of the
                // old id.
                if ( !success )
                    mDeleteAlarmId = -1;
                
                acknowledgeSuccess();
                return;
            }
        }
        
        // Reached for a wrong alarm id, a result other than 1, or an unexpected message type.
        acknowledgeFailure(); 
    }

    @Override
    public void onSendFailed()
    {
        BALog.FUNC_BEGIN(TAG, "onSendFailed");
        resetWaitingState();
        
        reportSuccessIfDeleteReqSent();
    }

    @Override
    public void processRequest()
    {
        BALog.FUNC_BEGIN(TAG, "processRequest");
        
        packet = PacketConstructor.createPacket(true, (byte)0, mAlarm); 
        // Set before sending so that sendData's polling loop blocks until an acknowledgement
        // clears it.
        mWaitingForResponse = true;

        sendData(packet);
        
        BALog.FUNC_END(TAG, "processRequest");
    }
    
    private void reportSuccessIfDeleteReqSent()
    {
        if ( msentDeleteRequest )
        {
            mDeleteAlarmId = -1;
            acknowledgeSuccess();
        }
        else
            acknowledgeFailure();
    }
    
    private void acknowledgeFailure()
    {
        mBandAlarmManager.proessAddUpdateFailureAck(mAlarm);
        mWaitingForResponse = false;
        mSAPService.resetCurrentRequest();
    }
    
    private void acknowledgeSuccess()
    {
        mBandAlarmManager.proessAddUpdateSuccessAck(mAlarm, true, mIsUpdateExisting, mDeleteAlarmId);
        mWaitingForResponse = false;
        mSAPService.resetCurrentRequest(); 
    }
}
