/*
 * Declares callbacks for a preference flag, the user-data socket sender with its auto-request
 * flag, and readiness.
 */
package com.samsung.android.hostmanager.service.samsungaccount;

public interface ISamsungAccountListener {
    public void onSetScsPreference(boolean boolValue);
    public void onSetSendingUserDataSocket(String sender, boolean isAutoRequest);
    public String onGetSendingUserDataSocket();
	public void onSAReady();
}
