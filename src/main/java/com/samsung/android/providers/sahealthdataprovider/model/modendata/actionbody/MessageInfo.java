/*
 * Carries an action name plus optional request_module_list and result strings, each mapped to its
 * JSON key by a Gson annotation.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata.actionbody;

import com.google.gson.annotations.SerializedName;

public class MessageInfo {

    @SerializedName("action")
    private String mAction;

    @SerializedName("request_module_list")
    private String mRequestModuleList;

    @SerializedName("result")
    private String mResult;

    /**
     * Only the action is set here. request_module_list and result stay null, and Gson leaves them
     * out of its output until their setters are called.
     */
    public MessageInfo(String action) {
        this.mAction = action;
    }

    public String getAction() {
        return this.mAction;
    }

    public String getRequestModuleList() {
        return this.mRequestModuleList;
    }

    public String getResult() {
        return this.mResult;
    }

    public void setAction(String action) {
        this.mAction = action;
    }

    public void setRequestModuleList(String requestModuleList) {
        this.mRequestModuleList = requestModuleList;
    }

    public void setResult(String result) {
        this.mResult = result;
    }
}
