/*
 * Base for band requests that send one packet and wait for its reply. Subclasses set
 * mWaitingForResponse and call sendData, which sends through the SAP service, arms a 30 second ack
 * timer on mAckHandler and polls every 500 ms until a subclass acknowledgement clears the flag.
 * resetWaitingState cancels the timer, and if the timer fires first it calls onAckTimerExpired.
 */
package com.samsung.android.hostmanager.bandalarm.define;

import android.os.Handler;

import com.samsung.android.hostmanager.bandalarm.BandAlarmManager;
import com.samsung.android.hostmanager.bandalarm.sap.BandAlarmSAPService;
import com.samsung.android.hostmanager.bandalarm.util.BALog;

public abstract class Request
{
    private static final String TAG = "Request";
    
    private static final int ACK_WAIT_TIME_IN_SEC = 30;
    
    private volatile Handler mAckHandler = null;
    
    protected BandAlarmManager mBandAlarmManager = BandAlarmManager.getInstance();
    
    protected volatile boolean mWaitingForResponse = false;
    
    protected BandAlarmSAPService mSAPService = null;
    
    protected volatile boolean mACKReceived = false;

    
    public Request(BandAlarmSAPService sapService, Handler ackHandler)
    {
        mSAPService = sapService;
        mAckHandler = ackHandler;
    }
    
    public void resetWaitingState()
    {
        BALog.FUNC_BEGIN(TAG, "resetWaitingState");
        // removeCallbacksAndMessages(null) drops everything queued on this handler, not just
        // ackCheckRunnable.
        if ( mAckHandler != null )
            mAckHandler.removeCallbacksAndMessages(null);
        else
            BALog.e(TAG, "mAckHandler == null");
    }
    
    private Runnable ackCheckRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            BALog.i(TAG, "ackCheckRunnable invoked");
            // Runs the expiry path only while mACKReceived is false.
            if ( !mACKReceived )
            {
                BALog.i(TAG, "response not recieved in 30sec, calling failure");
                onAckTimerExpired();
            }
        }
    };
    
    private void setAckListener()
    {
        BALog.FUNC_BEGIN(TAG, "setAckListener");
        
        if ( mAckHandler != null )
        {
            // The delay is 30 * 1000 = 30000 ms.
            mAckHandler.postDelayed(ackCheckRunnable, ACK_WAIT_TIME_IN_SEC * 1000);
        }
        else
        {
            BALog.e(TAG, "mAckHandler == null");
        }
    }
    
    // called when no response arrived within ACK_WAIT_TIME_IN_SEC
    abstract void onAckTimerExpired();
    
    public abstract void onSendFailed();
    
    // called with the response packet received for this request
    public abstract void onResponse(byte[] response);
    
    public void onDisconnected()
    {
        BALog.FUNC_BEGIN(TAG, "onDisconnected");
        // Clears the flag so a thread blocked in sendData returns, without reporting any result to
        // the manager.
        resetWaitingState();
        mWaitingForResponse = false;
    }
    
    public abstract void processRequest();
    
    public void onSendSuccess()
    {
        BALog.FUNC_BEGIN(TAG, "onSendSuccess");
    }
    
    protected void sendData(byte[] data)
    {
        // If the SAP service refuses the data, no timer is armed and the subclass's onSendFailed
        // handles the result instead of the wait loop.
        if (mSAPService.sendRequestData(data))
        {
            setAckListener();
            
            // block the calling thread until the request is finished
            while(mWaitingForResponse)
            {
                BALog.i(TAG, "waiting for response: " + Thread.currentThread().getName());
                try
                {
                    Thread.sleep(500);
                } catch ( InterruptedException e )
                {
                    BALog.e(TAG, "sendData : " , e);
                    Thread.currentThread().interrupt();
                }
            }
        }
        else
            onSendFailed();
        
    }
}
