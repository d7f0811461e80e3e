package app.pedometer;

/**
 * Context aware step state
 *
 */
class ContextAwareStep extends StateAdapter {

	/**
	 * One shared state object, created lazily with double-checked locking; volatile makes the
	 * published instance fully visible to other threads. Call reset() before the first update(),
	 * because the history arrays, stepInfo and output are only allocated there.
	 */
	private static volatile ContextAwareStep instance = null;

	private MotionRecord pedoInfo = new MotionRecord();
	private MotionRecord prePedoInfo = new MotionRecord();

	private LocationInfo locInfo = new LocationInfo();
	private LocationInfo preLocInfo = new LocationInfo();

	/**
	 * reset() leaves this running average untouched; only resetSmoothedFreq() clears it.
	 */
	private double smoothedFreq;
	/**
	 * Index 0 holds the newest sample, and the four entries cover the 2 s and 4 s checks.
	 */
	private double[] distanceHistory;
	private double[] pedoDiffHistory;
	private StepInfo2 stepInfo;
	private GpsEvent output;
	private int stepCount;
	private double[] positionEcef;
	private double[] prevPositionEcef;
	private double accumulatedDistance;
	private double windowDistance;
	private double maxWindowDistance;

	/**
	 * Check Step Count information
	 * @return error code
	 */
	private int updateCounters() {
		// Increase step count
		++stepCount;

		// Update First Step Information
		if (stepCount <= 1) {
			// stepCount has just been incremented, so this runs only on the first counted step.
			output.startLatitude = locInfo.getLatitude();
			output.startLongitude = locInfo.getLongitude();
			output.startAltitude = locInfo.getAltitude();
		}

		// Update Fifteenth Step Information
		if (stepCount == 15) {
			output.midLatitude = locInfo.getLatitude();
			output.midLongitude = locInfo.getLongitude();
			output.midAltitude = locInfo.getAltitude();

			// Taken before this step's distance is added below.
			output.midGpsDistance = output.gpsDistance;
		}

		// Update Thirties Step Information
		if (stepCount >= 30) {
			output.endLatitude = locInfo.getLatitude();
			output.endLongitude = locInfo.getLongitude();
			output.endAltitude = locInfo.getAltitude();
		}

		// Update Travel Distance
		output.gpsDistance += distanceHistory[0];
		output.pedometerDistance += pedoDiffHistory[0];

		// update step length window
		double delta_speed = Math.abs(preLocInfo.getSpeed() - locInfo.getSpeed());
		// Speed changes are summed only while the previous fix has a positive speed. Every tenth
		// step the largest ten-step sum is kept and the sum restarts.
		if (preLocInfo.getSpeed() > 0) {
			windowDistance += delta_speed;
		}

		if (stepCount % 10 == 0) {
			if (maxWindowDistance < windowDistance) {
				maxWindowDistance = windowDistance;
			}

			windowDistance = 0.0;
		}

		// Check Enough Measurement Time for the Approval
		if (stepCount < 30) {
			return ErrorCode.ERROR_UNSATISFY_MEAS_TIME.getCode();
		}

		// Record Step Length
		output.speedVariation = maxWindowDistance;

		return ErrorCode.SUCCESS.getCode();
	}

	/**
	 * Compute Distance in ECEF coordinate using Pre-Location Information and Location Information
	 * 
	 * @return double 
	 */
	private double computeEcefDistance() {
		// Location Information to ECEF 
		double[] preLla = new double[3];
		// Distance in metres between the previous and current fix, taken from their ECEF
		// positions. Equal latitude and longitude give 0 even if altitude differs, and
		// positionEcef then keeps the previous displacement.
		double[] curLla = new double[3];
		double[] preEcef;
		double[] curEcef;
		
		// Degree to Radian
		final double DEG_TO_RAD = 0.01745329;
		
		preLla[0] = preLocInfo.getLatitude() * DEG_TO_RAD;
		preLla[1] = preLocInfo.getLongitude() * DEG_TO_RAD;
		preLla[2] = preLocInfo.getAltitude();

		curLla[0] = locInfo.getLatitude() * DEG_TO_RAD;
		curLla[1] = locInfo.getLongitude() * DEG_TO_RAD;
		curLla[2] = locInfo.getAltitude();

		// Compute Determined Distance
		double distance;
		if (curLla[0] == preLla[0] && curLla[1] == preLla[1]) {
			distance = 0.f;
		}
		else {
			preEcef = toEcef(preLla);
			curEcef = toEcef(curLla);

			positionEcef[0] = (preEcef[0] - curEcef[0]);
			positionEcef[1] = (preEcef[1] - curEcef[1]);
			positionEcef[2] = (preEcef[2] - curEcef[2]);

			distance = Math.sqrt(
					positionEcef[0] * positionEcef[0] +
					positionEcef[1] * positionEcef[1] + 
					positionEcef[2] * positionEcef[2]);
		}

		return distance;
	}

