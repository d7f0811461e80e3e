/*
 * Passes items on one at a time. Items are queued through handler messages, and only the head of
 * the buffer is handed to the listener to send. The head is dropped only after a successful send
 * result, and then the next head is requested. The owner must call informSendResult after each
 * onRequestSendData, or the queue stays in SENDING.
 */
package com.samsung.android.providers.sahealthdataprovider.sahealthproviderservices;

import android.os.Handler;
import android.os.Message;

import com.samsung.android.providers.sahealthdataprovider.logs.WLOG;

import java.util.ArrayList;

public class DataSendHandler extends Handler {
    /**
     * NONE means no send is pending. SENDING means the head has been requested and a result is
     * awaited. REMOVING means a success was accepted and a REMOVE message is queued.
     */
    public static final int STATE_NONE = 0x01;
    public static final int STATE_SENDING = 0x02;
    public static final int STATE_REMOVING = 0x03;
    private static final int MESSAGE_DATA_ADD = 0x01;
    private static final int MESSAGE_DATA_SEND = 0x02;
    private static final int MESSAGE_DATA_REMOVE = 0x03;

    private static final String TAG = DataSendHandler.class.getSimpleName();
    private DataSendHandlerListener mListener = null;
    /**
     * FIFO buffer whose index 0 is the item being sent; that item stays in the list until a REMOVE
     * message, so a failure can resend it.
     */
    public ArrayList<Object> mBufList = new ArrayList<>();
    private int mState = STATE_NONE;

    private boolean isBufferEmpty() {
        return (mBufList == null || mBufList.size() <= 0);
    }

    /**
     * Appending is posted rather than done here, so it happens in handleMessage, in queue order
     * with SEND and REMOVE.
     */
    public void add(Object e) {
        Message msg = new Message();
        msg.what = MESSAGE_DATA_ADD;
        msg.obj = e;
        sendMessage(msg);
    }

    /**
     * A success reported after this finds the state NONE and is ignored, so it removes no item
     * added later.
     */
    public void clear() {
        removeMessages(MESSAGE_DATA_ADD);
        removeMessages(MESSAGE_DATA_SEND);
        removeMessages(MESSAGE_DATA_REMOVE);
        mBufList.clear();
        mState = STATE_NONE;
    }

    public int getState() {
        return mState;
    }

    @Override
    public void handleMessage(Message msg) {
        // Without a listener every message is consumed with no effect, so an ADD handled before
        // setListener never reaches the buffer.
        if (mListener != null) {
            WLOG.d(TAG, "handleMessage : " + msg.what + " " + mBufList.size());
            switch (msg.what) {
                case MESSAGE_DATA_ADD:
                    if (msg.obj != null) {
                        mBufList.add(msg.obj);
                        mListener.onAdded();
                        // Only an idle handler starts a send; an item added while SENDING or
                        // REMOVING waits until REMOVE moves on to it.
                        if (mState == STATE_NONE) {
                            mState = STATE_SENDING;
                            sendEmptyMessage(MESSAGE_DATA_SEND);
                        }
                    }
                    break;
                case MESSAGE_DATA_SEND:
                    if (!isBufferEmpty()) {
                        Object e = mBufList.get(0); // only get data
                        mListener.onRequestSendData(e);
                    }
                    break;
                case MESSAGE_DATA_REMOVE:
                    // State goes back to NONE first, so an empty buffer leaves the handler idle
                    // and the next ADD restarts sending; for example, removing the only item
                    // leaves size 0 and state NONE.
                    mState = STATE_NONE;
                    if (mBufList.size() > 0) {
                        mBufList.remove(0);
                        mListener.onRemoved();
                    }
                    if (mBufList.size() > 0) {
                        mState = STATE_SENDING;
                        sendEmptyMessage(MESSAGE_DATA_SEND);
                    }
                    break;
            }
        }

        super.handleMessage(msg);
    }

    /**
     * Success while SENDING queues REMOVE and marks REMOVING. Failure queues SEND again, which resends the
     * current head item.
     */
    public void informSendResult(boolean isSuccess) {
        int msg = MESSAGE_DATA_SEND;
        if (isSuccess) {
            if (mState != STATE_SENDING) {
                WLOG.d(TAG, "informSendResult : ignored, state " + mState);
                return;
            }
            msg = MESSAGE_DATA_REMOVE;
            mState = STATE_REMOVING;
        }
        sendEmptyMessage(msg);
        WLOG.d(TAG, "informSendResult : " + isSuccess + " state " + mState);
    }

    void setListener(DataSendHandlerListener l) {
        mListener = l;
    }

    public interface DataSendHandlerListener {
        void onAdded();

        void onRemoved();

        void onRequestSendData(Object e);
    }
}
