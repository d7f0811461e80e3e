/*
 * Holds per-service base URLs. REGISTRATION and POLICY pick staging or production once, when the
 * enum initializes, based on CommonUtil2.isEngBuild(). DLS starts empty.
 */
package net.qualevel;

import support.CommonUtil2;

public enum AtlasEndpoint {
    REGISTRATION(CommonUtil2.isEngBuild() ? "https://staging.api.example" : "https://registration.api.example"),
    POLICY(!CommonUtil2.isEngBuild() ? "https://policy.api.example" : "https://staging.api.example"),
    DLS("");
    
    String baseUrl;

    public String getBaseUrl() {
        return this.baseUrl;
    }

    /**
     * Changes the shared constant for every user of this enum until the process restarts.
     */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    private AtlasEndpoint(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
