/*
 * Carries the progress value of one transfer, keyed by transaction id, to and from the JSON keys
 * "id" and "progress".
 */
package com.samsung.accessory.safiletransfer.datamodel;

import org.json.JSONException;
import org.json.JSONObject;

public class OnTransferProgressMsg {

	/**
	 * Kept as a long, so fromJSON's getLong accepts values beyond the int range.
	 */
	private long mProgress;
	private int mTransactionId;

	public OnTransferProgressMsg() {
		this.mTransactionId = -1;
		this.mProgress = 0;
	}

	public OnTransferProgressMsg(int transactionId, long progress) {
		this.mTransactionId = transactionId;
		this.mProgress = progress;
	}

	/**
	 * data must be a String holding a JSON object with both keys. Otherwise the cast or the JSON
	 * read throws.
	 */
	public void fromJSON(Object data) throws JSONException {
		JSONObject json = new JSONObject((String) data);

		mTransactionId = json.getInt("id");
		mProgress = json.getLong("progress");
	}

	public long getProgress() {
		return mProgress;
	}

	public int getTransactionId() {
		return mTransactionId;
	}

	public JSONObject toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("id", mTransactionId);
		json.put("progress", mProgress);
		return json;
	}
}