	/**
	 * Check Accumulation of 2 seconds
	 * @return error code
	 */
	private int checkDistance2s() {
		// Example: GPS 1.2 + 1.3 = 2.5 and pedometer 1.0 + 1.1 = 2.1 give 0.4, below the 7.0
		// limit.
		stepInfo.distance2s = Math.abs( (distanceHistory[0] + distanceHistory[1]) -
				(pedoDiffHistory[0] + pedoDiffHistory[1]));

		if (stepInfo.distance2s > 7.0) {
			return ErrorCode.ERROR_ACCUMUL_DISTANCE_DIFF_FOR_2SEC_FAULT.getCode();
		}
		return ErrorCode.SUCCESS.getCode();
	}

	/**
	 * Check Accumulation of 4 seconds
	 * @return error code
	 */
	private int checkDistance4s() {
		stepInfo.distance4s = Math.abs(
			(distanceHistory[0] + distanceHistory[1] + distanceHistory[2] +  distanceHistory[3])
			- (pedoDiffHistory[0] + pedoDiffHistory[1] + pedoDiffHistory[2] + pedoDiffHistory[3]));

		if (stepInfo.distance4s > 11.0) {
			return ErrorCode.ERROR_DISTANCE_DIFF_FOR_4SEC_FAULT.getCode();
		}
		return ErrorCode.SUCCESS.getCode();
	}

	/**
	 * Check accuracy of GPS information
	 * @return error code
	 */
	private int checkGpsAccuracy() {
		stepInfo.accuracy = locInfo.getAccuracy();

		if (stepInfo.accuracy >= 17) {
			return ErrorCode.ERROR_GPS_ACCURACY_FAULT.getCode();
		}

		return ErrorCode.SUCCESS.getCode();
	}

	/**
	 * Check Max Distance in GPS information
	 * @return error code
	 */
	private int checkGpsMaxDistance() {
		stepInfo.gpsDistance = distanceHistory[0];

		if (stepInfo.gpsDistance > 12.0) {
			return ErrorCode.ERROR_EXCEED_MAX_GPS_DISTANCE_FOR_1SEC.getCode();
		}
		return ErrorCode.SUCCESS.getCode();
	}


	/**
	 * Check the noise of GPS information
	 * @return error code
	 */
	private int checkGpsNoise() {

		double dist;

		// Squared change of the displacement since the last step. Its root is summed, so jittery
		// fixes raise accumulatedDistance, and noise is flagged once that sum exceeds half of
		// output.gpsDistance. The sum grows even on steps that stop at the measurement-time check.
		dist = (positionEcef[0] - prevPositionEcef[0]) * (positionEcef[0] - prevPositionEcef[0])
				+ (positionEcef[1] - prevPositionEcef[1]) * (positionEcef[1] - prevPositionEcef[1])
				+ (positionEcef[2] - prevPositionEcef[2]) * (positionEcef[2] - prevPositionEcef[2]);

		accumulatedDistance += Math.sqrt(dist);

		// Update Previous Position
		prevPositionEcef = positionEcef.clone();

		// Step 1: update step count information and check measurement time
		int error = updateCounters();
		if (error != ErrorCode.SUCCESS.getCode()) {
			return error;
		}

		// Step 2: check Noise Exists
		if (accumulatedDistance > output.gpsDistance * 0.5) {
			return ErrorCode.ERROR_HAVING_GPS_NOISE.getCode();
		}

		return ErrorCode.SUCCESS.getCode();
	}

