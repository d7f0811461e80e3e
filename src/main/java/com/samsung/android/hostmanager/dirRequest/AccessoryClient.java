package com.samsung.android.hostmanager.dirRequest;

/**
 * Sends one accessory sell-out report. The report server is not part of this project: the address
 * below is a placeholder host, like the other service hosts of the tree, and a request to it fails
 * with RESP_NETWORK_ERROR, so SOAgentServiceUtil keeps the device unreported and retries later.
 */
public class AccessoryClient extends RestfulClient {
    private static final String TAG = AccessoryClient.class.getSimpleName();
    private static final String SERVER_URL = "https://sellout.example/v1/accessory";
    private final AccessoryObject mAccessory;
    private final String mType;

    public AccessoryClient(AccessoryObject accessory, String type) {
        super(SERVER_URL);
        mAccessory = accessory;
        mType = type;
    }

    public Error execute() {
        DirLog.d(TAG, "execute : " + mType);
        return post(mAccessory);
    }
}
