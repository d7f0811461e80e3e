/*
 * Plain record of one tracker sample holding position, motion, pressure, GPS status and step
 * figures, all zero by default.
 */
package app.locationmonitor;

class TrackerData {
    long timestamp = 0;
    double latitude = 0;
    double longitude = 0;
    float accuracy = 0;
    float altitude = 0;
    float speed = 0;
    float pressure = 0;
    float speedMps = 0;
    float distance = 0;
    int gpsStatus = 0;
    long stepCount = 0;
    int stepStatus = 0;
    float stepFrequency = 0;
    int sequentialStep = 0;

    TrackerData() {}

    /**
     * Field-by-field copy used to hand out snapshots that later updates to the source record do
     * not affect.
     */
    TrackerData(TrackerData copy) {
        timestamp = copy.timestamp;
        latitude = copy.latitude;
        longitude = copy.longitude;
        accuracy = copy.accuracy;
        altitude = copy.altitude;
        speed = copy.speed;
        pressure = copy.pressure;
        speedMps = copy.speedMps;
        distance = copy.distance;
        gpsStatus = copy.gpsStatus;
        stepCount = copy.stepCount;
        stepStatus = copy.stepStatus;
        stepFrequency = copy.stepFrequency;
        sequentialStep = copy.sequentialStep;
    }
};