	/**
	 * Check Distance most Previous Information
	 * @return error code
	 */
	private int checkPreDistance() {
		stepInfo.preDistance = pedoDiffHistory[0];

		if (stepInfo.preDistance <= 0.0) {
			return ErrorCode.ERROR_PRE_DISTANCE_DIFF_FOR_1SEC_FAULT.getCode();
		}
		return ErrorCode.SUCCESS.getCode();
	}

	/**
	 * Check the current step status against the initial step status
	 * @return error code
	 */
	private int checkInitialStepStatus() {

		// The most initial step status valid when Step Count Info is zero.
		if (stepCount <= 0) {
			// stepCount stays 0 until checkGpsNoise counts a step, so every update that reaches
			// this point before then captures the sensor type again.
			stepInfo.initialStatus = pedoInfo.getSensorType();
		}

		// Compare initial step status
		if (stepInfo.initialStatus != pedoInfo.getSensorType()) {
			return ErrorCode.ERROR_INITIAL_STEP_STATUS_FAULT.getCode();
		}

		return ErrorCode.SUCCESS.getCode();
	}

	/**
	 * Check Step Status from real time information
	 * @return error code
	 */
	private int checkStepStatus() {
		stepInfo.stepStatus = pedoInfo.getSensorType();

		if (stepInfo.stepStatus == 1 ||
			stepInfo.stepStatus == 2) {
			return ErrorCode.SUCCESS.getCode();
		}

		return ErrorCode.ERROR_STEP_STATUS_FAULT.getCode();
	}

	/**
	 * Check Walking Frequency
	 * @return error code
	 */
	private int checkWalkingFreq() {
		stepInfo.walkingFreq = pedoInfo.getSpeed();

		if ( (stepInfo.walkingFreq < 1.5) ||
			 (stepInfo.walkingFreq > 4.5) ) {
			return ErrorCode.ERROR_WALKING_FREQ_FAULT.getCode();
		}
		return ErrorCode.SUCCESS.getCode();
	}

	/**
	 * Check difference between Walking Frequencies
	 * @return error code
	 */
	private  int checkWalkingFreqDiff() {
		ErrorCode error = ErrorCode.SUCCESS;
		stepInfo.freqDiff = Math.abs(pedoInfo.getSpeed() - prePedoInfo.getSpeed());
		// A non-positive previous speed makes the difference 0, so that sample cannot fail this
		// check.
		if (prePedoInfo.getSpeed() <= 0) {
			stepInfo.freqDiff = 0;
		}

		// step threshold for each step type; other step types are not checked
		boolean exceeded;
		if (pedoInfo.getSensorType() == 1) {
			exceeded = stepInfo.freqDiff > 1.0;
		} else {
			exceeded = pedoInfo.getSensorType() == 2 && stepInfo.freqDiff > 0.3;
		}

		if (exceeded) {
			error = ErrorCode.ERROR_INVALID_WF_DIFF;
		}

		return error.getCode();
	}

	/**
	 * Check all information in sequence.
	 * @return error code
	 */
	private int checkAll() {
		// The first failing code is returned. Only checkGpsNoise advances stepCount, so a step is
		// counted only when all earlier checks pass.
		int error;

		error = checkWalkingFreqDiff();
		if (error != ErrorCode.SUCCESS.getCode()) {
			return error;
		}

		error = checkDistance2s();
		if (error != ErrorCode.SUCCESS.getCode()) {
			return error;
		}

		error = checkDistance4s();
		if (error != ErrorCode.SUCCESS.getCode()) {
			return error;
		}

		error = checkGpsMaxDistance();
		if (error != ErrorCode.SUCCESS.getCode()) {
			return error;
		}

		error = checkInitialStepStatus();
		if (error != ErrorCode.SUCCESS.getCode()) {
			return error;
		}

		error = checkGpsAccuracy();
		if (error != ErrorCode.SUCCESS.getCode()) {
			return error;
		}

		error = checkWalkingFreq();
		if (error != ErrorCode.SUCCESS.getCode()) {
			return error;
		}

		error = checkPreDistance();
		if (error != ErrorCode.SUCCESS.getCode()) {
			return error;
		}

		// Checking for noise updates the step count, so it runs after the other checks.
		error = checkGpsNoise();
		if (error == ErrorCode.ERROR_UNSATISFY_MEAS_TIME.getCode()) {
			return error;
		}
		if (error != ErrorCode.SUCCESS.getCode()) {
			return error;
		}

		error = checkStepStatus();
		if (error != ErrorCode.SUCCESS.getCode()) {
			return error;
		}

		return ErrorCode.SUCCESS.getCode();
	}

