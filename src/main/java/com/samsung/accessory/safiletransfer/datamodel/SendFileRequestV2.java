/*
 * Holds the details of a file send request (paths, peer, container and accessory identifiers,
 * size, name, URI, package and agent class) and turns them into a flat JSON object. Values are set
 * once through the full constructor, and toJson writes each field under a fixed key.
 */
package com.samsung.accessory.safiletransfer.datamodel;

import org.json.JSONException;
import org.json.JSONObject;

public class SendFileRequestV2 {
    private String mSrcFilePath;
    private String mDestFilePath;
    private long mAccessoryID;
    private String mPeerID;
    private String mContainerID;
    private long mFileSize;
    private String mFileName;
    private String mFileURI;

    private String mPackageName;
    private String mAgentClassName;

    /**
     * Leaves every string field null and both longs zero, so toJson on such an object yields only
     * the two numeric keys.
     */
    public SendFileRequestV2() {}

    /**
     * Argument order differs from field order: the two longs follow the peer and container IDs,
     * and swapping accessory ID with file size would still compile.
     */
    public SendFileRequestV2(String mSrcFilePath, String mDestFilePath, String mPeerID, String mContainerID,
            long mAccessoryID, long mFileSize, String mFileName, String mFileURI, String mPackageName, String mAgentClassName) {
        this.mSrcFilePath = mSrcFilePath;
        this.mDestFilePath = mDestFilePath;
        this.mPeerID = mPeerID;
        this.mContainerID = mContainerID;
        this.mAccessoryID = mAccessoryID;
        this.mFileSize = mFileSize;
        this.mFileName = mFileName;
        this.mFileURI = mFileURI;
        this.mPackageName = mPackageName;
        this.mAgentClassName = mAgentClassName;
    }

    /**
     * With org.json, putting a null string removes that key, so unset strings are left out of the
     * result rather than written as JSON null.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("SourcePath", mSrcFilePath);
        json.put("DestinationPath", mDestFilePath);
        json.put("PeerId", mPeerID);
        json.put("ContainerId", mContainerID);
        json.put("AccessoryId", mAccessoryID);
        json.put("FileSize", mFileSize);
        json.put("FileName", mFileName);
        json.put("FileURI", mFileURI);
        json.put("PackageName", mPackageName);
        json.put("AgentClassName", mAgentClassName);
        return json;
    }
}
