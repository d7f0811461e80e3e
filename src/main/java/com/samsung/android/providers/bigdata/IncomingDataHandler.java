/*
 * Rebuilds whole messages from chunk packets and passes them to an IncomingDataListener, which
 * must be set before receivePacket is called. A packet whose first byte is not
 * LARGE_DATA_CHUNK_REQ is delivered as it is, unless a chunked transfer is under way. Chunk
 * packets must arrive in order under one header version, beginning with chunk 0 flagged START;
 * their payloads are collected until END, then joined and delivered. On a protocol error the state
 * is reset, listener.onError receives the code, and an exception is thrown.
 */
package com.samsung.android.providers.bigdata;

import java.util.ArrayList;
import java.util.Iterator;

public class IncomingDataHandler {
    
    /**
     * BigData receiving related
     */
    private ArrayList<byte[]> mPackets;
    /**
     * -1 while no transfer is in progress. A START that arrives while this is set is treated as an
     * error.
     */
    private int mHeaderVersion; 
    
    /**
     * In case of error occurred, the receiving chunk no would be -1 always
     */
    private int mChunkNo;
    /**
     * Running total of the payload lengths, used to size the joined array.
     */
    private int mDataLen = 0;
    /**
     * Set by the first chunk packet and cleared only by resetData, so a plain packet that arrives
     * between chunks is an error.
     */
    private boolean readindBigData = false;
    
    /**
     * Listener to any data available for reading, or error occurred while reading
     */
    private IncomingDataListener listener = null;
    
    public IncomingDataHandler(){
        mChunkNo = -1;
        mHeaderVersion = -1;
        mPackets = new ArrayList<byte[]>();
    }
    
    /**
     * Drops the 6-byte header and keeps the payload; a 118-byte packet adds 112 bytes.
     */
    private void addDataToList(byte[] packetData){
        int dataLength = packetData.length - BigDataConstants.BIG_DATA_HEADER_LEN;
        byte[] data = new byte[dataLength];
        System.arraycopy(packetData, BigDataConstants.BIG_DATA_HEADER_LEN, data, 0, dataLength);
        mPackets.add(data);
        mDataLen += data.length;
    }
    
    /**
     * Reads four bytes with the least significant byte first: the bytes 1,0,0,0 give 1.
     */
    private int parseInt(byte[] data, int pos){
        int val = 0;
        for(int i=0; i<4; i++){
            val += ((data[pos+i] & 0xFF) << (8*i));
        }
        return val;
    }
    
    private void resetData(){
        mChunkNo = -1;
        mHeaderVersion = -1;
        mPackets.clear();
        mDataLen = 0;
        readindBigData = false;
    }
    
    /**
     * The listener is told before the exception is thrown, so callers see both. Each caller has
     * already reset the state.
     */
    private void throwError(int errorCode) throws Exception{
        listener.onError(errorCode);
        throw new Exception(BigDataConstants.getErrorString(errorCode));
    }
    
    public void receivePacket(byte[] incomingDataPacket) throws Exception {
        if(listener == null){
            throw new Exception(BigDataConstants.getErrorString(BigDataConstants.INCOMING_DATA_LISTENER_NOT_FOUND));
        }
        
        if (incomingDataPacket == null || incomingDataPacket.length == 0) {
            throw new Exception(BigDataConstants.getErrorString(-1));
        }
        
        /**
         * Check if the received data was from Big Data protocol
         */
        if (incomingDataPacket[0] == BigDataConstants.LARGE_DATA_CHUNK_REQ) {
            /**
             * Expected chunks
             */
            if (incomingDataPacket.length < BigDataConstants.BIG_DATA_HEADER_LEN) {
                // A packet shorter than the header cannot hold a version and a chunk number. It is
                // rejected with the generic code and without calling onError.
                resetData();
                throw new Exception(BigDataConstants.getErrorString(-1));
            }
            readindBigData = true;
            int header1 = incomingDataPacket[1];
            // Java bytes are signed, so adding 256 recovers the values 128 to 255 before the split
            // into version (upper bits) and flag (low two bits).
            if(header1 < 0) header1 += 256;
            int headerVersion = header1 / 8;
            int chunkStatus = header1 & 3;
            int chunkNo = parseInt(incomingDataPacket, 2);
            
            if(chunkStatus == BigDataConstants.CHUNK_FLAG_START){
                int previousHeaderVersion = mHeaderVersion;
                // A START during a transfer aborts that transfer. The same version reports
                // START_CHUNK_FOUND_IN_MIDDLE_OF_TRANSFER and a different version reports
                // HEADER_VERSION_MISMATCH; the new START is not kept.
                if(previousHeaderVersion != -1){
                    resetData();
                    
                    if(previousHeaderVersion != headerVersion){
                        throwError(BigDataConstants.HEADER_VERSION_MISMATCH);
                    }else{
                        throwError(BigDataConstants.START_CHUNK_FOUND_IN_MIDDLE_OF_TRANSFER);
                    }
                }
                mHeaderVersion = headerVersion;
                
                /**
                 * There is 3rd way of detect invalid packet, when first then number is greater than 0 ideally should be 0. 
                 * Of course no one can guarantee this is happening because of any shuffling of data.
                 */
                if(chunkNo != 0){
                    resetData();
                    throwError(BigDataConstants.INVALID_CHUNK_NUMBER_AT_START);
                }
                
                mChunkNo = 0;
                addDataToList(incomingDataPacket);
                
            }else if(chunkStatus == BigDataConstants.CHUNK_FLAG_MIDDLE || chunkStatus == BigDataConstants.CHUNK_FLAG_END){
                if(mHeaderVersion != headerVersion){
                    resetData();
                    throwError(BigDataConstants.HEADER_VERSION_MISMATCH);
                }

                // check for corrupted data
                if(chunkNo != mChunkNo+1){
                    resetData();
                    throwError(BigDataConstants.CHUNK_SEQUENCE_ERROR);
                }
                mChunkNo++;
                
                addDataToList(incomingDataPacket);
            }
            
            // START, MIDDLE and the unused flag value 3 return here without delivering anything;
            // only END joins and delivers.
            if(chunkStatus != BigDataConstants.CHUNK_FLAG_END){
                return;
            }
            
            byte[] bigDataPacket = new byte[mDataLen];
            int pos = 0;
            Iterator<byte[]> iterator = mPackets.iterator();
            while (iterator.hasNext()) {
                byte[] data = iterator.next();
                System.arraycopy(data, 0, bigDataPacket, pos, data.length);
                pos += data.length;
            }
            // The state is cleared before the callback, so a packet fed from inside
            // onDataAvailable starts from a clean state.
            resetData();
            listener.onDataAvailable(bigDataPacket);
            return;
            
        }else{
            if(readindBigData){
                resetData();
                throwError(BigDataConstants.NORMAL_DATA_FOUND_IN_MIDDLE_OF_BIG_DATA_TRANSFER);
            }
        }
        listener.onDataAvailable(incomingDataPacket);
    }

    public void setIncomingDataListener(IncomingDataListener listener) {
        this.listener = listener;
    }

}
