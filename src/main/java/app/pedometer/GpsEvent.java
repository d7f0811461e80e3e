package app.pedometer;

/**
 * What ContextAwareStep gathers over one check window (the fixes at the first, fifteenth and latest
 * step, the GPS and pedometer distances, the largest speed change) and hands through
 * StateManager.setOutput to StepLengthEstimationStep, which adds its own results.
 */
class GpsEvent {
    double startLatitude;
    double startLongitude;
    double startAltitude;
    double midLatitude;
    double midLongitude;
    double midAltitude;
    double endLatitude;
    double endLongitude;
    double endAltitude;

    double gpsDistance;
    double midGpsDistance;
    double pedometerDistance;
    double speedVariation;
    int status;

    double distance;
    double speed;
    double stepLength;
    double stepLengthCandidate;
    double duration;
}
