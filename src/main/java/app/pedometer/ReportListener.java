package app.pedometer;

/**
 * Listener for report of sensor service
 * 
 *
 */
interface ReportListener {

	/**
	 * Arise when the service received sensor data
	 *  
	 * @param info SensorEvent
	 */
	public void onReport(StateAdapter.SensorInfo info);

	/**
	 * Arise when the service received location information
	 *  
	 * @param info Location information
	 */
	public void onLocation(SensitivityTable info);
	
}
