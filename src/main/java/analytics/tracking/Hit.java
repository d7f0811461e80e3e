/*
 * Mutable holder for one queued hit: its serialized parameter string, hit type, timestamp and
 * Scope2, with plain getters and setters.
 */
package analytics.tracking;

public class Hit {
    private String params;
    private String hitType;
    private long timestamp;
    private Scope2 scope;

    public Hit() {}

    /**
     * Sets the hit type to an empty string rather than null; the no-argument constructor leaves
     * every field at its default, including a null hit type.
     */
    public Hit(long timestamp, String params, Scope2 scope) {
        this("",timestamp,params,scope);
    }

    public Hit(String hitType, long timestamp, String params, Scope2 scope) {
        this.hitType = hitType;
        this.timestamp = timestamp;
        this.params = params;
        this.scope = scope;
    }

    public String getParams() {
        return params;
    }

    public String getHitType() {
        return hitType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Scope2 getScope() {
        return scope;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setHitType(String hitType) {
        this.hitType = hitType;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setScope(Scope2 scope) {
        this.scope = scope;
    }
}
