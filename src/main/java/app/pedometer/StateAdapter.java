/*
 * Base for the step states, holding the ReportListener that PedometerManager registers and the
 * StepControl that UpdateProcessor binds. It also declares SensorInfo, the report bundle whose
 * fields PedometerManager.onReport passes to its SensorListener.
 */
package app.pedometer;

abstract class StateAdapter implements StepState {

    protected ReportListener listener;

    protected StepControl context;

    /**
     * Fields other than the two statuses have no accessors and are package-private;
     * PedometerManager.onReport reads them directly.
     */
    protected class SensorInfo {

        int pedometerStatus;
        int gpsStatus;

        double latitude;
        double longitude;
        double altitude;
        double gpsSpeed;

        double bearing;
        int satelliteCount;
        double hdop;
        double pdop;
        double vdop;

        int stepState;
        float threshold;
        int stepCount;
        double speed;
        double accuracy;

        double walkingFreq;
        double stepLength;
        double distance;

        double elapsed;
        double duration;

        float confidence;
        float sensitivity;

        protected final int getPedometerStatus() {
            return pedometerStatus;
        }

        protected final int getGpsStatus() {
            return gpsStatus;
        }

        protected final void setPedometerStatus(int value) {
            pedometerStatus = value;
        }

        protected final void setGpsStatus(int status) {
            gpsStatus = status;
        }
    }

    protected final void setContext(StepControl _context) {
        this.context = _context;
    }

    protected void setListener(ReportListener listener) {
        this.listener = listener;
    }

}
