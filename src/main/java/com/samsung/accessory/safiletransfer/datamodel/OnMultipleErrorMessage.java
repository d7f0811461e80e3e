/*
 * Holds one error code and message that apply to several transactions at once. The transaction ids
 * travel as a JSON array under "id", next to "errorCode" and "errorMsg".
 */
package com.samsung.accessory.safiletransfer.datamodel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnMultipleErrorMessage {

	private String mErrorMsg;
	private int[] mTransactionId;
	private int mErrorCode;

	public OnMultipleErrorMessage() {
		this.mTransactionId = null;
		this.mErrorCode = -1;
		this.mErrorMsg = "";
	}

	public OnMultipleErrorMessage(int[] idArray, int errorCode, String errorMsg) {
		this.mTransactionId = idArray;
		this.mErrorCode = errorCode;
		this.mErrorMsg = errorMsg;
	}

	/**
	 * The id array is read first, then copied element by element into a new int array of the same
	 * length. For example, [3, 7] becomes {3, 7}. A missing key or a non-integer element throws
	 * JSONException.
	 */
	public void fromJSON(Object data) throws JSONException {
		JSONObject json = new JSONObject((String) data);

		JSONArray idArray = json.getJSONArray("id");
		mErrorCode = json.getInt("errorCode");
		mErrorMsg = json.getString("errorMsg");
		mTransactionId = new int[idArray.length()];
		for (int i = 0; i < idArray.length(); i++)
			mTransactionId[i] = idArray.getInt(i);
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	String getErrorMsg() {
		return mErrorMsg;
	}

	public int[] getTransactionId() {
		return mTransactionId;
	}

	/**
	 * Needs the id array to be set by the second constructor or by fromJSON first, because the
	 * default constructor leaves it null. Ids keep their order in the output array.
	 */
	public JSONObject toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		JSONArray idArray = new JSONArray();
		for (int id : mTransactionId)
			idArray.put(id);

		json.put("id", idArray);
		json.put("errorCode", mErrorCode);
		json.put("errorMsg", mErrorMsg);
		return json;
	}

}