	/**
	 * Convert from LLA Coordinate to Ecef Coordinate
	 * @param lla: LLA coordinate information (radians, radians, altitude)
	 * @return double[]
	 */
	protected static double[] toEcef(double[] lla) {
		// The tan form equals a·cosφ/√(1−e²sin²φ). The constant 6.335439327202763E06 is the
		// semi-major axis times 1 − e². Altitude is added along the ellipsoid normal. Example: (0,
		// 0, 0) gives (6378137, 0, 0).
		double sin_lat = Math.sin(lla[0]);
		double cos_lat = Math.cos(lla[0]);
		double sin_lon = Math.sin(lla[1]);
		double cos_lon = Math.cos(lla[1]);

		// WGS84 ellipsoid terms: semi-major axis 6378137 m, 1 - e^2 = 0.9933056199957391
		double tanTerm = Math.sqrt(Math.tan(lla[0]) * Math.tan(lla[0]) * 0.9933056199957391 + 1.0);
		double sinTerm = Math.sqrt(1.0 - 0.006694380004260925 * sin_lat * sin_lat);

		return new double[]{cos_lon * 6.378137E06 / tanTerm + lla[2] * cos_lon * cos_lat,
				6.378137E06 * sin_lon / tanTerm + lla[2] * sin_lon * cos_lat,
				6.335439327202763E06 * sin_lat / sinTerm + lla[2] * sin_lat};
	}

	protected static ContextAwareStep getInstance() {
		if (null == instance) {
			synchronized (ContextAwareStep.class) {
				if (null == instance) {
					instance = new ContextAwareStep();
				}
			}
		}

		return instance;
	}

	/**
	 * Reset Variables
	 */
	@Override
	public final void reset() {
		stepInfo = new StepInfo2();
		output = new GpsEvent();

		distanceHistory = new double[4];
		pedoDiffHistory = new double[4];

		positionEcef = new double[3];
		prevPositionEcef = new double[3];

		stepCount = 0;
		accumulatedDistance = 0.0;
		windowDistance = 0.0;
		maxWindowDistance = 0.0;
	}

	/**
	 * Validates the pedometer and GPS data and moves on to step length
	 * estimation once enough valid steps are collected.
	 */
	@Override
	public final void update(LocationInfo cur, LocationInfo pre, MotionRecord curMotion, MotionRecord preMotion) {

		// The fields are replaced before the null checks, so a rejected call still leaves them
		// holding the new arguments, nulls included.
		this.locInfo = cur;
		this.preLocInfo = pre;
		this.pedoInfo = curMotion;
		this.prePedoInfo = preMotion;

		if (locInfo == null) {
			Logger.error("mLocInfo is null");
			sendResult(1, ErrorCode.ERROR_LOCATION_INFO_NULL_EXCEPTION.getCode());
			return;
		}

		if (preLocInfo == null) {
			Logger.error("mPreLocInfo is null");
			sendResult(1, ErrorCode.ERROR_PRE_LOCATION_INFO_NULL_EXCEPTION.getCode());
			return;
		}

		if (pedoInfo == null) {
			Logger.error("mPedoInfo is null");
			sendResult(1, ErrorCode.ERROR_PEDOMETER_INFO_NULL_EXCEPTION.getCode());
			return;
		}

		if (prePedoInfo == null) {
			Logger.error("mPrePedoInfo is null");
			sendResult(1, ErrorCode.ERROR_PRE_PEDOMETER_INFO_NULL_EXCEPTION.getCode());
			return;
		}

		// keep speed frequency for step length estimation model
		if (pedoInfo.getAccuracyLevel() == 1) {
			// Each new value gets weight 0.5: 2.0 followed by 3.0 gives 2.5.
			smoothedFreq = 0.5 * (smoothedFreq + pedoInfo.getSpeed());
		}

		// shift
		for (int i = 3; i > 0; --i) {
			distanceHistory[i] = distanceHistory[i - 1];
			pedoDiffHistory[i] = pedoDiffHistory[i - 1];
		}

		// History shifts before the accuracy-level check, so samples from a pedometer that did not
		// update still age the 2 s and 4 s windows.
		distanceHistory[0] = computeEcefDistance();
		pedoDiffHistory[0] = pedoInfo.getDistance() - prePedoInfo.getDistance();
		if (pedoInfo.getAccuracyLevel() != 1) {
			if (preLocInfo.getTime() > 0 && pedoDiffHistory[1] > 0) {
				output.gpsDistance += distanceHistory[0];
			}
			sendResult(1, ErrorCode.ERROR_PEDOMETER_NOT_UPDATED.getCode());
			return;
		}

		// process the bad examples first
		int check = checkAll();

		if (check == ErrorCode.ERROR_UNSATISFY_MEAS_TIME.getCode()) {
			sendResult(1, check);
			return;
		}

		if (check != ErrorCode.SUCCESS.getCode()) {
			// On failure this same state stays current, and setNextState below resets its counters.
			output.status = -1;

			// reset step stage
			sendResult(1, check);

			Logger.error(ErrorCode.messageFor(check));
			context.setNextState(getInstance());
		}
		else {
			// The result is reported before reset(), so the listener sees the final counters.
			sendResult(1, check);

			// done, get next state
			context.setNextState(StepLengthEstimationStep.getInstance());

			// update real value
			context.setStepStatus(stepInfo.initialStatus);
			// smoothedFreq is handed over as the distance and survives the reset() below.
			context.setDistance(smoothedFreq);
			context.setOutput(output);

			// finish step stage
			context.finish();

			// reset
			reset();
		}
	}

