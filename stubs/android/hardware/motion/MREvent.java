/*
 * Stand-in for the vendor framework's motion-recognition event, absent from Android (see
 * motion.MotionSensorManager).
 */
package android.hardware.motion;

public class MREvent {

    private final int mMotion;

    public MREvent(int motion) {
        mMotion = motion;
    }

    public int getMotion() {
        return mMotion;
    }
}
