/*
 * Declares the contract for a keyed store that reports readiness and other state, reads int and
 * flag values with fallback defaults, edits or clears entries, and exposes SapSocket connections
 * by string key.
 */
package app.connection;

import java.util.Map;

public interface DeviceStore {

    boolean isReady();

    void setReady(boolean arg);

    void clear();

    boolean isEnabled();

    Map<String, SapSocket> getSockets();

    boolean isActive();

    void setName(String device);

    boolean hasKey(String key);

    void setFlag(boolean isSap, String key);

    int getIntOr(String key, int dflt);

    int size();

    String getLabel();

    String getOwner();

    void reset();

    String getState();

     int getInt(String key, int defaultValue);

    boolean remove(String key);

    int getBoolean(String key, boolean defaultValue);

    void putString2(String value);

    void putBoolean(String key, boolean value);

}
