/*
 * Contract for trackers that send event and view hits built from key-value maps.
 */
package analytics.tracking;

import java.util.Map;

public interface Tracker {
    @SuppressWarnings("UnusedReturnValue")
    int trackEvent(Map<String, String> paramsMap);

    @SuppressWarnings("UnusedReturnValue")
    int trackView(Map<String, String> paramsMap);
}