	@Override
	public final String getState() {
		return "ContextAwareStep";
	}

	protected final void resetSmoothedFreq() {
		smoothedFreq = 0;
	}

	/**
	 * The SensorInfo slots receive step-check values regardless of their names, so a receiver must
	 * read them by this mapping.
	 */
	protected final void sendResult(int pedoStatus, int gpsStatus) {

		Logger.info(Integer.toString(pedoStatus) + ", " + Integer.toString(gpsStatus));
		
		SensorInfo info = new SensorInfo();
		StepInfo2 init = stepInfo;

		info.setPedometerStatus(pedoStatus);
		info.setGpsStatus(gpsStatus);
		info.stepCount = init.initialStatus;
		info.speed = init.walkingFreq;
		info.bearing = init.freqDiff;
		info.accuracy = smoothedFreq;
		info.altitude = init.gpsDistance;
		info.latitude = init.preDistance;
		info.longitude = init.distance4s;
		info.gpsSpeed = init.distance2s;
		info.satelliteCount = stepCount;
		info.hdop = accumulatedDistance;
		info.pdop = output.gpsDistance;
		info.vdop = output.pedometerDistance;
		info.walkingFreq = locInfo == null ? 0 : locInfo.getSpeed();
		info.stepLength = maxWindowDistance;
		info.distance = output.status;
		
		listener.onReport(info);
	}

	/**
	 * StepInfo2
	 * <p>
	 * <li>initialStatus : The most initial step status</li>
	 * <li>walkingFreq : walking frequency</li>
	 * <li>freqDiff : difference of walking frequency</li>
	 * <li>distance2s : distance value of 2 seconds</li>
	 * <li>distance4s : distance value of 4 seconds</li>
	 * <li>gpsDistance : last distance of GPS value</li>
	 * <li>preDistance : last pedometer distance difference</li>
	 * </p>
	 */
	private class StepInfo2 {
		int state, stepStatus, initialStatus;
		float accuracy;
		double walkingFreq, freqDiff, preDistance, gpsDistance, distance4s, distance2s, lastDistance;

		StepInfo2() {
			state = 0;
			accuracy = 0.0F;

			walkingFreq = 0.0F;

			// Status 3 is the unset value, and checkStepStatus accepts only 1 and 2.
			stepStatus = 3;

			initialStatus = 3;

			freqDiff = 0.0;
			preDistance = 0.0;
			gpsDistance = 0.0;
			distance4s = 0.0;
			distance2s = 0.0;
			lastDistance = 0.0;
		}
	}
}
