package app.pedometer;

/**
 * Interface definition for callbacks to be invoked when accuracy has changed.
 * 
 * 
 */
public interface SensorListener {

	/**
	 * Called when the value of sensor has changed.
	 * 
	 * @param sensor - type
	 * @param accuracy - level
	 */
	public void onSensor(int sensor, float accuracy, float values[]);

	/**
	 * Called when the values read.
	 * 
	 * @param values - float vector of data
	 */
	public void onVector(float values[]);	

	/**
	 * Invoked when step and location data read.
	 * @param "pedometerStatus", "gpsStatus", "latitude", "longitude", "altitude", 
	 *  "speed", "stepCount", "bearing", "accuracy", "gpsSpeed", "satelliteCount", 
	 *  "hdop", "stepState", "pdop", "vdop", "walkingFreq", "stepLength",   
	 *  "distance", "duration", "sensorThreshold", "stepProbability"
	 */
	public void onStepData(int pedometerStatus, int gpsStatus, double latitude, double longitude, double altitude, double speed,
			int stepCount, double bearing, double accuracy, double gpsSpeed, int satelliteCount, float hdop, int stepState,
			double pdop, double vdop, double walkingFreq, double stepLength, double distance, double duration,
			float sensorThreshold, float stepProbability);
}
