/*
 * Callbacks a LocationMonitor2 client receives, each delivered on the looper of the thread that
 * created the monitor.
 */
package app.locationmonitor;

public interface MonitorListener {
    void onMonitoringStarted();
    void onMonitoringUnavailable();
    void onMonitoringResumed();
    void onDataChanged(LocationResult result);
    void onSFDataChanged(float[] scaleFactorInfo);
    void onGpsStatusChanged(int event);
}
