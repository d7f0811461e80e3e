/*
 * Queues outgoing messages and sends them to one peer through SAMessage, splitting any payload
 * longer than MAX_PACKET_LEN into chunks that each carry a header. Callers enqueue with
 * sendNormalMessage or sendUrgentMessage, which return a positive message id or a negative code
 * and post SEND_DATA to a handler on a static HandlerThread. Each posted message dequeues one
 * object, taking urgent ones first, and sends its packets in order. Chunked messages are
 * remembered by their 5-bit header version until onAckReceived reports the outcome; failed ones
 * are retried through the urgent queue.
 */
package com.samsung.android.providers.bigdata;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.providers.notification.util.CommonUtil;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SAMessage;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class BigDataSender {
    
    private static final String MAIN_TAG = "BigDataSender";
    private static final int SEND_DATA = 100;

    /**
     * Cycles through 0 to 31, so that multiplied by 8 it fits in header byte 1 beside the chunk
     * flag.
     */
    private int headerVersion = 0;  // Always 0 or within 32
    
    private int mAssignedMessageId = 0;
    private String TAG = "";

    private BigDataSenderListener mListener;

    private int mChannelId = -1;

    /**
     * Callers add to these queues from their own threads while the handler thread drains them, so
     * both are concurrent collections.
     */
    private final ConcurrentLinkedQueue<QueueObject> mUrgentQueue = new ConcurrentLinkedQueue<QueueObject>();
    private final ConcurrentLinkedQueue<QueueObject> mNormalQueue = new ConcurrentLinkedQueue<QueueObject>();
    /**
     * Chunked messages waiting for an ack, keyed by the header version they were sent with.
     * Payloads that fit in one packet are never stored here.
     */
    private final ConcurrentHashMap<Integer, QueueObject> mVersionMsgBigDataMap = new ConcurrentHashMap<Integer, QueueObject>();

    private SAPeerAgent mPeerAgent = null;
    private SAMessage mSAMessage = null;

    private MessageHandler mMessageHandler = null;

    /**
     * Static, so every sender instance posts to the same looper, and sends from all channels run
     * one at a time on that thread.
     */
    private static HandlerThread sHandlerThread = null;
    
    /**
     * Holds the id returned by the latest SAMessage.send. A negative value means the send was
     * refused.
     */
    private volatile int mSAPMsgId = -1;
    
    private class MessageHandler extends Handler{

        public MessageHandler(Looper mainLooper) {
            super(mainLooper);
        }

        
        /**
         * One call handles at most one queued object, and each enqueue or retry posts exactly one
         * SEND_DATA message to match.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            QueueObject obj = null;
            try {
                // Urgent objects always go first; a normal object is taken only when the urgent
                // queue is empty.
                if (mUrgentQueue.size() > 0) {
                    Iterator<QueueObject> iterator = mUrgentQueue.iterator();
                    if(iterator != null && iterator.hasNext()){
                        obj = iterator.next();
                        iterator.remove();
                    }
                    mListener.printLogD(TAG, "processing urgent message");
                    
                } else if (mNormalQueue.size() > 0) {
                    Iterator<QueueObject> iterator = mNormalQueue.iterator();
                    if(iterator != null && iterator.hasNext()){
                        obj = iterator.next();
                        iterator.remove();
                    }
                    mListener.printLogD(TAG, "processing normal message");
                    
                } else {
                    mListener.printLogE(TAG, "both urgent and normal queues found empty");
                }

                if(obj != null){
                    // Failures reach the listener through sendFailed: -2 means no peer, -3 no
                    // SAMessage, -4 no packets or a refused send, and -5 a send that threw.
                    if(mPeerAgent == null){
                        mListener.printLogE(TAG, "mPeerAgent == null, msgId: " + obj.getMsgId());
                        mListener.sendFailed(obj.getMsgId(), -2);
                        return;
                    }
                    
                    if(mSAMessage == null){
                        mListener.printLogE(TAG, "mSAMessage == null, msgId: " + obj.getMsgId());
                        mListener.sendFailed(obj.getMsgId(), -3);
                        return;
                    }
                    
                    mListener.printLogD(TAG, "processing message : " + obj.getMsgId());
                    ArrayList<byte[]> packets = getSendablePackets(obj);
                    if(packets.size() == 0){
                        mListener.printLogE(TAG, "no. of packets 0");
                        mListener.sendFailed(obj.getMsgId(), -4);
                        return;
                    }
                    
                    // Packets go out in list order. On the first failure the rest of the message
                    // is dropped and is not retried here.
                    int chunkNo = 0;
                    for(byte[] pack : packets){
                        try{
                            mSAPMsgId = mSAMessage.send(mPeerAgent, pack);
                            mListener.printLogD(TAG, "msgId: " + obj.getMsgId() + ", chunk No: " + chunkNo++ + ", SAPSendId: " + mSAPMsgId);
                            if(mSAPMsgId < 0){
                                mListener.printLogE(TAG, "mSAPMsgId < 0, send failed");
                                mListener.sendFailed(obj.getMsgId(), -4);
                                return;
                            }
                            
                        }catch(Exception sapExp){
                            mListener.printLogE(TAG, "got exception while sending data");
                            mListener.sendFailed(obj.getMsgId(), -5);
                            return;
                        }
                    }
                }else{
                    mListener.printLogE(TAG, "obj==null");
                }
            }catch (Exception e) {
                mListener.printLogE(TAG, "exception in handleMessage");
                if(obj != null) mListener.sendFailed(obj.getMsgId(), -4);
                e.printStackTrace();
            }
        }
    }

    
    /**
     * Returns null without a listener; otherwise it returns a new instance on each call. The class
     * lock also guards the constructor's one-time creation of the shared thread.
     */
    public static synchronized BigDataSender getBigDataSender(int channelId, BigDataSenderListener listener){
        if(listener == null){
            Log.e(MAIN_TAG, "getBigDataSender() - listener == null");
            return null;
        }
        return new BigDataSender(channelId, listener);
    }
    
    /**
     * @param channelId - from where Big Data will be send out
     */
    private BigDataSender(int channelId, BigDataSenderListener listener){
        this.mChannelId = channelId;
        this.mListener = listener;
        TAG = MAIN_TAG + "[" + mChannelId + "]";
        
        // The thread is started once and later instances reuse its looper.
        if (sHandlerThread == null) {
            sHandlerThread = new HandlerThread("BigDataSender-HandlerThread");
            sHandlerThread.start();
        }
        mMessageHandler = new MessageHandler(sHandlerThread.getLooper());
    }

    /**
     * Must be used synchronized
     */
    private synchronized int generateMessageId(){
        mAssignedMessageId = mAssignedMessageId + 1;
        if(mAssignedMessageId < 0) mAssignedMessageId = 1;
        return mAssignedMessageId;
    }
    
    public synchronized int sendNormalMessage(byte[] data){
        return sendNormalMessage(data, 0);
    }
    
    /**
     * Returns -2 without a peer, -3 without an SAMessage, -1 if the queue refuses the object, and
     * otherwise the new id. Null data is only logged here and is queued anyway; it later fails
     * with -4 because it yields no packets.
     */
    public synchronized int sendNormalMessage(byte[] data, int tryCount){
        if (data == null) {
            mListener.printLogE(TAG, "data is null");
        }else if(mMessageHandler == null){
            mListener.printLogD(TAG, "mMessageHandler is not yet ready");
        }
        
        int messageId = -1;
        if(mPeerAgent == null){
            messageId = -2;
        }else if(mSAMessage == null){
            messageId = -3;
        }else{
            messageId = generateMessageId();
            QueueObject messageObject = new QueueObject(messageId, data, tryCount);

            boolean messageAdded = mNormalQueue.add(messageObject);
            if (messageAdded) {
                mMessageHandler.sendEmptyMessage(SEND_DATA);
            }else{
                messageId = -1;
            }
        }
        mListener.printLogD(TAG, "sendNormalMessage() - retVal: " + messageId);
        return messageId;
    }
    
    public synchronized int sendUrgentMessage(byte[] data){
        return sendUrgentMessage(data, 0);
    }
    
    /**
     * @param data
     * @return message Id
     */
    public synchronized int sendUrgentMessage(byte[] data, int tryCount) {
        if (data == null) {
            mListener.printLogE(TAG, "data is null");
        }
        else if(mMessageHandler == null){
            mListener.printLogD(TAG, "mMessageHandler is not yet ready");
        }
        
        int retVal = -1;
        
        if(mPeerAgent == null){
            retVal = -2;
        }else if(mSAMessage == null){
            retVal = -3;
        }else{
            retVal = generateMessageId();
            QueueObject messageObject = new QueueObject(retVal, data, tryCount);
            boolean messageAdded = mUrgentQueue.add(messageObject);
            if (messageAdded) {
                mMessageHandler.sendEmptyMessage(SEND_DATA);
            }else{
                retVal = -1;
            }
        }
        mListener.printLogD(TAG, "sendUrgentMessage() - retVal: " + retVal);
        return retVal;
    }

    /**
     * Only logs. The listener learns the outcome from handleMessage or onAckReceived.
     */
    public void onSendSuccess(int sendId) {
        mListener.printLogD(TAG, "onSendSuccess() - msgId: " + sendId);
    }
    
    public void onSendFailed(int sendId){
        mListener.printLogE(TAG, "onSendFailed() - msgId: " + sendId);
    }

    /**
     * Runs on the handler thread. A payload up to MAX_PACKET_LEN goes out whole as a single packet
     * with no header. A longer one takes the next header version, is stored for ack handling, and
     * is split. A null message yields an empty list.
     */
    private ArrayList<byte[]> getSendablePackets(QueueObject messageObject) {
        ArrayList<byte[]> packets = new ArrayList<byte[]>();
        if (messageObject == null || messageObject.getMsg() == null) {
            mListener.printLogE(TAG, "getSendablePackets() - data == null");
        } else {
            mListener.printLogD(TAG, "getSendablePackets: " + messageObject.getMsg().length);
            // The test is strictly greater than, so with the default size a 300-byte payload is
            // sent whole, while 301 bytes become chunks of 294 and 7.
            if (messageObject.getMsg().length > BigDataConstants.MAX_PACKET_LEN) {
                headerVersion = (headerVersion+1) % 32;
                
                /**
                 * Save the message in order to handle the ack.
                 */
                mVersionMsgBigDataMap.put(headerVersion, messageObject);
                
                createBigDataPackets(messageObject.getMsg(), packets);
            } else {
                packets.add(messageObject.getMsg());
            }
        }

        return packets;
    }

    /**
     * Split the data into chunk packets
     * Each packet's max data length: {@link BigDataConstants#MAX_DATA_LEN_PER_FRAGMENT} 
     */
    private void createBigDataPackets(byte[] data, ArrayList<byte[]> packets) {
        int totalDataLenToBeSend = data.length;
        mListener.printLogD(TAG, "createBigDataPackets() - original data length: " + data.length + ", can add max data per packet: " + BigDataConstants.MAX_DATA_LEN_PER_FRAGMENT);
        
        int chunkNo = 0;
        int pos = 0;
        
        int lengthToCopy = 0;
        int totalHeaderLen = 0;
        while(totalDataLenToBeSend > 0){
            mListener.printLogD(TAG, "creating chunk: [" + chunkNo + "], remaing data len: " + totalDataLenToBeSend);
            int chunkStatus = BigDataConstants.CHUNK_FLAG_START;
            byte[] packetToSend = null;
            if(totalDataLenToBeSend > BigDataConstants.MAX_DATA_LEN_PER_FRAGMENT){
                lengthToCopy = BigDataConstants.MAX_DATA_LEN_PER_FRAGMENT;
                packetToSend = new byte[BigDataConstants.MAX_PACKET_LEN];
                chunkStatus = BigDataConstants.CHUNK_FLAG_MIDDLE;
            }else{
                lengthToCopy = totalDataLenToBeSend;
                packetToSend = new byte[lengthToCopy + BigDataConstants.BIG_DATA_HEADER_LEN];
                chunkStatus = BigDataConstants.CHUNK_FLAG_END;
            }
            
            // The first chunk is always flagged START. Because the payload is longer than one
            // fragment, the first chunk is never also the last.
            if(chunkNo == 0){
                chunkStatus = BigDataConstants.CHUNK_FLAG_START;
            }
            
            /**
             * header info
             */
            packetToSend[0] = BigDataConstants.LARGE_DATA_CHUNK_REQ;
            // Version 17 with END gives 17*8+2 = 138, stored as byte -118. The receiver adds 256
            // back and reads 138/8 = 17 and 138&3 = 2.
            packetToSend[1] = (byte)((headerVersion * 8) + chunkStatus);
            
            // Bytes 2 to 5 carry the chunk number as produced by CommonUtil.integerToByte.
            System.arraycopy(CommonUtil.integerToByte(chunkNo), 0, packetToSend, 2, 4);
            totalHeaderLen = 2 + 4;
            
            System.arraycopy(data, pos, packetToSend, totalHeaderLen, lengthToCopy);
            
            pos += lengthToCopy;
            totalDataLenToBeSend -= lengthToCopy;
            chunkNo++;
            packets.add(packetToSend);
        }
    }
    
    /**
     * The peer and the SAMessage must both be set before the send methods accept data, and
     * handleMessage checks them again when it sends.
     */
    public void setPeerAgent(SAPeerAgent peerAgent){
        this.mPeerAgent = peerAgent;
    }
    
    public void setSAMessage(SAMessage SAMessage){
        this.mSAMessage = SAMessage;
    }

    
    /**
     * A success value of 0 means failure, and an unknown version is ignored. A failed message is
     * queued again as urgent under the same id while its try count stays below 3, so it is sent at
     * most three times (counts 0, 1 and 2); the third failure reports -4. Any other success value
     * reports sendSuccess.
     */
    public void onAckReceived(int versionResp, int success) {
        mListener.printLogD(TAG, "onAckReceived version = " + versionResp + " isSuccess " + success);
        QueueObject obj = mVersionMsgBigDataMap.remove(versionResp);
        if (obj == null) {
            mListener.printLogD(TAG, "onAckReceived obj == null");
            return;
        }
        if (success == 0) {
            int tryCount = obj.getTryCount();
            mListener.printLogD(TAG, "onAckReceived failed tryCount " + tryCount);
            tryCount = tryCount+1;
            if (tryCount < 3) {
                mUrgentQueue.add(new QueueObject(obj.getMsgId(), obj.getMsg(), tryCount));
                mMessageHandler.sendEmptyMessage(SEND_DATA);
            } else {
                mListener.printLogE(TAG, "onAckReceived Already three times tried");
                mListener.sendFailed(obj.getMsgId(), -4);
            }
        } else {
            mListener.sendSuccess(obj.getMsgId());
        }
    }

}
