package app.pedometer;

/**
 * StepState 
 * <p>
 * <b>Purpose</b> : interface for state of output event in state processing
 * </p>
 *
 */
public interface StepState {
	
	/**
	 * ContextAwareStep allocates its buffers here, so call reset() before the first update().
	 */
	public void reset();
	
	public void update(LocationInfo cur, LocationInfo pre, MotionRecord info, MotionRecord motion);

	public String getState();
}
