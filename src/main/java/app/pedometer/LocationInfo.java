/*
 * Holds one location fix (time, latitude, longitude, altitude, accuracy, bearing, speed and
 * status) with a getter and a setter for each field, and a clone that copies every field through
 * the setters.
 */
package app.pedometer;

/**
 * LocationInfo information for location sensors
 * <p>
 * <b>Purpose</b> : location information holder 
 * </p>
 */
public class LocationInfo implements Cloneable {

	private long time;
	private double latitude, longitude, altitude;
	private float accuracy, bearing, speed;
	private int status;

	/**
	 * Every field starts at zero, so an unset fix reads as time 0 at latitude 0 and longitude 0.
	 */
	public LocationInfo() {
		time = 0;
		latitude = longitude = altitude = 0.0;
		accuracy = bearing = speed = 0.0F;
		status = 0;
	}

	@Override
	public LocationInfo clone() {
		// Builds a new object instead of calling Object.clone, so no CloneNotSupportedException
		// can arise; every field is a primitive, so setting all eight gives a full copy.
		LocationInfo info = new LocationInfo();

		info.setTime(time);
		info.setLatitude(latitude);
		info.setLongitude(longitude);
		info.setAltitude(altitude);
		info.setAccuracy(accuracy);
		info.setBearing(bearing);
		info.setSpeed(speed);
		info.setStatus(status);

		return info;
	}

	public final float getAccuracy() {
		return accuracy;
	}

	public final double getAltitude() {
		return altitude;
	}

	public final float getSpeed() {
		return speed;
	}

	public final double getLatitude() {
		return latitude;
	}

	public final double getLongitude() {
		return longitude;
	}

	public final float getBearing() {
		return bearing;
	}

	public final long getTime() {
		return time;
	}

	public final int getStatus() {
		return status;
	}

	public final void setAccuracy(float value) {
		accuracy = value;
	}

	public final void setAltitude(double value) {
		altitude = value;
	}

	public final void setSpeed(float value) {
		speed = value;
	}

	public final void setLatitude(double value) {
		latitude = value;
	}

	public final void setLongitude(double value) {
		longitude = value;
	}

	public final void setBearing(float value) {
		bearing = value;
	}

	public final void setTime(long value) {
		time = value;
	}

	public final void setStatus(int value) {
		status = value;
	}
}
