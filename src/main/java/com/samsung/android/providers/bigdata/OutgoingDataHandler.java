/*
 * Splits an outgoing payload into chunk packets with the same layout as BigDataSender, but only
 * builds the list and leaves sending to the caller. Each call advances the 5-bit header version,
 * even when the payload is small enough to go out as one packet with no header, and any chunks it
 * builds carry that new value.
 */
package com.samsung.android.providers.bigdata;

import android.util.Log;

import com.samsung.android.providers.notification.util.CommonUtil;

import java.util.ArrayList;

public class OutgoingDataHandler {
    private static final String TAG = "OutgoingDataHandler";

    /**
     * The version is kept per instance, so two handlers can produce packets with the same version.
     */
    private int headerVersion = 0;  // Always 0 or within 32
    
    /**
     * Returns an empty list for null input, and a one-element list holding the same array for a
     * payload up to MAX_PACKET_LEN. Otherwise it returns the chunks in send order.
     */
    public ArrayList<byte[]> getSendablePackets(byte[] dataObj) {
        ArrayList<byte[]> packets = new ArrayList<byte[]>();
        if (dataObj == null) {
            Log.e(TAG, "getSendablePackets() - data == null");
        } else {
            Log.d(TAG, "getSendablePackets: " + dataObj.length);
            headerVersion = (headerVersion+1) % 32;
            
            if (dataObj.length > BigDataConstants.MAX_PACKET_LEN) {
                createBigDataPackets(dataObj, packets);
            } else {
                packets.add(dataObj);
            }
        }
        return packets;
    }
    
    /**
     * Split the data into chunk packets
     */
    private void createBigDataPackets(byte[] data, ArrayList<byte[]> packets) {
        int totalDataLenToBeSend = data.length;
        Log.d(TAG, "createBigDataPackets() - original data length" + data.length + ", can add max data per packet: " + BigDataConstants.MAX_DATA_LEN_PER_FRAGMENT);
        
        int chunkNo = 0;
        int pos = 0;
        
        int lengthToCopy = 0;
        int totalHeaderLen = 0;
        while(totalDataLenToBeSend > 0){
            Log.d(TAG, "creating chunk: [" + chunkNo + "], remaing data len: " + totalDataLenToBeSend);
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
            
            // A payload longer than MAX_PACKET_LEN never fits in one fragment, so no message has a
            // single chunk that would need both START and END.
            if(chunkNo == 0){
                chunkStatus = BigDataConstants.CHUNK_FLAG_START;
            }
            
            /**
             * header info
             */
            packetToSend[0] = BigDataConstants.LARGE_DATA_CHUNK_REQ;
            packetToSend[1] = (byte)((headerVersion * 8) + chunkStatus);
            
            byte[] integerToBytes = CommonUtil.integerToByte(chunkNo);
            System.arraycopy(integerToBytes, 0, packetToSend, 2, 4);
            totalHeaderLen = 2 + 4;
            System.arraycopy(data, pos, packetToSend, totalHeaderLen, lengthToCopy);
            
            pos += lengthToCopy;
            totalDataLenToBeSend -= lengthToCopy;
            chunkNo++;
            packets.add(packetToSend);
        }
    }
}
