/*
 * Records one finished transfer: its transaction id plus its source and destination paths. It maps
 * them to and from the JSON keys "id", "sourcePath" and "destPath".
 */
package com.samsung.accessory.safiletransfer.datamodel;

import org.json.JSONException;
import org.json.JSONObject;

public class OnTransferCompleteMsg {

	private String mSrcPath;
	private String mDestPath;
	private int mTransactionId;

	/**
	 * Unlike the error messages, the default transaction id here is 0, not -1, and both paths
	 * start empty.
	 */
	public OnTransferCompleteMsg() {
		this.mTransactionId = 0;
		this.mSrcPath = "";
		this.mDestPath = "";
	}

	public OnTransferCompleteMsg(int transactionId, String srcPath,
			String destPath) {
		this.mTransactionId = transactionId;
		this.mSrcPath = srcPath;
		this.mDestPath = destPath;
	}

	/**
	 * data must be a String holding a JSON object. All three keys are required, or JSONException
	 * is thrown, and the paths are read as strings.
	 */
	public void fromJSON(Object data) throws JSONException {
		JSONObject json = new JSONObject((String) data);

		mTransactionId = json.getInt("id");
		mSrcPath = json.getString("sourcePath");
		mDestPath = json.getString("destPath");
	}

	public String getDestPath() {
		return mDestPath;
	}

	public String getSourcePath() {
		return mSrcPath;
	}

	public int getTransactionId() {
		return mTransactionId;
	}

	public JSONObject toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("id", mTransactionId);
		json.put("sourcePath", mSrcPath);
		json.put("destPath", mDestPath);
		return json;
	}

}
