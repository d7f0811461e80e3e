/*
 * Holds a transaction id and converts it to and from a JSON object under the key TransactionId.
 */
package com.samsung.accessory.safiletransfer.datamodel;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelFileRequest {
    private int mTransactionId;

    /**
     * mTransactionId stays 0 until fromJSON fills it.
     */
    public CancelFileRequest() {
    }

    public CancelFileRequest(int transactionId) {
        this.mTransactionId = transactionId;
    }

    public int getTransactionId() {
        return mTransactionId;
    }

    public void fromJSON(Object data) throws JSONException {
        JSONObject msg = new JSONObject((String) data);
        // getInt throws JSONException when the key is missing or its value cannot be read as an
        // int.
        mTransactionId = msg.getInt("TransactionId");
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject msg = new JSONObject();
        msg.put("TransactionId", mTransactionId);
        return msg;
    }

}
