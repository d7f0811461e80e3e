/*
 * Holds an agent id and converts it to and from a JSON object under the key AgentId.
 */
package com.samsung.accessory.safiletransfer.datamodel;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelAllRequest {
    private String mAgentId;

    public CancelAllRequest() {
    }

    public CancelAllRequest(String agentId) {
        this.mAgentId = agentId;
    }

    public String getAgentId() {
        return mAgentId;
    }


    public void fromJSON(Object data) throws JSONException {
        // data must be a String holding JSON: another type throws ClassCastException, and a
        // missing AgentId throws JSONException.
        JSONObject msg = new JSONObject((String) data);
        mAgentId = msg.getString("AgentId");
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject msg = new JSONObject();
        msg.put("AgentId", mAgentId);
        return msg;
    }

}
