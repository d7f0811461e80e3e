/*
 * Describes a request to send one file. It holds source and destination paths, peer, container and
 * accessory ids, and an optional package and agent class name, all converted to and from a JSON
 * object with capitalised keys.
 */
package com.samsung.accessory.safiletransfer.datamodel;

import org.json.JSONException;
import org.json.JSONObject;

public class SendFileRequest {

	private String mSrcFilePath;
	private String mDestFilePath;
	private String mPeerID;
	private String mContainerID;
	private String mPackageName;
	private String mAgentClassName;
	/**
	 * Read with getLong, so unlike the string ids it must be numeric in the JSON.
	 */
	private long mAccessoryID;

	public SendFileRequest() {
		/* do nothing*/
	}

	public SendFileRequest(String srcFilePath, String destFilePath, String peerid, String containerid,
			long accessoryid, String pkgname, String agentclsname) {
		this.mSrcFilePath = srcFilePath;
		this.mDestFilePath = destFilePath;
		this.mPeerID = peerid;
		this.mContainerID = containerid;
		this.mAccessoryID = accessoryid;
		this.mPackageName = pkgname;
		this.mAgentClassName = agentclsname;
	}

	public void fromJSON(Object data) throws JSONException {
		JSONObject json = new JSONObject((String) data);

		mSrcFilePath = json.getString("SourcePath");
		mDestFilePath = json.getString("DestinationPath");
		mPeerID = json.getString("PeerId");
		mContainerID = json.getString("ContainerId");
		mAccessoryID = json.getLong("AccessoryId");
		// opt returns null only when the key is absent, so PackageName is optional. Once
		// PackageName is present, AgentClassName must be present too, or getString throws. When
		// PackageName is absent, both fields keep their previous values.
		if(json.opt("PackageName") != null) {
			mPackageName = json.getString("PackageName");
			mAgentClassName = json.getString("AgentClassName");
		}
	}

	public long getAccessoryID() {
		return mAccessoryID;
	}

	public String getAgentClassName() {
		return mAgentClassName;
	}

	public String getContainerID() {
		return mContainerID;
	}

	public String getDestFilePath() {
		return mDestFilePath;
	}

	public String getPackageName() {
		return mPackageName;
	}

	public String getPeerID() {
		return mPeerID;
	}

	public String getSrcFilePath() {
		return mSrcFilePath;
	}

	/**
	 * org.json's put removes a key whose value is null, so a null package or agent name leaves
	 * that key out of the result.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("SourcePath", mSrcFilePath);
		json.put("DestinationPath", mDestFilePath);
		json.put("PeerId", mPeerID);
		json.put("ContainerId", mContainerID);
		json.put("AccessoryId", mAccessoryID);
		json.put("PackageName", mPackageName);
		json.put("AgentClassName", mAgentClassName);
		return json;
	}
}
