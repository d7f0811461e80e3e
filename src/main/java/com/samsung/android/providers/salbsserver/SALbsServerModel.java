package com.samsung.android.providers.salbsserver;

import org.json.JSONException;

/**
 * Shared constants and the JSON message interfaces of the location-server agent. DEBUG turns on
 * the agent's extra logs and log files, DEBUG_JSON the logs of each JSON message.
 */
public class SALbsServerModel {
    public static final boolean DEBUG = false;
    public static final boolean DEBUG_JSON = false;

    /**
     * Where SALbsServerGpsPlusDownloadService stores the assisted-GPS data that the agent then
     * sends to the watch as a file.
     */
    public static final String GPSPLUS_PATH = "/data/data/com.samsung.android.modenplugin/files/gpsplus.dat";

    /**
     * A message that writes itself to a JSON object and reads itself from JSON text.
     */
    public interface JsonSerializable {
        Object toJSON() throws JSONException;

        void fromJSON(Object obj) throws JSONException;
    }

    /**
     * A list of entries that writes itself to a JSON array and reads itself from JSON array text.
     */
    public interface JsonArraySerializable {
        Object toJSONArray() throws JSONException;

        void fromJSONArray(Object obj) throws JSONException;
    }
}
