/*
 * Holds one error report made of a transaction id, an error code and a message, and maps it to and
 * from the JSON keys "id", "errorCode" and "errorMsg".
 */
package com.samsung.accessory.safiletransfer.datamodel;

import org.json.JSONException;
import org.json.JSONObject;

public class OnErrorMessage {

	private String mErrorMsg;
	private int mTransactionId;
	private int mErrorCode;

	public OnErrorMessage() {
		this.mTransactionId = -1;
		this.mErrorCode = -1;
		this.mErrorMsg = "";
	}

	public OnErrorMessage(int id, int errorCode, String errorMsg) {
		this.mTransactionId = id;
		this.mErrorCode = errorCode;
		this.mErrorMsg = errorMsg;
	}

	/**
	 * data must be a String holding a JSON object, or the cast throws ClassCastException. A
	 * missing or mistyped key throws JSONException, and fields read before it keep their new
	 * values.
	 */
	public void fromJSON(Object data) throws JSONException {
		JSONObject json = new JSONObject((String) data);

		mTransactionId = json.getInt("id");
		mErrorCode = json.getInt("errorCode");
		mErrorMsg = json.getString("errorMsg");
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	/**
	 * Package-private, unlike the other getters, so only classes in this package can read the
	 * message.
	 */
	String getErrorMsg() {
		return mErrorMsg;
	}

	public int getTransactionId() {
		return mTransactionId;
	}

	public JSONObject toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("id", mTransactionId);
		json.put("errorCode", mErrorCode);
		json.put("errorMsg", mErrorMsg);
		return json;
	}

}
