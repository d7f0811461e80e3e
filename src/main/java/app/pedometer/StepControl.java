package app.pedometer;

/**
 * Driven by the active StepState. On success ContextAwareStep calls setNextState, then passes the
 * captured sensor type to setStepStatus and its smoothed frequency to setDistance, and calls
 * finish() last.
 */
interface StepControl {

	/**
	 * Sets the service operation mode
	 * 
	 * @param mode value representation of the mode
	 */
	void setMode(int mode);

	/**
	 * Sets the current state of the location information
	 * 
	 * @param info location information
	 */
	void setLocation(SensitivityTable info);
	
	/**
	 * Sets the current state of the distance information
	 * 
	 * @param distance distance information
	 */
	void setDistance(double distance);

	/**
	 * Sets the current state of the initial step status
	 * 
	 * @param status initial step status
	 */
	void setStepStatus(int status);
	
	/**
	 * Sets the current accuracy and status information
	 * 
	 * @param accuracy accuracy value
	 * @param status status value
	 */
	void setAccuracyAndStatus(float accuracy, int status);

	/**
	 * Sets the next state of control
	 * 
	 * @param next step
	 */
	void setNextState(StepState next);

	/**
	 * Sets the current state of output
	 * 
	 * @param output event
	 */
	void setOutput(GpsEvent output);
	
	/**
	 * Returns the state of the control
	 * 
	 * @return StepState
	 */
	StepState getState();

	
	/**
	 * Finishes the processing states
	 */
	void finish();
}
