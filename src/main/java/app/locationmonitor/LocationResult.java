package app.locationmonitor;

/**
 * One exercise snapshot that LocationMonitor fills from its tracker samples and hands to the
 * listener (position, speeds and paces, distances and times up, down and flat, altitudes,
 * calories, steps and step rate, auto-pause and alert flags), plus the running values that a
 * restart carries over. The copy constructor copies every field.
 */
public class LocationResult {
    public long timestamp;
    public double latitude;
    public double longitude;
    public float accuracy;
    public float altitude;
    public int gpsStatus;

    public float speed;
    public float averageSpeed;
    public float maxSpeed;
    public float pace;
    public float bestPace;
    public float averagePace;

    public float distance;
    public float ascentDistance;
    public float descentDistance;
    public float flatDistance;
    public long ascentTime;
    public long descentTime;
    public long flatTime;
    public long activeTime;
    public long pausedTime;

    public float maxAltitude;
    public float minAltitude;
    public float basePressure;

    public float calories;
    public int stepCount;
    public float rate;
    public float maxRate;
    public float averageRate;

    public boolean autoPaused;
    public boolean alertRaised;

    public int sampleCount;
    public int weatherStatus;
    public float avgUpGrade;
    public float avgDownGrade;
    public float referencePressure;
    public float referenceTemperature;
    public float meanRate;
    public float totalCalories;

    public LocationResult() {}

    public LocationResult(LocationResult copy) {
        timestamp = copy.timestamp;
        latitude = copy.latitude;
        longitude = copy.longitude;
        accuracy = copy.accuracy;
        altitude = copy.altitude;
        gpsStatus = copy.gpsStatus;
        speed = copy.speed;
        averageSpeed = copy.averageSpeed;
        maxSpeed = copy.maxSpeed;
        pace = copy.pace;
        bestPace = copy.bestPace;
        averagePace = copy.averagePace;
        distance = copy.distance;
        ascentDistance = copy.ascentDistance;
        descentDistance = copy.descentDistance;
        flatDistance = copy.flatDistance;
        ascentTime = copy.ascentTime;
        descentTime = copy.descentTime;
        flatTime = copy.flatTime;
        activeTime = copy.activeTime;
        pausedTime = copy.pausedTime;
        maxAltitude = copy.maxAltitude;
        minAltitude = copy.minAltitude;
        basePressure = copy.basePressure;
        calories = copy.calories;
        stepCount = copy.stepCount;
        rate = copy.rate;
        maxRate = copy.maxRate;
        averageRate = copy.averageRate;
        autoPaused = copy.autoPaused;
        alertRaised = copy.alertRaised;
        sampleCount = copy.sampleCount;
        weatherStatus = copy.weatherStatus;
        avgUpGrade = copy.avgUpGrade;
        avgDownGrade = copy.avgDownGrade;
        referencePressure = copy.referencePressure;
        referenceTemperature = copy.referenceTemperature;
        meanRate = copy.meanRate;
        totalCalories = copy.totalCalories;
    }
}
