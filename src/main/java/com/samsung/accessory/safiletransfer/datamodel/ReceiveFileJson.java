/*
 * Carries an id, a path and an accepted flag, mapped to and from the JSON keys "id", "path" and
 * "accepted".
 */
package com.samsung.accessory.safiletransfer.datamodel;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveFileJson {

    private int mId;
    private String mPath;
    private boolean mAccept;

	/**
	 * Fields keep the Java defaults 0, null and false until fromJSON or the other constructor sets
	 * them.
	 */
	public ReceiveFileJson() {
	}
	
	public ReceiveFileJson(int id, String path, boolean accept) {
		this.mId = id;
		this.mPath = path;
		this.mAccept = accept;
	}
	
	/**
	 * getBoolean also takes the strings "true" and "false". Any missing key throws JSONException,
	 * and fields read before it have already changed.
	 */
	public void fromJSON(Object mStr) throws JSONException {
		JSONObject mJson = new JSONObject((String) mStr);

		mId = mJson.getInt("id");
		mPath = mJson.getString("path");
		mAccept = mJson.getBoolean("accepted");
	}

	public int getId() {
		return mId;
	}
	
	public String getPath() {
		return mPath;
	}
	
	public boolean isAccept() {
		return mAccept;
	}

	public JSONObject toJSON() throws JSONException {
		JSONObject mJson = new JSONObject();
		mJson.put("id", mId);
		mJson.put("path", mPath);
		mJson.put("accepted", mAccept);
		return mJson;
	}
}
