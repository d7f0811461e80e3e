/*
 * Pairs an integer operation code with a JSON object of parameters, and converts the pair to and
 * from a JSON object under the keys "OpCode" and "Parameters".
 */
package com.samsung.accessory.safiletransfer.datamodel;

import org.json.JSONException;
import org.json.JSONObject;

public class FTJson {

    private int opCode;
    private JSONObject params;

	public FTJson() {		
	}
	
	public FTJson(int opCode, JSONObject params) {
		this.opCode = opCode;
		this.params = params;
	}
	
	/**
	 * Both keys must be present, with "Parameters" a nested object, or a JSONException is thrown.
	 * If "Parameters" fails, opCode has already been overwritten.
	 */
	public void fromJSON(String mStr) throws JSONException {
		JSONObject mJson = new JSONObject(mStr);
		opCode = mJson.getInt("OpCode");
		params = mJson.getJSONObject("Parameters");
	}
	
	public int getOpCode() {
		return opCode;
	}
	
	public JSONObject getParams() {
		return params;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject mJson = new JSONObject();
		mJson.put("OpCode", opCode);
		mJson.put("Parameters", params);
		return mJson;
	}
}
